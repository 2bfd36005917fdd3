/*
 * Runs the city screens in Robolectric against the local TestServer: recreation, recommendations,
 * the photo gallery, and the city profile. Each test waits for server replies with
 * TestServer.idleUntil, follows the intent a click starts into the next screen, and checks what it
 * shows. Several screens pass through Screens.recreated to show their content survives
 * re-creation. Two tests call a fragment's taskFinish with an empty reply to see how an unparsable
 * reply is handled. List positions count the XListView header, which the rows and row helpers
 * hide.
 */
package com.torterel.cjy.main;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.charm.CharmActivity;
import com.torterel.cjy.main.charm.CharmDetailFragment;
import com.torterel.cjy.main.gallery.GalleryDetailActivity;
import com.torterel.cjy.main.gallery.GalleryGroupActivity;
import com.torterel.cjy.main.gallery.GalleryListActivity;
import com.torterel.cjy.main.gallery.GalleryListFragment;
import com.torterel.cjy.main.gallery.GalleryTypeGroupFragmentSec;
import com.torterel.cjy.main.recommend.RecommendDetailActivity;
import com.torterel.cjy.main.recommend.RecommendListActivity;
import com.torterel.cjy.main.recreation.RecreationDetailActivity;
import com.torterel.cjy.main.recreation.RecreationListActivity;
import com.torterel.entity.Photo;
import com.torterel.testsupport.Screens;
import com.torterel.testsupport.TestServer;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CityScreensTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    static int rows(XListView list) {
        // For example, 12 positions give 10 data rows.
        return list.getAdapter().getCount() - 2; // header and footer
    }

    static View row(XListView list, int i) {
        // i is a zero-based data row; adding 1 skips the header at position 0.
        return list.getAdapter().getView(i + 1, null, list);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Fails unless the last intent the source activity started targets cls. The new screen is
        // then built from that same intent, so its extras arrive intact.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String page(WebView web) {
        // Returns the HTML most recently given to loadDataWithBaseURL, or null if the WebView has
        // received none.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static void awaitImage(Activity a, int id) {
        ImageView image = a.findViewById(id);
        // Waits until the ImageView has a drawable, which means the image download has finished.
        TestServer.idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void recreationListOpensAPlace() {
        // list and detail keep one page each through a rotation
        RecreationListActivity a = Screens.recreated(
                Robolectric.buildActivity(RecreationListActivity.class).setup(), R.id.fragment_recreation_content);
        XListView list = a.findViewById(R.id.listView);
        // The first page holds 10 places; clicking the footer adds 2 more, for 12.
        TestServer.idleUntil(() -> rows(list) == 10);
        assertEquals("麦乐迪KTV", text(row(list, 2), R.id.tv_name_item_recreation));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        TestServer.idleUntil(() -> rows(list) == 12);

        // Position 3 is data row 2 once the header is counted; the id argument is not used by the
        // check.
        list.performItemClick(row(list, 2), 3, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(RecreationDetailActivity.class.getName(), intent.getComponent().getClassName());
        RecreationDetailActivity d = Screens.recreated(
                Robolectric.buildActivity(RecreationDetailActivity.class, intent).setup(), R.id.fragment_content_recreation_detail);
        // The detail fragment's views exist only after its reply arrives, so the test waits for
        // them before reading text or the image.
        TestServer.idleUntil(() -> d.findViewById(R.id.tv_name_recreation_detail) != null);
        awaitImage(d, R.id.iv_image_recreation_detail);
        assertEquals("麦乐迪KTV", text(d.getWindow().getDecorView(), R.id.tv_name_recreation_detail));
        assertEquals("包房宽敞，音响效果好。", text(d.getWindow().getDecorView(), R.id.tv_recreation_infor));
    }

    @Test
    public void recommendListOpensAnActivity() {
        RecommendListActivity a = Screens.recreated(
                Robolectric.buildActivity(RecommendListActivity.class).setup(), R.id.fragment_content);
        XListView list = a.findViewById(R.id.listView);
        TestServer.idleUntil(() -> rows(list) == 10);
        assertEquals("推荐活动", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("2015-12-20 09:00:00", text(row(list, 0), R.id.time_item_recommend_list));

        // Position 1 is the first data row.
        list.performItemClick(row(list, 0), 1, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(RecommendDetailActivity.class.getName(), intent.getComponent().getClassName());
        RecommendDetailActivity d = Screens.recreated(
                Robolectric.buildActivity(RecommendDetailActivity.class, intent).setup(), R.id.fragment_content);
        TestServer.idleUntil(() -> d.findViewById(R.id.webview_recommend_detail) != null);
        View v = d.getWindow().getDecorView();
        assertEquals("抚顺满族风情节", text(v, R.id.tv_title_recommend_detail));
        assertEquals("来源：抚顺市旅游局", text(v, R.id.tv_from_recommend_detail));
        // The detail body is handed to the WebView as HTML, so the exact markup is compared.
        assertEquals("<p>赫图阿拉城举办满族婚礼、骑射表演和民俗展示。</p>",
                page(d.findViewById(R.id.webview_recommend_detail)));
        awaitImage(d, R.id.iv_image_recommend_detail);
    }

    @Test
    public void galleryGoesFromTypesToPhotosToOnePhoto() {
        GalleryGroupActivity a = Robolectric.buildActivity(GalleryGroupActivity.class).setup().get();
        TestServer.idleUntil(() -> a.findViewById(R.id.iv_gallerytype) != null);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Two pages of gallery types are expected, with the label starting at page 1 of 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("01/02", text(a.getWindow().getDecorView(), R.id.pageNum));
        // The first child of the first type container holds that type's name and photo count.
        View slot = ((ViewGroup) a.findViewById(R.id.rl_gallery_type1)).getChildAt(0);
        assertEquals("自然风光", text(slot, R.id.name_gallerytype));
        assertEquals("4张图片", text(slot, R.id.count_gallerytype));
        pager.setCurrentItem(1);
        TestServer.idleUntil(() -> "02/02".equals(text(a.getWindow().getDecorView(), R.id.pageNum)));

        // The slot taken from the first page is clicked after paging, and it opens the photo list
        // for that type.
        slot.performClick();
        GalleryListActivity l = next(a, GalleryListActivity.class);
        TestServer.idleUntil(() -> l.findViewById(R.id.gridView) != null);
        GridView grid = l.findViewById(R.id.gridView);
        TestServer.idleUntil(() -> grid.getAdapter().getCount() == 4);
        assertEquals("自然风光", text(l.getWindow().getDecorView(), R.id.tv_title));

        // A GridView has no header, so position 1 is the second photo.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        GalleryDetailActivity d = next(l, GalleryDetailActivity.class);
        TestServer.idleUntil(() -> d.findViewById(R.id.tv_name_gallery_detail) != null);
        assertEquals("猴石奇峰", text(d.getWindow().getDecorView(), R.id.tv_name_gallery_detail));
        assertEquals("猴石奇峰", text(d.getWindow().getDecorView(), R.id.tv_title));
        awaitImage(d, R.id.iv_image_gallery_detail);

        // a reply that does not parse leaves an empty grid
        ((GalleryListFragment) fragment(l, R.id.fragment_content)).taskFinish("");
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void charmShowsTheCityProfile() {
        CharmActivity a = Screens.recreated(
                Robolectric.buildActivity(CharmActivity.class).setup(), R.id.fragment_content_note_detail);
        TestServer.idleUntil(() -> a.findViewById(R.id.webView) != null);
        WebView web = a.findViewById(R.id.webView);
        TestServer.idleUntil(() -> page(web) != null);
        assertTrue(page(web).contains("抚顺位于辽宁省东部"));
        assertTrue(page(web).contains("src=\"" + WebServiceHelper.appURL + "Image/City/1.jpg\""));

        // a reply that does not parse leaves the page as it was
        String shown = page(web);
        ((CharmDetailFragment) fragment(a, R.id.fragment_content_note_detail)).taskFinish("");
        assertEquals(shown, page(web));
    }

    @Test
    public void galleryScreensKeepTheirContentWhenRecreated() {
        ActivityController<GalleryGroupActivity> types = Robolectric.buildActivity(GalleryGroupActivity.class).setup();
        TestServer.idleUntil(() -> types.get().findViewById(R.id.iv_gallerytype) != null);
        ((ViewPager) types.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        types.recreate();
        View shown = types.get().getWindow().getDecorView();
        TestServer.idleUntil(() -> "02/02".equals(text(shown, R.id.pageNum)));
        assertEquals("自然风光", text(shown, R.id.name_gallerytype));

        // The list screen reads the type name from this extra.
        Intent list = new Intent().putExtra("GalleryListActivity", "自然风光");
        ActivityController<GalleryListActivity> lc = Robolectric.buildActivity(GalleryListActivity.class, list).setup();
        GridView grid = Screens.recreated(lc, R.id.fragment_content).findViewById(R.id.gridView);
        TestServer.idleUntil(() -> grid.getAdapter().getCount() == 4);
        Photo photo = (Photo) grid.getAdapter().getItem(1);
        // The photo is passed under a key made from the class's toString, as the detail screen is
        // given it here.
        Intent one = new Intent().putExtra(GalleryDetailActivity.class.toString(), photo);
        GalleryDetailActivity d = Screens.recreated(
                Robolectric.buildActivity(GalleryDetailActivity.class, one).setup(), R.id.fragment_content_gallery_detail);
        assertEquals("猴石奇峰", text(d.getWindow().getDecorView(), R.id.tv_name_gallery_detail));

        // the page of two types, hosted in the list screen's container
        lc.get().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, GalleryTypeGroupFragmentSec
                .newInstance(new JSONHelper().parseToGalleryTypeList("{\"ds\":[{\"pt_name\":\"红色记忆\",\"pt_image\":\"/Image/Photo/1.jpg\",\"pt_count\":3}]}")))
                .commit();
        lc.recreate();
        TestServer.idleUntil(() -> lc.get().findViewById(R.id.name_gallerytype_07) != null);
        assertEquals("红色记忆", text(lc.get().getWindow().getDecorView(), R.id.name_gallerytype_07));
    }

    static Object fragment(Activity a, int id) {
        // Finds the fragment in a container by id; the cast requires the activity to be a
        // FragmentActivity.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(id);
    }
}
