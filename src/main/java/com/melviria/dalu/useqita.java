/*
 * Handles the confirm tap of an item-use dialog. It dismisses the dialog, reads the chosen count
 * from tx, and loads the item table, the role and the saved items. If the player holds at least
 * that many of item uid in total, it applies every effect the item carries, in turn: random rolls
 * from suiji, skill points from addexp, a new huanpi entry, learning a liandan or lianqi slot, and
 * gems for type 32. More than one branch can fire for one item, and each branch consumes and saves
 * on its own.
 */
package com.melviria.dalu;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class useqita implements View.OnClickListener
{
	private Dialog dialog;
	private int uid;
	private TextView tx;
	private GetBag getbag;
	useqita(Dialog dialog,TextView tx,int uid,GetBag getbag){
		this.dialog=dialog;
		this.tx=tx;
		this.uid=uid;
		this.getbag=getbag;
	}
	/**
	 * Collects the ids of items at the given level whose type appears in the list; the type scan
	 * for an item stops at a null entry. It then picks one uniformly, so three matches mean
	 * nextInt(3), and builds a fresh SaveItem from it.
	 */
	private SaveItem getrollItem(Item[] mv,int level,ArrayList<Integer> type){
		ArrayList<Integer> vp=new ArrayList<>();
		int s=0;
		for(int i=0;i< mv.length;i++){
			if(mv[i].level==level){
				for(int d=0;d<type.size();d++){
					if(type.get(d)==null) break;
					if (type.get(d) == mv[i].type)
					{
						vp.add(mv[i].id);
						s++;
						break;
					}
				}
			}
		}
		Random random = new Random();
		// The chosen id is used directly as an index into mv, so this relies on each item's id
		// equalling its position in that array.
		return mv[vp.get(random.nextInt(s))].getItem(1,level,-1,-1);
	}
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();

		Item[] mv=(Item[]) Saves.getObj(Fun.self,"item",Item[].class);
		roledata rl=(roledata) Saves.getSave(null,"role",roledata.class);
		SaveItem[] itm=(SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
		SaveItem s=itm[uid];
		ArrayList<SaveItem> list=new ArrayList<SaveItem>();
		int days = Integer.parseInt(tx.getText().toString());
		// Compares the total held across all stacks of this id with the requested count.
		if(Fun.getItemNum(itm,s.id) >= days){
			if(s.suiji!=null){
				// types below 10 only count when they match the role's type
				ArrayList<Integer> type=new ArrayList<Integer>();
				// Types below 10 are kept only if they equal the role's type; every other type is
				// kept. With data {3,12} and role type 2, only 12 remains.
				for(int q=0;q<s.suiji.data.length;q++){
					if(s.suiji.data[q]<10){
						if(s.suiji.data[q]==rl.type){
							type.add(s.suiji.data[q]);
						}
					}else{
						type.add(s.suiji.data[q]);
					}
				}
				// One independent roll for each unit used.
				for(int i=0;i < days;i++){
					SaveItem y=getrollItem(mv,s.suiji.level,type);
					list.add(y);
				}
				Fun.addItemTable(itm,list,0,0,rl);
				Fun.CostItem(itm, s.id, days, getbag);
				new getItemDialog(list,0,0,0);
			}
			// Also requires the single stack at uid to hold the count. Using 3 with addexp 5 adds
			// 15 skill points.
			if (s.addexp > 0 && s.number >= days)
			{
				rl.SkillPoint += s.addexp * days;
				Fun.CostItem(itm, s.id, days, getbag);
				Saves.xie(rl, "role");
				new toast(Fun.self, "使用成功", R.drawable.toast).start();
			}
			if(s.usename!=null && s.data != null){
				huanpi.hpl[] sy=huanpi.CreateP();
				for (huanpi.hpl e:sy){
					// Entries are compared by data[2]. A match stops the whole method, so no later
					// branch runs.
					if(e.data[2] == s.data[2]){
					    new toast(Fun.self, "已拥有该皮肤", R.drawable.toast).start();
						return;
					}
				}
				// Appends the new entry to a copy of the list one slot longer, and consumes one
				// unit whatever the chosen count.
				huanpi.hpl[] c = new  huanpi.hpl[sy.length + 1];
				System.arraycopy(sy, 0, c, 0, sy.length);
				c[c.length - 1] = new  huanpi.hpl(s.usename, s.data);
				Fun.CostItem(itm, s.id, 1, getbag);
				Saves.xien(c, "huanpi");
				new toast(Fun.self, "使用成功", R.drawable.toast).start();
			}
			if(s.liandan!=null){
				liandan.data vy=(liandan.data) Saves.getSave(null,"liandan",liandan.data.class);
				if(vy==null) vy=new liandan.data();
				// Learns the slot only if it is still empty, consuming one unit; otherwise nothing
				// is consumed.
				if(vy.us[s.liandan]==null){
					vy.us[s.liandan]=new liandan.data.Data();
					Fun.CostItem(itm, s.id, 1, getbag);
					Saves.xie(vy, "liandan");
					new toast(Fun.self, "成功习得" + s.key, R.drawable.toast).start();
				}else{
					new toast(Fun.self, "已习得此丹方", R.drawable.toast).start();
				}
			}
			if(s.lianqi!=null){
				lianqi.data vy=(lianqi.data) Saves.getSave(null,"lianqi",lianqi.data.class);
				if(vy==null) vy=new lianqi.data();
				if(vy.us[s.lianqi]==null){
					vy.us[s.lianqi]=new lianqi.data.Data();
					Fun.CostItem(itm, s.id, 1, getbag);
					Saves.xie(vy, "lianqi");
					new toast(Fun.self, "成功习得" + s.key, R.drawable.toast).start();
				}else{
					new toast(Fun.self, "已习得该图纸", R.drawable.toast).start();
				}
			}
			if (s.type == 32 && s.number >= days)
			{
				// Using the whole stack removes it by uid; otherwise the count drops and the bag
				// view and save are refreshed before the gems are added.
				if (s.number == days)
				{
					Fun.removeItem(itm, s.uid, getbag);
				}
				else
				{
					s.number -= days;
					getbag.setDrawable(itm);
					Saves.xie(itm, "item");
				}
				rl.addGem(s.use, s.level, days);
				Saves.xie(rl, "role");
				new toast(Fun.self, "使用成功", R.drawable.toast).start();
			}
		}
	}

	
}
