/*
 * Checks the speciality list's paging, the path from a row to its detail, and how a failed request
 * is handled, with TestServer started before each test. Rows are read by building a fresh adapter
 * view and taking its t_name text. The failure tests point the static WebServiceHelper.appURL at a
 * port where nothing listens. The last test holds AsyncTask work on a PausedExecutorService so
 * that the failure only arrives after the activity has been destroyed.
 */
package com.torterel.cjy.main.speciality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.testsupport.Screens;
import com.torterel.testsupport.TestServer;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpecialityListActivityTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    private static String name(XListView list, int position) {
        // Passing null as convertView builds a new row every time, so reading one position never
        // reuses the view of another.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.t_name)).getText().toString();
    }

    @Test
    public void loadMoreAddsTheNextPageAndARowOpensItsDetail() {
        // the list and the detail keep one page each through a rotation
        SpecialityListActivity a = Screens.recreated(
                Robolectric.buildActivity(SpecialityListActivity.class).setup(), R.id.fragment_speciality_content);
        XListView list = a.findViewById(R.id.listView);
        // The first page gives twelve adapter items, and position 11, the last one, is the
        // load-more footer pressed next.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 12);
        View footer = list.getAdapter().getView(11, null, list);
        footer.performClick();
        // The press adds two items, bringing the count to 14, and the footer view pressed earlier
        // then reports GONE.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 14);
        assertEquals("林蛙油", name(list, 1));
        // After loading, position 11, where the footer was, is a data row, and position 12 holds a
        // row from the added page.
        assertEquals("抚顺麻辣拌", name(list, 11));
        assertEquals("红松籽", name(list, 12));
        assertEquals(View.GONE, footer.getVisibility());

        // No view is passed, so only position 12 and id 12 reach the list's item listener; the
        // intent it starts builds the detail.
        list.performItemClick(null, 12, 12);
        Intent next = shadowOf(a).getNextStartedActivity();
        SpecialityIdActivity d = Screens.recreated(
                Robolectric.buildActivity(SpecialityIdActivity.class, next).setup(), R.id.fragment_content_speciality_detail);
        TextView detailName = d.findViewById(R.id.tv_name_speciality_detail);
        // The section title is read from the second child of the title bar.
        assertEquals("抚顺特产", ((TextView) ((ViewGroup) d.findViewById(R.id.title)).getChildAt(1)).getText().toString());
        assertEquals("红松籽", detailName.getText().toString());
        assertEquals("红松林出产的松子，颗粒大，油香浓郁。",
                ((TextView) d.findViewById(R.id.tv_introduction_speciality_detail)).getText().toString());
    }

    @Test
    public void failedRequestSaysSoAndCloses() throws Exception {
        // Binding port 0 picks a free port, and closing the socket releases it, so the list's
        // request to appURL finds nothing listening.
        try (ServerSocket free = new ServerSocket(0)) {
            WebServiceHelper.appURL = "http://127.0.0.1:" + free.getLocalPort() + "/";
        }
        SpecialityListActivity a = Robolectric.buildActivity(SpecialityListActivity.class).setup().get();
        // The failed request makes the activity finish itself and show the failure toast.
        TestServer.idleUntil(a::isFinishing);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailureAfterTheListWasLeftIsDropped() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        WebServiceHelper.appURL = "http://127.0.0.1:1/";
        // The activity is paused, stopped and destroyed before any held background task runs, so
        // the failure reply arrives after the list is gone.
        Robolectric.buildActivity(SpecialityListActivity.class).setup().pause().stop().destroy();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // A failure that arrives after destroy shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
