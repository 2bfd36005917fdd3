/*
 * Tests the nearby places screen. It titles itself with an address and lists the server's places
 * of the chosen kind in pages of eight, and a footer click loads the next page. Picking a kind
 * from the dialog restarts the screen with that kind, and without any network the screen must
 * toast and finish. The helpers read only the XListView rows between its header and footer.
 */
package com.torterel.thirdlevelactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.testsupport.TestServer;
import com.torterel.xlistviewfresh.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoiActivityTest {

    /**
     * Returns the list only once the first load has ended and any later location fix has had time
     * to add its rows.
     */
    private static XListView loaded(PoiActivity activity) {
        View frame = activity.findViewById(R.id.pg_frame);
        TestServer.idleUntil(() -> frame.getVisibility() == View.INVISIBLE);
        // later location fixes would come due here and add rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity.findViewById(R.id.listView);
    }

    private static List<String> cells(XListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        // Positions 1 to count - 2 skip the header at 0 and the footer at the end; with 8 places
        // the count is 10.
        for (int i = 1; i < adapter.getCount() - 1; i++) {
            out.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static int footer(XListView list) {
        // The footer's visibility shows whether another page can still be loaded.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility();
    }

    @Test
    public void listsTheNearbyPlacesOfTheChosenKind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiActivity.class).putExtra("u_id", "1");
        PoiActivity activity = Robolectric.buildActivity(PoiActivity.class, intent).setup().get();
        XListView list = loaded(activity);
        assertEquals("抚顺市新抚区东一路", ((TextView) activity.findViewById(R.id.head_text)).getText().toString());
        assertEquals(Arrays.asList("劳动公园", "抚顺战犯管理所旧址", "西露天矿观景台", "高尔山公园",
                "平顶山惨案纪念馆", "雷锋纪念馆", "萨尔浒风景区", "元帅林"), cells(list, R.id.poi_name));
        // Index 1 of each column is the second place, so name, address and phone line up by index.
        assertEquals("抚顺市顺城区宁远街", cells(list, R.id.poi_address).get(1));
        assertEquals("024-56110002", cells(list, R.id.poi_phone).get(1));
        assertEquals(View.VISIBLE, footer(list));

        activity.findViewById(R.id.addchece).performClick();
        // Item index 5 is KTV; choosing it toasts the choice, finishes this screen and starts a
        // new one carrying the kind in extra k.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("您选择的类型：KTV", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("KTV", next.getStringExtra("k"));

        // Only two KTV places exist, fewer than a page of eight, so the footer is GONE.
        XListView ktv = loaded(Robolectric.buildActivity(PoiActivity.class, next).setup().get());
        assertEquals(Arrays.asList("欢唱KTV", "金嗓子KTV"), cells(ktv, R.id.poi_name));
        assertEquals(View.GONE, footer(ktv));
    }

    @Test
    public void theFooterAddsTheNextPageOfPlaces() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiActivity.class);
        // With no kind extra, the screen lists the same eight places as the first test.
        XListView list = loaded(Robolectric.buildActivity(PoiActivity.class, intent).setup().get());
        assertEquals(8, cells(list, R.id.poi_name).size());

        ListAdapter adapter = list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        // The second page arrives asynchronously, so the test waits until the list grows past
        // eight.
        TestServer.idleUntil(() -> cells(list, R.id.poi_name).size() > 8);
        // The two new places follow the first eight, and because the page was short the footer
        // disappears.
        assertEquals(Arrays.asList("清永陵", "赫图阿拉城"), cells(list, R.id.poi_name).subList(8, 10));
        assertEquals(View.GONE, footer(list));
    }

    @Test
    public void withoutNetworkTheScreenClosesAndSearchesNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at all, the screen treats the device as offline, unlike the train
        // test, which removes only wifi.
        shadowOf(cm).setActiveNetworkInfo(null);
        PoiActivity activity = Robolectric.buildActivity(PoiActivity.class).setup().get();
        // Three seconds of looper time let a delayed finish or toast run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertEquals("请先连接Internet！", ShadowToast.getTextOfLatestToast());
    }
}
