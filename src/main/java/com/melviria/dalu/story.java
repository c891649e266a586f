/*
 * Story definitions loaded from the "story" save object: each story has dialogue lines with
 * choices, and choices lead to results. A Result fires only when all of its tiaojian conditions
 * hold. The constants are the condition type codes that tiaojian.isRun checks; codes 9 and 10 have
 * no named constant.
 */
package com.melviria.dalu;

public class story{
	final static int probability = 0;//概率 不需要填ID
	final static int moreLevel = 1;//ID, 最低需要的等级
	final static int lessLevel = 2;//ID, 最高需要的等级
	final static int hasItem = 3;//KEY, 道具
	final static int moreHAOGAN = 4;//KEY ,好感度
	final static int hasFinish = 5;//KEY ,剧情是否完成
	final static int morejLevel = 6;//ID, 最低需要的境界
	final static int lessjLevel = 7;//ID, 最高需要的境界
	final static int nothasFinish = 8;//KEY ,剧情是否未完成
	int id;
	showDialog[] dialog;
	Result[] result;
	static story[] getStory(){
		return (story[])Saves.getObj(Fun.self,"story",story[].class);
	}
	static class showDialog{
		String text;
		String key;
		int type;
		int mid;
		boolean isself;
		Select[] select;
	}
	static class Select{
		String key;
		Result[] result;
	}
	static class Result{
		tiaojian[] condition;
		int type;
		int id;
		int value;
		/**
		 * A null condition list means the result is unconditional; otherwise the check stops at
		 * the first failing condition.
		 */
		public boolean isRun(roledata role,SaveItem[] items,npcData[] info,int[][] story,SaveMisson misson){
			if(this.condition!=null){
					for(int i=0;i<this.condition.length;i++){
						if(!this.condition[i].isRun(role,items,info,story,misson)){
							return false;
						}
					}
			}
			return true;
		}
	}
	static class tiaojian{
		int type;
		int key;
		int value;
		/**
		 * The "more" tests are inclusive and the "less" tests exclusive, so level 10 passes
		 * moreLevel 10 but fails lessLevel 10. Types 9 and 10 check story progress, and an unknown
		 * type returns false.
		 */
		public boolean isRun(roledata role,SaveItem[] items,npcData[] info,int[][] stories,SaveMisson misson){
			// The probability condition ignores key and hands value to Fun.probability.
			if(this.type==story.probability){
				return Fun.probability(this.value);
			}
			if(this.type==story.moreLevel){
				return role.level<this.value?false:true;
			}
			if(this.type==story.morejLevel){
				return role.jleve<this.value?false:true;
			}
			if(this.type==story.hasItem){
				return Fun.getItemNum(items,this.key)<this.value?false:true;
			}
			if(this.type==story.lessLevel){
				return role.level<this.value?true:false;
			}
			if(this.type==story.lessjLevel){
				return role.jleve<this.value?true:false;
			}
			if(this.type==story.moreHAOGAN){
				return Fun.getHAOGAN(info,this.key)<this.value?false:true;
			}
			if(this.type==story.hasFinish){
				return misson.hasfinish(this.key,this.value);
			}
			if(this.type==story.nothasFinish){
				return !misson.hasfinish(this.key,this.value);
			}
			if(this.type==9){
				return Fun.isfinishStory(stories,this.key,this.value);
			}
			if(this.type==10){
				return Fun.lessfinishStory(stories,this.key,this.value);
			}
			return false;
		}
	}
}
