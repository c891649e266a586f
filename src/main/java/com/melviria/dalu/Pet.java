package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Pet{
    static int num;
    static String[] xingge={"xgnuli.png","xggudu.png","xgyonggan.png","xgguzhi.png"
        ,"xgtiaopi.png","xgdadan.png","xgzhishuai.png","xgyouxian.png","xgtaoqi.png"
        ,"xgletian.png","xgdanxiao.png","xgjizao.png","xgrenzhen.png","xgkailang.png"
        ,"xgtianzheng.png","xgbaoshou.png","xgwengzhong.png","xglengjing.png","xgkuangwang.png"};
    /* 小技能品质
     0 = 普通
     1 = 良好
     2 = 优秀
     3 = 杰出
     4 = 完美
     5 = 绝世
     */
    static String[] zizi={"zzputong.png","zzlianghao.png","zzyouxiu.png","zzjiechu.png","zzwanmei.png","zzjueshi.png"};
    static String[] xinggeinfo={
        "增加5%的物攻、法攻属性，降低3%的速度与闪避",
        "增加10%的暴击属性，降低5%的物防、法防属性",
        "增加5%的物攻、物防属性，降低4%的命中属性",
        "增加10%的生命上限，降低6%的命中属性",
        "增加5%的速度、闪避属性，降低6%的生命上限。",
        "增加8%的法力上限，增加6%的命中，降低7%的闪避属性",
        "增加30%点物理抗性与魔法抗性，降低5%的闪避属性",
        "增加50%点异常命中，增加5%的速度属性，降低3%的物防、法防属性",
        "增加5%的命中、闪避属性，降低4%的物防，暴抗属性",
        "增加5%的暴击、命中属性，降低8%的暴抗属性",
        "增加8%的速度、闪避属性，降低5%的物攻、法攻、生命上限属性",
        "增加8%的物攻、法攻、暴击属性，降低生命上限15%",
        "增加1%的物攻、物防、法攻、法防属性",
        "增加3%的速度属性",
        "增加2%的生命上限，增加2%的物防、法防属性",
        "增加4%的生命上限",
        "增加2%的暴击、命中属性",
        "增加5%的暴击属性，增加30%点暴击伤害，降低3%的物防、法防属性",
    };

    /**
     * Builds two side-by-side columns in linearLayout: the left one holds the title, name and
     * level, and the right one holds the race (petdata.key) and the realm, which is always shown
     * as "无".
     */
    public static void petinfo(MainActivity activity, petdata petdata, LinearLayout linearLayout) {
        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(linearLayout3);
        // Called before any petdata field is put on screen. Keep it ahead of the setText calls
        // below.
        petdata.getAttribute();

        TextView textView = new TextView(activity);
        linearLayout3.addView(textView);
        Saves.setTextViewSize(activity, textView, 0.277F, 0.032F, 0.04F, 0.0F);
        textView.setTypeface((activity.face));
        // -1 is 0xFFFFFFFF, opaque white. Only the labels get it; the value views keep the default
        // text colour.
        textView.setTextColor(-1);
        textView.setTextSize(15F);
        textView.setText("资料");


        LinearLayout linearLayout4 = new LinearLayout(activity);
        linearLayout3.addView(linearLayout4);
        TextView textView2 = new TextView(activity);
        linearLayout4.addView(textView2);
        textView2.setTypeface((activity.face));
        // 17 is Gravity.CENTER (CENTER_HORIZONTAL | CENTER_VERTICAL).
        textView2.setGravity(17);
        textView2.setTextColor(-1);
        textView2.setText("姓名");
        Saves.setTextViewSize(activity, textView2, 0.115F, 0.024F, 0.0F, 0.0F);
        TextView textView3 = new TextView(activity);
        linearLayout4.addView(textView3);
        textView3.setTypeface((activity.face));
        textView3.setGravity(17);
        textView3.setText(petdata.name);
        Saves.setTextViewSize(activity, textView3, 0.2F, 0.024F, 0.0F, 0.0F);

        LinearLayout linearLayout5 = new LinearLayout(activity);
        linearLayout3.addView(linearLayout5);
        TextView textView4 = new TextView(activity);
        linearLayout5.addView(textView4);
        textView4.setTypeface((activity.face));
        textView4.setGravity(17);
        textView4.setTextColor(-1);
        textView4.setText("等级");
        Saves.setTextViewSize(activity, textView4, 0.115F, 0.024F, 0.0F, 0.0F);
        TextView textView5 = new TextView(activity);
        linearLayout5.addView(textView5);
        textView5.setTypeface((activity.face));
        textView5.setGravity(17);
        textView5.setText((petdata.level + "") + "级");
        Saves.setTextViewSize(activity, textView5, 0.2F, 0.024F, 0.0F, 0.0F);

        LinearLayout linearLayout6 = new LinearLayout(activity);
        linearLayout6.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(linearLayout6);


        LinearLayout linearLayout7 = new LinearLayout(activity);
        linearLayout6.addView(linearLayout7);
        TextView textView6 = new TextView(activity);
        linearLayout7.addView(textView6);
        textView6.setTypeface((activity.face));
        textView6.setGravity(17);
        textView6.setTextColor(-1);
        textView6.setText("种族");
        // The right column has no title, so its first row takes 0.032F in the last argument. That
        // equals the left title's 0.032F height, which keeps the two columns' rows level.
        Saves.setTextViewSize(activity, textView6, 0.115F, 0.024F, 0.0F, 0.032F);
        TextView textView7 = new TextView(activity);
        linearLayout7.addView(textView7);
        textView7.setTypeface((activity.face));
        textView7.setGravity(17);
        textView7.setText(petdata.key);
        Saves.setTextViewSize(activity, textView7, 0.2F, 0.024F, 0.0F, 0.032F);

        LinearLayout linearLayout8 = new LinearLayout(activity);
        linearLayout6.addView(linearLayout8);
        TextView textView8 = new TextView(activity);
        linearLayout8.addView(textView8);
        textView8.setTypeface((activity.face));
        textView8.setGravity(17);
        textView8.setTextColor(-1);
        textView8.setText("境界");
        Saves.setTextViewSize(activity, textView8, 0.115F, 0.024F, 0.0F, 0.0F);
        TextView textView9 = new TextView(activity);
        linearLayout8.addView(textView9);
        textView9.setTypeface((activity.face));
        textView9.setGravity(17);
        textView9.setText("无");
        Saves.setTextViewSize(activity, textView9, 0.2F, 0.024F, 0.0F, 0.0F);
    }

    /**
     * Same two-column layout as petinfo. finalAttribute[0] and [2] go on the left, [1] and [3] on
     * the right, so reading across the rows gives indices 0, 1, 2, 3.
     */
    public static void petsiwei(MainActivity activity, petdata petData, LinearLayout linearLayout) {
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(linearLayout2);
        petData.getAttribute();


        TextView textView = new TextView(activity);
        linearLayout2.addView(textView);
        Saves.setTextViewSize(activity, textView, 0.277F, 0.032F, 0.04F, 0.0F);
        textView.setTypeface((activity.face));
        textView.setTextColor(-1);
        textView.setTextSize(15F);
        textView.setText("四维");


        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout2.addView(linearLayout3);
        TextView textView2 = new TextView(activity);
        linearLayout3.addView(textView2);
        textView2.setTypeface((activity.face));
        textView2.setGravity(17);
        textView2.setTextColor(-1);
        textView2.setText("体质");
        Saves.setTextViewSize(activity, textView2, 0.115F, 0.024F, 0.0F, 0.0F);
        TextView textView3 = new TextView(activity);
        linearLayout3.addView(textView3);
        textView3.setTypeface((activity.face));
        textView3.setGravity(17);
        textView3.setText("" + petData.finalAttribute[0]);
        Saves.setTextViewSize(activity, textView3, 0.2F, 0.024F, 0.0F, 0.0F);

        LinearLayout linearLayout4 = new LinearLayout(activity);
        linearLayout2.addView(linearLayout4);
        TextView textView4 = new TextView(activity);
        linearLayout4.addView(textView4);
        textView4.setTypeface((activity.face));
        textView4.setGravity(17);
        textView4.setTextColor(-1);
        textView4.setText("敏捷");
        Saves.setTextViewSize(activity, textView4, 0.115F, 0.024F, 0.0F, 0.0F);
        TextView textView5 = new TextView(activity);
        linearLayout4.addView(textView5);
        textView5.setTypeface((activity.face));
        textView5.setGravity(17);
        textView5.setText("" + petData.finalAttribute[2]);
        Saves.setTextViewSize(activity, textView5, 0.2F, 0.024F, 0.0F, 0.0F);

        LinearLayout linearLayout5 = new LinearLayout(activity);
        linearLayout5.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(linearLayout5);


        LinearLayout linearLayout6 = new LinearLayout(activity);
        linearLayout5.addView(linearLayout6);
        TextView textView6 = new TextView(activity);
        linearLayout6.addView(textView6);
        textView6.setTypeface((activity.face));
        textView6.setGravity(17);
        textView6.setTextColor(-1);
        textView6.setText("力量");
        Saves.setTextViewSize(activity, textView6, 0.115F, 0.024F, 0.0F, 0.032F);
        TextView textView7 = new TextView(activity);
        linearLayout6.addView(textView7);
        textView7.setTypeface((activity.face));
        textView7.setGravity(17);
        textView7.setText("" + petData.finalAttribute[1]);
        Saves.setTextViewSize(activity, textView7, 0.2F, 0.024F, 0.0F, 0.032F);

        LinearLayout linearLayout7 = new LinearLayout(activity);
        linearLayout5.addView(linearLayout7);
        TextView textView8 = new TextView(activity);
        linearLayout7.addView(textView8);
        textView8.setTypeface((activity.face));
        textView8.setGravity(17);
        textView8.setTextColor(-1);
        textView8.setText("精神");
        Saves.setTextViewSize(activity, textView8, 0.115F, 0.024F, 0.0F, 0.0F);
        TextView textView9 = new TextView(activity);
        linearLayout7.addView(textView9);
        textView9.setTypeface((activity.face));
        textView9.setGravity(17);
        textView9.setText("" + petData.finalAttribute[3]);
        Saves.setTextViewSize(activity, textView9, 0.2F, 0.024F, 0.0F, 0.0F);
    }


    /**
     * Adds one row with a white label s and a value s2. f is passed through as the last size
     * argument, so a column's first row can pass 0.032F to line up under the other column's title.
     */
    public static void addText(MainActivity MA, LinearLayout l, String s, String s2, float f) {
        LinearLayout linearLayout = new LinearLayout(MA);
        l.addView(linearLayout);
        TextView textView = new TextView(MA);
        linearLayout.addView(textView);
        textView.setTypeface(MA.face);
        textView.setTextColor(-1);
        textView.setGravity(17);
        textView.setText(s);
        Saves.setTextViewSize(MA, textView, 0.115F, 0.0239F, 0.0F, f);

        TextView textView2 = new TextView(MA);
        linearLayout.addView(textView2);
        textView2.setGravity(17);
        textView2.setTypeface(MA.face);
        textView2.setText(s2);
        // The value is 0.0011F shorter than the label (0.0228 against 0.0239) and is shifted by
        // the same 0.0011F, so both end at the same edge: 0.0228 + 0.0011 = 0.0239.
        Saves.setTextViewSize(MA, textView2, 0.2F, 0.0228F, 0.0F, 0.0011F + f);

    }

    /**
     * The rows pair finalAttribute indices n and n+1 across the two columns, with even indices on
     * the left (10, 4, 12, 8, 6, 14) and odd on the right (11, 5, 13, 9, 7, 15). Keep that pairing
     * when adding rows.
     */
    public static void petAttribute(MainActivity activity, petdata petdata, LinearLayout linearLayout) {
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(linearLayout2);

        TextView textView = new TextView(activity);
        linearLayout2.addView(textView);


        Saves.setTextViewSize(activity, textView, 0.277F, 0.032F, 0.04F, 0.0F);
        textView.setTypeface(activity.face);
        textView.setTextColor(-1);
        textView.setTextSize(15F);
        textView.setText("属性");

        addText(activity, linearLayout2, "生命", "" + petdata.finalAttribute[10], 0);
        addText(activity, linearLayout2, "物攻", "" + petdata.finalAttribute[4], 0);
        addText(activity, linearLayout2, "物防", "" + petdata.finalAttribute[12], 0);
        addText(activity, linearLayout2, "暴击", "" + petdata.finalAttribute[8], 0);
        addText(activity, linearLayout2, "命中", "" + petdata.finalAttribute[6], 0);
        addText(activity, linearLayout2, "穿透", "" + petdata.finalAttribute[14], 0);
        addText(activity, linearLayout2, "战斗力", "" + petdata.fight, 0);

        LinearLayout linearLayout8 = new LinearLayout(activity);
        linearLayout8.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(linearLayout8);

        // Only the right column's first row is offset, to sit level with the left column's first
        // row under its title.
        addText(activity, linearLayout8, "法力", "" + petdata.finalAttribute[11], 0.032F);
        addText(activity, linearLayout8, "法攻", "" + petdata.finalAttribute[5], 0);
        addText(activity, linearLayout8, "法防", "" + petdata.finalAttribute[13], 0);
        addText(activity, linearLayout8, "暴抗", "" + petdata.finalAttribute[9], 0);
        addText(activity, linearLayout8, "闪避", "" + petdata.finalAttribute[7], 0);
        addText(activity, linearLayout8, "韧性", "" + petdata.finalAttribute[15], 0);
        addText(activity, linearLayout8, "经验", "" + petdata.exp, 0);
    }

	/**
	 * Returns null when routine is null. Callers must check before attaching listeners. The slot
	 * frame is still added either way.
	 */
	public static ImageButton addpetskill(MainActivity mainActivity, LinearLayout linearLayout, Drawable drawable ,Routine routine,float left) {
		FrameLayout fl = new FrameLayout(mainActivity);
		linearLayout.addView(fl);
		Saves.setLw(mainActivity,fl,0.12f,0.12f,left,0f);
		ImageButton ib = null;
		FrameLayout fl2 = new FrameLayout(mainActivity);
		if (routine!=null){
			ib = new ImageButton(mainActivity);
			fl.addView(ib);
			// 0.005 + 0.11 + 0.005 = 0.12, so the icon sits centred inside the 0.12 frame.
			Saves.setFraw(mainActivity,ib,0.11f,0.11f,0.005f,0.005f);
			ib.setBackgroundResource(mainActivity.img(routine.image));
		}
		// fl2 is added after the icon, so FrameLayout draws the drawable over the icon as a
		// border.
		fl.addView(fl2);
		fl2.setBackground(drawable);
		return ib;
	}
	/**
	 * Unlike addpetskill, the drawable here is the frame's own background, drawn beneath the icon.
	 * The button always exists, but it gets a size, image and listeners only when petinSkill is
	 * non-null. y and x are handed to beidong on click.
	 */
	public static void addpetinskill(MainActivity mainActivity, LinearLayout linearLayout, Drawable drawable ,PetinSkill petinSkill,float left,int y,int x) {
		FrameLayout fl = new FrameLayout(mainActivity);
		linearLayout.addView(fl);
		Saves.setLw(mainActivity,fl,0.12f,0.12f,left,0f);
		ImageButton ib = null;
		fl.setBackground(drawable);
		ib = new ImageButton(mainActivity);
		fl.addView(ib);
		ib.setBackground(null);
		if (petinSkill!=null){
			Saves.setFraw(mainActivity,ib,0.11f,0.11f,0.005f,0.005f);
			ib.setBackgroundResource(mainActivity.img(petinSkill.image));
			ib.setOnTouchListener(new Battle.buttontouch(Fun.self));
			ib.setOnClickListener(new beidong(y,x));
		}
	}
	public static Button addpetButton(MainActivity mainActivity, LinearLayout linearLayout, String s, Drawable drawable ,float left) {
		Button b = new Button(mainActivity);
		linearLayout.addView(b);
		Saves.setLinearLayoutSize(mainActivity,b,0.12f,0.03f,left,0f);
		
		b.setBackground(drawable);
		b.setTypeface(mainActivity.face);
		b.setTextColor(-1);
		b.setText(s);
		
		// This must follow setBackground, because setting a background drawable applies that
		// drawable's padding. Zero padding keeps the 12.8 text inside the 0.03-high button.
		b.setPadding(0,0,0,0);
		b.setTextSize((float)12.8f);
		b.setOnTouchListener(new Battle.buttontouch(mainActivity));
		return b;
	}
	
	/**
	 * Rebuilds the realm, quality and personality badges for pfds[id]. Stacked tops at 0.24, 0.18
	 * and 0.12 are 0.06 apart, so the 0.05-high badges leave a 0.01 gap.
	 */
	public static void loadzhong(FrameLayout frameLayout,petdata[] pfds,int id,LinearLayout linearLayout2) {
		// Clears the previous pet's badges so repeated calls replace them instead of stacking.
		frameLayout.removeAllViews();
		MainActivity mainActivity=Fun.self;
		
		FrameLayout frameLayout2=new FrameLayout(mainActivity);
		frameLayout.addView(frameLayout2);
		Saves.setFraw(mainActivity,frameLayout2,0.21f,0.05f,0.02f,0.24f);
		frameLayout2.setBackgroundResource(R.drawable.cwjingjie);
		
		TextView tv=new TextView(mainActivity);
		frameLayout2.addView(tv);
		Saves.setFraw(mainActivity,tv,0.15f,0.04f,0.05f,0.008f);
		// Fun.tp is indexed [type][jleve]. A null image falls back to text drawn in that entry's
		// color with its key.
		if(Fun.tp[pfds[id].type][pfds[id].jleve].image!=null){
			tv.setBackgroundResource(Fun.self.img(Fun.tp[pfds[id].type][pfds[id].jleve].image));
		}
		else{
			tv.setTypeface(mainActivity.face);
			tv.setTextSize((float)13f);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Fun.tp[pfds[id].type][pfds[id].jleve].color);
			tv.setText(Fun.tp[pfds[id].type][pfds[id].jleve].key);
		}
		
		frameLayout2.setOnTouchListener(new Battle.buttontouch(mainActivity));
		// The listener gets the index id rather than the petdata itself.
		frameLayout2.setOnClickListener(new petjingjie(linearLayout2,id));
		
		FrameLayout frameLayout3=new FrameLayout(mainActivity);
		frameLayout.addView(frameLayout3);
		Saves.setFraw(mainActivity,frameLayout3,0.15f,0.05f,0.02f,0.18f);
		Saves.setback(frameLayout3,R.drawable.cwzizhi);
		
		FrameLayout frameLayout4=new FrameLayout(mainActivity);
		frameLayout3.addView(frameLayout4);
		Saves.setFraw(mainActivity,frameLayout4,0.09f,0.04f,0.05f,0.008f);
		// zizi has six entries matching the quality list 0..5, so getSkillQuality() must return
		// 0..5 or this throws ArrayIndexOutOfBoundsException.
		frameLayout4.setBackgroundResource(mainActivity.img(zizi[pfds[id].getSkillQuality()]));
		
		FrameLayout frameLayout5=new FrameLayout(mainActivity);
		frameLayout.addView(frameLayout5);
		Saves.setFraw(mainActivity,frameLayout5,0.15f,0.05f,0.02f,0.12f);
		frameLayout5.setBackgroundResource(R.drawable.cwxingge);
		
		FrameLayout frameLayout6=new FrameLayout(mainActivity);
		frameLayout5.addView(frameLayout6);
		Saves.setFraw(mainActivity,frameLayout6,0.09f,0.04f,0.05f,0.008f);
		// xingge holds 19 file names, so pfds[id].xingge must be 0..18.
		frameLayout6.setBackgroundResource(mainActivity.img(xingge[pfds[id].xingge]));
		
	}
}
