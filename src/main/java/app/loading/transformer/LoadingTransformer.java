package app.loading.transformer;

import f.a.a.a.a.b;
import f.a.a.b.o;
import f.a.a.b.t;
import f.a.a.b.u;
import f.a.a.b.w;
import f.a.a.e.a;
import f.a.a.e.f_2;

import app.loading.callback.LoadingListener;

/**
 * Wraps a stream so the listener is shown when it is subscribed and hidden when it terminates or
 * is disposed.
 */
public final class LoadingTransformer implements u {

    public final LoadingListener loadingListener;


    public LoadingTransformer(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    @Override
    public t a(o upstream) {
        w scheduler = f.a.a.i.a.b_3;
        // The first subscribeOn keeps upstream work on scheduler. The later subscribeOn and
        // observeOn move the show call and results onto b.a().
        return upstream.subscribeOn(scheduler).unsubscribeOn(scheduler)
                .doOnSubscribe(new f_2() {
                    @Override
                    public void accept(Object o) throws Throwable {
                        // A null listener is allowed; show and hide are then skipped.
                        if (loadingListener != null) {
                            loadingListener.show();
                        }
                    }
                })
                .subscribeOn(b.a())
                .observeOn(b.a())
                .doFinally(new a() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs on completion, error and disposal, so hide is never
                        // skipped once shown.
                        if (loadingListener != null) {
                            loadingListener.hide();
                        }
                    }
                });
    }
}
