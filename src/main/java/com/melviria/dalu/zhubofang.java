/*
 * Plays frame animations on a View's background from a worker thread, and hands each frame change
 * to the UI thread through the activity. Each frame is a Data pair of a drawable and a duration in
 * milliseconds. Frame lists are built by trying numbered image names until the lookup returns 0.
 * The data list loops while nothing is queued; a non-null rdata plays once, then the view goes
 * back to data's first frame, may be resized and moved, and looping resumes. loadSpriteDrawable
 * must fill the fight, attack and defense lists before setAnimation uses them, and AttackData must
 * be non-empty before any one-shot sequence ends.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class zhubofang extends Thread{
    zhubofang(MainActivity mainActivity, View view, String[] tb, int[] itb) {
        self = mainActivity;
        this.tb = tb;
        this.itb = itb;
        this.view = view;
        load();
        // Keeps the frames loaded by the constructor so setAnimation(0) can restore them after
        // data has been replaced.
        StandData=data;
        btf=self.findViewById(R.id.ditu);
        FightData=new ArrayList<>();
        AttackData=new ArrayList<>();
        Defdata=new ArrayList<>();
    }
    /**
     * Volatile so a finish() call from another thread is seen by run(), which stops at its next
     * loop check after the current frame's sleep.
     */
    private volatile boolean br =true;
    public void finish(){
        this.br=false;
    }
    /**
     * Index j pairs FightImgNames[j] with iFight[j], in the order fight, attack, defense; for
     * example, prefix "a" with 100 loads a1.png, a2.png and so on, each lasting 100 ms.
     */
    public void loadSpriteDrawable(int[] iFight,String[] FightImgNames) {
        ArrayList<ArrayList<zhubofang.Data>> SPData=new ArrayList<>();
        SPData.add(FightData);
        SPData.add(AttackData);
        SPData.add(Defdata);
        for(int j=0;j<SPData.size();j++) {
            int i=1;
            while (true) {
                int img = self.img(FightImgNames[j] + i + ".png");
                if (img == 0) break;
                SPData.get(j).add(new Data(self.getResources().getDrawable(img), iFight[j]));
                i++;
            }
        }
    }
    /**
     * Replaces data with every numbered frame for each prefix tb[j], each lasting itb[j] ms.
     */
    private void load(){
        data=new ArrayList<>();
        int i=1;
        try {
            for (int j = 0; j < tb.length; j++) {
                i=1;
                while (true) {
                    int img = self.img(tb[j] + i + ".png");
                    if (img == 0) break;
                    data.add(new Data(self.getResources().getDrawable(img), itb[j]));
                    i++;
                }
            }
        }catch (Exception e){}
    }
    private Float X;private Float Y;
    private LinearLayout btf;
    private void loadata(String[] tb, int[] itb){
        int i=1;
        // Appends to a one-shot sequence that has not played yet instead of replacing it.
        ArrayList<Data> temp=rdata!=null?rdata:new ArrayList<>();
        try {
            for (int j = 0; j < tb.length; j++) {
                i=1;
                while (true) {
                    int img = self.img(tb[j] + i + ".png");
                    if (img == 0) break;
                    temp.add(new Data(self.getResources().getDrawable(img), itb[j]));
                    i++;
                }
            }
        }catch (Exception e){}
        // An empty result leaves rdata unchanged, so nothing is queued.
        if(!temp.isEmpty()) rdata=temp;
    }
    public int speed=1;
    private ArrayList<Data> data=null,rdata=null;
    private ArrayList<Data> FightData,Defdata;
    private MainActivity self;
    private String[] tb;
    private int[] itb;
    private View view;
    private boolean bl;

    /*
    设置图片
    * */
    public void setDrawable(ArrayList<Drawable> rd){
        ArrayList<Data> temp=new ArrayList<>();
        // Each frame of the looping list lasts 2000 ms.
        for(int i=0;i<rd.size();i++) temp.add(new Data(rd.get(i),2000));
        this.data=temp;
    }

    /*
    设置完去世图片
    * */
    public void setDie(ArrayList<Drawable> rd){
        ArrayList<Data> temp=new ArrayList<>();
        // Queues the frames as a one-shot sequence of 160 ms each, which run() plays once.
        for(int i=0;i<rd.size();i++) temp.add(new Data(rd.get(i),160));
        this.rdata=temp;
    }

    /*
    设置动画的位置
    * */
    public void setLocation(float X,float Y){
        this.X=X;
        this.Y=Y;
    }

    /*
    修改数据
    * */
    public void setValue(String[] tb, int[] itb){
        this.tb=tb;
        this.itb=itb;
        load();
    }


    public void setData(String[] tbr, int[] itbr,boolean bl){
        this.bl=bl;
        loadata(tbr,itbr);
    }

    public ArrayList<Data>AttackData;
    /**
     * Types 0 and 1 change the looping list; 2 and 3 queue a one-shot sequence, and only type 2
     * turns on the resize that follows it.
     */
    public void setAnimation(int Type){
        if(Type==0) {
            data = StandData;
        }
        else if(Type==1){
            data=FightData;
        }else if(Type==2){
            rdata=AttackData;
            bl=true;
        }else {
            rdata = Defdata;
            bl = false;
        }

    }

    public ArrayList<Data> StandData;

    public void run(){
        try{
        // The loop goes on while the view is visible or the activity reports it runs in the
        // background.
        while(br&&(view.isShown()||self.isRunBackground())){
            if(rdata!=null){
                for(int i=0;i<rdata.size();i++){
                    Drawable ig=rdata.get(i).image;
                    self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setBackground(ig);
                        }
                    });
                    // Integer division, so 160 ms at speed 3 sleeps 53 ms; a speed of 0 throws,
                    // and the outer catch then ends the thread.
                    Thread.sleep(rdata.get(i).time/speed);
                }
                // Cleared so the next pass goes back to looping data.
                rdata=null;
                self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setBackground(data.get(0).image);
                    }
                });
                if(bl){
                    self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Saves.setFrameLayoutSize(self,view,0.12f,0.06f, 0.05f, (float) 0.0);
                        }
                    });
                }
                Thread.sleep(AttackData.get(0).time/speed);
                if(X!=null&&Y!=null){
                    self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Moves the parent LinearLayout, so the view moves together with its
                            // container.
                            LinearLayout Temp=(LinearLayout)view.getParent();
                            Temp.setX(X);
                            Temp.setY(Y);
                        }
                    });
                }
                continue;
            }
            else{
                for(int i=0;i<data.size();i++){
                    // Leaves the loop at a frame boundary once a one-shot sequence has been
                    // queued, so it starts without waiting for the loop to finish.
                    if(rdata!=null) break;
                    if(i<data.size()) {
                        Drawable ig = data.get(i).image;
                        self.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setBackground(ig);
                            }
                        });
                        Thread.sleep(data.get(i).time/speed);
                    }
                }
                continue;
            }
        }
        }catch (Exception e){}
    }
    private class Data{
        Data(Drawable image,int time){
            this.image=image;
            this.time=time;
        }
        Drawable image;
        int time;
    }
}
