package com.mivemex.winninggangfootballbettingtips;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: Robolectric creates the Application named in the manifest, then
 * this starts the activity that answers MAIN/LAUNCHER and prints what its screen shows, or what
 * stopped it. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("application: " + application.getClass().getName());
        // This is null when no activity answers MAIN/LAUNCHER. The next line is outside the try,
        // so that case fails the run instead of being printed.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        System.out.println("launcher activity: " + launch.getComponent().getClassName());
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity, and
            // the catch reports it.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the printed screen is
            // the resumed one.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("screen of " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + ":");
            print(activity.getWindow().getDecorView(), "  ");
        } catch (Throwable stop) {
            System.out.println("the app stopped:");
            for (Throwable cause = stop; cause != null; cause = cause.getCause()) {
                System.out.println("  " + cause);
                for (StackTraceElement where : cause.getStackTrace()) {
                    // Only frames in com.mivemex. and app. count as app code. Only the first such
                    // frame of each cause is printed.
                    if (where.getClassName().startsWith("com.mivemex.") || where.getClassName().startsWith("app.")) {
                        System.out.println("    in the app at " + where);
                        break;
                    }
                }
            }
        }
    }

    private static void print(View view, String indent) {
        // Any view that is not VISIBLE hides its whole subtree, because its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Groups print no line of their own, and their children keep the same indent, so the
        // output is a flat list.
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
