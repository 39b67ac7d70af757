/*
 * Show and hide hooks that LoadingTransformer calls around each subscription.
 */
package app.loading.callback;

public interface LoadingListener {

    void show();

    void hide();
}
