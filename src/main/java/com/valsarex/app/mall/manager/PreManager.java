/*
 * Gives one shared preferences store, typed by the KEY enum and opened on the application context
 * under a fixed name; getInstance creates it on first use and returns that same instance
 * afterwards.
 */
package com.valsarex.app.mall.manager;

import android.content.Context;

import com.valsarex.app.mall.AppApplication;
import com.zhusx.core.app.Lib_BaseSharePrefereces;

public class PreManager extends Lib_BaseSharePrefereces<PreManager.KEY> {

    private static PreManager manager;
    public static PreManager getInstance(){
        if(manager == null){
            manager = new PreManager(AppApplication.getApplication(),"zhusx");
        }
        return manager;
    }

    public enum KEY{
        Token("token");

        String key;
        KEY(String key){
            this.key = key;
        }

        /**
         * Returns the string given to the constant, so Token prints as token rather than as its
         * constant name.
         */
        @Override
        public String toString() {
            return key;
        }
    }

    public PreManager(Context context, String preference) {
        super(context, preference);
    }
}
