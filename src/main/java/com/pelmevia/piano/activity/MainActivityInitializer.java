/*
 * Builds and wires the main screen's components for MainActivity in a set order, keeping each
 * reference both in its own public field and in the shared Dependencies holder. initAudioEngine
 * comes first because it sets the event logger that later steps log through. initWaterfallView
 * supplies the view that initControllers hands to the player and binders, and bindPracticeViews
 * needs what initControllers built. setupWindow sets the content view, so it has to run before any
 * step that looks up views. Most steps end with a trace entry tagged with the class name.
 */
package com.pelmevia.piano.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.pelmevia.piano.core.view.WaterfallView;


import app.core.R;
import app.core.AssetCopier;
import app.core.AudioControlCallback;
import app.core.AudioPlayerBridge;
import app.core.ConfigManager;
import app.core.ControllerCallback;
import app.core.ErrorReporter;
import app.core.KeyRepeatHandler;
import app.core.MainScreenBinding;
import app.core.MetronomeController;
import app.core.MidiDataManager;
import app.core.PerfTracker;
import app.core.RepeatAction;
import app.core.RepeatTouchListener;
import app.core.ScoreViewBinder;
import app.core.SheetPlayer;
import app.core.SystemUiHelper;
import app.core.VipController;
import app.core.WindowFlagHelper;

/**
 * MainActivity初始化器
 * 负责所有组件的初始化和配置
 */
public class MainActivityInitializer {
    
    /**
     * Supplies view lookups, resources, the window and the context most components are built with.
     */
    public final MainActivity activity;
    
    // 初始化的组件
    public WaterfallView waterfallView;
    /**
     * Set by initAudioEngine from the ConfigManager singleton; it can remain null if
     * initialisation fails, and is then handed to VipController as null.
     */
    public ConfigManager audioEngine;
    public ErrorReporter crashLogger;
    /**
     * The other logging steps go through this logger, so initAudioEngine must run before them, or
     * their first logTrace call throws a NullPointerException.
     */
    public PerfTracker eventLogger;
    public AudioPlayerBridge midiPlayer;
    
    // 控制器
    public SheetPlayer sheetPlayer;
    public ScoreViewBinder uiBinder;
    public AssetCopier assetCopier;
    public KeyRepeatHandler keyRepeatHandler;
    public MetronomeController practiceBinder;
    public VipController songInfoBinder;
    
    // 状态管理
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Populated step by step; other objects can read a component from it once the matching init
     * method has run.
     */
    public final Dependencies dependencies;
    
    /**
     * 初始化状态封装类
     * 用于收集初始化过程中产生的组件引用
     */
    public static class Dependencies {
        /**
         * Holder fields use their own names: the outer uiBinder is stored as scoreBinder and
         * songInfoBinder as vipController, and each stays null until its init step runs.
         */
        public ConfigManager audioEngine;
        public WaterfallView waterfallView;
        public AudioPlayerBridge midiPlayer;
        public SheetPlayer sheetPlayer;
        public ScoreViewBinder scoreBinder;
        public AssetCopier assetCopier;
        public KeyRepeatHandler keyRepeatHandler;
        public MetronomeController practiceBinder;
        public VipController vipController;
    }
    
    /**
     * Creates nothing but the empty holder; components appear only as the init methods run.
     */
    public MainActivityInitializer(MainActivity activity) {
        this.activity = activity;
        this.dependencies = new Dependencies();
    }
    
