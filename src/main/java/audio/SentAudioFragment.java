package audio;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import app.docs.FileListFragment;
import app.statussaver.UriPathResolver;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import status.audio.CleanerAudioAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the sent WhatsApp audio files (the Sent folder inside the audio folder) for the Sent tab of
 * AudiosActivity. As AudioFragment: on Q and lower it scans the folder directly; above Q it reads it
 * through the persisted audio tree URI on a background task, each item keeping its document URI.
 */
public class SentAudioFragment extends FileListFragment {

    /**
     * Static, so the most recently created adapter and list are the ones other classes reach.
     */
    public static CleanerAudioAdapter adapter;
    public static ArrayList<MediaItem> audioList;
    File sentDirectory = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Audio/Sent/");

    static boolean isAudio(String fileName) {
        return fileName.endsWith(".mp3") || fileName.endsWith(".wav") || fileName.endsWith(".wma")
                || fileName.endsWith(".m4a") || fileName.endsWith(".ogg") || fileName.endsWith(".amr");
    }

    public void loadAudioFiles() {
        audioList = new ArrayList<>();
        File[] files = sentDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory() && isAudio(file.getName())) {
                    audioList.add(newItem(file, Uri.fromFile(file)));
                }
            }
        }
    }

    public void setupRecyclerView() {
        // newItem's full path in the file-name field and bare name in the file-path field are as CleanerAudioAdapter reads them.
        adapter = new CleanerAudioAdapter(getContext(), audioList, 72);
        showList(adapter, 2, "Audio not found");
    }

    @Override
    protected String storedTreeUri() {
        return WebCustom.getAudioUri();
    }

    @Override
    protected void startList() {
        audioList = new ArrayList<>();
    }

    @Override
    protected void loadFolder() {
        loadAudioFiles();
    }

    @Override
    protected void loadTree(Context context, Uri treeUri) {
        DocumentFile sent = DocumentFile.fromTreeUri(context, treeUri).findFile("Sent");
        if (sent == null || !sent.isDirectory()) {
            return;
        }
        for (DocumentFile document : sent.listFiles()) {
            File file = new File(UriPathResolver.getPath(context, document.getUri()));
            if (!file.isHidden() && !file.isDirectory() && isAudio(file.getName())) {
                audioList.add(newItem(file, document.getUri()));
            }
        }
    }

    @Override
    protected void setupList() {
        setupRecyclerView();
    }
}
