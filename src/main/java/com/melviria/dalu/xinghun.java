/*
 * Builds and runs a pop-up for one saved pet's seven star slots. Clicking the owning view loads
 * the pet by index, lays out seven slot buttons, a stats panel and two action rows, and wires
 * their handlers. The slot handlers store the chosen slot in idx, redraw the buttons with setXing,
 * refill the panel with loadmian and refresh the upgrade cost row. The upgrade (addxing) and wash
 * (xihun) handlers later read idx, reload the pet and inventory from Saves, spend items, change
 * the slot and redraw the same panel. The cost-row widgets are fields created inside onClick, so
 * both setItemUI overloads only work after onClick has built them.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class xinghun implements View.OnClickListener {
    /**
     * Shared across onClick and the handler classes: index is the pet's position in the saved
     * "pet" array, and idx is the selected slot, 0 to 6, which the slot buttons set and the
     * upgrade and wash handlers read.
     */
    Dialog dialog;
    int index,idx;
    /**
     * Reassigned from a fresh Saves load on each dialog open, on each upgrade and wash, so it may
     * not be the same object the handlers change.
     */
    petdata pt;
    /**
     * Upgrade-row widgets kept as fields so setItemUI(id, number, mynumber) can refresh them from
     * any handler; they are null until onClick runs.
     */
    StrokeTextView snm;
    FrameLayout tp;
    /**
     * xh shows the upgrade cost and owned count, xh1 the wash item count.
     */
    TextView xh,xh1;
    /**
     * Item definitions are looked up by item id (item[id]); sitem is the saved inventory, which
     * both confirm handlers reload before spending.
     */
    Item []item;
   SaveItem []sitem;
    xinghun(int index){
        this.index = index;
        item = (Item[]) Saves.getObj(Fun.self,"item",Item[].class);
        sitem = (SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
    }
    /**
     * Places seven buttons of the same 0.07 size at fixed fractional offsets inside one
     * FrameLayout appended to fl. Array order is slot order, so imb[i] stands for pt.xing[i]
     * everywhere else. Each gets a Battle.buttontouch touch listener here; click listeners are
     * added by onClick.
     */
    private ImageButton[] getFram(LinearLayout fl){
        ImageButton []imb = new ImageButton[7];
        FrameLayout fl1 = new FrameLayout(Fun.self);
        imb[0] = new ImageButton(Fun.self);
        fl1.addView(imb[0]);
        Saves.setFraw(Fun.self,imb[0],0.07f,0.07f,0.126f,0.02f);
        imb[0].setOnTouchListener(new Battle.buttontouch(Fun.self));


        imb[1] = new ImageButton(Fun.self);
        fl1.addView(imb[1]);
        Saves.setFraw(Fun.self,imb[1],0.07f,0.07f,0.16f,0.094f);

        imb[1].setOnTouchListener(new Battle.buttontouch(Fun.self));


        imb[2] = new ImageButton(Fun.self);
        fl1.addView(imb[2]);
        Saves.setFraw(Fun.self,imb[2],0.07f,0.07f,0.138f,0.158f);
        imb[2].setOnTouchListener(new Battle.buttontouch(Fun.self));


        imb[3] = new ImageButton(Fun.self);
        fl1.addView(imb[3]);
        Saves.setFraw(Fun.self,imb[3],0.07f,0.07f,0.12f,0.223f);
        imb[3].setOnTouchListener(new Battle.buttontouch(Fun.self));


        imb[4] = new ImageButton(Fun.self);
        fl1.addView(imb[4]);
        Saves.setFraw(Fun.self,imb[4],0.07f,0.07f,0.02f,0.288f);
        imb[4].setOnTouchListener(new Battle.buttontouch(Fun.self));


        imb[5] = new ImageButton(Fun.self);
        fl1.addView(imb[5]);
        Saves.setFraw(Fun.self,imb[5],0.07f,0.07f,0.08f,0.415f);
        imb[5].setOnTouchListener(new Battle.buttontouch(Fun.self));

        imb[6] = new ImageButton(Fun.self);
        fl1.addView(imb[6]);
        Saves.setFraw(Fun.self,imb[6],0.07f,0.07f,0.21f,0.424f);
        imb[6].setOnTouchListener(new Battle.buttontouch(Fun.self));

        fl.addView(fl1);
        return imb;
    }
    /**
     * Appends one outlined stat line to ll, coloured by how large lv is relative to num.
     */
    private void addText(LinearLayout ll,int lv,int num,String s){
        // Integer percentage picks one of six Saves.Color entries, checked from the highest
        // threshold down: lv 40 with num 50 gives 80, above 72 but not 84, so Color[2]; lv 75 with
        // num 62 gives 120, so Color[5]. num is always a positive constant from adsText.
        int tim = lv * 100 / num;
        int Color1;
        if(tim>110){
            Color1=Saves.Color[5];
        }else if(tim>96){
            Color1=Saves.Color[4];
        }else if(tim>84){
            Color1=Saves.Color[3];
        }else if(tim>72){
            Color1=Saves.Color[2];
        }else if(tim>64){
            Color1=Saves.Color[1];
        }else{
            Color1=Saves.Color[0];
        }
        StrokeTextView stv = new StrokeTextView(Fun.self,12.8f,10);
        ll.addView(stv);
        stv.setTypeface(Fun.self.face);
        stv.setTextSize(12.8f);
        stv.setTextColor(Color1);
        stv.setoutTextColor(0xff95544f);
        stv.setText(" "+s);
    }
    /**
     * Writes one line per stat of slot i that is above zero, in a fixed order. The shown bonus is
     * the raw stat times the multiplier of level idx, truncated to int, while the colour uses the
     * raw stat only: Hp 120 at a level with add 1.5 shows +180 and is coloured by 120*100/150 =
     * 80. Here idx is the level passed in, shadowing the selected-slot field.
     */
    private void adsText(petdata pt,int idx,int i,LinearLayout fp){
        if(pt.xing[i].Hp>0){
            addText(fp,pt.xing[i].Hp,150,"◆生命+"+(int)(pt.xing[i].Hp * Fun.xcz[idx].add));
        }
        if(pt.xing[i].Mp>0){
            addText(fp,pt.xing[i].Mp,125,"◆法力+"+(int)(pt.xing[i].Mp * Fun.xcz[idx].add));
        }
        if(pt.xing[i].wugong>0){
            addText(fp,pt.xing[i].wugong,50,"◆物攻+"+(int)(pt.xing[i].wugong * Fun.xcz[idx].add));
        }
        if(pt.xing[i].fagong>0){
            addText(fp,pt.xing[i].fagong,50,"◆法攻+"+(int)(pt.xing[i].fagong * Fun.xcz[idx].add));
        }
        if(pt.xing[i].wufang>0){
            addText(fp,pt.xing[i].wufang,47,"◆物防+"+(int)(pt.xing[i].wufang * Fun.xcz[idx].add));
        }
        if(pt.xing[i].fafang>0){
            addText(fp,pt.xing[i].fafang,47,"◆法防+"+(int)(pt.xing[i].fafang * Fun.xcz[idx].add));
        }
        if(pt.xing[i].mingzhong>0){
            addText(fp,pt.xing[i].mingzhong,62,"◆命中+"+(int)(pt.xing[i].mingzhong * Fun.xcz[idx].add));
        }
        if(pt.xing[i].shanbi>0){
            addText(fp,pt.xing[i].shanbi,62,"◆闪避+"+(int)(pt.xing[i].shanbi * Fun.xcz[idx].add));
        }
        if(pt.xing[i].baoji>0){
            addText(fp,pt.xing[i].baoji,62,"◆暴击+"+(int)(pt.xing[i].baoji * Fun.xcz[idx].add));
        }
        if(pt.xing[i].baokang>0){
            addText(fp,pt.xing[i].baokang,62,"◆暴抗+"+(int)(pt.xing[i].baokang * Fun.xcz[idx].add));
        }
        if(pt.xing[i].chuantou>0){
            addText(fp,pt.xing[i].chuantou,25,"◆穿透+"+(int)(pt.xing[i].chuantou * Fun.xcz[idx].add));
        }
        if(pt.xing[i].renxing>0){
            addText(fp,pt.xing[i].renxing,25,"◆韧性+"+(int)(pt.xing[i].renxing * Fun.xcz[idx].add));
        }
        if(pt.xing[i].wukang>0){
            // The two resistances and the two status-effect rates get a percent sign; they share
            // divisor 18 with speed.
            addText(fp,pt.xing[i].wukang,18,"◆物理抗性+"+(int)(pt.xing[i].wukang * Fun.xcz[idx].add)+"%");
        }
        if(pt.xing[i].fakang>0){
            addText(fp,pt.xing[i].fakang,18,"◆法术抗性+"+(int)(pt.xing[i].fakang * Fun.xcz[idx].add)+"%");
        }
        if(pt.xing[i].speed>0){
            addText(fp,pt.xing[i].speed,18,"◆速度+"+(int)(pt.xing[i].speed * Fun.xcz[idx].add));
        }
        if(pt.xing[i].buff>0){
            addText(fp,pt.xing[i].buff,18,"◆异常命中+"+(int)(pt.xing[i].buff * Fun.xcz[idx].add)+"%");
        }
        if(pt.xing[i].debuff>0){
            addText(fp,pt.xing[i].debuff,18,"◆异常抵抗+"+(int)(pt.xing[i].debuff * Fun.xcz[idx].add)+"%");
        }
    }
    /**
     * Rebuilds the panel for slot i from scratch; clearing first keeps repeated slot clicks from
     * stacking lines. Requires pt.xing[i] to be non-null and its level to index Fun.xcz.
     */
    private void loadmian(petdata pt,LinearLayout ll,int i){
        ll.removeAllViews();
        // Indexed by slot, so it must hold seven names in the same order as the buttons from
        // getFram.
        String []gz = new String[]{" 瑶光星"," 开阳星"," 玉衡星"," 天权星"," 天玑星"," 天璇星"," 天枢星"};
        StrokeTextView stv = new StrokeTextView(Fun.self,12.8f,10);
        ll.addView(stv);
        stv.setTypeface(Fun.self.face);
        stv.setTextColor(0xffffffff);
        stv.setTextSize(12.8f);
        stv.setoutTextColor(0xff95544f);
        stv.setText(gz[i]+Fun.xcz[pt.xing[i].level].key);
        adsText(pt,pt.xing[i].level,i,ll);
        // A next level exists only while level+1 is inside Fun.xcz: with ten entries, level 8
        // previews level 9, and level 9 shows the full-rank line instead. This is the same bound
        // addxing checks before upgrading.
        if(pt.xing[i].level+1<Fun.xcz.length) {
            StrokeTextView stv1 = new StrokeTextView(Fun.self,12.8f,10);
            ll.addView(stv1);
            stv1.setTypeface(Fun.self.face);
            stv1.setTextColor(0xffffffff);
            stv1.setTextSize(12.8f);
            stv1.setoutTextColor(0xff95544f);
            stv1.setText("\n下一等级\n");

            StrokeTextView stv2 = new StrokeTextView(Fun.self,12.8f,10);
            ll.addView(stv2);
            stv2.setTypeface(Fun.self.face);
            stv2.setTextColor(0xffffffff);
            stv2.setTextSize(12.8f);
            stv2.setoutTextColor(0xff95544f);
            stv2.setText(gz[i]+Fun.xcz[pt.xing[i].level + 1].key);
            adsText(pt,pt.xing[i].level + 1,i,ll);
        }else{
            StrokeTextView stv1 = new StrokeTextView(Fun.self,12.8f,10);
            ll.addView(stv1);
            stv1.setTypeface(Fun.self.face);
            stv1.setTextColor(0xffffffff);
            stv1.setTextSize(12.8f);
            stv1.setoutTextColor(0xff95544f);
            stv1.setText("\n下一等级\n");

            StrokeTextView stv2 = new StrokeTextView(Fun.self,12.8f,10);
            ll.addView(stv2);
            stv2.setTypeface(Fun.self.face);
            stv2.setTextColor(0xffffffff);
            stv2.setTextSize(12.8f);
            stv2.setoutTextColor(0xff95544f);
            stv2.setText("等阶已满");
        }
    }

    /**
     * Gives slot f the bright drawable at full scale, shrinks the other unlocked slots to 0.8 with
     * the dim drawable, and marks null slots with the third drawable at 0.8. Lock state is read
     * from the field pt, and all seven buttons are walked, so pt.xing needs at least seven
     * entries.
     */
    private void setXing(petdata pet,ImageButton[]imb,int f){
        Drawable drawable1 = Fun.self.getDrawable(R.drawable.xingdianliang);
        Drawable drawable2 = Fun.self.getDrawable(R.drawable.xingxingliang);
        Drawable drawable3 = Fun.self.getDrawable(R.drawable.xingweiliang);
        for(int i=0;i<imb.length;i++){
            if(pt.xing[i]!=null) {
                if(i==f){
                    imb[i].setBackground(drawable2);
                    imb[i].setScaleX(1f);
                    imb[i].setScaleY(1f);
                }else {
                    imb[i].setBackground(drawable1);
                    imb[i].setScaleX(0.8f);
                    imb[i].setScaleY(0.8f);
                }
            }else{
                imb[i].setBackground(drawable3);
                imb[i].setScaleX(0.8f);
                imb[i].setScaleY(0.8f);
            }
        }
    }

    /**
     * Refreshes the wash-row count; 989 is the same item id that xihun checks and spends.
     */
    private void setItemUI(){
        xh1.setText("消耗1颗"+"(拥有" + Fun.getItemNum(sitem,989)+"颗)");
    }
    /**
     * Fills the upgrade row with the icon, quality-coloured name and needed versus owned count of
     * item id; id must be a valid index into item.
     */
    private void setItemUI(int id,int number,int mynumber){
        tp.setBackgroundResource(Fun.self.img(item[id].image));
        snm.setTextColor(Saves.Color[item[id].quality.intValue()]);
        snm.setText(item[id].key);
        xh.setText("消耗"+number+"个" + "(拥有" + mynumber + "个)");
    }

    @Override
    public void onClick(View v) {
        // The pet is reloaded on every open so the dialog reflects saved changes, and the view
        // starts on slot 0.
        pt = ((petdata[])Saves.getSave(null,"pet",petdata[].class))[index];
        idx = 0;
        // The dialog is shown first; its window size is set and its content replaced at the end,
        // with setContentView after setAttributes.
        dialog = new AlertDialog.Builder(Fun.self).show();

        LinearLayout ll2 = new LinearLayout(Fun.self);
        ll2.setOrientation(LinearLayout.VERTICAL);
        ll2.setBackgroundResource(R.drawable.xinghunbeijing);

        StrokeTextView wz = new StrokeTextView(Fun.self,26,16);
        ll2.addView(wz);
        wz.setTypeface(Fun.self.face);
        Saves.setLw(Fun.self,wz,0.4f,0.11f,0.15f,0.01f);
        wz.setTextSize(28);
        wz.setTextColor(0xffffffff);
        wz.setGravity(Gravity.CENTER);
        wz.setoutTextColor(0xff95544f);
        wz.setText("星魂");

        LinearLayout sv = new LinearLayout(Fun.self);
        ll2.addView(sv);
        Saves.setLw(Fun.self,sv,0.75f,0.6f,0f,0f);

        LinearLayout fl = new LinearLayout(Fun.self);
        fl.setOrientation(LinearLayout.VERTICAL);
        sv.addView(fl);
        Saves.setLw(Fun.self,fl,0.28f,0.6f,0f,0f);


        StrokeTextView stv = new StrokeTextView(Fun.self,18,9);
        fl.addView(stv);
        Saves.setLw(Fun.self,stv,0.2f,0.06f,0.04f,0.04f);

        stv.setGravity(Gravity.CENTER);
        stv.setTypeface(Fun.self.face);
        stv.setTextColor(0xffffffff);
        stv.setTextSize(18);
        stv. setoutTextColor(0xff95544f);
        stv.setText("北斗七星");
         ImageButton []imb = getFram(fl);
        Drawable drawable1 = Fun.self.getDrawable(R.drawable.xingdianliang);
        Drawable drawable2 = Fun.self.getDrawable(R.drawable.xingxingliang);
        Drawable drawable3 = Fun.self.getDrawable(R.drawable.xingweiliang);
        // Same drawing as setXing(pt, imb, 0); slot 0 keeps the default view scale of 1.
        for(int i=0;i<imb.length;i++){
            if(pt.xing[i]!=null) {
                if(i==0){
                    imb[i].setBackground(drawable2);
                }else {
                    imb[i].setBackground(drawable1);
                    imb[i].setScaleX(0.8f);
                    imb[i].setScaleY(0.8f);
                }

            }else{
                imb[i].setBackground(drawable3);
                imb[i].setScaleX(0.8f);
                imb[i].setScaleY(0.8f);
            }
        }

        LinearLayout fp = new LinearLayout(Fun.self);
        fp.setOrientation(LinearLayout.VERTICAL);
        sv.addView(fp);
        Saves.setLw(Fun.self,fp,0.45f,0.55f,0.04f,0.05f);
        loadmian(pt,fp,0);
        // Unlike the other six, slot 0 has no null check; loadmian above already reads pt.xing[0],
        // so that slot must exist for the dialog to open.
        imb[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setXing(pt,imb,0);
                loadmian(pt,fp,0);
                idx = 0;
                // The row shows the cost of the slot's current level, which is what addxing
                // charges.
                int id = Fun.xcz[pt.xing[idx].level].costitem.id;
                int number = Fun.xcz[pt.xing[idx].level].costitem.number;
                setItemUI(id,number,Fun.getItemNum(sitem,id));
            }
        });
        imb[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pt.xing[1]!=null) {
                    setXing(pt, imb, 1);
                    loadmian(pt, fp, 1);
                    idx = 1;
                    int id = Fun.xcz[pt.xing[idx].level].costitem.id;
                    int number = Fun.xcz[pt.xing[idx].level].costitem.number;
                    setItemUI(id, number, Fun.getItemNum(sitem, id));
                }else{
                    new toast(Fun.self, "5级后开启", R.drawable.toast).start();
                }
            }
        });

        imb[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pt.xing[2]!=null) {
                    setXing(pt, imb, 2);
                    loadmian(pt, fp, 2);
                    idx = 2;
                    int id = Fun.xcz[pt.xing[idx].level].costitem.id;
                    int number = Fun.xcz[pt.xing[idx].level].costitem.number;
                    setItemUI(id, number, Fun.getItemNum(sitem, id));
                }else {
                    new toast(Fun.self, "10级后开启", R.drawable.toast).start();
                }
            }
        });

        imb[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pt.xing[3]!=null) {
                    setXing(pt, imb, 3);
                    loadmian(pt, fp, 3);
                    idx = 3;
                    int id = Fun.xcz[pt.xing[idx].level].costitem.id;
                    int number = Fun.xcz[pt.xing[idx].level].costitem.number;
                    setItemUI(id, number, Fun.getItemNum(sitem, id));
                }else{
                    new toast(Fun.self, "15级后开启", R.drawable.toast).start();
                }
            }
        });

        imb[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pt.xing[4]!=null) {
                    setXing(pt, imb, 4);
                    loadmian(pt, fp, 4);
                    idx = 4;
                    int id = Fun.xcz[pt.xing[idx].level].costitem.id;
                    int number = Fun.xcz[pt.xing[idx].level].costitem.number;
                    setItemUI(id, number, Fun.getItemNum(sitem, id));
                }else {
                    new toast(Fun.self, "20级后开启", R.drawable.toast).start();
                }
            }
        });

        imb[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pt.xing[5]!=null) {
                    setXing(pt, imb, 5);
                    loadmian(pt, fp, 5);
                    idx = 5;
                    int id = Fun.xcz[pt.xing[idx].level].costitem.id;
                    int number = Fun.xcz[pt.xing[idx].level].costitem.number;
                    setItemUI(id, number, Fun.getItemNum(sitem, id));
                }else {
                    new toast(Fun.self, "25级后开启", R.drawable.toast).start();
                }
            }
        });

        imb[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pt.xing[6]!=null) {
                    setXing(pt, imb, 6);
                    loadmian(pt, fp, 6);
                    idx = 6;
                    int id = Fun.xcz[pt.xing[idx].level].costitem.id;
                    int number = Fun.xcz[pt.xing[idx].level].costitem.number;
                    setItemUI(id, number, Fun.getItemNum(sitem, id));
                }else {
                    new toast(Fun.self, "30级后开启", R.drawable.toast).start();
                }
            }
        });

        LinearLayout nb = new LinearLayout(Fun.self);
        nb.setOrientation(LinearLayout.VERTICAL);
        ll2.addView(nb);
        Saves.setLw(Fun.self,nb,0.68f,0.22f,0.038f,0.016f);

        LinearLayout lr = new LinearLayout(Fun.self);
        nb.addView(lr);
        Saves.setLw(Fun.self,lr,0.68f,0.11f,0f,0f);

        // tp, snm and xh are assigned to fields here, the point after which setItemUI(id, number,
        // mynumber) becomes usable.
        tp = new FrameLayout(Fun.self);
        lr.addView(tp);
        Saves.setLw(Fun.self,tp,0.09f,0.09f,0.01f,0.01f);

        LinearLayout lm = new LinearLayout(Fun.self);
        lr.addView(lm);
        Saves.setLw(Fun.self,lm,0.4f,0.11f,0.01f,0);
        lm.setOrientation(LinearLayout.VERTICAL);


        snm = new StrokeTextView (Fun.self,15,12);
        lm.addView(snm);
        snm.setTypeface(Fun.self.face);
        snm.setoutTextColor(0xff95544f);
        snm.setTextSize(15);

        TextView cs = new TextView (Fun.self);
        lm.addView(cs);
        cs.setTypeface(Fun.self.face);
        cs.setTextSize(9);
        cs.setTextColor(0xff621c2b);
        cs.setText("可用于当前妖魂进阶");

          xh = new TextView(Fun.self);
        lm.addView(xh);
        xh.setTypeface(Fun.self.face);
        xh.setTextSize(9);
        xh.setTextColor(0xff621c2b);

        Button btn = new Button(Fun.self);
        lr.addView(btn);
        Saves.setLw(Fun.self,btn,0.136f,0.055f,0f,0.027f);
        btn.setBackgroundResource(R.drawable.xinghunan);
        btn.setPadding(0,0,0,0);
        btn.setTypeface(Fun.self.face);
        btn.setTextColor(0xffffffff);
        btn.setText("进阶");
        btn.setOnTouchListener(new Battle.buttontouch(Fun.self));
        // addxing reads idx only when clicked, so it acts on whichever slot is selected at that
        // moment.
        btn.setOnClickListener(new addxing(pt,fp));

        LinearLayout lr2 = new LinearLayout(Fun.self);
        nb.addView(lr2);
        Saves.setLw(Fun.self,lr2,0.68f,0.11f,0f,0f);

        FrameLayout tp1 = new FrameLayout(Fun.self);
        lr2.addView(tp1);
        Saves.setLw(Fun.self,tp1,0.09f,0.09f,0.01f,0.01f);
        tp1.setBackgroundResource(R.drawable.xihundan);

        LinearLayout lm1 = new LinearLayout(Fun.self);
        lr2.addView(lm1);
        Saves.setLw(Fun.self,lm1,0.4f,0.11f,0.01f,0);
        lm1.setOrientation(LinearLayout.VERTICAL);

        StrokeTextView snm1 = new StrokeTextView (Fun.self,15,12);
        lm1.addView(snm1);
        snm1.setTypeface(Fun.self.face);
        snm1.setTextSize(15);
        snm1.setoutTextColor(0xff95544f);
        snm1.setTextColor(Saves.Color[4]);
        snm1.setText("洗魂丹");

        TextView cs1 = new TextView (Fun.self);
        lm1.addView(cs1);
        cs1.setTypeface(Fun.self.face);
        cs1.setTextSize(9);
        cs1.setTextColor(0xff621c2b);
        cs1.setText("可用于当前妖魂洗练");

        // Assigned to the field so the parameterless setItemUI can update the wash count after
        // each wash.
        xh1 = new TextView(Fun.self);
        lm1.addView(xh1);
        xh1.setTypeface(Fun.self.face);
        xh1.setTextSize(9);
        xh1.setTextColor(0xff621c2b);


        Button btn1 = new Button(Fun.self);
        lr2.addView(btn1);
        Saves.setLw(Fun.self,btn1,0.136f,0.055f,0f,0.027f);
        btn1.setBackgroundResource(R.drawable.xinghunan);
        btn1.setPadding(0,0,0,0);
        btn1.setTypeface(Fun.self.face);
        btn1.setTextColor(0xffffffff);
        btn1.setText("洗魂");
        btn1.setOnTouchListener(new Battle.buttontouch(Fun.self));
        btn1.setOnClickListener(new xihun(fp));


        // Both rows are filled only after all their widgets exist; idx is 0 here, so the upgrade
        // row starts with slot 0's cost.
        int id = Fun.xcz[pt.xing[idx].level].costitem.id;
        setItemUI(id,Fun.xcz[pt.xing[idx].level].costitem.number,Fun.getItemNum(sitem,id));
        setItemUI();

        // A plain ColorDrawable makes the window background transparent. Width is 0.75 and height
        // 1.0 times the same getwidth value, and dimAmount 0 leaves the screen behind undimmed.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (Fun.self.getwidth()*0.75f);
        lp.height = (int) (Fun.self.getwidth()*1f);
        lp.dimAmount =0 ;
        dialog.getWindow().setAttributes(lp);

        dialog.setContentView(ll2);
    }
    /**
     * Wash handler: after confirmation it calls onCreatexing on the selected slot at its current
     * level, spends one item 989 and redraws the panel and the pet's right-hand view.
     */
    private class xihun implements View.OnClickListener{
        LinearLayout fp ;
        xihun(LinearLayout fp1){
            fp = fp1;
        }
        @Override
        public void onClick(View v) {
            djingao djing = new djingao(Fun.self,"洗魂需消耗"+Saves.GetColor("洗魂丹", Saves.HtmlColor[4]) + "*1,"+"确认继续?");
            djing.onCreate();
            djing.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {      petdata[] pet = (petdata[]) Saves.getSave(null,"pet",petdata[].class);
                    // Pets and inventory are reloaded at confirm time so the count check and the
                    // spend use current saved data, and pt is pointed at the reloaded pet.
                    pt = pet[index];
                    sitem = (SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
                    // With no item 989 left, the confirm pop-up stays open and only a toast
                    // appears.
                    if(Fun.getItemNum(sitem,989)>0) {
                        djing.pop.dismiss();
                        pet[index].onCreatexing(idx,pet[index].xing[idx].level);
                        Fun.CostItem(sitem,989,1,null);
                        loadmian(pet[index],fp,idx);
                        setItemUI();
                        // Child 2 of the beibao layout is the view handed to Pet.loadright;
                        // getAttribute is called on the changed pet before that redraw.
                        LinearLayout readfp=  (LinearLayout) ((LinearLayout)Fun.self.findViewById(R.id.beibao)).getChildAt(2);
                        pet[index].getAttribute();
                        Pet.loadright(Fun.self, pet, index,readfp);

                    }else{
                        new toast(Fun.self,"物品不足",R.drawable.toast).start();
                    }
                }
            });
        }
    }
    /**
     * Upgrade handler for the selected slot; the constructor writes the outer field pt and keeps
     * the panel fp for redrawing.
     */
    private class addxing implements View.OnClickListener{
         LinearLayout fp ;
         addxing(petdata pet,LinearLayout fp1){
             pt = pet;
             fp = fp1;

         }
        @Override
        public void onClick(View v) {
             // The prompt names the cost of the slot's current level, with the item key coloured
             // by its quality.
             pt = ( (petdata[])Saves.getSave(null,"pet",petdata[].class))[index];
            int  number = Fun.xcz[pt.xing[idx].level].costitem.number;
            int id =  Fun.xcz[pt.xing[idx].level].costitem.id;
            djingao djing = new djingao(Fun.self,"升阶需消耗"+Saves.GetColor(item[id].key, Saves.HtmlColor[item[id].quality]) + "*"+number+","+"确认继续?");
            djing.onCreate();
            djing.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sitem = (SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
                    petdata[]pet = ( (petdata[])Saves.getSave(null,"pet",petdata[].class));
                    // Fun.xcz is reloaded and the cost is read again from the freshly loaded pet,
                    // so the check and the spend use this data rather than the values shown in the
                    // prompt.
                    Fun.xcz = (Fun.xhcz[]) Saves.getObj(Fun.self,"xing",Fun.xhcz[].class);
                    int  number = Fun.xcz[pet[index].xing[idx].level].costitem.number;
                    int id =  Fun.xcz[pet[index].xing[idx].level].costitem.id;
                    int mynumber = Fun.getItemNum(sitem,id);
                    // An upgrade needs a next level: with Fun.xcz.length 10, level 8 goes to 9
                    // while level 9 gets the "cannot upgrade" toast. Reaching level n+1 charges
                    // xcz[n].costitem.
                    if(pet[index].xing[idx].level+1<Fun.xcz.length){
                        if(mynumber>=number) {
                            djing.pop.dismiss();

                            // Items are spent before the level rises. Because of the bound check
                            // above, the new level is still a valid xcz index, so the row can show
                            // the next level's cost.
                            Fun.CostItem(sitem,id,number,null);
                            pet[index].xing[idx].level+=1;
                            loadmian(pet[index],fp,idx);
                            setItemUI(Fun.xcz[pet[index].xing[idx].level].costitem.id, Fun.xcz[pet[index].xing[idx].level].costitem.number, Fun.getItemNum(sitem, Fun.xcz[pet[index].xing[idx].level].costitem.id));
                            LinearLayout readfp=  (LinearLayout) ((LinearLayout)Fun.self.findViewById(R.id.beibao)).getChildAt(2);
                            pet[index].getAttribute();
                            // pt is updated so later reads of the field see the upgraded pet.
                            pt = pet[index];
                            Pet.loadright(Fun.self, pet, index,readfp);
                        }else{
                            new toast(Fun.self,"物品不足",R.drawable.toast).start();
                        }
                    }else{
                        new toast(Fun.self,"无法升阶",R.drawable.toast).start();
                    }
                }
            });


        }
    }
}
