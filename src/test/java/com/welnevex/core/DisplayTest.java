/*
 * Checks Display's pixel conversions and column width on a 360 by 640 dp screen at xhdpi.
 */
package com.welnevex.core;

import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

public class DisplayTest extends Host {

    /**
     * At xhdpi the density is 2.0 (320 dpi), so 360 dp is 720 px and 10 dp is 20 px.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void columnWidthOnAnXhdpiScreen() {
        Display display = Display.GetInstance();
        assertEquals(720, display.getWidth());
        assertEquals(320, display.getDensity());
        assertEquals(20, display.dip2px(10));
        assertEquals(10, display.px2dip(20));
        // three columns with four 10dp margins: (720 - 80) / 3
        assertEquals(213, display.getWidthForColumn(3, 10));
    }
}
