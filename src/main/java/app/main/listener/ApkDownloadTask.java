package app.main.listener;

import android.content.Context;

import app.net.download.DownloadTask;

/**
 * Download task for the update APK: reports progress to the main screen and, when the file is
 * complete, closes the progress dialog and installs it.
 */
public class ApkDownloadTask extends DownloadTask {
    public final BleTreatController controller;

    public ApkDownloadTask(BleTreatController controller, Context context, String filename) {
        super(context, filename);

        this.controller = controller;
    }

    @Override
    public void onProgressUpdate(long total, long readBytes, boolean isDone, String filePath) {
        MainView view = (MainView) controller.getView();
        if (view == null) return;
        view.updateDownloadProgress(total, readBytes);
        if (isDone) {
            view.dismissDownloadDialog();
            controller.installApk(filePath);
        }
    }

    @Override
    public void onFailure(String msg) {
        MainView view = (MainView) controller.getView();
        if (view == null) return;
        view.dismissDownloadDialog();
        view.showMessage(msg);
    }
}
