/*
 * Walks the screens as a user starting the app would. Each started activity is built, set up and
 * given time to settle. Its visible text and images are printed, and the activity it starts next
 * becomes the following screen. When a screen starts nothing, the newest dialog, such as an update
 * prompt, is printed too.
 */
package com.dorrovik.cumtbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app from its launcher screen under Robolectric, its host here, follows the screens that
 * it opens and prints what each shows (see the README): mvn test -Dtest=Launch -Dbmob.dir=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            // Twenty rounds of 50 ms real sleep and 50 ms of looper time give about one second of
            // each. That lets downloads on other threads finish and lets posts delayed up to a
            // second, such as the launch screen's, run before printing.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            System.out.println("== " + type.getSimpleName());
            print(screen.getWindow().getDecorView());
            // getNextStartedActivity consumes the intent it returns, and null means this screen
            // opened nothing, which ends the loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Depth first: a TextView with text prints that text, an ImageView holding a bitmap prints its
     * size such as [image 40x30], and a ViewGroup recurses into its children. Empty text and other
     * views print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable image = (BitmapDrawable) ((ImageView) view).getDrawable();
            System.out.println("[image " + image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
