/*
 * Tests WeatherLocator's city lookup and weather fetch with no outside network. A local HttpServer
 * on a free port answers every request with the current value of answer and queues each query
 * string. The JVM proxy properties send the locator's http traffic to it. The geocoder always
 * names Oslo, and the test reads the cached weather JSON to see which answers were kept.
 */
package com.selvevik.ad.cool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The weather host on the internet can't be had: this machine answers in its place, as the proxy
 * that the JVM's http.proxyHost and http.proxyPort point at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherLocatorTest.OsloGeocoder.class)
public class WeatherLocatorTest {
    /**
     * Its results object is non-null, which the cache must accept.
     */
    private static final String RESULTS = "{\"query\":{\"results\":{\"channel\":{\"item\":{}}}}}";

    /** The host's part: the phone's geocoder, which finds Oslo wherever it is asked. */
    @Implements(Geocoder.class)
    public static class OsloGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Oslo");
            return Collections.singletonList(address);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final WeatherLocator locator = WeatherLocator.getInstance();
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * Volatile because the server thread reads it while the test thread replaces it.
     */
    private volatile String answer = RESULTS;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getQuery returns the decoded query, so checks can match city names as plain text.
            requests.add(exchange.getRequestURI().getQuery());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        // The proxy properties are cleared with the server stopped, so later tests don't reach a
        // closed port.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Waits until the weather cache holds the given answer. */
    private void awaitCached(String json) throws InterruptedException {
        // Polls up to 500 × 10 ms, about 5 s, since the fetch finishes on another thread.
        for (int i = 0; i < 500 && !json.equals(locator.getWeatherJson(app)); i++) {
            Thread.sleep(10);
        }
        assertEquals(json, locator.getWeatherJson(app));
    }

    @Test
    public void updateLocationStoresTheCityOnlyWithPermission() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(59.91);
        fix.setLongitude(10.75);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        locator.updateLocation(app);
        // Gives any background work time to run, so the false below rules out a late store.
        Thread.sleep(300);
        assertFalse(locator.hasCity(app));
        // With no permission the default city name stays in place.
        assertEquals("纽约", locator.getCity(app));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        locator.updateLocation(app);
        // Waiting for the request means the geocoded city is already known before hasCity is
        // asked.
        assertTrue(requests.poll(5, TimeUnit.SECONDS).contains("Oslo"));
        assertTrue(locator.hasCity(app));
        assertEquals("Oslo", locator.getCity(app));
        awaitCached(RESULTS);
    }

    @Test
    public void fetchWeatherCachesOnlyAnswersWithResults() throws Exception {
        locator.fetchWeather(app, "San José");
        // The decoded query must carry the city's accented letter and space unchanged inside the
        // where clause.
        assertTrue(requests.poll(5, TimeUnit.SECONDS).contains("where text ='San José')"));
        awaitCached(RESULTS);

        requests.clear();
        answer = "{\"query\":{\"results\":null}}";
        locator.fetchWeather(app, "Oslo");
        // Waits for the request, then 300 ms for the reply to be handled, before checking that the
        // null results left the earlier cache in place.
        requests.poll(5, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertEquals(RESULTS, locator.getWeatherJson(app));
    }
}
