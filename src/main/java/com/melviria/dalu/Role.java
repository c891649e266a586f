/*
 * Builds and refreshes a game character panel inside the activity's beibao container: equipment
 * slots, attribute readouts, talent buttons, 18 star-stone sockets, a 336-cell stone bag,
 * synthesis dialogs and a stat-point dialog. chuan starts everything. It refreshes the roledata,
 * then on the UI thread lays out the panel, lets loadinfo and loadeq register their views in the
 * shared Saves.role array at fixed indices, and calls onCreateRole to fill those views from role.
 * The 星石 button swaps the upper and lower areas (Saves.role[0] and [1]) between equipment/info and
 * sockets/bag, replacing its own listener each time. Handlers reload role from the save named
 * "role" before acting, and those that change stones or points write it back with Saves.xie.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class Role {
	/**
	 * Character data the panels draw from. Many handlers replace it wholesale with a fresh load
	 * from the save before reading it.
	 */
	private roledata role;
	/**
	 * Transition animation currently playing over Saves.role[0]. Its bool flag is cleared before a
	 * replacement is started.
	 */
	danAnimation danani;
	/**
	 * Typeface loaded from the asset fonts/pinyin.ttf for the main panel texts; the dialogs mostly
	 * use activity.face instead.
	 */
	private Typeface face;
	/**
	 * Looping background animation on Saves.role[2], started by chuan. The stone-view toggle
	 * changes its arr and speed rather than starting a new thread.
	 */
	private UIThread animationThread;
	private MainActivity activity;
	/**
	 * Gem definition table indexed by stone id. loadxingshi fills it, so it must have run before
	 * loadGemBag, getGemText or any stone dialog reads it.
	 */
	private Gem[] gem;
    /**
     * Starts with an empty roledata; chuan replaces it through oncreate before anything is drawn.
     */
    Role(MainActivity activity){
        this.activity = activity;
        role = new roledata();
		face = Typeface.createFromAsset(this.activity.getAssets(), "fonts/pinyin.ttf");
    }
	/**
	 * 获取指定的玩家宝石数量
	 * 如果rank填0(宝石等级为0级)，就是实际拥有的宝石数量
	 * 如果rank填1(宝石等级为1级)，就是实际可以用的2级宝石数量
	 */
	int getGemnum(int id,int rank,roledata role){
		// Counts stones of one id in units of the given level. A stack at level L ≤ rank is worth
		// 3^L base stones; the total is divided by 3^rank and truncated. Example with rank 1:
		// stacks of 7 at level 0 and 2 at level 1 give 7 + 2·3 = 13, and 13 / 3 = 4. Stacks above
		// rank are ignored.
		int num = 0;
		int n = (int)Math.pow(3,rank);
		// Only the leading non-null run of gembag is scanned, so the bag is expected to be packed
		// from index 0.
		for (int i = 0; i < role.gembag.length && role.gembag[i] != null; i++){
			if(role.gembag[i].id == id && role.gembag[i].level <= rank){
				num += role.gembag[i].number * ((int)Math.pow(3,role.gembag[i].level));
			}
		}
		return num/n;
	}
	/**
	 * Adds a two-cell row to lx and returns the value cell for the caller to fill. The left cell
	 * is a fixed 0.18-wide label showing s. The right cell is sized by width, height and x. With s
	 * null the label stays empty and the value keeps its default text size, which loadinfo uses
	 * for a section header.
	 */
	private TextView addTextView(LinearLayout lx, float width,float height, float x, float y,String s){
    	LinearLayout ll = new LinearLayout(activity);
		TextView t = new TextView(activity);
    	ll.addView(t);
    	t.setTextColor(Color.WHITE);
    	t.setText(s);
    	t.setTextSize(13);
    	Saves.setTextViewSize(activity,t,0.18f,height,0.01f,0.003f);
    	t.setTypeface(face);

    	TextView t2 = new TextView(activity);
    	ll.addView(t2);
    	if(s != null){
	    	t2.setTextSize(12);
		}
		Saves.setTextViewSize(activity,t2,width,height,x,0.003f);
		lx.addView(ll);
    	Saves.setLinearLayoutSize(activity, ll,0.45f,height, 0,y);
    	return t2;
	}
	/**
	 * Rebuilds the twelve equipment slots as four vertical columns of three. Each slot's outer
	 * frame carries its own empty-slot artwork. setBack then pairs an index into role.eq with the
	 * Saves.role slot from 19 to 30 that stores the frame.
	 */
	private void loadeq(LinearLayout lx){
		lx.removeAllViews();
		LinearLayout ll1 = new LinearLayout(activity);
		ll1.setOrientation(LinearLayout.VERTICAL);
		lx.addView(ll1);
		Saves.setLw(activity,ll1,0.12f,0.4f,0.04f,0);

		LinearLayout ll3 = new LinearLayout(activity);
		ll3.setOrientation(LinearLayout.VERTICAL);
		lx.addView(ll3);
		Saves.setLw(activity,ll3,0.12f,0.4f,0.005f,0);

		LinearLayout ll13 = new LinearLayout(activity);
		ll13.setOrientation(LinearLayout.VERTICAL);
		lx.addView(ll13);
		// The wide left margin on the third column separates the left and right pairs. This leaves
		// the middle of the FrameLayout hb free for the realm badge and portrait that chuan stacks
		// over it.
		Saves.setLinearLayoutSize(activity, ll13,0.12f,0.4f,0.43f,0);

		LinearLayout ll12 = new LinearLayout(activity);
		ll12.setOrientation(LinearLayout.VERTICAL);
		lx.addView(ll12);
		Saves.setLinearLayoutSize(activity, ll12,0.12f,0.4f,0.005f,0);

		FrameLayout tpjh = RoleAddFrameLayout(ll1,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang5);
		FrameLayout wuqi = RoleAddFrameLayout(ll1,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang6);
		FrameLayout hushou = RoleAddFrameLayout(ll1,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang10);

		FrameLayout yifu = RoleAddFrameLayout(ll3,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang3);
		FrameLayout tujuan = RoleAddFrameLayout(ll3,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang11);
		FrameLayout shipin = RoleAddFrameLayout(ll3,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang4);
		
		FrameLayout xiezi = RoleAddFrameLayout(ll13,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang2);
		FrameLayout zhiwu = RoleAddFrameLayout(ll13,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang8);
		FrameLayout xianglian = RoleAddFrameLayout(ll13,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang9);
		
		FrameLayout toukui = RoleAddFrameLayout(ll12,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang1);
		FrameLayout xianzhu = RoleAddFrameLayout(ll12,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang7);
		FrameLayout dujia = RoleAddFrameLayout(ll12,0.12f,0.12f,0,0.01f,R.drawable.zhuangbeikuang12);

		// setBack writes into Saves.role, so the registry must already exist; chuan calls
		// loadinfo, which creates it on first use, before this method.
		setBack(2,19,tpjh);
		setBack(6,20,wuqi);
		setBack(10,21,hushou);

		setBack(11,22,yifu);
		setBack(8,23,tujuan);
		setBack(7,24,shipin);

		setBack(0,25,xiezi);
		setBack(1,26,zhiwu);
		setBack(3,27,xianglian);

		setBack(9,28,toukui);
		setBack(4,29,xianzhu);
		setBack(5,30,dujia);
	}
	/**
	 * Builds the attribute area: a four-stat block, a two-column detail block, a talent header and
	 * an empty talent container. No values are set here. onCreateRole fills them later, finding
	 * the views through the Saves.role indices assigned at the end.
	 */
	private void loadinfo(LinearLayout lx){
    	lx.removeAllViews();
    	LinearLayout ll = new LinearLayout(activity);
    	lx.addView(ll);
    	Saves.setLinearLayoutSize(activity, ll, 0.9f, 0.075f, 0.05f, 0.01f);

    	LinearLayout ll1 = new LinearLayout(activity);
    	ll1.setOrientation(LinearLayout.VERTICAL);
    	ll.addView(ll1);

		TextView zhushu = new TextView(activity);
		ll1.addView(zhushu);
		Saves.setTextViewSize(activity,zhushu,0.2f,0.027f,0.09f,0);
		zhushu.setTypeface(face);
		zhushu.setTextColor(Color.WHITE);
		zhushu.setText("四维属性");

    	Saves.setLinearLayoutSize(activity, ll1,0.45f,0.075f, 0,0);

    	LinearLayout ll2 = new LinearLayout(activity);
    	ll2.setOrientation(LinearLayout.VERTICAL);
    	ll.addView(ll2);
    	Saves.setLinearLayoutSize(activity, ll2,0.45f,0.075f, 0,0);

		LinearLayout huoli = new LinearLayout(activity);
    	LinearLayout jingshen = new LinearLayout(activity);
    	ll1.addView(huoli);
    	ll1.addView(jingshen);
		Saves.setLinearLayoutSize(activity, huoli,0.45f,0.0236f,0,0.003f);
		Saves.setLinearLayoutSize(activity, jingshen,0.45f,0.0236f,0,0);

    	TextView t1 = new TextView(activity);
    	huoli.addView(t1);
    	t1.setTypeface(face);
    	t1.setTextColor(Color.WHITE);
    	t1.setText("体质");
    	t1.setTextSize(13);
    	Saves.setTextViewSize(activity, t1, 0.1f,0.023f, 0.01f,0);

    	TextView t2 = new TextView(activity);
    	huoli.addView(t2);
		// Gravity 17 is Gravity.CENTER, the union of CENTER_HORIZONTAL (1) and CENTER_VERTICAL
		// (16).
		t2.setGravity(17);
    	Saves.setTextViewSize(activity, t2, 0.23f,0.023f, 0.08f, 0);
		
    	TextView t9 = new TextView(activity);
    	jingshen.addView(t9);
    	t9.setTypeface(face);
    	t9.setTextColor(Color.WHITE);
    	t9.setText("力量");
    	t9.setTextSize(13);
    	Saves.setTextViewSize(activity, t9, 0.1f,0.023f,0.01f,0);

    	TextView ww2 = new TextView(activity);
    	jingshen.addView(ww2);
    	ww2.setGravity(17);
		ww2.setTextSize(10);
    	Saves.setTextViewSize(activity, ww2, 0.23f,0.023f,0.08f,0);

    	LinearLayout jingdu = new LinearLayout(activity);
    	LinearLayout liliang = new LinearLayout(activity);
    	ll2.addView(jingdu);
    	ll2.addView(liliang);
    	Saves.setLinearLayoutSize(activity, jingdu,0.45f,0.0236f,0,0.028f);
    	Saves.setLinearLayoutSize(activity, liliang,0.45f,0.0236f,0,0.002f);

    	TextView t3 = new TextView(activity);
    	jingdu.addView(t3);
    	t3.setTypeface(face);
    	t3.setTextColor(Color.WHITE);
    	t3.setText("敏捷");
    	t3.setTextSize(13);
    	Saves.setTextViewSize(activity, t3, 0.1f,0.023f, 0.03f, 0);
    	
    	TextView t4 = new TextView(activity);
    	jingdu.addView(t4);
    	t4.setGravity(17);
		t4.setTextSize(10);
    	Saves.setTextViewSize(activity, t4,0.23f,0.023f,0.08f,0);
    	
    	TextView t5 = new TextView(activity);
    	liliang.addView(t5);
    	t5.setTypeface(face);
    	t5.setTextColor(Color.WHITE);
    	t5.setText("精神");
    	t5.setTextSize(13);
    	Saves.setTextViewSize(activity, t5,0.1f,0.023f,0.03f,0);
    	
    	TextView ww1 = new TextView(activity);
    	liliang.addView(ww1);
    	ww1.setGravity(17);
		ww1.setTextSize(10);
    	Saves.setTextViewSize(activity, ww1,0.23f,0.023f,0.08f,0);

		LinearLayout LL3 = new LinearLayout(activity);
		lx.addView(LL3);
    	Saves.setLinearLayoutSize(activity, LL3,0.9f,0.22f,0.05f,0.01f);

		LinearLayout LL1 = new LinearLayout(activity);
		LL1.setOrientation(LinearLayout.VERTICAL);
		LL3.addView(LL1);
		Saves.setLinearLayoutSize(activity, LL1,0.47f,0.22f,0,0);

		LinearLayout LL2 = new LinearLayout(activity);
		LL2.setOrientation(LinearLayout.VERTICAL);
		LL3.addView(LL2);
		Saves.setLinearLayoutSize(activity, LL2,0.45f,0.22f,0,0);

		// The header row passes a null label, and the negative x offset pulls the value cell left
		// over the empty label.
		TextView shuxing = addTextView(LL1,0.4f,0.03f,-0.1f,0,null);
		shuxing.setText("详细属性");
		shuxing.setTextColor(Color.WHITE);
		shuxing.setTypeface(face);

    	TextView shengming = addTextView(LL1, 0.24f,0.0236f,0,0,"生命");
    	TextView wugong = addTextView(LL1, 0.24f,0.0236f, 0,0,"物攻");
    	TextView wufang = addTextView(LL1, 0.24f,0.0236f, 0,0,"物防");
    	TextView baoji = addTextView(LL1, 0.24f,0.0236f, 0,0,"暴击");
    	TextView mingzhong = addTextView(LL1, 0.24f,0.0236f, 0,0,"命中");
    	TextView chuantou = addTextView(LL1, 0.24f,0.0236f, 0,0,"穿透");
		TextView shuxingdian = addTextView(LL1, 0.24f,0.0236f, 0,0,"属性点");
		TextView zhandouli = addTextView(LL1, 0.24f,0.0236f, 0,0,"战斗力");

		TextView fali = addTextView(LL2, 0.24f,0.0236f, 0,0.03f,"法力");
		TextView fagong = addTextView(LL2, 0.24f,0.0236f, 0,0,"法攻");
		TextView fafang = addTextView(LL2, 0.24f,0.0236f, 0,0,"法防");
		TextView baokang = addTextView(LL2, 0.24f,0.0236f, 0,0,"暴抗");
		TextView shanbi = addTextView(LL2, 0.24f,0.0236f, 0,0,"闪避");
		TextView renxing = addTextView(LL2, 0.24f,0.0236f, 0,0,"韧性");
		TextView wuxueshu = addTextView(LL2, 0.24f,0.0236f, 0,0,"武学值");
		TextView jingyan = addTextView(LL2, 0.24f,0.0236f, 0,0,"经验值");

		TextView tiancai = new TextView(activity);
		lx.addView(tiancai);
		Saves.setFrameLayoutSize(activity,tiancai,0.32f,0.032f,0.05f,0.01f);
		tiancai.setText("天赋能力");
		tiancai.setTextColor(Color.WHITE);
		tiancai.setTypeface(face);
		tiancai.setGravity(17);

		LinearLayout tianfu = new LinearLayout(activity);
		tianfu.setOrientation(LinearLayout.VERTICAL);
		lx.addView(tianfu);
		Saves.setLinearLayoutSize(activity, tianfu,0.9f,0.1f,0.05f,0);

		// Saves.role is a 70-slot registry shared with chuan, loadeq and onCreateRole. This method
		// owns slots 9 to 15, 17, 43 to 62, 68 and 69. Slots 43 to 46 hold the four-stat values,
		// and 47 to 62 hold the detail values in label order, left column first. On first use the
		// array is created outright.
		if(Saves.role == null){
			Saves.role = new View[]{null,null,null,null,null,null,null,null,null,ll,ll1,ll2,
			huoli,jingshen,jingdu,liliang,null,LL3,null,null,null,null,null,null,null,null
			,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null
			,null,t2,ww2,t4,ww1,shengming,wugong,wufang,baoji,mingzhong,chuantou,shuxingdian,zhandouli
			,fali,fagong,fafang,baokang,shanbi,renxing,wuxueshu,jingyan,null,null,null,null,null
			,tiancai,tianfu};
		} else{
			// When the registry already exists, the new array inherits every slot left null here.
			// Entries written by chuan (0, 1, 2, 16, 32) and by setBack (19 to 30) therefore
			// survive a rebuild.
			View[] s = new View[]{null,null,null,null,null,null,null,null,null,ll,ll1,ll2,
					huoli,jingshen,jingdu,liliang,null,LL3,null,null,null,null,null,null,null,null
					,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null
					,null,t2,ww2,t4,ww1,shengming,wugong,wufang,baoji,mingzhong,chuantou,shuxingdian,zhandouli
					,fali,fagong,fafang,baokang,shanbi,renxing,wuxueshu,jingyan,null,null,null,null,null
					,tiancai,tianfu};
			// Copying forward only fills nulls, so a view created in this call always replaces the
			// old one in its slot.
			for (int i = 0;i<70;i++){
				if(s[i] == null){
					s[i] = Saves.role[i];
				}
			}
			Saves.role = s;
		}
	}
	/**
	 * Entry point for showing the panel. It refreshes role through oncreate and recomputes
	 * attributes on the calling thread, then builds the views on the UI thread. The UI part runs
	 * only while Saves.load is true. It clears the flag first, and onCreateRole sets it back once
	 * the panel is complete.
	 */
	public void chuan(){
		role = role.oncreate();
		role.getAttribute();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(Saves.load){
				Saves.load = false;
				LinearLayout beibao = activity.findViewById(R.id.beibao);
				beibao.removeAllViews();
				LinearLayout ll = new LinearLayout(activity);
				ll.setOrientation(LinearLayout.VERTICAL);
				beibao.addView(ll);
				Saves.setLinearLayoutSize(activity,ll,1f,0.97f,0,0);

				// hb is a FrameLayout, so the equipment columns in llll and the realm/portrait
				// column ll1 are stacked over each other rather than placed side by side.
				FrameLayout hb = new FrameLayout(activity);
				ll.addView(hb);
				Saves.setLw(activity,hb,1f,0.4f,0,0);
			
				LinearLayout llll = new LinearLayout(activity);
				hb.addView(llll);

				LinearLayout ll1 = new LinearLayout(activity);
				hb.addView(ll1);
				Saves.setFraw(activity,ll1,0.4f,0.4f,0.3f,0);
				ll1.setOrientation(LinearLayout.VERTICAL);
				
				FrameLayout jj = new FrameLayout(activity);
				ll1.addView(jj);
				Saves.setLw(activity,jj,0.26f,0.07f,0.07f,0.04f);

				FrameLayout tx = new FrameLayout(activity);
				ll1.addView(tx);
				Saves.setLw(activity,tx,0.15f,0.15f,0.125f,0.07f);

				// cx is the middle band: cxcx holds the name/sect and level/sex columns, cxxi is a
				// thin decorative strip, and the three buttons are overlaid on the right.
				FrameLayout cx = new FrameLayout(activity);
				ll.addView(cx);

				LinearLayout cxcx = new LinearLayout(activity);
				cx.addView(cxcx);

				FrameLayout cxxi = new FrameLayout(activity);
				cx.addView(cxxi);
				Saves.FimgSize(activity,cxxi,1f,0.008f,0,0);

				Saves.FimgSize(activity,cxcx,0.9f,0.075f,0.05f,0.01f);

				// The three buttons sit in cx at x 0.63, 0.74 and 0.85, each 0.1 wide, so they do
				// not overlap.
				Button jj1 = RoleAddImageButton(cx,0.1f,0.032f,0.63f,0.007f,"境界");
				jj1.setOnClickListener(new jingjie());
				Button xs = RoleAddImageButton(cx,0.1f,0.032f,0.74f,0.007f,"星石");
				Button jd = RoleAddImageButton(cx,0.1f,0.032f,0.85f,0.007f,"加点");
				jj1.setTextSize(13);
				xs.setTextSize(13);
				jd.setTextSize(13);
				jd.setTextColor(Color.RED);
			
				LinearLayout cx_info = new LinearLayout(activity);
				cx_info.setOrientation(LinearLayout.VERTICAL);
				cxcx.addView(cx_info);
				Saves.setLinearLayoutSize(activity,cx_info,0.45f,0.075f,0,0);

				TextView grxx = new TextView(activity);
				grxx.setTypeface(face);
				grxx.setTextColor(Color.WHITE);
				cx_info.addView(grxx);
				grxx.setText("人物信息");
				Saves.setTextViewSize(activity,grxx,0.2f,0.027f,0.09f,0);

				TextView mz = addTextView(cx_info,0.24f,0.024f,0,0,"姓名");
				TextView mp = addTextView(cx_info,0.24f,0.024f,0,0,"门派");
				
				LinearLayout dj1 = new LinearLayout(activity);
				TextView dj2 = addTextView(dj1,0.24f,0.024f,0,0.027f,"等级");
				TextView xb = addTextView(dj1,  0.24f,0.024f,0,0,"性别");

				mz.setTypeface(face);
				mz.setText(role.key);
				mz.setTextSize(12);
				mp.setTypeface(face);
				// role.xue indexes the Fun.xueyuan name table and role.six picks 男 at 0 or 女 at 1,
				// so both must be in range.
				mp.setText(Fun.xueyuan[role.xue]);
				mp.setTextSize(12);
				dj2.setTypeface(face);
				dj2.setText(String.valueOf(role.level));
				dj2.setTextSize(12);
				String s[] = {"男", "女"};
				xb.setTypeface(face);
				xb.setText(s[role.six]);
				xb.setTextSize(12);

				cxxi.setBackgroundResource(R.drawable.rolebf);
				
				dj1.setOrientation(LinearLayout.VERTICAL);
				cxcx.addView(dj1);
				Saves.setLinearLayoutSize(activity,dj1,0.45f,0.075f,0.02f,0);

				LinearLayout info = new LinearLayout(activity);
				info.setOrientation(LinearLayout.VERTICAL);
				ll.addView(info);

				jj1.setBackground(activity.getDrawable(R.drawable.rolean));
				xs.setBackground(activity.getDrawable(R.drawable.rolean));
				jd.setBackground(activity.getDrawable(R.drawable.rolean));

				xs.setOnClickListener(new xsonclick());
				jd.setOnClickListener(new jiadian());


				cxcx.setBackgroundResource(R.drawable.gerenxinxi);

				// loadinfo must run before loadeq, because loadinfo creates Saves.role when it is
				// still null and setBack writes into it.
				loadinfo(info);
				loadeq(llll);

				// Written after loadinfo for the same reason. Slots 0 and 1 are the two swappable
				// areas xsonclick rebuilds, 2 is the animated background, and 16 and 32 are the
				// realm badge and portrait frames.
				Saves.role[16] = jj;
				Saves.role[32] = tx;
				Saves.role[2] = hb;
				Saves.role[0] = llll;
				Saves.role[1] = info;
				// The portrait animation uses the frames named by Fun.ani[role.animation].djdz.key
				// at that entry's frame time.
				new UIThread(activity,Saves.role[32],Saves.getAnimation(activity,Fun.ani[role.animation].djdz.key),
						Fun.ani[role.animation].djdz.time,true,"角色").start();
				Saves.role[2].setBackgroundResource(R.drawable.roleback1);
				// Kept in animationThread so the 星石 toggle can switch it from these 19 roleback
				// frames at speed 3000 to the starry frames and back.
				animationThread = new UIThread(activity,Saves.role[2],activity.ImageArr("roleback",19),3000,true,"角色");
				animationThread.start();
				onCreateRole();
			}
			}
		});
	}
	public FrameLayout RoleAddFrame(LinearLayout layout, float width, float height, float x,float y,int image){
		FrameLayout t = new FrameLayout(activity);
		layout.addView(t);
		Saves.setFrameLayoutSize(activity, t, width, height, x, y);
		return t;
	}
	/**
	 * Builds one equipment slot: an outer frame t with the slot artwork, an inner quality frame t2
	 * holding an ImageButton for the item icon, and a TextView for the enhancement suffix. setBack
	 * depends on this child order. Child 0 of t is t2, child 1 of t is the text, and child 0 of t2
	 * is the button.
	 */
	public FrameLayout RoleAddFrameLayout(LinearLayout layout, float width, float height, float x,float y,int image){
		FrameLayout t = new FrameLayout(activity);
		layout.addView(t);
		Saves.setLw(activity,t,width,height,x,y);
		FrameLayout t2 = new FrameLayout(activity);
		t.addView(t2);
		Saves.setFraw(activity,t2,0.104f,0.104f,0.008f,0.008f);
		t.setBackgroundResource(image);

		TextView fj = new TextView(activity);
		t.addView(fj);
		fj.setTypeface(activity.qiang);
		fj.setTextSize(10);
		fj.setTextColor(Color.parseColor("#7C403C"));

		ImageButton ib = new ImageButton(activity);
		t2.addView(ib);
		ib.setBackground(null);
		Saves.setFraw(activity, ib,0.08f,0.08f,0.01f,0.01f);
		return t;
	}
	/**
	 * Wraps a Button in its own FrameLayout inside layout. onItemTouch receives the button size in
	 * pixels, width times screen width and height times screen height.
	 */
	public Button RoleAddImageButton(FrameLayout layout, float width, float height, float x,float y,String text){
		FrameLayout lx = new FrameLayout(activity);
		layout.addView(lx);
		Saves.FimgSize(activity,lx,width, height, x,y);
		Button t = new Button(activity);
		lx.addView(t);
		t.setTypeface(activity.face);
		t.setPadding(0, 0, 0, 0);
		t.setTextColor(Color.WHITE);
		t.setText(text);
		Saves.FimgSize(activity, t, width, height, 0,0);
		t.setOnTouchListener(new onItemTouch(activity,(int) (activity.getwidth() * width), (int) (activity.getheight() *height)));
		return t;
	}
	/**
	 * Registers slot fl at Saves.role[j] and draws role.eq[i] into it. The item's quality picks
	 * the frame from Fun.self.itp, its image goes on the button, and an up value above zero shows
	 * as " +up". The click listener receives the item and the slot index j. An empty slot only has
	 * both backgrounds cleared.
	 */
	private void setBack(int i ,int j,FrameLayout fl){
		Saves.role[j] = fl;
		if(role.eq[i] != null){
			FrameLayout f = (FrameLayout) fl.getChildAt(0);
			f.setBackground(Fun.self.itp[role.eq[i].quality]);
			f.getChildAt(0).setBackgroundResource(activity.img(role.eq[i].image));
			if(role.eq[i].up > 0){
				((TextView)fl.getChildAt(1)).setText(" +" + role.eq[i].up);
			} else{
			   ((TextView)fl.getChildAt(1)).setText(null);
			}
			// The touch listener gets a square area of 0.04 of the screen height on each side.
			f.getChildAt(0).setOnTouchListener(new onItemTouch(activity, (int) (activity.getheight() * 0.04f), (int) (activity.getheight() * 0.04f)));
			f.getChildAt(0).setOnClickListener(new onBagclick(activity, role.eq[i],j,true,null));
		} else{
			FrameLayout f = (FrameLayout) fl.getChildAt(0);
			f.setBackground(null);
			f.getChildAt(0).setBackground(null);
		}
	}
	/**
	 * Adds one talent button to row ll; talentT(i) shows the description popup for talent i while
	 * the button is held.
	 */
	private void addTalentButton(LinearLayout ll,int i,String s, Drawable d){
		Button b = new Button(activity);
		ll.addView(b);
		Saves.setLinearLayoutSize(activity, b,0.21f, 0.03f,0.01f,0.005f);
		b.setBackground(d);
		b.setPadding(0,0,0,0);
		b.setTypeface(activity.face);
		b.setTextColor(Color.WHITE);
		b.setText(s);
		b.setTextSize(13);
		b.setOnTouchListener(new talentT(i));
	}
	/**
	 * Adds another talent row, sized like the first one onCreateRole creates.
	 */
	private LinearLayout addl(LinearLayout lx){
		LinearLayout l = new LinearLayout(activity);
		lx.addView(l);
		Saves.setLinearLayoutSize(activity, l,0.9f,0.05f,0,0);
		return l;
	}

	/**
	 * Fills the views registered in Saves.role from role, then rebuilds the talent rows and realm
	 * badge. It runs after each build and on return from the stone view. Setting Saves.load back
	 * to true is its last step, so chuan's next build depends on it finishing.
	 */
	public void onCreateRole(){
		LinearLayout beibao = activity.findViewById(R.id.beibao);
		beibao.setBackgroundResource(R.drawable.rbk);
		Saves.setback(Saves.role[17], R.drawable.xiangnei);
		// The block that follows writes into the slots loadinfo registered. Slots 43 to 46 get
		// finalAttribute 0 to 3, beside 体质, 力量, 敏捷 and 精神. Slots 47 to 54 get MaxHp,
		// finalAttribute 4, 12, 8, 6 and 14, then Attribute[18] and fight. Slots 55 to 62 get
		// MaxMp, finalAttribute 5, 13, 9, 7 and 15, then SkillPoint and exp.
		Saves.setback(Saves.role[9], R.drawable.siwei);
		((TextView)Saves.role[43]).setTypeface(face);
		((TextView)Saves.role[43]).setText(role.finalAttribute[0]+"");
		((TextView)Saves.role[43]).setTextSize(12);
		((TextView)Saves.role[44]).setTypeface(face);
		((TextView)Saves.role[44]).setText(role.finalAttribute[1]+"");
		((TextView)Saves.role[44]).setTextSize(12);
		((TextView)Saves.role[45]).setTypeface(face);
		((TextView)Saves.role[45]).setText(role.finalAttribute[2]+"");
		((TextView)Saves.role[45]).setTextSize(12);
		((TextView)Saves.role[46]).setTypeface(face);
		((TextView)Saves.role[46]).setText(role.finalAttribute[3]+"");
		((TextView)Saves.role[46]).setTextSize(12);

		((TextView)Saves.role[47]).setTypeface(face);
		((TextView)Saves.role[47]).setText(role.MaxHp+"");
		((TextView)Saves.role[47]).setTextSize(12);
		((TextView)Saves.role[48]).setTypeface(face);
		((TextView)Saves.role[48]).setText(role.finalAttribute[4]+"");
		((TextView)Saves.role[48]).setTextSize(12);
		((TextView)Saves.role[49]).setTypeface(face);
		((TextView)Saves.role[49]).setText(role.finalAttribute[12]+"");
		((TextView)Saves.role[49]).setTextSize(12);
		((TextView)Saves.role[50]).setTypeface(face);
		((TextView)Saves.role[50]).setText(role.finalAttribute[8]+"");
		((TextView)Saves.role[50]).setTextSize(12);
		((TextView)Saves.role[51]).setTypeface(face);
		((TextView)Saves.role[51]).setText(role.finalAttribute[6]+"");
		((TextView)Saves.role[51]).setTextSize(12);
		((TextView)Saves.role[52]).setTypeface(face);
		((TextView)Saves.role[52]).setText(role.finalAttribute[14]+"");
		((TextView)Saves.role[52]).setTextSize(12);
		((TextView)Saves.role[53]).setTypeface(face);
		((TextView)Saves.role[53]).setText(role.Attribute[18]+"");
		((TextView)Saves.role[53]).setTextSize(12);
		((TextView)Saves.role[54]).setTypeface(face);
		((TextView)Saves.role[54]).setText(role.fight+"");
		((TextView)Saves.role[54]).setTextSize(12);

		((TextView)Saves.role[55]).setTypeface(face);
		((TextView)Saves.role[55]).setText(role.MaxMp+"");
		((TextView)Saves.role[55]).setTextSize(12);
		((TextView)Saves.role[56]).setTypeface(face);
		((TextView)Saves.role[56]).setText(role.finalAttribute[5]+"");
		((TextView)Saves.role[56]).setTextSize(12);
		((TextView)Saves.role[57]).setTypeface(face);
		((TextView)Saves.role[57]).setText(role.finalAttribute[13]+"");
		((TextView)Saves.role[57]).setTextSize(12);
		((TextView)Saves.role[58]).setTypeface(face);
		((TextView)Saves.role[58]).setText(role.finalAttribute[9]+"");
		((TextView)Saves.role[58]).setTextSize(12);
		((TextView)Saves.role[59]).setTypeface(face);
		((TextView)Saves.role[59]).setText(role.finalAttribute[7]+"");
		((TextView)Saves.role[59]).setTextSize(12);
		((TextView)Saves.role[60]).setTypeface(face);
		((TextView)Saves.role[60]).setText(role.finalAttribute[15]+"");
		((TextView)Saves.role[60]).setTextSize(12);
		((TextView)Saves.role[61]).setTypeface(face);
		((TextView)Saves.role[61]).setText(role.SkillPoint+"");
		((TextView)Saves.role[61]).setTextSize(12);
		((TextView)Saves.role[62]).setTypeface(face);
		((TextView)Saves.role[62]).setText(role.exp+"");
		((TextView)Saves.role[62]).setTextSize(12);


		Saves.role[68].setBackgroundResource(R.drawable.rolebt);
		// Talent buttons flow four per row: when the current row already has four children, addl
		// appends a new one. Example: with talents 0, 2, 3, 7, 9 and 12 set, the first row holds
		// 0, 2, 3 and 7 and a second row holds 9 and 12.
		LinearLayout tf1 = (LinearLayout) Saves.role[69];
		tf1.removeAllViews();
		LinearLayout tf = new LinearLayout(activity);
		tf1.addView(tf);
		Saves.setLinearLayoutSize(activity, tf,0.9f,0.05f,0,0);

		// Flags 0 to 16 are read, so role.talent needs at least 17 entries; the index passed to
		// each button is the talent's index for the popup.
		boolean[] b = role.talent;
		Drawable d = activity.getResources().getDrawable(R.drawable.talentimg);
		if(b[0]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,0,"体力强盛",d);
		}
		if(b[1]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,1,"心智过人",d);
		}
		if(b[2]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,2,"身手敏捷",d);
		}
		if(b[3]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,3,"力大无穷",d);
		}
		if(b[4]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,4,"烛照星魂",d);
		}
		if(b[5]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,5,"幽荧星魂",d);
		}
		if(b[6]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,6,"天禽星魂",d);
		}
		if(b[7]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,7,"法力深厚",d);
		}
		if(b[8]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,8,"血气旺盛",d);
		}
		if(b[9]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,9,"步步莲花",d);
		}
		if(b[10]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,10,"眼光敏锐",d);
		}
		if(b[11]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,11,"弱点洞悉",d);
		}
		if(b[12]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,12,"商贾奇才",d);
		}
		if(b[13]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,13,"天资聪颖",d);
		}
		if(b[14]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,14,"好学不倦",d);
		}
		if(b[15]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,15,"炼丹奇才",d);
		}
		if(b[16]){
			if(tf.getChildCount() >= 4){
				tf = addl(tf1);
			}
			addTalentButton(tf,16,"炼器奇才",d);
		}
		// With a realm level above 0, the realm frame is cleared and given a badge image from
		// Fun.tp[role.type][role.jleve]; at 0 it keeps whatever was there.
		if(role.jleve > 0){
			FrameLayout f = (FrameLayout) Saves.role[16];
			f.removeAllViews();
			f.setBackgroundResource(R.drawable.jingjiewenben);

			FrameLayout f2 = new FrameLayout(activity);
			f.addView(f2);
			Saves.setFraw(activity, f2,0.16f, 0.04f,0.08f,0.02f);
			f2.setBackgroundResource(activity.img(Fun.tp[role.type][role.jleve].image));
		}
		Saves.off(activity);
		// beibao is resized after Saves.off, and Saves.load is raised only once everything above
		// succeeded.
		Saves.FimgSize(activity,beibao,1f,0.88f,0,0.1f);
		Saves.load = true;
	}


    /**
     * Switches the two swappable areas from equipment/info to sockets/stone bag. It stops any
     * running transition, plays taoshuriluo over area 0, retargets the background loop and reloads
     * role. It then rebuilds area 0 with loadxingshi before area 1 with loadGemBag, because
     * loadxingshi fills the gem table that loadGemBag reads. Finally the button becomes 装备, with a
     * listener that does the reverse.
     */
    private class xsonclick implements OnClickListener {
		@Override
		public void onClick(View p1) {
			if(danani != null){
				danani.bool = false;
 			}
			danani = new danAnimation(activity.ImageArr("taoshuriluo",37), 60, Saves.role[0]);
			danani.start();
			animationThread.arr = activity.ImageArr("taoshuxingkong",9);
			animationThread.speed = 2000;
			// A fresh load, so the stone views show saved data rather than in-memory changes.
			role = (roledata) Saves.getSave(null, "role",roledata.class);
			loadxingshi((LinearLayout)Saves.role[0]);
			loadGemBag((LinearLayout)Saves.role[1]);
			((Button)p1).setText("装备");
			p1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View p1) {
					if(danani != null){
					danani.bool = false;
					}
					// Reverse path: plays taoshurichu, restores the 19 roleback frames at 3000,
					// and rebuilds info before equipment, as chuan does. It refills the values
					// with onCreateRole and reinstalls a new xsonclick so the next press goes back
					// to stones.
					danani = new danAnimation(activity.ImageArr("taoshurichu",33), 68, Saves.role[0]);
					danani.start();
					role = (roledata) Saves.getSave(null, "role",roledata.class);
					animationThread.arr = activity.ImageArr("roleback",19);
					animationThread.speed = 3000;
					loadinfo((LinearLayout)Saves.role[1]);
					loadeq((LinearLayout)Saves.role[0]);
					((Button)p1).setText("星石");
					onCreateRole();
					p1.setOnClickListener(new xsonclick());
				}
			});
 		}
		/**
		 * Handler for 整理: regroups the saved stone bag so stones are ordered by id and, within
		 * each id, by level, then saves and redraws lx.
		 */
		private class sortGem implements View.OnClickListener {
			LinearLayout lx;
			sortGem(LinearLayout lx){
				this.lx = lx;
			}
			/**
			 * In-place quicksort of groups by id over the inclusive range left..right, with the
			 * leftmost element as pivot. The right scan must run first so that i stops on an
			 * element no larger than the pivot before the final swap. Example ids [5, 2, 9, 1]: j
			 * stops at 1 and i at 9, and swapping gives [5, 2, 1, 9]. j then meets i at index 2,
			 * and the pivot swap gives [1, 2, 5, 9].
			 */
			public void quickSort1(ArrayList<GemIdGroup> arr, int left, int right) {
				if (left > right) {
					return;
				}
				GemIdGroup tmp = arr.get(left); // tmp中存的就是基准数
				int i = left;
				int j = right;
				while (i < j) {
					// 先看右边，依次往左递减
					while (tmp.id <= arr.get(j).id && i < j) {
						j--;
					}
					// 再看左边，依次往右递增
					while (tmp.id >= arr.get(i).id && i < j) {
						i++;
					}
					// 如果满足条件则交换
					if (i < j) {
						Collections.swap(arr,j,i);
					}

				}
				//最后将基准为与i和j相等位置的数字交换

				Collections.swap(arr,left,i);
				//递归调用左半数组
				quickSort1(arr, left, j-1);
				//递归调用右半数组
				quickSort1(arr, j+1, right);
			}
			/**
			 * The same quicksort scheme, keyed on level, used to order the stones inside one id
			 * group; an empty group passes right = -1 and returns at once.
			 */
			public void quickSort2(ArrayList<roledata.Gemdata> arr, int left, int right) {
				if (left > right) {
					return;
				}
				roledata.Gemdata tmp = arr.get(left); // tmp中存的就是基准数
				int i = left;
				int j = right;
				while (i < j) {
					// 先看右边，依次往左递减
					while (tmp.level <= arr.get(j).level && i < j) {
						j--;
					}
					// 再看左边，依次往右递增
					while (tmp.level >= arr.get(i).level && i < j) {
						i++;
					}
					// 如果满足条件则交换
					if (i < j) {
						Collections.swap(arr,j,i);
					}

				}
				//最后将基准为与i和j相等位置的数字交换

				Collections.swap(arr,left,i);
				//递归调用左半数组
				quickSort2(arr, left, j-1);
				//递归调用右半数组
				quickSort2(arr, j+1, right);
			}
			@Override
			public void onClick(View view) {
				LinearLayout lx = this.lx;
				GemGroups gg = new GemGroups();
				// The bag is reloaded and gathered up to its first null slot, in bag order.
				role = (roledata) Saves.getSave(null, "role",roledata.class);
				for (int i = 0; i < role.gembag.length && role.gembag[i] != null; i++){
					gg.addGem(role.gembag[i]);
				}
				// Groups are sorted by id afterwards, so the order in which ids were first seen
				// does not matter.
				quickSort1(gg.rad,0,gg.rad.size()-1);
				//按照id对已分组的宝石排序
				//然后在每一组中再根据等级从低到高排序

				for(int i=0;i<gg.rad.size();i++){
					quickSort2(gg.rad.get(i).gem,0,gg.rad.get(i).gem.size()-1);
				}
				// Writes the sorted stones back from index 0. The count written equals the count
				// gathered, so it covers exactly the old non-null run and later slots are
				// untouched.
				int index = 0;
				for(int i=0;i<gg.rad.size();i++){
					for(int j=0; j<gg.rad.get(i).gem.size(); j++){
						role.gembag[index] = gg.rad.get(i).gem.get(j);
						index++;
					}
				}
				loadGemBag(lx);
				Saves.xie(role, "role");
			}
			class GemIdGroup {
				int id;
				ArrayList<roledata.Gemdata> gem;
				GemIdGroup(int id){
					this.id = id;
					this.gem = new ArrayList<roledata.Gemdata>();
				}
				public void addGem(roledata.Gemdata gem){
					this.gem.add(gem);
				}
			}
			class GemGroups {
				/**
				 * Maps a stone id to its group's position in rad, null until the id is first seen.
				 * It has 28 slots, so ids must be 0 to 27.
				 */
				Integer[] dindex;
				// 使用列表来存储组信息
				ArrayList<GemIdGroup> rad;
				public GemGroups(){
					this.dindex = new Integer[28];
					this.rad = new ArrayList<GemIdGroup>();
				}
				// 动态扩展的方法，包含id的分组方法也在其中了
				public int getIndex(int id){
					// The first stone of an id creates its group at the end of rad. Example: ids
					// 7, 3, 7 give group 0, group 1, then group 0 again.
					if(dindex[id] == null){
						dindex[id] = rad.size();
						rad.add(new GemIdGroup(id));
						return rad.size()-1;
					}
					return dindex[id];
				}

				public void addGem(roledata.Gemdata gem){
					rad.get(getIndex(gem.id)).addGem(gem);
				}
			}
		}
   /**
    * Loads the Gem table into gem and draws 18 sockets as two 3x3 grids. Socket i is open when i <
    * role.gem.length. A locked socket gets the locked background and a click toast naming sl[i].
    * An open, filled socket shows Lv(level+1), a quality frame and the stone icon, and opens
    * onGemClick in socket mode.
    */
   private void loadxingshi(LinearLayout lx){
	gem = (Gem[]) Saves.getObj(activity, "gem",Gem[].class);
    lx.removeAllViews();

    Drawable da = activity.getDrawable(R.drawable.xingshiback);
	Drawable dw = activity.getDrawable(R.drawable.beisuozhu);

	GridLayout gl0 = new GridLayout(activity);
	gl0.setColumnCount(3);
	lx.addView(gl0);
	Saves.setLw(activity, gl0,0.33f,0.33f,0.02f,0.03f);
	// Unlock level per socket index: sockets 0 to 2 at 0, then steps of 10 up to 150 for socket
	// 17. A locked socket 5, for example, shows 30级后开启.
	int[] sl = {0,0,0,10,20,30,40,50,60,70,80,90,100,110,120,130,140,150};

    for (int i = 0; i < 9; i++){
		FrameLayout base = new FrameLayout(activity);
		gl0.addView(base);
		Saves.setwgw(activity,base,0.1f,0.1f,0.01f,0.01f);
		FrameLayout l = new FrameLayout(activity);
		base.addView(l);
		Saves.setFraw(activity, l,0.094f,0.094f,0.003f,0.003f);
		base.setBackground(da);
		
		FrameLayout ll324 = new FrameLayout(activity);
		base.addView(ll324);
		Saves.setFraw(activity,ll324,0.06f,0.06f,0.02f,0.02f);

		TextView txt = new TextView(activity);
		base.addView(txt);
		Saves.setFraw(activity, txt,0.1f,0.03f,0.005f,0.005f);
		txt.setTextSize(9);
		txt.setTypeface(activity.qiang);
		txt.setTextColor(Color.parseColor("#621C2B"));

		if(i >= role.gem.length){
			base.setBackground(dw);
			final String s = sl[i]+"级后开启";
			ll324.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View p1) {
					new toast(activity,s,R.drawable.toast).start();
				}
		   });
		}else{
			if(role.gem[i] != null){
				txt.setText("Lv"+(role.gem[i].level+1));
				// Frames step every two levels through itp[level/2]: levels 0 and 1 share itp[0],
				// and levels 2 and 3 share itp[1].
				l.setBackground(activity.itp[role.gem[i].level/2]);
				ll324.setBackgroundResource(activity.img(gem[role.gem[i].id].image));
				ll324.setOnTouchListener(new onTouchMove());
				ll324.setOnClickListener(new onGemClick(i,false));
			}
		}
   }
   // The second grid repeats the first for sockets 9 to 17, placed further right.
   GridLayout gl = new GridLayout(activity);
   gl.setColumnCount(3);
   lx.addView(gl);
   Saves.setLw(activity, gl,0.33f,0.33f,0.3f,0.03f);
   for(int i=9;i<18;i++){
	   FrameLayout base = new FrameLayout(activity);
	   gl.addView(base);
	   Saves.setwgw(activity,base,0.1f,0.1f,0.01f,0.01f);
	   FrameLayout l = new FrameLayout(activity);
	   base.addView(l);
		Saves.setFraw(activity, l,0.094f,0.094f,0.003f,0.003f);
		base.setBackground(da);

	   FrameLayout ll324 = new FrameLayout(activity);
	   base.addView(ll324);
	   Saves.setFraw(activity,ll324,0.06f,0.06f,0.02f,0.02f);

	   TextView txt = new TextView(activity);
	   base.addView(txt);
	   Saves.setFraw(activity, txt,0.1f,0.03f,0.005f,0.005f);
	   txt.setTextSize(9);
	   txt.setTypeface(activity.qiang);
	   txt.setTextColor(Color.parseColor("#621C2B"));

	   if(i >= role.gem.length){
		   base.setBackground(dw);
		   final String s = sl[i]+"级后开启";
		   ll324.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View p1) {
					   new toast(activity,s,R.drawable.toast).start();
				   }
			   });
	   }else{
		   if(role.gem[i] != null){
			   txt.setText("Lv"+(role.gem[i].level+1));
			   l.setBackground(activity.itp[role.gem[i].level/2]);
			   ll324.setBackgroundResource(activity.img(gem[role.gem[i].id].image));
			   ll324.setOnTouchListener(new onTouchMove());
			   ll324.setOnClickListener(new onGemClick(i,false));
		   }
	   }
  }
   }
   /**
    * Lists the positive stats of stone type gem[id].value, each multiplied by the level factor
    * Gem.data[level] and truncated to int. For instance a base wugong of 12 with a factor of 2.5
    * shows 物攻: 30. Stats of zero or less are skipped. The six from 暴伤 to 异常抵抗 carry a % suffix.
    */
   private void getGemText(roledata.Gemdata gemdata,LinearLayout ll){

	   ll.removeAllViews();
	   TextView txt = new TextView(activity);
	   ll.addView(txt);
	   txt.setTypeface(activity.face);
	   txt.setTextColor(Color.parseColor("#95544F"));
	   txt.setTextSize(12);
	   txt.setText("星石属性:");

	   Gem.Data g = gem[gemdata.id].value;
	   if(g.wugong > 0){
	   TextView wugong = new TextView(activity);
	   ll.addView(wugong);
	   wugong.setTypeface(activity.face);
	   wugong.setTextColor(Color.parseColor("#621C2B"));
	   wugong.setTextSize(12);
	   wugong.setText("物攻: "+ ((int)(g.wugong*Gem.data[gemdata.level])));
	   }
	   if(g.fagong > 0){
	   TextView fagong = new TextView(activity);
	   ll.addView(fagong);
	   fagong.setTypeface(activity.face);
	   fagong.setTextColor(Color.parseColor("#621C2B"));
	   fagong.setTextSize(12);
	   fagong.setText("法攻: "+((int) (g.fagong*Gem.data[gemdata.level])));
	   }
	   if(g.mingzhong > 0){
	   TextView mingzhong  = new TextView(activity);
	   ll.addView(mingzhong);
	   mingzhong.setTypeface(activity.face);
	   mingzhong.setTextColor(Color.parseColor("#621C2B"));
	   mingzhong.setTextSize(12);
	   mingzhong.setText("命中: "+((int) (g.mingzhong*Gem.data[gemdata.level])));
	   }
	   if(g.shanbi > 0){
	   TextView shanbi = new TextView(activity);
	   ll.addView(shanbi);
	   shanbi.setTypeface(activity.face);
	   shanbi.setTextColor(Color.parseColor("#621C2B"));
	   shanbi.setTextSize(12);
	   shanbi.setText("闪避: "+((int) (g.shanbi*Gem.data[gemdata.level])));
	   }
	   if(g.baoji > 0){
	   TextView baoji = new TextView(activity);
	   ll.addView(baoji);
	   baoji.setTypeface(activity.face);
	   baoji.setTextColor(Color.parseColor("#621C2B"));
	   baoji.setTextSize(12);
	   baoji.setText("暴击: "+((int) (g.baoji*Gem.data[gemdata.level])));
	   }
	   if(g.baokang > 0){
	   TextView baokang = new TextView(activity);
	   ll.addView(baokang);
	   baokang.setTypeface(activity.face);
	   baokang.setTextColor(Color.parseColor("#621C2B"));
	   baokang.setTextSize(12);
	   baokang.setText("暴抗: "+((int) (g.baokang*Gem.data[gemdata.level])));
	   }
	   if(g.MaxHp > 0){
	   TextView MaxHp = new TextView(activity);
	   ll.addView(MaxHp);
	   MaxHp.setTypeface(activity.face);
	   MaxHp.setTextColor(Color.parseColor("#621C2B"));
	   MaxHp.setTextSize(12);
	   MaxHp.setText("生命上限: "+((int) (g.MaxHp*Gem.data[gemdata.level])));
	   }
	   if(g.MaxMp > 0){
	   TextView MaxMp = new TextView(activity);
	   ll.addView(MaxMp);
	   MaxMp.setTypeface(activity.face);
	   MaxMp.setTextColor(Color.parseColor("#621C2B"));
	   MaxMp.setTextSize(12);
	   MaxMp.setText("法力上限: "+((int) (g.MaxMp*Gem.data[gemdata.level])));
	   }
	   if(g.wufang > 0){
	   TextView wufang = new TextView(activity);
	   ll.addView(wufang);
	   wufang.setTypeface(activity.face);
	   wufang.setTextColor(Color.parseColor("#621C2B"));
	   wufang.setTextSize(12);
	   wufang.setText("物防: "+((int) (g.wufang*Gem.data[gemdata.level])));
	   }
	   if(g.fafang > 0){
	   TextView fafang = new TextView(activity);
	   ll.addView(fafang);
	   fafang.setTypeface(activity.face);
	   fafang.setTextColor(Color.parseColor("#621C2B"));
	   fafang.setTextSize(12);
	   fafang.setText("法防: "+((int) (g.fafang*Gem.data[gemdata.level])));
	   }
	   if(g.chuantou > 0){
	   TextView chuantou = new TextView(activity);
	   ll.addView(chuantou);
	   chuantou.setTypeface(activity.face);
	   chuantou.setTextColor(Color.parseColor("#621C2B"));
	   chuantou.setTextSize(12);
	   chuantou.setText("穿透: "+((int) (g.chuantou*Gem.data[gemdata.level])));
	   }
	   if(g.renxing > 0){
	   TextView renxing = new TextView(activity);
	   ll.addView(renxing);
	   renxing.setTypeface(activity.face);
	   renxing.setTextColor(Color.parseColor("#621C2B"));
	   renxing.setTextSize(12);
	   renxing.setText("韧性: "+((int) (g.renxing*Gem.data[gemdata.level])));
	   }
	   if(g.baoshang > 0){
	   TextView baoshang = new TextView(activity);
	   ll.addView(baoshang);
	   baoshang.setTypeface(activity.face);
	   baoshang.setTextColor(Color.parseColor("#621C2B"));
	   baoshang.setTextSize(12);
	   baoshang.setText("暴伤: "+((int) (g.baoshang*Gem.data[gemdata.level]))+"%");
	   }
	   if(g.baojian > 0){
	   TextView baojian = new TextView(activity);
	   ll.addView(baojian);
	   baojian.setTypeface(activity.face);
	   baojian.setTextColor(Color.parseColor("#621C2B"));
	   baojian.setTextSize(12);
	   baojian.setText("暴减: "+((int) (g.baojian*Gem.data[gemdata.level]))+"%");
	   }
       if(g.wukang > 0){
	   TextView wukang = new TextView(activity);
	   ll.addView(wukang);
	   wukang.setTypeface(activity.face);
	   wukang.setTextColor(Color.parseColor("#621C2B"));
	   wukang.setTextSize(12);
	   wukang.setText("物理抗性: "+((int) (g.wukang*Gem.data[gemdata.level]))+"%");
	   }
       if(g.fakang > 0){
	   TextView fakang = new TextView(activity);
	   ll.addView(fakang);
	   fakang.setTypeface(activity.face);
	   fakang.setTextColor(Color.parseColor("#621C2B"));
	   fakang.setTextSize(12);
	   fakang.setText("法术抗性: "+((int) (g.fakang*Gem.data[gemdata.level]))+"%");
	   }
       if(g.qixiao > 0){
	   TextView qixiao = new TextView(activity);
	   ll.addView(qixiao);
	   qixiao.setTypeface(activity.face);
	   qixiao.setTextColor(Color.parseColor("#621C2B"));
	   qixiao.setTextSize(12);
	   qixiao.setText("异常命中: "+((int) (g.qixiao*Gem.data[gemdata.level]))+"%");
	   }
       if(g.shixiao > 0){
	   TextView shixiao = new TextView(activity);
	   ll.addView(shixiao);
	   shixiao.setTypeface(activity.face);
	   shixiao.setTextColor(Color.parseColor("#621C2B"));
	   shixiao.setTextSize(12);
	   shixiao.setText("异常抵抗: "+((int) (g.shixiao*Gem.data[gemdata.level]))+"%");
	   }
	   if(g.speed > 0){
	   TextView speed = new TextView(activity);
	   ll.addView(speed);
	   speed.setTypeface(activity.face);
	   speed.setTextColor(Color.parseColor("#621C2B"));
	   speed.setTextSize(12);
	   speed.setText("速度: "+((int) (g.speed*Gem.data[gemdata.level])));
	   }
   }
   /**
    * Opens the stone detail dialog for index i. bool true means bag slot role.gembag[i], and false
    * means socket role.gem[i]. The dialog shows icon, name, level and stats, an 升级 button whose
    * confirm rules differ by mode, and a second button that equips from the bag or unequips from
    * the socket.
    */
   private class onGemClick implements View.OnClickListener {
	   int i;
	   Dialog dialog;
	   boolean bool;
	   onGemClick(int i, boolean bool){
		   this.i = i;
		   this.bool = bool;
	   }
	   @Override
	   public void onClick(View p1) {
		   roledata.Gemdata gemdata;
		   if(bool){
			   gemdata = role.gembag[i];
		   }else{
			   gemdata = role.gem[i];
		   }
		   // A negative level is raised to 0 before it indexes itp, Saves.Color and Gem.data.
		   if(gemdata.level < 0){
			   gemdata.level = 0;
		   }
		   // show() comes first, and the content view and window size are applied to the dialog
		   // once it is showing.
		   dialog = (new AlertDialog.Builder(activity)).show();
		   FrameLayout f = new FrameLayout(activity);
		   dialog.setContentView(f);
		   f.setBackgroundResource(R.drawable.jinengshu);

		   FrameLayout l = new FrameLayout(activity);
		   f.addView(l);
		   Saves.setFraw(activity, l,0.1f,0.1f,0.02f,0.02f);
		   l.setBackground(activity.itp[gemdata.level/2]);

		   FrameLayout ll3 = new FrameLayout(activity);
		   l.addView(ll3);
		   ll3.setBackground(activity.itm);

		   FrameLayout ll4 = new FrameLayout(activity);
		   l.addView(ll4);
		   Saves.setFraw(activity, ll4,0.06f,0.06f,0.02f,0.02f);
		   ll4.setBackgroundResource(activity.img(gem[gemdata.id].image));

		   LinearLayout baoshishuxing = new LinearLayout(activity);
		   baoshishuxing.setOrientation(LinearLayout.VERTICAL);
		   f.addView(baoshishuxing);
		   Saves.setFraw(activity, baoshishuxing,0.3f,0.12f,0.14f,0.02f);

		   TextView mingzi = new TextView(activity);
		   baoshishuxing.addView(mingzi);
		   mingzi.setTypeface(activity.face);
		   mingzi.setTextColor(Saves.Color[gemdata.level/2]);
		   mingzi.setText(gem[gemdata.id].key+"Lv"+(gemdata.level+1));


		   TextView dengji = new TextView(activity);
		   baoshishuxing.addView(dengji);
		   dengji.setTypeface(activity.face);
		   dengji.setTextColor(Color.WHITE);
		   dengji.setTextSize(12.8f);
		   dengji.setText("星石等级: Lv"+(gemdata.level+1));

		   LinearLayout shuxing = new LinearLayout(activity);
		   shuxing.setOrientation(LinearLayout.VERTICAL);
		   f.addView(shuxing);
		   Saves.setFraw(activity, shuxing,0.56f,0.4f,0.02f,0.2f);

		   getGemText(gemdata,shuxing);

		   TextView dianji = new TextView(activity);
		   f.addView(dianji);
		   Saves.setFraw(activity, dianji,0.12f,0.055f,0.02f,0.435f);
		   dianji.setBackgroundResource(R.drawable.qita);
		   dianji.setTypeface(activity.face);
		   dianji.setGravity(17);
		   dianji.setTextColor(Color.WHITE);
		   dianji.setTextSize(12.8f);
	   // Bag mode needs three stones' worth at this level, counted by getGemnum including lower
	   // levels. Example: 3 stones at level 0 and 2 at level 1 give getGemnum(id, 1) = (3 + 2·3) /
	   // 3 = 3, which passes.
	   if(bool){
		   dianji.setText("升级");
		   final roledata.Gemdata gm = gemdata;
		   dianji.setOnClickListener(new OnClickListener() {
			   @Override
			   public void onClick(View p1) {
				   // Stored level 11 is the cap, matching the last synthesis row (12级). The prompt
				   // shows level+2 as the new displayed level and level+1 as the current one,
				   // because displayed levels are one above stored ones.
				   if(gm.level < 11){
					   // Name colours come from Saves.HtmlColor by tier, level/2 for the current
					   // stone and (level+1)/2 for the result.
					   final djingao dj = new djingao(activity,"升级至"+Saves.GetColor(gem[gm.id].key+"lv"+(gm.level+2),Saves.HtmlColor[(gm.level+1)/2]) +"需要消耗"+Saves.GetColor(gem[gm.id].key+"lv"+(gm.level+1),Saves.HtmlColor[gm.level/2])+"*3," +
							   "是否继续?");
					   dj.onCreate();
					   dj.okButton.setOnClickListener(new OnClickListener() {
						   @Override
						   public void onClick(View p1) {
							   // The confirm reloads role and reads gembag[i] from the new object.
							   // The local gem here shadows the gem table field.
							   role = (roledata) Saves.getSave(null, "role",roledata.class);
							   roledata.Gemdata gem = role.gembag[i];
							   if(getGemnum(gem.id,gem.level,role) >= 3){
								   // addGem receives the source level plus two, the same argument
								   // the synthesis dialog and one-key synthesis pass for a result
								   // one stored level above the source.
								   role.addGem(gem.id,gem.level+2,1);
								   role.getGemCost(gem.id,gem.level,3);
								   Saves.xie(role, "role");
								   loadGemBag((LinearLayout) Saves.role[1]);
								   dj.pop.dismiss();
								   dialog.dismiss();
							   }else{
								   new toast(activity,"物品不足",R.drawable.toast).start();
							   }
						   }
					   });

				   } else{
					   new toast(activity,"已满级",R.drawable.toast).start();
				   }
			   }
		   });
	   }else{
		   dianji.setText("升级");
		   final roledata.Gemdata gm = gemdata;
		   dianji.setOnClickListener(new OnClickListener() {
			   @Override
			   public void onClick(View p1) {
				   // Socket mode counts the socketed stone as one of the three. Two more of the
				   // same level's worth must be in the bag, and the socket's own level is raised
				   // in place.
				   if(gm.level < 11){
					   final djingao dj = new djingao(activity,"升级至"+Saves.GetColor(gem[gm.id].key+"lv"+(gm.level+2),Saves.HtmlColor[(gm.level+1)/2]) +"需要消耗"+Saves.GetColor(gem[gm.id].key+"lv"+(gm.level+1),Saves.HtmlColor[gm.level/2])+"*3," +
							   "是否继续?");
					   dj.onCreate();
					   dj.okButton.setOnClickListener(new OnClickListener() {
						   @Override
						   public void onClick(View p1) {
							   role = (roledata) Saves.getSave(null, "role",roledata.class);
							   roledata.Gemdata gem = role.gem[i];
							   if(getGemnum(gem.id,gem.level,role) >= 2){
								   gem.level += 1;
								   role.getGemCost(gem.id,gem.level-1,2);
								   // The fight value before getAttribute and the change after it
								   // are handed to popThread for display.
								   int fi = role.fight;
								   role.getAttribute();
								   new popThread(activity,fi,role.fight-fi).start();
								   loadxingshi((LinearLayout) Saves.role[0]);
								   loadGemBag((LinearLayout) Saves.role[1]);
								   dj.pop.dismiss();
								   dialog.dismiss();
							   }else{
								   new toast(activity,"物品不足",R.drawable.toast).start();
							   }
						   }
					   });

				   } else{
					   new toast(activity,"已满级",R.drawable.toast).start();
				   }
			   }
		   });
	   }
		   // Only the upgrade button gets the shared press effect here; the second button gets it
		   // in unequip mode only.
		   dianji.setOnTouchListener(new Battle.buttontouch(activity));

		   TextView dianji1 = new TextView(activity);
		   f.addView(dianji1);
		   Saves.setFraw(activity, dianji1,0.12f,0.055f,0.46f,0.435f);
		   dianji1.setBackgroundResource(R.drawable.qita);
		   dianji1.setTypeface(activity.face);
		   dianji1.setGravity(17);
		   dianji1.setTextColor(Color.WHITE);
		   dianji1.setTextSize(12.8f);
		   if(bool){
		   dianji1.setText("装备");
		   dianji1.setOnClickListener(new OnClickListener() {
			   @Override
			   public void onClick(View p1) {
				   // Equip and unequip both close the dialog, act on a freshly loaded role with
				   // the index i, and redraw the sockets before the bag.
				   dialog.dismiss();
				   role = (roledata) Saves.getSave(null, "role",roledata.class);
				   role.eqGem(i);
				   loadxingshi((LinearLayout) Saves.role[0]);
				   loadGemBag((LinearLayout) Saves.role[1]);
			   }
		   });
		   } else{
			dianji1.setText("卸下");
			   dianji1.setOnClickListener(new OnClickListener() {
				   @Override
				   public void onClick(View p1) {
					   dialog.dismiss();
					   role = (roledata) Saves.getSave(null, "role",roledata.class);
					   role.xiexiaGem(i);
					   loadxingshi((LinearLayout) Saves.role[0]);
					   loadGemBag((LinearLayout) Saves.role[1]);
				   }
			   });
			   dianji1.setOnTouchListener(new Battle.buttontouch(activity));
		   }

		   // The dialog is 0.6 of the screen width wide and 0.5 of the screen width tall; both
		   // sizes derive from the width.
		   WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   params.width = (int) (activity.getwidth() * 0.6f);
		   params.height = (int) (activity.getwidth()*0.5f);
		   dialog.getWindow().setAttributes(params);
	   }
   }
