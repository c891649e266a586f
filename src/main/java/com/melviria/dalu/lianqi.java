/*
 * Runs a two-tab crafting screen with a refining tab and a crafting tab. On the refining tab, bag
 * items go into slots and, after a timed wait, are turned into eight material values held in a
 * saved `data` record. On the crafting tab, a chosen tuzhi entry spends those values, Sp and
 * possibly one item for a chance at an item whose quality is rolled. `onClick` is the entry point:
 * it reloads the saved records, then `startAnimation` either shows the running refinement or goes
 * straight to `isfinish`, which waits for `getTime`, settles Sp regeneration and any finished
 * refinement, builds the `PopupWindow` in `dialog` and shows the refining tab through `loadlian`.
 * Both tabs replace the content of that one `dialog`, so it must exist before either loader runs.
 * The `get*` helpers fold the equipped vessel's attribute entries (keys 31 to 38) into rates,
 * costs and display strings.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Listener for the button that opens the screen. The instance keeps the records loaded in
 * `onClick` (`dt`, `role`, `item`, `ld`) and the helper methods read these fields instead of
 * reloading them. For that reason, `onClick` must have run before any panel or helper is used.
 */
public class lianqi implements View.OnClickListener {
    /**
     * Refining and crafting state saved under the "lianqi" key. Several methods replace this
     * reference with a fresh `Saves.getSave` result before changing it, so an older copy held
     * elsewhere can go stale.
     */
    data dt;
    roledata role;
    //当前选中的图纸下标
    static  int tzid=-1;
    /**
     * Created lazily on the first successful craft and stopped and cleared by the crafting panel's
     * dismiss listener, so a later craft starts a new one.
     */
    MThread mThread;

