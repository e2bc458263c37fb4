// Stands in for pdfviewpager's RemotePDFViewPager (es.voghdev.pdfviewpager.library): a ViewPager that downloads a
// PDF into the cache folder and reports progress, the local path or the failure to its listener on the main thread.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;

public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        Handler main = new Handler(Looper.getMainLooper());
        File dest = new File(context.getCacheDir(), "pdf_" + Integer.toHexString(String.valueOf(url).hashCode()) + ".pdf");
        new Thread(() -> {
            try {
                URLConnection connection = new URL(url).openConnection();
                int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    int done = 0;
                    int lastPercent = -1;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Reports at most once per percent (or per buffer when the size is unknown).
                        int percent = total > 0 ? (int) (done * 100L / total) : done;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            int progress = done;
                            main.post(() -> listener.onProgressUpdate(progress, total));
                        }
                    }
                }
                main.post(() -> listener.onSuccess(url, dest.getAbsolutePath()));
            } catch (IOException e) {
                main.post(() -> listener.onFailure(e));
            }
        }).start();
    }
}
