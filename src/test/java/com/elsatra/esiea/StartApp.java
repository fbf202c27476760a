/*
 * Visits the app's activities breadth-first. A queue starts with the launch intent for
 * SplashScreen, and each intent taken from it is built into an activity whose url fields are
 * rewritten before setup. The main looper then runs until that activity settles, and its visible
 * texts and a PNG of its decor view are recorded. The intents it started that belong to the app's
 * package join the back of the queue, so screens come out in the order they were started. The
 * finally block stops the local server whether the walk ends normally or throws.
 */
package com.elsatra.esiea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import backend.Backend;

/**
 * The start: runs the app the way Android would, with Robolectric as the host, against the
 * backend stand-in (stubs/backend). It launches SplashScreen, then each activity the app starts,
 * with their backend urls pointed at the stand-in, prints each screen's name and visible texts
 * and saves its window as target/screens/NAME.png. It clicks nothing. Not part of `mvn test`:
 * run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A single server serves the whole walk, so likes, participations and views recorded from
        // one screen's requests show up in the news of later screens.
        Backend backend = new Backend("stubs/backend/data.json");
        File screens = new File("target/screens");
        screens.mkdirs();
        Deque<Intent> toStart = new ArrayDeque<>();
        // setClassName gives the intent an explicit component, so the getComponent() call in the
        // loop is never null for this first entry.
        toStart.add(new Intent(Intent.ACTION_MAIN).setClassName(TestSupport.context(), SplashScreen.class.getName()));
        try {
            while (!toStart.isEmpty()) {
                Intent intent = toStart.poll();
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                // controller.get() has only constructed the activity; rewriting the url here,
                // before setup() runs onCreate and onResume, means even the first requests reach
                // the local server.
                pointAtBackend(controller.get(), backend.url());
                Activity activity = controller.setup().get();
                // Lets posted work and network callbacks finish before the texts and the picture
                // are taken.
                run(activity);

                View window = activity.getWindow().getDecorView();
                List<String> texts = new ArrayList<>();
                texts(window, texts);
                System.out.println(type.getSimpleName() + ": " + texts);
                Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(screens, type.getSimpleName() + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }

                List<Intent> started = new ArrayList<>();
                // getNextStartedActivity removes each intent it returns, so this loop drains every
                // intent the activity started.
                for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    started.add(next);
                }
                // Robolectric hands the started activities back newest first.
                Collections.reverse(started);
                for (Intent next : started) {
                    // Implicit intents, which have no component, and activities outside the app
                    // are dropped; the null check also keeps the Class.forName step from failing
                    // on them.
                    if (next.getComponent() != null && next.getComponent().getClassName().startsWith("com.elsatra.esiea")) {
                        toStart.add(next);
                    }
                }
            }
        } finally {
            backend.stop();
        }
    }

    /** Keeps the main looper running until the activity finishes or stays quiet for two seconds. */
    private static void run(Activity activity) throws InterruptedException {
        // The two-second window restarts whenever the peeked started intent changes; if the splash
        // starts HomeActivity 1.5 s in, the loop runs until about 3.5 s unless the activity
        // finishes first.
        long quietSince = System.currentTimeMillis();
        Intent seen = null;
        while (!activity.isFinishing() && System.currentTimeMillis() - quietSince < 2000) {
            shadowOf(Looper.getMainLooper()).idle();
            // peek leaves the intent in place, so the drain after the screenshot still finds it.
            Intent now = shadowOf(activity).peekNextStartedActivity();
            // This is a reference comparison, so each new Intent object counts as a change.
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
            // The sleep lets network threads deliver responses that post back to the main looper.
            Thread.sleep(20);
        }
        // A final pass runs work posted after the last loop check, for example when the loop ended
        // because the activity was finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks from the activity's class up to, but not including, Activity, and sets each field
     * named url whose current value ends in the API path. String.valueOf turns a null field into
     * "null", so null fields are skipped without an exception.
     */
    private static void pointAtBackend(Activity activity, String url) throws IllegalAccessException {
        for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getName().equals("url") && String.valueOf(field.get(activity)).endsWith("/api/esieassos")) {
                    field.set(activity, url);
                }
            }
        }
    }

    /**
     * Collects text in depth-first pre-order, and TextView subclasses such as buttons count too.
     */
    private static void texts(View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so a GONE layout's
        // children are skipped even if they are themselves VISIBLE.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
