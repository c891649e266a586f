/*
 * Builds and levels a character's skill set. Skill slots in froms are made from a shared Skill
 * table for each data entry whose level requirement is met. Random bonus attributes fill the
 * attribute slots as levels unlock. onCreateSkill or addSkill initialises a Routine, addExp raises
 * the level to at most 9 and reruns unlock and addmyskill, and the getSkill* readers combine a
 * slot with matching attributes to give final cost, cooldown, hit count, damage, healing and
 * buffs. data and ct are dereferenced during initialisation, so both must already hold values
 * before either initialiser runs.
 */
package com.melviria.dalu;

import android.graphics.drawable.Drawable;

import java.util.Random;

public  class Routine{
	int id;
	 String key;
	 /**
	  * Quality tier; it is used as range[quality+1] when rolling attributes, so it must stay
	  * within 0..5.
	  */
	 int quality;
	 int exp;
	 /**
	  * Current level, capped at 9 by addExp; slot indexes 0..level of attribute are the unlocked
	  * ones.
	  */
	 int level;
	 int type;
	 /**
	  * Weighted roll table for bonus attributes, scanned in order by addAttribute, setAttribute
	  * and RollAttribute.
	  */
	 CT[] ct;
	 
	 
	 int eq;
	 /**
	  * Scaling rank; getSkill uses rlevel/10 in integer division, so 0..9 scale alike, 10..19 one
	  * step higher, and so on.
	  */
	 int rlevel;
	 /**
	  * Skill slots, filled from index 0 with no gaps; loops over it stop at the first null.
	  */
	 Froms[] froms;
	 /**
	  * One concrete skill instance with its scaled numbers, built by Routine.getSkill or by the
	  * preset mutators below.
	  */
	 public static class Froms{
		 int id;
			 String key;
		 int type;
		 String image;
		 String ogg;
		 String fightogg;
		 int cost;
		 int Cd;
		 int phdan;
		 int cd;//当前CD
		 int mgdan;
		 int fc;
		 int wc;
		 int hitx;
		 int hity;
		 int eb;
		 int xi;
		 String info;
		 int level;
		 int number;
		 float inpow;
		 float outpow;
		 int move;
		 int quality;
		 int Hp;//治疗

		 int rHp;//按百分比治疗

		 int Mp;//恢复魔法

		 int rMp;//按百分比恢复魔法

		 int cHp;//消耗当前生命值百分比

		 Skill.MoveAnimation moveanimation;//移动动画
		 String animation;
		 int xuli;
		 boolean isShow;
		 Skill.buff[] buff;
		 int  uid;
		 /**
		  * Picks the hit-pattern drawable by hitx; hitx 4 looks the name up from hitx and hity,
		  * e.g. hity 2 gives "daren42.png", 10 reuses daren5, and any other value passes id 0 to
		  * getDrawable.
		  */
		 public  Drawable getfan(){
			 int id=0;
			 switch (hitx){
				 case 0:id=R.drawable.daren0;break;
				 case 1:id=R.drawable.daren1;break;
				 case 2:id=R.drawable.daren2;break;
				 case 3:id=R.drawable.daren3;break;
				 case 4:id= Fun.self.img("daren"+hitx+hity+".png");break;
				 case 5:id=R.drawable.daren5;break;
				case 6:id=R.drawable.daren6;break;
				 case 7:id=R.drawable.daren7;break;
				 case 8:id=R.drawable.daren8;break;
				 case 9:id=R.drawable.daren9;break;
				 case 10:id=R.drawable.daren5;break;
			 }
			return Fun.self.getDrawable(id);
		 }

		/**
		 * Turns this instance into a plain attack and returns it (no new object): no cooldown, one
		 * hit, both powers 100, move taken from the argument.
		 */
		public Froms getAttackSkill(int i) {
			id=38438;
			key="普通攻击";
			Cd=0;
			cd=0;
			hitx=0;
			hity=0;
			number=1;
			move=i;
			outpow=100;
			inpow=100;
			return this;
		}

