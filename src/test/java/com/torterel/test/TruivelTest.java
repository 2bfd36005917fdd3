/*
 * Tests the train timetable screen. It loads once on start, swaps the two typed stations, and
 * fills its result list from the server's reply for the swapped pair. A failed lookup must toast
 * and hide both progress views. With no wifi network, every search attempt must show a fresh wifi
 * dialog instead of sending a query.
 */
package com.torterel.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.testsupport.TestServer;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TruivelTest {

    /**
     * Besides appURL, the server start sets cjy.trainURL, the property the screen's train requests
     * use.
     */
    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void listsTheTrainsBetweenTheSwappedStations() {
        Truivel activity = Robolectric.buildActivity(Truivel.class).setup().get();
        View frame = activity.findViewById(R.id.pg_frame);
        // The progress frame turning INVISIBLE marks the end of the start-up load; the result list
        // is still empty at that point.
        TestServer.idleUntil(() -> frame.getVisibility() == View.INVISIBLE);
        ListView result = activity.findViewById(R.id.result);
        assertEquals(0, result.getAdapter().getCount());

        EditText begin = activity.findViewById(R.id.beginedit);
        EditText end = activity.findViewById(R.id.endedit);
        begin.setText("沈阳");
        end.setText("抚顺");
        ((ViewGroup) begin.getParent()).getChildAt(1).performClick();
        assertEquals("抚顺", begin.getText().toString());
        assertEquals("沈阳", end.getText().toString());
        activity.findViewById(R.id.OK).performClick();
        // The reply arrives over the network, so the test idles until at least one row appears.
        TestServer.idleUntil(() -> result.getAdapter().getCount() > 0);

        View row = result.getAdapter().getView(0, null, result);
        // The ids and shown arrays are paired by index: the nine views of the first row and the
        // text each must show.
        int[] ids = {R.id.traincode, R.id.firststation, R.id.laststation, R.id.startstation, R.id.starttime,
            R.id.arrivestation, R.id.arrivetime, R.id.km, R.id.usedate};
        String[] shown = {"K7386", "抚顺", "沈阳北", "抚顺", "06:30:00", "沈阳", "07:42:00", "52", "01:12:00"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void saysSoWhenTheLookupFails() throws Exception {
        // The current trainURL is kept so the finally block can restore it; start() sets it only
        // once per JVM, so losing it would break every later train test.
        String train = System.getProperty("cjy.trainURL");
        // Closing the socket at the end of the block leaves the chosen port with nothing
        // listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("cjy.trainURL", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            Truivel activity = Robolectric.buildActivity(Truivel.class).setup().get();
            // The failure toast is the signal the lookup ended; both progress views must be hidden
            // afterwards.
            TestServer.idleUntil(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.pg_frame).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.list_pg).getVisibility());
        } finally {
            System.setProperty("cjy.trainURL", train);
        }
    }

    @Test
    public void withoutWifiAsksForItInsteadOfSearching() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the wifi NetworkInfo removed, the screen shows its wifi dialog during setup.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Truivel activity = Robolectric.buildActivity(Truivel.class).setup().get();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请连接wifi网络!", shadowOf(first).getMessage().toString());

        activity.findViewById(R.id.OK).performClick();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // The OK click must open a new dialog, not just leave the first one showing, and must
        // start no search: the progress bar stays GONE and no adapter is set.
        assertNotSame(first, second);
        assertEquals("请连接wifi网络!", shadowOf(second).getMessage().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.list_pg).getVisibility());
        assertNull(((ListView) activity.findViewById(R.id.result)).getAdapter());
    }
}
