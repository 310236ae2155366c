/*
 * Checks that JsonUtil's Gson helpers round-trip a BaseJsonBean, including non-ASCII text in msg,
 * and that deserialiseFromGson returns null instead of throwing when given HTML or empty input.
 */
package com.solrano.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

import org.junit.Test;

public class JsonUtilTest {

	@Test
	public void beansRoundTripAndBadJsonGivesNull() {
		BaseJsonBean bean = new BaseJsonBean();
		bean.result = 1;
		bean.msg = "好";
		BaseJsonBean back = JsonUtil.deserialiseFromGson(JsonUtil.serialiseFromGson(bean), BaseJsonBean.class);
		assertEquals(1, back.result);
		assertEquals("好", back.msg);
		assertNull(JsonUtil.deserialiseFromGson("<html>error</html>", BaseJsonBean.class));
		assertNull(JsonUtil.deserialiseFromGson("", BaseJsonBean.class));
	}
}
