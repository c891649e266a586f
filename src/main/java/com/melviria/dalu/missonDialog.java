/*
 * Builds a task-log dialog that lists the player's started missions one category page at a time
 * and shows the chosen mission's details and rewards. onClick assembles the dialog with a left
 * list column, a right detail column and left/right arrows that cycle page through 0 to 4.
 * getTastTable rebuilds the list for the current page and clicks one row, and that row's listener
 * calls getTaskinfo to fill the detail column. The fields page, index, ms and dialog are shared by
 * these callbacks, so the list is always built before any detail view. Abandoning a mission saves
 * the change and rebuilds the list; the teleport button closes the dialog and loads the mission's
 * map.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Used as a click listener: each click builds and shows a new dialog, but page is a field that
 * onClick never resets, so reopening shows the last page viewed.
 */
public class missonDialog implements OnClickListener{
	/**
	 * Current category page, 0 to 4; it indexes both stb and the icon array in getTastTable, and
	 * the arrow handlers wrap it at both ends.
	 */
	int page;
	/**
	 * Row position in the list column of the highlighted entry; getTastTable sets it to 0 on every
	 * rebuild so the first row is the one selected.
	 */
	int index = 0;
	MainActivity self;
	/**
	 * Mission definitions loaded in getTastTable, indexed by mission id from npcDialog.sm.start.
	 */
	Misson[] ms;
	Dialog dialog;
	String[] stb;

	missonDialog()
	{
		// Captures the shared activity at construction, so an instance must be created after
		// Fun.self is set.
		self = Fun.self;
	}


