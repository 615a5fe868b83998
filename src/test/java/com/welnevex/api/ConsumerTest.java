/*
 * Checks consumer endpoints end to end by running Consumer calls inside requests on core.Server's
 * RoboSpice service. execute binds the service and starts a SpiceManager. It then runs the request
 * and blocks until the listener stores either a result or a SpiceException, which the tests assert
 * on.
 */
package com.welnevex.api;

import android.app.Application;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.welnevex.core.Server;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.models.AreaPrice;
import com.welnevex.models.Member;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ConsumerTest extends Host {

    @Test
    public void memberLogsInThroughConsumerServer() {
        // Consumer.Server.new creates the inner Request class bound to that Server instance, and
        // getService inside it hands back the Consumer API.
        Object answer = execute(Consumer.Server.new Request<Member>() {
            @Override
            public Member loadDataFromNetwork() {
                return getService().login("13900139000", "654321");
            }
        });
        // The assertion message prints the answer, so a failed request shows its SpiceException
        // instead of a bare class mismatch.
        assertEquals(String.valueOf(answer), Member.class, answer.getClass());
        assertEquals("张先生", ((Member) answer).name);
    }

    @Test
    public void memberCenterAndPricesThroughConsumerServer() {
        Object answer = execute(Consumer.Server.new Request<Object[]>() {
            @Override
            public Object[] loadDataFromNetwork() {
                Consumer api = getService();
                // Login runs first inside the same loadDataFromNetwork, so the member and price
                // calls follow it in order on the same thread.
                api.login("13900139000", "654321");
                return new Object[]{api.member(), api.areaPrices(1), api.flowerPrices(2, 1, 0, 86400)};
            }
        });
        assertEquals(String.valueOf(answer), Object[].class, answer.getClass());
        Object[] results = (Object[]) answer;
        assertEquals("张先生", ((Member) results[0]).name);
        // The second area price entry must be flower 2 at a price of 239.
        AreaPrice second = ((List<AreaPrice>) results[1]).get(1);
        assertEquals(2, second.flower_id);
        assertEquals(239f, second.price, 0f);
        assertEquals(Arrays.asList(239f, 239f), results[2]);
    }

    /** Runs the request through core.Server's RoboSpice service; answers its result or its failure. */
    private <T> Object execute(Server<Consumer>.Request<T> request) {
        Application app = RuntimeEnvironment.getApplication();
        // The service class is bound to the application before the manager starts, so start can
        // connect to it.
        bind(app, Server.Service.class);
        SpiceManager manager = new SpiceManager(Server.Service.class);
        manager.start(app);
        // A one-element array lets the anonymous listener write the result back into this method.
        final Object[] answer = new Object[1];
        manager.execute(request.getSpiceRequest(), new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                answer[0] = e;
            }

            @Override
            public void onRequestSuccess(T result) {
                answer[0] = result;
            }
        });
        // Both callbacks store a non-null value, so the wait ends on failure as well as on
        // success.
        waitFor(() -> answer[0] != null);
        // The manager is asked to stop once the answer is in; the answer is returned either way.
        manager.shouldStop();
        return answer[0];
    }
}
