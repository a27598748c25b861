/*
 * Immutable record of one media item: id, display name, content Uri, size, duration, file path and
 * a type code. isAudio, isImage and isVideo each compare the type against a single TYPE_ constant.
 * A type outside those three makes all three return false.
 */
package app.core;

import android.net.Uri;

/**
 * 媒体文件信息
 */
@SuppressWarnings("CanBeFinal")
public class MediaFileInfo {
    private final long id;
    private final String name;
    private final Uri uri;
    private final long size;

    private final long duration;
    private final int type;

    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private final String path;

    /**
     * Stores each argument exactly as given. Nothing is validated, and the type is not checked
     * against the TYPE_ constants.
     */
    public MediaFileInfo(long id, String name, Uri uri, long size,
            long duration, int type, String path) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.size = size;
        this.duration = duration;
        this.type = type;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    public boolean isAudio() {
        return type == TYPE_AUDIO;
    }

    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    public long getDuration() {
        return duration;
    }
}
