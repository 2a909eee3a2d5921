/*
 * Stands in for okhttputils' FileCallback (com.lzy.okhttputils.callback), which Maven Central does not
 * serve. Streams the response body to destFileDir/destFileName (creating the directory) and reports
 * progress on the main thread as it goes.
 */
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    /** Progress is reported at most this often, and once more when the body ends. */
    private static final long PROGRESS_INTERVAL_MILLIS = 200;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        long totalSize = body.contentLength();
        long startTime = System.currentTimeMillis();
        long lastReport = 0;
        long currentSize = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
                currentSize += length;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MILLIS || currentSize == totalSize) {
                    lastReport = now;
                    long elapsed = Math.max(1, now - startTime);
                    postProgress(currentSize, totalSize, currentSize * 1000 / elapsed);
                }
            }
        }
        return file;
    }

    private void postProgress(final long currentSize, final long totalSize, final long networkSpeed) {
        // An unknown length (-1) reports progress 0.
        final float progress = totalSize > 0 ? currentSize * 1.0f / totalSize : 0f;
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(currentSize, totalSize, progress, networkSpeed);
            }
        });
    }
}
