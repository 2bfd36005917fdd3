package com.torterel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torterel.entity.User;

/**
 * 用户持久层服务
 */
public class PersenceService {
    //进行sharepreference的持久化
    private Context context;

    private final String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
    private final String UID = "uid";
    private final String POINT = "uextra1";
    private final String LOGINNAME = "uloginname";
    private final String PASSWORD = "upassword";
    private final String NICKNAME = "uidentification";

    public PersenceService(Context context) {
        this.context = context;
    }

    public void Save(User user) {
        SharedPreferences preference =context.getSharedPreferences(SHARE_LOGIN_TAG, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preference.edit();
        editor.putString(LOGINNAME, user.getU_loginName());
        editor.putString(PASSWORD, user.getU_password());


        editor.commit();
    }

    public User get() {
        User user = new User();
        SharedPreferences preference = context.getSharedPreferences(SHARE_LOGIN_TAG, Context.MODE_APPEND);

        user.setU_loginName(preference.getString(LOGINNAME, " "));
        user.setU_password(preference.getString(PASSWORD, " "));

        return user;
    }

    public void delete(){
        SharedPreferences preference =context.getSharedPreferences(SHARE_LOGIN_TAG, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preference.edit();
        editor.putString(LOGINNAME, " ");
        editor.putString(PASSWORD, " ");
        editor.commit();
    }
}
