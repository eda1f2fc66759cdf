/*
 * Clears ImageLoader's shared instance between steps so each new loader starts with an empty
 * memory cache. It then tells network, disk and memory loads apart by the count of served requests
 * and by bitmap identity.
 */
package com.dorrovik.cumtbrowser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import com.dorrovik.cumtbrowser.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void displayLoadsThroughNetworkDiskAndMemoryAndDropsAResultItsViewNoLongerWants() throws Exception {
        String url = TestData.png(800, 600);
        ImageLoader.instance = null;
        Bitmap fromNetwork = load(ImageLoader.getInstance(context), url);
        // The largest power of two that keeps both sides at or above 100x70 is 8.
        assertEquals(100, fromNetwork.getWidth());
        assertEquals(75, fromNetwork.getHeight());

        // A new instance has an empty memory cache, so this bitmap must come from disk; one hit
        // for the address shows there was no second download.
        ImageLoader.instance = null;
        ImageLoader loader = ImageLoader.getInstance(context);
        Bitmap fromDisk = load(loader, url);
        assertEquals(100, fromDisk.getWidth());
        assertEquals(1, TestData.hits(url));

        ImageView view = new ImageView(context);
        String other = TestData.png(50, 50);
        // The view first asks for other and then for url. url is already in memory, so its bitmap
        // shows at once without idling.
        loader.display(other, view, 50, 50);
        loader.display(url, view, 100, 70);
        assertSame(fromDisk, bitmap(view));
        // Completing other through a new view also lets the earlier request for it come back. The
        // first view keeps url's bitmap, so that stale result was dropped.
        load(loader, other);
        assertEquals(1, TestData.hits(other));
        assertSame(fromDisk, bitmap(view));
    }

    @Test
    public void displayLoadsFromTheNetworkWhenTheDiskCacheCannotOpen() throws Exception {
        // A file where the cache folder belongs makes the disk cache fail to open.
        new File(context.getExternalCacheDir(), "image").createNewFile();
        // The instance is cleared after the blocking file exists, so the new loader meets the file
        // when it opens its cache.
        ImageLoader.instance = null;
        String url = TestData.png(800, 600);
        assertEquals(100, load(ImageLoader.getInstance(context), url).getWidth());
    }

    private Bitmap load(ImageLoader loader, String url) throws InterruptedException {
        final ImageView view = new ImageView(context);
        loader.display(url, view, 100, 70);
        TestData.until(() -> view.getDrawable() != null);
        return bitmap(view);
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
