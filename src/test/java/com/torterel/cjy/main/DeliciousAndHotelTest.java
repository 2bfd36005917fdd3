/*
 * Drives the food and lodging screens under Robolectric against TestServer. Each test builds an
 * activity, waits through TestServer.idleUntil for the server's data to reach the views, then
 * checks the texts shown and the intent a tap starts. That started intent is fed back into
 * Robolectric.buildActivity, so the detail screen gets the same extras a real launch would. One
 * test points the static WebServiceHelper.appURL at a dead address and restores it in finally,
 * because every later test reads that field.
 */
package com.torterel.cjy.main;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.torterel.cjy.R;
import com.torterel.cjy.main.delicious.DeliciousDetailActivity;
import com.torterel.cjy.main.delicious.DeliciousListActivity;
import com.torterel.cjy.main.delicious.DeliciousListFragment;
import com.torterel.cjy.main.hotel.HotelDetailActivity;
import com.torterel.cjy.main.hotel.HotelListActivity;
import com.torterel.entity.Hotel;
import com.torterel.testsupport.Screens;
import com.torterel.testsupport.TestServer;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeliciousAndHotelTest {

    @Before
    public void startServer() {
        // Runs before every test, ahead of the activities that request their data during setup().
        TestServer.start();
    }

    /**
     * Looks the view up only once, so it must already exist when this is called. The wait ends as
     * soon as any drawable is set on it.
     */
    private static void idleUntilImageShown(Activity activity, int id) {
        ImageView image = (ImageView) activity.findViewById(id);
        TestServer.idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void deliciousGridOpensTheTappedDish() {
        ActivityController<DeliciousListActivity> list = Robolectric.buildActivity(DeliciousListActivity.class).setup();
        DeliciousListActivity activity = Screens.recreated(list, R.id.fragment_delicious_content);
        assertEquals("特色美食", text(activity, R.id.tv_title));
        // The grid view's first child holds the dish cells. Twelve children means the first reply
        // has been laid out, so cell 2 is the third dish.
        ViewGroup cells = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.stgv)).getChildAt(0);
        TestServer.idleUntil(() -> cells.getChildCount() == 12);
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals("满族八大碗", text(cells.getChildAt(2), R.id.name_dish_list));

        // Clicking the cell starts the detail screen, and the intent it sent is reused below so
        // the detail gets the same extras.
        cells.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        DeliciousDetailActivity detail = Screens.recreated(
                Robolectric.buildActivity(DeliciousDetailActivity.class, next).setup(),
                R.id.fragment_content);
        idleUntilImageShown(detail, R.id.iv_image_delicious_detail);
        assertEquals("满族八大碗", text(detail, R.id.tv_name_delicious_detail));
        assertEquals("满族宴席名菜，八道菜盛在大碗里。", text(detail, R.id.tv_introduction_delicious_detail));
    }

    @Test
    public void deliciousListLoadsTheNextPageAndTheGridGivesUpOnADeadServer() {
        DeliciousListActivity activity = Robolectric.buildActivity(DeliciousListActivity.class).setup().get();
        // Swaps a fresh DeliciousListFragment into the grid's container to test the list form.
        // commit() is asynchronous, so the next line waits until its list view exists.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_delicious_content, new DeliciousListFragment()).commit();
        TestServer.idleUntil(() -> activity.findViewById(android.R.id.list) != null);
        XListView list = (XListView) activity.findViewById(android.R.id.list);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 8); // header, 6 dishes, footer
        // Position 7 is the footer: the header is at 0 and the dishes at 1 to 6. Clicking it asks
        // for the next page. Fourteen rows then means header, 12 dishes and footer, so position 7
        // holds the first dish of the second page.
        list.getAdapter().getView(7, null, list).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 14);
        assertEquals("铁锅炖大鹅", text(list.getAdapter().getView(7, null, list), R.id.tv_item));

        String appURL = WebServiceHelper.appURL;
        // Nothing answers at this address. finally puts the static URL back so later tests reach
        // TestServer again.
        WebServiceHelper.appURL = "http://127.0.0.1:1/";
        try {
            DeliciousListActivity grid = Robolectric.buildActivity(DeliciousListActivity.class).setup().get();
            // Passes once the grid hides its progress bar even though nothing loaded.
            TestServer.idleUntil(() -> grid.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        } finally {
            WebServiceHelper.appURL = appURL;
        }
    }

    @Test
    public void hotelListOpensTheTappedHotel() {
        ActivityController<HotelListActivity> hotels = Robolectric.buildActivity(HotelListActivity.class).setup();
        HotelListActivity activity = Screens.recreated(hotels, R.id.fragment_content);
        XListView list = (XListView) activity.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 12);
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("满族人家饭庄", text(row, R.id.tv_name_item_hotel));
        assertEquals("抚顺市顺城区新华大街45号", text(row, R.id.tv_address_item_hotel));
        assertEquals("舒适型", text(row, R.id.tv_level));
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.hotel_store)).getRating(), 0f);

        // Position 3 and id 3 name the same row fetched above; the rating delta of 0 above demands
        // exactly four stars.
        list.performItemClick(row, 3, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        HotelDetailActivity detail = Screens.recreated(
                Robolectric.buildActivity(HotelDetailActivity.class, next).setup(),
                R.id.fragment_content_hotel_detail);
        idleUntilImageShown(detail, R.id.iv_image_hotel_detail);
        assertEquals("住宿指南", text(detail, R.id.tv_title));
        assertEquals("满族人家饭庄", text(detail, R.id.tv_name_hotel_detail));
        assertEquals("主打满族八大碗和黏豆包，装修富有民族特色。", text(detail, R.id.tv_introduction_hotel_detail));
        assertEquals("抚顺市顺城区新华大街45号", text(detail, R.id.tv_adress_hotel_detail));
        assertEquals("024-52680519", text(detail, R.id.tv_phone_hotel_detail));
    }

    @Test
    public void hotelListLoadsAnotherPageOnlyAfterAFullPage() {
        HotelListActivity activity = Robolectric.buildActivity(HotelListActivity.class).setup().get();
        XListView list = (XListView) activity.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 12);
        // The footer is fetched before the click and checked after it. This relies on getView at
        // position 11 returning the list's own footer view. The second page adds only two hotels
        // (12 to 14 rows), and that short page turns the footer GONE.
        View footer = list.getAdapter().getView(11, null, list);
        assertEquals(View.VISIBLE, footer.getVisibility());

        footer.performClick();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 14);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void hotelWithoutPhoneShowsNone() {
        // Builds the hotel in the test instead of loading it from the server. It is passed under
        // the key HotelDetailActivity.class.toString(), which is "class " plus the full class
        // name.
        Hotel hotel = new Hotel();
        hotel.setH_name("无电话客栈");
        hotel.setH_image("/Image/Food/1.jpg");
        // A phone made only of spaces must count as no phone and show the placeholder text.
        hotel.setH_phone("  ");
        Intent intent = new Intent().putExtra(HotelDetailActivity.class.toString(), hotel);
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
        assertEquals("暂无", text(detail, R.id.tv_phone_hotel_detail));
    }
}
