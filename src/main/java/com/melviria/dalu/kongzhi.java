/*
 * Builds a dialog of six input rows for editing the saved game state: one adds an item, and five
 * change fields of the saved role. Each button handler follows the same path. It loads the current
 * value with Saves.getSave, applies the parsed input, and stores the result with Saves.xie.
 * Because every click reloads from the save, repeated clicks build on the stored value rather than
 * on a copy held by the dialog. The rows are built first, and the layout is attached as the dialog
 * content last.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class kongzhi
{
	Dialog dialog;
	kongzhi() {
		// show() opens the builder's default dialog at once. Its content is replaced when
		// setContentView runs after all six rows have been built.
		dialog = new AlertDialog.Builder(Fun.self).show();
		// let the edit texts in the dialog bring up the soft keyboard
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		LinearLayout ll = new LinearLayout(Fun.self);
		ll.setOrientation(LinearLayout.VERTICAL);
		{
			LinearLayout layl = new LinearLayout(Fun.self);
			ll.addView(layl);
			// The item row has four fields: item code, two fields preset to -1, and a quantity
			// preset to 1.
			final EditText edt = new EditText(Fun.self);
			layl.addView(edt);
			edt.setHint("输入物品代码");
			final EditText edt1 = new EditText(Fun.self);
			layl.addView(edt1);
			edt1.setText("-1");
			final EditText edt2 = new EditText(Fun.self);
			layl.addView(edt2);
			edt2.setText("-1");
			final EditText edts = new EditText(Fun.self);
			layl.addView(edts);
			edts.setText("1");
			Button btn1 = new Button(Fun.self);
			layl.addView(btn1);
			btn1.setText("获得物品");
			btn1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						// Only the `items` save is written back after the change. `Bag` is read
						// through getObj and handed to Fun.addItem, but this handler never stores
						// it.
						Item[] Bag = (Item[]) Saves.getObj(Fun.self, "item", Item[].class);
						SaveItem[] items = (SaveItem[]) Saves.getSave(null,"item",SaveItem[].class);
						// An empty or non-numeric field ends the click here, before the save is written.
						try {
							// The argument order differs from the on-screen order. The fields are
							// passed as code, edt1, edts, then edt2, followed by a fixed -1.
							Fun.addItem(Bag,items, Integer.parseInt(edt.getText().toString()), Integer.parseInt(edt1.getText().toString()), Integer.parseInt(edts.getText().toString()), Integer.parseInt(edt2.getText().toString()), -1);
						} catch (NumberFormatException e) {
							return;
						}
						Saves.xie(items, "item");
					}
			});
		}
		{
			LinearLayout layl = new LinearLayout(Fun.self);
			ll.addView(layl);
			final EditText edt = new EditText(Fun.self);
			layl.addView(edt);
			edt.setHint("请输入数量");
			Button btn1 = new Button(Fun.self);
			layl.addView(btn1);
			btn1.setText("获得武学");
			btn1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						// The role is reloaded on each click, so additions accumulate in the save.
						// For example, SkillPoint 10 with input 5 is stored as 15, and a second
						// click with 5 stores 20.
						roledata role=(roledata)Saves.getSave(null,"role",roledata.class);
						try {
							role.SkillPoint+=Integer.parseInt(edt.getText().toString());
						} catch (NumberFormatException e) {
							return;
						}
						Saves.xie(role,"role");
					}
			});
		}
		{
			LinearLayout layl = new LinearLayout(Fun.self);
			ll.addView(layl);
			final EditText edt = new EditText(Fun.self);
			layl.addView(edt);
			edt.setHint("请输入数量");
			Button btn1 = new Button(Fun.self);
			layl.addView(btn1);
			btn1.setText("获得经验");
			btn1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						roledata role=(roledata)Saves.getSave(null,"role",roledata.class);
						try {
							role.addExp(Integer.parseInt(edt.getText().toString()));
						} catch (NumberFormatException e) {
							return;
						}
						Saves.xie(role,"role");
					}
			});
		}
		{
			LinearLayout layl = new LinearLayout(Fun.self);
			ll.addView(layl);
			final EditText edt = new EditText(Fun.self);
			layl.addView(edt);
			edt.setHint("请输入模型代码");
			Button btn1 = new Button(Fun.self);
			layl.addView(btn1);
			btn1.setText("更换模型");
			btn1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						roledata role=(roledata)Saves.getSave(null,"role",roledata.class);
						try {
							// The model code replaces role.animation outright. main.chuan later
							// uses it as an index into Fun.ani, so it must be a valid index there.
							role.animation=Integer.parseInt(edt.getText().toString());
						} catch (NumberFormatException e) {
							return;
						}
						Saves.xie(role,"role");
					}
			});
		}
		{
			LinearLayout layl = new LinearLayout(Fun.self);
			ll.addView(layl);
			final EditText edt = new EditText(Fun.self);
			layl.addView(edt);
			edt.setHint("请输入掉落倍数(默认0)");
			Button btn1 = new Button(Fun.self);
			layl.addView(btn1);
			btn1.setText("更改掉率");
			btn1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						roledata role=(roledata)Saves.getSave(null,"role",roledata.class);
						try {
							// Unlike the skill-point row, this value is assigned, not added.
							// Entering 3 twice leaves diao at 3.
							role.diao=Integer.parseInt(edt.getText().toString());
						} catch (NumberFormatException e) {
							return;
						}
						Saves.xie(role,"role");
					}
			});
		}
		{
			LinearLayout layl = new LinearLayout(Fun.self);
			ll.addView(layl);
			final EditText edt = new EditText(Fun.self);
			layl.addView(edt);
			edt.setHint("请输入经验倍数(默认0)");
			Button btn1 = new Button(Fun.self);
			layl.addView(btn1);
			btn1.setText("经验倍率");
			btn1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						roledata role=(roledata)Saves.getSave(null,"role",roledata.class);
						try {
							role.jing=Integer.parseInt(edt.getText().toString());
						} catch (NumberFormatException e) {
							return;
						}
						Saves.xie(role,"role");
					}
			});
	}
	dialog.setContentView(ll);
}}