    /**
     * Item definitions loaded from the "item" object table and indexed by item id when drawing
     * icons and names.
     */
    Item item[];
    /**
     * Bag contents loaded from the "item" save; `useBag`, `hasdata` and `costdata` all work on
     * this same array.
     */
    SaveItem sitem[];
    /**
     * Level table for refining levels, indexed by `dt.level`; the display and formula code reads
     * `ld[dt.level]` for the current level's name, exp cap and bonuses.
     */
    ldata ld[];
    /**
     * Static selected level tier of the blueprint picker; it starts at 1, and `xuan/10` gives the
     * index of its level button (1 gives 0, 10 gives 1, 20 gives 2).
     */
    static int xuan =1;
    /**
     * Lists a tuzhi entry when its `hasId` field is -1 or a proficiency record already exists for
     * its id in `dt.us`.
     */
    private boolean hasId(tuzhi p){

        return p.hasId==-1||dt.us[p.id]!=null;
    }
    /**
     * One popup shared by both tabs; `isfinish` creates it, and both panel loaders swap their
     * content into its root `FrameLayout`.
     */
    PopupWindow dialog;
    /**
     * Builds the crafting tab for entry `id` of the "qtuzhi" table into the existing `dialog`. It
     * shows rank, success, quality and proficiency texts and the produced and consumed items. For
     * each of the eight materials it shows current stock and, when the entry costs that material,
     * the adjusted requirement.
     */
    private void loadlianqimian(int id){
        // Dismissing the popup stops the result column thread and clears the field, so the next
        // successful craft builds a fresh one.
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(mThread!=null){
                    mThread.finish();
                    mThread = null;
                }
            }
        });
        // Stored before the views are built, so the craft button below and the "更换图纸" return path
        // use this index.
        tzid = id;
        tuzhi tzs[] = Saves.getObj(Fun.self,"qtuzhi", tuzhi[].class);
        tuzhi p = tzs[id];
        int data[] = dt.data;
        // Required amounts after the vessel's cost reduction; `getxh` reads `dt.lkey`, so the
        // vessel must be equipped, which `onClick` checks.
        int xdata[] =getxh(p);
        TextView db[] = new TextView[8];
        TextView tb[] = new TextView[8];
        // Bonuses and name for the current refining level; `dt.level` must be a valid index into
        // `ld`.
        ldata lp = ld[dt.level];
        //背景
        FrameLayout qfl = new FrameLayout(Fun.self);
        qfl.setBackgroundResource(R.drawable.lianqibeijing);
        //炼化
        ImageButton pib = new ImageButton(Fun.self);
        qfl.addView(pib);
        Saves.setFraw(Fun.self,pib,0.295f,0.06f,0.005f,0.118f);
        pib.setBackgroundResource(R.drawable.lianhuaxuan);
        pib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadlian();
            }
        });
        ImageButton dzp = new ImageButton(Fun.self);
        qfl.addView(dzp);
        Saves.setFraw(Fun.self,dzp,0.22f,0.036f,0.33f,0.132f);
        dzp.setBackgroundResource(R.drawable.dazaoxuan);
        dzp.setOnTouchListener(new Battle.buttontouch(Fun.self));
        StrokeTextView daqid = new StrokeTextView(Fun.self,10,6);
        qfl.addView(daqid);
        Saves.setFraw(Fun.self,daqid,0.12f,0.05f,0.135f,0.185f);
        daqid.setTextSize(10);
        daqid.setGravity(Gravity.CENTER);
        daqid.setTypeface(Fun.self.face);
        daqid.setoutTextColor(0xff621c2b);
        // Without a vessel the name slot shows "无" in white; otherwise the vessel's name is shown
        // in the colour of its quality.
        if(dt.lkey==null){
            daqid.setTextColor(Color.WHITE);
            daqid.setText("无");
        }else{
            daqid.setTextColor(Saves.Color[dt.lkey.quality]);
            daqid.setText(dt.lkey.key);
        }
        //放大镜
        ImageButton fangdajing = new ImageButton(Fun.self);
        qfl.addView(fangdajing);
        Saves.setFraw(Fun.self,fangdajing,0.04f,0.04f,0.24f,0.195f);
        fangdajing.setBackgroundResource(R.drawable.fangdajing);
        //神念值
        TextView ad  = new TextView(Fun.self);
        qfl.addView(ad);
        ad.setTypeface(Fun.self.face);
        ad.setTextColor(0xff621c2b);
        ad.setTextSize(9);
        ad.setGravity(Gravity.CENTER);
        ad.setText(role.Sp+"/"+role.MaxSp);
        Saves.setFraw(Fun.self,ad,0.14f,0.06f,0.42f,0.185f);
        Saves.setFraw(Fun.self,ad,0.14f,0.06f,0.42f,0.185f);
        //恢复神念广告入口
        FrameLayout hfsn = new FrameLayout(Fun.self);
        qfl.addView(hfsn);
        Saves.setFraw(Fun.self,hfsn,0.04f,0.04f,0.55f,0.192f);
        hfsn.setBackgroundResource(R.drawable.hongjiahao);
        hfsn.setOnTouchListener(new Battle.buttontouch(Fun.self));
        //恢复神念
        if(role.num==null){
            role.num=5;
            Saves.xie(role,"role");
        }
        // Each view reloads the role, adds MaxSp/5 (20%, e.g. 50 of 250) and saves. After each
        // view, the button is given a new dialog built with the decremented count.
        guanggaoDialog ggd = new guanggaoDialog(new Runnable() {
            @Override
            public void run() {
                role = Saves.getSave(null,"role", roledata.class);
                role.Sp=role.Sp+role.MaxSp/5;
                role.num--;
                Saves.xie(role,"role");
                ad.setText(role.Sp+"/"+role.MaxSp);
                guanggaoDialog ggd1 = new guanggaoDialog(new Runnable() {
                    @Override
                    public void run() {
                        role = Saves.getSave(null,"role", roledata.class);
                        role.Sp=role.Sp+role.MaxSp/5;
                        role.num--;
                        Saves.xie(role,"role");
                        ad.setText(role.Sp+"/"+role.MaxSp);
                        // `this` is the inner runnable, so from the third view on every new dialog
                        // reuses the same reward code, with the remaining count read from the
                        // freshly reloaded role.
                        guanggaoDialog next = new guanggaoDialog(this, role.num);
                        next.text ="每次观看可回复20%最大神念值";
                        hfsn.setOnClickListener(next);
                    }
                }, role.num);
                ggd1.text ="每次观看可回复20%最大神念值";
                hfsn.setOnClickListener(ggd1);

            }
        }, role.num);
        ggd.text ="每次观看可回复20%最大神念值";
        hfsn.setOnClickListener(ggd);

        //等级
        TextView dj  = new TextView(Fun.self);
        qfl.addView(dj);
        dj.setTypeface(Fun.self.face);
        dj.setTextColor(0xff621c2b);
        dj.setTextSize(10);
        dj.setGravity(Gravity.CENTER);
        dj.setText(lp.key);
        Saves.setFraw(Fun.self,dj,0.14f,0.06f,0.135f,0.24f);
        //等级进度
        TextView djjd  = new TextView(Fun.self);
        qfl.addView(djjd);
        djjd.setTypeface(Fun.self.face);
        djjd.setTextColor(0xff621c2b);
        djjd.setTextSize(9);
        djjd.setGravity(Gravity.CENTER);
        // Shows exp and the level cap, switching to units of 万 (10,000) above 100000; see
        // `getExpText`.
        djjd.setText(getExpText());
        Saves.setFraw(Fun.self,djjd,0.14f,0.06f,0.135f,0.295f);
        //炼制成功率
        TextView lhxl  = new TextView(Fun.self);
        qfl.addView(lhxl);
        lhxl.setTypeface(Fun.self.face);
        lhxl.setTextColor(0xff621c2b);
        lhxl.setTextSize(10);
        lhxl.setGravity(Gravity.CENTER);
        // Success rate combines the entry's base probability, the level's `sus` bonus, proficiency
        // and vessel key 31; see `getlg`.
        lhxl.setText(getlgtext(p));
        Saves.setFraw(Fun.self,lhxl,0.14f,0.06f,0.42f,0.24f);
        //品质概率
        TextView dlgl  = new TextView(Fun.self);
        qfl.addView(dlgl);
        dlgl.setTypeface(Fun.self.face);
        dlgl.setTextColor(0xff621c2b);
        dlgl.setTextSize(10);
        dlgl.setGravity(Gravity.CENTER);
        // Quality chance shown here uses the same formula that `lianzhi` uses for the quality
        // roll.
        dlgl.setText(getldtext(p));
        Saves.setFraw(Fun.self,dlgl,0.14f,0.06f,0.42f,0.295f);
        //选择图纸
        TextView xztz  = new TextView(Fun.self);
        qfl.addView(xztz);
        xztz.setTypeface(Fun.self.face);
        xztz.setTextColor(0xff621c2b);
        xztz.setTextSize(10);
        xztz.setGravity(Gravity.CENTER);
        xztz.setText(p.key);

        Saves.setFraw(Fun.self,xztz,0.12f,0.06f,0.13f,0.354f);
        FrameLayout genghuantuzhi = new FrameLayout(Fun.self);
        qfl.addView(genghuantuzhi);
        Saves.setFraw(Fun.self,genghuantuzhi,0.04f,0.04f,0.24f,0.365f);
        genghuantuzhi.setBackgroundResource(R.drawable.genghuantuzhi);
        genghuantuzhi.setOnTouchListener(new Battle.buttontouch(Fun.self));
        // Opens the blueprint picker; choosing an entry there calls back into `loadlianqimian`
        // with its index.
        genghuantuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opentuzhi ot = new opentuzhi();
                ot.loaddg();
            }
        });
        //图纸等级
        TextView tzdj  = new TextView(Fun.self);
        qfl.addView(tzdj);
        tzdj.setTypeface(Fun.self.face);
        tzdj.setTextColor(0xff621c2b);
        tzdj.setTextSize(10);
        tzdj.setGravity(Gravity.CENTER);
        // Proficiency text such as "熟练[40]"; an entry with no record shows "初学[0%]".
        tzdj.setText(getsltext(p));
        Saves.setFraw(Fun.self,tzdj,0.14f,0.06f,0.42f,0.354f);
        //产出道具
        FrameLayout xhdj = new FrameLayout(Fun.self);
        qfl.addView(xhdj);
        Saves.setFraw(Fun.self,xhdj,0.06f,0.06f,0.03f,0.48f);
        // Only the first id in `getItem.id` is displayed and, in `lianzhi`, produced.
        xhdj.setBackgroundResource(Fun.self.img(item[p.getItem.id[0]].image));

        TextView xhdjapd  = new TextView(Fun.self);
        qfl.addView(xhdjapd);
        xhdjapd.setTypeface(Fun.self.face);
        xhdjapd.setTextColor(0xff621c2b);
        xhdjapd.setTextSize(8);
        Saves.setFraw(Fun.self,xhdjapd,0.16f,0.17f,0.11f,0.46f);
        // Sp cost shown here is after the vessel's key 38 reduction, the same value that `lianzhi`
        // checks against `role.Sp`.
        xhdjapd.setText(item[p.getItem.id[0]].info+"\n神念消耗: "+getsx(p));
        //消耗道具
        if (p.costItem!=null){
            FrameLayout xdj = new FrameLayout(Fun.self);
            qfl.addView(xdj);
            Saves.setFraw(Fun.self,xdj,0.06f,0.06f,0.32f,0.48f);
            xdj.setBackgroundResource(Fun.self.img(item[p.costItem.id].image));

            TextView xdjshu  = new TextView(Fun.self);
            qfl.addView(xdjshu);
            xdjshu.setTypeface(Fun.self.face);
            xdjshu.setTextColor(0xff621c2b);
            xdjshu.setTextSize(8);
            Saves.setFraw(Fun.self,xdjshu,0.16f,0.17f,0.4f,0.46f);
            xdjshu.setText(item[p.costItem.id].info+"\n消耗数量: "+p.costItem.number);
        }
        //现有材料值 / 所需材料值
        {
            db[0] = new TextView(Fun.self);
            qfl.addView(db[0]);
            Saves.setFraw(Fun.self, db[0], 0.12f, 0.06f, 0.17f, 0.58f);
            db[0].setTypeface(Fun.self.face);
            db[0].setTextColor(Color.WHITE);
            db[0].setTextSize(10);
            db[0].setGravity(Gravity.CENTER);
            db[0].setText(data[0] + "");
            // The test uses the base cost while the text uses the reduced one, so a cost reduced
            // to 0 still shows "0" in the neutral colour of `getliancolor`.
            if (p.costdata[0] > 0) {
                tb[0] = new TextView(Fun.self);
                qfl.addView(tb[0]);
                Saves.setFraw(Fun.self, tb[0], 0.11f, 0.06f, 0.07f, 0.58f);
                tb[0].setTypeface(Fun.self.face);
                tb[0].setTextColor(getliancolor(data[0],xdata[0]));                tb[0].setTextSize(10);
                tb[0].setGravity(Gravity.CENTER);
                tb[0].setText(xdata[0] + "");
            }

            db[1] = new TextView(Fun.self);
            qfl.addView(db[1]);
            Saves.setFraw(Fun.self, db[1], 0.12f, 0.06f, 0.46f, 0.58f);
            db[1].setTypeface(Fun.self.face);
            db[1].setTextColor(Color.WHITE);
            db[1].setTextSize(10);
            db[1].setGravity(Gravity.CENTER);
            db[1].setText(data[1] + "");
            if (p.costdata[1] > 0) {
                tb[1] = new TextView(Fun.self);
                qfl.addView(tb[1]);
                Saves.setFraw(Fun.self, tb[1], 0.11f, 0.06f, 0.36f, 0.58f);
                tb[1].setTypeface(Fun.self.face);
                tb[1].setTextColor(getliancolor(data[1],xdata[1]));
                tb[1].setTextSize(10);
                tb[1].setGravity(Gravity.CENTER);
                tb[1].setText(xdata[1] + "");
            }
        }
        {
            db[2] = new TextView(Fun.self);
            qfl.addView(db[2]);
            Saves.setFraw(Fun.self, db[2], 0.12f, 0.06f, 0.17f, 0.635f);
            db[2].setTypeface(Fun.self.face);
            db[2].setTextColor(Color.WHITE);
            db[2].setTextSize(10);
            db[2].setGravity(Gravity.CENTER);
            db[2].setText(data[2] + "");
            if (p.costdata[2] > 0) {
                tb[2] = new TextView(Fun.self);
                qfl.addView(tb[2]);
                Saves.setFraw(Fun.self, tb[2], 0.11f, 0.06f, 0.07f, 0.635f);
                tb[2].setTypeface(Fun.self.face);
                tb[2].setTextColor(getliancolor(data[2],xdata[2]));                tb[2].setTextSize(10);
                tb[2].setGravity(Gravity.CENTER);
                tb[2].setText(xdata[2] + "");
            }

            db[3] = new TextView(Fun.self);
            qfl.addView(db[3]);
            Saves.setFraw(Fun.self, db[3], 0.12f, 0.06f, 0.46f, 0.635f);
            db[3].setTypeface(Fun.self.face);
            db[3].setTextColor(Color.WHITE);
            db[3].setTextSize(10);
            db[3].setGravity(Gravity.CENTER);
            db[3].setText(data[3]+"");
            if (p.costdata[3] > 0) {
                tb[3] = new TextView(Fun.self);
                qfl.addView(tb[3]);
                Saves.setFraw(Fun.self, tb[3], 0.11f, 0.06f, 0.36f, 0.635f);
                tb[3].setTypeface(Fun.self.face);
                tb[3].setTextColor(getliancolor(data[3],xdata[3]));
                tb[3].setTextSize(10);
                tb[3].setGravity(Gravity.CENTER);
                tb[3].setText(xdata[3] + "");
            }
        }
        {
            db[4] = new TextView(Fun.self);
            qfl.addView(db[4]);
            Saves.setFraw(Fun.self, db[4], 0.12f, 0.06f, 0.17f, 0.69f);
            db[4].setTypeface(Fun.self.face);
            db[4].setTextColor(Color.WHITE);
            db[4].setTextSize(10);
            db[4].setGravity(Gravity.CENTER);
            db[4].setText(data[4] + "");
            if (p.costdata[4] > 0) {
                tb[4] = new TextView(Fun.self);
                qfl.addView(tb[4]);
                Saves.setFraw(Fun.self, tb[4], 0.11f, 0.06f, 0.07f, 0.69f);
                tb[4].setTypeface(Fun.self.face);
                tb[4].setTextColor(getliancolor(data[4],xdata[4]));                tb[4].setTextSize(10);
                tb[4].setGravity(Gravity.CENTER);
                tb[4].setText(xdata[4] + "");
            }

            db[5] = new TextView(Fun.self);
            qfl.addView(db[5]);
            Saves.setFraw(Fun.self, db[5], 0.12f, 0.06f, 0.46f, 0.69f);
            db[5].setTypeface(Fun.self.face);
            db[5].setTextColor(Color.WHITE);
            db[5].setTextSize(10);
            db[5].setGravity(Gravity.CENTER);
            db[5].setText(data[5] + "");
            if (p.costdata[5] > 0) {
                tb[5] = new TextView(Fun.self);
                qfl.addView(tb[5]);
                Saves.setFraw(Fun.self, tb[5], 0.11f, 0.06f, 0.36f, 0.69f);
                tb[5].setTypeface(Fun.self.face);
                tb[5].setTextColor(getliancolor(data[5],xdata[5]));                tb[5].setTextSize(10);
                tb[5].setGravity(Gravity.CENTER);
                tb[5].setText(xdata[5] + "");
            }
        }
        {
            db[6] = new TextView(Fun.self);
            qfl.addView(db[6]);
            Saves.setFraw(Fun.self, db[6], 0.12f, 0.06f, 0.17f, 0.745f);
            db[6].setTypeface(Fun.self.face);
            db[6].setTextColor(Color.WHITE);
            db[6].setTextSize(10);
            db[6].setGravity(Gravity.CENTER);
            db[6].setText(data[6] + "");
            if (p.costdata[6] > 0) {
                tb[6] = new TextView(Fun.self);
                qfl.addView(tb[6]);
                Saves.setFraw(Fun.self, tb[6], 0.11f, 0.06f, 0.07f, 0.745f);
                tb[6].setTypeface(Fun.self.face);
                tb[6].setTextColor(getliancolor(data[6],xdata[6]));                tb[6].setTextSize(10);
                tb[6].setGravity(Gravity.CENTER);
                tb[6].setText(xdata[6] + "");
            }

            db[7] = new TextView(Fun.self);
            qfl.addView(db[7]);
            Saves.setFraw(Fun.self, db[7], 0.12f, 0.06f, 0.46f, 0.745f);
            db[7].setTypeface(Fun.self.face);
            db[7].setTextColor(Color.WHITE);
            db[7].setTextSize(10);
            db[7].setGravity(Gravity.CENTER);
            db[7].setText(data[7] + "");
            if (p.costdata[7] > 0) {
                tb[7] = new TextView(Fun.self);
                qfl.addView(tb[7]);
                Saves.setFraw(Fun.self, tb[7], 0.11f, 0.06f, 0.36f, 0.745f);
                tb[7].setTypeface(Fun.self.face);
                tb[7].setTextColor(getliancolor(data[7],xdata[7]));                tb[7].setTextSize(10);
                tb[7].setGravity(Gravity.CENTER);
                tb[7].setText(xdata[7] + "");
            }
        }
        //关闭界面
        ImageButton ccg = new ImageButton(Fun.self);
        qfl.addView(ccg);
        Saves.setFraw(Fun.self,ccg,0.26f,0.07f,0.02f,0.815f);
        ccg.setBackgroundResource(R.drawable.guanbijiemian);
        ccg.setOnTouchListener(new Battle.buttontouch(Fun.self));
        // Dismissing runs the listener set at the top of this method, which also stops the result
        // column thread.
        ccg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //炼制
        ImageButton qh = new ImageButton(Fun.self);
        qfl.addView(qh);
        Saves.setFraw(Fun.self,qh,0.26f,0.07f,0.32f,0.815f);
        qh.setBackgroundResource(R.drawable.dazaoanniu);
        qh.setOnTouchListener(new Battle.buttontouch(Fun.self));
        // The listener keeps the index at build time; since this method rebuilds itself after each
        // craft, a new listener is made each time.
        qh.setOnClickListener(new lianzhi(tzid));
        // Clearing the root before adding replaces whichever tab was shown, so the two loaders can
        // switch back and forth inside one popup.
        FrameLayout dw = (FrameLayout) dialog.getContentView();
        dw.removeAllViews();
        dw.addView(qfl);
        qfl.setScaleX(1.2f);
        qfl.setScaleY(1.2f);
        // Scaling by 1.2 enlarges the panel around its centre after its size and position are set
        // as fractions of the screen.
        Saves.setFraw(Fun.self, qfl,0.6f,0.9f,0.06f,0.09f);
    }
    //动画
    boolean bol = true;
    /**
     * With no refinement running it goes straight to `isfinish`. Otherwise it shows the countdown
     * dialog for `dt.time` with a speed-up ad attached, and starts a thread that calls `isfinish`
     * once the current time passes `dt.time`.
     */
    private void startAnimation(){
        if(dt.item==null){
            isfinish();
            return;
        }
        // This local `ld` is the countdown dialog and hides the level table field of the same name
        // for the rest of the method.
        lianhuaDialog ld = new lianhuaDialog(dt.time,  Fun.self.ImageArr("xiongdaizi", 24));
        // Older saves may lack the speed-up counter; it is set to 5 and written before the ad
        // dialog reads it.
        if(dt.num==null){
            dt.num=5;
            Saves.xie(dt,"lianqi");
        }
        if(dt.item!=null) {
            guanggaoDialog ggd = new guanggaoDialog(new Runnable() {
                @Override
                public void run() {
                    ld.dialog.dismiss();
                    dt = Saves.getSave(null, "lianqi", data.class);
                    dt.num--;
                    // The shift in seconds is 3600 times the efficiency factor; with one key 33
                    // entry of value 20 the factor is 1.2, so the end time moves 4320 seconds
                    // earlier. The poller sees it because it reads the `dt` field, which this code
                    // just replaced.
                    dt.time = dt.time - (int) (getlxc() * 3600);
                    Saves.xie(dt, "lianqi");
                }
            }, dt.num);
            ggd.text = "*每次加速可减少1小时炼化时间，具体时间受炼化效率属性加成影响";
            ld.clr = ggd;
        }
        ld.start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls every 100 ms while both flags hold. Setting ld.running to false before
                    // finishing stops the completion from running twice.
                    while (bol&&ld.running){
                        Thread.sleep(100);
                        // Compared in whole seconds, the same unit in which `dt.time` is set
                        // (current millis divided by 1000, plus the duration).
                        int s = (int) (System.currentTimeMillis()/1000);
                        if(s>=dt.time&&ld.running){
                            ld.running=false;
                            isfinish();
                            ld.dialog.dismiss();
                            return;
                        }
                    }
                }catch (Exception e){

                }
            }
        }).start();
    }
    /**
     * Reloads `dt` and `role`, then waits on a worker thread for `getTime` to produce a time,
     * checking every 50 ms for at most 60 checks (3 seconds). Once a time arrives that has reached
     * `dt.time`, it settles Sp regeneration and any finished refinement and opens the refining tab
     * on the UI thread. If a time arrives earlier, it returns without doing anything. If none
     * arrives, it reports a connection failure.
     */
    private void isfinish(){
        // `gt.time` stays 0 or below until a time has been obtained; the loop below treats any
        // positive value as ready.
        getTime gt = new getTime();
        dt = Saves.getSave(null,"lianqi", data.class);
        role = Saves.getSave(null,"role", roledata.class);

        new Thread(new Runnable() {
            @Override
            public void run() {
                int i=0;
                try{
                    for(;i<60;i++){
                        Thread.sleep(50);
                        if(gt.time>0){
                            if(gt.time>=dt.time){
                                // Shares the click debounce timestamp with `onClick`, so a click
                                // within 800 ms of this point is refused.
                                Saves.time=System.currentTimeMillis();
                                // Whole 180-second periods since `role.time`; for example, 1000
                                // elapsed seconds give 5 periods and leave 100 seconds uncounted.
                                int s = (gt.time-role.time)/180;
                                // `MaxSp/100` is integer division before the multiply: with MaxSp
                                // 250 and 5 periods, Sp gains 2*5 = 10, capped at MaxSp on the
                                // next line.
                                role.Sp=role.Sp+role.MaxSp/100*s;
                                if(role.Sp>role.MaxSp)role.Sp=role.MaxSp;
                                // Advancing by whole periods only, instead of setting `role.time`
                                // to the current time, keeps the leftover seconds for the next
                                // settlement.
                                role.time+=s*180;
                                Saves.xie(role,"role");
                                if(dt.item!=null){
                                    double lc = getlc();
                                    for(int k=0;k<dt.item.length;k++){
                                        // A null slot ends the scan and an item without material
                                        // data is skipped; each material j gains
                                        // `data[j]*lc*number`, truncated. For example, value 5,
                                        // count 3 and output factor 1.1 give 16.
                                        if(dt.item[k]==null)break;
                                        if(dt.item[k].data==null)continue;
                                        for(int j=0;j<dt.item[k].data.length;j++){
                                            dt.data[j]+=(int)(dt.item[k].data[j]*lc*dt.item[k].number);
                                        }
                                    }
                                    // Clearing `item` and `time` marks the furnace idle, so the
                                    // next `startAnimation` goes straight to `isfinish` and
                                    // `getlianhuatime` returns 0.
                                    dt.item=null;
                                    dt.time=0;
                                    Saves.xie(dt,"lianqi");
                                    new toast(Fun.self,"炼化完成",R.drawable.toast).start();
                                }else{
                                    Saves.xie(dt,"lianqi");
                                }
                                // Views and the popup must be created on the UI thread. A new
                                // popup replaces `dialog` each time, and `loadlian` fills it.
                                Fun.self.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog = new PopupWindow(Fun.self);
                                        dialog.setWidth((int) (Fun.self.getwidth()*0.72f));
                                        dialog.setHeight((int) (Fun.self.getwidth()*1.08f));
                                        FrameLayout fl = new FrameLayout(Fun.self);
                                        dialog.setContentView(fl);
                                        // Size and offset are fractions of the screen (width 0.72
                                        // by 1.08 times the width, at 14% across and 25% down),
                                        // anchored to the view with id `hb`.
                                        dialog.showAtLocation((View) Fun.self.findViewById(R.id.hb),-1,(int) (Fun.self.getwidth()*0.14f),(int) (Fun.self.getheight()*0.25f));
                                        loadlian();
                                    }
                                });
                            }
                            // Once any positive time arrives, the thread stops here, whether or
                            // not the refinement had ended.
                            return;
                        }
                    }
                    //超时未取得时间
                    if(i>=60){
                        gt.dialog.dismiss();
                        new toast(Fun.self,"网络连接失败",R.drawable.toast).start();
                    }
                }catch (Exception e){

                }
            }
        }).start();
    }
    //增加经验
    private void addexp(int num,int id){
        // Crafting exp for entry `id`: it adds to the refining exp and, once `ld[level].MaxExp` is
        // reached, raises the level, adds that level's `addMp` to MaxSp and refills Sp. Nothing is
        // gained at level 14 or higher. Proficiency exp rises by 1 per call up to level 4. This
        // method only changes `dt` and `role`; the caller writes both.
        int up[] ={10,25,60,200};
        // Reloads the level table so `ld[dt.level]` below is read from the object table.
        ld =  Saves.getObj(Fun.self,"lianqi", ldata[].class);
        int e = ld[dt.level].MaxExp;
        if(dt.level<14){
            dt.exp+=num;
            // Exp is cumulative and is not reset on a level-up, so each `MaxExp` in the table is a
            // total, not a per-level amount.
            if(e<=dt.exp){
                role.MaxSp+=ld[dt.level].addMp;
                role.Sp=role.MaxSp;
                dt.level++;
            }
            // Proficiency records are created on first use; the array size of 2000 caps the ids
            // that can be tracked.
            if(dt.us==null)dt.us = new data.Data[2000];
            if(dt.us[id]==null)dt.us[id] = new data.Data();
            if(dt.us[id].level<4){
                dt.us[id].exp++;
                // Thresholds are 10, 25, 60 and 200 for levels 0 to 3, and exp is not reset. For
                // example, a record at level 1 with exp 25 reaches level 2 on its next craft, when
                // exp becomes 26.
                if(dt.us[id].exp>up[dt.us[id].level]){
                    dt.us[id].level++;
                }
            }
        }
    }
    //计算炼化所需的时间 /秒
    private int getlianhuatime(){
        // Seconds needed to refine the items in `dt.item`: total item count divided by the
        // per-minute rate from `getlx`, times 60. For example, 30 items at 10 per minute give 180
        // seconds. Each slot must be non-null.
        if(dt.item!=null){
            int num=0;
            double lx = getlx();
            for(int i=0;i<dt.item.length;i++){
                num+=dt.item[i].number;
            }
            int ti = (int) (num/lx*60);
            return ti;
        }
        return 0;
    }
    //计算所选材料炼化所需的时间 /秒
    private int getlianhuatime(ArrayList<SaveItem> lis){
            // Same formula for a list of chosen items: 30 items at 10 per minute give 180. The
            // rate is a double, so the division is not truncated before scaling; with no vessel
            // the rate is 0.
            int num=0;
            double lx = getlx();
            for(int i=0;i<lis.size();i++){
                num+=lis.get(i).number;
            }
            int ti = (int) (num/lx*60);
            return ti;
    }
    /**
     * The vessel's `max`, used by the refining tab as the capacity for each of the eight material
     * values; 0 without a vessel.
     */
    private int getrong(){
        return dt.lkey!=null?dt.lkey.max:0;
    }
    /**
     * One row of the level table; `MaxExp` is the cumulative exp that triggers the next level, and
     * `addMp` is added to MaxSp when that happens.
     */
    static class ldata{
        String key;//等级名称
        int addMp;
        int MaxExp;
        /**
         * Multiplied straight into the quality chance in `getld`.
         */
        int good;//品质加成
        /**
         * Percentage added to the base success rate in `getlg`: 10 makes it 1.1 times the base.
         */
        int sus;//成功率加成
    }
    /**
     * Saved record for this screen: eight material values, the items being refined with their end
     * time, ad counter, level, exp, the equipped vessel in `lkey`, and per-blueprint proficiency
     * in `us`.
     */
    static class data{
        int[] data = new int[8];//各项材料值
        SaveItem item[];
        Integer num;//广告次数
        /**
         * End of the current refinement in epoch seconds, compared with the current time in
         * seconds; 0 when idle.
         */
        int time;
        int stime;
        int level;//等级
        int exp;//经验
        SaveItem lkey;
        //图纸熟练度
        static class Data{
            /**
             * Proficiency level 0 to 4; it indexes the names in `getsltext` and the bonus in
             * `gettuzhiadd`.
             */
            int level;//等级
            int exp;//进度
        }
        /**
         * Indexed by blueprint id; a null entry means no proficiency yet.
         */
        Data us[] = new Data[2000];
    }


    /**
     * Raises crafting exp by 15%, truncated, when talent flag 16 is set: 100 becomes 115.
     */
    private int getExp(boolean datia[],int exp){
        int i=exp;
        if(datia[16])i = (int) (exp*1.15f);
        return i;
    }
    /**
     * Formats exp and the level cap, each switching to 万 (10,000) units above 100000 with
     * truncation: 235000 shows as "23万", and exactly 100000 still shows in full.
     */
    private String getExpText(){
        String dj = "";
        if(dt.exp>100000){
            dj+=(dt.exp/10000)+"万";
        }else{
            dj+=dt.exp;
        }
        if(ld[dt.level].MaxExp>100000){
            dj+="/"+(ld[dt.level].MaxExp/10000)+"万";
        }else{
            dj+="/"+ld[dt.level].MaxExp;
        }
        return dj;
    }

    //炼化效率
    private String getlxtext(){
        // Display form of `getlx`, truncated to a whole number per minute; "0/分钟" without a
        // vessel.
        if(dt.lkey==null)return "0/分钟";
        double num = dt.lkey.min;
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==33)num *= 1+dt.lkey.AttributeValue[i]*0.01;
        }

        return (int)num+"/分钟";
    }
    //炼化效率
    private double getlx(){
        // Per-minute refining rate: the vessel's `min`, multiplied by (1 + v/100) for each key 33
        // entry. For example, min 10 and one entry of 20 give 12.0. It is 0 without a vessel.
        if(dt.lkey==null)return  0;
        double num = dt.lkey.min;
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==33)num *= 1+dt.lkey.AttributeValue[i]*0.01;
        }

        return num;
    }
    //炼化效率加成
    private double getlxc(){
        // Only the key 33 multiplier, starting from 1, so an ad speed-up grows with the vessel's
        // efficiency: an entry of 20 gives 1.2. It is 1 without a vessel.
        if(dt.lkey==null)return  1;
        double num = 1;
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==33)num *= 1+dt.lkey.AttributeValue[i]*0.01;
        }

        return num;
    }
    //炼化产出加成
    private double getlc(){
        // Output multiplier from key 34 entries, starting at 1. It scales both placed material
        // values in `loadlian` and the amounts credited when a refinement finishes.
        if(dt.lkey==null)return  0;
        double num = 1;
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==34)num *= 1+dt.lkey.AttributeValue[i]*0.01;
        }

        return num;
    }
    //炼化产出加成
    private String getlctext(){
        // Percentage form of the key 34 multiplier, starting at 100: one entry of 10 shows "110%".
        if(dt.lkey==null)return  "0%";
        double num = 100;
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==34)num *= 1+dt.lkey.AttributeValue[i]*0.01;
        }

        return (int)num+"%";
    }
    //图纸加成
    private double gettuzhiadd(int id){
        // Proficiency multiplier of 1 + 0.2 per level: level 3 gives 1.6, and a missing record
        // gives 1.
        if(dt.us[id]!=null){
           return 1+dt.us[id].level*0.2;
        }
        return 1;
    }
    //炼制成功率
    private double getlg(tuzhi p){
        // Success value: base probability times (1 + sus/100) times proficiency, then times (1 +
        // v/100) for each key 31 entry. For example, 50, sus 10 and level 1 give 50*1.1*1.2 = 66.
        // The result goes to `Fun.probability`.
        double num = p.probability*(1+ld[dt.level].sus*0.01)*gettuzhiadd(p.id);
        if(dt.lkey==null)return 0;
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==31)num *= 1+dt.lkey.AttributeValue[i]*0.01;
        }
        return num;
    }
    //消耗数据
    private int[] getxh(tuzhi p){
        // Copies the base costs and, for a key 35 entry, lowers each by v percent with truncation:
        // 100 with 15 becomes 85. Each matching entry recomputes from `p.costdata`, so with
        // several such entries the last one sets the result.
        int num[] = Arrays.copyOf(p.costdata,p.costdata.length);
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==35){
                for(int j=0;j<p.costdata.length;j++){
                    num[j] =(int) (p.costdata[j]* (1-dt.lkey.AttributeValue[i]*0.01));
                }
            }
        }
        return num;
    }
    //神念消耗
    private int getsx(tuzhi p){
        // Sp cost: base cost times (1 - v/100) for each key 38 entry, compounding, then truncated.
        // For example, 40 with 25 gives 30.
        double num = p.cost;
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==38)num *= 1-dt.lkey.AttributeValue[i]*0.01;
        }
        return (int) num;
    }
    //品质概率
    private double getld(tuzhi p){
        // Quality chance: `p.getmore()` times the level's `good` times proficiency, then times (1
        // + v/100) per key 37 entry. `lianzhi` divides it by 100 to scale its quality roll.
        double num = p.getmore()*ld[dt.level].good*gettuzhiadd(p.id);
        if(dt.lkey==null)return 0;
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==37)num *= 1+dt.lkey.AttributeValue[i]*0.01;
        }
        return num;
    }
    //炼制成功率
    private String getlgtext(tuzhi p){
        // Text form of `getlg`, truncated to a whole percentage.
        double num = p.probability*(1+ld[dt.level].sus*0.01)*gettuzhiadd(p.id);
        if(dt.lkey==null)return "0%";
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==31)num *= 1+dt.lkey.AttributeValue[i]*0.01;
        }
        return (int)num+"%";
    }
    //炼制经验
    private int getexp(tuzhi p){
        // Crafting exp before talent: `p.getexp()` raised by v percent per key 32 entry,
        // truncating after each step.
        int num = p.getexp();
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==32)num = (int) (num*(1+dt.lkey.AttributeValue[i]*0.01));
        }
        return num;
    }
    //品质概率
    private String getldtext(tuzhi p){
        // Text form of `getld`, truncated to a whole percentage.
        double num = p.getmore()*ld[dt.level].good*gettuzhiadd(p.id);
        if(dt.lkey==null)return "0%";
        for(int i=0;i<dt.lkey.AttributeKey.length;i++){
            if (dt.lkey.AttributeKey[i]==37)num *= 1+dt.lkey.AttributeValue[i]*0.01;
        }
        return (int)num+"%";
    }
    //图纸等级
    private String getsltext(tuzhi p){
        // Below level 4 it shows the level name with progress as exp*100 over the next threshold:
        // level 1 with exp 10 gives "熟练[40]". Level 4 keeps the default "宗师".
        String text = "宗师";
        String dj[] ={"初学","熟练","精通","大师","宗师"};
        int up[] ={10,25,60,200};
        if(dt.us[p.id]==null){
            text="初学[0%]";
        }else{
            if(dt.us[p.id].level<=3){
                text = dj[dt.us[p.id].level]+"["+dt.us[p.id].exp*100/up[dt.us[p.id].level]+"]";
            }

        }
        return text;
    }

    /**
     * Background for the crafting result cards; it is set in `onClick` and the same `Drawable`
     * object is shared by every card.
     */
    Drawable lianzhiPopBackground ;
    /**
     * Builds the refining tab into `dialog`. Up to `kong+1` of 12 grid cells accept bag items, and
     * each placement previews its effect on a local copy of the material values against the vessel
     * capacity. The refine button checks the bag, records the chosen items and end time in `dt`,
     * and starts the countdown.
     */
    private void  loadlian(){
        //背包物品
        sitem = Saves.getSave(null,"item", SaveItem[].class);
        // Items placed in this panel, one entry per filled cell; the same id may appear more than
        // once until the refine button merges them.
        ArrayList<SaveItem> sim = new ArrayList<>();
        int rong=getrong();
        // Older saves may lack the material array; a zeroed one is created and written first.
        if(dt.data==null){
            dt.data = new int[8];
            Saves.xie(dt,"lianqi");

        }
        // Placements change only this copy, so closing the panel without refining leaves `dt.data`
        // untouched; the real values rise only when `isfinish` settles the refinement.
        int data[] = dt.data.clone();
        TextView tb[] = new TextView[8];
        ldata lp = ld[dt.level];
        //背景
        FrameLayout qfl = new FrameLayout(Fun.self);
        qfl.setBackgroundResource(R.drawable.liancaibeijing);
        //炼化
        ImageButton pib = new ImageButton(Fun.self);
        qfl.addView(pib);
        Saves.setFraw(Fun.self,pib,0.22f,0.036f,0.04f,0.132f);
        pib.setBackgroundResource(R.drawable.lianhuaweixuan);
        //锻造
        pib = new ImageButton(Fun.self);
        qfl.addView(pib);
        Saves.setFraw(Fun.self,pib,0.295f,0.06f,0.3f,0.118f);
        pib.setBackgroundResource(R.drawable.dazaoweixuan);
        pib.setOnTouchListener(new Battle.buttontouch(Fun.self));
        // A new `opentuzhi` goes to the picker when no blueprint has been chosen yet, otherwise
        // straight to the crafting tab for `tzid`.
        pib.setOnClickListener(new opentuzhi());
        StrokeTextView daqid = new StrokeTextView(Fun.self,10,6);
        qfl.addView(daqid);
        Saves.setFraw(Fun.self,daqid,0.12f,0.05f,0.135f,0.185f);
        daqid.setTextSize(10);
        daqid.setGravity(Gravity.CENTER);
        daqid.setTypeface(Fun.self.face);
        daqid.setoutTextColor(0xff621c2b);
        if(dt.lkey==null){
            daqid.setTextColor(Color.WHITE);
            daqid.setText("无");
        }else{
            daqid.setTextColor(Saves.Color[dt.lkey.quality]);
            daqid.setText(dt.lkey.key);
        }
        //放大镜
        ImageButton fangdajing = new ImageButton(Fun.self);
        qfl.addView(fangdajing);
        Saves.setFraw(Fun.self,fangdajing,0.04f,0.04f,0.24f,0.195f);
        fangdajing.setBackgroundResource(R.drawable.fangdajing);
        //神念值
        TextView ad  = new TextView(Fun.self);
        qfl.addView(ad);
        ad.setTypeface(Fun.self.face);
        ad.setTextColor(0xff621c2b);
        ad.setTextSize(9);
        ad.setGravity(Gravity.CENTER);
        ad.setText(role.Sp+"/"+role.MaxSp);
        Saves.setFraw(Fun.self,ad,0.14f,0.06f,0.42f,0.185f);
        //恢复神念广告入口
        FrameLayout hfsn = new FrameLayout(Fun.self);
        qfl.addView(hfsn);
        Saves.setFraw(Fun.self,hfsn,0.04f,0.04f,0.55f,0.195f);
        hfsn.setBackgroundResource(R.drawable.hongjiahao);
        hfsn.setOnTouchListener(new Battle.buttontouch(Fun.self));
        //恢复神念
        if(role.num==null){
            role.num=5;
            Saves.xie(role,"role");
        }
        guanggaoDialog ggd = new guanggaoDialog(new Runnable() {
            @Override
            public void run() {
                role = Saves.getSave(null,"role", roledata.class);
                role.Sp=role.Sp+role.MaxSp/5;
                role.num--;
                Saves.xie(role,"role");
                ad.setText(role.Sp+"/"+role.MaxSp);
                guanggaoDialog ggd1 = new guanggaoDialog(new Runnable() {
                    @Override
                    public void run() {
                        role = Saves.getSave(null,"role", roledata.class);
                        role.Sp=role.Sp+role.MaxSp/5;
                        role.num--;
                        Saves.xie(role,"role");
                        ad.setText(role.Sp+"/"+role.MaxSp);
                        guanggaoDialog next = new guanggaoDialog(this, role.num);
                        next.text ="每次观看可回复20%最大神念值";
                        hfsn.setOnClickListener(next);
                    }
                }, role.num);
                ggd1.text ="每次观看可回复20%最大神念值";
                hfsn.setOnClickListener(ggd1);

            }
        }, role.num);
        ggd.text ="每次观看可回复20%最大神念值";
        hfsn.setOnClickListener(ggd);
        //等级
        TextView dj  = new TextView(Fun.self);
        qfl.addView(dj);
        dj.setTypeface(Fun.self.face);
        dj.setTextColor(0xff621c2b);
        dj.setTextSize(10);
        dj.setGravity(Gravity.CENTER);
        dj.setText(lp.key);
        Saves.setFraw(Fun.self,dj,0.14f,0.06f,0.135f,0.24f);
        //等级进度
        TextView djjd  = new TextView(Fun.self);
        qfl.addView(djjd);
        djjd.setTypeface(Fun.self.face);
        djjd.setTextColor(0xff621c2b);
        djjd.setTextSize(9);
        djjd.setGravity(Gravity.CENTER);
        djjd.setText(getExpText());
        Saves.setFraw(Fun.self,djjd,0.12f,0.06f,0.135f,0.295f);
        //炼化效率
        TextView lhxl  = new TextView(Fun.self);
        qfl.addView(lhxl);
        lhxl.setTypeface(Fun.self.face);
        lhxl.setTextColor(0xff621c2b);
        lhxl.setTextSize(10);
        lhxl.setGravity(Gravity.CENTER);
        lhxl.setText(getlxtext());
        Saves.setFraw(Fun.self,lhxl,0.12f,0.06f,0.45f,0.24f);
        //炼化产出加成
        TextView dlgl  = new TextView(Fun.self);
        qfl.addView(dlgl);
        dlgl.setTypeface(Fun.self.face);
        dlgl.setTextColor(0xff621c2b);
        dlgl.setTextSize(10);
        dlgl.setGravity(Gravity.CENTER);
        dlgl.setText(getlctext());
        Saves.setFraw(Fun.self,dlgl,0.12f,0.06f,0.45f,0.295f);
        //材料格
        GridLayout itemgrid = new GridLayout(Fun.self);
        itemgrid.setColumnCount(6);
        itemgrid.setRowCount(2);
        qfl.addView(itemgrid);
        Saves.setFraw(Fun.self,itemgrid,0.58f,0.24f,0.01f,0.338f);

        Drawable nashu =Fun.self.getDrawable(R.drawable.yuansuozhu);
        Drawable jiahao =Fun.self.getDrawable(R.drawable.pujiahao);
        // Always 12 cells in 6 columns and 2 rows; cell i accepts items only when a vessel is
        // equipped and `kong >= i`. For example, kong 3 opens cells 0 to 3.
        for(int i=0;i<12;i++){
            FrameLayout imb  = new FrameLayout(Fun.self);
            itemgrid.addView(imb);
            Saves.setwgw(Fun.self,imb,0.064f,0.064f,0.028f,0.044f);
            TextView txv  = new TextView(Fun.self);
            imb.addView(txv);
            Saves.setFraw(Fun.self,txv,0.06f,0.024f,0.0f,0.04f);
            txv.setTypeface(Fun.self.face);
            txv.setTextSize(8);

            //器鼎孔位内的格子可放入材料
            if(dt.lkey!=null && dt.lkey.kong>=i){
                imb.setBackground(jiahao);
                imb.setOnTouchListener(new Battle.buttontouch(Fun.self));

                // Each open cell gets its own bag picker over the shared `sitem` array, so a count
                // taken in one cell is seen by the others.
                useBag usb = new useBag(Fun.self,26,26,sitem);
                usb.vis = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Items without material data are ignored; the picker stays open and the
                        // cell stays empty.
                        if(usb.svt.data!=null){
                            usb.dialog.dismiss();
                            double lc = getlc();
                            // The chosen count is read from the picker's text field and must parse
                            // as an integer.
                            int num = Integer.parseInt(usb.tx.getText().toString());
                            for(int i=0;i<data.length;i++){
                                int nu = (int) (usb.svt.data[i]*num*lc);
                                // Material i gains value*count*output factor, truncated, when that
                                // fits in the space left under the capacity. Otherwise the count
                                // is cut to the largest that fits. For example, capacity 100,
                                // current 90, value 4 and factor 1 give 10/4 = 2, so 8 is added.
                                // The cut count also applies to the materials after it and to the
                                // amount taken.
                                if(nu<=rong-data[i]){
                                    data[i]+=nu;
                                    tb[i].setTextColor(getcolor(data[i],rong));
                                    tb[i].setText(data[i]+"");
                                }else{
                                    //超出容量时按剩余容量减少放入数量
                                    if(usb.svt.data[i]>0)
                                        num =(int)( ((rong-data[i])/usb.svt.data[i])/lc);
                                    nu = (int) (usb.svt.data[i]*num*lc);
                                    data[i]+=nu;
                                    tb[i].setTextColor(getcolor(data[i],rong));
                                    tb[i].setText(data[i]+"");
                                }
                            }
                            // Clearing the listener makes the cell single-use for this panel;
                            // reopening the tab rebuilds the grid.
                            imb.setOnClickListener(null);
                            // Lowers the count on the in-memory bag entry so later cells see what
                            // is left; the saved bag is checked and charged only when refining
                            // starts.
                            usb.svt.number-=num;
                            SaveItem sel= usb.svt.clone();
                            sel.number=num;
                            sim.add(sel);
                            imb.setBackgroundResource(Fun.self.img(usb.svt.image));
                            txv.setText(sel.number+"");
                        }
                    }
                };
                imb.setOnClickListener(usb);
            }else{
                imb.setBackground(nashu);
            }


        }
        //当前材料值 / 容量
        {
            tb[0] = new TextView(Fun.self);
            qfl.addView(tb[0]);
            Saves.setFraw(Fun.self, tb[0], 0.11f, 0.06f, 0.07f, 0.58f);
            tb[0].setTypeface(Fun.self.face);
            tb[0].setTextColor(getcolor(data[0],rong));
            tb[0].setTextSize(10);
            tb[0].setGravity(Gravity.CENTER);
            tb[0].setText(data[0] + "");
            TextView db = new TextView(Fun.self);
            qfl.addView(db);
            Saves.setFraw(Fun.self, db, 0.12f, 0.06f, 0.17f, 0.58f);
            db.setTypeface(Fun.self.face);
            db.setTextColor(Color.WHITE);
            db.setTextSize(10);
            db.setGravity(Gravity.CENTER);
            db.setText(rong+"");
        }
        {
            tb[1] = new TextView(Fun.self);
            qfl.addView(tb[1]);
            Saves.setFraw(Fun.self, tb[1], 0.11f, 0.06f, 0.36f, 0.58f);
            tb[1].setTypeface(Fun.self.face);
            tb[1].setTextColor(getcolor(data[1],rong));
            tb[1].setTextSize(10);
            tb[1].setGravity(Gravity.CENTER);
            tb[1].setText(data[1] + "");
            TextView db = new TextView(Fun.self);
            qfl.addView(db);
            Saves.setFraw(Fun.self, db, 0.12f, 0.06f, 0.46f, 0.58f);
            db.setTypeface(Fun.self.face);
            db.setTextColor(Color.WHITE);
            db.setTextSize(10);
            db.setGravity(Gravity.CENTER);
            db.setText(rong+"");
        }
        {
            tb[2] = new TextView(Fun.self);
            qfl.addView(tb[2]);
            Saves.setFraw(Fun.self, tb[2], 0.11f, 0.06f, 0.07f, 0.635f);
            tb[2].setTypeface(Fun.self.face);
            tb[2].setTextColor(getcolor(data[2],rong));
            tb[2].setTextSize(10);
            tb[2].setGravity(Gravity.CENTER);
            tb[2].setText(data[2] + "");
            TextView db = new TextView(Fun.self);
            qfl.addView(db);
            Saves.setFraw(Fun.self, db, 0.12f, 0.06f, 0.17f, 0.635f);
            db.setTypeface(Fun.self.face);
            db.setTextColor(Color.WHITE);
            db.setTextSize(10);
            db.setGravity(Gravity.CENTER);
            db.setText(rong+"");
        }
        {
            tb[3] = new TextView(Fun.self);
            qfl.addView(tb[3]);
            Saves.setFraw(Fun.self, tb[3], 0.11f, 0.06f, 0.36f, 0.635f);
            tb[3].setTypeface(Fun.self.face);
            tb[3].setTextColor(getcolor(data[3],rong));
            tb[3].setTextSize(10);
            tb[3].setGravity(Gravity.CENTER);
            tb[3].setText(data[3] + "");
            TextView db = new TextView(Fun.self);
            qfl.addView(db);
            Saves.setFraw(Fun.self, db, 0.12f, 0.06f, 0.46f, 0.635f);
            db.setTypeface(Fun.self.face);
            db.setTextColor(Color.WHITE);
            db.setTextSize(10);
            db.setGravity(Gravity.CENTER);
            db.setText(rong+"");
        }
        {
            tb[4] = new TextView(Fun.self);
            qfl.addView(tb[4]);
            Saves.setFraw(Fun.self, tb[4], 0.11f, 0.06f, 0.07f, 0.69f);
            tb[4].setTypeface(Fun.self.face);
            tb[4].setTextColor(getcolor(data[4],rong));
            tb[4].setTextSize(10);
            tb[4].setGravity(Gravity.CENTER);
            tb[4].setText(data[4] + "");
            TextView db = new TextView(Fun.self);
            qfl.addView(db);
            Saves.setFraw(Fun.self, db, 0.12f, 0.06f, 0.17f, 0.69f);
            db.setTypeface(Fun.self.face);
            db.setTextColor(Color.WHITE);
            db.setTextSize(10);
            db.setGravity(Gravity.CENTER);
            db.setText(rong+"");
        }
        {
            tb[5] = new TextView(Fun.self);
            qfl.addView(tb[5]);
            Saves.setFraw(Fun.self, tb[5], 0.11f, 0.06f, 0.36f, 0.69f);
            tb[5].setTypeface(Fun.self.face);
            tb[5].setTextColor(getcolor(data[5],rong));
            tb[5].setTextSize(10);
            tb[5].setGravity(Gravity.CENTER);
            tb[5].setText(data[5] + "");
            TextView db = new TextView(Fun.self);
            qfl.addView(db);
            Saves.setFraw(Fun.self, db, 0.12f, 0.06f, 0.46f, 0.69f);
            db.setTypeface(Fun.self.face);
            db.setTextColor(Color.WHITE);
            db.setTextSize(10);
            db.setGravity(Gravity.CENTER);
            db.setText(rong+"");
        }
        {
            tb[6] = new TextView(Fun.self);
            qfl.addView(tb[6]);
            Saves.setFraw(Fun.self, tb[6], 0.11f, 0.06f, 0.07f, 0.745f);
            tb[6].setTypeface(Fun.self.face);
            tb[6].setTextColor(getcolor(data[6],rong));
            tb[6].setTextSize(10);
            tb[6].setGravity(Gravity.CENTER);
            tb[6].setText(data[6] + "");
            TextView db = new TextView(Fun.self);
            qfl.addView(db);
            Saves.setFraw(Fun.self, db, 0.12f, 0.06f, 0.17f, 0.745f);
            db.setTypeface(Fun.self.face);
            db.setTextColor(Color.WHITE);
            db.setTextSize(10);
            db.setGravity(Gravity.CENTER);
            db.setText(rong+"");
        }
        {
            tb[7] = new TextView(Fun.self);
            qfl.addView(tb[7]);
            Saves.setFraw(Fun.self, tb[7], 0.11f, 0.06f, 0.36f, 0.745f);
            tb[7].setTypeface(Fun.self.face);
            tb[7].setTextColor(getcolor(data[7],rong));
            tb[7].setTextSize(10);
            tb[7].setGravity(Gravity.CENTER);
            tb[7].setText(data[7] + "");
            TextView db = new TextView(Fun.self);
            qfl.addView(db);
            Saves.setFraw(Fun.self, db, 0.12f, 0.06f, 0.46f, 0.745f);
            db.setTypeface(Fun.self.face);
            db.setTextColor(Color.WHITE);
            db.setTextSize(10);
            db.setGravity(Gravity.CENTER);
            db.setText(rong+"");
        }
        //关闭界面
        ImageButton ccg = new ImageButton(Fun.self);
        qfl.addView(ccg);
        Saves.setFraw(Fun.self,ccg,0.26f,0.07f,0.02f,0.815f);
        ccg.setBackgroundResource(R.drawable.guanbijiemian);
        ccg.setOnTouchListener(new Battle.buttontouch(Fun.self));
        ccg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //炼化
        ImageButton qh = new ImageButton(Fun.self);
        qfl.addView(qh);
        Saves.setFraw(Fun.self,qh,0.26f,0.07f,0.32f,0.815f);
        qh.setBackgroundResource(R.drawable.lianhuaanniu);
        qh.setOnTouchListener(new Battle.buttontouch(Fun.self));
        qh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one cell must be filled, else it only shows "未放入材料".
                if(sim.size()>0){
                    //合并相同物品
                    ArrayList<SaveItem> lis = new ArrayList<>();
                    for(int i=0;i<sim.size();i++){
                        boolean tan = true;
                        for(int k=0;k<lis.size();k++) {
                            if(sim.get(i).id==lis.get(k).id){
                                lis.get(k).number+=sim.get(i).number;
                                tan = false;
                                break;
                            }
                        }
                        if(tan){
                            lis.add(sim.get(i));
                        }
                    }

                    // The bag is reloaded from storage, so the counts checked are the saved ones,
                    // not the in-memory counts lowered during placement.
                    SaveItem jcitem[] = Saves.getSave(null,"item", SaveItem[].class);
                    boolean cz = true;
                    for(int i=0;i<lis.size();i++){
                        if(Fun.getItemNum(jcitem,lis.get(i).id)<lis.get(i).number){
                            cz=false;
                            break;
                        }
                    }
                    // Each merged id must be fully covered before anything is charged; otherwise
                    // nothing changes and "材料数量不足" is shown.
                    if(cz){
                        dialog.dismiss();
                        int id[] = new int[lis.size()];
                        int nb[] = new int[lis.size()];
                        // Reloaded before setting the items and end time, so changes made to the
                        // old `dt` reference since `onClick` are dropped.
                        dt = Saves.getSave(null,"lianqi", data.class);
                        dt.item = new SaveItem[lis.size()];
                        for(int i=0;i<id.length;i++){
                            id[i] = lis.get(i).id;
                            nb[i] = lis.get(i).number;
                            dt.item[i]=lis.get(i).clone();
                        }
                        // The end time adds 3 seconds on top of the duration, in epoch seconds
                        // like the `startAnimation` poller. For example, 180 seconds of work ends
                        // 183 seconds from now.
                        dt.time= getlianhuatime(lis)+(int) (System.currentTimeMillis()/1000)+3;
                        // Runs while `dt.item` is set, so `startAnimation` shows the countdown
                        // instead of calling `isfinish`; the item charge and the save follow.
                        startAnimation();
                        Fun.CostItemTable(jcitem,id,nb,null);

                        Saves.xie(dt,"lianqi");
                    }else{
                        new toast(Fun.self,"材料数量不足",R.drawable.toast).start();
                    }
                }else{
                    new toast(Fun.self,"未放入材料",R.drawable.toast).start();
                }
            }
        });
        FrameLayout dw = (FrameLayout) dialog.getContentView();
        dw.removeAllViews();
        dw.addView(qfl);
        qfl.setScaleX(1.2f);
        qfl.setScaleY(1.2f);
        Saves.setFraw(Fun.self, qfl,0.6f,0.9f,0.06f,0.09f);
    }

    /**
     * Entry point: refuses clicks within 800 ms of the last one (a timestamp shared with
     * `isfinish`) and requires an equipped vessel. It loads the item table, role and level table,
     * fills in defaults for older saves, then hands off to `startAnimation`, which leads to one of
     * the panels.
     */
    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() > Saves.time + 800) {
            Saves.time = System.currentTimeMillis();
            dt = Saves.getSave(null,"lianqi", data.class);
            if (dt!=null&&dt.lkey!=null){
                lianzhiPopBackground =Fun.self.getDrawable(R.drawable.lianzhipop1);
                item = Saves.getObj(Fun.self,"item", Item[].class);
                role = Saves.getSave(null,"role", roledata.class);
                //经验条
                ld =  Saves.getObj(Fun.self,"lianqi", ldata[].class);
                // A MaxSp of 0 is taken as a role that has never been set up; it gets 200 and a
                // full pool before `role.getAttribute()` runs.
                if(role.MaxSp==0){
                    role.MaxSp=200;
                    role.Sp=200;
                    role.getAttribute();
                }
                if(dt==null){
                    dt = new data();
                    dt.data = new int[8];
                    dt.us = new data.Data[2000];
                    Saves.xie(dt,"lianqi");
                }
                // When proficiency records are missing, the material array is also replaced with
                // zeros and the record is written.
                if(dt.us==null){
                    dt.data = new int[8];
                    dt.us = new data.Data[2000];
                    Saves.xie(dt,"lianqi");
                }

                startAnimation();
            }else{
                new toast(Fun.self,"需要装备一个器鼎",R.drawable.toast).start();
            }
        }else{
            new toast(Fun.self,"点击太快了，休息一下吧",R.drawable.toast).start();
        }
    }
    //炼制按钮
    private class lianzhi implements View.OnClickListener{
        /**
         * Index into the "qtuzhi" table; `tz` is reloaded on each click and must be set before
         * `hasdata` or `costdata` run.
         */
        int index;
        lianzhi(int index){
            this.index = index;
        }
        tuzhi tz[];

        //判断道具/材料是否足够
        private boolean hasdata(){
            // Every base cost must be covered after the vessel reduction, and the consumed item,
            // if any, must be in the bag; the first shortfall ends the check.
            tuzhi p = tz[index];
            int xh[] =getxh(p);
            boolean cz = true;

            for(int i=0;i<p.costdata.length;i++){
                if(xh[i]>dt.data[i]){
                    cz=false;
                    break;
                }
            }
            if(cz&& p.costItem!=null){
                int j = Fun.getItemNum(sitem,p.costItem.id);
                if(j<p.costItem.number)cz=false;
            }
            return cz;
        }
        //消耗材料/道具
        private void costdata(){
            // Subtracts the reduced costs from `dt.data` and removes the consumed item from
            // `sitem`; the caller writes both.
            tuzhi p = tz[index];
            int xh[] =getxh(p);
            for(int i=0;i<p.costdata.length;i++){
                dt.data[i]-=xh[i];
            }
            if(p.costItem!=null){
                Fun.CostItem(sitem,p.costItem.id,p.costItem.number);
            }

        }

        /**
         * Reloads material state, the blueprint table and the bag, then checks materials and Sp.
         * Materials and Sp are spent before the success roll, so a failure still costs them. On
         * success it rolls quality, adds exp, gives the item and shows a result card. Both
         * outcomes write `dt` and the bag and rebuild the crafting tab; `role` is written after
         * either.
         */
        @Override
        public void onClick(View view) {

            dt = Saves.getSave(null,"lianqi", data.class);
            tz = Saves.getObj(Fun.self,"qtuzhi", tuzhi[].class);
            sitem = Saves.getSave(null,"item", SaveItem[].class);
            if(hasdata()){
                role = Saves.getSave(null,"role", roledata.class);
                if(getsx(tz[index])>role.Sp){
                    new toast(Fun.self,"神念不足",R.drawable.toast).start();

                }else{
                    costdata();
                    role.Sp-=getsx(tz[index]);
                    if(Fun.probability(getlg(tz[index]))){
                        item = Saves.getObj(Fun.self,"item", Item[].class);
                        // Tried from the first entry onward with chance `coc[i]*cs`, where `cs` =
                        // 1 + 10*(quality chance/100); the first hit gives quality 5-i. For
                        // example, a quality chance of 20 gives `cs` 3, so tries of 0.6, 3, 9, 30,
                        // 90 and 300 for qualities 5 down to 0.
                        double coc[]={0.2,1,3,10,30,100};
                        double b = getld(tz[index])/100;
                        double cs = 1+b*10;
                        int pz = -1;
                        //从最高品质开始判定
                        for(int i=0;i<coc.length;i++){
                            if(Fun.probability(coc[i]*cs)){
                                pz = 5-i;
                                break;
                            }
                        }
                        // 60 scaled by (1 + b) and capped at 100: b 0.2 gives 72. It is passed to
                        // `Fun.addItem` with the rolled quality.
                        int ls = (int) ((b+1)*60);
                        if(ls>=100)ls=100;
                        // Talent boost is applied to the vessel-adjusted exp; the role level-up
                        // changes made inside are saved at the end of this handler.
                        addexp(getExp(role.talent,getexp(tz[index])),index);
                        if(mThread==null){
                            mThread = new MThread();
                            mThread.start();
                        }
                        Fun.addItem(item,sitem,tz[index].getItem.id[0],-1,1,pz,ls);

                        LinearLayout b1 = new LinearLayout(Fun.self);
                        b1.setBackground(lianzhiPopBackground);
                        //品质道具
                        FrameLayout pz1 = new FrameLayout(Fun.self);
                        b1.addView(pz1);
                        Saves.setLw(Fun.self,pz1,0.1f,0.1f,0.02f,0.03f);
                        FrameLayout pz2 =new FrameLayout(Fun.self);
                        pz1.addView(pz2);
                        pz2.setBackground(Fun.self.itm);

                        pz1.setBackground(Fun.self.itp[pz]);
                        //道具
                        FrameLayout daoju = new FrameLayout(Fun.self);
                        pz1.addView(daoju);
                        Saves.setFraw(Fun.self,daoju,0.07f,0.07f,0.015f,0.025f);
                        daoju.setBackgroundResource(Fun.self.img(item[tz[index].getItem.id[0]].image));
                        //信息
                        LinearLayout xx = new LinearLayout(Fun.self);
                        xx.setOrientation(LinearLayout.VERTICAL);
                        b1.addView(xx);
                        Saves.setLw(Fun.self,xx,0.2f,0.14f,0.015f,0.01f);
                        //道具名称
                        TextView tv = new TextView(Fun.self);
                        xx.addView(tv);
                        Saves.setLw(Fun.self,tv,0.2f,0.06f,0.0f,0.02f);
                        tv.setTypeface(Fun.self.face);
                        tv.setTextSize(13);
                        tv.setTextColor(Saves.Color[pz]);
                        tv.setText(item[tz[index].getItem.id[0]].key);
                        //道具说明
                        tv = new TextView(Fun.self);
                        xx.addView(tv);
                        Saves.setLw(Fun.self,tv,0.18f,0.07f,0.0f,0.01f);
                        tv.setTypeface(Fun.self.face);
                        tv.setTextSize(9);
                        tv.setTextColor(0xff621c2b);
                        tv.setText(item[tz[index].getItem.id[0]].info);
                        // The card is removed by the thread about 2 seconds after it is added.
                        mThread.addView(b1,System.currentTimeMillis()+2000);
                        new toast(Fun.self,"炼制成功",R.drawable.toast).start();
                        Saves.xie(dt,"lianqi");
                        Saves.xie(sitem,"item");
                        // Rebuilding the panel refreshes stock, Sp, exp and proficiency after the
                        // writes above.
                        loadlianqimian(tzid);
                    }else{
                        new toast(Fun.self,"炼制失败",R.drawable.toast).start();
                        Saves.xie(dt,"lianqi");
                        Saves.xie(sitem,"item");
                        loadlianqimian(tzid);
                    }
                    Saves.xie(role,"role");
                }

            }else{
                new toast(Fun.self,"材料不足",R.drawable.toast).start();
            }

        }
    }
    /**
     * Red when the previewed value a is over capacity b, otherwise the default text colour.
     */
    private int getcolor(int a,int b){
        return a>b?Color.RED:0xff621c2b;
    }
    /**
     * A requirement b of 0 gives the default colour; stock below the requirement gives red,
     * otherwise green.
     */
    private int getliancolor(int a,int b){
        return b==0?0xff621c2b:a<b?Color.RED:Color.GREEN;
    }

    //选择图纸
    private class opentuzhi implements View.OnClickListener{
        /**
         * Picker dialog; `startliandan` dismisses it before opening the crafting tab for the
         * chosen entry.
         */
        Dialog dg;

        /**
         * Click target for a row, keeping the entry index that `loadlianqimian` receives.
         */
        class startliandan implements View.OnClickListener{
            int index;
            startliandan(int index){
                this.index = index;
            }

            @Override
            public void onClick(View view) {
                dg.dismiss();
                loadlianqimian(index);
            }
        }
        /**
         * Refills the right column with the entries of the selected tier `xuan` whose type lies
         * within `pg[0]` to `pg[1]` inclusive and that pass `hasId`. Each row opens the crafting
         * tab; its magnifier shows the produced item's details.
         */
        private void getright(LinearLayout mr,int pg[]){
            mr.removeAllViews();
            Drawable yuanjiao =Fun.self.getDrawable(R.drawable.yuanjiaojuxing);
            Drawable buziang =Fun.self.getDrawable(R.drawable.putongfangdajing);
            tuzhi p[] = Saves.getObj(Fun.self,"qtuzhi", tuzhi[].class);
            for(int i=0;i<p.length; i++){
                if(p[i].level==xuan&&pg[1]>=p[i].type&&pg[0]<=p[i].type&&hasId(p[i])){
                    FrameLayout skin = new FrameLayout(Fun.self);
                    mr.addView(skin);
                    Saves.setLw(Fun.self,skin,0.41f,0.07f,0.02f,0.015f);
                    skin.setBackground(yuanjiao);
                    skin.setOnTouchListener(new onTouchMove());
                    skin.setOnClickListener(new startliandan(i));
                    //名称
                    StrokeTextView sm = new StrokeTextView(Fun.self,14,8);
                    skin.addView(sm);
                    Saves.setFraw(Fun.self,sm,0.3f,0.06f,0.03f,0.005f);
                    sm.setTypeface(Fun.self.face);
                    sm.setTextSize(14);
                    sm.setTextColor(Color.WHITE);
                    sm.setoutTextColor(0xff95544f);
                    sm.setGravity(Gravity.CENTER);
                    sm.setText(p[i].key);
                    //看图纸放大镜
                    FrameLayout fa = new FrameLayout(Fun.self);
                    skin.addView(fa);
                    Saves.setFraw(Fun.self,fa,0.04f,0.04f,0.35f,0.015f);
                    fa.setBackground(buziang);
                    tuzhi td = p[i];
                    fa.setOnTouchListener(new onTouchMove());
                    fa.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                Item item[] = Saves.getObj(Fun.self,"item", Item[].class);
                                // Builds a display item for the produced id and opens its detail
                                // view directly by calling `onClick` with no view.
                                SaveItem p = item[td.getItem.id[0]].getItem(1,-1,5,-1);
                                onBagclick gb = new onBagclick(Fun.self,p,-1,false,null);
                                gb.onClick(null);
                        }
                    });
                }

            }
        }
        /**
         * Same rows as the filtered version but without the type range, showing every listed entry
         * of tier `xuan`.
         */
        private void getright(LinearLayout mr){
            mr.removeAllViews();
            Drawable yuanjiao =Fun.self.getDrawable(R.drawable.yuanjiaojuxing);
            Drawable buziang =Fun.self.getDrawable(R.drawable.putongfangdajing);
            tuzhi p[] = Saves.getObj(Fun.self,"qtuzhi", tuzhi[].class);
            for(int i=0;i<p.length; i++){
                if(p[i].level==xuan&&hasId(p[i])){
                    FrameLayout skin = new FrameLayout(Fun.self);
                    mr.addView(skin);
                    Saves.setLw(Fun.self,skin,0.41f,0.07f,0.02f,0.015f);
                    skin.setBackground(yuanjiao);
                    skin.setOnTouchListener(new onTouchMove());
                    skin.setOnClickListener(new startliandan(i));
                    //名称
                    StrokeTextView sm = new StrokeTextView(Fun.self,14,8);
                    skin.addView(sm);
                    Saves.setFraw(Fun.self,sm,0.3f,0.06f,0.03f,0.005f);
                    sm.setTypeface(Fun.self.face);
                    sm.setTextSize(14);
                    sm.setTextColor(Color.WHITE);
                    sm.setoutTextColor(0xff95544f);
                    sm.setGravity(Gravity.CENTER);
                    sm.setText(p[i].key);
                    //看图纸放大镜
                    FrameLayout fa = new FrameLayout(Fun.self);
                    skin.addView(fa);
                    Saves.setFraw(Fun.self,fa,0.04f,0.04f,0.35f,0.015f);
                    fa.setBackground(buziang);
                    tuzhi td = p[i];
                    fa.setOnTouchListener(new onTouchMove());
                    fa.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Item item[] = Saves.getObj(Fun.self,"item", Item[].class);
                            SaveItem p = item[td.getItem.id[0]].getItem(1,-1,5,-1);
                            onBagclick gb = new onBagclick(Fun.self,p,-1,false,null);
                            gb.onClick(null);
                        }
                    });
                }

            }
        }

        /**
         * Builds the picker with a tier column, a scrolling entry list and five type buttons. It
         * fills the list for the current `xuan` and highlights that tier's button.
         */
        public void loaddg(){
            roledata role = Saves.getSave(null,"role", roledata.class);
            dg = new AlertDialog.Builder(Fun.self).show();
            FrameLayout dw = new FrameLayout(Fun.self);
            dw.setBackgroundResource(R.drawable.lianqituzhi);
            LinearLayout lin = new LinearLayout(Fun.self);
            dw.addView(lin);
            Saves.setFraw(Fun.self,lin,0.6f,0.78f,0.0f,0.12f);
            //等级
            ScrollView sv = new ScrollView(Fun.self);
            lin.addView(sv);
            Saves.setLw(Fun.self,sv,0.16f,0.78f,0.0f,0.0f);
            LinearLayout lin2 = new LinearLayout(Fun.self);
            lin2.setOrientation(LinearLayout.VERTICAL);
            sv.addView(lin2);
            Drawable dba =Fun.self.getDrawable(R.drawable.anjianhong);
            // Tier thresholds in ascending order; buttons are added while the role level reaches
            // them and the loop stops at the first one it does not. A level-25 role gets 1, 10 and
            // 20.
            int jh[] ={1,10,20,30,40,50,60,70,80,90,100,110,120,130,140,150,160,170,180};
            LinearLayout mr = new LinearLayout(Fun.self);
            for(int i=0;i<jh.length;i++){
                if(role.level>=jh[i]){
                    TextView tv = new TextView(Fun.self);
                    lin2.addView(tv);
                    Saves.setLw(Fun.self,tv,0.14f,0.05f,0.01f,0.01f);
                    tv.setTypeface(Fun.self.face);
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(14);
                    tv.setText(" "+jh[i]+"级");
                    tv.setBackground(dba);
                    int index = jh[i];
                    tv.setOnTouchListener(new Battle.buttontouch(Fun.self));
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The highlight moves from the old tier's button (index `xuan/10`) to
                            // the clicked one before `xuan` changes, so that index must be read
                            // first.
                            lin2.getChildAt(xuan/10).setBackground(dba);
                            tv.setBackgroundResource(R.drawable.anjianhui);
                            xuan = index;
                            getright(mr);
                        }
                    });
                }else{
                    break;
                }
            }
            //图纸
            FrameLayout twjm = new FrameLayout(Fun.self);
            lin.addView(twjm);
            sv = new ScrollView(Fun.self);
            twjm.addView(sv);
            Saves.setFraw(Fun.self,sv,0.45f,0.68f,0.0f,0.0f);
            mr.setOrientation(LinearLayout.VERTICAL);
            sv.addView(mr);
            LinearLayout xuanzhe = new LinearLayout(Fun.self);
            twjm.addView(xuanzhe);
            Saves.setFraw(Fun.self,xuanzhe,0.45f,0.09f,0.0f,0.69f);
            // The five type buttons select the type ranges 0 to 1, 2 to 3, 4, 5 and 6, in the
            // order of the drawables below.
            int lxxz[][]={{0,1},{2,3},{4,4},{5,5},{6,6}};
            Drawable lxxzts[]={
                    Fun.self.getDrawable(R.drawable.wuqianniu),
                    Fun.self.getDrawable(R.drawable.fushouanniu),
                    Fun.self.getDrawable(R.drawable.fangjuanniu),
                    Fun.self.getDrawable(R.drawable.shipinganniu),
                    Fun.self.getDrawable(R.drawable.dingluanniu)};
            for(int i=0;i<5;i++){
                FrameLayout fl = new FrameLayout(Fun.self);
                xuanzhe.addView(fl);
                Saves.setLw(Fun.self,fl,0.07f,0.07f,0.01f,0.0f);
                fl.setBackground(lxxzts[i]);
                int index[] = lxxz[i];
                fl.setOnTouchListener(new Battle.buttontouch(Fun.self));
                fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getright(mr,index);
                    }
                });
            }
            getright(mr);
            // Uses the same `xuan/10` mapping as the tier click, so the stored tier must be one
            // whose button was added.
            lin2.getChildAt(xuan/10).setBackgroundResource(R.drawable.anjianhui);
            dg.setContentView(dw);
            // Window size is set after `setContentView`, as fractions of the screen width (0.6 by
            // 0.9).
            WindowManager.LayoutParams dap =dg.getWindow().getAttributes();
            dap.width =(int) (Fun.self.getwidth()*0.6f);
            dap.height =(int) (Fun.self.getwidth()*0.9f);
            dg.getWindow().setAttributes(dap);

        }
        /**
         * Goes to the picker until a blueprint has been chosen, then straight back to that
         * blueprint's crafting tab.
         */
        @Override
        public void onClick(View view) {
            if(tzid==-1){
                loaddg();
            }else{
                loadlianqimian(tzid);
            }
        }
    }

    /**
     * Worker that shows a non-touchable column of crafting result cards near the left edge.
     * `addView` appends a card with an expiry time, and `run` checks every 100 ms, removing each
     * expired card. The constructor creates and shows a popup, so it must run on the UI thread.
     */
    private class MThread extends Thread{
        PopupWindow pop;
        boolean bool = true;
        LinearLayout maincon;
        ArrayList<TimedLayout> linlist = new ArrayList<>();
        MThread(){
            AbsoluteLayout mm = Fun.self.findViewById(R.id.hb);
            pop = new PopupWindow(Fun.self);
            pop.setWidth((int) (Fun.self.getwidth()*0.25f));
            pop.setHeight((int) (Fun.self.getwidth()*1.6f));
            maincon = new LinearLayout(Fun.self);
            maincon.setOrientation(LinearLayout.VERTICAL);
            pop.setContentView(maincon);
            pop.setBackgroundDrawable(null);
            pop.setTouchable(false);
            pop.showAtLocation(mm, -1,(int) (Fun.self.getwidth()*0.03f),(int) (Fun.self.getheight()*0.1f));
        }
        private class TimedLayout{
            LinearLayout view;
            long time;
            TimedLayout(LinearLayout v,long t){
                view=v;time=t;
            }
        }
        /**
         * Called from the craft handler on the UI thread; the card is added to the visible column
         * at once and tracked for removal.
         */
        public void addView(LinearLayout v,long t){
            maincon.addView(v);
            Saves.setLw(Fun.self,v,0.36f,0.16f,0,0);
            linlist.add(new TimedLayout(v,t));
        }
        /**
         * Ends the loop after its current pass and dismisses the popup; pending cards go with it.
         */
        public void finish(){
            bool=false;
            pop.dismiss();
        }
        /**
         * View removal is posted to the UI thread while the list entry is removed here; `i--`
         * re-checks the index that the next entry has just moved into.
         */
        @Override
        public void run() {
            while (bool){
                try {
                    Thread.sleep(100);
                    for(int i=0;i<linlist.size();i++){
                        if(System.currentTimeMillis()>linlist.get(i).time){
                            View v = linlist.get(i).view;
                            Fun.self.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    maincon.removeView(v);
                                }
                            });
                            linlist.remove(i);
                            i--;
                        }
                    }
                }catch (Exception e){

                }
            }

        }
    }
}
