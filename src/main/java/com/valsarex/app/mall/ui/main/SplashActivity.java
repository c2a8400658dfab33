/*
 * Shows a seconds countdown on a splash screen, then opens MainActivity with a fade and closes
 * itself. When no token is stored in preferences, it may start a token request and waits five
 * seconds instead of three. The timer is kept in a field so onDestroy can stop it if the screen
 * closes early.
 */
package com.valsarex.app.mall.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.Retrofits;
import com.valsarex.app.mall.manager.PreManager;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.tv_info)
    TextView infoTv;
    @BindView(R.id.view_anim)
    View animView;
    /**
     * Set to null in onFinish, so a non-null value means the countdown is still running.
     */
    CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The default wait is 3000 ms when a stored token exists.
        int time = 3000;
        // If no token is stored, a request is started only when Retrofits.TOKEN is also null, so a
        // token already held in memory is not requested again.
        if (null == PreManager.getInstance().get(PreManager.KEY.Token, (String) null)) {
            //第一次
            if (Retrofits.TOKEN == null) {
                new LoadData(LoadData.Api.Token, this)._loadData();
            }
            // The wait is extended to 5000 ms even when the request was skipped.
            time = 5000;
        }

        // It ticks every 1000 ms; onTick uses integer division, so 4999 ms left shows "4".
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                infoTv.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The field is cleared before finishing, so onDestroy does not cancel a timer that
                // has already run out.
                timer = null;
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.lib_alpha_in, R.anim.lib_alpha_out);
                SplashActivity.this.finish();
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving early, for example by pressing back, cancels the timer so onFinish never starts
        // MainActivity from a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
