/*
 * Checks the role panel against the saved role. A character is created, its 武学 and experience are
 * written straight into the save, and the panel's figures, twelve equipment cells and owned
 * talents are read off the screen. Pressing 加点 and then 确定 with nothing allocated must leave the
 * same figures, which are read again from a fresh role.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 角色: the panel shows the role's stats, equipment cells, talents, 武学值 and 经验值, also after 加点. */
@RunWith(RobolectricTestRunner.class)
public class RolePanelTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    /**
     * The value shown beside a label is the second child of the label's parent row.
     */
    private static String beside(String label) {
        return Host.text(((ViewGroup) Host.find(label).getParent()).getChildAt(1));
    }

    private static void shows(roledata role) {
        assertEquals(String.valueOf(role.finalAttribute[10]), beside("生命"));
        assertEquals(String.valueOf(role.fight), beside("战斗力"));
        assertEquals("6000", beside("武学值"));
        assertEquals("123", beside("经验值"));
    }

    @Test
    public void thePanelShowsTheRolesSkillPointsAndExperience() throws Exception {
        host.start();
        host.register("role1", "pw");
        host.createCharacter("武者");
        roledata role = Host.role();
        role.SkillPoint = 6000;
        role.addExp(123);
        Saves.xie(role, "role");
        host.tap("角色");
        assertNotNull(host.await("人物信息", 5000));
        shows(role);
        for (int i = 1; i <= 12; i++) assertNotNull(Host.find("@zhuangbeikuang" + i));
        Fun.Talent[] talents = Saves.getObj(host.activity, "talent", Fun.Talent[].class);
        int shown = 0;
        // An owned talent must be on screen, and any other talent must be unowned, with its key as
        // the failure message. So an owned but hidden talent fails here too.
        for (int i = 0; i < talents.length; i++) {
            if (role.talent[i] && Host.find(talents[i].key) != null) shown++;
            else assertEquals(talents[i].key, false, role.talent[i]);
        }
        assertEquals(3, shown);
        host.tap("加点");
        assertNotNull(host.await("分配属性", 3000));
        host.tap("确定");
        host.run(500);
        shows(Host.role());
    }
}
