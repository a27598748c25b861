/*
 * Mutable holder for a request's url and path, its track metadata (title, genre, artist, album)
 * and an untyped extras map.
 */
package app.core;

import java.util.Map;

@SuppressWarnings("CanBeFinal")
public class RequestParams {
    public String url;
    public String path;
    public String title;
    public String genre;
    public String artist;
    public Map extras;
    public String album;
}
