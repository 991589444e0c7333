/*
 * Downloads an application package into the app's private files directory and opens the system
 * installer once the file is complete. While it downloads, a horizontal progress dialog shows the
 * share received. downloadApk chains three steps: startDownloading opens the connection on an io
 * thread, a doOnNext step copies the bytes, and a main-thread observer shows and dismisses the
 * dialog. The subscription is held in a CompositeDisposable, which clear disposes together with
 * the dialog.
 */
package com.sellarel.android.driver.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.sellarel.android.driver.Config;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ApkDownloader {

    private final static String TAG = ApkDownloader.class.getName();
    private Context context;
    private ProgressDialog progressDialog;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ApkDownloader(Context context) {
        this.context = context;
    }

    public void downloadApk(String newVerNum) {
        compositeDisposable.add(startDownloading(newVerNum)
                .subscribeOn(Schedulers.io())
                .doOnNext(downloadContentWrapper -> {
                    try {
                        byte[] data = new byte[4096];
                        InputStream is = downloadContentWrapper.getInputStream();
                        OutputStream os = new FileOutputStream(downloadContentWrapper.getFile());
                        int count;
                        int total = 0;
                        while ((count = is.read(data)) != -1) {
                            total += count;
                            if (downloadContentWrapper.getLengthOfFile() > 0) {
                                // The 100L makes the product a long, so it cannot overflow int for
                                // files past about 21 MB. For example, 1,000,000 of 4,000,000
                                // bytes gives 100,000,000 / 4,000,000 = 25 percent. An unknown
                                // length leaves the bar at 0.
                                int progress = (int) ((total * 100L) / downloadContentWrapper.getLengthOfFile());
                                progressDialog.setProgress(progress);
                            }
                            os.write(data, 0, count);
                        }
                        os.flush();
                        os.close();
                        is.close();
                        File file = downloadContentWrapper.getFile();
                        // A length of -1 means the server sent none, so the file is accepted as
                        // written. Otherwise its size on disk must equal the reported length, or
                        // only an error is logged and nothing is installed.
                        if (downloadContentWrapper.getLengthOfFile() == -1 || file.length() == downloadContentWrapper.getLengthOfFile()) {
                            Log.d(TAG, "APK downloaded successfully: " + file.getAbsolutePath());
                            installApk(file);
                        } else {
                            Log.e(TAG, "APK download incomplete. File size: " + file.length());
                        }
                    } catch (Exception e) {
                        // Copy failures end here and the stream still completes. So onError sees
                        // only failures from startDownloading, such as a bad URL or a refused
                        // connection.
                        Log.e(TAG, "Error during APK download", e);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DownloadContentWrapper>() {
                    @Override
                    protected void onStart() {
                        // onStart runs on the thread that calls downloadApk, before any work moves
                        // to the io scheduler, so the dialog is built on the caller's thread.
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Downloading Updates...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMax(100);
                        progressDialog.setProgress(0);
                        progressDialog.setCancelable(false);  // Prevent closing during download
                        progressDialog.show();
                        super.onStart();
                    }

                    @Override
                    public void onNext(DownloadContentWrapper downloadContentWrapper) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Download error", e);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }));
    }


    public void clear() {
        if (compositeDisposable != null)
            compositeDisposable.clear();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private Observable<DownloadContentWrapper> startDownloading(final String newVerNum) {
        return Observable.fromCallable(() -> {
            URL url = null;
            // Universal builds use a fixed host with an optional version folder, and a null or
            // empty newVerNum selects the unversioned file. Other builds take the configured
            // SERVER_APK_URL.
            if (Config.isUniversal()) {
                if (newVerNum != null && !newVerNum.isEmpty()) {
                    url = new URL("https://downloads.example/android/" + newVerNum + "/jlimo.apk");
                } else {
                    url = new URL("https://downloads.example/android/" + "jlimo.apk");
                }
            } else {
                url = new URL(Config.getServerUrls().SERVER_APK_URL);
            }
            URLConnection connection = url.openConnection();
            connection.connect();
            // getContentLength returns -1 when the server gives no length, a value that both the
            // copy loop and the completeness check allow for.
            int lengthOfFile = connection.getContentLength();

            // The fixed file name means each download replaces the previous file.
            File file = new File(context.getFilesDir(), "jlimo.apk");
            return new DownloadContentWrapper(file, url, lengthOfFile);
        });
    }


    /**
     * Carries the target file, the open download stream and the reported length through the Rx
     * chain as one item. Its constructor opens both streams, so creating it already truncates the
     * file and starts the request.
     */
    private class DownloadContentWrapper {

        private final OutputStream outputStream;

        private final InputStream inputStream;

        private final int lengthOfFile;

        private final File file;

        DownloadContentWrapper(File file, URL url, int lengthOfFile) throws Exception {
            this.outputStream = new FileOutputStream(file);
            this.inputStream = new BufferedInputStream(url.openStream());
            this.lengthOfFile = lengthOfFile;
            this.file = file;
        }

        OutputStream getOutputStream() {
            return outputStream;
        }

        InputStream getInputStream() {
            return inputStream;
        }

        int getLengthOfFile() {
            return lengthOfFile;
        }

        File getFile() {
            return file;
        }

    }

    private void installApk(File file) {
        String packageName = "com.sellarel.android.google.lsndriver";
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Use FileProvider for API 24 and above
            apkUri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
        } else {
            // Directly use file URI for API 23 and below
            apkUri = Uri.fromFile(file);
        }

        Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        // NEW_TASK allows the installer to be started from a context that is not an activity, and
        // the read grant lets the installer open the content URI.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(installIntent);
    }

}
