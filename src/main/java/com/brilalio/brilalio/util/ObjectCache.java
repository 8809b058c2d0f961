/*
 * A small on-disk object cache: put writes an object with Java serialization to a file named after
 * the key, and get reads it back. Both build the path as getCacheRoot() + key, and the root
 * depends on whether external storage is mounted at that moment, so a value written in one state
 * may not be found in the other. Read and write errors are printed and swallowed, after which get
 * returns null and put may leave an empty or incomplete file.
 */
package com.brilalio.brilalio.util;

import android.os.Environment;
import android.text.TextUtils;

import com.brilalio.brilalio.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCache {

    /**
     * Both branches build on the internal getCacheDir(). When mounted, the root is the cache
     * directory plus "/qmm/cache/data/" with a trailing slash; otherwise it is the bare cache
     * directory path with no trailing separator, so key "user" is joined directly as
     * ".../cacheuser".
     */
    private static String getCacheRoot() {
        String cacheRoot = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheRoot = String.format("%s%sdata/", MyApplication.getInstance()
                    .getApplicationContext().getCacheDir(), "/qmm/cache/");
        } else {
            cacheRoot = MyApplication.getInstance().getApplicationContext()
                    .getCacheDir().getAbsolutePath();
        }
        return cacheRoot;
    }

    public static void put(String key, Object obj) {
        // An empty key or null object is ignored without error; a key containing '/' maps to
        // subfolders, which mkdirs creates.
        if (!(TextUtils.isEmpty(key) || obj == null)) {
            String path = getCacheRoot() + key;
            File f = new File(path);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            writeFile(path, obj);
        }
    }

    public static Object get(String key) {
        Object ret = null;
        if (!TextUtils.isEmpty(key)) {
            String path = getCacheRoot() + key;
            // Returns null for an empty key, a missing file, or any read or deserialization
            // failure.
            ret = readFile(path);
        }
        return ret;
    }

    private static Object readFile(String path) {
        Object ret = null;
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                ObjectInputStream ois = null;
                FileInputStream fis = null;
                try {
                    if (file.exists()) {
                        fis = new FileInputStream(path);
                        ois = new ObjectInputStream(fis);
                        // The stored class must still be on the classpath with a compatible
                        // serialVersionUID, otherwise the exception is caught and null is
                        // returned.
                        ret = ois.readObject();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing the ObjectInputStream also closes fis, so the second close has
                        // no further effect.
                        if (ois != null)
                            ois.close();
                        if (fis != null)
                            fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    private static void writeFile(String path, Object obj) {
        File file = new File(path);
        // The old file is deleted so the exists check below passes; if deletion fails, nothing is
        // written and the old contents stay.
        if (file.exists()) {
            file.delete();
        }
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
                fos = new FileOutputStream(file);
                oos = new ObjectOutputStream(fos);
                // obj and all its non-transient fields must be Serializable; otherwise
                // NotSerializableException is caught and printed, leaving an incomplete file.
                oos.writeObject(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null)
                    oos.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
