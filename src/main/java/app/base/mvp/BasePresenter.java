/*
 * Presenter base class that holds its view weakly and creates its model lazily. attachView must
 * run before getView returns anything. detachView clears both, so the next attachView creates a
 * new model.
 */
package app.base.mvp;

import java.lang.ref.WeakReference;

/**
 * MVP Presenter基类
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    public M model;
    public WeakReference<V> viewRef;

    /**
     * 绑定View
     */
    public void attachView(V view) {
        // A null view leaves any earlier view reference in place.
        if (view != null) {
            viewRef = new WeakReference<>(view);
        }
        if (model == null) {
            model = createModel();
        }
    }


    /**
     * 解除绑定View
     */
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }

        model = null;
    }

    /**
     * 获取View
     */
    public V getView() {
        // This returns null after detachView or after the view has been collected.
        return viewRef != null && viewRef.get() != null ? viewRef.get() : null;
    }

    /**
     * 创建Model
     */
    public abstract M createModel();
}
