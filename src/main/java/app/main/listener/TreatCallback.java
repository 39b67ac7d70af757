package app.main.listener;

import android.content.Context;

import app.net.download.DownloadTask;

/**
 * Download task for a plan file; keeps the controller that started it.
 */
public class TreatCallback extends DownloadTask {
    public final BleTreatController controller;

    public TreatCallback(BleTreatController controller, Context context, String filename) {
        super(context, filename);

        this.controller = controller;
    }

}
