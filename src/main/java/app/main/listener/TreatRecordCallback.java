/*
 * Handles the server reply to the record upload from uploadRecord. On success it clears the stored
 * LAST_TREAT_RECORD, but only when the product key is "guan"; other keys and all errors leave it
 * stored.
 */
package app.main.listener;

import app.base.net.DataCallback;

public class TreatRecordCallback extends DataCallback {
    public final BleTreatController controller;
    public final String key;

    public TreatRecordCallback(BleTreatController controller, String key) {
        this.controller = controller;
        this.key = key;
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onDataLoaded(Object data, String uuid, String token, String userId, String userUuid) {
        String json = (String) data;
        switch (key) {
            case "guan":
                controller.preferences.setString("LAST_TREAT_RECORD", "");
                break;
        }
    }
}
