/*
 * Holds one pet's growth state and derives its combat numbers from it. The rolled per-stat values
 * in mindata, bounded by the caps from the loaded pet table, set the skill quality, and held
 * skills are rebuilt whenever their stored quality no longer matches. addExp levels the pet up to
 * the owner's level and runs the evolution step, which rescales the stats, learns new skills and
 * swaps the identity fields. getAttribute rebuilds finalAttribute in a fixed order: base stats,
 * primary passive boosts, derived stats, star slots, gems, secondary passive boosts, personality,
 * then the fight score. Gem slots and star slots grow with level and are opened lazily inside
 * getAttribute.
 */
package com.melviria.dalu;

import java.util.Random;

public class petdata {
	//洗随
	public void xisui()
	{
		// Caps are reloaded for this pet id from the "pet" table before rolling, so the rolls use
		// the current caps.
		PetJson[] getPet=(PetJson[]) Saves.getObj(Fun.self, "pet", PetJson[].class);
		this.maxdata=getPet[id].data;
		int tempq=0;
		Random r1 =new  Random();
		for(int i=0;i<mindata.length;i++)
		{
			// The factor is 0.45 to 0.80 in steps of 0.01 and is rolled anew for each stat.
			// Example: a cap of 1000 and a factor of 0.60 give a floor of 600, and the next line
			// then picks 600 to 999.
			float temp= (45+r1.nextInt(36))*0.01f;
			tempq=(int) (maxdata[i]*temp);
			tempq=r1.nextInt(maxdata[i]-tempq)+tempq;
			// A higher roll always replaces the stat; a lower one still replaces it when
			// Fun.probability(50) is true, so this reroll can lower stats.
			if(tempq>mindata[i])
				mindata[i]=tempq;
			else
			{
				if(Fun.probability(50))
					mindata[i]=tempq;
			}
		}
		//系统技能洗随
		tempq=getSkillQuality();
		
		// Quality comes from the freshly rolled stats; each held skill whose stored quality
		// differs is rebuilt through its routine entry at that quality, keeping its level and
		// rlevel.
		Routine[] getRoutine=(Routine[])Saves.getObj(Fun.self,"routine",Routine[].class);
		Skill[] getSkill=(Skill[])Saves.getObj(Fun.self,"skill",Skill[].class);
		for(int i=0;i<skill.length;i++)
		{
			// Skill slots are filled from the front, so the first null ends the list.
			if(skill[i]==null)break;
			if(skill[i].quality!=tempq)
			{//如果技能品阶变化,刷新
				
				getRoutine[skill[i].id].onCreateSkill(skill[i].level,skill[i].rlevel,tempq,Fun.self,getSkill);

				skill[i]=getRoutine[skill[i].id];
				
			}
			
		}
	}
	//洗随,所有属性共用同一随机系数,只升不降
	public void xingxisui()
	{
		PetJson[] getPet=(PetJson[]) Saves.getObj(Fun.self, "pet", PetJson[].class);
		this.maxdata=getPet[id].data;
		int tempq=0;
		Random r1 =new  Random();
		float temp= (45+r1.nextInt(36))*0.01f;
		for(int i=0;i<mindata.length;i++)
		{
			
			tempq=(int) (maxdata[i]*temp);
			// This is the same floor-to-cap roll as in xisui; with a factor of 0.80 and a cap of
			// 500 the result is 400 to 499.
			tempq=r1.nextInt(maxdata[i]-tempq)+tempq;
			if(tempq>mindata[i])
				mindata[i]=tempq;
		}
		tempq=getSkillQuality();
		
		Routine[] getRoutine=(Routine[])Saves.getObj(Fun.self,"routine",Routine[].class);
		Skill[] getSkill=(Skill[])Saves.getObj(Fun.self,"skill",Skill[].class);
		for(int i=0;i<skill.length;i++)
		{
			if(skill[i]==null)break;
			if(skill[i].quality!=tempq)
			{//如果技能品阶变化,刷新
				
				getRoutine[skill[i].id].onCreateSkill(skill[i].level,skill[i].rlevel,tempq,Fun.self,getSkill);

				skill[i]=getRoutine[skill[i].id];
				
			}
			
		}
	}
	/**
	 * Only the first four stats count: their sum times 100 over 8000, which is sum/80 in integer
	 * math, is checked against the thresholds 40 to 80 from the top. Example: 800, 900, 700 and
	 * 800 sum to 3200, an average of 40 and quality 1. A sum of 6400 gives quality 5, and any sum
	 * below 3200 gives 0.
	 */
	public int getSkillQuality()
	{
		int avg=0;

		avg=(mindata[0]+mindata[1]+mindata[2]+mindata[3])*100/8000;

		int temp=0;
		int at[]=new int[]{40,50,60,70,80};
		for(int i=at.length-1;i>=0;i--)
		{
			if(avg>=at[i])
			{
				temp=i+1;
				break;
			}
		}

		return temp;
	}
	//星魂
	public void onCreatexing(int posit,int skill)
	{
		//各星位的星魂属性表(属性id,基础值)
		Fun.xjson=new Fun.xing[][]{
				{new Fun.xing(10,180),new Fun.xing(8,75),new Fun.xing(6,75),
						new Fun.xing(11,150),new Fun.xing(27,22)},
				{new Fun.xing(10,180),new Fun.xing(12,60),new Fun.xing(13,60),
						new Fun.xing(9,75),new Fun.xing(15,30)},
				{new Fun.xing(10,180),new Fun.xing(11,150),new Fun.xing(28,22),
						new Fun.xing(12,60),new Fun.xing(13,60)},
				{new Fun.xing(10,180),new Fun.xing(7,75),new Fun.xing(25,22),
						new Fun.xing(26,22),new Fun.xing(14,30)},
				{new Fun.xing(10,180),new Fun.xing(6,75),new Fun.xing(4,60),
						new Fun.xing(5,60),new Fun.xing(8,75)},
				{new Fun.xing(10,180),new Fun.xing(7,75),new Fun.xing(4,60),
						new Fun.xing(5,60),new Fun.xing(8,75)},
				{new Fun.xing(10,150),new Fun.xing(11,125),new Fun.xing(29,22),
						new Fun.xing(14,30),new Fun.xing(15,30)}
		};
		// Replaces whatever was in slot posit, and Fun.xjson was rebuilt just above on this call.
		// posit indexes both xing and the seven rows of Fun.xjson, and skill becomes the slot's
		// level, which getAttribute uses as an index into Fun.xcz.
		xing[posit]=new xingh();
		xing[posit].level=skill;
		Random rd =new Random();
		int[] name;
		//随机选取3条星魂属性
		int temp = rd.nextInt(10);
	// The ten cases are exactly the ten ways to pick three of a row's five entries, each with a
	// one-in-ten chance.
	switch(temp)
		{
			case 0:
				name=new int[]{0,1,2};
				break;
			case 1:		
				name=new int[]{1,2,3}	;	
				break;
			case 2:		
				name=new int[]{2,3,4}	;	
				break;
			case 3:		
				name=new int[]{0,1,3}	;	
				break;
			case 4:		
				name=new int[]{1,2,4}	;	
				break;
			case 5:		
				name=new int[]{0,1,4}	;	
				break;
			case 6:		
				name=new int[]{1,3,4}	;	
				break;
			case 7:		
				name=new int[]{0,2,3}	;	
				break;
			case 8:		
				name=new int[]{0,2,4}	;	
				break;
			default:	
				name=new int[]{0,3,4}	;	
				break;
		}
		//随机范围为基础值的45%
		int m;

		for(int i=0;i<name.length;i++)
		{
			Fun.xing value=Fun.xjson[posit][name[i]];
			// The roll spans base minus temps up to base minus one. Example: base 180 gives temps
			// 82 and m 98, so the result is 98 to 179; base 22 gives temps 10 and a result of 12
			// to 21.
			int temps = (int) ((value.value*0.45f))+1;
			m=value.value-temps;
			// The entry's id, not its column, decides which xingh field gets the roll.
			switch(value.id)
			{
				case 4:
					xing[posit].wugong=rd.nextInt(temps)+m;
					break;
				case 5:
					xing[posit].fagong=rd.nextInt(temps)+m;
					break;
				case 6:
					xing[posit].mingzhong=rd.nextInt(temps)+m;
					break;
				case 7:
					xing[posit].shanbi=rd.nextInt(temps)+m;
					break;
				case 8:
					xing[posit].baoji=rd.nextInt(temps)+m;
					break;
				case 9:
					xing[posit].baokang=rd.nextInt(temps)+m;
					break;
				case 10:
					xing[posit].Hp=rd.nextInt(temps)+m;
					break;
				case 11:
					xing[posit].Mp=rd.nextInt(temps)+m;
					break;
				case 12:
					xing[posit].wufang=rd.nextInt(temps)+m;
					break;
				case 13:
					xing[posit].fafang=rd.nextInt(temps)+m;
					break;
				case 14:
					xing[posit].chuantou=rd.nextInt(temps)+m;
					break;
				case 15:
					xing[posit].renxing=rd.nextInt(temps)+m;
					break;
				case 25:
					xing[posit].wukang=rd.nextInt(temps)+m;
					break;
				case 26:
					xing[posit].fakang=rd.nextInt(temps)+m;
					break;
				case 27:
					xing[posit].speed=rd.nextInt(temps)+m;
					break;
				case 28:
					xing[posit].buff=rd.nextInt(temps)+m;
					break;
				case 29:
					xing[posit].debuff=rd.nextInt(temps)+m;
					break;
			}
		}
	}
	/**
	 * Opens slot i once level/5 reaches i and fills it at star level 0; slots that already exist
	 * are kept. Example: level 12 opens slots 0 to 2, and level 30 or above opens slots up to 6.
	 */
	public void getxing()
	{
		for(int i=0;i<xing.length;i++)
		{
			if(xing[i]==null)
				if((level/5)>=i)
					onCreatexing(i,0);
		}
	}
	
