/*
 * Tests the travel-note list and the note page against TestServer. Notes load six per page into an
 * XListView with a header and footer, so a full first page gives an adapter count of 8. Clicking
 * the footer asks for the next page until the server has no more. A row click starts NoteById,
 * which fetches the note and renders it as HTML through loadDataWithBaseURL. notePage is public,
 * so other tests can read that HTML from any intent a list produces.
 */
package com.torterel.secondlevelactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.testsupport.TestServer;
import com.torterel.thirdlevelactivity.NoteById;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteByListTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    /**
     * Takes raw adapter positions, where position 0 is the header.
     */
    private static String text(XListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The footer is always the adapter's last position.
     */
    private static View footer(XListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Opens NoteById with the intent a list gave and returns the HTML page it shows. */
    public static String notePage(Intent intent) {
        NoteById screen = Robolectric.buildActivity(NoteById.class, intent).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.NoteWebView);
        // The page loads in the background, so the test waits until the WebView has been given
        // HTML.
        TestServer.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void notesComeInPagesOfSixAndARowOpensTheNoteWithItsPicture() throws Exception {
        NoteByList screen = Robolectric.buildActivity(NoteByList.class).setup().get();
        XListView list = (XListView) screen.findViewById(R.id.listView);
        // 8 = 6 notes + header + footer.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 8);
        assertEquals("雷锋纪念馆参观记", text(list, 1, R.id.t_name));
        assertEquals("抚顺游客", text(list, 1, R.id.t_introduce));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.pg_frame).getVisibility());

        footer(list).performClick();
        // The second page adds 6 more: 12 notes + 2 = 14.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 14);
        assertEquals("带孩子逛皇家海洋乐园", text(list, 7, R.id.t_name));
        footer(list).performClick();
        TestServer.idleUntil(() -> "已是最后一条".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, list.getAdapter().getCount());
        // After the last page the count stays at 14 and the footer is hidden.
        assertEquals(View.GONE, footer(list).getVisibility());

        // Position 7 is the seventh note. Its intent carries that note's id, "7".
        list.performItemClick(null, 7, 7);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("7", next.getStringExtra("n_id"));
        String html = notePage(next);
        assertTrue(html, html.contains("<h2 align=\"center\">带孩子逛皇家海洋乐园</h2>"));
        assertTrue(html, html.contains("<p>作者：抚顺游客</p>"));
        assertTrue(html, html.contains("<p>孩子最喜欢白鲸表演，海底隧道也很壮观。</p>"));
        // The picture address is built from WebServiceHelper.appURL, as the page builds it.
        String picture = WebServiceHelper.appURL + "/Image/Note/1.jpg";
        assertTrue(html, html.contains("<img src=\"" + picture + "\" style=\"width:100%;height:auto\"  />"));
        // Fetches the picture directly to show that the server really serves it as a JPEG.
        HttpURLConnection get = (HttpURLConnection) new URL(picture).openConnection();
        assertEquals(200, get.getResponseCode());
        assertEquals("image/jpeg", get.getContentType());
    }

    @Test
    public void aNoteTheServerLacksClosesTheScreenWithAMessage() {
        // The server has no note with id "999", so the screen shows the fetch-failure toast and
        // closes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteById.class)
                .putExtra("n_id", "999").putExtra("u_identification", "抚顺游客");
        NoteById screen = Robolectric.buildActivity(NoteById.class, intent).setup().get();
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("获取网络数据失败！", ShadowToast.getTextOfLatestToast());
    }
}
