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
        for (petdata p : pets) if (p != null) p.inskill = new PetinSkill[7];
        Saves.xie(pets, "pet");
    }

    private void give(int id, int number) {
        Item[] items = Saves.getObj(host.activity, "item", Item[].class);
        SaveItem[] bag = Saves.getSave(null, "item", SaveItem[].class);
        Fun.addItem(items, bag, id, 1, number, host.activity);
        Saves.xie(bag, "item");
    }

    private static int count(int id) {
        return Fun.getItemNum(Saves.getSave(null, "item", SaveItem[].class), id);
    }

    private static petdata[] pets() {
        return Saves.getSave(null, "pet", petdata[].class);
    }

    private void tap(String name) {
        host.tap(name);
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
        host.run(3000);
        tap("包裹");
        sees("兽粮");
        host.seek(0, 100);
        sees("3");
        tap("确定");
        sees("使用成功");
        assertEquals(300, pets()[0].exp);
        assertEquals(0, count(37));
    }
}
