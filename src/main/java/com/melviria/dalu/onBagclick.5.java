package com.melviria.dalu;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the detail dialog for the item in sitem. Action buttons are added only when bl is true,
 * and a take-out button only when bt is non-null.
 */
public class onBagclick implements View.OnClickListener{

	MainActivity self;
	SaveItem sitem;
	public GetBag getbag;
	private AlertDialog dg;
	private Typeface face;
    private boolean bl;
    cangku bt;

    /**
     * Every item gets the same icon and name header. Only type 21 also gets the book details and
     * its buttons.
     */
    private void onSkillClick(View v){
        dg = Saves.Dialog.show();
        // The font is loaded from assets again each time a dialog opens.
        face = Typeface.createFromAsset(self.getAssets(),"fonts/pinyin.ttf");

        FrameLayout fra = new FrameLayout(self);
        LinearLayout lay = new LinearLayout(self);
        lay.setOrientation(LinearLayout.VERTICAL);
        fra.addView(lay);
        lay.setBackgroundResource(R.drawable.jinengshu);

        LinearLayout linear = new LinearLayout(self);
        lay.addView(linear);
        Saves.setLinearLayoutSize(self,linear,0.65f,0.11f,0f,0f);

        FrameLayout fram = new FrameLayout(self);
        linear.addView(fram);
        Saves.setLay(self, fram, 0.06f, 0.06f, 0.03f, 0.02f);
        fram.setBackgroundResource(R.drawable.item);

        FrameLayout f = new FrameLayout(self);
        fram.addView(f);
        Saves.setFra(self,f,0.054f, 0.054f, 0.003f, 0.003f);
        // Saves.stb and Saves.Color are indexed by sitem.quality, so quality must stay inside both
        // arrays.
        f.setBackgroundResource(self.img(Saves.stb[sitem.quality]));

        FrameLayout fr = new FrameLayout(self);
        f.addView(fr);
        Saves.setFra(self, fr, 0.044f, 0.044f, 0.005f, 0.005f);
        fr.setBackgroundResource(self.img(sitem.image));

        LinearLayout line = new LinearLayout(self);
        line.setOrientation(LinearLayout.VERTICAL);
        linear.addView(line);
        Saves.setLinearLayoutSize(self, line, 0.32f, 0.1f, 0.02f, 0.013f);

        TextView keyt = new TextView(self);
        line.addView(keyt);
        keyt.setTypeface(face);
        keyt.setTextColor(Saves.Color[sitem.quality]);
        // The tier uses integer division: levels 0 to 9 show 1阶, and level 25 shows 3阶.
        keyt.setText(sitem.key+"["+(sitem.level/10 + 1)+"阶]");
        keyt.setTextSize(16);

        if(sitem.type==21){
            // ro is indexed by sitem.learnSkill. Its type indexes typeName, so that type must be 0
            // to 9.
            Routine[] ro = (Routine[]) Saves.getObj(self,"routine",Routine[].class);
            String typeName[]= {"剑术","刀法","拳掌",
                    "枪棒","指爪","箭法",
                    "奇门","待定","待定","待定"};

            TextView typeText = new TextView(self);
            line.addView(typeText);
            typeText.setTypeface(face);
            typeText.setTextColor(-1);
            typeText.setTextSize(12);
            typeText.setText("类型: "+typeName[ro[sitem.learnSkill]
                    .type]);
            Saves.setTextViewSize(self, typeText, 0.3f, 0.02f, 0f, 0f);
            TextView levelText = new TextView(self);
            line.addView(levelText);
            levelText.setTypeface(face);
            levelText.setTextColor(-1);
            levelText.setTextSize(12);
            levelText.setText("等级要求: "+sitem.level);

            LinearLayout card = new LinearLayout(self);
            lay.addView(card);

            TextView cardName = new TextView(self);
            card.addView(cardName);
            // The cast works only after card has been added to lay, because the parent assigns
            // LayoutParams on addView. Before that getLayoutParams returns null.
            ViewGroup.MarginLayoutParams paramsCardName =
                    (ViewGroup.MarginLayoutParams)card.getLayoutParams();
            paramsCardName.leftMargin = (int)(self.getwidth()*0.03f);
            card.setLayoutParams(paramsCardName);
            cardName.setTypeface(face);
            cardName.setTextSize(12);
            cardName.setText("介绍: ");
            cardName.setTextColor(0xFF621C2B);
            TextView cardInfo = new TextView(self);
            card.addView(cardInfo);
            cardInfo.setTypeface(face);
            cardInfo.setTextSize(12);
            cardInfo.setTextColor(0xFF95544F);
            cardInfo.setText(sitem.info);

            FrameLayout frname = new FrameLayout(self);
            lay.addView(frname);
            Saves.setFrameLayoutSize(self, frname, 0.61f, 0.004f, 0.02f, 0.003f);
            frname.setBackgroundResource(R.drawable.baitiao);

            LinearLayout skill = new LinearLayout(self);
            lay.addView(skill);
            ViewGroup.MarginLayoutParams paramsSkill =
                    (ViewGroup.MarginLayoutParams)skill.getLayoutParams();
            paramsSkill.topMargin = (int)(self.getheight()*0.012f);
            paramsSkill.leftMargin = (int)(self.getwidth()*0.03f);
            skill.setLayoutParams(paramsSkill);

            TextView skillName = new TextView(self);
            skill.addView(skillName);
            skillName.setTypeface(face);
            skillName.setTextSize(12);
            skillName.setText("藏书: ");
            skillName.setTextColor(0xFF621C2B);
            TextView skillInfo = new TextView(self);
            skill.addView(skillInfo);
            skillInfo.setTypeface(face);
            skillInfo.setTextColor(0xFF95544F);
            skillInfo.setTextSize(12);
            // The growth rate is (quality + 1) * 2 per minute: quality 0 gives 2, quality 3 gives
            // 8.
            skillInfo.setText("将此书放入书房进行收藏，武学值" +
                    "每分钟增长"+(sitem.quality+1)*2+"点。");

            LinearLayout routineInfo = new LinearLayout(self);
            lay.addView(routineInfo);
            ViewGroup.MarginLayoutParams paramsroutine =
                    (ViewGroup.MarginLayoutParams)routineInfo.getLayoutParams();
            paramsroutine.topMargin = (int)(self.getheight()*0.012f);
            paramsroutine.leftMargin = (int)(self.getwidth()*0.03f);
            routineInfo.setLayoutParams(paramsroutine);

            TextView routineText = new TextView(self);
            routineInfo.addView(routineText);
            routineText.setTypeface(face);
            routineText.setTextSize(12);
            routineText.setTextColor(0xFF621C2B);
            routineText.setText("招式: ");
            TextView routineText2 = new TextView(self);
            routineInfo.addView(routineText2);
            routineText2.setTypeface(face);
            routineText2.setTextColor(0xFF95544F);
            routineText2.setTextSize(12);
            StringBuilder sb = new StringBuilder();
            Routine.Data[] array = ro[sitem.learnSkill].data;
            // The separator goes only between entries. An empty data array leaves the text empty.
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i].key);
                if (i < array.length - 1) {
                    sb.append("、");
                }
            }
            routineText2.setText(sb.toString());

            if (bl) {

                FrameLayout.LayoutParams paramsBtn;

                LinearLayout bgButton = new LinearLayout(self);
                fra.addView(bgButton);
                // bgButton was added to the FrameLayout fra just above, so its params are
                // FrameLayout.LayoutParams. The cast depends on that order.
                paramsBtn =
                        (FrameLayout.LayoutParams)bgButton.getLayoutParams();
                paramsBtn.topMargin = (int)(self.getheight()*0.28f);
                bgButton.setLayoutParams(paramsBtn);

                addButton(bgButton,0.11f,0.03f,
                        0.03f,0f,R.drawable.qita,"参悟")
                        .setOnClickListener(new learnSkill(self,sitem.level,
                                sitem.learnSkill,sitem.uid,sitem.quality,dg));

                addButton(bgButton,0.11f,0.03f,
                        0.01f,0f,R.drawable.qita,"藏书")
                        .setOnClickListener(new cans(sitem.uid));

                addButton(bgButton,0.11f,0.03f,
                        0.25f,0f,R.drawable.chushou,"出售")
                        .setOnClickListener(new chushou(sitem.uid,1));
            }
        }

        if(bt!=null) {
            Button qu = new Button(Fun.self);
            qu.setTypeface(Fun.self.face);
            qu.setTextColor(-1);
            qu.setPadding(0, 0, 0, 0);
            qu.setTextSize(12.8f);
            qu.setText("取出");
            qu.setBackgroundResource(R.drawable.qita);
            fra.addView(qu);
            Saves.FimgSize(self, qu, 0.12f, 0.028f, 0.02f, 0.28f);
            qu.setOnTouchListener(new Battle.buttontouch(self));
            qu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The dialog closes first, whether or not the bag has room.
                    dg.dismiss();
                    SaveItem[] edit_save = (SaveItem[])
                            Saves.getSave(null, "item", SaveItem[].class);

                    // The bag counts as full when its last slot is taken. This assumes free slots
                    // sit at the end of the array.
                    if (edit_save[edit_save.length - 1] == null) {

                        Saves.Ck c = Saves.getC();
                        // Here sitem.uid is the warehouse slot index, not a bag index.
                        Fun.addItem(edit_save, c.item[sitem.uid].clone(),sitem.number);

                        // shift the remaining warehouse items up by one slot
                        for (int i = sitem.uid; i < c.item.length - 1; i++) {
                            c.item[i] = c.item[i + 1];
                        }

                        // The shift leaves the old last entry in the final slot, so it is cleared.
                        // Taking A from [A,B,C] gives [B,C,null].
                        c.item[c.item.length - 1] = null;
                        // Both saves are written before bt.load, so the reload shows the updated
                        // warehouse.
                        Saves.xie(edit_save, "item");
                        Saves.xck(c);
                        bt.load(c);

                    } else {
                        new toast(self, "储物空间不足", R.drawable.toast).start();
                    }
                }
            });
        }

        // The content is set after all children are built. The window size is applied afterwards:
        // 65% of the screen width and 32% of the height.
        dg.setContentView(fra);
        WindowManager.LayoutParams params =
                dg.getWindow().getAttributes();
        params.width = (int)(self.getwidth()*0.65f);
        params.height = (int)(self.getheight()*0.32f);
        dg.getWindow().setAttributes(params);
    }

	private boolean geteq(int type)
	{
        // Type 30 returns false without reading any save, so for that type the button label is
        // always 装备.
        if(type != 30){
            lianqi.data ld = (lianqi.data)Saves.getSave(null,"lianqi",lianqi.data.class);

            // Side effect: when no lianqi record is saved yet, a default one is written.
            if(ld==null){
                ld = new lianqi.data();
                Saves.xie(ld,"lianqi");
            }

            if(ld.lkey != null){
                return true;
            }
        }
        return false;
	}

	/**
	 * Dialog for a furnace item. Type 30 is shown as 丹炉 and uses the liandan save. Every other
	 * type is shown as 器鼎 and uses the lianqi save.
	 */
	private void onluziItemClick(View v){

        dg = Saves.Dialog.show();
        face = Typeface.createFromAsset(self.getAssets(),"fonts/pinyin.ttf");

        FrameLayout fra = new FrameLayout(self);
        LinearLayout lay = new LinearLayout(self);
        lay.setOrientation(LinearLayout.VERTICAL);
        fra.addView(lay);
        lay.setBackgroundResource(R.drawable.jinengshu);

        LinearLayout linear = new LinearLayout(self);
        lay.addView(linear);
        Saves.setLinearLayoutSize(self,linear,0.65f,0.11f,0f,0f);

        FrameLayout fram = new FrameLayout(self);
        linear.addView(fram);
        Saves.setLay(self, fram, 0.06f, 0.06f, 0.03f, 0.02f);
        fram.setBackgroundResource(R.drawable.item);

        FrameLayout f = new FrameLayout(self);
        fram.addView(f);
        Saves.setFra(self,f,0.054f, 0.054f, 0.003f, 0.003f);
        f.setBackgroundResource(self.img(Saves.stb[sitem.quality]));

        FrameLayout fr = new FrameLayout(self);
        f.addView(fr);
        Saves.setFra(self, fr, 0.044f, 0.044f, 0.005f, 0.005f);
        fr.setBackgroundResource(self.img(sitem.image));

        LinearLayout line = new LinearLayout(self);
        line.setOrientation(LinearLayout.VERTICAL);
        linear.addView(line);
        Saves.setLinearLayoutSize(self, line, 0.32f, 0.1f, 0.02f, 0.013f);

        TextView keyt = new TextView(self);
        line.addView(keyt);
        keyt.setTypeface(face);
        keyt.setTextColor(Saves.Color[sitem.quality]);
        if(sitem.type==30)
            keyt.setText(sitem.key+"[丹炉]");
        else
            keyt.setText(sitem.key+"[器鼎]");
        keyt.setTextSize(16);

        TextView pionttext = new TextView(self);
        line.addView(pionttext);
        pionttext.setTypeface(face);
        pionttext.setTextColor(-1);
        pionttext.setTextSize(12);
        pionttext.setText("炼化效率: "+sitem.min);
        Saves.setTextViewSize(self,pionttext,0.3f,0.02f,0f,0f);

        LinearLayout line1 = new LinearLayout(self);
        line.addView(line1);
        Saves.setTextViewSize(self,line1,0.4f,0.02f,0f,0f);

        TextView weitext = new TextView(self);
        line1.addView(weitext);
        Saves.setTextViewSize(self,weitext,0.2f,0.02f,0f,0f);
        weitext.setTypeface(face);
        weitext.setTextColor(-1);
        weitext.setTextSize(12);
        weitext.setText("容量: "+sitem.max);

        TextView leveltext = new TextView(self);
        line1.addView(leveltext);
        Saves.setTextViewSize(self,leveltext,0.24f,0.02f,0f,0f);
        leveltext.setTypeface(face);
        leveltext.setTextColor(-1);
        leveltext.setTextSize(12);
        leveltext.setText("孔数: "+sitem.kong);

        LinearLayout card = new LinearLayout(self);
        lay.addView(card);

        TextView cardName = new TextView(self);
        card.addView(cardName);
        ViewGroup.MarginLayoutParams paramsCardName =
                (ViewGroup.MarginLayoutParams)card.getLayoutParams();
        paramsCardName.leftMargin = (int)(self.getwidth()*0.03f);
        card.setLayoutParams(paramsCardName);
        cardName.setTypeface(face);
        cardName.setTextSize(12);
        cardName.setText("介绍: ");
        cardName.setTextColor(0xFF621C2B);
        TextView cardInfo = new TextView(self);
        card.addView(cardInfo);
        cardInfo.setTypeface(face);
        cardInfo.setTextSize(12);
        cardInfo.setTextColor(0xFF95544F);
        cardInfo.setText(sitem.info);

        FrameLayout frname = new FrameLayout(self);
        lay.addView(frname);
        Saves.setFrameLayoutSize(self, frname, 0.61f, 0.004f, 0.02f, 0.003f);
        frname.setBackgroundResource(R.drawable.baitiao);

        TextView entext = new TextView(self);
        lay.addView(entext);
        Saves.setFrameLayoutSize(self, entext, 0.61f, 0.6f, 0.02f, 0.003f);
        entext.setTextSize(12.8f);
        entext.setTypeface(self.face);
        // The text from getAttribute is parsed as HTML, so markup in it is rendered rather than
        // shown.
        entext.setText(Html.fromHtml(getAttribute(sitem)));

        if (bl) {

            LinearLayout allButton = new LinearLayout(self);
            allButton.setOrientation(LinearLayout.VERTICAL);
            fra.addView(allButton);
            LinearLayout bgButton = new LinearLayout(self);
            allButton.addView(bgButton);
            Saves.setLinearLayoutSize(self, bgButton, 0.62f, 0.03f, 0f, 0.04f);

            FrameLayout.LayoutParams paramsBtn =
                    (FrameLayout.LayoutParams)allButton.getLayoutParams();
            paramsBtn.topMargin = (int)(self.getheight()*0.22f);
            allButton.setLayoutParams(paramsBtn);

            addButton(bgButton,0.11f,0.03f,
                    0.03f,0f,R.drawable.qita,
                    (geteq(sitem.type))?"更换":"装备")
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dg.dismiss();
                            // In this handler sitem.uid indexes the bag array edit_save.
                            SaveItem[] edit_save = (SaveItem[])
                                    Saves.getSave(null, "item", SaveItem[].class);

                            if(sitem.type==30){

                                liandan.data ld = (liandan.data)
                                        Saves.getSave(null,"liandan",liandan.data.class);
                                // A missing record starts empty. In this branch it is written only
                                // when equipping or swapping goes ahead.
                                if(ld==null) ld = new liandan.data();

                                // A non-null item means refining is in progress. The equipped
                                // furnace cannot change until it is cleared.
                                if (ld.item==null) {
                                    if(ld.lkey==null){
                                        ld.lkey = edit_save[sitem.uid].clone();
                                        Fun.removeItem(edit_save, sitem.uid, getbag);
                                        Saves.xie(ld,"liandan");
                                        new toast(self, "装备成功", R.drawable.toast).start();
                                    }else{
                                        // Swap: the previously equipped item takes the bag slot of
                                        // the new one. The bag is then rolled and redrawn, and
                                        // both saves are written.
                                        SaveItem item = ld.lkey.clone();
                                        ld.lkey = edit_save[sitem.uid].clone();
                                        edit_save[sitem.uid] = item;
                                        Saves.rollBag(edit_save);

                                        // getbag may be null, so redrawing is skipped and only the
                                        // save changes.
                                        if(getbag!=null){
                                            getbag.setDrawable(edit_save);
                                        }

                                        Saves.xie(ld,"liandan");
                                        new toast(self, "更换成功", R.drawable.toast).start();
                                        Saves.xie(edit_save, "item");
                                    }

                                } else {
                                    // Nothing is read back or written when refining blocks the
                                    // change.
                                    new toast(self, "材料炼化中", R.drawable.toast).start();
                                }
                            }else{

                                // Same rules as the liandan branch above, applied to the lianqi
                                // record.
                                lianqi.data ld = (lianqi.data)
                                        Saves.getSave(null,"lianqi",lianqi.data.class);
                                if(ld==null) ld = new lianqi.data();

                                // A non-null item means refining is in progress, so the equipped
                                // item is left unchanged.
                                if (ld.item==null) {
                                    if(ld.lkey==null){

                                        ld.lkey = edit_save[sitem.uid].clone();
                                        Fun.removeItem(edit_save, sitem.uid, getbag);
                                        Saves.xie(ld,"lianqi");
                                        new toast(self, "装备成功", R.drawable.toast).start();
                                    }else{

                                        // Swap: the old lkey goes into the bag slot being emptied,
                                        // so the bag item count stays the same.
                                        SaveItem item = ld.lkey.clone();
                                        ld.lkey = edit_save[sitem.uid].clone();
                                        edit_save[sitem.uid] = item;
                                        Saves.rollBag(edit_save);

                                        if(getbag!=null){
                                            getbag.setDrawable(edit_save);
                                        }

                                        Saves.xie(ld,"lianqi");
                                        new toast(self, "更换成功", R.drawable.toast).start();
                                        Saves.xie(edit_save, "item");
                                    }

                                } else {
                                    new toast(self, "材料炼化中", R.drawable.toast).start();
                                }
                            }
                        }
                    });

            // Selling passes the bag slot uid with a count of 1.
            addButton(bgButton,0.11f,0.03f,
                    0.37f,0f,R.drawable.chushou,"出售")
            .setOnClickListener(new chushou(sitem.uid,1));
        }

        if(bt!=null) {
            Button qu = new Button(Fun.self);
            qu.setTypeface(Fun.self.face);
            qu.setTextColor(-1);
            qu.setPadding(0, 0, 0, 0);
            qu.setTextSize(12.8f);
            qu.setText("取出");
            qu.setBackgroundResource(R.drawable.qita);
            fra.addView(qu);
            Saves.FimgSize(self, qu, 0.12f, 0.028f, 0.02f, 0.26f);
            qu.setOnTouchListener(new Battle.buttontouch(self));
            qu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dg.dismiss();
                    SaveItem[] edit_save = (SaveItem[])
                            Saves.getSave(null, "item", SaveItem[].class);

                    // The bag is full when its last slot is occupied. Free slots are assumed to be
                    // at the end.
                    if (edit_save[edit_save.length - 1] == null) {

                        Saves.Ck c = Saves.getC();
                        // Here sitem.uid is the warehouse slot index, and sitem.number is the
                        // amount passed into the bag.
                        Fun.addItem(edit_save, c.item[sitem.uid].clone(),sitem.number);

                        // shift the remaining warehouse items up by one slot
                        for (int i = sitem.uid; i < c.item.length - 1; i++) {
                            c.item[i] = c.item[i + 1];
                        }

                        // This clears the duplicate that the shift leaves at the end. Taking A
                        // from [A,B,C] gives [B,C,null].
                        c.item[c.item.length - 1] = null;
                        // The bag and warehouse are saved before bt.load, so the reload reflects
                        // the move.
                        Saves.xie(edit_save, "item");
                        Saves.xck(c);
                        bt.load(c);

                    } else {
                        new toast(self, "储物空间不足", R.drawable.toast).start();
                    }
                }
            });
        }

        // The window size is applied after setContentView: 65% of the screen width and 30% of the
        // height.
        dg.setContentView(fra);
        WindowManager.LayoutParams params =
                dg.getWindow().getAttributes();
        params.width = (int)(self.getwidth()*0.65f);
        params.height = (int)(self.getheight()*0.3f);
        dg.getWindow().setAttributes(params);
    }


}