	/**
	 * Linear scan of the packed skill list by routine id, stopping at the first empty slot.
	 */
	private boolean HasSkill(int skill)
	{
		for(int i=0;i<this.skill.length;i++)
		{
			if(this.skill[i]==null)break;
			if(this.skill[i].id==skill)return true;
		}
		
		return false;
		
	}

	/**
	 * Puts the routine with index skill into the first empty slot, created at level 0 and rlevel 1
	 * with the quality from the current stats. When no slot is empty, nothing happens.
	 */
	private void learnSkill(int skill)
	{
		Routine[] getRoutine=(Routine[])Saves.getObj(Fun.self,"routine",Routine[].class);
		Skill[] getSkill=(Skill[])Saves.getObj(Fun.self,"skill",Skill[].class);
		int id=-1;
		for(int i=0;i<this.skill.length;i++)
		{
			if(this.skill[i]==null)
			{
				id=i;
				break;
			}
		}
		//技能栏已满
		if(id<0)return;

		getRoutine[skill].onCreateSkill(0,1,getSkillQuality(),Fun.self,getSkill);


		this.skill[id]=getRoutine[skill];

	}

	private void  jinhua()
	{
		PetJson[] petBase=(PetJson[]) Saves.getObj(Fun.self, "pet", PetJson[].class);
		// Starts the evolution effect with the old and new animation keys and stat caps; it must
		// run before this.animation and maxdata are replaced below.
		jinhua jh=new jinhua(Fun.ani[this.animation].djdz.key,
				Fun.ani[petBase[this.evolve.id].animation].djdz.key,this.maxdata,petBase[this.evolve.id].data);
		jh.start();
		double temp;
		int temp2;
		for(int i=0;i<4;i++)
		{

			// Each of the first four stats keeps its ratio to its cap. Example: 600 of 1000
			// becomes 900 when the new cap is 1500. This reads the old maxdata, so it has to come
			// before the assignment that follows the loop.
			temp=(double)mindata[i]/maxdata[i];
			temp2=(int) (petBase[this.evolve.id].data[i]*temp);

			mindata[i]=temp2;
		}
		this.maxdata=petBase[this.evolve.id].data;
		//检测新技能

		for(int i=0;i<petBase[this.evolve.id].getSkill.length;i++)
		{

			// Skills of the new form that are already held are skipped, and learning only fills
			// empty slots.
			if(HasSkill(petBase[this.evolve.id].getSkill[i]))continue;

			learnSkill(petBase[this.evolve.id].getSkill[i]);

		}


		this.id=petBase[this.evolve.id].id;
		this.key=petBase[this.evolve.id].key;
		this.move=petBase[this.evolve.id].move;
		this.animation=petBase[this.evolve.id].animation;
		// evolve is replaced last because every line above indexes the table by the old evolve.id.
		// The new value may be null, which addExp treats as no further evolution.
		this.evolve=petBase[this.evolve.id].evolve;



		// Quality is recomputed from the rescaled stats, so skills may be rebuilt at a new
		// quality.
		int tempq=getSkillQuality();

		Routine[] getRoutine=(Routine[])Saves.getObj(Fun.self,"routine",Routine[].class);
		Skill[] getSkill=(Skill[])Saves.getObj(Fun.self,"skill",Skill[].class);
		for(int i=0;i<skill.length;i++)
		{
			if(skill[i]==null)break;
			if(skill[i].quality!=tempq)
			{//如果技能品阶变化,刷新

				getRoutine[skill[i].id].onCreateSkill(skill[i].level,skill[i].rlevel,tempq,Fun.self,getSkill);

				skill[i]=getRoutine[skill[i].id];

			}

		}
	}
	
