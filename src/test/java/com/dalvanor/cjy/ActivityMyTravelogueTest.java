/*
 * Runs ActivityMyTravelogue in Robolectric against the local TestServer, which is started before
 * each test. One test checks the paged list of a user's notes, loads the next page through the
 * footer, and opens a note. The other checks the toast and the empty list shown for a user with no
 * notes. Positions include the XListView header at 0, so data rows start at 1 and the last
 * position is the footer.
 */
package com.dalvanor.cjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.secondlevelactivity.NoteByListTest;
import com.torterel.testsupport.TestServer;
import com.torterel.xlistviewfresh.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMyTravelogueTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    /** Started as PersonActivity starts it: a bundle holding the user's "u_id". */
    private static ActivityMyTravelogue open(String uId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyTravelogue.class);
        Bundle bundle = new Bundle();
        bundle.putString("u_id", uId);
        intent.putExtras(bundle);
        // setup() drives the activity through create, start and resume, so the first page request
        // is already sent when this returns.
        return Robolectric.buildActivity(ActivityMyTravelogue.class, intent).setup().get();
    }

    private static String title(XListView list, int position) {
        // Each call builds a new row view from the adapter rather than reading what is on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.t_name)).getText().toString();
    }

    @Test
    public void theUsersNotesComeInPagesAndARowOpensTheNote() {
        ActivityMyTravelogue screen = open("1");
        XListView list = (XListView) screen.findViewById(R.id.listView);
        // 8 positions are the header, a first page of 6 notes, and the footer.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 8);
        assertEquals("雷锋纪念馆参观记", title(list, 1));
        assertEquals("红河峡谷漂流初体验", title(list, 4));
        // With 8 positions, the footer is at 7; clicking it starts the load of the next page.
        View footer = list.getAdapter().getView(7, null, list);
        footer.performClick();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("冬游天女山", title(list, 8));
        // After the last page, the footer view is hidden, and the adapter still hands back the
        // same view object.
        assertEquals(View.GONE, footer.getVisibility());

        // After the second page arrives, position 7 is the seventh note rather than the footer.
        list.performItemClick(null, 7, 7);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("11", next.getStringExtra("n_id"));
        String html = NoteByListTest.notePage(next);
        assertTrue(html, html.contains("三块石登山记</h2><p>作者：抚顺游客</p>"));
    }

    @Test
    public void aUserWithoutNotesIsToldSo() {
        ActivityMyTravelogue screen = open("99");
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("你没有发表过游记", ShadowToast.getTextOfLatestToast());
        // 2 positions means only the header and the footer remain.
        assertEquals(2, ((XListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
