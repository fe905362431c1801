/*
 * Callbacks for share, send and download actions on the media item at a list position.
 */
package app.statussaver;

public interface MediaActionListener {
    void share(int position);
    void sendToWhatsApp(int position);
    void download(int position);

}
