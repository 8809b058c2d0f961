package com.brilalio.brilalio.util;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * Downloads url into the file at path, showing the byte count on the dialog. Runs on the
     * calling (worker) thread. Returns the file, or null when the download fails.
     */
    public static File downloadFile(String url, String path, ProgressDialog dialog) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            if (dialog != null) {
                dialog.setMax(conn.getContentLength());
            }
            File file = new File(path);
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int total = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
                if (dialog != null) {
                    dialog.setProgress(total);
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
