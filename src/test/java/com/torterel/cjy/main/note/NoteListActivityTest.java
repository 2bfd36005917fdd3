/*
 * Exercises the travel note list and the note page: a row's texts and cached picture, the page's
 * HTML built from the note, a failed list load, and a note the server lacks. Detail screens are
 * built either from the intent the list started or from one made in the test. WebView content is
 * read through Robolectric's shadow record of loadDataWithBaseURL.
 */
package com.torterel.cjy.main.note;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.torterel.cjy.R;
import com.torterel.entity.Note;
import com.torterel.testsupport.Screens;
import com.torterel.testsupport.TestServer;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NoteListActivityTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    @Test
    public void aRowShowsTheNoteAndOpensItsPage() {
        // a rotation keeps one list and one note page, each loaded again
        NoteListActivity screen = Screens.recreated(
                Robolectric.buildActivity(NoteListActivity.class).setup(), R.id.fragment_content_note_list);
        assertEquals("游记分享", text(screen.getWindow().getDecorView(), R.id.tv_title));
        XListView list = (XListView) screen.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 12);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("萨尔浒看红叶", text(row, R.id.tv_name_itme_note));
        assertEquals("抚顺游客", text(row, R.id.tv_author_item_note));
        assertEquals("2015-10-26", text(row, R.id.tv_time_item_note));
        ImageView image = (ImageView) row.findViewById(R.id.iv_image_item_note);
        // the stub, empty and error placeholders are 48 px wide; the note picture is not
        TestServer.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() != 48);
        // The picture must also sit in Universal Image Loader's memory cache, keyed by appURL plus
        // the image path.
        assertFalse(MemoryCacheUtil.findCachedBitmapsForImageUri(WebServiceHelper.appURL
                + "Image/Note/1.jpg", ImageLoader.getInstance().getMemoryCache()).isEmpty());

        // Index 2 and id 2 match the row checked above.
        list.performItemClick(row, 2, 2);
        Intent next = shadowOf(screen).getNextStartedActivity();
        NoteDetailActivity detail = Screens.recreated(
                Robolectric.buildActivity(NoteDetailActivity.class, next).setup(), R.id.fragment_content_note_detail);
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // Waits until the page has called loadDataWithBaseURL, then checks the HTML it passed.
        // That HTML must hold a centred heading with the note name, the author, and an img tag
        // whose src joins appURL and the image path.
        TestServer.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h2 align=\"center\">萨尔浒看红叶</h2><p>作者：抚顺游客</p>"));
        assertTrue(html, html.contains("<img src=\"" + WebServiceHelper.appURL
                + "/Image/Note/1.jpg\" style=\"width:100%;height:auto\"  />"));
        // The progress view is hidden once the HTML has been loaded.
        assertEquals(View.GONE, detail.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void anUnreachableServerShowsLoadFailed() {
        // Nothing answers at this address, so the list load fails.
        WebServiceHelper.appURL = "http://127.0.0.1:1/";
        NoteListActivity screen = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        TextView error = (TextView) screen.findViewById(R.id.tv_load_error);
        // Passes once the error text is set. The progress bar must then be hidden and the empty
        // view shown.
        TestServer.idleUntil(() -> "加载失败".equals(error.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listViewEmpty).getVisibility());
    }

    @Test
    public void aNoteTheServerLacksLeavesThePageLoading() {
        // Background AsyncTask work is held in this executor until runAll(). The test therefore
        // decides when the lookup runs, then idles the main looper to deliver its result.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Gson fills the Note from the JSON keys. Going by the test name, id 999 is a note the
        // server does not have.
        Note gone = new Gson().fromJson("{\"n_Id\":\"999\",\"u_identification\":\"抚顺游客\"}", Note.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra(NoteDetailActivity.class.toString(), gone);
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, intent)
                .setup().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // No HTML was loaded, the progress view stays visible and the activity stays open, so a
        // missing note neither crashes nor closes the page.
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.progress).getVisibility());
        assertFalse(detail.isFinishing());
    }
}
