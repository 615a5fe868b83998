/*
 * Runs the Restful models against the server through a RoboSpice SpiceManager bound to
 * api.Service. An Area is created, read back from the list, renamed and deleted; a Flower is
 * created and deleted; and the first area's prices are listed. settle blocks on each jdeferred
 * promise and turns a rejection into a test failure, so each step starts only after the previous
 * request has completed.
 */
package com.welnevex.models;

import android.app.Application;

import com.octo.android.robospice.SpiceManager;
import com.welnevex.api.Service;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RestfulTest extends Host {

    @Test
    public void areaIsCreatedUpdatedListedAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        bind(app, Service.class);
        SpiceManager manager = new SpiceManager(Service.class);
        manager.start(app);

        Area area = new Area();
        area.setId("0");
        area.name = "广州";
        area.first_alpha = "G";
        // After save, the object carries the id the server assigned, "3", with the list holding
        // two areas before the create and again after the delete.
        assertTrue(settle(area.save()));
        assertEquals("3", area.getId());
        Area stored = areas(manager).get(2);
        assertEquals("3", stored.getId());
        assertEquals("广州", stored.name);

        // A flower is stored under /flower, whatever its name; the seed holds 12.
        Flower flower = new Flower();
        flower.setId("0");
        flower.name = "白玫瑰";
        assertTrue(settle(flower.save()));
        assertEquals("13", flower.getId());
        assertTrue(settle(flower.delete()));

        stored.name = "广州市";
        assertTrue(settle(stored.save()));
        assertEquals("广州市", areas(manager).get(2).name);

        // The first area's prices are fetched through the area's own prices() query, and the seed
        // has 12 of them.
        List<AreaPrice> prices = settle(areas(manager).get(0).prices().exec());
        assertEquals(12, prices.size());
        assertEquals(199f, prices.get(0).price, 0f);

        assertTrue(settle(stored.delete()));
        assertEquals(2, areas(manager).size());
        manager.shouldStop();
    }

    /** Restful.list through api.Server on the app's own manager. */
    private static List<Area> areas(SpiceManager manager) {
        return settle(Restful.list(Area.class, 1, 10).exec(manager)).data;
    }

    /**
     * waitFor polls until the promise is no longer pending, so the always callback fires at once
     * with the settled value. A rejected Throwable becomes an AssertionError with it as cause, so
     * a failed request fails the test instead of being returned as a value.
     */
    private static <T> T settle(org.jdeferred.Promise<T, ?, ?> promise) {
        waitFor(() -> !promise.isPending());
        final Object[] result = new Object[1];
        promise.always((state, resolved, rejected) -> result[0] = resolved != null ? resolved : rejected);
        if (result[0] instanceof Throwable) {
            throw new AssertionError((Throwable) result[0]);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }
}
