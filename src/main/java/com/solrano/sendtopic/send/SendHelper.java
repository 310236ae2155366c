/*
 * Turns a local draft article into a server post and reports the outcome. yasuoPic compresses
 * picture attachments into a temp folder and records the paths in yasuopicmap, and packageRes
 * flattens uploaded attachments into parallel comma-joined strings. sendArticleContent picks the
 * TopicAdo call from the edit flag and cid. On success it drops the draft from memory and database
 * and deletes the compressed files; on failure it saves the draft. Outcomes go out as broadcasts
 * read by SendResultBroadcastReciver and as messages to the caller's Handler, and the static maps
 * are shared by all callers, keyed by topic id.
 */
package com.solrano.sendtopic.send;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.sendtopic.SendingActivity;
import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.ado.ArticleAdo;
import com.solrano.sendtopic.file.FileCategoryHelper;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.util.LogUtil;
import com.solrano.sendtopic.util.MyImageUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.util.SystemUtil;
import com.solrano.sendtopic.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：发送帖子内容辅助类 
 */
public class SendHelper {
	static final String TAG = "SendHelper";
	//发送帖子主界面的广播提醒handler
	public static Handler mainHandler = null;
	//正在压缩图片的表，如果收到一个停止消息，
	public static Map<Integer, Integer> pusemap = new HashMap<Integer, Integer>();
	/**
	 * Lock held by sendSizeBroadcast, so concurrent callers build and send their size intents one
	 * at a time.
	 */
	static Object obj = new Object();
	//压缩过的图片的地址列表，
	public static Map<Integer, List<String>> yasuopicmap = new HashMap<Integer, List<String>>();
	
	/**
	 * 发送编辑帖子
	 * @param ctx
	 * @param article
	 * @param flg
	 * @param handler
	 */
	private static BaseJsonBean sengEditTopic(Context ctx,Article article,
			int flg,Handler handler){
		System.out.println("拦截成功，进入修改帖子接口的调用");
		System.out.println(article.topicBean.topicid);
		BaseJsonBean result = null;
		// For these cid values, an edit without attachments goes through updatetContent and one
		// with attachments through addFiles; cid 7 and 8 use their own calls with score fields,
		// and any other cid falls back to updatetContent.
		if (article.topicBean.cid == 1 || article.topicBean.cid == 2||
				article.topicBean.cid == 5 ||
				article.topicBean.cid == 6 || article.topicBean.cid == 34
				|| article.topicBean.cid == 31 ||
				article.topicBean.cid == 33
				|| article.topicBean.cid == 32) {// 编辑帖子，可带附件的类型
			if (article.adjunctMap.size() == 0) {
				//文字帖编辑
				result = TopicAdo.updatetContent(article.topicBean.topicid, 
						article.topicBean.title,
						article.topicBean.content);
			}
			else{//非文字贴编辑
				// Indices follow packageRes: 1 titles, 2 preview URLs, 3 file URLs, 4 sizes, 5
				// extensions, 0 exrid values, 6 isrecord values.
				String[] res = packageRes(article);
				result = TopicAdo.addFiles(article.topicBean.topicid, 
					article.topicBean.title, 
					article.topicBean.content,
					res[1], 
					res[2], 
					res[3],
					res[4], 
					res[5],res[0],res[6]);
			}
			
		}
		else if (article.topicBean.cid == 7) {
			//提问贴
			result = TopicAdo.addQuestionStone(article.topicBean.topicid, 
				article.topicBean.title, 
				article.topicBean.content, 
				article.topicBean.score);
		}
		else if (article.topicBean.cid == 8) {
			//悬赏贴
			result = TopicAdo.addHongbaoStone(article.topicBean.topicid, 
				article.topicBean.title,
				article.topicBean.content, 
				article.topicBean.score, 
				article.topicBean.rlyscore, 
				article.topicBean.votenums, 
				article.topicBean.voteContent);
			System.out.println("币额改为"+article.topicBean.rlyscore);
		}
		else{//文字帖编辑
			result = TopicAdo.updatetContent(article.topicBean.topicid, 
					article.topicBean.title,
					article.topicBean.content);
		}
		return result;
	}
	
	/**
	 * 发送帖子内容
	 * 
	 * @param article
	 * @param flg
	 */