/**
 * Redraws the stone bag area: a title, an 8-column scrolling grid of 336 cells, and the 整理, 合成 and
 * 一键最高 buttons. Each cell reads role.gembag[i] directly, so the array must have at least 336
 * slots. Filled cells need the gem table from loadxingshi. The buttons join the title row after
 * the grid, so they sit to the right of the title.
 */
private void loadGemBag(final LinearLayout linearLayout){
	linearLayout.removeAllViews();
	LinearLayout l = new LinearLayout(activity);
	linearLayout.addView(l);

	FrameLayout fl = new FrameLayout(activity);
	l.addView(fl);
	Saves.setLinearLayoutSize(activity, fl,0.3f,0.03f,0.05f,0.01f);
	fl.setBackgroundResource(R.drawable.rolebt);

	TextView t = new TextView(activity);
	fl.addView(t);
	Saves.FimgSize(activity, t,0.2f,0.03f,0.05f,0f);
	t.setTypeface(activity.face);
	t.setTextColor(Color.WHITE);
	t.setText("星石容器");

	ScrollView sv = new ScrollView(activity);
	linearLayout.addView(sv);
	Saves.setLw(activity, sv,0.9f,0.89f,0.05f,0.006f);

	GridLayout g = new GridLayout(activity);
	g.setColumnCount(8);
	sv.addView(g);
    Drawable d = activity.getDrawable(R.drawable.xingshiback);
	for(int i=0;i<336;i++){
		FrameLayout base = new FrameLayout(activity);
		g.addView(base);
		Saves.setwgw(activity,base,0.1f,0.1f,0.011f,0.011f);
		base.setBackground(d);
		FrameLayout l2 = new FrameLayout(activity);
		base.addView(l2);
		Saves.setFraw(activity, l2,0.094f,0.094f,0.003f,0.003f);
		
		FrameLayout l3 = new FrameLayout(activity);
		base.addView(l3);
		Saves.setFraw(activity,l3,0.06f,0.06f,0.02f,0.02f);
		
		TextView txt = new TextView(activity);
		base.addView(txt);
		Saves.setFraw(activity, txt,0.1f,0.03f,0.005f,0.005f);
		txt.setTypeface(activity.qiang);
		txt.setTextColor(Color.parseColor("#621C2B"));
		txt.setTextSize(9);

		TextView num = new TextView(activity);
		base.addView(num);
		Saves.setFraw(activity, num,0.06f,0.03f,0.035f,0.07f);
		num.setTypeface(activity.face);
		num.setTextColor(Color.parseColor("#621C2B"));
		num.setTextSize(8);
		num.setGravity(Gravity.RIGHT);

		// A filled cell shows Lv(level+1), the stack count, a quality frame and the icon, and
		// opens onGemClick in bag mode.
		if(role.gembag[i] != null){
			txt.setText("Lv"+(role.gembag[i].level+1));
			num.setText(""+role.gembag[i].number);
			l2.setBackground(activity.itp[role.gembag[i].level/2]);
			l3.setBackgroundResource(activity.img(gem[role.gembag[i].id].image));
			l3.setOnTouchListener(new onTouchMove());
			l3.setOnClickListener(new onGemClick(i,true));
		}
	}
	TextView zl = new TextView(activity);
	l.addView(zl);
	Saves.setLinearLayoutSize(activity, zl,0.12f,0.03f,0.18f,0.01f);
	zl.setBackgroundResource(R.drawable.qita);
	zl.setTypeface(activity.face);
	zl.setTextColor(Color.WHITE);
	zl.setTextSize(12);
	zl.setGravity(17);
	zl.setText("整理");
	zl.setOnTouchListener(new Battle.buttontouch(activity));
	// sortGem and opentuzhi get the same container so they can redraw this area after changing the
	// bag.
	zl.setOnClickListener(new sortGem(linearLayout));

	TextView heicng = new TextView(activity);
	l.addView(heicng);
	Saves.setLinearLayoutSize(activity, heicng,0.12f,0.03f,0.02f,0.01f);
	heicng.setBackgroundResource(R.drawable.qita);
	heicng.setTypeface(activity.face);
	heicng.setTextColor(Color.WHITE);
	heicng.setTextSize(12);
	heicng.setGravity(17);
	heicng.setText("合成");
	heicng.setOnTouchListener(new Battle.buttontouch(activity));
	heicng.setOnClickListener(new opentuzhi(linearLayout));

	TextView onekey = new TextView(activity);
	l.addView(onekey);
	Saves.setLinearLayoutSize(activity, onekey,0.12f,0.03f,0.02f,0.01f);
	onekey.setBackgroundResource(R.drawable.qita);
	onekey.setTypeface(activity.face);
	onekey.setTextColor(Color.WHITE);
	onekey.setTextSize(12);
	onekey.setGravity(17);
	onekey.setText("一键最高");
	onekey.setOnTouchListener(new Battle.buttontouch(activity));
	onekey.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View p1) {
			// The confirmation's pop is handed to MaxSynthesisClick, which dismisses it before
			// working.
			final djingao dj = new djingao(Fun.self,"确认操作后将自动合成所有可合成升级星石，升级至最高，是否确定？");
			dj.onCreate();
			dj.okButton.setOnClickListener(new MaxSynthesisClick(dj.pop));
		}
	});
}
	/**
	 * One-key synthesis. For each id 0 to 27 and each stored level 0 to 10, every matching bag
	 * stack is converted in groups of three into stones one level higher, and the result is then
	 * saved and redrawn. Example: a stack of 10 at level 0 gives 10/3 = 3, so 9 are consumed, 3
	 * are added one level up, and 1 remains. Level 11, the cap, is not visited.
	 */
	private class MaxSynthesisClick implements View.OnClickListener {
		Dialog dg;
		MaxSynthesisClick(Dialog dg){
			this.dg = dg;
		}
		@Override
		public void onClick(View view) {
			dg.dismiss();
			role = (roledata) Saves.getSave(null, "role",roledata.class);
			//按照Id,和Level循环
			for(int id=0;id<28;id++){
				for(int level=0;level<11;level++){
					// Levels run upward, and each pass scans gembag as the earlier passes left it.
					for (int i = 0; i < role.gembag.length && role.gembag[i] != null; i++){
						if(role.gembag[i].id == id && role.gembag[i].level == level){
							int synthesis_number = role.gembag[i].number/3;
							if(synthesis_number > 0){
								role.getGemCost(id,level,synthesis_number*3);
								role.addGem(id,level+2,synthesis_number);
							}
						}
					}
				}
			}
			Saves.xie(role, "role");
			loadGemBag((LinearLayout) Saves.role[1]);
		}
	}
   /**
    * Handler for 合成. It opens a dialog listing the 28 stone ids on the left and, for the selected
    * id xuan, target levels 2 to 12 on the right. Picking a level opens hechengdialog. xuan starts
    * at 0 and persists on this instance between openings.
    */
   private class opentuzhi implements View.OnClickListener {
	   Dialog dg;
	   int xuan;
	   LinearLayout lx;
	   opentuzhi(LinearLayout lx){
		   this.lx = lx;
	   }
	   /**
	    * Variant of the outer getGemText with an outlined title text and a caller-chosen size,
	    * used for the small stat lists in the synthesis dialog.
	    */
	   private void getGemText(roledata.Gemdata gemdata,LinearLayout ll,float textSize,String text){
		   ll.removeAllViews();
		   StrokeTextView txt = new StrokeTextView(activity,textSize,5);
		   ll.addView(txt);
		   txt.setTypeface(activity.face);
		   txt.setTextColor(Color.WHITE);
		   txt.setoutTextColor(Color.parseColor("#95544F"));
		   txt.setTextSize(textSize);
		   txt.setText(text);

		   Gem.Data g = gem[gemdata.id].value;
		   if(g.wugong > 0){
			   TextView wugong = new TextView(activity);
			   ll.addView(wugong);
			   wugong.setTypeface(activity.face);
			   wugong.setTextColor(Color.parseColor("#621C2B"));
			   wugong.setTextSize(textSize);
			   wugong.setText("物攻: "+ ((int)(g.wugong*Gem.data[gemdata.level])));
		   }
		   if(g.fagong > 0){
			   TextView fagong = new TextView(activity);
			   ll.addView(fagong);
			   fagong.setTypeface(activity.face);
			   fagong.setTextColor(Color.parseColor("#621C2B"));
			   fagong.setTextSize(textSize);
			   fagong.setText("法攻: "+((int) (g.fagong*Gem.data[gemdata.level])));
		   }
		   if(g.mingzhong > 0){
			   TextView mingzhong  = new TextView(activity);
			   ll.addView(mingzhong);
			   mingzhong.setTypeface(activity.face);
			   mingzhong.setTextColor(Color.parseColor("#621C2B"));
			   mingzhong.setTextSize(textSize);
			   mingzhong.setText("命中: "+((int) (g.mingzhong*Gem.data[gemdata.level])));
		   }
		   if(g.shanbi > 0){
			   TextView shanbi = new TextView(activity);
			   ll.addView(shanbi);
			   shanbi.setTypeface(activity.face);
			   shanbi.setTextColor(Color.parseColor("#621C2B"));
			   shanbi.setTextSize(textSize);
			   shanbi.setText("闪避: "+((int) (g.shanbi*Gem.data[gemdata.level])));
		   }
		   if(g.baoji > 0){
			   TextView baoji = new TextView(activity);
			   ll.addView(baoji);
			   baoji.setTypeface(activity.face);
			   baoji.setTextColor(Color.parseColor("#621C2B"));
			   baoji.setTextSize(textSize);
			   baoji.setText("暴击: "+((int) (g.baoji*Gem.data[gemdata.level])));
		   }
		   if(g.baokang > 0){
			   TextView baokang = new TextView(activity);
			   ll.addView(baokang);
			   baokang.setTypeface(activity.face);
			   baokang.setTextColor(Color.parseColor("#621C2B"));
			   baokang.setTextSize(textSize);
			   baokang.setText("暴抗: "+((int) (g.baokang*Gem.data[gemdata.level])));
		   }
		   if(g.MaxHp > 0){
			   TextView MaxHp = new TextView(activity);
			   ll.addView(MaxHp);
			   MaxHp.setTypeface(activity.face);
			   MaxHp.setTextColor(Color.parseColor("#621C2B"));
			   MaxHp.setTextSize(textSize);
			   MaxHp.setText("生命上限: "+((int) (g.MaxHp*Gem.data[gemdata.level])));
		   }
		   if(g.MaxMp > 0){
			   TextView MaxMp = new TextView(activity);
			   ll.addView(MaxMp);
			   MaxMp.setTypeface(activity.face);
			   MaxMp.setTextColor(Color.parseColor("#621C2B"));
			   MaxMp.setTextSize(textSize);
			   MaxMp.setText("法力上限: "+((int) (g.MaxMp*Gem.data[gemdata.level])));
		   }
		   if(g.wufang > 0){
			   TextView wufang = new TextView(activity);
			   ll.addView(wufang);
			   wufang.setTypeface(activity.face);
			   wufang.setTextColor(Color.parseColor("#621C2B"));
			   wufang.setTextSize(textSize);
			   wufang.setText("物防: "+((int) (g.wufang*Gem.data[gemdata.level])));
		   }
		   if(g.fafang > 0){
			   TextView fafang = new TextView(activity);
			   ll.addView(fafang);
			   fafang.setTypeface(activity.face);
			   fafang.setTextColor(Color.parseColor("#621C2B"));
			   fafang.setTextSize(textSize);
			   fafang.setText("法防: "+((int) (g.fafang*Gem.data[gemdata.level])));
		   }
		   if(g.chuantou > 0){
			   TextView chuantou = new TextView(activity);
			   ll.addView(chuantou);
			   chuantou.setTypeface(activity.face);
			   chuantou.setTextColor(Color.parseColor("#621C2B"));
			   chuantou.setTextSize(textSize);
			   chuantou.setText("穿透: "+((int) (g.chuantou*Gem.data[gemdata.level])));
		   }
		   if(g.renxing > 0){
			   TextView renxing = new TextView(activity);
			   ll.addView(renxing);
			   renxing.setTypeface(activity.face);
			   renxing.setTextColor(Color.parseColor("#621C2B"));
			   renxing.setTextSize(textSize);
			   renxing.setText("韧性: "+((int) (g.renxing*Gem.data[gemdata.level])));
		   }
		   if(g.baoshang > 0){
			   TextView baoshang = new TextView(activity);
			   ll.addView(baoshang);
			   baoshang.setTypeface(activity.face);
			   baoshang.setTextColor(Color.parseColor("#621C2B"));
			   baoshang.setTextSize(textSize);
			   baoshang.setText("暴伤: "+((int) (g.baoshang*Gem.data[gemdata.level]))+"%");
		   }
		   if(g.baojian > 0){
			   TextView baojian = new TextView(activity);
			   ll.addView(baojian);
			   baojian.setTypeface(activity.face);
			   baojian.setTextColor(Color.parseColor("#621C2B"));
			   baojian.setTextSize(textSize);
			   baojian.setText("暴减: "+((int) (g.baojian*Gem.data[gemdata.level]))+"%");
		   }
		   if(g.wukang > 0){
			   TextView wukang = new TextView(activity);
			   ll.addView(wukang);
			   wukang.setTypeface(activity.face);
			   wukang.setTextColor(Color.parseColor("#621C2B"));
			   wukang.setTextSize(textSize);
			   wukang.setText("物理抗性: "+((int) (g.wukang*Gem.data[gemdata.level]))+"%");
		   }
		   if(g.fakang > 0){
			   TextView fakang = new TextView(activity);
			   ll.addView(fakang);
			   fakang.setTypeface(activity.face);
			   fakang.setTextColor(Color.parseColor("#621C2B"));
			   fakang.setTextSize(textSize);
			   fakang.setText("法术抗性: "+((int) (g.fakang*Gem.data[gemdata.level]))+"%");
		   }
		   if(g.qixiao > 0){
			   TextView qixiao = new TextView(activity);
			   ll.addView(qixiao);
			   qixiao.setTypeface(activity.face);
			   qixiao.setTextColor(Color.parseColor("#621C2B"));
			   qixiao.setTextSize(textSize);
			   qixiao.setText("异常命中: "+((int) (g.qixiao*Gem.data[gemdata.level]))+"%");
		   }
		   if(g.shixiao > 0){
			   TextView shixiao = new TextView(activity);
			   ll.addView(shixiao);
			   shixiao.setTypeface(activity.face);
			   shixiao.setTextColor(Color.parseColor("#621C2B"));
			   shixiao.setTextSize(textSize);
			   shixiao.setText("异常抵抗: "+((int) (g.shixiao*Gem.data[gemdata.level]))+"%");
		   }
		   if(g.speed > 0){
			   TextView speed = new TextView(activity);
			   ll.addView(speed);
			   speed.setTypeface(activity.face);
			   speed.setTextColor(Color.parseColor("#621C2B"));
			   speed.setTextSize(textSize);
			   speed.setText("速度: "+((int) (g.speed*Gem.data[gemdata.level])));
		   }
	   }


	   /**
	    * Rebuilds the right column with one entry per target level 2 to 12. These are stored
	    * levels 1 to 11, which matches the level-11 cap used by the upgrade buttons.
	    */
	   private void getright(LinearLayout ll1){
	       ll1.removeAllViews();
	       ScrollView sv = new ScrollView(Fun.self);
	       ll1.addView(sv);
	       LinearLayout l = new LinearLayout(Fun.self);
	       l.setOrientation(LinearLayout.VERTICAL);
	       sv.addView(l);
	       Drawable d = Fun.self.getDrawable(R.drawable.yuanjiaojuxing);
	       for(int i=2;i<13;i++){
	           FrameLayout f = new FrameLayout(Fun.self);
	           l.addView(f);
	           Saves.setLw(Fun.self,f,0.41f,0.07f,0.02f,0.015f);
	           f.setBackground(d);
	           f.setOnTouchListener(new onTouchMove());

	           StrokeTextView s = new StrokeTextView(Fun.self,14,8);
	           f.addView(s);
	           Saves.setFraw(Fun.self,s,0.3f,0.06f,0.03f,0.005f);
	           s.setTypeface(Fun.self.face);
	           s.setTextSize(14);
	           s.setTextColor(Color.WHITE);
	           s.setoutTextColor(Color.parseColor("#95544F"));
	           s.setGravity(Gravity.CENTER);
	           s.setText(i+"级");
	           f.setOnClickListener(new hechengdialog(i));
           }
       }
       /**
        * Dialog that synthesises stones of id xuan into target level i, shown as i级. The source is
        * stored level i-2 (displayed lv i-1), and the result is stored level i-1. Example i = 5:
        * sources are lv4 in frame itp[1], and results are lv5 in frame itp[2].
        */
       class hechengdialog implements View.OnClickListener{
	       Dialog dlg;
	       int i;
	       hechengdialog(int i){
	           this.i = i;
           }
	       @Override
	       public void onClick(View view) {
	           role = (roledata) Saves.getSave(null, "role",roledata.class);
	           // 28 names, one per stone id, used only in the dialog's labels.
	           String[] Num = {"角宿","亢宿","氐宿","房宿","心宿","尾宿","箕宿","斗宿","牛宿","女宿","虚宿","危宿","室宿","壁宿",
			   "奎宿","娄宿","胃宿","昴宿","毕宿","觜宿","参宿","井宿","鬼宿","柳宿","星宿","翼宿","张宿","轸宿"};
	           dlg = (new AlertDialog.Builder(Fun.self)).show();
	           FrameLayout fr = new FrameLayout(Fun.self);
	           fr.setBackgroundResource(R.drawable.hechengmianban);

	           LinearLayout ll = new LinearLayout(Fun.self);
	           fr.addView(ll);
	           Saves.setFraw(Fun.self,ll,0.5f,0.12f,0,0.1f);
	           //这里是上面那个图标的Layout
	           FrameLayout f1 = new FrameLayout(Fun.self);
	           ll.addView(f1);
	           Saves.setLw(Fun.self,f1,0.1f,0.1f,0.03f,0);
	           FrameLayout f2 = new FrameLayout(Fun.self);
	           f1.addView(f2);
	           f1.setBackground(Fun.self.itp[(i-2)/2]);
	           f2.setBackground(Fun.self.itm);

	           FrameLayout f3 = new FrameLayout(Fun.self);
	           f2.addView(f3);
	           Saves.setFraw(Fun.self,f3,0.06f,0.06f,0.02f,0.02f);
	           f3.setBackgroundResource(Fun.self.img(gem[xuan].image));

	           LinearLayout ll1 = new LinearLayout(Fun.self);
	           ll1.setOrientation(LinearLayout.VERTICAL);
	           ll.addView(ll1);
	           Saves.setLw(Fun.self,ll1,0.24f,0.12f,0.03f,-0.004f);
	           getGemText(new roledata.Gemdata(xuan,i-2,1),ll1,8,"星石·" + Num[xuan] + "lv" + (i-1));
	           //总量
	           int num = getGemnum(xuan,i-2,role);
	           TextView txv = new TextView(Fun.self);
	           ll.addView(txv);
	           Saves.setLw(Fun.self,txv,0.1f,0.05f,0.01f,0.05f);
	           txv.setTextSize(12);
	           txv.setTypeface(Fun.self.face);
	           txv.setText(num+"");
	           int synthesis_number = num/3;

				LinearLayout shuxingll = new LinearLayout(Fun.self);
				fr.addView(shuxingll);
				shuxingll.setOrientation(LinearLayout.VERTICAL);
				Saves.setFraw(Fun.self,shuxingll,0.5f,0.1f,0.04f,0.25f);

				TextView xiaohao = new TextView(Fun.self);
				shuxingll.addView(xiaohao);
				Saves.setLw(Fun.self,xiaohao,0.5f,0.05f,0,0);
				xiaohao.setTypeface(Fun.self.face);
	           xiaohao.setTextColor(Color.WHITE);
				xiaohao.setTextSize(12);
				xiaohao.setText("消耗：星石·"+Num[xuan]+"lv"+(i-1)+"*"+(synthesis_number*3));

				TextView hecheng = new TextView(Fun.self);
				shuxingll.addView(hecheng);
				Saves.setLw(Fun.self,hecheng,0.5f,0.05f,0,0);
				hecheng.setTypeface(Fun.self.face);
	           hecheng.setTextColor(Color.WHITE);
				hecheng.setTextSize(12);
				hecheng.setText("合成：星石·"+Num[xuan]+"lv"+i+"*"+synthesis_number);
	           LinearLayout ll3 = new LinearLayout(Fun.self);
	           fr.addView(ll3);
	           Saves.setFraw(Fun.self,ll3,0.5f,0.12f,0,0.39f);

	           FrameLayout f4 = new FrameLayout(Fun.self);
	           ll3.addView(f4);
	           Saves.setLw(Fun.self,f4,0.1f,0.1f,0.03f,0);
	           FrameLayout f5 = new FrameLayout(Fun.self);
	           f4.addView(f5);
	           f4.setBackground(Fun.self.itp[(i-1)/2]);
	           f5.setBackground(Fun.self.itm);

	           FrameLayout f6 = new FrameLayout(Fun.self);
	           f5.addView(f6);
	           Saves.setFraw(Fun.self,f6,0.06f,0.06f,0.02f,0.02f);
	           f6.setBackgroundResource(Fun.self.img(gem[xuan].image));

	           LinearLayout lx2 = new LinearLayout(Fun.self);
	           lx2.setOrientation(LinearLayout.VERTICAL);
	           ll3.addView(lx2);
	           Saves.setLw(Fun.self,lx2,0.24f,0.12f,0.03f,-0.004f);
	           getGemText(new roledata.Gemdata(xuan,i-1,1),lx2,8,"星石·" + Num[xuan] + "lv" + i);
	           TextView txv1 = new TextView(Fun.self);
	           ll3.addView(txv1);
	           Saves.setLw(Fun.self,txv1,0.1f,0.05f,0.01f,0.05f);
	           txv1.setTextSize(12);
	           txv1.setTypeface(Fun.self.face);
	           txv1.setText(synthesis_number + "");
	           //下面的滑动按钮
		        SeekBar seekBar = new SeekBar(Fun.self);
		        fr.addView(seekBar);
		        Saves.setFraw(Fun.self,seekBar,0.5f,0.06f,0,0.52f);

		        ShapeDrawable dw = new ShapeDrawable();
		        dw.getPaint().setColor(Color.parseColor("#95544F")); // 设置未进入进度条颜色

		        ShapeDrawable da1 = new ShapeDrawable();
		        da1.setPadding(5,5,5,5);
		        da1.getPaint().setColor(Color.YELLOW); // 设置第二条进度

		        ShapeDrawable da = new ShapeDrawable();
		        da.getPaint().setColor(Color.parseColor("#95544F")); // 设置已进入进度条颜色

		        // These casts rely on the seek bar's default progress drawable being a
		        // LayerDrawable whose layer 2 is a ScaleDrawable.
		        LayerDrawable droP = (LayerDrawable) seekBar.getProgressDrawable();
		        ScaleDrawable sd = (ScaleDrawable) droP.getDrawable(2);
		        sd.setDrawable(da); // 已进入颜色，第三个进度
		        droP.setDrawable(1, da1); // 第二个进度
		        droP.setDrawable(0, dw); // 第一个进度

		        seekBar.setProgressDrawable(droP);
		        seekBar.setThumb(Fun.self.getDrawable(R.drawable.jinduanniu));
		        //根据进度计算合成数量
		        SeekBar.OnSeekBarChangeListener sb = new SeekBar.OnSeekBarChangeListener() {
			       @Override
			       public void onProgressChanged(SeekBar p1, int p2, boolean p3) {
				       // Maps progress 0 to 100 onto 0..num/3 and never shows less than 1.
				       // Example: num = 20 gives a maximum of 6, so progress 50 shows 3, consuming
				       // 9.
				       int n = (int)(p2/100.0 * (num / 3));
					   if(n==0){
						   n=1;
					   }
				       txv1.setText(n + "");
				       xiaohao.setText("消耗：星石·"+Num[xuan]+"lv"+(i-1)+"*"+(n*3));
				       hecheng.setText("合成：星石·"+Num[xuan]+"lv"+i+"*"+n);
			       }

			       @Override
			       public void onStartTrackingTouch(SeekBar p1) {
			       }

			       @Override
			       public void onStopTrackingTouch(SeekBar p1) {
			       }
		        };
		        // setProgress runs before the listener is attached, so the labels keep their
		        // initial num/3 values until the bar is moved.
		        seekBar.setProgress(1);
		       seekBar.setOnSeekBarChangeListener(sb);
	           FrameLayout jian = new FrameLayout(Fun.self);
	           fr.addView(jian);
	           Saves.setFraw(Fun.self,jian,0.4f,0.07f,0.05f,0.59f);
	           jian.setBackgroundResource(R.drawable.hechenganniu);
	           jian.setOnTouchListener(new Battle.buttontouch(Fun.self));
	           jian.setOnClickListener(new OnClickListener() {
		           @Override
		           public void onClick(View view) {
			           // The click recounts from a fresh load and uses only the number shown in
			           // txv1. A 0, shown at first when fewer than three are held, is refused, as
			           // is any count whose triple exceeds the stock.
			           role = (roledata) Saves.getSave(null, "role",roledata.class);
			           int num2 = getGemnum(xuan,i-2,role);
			           int number = Integer.parseInt(txv1.getText().toString());
			           if(number > 0){
				           if(number*3 <= num2){
					           dlg.dismiss();
					           role.getGemCost(xuan,i-2,number*3);
					           // The same addGem convention as the bag upgrade: source level i-2
					           // plus two.
					           role.addGem(xuan,i,number);
					           Saves.xie(role, "role");
					           loadGemBag((LinearLayout) Saves.role[1]);
					           new toast(Fun.self,"合成成功",R.drawable.toast).start();
				           }else{
					           new toast(Fun.self,"物品数量不足",R.drawable.toast).start();
				           }
			           }else{
				           new toast(Fun.self,"数量不能为0",R.drawable.toast).start();
			           }
		           }
			   });
	           dlg.setContentView(fr);
	           WindowManager.LayoutParams params = Objects.requireNonNull(dlg.getWindow()).getAttributes();
               params.width = (int)(Fun.self.getwidth()*0.5f);
               params.height = (int)(Fun.self.getwidth()* 0.68f);
	           dlg.getWindow().setAttributes(params);
           }
       }
       @Override
	   public void onClick(View arg0) {
		   loaddg();
	   }
	   /**
	    * Builds the synthesis dialog: a scrolling list of the 28 ids on the left and the level
	    * column from getright on the right, with the entry for xuan highlighted.
	    */
	   public void loaddg(){
		  
		   final roledata save = (roledata)Saves.getSave(null,"role",roledata.class);
		   dg = (new AlertDialog.Builder(Fun.self)).show();
		   FrameLayout fl = new FrameLayout(Fun.self);
		   fl.setBackgroundResource(R.drawable.xingshihecheng);

		   LinearLayout ll = new LinearLayout(Fun.self);
		   fl.addView(ll);
		   Saves.setFraw(Fun.self,ll,0.6f,0.67f,0,0.12f);
		   ScrollView sv = new ScrollView(Fun.self);
		   ll.addView(sv);
		   Saves.setLw(Fun.self,sv,0.16f,0.67f,0,0);
		   LinearLayout ll1 = new LinearLayout(Fun.self);
		   ll1.setOrientation(LinearLayout.VERTICAL);
		   sv.addView(ll1);

			Drawable dd = Fun.self.getDrawable(R.drawable.anjianhong);
		    String[] Num = {"角宿","亢宿","氐宿","房宿","心宿","尾宿","箕宿","斗宿","牛宿","女宿","虚宿","危宿","室宿","壁宿",
			"奎宿","娄宿","胃宿","昴宿","毕宿","觜宿","参宿","井宿","鬼宿","柳宿","星宿","翼宿","张宿","轸宿"};

			LinearLayout ll2 = new LinearLayout(Fun.self);
			ll2.setOrientation(LinearLayout.VERTICAL);
			ll.addView(ll2);

		   for(int i=0;i<28;i++){
			   TextView text = new TextView(Fun.self);
			   ll1.addView(text);
			   Saves.setLw(Fun.self,text,0.14f,0.05f,0.01f,0.01f);
			   text.setTypeface(Fun.self.face);
			   text.setTextColor(Color.WHITE);
			   text.setTextSize(14);
			   text.setText(" "+Num[i]);
			   text.setBackground(dd);
			   text.setOnTouchListener(new onTouchMove());
			   final int e = i;
			   text.setOnClickListener(new OnClickListener() {
				   @Override
				   public void onClick(View p1) {
					   // Clears the highlight on the previous entry, highlights this one, records
					   // it in xuan and redraws the right column.
					   ll1.getChildAt(xuan).setBackground(dd);
					   p1.setBackgroundResource(R.drawable.anjianhui);
					   xuan = e;
					   getright(ll2);
				   }
				  
			   });
		   }
		   getright(ll2);
		   // The highlight for the remembered xuan is set after the list exists, since it looks
		   // the entry up by child index.
		   ll1.getChildAt(xuan).setBackgroundResource(R.drawable.anjianhui);
		   dg.setContentView(fl);
		   WindowManager.LayoutParams c = Objects.requireNonNull(dg.getWindow()).getAttributes();
		   c.width = (int) (Fun.self.getwidth()*0.6f);
		   c.height = (int)(Fun.self.getwidth()*0.8f);
		   dg.getWindow().setAttributes(c);
	   }
   }}
	/**
	 * Dialog for allocating points to the four base stats. Staged points live in sw on this
	 * instance, which chuan creates once, so points staged but not confirmed still show the next
	 * time the dialog opens. Plus and minus buttons stage points through addatt, 重置 returns them
	 * through StatResetClick, and 确定 commits them through addend.
	 */
	private class jiadian implements View.OnClickListener{
		private StatPoints sw = new StatPoints();
		jiadian(){}
		@Override
		public void onClick(View p1) {
		    Drawable jia = activity.getResources().getDrawable(R.drawable.sxjia);
			Drawable jian = activity.getResources().getDrawable(R.drawable.sxjian);
			Drawable cz = activity.getResources().getDrawable(R.drawable.jiadianqi);
			Drawable qd = activity.getResources().getDrawable(R.drawable.jiadianque);
			AlertDialog.Builder sxidalog = new AlertDialog.Builder(activity);

			LinearLayout llroot = new LinearLayout(activity);
			llroot.setOrientation(LinearLayout.VERTICAL);
			llroot.setBackgroundResource(R.drawable.jiadian);

			TextView title = new TextView(activity);
			llroot.addView(title);
			Saves.setTextViewSize(activity, title,0.3f,0.04f,0.02f,0.015f);
			title.setTypeface(activity.face);
			title.setTextColor(Color.WHITE);
			title.setTextSize(20);
			title.setText("分配属性");

			LinearLayout roll1 = new LinearLayout(activity);
			llroot.addView(roll1);
			Saves.setLinearLayoutSize(activity, roll1,0.62f,0.03f,0.02f,0.033f);

			TextView dfp = new TextView(activity);
			roll1.addView(dfp);
			dfp.setTypeface(activity.face);
			dfp.setTextColor(Color.WHITE);
			dfp.setTextSize(17);
			dfp.setGravity(Gravity.CENTER);
			dfp.setText("待分配属性");
			Saves.setTextViewSize(activity, dfp,0.3f,0.03f,0.01f,0f);
			
			TextView dfp1 = new TextView(activity);
			roll1.addView(dfp1);
			dfp1.setTypeface(activity.face);
			dfp1.setTextSize(15);
			dfp1.setGravity(Gravity.CENTER);
			// The counter shows role.Attribute[18] from the in-memory role, which addatt edits as
			// points are staged.
			dfp1.setText(""+role.Attribute[18]);
			Saves.setTextViewSize(activity, dfp1,0.3f,0.03f,0.01f,0f);
			
			LinearLayout rollti = new LinearLayout(activity);
			llroot.addView(rollti);
			Saves.setLinearLayoutSize(activity, rollti,0.62f,0.0385f,0.02f,0.008f);

			TextView t_1 = new TextView(activity);
			rollti.addView(t_1);
			Saves.setTextViewSize(activity, t_1,0.125f,0.03f,0.01f,0f);
			t_1.setTypeface(activity.face);
			t_1.setGravity(Gravity.CENTER);
			t_1.setTextColor(Color.WHITE);
			t_1.setTextSize(17);
			t_1.setText(" 体质");
			
			TextView tis = new TextView(activity);
			rollti.addView(tis);
			Saves.setTextViewSize(activity, tis,0.3f,0.03f,0.01f,0f);
			tis.setTypeface(activity.face);
			tis.setGravity(Gravity.CENTER);
			tis.setTextSize(14);
			tis.setText(role.finalAttribute[0]+"(+"+sw.tizhi+")");

			ImageButton jiatizhi = new ImageButton(activity);
			rollti.addView(jiatizhi);
			Saves.setLay(activity, jiatizhi,0.032f,0.032f,0,0.001f);
			jiatizhi.setBackground(jia);
			
			ImageButton jiantizhi = new ImageButton(activity);
			rollti.addView(jiantizhi);
			Saves.setLay(activity, jiantizhi,0.032f,0.032f,0.01f,0.001f);
			jiantizhi.setBackground(jian);
			
			LinearLayout rollli = new LinearLayout(activity);
			llroot.addView(rollli);
			Saves.setLinearLayoutSize(activity, rollli,0.62f,0.0385f,0.02f,0f);
			
			TextView t_2 = new TextView(activity);
			rollli.addView(t_2);
			Saves.setTextViewSize(activity, t_2,0.125f,0.03f,0.01f,0f);
			t_2.setTypeface(activity.face);
			t_2.setGravity(Gravity.CENTER);
			t_2.setTextColor(Color.WHITE);
			t_2.setTextSize(17f);
			t_2.setText(" 力量");
			
			TextView lls = new TextView(activity);
			rollli.addView(lls);
			Saves.setTextViewSize(activity, lls,0.3f,0.03f,0.01f,0f);
			lls.setTypeface(activity.face);
			lls.setGravity(Gravity.CENTER);
			lls.setTextSize(14);
			lls.setText(role.finalAttribute[1]+"(+"+sw.liliang+")");

			ImageButton jialiliang = new ImageButton(activity);
			rollli.addView(jialiliang);
			Saves.setLay(activity, jialiliang,0.032f,0.032f,0,0.001f);
			jialiliang.setBackground(jia);
			
			ImageButton jianliliang = new ImageButton(activity);
			rollli.addView(jianliliang);
			Saves.setLay(activity, jianliliang,0.032f,0.032f,0.01f,0.001f);
			jianliliang.setBackground(jian);
			
			LinearLayout rollmj = new LinearLayout(activity);
			llroot.addView(rollmj);
			Saves.setLinearLayoutSize(activity, rollmj,0.62f,0.0385f,0.02f,0f);
			
			TextView t_3 = new TextView(activity);
			rollmj.addView(t_3);
			Saves.setTextViewSize(activity, t_3,0.125f,0.03f,0.01f,0f);
			t_3.setTypeface(activity.face);
			t_3.setGravity(Gravity.CENTER);
			t_3.setTextColor(Color.WHITE);
			t_3.setTextSize(17);
			t_3.setText(" 敏捷");

			TextView mjs = new TextView(activity);
			rollmj.addView(mjs);
			Saves.setTextViewSize(activity, mjs,0.3f,0.03f,0.01f,0f);
			mjs.setTypeface(activity.face);
			mjs.setGravity(Gravity.CENTER);
			mjs.setTextSize(14);
			mjs.setText(role.finalAttribute[2]+"(+"+sw.mingjie+")");
			
			ImageButton jiamingjie = new ImageButton(activity);
			rollmj.addView(jiamingjie);
			Saves.setLay(activity, jiamingjie,0.032f,0.032f,0,0.001f);
			jiamingjie.setBackground(jia);
			
			ImageButton jianmingjie = new ImageButton(activity);
			rollmj.addView(jianmingjie);
			Saves.setLay(activity, jianmingjie,0.032f,0.032f,0.01f,0.001f);
			jianmingjie.setBackground(jian);
			
			LinearLayout rolljs = new LinearLayout(activity);
			llroot.addView(rolljs);
			Saves.setLinearLayoutSize(activity, rolljs,0.62f,0.0385f,0.02f,0f);
			
			TextView t_4 = new TextView(activity);
			rolljs.addView(t_4);
			Saves.setTextViewSize(activity, t_4,0.125f,0.03f,0.01f,0f);
			t_4.setTypeface(activity.face);
			t_4.setGravity(Gravity.CENTER);
			t_4.setTextColor(Color.WHITE);
			t_4.setTextSize(17);
			t_4.setText(" 精神");

			TextView jss = new TextView(activity);
			rolljs.addView(jss);
			Saves.setTextViewSize(activity, jss,0.3f,0.03f,0.01f,0f);
			jss.setTypeface(activity.face);
			jss.setGravity(Gravity.CENTER);
			jss.setTextSize(14);
			jss.setText(role.finalAttribute[3]+"(+"+sw.jingshen+")");

			ImageButton jiajingshen = new ImageButton(activity);
			rolljs.addView(jiajingshen);
			Saves.setLay(activity, jiajingshen,0.032f,0.032f,0,0.001f);
			jiajingshen.setBackground(jia);
			
			ImageButton jianjingshen = new ImageButton(activity);
			rolljs.addView(jianjingshen);
			Saves.setLay(activity, jianjingshen,0.032f,0.032f,0.01f,0.001f);
			jianjingshen.setBackground(jian);
            
			LinearLayout rollqr = new LinearLayout(activity);
			llroot.addView(rollqr);
			Saves.setLinearLayoutSize(activity, rollqr,0.62f,0.0385f,0.02f,0.01f);

			Button qiedian = new Button(activity);
			rollqr.addView(qiedian);
			Saves.setLinearLayoutSize(activity, qiedian,0.1f,0.03f,0.01f,0.004f);
			qiedian.setBackground(cz);
			qiedian.setPadding(0,0,0,0);
			qiedian.setTypeface(activity.face);
			qiedian.setTextColor(Color.WHITE);
			qiedian.setTextSize(14);
			qiedian.setText("洗点");
			
			Button zhongzhi = new Button(activity);
			rollqr.addView(zhongzhi);
			Saves.setLinearLayoutSize(activity, zhongzhi,0.1f,0.03f,0.28f,0.004f);
			zhongzhi.setBackground(cz);
			zhongzhi.setPadding(0,0,0,0);
			zhongzhi.setTypeface(activity.face);
			zhongzhi.setTextColor(Color.WHITE);
			zhongzhi.setTextSize(14);
			zhongzhi.setText("重置");
			
			Button quding = new Button(activity);
			rollqr.addView(quding);
			Saves.setLinearLayoutSize(activity, quding,0.1f,0.03f,0.01f,0.004f);
			quding.setBackground(qd);
			quding.setPadding(0,0,0,0);
			quding.setTypeface(activity.face);
			quding.setTextColor(Color.WHITE);
			quding.setTextSize(14);
			quding.setText("确定");

			jiatizhi.setOnTouchListener(new Battle.buttontouch(activity));
			// Types 0 to 3 stand for 体质, 力量, 敏捷 and 精神, matching Attribute and finalAttribute
			// indices 0 to 3; n is +1 or -1.
			jiatizhi.setOnClickListener(new addatt(sw, 0, 1,tis,dfp1));
			jiantizhi.setOnTouchListener(new Battle.buttontouch(activity));
			jiantizhi.setOnClickListener(new addatt(sw, 0, -1,tis,dfp1));
			jialiliang.setOnTouchListener(new Battle.buttontouch(activity));
			jialiliang.setOnClickListener(new addatt(sw, 1, 1,lls,dfp1));
			jianliliang.setOnTouchListener(new Battle.buttontouch(activity));
			jianliliang.setOnClickListener(new addatt(sw, 1, -1,lls,dfp1));
			jiamingjie.setOnTouchListener(new Battle.buttontouch(activity));
			jiamingjie.setOnClickListener(new addatt(sw, 2, 1,mjs,dfp1));
			jianmingjie.setOnTouchListener(new Battle.buttontouch(activity));
			jianmingjie.setOnClickListener(new addatt(sw, 2, -1,mjs,dfp1));
			jiajingshen.setOnTouchListener(new Battle.buttontouch(activity));
			jiajingshen.setOnClickListener(new addatt(sw, 3, 1,jss,dfp1));
			jianjingshen.setOnTouchListener(new Battle.buttontouch(activity));
			jianjingshen.setOnClickListener(new addatt(sw, 3, -1,jss,dfp1));
			zhongzhi.setOnTouchListener(new Battle.buttontouch(activity));
			zhongzhi.setOnClickListener(new StatResetClick(dfp1,tis,lls,mjs,jss));
			quding.setOnTouchListener(new Battle.buttontouch(activity));
			Dialog dialog = sxidalog.show();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// Integer division: a 1080-pixel width gives 1080 / 3 * 2 = 720.
			params.width = activity.getwidth() / 3 * 2;
			params.height = activity.getheight() / 3;
			dialog.getWindow().setAttributes(params);

			dialog.setContentView(llroot);
			// addend needs the dialog it dismisses, so its listener is attached after show().
			quding.setOnClickListener(new addend(dialog));
		}
		/**
		 * Commits the staged points. role is reloaded first, which drops the in-memory decrements
		 * addatt made, so the check and the subtraction use the saved count. Example: 10 saved
		 * points with 3 staged on 体质 and 2 on 力量: 5 ≤ 10, so Attribute[18] becomes 5, Attribute[0]
		 * gains 3 and Attribute[1] gains 2. A staged total above the saved count does nothing and
		 * leaves the dialog open.
		 */
		private class addend implements View.OnClickListener {
			private Dialog dialog;
			addend(Dialog dialog){
				this.dialog = dialog;
			}
			@Override
			public void onClick(View p1) {
				role = (roledata) Saves.getSave(null, "role",roledata.class);
				if(sw.mingjie + sw.liliang + sw.tizhi + sw.jingshen <= role.Attribute[18]){
					dialog.dismiss();
					int fi = role.fight;
					role.Attribute[18] = role.Attribute[18]-sw.mingjie - sw.liliang - sw.tizhi - sw.jingshen;
					role.Attribute[0] = role.Attribute[0] + sw.tizhi;
					role.Attribute[1] = role.Attribute[1] + sw.liliang;
					role.Attribute[2] = role.Attribute[2] + sw.mingjie;
					role.Attribute[3] = role.Attribute[3] + sw.jingshen;
					// Attributes are recomputed before the UI update and the save, so both see the
					// new totals; the fight difference goes to popThread.
					role.getAttribute();
					Saves.updataRoleUI(role);
					Saves.xie(role,"role");
					new popThread(activity,fi,role.fight-fi).start();
					// A fresh StatPoints means the next opening starts with nothing staged.
					sw = new StatPoints();
				}
			}
		}
		/**
		 * Points staged per stat in the open dialog and not yet written to Attribute.
		 */
		private class StatPoints {
			int tizhi;
			int liliang;
			int mingjie;
			int jingshen;
		}
		/**
		 * Stages one point up (n = 1) or down (n = -1) on stat type 0 to 3. A change applies only
		 * if the unassigned count and that stat's staged amount both stay at or above 0. With 0
		 * points left a plus click is ignored, and with nothing staged a minus click is ignored.
		 */
		private class addatt implements View.OnClickListener {
			private StatPoints sw;
			private int type,num;
			private TextView text,text1;
			addatt(StatPoints swtiaojian,int type,int n,TextView text,TextView text1){
				this.sw = swtiaojian;
				this.type = type;
				this.num = n;
				this.text = text;
				this.text1 = text1;
			}
			@Override
			public void onClick(View p1) {
				switch(type){
					case 0:
						if(role.Attribute[18]-num >= 0 && sw.tizhi+num >= 0){
						role.Attribute[18] = role.Attribute[18]-num;
						sw.tizhi = sw.tizhi+num;
						text.setText(role.finalAttribute[0]+"(+"+sw.tizhi+")");
						}
						break;
					case 1:
						if(role.Attribute[18]-num >= 0 && sw.liliang+num >= 0){
						role.Attribute[18] = role.Attribute[18]-num;
						sw.liliang = sw.liliang+num;
						text.setText(role.finalAttribute[1]+"(+"+sw.liliang+")");
						}
						break;
					case 2:
						if(role.Attribute[18]-num >= 0 && sw.mingjie+num >= 0){
						role.Attribute[18] = role.Attribute[18]-num;
						sw.mingjie = sw.mingjie+num;
						text.setText(role.finalAttribute[2]+"(+"+sw.mingjie+")");
						}
						break;
					case 3:
						if(role.Attribute[18]-num >= 0 && sw.jingshen+num >= 0){
						role.Attribute[18] = role.Attribute[18]-num;
						sw.jingshen = sw.jingshen+num;
						text.setText(role.finalAttribute[3]+"(+"+sw.jingshen+")");
						}
						break;
				}
				// The counter is refreshed on every click, even when the change was refused.
				text1.setText(""+role.Attribute[18]);
			}
		}
		/**
		 * Returns every staged point to role.Attribute[18], zeroes sw and redraws the counter and
		 * all four stat texts.
		 */
		private class StatResetClick implements View.OnClickListener {
			private TextView pointsText,tiText,liText,mjText,jsText;
			StatResetClick(TextView pointsText,TextView tiText,TextView liText,TextView mjText,TextView jsText){
				this.pointsText = pointsText;
				this.tiText = tiText;
				this.liText = liText;
				this.mjText = mjText;
				this.jsText = jsText;
			}
			@Override
			public void onClick(View p1) {
				role.Attribute[18] = role.Attribute[18] + sw.tizhi + sw.liliang + sw.mingjie + sw.jingshen;
				sw.tizhi=0;sw.liliang=0;sw.mingjie=0;sw.jingshen=0;
				pointsText.setText(""+role.Attribute[18]);
				tiText.setText(role.finalAttribute[0]+"(+"+sw.tizhi+")");
				liText.setText(role.finalAttribute[1]+"(+"+sw.liliang+")");
				mjText.setText(role.finalAttribute[2]+"(+"+sw.mingjie+")");
				jsText.setText(role.finalAttribute[3]+"(+"+sw.jingshen+")");
			}
		}
	}
	//点天赋
   private class talentT implements View.OnTouchListener {
	    /**
	     * Popup from the latest press, kept so a new press is ignored while one is still showing.
	     */
	    private PopupWindow pop;
	    private int i;
		talentT(int i){
			this.i = i;
		}
		/**
		 * On press, when no popup is showing, it loads the talent table and shows the name and
		 * info of talent i centred over the view hb. On release it dismisses that popup. Returning
		 * true consumes every event, so the button never receives a click.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN && (pop == null  || !pop.isShowing()) ){
				Fun.Talent[] ta = (Fun.Talent[]) Saves.getObj(activity, "talent",Fun.Talent[].class);
				LinearLayout ll = new LinearLayout(activity);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setBackgroundResource(R.drawable.taljie);

				TextView mz = new TextView(activity);
				ll.addView(mz);
				mz.setTypeface(activity.face);
				mz.setTextColor(Color.WHITE);
				mz.setText(ta[i].key);
				Saves.setTextViewSize(activity, mz,0.3f,0.04f,0.03f,0.01f);

				TextView nr = new TextView(activity);
				ll.addView(nr);
				nr.setTypeface(activity.face);
				nr.setText(ta[i].info);
				nr.setTextSize(10);
				Saves.setTextViewSize(activity, nr,0.76f,0.06f,0.02f,0.005f);

				pop = new PopupWindow(activity);
				pop.setWidth((int) (activity.getwidth()*0.8f));
				pop.setHeight((int) (activity.getheight()*0.1f));
				pop.setBackgroundDrawable(null);
				pop.setContentView(ll);
				pop.showAtLocation((View) activity.findViewById(R.id.hb), Gravity.CENTER,Gravity.CENTER,-1);
			   return true;
			}
			if(motionEvent.getAction() == MotionEvent.ACTION_UP){
				pop.dismiss();
			}
			return true;
		}

	}
	}
