/*
 * Checks that tapping the agreement area on the login screen starts the service page. That page
 * sets its title and loads the agreement URL built from the flower.host system property on port
 * 80. The test then fetches the same URL itself to confirm what the server serves.
 */
package com.welnevex.flowerbusiness.activity;

import android.content.Intent;
import android.widget.TextView;

import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceActivityTest extends Host {

    @Test
    public void loginsAgreementOpensTheAgreementPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_agree_layout).performClick();
        // The login screen's next started intent is captured and reused below, so the service page
        // receives exactly what login sent.
        Intent next = started(login);
        assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());

        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, next).setup().get();
        assertEquals("用户协议", ((TextView) service.findViewById(R.id.top_bar_center_area_txt)).getText().toString());
        // Under Robolectric the web view does not fetch. Its shadow only records the last URL
        // passed to it, and that URL is fetched separately on the next lines.
        String url = shadowOf(service.getWebView()).getLastLoadedUrl();
        assertEquals("http://" + System.getProperty("flower.host") + ":80/agreement", url);
        // The page it loads is the server's agreement.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("<h3>速递花商家服务协议</h3>"));
    }
}
