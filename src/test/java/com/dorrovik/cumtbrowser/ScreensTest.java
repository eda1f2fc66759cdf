/*
 * Drives each screen under Robolectric against local table files in a fresh temporary folder and a
 * local update file, checking what each screen shows, saves and opens.
 */
package com.dorrovik.cumtbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrovik.cumtbrowser.home.HomeActivity;
import com.dorrovik.cumtbrowser.view.AboutActivity;
import com.dorrovik.cumtbrowser.view.FeedbackActivity;
import com.dorrovik.cumtbrowser.view.LoadActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * bmob.dir points at this test's empty folder, so every table starts missing and reads as
     * empty. pgyer.update.url is cleared because system properties last for the whole JVM, and one
     * test's release file would otherwise carry into the next.
     */
    @Before
    public void tables() {
        System.setProperty("bmob.dir", folder.getRoot().getPath());
        System.clearProperty("pgyer.update.url");
    }

    @Test
    public void startShowsTheBackgroundAndOpensHomeAtOnceOrAfterHalfASecondWithoutOne() throws Exception {
        String url = TestData.png(40, 30);
        File table = TestData.table("Background", "[{\"url\":\"" + url + "\"}]");
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // The loader tags the view with the address's hashCode as a string, which proves the right
        // image was asked for on the right view without waiting for the download.
        assertEquals(url.hashCode() + "", load.findViewById(R.id.background).getTag());
        // Home has already started while the looper clock has not moved, so a background means no
        // delay.
        assertOpened(HomeActivity.class, load);
        assertTrue(load.isFinishing());

        // Deleting the file empties the table, so no background comes back and home waits until
        // the clock advances 500 ms.
        table.delete();
        load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertNull(shadowOf(load).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertOpened(HomeActivity.class, load);
    }

    @Test
    public void homeShowsTheLastRowsAndTheBackgroundImage() throws Exception {
        // There are two lecture rows, but the screen must show the second, because the repository
        // hands on a table's last row.
        TestData.table("Lecture", "[{\"content\":\"旧讲座\"},{\"content\":\"讲座\"}]");
        TestData.table("News", "[{\"content\":\"新闻\"}]");
        TestData.table("Words", "[{\"content\":\"金句\"}]");
        TestData.table("Background", "[{\"url\":\"" + TestData.png(40, 30) + "\"}]");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("讲座", text(home, R.id.lecture));
        assertEquals("新闻", text(home, R.id.news));
        assertEquals("金句", text(home, R.id.words));
        final ImageView background = home.findViewById(R.id.background);
        // The bitmap arrives from another thread, so until keeps idling the looper. Its width
        // stays 40 because a 40x30 image is already smaller than the screen.
        TestData.until(() -> background.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());

        home.findViewById(R.id.about).performClick();
        assertOpened(AboutActivity.class, home);
    }

    @Test
    public void aboutShowsTheAnnouncementOrSaysThereIsNone() throws Exception {
        TestData.table("Announcement", "[{\"content\":\"停课通知\"}]");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("停课通知", text(about, R.id.announcement));

        // With an empty table there is no text to show, and the screen reports that with the toast
        // instead, so only the toast is checked.
        TestData.table("Announcement", "[]");
        Robolectric.buildActivity(AboutActivity.class).setup();
        assertEquals("当前无最新通知", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackSavesTheAdviceAndTheContact() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.advice)).setText("多开讲座");
        ((EditText) feedback.findViewById(R.id.contact)).setText("qq 10000");
        // The save completes inside the click, so the row can be read from Advise.json at once;
        // its keys are the field names of Advise.
        feedback.findViewById(R.id.submit).performClick();
        JSONArray rows = new JSONArray(Files.readString(new File(folder.getRoot(), "Advise.json").toPath()));
        assertEquals(1, rows.length());
        assertEquals("多开讲座", rows.getJSONObject(0).getString("content"));
        assertEquals("qq 10000", rows.getJSONObject(0).getString("connection"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void updateOffersANewerReleaseAndItsDownload() throws Exception {
        // AsyncTasks now run on the calling thread, so the update check ends inside setup and any
        // dialog already exists when the next line looks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A release with versionCode 1 brings no dialog, while the versionCode 2 release below
        // does.
        release(1, "1.0");
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        release(2, "1.1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到最新版本 V1.1", text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("修复了错误", text(dialog, android.R.id.message));
        // This button starts the download. AlertDialog delivers button clicks through a handler
        // message, so the looper is idled before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/cumtbrowser.apk", download.getDataString());
    }

    /**
     * Writes a release as JSON to a new temporary file and points pgyer.update.url at that file's
     * URI for the update check to read.
     */
    private void release(int versionCode, String versionName) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), new JSONObject().put("versionCode", versionCode)
                .put("versionName", versionName).put("releaseNote", "修复了错误")
                .put("downloadURL", "http://127.0.0.1/cumtbrowser.apk").toString());
        System.setProperty("pgyer.update.url", file.toURI().toString());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next start
     * made from that activity.
     */
    private static void assertOpened(Class<?> screen, Activity from) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Both helpers throw ClassCastException if the id is not a TextView, and NullPointerException
     * if the view is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