	@Override
	public void onClick(View view) {
		// One label per page value, in the same order as the icons in getTastTable.
		stb = new String[]{"主线任务","支线任务","隐藏任务","日常任务","循环任务"};
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		// The dialog is shown before its content exists; the custom layout replaces the content
		// near the end of onClick, and the window is resized after that.
		dialog = builder.show();
		LinearLayout layout = new LinearLayout(self);
		layout.setBackgroundResource(R.drawable.taskback);
		
		LinearLayout ly = new LinearLayout(self);
		ly.setOrientation(LinearLayout.VERTICAL);
		layout.addView(ly);
		
		ScrollView sl = new ScrollView(self);
		ly.addView(sl);
		Saves.setLw(self,sl, 0.36f, 0.56f, 0.000f, 0.15f);
		
		LinearLayout ll = new LinearLayout(self);
		ll.setOrientation(LinearLayout.VERTICAL);
		sl.addView(ll);
		
		LinearLayout llm = new LinearLayout(self);
		llm.setOrientation(LinearLayout.VERTICAL);
		// The root LinearLayout keeps its default horizontal orientation, so llm sits to the right
		// of ly and holds the detail panel that getTaskinfo rebuilds.
		layout.addView(llm);
		Saves.setLw(self,llm, 0.40f, 0.60f, 0.000f, 0.16f);
		
		// Filled before the arrow row is added; getTastTable needs only the two columns and page.
		getTastTable(ll,llm);
		
		LinearLayout ly1 = new LinearLayout(self);
		ly.addView(ly1);
		
		FrameLayout f1 = new FrameLayout(self);
		ly1.addView(f1);
		Saves.setLw(self,f1, 0.04f, 0.04f, 0.03f, 0.008f);
		f1.setBackgroundResource(R.drawable.fanyezuo);
		
		TextView t1 = new TextView(self);
		ly1.addView(t1);
		Saves.setLw(self,t1, 0.18f, 0.04f, 0.02f, 0.008f);
		t1.setTypeface(self.face);
		t1.setTextColor(Color.WHITE);
		t1.setTextSize(14);
		t1.setGravity(Gravity.CENTER);
		// The title always shows the label of the current page.
		t1.setText(stb[page]);
		
		FrameLayout f2 = new FrameLayout(self);
		ly1.addView(f2);
		Saves.setLw(self,f2, 0.04f, 0.04f, 0.01f, 0.008f);
		f2.setBackgroundResource(R.drawable.fanyeyou);
		f1.setOnTouchListener(new Battle.buttontouch(self));
		f1.setOnClickListener(new OnClickListener()
		{
			@Override
			public synchronized void onClick(View v) {
				// Wraps leftward: page 0 goes to 4, any other page decrements, e.g. 2 becomes 1;
				// the title and list are then rebuilt for the new page.
				if(page == 0)
				{
					page = 4;
				}else{
					page--;
				}
				t1.setText(stb[page]);
				getTastTable(ll,llm);
				
			}
			
		});
		f2.setOnTouchListener(new Battle.buttontouch(self));
		f2.setOnClickListener(new OnClickListener()
		{
			@Override
			public synchronized void onClick(View v) {
				// Wraps rightward: page 4 goes to 0, any other page increments, e.g. 3 becomes 4.
				if(page == 4)
				{
					page = 0;
				}else{
					page++;
				}
				t1.setText(stb[page]);
				getTastTable(ll,llm);
			}
		});
		
		dialog.setContentView(layout);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Both dimensions are 0.80 of getwidth(), so the window is square; e.g. 1000 gives 800 by
		// 800.
		params.width = (int) (Fun.self.getwidth() * 0.80f);
		params.height  = (int) (Fun.self.getwidth() * 0.80f);
		dialog.getWindow().setAttributes(params);
	}
	/**
	 * Reloads definitions and started missions, clears both columns and adds one row per started
	 * mission whose definition type equals page. The loop stops at the first null slot in start,
	 * so entries after a null are never listed. After rebuilding it clicks the row at index, which
	 * highlights that row and fills the detail column; when the page has no rows the detail column
	 * stays empty.
	 */
	private void getTastTable(LinearLayout ll,LinearLayout llm)
	{
		index = 0;
		ms = (Misson[]) Saves.getObj(self, "misson", Misson[].class);
		// Refreshes the shared npcDialog.sm before its start array is read.
		npcDialog.sm = npcDialog.getMissonData();
		// Category icons ordered to match page values 0 to 4.
		Drawable[] imgs = new Drawable[]{
				self.getDrawable(R.drawable.zhuxiantubiao),
				self.getDrawable(R.drawable.zhixiantubiao),
				self.getDrawable(R.drawable.yincangtubiao),
				self.getDrawable(R.drawable.richangtubiao),
				self.getDrawable(R.drawable.xunhuanrenwu)
		};
		Drawable tubiao = self.getDrawable(R.drawable.renwuweidian);
		ll.removeAllViews();
		llm.removeAllViews();
		int ids = -1;
		for(int i = 0; i < npcDialog.sm.start.length;i++)
		{
			if(npcDialog.sm.start[i] == null)break;
			// start[i].id indexes the definition array; only missions whose definition type
			// matches the current page get a row.
			if(ms[npcDialog.sm.start[i].id].type == page)
			{
				// position of this entry among the list's children
				int idx = ids + 1;
				ids++;
				
				LinearLayout l = new LinearLayout(self);
				ll.addView(l);
				Saves.setLw(self,l, 0.28f, 0.06f, 0.03f, 0.01f);
				l.setBackground(tubiao);
				
				FrameLayout f = new FrameLayout(self);
				l.addView(f);
				Saves.setLw(self,f, 0.04f, 0.06f, 0.00f, 0.00f);
				f.setBackground(imgs[page]);
				
				StrokeTextView t2 = new StrokeTextView(self, 14, 4);
				l.addView(t2);
				Saves.setLw(self,t2, 0.24f, 0.06f, 0.00f, 0.00f);
				t2.setTypeface(self.face);
				t2.setTextSize(14);
				t2.setTextColor(Color.WHITE);
				t2.setoutTextColor(0xFF621C2B);
				t2.setGravity(Gravity.CENTER);
				t2.setText(ms[npcDialog.sm.start[i].id].key); 
				// Captured for the listener: msn is the definition to show, and idxs is the slot
				// in sm.start rather than the row position idx, which the abandon button passes to
				// removeMisson.
				Misson msn = ms[npcDialog.sm.start[i].id];
				int idxs = i;
				l.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// Resets the previously highlighted row at index to the normal background
						// before highlighting the clicked one; on the automatic first click both
						// are the same row, which ends up highlighted.
						ll.getChildAt(index).setBackgroundResource(R.drawable.renwuweidian);
						v.setBackgroundResource(R.drawable.renwuyidian);
						index = idx;
						getTaskinfo(llm,ll,msn,idxs);
					}
				});
			}
		}
		if(ll.getChildCount() > 0)
		{
			// Selects the row at index, normally the first, so a detail view appears without a
			// tap.
			ll.getChildAt(index).callOnClick();
		}
	}
