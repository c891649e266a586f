/*
 * Builds and manages a role's 心法 items. Oncreate rolls an item's quality, base stats, icon and
 * first entry, and unlock, addLevel and addAttribute roll further entries scaled by rlevel and
 * quality. getInSkillLeft draws a ten-row slot list and a detail panel from getInskillRight. The
 * listener classes load the role from Saves, change it and write it back. A refine or reset result
 * is stored under "InSkillAttribute"+index+"|" until confirmed or cancelled, and the handlers
 * assume the list is child 0 of R.id.beibao and the detail panel child 1.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Random;

/**
 * One rolled item; its base stats are stored unscaled, and getInskillRight multiplies them by
 * 1.1^level for display.
 */
public class Inskill {
	String key;//名称
	int quality;//品质(品质决定属性强度和词条百分比上限)
	int buffdef;//异常抵抗
	int buffmin;//异常命中
	int indef;//法术抗性
	int outdef;//物理抗性
	int speed;//行动速度
	int MaxHp;//生命上限
	int MaxMp;//法力上限
	String image;//图
	int level;//心法等级
	int maxlevel;
	int rlevel;//生成等级
	int exp;//熟练度经验
	/**
	 * 0 means not equipped; any other value makes the detail panel show 卸下 and the list row the
	 * equipped badge.
	 */
	int eq;//是否装备中
	/**
	 * Ten slots created in Oncreate and filled from the front by unlock; the refine, reset and
	 * display loops stop at the first null, so entries must stay packed with no gaps.
	 */
	Inskill.Attribute[] attribute;//词条集
	/**
	 * value is computed once when the entry is rolled, while perce also selects the text color
	 * through Skill.getTextColor.
	 */
	static class Attribute{//词条集合
		int id;//id
		int type;//词条类型{0,1 //0实际属性 1底盘属性}
		int value;//词条值 value=(结算属性)实际属性基础值*(1.2^rlv/10)*(array->词条百分比)/100
		int perce;//该词条的百分比
		int value1;//词条属性序号
		/*类型	词条属性序号
			0	0体质 1力量 2敏捷 3精神 4速度 5生命上限 6法力上限
			1	0物理抗性 1法术抗性 2异常命中 3异常抵抗
		*/
		int lock;//是否锁定
	}
	/**
	 * Tries tiers from rarest (5) down to commonest (0), each with chance fre[i] passed to
	 * Fun.probability; the first success wins, and 0 stays if nothing succeeds. The result is
	 * always 0..5, which keeps quality+1 inside the seven-entry fre tables of the entry rollers.
	 */
	private int getQuality(){//得到品质
		int quality=0;
		double[] fre={100,60,30,10,3,1};
		for(int i=5;i>=0;i--){
			if(Fun.probability(fre[i])){
				quality=i;
				break;
			}
		}
		return quality;
	}
	/**
	 * Rebuilds the entry list in layout with one line per non-null entry: type 0 as flat points
	 * using the seven names in tb, type 1 as a percentage using the four names in tbb, with value1
	 * indexing those arrays. The xilian confirm handler calls it again to refresh the detail panel
	 * once new entries are accepted.
	 */
	public static void getcitiao(LinearLayout layout,final Inskill Ins,final MainActivity self){//模块->得到武技词条
		final String[] tb={"体质","力量","敏捷","精神","速度","生命上限","法力上限"};//7个
		final String[] tbb={"物理抗性","法术抗性","异常命中","异常抵抗"};//4个
		layout.removeAllViews();
		for(int i=0;i<Ins.attribute.length;i++){
			if(Ins.attribute[i]!=null){
				StrokeTextView t=new StrokeTextView(self, 13, 6);
				layout.addView(t);
				t.setTypeface(self.face);
				t.setTextSize(13);
				t.setoutTextColor(0xff6E3430);
				t.setTextColor(Skill.getTextColor(Ins.attribute[i].perce));
				if(Ins.attribute[i].type==0){
					t.setText("◆装备后提升人物"+tb[Ins.attribute[i].value1]+"属性"+Ins.attribute[i].value+"点。");
				}else if(Ins.attribute[i].type==1){
					t.setText("◆装备后提升人物"+tbb[Ins.attribute[i].value1]+Ins.attribute[i].value+"%。");
				}
			}
		}
	}
	public static void getInskillRight(
			final MainActivity self,
			LinearLayout lay,
			roledata role,
			final int Num
			){//得到武技栏右部
		// Everything below sits in one try whose catch does nothing, so an exception stops the
		// build silently and views added before it remain in lay.
		try{
		final Context context=self.getApplicationContext();
		// Plays the pingyi sound four times, 100 ms apart with no pause before the first, on a
		// separate thread so the sleeps do not delay the layout work below.
		new Thread(new Runnable(){
			public void run(){
				try{
				    int i;
				    for(i=0;i<4;i++){
				    if(i!=0) Thread.sleep(100);
				    Fun.playSound(context,R.raw.pingyi);
				    }
				}catch(Exception e){
					
					}
				}
			}).start();
		// Ten realm names indexed by level, which stays within 0..9 because tupo only raises it
		// while level<9.
		String[] lv={"初学乍练","驾轻就熟","略有小成","登堂入室","融会贯通","炉火纯青","登峰造极","出神入化","天人合一","返璞归真"};
		Typeface face=Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
		// Num must index a non-null item; getInSkillLeft opens the panel on slot 0.
		Inskill Ins=role.inskill[Num];
		
		// layout becomes child 1 of lay's container (the list is child 0), the index
		// inskillonItemClick and tupo remove before rebuilding.
		LinearLayout layout=new LinearLayout(self);
		lay.addView(layout);
		Saves.setLinearLayoutSize(self, layout, 0.6f, 0.8f, 0, 0);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout jueji=new LinearLayout(self);
		layout.addView(jueji);
		jueji.setOrientation(LinearLayout.VERTICAL);
		Saves.setLinearLayoutSize(self, jueji, 0.58f, 0.14f, 0.02f, 0.005f);
		jueji.setBackgroundResource(R.drawable.wujimian);
		
		TextView wuji=new TextView(self);
		jueji.addView(wuji);
		wuji.setTypeface(face);
		wuji.setTextSize(26);
		wuji.setTextColor(0xffFFFFFF);
		wuji.setText("心法");
		Saves.setTextViewSize(self, wuji, 0.3f, 0.046f, 0.06f, 0.01f);
		
		StrokeTextView key=new StrokeTextView(self, 12.8f, 6);
		jueji.addView(key);
		Saves.setTextViewSize(self, key, 0.3f, 0.022f, 0.02f, 0.005f);
		key.setTypeface(face);
		key.setTextSize(12.8f);
		key.setoutTextColor(0xff6E3430);
		// The name is wrapped in an HTML color picked by quality, so Saves.HtmlColor is indexed
		// with 0..5.
		key.setText(Html.fromHtml("心法&nbsp;&nbsp;"+Saves.GetColor(Ins.key,Saves.HtmlColor[Ins.quality])));
		
		
		TextView rlevel=new TextView(self);
		jueji.addView(rlevel);
		Saves.setTextViewSize(self, rlevel, 0.3f, 0.022f, 0.02f, 0);
		rlevel.setTypeface(face);
		rlevel.setTextSize(12.8f);
		rlevel.setText(Html.fromHtml("境界"+"&nbsp;&nbsp;"+Saves.GetColor(lv[Ins.level],"#FFFFFF")));
		
		LinearLayout laying=new LinearLayout(self);
		jueji.addView(laying);
		
		TextView exp=new TextView(self);
		laying.addView(exp);
		Saves.setTextViewSize(self, exp, 0.4f, 0.022f, 0.02f, 0);
		exp.setTypeface(face);
		exp.setTextSize(12.8f);
		// Below the top realm, shows exp against the amount Fun.GetRouExp gives for this level,
		// quality and rlevel; from level 9 on, a max text is shown instead.
		if(Ins.level<9){
			exp.setText(Html.fromHtml("熟练"+"&nbsp;&nbsp;"+Saves.GetColor(Ins.exp+"/"
			    +Fun.GetRouExp(Ins.level, Ins.quality,Ins.rlevel),"#FFFFFF")
				));
		}else{
			exp.setText(Html.fromHtml("熟练&nbsp;&nbsp;"+Saves.GetColor("已修炼至最高境界","#FFFFFF")));
		}
		
		
		FrameLayout layjia=new FrameLayout(self);
		laying.addView(layjia);
		Saves.setLay(self, layjia, 0.028f, 0.028f, 0, 0);
		
		ImageButton jia=new ImageButton(self);
		layjia.addView(jia);
		Saves.setFra(self, jia, 0.028f, 0.028f, 0f, 0);
		
		jia.setBackgroundResource(R.drawable.jia);
		// The plus button only gets a touch listener sized to 2.8% of the screen height; no click
		// action is set here.
		jia.setOnTouchListener(new onItemTouch(self,(int)(self.getheight()*0.028f),(int)(self.getheight()*0.028f)));
		
		
		LinearLayout shuxing=new LinearLayout(self);
		layout.addView(shuxing);
		shuxing.setOrientation(LinearLayout.VERTICAL);
		Saves.setLinearLayoutSize(self, shuxing, 0.58f, 0.22f, 0.02f, 0.008f);
		shuxing.setBackgroundResource(R.drawable.xinfasx);
		
		TextView shu=new TextView(self);
		shuxing.addView(shu);
		shu.setTypeface(face);
		shu.setTextSize(26);
		shu.setTextColor(0xffFFFFFF);
		shu.setText("属性");
		Saves.setTextViewSize(self, shu, 0.4f, 0.05f, 0.06f, 0);
		
		
		TextView maxhp=new TextView(self);
		shuxing.addView(maxhp);
		Saves.setTextViewSize(self, maxhp, 0.55f, 0.022f, 0.05f, 0);
		maxhp.setTypeface(face);
		maxhp.setTextSize(12.8f);
		// Shown stats grow 10% per realm level without being stored: MaxHp 120 at level 3 shows
		// (int)(120*1.331)=159, and every stat row below uses the same formula.
		maxhp.setText(Html.fromHtml("生命上限&nbsp;&nbsp;"+Saves.GetColor(""+(int)(Ins.MaxHp*Math.pow(1.1, Ins.level)),"#FF0000")));
		
		TextView maxmp=new TextView(self);
		shuxing.addView(maxmp);
		Saves.setTextViewSize(self, maxmp, 0.55f, 0.022f, 0.05f, 0);
		maxmp.setTypeface(face);
		maxmp.setTextSize(12.8f);
		maxmp.setText(Html.fromHtml("法力上限"+"&nbsp;&nbsp;"+
		    Saves.GetColor(""+
			(int)(Ins.MaxMp*Math.pow(1.1, Ins.level)),
			"#0000FF")));
		
		TextView outdef=new TextView(self);
		shuxing.addView(outdef);
		Saves.setTextViewSize(self, outdef, 0.55f, 0.022f, 0.05f, 0);
		outdef.setTypeface(face);
		outdef.setTextSize(12.8f);
		// Resistances and 异常 values are shown with a percent sign, while MaxHp, MaxMp and speed
		// are plain numbers.
		outdef.setText(Html.fromHtml("物理抗性"+"&nbsp;&nbsp;"+Saves.GetColor((int)(Ins.outdef*Math.pow(1.1, Ins.level))+"%","#FFA500")));
		
		TextView indef=new TextView(self);
		shuxing.addView(indef);
		Saves.setTextViewSize(self, indef, 0.55f, 0.022f, 0.05f, 0);
		indef.setTypeface(face);
		indef.setTextSize(12.8f);
		indef.setText(Html.fromHtml("法术抗性"+"&nbsp;&nbsp;"+Saves.GetColor((int)(Ins.indef*Math.pow(1.1, Ins.level))+"%","#FF00FF")));
		
		TextView buffmin=new TextView(self);
		shuxing.addView(buffmin);
		Saves.setTextViewSize(self, buffmin, 0.55f, 0.022f, 0.05f, 0);
		buffmin.setTypeface(face);
		buffmin.setTextSize(12.8f);
		buffmin.setText(Html.fromHtml("异常命中&nbsp;&nbsp;"+Saves.GetColor((int)(Ins.buffmin*Math.pow(1.1, Ins.level))+"%","#00FFFF")));
		
		TextView buffdef=new TextView(self);
		shuxing.addView(buffdef);
		Saves.setTextViewSize(self, buffdef, 0.55f, 0.022f, 0.05f, 0);
		buffdef.setTypeface(face);
		buffdef.setTextSize(12.8f);
		buffdef.setText(Html.fromHtml("异常抵抗&nbsp;&nbsp;"+Saves.GetColor((int)(Ins.buffdef*Math.pow(1.1, Ins.level))+"%","#D2691E")));
		
		TextView speed=new TextView(self);
		shuxing.addView(speed);
		Saves.setTextViewSize(self, speed, 0.55f, 0.022f, 0.05f, 0);
		speed.setTypeface(face);
		speed.setTextSize(12.8f);
		speed.setText(Html.fromHtml("行动速度&nbsp;&nbsp;"+Saves.GetColor(""+(int)(Ins.speed*Math.pow(1.1, Ins.level)),"#40E0D0")));
		
		LinearLayout ci=new LinearLayout(self);
		ci.setOrientation(LinearLayout.VERTICAL);
		layout.addView(ci);
		Saves.setLinearLayoutSize(self, ci, 0.58f, 0.36f, 0.02f, 0.008f);
		ci.setBackgroundResource(R.drawable.xfctbk);
		
		TextView test=new TextView(self);
		ci.addView(test);
		test.setTypeface(face);
		test.setTextColor(0xffFFFFFF);
		test.setTextSize(26);
		test.setText("词条");
		Saves.setTextViewSize(self, test, 0.4f, 0.046f, 0.06f, 0);
		
		
		// Entry rows go into xiegang inside a scroll view; xiegang is handed to the xilian
		// listener so an accepted refine can redraw it.
		ScrollView scdong=new ScrollView(self);
		ci.addView(scdong);
		Saves.setFrameLayoutSize(self, scdong, 0.56f, 0.3f, 0.01f, 0.01f);
		
		LinearLayout xiegang=new LinearLayout(self);
		scdong.addView(xiegang);
		xiegang.setOrientation(LinearLayout.VERTICAL);
        getcitiao(xiegang,Ins,self);
		
		LinearLayout buttonlayout=new LinearLayout(self);
		layout.addView(buttonlayout);
		
		Button zhuangbei=new Button(self);
		buttonlayout.addView(zhuangbei);
		Saves.setImageButtonSize(self, zhuangbei, 0.135f, 0.032f, 0.02f, 0.01f);
		zhuangbei.setBackgroundResource(R.drawable.qita);
		zhuangbei.setPadding(0, 0, 0, 0);
		zhuangbei.setTextSize(12.8f);
		// The label follows the eq flag; the click itself is handled by role.eqInskill via
		// inskilleqonclick.
		if(Ins.eq==0){
			zhuangbei.setText("装备");
		}else{
			zhuangbei.setText("卸下");
		}
		zhuangbei.setTypeface(face);
		zhuangbei.setTextColor(0xffFFFFFF);
		zhuangbei.setOnTouchListener(new Battle.buttontouch(self));
		// Each listener gets Num so it acts on the slot whose detail is shown; inskilleqonclick,
		// yiwang and xilian reload the role from Saves when clicked.
		zhuangbei.setOnClickListener(new inskilleqonclick(self, Num,role));
		
		Button tupo=new Button(self);
		buttonlayout.addView(tupo);
		Saves.setImageButtonSize(self, tupo, 0.135f, 0.032f, 0.01f, 0.01f);
		tupo.setBackgroundResource(R.drawable.qita);
		tupo.setPadding(0, 0, 0, 0);
		tupo.setTextSize(12.8f);
		tupo.setText("突破");
		tupo.setTypeface(face);
		tupo.setTextColor(0xffFFFFFF);
		tupo.setOnTouchListener(new Battle.buttontouch(self));
		tupo.setOnClickListener(new tupo(self,role,Num));
		
		Button xilian=new Button(self);
		buttonlayout.addView(xilian);
		Saves.setImageButtonSize(self, xilian, 0.135f, 0.032f, 0.01f, 0.01f);
		xilian.setBackgroundResource(R.drawable.qita);
		xilian.setPadding(0, 0, 0, 0);
		xilian.setTextSize(12.8f);
		xilian.setText("洗练");
		xilian.setTypeface(face);
		xilian.setTextColor(0xffFFFFFF);
		xilian.setOnTouchListener(new Battle.buttontouch(self));
		xilian.setOnClickListener(new xilian(self,Num,xiegang));
		
		Button vanishskill=new Button(self);
		buttonlayout.addView(vanishskill);
		Saves.setImageButtonSize(self, vanishskill, 0.135f, 0.032f, 0.01f, 0.01f);
		vanishskill.setBackgroundResource(R.drawable.chushou);
		vanishskill.setPadding(0, 0, 0, 0);
		vanishskill.setTextSize(12.8f);
		vanishskill.setText("遗忘");
		vanishskill.setTypeface(face);
		vanishskill.setTextColor(0xffFFFFFF);
		vanishskill.setOnTouchListener(new Battle.buttontouch(self));
		vanishskill.setOnClickListener(new yiwang(self, Num, role));
		
		// Each panel slides in from the right with a larger offset and longer duration than the
		// one above it, from 500 px/200 ms to 800 px/500 ms, so the four arrive one after another.
		TranslateAnimation ta = new TranslateAnimation(500, 0, 0, 0);//平移
        ta.setDuration(200);
        jueji.startAnimation(ta);
        TranslateAnimation ta1 = new TranslateAnimation(600, 0, 0, 0);//平移
        ta1.setDuration(300);
        shuxing.startAnimation(ta1);
        TranslateAnimation ta2 = new TranslateAnimation(700, 0, 0, 0);//平移
        ta2.setDuration(400);
        ci.startAnimation(ta2);
        TranslateAnimation ta3 = new TranslateAnimation(800, 0, 0, 0);//平移
        ta3.setDuration(500);
        buttonlayout.startAnimation(ta3);
	}catch(Exception e){
		
		}
	}
	/**
	 * Clears layout and rebuilds both halves: a tab row, a scrollable list of ten rows, then the
	 * detail panel for slot 0. Rows below role.inskill.length are real slots; rows at or above it
	 * are locked and can be opened to grow the array by one.
	 */
	public static void getInSkillLeft(MainActivity self,final LinearLayout layout,roledata role){//心法栏左部
	layout.removeAllViews();
    String[] lv={"初学乍练","驾轻就熟","略有小成","登堂入室","融会贯通","炉火纯青","登峰造极","出神入化","天人合一","返璞归真"};
    Typeface face=Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
    LinearLayout lay=new LinearLayout(self);
    layout.addView(lay);
    lay.setOrientation(LinearLayout.VERTICAL);
    Saves.setLinearLayoutSize(self, lay, 0.4f, 0.85f, 0, 0);

    // The tab buttons pass mode 1 (武技) or 2 (心法) to Skill.skillonclick, which decides what to
    // redraw.
    LinearLayout choose=new LinearLayout(self);
    lay.addView(choose);
    Saves.setLinearLayoutSize(self, choose, 0.4f, 0.05f, 0, 0);

    Button Ca=new Button(self);
    choose.addView(Ca);
    Ca.setTypeface(face);
    Ca.setText("武技");
    Ca.setTextSize(24);
    Ca.setPadding(0,0,0,0);

    Ca.setOnClickListener(new Skill.skillonclick(self,layout,role, 1));
    Saves.setImageButtonSize(self, Ca, 0.2f, 0.05f, 0, 0);
    Ca.setBackgroundResource(R.drawable.jnsx);
    Ca.setOnTouchListener(new Battle.buttontouch(self));

    Button Me=new Button(self);
    choose.addView(Me);
    Me.setTypeface(face);
    Me.setText("心法");
    Me.setTextSize(24);
    Me.setPadding(0,0,0,0);

    Me.setBackgroundResource(R.drawable.jnsz);
    Me.setOnClickListener(new Skill.skillonclick(self,layout,role, 2));
    Me.setOnTouchListener(new Battle.buttontouch(self));
    Saves.setImageButtonSize(self, Me, 0.2f, 0.05f, 0, 0);

    ScrollView sdong=new ScrollView(self);
    sdong.setVerticalScrollBarEnabled(false);
    lay.addView(sdong);
    Saves.setFrameLayoutSize(self, sdong, 0.4f, 0.8f, 0, 0);

    // xiegang holds the ten rows followed by a spacer; tupo reaches a row's realm text through
    // this tree as xiegang child index, then child 1 (text column), then child 1 (realm text).
    LinearLayout xiegang=new LinearLayout(self);
    xiegang.setOrientation(LinearLayout.VERTICAL);
    sdong.addView(xiegang);
    // Always ten rows whatever the array length, so inskillonItemClick can reset children 0..9.
    for(int i=0;i<10;i++){
        LinearLayout jinengzhan=new LinearLayout(self);
        xiegang.addView(jinengzhan);
        // Layout params only exist once the view has been added, so they are edited after addView
        // and set back to apply; both height and width are taken from the screen width.
        jinengzhan.getLayoutParams().height=(int)(self.getwidth()*0.16f);
        jinengzhan.getLayoutParams().width=(int)(self.getwidth()*0.38f);
        ((LinearLayout.LayoutParams) jinengzhan.getLayoutParams()).topMargin=(int)(self.getheight()*0.01f);
        jinengzhan.setLayoutParams(jinengzhan.getLayoutParams());
        if(i<role.inskill.length){//如果是存在心法的
            // Row 0 starts highlighted when filled because the detail panel opens on slot 0.
            if(i==0){
                if(role.inskill[0]!=null){
                    jinengzhan.setBackgroundResource(R.drawable.zbyck);
                }else{
                    jinengzhan.setBackgroundResource(R.drawable.zbwck);
                }
            }else{
                jinengzhan.setBackgroundResource(R.drawable.zbwck);
            }
            if(role.inskill[i]!=null){
                FrameLayout fra1=new FrameLayout(self);
                jinengzhan.addView(fra1);
                fra1.getLayoutParams().height=(int)(self.getwidth()*0.13f);
                fra1.getLayoutParams().width=(int)(self.getwidth()*0.13f);
                ((LinearLayout.LayoutParams) fra1.getLayoutParams()).topMargin=(int)(self.getwidth()*0.015f);
                ((LinearLayout.LayoutParams) fra1.getLayoutParams()).leftMargin=(int)(self.getwidth()*0.015f);
                fra1.setLayoutParams(fra1.getLayoutParams());
                FrameLayout fra2=new FrameLayout(self);
                fra1.addView(fra2);
                fra2.getLayoutParams().height=(int)(self.getwidth()*0.124f);
                fra2.getLayoutParams().width=(int)(self.getwidth()*0.124f);
                ((FrameLayout.LayoutParams) fra2.getLayoutParams()).topMargin=(int)(self.getwidth()*0.003f);
                ((FrameLayout.LayoutParams) fra2.getLayoutParams()).leftMargin=(int)(self.getwidth()*0.003f);
                fra2.setLayoutParams(fra2.getLayoutParams());
                // self.img turns the stored image name into the resource id used as the icon
                // background.
                int id = self.img(role.inskill[i].image);
                fra2.setBackgroundResource(id);

                FrameLayout fra=new FrameLayout(self);
                fra1.addView(fra);
                fra.setBackgroundResource(R.drawable.jnfk1);
                LinearLayout linear=new LinearLayout(self);
                linear.setOrientation(LinearLayout.VERTICAL);
                jinengzhan.addView(linear);
                StrokeTextView jiu=new StrokeTextView(self, 11, 6);
                linear.addView(jiu);
                jiu.getLayoutParams().height=(int)(self.getwidth()*0.04f);
                jiu.getLayoutParams().width=(int)(self.getwidth()*0.188f);
                ((LinearLayout.LayoutParams) jiu.getLayoutParams()).leftMargin=(int)(self.getwidth()*0.024f);
                ((LinearLayout.LayoutParams) jiu.getLayoutParams()).topMargin=(int)(self.getwidth()*0.015f);
                jiu.setLayoutParams(jiu.getLayoutParams());
                jiu.setTypeface(face);
                jiu.setGravity(Gravity.CENTER);
                jiu.setTextSize(11);
                jiu.setoutTextColor(0xff6E3430);
                // The name color is taken from Saves.Color indexed by quality.
                jiu.setTextColor(Saves.Color[role.inskill[i].quality]);
                jiu.setText(role.inskill[i].key);
                TextView ce=new TextView(self);
                linear.addView(ce);
                ce.getLayoutParams().height=(int)(self.getwidth()*0.04f);
                ce.getLayoutParams().width=(int)(self.getwidth()*0.188f);
                ((LinearLayout.LayoutParams) ce.getLayoutParams()).leftMargin=(int)(self.getwidth()*0.024f);
                ((LinearLayout.LayoutParams) ce.getLayoutParams()).topMargin=(int)(self.getwidth()*0.006f);
                ce.setLayoutParams(ce.getLayoutParams());
                ce.setGravity(Gravity.CENTER);
                ce.setTypeface(face);
                ce.setTextSize(11.6f);
                ce.setText(lv[role.inskill[i].level]);
                
                FrameLayout texxxxy=new FrameLayout(self);
                linear.addView(texxxxy);
                texxxxy.getLayoutParams().height=(int)(self.getwidth()*0.04f);
                texxxxy.getLayoutParams().width=(int)(self.getwidth()*0.196f);
                ((LinearLayout.LayoutParams) texxxxy.getLayoutParams()).leftMargin=(int)(self.getwidth()*0.024f);
                ((LinearLayout.LayoutParams) texxxxy.getLayoutParams()).topMargin=(int)(self.getwidth()*0.007f);
                texxxxy.setLayoutParams(texxxxy.getLayoutParams());
                // The badge follows the eq flag, the same flag that sets the equip button label.
                if(role.inskill[i].eq==0){
                    texxxxy.setBackgroundResource(R.drawable.jnwz);
                }else{
                    texxxxy.setBackgroundResource(R.drawable.jnyz);
                }
                // Among slot rows only filled ones get a click action; an empty slot just shows a
                // frame.
                jinengzhan.setOnTouchListener(new onTouchMove());
                jinengzhan.setOnClickListener(new inskillonItemClick(self,i));
            }else{
                FrameLayout fra=new FrameLayout(self);
                jinengzhan.addView(fra);
                fra.getLayoutParams().height=(int)(self.getwidth()*0.13f);
                fra.getLayoutParams().width=(int)(self.getwidth()*0.13f);
                ((LinearLayout.LayoutParams) fra.getLayoutParams()).topMargin=(int)(self.getwidth()*0.015f);
                ((LinearLayout.LayoutParams) fra.getLayoutParams()).leftMargin=(int)(self.getwidth()*0.015f);
                fra.setLayoutParams(fra.getLayoutParams());
                fra.setBackgroundResource(R.drawable.jnfk1);
            }
        }else{//如果是多余心法栏目
            // Locked row: tapping asks for confirmation before the role's slot array is extended.
            jinengzhan.setBackgroundResource(R.drawable.zbwjs);
            jinengzhan.setOnTouchListener(new Battle.buttontouch(self));
            jinengzhan.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View p1) {
                    final djingao d=new djingao(Fun.self,"点击确认扩展");
                    d.onCreate();
                    d.okButton.setOnClickListener(new OnClickListener(){

                            @Override
                            public void onClick(View p1) {
                                d.pop.dismiss();
                                // The role is reloaded from Saves instead of using the captured
                                // one, so the growth is applied to the saved state.
                                roledata role=(roledata)Saves.getSave(null,"role",roledata.class);
                                // The new array is one longer; items are copied until the first
                                // null, which is enough because yiwang keeps items packed at the
                                // front. Example: length 3 with two items becomes length 4 with
                                // slots 2 and 3 empty.
                                Inskill[] ins=new Inskill[role.inskill.length+1];
                                for(int i=0;i<role.inskill.length;i++){
                                    if(role.inskill[i]!=null){
                                        ins[i]=role.inskill[i];
                                    }else{
                                        break;
                                    }
                                }
                                role.inskill=ins;
                                // Saved before the list is rebuilt from the same object, so the
                                // extra slot appears at once as an empty row.
                                Saves.xie(role,"role");
                                getInSkillLeft(Fun.self, (LinearLayout)Fun.self.findViewById(R.id.beibao), role);
                            }});
                }});
        }
    }
    // The detail panel for slot 0 is appended as child 1 of layout, after the list.
    getInskillRight(self,layout,role,0);

    // Spacer after the ten rows, sized 10% of the screen each way.
    FrameLayout fr=new FrameLayout(self);
    xiegang.addView(fr);
    Saves.setLinearLayoutSize(self, fr, 0.1f, 0.1f, 0, 0);
	}
	
	/**
	 * Used by reset: rolls a new type and stat but keeps the given percentage. Example: rlevel 25
	 * gives 1.2^(25/10)=1.2^2=1.44, and type 0 stat 5 (base 160) at perce 50 yields
	 * (int)(160*1.44*50/100)=115. Because rlevel/10 is integer division, strength steps up every
	 * ten levels.
	 */
	public Inskill.Attribute  addAttribute( int perce){//创造洗练条目
		//0体质 1力量 2敏捷 3精神 4速度 5生命上限 6法力上限
		int[][] value={{8,8,8,8,15,160,128},{18,18,18,18}};
		Attribute attribute=new Attribute();
		Random random=new Random();
		attribute.type=random.nextInt(2);
		attribute.value1=random.nextInt(value[attribute.type].length);
		attribute.perce=perce;
		attribute.value=(int)(value[attribute.type][attribute.value1]*Math.pow(1.2, rlevel/10)*attribute.perce/100);
		return attribute;
	}
	
	/**
	 * Used by refine: keeps type and stat index and rolls a new percentage from 20 up to one below
	 * fre[quality+1], so quality 0 gives 20..34 and quality 5 gives 20..99.
	 */
	public Inskill.Attribute  addAttribute(int type,int typle){//洗练
		//0体质 1力量 2敏捷 3精神 4速度 5生命上限 6法力上限
		int[][] value={{8,8,8,8,15,160,128},{18,18,18,18}};
		Attribute attribute=new Attribute();
		Random r=new Random();
		attribute.type=type;
		attribute.value1=typle;
		int[] fre={20,35,50,65,80,90,100};
		// nextInt needs a positive bound; with fre[0]=20 and quality in 0..5 the bound runs from
		// 15 to 80.
		attribute.perce=r.nextInt(fre[quality+1]-fre[0])+fre[0];
		attribute.value=(int)(value[attribute.type][attribute.value1]*Math.pow(1.2, rlevel/10)*attribute.perce/100);
		return attribute;
	}
	
	/**
	 * Pre-increment: the level rises first, then one entry is added, so each breakthrough unlocks
	 * one entry until all ten slots are filled.
	 */
	private void addLevel(){//提升境界并解锁一条词条
		unlock(++level);
	}
	
	/**
	 * Rolls a random type, stat and percentage as the addAttribute methods do, and puts the entry
	 * in the first empty slot; with all ten slots used nothing is added. The argument is not read:
	 * scaling uses the field this.rlevel, and the percentage uses quality, so both fields must be
	 * set before the call.
	 */
	public void unlock(int rlevel){//解锁一条词条
		//0体质 1力量 2敏捷 3精神 4速度 5生命上限 6法力上限
		int[][] value={{8,8,8,8,15,160,128},{18,18,18,18}};
		Attribute attribute=new Attribute();
		Random random=new Random();
		attribute.type=random.nextInt(2);
		attribute.value1=random.nextInt(value[attribute.type].length);
		int[] fre={20,35,50,65,80,90,100};
		attribute.perce=random.nextInt(fre[quality+1]-fre[0])+fre[0];
		attribute.value=(int)(value[attribute.type][attribute.value1]*Math.pow(1.2, this.rlevel/10)*attribute.perce/100);
		// Stops at the first null, keeping entries packed at the front.
		for(int i=0;i<this.attribute.length;i++){
			if(this.attribute[i]==null){
				this.attribute[i]=attribute;
				break;
			}
		}
	}
	
	/**
	 * The name is one random piece from Fun.tb followed by one from Fun.tab.
	 */
	private String getKey(){//随机心法名
		Random random=new Random();
		int a=random.nextInt(Fun.tb.length);
		int b=random.nextInt(Fun.tab.length);
		return Fun.tb[a]+Fun.tab[b];
	}
	/**
	 * A quality of -1 means roll one with getQuality. value[rlevel/10] sets the budget that
	 * outdef/indef and buffmin/buffdef each split between them, so rlevel must be below 190 for
	 * the 19-entry table.
	 */
	public void Oncreate(int rlevel,int quality,String key){
		if(quality==-1) quality=getQuality();
		this.key=key;
		int[] value={2000,3000,4000,5000,6000,7000,8000,9000,10000,11000,12000,13000,14000,15000,16000,17000,18000,19000,20000};
		int level=rlevel/10;
		key=getKey();
		this.quality=quality;
		Random random=new Random();
		// Split example: rlevel 35 gives level 3 and value 5000. a is 0..49 and the partner gets
		// 50-a, so each pair sums to 50 before the 1.2^quality factor; a=30 at quality 2 gives 43
		// and 28.
		int a=((random.nextInt(value[level]))/100);
		outdef=a;
		indef=value[level]/100-a;
		outdef=(int)(a*Math.pow(1.2, this.quality));
		indef=(int)(indef*Math.pow(1.2, this.quality));
		// Speed starts at 12..20 here and grows by a factor of 1.2 per quality tier and per ten
		// rlevel.
		speed=(int)((random.nextInt(9)+12)*Math.pow(1.2, this.quality)*Math.pow(1.2, level));
		a=((random.nextInt(value[level]))/100);
		buffmin=a;
		buffdef=value[level]/100-a;
		buffmin=(int)(a*Math.pow(1.2, this.quality));
		buffdef=(int)(buffdef*Math.pow(1.2, this.quality));
		// MaxHp starts at 50..100 and MaxMp at 25..50, scaled the same way as speed.
		MaxHp=(int)((random.nextInt(51)+50)*Math.pow(1.2, this.quality)*Math.pow(1.2, level));
		MaxMp=(int)((random.nextInt(26)+25)*Math.pow(1.2, this.quality)*Math.pow(1.2, level));
		// The icon is picked from 80 file names in this form of Oncreate.
		image="gongfa"+random.nextInt(80)+".png";
		this.level=0;
		this.rlevel=rlevel;
		eq=0;
		// quality, this.rlevel and the ten-slot array must all be set before unlock, which reads
		// them to roll the first entry into slot 0.
		attribute=new Attribute[10];
		unlock(rlevel);
	}
	/**
	 * Same rolls as the three-argument form, except the name is always random, speed starts at
	 * 9..15 and the icon comes from 499 file names.
	 */
	public void Oncreate(int rlevel,int quality){
		if(quality==-1) quality=getQuality();
		key=getKey();
		int[] value={2000,3000,4000,5000,6000,7000,8000,9000,10000,11000,12000,13000,14000,15000,16000,17000,18000,19000,20000};
		int level=rlevel/10;
		key=getKey();
		this.quality=quality;
		Random random=new Random();
		int a=((random.nextInt(value[level]))/100);
		outdef=a;
		indef=value[level]/100-a;
		outdef=(int)(a*Math.pow(1.2, this.quality));
		indef=(int)(indef*Math.pow(1.2, this.quality));
		speed=(int)((random.nextInt(7)+9)*Math.pow(1.2, this.quality)*Math.pow(1.2, level));
		a=((random.nextInt(value[level]))/100);
		buffmin=a;
		buffdef=value[level]/100-a;
		buffmin=(int)(a*Math.pow(1.2, this.quality));
		buffdef=(int)(buffdef*Math.pow(1.2, this.quality));
		MaxHp=(int)((random.nextInt(51)+50)*Math.pow(1.2, this.quality)*Math.pow(1.2, level));
		MaxMp=(int)((random.nextInt(26)+25)*Math.pow(1.2, this.quality)*Math.pow(1.2, level));
		image="gongfa"+random.nextInt(499)+".png";
		this.level=0;
		this.rlevel=rlevel;
		eq=0;
		attribute=new Attribute[10];
		unlock(rlevel);
	}
	/**
	 * id is the row index, which is also the slot index in role.inskill.
	 */
	static class inskillonItemClick implements OnClickListener{//心法栏点击事件
		private int id;
		private MainActivity self;
		inskillonItemClick(MainActivity self,int id){
			this.id=id;
			this.self=self;
		}
	
		@Override
		public void onClick(View p1) {
			try{
				// A row's parent is xiegang, so the loop clears the highlight on all ten rows
				// before the clicked one is marked.
				LinearLayout layt=(LinearLayout) p1.getParent();
				roledata role=(roledata)Saves.getSave(null,"role",roledata.class);
				for(int o=0;o<10;o++){
					layt.getChildAt(o).setBackgroundResource(R.drawable.zbwck);
				}
				final LinearLayout layout=(LinearLayout) self.findViewById(R.id.beibao);
				
		        // onClick already runs on the UI thread, where runOnUiThread runs the task at
		        // once, so the old detail panel at index 1 is gone before the new one is appended.
		        self.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							layout.removeViewAt(1);
						}
					});
				
			    p1.setBackgroundResource(R.drawable.zbyck);
			    // The role comes fresh from Saves, so the panel reflects changes saved since the
			    // list was built.
			    getInskillRight(self,layout,role,id);
			}
			catch(Exception e){
				
				}
		}
		
	}
	/**
	 * Reloads the role, lets roledata.eqInskill equip or remove slot num with the clicked view,
	 * then passes the updated role to Fun.setT.
	 */
	static class inskilleqonclick implements OnClickListener{
		MainActivity self;
		int num;
		roledata role;
		inskilleqonclick(MainActivity self,int num,roledata role){
			this.self=self;
			this.num=num;
			this.role=role;
		}
		@Override
		public void onClick(View p1){
			role=(roledata)Saves.getSave(null,"role",roledata.class);
			Fun.playSound(self,R.raw.eqc);
			role.eqInskill(num,p1,self);
			Fun.setT(self, role);
		}
	}
	/**
	 * Forgets one slot after confirmation, then shifts the later items and their pending refine
	 * records down by one.
	 */
	static class yiwang implements OnClickListener{//遗忘心法
		MainActivity self;
		roledata role;
		int index;
		yiwang(MainActivity self,int index,roledata role){
			this.self=self;
			this.role=role;
			this.index=index;
		}
		@Override
		public void onClick(View p1) {
			role=(roledata)Saves.getSave(null,"role",roledata.class);
			final jingao d=new jingao(self,"确定遗忘"+Saves.GetColor(role.inskill[index].key,Saves.HtmlColor[role.inskill[index].quality])+"吗?");
			d.onCreate();
			d.b1.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View p1) {
						// Equipped items (eq==1) are not removed: the dialog stays open and
						// nothing changes.
						if(role.inskill[index]!=null){
							if(role.inskill[index].eq!=1){
								d.pop.dismiss();
								// Works on a fresh copy from Saves; the removed slot's pending
								// record is deleted first so it cannot attach to the item that
								// moves into this index.
								roledata role=(roledata)Saves.getSave(self,"role",roledata.class);
								Fun.delet("InSkillAttribute"+index+"|");
								role.inskill[index]=null;
								// Shift example with length 5 and index 1: items 2, 3, 4 move to
								// 1, 2, 3, their "InSkillAttribute"+n+"|" records are renamed the
								// same way, and slot 4 is cleared below, keeping items packed.
								for(int i=index;i<role.inskill.length;i++){
									if(i+1<role.inskill.length){
										role.inskill[i]=role.inskill[i+1];
										Attribute[] pending=(Attribute[])Saves.getS(null,"InSkillAttribute"+(i+1)+"|",Attribute[].class);
										if(pending!=null){
											Saves.exie(pending,"InSkillAttribute"+i+"|");
											Fun.delet("InSkillAttribute"+(i+1)+"|");
										}
									}else{
										break;
									}
								}
								role.inskill[role.inskill.length-1]=null;
								Saves.xie(role,"role");
								final LinearLayout layout=(LinearLayout) self.findViewById(R.id.beibao);
								layout.removeAllViews();
								try{getInSkillLeft(self, layout, role);}catch(Exception e){
									
								}
							}
						}
					}});
		}
		
	}
	/**
	 * Refine dialog for one slot. It keeps the dialog, its two buttons, the cost texts and the
	 * entry list in fields so gettxilian and getxilian can switch between the current-entry view
	 * and the pending-result view.
	 */
	static class xilian implements OnClickListener{
		private MainActivity self;
		private TextView t11;
		private TextView t4;
		private Button leftButton;
		private Button rightButton;
	    private LinearLayout attrList;
		private int index;
		private Dialog dialog;
		private LinearLayout infoLayout;
		xilian(MainActivity self,int num,LinearLayout layout){
			this.self=self;
			this.index=num;
			this.infoLayout=layout;
		}
		@Override
		public void onClick(View p1) {
			// Saves.time is a shared timestamp; clicks within 500 ms of its last update are
			// ignored, and gettxilian and getxilian also refresh it.
			if(System.currentTimeMillis()>Saves.time+500){
				Saves.time=System.currentTimeMillis();
				Typeface face=Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
				roledata role=(roledata)Saves.getSave(null,"role",roledata.class);
				
				FrameLayout frame=new FrameLayout(self);
				
				LinearLayout lay=new LinearLayout(self);
				frame.addView(lay);
				
				LinearLayout re=new LinearLayout(self);
				// frame overlays two children: lay with the content, and re holding the reset,
				// close and refine buttons near the bottom.
				frame.addView(re);
				Saves.FimgSize(self,re,0.81f,0.035f,0.03f,0.51f);
				
				Button reset=new Button(self);
				re.addView(reset);
				reset.setTypeface(face);
				reset.setPadding(0, 0, 0, 0);
				reset.setTextColor(-1);
				reset.setText("重置");
				reset.setBackgroundResource(R.drawable.chushou);
				reset.setOnTouchListener(new Battle.buttontouch(self));
				reset.setOnClickListener(new chongzhi());
				Saves.setLinearLayoutSize(self,reset,0.12f,0.03f,0.05f,0);
				
				leftButton=new Button(self);
				re.addView(leftButton);
			    Saves.setImageButtonSize(self,leftButton,0.12f,0.03f,0.36f,0);
				leftButton.setBackgroundResource(R.drawable.qita);
				leftButton.setTypeface(face);
				leftButton.setPadding(0, 0, 0, 0);
				leftButton.setTextColor(-1);
				leftButton.setText("关闭");
				leftButton.setOnTouchListener(new Battle.buttontouch(self));
				
				rightButton=new Button(self);
				re.addView(rightButton);
			    Saves.setImageButtonSize(self,rightButton,0.12f,0.03f,0.02f,0);
				rightButton.setBackgroundResource(R.drawable.chushou);
				rightButton.setTypeface(face);
				rightButton.setPadding(0, 0, 0, 0);
				rightButton.setTextColor(0xffFFFFFF);
				rightButton.setText("洗练");
				rightButton.setOnTouchListener(new Battle.buttontouch(self));
				
				lay.setOrientation(LinearLayout.VERTICAL);
				
				lay.setBackgroundResource(R.drawable.xilianci);
				
				// The dialog is shown first, then its window is sized to 85% by 55% of the screen
				// and its content is replaced by frame.
				dialog=new AlertDialog.Builder(self).show();//在此处show此dialog
		        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();//获取dialog的相关参数
		        params.width = (int) (self.getwidth()*0.85f);
                params.height = (int) (self.getheight()*0.55f);
                dialog.getWindow().setAttributes(params);
                dialog.setContentView(frame);
                
				LinearLayout juese=new LinearLayout(self);
				lay.addView(juese);
				Saves.setLinearLayoutSize(self, juese, 0.66f, 0.15f, 0.08f, 0.07f);
				
				LinearLayout lay1=new LinearLayout(self);
				lay1.setOrientation(LinearLayout.VERTICAL);
				
				TextView wuhuan=new TextView(self);
				juese.addView(lay1);
				lay1.addView(wuhuan);
				wuhuan.setTextSize(18);
				wuhuan.setTypeface(face);
				wuhuan.setText(Html.fromHtml(Saves.GetColor("武技名:&nbsp;","#A0522D")+Saves.GetColor(role.inskill[index].key,Saves.HtmlColor[role.inskill[index].quality])));
				
				lay1.addView(t4=new TextView(self));
				t4.setTypeface(face);
				t4.setText("当前拥有武学:"+role.SkillPoint);
				Saves.setTextViewSize(self,wuhuan,0.48f,0.03f,0,0.004f);
				
				lay1.addView(t11=new TextView(self));
				t11.setTypeface(face);
				// Refine cost comes from Fun.SkillRollExp over the entry array, quality and
				// rlevel; suo rewrites this text when a lock changes.
				t11.setText("洗练消耗武学:"+Fun.SkillRollExp(role.inskill[index].attribute,role.inskill[index].quality,role.inskill[index].rlevel));
				Saves.setTextViewSize(self,t4,0.48f,0.028f,0,0.004f);
				Saves.setTextViewSize(self,t11,0.48f,0.028f,0,0);
				
				TextView t1=new TextView(self);
				lay1.addView(t1);
				Saves.setTextViewSize(self,t1,0.48f,0.028f,0,0);
				t1.setTypeface(face);
				int id=role.inskill[index].quality;
				// Reset cost is 1000*1.2^(rlevel/10)*(quality+1): rlevel 20 at quality 2 gives
				// 1000*1.44*3=4320.
				t1.setText("重置消耗武学:"+(int)(1000*Math.pow(1.2, role.inskill[index].rlevel/10)*(id+1)));
				
				FrameLayout frame1=new FrameLayout(self);
				juese.addView(frame1);
				
				FrameLayout boder=new FrameLayout(self);
				frame1.addView(boder);
				Saves.setLay(self,frame1,0.08f,0.08f,0,0.008f);
				Saves.setFra(self,boder,0.06f,0.06f,0.01f,0.01f);
				
				FrameLayout fr=new FrameLayout(self);
				frame1.addView(fr);
				Saves.setFra(self,fr,0.064f,0.064f,0.008f,0.008f);
				fr.setBackgroundResource(R.drawable.jnfk1);
                
			    boder.setBackgroundResource(self.img(role.inskill[index].image));
			    //功法设置背景图和边框
			    
			    attrList=new LinearLayout(self);
				attrList.setOrientation(LinearLayout.VERTICAL);
				
				ScrollView sd=new ScrollView(self);
				sd.setVerticalScrollBarEnabled(false);
				lay.addView(sd);
				sd.addView(attrList);
				Saves.setLinearLayoutSize(self,sd,0.81f,0.267f,0.02f,0.008f);
				
				TextView textImage=new TextView(self);
				lay1.addView(textImage);
				textImage.setTextColor(0xffFFFFFF);
				textImage.setTypeface(face);
				textImage.setText("武技词条");
				Saves.setTextViewSize(self, textImage, 0.3f, 0.03f, 0.04f, 0.01f);
				
				attrList.removeAllViews();
				//得到属性
				Attribute[] array = null;
				// A stored record means an earlier refine or reset was neither confirmed nor
				// cancelled; it is shown again instead of the current entries.
				array=(Attribute[])Saves.getS(null,"InSkillAttribute"+index+"|",Attribute[].class);
				
				
				if(array==null){
					gettxilian(role,role.inskill[index].attribute);
				}else{
					getxilian(role,array);
				}
			}
		}
		/**
		 * Shows the item's current entries with lock toggles. The refine button rolls a new set,
		 * saves the deducted points and the pending set, then switches to getxilian.
		 */
		public void gettxilian(roledata role,Attribute[] attribute){//显示当前词条(可锁定)
			attrList.removeAllViews();
			Saves.time=System.currentTimeMillis();
			String[] tb={"体质","力量","敏捷","精神","速度","生命上限","法力上限"};//7个
			String[] tbb={"物理抗性","法术抗性","异常命中","异常抵抗"};//4个
			for(int i=0;i<attribute.length;i++){
				if(attribute[i]!=null){
					LinearLayout linear=new LinearLayout(self);
					attrList.addView(linear);
					Saves.setLinearLayoutSize(self, linear, 0.734f, 0.054f, 0.068f, 0);
					StrokeTextView t=new StrokeTextView(self, 13, 6);
					linear.addView(t);
					t.setTypeface(self.face);
					t.setoutTextColor(0xff6E3430);
					t.setTextSize(13);
					Saves.setTextViewSize(self, t, 0.61f, 0.05f, 0.005f, 0);
					if(attribute[i].type==0){
						t.setText("◆装备后提升人物"+tb[attribute[i].value1]+"属性"+attribute[i].value+"点。");
					}else if(attribute[i].type==1){
						t.setText("◆装备后提升人物"+tbb[attribute[i].value1]+attribute[i].value+"%。");
					}
					t.setTextColor(Skill.getTextColor(attribute[i].perce));
					ImageButton lockButton=new ImageButton(self);
					linear.addView(lockButton);
					// suo gets the row, the cost text, the slot and the entry index; the lock
					// button is the row's child 1.
					lockButton.setOnClickListener(new suo(linear,t11,index,i));
					Saves.setLay(self, lockButton, 0.02f, 0.03f, 0, 0.012f);
					if(attribute[i].lock==1){
						linear.setBackgroundResource(R.drawable.suoding);
						lockButton.setBackgroundResource(R.drawable.ysuo);
					}else{
						linear.setBackgroundResource(R.drawable.weisuo);
						lockButton.setBackgroundResource(R.drawable.wsuo);
					}
				}else{
					break;
				}
			}
			leftButton.setText("关闭");
			rightButton.setText("洗练");
			leftButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View p1) {
						dialog.dismiss();
					}
				});
			rightButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View p1) {
						roledata save=(roledata)Saves.getSave(null,"role",roledata.class);
						int cost=Fun.SkillRollExp(save.inskill[index].attribute,save.inskill[index].quality,save.inskill[index].rlevel);
						// Refine needs a positive cost and enough points; otherwise the click does
						// nothing.
						if(save.SkillPoint>=cost&&cost>0){
							save.SkillPoint-=cost;
							// Unlocked entries keep type and stat but get a new percentage, and
							// locked ones are copied unchanged. The item's own entries stay as
							// they are until getxilian's confirm.
							Attribute[] array=save.inskill[index].attribute;
							Attribute[] array1=new Attribute[array.length];
							for(int i=0;i<array.length;i++){
								if(array[i]!=null){
									//未锁定的词条重新随机,锁定的保留
									if(array[i].lock==0){
										array1[i]=save.inskill[index].addAttribute(array[i].type,array[i].value1);
									}else{
										array1[i]=array[i];
									}
								}else{
									break;
								}
							}
							// Both the pending set and the role with deducted points are saved
							// before display, so closing the dialog keeps both.
							Saves.exie(array1,"InSkillAttribute"+index+"|");
							Saves.xie(save,"role");
							getxilian(save,array1);
						}
					}
				});
		}
		/**
		 * Shows a pending set, adding one row every 100 ms from a background thread through
		 * runOnUiThread, and turns the two buttons into cancel and confirm.
		 */
		public void getxilian(roledata role,Attribute[] attribute){//得到洗练属性
			attrList.removeAllViews();
			Saves.time=System.currentTimeMillis();
			new Thread(new Runnable(){

					@Override
					public void run() {
						try{
						    final String[] tb={"体质","力量","敏捷","精神","速度","生命上限","法力上限"};//7个
		                    final String[] tbb={"物理抗性","法术抗性","异常命中","异常抵抗"};//4个
		                    for(int i=0;i<attribute.length;i++){
			                    if(attribute[i]!=null){
				                    Thread.sleep(100);
				                    final int a=i;
				                    self.runOnUiThread(new Runnable(){

									    @Override
									    public void run() {
										    LinearLayout linear=new LinearLayout(self);
										    attrList.addView(linear);
										    Saves.setLinearLayoutSize(self, linear, 0.734f, 0.054f, 0.068f, 0);
										    TextView t=new TextView(self);
										    linear.addView(t);
										    if(attribute[a].lock==0){
											    linear.setBackgroundResource(R.drawable.weisuo);
										    }else{
											    linear.setBackgroundResource(R.drawable.suoding);
										    }
										    t.setTypeface(self.face);
										    t.setTextSize(13);
										    Saves.setTextViewSize(self, t, 0.61f, 0.05f, 0.005f, 0);
										    if(attribute[a].type==0){
											    t.setText("◆装备后提升人物"+tb[attribute[a].value1]+"属性"+attribute[a].value+"点。");
											}else if(attribute[a].type==1){
												t.setText("◆装备后提升人物"+tbb[attribute[a].value1]+attribute[a].value+"%。");
											}
									        t.setTextColor(Skill.getTextColor(attribute[a].perce));
									    }
								    });
								
								
			                    }else{
			                        break;
			                    }
		                    }
						}catch(Exception e){
							
							}
					}
				}).start();
			
			leftButton.setText("取消");
			rightButton.setText("确定");
			final Attribute[] attributes=attribute;
			// role1 is a fresh load and attribu is its live entry array, so confirm writes the
			// pending entries straight into role1's item.
			final roledata role1=(roledata)Saves.getSave(null,"role",roledata.class);
			final Attribute[] attribu=role1.inskill[index].attribute;
            leftButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View p1) {
						// Cancel shows the current entries again and deletes the stored record;
						// points already spent on the roll are not returned.
						gettxilian(role1,attribu);
						Fun.delet("InSkillAttribute"+index+"|");
					}
				});
			final LinearLayout infoInnerLayout = infoLayout;
			rightButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View p1) {
						// Saves.time was refreshed when this view opened, so confirm is ignored
						// for the first second while rows are still appearing.
						if(System.currentTimeMillis()>Saves.time+1000){
							// Copies until the first null; slots beyond it keep what attribu
							// already had.
							for(int i=0;i<attributes.length;i++){
								if(attributes[i]!=null){
								    attribu[i]=attributes[i];
								}else{
									break;
								}
							}
							gettxilian(role1,attribu);
							// Redraws the detail panel's entry list, then compares fight before
							// and after role1.getAttribute so popThread can show the change.
							getcitiao(infoInnerLayout,role1.inskill[index],self);
							int fight1=role1.fight;
							role1.getAttribute();
							Fun.setT(self, role1);
							new popThread(self,fight1,role1.fight-fight1).start();
							Fun.delet("InSkillAttribute"+index+"|");
						}
					}
				});
		}
		/**
		 * Reset re-rolls the type and stat of each entry while keeping its percentage; it needs
		 * enough points and is refused while any entry is locked.
		 */
		class chongzhi implements OnClickListener{

			@Override
			public void onClick(View p1) {
				roledata role=(roledata)Saves.getSave(null,"role",roledata.class);
				Attribute[] array=role.inskill[index].attribute;
				int costp=(int)(1000*Math.pow(1.2, role.inskill[index].rlevel/10)*(role.inskill[index].quality+1));
				if(costp<=role.SkillPoint){
					// lock stays true only when no entry before the first null is locked.
					boolean lock=true;
					for(int i=0;i<array.length;i++){
						if(array[i]!=null){
							if(array[i].lock==1){
								lock=false;
								break;
							}
						}else{
							break;
						}
					}
					if(lock){
						Attribute[] array1=new Attribute[array.length];
						for(int i=0;i<array.length;i++){
							if(array[i]!=null){
								array1[i]=role.inskill[index].addAttribute(array[i].perce);
							}else{
								break;
							}
						}
						// The points are deducted and saved with the role, and the new set becomes
						// pending just like a refine result.
						role.SkillPoint-=costp;
						t4.setText("当前拥有武学:"+role.SkillPoint);
						Saves.xie(role,"role");
						getxilian(role,array1);
						Saves.exie(array1,"InSkillAttribute"+index+"|");
					}
				}
			}
		
		}
		}
		/**
		 * Toggles one entry's lock in the saved role and writes it back at once, so the next
		 * refine, which reloads the role, sees the lock.
		 */
		static class suo implements OnClickListener{
			private LinearLayout layout;
			private TextView text;
			private int index;
			private int attrIndex;
			suo(LinearLayout layout,TextView text,int index,int attrIndex){
				this.layout=layout;
				this.index=index;
				this.attrIndex=attrIndex;
				this.text=text;
			}
			public void onClick(View p1) {
				roledata role=(roledata)Saves.getSave(null,"role",roledata.class);
				Attribute attr=role.inskill[index].attribute[attrIndex];
				if(attr.lock==0){
					attr.lock=1;
					layout.setBackgroundResource(R.drawable.suoding);
					layout.getChildAt(1).setBackgroundResource(R.drawable.ysuo);
				}else{
					attr.lock=0;
					layout.setBackgroundResource(R.drawable.weisuo);
					layout.getChildAt(1).setBackgroundResource(R.drawable.wsuo);
				}
				// The cost is recomputed from the updated entry array, because locks are part of
				// what is passed to Fun.SkillRollExp.
				text.setText("洗练消耗武学:"+Fun.SkillRollExp(role.inskill[index].attribute,role.inskill[index].quality,role.inskill[index].rlevel));
				Saves.xie(role,"role");
			}}
		/**
		 * Breakthrough to the next realm, paid in SkillPoint; the offer only appears below level
		 * 9.
		 */
		static class tupo implements OnClickListener{
			MainActivity self;
			roledata role;
			int index;
			tupo(MainActivity self,roledata role,int index){
				this.self=self;
				this.role=role;
				this.index=index;
			}
			@Override
			public void onClick(View p1) {
				if(role.inskill[index].level<9){
					
					// The price is the missing experience divided by ten, plus one: required 500
					// with exp 120 gives 380/10+1=39.
					final jingao j=new jingao(self,"是否消耗"+Saves.GetColor(""+((Fun.GetRouExp(role.inskill[index].level,role.inskill[index].quality,role.inskill[index].rlevel)-role.inskill[index].exp)/10+1),"#FF0000")+"点武学提升至下一境界?");
					j.onCreate();
					j.b1.setOnClickListener(new OnClickListener(){

					    public void onClick(View p1) {
						try{
							j.pop.dismiss();
							role=(roledata)Saves.getSave(null,"role",Class.forName("com.melviria.dalu.roledata"));
							Inskill inskill=role.inskill[index];
							String[] lv={"初学乍练","驾轻就熟","略有小成","登堂入室","融会贯通","炉火纯青","登峰造极","出神入化","天人合一","返璞归真"};
				            // More points than the price are required; with exactly the price
				            // nothing happens.
				            if(role.SkillPoint>(Fun.GetRouExp(inskill.level,inskill.quality,inskill.rlevel)-inskill.exp)/10+1){
					            role.SkillPoint-=(Fun.GetRouExp(inskill.level,inskill.quality,inskill.rlevel)-inskill.exp)/10+1;
					            // addLevel raises the level and unlocks one entry. The following
					            // lines update the list row's realm text through the tree from
					            // getInSkillLeft: beibao child 0, its child 1 scroll view, the row
					            // at index, child 1 column, child 1 text.
					            inskill.addLevel();
					            final LinearLayout l=(LinearLayout)self.findViewById(R.id.beibao);
					            ScrollView s=(ScrollView)((LinearLayout)l.getChildAt(0)).getChildAt(1);
					            LinearLayout lay=(LinearLayout)((LinearLayout)((LinearLayout)s.getChildAt(0)).getChildAt(index)).getChildAt(1);
					            TextView exp=(TextView)lay.getChildAt(1);
					            exp.setText(lv[inskill.level]);
					            int old=role.fight;
					            role.getAttribute();
						        // The detail panel (child 1) is replaced, and the fight change is
						        // measured from the value saved before getAttribute.
						        l.removeViewAt(1);
					            getInskillRight(self,l,role,index);
					            new popThread(self,old,role.fight-old).start();
					            Fun.setT(self,role);
					        }
                        }catch(ClassNotFoundException e){
					    // A failed lookup of the roledata class is rethrown as an Error.
					    throw new NoClassDefFoundError(e.getMessage());
					}
						
					}});
					
				}
			}
			
		}
	}
