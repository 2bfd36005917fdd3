/*
 * Covers the tourist list, an attraction's detail with its speaker button, and the pager of
 * smaller attractions, all against TestServer. ServerAudio, made fresh for each test, confirms
 * that a named file was played from a given screen. The list and detail go through
 * Screens.recreated, while the pager is built from the intent that the detail's image starts. Two
 * tests check what happens when there is no audio and when audio arrives after the screens are
 * gone, using a PausedExecutorService for AsyncTask.
 */
package com.torterel.cjy.main.tourists;

import static com.torterel.testsupport.Screens.text;
import static com.torterel.testsupport.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;

import com.torterel.cjy.R;
import com.torterel.entity.TouristAttraction;
import com.torterel.testsupport.ServerAudio;
import com.torterel.testsupport.Screens;
import com.torterel.testsupport.TestServer;
import com.torterel.xlistviewfresh.XListView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TouristTabTest {
    /**
     * One instance serves both audio checks of the first test.
     */
    private ServerAudio audio;

    @Before
    public void setUp() {
        TestServer.start();
        audio = new ServerAudio();
    }

    @Test
    public void listOfTenThenDetailWithAudioThenSmallAttractionPages() {
        // a rotation keeps one list and one detail, each with its data
        FragmentActivity list = Screens.recreated(
                Robolectric.buildActivity(TouristListActivity.class).setup(), R.id.fragment_content);
        XListView view = (XListView) list.findViewById(R.id.listView);
        ListAdapter rows = view.getAdapter();
        // Ten attractions plus two extra adapter items; the last position is the load-more footer
        // pressed next.
        idleUntil(() -> rows.getCount() == 10 + 2);
        rows.getView(rows.getCount() - 1, null, view).performClick();
        // Two more attractions arrive, so position 13 is now the footer, which is then GONE.
        idleUntil(() -> rows.getCount() == 12 + 2);
        assertEquals(View.GONE, rows.getView(13, null, view).getVisibility());
        assertEquals("20", text(rows.getView(2, null, view), R.id.place_introduction_price));

        // Position 2 holds the attraction whose price was checked, and its click starts the detail
        // read below.
        view.performItemClick(rows.getView(2, null, view), 2, 2);
        Intent next = shadowOf(list).getNextStartedActivity();
        FragmentActivity detail = Screens.recreated(
                Robolectric.buildActivity(TouristDetailActivity.class, next).setup(), R.id.fragment_content);
        assertEquals("萨尔浒风景区", text(detail.getWindow().getDecorView(), R.id.tv_name_tourist_detail));
        detail.findViewById(R.id.speaker).performClick();
        // Pressing the speaker plays 1.wav for this attraction.
        audio.played(detail, "1.wav");

        detail.findViewById(R.id.iv_image_tourist_detail).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        // Tapping the image opens TouristPagerActivity with attraction "2" under the
        // "TouristPagerActivity" key, while the detail takes its own attraction under the key
        // TouristDetailActivity.class.toString(), as the later tests build it.
        assertEquals("2", ((TouristAttraction) next.getSerializableExtra("TouristPagerActivity")).getT_id());
        FragmentActivity pages = Robolectric.buildActivity(TouristPagerActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
        // The adapter is only set once the reply is handled; the adapter counts three pages, but
        // only two are laid out as children.
        idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals(3, pager.getAdapter().getCount());
        View first = pager.getChildAt(0);
        assertEquals("大伙房水库", text(first, R.id.tv_name));
        first.findViewById(R.id.btn_player).performClick();
        // The first page's player plays 2.wav.
        audio.played(pages, "2.wav");
    }

    @Test
    public void anAttractionWithoutAudioSaysNoAudioFileWasFound() {
        // Attraction "12" carries an image, and pressing its speaker must only show the no-audio
        // toast.
        TouristAttraction quiet = new TouristAttraction();
        quiet.setT_id("12");
        quiet.setT_image("/Image/Tourist/1.jpg");
        Intent intent = new Intent().putExtra(TouristDetailActivity.class.toString(), quiet);
        FragmentActivity detail = Robolectric.buildActivity(TouristDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.speaker).performClick();
        idleUntil(() -> "没有找到音频文件".equals(ShadowToast.getTextOfLatestToast()));
        // No service was started for playback.
        assertEquals(null, shadowOf(detail.getApplication()).peekNextStartedService());
    }

    @Test
    public void audioThatComesAfterTheScreenWasLeftIsNotPlayed() {
        TouristAttraction place = new TouristAttraction();
        place.setT_id("2");
        place.setT_image("/Image/Tourist/1.jpg");
        ActivityController<TouristDetailActivity> detail = Robolectric.buildActivity(TouristDetailActivity.class,
                new Intent().putExtra(TouristDetailActivity.class.toString(), place)).setup();
        ActivityController<TouristPagerActivity> pages = Robolectric.buildActivity(TouristPagerActivity.class,
                new Intent().putExtra("TouristPagerActivity", place)).setup();
        ViewPager pager = (ViewPager) pages.get().findViewById(R.id.viewpager);
        idleUntil(() -> pager.getChildCount() == 2);
        // The executor is installed after both screens have loaded, so only the requests made by
        // the two presses below are held.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        detail.get().findViewById(R.id.speaker).performClick();
        pager.getChildAt(0).findViewById(R.id.btn_player).performClick();
        // Both screens are destroyed before their held audio requests run.
        detail.pause().stop().destroy();
        pages.pause().stop().destroy();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither late reply started a playback service.
        assertEquals(null, shadowOf(pages.get().getApplication()).peekNextStartedService());
    }
}
