package com.melviria.dalu;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

//背包物品点击
public class onBagclick implements View.OnClickListener {
	cangku bt;
	private AlertDialog dg;
	private Typeface face;
	private LinearLayout lqz;
	private roledata role;
	private View view;
	MainActivity self;
	SaveItem sitem;
	private int id;
	private boolean bl;
	public GetBag getbag;
	@Override
	public void onClick(View p1) {
		// Clicks are ignored until the save data has finished loading; only a toast is shown.
		if (!Saves.load) {
			new toast(Fun.self, "背包加载中…", R.drawable.toast).start();
			return;
		}
		view = p1;
		role = (roledata) Saves.getSave(null, "role", roledata.class);
		// Clicks within 500 ms of the last one are dropped. Saves.time is shared, so any recent
		// click elsewhere also counts.
		if (System.currentTimeMillis() <= Saves.time + 500)
			return;
		Saves.time = System.currentTimeMillis();
		// Types below 21 get the full detail dialog built here. Higher types go to their own
		// handlers, and a type with no branch below gets no response.
		if (sitem.type < 21) {
			face = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
			LinearLayout L = new LinearLayout(self);
			LinearLayout l0 = new LinearLayout(self);
			L.setOrientation(1);
			L.addView(l0);
			Saves.setLinearLayoutSize(self, l0, 0.65f, 0.11f, 0, 0);

			FrameLayout f3 = new FrameLayout(self);
			l0.addView(f3);
			LinearLayout.LayoutParams lpp=(LinearLayout.LayoutParams) f3.getLayoutParams();
			// Sizes use screen height on both axes so the icons stay square. The frames nest as
			// 0.056 = 0.003 + 0.05 + 0.003, and 0.05 = 0.005 + 0.04 + 0.005.
			lpp.height = (int)(self.getheight() * 0.056f);
			lpp.width = (int)(self.getheight() * 0.056f);
			lpp.topMargin = (int)(self.getheight() * 0.02f);
			lpp.leftMargin = (int)(self.getwidth() * 0.03f);
			f3.setLayoutParams(lpp);
			f3.setBackgroundResource(R.drawable.item);
			
			FrameLayout f1 = new FrameLayout(self);
			f3.addView(f1);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) f1.getLayoutParams();
			lp.height = (int) (self.getheight() * 0.05f);
			lp.width = (int) (self.getheight() * 0.05f);
			lp.topMargin = (int) (self.getheight() * 0.003f);
			lp.leftMargin = (int) (self.getheight() * 0.003f);
			f1.setLayoutParams(lp);
			// sitem.quality indexes both Saves.stb and Saves.Color, so it must lie inside both
			// arrays.
			f1.setBackgroundResource(self.img(Saves.stb[sitem.quality]));
			
			FrameLayout f2 = new FrameLayout(self);
			f1.addView(f2);
			FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) f2.getLayoutParams();
			lp1.height = (int) (self.getheight() * 0.04f);
			lp1.width = (int) (self.getheight() * 0.04f);
			lp1.topMargin = (int) (self.getheight() * 0.005f);
			lp1.leftMargin = (int) (self.getheight() * 0.005f);
			f2.setLayoutParams(lp1);
			f2.setBackgroundResource(self.img(sitem.image));
			
			

			LinearLayout lc = new LinearLayout(self);
			lc.setOrientation(1);
			l0.addView(lc);
			Saves.setLinearLayoutSize(self, lc, 0.4f, 0.11f, 0.022f, 0.012f);

			TextView name = new TextView(self);
			String key = sitem.key;
			// An upgrade level above 0 is shown as a suffix, so up 3 gives "key+3".
			if (sitem.up > 0)
				key += "+" + sitem.up;
			name.setText(key);
			name.setTextSize(16f);
			lc.addView(name);
			name.setTextColor(Saves.Color[sitem.quality]);
			name.setTypeface(face);
			Saves.setTextViewSize(self, name, 0.3f, 0.024f, 0, 0);

