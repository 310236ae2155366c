/*
 * Saves, updates, deletes and reads topic drafts in the SQLite table t_topicdraft_new, using a
 * database handle fetched from SQLAdapter for the stored Context. Writes copy the fields of a
 * TopicDraftBean into ContentValues and stamp AddTime with the current clock. Reads map each
 * column back onto a new bean. Deleting a draft also deletes the t_attachment rows tied to that
 * draft's id. Errors are caught inside each method and reported only through return values of 0,
 * false, null or a partial list.
 */
package com.solrano.sendtopic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solrano.common.user.UserBean;
import com.solrano.sendtopic.bean.TopicDraftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *新发帖草稿类
 */
public class TopicDAO {
	/**
	 * Used only to look up the SQLAdapter instance on each call; no database handle is kept
	 * between calls.
	 */
	private Context context;

	public TopicDAO(Context _context) {
		context = _context;

	}

	/**
	 * 新发帖草稿
	 * 
	 * @param topic
	 * @return 插入记录的行id
	 */
	public long insertNewDraftTopic(TopicDraftBean topic) {
		// Stays 0 when topic is null or an exception is thrown, while SQLiteDatabase.insert itself
		// returns -1 when the insert fails, so 0 and -1 come from different paths.
		long retval = 0;
		try {
			if (topic != null) {
				SQLiteDatabase db = SQLAdapter.getInstance(context)
						.getWriteDatabase();
				ContentValues values = new ContentValues();

				values.put("UserID", topic.userid);
				values.put("subjectid", topic.subjectid);
				values.put("topictype", topic.topictype);
				values.put("subjecttype", topic.subjecttype);
				values.put("ForumID", topic.forumid);
				values.put("ForumName", topic.forumname);
				values.put("writetype", topic.writetype);
				values.put("cid",topic.cid);
				values.put("ClassID", topic.classid);
				values.put("score", topic.score);
				values.put("rlyscore", topic.rlyscore);
				values.put("Title", topic.title);
				values.put("Content", topic.content);
				values.put("thanksuid", topic.thanksuid);
				values.put("hideContent", topic.hideContent);
				values.put("voteContent", topic.voteContent);
				values.put("votescore", topic.votescore);
				values.put("votenums", topic.votenums);
				values.put("remark", topic.remark);
				values.put("status", topic.status);
				// AddTime comes from the clock, not from the bean's addtime, and it drives the
				// newest-first order of getNewDraftTopicList.
				values.put("AddTime", System.currentTimeMillis());
				values.put("iseditsended", topic.iseditsended);
				values.put("topicid", topic.topicid);
				// The returned row id is the _id value that getDraftTopicById, updateDraftTopic
				// and delNewDraftTopic match against.
				retval = db.insert("t_topicdraft_new", null, values);

				// The handle is closed after the insert, and every method fetches its handle again
				// from SQLAdapter.
				db.close();
			}
		} catch (Exception e) {

		}

		return retval;

	}

	/**
	 * 根据id删除草稿帖
	 * 
	 * 
	 */
	public int delNewDraftTopic(long Draftid) {
		int id = 0;
		try {
			SQLiteDatabase db = SQLAdapter.getInstance(context)
					.getWriteDatabase();

			// The id is passed as a string bind argument, and the result counts the draft rows
			// removed, 0 when no draft has that _id.
			id = db.delete("t_topicdraft_new", "_id"
					+ "=?", new String[] { Draftid + "" });		
			
			// Attachments keyed by the same draft id are deleted even when no draft row matched,
			// and their count only reaches the log line, not the return value.
			int did=db.delete("t_attachment", "Draftid=?", new String[] {Draftid + "" });
			db.close();
			System.out.println("----uu-delNewDraftTopic-id:"+id+"--did:"+did);
		} catch (Exception e) {
			// If a later step throws, id keeps the count from the first delete.
			e.printStackTrace();
		}

		return id;

	}

