/*
 * View contract for MVP screens: each view can show a text message.
 */
package app.base.mvp;

public interface BaseView {
    //视图层
    void showMessage(String message);
}
