package com.pelmevia.piano.activity;

import static app.core.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.core.SheetMusicIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** E: the viewer renders the shipped sheet, and shows its error text for a missing file. */
@RunWith(RobolectricTestRunner.class)
public class PDFViewerActivityTest {

    static PDFViewerActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class);
        intent.putExtra("pdf_path", path);
        return Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().get();
    }

    @Test
    public void shippedSheetShowsItsPages() throws Exception {
        String path = SheetMusicIndex.forContext(RuntimeEnvironment.getApplication()).findMatch("小星星");
        assertNotNull(path);
        PDFViewerActivity activity = open(path);
        await(() -> activity.recyclerView.getAdapter() != null);
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.loadingProgress.getVisibility());
    }

    @Test
    public void missingFileShowsErrorText() throws Exception {
        PDFViewerActivity activity = open("/nonexistent/sheet.pdf");
        await(() -> activity.errorText.getVisibility() == View.VISIBLE);
        assertEquals("曲谱文件无法打开", activity.errorText.getText().toString());
    }
}
