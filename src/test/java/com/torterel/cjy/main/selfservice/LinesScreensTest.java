/*
 * Follows the classic-lines list into one line's detail against TestServer, whose start returns
 * the base URL that the detail's image addresses are built from. Both screens go through
 * Screens.recreated with their fragment container. The test then checks the title, the name and
 * price of the row at position 1, the detail's fields, the HTML handed to the WebView, and finally
 * that the picture has loaded.
 */
package com.torterel.cjy.main.selfservice;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torterel.cjy.R;
import com.torterel.testsupport.Screens;
import com.torterel.testsupport.TestServer;
import com.torterel.thirdlevelactivity.TravelAgencyTest;
import com.torterel.xlistviewfresh.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinesScreensTest {

    @Test
    public void aClassicLineOpensWithItsPriceDaysReasonPictureAndProgramme() {
        String appURL = TestServer.start();
        // the list and the detail keep one page each through a rotation
        SelfServiceListActivity list = Screens.recreated(
                Robolectric.buildActivity(SelfServiceListActivity.class).setup(), R.id.fragment_content_lines_list);
        assertEquals("经典线路", text(list.getWindow().getDecorView(), R.id.tv_title));
        XListView listView = (XListView) list.findViewById(R.id.listView);
        // More than two adapter items means the line rows are in; position 1 holds the line
        // checked below.
        TestServer.idleUntil(() -> listView.getAdapter().getCount() > 2);
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("雷锋足迹一日游", text(row, R.id.tv_name_item_lines));
        assertEquals("价格：88元", text(row, R.id.tv_price_item_lines));
        // The click at position 1 with id 1 starts the detail, and LinesDetailActivity is built
        // from that intent.
        listView.performItemClick(row, 1, 1);

        LinesDetailActivity detail = Screens.recreated(
                Robolectric.buildActivity(LinesDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup(), R.id.fragment_content);
        View v = detail.getWindow().getDecorView();
        assertEquals("经典线路", text(v, R.id.tv_title));
        assertEquals("雷锋足迹一日游", text(v, R.id.tv_text_lines_detail));
        assertEquals("88", text(v, R.id.line_price));
        assertEquals("1", text(v, R.id.line_days));
        assertEquals("追寻雷锋足迹，感受雷锋精神。", text(v, R.id.line_reason));
        // The programme is the data last passed to loadDataWithBaseURL; its img tag must carry the
        // full address built from appURL, for example appURL followed by "Image/Line/1.jpg".
        String html = shadowOf((WebView) v.findViewById(R.id.tv_infor_lines_detail)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"" + appURL + "Image/Line/1.jpg\""));
        // TravelAgencyTest.shown decides when the image view holds the downloaded picture, and the
        // test waits for that.
        TestServer.idleUntil(() -> TravelAgencyTest.shown((ImageView) v.findViewById(R.id.iv_image_lines_detail)));
    }
}