	public void gouxing()
	{
		// Seven slots, one per row of Fun.xjson; any earlier star data is discarded.
		xing=new xingh[7];
		getxing();
		
	}

	public  void addExp(long qe,roledata role)
	{
		long next_exp = Fun.getExp(level);
		exp+=qe;
		// Levels up while exp covers the current requirement, carrying the remainder forward. The
		// pet cannot pass role.level: at that cap the loop stops and exp keeps growing. Example:
		// 120 exp against requirements of 50, 60 and 80 from level 1 ends at level 3 with 10 left.
		while(exp>=next_exp)
		{
			if(level>=role.level)break;
			exp-=next_exp;
			++level;
			next_exp = Fun.getExp(level);
		}

		// At most one evolution happens per call; a pet that already qualifies for the next one
		// waits for a later addExp.
		if(evolve != null) {


			if (level >= evolve.level) {

				jinhua();

			}
		}
	}
	
	private  void computeBaseAttributes()
	{
		// Three linear tiers in integer math: 5 per mille of the stat per level below 50, 8 from
		// 50 to 99, and 12 from 100 on. The constants 245 (49×5) and 400 (50×8) carry the earlier
		// tiers forward, so values stay continuous. Example: a stat of 800 gives 196+10=206 at
		// level 49 and 196+10+6=212 at level 50.
		if(level<50)
		{
			Attribute[0]=(level*5*mindata[0]/1000)+10;
			Attribute[1]=(level*5*mindata[1]/1000)+10;
			Attribute[2]=(level*5*mindata[2]/1000)+10;
			Attribute[3]=(level*5*mindata[3]/1000)+10;
		}

		else if(level<100)
		{
			Attribute[0]=(mindata[0]*245/1000)+10+((level-49)*8*mindata[0]/1000);
			Attribute[1]=(mindata[1]*245/1000)+10+((level-49)*8*mindata[1]/1000);
			Attribute[2]=(mindata[2]*245/1000)+10+((level-49)*8*mindata[2]/1000);
			Attribute[3]=(mindata[3]*245/1000)+10+((level-49)*8*mindata[3]/1000);
		}
		else
		{
			Attribute[0]=(mindata[0]*245/1000)+10+((mindata[0]*400/1000))+((level-99)*12*mindata[0]/1000);
			Attribute[1]=(mindata[1]*245/1000)+10+((mindata[1]*400/1000))+((level-99)*12*mindata[1]/1000);
			Attribute[2]=(mindata[2]*245/1000)+10+((mindata[2]*400/1000))+((level-99)*12*mindata[2]/1000);
			Attribute[3]=(mindata[3]*245/1000)+10+((mindata[3]*400/1000))+((level-99)*12*mindata[3]/1000);
		}
		// finalAttribute starts as a copy of these base values; later steps in getAttribute change
		// only finalAttribute, so Attribute keeps the unboosted base.
		finalAttribute[0]=Attribute[0];
		finalAttribute[1]=Attribute[1];
		finalAttribute[2]=Attribute[2];
		finalAttribute[3]=Attribute[3];

	}
	class Animation
	{
		String name;
		int num;
		int time;
		Animation(String name,int num,int time)
		{
			this.name=name;
			this.num=num;this.time=time;
		}
	}
	
