/*
 * Draws pages with PDFBox; checks that the device renderer makes are left out.
 */
package pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device's PDF renderer (the native pdfium behind android.graphics.pdf.PdfRenderer),
 * which Robolectric does not have. Registered as shadows in robolectric.properties: it hands the
 * file to PDFBox, which refuses one that is not a PDF, counts its pages and draws them.
 */
@Implements(PdfRenderer.class)
public class PdfRendererStandIn {
    @RealObject
    private PdfRenderer renderer;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // No index range check and no check for an already open page, both of which the device
        // renderer throws on.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, renderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    /** A page: its size in points, drawn by PDFBox scaled to the bitmap over what the bitmap holds. */
    @Implements(PdfRenderer.Page.class)
    public static class PageStandIn {
        private PDDocument document;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = ((PdfRendererStandIn) Shadow.extract(renderer)).document;
            this.index = index;
        }

        @Implementation
        protected int getWidth() {
            return (int) document.getPage(index).getCropBox().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) document.getPage(index).getCropBox().getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            // Clip, transform and render mode are ignored and the page always fills the whole
            // bitmap, and no ARGB_8888 bitmap is required, unlike the device renderer.
            int width = destination.getWidth();
            int height = destination.getHeight();
            PDRectangle box = document.getPage(index).getCropBox();
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setBackground(new Color(0, true));
            new PDFRenderer(document).renderPageToGraphics(index, graphics, width / box.getWidth(), height / box.getHeight());
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            new Canvas(destination).drawBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), 0, 0, null);
        }

        @Implementation
        protected void close() {
        }
    }
}
