/*
 * Both steps of opening the viewer's PDF live in one Runnable, chosen by kind. The worker step
 * stores the descriptor and renderer on the activity before the adapter setup is posted. A failure
 * comes back into this class as a new task, so the message is shown only on the UI thread.
 */
package app.core;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.pelmevia.piano.activity.PDFViewerActivity;
import com.pelmevia.piano.activity.PdfAdapterSetup;

import java.io.File;

/**
 * Kind 0 runs on a worker: it opens the viewer's PDF and hands the page count to the UI thread,
 * or kind 1 there when the file is missing or broken. Kind 1 shows the error text.
 */
public final class PdfLoaderTask implements Runnable {
    public final PDFViewerActivity activity;
    public final int kind;

    public PdfLoaderTask(PDFViewerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                try {
                    // Both handles are kept on the activity, where other code can reach the open
                    // renderer later; they are assigned on the worker thread.
                    activity.fileDescriptor = ParcelFileDescriptor.open(new File(activity.pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
                    activity.pdfRenderer = new PdfRenderer(activity.fileDescriptor);
                    activity.runOnUiThread(new PdfAdapterSetup(activity, activity.pdfRenderer.getPageCount()));
                } catch (Exception e) {
                    // Any exception, such as a missing file or a PDF the renderer rejects, leads
                    // to the error branch posted to the UI thread.
                    activity.runOnUiThread(new PdfLoaderTask(activity, 1));
                }
                break;
            // Any kind other than 0 lands here, not only 1.
            default:
                activity.showError("曲谱文件无法打开");
                break;
        }
    }
}
