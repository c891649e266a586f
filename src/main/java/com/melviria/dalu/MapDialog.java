/*
 * Shows text in a popup over the layout hb for a second, then fades the text and dismisses the
 * popup. The worker thread only sleeps and posts view work to the UI thread. pop is assigned
 * inside the first posted runnable and the dismiss runnable is posted last, so pop is already set
 * when it is dismissed.
 */
package com.melviria.dalu;

import android.view.View;
import android.widget.PopupWindow;

public class MapDialog extends Thread {
    String text;
    PopupWindow pop;
    MapDialog(String text){
        this.text=text;
    }
    @Override
    public void run() {
        final StrokeTextView sb=new StrokeTextView(Fun.self,24, 16);
        Fun.self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pop=new PopupWindow(Fun.self);
                pop.setWidth((int)(Fun.self.getwidth()*0.4f));
                pop.setHeight((int)(Fun.self.getwidth()*0.12f));
                pop.setBackgroundDrawable(null);
                // The popup takes no touch events, so input reaches whatever lies beneath it.
                pop.setTouchable(false);  
                pop.setContentView(sb);
                pop.showAtLocation((View) Fun.self.findViewById(R.id.hb),-1,(int)(Fun.self.getwidth()*0.3f),(int)(Fun.self.getheight()*0.2f));
                sb.setBackgroundResource(R.drawable.dutudialog);
                sb.setGravity(17);  
                sb.setTypeface(Fun.self.face);
                sb.setPadding(0,(int)(Fun.self.getwidth()*0.035f),0,0);
                sb.setTextSize(24);
                sb.setTextColor(0xfff7e3d1);  
                sb.setoutTextColor(0xff621c2b);
                sb.setText(text);
            }
        }); 
        try{
            Thread.sleep(1000);
            // Eighteen 50 ms steps of −0.05 lower alpha by 0.9 in total over 0.9 s, from 1 to 0.1
            // for a fully opaque view, before dismissal.
            for (int i=0;i<18;i++){
                Thread.sleep(50);
                Fun.self.runOnUiThread(new Runnable(){
                    public void run() {
                        sb.setAlpha(sb.getAlpha()-0.05f); 
                    }
                });
            }       
            Fun.self.runOnUiThread(new Runnable(){
                public void run() {
                    pop.dismiss();
                }
            });
        }catch (Exception e){
        }
    }
}