    /**
     * 初始化音频引擎
     */
    public void initAudioEngine() {
        // 初始化崩溃日志服务
        crashLogger = ErrorReporter.getInstance();
        // 初始化事件日志服务
        eventLogger = PerfTracker.getInstance();

        // 初始化音频引擎
        audioEngine = ConfigManager.instance;
        // An existing ConfigManager instance is reused; only when none exists is a warning logged
        // and one initialised with the application context.
        if (audioEngine == null) {
            // 创建公共数据构造器
            PerfTracker.StatsBuilder.StatsData initLogData = PerfTracker.StatsBuilder.newData();
            initLogData.tag = "MainActivityInitializer";
            PerfTracker.StatsBuilder initLogBuilder = new PerfTracker.StatsBuilder(initLogData);

            eventLogger.log(PerfTracker.LogLevel.WARN,
                initLogBuilder);
            ConfigManager.init(activity.getApplicationContext(), crashLogger, eventLogger);
            audioEngine = ConfigManager.instance;
        }

        // Checked again after init: if the instance is still null an error entry is logged, yet
        // the method carries on and stores null in the holder.
        if (audioEngine == null) {
            // 创建公共数据构造器
            PerfTracker.StatsBuilder.StatsData errorLogData = PerfTracker.StatsBuilder.newData();
            errorLogData.tag = "MainActivityInitializer";
            PerfTracker.StatsBuilder errorLogBuilder = new PerfTracker.StatsBuilder(errorLogData);

            eventLogger.log(PerfTracker.LogLevel.ERROR,
                errorLogBuilder);
        }

        // 保存到共享状态
        dependencies.audioEngine = audioEngine;
        // 创建公共数据构造器
        PerfTracker.StatsBuilder.StatsData traceLogData = PerfTracker.StatsBuilder.newData();
        traceLogData.tag = "MainActivityInitializer";
        // Marks the step as done; each step builds its own StatsData with the same class tag.
        eventLogger.logTrace(new PerfTracker.StatsBuilder(traceLogData));
    }
    
    /**
     * 初始化瀑布流视图
     */
    public void initWaterfallView() {
        // Depends on setupWindow having set the layout; a missing view stops start-up here with a
        // RuntimeException instead of passing null to later steps.
        waterfallView = activity.findViewById(R.Id.waterfallView);
        if (waterfallView == null) {
            throw new RuntimeException("无法找到WaterfallView");
        }

        // 初始化设置控制器
        // Before MidiDataManager: its FingeringManager makes files/fingering, which AssetCopier fills only while missing.
        assetCopier = new AssetCopier(activity, waterfallView);

        // 设置MIDI播放器、数据管理器和音频控制回调
        AudioPlayerBridge bridge = new AudioPlayerBridge(activity);
        MidiDataManager manager = new MidiDataManager(activity);
        AudioControlCallback audioCallback = new AudioControlCallback();
        // The callback carries both the bridge and the player obtained from it.
        audioCallback.bridge = bridge;
        audioCallback.player = bridge.getPlayer();
        
        // 设置回调和播放器
        waterfallView.setAudioControlCallback(audioCallback);
        // Links view and bridge both ways: the view holds the bridge-backed callback and the
        // bridge takes the view as its listener.
        bridge.setListener(waterfallView);
        waterfallView.setMidiDataManager(manager);
        
        // 保存引用
        midiPlayer = bridge;

        // 保存核心组件到共享状态
        dependencies.waterfallView = waterfallView;
        // assetCopier, created above, reaches the holder only when initControllers runs.
        dependencies.midiPlayer = bridge;
        // 创建公共数据构造器
        PerfTracker.StatsBuilder.StatsData traceLogData = PerfTracker.StatsBuilder.newData();
        traceLogData.tag = "MainActivityInitializer";
        eventLogger.logTrace(new PerfTracker.StatsBuilder(traceLogData));
    }
    
    /**
     * 初始化控制器
     */
    public void initControllers() {
        // 初始化演奏控制器
        sheetPlayer = new SheetPlayer(activity, waterfallView, midiPlayer);
        
        // 初始化UI绑定器
        uiBinder = new ScoreViewBinder(activity);
        
        // 初始化键盘分发器
        keyRepeatHandler = new KeyRepeatHandler(waterfallView);
        
        // 初始化节拍绑定器
        practiceBinder = new MetronomeController(activity, waterfallView);
        
        // 初始化歌曲信息绑定器
        songInfoBinder = new VipController(activity, audioEngine);

        // 保存控制器实例到共享状态
        dependencies.sheetPlayer = sheetPlayer;
        // The controllers above were built from waterfallView, midiPlayer and audioEngine, so
        // initWaterfallView and initAudioEngine must run first; a null engine is passed on
        // unchanged.
        dependencies.scoreBinder = uiBinder;
        dependencies.assetCopier = assetCopier;
        dependencies.keyRepeatHandler = keyRepeatHandler;
        dependencies.practiceBinder = practiceBinder;
        dependencies.vipController = songInfoBinder;

        // 创建公共数据构造器
        PerfTracker.StatsBuilder.StatsData traceLogData = PerfTracker.StatsBuilder.newData();
        traceLogData.tag = "MainActivityInitializer";
        eventLogger.logTrace(new PerfTracker.StatsBuilder(traceLogData));
    }
    
