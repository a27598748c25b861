/*
 * Opens PDFViewerActivity with a "pdf_path" extra and waits for its background load. It covers
 * three cases: the shipped sheet found through SheetMusicIndex, a PDF generated here with PDFBox,
 * and a missing or non-PDF path. Results are read from the activity's RecyclerView, loading
 * spinner and error text. Rendering is checked by counting dark pixels in the first page's bitmap.
 * TemporaryFolder gives each test its own files.
 */
package com.pelmevia.piano.activity;

import static app.core.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import org.robolectric.RuntimeEnvironment;

import app.core.SheetMusicIndex;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** E: the viewer renders the shipped sheet and a PDF's pages, and shows its error text for a missing or non-PDF file. */
@RunWith(RobolectricTestRunner.class)
public class PDFViewerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static PDFViewerActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class);
        intent.putExtra("pdf_path", path);
        return Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().get();
    }

    @Test
    public void shippedSheetShowsItsPages() throws Exception {
        // findMatch returns the sheet's path for the title, and the assertion requires that one is
        // found.
        String path = SheetMusicIndex.forContext(RuntimeEnvironment.getApplication()).findMatch("小星星");
        assertNotNull(path);
        PDFViewerActivity activity = open(path);
        // The adapter appears only when loading ends, so await polls for it before the item count
        // is read.
        await(() -> activity.recyclerView.getAdapter() != null);
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.loadingProgress.getVisibility());
    }

    /** A PDF with one page per line, the line in Helvetica on it. */
    String pdf(String... lines) throws IOException {
        // TemporaryFolder.newFile throws if the name already exists, so pdf() can be called only
        // once per test.
        File file = folder.newFile("sheet.pdf");
        try (PDDocument document = new PDDocument()) {
            for (String line : lines) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 48);
                    // The text starts 72 points from the left and 640 up on a default-size page,
                    // at 48 points, so each line covers plenty of pixels.
                    content.newLineAtOffset(72, 640);
                    content.showText(line);
                    content.endText();
                }
            }
            document.save(file);
        }
        return file.getPath();
    }

    /**
     * NATIVE graphics mode gives the bitmap real pixels, which the dark-pixel count depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pdfShowsItsPagesText() throws Exception {
        PDFViewerActivity activity = open(pdf("Page one", "Page two"));
        await(() -> activity.recyclerView.getChildCount() > 0
                && ((ImageView) activity.recyclerView.getChildAt(0)).getDrawable() != null);
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        Bitmap page = ((BitmapDrawable) ((ImageView) activity.recyclerView.getChildAt(0)).getDrawable()).getBitmap();
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        // A pixel with red below 64 counts as ink, and more than 200 such pixels means the text
        // was drawn. The white corner shows the page background is white.
        long dark = Arrays.stream(pixels).filter(pixel -> Color.red(pixel) < 64).count();
        assertTrue(dark > 200);
        assertEquals(Color.WHITE, page.getPixel(0, 0));
    }

    @Test
    public void missingOrNonPdfFileShowsErrorText() throws Exception {
        File notPdf = folder.newFile("notes.pdf");
        Files.writeString(notPdf.toPath(), "not a PDF");
        // A path that does not exist and a file that is not a PDF both end in the same error text.
        for (String path : new String[] {"/nonexistent/sheet.pdf", notPdf.getPath()}) {
            PDFViewerActivity activity = open(path);
            // Loading is asynchronous, so await polls until the error view becomes visible.
            await(() -> activity.errorText.getVisibility() == View.VISIBLE);
            assertEquals("曲谱文件无法打开", activity.errorText.getText().toString());
        }
    }
}
