/*
 * Result callback tied to a TreatBlePresenter and a mode string: on success it may blank the
 * presenter's cached LAST_TREAT_RECORD, and on error it does nothing, so the cached value stays.
 */
package app.treat.ble;

import app.base.net.DataCallback;

public class LastTreatRecordCallback extends DataCallback<String> {
    public final TreatBlePresenter presenter;
    public final String mode;

    public LastTreatRecordCallback(TreatBlePresenter presenter, String mode) {
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onDataLoaded(String data, String uuid, String token, String userId, String userUuid) {
        // only the "guan" mode clears the cached last record
        if (!mode.equals("guan")) {
            return;
        }
        // The entry is set to an empty string rather than removed.
        this.presenter.cache.setString("LAST_TREAT_RECORD", "");
    }
}
