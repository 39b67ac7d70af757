/*
 * Holds the observer so that progress consumers can reach the owning task's onProgressUpdate.
 */
package app.net.download;

public class DownloadProgressListener implements ProgressCallback {

    public final DownloadObserver observer;

    public DownloadProgressListener(DownloadObserver observer) {
        this.observer = observer;
    }
}
