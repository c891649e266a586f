/*
 * Builds the pet screen and the dialogs opened from it. loadleft reads the "pet" array through
 * Saves.getSave and fills the R.id.beibao layout with three children in a fixed order: a scroll
 * list of ten pet cards, a divider, then a right panel, which it fills by calling loadright for
 * pet 0. loadright rebuilds that panel from the top: the animated stage with badges from
 * loadzhong, the info box from petinfo, then the lower part from loadxia with stats, skill slots
 * and action buttons. Each nested listener re-reads the saved arrays when clicked, changes them,
 * writes them back with Saves.xie and redraws through loadright or loadleft. Several listeners
 * find the right panel as child 2 of R.id.beibao, so they depend on the child order that loadleft
 * creates.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

public class Pet{
    /**
     * Shared counter that each loadright call increments and appends to the scene string, so every
     * rebuild sets a Saves.sence value different from the one before it.
     */
    static int num;
    /**
     * Badge image names for loadzhong, indexed by petdata.xingge; the array has 19 entries.
     */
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
    /**
     * Text descriptions of percentage stat changes, one string per entry, 18 entries in all.
     */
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
     * Adds two vertical columns to linearLayout. The left one holds a title and the name and level
     * rows; the right one holds the race and realm rows. getAttribute runs before anything is
     * drawn, so the pet's computed values are refreshed even though only plain fields are shown
     * here.
     */
    public static void petinfo(MainActivity activity, petdata petdata, LinearLayout linearLayout) {
        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(linearLayout3);
        petdata.getAttribute();

        TextView textView = new TextView(activity);
        linearLayout3.addView(textView);
        // Only the title gets a 0.04F third argument and an explicit text size of 15; the data
        // rows below pass 0.0F there.
        Saves.setTextViewSize(activity, textView, 0.277F, 0.032F, 0.04F, 0.0F);
        textView.setTypeface((activity.face));
        // A colour of -1 is 0xFFFFFFFF, opaque white; the value views leave the default colour so
        // that labels and values differ.
        textView.setTextColor(-1);
        textView.setTextSize(15F);
        textView.setText("资料");


        LinearLayout linearLayout4 = new LinearLayout(activity);
        linearLayout3.addView(linearLayout4);
        TextView textView2 = new TextView(activity);
        linearLayout4.addView(textView2);
        textView2.setTypeface((activity.face));
        // 17 is Gravity.CENTER, the bitwise OR of CENTER_HORIZONTAL (1) and CENTER_VERTICAL (16).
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
        // The int level is concatenated with an empty string and then with the suffix, so 12
        // becomes "12级".
        textView5.setText((petdata.level + "") + "级");
        Saves.setTextViewSize(activity, textView5, 0.2F, 0.024F, 0.0F, 0.0F);

        // The second column is a sibling of linearLayout3 inside linearLayout, so the two columns
        // sit side by side only if linearLayout is horizontal, which loadright gives it through
        // its default orientation.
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
        // The right column has no title row. Its first row alone passes 0.032F as the last
        // argument, the same figure the left title passes as its height, and its value view below
        // does the same.
        Saves.setTextViewSize(activity, textView6, 0.115F, 0.024F, 0.0F, 0.032F);
        TextView textView7 = new TextView(activity);
        linearLayout7.addView(textView7);
        textView7.setTypeface((activity.face));
        textView7.setGravity(17);
        // The race row shows petdata.key directly.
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
        // The realm value is always the fixed text "无" and is never read from petdata.
        textView9.setText("无");
        Saves.setTextViewSize(activity, textView9, 0.2F, 0.024F, 0.0F, 0.0F);
    }

    /**
     * Same two-column layout as petinfo, for the four base values. The left column shows
     * finalAttribute[0] and [2] and the right shows [1] and [3]. getAttribute is called first, and
     * loadxia depends on that: it calls this method before petAttribute, which reads
     * finalAttribute without refreshing it.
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
        // An empty-string prefix turns the numeric attribute into text; index 0 is the value shown
        // beside "体质".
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
        // As in petinfo, the right column's first row gets a 0.032F last argument so that it lines
        // up with the left column's rows under the title.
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
     * Adds one horizontal row to l: a white, centred label s and then the value s2 in the default
     * colour. f is added to the last size argument of both views, and the value's figure is
     * 0.0011F larger with a slightly smaller height (0.0228F against 0.0239F). For example, f =
     * 0.032F gives 0.032F for the label and 0.0331F for the value.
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
        Saves.setTextViewSize(MA, textView2, 0.2F, 0.0228F, 0.0F, 0.0011F + f);

    }

    /**
     * Draws two columns of seven addText rows. The left column shows finalAttribute 10, 4, 12, 8,
     * 6 and 14 and then fight; the right shows 11, 5, 13, 9, 7 and 15 and then exp. It does not
     * call getAttribute, so the values are whatever the last refresh left, which in loadxia is the
     * petsiwei call just before.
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

        // Only the right column's first row passes 0.032F, the height of the left title, so the
        // two columns of values line up row by row.
        addText(activity, linearLayout8, "法力", "" + petdata.finalAttribute[11], 0.032F);
        addText(activity, linearLayout8, "法攻", "" + petdata.finalAttribute[5], 0);
        addText(activity, linearLayout8, "法防", "" + petdata.finalAttribute[13], 0);
        addText(activity, linearLayout8, "暴抗", "" + petdata.finalAttribute[9], 0);
        addText(activity, linearLayout8, "闪避", "" + petdata.finalAttribute[7], 0);
        addText(activity, linearLayout8, "韧性", "" + petdata.finalAttribute[15], 0);
        addText(activity, linearLayout8, "经验", "" + petdata.exp, 0);
    }

	/**
	 * Adds a framed slot for one active skill. If routine is null no button is made and null is
	 * returned, so callers in loadxia attach their click and touch listeners only when the result
	 * is not null.
	 */
	public static ImageButton addpetskill(MainActivity mainActivity, LinearLayout linearLayout, Drawable drawable ,Routine routine,float left) {
		FrameLayout fl = new FrameLayout(mainActivity);
		linearLayout.addView(fl);
		Saves.setLw(mainActivity,fl,0.12f,0.12f,left,0f);
		ImageButton ib = null;
		FrameLayout fl2 = new FrameLayout(mainActivity);
		// The icon button exists only for a real skill; an empty slot keeps just the outer frame
		// and the overlay.
		if (routine!=null){
			ib = new ImageButton(mainActivity);
			fl.addView(ib);
			Saves.setFraw(mainActivity,ib,0.11f,0.11f,0.005f,0.005f);
			ib.setBackgroundResource(mainActivity.img(routine.image));
		}
		// fl2 is added after the icon, so the frame drawable it carries is drawn on top of the
		// skill image.
		fl.addView(fl2);
		fl2.setBackground(drawable);
		return ib;
	}
	/**
	 * Adds a framed slot for one passive skill. The ImageButton is made even for an empty slot,
	 * because loadxia later takes child 0 of this frame to turn the first empty slot into an add
	 * button. y is the pet index and x the passive slot; both go to beidong.
	 */
	public static void addpetinskill(MainActivity mainActivity, LinearLayout linearLayout, Drawable drawable ,PetinSkill petinSkill,float left,int y,int x) {
		FrameLayout fl = new FrameLayout(mainActivity);
		linearLayout.addView(fl);
		Saves.setLw(mainActivity,fl,0.12f,0.12f,left,0f);
		ImageButton ib = null;
		fl.setBackground(drawable);
		ib = new ImageButton(mainActivity);
		fl.addView(ib);
		// Clearing the background leaves an empty slot showing only the frame, until loadxia or
		// the branch below gives it an image.
		ib.setBackground(null);
		if (petinSkill!=null){
			Saves.setFraw(mainActivity,ib,0.11f,0.11f,0.005f,0.005f);
			ib.setBackgroundResource(mainActivity.img(petinSkill.image));
			ib.setOnTouchListener(new Battle.buttontouch(Fun.self));
			// beidong takes the pet index first and the slot second, the same order as y and x
			// here.
			ib.setOnClickListener(new beidong(y,x));
		}
	}
	/**
	 * Adds a small text button with the given background and returns it, so callers can chain
	 * setOnClickListener in one expression.
	 */
	public static Button addpetButton(MainActivity mainActivity, LinearLayout linearLayout, String s, Drawable drawable ,float left) {
		Button b = new Button(mainActivity);
		linearLayout.addView(b);
		Saves.setLinearLayoutSize(mainActivity,b,0.12f,0.03f,left,0f);
		
		b.setBackground(drawable);
		b.setTypeface(mainActivity.face);
		b.setTextColor(-1);
		b.setText(s);
		
		b.setPadding(0,0,0,0);
		b.setTextSize(12.8f);
		b.setOnTouchListener(new Battle.buttontouch(mainActivity));
		return b;
	}
	
	/**
	 * Clears frameLayout and stacks three badges at different offsets: the realm badge, the
	 * skill-quality badge and the xingge badge. pfds[id].type and jleve pick the Fun.tp entry for
	 * the first badge, getSkillQuality indexes zizi for the second, and pfds[id].xingge indexes
	 * xingge for the third. The activity is always taken from Fun.self.
	 */
	public static void loadzhong(FrameLayout frameLayout,petdata[] pfds,int id,LinearLayout linearLayout2) {
		frameLayout.removeAllViews();
		MainActivity mainActivity=Fun.self;
		
		FrameLayout frameLayout2=new FrameLayout(mainActivity);
		frameLayout.addView(frameLayout2);
		Saves.setFraw(mainActivity,frameLayout2,0.21f,0.05f,0.02f,0.24f);
		frameLayout2.setBackgroundResource(R.drawable.cwjingjie);
		
		TextView tv=new TextView(mainActivity);
		frameLayout2.addView(tv);
		Saves.setFraw(mainActivity,tv,0.15f,0.04f,0.05f,0.008f);
		// If the chosen Fun.tp entry has an image, that image is the whole badge; otherwise the
		// entry's key text is drawn in the entry's colour.
		if(Fun.tp[pfds[id].type][pfds[id].jleve].image!=null){
			tv.setBackgroundResource(Fun.self.img(Fun.tp[pfds[id].type][pfds[id].jleve].image));
		}
		else{
			tv.setTypeface(mainActivity.face);
			tv.setTextSize(13f);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Fun.tp[pfds[id].type][pfds[id].jleve].color);
			tv.setText(Fun.tp[pfds[id].type][pfds[id].jleve].key);
		}
		
		frameLayout2.setOnTouchListener(new Battle.buttontouch(mainActivity));
		// The realm badge opens petjingjie with the right panel (linearLayout2) and the pet index,
		// the same listener the "突破" button in loadright uses.
		frameLayout2.setOnClickListener(new petjingjie(linearLayout2,id));
		
		FrameLayout frameLayout3=new FrameLayout(mainActivity);
		frameLayout.addView(frameLayout3);
		Saves.setFraw(mainActivity,frameLayout3,0.15f,0.05f,0.02f,0.18f);
		Saves.setback(frameLayout3,R.drawable.cwzizhi);
		
		FrameLayout frameLayout4=new FrameLayout(mainActivity);
		frameLayout3.addView(frameLayout4);
		Saves.setFraw(mainActivity,frameLayout4,0.09f,0.04f,0.05f,0.008f);
		// getSkillQuality must return 0 to 5, the range zizi covers.
		frameLayout4.setBackgroundResource(mainActivity.img(zizi[pfds[id].getSkillQuality()]));
		
		FrameLayout frameLayout5=new FrameLayout(mainActivity);
		frameLayout.addView(frameLayout5);
		Saves.setFraw(mainActivity,frameLayout5,0.15f,0.05f,0.02f,0.12f);
		frameLayout5.setBackgroundResource(R.drawable.cwxingge);
		
		FrameLayout frameLayout6=new FrameLayout(mainActivity);
		frameLayout5.addView(frameLayout6);
		Saves.setFraw(mainActivity,frameLayout6,0.09f,0.04f,0.05f,0.008f);
		frameLayout6.setBackgroundResource(mainActivity.img(xingge[pfds[id].xingge]));
		
	}

	/**
	 * Click listener for one card in the left pet list. li is the right panel to rebuild, l2 is
	 * the list whose cards are highlighted, and index is the pet's position in both the list and
	 * the saved array.
	 */
	static class onPetClick implements View.OnClickListener
	{
		int index;
		LinearLayout l2;
		LinearLayout li;
		MainActivity self;

		onPetClick(LinearLayout li, LinearLayout l2, int index, MainActivity self)
		{
			this.index = index;
			this.l2 = l2;
			this.li = li;
			this.self = self;
		}

		@Override
		public void onClick(View p1)
		{
			Drawable wei=self.getDrawable(R.drawable.petwei);
			Drawable xuan=self.getDrawable(R.drawable.petxuan);
			// The array is read again on each click, so the loop bound follows the current saved
			// length, including slots added by the extend dialog.
			petdata[] save=(petdata[])Saves.getSave(null,"pet",petdata[].class);
			for (int i=0;i<save.length;i++)
			{
				// The list holds ten cards and then a spacer at child 10. Capping at 10 keeps the
				// spacer's background unchanged when the saved array is longer than ten.
				if (i<10)
				{
					l2.getChildAt(i).setBackground(wei);
				}
			}
			// The card for index gets the selected drawable after the others are reset, so exactly
			// one card is highlighted before the right panel is rebuilt for that pet.
			l2.getChildAt(index).setBackground(xuan);
			Pet.loadright(self,save,index,li);
		}
	}

	/**
	 * Clears layout and rebuilds the lower right panel in order: the base-value box, the attribute
	 * box, the "技能" title, a row with three active slots and two passive slots, a row with five
	 * more passive slots, and a row of action buttons. petsiwei must run before petAttribute,
	 * because only the former calls getAttribute.
	 */
	public static void loadxia(LinearLayout layout, petdata[] petdatas, int i)
	{
		layout.removeAllViews();
		MainActivity self=Fun.self;
		Drawable siwei=self.getDrawable(R.drawable.cwsiwei);
		LinearLayout siweiBox=new LinearLayout(self);
		layout.addView(siweiBox);
		Saves.setLinearLayoutSize(self,siweiBox,0.634f,0.08f,0.02f,0.004f);
		siweiBox.setBackground(siwei);
		petsiwei(self,petdatas[i],siweiBox);
		LinearLayout attrBox=new LinearLayout(self);
		layout.addView(attrBox);
		Saves.setback(attrBox,R.drawable.cwxiangxi);
		Saves.setLinearLayoutSize(self,attrBox,0.634f,0.2f,0.02f,0.004f);
		petAttribute(self,petdatas[i],attrBox);
		TextView title=new TextView(self);
		layout.addView(title);
		Saves.setTextViewSize(self,title,0.277f,0.032f,0.02f,0.004f);
		title.setTypeface(self.face);
		title.setTextColor(Color.WHITE);
		title.setTextSize(15f);
		title.setText("      技能");
		Saves.setback(title,R.drawable.rolebt);
		LinearLayout skillRow=new LinearLayout(self);
		layout.addView(skillRow);
		Saves.setLw(self,skillRow,0.634f,0.1285f,0.02f,0.004f);
		Drawable inskillFrame=self.getDrawable(R.drawable.jinengk);
		Drawable skillFrame=self.getDrawable(R.drawable.cwzhudong);
		// Active skills 0 to 2 become children 0 to 2 of skillRow. A null skill gives a null
		// button and no listeners; the first slot has no left offset and the next two have
		// 0.0085f.
		ImageButton iw=addpetskill(self,skillRow,skillFrame,petdatas[i].skill[0],0f);
		if (iw!=null)
		{
			iw.setOnClickListener(new jineng(self,i,0));
			iw.setOnTouchListener(new Battle.buttontouch(self));
		}
		ImageButton iw2=addpetskill(self,skillRow,skillFrame,petdatas[i].skill[1],0.0085f);
		if (iw2!=null)
		{
			iw2.setOnClickListener(new jineng(self,i,1));
			iw2.setOnTouchListener(new Battle.buttontouch(self));
		}
		ImageButton iw3=addpetskill(self,skillRow,skillFrame,petdatas[i].skill[2],0.0085f);
		if (iw3!=null)
		{
			iw3.setOnClickListener(new jineng(self,i,2));
			iw3.setOnTouchListener(new Battle.buttontouch(self));
		}
		LinearLayout inskillRow=new LinearLayout(self);
		layout.addView(inskillRow);
		Saves.setLw(self,inskillRow,0.634f,0.1285f,0.02f,0f);
		// Passive slots 0 and 1 are appended to skillRow after the three active slots, so they
		// become its children 3 and 4. Slots 2 to 6 become children 0 to 4 of inskillRow.
		addpetinskill(self,skillRow,inskillFrame,petdatas[i].inskill[0],0.0085f,i,0);
		addpetinskill(self,skillRow,inskillFrame,petdatas[i].inskill[1],0.0085f,i,1);
		addpetinskill(self,inskillRow,inskillFrame,petdatas[i].inskill[2],0f,i,2);
		addpetinskill(self,inskillRow,inskillFrame,petdatas[i].inskill[3],0.0085f,i,3);
		addpetinskill(self,inskillRow,inskillFrame,petdatas[i].inskill[4],0.0085f,i,4);
		addpetinskill(self,inskillRow,inskillFrame,petdatas[i].inskill[5],0.0085f,i,5);
		addpetinskill(self,inskillRow,inskillFrame,petdatas[i].inskill[6],0.0085f,i,6);
		// rows and slots map passive index k to the layout and child that hold it. For example, k
		// = 1 gives skillRow child 4 and k = 2 gives inskillRow child 0.
		LinearLayout[] rows={skillRow,skillRow,inskillRow,inskillRow,inskillRow,inskillRow,inskillRow};
		int[] slots={3,4,0,1,2,3,4};
		// the first empty passive skill slot becomes an "add" button
		for (int k=0;k<7;k++)
		{
			if (petdatas[i].inskill[k]!=null)
			{
				continue;
			}
			// Child 0 of the slot frame is the ImageButton that addpetinskill always creates, so
			// the cast holds for empty slots too.
			ImageButton add=(ImageButton)((FrameLayout)rows[k].getChildAt(slots[k])).getChildAt(0);
			add.setBackgroundResource(R.drawable.jia);
			add.setOnTouchListener(new Battle.buttontouch(Fun.self));
			// min and max are both 52, so the bag dialog opened from this button lists only items
			// of type 52.
			add.setOnClickListener(new petbag(self,52,52,i));
			// The break means only the first empty passive slot becomes an add button; later empty
			// slots stay blank.
			break;
		}
		LinearLayout buttons=new LinearLayout(self);
		layout.addView(buttons);
		Saves.setLinearLayoutSize(self,buttons,0.634f,0.03f,0.02f,0f);
		Drawable other=self.getDrawable(R.drawable.qita);
		Drawable sell=self.getDrawable(R.drawable.chushou);
		// eq 0 gives the "出战" label and any other value gives "召回". Both use chuzhan, which flips
		// eq and the label itself.
		if (petdatas[i].eq==0)
		{
			addpetButton(self,buttons,"出战",other,0f).setOnClickListener(new chuzhan(self,i));
		}
		else
		{
			addpetButton(self,buttons,"召回",other,0f).setOnClickListener(new chuzhan(self,i));
		}
		addpetButton(self,buttons,"资质",other,0.0085f).setOnClickListener(new weishi(self,i));
		addpetButton(self,buttons,"星魂",other,0.0085f).setOnClickListener(new xinghun(i));
		// This bag button lists item types 52 to 53 inclusive, a wider range than the add
		// button's.
		addpetButton(self,buttons,"包裹",other,0.0085f).setOnClickListener(new petbag(self,52,53,i));
		addpetButton(self,buttons,"放生",sell,0.0085f).setOnClickListener(new fangsheng(i));
	}

	/**
	 * Rebuilds the right panel for pet i and adds its children in order: top stage, divider line,
	 * info frame, lower panel. The method ends by writing petdatas with Saves.xie. Callers that
	 * change a pet and then call this method, such as the bag, passive-skill and aptitude
	 * listeners, therefore have their changes saved here. Any exception ends the method through
	 * the empty catch, leaving the views added up to that point.
	 */
	public static void loadright(MainActivity activity, petdata[] petdatas, int i, LinearLayout layout)
	{
		try
		{
			num++;
			Drawable siwei=activity.getDrawable(R.drawable.cwsiwei);
			layout.removeAllViews();
			// Saves.sence is set to a string unique to this call, such as "宠物03" for i = 0 and num
			// = 3, and the same string is passed to both UIThread instances started at the end.
			String sence=Saves.sence="宠物"+i+num;
			Saves.setLinearLayoutSize(activity,layout,0.674f,0.87f,0f,0f);
			layout.setBackgroundResource(R.drawable.youbianbj);
			FrameLayout top=new FrameLayout(activity);
			layout.addView(top);
			Saves.setLw(activity,top,0.674f,0.3f,0f,0f);
			int[] backAnimation=Saves.getAnimation(activity,"chongwuback");
			FrameLayout stage=new FrameLayout(activity);
			top.addView(stage);
			Saves.setFraw(activity,stage,0.674f,0.3f,0f,0f);
			FrameLayout petView=new FrameLayout(activity);
			top.addView(petView);
			// The cast works because addView into a FrameLayout gives petView default
			// FrameLayout.LayoutParams. The pet view is a square 0.15 screen widths wide. Its left
			// margin puts its edge 0.035 screen heights left of the 0.337 mark, half the 0.674
			// panel width. With width 1000 and height 600 that gives a 150-pixel square, a 80 top
			// margin and a 316 left margin.
			FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams)petView.getLayoutParams();
			lp.height=(int)(activity.getwidth()*0.15f);
			lp.width=(int)(activity.getwidth()*0.15f);
			lp.topMargin=(int)(activity.getwidth()*0.08f);
			lp.leftMargin=(int)(activity.getwidth()*0.337f-activity.getheight()*0.035f);
			petView.setLayoutParams(lp);
			// The pet's animation index selects an entry of Fun.ani; its djdz part supplies the
			// frame key and the time passed to the second UIThread.
			Fun.Animation petAnimation=Fun.ani[petdatas[i].animation];
			// The badges go into stage, not top, so the removeAllViews call in loadzhong clears
			// only the badges and leaves the pet view alone. layout is passed so that the realm
			// badge can rebuild this panel.
			loadzhong(stage,petdatas,i,layout);
			FrameLayout line=new FrameLayout(activity);
			layout.addView(line);
			Saves.setFrameLayoutSize(activity,line,0.674f,0.004f,0f,0f);
			line.setBackgroundResource(R.drawable.cwbianxian);
			FrameLayout info=new FrameLayout(activity);
			layout.addView(info);
			LinearLayout infoBox=new LinearLayout(activity);
			info.addView(infoBox);
			Saves.FimgSize(activity,infoBox,0.634f,0.08f,0.02f,0.004f);
			infoBox.setBackground(siwei);
			// The "突破" and "星石" buttons are siblings of infoBox inside the same FrameLayout,
			// placed over the right part of the info box by their offsets.
			TextView tupo=new TextView(activity);
			info.addView(tupo);
			Saves.setFraw(activity,tupo,0.08f,0.06f,0.42f,0f);
			tupo.setBackgroundResource(R.drawable.rolean);
			tupo.setTypeface(activity.face);
			tupo.setGravity(Gravity.CENTER);
			tupo.setTextColor(Color.WHITE);
			tupo.setTextSize(12.8f);
			tupo.setText("突破");
			tupo.setOnTouchListener(new Battle.buttontouch(activity));
			tupo.setOnClickListener(new petjingjie(layout,i));
			TextView xingshi=new TextView(activity);
			info.addView(xingshi);
			Saves.setFraw(activity,xingshi,0.08f,0.06f,0.52f,0f);
			xingshi.setBackgroundResource(R.drawable.rolean);
			xingshi.setTypeface(activity.face);
			xingshi.setGravity(Gravity.CENTER);
			xingshi.setTextColor(Color.WHITE);
			xingshi.setTextSize(12.8f);
			xingshi.setText("星石");
			// lower is created before the "星石" listener because xsonclick needs it. It is added to
			// layout only after the info frame, which keeps it last in the panel.
			LinearLayout lower=new LinearLayout(activity);
			xingshi.setOnTouchListener(new Battle.buttontouch(activity));
			// xsonclick gets stage and lower so it can swap the badge area for gem slots and the
			// lower panel for the gem bag, and later put both back.
			xingshi.setOnClickListener(new xsonclick(petdatas,stage,lower,layout,i));
			petinfo(activity,petdatas[i],infoBox);
			lower.setOrientation(LinearLayout.VERTICAL);
			layout.addView(lower);
			loadxia(lower,petdatas,i);
			// This write stores whatever changes the caller made to petdatas before calling this
			// method.
			Saves.xie(petdatas,"pet");
			// The background animation comes from the "chongwuback" frames with a time argument of
			// 6000; the pet animation below uses the pet's own djdz key and time.
			new UIThread(activity,top,backAnimation,6000,true,sence).start();
			new UIThread(activity,petView,Saves.getAnimation(activity,petAnimation.djdz.key),
					petAnimation.djdz.time,true,sence).start();
		}
		catch (Exception e)
		{}
	}

	/**
	 * Runs only while Saves.load is true, and calls Saves.off first. It rebuilds R.id.beibao as a
	 * horizontal layout with three children in a fixed order: the scroll list (child 0), a divider
	 * (child 1) and the right panel (child 2). chuzhan and other listeners look these up by index.
	 */
	public static void loadleft(MainActivity activity)
	{
		if (Saves.load)
		{
			Saves.off(activity);
			LinearLayout bag=(LinearLayout)activity.findViewById(R.id.beibao);
			bag.setBackground(null);
			LinearLayout right=new LinearLayout(activity);
			right.setOrientation(LinearLayout.VERTICAL);
			Saves.FimgSize(activity,bag,1f,0.87f,0f,0.098f);
			bag.removeAllViews();
			bag.setOrientation(LinearLayout.HORIZONTAL);
			ScrollView scroll=new ScrollView(activity);
			scroll.setVerticalScrollBarEnabled(false);
			bag.addView(scroll);
			Saves.setLinearLayoutSize(activity,scroll,0.32f,0.87f,0f,0f);
			LinearLayout list=new LinearLayout(activity);
			list.setOrientation(LinearLayout.VERTICAL);
			scroll.addView(list);
			Saves.setback(scroll,R.drawable.youbianbj);
			// The saved array's length decides how many of the ten cards are real slots; the
			// remaining cards offer to extend the array.
			petdata[] save=(petdata[])Saves.getSave(null,"pet",petdata[].class);
			Drawable wei=activity.getDrawable(R.drawable.petwei);
			Drawable xuan=activity.getDrawable(R.drawable.petxuan);
			Drawable dai=activity.getDrawable(R.drawable.chongwudai);
			Drawable weichu=activity.getDrawable(R.drawable.weichuzhan);
			Drawable yichu=activity.getDrawable(R.drawable.yichuzhan);
			// Exactly ten cards are drawn, whatever the saved length. For example, with 4 slots,
			// cards 0 to 3 are pet slots and cards 4 to 9 show the extension art.
			for (int i=0;i<10;i++)
			{
				FrameLayout item=new FrameLayout(activity);
				list.addView(item);
				Saves.setLinearLayoutSize(activity,item,0.3f,0.08f,0.01f,0.01f);
				if (i<save.length)
				{
					// Card 0 starts selected because the method opens pet 0 in the right panel at
					// the end.
					if (i==0)
					{
						item.setBackground(xuan);
					}
					else
					{
						item.setBackground(wei);
					}
					// A null slot inside the saved length keeps the card background but gets no
					// content and no click listener.
					if (save[i]!=null)
					{
						FrameLayout head=new FrameLayout(activity);
						item.addView(head);
						Saves.setFra(activity,head,0.06f,0.06f,0f,0.01f);
						// The card's head image is the first frame of the pet's idle animation,
						// built from the djdz key with "1.png" appended.
						head.setBackgroundResource(activity.img(Fun.ani[save[i].animation].djdz.key+"1.png"));
						TextView name=new TextView(activity);
						item.addView(name);
						Saves.FimgSize(activity,name,0.16f,0.02f,0.13f,0.008f);
						name.setTypeface(activity.face);
						name.setTextSize(11.6f);
						name.setTextColor(0xff95544f);
						name.setGravity(Gravity.CENTER);
						name.setText(save[i].name);
						TextView level=new TextView(activity);
						item.addView(level);
						Saves.FimgSize(activity,level,0.16f,0.02f,0.13f,0.03f);
						level.setTypeface(activity.face);
						level.setTextColor(0xff95544f);
						level.setGravity(Gravity.CENTER);
						level.setTextSize(11.6f);
						level.setText(save[i].level+"级");
						// The status text is the fourth child of the card (after head, name and
						// level); chuzhan reads it with getChildAt(3) to update it in place.
						TextView state=new TextView(activity);
						item.addView(state);
						Saves.FimgSize(activity,state,0.16f,0.02f,0.13f,0.052f);
						state.setTypeface(activity.face);
						state.setTextSize(10f);
						state.setGravity(Gravity.CENTER);
						state.setTextColor(Color.WHITE);
						if (save[i].eq==0)
						{
							state.setBackground(weichu);
							state.setText("未出战");
						}
						else
						{
							state.setBackground(yichu);
							state.setText("已出战");
						}
						item.setOnTouchListener(new Skill.buttontouch(activity));
						// The list is passed as l2 and right as li, so a click both highlights
						// this card and rebuilds right for pet i.
						item.setOnClickListener(new onPetClick(right,list,i,activity));
					}
				}
				else
				{
					// an unlocked slot: clicking it offers to extend the pet bag by one
					item.setBackground(dai);
					item.setOnTouchListener(new Skill.buttontouch(activity));
					item.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v)
							{
								// okButton is read only after onCreate() has run on the dialog;
								// the other confirm dialogs in this class follow the same order.
								final djingao dj=new djingao(Fun.self,"点击确认扩展");
								dj.onCreate();
								dj.okButton.setOnClickListener(new View.OnClickListener(){

										@Override
										public void onClick(View v2)
										{
											dj.pop.dismiss();
											// The array is read again at confirm time, not taken
											// from the save captured when the list was built.
											petdata[] old=(petdata[])Saves.getSave(null,"pet",petdata[].class);
											petdata[] grown=new petdata[old.length+1];
											// Copying stops at the first null, so only the leading
											// run of pets is kept, and the new array is one slot
											// longer. For example, [A, B, null, null] becomes [A,
											// B, null, null, null].
											for (int k=0;k<old.length&&old[k]!=null;k++)
											{
												grown[k]=old[k];
											}
											Saves.xie(grown,"pet");
											// Rebuilding the whole left panel turns the new slot
											// into an empty pet card and moves the extension art
											// down one card.
											Pet.loadleft(Fun.self);
										}
									});
							}
						});
				}
			}
			// A spacer is added after the ten cards, as child 10 of the list; onPetClick stops
			// before it.
			FrameLayout spacer=new FrameLayout(activity);
			list.addView(spacer);
			Saves.setFrameLayoutSize(activity,spacer,0.1f,0.1f,0f,0f);
			FrameLayout divider=new FrameLayout(activity);
			bag.addView(divider);
			Saves.setFrameLayoutSize(activity,divider,0.006f,0.88f,0f,0f);
			Saves.setback(divider,R.drawable.zhongshu);
			// right is added after the divider, making it child 2 of bag, the index other
			// listeners use to find the right panel.
			bag.addView(right);
			// Pet 0 is shown first, matching the card highlighted in the loop.
			loadright(activity,save,0,right);
		}
	}

	/**
	 * Click handler for the star-stone button. It shows pet index1's gem slots on the stage frame
	 * fs.
	 *
	 * Listener for the panel-switch button. Its fields hold the state shared with the nested
	 * onGemClick handler and loadxx, which read activity, gem, role, pd and index1 directly.
	 */
	private static class xsonclick implements View.OnClickListener
	{
		/**
		 * Taken from Fun.self when the listener is built, not from the view that was clicked.
		 */
		MainActivity activity;
		FrameLayout fs;
		LinearLayout lt, l2;
		int index1;
		/**
		 * Gem definitions loaded with Saves.getObj and indexed by Gemdata.id for the image, key
		 * and stat values; loadxingshi reloads them on each call.
		 */
		Gem[] gem;
		/**
		 * Set only in onClick; loadxx and onGemClick read role.gembag, so they work only after
		 * onClick has run.
		 */
		roledata role;
		/**
		 * The pet array; replaced by a fresh read in onClick, in the listener that swaps back, and
		 * in the equip and upgrade handlers.
		 */
		petdata[] pd;

		xsonclick(petdata[] pd, FrameLayout fs, LinearLayout lt, LinearLayout l2, int index1)
		{
			activity = Fun.self;
			this.fs = fs;
			this.lt = lt;
			this.pd = pd;
			this.l2 = l2;
			this.index1 = index1;
			gem=(Gem[])Saves.getObj(activity,"gem",Gem[].class);
		}

		/**
		 * Clears the stage frame l5 and draws two 3-column grids of nine gem slots. The counter i
		 * is declared outside the loops, so the second loop continues from 9 and the grids cover
		 * slots 0 to 8 and 9 to 17. Slots at or beyond pet.gem.length get the lock art and a
		 * toast; filled slots show level text, a quality frame, an icon and an onGemClick in pet
		 * mode; empty open slots stay blank.
		 */
		private void loadxingshi(FrameLayout l5)
		{
			gem=(Gem[])Saves.getObj(activity,"gem",Gem[].class);
			final petdata pet=pd[index1];
			l5.removeAllViews();
			final Drawable back=activity.getDrawable(R.drawable.xingshiback);
			Drawable lock=activity.getDrawable(R.drawable.beisuozhu);
			final GridLayout xing=new GridLayout(activity);
			xing.setColumnCount(3);
			l5.addView(xing);
			Saves.setFraw(activity,xing,0.24f,0.24f,0.015f,0.03f);
			// Unlock level shown for each slot index, 18 entries for slots 0 to 17. Slot 5, for
			// instance, shows "30级后开启".
			int[] jc={0,0,0,10,20,30,40,50,60,70,80,90,100,110,120,130,140,150};
			int i=0;
			for (;i<9;i++)
			{
				// lv is copied into a final local because the anonymous listener below needs a
				// final value for its message.
				final int lv=i;
				FrameLayout g=new FrameLayout(activity);
				xing.addView(g);
				Saves.setwgw(activity,g,0.07f,0.07f,0.01f,0.01f);
				FrameLayout g2=new FrameLayout(activity);
				g.addView(g2);
				Saves.setFraw(activity,g2,0.066f,0.066f,0.002f,0.002f);
				g.setBackground(back);

				// This local FrameLayout hides the gem field for the rest of the loop body, which
				// is why the definitions array is reached as this.gem.
				FrameLayout gem=new FrameLayout(activity);
				g.addView(gem);
				Saves.setFraw(activity,gem,0.05f,0.05f,0.01f,0.01f);

				TextView text=new TextView(activity);
				g.addView(text);
				Saves.setFraw(activity,text,0.07f,0.025f,0.004f,0.004f);
				text.setTextSize(8);
				text.setTypeface(activity.qiang);
				text.setTextColor(0xff621c2b);
				if (i>=pet.gem.length)
				{
					g.setBackground(lock);
					final String str=jc[lv]+"级后开启";
					gem.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View p1)
							{
								new toast(activity, str, R.drawable.toast).start();
							}
						});
				}
				else if (pet.gem[i] != null)
				{
					// Gem levels are stored from 0 and shown from 1, so level 0 displays as "Lv1".
					text.setText("Lv" + (pet.gem[i].level + 1));
					// The quality frame changes every two levels: levels 0 and 1 use itp[0], 2 and
					// 3 use itp[1], and the maximum level 11 uses itp[5].
					g2.setBackground(activity.itp[pet.gem[i].level / 2]);
					gem.setBackgroundResource(activity.img(this.gem[pet.gem[i].id].image));
					gem.setOnTouchListener(new onTouchMove());
					gem.setOnClickListener(new onGemClick(i, false));
				}	
			}
			final GridLayout xing2=new GridLayout(activity);
			xing2.setColumnCount(3);
			l5.addView(xing2);
			Saves.setFraw(activity,xing2,0.24f,0.24f,0.42f,0.03f);
			// Same slot building as the first grid, for slots 9 to 17 in the second grid, which is
			// placed 0.42f further along.
			for (;i<18;i++)
			{
				final int lv=i;
				FrameLayout g=new FrameLayout(activity);
				xing2.addView(g);
				Saves.setwgw(activity,g,0.07f,0.07f,0.01f,0.01f);
				FrameLayout g2=new FrameLayout(activity);
				g.addView(g2);
				Saves.setFraw(activity,g2,0.066f,0.066f,0.002f,0.002f);
				g.setBackground(back);

				FrameLayout gem=new FrameLayout(activity);
				g.addView(gem);
				Saves.setFraw(activity,gem,0.05f,0.05f,0.01f,0.01f);

				TextView text=new TextView(activity);
				g.addView(text);
				Saves.setFraw(activity,text,0.07f,0.025f,0.004f,0.004f);
				text.setTextSize(8);
				text.setTypeface(activity.qiang);
				text.setTextColor(0xff621c2b);
				if (i>=pet.gem.length)
				{
					g.setBackground(lock);
					final String str=jc[lv]+"级后开启";
					gem.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View p1)
							{
								new toast(activity, str, R.drawable.toast).start();
							}
						});
				}
				else if (pet.gem[i] != null)
				{
					text.setText("Lv" + (pet.gem[i].level + 1));
					g2.setBackground(activity.itp[pet.gem[i].level / 2]);
					gem.setBackgroundResource(activity.img(this.gem[pet.gem[i].id].image));
					gem.setOnTouchListener(new onTouchMove());
					gem.setOnClickListener(new onGemClick(i, false));
				}	
			}
		}

	/**
	 * Loads role and pets, draws the pet's gem slots on the stage and the gem bag in the lower
	 * panel, then relabels the button "属性". It also replaces its own listener: the next click
	 * rebuilds the badges and the lower panel with loadzhong and loadxia, sets the label back to
	 * "星石" and installs a new xsonclick, so the button alternates between the two views.
	 */
	@Override
