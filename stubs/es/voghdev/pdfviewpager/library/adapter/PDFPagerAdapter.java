// Stands in for pdfviewpager's PDFPagerAdapter (es.voghdev.pdfviewpager.library.adapter): one page per item, drawn
// by the platform android.graphics.pdf.PdfRenderer from a local PDF file.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;

public class PDFPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private ParcelFileDescriptor mFile;
    private PdfRenderer mRenderer;
    private int mCount;

    public PDFPagerAdapter(Context context, String pdfPath) {
        mContext = context;
        try {
            mFile = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mFile);
            mCount = mRenderer.getPageCount();
        } catch (IOException | RuntimeException | LinkageError e) {
            // Not a readable PDF, or (on a plain JVM) no native PdfRenderer: no pages.
            close();
            mCount = 0;
        }
    }

    @Override
    public int getCount() {
        // The count stays fixed after close, as ViewPager requires without notifyDataSetChanged.
        return mCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(mContext);
        if (mRenderer != null) {
            PdfRenderer.Page page = mRenderer.openPage(position);
            // Pages are measured in points; the bitmap is as wide as the pager (twice the points before layout).
            float scale = container.getWidth() > 0 ? (float) container.getWidth() / page.getWidth() : 2f;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * scale)),
                    Math.max(1, (int) (page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            view.setImageBitmap(bitmap);
        }
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
        try {
            if (mRenderer != null) mRenderer.close();
            if (mFile != null) mFile.close();
        } catch (IOException | RuntimeException ignored) {
            // Already closed.
        }
        mRenderer = null;
        mFile = null;
    }
}