	public static void sendArticleContent(Context ctx, Article article,
			int flg, Handler handler) {
		// Newlines become "///" before any new-post call, e.g. "a\nb" is uploaded as "a///b", the
		// same separator packageResUBB uses; the edit path in sengEditTopic passes
		// topicBean.content as it is.
		article.uploadContent=article.topicBean.content.replaceAll("\n", "///");
		Log.v(TAG, "  传帖子内容start..............."+article.uploadContent +"  flg:"+flg);
		BaseJsonBean result = null;
		// A positive iseditsended routes to sengEditTopic; otherwise cid selects the new-post
		// call, and a cid matching no branch leaves result null, so neither the success nor the
		// failure block runs, only the final broadcast.
		if(article.topicBean.iseditsended>0){//编辑贴
			result = sengEditTopic(  ctx,  article,
					 flg,  handler);
		}
		else{
		//普通帖
		if (article.topicBean.cid == 1) {//综帖
			Log.v(TAG, "   综合帖帖");
			// 获取帖子附件路径等参数

			if (article.adjunctMap.size() == 0) {
				// 无附件，直接走文字帖子接口
				result = TopicAdo.postTopic(article.topicBean.forumid, 
					1, 
					article.topicBean.title, 
					article.uploadContent, 
					article.topicBean.topictype, 
					article.topicBean.subjectid, 
					article.topicBean.classid);
			} else {// 含有附件走图片帖子接口
				// packageRes sets article.isVedio when an attachment has isrecord and both video
				// dimensions, so it has to run before the check below; it may also drop a preview
				// attachment from the lists.
				String[] res = packageRes(article);
				
				//如果当前附件中有视频类型，则走视频贴的发送接口
				if(article.isVedio){
					String duration = "";
					String vediothumds = "";
					// res[7] and res[8] hold the width and height lists built by packageRes; each
					// stays empty unless the array is long enough and the entry non-empty, and
					// they are passed as the last two arguments.
					if(res.length>=8 && !TextUtils.isEmpty(res[7])){//视频宽度，以","号分隔
						duration = res[7];
					}
					if(res.length>=9 && !TextUtils.isEmpty(res[8])){//视频高度，以","号分隔
						vediothumds = res[8];
					}
					result = TopicAdo.postTopic(article.topicBean.forumid, 
							35,
							article.topicBean.title, 
							article.uploadContent,
							res[1], 
							res[2],
							res[3], 
							res[4], 
							res[5], 
							res[0], 
							article.topicBean.topictype, 
							article.topicBean.subjectid,
							article.topicBean.classid,
							res[6],
							duration, 
							vediothumds);
				}
				
				else{
					//非视频贴
					result = TopicAdo.postTopic(article.topicBean.forumid, 
					2, // 图片贴
					article.topicBean.title, 
					article.uploadContent,
					res[1], 
					res[2],
					res[3], 
					res[4], 
					res[5], 
					res[0], 
					article.topicBean.topictype, 
					article.topicBean.subjectid,
					article.topicBean.classid,
					res[6]);
				}
				
			}
		} else if (article.topicBean.cid == 15) {
			result = TopicAdo.postTopic(article.topicBean.forumid, 
					15, 
					article.topicBean.title, 
					article.uploadContent, 
					article.topicBean.topictype, 
					article.topicBean.subjectid, 
					article.topicBean.classid);
		} else if (article.topicBean.cid == 32) {//一行一附件
			// One entry per attachment in each string, e.g. titles a and b give filemeo "a,b,",
			// url "p1,p2," and none ",,", so every empty field has as many separators as
			// attachments; local paths are sent here, not uploaded URLs.
			String filemeo="";
			String url="";
			String none = "";
			for (TopicAttachmentBean b : article.adjunctList) {
				filemeo += b.title + ",";
				url += b.localurl + ",";
				none +=  ",";
			}
			System.out.println( "调用发送接口" + filemeo + "----" + url);
			result = TopicAdo.postTopic(article.topicBean.forumid,6,
					article.topicBean.title, article.uploadContent, filemeo, none,
					url, none, none, none, article.topicBean.topictype,
					article.topicBean.subjectid, article.topicBean.classid, none);
		} else if (article.topicBean.cid == 34) {//资源贴
			Log.v(TAG, "   资源帖");
			String[] res = packageRes(article);
			result = TopicAdo.postTopic(article.topicBean.forumid, article.topicBean.cid, 
					article.topicBean.title, article.uploadContent,
					res[1], res[2],res[3], res[4], 
					res[5], res[0], 
					article.topicBean.topictype, 
					article.topicBean.subjectid,
					article.topicBean.classid,
					res[6]);
			
		}
		else if (article.topicBean.cid == 7) {//问帖
			Log.v(TAG, "   提问帖");
			result = TopicAdo.postTopic(article.topicBean.forumid, 
				article.topicBean.title, 
				article.uploadContent, 
				article.topicBean.score);

		} else if (article.topicBean.cid == 8) {//币贴
			Log.v(TAG, "   paibi 帖: "+ article.topicBean.votenums + "----------"
							+ article.topicBean.voteContent);
			result = TopicAdo.postTopic(article.topicBean.forumid, 
					article.topicBean.title,
					article.uploadContent, 
					article.topicBean.score, 
					article.topicBean.rlyscore, 
					article.topicBean.votenums,
					article.topicBean.voteContent);

		} else if (article.topicBean.cid == 9) {//隐藏帖
			Log.v(TAG, "   隐藏帖"+article.topicBean.hideContent);
			result = TopicAdo.postTopic(article.topicBean.forumid, 
					article.topicBean.cid,
					article.topicBean.title, article.uploadContent,
					article.topicBean.hideContent);
			// title, content, incontent
		} else if (article.topicBean.cid == 11) {//投票帖
			Log.v(TAG, "   投票帖"+article.topicBean.voteContent);
			result = TopicAdo.postTopic(article.topicBean.forumid, 
					article.topicBean.cid,
					article.topicBean.title, article.uploadContent,
					article.topicBean.voteContent);
			// title,content,votecontent(key--value,...){选项1，选项2，选项3}
		}
		}
		if (result != null) {
			Log.v(TAG, "  传帖子..............."+result.errortype +"- "+result.msg);
		}
		ArticleAdo ado = new ArticleAdo(ctx);
		// Only result == 1 counts as success: the article leaves SendingActivity's list and the
		// draft table and its compressed images are deleted; what 11 goes to both the broadcast
		// and the handler, with the topic id as both id and topic_id.
		if (result != null && result.result == 1) {//成功
			//删除内存缓存
			SendingActivity.removeArticle2List(article);
			//删除数据库缓存
			ado.deleteDraft(article);
			article.setArticleState(2);//0草稿1：发送失败 ，2发送成功，
			sendBroadcast(ctx, 11, 
					article.topicBean.id, result.msg,
					article.topicBean.id);
			sendHand(handler, 11, result.msg,
					article.topicBean.iseditsended);
			// Removes the files yasuoPic recorded for this id; with none recorded, the lookup
			// gives null and the resulting exception is caught inside.
			DeletYasuoHistroy(article.topicBean.id);
			try {
				Log.v(TAG, "  发送消息lottery...............");
			} catch (Exception e) {
				e.printStackTrace();
				Log.v(TAG, "  传帖子内容成功...............");
			}
			Log.v(TAG, "  传帖子内容成功...............");
			LogUtil.writeLog("SendHelper发送无附件帖子成功." + article.topicBean.title);
		} else if(result != null){// 错误处理
			article.setArticleState(39);// 0草稿1：发送失败 ，2发送成功，
			ado.updateDraft2TopicBean(article);
			// 更新该帖子下的附件
			ado.updateDraftAllAttach(article);
			sendBroadcast(ctx, 39, 
					article.topicBean.id,result.msg, 
					article.topicBean.id);
			sendHand(handler, 39,result.msg, 
					article.topicBean.iseditsended);
			Log.v(TAG, "  传帖子内容失败..............."+ result.errortype + "- "+ result.msg);
			LogUtil.writeLog("SendHelper发送无附件帖子失败：   id:"+ article.topicBean.id + "-title:"
							+ article.topicBean.title + "--" + result.msg);

		}
	
		// Sent on every path, a null result included, with flg -1 so the intent carries only the
		// topic id.
		sendBroadcast(ctx, article.topicBean.id);
	
	}
	
	
	
	
	/**
	 * Does nothing when handler is null; arg1 carries iseditsended and obj the server message.
	 */
	public static void sendHand(Handler handler,int what,String err,int isedit){
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = err;
			msg.arg1 =  isedit;  
			handler.sendMessage(msg);
			Log.v(TAG, "handler接收到广播......      what:"+msg.what);
		}
	}

	/**
	 * 打包附件信息
	 * 
	 * @param article
	 * @return
	 */
	public static String[] packageRes(Article article) {
		// One buffer per returned field; the first seven get one comma-terminated entry per
		// uploaded attachment, so entries at the same position across those fields describe the
		// same file.
		StringBuffer exid = new StringBuffer();
		StringBuffer prevpath = new StringBuffer();
		StringBuffer actpath = new StringBuffer();
		StringBuffer fileext = new StringBuffer();
		StringBuffer filesize = new StringBuffer();
		StringBuffer filetitle = new StringBuffer();
		StringBuffer fileduration=new StringBuffer();
		// Width and height receive only the first uploaded video's dimensions, since they are
		// appended only while still empty; videos of 640x360 and 320x240 give "640," and "360,".
		StringBuffer vediowidth = new StringBuffer("");
		StringBuffer vedioheight = new StringBuffer("");
		String vedioPreUrl = "";// 视频预览图地址，
		TopicAttachmentBean previewBean = null;//视频预览图，包含在附件队列中，需要在循环结束后delete
		
		// First pass marks the article as video, rewrites video URLs and finds the preview image;
		// the preview is only remembered here and removed after the loop, because removing from
		// adjunctList while iterating it would throw ConcurrentModificationException.
		for (TopicAttachmentBean b : article.adjunctList) {
			//如果是视频
			if(b.isrecord>0 && b.vediowidth>0 && b.vedioheight>0){
				article.isVedio = true;
				// Example: "a/b.jpg" becomes "a/b_90.jpg"; a URL already containing "_90." is left
				// as it is, so repeated calls do not stack the suffix.
				if(!TextUtils.isEmpty(b.httpurl)//视频地址不为空
						&& b.httpurl.contains(".")//其中可以 找到 .好做替换处理
						&& !b.httpurl.contains("_90.")//如果已经是90px缩略图，就不再替换
						){
					// Only the last dot, before the extension, gets _90 inserted.
					b.httpurl = b.httpurl.substring(0, b.httpurl.lastIndexOf(".")) + "_90" + b.httpurl.substring(b.httpurl.lastIndexOf("."));//得到这幅图file_xx_90.jpg的url  --》赋值给 httpurl
				}
				//删除视频缩略图
				try{
					// The local file is deleted for both video and preview entries, and any
					// failure there is ignored.
					if(!TextUtils.isEmpty(b.localurl))
					new File(b.localurl).delete();
				}catch(Exception e){
					
				}
				continue;
			}
			else if(b.isrecord<=0&& (b.vediowidth>0 || b.vedioheight>0)){
				// A non-video entry with either dimension set is taken as the preview; if several
				// match, the last one wins and supplies vedioPreUrl.
				vedioPreUrl = b.httpprevurl;
				previewBean = b;
				//删除视频缩略图
				try{
					if(!TextUtils.isEmpty(b.localurl))
					new File(b.localurl).delete();
				}catch(Exception e){
					
				}
			}
		}
		//如果有视频预览图，则从附件列表中移除
		if(previewBean != null && article !=null){
			// Both removals keep list and map in step; adjunctMap is keyed by local path here, and
			// its size is what sendArticleContent tests for attachments.
			article.adjunctList.remove(previewBean);
			article.adjunctMap.remove(previewBean.localurl);
			
		}
		
		//同步内存中同一帖子的附件列表
		for(Article art : SendingActivity.articleList){
			// Points the first in-memory article with the same topic id at these same collections,
			// so the preview removal shows there too; later matches are untouched.
			if(art.topicBean != null && article.topicBean != null && art.topicBean.id == article.topicBean.id){
				art.adjunctList = article.adjunctList;
				art.adjunctMap = article.adjunctMap;
				break;
			}
		}
		
		
		
		
		for (TopicAttachmentBean b : article.adjunctList) {
			// Attachments with no uploaded URL contribute to no field.
			if(TextUtils.isEmpty(b.httpurl) ){//跳过未上传的附件
				continue;
			}
			//如果发送附件中有视频
			if(b.isrecord>0 && b.vediowidth>0 && b.vedioheight>0){
				// A video without its own preview URL borrows the one found in the first pass,
				// which is empty if none was found.
				if(TextUtils.isEmpty(b.httpprevurl)){//视频图为空 时，取视频部分统一的图片
					b.httpprevurl = vedioPreUrl;
				}
				if(TextUtils.isEmpty(vediowidth.toString())){ //视频宽度为空时，视频宽度集合  取当前视频宽高
					vediowidth.append(b.vediowidth).append(",");
					vedioheight.append(b.vedioheight).append(",");
				}
			}
			prevpath.append(b.httpprevurl).append(",");
			exid.append(b.exrid).append(",");
			actpath.append(b.httpurl).append(",");
			filesize.append(b.filesize).append(",");
			filetitle.append(b.title).append(",");
			// Field 6 holds isrecord per file, e.g. "0,1," for a picture followed by a video.
			fileduration.append(b.isrecord+"").append(",");
			// The derived type is written back onto the bean, so later calls reuse it.
			if(TextUtils.isEmpty(b.exfiletype)){//没有文件类型时根据本地路径获取
				b.exfiletype = Util.getFiletypeByUrl(b.localurl);
		
			}
			fileext.append(b.exfiletype).append(",");
		}
		
		LogUtil.writeLog("SendHelper  callback--> 开始传帖子内容： " + article.topicBean.title
				+ "   fileext: " + fileext + "  actpath: " + actpath);
		Log.v(TAG, exid.toString()+"----"+actpath.toString());
		// Callers read by index: 0 exrid, 1 title, 2 preview, 3 URL, 4 size, 5 extension, 6
		// isrecord, 7 width, 8 height.
		return new String[] { exid.toString(), 
				filetitle.toString(), 
				prevpath.toString(),
				actpath.toString(),
				filesize.toString(), 
				fileext.toString(),
				fileduration.toString(),
				vediowidth.toString(),
				vedioheight.toString()
				};
	}
	

	/**
	 * 打包附件信息--ubb
	 * 
	 * @param article
	 * @return
	 */
	public static String packageResUBB(Article article) {
		StringBuffer content = new StringBuffer();
		// Parts are joined with "///" as line separator; content "hi" plus one uploaded picture
		// titled t gives "hi///(img/)PREV(/img)///t///", where PREV is its httpprevurl.
		content.append(article.topicBean.content.replaceAll("\n", "///")).append("///");
		FileCategoryHelper.FileCategory type = null;
		for (TopicAttachmentBean b : article.adjunctList) {
			if(TextUtils.isEmpty(b.httpurl) ){//跳过未上传的附件
				continue;
			}
			// Category comes from the uploaded URL, yet pictures show their preview URL and other
			// files show their local file name linked to httpurl.
			type = FileCategoryHelper.getCategoryFromPath(b.httpurl);
			if(type == FileCategoryHelper.FileCategory.Picture){
				content.append("(img/)").append(b.httpprevurl)
				.append("(/img)///");
			}else{
				//对图片以外的文件以url方式显示
				content.append("(url=")
				.append(b.httpurl).append(")")
				//附件名称 只取文件名 ， 不取路径，所以用   FileUtil.getNameFromFilepath
				.append(FileUtil.getNameFromFilepath(b.localurl))
				.append("(/url)///");
			}			
			content.append(b.title).append("///");
		}
		LogUtil.writeLog("SendHelper  callback--> 开始传帖子内容： " + article.topicBean.title
				+ "  ubb-content: " + content.toString()
				);
		return content.toString();
	}
	
	
	/**
	 * The extras what, id, topic_id and msg are the keys SendResultBroadcastReciver reads back
	 * into a Message.
	 */
	public static void sendBroadcast(Context ctx,int what, int id,String msg,int topic_id) {
		Log.w(TAG, "发送广播............");
		LogUtil.writeLog("SendHelper发送广播2main：com.solrano.action.broad.result" +
				"   msg:"+msg + "   what:"+what);
		// 发送广播
		Intent intent = new Intent();
		intent.setAction(SendResultBroadcastReciver.action_name);
		intent.putExtra("what", what);
		intent.putExtra("id", id);
		intent.putExtra("topic_id", topic_id);
		intent.putExtra("msg", msg);
		ctx.sendBroadcast(intent);
	}
	
	
	
	public static void sendBroadcast(Context context, int tictioId) {
		// Passes -1 so the intent carries no "send" extra.
		sendBroadcast(context, -1, tictioId);
	}
	
	/**
	 * 发送广播
	 * 
	 * @param context
	 * @param flg
	 */
	public static void sendBroadcast(Context context, int flg, int tictioId) {
		Log.w(TAG, "发送广播=====");
		Intent intent = new Intent();
		intent.setAction("com.solrano.action.broadcast.bbs");
		
			// Any flg other than -1 is attached as "send" and also logged as a network error.
			if (flg != -1) {
			intent.putExtra("send", flg);
			Log.e(TAG, "sendBroadcast 网络错误......");
			LogUtil.writeLog( "SendHelper"
					+ "sendBroadcast 网络错误.... ");
		} 		
	
		intent.putExtra("topicid", tictioId);
		context.sendBroadcast(intent);
	}
	
	
	public static void sendSizeBroadcast(Context context, 
			int size, int isSendSucess) {
		Log.w(TAG, "发送广播............" + size);
		synchronized (obj) {
			Intent intent = new Intent();
			intent.setAction("com.solrano.action.broad.sendsize.yy");
			intent.putExtra("size", size);
			intent.putExtra("isSendSucess", isSendSucess);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * 发送帖子成功，把帖子的压缩图清理掉，
	 * @param topicID
	 */
	public static void DeletYasuoHistroy(int topicID){
		// A topic with no recorded list makes the loop throw on null, which the catch absorbs; the
		// map entry itself stays in yasuopicmap.
		try{
		List<String> list = yasuopicmap.get(topicID);
		for(String path : list){
			File f = new File(path);
			if(f.exists()){
				f.delete();
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	public static boolean yasuoPic(Context ctx,Article article){
				// Returns true only when every attachment was handled and no stop flag is set;
				// status 33 is broadcast and saved before the work and 34 after, while any
				// exception broadcasts 40 and returns false.
				Log.d("SendHelper","开始压缩图片  pic:   ");
				//压缩图片
				sendBroadcast(ctx, 33, article.topicBean.id,"", article.topicBean.id);
				ArticleAdo ado = new ArticleAdo(ctx);
				article.topicBean.status = 33;
				ado.updateDraft2TopicBean(article);
				try {
					int i = 1;
					List<String> pathlist = new ArrayList<String>();
					for (TopicAttachmentBean pic : article.adjunctMap.values()) {
						pic.httpprevurl = pic.localurl;//复制本地地址到网络预览地址,如果是压缩的，之后可能被取代 ，。压缩成功会重新生成一个httpprevurl
						// A positive pusemap value for this topic stops the loop at once and
						// returns false, leaving status 33 saved and yasuopicmap unchanged, while
						// entries already handled keep their new preview paths.
						if(pusemap.get(article.topicBean.id) !=null 
								&& pusemap.get(article.topicBean.id)>0){
							return false;
						}
						Log.d("SendHelper", "pic:   " + pic.localurl);
						// Status 2 entries are skipped, but their httpprevurl was already reset to
						// the local path above.
						if (pic.status == 2) {
							Log.d("SendHelper", pic.localurl + " 此pic已上传  ");
						} else if (StringUtils.isPicFile(pic.localurl)) {
							//进行压缩
							String[] temp = pic.localurl.split("/");
							int len = temp.length;
							// Path is the temp folder plus topic id, parent folder name and file
							// name, e.g. id 5 and "/sd/DCIM/a.jpg" give tmp + "/5DCIMa.jpg"; a
							// localurl without a slash makes temp[len - 2] throw, which ends in
							// broadcast 40.
							String newpath = "";
							// 先判断是否存在
							newpath =SystemUtil.getTmpFilePath(ctx) + "/" + article.topicBean.id + temp[len - 2] + temp[len - 1];
							
							File file = new File(newpath);
							// A non-empty file from an earlier run is reused as is; a zero-length
							// one is deleted and compressed again.
							if (file.exists() && file.length() > 0) {
								// 设置上传图片为压缩之后的图片、存储压缩图片的路径，同时上传路径时，要得到方便删除
								pic.httpprevurl = newpath;
								//替换后，得到的是压缩图的大小 ，更新图片大小
								pic.filesize = file.length();
							}
							else {
								// 不存在,进行压缩处理
								if (file.exists() && file.length() <= 0) {
									file.delete();
								}

								// 压缩成功以后，把预览地址进行修改
								MyImageUtil.compressImageFromFile(pic.localurl,
										newpath);

								// 指向压缩图
								pic.httpprevurl = newpath;
								File file2 = new File(pic.httpprevurl);
								// 更新图片大小
								pic.filesize = file2.length();

							}
							i++;
							// Only compressed paths are recorded, and this list replaces any
							// earlier one stored for the topic.
							pathlist.add(newpath);
							
						}
					}

					sendBroadcast(ctx, 34, article.topicBean.id,"", article.topicBean.id);
					article.topicBean.status = 34;
					ado.updateDraft2TopicBean(article);
					yasuopicmap.put(article.topicBean.id, pathlist);
					return pusemap.get(article.topicBean.id) == null
							|| pusemap.get(article.topicBean.id) <= 0;
				} catch (Exception e) {
					sendBroadcast(ctx,40, article.topicBean.id,"", article.topicBean.id);
					return false;
				}
	}
}
