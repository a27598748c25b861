/*
 * Filters MediaFileInfo lists as the search text changes, matching a file's name without its
 * extension against the lower-cased query, either directly or through its toneless pinyin.
 * Filtering runs synchronously on each text change and hands resultCallback a copy of the matches.
 * When useAllItems is false, allSongsForSearch is searched only after setAllSongsForSearch marks
 * it ready. Before that, a query yields an empty result and starts a background index load.
 */
package com.pelmevia.piano.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import app.core.ClearInputClickListener;
import app.core.ErrorReporter;
import app.core.SearchTask;
import app.core.MediaFileInfo;
import app.core.PerfTracker;
import app.core.SearchEditorActionListener;

/*
 * 搜索管理器
 * 管理乐谱搜索的初始化、实时监听和搜索逻辑
 */
public class SongsSearchManager {

    public SongsActivity activity;
    public EditText searchInput;
    public ImageButton clearButton;
    public ActivityProvider activityProvider;
    public ResultCallback resultCallback;
    /**
     * Items shown when the query is empty, and the search source when useAllItems is true.
     */
    public final ArrayList<MediaFileInfo> allItems = new ArrayList<>();
    /**
     * Full song list searched when useAllItems is false; it only counts once searchIndexReady is
     * true.
     */
    public final ArrayList<MediaFileInfo> allSongsForSearch = new ArrayList<>();
    /**
     * Last result set; it is cleared and refilled on every filter pass, and callers get a copy,
     * never this list itself.
     */
    public final ArrayList<MediaFileInfo> filteredItems = new ArrayList<>();
    public final ErrorReporter logger;
    /**
     * Set by setAllSongsForSearch and never reset here; until then a non-empty query with
     * useAllItems false returns nothing.
     */
    public boolean searchIndexReady = false;
    public boolean useAllItems = false;

    public SongsSearchManager(SongsActivity activity) {
        this.activity = activity;
        this.logger = ErrorReporter.getInstance();
        PerfTracker.getInstance();
    }

    /**
     * Must run before any typed search; until it does, getCurrentQuery reports an empty query and
     * setAllSongsForSearch cannot re-run a search.
     */
    public void setupSearch(EditText searchInput, final ImageButton clearButton) {
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                SongsSearchManager.this.filterWithQueryText(str);
                // The clear button shows only while there is text.
                int visibility = s.length() > 0 ? View.VISIBLE : View.GONE;
                clearButton.setVisibility(visibility);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        clearButton.setOnClickListener(new ClearInputClickListener(searchInput, clearButton, 1));
    }

    /**
     * Returns an empty string before setupSearch, so isSearching is false until an input exists.
     */
    public String getCurrentQuery() {
        return this.searchInput != null ? this.searchInput.getText().toString() : "";
    }

    public boolean isSearching() {
        return !getCurrentQuery().isEmpty();
    }

    /**
     * 设置搜索数据（使用全部数据）
     */
    public void setAllItems(List<MediaFileInfo> items) {
        allItems.clear();
        if (items != null) {
            allItems.addAll(items);
        }

        // 如果没有正在搜索，立即更新显示
        String query = searchInput != null ? searchInput.getText().toString() : "";
        // While a query is active the visible results are left alone; the new items take effect on
        // the next filter pass or once the query is cleared.
        if (query.isEmpty()) {
            filteredItems.clear();
            filteredItems.addAll(allItems);
            if (resultCallback != null) {
                resultCallback.onSearchResults(new ArrayList<>(filteredItems));
            }
        }
    }

    /**
     * 设置完整乐谱列表（用于搜索）
     */
    public void setAllSongsForSearch(List<MediaFileInfo> songs) {
        this.allSongsForSearch.clear();
        if (songs != null) {
            this.allSongsForSearch.addAll(songs);
        }
        // Marked ready even for a null or empty list, so later searches run against an empty index
        // instead of starting another load.
        this.searchIndexReady = true;

        // 如果搜索输入框有内容且正在搜索，用新增的完整数据重新过滤
        final String query = getCurrentQuery();
        if (!query.isEmpty() && searchInput != null) {
            // Hands the current query to a SearchTask posted to the input view's queue, so it runs
            // later on the UI thread.
            searchInput.post(new SearchTask(this, query, 6));
        }
    }

