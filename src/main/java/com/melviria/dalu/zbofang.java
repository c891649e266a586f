/*
 * Plays a sprite animation on its own thread by swapping a view's background and horizontal scale
 * frame by frame. Frames are found by trying prefix + 1, 2, ... + ".png" until the lookup returns
 * 0, and each frame becomes a Data holding its own delay and scale. While rdata is null the thread
 * loops over data. When rdata is set, it plays that list once, clears it and moves the view's
 * parent to X, Y if a location was set. Other threads switch lists through setAnimation, setData,
 * setDrawable and setDie, and the loop ends after finish or once Saves.Battle is null.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class zbofang extends Thread
{
	/**
	 * Looped list. setValue, setDrawable and setAnimation with 0 or 1 replace it.
	 */
	private ArrayList<Data> data;
	private String[] spritePrefixes;
    private int[] frameTimes;
    /**
     * One-shot list. While it is non-null, the run loop plays it instead of data.
     */
    private ArrayList<Data> rdata;
    private boolean loop;
    public ArrayList<Data> StandData;
    private ArrayList<Data> FightData;
    public ArrayList<Data> AttackData;
    private ArrayList<Data> Defdata;
    private float[] frameScales;
    private View view;
    private boolean running = true;																						
    private MainActivity self;
    private LinearLayout mapLayout;
    public Float X,Y;
    //动画速度
    public int speed=1;
    zbofang(final MainActivity self, View view,String[] tb,int[] itb,float[] scrt)
    {
        this.self = self;
        this.spritePrefixes = tb;
        this.frameTimes = itb;
        this.view = view;
        this.frameScales = scrt;
        mapLayout = (LinearLayout) self.findViewById(R.id.ditu);
        FightData = new ArrayList<>();
        AttackData = new ArrayList<>();
        Defdata = new ArrayList<>();
    }
    public void finish()
    {
        this.running = false;
    }
    /**
     * Fills the fight, attack and defence lists on a separate thread. names, times and scas are
     * read at indexes 0, 1 and 2 in that order. Until the thread finishes, setAnimation with 1 to
     * 3 hands out whatever frames have been added so far.
     */
    public void loadSpriteDrawable(final int[] times,final String[] names,final float[] scas)
    {
       Thread thread1 = new Thread(new Runnable() {

                @Override
                public void run()
                {
                    ArrayList<ArrayList<Data>> later = new ArrayList<>();
                    later.add(FightData);
                    later.add(AttackData);
                    later.add(Defdata);
                    for (int j = 0; j < later.size(); j++)
                    {
                        int i = 1;
                        // Numbering starts at 1 and stops at the first missing index, so a gap
                        // ends that sequence.
                        while (true)
                        {
                            int id = self.img(names[j] + i + ".png");
                            if (id != 0)
                            {
                                later.get(j).add(new Data(id, times[j], scas[j]));
                                i++;
                            }
                            else
                            {
                                break;
                            }
                        }
                    }
                }
            });
      thread1.start();
    }
    /**
     *加载主动画
     * */
    private void load()
    {
        // Concatenates the frames of every prefix, in order, into a new list. An exception keeps
        // the frames gathered before it.
        data = new ArrayList<Data>();
        try
        {
        for (int j = 0; j < spritePrefixes.length; j++)
        {
            int i = 1;
            while (true)
            {
                int id = self.img(spritePrefixes[j] + i + ".png");
                if (id != 0)
                {
                    data.add(new Data(id, frameTimes[j], frameScales[j]));
                    i++;
                }
                else
                {
                    break;
                }
            }
        }
        }
         catch (Exception e)
         {
             
         }
    }
    /**
     *临时动画
     * */
    private void loadata(String[] names,int[] times,float[] scas)
    {
    	// Frames are collected first, then queued as rdata or appended to the list already queued.
    	ArrayList<Data> dt = new ArrayList<Data>();
    	try
        {
    	for (int j = 0; j < names.length; j++)
        {
        	int i = 1;
        	while (true)
            {
            	int id = self.img(names[j] + i + ".png");
            	if (id != 0)
                {
                    dt.add(new Data(id, times[j], scas[j]));
                    i++;
            	}
                else
                {
                	break;
            	}
            }
        }
        }
         catch (Exception e)
         {
             
         }
        if (rdata == null)
        {
            rdata = dt;
        }
        else
        {
            rdata.addAll(dt);
        }
    }
    public void setDrawable(int[] dix)
    {
        ArrayList<Data> dt = new ArrayList<Data>();
        for (int i= 0; i < dix.length; i++)
        {
            // Each fixed frame is shown for 2000 ms at scale 1.
            dt.add(new Data(dix[i], 2000, 1));
        }
        this.data = dt;
    }
    //设置死亡
    public void setDie(int[] rx)
    {
        ArrayList<Data> dt = new ArrayList<Data>();
        for (int i= 0; i < rx.length; i++)
        {
            dt.add(new Data(rx[i], 160, 1));
        }
        // Death frames at 160 ms each become the one-shot list, replacing any pending one.
        this.rdata = dt;
        
    }
    public void setLocation(float x, float y)
    {
        this.X = x;
        this.Y = y;
    }
    public void setValue(String[] tb,int[] itb,float[] fs)
    {
         spritePrefixes = tb;
         frameTimes = itb;
         frameScales = fs;
         load();
    }
    /**
     *设置攻撃动画
     * */
    public void setData(String[] tb,int[] itb,float[] fs,boolean flag)
    {
        loop=flag;
        loadata(tb, itb, fs);
    }
    /**
     * 0 and 1 change the looped list. 2 queues the attack frames and any other value queues the
     * defence frames, each for one-shot playback.
     */
    public void setAnimation(int i)
    {
        if (i == 0)
        {
            this.data = StandData;
        }
        else if (i == 1)
        {
            this.data = FightData;
            
        }
       
        else if (i == 2)
        {
            this.rdata = AttackData;
        }
        else
        {
            this.rdata = Defdata;
        }
        
    }
    //动画线程
    @Override
    public void run()
    {
        try
        {
        	load();
            // Captured from the first load so that setAnimation(0) can restore it.
            StandData = data;
            while (Saves.Battle != null && running)
            {
                if (rdata == null)
                {
                    for (int i = 0; i < data.size(); i++)
                    {
                        if (data.get(i) != null)
                        {
                            final Drawable image = data.get(i).image;
                            final float scale = data.get(i).scale;
                            // Idle frames sleep before they are shown, so a new rdata or a cleared
                            // battle during the sleep is seen before the frame is posted.
                            Thread.sleep((long)data.get(i).time /speed);
                            //检测
                            if (rdata != null || Saves.Battle == null)
                            {
                                break;
                            }
                            self.runOnUiThread(new Runnable(){
                                @Override
                                public void run()
                                {
                                    view.setBackground(image);
                                   view.setScaleX(scale);
                                   

                                }
                            });
                        }
                        else
                        {
                            break;
                        }
                    }
                }
                else
                {
                    // 切换攻擊
                    ArrayList<Data> current = rdata;
                    // Iterates a local reference, so a list queued during playback starts only
                    // after this one ends.
                    for (int i = 0; i < current.size(); i++)
                    {
                        //攻击
                        if (current.get(i) != null)
                        {
                            final Drawable img = current.get(i).image;
                            final float scale = current.get(i).scale;
                            final int time = current.get(i).time / speed;
                            self.runOnUiThread(new Runnable(){
                                @Override
                                public void run()
                                {
                                    view.setBackground(img);
                                    view.setScaleX(scale);

                                }
                            });
                            // One-shot frames are posted first and then held for their delay, the
                            // reverse of the idle order.
                            Thread.sleep(time);
                        }
                        else
                        {
                            break;
                        }
                    }
                   
                    // Clearing rdata drops back to the loop. A list queued during playback is
                    // kept and played next.
                    if (rdata == current)
                    {
                        rdata = null;
                    }
                    self.runOnUiThread(new Runnable(){
                            @Override
                            public void run()
                            {
                                // The parent is cast to LinearLayout. X and Y are set together in
                                // setLocation, so checking X alone covers both.
                                LinearLayout cx = (LinearLayout) view.getParent();
                                if (X != null)
                                {
                                    cx.setX(X);
                                    cx.setY(Y);
                                }

                            }
                        });
                    
                }
            }
        }
        catch (Exception ex)
        {
        }
    }
   
   
    /**
     * One frame. The drawable is resolved in the constructor, so decoding happens on whichever
     * thread builds the list.
     */
    private class Data
    {
        Drawable image;
        int time;
        float scale;
        Data(int image, int time, float scale)
        {
            this.image = self.getDrawable(image);
            this.time = time;
            this.scale = scale;
        }
    }
}
