/*
 * Drives the speciality and seller screens against the shared test server. Each list screen must
 * load its first page, and a row click must start the matching detail screen with the row's id as
 * a String extra. The helpers rely on the XListView adapter holding a header at position 0 and a
 * footer at the end, so n rows report n + 2 items and row k sits at position k. Detail screens are
 * built from the captured intent, awaited until their network data shows, and checked field by
 * field. The last test points the app at a closed port, so every screen must toast and finish.
 */
package com.torterel.secondlevelactivity;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.testsupport.LooperThreads;
import com.torterel.testsupport.TestServer;
import com.torterel.thirdlevelactivity.SellerById;
import com.torterel.thirdlevelactivity.SpecialityById;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.net.ServerSocket;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpecialityAndSellerTest {

    /**
     * Each test needs the shared server and WebServiceHelper.appURL reset to it, which also undoes
     * the closed-port address the last test writes into that field.
     */
    @Before
    public void startServer() {
        TestServer.start();
    }

    /**
     * Runs the main looper until the adapter holds the rows plus header and footer; for rows = 10
     * it waits for a count of 12.
     */
    static XListView loadedList(Activity a, int rows) {
        XListView list = a.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == rows + 2);
        return list;
    }

    /**
     * Clicks the row at that adapter position, passing the position as the row id as well. Returns
     * the intent the click started, or null if none; getNextStartedActivity consumes it, so each
     * intent can be read only once.
     */
    static Intent click(Activity a, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The footer is the adapter's last view, the one whose click loads the next page.
     */
    static View footer(XListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void specialityListOpensTheSpeciality() {
        // Threads already looping are recorded first, so only threads started by this screen are
        // required to end.
        Set<Thread> before = LooperThreads.looping();
        SpecialityByList a = Robolectric.buildActivity(SpecialityByList.class).setup().get();
        XListView list = loadedList(a, 10);
        assertEquals("林蛙油", text(list.getAdapter().getView(1, null, list), R.id.t_name));
        LooperThreads.assertEndedSince(before); // the fetch thread ends
        // Position 3 is the third speciality, because position 0 is the header.
        Intent next = click(a, list, 3);
        assertEquals(SpecialityById.class.getName(), next.getComponent().getClassName());

        SpecialityById d = Robolectric.buildActivity(SpecialityById.class, next).setup().get();
        ImageView image = d.findViewById(R.id.s_image);
        // The picture arrives over the network, so the test waits for it before reading the text
        // fields.
        TestServer.idleUntil(() -> image.getDrawable() != null);
        assertEquals("清原龙胆", text(d.getWindow().getDecorView(), R.id.s_name));
        assertEquals("中药材", text(d.getWindow().getDecorView(), R.id.s_tname));
        assertEquals("清原县是龙胆草的道地产区，药用价值高。", text(d.getWindow().getDecorView(), R.id.s_message));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.include_layout).getVisibility());
    }

    @Test
    public void plainerSpecialityScreenListsThemToo() {
        SpecialityActivity a = Robolectric.buildActivity(SpecialityActivity.class).setup().get();
        XListView list = loadedList(a, 10);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("榛蘑", text(row, R.id.s_name));
        assertEquals("山珍", text(row, R.id.s_tname));
        // Row position 2 yields the id string "2"; the id travels as a String extra, not an int.
        assertEquals("2", click(a, list, 2).getStringExtra("s_id"));
    }

    @Test
    public void sellerListPagesToTheEndAndOpensTheSellerWithItsSpecialities() {
        SellerByList a = Robolectric.buildActivity(SellerByList.class).setup().get();
        XListView list = loadedList(a, 10);
        // After a full first page of 10, the footer stays visible so another page can be asked
        // for.
        assertEquals(View.VISIBLE, footer(list).getVisibility());
        // The footer click fetches the next page, which adds only 2 rows for 12 in all, and after
        // that short page the footer is GONE.
        footer(list).performClick();
        list = loadedList(a, 12);
        assertEquals(View.GONE, footer(list).getVisibility());
        // Position 12 is the last of the 12 rows.
        assertEquals("赫图阿拉城纪念品店", text(list.getAdapter().getView(12, null, list), R.id.se_name));

        Intent next = click(a, list, 3);
        assertEquals("3", next.getStringExtra("se_id"));
        SellerById s = Robolectric.buildActivity(SellerById.class, next).setup().get();
        ListView lv = s.findViewById(R.id.lv);
        ImageView image = s.findViewById(R.id.se_image);
        // The specialities list and the picture come in separately, so the test waits for both.
        TestServer.idleUntil(() -> lv.getAdapter() != null && image.getDrawable() != null);
        View w = s.getWindow().getDecorView();
        assertEquals("琥珀煤精工艺品店", text(w, R.id.se_name));
        assertEquals("抚顺市新抚区西一路56号", text(w, R.id.se_address));
        assertEquals("024-57601411", text(w, R.id.se_phone));
        // The seller's list is a plain ListView with no header or footer, so its count is exactly
        // the 2 specialities and item 0 is the first name.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("抚顺琥珀", lv.getAdapter().getItem(0));

        // The call button must start a dial intent built as tel: plus the shown phone number,
        // rather than placing the call.
        s.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:024-57601411", dial.getDataString());

        // Position 1 in the plain list is the second speciality, whose id is 6; opening it also
        // finishes the seller screen.
        Intent speciality = click(s, lv, 1);
        assertEquals(SpecialityById.class.getName(), speciality.getComponent().getClassName());
        assertEquals("6", speciality.getStringExtra("s_id"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void sellerFragmentScreenListsSellers() {
        SellerFragment a = Robolectric.buildActivity(SellerFragment.class).setup().get();
        XListView list = loadedList(a, 10);
        assertEquals("抚顺特产商城", text(list.getAdapter().getView(1, null, list), R.id.se_name));
        assertEquals("2", click(a, list, 2).getStringExtra("se_id"));
    }

    @Test
    public void sellerWithoutSpecialitiesShowsNoList() {
        // Seller 7 has no specialities, so the screen never sets an adapter on its list; the test
        // waits on the name instead.
        Intent in = new Intent().putExtra("se_id", "7");
        SellerById s = Robolectric.buildActivity(SellerById.class, in).setup().get();
        TextView name = s.findViewById(R.id.se_name);
        TestServer.idleUntil(() -> name.getText().length() > 0);
        assertEquals("望花土特产店", name.getText().toString());
        assertNull(((ListView) s.findViewById(R.id.lv)).getAdapter());
    }

    @Test
    public void listsAndDetailsCloseWhenTheServerIsDown() throws Exception {
        // Binding port 0 gets a free port, and closing the socket at the end of the block leaves
        // nothing listening there, so every request is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            WebServiceHelper.appURL = "http://127.0.0.1:" + free.getLocalPort() + "/";
        }
        // Each list screen is built in turn, and toasts are reset first so that the latest toast
        // belongs to that screen.
        for (Class<? extends Activity> c : List.of(SellerByList.class, SellerFragment.class, SpecialityActivity.class)) {
            ShadowToast.reset();
            Activity a = Robolectric.buildActivity(c).setup().get();
            TestServer.idleUntil(a::isFinishing);
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        Intent seller = new Intent().putExtra("se_id", "3");
        // The detail screens need an id extra before they make their request, and each must finish
        // once that request fails.
        TestServer.idleUntil(Robolectric.buildActivity(SellerById.class, seller).setup().get()::isFinishing);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        Intent speciality = new Intent().putExtra("s_id", "3");
        TestServer.idleUntil(Robolectric.buildActivity(SpecialityById.class, speciality).setup().get()::isFinishing);
    }
}