			TextView p = new TextView(self);
			p.setText("物品类型: " + strb[sitem.type]);
			p.setTextSize(Saves.size * 12);
			p.setTextColor(-1);
			p.setTypeface(face);
			lc.addView(p);
			Saves.setTextViewSize(self, p, 0.3f, 0.02f, 0, 0);

			TextView level = new TextView(self);
			level.setText("等级需求: " + sitem.level + "级");
			level.setTextColor(-1);
			level.setTextSize(Saves.size * 12);
			level.setTypeface(face);
			lc.addView(level);	
			Saves.setTextViewSize(self, level, 0.3f, 0.02f, 0, 0);

			TextView town = new TextView(self);
			L.addView(town);
			town.setTextSize(Saves.size * 12);
			town.setText(Html.fromHtml(Saves.GetColor("物品介绍:","#621c2b")+Saves.GetColor(sitem.info,"#95544f")));
			town.setTypeface(face);
			LinearLayout.LayoutParams lpl=(LinearLayout.LayoutParams) town.getLayoutParams();
			lpl.leftMargin = (int) (self.getwidth() * 0.02f);
			town.setLayoutParams(lpl);

			FrameLayout fl = new FrameLayout(self);
			L.addView(fl);
			Saves.setFrameLayoutSize(self, fl, 0.6f, 0.004f, 0.02f, 0);
			fl.setBackgroundResource(R.drawable.baitiao);

			LinearLayout lx = new LinearLayout(self);
			L.addView(lx);	
			
			
			TextView info=new TextView(self);
			lx.addView(info);
			info.setTypeface(face);
			info.setTextSize(Saves.size*12);
			info.setText(Html.fromHtml(getAttribute(sitem)));
			
			LinearLayout mLl = new LinearLayout(self);
			mLl.setOrientation(1);
			lx.addView(mLl);
			Saves.setLinearLayoutSize(self, mLl, 0.27f, 0.09f, 0, 0.010f);
			// bl controls both the lock button and the row of action buttons below.
			if(bl){
			addButton(mLl,0.25f,0.025f,0,0,R.drawable.zhuangbeisuoding,"装备锁定");
			}

			

			FrameLayout fight = new FrameLayout(self);
			mLl.addView(fight);
			Saves.setFrameLayoutSize(self, fight, 0.25f, 0.025f, 0, 0);
			fight.setBackgroundResource(R.drawable.fight);

			TextView ff = new TextView(self);
			fight.addView(ff);
			Saves.FimgSize(self, ff, 0.24f, 0.02f, 0, 0.003f);
			ff.setGravity(Gravity.RIGHT);	
			ff.setTextSize(12);
			ff.setText(String.valueOf(sitem.getfight(role)));
			ff.setTextColor(-1);
			ff.setTypeface(face);
			

			LinearLayout.LayoutParams lps=(LinearLayout.LayoutParams) info.getLayoutParams();
			lps.width = (int) (self.getwidth() * 0.36f);
			lps.topMargin = (int) (self.getheight() * 0.01f);
			lps.leftMargin = (int) (self.getwidth() * 0.02f);
			info.setLayoutParams(lps);

			TextView tx = new TextView(self);
			L.addView(tx);	
			LinearLayout.LayoutParams lp0=(LinearLayout.LayoutParams) tx.getLayoutParams();
			lp0.topMargin = (int) (self.getheight() * 0.01f);
			lp0.leftMargin = (int) (self.getwidth() * 0.02f);
			tx.setLayoutParams(lps);
			tx.setTypeface(face);
			tx.setTextSize(12);
			tx.setText(Html.fromHtml(getsiwei(sitem)));
			
