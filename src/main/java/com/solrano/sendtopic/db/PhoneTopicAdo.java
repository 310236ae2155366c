/*
 * Stores, updates, deletes and reads the attachment rows of drafts in table t_attachment, using
 * handles from the shared SQLAdapter singleton. The insert methods copy each bean's fields into a
 * row stamped with the current time as AddTime. They then write the new row id and the draft id
 * back into the bean, so callers can use the bean's id later with updateAttachment. The write
 * methods swallow exceptions and report them as false or 0. getAttachmentList turns rows back into
 * beans, and isAllAttachmentSend checks the draft's Status values.
 */
package com.solrano.sendtopic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.sendtopic.bean.TopicAttachmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：发贴和回贴信息数据库的相关操作
 */
public class PhoneTopicAdo {
	/**
	 * Handed to SQLAdapter.getInstance on every call, but that singleton is built from whichever
	 * context reaches it first, so later contexts are not used by the database helper.
	 */
	private Context context = null;
	
	public PhoneTopicAdo(Context _context) {
		this.context = _context;
	}

	/**
	 * 
	 * 函数介绍：批量插入本地附件(指把以list的形式把附件插入表t_attachment)
	 * @param Draftid 草稿id
	 * @param attach 附件列表
	 * @return
	 */
	public  boolean insertTopicAttachment(int Draftid,List<TopicAttachmentBean> attach){
		// A null list returns false without opening the database, while an empty list runs an
		// empty transaction and returns true.
		try {
			if(attach != null){
				SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
				SQLiteDatabase sqLiteDB = sqlAdapter.getWriteDatabase();
				// All rows of the list go into one transaction so they are committed together by
				// setTransactionSuccessful and endTransaction.
				sqLiteDB.beginTransaction();
				for (int i = 0; i < attach.size(); i++) {
					ContentValues values = new ContentValues();
					values.put("Draftid", Draftid);
					values.put("Title", attach.get(i).title);
					values.put("Localurl", attach.get(i).localurl);
					values.put("Httpurl", attach.get(i).httpurl);
					values.put("exrid", attach.get(i).exrid);
					values.put("Httpprevurl", attach.get(i).httpprevurl);
					values.put("exfiletype", attach.get(i).exfiletype);
					values.put("FileSize", attach.get(i).filesize);
					values.put("Uploadsize", attach.get(i).uploadsize);
					values.put("Status", attach.get(i).status);
					values.put("Isshow", attach.get(i).isshow);
					values.put("Isrecord", attach.get(i).isrecord);
					values.put("Vediowidth", attach.get(i).vediowidth);
					values.put("Vedioheight", attach.get(i).vedioheight);
					values.put("AddTime", System.currentTimeMillis());
					// SQLiteDatabase.insert returns -1 when a row cannot be written; the bean
					// keeps its previous id in that case and the loop carries on to the next bean.
					long iid=sqLiteDB.insert("t_attachment", null, values);
					if(iid > 0){
						// The row id is narrowed to int, so it only round-trips while ids stay
						// within the int range.
						attach.get(i).id=(int) iid;//append ID
					}
					// The draft id is set on the bean whether or not its insert produced a row id.
					attach.get(i).draftid=Draftid;
				}
				sqLiteDB.setTransactionSuccessful();
				sqLiteDB.endTransaction();
				sqLiteDB.close();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 
	 * 函数介绍：复制已发表帖子的草稿，需要把其附件一起复制到草稿箱，因此批量插入附件
	 * @param draftId 草稿id
	 * @param attach 附件列表
	 * @return
	 */
	public  boolean insertTopicAttachmentList(long draftId,List<TopicAttachmentBean> attach){
		// Same row layout and transaction as the int overload, for copying attachments of an
		// already published post into a new draft whose id arrives as a long.
		try {
			if(attach != null){
				SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
				SQLiteDatabase sqLiteDB = sqlAdapter.getWriteDatabase();
				sqLiteDB.beginTransaction();
				for (TopicAttachmentBean attachmentBean : attach) {
					ContentValues values = new ContentValues();
					values.put("Draftid", draftId);
					values.put("Title", attachmentBean.title);
					values.put("Localurl", attachmentBean.localurl);
					values.put("Httpurl", attachmentBean.httpurl);
					values.put("exrid", attachmentBean.exrid);
					values.put("Httpprevurl", attachmentBean.httpprevurl);
					values.put("exfiletype", attachmentBean.exfiletype);
					values.put("FileSize", attachmentBean.filesize);
					values.put("Uploadsize", attachmentBean.uploadsize);
					values.put("Status", attachmentBean.status);
					values.put("Isshow", attachmentBean.isshow);
					values.put("Isrecord", attachmentBean.isrecord);
					values.put("Vediowidth", attachmentBean.vediowidth);
					values.put("Vedioheight", attachmentBean.vedioheight);
					values.put("AddTime", System.currentTimeMillis());
					long iid=sqLiteDB.insert("t_attachment", null, values);
					if(iid > 0){
						attachmentBean.id=(int) iid;//append ID
					}
					// The long draft id is narrowed to int for the bean, so 4294967297 would be
					// stored in the row as 4294967297 but set on the bean as 1.
					attachmentBean.draftid=(int) draftId;
				}
				sqLiteDB.setTransactionSuccessful();
				sqLiteDB.endTransaction();
				sqLiteDB.close();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 
	 * 函数介绍：插入一条本地附件记录
	 * @param draftId 草稿Id
	 * @param bean 附件信息
	 * @return
	 */
	public  boolean insertTopicAttachment(long draftId,TopicAttachmentBean bean){
		// A null bean returns false without touching the database; otherwise the single insert is
		// wrapped in its own transaction.
		if(bean != null){
			try {
				SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
				SQLiteDatabase sqLiteDB = sqlAdapter.getWriteDatabase();
				sqLiteDB.beginTransaction();
				ContentValues values = new ContentValues();
				values.put("Draftid", draftId);
				values.put("Title", bean.title);
				values.put("Localurl", bean.localurl);
				values.put("Httpurl", bean.httpurl);
				values.put("Httpprevurl", bean.httpprevurl);
				values.put("exrid", bean.exrid);
				values.put("exfiletype", bean.exfiletype);
				values.put("FileSize", bean.filesize);
				values.put("Uploadsize", bean.uploadsize);
				values.put("Status", bean.status);
				values.put("Isshow", bean.isshow);
				values.put("Isrecord", bean.isrecord);
				values.put("Vediowidth", bean.vediowidth);
				values.put("Vedioheight", bean.vedioheight);
				values.put("AddTime", System.currentTimeMillis());
				long iid=sqLiteDB.insert("t_attachment", null, values);
				if(iid > 0){
					// Writing the row id back lets later updateAttachment(bean) calls find this
					// row by _id.
					bean.id=(int) iid;//append ID
				}
				bean.draftid=(int) draftId;
				sqLiteDB.setTransactionSuccessful();
				sqLiteDB.endTransaction();
				sqLiteDB.close();
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	/**
	 * 
	 * 函数介绍：编辑草稿时更新附件信息
	 * @param attachId 附件id
	 * @param status 附件状态
	 * @param uploadsize 附件上传的长度
	 * @param httpurl 附件在服务器的路径
	 * @param httpprevurl 附件在服务器的预览图路径
	 * @param exrid 文件类型
	 * @return
	 */
	public  boolean updateAttachment(int attachId,int status,int uploadsize,String httpurl,String httpprevurl,int exrid){
		// Only the five upload-related columns are changed; title, local path, sizes, flags and
		// AddTime keep their stored values.
		try {
			SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
			SQLiteDatabase sqLiteDB = sqlAdapter.getWriteDatabase();
			ContentValues values = new ContentValues();
			values.put("Status", status);
			values.put("Uploadsize", uploadsize);
			values.put("Httpurl", httpurl);
			values.put("exrid", exrid);
			values.put("Httpprevurl", httpprevurl);

			int rownums = sqLiteDB.update("t_attachment", values,"_id=?",new String[]{attachId + ""});
			System.out.println("更新一个附件记录,attachId=" + attachId);
			sqLiteDB.close();
			// True only when some row had this _id; an unknown id or any exception gives false.
			return rownums>0?true:false;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 
	 * 函数介绍：编辑草稿或者直接发贴时更新附件的信息
	 * @param bean 附件信息
	 * @return
	 */
	public  boolean updateAttachment(TopicAttachmentBean bean){
		// Rewrites every stored column except Draftid for the row whose _id equals bean.id; a null
		// bean throws inside the try and yields false.
		try {
			SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
			SQLiteDatabase sqLiteDB = sqlAdapter.getWriteDatabase();
			ContentValues values = new ContentValues();
			values.put("Title", bean.title);
			values.put("Localurl", bean.localurl);
			values.put("Httpurl", bean.httpurl);
			values.put("Httpprevurl", bean.httpprevurl);
			values.put("exrid", bean.exrid);
			values.put("exfiletype", bean.exfiletype);
			values.put("FileSize", bean.filesize);
			values.put("Uploadsize", bean.uploadsize);
			values.put("Status", bean.status);
			values.put("Isshow", bean.isshow);
			values.put("Isrecord", bean.isrecord);
			values.put("Vediowidth", bean.vediowidth);
			values.put("Vedioheight", bean.vedioheight);
			// AddTime is reset to now, so an updated attachment moves to the head of
			// getAttachmentList's newest-first order.
			values.put("AddTime", System.currentTimeMillis());

			int rownums = sqLiteDB.update("t_attachment", values,"_id=?",new String[]{bean.id  + ""});
			System.out.println("更新一个附件记录,attachId=" + bean.id);
			sqLiteDB.close();
			return rownums>0?true:false;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 
	 * 函数介绍：删除文章草稿信息
	 * @param draftId 草稿id
	 * @return
	 */
	public  int delAttachment(long draftId){
		// Returns the number of rows removed for this draft, 0 when there were none or when an
		// exception was caught.
		int id=0;
		try {
			SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
			SQLiteDatabase sqLiteDB = sqlAdapter.getWriteDatabase();
			id=sqLiteDB.delete("t_attachment","Draftid=?",new String[]{draftId+""});
			sqLiteDB.close();
		} catch (Exception e) {
		}
		return id;
	}
	
	/**
	 * 
	 * 函数介绍：获取指定草稿Id下的可用附件
	 * @param Draftid
	 * @return
	 */
	public  List<TopicAttachmentBean> getAttachmentList(int Draftid){
		// The database handle is opened outside the try, so a failure to open it reaches the
		// caller instead of yielding an empty list.
		SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
		SQLiteDatabase sqLiteDB = sqlAdapter.getReadableDatabase();
		List<TopicAttachmentBean> attachList = new ArrayList<TopicAttachmentBean>();
		Cursor cursor = null;
		try {
			// A null column list selects all columns; ordering by AddTime desc puts the most
			// recently added or updated attachment first.
			cursor = sqLiteDB.query("t_attachment", null,
					"Draftid=?",
					new String[]{Draftid + ""},
					null,
					null,
					"AddTime desc");
			// If reading a row throws, the beans built so far are still returned, because the list
			// is returned after the catch.
			while(cursor.moveToNext()){
				TopicAttachmentBean attach = new TopicAttachmentBean();
				// The draft id comes from the argument rather than the row, since the query
				// already filtered on it.
				attach.draftid = Draftid;
				attach.id = cursor.getInt(cursor.getColumnIndex("_id"));
				attach.title = cursor.getString(cursor.getColumnIndex("Title"));
				attach.localurl = cursor.getString(cursor.getColumnIndex("Localurl"));
				attach.exrid = cursor.getInt(cursor.getColumnIndex("exrid"));
				attach.isrecord = cursor.getInt(cursor.getColumnIndex("Isrecord"));
				attach.httpurl = cursor.getString(cursor.getColumnIndex("Httpurl"));
				attach.httpprevurl = cursor.getString(cursor.getColumnIndex("Httpprevurl"));
				attach.filesize = cursor.getInt(cursor.getColumnIndex("FileSize"));
				attach.uploadsize = cursor.getInt(cursor.getColumnIndex("Uploadsize"));
				attach.status = cursor.getInt(cursor.getColumnIndex("Status"));
				attach.isshow = cursor.getInt(cursor.getColumnIndex("Isshow"));
				attach.vediowidth = cursor.getInt(cursor.getColumnIndex("Vediowidth"));
				attach.vedioheight = cursor.getInt(cursor.getColumnIndex("Vedioheight"));
				attach.addtime = cursor.getLong(cursor.getColumnIndex("AddTime"));
				attachList.add(attach);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
				cursor=null;
			}
		}
		return attachList;
	}
	
	/**
	 * 
	 * 函数介绍：判断草稿附件是否全部上传成功
	 * @param Draftid 草稿id
	 * @return
	 */
	public  boolean isAllAttachmentSend(int Draftid){
		// ret starts true, so a draft with no attachment rows, or a failed query, counts as fully
		// sent; statuses 2 and 3 give true, while any row with status 1 gives false.
		boolean ret=true;
		SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
		SQLiteDatabase sqLiteDB = sqlAdapter.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Any row of this draft in t_attachment with status below 2 makes the result false.
			cursor = sqLiteDB.rawQuery("select 1 from t_attachment where Draftid=? and status<2",new String[]{Draftid + ""});
			if(cursor.getCount()>0){
				ret=false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
				cursor = null;
			}
		}
		return ret;
	}
}
