/*
 * Shows a bulk-sell dialog for the saved item array. Each stored item becomes a tappable cell in a
 * five-column grid, taps toggle its index in selectedIds, and priceText shows a running total of
 * price times number. A filter dialog (shaixuan) can replace the selection with the items that
 * match the checked quality and type boxes. The confirm button reloads role and items, adds the
 * total to role.money, passes the selection to Fun.sortItemTable, refreshes the bag view and
 * writes both saves back. The dialog, selection, item array and filter flags are fields shared by
 * these listeners, so onClick must run first to create them.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class yijianchushou implements View.OnClickListener
{
    @Override
    public void onClick(View vw)
    {
        // Debounce through the shared Saves.time: a click is handled only if more than 2000 ms
        // have passed since the last accepted one. For example, a click at t=5500 after one
        // accepted at t=4000 is ignored.
        if(System.currentTimeMillis() > Saves.time + 2000L)
        {
            Saves.time = System.currentTimeMillis();
            //一键出售
            selectedIds = new ArrayList<>();
            // Default cell overlay. The same instance is reused for every unselected cell and is
            // put back when a cell is deselected.
            Drawable db = Fun.self.getDrawable(R.drawable.item);
            // Cell backgrounds indexed by SaveItem.quality, so a quality must lie in 0..5 for the
            // lookup during cell setup.
            int[] sp = new int[]{
                R.drawable.putong,
                R.drawable.xiyou,
                R.drawable.hanjian,
                R.drawable.shishi,
                R.drawable.chuanshuo,
                R.drawable.shenhua};
            Drawable[] dbs = new Drawable[6];
            for(int i = 0;i < dbs.length;i++)
            {
                dbs[i] = Fun.self.getDrawable(sp[i]);
            }
            // Used entries form a prefix of the array, and the first null ends this scan and the
            // grid loop below.
            sitem = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
            // Each item's uid becomes its array index and is saved back. Uids in selectedIds can
            // then index sitem directly and match the grid child at the same position.
            for(int i = 0;i < sitem.length;i++)
            {
                if (sitem[i] != null)
                {
                    sitem[i].uid = i;
                }
                else
                {
                    break;
                }
            }
            Saves.xie(sitem, "item");
            // show() is called first so the dialog window exists, and its content is then replaced
            // by the custom layout.
            dialog = new AlertDialog.Builder(Fun.self).show();
            LinearLayout linear0 = new LinearLayout(Fun.self);
            linear0.setBackgroundResource(R.drawable.chushouback);
            linear0.setOrientation(LinearLayout.VERTICAL);
            dialog.setContentView(linear0);
            StrokeTextView tx1 = new StrokeTextView(Fun.self, 18, 12);
            linear0.addView(tx1);
            Saves.setLw(Fun.self, tx1, 0.6f, 0.08f, 0, 0.01f);
            //物品选择界面
            ScrollView scrollView = new ScrollView(Fun.self);
            linear0.addView(scrollView);
            Saves.setLw(Fun.self, scrollView, 0.55f, 0.44f, 0.02f, 0);
            GridLayout wg = new GridLayout(Fun.self);
            // Five cells per row. Grid child i is the cell for sitem[i], which the filter dialog
            // relies on when it recolors cells by index.
            wg.setColumnCount(5);
            scrollView.addView(wg);
            // Created before the grid because every cell listener captures it. It is placed in the
            // layout only after the grid is built.
            priceText = new TextView(Fun.self);
            for(int i = 0;i < sitem.length;i++)
            {
                if (sitem[i] != null)
                {
                    FrameLayout frame0 = new FrameLayout(Fun.self);
                    // A per-item copy of the index, so each listener refers to its own item rather
                    // than to the loop variable.
                    final int uid = sitem[i].uid;
                    wg.addView(frame0);
                    Saves.setwgw(Fun.self, frame0, 0.1f, 0.1f, 0.01f, 0.01f);
                    frame0.setBackground(dbs[sitem[i].quality]);
                    FrameLayout frame = new FrameLayout(Fun.self);
                    frame0.addView(frame);
                    // fr2 is child 1 of frame0 and carries the selection highlight. The filter
                    // confirm reaches it through getChildAt(1), so adding a view before it would
                    // change that lookup.
                    FrameLayout fr2 = new FrameLayout(Fun.self);
                    frame0.addView(fr2);
                    fr2.setBackground(db);
                    Saves.setFraw(Fun.self, frame, 0.08f, 0.08f, 0.01f, 0.01f);
                    frame.setBackgroundResource(Fun.self.img(sitem[i].image));
                    TextView tx = new TextView(Fun.self);
                    frame0.addView(tx);
                    Saves.setFraw(Fun.self, tx, 0.08f, 0.03f, 0.01f, 0f);
                    tx.setTypeface(Fun.self.face);
                    tx.setTextSize(6);
                    tx.setGravity(Gravity.CENTER);
                    tx.setText(sitem[i].key);
                    TextView tx2 = new TextView(Fun.self);
                    frame0.addView(tx2);
                    Saves.setFraw(Fun.self, tx2, 0.08f, 0.03f, 0.01f, 0.07f);
                    tx2.setTypeface(Fun.self.face);
                    tx2.setTextSize(6);
                    tx2.setText(sitem[i].number + "");
                    // Toggles the selection. hasId removes the uid if it is present (deselect);
                    // otherwise the uid is appended. Either way, the total is recomputed from the
                    // whole list.
                    fr2.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View p1)
                            {
                                Fun.playSound(Fun.self, R.raw.itdj);
                                if(hasId(uid))
                                {
                                    p1.setBackground(db);
                                    priceText.setText(getPrice());
                                }
                                else
                                {
                                    //出售
                                    selectedIds.add(Integer.valueOf(uid));
                                    p1.setBackgroundResource(R.drawable.chushouxuanzhong);
                                    priceText.setText(getPrice());
                                }
                            }
                        });
                }
                else
                {
                    break;
                }
            }
            LinearLayout line = new LinearLayout(Fun.self);
            linear0.addView(line);
            Saves.setLw(Fun.self, line, 0.56f, 0.05f, 0.02f, 0.02f);
            line.setBackgroundResource(R.drawable.chushouhuode);
            //总售价
            TextView txGrey = new TextView(Fun.self);
            line.addView(txGrey);
            Saves.setLw(Fun.self, txGrey, 0.24f, 0.05f, 0, 0);
            line.addView(priceText);
            Saves.setLw(Fun.self, priceText, 0.32f, 0.05f, 0, 0);
            priceText.setTypeface(Fun.self.face);
            priceText.setGravity(Gravity.CENTER);
            priceText.setTextSize(12);
            // Shows 0 at first, since selectedIds is empty when the dialog opens.
            priceText.setText(getPrice());
            //按钮
            LinearLayout linear1 = new LinearLayout(Fun.self);
            linear0.addView(linear1);
            Saves.setLw(Fun.self, linear1, 0.56f, 0.07f, 0.02f, 0.02f);
            FrameLayout frame2 = new FrameLayout(Fun.self);
            linear1.addView(frame2);
            Saves.setLw(Fun.self, frame2, 0.2f, 0.075f, 0.01f, 0);
            frame2.setBackgroundResource(R.drawable.shaixuanan);
            frame2.setOnTouchListener(new Battle.buttontouch(Fun.self));
            // The filter listener gets the grid so it can recolor cells to match the selection it
            // builds.
            frame2.setOnClickListener(new shaixuan(wg));
            //出售按钮
            FrameLayout frame1 = new FrameLayout(Fun.self);
            linear1.addView(frame1);
            Saves.setLw(Fun.self, frame1, 0.2f, 0.075f, 0.14f, 0);
            frame1.setBackgroundResource(R.drawable.querenchushou);
            frame1.setOnTouchListener(new Battle.buttontouch(Fun.self));
            frame1.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View p1)
                    {
                        // The dialog closes first, and the sale then works on fresh copies read
                        // from the saves.
                        dialog.dismiss();
                        //获得物品然后出售
                        roledata role = (roledata) Saves.getSave(null, "role", roledata.class);
                        // Reloaded from the save written when the dialog opened, so the uids in
                        // selectedIds still index the same entries.
                        sitem = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
                        // Same sum as getPrice. For example, items at 15 x 4 and 30 x 1 give 90.
                        int price = 0;
                        for(int i = 0;i < selectedIds.size();i++)
                        {
                            if(selectedIds.get(i) != null)
                            {
                                price += (sitem[selectedIds.get(i)].price * sitem[selectedIds.get(i)].number);
                            }
                            else
                            {
                                break;
                            }
                        }
                        // The total is read from sitem before this call, which receives both the
                        // array and the selection.
                        Fun.sortItemTable(sitem, selectedIds);
                        // Money is credited and the bag and role display refreshed before both
                        // saves are written.
                        role.money += price;
                        getbag.setDrawable(sitem);
                        Fun.setT(Fun.self, role);
                        Saves.xie(role, "role");
                        Saves.xie(sitem, "item");
                    }
                });
            // A ColorDrawable built with no color is transparent, so only linear0's own background
            // shows.
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable());
            WindowManager.LayoutParams ls = dialog.getWindow().getAttributes();
            // Size depends only on screen width. At a width of 1080 the dialog is 648 by 777
            // pixels (777.6 truncated by the cast).
            ls.width = (int)(Fun.self.getwidth() * 0.6f);
            ls.height = (int)(Fun.self.getwidth() * 0.72f);
            dialog.getWindow().setAttributes(ls);
        }
    }
    /**
     * State shared by onClick and the nested listeners. It is set only after the first accepted
     * click.
     */
    Dialog dialog;
    ArrayList<Integer> selectedIds;
    TextView priceText;
    GetBag getbag;
    yijianchushou(GetBag getbag)
    {
        this.getbag = getbag;
    }
    /**
     * Loaded in onClick and replaced in the sell listener. getPrice and the filter read it through
     * uid indexes.
     */
    SaveItem[] sitem;


    /**
     * Sums price times number over the selected uids, each used as an index into sitem. A null
     * entry would end the sum early.
     */
    private String getPrice()
    {
        int price = 0;
        for(int i = 0;i < selectedIds.size();i++)
        {
            if(selectedIds.get(i) != null)
            {
                price += (sitem[selectedIds.get(i)].price * sitem[selectedIds.get(i)].number);
            }
            else
            {
                break;
            }
        }
        return String.valueOf(price);
    }
    /**
     * Tests and removes in one pass: the first matching entry is removed and true is returned,
     * which the cell listener treats as a deselect. The comparison unboxes the Integer, so values
     * are compared.
     */
    private boolean hasId(int id)
    {
        boolean contains = false;
        for(int i = 0;i < selectedIds.size();i++)
        {
            if(selectedIds.get(i) != null)
            {
                if(selectedIds.get(i) == id)
                {
                    selectedIds.remove(i);
                    contains = true;
                    break;
                }
            }
            else
            {
                break;
            }
        }
        return contains;
    }
    /**
     * One flag per quality 0..4 and per type group 0..3. They stay null until the filter dialog
     * first opens, and isqu and istype are called only from its confirm button.
     */
    boolean[] qualityFilter;
    boolean[] typeFilter;
    /**
     * Filter dialog. Two rows of boxes toggle qualityFilter and typeFilter, confirm rebuilds the
     * selection from them, and reset clears the flags and their marks.
     */
    private class shaixuan implements View.OnClickListener
    {
        GridLayout wg;
        shaixuan(GridLayout wg)
        {
            this.wg = wg;
        }

        @Override
        public void onClick(View p1)
        {
            // Flags are recreated each time the dialog opens, so earlier choices do not carry
            // over. The current selection stays until confirm is pressed.
            qualityFilter = new boolean[5];
            typeFilter = new boolean[4];
            final Dialog dg = new AlertDialog.Builder(Fun.self).show();
            FrameLayout ll = new FrameLayout(Fun.self);
            ll.setBackgroundResource(R.drawable.shaoxuanbeijing);
            dg.setContentView(ll);
            final LinearLayout l1 = new LinearLayout(Fun.self);
            ll.addView(l1);
            Saves.setFraw(Fun.self, l1, 0.59f, 0.06f, 0.007f, 0.15f);
            // Box i stands for SaveItem.quality i. Quality 5 has no box, so it is never matched.
            for(int i = 0;i < 5;i++)
            {
                FrameLayout frame = new FrameLayout(Fun.self);
                l1.addView(frame);
                Saves.setLw(Fun.self, frame, 0.04f, 0.04f, 0.075f, 0.006f);
                final int idx = i;
                frame.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View p1)
                        {
                            if(qualityFilter[idx])
                            {
                                p1.setBackground(null);
                                qualityFilter[idx] = false;
                            }
                            else
                            {
                                p1.setBackgroundResource(R.drawable.chushoudian);
                                qualityFilter[idx] = true;
                            }
                        }
                    });
            }
            final LinearLayout l2 = new LinearLayout(Fun.self);
            ll.addView(l2);
            Saves.setFraw(Fun.self, l2, 0.59f, 0.06f, 0.005f, 0.25f);
            // Four type groups; istype maps each to a range of item types.
            for(int i = 0;i < 4;i++)
            {
                FrameLayout frame = new FrameLayout(Fun.self);
                l2.addView(frame);
                Saves.setLw(Fun.self, frame, 0.04f, 0.04f, 0.075f, 0.006f);
                final int idx = i;
                frame.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View p1)
                        {
                            if(typeFilter[idx])
                            {
                                p1.setBackground(null);
                                typeFilter[idx] = false;
                            }
                            else
                            {
                                p1.setBackgroundResource(R.drawable.chushoudian);
                                typeFilter[idx] = true;
                            }
                        }
                    });
            }
            FrameLayout frame1 = new FrameLayout(Fun.self);
            ll.addView(frame1);
            Saves.setFraw(Fun.self, frame1, 0.18f, 0.066f, 0.02f, 0.374f);
            frame1.setBackgroundResource(R.drawable.querenanniu);
            frame1.setOnTouchListener(new Battle.buttontouch(Fun.self));
            frame1.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View p1)
                    {
                        dg.dismiss();
                        // Confirm replaces the old selection instead of adding to it.
                        selectedIds = new ArrayList<>();
                        final Drawable db = Fun.self.getDrawable(R.drawable.item);
                        final Drawable db2 = Fun.self.getDrawable(R.drawable.chushouxuanzhong);
                        for(int i = 0;i < sitem.length;i++)
                        {
                            if(sitem[i] != null)
                            {
                                // An item is picked only if it matches at least one checked
                                // quality and one checked type group. With nothing checked in
                                // either row, nothing is selected.
                                if(istype(sitem[i]) && isqu(sitem[i]))
                                {
                                    // Grid child i belongs to sitem[i] because the grid and this
                                    // loop both stop at the same first null.
                                    selectedIds.add(Integer.valueOf(sitem[i].uid));
                                    ((FrameLayout)wg.getChildAt(i)).getChildAt(1).setBackground(db2);
                                }
                                else
                                {
                                    ((FrameLayout)wg.getChildAt(i)).getChildAt(1).setBackground(db);
                                }
                            }
                            else
                            {
                                break;
                            }
                        }
                        // The total is refreshed once, after every cell has been recolored.
                        priceText.setText(getPrice());
                    }
                });
            FrameLayout frame2 = new FrameLayout(Fun.self);
            ll.addView(frame2);
            Saves.setFraw(Fun.self, frame2, 0.18f, 0.066f, 0.4f, 0.374f);
            frame2.setBackgroundResource(R.drawable.chongzhixuanxiang);
            frame2.setOnTouchListener(new Battle.buttontouch(Fun.self));
            frame2.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View p1)
                    {
                        // Reset clears only the flags and marks. The selection in the sell dialog
                        // is left as it is.
                        qualityFilter = new boolean[5];
                        typeFilter = new boolean[4];
                        for(int i = 0;i < 5;i++)
                        {
                            l1.getChildAt(i).setBackground(null);
                            // Row l1 has five children and l2 has four, so l2 is skipped at i = 4.
                            if(i < 4)
                            {
                                l2.getChildAt(i).setBackground(null);
                            }
                        }
                    }
                });
            dg.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable());
            WindowManager.LayoutParams ls = dg.getWindow().getAttributes();
            ls.width = (int)(Fun.self.getwidth() * 0.6f);
            // The filter dialog is 0.6 by 0.45 of the screen width.
            ls.height = (int)(Fun.self.getwidth() * 0.45f);
            dg.getWindow().setAttributes(ls);
        }
    }
    /**
     * True if the box for the item's quality is checked. Quality values outside 0..4 never match.
     */
    private boolean isqu(SaveItem item)
    {
        boolean a = false;
        for(int i = 0;i < qualityFilter.length;i++)
        {
            if(qualityFilter[i])
            {
                if(item.quality == i)
                {
                    a = true;
                    break;
                }
            }
        }
        return a;
    }
    /**
     * Each type group is an inclusive range of SaveItem.type: group 0 covers 0..20, group 1 covers
     * 30..31, group 2 only 21 and group 3 only 22. For example, type 31 matches when group 1 is
     * checked, while types 23..29 match no group.
     */
    private boolean istype(SaveItem item)
    {
        boolean b = false;
        int[][] fd = new int[][]{
            new int[]{0, 20},
            new int[]{30, 31},
            new int[]{21, 21},
            new int[]{22, 22}};
        for(int i = 0;i < typeFilter.length;i++)
        {
            if(typeFilter[i])
            {
                if(item.type >= fd[i][0] && item.type <= fd[i][1])
                {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }
}
