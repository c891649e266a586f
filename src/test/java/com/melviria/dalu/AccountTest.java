/*
 * Drives the account dialog through Host: a test registers with host.register, stops and starts
 * again so the dialog appears, then types the account into field 0 and the password into field 1
 * and taps the sign-in button. The After hook stops the host whatever state a test leaves.
 * Outcomes are checked both by the messages awaited on screen and by the stored settings, through
 * Saves.iniread and Saves.sz.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account dialog shown at start while no account is stored, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    private void signIn(String user, String word) {
        host.type(0, user);
        host.type(1, word);
        host.tap("@denglubutton");
    }

    @Test
    public void registerThenSignInOnANewInstall() throws Exception {
        // Registration alone signs in: the name is stored and the dialog closes without a separate
        // sign-in.
        host.start();
        host.register("lin", "secret");
        assertNotNull(host.await("注册成功", 3000));
        assertEquals("lin", Saves.iniread().user);
        assertNull("the account dialog closes", Host.find("@denglumianban"));
        host.stop();

        // After the restart the dialog must come back, and this time the sign-in path is what sets
        // Saves.sz.user.
        host.start();
        assertNotNull("no account on the new install", host.await("@denglumianban", 5000));
        signIn("lin", "secret");
        assertNotNull(host.await("登录成功", 3000));
        assertEquals("lin", Saves.sz.user);
        assertNull(Host.find("@denglumianban"));
    }

    @Test
    public void signInThroughTheSwitchFromRegistration() throws Exception {
        host.start();
        host.register("zhao", "secret");
        host.stop();

        host.start();
        host.await("@denglumianban", 5000);
        // From the sign-in dialog, the registration button and then the switch-account button lead
        // back to the sign-in form.
        host.tap("@zhucebutton");
        host.tap("@genghuanzhanghao");
        signIn("zhao", "secret");
        assertNotNull(host.await("登录成功", 3000));
        assertEquals("zhao", Saves.sz.user);
    }

    @Test
    public void refusedSignInsAndRegistrations() throws Exception {
        host.start();
        host.register("wang", "right");
        host.stop();

        host.start();
        host.await("@denglumianban", 5000);
        // Four refusals on one dialog in turn: an empty name, a wrong password, an unknown name,
        // and a registration under a taken name; none of them may store a user.
        signIn("", "right");
        assertNotNull(host.await("账号不能为空", 3000));
        signIn("wang", "wrong");
        assertNotNull(host.await("密码错误", 3000));
        signIn("nobody", "x");
        assertNotNull(host.await("无效账号", 3000));
        host.register("wang", "other");
        assertNotNull("a taken name", host.await("账号被占用", 3000));
        assertNull(Saves.iniread().user);
    }
}
