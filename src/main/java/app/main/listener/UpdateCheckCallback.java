/*
 * Takes the server's version info and compares its dot-separated version code, part by part, with
 * the current version fixed in this class. It picks one of three branches by whether the server
 * code has the same, more or fewer parts. An update is offered only when the server code is newer
 * and the update sign is "1" or "2". Errors are shown as messages for both automatic and manual
 * checks.
 */
package app.main.listener;

import android.text.TextUtils;

import app.base.net.DataCallback;

import com.dravovo.base.R;
import com.dravovo.common.bean.UpdateVersionInfo;

/**
 * Answers the update check. automaticCheck decides whether an update is shown with showUpdateNotify
 * or showUpdateDialog, and whether "latest version" is reported when there is none.
 */
public class UpdateCheckCallback extends DataCallback {
    /**
     * Supplies the view, which may be null, and the activity used for string resources.
     */
    public final BleTreatController presenter;
    public final boolean automaticCheck;

    public UpdateCheckCallback(BleTreatController presenter, boolean automaticCheck) {
        this.presenter = presenter;
        this.automaticCheck = automaticCheck;
    }

    @Override
    public void onError(String err) {
        if (this.presenter.getView() != null) {
            ((MainView) this.presenter.getView()).showMessage(err);
        }
    }

    @Override
    public void onDataLoaded(Object data, String uuid, String token, String userId, String userUuid) {
        // versionCompare ends as 1 only when the server version is newer; equal and older versions
        // both give 0.
        int versionCompare = 0;
        UpdateVersionInfo updateInfoResp = (UpdateVersionInfo) data;
        // Without a view or a response nothing is shown. An empty version code also shows nothing,
        // even on a manual check.
        if (this.presenter.getView() != null && updateInfoResp != null) {
            String latestVersion = updateInfoResp.getVersionCode();
            if (!TextUtils.isEmpty(latestVersion)) {
                // Every part of this value is within int range, so Integer.parseInt accepts it; a
                // four-part server code takes the equal-length branch.
                String currentVersion = "1.0.2.240828001";
                if (TextUtils.equals(latestVersion, "") || TextUtils.equals(currentVersion, "")) {
                    versionCompare = 0;
                } else {
                    // split takes a regex, so the dot is escaped; for example, "1.2.3" gives three
                    // parts. Every part goes through Integer.parseInt, so a part that is not a
                    // number throws NumberFormatException.
                    String[] newArr = latestVersion.split("\\.");
                    String[] oldArr = currentVersion.split("\\.");
                    // With equal part counts the first differing part decides. For example, 1.3.0
                    // against 1.2.9 gives 1 at the second part, and all parts equal gives 0.
                    if (newArr.length == oldArr.length) {
                        int i = 0;
                        while (true) {
                            if (i >= newArr.length) {
                                versionCompare = 0;
                                break;
                            } else if (Integer.parseInt(newArr[i]) > Integer.parseInt(oldArr[i])) {
                                versionCompare = 1;
                                break;
                            } else if (Integer.parseInt(newArr[i]) < Integer.parseInt(oldArr[i])) {
                                versionCompare = 0;
                                break;
                            } else {
                                i++;
                            }
                        }
                    } else if (newArr.length > oldArr.length) {
                        int i2 = 0;
                        while (true) {
                            if (i2 >= oldArr.length) {
                                versionCompare = 0;
                                break;
                            } else if (Integer.parseInt(newArr[i2]) > Integer.parseInt(oldArr[i2])) {
                                versionCompare = 1;
                                break;
                            } else if (Integer.parseInt(newArr[i2]) < Integer.parseInt(oldArr[i2])) {
                                versionCompare = 0;
                                break;
                            } else if (Integer.parseInt(newArr[i2]) == Integer.parseInt(oldArr[i2]) && oldArr.length != 1 && i2 == oldArr.length - 1) {
                                // the extra parts of the newer version only count as equal when they are all zero
                                versionCompare = 1;
                                for (int i3 = i2 + 1; i3 < newArr.length && Integer.parseInt(newArr[i3]) == 0; i3++) {
                                    if (i3 == newArr.length - 1) {
                                        versionCompare = 0;
                                        break;
                                    }
                                }
                                break;
                            } else {
                                i2++;
                            }
                        }
                    } else {
                        // When the server code has fewer parts, only its own parts are compared
                        // and equal leading parts give 0. For example, 1.3 against 1.2.9 gives 1,
                        // and 1.2 against 1.2.9 gives 0.
                        for (int i4 = 0; i4 < newArr.length; i4++) {
                            if (Integer.parseInt(newArr[i4]) > Integer.parseInt(oldArr[i4])) {
                                versionCompare = 1;
                                break;
                            } else if (Integer.parseInt(newArr[i4]) < Integer.parseInt(oldArr[i4])) {
                                versionCompare = 0;
                                break;
                            } else if (Integer.parseInt(newArr[i4]) == Integer.parseInt(oldArr[i4]) && newArr.length != 1 && i4 == newArr.length - 1) {
                                versionCompare = 0;
                                break;
                            }
                        }
                    }
                }
                String updateSign = updateInfoResp.getUpdateSign();
                // Only update signs "1" and "2" lead to a prompt, and the sign itself is passed on
                // to the view.
                if (versionCompare == 1 && (TextUtils.equals(updateSign, "1") || TextUtils.equals(updateSign, "2"))) {
                    if (this.automaticCheck) {
                        ((MainView) this.presenter.getView()).showUpdateNotify(updateSign, updateInfoResp.getUpdateUrl(), updateInfoResp.getVersionDescribe());
                    } else {
                        ((MainView) this.presenter.getView()).showUpdateDialog(updateSign, updateInfoResp.getUpdateUrl(), updateInfoResp.getVersionDescribe());
                    }
                } else if (!this.automaticCheck) {
                    ((MainView) this.presenter.getView()).showMessage(this.presenter.activity.getString(R.string.latest_version_tip));
                }
            }
        }
    }
}
