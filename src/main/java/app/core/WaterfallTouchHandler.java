/*
 * Turns mouse and touch events on a waterfall view into key press and release callbacks for a
 * piano key band at the bottom of the view. Mouse and touch keep separate state, each holding the
 * held key index (-1 for none) and an event id built from the input kind, the key and the current
 * time, so a release can name the press it ends. handleTouch maps a point to a key through a hit
 * tester, presses on down or pointer down, slides between keys on move, and releases on up,
 * cancel, pointer up or when the point leaves the band. handleGenericMotion turns mouse wheel
 * events into scroll callbacks.
 */
package app.core;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.pelmevia.piano.core.view.WaterfallView;

public class WaterfallTouchHandler implements TouchEventHandler {
    public final HoverState hoverState;
    public final PianoKeyLayout keyLayout;
    public final NoteBuffer pressedNotes;
    public ScrollListener scrollListener;
    /**
     * Its view gets performClick after a touch release inside the key band.
     */
    public WaterfallListener clickDelegate;
    public WaterfallListener hoverDelegate;
    public WaterfallListener pressDelegate;
    /**
     * Height of the key band measured up from the bottom of the view; points above it are not
     * mapped to keys.
     */
    public float keyboardHeight;
    public final TouchState touchState;
    public final WaterfallView waterfallView;

    public interface HoverCallback {
    }

    public interface ScrollCallback {
    }

    public interface TouchCallback {
    }

    public interface ScrollListener {
        void onScrollX(float f);

        void onScrollY(float f);
    }

    public interface InputCallback extends HoverState.MouseStateCallbackBase, TouchState.TouchStateCallbackBase {
    }

    /**
     * Both states start with key -1 and a null event id; their callbacks are built with this
     * handler, which handleTouch later reaches through the touch callback for clickDelegate.
     */
    public WaterfallTouchHandler(Context context, WaterfallView waterfallView) {
        this.waterfallView = waterfallView;
        this.keyLayout = new PianoKeyLayout(context);
        HoverState newHoverState = new HoverState();
        newHoverState.keyIndex = -1;
        newHoverState.eventId = null;
        this.hoverState = newHoverState;
        TouchState newTouchState = new TouchState();
        newTouchState.keyIndex = -1;
        newTouchState.eventId = null;
        this.touchState = newTouchState;
        this.pressedNotes = new NoteBuffer(waterfallView);
        this.hoverState.callback = new HoverCallbackImpl(this);
        this.touchState.callback = new TouchCallbackImpl(this);
    }

    /**
     * Handles mouse-sourced events only and returns false for any other source; each mouse event
     * first releases with the current hover event id, which may be null, before any scrolling.
     */
    public final boolean handleGenericMotion(MotionEvent motionEvent) {
        HoverState hover = this.hoverState;
        if ((motionEvent.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
            HoverState.HoverStateCallback callback = hover.callback;
            if (callback != null) {
                String eventId = hover.eventId;
                ((HoverCallbackImpl) callback).onRelease(eventId);
            }
            // A wheel event scrolls with the horizontal axis first, then the vertical; with no
            // callback it falls to the final return true.
            if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL) {
                float vertical = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
                float horizontal = motionEvent.getAxisValue(MotionEvent.AXIS_HSCROLL);
                HoverState.HoverStateCallback scrollCallback = hover.callback;
                if (scrollCallback != null) {
                    ((HoverCallbackImpl) scrollCallback).onScroll(horizontal, vertical);
                    return true;
                }
            } else if (motionEvent.getAction() != MotionEvent.ACTION_HOVER_MOVE && motionEvent.getAction() != MotionEvent.ACTION_HOVER_ENTER && motionEvent.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
                float vertical = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
                float horizontal = motionEvent.getAxisValue(MotionEvent.AXIS_HSCROLL);
                if (vertical == 0.0F && horizontal == 0.0F) {
                    if ((motionEvent.getSource() & InputDevice.SOURCE_ROTARY_ENCODER) != InputDevice.SOURCE_ROTARY_ENCODER) {
                        return false;
                    }
                } else {
                    HoverState.HoverStateCallback scrollCallback = hover.callback;
                    if (scrollCallback != null) {
                        ((HoverCallbackImpl) scrollCallback).onScroll(horizontal, vertical);
                    }
                }
            }
            // Hover moves, enters and exits, and rotary events with both axes zero, are consumed
            // here without scrolling.
            return true;
        }
        return false;
    }

