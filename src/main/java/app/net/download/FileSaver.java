package app.net.download;

import android.content.Context;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class FileSaver {

    public FileSaver() {
    }


    // The file is always written to the cache directory; the path argument is not used.
    public File saveResponse(Context context, ResponseBody body, String fileName, String path, DownloadProgressListener callback) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        String dirPath = context.getCacheDir().getPath() + "/version/";
        long total = body.contentLength();
        long bytesRead = 0;
        try {
            is = body.byteStream();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                bytesRead += len;
                // Without a content length (total -1) there is no share to show; the end is
                // reported after the loop.
                if (total < 0) {
                    continue;
                }
                int progress = (int) (100.0f * (bytesRead * 1.0f / total));

                boolean isDone = bytesRead == total;
                Observable.just(progress)
                        .distinctUntilChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressConsumer(callback, bytesRead, total, progress, isDone, file.getAbsolutePath()));
            }
            fos.flush();
            // Without a content length the size is known only now: the download is reported
            // complete at the size read.
            if (total < 0) {
                Observable.just(100)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressConsumer(callback, bytesRead, bytesRead, 100, true, file.getAbsolutePath()));
            }

            return file;
        } finally {
            try {
                body.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
