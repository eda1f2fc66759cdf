/*
 * Fetches the release from the URL named by the pgyer.update.url property and ignores register's
 * second argument; a missing property, unreadable source, bad JSON or unknown package all end in
 * onNoUpdateAvailable.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app-update service, which can't be had here. The latest release is a JSON
 * object (versionCode, versionName, releaseNote, downloadURL) at the URL that the system property
 * pgyer.update.url names: a file or a server on this machine.
 */
public class PgyUpdateManager {

    /**
     * Reads the latest release off the main thread, then, on the main thread, offers it to the
     * listener when its versionCode is above the app's own; else, and when it can't be read,
     * reports no update.
     */
    public static void register(final Activity activity, String unused, final UpdateManagerListener listener) {
        final String url = System.getProperty("pgyer.update.url");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                if (url == null) {
                    return null;
                }
                try (InputStream in = new URL(url).openStream()) {
                    String release = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    int own = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    return new JSONObject(release).getInt("versionCode") > own ? release : null;
                } catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String release) {
                if (release != null) {
                    listener.onUpdateAvailable(release);
                } else {
                    listener.onNoUpdateAvailable();
                }
            }
        }.execute();
    }
}
