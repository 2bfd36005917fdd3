/*
 * Tests the tourist attraction screens end to end against the server. The list loads attractions
 * in pages of six and opens a detail, and the detail opens a pager with the guide map first and
 * then the small attractions. Audio taps start a MediaPlayer on the server's sound and hand the
 * same URL to DownLoadService. Other tests check that the screens close when the server is
 * unreachable, that the service saves the sound under the app's files, that booking only shows a
 * notice, and that a missing sound or a malformed reply leaves the screen unchanged.
 */
package com.torterel.thirdlevelactivity;

import static com.torterel.testsupport.Screens.text;
import static com.torterel.testsupport.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.secondlevelactivity.TouristAttractionByList;
import com.torterel.testsupport.LooperThreads;
import com.torterel.testsupport.ServerAudio;
import com.torterel.testsupport.TestServer;
import com.torterel.util.DownLoadService;
import com.torterel.util.WebServiceHelper;
import com.torterel.widget.MyViewPager;
import com.torterel.xlistviewfresh.XListView;

import java.io.File;
import java.net.ServerSocket;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TouristGuideTest {
    private ServerAudio audio;

    /**
     * The server must start before ServerAudio is made, because the sound URLs are built from the
     * appURL that start() sets.
     */
    @Before
    public void setUp() {
        TestServer.start();
        audio = new ServerAudio();
    }

    /** The detail of an attraction as the list opens it, loaded with its picture. */
    static TouristById detail(String id) {
        // The detail reads t_id as a String extra, and the tests treat the right button turning
        // VISIBLE as the end of loading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouristById.class);
        TouristById a = Robolectric.buildActivity(TouristById.class, intent.putExtra("t_id", id)).setup().get();
        idleUntil(() -> a.findViewById(R.id.right_btn).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The pager's page that shows the attraction of that name. */
    static View page(MyViewPager pager, String name) {
        // Only the pages the pager currently holds as children are searched, so the wanted page
        // must already be attached.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (name.equals(((TextView) page.findViewById(R.id.st_name)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page " + name);
    }

    @Test
    public void listLoadsPagesOfSixAndOpensTheDetail() {
        TouristAttractionByList list = Robolectric.buildActivity(TouristAttractionByList.class).setup().get();
        XListView view = (XListView) list.findViewById(R.id.listView);
        ListAdapter rows = view.getAdapter();
        // Six attractions plus header and footer make 8; the footer click then adds six more, for
        // 14 in all.
        idleUntil(() -> rows.getCount() == 6 + 2);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.pg_frame).getVisibility());
        rows.getView(rows.getCount() - 1, null, view).performClick();
        idleUntil(() -> rows.getCount() == 12 + 2);
        // Position 12 is the twelfth attraction, the last one on the second page.
        assertEquals("红河峡谷漂流", ((TextView) rows.getView(12, null, view).findViewById(R.id.t_name)).getText());

        // Position 2, the second attraction, carries id 2.
        view.performItemClick(rows.getView(2, null, view), 2, 2);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("t_id"));
        TouristById detail = Robolectric.buildActivity(TouristById.class, next).setup().get();
        idleUntil(() -> detail.findViewById(R.id.right_btn).getVisibility() == View.VISIBLE);
        assertEquals("萨尔浒风景区", text(detail, R.id.t_name));
        assertEquals("20元", text(detail, R.id.t_price));
        assertEquals("夏秋两季", text(detail, R.id.t_season));
        assertEquals("024-53620111", text(detail, R.id.t_phone));
        assertEquals("07:00-18:00", text(detail, R.id.t_openTime));
        // The picture is set as the image view's background, so the test checks the background.
        assertTrue(detail.findViewById(R.id.image).getBackground() instanceof BitmapDrawable);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.include_layout).getVisibility());
    }

    @Test
    public void guideMapThenOnePagePerSmallAttractionEachWithItsAudio() {
        Set<Thread> before = LooperThreads.looping();
        TouristById detail = detail("2");
        detail.findViewById(R.id.smalltourist).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The guide-map address is the server root plus the attraction's navigation image path.
        assertEquals(WebServiceHelper.appURL + "Image/Tourist/nav_small.jpg", next.getStringExtra("t_navigation"));
        SmallTouristById small = Robolectric.buildActivity(SmallTouristById.class, next).setup().get();
        MyViewPager pager = (MyViewPager) small.findViewById(R.id.pager);
        idleUntil(() -> pager.getAdapter() != null);
        // One guide-map page comes before the three small attractions of attraction 2.
        assertEquals(1 + 3, pager.getAdapter().getCount());
        // The guide-map page has no sound, so its play button is hidden.
        assertEquals(View.INVISIBLE, page(pager, "景区导览图").findViewById(R.id.st_play).getVisibility());

        pager.setCurrentItem(1);
        // After selecting page 1, the test waits for three attached pages before looking one up by
        // name.
        idleUntil(() -> pager.getChildCount() == 3);
        View play = page(pager, "大伙房水库").findViewById(R.id.st_play);
        play.performClick();
        audio.played(small, "2.wav");
        MediaPlayer first = audio.players().get(audio.players().size() - 1);
        play.performClick(); // a second tap plays the sound anew, in place of the first player
        audio.played(small, "2.wav");
        // END is the state a released MediaPlayer reaches, so the first player was released, not
        // just stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        LooperThreads.assertEndedSince(before); // the picture and audio threads end
    }

    @Test
    public void attractionScreensCloseWhenTheServerIsDown() throws Exception {
        // Both screens get the same intent: the id the detail needs, and an empty navigation
        // address for the pager screen.
        Intent intent = new Intent().putExtra("t_id", "2").putExtra("t_navigation", "");
        // built first, so the classes keep the server's audio address for the other tests
        ActivityController<?>[] screens = {Robolectric.buildActivity(TouristById.class, intent),
            Robolectric.buildActivity(SmallTouristById.class, intent)};
        // Closing the socket at the end of the block leaves nothing listening on that port.
        try (ServerSocket free = new ServerSocket(0)) {
            WebServiceHelper.appURL = "http://127.0.0.1:" + free.getLocalPort() + "/";
        }
        // setup() runs only now, so the requests go to the closed port and each screen must toast
        // and finish.
        for (ActivityController<?> screen : screens) {
            Activity a = (Activity) screen.setup().get();
            idleUntil(a::isFinishing);
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void audioGuidePlaysAndIsSavedInTheAppsStorage() {
        Set<Thread> before = LooperThreads.looping();
        TouristById detail = detail("1");
        detail.findViewById(R.id.play).performClick();
        Intent service = audio.played(detail, "1.wav");
        LooperThreads.assertEndedSince(before); // the picture and audio threads end

        // Robolectric only records a started service, so the test runs DownLoadService itself from
        // the intent that played() returned.
        ServiceController<DownLoadService> controller = Robolectric.buildService(DownLoadService.class, service);
        DownLoadService download = controller.create().get();
        // Flags 0 and start id 1 make this the service's first plain start; the test then waits
        // until the service stops itself after the download.
        controller.startCommand(0, 1);
        idleUntil(() -> shadowOf(download).isStoppedBySelf());
        File saved = new File(new File(download.getFilesDir(), "Frequency"), "1.wav");
        // The saved file must have the same byte count as the server's file, read by a path
        // relative to the working directory.
        assertEquals(new File("stubs/server/data/www/Image/Frequency/1.wav").length(), saved.length());
    }

    @Test
    public void bookingIsNotOpenAndOnlyShowsItsNotice() {
        TouristById detail = detail("1");
        // The pay button shows the notice toast and still starts the booking screen.
        detail.findViewById(R.id.pay).performClick();
        assertEquals("订票功能暂未开启，敬请期待！", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(detail).getNextStartedActivity();
        Booking booking = Robolectric.buildActivity(Booking.class, next).setup().get();
        assertTrue(text(booking, R.id.booking_notice).startsWith("订票功能暂未开启"));
        booking.back(null);
        assertTrue(booking.isFinishing());
    }

    @Test
    public void anAttractionWithoutAudioSaysSoAndABadDetailReplyIsIgnored() {
        // Attraction 12 has no sound, so the tap must toast and start no download service.
        TouristById detail = detail("12");
        detail.findViewById(R.id.play).performClick();
        idleUntil(() -> "此景点没有音频".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(detail.getApplication()).peekNextStartedService());

        // The test posts straight to the screen's handler a message with what-code 0x123 carrying
        // an HTML body; the screen must keep its loaded name and stay open.
        detail.handler.sendMessage(Message.obtain(detail.handler, 0x123, "<html>502 Bad Gateway</html>"));
        // Waiting until no 0x123 message is queued means the handler has processed it before the
        // checks run.
        idleUntil(() -> !detail.handler.hasMessages(0x123));
        assertEquals("红河峡谷漂流", text(detail, R.id.t_name));
        assertFalse(detail.isFinishing());
    }
}
