/*
 * Builds a JSON check string from a token. The token, a random number and a random string of that
 * length are sorted, joined and hashed with MD5, and all four values go into one row under "rows".
 * encode and bytes2Hex turn the digest into lowercase hex.
 */
package com.solrano.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Encryption {
   public String doEncryption(String toke) {
      // This default is returned unchanged if any step throws.
      String check = "solrano.com.check";
      try {

         // num lies between -9 and 89; for zero or less, getRandomString returns no characters.
         int num = (int) (Math.random() * 99 - 9);

         List<String> tem = new ArrayList<String>(3) {
            private static final long serialVersionUID = 2621444383666420433L;

            @Override
            public String toString() {
               // The joined text is the three elements in sorted order, and it is what gets
               // hashed.
               return get(0) + get(1) + get(2);
            }
         };
         tem.add(toke);
         tem.add(num + "");
         tem.add(getRandomString(num));
         // Sorting uses String order, so the token need not stay first: token "t" with num 5 puts
         // "5" ahead of "t". The "toke", "num" and "str" fields below hold whatever sorted into
         // positions 0, 1 and 2.
         Collections.sort(tem);

         String temStr = encode(tem.toString(), MD5);

         JSONObject jsonObj = new JSONObject();
         JSONArray jsonArr = new JSONArray();
         JSONObject jsonObjArr = new JSONObject();
         jsonObjArr.put("temStr", temStr);
         jsonObjArr.put("toke", tem.get(0));
         jsonObjArr.put("num", tem.get(1));
         jsonObjArr.put("str", tem.get(2));
         jsonArr.put(jsonObjArr);
         jsonObj.put("rows", jsonArr);
         check = jsonObj.toString();
         System.out.println("-doEncryption--check--" + check);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return check;
   }
   public final static String TOKEN = "YOUR_TOKEN";
   public final static String DEFAULT = "solrano.com.check";
   public final static String MD5 = "MD5";

   public static String getRandomString(int length) { // length表示生成字符串的长度
      String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
      Random random = new Random();
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < length; i++) {
         int number = random.nextInt(base.length());
         sb.append(base.charAt(number));
      }
      return sb.toString();
   }

   /**
    * 加密
    * 
    * @param strSrc
    * @param encodeType
    * @return
    */
   public String encode(String strSrc, String encodeType) {
      String strDes = strSrc;
      byte[] bt = strSrc.getBytes();
      try {
         // A null or empty type falls back to MD5; an unknown algorithm name returns strSrc
         // unhashed.
         if (encodeType == null || "".equals(encodeType)) {
            encodeType = MD5;
         }
         MessageDigest md = MessageDigest.getInstance(encodeType);
         md.update(bt);
         strDes = bytes2Hex(md.digest()); // to HexString
      } catch (NoSuchAlgorithmException e) {
         return strSrc;
      }
      return strDes;
   }

   public String bytes2Hex(byte[] bts) {
      String des = "";
      String tmp = null;
      for (int i = 0; i < bts.length; i++) {
         // & 0xFF maps a signed byte to 0-255, so -1 becomes 255, or "ff". One-digit values get a
         // leading zero, so 10 gives "0a", and a 16-byte MD5 digest gives 32 characters.
         tmp = (Integer.toHexString(bts[i] & 0xFF));
         if (tmp.length() == 1) {
            des += "0";
         }
         des += tmp;
      }
      return des;
   }
}