    /**
     * 根据查询字符串过滤项目
     */
    private void filterItems(String query) {
        // Any exception while filtering is reported with the query attached and shown as a short
        // toast; filteredItems may then hold a partial result.
        try {
            // 清空过滤后的列表
            filteredItems.clear();

            // 如果查询为空，显示全部
            if (query.isEmpty()) {
                filteredItems.addAll(allItems);

                // 通知结果
                if (resultCallback != null) {
                    resultCallback.onSearchResults(new ArrayList<>(filteredItems));
                }
                return;
            }

            // 转小写以进行不区分大小写的搜索
            String lowerCaseQuery = query.toLowerCase();

            // 使用全部数据进行搜索
            if (useAllItems) {
                // Searches allItems and skips the index-ready check entirely.
                for (MediaFileInfo item : this.allItems) {
                    if (matchesQuery(item, lowerCaseQuery)) {
                        filteredItems.add(item);
                    }
                }
            } else {
                // 如果搜索索引未准备好，尝试触发加载
                if (!searchIndexReady) {
                    // A load is started on each filter call made while the index is not ready, so
                    // each keystroke starts one new thread; without an activityProvider nothing is
                    // loaded.
                    if (activityProvider != null) {
                        // activityProvider must be a SongsSearchListener, or this cast throws and
                        // the catch below reports it.
                        SongsActivity activity = ((SongsSearchListener) activityProvider).activity;
                        Handler handler = activity.mainHandler;
                        // 在后台线程加载搜索索引
                        new Thread(new SearchTask(activity.fileNavigator.searchScanner, handler, 5),
                                "SearchIndex-Load").start();
                    }

                    // 返回空结果
                    if (resultCallback != null) {
                        // Callers see an empty list, not stale results, while the index loads.
                        resultCallback.onSearchResults(new ArrayList<>());
                    }
                    return;
                }

                // 过滤匹配的项目
                for (MediaFileInfo item : this.allSongsForSearch) {
                    if (this.matchesQuery(item, lowerCaseQuery)) {
                        filteredItems.add(item);
                    }
                }
            }

            // 通知结果
            if (resultCallback != null) {
                ArrayList<MediaFileInfo> resultList = new ArrayList<>(filteredItems);
                resultCallback.onSearchResults(resultList);
            }

        } catch (Exception e) {
            String error = "搜索过滤失败: " + e.getMessage();

            ErrorReporter.ErrorContext.ErrorContextBuilder builder = ErrorReporter.ErrorContext.newBuilder();
            builder.tag = "SongsSearchManager";
            builder.operation = "filterItems";
            builder.putExtra("query", query);
            ErrorReporter.ErrorContext context = new ErrorReporter.ErrorContext(builder);
            logger.reportUiError(e, error, context);

            if (resultCallback != null) {
                // The toast uses the result callback's activity as its context.
                Toast.makeText(((SongsResultCallback) this.resultCallback).activity, "搜索失败: " + error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 检查项目是否匹配查询字符串
     */
    private boolean matchesQuery(MediaFileInfo item, String query) {
        // 获取文件名（去除扩展名）
        String name = getNameWithoutExtension(item.getName());

        // 1. 检查文件名是否包含查询字符串（中文直接匹配）
        if (name.toLowerCase().contains(query)) {
            return true;
        }

        // 2. 检查文件名的拼音是否包含查询字符串（拼音匹配）
        String pinyin = getPinyin(name);
        // Example: for a file named 小星星.mid the base name is 小星星 and its pinyin is xiaoxingxing,
        // so the query 星 matches at the first check and xing only matches here.
        if (pinyin.toLowerCase().contains(query)) {
            return true;
        }

        return false;
    }

    /**
     * 获取不带扩展名的文件名
     */
    private String getNameWithoutExtension(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }

        int lastDotIndex = fileName.lastIndexOf('.');
        // Only a dot after the first character counts, so .mid stays whole and song.v2.mid becomes
        // song.v2.
        if (lastDotIndex > 0) {
            return fileName.substring(0, lastDotIndex);
        }

        return fileName;
    }

    /**
     * 获取中文字符串的拼音（小写，无声调）
     */
    private String getPinyin(String chinese) {
        if (chinese == null || chinese.isEmpty()) {
            return "";
        }

        try {
            HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
            outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

            StringBuilder pinyinBuilder = new StringBuilder();
            for (char ch : chinese.toCharArray()) {
                // 检查是否为中文字符
                if (Character.toString(ch).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(ch, outputFormat);
                    if (pinyinArray != null && pinyinArray.length > 0) {
                        // For a character with several readings only the first is kept, so a query
                        // on another reading of it does not match.
                        pinyinBuilder.append(pinyinArray[0]);
                    } else {
                        // 如果无法获取拼音，保留原字符
                        pinyinBuilder.append(ch);
                    }
                } else {
                    // 非中文字符直接添加
                    pinyinBuilder.append(ch);
                }
            }

            return pinyinBuilder.toString();
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.getMessage();
            // On any conversion error the original name is returned, so only the direct name check
            // in matchesQuery can still match it.
            return chinese;
        } catch (Exception e) {
            e.getMessage();
            return chinese;
        }
    }

    /**
     * 根据查询字符串过滤项目
     */
    public void filterWithQuery(String query) {
        // Public entry that runs the same filter pass as typing; it does not change the input
        // text.
        filterItems(query);
    }

    private void filterWithQueryText(String query) {
        filterItems(query);
    }

    public interface ActivityProvider {
    }

    public interface ResultCallback {
        /**
         * Receives a fresh copy of the current results on each filter pass.
         */
        void onSearchResults(ArrayList filteredSongs);
    }
}
