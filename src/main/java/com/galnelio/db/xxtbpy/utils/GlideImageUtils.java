/*
 * Finds the on-disk cache file for an image URL without making an image request. getCacheFile
 * wraps the URL in OriginalKey with an empty signature, SafeKeyGenerator hashes that key with
 * SHA-256 into a hex string, and the string names the entry looked up in a DiskLruCache under the
 * app's cache directory. A URL with no entry, or an IOException while opening the cache, yields
 * null.
 */
package com.galnelio.db.xxtbpy.utils;

import android.content.Context;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GlideImageUtils {

    /**
     * Only used for getCacheDir() when locating the cache folder.
     */
    private Context context;

    public GlideImageUtils(Context context) {
        this.context = context;
    }

    /**
     *
     * @param imgUrl 图片地址。
     *
     * @return File 本地地址
     */

    public File getCacheFile(String imgUrl) {

        Key key = new OriginalKey(imgUrl, EmptySignature.obtain());

        SafeKeyGenerator safeKeyGenerator = new SafeKeyGenerator();
        String safeKey = safeKeyGenerator.getSafeKey(key);
        try {
            // Opens the cache directory directly with version 1, one value per entry and a 250 MB
            // limit, and closes it again once the entry is looked up.
            DiskLruCache diskLruCache = DiskLruCache.open(new File(context.getCacheDir(), "image_manager_disk_cache"), 1, 1, 250 * 1024 * 1024);
            DiskLruCache.Value value = diskLruCache.get(safeKey);
            diskLruCache.close();
            if (value != null) {
                // The entry's only value holds the cached file, so index 0 is returned.
                return value.getFile(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Key made of the URL string and a signature; equals and hashCode use both fields, and the
     * digest receives the URL's UTF-8 bytes followed by whatever the signature contributes.
     */
    public class OriginalKey implements Key {

        private final String id;
        private final Key signature;

        public OriginalKey(String id, Key signature) {
            this.id = id;
            this.signature = signature;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            OriginalKey that = (OriginalKey) o;

            if (!id.equals(that.id)) return false;
            if (!signature.equals(that.signature)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = id.hashCode();
            result = 31 * result + signature.hashCode();
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            try {
                messageDigest.update(id.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            signature.updateDiskCacheKey(messageDigest);
        }
    }

    public class SafeKeyGenerator {
        /**
         * Remembers up to 1000 key-to-hash results so repeated lookups of equal keys skip the
         * digest.
         */
        private final LruCache<Key, String> loadIdToSafeHash = new LruCache<Key, String>(1000);

        public String getSafeKey(Key key) {
            String safeKey;
            // The lock covers only get and put; two threads missing at once both compute the hash,
            // and the later put stores the same value again.
            synchronized (loadIdToSafeHash) {
                safeKey = loadIdToSafeHash.get(key);
            }
            if (safeKey == null) {
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    key.updateDiskCacheKey(messageDigest);
                    // Hex encoding of the 32-byte digest gives a 64-character entry name.
                    safeKey = Util.sha256BytesToHex(messageDigest.digest());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                synchronized (loadIdToSafeHash) {
                    loadIdToSafeHash.put(key, safeKey);
                }
            }
            return safeKey;
        }
    }
}
