/*
 * Opens the travel agency list against TestServer before each test and keeps the activity and its
 * list view in fields for both tests. One test follows a row into the detail screen, which is
 * started from the exact intent the list sent. The other test pages the list through its footer.
 */
package com.torterel.cjy.main.agency;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.torterel.cjy.R;
import com.torterel.testsupport.Screens;
import com.torterel.testsupport.TestServer;
import com.torterel.thirdlevelactivity.TravelAgencyTest;
import com.torterel.xlistviewfresh.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgencyScreensTest {
    private AgencyListActivity list;
    private XListView listView;

    @Before
    public void openList() {
        TestServer.start();
        // the list and the detail keep one page each through a rotation
        list = Screens.recreated(Robolectric.buildActivity(AgencyListActivity.class).setup(),
                R.id.fragment_agency_content);
        listView = (XListView) list.findViewById(R.id.listView);
        // More than two rows means data beyond the header and footer has arrived.
        TestServer.idleUntil(() -> listView.getAdapter().getCount() > 2);
    }

    @Test
    public void anAgencyOpensWithItsNamePictureAndIntroduction() {
        View row = listView.getAdapter().getView(2, null, listView);
        assertEquals("抚顺青年旅行社", text(row, R.id.tv_name_item_agency));
        assertEquals("抚顺市顺城区新华大街66号", text(row, R.id.tv_address_item_agency));
        // Index 2 is the second agency, after the header at 0.
        listView.performItemClick(row, 2, 2);

        AgencyDetailActivity detail = Screens.recreated(
                Robolectric.buildActivity(AgencyDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup(), R.id.fragment_content_agency_detail);
        assertEquals("抚顺青年旅行社", text(detail.getWindow().getDecorView(), R.id.tv_name_agency_detail));
        assertEquals("经营抚顺及周边旅游线路，提供导游、订房和包车服务。",
                text(detail.getWindow().getDecorView(), R.id.tv_introduction));
        ImageView image = (ImageView) detail.findViewById(R.id.iv_image_agency_detail);
        TestServer.idleUntil(() -> TravelAgencyTest.shown(image));
    }

    @Test
    public void aFullPageOffersTheNextAndAShortPageEndsTheList() {
        int rows = listView.getAdapter().getCount();
        // A full first page: 10 agencies plus the header and footer.
        assertEquals(10 + 2, rows);
        View footer = listView.getAdapter().getView(rows - 1, null, listView);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        // Waits for any growth, then expects 13 + 2 rows. A second page of only three agencies
        // ends the list and hides the footer captured before the click.
        TestServer.idleUntil(() -> listView.getAdapter().getCount() > rows);
        assertEquals(13 + 2, listView.getAdapter().getCount());
        // Index 12 is the thirteenth agency, the last of the second page.
        assertEquals("抚顺东方旅行社", text(listView.getAdapter().getView(12, null, listView), R.id.tv_name_item_agency));
        assertEquals(View.GONE, footer.getVisibility());
    }
}
