/*
 * Runnable that packs the arguments of one of three background jobs into four untyped slots plus a
 * kind code, so one class can be queued for any of them. run casts the slots according to kind.
 * Kind 0 loads MIDI data from a Uri through MidiDataManager. Kind 1 applies an already parsed
 * MidiFileParser result. Any other kind runs a PcmSampleCache preload with a file, an
 * AtomicInteger and a CountDownLatch. A slot whose type does not match the kind fails with
 * ClassCastException when run is called.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class ContextTask implements Runnable {
    public final int kind;
    public final Object owner;
    /**
     * For kind 1 this slot holds a ParseResult rather than a Context, and for the preload job it
     * holds a File.
     */
    public final Object context;
    public final Object uri;
    public final Object callback;

    public ContextTask(Object owner, Object context, Object uri, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MidiDataManager.loadFromUriTo((MidiDataManager)owner, (Context)context,
                        (Uri)uri, (MidiDataManager.ParseCallback) callback);
                break;
            case 1:
                MidiDataManager.applyParsedDataTo((MidiDataManager)owner, (MidiFileParser.ParseResult)context,
                        (Uri)uri, (MidiDataManager.ParseCallback) callback);
                break;
            // Every kind other than 0 and 1 lands here, so owner must be a PcmSampleCache, context
            // a File, uri an AtomicInteger and callback a CountDownLatch.
            default:
                PcmSampleCache.runPreloadTask((PcmSampleCache)owner, (File)context,
                        (AtomicInteger)uri, (CountDownLatch)callback);
                break;
        }
    }

}
