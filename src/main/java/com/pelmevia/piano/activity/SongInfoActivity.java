/*
 * Displays details of one song passed in through Intent extras and holds a tempo the user can
 * adjust. onCreate finds the views, fills them through getSongInfoFromIntent, then attaches click
 * and long-click listeners. currentBpm is read from the intent before the listeners exist, and
 * updateBpmText renders it as a whole number. The title and composer are derived from the file
 * name rather than read from extras.
 */
package com.pelmevia.piano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.R;
import app.core.SongInfoClickListener;
import app.core.TempoLongClickListener;

public class SongInfoActivity extends AppCompatActivity {

    public static final int DEFAULT_INT = 0;
    public TextView songTitleText;
    public TextView composerText;
    public TextView keySignatureText;
    public TextView timeSignatureText;
    public TextView tempoText;
    public TextView measureCountText;
    public TextView fileNameText;
    public TextView trackCountText;
    public TextView noteCountText;
    public TextView customBpmText;
    
    public Button decreaseBpmButton;
    public Button increaseBpmButton;
    public Button applySettingsButton;
    public Button backButton;
    /**
     * Starts at 120 and is replaced by the currentBpm extra, which also defaults to 120. The label
     * follows a change only when updateBpmText is called.
     */
    public double currentBpm = 120.0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.Layout.activity_song_info);
        initViews();
        getSongInfoFromIntent();
        setupListeners();
    }
    private void initViews() {
        songTitleText = findViewById(R.Id.songTitleText);
        composerText = findViewById(R.Id.composerText);
        keySignatureText = findViewById(R.Id.keySignatureText);
        timeSignatureText = findViewById(R.Id.timeSignatureText);
        tempoText = findViewById(R.Id.tempoText);
        measureCountText = findViewById(R.Id.measureCountText);
        fileNameText = findViewById(R.Id.fileNameText);
        trackCountText = findViewById(R.Id.trackCountText);
        noteCountText = findViewById(R.Id.noteCountText);
        customBpmText = findViewById(R.Id.customBpmText);
        decreaseBpmButton = findViewById(R.Id.decreaseBpmButton);
        increaseBpmButton = findViewById(R.Id.increaseBpmButton);
        applySettingsButton = findViewById(R.Id.applySettingsButton);
        backButton = findViewById(R.Id.backButton);
    }
    /**
     * With a null intent nothing is filled, so every view keeps its layout text. Missing string
     * extras are shown as unknown, and missing counts are shown as 0.
     */
    private void getSongInfoFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String fileName = intent.getStringExtra("fileName");
            String keySignature = intent.getStringExtra("keySignature");
            String timeSignature = intent.getStringExtra("timeSignature");
            String tempo = intent.getStringExtra("tempo");
            int measureCount = intent.getIntExtra("measureCount", DEFAULT_INT);
            int noteCount = intent.getIntExtra("noteCount", DEFAULT_INT);
            int trackCount = intent.getIntExtra("trackCount", DEFAULT_INT);
            currentBpm = intent.getDoubleExtra("currentBpm", 120.0);
            // Base name without path and extension, used for the composer guess
            String baseName = null;
            // Example: "songs/moonlight_sonata.mid" loses the folder and the last extension to
            // give "moonlight_sonata". That becomes "moonlight sonata" as the base name and
            // "Moonlight Sonata" as the title. Only the last dot is cut, so "a.b.mid" keeps "a.b".
            if (fileName != null) {
                String displayName = fileName;
                if (displayName.contains("/")) {
                    int lastSlash = displayName.lastIndexOf("/");
                    displayName = displayName.substring(lastSlash + 1);
                }
                if (displayName.contains(".")) {
                    int lastDot = displayName.lastIndexOf(".");
                    displayName = displayName.substring(0, lastDot);
                }
                displayName = displayName.replace("_", " ");
                baseName = displayName;
                if (displayName.length() > 0) {
                    // Each word gets its first letter upper-cased and the rest lower-cased, so
                    // "BWV" becomes "Bwv". Empty pieces from repeated spaces are skipped, and the
                    // trailing space is trimmed.
                    String[] words = displayName.split(" ");
                    StringBuilder capitalized = new StringBuilder();
                    for (String word : words) {
                        if (word.length() > 0) {
                            capitalized.append(Character.toUpperCase(word.charAt(0)))
                                      .append(word.substring(1).toLowerCase())
                                      .append(" ");
                        }
                    }
                    displayName = capitalized.toString().trim();
                }
                songTitleText.setText(displayName);
            } else {
                songTitleText.setText("未知曲目");
            }
            String composer = "未知";
            // Keywords are tested in order against the lower-cased base name, and the first match
            // wins, so a name containing both "etude" and "bach" is credited to Chopin. With no
            // match or no file name, the composer stays unknown.
            if (baseName != null) {
                String lowerFileName = baseName.toLowerCase();
                if (lowerFileName.contains("chopin") || lowerFileName.contains("nocturne") || 
                    lowerFileName.contains("ballade") || lowerFileName.contains("etude")) {
                    composer = "肖邦 (Chopin)";
                } else if (lowerFileName.contains("beethoven") || lowerFileName.contains("moonlight")) {
                    composer = "贝多芬 (Beethoven)";
                } else if (lowerFileName.contains("mozart")) {
                    composer = "莫扎特 (Mozart)";
                } else if (lowerFileName.contains("bach")) {
                    composer = "巴赫 (Bach)";
                } else if (lowerFileName.contains("debussy")) {
                    composer = "德彪西 (Debussy)";
                }
            }
            composerText.setText(composer);
            keySignatureText.setText(keySignature != null ? keySignature : "未知");
            timeSignatureText.setText(timeSignature != null ? timeSignature : "未知");
            tempoText.setText(tempo != null ? tempo : "未知");
            measureCountText.setText(String.valueOf(measureCount));
            fileNameText.setText(fileName != null ? fileName : "未知");
            trackCountText.setText(String.valueOf(trackCount));
            noteCountText.setText(String.valueOf(noteCount));
            updateBpmText();
        }
    }
    private void setupListeners() {
        // The BPM buttons get both a click and a long-click listener; each listener type gets this
        // activity and its own code.
        backButton.setOnClickListener(new SongInfoClickListener(this, 0));
        decreaseBpmButton.setOnClickListener(new SongInfoClickListener(this, 1));
        increaseBpmButton.setOnClickListener(new SongInfoClickListener(this, 2));
        decreaseBpmButton.setOnLongClickListener(new TempoLongClickListener(this, 0));
        increaseBpmButton.setOnLongClickListener(new TempoLongClickListener(this, 1));
        applySettingsButton.setOnClickListener(new SongInfoClickListener(this, 3));
    }
    /**
     * %.0f rounds half up, so 97.5 shows as bpm=98 while currentBpm keeps the fraction.
     */
    public final void updateBpmText() {
        String bpmText = String.format("bpm=%.0f", currentBpm);
        customBpmText.setText(bpmText);
    }
}
