/*
 * Round-trips a forum draft through ArticleAdo against the app's database. Saving assigns an id,
 * and the draft with its attachment map reads back both by id and by topic id. An update replaces
 * the attachment rows, and a delete removes both the draft row and its attachments.
 */
package com.solrano.sendtopic.db.ado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.PhoneTopicAdo;
import com.solrano.sendtopic.db.TopicDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ArticleAdoTest {

	/**
	 * Builds an attachment that is later keyed by its local path; on read-back adjunctMap is
	 * looked up by that path, as the size check on b.mp3 shows.
	 */
	private static TopicAttachmentBean file(String path, long size) {
		TopicAttachmentBean b = new TopicAttachmentBean();
		b.localurl = path;
		b.filesize = size;
		return b;
	}

	@Test
	public void draftsKeepTheirAttachmentsUntilUpdatedOrDeleted() {
		Context ctx = RuntimeEnvironment.getApplication();
		ArticleAdo ado = new ArticleAdo(ctx);
		Article a = new Article(7, 9953, "论坛", 1, 0);
		a.topicBean.title = "标题";
		a.topicBean.content = "内容";
		a.topicBean.topicid = 555;
		a.topicBean.iseditsended = 1;
		a.add(file("/sdcard/a.jpg", 10));
		a.add(file("/sdcard/b.mp3", 20));
		// saveDraft fills in topicBean.id on the article it is given, so every later lookup uses
		// a's own id.
		ado.saveDraft(a);
		assertTrue(a.topicBean.id > 0);

		Article back = ArticleAdo.getById(ctx, a.topicBean.id);
		assertEquals("标题", back.topicBean.title);
		assertEquals(1, back.topicBean.iseditsended);
		assertEquals(2, back.adjunctMap.size());
		assertEquals(20, back.adjunctMap.get("/sdcard/b.mp3").filesize);
		assertEquals(a.topicBean.id, ArticleAdo.getByTopicId(ctx, 555).topicBean.id);
		// A topic id with no saved draft yields null rather than an empty article.
		assertNull(ArticleAdo.getByTopicId(ctx, 556));

		// an update rewrites the attachment rows from the article's map
		a.adjunctMap.remove("/sdcard/a.jpg");
		a.topicBean.title = "新标题";
		ado.updateDraft(a);
		back = ArticleAdo.getById(ctx, a.topicBean.id);
		assertEquals("新标题", back.topicBean.title);
		assertEquals(1, back.adjunctMap.size());

		ado.deleteDraft(a);
		assertNull(new TopicDAO(ctx).getDraftTopicById(a.topicBean.id));
		assertEquals(0, new PhoneTopicAdo(ctx).getAttachmentList(a.topicBean.id).size());
	}
}
