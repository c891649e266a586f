/*
 * Builds and runs the skill screen inside the beibao container. oncreate sizes that container and
 * calls getSkillLeft, which lists up to ten of the saved role's skill slots and opens slot 0 in
 * getSkillRight: move icons, attribute lines, and the equip, breakthrough, refine and forget
 * buttons. Each listener reloads the role with Saves.getSave, changes it, writes it back with
 * Saves.xie and rebuilds the views it affects. Refine results wait in storage under
 * "SkillAttribute"+slot+"|"+skill id until confirmed or cancelled. Saves.time is a shared
 * timestamp that several listeners use to drop rapid repeat clicks.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melviria.dalu.Routine.Attribute;
import com.melviria.dalu.Routine.CT;
import com.melviria.dalu.Routine.Data;
import com.melviria.dalu.Routine.Froms;

import java.util.Random;

/**
 * Holds one skill's data record and the static view builders and click listeners of the skill
 * screen. jinjie reads the records as an array through Saves.getObj under the key "skill" and
 * passes them to Routine.Rollskill. The screen itself works on Routine entries in roledata.skill,
 * not on Skill instances.
 */
public class Skill{
	int id;
	int number;
	String key;
	String info;
	String image;
	String ogg;
	String fightogg;
	String animation;
	int move;
	int level;
	int[] hit;
	float step;
	/**
	 * Effect entries of this record, in the nested buff type below; a buff's id selects its
	 * description text in getTextInfo.
	 */
	buff[] buff;
	int Cd;
	int cost;
	int xuli;//蓄力回合
	float outpow;//物理攻击系数
	int phdan;//物理攻击段数
	float inpow;//魔法攻击系数
	int mgdan;//魔法攻击段数
	Result result;
	MoveAnimation moveanimation;
	boolean isShow;
	/**
	 * Plain value holder with no behaviour; the existing field comments name what each count
	 * stands for.
	 */
	static class Result{
		int Hp;//生命
		int Mp;
		int rHp;//回复
		int rMp;
		int cHp;
	}
	/**
	 * One effect entry. type indexes a three-entry label array in zhaoshi.buffonclick, so it must
	 * stay within 0 to 2. probability is shown with a percent sign appended, so it is stored as a
	 * percentage, not a fraction.
	 */
	static class buff{
		int id;
		int type;//0自己1敌人2全体队友
		String key;
		int level;//等级
		int round;//持续回合
		double probability;//概率
		int value;
		/**
		 * Looks up the text for this buff's id in the switch and builds HTML, with Saves.GetColor
		 * wrapping the number part in a colour, then parses it with Html.fromHtml. Most cases
		 * scale level into the shown figure. For example, id 5 at level 3 prints level*5 = 15%,
		 * and id 25 at level 2 prints 2% plus level*20 = 40 points. A few cases print fixed
		 * figures that do not depend on level.
		 */
		public Spanned getTextInfo() {//获取buff信息
			Spanned info=null;
			switch (id) {
			case 0:info=Html.fromHtml("每回合扣除当前"+Saves.GetColor(level+"%","#FF0000")+"的血量");break;
			case 1:info=Html.fromHtml("每回合扣除当前"+Saves.GetColor(level+"%","#827717")+"的血量");break;
			case 2:info=Html.fromHtml("每回合扣除当前"+Saves.GetColor(level+"%","#FF6E40")+"的血量");break;
			case 3:info=Html.fromHtml("当前回合"+Saves.GetColor("无法行动","#DD2C00"));break;
			case 4:info=Html.fromHtml("当前回合"+Saves.GetColor("无法行动","#00E5FF"));break;
			case 5:info=Html.fromHtml("当前回合"+Saves.GetColor(level*5+"%","#FFC107")+"无法行动");break;
			case 6:info=Html.fromHtml("增加"+Saves.GetColor(level*5+"%","#006064")+"行动速度");break;
			case 7:info=Html.fromHtml("降低"+Saves.GetColor(level*5+"%","#795548")+"行动速度");break;
			case 8:info=Html.fromHtml("无视敌方"+Saves.GetColor(level*5+"%","##673AB7")+"物防/法防属性");break;
			case 9:info=Html.fromHtml("每回合恢复"+Saves.GetColor(level+"%","#4CAF50")+"的最大血量");break;
			case 10:info=Html.fromHtml("每回合恢复"+Saves.GetColor(level+"%","#304FFE")+"的最大法力");break;
			case 11:info=Html.fromHtml("增加"+Saves.GetColor(level+"%","#EC407A")+"的闪避属性");break;
			case 12:info=Html.fromHtml("增加"+Saves.GetColor(level+"%","#009688")+"的命中属性");break;
			case 13:info=Html.fromHtml("降低"+Saves.GetColor(level+"%","#00B8D4")+"的闪避属性");break;
			case 14:info=Html.fromHtml("降低"+Saves.GetColor(level+"%","#00BFA5")+"的命中属性");break;
			case 15:info=Html.fromHtml("增加"+Saves.GetColor(level+"%","#FFA000")+"的物攻属性");break;
			case 16:info=Html.fromHtml("增加"+Saves.GetColor(level+"%","#E91E63")+"的法攻属性");break;
			case 17:info=Html.fromHtml("降低"+Saves.GetColor(level+"%","#FFA000")+"的物攻属性");break;
			case 18:info=Html.fromHtml("降低"+Saves.GetColor(level+"%","#E91E63")+"的法攻属性");break;
			case 19:info=Html.fromHtml("增加"+Saves.GetColor(level+"%","#FFA000")+"的物防属性");break;
			case 20:info=Html.fromHtml("增加"+Saves.GetColor(level+"%","#E91E63")+"的法防属性");break;
			case 21:info=Html.fromHtml("降低"+Saves.GetColor(level+"%","#FFA000")+"的物防属性");break;
			case 22:info=Html.fromHtml("降低"+Saves.GetColor(level+"%","#E91E63")+"的法防属性");break;
			case 23:info=Html.fromHtml("增加"+Saves.GetColor(level+"%","#D500F9")+"的穿透属性");break;
			case 24:info=Html.fromHtml("增加"+Saves.GetColor(level+"%","#6200EA")+"的韧性属性");break;
			case 25:info=Html.fromHtml("每回合扣除"+Saves.GetColor(level+"%","#F44336")+"已损生命值，并附带"+Saves.GetColor(level*20+"","#F44336")+"点火焰伤害");break;
			case 26:info=Html.fromHtml("每回合扣除"+Saves.GetColor(level+"%","#F44336")+"当前生命值，并附带"+Saves.GetColor(level*40+"","#F44336")+"点火焰伤害");break;
			case 27:info=Html.fromHtml("增加"+Saves.GetColor(level*3+"%","#FF9100")+"暴击伤害，并增加"+Saves.GetColor(level*2+"%","#F44336")+"暴击属性");break;
			case 28:info=Html.fromHtml("增加"+Saves.GetColor(level*3+"%","#004D40")+"暴击免伤，并增加"+Saves.GetColor(level*2+"%","#004D40")+"暴抗属性");break;
			case 29:info=Html.fromHtml("增加"+Saves.GetColor("20%","##E53935")+"命中属性，并增加"+Saves.GetColor("20%","#004D40")+"物攻/法攻属性");break;
			case 30:info=Html.fromHtml("增加"+Saves.GetColor(level+"%","#F50057")+"的暴击属性");break;
			case 31:info=Html.fromHtml("每回合损失"+Saves.GetColor(level+"%","#9C27B0")+"当前血量/法力，并降低"+Saves.GetColor(level*3+"%","#9C27B0")+"法防属性");break;
			case 32:info=Html.fromHtml("降低"+Saves.GetColor(level*5+"%","#00B8D4")+"的物攻/法攻属性");break;
			case 33:info=Html.fromHtml("提升"+Saves.GetColor("50%","#0288D1")+"物理抗性/法术抗性，增加"+Saves.GetColor("50%","#004D40")+"暴抗伤害，同时增加"+Saves.GetColor("20%","#004D40")+"的暴击属性，且可无视敌方"+Saves.GetColor("20%","#004D40")+"物防/法防");break;
			case 34:info=Html.fromHtml("增加"+Saves.GetColor("100%","#004D40")+"物理抗性/法术抗性，并增加"+Saves.GetColor("50%","#004D40")+"韧性属性");break;
			case 35:info=Html.fromHtml("每回合损失"+Saves.GetColor(level+"%","#EF5350")+"当前血量，且每损失"+Saves.GetColor("10%","#EF5350")+"血量，将额外受到"+Saves.GetColor(level*2+"%","#9C27B0")+"伤害");break;
			case 36:info=Html.fromHtml(Saves.GetColor(level*5+"%","#FF9100")+"概率造成双倍伤害");break;
			case 37:info=Html.fromHtml("伤害输出降低"+Saves.GetColor(level*5+"%","#00B8D4"));break;
			case 38:info=Html.fromHtml("每回合扣除当前"+Saves.GetColor(level+"%","#311B92")+"的法力");break;
			case 39:info=Html.fromHtml("无法使用技能");break;
			case 40:info=Html.fromHtml("攻击吸取对方"+Saves.GetColor(level*5+"%","#DD2C00")+"的血量");break;
			case 41:info=Html.fromHtml("攻击吸取对方"+Saves.GetColor(level*3+"%","#006064")+"的法力");break;
			case 42:info=Html.fromHtml("每回合扣除"+Saves.GetColor(""+level*100,"#DD2C00")+"血量，并降低"+Saves.GetColor(level*10+"%","#DD2C00")+"血量/法力回复");break;
			case 43:info=Html.fromHtml("增加"+Saves.GetColor(level*10+"%","#0097A7")+"的法力消耗");break;
			case 44:info=Html.fromHtml("减少"+Saves.GetColor(level*10+"%","#0097A7")+"的法力消耗");break;
			case 45:info=Html.fromHtml("增加"+Saves.GetColor("72%","#0097A7")+"的穿透属性，并降低"+Saves.GetColor("36%","#0097A7")+"所受伤害");break;
			case 46:info=Html.fromHtml("每回合扣除全体敌人"+Saves.GetColor("4%","#0097A7")+"+"+Saves.GetColor("300","#0097A7")+"法力，并恢复全体队友"+Saves.GetColor("4%","#0097A7")+"+"+Saves.GetColor("300","#0097A7")+"法力");break;
			case 47:info=Html.fromHtml("免疫负面效果");break;
			case 48:info=Html.fromHtml("每回合扣除最大法力"+Saves.GetColor(level+"%","#311B92"));break;
			case 49:info=Html.fromHtml("每回合有50%概率冰冻在场敌人");break;
			case 50:info=Html.fromHtml("提升自身"+Saves.GetColor(level*8+"%","#311B92")+"行动速度");break;
			case 51:info=Html.fromHtml("提升"+Saves.GetColor("80%","#0097A7")+"的暴击属性，并且造成伤害时，每造成一次暴击，恢复"+Saves.GetColor("2%","#0097A7")+"已损生命");break;
			case 52:info=Html.fromHtml(Saves.GetColor(level*5+"%","#0097A7")+"概率追加一段伤害");break;
			case 53:info=Html.fromHtml(Saves.GetColor(level*5+"%","#0097A7")+"概率使用技能进行反击");break;
			case 54:info=Html.fromHtml("提升"+Saves.GetColor("60%","#0097A7")+"韧性属性，且必定反击，同时会替血量最少的队友抵挡全部伤害");break;
			case 55:info=Html.fromHtml("必定替血量最少的队友抵挡全部伤害");break;
			case 56:info=Html.fromHtml("本回合无法行动");break;
			case 57:info=Html.fromHtml("每回合降低"+Saves.GetColor("8%","#0097A7")+"物防/法防属性，且无法闪避伤害");break;
			case 58:info=Html.fromHtml("受到伤害增加"+Saves.GetColor(level*5+"%","#0097A7"));break;
			case 59:info=Html.fromHtml("每回合概率对敌方造成一次雷罚伤害，buff等级越高，造成伤害越高，同时受到自身属性与技能等级影响");break;
			case 60:info=Html.fromHtml("完全模拟敌方招式进行回击，必定触发，且每回合随机清除一个负面效果");break;
			case 61:info=Html.fromHtml("无法行动，同时受到伤害增加"+Saves.GetColor(level*10+"%","#0097A7"));break;
			case 62:info=Html.fromHtml("提升"+Saves.GetColor(level*10+"%","#0097A7")+"伤害输出");break;
			case 63:info=Html.fromHtml("提升"+Saves.GetColor(level*5+"%","#0097A7")+"闪避属性，并且在buff持续回合内，每触发一次闪避，提升"+Saves.GetColor(level+"%","#0097A7")+"伤害输出");break;
			case 64:info=Html.fromHtml("提升"+Saves.GetColor(level*5+"%","#0097A7")+"暴击属性，并且在buff持续回合内，每触发一次暴击，提升"+Saves.GetColor(level*2+"%","#0097A7")+"暴击伤害");break;
			case 65:info=Html.fromHtml("提升"+Saves.GetColor(level*5+"%","#0097A7")+"闪避属性，并且在buff持续回合内，每触发一次闪避，恢复"+Saves.GetColor(level+"%","#0097A7")+"已损血量/法力");break;
			case 66:info=Html.fromHtml("提升"+Saves.GetColor(level*5+"%","#0097A7")+"闪避属性，并且在buff持续回合内，每触发一次闪避，恢复"+Saves.GetColor(level+"%","#0097A7")+"已损血量/法力");break;
			case 67:info=Html.fromHtml("生命值每降低"+Saves.GetColor("5%","#0097A7")+"，提升"+Saves.GetColor(level+"%","#0097A7")+"暴击伤害");break;
			case 68:info=Html.fromHtml("生命值每降低"+Saves.GetColor("5%","#0097A7")+"，提升"+Saves.GetColor(level+"%","#0097A7")+"伤害输出");break;
			case 69:info=Html.fromHtml("每次攻击自身损失"+Saves.GetColor(level+"%","#0097A7")+"当前血量，并附带1.2倍减少血量的真实伤害");break;
			case 70:info=Html.fromHtml("每回合概率受到一次剑气伤害，buff等级越高，造成伤害越高，同时受到施法对象属性与技能等级影响");break;
			case 71:info=Html.fromHtml("攻击无视敌方"+Saves.GetColor(level*5+"%","#0097A7")+"物理抗性/法术抗性");break;
			case 72:info=Html.fromHtml("对于血量少于50%的敌方，造成伤害增加"+Saves.GetColor(level*25+"%","#0097A7"));break;
			case 73:info=Html.fromHtml("受到伤害时，其中"+Saves.GetColor(level*10+"%","#0097A7")+"伤害由法力抵挡，每1点法力可抵挡2点伤害，且每回合回复"+Saves.GetColor(level+"%","#0097A7")+"已损法力");break;
			case 74:info=Html.fromHtml("免疫"+Saves.GetColor(""+level,"#0097A7")+"次致命伤害，当受到单次伤害大于自身血量上限时无效");break;
			case 75:info=Html.fromHtml("免疫死亡，当受到单次伤害大于自身血量上限时无效");break;
			// The wake chance shown is 50 - level*10 percent: level 1 gives 40%, level 3 gives
			// 20%.
			case 76:info=Html.fromHtml("无法行动，无法闪避伤害，每回合有"+Saves.GetColor((50-level*10)+"%","#0097A7")+"的概率苏醒。睡眠状态下受到伤害增加"+Saves.GetColor("50%","#0097A7")+"，且受到伤害后，必定苏醒");break;
			case 77:info=Html.fromHtml("减免"+Saves.GetColor(level+"%","#0097A7")+"所受伤害");break;
			case 78:info=Html.fromHtml("每造成一次伤害，自身伤害提升"+Saves.GetColor(level+"%","#0097A7"));break;
			case 79:info=Html.fromHtml("自身伤害提升"+Saves.GetColor(level+"%","#0097A7"));break;
			case 80:info=Html.fromHtml("每受到一次伤害，自身行动力提升"+Saves.GetColor(level+"%","#0097A7"));break;
			case 81:info=Html.fromHtml("造成伤害时，同时降低对方最大伤害的"+Saves.GetColor(level*3+"%","#0097A7")+"点法力");break;
			case 82:info=Html.fromHtml("造成伤害时，同时降低对方最大伤害的"+Saves.GetColor(level*3+"%","#0097A7")+"点法力");break;
			case 83:info=Html.fromHtml("行动后有"+Saves.GetColor(level*5+"%","#0097A7")+"概率队友会响应攻击");break;
			case 84:info=Html.fromHtml("提升"+Saves.GetColor(level*3+"%","#0097A7")+"物理攻击");break;
			case 85:info=Html.fromHtml("提升"+Saves.GetColor(level*3+"%","#0097A7")+"法术攻击");break;
			case 86:info=Html.fromHtml("提升"+Saves.GetColor(level*3+"%","#0097A7")+"穿透属性");break;
			case 87:info=Html.fromHtml("提升"+Saves.GetColor(""+level*250,"#0097A7")+"穿透属性");break;
			case 88:info=Html.fromHtml("提升"+Saves.GetColor(level*3+"%","#0097A7")+"韧性属性");break;
			case 89:info=Html.fromHtml("提升"+Saves.GetColor(""+level*250,"#0097A7")+"韧性属性");break;
			case 90:info=Html.fromHtml("提升"+Saves.GetColor(level*3+"%","#0097A7")+"暴击伤害");break;
			case 91:info=Html.fromHtml("将所受"+Saves.GetColor(level*5+"%","#0097A7")+"伤害回敬给攻击方(反甲机制)");break;
			case 92:info=Html.fromHtml("队友在行动时，"+Saves.GetColor(level*5+"%","#0097A7")+"概率响应队友攻击");break;
			case 93:info=Html.fromHtml("降低"+Saves.GetColor(level*10+"%","#0097A7")+"的血量法力回复效率");break;
			case 94:info=Html.fromHtml("每回合扣除"+Saves.GetColor(level+"%","#0097A7")+"的当前血量，并且每回合衰减"+Saves.GetColor(level+"%","#0097A7")+"攻击力");break;
			case 95:info=Html.fromHtml("每回合扣除"+Saves.GetColor(level+"%","#0097A7")+"的当前血量，并且每回合衰减"+Saves.GetColor(level+"%","#0097A7")+"防御力");break;
			case 96:info=Html.fromHtml("增加20%免伤，并且清除所有负向状态，每清除一个负向状态提升"+Saves.GetColor("5%","#0097A7")+"免伤，并且提升40%穿透，每回合累计增加"+Saves.GetColor("10%","#0097A7")+"穿透");break;
			case 97:info=Html.fromHtml("提升"+Saves.GetColor(""+level*500,"#0097A7")+"点命中");break;
			case 98:info=Html.fromHtml("造成伤害时附带自身物防/法防总和的"+Saves.GetColor(level*5+"%","#0097A7")+"点真实伤害");break;
			case 99:info=Html.fromHtml("减免"+Saves.GetColor(level*5+"%","#0097A7")+"所受伤害，当buff回合结束后，自动释放化劲，并对敌方全体造成所抵挡伤害50%的真实伤害。");break;
			case 100:info=Html.fromHtml("强制该目标攻击自身，并且所有招式范围变更为单体");break;
			case 101:info=Html.fromHtml("每回合对目标造成一定伤害，并且将伤害全额返还为自身血量");break;
			case 102:info=Html.fromHtml("扣除"+Saves.GetColor(""+level*200,"#0097A7")+"点伤害，且每过一个回合，效果将进行叠加。");break;
			case 103:info=Html.fromHtml("每回合扣除"+Saves.GetColor(level+"%","#0097A7")+"最大法力，且每过一个回合，效果将进行叠加。");break;
			case 104:info=Html.fromHtml("扣除"+Saves.GetColor("80%","#0097A7")+"暴击属性，且每次对敌方造成一次暴击，将会附带敌方已损生命"+Saves.GetColor("3%","#0097A7")+"的真实伤害");break;
			case 105:info=Html.fromHtml("受到伤害降低"+Saves.GetColor("20%","#0097A7")+",且每次受到伤害必定回复"+Saves.GetColor("2%","#0097A7")+"已损生命，并且提升"+Saves.GetColor("1%","#0097A7")+"的物攻属性");break;
			case 106:info=Html.fromHtml("自身速度提升"+Saves.GetColor("50%","#0097A7")+",且降低"+Saves.GetColor("50%","#0097A7")+"法力消耗，并且在每次行动时有"+Saves.GetColor("30%","#0097A7")+"伤害段数翻倍");break;
			case 107:info=Html.fromHtml("法力消耗提升"+Saves.GetColor(level*5+"%","#0097A7")+",输出伤害提升"+Saves.GetColor(level*3+"%","#0097A7"));break;
			case 108:info=Html.fromHtml("受到单次伤害大于生命上限"+Saves.GetColor("8%","#0097A7")+",将减免"+Saves.GetColor("40%","#0097A7")+"所受伤害。");break;
			case 109:info=Html.fromHtml("获得一个梦魇结界，并可以抵挡"+Saves.GetColor(level*20+"%","#0097A7")+"最大生命点伤害,期间无法行动，结界破碎时，自身伤害输出/韧性属性提升结界持续回合*"+Saves.GetColor(level*5+"%","#0097A7")+"，持续3回合。");break;
			case 110:info=Html.fromHtml("行动后对敌方附加"+Saves.GetColor(level*10+"%","#0097A7")+"自身已损生命的真实伤害,并且自身回复"+Saves.GetColor(level*10+"%","#0097A7")+"已损生命。");break;
			case 111:info=Html.fromHtml("每回合清除全队负面效果，并且每清除一个负面效果，将会替对方回复"+Saves.GetColor(level*2+"%","#0097A7")+"已损生命。");break;
			case 112:info=Html.fromHtml("每回合回复已损"+Saves.GetColor(level*12+"%","#0097A7")+"真实血量/法力,期间免疫所有负面状态，并且每回合累进提升"+Saves.GetColor("30%","#0097A7")+"暴击伤害。");break;
			}
			// info keeps its null start value for any id the switch has no case for (anything
			// outside 0 to 112), so callers can get null here.
			return info;
		}
		/**
		 * Builds a new buff and copies each of the seven fields by assignment, without
		 * Object.clone or Cloneable. Changing level or round on the copy leaves the original
		 * alone; key refers to the same String, which is immutable.
		 */
		@Override
		public buff clone() {
			buff buff=new buff();
			buff.id=id;
			buff.type=type;
			buff.key=key;
			buff.level=level;
			buff.round=round;
			buff.probability=probability;
			buff.value=value;
			return buff;
		}
	}
	/**
	 * Plain holder of positions, sizes and a time for a move's on-screen motion; nothing in this
	 * file reads it.
	 */
	static class MoveAnimation{
		float X;
		float Y;
		int time;
		float x;
		float y;
		float width;
		float height;
	}
	/**
	 * Rebuilds the attribute list of skill slot i in frameLayout, with one outlined text row per
	 * attribute. The row text depends on type 0 to 13. value1 picks physical or magic wording for
	 * types 0, 1 and 5. For types 12 and 13 it indexes Fun.buff. For types 1 to 11, getDataKey
	 * turns attribute id into a move name from role.skill[i].data. A type outside 0 to 13 leaves
	 * the row empty. Row colour comes from the attribute's perce through getTextColor.
	 */
	public static void getcitiao(MainActivity self, LinearLayout frameLayout, roledata role, Attribute[] attributes,int i){
		frameLayout.removeAllViews();
		// The bounds test runs before the null test, so a full array does not overrun. The loop
		// stops at the first null entry, so attribute arrays are filled from the front, and any
		// entries after a gap are not shown.
		for (int j = 0; j < attributes.length&& attributes[j]!=null; j++) {
			StrokeTextView info = new StrokeTextView(self, 13, 6);
			frameLayout.addView(info);
			info.setoutTextColor(-9554896);
			info.setTypeface(self.face);
			if (attributes[j].type == 0) {
				info.setText("◆提升该武技目录下所有招式的"+(attributes[j].value1 == 0 ? "物理伤害" : "法术伤害")+attributes[j].value+"%。");
			} else if (attributes[j].type == 1) {
				info.setText("◆提升该武技目录下"+getDataKey(role.skill[i].data, attributes[j].id)+"招式"+(attributes[j].value1 == 0 ? "物理伤害" : "法术伤害")+attributes[j].value+"%。");
			} else if (attributes[j].type == 2) {
				info.setText("◆减少该武技目录下"+getDataKey(role.skill[i].data, attributes[j].id)+"招式"+attributes[j].value+"%冷却回合。");
			} else if (attributes[j].type == 3) {
				info.setText("◆使用该武技目录下"+getDataKey(role.skill[i].data, attributes[j].id)+"招式，可吸取"+attributes[j].value+"%的最终伤害转换为自身血量。");
			} else if (attributes[j].type == 4) {
				info.setText("◆使用该武技目录下"+getDataKey(role.skill[i].data, attributes[j].id)+"招式，可降低"+attributes[j].value+"%的法力消耗。");
			} else if (attributes[j].type == 5) {
				info.setText("◆使用该武技目录下"+getDataKey(role.skill[i].data, attributes[j].id)+"招式，将无视敌方"+attributes[j].value+"%的"+(attributes[j].value1 == 0 ? "物理防御" : "法术防御")+"。");
			} else if (attributes[j].type == 6) {
				info.setText("◆使用该武技目录下"+getDataKey(role.skill[i].data, attributes[j].id)+"招式，可提升"+attributes[j].value+"%的Buff命中。");
			} else if (attributes[j].type == 7) {
				info.setText("◆使用该武技目录下"+getDataKey(role.skill[i].data, attributes[j].id)+"招式，可额外附加"+attributes[j].value+"段伤害。");
			} else if (attributes[j].type == 8) {
				info.setText("◆使用该武技目录下"+getDataKey(role.skill[i].data, attributes[j].id)+"招式，可额外回复"+attributes[j].value+"%血量。");
			} else if (attributes[j].type == 9) {
				info.setText("◆使用该武技目录下"+getDataKey(role.skill[i].data, attributes[j].id)+"招式，可额外回复"+attributes[j].value+"%法力。");
			} else if (attributes[j].type == 10) {
				info.setText("◆武技目录下"+getDataKey(role.skill[i].data, attributes[j].id)+"招式，所有buff等级提升"+attributes[j].value+"级");
			} else if (attributes[j].type == 11) {
				info.setText("◆武技目录下"+getDataKey(role.skill[i].data, attributes[j].id)+"招式，所有buff持续回合提升"+attributes[j].value+"回合");
			} else if (attributes[j].type == 12) {
				info.setText("◆提升"+Fun.buff[attributes[j].value1]+"触发概率"+attributes[j].value+"%");
			} else if (attributes[j].type == 13) {
				info.setText("◆"+Fun.buff[attributes[j].value1]+"威力提升"+attributes[j].value+"%");
			}
			info.setTextSize(13);
			info.setTextColor(getTextColor(attributes[j].perce));
		}
	}
	/**
	 * Rolls a new attribute by weighted choice. It draws i from 1 to 100 and takes the first ct
	 * entry whose pro is below i. With pro values 70, 40, 0 and a roll of 55, the first entry
	 * fails (55 is not above 70) and the second wins. The order of the ct array therefore sets the
	 * odds. If no entry qualifies, the new Attribute comes back with whatever values its
	 * constructor gives.
	 */
	public static Attribute getAttribute(CT[] ct,int rank){
		Random random = new Random();
		int i = random.nextInt(100) + 1;
		Attribute attribute = new Attribute();
		for(int j = 0; j < ct.length; j++){
			if(i > ct[j].pro){
				attribute.type = ct[j].type;
				attribute.value1 = ct[j].value1;
				if(ct[j].id != null){
					// When the entry lists allowed target ids, one is picked uniformly; with a
					// null list the id keeps its default.
					attribute.id = ct[j].id[random.nextInt(ct[j].id.length)];
				}
				// Scales the entry's base value by perce percent and truncates: base 40 with perce
				// 55 gives 22.
				attribute.value = (int)(ct[j].value * attribute.perce / 100.0F);
				break;
			}
		}
		return attribute;
	}
	/**
	 * Tells whether target id i is allowed by ct. A null id list allows every id. Otherwise i must
	 * appear in the list, so an empty list allows none.
	 */
	private static boolean iscitiao(CT ct, int i) {
		if(ct.id!=null){
			for(int j=0;j<ct.id.length;j++){
				if(i==ct.id[j]){
					return true;
				}
			}
		}else{
			return true;
		}
		return false;
	}
	/**
	 * Rerolls only the strength of an existing attribute. It finds the first ct entry with the
	 * same type and value1 that allows this id, keeps type, value1 and id, and draws a new perce.
	 * xilian.start calls this for each unlocked line, so a refine changes the numbers but not what
	 * a line affects. If nothing matches, the result has the Attribute defaults instead of the old
	 * type.
	 */
	public static Attribute getAttribute(CT[] ct,int rank,int type,int value1,int id){
		Random random = new Random();
		// Upper bounds of the perce bands by rank. The lower bound is always br[0] = 20.
		int br[]={20,35,50,65,80,90,100};
		Attribute attribute = new Attribute();
		for(int j = 0; j < ct.length; j++){
			if(type == ct[j].type&&value1 == ct[j].value1&&iscitiao(ct[j], id)){
				attribute.type = ct[j].type;
				attribute.value1 = ct[j].value1;
				attribute.id=id;
				// perce ranges from 20 up to br[rank+1] - 1. Rank 2 gives nextInt(65-20)+20, so 20
				// to 64. br has seven entries, so rank must lie between -1 and 5 or the index
				// fails.
				attribute.perce = random.nextInt(br[rank+1]-br[0])+br[0];
				// Same scaling as the single-argument roll: base 50 with perce 37 gives 18.5,
				// truncated to 18.
				attribute.value = (int)(ct[j].value * attribute.perce / 100.0F);
				break;
			}
		}
		return attribute;
	}
	/**
	 * Maps a perce value to a colour band. It scans the thresholds from the top and takes the
	 * highest index whose threshold pro strictly exceeds. 70 lands on index 3 (above 65), 91 on
	 * index 5, exactly 35 on index 0 (not above 35, above 0). A value of 0 or less never matches,
	 * so color keeps 0. The thresholds line up with the br bands of the reroll.
	 */
	public static int getTextColor(int pro) {
		int pi[] = {0,35,50,65,80,90},color=0;
		for(int j =pi.length-1; j >= 0; j--){
			if(pro <= pi[j]){
				continue;
			}
			color = j;
			break;
		}
		return Saves.Color[color];
	}
	/**
	 * Linear search for the first entry whose id equals id. It returns that entry's key, or null
	 * when none matches. The row builders put the result straight into their text.
	 */
	public static String getDataKey(Data[] data, int id) {
		String key=null;
		for (int j = 0; j < data.length; j++) {
			if(id==data[j].id){
				key=data[j].key;
				break;
			}
		}
		return key;
	}
	
