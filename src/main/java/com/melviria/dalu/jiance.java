/*
 * Background polling thread that runs every 1.5 s. When the hb view is hidden it stashes the music
 * and sound settings, zeroes them and mutes the track, and restores them once hb shows again. It
 * also toasts each saved mijing that getMap.getmijingshua reports open, at most once per 60 s per
 * entry.
 */
package com.melviria.dalu;

import android.widget.AbsoluteLayout;

public class jiance extends Thread {
    int yin;
    int yx;
    /**
     * Static and starting false, so the first poll with hb shown applies the values read at the
     * start of run.
     */
    static boolean isset=false;
    Map[] map;
    AbsoluteLayout hb;
    @Override
    public void run() {
        yin=Saves.sz.yinyue;
        yx=Saves.sz.yinxiao;
        hb=(AbsoluteLayout) Fun.self.findViewById(R.id.hb);
        map=(Map[]) Saves.getObj(Fun.self,"map",Map[].class);
        // Any exception, including an interrupt during sleep, ends the loop and the thread.
        while (true){
            try {
                Thread.sleep(1500);
                if (!hb.isShown()&&isset){
                    isset=false;
                    yin=Saves.sz.yinyue;
                    yx=Saves.sz.yinxiao;
                    Saves.sz.yinyue=0;
                    Saves.sz.yinxiao=0;
                    Saves.BackMusic.setVolume(0,0);
                }else if(hb.isShown()&&!isset){
                    isset=true;
                    Saves.sz.yinyue=yin;
                    Saves.sz.yinxiao=yx;
                    Saves.BackMusic.setVolume(yin*0.01f,yin*0.01f);
                }
                mijing[] mijings=(mijing[]) Saves.getSave(null,"mijing",mijing[].class);
                if (mijings!=null){
                    // The scan stops at the first null entry; each toast writes toastTime back
                    // with Saves.xie.
                    for (int i = 0; i < mijings.length&&mijings[i]!=null; i++) {
                        int l=(int)(System.currentTimeMillis()/1000);
                        if (getMap.getmijingshua(map,mijings[i].map.id,l)&&l-60>mijings[i].toastTime){
                            mijings[i].toastTime=l;
                            Saves.xie(mijings,"mijing");
                            new toast(Fun.self,mijings[i].map.key+"已开放",R.drawable.toast).start();
                        }
                    }
                }
            }catch (Exception e){
                break;
            }
        }
    }

}