public void onClick(View view)
{
    // role must be read before loadxx, which indexes role.gembag.
    role = (roledata) Saves.getSave(null, "role", roledata.class);
    pd = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
    loadxingshi(fs);
    loadxx(lt);
    TextView tv = (TextView) view;
    tv.setText("属性");
    view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // The pets are read again so that gems equipped or upgraded while the gem view was
                // open appear in the rebuilt panels.
                pd = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
                Pet.loadzhong(fs, pd, index1, l2);
                Pet.loadxia(lt, pd, index1);
                ((TextView)v).setText("星石");
                v.setOnClickListener(new xsonclick(pd, fs, lt, l2, index1));
            }
        });
}

/**
 * Opens the detail dialog for one gem. When bool is true, index is a position in role.gembag; when
 * false, it is a slot in pd[index1].gem. dialog is kept in a field so the inner handlers can close
 * it after a change.
 */
private class onGemClick implements View.OnClickListener
{
    int index;
    boolean bool;
    Dialog dialog;

    onGemClick(int i, boolean b)
    {
        index = i;
        bool = b;
    }

    /**
     * Clears layout and lists "星石属性:" followed by one line for each stat of the gem definition
     * that is above zero. Each value is multiplied by Gem.data[data.level] and cut to an int. For
     * example, a wugong of 12 with a factor of 2.5 shows "物攻: 30". The last six stats get a "%"
     * suffix.
     */
    private void getGemText(roledata.Gemdata data, LinearLayout layout)
    {
        layout.removeAllViews();
        TextView tv = new TextView(activity);
        layout.addView(tv);
        tv.setTypeface(activity.face);
        tv.setTextColor(-6990769);
        tv.setTextSize(12.0f);
        tv.setText("星石属性:");
        Gem.Data val = gem[data.id].value;
        if (val.wugong > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("物攻: " + (int)(val.wugong * Gem.data[data.level]));
        }
        if (val.fagong > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("法攻: " + (int)(val.fagong * Gem.data[data.level]));
        }
        if (val.mingzhong > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("命中: " + (int)(val.mingzhong * Gem.data[data.level]));
        }
        if (val.shanbi > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("闪避: " + (int)(val.shanbi * Gem.data[data.level]));
        }
        if (val.baoji > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("暴击: " + (int)(val.baoji * Gem.data[data.level]));
        }
        if (val.baokang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("暴抗: " + (int)(val.baokang * Gem.data[data.level]));
        }
        if (val.MaxHp > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("生命上限: " + (int)(val.MaxHp * Gem.data[data.level]));
        }
        if (val.MaxMp > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("法力上限: " + (int)(val.MaxMp * Gem.data[data.level]));
        }
        if (val.wufang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("物防: " + (int)(val.wufang * Gem.data[data.level]));
        }
        if (val.fafang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("法防: " + (int)(val.fafang * Gem.data[data.level]));
        }
        if (val.chuantou > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("穿透: " + (int)(val.chuantou * Gem.data[data.level]));
        }
        if (val.renxing > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("韧性: " + (int)(val.renxing * Gem.data[data.level]));
        }
        if (val.baoshang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("暴伤: " + (int)(val.baoshang * Gem.data[data.level]) + "%");
        }
        if (val.baojian > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("暴减: " + (int)(val.baojian * Gem.data[data.level]) + "%");
        }
        if (val.wukang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("物理抗性: " + (int)(val.wukang * Gem.data[data.level]) + "%");
        }
        if (val.fakang > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("法术抗性: " + (int)(val.fakang * Gem.data[data.level]) + "%");
        }
        if (val.qixiao > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("异常命中: " + (int)(val.qixiao * Gem.data[data.level]) + "%");
        }
        if (val.shixiao > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("异常抵抗: " + (int)(val.shixiao * Gem.data[data.level]) + "%");
        }
        if (val.speed > 0)
        {
            TextView t = new TextView(activity);
            layout.addView(t);
            t.setTypeface(activity.face);
            t.setTextColor(-10347477);
            t.setTextSize(12.0f);
            t.setText("速度: " + (int)(val.speed * Gem.data[data.level]));
        }
    }

