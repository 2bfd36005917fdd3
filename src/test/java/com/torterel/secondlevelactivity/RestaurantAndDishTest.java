/*
 * Tests the restaurant and dish lists, their detail screens and the comment screen against
 * TestServer. The lists page six rows into an XListView with a header and footer; loadedList waits
 * for a given row count and clickRow follows a row into its detail. Detail screens count as loaded
 * once their picture drawable is set. The comment tests check posting, survival across recreation,
 * and that replies arriving after the screen is destroyed show nothing. LooperThreads snapshots
 * check that background fetch threads end.
 */
package com.torterel.secondlevelactivity;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torterel.cjy.R;
import com.torterel.comment.CommentListActivity;
import com.torterel.testsupport.LooperThreads;
import com.torterel.testsupport.Screens;
import com.torterel.testsupport.TestServer;
import com.torterel.thirdlevelactivity.DishById;
import com.torterel.thirdlevelactivity.RestaurantById;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestaurantAndDishTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    private static XListView loadedList(Activity activity, int rows) {
        XListView list = (XListView) activity.findViewById(R.id.listView);
        // The + 2 accounts for the header and footer. For example, 6 rows means a count of 8.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == rows + 2);
        return list;
    }

    /** Clicks data row n (1-based: the header row is position 0) and returns the intent it starts. */
    private static Intent clickRow(Activity activity, XListView list, int n) {
        // Uses n as both position and id.
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static RestaurantById restaurant(Intent intent) {
        RestaurantById detail = Robolectric.buildActivity(RestaurantById.class, intent).setup().get();
        ImageView image = (ImageView) detail.findViewById(R.id.f_image);
        // The picture is the last thing a detail shows, so its drawable marks the screen as
        // loaded.
        TestServer.idleUntil(() -> image.getDrawable() != null);
        return detail;
    }

    @Test
    public void restaurantListOpensTheDetailWhoseCallButtonDials() {
        RestaurantByList activity = Robolectric.buildActivity(RestaurantByList.class).setup().get();
        XListView list = loadedList(activity, 6);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pg_frame).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("抚顺友谊宾馆", text(row, R.id.t_name));
        // The list row shows the cuisine in the t_address view.
        assertEquals("东北菜", text(row, R.id.t_address));

        Intent next = clickRow(activity, list, 1);
        assertEquals("1", next.getStringExtra("f_id"));
        RestaurantById detail = restaurant(next);
        assertEquals("酒店", text(detail, R.id.head_text));
        assertEquals("抚顺友谊宾馆", text(detail, R.id.f_name));
        assertEquals("抚顺市新抚区中央大街7号", text(detail, R.id.f_address));
        assertEquals("024-52680173", text(detail, R.id.f_phone));
        assertEquals("老牌涉外宾馆，客房宽敞，餐厅以东北菜见长。", text(detail, R.id.f_introduce));
        assertEquals("东北菜", text(detail, R.id.typeName));
        assertEquals("四星级", text(detail, R.id.typeName1));
        // include_layout becomes invisible once the detail has loaded.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.include_layout).getVisibility());

        detail.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button opens the dialer with a tel: URI of the shown number and never places a
        // call itself.
        assertEquals("tel:024-52680173", dial.getDataString());
    }

    @Test
    public void restaurantCommentsAreListedAndANewOneIsPostedThenListed() {
        Set<Thread> before = LooperThreads.looping();
        RestaurantById detail = restaurant(new Intent().putExtra("f_id", "4"));
        LooperThreads.assertEndedSince(before); // the detail's fetch thread ends
        detail.findViewById(R.id.btn_comment).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The comment screen receives the restaurant's id as tar_id.
        assertEquals("4", next.getStringExtra("tar_id"));

        // a rotation keeps one list and one form, and posting still refreshes the list
        CommentListActivity comments = Screens.recreated(
                Robolectric.buildActivity(CommentListActivity.class, next).setup(), R.id.fragment_content_comment_list);
        ListView list = (ListView) comments.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The last row holds the oldest comment, since the list shows newest first.
        String last = text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list),
                R.id.tv_context_item_comment);
        assertEquals("水库鱼很鲜，环境也好。", last);

        // The nanoTime suffix makes the text unique, so a comment posted earlier against the same
        // server cannot satisfy the wait.
        String mine = "测试评论 " + System.nanoTime();
        ((EditText) comments.findViewById(R.id.et_comment)).setText(mine);
        comments.findViewById(R.id.btn_publish).performClick();
        // The new comment must appear at the top, position 0, after posting.
        TestServer.idleUntil(() -> mine.equals(
                text(list.getAdapter().getView(0, null, list), R.id.tv_context_item_comment)));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentRepliesThatComeAfterTheScreenWasLeftAreDropped() {
        // PausedExecutorService holds the AsyncTask background work until runAll, so the reply can
        // be made to arrive after the screen has gone.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<CommentListActivity> c = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("tar_id", "left-early")).setup();
        ((EditText) c.get().findViewById(R.id.et_comment)).setText("left before the answer");
        c.get().findViewById(R.id.btn_publish).performClick();
        // The screen is destroyed while its publish request is still held.
        c.pause().stop().destroy();
        background.runAll();
        // Idling the main looper delivers anything the finished task posted. No toast means the
        // late reply was ignored.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dishListOpensTheDishWithItsPicture() {
        Set<Thread> before = LooperThreads.looping();
        DishByList activity = Robolectric.buildActivity(DishByList.class).setup().get();
        XListView list = loadedList(activity, 6);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("抚顺麻辣拌", text(row, R.id.t_name));
        LooperThreads.assertEndedSince(before); // the fetch thread ends

        Intent next = clickRow(activity, list, 1);
        // The dish intent carries the full picture URL built from appURL.
        assertEquals(WebServiceHelper.appURL + "Image/Dish/1.jpg", next.getStringExtra("d_image"));
        DishById detail = Robolectric.buildActivity(DishById.class, next).setup().get();
        ImageView image = (ImageView) detail.findViewById(R.id.d_image);
        TestServer.idleUntil(() -> image.getDrawable() != null);
        // The picture's progress indicator is hidden once the image is set.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.image_pg).getVisibility());
        assertEquals("抚顺麻辣拌", text(detail, R.id.d_name));
        assertEquals("麻辣鲜香的抚顺特色小吃，菜品自选。", text(detail, R.id.d_isDiscount));
    }

    @Test
    public void restaurantListLoadsPagesOfSixUntilAnEmptyPageEndsIt() {
        Set<Thread> before = LooperThreads.looping();
        RestaurantByList activity = Robolectric.buildActivity(RestaurantByList.class).setup().get();
        XListView list = loadedList(activity, 6);
        // Position 7 is the footer: header + 6 rows.
        View footer = list.getAdapter().getView(7, null, list);
        footer.performClick();
        loadedList(activity, 12);
        // After a full second page the footer stays visible for more.
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("望花宾馆", text(list.getAdapter().getView(8, null, list), R.id.t_name));
        LooperThreads.assertEndedSince(before); // both page fetch threads end

        // The third request returns an empty page, which hides the footer.
        footer.performClick();
        TestServer.idleUntil(() -> footer.getVisibility() == View.GONE);
        // 14 = 12 rows + header + footer, so the empty page added nothing.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("已是最后一条", ShadowToast.getTextOfLatestToast());
    }
}
