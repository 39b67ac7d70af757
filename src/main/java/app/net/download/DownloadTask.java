/*
 * Base class for download callers. Subscribe it to a DownloadApi call, and onData moves the body
 * onto an I/O-thread stream where DownloadObserver saves it under the cache directory. Subclasses
 * supply onProgressUpdate and onFailure; onFailure receives both network errors from BaseObserver
 * and file-write errors.
 */
package app.net.download;

import android.annotation.SuppressLint;
import android.content.Context;

import app.net.observer.BaseObserver;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

public abstract class DownloadTask extends BaseObserver<ResponseBody> {
    public Context context;
    public String fileName;

    public DownloadTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onData(ResponseBody body) {
        // subscribeOn moves the blocking file copy off the thread that delivered the response.
        Observable.just(body)
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadObserver(this));
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSubscribed(Disposable d) {
    }

    // Delivered on the main thread while the response is written to disk.
    public abstract void onProgressUpdate(long total, long readBytes, boolean isDone, String filePath);

}
