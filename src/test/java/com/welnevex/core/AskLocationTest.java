/*
 * Checks that AskLocation has no location until the device reports one, and that HighAccuracy then
 * publishes the fix as a sticky BDLocation on the default EventBus.
 */
package com.welnevex.core;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.welnevex.flowerbusiness.Host;

import org.junit.After;
import org.junit.Test;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AskLocationTest extends Host {

    @Test
    public void fixIsPostedStickyOnceTheDeviceHasOne() {
        // Sticky events outlive a test, so any earlier fix is removed before the test asks whether
        // one exists.
        EventBus.getDefault().removeStickyEvent(BDLocation.class);
        AskLocation ask = AskLocation.GetInstance();
        ask.Request();
        assertFalse(AskLocation.HasLocation());

        // The host's part: the device now has a fix.
        BDLocation here = new BDLocation();
        here.setLatitude(39.908692);
        here.setLongitude(116.459573);
        here.setAddrStr("北京市朝阳区建国路88号");
        LocationClient.setHostLocation(here);

        // With the host location set, HighAccuracy must make HasLocation true and leave a sticky
        // copy that can be read back without a subscriber.
        ask.HighAccuracy();
        assertTrue(AskLocation.HasLocation());
        BDLocation fix = EventBus.getDefault().getStickyEvent(BDLocation.class);
        assertEquals("北京市朝阳区建国路88号", fix.getAddrStr());
        assertEquals(39.908692, fix.getLatitude(), 1e-9);
    }

    /**
     * Clears the host location and the sticky fix so that no other test starts with a location.
     */
    @After
    public void noFix() {
        LocationClient.setHostLocation(null);
        EventBus.getDefault().removeStickyEvent(BDLocation.class);
    }
}
