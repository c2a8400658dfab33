package com.valsarex.app.mall;

import com.business.android.westportshopping.app.MyApplication;

/**
 * The one Application of the program: the westport start-up (MyApplication) and then the mall's.
 */
public class AppApplication extends MyApplication {
}
