/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.helper;

import android.os.Handler;
import android.os.Looper;

import com.zhusx.core.imp.OnCycleListenerImp;
import com.zhusx.core.interfaces.Lib_LifeCycleListener;

/**
 * Runs task every period (on the main looper) from start() until onDestroy(), which the owner's
 * destruction also calls. start() after onDestroy() starts it again.
 */
public class Lib_TimerHelper {

    private final Runnable task;
    private final long period;
    private final boolean runAtStart;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            handler.postDelayed(this, period);
            task.run();
        }
    };

    /** runAtStart: the task runs once right away on start(), not only after the first period. */
    public Lib_TimerHelper(Runnable task, long period, Lib_LifeCycleListener owner, boolean runAtStart) {
        this.task = task;
        this.period = period;
        this.runAtStart = runAtStart;
        if (owner != null) {
            owner._addOnCycleListener(new OnCycleListenerImp() {
                @Override
                public void onDestroy() {
                    Lib_TimerHelper.this.onDestroy();
                }
            });
        }
    }

    public void start() {
        if (running) return;
        running = true;
        if (runAtStart) {
            handler.post(tick);
        } else {
            handler.postDelayed(tick, period);
        }
    }

    public void onDestroy() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
