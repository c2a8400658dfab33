package com.valsarex.app.mall;

import com.business.android.westportshopping.app.MyApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.valsarex.app.mall.http.Retrofits;
import com.valsarex.app.mall.manager.PreManager;
import com.zhusx.core.debug.LogUtil;
import com.zhusx.core.manager.ZsxApplicationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The one Application of the program: the westport start-up (MyApplication) and then the mall's:
 * the instance, Fresco, the zhusx managers, the kept token and the region database.
 */
public class AppApplication extends MyApplication {

    public static AppApplication app;

    public static AppApplication getApplication() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Fresco.initialize(this);
        ZsxApplicationManager.init(this);
        // A token kept by an earlier run is used again; SplashActivity asks for one only when none is kept.
        Retrofits.TOKEN = PreManager.getInstance().get(PreManager.KEY.Token, (String) null);
        copyRegionDatabase();
    }

    /**
     * The address editor reads the regions from files/xg.db (db.DiquDao); it is copied there from
     * the app's resources on the first start.
     */
    private void copyRegionDatabase() {
        File db = new File(getFilesDir(), "xg.db");
        if (db.exists()) {
            return;
        }
        try (InputStream in = getResources().openRawResource(R.raw.mall_xg);
             OutputStream out = new FileOutputStream(db)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            db.delete();
            LogUtil.e(e);
        }
    }
}
