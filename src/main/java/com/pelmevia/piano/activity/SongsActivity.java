/*
 * Lists local song files and folders in a two-column grid with search. onCreate binds the views
 * and the adapter, builds SongsPresenter for folder loading and SongsSearchManager for filtering,
 * wires back handling and starts a background thread running SongsFileTask. Any failure there is
 * reported through ErrorReporter and shown as an empty state. currentPath holds the open
 * subfolder, with an empty string meaning the top level, and handleBackPressed combines it with
 * the search state to decide what back does. onDestroy clears the search manager's lists and
 * references.
 */
package com.pelmevia.piano.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmevia.piano.ui.adapter.SongAdapter;

import java.util.ArrayList;

import app.core.BackClickListener;
import app.core.ErrorReporter;
import app.core.PerfTracker;
import app.core.R;
import app.core.SongAdapterListener;
import app.core.SystemUiHelper;
import app.core.WindowFlagHelper;

public class SongsActivity extends AppCompatActivity {

    public static final int DEFAULT_INT = 0;
    
    public RecyclerView songsRecyclerView;
    public SongAdapter songAdapter;
    public ErrorReporter errorReporter;
    public TextView emptyStateText;
    public Button backButton;
    public EditText searchEditText;
    public ImageButton clearSearchButton;

    /**
     * Handed to SongAdapter at construction and checked by updateEmptyState to switch between the
     * grid and the empty-state text.
     */
    public final ArrayList songs = new ArrayList<>();
    public String currentPath = "";
    public SongsPresenter fileNavigator;
    public SongsSearchManager searchManager;

    public long lastRefreshTime = 0;

    /**
     * Main-looper handler passed to fileNavigator.loadSubDirectory when back reloads a subfolder
     * during a search.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.Layout.activity_songs);
        // setupRecyclerView must run before initManagers and setupSearch, because it sets the view
        // fields they use.
        try {
            errorReporter = ErrorReporter.getInstance();
            PerfTracker.getInstance();
            setupRecyclerView();
            initManagers();
            backButton.setOnClickListener(new BackClickListener(this, 3));
            getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this));
            searchManager.setupSearch(searchEditText, clearSearchButton);
            // File system setup runs on its own named thread so that onCreate does not wait for
            // it.
            new Thread(new SongsFileTask(this, 0), "FileSystem-Init").start();
            SystemUiHelper.applyImmersiveMode(this);
            // Cutout mode is applied only on API 28 (P) and above; the changed attributes take
            // effect only once they are set back on the window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                WindowFlagHelper.applyCutoutMode(lp);
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            String context = "SongsActivity初始化失败: " + e.getMessage();
            ErrorReporter reporter = errorReporter;
            ErrorReporter.ErrorContext.ErrorContextBuilder builder = ErrorReporter.ErrorContext.newBuilder();
            builder.className = "SongsActivity";
            builder.methodName = "onCreate";
            builder.action = "打开歌曲列表";
            reporter.reportUiError(e, context, new ErrorReporter.ErrorContext(builder));
            emptyStateText.setText("初始化失败，请重试");
            emptyStateText.setVisibility(View.VISIBLE);
            songsRecyclerView.setVisibility(View.GONE);
            Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Empties the search lists, marks the index as not ready and drops the callbacks, views
        // and activity it holds, so the search manager keeps none of this screen after
        // destruction.
        if (searchManager != null) {
            searchManager.allItems.clear();
            searchManager.allSongsForSearch.clear();
            searchManager.filteredItems.clear();
            searchManager.searchIndexReady = false;
            searchManager.resultCallback = null;
            searchManager.activityProvider = null;
            searchManager.searchInput = null;
            searchManager.clearButton = null;
            searchManager.activity = null;
        }
    }
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode and cutout mode are reapplied each time the window regains focus, not
        // only once in onCreate.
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
     * During a search, back clears the query, hides the clear button and reloads the current
     * folder or the top level. Outside a search in a subfolder, it returns to the top level and
     * turns off useAllItems. Only at the top level with no search does it finish the activity.
     */
    public final void handleBackPressed() {
        if (searchManager.isSearching()) {
            TextView searchInput = searchManager.searchInput;
            if (searchInput != null) {
                searchInput.setText("");
            }
            View clearButton = searchManager.clearButton;
            if (clearButton != null) {
                clearButton.setVisibility(View.GONE);
            }
            if (!currentPath.isEmpty()) {
                fileNavigator.loadSubDirectory(currentPath, mainHandler);
            } else {
                fileNavigator.loadLocalSongs();
            }
        } else if (!currentPath.isEmpty()) {
            currentPath = "";
            searchManager.useAllItems = false;
            fileNavigator.loadLocalSongs();
        } else {
            finish();
        }
    }

