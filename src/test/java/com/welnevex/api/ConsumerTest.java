package com.welnevex.api;

import android.app.Application;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.welnevex.core.Server;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.models.Member;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ConsumerTest extends Host {

    @Test
    public void memberLogsInThroughConsumerServer() {
        Application app = RuntimeEnvironment.getApplication();
        bind(app, Server.Service.class);
        SpiceManager manager = new SpiceManager(Server.Service.class);
        manager.start(app);

        Server<Consumer>.Request<Member> login = Consumer.Server.new Request<Member>() {
            @Override
            public Member loadDataFromNetwork() {
                return getService().login("13900139000", "654321");
            }
        };
        final Object[] answer = new Object[1];
        manager.execute(login.getSpiceRequest(), new RequestListener<Member>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                answer[0] = e;
            }

            @Override
            public void onRequestSuccess(Member member) {
                answer[0] = member;
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals(String.valueOf(answer[0]), Member.class, answer[0].getClass());
        assertEquals("张先生", ((Member) answer[0]).name);
        manager.shouldStop();
    }
}
