/*
 * Runs the main piano practice screen. onCreate first attaches a refresh client to the user
 * session. It then checks the stored login time and, if that login is more than seven days old,
 * logs out and sends the user to LoginActivity. Otherwise MainActivityInitializer builds views and
 * components in a fixed order, and their references are copied into the dependencies of a
 * WaterfallPresenter. A BpmController is wired to the BPM buttons, and listener adapters are
 * attached to each component. Key events go to the shared KeyRepeatHandler, and onDestroy detaches
 * listeners and unregisters the two local broadcast receivers registered in onCreate.
 */
package com.pelmevia.piano.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmevia.piano.ui.widget.MeasureProgressBar;

import java.util.ArrayList;
import java.util.Date;

import app.core.AppComponentFactory;
import app.core.AppInitContext;
import app.core.AssetCopier;
import app.core.BpmController;
import app.core.ButtonBinder;
import app.core.ButtonClickListener;
import app.core.ButtonLongClickListener;
import app.core.ConfigManager;
import app.core.ControlBarBinder;
import app.core.ErrorReporter;
import app.core.KeyRepeatHandler;
import app.core.MetronomeController;
import app.core.PlaybackStatus;
import app.core.RefreshClient;
import app.core.ScoreCallbackHolder;
import app.core.ScoreEventBinder;
import app.core.ScoreViewBinder;
import app.core.SheetPlayer;
import app.core.UserSessionManager;
import app.core.VipController;

public class MainActivity extends AppCompatActivity {
    
