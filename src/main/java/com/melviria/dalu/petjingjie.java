/*
 * Builds and runs the pet breakthrough dialog for the pet at position index in the saved pet
 * array. A tap on the host view, ignored if it comes within 800 ms of the previous one, loads the
 * saved role, item and pet data. It then shows a dialog with the pet's current Fun.tp[type][jleve]
 * entry and, if there is one, the next entry, plus the requirement rows. Each row is coloured
 * green when met and red when not. The confirm button gets a tupo listener that holds the costs
 * read when the dialog was built. The dialog field is shared so that listener can dismiss it after
 * a successful breakthrough.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

//境界突破

public class  petjingjie implements View.OnClickListener{
	/**
	 * Passed unchanged to Pet.loadright after a breakthrough so that view is redrawn with the new
	 * pet data.
	 */
	LinearLayout l2;
	/**
	 * Position of the pet inside the saved "pet" array; every lookup in both listeners indexes
	 * with it.
	 */
	int index;
	/**
	 * Set on each accepted click and read by tupo.onClick, which dismisses whichever dialog was
	 * built last.
	 */
	Dialog dialog;
	petjingjie(LinearLayout l2, int index){
		this.index=index;
		this.l2=l2;
	}
	/**
	 * Lists the bonus fields of one entry, one per line. The fight line is always written; every
	 * other field appears only when it is greater than zero, so zero or negative values are left
	 * out. Resistance, status-hit, status-resist, crit-damage and crit-reduction values get a "%"
	 * suffix. Example: addfight 10, addHp 0, addwukang 5 gives "战斗力+10\n物理抗性+5%\n".
	 */
	private String getText(Fun.tupo tudata){
	  	 StringBuilder text=new StringBuilder();
	  	 text.append("战斗力+").append( tudata.addfight).append("\n");
	  	 if(tudata.addHp>0)
	  	  text.append("生命上限+").append(tudata.addHp).append("\n");
	  	 if(tudata.addMp>0)
	  	  text.append("法力上限+").append(tudata.addMp).append("\n");
	  		
	  	 if(tudata.addwukang>0)
	  	  text.append("物理抗性+").append(tudata.addwukang).append("%\n");
	  	 if(tudata.addfakang>0)
	  	  text.append("法术抗性+").append(tudata.addfakang).append("%\n");
	  	 if(tudata.addqixiao>0)
	  	  text.append("异常命中+").append(tudata.addqixiao).append("%\n");
	  	 if(tudata.addshixiao>0)
	  	  text.append("异常抵抗+").append(tudata.addshixiao).append("%\n");
	  		
	  	 if(tudata.addwugong>0)
	  	  text.append("物攻+").append(tudata.addwugong).append("\n");
	  	 if(tudata.addfagong>0)
	  	  text.append("法攻+").append(tudata.addfagong).append("\n");
	  	 if(tudata.addwufang>0)
	  	  text.append("物防+").append(tudata.addwufang).append("\n");
	  	 if(tudata.addfafang>0)
	  	  text.append("法防+").append(tudata.addfafang).append("\n");
	  		
	  	 if(tudata.addmingzhong>0)
	  	  text.append("命中+").append(tudata.addmingzhong).append("\n");
	  	 if(tudata.addshanbi>0)
	  	  text.append("闪避+").append(tudata.addshanbi).append("\n");
	  	 if(tudata.addbaoji>0)
	  	  text.append("暴击+").append(tudata.addbaoji).append("\n");
	  	 if(tudata.addbaokang>0)
	  	  text.append("暴抗+").append(tudata.addbaokang).append("\n");
	  	 if(tudata.addchuantou>0)
	  	  text.append("穿透+").append(tudata.addchuantou).append("\n");
	  	 if(tudata.addrenxing>0)
	  	  text.append("韧性+").append(tudata.addrenxing).append("\n");
	  	 if(tudata.addbaoshang>0)
	  	  text.append("暴击伤害+").append(tudata.addbaoshang).append("%\n");
	  	  if(tudata.addbaojian>0)
	  	  text.append("暴伤减免+").append(tudata.addbaojian).append("%\n");
	  	  if(tudata.addspeed>0)
	  	  text.append("速度+").append(tudata.addspeed).append("\n");
	  	return text.toString();
	  }
	/**
	 * Renders "have/need" as HTML through Saves.GetColor and Html.fromHtml. The have part is green
	 * when v1 >= v2 and red otherwise, and the "/need" part is white. Example: exp 120 against
	 * cost 100 shows a green 120 followed by a white /100.
	 */
	private Spanned getText(long v1,long v2){
		String color1=v1>=v2?"#00FF00":"#FF0000";
		String text="";
		text=Saves.GetColor(v1+"", color1);
		text+=Saves.GetColor("/" + v2, "#FFFFFF");
		return Html.fromHtml(text);
	}
	/**
	 * Same colouring as the long version, but it returns the markup string unparsed so a caller
	 * can embed it in a larger HTML string.
	 */
	private String getHText(int v1,int v2){
		String color1=v1>=v2?"#00FF00":"#FF0000";
		String text="";
		text=Saves.GetColor(v1+"", color1);
		text+=Saves.GetColor("/" + v2, "#FFFFFF");
		return text;
	}
	/**
	 * Colours only v1 against v2, without the "/v2" part, because the caller already prints the
	 * required count earlier in the same line.
	 */
	private String getHasText(int v1,int v2){
		String color1=v1>=v2?"#00FF00":"#FF0000";
		String text="";
		text=Saves.GetColor(v1+"", color1);
			
		return text;
	}
	@Override
	public void onClick(View v) {
		// Saves.time is shared through the Saves class, and it is updated before anything is
		// built. Any click within 800 ms of the last accepted one therefore does nothing, which
		// stops a double tap from opening two dialogs.
		if(Saves.time+800<System.currentTimeMillis()){
			 Saves.time=System.currentTimeMillis(); 
		   roledata role=(roledata) Saves.getSave(Fun.self, "role", roledata.class);
		   Item[] item=(Item[]) Saves.getObj(Fun.self, "item", Item[].class);
		   // sitem holds the owned quantities counted by Fun.getItemNum. item is indexed directly
		   // by item id to get the image, key and quality.
		   SaveItem[] sitem=(SaveItem[]) Saves.getSave(null, "item",SaveItem[].class);
		   petdata[] pet=(petdata[]) Saves.getSave(null, "pet",  petdata[].class);
	        // The dialog is shown first and its content is replaced by setContentView below. The
	        // window size is also adjusted only after show().
	        dialog = new  android.app.AlertDialog.Builder( Fun.self).show();
	        LinearLayout l=new LinearLayout(Fun.self);
	        l.setOrientation(LinearLayout.VERTICAL);
	        l.setBackgroundResource(R.drawable.tupobeijing);
	        StrokeTextView t1=new StrokeTextView(Fun.self, 28f, 16);
	        l.addView(t1);
	        Saves.setLw(Fun.self, t1, 0.5f, 0.09f, 0.03f, 0.02f);
	        t1.setTypeface(Fun.self.face);
	        t1.setTextSize(28f);
	        t1.setTextColor(Color.WHITE);
	        t1.setoutTextColor(0xff440d0d);
	        t1.setText("境界突破");
	        //第2行
	        dialog.setContentView(l);
	        FrameLayout ft2=new FrameLayout(Fun.self);
	        l.addView(ft2);
	        Saves.setLw(Fun.self, ft2, 0.28f, 0.08f, 0.07f, 0.1f);
	        ft2.setBackgroundResource(R.drawable.jingjiewenben);
	        TextView t2=new TextView(Fun.self);
	        ft2.addView(t2);
	        Saves.setFraw(Fun.self,t2,0.188f,0.05f,0.08f,0.02f);
	        // At jleve 0 the entry's key is drawn as coloured text; from jleve 1 upward the
	        // entry's image is used instead.
	        if(pet[index].jleve>0){
	        	t2.setBackgroundResource(Fun.self.img(Fun.tp[pet[index].type][pet[index].jleve].image));
	        }else{
				t2.setTypeface(Fun.self.face);
				t2.setTextColor(Fun.tp[pet[index].type][pet[index].jleve].color);
				t2.setGravity(Gravity.CENTER);
				t2.setText(Fun.tp[pet[index].type][pet[index].jleve].key);
			}
	        //第3行
	         LinearLayout l3=new LinearLayout(Fun.self);
	        l.addView(l3);
	        Saves.setLw(Fun.self, l3, 0.9f, 0.4f, 0f, 0.03f);
	        FrameLayout f1=new FrameLayout(Fun.self);
	        l3.addView(f1); 
	      //动画
	        Fun.Animation animation=Fun.ani[pet[index].animation];
	        // Four animation steps, with keys and durations paired by position: hxdz, djdz, hxdz
	        // again, then zddj. They are handed to zhubofang to play inside f1.
	        String[] key=new String[]{animation.hxdz.key,animation.djdz.key,animation.hxdz.key,animation.zddj.key};
	   	    int[] time=new int[]{animation.hxdz.mtime,animation.djdz.mtime,animation.hxdz.mtime,animation.zddj.mtime};
	   	    zhubofang zhubofang=new zhubofang(Fun.self,f1,key,time);
	   	    zhubofang.start();
	        Saves.setLw(Fun.self, f1, 0.18f, 0.18f, 0.115f, 0.15f);
	       
	        LinearLayout l4=new LinearLayout(Fun.self);
	        l4.setOrientation(LinearLayout.VERTICAL);
	        l3.addView(l4);
	      
	        TextView t3=new TextView(Fun.self);
	        l4.addView(t3);
	        Saves.setLw(Fun.self, t3, 0.36f, 0.05f, 0.15f, 0.064f);
	       
	        t3.setTypeface(Fun.self.face);
	        t3.setGravity(Gravity.CENTER);
	        t3.setTextSize(10.8f);
	        // These three rows show exp against costexp, SkillPoint against costwuxue, and fight
	        // against getfight. They are the same comparisons tupo.onClick makes, so a red row
	        // predicts the toast the button will show.
	        t3.setText(getText(pet[index].exp,Fun.tp[pet[index].type][pet[index].jleve].costexp)); 
	        TextView t30=new TextView(Fun.self);
	        l4.addView(t30);
	        Saves.setLw(Fun.self, t30, 0.36f, 0.05f, 0.15f, 0.016f);
	        t30.setTypeface(Fun.self.face);
	        t30.setGravity(Gravity.CENTER);
	        t30.setTextSize(10.8f);
	        t30.setText(getText(role.SkillPoint,Fun.tp[pet[index].type][pet[index].jleve].costwuxue)); 
	        TextView t31=new TextView(Fun.self);
	        l4.addView(t31);
	        Saves.setLw(Fun.self, t31, 0.36f, 0.05f, 0.15f, 0.016f);
	        t31.setTypeface(Fun.self.face);
	        t31.setGravity(Gravity.CENTER);
	        t31.setTextSize(10.8f);
	        t31.setText(getText(pet[index].fight,Fun.tp[pet[index].type][pet[index].jleve].getfight)); 
	          
	        LinearLayout l5=new LinearLayout(Fun.self);
	        l4.addView(l5);
	        Saves.setLw(Fun.self, l5, 0.38f, 0.1f, 0.13f, 0.012f);
	        FrameLayout f2=new FrameLayout(Fun.self);
	        l5.addView(f2);
	        Saves.setLw(Fun.self, f2, 0.08f, 0.08f, 0.01f, 0.01f);
	        // The cost item's id is used directly as an index into the item array.
	        f2.setBackgroundResource(Fun.self.img(item[Fun.tp[pet[index].type][pet[index].jleve].costitem.id].image)); 
	        
	        LinearLayout l6=new LinearLayout(Fun.self);
	        l6.setOrientation(LinearLayout.VERTICAL);
	        l5.addView(l6);
	        TextView t5=new TextView(Fun.self);
	        l6.addView(t5);
	        t5.setTypeface(Fun.self.face);
	        t5.setTextSize(12.8f);
	        t5.setGravity(Gravity.CENTER);
	        // The item name is coloured by its quality through the Saves.HtmlColor lookup.
	        t5.setText(Html. fromHtml(Saves.GetColor(item[Fun.tp[pet[index].type][pet[index].jleve].costitem.id].key, Saves.HtmlColor[item[Fun.tp[pet[index].type][pet[index].jleve].costitem.id].quality])));
	      //消耗
	        TextView t6=new TextView(Fun.self);
	        l6.addView(t6);
	        t6.setTypeface(Fun.self.face);
	        t6.setTextColor(Color.WHITE);
	        t6.setTextSize(10.8f);
	        t6.setGravity(Gravity.CENTER);
	        // Shows the required count, then the owned count from sitem. The owned count is green
	        // only when it is at least the required count.
	        t6.setText(Html.fromHtml("消耗:&nbsp;"+ Fun.tp[pet[index].type][pet[index].jleve].costitem.number+ "(拥有" +getHasText(Fun.getItemNum(sitem,Fun.tp[pet[index].type][pet[index].jleve].costitem.id),Fun.tp[pet[index].type][pet[index].jleve].costitem.number)+")"));
	        LinearLayout l7=new LinearLayout(Fun.self);
	        l.addView(l7);
      
	        
	        LinearLayout l71=new LinearLayout(Fun.self);
	        l71.setOrientation(LinearLayout.VERTICAL);
	        l7.addView(l71);
	        Saves.setLw(Fun.self, l71, 0.39f, 0.4f, 0.07f, 0.015f);
	        StrokeTextView t71=new StrokeTextView(Fun.self, 15f, 10);
	        l71.addView(t71);
	        t71.setTextSize(15f);
	        Saves.setLw(Fun.self, t71, 0.188f, 0.05f, 0, 0);
	        //设置境界文本
	        if(Fun.tp[pet[index].type][pet[index].jleve].image==null){
	        	t71.setTypeface(Fun.self.face);
		        t71.setTextColor(Fun.tp[pet[index].type][pet[index].jleve].color);
		        t71.setoutTextColor(Color.BLACK);
				t71.setText(Fun.tp[pet[index].type][pet[index].jleve].key);
			}else{
				t71.setBackgroundResource(Fun.self.img(Fun.tp[pet[index].type][pet[index].jleve].image));
			}
	        //设置境界文本2
	        ScrollView sw=new ScrollView(Fun.self);
	        sw.setVerticalScrollBarEnabled(false);
	        l71.addView(sw);
	        Saves.setLw(Fun.self, sw, 0.39f, 0.3f, 0f, 0.03f);
	        StrokeTextView t72=new StrokeTextView(Fun.self, 12f, 8);
	        sw.addView(t72);
	        t72.setTextSize(12f);
	        t72.setTypeface(Fun.self.face);
	        t72.setTextColor(Color.WHITE );
			t72.setoutTextColor(Color.BLACK);
			t72.setText(getText(Fun.tp[pet[index].type][pet[index].jleve]));
	        //境界2
	        LinearLayout l72=new LinearLayout(Fun.self);
	        l72.setOrientation(LinearLayout.VERTICAL);
	        l7.addView(l72);
	        Saves.setLw(Fun.self, l72, 0.39f, 0.4f, 0.08f, 0.015f);
	        StrokeTextView t73=new StrokeTextView(Fun.self, 15f, 10);
	        l72.addView(t73);
	        t73.setTextSize(15f);
	        Saves.setLw(Fun.self, t73, 0.188f, 0.05f, 0, 0);
	        t73.setTypeface(Fun.self.face);
      
	      //设置境界文本
	        
		  if(pet[index].jleve+1<Fun.tp[pet[index].type].length){
			  t73.setBackgroundResource(Fun.self.img(Fun.tp[pet[index].type][pet[index].jleve+1].image));
			  ScrollView sw2=new ScrollView(Fun.self);
		      sw2.setVerticalScrollBarEnabled(false);
		      l72.addView(sw2);
		      Saves.setLw(Fun.self, sw2, 0.39f, 0.3f, 0f, 0.03f);
		      StrokeTextView t74=new StrokeTextView(Fun.self, 12f, 8);
		      sw2.addView(t74);
		      t74.setTextSize( 12f);
		      t74.setTypeface( Fun.self.face);
		      t74.setTextColor(Color.WHITE);
		      t74.setoutTextColor(Color.BLACK);
		      t74.setText(getText(Fun.tp[pet[index].type][pet[index].jleve+1]));
		  }
		  else{
			  t73.setTextColor(Color.WHITE);
		        t73.setoutTextColor(Color.BLACK);
		        t73.setGravity(Gravity.CENTER);
		        t73.setText("已臻至最高境界");
		  }
	        
	      
	        Button b1=new Button(Fun.self);
	        l.addView(b1);
	        b1.setBackgroundResource(R.drawable.tupoanniu);
	        Saves.setLw(Fun.self, b1,  0.82f, 0.1f, 0.04f, 0.03f);
	        b1.setTypeface( Fun.self.face);    
	        b1.setTextColor(Color.WHITE );
	        b1.setPadding(0, 0, 0, 0);  
	        b1.setText("突破");
	        b1.setOnTouchListener(new Battle.buttontouch( Fun.self)); 
	        // The costs are copied from the current entry now. tupo compares them against data it
	        // reloads at click time, not against the arrays loaded above.
	        b1.setOnClickListener(new tupo(Fun.tp[pet[index].type][pet[index].jleve].costwuxue,Fun.tp[pet[index].type][pet[index].jleve].costexp,Fun.tp[pet[index].type][pet[index].jleve].costitem.id,Fun.tp[pet[index].type][pet[index].jleve].costitem.number,Fun.tp[pet[index].type][pet[index].jleve].getfight));
	        WindowManager.LayoutParams attributes = dialog.getWindow()
					.getAttributes();
			// Both dimensions scale with screen width. Example: width 1080 gives 950 by 1425 after
			// the int casts (950.4 and 1425.6 truncated).
			attributes.width = (int) (0.88f * Fun.self.getwidth()); // 宽度
			attributes.height = (int) (1.32f * Fun.self.getwidth()); // 高度
			dialog.getWindow().setAttributes(attributes); 
		}
	}
	/**
	 * Handles the confirm button. It reloads the saves, refuses when no next entry exists, then
	 * checks the costs it captured before applying the breakthrough.
	 */
	private class tupo implements View.OnClickListener{
        int wuxue,exp;
        int id,num;
        int fight;
        tupo(int wuxue,int exp,int id,int num,int fight){
       	 this.wuxue=wuxue;
       	 this.exp=exp;
       	 this.id=id;
       	 this.num=num;
       	 this.fight=fight;
        }
		@Override
		public void onClick(View arg0) {
		   // The saves are reloaded here so that changes made while the dialog was open are taken
		   // into account.
		   petdata[] pets=(petdata[]) Saves.getSave(null, "pet",  petdata[].class);
		   SaveItem[] items=(SaveItem[]) Saves.getSave(null, "item",SaveItem[].class);
		   roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
		   // The max-level check comes first so that no cost is checked or spent at the top entry.
		   if(pets[index].jleve+1>=Fun.tp[pets[index].type].length){
			   new toast(Fun.self, "已臻至最高境界",R.drawable.toast).start();
			   return;
		   }
			// The checks run in order: skill points, exp, owned items, fight. The first one that
			// fails shows its own toast, and nothing is deducted unless all four pass.
			if( role.SkillPoint >=wuxue){
				if(pets[index].exp >=exp){
				  if(Fun.getItemNum(items,id)>=num){
					if(pets[index].fight>=fight){
						dialog.dismiss();
						role.SkillPoint-=wuxue;
						// Only the cost is removed and any extra exp is kept. Example: 150 exp
						// with cost 100 leaves 50.
						pets[index].exp=pets[index].exp-exp;
						Fun.CostItem(items, id, num, null);
						pets[index].jleve++;
						// Called after jleve++ so the pet's attributes are recomputed for the new
						// level.
						pets[index].getAttribute();
						Pet.loadright(Fun.self, pets, index, l2);
						// Role and pets are written back after the view refresh.
						Saves.xie(role, "role");
						Saves.xie(pets, "pet");
					}else{
						 new toast(Fun.self, "战力未达标",R.drawable.toast).start();
					}
				  }else{
					  new toast(Fun.self, "物品不足",R.drawable.toast).start();
				  }
				}else{
					new toast(Fun.self, "经验不足",R.drawable.toast).start();
				}
			}else{
				 new toast(Fun.self, "武学不足",R.drawable.toast).start(); 
			}
				
		}
       	
       }
}