	private void getGemAttribute()
	{
		//宝石
		//计算总宝石属性,算入总属性
		Gem[] getGem=(Gem[]) Saves.getObj(Fun.self, "gem", Gem[].class);
		Gem.Data gd=null;
		double temp;
		for(int i=0;i<this.gem.length;i++)
		{
			// Equipped slots can have gaps because removal leaves a null in place, so nulls are
			// skipped rather than ending the loop.
			if(this.gem[i]==null)continue;
			gd=getGem[this.gem[i].id].value;
			// Gem.data, indexed by the slot's level, scales every stat of that gem type.
			temp=Gem.data[this.gem[i].level];

			finalAttribute[4]+=(int)(gd.wugong*temp);
			finalAttribute[5]+=(int)(gd.fagong*temp);
			finalAttribute[6]+=(int)(gd.mingzhong*temp);
			finalAttribute[7]+=(int)(gd.shanbi*temp);
			finalAttribute[8]+=(int)(gd.baoji*temp);
			finalAttribute[9]+=(int)(gd.baokang*temp);
			finalAttribute[10]+=(int)(gd.MaxHp*temp);
			finalAttribute[11]+=(int)(gd.MaxMp*temp);
			finalAttribute[12]+=(int)(gd.wufang*temp);
			finalAttribute[13]+=(int)(gd.fafang*temp);
			finalAttribute[14]+=(int)(gd.chuantou*temp);
			finalAttribute[15]+=(int)(gd.renxing*temp);
			finalAttribute[16]+=(int)(gd.baoshang*temp);
			finalAttribute[17]+=(int)(gd.baojian*temp);
			speed+=(int)(gd.speed*temp);
			eb+=(int)(gd.qixiao*temp);
			deb+=(int)(gd.shixiao*temp);
			outdef+=(int)(gd.wukang*temp);
			indef+=(int)(gd.fakang*temp);
		}

	}