    @Override
public void onClick(View view)
{
    // gd points at the live object inside role or pd, so the clamp below and the display use that
    // same entry.
    roledata.Gemdata gd;
    if (bool)
        gd = role.gembag[index];
    else
        gd = pd[index1].gem[index];
    // A negative level is raised to 0 so that level / 2 for itp and Saves.Color, and the Gem.data
    // lookup in getGemText, get a non-negative index.
    if (gd.level < 0) gd.level = 0;
    // show() runs before the content is set, so the window size can only be applied to the live
    // window, which happens at the end of this method.
    dialog = new AlertDialog.Builder(activity).show();
    FrameLayout frm = new FrameLayout(activity);
    dialog.setContentView(frm);
    frm.setBackgroundResource(R.drawable.jinengshu);
    FrameLayout rw = new FrameLayout(activity);
    frm.addView(rw);
    Saves.setFraw(activity, rw, 0.1f, 0.1f, 0.02f, 0.02f);
    rw.setBackground(activity.itp[gd.level / 2]);
    FrameLayout m = new FrameLayout(activity);
    rw.addView(m);
    m.setBackground(activity.itm);
    FrameLayout mj = new FrameLayout(activity);
    rw.addView(mj);
    Saves.setFraw(activity, mj, 0.06f, 0.06f, 0.02f, 0.02f);
    mj.setBackgroundResource(activity.img(gem[gd.id].image));
    LinearLayout ms = new LinearLayout(activity);
    ms.setOrientation(LinearLayout.VERTICAL);
    frm.addView(ms);
    Saves.setFraw(activity, ms, 0.3f, 0.12f, 0.14f, 0.02f);
    TextView msmz = new TextView(activity);
    ms.addView(msmz);
    msmz.setTypeface(activity.face);
    // The name's colour changes every two levels, through the same level / 2 index as the quality
    // frame.
    msmz.setTextColor(Saves.Color[gd.level / 2]);
    msmz.setText(gem[gd.id].key + "Lv" + (gd.level + 1));
    TextView msdj = new TextView(activity);
    ms.addView(msdj);
    msdj.setTypeface(activity.face);
    msdj.setTextColor(-1);
    msdj.setTextSize(12.8f);
    msdj.setText("星石等级: Lv" + (gd.level + 1));
    LinearLayout sx = new LinearLayout(activity);
    sx.setOrientation(LinearLayout.VERTICAL);
    frm.addView(sx);
    Saves.setFraw(activity, sx, 0.56f, 0.4f, 0.02f, 0.2f);
    getGemText(gd, sx);
    
    TextView shengji = new TextView(activity);
    frm.addView(shengji);
    Saves.setFraw(activity, shengji, 0.12f, 0.055f, 0.02f, 0.435f);
    shengji.setBackgroundResource(R.drawable.qita);
    shengji.setTypeface(activity.face);
    shengji.setGravity(17);
    shengji.setTextColor(-1);
    shengji.setTextSize(12.8f);
    // Both branches set the same label; only the confirm handler below differs between bag and pet
    // mode.
    if (bool)
        shengji.setText("升级");
    else
        shengji.setText("升级");
    
    // 升级按钮监听器（包裹和宠物栏共用）
    roledata.Gemdata gm = gd;
    shengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Level 11 (shown as Lv12) is the highest; at that level only the "已满级" toast
                // appears.
                if (gm.level < 11)
                {
                    // The message names the target at display level gm.level + 2 in colour
                    // HtmlColor[(gm.level + 1) / 2] and the cost at display level gm.level + 1.
                    // For example, internal level 3 reads as upgrading to "lv5" by spending "lv4"
                    // gems.
                    djingao dj = new djingao(activity,
                                             "升级至" + Saves.GetColor(gem[gm.id].key + "lv" + (gm.level + 2), Saves.HtmlColor[(gm.level + 1) / 2]) + "需要消耗" + Saves.GetColor(gem[gm.id].key + "lv" + (gm.level + 1), Saves.HtmlColor[gm.level / 2]) + "*3,是否继续?");
                    dj.onCreate();
                    dj.okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View button)
                            {
                                if (bool)
                                {
                                    // 从包裹升级
                                    role = (roledata) Saves.getSave(null, "role", roledata.class);
                                    roledata.Gemdata g = role.gembag[index];
                                    // At least three gems with the same id and level must be held
                                    // in role before anything changes.
                                    if (role.getGemNumber(g.id, g.level) >= 3)
                                    {
                                        // The new gem is added with g.level + 2 passed to addGem,
                                        // and then three gems at g.level are spent. The role is
                                        // saved, the bag redrawn, and both the confirm dialog and
                                        // the detail dialog closed.
                                        role.addGem(g.id, g.level + 2, 1);
                                        role.getGemCost(g.id, g.level, 3);
                                        Saves.xie(role, "role");
                                        loadxx(lt);
                                        dj.pop.dismiss();
                                        dialog.dismiss();
                                    }
                                    else
                                    {
                                        new toast(activity, "物品不足", R.drawable.toast).start();
                                    }
                                }
                                else
                                {
                                    // 从宠物栏升级
                                    pd = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
                                    // role is read again as well, because the cost in this branch
                                    // comes from the bag while the level change is on the pet.
                                    role = (roledata) Saves.getSave(null, "role", roledata.class);
                                    roledata.Gemdata g = pd[index1].gem[index];
                                    if (role.getGemNumber(g.id, g.level) >= 2)  // 升级消耗2个
                                    {
                                        g.level += 1;  // 升级+1
                                        role.getGemCost(g.id, g.level - 1, 2);  // 消耗原等级的宝石2个
                                        Saves.xie(role, "role");
                                        Saves.xie(pd, "pet");
                                        // Both panels are redrawn: the slot's level text changes
                                        // and so do the bag counts.
                                        loadxingshi(fs);
                                        loadxx(lt);
                                        dj.pop.dismiss();
                                        dialog.dismiss();
                                    }
                                    else
                                    {
                                        new toast(activity, "物品不足", R.drawable.toast).start();
                                    }
                                }
                            }
                        });
                }
                else
                {
                    new toast(activity, "已满级", R.drawable.toast).start();
                }
            }
        });
    
    shengji.setOnTouchListener(new Battle.buttontouch(activity));

    TextView zhuangbei = new TextView(activity);
    frm.addView(zhuangbei);
    Saves.setFraw(activity, zhuangbei, 0.12f, 0.055f, 0.46f, 0.435f);
    zhuangbei.setBackgroundResource(R.drawable.qita);
    zhuangbei.setTypeface(activity.face);
    zhuangbei.setGravity(17);
    zhuangbei.setTextColor(-1);
    zhuangbei.setTextSize(12.8f);
    // A gem from the bag can be equipped into pet index1 with eqGem; a gem on the pet can be taken
    // off with xiexiaGem. Each path closes the dialog, reads role and pets again, changes the pet,
    // saves the pets and redraws both panels.
    if (bool) {
        zhuangbei.setText("装备");
        zhuangbei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                role = (roledata) Saves.getSave(null, "role", roledata.class);
                pd = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
                pd[index1].eqGem(index, role);
                Saves.xie(pd, "pet");
                loadxingshi(fs);
                loadxx(lt);
            }
        });
    } else {
        zhuangbei.setText("卸下");
        zhuangbei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                role = (roledata) Saves.getSave(null, "role", roledata.class);
                pd = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
                pd[index1].xiexiaGem(index, role);
                Saves.xie(pd, "pet");
                loadxingshi(fs);
                loadxx(lt);
            }
        });
        zhuangbei.setOnTouchListener(new Battle.buttontouch(activity));
    }
	// The window size is set after the content: 0.6 and 0.5 of the screen width, both taken from
	// width.
	WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	lp.width = (int) (activity.getwidth() * 0.6f);
	lp.height = (int) (activity.getwidth() * 0.5f);
	dialog.getWindow().setAttributes(lp);
	}
    }
    

/**
 * Clears the lower panel and draws the gem bag: a title, then a scroll view with an 8-column grid
 * of 336 slots, which is 42 rows. It reads role.gembag[0] to [335], so role must already be loaded
 * by onClick and gembag must have at least 336 entries. Filled slots show level, count, quality
 * frame and icon, and open onGemClick in bag mode.
 */
