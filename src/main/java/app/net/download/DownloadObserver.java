/*
 * Receives the downloaded body on an I/O thread and writes it to a file through FileSaver, passing
 * a progress listener that points back to this observer. A write failure becomes a message string,
 * and ErrorConsumer hands it to the task's onFailure on the main thread.
 */
package app.net.download;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

public class DownloadObserver implements Observer<ResponseBody> {


    public final DownloadTask task;

    public DownloadObserver(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody body) {
        try {
            // Blocks this I/O thread until the whole body is copied. The task supplies the Context
            // and the file name.
            new FileSaver().saveResponse(task.context, body, task.fileName, null, new DownloadProgressListener(this));
        } catch (IOException e) {
            // An exception without a message is named by its class, since just() takes no null.
            String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            Observable.just(msg).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorConsumer(this));
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
