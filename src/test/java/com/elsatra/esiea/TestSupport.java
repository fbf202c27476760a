/*
 * Gathers shared test state and fixtures for Robolectric tests of the app. Static singletons are
 * cleared between tests, and table rows are written through the app's own managers. The main
 * looper is pumped either once or until a condition holds. A small HTTP server answers preset
 * bodies and logs each request. Server.url() ends in the same API path that the handler strips, so
 * bodies and log entries are keyed by the remaining path.
 */
package com.elsatra.esiea;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.elsatra.esiea.BDD.BDDAsso;
import com.elsatra.esiea.BDD.BDDNews;
import com.elsatra.esiea.BDD.BDD_GROUP;
import com.elsatra.esiea.BDD_Manager.AssoManager;
import com.elsatra.esiea.BDD_Manager.GroupManager;
import com.elsatra.esiea.BDD_Manager.NewsManager;
import com.elsatra.esiea.Utils.MySQLite;
import com.elsatra.esiea.Utils.RequestQueueSingleton;
import com.elsatra.esiea.Utils.SharedPrefManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Shared test helpers: a fresh app state for each test, a local HTTP server standing for the
 * backend, seeding of the tables and idling of the main looper.
 */
public final class TestSupport {

    /**
     * Only static helpers, so no instances.
     */
    private TestSupport() {
    }

    public static Context context() {
        // Robolectric builds a fresh application for each test.
        return RuntimeEnvironment.getApplication();
    }

    /** Drops the app's singletons, which would otherwise outlive the test's application. */
    public static void reset() throws Exception {
        // Each listed class must declare a static field named sInstance, or getDeclaredField
        // throws NoSuchFieldException and reset fails.
        for (Class<?> c : new Class<?>[]{MySQLite.class, RequestQueueSingleton.class, SharedPrefManager.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            // Only the MySQLite instance is closed, which releases its database before the next
            // test opens it; the other two are simply nulled.
            if (f.get(null) instanceof MySQLite) {
                ((MySQLite) f.get(null)).close();
            }
            f.set(null, null);
        }
    }

    public static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return context().getSharedPreferences("ESIEASSOS", 0);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes getActiveNetworkInfo() return null for any code that checks
        // connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The condition is checked before any idling, so a condition that is already true returns at
     * once. Otherwise the looper is run and the thread sleeps 10 ms between checks so background
     * threads can post their results, and after 20 s fail() throws an AssertionError.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Measures and lays out a view tree at phone size, so lists create their rows. */
    public static void layout(View root) {
        // EXACTLY forces the root to 1080 by 1920 pixels whatever its layout params ask.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** HomeActivity with its timetable url pointed at the given base, set up and idled. */
    public static ActivityController<HomeActivity> home(String url, Bundle saved) {
        // buildActivity only constructs the activity, so the url set next is already in place when
        // setup() runs onCreate.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        if (url != null) {
            // A null url keeps the activity's own default.
            controller.get().url = url;
        }
        if (saved == null) {
            controller.setup();
        } else {
            // The saved bundle reaches onCreate and onRestoreInstanceState, as on a recreation.
            controller.setup(saved);
        }
        idle();
        return controller;
    }

    public static void addNews(BDDNews... news) {
        NewsManager m = new NewsManager(context());
        m.open();
        // The whole array is written, with its length as the count.
        m.addNews(news, news.length);
    }

    public static BDDAsso asso(int id, String nom, int campus) {
        return new BDDAsso(id, nom, "", nom.toLowerCase() + "@mail.example", "p" + id + ".png", "", "", "", "", "", "",
                "i" + id + ".png", "Description " + nom, campus);
    }

    public static void addAsso(BDDAsso... assos) {
        AssoManager m = new AssoManager(context());
        m.open();
        m.addAsso(assos, assos.length);
    }

    public static void addGroups(String... groupAndPromo) {
        // Arguments are read as pairs, so an odd count drops the last one: ("A", "3", "B") gives
        // the single group ("A", "3").
        BDD_GROUP[] groups = new BDD_GROUP[groupAndPromo.length / 2];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new BDD_GROUP(groupAndPromo[2 * i], groupAndPromo[2 * i + 1]);
        }
        GroupManager m = new GroupManager(context());
        m.open();
        m.addGroup(groups, groups.length);
    }

    /** A local server on 127.0.0.1: each path answers its set body and every request is kept. */
    public static class Server implements AutoCloseable {
        /**
         * Keys are paths with the API prefix removed, such as "/news"; a concurrent map is used
         * because handler threads read it while the test writes it.
         */
        public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
        /**
         * Copy-on-write lets saw() iterate while handler threads append.
         */
        public final List<String> requests = new CopyOnWriteArrayList<>();
        /**
         * volatile makes a delay set by the test thread visible to handler threads; it defaults to
         * 0.
         */
        public volatile long delayMillis;
        private final HttpServer http;

        public Server() throws IOException {
            // Port 0 lets the system pick a free port, and a backlog of 0 takes the system
            // default.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // A cached pool answers requests concurrently, so one delayed request does not hold up
            // the others; daemon threads do not keep the JVM alive.
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }));
            http.createContext("/", exchange -> {
                String query = exchange.getRequestURI().getRawQuery();
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                // A request for /api/esieassos/news?token=t with no body is keyed "/news" and
                // logged as "GET /news?token=t".
                String path = exchange.getRequestURI().getPath().replace("/api/esieassos", "");
                requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                        + (body.isEmpty() ? "" : " " + body));
                // The request is logged before the delay, so saw() sees it while its answer is
                // still held back.
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    return;
                }
                byte[] out = bodies.get(path);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // An unknown path gets 404 with length -1, meaning no body; a known path gets 200
                // with the exact byte count.
                exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
                if (out != null) {
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(out);
                    }
                }
                // Closing the exchange ends it in the 404 case too, where no body stream was
                // opened.
                exchange.close();
            });
            http.start();
        }

        /**
         * A later body for the same path replaces the earlier one, and returning this lets calls
         * chain.
         */
        public Server answer(String path, String body) {
            bodies.put(path, body.getBytes(StandardCharsets.UTF_8));
            return this;
        }

        public String url() {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/esieassos";
        }

        /**
         * This is a prefix match, so saw("GET /news") is also true for "GET /news/view".
         */
        public boolean saw(String prefix) {
            for (String r : requests) {
                if (r.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void close() {
            // A delay of 0 stops the server without waiting for exchanges still in progress.
            http.stop(0);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
