/*
 * Moves the three settings bars, applies them, and checks the saved values and the 字体 label's text
 * size. It then relaunches and logs back in to check the size and the bar's value again.
 */
package com.melviria.dalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 设置: the bars' values are saved by 应用更改; the font size shows at once and on a new launch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Host host = new Host();

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Opens 设置 and returns the 字体 label's text size, which is how the font setting is measured.
     */
    private float fontLabel() {
        host.tap("设置");
        assertNotNull(host.await("@shezhibeijing", 5000));
        return ((TextView) Host.find("字体")).getTextSize();
    }

    @Test
    public void appliedSettingsAreSavedAndTheFontSizeLasts() throws Exception {
        host.start();
        host.register("set1", "pw");
        host.createCharacter("雅士");
        float normal = fontLabel();
        // Bars 0, 1 and 2 map to yinyue, yinxiao and size in the saved settings.
        host.seek(0, 40);
        host.seek(1, 20);
        host.seek(2, 80);
        host.tap("应用更改");
        shezhi ini = Saves.iniread();
        assertEquals(40, ini.yinyue);
        assertEquals(20, ini.yinxiao);
        assertEquals(80, ini.size);
        host.run(1000);
        // A size of 80 scales the text to 0.8 of normal, with half a pixel of tolerance.
        assertEquals(normal * 0.8f, fontLabel(), 0.5f);

        host.stop();
        host.restart();
        host.await("@taruwudao", 10000);
        host.tap("@taruwudao");
        host.run(600);
        host.tap("姓名: 雅士");
        host.await("探索世界", 10000);
        assertEquals(normal * 0.8f, fontLabel(), 0.5f);
        assertNotNull("the 字体 bar's value", Host.find("80"));
    }
}