    /**
     * Static, so once set it stays true while the class is loaded. The expiry check in onCreate
     * runs only while it is false, so the redirect to login happens at most once per process.
     */
    public static boolean loginExpiredShown;
    /**
     * Assigned near the end of onCreate and still null if onCreate returned early for an expired
     * login, which is why the key, permission and destroy handlers check it first.
     */
    public WaterfallPresenter playbackController;
    /**
     * Holds the references produced by MainActivityInitializer; stays null on the expired-login
     * path, so onPause, onResume and onDestroy guard against null.
     */
    public MainActivityInitializer.Dependencies uiRefs;
    
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        WaterfallPresenter controller = playbackController;
        if (controller != null) {
            KeyRepeatHandler keyRepeatHandler = controller.dependencies.keyRepeatHandler;
            boolean handled = false;
            if (keyRepeatHandler != null) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE
                        && (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_UP)) {
                    // Ignore repeated space presses within 300 ms
                    long now = System.currentTimeMillis();
                    // Space is debounced by 300 ms through lastSpaceTime, which onKeyDown shares.
                    // For example, a down at t=1000 and an up at t=1120 differ by 120 ms, so only
                    // the down triggers a resume request.
                    if (now - keyRepeatHandler.lastSpaceTime >= 300L) {
                        keyRepeatHandler.lastSpaceTime = now;
                        KeyRepeatHandler.Listener listener = keyRepeatHandler.listener;
                        if (listener != null) {
                            ((TempoChangeListener) listener).onResumeRequested();
                            handled = true;
                        }
                    }
                } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                        && (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_UP)) {
                    // Up maps to +1.0 and down to -1.0. Because both down and up actions pass the
                    // filter, one physical press calls onVerticalKey twice.
                    handled = keyRepeatHandler.onVerticalKey(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ? 1.0 : -1.0);
                }
            }
            // Consumed events return here, so super never sees them and onKeyDown is not reached
            // for them.
            if (handled) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Failures while wiring the session are swallowed so the screen still opens.
        try {
            AppInitContext initContext = new AppInitContext(this);
            RefreshClient apiClient = AppComponentFactory.create(initContext.context).buildRefreshClient();
            
            initContext.sessionManager.apiClient = apiClient;
            String token = initContext.sessionManager.tokenStore.getAccessToken();
            // Session status is logged only when a non-empty access token is stored.
            if (token != null && !token.isEmpty()) {
                initContext.sessionManager.logSessionStatus();
            }
        } catch (Exception e) {
        }
        
        if (!loginExpiredShown) {
            boolean expired = false;
            try {
                ConfigManager config = ConfigManager.instance;
                long loginTime = config.getLong("user_login_time");
                // A login time of 0 means none was recorded, and the expiry check is then skipped.
                if (loginTime != 0) {
                    String loginType = (String) config.getConfig(null, "USER_LOGIN_TYPE");
                    if (loginType != null && !loginType.isEmpty()) {
                        long now = System.currentTimeMillis();
                        Date loginDate = new Date(loginTime);
                        Date nowDate = new Date(now);
                        long diffMs = now - loginTime;
                        // Seven days is 604,800,000 ms. A login 8 days ago gives a diffMs of
                        // 691,200,000, which is greater, so the session is logged out. A diff of
                        // exactly seven days is not greater and does not expire.
                        long sevenDaysMs = 7L * 24 * 60 * 60 * 1000;
                        if (diffMs > sevenDaysMs) {
                            UserSessionManager manager = UserSessionManager.getInstance(this);
                            manager.logout();
                            expired = true;
                        }
                    }
                }
            } catch (Exception e) {
            }
            // The flags clear the existing task so LoginActivity becomes its root, and the
            // LOGIN_EXPIRED extra tells it why. The return skips all initialization, leaving
            // uiRefs and playbackController null.
            if (expired) {
                loginExpiredShown = true;
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("LOGIN_EXPIRED", true);
                startActivity(intent);
                finish();
                return;
            }
        }
        
        MainActivityInitializer binder = new MainActivityInitializer(this);
        MainActivityInitializer.Dependencies refs;
        // Any exception in these steps is reported through the initializer's crash logger, if it
        // exists, and rethrown as a RuntimeException. Activity creation therefore fails instead of
        // continuing with partial references.
        try {
            binder.setupWindow();
            binder.initAudioEngine();
            binder.initWaterfallView();
            binder.initControllers();
            binder.bindPracticeViews();
            binder.bindArrowButtons();
            binder.setFirstNoteListener();
            binder.setPracticeLoopbackListener();
            refs = binder.dependencies;
        } catch (Exception e) {
            ErrorReporter errorReporter = binder.crashLogger;
            if (errorReporter != null) {
                ErrorReporter.ErrorContext.ErrorContextBuilder builder = ErrorReporter.ErrorContext.newBuilder();
                builder.component = "MainActivityInitializer";
                builder.method = "initialize";
                errorReporter.report(e, "MainActivity初始化失败", new ErrorReporter.ErrorContext(builder));
            }
            throw new RuntimeException("MainActivity初始化失败", e);
        }
        uiRefs = refs;
        // Copies the initializer's references into the presenter's dependencies. The metronome
        // slot takes practiceBinder and the config slot takes audioEngine.
        WaterfallPresenter.Dependencies helper = new WaterfallPresenter.Dependencies();
        helper.waterfallView = uiRefs.waterfallView;
        helper.player = uiRefs.sheetPlayer;
        helper.scoreBinder = uiRefs.scoreBinder;
        helper.assetCopier = uiRefs.assetCopier;
        helper.keyRepeatHandler = uiRefs.keyRepeatHandler;
        helper.metronome = uiRefs.practiceBinder;
        helper.vipController = uiRefs.vipController;
        helper.config = uiRefs.audioEngine;
        
        // A BpmController is built only when the MIDI player, the waterfall view and a playback
        // status all exist. Otherwise helper.bpmController stays unset.
        if (uiRefs.midiPlayer != null && helper.waterfallView != null) {
            PlaybackStatus status = uiRefs.midiPlayer.getStatus();
            if (status != null) {
                BpmController bpmController = new BpmController(this, uiRefs.waterfallView, status);
                helper.bpmController = bpmController;
                if (uiRefs.sheetPlayer != null) {
                    // The sheet player is the controller's listener, so BPM changes reach
                    // playback.
                    bpmController.listener = uiRefs.sheetPlayer;
                }
                if (uiRefs.scoreBinder != null) {
                    ButtonBinder.ButtonRefs buttonRefs = uiRefs.scoreBinder.buttonRefs;
                    // If the score binder has no button references, all three fields become null
                    // and no BPM button listeners are attached.
                    Button bpmDecreaseButton = buttonRefs != null ? buttonRefs.bpmDecreaseButton : null;
                    Button bpmIncreaseButton = buttonRefs != null ? buttonRefs.bpmIncreaseButton : null;
                    TextView bpmText = buttonRefs != null ? buttonRefs.bpmValueText : null;
                    bpmController.decreaseButton = bpmDecreaseButton;
                    bpmController.increaseButton = bpmIncreaseButton;
                    bpmController.bpmText = bpmText;
                    if (bpmController.decreaseButton != null) {
                        // Direction index 0 is decrease and 1 is increase, shared by the click and
                        // long-click listeners. Both share one touch-release listener.
                        bpmController.decreaseButton.setOnClickListener(new ButtonClickListener(bpmController, 0));
                        bpmController.decreaseButton.setOnLongClickListener(new ButtonLongClickListener(bpmController, 0));
                        bpmController.decreaseButton.setOnTouchListener(new TouchReleaseListener(bpmController));
                    }
                    if (bpmController.increaseButton != null) {
                        bpmController.increaseButton.setOnClickListener(new ButtonClickListener(bpmController, 1));
                        bpmController.increaseButton.setOnLongClickListener(new ButtonLongClickListener(bpmController, 1));
                        bpmController.increaseButton.setOnTouchListener(new TouchReleaseListener(bpmController));
                    }
                }
            }
        }
        
        // Built only after helper is fully filled, since the presenter receives it at
        // construction.
        playbackController = new WaterfallPresenter(this, helper);
        
        if (uiRefs.waterfallView != null) {
            // Gestures on the waterfall view are delivered to the presenter.
            uiRefs.waterfallView.setOnGestureListener(playbackController);
        }
        
        // Wire component callbacks to the playback event handler
        WaterfallPresenter controller = playbackController;
        WaterfallPresenter.Dependencies controllerHelper = controller.dependencies;
        MainActivityComponents eventHandler = controller.components;
        // The adapters below wrap the presenter's components object and read the dependencies that
        // object holds.
        WaterfallPresenter.Dependencies handlerHelper = eventHandler.session;
        ScoreViewBinder scoreBinder = handlerHelper.scoreBinder;
        // Each adapter is attached only when its target component exists; a missing component is
        // left without a listener.
        if (scoreBinder != null) {
            PracticeSettingsListener scoreListener = new PracticeSettingsListener(eventHandler);
            ScoreEventBinder eventBinder = scoreBinder.eventBinder;
            if (eventBinder != null) {
                eventBinder.listener = scoreListener;
            }
        }
        AssetCopier handlerAssetCopier = handlerHelper.assetCopier;
        if (handlerAssetCopier != null) {
            handlerAssetCopier.listener = new SongResetListener(eventHandler);
        }
        KeyRepeatHandler keyRepeatHandler = handlerHelper.keyRepeatHandler;
        if (keyRepeatHandler != null) {
            keyRepeatHandler.listener = new TempoChangeListener(eventHandler);
        }
        MetronomeController metronomeController = handlerHelper.metronome;
        if (metronomeController != null) {
            metronomeController.listener = new PracticeControllerDelegate(eventHandler);
            SheetPlayer sheetPlayer = handlerHelper.player;
            // The sheet player's state listener is attached only inside the metronome branch, so
            // without a metronome the player gets no state listener.
            if (sheetPlayer != null) {
                sheetPlayer.stateListener = new PlaybackListener(eventHandler);
            }
        }
        VipController handlerVipController = handlerHelper.vipController;
        if (handlerVipController != null) {
            handlerVipController.listener = new AccountActionListener(eventHandler);
        }
        ActivityReceivers receivers = controller.receivers;
        try {
            // Registers the playback-stopped and BPM-reset local broadcasts. Failures are
            // swallowed, and onDestroy unregisters these same receiver objects.
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(receivers.mainActivity);
            broadcastManager.registerReceiver(receivers.playbackStoppedReceiver,
                    new IntentFilter("com.pelmevia.piano.PLAYBACK_STOPPED"));
            broadcastManager.registerReceiver(receivers.bpmResetReceiver,
                    new IntentFilter("com.pelmevia.piano.BPM_RESET"));
        } catch (Exception e) {
        }
        
        AssetCopier assetCopier = controllerHelper.assetCopier;
        // MODIFY_AUDIO_SETTINGS is requested only if it is not already granted. Request code 1 is
        // the one onRequestPermissionsResult checks for.
        if (assetCopier != null) {
            Activity activity = assetCopier.activity;
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add("android.permission.MODIFY_AUDIO_SETTINGS");
            ArrayList<String> missingPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
            if (!missingPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(activity, missingPermissions.toArray(new String[0]), 1);
            }
        }
        VipController vipController = controllerHelper.vipController;
        if (vipController != null) {
            // Refreshes the VIP view once at creation; onResume refreshes it again on every
            // resume.
            vipController.updateVipView();
        }
        
        // Back presses go to MainBackPressCallback, which is bound to this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new MainBackPressCallback(this));
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (uiRefs != null) {
            if (uiRefs.sheetPlayer != null) {
                // Removes the player's pending runnable first, then every remaining callback and
                // message on its handler.
                uiRefs.sheetPlayer.handler.removeCallbacks(uiRefs.sheetPlayer.pendingRunnable);
                Handler handler = uiRefs.sheetPlayer.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            ScoreViewBinder scoreBinder = uiRefs.scoreBinder;
            if (scoreBinder != null) {
                ControlBarBinder controlBar = scoreBinder.controlBar;
                if (controlBar != null) {
                    ButtonBinder.ButtonRefs buttons = controlBar.buttonRefs;
                    // Clears the click listener of each control-bar button and the progress bar's
                    // seek listener.
                    if (buttons != null) {
                        View backButton = buttons.backButton;
                        if (backButton != null) {
                            backButton.setOnClickListener(null);
                        }
                        View playButton = controlBar.buttonRefs.playButton;
                        if (playButton != null) {
                            playButton.setOnClickListener(null);
                        }
                        View restartButton = controlBar.buttonRefs.restartButton;
                        if (restartButton != null) {
                            restartButton.setOnClickListener(null);
                        }
                        View settingsButton = controlBar.buttonRefs.settingsButton;
                        if (settingsButton != null) {
                            settingsButton.setOnClickListener(null);
                        }
                        View modeButton = controlBar.buttonRefs.modeButton;
                        if (modeButton != null) {
                            modeButton.setOnClickListener(null);
                        }
                        View speedButton = controlBar.buttonRefs.speedButton;
                        if (speedButton != null) {
                            speedButton.setOnClickListener(null);
                        }
                        View loopButton = controlBar.buttonRefs.loopButton;
                        if (loopButton != null) {
                            loopButton.setOnClickListener(null);
                        }
                        View handButton = controlBar.buttonRefs.handButton;
                        if (handButton != null) {
                            handButton.setOnClickListener(null);
                        }
                        View sheetButton = controlBar.buttonRefs.sheetButton;
                        if (sheetButton != null) {
                            sheetButton.setOnClickListener(null);
                        }
                        MeasureProgressBar progressBar = controlBar.buttonRefs.progressBar;
                        if (progressBar != null) {
                            progressBar.setOnProgressSeekListener(null);
                        }
                    }
                    // After its views are detached, the control bar is unlinked from its host and
                    // from the score binder.
                    controlBar.host = null;
                    controlBar.buttonRefs = null;
                    scoreBinder.controlBar = null;
                }
                ScoreCallbackHolder callbackHolder = scoreBinder.callbackHolder;
                if (callbackHolder != null) {
                    callbackHolder.callback = null;
                    scoreBinder.callbackHolder = null;
                }
                ScoreEventBinder eventBinder = scoreBinder.eventBinder;
                if (eventBinder != null) {
                    // Clears the event binder's entries along with its listener before the binder
                    // itself is dropped.
                    eventBinder.entries.clear();
                    eventBinder.listener = null;
                    scoreBinder.eventBinder = null;
                }
                scoreBinder.host = null;
                scoreBinder.buttonRefs = null;
            }
            if (uiRefs.practiceBinder != null) {
                uiRefs.practiceBinder.listener = null;
            }
            if (uiRefs.vipController != null) {
                uiRefs.vipController.listener = null;
            }
        }
        // Unregisters the two receivers registered in onCreate; on the expired-login path the
        // presenter is null and nothing was registered.
        if (playbackController != null) {
            ActivityReceivers receivers = playbackController.receivers;
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(receivers.mainActivity);
            BroadcastReceiver stoppedReceiver = receivers.playbackStoppedReceiver;
            if (stoppedReceiver != null) {
                broadcastManager.unregisterReceiver(stoppedReceiver);
            }
            BroadcastReceiver bpmResetReceiver = receivers.bpmResetReceiver;
            if (bpmResetReceiver != null) {
                broadcastManager.unregisterReceiver(bpmResetReceiver);
            }
        }
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (playbackController != null) {
            KeyRepeatHandler keyRepeatHandler = playbackController.dependencies.keyRepeatHandler;
            boolean handled = false;
            if (keyRepeatHandler != null) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    handled = keyRepeatHandler.onVerticalKey(1.0);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    handled = keyRepeatHandler.onVerticalKey(-1.0);
                } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                    // Ignore repeated space presses within 300 ms
                    long now = System.currentTimeMillis();
                    if (now - keyRepeatHandler.lastSpaceTime >= 300L) {
                        keyRepeatHandler.lastSpaceTime = now;
                        KeyRepeatHandler.Listener listener = keyRepeatHandler.listener;
                        if (listener != null) {
                            ((TempoChangeListener) listener).onResumeRequested();
                            handled = true;
                        }
                    }
                }
            }
            if (handled) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        // Pauses only while the sheet player reports that it is playing. onResume does not restart
        // playback; it only refreshes the VIP view.
        if (uiRefs != null && uiRefs.sheetPlayer != null && uiRefs.sheetPlayer.playing) {
            if (uiRefs.sheetPlayer.playbackStatus != null) {
                uiRefs.sheetPlayer.playbackStatus.pause();
            }
        }
    }
    
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (playbackController != null) {
            AssetCopier assetCopier = playbackController.dependencies.assetCopier;
            // Matches the request code used in onCreate. An empty grantResults array, as for a
            // cancelled request, leaves allGranted true, so no toast is shown.
            if (assetCopier != null && requestCode == 1) {
                boolean allGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                AssetCopier.Listener listener = assetCopier.listener;
                if (listener != null && !allGranted) {
                    // Assumes the listener set in onCreate is a SongResetListener; any other
                    // type throws ClassCastException.
                    Toast.makeText(((SongResetListener) listener).owner.mainActivity, "权限被拒绝",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the VIP view on every resume, for example after returning from another screen.
        if (uiRefs != null && uiRefs.vipController != null) {
            uiRefs.vipController.updateVipView();
        }
    }

}
