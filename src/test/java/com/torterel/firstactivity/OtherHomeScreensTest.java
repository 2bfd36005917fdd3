/*
 * Checks three older home screens, MainActivity, MainActivity2 and MainFragment, by pressing each
 * button and reading which activity the press started. opens walks a table of view id and expected
 * class, and compares each row against opened, which presses one view with the given action and
 * reports the started class name, or null. Because getNextStartedActivity consumes the intent it
 * returns, each press is judged on its own, and a null row proves that the press started nothing.
 * MainFragment's tiles are pressed with WpActivityTest.tap rather than a plain click.
 */
package com.torterel.firstactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.entity.User;
import com.torterel.secondlevelactivity.DishByList;
import com.torterel.secondlevelactivity.PhotoWall;
import com.torterel.secondlevelactivity.RestaurantByList;
import com.torterel.secondlevelactivity.SpecialityByList;
import com.torterel.secondlevelactivity.TouristAttractionByList;
import com.torterel.secondlevelactivity.TravelAgencyByList;
import com.torterel.test.MainActivity2;
import com.torterel.test.MainFragment;
import com.torterel.testsupport.TestServer;
import com.torterel.thirdlevelactivity.WeatherActivity;
import com.torterel.util.PersenceService;
import com.torterel.util.UILApplication;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tile home's older twins: each handler opens its section; handlers the code left empty open nothing. */
@RunWith(RobolectricTestRunner.class)
public class OtherHomeScreensTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    private static String opened(Activity home, int id, Consumer<View> press) {
        // press receives the view found by id, so the same helper serves both clicks and taps.
        press.accept(home.findViewById(id));
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void opens(Activity home, Object[][] buttons, Consumer<View> press) {
        for (Object[] b : buttons) {
            // A null expected class is compared as null, so the row passes only if nothing was
            // started.
            assertEquals(b[1] == null ? null : ((Class<?>) b[1]).getName(), opened(home, (Integer) b[0], press));
        }
    }

    @Test
    public void olderMainActivityShowsItsButtonsAndOpensEachSection() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a saved login, btn_personal opens LoginActivity; on this screen btn_diary opens
        // the speciality list.
        opens(home, new Object[][] {{R.id.btn_tourist, TouristAttractionByList.class},
                {R.id.btn_line, TravelAgencyByList.class}, {R.id.btn_rest, RestaurantByList.class},
                {R.id.btn_diary, SpecialityByList.class}, {R.id.btn_dish, DishByList.class},
                {R.id.btn_weather, WeatherActivity.class}, {R.id.btn_guide, null}, {R.id.btn_traffic, null},
                {R.id.btn_personal, LoginActivity.class}}, View::performClick);

        // logged in: the personal centre opens with the saved user
        User saved = new User();
        saved.setU_loginName("fushun01");
        saved.setU_password("123456");
        new PersenceService(home).Save(saved);
        ((UILApplication) home.getApplication()).setU_name("fushun01");
        // With the saved pair and the name set on the application, btn_personal starts
        // PersonActivity instead.
        home.findViewById(R.id.btn_personal).performClick();
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView nickname = person.findViewById(R.id.person_nickname);
        // The nickname is filled in from the server's reply, so the test waits for it.
        TestServer.idleUntil(() -> "抚顺游客".equals(nickname.getText().toString()));
    }

    @Test
    public void mainActivity2ShowsItsFirstPageWhoseButtonsOpenEachSection() {
        MainActivity2 home = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // At start the main fragment is visible and the search fragment is hidden.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragement_main).isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragement_search).isHidden());
        // Unlike MainActivity, btn_diary here opens PhotoWall, btn_ss opens the speciality list,
        // and btn_weather opens nothing.
        opens(home, new Object[][] {{R.id.btn_tourist, TouristAttractionByList.class},
                {R.id.btn_line, TravelAgencyByList.class}, {R.id.btn_rest, RestaurantByList.class},
                {R.id.btn_diary, PhotoWall.class}, {R.id.btn_dish, DishByList.class},
                {R.id.btn_ss, SpecialityByList.class}, {R.id.btn_guide, null}, {R.id.btn_traffic, null},
                {R.id.btn_weather, null}}, View::performClick);

        // a bottom tab shows its own page
        ((ViewGroup) home.findViewById(R.id.bottomRg)).getChildAt(1).performClick();
        // The fragment switch is posted to the main looper, so the looper is idled before the
        // visibility checks.
        shadowOf(home.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragement_search).isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragement_main).isHidden());
    }

    @Test
    public void mainFragmentActivityTilesOpenEachSection() {
        MainFragment home = Robolectric.buildActivity(MainFragment.class).setup().get();
        opens(home, new Object[][] {{R.id.tourist_btn, TouristAttractionByList.class},
                {R.id.speciality_btn, SpecialityByList.class}, {R.id.dish_btn, DishByList.class},
                {R.id.rest_btn, RestaurantByList.class}, {R.id.line_btn, TravelAgencyByList.class},
                {R.id.weather_btn, WeatherActivity.class}}, WpActivityTest::tap);
        // The personal tile is the one pressed with a plain click, and it opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), opened(home, R.id.personal, View::performClick));
    }
}
