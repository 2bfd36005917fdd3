/*
 * Shows the login screen and checks the typed name and password through
 * UserDataServiceHelper.logins inside LoginRunnable. On success it opens PersonActivity with a
 * User and the name, password and returned id as extras. It then keeps or clears the remembered
 * values depending on the service's result code and the remember-me box. On failure it tests
 * connectivity and passes the outcome in a Message to loginHandler, which dismisses the progress
 * dialog and shows a toast. Remembered values go into the same preferences file PersenceService
 * uses, under different keys, and the password is encrypted with PersenceService.encrypt.
 */
package com.torterel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.User;
import com.torterel.firstactivity.PersonActivity;
import com.torterel.firstactivity.RegisterActivity;
import com.torterel.widget.UserDataServiceHelper;

public class LoginActivity extends Activity {
    private EditText view_userName;
    private EditText view_password;
    private CheckBox view_rememberMe;
    private Button view_loginSubmit;
    private Button view_loginRegister;
    private TextView view_fast;
    private ProgressDialog proDialog;
    private Context context;
    private String userName;
    private String password;
    /**
     * PersenceService opens a file with the same name, so both classes share one preferences file.
     */
    private final String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
    /**
     * Clearing writes an empty string under these keys rather than removing them.
     */
    private String SHARE_LOGIN_USERNAME = "MAP_LOGIN_USERNAME";
    private String SHARE_LOGIN_PASSWORD = "MAP_LOGIN_PASSWORD";
    private String from;
    UserDataServiceHelper UserDataService = new UserDataServiceHelper();//用户数据访问服务帮助类
    /**
     * Only ever set to true, when the result code parses to 1; nothing in this class sets it back
     * to false.
     */
    boolean StatusCode = false;//登录状态码，用于判断是否登陆成功//默认登录失败
    /**
     * Written by LoginRunnable from the active network state and read back from the message in
     * loginHandler; it decides whether a failure clears the remembered name and password.
     */
    private boolean isNetError;//是否是网络错误
    boolean flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_layout);
        // Kept so LoginRunnable can pass the activity to UserDataServiceHelper.logins.
        context = this;
        findViewById();
        initView(false);

    }

    @SuppressLint("NewApi")
    private void findViewById() {
    }

    /**
     * @param isRememberMe 是否选中记住我
     */
    private void initView(boolean isRememberMe) {

    }

    private View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
    /**
     * 登陆失败时使用的Handler
     */
    Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The flag arrives in the message's data bundle; a message without it reads as false
            // and is handled as a wrong name or password.
            isNetError = msg.getData().getBoolean("isNetError");
            // The dialog may never have been created, hence the null check.
            if (proDialog != null) {
                proDialog.dismiss();
            }

            if (isNetError) {
                Toast.makeText(LoginActivity.this,
                        "登陆失败:\n1.请检查您网络连接!",
                        Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(LoginActivity.this,
                        "登陆失败,请输入正确的用户名和密码!",
                        Toast.LENGTH_SHORT).show();
                // A rejected name or password wipes the remembered values, while a network failure
                // keeps them for the next attempt.
                clearSharePassword();
                clearShareName();
            }
        }
    };

    /**
     * Failures are reported through loginHandler, so the toast and dialog work run on the thread
     * that created the handler rather than wherever this runs.
     */
    class LoginRunnable implements Runnable {

        @Override
        public void run() {
            // These copies, not later edits to the boxes, are what go into the User and the extras
            // below.
            userName = view_userName.getText().toString();
            password = view_password.getText().toString();
            if ((userName != null) || (password != null)) {

                // On true, the helper's static LoginUid and results are read straight after, so
                // they hold whatever state the helper has once this call returns.
                boolean loginState = UserDataServiceHelper.logins(context, "login", userName, password, from);
                Log.i("TAG", "登录返回条件" + loginState);
                if (loginState) {
                    String LoginUerId = UserDataServiceHelper.LoginUid;
                    // 取得用户ID
                    // 同firstactivity.LoginActivity一样进入个人中心，它以"user"取得用户
                    Intent intent = new Intent(LoginActivity.this, PersonActivity.class);
                    // PersonActivity gets the User under "user" and the name, password and id
                    // again as separate strings.
                    Bundle bundle = new Bundle();
                    User user = new User();
                    user.setU_loginName(userName);
                    user.setU_password(password);
                    bundle.putSerializable("user", user);
                    bundle.putString("LOGIN_USERNAME", userName);
                    bundle.putString("LOGIN_PASSWORD", password);
                    bundle.putString("LOGIN_ID", LoginUerId);
                    intent.putExtras(bundle);
                    // The next screen starts before the result code is checked, so it opens
                    // whenever logins returned true, whatever results holds.
                    startActivity(intent);

                    // Integer.valueOf throws NumberFormatException for a null or non-numeric
                    // results; "1" gives 1 and sets StatusCode, while "0" leaves it as it was.
                    int resultCode = Integer.valueOf(UserDataServiceHelper.results);
                    Log.i("TAG", "登录后的返回码：" + resultCode);
                    if (resultCode == 1) {
                        StatusCode = true;
                    }
                    if (StatusCode) {
                        // 如果点击记住密码，则备份用户名和密码值
                        // 不记住仅当前次完成登陆，但不做保存
                        if (isRememberMe())
                            saveSharePreferences(true, true); // 保存用户名和密码
                        else
                            saveSharePreferences(true, false); // 保存用户名
                    } else {
                        // This branch does not recompute isNetError, so it still holds the value
                        // from the last failed run.
                        if (!isNetError) {
                            clearSharePassword();// 清空密码值
                            clearShareName();// 清空用户名值
                        }
                    }

                    // 不记住仅当前次完成登陆，但不做保存
                    if (!view_rememberMe.isChecked()) {
                        clearSharePassword();// 清空密码值
                        clearShareName();// 清空用户名值
                    }
                    // The success path dismisses the dialog here; on failure loginHandler does it.
                    if (proDialog != null) {
                        proDialog.dismiss();
                    }

                } else {
                    Log.i("TAG", "连接失败");
                    // 没有可用网络时是网络错误，不清除保存的用户名和密码
                    NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active; null or an
                    // unavailable network counts as a network error, anything else as a rejected
                    // login.
                    isNetError = info == null || !info.isAvailable();
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNetError", isNetError);
                    message.setData(bundle);
                    loginHandler.sendMessage(message);
                }
            }
        }
    }


    /**
     * 注册监听器 注册用户，跳到用户注册页面
     */
    private View.OnClickListener registerLstener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);
        }

    };

    /**
     * 选中记住我选项时给出提示
     */
    private CompoundButton.OnCheckedChangeListener rememberMeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Only a change to checked shows the hint; unchecking is silent.
            if (view_rememberMe.isChecked()) {

                Toast.makeText(LoginActivity.this,
                        "如果登录成功,以后账号和密码会自动输入!", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * 返回值是否为记住我状态，是为true，否为false
     *
     * @return 是否为记住我状态，是true，否false
     */
    private boolean isRememberMe() {
        // Read at save time, so the box's state when the login finishes decides what is kept.
        return view_rememberMe.isChecked();
    }


    /**
     * 保存用户信息
     *
     * @param isSaveUserName true保存用户名
     * @param isSavePwd      true 保存密码
     */
    private void saveSharePreferences(boolean isSaveUserName, boolean isSavePwd) {
        // 获取SharedPreferences对象
        SharedPreferences share;
        share = getSharedPreferences(SHARE_LOGIN_TAG, MODE_PRIVATE);

        if (isSaveUserName) {
            // 以键值对的方式状态获取好的用户名和密码
            Log.d(this.toString(), "saveUserName="
                    + view_userName.getText().toString());
            // Each value is committed on its own; the name is stored as typed.
            share.edit()
                    .putString(SHARE_LOGIN_USERNAME,
                            view_userName.getText().toString()).commit();
        }
        // After encrypt, API 23 and later store Base64 of the IV plus AES-GCM ciphertext, and
        // older systems store the text unchanged; PersenceService.decrypt reads either form.
        if (isSavePwd) {
            // 密码同PersenceService一样加密后保存
            share.edit()
                    .putString(SHARE_LOGIN_PASSWORD,
                            PersenceService.encrypt(view_password.getText().toString())).commit();
        }
    }

    /**
     * 清空密码值
     */
    private void clearSharePassword() {
        SharedPreferences share;
        share = getSharedPreferences(SHARE_LOGIN_TAG, MODE_PRIVATE);
        // Readers then see "" instead of their default value.
        share.edit().putString(SHARE_LOGIN_PASSWORD, "").commit();
    }

    /**
     * 清空用户名值
     */
    private void clearShareName() {
        SharedPreferences share;
        share = getSharedPreferences(SHARE_LOGIN_TAG, MODE_PRIVATE);
        share.edit().putString(SHARE_LOGIN_USERNAME, "").commit();
    }

}
