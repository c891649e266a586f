/*
 * Runs an in-game shop screen. Its stock, restock deadline, shop level and remaining extra
 * restocks live in a shopItem record saved under "shop", beside the player's "role" and "item"
 * (bag) saves. onCreate waits on a background thread for a time value; loadUI then restocks the
 * record if its deadline has passed and builds the tab column, the header countdown and a
 * scrolling list, whose rows loadList makes from stock entries in a type range. Tapping a row
 * opens shopDialog, where a seek bar and step buttons choose a quantity. Its buy button re-reads
 * the saves, charges the role, moves the goods into the bag with addItem and writes all three
 * records back.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class Shop {
    /**
     * Cache of the saved shop record. loadUI, the upgrade, purchase and extra-restock handlers
     * replace it by reloading "shop", while the tab buttons read it as it stands to list the
     * stock.
     */
    shopItem spt;
    /**
     * Activity captured once, when the Shop is constructed; every view, drawable and toast here is
     * built against it.
     */
    MainActivity self = Fun.self;

    /**
     * True when the last bag slot is empty, which the buy path takes as room for the purchase. It
     * reads bag[bag.length - 1], so a zero-length array throws, and it does not count free slots
     * or consider stacking onto an existing entry.
     */
    private boolean hasBag(SaveItem[] bag)
    {
        return bag[bag.length - 1] == null;
    }

    /**
     * Puts sit into aims, storing that same object and overwriting its price and uid; item is
     * indexed by sit.id to get the price. Types 23 and up, except 30 and 31, can stack: the scan
     * stops at the first slot that is either empty or holds a matching entry, so a match only
     * merges when no empty slot comes before it. When aims has neither, nothing is stored and
     * nothing reports it.
     */
    private void addItem(Item[] item,SaveItem[] aims, SaveItem sit)
    {
        if(sit.type>=23&&sit.type!=30&&sit.type!=31)
        {
            // Type 32 stacks only with an entry of the same id and the same level, so two entries
            // of id 5 at levels 1 and 2 keep separate slots.
            if(sit.type==32)
            {
                for(int i=0;i<aims.length;i++)
                {
                    if(aims[i]==null)
                    {
                        aims[i]=sit;
                        // Type 32 is priced by quality through getPrice, whereas the other
                        // stackable types below take the definition's flat price.
                        aims[i].price=item[sit.id].getPrice(aims[i].quality);
                        // uid records the slot index the entry landed in.
                        aims[i].uid = i;
                        break;
                    }
                    else
                    if(aims[i].id==sit.id&&aims[i].level==sit.level)
                    {
                        // Merging adds quantities: 3 already held plus 2 incoming leaves 5 in the
                        // slot, and the incoming object itself is not stored.
                        aims[i].number=aims[i].number+sit.number;
                        break;
                    }
                }
            }
            else
            {
                for(int i=0;i<aims.length;i++)
                {
                    if(aims[i]==null)
                    {
                        aims[i]=sit;
                        aims[i].price=item[sit.id].price;
                        aims[i].uid = i;
                        break;
                    }
                    else
                    if(aims[i].id==sit.id)
                    {
                        aims[i].number=aims[i].number+sit.number;
                        break;
                    }
                }
            }
        }
        else
        {
            // Types below 23, and 30 and 31, never stack: each goes into the first empty slot even
            // when an entry with the same id exists.
            for(int i=0;i<aims.length;i++)
            {
                if(aims[i]==null)
                {
                    aims[i]=sit;
                    aims[i].price=item[sit.id].getPrice(aims[i].quality);
                    aims[i].uid = i;
                    break;
                }
            }
        }
    }

    /**
     * Maps a numeric item type to the category label shown in list rows and in the purchase
     * dialog.
     */
    private String getTypeText(final int type) {
        switch(type){
            case 0:return "武器: 剑";
            case 1:return "武器: 刀";
            case 2:return "武器: 拳";
            case 3:return "武器: 枪";
            case 4:return "武器: 爪";
            case 5:return "武器: 弓";
            case 6:return "武器: 扇";
            case 7:return "武器: 待定";
            case 10:return "防具: 衣服";
            case 11:return "防具: 帽子";
            case 12:return "防具: 裤子";
            case 18:return "武器: 副手";
            case 14:return "防具: 鞋子";
            case 17:return "防具: 项链";
            case 13:return "防具: 腰带";
            case 20:return "饰品: 耳环";
            case 15:return "防具: 披风";
            case 16:return "饰品: 戒指";
            case 19:return "饰品: 面部";
            case 21:return "秘籍: 武技";
            case 22:return "秘籍: 功法";
            case 23:return "丹药: 增益";
            case 24:return "丹药: 消耗";
            case 28:
            case 29:return "其他: 特殊";
            case 32:return "其他: 星石";
            case 25:return "材料: 炼丹";
            case 26:return "材料: 炼器";
            case 27:return "其他: 图纸";
            case 52:return "宠物: 技能书";
            case 53:return "宠物: 经验丹";
            case 50:
            case 51:
                return "物品: 宠物";
        }
        // Codes with no case, such as 8, 9, 30 or 31, return null, which a TextView displays as
        // empty text.
        return null;
    }

    /**
     * Click handler for the shop-upgrade button; tx is the level label it rewrites after a
     * successful upgrade.
     */
    private class shengji implements View.OnClickListener
    {
        TextView tx;

        shengji(TextView tx) {
            this.tx = tx;
        }

        @Override
        public void onClick(View v) {
            // Upgrade cost indexed by the current level: level 0 pays 500000 to reach 1, level 5
            // pays 1000000000 to reach 6. The array is repeated in the confirm handler, which
            // indexes it by the level it re-reads.
            final int[] sz={500000,2000000,10000000,50000000,200000000,1000000000};
            // Levels 0 to 5 may upgrade. The cost in the prompt comes from the cached spt, while
            // the charge uses the level reloaded inside the confirm handler.
            if(spt.level<6)
            {
                final djingao dj=new djingao(self,"是否花费"+sz[spt.level]+"星币升级商城?");
                dj.onCreate();
                dj.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dj.pop.dismiss();
                        final int[] sz={500000,2000000,10000000,50000000,200000000,1000000000};
                        // Shop and role are reloaded so the money check and the writes act on the
                        // saved state rather than on the cached field.
                        spt=(shopItem) Saves.getSave(null,"shop",shopItem.class);
                        roledata sole;
                        roledata rd=(roledata) Saves.getSave(null,"role",roledata.class);
                        sole=rd;
                        // The comparison is strict: with exactly 500000 at level 0, the upgrade is
                        // refused.
                        if(sole.money>sz[spt.level])
                        {
                            sole.money-=(long)sz[spt.level];
                            spt.level+=1;
                            // Both records are saved before Fun.setT refreshes the money display.
                            Saves.xie(spt,"shop");
                            Saves.xie(sole,"role");
                            Fun.setT(self,sole);
                            // Stored levels start at 0 and are shown plus one, so after upgrading
                            // from 0 the label reads 2.
                            tx.setText(""+(spt.level+1)+"级商店");
                            new toast(self, "升级成功", R.drawable.toast).start();
                        }
                        else
                        {
                            new toast(self, "星币不足", R.drawable.toast).start();
                        }
                    }
                });
            }
            else
            {
                new toast(self, "商城已满级", R.drawable.toast).start();
            }
        }
    }
    /**
     * Clears layer and adds one row for each entry of bag whose type lies in mintype..maxtype
     * inclusive; every entry must be non-null. The row's click handler gets the entry's position
     * in the whole bag, not its position among the shown rows, because shopDialog looks it up
     * again in the freshly loaded spt.item. The bounds are passed along so the list can be redrawn
     * with the same filter after a purchase.
     */
    private void loadList(final LinearLayout layer, SaveItem[] bag, int mintype, int maxtype)
    {
        final LinearLayout list=layer;
        list.removeAllViews();
        // A single drawable instance serves as the background of every row.
        final Drawable back = self.getDrawable(R.drawable.weizhizutu);
        for (int i = 0; i < bag.length; i++) {
            if (((bag[i].type >= mintype && bag[i].type <= maxtype))) {
                FrameLayout fra1 = new FrameLayout(self);
                fra1.setBackground(back);
                list.addView(fra1);
                Saves.setLinearLayoutSize(self, fra1, 0.73f, 0.08f, 0, 0.01f);
                final FrameLayout ft = new FrameLayout(self);
                fra1.addView(ft);
                Saves.setFra(self, ft, 0.06f, 0.06f, 0.02f, 0.01f);
                // quality indexes both self.itp and Saves.Color, so it must lie within both
                // arrays.
                ft.setBackground(self.itp[bag[i].quality]);
                final FrameLayout fb = new FrameLayout(self);
                ft.addView(fb);
                fb.setBackground(self.itm);
                final FrameLayout fm = new FrameLayout(self);
                ft.addView(fm);
                Saves.setFra(self, fm, 0.04f, 0.04f, 0.01f, 0.01f);
                fm.setBackgroundResource(self.img(bag[i].image));
                TextView v = new TextView(self);
                fra1.addView(v);
                Saves.FimgSize(self, v, 0.2f, 0.024f, 0.2f, 0.01f);
                v.setTypeface(self.face);
                v.setTextColor(Saves.Color[bag[i].quality]);
                v.setTextSize(12);
                v.setText(bag[i].key);
                TextView v1 = new TextView(self);
                fra1.addView(v1);
                Saves.FimgSize(self, v1, 0.2f, 0.02f, 0.2f, 0.034f);
                v1.setTypeface(self.face);
                v1.setTextColor(0xFFFFFFFF);
                v1.setTextSize(11);
                v1.setText(getTypeText(bag[i].type));
                TextView px=new TextView(self);
                fra1.addView(px);
                // The name TextView is already attached to the row, so v can be reused for the
                // price line.
                v=px;
                final int min=mintype;
                final int max=maxtype;
                v.setTypeface(self.face);
                Saves.FimgSize(self, v, 0.2f, 0.02f, 0.2f, 0.054f);
                v.setTextColor(0xffffffff);
                v.setTextSize(11);
                v.setTypeface(self.face);
                v.setText("单价: "+bag[i].price);
                TextView v2 = new TextView(self);
                fra1.addView(v2);
                Saves.FimgSize(self, v2, 0.2f, 0.03f, 0.46f, 0.01f);
                v2.setTextColor(0xFFFFFFFF);
                v2.setTypeface(self.face);
                v2.setTextSize(11);
                v2.setText("数量: " + bag[i].number);
                fra1.setOnTouchListener(new onTouchMove());
                fra1.setOnClickListener(new shopDialog(layer, i,min,max));
            }
        }
    }
    /**
     * Row click handler that shows the purchase dialog for stock entry index and, after a buy,
     * redraws list with the stored type range.
     */
    class shopDialog implements View.OnClickListener
    {
        int index;
        Dialog dg;
        int mintype,maxtype;
        LinearLayout list;

        shopDialog(LinearLayout list,int ind,int min,int max)
        {
            index=ind;mintype=min;maxtype=max;this.list=list;
        }

        /**
         * The total is computed as a long, and the product of two ints always fits in one. The
         * result must stay plain digits because the step and buy handlers parse it back: "750" at
         * price 250 gives a quantity of 3.
         */
        private String getPriceText(int number,int price)
        {
            return ""+(long)number*price;
        }
        /**
         * Chosen quantity in colour, followed by "/" and the stock count, rendered through
         * Html.fromHtml.
         */
        private Spanned getNumberText(int num,int max)
        {
            return Html.fromHtml(Saves.GetColor(""+num, "#fff170") + "/" + max);
        }

        @Override
        public void onClick(View v) {
            // A tap within 800 ms of the last accepted one is ignored; Saves.time is shared, so a
            // double tap cannot open two dialogs.
            if (System.currentTimeMillis() > Saves.time + 800) {
            Saves.time = System.currentTimeMillis();
            dg = new AlertDialog.Builder(self).show();
            spt = (shopItem) Saves.getSave(null, "shop", shopItem.class);
            // The dialog reads price and stock from this entry, but the buy handler re-reads the
            // save instead of relying on it.
            final SaveItem sitem = spt.item[index];
            final FrameLayout fs = new FrameLayout(self);
            fs.setBackgroundResource(R.drawable.erjijiemian);
            FrameLayout ft = new FrameLayout(self);
            fs.addView(ft);
            Saves.setFraw(self, ft, 0.12f, 0.12f, 0.045f, 0.15f);
            ft.setBackground(self.itp[sitem.quality]);
            FrameLayout fb = new FrameLayout(self);
            ft.addView(fb);
            fb.setBackground(self.itm);
            FrameLayout fm = new FrameLayout(self);
            ft.addView(fm);
            Saves.setFraw(self, fm, 0.08f, 0.08f, 0.02f, 0.02f);
            fm.setBackgroundResource(self.img(sitem.image));
            TextView tx = new TextView(self);
            fs.addView(tx);
            Saves.setFraw(self, tx, 0.2f, 0.04f, 0.18f, 0.15f);
            tx.setTypeface(self.face);
            tx.setTextColor(Saves.Color[sitem.quality]);
            tx.setTextSize(13);
            tx.setText(sitem.key);
            tx = new TextView(self);
            fs.addView(tx);
            Saves.setFraw(self, tx, 0.2f, 0.04f, 0.18f, 0.19f);
            tx.setTypeface(self.face);
            tx.setTextSize(12);
            tx.setTextColor(0xFF621C2B);
            tx.setText(getTypeText(sitem.type));
            tx = new TextView(self);
            fs.addView(tx);
            Saves.setFraw(self, tx, 0.2f, 0.04f, 0.18f, 0.23f);
            tx.setTypeface(self.face);
            tx.setTextSize(12);
            tx.setTextColor(0xFF621C2B);
            tx.setText("单价: "+sitem.price);
            // details button
            FrameLayout fd = new FrameLayout(self);
            fs.addView(fd);
            Saves.setFraw(self, fd, 0.18f, 0.04f, 0.32f, 0.15f);
            fd.setBackgroundResource(R.drawable.xiangxianniu);
            fd.setOnTouchListener(new Battle.buttontouch(self));
            fd.setOnClickListener(new onBagclick(self, sitem, -1, false, null));
            tx = new TextView(self);
            fs.addView(tx);
            Saves.setFraw(self, tx, 0.2f, 0.05f, 0.06f, 0.29f);
            tx.setTypeface(self.face);
            tx.setTextSize(12);
            tx.setText("物品介绍");
            tx = new TextView(self);
            fs.addView(tx);
            Saves.setFraw(self, tx, 0.48f, 0.10f, 0.06f, 0.33f);
            tx.setTypeface(self.face);
            tx.setTextSize(12);
            tx.setTextColor(0xFF621C2B);
            tx.setText(sitem.info);
            tx = new TextView(self);
            fs.addView(tx);
            final TextView tv = tx;
            Saves.setFraw(self, tx, 0.16f, 0.05f, 0.12f, 0.41f);
            tx.setTypeface(self.face);
            tx.setTextSize(12);
            tx.setTextColor(0xFF621C2B);
            tx.setGravity(17);
            // The quantity starts at 1 and the total at one unit price.
            tx.setText(getNumberText(1,sitem.number));
            tx = new TextView(self);
            fs.addView(tx);
            final TextView tn = tx;
            Saves.setFraw(self, tx, 0.2f, 0.05f, 0.32f, 0.41f);
            tx.setTypeface(self.face);
            tx.setGravity(17);
            tx.setTypeface(self.face);
            tx.setTextSize(12);
            tx.setTextColor(0xFF621C2B);
            tx.setText(getPriceText(1,sitem.price));
            final SaveItem sitem2 = sitem;
            SeekBar sk = new SeekBar(self);
            fs.addView(sk);
            ShapeDrawable sal = new ShapeDrawable();
            sal.getPaint().setColor(0xFF95544F);
            ShapeDrawable salb = new ShapeDrawable();
            salb.setPadding(5, 5, 5, 5);
            salb.getPaint().setColor(0xFFFFFF00);
            ShapeDrawable salc = new ShapeDrawable();
            salc.getPaint().setColor(0xFF95544F);
            LayerDrawable ld = (LayerDrawable) sk.getProgressDrawable();
            ld.setDrawable(0, sal);
            ld.setDrawable(1, salb);
            ScaleDrawable sd = (ScaleDrawable) ld.getDrawable(2);
            sd.setDrawable(salc);
            Drawable dr = self.getDrawable(R.drawable.tuodian);
            sk.setThumb(dr);
            // The starting progress maps back to a quantity of 1: with a stock of 4, 100/4 = 25
            // and 4*25/100 = 1. sitem.number is a divisor here, so the stock must be at least 1.
            sk.setProgress(100/sitem.number);
            sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Progress 0..100 is scaled to the stock with integer division, so a stock of
                    // 7 at progress 50 gives 3. A result of 0 is shown as 1, with the bar moved to
                    // 1.
                    int number = (sitem2.number) *progress/ 100;
                    if(number==0)
                    {
                        number=1;
                        seekBar.setProgress(1);
                    }
                    tv.setText(getNumberText(number,sitem2.number));
                    tn.setText(getPriceText(number,sitem2.price));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {

                }
            });
            Saves.setFraw(self, sk, 0.45f, 0.04f, 0.07f, 0.46f);
            // Views added to fs after this line still appear, since fs itself is the dialog's
            // content.
            dg.setContentView(fs);
            FrameLayout ds = new FrameLayout(self);
            fs.addView(ds);
            Saves.setFraw(self, ds, 0.04f, 0.04f, 0.51f, 0.46f);
            ds.setBackgroundResource(R.drawable.jianhaotubiao);
            FrameLayout ds2 = new FrameLayout(self);
            fs.addView(ds2);
            Saves.setFraw(self, ds2, 0.04f, 0.04f, 0.05f, 0.46f);
            ds.setOnTouchListener(new Battle.buttontouch(self));
            // This button, right of the bar, raises the quantity by one, capped at the stock.
            ds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current quantity is recovered by dividing the total label by the unit
                    // price.
                    int number = (int) ((Long.parseLong(tn.getText().toString())) / sitem2.price);
                    if(number+1>sitem2.number)
                    {
                        number=sitem2.number;
                        sk.setProgress(100);
                    }
                    else {
                        number+=1;
                        // setProgress runs onProgressChanged right away, and that callback writes
                        // a truncated quantity: stock 7 at quantity 4 gives progress 57, and
                        // 7*57/100 = 3. The two label writes that follow replace it with 4, so
                        // they must stay after this call.
                        sk.setProgress(number*100/sitem2.number);
                    }
                    tv.setText(getNumberText(number,sitem2.number));
                    tn.setText(getPriceText(number,sitem2.price));
                }
            });
            ds2.setOnTouchListener(new Battle.buttontouch(self));
            // This button, left of the bar, lowers the quantity by one, stopping at 1; at 1 the
            // bar is set to 1, not 0.
            ds2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int number = (int) ((Long.parseLong(tn.getText().toString())) / sitem2.price);
                    if(number-1<=0)
                    {
                        number=1;
                        sk.setProgress(1);
                    }
                    else {
                        number-=1;
                        sk.setProgress(number*100/sitem2.number);
                    }
                    tv.setText(getNumberText(number,sitem2.number));
                    tn.setText(getPriceText(number,sitem2.price));
                }
            });
            ds2.setBackgroundResource(R.drawable.jiahaotubiao);
            ds = new FrameLayout(self);
            fs.addView(ds);
            Saves.setFraw(self, ds, 0.5f, 0.055f, 0.05f, 0.51f);
            ds.setBackgroundResource(R.drawable.goumaianniu);
            ds.setOnTouchListener(new Battle.buttontouch(self));
            ds.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // The dialog closes before any check, so failures are reported only by toast.
                    dg.dismiss();
                    spt = (shopItem) Saves.getSave(null, "shop", shopItem.class);
                    // A clone of the freshly loaded entry is used, so setting its number for the
                    // bag leaves the shop's stock entry untouched.
                    SaveItem it=spt.item[index].clone();
                    // The quantity is the total label divided by the reloaded price, so "750" at
                    // price 250 gives 3.
                    int num=(int) (Long.parseLong(tn.getText().toString()) / it.price);
                    roledata sole;
                    roledata rd=(roledata) Saves.getSave(null,"role",roledata.class);
                    sole=rd;
                    // The charge uses the price captured when the dialog opened. price*num is
                    // computed as a long.
                    if(sole.money>=(long)sitem.price*num)
                    {
                        SaveItem[] item=(SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
                        // Bag room is checked only after the money check passes; without room
                        // nothing is changed.
                        if(hasBag(item))
                        {
                            // The money is deducted in memory here and is saved only on the two
                            // success branches below.
                            sole.money-=(long)sitem.price*num;
                            Item[] qx=(Item[])Saves.getObj(self,"item",Item[].class);
                            // If the request exceeds the saved stock, a toast is shown and nothing
                            // is written, so the in-memory deduction is dropped.
                            if(num>it.number)
                            {
                                new toast(self, "数据异常", R.drawable.toast).start();
                            }
                            else if(num==it.number)
                            {
                                // Buying the whole stock removes the entry: the array is rebuilt
                                // one shorter, copying every other entry in order. Later entries
                                // shift down by one, which is why the list is redrawn and its rows
                                // get the new indices.
                                SaveItem[] sitn=new SaveItem[spt.item.length-1];
                                int is=0;
                                for(int i=0;i<spt.item.length;i++)
                                {
                                    if(i==index)
                                    {
                                        continue;
                                    }
                                    else
                                    {
                                        sitn[is]=spt.item[i];
                                        is++;
                                    }
                                }
                                it.number=num;
                                addItem(qx,item,it);
                                spt.item=sitn;
                                // Role, bag and shop are written in that order, then the money
                                // display and the list are refreshed.
                                Saves.xie(sole,"role");
                                Saves.xie(item,"item");
                                Saves.xie(spt,"shop");
                                Fun.setT(self,sole);
                                loadList(list,spt.item,mintype,maxtype);
                                new toast(self, "购买成功", R.drawable.toast).start();

                            }
                            else
                            {
                                // For a partial buy, the stock entry loses num while the clone
                                // carries num into the bag.
                                spt.item[index].number=spt.item[index].number-num;
                                it.number=num;
                                addItem(qx,item,it);
                                Saves.xie(sole,"role");
                                Saves.xie(item,"item");
                                Saves.xie(spt,"shop");
                                Fun.setT(self,sole);
                                loadList(list,spt.item,mintype,maxtype);
                                new toast(self, "购买成功", R.drawable.toast).start();
                            }
                        }
                        else
                        {
                            new toast(self, "背包空间不足", R.drawable.toast).start();
                        }
                    }
                    else
                    {
                        new toast(self, "星币不足", R.drawable.toast).start();
                    }
                }
            });
            // Once shown, the dialog window is resized to a square whose sides are 0.6 times the
            // screen width.
            WindowManager.LayoutParams pms = dg.getWindow().getAttributes();
            pms.width = (int) (self.getwidth() * 0.6f);
            pms.height = (int) (self.getwidth() * 0.6f);
            dg.getWindow().setAttributes(pms);
        }
    }}
    /**
     * Loads or creates the shop record, restocks it if endtime is past the saved deadline, then
     * builds the screen. tsl is the list container shared by the first fill and by every tab
     * handler.
     */
    private void loadUI(final int endtime)
    {
        LinearLayout tsl=new LinearLayout(self);
        spt=(shopItem)Saves.getSave(null,"shop",shopItem.class);
        TextView tx=new TextView(self);
        // When no record is saved, a new one starts from default field values.
        if(spt==null)
        {
            spt=new shopItem();
        }
        // A record with no num gets 10 extra restocks and is saved at once.
        if(spt.num==null)
        {
            spt.num=10;
            Saves.xie(spt,"shop");
        }
        // Restocks only when endtime is later than the saved deadline; otherwise the saved stock
        // stays.
        spt.getReference(endtime);
        // loadUI is reached from the UI thread in onCreate, so runOnUiThread runs this block
        // immediately.
        self.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                int i3;
                final LinearLayout j = self.findViewById(R.id.beibao);
                j.setOrientation(LinearLayout.HORIZONTAL);
                j.setBackgroundResource(R.drawable.image_4);
                j.removeAllViews();
                final bagLayout bag = new bagLayout(self.getDrawable(R.drawable.itbtn),self.getDrawable(R.drawable.itbtnj));
                j.addView(bag);
                Saves.setLinearLayoutSize(self, bag, 0.27f, 0.9f, 0f, 0.11f);
                final String[] tp = {"全部  ", "装备  ", "丹药  ", "技能  ", "宠兽  ", "丹材  ", "器材  ", "杂物  ", "其他  "};
                // Tab i filters by typd[i], so the two arrays must keep the same length. The first
                // tab covers 0 to 100, the second 0 to 20 and the last 28 to 32.
                final int[][] typd = {{0, 100}, {0, 20}, {23, 24}, {21, 22}, {50, 53}, {25, 25}, {26, 26}, {27, 27}, {28, 32}};
                for (i3 = 0; i3 < tp.length; i3++)
                {
                    final int is = i3;
                    bag.addItem(tp[i3], 0.22f, 0.05f, 0f, 0.02f).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((bagLayout.bagButton) v).setDb();
                            // Lists the cached spt as it stands at click time, not a freshly
                            // loaded save.
                            loadList(tsl, spt.item,typd[is][0],typd[is][1]);
                        }
                    });
                }
                final TextView tx2 =new TextView(self);
                bag.addView(tx2);
                Saves.setLw(self, tx2, 0.24f, 0.06f, 0f, 0.02f);
                tx2.setBackgroundResource(R.drawable.nullkuang);
                tx2.setTypeface(self.face);
                tx2.setTextSize(12.8f);
                tx2.setGravity(17);
                tx2.setText((spt.level+1)+"级商城");
                FrameLayout fs;
                fs=new FrameLayout(self);
                bag.addView(fs);
                Saves.setLinearLayoutSize(self,fs,0.24f,0.03f,0,0.01f);
                fs.setBackgroundResource(R.drawable.icon1);
                fs.setOnTouchListener(new Battle.buttontouch(self));
                fs.setOnClickListener(new shengji(tx2));
                fs=new FrameLayout(self);
                bag.addView(fs);
                Saves.setLinearLayoutSize(self,fs,0.24f,0.03f,0,0.01f);
                fs.setBackgroundResource(R.drawable.guanggaoshuaxing);
                fs.setOnTouchListener(new Battle.buttontouch(self));
                // Extra-restock button. Its Runnable reloads the record, rebuilds the stock with
                // no deadline check, spends one num, saves, and rebuilds the whole screen. The
                // count handed to the dialog is the one current when this screen was built.
                fs.setOnClickListener(new guanggaoDialog(new Runnable() {
                    @Override
                    public void run() {
                        spt=(shopItem)Saves.getSave(null,"shop",shopItem.class);
                        spt.getReference();
                        // The decrement is saved together with the new stock and deadline.
                        spt.num--;
                        Saves.xie(spt,"shop");
                        onCreate();
                    }
                },spt.num));
                LinearLayout e = new LinearLayout(self);
                e.setOrientation(LinearLayout.VERTICAL);
                j.addView(e);
                Saves.setLinearLayoutSize(self, e, 0.73f, 0.9f, 0f, 0.098f);
                StrokeTextView v;
                final TimeThread tf;
                FrameLayout fr=new FrameLayout(self);
                e.addView(fr);
                Saves.setLinearLayoutSize(self, fr, 0.73f,0.16f, 0f, 0.00f);
                v=new StrokeTextView(self,13,6);
                fr.addView(v);
                Saves.FimgSize(self,v,0.5f,0.025f,0f,0.135f);
                v.setTypeface(self.face);
                v.setoutTextColor(0xff95544f);
                v.setTextColor(0xffffffff);
                v.setTextSize(14f);
                // The header shows the saved deadline before the timer thread starts updating it.
                v.setText(getTimeText(spt.time));
                (tf=new TimeThread(v,spt.time)).txt="刷新时间 ";
                // The timer's callback rebuilds the whole screen through onCreate, which fetches a
                // new time and may trigger a restock.
                tf.run = new Runnable() {
                    @Override
                    public void run() {
                        onCreate();
                    }
                };
                tf.start();
                fr.setBackgroundResource(R.drawable.shangdianback1);
                (new UIThread(self,fr,self.ImageArr("shangdianback",8),2000,true,"商城")).start();
                fr = new FrameLayout(self);
                e.addView(fr);
                Saves.setLinearLayoutSize(self,fr,0.73f,0.04f,0f,0f);
                fr.addView(tx);
                Saves.FimgSize(self,tx,0.28f,0.03f,0.45f,0.01f);
                tx.setBackgroundResource(R.drawable.qbb);
                tx.setTypeface(self.face);
                tx.setTextSize(15f);
                tx.setTextColor(0xffffffff);
                tx.setGravity(17);
                tx.setText("  全部");
                ScrollView sv=new ScrollView(self);
                e.addView(sv);
                Saves.setLinearLayoutSize(self,sv,0.73f,0.6f,0f,0f);
                tsl.setOrientation(LinearLayout.VERTICAL);
                sv.addView(tsl);
                // The first fill shows every entry with a type from 0 to 100.
                loadList(tsl,spt.item,0,100);
            }
        });
    }

    /**
     * Formats the seconds left until end (epoch seconds) as H:MM:SS, clamped to 0 once past; hours
     * are neither padded nor wrapped. With 3725 seconds left: hour 1, remainder 125, min 2,
     * seconds 5, giving "1:02:05".
     */
    private String getTimeText(int end)
    {
        String txt="";
        int today=(int)(System.currentTimeMillis()/1000);
        end-=today;
        if(end<0)
        {
            end=0;
        }
        int hour=end/3600;
        int m=end-hour*3600;
        int min=m/60;
        m-=min*60;
        txt+=hour+":";
        if(min<10)
        {
            txt+="0"+min+":";
        }
        else
        {
            txt+=min+":";
        }
        if(m<10)
        {
            txt+="0"+m;
        }
        else
        {
            txt+=m;
        }
        return txt;
    }

    /**
     * Starts a thread that waits until gt.time is positive, pauses 100 ms, then builds the screen
     * on the UI thread with that time. Exceptions from the wait and the sleep are swallowed, which
     * leaves the screen unbuilt.
     */
    public void onCreate()
    {
        final getTime gt=new getTime();
        Thread tt=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop body is empty: it spins a core, re-reading gt.time, until something
                    // else makes it positive.
                    while (gt.time<=0)
                    {

                    }
                    Thread.sleep(100);
                    self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // gt.time is read when this block runs and is compared with the saved
                            // deadline in epoch seconds.
                            loadUI(gt.time);
                        }
                    });
                }
                catch (Exception e)
                {

                }
            }
        });
        tt.start();
    }
    /**
     * Saved shop state. num is the count of extra restocks left and may be null in a saved record;
     * item is the current stock; time is the restock deadline in epoch seconds; level runs from 0
     * to 6.
     */
    static class shopItem
    {
        Integer num;
        SaveItem[] item;
        int time;
        int level;
        /**
         * Rebuilds the stock only when ini is later than time. A shop data entry contributes when
         * its level is no higher than the shop level and its item reports itself usable at the
         * role's level; that item's addItem then appends into itm, given the role's type and the
         * shop level. The list is copied into the array and the record saves itself.
         */
        public void getReference(int ini)
        {
            if(ini>time)
            {
                Item[] qx=(Item[])Saves.getObj(Fun.self,"item",Item[].class);
                ArrayList<SaveItem> itm=new ArrayList<>();
                shopData[] zq=(shopData[]) Saves.getObj(Fun.self,"shop",shopData[].class);
                roledata sole;
                roledata rd=(roledata) Saves.getSave(null,"role",roledata.class);
                sole=rd;
                for(int i=0;i<zq.length;i++)
                {
                    if(level>=zq[i].level) {
                        if (zq[i].item.isuse(sole.level)) {
                            zq[i].item.addItem(qx, itm, sole.type, level);
                        }
                    }
                }
                item=new SaveItem[itm.size()];
                for(int i=0;i<itm.size();i++)
                {
                    item[i]=itm.get(i);
                }
                // The next deadline is two hours after ini: ini 1000 gives 8200.
                time=ini+3600*2;
                Saves.xie(this,"shop");
            }
        }
        /**
         * Same rebuild with no deadline check, used by the extra-restock button; the new deadline
         * is two hours after the device clock instead of after a passed-in time.
         */
        public void getReference()
        {
                Item[] qx=(Item[])Saves.getObj(Fun.self,"item",Item[].class);
                ArrayList<SaveItem> itm=new ArrayList<>();
                shopData[] zq=(shopData[]) Saves.getObj(Fun.self,"shop",shopData[].class);
                roledata sole;
                roledata rd=(roledata) Saves.getSave(null,"role",roledata.class);
                sole=rd;
                for(int i=0;i<zq.length;i++)
                {
                    if(level>=zq[i].level) {
                        if (zq[i].item.isuse(sole.level)) {
                            zq[i].item.addItem(qx, itm, sole.type, level);
                        }
                    }
                }
                item=new SaveItem[itm.size()];
                for(int i=0;i<itm.size();i++)
                {
                    item[i]=itm.get(i);
                }
                time=(int)(System.currentTimeMillis()/1000)+3600*2;
                Saves.xie(this,"shop");
        }
    }
    /**
     * Package-private no-argument constructor; the self field is filled from Fun.self at this
     * point.
     */
    Shop()
    {

    }
}
