/*
 * Builds the offline-idle screen for one map and handles its buttons. outline(index) loads the
 * saved item table, role and map array, then fills the beibao layout with several parts: a map
 * header whose arrows rebuild the screen through addgj, an income panel whose money and experience
 * ranges pass through the talent bonuses, a guardian tile, an idle-start tile, and a grid of drop
 * icons that each open a detail dialog. The guardian tile opens shouwei's monster dialog until
 * role.gj marks that map's guardian as beaten. The start tile runs lixianonClick. For a beaten map
 * it requests the server time with a runing callback, which shows a five-step countdown, stores
 * the time in the role and exits the process.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * One map's offline-idle data, read as an array from the "outlineMap" save; the static members
 * build and drive the screen for a chosen index into that array.
 */
public class outlineMap {
     /**
      * fid indexes the saved Battle array for this map's guardian; each min/max pair is a
      * per-minute range shown before talent bonuses are applied.
      */
     int id,fid,minmoney,maxmoney,minexp,maxexp;
    /**
     * Drop entries in display order; outline lays them out eight per row.
     */
    Drop[]drop;
    /**
     * key is the map title shown between the arrows; background and fani are animation keys handed
     * to BigUI for the screen backdrop and the guardian tile.
     */
    String key,fkey,background,fani;

    /**
     * One possible drop: id indexes the saved Item array; quality picks the frame (-2 random
     * frame, -1 the item's own quality, otherwise an index into itp and Saves.Color); probability
     * is shown followed by a percent sign.
     */
    class Drop{
     int id;int quality;int level;double probability;  int number;
    }

    /**
     * Applies an 8% bonus when talent slot 13 is set, truncating toward zero, so 100 becomes 108
     * and 25 becomes 27; talent needs at least 14 entries.
     */
    public static int getDropexp(boolean[]talent,int exp){
        if(talent[13])exp=(int)(exp*1.08f);
        return exp;
    }  public static int getDropmoney(boolean[]talent,int money){
        // Same truncated 8% bonus as getDropexp, keyed to talent slot 12 instead, and used for
        // both ends of the money range.
        if(talent[12])money=(int)(money*1.08f);
        return money;
    }

