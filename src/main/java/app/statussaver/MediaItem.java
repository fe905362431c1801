/*
 * Holds one media entry's file path, timestamp and URI, and orders entries by their timestamps.
 */
package app.statussaver;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.Serializable;

public class MediaItem implements Serializable, Comparable{

    private String path;
    private Long timestamp;
    private Uri uri;

    public  MediaItem(String name, String item, String statusVideo, String absolutePath, File file, Bitmap bitmap, String s, Long timestamp, Uri uri) {
        this.path = absolutePath;
        this.timestamp = timestamp;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(Object o) {
        Long compareTime = ((MediaItem) o).getTimestamp();
        return Long.compare(this.getTimestamp(),compareTime);
    }

    public Uri getUri() {
        return uri;
    }
    public Long getTimestamp() {
        return timestamp;
    }
}
