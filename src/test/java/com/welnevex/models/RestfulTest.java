package com.welnevex.models;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.welnevex.api.Service;
import com.welnevex.core.Pagination;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RestfulTest extends Host {

    @Test
    public void areaIsCreatedUpdatedListedAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        bindSpiceService(app, Service.class);
        SpiceManager manager = new SpiceManager(Service.class);
        manager.start(app);

        Area area = new Area();
        area.setId("0");
        area.name = "广州";
        area.first_alpha = "G";
        assertTrue(settle(area.save()));
        Area stored = areas(manager).get(2);
        assertEquals("3", stored.getId());
        assertEquals("广州", stored.name);

        stored.name = "广州市";
        assertTrue(settle(stored.save()));
        assertEquals("广州市", areas(manager).get(2).name);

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

    /** The host's part: binding the RoboSpice service reaches one built here, as the system would. */
    private static void bindSpiceService(Application app, Class<? extends SpiceService> service) {
        SpiceService started = Robolectric.buildService(service).create().get();
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, service), started.onBind(intent));
    }
}
