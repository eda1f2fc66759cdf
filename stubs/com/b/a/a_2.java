package com.b.a;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the outside disk LRU cache that ImageLoader calls under these short names: each call
 * is handed on to com.jakewharton.disklrucache.DiskLruCache.
 */
public class a_2 {
    private final DiskLruCache cache;

    private a_2(DiskLruCache cache) {
        this.cache = cache;
    }

    /** Opens the cache in a directory. */
    public static a_2 a(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new a_2(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** An editor for the key, or null while another edit is in progress. */
    public a_3 b(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new a_3(editor);
    }

    /** A snapshot of the key's values, or null when it has none. */
    public c a(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new c(snapshot);
    }

    /** Writes pending operations to the file system. */
    public void a() throws IOException {
        cache.flush();
    }

    /** Editor: a(index) gives the output stream, a() commits, b() aborts. */
    public static class a_3 {
        private final DiskLruCache.Editor editor;

        a_3(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream a(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void a() throws IOException {
            editor.commit();
        }

        public void b() throws IOException {
            editor.abort();
        }
    }

    /** Snapshot: a(index) gives the input stream of a value. */
    public static class c {
        private final DiskLruCache.Snapshot snapshot;

        c(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream a(int index) {
            return snapshot.getInputStream(index);
        }
    }
}
