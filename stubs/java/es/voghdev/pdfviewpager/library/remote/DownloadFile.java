/*
 * Stand-in for the es.voghdev pdfviewpager library, which is not served: a small working
 * replacement with only the members AttachementActivity calls.
 */
package es.voghdev.pdfviewpager.library.remote;

/**
 * A file download that reports back to a Listener.
 */
public interface DownloadFile {
    /**
     * Told on the main thread where the downloaded file was saved, or why the download failed.
     */
    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
