/*
 * Exercises the 武技 and 心法 panels under 技能 through the UI, after building characters with the
 * game's own calls. Experience is added level by level, 武学 is set directly, and extra skills are
 * learned the way books teach them. Each action confirms a dialog, and the test then reads the
 * saved role to check level, rank, 武学 spent and locked roll attributes. Level-up pictures are
 * waited out first because they cover the screen. Costs come from the same Fun formulas the game
 * uses, so the tests check that the right charge is taken.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 技能: 武技 (job 40) and 心法 (job 41). */
@RunWith(RobolectricTestRunner.class)
public class SkillTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }


    /** A new character that has reached level and holds 武学 (written with the game's own calls). */
    private roledata character(String user, int level, long wuxue) throws Exception {
        host.start();
        host.register(user, "pw");
        host.createCharacter("习武");
        roledata r = Host.role();
        // Adds the experience of each level from 1 up to level-1, so the character ends at level.
        // At level 1 nothing is added.
        for (int l = 1; l < level; l++) r.addExp(Fun.getExp(l));
        r.SkillPoint = wuxue;
        Saves.xie(r, "role");
        levelUpsPlayed();
        return r;
    }

    /** Waits, as a player does, until the level-up pictures have played (they cover the screen). */
    private void levelUpsPlayed() {
        // Waits half a second, then up to five more seconds while a second root window is open.
        host.run(500);
        for (int i = 0; i < 50 && Host.roots().size() > 1; i++) host.run(100);
    }

    /** A second 武技 of the character's school, learned as a book does (Routine.addSkill). */
    private static void learn(int id) {
        ((Routine[]) Saves.getObj(Fun.self, "routine", Routine[].class))[id].addSkill(0, 0, Fun.self);
    }

    /**
     * Taps the button, accepts the confirmation dialog, and gives the UI a second to settle.
     */
    private void confirm(String button) {
        host.tap(button);
        host.tap("确定");
        host.run(1000);
    }

    @Test
    public void martialSkillsAreEquippedRaisedRefinedAndForgotten() throws Exception {
        int first = character("wuji", 10, 20000).skill[0].id;
        // 9 - first can never equal first, so this learns a different 武技 into skill[1].
        learn(9 - first);
        host.tap("技能");
        assertNotNull(host.await("遗忘", 5000));

        // The starting 武技 is equipped, so forgetting it is refused.
        confirm("遗忘");
        assertNotNull(host.await("无法遗忘装备中的武技", 3000));
        host.tap("取消");

        confirm("进阶");
        roledata r = Host.role();
        // 进阶 at level 10 sets rlevel to 10, which is shown as 2阶, and costs 5000 武学, taking 20000
        // down to 15000.
        assertEquals(10, r.skill[0].rlevel);
        assertEquals(15000, r.SkillPoint);
        assertNotNull(Host.find("武技  " + r.skill[0].key + "[2阶]"));

        // The 突破 charge is a tenth of GetRouExp plus one. For example, a GetRouExp of 4999 gives a
        // charge of 500.
        int cost = Fun.GetRouExp(0, r.skill[0].quality, 10) / 10 + 1;
        confirm("突破");
        r = Host.role();
        assertEquals(1, r.skill[0].level);
        assertEquals(15000 - cost, r.SkillPoint);
        assertNotNull(Host.find("境界\u00a0\u00a0驾轻就熟"));

        host.tap("洗练");
        assertNotNull(host.await("@weisuocitiao#2", 3000));
        // Tapping the row's second child locks the first attribute (lock 1), and the roll must
        // keep that attribute.
        host.tap(((ViewGroup) Host.find("@weisuocitiao")).getChildAt(1));
        Routine.Attribute kept = Host.role().skill[0].attribute[0];
        assertEquals(1, kept.lock);
        long left = Host.role().SkillPoint;
        // The roll's price is computed with the lock already in place.
        cost = Fun.SkillRollExp(Host.role().skill[0].attribute, r.skill[0].quality, 10);
        host.tap("洗练");
        assertNotNull(host.await("取消", 3000));
        // Waits for the roll to finish showing before pressing 确定.
        host.run(1200);
        host.tap("确定");
        host.run(500);
        r = Host.role();
        assertEquals(left - cost, r.SkillPoint);
        assertEquals(kept.perce, r.skill[0].attribute[0].perce);
        assertEquals(kept.value, r.skill[0].attribute[0].value);
        host.tap("关闭");

        host.tap("@zbwck");
        host.tap("装备");
        // Equipping sets eq to 1 on skill[1] and 卸下 sets it back to 0. Only after that can the
        // skill be forgotten, which leaves skill[1] null.
        assertEquals(1, Host.role().skill[1].eq);
        assertNotNull(Host.find("卸下"));
        host.tap("卸下");
        assertEquals(0, Host.role().skill[1].eq);
        confirm("遗忘");
        assertNotNull(host.await("遗忘成功", 3000));
        assertNull(Host.role().skill[1]);

        confirm("@zbwjs");
        // After @zbwjs is confirmed, the skill array holds 6 slots.
        assertEquals(6, Host.role().skill.length);
    }

    /** 技能 → 心法: the inner arts' panel. */
    private void innerArts() {
        host.tap("技能");
        assertNotNull(host.await("心法", 5000));
        host.tap("心法");
        assertNotNull(host.await("@xinfasx", 3000));
    }

    @Test
    public void innerArtsAreEquippedRaisedRefinedAndForgotten() throws Exception {
        roledata r = character("xinfa", 1, 20000);
        // learnInskill adds a second art at inskill[1], while the first art stays equipped.
        r.learnInskill(0, 0);
        String learned = Host.role().inskill[1].key;
        innerArts();

        host.tap("@zbwck");
        host.tap("装备");
        r = Host.role();
        assertEquals(1, r.inskill[1].eq);
        // Equipping one art unequips the other.
        assertEquals(0, r.inskill[0].eq);
        // an art equipped in this very panel is not forgotten
        confirm("遗忘");
        assertEquals(learned, Host.role().inskill[1].key);
        host.tap("取消");

        // 突破 costs a tenth of GetRouExp for the art's quality plus one, here with 0 as the last
        // argument.
        int cost = Fun.GetRouExp(0, r.inskill[1].quality, 0) / 10 + 1;
        confirm("突破");
        r = Host.role();
        assertEquals(1, r.inskill[1].level);
        assertEquals(20000 - cost, r.SkillPoint);

        host.tap("洗练");
        assertNotNull(host.await("@wsuo#2", 3000));
        host.tap("@wsuo");
        Inskill.Attribute kept = Host.role().inskill[1].attribute[0];
        assertEquals(1, kept.lock);
        // The roll's price, computed after locking, is charged on top, leaving 20000 - cost -
        // roll.
        int roll = Fun.SkillRollExp(Host.role().inskill[1].attribute, r.inskill[1].quality, 0);
        host.tap("洗练");
        assertNotNull(host.await("取消", 3000));
        host.run(1200);
        host.tap("确定");
        host.run(500);
        r = Host.role();
        assertEquals(20000 - cost - roll, r.SkillPoint);
        assertEquals(kept.perce, r.inskill[1].attribute[0].perce);
        assertEquals(kept.value, r.inskill[1].attribute[0].value);
        host.tap("关闭");

        host.tap("@zbwck");
        confirm("遗忘");
        r = Host.role();
        // Forgetting the unequipped first art closes the gap: the learned art moves to index 0 and
        // index 1 becomes null.
        assertEquals(learned, r.inskill[0].key);
        assertNull(r.inskill[1]);
    }

    @Test
    public void aPendingRollMovesWithItsInnerArtWhenAnEarlierOneIsForgotten() throws Exception {
        character("yidong", 1, 20000).learnInskill(0, 0);
        String second = Host.role().inskill[1].key;
        innerArts();
        host.tap("@zbwck");
        host.tap("装备");

        host.tap("洗练");
        assertNotNull(host.await("@wsuo", 3000));
        host.tap("洗练");
        assertNotNull(host.await("取消", 3000));
        host.run(1200);
        // The pending roll is read from the save key InSkillAttribute1|, and back then leaves
        // without confirming it.
        Inskill.Attribute[] roll = (Inskill.Attribute[]) Saves.getS(null, "InSkillAttribute1|", Inskill.Attribute[].class);
        host.back();

        host.tap("@zbwck");
        confirm("遗忘");
        assertEquals(second, Host.role().inskill[0].key);
        host.tap("洗练");
        // After the earlier art is forgotten, 洗练 must still offer the pending roll for the art now
        // at index 0, and confirming it applies the saved values.
        assertNotNull("the roll made on " + second + " is not shown for it", host.await("取消", 3000));
        host.run(1200);
        host.tap("确定");
        host.run(500);
        Inskill.Attribute[] now = Host.role().inskill[0].attribute;
        // Compares the attributes up to the first null entry of the roll.
        for (int i = 0; i < roll.length && roll[i] != null; i++) {
            assertEquals(roll[i].perce, now[i].perce);
            assertEquals(roll[i].value, now[i].value);
        }
    }

    @Test
    public void aBookLearnedTwiceIsNotEquippedTwice() throws Exception {
        learn(character("tongming", 1, 0).skill[0].id);
        host.tap("技能");
        assertNotNull(host.await("遗忘", 5000));
        host.tap("@zbwck");
        host.tap("装备");
        // The same 武技 has been learned twice, so equipping the copy is refused and it stays
        // unequipped.
        assertNotNull(host.await("已装备同名武技", 3000));
        assertEquals(0, Host.role().skill[1].eq);
        assertNotNull(Host.find("装备"));
    }

    @Test
    public void advancingNeedsTheLevelAndTheWuxue() throws Exception {
        character("jinjie", 1, 0);
        host.tap("技能");
        assertNotNull(host.await("进阶", 5000));
        // At level 1, advancing is refused for lack of level. At level 10 with 4999 武学, one short
        // of the 5000 it costs, it is refused for lack of 武学, and rank and 武学 stay unchanged.
        confirm("进阶");
        assertNotNull(host.await("等级不足", 3000));
        roledata r = Host.role();
        for (int l = 1; l < 10; l++) r.addExp(Fun.getExp(l));
        r.SkillPoint = 4999;
        Saves.xie(r, "role");
        levelUpsPlayed();
        confirm("进阶");
        assertNotNull(host.await("武学不足", 3000));
        r = Host.role();
        assertEquals(1, r.skill[0].rlevel);
        assertEquals(4999, r.SkillPoint);
    }

    @Test
    public void anInnerArtIsResetOnlyUnlockedAndTheResetIsPaid() throws Exception {
        character("chongzhi", 1, 5000);
        host.tap("技能");
        assertNotNull(host.await("心法", 5000));
        host.tap("心法");
        assertNotNull(host.await("洗练", 3000));
        host.run(1000);
        host.tap("洗练");
        assertNotNull(host.await("@wsuo", 3000));
        host.tap("@wsuo");
        // While an attribute is locked, 重置 opens nothing.
        host.tap("重置");
        assertNull(Host.find("取消"));
        host.tap("@ysuo");
        host.tap("重置");
        assertNotNull(host.await("取消", 3000));
        // An unlocked reset costs 1000 times quality plus one, so quality 0 takes 1000 of the
        // 5000. Confirming the result costs nothing further.
        long left = 5000 - 1000 * (Host.role().inskill[0].quality + 1);
        assertEquals(left, Host.role().SkillPoint);
        host.run(1200);
        host.tap("确定");
        host.run(500);
        assertEquals(left, Host.role().SkillPoint);
    }
}
