/*
 * Dialog that offers an APK update, then downloads and installs it. showUpdate stores the update
 * info and URL in static fields, which onCreateView and onClick read, so it must run before the
 * dialog is created; onDestroy clears the info. Tapping update swaps the buttons for a progress
 * bar and starts FileDownLoader. Its callbacks post numbered messages to handler, which updates
 * the progress, shows failure text or dismisses the dialog. On success, the dismiss is posted and
 * the install then starts from the callback.
 */
package com.teltatia.launcher.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.bean.MainBean;
import com.teltatia.launcher.download.FileDownLoader;
import com.teltatia.launcher.util.HttpUtil;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.util.ToastUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {

    private Button btnUpdate;
    private Button btnCancel;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvProgress;

    private LinearLayout layoutButtons;
    private LinearLayout layoutProgress;
    private ProgressBar progressBar;
    private View rootView;

    private static MainBean.Update updateInfo;
    private static String apkUrl;
    private String content;
    /**
     * Created without a looper, so it uses the looper of the thread that builds the dialog;
     * download callbacks may touch the views only through these messages.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Code 1 is a failure: the error text in obj is toasted and the dialog closed.
                case 1:
                    ToastUtil.showMessage(getActivity(), (String) msg.obj);
                    dismiss();
                    break;
                // Code 2 marks the start of the download and changes nothing on screen.
                case 2:

                    break;
                case 3:
                    // arg1 of 42 shows "42%"; the doubled percent sign prints a literal percent.
                    tvProgress.setText(String.format("%s%%", msg.arg1));

                    progressBar.setProgress(msg.arg1);
                    break;
                // Code 4 is success; the dialog closes while installApk runs.
                case 4:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private void installApk(File file) {
        try {
            // Makes the download directory and its contents mode 755 and waits for chmod to finish
            // before installing; any failure is only printed.
            Runtime.getRuntime().exec(new String[]{"chmod", "-R", "755", file.getParent()}).waitFor();
            AppUtils.installApp(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showUpdate(MainBean mainBean, String apkUrl, BaseActivity activity) {
        // Without an update section no dialog is shown and the stored fields stay unchanged.
        if (mainBean.getUpdate() == null) {
            return;
        }
        UpdateDialog.updateInfo = mainBean.getUpdate();

        UpdateDialog.apkUrl = apkUrl;
        Logger.trace("mUrl===" + UpdateDialog.apkUrl + ",apkUrl==" + apkUrl);
        new UpdateDialog().show(activity.getSupportFragmentManager(), "");
    }

    private void downloadApk(String apkUrl) {
        // With no network, a toast explains why and the dialog closes without downloading.
        if (!HttpUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showResource(getActivity(), R.string.update_no_network);
            dismiss();
            return;
        }
        // A missing URL closes the dialog silently.
        if (StringUtils.isEmpty(apkUrl)) {
            dismiss();
            return;
        }

        FileDownLoader.getDownLoader(getActivity()).download(apkUrl, new FileDownLoader.AsyncLoaderListener() {
            @Override
            public void onStart() {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onSuccess(File file) {
                Logger.debug("FileDownLoader:onSuccess");
                // The dismiss is posted before installApk, so the dialog closes while installation
                // begins.
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = 0;
                handler.sendMessage(msg);
                installApk(file);
            }

            @Override
            public void onDownLoading(int progress, String savePath, String fileName) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errMsg) {
                Logger.info("下载失败--FileDownLoader:" + errMsg);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 0;
                msg.obj = errMsg;
                handler.sendMessage(msg);
            }

        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnUpdate:
                // Buttons are hidden so the download cannot be started twice from this dialog.
                layoutButtons.setVisibility(View.GONE);
                layoutProgress.setVisibility(View.VISIBLE);
                downloadApk(apkUrl);
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title removed and background made transparent, so only dialog_update's own layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.dialog_update, container, false);
        btnUpdate = rootView.findViewById(R.id.btnUpdate);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvContent = rootView.findViewById(R.id.tvContent);
        progressBar = rootView.findViewById(R.id.progressBar);
        tvProgress = rootView.findViewById(R.id.tvProgress);
        layoutButtons = rootView.findViewById(R.id.layoutButtons);
        layoutProgress = rootView.findViewById(R.id.layoutProgress);
        btnUpdate.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Empty content shows the app name as the title and hides the text; otherwise the
        // new-version title and the text are shown.
        if (updateInfo != null) {
            content = updateInfo.getContent();
            if (TextUtils.isEmpty(content)) {
                tvTitle.setText(R.string.app_name);
                tvContent.setVisibility(View.GONE);
            } else {
                tvTitle.setText(R.string.update_new_version);
                tvContent.setVisibility(View.VISIBLE);
            }
            tvContent.setText(content);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static info is cleared so a later dialog cannot show old content unless showUpdate
        // sets it again.
        if (updateInfo != null) {
            updateInfo = null;
        }
    }

}
