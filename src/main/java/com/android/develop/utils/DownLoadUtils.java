/*
 * Downloads a URL into a new local file on a background thread and reports progress, the saved
 * File or an error through a ZCallback. The two entry points run the same steps and differ only in
 * the base directory: the public download folder or the app's data cache. Each picks a subfolder,
 * names the file by timestamp plus the given extension, and copies the response in 3 KB chunks.
 * release then closes whatever was opened, however the thread exits.
 */
package com.android.develop.utils;

import android.text.TextUtils;

import com.android.develop.R;
import com.android.zjctools.interface_function.ZCallback;
import com.android.zjctools.utils.ZFile;
import com.android.zjctools.utils.ZStr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtils {
    /**
     * 下载文件返回文件地址
     * pdf   .pdf
     * ppt   .ppt
     * word  .doc  或者.docx
     * excel .xls 或者.xlsx
     *
     * @param pdfUrl
     * @param zCallback
     */
    public static void downloadFileByNetWork(final String pdfUrl, String savePath, String fileType, ZCallback<File> zCallback) {
        // Every callback, including onSuccess and onError, runs on this new thread, so a caller
        // that updates views must switch threads itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                BufferedInputStream bufferedInputStream = null;
                FileOutputStream fileOutputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    URL url = new URL(pdfUrl);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    // The response stream is opened before fileType is checked; on that early
                    // return the finally block still releases the connection and the stream.
                    bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    String path = "";
                    if (TextUtils.isEmpty(fileType)) {
                        zCallback.onError(-1, "未设置文件类型");
                        return;
                    }
                    if (!TextUtils.isEmpty(savePath)) {
                        path = ZFile.getDownload() + savePath;
                    } else {
                        path = ZFile.getDownload() + ZStr.byRes(R.string.tool_name);
                    }
                    ZFile.createDirectory(path);
                    // fileType is appended as given, so it must carry its leading dot: ".pdf"
                    // yields a file named by the timestamp with ".pdf".
                    path += "/" + System.currentTimeMillis() + fileType;
                    fileOutputStream = new FileOutputStream(path);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    byte[] data = new byte[1024 * 3];
                    long total = 0;
                    // getContentLength is -1 when the server sends no length, and then no progress
                    // is reported. Example: 3072 of 10240 bytes gives 30.
                    long fileSize = httpURLConnection.getContentLength();
                    float progress;
                    int i;
                    while ((i = bufferedInputStream.read(data)) != -1) {
                        total += i;
                        fileOutputStream.write(data, 0, i);
                        if (fileSize > 0) {
                            progress = total * 1f / fileSize * 100;
                            zCallback.onProgress((int) (progress), "下载进度");
                        }
                    }
                    bufferedOutputStream.flush();
                    bufferedInputStream.close();
                    fileOutputStream.close();
                    bufferedOutputStream.close();
                    // Reached only after the copy finishes and the streams are flushed and closed.
                    zCallback.onSuccess(new File(path));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in URL parsing, connecting, creating the folder or writing ends
                    // here with code -1; the message may be null.
                    zCallback.onError(-1, e.getMessage());
                } finally {
                    release(httpURLConnection, bufferedOutputStream, fileOutputStream, bufferedInputStream);
                }
            }
        }).start();
    }
    /**
     * Same flow as the method above, but the file goes under the app's data cache directory
     * instead of the download folder.
     */
    public static void downloadPdfFileByNetWork(final String pdfUrl, String savePath, String fileType, ZCallback<File> zCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                BufferedInputStream bufferedInputStream = null;
                FileOutputStream fileOutputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    URL url = new URL(pdfUrl);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    String path = "";
                    if (TextUtils.isEmpty(fileType)) {
                        zCallback.onError(-1, "未设置文件类型");
                        return;
                    }
                    if (!TextUtils.isEmpty(savePath)) {
                        path = ZFile.getCacheFromData() + savePath;
                    } else {
                        path = ZFile.getCacheFromData() + ZStr.byRes(R.string.tool_name);
                    }
                    ZFile.createDirectory(path);
                    path += "/" + System.currentTimeMillis() + fileType;
                    fileOutputStream = new FileOutputStream(path);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    byte[] data = new byte[1024 * 3];
                    long total = 0;
                    long fileSize = httpURLConnection.getContentLength();
                    float progress;
                    int i;
                    while ((i = bufferedInputStream.read(data)) != -1) {
                        total += i;
                        fileOutputStream.write(data, 0, i);
                        if (fileSize > 0) {
                            progress = total * 1f / fileSize * 100;
                            zCallback.onProgress((int) (progress), "下载进度");
                        }
                    }
                    bufferedOutputStream.flush();
                    bufferedInputStream.close();
                    fileOutputStream.close();
                    bufferedOutputStream.close();
                    zCallback.onSuccess(new File(path));
                } catch (Exception e) {
                    e.printStackTrace();
                    zCallback.onError(-1, e.getMessage());
                } finally {
                    release(httpURLConnection, bufferedOutputStream, fileOutputStream, bufferedInputStream);
                }
            }
        }).start();
    }

    /**
     * Closes each stream that was opened (null ones are skipped), then disconnects the connection.
     */
    private static void release(HttpURLConnection connection, Closeable... streams) {
        // Streams already closed in the try block are closed again here with no effect, as
        // Closeable's contract allows; a failed close is only logged, so the rest still close and
        // the connection is always disconnected.
        for (Closeable stream : streams) {
            if (stream == null) {
                continue;
            }
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }
}
