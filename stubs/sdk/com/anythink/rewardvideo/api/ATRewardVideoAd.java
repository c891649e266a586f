package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;

/**
 * Stand-in for the rewarded-video ad service, which cannot be had here. load() makes an ad ready;
 * show() plays nothing: it uses up the ready ad and calls the listener's play-start, reward,
 * play-end and closed callbacks on the UI thread.
 */
public class ATRewardVideoAd {
    private ATRewardVideoExListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        ready = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public void show(Activity activity) {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        final ATRewardVideoExListener l = listener;
        final ATAdInfo info = new ATAdInfo();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                l.onRewardedVideoAdPlayStart(info);
                l.onReward(info);
                l.onRewardedVideoAdPlayEnd(info);
                l.onRewardedVideoAdClosed(info);
            }
        });
    }
}