			lqz=new LinearLayout(self);
			lqz.setOrientation(1);
			L.addView(lqz);
			LinearLayout.LayoutParams lpm=(LinearLayout.LayoutParams) lqz.getLayoutParams();
			lpm.leftMargin = (int) (self.getwidth() * 0.02f);
			lqz.setLayoutParams(lpm);
			// lqz must be created and attached before this call, which fills it.
			setQianZaiUI(sitem);
			if (sitem.skill != null) {
				TextView ver = new TextView(self);
				L.addView(ver);
				Saves.setTextViewSize(self, ver, 0.4f, 0.02f, 0.02f, 0.015f);
				ver.setTypeface(face);
				ver.setTextSize(12);
				ver.setTextColor(-10347477);
				ver.setText("装备技能");

				TextView skill=new TextView(self);
				L.addView(skill);
				Saves.setTextViewSize(self, skill, 0.61f, 0.05f, 0.02f, 0);
				skill.setTypeface(face);
				skill.setTextSize(12);
				skill.setTextColor(-10347477);
				skill.setText(sitem.skill.key + ": " + sitem.skill.info);
			}
			// The window size is computed here but applied only at the end, after the content has
			// been attached.
			dg = Saves.Dialog.show();
			dg.setContentView(R.layout.eq);
			WindowManager.LayoutParams dlo = dg.getWindow().getAttributes();
			dlo.width = (int) (self.getwidth() * 0.65f);
			dlo.height =(int) (self.getheight() * 0.55f);
			
