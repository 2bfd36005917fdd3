/*
 * Drives the launchers Main1Activity and MainActivity against TestServer and follows each tap into
 * the activity it starts. The static helpers chain together. home() builds the launcher and waits
 * through banner() for the home tab's view flow. tab() clicks a tab button on it and idles the
 * main looper so the fragment swap runs. next() turns the last started intent into a set-up
 * activity. Timed behaviour, such as the turning banner and the double-back exit, is driven by
 * idling the main looper for set durations or by sleeping on the wall clock.
 */
package com.torterel.cjy.main;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.index.viewflow.CircleFlowIndicator;
import com.torterel.cjy.main.index.viewflow.ViewFlow;
import com.torterel.cjy.main.personal.LoginActivity;
import com.torterel.cjy.main.personal.LoginFragment;
import com.torterel.cjy.main.recommend.RecommendDetailActivity;
import com.torterel.cjy.main.tourismbar.TourismbarDetailActivity;
import com.torterel.firstactivity.WpActivity;
import com.torterel.testsupport.Screens;
import com.torterel.testsupport.TestServer;
import com.torterel.thirdlevelactivity.PoiActivity;
import com.torterel.thirdlevelactivity.TravelAgencyTest;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Expected background colours of the selected and unselected tab buttons, compared as ARGB
     * ints by colour().
     */
    private static final int SELECTED = 0xFF188EFF;
    private static final int OTHER = 0xFF66C0FF;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Casts the background to ColorDrawable, so it throws ClassCastException if a view's
     * background is anything but a plain colour.
     */
    static int colour(Activity a, int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    /** A finger down and up, as CustomButton reports its clicks. */
    static void tap(View v) {
        // Down time and event time are 0, the point (1, 1) lies inside the view, and there are no
        // meta keys. ACTION_UP follows ACTION_DOWN so a whole press is seen.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Fails on the class-name comparison if a different activity was started. It builds the
        // expected one from the same intent so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The launcher once its home tab has loaded (a user switches tabs then). */
    static Main1Activity home() {
        Main1Activity a = Robolectric.buildActivity(Main1Activity.class).setup().get();
        banner(a);
        return a;
    }

    static Main1Activity tab(int id) {
        Main1Activity a = home();
        a.findViewById(id).performClick();
        // Idling the main looper lets the fragment transaction begun by the click run before the
        // caller inspects the new tab.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static ViewFlow banner(Activity a) {
        // Polls because the view flow is not found until the home fragment's view exists.
        TestServer.idleUntil(() -> a.findViewById(R.id.viewflow) != null);
        return a.findViewById(R.id.viewflow);
    }

    @Test
    public void tabHomeSwapsTabsOpensLoginAndTheTileHomeAndLeavesOnABackTwiceWithinTwoSeconds() throws Exception {
        Main1Activity a = home();
        assertTrue(a.findViewById(R.id.btn_tourist).isShown());
        assertEquals(SELECTED, colour(a, R.id.btn1));
        assertEquals(OTHER, colour(a, R.id.btn5));

        // Kept so that a reply can be handed to the home fragment after it has been replaced.
        MainFragment left = (MainFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        a.findViewById(R.id.btn5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The home tile has left the hierarchy once the home fragment is replaced.
        assertNull(a.findViewById(R.id.btn_tourist));
        left.taskFinish("{\"ds\":[{\"C_ac_image\":\"/Image/Activity/1.jpg\"}]}"); // a banner reply after the tab was left
        // nobody is logged in: the personal tab turns into its login form
        TestServer.idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof LoginFragment);
        assertEquals(SELECTED, colour(a, R.id.btn5));
        for (int id : new int[] {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            assertEquals(OTHER, colour(a, id));
        }

        // The login form's button opens LoginActivity. The change-style menu item then starts
        // WpActivity.
        a.findViewById(R.id.btn_login).performClick();
        next(a, LoginActivity.class);
        shadowOf(a).clickMenuItem(R.id.menu_item_change_ui_style_temp);
        assertEquals(WpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The first press shows the hint toast. After 2.1 s the second press falls outside the two
        // seconds, so it shows the toast again (two in all) and keeps the activity. The third
        // press comes right after the second and finishes it.
        a.onBackPressed();
        assertEquals("双击返回键退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the rule reads the wall clock
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeTabOpensItsEightScreensAndTurnsItsBannerWhoseTapOpensTheActivity() {
        // Not home(): the tiles are tapped before the banner has loaded. The ids and the screen
        // names must stay in matching order.
        Main1Activity a = Robolectric.buildActivity(Main1Activity.class).setup().get();
        int[] ids = {R.id.btn_tourist, R.id.btn_gallery, R.id.btn_line, R.id.btn_note,
                R.id.btn_delicious, R.id.btn_hotel, R.id.btn_recommend, R.id.btn_personal};
        String[] screens = {"tourists.TouristListActivity", "gallery.GalleryGroupActivity",
                "selfservice.SelfServiceListActivity", "note.NoteListActivity", "delicious.DeliciousListActivity",
                "hotel.HotelListActivity", "recommend.RecommendListActivity", "personal.PersonalActivity"};
        for (int i = 0; i < ids.length; i++) {
            tap(a.findViewById(ids[i]));
            assertEquals("com.torterel.cjy.main." + screens[i],
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        ViewFlow flow = banner(a);
        CircleFlowIndicator dots = a.findViewById(R.id.viewflowindic);
        assertEquals(View.GONE, a.findViewById(R.id.errer_layout).getVisibility());
        assertEquals(3, dots.getDotCount());
        assertEquals(0, dots.getActiveDot());
        // After 4500 ms of main-looper time the banner sits at position 3001. That is dot 1, since
        // 3001 % 3 = 1, and the same modulo picks the expected title below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(3001, flow.getSelectedItemPosition());
        assertEquals(1, dots.getActiveDot());
        // Waits for the picture itself, not just the view, before tapping it.
        TestServer.idleUntil(() -> TravelAgencyTest.shown((ImageView) flow.getSelectedView()));

        String[] titles = {"抚顺满族风情节", "萨尔浒枫叶节", "学雷锋纪念日活动"};
        // position % 3 picks the expected title; position 3001 gives index 1.
        String shown = titles[flow.getSelectedItemPosition() % 3];
        flow.getSelectedView().performClick();
        RecommendDetailActivity detail = next(a, RecommendDetailActivity.class);
        assertEquals(shown, text(detail.getWindow().getDecorView(), R.id.tv_title_recommend_detail));
    }

    @Test
    public void mainActivityShowsTheHomeAndOffersTheNewerVersion() {
        MainActivity a = Screens.recreated(Robolectric.buildActivity(MainActivity.class).setup(),
                R.id.fragment_content);
        // The version dialog appears only after a reply arrives, hence the wait before reading its
        // title.
        TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本：2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        banner(a);
        assertEquals(3, ((CircleFlowIndicator) a.findViewById(R.id.viewflowindic)).getDotCount());
        tap(a.findViewById(R.id.btn_hotel));
        assertEquals("com.torterel.cjy.main.hotel.HotelListActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nearbyTabSearchesTheChosenKindOfPlace() {
        Main1Activity a = tab(R.id.btn2);
        assertEquals(SELECTED, colour(a, R.id.btn2));
        ListView kinds = a.findViewById(R.id.lv_around);
        assertEquals(6, kinds.getAdapter().getCount());
        assertEquals("KTV", kinds.getAdapter().getItem(5));
        // A null view is enough for performItemClick. Position 1 is the second kind, and its text
        // reaches PoiActivity as the extra "k".
        kinds.performItemClick(null, 1, 1);
        PoiActivity poi = next(a, PoiActivity.class);
        assertEquals("酒店", poi.getIntent().getStringExtra("k"));
        XListView places = poi.findViewById(R.id.listView);
        // More than two rows means at least one place besides the header and footer. Row 1 is then
        // the first place.
        TestServer.idleUntil(() -> places.getAdapter().getCount() > 2);
        assertEquals("抚顺宾馆", text(places.getAdapter().getView(1, null, places), R.id.poi_name));
    }

    @Test
    public void ordersTabSaysBookingIsNotOpen() {
        Main1Activity a = tab(R.id.btn3);
        assertEquals(SELECTED, colour(a, R.id.btn3));
        assertEquals("订票功能暂未开启，敬请期待！", text(a.getWindow().getDecorView(), R.id.tv_order));
    }

    @Test
    public void newsTabPagesTheReportsAndOpensOne() {
        Main1Activity a = tab(R.id.btn4);
        XListView list = a.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 12);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("萨尔浒风景区迎来赏枫高峰", text(row, R.id.tv_title_item_tourismbar));
        assertEquals("2015-12-20 09:00:00", text(row, R.id.tv_time_item_tourismbar));
        // The last row is the footer. Clicking it loads the second page, growing 12 rows to 14,
        // and the footer now at 13 is hidden because that short page ends the list.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 14);
        assertEquals(View.GONE, list.getAdapter().getView(13, null, list).getVisibility());

        // Position 12 is the last report before the footer, which is the second report of the
        // second page.
        list.performItemClick(null, 12, 12);
        TourismbarDetailActivity detail = next(a, TourismbarDetailActivity.class);
        View v = detail.getWindow().getDecorView();
        // The title bar's second child holds the bar's caption.
        assertEquals("抚顺新闻", ((TextView) ((ViewGroup) v.findViewById(R.id.title)).getChildAt(1)).getText());
        assertEquals("三块石森林公园举办登山赛", text(v, R.id.tv_title_tourismbar_detail));
        assertEquals("2015-07-10 11:00:00", text(v, R.id.tv_time_tourismbar_detail));
        assertEquals("三百多名登山爱好者参加比赛。冠军用时不到一小时。", text(v, R.id.tv_content_tourismbar_detail));
        TestServer.idleUntil(() -> TravelAgencyTest.shown(detail.findViewById(R.id.iv_image_tourismbar_detail)));
    }

    @Test
    public void homeTabOffersARefreshAfterAFailedBannerAndLoadsItThen() {
        String appURL = WebServiceHelper.appURL;
        // Nothing answers at this address. The URL is restored before the refresh so that the
        // reload reaches TestServer.
        WebServiceHelper.appURL = "http://127.0.0.1:1/";
        Main1Activity a;
        try {
            a = Robolectric.buildActivity(Main1Activity.class).setup().get();
            TestServer.idleUntil(() -> a.findViewById(R.id.btn_refresh).isShown());
            assertEquals(View.GONE, a.findViewById(R.id.viewflowprogress).getVisibility());
        } finally {
            WebServiceHelper.appURL = appURL;
        }
        // Calling taskFinish directly hands the fragment chosen replies without going through the
        // server.
        MainFragment home = (MainFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        home.taskFinish("{\"ds\":[]}"); // no recommendations: the refresh stays
        assertTrue(a.findViewById(R.id.btn_refresh).isShown());
        // The click shows the progress bar at once and reloads with the restored URL, which brings
        // back three dots.
        a.findViewById(R.id.btn_refresh).performClick();
        assertTrue(a.findViewById(R.id.viewflowprogress).isShown());
        banner(a);
        CircleFlowIndicator dots = a.findViewById(R.id.viewflowindic);
        assertEquals(3, dots.getDotCount());
        assertEquals(View.GONE, a.findViewById(R.id.errer_layout).getVisibility());

        // two recommendations: the banner turns through those two
        home.taskFinish("{\"ds\":[{\"C_ac_image\":\"/Image/Activity/1.jpg\"},{\"C_ac_image\":\"/Image/Activity/1.jpg\"}]}");
        assertEquals(2, dots.getDotCount());
        // With two pictures, position 3002 after 9000 ms maps to dot 0, since 3002 % 2 = 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(3002, banner(a).getSelectedItemPosition());
        assertEquals(0, dots.getActiveDot());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aButtonWithoutCaptionDraws() {
        // Made in code with no caption and laid out to 40 by 40. Passing only requires draw() not
        // to throw under native graphics.
        CustomButton button = new CustomButton(RuntimeEnvironment.getApplication());
        button.layout(0, 0, 40, 40);
        button.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }
}
