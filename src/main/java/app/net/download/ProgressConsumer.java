/*
 * Carries one progress snapshot, captured on the I/O thread, to the task on the main thread.
 */
package app.net.download;

import io.reactivex.rxjava3.functions.Consumer;

public class ProgressConsumer implements Consumer<Integer> {

    public final long readBytes;
    public final long totalBytes;
    public final int percentage;
    public final boolean isDone;
    public final String filePath;
    public final DownloadProgressListener listener;

    public ProgressConsumer(DownloadProgressListener listener, long readBytes, long total, int progress, boolean isDone, String filePath) {
        this.listener = listener;
        this.readBytes = readBytes;
        this.totalBytes = total;
        this.percentage = progress;
        this.isDone = isDone;
        this.filePath = filePath;
    }


    @Override
    public void accept(Integer progress) {
        // Passes the values captured at construction, total first, rather than the emitted
        // Integer. For a 4096-byte body read in 2048-byte chunks this gives (4096, 2048, false)
        // and then (4096, 4096, true).
        listener.observer.task.onProgressUpdate(totalBytes, readBytes, isDone, filePath);
    }
}