			FrameLayout Lr = (FrameLayout) dg.findViewById(R.id.eq);
			Lr.addView(L);	
			LinearLayout l1=(LinearLayout) dg.findViewById(R.id.l4);
			Saves.FimgSize(self, l1, 0.6f, 0.04f, 0.025f, 0);			
			if(bl){
			// The label depends on id and the slot. With id -1 it reads 装备 when the slot is empty,
			// 更换 when it is filled, and null when the type has no slot. Any other id gives 卸下.
			Button cz = addButton(l1, 0.11f, 0.03f, 0.01f, 0, R.drawable.qita, id == -1 ? Saves.geteqIndex(sitem.type) != -1 ? role.eq[Saves.geteqIndex(sitem.type)] == null ? "装备" : "更换" : null : "卸下");
			cz.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View p1) {
						MediaPlayer.create(self, R.raw.eqc).start();
						// The role is read again on press because it may have changed while the
						// dialog was open.
						role = (roledata) Saves.getSave(null, "role", roledata.class);
						// Types below 10 must match the role's type; other types skip this check.
						if(sitem.type < 10 && sitem.type != role.type){
							new toast(self, "职业不符", R.drawable.toast).start();
							return;
						}
						if (role.level >= sitem.level) {
							// The old fight value is kept so popThread can show the change after
							// the attributes are recalculated.
							int fight = role.fight;
							// For the unequip path the dialog closes first. If the bag has no null
							// slot, nothing else changes.
							if(id != -1){
								dg.dismiss();
								SaveItem[] items=(SaveItem[])Saves.getSave(null, "item", SaveItem[].class);
								int index = -1;
								for(int i=0;i < items.length;i++){
									if(items[i] == null){
										index = i;
										break;
									}
								}
								if(index != -1){
								int d=Saves.geteqIndex(sitem.type);
								items[index] = role.eq[d];
								role.eq[d] = null;
								
								// Saves.role[id] is cast assuming child 0 is a FrameLayout holding
								// the icon and child 1 is the name TextView.
								FrameLayout fl= (FrameLayout) Saves.role[id];
								FrameLayout f1= (FrameLayout) fl.getChildAt(0);
								TextView name=(TextView) fl.getChildAt(1);
								name.setText(null);
								f1.setBackground(null);
								f1.getChildAt(0).setBackground(null);
								f1.getChildAt(0).setOnClickListener(null);
								f1.getChildAt(0).setOnTouchListener(null);
								
								Saves.rollBag(items);
								Saves.xie(items,"item");
								role.getAttribute();
								Saves.updataRoleUI(role);
								new popThread(self, fight, role.fight - fight).start();
								}
							}else{
								
								int d=Saves.geteqIndex(sitem.type);
								// When the type maps to no slot (-1), nothing happens and the
								// dialog stays open.
								if(d != -1){
									if(role.eq[d] == null){
										dg.dismiss();
										Saves.addeq(view, sitem.uid, d, self, getbag);
									}else{
										dg.dismiss();
										Saves.seteq(view, sitem.uid, d, self, getbag);
										}}
							}
							Fun.setT(self);
						}else{
							new toast(self, "等级不足", R.drawable.toast).start();
						}	
					}			
					});	
				Button  qh=addButton(l1,0.11f,0.03f,0.01f,0,R.drawable.qita,"强化");
					qh.setOnClickListener(new qianghua());
				addButton(l1,0.11f,0.03f,0.01f,0,R.drawable.qita,"修复");
				Button  jd=addButton(l1,0.11f,0.03f,0.01f,0,R.drawable.qita,"鉴定");
					jd.setOnClickListener(new jianding());
				Button  cs=addButton(l1,0.11f,0.03f,0.01f,0,R.drawable.chushou,"出售");
					cs.setOnClickListener(new chushou(sitem.uid,1));
			}
			if(bt!=null){
			
			Button fd=new Button(Fun.self);
			fd.setTypeface(Fun.self.face);
			fd.setTextColor(-1);
			fd.setPadding(0,0,0,0);
			fd.setTextSize(12.8f);
			fd.setText("取出");
			fd.setBackgroundResource(R.drawable.qita);
			Lr.addView(fd);
			Saves.FimgSize(self, fd, 0.12f, 0.028f, 0.02f, 0.51f);
			fd.setOnTouchListener(new Battle.buttontouch(self));
			fd.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View p1) {
						dg.dismiss();
						SaveItem[] items=(SaveItem[])Saves.getSave(null, "item", SaveItem[].class);
						// Room is judged by the last bag slot alone. When it is empty the item is
						// withdrawn, otherwise the space-full toast is shown.
						if (items[items.length -1] == null) {
							Saves.Ck W=Saves.getC();
							// sitem.uid is used as the index into the warehouse array here, and a
							// clone is added so the bag and the warehouse never share one object.
							Fun.addItem(items, W.item[sitem.uid].clone(), sitem.number);
							// 后面的仓库物品前移一格
							for(int i=sitem.uid;i + 1 < W.item.length;i++){
								W.item[i]=W.item[i + 1];
							}
							// After the shift the tail would still repeat the last item, so it is
							// cleared. With length 5 and uid 1, slots 2..4 move to 1..3 and slot 4
							// becomes null.
							W.item[W.item.length - 1]=null;
							// Both the bag and the warehouse are saved before the warehouse view
							// is reloaded from W.
							Saves.xie(items, "item");
							Saves.xck(W);
							bt.load(W);
						}else{
							new toast(self,"储物空间不足",R.drawable.toast).start();
						}
					}
				});
				
			}
			Lr.setBackgroundResource(R.drawable.zhuangbeiback);
			FrameLayout.LayoutParams mLp = (FrameLayout.LayoutParams) Lr.getLayoutParams();
			mLp.height = (int) (self.getheight() * 0.55f);
			mLp.width = (int) (self.getwidth() * 0.65f);
			Lr.setLayoutParams(mLp);

			dg.getWindow().setAttributes(dlo);
		} else if (sitem.type == 21) {
			onSkillClick(p1);
		} else if (sitem.type == 50) {
			onPetItemClick(p1);
		} else if (sitem.type == 22) {
			onInskillClick(p1);
		} else if (sitem.type == 23) {
			onCostItemClick(p1);
		} else if (sitem.type == 25 //
		|| sitem.type == 26 //
		|| sitem.type == 51 //
		|| sitem.type == 52 //
		|| sitem.type == 53 //
		|| sitem.type == 29) {
			onnullItemClick(p1);
		} else if (sitem.type == 28 || sitem.type == 32 || sitem.type == 27) {
			onqitaItemClick(p1);
		} else if (sitem.type == 30 || sitem.type == 31) {
			onluziItemClick(p1);
		}
	}

	private class learnSkill implements View.OnClickListener {
		private int id;
		private int level;
		private MainActivity self;
		private AlertDialog dg;
		private int index,quality;
		learnSkill(MainActivity self, int level,int id,int index,int quality, AlertDialog dg) {
			this.level = level;
			this.id=id;
			this.self = self;
			this.dg = dg;
			this.index= index;
			this.quality=quality;
		}

		@Override
		public void onClick(View p1) {
			roledata role = (roledata) Saves.getSave(null, "role", roledata.class);
			if (role.level >= level) {
				// A result of -1 means there is no free skill slot, and the full-slots image is
				// shown instead.
				if(role.getSkillindex()!=-1){
				Routine[] skill = (Routine[])Saves.getObj(self,"routine", Routine[].class);
				if(role.type==skill[id].type){
					skill[id].addSkill(level,quality, self);
					dg.dismiss();
					// The scroll at index is consumed only after the skill is added and the dialog
					// is closed.
					Fun.removeItem(self, index,getbag);
					new MediaPlayer();
					MediaPlayer.create(self,R.raw.chenggong).start();
					new ImageToast(self, R.drawable.canwuchenggong, 0.75f).start();
				}else{
					new MediaPlayer();
					MediaPlayer.create(self,R.raw.cuowu).start();
					new toast(self, "职业不符", R.drawable.toast).start();}
				}else {
					new MediaPlayer();
					MediaPlayer.create(self,R.raw.cuowu).start();
					new ImageToast(self, R.drawable.wujiyiman, 0.75f).start();
				}
			} else {
				new MediaPlayer();
				MediaPlayer.create(self,R.raw.cuowu).start();
				new toast(self, "等级不足", R.drawable.toast).start();
			}
		}	
	}
	private class learnInSkill implements View.OnClickListener {
		private int level;	
		private MainActivity self;
		private AlertDialog dg;
		private int index,quality;
		private String key;
		learnInSkill(MainActivity self, int level,int index,int quality, AlertDialog dg, String key) {
			this.level = level;
			this.self = self;
			this.dg = dg;
			this.index= index;
			this.quality=quality;
			this.key = key;
			}

		@Override
		public void onClick(View p1) {
			roledata role = (roledata) Saves.getSave(null, "role", roledata.class);
			if (role.level >= level) {
				// A result of -1 means the inner-skill bar is full.
				if(role.getInSkillindex()!=-1){
				if (role.level >= level) {
					dg.dismiss();
					role.learnInskill(level,quality,key);
					Fun.removeItem(self, index,getbag);
					new MediaPlayer();
					MediaPlayer.create(self,R.raw.chenggong).start();
					new ImageToast(self, R.drawable.canwuchenggong, 0.75f).start();
				}
				}else{
					new MediaPlayer();
					MediaPlayer.create(self,R.raw.cuowu).start();
					new toast(self, "功法栏已满", R.drawable.toast).start();}
			} else {
				new MediaPlayer();
				MediaPlayer.create(self,R.raw.cuowu).start();
				new toast(self, "等级不足", R.drawable.toast).start();
			}
		}	
	}
	class addItemNum implements View.OnClickListener {
		int num;
		TextView tx;
		SeekBar sk;
		addItemNum(SeekBar br, TextView button,int number) {
			num = number;
			tx = button;
			sk=br;
		}
		@Override
		public void onClick(View p1) {
			// tx must hold a decimal integer, or parseInt throws.
			int number = Integer.parseInt(tx.getText().toString()) + num;
			// The count wraps around. Going below 1 jumps to the full stack, and going past the
			// stack returns to 1.
			if (number <= 0) {
				number = sitem.number;
			} else if (number > sitem.number) {
				number = 1;
			}
			// The count becomes a percent of the stack, using integer division. For example, 3 of
			// 8 gives 37.
			int p=number*100/sitem.number;
			if(p!=sk.getProgress()){
				sk.setProgress(p);
			}
			tx.setText(number + "");		
		}
	}
}