    public final void initManagers() {
        fileNavigator = new SongsPresenter(this);
        fileNavigator.listener = new FileOpErrorHandler(this);
        searchManager = new SongsSearchManager(this);
        searchManager.resultCallback = new SongsResultCallback(this);
        searchManager.activityProvider = new SongsSearchListener(this);
    }

    public final void setupRecyclerView() {
        songsRecyclerView = findViewById(R.Id.songsRecyclerView);
        emptyStateText = findViewById(R.Id.emptyStateText);
        backButton = findViewById(R.Id.backButton);
        searchEditText = findViewById(R.Id.searchEditText);
        clearSearchButton = findViewById(R.Id.clearSearchButton);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        songsRecyclerView.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelSize(R.Dimen.grid_spacing);
        GridSpacingDecoration decoration = new GridSpacingDecoration();
        // With includeEdge set, the outer edges and the first row also get spacing.
        decoration.spanCount = 2;
        decoration.spacing = spacing;
        decoration.includeEdge = true;
        songsRecyclerView.addItemDecoration(decoration);
        // Both the item listener and sheetListener are SongAdapterListener instances bound to this
        // activity.
        songAdapter = new SongAdapter(songs, new SongAdapterListener(this));
        songAdapter.sheetListener = new SongAdapterListener(this);
        songsRecyclerView.setAdapter(songAdapter);
    }

    /**
     * Picks the message by whether a search is active, so an empty search result and an empty
     * folder read differently.
     */
    public final void updateEmptyState() {
        if (songs.isEmpty()) {
            if (searchManager.isSearching()) {
                emptyStateText.setText("没有匹配的项目");
            } else {
                emptyStateText.setText("没有找到文件或文件夹");
            }
            emptyStateText.setVisibility(View.VISIBLE);
            songsRecyclerView.setVisibility(View.GONE);
        } else {
            emptyStateText.setVisibility(View.GONE);
            songsRecyclerView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * spanCount, spacing and includeEdge are plain fields set after construction. They must be set
     * before the decoration is attached, because getItemOffsets divides by spanCount.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position of the item, or -1 while it is not attached
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            int position = -1;
            if (holder != null) {
                RecyclerView owner = parent;
                if (owner != null) {
                    position = owner.getChildAdapterPosition(view);
                }
                // An item being removed keeps the place it was laid out at.
                if (position == RecyclerView.NO_POSITION) {
                    position = holder.getLayoutPosition();
                }
            }
            // With two columns, position 5 gives column 1 in the third row, so in the includeEdge
            // case it gets bottom spacing but no top spacing.
            int column = position % spanCount;

            if (includeEdge) {
                // With includeEdge set, the outer edges get the full spacing. Column 0 gets left 16,
                // right 8; column 1 gets left 8, right 16, so the gap between columns is also 16.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Each item adds spacing below itself and only the first row adds spacing above,
                // so rows end up one spacing apart rather than two.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without includeEdge set, the outer edges get nothing. Column 0 gets left 0, right
                // 8; column 1 gets left 8, right 0. Every row except the first gets top spacing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
