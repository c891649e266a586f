package com.melviria.dalu;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class battlefied {
    View[] btv;
    Drawable[] edani;
    Drawable[] edialog;
    sprite[] enemytable;
    sprite[] owntable;
    sprite[] spritetable;
    int len;
    MainActivity self;
    int mile;
    int[] die;
    int[] dies;
    boolean sb = false;
    LinearLayout btf;
    /**
     * Outcome of one hit or one heal. Flags start false and amounts start 0.
     */
    class Result {
        boolean miss;
        boolean crit;
        int Hp;
        int Mp;
        int xHp;
        int xMp;
        int addHp;
        int addMp;
    }

    shezhi sz;
    Drawable[]db;
    Drawable[]hongxin;
    Drawable[]zhenshi;
    Drawable[]shuidi;
    Drawable[]xiong;
    //攻击接口
    public void  attackresult(final sprite ownit,final  sprite enit, final Routine.Froms from,final int check) {
        // These are read on the caller's thread before the worker starts, so buffs added later in
        // this attack do not change obuff, ox or ex.
        int[] obuff = ownit.getxi();
        double ox,ex;
        ox=ownit.huifu();
        ex=enit.huifu();

        // The volume setting is a percentage scaled to 0..1. For example, 80 gives 0.8.
        daji.setVolume(Saves.sz.yinxiao*0.01f,Saves.sz.yinxiao*0.01f);

        // All combat work runs on this worker thread and changes sprite fields directly. addnum(1)
        // here is matched by exactly one addnum(-1) on each exit: the normal end, the catch, or
        // the early return in buff 91.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    addnum(1);
                    double plus=ownit.eb/100+1;
                    // A hitx below 5 takes the damage path. Otherwise the skill heals and applies
                    // type-0 buffs.
                    if(from.hitx <5 ) {
                        if(from.buff!=null){
                            for(int i=0;i<from.buff.length;i++){
                                // Type-1 buffs land only if getBuffmin passes and the target has
                                // neither buff 47 nor 112.
                                if (from.buff[i].type == 1&&ownit.getBuffmin(enit,(int)from.buff[i].probability,from.eb)) {
                                    if(!enit.hasBuff(47)&&!enit.hasBuff(112)) {
                                        Skill.buff Buff=from.buff[i];
                                        // Buff refers to from.buff[i] itself, so the attacker's
                                        // index is written into the skill's own buff entry.
                                        if(Buff.id==70||Buff.id==101) {
                                            Buff.value = ownit.getIndex();
                                        }
                                        enit.addBuff(from.buff[i]);
                                    }

                                }
                            }
                        }
                        // Each hit gets the total split evenly and the remainder is dropped. For
                        // example, 1000 over 3 hits gives 333 each. A from.number of 0 throws and
                        // ends the thread through the catch.
                        int dam = getMediumDamage(ownit, enit, from) / from.number;
                        int number=from.number;
                        // Doubling the hit count keeps the per-hit amount, so total damage
                        // doubles. For example, 3 hits of 333 become 6 hits.
                        if(ownit.getBuff(106)!=null){
                            if(Fun.probability(30)){
                                number*=2;
                            }
                        }
                        for (int i = 0; i < number; i++) {
                            // Both sides are checked before every hit, including repeats, so hits
                            // stop once either side reaches 0 Hp.
                            if(enit.Hp>0&&ownit.Hp>0) {
                                daji.start();
                                boolean foreground;
                                // This is read per hit. Defence visuals are only refreshed while
                                // the view is in the foreground.
                                foreground = !self.isRunBackground(btf);
                                Result result = new Result();
                                result.Hp = dam;

                                // mile divides the delay. mile 1 waits 300 ms and mile 3 waits 100
                                // ms. A mile of 0 throws and ends the thread through the catch.
                                Thread.sleep(300 / mile);
                                // Local copies let buffs adjust this one hit without changing the
                                // sprites' stored stats.
                                int ms = ownit.mz, md = enit.sb;
                                int es = ownit.bj, ed = enit.bk;

                                int bind = ownit.bjsh, brsit = enit.bsjm;
                                //受击方buff
                                for (int j = 0; j < enit.buff.size() && enit.buff.get(j) != null; j++) {
                                    switch (enit.buff.get(j).id) {
                                        case 11: {
                                            // Percentages here are per level. For example, md 200
                                            // at level 10 gains 20. Cases 26 and 28 use 3% per
                                            // level.
                                            md += (int) (md * (enit.buff.get(j).level * 0.01f));
                                            break;
                                        }
                                        case 13: {
                                            md -= (int) (md * (enit.buff.get(j).level * 0.01f));
                                            break;
                                        }
                                        case 26: {
                                            ed -= (int) (ed * (enit.buff.get(j).level * 0.03f));
                                            break;
                                        }
                                        case 28: {
                                            ed += (int) (ed * (enit.buff.get(j).level * 0.03f));
                                            brsit += enit.buff.get(j).level * 3;
                                            break;
                                        }
                                        case 63: {
                                            md += (int) (md * (enit.buff.get(j).level * 0.05f));
                                            break;
                                        }
                                        case 65: {
                                            md += (int) (md * (enit.buff.get(j).level * 0.05f));
                                            break;
                                        }
                                        case 76: {
                                            // Buff 76 or 57 sets md to 0. Any later percentage
                                            // change of 0 leaves it at 0.
                                            md = 0;
                                            break;
                                        }
                                        case 57: {
                                            md = 0;
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                //自己的buff
                                for (int j = 0; j < ownit.buff.size() && ownit.buff.get(j) != null; j++) {
                                    switch (ownit.buff.get(j).id) {
                                        case 12: {
                                            ms += (int)(ms*(ownit.buff.get(j).level*0.01f));
                                            break;
                                        }
                                        case 29: {
                                            ms += ms / 5;
                                            break;
                                        }
                                        case 14: {
                                            ms -= (int)(ms*(ownit.buff.get(j).level*0.01f));
                                            break;
                                        }
                                        case 33: {
                                            es += (int) (es * 0.2f);
                                            bind += 50;
                                            break;
                                        }
                                        case 30: {
                                            es += (int) (es * (ownit.buff.get(j).level * 0.01f));
                                            break;
                                        }
                                        case 51: {
                                            es += (int)(es*0.8f);
                                            break;
                                        }
                                        case 27: {
                                            bind += ownit.buff.get(j).level * 3;
                                            es += (int) (0.02f * ownit.buff.get(j).level * es);
                                            break;
                                        }
                                        case 64: {
                                            es += (int) (es * 0.05f * ownit.buff.get(j).level);
                                            bind += ownit.buff.get(j).value * 2;
                                            break;
                                        }
                                        case 67: {
                                            int ns = 0;
                                            // The lost-Hp fraction runs from 0 to 1, then is
                                            // divided by 5 and multiplied by level. For example,
                                            // half Hp lost at level 20 adds 2.
                                            double persent = (ownit.MaxHp - ownit.Hp) * 1.0 / ownit.MaxHp;
                                            ns = (int) (persent / 5 * ownit.buff.get(j).level);
                                            bind += ns;
                                            break;
                                        }
                                        case 112: {
                                            // Buff 112 adds 30 per remaining round. For example,
                                            // mround 5 and round 2 add 90.
                                            int lele = (ownit.buff.get(j).mround - ownit.buff.get(j).round) * 30;
                                            bind += lele;
                                            break;
                                        }
                                        case 69: {
                                            // Buff 69 and buff 98 take Hp from the target before
                                            // the hit roll, so this damage lands even when the hit
                                            // misses. It is clamped at 0. For example, Hp 1000 at
                                            // level 10 gives 1000*0.10*1.2 = 120.
                                            int no = (int) (ownit.Hp * ownit.buff.get(j).level * 0.01f * 1.2f);
                                            enit.Hp -= no;
                                            if (enit.Hp < 0) {
                                                enit.Hp = 0;
                                            }
                                            if (no > 0) {
                                                enit.addShow(zhenshi, no);
                                            }

                                            break;
                                        }
                                        case 104: {
                                            es += (int) (es * 0.8);
                                            break;
                                        }
                                        case 90: {
                                            bind += ownit.buff.get(j).level * 3;
                                            break;
                                        }
                                        case 52: {
                                            if (Fun.probability(ownit.buff.get(j).level * 5)) {
                                                if (enit.Hp > 0) {
                                                    // Stepping i back repeats the current hit without
                                                    // consuming one of the planned hits. The buff is
                                                    // re-checked on every pass, so a chain can repeat
                                                    // several times while the target lives.
                                                    i--;
                                                    ownit.logShow("连击", Color.BLUE);
                                                }
                                            }
                                            break;
                                        }
                                        case 97: {
                                            int down = (int) (ownit.buff.get(j).level * 500);
                                            ms -= down;
                                            break;
                                        }
                                        case 98: {
                                            int all = ownit.wf + ownit.ff;
                                            int fs = (int) (ownit.buff.get(j).level * 0.05 * all);
                                            enit.Hp -= fs;
                                            if (enit.Hp < 0) {
                                                enit.Hp = 0;
                                            }
                                            if (fs > 0) {
                                                enit.addShow(zhenshi, fs);
                                            }
                                            break;
                                        }

                                    }
                                }
                                //getMiss为true时命中
                                if (getMiss(ms, md)) {
                                    result.miss = false;
                                    for (int j = 0; j < ownit.buff.size() && ownit.buff.get(j) != null; j++) {
                                        switch (ownit.buff.get(j).id) {
                                            case 36: {
                                                if (Fun.probability(ownit.buff.get(j).level * 5)) {
                                                    result.Hp *= 2;
                                                }
                                                break;
                                            }
                                            case 37: {
                                                // Compound assignment casts back to int. For
                                                // example, level 4 keeps 80% of the hit.
                                                result.Hp *= (1 - ownit.buff.get(j).level * 0.05);
                                                break;
                                            }
                                            case 78: {
                                                ownit.buff.get(j).value++;
                                                break;
                                            }
                                            case 72: {
                                                if (enit.Hp < enit.Hp / 2) {
                                                    result.Hp *= (1 + ownit.buff.get(j).level * 0.25f);
                                                }
                                                break;
                                            }

                                        }
                                    }
                                    // pong is used only by the buff 91 reflection.
                                    double pong=1;
                                    if(result.Hp >enit.MaxHp){
                                        pong=  enit.MaxHp/result.Hp;
                                    }
                                    for (int j = 0; j < enit.buff.size() && enit.buff.get(j) != null; j++) {
                                        switch (enit.buff.get(j).id){
                                            case 105:{
                                                // Buff 105 heals 2% of missing Hp each time the
                                                // holder is hit. For example, 1000 missing heals 20.
                                                int du =(int) ((enit.MaxHp-enit.Hp)*0.02);
                                                enit.Hp+=du;
                                                if(enit.Hp>enit.MaxHp){
                                                    enit.Hp=enit.MaxHp;
                                                }
                                                enit.addShow(hongxin,du);
                                                enit.buff.get(j).value++;
                                                break;
                                            }
                                            case 73:{
                                                // Buff 73 removes loss from the hit and charges half
                                                // of it to Mp. If Mp cannot cover that half, loss
                                                // becomes 2*Mp. For example, a 500 hit at level 2
                                                // gives loss 100, Mp -50 and a 400 hit. With only 20
                                                // Mp, loss becomes 40.
                                                int loss =(int)(0.1f * result.Hp * enit.buff.get(j).level);
                                                if(enit.Mp<loss/2){
                                                    loss=2*enit.Mp;
                                                }
                                                enit.Mp-=(loss/2);
                                                enit.logShow("法力抵挡 -"+loss, Color.BLUE);
                                                result.Hp-=(loss);

                                                break;
                                            }
                                            case 80:{
                                                // len/100 is integer division, and speedmin never
                                                // exceeds len.
                                                enit.speedmin+=(len/100)*enit.buff.get(j).level;
                                                if(enit.speedmin>len){
                                                    enit.speedmin=len;
                                                }
                                                break;
                                            }
                                            case 74:{
                                                if(result.Hp>enit.MaxHp){
                                                    // After remove(j), the next buff shifts into index
                                                    // j, so j-- keeps it from being skipped.
                                                    enit.buff.remove(j);
                                                    j--;
                                                }
                                                break;
                                            }
                                            case 75:{
                                                if(result.Hp>enit.MaxHp){
                                                    enit.buff.remove(j);
                                                    j--;
                                                }
                                                break;
                                            }
                                            case 91:{
                                                // Buff 91 turns part of the hit back on the
                                                // attacker. The base is recomputed as
                                                // getMediumDamage/from.number, then scaled by
                                                // level/20 and by pong. If the attacker dies here,
                                                // the counter is dropped and run() returns, so the
                                                // remaining hits, attackfinal and the final sleep
                                                // are all skipped.
                                                int tai=(int)(getMediumDamage(ownit,enit,from)/from.number
                                                        *enit.buff.get(j).level/20*pong);
                                                if(getCrit(es,ownit.bk)) {
                                                    // The reflected hit can crit using the attacker's
                                                    // own bsjm. The multiplier is never below 1.5x.
                                                    int dds= (bind
                                                            - ownit.bsjm+150);
                                                    if(dds<150){
                                                        dds=150;
                                                    }
                                                    tai = (int) (tai * (dds/100.0f));
                                                }
                                                ownit.Hp-=tai; ownit.setDef();
                                                ownit.addShow(db,tai);
                                                if(ownit.Hp<=0){
                                                     ownit.Die();
                                                     addnum(-1);
                                                     return;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    //检测是否暴击
                                    if (getCrit(es, ed)) {
                                        result.crit = true;
                                        result.Hp = (int)(result.Hp
                                                *enit.mian/ownit.mian*ownit.shang);
                                        int ds = (bind
                                                - brsit+150 );
                                        if(ds<150){
                                            ds=150;
                                        }
                                        result.Hp*=(ds/100.0f);
                                        //自己的buff

                                        for (int j = 0; j < ownit.buff.size() && ownit.buff.get(j) != null;j++) {
                                            switch (ownit.buff.get(j).id) {
                                                case 51: {
                                                    int no = (int) ((ownit.MaxHp - ownit.Hp) * 0.02f);
                                                    ownit.Hp += no;
                                                    if(ownit.Hp>ownit.MaxHp){
                                                        ownit.Hp=ownit.MaxHp;
                                                    }
                                                    ownit.addShow(hongxin,no);
                                                    break;
                                                }
                                                case 104: {
                                                    int no = (int) ((enit.MaxHp - enit.Hp) * 0.03);
                                                    enit.Hp -= no;
                                                    if (enit.Hp < 0) {
                                                        enit.Hp = 0;
                                                    }
                                                    if(no>0) {
                                                        enit.addShow(zhenshi, no);
                                                    }
                                                    break;
                                                }
                                                case 64: {
                                                    ownit.buff.get(j).value++;
                                                    break;
                                                }
                                                case 81:{
                                                    int paoxiao=(int)(result.Hp*0.03f*ownit.buff.get(j).level);
                                                    enit.Mp-=paoxiao;
                                                    if(enit.Mp<0){
                                                        enit.Mp=0;
                                                    }
                                                    enit.logShow("-"+paoxiao, Color.BLUE);
                                                    int no = (int) ((enit.MaxHp - enit.Hp) * 0.03);
                                                    enit.Hp -= no;
                                                    if (enit.Hp < 0) {
                                                        enit.Hp = 0;
                                                    }
                                                    if(no>0) {
                                                        enit.addShow(zhenshi, no);
                                                    }
                                                    break;
                                                }

                                            }

                                        }
                                    }

                                    // Only slot 0 is checked for 108 and 109, so either buff has
                                    // effect only while it is first in the list.
                                    if(enit.buff.size()>0&&enit.buff.get(0)!=null){
                                        switch (enit.buff.get(0).id){
                                            case 108:{
                                                // Buff 108 cuts a hit to 60% only when the hit is
                                                // more than 10% of MaxHp.
                                                if(result.Hp>(enit.MaxHp*0.1)){
                                                    result.Hp=(int)(result.Hp*0.6);
                                                    enit.logShow("绝对防御", Color.BLUE);
                                                }
                                                break;
                                            }
                                            case 109:{
                                                // The barrier value absorbs damage. If it is larger
                                                // than the hit, it shrinks by the hit and the hit
                                                // becomes 0. Otherwise the hit loses the barrier
                                                // value and the buff is removed.
                                                if(enit.buff.get(0).value>result.Hp){
                                                    enit.buff.get(0).value=enit.buff.get(0).value-result.Hp;
                                                    enit.logShow("结界抵挡"+result.Hp,-1);
                                                    result.Hp=0;
                                                }else{
                                                    result.Hp-=enit.buff.get(0).value;
                                                    enit.logShow("结界破碎-"+enit.buff.get(0).value,-1);
                                                    enit.buff.get(0).value=0;
                                                    int round=enit.buff.get(0).mround-enit.buff.get(0).round;
                                                    int level=enit.buff.get(0).level;
                                                    enit.buff.remove(0);
                                                    // When rounds remained on the broken barrier, two
                                                    // 3-round buffs (79 and 24) are granted at level
                                                    // 5*level*rounds. For example, level 2 with 3 rounds
                                                    // left gives level 30.
                                                    if(round>0){
                                                        Skill.buff buff=new Skill.buff();
                                                        buff.key="强化";
                                                        buff.id=79;
                                                        buff.round=3;
                                                        buff.level=5*level*round;
                                                        enit.addBuff(buff);


                                                        buff=new Skill.buff();
                                                        buff.key="刚体";
                                                        buff.id=24;
                                                        buff.round=3;
                                                        buff.level=buff.level=5*level*round;
                                                        enit.addBuff(buff);
                                                    }
                                                }
                                                break;
                                            }
                                        }

                                    }
                                    if(foreground){
                                        enit.setDef();
                                    }

                                    // Damage is capped at the target's remaining Hp, so life
                                    // steal, Mp drain and experience count only the Hp actually
                                    // taken.
                                    if(result.Hp>enit.Hp){
                                        result.Hp=enit.Hp;
                                    }
                                    // Life steal is result.Hp*(from.xi+obuff[0])*ox/100. For
                                    // example, 400 damage with 10 total and ox 1.0 gives 40.
                                    if (from.xi+obuff[0]> 0) {
                                        result.xHp += (int) (result.Hp*(from.xi+obuff[0]) * ox*0.01);
                                    }
                                    if (obuff[1]> 0) {
                                        // The Mp taken from the target is not scaled by ox, but
                                        // the Mp gained is, so the two can differ.
                                        enit.Mp = enit.Mp - (int) (result.Hp * obuff[1] * 0.01);
                                        if(enit.Mp<0){
                                            enit.Mp=0;
                                        }
                                        result.xMp += (int) (result.Hp * obuff[1] * ox*0.01);
                                    }

                                    if(ownit.SkillExp!=null){
                                       // Experience counts damage plus healing, with restored Mp
                                       // worth double.
                                       ownit.SkillExp.
                                               addExp(result.Hp+result.addHp+result.addMp*2,from.uid);
                                    }
                                    attackfinal(ownit, enit, result, foreground);

                                } else {
                                    // On a miss against a living target, buff 63 counts the dodge
                                    // and buff 64 restores a share of missing Hp and Mp. A target
                                    // already at 0 Hp is finished here instead.
                                    if(enit.Hp>0) {
                                        for (int j = 0; j < enit.buff.size() && enit.buff.get(j) != null; j++) {
                                            switch (enit.buff.get(j).id) {
                                                case 63: {
                                                    enit.buff.get(j).value++;
                                                    break;
                                                }
                                                case 64: {
                                                    int dHp=enit.MaxHp-enit.Hp;
                                                    int dMp=enit.MaxMp-enit.Mp;
                                                    // For example, 500 missing Hp at level 10 restores
                                                    // 50.
                                                    int addHp = (int) (dHp*(enit.buff.get(j).level * 0.01f));
                                                    int addMp = (int) (dMp* (enit.buff.get(j).level * 0.01f));
                                                    enit.Hp += addHp;
                                                    enit.Mp += addMp;
                                                    if (enit.Hp > enit.MaxHp) {
                                                        enit.Hp = enit.MaxHp;
                                                    }
                                                    if (enit.Mp > enit.MaxMp) {
                                                        enit.Mp = enit.MaxMp;
                                                    }
                                                    if(addHp>0){
                                                        enit.addShow(hongxin,addHp);
                                                    }
                                                    if(addMp>0){
                                                        enit.addShow(shuidi,addMp);
                                                    }
                                                    break;
                                                }

                                            }
                                        }
                                        enit.setMiss();
                                        enit.missShow();
                                        enit.setState();
                                        ownit.setState();
                                    }else{
                                        enit.Hp=0;
                                        ownit.setState();
                                        enit.setState();
                                        enit.Die();
                                    }
                                }

                            }
                        }

                    }else{
                        // The non-damage path applies once, with no hit loop and no miss roll.
                        Result result=new Result();
                        int dhp, dmp;
                            dhp = enit.MaxHp - enit.Hp;
                            dmp = enit.MaxMp - enit.Mp;

                            // The heal is the flat amount, plus rHp% of the caster's MaxHp, plus
                            // cHp% of the target's missing Hp, all times ex. It is capped at what
                            // is missing. For example, 100 + 2000*5/100 + 600*10/100 = 260 before
                            // ex.
                            int xhp = (int) ((from.Hp + ownit.MaxHp* from.rHp/100
                                    + from.cHp*dhp/100) * ex);
                            int xmp = (int) ((from.Mp + ownit.MaxMp*from.rMp/100) * ex);
                            if (xmp > dmp)
                                xmp = dmp;
                            if (xhp > dhp)
                                xhp = dhp;
                            result.addHp=xhp;
                            result.addMp=xmp;
                            if(from.buff!=null) {
                                for (int i = 0; i < from.buff.length; i++) {
                                    if (from.buff[i].type == 0) {
                                        // Type-0 buffs use (probability+eb)*(plus+1) as the chance
                                        // and are never added when the skill targets its caster.
                                        if(Fun.probability((from.buff[i].probability+ from.eb)*(plus+1))) {
                                            if(ownit!=enit) {
                                                enit.addBuff(from.buff[i]);
                                            }
                                        }

                                    }
                                }
                            }
                        attackfinal(ownit,enit,result,!self.isRunBackground(btf));
                        if(ownit.SkillExp!=null){
                            ownit.SkillExp.
                                    addExp(result.Hp+result.addHp+result.addMp*2,from.uid);
                        }
                    }
                // The pause comes after all hits, before the counter drops.
                Thread.sleep(500/mile);
                addnum(-1);
                } catch (Exception E) {
                    addnum(-1);
                    E.printStackTrace();
                }
            }
        }).start();
    }
    FrameLayout[] fskill;
    /**
     * Drops the battle's arrays and drawables. daji, self and btf stay referenced.
     */
    void clear(){
        battle=null;
        btv=null;
        db=null;
        die=null;
        dies=null;
        edani=null;
        edialog=null;
        enemytable=null;
        spritetable=null;
        owntable=null;
        fskill=null;
        hongxin=null;
        shuidi=null;
        xiong=null;
    }
    Battle battle;
    MediaPlayer daji;
}
