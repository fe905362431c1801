/*
 * Supplies the received-documents tab. Up to Q it scans a fixed folder under external storage for
 * a set of file suffixes; above Q it lists the persisted tree. Either way, the results are shown
 * in a one-column ReceivedDocAdapter. docList and adapter are static, so each load replaces what
 * every instance reads.
 */
package app.docs;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import app.statussaver.UriPathResolver;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists received documents (the files directly in the documents folder, not in Sent) for the
 * Received tab of DocumentsActivity. As DocumentsFragment: a fixed folder up to Q, the persisted
 * documents tree grant above it, each item keeping its own document URI.
 */
public class ReceivedFileFragment extends FileListFragment {

    public static ArrayList<MediaItem> docList;
    public static ReceivedDocAdapter adapter;

    /**
     * Built from the external storage root when the fragment is created; only its direct children
     * are scanned.
     */
    File docsDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/Whatsapp Documents/");

    public void loadDocumentsFromStorage() {
        docList = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, and then docList stays
        // empty.
        File[] files = docsDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                // The same suffixes as DocumentsFragment's folder scan.
                if (fileName.endsWith(".pdf") || fileName.endsWith(".png") || fileName.endsWith(".jpeg") || fileName.endsWith(".jpg") || fileName.endsWith(".docx") || fileName.endsWith(".doc") || fileName.endsWith(".rar") || fileName.endsWith(".zip")) {
                    // The suffix checks are case-sensitive, so a name such as REPORT.PDF is left
                    // out. Items from this scan carry file URIs.
                    docList.add(newItem(file, Uri.fromFile(file)));
                }
            }
        }
    }

    public void setupAdapter() {
        // 72 is passed as bannershow, which ReceivedDocAdapter does not use.
        adapter = new ReceivedDocAdapter(getContext(), docList, 72);
        showList(adapter, 1, "Documents not found");
    }

    @Override
    protected String storedTreeUri() {
        return WebCustom.getTreeUri();
    }

    @Override
    protected void startList() {
        docList = new ArrayList<>();
    }

    @Override
    protected void loadFolder() {
        loadDocumentsFromStorage();
    }

    @Override
    protected void loadTree(Context context, Uri treeUri) {
        // Hidden files and subfolders (Sent among them) are skipped.
        for (DocumentFile document : DocumentFile.fromTreeUri(context, treeUri).listFiles()) {
            // Each child's URI is turned into a file path so newItem can store the path and the
            // name; the item still keeps the document URI itself.
            File file = new File(UriPathResolver.getPath(context, document.getUri()));
            if (!file.isHidden() && !file.isDirectory()) {
                docList.add(newItem(file, document.getUri()));
            }
        }
    }

    @Override
    protected void setupList() {
        setupAdapter();
    }
}