    /**
     * 记录显示信息（用于调试）
     */
    public void logDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int sdkVersion = Build.VERSION.SDK_INT;
        
        // On API 30+ width and height come from the current window bounds and density from the
        // resources; older versions fill every field from the default display.
        if (sdkVersion >= Build.VERSION_CODES.R) {
            Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
            displayMetrics.widthPixels = bounds.width();
            displayMetrics.heightPixels = bounds.height();
            displayMetrics.density = activity.getResources().getDisplayMetrics().density;
            displayMetrics.densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        } else {
            //noinspection deprecation
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        int densityDpi = displayMetrics.densityDpi;

        // 创建公共数据构造器
        PerfTracker.StatsBuilder.StatsData traceLogData = PerfTracker.StatsBuilder.newData();
        traceLogData.tag = "MainActivityInitializer";
        // Each entry pairs a measured value with its name, e.g. a 1080-pixel-wide window is
        // recorded under width.
        traceLogData.put(displayWidth, "width");
        traceLogData.put(displayHeight, "height");
        traceLogData.put(density, "density");
        traceLogData.put(densityDpi, "dpi");
        traceLogData.put(sdkVersion, "sdk_version");
        traceLogData.put(Build.MODEL, "device_model");
        
        eventLogger.logTrace(new PerfTracker.StatsBuilder(traceLogData));
    }
    
    /**
     * 绑定方向按钮
     */
    public void bindArrowButtons() {
        // Needs the view from initWaterfallView; without it no arrow is bound.
        if (waterfallView == null) {
            return;
        }
            
        // 上箭头按钮
        ImageButton upArrow = activity.findViewById(R.Id.arrowUpButton);
        // Each arrow gets a RepeatAction holding this initializer and a direction index (up 0,
        // down 1, left 2, right 3), wrapped in a touch listener for that button.
        RepeatAction upRunnable = new RepeatAction(this, 0);
        // A button missing from the layout is skipped without error.
        if (upArrow != null) {
            upArrow.setOnTouchListener(new RepeatTouchListener(this, upRunnable, upArrow));
        }
        
        // 下箭头按钮
        ImageButton downArrow = activity.findViewById(R.Id.arrowDownButton);
        RepeatAction downRunnable = new RepeatAction(this, 1);
        if (downArrow != null) {
            downArrow.setOnTouchListener(new RepeatTouchListener(this, downRunnable, downArrow));
        }
        
        // 左箭头按钮
        ImageButton leftArrow = activity.findViewById(R.Id.arrowLeftButton);
        RepeatAction leftRunnable = new RepeatAction(this, 2);
        if (leftArrow != null) {
            leftArrow.setOnTouchListener(new RepeatTouchListener(this, leftRunnable, leftArrow));
        }
        
        // 右箭头按钮
        ImageButton rightArrow = activity.findViewById(R.Id.arrowRightButton);
        RepeatAction rightRunnable = new RepeatAction(this, 3);
        if (rightArrow != null) {
            rightArrow.setOnTouchListener(new RepeatTouchListener(this, rightRunnable, rightArrow));
        }
    }
    
