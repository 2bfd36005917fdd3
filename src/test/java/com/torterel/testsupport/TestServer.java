/*
 * Owns the one server all tests share, and the looper-pumping wait they all use. start() runs the
 * server once per JVM, using the cjy.appURL property as its started flag. Each call copies that
 * property back into WebServiceHelper.appURL, undoing any test that pointed the field elsewhere.
 * idleUntil() moves the main looper's clock forward while giving background threads real time,
 * until a condition holds.
 */
package com.torterel.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torterel.stubserver.StubServer;
import com.torterel.util.WebServiceHelper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The replacement server for the tests: started once per test JVM on a free port, its address
 * kept in the system properties the app reads (cjy.appURL, cjy.trainURL, cjy.weatherURL), so
 * every Robolectric sandbox reaches the same server. Its data is shared by all tests: a test that
 * changes data uses names of its own.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    /**
     * Starts the server if no sandbox has, and points the app at it; puts in the in-memory
     * AndroidKeyStore that a saved login needs.
     */
    public static synchronized String start() {
        TestKeyStore.install();
        if (System.getProperty("cjy.appURL") == null) {
            // Port 0 lets the server take any free port, so separate runs do not clash.
            server = StubServer.start(0);
            String base = server.baseUrl();
            System.setProperty("cjy.appURL", base);
            System.setProperty("cjy.trainURL", base + "WebServices/TrainTimeWebService.asmx");
            System.setProperty("cjy.weatherURL", base + "WebServices/WeatherWebService.asmx");
        }
        WebServiceHelper.appURL = System.getProperty("cjy.appURL");
        return WebServiceHelper.appURL;
    }

    /**
     * Runs the main looper, its clock moving 50 ms a round so that delayed posts come due, until
     * the condition holds; fails after 10 seconds of real time.
     */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round moves the clock 50 ms, so a post delayed by 3 s comes due after 60
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the app");
            }
            try {
                // The 10 ms real sleep gives worker threads time to get the server's answer and
                // post it back.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
