// Usage (tests, the start): ExternalStorageProvider.register(); then DocumentFile.fromTreeUri(ctx, ExternalStorageProvider.treeUri(folder)).
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * Stand-in for the system's external-storage documents provider (authority com.android.externalstorage.documents),
 * which Robolectric lacks. It serves the files under Environment.getExternalStorageDirectory() for document and
 * tree URIs (document id "primary:relative/path"): a document's row, a folder's children, reading and writing a
 * file, and deleting a document. The app never registers it; the host (tests, the start) does with register().
 */
public class ExternalStorageProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    /**
     * Registers the provider in the running Robolectric app (Robolectric.setupContentProvider) and makes the emulated
     * storage look as on a device: the StorageManager's primary volume is the storage it serves, the public folders
     * (Download, ...) lie under its root, and FileProvider forgets the roots of an earlier test (Robolectric gives each
     * test a new storage folder; FileProvider keeps the roots it read in a static cache). Reflection keeps Robolectric
     * off the app's class path.
     */
    public static ExternalStorageProvider register() {
        try {
            Class.forName("org.robolectric.shadows.ShadowEnvironment").getMethod("setExternalStoragePublicDirectory",
                    java.nio.file.Path.class).invoke(null, Environment.getExternalStorageDirectory().toPath());
            java.lang.reflect.Field roots = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            ExternalStorageProvider provider = (ExternalStorageProvider) Class.forName("org.robolectric.Robolectric")
                    .getMethod("setupContentProvider", Class.class, String.class)
                    .invoke(null, ExternalStorageProvider.class, AUTHORITY);
            Class<?> builder = Class.forName("org.robolectric.shadows.StorageVolumeBuilder");
            Object volume = builder.getConstructor(String.class, File.class, String.class, UserHandle.class, String.class)
                    .newInstance("emulated;0", Environment.getExternalStorageDirectory(), "Internal shared storage",
                            Process.myUserHandle(), Environment.MEDIA_MOUNTED);
            builder.getMethod("setIsPrimary", boolean.class).invoke(volume, true);
            builder.getMethod("setIsEmulated", boolean.class).invoke(volume, true);
            Object storageManager = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class)
                    .invoke(null, provider.getContext().getSystemService(StorageManager.class));
            storageManager.getClass().getMethod("addStorageVolume", StorageVolume.class)
                    .invoke(storageManager, builder.getMethod("build").invoke(volume));
            return provider;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("only the Robolectric host registers this provider", e);
        }
    }

    /** The tree URI the folder-tree picker returns when the user chooses this folder. */
    public static Uri treeUri(File folder) {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, documentId(folder));
    }

    /** The document URI of a file or folder under the external storage. */
    public static Uri documentUri(File file) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, documentId(file));
    }

    static String documentId(File file) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = file.getAbsolutePath();
        return "primary:" + (path.length() > root.length() ? path.substring(root.length() + 1) : "");
    }

    static File fileOf(String documentId) throws FileNotFoundException {
        if (!documentId.startsWith("primary:")) {
            throw new FileNotFoundException("no such volume: " + documentId);
        }
        return new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
    }

    private static String idOf(Uri uri) {
        return uri.getPathSegments().contains("document")
                ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
    }

    private static String mimeOf(File file) {
        if (file.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        }
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime != null ? mime : "application/octet-stream";
    }

    private static void addRow(MatrixCursor cursor, String[] projection, String documentId, File file) {
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : projection) {
            switch (column) {
                case Document.COLUMN_DOCUMENT_ID: row.add(documentId); break;
                case Document.COLUMN_DISPLAY_NAME: row.add(file.getName()); break;
                case Document.COLUMN_MIME_TYPE: row.add(mimeOf(file)); break;
                case Document.COLUMN_LAST_MODIFIED: row.add(file.lastModified()); break;
                // The flags are fixed for every document, whatever the file's write permission,
                // and leave out rename, move and copy, which the system provider offers for
                // writable documents.
                case Document.COLUMN_FLAGS: row.add(Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_WRITE
                        | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : 0)); break;
                case Document.COLUMN_SIZE: row.add(file.length()); break;
                default: row.add(null);
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        try {
            String documentId = idOf(uri);
            File file = fileOf(documentId);
            if ("children".equals(uri.getLastPathSegment())) {
                File[] children = file.listFiles();
                String prefix = documentId.endsWith(":") ? documentId : documentId + "/";
                for (File child : children != null ? children : new File[0]) {
                    addRow(cursor, columns, prefix + child.getName(), child);
                }
            } else if (file.exists()) {
                addRow(cursor, columns, documentId, file);
            }
        } catch (FileNotFoundException e) {
            // an unknown volume has no rows
        }
        // A missing file or an unknown volume gives an empty cursor here, while the system
        // provider, a DocumentsProvider, answers such a query with null.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        try {
            File file = fileOf(idOf(uri));
            return file.exists() ? mimeOf(file) : null;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(idOf(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    /** DocumentsContract.deleteDocument arrives here as the "android:deleteDocument" call with the URI in "uri". */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("android:deleteDocument".equals(method)) {
            Uri uri = extras.getParcelable("uri");
            if (delete(uri, null, null) == 0) {
                throw new IllegalStateException("could not delete " + uri);
            }
            return new Bundle();
        }
        // Other document calls, such as android:createDocument or android:renameDocument, are not
        // handled and reach ContentProvider.call, which returns null, so creating or renaming a
        // document fails here.
        return super.call(method, arg, extras);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return deleteTree(fileOf(idOf(uri))) ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        for (File child : children != null ? children : new File[0]) {
            deleteTree(child);
        }
        return file.delete();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("documents are files: rows are not inserted");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("documents are files: rows are not updated");
    }
}
