/*
 * Stands in for joanzapata's android-pdfview (com.joanzapata.pdfview), which Maven Central does not
 * serve and which needs native MuPDF code. This replacement renders every page of the file with
 * android.graphics.pdf.PdfRenderer at the view's width and stacks them in a vertical scroll view.
 * Pages are numbered from 1, as in the 1.x API. Only the fromFile(...)...load() chain the app calls.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

/**
 * Renders each PDF page into a white bitmap as wide as the view and stacks the pages as images in
 * a vertical scroll view. fromFile returns a Configurator, whose load() passes the file, starting
 * page and listener on. Scrolling reports the 1-based page holding the middle of the visible part,
 * and only when it changes. All pages are rendered at once on the calling thread, while the
 * library renders parts of pages on background threads.
 */
public class PDFView extends ScrollView {

    private final LinearLayout pages;
    private OnPageChangeListener onPageChangeListener;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /** Pages are always stacked vertically here; the flag is accepted for the chain. */
        public Configurator swipeVertical(boolean swipeVertical) {
            return this;
        }

        public void load() {
            PDFView.this.load(file, defaultPage, onPageChangeListener);
        }
    }

    private void load(File file, int defaultPage, OnPageChangeListener listener) {
        pages.removeAllViews();
        onPageChangeListener = listener;
        currentPage = 0;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()),
                        Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView imageView = new ImageView(getContext());
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
        } catch (IOException | SecurityException e) {
            Log.w("PDFView", "cannot open " + file, e);
        }
        if (pages.getChildCount() == 0) {
            return;
        }
        final int page = Math.max(1, Math.min(defaultPage, pages.getChildCount()));
        showPage(page);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, pages.getChildAt(page - 1).getTop());
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The page whose area holds the middle of the visible part is the current one.
        int middle = t + getHeight() / 2;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View child = pages.getChildAt(i);
            if (middle < child.getBottom() || i == pages.getChildCount() - 1) {
                showPage(i + 1);
                return;
            }
        }
    }

    private void showPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pages.getChildCount());
            }
        }
    }
}
