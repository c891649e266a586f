/*
 * Shows an image over the layout hb from its own thread. It adds a faint ImageView, fades it in,
 * holds it for two seconds, fades it out and removes it. The worker thread only sleeps; each view
 * change is posted with runOnUiThread, so the UI thread applies the changes in the order they were
 * posted.
 */
package com.melviria.dalu;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class ImageToast extends Thread {
    private MainActivity activity;
    private int src;
    private float posy;
    ImageToast(MainActivity activity, int src,float y){
        this.activity=activity;
        this.src=src;
        this.posy=y;
    }

    @Override
    public void run() {
        final AbsoluteLayout me=(AbsoluteLayout)activity.findViewById(R.id.hb);
        final ImageView icon=new ImageView(activity);
        activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    me.addView(icon);
                    Saves.setAbsoluteLayout(activity,icon,0.5f,0.1f);
                    icon.setX(activity.getwidth()*0.25f);
                    // posy is a fraction of screen height, so 0.3 puts the icon's top 30% of the
                    // way down; x is always a quarter of screen width.
                    icon.setY(activity.getheight()*posy);
                    icon.setImageResource(src);
                    icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    icon.setScaleX(0.6f);
                    icon.setScaleY(0.6f);
                    icon.setAlpha(0.2f);
                }});
        try{
            // Eighty 10 ms steps of +0.01 take alpha from its 0.2 start to about 1.0 in roughly
            // 0.8 s. The matching loop after the hold brings it back to about 0.2 before the view
            // is removed.
            for (int i=0;i<80;i++){
                Thread.sleep(10);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        icon.setAlpha(icon.getAlpha()+0.01f);
                    }
                });
            }
            Thread.sleep(2000);
            for (int i=0;i<80;i++){
                Thread.sleep(10);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        icon.setAlpha(icon.getAlpha()-0.01f);
                    }
                });
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    me.removeView(icon);
                }
            });
        }catch (Exception e){
        }
    }
}
