/*
 * Holds shop stock rules: each sitem describes one kind of entry and turns into random SaveItem
 * objects whose count, id and price scale with level. addItem drives the flow. It rolls a number
 * of attempts and passes each one through a probability check. For each success, getItem picks an
 * item index (fixed, random by type and level, or a random gem), rolls a stack count and sets the
 * price.
 */
package com.melviria.dalu;

import java.util.ArrayList;
import java.util.Random;

public class shopData{
		int level;
		sitem item;
	static class sitem{
		int id;
		int quality;
		int price;
		int level;
		int[] number;
		int type;
		double updata;
		int[] rnumber;
		double upprice;
		double probability;
		boolean bool;
		int rlevel;
		/**
		 * With bool set, the entry shows from rlevel upward; otherwise it shows only for rlevel
		 * through rlevel+9, so rlevel 20 covers levels 20 to 29.
		 */
		public boolean isuse(int level){
			if(this.bool){
				return level>=this.rlevel?true:false;
			}
			return (level>=this.rlevel&&level<rlevel+10)?true:false;
		}
		/**
		 * Picks uniformly between the scaled bounds, inclusive; for number {2,4} with updata 0.5
		 * at level 2, the bounds are 4 and 8.
		 */
		private int getNumber(int level){
			if(this.number!=null){
				return new Random().nextInt(this.getMaxNumber(level)-this.getMinNumber(level)+1)+this.getMinNumber(level);
			}
			return 1;
		}
		private int getrNumber(){
			if(this.rnumber!=null){
				return new Random().nextInt(rnumber[1]-rnumber[0]+1)+rnumber[0];
			}
			return 1;
		}
		/**
		 * Gathers every index whose type and level match, then draws one; the list must not be
		 * empty, since Random.nextInt(0) throws.
		 */
		private int getid(Item[] items,int level,int qlevel){
			int type=this.getType(qlevel);
			ArrayList<Integer> arrs=new ArrayList<Integer>();
			for(int i=0;i<items.length;i++){
				if(items[i].type==type&&items[i].level==level){
					arrs.add(i);
				}
			}
			return arrs.get(new Random().nextInt(arrs.size()));
		}
		private int getType(int qlevel){
			// Fourteen candidates with qlevel in slot 0, so type 0 picks one of them at random,
			// type 1 yields 21 or 22, and any other value is used as is.
			int[] types=new int[]{qlevel,10,11,12,13,14,15,16,17,18,19,20,30,31};
			if(this.type==0){
				return types[new Random().nextInt(14)];
			}
			if(this.type==1){
				return new Random().nextInt(2)+21;
			}
			return this.type;
		}
		/**
		 * Types under 23 grow by 1.5 per level, so price 100 at level 2 gives 225; types 30 and 31
		 * cost twenty times that; other types scale linearly with number through upprice.
		 */
		private int getPrice(int number,int level,int type){
			if(type<23){
			    return (int)(this.price*Math.pow(1.5,level));
			}
			if(type==30||type==31){
                return ((int) (this.price * Math.pow(1.5,level)))*20;
			}
			return (int)(this.price*(this.upprice*number+1));
		}
		private int getMinNumber(int level){
			return (int) (this.number[0]*(this.updata*level+1));
		}
		private int getMaxNumber(int level){
			return (int) (this.number[1]*(this.updata*level+1));
		}
		/**
		 * id -1 means random by type and level, id -2 means a random gem from Gem.uid, and any
		 * other id is a fixed index; a level of 0 or below is passed on as -1.
		 */
		private SaveItem getItem(Item[] items,int level,int slevel){
			if(this.id==-1){
				int ilevel=this.level<=0?-1:this.level;
				SaveItem s=items[this.getid(items,ilevel,level)].getItem(this.getNumber(slevel),ilevel,this.quality,-1);
				s.price=this.getPrice(slevel,s.quality,s.type);
				return s;
			}
			if(this.id==-2){
				int id=new Random().nextInt(Gem.uid.length);
				SaveItem s= items[Gem.uid[id]].getItem(this.getNumber(slevel),this.level,this.quality,-1);
				s.price=this.getPrice(slevel,0,s.type);
				return s;
			}
			int ilevel=this.level<=0?-1:this.level;
			SaveItem s=items[this.id].getItem(this.getNumber(slevel),ilevel,this.quality,-1);
			s.price=this.getPrice(slevel,0,s.type);
			return s;
		}
		/**
		 * getrNumber sets the number of tries, and each try is kept only if Fun.probability
		 * passes, so arr gains between zero and that many items.
		 */
		public void addItem(Item[] items,ArrayList<SaveItem> arr,int level,int slevel){
			int number=this.getrNumber();
			for(int i=0;i<number;i++){
				if(Fun.probability(this.probability)){
					arr.add(this.getItem(items,level,slevel));
				}
			}
		}
	}
}
