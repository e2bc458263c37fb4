// Stands in for the PDF viewer's PDFView (com.github.barteksc.pdfviewer), whose served fork renders with native
// pdfium. This one shows the file's pages in a ViewPager, one page per swipe, drawn by the platform PdfRenderer
// through the pdfviewpager stand-in's PDFPagerAdapter; the swipe direction, spacing and swipe switch are not
// applied.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

public class PDFView extends FrameLayout {
    private PDFPagerAdapter mAdapter;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null) mAdapter.close();
    }

    public class Configurator {
        private final File mFile;
        private int mDefaultPage;
        private OnPageChangeListener mPageChange;
        private OnLoadCompleteListener mLoad;
        private OnErrorListener mError;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            mError = listener;
            return this;
        }

        public void load() {
            // Like the real viewer, load may be called from a download thread: the views are set up on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(this::load);
                return;
            }
            if (mAdapter != null) mAdapter.close();
            mAdapter = new PDFPagerAdapter(getContext(), mFile.getAbsolutePath());
            int count = mAdapter.getCount();
            ViewPager pager = new ViewPager(getContext());
            removeAllViews();
            addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pager.setAdapter(mAdapter);
            pager.setCurrentItem(mDefaultPage);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (mPageChange != null) mPageChange.onPageChanged(position, count);
                }
            });
            if (count == 0) {
                // A file that cannot be opened is reported instead of a load.
                post(() -> {
                    if (mError != null) mError.onError(new java.io.IOException("cannot open " + mFile));
                });
                return;
            }
            // Like the real viewer, the load is reported after this call returns.
            post(() -> {
                if (mLoad != null) mLoad.loadComplete(count);
                if (mPageChange != null) mPageChange.onPageChanged(pager.getCurrentItem(), count);
            });
        }
    }
}
