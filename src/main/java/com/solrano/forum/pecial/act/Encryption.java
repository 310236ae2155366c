/*
 * Builds a check string from a token: a random count, a random alphanumeric string of that length
 * and the token are sorted, concatenated and MD5-hashed, then all four go into a JSON rows entry.
 * Any exception yields DEFAULT.
 */
package com.solrano.forum.pecial.act;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Encryption {
	public static final String MD5 = "MD5";
	public static final String DEFAULT = "appvendor.example.check";
	public static final String TOKEN="YOUR_TOKEN";

	public String doEncryption(String tokenParameter) {
		try {
			// Math.random()*99 - 9 lies in [-9, 90) and the cast truncates toward zero, so num
			// runs from -8 to 89; 0.05 gives -4.05 and so -4.
			int num =	(int)(Math.random()*99 - 9);
			List<String> list = new ArrayList<String>(3){  
				  private static final long serialVersionUID = 2621444383666420433L;
				  
				  @Override
				  public String toString(){  
					  return String.valueOf(get(0)) + get(1) + get(2);  
				  }  
				};  
			list.add(tokenParameter);
			list.add(String.valueOf(num));
			list.add(getRandomString(num));
			// Strings sort by character code, so the token, num and str keys get whatever lands at
			// positions 0, 1 and 2: with token abc, num 2 and str Xy, the token key receives 2,
			// num receives Xy and str receives abc.
			Collections.sort(list);
			String temStr = encode(list.toString(), MD5);
			
			JSONObject jsonObj = new JSONObject();
			JSONArray jsonArr = new JSONArray(); 
			
			JSONObject jsonObjArr = new JSONObject();
			jsonObjArr.put("temStr", temStr);
			jsonObjArr.put("token", list.get(0));
			jsonObjArr.put("num", list.get(1));
			jsonObjArr.put("str", list.get(2));
			jsonArr.put(jsonObjArr);
			jsonObj.put("rows", jsonArr);
			String check = jsonObj.toString();
			
			System.out.println("-doEncryption--check--" + check);
			return check;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return DEFAULT;
	}
	
	
	/**
	 * Characters are drawn uniformly from 62 letters and digits; a zero or negative length gives
	 * an empty string.
	 */
	public static String getRandomString(int length){  
		  String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";  
		  Random random=new Random();  
		  StringBuffer sb=new StringBuffer();  
		  for(int i=0;i<length;i++){  
		   int number=random.nextInt(62);  
		   sb.append(str.charAt(number));  
		  }  
		  return sb.toString();  
		 } 
	/** 
	 * MD5 or SHA-1 加密，算法不可用时返回原字符串 
	 *  
	 * @param strSrc 
	 *            要加密的字符串 
	 * @param encodeType 
	 *            加密算法，可用值：MD5,SHA-1,SHA,SHA-256 
	 */  
	public String encode(String strSrc, String encodeType) {  
	    MessageDigest md = null;  
	    String strDes = strSrc;  
	  
	    // getBytes uses the platform default charset; an unknown algorithm leaves the input
	    // unchanged.
	    byte[] bt = strSrc.getBytes();  
	    try {  
	        if (encodeType == null || "".equals(encodeType)) {
	            encodeType = MD5;
	        }  
	        md = MessageDigest.getInstance(encodeType);  
	        md.update(bt);  
	        strDes = bytes2Hex(md.digest()); // to HexString  
	    } catch (NoSuchAlgorithmException e) {  
	    }  
	    return strDes;  
	}  
	
	/** 
	 * Byte[]数组变为字符串  
	 *  
	 * @param bts  
	 *            数据源 
	 */  
	public String bytes2Hex(byte[] bts) {  
	    String des = "";  
	    String tmp = null;  
	    for (int i = 0; i < bts.length; i++) {  
	        // Masking with 0xFF maps a signed byte to 0 to 255, and single digits get a leading
	        // zero: -1 becomes ff, 10 becomes 0a.
	        tmp = (Integer.toHexString(bts[i] & 0xFF));  
	        if (tmp.length() == 1) {  
	            des += "0";  
	        }  
	        des += tmp;  
	    }  
	    return des;  
	}  

}
