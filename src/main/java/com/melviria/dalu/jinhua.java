/*
 * Plays an evolution dialog that counts four stats up from old to new values. The constructor
 * posts the UI building to the main thread: a BigUI preview of the first key, an empty animation
 * frame, and four labels that show d1. run, on this thread, waits a second and flips the frame
 * through 21 images at about 150 ms each. It then switches BigUI to k1, starts one gundong counter
 * per label and clears the frame. run reads fields assigned inside the posted Runnable, so it
 * depends on that Runnable having executed first; the one-second sleep comes before any such read.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public class jinhua extends Thread{
    FrameLayout animationFrame;
    int[] mindata;
    int[] maxdata;
    TextView valueLabel1;
    TextView valueLabel2;
    TextView valueLabel3;
    TextView valueLabel4;
    String key;
    Dialog dialog;
    BigUI big;

    /**
     * d1 and d2 must each hold at least four values, one per label. Inside the Runnable, key is
     * the constructor parameter, not the field, so BigUI first shows key while the field keeps k1
     * for the switch in run.
     */
    jinhua(String key,String k1,int[] d1,int[] d2)
    {

            Fun.self.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jinhua.this.key=k1;
                    mindata=d1;
                    maxdata=d2;
                    dialog = new AlertDialog.Builder(Fun.self).show();
                    FrameLayout fl = new FrameLayout(Fun.self);
                    fl.setBackgroundResource(R.drawable.jinhuabeijing);

                    FrameLayout fl2 = new FrameLayout(Fun.self);
                    fl.addView(fl2);
                    Saves.setFraw(Fun.self, fl2, 0.1f, 0.1f, 0.2f, 0.29f);
                      big=new BigUI(fl2,key,100, Saves.sence);
                      big.run=true;
                      big.start();

                    animationFrame = new FrameLayout(Fun.self);
                    fl.addView(animationFrame);
                    Saves.setFraw(Fun.self, animationFrame, 0.3f, 0.3f, 0.1f, 0.11f);


                    valueLabel1 = new TextView(Fun.self);
                    fl.addView(valueLabel1);
                    valueLabel1.setTypeface(Fun.self.face);
                    valueLabel1.setTextColor(0xFFFFFFFF);
                    valueLabel1.setTextSize(10.8f);
                    valueLabel1.setGravity(Gravity.CENTER);
                    Saves.setFraw(Fun.self, valueLabel1, 0.1f, 0.05f, 0.13f, 0.49f);
                    valueLabel1.setText(d1[0]+"");


                    valueLabel2 = new TextView(Fun.self);
                    fl.addView(valueLabel2);
                    valueLabel2.setTypeface(Fun.self.face);
                    valueLabel2.setTextColor(0xFFFFFFFF);
                    valueLabel2.setTextSize(10.8f);
                    valueLabel2.setGravity(Gravity.CENTER);
                    Saves.setFraw(Fun.self, valueLabel2, 0.1f, 0.05f, 0.355f, 0.49f);
                    valueLabel2.setText(d1[1]+"");


                    valueLabel3 = new TextView(Fun.self);
                    fl.addView(valueLabel3);
                    valueLabel3.setTypeface(Fun.self.face);
                    valueLabel3.setTextColor(0xFFFFFFFF);
                    valueLabel3.setTextSize(10.8f);
                    valueLabel3.setGravity(Gravity.CENTER);
                    Saves.setFraw(Fun.self, valueLabel3, 0.1f, 0.05f, 0.13f, 0.53f);
                    valueLabel3.setText(d1[2]+"");

                    valueLabel4 = new TextView(Fun.self);
                    fl.addView(valueLabel4);
                    valueLabel4.setTypeface(Fun.self.face);
                    valueLabel4.setTextColor(0xFFFFFFFF);
                    valueLabel4.setTextSize(10.8f);
                    valueLabel4.setGravity(Gravity.CENTER);
                    Saves.setFraw(Fun.self, valueLabel4, 0.1f, 0.05f, 0.355f, 0.53f);
                    valueLabel4.setText(d1[3]+"");

                    dialog.setContentView(fl);
                    // A ColorDrawable with no color set is transparent, so only the jinhuabeijing
                    // background of the content shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = (int) ( Fun.self.getwidth()*0.5f);    //宽度
                    p.height = (int)( Fun.self.getwidth()*0.64f);    //高度
                    dialog.getWindow().setAttributes(p);
                    // Clears big.br when the dialog closes, however it is dismissed.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            big.br=false;
                        }
                    });
                }
            });

    }
    @Override
    public void run() {
        try{
            // Any exception, including an interrupt during a sleep, ends the sequence silently at
            // that point.
            Thread.sleep(1000);
            for(int i=1;i<22;i++)
            {
                // Frames are named jinghuasss1.png through jinghuasss21.png; each drawable is
                // loaded on this thread and only the setBackground call is posted to the UI
                // thread.
                final Drawable db=Fun.self.getDrawable(Fun.self.img("jinghuasss"+i+".png"));
                Thread.sleep(150);
                Fun.self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animationFrame.setBackground(db);
                    }
                });
            }
            // Runs after the last frame, so the preview changes to the new key as the four
            // counters start together.
            big.setKey(key);
            new gundong(valueLabel1,mindata[0],maxdata[0]).start();
            new gundong(valueLabel2,mindata[1],maxdata[1]).start();
            new gundong(valueLabel3,mindata[2],maxdata[2]).start();
            new gundong(valueLabel4,mindata[3],maxdata[3]).start();
            Thread.sleep(150);
            Fun.self.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    animationFrame.setBackground(null);
                }
            });
        }catch (Exception e)
        {
        }
    }

    /**
     * Counts a label from min to max in 100 steps, 20 ms apart, which takes about two seconds and
     * ignores any exception.
     */
    class gundong extends Thread
    {
        TextView tx;
        int min;
        int max;
        gundong(TextView textView,int a,int b)
        {
            tx=textView;
            min=a;
            max=b;
        }

        @Override
        public void run() {
            try {
                int all=max-min;
                for(int i=1;i<101;i++)
                {
                    // Each step is min plus i percent of the span, truncated toward zero. Example:
                    // min 100, max 250 gives 101 at i=1 (101.5) and exactly 250 at i=100; a max
                    // below min counts downward.
                    final int num=(int)(min+all*i*0.01f);
                    Thread.sleep(20);
                    Fun.self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tx.setText(num+"");
                        }
                    });
                }
            }catch (Exception e)
            {

            }
        }
    }
}