    /**
     * 绑定练习相关视图
     */
    public void bindPracticeViews() {
        // 绑定播放控制视图
        MainScreenBinding.Views sheetViews = uiBinder.views;
        // Requires initControllers to have run: uiBinder, sheetPlayer, practiceBinder and
        // songInfoBinder are used without null checks, whereas missing views only make every
        // target receive null.
        sheetPlayer.bindViews(sheetViews != null ? sheetViews.sheetView : null,
            sheetViews != null ? sheetViews.progressBar : null);
        
        // 绑定节拍视图
        MainScreenBinding.Views views = uiBinder.views;
        practiceBinder.toggleButton = views != null ? views.toggleButton : null;
        practiceBinder.startInput = views != null ? views.startMeasureField : null;
        practiceBinder.endInput = views != null ? views.endMeasureField : null;
        // The same progress bar goes to both the sheet player and the metronome controller.
        practiceBinder.progressBar = views != null ? views.progressBar : null;
        
        // 绑定歌曲信息视图
        songInfoBinder.contentLayout = views != null ? views.infoLayout : null;
        songInfoBinder.avatarView = views != null ? views.avatarView : null;
        // The username view is stored in the field named logoView, and the action button below
        // goes into vipButton.
        songInfoBinder.logoView = views != null ? views.usernameView : null;
        songInfoBinder.vipBadge = views != null ? views.vipStatusView : null;
        songInfoBinder.vipButton = views != null ? views.actionButton : null;

        // 创建公共数据构造器
        PerfTracker.StatsBuilder.StatsData traceLogData = PerfTracker.StatsBuilder.newData();
        traceLogData.tag = "MainActivityInitializer";
        eventLogger.logTrace(new PerfTracker.StatsBuilder(traceLogData));
    }
    
    /**
     * 设置首个音符触发监听器
     */
    public void setFirstNoteListener() {
        // Registers only when both the view and the sheet player exist; otherwise nothing is set
        // and no trace is logged.
        if (waterfallView != null && sheetPlayer != null) {
            waterfallView.setOnFirstNoteTriggeredListener(new ControllerCallback(this));
            // 创建公共数据构造器
            PerfTracker.StatsBuilder.StatsData traceLogData = PerfTracker.StatsBuilder.newData();
            traceLogData.tag = "MainActivityInitializer";
            eventLogger.logTrace(new PerfTracker.StatsBuilder(traceLogData));
        }
    }


    /**
     * 设置练习模式回环监听器
     */
    public void setPracticeLoopbackListener() {
        if (waterfallView != null && sheetPlayer != null) {
            // A second, separate ControllerCallback wrapping this initializer handles the practice
            // loopback.
            waterfallView.setPracticeLoopbackCallback(new ControllerCallback(this));
            // 创建公共数据构造器
            PerfTracker.StatsBuilder.StatsData traceLogData = PerfTracker.StatsBuilder.newData();
            traceLogData.tag = "MainActivityInitializer";
            eventLogger.logTrace(new PerfTracker.StatsBuilder(traceLogData));
        }
    }
    
    /**
     * 设置窗口
     */
    public void setupWindow() {
        // Requested before setContentView so the window already has the flag when its views are
        // created.
        activity.getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        
        // All later view lookups, here and in the other init methods, need this layout in place.
        activity.setContentView(R.Layout.activity_main);

        // 设置沉浸式屏幕
        SystemUiHelper.applyImmersiveMode(activity);
        
        // Android 9.0+ 优化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Cutout mode is applied by reading the attributes, changing them and writing them
            // back; DisplayCutout support starts at API 28.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            
            // 统一设置窗口标志
            WindowFlagHelper.applyCutoutMode(lp);
            
            activity.getWindow().setAttributes(lp);
        }
        
        View contentView = activity.findViewById(android.R.id.content);
        
        // Android 9.0+ 安全区域适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Root insets are null while the content view is not yet attached, in which case
                // no padding is applied.
                WindowInsets insets = contentView.getRootWindowInsets();
                if (insets != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        int insetTop = cutout.getSafeInsetTop();
                        int insetBottom = cutout.getSafeInsetBottom();
                        int insetLeft = cutout.getSafeInsetLeft();
                        int insetRight = cutout.getSafeInsetRight();
                        
                        // Padding equals each side's safe inset, e.g. a 90-pixel top cutout gives
                        // 90 pixels of top padding.
                        contentView.setPadding(insetLeft, insetTop, insetRight, insetBottom);
                    }
                }
            } catch (Exception e) {
                // 安全区域适配失败时保持默认布局
            }
        }
        
        // 确保Activity的窗口能够接收按键事件
        activity.getWindow().getDecorView().setFocusableInTouchMode(true);
        activity.getWindow().getDecorView().requestFocus();
    }
    
}
