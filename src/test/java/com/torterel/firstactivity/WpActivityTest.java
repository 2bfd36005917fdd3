/*
 * Tests the home screen (WpActivity) under Robolectric against the local TestServer. They cover
 * the section tiles, the auto-turning banner, the personal button with and without a saved user,
 * and the release check that runs on start. Each test builds a fresh activity in openHome, so the
 * release dialog is always pending and must be awaited or dismissed. Background replies arrive
 * only while TestServer.idleUntil runs the main looper. Started activities are read from the
 * shadow queue, and each read consumes one intent.
 */
package com.torterel.firstactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.entity.User;
import com.torterel.secondlevelactivity.DishByList;
import com.torterel.secondlevelactivity.EnjoyBylist_gai;
import com.torterel.secondlevelactivity.GuideList;
import com.torterel.secondlevelactivity.NoteByList;
import com.torterel.secondlevelactivity.RestaurantByList;
import com.torterel.secondlevelactivity.SpecialityByList;
import com.torterel.secondlevelactivity.TouristAttractionByList;
import com.torterel.secondlevelactivity.TravelAgencyByList;
import com.torterel.test.Truivel;
import com.torterel.testsupport.TestServer;
import com.torterel.util.PersenceService;
import com.torterel.widget.CircleFlowIndicator;
import com.torterel.widget.ViewFlow;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WpActivityTest {
    private WpActivity home;

    @Before
    public void openHome() {
        TestServer.start();
        // setup() runs create, start, resume and visible, so the release check has already begun
        // when a test starts.
        home = Robolectric.buildActivity(WpActivity.class).setup().get();
    }

    /** The release dialog WpActivity shows on start (the seed release 2 is newer than versionCode 1). */
    private AlertDialog updateDialog() {
        // The release check replies on another thread, so the dialog appears only after the main
        // looper has been idled.
        TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Sends a raw down/up pair through dispatchTouchEvent, so the view's own touch handling runs;
     * performClick would call only its click listener.
     */
    static void tap(View tile) {
        // Both events hit (5, 5), inside the view. The up event comes 50 ms after the down, which
        // makes it a short press.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void eachTileOpensItsSection() {
        int width = home.getResources().getDisplayMetrics().widthPixels;
        View tourist = home.findViewById(R.id.tourist_btn);
        // Sizes come from the screen width and are truncated at each division. With a width of
        // 1008 the tile is 414 - 8 = 406 px wide and the weather tile is 396 / 2 = 198 px high.
        assertEquals(width * 414 / 1008 - 8, tourist.getWidth());
        assertEquals(width * 396 / 1008 / 2, home.findViewById(R.id.weather_btn).getHeight());
        Object[][] tiles = {{R.id.tourist_btn, TouristAttractionByList.class}, {R.id.rest_btn, RestaurantByList.class},
                {R.id.enjoy_btn, EnjoyBylist_gai.class}, {R.id.guide_btn, GuideList.class},
                {R.id.traffic_btn, Truivel.class}, {R.id.travelagency_btn, TravelAgencyByList.class},
                {R.id.speciality_btn, SpecialityByList.class}, {R.id.dish_btn, DishByList.class},
                {R.id.note_btn, NoteByList.class}};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the start
        // caused by its own tile.
        for (Object[] tile : tiles) {
            tap(home.findViewById((Integer) tile[0]));
            assertEquals(((Class<?>) tile[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        tap(home.findViewById(R.id.weather_btn));
        // The weather tile starts nothing and only shows a toast.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("数据库正在维护！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerTurnsThroughItsThreePicturesWithADotEach() {
        ViewFlow banner = home.findViewById(R.id.viewflow);
        CircleFlowIndicator dots = home.findViewById(R.id.viewflowindic);
        // The fourth entry repeats the first, so the loop also checks that the banner wraps from
        // the third picture back to the first.
        int[] pictures = {R.drawable.wp_banner1, R.drawable.wp_banner2, R.drawable.wp_banner3, R.drawable.wp_banner1};
        assertEquals(3, dots.getDotCount());
        for (int turn = 0; turn < pictures.length; turn++) {
            ImageView shown = (ImageView) banner.getSelectedView();
            assertEquals(pictures[turn], shadowOf(shown.getDrawable()).getCreatedFromResId());
            // The active dot follows the picture index modulo 3: 0, 1, 2, then 0 again.
            assertEquals(turn % 3, dots.getActiveDot());
            // Moves the paused main-looper clock ahead 4.5 s so that the banner's scheduled turn
            // runs before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        }
        home.findViewById(R.id.guanggao_id).performClick();
        assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalOpensLoginOrTheSavedUsersCentre() {
        // With no saved user, the button opens the login screen.
        home.findViewById(R.id.user_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        User saved = new User();
        saved.setU_loginName("fushun01");
        saved.setU_password("123456");
        // Once a user is saved through PersenceService, the same button opens the user's centre
        // instead.
        new PersenceService(home).Save(saved);
        home.findViewById(R.id.user_login).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, next).setup().get();
        TextView nickname = person.findViewById(R.id.person_nickname);
        // The nickname is fetched from the server, so the test waits for it rather than asserting
        // at once.
        TestServer.idleUntil(() -> "抚顺游客".equals(nickname.getText().toString()));
    }

    @Test
    public void newerReleaseIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        AlertDialog dialog = updateDialog();
        assertEquals("发现新版本：2.0", shadowOf(dialog).getTitle().toString());
        assertEquals("新增旅游线路和抚顺新闻，修复已知问题。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so the following getNextStartedActivity can still read
        // and consume it.
        TestServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The downloaded file must be the same size as the stub the server serves; the next
        // assertion rules out two empty files passing.
        assertEquals(new File("stubs/server/data/www/download/cjy.apk").length(), apk.length());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void onlyANewerReleaseShowsAndABadReplyNeverCrashes() {
        AlertDialog startup = updateDialog();
        startup.dismiss();
        // taskFinish is fed replies directly. A release number that is not above the installed one
        // must not open a dialog.
        home.taskFinish("{\"c_v_no\":\"1\",\"C_V_name\":\"1.0\",\"C_V_content\":\"当前版本\"}");
        home.taskFinish(""); // an empty reply parses to no release
        // assertSame shows that neither reply replaced the startup dialog with a new one.
        assertSame(startup, ShadowAlertDialog.getLatestAlertDialog());
        home.taskFinish("{not json");
        assertEquals("数据解析失败！", ShadowToast.getTextOfLatestToast());

        // The string TestServer.start() returns is used as the address prefix, so the download
        // hits the test server at a file it lacks.
        home.taskFinish("{\"c_v_no\":\"3\",\"C_V_name\":\"3.0\",\"C_V_address\":\""
                + TestServer.start() + "download/missing.apk\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download ends with the failure toast and hands nothing to the installer.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
