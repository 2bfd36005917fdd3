/*
 * Drives the tab-home LoginActivity and the PersonalActivity centre under Robolectric against the
 * local TestServer, which is started before every test. Each login goes through logIn, which types
 * into the shared name and password fields, presses a button and waits for an exact toast, so
 * later assertions only run once the reply has been handled. Saved logins are written and read
 * through PersenceService, and the logged-in id is read from UILApplication. Two tests route
 * AsyncTask work through a PausedExecutorService so that replies arrive while the centre is
 * stopped.
 */
package com.torterel.cjy.main.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalvanor.cjy.ActivityMyTravelogue;
import com.dalvanor.cjy.MyCommentary;
import com.dalvanor.cjy.PasswordChangeActivity;
import com.torterel.cjy.R;
import com.torterel.entity.User;
import com.torterel.firstactivity.RegisterActivity;
import com.torterel.secondlevelactivity.ComplainList;
import com.torterel.testsupport.Screens;
import com.torterel.testsupport.TestServer;
import com.torterel.util.PersenceService;
import com.torterel.util.UILApplication;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    private static void logIn(Activity a, String name, String pwd, int button, String toast) {
        ((EditText) a.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_user_password)).setText(pwd);
        // Resetting first matters: a toast with the same text left by an earlier attempt would
        // otherwise end the wait at once, before this press has been answered.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        TestServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tabHomeLoginSavesTheUserAndOffersRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "fushun01", "123456", R.id.btn_login, "登陆成功");
        PersenceService saved = new PersenceService(login);
        // Both the typed name and the typed password are what PersenceService now returns, so a
        // successful login stores the pair.
        assertEquals("fushun01", saved.get().getU_loginName());
        assertEquals("123456", saved.get().getU_password());

        login.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabHomeLoginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A name of a single space is treated as empty, and each refusal has its own toast.
        logIn(login, " ", "123456", R.id.btn_login, "用户名不能为空");
        logIn(login, "fushun01", "", R.id.btn_login, "密码不能为空");
        logIn(login, "fushun01", "wrong99", R.id.btn_login, "登陆失败");
        // None of the refused attempts stored its typed name, including the last one with a real
        // name and a wrong password, so the saved login name is still a single space.
        assertEquals(" ", new PersenceService(login).get().getU_loginName());
    }

    /**
     * Returns the first view anywhere in the window whose text contains title, ignoring case, or
     * null when no view shows it; the tests use a null result to prove that a logged-in button is
     * absent.
     */
    private static View button(Activity a, String title) {
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void personalCentreShowsTheLoginFormUntilLoggedInThenItsButtons() {
        // a rotation keeps one page in the centre, logged in or not
        PersonalActivity personal = Screens.recreated(
                Robolectric.buildActivity(PersonalActivity.class).setup(), R.id.fragment_content);
        // The test waits for the login form's name field before checking that no logged-in button
        // shows yet.
        TestServer.idleUntil(() -> personal.findViewById(R.id.et_user_name) != null);
        assertNull(button(personal, "修改密码"));
        logIn(personal, "fushun01", "123456", R.id.btn_login, "登陆成功");
        UILApplication app = (UILApplication) personal.getApplication();
        // The application's u_id becomes "1" once the login reply is handled, and the buttons
        // below put that value in their intents.
        TestServer.idleUntil(() -> "1".equals(app.getU_id()));
        // findViewById returns null, so the form has been removed from the hierarchy and not
        // merely hidden.
        assertNull(personal.findViewById(R.id.et_user_name));

        Object[][] pages = {{"修改密码", PasswordChangeActivity.class}, {"我的游记", ActivityMyTravelogue.class},
                {"我的评论", MyCommentary.class}, {"我的投诉", ComplainList.class}};
        // getNextStartedActivity consumes the intent it returns, so each iteration sees only the
        // screen its own press started, with u_id "1".
        for (Object[] page : pages) {
            button(personal, (String) page[0]).performClick();
            Intent next = shadowOf(personal).getNextStartedActivity();
            assertEquals(((Class<?>) page[1]).getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("u_id"));
        }

        // A fresh centre built after the login reaches the logged-in buttons without any typing,
        // so it reuses the saved login when it starts.
        PersonalActivity again = Screens.recreated(
                Robolectric.buildActivity(PersonalActivity.class).setup(), R.id.fragment_content);
        TestServer.idleUntil(() -> button(again, "我的投诉") != null);
        assertNull(again.findViewById(R.id.et_user_name));
    }

    @Test
    public void aStaleSavedLoginBringsBackTheLoginForm() {
        // The saved password here is one the server refuses, so the centre must fall back to the
        // login form and show none of the logged-in buttons.
        User stale = new User();
        stale.setU_loginName("fushun01");
        stale.setU_password("oldpass");
        new PersenceService(RuntimeEnvironment.getApplication()).Save(stale);
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TestServer.idleUntil(() -> personal.findViewById(R.id.et_user_name) != null);
        assertNull(button(personal, "我的投诉"));
    }

    /**
     * Stops the activity, lets every held background task finish, and then runs the main-looper
     * work they posted before the activity restarts, so each reply lands while the screen is not
     * visible.
     */
    private static void answerInTheBackground(ActivityController<?> c, PausedExecutorService background) {
        c.pause().stop();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        c.restart().resume();
    }

    @Test
    public void repliesThatComeWhileTheCentreIsInTheBackgroundShowOnReturn() {
        PausedExecutorService background = new PausedExecutorService();
        // From here on, AsyncTask background work queues on this executor and runs only when
        // runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(background);
        User stale = new User();
        stale.setU_loginName("fushun01");
        stale.setU_password("oldpass");
        new PersenceService(RuntimeEnvironment.getApplication()).Save(stale);
        ActivityController<PersonalActivity> c = Robolectric.buildActivity(PersonalActivity.class).setup();
        PersonalActivity personal = c.get();
        // First round: the stale saved login is answered while the centre is stopped, and the
        // login form must still be there for the typing below.
        answerInTheBackground(c, background);
        ((EditText) personal.findViewById(R.id.et_user_name)).setText("fushun01");
        ((EditText) personal.findViewById(R.id.et_user_password)).setText("123456");
        personal.findViewById(R.id.btn_login).performClick();
        // Second round: the successful login reply arrives while the centre is stopped; on return
        // the form is gone and fragment_content holds exactly one child.
        answerInTheBackground(c, background);
        assertNull(personal.findViewById(R.id.et_user_name));
        assertEquals(1, ((ViewGroup) personal.findViewById(R.id.fragment_content)).getChildCount());
    }
}
