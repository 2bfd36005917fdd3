/*
 * Runs the travel-agency screens under Robolectric against the local test server started before
 * each test: the agency list, one agency's page with its classic lines and call button, and a
 * single classic line's page. Network work happens off the main thread, so each check waits with
 * TestServer.idleUntil until the expected state appears. LooperThreads takes a snapshot of the
 * looping threads at the start, so a test can later assert that the fetch threads have ended. A
 * picture counts as loaded only when shown() finds a bitmap not built from a resource.
 */
package com.torterel.thirdlevelactivity;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torterel.cjy.R;
import com.torterel.secondlevelactivity.TravelAgencyByList;
import com.torterel.testsupport.LooperThreads;
import com.torterel.testsupport.TestServer;
import com.torterel.xlistviewfresh.XListView;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TravelAgencyTest {
    private String appURL;

    @Before
    public void startServer() {
        // The base URL is kept so that image addresses expected in a line's detail HTML can be
        // built from it.
        appURL = TestServer.start();
    }

    /** The picture came over the network (a stub or error image comes from the resources). */
    public static boolean shown(ImageView image) {
        // Both checks are needed, because a stub or error picture can also be a BitmapDrawable;
        // only its resource id tells it apart, and the shadow reports -1 when no resource id was
        // used.
        return image.getDrawable() instanceof BitmapDrawable
                && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
    }

    /**
     * Builds TravelAgencyById through its whole lifecycle for one agency, passing the id as the
     * ta_id extra.
     */
    private TravelAgencyById agency(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelAgencyById.class);
        return Robolectric.buildActivity(TravelAgencyById.class, intent.putExtra("ta_id", id)).setup().get();
    }

    @Test
    public void agencyListOpensAnAgencyWhoseLinesOpenAndWhoseCallButtonDials() {
        Set<Thread> before = LooperThreads.looping();
        TravelAgencyByList list = Robolectric.buildActivity(TravelAgencyByList.class).setup().get();
        XListView listView = (XListView) list.findViewById(R.id.listView);
        // Before the rows arrive, the adapter holds only the list's header and footer rows, so a
        // count above 2 means data has come in.
        TestServer.idleUntil(() -> listView.getAdapter().getCount() > 2);
        // This is the 13 agencies served plus the header and footer rows.
        assertEquals(13 + 2, listView.getAdapter().getCount());
        LooperThreads.assertEndedSince(before); // the list's fetch thread ends
        // Position 1 is the first agency, because position 0 is the header row.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("抚顺中国国际旅行社", text(row, R.id.t_name));
        assertEquals("抚顺市新抚区东五路12号", text(row, R.id.t_introduce));
        TestServer.idleUntil(() -> shown((ImageView) row.findViewById(R.id.t_image)));

        // Robolectric records the intent that the click starts instead of launching it, and the
        // next step builds TravelAgencyById from that recorded intent.
        listView.performItemClick(row, 1, 0);
        TravelAgencyById a = Robolectric.buildActivity(TravelAgencyById.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(() -> a.ta_name.length() > 0);
        assertEquals("抚顺中国国际旅行社", a.ta_name.getText().toString());
        assertEquals("024-52650211", a.ta_phone.getText().toString());
        assertEquals("抚顺市新抚区东五路12号", a.ta_address.getText().toString());
        assertTrue(a.ta_message.getText().toString().startsWith("经营抚顺及周边旅游线路"));
        TestServer.idleUntil(() -> shown(a.ta_image));

        LinearLayout lines = a.cl_layout;
        // Each classic line adds two children, a title row followed by its hidden detail view, so
        // 3 lines give 6 children and the detail of line n (counting from 0) sits at index 2n+1.
        assertEquals(3 * 2, lines.getChildCount());
        assertEquals("抚顺红色文化一日游", text(lines.getChildAt(0), R.id.cl_name));
        View detail = lines.getChildAt(1);
        assertEquals(View.GONE, detail.getVisibility());
        // Clicking the title row is what reveals the detail view that was GONE.
        lines.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("价格：98元", text(detail, R.id.cl_price));
        // The detail's WebView receives HTML through loadDataWithBaseURL, and the server's image
        // path is prefixed with appURL and stretched to the full width.
        String html = shadowOf((WebView) detail.findViewById(R.id.cl_message)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"" + appURL + "/Image/ClassicLine/1.jpg\" style=\"width:100%;height:auto\""));
        TestServer.idleUntil(() -> shown((ImageView) detail.findViewById(R.id.cl_image)));
        LooperThreads.assertEndedSince(before); // the line's picture thread ends

        a.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:024-52650211", dial.getDataString());
        // With no toast, no step reported a network failure.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedAgencyPictureIsReportedAndTheScreenStays() {
        TravelAgencyById a = agency("13"); // its picture file is missing on the server
        // The failure toast comes from the picture load, after the text fields are filled, so the
        // name is already set, the activity stays open and the image stays empty.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals("抚顺浑河旅行社", a.ta_name.getText().toString());
        assertFalse(a.isFinishing());
        assertNull(a.ta_image.getDrawable());
    }

    @Test
    public void oneClassicLineShowsItsDetails() {
        Set<Thread> before = LooperThreads.looping();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassicLinesById.class);
        ClassicLinesById a = Robolectric.buildActivity(ClassicLinesById.class, intent.putExtra("cl_id", "2"))
                .setup().get();
        // cl_name stays empty until the fetch for cl_id 2 fills it.
        TestServer.idleUntil(() -> a.cl_name.length() > 0);
        assertEquals("清前史迹二日游", a.cl_name.getText().toString());
        assertTrue(a.cl_message.getText().toString().contains("赫图阿拉城、清永陵"));
        assertEquals("30人", a.cl_peopleNum.getText().toString());
        assertEquals("有折扣", a.cl_isDiscount.getText().toString());
        TestServer.idleUntil(() -> shown(a.cl_image));
        // Once the image is shown, its progress bar is set to INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.image_pg.getVisibility());
        LooperThreads.assertEndedSince(before); // the fetch thread ends
    }
}
