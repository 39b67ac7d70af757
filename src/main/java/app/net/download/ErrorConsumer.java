/*
 * Forwards a write-failure message to the task's onFailure. It is subscribed on the main thread,
 * so the callback runs there.
 */
package app.net.download;

import io.reactivex.rxjava3.functions.Consumer;

public class ErrorConsumer implements Consumer<String> {
    public final DownloadObserver observer;

    public ErrorConsumer(DownloadObserver observer) {
        this.observer = observer;
    }

    @Override
    public void accept(String message) {
        observer.task.onFailure(message);
    }
}
