/*
 * Tests the guide list, the guide article and the entertainment screens against TestServer.
 * XListView adds a header row at position 0 and a footer load-more row at the end, and the helpers
 * hide both. rows counts data rows, row shifts indexes past the header, loadMore clicks the
 * footer, and next follows a started intent into its activity. Tests wait with
 * TestServer.idleUntil for background page loads. They check paging, type filtering, stale loads,
 * an unreachable server, and relaunches by category or district.
 */
package com.torterel.secondlevelactivity;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.entity.RecommenType;
import com.torterel.testsupport.LooperThreads;
import com.torterel.testsupport.TestServer;
import com.torterel.thirdlevelactivity.EnjoyById;
import com.torterel.thirdlevelactivity.GuideById;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideEnjoyScreensTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    static int rows(XListView list) {
        // For example, an adapter count of 4 means 2 data rows.
        return list.getAdapter().getCount() - 2; // header and footer
    }

    static String row(XListView list, int i, int id) {
        // Adds 1 so that data row 0 is adapter position 1, past the header.
        View v = list.getAdapter().getView(i + 1, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void loadMore(XListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /**
     * Consumes the next started intent, checks it targets cls, and builds and sets up that
     * activity from it.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void guideListPagesTheChosenType() {
        Set<Thread> before = LooperThreads.looping();
        GuideList a = Robolectric.buildActivity(GuideList.class).setup().get();
        XListView list = a.findViewById(R.id.listView);
        Spinner spinner = a.findViewById(R.id.guide_type_spinner);
        // The first page of the default type holds 2 rows.
        TestServer.idleUntil(() -> rows(list) == 2);
        assertEquals(3, spinner.getCount());
        assertEquals("美食推荐", spinner.getSelectedItem());
        assertEquals("抚顺麻辣拌", row(list, 0, R.id.s_name));
        LooperThreads.assertEndedSince(before); // the type and page fetch threads end

        // a search made while a page load still runs shows the search's pages only
        a.new MyThread().start();
        a.findViewById(R.id.search).performClick();
        // Waits until no MyThread is alive, so a late page from the stray load would already be in
        // the list.
        TestServer.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof GuideList.MyThread));
        // Still 2 rows: the stray load's page was not added to the search's result.
        assertEquals(2, rows(list));
        assertEquals("抚顺麻辣拌", row(list, 0, R.id.s_name));
        loadMore(list);
        TestServer.idleUntil(() -> rows(list) == 4);
        assertEquals("铁锅炖大鹅", row(list, 3, R.id.s_name));
        loadMore(list);
        // Asking past the last page shows the last-item toast and leaves the 4 rows as they were.
        TestServer.idleUntil(() -> "已是最后一条！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, rows(list));

        spinner.setSelection(1);
        TestServer.idleUntil(() -> "景点攻略".equals(spinner.getSelectedItem()));
        a.findViewById(R.id.search).performClick();
        // Changing the type and searching replaces the list with page one of that type.
        TestServer.idleUntil(() -> rows(list) == 2 && row(list, 0, R.id.s_name).equals("萨尔浒赏红叶"));
        assertEquals("每年十月上旬红叶最盛，建议清晨上山避开人流。", row(list, 0, R.id.s_tname));
    }

    @Test
    public void guideListLeavesWhenTheServerIsDown() throws Exception {
        // Port 0 takes a free port. Closing the socket when the try ends leaves a port where
        // connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            WebServiceHelper.appURL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        GuideList a = Robolectric.buildActivity(GuideList.class).setup().get();
        // The screen gives up by finishing itself.
        TestServer.idleUntil(a::isFinishing);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideListWaitsOutAnEmptyTypeList() {
        // The activity is only created, not started, so the message below is queued before
        // anything else runs.
        ActivityController<GuideList> c = Robolectric.buildActivity(GuideList.class).create();
        Handler types = c.get().typeHandler;
        // Put at the front of typeHandler's queue, the empty type list is handled before the real
        // server reply.
        types.sendMessageAtFrontOfQueue(types.obtainMessage(0x123, new ArrayList<RecommenType>()));
        GuideList a = c.start().resume().visible().get();
        XListView list = a.findViewById(R.id.listView);
        // The list still fills with the default type's first page, so the empty list did not stop
        // the screen.
        TestServer.idleUntil(() -> rows(list) == 2);
        assertEquals("抚顺麻辣拌", row(list, 0, R.id.s_name));
    }

    @Test
    public void guideByIdShowsItsArticle() {
        Intent intent = new Intent().putExtra("title", "抚顺的地理").putExtra("position", 0);
        GuideById a = Robolectric.buildActivity(GuideById.class, intent).setup().get();
        // Asserted right after setup with no waiting, so the article is there as soon as the
        // screen is set up.
        assertEquals("指南", text(a, R.id.head_text));
        assertEquals("抚顺的地理", text(a, R.id.guide_title));
        assertTrue(text(a, R.id.guide_content).startsWith("抚顺地处辽宁东部山区"));
    }

    @Test
    public void entertainmentPagesFiltersAndOpensAPlace() {
        EnjoyBylist_gai a = Robolectric.buildActivity(EnjoyBylist_gai.class).setup().get();
        XListView list = a.findViewById(R.id.listView);
        // The entertainment list pages 6 rows at a time, and the progress frame hides after the
        // first page.
        TestServer.idleUntil(() -> rows(list) == 6);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.pg_frame).getVisibility());
        assertEquals("蓝调酒吧", row(list, 0, R.id.t_name));
        loadMore(list);
        TestServer.idleUntil(() -> rows(list) == 12);
        assertEquals("清原户外拓展营", row(list, 11, R.id.t_name));

        // a category of the sliding menu relaunches the list for that category
        a.findViewById(R.id.gai_ktv).performClick();
        // A category click finishes this screen and starts a new one for the category.
        assertTrue(a.isFinishing());
        EnjoyBylist_gai ktv = next(a, EnjoyBylist_gai.class);
        XListView ktvList = ktv.findViewById(R.id.listView);
        TestServer.idleUntil(() -> rows(ktvList) == 2);
        assertEquals("好乐迪KTV望花店", row(ktvList, 1, R.id.t_name));

        // the district dialog relaunches it for one district
        ktv.findViewById(R.id.addchece).performClick();
        // Item 1 of the district dialog relaunches the list for that district, and the button then
        // shows the district name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        EnjoyBylist_gai area = next(ktv, EnjoyBylist_gai.class);
        XListView areaList = area.findViewById(R.id.listView);
        TestServer.idleUntil(() -> rows(areaList) == 5);
        assertEquals("新抚区", text(area, R.id.addchece));
        assertEquals("抚顺市新抚区东一路30号", row(areaList, 0, R.id.t_address));

        // Adapter position 1 is the first data row, and the id passed is 0.
        areaList.performItemClick(areaList.getAdapter().getView(1, null, areaList), 1, 0);
        EnjoyById place = next(area, EnjoyById.class);
        ImageView image = place.findViewById(R.id.s_image);
        // Waits for the picture, which loads after the text.
        TestServer.idleUntil(() -> image.getDrawable() != null);
        assertEquals("蓝调酒吧", text(place, R.id.ename));
        assertEquals("抚顺市新抚区东一路30号", text(place, R.id.eaddris));
        assertEquals("024-57880097", text(place, R.id.ephone));
        assertEquals("19:00-02:00", text(place, R.id.eopentime));
        assertEquals("(128人)", text(place, R.id.pingfen));
        assertEquals("￥60", text(place, R.id.price));
        // The rating is compared within 0.01 because it is a float.
        assertEquals(4.5f, ((RatingBar) place.findViewById(R.id.ratingBar1)).getRating(), 0.01f);
    }
}
