/*
 * Drives the song browser over the bundled songs. It covers the root list of folders, entering a
 * folder and backing out, pinyin search, returning a picked song to the caller, and opening a
 * song's sheet PDF. The list fills asynchronously, so every step first waits with awaitNames until
 * the list holds exactly the expected names in order. The row helper then lays the RecyclerView
 * out so the view holders to click exist.
 */
package com.pelmevia.piano.activity;

import static app.core.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.MediaFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D1-D7: the song list over the bundled songs, through SongsActivity as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class SongsActivityTest {

    /**
     * JUnit creates a new test instance per test method, so each test gets its own freshly built
     * activity.
     */
    private final SongsActivity activity = Robolectric.buildActivity(SongsActivity.class).setup().get();

    static List<String> names(SongsActivity activity) {
        List<String> names = new ArrayList<>();
        // Entries of activity.songs are cast one by one, so each must be a MediaFileInfo or this
        // throws ClassCastException.
        for (Object song : activity.songs) names.add(((MediaFileInfo) song).getName());
        return names;
    }

    public static void awaitNames(SongsActivity activity, String... expected) throws InterruptedException {
        // Polls until the names match in order, then asserts again so that a list still differing
        // when waiting ends fails with both lists shown.
        await(() -> names(activity).equals(List.of(expected)));
        assertEquals(List.of(expected), names(activity));
    }

    /** The song list's row for the name, laid out so that it can be clicked. */
    public static View row(SongsActivity activity, String name) {
        RecyclerView list = activity.songsRecyclerView;
        // Without a measure and layout pass the RecyclerView creates no view holders to find; 1600
        // by 1600 pixels leaves room for every row of these short lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1600, 1600);
        // A name missing from the list gives position -1, for which no holder exists.
        return list.findViewHolderForAdapterPosition(names(activity).indexOf(name)).itemView;
    }

    @Test
    public void opensWithTheBundledFoldersLatinFirst() throws Exception {
        // The Latin-named folder sorts ahead of the Chinese one, and a non-empty list keeps the
        // empty-state text hidden.
        awaitNames(activity, "Classics", "儿歌");
        assertEquals(View.GONE, activity.emptyStateText.getVisibility());
    }

    @Test
    public void folderOpensSortedAndBackLeavesItThenCloses() throws Exception {
        awaitNames(activity, "Classics", "儿歌");
        row(activity, "儿歌").performClick();
        awaitNames(activity, "两只老虎.mid", "小星星.mid");
        // The in-screen back button returns from the folder to the root list; the system back
        // press after it finishes the activity instead.
        activity.backButton.performClick();
        awaitNames(activity, "Classics", "儿歌");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinyinSearchFindsTheChineseSongAndClearingRestoresTheList() throws Exception {
        awaitNames(activity, "Classics", "儿歌");
        // A pinyin query finds 小星星.mid, which sits inside a folder, so search reaches into folders
        // and not only the current level.
        activity.searchEditText.setText("xiaoxing");
        awaitNames(activity, "小星星.mid");
        assertEquals(View.VISIBLE, activity.clearSearchButton.getVisibility());
        activity.clearSearchButton.performClick();
        awaitNames(activity, "Classics", "儿歌");
    }

    @Test
    public void pickedSongIsReturnedToTheCaller() throws Exception {
        awaitNames(activity, "Classics", "儿歌");
        row(activity, "Classics").performClick();
        awaitNames(activity, "Minuet 2.mid", "Ode to Joy.mid");
        row(activity, "Ode to Joy.mid").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result describes the file under filesDir/midi/Classics, given three ways: as a file
        // URI, as an absolute path and as the display name.
        File file = new File(activity.getFilesDir(), "midi/Classics/Ode to Joy.mid");
        assertEquals(Uri.fromFile(file), result.getParcelableExtra("uri"));
        assertEquals(file.getAbsolutePath(), result.getStringExtra("path"));
        assertEquals("Ode to Joy.mid", result.getStringExtra("name"));
    }

    @Test
    public void sheetButtonOpensTheViewerWithTheSongsPdf() throws Exception {
        awaitNames(activity, "Classics", "儿歌");
        row(activity, "儿歌").performClick();
        awaitNames(activity, "两只老虎.mid", "小星星.mid");
        // The sheet button is hidden for 两只老虎.mid; for 小星星.mid it starts PDFViewerActivity with a
        // path ending in sheets/小星星.pdf.
        assertEquals(View.GONE, row(activity, "两只老虎.mid").findViewById(core.R.id.sheetMusicButton).getVisibility());
        row(activity, "小星星.mid").findViewById(core.R.id.sheetMusicButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("pdf_path").endsWith("sheets/小星星.pdf"));
    }
}
