/*
 * Holds fixed values for group features: action name strings for inviting, applying to join,
 * renaming and changing the announcement, plus numeric limits on groups and members.
 */
package com.solrano.message.group.contants;

public class Contants {

	
	public static class GroupAction{
		/**
		 * Each action string has the com.solrano.group prefix and the .action suffix.
		 */
		public static final String InviteJoinGroupAction = "com.solrano.group.invitejoingroup.action";
		public static final String ApplyJoinGrupAction = "com.solrano.group.applyjoingroup.action";
		
		
		public static final String ModifyGroupNameAction = "com.solrano.group.modifyGroupName.action";
		public static final String ModifyGropAnnouncement = "com.solrano.group.modify.announcement.action";
		 
	}
	
	
	public static class GroupNumers{
		/**
		 * 最多可创建群数量
		 */
		public static final int MaxGroupNum = 10;
		/**
		 * 用户最大数最多可加入群数量
		 */
		public static final int MaxGroupRequestNum = 25;
		/**
		 * 群的最大名字长度
		 */
		public static final int MaxGrouNameLength = 10;
		/**
		 * 最大群用户数
		 */
		public static final int MaxGroupMember = 100;
	}
}
