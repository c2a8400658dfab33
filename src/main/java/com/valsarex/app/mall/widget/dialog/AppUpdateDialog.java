/*
 * Shows an app update prompt built from an AppUpdateEntity and starts the APK download through a
 * shared Lib_DownloadHelper. The constructor binds the layout, registers the dialog as a download
 * listener and sets the button text. The cancel button closes the dialog, and for a required
 * upgrade it also exits the app. The submit button downloads at once on Wi-Fi, or after a confirm
 * dialog otherwise. Download callbacks tagged with key rewrite the submit button's label to show
 * progress, and cancelling the dialog removes it from the listener registry.
 */
package com.valsarex.app.mall.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.entity.base.AppUpdateEntity;
import com.zhusx.core.helper.Lib_DownloadHelper;
import com.zhusx.core.manager.Lib_SystemExitManager;
import com.zhusx.core.manager.ZsxApplicationManager;
import com.zhusx.core.utils._Networks;

import java.io.File;

public class AppUpdateDialog extends Dialog implements Lib_DownloadHelper.OnDownloadListener {
    Lib_DownloadHelper helper;
    AppUpdateEntity en;
    /**
     * Flag passed to the helper with each download; the callbacks compare against it so events for
     * other downloads leave this dialog's label alone.
     */
    public static final String key = "_apk";
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_cancel)
    TextView cancelTv;
    @BindView(R.id.tv_submit)
    TextView submitTv;

    public AppUpdateDialog(@NonNull Context context, AppUpdateEntity en, Lib_DownloadHelper dh) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_appupdate);
        // Binding must follow setContentView because the binder looks the views up in the window
        // content.
        ButterKnife.bind(this);
        this.en = en;
        this.helper = dh;
        // The registration is static, so the dialog receives every download event until the cancel
        // listener below removes it.
        Lib_DownloadHelper._registerDownloadListener(this);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Lib_DownloadHelper._unregisterDownloadListener(AppUpdateDialog.this);
            }
        });
        setCanceledOnTouchOutside(false);
        // An upgrade value of "must" makes the dialog uncancellable by back press, and the left
        // button reads as exit instead of close.
        if ("must".equals(en.upgrade)) {
            cancelTv.setText("退出");
            setCancelable(false);
        } else {
            cancelTv.setText("关闭");
        }
        tvMessage.setText("Version:" + en.version);
        tvMessage.append("\n");

        tvMessage.append(en.upgrade_msg);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // cancel() fires the OnCancelListener, so the download listener is unregistered
                // before a required upgrade exits the app.
                cancel();
                if ("must".equals(en.upgrade)) {
                    Lib_SystemExitManager.exitSystem();
                }
                break;
            case R.id.tv_submit:
                // Any network state other than Wifi, including no network, goes through the
                // confirmation dialog first.
                if (ZsxApplicationManager._Current_NetWork_Status != _Networks.NetType.Wifi) {
                    AlertDialog dialog = new AlertDialog.Builder(view.getContext()).setTitle("您当前非WIFI,是否继续下载?").setNegativeButton("取消", null).setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download();
                        }
                    }).create();
                    dialog.show();
                    // Button colours are set after show() because AlertDialog's getButton only
                    // returns the buttons once the dialog has been shown.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(R.color.theme_color));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(R.color.theme_color));
                    break;
                } else {
                    download();
                }
                break;
            default:
                break;
        }
    }

    private void download() {
        // The target is a file in the app's external cache directory named from the trimmed
        // version, so version 2.1 downloads to a name ending in v2.1.apk.
        helper.download(AppUpdateDialog.key, en.android_url, new File(getContext().getExternalCacheDir(), "valsarex_v" + String.valueOf(en.version).trim() + ".apk").getPath());
    }

    @Override
    public void onStart(String flag) {
        if (AppUpdateDialog.key.equals(flag)) {
            submitTv.setText("准备下载");
        }

    }

    @Override
    public void onComplete(String flag, String filePath) {
        if (AppUpdateDialog.key.equals(flag)) {
            submitTv.setText("安装");
        }
    }

    @Override
    public void onError(String flag, String e) {
        if (AppUpdateDialog.key.equals(flag)) {
            // A failed download puts back the update label, and tapping submit again starts a new
            // download.
            submitTv.setText("更新");
        }
    }

    @Override
    public void onProgress(String flag, int progress) {
        if (AppUpdateDialog.key.equals(flag)) {
            // %% prints a literal percent sign, so progress 42 shows the download label followed
            // by 42%.
            submitTv.setText(String.format("下载%s%%", progress));
        }
    }
}
