package com.melviria.dalu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Pet
{

	/**
	 * Holds the activity plus the pet and skill slot to show. index picks the pet in the "pet"
	 * save and index1 picks that pet's skill. tx2 and tx3 must be assigned before getrcitiao runs,
	 * because it writes to both.
	 */
	static class jineng implements View.OnClickListener
    {
        MainActivity self;
        int index;
        int index1;

        TextView tx2;
        TextView tx3;

        /**
         * Rebuilds layout as one styled row per attribute of the saved skill
         * pet[index].skill[index1]. The save is re-read on every call, so the rows follow whatever
         * was stored last.
         */
        private void getcitiao(LinearLayout layout)
        {
            // Clearing first keeps repeated calls from stacking duplicate rows.
            layout.removeAllViews();
			
            Drawable zhaoshibg=self.getDrawable(R.drawable.zhaoshicbg);
            petdata pet[]=(petdata[])Saves.getSave(null, "pet", petdata[].class);
            Routine rout=pet[index].skill[index1];
            Routine.Attribute ats[]=rout.attribute;
            // Attributes are read front to back and stop at the first null. Entries after a null
            // gap are never shown.
            for(int x1=0;x1<ats.length && ats[x1]!=null;x1++)
            {
                TextView text=new TextView(self);
                layout.addView(text);
                text.setTypeface(self.face);
                Saves.setTextViewSize(self, text, 0.614f, 0.0482f, 0, 0.002f);
                // Row 0 gets the top cap and row 9 the bottom cap. Every other row uses the shared
                // middle drawable. A list shorter than ten entries therefore has no bottom cap.
                if(x1==0)
                {
                    text.setBackgroundResource(R.drawable.cwcitiaos);
                }
                else if(x1==9)
                {
                    text.setBackgroundResource(R.drawable.cwcitiaox);
                }
                else
                {
                    text.setBackground(zhaoshibg);
                }
				
                // Types 0 to 13 each map to one sentence. Any other type adds a row that keeps its
                // background but has no text.
                if(ats[x1].type==0)
                {
                    // For types 0, 1 and 5, value1 of 0 means physical and any other value means
                    // magic.
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆提升该武技目录下所有招式的").append( ats[x1].value1==0?"物理伤害":"法术伤害").toString()).append(ats[x1].value).toString()).append("%。").toString());
                }
                else if(ats[x1].type==1)
                {
                    // Types 1 to 11 name the move via Skill.getDataKey on rout.data with the
                    // attribute's id.
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆提升该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式").toString()).append( ats[x1].value1==0?"物理伤害":"法术伤害").toString()).append(ats[x1].value).toString()).append("%。").toString());
                }
                else if(ats[x1].type==2)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆减少该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式").toString()).append(ats[x1].value).toString()).append("%冷却回合。").toString());
                }
                else if(ats[x1].type==3)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可吸取").toString()).append(ats[x1].value).toString()).append("%的最终伤害转换为自身血量。").toString());
                }
                else if(ats[x1].type==4)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可降低").toString()).append(ats[x1].value).toString()).append("%的法力消耗。").toString());
                }
                else if(ats[x1].type==5)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，将无视敌方").toString()).append(ats[x1].value).toString()).append("%的").toString()).append(ats[x1].value1==0?"物理防御":"法术防御").toString()).append("。").toString());
                }
                else if(ats[x1].type==6)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可提升").toString()).append(ats[x1].value).toString()).append("%的Buff命中。").toString());
                }
                else if(ats[x1].type==7)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可额外附加").toString()).append(ats[x1].value).toString()).append("段伤害。").toString());
                }
                else if(ats[x1].type==8)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可额外回复").toString()).append(ats[x1].value).toString()).append("%血量。").toString());
                }
                else if(ats[x1].type==9)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可额外回复").toString()).append(ats[x1].value).toString()).append("%法力。").toString());
                }
                else if(ats[x1].type==10)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，所有buff等级提升").toString()).append(ats[x1].value).toString()).append("级").toString());
                }
                else if(ats[x1].type==11)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，所有buff持续回合提升").toString()).append(ats[x1].value).toString()).append("回合").toString());
                }
                else if(ats[x1].type==12)
                {
                    // For types 12 and 13, value1 is an index into Fun.buff and must be within its
                    // bounds.
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆提升").append(Fun.buff[ats[x1].value1]).toString()).append("触发概率").toString()).append(ats[x1].value).toString()).append("%").toString());
                }
                else if(ats[x1].type==13)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆").append(Fun.buff[ats[x1].value1]).toString()).append("威力提升").toString()).append(ats[x1].value).toString()).append("%").toString());
                }
                // This call comes after Saves.setTextViewSize, so size 13 replaces any text size
                // that call set.
                text.setTextSize(13);
                // The text colour depends only on perce.
                text.setTextColor(Skill.getTextColor(ats[x1].perce));
            }
        }

        /**
         * Shows the given attribute array rather than rout.attribute, each row marked locked or
         * unlocked. The pet save supplies only rout.data for move names, quality and rlevel for
         * the costs. It also fills tx2 with the role's SkillPoint and tx3 with the refine and
         * reset costs.
         */
        private void getrcitiao(LinearLayout layout,Routine.Attribute[] ats)
        {
            // Clearing comes after xilianxia(layout), so the rows added below are the only views
            // left in layout.
            xilianxia(layout);
			
            roledata role=(roledata)Saves.getSave(null, "role", roledata.class);
            layout.removeAllViews();
            // Each row position has two backgrounds, picked by the lock flag: top cap, bottom cap
            // and middle.
            Drawable ziyouicbg=self.getDrawable(R.drawable.cwcitiao);
            Drawable zhaoshibg=self.getDrawable(R.drawable.zhaoshicbg);
            Drawable citiaosicon=self.getDrawable(R.drawable.cwcitiaos);
            Drawable citiaossicon=self.getDrawable(R.drawable.cwzhaoshiss);
            Drawable citiaoxicon=self.getDrawable(R.drawable.cwcitiaox);
            Drawable citiaosxicon=self.getDrawable(R.drawable.cwzhaoshixs);
            // The pet save is read for rout only; the rows come from ats.
            petdata pet[]=(petdata[])Saves.getSave(null, "pet", petdata[].class);
            Routine rout=pet[index].skill[index1];

            tx2.setText("拥有武学值: "+role.SkillPoint);
            // The reset cost is (int)((1 + quality) * 1000 * 1.2^(rlevel/10)). The cast truncates
            // toward zero. For example, quality 0 with rlevel 10 gives 1000 * 1.2 = 1200, and
            // quality 2 with rlevel 0 gives 3 * 1000 * 1 = 3000. The refine cost comes from
            // Fun.SkillRollExp using the displayed ats, so it follows the array passed in.
            tx3.setText("洗练消耗: "+Fun.SkillRollExp(ats,rout.quality,rout.rlevel)+"    重置消耗: "+((int)((1+rout.quality)*1000*Math.pow(1.2,(rout.rlevel/10)))));
			
            // As in getcitiao, the loop stops at the first null in ats.
            for(int x1=0;x1<ats.length && ats[x1]!=null;x1++)
            {
                TextView text=new TextView(self);
                layout.addView(text);
                text.setTypeface(self.face);
                Saves.setTextViewSize(self, text, 0.614f, 0.0482f, 0, 0.002f);
                // lock == 0 picks the plain background for the position. Any nonzero lock picks
                // the marked variant. Row 0 and row 9 are the caps, as in getcitiao.
                if(x1==0)
                {
                    if(ats[x1].lock==0)
                    {
                        text.setBackground(citiaosicon);
                    }
                    else
                    {
                        text.setBackground(citiaossicon);
                    }
                }
                else if(x1==9)
                {
                    if(ats[x1].lock==0)
                    {
                        text.setBackground(citiaoxicon);
                    }
                    else
                    {
                        text.setBackground(citiaosxicon);
                    }
                }
                else
                {
                    if(ats[x1].lock==0)
                    {
                        text.setBackground(zhaoshibg);
                    }
                    else
                    {
                        text.setBackground(ziyouicbg);
                    }
                }
                // This text mapping matches getcitiao, so a change to one type's wording needs
                // making in both methods.
                if(ats[x1].type==0)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆提升该武技目录下所有招式的").append( ats[x1].value1==0?"物理伤害":"法术伤害").toString()).append(ats[x1].value).toString()).append("%。").toString());
                }
                else if(ats[x1].type==1)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆提升该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式").toString()).append( ats[x1].value1==0?"物理伤害":"法术伤害").toString()).append(ats[x1].value).toString()).append("%。").toString());
                }
                else if(ats[x1].type==2)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆减少该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式").toString()).append(ats[x1].value).toString()).append("%冷却回合。").toString());
                }
                else if(ats[x1].type==3)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可吸取").toString()).append(ats[x1].value).toString()).append("%的最终伤害转换为自身血量。").toString());
                }
                else if(ats[x1].type==4)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可降低").toString()).append(ats[x1].value).toString()).append("%的法力消耗。").toString());
                }
                else if(ats[x1].type==5)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，将无视敌方").toString()).append(ats[x1].value).toString()).append("%的").toString()).append(ats[x1].value1==0?"物理防御":"法术防御").toString()).append("。").toString());
                }
                else if(ats[x1].type==6)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可提升").toString()).append(ats[x1].value).toString()).append("%的Buff命中。").toString());
                }
                else if(ats[x1].type==7)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可额外附加").toString()).append(ats[x1].value).toString()).append("段伤害。").toString());
                }
                else if(ats[x1].type==8)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可额外回复").toString()).append(ats[x1].value).toString()).append("%血量。").toString());
                }
                else if(ats[x1].type==9)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆使用该武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，可额外回复").toString()).append(ats[x1].value).toString()).append("%法力。").toString());
                }
                else if(ats[x1].type==10)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，所有buff等级提升").toString()).append(ats[x1].value).toString()).append("级").toString());
                }
                else if(ats[x1].type==11)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆武技目录下").append(Skill.getDataKey(rout.data, ats[x1].id)).toString()).append("招式，所有buff持续回合提升").toString()).append(ats[x1].value).toString()).append("回合").toString());
                }
                else if(ats[x1].type==12)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆提升").append(Fun.buff[ats[x1].value1]).toString()).append("触发概率").toString()).append(ats[x1].value).toString()).append("%").toString());
                }
                else if(ats[x1].type==13)
                {
                    text.setText( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append( new StringBuffer().append("◆").append(Fun.buff[ats[x1].value1]).toString()).append("威力提升").toString()).append(ats[x1].value).toString()).append("%").toString());
                }
                // The text size and colour rule matches getcitiao.
                text.setTextSize(13);
                text.setTextColor(Skill.getTextColor(ats[x1].perce));
            }
        }
    }
}
