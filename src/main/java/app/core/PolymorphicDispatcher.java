/*
 * One class implements four unrelated callback interfaces, and the int kind chosen at construction
 * decides how each of them behaves. mapEntryName filters and renames zip entries: kind 9 accepts
 * ".synthesia" files, and every other kind accepts MIDI files under "midi/". constructPrimitive
 * builds a chunked AES-CMAC MAC for kind 4 and a chunked HMAC for any other kind. apply copies an
 * animated float onto a view as translation X (0), translation Y (1), uniform scale (2) or alpha
 * (any other kind). The SongsPresenter constructor fixes kind to 7.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.mac.AesCmacKey;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.internal.ChunkedAesCmacImpl;
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl;
import com.pelmevia.piano.activity.MidiFolder;
import com.pelmevia.piano.activity.SongsPresenter;

import java.security.GeneralSecurityException;
import java.util.zip.ZipEntry;

public final class PolymorphicDispatcher implements ViewsAnimationListener.ViewUpdater,
        PrimitiveConstructor.PrimitiveConstructionFunction,
        MidiFolder.MidiFolderListener, ZipCacheLoader.EntryNamer {
    public final int kind;

    public PolymorphicDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the name to use for the given zip file entry.
     *
     * @param entry the zip file entry
     *
     * @return the name for the given zip file entry, {@code null} if the entry is not accepted
     */
    @Override
    public final String mapEntryName(ZipEntry entry) {
        switch (kind) {
            case 9:
                // check for ".synthesia" file extension
                String name = entry.getName();
                // The extension test is case-insensitive, so "Song.SYNTHESIA" is accepted. The
                // entry may sit in any folder of the archive.
                if (!name.toLowerCase().endsWith(".synthesia")) {
                    return null;
                }
                // Drops the folder part, so "a/b/001_Song.synthesia" becomes "001_Song.synthesia".
                int lastSlash = name.lastIndexOf('/');
                if (lastSlash >= 0) {
                    name = name.substring(lastSlash + 1);
                }
                // matches must cover the whole name, so the prefix has to be exactly three digits
                // and an underscore. substring(4) then turns "001_Song.synthesia" into
                // "Song.synthesia".
                if (name.matches("\\d{3}_.*")) {
                    name = name.substring(4);
                }
                return name;
            default:
                // check for "midi/" prefix
                name = entry.getName();
                // The prefix test is case-sensitive and only matches a top-level "midi/" folder.
                // The directory entry "midi/" leaves an empty song name, which fails the suffix
                // test and returns null.
                if (!name.startsWith("midi/")) {
                    return null;
                }
                // Subfolders are kept: "midi/pop/001_x.mid" gives "pop/001_x.mid", and the number
                // prefix is not stripped because the name starts with "pop".
                String song = name.substring(5);
                String lower = song.toLowerCase();
                if (lower.endsWith(".mid") || lower.endsWith(".midi")) {
                    if (song.matches("\\d{3}_.*")) {
                        song = song.substring(4);
                    }
                    return song;
                } else {
                    return null;
                }
        }
    }

    @Override
    public Object constructPrimitive(Key key) throws GeneralSecurityException {
        switch (kind) {
            case 4:
                // The key has to match the kind, an AesCmacKey for kind 4 and an HmacKey
                // otherwise. Any other key type throws ClassCastException here.
                return new ChunkedAesCmacImpl((AesCmacKey) key);
            default:
                return new ChunkedHmacImpl((HmacKey) key);
        }
    }


    @Override
    public void apply(ValueAnimator valueAnimator, View view) {
        switch (kind) {
            case 0:
                // The cast needs an animator that produces Float values, such as one built with
                // ValueAnimator.ofFloat. An int animator would throw ClassCastException.
                view.setTranslationX((float)valueAnimator.getAnimatedValue());
                break;
            case 1:
                view.setTranslationY((float)valueAnimator.getAnimatedValue());
                break;
            case 2:
                float value = (float) valueAnimator.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
                break;
            default:
                view.setAlpha((float)valueAnimator.getAnimatedValue());
                break;
        }
    }

    /**
     * The presenter argument is not stored; this constructor only selects kind 7.
     */
    public PolymorphicDispatcher(SongsPresenter presenter) {
        this.kind = 7;
    }
}