    /**
     * The key band spans y from height - keyboardHeight to height, both ends included;
     * e.g. 400 and 120 give 280 to 400. height also goes to findKey.
     */
    public final boolean handleTouch(int width, int height, MotionEvent motionEvent) {
        float bottom = height;
        float top = bottom - this.keyboardHeight;
        // A fresh hit tester per call, given this handler; it maps a point and the view height to
        // a key index, with -1 meaning no key.
        HitTester keyFinder = new HitTester(this);
        HoverState hover = this.hoverState;
        // Labelled block for mouse input; break mouse drops to the touch section, which ignores
        // mouse sources and returns false.
        mouse:
        {
            // mouse input: press with the primary button, release otherwise
            if ((motionEvent.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
                // With the primary button up, any mouse event only releases the hover event id and
                // is consumed, while keyIndex keeps its value.
                if ((motionEvent.getButtonState() & MotionEvent.BUTTON_PRIMARY) == 0) {
                    HoverState.HoverStateCallback callback = hover.callback;
                    if (callback != null) {
                        String eventId = hover.eventId;
                        ((HoverCallbackImpl) callback).onRelease(eventId);
                        return true;
                    }
                    return true;
                }
                int action = motionEvent.getAction();
                // Wheel, secondary-button and hover events likewise release and are consumed
                // without a press.
                if (action == MotionEvent.ACTION_SCROLL || (motionEvent.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0 || action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_EXIT) {
                    HoverState.HoverStateCallback callback = hover.callback;
                    if (callback != null) {
                        String eventId = hover.eventId;
                        ((HoverCallbackImpl) callback).onRelease(eventId);
                        return true;
                    }
                    return true;
                }
                // A move carrying a nonzero wheel axis is treated the same way.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    float vertical = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    float horizontal = motionEvent.getAxisValue(MotionEvent.AXIS_HSCROLL);
                    if (vertical != 0.0F || horizontal != 0.0F) {
                        HoverState.HoverStateCallback callback = hover.callback;
                        if (callback != null) {
                            String eventId = hover.eventId;
                            ((HoverCallbackImpl) callback).onRelease(eventId);
                            return true;
                        }
                        return true;
                    }
                }
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (!(y < top) && !(y > bottom)) {
                    int actionMasked = motionEvent.getActionMasked();
                    press:
                    {
                        // Down and pointer down press; up, cancel and pointer up release; a move
                        // slides; any other leaves the mouse block and returns false.
                        if (actionMasked != MotionEvent.ACTION_DOWN) {
                            if (actionMasked != MotionEvent.ACTION_UP) {
                                if (actionMasked == MotionEvent.ACTION_MOVE) {
                                    // Slide: nothing happens while the pointer stays on the held
                                    // key; on a change the old key is released and the new one
                                    // pressed with a fresh event id.
                                    int key = keyFinder.findKey(x, y, height);
                                    int current = hover.keyIndex;
                                    if (key != current) {
                                        if (current != -1) {
                                            HoverState.HoverStateCallback callback = hover.callback;
                                            if (callback != null) {
                                                String eventId = hover.eventId;
                                                ((HoverCallbackImpl) callback).onRelease(eventId);
                                            }
                                        }
                                        // Moving onto no key clears the state without a press, so
                                        // the next change skips the release.
                                        if (key != -1) {
                                            hover.keyIndex = key;
                                            // e.g. key 12 gives an id of mouse_12_ followed by the
                                            // current time in milliseconds.
                                            String eventId = hover.eventId = StringBuilderUtil.newBuilder("mouse_", key, "_")
                                                    .append(System.currentTimeMillis()).toString();
                                            HoverState.HoverStateCallback callback = hover.callback;
                                            if (callback != null) {
                                                ((HoverCallbackImpl) callback).onPress(key, eventId);
                                            }
                                        } else {
                                            hover.keyIndex = -1;
                                            hover.eventId = null;
                                        }
                                    }
                                    return true;
                                }
                                // Cancel and pointer up fall through to the release below; pointer
                                // down jumps out to the press.
                                if (actionMasked != MotionEvent.ACTION_CANCEL) {
                                    if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                                        break press;
                                    }
                                    if (actionMasked != MotionEvent.ACTION_POINTER_UP) {
                                        break mouse;
                                    }
                                }
                            }
                            // The id is read before the state is cleared so the release names the
                            // press it ends.
                            String eventId = hover.eventId;
                            hover.keyIndex = -1;
                            hover.eventId = null;
                            HoverState.HoverStateCallback callback = hover.callback;
                            if (callback != null) {
                                ((HoverCallbackImpl) callback).onRelease(eventId);
                                return true;
                            }
                            return true;
                        }
                    }
                    // Down and pointer down press the key under the point without first releasing
                    // a held one; a miss falls through to the final return false.
                    int key = keyFinder.findKey(x, y, height);
                    if (key != -1) {
                        hover.keyIndex = key;
                        String eventId = hover.eventId = StringBuilderUtil.newBuilder("mouse_", key, "_")
                                .append(System.currentTimeMillis()).toString();
                        HoverState.HoverStateCallback callback = hover.callback;
                        if (callback != null) {
                            ((HoverCallbackImpl) callback).onPress(key, eventId);
                            return true;
                        }
                        return true;
                    }
                } else {
                    // Outside the band the hover event id is released but keyIndex stays set, and
                    // the event still ends with false.
                    HoverState.HoverStateCallback callback = hover.callback;
                    if (callback != null) {
                        String eventId = hover.eventId;
                        ((HoverCallbackImpl) callback).onRelease(eventId);
                    }
                }
            }
        }
        // Touch section for any source without the mouse bits; its state is kept apart from the
        // mouse state, so each can hold its own key.
        TouchState touch = this.touchState;
        if ((motionEvent.getSource() & InputDevice.SOURCE_MOUSE) != InputDevice.SOURCE_MOUSE) {
            int actionMasked = motionEvent.getActionMasked();
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            if (y >= top && y <= bottom) {
                touchPress:
                {
                    if (actionMasked != MotionEvent.ACTION_DOWN) {
                        if (actionMasked != MotionEvent.ACTION_UP) {
                            // Same slide as the mouse path but with the touch state and touch_
                            // ids; a move inside the band is always consumed.
                            if (actionMasked == MotionEvent.ACTION_MOVE) {
                                int key = keyFinder.findKey(x, y, height);
                                int current = touch.keyIndex;
                                if (key != current) {
                                    if (current != -1) {
                                        TouchState.TouchStateCallback callback = touch.callback;
                                        if (callback != null) {
                                            String eventId = touch.eventId;
                                            ((TouchCallbackImpl) callback).onRelease(eventId);
                                        }
                                    }
                                    if (key != -1) {
                                        touch.keyIndex = key;
                                        // Each press gets a fresh time-stamped id, e.g. touch_7_
                                        // then the time, which the matching release passes back.
                                        String eventId = touch.eventId = StringBuilderUtil.newBuilder("touch_", key, "_")
                                                .append(System.currentTimeMillis()).toString();
                                        TouchState.TouchStateCallback callback = touch.callback;
                                        if (callback != null) {
                                            ((TouchCallbackImpl) callback).onPress(key, eventId);
                                        }
                                    } else {
                                        touch.keyIndex = -1;
                                        touch.eventId = null;
                                    }
                                    return true;
                                }
                                return true;
                            }
                            // Cancel and pointer up release like up, pointer down presses, and any
                            // other action is not handled.
                            if (actionMasked != MotionEvent.ACTION_CANCEL) {
                                if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                                    break touchPress;
                                }
                                if (actionMasked != MotionEvent.ACTION_POINTER_UP) {
                                    return false;
                                }
                            }
                        }
                        // Release fires only when a key is held, with the id read before the state
                        // is cleared.
                        if (touch.keyIndex != -1) {
                            String eventId = touch.eventId;
                            touch.keyIndex = -1;
                            touch.eventId = null;
                            TouchState.TouchStateCallback callback = touch.callback;
                            if (callback != null) {
                                ((TouchCallbackImpl) callback).onRelease(eventId);
                            }
                        }
                        // Every up, cancel or pointer up inside the band then calls performClick
                        // on the click delegate's view when one is set, whether or not a key was
                        // held.
                        TouchState.TouchStateCallback callback = touch.callback;
                        if (callback != null) {
                            WaterfallListener clickTarget = ((TouchCallbackImpl) callback).handler.clickDelegate;
                            if (clickTarget != null) {
                                clickTarget.view.performClick();
                                return true;
                            }
                        }
                        return true;
                    }
                }
                // e.g. a down on key 5 while key 3 is still held releases 3 and then presses 5; a
                // miss falls through to return false.
                int key = keyFinder.findKey(x, y, height);
                if (key != -1) {
                    int current = touch.keyIndex;
                    // A press first releases the held key, the same key included, so no press is
                    // left without its release.
                    if (current != -1) {
                        TouchState.TouchStateCallback callback = touch.callback;
                        if (callback != null) {
                            String eventId = touch.eventId;
                            ((TouchCallbackImpl) callback).onRelease(eventId);
                        }
                    }
                    touch.keyIndex = key;
                    String eventId = touch.eventId = StringBuilderUtil.newBuilder("touch_", key, "_")
                            .append(System.currentTimeMillis()).toString();
                    TouchState.TouchStateCallback callback = touch.callback;
                    if (callback != null) {
                        ((TouchCallbackImpl) callback).onPress(key, eventId);
                    }
                    return true;
                }
            } else if (touch.keyIndex != -1) {
                String eventId = touch.eventId;
                touch.keyIndex = -1;
                touch.eventId = null;
                TouchState.TouchStateCallback callback = touch.callback;
                if (callback != null) {
                    ((TouchCallbackImpl) callback).onRelease(eventId);
                }
            }
        }
        // Reached for mouse events not consumed above, touch presses that hit no key, unhandled
        // actions and touch points outside the band.
        return false;
    }

}
