package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Click handler for a bag item. It holds the selected item, the clicked view and the owning
 * activity. Its nested listeners use or appraise that item.
 */
public class onBagclick implements OnClickListener {

    SaveItem sitem;
    private View view;
    private roledata role;
    private int id;
    private AlertDialog dg;
    private Typeface face ;
    MainActivity self;
    public GetBag getbag;

    class useItem implements OnClickListener {
        TextView text;
        Dialog dg;

        useItem(TextView text, Dialog dg) {
            this.text = text;
            this.dg = dg;
        }

        /**
         * Applies up to n copies of the item's attribute bonuses, then writes back the shortened
         * stack or removes it. If addAttribute is null nothing is applied or consumed.
         */
        private void use(int n) {
            int f = role.fight;
            SaveItem[] stb = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
            // uid is the item's index in the saved item array, so the freshly loaded copy is read
            // rather than the cached sitem.
            SaveItem si = stb[sitem.uid];
            int num = n;
            if (si.addAttribute != null) {
                // Clamps the request to the stack size. With 5 in the stack and 8 requested, 5 are
                // applied and the item is removed.
                if (num > si.number) {
                    num = si.number;
                }
                for (int i = 0; i < si.addAttribute.length; i++) {
                    role.Attribute[i] += si.addAttribute[i] * num;
                }
                // Strictly greater: using exactly the whole stack falls through to removal instead
                // of leaving a zero count.
                if (si.number > num) {
                    si.number -= num;
                    sitem = si;
                    ((TextView) ((FrameLayout) ((FrameLayout) view.getParent()).getParent()).getChildAt(3))
                            .setText("" + si.number);
                    Saves.xie(stb, "item");
                } else {
                    Fun.removeItem(self, sitem.uid, getbag);
                }
                role.getAttribute();
                // f was read before getAttribute() recomputed fight, so the popup shows the
                // change. For example, 120 before and 135 after pops +15.
                new popThread(self, f, role.fight - f).start();

            }
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before parsing. An empty or non-numeric count throws
            // NumberFormatException here, after it has closed.
            dg.dismiss();
            int num = Integer.parseInt(text.getText().toString());
            // The role is reloaded from the save so the usage-limit check and the bonuses work on
            // current data.
            role = (roledata) Saves.getSave(null, "role", roledata.class);
            // Items with use > 0 must pass role.useItem first. A refusal shows the "使用超限" toast
            // and consumes nothing.
            if (sitem.use > 0) {
                if (role.useItem(sitem.id, sitem.use, num)) {
                    use(num);
                } else {
                    new toast(self, "使用超限", R.drawable.toast).start();
                }
            } else {
                use(num);
            }

        }

    }

