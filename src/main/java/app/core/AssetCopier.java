/*
 * Seeds the app's private files directory from bundled assets when constructed. It copies .mid and
 * .midi files into a midi folder and .txt fingering files into a fingering folder. A folder's
 * contents are copied only when that folder was missing and mkdirs succeeded. Fingering files come
 * from the top of the fingering asset folder and from one level of subfolders, which are mirrored
 * as subdirectories. Every copy goes through copyAsset. The constructor then registers an
 * activity-result launcher that feeds a ResultCallback bound to this object, so it must run before
 * the activity reaches STARTED, or registerForActivityResult throws IllegalStateException.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.pelmevia.piano.activity.MainActivity;
import com.pelmevia.piano.core.view.WaterfallView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

    private static final String MIDI_FOLDER = "midi";
    private static final String FINGERING_FOLDER = "fingering";

    public final Activity activity;
    public final WaterfallView waterfall;
    public final ErrorReporter logger;
    public final PerfTracker settings;
    public final ActivityResultLauncher<Intent> launcher;

    // 需要一个接口变量来回调
    public Listener listener;

    public interface Listener {
        void onSuccess(String path);
        void onFailure(String reason);
    }

    public AssetCopier(MainActivity mainActivity, WaterfallView waterfallView) {
        this.activity = mainActivity;
        this.waterfall = waterfallView;
        this.logger = ErrorReporter.getInstance();
        this.settings = PerfTracker.getInstance();

        // 初始化复制MIDI文件
        String outputDir = new File(activity.getFilesDir(), MIDI_FOLDER).getPath();
        File midiDir = new File(outputDir);
        // An existing midi folder skips copying entirely, so seeding happens only on a
        // construction that finds the folder missing. If mkdirs returns false, nothing is copied
        // and nothing is reported.
        if (!midiDir.exists()) {
            if (midiDir.mkdirs()) {
                // 复制assets中的MIDI文件
                AssetManager assetManager = activity.getAssets();
                try {
                    // Lists the direct entries of the midi asset folder; a null or empty listing
                    // copies nothing.
                    String[] midiFiles = assetManager.list("midi");
                    if (midiFiles != null && midiFiles.length > 0) {
                        for (String midiFile : midiFiles) {
                            // The extension test ignores case, so Song.MID is copied but song.kar
                            // is not.
                            if (midiFile.toLowerCase().endsWith(".mid") || midiFile.toLowerCase().endsWith(".midi")) {
                                String assetPath = "midi/" + midiFile;
                                File outputFile = new File(outputDir, midiFile);
                                copyAsset(outputFile, assetPath);
                            }
                        }
                    }
                } catch (IOException e) {
                    // One IOException, from the listing or from any copy, stops the remaining MIDI
                    // copies. The folder was already created, so later constructions will not
                    // retry the missing files.
                    ErrorReporter.ErrorContext.ErrorContextBuilder context = ErrorReporter.ErrorContext.newBuilder();
                    context.tag = "FileOperationController";
                    context.action = "copyMidiFilesFromAssets";
                    context.subAction = "初始化MIDI文件";
                    logger.reportFileError(e, "复制MIDI文件失败", new ErrorReporter.ErrorContext(context));
                }
            }
        }

        // 初始化复制指法文件
        String fingeringDir = new File(activity.getFilesDir(), FINGERING_FOLDER).getPath();
        File fingeringDirFile = new File(fingeringDir);
        if (!fingeringDirFile.exists()) {
            if (fingeringDirFile.mkdirs()) {
                // 复制assets中的指法文件
                AssetManager assetManager = activity.getAssets();
                try {
                    // 复制根目录下的txt文件（如果有）
                    String[] rootFiles = assetManager.list("fingering");
                    if (rootFiles != null && rootFiles.length > 0) {
                        for (String file : rootFiles) {
                            // Only .txt files at the top of the fingering asset folder are copied
                            // here; subfolders are handled by the next loop.
                            if (file.toLowerCase().endsWith(".txt")) {
                                String assetPath = "fingering/" + file;
                                File outputFile = new File(fingeringDir, file);
                                copyAsset(outputFile, assetPath);
                            }
                        }
                    }
                    
                    // 复制各个子文件夹中的指法文件
                    String[] singerFolders = assetManager.list("fingering");
                    if (singerFolders != null) {
                        for (String folder : singerFolders) {
                            // This inner catch confines a listing or copy failure to one
                            // subfolder: its remaining files are skipped and the loop moves to the
                            // next entry. Errors from the top-level .txt loop still reach the
                            // outer catch.
                            try {
                                String[] singerFiles = assetManager.list("fingering/" + folder);
                                if (singerFiles != null && singerFiles.length > 0) {
                                    // 创建子文件夹
                                    File singerDir = new File(fingeringDir, folder);
                                    if (!singerDir.exists()) {
                                        // The mkdirs result is not checked. If it fails, the
                                        // FileOutputStream inside copyAsset throws, and the inner
                                        // catch skips the folder.
                                        singerDir.mkdirs();
                                    }
                                    
                                    // 复制文件
                                    for (String file : singerFiles) {
                                        if (file.toLowerCase().endsWith(".txt")) {
                                            String assetPath = "fingering/" + folder + "/" + file;
                                            File outputFile = new File(singerDir, file);
                                            copyAsset(outputFile, assetPath);
                                        }
                                    }
                                }
                            } catch (IOException ignored) {
                                // 单个子文件夹出错时跳过，继续处理下一个
                            }
                        }
                    }
                } catch (IOException e) {
                    ErrorReporter.ErrorContext.ErrorContextBuilder context = ErrorReporter.ErrorContext.newBuilder();
                    context.tag = "FileOperationController";
                    context.action = "copyFingeringFilesFromAssets";
                    context.subAction = "初始化指法文件";
                    logger.reportFileError(e, "复制指法文件失败", new ErrorReporter.ErrorContext(context));
                }
            }
        }

        // 注册 Activity 结果回调
        ComponentActivity ca = (ComponentActivity) this.activity;
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ResultCallback cb = new ResultCallback(this);
        // The launcher's results are delivered to cb, which holds a reference back to this
        // AssetCopier.
        this.launcher = ca.registerForActivityResult(contract, cb);
    }

    /**
     * Streams the asset at path into target, replacing any existing file. Try-with-resources
     * closes both streams even when a read or write fails, and the IOException is passed on to the
     * caller.
     */
    public final void copyAsset(File target, String path) throws IOException {
      try (InputStream inputStream = activity.getAssets().open(path);
           FileOutputStream fileOutputStream = new FileOutputStream(target)) {
        int bytesLeft = 1024;
        byte[] buffer = new byte[bytesLeft];
        do {
          // read returns the byte count of this chunk, up to 1024, or -1 at end of stream. Only
          // the returned count is written, so a short final chunk of, say, 300 bytes writes
          // exactly 300.
          bytesLeft = inputStream.read(buffer);
          if (bytesLeft == -1)
              break;
          fileOutputStream.write(buffer, 0, bytesLeft);
        }
        while (true);
        fileOutputStream.flush();
      }
    }
}
