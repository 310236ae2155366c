package com.solrano.login.utils;

/**
 * 登录模块的首选项，与com.solrano.common.utils.UPreference读写同一份数据
 */
public class UPreference extends com.solrano.common.utils.UPreference {
}
