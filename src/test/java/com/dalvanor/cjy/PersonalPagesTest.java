/*
 * Runs several personal screens in Robolectric against the local TestServer. It covers the paged
 * comment list, the password change form with its checks and server outcomes, two static pages,
 * and the zoomable image viewer. Screens are started with the same intent extras their callers
 * pass. Some steps call the web service directly through WebServiceHelper to create a user, log
 * in, and confirm the server-side effect of a change.
 */
package com.dalvanor.cjy;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.testsupport.TestServer;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    /** Starts a screen as PersonActivity.onClick does: the user's u_id as the extra "u_id". */
    private static <T extends Activity> T start(Class<T> screen, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
        // setup() runs create, start and resume, so any request made on start is already in
        // flight.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void myCommentsLoadPageByPage() {
        MyCommentary screen = start(MyCommentary.class, "u_id", "1");
        XListView list = screen.findViewById(R.id.mlistView);
        TestServer.idleUntil(() -> screen.findViewById(R.id.pg_frame).getVisibility() == View.INVISIBLE);
        ListAdapter rows = list.getAdapter();
        assertEquals(1 + 6 + 1, rows.getCount()); // header, a page of 6, footer
        View newest = rows.getView(1, null, list);
        assertEquals("2015-09-24 12:40:00", text(newest, R.id.t_time));
        assertEquals("水库鱼很鲜，环境也好。", text(newest, R.id.t_intr));

        // The last position is the footer; clicking it loads the next page of comments.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1 + 8 + 1);
        // Position 8 is the last of the 8 comments: data rows are 1 to 8 once the header is
        // counted.
        assertEquals("宾馆很干净，早餐种类多。", text(rows.getView(8, null, list), R.id.t_intr));
        assertEquals(View.GONE, rows.getView(9, null, list).getVisibility()); // last page: no more
    }

    private static String call(String method, String... keysAndValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Arguments come as key, value pairs. An odd count reads past the end of the array and
        // throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Goes through the app's own helper, so it uses the current appURL and returns null when
        // there is no reply.
        return new WebServiceHelper().connWebService(method, params);
    }

    private static String login(String name, String pwd) {
        // Returns the raw reply text. The test reads u_id from it, and a failed match comes back
        // as an empty ds array.
        return call("GetUsersMessageForApp", "loginName", name, "loginPwd", pwd);
    }

    private static void fill(Activity a, String oldPwd, String pwd, String newPwd) {
        ((EditText) a.findViewById(R.id.text_old_pwd)).setText(oldPwd);
        ((EditText) a.findViewById(R.id.text_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.text_new_pwd)).setText(newPwd);
    }

    private static void commit(Activity a, String toast) {
        // Resetting first stops an earlier identical toast, such as the previous case's, from
        // ending the wait at once.
        ShadowToast.reset();
        a.findViewById(R.id.btn_commit).performClick();
        TestServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordThenChangesIt() {
        // Creates a fresh account, so the test does not depend on a prior password state.
        assertEquals("true", call("CreateNewUserFromApp", "userMessageJson",
                "{\"u_loginName\":\"s8password\",\"u_password\":\"oldpass1\",\"u_identification\":\"改密码的游客\"}"));
        // Pulls the u_id value out of the login JSON; for example, a reply containing "u_id":"42"
        // gives 42. With no match, the whole reply is left unchanged.
        String uId = login("s8password", "oldpass1").replaceAll(".*\"u_id\":\"([^\"]+)\".*", "$1");
        PasswordChangeActivity screen = start(PasswordChangeActivity.class, "u_id", uId);
        assertEquals("修改密码", text(screen.getWindow().getDecorView(), R.id.head_text));

        EditText old = screen.findViewById(R.id.text_old_pwd);
        View clear = screen.findViewById(R.id.btn_old_pwd);
        // The clear button stays hidden until the old-password field has focus.
        assertEquals(View.GONE, clear.getVisibility());
        old.requestFocus();
        assertEquals(View.VISIBLE, clear.getVisibility());
        old.setText("typo");
        clear.performClick();
        assertEquals("", old.getText().toString());

        // A wrong old password is refused with 修改失败; the same form is then sent again with the
        // right one.
        fill(screen, "wrongpw1", "newpass1", "newpass1");
        commit(screen, "修改失败");
        fill(screen, "oldpass1", "newpass1", "newpass1");
        commit(screen, "修改成功");
        // Logging in with the new password returns the same id. The old password now matches no
        // user.
        assertTrue(login("s8password", "newpass1").contains(uId));
        assertEquals("{\"ds\":[]}", login("s8password", "oldpass1"));
    }

    @Test
    public void passwordFormChecksItsFieldsAndReportsNoReply() {
        PasswordChangeActivity screen = start(PasswordChangeActivity.class, "u_id", "3");
        // Each row is old password, new password, confirmation, expected toast. Each row breaks
        // one rule; "abc12" has 5 characters, one fewer than the minimum of 6.
        String[][] cases = {
                {"", "abcdefg", "abcdefg", "原始密码不能为空"},
                {"abcdef", "", "", "新密码不能为空"},
                {"abcdef", "abc12", "abc12", "新密码不能小于6位"},
                {"abcdef", "abcdefg", "", "新密码确认不能为空"},
                {"abcdef", "abcdefg", "abcdefh", "两次输入的新密码不一致"}};
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2]);
            commit(screen, c[3]);
        }
        // Only text_pwd is checked after the reset.
        screen.findViewById(R.id.btn_resetting).performClick();
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.text_pwd));

        WebServiceHelper.appURL = "http://127.0.0.1:1/"; // nothing listens: no reply
        // The input passes every local check, so the outcome depends only on the server. No reply
        // gives the same toast as a refused change.
        fill(screen, "abcdef", "abcdefg", "abcdefg");
        commit(screen, "修改失败");
    }

    @Test
    public void staticPagesShowTheirLayouts() throws Exception {
        Activity full = Robolectric.buildActivity(FullInformationActivity.class).setup().get();
        Activity guide = Robolectric.buildActivity(GuideListActivity.class).setup().get();
        for (Object[] page : new Object[][] {{full, "详细资料"}, {guide, "导游列表"}}) {
            Activity a = (Activity) page[0];
            ViewGroup content = a.findViewById(android.R.id.content);
            // The page title is read from the first child of the first view in the content frame.
            assertEquals(page[1], ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText());
            // Checks that each activity reports it has created its options menu.
            assertTrue(a.onCreateOptionsMenu(new RoboMenu(a)));
        }
    }

    private static MotionEvent touch(int action, float... xs) {
        // Builds one event with a finger pointer per x value. Pointer i has id i, and all pointers
        // are at y 235. The remaining fields are time 0, no meta state or buttons, precision 1 and
        // no flags.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 235;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] matrix(ZoomImageView view) {
        // The nine matrix values; MSCALE_X is the horizontal scale and MTRANS_X is the horizontal
        // offset.
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void imageViewerShowsTheServerPictureAndZoomsAndPans() {
        ImageDetailsActivity screen = start(ImageDetailsActivity.class, "image_path",
                WebServiceHelper.appURL + "Image/Photo/1.jpg");
        ZoomImageView view = screen.findViewById(R.id.zoom_image_view);
        TestServer.idleUntil(() -> view.getDrawable() != null);
        // The server's image is 160 by 120 pixels.
        assertEquals(160, view.getDrawable().getIntrinsicWidth());
        assertEquals(120, view.getDrawable().getIntrinsicHeight());
        float fit = matrix(view)[Matrix.MSCALE_X];
        // The starting scale fits the 160-pixel width to the view's width.
        assertEquals(view.getWidth() / 160f, fit, 0.01f);

        // Pointer index 1 shifted into the action bits, so POINTER_DOWN | second reports the
        // second finger landing.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20));
        // The two fingers start 280 px apart, at 20 and 300. The moves spread them to 360 and then
        // 520 px, nearly doubling the distance.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 20, 300));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -20, 340));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -100, 420));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, -100, 420));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -100));
        float zoomed = matrix(view)[Matrix.MSCALE_X];
        assertTrue(zoomed > fit * 1.3f);

        float left = matrix(view)[Matrix.MTRANS_X];
        // A one-finger drag of 40 px to the right should move the image by the same 40 px.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 140));
        assertEquals(left + 40, matrix(view)[Matrix.MTRANS_X], 0.5f);
    }
}
