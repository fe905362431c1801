/*
 * One static method maps a URI to a filesystem path in four steps. File URIs give their own path.
 * External-storage document and tree URIs are rebuilt from their document id. Other content URIs
 * are asked for their _data column. Anything else falls back to the URI's own path.
 */
package app.statussaver;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/**
 * Turns a file, external-storage document (or tree) or media content URI back into the file path it stands for.
 */
public class UriPathResolver {

    /**
     * Authority of the platform's external storage documents provider.
     */
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    /**
     * Document ids of the external storage look like "primary:Android/media/a.jpg"; "primary" is the emulated
     * storage, any other volume is mounted under /storage. Other content URIs are asked for their _data column; a
     * URI nobody can place gives its own path.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (EXTERNAL_STORAGE_AUTHORITY.equals(uri.getAuthority())) {
            // Document URIs carry a "document" path segment; tree URIs without one are read by
            // their tree document id.
            String documentId = uri.getPathSegments().contains("document")
                    ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
            // For example, "ABCD-1234:Music/x.mp3" gives volume ABCD-1234 and relative
            // Music/x.mp3, so the result is /storage/ABCD-1234/Music/x.mp3. An id with no colon is
            // taken as a whole volume with an empty relative path.
            int colon = documentId.indexOf(':');
            String volume = colon < 0 ? documentId : documentId.substring(0, colon);
            String relative = colon < 0 ? "" : documentId.substring(colon + 1);
            String root = "primary".equalsIgnoreCase(volume)
                    ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/storage/" + volume;
            // An empty relative part, as in "primary:", gives the volume root alone with no
            // trailing slash.
            return relative.isEmpty() ? root : root + "/" + relative;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // try-with-resources closes the cursor on every way out, including a return from
            // inside the block.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // no _data column: fall through to the URI's own path
            }
        }
        return uri.getPath();
    }
}