    /**
     * Rebuilds the whole screen for map index lixian, which must be valid for both the saved map
     * array and role.gj. Each call clears beibao first, so calling it again, as addgj does,
     * replaces the previous screen instead of stacking a new one on it.
     */
    static void outline(final int lixian){
        // Shared by every drop with quality -2 and by those drops' detail dialogs.
        Drawable sdb= Fun.self.getDrawable(R.drawable.suijibeijing);
         LinearLayout e= Fun.self.findViewById(R.id.beibao);//根布局
        e.removeAllViews();
        e.setOrientation(LinearLayout.VERTICAL);
         // Indexed by Drop.id to get each drop's image, name, description and own quality.
         Item []item=(Item[])Saves.getObj(Fun.self,"item",Item[].class);
        Saves.FimgSize(Fun.self,e,1,0.95f,0,0);

        roledata role=(roledata) Saves.getSave(null,"role",roledata.class);
        final  outlineMap []ou=(outlineMap[])Saves.getObj(Fun.self,"outlineMap",outlineMap[].class);
        // Kept so addgj can set br on it before the screen is rebuilt.
        BigUI bg=new BigUI(e,ou[lixian].background,100,"离线挂机");
        bg.start();

        LinearLayout A=new LinearLayout(Fun.self);
        e.addView(A);
        Saves.setLinearLayoutSize(Fun.self,A,1,0.04f,0,0.115f);

        ImageButton zou=new ImageButton(Fun.self);
        A.addView(zou);
        Saves.setLinearLayoutSize(Fun.self,zou,0.08f,0.04f,0.2f,0);
        // touc only scales the arrow while it is pressed; the map-switching click handlers are
        // attached further down.
        zou.setOnTouchListener(new touc());
        zou.setBackgroundResource(R.drawable.lixianzuo);

        StrokeTextView B=new StrokeTextView(Fun.self,25,10);
        A.addView(B);
        Saves.setTextViewSize(Fun.self,B,0.36f,0.04f,0.04f,0);
        B.setTypeface(Fun.self.face);
        B.setTextColor(Color.WHITE);
        B.setoutTextColor(0xFF621C2B);
        B.setGravity(Gravity.CENTER);
        B.setTextSize(25);
        B.setText(ou[lixian].key);
        ImageButton you=new ImageButton(Fun.self);
        A.addView(you);
        you.setOnTouchListener(new touc());
        Saves.setLinearLayoutSize(Fun.self,you,0.08f,0.04f,0.04f,0);
        you.setBackgroundResource(R.drawable.lixianyou);


        LinearLayout AA=new LinearLayout(Fun.self);
        e.addView(AA);
        Saves.setLab(Fun.self,AA,0.96f,0.25f,0.02f,0.25f);

        LinearLayout right=new LinearLayout(Fun.self);
        right.setOrientation(LinearLayout.VERTICAL);
        AA.addView(right);
        Saves.setLw(Fun.self,right,0.48f,0.25f,0,0.1f);
        TextView aa=new TextView(Fun.self);//当前地图收益
        right.addView(aa);
        aa.setTypeface(Fun.self.face);
        aa.setTextColor(Color.YELLOW);
        aa.setTextSize(12.8f);
        aa.setText("当前地图收益");
        TextView aaa=new TextView(Fun.self);//星币收益
        right.addView(aaa);
        aaa.setTypeface(Fun.self.face);
        aaa.setTextSize(12.8f);
        // Both ends pass through the talent bonus, so with talent slot 12 set, a 100 to 200 range
        // reads 108~216 per minute.
        aaa.setText(Html.fromHtml(Saves.GetColor("星币收益:","#FFFF00")+Saves.GetColor(ou[lixian].getDropmoney(role.talent,ou[lixian].minmoney)+"~"+ou[lixian].getDropmoney(role.talent,ou[lixian].maxmoney)+"个/分钟","#FFFFFF")));
        TextView juti=new TextView(Fun.self);
        right.addView(juti);
        juti.setTypeface(Fun.self.face);
        juti.setTextSize(12.8f);
        // Same layout for experience, boosted by talent slot 13.
        juti.setText(Html.fromHtml(Saves.GetColor("经验收益:","#FFFF00")+Saves.GetColor(ou[lixian].getDropexp(role.talent,ou[lixian].minexp)+"~"+ou[lixian].getDropexp(role.talent,ou[lixian].maxexp)+"点/分钟","#FFFFFF")));//经验收益
        FrameLayout frame=new FrameLayout(Fun.self);//【守卫】
        AA.addView(frame);
        Saves.setLw(Fun.self,frame,0.2f,0.2f,0.025f,0.025f);
        frame.setBackgroundResource(R.drawable.shouweibeijing);
        final StrokeTextView shouwei=new StrokeTextView(Fun.self,15,6);
        frame.addView(shouwei);
        Saves.setFraw(Fun.self,shouwei,0.2f,0.056f,0,0);

        FrameLayout fani=new FrameLayout(Fun.self);
        frame.addView(fani);
        Saves.setFraw(Fun.self,fani,0.16f,0.16f,0.02f,0.02f);
        BigUI bb=new BigUI(fani,ou[lixian].fani,200,"离线挂机");
        bb.start();
        shouwei.setTypeface(Fun.self.face);
        shouwei.setTextSize(15);
        shouwei.setTextColor(Color.WHITE);
        shouwei.setGravity(Gravity.CENTER);
        shouwei.setoutTextColor(0xFF621C2B);
        shouwei.setText("地图守卫");
        // A value of 1 marks the guardian as beaten: the tile gets a defeated overlay and no click
        // handler. Any other value makes the tile open the monster dialog for this map's fid.
        if(role.gj[lixian]==1){
            FrameLayout visi=new FrameLayout(Fun.self);
            frame.addView(visi);
            Saves.setFraw(Fun.self,visi,0.16f,0.12f,0.02f,0.04f);
            visi.setBackgroundResource(R.drawable.yijibai);
        }else {
            frame.setOnTouchListener( new Battle.buttontouch(Fun.self));
            frame.setOnClickListener(new shouwei(ou[lixian].fid));
        }


        // Idle-start tile; its click goes to lixianonClick, which checks the guardian state again
        // on its own.
        FrameLayout guaji=new FrameLayout(Fun.self);
        AA.addView(guaji);
        Saves.setLw(Fun.self,guaji,0.2f,0.2f,0.025f,0.025f);

        BigUI guaji1=new BigUI(guaji,"jishi",100,"离线挂机");
        guaji1.start();
        StrokeTextView jishi=new StrokeTextView(Fun.self,15,6);
        guaji.addView(jishi);
        Saves.setFraw(Fun.self,jishi,0.2f,0.056f,0,0);
        jishi.setTypeface(Fun.self.face);
        jishi.setTextSize(15);
        jishi.setTextColor(Color.WHITE);
        jishi.setGravity(Gravity.CENTER);
        jishi.setoutTextColor(0xFF621C2B);
        jishi.setText("开始挂机");

        FrameLayout qidong=new FrameLayout(Fun.self);
        guaji.addView(qidong);
        Saves.setFraw(Fun.self,qidong,0.16f,0.16f,0.02f,0.02f);
        qidong.setBackgroundResource(R.drawable.lixianguaji1);
        // btnan receives the same 11 frames that lixianonClick plays on click.
        qidong.setOnTouchListener(new btnan( Fun.self,Fun.self.ImageArr("lixianguaji",11)));
        qidong.setOnClickListener(new lixianonClick());


        LinearLayout left=new LinearLayout(Fun.self);
        e.addView(left);
        Saves.setLinearLayoutSize(Fun.self,left,1,0.03f,0,0.01f);

        FrameLayout zhizuogang=new FrameLayout(Fun.self);
        left.addView(zhizuogang);
        Saves.setFrameLayoutSize(Fun.self,zhizuogang,0.34f,0.03f,0,0);
        zhizuogang.setBackgroundResource(R.drawable.lixianzuogang);

        StrokeTextView sss=new StrokeTextView(Fun.self,14,5);
        left.addView(sss);
        Saves.setTextViewSize(Fun.self,sss,0.32f,0.03f,0,0);
        sss.setTypeface(Fun.self.face);
        sss.setTextSize(14);
        sss.setTextColor(Color.WHITE);
        sss.setGravity(Gravity.CENTER);
        sss.setoutTextColor(0xFF621C2B);
        sss.setText("可获得物品");

        // -1 and +1 are steps from the current role.lixian; addgj ignores steps past either end or
        // onto a locked map.
        zou.setOnClickListener( new addgj(bg,bb,guaji1,-1));//切换地图
       you.setOnClickListener(new addgj(bg,bb,guaji1,1));

        FrameLayout youjia=new FrameLayout(Fun.self);
        left.addView(youjia);
        Saves.setFrameLayoutSize(Fun.self,youjia,0.34f,0.03f,0,0);
        youjia.setBackgroundResource(R.drawable.lixianyougang);

        ScrollView sc = new ScrollView(Fun.self);
        sc.setVerticalScrollBarEnabled(false);
        e.addView(sc);
        Saves.setLw(Fun.self,sc,1,0.38f,0,0.005f);
        LinearLayout ddddass = new LinearLayout(Fun.self);//下半部分容器
        ddddass.setOrientation(LinearLayout.VERTICAL);
        sc.addView(ddddass);

        LinearLayout dddda = new LinearLayout(Fun.self);
        ddddass.addView(dddda);

        // cou counts the rows added after the first. d/8 exceeds it at d=8, 16, and so on, so drop
        // 8 opens the second row and drop 16 opens the third.
        int cou=0;
        for (int d = 0; d < ou[lixian].drop.length; d++) {
            if(d/8>cou){//每行8个物品
                dddda = new LinearLayout(Fun.self);
                ddddass.addView(dddda);
                cou++;
            }
            FrameLayout cc=new FrameLayout(Fun.self);
            dddda.addView(cc);
            Saves.setLw(Fun.self,cc,0.12f,0.12f,0.005f,0.005f);
            // Frame choice: -2 uses the random-frame drawable, -1 defers to the item's own
            // quality, and any other value indexes itp directly.
            if(ou[lixian].drop[d].quality==-2){cc.setBackground(sdb);}
            else if(ou[lixian].drop[d].quality==-1){
                cc.setBackground(Fun.self.itp[item[ou[lixian].drop[d].id].quality]);
            }else {cc.setBackground(Fun.self.itp[ou[lixian].drop[d].quality]);}
            FrameLayout itemBg=new FrameLayout(Fun.self);
            cc.addView(itemBg);
            itemBg.setBackground(Fun.self.itm);
            ImageButton s = new ImageButton(Fun.self);
            itemBg.addView(s);
            Saves.setFraw(Fun.self,s,0.09f,0.09f,0.015f,0.015f);
            // Captured so this icon's detail dialog shows the right drop.
            final Drop dd =ou[lixian].drop[d];
            s.setBackgroundResource(Fun.self.img(item[ou[lixian].drop[d].id].image));
            s.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Action 0 is ACTION_DOWN, which enlarges the icon and plays the tap sound;
                    // every other action, moves included, restores the scale. Returning false lets
                    // the click listener still fire.
                    if(event.getAction()==0){
                        v.setScaleX(1.2f);
                        v.setScaleY(1.2f);
                        Fun.playSound(Fun.self, R.raw.itdj);
                    }else {
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                    }
                    return false;
                }
            });
            s.setOnClickListener(new View.OnClickListener() {//插入物品介绍win,key,info，drawable，name，概率
                @Override
                public void onClick(View v) {
                    // The dialog is shown first; its content and size are then applied to the live
                    // window.
                    final Dialog win = new AlertDialog.Builder(Fun.self).create();
                    win.show();
                    LinearLayout dss=new LinearLayout( Fun.self);
                    dss.setOrientation(LinearLayout.VERTICAL);
                    dss.setBackgroundResource(R.drawable.popup);

                    float itemsize=0.12f;
                    TextView name=new TextView(Fun.self);
                    FrameLayout itemBox=new FrameLayout(Fun.self);
                    dss.addView(itemBox);
                    Saves.setLw(Fun.self,itemBox,itemsize,itemsize,0.14f,0.05f);
                    // Name colour follows the same three-way quality rule as the frame, with a
                    // fixed brown for random-frame drops.
                    if(dd.quality==-2){itemBox.setBackground(sdb);
                         name.setTextColor(0xFF95544F);
                    }else if(dd.quality==-1){
                        itemBox.setBackground(Fun.self.itp[item[dd.id].quality]);
                        name.setTextColor(Saves.Color[item[dd.id].quality]);
                    }else {
                        itemBox.setBackground(Fun.self.itp[dd.quality]);
                        name.setTextColor(Saves.Color[dd.quality]);
                    }

                    FrameLayout xxx=new FrameLayout(Fun.self);
                    itemBox.addView(xxx);
                    xxx.setBackground(Fun.self.itm);
                    FrameLayout im=new FrameLayout(Fun.self);
                    xxx.addView(im);
                    Saves.setFraw(Fun.self,im,0.09f,0.09f,0.015f,0.015f);
                    im.setBackgroundResource(Fun.self.img(item[dd.id].image));

                    dss.addView(name);
                    Saves.setLw(Fun.self,name,0.4f,0.048f,0,0.004f);
                    name.setTypeface(Fun.self.face);
                    name.setTextSize(12.8f);
                    name.setGravity(Gravity.CENTER);

                    name.setText(item[dd.id].key);

                    TextView gailv1=new TextView(Fun.self);
                    dss.addView(gailv1);
                    Saves.setLw(Fun.self,gailv1,0.396f,0.038f,0,0.03f);
                    gailv1.setTypeface(Fun.self.face);
                    gailv1.setTextColor(Color.WHITE);
                    gailv1.setTextSize(10);
                    gailv1.setGravity(Gravity.CENTER);
                    gailv1.setText("获得概率");
                    TextView gailv = new TextView(Fun.self);
                    dss.addView(gailv);
                    Saves.setLw(Fun.self,gailv,0.4f,0.04f,0,0);
                    gailv.setTypeface(Fun.self.face);
                    gailv.setTextSize(12);
                    gailv.setTextColor(0xFF95544F);
                    gailv.setGravity(Gravity.CENTER_HORIZONTAL );
                    // Printed as stored, so 2.5 shows as "2.5%".
                    gailv.setText(dd.probability+"%");

                    TextView jieshao1 = new TextView(Fun.self);//条目说明
                    dss.addView(jieshao1);
                    Saves.setLw(Fun.self,jieshao1,0.396f,0.038f,0,0);
                    jieshao1.setTypeface(Fun.self.face);
                    jieshao1.setTextSize(10);
                    jieshao1.setTextColor(Color.WHITE);
                    jieshao1.setGravity(Gravity.CENTER);
                    jieshao1.setText("物品介绍");

                    TextView jieshao = new TextView(Fun.self);
                    dss.addView(jieshao);
                    Saves.setLw(Fun.self,jieshao,0.32f,0.12f,0.04f,0.01f);
                    jieshao.setTypeface(Fun.self.face);
                    jieshao.setTextSize(10);
                    jieshao.setTextColor(0xFF95544F);
                    jieshao.setText("    "+item[dd.id].info);

                    win.setContentView(dss);

                    WindowManager.LayoutParams lp = win.getWindow().getAttributes();//窗口参数
                    // Both sides are fractions of the screen width from getwidth, so a 1080-wide
                    // screen gives a 432 by 540 dialog.
                    lp.width = (int) (Fun.self.getwidth() * 0.4f);
                    lp.height = (int) (Fun.self.getwidth() * 0.5f);
                    win.getWindow().setAttributes(lp);}
            });
            // Runs once per drop entry, recording the shown map as role.lixian and calling
            // getAttribute; addgj and lixianonClick treat role.lixian as the current map.
            role.lixian=lixian;
            role.getAttribute();
        }
    }

    /**
     * Press feedback for the map arrows: ACTION_DOWN (0) scales to 1.2 and ACTION_UP (1) restores
     * it, while other actions leave the scale as it is; returning false keeps the click listener
     * working.
     */
    static class touc implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction()==0){
                v.setScaleX(1.2f);
                v.setScaleY(1.2f);}
            else if(event.getAction()==1){
                v.setScaleX(1f);
                v.setScaleY(1f);}
            return false;
        }
    }
    /**
     * Moves the screen to a neighbouring map; num is the step given at construction, and the three
     * BigUI players belong to the screen being replaced.
     */
    static class addgj implements View.OnClickListener{
        private roledata role;
        private int num;
        private BigUI bg0;
        private BigUI bg1;
        private BigUI bg2;
        addgj(BigUI bg0,BigUI bg1,BigUI bg2,int num){
            this.num=num;
            this.bg0=bg0;
            this.bg1=bg1;
            this.bg2=bg2;
        }
        @Override
        public void onClick(View v) {
            // Rereads the saved role on each click, so the step starts from the stored current
            // map.
            role=(roledata) Saves.getSave(null,"role",roledata.class);
            int i=role.lixian+num;
            outlineMap[]ou=(outlineMap[])Saves.getObj(Fun.self,"outlineMap",outlineMap[].class);
            //只能切换到已解锁的地图
            if(i>=0&&i<ou.length&&(i==0||role.gj[i-1]==1)){
                // br is set on the old screen's three BigUI players before outline starts new
                // ones.
                bg0.br=true;
                bg1.br=true;
                bg2.br=true;
                outlineMap.outline(i);
            }
        }
    }
    /**
     * Guardian tile click: shows the monster dialog for Battle index id, which outline passes as
     * the map's fid.
     */
    static class shouwei implements View.OnClickListener{
        int id;
        shouwei(int id){
            this.id=id;
        }
        @Override
        public void onClick(View v) {
            // Clicks within 500 ms of Saves.time are ignored; the stamp is updated only when a
            // click gets through.
            if (System.currentTimeMillis() > Saves.time + 500) {
                final MainActivity self = Fun.self;
                 final Battle[]bt=(Battle[])Saves.getObj(self,"battle",Battle[].class);
                Saves.time = System.currentTimeMillis();
                final Dialog win=new AlertDialog.Builder(self).create();
                win.show();
                LinearLayout A=new LinearLayout(self);
                win.setContentView(A);
                A.setOrientation(LinearLayout.VERTICAL);
                A.setBackgroundResource(R.drawable.guaiwuxinxi);

                TextView bache=new TextView(self);
                A.addView(bache);
                Saves.setLw(self,bache,0.6f,0.06f,0,0.015f);
                bache.setTypeface(self.face);
                bache.setTextColor(0xFFFFFFFF);
                bache.setGravity(Gravity.CENTER);
                bache.setTextSize(18);
                bache.setText("怪物信息");

                TextView tiao=new TextView(self);
                A.addView(tiao);
                Saves.setLw(self,tiao,0.6f,0.06f,0,0.08f);
                tiao.setTypeface(self.face);
                tiao.setTextColor(0xFFFFFFFF);
                tiao.setTextSize(16);
                tiao.setGravity(Gravity.CENTER);
                tiao.setText(bt[id].key);
                FrameLayout fani=new FrameLayout(self);
                A.addView(fani);
                Saves.setLw(self,fani,0.18f,0.18f,0.21f,0.11f);
                LinearLayout E=new LinearLayout(self);
                A.addView(E);
                Saves.setLw(self,E,0.5f,0.06f,0.05f,0.04f);
                FrameLayout fra=new FrameLayout(self);
                E.addView(fra);
                Saves.setLw(self,fra,0.06f,0.06f,0.07f,0);
                fra.setBackgroundResource(R.drawable.jingjietubiao);
                TextView jishu = new TextView(self);
                E.addView(jishu);
                Saves.setLw(self,jishu,0.188f,0.05f,0.02f,0.005f);
                jishu.setGravity(Gravity.CENTER);
                jishu.setTextColor(0xFFFFFFFF);
                jishu.setTypeface(self.face);

                // A null image shows placeholder text instead of a background.
                if (bt[id].image==null){jishu.setText("[无]"); }else if (bt[id].image!=null){jishu.setBackgroundResource(  self.img(bt[id].image));}

                Button tiaozhan=new Button(self);
                A.addView(tiaozhan);
                tiaozhan.setBackgroundResource(R.drawable.zhandouanniu);
                Saves.setLw(self,tiaozhan,0.4f,0.1f,0.1f,0.01f);
                tiaozhan.setPadding(0,0,0,0);
                tiaozhan.setTextColor(0xFFFFFFFF);
                tiaozhan.setTextSize(20);
                tiaozhan.setTypeface(self.face);
                tiaozhan.setText("战斗");

                WindowManager.LayoutParams lp = win.getWindow().getAttributes();//窗口参数
                lp.width = (int) (self.getwidth()*0.6f);
                lp.height =(int) (self.getwidth() *0.8f);
                win.getWindow().setAttributes(lp);

                // Plays four clips from the battle's animation entry in order: hxdz, djdz, hxdz
                // again, then zddj, each with its own frame time.
                Fun.Animation a=Fun.ani[bt[id].animation];
                String[] img=new String[]{a.hxdz.key,a.djdz.key,a.hxdz.key,a.zddj.key};
                int[] time=new int[]{a.hxdz.mtime,a.djdz.mtime,a.hxdz.mtime,a.zddj.mtime};
                zhubofang bof=new zhubofang(self,fani,img,time);
                bof.start();

                final Battle bt1=bt[id];
                // Only when Saves.Battle is null does the fight button get a handler, which closes
                // the dialog, calls Saves.off and loads the fight; otherwise the dialog is
                // dismissed right after it is built.
                if(Saves.Battle==null){
                    tiaozhan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            win.dismiss();Saves.off(self);
                            Battle.load(self, bt1,null,null);
                        }
                    });
                }else {win.dismiss();}

                tiaozhan.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 0 is ACTION_DOWN and 2 is ACTION_MOVE, so the button stays dimmed while
                        // the finger moves and is restored on any other action.
                        if(event.getAction()==0){v.setAlpha(0.5f);}
                        else if(event.getAction()==2){;}
                        else {v.setAlpha(1f);}
                        return false;
                    }
                });
            }
        }
    }
    /**
     * Callback handed to Fun.fs with the server time request; setkey stores the reply text, and
     * run performs the countdown and exit. fd must hold a decimal integer by the time the
     * countdown ends, because it is parsed then.
     */
    static class  runing extends Thread{
        InterDialog it;
        runing(InterDialog it){
            this.it=it;
        }
        String fd;
        public void setkey(String fd){
            this.fd=fd;
        }
        @Override
        public void run() {
            Fun.self.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the waiting dialog on the UI thread before the countdown dialog is
                    // created.
                    it.dialog.dismiss();
                }
            });
          final    rDialogAnimation rd=new rDialogAnimation();

            // The countdown runs on its own thread so the sleeps never block the UI thread; each
            // visual change is posted back to it.
            Thread th=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                      int []b= Fun.self.ImageArr("lixianguaji",11);
                       final   Drawable[]d=new Drawable[11];
                        for(int c=0;c<11;c++){
                            d[c]= Fun.self.getDrawable(b[c]);
                        }
                        // Five passes over the 11 frames at 90 ms each take about 990 ms per pass,
                        // so the shown number drops from 5 to 1 at roughly one-second intervals,
                        // about five seconds in total.
                        for(int a=0;a<5;a++){
                        for(int c=0;c<11;c++){
                            final  int n=5-a;
                            final  Drawable dw=d[c];
                            Thread.sleep(90);
                            Fun.self.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rd.ft.setBackground(dw);
                                    rd.t1.setText("开始离线挂机，"+n+"秒后自动退出游戏");

                                }
                            });
                        }}
                        Fun.self.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parses the reply stored by setkey into role.lixiantime, calls
                                // getAttribute, then ends the process with System.exit(0).
                                int key1=Integer.parseInt(fd);
                                roledata role=(roledata) Saves.getSave(null,"role", roledata.class);
                                role.lixiantime=key1;
                                role.getAttribute();
                                System.exit(0);
                            }
                        });
                    }catch (Exception e){}
                }
            });
            th.start();
        }
    }
    static class lixianonClick implements  View.OnClickListener{
        @Override
        public void onClick(View v) {
            //先播放挂机按钮动画
            new UIThread(Fun.self,v,Fun.self.ImageArr("lixianguaji",11),800,false,"").start();
          // The guardian check, the wait and the network call run on a background thread, which
          // keeps the sleep and request off the UI thread.
          new Thread(new Runnable() {
              @Override
              public void run() {
                  try{roledata role=(roledata) Saves.getSave(null,"role",roledata.class);
                      // Idle start needs the guardian of the current map (role.lixian) beaten;
                      // otherwise a toast asks the player to defeat it and no request is made.
                      if(role.gj[role.lixian]==1){
                      Thread.sleep(800);//等待按钮动画播放完毕
                      final InterDialog dialog=new InterDialog();
                      runing ing=new runing(dialog);
                          // Hands the time.php URL and the runing thread to Fun.fs; runing expects
                          // its fd to be set to the reply through setkey before its countdown
                          // finishes.
                          Fun.fs(Fun.server("time.php?"),ing);
                  }else {new toast(Fun.self,"需击败地图守卫", R.drawable.toast).start();}
                  }catch (Exception e){}
              }
          }).start();
        }
    }
}