	/**
	 * 更新草稿帖
	 * 
	 * @param topic
	 */
	public boolean updateDraftTopic(TopicDraftBean topic) {
		// Becomes true only when at least one row whose _id equals topic.id was rewritten; a null
		// topic throws inside the try and leaves it false.
		boolean flag = false;
		try {
			SQLiteDatabase db = SQLAdapter.getInstance(context)
					.getWriteDatabase();
			ContentValues values = new ContentValues();
			// Writes the same column set as insertNewDraftTopic, so every stored field is replaced
			// from the bean, not only the changed ones.
			values.put("UserID", topic.userid);
			values.put("subjectid", topic.subjectid);
			values.put("subjecttype", topic.subjecttype);
			values.put("topictype", topic.topictype);
			values.put("ForumID", topic.forumid);
			values.put("ForumName", topic.forumname);
			values.put("writetype", topic.writetype);
			values.put("cid",topic.cid);
			values.put("ClassID", topic.classid);
			values.put("score", topic.score);
			values.put("rlyscore", topic.rlyscore);
			values.put("Title", topic.title);
			values.put("Content", topic.content);
			values.put("thanksuid", topic.thanksuid);
			
			values.put("hideContent", topic.hideContent);
			values.put("voteContent", topic.voteContent);
			values.put("votescore", topic.votescore);
			values.put("votenums", topic.votenums);
			values.put("remark", topic.remark);
			values.put("status", topic.status);
			// Refreshing AddTime on each save moves the edited draft to the top of the
			// AddTime-descending list.
			values.put("AddTime", System.currentTimeMillis());
			values.put("iseditsended", topic.iseditsended);
			values.put("topicid", topic.topicid);
			// Matches on the bean's id, which is the _id column, not on topicid.
			int retval = db.update("t_topicdraft_new", values,
					"_id" + "=?",
					new String[] { topic.id + "" });

			System.out.println("更新一个草稿箱记录,id=" + topic.id);
			db.close();
			flag = retval > 0 ? true : false;
		} catch (Exception e) {
		}
		return flag;

	}

