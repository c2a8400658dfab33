/*
 * Abstract base for the app's fragment activities, gathering shared helpers: cycle-listener
 * registration, a reusable toast, fragment switching in one content container, price formatting
 * with a ¥ prefix, one-key social sharing, and fan-out of permission results. Listeners and
 * permission callbacks are kept in sets that other code adds to and removes from. The activity
 * forwards each permission result to every registered callback.
 */
package com.valsarex.app.mall.base;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valsarex.app.mall.R;
import com.zhusx.core.interfaces.Lib_LifeCycleListener;
import com.zhusx.core.interfaces.Lib_OnCycleListener;
import com.zhusx.core.utils._Activitys;
import com.zhusx.core.utils._Permissions;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseActivity extends FragmentActivity implements Lib_LifeCycleListener, _Permissions.OnPermissionResultListener {


    /**
     * Shared intent-extra key names, so a sender and the receiving screen use the same string for
     * each value type.
     */
    public static final String _EXTRA_Integer = "extra_Integer";
    public static final String _EXTRA_String = "extra_String";
    public static final String _EXTRA_Strings = "extra_Strings";
    public static final String _EXTRA_String_ID = "extra_id";
    public static final String _EXTRA_Serializable = "extra_Serializable";
    public static final String _EXTRA_ListSerializable = "extra_ListSerializable";
    public static final String _EXTRA_Boolean = "extra_boolean";
    public static final String _EXTRA_Parcelable = "extra_Parcelable";
    public static final String _EXTRA_Double = "extra_double";
    /**
     * Registered cycle listeners. Because this is a set, adding the same listener twice keeps one
     * entry, and getCycleListeners hands out this same live set.
     */
    private Set<Lib_OnCycleListener> cycleListener = new HashSet<>();



    @Override
    public void _addOnCycleListener(Lib_OnCycleListener listener) {
        if (!cycleListener.contains(listener)) {
            cycleListener.add(listener);
        }
    }

    @Override
    public void _removeOnCycleListener(Lib_OnCycleListener listener) {
        cycleListener.remove(listener);
    }

    @Override
    public Set<Lib_OnCycleListener> getCycleListeners() {
        return cycleListener;
    }


    /**
     * Created on the first showToast and reused afterwards, so repeated messages update one
     * toast's text instead of stacking new toasts.
     */
    private Toast mToast;

    /**
     * 显示提示
     *
     * @param str 提示文字，为空时不显示
     */
    public void showToast(String str) {
        if (TextUtils.isEmpty(str))
            return;
        if (mToast == null) {
            mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        }
        mToast.setText(str);
        mToast.show();
    }


    /**
     * Fragment last shown in the content container; it is passed to _Activitys._addFragment as the
     * outgoing fragment on the next switch.
     */
    private Fragment currentFragment;

    public void showFragment(Fragment fragment) {
        // Showing the fragment that is already current does nothing.
        if (currentFragment != null && currentFragment == fragment) {
            return;
        }
        _Activitys._addFragment(this, R.id.content, currentFragment, fragment);
        currentFragment = fragment;
    }


    /**
     * Prefixes the two-decimal price with ¥, so 8.5 becomes ¥8.50.
     */
    public String formatRMB(double money) {
        return "¥" + formatPrice(money);
    }

    public String formatRMB(String money) {
        return "¥" + formatPrice(money);
    }


    public String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    /**
     * Parses the text and formats it to two decimals, so "3" gives "3.00". Text that does not
     * parse, including null, is returned unchanged because the parse exception is caught.
     */
    public String formatPrice(String price) {
        try {
            double d = Double.parseDouble(price);
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(d);
        } catch (Exception e) {

        }
        return price;
    }


    /**
     * Initialises ShareSDK, then opens the one-key share panel. The same url serves as title link,
     * share link and site address, and the site name comes from the app name resource.
     */
    public void showShare(String title, String url, String text, String imageUrl) {
        ShareSDK.initSDK(this);

        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

// title标题
        oks.setTitle(title);
// titleUrl是标题的网络链接
        oks.setTitleUrl(url);
// text是分享文本
        oks.setText(text);
// imageUrl是图片的网络路径
        oks.setImageUrl(imageUrl);
// url是分享的链接
        oks.setUrl(url);
// site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
// siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

// 启动分享GUI
        oks.show(this);
    }


    /**
     * Callbacks that receive every permission result delivered to this activity; filled through
     * registerPermissionResult and emptied through unregisterPermissionResult.
     */
    Set<ActivityCompat.OnRequestPermissionsResultCallback> permissionSet = new HashSet<>();

    @Override
    public void registerPermissionResult(ActivityCompat.OnRequestPermissionsResultCallback callback) {
        permissionSet.add(callback);
    }

    @Override
    public void unregisterPermissionResult(ActivityCompat.OnRequestPermissionsResultCallback callback) {
        permissionSet.remove(callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The framework handling runs first. Then each registered callback gets the same request
        // code, permissions and results, whichever request they belong to.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityCompat.OnRequestPermissionsResultCallback callback : permissionSet) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
