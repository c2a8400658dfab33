package com.valsarex.app.mall;

import com.facebook.soloader.SoLoader;

/**
 * The Application under Robolectric (found by its name, "Test" + AppApplication): Fresco's native
 * loader has no library folder there, so it is put in its test mode before AppApplication starts.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
