/*
 * Swaps the loading indicator for the page list; it touches views, so it has to run on the UI
 * thread.
 */
package com.pelmevia.piano.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Hides the loading indicator, then attaches a page adapter built over activity.pdfRenderer,
 * handing it pageCount.
 */
public final class PdfAdapterSetup implements Runnable {
    public final PDFViewerActivity activity;
    public final int pageCount;

    public PdfAdapterSetup(PDFViewerActivity activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public final void run() {
        PDFViewerActivity activity = this.activity;
        activity.loadingProgress.setVisibility(View.GONE);
        // A fresh LinearLayoutManager, vertical by default, is set before the adapter, so pages
        // lay out top to bottom.
        activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.recyclerView.setAdapter(new PDFViewerActivity.PdfPageAdapter(activity.pdfRenderer, pageCount));
    }
}
