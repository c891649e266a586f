package com.melviria.dalu;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;

public class battlefied {
    MainActivity self;
    Drawable[] hongxin;
    Drawable[] shuidi;
    int mile;
    sprite[] spritetable;
    int zidong;
    public int anum;
    boolean bl = false;
    boolean sb = false;
    battledaly badl;
    /**
     * Outcome of one hit as attackfinal applies it: Hp is damage to the target, addHp/addMp
     * restore the target, xHp/xMp restore the attacker.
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

    /**
     * Group effect driven by one formula: the caster's team gains sub (capped at max) and every
     * other living team loses the same sub (floored at 0). Example, case 46 passes (0, 0, 0.04,
     * 300): with MaxMp 5000, allies gain 5000*0.04+300 = 500 MP and enemies lose 500 MP; the HP
     * part is 0, so nothing is shown for HP.
     */
    private void qunti(int team, float hpscale, int hpflat, float mpscale, int mpflat) {
        // Any exception ends the sweep silently, leaving the sprites already visited changed.
        try {
            for (int i = 0; i < spritetable.length; i++) {
                if (spritetable[i] != null && spritetable[i].Hp > 0) {
                    if (spritetable[i].team == team) {
                        int sub = 0;
                        sub = (int) (spritetable[i].MaxHp * hpscale + hpflat);
                        spritetable[i].Hp = spritetable[i].Hp + sub;
                        if (spritetable[i].Hp > spritetable[i].MaxHp) {
                            spritetable[i].Hp = spritetable[i].MaxHp;
                        }
                        if (sub > 0) {
                            spritetable[i].addShow(hongxin, sub);
                            spritetable[i].setState();
                        }
                        sub = (int) (spritetable[i].MaxMp * mpscale + mpflat);
                        spritetable[i].Mp = spritetable[i].Mp + sub;//加蓝
                        if (spritetable[i].Mp > spritetable[i].MaxMp) {
                            spritetable[i].Mp = spritetable[i].MaxMp;
                        }
                        if (sub > 0) {
                            spritetable[i].addShow(shuidi, sub);
                            spritetable[i].setState();
                        }
                    } else {
                        int sub = 0;
                        sub = (int) (spritetable[i].MaxHp * hpscale + hpflat);
                        spritetable[i].Hp = spritetable[i].Hp - sub;
                        if (spritetable[i].Hp <= 0) {
                            spritetable[i].Hp = 0;
                            spritetable[i].Die();
                        }
                        if (sub > 0) {
                            spritetable[i].logShow("- " + sub, Color.RED);
                            spritetable[i].setState();
                        }

                        sub = (int) (spritetable[i].MaxMp * mpscale + mpflat);
                        spritetable[i].Mp = spritetable[i].Mp - sub;
                        if (spritetable[i].Mp <= 0) {
                            spritetable[i].Mp = 0;
                        }
                        if (sub > 0) {
                            spritetable[i].logShow("- " + sub, Color.BLUE);
                            spritetable[i].setState();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counts living sprites on teams 0 and 1 only; other team values are ignored. Enemies are
     * checked first, so if both sides are wiped out this counts as a win.
     */
    private void jiesuan() {
        int Ho = 0;
        int En = 0;
        for (sprite one : spritetable) {
            if (one != null) {
                if (one.team == 0) {
                    if (one.Hp > 0) {
                        Ho++;
                    }
                } else if (one.team == 1) {
                    if (one.Hp > 0) {
                        En++;
                    }
                }
            }
        }
        // Win() or the lose dialog only runs outside isBattle(); the bl/sb flag is set either way.
        if (En <= 0) {
            if (!self.isBattle()) {
                Win();
            }
            bl = true;
        } else if (Ho <= 0) {
            if (!self.isBattle()) {
               new loseDialog().start();
            }
            sb = true;
        }
    }
    /**
     * Runs one sprite's turn start: buffs tick in list order, then death and the win/lose check,
     * then the sprite acts or the next BattleRun is scheduled.
     */
    private void currentSprite(sprite sprite1) {
        try {
            sprite1.getcost();
            boolean huan = false;
            int d = 0;
            // hlv scales every heal below (cases 9, 10 and 111).
            double hlv = sprite1.huifu();
            for (int i2 = 0; i2 < sprite1.buff.size(); i2++) {
                if (sprite1.buff.get(i2) == null) {
                    continue;
                }
                sprite.buff b= sprite1.buff.get(i2);
                switch (b.id) {
                    case 1: {  //中毒
                        // Integer division comes first, so less than 100 HP deals nothing: Hp 250,
                        // level 3 gives 2*3 = 6. The cap keeps this tick from taking HP below 0.
                        d = sprite1.Hp / 100;
                        d *= b.level;
                        if(d > sprite1.Hp) d = sprite1.Hp;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u4e2d\u6bd2 " + d, -8973677);
                        huan = true;
                        break;
                    }
                    case 0: {//流血
                        d = sprite1.Hp / 100;
                        d *= b.level;
                        if(d > sprite1.Hp) d = sprite1.Hp;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u6d41\u8840 " + d, Color.RED);
                        huan = true;
                        break;
                    }
                    case 2: {//灼烧
                        d = sprite1.Hp / 100;
                        d *= b.level;
                        if(d > sprite1.Hp) d = sprite1.Hp;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u707c\u70e7 " + d, -39373);
                        huan = true;
                        break;
                    }
                    case 9: {
                        // heal a share of max HP; show only what was actually healed
                        d = (int) (sprite1.MaxHp * (b.level * 0.01f) * hlv);
                        sprite1.Hp += d;
                        if (sprite1.Hp > sprite1.MaxHp) {
                            // Rewrites d to the amount actually healed: MaxHp 1000, Hp 950, level
                            // 10, hlv 1 gives d 100, Hp 1050, so d becomes 1000-950 = 50.
                            d = sprite1.MaxHp - (sprite1.Hp - d);
                            sprite1.Hp = sprite1.MaxHp;
                        }
                        if (d > 0) {
                            sprite1.addShow(hongxin, d);
                        }
                        break;
                    }
                    case 10: {
                        // restore a share of max MP; show only what was actually restored
                        d = (int) (sprite1.MaxMp * (b.level * 0.01f) * hlv);
                        sprite1.Mp += d;
                        if (sprite1.Mp > sprite1.MaxMp) {
                            d = sprite1.MaxMp - (sprite1.Mp - d);
                            sprite1.Mp = sprite1.MaxMp;
                        }
                        if (d > 0) {
                            sprite1.addShow(shuidi, d);
                        }
                        break;
                    }
                    case 25: { //引燃
                        // Hits harder the more HP is missing: MaxHp 1000, Hp 400, level 5 gives
                        // 600*0.05+100 = 130. There is no cap here; the check after the loop
                        // floors Hp at 0 and calls Die().
                        d = (int) ((sprite1.MaxHp - sprite1.Hp) * (b.level * 0.01f));
                        d += b.level * 20;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u5f15\u71c3 " + d, -39373);
                        huan = true;
                        break;
                    }
                    case 26: {//炎爆
                        d = (int) (sprite1.Hp * (b.level * 0.01f));
                        d += b.level * 40;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u708e\u7206 " + d, -39373);
                        huan = true;
                        break;
                    }
                    case 31: {
                        int hp = (int) (sprite1.Hp * (b.level * 0.01f));
                        int mp = (int) (sprite1.Mp * (b.level * 0.01f));
                        sprite1.Hp -= hp;
                        sprite1.Mp -= mp;
                        sprite1.logShow("\u707c\u9b42", Color.RED);
                        sprite1.logShow("- " + hp, -39373);
                        sprite1.logShow("- " + mp, Color.BLUE);
                        huan = true;
                        break;
                    }
                    case 35: {
                        d = sprite1.Hp / 100;
                        d *= b.level;
                        if(d > sprite1.Hp) d = sprite1.Hp;
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u4f24\u53e3\u6495\u88c2 " + d, Color.RED);
                        huan = true;
                        break;
                    }
                    case 38: {
                        d = sprite1.Mp / 100;
                        d *= b.level;
                        if(d > sprite1.Mp) d = sprite1.Mp;
                        sprite1.Mp = sprite1.Mp - d;
                        sprite1.logShow("-\u5185\u4f24 " + d, Color.BLUE);
                        huan = true;
                        break;
                    }
                    case 42: {
                        int atk = 10 * 10;
                        atk *= b.level;
                        sprite1.Hp = sprite1.Hp - atk;
                        sprite1.logShow("-\u91cd\u4f24 " + atk, -39373);
                        huan = true;
                        break;
                    }
                    case 46: {
                        // The same 4% + 300 MP is restored to allies and drained from enemies.
                        qunti(sprite1.team, 0 * 0.01f, 0, 4 * 0.01f, 30 * 10);
                        break;
                    }
                    case 57: {
                        // Only grows the counter; nothing else in this turn reads it.
                        b.value += 8;
                        break;
                    }
                    case 49: {
                        Skill.buff bb = new Skill.buff();
                        bb.id = 4;
                        bb.key = "\u51b0\u51bb";
                        bb.round = 1;
                        bb.type = 1;
                        for (int s = 0; s < spritetable.length; s++) {
                            if (spritetable[s] != null && spritetable[s].Hp > 0 && spritetable[s].team != sprite1.team) {
                                // Each living enemy that passes getBuffmin(..., 50, 0) gets a
                                // one-round buff of type 1.
                                if (sprite1.getBuffmin(spritetable[s], 50, 0)) {
                                    spritetable[s].addBuff(bb);
                                    sprite1.logShow("\u51b0\u51bb", Color.BLUE);
                                }
                            }
                        }
                        break;
                    }
                    case 48: {
                        int nMp = (int) (sprite1.MaxMp * 0.01f * b.level);
                        sprite1.Mp -= nMp;
                        if(sprite1.Mp < 0){
                            sprite1.Mp = 0;
                        }
                        sprite1.logShow("-\u5bd2\u6bd2 " + nMp, Color.BLUE);
                        break;
                    }
                    case 59: {

                        sprite1.logShow("\u96f7\u7f5a", Color.BLUE);
                        final int[] stt = Saves.getAnimation(self, "bian");
                        Battle_Attack.DThread rd = new Battle_Attack.DThread(stt);
                        sprite.routine group = sprite1.getbuffskill(59);


                        rd.start();
                        for (int s = 0; s < spritetable.length; s++) {
                            if (spritetable[s] != null && spritetable[s].Hp > 0 && spritetable[s].team != sprite1.team) {
                                // Only enemies that pass this check are animated and struck. The
                                // hits go through attackresult with this sprite as the attacker.
                                if (sprite1.getBuffmin(spritetable[s], 100, sprite1.bfg[0])) {
                                    new BattleAnimation(self,
                                            (AbsoluteLayout) spritetable[s].view.getParent(), spritetable[s].view.getX(), spritetable[s].view.getY(), rd,2400/mile).start();
                                    attackresult(sprite1, spritetable[s], new Routine.Froms().getlei(group.level,group.rlevel,b.level,sprite1.bfs[0]), 0);
                                }
                            }
                        }

                        break;
                    }
                    case 60: {
                        for (int s = 0; s < sprite1.buff.size(); s++) {
                            if (sprite1.buff.get(s).type == 1) {
                                sprite1.buff.remove(s);
                                break;
                            }
                        }
                        break;
                    }
                    case 70: {
                        final int[] stt = Saves.getAnimation(self, "xzxv");
                        Battle_Attack.DThread rd = new Battle_Attack.DThread(stt);
                        // For this buff b.value is an index into spritetable, and that sprite is
                        // the attacker of the hit below. It must point to a non-null entry.
                        sprite.routine group = spritetable[b.value].getbuffskill(70);

                        rd.start();
                        new BattleAnimation(self,
                                (AbsoluteLayout) sprite1.view.getParent(), sprite1.view.getX(), sprite1.view.getY(), rd, 2400 / mile).start();
                        attackresult(spritetable[b.value], sprite1, new Routine.Froms().getjianqi(group.level,group.rlevel, b.level, sprite1.bfs[1]), 0);
                        break;
                    }
                    case 73: {
                        // Restores a share of the missing MP, so no cap is needed: MaxMp 800, Mp
                        // 300, level 20 gives 100.
                        d = (int) ((sprite1.MaxMp - sprite1.Mp) * (b.level * 0.01f));
                        sprite1.Mp += d;
                        sprite1.addShow(shuidi,d);
                        break;
                    }
                    case 94:
                    {
                        // b.value grows by 3*level each turn while the tick stays a percentage of
                        // current HP.
                        b.value += b.level * 3;
                        d = (int) (sprite1.Hp / 100 * b.level);
                        if (d > sprite1.Hp) {
                            d = sprite1.Hp;
                        }
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u5267\u6bd2 " + d, -8973677);
                        huan = true;
                        break;
                    }
                    case 96:
                    {
                        b.value++;
                        break;
                    }
                    case 95:
                    {
                        b.value += b.level * 3;
                        d = (int) (sprite1.Hp / 100 * b.level);
                        if (d > sprite1.Hp) {
                            d = sprite1.Hp;
                        }
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u731b\u6bd2 " + d, -8973677);
                        huan = true;
                        break;
                    }
                    case 103://曼陀罗毒
                    {
                        // Grows with b.value. Level 5, MaxMp 2000, value 2 gives 100*3 = 300. Mp
                        // is floored at 0 after the loop.
                        d = (int) (0.01*b.level*sprite1.MaxMp)*(b.value+1);
                        sprite1.Mp = sprite1.Mp - d;
                        sprite1.logShow("-\u66fc\u9640\u7f57\u6bd2 " + d, -8973677);
                        huan = true;
                        break;
                    }
                    case 102://腐蚀
                    {
                        // Escalates because value is bumped after use: at level 2 it deals 400,
                        // then 800, then 1200.
                        d = b.level*200*(b.value+1);
                        sprite1.Hp = sprite1.Hp - d;
                        sprite1.logShow("-\u8150\u8680 " + d, -8973677);
                        huan = true;
                        b.value++;
                        break;
                    }
                    case 101:
                    {
                        final int[] stt = Saves.getAnimation(self, "xzo");
                        Battle_Attack.DThread rd = new Battle_Attack.DThread(stt);
                        sprite.routine group = spritetable[b.value].getbuffskill(101);
                        rd.start();
                        new BattleAnimation(self,
                                (AbsoluteLayout) sprite1.view.getParent(), sprite1.view.getX(), sprite1.view.getY(), rd,2400/mile).start();
                        attackresult(spritetable[b.value], sprite1, new Routine.Froms().getjianqi(group.level,group.rlevel, b.level, sprite1.bfs[1]), 0);
                        break;
                    }
                    case 111:
                    {
                        // strip type-1 buffs from living allies, healing a little for each
                        for(sprite so:spritetable){
                            if(so!=null&&so.Hp>0&&so.team==sprite1.team){
                                for(int at=0;at<so.buff.size();at++){
                                    if(so.buff.get(at).type==1){
                                        // at-- keeps the index on the element that shifted into
                                        // the removed slot, so adjacent type-1 buffs are all
                                        // removed.
                                        so.buff.remove(at--);
                                        // Each removed buff heals 2% of the HP still missing at
                                        // that moment, scaled by hlv.
                                        d = (int) (0.02*(so.MaxHp-so.Hp)*hlv);
                                        so.Hp += d;
                                        if(so.Hp > so.MaxHp) so.Hp = so.MaxHp;
                                        so.addShow(hongxin,d);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 112:
                    {
                        // 12% of what is missing never exceeds the max, so there is no cap.
                        d = (int) (0.12*(sprite1.MaxHp-sprite1.Hp));
                        int m = (int) (0.12*(sprite1.MaxMp-sprite1.Mp));
                        sprite1.Hp += d;
                        sprite1.Mp += m;
                        sprite1.addShow(hongxin,d);
                        sprite1.addShow(shuidi,m);
                        break;
                    }
                }
            }
            // Floors are applied once here, after every buff has ticked; Die() runs only when HP
            // ends at or below 0.
            if(sprite1.Mp <= 0){
                sprite1.Mp = 0;
            }
            if(sprite1.Hp <= 0){
                sprite1.Hp = 0;
                sprite1.Die();
            }else {
                // setDef is only called when a damage buff fired and the sprite survived.
                if (huan) {
                    sprite1.setDef();
                }
            }
            sprite1.setState();
            // mile divides every delay, so it must not be 0; an ArithmeticException here is caught
            // below and ends the turn silently.
            Thread.sleep(2000/mile);
            int Ho=0,En=0;
            for (sprite one : spritetable) {
                if (one != null) {
                    if (one.team == 0) {
                        if (one.Hp > 0) {
                            Ho++;
                        }
                    } else if (one.team == 1) {
                        if (one.Hp > 0) {
                            En++;
                        }
                    }
                }
            }
            // Unlike jiesuan, the loss is checked first, so a mutual wipe counts as a loss. In
            // battle mode only a flag is set, and the return skips the action.
            if(Ho <= 0||En<=0){
                if(Ho<=0) {
                    if(self.isBattle() == false) {
                        new loseDialog().start();
                    }else{
                        sb=true;
                    }
                }else{
                    if(self.isBattle()==true) {
                        bl=true;
                    }else{
                        Win();
                    }
                }
                return;
            }
            sprite1.rCd();
            if(sprite1.isAction()&&sprite1.Hp>0) {
                sprite1.setFight();
                // Enemies, or any sprite when zidong is 1, act through BattleAI; otherwise a
                // battledaly is started and kept in badl.
                if (zidong == 1 || sprite1.team == 1) {
                    new BattleAI(this,sprite1,false).start();
                }else{
                    badl = new battledaly(this);
                    badl.start();
                }
            }else {
                // A sprite that cannot act has speedmin reset and its buffs counted down. The next
                // BattleRun starts on its own thread after a further delay.
                sprite1.speedmin = 0;
                sprite1.buffCd();
                Thread.sleep(2000/mile);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500/mile);
                            new BattleRun().start();
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        } catch (Exception s) {}
    }
    private void getSpriteNowSpeed() {
        for(sprite ss:spritetable){
            if(ss!=null&&ss.Hp>0)
                ss.getNowSpeed();
        }
    }

    /**
     * Chance from the ratio nv = st/(st+tt), as p = nv^(1-nv) percent. Equal values give 0.5^0.5 ≈
     * 70.7%; st 0 gives 0%; both 0 gives NaN.
     */
    private boolean getMiss(int st, int tt) {
        double nv = (double) st / (double) (st + tt);
        double p = Math.pow(nv, 1 - nv);
        return Fun.probability(p * 100);
    }

    /**
     * Same ratio with a steeper exponent: equal values give 0.5^1.5 ≈ 35.4%, st 0 gives 0%.
     */
    private boolean getCrit(int st, int dt) {
        double nv = (double) st / (double) (st + dt);
        double p = Math.pow(nv, 2 - nv);
        return Fun.probability(p * 100);
    }
    private void attackfinal(sprite attackers,sprite target,Result result,boolean bl) {
        // Revives before the HP change, so a dead target that is healed comes back with its heal
        // applied.
        if(target.Hp<=0&&result.addHp>0){
            target.resurgence();
        }
        // Damage and heal net out before the caps. Only upper caps are applied here; HP at or
        // below 0 leads to Die() at the end.
        target.Hp-=result.Hp;
        target.Hp+=result.addHp;
        target.Mp+=result.addMp;
        attackers.Hp+=result.xHp;
        attackers.Mp+=result.xMp;
        if(result.addHp>0){
            target.addShow(hongxin,result.addHp);
        }
        if(result.addMp>0){
            target.addShow(shuidi,result.addMp);
        }
        if(result.xHp>0){
            attackers.addShow(hongxin,result.xHp);
        }
        if(result.xMp>0){
            attackers.addShow(shuidi,result.xMp);
        }
        if(attackers.Hp>attackers.MaxHp){
            attackers.Hp = attackers.MaxHp;
        }
        if(attackers.Mp>attackers.MaxMp){
            attackers.Mp=attackers.MaxMp;
        }
        if(target.Hp>target.MaxHp){
            target.Hp = target.MaxHp;
        }
        if(target.Mp>target.MaxMp){
            target.Mp=target.MaxMp;
        }
        target.setState();
        attackers.setState();
        // This bl is the parameter, not the field. It only controls whether the damage number is
        // shown.
        if(bl) {
            if(result.Hp>0)
                danmageShow(target, result.Hp, result.crit);
        }
        if(target.Hp<=0){
            target.Die();
        }
    }
    /**
     * Synchronized so that adds from several threads are not lost. anum is public, so a direct
     * write skips this lock.
     */
    public synchronized void addnum(int a){
        anum+=a;
    }
}