	/**
	 * Click handler of the lock icon on one refine row. index is the skill slot and index1 the
	 * attribute position. It toggles that attribute's lock between 0 and 1 in a freshly loaded
	 * role, swaps the row background to match, refreshes the cost label passed in as text, and
	 * saves. The refine step reads locks from the saved role, so the save here is what makes the
	 * lock take effect.
	 */
	static class suo implements android.view.View.OnClickListener{
		private LinearLayout layout;
		private int index;
		private int index1;
		private TextView text;
		suo(LinearLayout layout, TextView text,int index, int index1) {
			this.layout=layout;
			this.index=index;
			this.index1=index1;
			this.text=text;
		}
		@Override
		public void onClick(View v) {
			roledata role=null;
			role = (roledata)Saves.getSave(null, "role", roledata.class);
			Routine.Attribute attribute=role.skill[index].attribute[index1];
			if(attribute.lock==0){
				attribute.lock=1;
				layout.setBackgroundResource(R.drawable.yisuocitiao);
			}else{
				attribute.lock=0;
				layout.setBackgroundResource(R.drawable.weisuocitiao);
			}
			// The cost is recomputed from the whole attribute array after the lock change, so the
			// label shows the price for the new lock state.
			text.setText(Html.fromHtml("洗练消耗武学:&nbsp;"+Saves.GetColor(Fun.SkillRollExp(role.skill[index].attribute, role.skill[index].quality, role.skill[index].rlevel)+"", "#95544f")));
			Saves.xie(role, "role");
			
		}
	}
	/**
	 * Equip toggle for skill slot num. It flips eq between 0 and 1, updates the marker in the left
	 * list and this button's label, plays a sound, recomputes the role through getAttribute, and
	 * shows the change in fight power in a popThread.
	 */
	static class skilleqonclick implements OnClickListener {
		MainActivity self;
		int num;
		skilleqonclick(MainActivity self, int num) {
			this.self=self;
			this.num=num;
		}
		@Override
		public void onClick(View v) {
			roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
			int fight=role.fight;
			Routine[] skill = role.skill;
			// Walks the view tree built by getSkillLeft: beibao, its column, the ScrollView at
			// child 1, the slot list, row num, then that row's info column. Inserting or
			// reordering views in getSkillLeft breaks these indexes and the getChildAt(2) equip
			// marker lookup.
			LinearLayout beibao=(LinearLayout) self.findViewById(R.id.beibao);
			LinearLayout itemLayout=(LinearLayout) beibao.getChildAt(0);
			ScrollView scrollView=(ScrollView) itemLayout.getChildAt(1);
			LinearLayout rightLayout=(LinearLayout) scrollView.getChildAt(0);
			itemLayout=(LinearLayout) rightLayout.getChildAt(num);
			rightLayout=(LinearLayout) itemLayout.getChildAt(1);
			
			if(skill[num].eq==0){
				boolean is=true;
				// Equipping is allowed only while fewer than three skills are equipped. It is
				// refused if another equipped slot holds a skill with the same id. The duplicate
				// scan stops at the first empty slot, since slots are packed from the front.
				if(Fun.getSkilleqNumber(skill)<3){
					for (int i = 0; i < skill.length; i++) {
						if(skill[i]==null){
							break;
						}
						if(skill[i].eq==1){
							if(skill[i].id==skill[num].id){
								is=false;
								break;
							}
						}
					}
					if(is){
						skill[num].eq=1;
						((TextView) rightLayout.getChildAt(2)).setBackgroundResource(R.drawable.jnyz);
						((TextView) v).setText("卸下");
						Fun.playSound(self, R.raw.eqc);
						role.getAttribute();
						// fight was read before getAttribute, so role.fight - fight is the change
						// it caused; going from 1200 to 1350 pops +150.
						new popThread(self, fight, role.fight-fight).start();
					}else{
						new toast(self, "已装备同名武技", R.drawable.toast).start();
					}
				}else{
					new toast(self, "最多装备三种武技", R.drawable.toast).start();
				}
				
			}else{
				skill[num].eq=0;				
				((TextView) rightLayout.getChildAt(2)).setBackgroundResource(R.drawable.jnwz);
				((TextView) v).setText("装备");
				Fun.playSound(self, R.raw.eqc);
				role.getAttribute();
				new popThread(self, fight, role.fight-fight).start();
			}
		}

	}
	/**
	 * Opens a dialog describing move index of the given skill. onClick stores that move in the
	 * froms field, and loadinfo reads it from there, so loadinfo only works after onClick has set
	 * it. Below the header, one info block shows the current level. A second block shows the next
	 * level unless the move is already at level 9.
	 */
	static class zhaoshi implements OnClickListener{
		private int index;
		private MainActivity self;
		private Routine skill;
		private Dialog dialog;
		private Froms froms;
		zhaoshi(MainActivity self,Routine skill,int index) {
			this.self=self;
			this.skill=skill;
			this.index=index;
		}
		/**
		 * Click handler for one buff icon in a move's info block. index1 is the buff's position in
		 * the list returned by skill.getSkillBuff for this move.
		 */
		private class buffonclick implements OnClickListener{
			int index1;
			
