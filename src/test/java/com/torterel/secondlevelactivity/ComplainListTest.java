/*
 * Tests the complaint list, its detail screen and the complaint form against TestServer. A test
 * sets the user id on the application, opens ComplainList, and waits for rows fetched in the
 * background. It then follows started intents into ComplainById or ComplainSend by building those
 * activities from the captured intents. LooperThreads snapshots the looping threads before each
 * flow, so the test can check that every fetch or send thread the screens started has ended.
 */
package com.torterel.secondlevelactivity;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.torterel.cjy.R;
import com.torterel.testsupport.LooperThreads;
import com.torterel.testsupport.TestServer;
import com.torterel.thirdlevelactivity.ComplainById;
import com.torterel.thirdlevelactivity.ComplainSend;
import com.torterel.util.UILApplication;
import com.torterel.util.WebServiceHelper;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplainListTest {

    @Before
    public void startServer() {
        // Runs before each test, so every test starts against the test server.
        TestServer.start();
    }

    /** Opens the list for the logged-in user (set as PersonActivity's login does). */
    private static ComplainList open(String uId, Intent intent) {
        ((UILApplication) RuntimeEnvironment.getApplication()).setU_id(uId);
        // The id is set before setup(), so the activity's creation already sees the logged-in
        // user.
        return Robolectric.buildActivity(ComplainList.class, intent).setup().get();
    }

    /** Waits for the row with this title; returns its position. */
    private static int rowOf(ListView lv, String title) {
        // A one-element array lets the lambda update the index, since a lambda can capture only
        // effectively final locals.
        int[] row = new int[1];
        TestServer.idleUntil(() -> {
            // Every poll rescans from row 0. When a title matches, row[0] stays at that index and
            // is returned once idleUntil ends.
            for (row[0] = 0; row[0] < lv.getAdapter().getCount(); row[0]++) {
                if (title.equals(text(lv.getAdapter().getView(row[0], null, lv), R.id.cin_title))) {
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    @Test
    public void listsTheUsersComplaintsAndOpensOne() {
        // Snapshot taken before the activity exists, so any thread it starts counts as new.
        Set<Thread> before = LooperThreads.looping();
        ComplainList list = open("1", null);
        ListView lv = list.findViewById(R.id.listView);
        int row = rowOf(lv, "导游推销购物");
        LooperThreads.assertEndedSince(before); // the fetch thread ends
        View item = lv.getAdapter().getView(row, null, lv);
        assertEquals("其他", text(item, R.id.cin_type));
        assertEquals("2015-10-20 09:45:00", text(item, R.id.cin_addTime));
        assertEquals("已处理", text(item, R.id.cin_isExam));

        // The row index is passed as both position and id. The started intent carries the
        // complaint id from the row's data, here "3".
        lv.performItemClick(item, row, row);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("cin_id"));
        ComplainById detail = Robolectric.buildActivity(ComplainById.class, next).setup().get();
        TestServer.idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.cin_title).length() > 0);
        View d = detail.getWindow().getDecorView();
        assertEquals("导游推销购物", text(d, R.id.cin_title));
        assertEquals("其他", text(d, R.id.cin_type)); // type id 10, not its first digit
        assertEquals("已处理", text(d, R.id.cin_isExamine));
        assertEquals("已提醒旅行社规范导游服务。", text(d, R.id.cin_result));
        assertEquals("2015-10-23 16:00:00", text(d, R.id.cin_solutionTime));
        // include_layout becomes invisible once the detail has loaded.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.include_layout).getVisibility());
        LooperThreads.assertEndedSince(before); // the detail's fetch thread ends
    }

    @Test
    public void sentComplaintShowsInTheList() {
        Set<Thread> sending = LooperThreads.looping();
        ComplainList list = open("2", null);
        list.findViewById(R.id.send_complain_btn).performClick();
        ComplainSend send = Robolectric.buildActivity(ComplainSend.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Spinner types = send.findViewById(R.id.complain_type_spinner);
        // The form loads its five complaint types in the background, so a send before they arrive
        // would test nothing.
        TestServer.idleUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 5);
        send.findViewById(R.id.send_complain).performClick();
        // A first send with empty fields is refused with the empty-title toast, before anything
        // goes to the server.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        // The third type is chosen here, and the list row later shows it as the complaint's type.
        types.setSelection(2);
        ((EditText) send.findViewById(R.id.complain_title)).setText("公园里垃圾桶太少");
        ((EditText) send.findViewById(R.id.complain_message)).setText("劳动公园湖边走一圈找不到垃圾桶。");
        // Waits for the spinner's layout after setSelection, so the selection has settled before
        // sending.
        TestServer.idleUntil(() -> !types.isLayoutRequested());
        WebServiceHelper.appURL = "http://127.0.0.1:1/"; // unreachable: the form says so and stays
        send.findViewById(R.id.send_complain).performClick();
        TestServer.idleUntil(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
        // Starting the server again lets the retry of the same filled form reach it.
        TestServer.start();
        send.findViewById(R.id.send_complain).performClick();
        TestServer.idleUntil(send::isFinishing);
        LooperThreads.assertEndedSince(sending); // the form's type and send threads end

        // A successful send finishes the form and starts a new ComplainList, which the test opens
        // for the same user.
        Intent next = shadowOf(send).getNextStartedActivity();
        assertEquals(ComplainList.class.getName(), next.getComponent().getClassName());
        ListView lv = open("2", next).findViewById(R.id.listView);
        View item = lv.getAdapter().getView(rowOf(lv, "公园里垃圾桶太少"), null, lv);
        assertEquals("环境卫生", text(item, R.id.cin_type));
        assertEquals("未处理", text(item, R.id.cin_isExam));
        // The add time is set by the server, so only its presence is checked.
        assertTrue(text(item, R.id.cin_addTime).length() > 0);
    }
}
