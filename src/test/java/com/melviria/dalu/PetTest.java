/*
 * Exercises the pet screens, each test on a fresh trainer. player registers a character named 驯兽
 * plus the user, adds one pet per species id with Fun.addPet and gives every pet seven empty
 * passive slots. give adds items to the saved bag, while firstPet and role edit the saves
 * directly, as the game writes them. Each tap runs the host for a second so dialogs settle, and
 * the asserts read pets(), count and Host.role() back from the saves as well as checking the
 * screen.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 宠物: the pet list, 资质, the pet bag, pet skills, 突破, 星魂, evolution and pet 星石. */
@RunWith(RobolectricTestRunner.class)
public class PetTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    /** A new character who owns the given pets (species ids), each with no passive skill yet. */
    private void player(String user, int... species) throws Exception {
        host.start();
        host.register(user, "pw");
        host.createCharacter("驯兽" + user);
        for (int s : species) Fun.addPet(s, host.activity);
        petdata[] pets = pets();
        // Null slots of the pet array are skipped; every pet gets a fresh array of seven passives.
        for (petdata p : pets) if (p != null) p.inskill = new PetinSkill[7];
        Saves.xie(pets, "pet");
    }

    private void give(int id, int number) {
        Item[] items = Saves.getObj(host.activity, "item", Item[].class);
        SaveItem[] bag = Saves.getSave(null, "item", SaveItem[].class);
        Fun.addItem(items, bag, id, 1, number, host.activity);
        // The bag is written back after Fun.addItem, so the game reads the added items.
        Saves.xie(bag, "item");
    }

    private static int count(int id) {
        return Fun.getItemNum(Saves.getSave(null, "item", SaveItem[].class), id);
    }

    private static petdata[] pets() {
        return Saves.getSave(null, "pet", petdata[].class);
    }

    /** Changes the first pet's save, as the game writes it. */
    private static void firstPet(java.util.function.Consumer<petdata> change) {
        petdata[] pets = pets();
        // Only pets[0] is handed to the change, and then the whole array is saved.
        change.accept(pets[0]);
        Saves.xie(pets, "pet");
    }


    private static void role(long skillPoint, int level) {
        roledata role = Host.role();
        role.SkillPoint = skillPoint;
        role.level = level;
        Saves.xie(role, "role");
    }

    private static PetinSkill passive(int id, int level) {
        // Builds a passive from entry id of the petinskill table, at the given level.
        return Saves.getObj(Fun.self, "petinskill", PetInskillJson[].class)[id].onCreate(level);
    }

    private void tap(String name) {
        host.tap(name);
        // Every tap waits a second, so the tests need no runs of their own between taps.
        host.run(1000);
    }

    private void openPets() {
        tap("@chongwu1");
        assertNotNull(host.await("包裹", 5000));
    }

    private void sees(String text) {
        assertNotNull(text, host.await(text, 4000));
    }

    @Test
    public void aHatchedPetGoesOutIsRecalledReleasedAndTheListGrows() throws Exception {
        player("pl");
        // Item 10000, used from 储物, hatches a 幼狼 into the list.
        give(10000, 1);
        tap("储物");
        tap("幼狼");
        tap("使用");
        openPets();
        sees("幼狼");
        tap("出战");
        sees("已出战");
        assertEquals(1, pets()[0].eq);
        tap("召回");
        sees("未出战");
        assertEquals(0, pets()[0].eq);
        tap("放生");
        tap("确定");
        sees("放生成功");
        assertNull(pets()[0]);
        // @chongwudai with 确定 widens the list to 6 slots.
        tap("@chongwudai");
        tap("确定");
        assertEquals(6, pets().length);
    }

    @Test
    public void atMostThreeGoOutNoTwoOfOneSpeciesAndNoneIsReleasedWhileOut() throws Exception {
        // Species 2 appears twice, so the fifth pet, tapped as 野狼#2, is a second pet of one
        // species.
        player("pr", 0, 1, 2, 3, 2);
        openPets();
        tap("出战");
        tap("苍狼");
        tap("出战");
        tap("野狼");
        tap("出战");
        tap("狼王");
        tap("出战");
        // A fourth 出战 while three are out is refused, and the fourth pet's eq stays 0.
        sees("最多出战三个宠物");
        assertEquals(0, pets()[3].eq);
        tap("苍狼");
        tap("召回");
        tap("野狼#2");
        tap("出战");
        sees("已出战同类宠物");
        assertEquals(0, pets()[4].eq);
        tap("幼狼");
        tap("放生");
        tap("确定");
        sees("无法放生出战中的宠物");
        // The 幼狼 that is out stays in slot 0 with eq still 1.
        assertEquals("幼狼", pets()[0].key);
        assertEquals(1, pets()[0].eq);
    }

    @Test
    public void petBagTeachesAPassiveAndFeedsExperience() throws Exception {
        player("pb", 2);
        give(36, 1);
        give(37, 3);
        openPets();
        tap("@jia");
        sees("宠物包裹");
        tap("确定");
        sees("成功学习");
        petdata pet = pets()[0];
        assertEquals(0, pet.inskill[0].id);
        assertEquals(0, count(36));
        // the last book used up is gone from the bag; the 兽粮 after it is not eaten with it
        assertEquals(3, count(37));
        assertEquals(0, pet.exp);
        tap("包裹");
        sees("兽粮");
        // Seeking the amount to 100 selects all 3 兽粮 in the bag.
        host.seek(0, 100);
        sees("3");
        tap("确定");
        sees("使用成功");
        // 3 兽粮 give 300 exp, 100 each.
        assertEquals(300, pets()[0].exp);
        assertEquals(0, count(37));
    }

    @Test
    public void marrowPillRerollsTheAptitudes() throws Exception {
        player("zz", 2);
        firstPet(p -> p.mindata = new int[]{1, 1, 1, 1});
        give(1010, 1);
        openPets();
        tap("资质");
        sees("1/120");
        tap("洗髓");
        tap("确定");
        int[] got = pets()[0].mindata;
        // A reroll gives each of the four aptitudes a value from 54 up to, but not including, 120.
        for (int v : got) assertTrue(v + "", v >= 54 && v < 120);
        assertEquals(0, count(1010));
        sees(got[0] + "/120");
    }

    @Test
    public void theStarMarrowPillNeverLowersAndNeitherPillWorksWithoutOne() throws Exception {
        player("zx", 2);
        firstPet(p -> p.mindata = new int[]{119, 119, 119, 119});
        give(1011, 1);
        openPets();
        tap("资质");
        tap("洗髓#2");
        tap("确定");
        // From 119 in each, item 1011 leaves all four unchanged, so it does not lower any.
        assertEquals("[119, 119, 119, 119]", java.util.Arrays.toString(pets()[0].mindata));
        assertEquals(0, count(1011));
        tap("洗髓#2");
        tap("确定");
        sees("物品数量不足");
        tap("取消");
        // Waits before the other pill is tried.
        host.run(3000);
        tap("洗髓");
        tap("确定");
        sees("物品数量不足");
        assertEquals("[119, 119, 119, 119]", java.util.Arrays.toString(pets()[0].mindata));
    }

    @Test
    public void anActiveSkillAdvancesAndBreaksThroughAPassiveRisesAndIsForgotten() throws Exception {
        player("sk", 2);
        firstPet(p -> p.inskill[0] = passive(0, 0));
        role(6000, 1);
        give(38, 5);
        openPets();
        tap("@wj_yaoshou");
        sees("妖风[1阶]");
        tap("进阶");
        tap("确定");
        sees("妖风[2阶]");
        // Advancing sets rlevel to 10 and spends 5000 of the 6000 points, leaving 1000.
        assertEquals(10, pets()[0].skill[0].rlevel);
        assertEquals(1000, Host.role().SkillPoint);
        tap("突破");
        tap("确定");
        sees("境界: 驾轻就熟");
        assertEquals(1, pets()[0].skill[0].level);
        // The breakthrough spends some of the remaining points; the exact amount is not checked.
        assertTrue(Host.role().SkillPoint < 1000);
        host.back();
        tap("@bd_ti");
        tap("升级");
        tap("确定");
        sees("升级成功");
        assertEquals(1, pets()[0].inskill[0].level);
        // The raise used up all five of item 38.
        assertEquals(0, count(38));
        tap("@bd_ti");
        tap("遗忘");
        tap("确定");
        sees("遗忘成功");
        assertNull(pets()[0].inskill[0]);
    }

    @Test
    public void skillRulesResetWaitsForLocksAdvancingForThePetsLevelAndPassivesForTheirCost() throws Exception {
        player("sr", 2);
        firstPet(p -> {
            p.inskill[0] = passive(0, 3);
            p.inskill[1] = passive(1, 4);
        });
        role(100000, 1);
        give(38, 199);
        openPets();
        tap("@wj_yaoshou");
        tap("洗练");
        tap("@wsuo");
        tap("重置");
        // After @wsuo the reset spends nothing; after @ysuo it asks 确认, and the 1000 points are
        // already gone when it does.
        assertEquals(100000, Host.role().SkillPoint);
        tap("@ysuo");
        tap("重置");
        sees("确认");
        assertEquals(99000, Host.role().SkillPoint);
        tap("取消");
        // Cancelling leaves no petAttribute00 save.
        assertNull(Saves.getS(null, "petAttribute00", Routine.Attribute[].class));
        host.back();
        firstPet(p -> p.skill[0].rlevel = 10);
        tap("@wj_yaoshou");
        tap("进阶");
        // With rlevel already 10 and the role at level 1, 进阶 offers no 确定 and rlevel stays 10.
        assertNull(Host.find("确定"));
        assertEquals(10, pets()[0].skill[0].rlevel);
        host.back();
        tap("@bd_ti");
        tap("升级");
        tap("确定");
        // Even 199 of item 38 are refused for raising the level-3 passive, which stays at 3.
        sees("物品数量不足");
        assertEquals(3, pets()[0].inskill[0].level);
        host.back();
        tap("@bd_gong");
        tap("升级");
        // The passive under @bd_gong is refused with 已升到满级.
        sees("已升到满级");
    }

    @Test
    public void aBreakthroughSpendsItsCostsAndRaisesTheRealm() throws Exception {
        player("tp", 2);
        firstPet(p -> p.exp = 80);
        role(50, 1);
        give(23, 1);
        openPets();
        tap("突破");
        sees("境界突破");
        tap("突破");
        // The breakthrough takes 50 of the 80 exp, all 50 points and the single item 23, raising
        // jleve to 1.
        assertEquals(1, pets()[0].jleve);
        assertEquals(30, pets()[0].exp);
        assertEquals(0, Host.role().SkillPoint);
        assertEquals(0, count(23));
        sees("@yaojiang");
        tap("突破");
        // A further breakthrough is refused at the highest realm.
        sees("已臻至最高境界");
    }

    @Test
    public void aBreakthroughWantsWuxueThenExperienceThenItsItem() throws Exception {
        player("tq", 2);
        openPets();
        // Costs are checked in the order 武学, 经验, item, and each refusal leaves jleve and the
        // points as they were.
        tap("突破");
        tap("突破");
        sees("武学不足");
        role(50, 1);
        tap("突破");
        sees("经验不足");
        firstPet(p -> p.exp = 50);
        tap("突破");
        sees("物品不足");
        assertEquals(0, pets()[0].jleve);
        assertEquals(50, Host.role().SkillPoint);
    }

    @Test
    public void aStarSoulAdvancesAndIsRerolled() throws Exception {
        player("xh", 2);
        firstPet(p -> p.xing[0] = new petdata.xingh());
        give(39, 1);
        give(989, 1);
        openPets();
        tap("星魂");
        sees(" 瑶光星一重");
        tap("进阶");
        tap("确定");
        sees(" 瑶光星二重");
        assertEquals(1, pets()[0].xing[0].level);
        assertEquals(0, count(39));
        tap("洗魂");
        tap("确定");
        petdata.xingh star = pets()[0].xing[0];
        assertEquals(1, star.level);
        // Rerolling keeps the level and gives at least one stat above zero.
        assertTrue(star.Hp + star.mingzhong + star.baoji + star.Mp + star.speed > 0);
        assertEquals(0, count(989));
    }

    @Test
    public void aStarSoulStopsAtItsTopNeedsAPillToRerollAndOpensWithLevel() throws Exception {
        player("xr", 2);
        // A star soul already at level 1 is expected to be refused with 无法升阶.
        firstPet(p -> p.xing[0].level = 1);
        openPets();
        tap("星魂");
        tap("进阶");
        tap("确定");
        sees("无法升阶");
        tap("取消");
        tap("洗魂");
        tap("确定");
        sees("物品不足");
        tap("取消");
        tap("@xingweiliang");
        // @xingweiliang opens only at level 5.
        sees("5级后开启");
    }

    @Test
    public void aPetGrowsNoHigherThanItsRoleAndEvolvesAtItsEvolveLevel() throws Exception {
        player("jh", 0);
        give(37, 70);
        openPets();
        tap("包裹");
        // 70 兽粮 at 100 each make 7000 exp, but the pet stays at level 1 while the role is at level
        // 1.
        host.seek(0, 100);
        tap("确定");
        petdata pet = pets()[0];
        assertEquals(1, pet.level);
        assertEquals(7000, pet.exp);
        assertEquals("幼狼", pet.key);
        // With the role at 5, one more 兽粮 turns the stored exp into levels; at level 5 the 幼狼
        // becomes species 1, 苍狼, with skill 3 in its second slot and evolve cleared.
        role(0, 5);
        give(37, 1);
        tap("包裹");
        tap("确定");
        pet = pets()[0];
        assertEquals(1, pet.id);
        assertEquals("苍狼", pet.key);
        assertEquals(5, pet.level);
        assertEquals(3, pet.skill[1].id);
        assertNull(pet.evolve);
        sees("苍狼");
    }

    @Test
    public void aStarStoneIsSetRaisedAndTakenOut() throws Exception {
        player("gs", 2);
        roledata role = Host.role();
        // The bag holds three stones: equipping takes one and leaves 2, and the raise takes the
        // other two, emptying slot 0.
        role.addGem(0, 1, 3);
        Saves.xie(role, "role");
        openPets();
        tap("星石");
        sees("星石容器");
        tap("@xingshi_qinglong");
        tap("装备");
        assertEquals(0, pets()[0].gem[0].id);
        assertEquals(2, Host.role().gembag[0].number);
        tap("@xingshi_qinglong");
        tap("升级");
        tap("确定");
        assertEquals(1, pets()[0].gem[0].level);
        assertNull(Host.role().gembag[0]);
        sees("Lv2");
        tap("@xingshi_qinglong");
        tap("卸下");
        assertNull(pets()[0].gem[0]);
        // Taking the stone out returns it to the bag at its raised level of 1.
        assertEquals(1, Host.role().gembag[0].level);
    }

    @Test
    public void oneStoneOfAKindPerPetAndARaiseWantsTwoMore() throws Exception {
        player("gt", 2);
        roledata role = Host.role();
        // Two stones: one is equipped and one is left, which is short of the two more a raise
        // needs.
        role.addGem(0, 1, 2);
        Saves.xie(role, "role");
        openPets();
        tap("星石");
        tap("@xingshi_qinglong");
        tap("装备");
        tap("@xingshi_qinglong#2");
        tap("装备");
        sees("已装备同类星石");
        assertEquals(1, Host.role().gembag[0].number);
        tap("@xingshi_qinglong");
        tap("升级");
        tap("确定");
        sees("物品不足");
        assertEquals(0, pets()[0].gem[0].level);
    }
}