	public  void getAttribute()
	{
		// Star slots are created or opened first so the star loop below sees the current level.
		if(xing==null)
			gouxing();
		else
			getxing();
		this.fight=0;
		if(Attribute==null)Attribute=new int[25];//总属性
		// Grows the gem slot array before gems are read.
		CheakGem();//检测宝石
		// Example: a mianshang of 1 gives mian 0.5.
		mian = 1.0/(Fun.tp[type][jleve].mianshang+1.0);
		// A fresh zeroed array on each call keeps values from building up across calls;
		// computeBaseAttributes fills indices 0 to 3.
		finalAttribute=new int[25];
		computeBaseAttributes();

		// The first passive pass touches only the four primary stats, as percentages: a value of
		// 20 turns 100 into 120. Several effects compound, with truncation at each step.
		for(int p=0;p<inskill.length;p++)
		{
			if(inskill[p]==null)break;

			for(int i=0;i<inskill[p].effect.length;i++)
			{
				switch(inskill[p].effect[i])
				{
				case 0:finalAttribute[0]=(finalAttribute[0]*(inskill[p].value[i]+100)/100);break;
				case 1:finalAttribute[1]=(finalAttribute[1]*(inskill[p].value[i]+100)/100);break;
				case 2:finalAttribute[2]=(finalAttribute[2]*(inskill[p].value[i]+100)/100);break;
				case 3:finalAttribute[3]=(finalAttribute[3]*(inskill[p].value[i]+100)/100);break;
				default:
					break;
				}
			}

		}


		// Derived stats are built from the boosted primaries plus the entry Fun.tp[type][jleve].
		// Example: index 1 at 100 adds 300 to index 4.
		finalAttribute[4]+=finalAttribute[1]*3+Fun.tp[type][jleve].addwugong;
		finalAttribute[5]+=finalAttribute[3]*3+Fun.tp[type][jleve].addfagong;
		finalAttribute[6]+=(int)(finalAttribute[3]*1.2f)+Fun.tp[type][jleve].addmingzhong;
		finalAttribute[7]+=(int)(finalAttribute[2]*3f)+Fun.tp[type][jleve].addshanbi;
		finalAttribute[8]+=(int)(finalAttribute[2]*2f)+Fun.tp[type][jleve].addbaoji;
		finalAttribute[9]+=(int)(finalAttribute[0]*1.2f)+Fun.tp[type][jleve].addbaokang;
		finalAttribute[10]+=finalAttribute[0]*10+finalAttribute[1]*10+Fun.tp[type][jleve].addHp;
		finalAttribute[11]+=finalAttribute[3]*5+Fun.tp[type][jleve].addMp;
		finalAttribute[12]+=finalAttribute[0]+finalAttribute[1]+Fun.tp[type][jleve].addwufang;
		finalAttribute[13]+=finalAttribute[0]+finalAttribute[3]+Fun.tp[type][jleve].addfafang;
		finalAttribute[14]+=Fun.tp[type][jleve].addchuantou;
		finalAttribute[15]+=Fun.tp[type][jleve].addrenxing;
		finalAttribute[16]+=Fun.tp[type][jleve].addbaoshang;
		finalAttribute[17]+=Fun.tp[type][jleve].addbaojian;
		// These five are assigned rather than added, which wipes any earlier value, so star, gem
		// and personality bonuses are added only after this point.
		speed=finalAttribute[2]+Fun.tp[type][jleve].addspeed;
		outdef=Fun.tp[type][jleve].addwukang;
		indef=Fun.tp[type][jleve].addfakang;
		eb=Fun.tp[type][jleve].addqixiao;
		deb=Fun.tp[type][jleve].addshixiao;
		//开放星魂属性增加,
		for(int i=0;i<xing.length;i++)
		{
			// getxing opens stars from slot 0 upward, so the first null ends the active stars;
			// each value is scaled by Fun.xcz at the slot's level.
			if(xing[i]==null)break;
			finalAttribute[4]+=(int)(xing[i].wugong*Fun.xcz[xing[i].level].add);
			finalAttribute[5]+=(int)(xing[i].fagong*Fun.xcz[xing[i].level].add);
			finalAttribute[6]+=(int)(xing[i].mingzhong*Fun.xcz[xing[i].level].add);
			finalAttribute[7]+=(int)(xing[i].shanbi*Fun.xcz[xing[i].level].add);

			finalAttribute[8]+=(int)(xing[i].baoji*Fun.xcz[xing[i].level].add);
			finalAttribute[9]+=(int)(xing[i].baokang*Fun.xcz[xing[i].level].add);
			finalAttribute[10]+=(int)(xing[i].Hp*Fun.xcz[xing[i].level].add);
			finalAttribute[11]+=(int)(xing[i].Mp*Fun.xcz[xing[i].level].add);

			//防御
			finalAttribute[12]+=(int)(xing[i].wufang*Fun.xcz[xing[i].level].add);
			finalAttribute[13]+=(int)(xing[i].fafang*Fun.xcz[xing[i].level].add);
			finalAttribute[14]+=(int)(xing[i].chuantou*Fun.xcz[xing[i].level].add);
			finalAttribute[15]+=(int)(xing[i].renxing*Fun.xcz[xing[i].level].add);
			outdef+=(int)(xing[i].wukang*Fun.xcz[xing[i].level].add);
			indef+=(int)(xing[i].fakang*Fun.xcz[xing[i].level].add);
			speed+=(int)(xing[i].speed*Fun.xcz[xing[i].level].add);
			eb+=(int)(xing[i].buff*Fun.xcz[xing[i].level].add);
			deb+=(int)(xing[i].debuff*Fun.xcz[xing[i].level].add);
		}


		// Gems come after the assignments above; otherwise their speed and resistance bonuses
		// would be overwritten.
		getGemAttribute();



		// The second passive pass scales the derived stats after stars and gems, so its
		// percentages also apply to those bonuses; effects 17, 18, 21 and 22 are flat additions
		// instead.
		for(int p=0;p<inskill.length;p++)
		{
			if(inskill[p]==null)break;

			for(int i=0;i<inskill[p].effect.length;i++)
			{
				switch(inskill[p].effect[i])
				{
				case 4:speed=(speed*(inskill[p].value[i]+100)/100);break;
				//攻击
				case 5:finalAttribute[4]=(finalAttribute[4]*(inskill[p].value[i]+100)/100);break;
				case 6:finalAttribute[5]=(finalAttribute[5]*(inskill[p].value[i]+100)/100);break;
				case 7:finalAttribute[12]=(finalAttribute[12]*(inskill[p].value[i]+100)/100);break;
				case 8:finalAttribute[13]=(finalAttribute[13]*(inskill[p].value[i]+100)/100);break;
				case 9:finalAttribute[10]=(finalAttribute[10]*(inskill[p].value[i]+100)/100);break;
				case 10:finalAttribute[11]=(finalAttribute[11]*(inskill[p].value[i]+100)/100);break;
				case 15:finalAttribute[8]=(finalAttribute[8]*(inskill[p].value[i]+100)/100);break;
				case 16:finalAttribute[9]=(finalAttribute[9]*(inskill[p].value[i]+100)/100);break;
				case 17:finalAttribute[14]+=(inskill[p].value[i]);break;
				case 18:finalAttribute[15]+=(inskill[p].value[i]);break;
				case 19:finalAttribute[6]=(finalAttribute[6]*(inskill[p].value[i]+100)/100);break;
				case 20:finalAttribute[7]=(finalAttribute[7]*(inskill[p].value[i]+100)/100);break;
				case 21:finalAttribute[16]+=(inskill[p].value[i]);break;
				case 22:finalAttribute[17]+=(inskill[p].value[i]);break;
				}

			}
		}
		//处理性格



		switch(xingge)
		{
		// Personality applies fixed percentage trades to the final values, each truncated to int;
		// values outside 0 to 17 change nothing. Example: in case 0, index 4 at 1000 gains 50,
		// while speed and index 7 each lose 3%.
		case 0:finalAttribute[4]+=(int)(finalAttribute[4]*0.05f);finalAttribute[5]+=(int)(finalAttribute[5]*0.05f);
		speed-=(int)(speed*0.03f);finalAttribute[7]-=(int)(finalAttribute[7]*0.03f);break;
		case 1:finalAttribute[8]+=(int)(finalAttribute[8]*0.1f);finalAttribute[12]-=(int)(finalAttribute[12]*0.04f);finalAttribute[13]-=(int)(finalAttribute[13]*0.04f);break;
		case 2:finalAttribute[4]+=(int)(finalAttribute[4]*0.05f);finalAttribute[12]+=(int)(finalAttribute[12]*0.05f);finalAttribute[6]-=(int)(finalAttribute[6]*0.04f);break;
		case 3:finalAttribute[10]+=(int)(finalAttribute[10]*0.1f);finalAttribute[6]-=(int)(finalAttribute[6]*0.06f);break;
		case 4:speed+=(int)(speed*0.05f);finalAttribute[7]+=(int)(finalAttribute[7]*0.05f);finalAttribute[10]-=(int)(finalAttribute[10]*0.06f);break;
		case 5:finalAttribute[11]+=(int)(finalAttribute[11]*0.08f);finalAttribute[6]+=(int)(finalAttribute[6]*0.06f);finalAttribute[7]-=(int)(finalAttribute[7]*0.07f);break;
		case 6:outdef+=30;indef+=30;finalAttribute[7]-=(int)(finalAttribute[7]*0.05f);break;
		case 7:eb+=50;speed+=(int)(speed*0.05f);finalAttribute[12]-=(int)(finalAttribute[12]*0.03f);finalAttribute[13]-=(int)(finalAttribute[13]*0.03f);break;
		case 8:finalAttribute[6]+=(int)(finalAttribute[6]*0.05f);finalAttribute[7]+=(int)(finalAttribute[7]*0.05f);finalAttribute[12]-=(int)(finalAttribute[12]*0.04f);finalAttribute[9]-=(int)(finalAttribute[9]*0.04f);break;
		case 9:finalAttribute[8]+=(int)(finalAttribute[8]*0.05f);finalAttribute[6]+=(int)(finalAttribute[6]*0.05f);finalAttribute[9]-=(int)(finalAttribute[9]*0.08f);break;
		case 10:speed+=(int)(speed*0.08f);finalAttribute[7]+=(int)(finalAttribute[7]*0.08f);finalAttribute[5]-=(int)(finalAttribute[5]*0.05f);finalAttribute[4]-=(int)(finalAttribute[4]*0.05f);finalAttribute[10]-=(int)(finalAttribute[10]*0.05f);break;
		case 11:finalAttribute[4]+=(int)(finalAttribute[4]*0.08f);finalAttribute[5]+=(int)(finalAttribute[5]*0.08f);finalAttribute[8]+=(int)(finalAttribute[8]*0.08f);finalAttribute[10]-=(int)(finalAttribute[10]*0.15f);break;
		case 12:finalAttribute[4]+=(int)(finalAttribute[4]*0.01f);finalAttribute[5]+=(int)(finalAttribute[5]*0.01);finalAttribute[12]+=(int)(finalAttribute[12]*0.01f);finalAttribute[13]+=(int)(finalAttribute[13]*0.01f);break;
		case 13:speed+=(int)(speed*0.03f);break;
		case 14:finalAttribute[10]+=(int)(finalAttribute[10]*0.02f);finalAttribute[12]+=(int)(finalAttribute[12]*0.02f);finalAttribute[13]+=(int)(finalAttribute[13]*0.02f);break;
		case 15:finalAttribute[10]+=(int)(finalAttribute[10]*0.04f);break;
		case 16:finalAttribute[8]+=(int)(finalAttribute[8]*0.02f);finalAttribute[6]+=(int)(finalAttribute[6]*0.02f);break;
		case 17:finalAttribute[8]+=(int)(finalAttribute[8]*0.05f);finalAttribute[16]+=30;finalAttribute[12]-=(int)(finalAttribute[12]*0.03f);finalAttribute[13]-=(int)(finalAttribute[13]*0.03f);break;
		}



		//计算战力

		 fight=finalAttribute[10]+
				 (int)(finalAttribute[11]*1.2f)+
				 finalAttribute[4]*3+
				 finalAttribute[5]*3+
				 (int)(finalAttribute[6]*2.4f+
				 (int)(finalAttribute[7]*2.4f)+
				 (int)(finalAttribute[8]*2.4f)+
				 (int)(finalAttribute[9]*2.4f)+
				 (int)(finalAttribute[12]*3.2f)+
				 (int)(finalAttribute[13]*3.2f)+
				 (int)(finalAttribute[14]*6f)+
				 (int)(finalAttribute[15]*6f)+
				 (int)(finalAttribute[16]*25f)+
				 (int)(finalAttribute[17]*25f)+
				 this.speed*8+
				 outdef*8+indef*8+deb*8+eb*8+
				 Fun.tp[type][jleve].mianshang*1000.0D);
		// Fight is a weighted sum of the final stats plus mianshang times 1000. Each skill then
		// adds 150 × 1.25^(rlevel/10) × 1.2^level × 1.2^quality. Example: rlevel 20, level 2 and
		// quality 1 give 150 × 1.5625 × 1.44 × 1.2 = 405.
		for(int i=0;i<skill.length;i++)
		{//依据技能计算

			if(skill[i]==null)break;

			double robot=Math.pow(1.25,skill[i].rlevel/10)*150.0*
					Math.pow(1.2,skill[i].level)*Math.pow(1.2,skill[i].quality);

			 fight+=(int)robot;

		}
	}
	/**
	 * onCreatexing sets only three fields per slot and the rest stay 0; level indexes Fun.xcz.
	 */
	static class xingh
	{//吸取部分属性加成
		int wugong;
		int fagong;//法攻
		int mingzhong;
		int shanbi;
		int baoji;
		int baokang;
		int Hp;
		int Mp;
		int wufang;
		int fafang;
		int chuantou;
		int renxing;
		int wukang;
		int fakang;
		int speed;
		int buff;
		int debuff;
		int level;
	}
	//装备宝石
	public void eqGem(int upset,roledata role)
	{
		// Only one gem of each id may be equipped at a time; a duplicate shows a toast and nothing
		// changes.
		if(geteqGem(role.gembag[upset].id))
		{
			new toast(Fun.self,"\u5df2\u88c5\u5907\u540c\u7c7b\u661f\u77f3",R.drawable.toast).start();
			return;
		}
		// Takes the first empty slot, which may sit between filled ones after a removal.
		int nul=-1;
		for(int i=0;i<gem.length;i++)
		{
			if(gem[i]==null)
			{
				nul=i;
				break;
			}
		}
		if(nul<0)
		{
			new toast(Fun.self,"\u88c5\u5907\u680f\u5df2\u6ee1",R.drawable.toast).start();
			return;
		}
		// A stack of one moves into the slot and leaves the bag, while a larger stack loses one
		// copy; either way the equipped entry holds a count of 1.
		if(role.gembag[upset].number<=1)
		{
			gem[nul]=new roledata.Gemdata(role.gembag[upset].id,role.gembag[upset].level,1);
			
			//从背包移除,后面的宝石前移
			for(int j=upset+1;j<role.gembag.length;j++)
			{
				// Each later entry shifts left by one and the last cell is cleared, keeping the
				// bag packed. Example: removing index 1 from [A,B,C,D] leaves [A,C,D,null].
				role.gembag[upset]=role.gembag[j];
				upset=j;
			}
			role.gembag[role.gembag.length-1]=null;
		}
		else
		{
			role.gembag[upset].number-=1;
			gem[nul]=new roledata.Gemdata(role.gembag[upset].id,role.gembag[upset].level,1);
		}
		
		// Only role is written here, after either branch.
		Saves.xie(role, "role");//保存角色信息
		
		new toast(Fun.self,"\u88c5\u5907\u6210\u529f",R.drawable.toast).start();
		
		
	}
	public boolean geteqGem(int gemid)
	{
		for(int i=0;i<gem.length;i++)
		{
			if(gem[i]!=null)
				if(gem[i].id == gemid)
				{
					return true;
				}
		}
		return false;
	}
	//卸下宝石
	public void xiexiaGem(int upset,roledata role)
	{
		// Returns the gem to the bag through role.addGem with its stored level plus one.
		// gem[upset] must not be null.
		role.addGem(gem[upset].id,gem[upset].level+1,1);
		gem[upset]=null;//设为空,宝石栏不整理
		
		Saves.xie(role, "role");//保存角色信息
		
		new toast(Fun.self,"\u5378\u9664\u6210\u529f",R.drawable.toast).start();
	}
	private void CheakGem()
	{//检测玩家宝石自动开放
		if(gem == null)gem=new roledata.Gemdata[3];
		int sumnum;
		// The slot count is level/10 + 3, capped at 18, and it only ever grows; existing entries
		// keep their indices. Example: level 45 gives 7 slots, and the cap is reached at level
		// 150.
		sumnum=(level/10)+3;
		if(gem.length<sumnum&&gem.length<18)
		{
			roledata.Gemdata[] tgem;
			tgem=new roledata.Gemdata[sumnum>18?18:sumnum];
			for(int i=0;i<gem.length;i++)tgem[i]=gem[i];
			gem=tgem;
		}
	}
	/**
	 * New pets start at level 1; getAttribute creates xing, Attribute, gem and finalAttribute when
	 * they are null.
	 */
	public petdata()
	{
		level=1;
	}
	String name;
	String key;
	xingh[] xing;
	int id;
	/**
	 * Rolled growth values per stat; the first four feed the base formula and the skill quality.
	 */
	int[] mindata;
	/**
	 * Per-stat caps taken from the pet table's data for id.
	 */
	int[] maxdata;
	int level;
	/**
	 * Progress within the current level, reduced by each level-up's requirement.
	 */
	long exp;
	int[] Attribute;
	int indef;
	int eb;
	int deb;
	int outdef;
	int speed;
	int eq;
	int[] skilllist;
	/**
	 * Packed from index 0; the first null ends the list in every loop.
	 */
	Routine[] skill;
	/**
	 * Passive effects read by getAttribute, packed the same way as skill.
	 */
	PetinSkill[] inskill;
	int xingge;
	int move;
	int type;
	int jleve;
	/**
	 * Indices 0 to 3 hold the primary stats and 4 to 17 the derived ones, all rebuilt by
	 * getAttribute.
	 */
	int[] finalAttribute;
	int fight;
	/**
	 * Set by getAttribute to 1/(mianshang+1).
	 */
	double mian;
	int animation;
	/**
	 * Target of the next evolution; when it is null, addExp never evolves the pet.
	 */
	PetJson.Evolve evolve;
	//宝石
	public roledata.Gemdata[] gem;
	
}
