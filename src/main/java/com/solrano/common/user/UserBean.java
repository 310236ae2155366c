package com.solrano.common.user;

/**
 * <p>Description <br>用户信息类</p>
 */

public class UserBean {
   /** 用户id*/
   public static int userid = 0;
   /**昵称. */
   public static String nick = "";
   /** 帐号. */
   public static String lxt = "";
   /** 用户头像的URL. */
   public static String userface = "";
   /** 用户小头像的URL. */
   public static String userfacesmall = "";

}
