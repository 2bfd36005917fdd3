/*
 * Logs a user in through the GetUsersMessageForApp web method and leaves the outcome in two static
 * fields. Other code reads those fields afterwards. Every call overwrites them, so they always
 * describe the latest attempt only.
 */
package com.torterel.widget;

import android.content.Context;

import com.torterel.entity.User;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户数据访问服务帮助类
 */
public class UserDataServiceHelper {
	/**
	 * 登录成功的用户ID
	 */
	public static String LoginUid;
	/**
	 * 登录返回码："1"成功，"0"失败
	 */
	public static String results;

	public UserDataServiceHelper() {
	}

	/**
	 * 登录：以用户名和密码调用GetUsersMessageForApp。成功返回true并留下用户ID，
	 * 否则（用户名或密码不正确、无应答）返回false。必须在后台线程调用。
	 */
	public static boolean logins(Context context, String action, String userName, String password, String from) {
		Map<String, Object> rpc = new HashMap<String, Object>();
		rpc.put("loginName", userName);
		rpc.put("loginPwd", password);
		String result = new WebServiceHelper().connWebService(
				WebServiceMethodName.GetUsersMessageForApp.toString(), rpc);
		// Both fields are reset before parsing, so a failed attempt never leaves the previous
		// user's id in place.
		LoginUid = null;
		results = "0";
		try {
			// Any RuntimeException while parsing the reply or reading the id counts as a failed
			// login. Only a full success sets the id and "1".
			User user = new JSONHelper().parseJSONToUser(result);
			LoginUid = user.getU_id();
			results = "1";
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
