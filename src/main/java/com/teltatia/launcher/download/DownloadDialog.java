/*
 * Progress dialog that downloads one App's APK with Aria, then installs and launches it. The
 * constructor keeps the URL and package name and registers with Aria; show starts the download
 * into the cache app folder; the running, complete and fail handlers act only on the task whose
 * key equals this URL. Completion installs on a new thread, and dismiss removes the Aria record
 * and unregisters.
 */
package com.teltatia.launcher.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.util.ApkChecker;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.util.ToastUtil;
import com.teltatia.launcher.view.TvProgressBar;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.File;

public class DownloadDialog extends ProgressDialog {

    private static final String TAG = "DownloadDialog";

    private String mPath;
    private final String mUrl;
    private final String mPackageName;
    private TvProgressBar tvProgressBar;
    private Context context;

    public DownloadDialog(Context context, App app) {
        super(context);
        this.context = context;
        this.mUrl = app.getApkUrl();
        this.mPackageName = app.getPackageName();
        // A null package name leaves any earlier APK_PACKAGE_NAME preference value in place.
        if(mPackageName!=null){
            SPUtils.getInstance().put("APK_PACKAGE_NAME",mPackageName);
        }
        Logger.print("psqiu", "mUrl==" + mUrl + ",packageName==" + mPackageName);
        init();
    }

    /**
     * Registration has to happen before show starts the download, or the proxy has no dialog to
     * call.
     */
    private void init() {
        Aria.download(this).register();
        setTitle(getContext().getString(R.string.downloading_patch));
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mPath = MyApplication.getInstance().getCacheDir() + "/app/";

    }

    /**
     * Runs on a worker thread. The chmod gives everyone read and execute rights on the download
     * folder and its files. When the launch count is 0, the APK must pass isValidApk and
     * installApk, with no fallback; otherwise installApk is tried and, if it returns false, the
     * file goes to AppUtils.installApp. Every path without an exception ends at progress 100 and
     * dismiss.
     */
    private void installApp(File file) {
        try {
            Runtime.getRuntime().exec(new String[]{"chmod", "-R", "755", file.getParent()}).waitFor();
            if (MyApplication.getLaunchCount() == 0) {
                if (ApkChecker.isValidApk(file) && ApkChecker.installApk(file)) {
                    setProgress(100);
                    if (AppUtils.isAppInstalled(mPackageName)) {
                        try {
                            AppUtils.launchApp(mPackageName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showResource(context, R.string.app_checkopen);
                        }

                    }
                } else {
                    setProgress(100);
                    ToastUtil.showResource(context, R.string.app_checkinstall);

                }
                dismiss();
                return;
            }
            boolean isSuccess = ApkChecker.installApk(file);
            if (isSuccess) {
                setProgress(100);
                if (AppUtils.isAppInstalled(mPackageName)) {
                    try {
                        AppUtils.launchApp(mPackageName);
                    } catch (Exception e) {
                        ToastUtil.showResource(context, R.string.app_checkopen);
                    }

                }
                setProgress(100);
                dismiss();
            } else {
                try {
                    AppUtils.installApp(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showResource(context, R.string.app_checkinstall);
                }
                setProgress(100);
                dismiss();
            }


        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showResource(context, R.string.app_checkinstall);
        }
    }

    /**
     * After closing, removes the record for this URL by the first matching entity's id, then
     * unregisters so no further callbacks reach this dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!TextUtils.isEmpty(mUrl)) {
            if (Aria.download(this).taskExists(mUrl)) {
                Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(mUrl).getId()).removeRecord();
            }
        }
        Aria.download(this).unRegister();
    }

    void running(DownloadTask task) {
        if (task.getKey().equals(mUrl)) {

            int percent = task.getPercent();

            setProgress(percent);

            Logger.info(task.getKey() + " - -下载进度- - " + percent);
        }
    }

    @Override
    public void show() {
        super.show();
        if (TextUtils.isEmpty(mUrl)) {
            ToastUtil.showResource(context, R.string.app_down_err);
            dismiss();
            return;
        }
        // Names the file from the URL's last path segment plus _app.apk: a URL ending in /x/a.apk
        // gives a.apk_app.apk, and a URL with no slash uses the whole URL.
        String path = mPath + mUrl.substring(mUrl.lastIndexOf("/") + 1) + "_app.apk";
        // Aria 3.8.16 refuses a path whose folder does not exist
        new File(path).getParentFile().mkdirs();
        Log.d("psqiu", "mUrl==" + mUrl);
        Aria.download(this).load(mUrl).setFilePath(path, true).resetState().create();
    }

    void taskFail(DownloadTask task) {
        if (task.getKey().equals(mUrl)) {
            ToastUtil.showResource(context, R.string.app_down_err);
            dismiss();
        }
    }

    /**
     * Holds progress at 99 and blocks cancelling while installApp runs off the callback thread,
     * since it waits on chmod and the installer.
     */
    void taskComplete(final DownloadTask task) {
        Logger.print("psqiu", "task.getKey==" + task.getKey() + ",mUrl==" + mUrl);
        if (task.getKey().equals(mUrl)) {
            setProgress(99);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            Logger.print("psqiu","path ==> " + task.getFilePath());
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    installApp(FileUtils.getFileByPath(task.getFilePath()));
                }
            }.start();
        }
    }
}
