package com.melviria.dalu;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;
import java.util.Random;

public class battlefied{
	
	MainActivity self;
	boolean iswin=false;
	int jy;
	int gl;
	
	boolean sb = false;
	
	class getAttack{

		int number;
		Hit[] hit;
		Routine.Froms skill;

		getAttack(int n){
			hit=new Hit[n];
			for(int i=0;i<n;i++){
				hit[i]=new Hit();
			}
		}

		class Hit{

			sprite target;
			int index;
			Result result=new Result();

		}

	}

	class Result{

		int Hp;
		int Mp;
		int xHp;
		int xMp;
		int addHp;
		int addMp;
		boolean miss;
		boolean crit;

	}

	private class expResult{

		int type;
		int index;

		class Add{
			int id;
			int number;
		}

		ArrayList<Add> add;

		/**
		 * Returns the entry for id n, appending a new one if absent, so addExp accumulates per id.
		 */
		private Add getIndex(int n){
			if(add==null){
				add=new ArrayList<Add>();
			}

			Add na=null;
			for(int i=0;i<add.size()&&add.get(i)!=null;i++){
				if(add.get(i).id==n){
					na=add.get(i);
					break;
				}
			}
			if(na==null){
				na=new Add();
				na.id=n;
				add.add(na);
			}
			return na;
		}

		public void addExp(int x,int n){
			Add add=getIndex(n);
			add.number+=x;
		}

	}

	private class Drop{
		int money;
		int exp;
		ArrayList<SaveItem> item;

		private void addcItem(Item[] items,int t,int l,int[] dnb,double rate){
			Random r=new Random();
			for(int i=0;i<items.length;i++){
				if(items[i].type==t&&items[i].level==l&&Fun.probability((items[i].pro+1.0)*rate)){
					// Quantity is uniform over dnb[0]..dnb[1] inclusive, e.g. {2,5} gives
					// nextInt(4)+2, so 2 to 5.
					item.add(items[i].getItem(r.nextInt(dnb[1]-dnb[0]+1)+dnb[0],-1,-1,-1));
				}
			}
		}

		Drop(Battle.Drop s,Item[] items){
			money=s.money;
			// jy is a percent bonus with truncating division, e.g. exp 50, jy 20 gives 60.
			exp=s.exp*(jy+100)/100;
			if(s.item!=null){
				this.item=new ArrayList<SaveItem>();
				for(int i=0;i<s.item.length;i++){
					// gl raises each drop chance by gl percent.
					if(Fun.probability(s.item[i].probability*(gl+100)/100d)){
						if(s.item[i].id==-1){
							this.item.add(new SaveItem().getInskillBook(s.item[i].level,s.item[i].quality));
						}else if(s.item[i].id==-2){
							addcItem(items,25,s.item[i].level,s.item[i].dnb,s.item[i].pro*(gl+100)/100d);
						}else if(s.item[i].id==-3){
							addcItem(items,26,s.item[i].level,s.item[i].dnb,s.item[i].pro*(gl+100)/100d);
						}else if(s.item[i].id==-4){
							Random rand = new Random();
							int b=rand.nextInt(Gem.uid.length);
							int a=Gem.uid[b];
							this.item.add(items[a].getItem(s.item[i].number,s.item[i].level,s.item[i].quality,-1));
						}else if(s.item[i].id>=10000){
							this.item.add(new SaveItem().getPetItem(s.item[i].id-10000,s.item[i].quality,s.item[i].number,self));
						}else{
							this.item.add(items[s.item[i].id].getItem(s.item[i].number,s.item[i].level,s.item[i].quality,-1));
						}
					}
				}
			}
		}

	}

	private class VThread extends Thread{

		int i;
		ArrayList<RView> rview=new ArrayList<RView>();

		VThread(){
		}

		public void addRview(View v,int t){
			rview.add(new RView(v,t));
		}

		@Override
		public void run() {
			// Each pass takes 100 ms off every view's remaining time; the loop ends once iswin or
			// sb is set.
			while(!iswin&&!sb){
				try {
					for(i=0;i<rview.size()&&rview.get(i)!=null;i++){
						RView rv=rview.get(i);
						if((rv.time-=100)<=0){

							final View v=rv.view;

							// Views may only be detached on the UI thread, so removal is posted
							// there.
							self.runOnUiThread(new Runnable(){

									@Override
									public void run() {
										AbsoluteLayout l=(AbsoluteLayout) v.getParent();
										if(l!=null){
											l.removeView(v);
										}
									}
								});

							// Decrement so the element that shifts into slot i is checked on the
							// next step instead of skipped.
							rview.remove(i--);
						}
					}
					Thread.sleep(100);
				} catch (Exception e) {}
			}
		}

		class RView{
			View view;
			int time;

			RView(View v,int t){
				this.view=v;
				this.time=t;
			}

		}

	}
}