		 /**
		  * Mutates and returns this; dan is not read. Power is
		  * 1.08^(lv/10+1)·40·1.1^lv·x·(1+xi/100), e.g. lv 10, x 1, xi 0 gives 1.1664·40·2.5937 ≈
		  * 121.0 for both powers.
		  */
		 public Froms getlei(int lv,int dan,int x,int xi){
			 Froms cc=this;

			 cc.id=99999;
			 cc.key="雷罚";

			 cc.number=5;
			 cc.outpow=(float) (Math.pow(1.08,lv/10+1)*40*Math.pow(1.1,lv)*x*(xi/100.0+1));
			 cc.inpow=(float) (Math.pow(1.08,lv/10+1)*40*Math.pow(1.1,lv)*x*(xi/100.0+1));
			return cc;
		 }
		/**
		 * Same growth formula as getlei with base 30 and no x factor; the hit count comes from the
		 * number argument.
		 */
		public Froms getjianqi(int lv,int dan,int number,int xi){
			Froms cc=this;
			cc.id=999999;
			cc.key="剑气纵横";
			cc.number=number;

			cc.outpow=(float) (Math.pow(1.08,lv/10+1)*30*Math.pow(1.1,lv)*(xi/100.0+1));
			cc.inpow=(float) (Math.pow(1.08,lv/10+1)*30*Math.pow(1.1,lv)*(xi/100.0+1));
			return cc;
		 }
		/**
		 * Outer power uses base 5 and inner power base 36, so at lv 0 with xi 0 they are 5.4 and
		 * 38.88; xi is set to 100 and buff to an empty array.
		 */
		public Froms getmozhong(int lv,int dan,int number,int xi){
			Froms cc=this;
			cc.id=999998;
			cc.key="寄生魔种";
			cc.number=number;

			cc.outpow=(float) (Math.pow(1.08,lv/10+1)*5*Math.pow(1.1,lv)*(xi/100.0+1));
			cc.inpow=(float) (Math.pow(1.08,lv/10+1)*36*Math.pow(1.1,lv)*(xi/100.0+1));
			cc.xi=100;
			cc.buff=new Skill.buff[0];
			return cc;
		}
		 /**
		  * The argument is ignored; fields are copied from this into a new instance. fc, wc, eb,
		  * xi and uid are not copied and keep their defaults.
		  */
		 public Froms clone(Froms froms) {
			Froms  f=new Froms();
			 f.id=id;
			 f.key=key;
			 f.info=info;
			 f.type=type;
			 f.image=image;
			 f.ogg=ogg;
			 f.fightogg=fightogg;
			 f.cost=cost;
			 f.isShow=isShow;
			 f.Cd=Cd;
			 // The copy starts with no remaining cooldown, whatever this.cd holds.
			 f.cd=0;
			 f.phdan=phdan;
			 f.mgdan=mgdan;
			 f.outpow=outpow;
			 f.inpow=inpow;
			 f.number=number;
			 f.hitx=hitx;
			 f.hity=hity;
			 f.level=level;
			 f.quality=quality;
			 f.move=move;
			 f.animation=animation;
			 f.moveanimation=moveanimation;
			 f.xuli=xuli;
			 // buff and moveanimation are assigned by reference, so the copy and this share the
			 // same array and animation object.
			 f.buff=buff;
			 f.Hp=Hp;
			 f.rHp=rHp;
			 f.Mp=Mp;
			 f.rMp=rMp;
			 f.cHp=cHp;
			 return f;
		 }


	 }
	 /**
	  * Ten bonus slots, filled from index 0 upward; readers stop at the first null.
	  */
	 Attribute[] attribute;
	 /**
	  * Bonus roll. Type codes read here: 0/1 power bonus, 2 cooldown cut, 4 cost cut, 6 buff
	  * chance, 7 extra hits, 8 heal, 9 mana, 10 buff level, 11 buff rounds.
	  */
	 public static class Attribute{
		 int id;
		 int type;
		 /**
		  * For power bonuses, 0 selects physical and 1 selects magic.
		  */
		 int value1;
		 /**
		  * Percentage rolled for this bonus; value is derived from it.
		  */
		 int perce;
		 int value;
		 int lock;
	 }
	 /**
	  * Unlockable skills: id indexes the Skill table, level is the routine level needed, key
	  * overrides the skill's name.
	  */
	 Data[] data;
     class Data {
		int id;
		String key;
		int level;
		
	}
     public static class CT{
    	 /**
    	  * Threshold: an entry is chosen when a 1..100 roll is strictly greater than pro.
    	  */
    	 int pro;
    	 float value;
    	 int[] id;
    	 int value1;
    	 int type;
    	 
     }
     String info;
     String image;
     /**
      * A quality of -1 rolls a random tier. unlock runs level+1 times, but the first call already
      * fills every empty slot up to level, so later calls find nothing to do.
      */
     public void onCreateSkill(int level,int rlevel,int quality, MainActivity mActivity,Skill[] skills){
    			if(quality==-1){
    				this.quality=getQuality();
    			}
				else{
					this.quality=quality;
				}
    			this.rlevel= rlevel;
    			this.level = level;
    			this.eq = 0;
    			this.exp = 0;
    			 // Only 6 skill slots on this path; addmyskill silently skips eligible entries
    			 // once they are all taken.
    			 this.froms=new Froms[6];
    			this.attribute=new Attribute[10];
    			addmyskill(level, mActivity,skills);
    			
    		for(int i=0;i<=level;i++){
    			unlock();
    			}
     }
	/**
	 * Registers this routine in the first free slot of the saved role and saves the role even when
	 * no slot was free; the return value says whether a slot was found.
	 */
	public boolean addSkill(int id,Integer quality,MainActivity mActivity){
		if(quality==null){
			this.quality=getQuality();
		}
		else{
			this.quality=quality;
		}
		roledata rod = (roledata) Saves.getSave(null, "role", roledata.class);
		// rlevel takes the id argument and so drives the rlevel/10 scaling in getSkill.
		this.rlevel= id;
		this.level = 0;
		this.eq = 0;
		this.exp = 0;
		this.froms=new Froms[25];
		this.attribute=new Attribute[10];
		boolean b=false;
		for(int i=0;i<rod.skill.length;i++){
			if(rod.skill[i]==null){
				// The role holds this same object, so the skill and attribute setup below is
				// included when the role is written.
				rod.skill[i]=this;
				b=true;
				break;
			}
		}
		//级别0 
		addmyskill(0, mActivity);
            unlock();
		Saves.xie(rod, "role");
		return b;
	}
	/**
	 * Surplus exp carries over through each level. At level 9 the loop stops and exp keeps
	 * accumulating without being spent.
	 */
	public void addExp(MainActivity mActivity,int i){
		exp+=i;
		while(exp>=Fun.GetRouExp(level,quality,rlevel)){
			if(level>=9){
				break;
			}
			exp-=Fun.GetRouExp(level,quality,rlevel);
			level++;
			unlock();
			addmyskill(level, mActivity);
			// Existing slots are moved to the new level; new slots already get it from getSkill.
			for(int j=0;j<froms.length;j++){
				if(froms[j]==null)break;
				froms[j].level=level;
			}
		}
	}
	/**
	 * Rolls a bonus type with weights {2, 2n, n, n, n, n} where n is data.length. For n 3 the
	 * total is 20: rolls 1..2 give type 0, 3..8 type 1, 9..11 type 2. With n 0 only type 0 can
	 * occur, so the data lookup below never sees an empty array.
	 */
	public void lunlock(){
		int[] r={10,18,25,10,25,20};
		int[] r1={2,data.length*2,data.length,data.length,data.length,data.length};
		int all=0;
		for(int i=0;i<r1.length;i++){
			all+=r1[i];
		}
		Random rand = new Random();
		int i=rand.nextInt(all)+1;
		int t=0,ri=0;
		for(int j=0;j<6;j++){
			ri+=r1[j];
			if(i<=ri){
			    t=j;
				break;
			}
		}
		//属性随机数
		int[] range={20,35,50,65,80,90,100};
		// Percent in [20, range[quality+1]), e.g. quality 0 gives 20..34.
		int pro=rand.nextInt(range[quality+1]-range[0])+range[0];
		Attribute attr=new Attribute();
		attr.type=t;
		attr.perce=pro;
		// For example, type 1 (base 18) with 50 percent gives 9.
		attr.value=(int)(r[t]*(pro/100f));
		if(t>=1){
			// Any data entry can be chosen.
			attr.id=data[rand.nextInt(data.length)].id;
			// nextInt(1) always returns 0, so type 1 bonuses from here count as physical.
			if(t==1)attr.value1=rand.nextInt(1);
			
			
		}
		// If all ten slots are full, the roll is dropped.
		for(int j=0;j<attribute.length;j++){
			if(attribute[j]==null){
				attribute[j]=attr;
				break;
			}
		}
		
	}
     //增加附加属性
	public void unlock(){
		//判断属性解锁
		int i=0;
		// Counts empty slots at indexes up to level and stops at the first empty slot beyond it;
		// the writes below assume those empty slots form a block ending at level.
		int ex=0;
		for(int j=0;j<attribute.length;j++){
			if(attribute[j]==null){
				if(j>level){
					break;
				}
				ex++;
			}
		}
		
		while(i<ex){
			// Fills indexes level-ex+1 through level; e.g. level 2 with slots 1 and 2 empty gives
			// ex 2 and writes slots 1 and 2.
			addAttribute(level-ex+i+1);
			i++;
		}

	}
     public void rollSkill(){
    	 
     }
     /**
      * Rebuilds slots by data index instead of appending, so froms[j] always matches data[j]; the
      * name comes from the Skill, not from data.
      */
     public void Rollskill(int lv,MainActivity mActivity,Skill[] skills){
    	 for (int j = 0; j < data.length; j++) {
 			///是否可以升级
 			Data dd=data[j];
 			if(dd==null)continue;
 			if(lv>=dd.level){
 				
 				 // froms needs at least as many slots as data has eligible entries.
 				 froms[j]=getSkill(data[j].id,mActivity,lv,skills);
 			}
     }
       
     }
	/**
	 * Loads the skill table from saves on every call and otherwise works like the overload below.
	 */
	public void addmyskill(int lv,MainActivity mActivity){
		Skill[] skills=(Skill[]) Saves.getObj(mActivity, "skill", Skill[].class);
		for (int j = 0; j < data.length; j++) {
			///是否可以升级
			Data dd=data[j];
			if(dd==null)continue;
			if(lv>=dd.level){
				// Scans for the first free slot, but stops early if a slot already holds this
				// skill id, so no skill is added twice.
				for(int i=0;i<froms.length;i++){
					if( froms[i]==null){
						froms[i]=getSkill(data[j].id,mActivity,lv,skills);
						froms[i].key=data[j].key;
						break;
					}
					else{
						if(data[j].id==froms[i].id){
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * Appends each data entry whose required level is at most lv, taking its skill from the given
	 * table.
	 */
	public void addmyskill(int lv,MainActivity mActivity,Skill[] skills){
		for (int j = 0; j < data.length; j++) {
			///是否可以升级
			Data dd=data[j];
			if(dd==null)continue;
			if(lv>=dd.level){
				for(int i=0;i<froms.length;i++){
					if( froms[i]==null){
						froms[i]=getSkill(data[j].id,mActivity,lv,skills);
						froms[i].key=data[j].key;
						break;
					}
					else{
						if(data[j].id==froms[i].id){
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * lv is not read; level comes from the routine's current level.
	 */
	private Froms getSkill(int sid,MainActivity mActivity,int lv,Skill[] skills){
		Froms frm=new Froms();
		Skill sk=skills[sid];
		int rl=rlevel/10;
		frm.id=sk.id;
		frm.Cd=sk.Cd;
		// The two powers and both damage values are scaled only when inpow is positive; otherwise
		// all four stay 0. Example: phdan 100, rl 2, quality 1 gives 100·1.5625·1.2 = 187.5,
		// stored as 187.
		if(sk.inpow>0){
			frm.inpow=(float)(sk.inpow*Math.pow(1.08,rl));
			frm.outpow=(float)(sk.outpow*Math.pow(1.08,rl));
			frm.phdan=(int)(sk.phdan*Math.pow(1.25,rl)*Math.pow(1.2,quality));
			frm.mgdan=(int)(sk.mgdan*Math.pow(1.25,rl)*Math.pow(1.2,quality));
		}
		frm.key=sk.key;
		frm.hitx=sk.hit[0];
		frm.hity=sk.hit[1];
		frm.move=sk.move;
		frm.ogg=sk.ogg;
		frm.isShow=sk.isShow;
		frm.fightogg=sk.fightogg;
		frm.level=level;
		frm.cd=0;
		frm.image=sk.image;
		// Cost grows by 1.15^rl only for hit patterns below 5; other patterns keep the base cost.
		if(frm.hitx<5){
			frm.cost=(int)(sk.cost*Math.pow(1.15,rl));
		}
		else{
			frm.cost=sk.cost;
		}
		frm.type=type;
		frm.number=sk.number;
		frm.quality=quality;
		frm.animation=sk.animation;
		frm.moveanimation=sk.moveanimation;
		frm.xuli=sk.xuli;
		// Same array reference as the Skill's, so getSkillBuff applies its bonuses to clone()
		// results instead of to this array.
		frm.buff=sk.buff;
		frm.info=sk.info;
		// Heal and mana amounts are scaled only when positive; the percentage and cost fields are
		// copied unchanged.
		if(sk.result!=null){
			if(sk.result.Hp>0){
				frm.Hp=(int)(sk.result.Hp*Math.pow(1.25,rl));
			}
			frm.rHp=sk.result.rHp;
			if(sk.result.Mp>0){
				frm.Mp=(int)(sk.result.Mp*Math.pow(1.25,rl));
			}
			frm.rMp=sk.result.rMp;
			frm.cHp=sk.result.cHp;
		}
		return frm;
	}
	/**
	 * Unlike the overload above, this one reads the skill table from saves and always scales cost,
	 * whatever the hit pattern.
	 */
	private Froms getSkill(int sid,MainActivity mActivity,int lv){
		Skill sk=((Skill[]) Saves.getObj(mActivity, "skill", Skill[].class))[sid];
		Froms frm=new Froms();
		int rl=rlevel/10;
		frm.id=sk.id;
		frm.Cd=sk.Cd;
		if(sk.inpow>0){
			frm.inpow=(float)(sk.inpow*Math.pow(1.08,rl));
			frm.outpow=(float)(sk.outpow*Math.pow(1.08,rl));
			frm.phdan=(int)(sk.phdan*Math.pow(1.25,rl)*Math.pow(1.2,quality));
			frm.mgdan=(int)(sk.mgdan*Math.pow(1.25,rl)*Math.pow(1.2,quality));
		}
		frm.key=sk.key;
		frm.hitx=sk.hit[0];
		frm.hity=sk.hit[1];
		frm.move=sk.move;
		frm.isShow=sk.isShow;
		frm.level=level;
		frm.info=sk.info;
		frm.ogg=sk.ogg;
		frm.fightogg=sk.fightogg;
		frm.cd=0;
		frm.image=sk.image;
		frm.cost=(int)(sk.cost*Math.pow(1.15,rl));
		frm.type=type;
		frm.number=sk.number;
		frm.quality=quality;
		frm.animation=sk.animation;
		frm.moveanimation=sk.moveanimation;
		frm.xuli=sk.xuli;
		frm.buff=sk.buff;
		if(sk.result!=null){
			if(sk.result.Hp>0){
				frm.Hp=(int)(sk.result.Hp*Math.pow(1.25,rl));
			}
			frm.rHp=sk.result.rHp;
			if(sk.result.Mp>0){
				frm.Mp=(int)(sk.result.Mp*Math.pow(1.25,rl));
			}
			frm.rMp=sk.result.rMp;
			frm.cHp=sk.result.cHp;
		}
		return frm;
	}
    
    /**
     * Rolls 1..100 and takes the first ct entry whose pro is below it. If no entry qualifies, slot
     * i gets an all-default bonus of type 0 and value 0. Any existing entry in slot i is replaced.
     */
    public void addAttribute(int i){

		Random rand = new Random();
		int[] range={20,35,50,65,80,90,100};

		int j  = rand.nextInt(100) + 1;
		Attribute attr=new Attribute();
		for(int k=0;k<ct.length;k++){
			if(j>ct[k].pro){
					attr.type=ct[k].type;
					attr.value1=ct[k].value1;
				if(ct[k].id!=null)
					attr.id=ct[k].id[rand.nextInt(ct[k].id.length)];
					
				// Upper bound of the percent roll; quality 2 gives 20..64, so a ct value of 10 at
				// 50 percent yields 5.
				int l1=range[quality+1],l2=range[0];
				

				int per = rand.nextInt(l1-l2) + l2;
				attr.perce=per;
				attr.value=(int)(ct[k].value*per/100f);
			
				
				
				break;
			}
		}
		attribute[i]=attr;

    }
     /**
      * Same roll as addAttribute.
      */
     public void setAttribute(int i){

 		Random rand = new Random();
 		int[] range={20,35,50,65,80,90,100};
 	    int perce = 0;
 	    
 		int j  = rand.nextInt(100) + 1;
 		Attribute attr=new Attribute();
 		for(int k=0;k<ct.length;k++){
 		
 			if(j>ct[k].pro){
 					attr.type=ct[k].type;
 					attr.value1=ct[k].value1;
 				if(ct[k].id!=null)
 					attr.id=ct[k].id[rand.nextInt(ct[k].id.length)];
 					perce = rand.nextInt(range[quality+1]-range[0])+range[0];
 				
 				attr.perce=perce;
 				attr.value=(int)(ct[k].value*perce/100f);
 				break;
 			}
 		}
 		attribute[i]=attr;

     }
     /**
      * Uses a fixed percent and rerolls whenever hasatt finds the result already among the first
      * atr entries.
      */
     public Attribute RollAttribute(int perce,int atr,Attribute[] attribute1){

  		Random rand = new Random();

  	  Attribute attr=new Attribute();
  
  		int j  = rand.nextInt(100) + 1;
  		for(int k=0;k<ct.length;k++){
  			if(j>ct[k].pro){
  				
  				if(ct[k].id!=null)
  				attr.id=ct[k].id[rand.nextInt(ct[k].id.length)];
  					attr.type=ct[k].type;
  					
  				attr.value1=ct[k].value1;
  				attr.perce=perce;
  				attr.value=(int)(ct[k].value*perce/100f);
  				
  				break;
  			}
  		}
  		
  		if(hasatt(atr, attr.type, attr.id,attribute1))return RollAttribute(perce,atr,attribute1);
  		return attr;

      }
       /**
        * Rolls from a caller-supplied table with a fixed percent and no duplicate check.
        */
       public Attribute RollAttribute(int perce,CT[] cts){

    		Random rand = new Random();

    		int j  = rand.nextInt(100) + 1;
    		Attribute attr=new Attribute();
    		for(int k=0;k<cts.length;k++){
    			if(j>cts[k].pro){
    					attr.type=cts[k].type;
    					
    					attr.value1=cts[k].value1;
    				if(cts[k].id!=null)
    					attr.id=cts[k].id[rand.nextInt(cts[k].id.length)];
    					
    					attr.perce=perce;
    					
    					attr.value=(int)(cts[k].value*perce/100f);
    				
    					
    					
    				break;
    			}
    		}
    		
    		
    		
    		return attr;
        }
     /**
      * Checks only stored types 2, 7 and 11: a hit means the same type (second argument) and the
      * same skill id (third argument); other types may repeat.
      */
     private boolean hasatt(int atr,int id,int g, Attribute[] attribute2) {
    	 for(int i=0;i<atr;i++){
    		 Attribute at1 = attribute2[i];
    		 if(at1==null)break;
    		 if(at1.type==2||at1.type==7||at1.type==11)
    		 if(id==at1.type){
    			  if(g==at1.id)return true;
    		 }

    	 }
		return false;
	}
	/**
	 * Tries tiers from 5 down to 0 and returns the first one whose probability check passes, or 0
	 * if none pass.
	 */
	private int getQuality() {
		///基础品质
		double[] ppp={100,60,30,10,3,1};
	       for(int i=ppp.length-1;i>=0;i--){
	    	   if(Fun.probability(ppp[i])){
	    		   return i;
	    	   }
	       }
		return 0;
	}
	 /**
	  * Base cost grows by 1.1^level; matching type-4 bonuses cut it by up to 80 percent. Example:
	  * cost 50 at level 2 is 60, and a cut of 30 gives 42.
	  */
	 public int getSkillCost(int i1){
		 Froms frm=froms[i1];
		 int v=0;
		 int v1=(int)(frm.cost*Math.pow(1.1, level));
		 for(int j=0;j<attribute.length;j++){
		     Attribute attr=attribute[j];
			 if(attr==null)break;
		     if(attr.type==4){
		      if(attr.id==frm.id)v+=attr.value;
				 }
		 }
		 if(v>80)v=80;
		 
		 return (int)((float)v1*(100-v)/100f);
	}
	 /**
	  * Same as above but with an explicit level i.
	  */
	 public int getSkillCost(int i1,int i)
	 {
		 Froms frm=froms[i1];
		 int v=0;
		 int v1=(int)(frm.cost*Math.pow(1.1, i));
		 for(int j=0;j<attribute.length;j++){
		     Attribute attr=attribute[j];
			 if(attr==null)break;
		     if(attr.type==4){
		      if(attr.id==frm.id)v+=attr.value;
				 }
		 }
		 if(v>80)v=80;
		 
		 return (int)((float)v1*(100-v)/100f);
	 }
	/**
	 * Type-2 bonuses for this skill cut the cooldown, capped at 80 percent; Cd 10 with a cut of 25
	 * gives 7.
	 */
	public int getSkillCd(int i1){
		 Froms frm=froms[i1];
		int v=0;
		for(int j=0;j<attribute.length;j++){
		     Attribute attr=attribute[j];
			if(attr==null)break;
			if(attr.type==2){
				if(attr.id==frm.id)v+=attr.value;
			}
		}
		if(v>80)v=80;
		return (int)((float)frm.Cd*(100-v)/100f);
	}
	/**
	 * Adds type-7 bonuses for this slot's skill to its base hit count, with no cap.
	 */
	public int getSkillnum(int id){
		int v=0;
		for(int j=0;j<attribute.length;j++){
		     Attribute attr=attribute[j];
			if(attr==null)break;
			if(attr.type==7){
				if(attr.id==froms[id].id){
					v+=attr.value;
				}
			}
		}
		v += froms[id].number;
		return v;
	}
	/**
	 * Returns {power ×100, flat damage}, both grown by 1.1^lv and then raised by the summed bonus
	 * percent. Example: outpow 1.5 at lv 0 gives 150, and a bonus of 20 gives 180.
	 */
	public int[] getSkillPhysical(int id,int lv){
		Froms frm=froms[id];
		int[] re=new int[2];
		re[0]=(int)(frm.outpow*Math.pow(1.1,lv)*100);
		re[1]=(int)(frm.phdan*Math.pow(1.1,lv));
		int v=0;
		for(int i=0;i<attribute.length;i++){
			Attribute attr=attribute[i];
			if(attr==null)break;
			// && binds before ||, so type-0 physical bonuses apply to every skill while type 1
			// needs a matching id.
			if((attr.type==0&&attr.value1==0)
			||(attr.type==1&&attr.value1==0
					)&&(attr.id==frm.id
					)){
			      int value=attr.value;
			      v+=value;
			}
		}
		re[0]=(int)(re[0]*(float)(100+v)/100f);
		re[1]=(int)(re[1]*(float)(100+v)/100f);

		return re;
	}
	/**
	 * Magic counterpart of getSkillPhysical: reads inpow and mgdan and counts bonuses whose value1
	 * is 1, with the same operator grouping.
	 */
	public int[] getSkillMagic(int id,int lv){
		Froms frm=froms[id];
		int[] re=new int[2];
		re[0]=(int)(frm.inpow*Math.pow(1.1,lv)*100);
		re[1]=(int)(frm.mgdan*Math.pow(1.1,lv));
		int v=0;
		for(int i=0;i<attribute.length;i++){
			Attribute attr=attribute[i];
			if(attr==null)break;
			if((attr.type==0&&attr.value1==1)
					||(attr.type==1&&attr.value1==1
							)&&(attr.id==frm.id
							)){
				int value=attr.value;
				v+=value;
			}
		}
		re[0]=(int)(re[0]*(float)(100+v)/100f);
		re[1]=(int)(re[1]*(float)(100+v)/100f);

		return re;
	}
	/**
	 * Returns {heal, heal percent, mana, mana percent, health cost percent}. Only heal and mana
	 * grow with lv.
	 */
	public  int[] getSkillResult(int id,int lv){
		Froms frm=froms[id];
		int[] re=new int[5];
		re[0]=(int)(frm.Hp*Math.pow(1.1,lv));
		re[1]=frm.rHp;
		re[2]=(int)(frm.Mp*Math.pow(1.1,lv));
		re[3]=frm.rMp;
		re[4]=frm.cHp;
		int hp=0;
		int mp=0;
		for(int j=0;j<attribute.length;j++){
			Attribute attr=attribute[j];
			if(attr==null)break;
			if(attr.type==8)//增加技能治疗
			{
				if(attr.id==frm.id){
					int value=attr.value;
					hp+=value;
				}
			}
			else if(attr.type==9){//增加技能恢复魔法
				if(attr.id==frm.id){
					int value=attr.value;
					mp+=value;
				}
			}
		}
		// Type-8 bonuses also raise the health cost percent, not just healing.
		re[0]=(int)(re[0]*(float)(100+hp)/100f);
		re[1]=(int)(re[1]*(float)(100+hp)/100f);
		re[4]=(int)(re[4]*(float)(100+hp)/100f);
		re[2]=(int)(re[2]*(float)(100+mp)/100f);
		re[3]=(int)(re[3]*(float)(100+mp)/100f);
		return re;
	}
	/**
	 * Returns one adjusted clone() per buff, adding type-10 bonuses to level, type-11 to rounds
	 * and type-6 to probability for attributes matching this skill.
	 */
	public Skill.buff[] getSkillBuff(int id){
		Froms frm=froms[id];
		Skill.buff[] b=new Skill.buff[frm.buff.length];
		for(int i=0;i<frm.buff.length;i++){
			b[i]=frm.buff[i].clone();
			for(int j=0;j<attribute.length;j++){
				Attribute attr=attribute[j];
				if(attr==null)break;
					if(attr.type==10){//增加技能buff等级
						if(attr.id==frm.id){
							b[i].level+=attr.value;
						}
					}
					else if(attr.type==11){//增加技能buff回合
						if(attr.id==frm.id){
							b[i].round+=attr.value;
						}
					}
					else if(attr.type==6){//增加技能buff概率
						if(attr.id==frm.id){
							b[i].probability+=attr.value;
						}
					}
		}
		}
		return b;
	}

}
