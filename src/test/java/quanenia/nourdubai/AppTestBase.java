/*
 * Before each test, starts a MockWebServer whose dispatcher records each request and replies with
 * the body stored in answers for that request's route, or with 404. It also points the app's base
 * URLs at the server, sets the device ANDROID_ID and clears the static user state in Constants.
 * Subclasses first fill answers, then drive activities with start and click, and finally check
 * what was sent using request and param. Replies arrive on other threads, so waitFor repeatedly
 * drains the main looper until a condition holds.
 */
package quanenia.nourdubai;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import quanenia.nourdubai.global.Constants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at a MockWebServer whose answers are set per route: the path, and for "nand"
 * the path plus "/" + action (e.g. "nand/live"). Every request is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * ANDROID_ID written in startServer; tests compare Constants.DEVICE_ID against it.
     */
    protected static final String DEVICE = "device-1";
    protected final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher reads this map on server threads while tests write to it, hence the
     * concurrent map.
     */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Appended on server threads and iterated on the test thread by request and by subclasses, so
     * a copy-on-write list avoids concurrent modification.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = answers.get(route(request));
                // A route with no stored answer gets a 404, so the app sees an HTTP error instead
                // of waiting.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // server.url("/") ends in a slash, so appending "img/" gives an image path on the same
        // server.
        Constants.API_BASE_URL = server.url("/").toString();
        Constants.IMG_BASE_URL = Constants.API_BASE_URL + "img/";
        // A device has an ANDROID_ID; Robolectric's is unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // These static fields survive between tests in the same JVM, so they are reset to keep one
        // test's login from affecting the next.
        Constants.DEVICE_ID = "";
        Constants.CHANNEL_USER_ID = "";
        Constants.FAV_IDs.clear();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    protected static String route(RecordedRequest request) {
        // substring(1) drops the leading slash: "/nand" with action "live" becomes "nand/live".
        String path = request.getRequestUrl().encodedPath().substring(1);
        String action = param(request, "action");
        return action == null ? path : path + "/" + action;
    }

    /** A request parameter from the query or the form body. */
    protected static String param(RecordedRequest request, String name) {
        HttpUrl url = request.getRequestUrl();
        // A query parameter takes precedence over one with the same name in the body.
        if (url.queryParameter(name) != null) return url.queryParameter(name);
        // Reading a clone leaves the recorded body intact, so param can be called on the same
        // request many times; an empty body splits to one empty string and matches nothing.
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            // A limit of 2 keeps any '=' inside the value. Only the value is URL-decoded; the name
            // is compared as sent.
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                try {
                    return URLDecoder.decode(kv[1], "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return null;
    }

    /** The last request sent to a route, waiting for it. */
    protected RecordedRequest request(final String route) {
        final RecordedRequest[] found = new RecordedRequest[1];
        waitFor(() -> {
            // The loop does not stop at the first match, so the last matching request in arrival
            // order is returned.
            for (RecordedRequest r : requests) if (route(r).equals(route)) found[0] = r;
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline; fail throws an AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks posted to the main looper, such as callbacks from network threads,
            // before each check.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached");
            try {
                // A real sleep gives server and client threads time to make progress between
                // checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through creation, start and resume, so its views are ready when
        // it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and a NullPointerException if the
        // id is not found.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
