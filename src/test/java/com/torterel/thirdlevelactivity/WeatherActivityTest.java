/*
 * Checks WeatherActivity against the test server's weather service under Robolectric, with the
 * Wi-Fi state set through the shadow of ConnectivityManager. With Wi-Fi connected, the screen
 * shows the current weather and a three-day forecast whose dates follow the device clock. With no
 * Wi-Fi network info, a warning dialog appears, and pointing cjy.weatherURL at a closed port makes
 * the fetch fail with a toast.
 */
package com.torterel.thirdlevelactivity;

import static com.torterel.testsupport.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torterel.cjy.R;
import com.torterel.testsupport.TestServer;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Formats today plus the given number of days as the screen shows it, with month and day not
     * zero-padded: on 5 March, day(0) is "3月5日" and day(1) is "3月6日"; LocalDate rolls over month
     * ends.
     */
    private static String day(int plus) {
        LocalDate date = LocalDate.now().plusDays(plus);
        return date.getMonthValue() + "月" + date.getDayOfMonth() + "日";
    }

    @Test
    public void showsTodayTomorrowAndTheDayAfterInFushun() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi network, so the activity shows no warning dialog, as checked
        // just after.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("抚顺天气", text(activity, R.id.head_text));
        assertTrue(text(activity, R.id.weather_now).startsWith("今日天气实况：\n  气温：-6℃\n  风向/风力：北风 3级\n"));
        int[] ids = {R.id.weather_today, R.id.weather_name, R.id.weather_temperature, R.id.weather_wind_speed,
            R.id.weather_tomorrow_date, R.id.weather_tomorrow_name, R.id.weather_tomorrow_temperature,
            R.id.weather_tomorrow_wind_speed, R.id.weather_after_tomorrow_date, R.id.weather_after_tomorrow_name,
            R.id.weather_after_tomorrow_temperature, R.id.weather_after_tomorrow_wind_speed};
        // The expected texts are in the same order as ids, so ids[i] must show shown[i]; the two
        // arrays must stay the same length.
        String[] shown = {day(0), "晴", "-15℃/-3℃", "北风3-4级", day(1), "多云", "-13℃/-2℃", "西北风3级",
            day(2), "小雪", "-17℃/-6℃", "北风4-5级"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(activity, ids[i]));
        }
    }

    @Test
    public void withoutWifiWarnsAndAnUnreachableServiceIsToasted() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null Wi-Fi info reads as no Wi-Fi connection, which brings up the warning dialog.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // The property is saved and restored in finally because system properties outlive the
        // test; port 1 on the loopback address normally has no listener, so the connection is
        // refused.
        String weatherURL = System.getProperty("cjy.weatherURL");
        System.setProperty("cjy.weatherURL", "http://127.0.0.1:1/WebServices/WeatherWebService.asmx");
        try {
            WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
            assertEquals("请连接wifi网络!",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals("获取网络信息失败！", ShadowToast.getTextOfLatestToast());
            // The failed fetch leaves the forecast fields empty.
            assertEquals("", text(activity, R.id.weather_name));
        } finally {
            System.setProperty("cjy.weatherURL", weatherURL);
        }
    }
}
