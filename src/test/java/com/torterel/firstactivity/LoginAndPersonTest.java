/*
 * Exercises the older login screen, registration, and the PersonActivity centre against
 * TestServer. fill types values into fields by id, in order, and click resets ShadowToast, presses
 * a button and waits for an exact toast, so each step is answered before the next begins. A
 * successful login finishes LoginActivity and starts PersonActivity with the User in the "user"
 * extra. The centre checks the name and password it is given, and returns to LoginActivity when
 * the server refuses them. Saved logins are read through PersenceService and the logged-in fields
 * through UILApplication.
 */
package com.torterel.firstactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvanor.cjy.ActivityMyTravelogue;
import com.dalvanor.cjy.MyCommentary;
import com.dalvanor.cjy.PasswordChangeActivity;
import com.torterel.cjy.R;
import com.torterel.entity.User;
import com.torterel.secondlevelactivity.ComplainList;
import com.torterel.testsupport.TestServer;
import com.torterel.thirdlevelactivity.PoiActivity;
import com.torterel.util.PersenceService;
import com.torterel.util.UILApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndPersonTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    private static void fill(Activity a, int[] ids, String... values) {
        // Pairs ids[i] with values[i], so values needs at least as many entries as ids; extra
        // entries are ignored, which lets a registration case carry its expected toast as a fifth
        // value.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static void click(Activity a, int id, String toast) {
        // The reset stops a toast with the same text from a previous step from ending the wait
        // before this press is answered.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        TestServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Login name then password, the order in which logIn passes them to fill.
     */
    private static final int[] LOGIN = {R.id.login_name, R.id.password};
    /**
     * Login name, password, confirmation and identification, which the rule checks treat as the
     * nickname, in the order fill receives them.
     */
    private static final int[] FORM = {R.id.u_loginName, R.id.u_password, R.id.confirm_password, R.id.u_identification};

    /** Logs in on the older login screen; returns the intent of the screen it opened. */
    private static Intent logIn(LoginActivity login, String name, String pwd) {
        fill(login, LOGIN, name, pwd);
        login.findViewById(R.id.loginbtn).performClick();
        // The login screen finishes only once the reply is handled, and the screen it started is
        // then read from its shadow.
        TestServer.idleUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void registeredUserCanLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registerbtn).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        fill(register, FORM, "newvisitor", "pass777", "pass777", "七号游客");
        click(register, R.id.btn_register, "注册成功");
        // A successful registration finishes the screen, and the intent it started builds the
        // login screen below.
        assertTrue(register.isFinishing());

        Intent next = shadowOf(register).getNextStartedActivity();
        Intent person = logIn(Robolectric.buildActivity(LoginActivity.class, next).setup().get(),
                "newvisitor", "pass777");
        // The identification typed at registration comes back in the User that login hands to the
        // centre.
        assertEquals("七号游客", ((User) person.getSerializableExtra("user")).getU_identification());
    }

    @Test
    public void registrationChecksItsRulesInOrder() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each case holds the four fields and the expected toast; a case reaches a rule only when
        // every earlier rule passes, so "abc" with valid passwords gets the length toast and not
        // the Chinese-character one.
        String[][] cases = {
                {"", "", "", "", "用户名不能为空"},
                {"abcdef", "", "", "", "密码不能为空"},
                {"抚顺abcdef", "123456", "123456", "昵称", "用户名不能含有中文"},
                {"abc", "123456", "123456", "昵称", "用户名长度在6-20之间"},
                {"abcdef", "12345", "12345", "昵称", "密码长度不小于6位"},
                {"abcdef", "123456", "", "昵称", "确认密码不能为空"},
                {"abcdef", "123456", "654321", "昵称", "两次输入的密码不一致"},
                {"abcdef", "123456", "123456", "", "昵称不能为空"},
                {"fushun01", "123456", "123456", "重名", "注册失败"}}; // the name is taken
        // The same screen is reused, and each case overwrites every field.
        for (String[] c : cases) {
            fill(register, FORM, c);
            click(register, R.id.btn_register, c[4]);
        }
        register.findViewById(R.id.btn_resetting).performClick();
        assertEquals("", ((EditText) register.findViewById(R.id.u_loginName)).getText().toString());
    }

    @Test
    public void loginKeepsTheUserAndOpensThePersonalCentre() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The name is accepted with spaces around it, and the application then stores it as
        // "fushun01".
        Intent next = logIn(login, " fushun01 ", "123456");
        UILApplication app = (UILApplication) login.getApplication();
        assertEquals("1", app.getU_id());
        assertEquals("fushun01", app.getU_name());
        assertEquals("抚顺游客", app.getU_identification());
        assertEquals(PersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((User) next.getSerializableExtra("user")).getU_id());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.login_name);
        name.requestFocus();
        name.setText("typo");
        // name_btn empties the name that was typed.
        login.findViewById(R.id.name_btn).performClick();
        assertEquals("", name.getText().toString());

        click(login, R.id.loginbtn, "用户名不能为空");
        // A password of a single space counts as empty.
        fill(login, LOGIN, "fushun01", " ");
        click(login, R.id.loginbtn, "密码不能为空");
        fill(login, LOGIN, "fushun01", "wrong99");
        click(login, R.id.loginbtn, "用户名或密码不正确");
        // A refused login neither starts a screen nor finishes the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** Opens the personal centre as the tile home does for a saved login: name and password only. */
    private static PersonActivity personalCentre(String name, String pwd) {
        User user = new User();
        user.setU_loginName(name);
        user.setU_password(pwd);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class).putExtra("user", user);
        return Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
    }

    @Test
    public void personalCentreShowsTheUserOpensItsPagesAndLogsOut() {
        PersonActivity person = personalCentre("fushun01", "123456");
        // The test waits for include_layout to turn INVISIBLE, and after that the nickname and
        // points from the server are shown.
        TestServer.idleUntil(() -> person.findViewById(R.id.include_layout).getVisibility() == View.INVISIBLE);
        assertEquals("抚顺游客", ((TextView) person.findViewById(R.id.person_nickname)).getText().toString());
        assertEquals("积分：120", ((TextView) person.findViewById(R.id.person_worth)).getText().toString());
        // The centre saved the login it was given.
        PersenceService saved = new PersenceService(person);
        assertEquals("fushun01", saved.get().getU_loginName());
        assertEquals("1", ((UILApplication) person.getApplication()).getU_id()); // read by the complaint screens

        Object[][] pages = {{R.id.change_password, PasswordChangeActivity.class},
                {R.id.btn_my_travelogue, ActivityMyTravelogue.class}, {R.id.btn_my_comment, MyCommentary.class},
                {R.id.btn_my_poi, PoiActivity.class}, {R.id.btn_complain, ComplainList.class}};
        // Every page gets u_id "1" in its intent except the complaint list, which gets no extra.
        for (Object[] page : pages) {
            person.findViewById((Integer) page[0]).performClick();
            Intent next = shadowOf(person).getNextStartedActivity();
            assertEquals(((Class<?>) page[1]).getName(), next.getComponent().getClassName());
            assertEquals(page[1] == ComplainList.class ? null : "1", next.getStringExtra("u_id"));
        }

        // Logging off starts LoginActivity, finishes the centre, and overwrites the saved login
        // name with a single space.
        person.findViewById(R.id.logoff_but).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
        assertTrue(person.isFinishing());
        assertEquals(" ", saved.get().getU_loginName());
    }

    @Test
    public void personalCentreWithAStaleLoginReturnsToLogin() {
        PersonActivity person = personalCentre("fushun01", "oldpass");
        // A refused saved password finishes the centre, shows the wrong-credentials toast and
        // starts LoginActivity.
        TestServer.idleUntil(person::isFinishing);
        assertEquals("用户名或密码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
    }
}
