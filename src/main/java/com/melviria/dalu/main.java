/*
 * Builds the home screen into the `beibao` layout. chuan() does the work and uses Saves.load as a
 * guard: it returns at once when the flag is false, clears it while building, and sets it again at
 * the end. The screen has an avatar area with an offline button, an animated character, and a
 * column of seven menu buttons created by AddImageButton. Looping UIThread animations are started,
 * each tagged with the scene name also stored in Saves.sence, and the music is set.
 */
package com.melviria.dalu;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class main
{
	UIThread ut;
	private MainActivity mainActivity;
	private roledata role;
	main(MainActivity mainActivity, roledata role){
		this.mainActivity = mainActivity;
		this.role = role;
	}

	/**
	 * `imageCount` frames named by the `sceinc` prefix feed both the touch and the click
	 * animations. `icon` is the small image, and `ic` is the button background.
	 */
	public void AddImageButton(final LinearLayout layout, final int imageCount, final int icon, final String text, final String sceinc, final int ic) {
		mainActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					FrameLayout BG=new FrameLayout(mainActivity);
					FrameLayout image=new FrameLayout(mainActivity);
					LinearLayout frameLayout=new LinearLayout(mainActivity);
					layout.addView(BG);
					BG.addView(frameLayout);
					BG.setBackgroundResource(ic);
					frameLayout.addView(image);
					// The "探索世界" button gets a wider 0.32 box with no left offset. All other
					// buttons get a 0.24 box offset by 0.072.
					if(text != "探索世界"){
						Saves.setFrameLayoutSize(mainActivity, BG, 0.24f, 0.07f, 0.072f, 0.005f);
					}else{
						Saves.setFrameLayoutSize(mainActivity, BG, 0.32f, 0.07f, 0, 0.005f);
					}

					// This cast holds only because `image` was added to a LinearLayout just above,
					// which gives it LinearLayout.LayoutParams.
					LinearLayout.LayoutParams llay = (LinearLayout.LayoutParams) image.getLayoutParams();
					// The icon is a square sized from screen height. For example, a height of 1080
					// gives 51 px (51.84 truncated) with a 6 px top margin.
					llay.height = (int) (mainActivity.getheight() * 0.048f);
					llay.width = (int) (mainActivity.getheight() * 0.048f);
					llay.topMargin = (int) (mainActivity.getheight() * 0.006f);
					llay.leftMargin = (int) (mainActivity.getwidth() * 0.02f);
					image.setLayoutParams(llay);
					image.setBackgroundDrawable(image.getResources().getDrawable(icon));
					TextView textView=new TextView(mainActivity);
					frameLayout.addView(textView);
					textView.setTypeface(mainActivity.face);
					textView.setTextColor(0xff621c2b);
					textView.setText(text);
					Saves.setTextViewSize(mainActivity, textView, 0.2f, 0.03f, 0.020f, 0.021f);

					frameLayout.setOnTouchListener(new buttonanimation(mainActivity, mainActivity.ImageArr(sceinc, imageCount)));
					frameLayout.setOnClickListener(new onClickAnimation(mainActivity, mainActivity.ImageArr(sceinc, imageCount), text));
				}});
	}

	public void chuan() {
		// Returning while the flag is false keeps the screen from being rebuilt while a build is
		// already in progress.
		if(!Saves.load){
			return;
		}
		Saves.off(mainActivity);
		Saves.load = false;
		Saves.sence = "主页";
		// The same container is reused, so the previous screen's views are removed before the new
		// ones are added.
		final LinearLayout background=(LinearLayout) mainActivity.findViewById(R.id.beibao);
		background.removeAllViews();
		Saves.FimgSize(mainActivity, background, 1,0.97f,0,0);
		LinearLayout line=new LinearLayout(mainActivity);
		background.addView(line);
		Saves.setLinearLayoutSize(mainActivity, line, 1,0.97f,0,0);
		FrameLayout touxiang=new FrameLayout(mainActivity);
		line.addView(touxiang);
		Saves.setLab(mainActivity, touxiang, 0.2f, 0.2f, 0.01f, 0.76f);
		FrameLayout dangan=new FrameLayout(mainActivity);
		line.addView(dangan);
		Saves.setLinearLayoutSize(mainActivity, dangan, 0.16f, 0.11f, 0.04f, 0.72f);
		LinearLayout anniu=new LinearLayout(mainActivity);
		line.addView(anniu);
		Saves.setLinearLayoutSize(mainActivity, anniu, 0.32f, 0.64f, 0.28f, 0.34f);
		anniu.setOrientation(LinearLayout.VERTICAL);
		AddImageButton(anniu, 3, R.drawable.shezhi1, "设置", "shezhi", R.drawable.youchang);
		AddImageButton(anniu, 21, R.drawable.qiandao1, "签到", "qiandao", R.drawable.youchang);
		AddImageButton(anniu, 5, R.drawable.huodong1, "活动", "huodong", R.drawable.youchang);
		AddImageButton(anniu, 15, R.drawable.paimai1, "拍卖", "paimai", R.drawable.youchang);
		AddImageButton(anniu, 12, R.drawable.shangcheng1, "商城", "shangcheng", R.drawable.youchang);
		AddImageButton(anniu, 7, R.drawable.jayu1, "家园", "jayu", R.drawable.youchang);
		AddImageButton(anniu, 5, R.drawable.shijie1, "探索世界", "shijie", R.drawable.tansuo);
		background.setBackgroundResource(R.drawable.sprite1);
		// role.animation indexes Fun.ani, and that entry's idle key and time drive the character
		// animation.
		new UIThread(mainActivity,dangan,Saves.getAnimation(mainActivity,Fun.ani[role.animation].djdz.key),Fun.ani[role.animation].djdz.time,true,"主页").start();
		new UIThread(mainActivity,line,mainActivity.ImageArr("sprite",6),2000,true,"主页").start();
		touxiang.removeAllViews();
		new UIThread(mainActivity,touxiang,mainActivity.ImageArr("jishi",200),30000,true,"主页").start();
		StrokeTextView lxgj=new StrokeTextView(mainActivity,16,6);
		touxiang.addView(lxgj);
		Saves.setFraw(mainActivity,lxgj,0.2f,0.08f,0.0f,0.0f);
		lxgj.setTextSize(16);
		lxgj.setTypeface(mainActivity.face);
		lxgj.setGravity(Gravity.CENTER);
		lxgj.setTextColor(0xffffffff);
		lxgj.setText("离线挂机");
		FrameLayout bn=new FrameLayout(mainActivity);
		touxiang.addView(bn);
		Saves.setback(bn,R.drawable.lixianguaji1);
		bn.setOnTouchListener(new btnan(mainActivity, mainActivity.ImageArr("lixianguaji", 11)));
		bn.setOnClickListener(new onClickAnimation(mainActivity, mainActivity.ImageArr("lixianguaji", 11),"离线挂机"));
		Saves.setMusic(mainActivity, "mus1.mp3");
		Saves.load = true;
	}
}
