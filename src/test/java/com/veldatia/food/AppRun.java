package com.veldatia.food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.util.ViewUtils;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.Server;

/**
 * Test support: the stand-in server, with the JVM's proxy pointed at it, and the app driven from
 * its launcher the way a user drives it.
 */
public final class AppRun {
    private static Server server;

    private AppRun() {
    }

    public static synchronized Server server() {
        if (server == null) {
            try {
                server = Server.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Launches WelcomeActivity, waits out the splash and returns the HomeActivity it opens. */
    public static HomeActivity startHome() {
        server();
        // As a phone does: starting an activity the manifest does not declare fails.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        rearmClicks();
        forgetFileProviderRoots();
        // PrefUtils keeps the preferences of the process it first ran in; a new start reads this
        // test's preferences, as a fresh process would.
        com.veldatia.food.util.PrefUtils.mSp = android.preference.PreferenceManager
                .getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                welcome.getResources().getInteger(R.integer.welcome_delay)));
        return next(welcome, HomeActivity.class);
    }

    /**
     * Click guards are static and outlive a test, as a new process start would not: ButterKnife's
     * debouncer (off until a runnable on the main looper runs, which an earlier test's reset
     * looper dropped) and ViewUtils' last click time (read against Robolectric's clock, which
     * starts again each test). A new start sets both as a fresh process has them.
     */
    private static void rearmClicks() {
        try {
            java.lang.reflect.Field enabled = Class.forName(
                    "butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            java.lang.reflect.Field last = com.veldatia.food.util.ViewUtils.class
                    .getDeclaredField("sLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * FileProvider keeps the roots it read in a static cache, and the sandbox outlives a test while
     * each test gets new app folders: the cache of an earlier test would refuse this test's files.
     */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The user comes back to {@code activity} from a screen it opened: it pauses and resumes. */
    public static void returnTo(Activity activity) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "returnTo"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, so the answers of the requests sent reach the screen. */
    public static void settle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** Runs the main looper until the condition holds: the network's answers arrive on it. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }

    /** Advances the clock past the double-tap guards, clicks and lets the looper run. */
    public static void click(View view) {
        // The guard's last tap time is static and may come from an earlier test's clock.
        ViewUtils.isFastDoubleClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!view.performClick()) {
            throw new AssertionError("click not taken: " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at an adapter position, laid out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every text the view and its children show, joined. */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** A connection through the stand-in, as the app's are. */
    public static HttpURLConnection open(String url) throws Exception {
        return (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", server().port())));
    }

    /** The answer's body, error or not. */
    public static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
