/*
 * Holds one media entry's file name, file path, content Uri and selection flag; setName and
 * setPath are aliases that write the same fields as setFileName and setFilePath.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import android.net.Uri;

public class MediaItem {

    private String fileName;
    private String filePath;
    /**
     * Boxed and public, so it stays null until set, and unboxing the result of getSelected()
     * before then throws NullPointerException.
     */
    public Boolean selected;
    private Uri uri;

    public Boolean getSelected() {
        return selected;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public Uri getUri() {
        return uri;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Same field as setFilePath: getFilePath reads it back. */
    public void setPath(String filePath) {
        setFilePath(filePath);
    }

    /** Same field as setFileName: getFileName reads it back. */
    public void setName(String fileName) {
        setFileName(fileName);
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
