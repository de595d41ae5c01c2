/*
 * Publishes the application as a static instance, tracks the activity between resume and pause,
 * then starts logging, AdMob, Adjust reporting and the API fetch. The ad format classes call
 * getCurrentActivity() to pick the activity a full-screen ad is shown on. While no activity is
 * resumed, their show calls do nothing.
 */
package com.galroro.tesla.proxy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galroro.tesla.proxy.adjust.AdjustReporter;
import com.galroro.tesla.proxy.core.manager.FetchResponseManager;
import com.galroro.tesla.proxy.platform.AdMobPlatform;
import com.galroro.tesla.proxy.ui.util.SupportUtils;
import com.roiquery.analytics.DTAnalytics;

public class MainApplication extends Application {

    /**
     * Set at the start of onCreate; Kotlin callers read it both as the field and through
     * getInstance().
     */
    public static MainApplication instance;

    /**
     * The activity between onResume and onPause, where full-screen ads are shown; null otherwise.
     */
    @Nullable
    private Activity currentActivity;

    /**
     * Returns null until onCreate has assigned the field.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup below runs, because classes that call getInstance(), such as
        // the ad wrapper's companion, would otherwise get null.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Each resume overwrites the field, so it follows the most recently resumed
                // activity.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Another activity may already have resumed; only clear our own entry.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
        SupportUtils.INSTANCE.logAppColdStart(this);
        AdMobPlatform.INSTANCE.init(this);
        AdjustReporter.INSTANCE.initBegin();
        // The DataTower id is passed to the Adjust reporter only after initBegin.
        AdjustReporter.INSTANCE.onGetDtId(DTAnalytics.INSTANCE.getDataTowerId());
        // The request runs on its own thread, so onCreate does not wait for the network.
        FetchResponseManager.INSTANCE.fetch(this);
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
