/*
 * One events list is shared by the Unity listener, launch and settle. Entries pile up until settle
 * prints and clears them, so output appears after the launch and after each input line. settle
 * also drives the main looper, records started intents and newly shown toasts, and launches
 * started activities from the app's own package; these launches can add more events in the same
 * round. A failing input line prints its RuntimeException, and the loop goes on until standard
 * input ends.
 */
package com.soldalin.game.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.soldalin.game.AppNative;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test (surefire's name patterns skip it): AppMain runs it. Android's and Unity's part only:
 * launches the launcher activity, hands each stdin line to AppNative.unityCallAndroid, and prints
 * what comes back (Unity messages, toasts, started activities, which it launches).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private final List<String> events = new ArrayList<>();
    /**
     * Count of toasts already printed. getShownToasts lists every toast since the start, so only
     * entries from this index on are new.
     */
    private int toasts;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes starting an activity that the manifest does not declare fail, instead of passing
        // silently.
        shadowOf(app).checkActivities(true);
        // installed with its permissions granted, as `adb install -g` does
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Messages arrive url-encoded; if decoding throws, the raw text is printed instead.
        UnityPlayer.messageListener = (object, method, msg) -> {
            try {
                events.add("unity " + object + "." + method + ": " + URLDecoder.decode(msg, "UTF-8"));
            } catch (Exception e) {
                events.add("unity " + object + "." + method + " (undecodable): " + msg);
            }
        };
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher activity found for this package; if there is none, get(0)
        // throws and the run fails.
        launch(new Intent(main).setComponent(new ComponentName(app, found.get(0).activityInfo.name)));
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line);
            try {
                AppNative.unityCallAndroid(line);
                settle();
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private void launch(Intent intent) {
        // setup takes the activity through create, start and resume before its class name is
        // recorded.
        events.add("opened " + Robolectric.buildActivity(activityClass(intent), intent).setup().get().getClass().getName());
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (advancing its clock) until nothing new has happened for a while. */
    private void settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Stops after 15 quiet rounds in a row (1.5 s of looper time) or after 300 rounds (30 s)
        // at most; any new event resets quiet to 0.
        for (int quiet = 0, n = 0; quiet < 15 && n < 300; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Only explicit intents for this package are launched; others, such as view
                // intents, are printed as URIs.
                boolean ours = i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName());
                events.add("started " + (ours ? i.getComponent().getClassName() : i.toUri(0)));
                if (ours) launch(i);
            }
            for (List<android.widget.Toast> shown = shadowOf(app).getShownToasts(); toasts < shown.size(); toasts++)
                events.add("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
            if (events.isEmpty()) {
                quiet++;
                // A real sleep gives background threads time to post work to the main looper
                // before the next round.
                Thread.sleep(40);
            } else {
                events.forEach(System.out::println);
                events.clear();
                quiet = 0;
            }
        }
    }
}
