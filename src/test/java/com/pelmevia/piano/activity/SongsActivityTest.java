package com.pelmevia.piano.activity;

import static com.pelmevia.piano.activity.PDFViewerActivityTest.await;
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

    private final SongsActivity activity = Robolectric.buildActivity(SongsActivity.class).setup().get();

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object song : activity.songs) names.add(((MediaFileInfo) song).getName());
        return names;
    }

    private void awaitNames(String... expected) throws InterruptedException {
        await(() -> names().equals(List.of(expected)));
        assertEquals(List.of(expected), names());
    }

    private View row(String name) {
        RecyclerView list = activity.songsRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1600, 1600);
        return list.findViewHolderForAdapterPosition(names().indexOf(name)).itemView;
    }

    @Test
    public void opensWithTheBundledFoldersLatinFirst() throws Exception {
        awaitNames("Classics", "儿歌");
        assertEquals(View.GONE, activity.emptyStateText.getVisibility());
    }

    @Test
    public void folderOpensSortedAndBackLeavesItThenCloses() throws Exception {
        awaitNames("Classics", "儿歌");
        row("儿歌").performClick();
        awaitNames("两只老虎.mid", "小星星.mid");
        activity.backButton.performClick();
        awaitNames("Classics", "儿歌");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinyinSearchFindsTheChineseSongAndClearingRestoresTheList() throws Exception {
        awaitNames("Classics", "儿歌");
        activity.searchEditText.setText("xiaoxing");
        awaitNames("小星星.mid");
        assertEquals(View.VISIBLE, activity.clearSearchButton.getVisibility());
        activity.clearSearchButton.performClick();
        awaitNames("Classics", "儿歌");
    }

    @Test
    public void pickedSongIsReturnedToTheCaller() throws Exception {
        awaitNames("Classics", "儿歌");
        row("Classics").performClick();
        awaitNames("Minuet 2.mid", "Ode to Joy.mid");
        row("Ode to Joy.mid").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File file = new File(activity.getFilesDir(), "midi/Classics/Ode to Joy.mid");
        assertEquals(Uri.fromFile(file), result.getParcelableExtra("uri"));
        assertEquals(file.getAbsolutePath(), result.getStringExtra("path"));
        assertEquals("Ode to Joy.mid", result.getStringExtra("name"));
    }

    @Test
    public void sheetButtonOpensTheViewerWithTheSongsPdf() throws Exception {
        awaitNames("Classics", "儿歌");
        row("儿歌").performClick();
        awaitNames("两只老虎.mid", "小星星.mid");
        assertEquals(View.GONE, row("两只老虎.mid").findViewById(core.R.id.sheetMusicButton).getVisibility());
        row("小星星.mid").findViewById(core.R.id.sheetMusicButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("pdf_path").endsWith("sheets/小星星.pdf"));
    }
}
