/*
 * Wraps the Android XML pull parser in callback form. read creates a parser over mInStream, walks
 * it event by event, and calls the empty startDocument, startTag, endTag and text hooks, which
 * subclasses override. The accessors read from that live parser. The parser exists only once read
 * has started, so the accessors are meant for use inside the hooks.
 */
package com.solrano.common.xml;

import android.util.Xml;

import com.solrano.common.utils.UConvert;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class UXmlPull {

	// XML数据流
	public InputStream mInStream;

	public UXmlPull() {
		super();
	}

	public UXmlPull(InputStream inStream) throws Exception {
		mInStream = inStream;
	}

	/**
	 * Set only when read finds no stream. Once set, any later read returns at the first event
	 * without parsing or closing the stream.
	 */
	private boolean mEnd = false;

	private XmlPullParser mXmlpull = null;
	private int mEventCode = 0;

	public String getName() {
		return mXmlpull.getName();
	}

	public String getText() throws Exception {
		// nextText moves the parser to the element's end tag, and the loop's next() then steps
		// past it, so endTag is not called for an element whose text was read this way.
		return mXmlpull.nextText();
	}

	public int getTextInt() throws Exception {
		// Passes 0 to UConvert.toInt as the fallback value.
		return UConvert.toInt(mXmlpull.nextText(), 0);
	}

	protected void startDocument() throws Exception {

	}

	protected void endDocument() throws Exception {

	}

	protected void startTag(String name) throws Exception {

	}

	protected void endTag(String name) throws Exception {

	}

	protected void text() throws Exception {

	}

	/**
	 * 读取
	 * @throws Exception
	 */
	public void read() throws Exception {
		if (mInStream != null) {
			// The stream is decoded as UTF-8 whatever the XML declaration says.
			mXmlpull = Xml.newPullParser();
			mXmlpull.setInput(mInStream, "utf-8");
			mEventCode = mXmlpull.getEventType();
			while (mEventCode != XmlPullParser.END_DOCUMENT) {
				if (mEnd) {
					return;
				}
				switch (mEventCode) {
				case XmlPullParser.START_DOCUMENT:
					startDocument();
					break;
				case XmlPullParser.END_DOCUMENT:
					endDocument();
					break;
				case XmlPullParser.START_TAG:
					startTag(getName());
					break;
				case XmlPullParser.END_TAG:
					endTag(getName());
					break;
				case XmlPullParser.TEXT:
					text();
					break;
				default:
					break;
				}

				mEventCode = mXmlpull.next();
			}
			// The stream is closed only when the loop reaches the end of the document. An
			// exception thrown by a hook or by the parser leaves it open.
			mInStream.close();
		} else {
			mEnd = true;
			return;
		}
	}

	// 属性
	public int getAttributeCount() {
		return mXmlpull.getAttributeCount();
	}

	public boolean isAttributeName(String aimname, int p) {
		return mXmlpull.getAttributeName(p).equals((aimname));
	}

	public String getAttributeValue(int p) {
		return mXmlpull.getAttributeValue(p);
	}

	public int getAttributeValueInt(int p) {
		return UConvert.toInt(getAttributeValue(p), 0);
	}

	public abstract boolean isEmpty();

}
