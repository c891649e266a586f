package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Pet {

	// Skill detail dialog: skill header, list of moves and the description of the selected move
	 static class jineng implements View.OnClickListener
	 {  String[] tb;
	     LinearLayout l5,l6,l7;
	     TextView tx1,tx2,tx3;
	     MainActivity self;
	     int index,index1;
	     
	     
		 /**
		  * Rebuilds the move icon column from scratch. Moves are listed in array order up to the
		  * first null entry, so any move stored after a null slot is never shown.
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
		            // The loop variable is copied into a final local so each click handler keeps
		            // the index of its own move.
		            final int id=i;
		            f1.setOnClickListener(new View.OnClickListener(){
		                	@Override
		                    public void onClick(View v) {
		                	   // When a move is tapped, the panel is refilled with r passed as
		                	   // null. The routine is then re-read from the save rather than taken
		                	   // from the one captured when the dialog opened.
		                	   jinengxia(l6);
		                	   zhaoshi(l6,id,null);
		                    }
		                });
		    }
	 }
		
		 /**
		  * Fills panel f with move i of routine r. A null r means the routine is loaded from the
		  * "pet" save at index/index1. tb must already be filled by onClick, because the realm
		  * line indexes it by r.level.
		  */
		 private void zhaoshi(LinearLayout f,int i,Routine r){
		    	 // Changes made to the save while the dialog is open therefore show up on the next
		    	 // tap.
		    	 if(r==null) r=((petdata[])Saves.getSave(null, "pet", petdata[].class))[index].skill[index1];
		    	 final Routine.Froms ff=r.froms[i];
		    	    tx2.setText("境界: "+tb[r.level]);
		    	    if(r.level<9) tx3.setText("熟练: "+r.exp+"/"+Fun.GetRouExp(r.level,r.quality,r.rlevel));
		    	    else tx3.setText("熟练: 已修炼至最高境界");
		    	    // Indexed by ff.hitx, so hitx must stay in 0..10. Values 0-3 target enemies
		    	    // and 5-10 target allies or self. Slot 4 is null and means a random number of
		    	    // enemies, given by hity.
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
		           // A null label is the random-target case, so the count comes from hity instead
		           // of the table.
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
			       // Each buff button carries the routine, move and buff indices, so its handler
			       // can find the exact buff it shows.
			       for(int j=0;j<ff.buff.length;j++) {
		                btn3 = new ImageButton(self);
		                buffz.addView(btn3);
		                btn3.setOnTouchListener(new Battle.buttontouch(self));
		                btn3.setOnClickListener(new buffonclick(r,i,j));
		                Saves.setLw(self,btn3,0.108f,0.032f,0,0.006f);
		                btn3.setBackgroundResource(self.img("buff"+ff.buff[j].id+".png"));
		           }
		           }
		           // A move with no trait text, null or empty, gets no trait line.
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
		           // hitx below 5 is an enemy-targeting move and is shown as damage. Anything else
		           // is shown as recovery.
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
		        	   // The five slots are flat HP, percent of max HP, flat mana, percent of max
		        	   // mana, and percent of lost HP. Only positive values are listed. If all are
		        	   // zero, the text is left empty.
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
		           // Level 9 is the last realm, since tb has ten names at indices 0-9. Only lower
		           // levels get a next-level preview.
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
		           // The preview repeats the current-level block with the level raised by one.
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
		    
		 
	/**
	 * Opens the skill dialog for skill index1 of pet index, so both fields must be set before the
	 * click.
	 */
	@Override
	public void onClick(View v) {
		// Realm names, indexed by the routine's level, 0 to 9.
		tb=new String[]{"初学乍练","驾轻就熟","略有小成","登堂入室","融会贯通","炉火纯青","登峰造极","出神入化","天人合一","返璞归真"};
		petdata[] u=(petdata[])Saves.getSave(null, "pet", petdata[].class);
		 Routine r=u[index].skill[index1];
		
		// The dialog is shown first. Its window size is set afterwards, at 84% of the screen width
		// and 66% of its height, and its content is replaced with the custom layout.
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
      // Saves.Color is indexed by quality, so quality must be a valid index into it.
      tx1.setTextColor(Saves.Color[r.quality]);
      tx1.setTextSize(16);
      // Tier is rlevel/10+1. For example, rlevel 0-9 gives tier 1 and rlevel 25 gives tier 3.
      tx1.setText(r.key+"["+(r.rlevel/10+1)+"阶]");
      
      tx2 = new TextView(self);
      Llay1.addView(tx2);
      tx2.setTypeface(self.face);
      tx2.setTextColor(0xffffffff);
      tx2.setTextSize(12);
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
	   // l5 and l6 must exist before this point, because the icon handlers and the first detail
	   // fill both draw into them.
	   loadzhaodhi(r);
	   // The first move is shown by default, using the routine already loaded here instead of
	   // reading the save again.
	   zhaoshi(l6,0,r);
	   
	   l7=new LinearLayout(self);
	   zong0.addView(l7);
	   Saves.setLinearLayoutSize(self, l7, 0.84f, 0.04f, 0, 0.025f);

	   
	  jinengxia(l6);
	 }
}
		
}