	/**
	 * 更新帖子状态
	 * 
	 * @param topic
	 * @return 是否更新成功
	 */
	public boolean updateDraftTopicStatus(TopicDraftBean topic) {

		boolean flag = false;
		try {
			SQLiteDatabase db = SQLAdapter.getInstance(context)
					.getWriteDatabase();
			ContentValues values = new ContentValues();

			// Only status is written and AddTime is left as it was, so a status change does not
			// reorder the draft list.
			values.put("status", topic.status);
			int retval = db.update("t_topicdraft_new", values,
					"_id" + "=?",
					new String[] { topic.id + "" });

			System.out.println("更新一个草稿箱记录,id=" + topic.id);
			db.close();
			flag = retval > 0 ? true : false;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 获取草稿箱全部记录值
	 * 
	 * @param userid
	 *            用户ID
	 * @param status
	 *            帖子状态，大于0时按状态筛选
	 * @return 按添加时间倒序的记录列表
	 */
	public List<TopicDraftBean> getNewDraftTopicList(int userid, int status) {
		// The handle is fetched before the try, so a failure here reaches the caller instead of
		// yielding an empty list.
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		List<TopicDraftBean> topicList = new ArrayList<TopicDraftBean>();
		Cursor cursor = null;
		// Placeholders keep the values out of the SQL text: userid 5 with status 0 gives
		// "UserID=?" with {"5"}, while status 33 gives "UserID=? and status=?" with {"5","33"}.
		String select_arg = "UserID" + "=?  ";
		String[] args = { userid + "" };
		// Zero or a negative status applies no status filter, so drafts of every status are
		// returned.
		if (status > 0) {
			select_arg += "  and status=?";
			args = new String[] { userid + "", status + "" };
		}
		Log.v("getNewDraftTopicList", select_arg + " | " + args.toString());
		try {
			cursor = db.query("t_topicdraft_new", null, select_arg,
					args, null, null, "AddTime" + " desc");
			// Each row becomes a new bean, and if an exception stops the loop the list keeps the
			// rows already read.
			while (cursor.moveToNext()) {
				TopicDraftBean topic = new TopicDraftBean();
				topic.id = cursor.getInt(cursor
						.getColumnIndex("_id"));
				topic.userid = cursor.getInt(cursor
						.getColumnIndex("UserID"));
				topic.forumid = cursor.getInt(cursor
						.getColumnIndex("ForumID"));
				topic.forumname = cursor.getString(cursor
						.getColumnIndex("ForumName"));
				topic.writetype = cursor.getInt(cursor
						.getColumnIndex("writetype"));
				topic.cid = cursor.getInt(cursor
						.getColumnIndex("cid"));

				topic.classid = cursor.getInt(cursor
						.getColumnIndex("ClassID"));
				topic.score = cursor.getInt(cursor
						.getColumnIndex("score"));
				topic.rlyscore = cursor.getInt(cursor
						.getColumnIndex("rlyscore"));
				topic.title = cursor.getString(cursor
						.getColumnIndex("Title"));
				topic.content = cursor.getString(cursor
						.getColumnIndex("Content"));
				topic.thanksuid = cursor.getInt(cursor
						.getColumnIndex("thanksuid"));
				topic.hideContent = cursor.getString(cursor
						.getColumnIndex("hideContent"));
				topic.voteContent = cursor.getString(cursor
						.getColumnIndex("voteContent"));
				topic.votescore = cursor.getInt(cursor
						.getColumnIndex("votescore"));
				topic.votenums = cursor.getInt(cursor
						.getColumnIndex("votenums"));
				topic.remark = cursor.getString(cursor
						.getColumnIndex("remark"));
				// This is the millisecond clock value written by the last insert or full update.
				topic.addtime = cursor.getLong(cursor
						.getColumnIndex("AddTime"));
				topic.status = cursor.getInt(cursor
						.getColumnIndex("status"));
				topic.topicid = cursor.getInt(cursor
						.getColumnIndex("topicid"));
				topic.topictype = cursor.getInt(cursor
						.getColumnIndex("topictype"));
				topic.subjectid = cursor.getInt(cursor
						.getColumnIndex("subjectid"));
				topic.subjecttype = cursor.getInt(cursor
						.getColumnIndex("subjecttype"));
				topic.iseditsended = cursor.getInt(cursor
						.getColumnIndex("iseditsended"));

				topicList.add(topic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// Never null; it is empty when the user has no drafts or the query failed before any row
		// was read.
		return topicList;

	}
	
	/**
	 * 根据topicid获取草稿箱记录
	 * @param topicid
	 * @return 找不到时返回null
	 */
	public TopicDraftBean getDraftTopicByTopicId(int topicid) {

		// Stays null when no row matches or the query throws.
		TopicDraftBean topic = null;
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		Cursor cursor = null;
		String select_arg = "topicid" + "=?  ";
		String[] args = { topicid + "" };
		try {
			cursor = db.query("t_topicdraft_new", null,
					select_arg, args, null, null, null);
			// Only the first matching row is read when several drafts share a topicid, and the
			// query sets no order, so which row comes first is not fixed by this code.
			if (cursor != null && cursor.moveToFirst()) {
				topic = new TopicDraftBean();
				topic.id = cursor.getInt(cursor
						.getColumnIndex("_id"));
				topic.userid = cursor.getInt(cursor
						.getColumnIndex("UserID"));
				topic.forumid = cursor.getInt(cursor
						.getColumnIndex("ForumID"));
				topic.forumname = cursor.getString(cursor
						.getColumnIndex("ForumName"));
				topic.writetype = cursor.getInt(cursor
						.getColumnIndex("writetype"));
				topic.cid = cursor.getInt(cursor
						.getColumnIndex("cid"));

				topic.classid = cursor.getInt(cursor
						.getColumnIndex("ClassID"));
				topic.score = cursor.getInt(cursor
						.getColumnIndex("score"));
				topic.rlyscore = cursor.getInt(cursor
						.getColumnIndex("rlyscore"));
				topic.title = cursor.getString(cursor
						.getColumnIndex("Title"));
				topic.content = cursor.getString(cursor
						.getColumnIndex("Content"));
				topic.thanksuid = cursor.getInt(cursor
						.getColumnIndex("thanksuid"));
				topic.hideContent = cursor.getString(cursor
						.getColumnIndex("hideContent"));
				topic.voteContent = cursor.getString(cursor
						.getColumnIndex("voteContent"));
				topic.votescore = cursor.getInt(cursor
						.getColumnIndex("votescore"));
				topic.votenums = cursor.getInt(cursor
						.getColumnIndex("votenums"));
				topic.remark = cursor.getString(cursor
						.getColumnIndex("remark"));

				topic.subjectid = cursor.getInt(cursor
						.getColumnIndex("subjectid"));
				topic.topictype = cursor.getInt(cursor
						.getColumnIndex("topictype"));
				topic.subjecttype = cursor.getInt(cursor
						.getColumnIndex("subjecttype"));
				
				topic.addtime = cursor.getLong(cursor
						.getColumnIndex("AddTime"));
				topic.topicid = cursor.getInt(cursor
						.getColumnIndex("topicid"));
				topic.iseditsended = cursor.getInt(cursor
						.getColumnIndex("iseditsended"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return topic;
	}		

	/**
	 * 根据id获取草稿箱记录
	 * @param id
	 * @return 找不到时返回null
	 */
	public TopicDraftBean getDraftTopicById(int id) {

		TopicDraftBean topic = null;
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		Cursor cursor = null;
		// Looks up by _id, the value returned by insertNewDraftTopic.
		String select_arg = "_id" + "=?  ";
		String[] args = { id + "" };
		try {
			cursor = db.query("t_topicdraft_new", null,
					select_arg, args, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				topic = new TopicDraftBean();
				topic.id = cursor.getInt(cursor
						.getColumnIndex("_id"));
				topic.userid = cursor.getInt(cursor
						.getColumnIndex("UserID"));
				topic.forumid = cursor.getInt(cursor
						.getColumnIndex("ForumID"));
				topic.forumname = cursor.getString(cursor
						.getColumnIndex("ForumName"));
				topic.writetype = cursor.getInt(cursor
						.getColumnIndex("writetype"));
				topic.cid = cursor.getInt(cursor
						.getColumnIndex("cid"));

				topic.classid = cursor.getInt(cursor
						.getColumnIndex("ClassID"));
				topic.score = cursor.getInt(cursor
						.getColumnIndex("score"));
				topic.rlyscore = cursor.getInt(cursor
						.getColumnIndex("rlyscore"));
				topic.title = cursor.getString(cursor
						.getColumnIndex("Title"));
				topic.content = cursor.getString(cursor
						.getColumnIndex("Content"));
				topic.thanksuid = cursor.getInt(cursor
						.getColumnIndex("thanksuid"));
				topic.hideContent = cursor.getString(cursor
						.getColumnIndex("hideContent"));
				topic.voteContent = cursor.getString(cursor
						.getColumnIndex("voteContent"));
				topic.votescore = cursor.getInt(cursor
						.getColumnIndex("votescore"));
				topic.votenums = cursor.getInt(cursor
						.getColumnIndex("votenums"));
				topic.remark = cursor.getString(cursor
						.getColumnIndex("remark"));

				topic.addtime = cursor.getLong(cursor
						.getColumnIndex("AddTime"));
				topic.subjectid = cursor.getInt(cursor
						.getColumnIndex("subjectid"));
				topic.topictype = cursor.getInt(cursor
						.getColumnIndex("topictype"));
				topic.subjecttype = cursor.getInt(cursor
						.getColumnIndex("subjecttype"));
				
				topic.topicid = cursor.getInt(cursor
						.getColumnIndex("topicid"));
				topic.iseditsended = cursor.getInt(cursor
						.getColumnIndex("iseditsended"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return topic;

	}

	/**
	 * 获取当前用户在草稿表中的记录数
	 * @return 记录数
	 */
	public int isExistSenddingOrDarft(){
		Cursor cursor=null;
		try{
			SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
			// The user id is read from the static UserBean.userid and placed into the SQL text as
			// a quoted literal rather than a bind argument; drafts of every status are counted.
			String where="UserID"+"="+"'"+UserBean.userid+"'";
			cursor=db.query("t_topicdraft_new", null, where, null, null, null, null);
			if(cursor==null){
				return 0;
			}else{
				// getCount runs before the finally block closes the cursor, so the count is
				// returned intact.
				return cursor.getCount();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		// Reached only when an exception was thrown before either return.
		return 0;
	}	
	
	/**
	 * 判断当前用户是否有状态为38、37、35、34或33的帖子
	 * @return 是否存在
	 */
	public boolean ishavesend(){
		boolean isshowdot=false;
		// Status 0 loads all of the current user's drafts, newest first, and the loop stops at the
		// first draft whose status is one of the listed values.
		List<TopicDraftBean> list=getNewDraftTopicList(UserBean.userid,0);
		for(TopicDraftBean topic:list){
			// For example, drafts with statuses 20 and 34 give true at the second draft, while an
			// empty list gives false.
			if(topic.status==38 ||topic.status==37 ||topic.status==35||topic.status==34||topic.status==33){
				isshowdot=true;
				break;
			}
		}
		return isshowdot;
	}
}
