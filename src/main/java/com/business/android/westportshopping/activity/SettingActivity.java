/*
 * Settings screen that shows and clears the cache, saves an auto-clear preference, opens the
 * feedback and about screens, sends a version check and logs the user out. init wires the setting
 * rows to onClick, fills the cache size label and opens two preference files: "SetInfo" for the
 * auto-clear flag and "ueraccount" for saved login values. Logout confirms in a custom dialog and
 * then shows a loading dialog. A background thread then posts EXITLOGIN, and the handler on the UI
 * thread clears the session fields and saved credentials, opens the login screen and finishes this
 * activity.
 */
package com.business.android.westportshopping.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.DataCleanManager;
import com.business.android.westportshopping.util.MyDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    ToggleButton setting_autoclearCache;
    TextView cacheSize;
    SharedPreferences share;
    SharedPreferences.Editor editor;
    private static final int EXITLOGIN = 0x7010;
    Dialog loadDialog;
    /**
     * Runs on the UI thread. It relies on loadDialog and usereditor, both created in init, being
     * non-null by the time EXITLOGIN arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXITLOGIN:
                    loadDialog.dismiss();
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                    // Blanks the in-memory session fields and the stored phone and password.
                    // commit writes them synchronously before finish is called.
                    MyApplication.uid = "";
                    MyApplication.rcodecookies = "";
                    MyApplication.useridcookies = "";
                    usereditor.putString("phone", "");
                    usereditor.putString("password", "");
                    usereditor.commit();
                    finish();
                    break;
            }
        }
    };
    /**
     * Preference file holding the saved login phone and password; here it is only written, to
     * blank them on logout.
     */
    SharedPreferences userShare;
    SharedPreferences.Editor usereditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.setting_layout);
        init();
    }

    private void init() {
        cacheSize = (TextView) findViewById(R.id.setting_cache);
        // Created once up front so the exit dialog and the handler show and dismiss the same
        // instance.
        loadDialog = MyDialog.createLoadingDialog(this, "正在注销", true);
        setting_autoclearCache = (ToggleButton) findViewById(R.id.setting_autoclearCache);
        findViewById(R.id.setting_autoclearCache).setOnClickListener(this);
        findViewById(R.id.setting_clearCache).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_feedBack).setOnClickListener(this);
        findViewById(R.id.setting_update).setOnClickListener(this);
        findViewById(R.id.exit_login).setOnClickListener(this);
        // Computing the size can throw; on failure the label keeps its layout text and the screen
        // still opens.
        try {
            String cs = DataCleanManager.getTotalCacheSize(this);
            cacheSize.setText(cs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        share = getSharedPreferences("SetInfo", MODE_PRIVATE);
        editor = share.edit();
        // Defaults to false when the flag has never been saved, so the toggle starts off.
        boolean isAutoClear = share.getBoolean("isAutoClear", false);
        setting_autoclearCache.setChecked(isAutoClear);
        userShare = getSharedPreferences("ueraccount", MODE_PRIVATE);
        usereditor = userShare.edit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting_clearCache:
                // After clearing, the label is recomputed rather than set to zero, so it reflects
                // whatever the clear left behind.
                DataCleanManager.clearAllCache(SettingActivity.this);
                try {
                    String cs = DataCleanManager.getTotalCacheSize(this);
                    cacheSize.setText(cs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CustomToast.showToast(this, "清理成功", ConfigApi.TOAST_TIME);
                break;
            case R.id.setting_autoclearCache:
                //保存是否需要自动清除缓存
                boolean isAutoClear = setting_autoclearCache.isChecked();
                editor.putBoolean("isAutoClear", isAutoClear);
                editor.commit();
                break;
            case R.id.setting_feedBack:
                Intent intent1 = new Intent(this, FeedBackActivity.class);
                startActivity(intent1);
                break;
            case R.id.setting_about:
                Intent intent2 = new Intent(this, AboutActivity.class);
                startActivity(intent2);
                break;
            case R.id.exit_login:
                exitLogin();
                break;
            case R.id.setting_update:
                // getVersionName returns null if the package lookup fails, and update then sends
                // that null as "v".
                update(getVersionName());
                break;

        }
    }

    /**
     * 注销
     */
    private void exitLogin() {
        // setContentView is called after show, so the inflated layout replaces the AlertDialog's
        // default content.
        View layout = LayoutInflater.from(SettingActivity.this).inflate(R.layout.exit_login, null);
        final Dialog dialog = new AlertDialog.Builder(SettingActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView exit = (TextView) layout.findViewById(R.id.exit);
        TextView look = (TextView) layout.findViewById(R.id.look);
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // islogin is cleared as soon as the user confirms, before the handler clears the
                // rest of the session state.
                MyApplication.islogin = false;
                dialog.dismiss();
                loadDialog.show();
                // The thread only posts EXITLOGIN, so all the cleanup still runs on the UI thread
                // through the handler.
                new Thread() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(EXITLOGIN);
                    }
                }.start();
            }
        });

    }

    /**
     * 检查更新
     */
    private void update(final String string) {
        new Thread() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "v");
                value.put(0, string);
                // Sends the current version name as "v" to the GetV method from a worker thread.
                ClientExam.main(key, value, "http://app.shopping.example/User/", "GetV");
            }
        }.start();
    }

    /**
     * 得到版本号
     */
    private String getVersionName() {
        // Stays null when getPackageInfo throws NameNotFoundException; flags 0 asks for no extra
        // package details.
        String versionName = null;
        // 管理器
        PackageManager packageManager = getPackageManager();
        // 获取包的信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
