package com.torterel.testsupport;

import com.torterel.util.UILApplication;

/** The app's application with the test key store in place (robolectric.properties names it). */
public class TestApplication extends UILApplication {
    @Override
    public void onCreate() {
        TestKeyStore.install();
        super.onCreate();
    }
}
