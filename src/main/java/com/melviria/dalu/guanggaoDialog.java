/*
 * Shows a rewarded-ad offer dialog when its view is clicked. The dialog is a framed panel with an
 * animated figure, a description line, a remaining-count line, a decline button and a watch
 * button. The watch button sets an ATRewardVideoExListener on Fun.self.rwd, then either plays a
 * ready ad or requests a load. Only the onReward callback runs the constructor's Runnable, closes
 * the dialog and restarts a 20-second cooldown kept in Saves.sz.time. Music is muted while the ad
 * plays and restored from Saves.sz.yinyue when it rewards, fails or closes.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

public class guanggaoDialog implements View.OnClickListener {

    /**
     * Runs from onReward, which is the only place the reward is granted; the dialog never looks at
     * what it does.
     */
    Runnable run;
    /**
     * Held in a field so the nested click and ad listeners can dismiss the dialog built in
     * onClick; each accepted click replaces it.
     */
    Dialog dialog;
    String text;
    /**
     * Only read here. It is shown in the second text line, and when it is zero or below the watch
     * button shows the finished message instead of an ad.
     */
    int num;
    guanggaoDialog(Runnable z,int m){
        run=z;
        num=m;
    }
    @Override
    public void onClick(View view) {
        // Debounce through the shared static Saves.time: a click within 1000 ms of the last
        // accepted one opens nothing.
        if (System.currentTimeMillis()>Saves.time+1000){
            Saves.time=System.currentTimeMillis();
            // show() puts up an empty dialog first; its content and window size are set at the end
            // of this method, after all views are built.
            dialog = new AlertDialog.Builder(Fun.self).show();

            FrameLayout fra=new FrameLayout(Fun.self);
            fra.setBackgroundResource(R.drawable.guanggaoback);

            FrameLayout boss=new FrameLayout(Fun.self);
            fra.addView(boss);
            Saves.setFraw(Fun.self,boss,0.36f,0.36f,0.44f,0.18f);
            new UIThread(Fun.self,boss, Saves.getAnimation(Fun.self,"gggxaa"),1200,true, Saves.sence).start();

            FrameLayout queding=new FrameLayout(Fun.self);
            fra.addView(queding);
            Saves.setFraw(Fun.self,queding,0.25f,0.065f,0.03f,0.61f);
            queding.setBackgroundResource(R.drawable.wuqingjujue);
            queding.setOnTouchListener(new Battle.buttontouch(Fun.self));
            queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView miaoshu=new TextView(Fun.self);
            fra.addView(miaoshu);
            Saves.setFraw(Fun.self,miaoshu,0.64f,0.06f,0.03f,0.48f);
            miaoshu.setTypeface(Fun.self.face);
            miaoshu.setTextSize(10);
            miaoshu.setText(text);

            TextView miaoshu2=new TextView(Fun.self);
            fra.addView(miaoshu2);
            Saves.setFraw(Fun.self,miaoshu2,0.64f,0.04f,0.03f,0.55f);
            miaoshu2.setTypeface(Fun.self.face);
            miaoshu2.setTextSize(10);
            miaoshu2.setText("剩余刷新次数："+num);

            FrameLayout guankan=new FrameLayout(Fun.self);
            fra.addView(guankan);
            Saves.setFraw(Fun.self,guankan,0.25f,0.065f,0.32f,0.61f);
            guankan.setBackgroundResource(R.drawable.guankanguanggao);
            guankan.setOnTouchListener(new Battle.buttontouch(Fun.self));
            guankan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (num>0){
                        // Ads are offered only when Fun.self.ismoni is true; otherwise a click
                        // with num above zero does nothing.
                        if(Fun.self.ismoni){
                            // Cooldown: an ad may play only 20000 ms after the last reward stamped
                            // into Saves.sz.time.
                            if (System.currentTimeMillis()>Saves.sz.time+20000){
                                // A fresh listener is set on every accepted click, replacing any
                                // earlier one, so the callbacks act on this dialog's run and
                                // dialog.
                                Fun.self.rwd.setAdListener(new ATRewardVideoExListener() {
                                    @Override
                                    public void onRewardedVideoAdLoaded() {

                                    }

                                    @Override
                                    public void onRewardedVideoAdFailed(AdError adError) {

                                    }

                                    @Override
                                    public void onReward(ATAdInfo atAdInfo) {
                                        run.run();
                                        dialog.dismiss();
                                        // Restores music to the saved percentage, e.g. yinyue 80
                                        // gives volume 0.8 on both channels, undoing the mute
                                        // applied before show.
                                        Saves.BackMusic.setVolume(Saves.sz.yinyue*0.01f,Saves.sz.yinyue*0.01f);
                                        // Stamping the time here, not at show, starts the cooldown
                                        // only after a reward; failed or closed ads leave it
                                        // untouched.
                                        Saves.sz.time=System.currentTimeMillis();
                                    }

                                    @Override
                                    public void onAgainReward(ATAdInfo atAdInfo) {

                                    }

                                    @Override
                                    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

                                    }

                                    @Override
                                    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

                                    }

                                    @Override
                                    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                                        Saves.BackMusic.setVolume(Saves.sz.yinyue*0.01f,Saves.sz.yinyue*0.01f);

                                    }

                                    @Override
                                    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                                        Saves.BackMusic.setVolume(Saves.sz.yinyue*0.01f,Saves.sz.yinyue*0.01f);

                                    }

                                    @Override
                                    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

                                    }

                                    @Override
                                    public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {

                                    }

                                    @Override
                                    public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {

                                    }

                                    @Override
                                    public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {

                                    }

                                    @Override
                                    public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {

                                    }

                                    @Override
                                    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

                                    }

                                    @Override
                                    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                                    }
                                });
                                // Music is muted just before the ad is shown; load() right after
                                // show queues the next ad so a later click can find one ready.
                                if (Fun.self.rwd.isAdReady()){
                                    Saves.BackMusic.setVolume(0,0);
                                    Fun.self.rwd.show(Fun.self);
                                    Fun.self.rwd.load();
                                }else {
                                    // With no ad ready, loading starts and the user is told; the
                                    // listener is already in place for a later click that plays
                                    // it.
                                    Fun.self.rwd.load();
                                    new toast(Fun.self,"广告加载中",R.drawable.toast);
                                }
                            }else {
                                // Remaining seconds use integer division: 5500 ms since the last
                                // reward gives 5500/1000 = 5, so 15 seconds are shown.
                                new toast(Fun.self,"填充中，剩余"+(20-(System.currentTimeMillis()-Saves.sz.time)/1000)+"秒",R.drawable.toast).start();
                            }
                        }
                    }else {
                        new toast(Fun.self,"感谢支持，今日广告推送完毕",R.drawable.toast).start();
                    }
                }
            });
            dialog.setContentView(fra);
            // Window attributes are applied after show(). Width and height both come from screen
            // width, so a 1000 px wide screen gives a 700 × 700 dialog.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = (int)(Fun.self.getwidth()*0.7f);
            layoutParams.height =  (int)(Fun.self.getwidth()*0.7f);
            dialog.getWindow().setAttributes(layoutParams);
        }
    }
}
