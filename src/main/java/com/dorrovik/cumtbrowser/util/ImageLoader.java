/*
 * Loads bitmaps for URLs into ImageViews through three levels: an in-memory LruCache, a
 * DiskLruCache in external or internal cache storage, and an HttpURLConnection download. display
 * checks memory on the calling thread and otherwise queues a task on a small thread pool, where
 * loadBitmap tries memory, then disk, then network; the disk and network steps throw if run on the
 * main thread. Every level keys images by the decimal string of url.hashCode(), and images are
 * downsampled by a power of two toward the requested size before caching. Results return to the
 * main thread through mainHandler, which sets a bitmap only if the view's tag still matches its
 * key.
 */
package com.dorrovik.cumtbrowser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.widget.ImageView;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
    /**
     * Public and static; getInstance fills it on first use and returns the same object afterwards.
     */
    public static ImageLoader instance = null;
    /**
     * 下载的大图片存到硬盘
     */
    private DiskLruCache diskCache = null;

    /**
     * CPU核数
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * 异步加载图片的线程池
     */
    private static final Executor executor = new ThreadPoolExecutor(1,
            2,
            5,
            TimeUnit.SECONDS,
            new LinkedBlockingDeque()
    );
    /**
     * 切换到主线程设置图片的Handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            ImageTask imageTask = (ImageTask) msg.obj;
            Bitmap bitmap = imageTask.bitmap;
            ImageView view = imageTask.view;
            // If display ran again on this view with another URL while this load was running, the
            // tag now holds the newer key and this older bitmap is dropped.
            if (imageTask.key.equals(view.getTag())){
                view.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * 上下文，用于得到cache directory
     */
    private Context context = null;

    /**
     * 充当临时缓存的数据结构
     * 有替换机制
     * 按需分配
     */
    private LruCache<String,Bitmap> memoryCache;

    /**
     * 根据有没有SD卡，选用合适的路径
     */
    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // External cache storage is chosen when it is mounted or not removable, otherwise the
        // internal cache directory; with uniqueName "image" the result is that directory plus
        // /image.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 对图片进行采样
     * 计算每张图片需要为他开辟多大的空间
     * @param fd ：图片文件句柄
     * @param reqWidth : 目标宽
     * @param reqHeight ：目标高
     */
    public Bitmap decodeSampledBitmap(FileDescriptor fd, int reqWidth, int reqHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass with inJustDecodeBounds only fills outWidth and outHeight without
        // allocating pixels; the second pass decodes with the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    /**
     * 采样算法
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 2000x1000 image with a 300x200 request doubles to 2 (1000 and 500 still fit),
        // then to 4 (500 and 250 fit), then stops because 2000/8 = 250 < 300, giving a 500x250
        // bitmap that is never below the request; an image already within the request keeps 1.
        int inSampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        if (width > reqWidth || height > reqHeight) {
            while (width / (2 * inSampleSize) >= reqWidth && height / (2 * inSampleSize) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 从网络流式化图片到输出流
     * 超时为3500ms
     */
    private boolean downloadToStream(String urlString, OutputStream out){
        HttpURLConnection con = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            final URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            // 3500 ms applies separately to connecting and to each read wait.
            con.setConnectTimeout(3500);
            con.setReadTimeout(3500);
            // Single-byte reads and writes go through 1 MB buffers on both sides, not straight to
            // the connection or to out.
            bis = new BufferedInputStream(con.getInputStream(), 1024 * 1024);
            bos = new BufferedOutputStream(out, 1024 * 1024);
            int oneByte;
            while ((oneByte = bis.read()) != -1){
                bos.write(oneByte);
            }
            // The finally block still runs after this return, and closing bos there flushes the
            // last buffered bytes into out, so out is complete only once the method has returned.
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Streams are closed only inside this branch; that is enough because both streams are
            // created after con is assigned, so con is non-null whenever either exists.
            if (con != null) {
                con.disconnect();
                try {
                    if (bis != null) {
                        bis.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after a malformed URL or any I/O failure; both are printed, not rethrown.
        return false;
    }

    /**
     * 下载图片到硬盘
     */
    private Bitmap loadFromNetwork(String url, int reqWidth, int reqHeight){
        // Because of this check, loadFromNetwork and loadFromDisk must run off the main thread;
        // display meets this through the executor, but calling the public loadBitmap on the main
        // thread throws on a memory miss.
        if (Looper.myLooper() == Looper.getMainLooper()){
            throw new RuntimeException("Can not download image by main thread");
        }else if (diskCache == null){
            // Without a disk cache the image is downloaded into memory and sampled from there.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!downloadToStream(url, out)) {
                return null;
            }
            // The same two-pass bounds-then-sample decode as decodeSampledBitmap, done on the
            // downloaded byte array.
            byte[] data = out.toByteArray();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap != null) {
                // Stored under the same hashCode key that display and loadBitmap look up.
                putToMemoryCache(url.hashCode() + "", bitmap);
            }
            return bitmap;
        }
        String key = url.hashCode() + "";
        try {
            // edit returns null while another edit of the same key is open; nothing is written
            // then, but flush and the disk read below still run.
            DiskLruCache.Editor editor = diskCache.edit(key);
            if (editor != null) {
                OutputStream out = editor.newOutputStream(0);
                // Committing only after a complete copy, and aborting otherwise, discards partial
                // files so loadFromDisk never reads a truncated entry.
                if(downloadToStream(url,out)){
                    editor.commit();
                }else{
                    editor.abort();
                }
            }
            // flush writes the journal so the committed entry is recorded on disk.
            diskCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With a disk cache, a network result is read back through it, where it is sampled and
        // put into the memory cache.
        return loadFromDisk(url, reqWidth, reqHeight);
    }

    /**
     * 从硬盘缓存读取图片
     * 仍旧需要进行采样，读取后放入内存缓存
     */
    private Bitmap loadFromDisk(String url, int reqWidth, int reqHeight){
        if (Looper.myLooper() == Looper.getMainLooper()){
            throw new RuntimeException("Can not load disk image by main thread");
        }else if (diskCache == null){
            // No disk cache was opened, so there is nothing on disk to read.
            return null;
        }
        String key = url.hashCode() + "";
        Bitmap bitmap = null;
        try{
            // get returns null when no committed entry exists for the key, leaving bitmap null.
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot != null){
                // Cast to FileInputStream so its file descriptor can be handed to
                // decodeSampledBitmap; value index 0 matches the one value per entry set in open.
                FileInputStream is = (FileInputStream) snapshot.getInputStream(0);
                bitmap = decodeSampledBitmap(is.getFD(),reqWidth, reqHeight);
                is.close();
            }
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Caching sits in finally, so a bitmap that decoded successfully is still cached if
            // close then throws.
            if (bitmap != null) {
                putToMemoryCache(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * 依次从三个缓存序列寻找bitmap
     * @param url 图片文件的地址
     * @return bitmap的引用（如果找到）
     */
    public Bitmap loadBitmap(String url, int reqWidth, int reqHeight){
        // Each level is tried only when the one before returned null; a network load with a disk
        // cache writes to disk and reads back through loadFromDisk, so either lower level also
        // fills memory, and null comes back if all three fail.
        String key = url.hashCode()+"";
        Bitmap bitmap;
        bitmap = getFromMemoryCache(key);
        if (bitmap == null) {
            bitmap = loadFromDisk(url, reqWidth, reqHeight);
            if (bitmap == null) {
                bitmap = loadFromNetwork(url, reqWidth, reqHeight);
            }
        }
        return bitmap;
    }

    /**
     * 异步从不同来源获取Bitmap并显示到Imageview中去
     * @param url 图片文件的地址
     * @param imageview 要显示到的ImageView
     * @param reqWidth 目标图片的宽度
     * @param reqHeight 目标图片的高度
     */
    public void display(final String url, final ImageView imageview, final int reqWidth, final int reqHeight){
        // A null url does nothing, leaving the view's tag and image as they were.
        if (url != null) {
            final String key = url.hashCode() + "";
            Bitmap bitmap = getFromMemoryCache(key);
            // The tag is set before any async work so mainHandler can later check whether this
            // view still wants this key.
            imageview.setTag(key);
            if (bitmap != null) {
                // A memory hit is shown synchronously on the caller's thread, with no handler
                // round trip.
                imageview.setImageBitmap(bitmap);
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = loadBitmap(url, reqWidth, reqHeight);
                        ImageTask imageTask = new ImageTask(imageview, bitmap, key);
                        // what is 0 and unused; handleMessage reads only obj.
                        Message msg = mainHandler.obtainMessage(0, imageTask);
                        mainHandler.sendMessage(msg);
                    }
                };
                // The pool has one core thread and an unbounded queue, so ThreadPoolExecutor never
                // starts its second thread, and loads run one at a time in submission order.
                executor.execute(runnable);
            }
        }
    }

    /**
     * 私有化图片加载器的构造方法
     * 只需要留一个单例的口子
     */
    private ImageLoader(Context context){
        // getApplicationContext means the stored context is the application's, not the caller's
        // Activity.
        this.context = context.getApplicationContext();
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Example: a 256 MB heap limit gives maxMemory 262144 KB and a cache of 21845 KB, one
        // twelfth; sizeOf also counts in KB, so the units match.
        int cacheSize = maxMemory / 12;
        memoryCache = new LruCache<String, Bitmap>(cacheSize){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }
            protected int bitmapSize(String key, Bitmap bitmap){
                // rowBytes times height is the pixel buffer size in bytes; dividing by 1024 gives
                // KB, so a bitmap under 1 KB counts as 0.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
        File cache = getDiskCacheDir(this.context, "image");
        if (!cache.exists()){
            // mkdir creates only the image directory itself, inside the cache directory chosen by
            // getDiskCacheDir.
            cache.mkdir();
        }
        // The disk cache opens only with more than 5 MB free, with a 5 MB limit, app version 1 and
        // one value per entry.
        if (cache.getFreeSpace() > 5 * 1024 * 1024) {
            try {
                diskCache = DiskLruCache.open(cache, 1, 1, 5 * 1024 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Wakes any thread waiting on this loader.
        synchronized(this){
            notifyAll();
        }
    }

    /**
     * 采用单例模式
     */
    public static ImageLoader getInstance(Context context){
        // Later calls return the first instance and ignore their context.
        if (instance == null){
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * 把图片写入缓存内存
     * @param key : 网络地址的哈希值
     * @param bitmap 要缓存的图片
     */
    private void putToMemoryCache(String key, Bitmap bitmap) {
        if (memoryCache == null){
            try {
                this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // An existing entry is kept rather than replaced, so a second put for the same key leaves
        // the first bitmap, whatever size it was decoded at.
        if (getFromMemoryCache(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    /**
     * 取出缓存内存中的Bitmap引用
     * @param key : 网络地址的哈希值，与putToMemoryCache相对应
     */
    private Bitmap getFromMemoryCache(String key){
        if (memoryCache == null){
            try {
                this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        /**
         *当内存中有图片的键值对应使用从内存取出
         */
        return memoryCache.get(key);
    }

    /**
     * Carries the view, the result and the requested key from a pool thread to mainHandler, where
     * the key is compared with the view's tag.
     */
    private static class ImageTask{
        public ImageView view;
        public String key;
        public Bitmap bitmap;

        public ImageTask(ImageView view, Bitmap bitmap, String key){
            this.view = view;
            this.key = key;
            this.bitmap = bitmap;
        }
    }
}
