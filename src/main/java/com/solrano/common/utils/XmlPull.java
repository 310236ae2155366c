/*
 * Base class for event-style XML parsing over an Android pull parser. A subclass passes its stream
 * in, implements StartTag and EndTag (optionally StartDocument and Text), and calls Read, which
 * walks the stream and dispatches each event. The name, text and attribute helpers read the
 * parser's current position, so they mean something only inside those callbacks. A callback can
 * set IsEnd to stop the walk early.
 */
package com.solrano.common.utils;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class XmlPull {
	/**
	 * Also set by Read when no stream was given, so callers can tell that nothing was parsed.
	 */
	public boolean IsEnd = false;
	public XmlPullParser xmlpull = null;
	public InputStream InStream;
	public int tmpAttributeCount;
	public int eventCode = 0;

	/**
	 * 构造函数
	 */
	public XmlPull(InputStream inStream) throws Exception {
		InStream = inStream;
	}

	/**
	 * 无参构造函数
	 */
	public XmlPull() {

	}

	/**
	 * 判断标签名称
	 * 
	 * @param name
	 * @return
	 */
	public boolean IsName(String name) {
		String nameGet = GetName();
		return name.equals(nameGet);
	}

	/**
	 * 获取标签名称
	 * 
	 * @return
	 */
	public String GetName() {
		return xmlpull.getName();
	}

	/**
	 * 获取文字
	 * 
	 * @return
	 */
	public String GetText() throws Exception {
		// nextText leaves the parser on the element's end tag, and Read then moves past it, so
		// EndTag is not called for an element whose text was read this way.
		return xmlpull.nextText();
	}

	/**
	 * 获取整形文字
	 * 
	 * @return
	 */
	public int GetTextInt() throws Exception {
		String text = xmlpull.nextText();
		return UConvert.ToInt(text);
	}

	/**
	 * 文档开始事件
	 */
	public void StartDocument() throws Exception {

	}

	/**
	 * 文档结束事件
	 */
	public void EndDocument() throws Exception {

	}

	/**
	 * 标签开始事件
	 */
	public abstract void StartTag() throws Exception;

	/**
	 * 标签结束事件
	 */
	public abstract void EndTag() throws Exception;

	/**
	 * 文字事件
	 */
	public void Text() throws Exception {

	}

	/**
	 * 开始读取
	 */
	public void Read() throws Exception {
		if (null != InStream) {
			xmlpull = Xml.newPullParser();
			// The stream is decoded with the UTF-8 encoding passed here.
			xmlpull.setInput(InStream, "utf-8");
			eventCode = xmlpull.getEventType();

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				// Checked before each dispatch, so setting IsEnd inside a callback stops the loop
				// before the next event is handled.
				if (IsEnd)
					return;
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					StartDocument();
					break;
				case XmlPullParser.END_DOCUMENT:
					EndDocument();
					break;
				case XmlPullParser.START_TAG:
					StartTag();
					break;
				case XmlPullParser.END_TAG:
					EndTag();
					break;
				case XmlPullParser.TEXT:
					Text();
					break;
				}
				eventCode = xmlpull.next();
			}
			InStream.close();
		} else {
			IsEnd = true;
		}
	}

	/**
	 * 获取当前标签属性数量
	 */
	public int GetAttributeCount() {
		return null == xmlpull ? 0 : xmlpull.getAttributeCount();
	}

	/**
	 * 判断对应位置的属性标签
	 */
	public boolean IsAttributeName(String name, int position) {
		return null == xmlpull ? false : xmlpull.getAttributeName(position)
				.equals(name);
	}

	/**
	 * 获取对应位置的属性值
	 */
	public String GetAttributeValue(int position) {
		return null == xmlpull ? null : xmlpull.getAttributeValue(position);
	}

	/**
	 * 获取对应位置的属性值，并转换为int型
	 */
	public Integer GetAttributeValueInt(int position) {
		if (position < 0)
			throw new IllegalArgumentException();
		// Out-of-range positions give 0 instead of an exception; for example, with 2 attributes,
		// position 5 returns 0.
		if (position >= GetAttributeCount())
			return Integer.valueOf(0);

		return UConvert.ToInt(xmlpull.getAttributeValue(position));
	}
}
