package app.treat.ble;

import app.base.net.DataCallback;

public class LastTreatRecordCallback extends DataCallback<String> {
    public final TreatBlePresenter activity;
    public final String mode;

    public LastTreatRecordCallback(TreatBlePresenter activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * A failure leaves the cached last record untouched.
     */
    @Override
    public void onError(String str) {
        String unused = TreatBlePresenter.TAG;
    }

    @Override
    public void onDataLoaded(String str, String str2, String str3, String str4, String str5) {
        String unused = TreatBlePresenter.TAG;
        // only the "guan" mode clears the cached last record
        if (!mode.equals("guan")) {
            return;
        }
        // The key is overwritten with an empty string rather than removed. Other modes keep the
        // cached value.
        this.activity.cache.setString("LAST_TREAT_RECORD", "");
    }
}
