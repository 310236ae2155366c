/*
 * Holds errcode and err, plus a list of UserPos entries that starts empty.
 */
package com.solrano.message.frame.service.bean;

import java.util.ArrayList;
import java.util.List;

public class NearUserList {
	public int errcode = 0;
	public String err = "";
	public List<UserPos> list = new ArrayList<UserPos>();
}
