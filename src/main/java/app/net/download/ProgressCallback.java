/*
 * Declares no methods; DownloadProgressListener implements it only as a type.
 */
package app.net.download;

public interface ProgressCallback {
}
