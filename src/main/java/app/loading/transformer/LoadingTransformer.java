/*
 * Wraps an Observable so that its work runs on the io scheduler while a loading indicator is
 * shown. The indicator appears when the stream is subscribed and is hidden when the stream ends.
 * Results are delivered on the Android main thread. The listener is fixed at construction and may
 * be null, in which case the stream is only rescheduled.
 */
package app.loading.transformer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.loading.callback.LoadingListener;

public final class LoadingTransformer implements ObservableTransformer {

    /**
     * The listener may be null, and both hooks check it before calling.
     */
    public final LoadingListener loadingListener;


    public LoadingTransformer(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        Scheduler scheduler = Schedulers.io();
        // The first subscribeOn keeps upstream work on scheduler. The later subscribeOn and
        // observeOn move the show call and results onto AndroidSchedulers.mainThread().
        return upstream.subscribeOn(scheduler).unsubscribeOn(scheduler)
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Throwable {
                        if (loadingListener != null) {
                            // This runs on the main thread, because the subscribeOn below this
                            // operator decides where doOnSubscribe executes.
                            loadingListener.show();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally fires once after completion, error or disposal, so the
                        // indicator is also hidden when the request fails or is cancelled.
                        if (loadingListener != null) {
                            loadingListener.hide();
                        }
                    }
                });
    }
}