    private class jianding implements OnClickListener{
        /**
         * Rebuilds the panel with a header and one row per potential entry whose value is above 0.
         * Entry [i][0] indexes ss, so it must be 0 to 3.
         */
        private void jianding(SaveItem item, LinearLayout layout){
            String[] ss={"基础体质","基础力量","基础敏捷","基础精神"};
            layout.removeAllViews();
            TextView tv=new TextView(self);
            layout.addView(tv);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            tv.setTypeface(self.face);
            tv.setTextColor(0xff95544F);
            tv.setText("潜在属性");
            if(item.qianzai!=null){
                for(int i=0;i<item.qianzai.length;i++){
                    if(item.qianzai[i][1]>0){
                        TextView tt=new TextView(self);
                        layout.addView(tt);
                        tt.setTypeface(self.face);
                        tt.setTextColor(0xff95544F);
                        tt.setGravity(Gravity.CENTER);
                        tt.setTextSize(12);
                        tt.setText(ss[item.qianzai[i][0]] + "        " + item.qianzai[i][1] + "%");
                    }
                }
            }
        }
        @Override
        public void onClick(View v) {
            // 500 ms debounce shared through Saves.time, so a double tap does not open two
            // appraisal dialogs.
            if(System.currentTimeMillis()>Saves.time+500) {
                Saves.time=System.currentTimeMillis();
                SaveItem[] stb = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
                // In the storage scene the item is re-read from the saved array by uid. Otherwise
                // the currently equipped item of the same type is used.
                if (Saves.sence.equals("储物")) {
                    sitem = stb[sitem.uid];
                } else {
                    sitem = role.geteq(sitem.type);
                }
                // The dialog is shown first, then given its content and resized. Width is 0.6 of
                // the screen width and height equals the full width.
                Dialog dg=new AlertDialog.Builder(self).show();
                LinearLayout layout = new LinearLayout(self);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setBackgroundResource( R.drawable.jiandingbeijing);
                StrokeTextView title=new StrokeTextView(self,18,6);
                layout.addView(title);
                Saves.setLw(self,title,0.6f,0.06f,0,0.045f);
                title.setTypeface(self.face);
                title.setTextColor(0xff95544F);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(18);
                title.setText("★装备鉴定★");
                FrameLayout shuxing_back=new FrameLayout(self);
                layout.addView(shuxing_back);
                Saves.setLw(self,shuxing_back,0.12f,0.12f,0.24f,0.01f);
                shuxing_back.setBackgroundResource(self.img(Saves.stb[sitem.quality]));
                FrameLayout shuxing_item_img_back=new FrameLayout(self);
                shuxing_back.addView(shuxing_item_img_back);
                shuxing_item_img_back.setBackground(self.itm);

                FrameLayout shuxing_item_img = new FrameLayout(self);
                shuxing_back.addView(shuxing_item_img);

                Saves.setFraw(self, shuxing_item_img, 0.09f, 0.09f, 0.015f, 0.015f);
                shuxing_item_img.setBackgroundResource(self.img(sitem.image));

                // The upgrade badge appears only for items upgraded at least once.
                if(sitem.up>0){
                    StrokeTextView shengji_name= new StrokeTextView(self,10,3);
                    shuxing_back.addView(shengji_name);
                    Saves.setFraw(self, shengji_name, 0.12f,0.12f,0,0);
                    shengji_name.setGravity(Gravity.RIGHT);
                    shengji_name.setTypeface(self.face);
                    shengji_name.setTextColor(Color.YELLOW);
                    shengji_name.setTextSize(10);
                    shengji_name.setText("+"+sitem.up);
                }

                final StrokeTextView name = new StrokeTextView(self,18,6);
                layout.addView(name);
                Saves.setLw(self,name,0.6f,0.06f,0,0.01f);
                name.setGravity(Gravity.CENTER);
                name.setTypeface(self.face);
                name.setTextColor(Saves.Color[sitem.quality]);
                name.setTextSize(18);
                name.setText(sitem.key);


                //*********属性
                LinearLayout ll = new LinearLayout(self);
                layout.addView(ll);
                ll.setOrientation(LinearLayout.VERTICAL);
                Saves.setLw(self,ll,0.6f,0.222f,0,0.08f);
                jianding(sitem,ll);
                //********************鉴定卷轴
                LinearLayout jli=new LinearLayout(self);
                layout.addView(jli);
                Saves.setLw(self,jli,0.6f,0.12f,0,0);
                FrameLayout jiandingii = new FrameLayout(self);
                jli.addView(jiandingii);
                Saves.setLw(self, jiandingii,0.08f,0.08f,0.06f,0.02f);
                jiandingii.setBackgroundResource(R.drawable.jiandingjuanzhou);

                LinearLayout jll=new LinearLayout(self);
                jli.addView(jll);
                Saves.setLw(self,jll,0.45f,0.12f,0.02f,0);
                jll.setOrientation(LinearLayout.VERTICAL);
                final TextView juanzhou_name=new TextView(self);
                jll.addView(juanzhou_name);
                juanzhou_name.setTypeface(self.face);
                juanzhou_name.setTextColor(Color.BLUE);
                juanzhou_name.setText("鉴定卷轴");
                final TextView juanzhou_x= new TextView(self);
                jll.addView(juanzhou_x);
                juanzhou_x.setTypeface(self.face);
                juanzhou_x.setTextColor(0xff95544F);
                juanzhou_x.setTextSize(10);
                // Item 914 is the scroll consumed by the normal appraisal and 915 the one consumed
                // by the star appraisal, matching the ids the two buttons pass.
                juanzhou_x.setText("消耗卷轴: "+getJiandingnum(sitem.level)+"("+"拥有"+ Fun.getItemNum(stb,914)+")");
                final TextView juanzhou_money= new TextView(self);
                jll.addView(juanzhou_money);
                juanzhou_money.setTypeface(self.face);
                juanzhou_money.setTextColor(0xff95544F);
                juanzhou_money.setTextSize(10);
                juanzhou_money.setText("消耗星币: "+getJiandingmoney(sitem.level)+"("+"拥有"+role.money+")");
                //*****************星之鉴定
                LinearLayout xingzhi=new LinearLayout(self);
                layout.addView(xingzhi);
                Saves.setLw(self,xingzhi,0.6f,0.12f,0,0);
                FrameLayout xingzhijuanzhou_ii = new FrameLayout(self);
                xingzhi.addView(xingzhijuanzhou_ii);
                Saves.setLw(self, xingzhijuanzhou_ii,0.08f,0.08f,0.06f,0.02f);
                xingzhijuanzhou_ii.setBackgroundResource(R.drawable.xingzhijuanzhou);

                LinearLayout xll=new LinearLayout(self);
                xingzhi.addView(xll);
                Saves.setLw(self,xll,0.45f,0.12f,0.02f,0);
                xll.setOrientation(LinearLayout.VERTICAL);
                final TextView xingzhi_name=new TextView(self);
                xll.addView(xingzhi_name);
                xingzhi_name.setTypeface(self.face);
                xingzhi_name.setTextColor(0xffffd700);
                xingzhi_name.setText("星·鉴定卷轴");
                final TextView xingzhi_x= new TextView(self);
                xll.addView(xingzhi_x);
                xingzhi_x.setTypeface(self.face);
                xingzhi_x.setTextColor(0xff95544F);
                xingzhi_x.setTextSize(10);
                xingzhi_x.setText("消耗卷轴: "+getJiandingnum(sitem.level)+"("+"拥有"+ Fun.getItemNum(stb,915)+")");
                final TextView xingzhi_money= new TextView(self);
                xll.addView(xingzhi_money);
                xingzhi_money.setTypeface(self.face);
                xingzhi_money.setTextColor(0xff95544F);
                xingzhi_money.setTextSize(10);
                xingzhi_money.setText("消耗星币: "+getJiandingmoney(sitem.level)+"("+"拥有"+role.money+")");
                //***************确定
                LinearLayout queding= new LinearLayout(self);
                layout.addView(queding);
                Saves.setLw(self,queding,0.6f,0.066f,0,0.03f);
                Button putong= new Button(self);
                queding.addView(putong);
                Saves.setLw(self,putong,0.24f,0.066f,0.04f,0);
                putong.setPadding(0,0,12,0);
                putong.setBackgroundResource(R.drawable.putongjianding);
                putong.setTextSize(18);
                putong.setTypeface(self.face);
                putong.setTextColor(Color.WHITE);
                putong.setGravity(Gravity.RIGHT);
                putong.setText("普通鉴定");
                putong.setOnTouchListener(new Battle.buttontouch(self));
                // Both buttons use the same listener. Only the scroll id differs, and it selects
                // rate, j and which scroll is charged.
                putong.setOnClickListener(new putongjianding(914,ll,juanzhou_x,juanzhou_money,xingzhi_x,xingzhi_money));
                Button xingzhi_queding= new Button(self);
                queding.addView(xingzhi_queding);
                Saves.setLw(self,xingzhi_queding,0.24f,0.066f,0.04f,0);
                xingzhi_queding.setPadding(0,0,12,0);
                xingzhi_queding.setBackgroundResource(R.drawable.xingzhijianding);
                xingzhi_queding.setTextSize(18);
                xingzhi_queding.setTypeface(self.face);
                xingzhi_queding.setTextColor(Color.WHITE);
                xingzhi_queding.setGravity(Gravity.RIGHT);
                xingzhi_queding.setText("星之鉴定");
                xingzhi_queding.setOnTouchListener(new Battle.buttontouch(self));
                xingzhi_queding.setOnClickListener(new putongjianding(915,ll,juanzhou_x,juanzhou_money,xingzhi_x,xingzhi_money));

                dg.setContentView(layout);
                android.view.WindowManager.LayoutParams params = dg.getWindow().getAttributes();
                params.width = (int) (self.getwidth()*0.6f);
                params.height=(int)(self.getwidth()*1.0f);
                dg.getWindow().setAttributes(params);
            }
        }
        private class putongjianding implements OnClickListener{
            private int id;
            private LinearLayout l2;
            private TextView t3;
            private TextView t4;
            private TextView t6;
            private TextView t7;
            putongjianding(int id,LinearLayout l2, TextView t3, TextView t4, TextView t6, TextView t7){
                this.l2 = l2;
                this.t3 = t3;
                this.t4 = t4;
                this.t6 = t6;
                this.t7 = t7;
                this.id=id;
            }
            @Override
            public void onClick(View v) {
                // Role, items and the selected item are reloaded on every press, so costs are
                // checked against saved state rather than what the dialog showed.
                role = (roledata) Saves.getSave(null, "role", roledata.class);
                final  SaveItem[] stb = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
                if (Saves.sence.equals("储物")) {
                    sitem = stb[sitem.uid];
                } else {
                    sitem = role.geteq(sitem.type);
                }
                final double rate;
                final int j;
                String key;
                String color;
                // Only 914 gets rate 40 and j 3. Any other id is treated as the star scroll, with
                // rate 100 and j 5.
                if(id==914){
                    rate=40;
                    j=3;
                    key="鉴定卷轴";
                    color=Saves.HtmlColor[2];
                }else{
                    rate=100;
                    j=5;
                    key="星·鉴定卷轴";
                    color=Saves.HtmlColor[5];
                }
                // This only asks for confirmation. Money and scrolls are checked after the player
                // confirms.
                final djingao dj = new djingao(self, "本次鉴定需消耗" + Saves.GetColor(key,color) + "*" + getJiandingnum(onBagclick.this.sitem.level) + "、星币*" + getJiandingmoney(onBagclick.this.sitem.level) + "，是否继续?");
                dj.onCreate();
                dj.b1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dj.pop.dismiss();
                        // Both the money and the scroll count must cover the cost. If either falls
                        // short the popup just closes, with no message and no charge.
                        if (role.money >= getJiandingmoney(sitem.level)&&Fun.getItemNum(stb,id)>=getJiandingnum(sitem.level)) {

                            new DialogAnimation("jianding", 120).start();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Waits 120 * 21 = 2520 ms off the UI thread, then rolls
                                        // the potentials. Charging and all view updates are posted
                                        // back to the UI thread.
                                        Thread.sleep(120 * 21);
                                        sitem.addqianzai(rate, 8, j);
                                        self.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The cost is taken only after a successful roll. If
                                                // the thread is interrupted, the catch below drops
                                                // it silently: no roll, no charge.
                                                role.money = role.money - getJiandingmoney(sitem.level);
                                                Fun.CostItem(stb, id, getJiandingnum(sitem.level),getbag);
                                                jianding(sitem,l2);
                                                setQianZaiUI(sitem);
                                                // In the storage scene sitem is an element of stb,
                                                // so this write also saves the new potentials.
                                                Saves.xie(stb,"item");
                                                int f=role.fight;
                                                role.getAttribute();
                                                new popThread(self,f,role.fight-f).start();
                                                // All four cost labels are refreshed because both
                                                // appraisal rows show the same money balance.
                                                t6.setText("消耗卷轴: " + getJiandingnum(sitem.level) + "(" + "拥有" + Fun.getItemNum(stb, 915) + ")");
                                                t7.setText("消耗星币: " + getJiandingmoney(sitem.level) + "(" + "拥有" + role.money + ")");
                                                t3.setText("消耗卷轴: " + getJiandingnum(sitem.level) + "(" + "拥有" + Fun.getItemNum(stb, 914) + ")");
                                                t4.setText("消耗星币: " + getJiandingmoney(sitem.level) + "(" + "拥有" + role.money + ")");
                                                // In the character scene that screen is rebuilt so
                                                // the equipped item's new stats show up.
                                                if(Saves.sence.equals("角色")){
                                                    new Role(Fun.self).chuan();
                                                }
                                            }
                                        });
                                    } catch (Exception e) {

                                    }
                                }
                            }).start();
                        }
                    }
                });

            }

        }
        /**
         * Star-coin cost per appraisal. Only the exact levels listed are priced, for example level
         * 50 costs 10000. Any other level, such as 25, costs 1.
         */
        private int getJiandingmoney(int level){
            int i = switch (level) {
                case 1 -> 1000;
                case 10 -> 2000;
                case 20 -> 3000;
                case 30 -> 5000;
                case 40 -> 8000;
                case 50 -> 10000;
                case 60 -> 15000;
                case 70 -> 20000;
                case 80 -> 30000;
                case 90 -> 40000;
                case 100 -> 50000;
                case 110 -> 60000;
                case 120 -> 80000;
                case 130 -> 100000;
                case 140 -> 150000;
                case 150 -> 200000;
                case 160 -> 300000;
                case 170 -> 400000;
                case 180 -> 500000;
                default -> 1;
            };
            return i;
        }
        /**
         * Scrolls needed per appraisal, keyed by exact level. Levels 1, 10 and 20, and any
         * unlisted level, need 1; 30 and 40 need 2; 180 needs 10.
         */
        private int getJiandingnum(int level) {
            int i = switch (level) {
                case 30, 40 -> 2;
                case 50, 60 -> 3;
                case 70, 80 -> 4;
                case 90, 100 -> 5;
                case 110, 120 -> 6;
                case 130 -> 7;
                case 140 -> 8;
                case 150, 160 -> 9;
                case 170, 180 -> 10;
                default -> 1;
            };
            return i;
        }
    }
}
