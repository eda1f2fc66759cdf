/*
 * Malformed release JSON makes getAppBeanFromString throw IllegalArgumentException, while missing
 * fields become empty strings through optString.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app-update service's callback (see PgyUpdateManager), with its two helpers.
 */
public abstract class UpdateManagerListener {
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /** Parses the release JSON that onUpdateAvailable was given. */
    public static AppBean getAppBeanFromString(String result) {
        try {
            JSONObject release = new JSONObject(result);
            return new AppBean(release.optString("versionName"), release.optString("releaseNote"),
                    release.optString("downloadURL"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Opens the download address. */
    public static void startDownloadTask(Activity activity, String downloadURL) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
    }
}
