/*
 * Handles taps on main-menu buttons. Outside a battle it records the target scene in Saves.sence,
 * loads that scene's screen on the UI thread, plays a press animation on the tapped view and plays
 * a short sound. The home, exploration and offline-idle scenes load after an 800 ms sleep and
 * share the Saves.time throttle, so a repeat tap within one second loads nothing. The settings
 * scene opens without changing the current scene. During a battle only a toast is shown.
 */
package com.melviria.dalu;

import android.media.MediaPlayer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

public class onClickAnimation implements OnClickListener
{
	private int[] location;
	private String previousSence;
	private String scene;
	private MainActivity activity;
	private boolean changed;
	onClickAnimation(MainActivity activity, int[] location, String scene)
	{
		this.activity = activity;
		this.location = location;
		this.scene = scene;
	}
	/**
	 * Empties the ditu container only when no battle is active; most scene loaders call it before
	 * building their views.
	 */
	private void clear()
	{
		if(Saves.Battle == null)
		{
			LinearLayout ww = (LinearLayout) activity.findViewById(R.id.ditu);
			ww.setBackground(null);
			ww.removeAllViews();
		}
	}
	@Override
	public void onClick(View view)
	{
		if(Saves.Battle == null){
		Saves.role = null;
		// When the current scene is storage, GC is called on the bag widget before the new scene
		// is built.
		if(Saves.sence.equals("储物"))
		{
			GetBag.getWg().GC();
		}
		if(!scene.equals("设置")){
			changed = (Saves.sence != scene);
			previousSence = Saves.sence;
			Saves.sence = scene;
		}
		if(scene.equals("储物"))
		{
			
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					LinearLayout lm = (LinearLayout) activity.findViewById(R.id.ly1);
					lm.setBackground(null);
					clear();
					new GetBag(Fun.self).getBagLayout();
				}});
		}
		else
		if(scene.equals("主页"))
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					try
					{
						clear();
						roledata sava = (roledata) Saves.getSave(null, "role", roledata.class);
						new main(activity, sava).chuan();
					}catch(Exception e){}
				}});
			
		}
		else
		if(scene.equals("家园"))
		{
			// Runs the load only if more than 1000 ms have passed since Saves.time; e.g. taps at 0
			// ms and 600 ms start a single load.
			if(System.currentTimeMillis() > Saves.time +1000){
				Saves.time = System.currentTimeMillis();
				new Thread(new Runnable()
				{
					@Override
					public void run(){
						try
						{
							// Waits off the UI thread, then posts the load back to it.
							Thread.sleep(800);
							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										activity.loadjiayuan();
									}catch(Exception e){}
								}});
						}catch(Exception e){}
					}}).start();
			}
		}
		else
		if(scene.equals("角色"))
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					clear();
					new Role(activity).chuan();
				}});
			
		}
		else
		if(scene == "宠物")
		{
			clear();
			Pet.loadleft(activity);
		}
		else
		if(scene.equals("探索世界"))
		{
			if(System.currentTimeMillis() > Saves.time +1000){
				Saves.time = System.currentTimeMillis();
				new Thread(new Runnable()
				{
					@Override
					public void run(){
						try
						{
							Thread.sleep(800);
							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										// This scene clears beibao, not the ditu container that
										// clear() empties.
										LinearLayout ww = (LinearLayout) activity.findViewById(R.id.beibao);
										ww.setBackground(null);
										ww.removeAllViews();
										roledata role = (roledata) Saves.getSave(activity, "role", roledata.class);
										getMap.create(activity,Fun.self.face, role);
									}catch(Exception e){}
								}});
							
						}catch(Exception e){}
					}}).start();
			}
		}
		else
		if(scene.equals("技能"))
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run() {
								try
								{
									clear();
									roledata role = (roledata) Saves.getSave(activity, "role", roledata.class);
									Skill.oncreate(activity, role);
								}catch(Exception e){}
							}});
					}catch(Exception e){}
				}}).start();
		}
		else
		if(scene.equals("设置")){
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					shezhi.get();
				}});
			
		}
		else
		if(scene.equals("拍卖"))
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					
				}});
			
		}
		else
		if(scene.equals("商城"))
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(800);
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run() {
								new Shop().onCreate();
							}});
					}catch(Exception e){}
				}}).start();
		}
		// This is a separate if rather than another else-if, so its else branch runs for every
		// scene other than offline idle: the tapped view is cast to LinearLayout and replaced by
		// its first child for the animation.
		if (scene.equals("离线挂机")) {
			if (System.currentTimeMillis() > Saves.time + 1000){
				Saves.time = System.currentTimeMillis();
				new Thread(new Runnable()
				{
					@Override
					public void run(){
						try
						{
							Thread.sleep(800);
							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run(){
									Saves.off(activity);
									outlineMap.outline(((roledata) Saves.getSave(null, "role", roledata.class)).lixian);
								}});
							
						}catch(Exception e){}
					}}).start();
			}
		}
		else
		{
			view = ((LinearLayout) view).getChildAt(0);
		}
		new UIThread(activity, view, location, 800,false,"").start();
		MediaPlayer meplayer = MediaPlayer.create(activity,R.raw.dh);
		// Volume scales the yinxiao setting by 0.01; e.g. 50 gives 0.5 on both channels.
		meplayer.setVolume(0.01f*Saves.sz.yinxiao,0.01f*Saves.sz.yinxiao);  
		meplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// Releases the player after playback so each tap's player is freed.
				mp.release();
			}});
		meplayer.start();
		}else{
			new toast(activity,"战斗中无法切换",R.drawable.toast).start();
		}
	}
}