			buffonclick(int i) {
				index1=i;
			}
			@Override
			public void onClick(View v) {
				// Labels for buff.type 0, 1 and 2; any other type fails on the array index.
				String type[]={"自身","敌方","全体队友"};
				// Builder.show() creates and shows the dialog at once. The window size is then
				// changed through its attributes and the custom layout set as content, in that
				// order.
				Dialog dialog=new AlertDialog.Builder(self).show();
				WindowManager.LayoutParams params= dialog.getWindow().getAttributes();
			    params.width = (int)(self.getwidth()*0.5f);
			    params.height = (int)(self.getwidth()*0.65f);
			    dialog.getWindow().setAttributes(params);
			    LinearLayout frameLayout=new LinearLayout(self);
				frameLayout.setOrientation(LinearLayout.VERTICAL);
				
				frameLayout.setBackgroundResource(R.drawable.buffjiemiana);
			    
				// The buff list is fetched anew on each click rather than kept from when the icons
				// were built. index1 only matches if this list has the same order as froms.buff,
				// which gave the icons.
				Skill.buff buffs[]=skill.getSkillBuff(index);
				
				TextView textid=new TextView(self);
				frameLayout.addView(textid);
				Saves.setLw(self, textid, 0.2F, 0.062F, 0.24F, 0.12f);
				textid.setTypeface(self.face);
				textid.setTextSize(12);
				textid.setTextColor(-10347477);
				textid.setText(buffs[index1].key);
				
				TextView textlevel=new TextView(self);
				frameLayout.addView(textlevel);
				Saves.setLw(self, textlevel, 0.2F, 0.062F, 0.24F, 0.0f);
				textlevel.setTypeface(self.face);
				textlevel.setTextSize(12);
				textlevel.setTextColor(-10347477);
				textlevel.setText(buffs[index1].level+"");
				
				TextView textround=new TextView(self);
				frameLayout.addView(textround);
				Saves.setLw(self, textround, 0.2F, 0.062F, 0.24F, 0.0f);
				textround.setTypeface(self.face);
				textround.setTextSize(12);
				textround.setTextColor(-10347477);
				textround.setText(buffs[index1].round+"");
				
				TextView texttype=new TextView(self);
				frameLayout.addView(texttype);
				Saves.setLw(self, texttype, 0.2F, 0.062F, 0.24F, 0.0f);
				texttype.setTypeface(self.face);
				texttype.setTextSize(12);
				texttype.setTextColor(-10347477);
				texttype.setText(type[buffs[index1].type]);
				
				TextView textpro=new TextView(self);
				frameLayout.addView(textpro);
				Saves.setLw(self, textpro, 0.2F, 0.062F, 0.32F, 0.0f);
				textpro.setTypeface(self.face);
				textpro.setTextSize(12);
				textpro.setTextColor(-10347477);
				textpro.setText(buffs[index1].probability+"%");
				
				TextView textinfo=new TextView(self);
				frameLayout.addView(textinfo);
				Saves.setLw(self, textinfo, 0.4F, 0.12f, 0.05F, 0.05F);
				textinfo.setTypeface(self.face);
				textinfo.setTextSize(12);
				textinfo.setTextColor(-10347477);
				textinfo.setText(buffs[index1].getTextInfo());
				dialog.setContentView(frameLayout);
				
			}
			
		}
		/**
		 * Appends one block of move details to rightLayout for level qlevel. The buff icons come
		 * from froms.buff. Hit count, cooldown, mana cost, physical and magic damage, and recovery
		 * figures come from the skill's getters for this move at qlevel. Passing the current level
		 * and then level+1 gives the before and after comparison in the dialog.
		 */
		private void loadinfo(LinearLayout rightLayout,int qlevel){

			// The buff row is added only when the move has a buff list; a move with a null list
			// skips the row and its label.
			if(froms.buff!=null){
				
				LinearLayout linearLayout=new LinearLayout(self);
				rightLayout.addView(linearLayout);
				Saves.setLw(self, linearLayout, 0.65f, 0.03f, 0, 0);
				
				TextView info=new TextView(self);
				linearLayout.addView(info);
				info.setTypeface(self.face);
				info.setTextSize(11);
				info.setTextColor(-6990769);
				info.setText("招式效果: ");
				
				for (int i = 0; i < froms.buff.length; i++) {
					ImageButton imageButton=new ImageButton(self);
					linearLayout.addView(imageButton);
					imageButton.setOnTouchListener(new Battle.buttontouch(self));
					imageButton.setOnClickListener(new buffonclick(i));
					Saves.setLw(self, imageButton, 0.1F, 0.026f, 0, 0.004f);
					// Icon images are looked up by the name "buff"+id+".png", so each buff id
					// needs a matching image asset.
					imageButton.setBackgroundResource(self.img("buff"+froms.buff[i].id+".png"));
				}
			}
			
			TextView hit=new TextView(self);
			rightLayout.addView(hit);
			hit.setTypeface(self.face);
			hit.setTextSize(11);
			hit.setTextColor(-6990769);
			hit.setText("伤害段数: "+skill.getSkillnum(index));
			
			TextView cd=new TextView(self);
			rightLayout.addView(cd);
			cd.setTypeface(self.face);
			cd.setTextSize(12);
			cd.setTextColor(-6990769);
			cd.setText("招式冷却: "+skill.getSkillCd(index));
			
			TextView cost=new TextView(self);
			rightLayout.addView(cost);
			cost.setTypeface(self.face);
			cost.setTextSize(11);
			cost.setTextColor(-6990769);
			cost.setText("法力消耗: "+skill.getSkillCost(index, qlevel));

			// The physical line appears if the move has any physical hits or a physical
			// coefficient; pa[0] is shown as a percent of attack and pa[1] as flat extra damage.
			if(froms.phdan>0||froms.outpow>0){
				int[] pa=skill.getSkillPhysical(index, qlevel);
				TextView info=new TextView(self);
				rightLayout.addView(info);
				info.setTypeface(self.face);
				info.setTextSize(12);
				info.setText(Html.fromHtml(Saves.GetColor("物理伤害:&nbsp;", "#95544f")+"造成当前人物物攻"+
						Saves.GetColor(pa[0]+"%", "#FFD306")+"的物理伤害，并附加"
				+Saves.GetColor(""+pa[1], "#FFD306")+"点物理伤害"));
			}
			
			if(froms.mgdan>0||froms.inpow>0){
				int[] ma =skill.getSkillMagic(index, qlevel);
				TextView info=new TextView(self);
				rightLayout.addView(info);
				info.setTypeface(self.face);
				info.setTextSize(11);
				info.setText(Html.fromHtml(Saves.GetColor("法术伤害:&nbsp;", "#95544f")+"造成当前人物法攻"+
						Saves.GetColor(ma[0]+"%", "#FF00FF")+"的法术伤害，并附加"
						+Saves.GetColor(""+ma[1], "#FF00FF")+"点法术伤害"));
			}
			
			// res holds five recovery figures: flat HP, percent of max HP, flat mana, percent of
			// max mana and percent of lost HP, by index 0 to 4. Each line is shown only when its
			// value is above zero.
			int res[]=skill.getSkillResult(index, qlevel);
			if(res[0]>0){
				TextView info=new TextView(self);
				rightLayout.addView(info);
				info.setTypeface(self.face);
				info.setTextSize(11);
				info.setTextColor(-6990769);
				info.setText("回复血量: "+res[0]);
			}
			if(res[1]>0){
				TextView info=new TextView(self);
				rightLayout.addView(info);
				info.setTypeface(self.face);
				info.setTextSize(11);
				info.setTextColor(-6990769);
				info.setText("回复最大血量: "+res[1]+"%");
			}
			if(res[2]>0){
				TextView info=new TextView(self);
				rightLayout.addView(info);
				info.setTypeface(self.face);
				info.setTextSize(11);
				info.setTextColor(-6990769);
				info.setText("回复法力: "+res[2]);
			}
			if(res[3]>0){
				TextView info=new TextView(self);
				rightLayout.addView(info);
				info.setTypeface(self.face);
				info.setTextSize(11);
				info.setTextColor(-6990769);
				info.setText("回复最大法力: "+res[3]+"%");
			}
			if(res[4]>0){
				TextView info=new TextView(self);
				rightLayout.addView(info);
				info.setTypeface(self.face);
				info.setTextSize(11);
				info.setTextColor(-6990769);
				info.setText("回复已损血量: "+res[4]+"%");
			}
			if (froms.info!=null) {
				TextView info=new TextView(self);
				rightLayout.addView(info);
				info.setTypeface(self.face);
				info.setTextSize(11);
				info.setTextColor(-6990769);
				info.setText("特殊效果: "+froms.info);
			}
			
		}
		/**
		 * Builds the dialog for the move chosen by index, sized from the screen width.
		 */
		@Override
		public void onClick(View v) {
			froms=skill.froms[index];
			int frontImage;
			float height;
			// Level 9 is the last of the ten level names. Such a move gets the other background
			// and a height of 0.66 of the width instead of 0.96, because no next-level block is
			// added below.
			if(froms.level>=9){
				frontImage=R.drawable.zhaoshiback1;
				height=0.66f;
			}else{
				frontImage=R.drawable.zhaoshiback;
				height=0.96f;
			}
			String qualitys[]={"初学乍练", "驾轻就熟", "略有小成", "登堂入室", "融会贯通", "炉火纯青", "登峰造极", "出神入化", "天人合一", "返璞归真"};
			// Indexed by the move's hitx. Entry 4 is null and switches the range text to a random
			// count of enemies taken from hity.
			String far[]={"单体","横向一排","纵向一列","全体敌人",null,"单体","横向一排","纵向一列","己方全体","仅自身","单体"};
			dialog= new AlertDialog.Builder(self).show();
			LinearLayout frameLayout=new LinearLayout(self);
			frameLayout.setOrientation(LinearLayout.VERTICAL);
			
			frameLayout.setBackgroundResource(frontImage);
		    WindowManager.LayoutParams params= dialog.getWindow().getAttributes();
		    params.width = (int)(self.getwidth()*0.68f);
		    params.height = (int)(self.getwidth()*height);
		    dialog.getWindow().setAttributes(params);
		    dialog.setContentView(frameLayout);
			
			LinearLayout infoLayout=new LinearLayout(self);
			frameLayout.addView(infoLayout);
			Saves.setLw(self, infoLayout, 0.68f, 0.15f, 0, 0.15f);
			
			FrameLayout imageLayout=new FrameLayout(self);
			imageLayout.setBackgroundResource(self.img(froms.image));
			infoLayout.addView(imageLayout);
			
			FrameLayout imagekuang=new FrameLayout(self);
			imageLayout.addView(imagekuang);
			imagekuang.setBackgroundResource(R.drawable.zhaoshikuang);
			Saves.setLw(self, imageLayout, 0.10f, 0.1f, 0.04f, 0);
			
			LinearLayout rightLayout=new LinearLayout(self);
			infoLayout.addView(rightLayout);
			rightLayout.setOrientation(LinearLayout.VERTICAL);
			Saves.setLw(self, rightLayout, 0.3f, 0.1f, 0.02f, 0);
			
			TextView key=new TextView(self);
			rightLayout.addView(key);
			Saves.setLw(self, key, 0.3f, 0.03f, 0, 0.005f);
			key.setTypeface(self.face);
			key.setTextSize(11);
			key.setTextColor(-6990769);
			key.setText(Html.fromHtml("招式名称:&nbsp;"+Saves.GetColor(froms.key, "#621c2b")));
			
			TextView qlevel=new TextView(self);
			rightLayout.addView(qlevel);
			Saves.setLw(self,qlevel, 0.3f, 0.03f, 0, 0);
			qlevel.setTypeface(self.face);
			qlevel.setTextSize(11);
			qlevel.setTextColor(-6990769);
			qlevel.setText(Html.fromHtml("修炼境界:&nbsp;"+Saves.GetColor(qualitys[froms.level], "#621c2b")));
			
			TextView r=new TextView(self);
			rightLayout.addView(r);
			Saves.setLw(self,r, 0.3f, 0.03f, 0, 0);
			r.setTypeface(self.face);
			r.setTextSize(11);
			r.setTextColor(-6990769);
			if(far[froms.hitx]!=null){
				r.setText(Html.fromHtml("招式范围:&nbsp;"+Saves.GetColor(far[froms.hitx],"#621c2b")));
			}else{
				r.setText(Html.fromHtml("招式范围:&nbsp;"+Saves.GetColor("随机"+froms.hity+"个敌方","#621c2b")));
			}
			
			FrameLayout icon=new FrameLayout(self);
			infoLayout.addView(icon);
			icon.setBackground(froms.getfan());
			Saves.setLw(self, icon, 0.18F, 0.1f, 0, 0);
			
			// This container is created with Fun.self rather than self; both are used as the same
			// activity elsewhere in this file.
			LinearLayout infoUp=new LinearLayout(Fun.self);
			infoUp.setOrientation(LinearLayout.VERTICAL);
			frameLayout.addView(infoUp);
			Saves.setLw(self, infoUp, 0.62f, 0.28f, 0.03f, 0.008f);
			loadinfo(infoUp, froms.level);
			
			
			// Only below level 9 is there a next level whose figures can be shown; at level 9,
			// qlevel+1 would run past the level names and the getters' range.
			if(froms.level<9){
				
				LinearLayout infoDown=new LinearLayout(self);
				infoDown.setOrientation(LinearLayout.VERTICAL);
				frameLayout.addView(infoDown);
				Saves.setLw(self, infoDown, 0.62f, 0.28f, 0.03f, 0.05f);
				loadinfo(infoDown, froms.level+1);
				
			}
			
		}
		
		
	}
	
