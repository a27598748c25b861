/*
 * Handles the score-view buttons of the main screen. Each handler reads its collaborators from
 * owner.session or from the owner's ButtonColorUpdater and does nothing when the one it needs is
 * null. The practice handlers work through MetronomeController and cast its listener to
 * PracticeControllerDelegate, so that listener must be of that type. onPracticeCancel acts as the
 * practice toggle and onPracticeConfirm applies the typed range. A VIP check guards practice mode
 * and fingering.
 */
package com.pelmevia.piano.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelmevia.piano.core.view.WaterfallScrollController;
import com.pelmevia.piano.core.view.WaterfallView;
import com.pelmevia.piano.ui.widget.MeasureProgressBar;

import app.core.AssetCopier;
import app.core.AvatarDialogListener;
import app.core.ColorResolver;
import app.core.ConfigManager;
import app.core.ErrorReporter;
import app.core.MetronomeController;
import app.core.MidiDataManager;
import app.core.PlaybackStatus;
import core.R;
import app.core.ScoreViewBinder;
import app.core.SheetPlayer;
import app.core.VipController;

class PracticeSettingsListener implements ScoreViewBinder.Listener {
    public final MainActivityComponents owner;

    public PracticeSettingsListener(MainActivityComponents owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayRequested() {
        SheetPlayer player = owner.session.player;
        if (player != null) {
            // One toggle call serves this request, and nothing happens without a player.
            player.togglePlayback();
        }
    }

    @Override
    public void onPracticeConfirm() {
        MetronomeController metronome = owner.session.metronome;
        if (metronome != null) {
            WaterfallView waterfall = metronome.waterfallView;
            if (waterfall != null) {
                try {
                    // Parsing happens inside the try, so empty or non-numeric input ends in the
                    // NumberFormatException handler below.
                    if (waterfall.hasMidiNotes()) {
                        int totalMeasures = waterfall.getTotalMeasures();
                        int start = Integer.parseInt(metronome.startInput.getText().toString());
                        int end = Integer.parseInt(metronome.endInput.getText().toString());
                        if (start >= 1 && start <= totalMeasures && end >= start
                                && end <= totalMeasures) {
                            metronome.rangeStart = start;
                            metronome.rangeEnd = end;
                            MetronomeController.Listener playerListener = metronome.listener;
                            PlaybackStatus status;
                            if (playerListener != null) {
                                status = ((PracticeControllerDelegate) playerListener).getPlayer();
                            } else {
                                status = null;
                            }
                            // A running playback is stopped before the loop is set, so the seek
                            // further down starts from a stopped player.
                            if (status != null && status.isPlaying()) {
                                status.stop();
                            }
                            // onPracticeCancel tests this flag to decide that its next press
                            // should leave practice mode.
                            metronome.practiceActive = true;
                            if (status != null) {
                                status.setPracticeLoop(true, metronome.rangeStart, metronome.rangeEnd);
                                status.setPracticeActive(true);
                            }
                            MeasureProgressBar progressBar = metronome.progressBar;
                            if (progressBar != null) {
                                progressBar.setPracticeRange(metronome.rangeStart, metronome.rangeEnd);
                                metronome.progressBar.setPracticeMode(true);
                            }
                            // Confirming hides the input row through onPracticeModeChanged(false)
                            // and clears inputVisible, while practiceActive stays true.
                            metronome.hideKeyboard();
                            MetronomeController.Listener modeListener = metronome.listener;
                            if (modeListener != null) {
                                ((PracticeControllerDelegate) modeListener).onPracticeModeChanged(false);
                            }
                            metronome.inputVisible = false;
                            // The range also goes to the player and the event handler, so the
                            // player's fields and the waterfall's practice flag match the status
                            // loop.
                            MetronomeController.Listener rangeListener = metronome.listener;
                            if (rangeListener != null) {
                                int rangeStart = metronome.rangeStart;
                                int rangeEnd = metronome.rangeEnd;
                                ((PracticeControllerDelegate) rangeListener).applyPracticeRange(rangeStart, rangeEnd, true);
                            }
                            if (status != null) {
                                // Input measures count from 1, so one is subtracted before
                                // seeking: a start of 3 seeks to 2. The progress display is then
                                // synced to the status, and any drag on the waterfall is ended.
                                status.seekToMeasure(metronome.rangeStart - 1);
                                metronome.syncProgress(status);
                                MetronomeController.Listener viewListener = metronome.listener;
                                if (viewListener != null) {
                                    WaterfallView view = ((PracticeControllerDelegate) viewListener).owner.session.waterfallView;
                                    if (view != null) {
                                        WaterfallScrollController scrollState = view.gestureController;
                                        if (scrollState != null) {
                                            scrollState.dragging = false;
                                        }
                                    }
                                }
                            }
                            // Pressed notes and cached drawing state are cleared last, after the
                            // seek, so the waterfall redraws from the new position.
                            MetronomeController.Listener clearListener = metronome.listener;
                            if (clearListener != null) {
                                ((PracticeControllerDelegate) clearListener).clearNotes();
                            }
                            MetronomeController.Listener refreshListener = metronome.listener;
                            if (refreshListener != null) {
                                ((PracticeControllerDelegate) refreshListener).refreshWaterfall();
                            }
                            // These three steps repeat refreshWaterfall on the metronome's own
                            // waterfall reference, and they run even when the listener is missing.
                            waterfall.state.clear();
                            waterfall.refreshTiming();
                            waterfall.removeFinishedAnimations();
                            return;
                        }
                    }
                } catch (NumberFormatException e) {
                    // Parse failures are reported as low-severity validation errors that carry the
                    // raw text of both inputs, with "null" written for a missing field.
                    ErrorReporter errorReporter = metronome.errorReporter;
                    ErrorReporter.ErrorContext.ErrorContextBuilder builder = ErrorReporter.ErrorContext.newBuilder();
                    builder.component = "PracticeController";
                    builder.method = "onPracticeConfirm";
                    builder.operation = "练习模式设置";
                    EditText startInput = metronome.startInput;
                    builder.putExtra("start_input", startInput != null ? startInput.getText().toString() : "null");
                    EditText endInput = metronome.endInput;
                    builder.putExtra("end_input", endInput != null ? endInput.getText().toString() : "null");
                    ErrorReporter.ErrorContext errorContext = new ErrorReporter.ErrorContext(builder);
                    errorReporter.report(ErrorReporter.ErrorCategory.VALIDATION, ErrorReporter.ErrorSeverity.LOW,
                            "小节数字格式错误", e, errorContext);
                } catch (Exception e) {
                    // Any other failure, such as a missing input field reached by getText during
                    // parsing, is reported without the input extras.
                    ErrorReporter errorReporter = metronome.errorReporter;
                    ErrorReporter.ErrorContext.ErrorContextBuilder builder = ErrorReporter.ErrorContext.newBuilder();
                    builder.component = "PracticeController";
                    builder.method = "onPracticeConfirm";
                    builder.operation = "练习模式设置";
                    errorReporter.report(e, "练习模式设置失败", new ErrorReporter.ErrorContext(builder));
                }
            }
        }
    }

    @Override
    public void onLoginRequested() {
        VipController vipCtrl = owner.session.vipController;
        if (vipCtrl != null) {
            VipController.VipListener listener = vipCtrl.listener;
            if (listener != null) {
                // Forwards to the VIP listener's onCancel, which in AccountActionListener opens
                // SubscriptionActivity.
                listener.onCancel();
            }
        }
    }

    @Override
    public void onPracticeCancel() {
        MetronomeController metronome = owner.session.metronome;
        if (metronome != null) {
            MetronomeController.Listener listener = metronome.listener;
            if (listener != null) {
                // Practice mode needs an unexpired VIP subscription
                boolean vipActive = false;
                // The VIP check runs only when a listener is set. With no listener it is skipped
                // and the toggle goes on.
                VipController vipCtrl = ((PracticeControllerDelegate) listener).owner.session.vipController;
                if (vipCtrl != null) {
                    try {
                        ConfigManager config = vipCtrl.preferences;
                        // The stored expiry is parsed as a millisecond count and compared with
                        // System.currentTimeMillis(). Only a value strictly later than now counts,
                        // so an expiry equal to the current millisecond is treated as expired.
                        if (config != null && Long.parseLong((String) config.getConfig("0", "VIP_EXPIRY_TIME"))
                                > System.currentTimeMillis()) {
                            vipActive = true;
                        }
                    } catch (Exception e) {
                        // An unreadable expiry time counts as no VIP
                    }
                }
                if (!vipActive) {
                    VipController promptCtrl = ((PracticeControllerDelegate) metronome.listener).owner.session.vipController;
                    if (promptCtrl != null) {
                        // Non-VIP users get the upgrade dialog and nothing else changes, not even
                        // the pause below.
                        promptCtrl.showUpgradeDialog("练习模式");
                    }
                    return;
                }
            }
            MetronomeController.Listener pauseListener = metronome.listener;
            if (pauseListener != null) {
                PlaybackStatus status = ((PracticeControllerDelegate) pauseListener).getPlayer();
                // Any running playback is paused, not stopped, before the mode changes.
                if (status != null && status.isPlaying()) {
                    status.pause();
                }
            }
            // Leaving practice mode clears the loop with -1 bounds on the status, the progress
            // bar, the player and the event handler. It also clears pressed notes and hides the
            // row.
            if (metronome.practiceActive) {
                metronome.practiceActive = false;
                MetronomeController.Listener playerListener = metronome.listener;
                PlaybackStatus status;
                if (playerListener != null) {
                    status = ((PracticeControllerDelegate) playerListener).getPlayer();
                } else {
                    status = null;
                }
                if (status != null) {
                    status.setPracticeLoop(false, -1, -1);
                    status.setPracticeActive(false);
                }
                MeasureProgressBar progressBar = metronome.progressBar;
                if (progressBar != null) {
                    progressBar.setPracticeRange(-1, -1);
                    metronome.progressBar.setPracticeMode(false);
                }
                MetronomeController.Listener clearListener = metronome.listener;
                if (clearListener != null) {
                    ((PracticeControllerDelegate) clearListener).clearNotes();
                }
                metronome.hideKeyboard();
                MetronomeController.Listener modeListener = metronome.listener;
                if (modeListener != null) {
                    ((PracticeControllerDelegate) modeListener).onPracticeModeChanged(false);
                }
                metronome.inputVisible = false;
                MetronomeController.Listener rangeListener = metronome.listener;
                if (rangeListener != null) {
                    ((PracticeControllerDelegate) rangeListener).applyPracticeRange(-1, -1, false);
                }
                // After practice ends, the metronome's stored range falls back to 1 to 1, while
                // the player and status were given -1.
                metronome.rangeStart = 1;
                metronome.rangeEnd = 1;
                return;
            }
            // A visible row without an active loop is only closed, and the typed text is left as
            // it was.
            if (metronome.inputVisible) {
                MetronomeController.Listener modeListener = metronome.listener;
                if (modeListener != null) {
                    ((PracticeControllerDelegate) modeListener).onPracticeModeChanged(false);
                }
                metronome.inputVisible = false;
                return;
            }
            Context context = metronome.context;
            WaterfallView waterfall = metronome.waterfallView;
            // The row opens only for a song with MIDI notes; otherwise the press does nothing
            // beyond the pause above.
            if (waterfall != null && waterfall.hasMidiNotes()) {
                MetronomeController.Listener clearListener = metronome.listener;
                if (clearListener != null) {
                    ((PracticeControllerDelegate) clearListener).clearNotes();
                }
                MetronomeController.Listener modeListener = metronome.listener;
                if (modeListener != null) {
                    ((PracticeControllerDelegate) modeListener).onPracticeModeChanged(true);
                }
                waterfall.getTotalMeasures();
                TextView startInput = metronome.startInput;
                if (startInput != null) {
                    startInput.setHint("0");
                    metronome.startInput.setText("");
                    metronome.startInput.setHintTextColor(ColorResolver.getColor(context.getResources(), R.color.button_text));
                }
                TextView endInput = metronome.endInput;
                if (endInput != null) {
                    endInput.setHint("0");
                    metronome.endInput.setText("");
                    metronome.endInput.setHintTextColor(ColorResolver.getColor(context.getResources(), R.color.button_text));
                }
                // With the row marked visible, the next press takes the close branch above.
                metronome.inputVisible = true;
            }
        }
    }

    @Override
    public void onAccountClicked() {
        VipController vipCtrl = owner.session.vipController;
        if (vipCtrl != null) {
            ConfigManager config = vipCtrl.preferences;
            if (config != null) {
                if (((String) config.getConfig("", "USER_NICKNAME")).isEmpty()) {
                    VipController.VipListener listener = vipCtrl.listener;
                    if (listener != null) {
                        ((AccountActionListener) listener).onUpgrade();
                        return;
                    }
                } else {
                    String nickname = (String) config.getConfig("未知用户", "USER_NICKNAME");
                    AlertDialog.Builder builder = new AlertDialog.Builder(vipCtrl.activity);
                    builder.setTitle("用户设置");
                    builder.setMessage(TextUtils.concat("当前用户: ", nickname,
                            "\n登录方式: 微信快捷登录"));
                    AvatarDialogListener refreshListener = new AvatarDialogListener(vipCtrl, 0);
                    builder.setPositiveButton("刷新头像", refreshListener);
                    AvatarDialogListener settingsListener = new AvatarDialogListener(vipCtrl, 1);
                    builder.setNeutralButton("设置", settingsListener);
                    // The negative button has no listener, so it only dismisses the dialog.
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }
            }
        }
    }

    @Override
    public void onSongsOpen() {
        AssetCopier assetCopier = owner.session.assetCopier;
        if (assetCopier != null) {
            Intent intent = new Intent(assetCopier.activity, SongsActivity.class);
            // The intent goes through the asset copier's activity-result launcher, so the result
            // reaches whatever callback was registered with that launcher.
            assetCopier.launcher.launch(intent);
        }
    }

    @Override
    public void onUserSettings() {
        ButtonColorUpdater updater = owner.buttonColorUpdater;
        Activity activity = updater.activity;
        // Logged in only when both nickname and login type are stored
        boolean loggedIn = false;
        try {
            WaterfallPresenter.Dependencies session = updater.state;
            // The VIP controller must exist even though the values come from session.config rather
            // than from its preferences.
            if (session.vipController != null) {
                ConfigManager config = session.config;
                if (config != null) {
                    String nickname = (String) config.getConfig("", "USER_NICKNAME");
                    String loginType = (String) session.config.getConfig("", "USER_LOGIN_TYPE");
                    loggedIn = !nickname.isEmpty() && !loginType.isEmpty();
                }
            }
        } catch (Exception e) {
            loggedIn = false;
        }
        if (loggedIn) {
            activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 1001);
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public void onFingeringToggle() {
        ButtonColorUpdater updater = owner.buttonColorUpdater;
        WaterfallPresenter.Dependencies session = updater.state;
        VipController vipCtrl = session.vipController;
        if (vipCtrl != null && !vipCtrl.isVip()) {
            session.vipController.showUpgradeDialog("指法显示");
            return;
        }
        WaterfallView waterfall = session.waterfallView;
        if (waterfall != null) {
            MidiDataManager fingeringData = waterfall.midiData;
            boolean visible;
            if (fingeringData != null && fingeringData.getPlayer().isEnabled()) {
                visible = true;
            } else {
                visible = false;
            }
            MidiDataManager toggleData = session.waterfallView.midiData;
            if (toggleData != null && toggleData.getPlayer().isReady()) {
                boolean newVisible = !visible;
                session.waterfallView.setFingeringVisible(newVisible);
                updater.updateButtonColor(newVisible);
                return;
            }
            if (!visible) {
                session.waterfallView.setFingeringVisible(true);
                updater.updateButtonColor(true);
            }
        }
    }

    @Override
    public void onStopPlayback() {
        SheetPlayer player = owner.session.player;
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onSeek(long progress) {
        SheetPlayer player = owner.session.player;
        if (player != null) {
            // The progress value goes to the player unchanged, without clamping here.
            player.seek(progress);
        }
    }
}
