package app.core;

import android.view.Choreographer;

public final class FrameTicker implements Choreographer.FrameCallback {

    /**
     * 帧回调方法：读取调度相关的静态状态后抛出 NullPointerException
     */
    @Override
    public final void doFrame(long frameTimeNanos) {
        int frameFlags = FrameConfig.flags;
        FrameHandler defaultHandler = FrameHandlers.defaultHandler;
        MainFrameHandler mainHandler = MainFrameHandlers.mainHandler;
        throw null;
    }
}
