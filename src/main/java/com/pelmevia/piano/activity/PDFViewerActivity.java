/*
 * Shows a PDF score as a vertical list of page images. onCreate reads the "pdf_path" extra, sets
 * immersive mode and the cutout mode, and shows an error if the path is missing. Otherwise it adds
 * a RecyclerView to the container and starts PdfLoaderTask on a background thread. PdfPageAdapter
 * renders each page into a bitmap sized to the view width when it is bound. The renderer and file
 * descriptor fields, when set, are closed in onDestroy.
 */
package com.pelmevia.piano.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.io.IOException;

import app.core.BackClickListener;
import app.core.PdfLoaderTask;
import core.R;
import app.core.SystemUiHelper;
import app.core.WindowFlagHelper;

public class PDFViewerActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Supplies one list item per PDF page, each shown in a plain ImageView holder.
     */
    public static class PdfPageAdapter extends RecyclerView.Adapter<PDFViewerActivity.PdfPageAdapter.PageViewHolder> {
        public final PdfRenderer renderer;
        /**
         * Fixed when the adapter is built, so the list length does not change afterwards.
         */
        public final int pageCount;

        public static class PageViewHolder extends RecyclerView.ViewHolder {
            public final ImageView imageView;

            public PageViewHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }

        public PdfPageAdapter(PdfRenderer renderer, int pageCount) {
            this.renderer = renderer;
            this.pageCount = pageCount;
        }

        @Override
        public final int getItemCount() {
            return pageCount;
        }

        @Override
        public final void onBindViewHolder(PageViewHolder holder, int position) {
            // The page is closed on every path, so the next bind can open one.
            try (PdfRenderer.Page page = renderer.openPage(position)) {

                ImageView imageView = holder.imageView;
                int width = imageView.getWidth();
                // Width is 0 before the view is laid out, so the screen width is used instead.
                if (width == 0) {
                    width = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
                }

                // Height keeps the page's aspect ratio. For example, a 595×842 page at a width of
                // 1080 gives a ratio of about 1.415 and a height of 1528.
                float ratio = (float) page.getHeight() / page.getWidth();
                int height = (int) (width * ratio);

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The page is drawn over a white fill so areas the PDF leaves transparent appear
                // white.
                canvas.drawColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
            }
        }

        @Override
        public final PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            RecyclerView.LayoutParams params = new
                    RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            // adjustViewBounds lets the WRAP_CONTENT height follow the bitmap's aspect ratio.
            imageView.setAdjustViewBounds(true);
            imageView.setBackgroundColor(Color.WHITE);
            return new PageViewHolder(imageView);
        }
    }

    public MaterialButton backButton;
    public RecyclerView recyclerView;
    public ProgressBar loadingProgress;
    public TextView errorText;
    public PdfRenderer pdfRenderer;
    public ParcelFileDescriptor fileDescriptor;
    public String pdfPath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        Intent intent = getIntent();
        pdfPath = intent.getStringExtra("pdf_path");

        backButton = findViewById(R.id.pdfBackButton);
        loadingProgress = findViewById(R.id.pdfLoadingProgress);
        errorText = findViewById(R.id.pdfErrorText);
        FrameLayout container = findViewById(R.id.pdfViewContainer);

        backButton.setOnClickListener(new BackClickListener(this, 2));

        SystemUiHelper.applyImmersiveMode(this);
        // The cutout attribute exists only from API 28 (P) on, so earlier versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowFlagHelper.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        // With no path, the error is shown and neither the RecyclerView nor the loader thread is
        // created.
        if (pdfPath == null || pdfPath.isEmpty()) {
            showError("曲谱文件路径无效");
            return;
        }

        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setBackgroundColor(Color.parseColor("#222222"));
        container.addView(recyclerView);

        // Loading runs off the main thread so the UI stays responsive while the file is opened.
        new Thread(new PdfLoaderTask(this, 0)).start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The renderer is closed before the descriptor it reads from.
        try {
            if (pdfRenderer != null) pdfRenderer.close();
            if (fileDescriptor != null) fileDescriptor.close();
        } catch (IOException e) {
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied whenever the window regains focus, since the system bars can
        // reappear while focus is lost.
        if (hasFocus) {
            SystemUiHelper.applyImmersiveMode(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                WindowFlagHelper.applyCutoutMode(lp);
                getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Hides the progress spinner and shows the message in its place.
     */
    public final void showError(String message) {
        loadingProgress.setVisibility(View.GONE);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

}
