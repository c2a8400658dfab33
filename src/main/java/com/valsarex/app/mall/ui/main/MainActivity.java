/*
 * Hosts the app's four main tabs and, at startup, checks for an app update and installs the
 * downloaded package. Checking a tab radio button runs OnCheckedChanged, which creates that tab's
 * fragment on first use and passes it to showFragment. onCreate starts a user-info load and an
 * update check whose result opens AppUpdateDialog with a shared download helper. Download events
 * arrive here until onDestroy, and a completed download tagged "_apk" starts the installer.
 */
package com.valsarex.app.mall.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.entity.base.AppUpdateEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.widget.dialog.AppUpdateDialog;
import com.zhusx.core.debug.LogUtil;
import com.zhusx.core.helper.Lib_DownloadHelper;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Activitys;
import com.zhusx.core.utils._Uris;

import java.io.File;

public class MainActivity extends BaseActivity implements Lib_DownloadHelper.OnDownloadListener {

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    long exitTime;

    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;

    /**
     * Slots 0 to 3 hold the home, category, shopping cart and mine fragments, created on first
     * selection and reused afterwards.
     */
    Fragment[] fragments = new Fragment[4];
    /**
     * Download helper created on the first update result and passed to every update dialog; null
     * until then.
     */
    Lib_DownloadHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before the check below, because binding attaches the radio buttons'
        // change listeners.
        ButterKnife.bind(this);

        //这里相当于执行了onCheckedChanged
        mRadioGroup.check(R.id.rbtn_home);

        new LoadData<>(LoadData.Api.UserInfo, this)._loadData();

        LoadData loadData = new LoadData<AppUpdateEntity>(LoadData.Api.AppUpdate, this);
        loadData._setOnLoadingListener(new SimpleLoadListener<AppUpdateEntity>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<AppUpdateEntity> result) {
                // The dialog opens for every upgrade value other than exactly "new", null
                // included.
                AppUpdateEntity data = result.getData();
                //不需要更新 就不管。否则，弹出更新提示
                if (!"new".equals(data.upgrade)) {
                    // Set up once, so later results reuse the helper instead of registering this
                    // activity again.
                    if (helper == null) {
                        helper = new Lib_DownloadHelper();
                        helper._openNotification(MainActivity.this);
                        Lib_DownloadHelper._registerDownloadListener(MainActivity.this);
                    }

                    new AppUpdateDialog(MainActivity.this, data, helper).show();
                }
            }
        });

        loadData._loadData();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        //这里屏蔽了Fragment保存数据，页面重新创建后，也创建新的Fragment。但是如果要保存Fragment，这里要处理好fragments[]对象
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Checking home reruns OnCheckedChanged through its listener, so a relaunch lands on the
        // home tab; checking the already-checked button changes nothing.
        checkTabRadio(R.id.rbtn_home);
    }

    @OnCheckedChanged({R.id.rbtn_home, R.id.rbtn_category, R.id.rbtn_shop, R.id.rbtn_mine})
    public void OnCheckedChanged(CompoundButton view, boolean checked) {
        // Checking one button unchecks the previous one, which also calls here; those calls are
        // ignored so only the new tab is shown.
        if (!checked) {
            return;
        }

        int index = 0;
        switch (view.getId()) {
            case R.id.rbtn_home:
                index = 0;
                if (fragments[index] == null) {
                    fragments[index] = new MainHomeFragment();
                }
                break;
            case R.id.rbtn_category:
                index = 1;
                if (fragments[index] == null) {
                    fragments[index] = new MainCategoryFragment();
                }
                break;
            case R.id.rbtn_shop:
                index = 2;
                if (fragments[index] == null) {
                    fragments[index] = new MainShoppingCarFragment();
                }
                break;
            case R.id.rbtn_mine:
                index = 3;
                if (fragments[index] == null) {
                    fragments[index] = new MainMineFragment();
                }
                break;
            default:
                return;
        }

        showFragment(fragments[index]);
    }

    public void checkTabRadio(@IdRes int view) {
        mRadioGroup.check(view);
    }

    @Override
    public void onBackPressed() {
        // Example: with exitTime 10000, a press at 11500 gives 1500, not over 2000, so the app
        // exits; a press at 12500 gives 2500, so exitTime becomes 12500 and the hint shows again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            exitTime = System.currentTimeMillis();
            showToast("再次点击退出");
        } else {
            _Activitys._exitSystem(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the static registration made when the first update result arrived.
        Lib_DownloadHelper._unregisterDownloadListener(this);
    }

    @Override
    public void onStart(String tag) {

    }

    @Override
    public void onProgress(String tag, int progress) {

    }

    @Override
    public void onComplete(String tag, String path) {
        if ("_apk".equals(tag)) {
            startInstallAPK(MainActivity.this, path);
        }
    }

    public void startInstallAPK(Context context, String path) {
        final File file = new File(path);
        // A missing file is logged and no installer is launched.
        if (!file.exists()) {
            LogUtil.e("文件不存在，安装失败：" + path);
            return;
        }

        Intent intent;
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            Uri uri = _Uris.fromFile(context, file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onError(String tag, String error) {
        // Errors for the package download are shown as a toast; other tags are dropped.
        if ("_apk".equals(tag)) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }

    }

}
