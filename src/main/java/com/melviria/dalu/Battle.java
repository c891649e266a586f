/*
 * Builds the battle screen for one Battle record and wires it to a new battlefied instance. load
 * reads the saved settings, creates the battlefield, and, only when a list is passed, shows a
 * small dialog whose tap clears bfl.batld. It then fills the ditu layout with sixteen slot views,
 * eight per side, and a control panel of three frames and seven buttons. These views go to the
 * battlefield before start is called, then the music is set, and images are loaded on a worker
 * thread and applied on the UI thread. buttontouch gives each button a click sound and a pressed
 * dimming; Drop and Data hold reward and lineup records.
 */
package com.melviria.dalu;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

 public class Battle {
    int id;
    String key;
    int isplace;           //是否保存地点
    String background;   	//地图背景
    String image;             //敌人图片
    String mp3;                //音乐
     int   time;              //音乐循环时间
     String info;              //剧情
     int animation;  //进入动画
    Drop drop;     //掉落
     Data[] data; //阵容
     Integer ungj; //上一次阵容id
     int isboss;
    /**
     * Must run on the UI thread, since it creates views, clears ditu and shows a dialog. The speed
     * and auto buttons change both the saved setting, through Fun, and the live bfl fields.
     */
    public static void load(final MainActivity self, final Battle obj, final Integer kill, final ArrayList<Battle> batld) {
        final shezhi s=Saves.iniread();
        Saves.off(self);
        final battlefied bfl=new battlefied(self,obj);
        bfl.batld=batld;
        bfl.kill=kill;
        if(batld!=null) {
            // The dialog cannot be closed by back key or outside touch, so tapping its frame is
            // the only way shown here to close it; that tap also sets bfl.batld to null. The
            // dialog is kept in bfl.gjs.
            final android.app.Dialog dlg = new android.app.AlertDialog.Builder(self).show();
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
            android.view.WindowManager.LayoutParams attributes = dlg.getWindow().getAttributes();
            // Placed and sized as screen fractions, with the height also taken from the width. For
            // a 1000x600 screen: x=390, y=114, width 220, height 88.
            attributes.x = (int) (0.39f * self.getwidth());
            attributes.y = (int) (0.19f * self.getheight());
            attributes.width = (int) (0.22f * self.getwidth());
            attributes.height = (int) (0.088f * self.getwidth());
            dlg.getWindow().setAttributes(attributes);
            FrameLayout frame = new FrameLayout(self);
            frame.setBackgroundResource(R.drawable.stopguaji);
            frame.setOnTouchListener(new buttontouch(self));
            frame.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bfl.batld=null;
                    dlg.dismiss();
                }
            });
            dlg.setContentView(frame);
            bfl.gjs=dlg;
        }
        int w=self.getwidth();
        int h=self.getheight();
        LinearLayout layout1 = self.findViewById(R.id.ditu);
		// Clears views left by an earlier load so the new screen does not stack on them.
		layout1.removeAllViews();
        LinearLayout[] enemy=new LinearLayout[8];
        LinearLayout[] ownViews=new LinearLayout[8];
        //背景
        {


            Saves.FimgSize(self,layout1,1.0f,0.87f,0.0f,0.1f);
            FrameLayout frame = new FrameLayout(Fun.self);
            layout1.addView(frame);
            FrameLayout fd = new FrameLayout(self);
            frame.addView(fd);
            Saves.FimgSize(self,fd,1.0f,0.615f,0f,0f);
            // Added before layout3, so it draws under the slots as a black layer at 60% opacity.
            fd.setBackgroundColor(android.graphics.Color.BLACK);
            fd.setAlpha(0.6f);

        AbsoluteLayout layout3 = new AbsoluteLayout(self);
			frame.addView(layout3);
            Saves.FimgSize(self,layout3,1.0f,0.615f,0.0f,0.0f);

            // Sixteen slot origins in four columns of four. Entries 0–7 use x = 0 and 0.22w,
            // entries 8–15 use 0.78w and 0.56w, and each column takes the rows 0.235h, 0.335h,
            // 0.135h, 0.435h in that order. For w=1000, h=600, entry 9 is (780, 201).
            int[][] i = {{(int) (w * 0),(int) (h * 0.235f)}, {(int) (w * 0),(int) (h * 0.335f)}, {(int) (w * 0),(int) (h * 0.135f)}, {(int) (w * 0),(int) (h * 0.435f)}, {(int) (w * 0.22f),(int) (h * 0.235f)}, {(int) (w * 0.22f),(int) (h * 0.335f)}, {(int) (w * 0.22f),(int) (h * 0.135f)}, {(int) (w * 0.22f),(int) (h * 0.435f)}, {(int) (w * 0.78f),(int) (h * 0.235f)}, {(int) (w * 0.78f),(int) (h * 0.335f)}, {(int) (w * 0.78f),(int) (h * 0.135f)}, {(int) (w * 0.78f),(int) (h * 0.435f)}, {(int) (w * 0.56f),(int) (h * 0.235f)}, {(int) (w * 0.56f),(int) (h * 0.335f)}, {(int) (w * 0.56f),(int) (h * 0.135f)}, {(int) (w * 0.56f),(int) (h * 0.435f)}};

            for (int oi=0;oi < 16; oi++) {
                LinearLayout sprac = new LinearLayout(self);
                sprac.setOrientation(1);
                layout3.addView(sprac);
                sprac.setX(i[oi][0]);
                sprac.setY(i[oi][1]);
                Saves.setAbsoluteLayout(self, sprac,0.22f, 0.1f);
                {
                    // First bar: a white frame holding a red fill and a centered label; gravity 17
                    // is center and -16777216 is opaque black.
                    FrameLayout bo = new FrameLayout(self);
                    sprac.addView(bo);
                    Saves.setFrameLayoutSize(self,bo,0.16f,0.013f,0.03f,0.0f);
                    bo.setBackgroundColor(-1);
                    FrameLayout bo2 = new FrameLayout(self);
                    bo.addView(bo2);
                    Saves.FimgSize(self,bo2,0.154f,0.01f,0.003f,0.0015f);
                    bo2.setBackgroundColor(Color.RED);

                    TextView tv = new TextView(self);
                    bo.addView(tv);
                    tv.setTypeface(self.face);
                    tv.setGravity(17);
                    tv.setTextColor(-16777216);
                    tv.setTextSize(6.6f);
                    Saves.FimgSize(self,tv,0.16f,0.013f,0.0f,0.0f);

                    // Second bar has the same layout with a blue fill.
                    FrameLayout bo1 = new FrameLayout(self);
                    sprac.addView(bo1);
                    Saves.setFrameLayoutSize(self,bo1,0.16f,0.013f,0.03f,0.002f);
                    bo1.setBackgroundColor(-1);
                    FrameLayout bo3 = new FrameLayout(self);
                    bo1.addView(bo3);
                    Saves.FimgSize(self,bo3,0.154f,0.01f,0.003f,0.0015f);
                    bo3.setBackgroundColor(Color.BLUE);

                    TextView tv1 = new TextView(self);
                    bo1.addView(tv1);
                    tv1.setTypeface(self.face);
                    tv1.setGravity(17);
                    tv1.setTextColor(-16777216);
                    tv1.setTextSize(6.6f);
                    FrameLayout bo5 = new FrameLayout(self);
                    sprac.addView(bo5);
                    FrameLayout bo6 = new FrameLayout(self);
                    bo5.addView(bo6);
                    Saves.FimgSize(self,bo6,0.06f,0.03f,0.03f,0.015f);
                    Saves.setLw(self,bo5,0.12f,0.12f,0.05f,0.0f);
                    // Entries 0–7 become ownViews in table order. Entries 8–15 are mirrored with
                    // setScaleX(-1) on the two fills and bo5, while the outer frames and labels
                    // stay unflipped so text still reads normally. They are stored at oi-8, so
                    // oi=10 gives enemy[2].
                    if(oi<8){
                        ownViews[oi] = sprac;
                        }
                    else
                    {
                        bo2.setScaleX(-1);
                        bo3.setScaleX(-1);
                        bo5.setScaleX(-1);
					 enemy[oi-8]=sprac;
                    }
				
                }
                
            }
        
		}
        // Lower control panel, full width and a quarter of the screen height, later set to 96%
        // opacity.
        final AbsoluteLayout shsh = new AbsoluteLayout(self);
        layout1.addView(shsh);
		 Saves.setLinearLayoutSize(self,shsh,1.0f,0.25f,0.0f,0.0f);
     
        Saves.setback(shsh, R.drawable.zdxb);

        // buton is horizontal by default, so fd1–fd3 sit in a row; they become bfl.fskill and get
        // the wujikuang background from the loader.
        final LinearLayout buton = new LinearLayout(self);
		
        shsh.addView(buton);
		final FrameLayout fd1 = new FrameLayout(self);
        buton.addView(fd1);
        Saves.setFrameLayoutSize(self, fd1, 0.096f, 0.048f, 0.01f, 0.012f);

        final FrameLayout fd2 = new FrameLayout(self);
        buton.addView(fd2);
        Saves.setFrameLayoutSize(self, fd2, 0.096f, 0.048f, 0.004f, 0.012f);

        final FrameLayout fd3 = new FrameLayout(self);
        buton.addView(fd3);
        Saves.setFrameLayoutSize(self, fd3, 0.096f, 0.048f, 0.004f, 0.012f);

        LinearLayout SP = new LinearLayout(self);
        SP.setOrientation(1);
        shsh.addView(SP);
        SP.setX(0.01f * w);
        SP.setY(0.09f * h);

        Button ssud = new Button(self);
		
        SP.addView(ssud);
        Saves.setImageButtonSize(self, ssud,0.25f, 0.03f, 0.0f, 0.0f);
        // Initial label and image follow the saved speed: 1 shows the one-times button, any other
        // value the two-times button.
        if(s.speed==1){
        ssud.setBackgroundResource(R.drawable.yibei);
        ssud.setPadding(0, 0, 0, 0);
        ssud.setTypeface(self.face);
        ssud.setTextColor(Color.WHITE);
        ssud.setTextSize(14f);
        ssud.setText("  一倍速度");}
        else
        {
            ssud.setBackgroundResource(R.drawable.erbei);
			 ssud.setPadding(0, 0, 0, 0);
			ssud.setTypeface(self.face);
			 ssud.setTextColor(Color.WHITE);
			 ssud.setTextSize(14f);
			 ssud.setText("  二倍速度");
        }
        ssud.setOnTouchListener(new buttontouch(self));
        ssud.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View p) {
                Fun.setspeed((Button) p);
                // Toggles bfl.mile between 2 and 3, with any other value becoming 2, and copies it
                // into each sprite's th.speed. The sprite loop stops at the first null, so filled
                // entries must come first in spritetable.
                if(bfl.mile==2){
                    bfl.mile=3;
                    for(int i=0;i<bfl.spritetable.length&&bfl.spritetable[i]!=null;i++) {
                        bfl.spritetable[i].th.speed=3;
                    }
                }else{
                    bfl.mile=2;
                    for(int i=0;i<bfl.spritetable.length&&bfl.spritetable[i]!=null;i++) {
                        bfl.spritetable[i].th.speed=2;
                    }
                }
            }
        });
		final Button zdzd = new Button(self);
      
		SP.addView(zdzd);
		 Saves.setImageButtonSize(self,zdzd,0.25f, 0.03f, 0.0f, 0.005f);
        // Label follows the saved auto setting; its image is set later by the loader.
        if(s.zidong==1){
        zdzd.setPadding(0, 0, 0, 0);
		zdzd.setTypeface(self.face);
        zdzd.setTextColor(Color.WHITE);
		zdzd.setTextSize(14f);
		zdzd.setText("  自动战斗");}
        else
        {
            zdzd.setPadding(0, 0, 0, 0);
			zdzd.setTypeface(self.face);
			zdzd.setTextColor(Color.WHITE);
				zdzd.setTextSize(14f);
			zdzd.setText("  手动战斗");
        } zdzd.setOnTouchListener(new buttontouch(self));
            
        
        zdzd.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View p) {
                    Fun.setzidong((Button) p);
						// Flips bfl.zidong: 0 becomes 1 and any other value becomes 0. If badl
						// exists, its isRun is set to true after the switch.
						if (bfl.zidong == 0) {
							bfl.zidong = 1;
						} else {
							bfl.zidong = 0;
						}
					if(bfl.badl!=null)
						bfl.badl.isRun=true;
					
				}
			});
            FrameLayout fk = new FrameLayout(self);
			shsh.setAlpha(0.96f);
			shsh.addView(fk);
		// Layout params exist only after addView, and the cast holds because shsh is an
		// AbsoluteLayout. The square is 0.1h on each side and x = 0.5w − 0.05h centers it, so for
		// 1000x600 it is 60x60 at (470, 33).
		ViewGroup.LayoutParams al=(AbsoluteLayout.LayoutParams)fk.getLayoutParams();
            al.height=(int)(self.getheight()*0.1f);
            al.width=(int)(self.getheight()*0.1f);
            fk.setLayoutParams(al);
			fk.setX(0.5f*w-0.05f*h);
			fk.setY(h*0.055f);
			fk.setBackgroundResource(R.drawable.zdmf);
               // The pivot is given in pixels at half the side, the square's center, so it spins
               // in place once every 2 s at a constant rate without end.
               RotateAnimation rotateAnimation = new RotateAnimation(0, 360,0.05f*h,0.05f*h);
                rotateAnimation.setDuration(2000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);//一直循环
        fk.startAnimation(rotateAnimation);
        bfl.fskill=new FrameLayout[]{fd1,fd2,fd3};
  
        
        final Button zdRZ = new Button(self);
		shsh.addView(zdRZ);
        // Starts 0.05w to the right of the spinner's right edge at 0.5w + 0.05h.
        zdRZ.setX(0.55f*w+0.05f*h);
        zdRZ.setY(h*0.055f);
        zdRZ.setPadding(0, 0, 0, 0);
		Saves.setAbsoluteLayout(self,zdRZ, 0.31f, 0.03f);
        zdRZ.setTypeface(self.face);
		zdRZ.setTextColor(Color.WHITE);
	    zdRZ.setTextSize(14f);
		zdRZ.setText("  战斗日志查看");
        
        zdRZ.setOnTouchListener(new buttontouch(self));
        final LinearLayout bc = new LinearLayout(self);
        shsh.addView(bc);
        bc.setX(0.55f*w+0.05f*h);
        bc.setY(h*0.09f);
        bc.setOrientation(1);
		final Button gook = new Button(self);
        bc.addView(gook);
		gook.setOnTouchListener(new buttontouch(self));
		gook.setPadding(0, 0, 0, 0);
		Saves.setImageButtonSize(self,gook, 0.15f, 0.03f, 0.0f, 0.0f);
        gook.setTypeface(self.face);
		gook.setTextColor(Color.WHITE);
		gook.setTextSize(14f);
		gook.setText("  攻击");
        final Button ckw = new Button(self);
        bc.addView(ckw);
        ckw.setOnTouchListener(new buttontouch(self));
            Saves.setImageButtonSize(self,ckw, 0.15f, 0.03f, 0.0f, 0.005f);
        ckw.setPadding(0, 0, 0, 0);
        ckw.setTypeface(self.face);
        ckw.setTextColor(Color.WHITE);
        ckw.setTextSize(14f);
        ckw.setText("  储物");



        // Second button column, 0.16w to the right of the attack and storage column.
        LinearLayout bcd = new LinearLayout(self);
        bcd.setOrientation(1);
        shsh.addView(bcd);
        bcd.setX(w*0.71f+0.05f*h);
        bcd.setY(h*0.09f);
		Button fs=new Button(self);
		bcd.addView(fs);
		fs.setOnTouchListener(new buttontouch(self));
        fs.setPadding(0, 0, 0, 0);
        fs.setTypeface(self.face);
		fs.setTextColor(Color.WHITE);
		fs.setTextSize(14);
		fs.setText("  法术");
		Saves.setImageButtonSize(self, fs, 0.15f, 0.03f, 0.0f, 0.0f);
		Button taopao=new Button(self);
        bcd.addView(taopao);
		taopao.setOnTouchListener(new buttontouch(self));
            Saves.setImageButtonSize(self,taopao, 0.15f, 0.03f, 0.0f, 0.005f);
		taopao.setPadding(0, 0, 0, 0);
        taopao.setTypeface(self.face);
		taopao.setTextColor(Color.WHITE);
		taopao.setTextSize(14);
		taopao.setText("  逃跑");
        // All panel views are handed to bfl before start so they are set when it is called; btv
        // keeps this button order.
        bfl.btv = new View[]{ssud, zdzd, zdRZ, gook, ckw, fs, taopao};
        bfl.own=ownViews;
        bfl.enemy=enemy;
        bfl.shsh=shsh;
			bfl.start();
			Saves.setMusic(self, obj.mp3);
        Button s1=zdzd;
        Button s2=zdRZ;
        Button s3=gook;
        LinearLayout btf=layout1;
        // Drawables are decoded on a worker thread and only the view updates are posted to the UI
        // thread. Until it finishes, the map and buttons show no images; the map image name is
        // obj.background plus "1.png".
        Runnable loader = new Runnable() {
            @Override
            public void run() {
                Drawable bg;
                Drawable db;
                Drawable db1;
                Drawable db2;
                Drawable db3;
                Drawable db4;
                Drawable db5;
                Drawable db6;
                bg=self.getDrawable(self.img(obj.background+"1.png"));
                db=self.getDrawable(R.drawable.wujikuang);
                db1=self.getDrawable(R.drawable.taopao);
                db2=self.getDrawable(R.drawable.fashu);
                db3=self.getDrawable(R.drawable.chuwub);
                db4=self.getDrawable(R.drawable.gongji);
                db5=self.getDrawable(R.drawable.zdlog);
                db6=self.getDrawable(R.drawable.zidong);
                self.runOnUiThread(new Runnable(){
                    public void run() {
                        btf.setBackground(bg);
                        s1.setBackground(db6);
                        s2.setBackground(db5);
                        s3.setBackground(db4);
                        ckw.setBackground(db3);
                        fs.setBackground(db2);
                        taopao.setBackground(db1);
                        fd1.setBackground(db);
                        fd2.setBackground(db);
                        fd3.setBackground(db);
                    }
                });
            }
        };
        new Thread(loader).start();
		}
    /**
     * On press, plays the click sound at the saved effect volume (yinxiao 80 gives 0.8) through a
     * new MediaPlayer released when playback ends, and dims the view to half opacity. Release
     * restores full opacity. Returning false leaves the event unconsumed, so click listeners still
     * run.
     */
    static class buttontouch implements View.OnTouchListener {
    	MainActivity self;
    	buttontouch(MainActivity self){
    		this.self=self;
    	}
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				MediaPlayer player = MediaPlayer.create(self.getApplicationContext(), R.raw.itdj);
                player.setVolume(Saves.sz.yinxiao*0.01f, Saves.sz.yinxiao*0.01f);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
				view.setAlpha(0.5f);
			}
            else if(event.getAction() == MotionEvent.ACTION_UP){
                view.setAlpha(1.0f);
            }
			return false;
		}
    	
    }
    static class Drop {
   		int money;
   		int exp;
   		DropItem[] item;
   		static class DropItem {
   			int id;
   			double pro;
   			double probability;
   			int number;
   			int[] dnb;
   			int level;
   			int quality;
		}
    }
    static class Data {
        int id;
   		int team;
   	}
}
