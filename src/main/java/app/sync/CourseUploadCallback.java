package app.sync;

import app.base.net.DataCallback;

public class CourseUploadCallback extends DataCallback<String> {

    public final CourseUploadThread uploader;
    public final String productName;

    public CourseUploadCallback(CourseUploadThread uploader, String productName) {
        this.uploader = uploader;
        this.productName = productName;
    }

    /**
     * Failures do nothing, so the saved record stays in place.
     */
    @Override
    public void onError(String message) {
    }

    @Override
    public void onDataLoaded(String data, String uuid, String token, String userId, String userUuid) {
        // Only the "guan" product clears LAST_TREAT_RECORD after a successful load; records under any
        // other product are kept.
        switch (productName) {
            case "guan":
                uploader.preferences.setString("LAST_TREAT_RECORD", "");
                break;
        }
    }
}
