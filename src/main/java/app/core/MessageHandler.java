/*
 * Handler callback that branches on msg.what for codes 0 and 1, reading a Runnable from obj for 1;
 * any other code returns true, marking it handled.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

class MessageHandler implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                throw null;
            }

            case 1: {
                Runnable r = (Runnable) msg.obj;
                throw null;
            }
        }
        return true;
    }
}