private void loadxx(LinearLayout gemBagLayout)
{
    gemBagLayout.removeAllViews();
    FrameLayout gemTitle = new FrameLayout(activity);
    gemBagLayout.addView(gemTitle);
    Saves.setLinearLayoutSize(activity, gemTitle, 0.24f, 0.03f, 0.02f, 0.01f);
    gemTitle.setBackgroundResource(R.drawable.rolebt);
    TextView gemTitleText = new TextView(activity);
    gemTitle.addView(gemTitleText);
    Saves.FimgSize(activity, gemTitleText, 0.2f, 0.03f, 0.02f, 0);
    gemTitleText.setTypeface(activity.face);
    gemTitleText.setTextColor(-1);
    gemTitleText.setText("星石容器");

    ScrollView gemScroll = new ScrollView(activity);
    gemBagLayout.addView(gemScroll);
    Saves.setLw(activity, gemScroll, 0.64f, 0.88f, 0.02f, 0.006f);

    GridLayout grid = new GridLayout(activity);
    grid.setColumnCount(8);
    gemScroll.addView(grid);

    Drawable backDrawable = activity.getDrawable(R.drawable.xingshiback);
    int maxSlotCount = 336;
    for (int i = 0; i < maxSlotCount; i++)
    {
        FrameLayout slot = new FrameLayout(activity);
        grid.addView(slot);
        Saves.setwgw(activity, slot, 0.07f, 0.07f, 0.01f, 0.01f);
        slot.setBackground(backDrawable);

        FrameLayout frameBackground = new FrameLayout(activity);
        slot.addView(frameBackground);
        Saves.setFraw(activity, frameBackground, 0.066f, 0.066f, 0.002f, 0.002f);

        FrameLayout icon = new FrameLayout(activity);
        slot.addView(icon);
        Saves.setFraw(activity, icon, 0.05f, 0.05f, 0.008f, 0.008f);

        TextView levelText = new TextView(activity);
        slot.addView(levelText);
        Saves.setFraw(activity, levelText, 0.07f, 0.025f, 0.004f, 0.004f);
        levelText.setTypeface(activity.qiang);
        levelText.setTextColor(-10347477);
        levelText.setTextSize(8);

        TextView countText = new TextView(activity);
        slot.addView(countText);
        Saves.setFraw(activity, countText, 0.048f, 0.025f, 0.02f, 0.045f);
        countText.setTypeface(activity.face);
        countText.setTextColor(-10347477);
        countText.setTextSize(7);
        countText.setGravity(Gravity.RIGHT);

        // An empty bag entry keeps only the slot background, with no text and no listener.
        if (role.gembag[i] != null) {
            levelText.setText("Lv" + (role.gembag[i].level + 1));
            countText.setText("" + role.gembag[i].number);
            frameBackground.setBackground(activity.itp[role.gembag[i].level / 2]);
            icon.setBackgroundResource(activity.img(gem[role.gembag[i].id].image));
            icon.setOnTouchListener(new onTouchMove());
            icon.setOnClickListener(new onGemClick(i, true));
        }
    }
}
	}

	/**
	 * Listener for the "放生" button: after a confirm dialog it removes pet index from the saved
	 * array and shifts the later pets up. A pet whose eq is not 0 is refused with a toast.
	 */
	static class fangsheng implements View.OnClickListener {

		private int index;

		fangsheng(int i) {

			index = i;
		}

		@Override
		public void onClick(View p1) {

			// pt is read when the button is clicked and captured by the confirm handler, which
			// changes and saves this same array instead of reading it again.
			final petdata[] pt=(petdata[])Saves.getSave(null,"pet",petdata[].class);
					final djingao dj=new djingao(Fun.self,"确认放生"+pt[index].name+"吗?");
			dj.onCreate();
			dj.okButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View p1) {
						
						dj.pop.dismiss();
						// The eq check is made on the captured array at confirm time.
						if(pt[index].eq==0){
						pt[index]=null;
						// shift the remaining pets up one slot
						for(int i=index;i<pt.length;i++){
							// Each later pet moves up one slot and the last slot is cleared. With
							// length 5 and index 1, slots 2 to 4 move to 1 to 3 and slot 4 becomes
							// null.
							if(i<pt.length-1)pt[i]=pt[i+1];
							else pt[i]=null;
						}
						Saves.xie(pt,"pet");
						new toast(Fun.self,"放生成功",R.drawable.toast).start();
							// The left panel is rebuilt from scratch so the list cards and the
							// right panel show the shorter array.
							loadleft(Fun.self);}else{
								new toast(Fun.self,"无法放生出战中的宠物",R.drawable.toast).start();
							}
					}
				});
		}

	}
	/**
	 * Detail dialog for one passive skill, with upgrade and forget actions. The constructor's
	 * first argument goes into the field index (the pet) and its second into index1 (the slot), so
	 * index1 here means the slot, not the pet.
	 */
	static class beidong implements View.OnClickListener {

		int index;
		int index1;
		Dialog dialog;

		beidong(int index1, int index2) {

			index = index1;
			this.index1 = index2;
		}

		@Override
		public void onClick(View p1) {
			try{
			// Clicks within 800 ms of Saves.time are ignored; this handler reads Saves.time but
			// does not update it.
			if (Saves.time + 800 < System.currentTimeMillis()) {
				// Item cost to upgrade from each level: level 0 needs 5, level 1 needs 20, up to
				// 999 at level 4. Upgrades are allowed only below level 4.
				int[] num={5,20,50,200,999};
				final SaveItem[] saves = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
				final Item[] itemdata = (Item[])Saves.getObj(Fun.self, "item", Item[].class);
				final PetInskillJson[] skills =(PetInskillJson[]) Saves.getObj(Fun.self, "petinskill", PetInskillJson[].class);
				String[] lew={"I","II","III","IV","V"};
				petdata[] pet=(petdata[])Saves.getSave(null,"pet",petdata[].class);
				final petdata pets=pet[index];
				// The slot is rebuilt from its PetInskillJson template at its stored level, so the
				// dialog shows the current template data; the rebuilt object is saved with the pet
				// array at the end of this handler.
				pets.inskill[index1]=skills[pets.inskill[index1].id].onCreate(pets.inskill[index1].level);
				
				dialog = new AlertDialog.Builder(Fun.self).show();
				FrameLayout panel=new FrameLayout(Fun.self);
				Saves.setback(panel,R.drawable.beidongjiemian);
				FrameLayout item=new FrameLayout(Fun.self);
				panel.addView(item);
				
				Saves.setFraw(Fun.self,item,0.15f,0.15f,0.02f,0.115f);
				item.setBackgroundResource(Fun.self.img(pets.inskill[index1].image));
				FrameLayout text=new FrameLayout(Fun.self);
				item.addView(text);
				text.setBackgroundResource(R.drawable.item);
				final TextView petname=new TextView(Fun.self);
				panel.addView(petname);
				petname.setTypeface(Fun.self.face);
				petname.setTextSize(18);
				petname.setTextColor(0xff621c2b);
				petname.setText(skills[pets.inskill[index1].id].key);
				TextView goods=new TextView(Fun.self);
				panel.addView(goods);
				goods.setTypeface(Fun.self.face);
				goods.setTextColor(0xff621c2b);
				goods.setTextSize(12);
				// Shows held count over needed count, for example "12/20" at level 1.
				goods.setText(Fun.getItemNum(saves,pets.inskill[index1].use)+"/"+num[pets.inskill[index1].level]);
				Saves.setFraw(Fun.self,petname,0.2f,0.05f,0.19f,0.108f);
				Saves.setFraw(Fun.self,goods,0.2f,0.05f,0.50f,0.108f);
				TextView level=new TextView(Fun.self);
				panel.addView(level);
				level.setTextSize(15);
				level.setTextColor(0xffffffff);
				level.setTypeface(Fun.self.face);
				// Roman numeral for levels 0 to 4.
				level.setText(lew[pets.inskill[index1].level]);
				Saves.setFraw(Fun.self,level,0.2f,0.05f,0.296f,0.108f);
				FrameLayout pic=new FrameLayout(Fun.self);
				panel.addView(pic);
				Saves.setFraw(Fun.self,pic,0.06f,0.06f,0.62f,0.108f);
				TextView info=new TextView(Fun.self);
				panel.addView(info);
				info.setTypeface(Fun.self.face);
				info.setTextSize(16);
				info.setTextColor(0xff621c2b);
				Saves.setFraw(Fun.self,info,0.4f,0.1f,0.19f,0.166f);
				info.setText(pets.inskill[index1].getInfo());
				Button shengji=new Button(Fun.self);
				panel.addView(shengji);
				Saves.setFraw(Fun.self,shengji,0.12f,0.054f,0.570f,0.160f);
				shengji.setPadding(0,0,0,0);
				shengji.setTypeface(Fun.self.face);
				shengji.setTextColor(0xffffffff);
				shengji.setText("升级");
				shengji.setBackgroundResource(R.drawable.qita);
				shengji.setOnTouchListener(new Battle.buttontouch(Fun.self));
				shengji.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// Level 4 (V) is the highest, so the confirm dialog is shown only
							// below it.
							if(pets.inskill[index1].level<4){
							final int[]needs={5,20,50,200,999};	
							final int t=pets.inskill[index1].use;
							int cos=0;
							// quality is compared with null, so it is a boxed Integer; when it is
							// absent the colour index falls back to 0.
							if(itemdata[t].quality!=null)
								cos=itemdata[t].quality;
							final djingao dj=new djingao(Fun.self,"继续升级需要消耗"+Saves.GetColor(itemdata[t].key,Saves.HtmlColor[cos])+"*"+needs[pets.inskill[index1].level]+",是否继续?");
							dj.onCreate();
							dj.okButton.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View p1) {
									
									dj.pop.dismiss();
									// Items and pets are read again at confirm time, so the count
									// check uses current data, not the arrays captured when the
									// dialog opened.
									SaveItem[] item=(SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
									final petdata[] petsave =(petdata[])Saves.getSave(null,"pet",petdata[].class);
									int[] num={5,20,50,200,999};
									int j=Fun.getItemNum(item,petsave[index].inskill[index1].use);
								if(j>=num[petsave[index].inskill[index1].level]){
									dialog.dismiss();
									Fun.CostItem(item,petsave[index].inskill[index1].use,num[petsave[index].inskill[index1].level],null);
									PetinSkill skill=petsave[index].inskill[index1];
									final PetInskillJson[] skills =(PetInskillJson[]) Saves.getObj(Fun.self, "petinskill", PetInskillJson[].class);
									// The upgraded skill is a new object from the template at
									// level + 1, replacing the old one.
									petsave[index].inskill[index1]=skills[skill.id].onCreate(skill.level+1);
									final	LinearLayout petdetail = (LinearLayout) Fun.self.findViewById(R.id.beibao);
									// Child 2 of R.id.beibao is the right panel that loadleft
									// creates.
									LinearLayout pe=(LinearLayout)petdetail.getChildAt(2);
									petsave[index].getAttribute();
									// loadright writes petsave, which saves the upgraded skill.
									loadright(Fun.self,petsave,index, pe);
									new toast(Fun.self,"升级成功",R.drawable.toast).start();
								}else{
									
									new toast(Fun.self,"物品数量不足",R.drawable.toast).start();
								}
									}

								
							});
							}else{
								new toast(Fun.self,"已升到满级",R.drawable.toast).start();
							}
							}
						});
					Button chushou=new Button(Fun.self);
				panel.addView(chushou);
				Saves.setFraw(Fun.self,chushou,0.12f,0.054f,0.570f,0.220f);
				chushou.setPadding(0,0,0,0);
				chushou.setTypeface(Fun.self.face);
				chushou.setTextColor(0xffffffff);
				chushou.setText("遗忘");
				chushou.setBackgroundResource(R.drawable.chushou);
				chushou.setOnTouchListener(new Battle.buttontouch(Fun.self));
				chushou.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View p1) {
							
							final djingao dj=new djingao(Fun.self,"确定要遗忘这个技能吗?");
							dj.onCreate();
							dj.okButton.setOnClickListener(new View.OnClickListener(){

									@Override
									public void onClick(View p1) {

										dj.pop.dismiss();
										dialog.dismiss();
										int t=index1;
										final petdata[] petsave =(petdata[])Saves.getSave(null,"pet",petdata[].class);
										// shift the following skills up one slot
										while(t<7-1){
											petsave[index].inskill[t]=petsave[index].inskill[t+1];
											t++;}
										// After the shift the last of the seven slots is cleared.
										// For example, forgetting slot 2 moves slots 3 to 6 into 2
										// to 5 and leaves slot 6 null.
										petsave[index].inskill[6]=null;
										final	LinearLayout petdetail = (LinearLayout) Fun.self.findViewById(R.id.beibao);
										LinearLayout pe=(LinearLayout)petdetail.getChildAt(2);
										petsave[index].getAttribute();
										// The change is saved through the Saves.xie call at the
										// end of loadright.
										loadright(Fun.self, petsave, index, pe);
										new toast(Fun.self,"遗忘成功",R.drawable.toast).start();
										
									}
								});
							
						}
					});

					
						
				// The dialog content is set only after every view is built; the item icon in pic
				// is filled in just after that.
				dialog.setContentView(panel);
			
					pic.setBackgroundResource(Fun.self.img(itemdata[pets.inskill[index1].use].image));
				WindowManager.LayoutParams params =
					dialog.getWindow().getAttributes();
				params.width = (int)(Fun.self.getwidth() * 0.7f);
				params.height = (int)(Fun.self.getwidth() * 0.3f);

				dialog.getWindow().setAttributes(params);
				// Saves the pet array with the slot rebuilt at the top of this handler.
				Saves.xie(pet,"pet");
			}}catch(Exception e){
			}
		}
	}

	/**
	 * Listener for the "资质" button: opens a dialog with four aptitude bars and two reset items,
	 * ids 1010 and 1011, each of which resets pet index's aptitudes once confirmed and paid for.
	 */
	static class weishi implements OnClickListener {
		MainActivity self;
		Item[] item;
		SaveItem[] sitem;
		int index;
		weishi(MainActivity self, int index) {
			this.self = self;
			this.index = index;
			// Item definitions are loaded once when the listener is built and are indexed by item
			// id, for example item[1010].
			item = (Item[]) Saves.getObj(self, "item", Item[].class);
		}

		/**
		 * Rebuilds the dialog content l1. When pet is null the array is read from the save. The
		 * held counts are read fresh on every call, so they change after each use.
		 */
		private void setUI(LinearLayout l1, petdata[] pet) {
			sitem = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
			l1.removeAllViews();

			if (pet == null) {
				pet = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
			}
			Drawable drawable = self.getDrawable(R.drawable.zizikuang);
			
			TextView title=new TextView(self);
			l1.addView(title);
			Saves.setTextViewSize(self, title, 0.75f, 0.06f, 0f, 0.003f);
			title.setTypeface(self.face);
			title.setTextColor(-1);
			title.setTextSize(24);
			title.setGravity(Gravity.CENTER);

			// Each bar compares the current aptitude in mindata with its cap in maxdata at the
			// same index.
			addzizi(l1, pet[index].mindata[0], pet[index].maxdata[0], "体质资质",drawable);
			addzizi(l1, pet[index].mindata[1], pet[index].maxdata[1], "力量资质",drawable);
			addzizi(l1, pet[index].mindata[2], pet[index].maxdata[2], "敏捷资质",drawable);
			addzizi(l1, pet[index].mindata[3], pet[index].maxdata[3], "精神资质",drawable);

			LinearLayout l2 = new LinearLayout(self);
			l1.addView(l2);
			Saves.setLw(self, l2, 0.65f, 0.124f, 0.05f, 0.015f);
			FrameLayout l3 = new FrameLayout(self);
			l2.addView(l3);
			Saves.setLw(self, l3, 0.1f, 0.1f, 0.01f, 0.01f);
			l3.setBackgroundResource(self.img(item[1010].image));

			LinearLayout l4 = new LinearLayout(self);
			l4.setOrientation(LinearLayout.VERTICAL);
			l2.addView(l4);
			Saves.setLw(self, l4, 0.4f, 0.125f, 0f, 0f);
			StrokeTextView name = new StrokeTextView(self, 15, 9);
			l4.addView(name);
			name.setTypeface(self.face);
			name.setTextSize(15);
			name.setTextColor(Saves.Color[3]);
			name.setoutTextColor(-10347477);
			name.setText("洗髓丹");

			TextView descript = new TextView(self);
			l4.addView(descript);
			descript.setTypeface(self.face);
			descript.setTextSize(9);
			descript.setTextColor(-6990769);
			descript.setText("神奇的丹药，可以重置宠物资质。");

			TextView xiaohao = new TextView(self);
			l4.addView(xiaohao);
			xiaohao.setTypeface(self.face);
			xiaohao.setTextSize(9);
			xiaohao.setTextColor(-6990769);
			xiaohao.setText("消耗1" + "(拥有" + Fun.getItemNum(sitem, 1010) + ")");
			Button use2 = new Button(self);
								l2.addView(use2);
								Saves.setLw(self, use2, 0.13f, 0.055f, 0f, 0.04f);
								use2.setBackgroundResource(R.drawable.qita);
								use2.setPadding(0, 0, 0, 0);
								use2.setTypeface(self.face);
								use2.setTextSize(12.8f);
								use2.setTextColor(-1);
								use2.setText("洗髓");
								use2.setOnTouchListener(new Battle.buttontouch(self));
								use2.setOnClickListener(new OnClickListener() {
													public void onClick(View p1) {

														final djingao dj = new djingao(self, "继续操作需要消耗" + Saves.GetColor("洗髓丹", Saves.HtmlColor[3]) + "*1,是否继续?");
														dj.onCreate();
														dj.okButton.setOnClickListener(new OnClickListener() {
																			public void onClick(View p1) {
																				// Items are read again at confirm time; nothing is
																				// spent unless at least one item 1010 is held.
																				sitem = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
																				if (Fun.getItemNum(sitem, 1010) > 0) {
																					dj.pop.dismiss();


																					petdata[] pet = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
																					Fun.CostItem(sitem, 1010, 1, null);
																					// xisui changes the freshly read pet, setUI redraws
																					// the bars from that array, and loadright saves it.
																					// The item array itself goes to Fun.CostItem.
																					pet[index].xisui();
																					setUI(l1, pet);
																					LinearLayout right = (LinearLayout)((LinearLayout)Fun.self.findViewById(R.id.beibao)).getChildAt(2);
																					pet[index].getAttribute();

																					loadright(Fun.self, pet, index, right);


																				} else {
																					new toast(self, "物品数量不足", R.drawable.toast).start();
																				}
																			}
																		});
													}
												});
			LinearLayout l2b = new LinearLayout(self);
			l1.addView(l2b);
			Saves.setLw(self, l2b, 0.65f, 0.124f, 0.05f, 0.008f);
			FrameLayout l3b = new FrameLayout(self);
			l2b.addView(l3b);
			Saves.setLw(self, l3b, 0.1f, 0.1f, 0.01f, 0.01f);
			l3b.setBackgroundResource(self.img(item[1011].image));

			LinearLayout l4b = new LinearLayout(self);
			l4b.setOrientation(LinearLayout.VERTICAL);
			l2b.addView(l4b);
			Saves.setLw(self, l4b, 0.4f, 0.125f, 0f, 0f);
			StrokeTextView nameb = new StrokeTextView(self, 15, 9);
			l4b.addView(nameb);
			nameb.setTypeface(self.face);
			nameb.setTextSize(15);
			nameb.setTextColor(Saves.Color[5]);
			nameb.setoutTextColor(-10347477);
			nameb.setText("星·洗髓丹");

			TextView descriptb = new TextView(self);
			l4b.addView(descriptb);
			descriptb.setTypeface(self.face);
			descriptb.setTextSize(9);
			descriptb.setTextColor(-6990769);
			descriptb.setText("重置宠物资质，并且不会低于洗髓前资质。");

			TextView xiaohaob = new TextView(self);
			l4b.addView(xiaohaob);
			xiaohaob.setTypeface(self.face);
			xiaohaob.setTextSize(9);
			xiaohaob.setTextColor(-6990769);
			xiaohaob.setText("消耗1" + "(拥有" + Fun.getItemNum(sitem, 1011) + ")");
			Button use2b = new Button(self);
																				l2b.addView(use2b);
																				Saves.setLw(self, use2b, 0.13f, 0.055f, 0f, 0.04f);
																				use2b.setBackgroundResource(R.drawable.qita);
																				use2b.setPadding(0, 0, 0, 0);
																				use2b.setTypeface(self.face);
																				use2b.setTextSize(12.8f);
																				use2b.setTextColor(-1);
																				use2b.setText("洗髓");
																				use2b.setOnTouchListener(new Battle.buttontouch(self));
																				use2b.setOnClickListener(new OnClickListener() {
																									public void onClick(View p1) {

																										final djingao dj = new djingao(self, "继续操作需要消耗" + Saves.GetColor("星·洗髓丹", Saves.HtmlColor[5]) + "*1,是否继续?");
																										dj.onCreate();
																										dj.okButton.setOnClickListener(new OnClickListener() {
																															public void onClick(View p1) {
																																sitem = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
																																// Same flow as the first item, but for item 1011 and
																																// xingxisui.
																																if (Fun.getItemNum(sitem, 1011) > 0) {
																																	dj.pop.dismiss();


																																	petdata[] pet = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
																																	Fun.CostItem(sitem, 1011, 1, null);
																																	pet[index].xingxisui();
																																	setUI(l1, pet);
																																	LinearLayout right = (LinearLayout)((LinearLayout)Fun.self.findViewById(R.id.beibao)).getChildAt(2);
																																	pet[index].getAttribute();

																																	loadright(Fun.self, pet, index, right);


																																} else {
																																	new toast(self, "物品数量不足", R.drawable.toast).start();
																																}
																															}
																														});
																									}
																								});
			
		}

		/**
		 * Adds one aptitude row: the title, a rounded fill bar and a "has/max" label on top. The
		 * fill width is 0.45f × has / max in float, so has 600 with max 1200 gives 0.225f. A max
		 * of 0 gives an infinite or NaN width.
		 */
		public void addzizi(LinearLayout re, int has, int max, String title, Drawable drawable) {
			LinearLayout zz = new LinearLayout(self);
			re.addView(zz);
			Saves.setLw(self, zz, 0.65f, 0.06f, 0.05f, 0f);
			TextView ti = new TextView(self);
			zz.addView(ti);
			Saves.setLw(self, ti, 0.2f, 0.06f, 0f, -0.002f);
			ti.setTypeface(self.face);
			ti.setTextColor(-10347477);
			ti.setTextSize(18);
			ti.setText(title);
			FrameLayout l4 = new FrameLayout(self);
			zz.addView(l4);
			Saves.setLw(self, l4, 0.45f, 0.05f, 0f, 0.004f);
			FrameLayout l5 = new FrameLayout(self);
			l4.addView(l5);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(-6990769);
			gd.setCornerRadius(100);
			l5.setBackground(gd);
			Saves.setFraw(self, l5, 0.45f * (float)has / max, 0.05f, 0f, 0f);
			TextView tishi = new TextView(self);
			l4.addView(tishi);
			Saves.setFraw(self, tishi, 0.45f, 0.05f, 0f, 0f);
			tishi.setBackground(drawable);
			tishi.setTypeface(self.face);
			tishi.setTextColor(-10347477);
			tishi.setGravity(Gravity.CENTER);
			tishi.setText(has + "/" + max);

		}

		/**
		 * Shows the dialog, sizes its window to 0.75 and 0.67 of the screen width, sets l1 as its
		 * content and fills it through setUI.
		 */
		@Override
		public void onClick(View arg0) {
			AlertDialog pop=new AlertDialog.Builder(self).show();
			WindowManager.LayoutParams windowParams = pop.getWindow().getAttributes(); 
			windowParams.width = (int)(self.getwidth() * 0.75f); 
			windowParams.height = (int)(self.getwidth() * 0.67f); 
			pop.getWindow().setAttributes(windowParams);
			LinearLayout l1 = new LinearLayout(self);
			l1.setOrientation(l1.VERTICAL);
			l1.setBackgroundResource(R.drawable.chongwuzizi);

			pop.setContentView(l1);
			setUI(l1, null);
		}

	}

	/**
	 * 宠物包裹
	 *
	 */
	static class petbag implements View.OnClickListener {
		/**
		 * The slot frame currently highlighted; petbagcl restores it and removes its marker before
		 * a new slot is selected.
		 */
		Dialog dialog;
		FrameLayout fm = null;
		MainActivity self;
		/**
		 * min and max form an inclusive range of item types to list; index is the pet that
		 * receives the item.
		 */
		int min, max,index;
		petbag(MainActivity self, int min, int max,int index) {
			this.self = self;
			this.min = min;
			this.max=max;
			this.index=index;
		}

		@Override
		public void onClick(View v) {
			// Clicks within one second of Saves.time are ignored.
			if (Saves.time + 1 * 1000 < System.currentTimeMillis()) {
				SaveItem[] item = (SaveItem[]) Saves.getSave(null, "item",
						SaveItem[].class);
				boolean isnull = false;
				// The scan stops at the first null, so only items before the first gap count.
				// isnull ends true only if a matching type appears before that gap.
				for (int idx = 0; idx < item.length; idx++) {
					if (item[idx] == null) {
						isnull = false;
						break;
					}
					if (item[idx].type >= min&& item[idx].type <= max) {
						isnull = true;
						break;
					}
				}
				if (isnull) {
					// dialog 默认大小无法自己设定 需要进行window的setting s
					dialog = new AlertDialog.Builder(self).show();
					WindowManager.LayoutParams layoutParams = dialog
							.getWindow().getAttributes();
					layoutParams.width = (int) (self.getwidth() * 0.75f);
					layoutParams.height = (int) (self.getwidth() * 0.65f);

					dialog.getWindow().setAttributes(layoutParams);
					LinearLayout linear = new LinearLayout(self);
					linear.setOrientation(LinearLayout.VERTICAL);
					linear.setBackgroundResource(R.drawable.baoguoback);
					dialog.setContentView(linear);
					// 设置dialog的内部布局
					TextView title = new TextView(self);
					linear.addView(title);
					Saves.setTextViewSize(self, title, 0.40f, 0.03f, 0.02f, 0.005f);
					title.setTypeface(self.face);
					title.setTextSize(18);
					title.setTextColor(Color.WHITE);
					title.setText("宠物包裹");
					Drawable bjdraw = self.getDrawable(R.drawable.item);

					// 物品列表
					ScrollView wpmb = new ScrollView(self);
					linear.addView(wpmb);
					Saves.setLw(self, wpmb, 0.68f, 0.25f, 0.012f, 0.04f);

					LinearLayout linitem1 = new LinearLayout(self);
					wpmb.addView(linitem1);
					linitem1.setOrientation(LinearLayout.VERTICAL);
					LinearLayout wp = new LinearLayout(self);
					linitem1.addView(wp);

					LinearLayout shuomin = new LinearLayout(self);
					shuomin.setOrientation(LinearLayout.VERTICAL);
					linear.addView(shuomin);
					Saves.setLw(self, shuomin, 0.72f, 0.28f, 0.03f, 0.008f);

					boolean bb = false;
					// idx1 starts at -1 and counts items in the current row. The first five
					// matching items get 0 to 4; the sixth makes it 5, which starts a new row and
					// resets it to 0.
					for (int idx = 0, idx1 = -1; idx < item.length; idx++) {
						if (item[idx] == null
								) {
							break;
						}
						if (!(item[idx].type >= min&& item[idx].type <= max)) {
							continue;
						}
						// 每行五个物品
						if (++idx1 == 5) {
							wp = new LinearLayout(self);
							linitem1.addView(wp);
							idx1 = 0;
						}
						// 制作物品图标
						FrameLayout dalu = new FrameLayout(self);
						wp.addView(dalu);
						Saves.setLw(self, dalu, 0.12f, 0.12f, 0.012f, 0.005f);
						dalu.setBackground(bjdraw);

						FrameLayout jingl = new FrameLayout(self);
						dalu.addView(jingl);
						Saves.setFraw(self, jingl, 0.11f, 0.11f, 0.005f, 0.005f);
						// The frame under each icon is chosen by the item's quality.
						jingl.setBackground(self.itp[item[idx].quality]);

						ImageButton mb = new ImageButton(self);
						dalu.addView(mb);
						Saves.setFraw(self, mb, 0.09f, 0.09f, 0.015f, 0.015f);
						SaveItem tarr = item[idx];
						mb.setBackgroundResource(self.img(tarr.image));
						petbagcl cl1 = new petbagcl(shuomin, item[idx]);
						mb.setOnClickListener(cl1);
						StrokeTextView num = new StrokeTextView(self, 8, 3);
						dalu.addView(num);
						Saves.setFraw(self, num, 0.10f, 0.04f, 0.01f, 0.075f);
						num.setTypeface(self.face);
						num.setTextSize(8);
						num.setGravity(Gravity.RIGHT);
						num.setText(""+item[idx].number+"");

						// The first listed item is clicked in code, so the description area is
						// filled as soon as the dialog opens.
						if (bb == false) {
							cl1.onClick(mb);
							bb = true;
						}
					}
				} else {
					new toast(self, "包裹为空", R.drawable.toast).start();
				}
			}
		}

		/**
		 * Selects one item in the bag dialog and builds its description, amount picker and buttons
		 * in l1.
		 */
		class petbagcl implements View.OnClickListener {
			private TextView tx;
			private LinearLayout l1;
			private SaveItem st;
			petbagcl(LinearLayout l1, SaveItem st) {
				this.l1 = l1;
				this.st = st;
			}
			/**
			 * Clears l1 and draws the item's name coloured by quality, its info text, an amount
			 * row with a seek bar, and cancel and confirm buttons. tx holds the chosen amount,
			 * which the confirm handler reads.
			 */
			public void bagend() {
				l1.removeAllViews();
				// 显示物品名字
				StrokeTextView wpmz = new StrokeTextView(self, 16,
						9);
				l1.addView(wpmz);
				wpmz.setTypeface(self.face);
				wpmz.setTextColor(Saves.Color[st.quality
						]);
				wpmz.setoutTextColor(Color.parseColor("#95544F"));
				wpmz.setText(st.key);
				wpmz.setTextSize(16);
				Saves.setLw(self, wpmz, 0.50f, 0.05f, 0f, 0f);
				// 发放物品描述
				StrokeTextView wpms = new StrokeTextView(self, 13,
						8);
				l1.addView(wpms);
				wpms.setTextColor(Color.WHITE);
				wpms.setoutTextColor(Color.parseColor("#95544F"));
				wpms.setTypeface(self.face);
				wpms.setText(st.info);
				wpms.setTextSize(13);
				Saves.setLw(self, wpms, 0.69f, 0.093f, 0f, 0f);

				// 物品详细描述往下
				LinearLayout xryd = new LinearLayout(self);
				l1.addView(xryd);
				TextView sh = new TextView(self);
				xryd.addView(sh);
				sh.setTypeface(self.face);
				sh.setTextColor(Color.WHITE);
				sh.setText("数量");
				Saves.setLw(self, sh, 0.092f, 0.05f, 0f, 0f);
				ImageButton la = new ImageButton(self);
				xryd.addView(la);
				Saves.setLw(self, la, 0.045f, 0.045f, 0f, 0.002f);

				la.setBackgroundResource(R.drawable.huangjia);
				la.setOnTouchListener(new Battle.buttontouch(self));
				// 设置touch事件

				tx = new TextView(self);
				xryd.addView(tx);
				Saves.setLw(self, tx, 0.114f, 0.05f, 0f, 0f);
				tx.setTypeface(self.face);

				tx.setGravity(Gravity.CENTER);

				tx.setText("1");

				ImageButton ra = new ImageButton(self);
				xryd.addView(ra);
				ra.setOnTouchListener(new Battle.buttontouch(self));
				Saves.setLw(self, ra, 0.045f, 0.045f, 0f, 0.002f);
				ra.setBackgroundResource(R.drawable.huangjian);
				
				SeekBar sb = new SeekBar(self);
				xryd.addView(sb);
				ShapeDrawable mShapeDrawable_1 = new ShapeDrawable();
				mShapeDrawable_1.getPaint().setColor(Color.parseColor("#95544F"));
				ShapeDrawable mShapeDrawable_2 = new ShapeDrawable();
				mShapeDrawable_2.setPadding(5, 5, 5, 5);
				mShapeDrawable_2.getPaint().setColor(Color.YELLOW);
				ShapeDrawable mShapeDrawable_3 = new ShapeDrawable();
				mShapeDrawable_3.getPaint().setColor(Color.parseColor("#95544F"));
				LayerDrawable mLayerDrawable = (LayerDrawable) sb
						.getProgressDrawable();
				mLayerDrawable.setDrawable(0, mShapeDrawable_1);
				mLayerDrawable.setDrawable(1, mShapeDrawable_2);
				ScaleDrawable scaleDrawable = (ScaleDrawable) mLayerDrawable
						.getDrawable(2);
				scaleDrawable.setDrawable(mShapeDrawable_3);
				sb.setThumb(self.getDrawable(R.drawable.tuodian));
				// Starts at 100 / number in int division. With number 4 this is 25, which maps
				// back to an amount of 4 × 25 / 100 = 1.
				sb
						.setProgress(100/ st.number);
				sb
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar arg0) {

							}

							@Override
							public void onStartTrackingTouch(SeekBar arg0) {

							}

							@Override
							public void onProgressChanged(SeekBar arg0,
									int progress, boolean arg2) {
								// The amount is number × progress / 100 in int division, kept at
								// least 1. With number 7 and progress 50 it is 3; at progress 10
								// it would be 0 and becomes 1.
								int c = st.number * progress
										/ 100;
								if (c == 0) {
									arg0.setProgress(1);
									c = 1;
								}
								tx.setText(c + "");
							}
						});

				Saves.setLw(self, sb, 0.36f, 0.05f, 0f, 0.002f);

				LinearLayout buttma = new LinearLayout(self);
				l1.addView(buttma);
				Saves.setLw(self, buttma, 0.69f, 0.06f, 0.01f, 0.005f);
				Button buttona = new Button(self);
				buttma.addView(buttona);
				Saves.setLw(self, buttona, 0.24f, 0.055f, 0f, 0f);

				buttona.setPadding(0, 0, 0, 0);
				buttona.setBackgroundResource(R.drawable.quxiaoan);
				buttona.setTypeface(self.face);
				buttona.setTextColor(Color.WHITE);
				buttona.setText("取消");
				buttona.setOnTouchListener(new Battle.buttontouch(
						self));
				buttona.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						petbag.this.dialog.dismiss();
					}
				});

				Button buttonb = new Button(self);
				buttma.addView(buttonb);
				Saves.setLw(self, buttonb, 0.24f, 0.055f, 0.21f, 0f);

				buttonb.setPadding(0, 0, 0, 0);
				buttonb.setBackgroundResource(R.drawable.quedingan);
				buttonb.setTypeface(self.face);
				buttonb.setTextColor(Color.WHITE);
				buttonb.setText("确定");
				buttonb.setOnTouchListener(new Battle.buttontouch(
						self));
				buttonb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try{
						petbag.this.dialog.dismiss();
						// uid is used as the index of this item in the saved item array read
						// below.
						int picit=st.uid;
						SaveItem[] item = (SaveItem[]) Saves.getSave(null, "item",
								SaveItem[].class);
						petdata[] main2=(petdata[]) Saves.getSave(null, "pet",
								petdata[].class);
						petdata pet=main2[index];
						
						if(item[picit].learnSkill!=null) {
							// Slot 6 is the last passive slot; if it is filled there is no room,
							// and "被动已满" is shown.
							if(pet.inskill[6]==null) {
								// 找到第一个空位，已习得则为-1
								int id=-1;
								// The scan stops at the first empty slot or at a slot already
								// holding the skill, so the duplicate check covers only the filled
								// slots before the first gap. With [A, B, null, …], learning B
								// gives -1 and learning C gives slot 2.
								for(int idx=0;idx<pet.inskill.length;idx++) {
									if(pet.inskill[idx]==null) {
										id=idx;break;
									}
									if(pet.inskill[idx].id==item[picit].learnSkill) {
										id=-1;break;
									}
								}
								if(id!=-1) {
									PetInskillJson[] job = (PetInskillJson[]) Saves.getObj(self, "petinskill", PetInskillJson[].class);
									
									pet.inskill[id] =
											job[item[picit].learnSkill].onCreate(0);
									// One copy is used up; when it is the last copy, Fun.sortItem
									// removes the entry instead.
									if (item[picit].number > 1) {
										item[picit].number--;
									} else {
										Fun.sortItem(item, picit);
									}
									LinearLayout linearLayout = (LinearLayout) Fun
											.self.findViewById(R.id.beibao);
									linearLayout = (LinearLayout) linearLayout
											.getChildAt(2);
									pet.getAttribute();
									// loadright saves main2, which includes the new skill; the
									// item array is saved on its own just after.
									Pet.loadright(Fun.self,main2, index,
											linearLayout);
									Saves.xie(item, "item");
									new toast(self, "成功学习", R.drawable.toast)
									.start();
								}else {
									new toast(self, "已习得此被动", R.drawable.toast).start();
								}
							}else {
								new toast(self, "被动已满", R.drawable.toast).start();
							}
						}
						if (st.addexp  > 0) {
							// The amount comes from the text in tx, which the seek bar keeps at 1
							// or more.
							long et = Integer.parseInt(tx.getText().toString());
							if (item[picit].number >= et) {
								roledata role= (roledata) Saves.getSave(null, "role",
										roledata.class);
								// Experience gained is the per-item addexp times the amount, so 3
								// items of 50 give 150.
								long jia = item[picit].addexp* et;
								pet.addExp(jia,role);
								Fun.CostItem(item, item[picit].id,(int) et,null);
								LinearLayout linearLayout = (LinearLayout) Fun
										.self.findViewById(R.id.beibao);
								linearLayout = (LinearLayout) linearLayout
										.getChildAt(2);
								pet.getAttribute();
								Pet.loadright(Fun.self,main2, index,
										linearLayout);
							}else return;
							
							new toast(self, "使用成功", R.drawable.toast).start();
						}
						}catch(Exception e){}
					}

				});
			}

			/**
			 * Highlights the clicked slot by clearing its frame background and adding a marker as
			 * its fourth child (after the quality frame, icon and count). The slot selected before
			 * has its background restored and child 3 removed; then the description is rebuilt.
			 */
			@Override
			public void onClick(View v) {
				try {
					FrameLayout d = (FrameLayout) v.getParent();
					d.setBackground(null);
					FrameLayout fd = new FrameLayout(self);
					fd.setBackgroundResource(R.drawable.petxuanzhong);
					d.addView(fd);
					// 创建一个frame 用作被选中
					if (fm != null) {
						fm.setBackgroundResource(R.drawable.item);
						fm.removeViewAt(3);
					}
					petbag.this.fm = d;
					bagend();
				}catch(Exception e) {
					
				}
				
			}

		}

	}

	/**
	 * 宠物技能
	 *
	 * Holds the activity plus the pet and skill slot to show. index picks the pet in the "pet"
	 * save and index1 picks that pet's skill. tx2 and tx3 must be assigned before getrcitiao runs,
	 * because it writes to both.
	 *
	 * Skill detail dialog: skill header, list of moves and the description of the selected move
	 *
	 * Listener for one pet skill's panel. index picks the pet and index1 the skill slot, as in
	 * pets[index].skill[index1]; the views are refreshed by the inner listeners.
	 */
	static class jineng implements View.OnClickListener {
		/**
		 * l5 holds the move icons, l6 the detail area and l7 the bottom button bar; all are
		 * created in onClick.
		 */
		LinearLayout l5, l6, l7;
		/**
		 * Realm names set in onClick and indexed by Routine.level.
		 */
		String[] tb;
		/**
		 * Header texts. tx2 and tx3 are rewritten by zhaoshi, the attribute views, the lock toggle
		 * and the breakthrough handlers.
		 */
		TextView tx1, tx2, tx3;
		MainActivity self;
		int index,index1;
		jineng(MainActivity self, int index,int index1) {
			this.self = self;
			this.index = index;
			this.index1 = index1;
		}

        /**
         * Clears layout and lists the skill's attribute entries as read-only text, one row per
         * entry until the first null.
         */
        private void getcitiao(LinearLayout layout)
        {
            layout.removeAllViews();
			
            Drawable zhaoshibg=self.getDrawable(R.drawable.zhaoshicbg);
            petdata pet[]=(petdata[])Saves.getSave(null, "pet", petdata[].class);
            Routine rout=pet[index].skill[index1];
            Routine.Attribute ats[]=rout.attribute;
            for(int x1=0;x1<ats.length && ats[x1]!=null;x1++)
            {
                TextView text=new TextView(self);
                layout.addView(text);
                text.setTypeface(self.face);
                Saves.setTextViewSize(self, text, 0.614f, 0.0482f, 0, 0.002f);
                // Row 0 gets the top-cap art and row 9 the bottom-cap art; every other row uses
                // the middle background.
                if(x1==0)
                {
                    text.setBackgroundResource(R.drawable.cwcitiaos);
                }
                else if(x1==9)
                {
                    text.setBackgroundResource(R.drawable.cwcitiaox);
                }
                else
                {
                    text.setBackground(zhaoshibg);
                }
				
                // Types 0 to 13 each use a fixed sentence. value1 of 0 means physical and any
                // other value magic. Types 1 to 11 name the target move through Skill.getDataKey
                // with the entry's id, and types 12 and 13 name a buff through Fun.buff[value1].
                if(ats[x1].type==0)
                {
                    text.setText("◆提升该武技目录下所有招式的"+(ats[x1].value1==0?"物理伤害":"法术伤害")+ats[x1].value+"%。");
                }
                else if(ats[x1].type==1)
                {
                    text.setText("◆提升该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式"+(ats[x1].value1==0?"物理伤害":"法术伤害")+ats[x1].value+"%。");
                }
                else if(ats[x1].type==2)
                {
                    text.setText("◆减少该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式"+ats[x1].value+"%冷却回合。");
                }
                else if(ats[x1].type==3)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可吸取"+ats[x1].value+"%的最终伤害转换为自身血量。");
                }
                else if(ats[x1].type==4)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可降低"+ats[x1].value+"%的法力消耗。");
                }
                else if(ats[x1].type==5)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，将无视敌方"+ats[x1].value+"%的"+(ats[x1].value1==0?"物理防御":"法术防御")+"。");
                }
                else if(ats[x1].type==6)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可提升"+ats[x1].value+"%的Buff命中。");
                }
                else if(ats[x1].type==7)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可额外附加"+ats[x1].value+"段伤害。");
                }
                else if(ats[x1].type==8)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可额外回复"+ats[x1].value+"%血量。");
                }
                else if(ats[x1].type==9)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可额外回复"+ats[x1].value+"%法力。");
                }
                else if(ats[x1].type==10)
                {
                    text.setText("◆武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，所有buff等级提升"+ats[x1].value+"级");
                }
                else if(ats[x1].type==11)
                {
                    text.setText("◆武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，所有buff持续回合提升"+ats[x1].value+"回合");
                }
                else if(ats[x1].type==12)
                {
                    text.setText("◆提升"+Fun.buff[ats[x1].value1]+"触发概率"+ats[x1].value+"%");
                }
                else if(ats[x1].type==13)
                {
                    text.setText("◆"+Fun.buff[ats[x1].value1]+"威力提升"+ats[x1].value+"%");
                }
                text.setTextSize(13);
                // The colour depends on the entry's perce value.
                text.setTextColor(Skill.getTextColor(ats[x1].perce));
            }
        }

        /**
         * Shows the pending rolled entries ats with the same sentences as getcitiao, but the row
         * background also shows whether each entry is locked. It calls xilianxia first, which
         * rebuilds l7; the callers then replace that bar with xilianque.
         */
        private void getrcitiao(LinearLayout layout,Routine.Attribute[] ats)
        {
            xilianxia(layout);
			
            roledata role=(roledata)Saves.getSave(null, "role", roledata.class);
            layout.removeAllViews();
            Drawable ziyouicbg=self.getDrawable(R.drawable.cwcitiao);
            Drawable zhaoshibg=self.getDrawable(R.drawable.zhaoshicbg);
            Drawable citiaosicon=self.getDrawable(R.drawable.cwcitiaos);
            Drawable citiaossicon=self.getDrawable(R.drawable.cwzhaoshiss);
            Drawable citiaoxicon=self.getDrawable(R.drawable.cwcitiaox);
            Drawable citiaosxicon=self.getDrawable(R.drawable.cwzhaoshixs);
            petdata pet[]=(petdata[])Saves.getSave(null, "pet", petdata[].class);
            Routine rout=pet[index].skill[index1];

            tx2.setText("拥有武学值: "+role.SkillPoint);
            // The reset cost is (1 + quality) × 1000 × 1.2^(rlevel / 10), with int division inside
            // the power. Quality 2 with rlevel 25 gives 3 × 1000 × 1.44 = 4320.
            tx3.setText("洗练消耗: "+Fun.SkillRollExp(ats,rout.quality,rout.rlevel)+"    重置消耗: "+((int)((1+rout.quality)*1000*Math.pow(1.2,(rout.rlevel/10)))));
			
            for(int x1=0;x1<ats.length && ats[x1]!=null;x1++)
            {
                TextView text=new TextView(self);
                layout.addView(text);
                text.setTypeface(self.face);
                Saves.setTextViewSize(self, text, 0.614f, 0.0482f, 0, 0.002f);
                if(x1==0)
                {
                    if(ats[x1].lock==0)
                    {
                        text.setBackground(citiaosicon);
                    }
                    else
                    {
                        text.setBackground(citiaossicon);
                    }
                }
                else if(x1==9)
                {
                    if(ats[x1].lock==0)
                    {
                        text.setBackground(citiaoxicon);
                    }
                    else
                    {
                        text.setBackground(citiaosxicon);
                    }
                }
                else
                {
                    if(ats[x1].lock==0)
                    {
                        text.setBackground(zhaoshibg);
                    }
                    else
                    {
                        text.setBackground(ziyouicbg);
                    }
                }
                if(ats[x1].type==0)
                {
                    text.setText("◆提升该武技目录下所有招式的"+(ats[x1].value1==0?"物理伤害":"法术伤害")+ats[x1].value+"%。");
                }
                else if(ats[x1].type==1)
                {
                    text.setText("◆提升该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式"+(ats[x1].value1==0?"物理伤害":"法术伤害")+ats[x1].value+"%。");
                }
                else if(ats[x1].type==2)
                {
                    text.setText("◆减少该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式"+ats[x1].value+"%冷却回合。");
                }
                else if(ats[x1].type==3)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可吸取"+ats[x1].value+"%的最终伤害转换为自身血量。");
                }
                else if(ats[x1].type==4)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可降低"+ats[x1].value+"%的法力消耗。");
                }
                else if(ats[x1].type==5)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，将无视敌方"+ats[x1].value+"%的"+(ats[x1].value1==0?"物理防御":"法术防御")+"。");
                }
                else if(ats[x1].type==6)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可提升"+ats[x1].value+"%的Buff命中。");
                }
                else if(ats[x1].type==7)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可额外附加"+ats[x1].value+"段伤害。");
                }
                else if(ats[x1].type==8)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可额外回复"+ats[x1].value+"%血量。");
                }
                else if(ats[x1].type==9)
                {
                    text.setText("◆使用该武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，可额外回复"+ats[x1].value+"%法力。");
                }
                else if(ats[x1].type==10)
                {
                    text.setText("◆武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，所有buff等级提升"+ats[x1].value+"级");
                }
                else if(ats[x1].type==11)
                {
                    text.setText("◆武技目录下"+Skill.getDataKey(rout.data, ats[x1].id)+"招式，所有buff持续回合提升"+ats[x1].value+"回合");
                }
                else if(ats[x1].type==12)
                {
                    text.setText("◆提升"+Fun.buff[ats[x1].value1]+"触发概率"+ats[x1].value+"%");
                }
                else if(ats[x1].type==13)
                {
                    text.setText("◆"+Fun.buff[ats[x1].value1]+"威力提升"+ats[x1].value+"%");
                }
                text.setTextSize(13);
                text.setTextColor(Skill.getTextColor(ats[x1].perce));
            }
        }

        /**
         * Builds the editable attribute list: one row per entry until the first null, each with
         * its text and a lock button that toggles the entry's lock through suo. It first sets l7
         * to the reset/moves/reroll bar and refreshes the point and cost lines.
         */
        private void gettcitiao(LinearLayout l) {
            LinearLayout ll = l;
            xilianxia(ll);
            roledata roledata = (roledata) Saves.getSave(null, "role", roledata.class);
            l.removeAllViews();

            Drawable citiao = self.getDrawable(R.drawable.cwcitiao);
            Drawable zhaoshi = self.getDrawable(R.drawable.zhaoshicbg);
            Drawable suo = self.getDrawable(R.drawable.ysuo);
            Drawable wsuo = self.getDrawable(R.drawable.wsuo);
            Drawable a = self.getDrawable(R.drawable.cwcitiaos);
            Drawable b = self.getDrawable(R.drawable.cwzhaoshiss);
            Drawable c = self.getDrawable(R.drawable.cwcitiaox);
            Drawable d = self.getDrawable(R.drawable.cwzhaoshixs);

            petdata[] petdata = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
            Routine cp = petdata[index].skill[index1];

            Routine.Attribute[] attribute = cp.attribute;
            tx2.setText("拥有武学值: " + roledata.SkillPoint);
            tx3.setText("洗练消耗: " + Fun.SkillRollExp(attribute, cp.quality, cp.rlevel) + "    重置消耗: " + (int) ((cp.quality + 1) * 1000 * Math.pow(1.2, cp.rlevel / 10)));
            for (int i = 0; i < attribute.length; i++) {
                if (attribute[i] == null)
                    break;
                final LinearLayout ll1 = new LinearLayout(self);
                l.addView(ll1);
                TextView qianzhui = new TextView(self);
                ll1.addView(qianzhui);
                qianzhui.setTypeface(self.face);
                // The row layout is sized through setTextViewSize as well, the same call used for
                // the text inside it.
                Saves.setTextViewSize(self, ll1, 0.614f, 0.0482f, 0, 0.002f);
                Saves.setTextViewSize(self, qianzhui, 0.54f, 0.0482f, 0, 0.002f);

                Drawable[] dr;

                if (i == 0) {
                    if (attribute[i].lock == 0) {
                        ll1.setBackground(a);
                    } else {
                        ll1.setBackground(b);
                    }
                    // dr is the pair of backgrounds handed to suo for this row; suo picks db[0]
                    // when it locks and db[1] when it unlocks.
                    dr = new Drawable[]{a, b};
                } else if (i == 9) {
                    if (attribute[i].lock == 0) {
                        ll1.setBackground(c);
                    } else {
                        ll1.setBackground(d);
                    }
                    dr = new Drawable[]{a, b};
                } else {
                    if (attribute[i].lock == 0) {
                        ll1.setBackground(zhaoshi);
                    } else {
                        ll1.setBackground(citiao);
                    }
                    dr = new Drawable[]{zhaoshi, citiao};
                }
                ImageButton im = new ImageButton(self);
                ll1.addView(im);
                Saves.setLay(self, im, 0.02f, 0.03f, 0.005f, 0.008f);
                // Each lock button gets its own suo holding its row layout and entry index.
                im.setOnClickListener(new suo(ll1, i, dr));
                if (attribute[i].lock == 0) {
                    im.setBackground(wsuo);
                } else {
                    im.setBackground(suo);
                }
                if (attribute[i].type == 0)
                    qianzhui.setText("◆提升该武技目录下所有招式的" + (attribute[i].value1 != 0 ? "法术伤害" : "物理伤害") + attribute[i].value + "%。");
                else if (attribute[i].type == 1)
                    qianzhui.setText("◆提升该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式" + (attribute[i].value1 != 0 ? "法术伤害" : "物理伤害") + attribute[i].value + "%。");
                else if (attribute[i].type == 2)
                    qianzhui.setText("◆减少该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式" + attribute[i].value + "%冷却回合。");
                else if (attribute[i].type == 3)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可吸取" + attribute[i].value + "%的最终伤害转换为自身血量。");
                else if (attribute[i].type == 4)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可降低" + attribute[i].value + "%的法力消耗。");
                else if (attribute[i].type == 5)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，将无视敌方" + attribute[i].value + "%的" + (attribute[i].value1 == 0 ? "物理防御" : "法术防御") + "。");
                else if (attribute[i].type == 6)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可提升" + attribute[i].value + "%的Buff命中。");
                else if (attribute[i].type == 7)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可额外附加" + attribute[i].value + "段伤害。");
                else if (attribute[i].type == 8)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可额外回复" + attribute[i].value + "%血量。");
                else if (attribute[i].type == 9)
                    qianzhui.setText("◆使用该武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，可额外回复" + attribute[i].value + "%法力。");
                else if (attribute[i].type == 10)
                    qianzhui.setText("◆武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，所有buff等级提升" + attribute[i].value + "级");
                else if (attribute[i].type == 11)
                    qianzhui.setText("◆武技目录下" + Skill.getDataKey(cp.data, attribute[i].id) + "招式，所有buff持续回合提升" + attribute[i].value + "回合");
                else if (attribute[i].type == 12)
                    qianzhui.setText("◆提升" + Fun.buff[attribute[i].value1] + "触发概率" + attribute[i].value + "%");
                else if (attribute[i].type == 13)
                    qianzhui.setText("◆" + Fun.buff[attribute[i].value1] + "威力提升" + attribute[i].value + "%");
                qianzhui.setTextSize(13);
                qianzhui.setTextColor(Skill.getTextColor(attribute[i].perce));
            }

        }

        /**
         * Shows the cancel and confirm buttons for a pending roll. Both act on the saved key
         * "petAttribute" + index + index1; for example, pet 1 and skill 2 give "petAttribute12".
         */
        private void xilianque(LinearLayout l) {
            l7.removeAllViews();
            Drawable duiqi = self.getDrawable(R.drawable.anniuhui);

            Button button = new Button(self);
            l7.addView(button);
            Saves.setLinearLayoutSize(self, button, 0.135f, 0.03f, 0.51f, 0);
            button.setBackground(duiqi);
            button.setPadding(0, 0, 0, 0);
            button.setTextSize(12.8f);
            button.setTextColor(Color.WHITE);
            button.setTypeface(self.face);
            button.setText("取消");
            button.setOnTouchListener(new Battle.buttontouch(self));
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel deletes the pending roll and returns to the lock editor, so the
                    // points spent on the roll are not returned.
                    Fun.delet("petAttribute" + index + index1);
                    gettcitiao(l6);
                }
            });
            Button button2 = new Button(self);
            l7.addView(button2);
            Saves.setLinearLayoutSize(self, button2, 0.135f, 0.03f, 0.03f, 0);
            button2.setBackground(duiqi);
            button2.setPadding(0, 0, 0, 0);
            button2.setTextSize(12.8f);
            button2.setTextColor(Color.WHITE);
            button2.setTypeface(self.face);
            button2.setText("确认");
            button2.setOnTouchListener(new Battle.buttontouch(self));
            button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirm copies the pending array into the skill, deletes the pending key,
                    // saves the pets and redraws the lock editor.
                    Routine.Attribute[] attribute = (Routine.Attribute[]) Saves.getS(null, "petAttribute" + index + index1, Routine.Attribute[].class);
                    petdata[] petdata = (petdata[]) Saves.getSave(null, "pet", petdata[].class);
                    petdata[index].skill[index1].attribute = attribute;
                    Fun.delet("petAttribute" + index + index1);
                    Saves.xie(petdata, "pet");
                    gettcitiao(l6);
                }
            });
        }

        /**
         * Fills l7 with the "重置" (reset), "招式" (back to moves) and "洗练" (reroll) buttons used
         * while editing attributes.
         */
        private void xilianxia(final LinearLayout l) {
            l7.removeAllViews();
            Drawable duiqi = self.getDrawable(R.drawable.anniuhui);

            Button button = new Button(self);
            l7.addView(button);
            Saves.setLinearLayoutSize(self, button, 0.135f, 0.03f, 0.18f, 0);
            button.setBackgroundResource(R.drawable.anniuhong);
            button.setPadding(0, 0, 0, 0);
            button.setTextSize(12.8f);
            button.setTextColor(Color.WHITE);
            button.setTypeface(self.face);
            button.setText("重置");
            button.setOnTouchListener(new Battle.buttontouch(self));
            button.setOnClickListener(new chongzhi());
            Button button2 = new Button(self);
            l7.addView(button2);
            Saves.setLinearLayoutSize(self, button2, 0.135f, 0.03f, 0.165f, 0);
            button2.setBackground(duiqi);
            button2.setPadding(0, 0, 0, 0);
            button2.setTextSize(12.8f);
            button2.setTextColor(Color.WHITE);
            button2.setTypeface(self.face);
            button2.setText("招式");
            button2.setOnTouchListener(new Battle.buttontouch(self));
            button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shows move 0 in l and puts back the main button bar.
                    zhaoshi(l, 0, null);
                    jinengxia(l);
                }
            });
            Button button3 = new Button(self);
            l7.addView(button3);
            Saves.setLinearLayoutSize(self, button3, 0.135f, 0.03f, 0.03f, 0);
            button3.setBackground(duiqi);
            button3.setPadding(0, 0, 0, 0);
            button3.setTextSize(12.8f);
            button3.setTextColor(Color.WHITE);
            button3.setTypeface(self.face);
            button3.setText("洗练");
            button3.setOnTouchListener(new Battle.buttontouch(self));
            button3.setOnClickListener(new xilian());
        }

        /**
         * Fills l7 with the main bar: reroll entry, a toggle between attributes and moves,
         * advancement (jinjie) and breakthrough (tupo).
         */
        private void jinengxia(final LinearLayout l) {
            l7.removeAllViews();
            Drawable duiqi = self.getDrawable(R.drawable.anniuhui);

            Button button = new Button(self);
            l7.addView(button);
            Saves.setLinearLayoutSize(self, button, 0.135f, 0.03f, 0.18f, 0);
            button.setBackground(duiqi);
            button.setPadding(0, 0, 0, 0);
            button.setTextSize(12.8f);
            button.setTextColor(Color.WHITE);
            button.setTypeface(self.face);
            button.setText("洗练");
            button.setOnTouchListener(new Battle.buttontouch(self));
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If a roll is still pending from an earlier visit, it is shown with confirm
                    // and cancel; otherwise the lock editor opens.
                    Routine.Attribute[] attribute = (Routine.Attribute[]) Saves.getS(null, "petAttribute" + index + index1, Routine.Attribute[].class);
                    if (attribute == null) {
                        gettcitiao(l);
                    } else {
                        getrcitiao(l6, attribute);
                        xilianque(l7);
                    }
                }
            });
            Button button2 = new Button(self);
            l7.addView(button2);
            Saves.setLinearLayoutSize(self, button2, 0.135f, 0.03f, 0.03f, 0);
            button2.setBackground(duiqi);
            button2.setPadding(0, 0, 0, 0);
            button2.setTextSize(12.8f);
            button2.setTextColor(Color.WHITE);
            button2.setTypeface(self.face);
            button2.setText("词条");
            button2.setOnTouchListener(new Battle.buttontouch(self));
            button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    // The button's own label records which view is showing: "词条" switches to the
                    // attribute list, and the other label switches back to move 0.
                    if (b.getText().toString().equals("词条")) {
                        getcitiao(l);
                        b.setText("招式");
                    } else {
                        zhaoshi(l, 0, null);
                        b.setText("词条");
                    }
                }
            });
            Button button3 = new Button(self);
            l7.addView(button3);
            Saves.setLinearLayoutSize(self, button3, 0.135f, 0.03f, 0.03f, 0);
            button3.setBackground(duiqi);
            button3.setPadding(0, 0, 0, 0);
            button3.setTextSize(12.8f);
            button3.setTextColor(Color.WHITE);
            button3.setTypeface(self.face);
            button3.setText("进阶");
            button3.setOnTouchListener(new Battle.buttontouch(self));
            button3.setOnClickListener(new jinjie());
            Button button4 = new Button(self);
            l7.addView(button4);
            Saves.setLinearLayoutSize(self, button4, 0.135f, 0.03f, 0.03f, 0);
            button4.setBackground(duiqi);
            button4.setPadding(0, 0, 0, 0);
            button4.setTextSize(12.8f);
            button4.setTextColor(Color.WHITE);
            button4.setTypeface(self.face);
            button4.setText("突破");
            button4.setOnTouchListener(new Battle.buttontouch(self));
            button4.setOnClickListener(new tupo());
        }

		 /**
		  * Clears l5 and adds one framed icon per move until the first null in r.froms; clicking
		  * an icon puts back the main bar and shows that move in l6.
		  */
		 private void loadzhaodhi(Routine r)
		 {
		    l5.removeAllViews();
		   
		    for(int i=0;i<r.froms.length;i++) {
		    	if(r.froms[i]==null) break;
		    	Drawable dra=self.getDrawable(R.drawable.cwzhaoshi);
		    	Drawable s=self.getDrawable(R.drawable.zhaoshiwei);
		            final FrameLayout f1 = new FrameLayout(self);
		            f1.setBackground(dra);
		            l5.addView(f1);
		            Saves.setLay(self,f1,0.066f,0.054f,0,0.005f);
		            
		            FrameLayout fc1 = new FrameLayout(self);
		            f1.addView(fc1);
		            fc1.setBackgroundResource(self.img(r.froms[i].image));
		            Saves.setFra(self,fc1,0.046f,0.046f,0.016f,0.004f);
		            
		            FrameLayout f11 = new FrameLayout(self);
		            fc1.addView(f11);
		            f11.setBackground(s);
		            f1.setOnTouchListener(new Battle.buttontouch(self));
		            final int id=i;
		            f1.setOnClickListener(new View.OnClickListener(){
		                	@Override
		                    public void onClick(View v) {
		                	   jinengxia(l6);
		                	   zhaoshi(l6,id,null);
		                    }
		                });
		    }
	 }
		
		 /**
		  * Shows move i of r in f and updates tx2 with the realm and tx3 with progress or the
		  * top-realm text. A null r is read from the save. The body shows targeting, cooldown, hit
		  * count, buffs, special text, the current-level effect and, below level 9, a preview of
		  * the next level.
		  */
		 private void zhaoshi(LinearLayout f,int i,Routine r){
		    	 if(r==null) r=((petdata[])Saves.getSave(null, "pet", petdata[].class))[index].skill[index1];
		    	 final Routine.Froms ff=r.froms[i];
		    	    tx2.setText("境界: "+tb[r.level]);
		    	    if(r.level<9) tx3.setText("熟练: "+r.exp+"/"+Fun.GetRouExp(r.level,r.quality,r.rlevel));
		    	    else tx3.setText("熟练: 已修炼至最高境界");
		    	    // Target text by hitx: 0 to 3 target enemies, 5 to 10 target allies or self.
		    	    // Index 4 is null, and then the text instead says the move hits hity random
		    	    // enemies.
		    	    String[] ss={"单体","横向一排","纵向一列","全体敌人",null,"单体","横向一排","纵向一列","己方全体","仅自身","单体"};
		    	   f.removeAllViews();
		    	   
		           final LinearLayout Llay0 = new LinearLayout(self);//招式框
		           f.addView(Llay0);
		           Saves.setLinearLayoutSize(self, Llay0, 0.5f, 0.06f, 0, 0);
		           Llay0.setBackgroundResource(R.drawable.cwzhaoshibt);
		           
		           FrameLayout f2 = new FrameLayout(self);//招式图标
		           Llay0.addView(f2);
		           Saves.setLay(self,f2,0.056f,0.056f,0.01f,0.002f);
		           f2.setBackgroundResource(self.img(ff.image));
		           FrameLayout f21 = new FrameLayout(self);//招式 未激活 
		           f2.addView(f21);
		           f21.setBackgroundResource(R.drawable.zhaoshiwei);
		           
		           LinearLayout Llay12 = new LinearLayout(self);//招式文字
		           Llay12.setOrientation(LinearLayout.VERTICAL);
		           Llay0.addView(Llay12);
		           Saves.setLinearLayoutSize(self, Llay12, 0.35f, 0.05f, 0.02f, 0.002f);
		           
		           TextView text5 = new TextView(self);
		           Llay12.addView(text5);
		           text5.setTypeface(self.face);
		           text5.setTextColor(0xff95544f);
		           text5.setTextSize(18);
		           text5.setText(ff.key);
		           
		           TextView text6 = new TextView(self);
		           Llay12.addView(text6);
		           text6.setTypeface(self.face);
		           text6.setTextColor(0xff95544f);
		           text6.setTextSize(10);
		           if(ss[ff.hitx]!=null)
		               text6.setText("攻击方式: "+ss[ff.hitx]);
		           else
		           	   text6.setText("攻击方式: 随机攻击"+ff.hity+"个敌人");
		           LinearLayout Llay22 = new LinearLayout(self);//招式描述
			       Llay22.setOrientation(LinearLayout.VERTICAL);
			       f.addView(Llay22);
			       Saves.setLinearLayoutSize(self, Llay22, 0.6f, 0.43f, 0.02f, 0);
			       
			       
			       TextView text2 = new TextView(self);
			       Llay22.addView(text2);
			       text2.setTypeface(self.face);
		           text2.setTextSize(12.8f);
		           text2.setTextColor(0xff95544f);
		           text2.setText("冷却回合: "+r.getSkillCd(i));
			       
		           TextView text22 = new TextView(self);
		           Llay22.addView(text22);
		           text22.setTypeface(self.face);
		           text22.setTextSize(12.8f);
		           text22.setTextColor(0xff95544f);
		           text22.setText("伤害段数: "+r.getSkillnum(i));
		           //招式效果
		           if(ff.buff!=null) {
		           LinearLayout buffz = new LinearLayout(self);
		           Llay22.addView(buffz);
		           TextView text11 = new TextView(self);
		           buffz.addView(text11);
		           text11.setTypeface(self.face);
		           text11.setTextColor(0xff95544f);
		           text11.setTextSize(12);
		           text11.setText("招式效果: ");
		           Saves.setLw(self,buffz,0.65f,0.04f,0,0);
			       ImageButton btn3;
			       for(int j=0;j<ff.buff.length;j++) {
		                btn3 = new ImageButton(self);
		                buffz.addView(btn3);
		                btn3.setOnTouchListener(new Battle.buttontouch(self));
		                btn3.setOnClickListener(new buffonclick(r,i,j));
		                Saves.setLw(self,btn3,0.108f,0.032f,0,0.006f);
		                btn3.setBackgroundResource(self.img("buff"+ff.buff[j].id+".png"));
		           }
		           }
		           if(ff.info!=null&&!ff.info.isEmpty()) {
		               TextView text33 = new TextView(self);
			           Llay22.addView(text33);
			           text33.setTypeface(self.face);
			           text33.setTextColor(0xff95544f);
			           text33.setTextSize(12);
			           text33.setText("招式特性: "+ff.info);
		           }
		           
		           FrameLayout f3;
		           f3 = new FrameLayout(self);
		           Llay22.addView(f3);
		           Saves.setFrameLayoutSize(self, f3, 0.16f, 0.02f, 0, 0.005f);
		           f3.setBackgroundResource(R.drawable.cwdqjj);
		           TextView text222 = new TextView(self);
		           Llay22.addView(text222);
		           text222.setTypeface(self.face);
		           text222.setTextSize(12.8f);
		           text222.setTextColor(0xff95544f);
		           text222.setText("法力消耗: "+r.getSkillCost(i));
		           
		           TextView text7 = new TextView(self);
		           Llay22.addView(text7);
		           text7.setTypeface(self.face);
		           text7.setTextSize(12.8f);
		           // hitx below 5 shows damage as attack percentage plus a flat amount; the other
		           // values list the five heal results from getSkillResult, each line only when
		           // above zero.
		           if(ff.hitx<5) {
		        	   int[] physical=r.getSkillPhysical(i,ff.level);
		        	   int[] magic=r.getSkillMagic(i,ff.level);
		        	   text7.setText(Html.fromHtml(Saves.GetColor("物理伤害","#995544")
		        			   +":&nbsp;造成自身物攻"
		        			   +Saves.GetColor(physical[0]+"%","#FFD306")
		        			   +"的物理伤害，并附加"
		        			   +Saves.GetColor(""+physical[1],"#FFD306")+"点物理伤害;<br>"
		        			   +Saves.GetColor("法术伤害","#995544")
		        			   +":&nbsp;造成自身法攻"+Saves.GetColor(magic[0]+"%","#FF00FF")
		        			   +"的法术伤害，并附加"
		        			   +Saves.GetColor(""+magic[1],"#FF00FF")+"点法术伤害;"));
		           }
		           else {
		        	   int[] result=r.getSkillResult(i,ff.level);
		        	   String desc="";
		        	   if(result[0]>0) desc=desc+Saves.GetColor("回复血量","#95544f")+":&nbsp;"+Saves.GetColor(result[0]+"<br>","#FF0000");
		        	   if(result[1]>0) desc=desc+Saves.GetColor("回复最大血量","#95544f")+":&nbsp;"+Saves.GetColor(result[1]+"%<br>","#FF0000");
		        	   if(result[2]>0) desc=desc+Saves.GetColor("回复法力","#95544f")+":&nbsp;"+Saves.GetColor(result[2]+"<br>","#FF00FF");
		        	   if(result[3]>0) desc=desc+Saves.GetColor("回复最大法力","#95544f")+":&nbsp;"+Saves.GetColor(result[3]+"%<br>","#FF00FF");
		        	   if(result[4]>0) desc=desc+Saves.GetColor("回复已损血量","#95544f")+":&nbsp;"+Saves.GetColor(result[4]+"%<br>","#FF00FF");
		        	   text7.setText(Html.fromHtml(desc));
		           }
		           f3 = new FrameLayout(self);
		           Llay22.addView(f3);
		           Saves.setFrameLayoutSize(self, f3, 0.16f, 0.02f, 0, 0.02f);
		           f3.setBackgroundResource(R.drawable.cwxyjj);
		           // A move below level 9 gets a preview of cost and effect at the next level; at
		           // 9 or above, "已修炼至满级" is shown instead.
		           if(ff.level<9) {
		          
		           TextView text2222 = new TextView(self);
		           Llay22.addView(text2222);
		           text2222.setTypeface(self.face);
		           text2222.setTextSize(12.8f);
		           text2222.setTextColor(0xff95544f);
		           text2222.setText("法力消耗: "+r.getSkillCost(i,r.level+1));
		           
		           TextView text77 = new TextView(self);
		           Llay22.addView(text77);
		           text77.setTypeface(self.face);
		           text77.setTextSize(12.8f);
		           if(ff.hitx<5) {
			        	   int[] physical=r.getSkillPhysical(i,ff.level+1);
			        	   int[] magic=r.getSkillMagic(i,ff.level+1);
			        	   text77.setText(Html.fromHtml(Saves.GetColor("物理伤害","#995544")
			        			   +":&nbsp;造成自身物攻"
			        			   +Saves.GetColor(physical[0]+"%","#FFD306")
			        			   +"的物理伤害，并附加"
			        			   +Saves.GetColor(""+physical[1],"#FFD306")+"点物理伤害;<br>"
			        			   +Saves.GetColor("法术伤害","#995544")
			        			   +":&nbsp;造成当前自身法攻"
			        			   +Saves.GetColor(magic[0]+"%","#FF00FF")
			        			   +"的法术伤害，并附加"
			        			   +Saves.GetColor(""+magic[1],"#FF00FF")+"点法术伤害;"));
			       }
			       else {
			        	   int[] result=r.getSkillResult(i,ff.level+1);
			        	   String desc="";
			        	   if(result[0]>0) desc=desc+Saves.GetColor("回复血量","#95544f")+":&nbsp;"+Saves.GetColor(result[0]+"<br>","#FF0000");
			        	   if(result[1]>0) desc=desc+Saves.GetColor("回复最大血量","#95544f")+":&nbsp;"+Saves.GetColor(result[1]+"%<br>","#FF0000");
			        	   if(result[2]>0) desc=desc+Saves.GetColor("回复法力","#95544f")+":&nbsp;"+Saves.GetColor(result[2]+"<br>","#FF00FF");
			        	   if(result[3]>0) desc=desc+Saves.GetColor("回复最大法力","#95544f")+":&nbsp;"+Saves.GetColor(result[3]+"%<br>","#FF00FF");
			        	   if(result[4]>0) desc=desc+Saves.GetColor("回复已损血量","#95544f")+":&nbsp;"+Saves.GetColor(result[4]+"%<br>","#FF00FF");
			        	   text77.setText(Html.fromHtml(desc));
			       }
		           }else {
			           
				           TextView text2222 = new TextView(self);
				           Llay22.addView(text2222);
				           text2222.setTypeface(self.face);
				           text2222.setTextSize(12.8f);
				           text2222.setTextColor(0xff95544f);
				           text2222.setText("已修炼至满级");
		        	   
		           }
		    }
		    
		 
	@Override
	public void onClick(View v) {
		// Ten realm names, one for each Routine.level from 0 to 9.
		tb=new String[]{"初学乍练","驾轻就熟","略有小成","登堂入室","融会贯通","炉火纯青","登峰造极","出神入化","天人合一","返璞归真"};
		petdata[] u=(petdata[])Saves.getSave(null, "pet", petdata[].class);
		 Routine r=u[index].skill[index1];
		
		// The dialog is shown first and then sized to 0.84 of the screen width and 0.66 of the
		// screen height before its content is set.
		Dialog builder1 = new AlertDialog.Builder(self)
		.show();
		
		LinearLayout zong0;
		zong0=new LinearLayout(self);
	   zong0.setOrientation(LinearLayout.VERTICAL);
	   zong0.setBackgroundResource(R.drawable.cwjinengback);
	   WindowManager.LayoutParams params = builder1.getWindow().getAttributes(); 

		params.width = (int) (self.getwidth() * 0.84f); 
		
	
		params.height = (int)(self.getheight()*0.66f);
		   
		builder1.getWindow().setAttributes(params); 
	   builder1.setContentView(zong0);
       
	  LinearLayout Llay0 = new LinearLayout(self);//招式框
	  zong0.addView(Llay0);
	  Saves.setLinearLayoutSize(self, Llay0, 0.8f, 0.102f, 0, 0);
	  
	  FrameLayout f2 = new FrameLayout(self);//招式图标
	  Llay0.addView(f2);
	  Saves.setLay(self,f2,0.064f,0.064f,0.03f,0.02f);
	  
	  FrameLayout f23 = new FrameLayout(self);//招式图标
	  f2.addView(f23);
	  Saves.setFra(self,f23,0.062f,0.062f,0.001f,0.001f);
      f23.setBackgroundResource(self.img(u[index].skill[index1].image));
	  FrameLayout f21 = new FrameLayout(self);
	  f2.addView(f21);
	  f21.setBackgroundResource(R.drawable.cwzhudong);
	  
	  LinearLayout Llay1;
	  Llay1 = new LinearLayout(self);//招式文字
      Llay1.setOrientation(LinearLayout.VERTICAL);
      Llay0.addView(Llay1);
      Saves.setLinearLayoutSize(self, Llay1, 0.5f, 0.07f, 0.02f,0.014f);
      
      //名字 品阶 境界 熟练度
      tx1 = new TextView(self);
       Llay1.addView(tx1);
      tx1.setTypeface(self.face);
      tx1.setTextColor(Saves.Color[r.quality]);
      tx1.setTextSize(16);
      // The rank shown is rlevel / 10 + 1, so rlevel 25 shows "[3阶]".
      tx1.setText(r.key+"["+(r.rlevel/10+1)+"阶]");
      
      tx2 = new TextView(self);
      Llay1.addView(tx2);
      tx2.setTypeface(self.face);
      tx2.setTextColor(0xffffffff);
      tx2.setTextSize(12);
      // tx2 and tx3 are created before loadzhaodhi and zhaoshi run, because zhaoshi writes both.
      tx2.setText("境界: "+tb[r.level]);
      
      tx3 = new TextView(self);
      Llay1.addView(tx3);
      tx3.setTypeface(self.face);
      tx3.setTextColor(0xffffffff);
      tx3.setTextSize(12);
      if(r.level<9) tx3.setText("熟练: "+r.exp+"/"+Fun.GetRouExp(r.level,r.quality,r.rlevel));
      else   tx3.setText("熟练: 已修炼至最高境界");
       
      LinearLayout Llay3;
      Llay3 = new LinearLayout(self);
	  zong0.addView(Llay3);
      l5=new LinearLayout(self);
      l5.setOrientation(LinearLayout.VERTICAL);
      Llay3.addView(l5);
      Saves.setLinearLayoutSize(self, l5, 0.188f, 0.49f, 0.0f, 0);
      
      l6=new LinearLayout(self);
      l6.setOrientation(LinearLayout.VERTICAL);
      Llay3.addView(l6);
	   // l5 and l6 must exist before these calls; move 0 is shown first.
	   loadzhaodhi(r);
	   zhaoshi(l6,0,r);
	   
	   // l7 is created after the move view but before jinengxia, which is the first call to fill
	   // it.
	   l7=new LinearLayout(self);
	   zong0.addView(l7);
	   Saves.setLinearLayoutSize(self, l7, 0.84f, 0.04f, 0, 0.025f);

	   
	  jinengxia(l6);
	 }

		/**
		 * Lock toggle for one attribute row: lt is the row layout, id the entry index, db the two
		 * row backgrounds.
		 */
		class suo implements View.OnClickListener
		{
			private Drawable[] db;
			private int id;
			private LinearLayout lt;
			suo(LinearLayout lt,int id,Drawable[] db)
			{
				this.lt=lt;
				this.id=id;
				this.db=db;
			}
			@Override
			public void onClick(View view) 
			{
				roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
				petdata[] pets=(petdata[]) Saves.getSave(null, "pet", petdata[].class);
				// attr belongs to a fresh copy of the pets; flipping its lock changes that copy,
				// which is saved at the end of onClick.
				Routine.Attribute attr=pets[index].skill[index1].attribute[id];
				//锁功能
				if(attr.lock==0)
				{
					attr.lock=1;
					lt.setBackground(db[0]);
					lt.getChildAt(1).setBackgroundResource(R.drawable.ysuo);
				}
				else 
				{
					attr.lock=0;
					lt.setBackground(db[1]);
					lt.getChildAt(1).setBackgroundResource(R.drawable.wsuo);
				}
				// The point and cost lines are refreshed because the reroll cost depends on the
				// lock states just changed.
				tx2.setText("拥有武学值: "+role.SkillPoint);
				tx3.setText("洗炼消耗: "+Fun.SkillRollExp(pets[index].skill[index1].attribute, pets[index].skill[index1].quality,pets[index].skill[index1].rlevel)+"    重置消耗: "+(int)(1000*(pets[index].skill[index1].quality+1)*Math.pow(1.2, pets[index].skill[index1].rlevel/10)));
				Saves.xie(pets, "pet");
			}
		}
		/**
		 * Opens a small dialog for buff index3 of move index2 of rou: name, level, rounds, target,
		 * chance and description.
		 */
		private class buffonclick implements View.OnClickListener 
		{
			Routine rou;
			int index3;
			int index2;
			buffonclick(Routine rou,int index2,int index3)
			{
				this.rou=rou;
				this.index3=index3;
				this.index2=index2;
			}
			@Override
			public void onClick(View view) 
			{
				final Dialog pop= new AlertDialog.Builder(self).show(); 
				WindowManager.LayoutParams attributes = pop.getWindow().getAttributes();
				attributes.width=(int) (self.getwidth()*0.5F);
				attributes.height=(int) (self.getwidth()*0.65F);
				pop.getWindow().setAttributes(attributes);
				LinearLayout linearLayout=new LinearLayout(self);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setBackgroundResource(R.drawable.buffjiemiana);
				TextView text=null;
				// Target text by buff type: 0 self, 1 enemy, 2 all allies.
				String[] ss={"自身","敌方","全体队友"};
				Skill.buff[] buffs=rou.getSkillBuff(index2);
				//名称
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.2f, 0.062f, 0.24f, 0.12f);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(buffs[index3].key);
				//境界
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.2f, 0.062f, 0.24f, 0);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(""+buffs[index3].level);
				//持续时间
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.2f, 0.062f, 0.24f, 0);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(""+buffs[index3].round);
				//作用对象
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.2f, 0.062f, 0.24f, 0);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(ss[buffs[index3].type]);
				//作用概率
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.2f, 0.062f, 0.32f, 0);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(buffs[index3].probability+"%");
				//具体描述
				text=new TextView(self);
				linearLayout.addView(text);
				Saves.setLw(self, text, 0.4f, 0.12f, 0.05f, 0.05f);
				text.setTypeface(self.face);
				text.setTextSize((float) (12));
				text.setTextColor(Color.argb(255, 98, 28, 43));
				text.setText(buffs[index3].getTextInfo());
				pop.setContentView(linearLayout); 
			}
	}
		/**
		 * Rerolls the skill's attribute entries for Fun.SkillRollExp points. Locked entries are
		 * copied as they are; the rest get a new roll with the same type, value1 and id. The
		 * result is stored as a pending roll, not on the pet.
		 */
		class xilian implements View.OnClickListener
		{
			@Override
			public void onClick(View view) 
			{
				roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
				petdata[] pets=(petdata[]) Saves.getSave(null, "pet", petdata[].class);
				Routine pk=pets[index].skill[index1];
				Routine.Attribute[] atto=pets[index].skill[index1].attribute;
				int bypri=Fun.SkillRollExp(atto,pets[index].skill[index1].quality,pets[index].skill[index1].rlevel);
				// Nothing happens when the role has too few points.
				if(role.SkillPoint>=bypri) 
				{
					role.SkillPoint-=bypri;
					Routine.Attribute[] as=new Routine.Attribute[atto.length];
					// The copy stops at the first null entry, so the rest of the new array stays
					// null.
					for (int i = 0; i < atto.length&&atto[i]!=null; i++)
						if(atto[i].lock==1)
							as[i]=atto[i];
						else 
						{
							//刷新属性
							Routine.Attribute at=Skill.getAttribute(pk.ct,pk.quality, atto[i].type,atto[i].value1,atto[i].id);
							as[i]=at;
						}
					// The pending roll is written under "petAttribute" + index + index1 while the
					// points come off the role at once; confirm in xilianque copies it onto the
					// pet.
					Saves.exie(as, "petAttribute"+index+index1);
					Saves.xie(role, "role");
					getrcitiao(l6, as);
					xilianque(l7);
				}
			}
		}
		/**
		 * Fully rerolls every attribute entry, allowed only when no entry is locked and the role
		 * has enough points. The cost uses the same formula as the displayed reset cost.
		 */
		class chongzhi implements View.OnClickListener
		{
		@Override
		public void onClick(View view) 
		{
			try {
			roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
				petdata[] pets=(petdata[]) Saves.getSave(null, "pet", petdata[].class);
				Routine pk=pets[index].skill[index1];
				Routine.Attribute[] atto=pets[index].skill[index1].attribute;
				// For example, rlevel 35 and quality 1 give 1000 × 1.2^3 × 2 = 3456.
				int bypri=(int) (1000*Math.pow(1.2, pets[index].skill[index1].rlevel/10)*(pets[index].skill[index1].quality+1));
				int byrole=0;
				for (int i = 0; i < atto.length&&atto[i]!=null; i++) 
					if(atto[i].lock==1)//有锁的
						byrole++;	
				// Any locked entry blocks the reset, and so does a shortage of points; in both
				// cases nothing is shown.
				if(byrole==0&&role.SkillPoint>=bypri) 
				{
					//重置
					role.SkillPoint-=bypri;
					Routine.Attribute[] as=new Routine.Attribute[atto.length];
					for (int i = 0; i < atto.length&&atto[i]!=null; i++) 
					{
						// Each new entry comes from RollAttribute with the old entry's perce, its
						// position and the array built so far.
						Routine.Attribute at=pk.RollAttribute(atto[i].perce, i,as);
						as[i]=at;
					}
					Saves.exie(as, "petAttribute"+index+index1);
					Saves.xie(role, "role");
					getrcitiao(l6, as);
					xilianque(l7);
				}
			} catch (Exception e) {
				// Any exception is shown to the player as a toast with its text.
				new toast(self, e.toString(), R.drawable.toast).start();
			}
			 
		}
		}
		/**
		 * Raises the skill to its next realm by paying skill points instead of experience.
		 */
		class tupo implements View.OnClickListener
		{
			@Override
			public void onClick(View view) 
			{
				// Clicks within 500 ms are ignored, and an accepted click sets Saves.time to now.
				if(System.currentTimeMillis()>Saves.time+500)
				{
					Saves.time=System.currentTimeMillis();
					petdata[] mapdata=(petdata[]) Saves.getSave(null, "pet",petdata[].class);
					Routine map=mapdata[index].skill[index1];
					if(map.level<9)
					{
						// The cost is the missing experience divided by 10 and then plus 1. With a
						// 500 threshold and 120 exp this is 380 / 10 + 1 = 39 points.
						int allO2=(Fun.GetRouExp(map.level, map.quality,map.rlevel)-map.exp)/10+1;
						final djingao dialog=new djingao(self,"提升到下一境界需要"+Saves.GetColor(""+allO2, "#ff0000")+"点武学，是否继续?");
						dialog.onCreate();
						dialog.okButton.setOnClickListener(new Button.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								dialog.pop.dismiss();
								roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
								petdata[] petdatas=(petdata[]) Saves.getSave(null, "pet", petdata[].class);
								Routine petSkill=petdatas[index].skill[index1];
								// The cost is worked out again from freshly read data when the
								// confirm button is pressed.
								int allO2=(Fun.GetRouExp(petSkill.level,petSkill.quality,petSkill.rlevel)-petSkill.exp)/10+1;
								if(role.SkillPoint>=allO2)
								{
									role.SkillPoint-=allO2;
									LinearLayout beibao=(LinearLayout) self.findViewById(R.id.beibao);
									LinearLayout layout = (LinearLayout) beibao.getChildAt(2);
									// Exactly the missing experience is added, so the skill
									// reaches its threshold through addExp.
									petSkill.addExp(self,Fun.GetRouExp(petSkill.level,petSkill.quality,petSkill.rlevel)-petSkill.exp);
									// loadright saves petdatas; the same array is saved again
									// below, together with the role.
									Pet.loadright(self, petdatas,index, layout);
									zhaoshi(l6, 0, petSkill);
									loadzhaodhi(petSkill);
									tx2.setText("境界: "+tb[petSkill.level]);
									if(petSkill.level<9)
										tx3.setText("熟练: "+petSkill.exp+"/"+Fun.GetRouExp(petSkill.level,petSkill.quality,petSkill.rlevel));
									else 
										tx3.setText("熟练: 已修炼至最高境界");
									Saves.xie(role, "role");
									Saves.xie(petdatas, "pet");
								}
							}
						});
					}
				}
			}
		}
		/**
		 * Raises the skill's rank (rlevel) for Fun.skilljinjie points, then rolls the skill's data
		 * again for its new rank.
		 */
		class jinjie implements View.OnClickListener
		{
			@Override
			public void onClick(View view) 
			{
				if(System.currentTimeMillis()>Saves.time+500)
				{
					Saves.time=System.currentTimeMillis();
					petdata[] mapdata=(petdata[]) Saves.getSave(null, "pet",petdata[].class);
					Routine map=mapdata[index].skill[index1];
					// Allowed only while rlevel is below 180 and the pet's level is at least
					// rlevel; otherwise nothing happens.
					if(map.rlevel<180&&mapdata[index].level>=map.rlevel)
					{
						int allO2=Fun.skilljinjie(map.rlevel);
						final djingao dialog=new djingao(self,"提升到"+(map.rlevel/10+2)+"阶需要"+Saves.GetColor(""+allO2, "#ff0000")+"点武学，是否继续?");
						dialog.onCreate();
						dialog.okButton.setOnClickListener(new Button.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								dialog.pop.dismiss();
								roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
								petdata[] petdatas=(petdata[]) Saves.getSave(null, "pet", petdata[].class);
								Routine petSkill=petdatas[index].skill[index1];
								int allO2=Fun.skilljinjie(petSkill.rlevel);
								if(role.SkillPoint>=allO2)
								{
									role.SkillPoint-=allO2;
									LinearLayout beibao=(LinearLayout) self.findViewById(R.id.beibao);
									LinearLayout layout = (LinearLayout) beibao.getChildAt(2);
									// rlevel moves up to the next multiple of 10: 25 becomes 30
									// and 30 becomes 40, so the shown rank goes up by exactly one.
									petSkill.rlevel=(petSkill.rlevel/10+1)*10;
									//重新绘制属性和技能描述
									com.melviria.dalu.Skill[] s=(com.melviria.dalu.Skill[]) Saves.getObj(self,"skill",Skill[].class);
									// Rollskill uses the skill definitions loaded from "skill" to
									// rebuild the skill's data at its current level.
									petSkill.Rollskill(petSkill.level,self,s);
									Pet.loadright(self, petdatas,index, layout);
									zhaoshi(l6, 0, petSkill);
									loadzhaodhi(petSkill);
									tx1.setText(petSkill.key+"["+(petSkill.rlevel/10+1)+"阶]");
									tx2.setText("境界: "+tb[petSkill.level]);
									if(petSkill.level<9)
										tx3.setText("熟练: "+petSkill.exp+"/"+Fun.GetRouExp(petSkill.level,petSkill.quality,petSkill.rlevel));
									else 
										tx3.setText("熟练: 已修炼至最高境界");
									Saves.xie(role, "role");
									Saves.xie(petdatas, "pet");
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Toggles whether pet index is deployed (eq 1) or not (eq 0), updating the list card's status
	 * text and this button's label in place instead of rebuilding the panels.
	 */
	static class chuzhan implements  View.OnClickListener
	{
		MainActivity self;
		int index;
		chuzhan(MainActivity self,int index)
		{
			this.self=self;
			this.index=index;
		}

		@Override
		public void onClick(View view) 
		{
			//获取到按钮旁边的出战状态文字
			LinearLayout beibao=(LinearLayout) self.findViewById(R.id.beibao);
			// The list is child 0 of R.id.beibao (the scroll view); its card index holds the
			// status text as child 3.
			ScrollView scrollView = (ScrollView) beibao.getChildAt(0);
			LinearLayout linearLayout2 = (LinearLayout) scrollView.getChildAt(0);
			FrameLayout frameLayout=(FrameLayout) linearLayout2.getChildAt(index);
			TextView textView = (TextView) frameLayout.getChildAt(3);
			petdata[] pets=(petdata[]) Saves.getSave(null, "pet",petdata[].class);
			//判断出战
			
			int b3=0;
			// Deployed pets are counted only among the leading non-null entries.
			for (int i = 0; i < pets.length&&pets[i]!=null; i++)
				if(pets[i].eq==1)
					b3++;
			// Deploying needs fewer than three pets out already; recalling a deployed pet is
			// always allowed.
			if(b3<3||pets[index].eq==1)
			{
				boolean b=true;
				if(pets[index].eq==0)
				{
					// A pet cannot be deployed while another deployed pet has the same id.
					for (int i = 0; i < pets.length&&pets[i]!=null; i++)
						if(pets[i].eq==1&&pets[index].id==pets[i].id)
						{
							b=false;
							break;
						}
					if(b)
					{
						pets[index].eq=1;
						textView.setBackgroundResource(R.drawable.yichuzhan);
						textView.setText("已出战");
						//更改按钮文字
						Button button=(Button)view;
						button.setText("召回");
					}
					else
						new toast(self, "已出战同类宠物", R.drawable.toast).start();
				}
				else 
				{
					pets[index].eq=0;
					textView.setBackgroundResource(R.drawable.weichuzhan);
					textView.setText("未出战");
					//更改按钮文字
					Button button=(Button)view;
					button.setText("出战");
				}
				// The array is saved after either change; a refused deploy only shows a toast.
				Saves.xie(pets, "pet");
			}
			else
				new toast(self, "最多出战三个宠物", R.drawable.toast).start();
		}
	
	}
}