	/**
	 * Forget button for slot index. It asks for confirmation, then removes the skill and packs the
	 * later slots forward so no gap is left, moving each moved slot's staged refine results along
	 * with it.
	 */
	static class yiwang implements OnClickListener{
		MainActivity self;
		roledata role;
		int index;
		yiwang(MainActivity self,int index,roledata role) {
			this.self=self;
			this.role=role;
			this.index=index;
		}
		@Override
		public void onClick(View v) {
			// The role is reloaded here only to read the name and quality for the prompt. The
			// confirm handler checks this copy for the equip state, then loads a new copy to
			// change.
			role=(roledata) Saves.getSave(null, "role", roledata.class);
			final jingao jg=new jingao(self, "确定遗忘"+Saves.GetColor(role.skill[index].key, Saves.HtmlColor[role.skill[index].quality])+"吗?");
			jg.onCreate();
			jg.b1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Equipped skills cannot be forgotten; only a non-null slot with eq other than
					// 1 goes ahead.
					if(role.skill[index]!=null&&role.skill[index].eq!=1){
						jg.pop.dismiss();
						roledata role=(roledata) Saves.getSave(self, "role", roledata.class);
						// Staged refine results are stored under the slot index and skill id, so
						// the removed skill's entry is deleted before the slots shift.
						Fun.delet("SkillAttribute"+index+"|"+role.skill[index].id);
						
						role.skill[index]=null;
						// Shifts each later slot back by one. Because the storage key contains the
						// slot number, any staged results are copied to the new key and the old
						// key deleted. Example with slots A, B, C and index 0: B moves to 0 with
						// "SkillAttribute1|B" becoming "SkillAttribute0|B", then C moves from 2 to
						// 1 the same way.
						for(int i=index;i<role.skill.length;i++){
							int i1=i+1;
							if(i1<role.skill.length){
								role.skill[i]=role.skill[i1];
								if(role.skill[i]!=null){
									String from="SkillAttribute"+i1+"|"+role.skill[i].id;
									Attribute[] pending=(Attribute[])Saves.getS(null,from,Attribute[].class);
									if(pending!=null){
										Saves.exie(pending,"SkillAttribute"+i+"|"+role.skill[i].id);
										Fun.delet(from);
									}
								}
							}
						}
						// The loop copies the last slot onto the one before it but leaves the last
						// slot itself in place, so it is cleared here.
						role.skill[role.skill.length-1]=null;
						Saves.xie(role, "role");
						LinearLayout beibao=(LinearLayout) self.findViewById(R.id.beibao);
						beibao.removeAllViews();
						// If rebuilding the list throws, the exception is dropped and the success
						// toast is not shown, but the role has already been saved.
						try{
							Skill.getSkillLeft(self, beibao, role);
							new toast(Fun.self, "遗忘成功", R.drawable.toast).start();
						}catch(Exception e){}
					}else{
						new toast(Fun.self, "无法遗忘装备中的武技", R.drawable.toast).start();
					}
				}
			});
		}
		
	}
	/**
	 * Fills layout with the move bar of slot i: a title, then a horizontal scroll row with one
	 * square icon per non-null move. Each icon opens a zhaoshi dialog for that move. Null entries
	 * in froms are skipped, but j stays the move's real index, so the dialog still gets the right
	 * move.
	 */
	private static void loadzhao(MainActivity self, LinearLayout layout, roledata role, int i) {
		TextView text=new TextView(self);
		layout.addView(text);
		Saves.setTextViewSize(self, text, 0.3f, 0.05f, 0.06f, 0);
		text.setTypeface(self.face);
		text.setTextSize(26);
		text.setTextColor(-1);
		text.setText("招式");
		
		Saves.setLinearLayoutSize(self, layout, 0.59f, 0.13f, 0.02F, 0.006F);
		Saves.setback(layout, R.drawable.ybzs);
		HorizontalScrollView scrollView=new HorizontalScrollView(self);
		scrollView.setHorizontalScrollBarEnabled(false);
		layout.addView(scrollView);
		Saves.setFrameLayoutSize(self, scrollView, 0.57f, 0.08f, 0.01f, 0.008f);
		
		LinearLayout linearLayout=new LinearLayout(self);
		scrollView.addView(linearLayout);
		
		Froms froms[]=role.skill[i].froms;
		for (int j = 0; j < froms.length; j++) {
			if(froms[j]!=null){
				FrameLayout layout1=new FrameLayout(self);
				ImageButton imageButton=new ImageButton(self);
				linearLayout.addView(layout1);
				layout1.addView(imageButton);
				// getLayoutParams returns the params that addView created for the parent, so each
				// view is added before its params are read. The cast to LinearLayout.LayoutParams
				// holds because layout1's parent is a LinearLayout.
				LinearLayout.MarginLayoutParams layoutParams=(LinearLayout.LayoutParams) layout1.getLayoutParams();
				layoutParams.leftMargin=(int) (self.getwidth()*0.02f);
				layout1.setLayoutParams(layoutParams);
				
				FrameLayout layout2=new FrameLayout(self);
				layout1.addView(layout2);
				// imageButton and layout2 share a FrameLayout parent and get the same size, so the
				// frame image layout2 draws sits exactly over the icon.
				FrameLayout.LayoutParams layoutParams1=(FrameLayout.LayoutParams) imageButton.getLayoutParams();
				layoutParams1.height=(int) (self.getwidth()*0.1f);
				layoutParams1.width=(int) (self.getwidth()*0.1f);
				imageButton.setLayoutParams(layoutParams1);
				
				FrameLayout.LayoutParams layoutParams2=(FrameLayout.LayoutParams) layout2.getLayoutParams();
				layoutParams2.height=(int) (self.getwidth()*0.1f);
				layoutParams2.width=(int) (self.getwidth()*0.1f);
				layout2.setLayoutParams(layoutParams2);
				
				layout2.setBackgroundResource(R.drawable.zhaoshiwei);
				
				imageButton.setBackgroundResource(self.img(froms[j].image));
			    imageButton.setOnClickListener(new zhaoshi(self, role.skill[i], j));
			}
		}
	}
	/**
	 * Rebuilds the detail panel of slot i in rightLayout, top to bottom: header, move bar,
	 * attribute list and action buttons. Each section slides in with a longer offset and duration
	 * than the one before. The whole body is in one try block with an empty catch. If anything
	 * throws, for example when slot i is empty, building stops and the views added so far stay.
	 */
	public static void getSkillRight(final MainActivity self,LinearLayout rightLayout,roledata role,final int i, final Typeface face) {
		try {
		rightLayout.removeAllViews();
		final Context context=self.getApplicationContext();
		// Plays the slide sound four times on a background thread, the first at once and the rest
		// 100 ms apart, so the UI thread is not delayed. It uses the application context.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This counter belongs to the thread's run method and is separate from the slot
				// index parameter i.
				int i=0;
				try {
					while(i<4){
						if(i!=0){Thread.sleep(100);}
						Fun.playSound(context, R.raw.pingyi);
						i++;
					}
					
				} catch (Exception e) {
				}
			}
		}).start();
		String qualitys[]={"初学乍练", "驾轻就熟", "略有小成", "登堂入室", "融会贯通", "炉火纯青", "登峰造极", "出神入化", "天人合一", "返璞归真"};
		LinearLayout linearLayout=new LinearLayout(self);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		Saves.setback(linearLayout, R.drawable.wujimian);
		rightLayout.addView(linearLayout);
		Saves.setLinearLayoutSize(self, linearLayout, 0.58f, 0.13f, 0.02F, 0.006F);
		
		TextView biaoti=new TextView(self);
		linearLayout.addView(biaoti);
		
		StrokeTextView info=new StrokeTextView(self, 12.8f,6);
		linearLayout.addView(info);
		
		Saves.setTextViewSize(self, biaoti, 0.3f, 0.046f, 0.06f, 0);
		biaoti.setTypeface(face);
		biaoti.setTextSize(26);
		biaoti.setTextColor(-1);
		biaoti.setText("武技");
		

		Saves.setTextViewSize(self, info, 0.4f, 0.022f, 0.02f, 0);
		info.setTypeface(face);
		info.setoutTextColor(-9554896);
		info.setTextSize(12.8f);
		info.setTextColor(Saves.Color[role.skill[i].quality]);
		// Rank is rlevel/10 + 1: rlevel 0 to 9 shows rank 1, and rlevel 37 shows rank 4.
		info.setText("武技  "+role.skill[i].key+"["+((role.skill[i].rlevel/10)+1)+"阶]");
		
		TextView level=new TextView(self);
		linearLayout.addView(level);
		Saves.setTextViewSize(self, level, 0.4f, 0.022f, 0.02f, 0);
		level.setTypeface(face);
		level.setTextSize(12.8f);
		level.setText(Html.fromHtml("境界&nbsp;&nbsp;"+Saves.GetColor(qualitys[role.skill[i].level], "#FFFFFF")));
		
		final TextView gexp;
		LinearLayout linearLayout1=new LinearLayout(self);
		gexp=new TextView(self);
		
		linearLayout.addView(linearLayout1);
		linearLayout1.addView(gexp);
		FrameLayout fra=new FrameLayout(self);
		linearLayout1.addView(fra);
		Saves.setLay(self, fra, 0.06F, 0.028f, 0, 0);
		Button b=new Button(self);
		fra.addView(b);
		Saves.setFra(self, b, 0.06F, 0.028f, 0f, 0);
		b.setBackgroundResource(R.drawable.qita);
		// The touch effect is sized from the screen height, 0.06 by 0.028, the same fractions used
		// for this button's frame.
		b.setOnTouchListener(new onItemTouch(self, (int)(self.getheight()*0.06f),(int)(self.getheight()*0.028f)));
		b.setPadding(0, 0, 0, 0);
		b.setTypeface(self.face);
		b.setTextSize(12);
		b.setTextColor(-1);
		b.setText("进阶");
		// The advance handler gets the role object shown here. It reloads the role only after the
		// user confirms.
		b.setOnClickListener(new jinjie(role, rightLayout, i));
		Saves.setTextViewSize(self, gexp, 0.4f, 0.022f, 0.02f, 0);
		gexp.setTypeface(face);
		gexp.setTextSize(12.8f);
		// Below level 9 the line shows current progress over the amount Fun.GetRouExp requires for
		// this level, quality and rlevel; at level 9 it shows fixed text instead.
		if(role.skill[i].level<9){
		gexp.setText(Html.fromHtml("熟练&nbsp;&nbsp;"+Saves.GetColor(role.skill[i].exp+"/"+Fun.GetRouExp(role.skill[i].level,role.skill[i].quality,role.skill[i].rlevel), "#FFFFFF")));
		}else{
			gexp.setText(Html.fromHtml("熟练&nbsp;&nbsp;"+Saves.GetColor("已修炼至最高境界", "#FFFFFF")));
		}
		TranslateAnimation animation=new TranslateAnimation(500f, 0f, 0f, 0f);
		animation.setDuration(200);
		linearLayout.startAnimation(animation);
		
		LinearLayout zhao=new LinearLayout(self);
		zhao.setOrientation(LinearLayout.VERTICAL);
		
		rightLayout.addView(zhao);
		loadzhao(self, zhao, role, i);

		TranslateAnimation animation1=new TranslateAnimation(600f, 0f, 0f, 0f);
		animation1.setDuration(300);
		zhao.startAnimation(animation1);
		
		
		LinearLayout linearLayout2i=new LinearLayout(self);
		linearLayout2i.setOrientation(LinearLayout.VERTICAL);
		rightLayout.addView(linearLayout2i);
		Saves.setLinearLayoutSize(self, linearLayout2i, 0.58f, 0.45f, 0.02F, 0.01f);
		Saves.setback(linearLayout2i, R.drawable.jnybct);
		
		TextView cinfo=new TextView(self);
		linearLayout2i.addView(cinfo);
		Saves.setTextViewSize(self, cinfo, 0.3f, 0.05f, 0.066f, 0);
		cinfo.setTypeface(face);
		cinfo.setTextSize(26);
		cinfo.setTextColor(-1);
		cinfo.setText("词条");
		
		TranslateAnimation animation3=new TranslateAnimation(700f, 0f, 0f, 0f);
		animation3.setDuration(400);
		linearLayout2i.startAnimation(animation3);

		
		ScrollView scrollView=new ScrollView(self);
		LinearLayout citiao=new LinearLayout(self);
		linearLayout2i.addView(scrollView);
		Saves.setFrameLayoutSize(self, scrollView, 0.56f, 0.38f, 0.01f, 0.01f);
		scrollView.addView(citiao);
		citiao.setOrientation(LinearLayout.VERTICAL);
		// The citiao list built here is handed to both the breakthrough and refine handlers, so
		// they can rebuild it in place after changing attributes.
		getcitiao(self, citiao, role, role.skill[i].attribute, i);
		
		//底部栏
		
		LinearLayout linearLayout3=new LinearLayout(self);

		rightLayout.addView(linearLayout3);
		
		Button eq=new Button(self);
		linearLayout3.addView(eq);
		Saves.setImageButtonSize(self, eq, 0.135f, 0.032f, 0.02f, 0.01f);
		eq.setBackgroundResource(R.drawable.qita);
		eq.setPadding(0, 0, 0, 0);
		eq.setTextColor(-1);
		eq.setTypeface(face);
		eq.setTextSize(12.8f);
		// The button label follows the saved eq flag; skilleqonclick switches it afterwards
		// without rebuilding the panel.
		if(role.skill[i].eq==0){
			eq.setText("装备");
		}else{
			eq.setText("卸下");
		}
		eq.setOnTouchListener(new Battle.buttontouch(self));
		eq.setOnClickListener(new skilleqonclick(self, i));
		
		Button tupo=new Button(self);
		linearLayout3.addView(tupo);
		Saves.setImageButtonSize(self, tupo, 0.135f, 0.032f, 0.01f, 0.01f);
		tupo.setBackgroundResource(R.drawable.qita);
		tupo.setPadding(0, 0, 0, 0);
		tupo.setTextColor(-1);
		tupo.setTypeface(face);
		tupo.setText("突破");
		tupo.setTextSize(12.8f);
		tupo.setOnTouchListener(new Battle.buttontouch(self));
		// The level text and progress text are passed as tupo's rlevel and exp fields, citiao as
		// its infoLayout, and the move bar as its moveLayout. A breakthrough can then refresh all
		// four without rebuilding the panel.
		tupo.setOnClickListener(new tupo(self, i,level,gexp,citiao,role,zhao));
		
		
		Button xilian=new Button(self);
		linearLayout3.addView(xilian);
		Saves.setImageButtonSize(self, xilian, 0.135f, 0.032f, 0.01f, 0.01f);
		xilian.setBackgroundResource(R.drawable.qita);
		xilian.setPadding(0, 0, 0, 0);
		xilian.setTextColor(-1);
		xilian.setTypeface(face);
		xilian.setText("洗练");
		xilian.setTextSize(12.8f);
		xilian.setOnTouchListener(new Battle.buttontouch(self));
		// The refine handler gets the panel's attribute list so a confirmed refine also redraws
		// it.
		xilian.setOnClickListener(new xilian(self, i,citiao));
		
		Button chushou=new Button(self);
		linearLayout3.addView(chushou);
		Saves.setImageButtonSize(self, chushou, 0.135f, 0.032f, 0.01f, 0.01f);
		chushou.setBackgroundResource(R.drawable.chushou);
		chushou.setPadding(0, 0, 0, 0);
		chushou.setTextColor(-1);
		chushou.setTypeface(face);
		chushou.setTextSize(12.8f);
		chushou.setText("遗忘");
		chushou.setOnTouchListener(new Battle.buttontouch(self));
		// The role passed here is only a starting value; yiwang reloads it on click.
		chushou.setOnClickListener(new yiwang(self,i,role));
		
		TranslateAnimation animation2=new TranslateAnimation(800f, 0f, 0f, 0f);
		animation2.setDuration(500);
		linearLayout3.startAnimation(animation2);
		
		}catch(Exception e){}
		
		
	}
	/**
	 * Raises a skill's rank, stored in rlevel in steps of 10. A click asks for confirmation with
	 * the cost from Fun.skilljinjie. On confirm it checks role level and points, pays, moves
	 * rlevel to the next multiple of 10, rerolls the skill from the stored skill records and
	 * redraws the panel.
	 */
	static class jinjie implements OnClickListener{
		Routine skill;
		int index;
		LinearLayout rightLayout;
		roledata role;
		jinjie(roledata role, LinearLayout rightLayout, int i) {
			index=i;
			this.rightLayout=rightLayout;
			this.role=role;
		}

   		@Override
   		public void onClick(View v) {
   			// Clicks within 500 ms of the last recorded Saves.time are ignored. The same timestamp
   			// is shared with the refine dialog and set by getxilian.
   			if(System.currentTimeMillis()>Saves.time+500){
   				Saves.time=System.currentTimeMillis();
   				skill=role.skill[index];
   		   		// rlevel 180 is rank 19, and no advance is offered from there; the prompt shows
   		   		// the target rank rlevel/10 + 2.
   		   		if(skill.rlevel<180){
   		   			String str="提升到"+((skill.rlevel/10)+2)+"阶需要"+Saves.GetColor(""+Fun.skilljinjie(skill.rlevel),"#ff0000")+"点武学，是否继续?";
   		   			final djingao djg=new djingao(Fun.self, str);
   		   			djg.onCreate();

   					djg.okButton.setOnClickListener(new OnClickListener() {
   						@Override
   						public void onClick(View v) {
   							djg.pop.dismiss();
   		   					// Works on a fresh copy of the role, so points and level are checked
   		   					// against the saved state at confirm time rather than when the panel
   		   					// was built.
   		   					role=(roledata) Saves.getSave(null, "role", roledata.class);
   		   					skill=role.skill[index];
   					   		int ii= Fun.skilljinjie(skill.rlevel);
							// The role must be at least level 10 × the next rank number minus 10,
							// that is ((rlevel/10)+1)*10. From rlevel 25 that is 30, and rlevel
							// becomes 30.
							if(role.level>=(((skill.rlevel/10)+1)*10)){
						   	   	if(role.SkillPoint>=ii){
						   	   		role.SkillPoint-=ii;
						   	   		skill.rlevel=(((skill.rlevel/10)+1)*10);
						   			Skill data[]=(Skill[]) Saves.getObj(Fun.self, "skill", Skill[].class);
						   			// Rollskill gets the current level, the activity and every
						   			// skill record, so the skill is rebuilt for its new rank
						   			// before the panel is redrawn.
						   			skill.Rollskill(skill.level, Fun.self, data);
						   			// The panel is redrawn before getAttribute runs, so fight is
						   			// read before the recompute and the popup shows the
						   			// difference.
						   			Skill.getSkillRight(Fun.self, rightLayout, role, index, Fun.self.face);
						   			int fight=role.fight;
						   			role.getAttribute();
						   			new popThread(Fun.self, fight, role.fight-fight).start();
									}else{
										new toast(Fun.self, "武学不足", R.drawable.toast).start();
									}
						   		}else{
						   			new toast(Fun.self, "等级不足", R.drawable.toast).start();
						   		}
   						}
   					});
   		   		}
   			}
   				
   		}
   	}
	/**
	 * Breakthrough for slot index: buys the rest of the current level's progress with points to
	 * move the skill up one level. The cost is the missing progress divided by 10, plus 1. Needing
	 * 500 with 123 done gives 377/10 + 1 = 38 points.
	 */
	static class tupo implements OnClickListener{
   		private int index;
   		private MainActivity self;
   		private TextView rlevel;
   		private TextView exp;
   		private LinearLayout moveLayout;
   		private LinearLayout infoLayout;
   		private roledata role;
   		tupo(MainActivity self,int i,TextView rlevel,TextView exp,LinearLayout infoLayout,roledata role,LinearLayout MoveLayout) {
   			this.self=self;
   		   	index = i;
			this.rlevel = rlevel;
			this.exp = exp;
			this.infoLayout=infoLayout;
			this.role = role;
			moveLayout = MoveLayout;
   		}
   		
   		/**
   		 * Confirm handler of the breakthrough dialog. It repeats the cost check against a freshly
   		 * loaded role and then applies the level up. After that it refreshes the attribute list,
   		 * fight popup, level and progress texts, the matching row in the left list and the move
   		 * bar, then saves.
   		 */
   		class BreakthroughConfirmListener implements View.OnClickListener {
   			private final tupo owner;
   			private final jingao jg;

   			BreakthroughConfirmListener(tupo owner, jingao jg) {
   				this.owner = owner;
   				this.jg = jg;
   			}

   			@Override
   			public void onClick(View v) {
   				jg.pop.dismiss();
   				String qualitys[] = {"初学乍练", "驾轻就熟", "略有小成", "登堂入室", "融会贯通",
   						"炉火纯青", "登峰造极", "出神入化", "天人合一", "返璞归真"};
   				try {
   					// The class is looked up by name. A ClassNotFoundException is turned into
   					// NoClassDefFoundError in the catch below rather than being handled.
   					role = (roledata) Saves.getSave(null, "role", Class.forName("com.melviria.dalu.roledata"));
   					// Recomputed on confirm, so a change in progress since the prompt changes the
   					// price paid.
   					int ii = (Fun.GetRouExp(role.skill[index].level, role.skill[index].quality, role.skill[index].rlevel) - role.skill[index].exp) / 10 + 1;
   					if (role.SkillPoint >= ii && role.skill[index].level < 9) {
   						int fight = role.fight;
   						role.SkillPoint -= ii;
   						// addExp gets the full requirement for the current level, not just the
   						// missing part, along with the activity.
   						role.skill[index].addExp(self, Fun.GetRouExp(role.skill[index].level, role.skill[index].quality, role.skill[index].rlevel));
   						getcitiao(self, infoLayout, role, role.skill[index].attribute, index);
   						role.getAttribute();
   						new popThread(self, fight, role.fight - fight).start();
   						rlevel.setText(Html.fromHtml("境界&nbsp;&nbsp;"+Saves.GetColor(qualitys[role.skill[index].level], "#FFFFFF")));
   						if (role.skill[index].level < 9) {
   							exp.setText(Html.fromHtml("熟练&nbsp;&nbsp;"+Saves.GetColor(role.skill[index].exp+"/"+Fun.GetRouExp(role.skill[index].level, role.skill[index].quality, role.skill[index].rlevel), "#FFFFFF")));
   						} else {
   							exp.setText(Html.fromHtml("熟练&nbsp;&nbsp;"+Saves.GetColor("已满级", "#FFFFFF")));
   						}
   						// Walks the same view path as skilleqonclick down to row index of the left
   						// list. Child 1 of that row's info column is the level text, so the path
   						// depends on getSkillLeft's child order.
   						TextView levelText = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((ScrollView) ((LinearLayout) ((LinearLayout) self.findViewById(R.id.beibao)).getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(index)).getChildAt(1)).getChildAt(1);
   						levelText.setText(qualitys[role.skill[index].level]);
   						// The move bar is cleared and rebuilt because a higher level can change
   						// the move icons loadzhao shows.
   						moveLayout.removeAllViews();
   						loadzhao(self, moveLayout, role, index);
   						Saves.xie(role, "role");
   					}
   				} catch (ClassNotFoundException e) {
   					throw new NoClassDefFoundError(e.getMessage());
   				}
   			}
   		}

   		@Override
   		public void onClick(View v) {
   			// Skills already at level 9 open no prompt, so the click does nothing.
   			if(role.skill[index].level<9){
   				final jingao jg=new jingao(self, "该技能突破到下一境界需消耗"+Saves.GetColor(""+(((Fun.GetRouExp(role.skill[index].level, role.skill[index].quality, role.skill[index].rlevel)-role.skill[index].exp)/10)+1), "#FF0000")+"点武学，是否继续?");
   				jg.onCreate();
   				jg.b1.setOnClickListener(new BreakthroughConfirmListener(this, jg));
   			}
   		}
   	}
	/**
	 * Refine dialog for slot index. It has two modes that swap the labels and listeners of the
	 * same two buttons. gettxilian shows the current attributes with lock icons, and refine rolls
	 * new values. getxilian shows staged results, and confirm or cancel decides them. The reset
	 * button rolls a whole new set at a higher cost.
	 */
	static class xilian implements OnClickListener{
		private Button refine;
		private LinearLayout citiao;
		private Button cancel;
		private TextView fei;
		private TextView zou;
		private Dialog pop;
		private int index;
		private MainActivity self;
		private LinearLayout bottomLinearLayout;
		xilian(MainActivity self, int i,LinearLayout bottomLinearLayout) {
			this.self=self;
	    	index = i;
	    	this.bottomLinearLayout=bottomLinearLayout;
		}
		/**
		 * Refine action: pays the cost and rerolls every unlocked line's strength while keeping
		 * its type and target. Locked lines are copied by reference. The new set goes to the
		 * confirm view and into staging.
		 */
		private class start implements OnClickListener{

			@Override
			public void onClick(View v) {
				roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
				Attribute[] arre = role.skill[index].attribute;
				int ii= Fun.SkillRollExp(arre, role.skill[index].quality, role.skill[index].rlevel);
		     	// Runs only when the cost is positive and affordable; otherwise the click does
		     	// nothing.
		     	if(ii<=role.SkillPoint&&ii>0){
		     		role.SkillPoint-=ii;
		     		Attribute[] arr = new Attribute[arre.length];
		     		// arr has the same length as the current array, and the loop stops at the
		     		// first null, so the staged array keeps the same trailing null entries.
		     		for(int i=0;i<arre.length&&arre[i]!=null;i++){
		     			if(arre[i].lock==1){
		     				arr[i]=arre[i];
		     			}else{
		     				// quality is passed as the rank of the reroll, so higher quality
		     				// widens the perce range (see br).
		     				arr[i]=Skill.getAttribute(role.skill[index].ct, role.skill[index].quality, arre[i].type, arre[i].value1,arre[i].id);
		     			}
		     		}
		     		// The deducted points are saved at once. The new attributes are only staged,
		     		// so a cancel after paying keeps the old lines and still costs the points.
		     		getxilian(role, arr);
		     		fei.setText(Html.fromHtml("当前拥有武学:&nbsp;"+Saves.GetColor(""+role.SkillPoint, "#95544f")));
		     		Saves.xie(role, "role");
		     		// Staging key used by the confirm and cancel handlers, the forget handler and
		     		// the dialog's opening check.
		     		Saves.exie(arr, "SkillAttribute"+index+"|"+role.skill[index].id);
		     	}
			}
			
		}
		/**
		 * Shows arr as the editable list: one row per attribute up to the first null, each with
		 * text, colour by perce, a lock icon wired to suo with the zou cost label, and a
		 * background that shows the lock state. It also puts the two buttons in refine mode.
		 */
		public void gettxilian(final roledata role,final Attribute[] arr){
			citiao.removeAllViews();
			for (int i = 0; i < arr.length&&arr[i]!=null; i++) {
				LinearLayout linearLayout4=new LinearLayout(self);
				citiao.addView(linearLayout4);
				Saves.setLw(self, linearLayout4, 0.56f, 0.06f, 0f, 0.005f);
				StrokeTextView info1 = new StrokeTextView(self, 10, 6);
				linearLayout4.addView(info1);
				info1.setoutTextColor(-9554896);
				info1.setTypeface(self.face);
				info1.setTextSize(10);
				
				Saves.setLw(self, info1, 0.49f, 0.06f, 0.01f, 0f);
				if (arr[i].type == 0) {
					info1.setText("◆提升该武技目录下所有招式的"+(arr[i].value1 != 0 ? "法术伤害" : "物理伤害")+arr[i].value+"%。");
				} else if (arr[i].type == 1) {
					info1.setText("◆提升该武技目录下"+getDataKey(role.skill[index].data, arr[i].id)+"招式"+(arr[i].value1 != 0 ? "法术伤害" : "物理伤害")+arr[i].value+"%。");
				} else if (arr[i].type == 2) {
					info1.setText("◆减少该武技目录下"+getDataKey(role.skill[index].data, arr[i].id)+"招式"+arr[i].value+"%冷却回合。");
				} else if (arr[i].type == 3) {
					info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, arr[i].id)+"招式，可吸取"+arr[i].value+"%的最终伤害转换为自身血量。");
				} else if (arr[i].type == 4) {
					info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, arr[i].id)+"招式，可降低"+arr[i].value+"%的法力消耗。");
				} else if (arr[i].type == 5) {
					info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, arr[i].id)+"招式，将无视敌方"+arr[i].value+"%的"+(arr[i].value1 == 0 ? "物理防御" : "法术防御")+"。");
				} else if (arr[i].type == 6) {
					info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, arr[i].id)+"招式，可提升"+arr[i].value+"%的Buff命中。");
				} else if (arr[i].type == 7) {
					info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, arr[i].id)+"招式，可额外附加"+arr[i].value+"段伤害。");
				} else if (arr[i].type == 8) {
					info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, arr[i].id)+"招式，可额外回复"+arr[i].value+"%血量。");
				} else if (arr[i].type == 9) {
					info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, arr[i].id)+"招式，可额外回复"+arr[i].value+"%法力。");
				} else if (arr[i].type == 10) {
					info1.setText("◆武技目录下"+getDataKey(role.skill[index].data, arr[i].id)+"招式，所有buff等级提升"+arr[i].value+"级");
				} else if (arr[i].type == 11) {
					info1.setText("◆武技目录下"+getDataKey(role.skill[index].data, arr[i].id)+"招式，所有buff持续回合提升"+arr[i].value+"回合");
				} else if (arr[i].type == 12) {
					info1.setText("◆提升"+Fun.buff[arr[i].value1]+"触发概率"+arr[i].value+"%");
				} else if (arr[i].type == 13) {
					info1.setText("◆"+Fun.buff[arr[i].value1]+"威力提升"+arr[i].value+"%");
				}
				info1.setTextColor(getTextColor(arr[i].perce));
				ImageButton imageButton=new ImageButton(self);
				linearLayout4.addView(imageButton);
				imageButton.setBackground(null);
				// suo gets the row position i, so it toggles the saved attribute at the same index
				// as this row.
				imageButton.setOnClickListener(new suo(linearLayout4, zou, index, i));
				Saves.setLw(self, imageButton, 0.05f, 0.05f, 0.005f, 0.005f);
				
				if(arr[i].lock==1){
					linearLayout4.setBackgroundResource(R.drawable.yisuocitiao);
				}else{
					linearLayout4.setBackgroundResource(R.drawable.weisuocitiao);
				}
				
				// These labels and listeners are set again for every row. The result is the same
				// as setting them once, provided at least one row is shown.
				cancel.setText("关闭");
				refine.setText("洗练");
				
				cancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
				refine.setOnClickListener(new start());
			}
		}
		/**
		 * Shows staged results in attr as rows added one at a time, 20 ms apart, from a background
		 * thread that posts each row to the UI thread. It puts the buttons in confirm and cancel
		 * mode.
		 */
		public void getxilian(final roledata role,final Attribute[] attr){
			citiao.removeAllViews();
			// Stamps the shared click timestamp so that confirm (1000 ms) and cancel (500 ms)
			// ignore clicks made while the rows are still appearing.
			Saves.time=System.currentTimeMillis();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						for (int i = 0; i < attr.length&&attr[i]!=null; i++) {
							// The sleep is on the worker thread; any interruption or other
							// exception ends the loop silently, leaving the rows added so far.
							Thread.sleep(20);
					   		final int i1 = i;
					   		// Views may only be touched on the UI thread, so each row is built in
					   		// a posted Runnable. i1 captures the loop value, since the Runnable
					   		// runs after the loop variable has moved on.
					   		self.runOnUiThread(new Runnable() {
					   			@Override
					   			public void run() {
					   				LinearLayout linearLayout4=new LinearLayout(self);
									citiao.addView(linearLayout4);
									Saves.setLw(self, linearLayout4, 0.56f, 0.06f, 0f, 0.005f);
									StrokeTextView info1 = new StrokeTextView(self, 10, 6);
									linearLayout4.addView(info1);
									info1.setoutTextColor(-9554896);
									if(attr[i1].lock==0){
										linearLayout4.setBackgroundResource(R.drawable.weisuocitiao);
									}else{
										linearLayout4.setBackgroundResource(R.drawable.yisuocitiao);
									}
									info1.setTypeface(self.face);
									info1.setTextSize(10);
									
									Saves.setLw(self, info1, 0.49f, 0.06f, 0.01f, 0f);
									if (attr[i1].type == 0) {
										info1.setText("◆提升该武技目录下所有招式的"+(attr[i1].value1 != 0 ? "法术伤害" : "物理伤害")+attr[i1].value+"%。");
									} else if (attr[i1].type == 1) {
										info1.setText("◆提升该武技目录下"+getDataKey(role.skill[index].data, attr[i1].id)+"招式"+(attr[i1].value1 != 0 ? "法术伤害" : "物理伤害")+attr[i1].value+"%。");
									} else if (attr[i1].type == 2) {
										info1.setText("◆减少该武技目录下"+getDataKey(role.skill[index].data, attr[i1].id)+"招式"+attr[i1].value+"%冷却回合。");
									} else if (attr[i1].type == 3) {
										info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, attr[i1].id)+"招式，可吸取"+attr[i1].value+"%的最终伤害转换为自身血量。");
									} else if (attr[i1].type == 4) {
										info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, attr[i1].id)+"招式，可降低"+attr[i1].value+"%的法力消耗。");
									} else if (attr[i1].type == 5) {
										info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, attr[i1].id)+"招式，将无视敌方"+attr[i1].value+"%的"+(attr[i1].value1 == 0 ? "物理防御" : "法术防御")+"。");
									} else if (attr[i1].type == 6) {
										info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, attr[i1].id)+"招式，可提升"+attr[i1].value+"%的Buff命中。");
									} else if (attr[i1].type == 7) {
										info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, attr[i1].id)+"招式，可额外附加"+attr[i1].value+"段伤害。");
									} else if (attr[i1].type == 8) {
										info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, attr[i1].id)+"招式，可额外回复"+attr[i1].value+"%血量。");
									} else if (attr[i1].type == 9) {
										info1.setText("◆使用该武技目录下"+getDataKey(role.skill[index].data, attr[i1].id)+"招式，可额外回复"+attr[i1].value+"%法力。");
									} else if (attr[i1].type == 10) {
										info1.setText("◆武技目录下"+getDataKey(role.skill[index].data, attr[i1].id)+"招式，所有buff等级提升"+attr[i1].value+"级");
									} else if (attr[i1].type == 11) {
										info1.setText("◆武技目录下"+getDataKey(role.skill[index].data, attr[i1].id)+"招式，所有buff持续回合提升"+attr[i1].value+"回合");
									} else if (attr[i1].type == 12) {
										info1.setText("◆提升"+Fun.buff[attr[i1].value1]+"触发概率"+attr[i1].value+"%");
									} else if (attr[i1].type == 13) {
										info1.setText("◆"+Fun.buff[attr[i1].value1]+"威力提升"+attr[i1].value+"%");
									}
									info1.setTextColor(getTextColor(attr[i1].perce));
					   			}
							});
						}
					} catch (Exception e) {
					}
				}
			}).start();
			// The button labels are set right after the thread starts, before any row appears, so
			// they change before the rows do.
			cancel.setText("取消");
			refine.setText("确定");
			cancel.setOnClickListener(new CancelRefineListener(this, role));
			refine.setOnClickListener(new ConfirmRefineListener(this, role));
		}

		/**
		 * Drops the staged results and shows the current attributes again in refine mode. The role
		 * it was built with stays unchanged.
		 */
		class CancelRefineListener implements View.OnClickListener {
			private final xilian owner;
			private final roledata role;

			CancelRefineListener(xilian owner, roledata role) {
				this.owner = owner;
				this.role = role;
			}

			@Override
			public void onClick(View v) {
				// Ignored within 500 ms of getxilian's timestamp.
				if(System.currentTimeMillis()>Saves.time+500){
					Fun.delet("SkillAttribute"+index+"|"+role.skill[index].id);
					gettxilian(role, role.skill[index].attribute);
				}
			}
		}
		
		/**
		 * Copies the staged results into the skill's attribute array, clears the staging key,
		 * redraws the dialog list and the detail panel's list, then saves the role it was built
		 * with.
		 */
		class ConfirmRefineListener implements View.OnClickListener {
			private final xilian owner;
			private final roledata role;

			ConfirmRefineListener(xilian owner, roledata role) {
				this.owner = owner;
				this.role = role;
			}

			@Override
			public void onClick(View v) {
				// Ignored within 1000 ms of getxilian's timestamp, which allows about 50 rows at
				// 20 ms each before confirm responds.
				if(System.currentTimeMillis()>Saves.time+1000){
					Attribute[] attributes = (Attribute[])Saves.getS(null, "SkillAttribute"+index+"|"+role.skill[index].id, Attribute[].class);
					// Entries are written in place up to the first null in the staged array.
					// Positions after that keep their current attributes.
					for(int i=0;i<attributes.length&&attributes[i]!=null;i++){
						role.skill[index].attribute[i]=attributes[i];
					}
					Fun.delet("SkillAttribute"+index+"|"+role.skill[index].id);
					// The dialog switches back to refine mode on the updated array, so a new
					// refine can start at once.
					gettxilian(role, role.skill[index].attribute);
					getcitiao(self, bottomLinearLayout, role, role.skill[index].attribute, index);
					Saves.xie(role, "role");
				}
			}
		}

		/**
		 * Reset action: rolls every line anew through RollAttribute, locked or not, passing each
		 * line's old perce and the array built so far. It pays a cost that grows 1.2 times per
		 * rank. The result is staged and shown for confirmation like a refine.
		 */
		class chongzhi implements OnClickListener{
			@Override
			public void onClick(View v) {
				roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
				Attribute[] arre = role.skill[index].attribute;
				// Cost is 1.2^(rlevel/10) × 1000 × (quality+1), truncated. rlevel 25 and quality 2
				// give 1.44 × 1000 × 3 = 4320. The dialog label uses the same formula.
				int ii= (int) (Math.pow(1.2, role.skill[index].rlevel/10)*1000*(role.skill[index].quality+1));
				if(ii<=role.SkillPoint){
					Attribute[] arr = new Attribute[arre.length];
					for(int i=0;i<arre.length&&arre[i]!=null;i++){
						// arr is passed in while it is being filled, so RollAttribute can see the
						// lines already rolled in this reset.
						arr[i] = role.skill[index].RollAttribute(arre[i].perce, i, arr);
					}
					role.SkillPoint-=ii;
					fei.setText(Html.fromHtml("当前拥有武学:&nbsp;"+Saves.GetColor(""+role.SkillPoint, "#95544f")));
					getxilian(role, arr);
					Saves.exie(arr, "SkillAttribute"+index+"|"+role.skill[index].id);
					Saves.xie(role, "role");
				}
			}
			
		}
		/**
		 * Opens the refine dialog: a skill header with the points held, refine cost and reset
		 * cost, a scroll list, and three buttons. If staged results exist under this slot's key,
		 * it opens straight into confirm mode with them. Otherwise it shows the current attributes
		 * in refine mode.
		 */
		@Override
		public void onClick(View v) {
			// Uses the shared 500 ms guard and stamps it, so a quick second tap does not open a
			// second dialog.
			if(System.currentTimeMillis()>Saves.time+500){
				Saves.time=System.currentTimeMillis();
				Typeface face = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");//拼音字体
				try{
					roledata role=(roledata) Saves.getSave(null, "role", Class.forName("com.melviria.dalu.roledata"));
					FrameLayout frameLayout =new FrameLayout(self);
					LinearLayout layout=new LinearLayout(self);
					frameLayout.addView(layout);
					LinearLayout linearLayout=new LinearLayout(self);
					frameLayout.addView(linearLayout);
					Saves.setFraw(self, linearLayout, 0.6f, 0.06f, 0.02f, 0.83f);
					
			    	Button chongzhi=new Button(self);
			    	linearLayout.addView(chongzhi);
			    	chongzhi.setTypeface(face);
			    	chongzhi.setPadding(0, 0, 0, 0);
					chongzhi.setTextColor(-1);
					chongzhi.setTextSize(12.8f);
					chongzhi.setText("重置");
			    	chongzhi.setBackgroundResource(R.drawable.chushou);
					chongzhi.setOnTouchListener(new Battle.buttontouch(self));
			    	chongzhi.setOnClickListener(new chongzhi());
			    	Saves.setLw(self, chongzhi, 0.12f, 0.05f, 0, 0);
			    	
			    	cancel=new Button(self);
			    	linearLayout.addView(cancel);
			    	Saves.setLw(self, cancel,0.12f, 0.05f, 0.18f, 0);
			    	cancel.setBackgroundResource(R.drawable.qita);
			    	cancel.setTypeface(face);
			    	cancel.setPadding(0, 0, 0, 0);
			    	cancel.setTextColor(-1);
			    	cancel.setTextSize(12.8f);
			    	cancel.setText("关闭");
			    	cancel.setOnTouchListener(new Battle.buttontouch(self));
			    	
			    	refine = new Button(self);
			    	linearLayout.addView(refine);
			    	Saves.setLw(self, refine, 0.12f, 0.05f, 0.02f, 0);
			    	refine.setBackgroundResource(R.drawable.chushou);
			    	refine.setTypeface(face);
			    	refine.setPadding(0, 0, 0, 0);
			    	refine.setTextColor(-1);		    	
			    	refine.setTextSize(12.8f);
			    	refine.setText("洗练");
			    	refine.setOnTouchListener(new Battle.buttontouch(self));
					
			    	layout.setOrientation(LinearLayout.VERTICAL);
					layout.setBackgroundResource(R.drawable.xilianbeijing);

			    	WindowManager.LayoutParams params;
			    	// The dialog is shown first so its window exists. The size and the custom
			    	// frame are applied only after that.
			    	pop=new AlertDialog.Builder(self).show();
			    	params = pop.getWindow().getAttributes();
			    	params.width=(int) (self.getwidth()*0.6f);
			    	params.height=(int) (self.getwidth()*0.9f);
			    	pop.getWindow().setAttributes(params);
			    	
			    	pop.setContentView(frameLayout);//注意下两个表达顺序
			    	
			    	LinearLayout layout3=new LinearLayout(self);
					layout.addView(layout3);
					Saves.setLw(self, layout3, 0.6f, 0.15f, 0f, 0.15F);
					
			    	LinearLayout info=new LinearLayout(self);
			    	info.setOrientation(LinearLayout.VERTICAL);
					
					FrameLayout fra=new FrameLayout(self);
			    	layout3.addView(fra);
					FrameLayout frame=new FrameLayout(self);
					fra.addView(frame);
					Saves.setLw(self, fra, 0.128f, 0.128f, 0.02f, 0f);
					Saves.setFraw(self, frame, 0.108f, 0.108f, 0.01f, 0.01f);
					FrameLayout frameLayout1=new FrameLayout(self);
					fra.addView(frameLayout1);
					Saves.setFraw(self, frameLayout1, 0.118f, 0.118f, 0.005f, 0.005f);
					frameLayout1.setBackgroundResource(R.drawable.jnfk1);
					frame.setBackgroundResource(self.img(role.skill[index].image));
					
			    	TextView info2=new TextView(self);
			    	layout3.addView(info);
			    	info.addView(info2);
			    	Saves.setLw(self, info2, 0.48f, 0.03f, 0.01f, 0f);
			    	info2.setTextSize(11);
			    	info2.setTypeface(face);
			    	info2.setText(Html.fromHtml(Saves.GetColor("武技名:&nbsp;", "#621c2b")+Saves.GetColor(role.skill[index].key, "#95544f")));
			    	info.addView(fei=new TextView(self));
			    	fei.setTypeface(face);
			    	fei.setTextColor(-10347477);
			    	fei.setTextSize(11);
			    	fei.setText(Html.fromHtml("当前拥有武学:&nbsp;"+Saves.GetColor(""+role.SkillPoint, "#95544f")));
			    	info.addView(zou=new TextView(self));
			    	zou.setTypeface(face);
			    	zou.setTextColor(-10347477);
			    	zou.setTextSize(11);
			    	zou.setText(Html.fromHtml("洗练消耗武学:&nbsp;"+Saves.GetColor(""+Fun.SkillRollExp(role.skill[index].attribute, role.skill[index].quality, role.skill[index].rlevel), "#95544f")));
			    	Saves.setLw(self, fei, 0.48f, 0.03f, 0.01f, 0f);
			    	Saves.setLw(self, zou, 0.48f, 0.03f, 0.01f, 0f);

			    	
			    	TextView info3=new TextView(self);
			    	info.addView(info3);
			    	Saves.setTextViewSize(self, info3, 0.48f, 0.03f, 0.01f, 0);
			    	info3.setTypeface(self.face);
			    	info3.setTextColor(-10347477);
			    	info3.setTextSize(11);
			    	info3.setText(Html.fromHtml("重置消耗武学:&nbsp;"+Saves.GetColor(""+(int) (Math.pow(1.2, role.skill[index].rlevel/10)*1000*(role.skill[index].quality+1)), "#95544f")));


			    	citiao=new LinearLayout(self);
			    	citiao.setOrientation(LinearLayout.VERTICAL);
					ScrollView endlayout=new ScrollView(self);
					endlayout.setVerticalScrollBarEnabled(false);
					layout.addView(endlayout);
			    	
			    	endlayout.addView(citiao);
			    	Saves.setLw(self, endlayout, 0.56f, 0.5f, 0.02f, 0f);
			    	
					citiao.removeAllViews();
					// A null result means no refine is waiting for this slot and skill id; a
					// non-null one is a paid refine whose outcome has not been decided.
					Attribute[] attributes = (Attribute[]) Saves.getS(null, "SkillAttribute"+index+"|"+role.skill[index].id,Attribute[].class);
					if(attributes==null){
						gettxilian(role,role.skill[index].attribute);
					}else{
						getxilian(role, attributes);
					}
			    	
				}catch(ClassNotFoundException e){
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
		}

	}
  	/**
  	 * Click on a skill row in the left list: marks the clicked row as selected and every other row
  	 * as not, then rebuilds the detail panel for slot id.
  	 */
  	static class skillonItemClick implements OnClickListener {
		private MainActivity self;
		private int id;
		private LinearLayout l5;
		private Typeface face;
		skillonItemClick(MainActivity self ,int id,Typeface face,LinearLayout l5) {
			this.id=id;
			this.self=self;
			this.l5=l5;
			this.face=face;
		}
		@Override
		public void onClick(View v) {
	    	LinearLayout lay=(LinearLayout)v.getParent();
			roledata role=(roledata) Saves.getSave(null, "role", roledata.class);
			// The list rows come first among the parent's children, so indexes 0 to length-1 are
			// the rows. This assumes the role has no more slots than rows; getSkillLeft builds
			// only ten.
			for (int i = 0; i < role.skill.length; i++) {
				lay.getChildAt(i).setBackgroundResource(R.drawable.zbwck);
			}
			v.setBackgroundResource(R.drawable.zbyck);
			Skill.getSkillRight(self, l5, role, id,face);
		}
	}
   	/**
   	 * Touch feedback: plays a click sound and dims the view on press, then restores it on release
   	 * or cancel. It returns false so the click listener still fires.
   	 */
   	static class buttontouch implements OnTouchListener{
		MainActivity self;
		buttontouch(MainActivity self) {
			this.self=self;
		}
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				Fun.playSound(self.getApplicationContext(), R.raw.itdj);
				view.setAlpha(0.5f);
	    	}else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
	    		view.setAlpha(1.0f);
	    	}
			return false;
		}
	}
	/**
	 * Tab button of the left column. num 1 rebuilds this skill list from a freshly loaded role;
	 * any other value builds the Inskill list in the same container.
	 */
	static class skillonclick implements OnClickListener {
		MainActivity self;
   		LinearLayout skillListLayout;
   		roledata role;
   		int num;
   		skillonclick(MainActivity self, LinearLayout leftLayout, roledata role,int num) {
   			this.self=self;
   			skillListLayout=leftLayout;
   			this.role = role;
   			this.num=num;
   		}
		@Override
		public void onClick(View v) {
			skillListLayout.removeAllViews();
			role=(roledata) Saves.getSave(null, "role", roledata.class);
			if(num==1){
				Skill.getSkillLeft(self,skillListLayout, role);
			}else{
				Inskill.getInSkillLeft(self, skillListLayout, role);
			}
		}

   	}
	/**
	 * Builds the left column of tab buttons and a scrolling list of ten rows, then the right
	 * detail container, and opens slot 0 in it. The row and child order built here is what
	 * skilleqonclick, tupo and skillonItemClick reach by index.
	 */
	public static void getSkillLeft(final MainActivity self,LinearLayout leftLayout,roledata role) {
		Typeface face = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");//拼音字体
		
		leftLayout.removeAllViews();
		
		LinearLayout linearLayout=new LinearLayout(self);
		leftLayout.addView(linearLayout);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		Saves.setLinearLayoutSize(self, linearLayout, 0.4f, 0.87f, 0.0f, 0.0f);

		
		LinearLayout linearLayout2=new LinearLayout(self);
		linearLayout.addView(linearLayout2);
		Saves.setLinearLayoutSize(self, linearLayout2, 0.4f, 0.05f, 0.0f, 0.0f);
		
		Button button1=new Button(self);
		linearLayout2.addView(button1);
		Saves.setImageButtonSize(self, button1, 0.2f, 0.05f, 0, 0);
		button1.setBackgroundResource(R.drawable.jnsz);
		button1.setTextSize(24);
		button1.setText("武技");
		button1.setTypeface(face);
		button1.setPadding(0, 0, 0, 0);
		button1.setOnClickListener(new skillonclick(self, leftLayout, role, 1));
		button1.setOnTouchListener(new Battle.buttontouch(self));
		
		
		Button button2=new Button(self);
		linearLayout2.addView(button2);
		button2.setBackgroundResource(R.drawable.jnsx);
		button2.setTextSize(24);
		button2.setText("心法");
		button2.setTypeface(face);
		button2.setPadding(0, 0, 0, 0);
		button2.setOnClickListener(new skillonclick(self, leftLayout, role, 2));
		button2.setOnTouchListener(new Battle.buttontouch(self));
		Saves.setImageButtonSize(self, button2, 0.2f, 0.05f, 0, 0);
		
		
		ScrollView scrollLayout=new ScrollView(self);
		scrollLayout.setVerticalScrollBarEnabled(false);
		linearLayout.addView(scrollLayout);
		Saves.setFrameLayoutSize(self, scrollLayout, 0.4f, 0.82f, 0f, 0f);

		
		LinearLayout skillListLayout = new LinearLayout(self);//底部父节点
		skillListLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.addView(skillListLayout);

		
		LinearLayout rightLayout = new LinearLayout(self);//右边父节点
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		leftLayout.addView(rightLayout);
		
		Drawable selected = self.getDrawable(R.drawable.zbyck);
		Drawable unselected = self.getDrawable(R.drawable.zbwck);
		Drawable lock = self.getDrawable(R.drawable.zbwjs);
		Drawable del = self.getDrawable(R.drawable.jnfk1);
		// Ten rows are always built. Rows below role.skill.length are slots, filled or empty.
		// Later rows are locked and offer to add one slot.
		for(int i=0; i<10; i++){
			LinearLayout itemLayout=new LinearLayout(self);//装备子节点
			skillListLayout.addView(itemLayout);
			ViewGroup.LayoutParams params1 = (LinearLayout.LayoutParams)itemLayout.getLayoutParams();
			params1.height=(int) (self.getwidth()*0.16f);
			params1.width=(int) (self.getwidth()*0.38f);
			((LinearLayout.MarginLayoutParams)params1).topMargin=(int) (self.getheight()*0.01f);
			itemLayout.setLayoutParams(params1);
			if(i<role.skill.length){
				// Row 0 starts as selected because the panel opens on slot 0. If slot 0 is empty,
				// no row is marked.
				if(i==0&&role.skill[0]!=null){
					itemLayout.setBackground(selected);
				}else{
					itemLayout.setBackground(unselected);
				}
				if(role.skill[i]!=null){
					FrameLayout fl = new FrameLayout(self);
					itemLayout.addView(fl);
					LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)fl.getLayoutParams();
					params2.height=(int) (self.getwidth()*0.13f);
					params2.width=(int) (self.getwidth()*0.13f);
					params2.topMargin=(int) (self.getwidth()*0.015f);
					params2.leftMargin=(int) (self.getwidth()*0.015f);
					fl.setLayoutParams(params2);
					
					FrameLayout fl1 = new FrameLayout(self);
					fl.addView(fl1);
					FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams)fl1.getLayoutParams();
					params3.height=(int) (self.getwidth()*0.124f);
					params3.width=(int) (self.getwidth()*0.124f);
					params3.topMargin=(int) (self.getwidth()*0.003f);
					params3.leftMargin=(int) (self.getwidth()*0.003f);
					fl1.setLayoutParams(params3);
					fl1.setBackgroundResource(self.img(role.skill[i].image));
					
					
					FrameLayout fl2 = new FrameLayout(self);
					fl.addView(fl2);
					fl2.setBackgroundResource(R.drawable.jnfk1);
					
					LinearLayout skillinfo=new LinearLayout(self);//装备信息子子节点
					skillinfo.setOrientation(LinearLayout.VERTICAL);
					itemLayout.addView(skillinfo);
					StrokeTextView key=new StrokeTextView(self, 11,6);
					skillinfo.addView(key);
					LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams)key.getLayoutParams();
					params8.height=(int) (self.getwidth()*0.04f);
					params8.width=(int) (self.getwidth()*0.188f);
					params8.leftMargin=(int) (self.getwidth()*0.024f);
					params8.topMargin=(int) (self.getwidth()*0.01f);
					key.setLayoutParams(params8);
					key.setTypeface(face);
					key.setGravity(Gravity.CENTER);
					key.setTextSize(11);
					key.setTextColor(Saves.Color[role.skill[i].quality]);
					key.setoutTextColor(-9554896);
					key.setText(role.skill[i].key);
					
					TextView level=new TextView(self);//武技境界
					skillinfo.addView(level);
					LinearLayout.LayoutParams params12 = (LinearLayout.LayoutParams)level.getLayoutParams();
					params12.height=(int) (self.getwidth()*0.04f);
					params12.width=(int) (self.getwidth()*0.188f);
					params12.leftMargin=(int) (self.getwidth()*0.024f);
					params12.topMargin=(int) (self.getwidth()*0.006f);
					level.setLayoutParams(params12);
					level.setGravity(Gravity.CENTER);
					level.setTextSize(11.6f);
					level.setTypeface(face);
					String[] qualitys = {"初学乍练", "驾轻就熟", "略有小成", "登堂入室", "融会贯通", "炉火纯青", "登峰造极", "出神入化", "天人合一", "返璞归真"};
					level.setText(qualitys[role.skill[i].level]);
					
					TextView isEq = new TextView(self);
					skillinfo.addView(isEq);
					LinearLayout.LayoutParams params11 = (LinearLayout.LayoutParams)isEq.getLayoutParams();
					params11.height=(int) (self.getwidth()*0.04f);
					params11.width=(int) (self.getwidth()*0.196f);
					params11.leftMargin=(int) (self.getwidth()*0.024f);
					params11.topMargin=(int) (self.getwidth()*0.012f);
					isEq.setLayoutParams(params11);
					isEq.setTypeface(face);
					isEq.setTextColor(-1);
					isEq.setTextSize(13);
					isEq.setGravity(Gravity.CENTER);
					// Only filled rows get a click listener, so empty slots cannot be opened.
					itemLayout.setOnClickListener(new skillonItemClick(self, i, face,rightLayout));
					itemLayout.setOnTouchListener(new buttontouch(self));
					if(role.skill[i].eq==0){
						isEq.setBackgroundResource(R.drawable.jnwz);
					}else{
						isEq.setBackgroundResource(R.drawable.jnyz);
					}
					
				}else{
					FrameLayout fl = new FrameLayout(self);
					itemLayout.addView(fl);
					LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)fl.getLayoutParams();
					params2.height=(int) (self.getwidth()*0.13f);
					params2.width=(int) (self.getwidth()*0.13f);
					params2.topMargin=(int) (self.getwidth()*0.015f);
					params2.leftMargin=(int) (self.getwidth()*0.015f);
					fl.setLayoutParams(params2);
					fl.setBackground(del);
				}
			}else{
				// A locked row's confirm dialog grows the skill array by one slot, then saves and
				// rebuilds the list. With 6 slots the new array has 7, and the next locked row
				// becomes an empty slot.
				itemLayout.setBackground(lock);
				itemLayout.setOnTouchListener(new Battle.buttontouch(self));
				itemLayout.setOnClickListener(new Button.OnClickListener() {
   					@Override
   					public void onClick(View v) {
						final djingao djg=new djingao(Fun.self, "点击确认扩展");
						djg.onCreate();
   						djg.okButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								djg.pop.dismiss();
								roledata role2=(roledata) Saves.getSave(null, "role", roledata.class);
								Routine[] data=new Routine[role2.skill.length+1];
								// Copies slots up to the first empty one. Since slots are packed
								// from the front, the copy keeps every skill, and the new last
								// slot stays null.
								for(int j=0;j<role2.skill.length&&role2.skill[j]!=null;j++){
									data[j]=role2.skill[j];
								}
								role2.skill=data;
								Saves.xie(role2, "role");
								Skill.getSkillLeft(Fun.self,(LinearLayout) Fun.self.findViewById(R.id.beibao),role2);
							}
   						});
   						
   					}
   				});
			}
		}
		
		// A spacer at the end of the list, so the last row can scroll fully into view.
		FrameLayout frameLayout1=new FrameLayout(self);
		skillListLayout.addView(frameLayout1);
		Saves.setLinearLayoutSize(self, frameLayout1, 0.1f, 0.1f, 0.0f, 0.0f);
		Saves.setLinearLayoutSize(self, rightLayout, 0.6f, 0.8f, 0.0f, 0.0f);
		// The detail panel always opens on slot 0, whichever row was selected before the rebuild.
		getSkillRight(self, rightLayout, role, 0,face);
	}
	/**
	 * Entry point of the skill screen. It calls Saves.off, sets the beibao container to horizontal
	 * with its background and size, and fills it through getSkillLeft. The horizontal orientation
	 * is what puts the detail container beside the list column.
	 */
	public static void oncreate(MainActivity self,roledata role) {
		Saves.off(self);
		LinearLayout beibao=(LinearLayout) self.findViewById(R.id.beibao);//武技/心法父节点
		beibao.setOrientation(LinearLayout.HORIZONTAL);
		beibao.setBackgroundResource(R.drawable.jnzuo);//武技背景图
		beibao.removeAllViews();
		Saves.FimgSize(self, beibao, 1, 0.87f, 0, 0.1f);
		Skill.getSkillLeft(self, beibao, role);
		
	}
   	
}
