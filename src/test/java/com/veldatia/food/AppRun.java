package com.veldatia.food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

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
}
