package app.sync;

import app.base.net.DataCallback;

public class CourseUploadCallback extends DataCallback<String> {

    public final CourseUploadThread uploader;
    public final String tag;

    public CourseUploadCallback(CourseUploadThread uploader, String tag) {
        this.uploader = uploader;
        this.tag = tag;
    }

    /**
     * Failures do nothing, so the saved record stays in place.
     */
    @Override
    public void onError(String message) {
    }

    @Override
    public void onDataLoaded(String data, String code, String message, String detail, String extra) {
        // Only the "guan" tag clears LAST_TREAT_RECORD after a successful load; records under any
        // other tag are kept.
        switch (tag) {
            case "guan":
                uploader.preferences.setString("LAST_TREAT_RECORD", "");
                break;
        }
    }
}
