/*
 * Identifies a recording by title, artist, album, path and url for comparing and hashing; the key
 * string is carried along but plays no part in equality.
 */
package app.core;

import android.text.TextUtils;

import com.lorrenia.quasato.core.toolkit.HashUtils;

public class RecordingKey {
    private String title = "";
    private String artist = "";
    private String album = "";
    private String path = "";
    private String url = "";
    private String key;

    public RecordingKey(String key, String title, String artist, String album, String path, String url) {
        this.key = key;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.url = url;
    }

    public RecordingKey() {
    }


    public String getAlbum() {
        return album;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RecordingKey) {
            RecordingKey other = (RecordingKey) o;
            // this == other short-circuits, so an object always equals itself. Otherwise title
            // uses String.equals, which throws if this title is null, and the other four fields
            // use TextUtils.equals, where two nulls count as equal.
            return this == other || (title.equals(other.getTitle()) && TextUtils.equals(artist, other.getArtist()) && TextUtils.equals(album, other.getAlbum()) && TextUtils.equals(path, other.getPath()) && TextUtils.equals(url, other.getUrl()));
        } else {
            return false;
        }
    }

    public String getArtist() {
        return artist;
    }

    /**
     * Every setter changes a field that equals and hashCode read, so change a key only while it is
     * outside any hash-based set or map.
     */
    public void setAlbum(String album) {
        this.album = album;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, in the same order, leaving out key.
        return HashUtils.hash(title, artist, album, path, url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