/**
 * 获取任务信息
 * @param llm
 * @param ll
 * @param ms
 * @param idxs
 */
private void getTaskinfo(LinearLayout llm,LinearLayout ll, Misson ms, int idxs)
{
		// Rebuilds the detail column for mission ms: title, description, a three-column reward
		// grid, selectable reward groups and a button bar for abandoning and teleporting.
		int i;
		Item[] item = (Item[]) Saves.getObj(self, "item", Item[].class);
		SaveItem[] save = (SaveItem[]) Saves.getSave(null, "item", SaveItem[].class);
		// Clearing llm first makes each row click replace the previous detail view instead of
		// stacking below it.
		llm.removeAllViews();
		ScrollView sl = new ScrollView(self);
		llm.addView(sl);
		Saves.setLw(self,sl, 0.36f, 0.52f, 0.02f, 0.02f);
		LinearLayout layout = new LinearLayout(self);
		layout.setOrientation(LinearLayout.VERTICAL);
		sl.addView(layout);
		FrameLayout titleLayout = new FrameLayout(self);
		layout.addView(titleLayout);
		Saves.setLw(self,titleLayout, 0.1f, 0.03f, 0.00f, 0.01f);
		titleLayout.setBackgroundResource(R.drawable.task2);
		TextView nameOfMission = new TextView(self);
		layout.addView(nameOfMission);
		nameOfMission.setTypeface(self.face);
		nameOfMission.setTextColor(Color.WHITE);
		nameOfMission.setTextSize(12.0f);
		nameOfMission.setText(ms.fbkey);
		FrameLayout frameLayout5 = new FrameLayout(self);
		layout.addView(frameLayout5);
		Saves.setLw(self,frameLayout5, 0.13f, 0.03f, 0.00f, 0.00f);
		frameLayout5.setBackgroundResource(R.drawable.task1);
		TextView taskInfo = new TextView(self);
		layout.addView(taskInfo);
		taskInfo.setTypeface(self.face);
		taskInfo.setTextColor(Color.WHITE);
		taskInfo.setTextSize(12.0f);
		CharSequence newText = "";
		// The description comes from npcDialog.getText using item definitions, saved items, this
		// mission and freshly loaded mission data.
		newText = npcDialog.getText(item, save, ms, npcDialog.getMissonData());
		taskInfo.setText(newText);
		FrameLayout frameLayout6 = new FrameLayout(self);
		layout.addView(frameLayout6);
		Saves.setLw(self,frameLayout6, 0.13f, 0.03f, 0.00f, 0.00f);
		frameLayout6.setBackgroundResource(R.drawable.task5);
		GridLayout l = new GridLayout(self);
		// Rewards flow three per row: each positive money, exp or gongxian amount adds one cell,
		// then each fixed item adds one; e.g. money and exp plus two items fill one row and one
		// cell of the next.
		l.setColumnCount(3);
		layout.addView(l);
		// A currency cell is skipped when its amount is zero or negative.
		if(ms.getCoin.money > 0)
		{
			FrameLayout frameLayout = new FrameLayout(self);
			l.addView(frameLayout);
			Saves.setwgw(self,frameLayout, 0.08f, 0.08f, 0.01f, 0.01f);
			// Currency cells always use frame itp[0], while item cells pick their frame by
			// quality.
			frameLayout.setBackground(self.itp[0]);
			FrameLayout frameLayout1 = new FrameLayout(self);
			frameLayout.addView(frameLayout1);
			frameLayout1.setBackground(self.itm);
			FrameLayout frameLayout2 = new FrameLayout(self);
			frameLayout.addView(frameLayout2);
			Saves.setFraw(self,frameLayout2, 0.06f, 0.06f, 0.01f, 0.01f);
			frameLayout2.setBackgroundResource(R.drawable.xingbitubiao);
			TextView textView = new TextView(self);
			frameLayout.addView(textView);
			Saves.setFraw(self,textView, 0.06f, 0.03f, 0.01f, 0.05f);
			textView.setTypeface(self.face);
			textView.setTextSize(8);
			textView.setGravity(Gravity.CENTER);
			textView.setText(npcDialog.getnumText(ms.getCoin.money));
		}
		if(ms.getCoin.exp > 0)
		{
			FrameLayout frameLayout = new FrameLayout(self);
			l.addView(frameLayout);
			Saves.setwgw(self,frameLayout, 0.08f, 0.08f, 0.01f, 0.01f);
			frameLayout.setBackground(self.itp[0]);
			FrameLayout frameLayout1 = new FrameLayout(self);
			frameLayout.addView(frameLayout1);
			frameLayout1.setBackground(self.itm);
			FrameLayout frameLayout2 = new FrameLayout(self);
			frameLayout.addView(frameLayout2);
			Saves.setFraw(self,frameLayout2, 0.06f, 0.06f, 0.01f, 0.01f);
			frameLayout2.setBackgroundResource(R.drawable.exptubiao);
			TextView textView = new TextView(self);
			frameLayout.addView(textView);
			Saves.setFraw(self,textView, 0.06f, 0.03f, 0.01f, 0.05f);
			textView.setTypeface(self.face);
			textView.setTextSize(8);
			textView.setGravity(Gravity.CENTER);
			textView.setText(npcDialog.getnumText(ms.getCoin.exp));
		}
		if(ms.getCoin.gongxian > 0)
		{
			FrameLayout frameLayout = new FrameLayout(self);
			l.addView(frameLayout);
			Saves.setwgw(self,frameLayout, 0.08f, 0.08f, 0.01f, 0.01f);
			frameLayout.setBackground(self.itp[0]);
			FrameLayout frameLayout1 = new FrameLayout(self);
			frameLayout.addView(frameLayout1);
			frameLayout1.setBackground(self.itm);
			FrameLayout frameLayout2 = new FrameLayout(self);
			frameLayout.addView(frameLayout2);
			Saves.setFraw(self,frameLayout2, 0.06f, 0.06f, 0.01f, 0.01f);
			frameLayout2.setBackgroundResource(R.drawable.gongxianpai);
			TextView textView = new TextView(self);
			frameLayout.addView(textView);
			Saves.setFraw(self,textView, 0.06f, 0.03f, 0.01f, 0.05f);
			textView.setTypeface(self.face);
			textView.setTextSize(8);
			textView.setGravity(Gravity.CENTER);
			textView.setText(npcDialog.getnumText(ms.getCoin.gongxian));
		}
		if(ms.getCoin.item != null)
		for(i = 0; i < ms.getCoin.item.length; i++)
		{
			FrameLayout frameLayout = new FrameLayout(self);
			l.addView(frameLayout);
			Saves.setwgw(self,frameLayout, 0.08f, 0.08f, 0.01f, 0.01f);
			// Quality is used as an index into itp, so it must be within that array's range.
			frameLayout.setBackground(self.itp[ms.getCoin.item[i].quality]);
			FrameLayout frameLayout1 = new FrameLayout(self);
			frameLayout.addView(frameLayout1);
			frameLayout1.setBackground(self.itm);
			FrameLayout frameLayout2 = new FrameLayout(self);
			frameLayout.addView(frameLayout2);
			Saves.setFraw(self,frameLayout2, 0.06f, 0.06f, 0.01f, 0.01f);
			// The reward's id indexes the item definitions loaded at the top of this method.
			frameLayout2.setBackgroundResource(self.img(item[ms.getCoin.item[i].id].image));
			TextView textView = new TextView(self);
			frameLayout.addView(textView);
			Saves.setFraw(self,textView, 0.05f, 0.025f, 0.025f, 0.055f);
			textView.setTypeface(self.face);
			textView.setGravity(Gravity.RIGHT);
			textView.setTextSize(8);
			textView.setText(""+(ms.getCoin.item[i].number));
			frameLayout2.setOnTouchListener(new Battle.buttontouch(self));
			// Tapping the icon opens an item view through onBagclick, built from the reward's
			// number, level and quality.
			frameLayout2.setOnClickListener(
					new onBagclick(self,item[ms.getCoin.item[i].id].getItem(
							ms.getCoin.item[i].number, 
							ms.getCoin.item[i].level, 
							ms.getCoin.item[i].quality,
							-1),
							-1,
							false,
							null));
		}
		// Each selectable group gets a header strip and its own selectGridLayout tagged with group
		// index j; after its items are added, setSELECT(0) is called on it.
		if(ms.getCoin.selItem != null)
		for(int j = 0; j < ms.getCoin.selItem.length; j++)
		{
			FrameLayout frameLayout = new FrameLayout(self);
			layout.addView(frameLayout);
			Saves.setLw(self,frameLayout, 0.13f, 0.03f, 0.00f, 0.02f);
			frameLayout.setBackgroundResource(R.drawable.task4);
			selectGridLayout gl = new selectGridLayout(new int[100], j);
			layout.addView(gl);
			for(i = 0; i < ms.getCoin.selItem[j].item.length; i++)
			{
				// Captured so the long-click listener reads this choice's fields.
				Misson.TItem it = ms.getCoin.selItem[j].item[i];
				gl.addItem(
						ms.getCoin.selItem[j].item[i].quality, 
						self.img(item[ms.getCoin.selItem[j].item[i].id].image), 
						i , 
						ms.getCoin.selItem[j].item[i].number, new OnLongClickListener()
						{
							@Override
							public boolean onLongClick(View v)
							{
								// A long press opens the same item view as a tap on a fixed
								// reward, calling onClick directly with a null view.
								new onBagclick(self,item[it.id].getItem(
										it.number, 
										it.level, 
										it.quality,
										-1),
										-1,
										false,
										null).onClick(null);
								// Returning false reports the long press as not consumed.
								return false;
							}
							
						}); 
			}
			gl.setSELECT(0);
		}
		{
			// The button bar is added to llm after the scroll view, so it stays outside the
			// scrolled content.
			LinearLayout buttonBar = new LinearLayout(self);
			llm.addView(buttonBar);
			FrameLayout frameLayout = new FrameLayout(self);
			buttonBar.addView(frameLayout);
			Saves.setLw(self,frameLayout, 0.175f, 0.05f, 0.02f, 0.015f);
			frameLayout.setBackgroundResource(R.drawable.fangqirenwu);
			frameLayout.setOnTouchListener(new Battle.buttontouch(self));
			frameLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Reloads mission data, removes slot idxs, saves it under "misson", then
					// rebuilds the list with index 0 so the first remaining row of this page is
					// selected.
					npcDialog.sm = npcDialog.getMissonData();
					npcDialog.sm.removeMisson(idxs);
					Saves.xie(npcDialog.sm, "misson");
					index = 0;
					getTastTable(ll,llm);
					new toast(self,"已放弃任务",R.drawable.toast).start();
				}});
			FrameLayout frameLayout1 = new FrameLayout(self);
			buttonBar.addView(frameLayout1);
			Saves.setLw(self,frameLayout1, 0.175f, 0.05f, 0.01f, 0.015f);
			frameLayout1.setBackgroundResource(R.drawable.chuansongfaburen);
			frameLayout1.setOnTouchListener(new Battle.buttontouch(self));
			frameLayout1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Closes the dialog first, then sets the saved role's map to the mission's
					// mapid, saves it and creates that map from the saved role.
					dialog.dismiss();
					roledata sava = (roledata) Saves.getSave(null, "role", roledata.class);
					sava.map = ms.mapid;
					Saves.xie(sava, "role");
					getMap.create(self, self.face, sava);
				}});
		}
	}
}
