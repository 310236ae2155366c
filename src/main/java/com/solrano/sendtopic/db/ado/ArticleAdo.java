/*
 * Stores and loads drafts: each Article becomes a topic row through TopicDAO plus attachment rows
 * through PhoneTopicAdo, linked by the topic's database id. Every call creates fresh DAO objects
 * from a Context. Saving inserts the topic first and then files the attachments under the returned
 * id. Full updates replace the attachment set by deleting and reinserting it. Lookups rebuild an
 * Article from the topic row and its attachments.
 */
package com.solrano.sendtopic.db.ado;

import android.content.Context;

import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.PhoneTopicAdo;
import com.solrano.sendtopic.db.TopicDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿及其附件的数据库操作
 */
public class ArticleAdo {

	private Context ctx=null;
	
	public ArticleAdo(Context ctx){
		this.ctx=ctx;
	}
	
	/**
	 * 保存草稿
	 * @param article
	 */
	public void saveDraft(Article article){
		if(article!=null){
			TopicDAO dao=new TopicDAO(ctx);
			long id=dao.insertNewDraftTopic(article.topicBean);
			System.out.println("去保存的时候状态是"+article.topicBean.iseditsended);
			// The long row id from the insert is narrowed to int and written back onto the bean,
			// so later updateDraft or deleteDraft calls address this row.
			article.topicBean.id=(int) id;
			List<TopicAttachmentBean> list=new ArrayList<TopicAttachmentBean>();
			// Only the map's values are stored, in the map's iteration order; the keys are not
			// persisted.
			list.addAll(article.adjunctMap.values());
			PhoneTopicAdo phoneTopicAdo=new PhoneTopicAdo(ctx);
			phoneTopicAdo.insertTopicAttachmentList(id, list);
			System.out.println("add new article -->"+article.topicBean.title+"  id: "+id);
		}
	}
	
	/**
	 * 更新草稿
	 * @param article
	 */
	public void updateDraft(Article article){
		if(article!=null){
			TopicDAO dao=new TopicDAO(ctx);
			boolean flg=dao.updateDraftTopic(article.topicBean);
			// Attachments are replaced only when the topic update reports success; otherwise the
			// stored attachment rows are left as they were.
			if(flg){
				PhoneTopicAdo phoneTopicAdo=new PhoneTopicAdo(ctx);
				int id=article.topicBean.id;
				// Deleting before inserting makes the stored set match adjunctMap exactly, so
				// entries removed from the map disappear from storage.
				phoneTopicAdo.delAttachment(id);
				List<TopicAttachmentBean> list=new ArrayList<TopicAttachmentBean>();
				list.addAll(article.adjunctMap.values());
				phoneTopicAdo.insertTopicAttachmentList(id, list);
			}
		}
	}
	/**
	 * 只更新草稿的帖子信息，不处理附件
	 */
	public void updateDraft2TopicBean(Article article){
		// Unlike updateDraft there is no null check here, so a null article throws
		// NullPointerException.
		TopicDAO dao=new TopicDAO(ctx);
		dao.updateDraftTopic(article.topicBean);
	}
	/**
	 * 只更新草稿状态
	 * @param article
	 */
	public void updateDraftOnlyStatus(Article article){
		TopicDAO dao=new TopicDAO(ctx);
		dao.updateDraftTopicStatus(article.topicBean);
	}
	/**
	 * 删除并重新写入草稿的全部附件
	 * @param article
	 */
	public void updateDraftAllAttach(Article article){
		// A null map skips the whole step, so stored attachments stay. An empty map deletes them
		// and inserts the empty list, as updateDraft does.
		if(article != null && article.topicBean != null && article.adjunctMap != null){
			try {
				PhoneTopicAdo phoneTopicAdo=new PhoneTopicAdo(ctx);
				phoneTopicAdo.delAttachment(article.topicBean.id);
				List<TopicAttachmentBean> list=new ArrayList<TopicAttachmentBean>();
				list.addAll(article.adjunctMap.values());
				phoneTopicAdo.insertTopicAttachmentList(article.topicBean.id, list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 这里没有更新TopicBean对象
	 * @param attachment
	 */
	public void updateAttachment(TopicAttachmentBean attachment){
		// Only the attachment row changes, so a caller that also edits the topic must call one of
		// the update methods too.
		PhoneTopicAdo phoneTopicAdo=new PhoneTopicAdo(ctx);
		phoneTopicAdo.updateAttachment(attachment);
	}
	
	/**
	 * 删除草稿
	 * @param article
	 */
	public void deleteDraft(Article article){
		try{
			TopicDAO dao=new TopicDAO(ctx);
			// Any exception, including one from a null article, is caught and printed, so the
			// caller gets no failure signal.
			int flg=dao.delNewDraftTopic(article.topicBean.id);
			System.out.println("ADO:  del  id:"+article.topicBean.id+"  del flg:"+flg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据数据库id获取一个草稿
	 * @param ctx
	 * @param id
	 * @return
	 */
	public static Article getById(Context ctx,int id){
		Article article=new Article();
		TopicDAO dao=new TopicDAO(ctx);
		// The article is returned even when no draft has this id, and attachments are looked up by
		// the same id argument.
		article.topicBean=dao.getDraftTopicById(id);
		
		PhoneTopicAdo phoneTopicAdo=new PhoneTopicAdo(ctx);
		List<TopicAttachmentBean> list=phoneTopicAdo.getAttachmentList(id);
		// Both branches return the same object, so a null list yields an article with no
		// attachments.
		if(list!=null){
			for(TopicAttachmentBean item:list){
				article.add(item);
			}
			return article;
		}
		return article;
	}
	
	/**
	 * 根据草稿中的topicid获取一个草稿，找不到时返回null
	 * @param ctx
	 * @param topicid
	 * @return
	 */
	public static Article getByTopicId(Context ctx,int topicid){
		Article article=new Article();
		TopicDAO dao=new TopicDAO(ctx);
		article.topicBean=dao.getDraftTopicByTopicId(topicid);
		
		// This differs from getById, which returns an article even when no row is found. Here null
		// is returned, and attachments are fetched by the draft's database id, not by topicid.
		if(article.topicBean==null) 
			article=null;
		else{
			PhoneTopicAdo phoneTopicAdo=new PhoneTopicAdo(ctx);
			List<TopicAttachmentBean> list=phoneTopicAdo.getAttachmentList(article.topicBean.id);
			if(list!=null){
				for(TopicAttachmentBean item:list){
					article.add(item);
				}
			}
		}
		
		return article;
	}
	
	//交给TopicDAO查询ishavesend状态
	public  synchronized boolean ishavesend(){
		TopicDAO dao=new TopicDAO(ctx);
		return dao.ishavesend();
	}
	
}
