/*
 * Pairs each emoticon's message code with its drawable by array index: entry i of
 * expressionImgNames is the text sent for the picture at entry i of expressionImgs. Both arrays
 * hold 27 entries, 26 faces followed by a last slot whose code is the empty string and whose
 * picture is the delete key. Any code that inserts codes by index must treat that last position on
 * its own.
 */
package com.solrano.message.constants;

import com.solrano.sjgsparts.R;

/**
 * 表情：发送时的文字代码和对应图片，最后一项是删除键
 */
public class Expressions {

	/** 表情代码，与消息里的(img/)rlyface/NN.gif(/img)一致，收到时按NN.gif显示为face_NN */
	public static final String[] expressionImgNames = {
			"(img/)rlyface/01.gif(/img)", "(img/)rlyface/02.gif(/img)", "(img/)rlyface/03.gif(/img)", "(img/)rlyface/04.gif(/img)", "(img/)rlyface/05.gif(/img)", "(img/)rlyface/06.gif(/img)",
			"(img/)rlyface/07.gif(/img)", "(img/)rlyface/08.gif(/img)", "(img/)rlyface/09.gif(/img)", "(img/)rlyface/10.gif(/img)", "(img/)rlyface/11.gif(/img)", "(img/)rlyface/12.gif(/img)",
			"(img/)rlyface/13.gif(/img)", "(img/)rlyface/14.gif(/img)", "(img/)rlyface/15.gif(/img)", "(img/)rlyface/16.gif(/img)", "(img/)rlyface/17.gif(/img)", "(img/)rlyface/18.gif(/img)",
			"(img/)rlyface/19.gif(/img)", "(img/)rlyface/20.gif(/img)", "(img/)rlyface/21.gif(/img)", "(img/)rlyface/22.gif(/img)", "(img/)rlyface/23.gif(/img)", "(img/)rlyface/24.gif(/img)",
			"(img/)rlyface/25.gif(/img)", "(img/)rlyface/26.gif(/img)", "" };

	/**
	 * Must keep the same length and order as expressionImgNames; index 0 pairs face_01 with the
	 * 01.gif code, and index 26 is the delete key with an empty code.
	 */
	public static final int[] expressionImgs = {
			R.drawable.face_01, R.drawable.face_02, R.drawable.face_03, R.drawable.face_04, R.drawable.face_05, R.drawable.face_06,
			R.drawable.face_07, R.drawable.face_08, R.drawable.face_09, R.drawable.face_10, R.drawable.face_11, R.drawable.face_12,
			R.drawable.face_13, R.drawable.face_14, R.drawable.face_15, R.drawable.face_16, R.drawable.face_17, R.drawable.face_18,
			R.drawable.face_19, R.drawable.face_20, R.drawable.face_21, R.drawable.face_22, R.drawable.face_23, R.drawable.face_24,
			R.drawable.face_25, R.drawable.face_26, R.drawable.message_face_delete };
}
