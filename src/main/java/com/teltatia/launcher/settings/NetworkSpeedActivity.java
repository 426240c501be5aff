/*
 * Runs a network speed test and shows its progress. The screen has an arc gauge with a rotating
 * needle, a progress bar, upload and download speed labels, a status line, and a button that
 * cancels or restarts the test. The SpeedTester singleton is fetched on the first start and
 * reports through the handler field, whose message codes 0, 1, 3, 5 and 6 drive the views. The
 * activity only starts, interrupts and stops the tester. The running flag, set only in
 * updateStatus, decides what the button does. onPause interrupts the test, and onDestroy stops it
 * and clears queued messages.
 */
package com.teltatia.launcher.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.util.NetworkChecker;
import com.teltatia.launcher.util.SpeedTester;
import com.teltatia.launcher.view.ColorArcProgressBar;
import com.teltatia.launcher.view.TbTextView;

public class NetworkSpeedActivity extends BaseActivity {

    private SpeedTester speedTask;
    private ColorArcProgressBar arcProgressBar;
    private TbTextView actionButton;
    private ProgressBar progressBar;
    private TextView uploadSpeedView;
    private TextView downloadSpeedView;
    private TextView statusView;
    private ImageView indicatorImage;
    private boolean running;

    /**
     * Counts steps shown on progressBar. It resets to 0 on each start and is kept at or below the
     * bar's maximum everywhere except briefly in case 5.
     */
    private int progress = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        startSpeedTest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.speedTask != null) {
            this.speedTask.stop();
        }

        // Removes any messages with codes 0 to 6 that are still queued when the activity is
        // destroyed.
        for (int what = 0; handler != null && what <= 6; what++) {
            if (handler.hasMessages(what)) {
                handler.removeMessages(what);
            }
        }
        handler = null;
    }

    @Override public void onPause() {
        super.onPause();

        // A test interrupted here is not restarted by onResume; the user restarts it with the
        // button.
        if (this.speedTask != null) {
            this.speedTask.interrupt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_speed;
    }

    /**
     * Puts every gauge and label back to zero before a new run. The status text is set separately
     * by the caller.
     */
    private void resetState() {
        progress = 0;
        updateProgressBar();
        setArcValue(0);
        showUploadSpeed("0.0KB/s");
        showDownloadSpeed("0.0KB/s");
    }

    private void initViews() {
        arcProgressBar = findViewById(R.id.dashboard_view);
        indicatorImage = findViewById(R.id.indicator_image);
        statusView = findViewById(R.id.tv_status);
        progressBar = findViewById(R.id.progressBar);
        uploadSpeedView = findViewById(R.id.tv_upload_speed);
        downloadSpeedView = findViewById(R.id.tv_download_speed);
        actionButton = findViewById(R.id.tv_action);

        // The gauge reports its animated progress as a float, which is used directly as the
        // needle's rotation in degrees.
        arcProgressBar.setOnProgressBarProgressChangedListener(new ColorArcProgressBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float currentProgress) {
                rotateIndicator(currentProgress);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // running is true only after updateStatus(net_speed_testing), so the button
                // toggles between cancel and restart. Cancelling shows the ended status first and
                // then interrupts the tester.
                if (running) {
                    updateStatus(R.string.net_speed_test_end);
                    speedTask.interrupt();
                } else {
                    updateStatus(R.string.net_speed_testing);
                    startSpeedTest();
                }
            }
        });
    }

    private void showDownloadSpeed(String speed) {
        // The speed is wrapped in an HTML font tag and rendered with Html.fromHtml, so only the
        // value takes the given color.
        String data = getString(R.string.net_speed_download_speed) + "<font color=#fdf352>" + speed + "</font>";
        downloadSpeedView.setText(Html.fromHtml(data));
    }

    private void setArcValue(int value) {
        arcProgressBar.setCurrentValues(value);
    }

    private void showUploadSpeed(String speed) {
        String data = getString(R.string.net_speed_upload_speed) + "<font color=#fdf352>" + speed + "</font>";
        uploadSpeedView.setText(Html.fromHtml(data));
    }

    private void updateStatus(int statusText) {
        statusView.setText(getString(statusText));
        // Any status other than net_speed_testing counts as not running and turns the button into
        // restart.
        if (statusText == R.string.net_speed_testing) {
            running = true;
            actionButton.setText(getString(R.string.net_speed_test_cancel));
        } else {
            running = false;
            actionButton.setText(getString(R.string.net_speed_test_restart));
        }
    }

    private void updateProgressBar() {
        progressBar.setProgress(progress);
    }

    private void startSpeedTest() {
        resetState();

        if (NetworkChecker.isNetworkAvailable(this)) {
            // The tester is fetched and given the handler only once, and later runs reuse it, so
            // the same handler instance serves the whole activity.
            if (speedTask == null) {
                speedTask = SpeedTester.getInstance(this);
                speedTask.setHandler(handler);
            }

            updateStatus(R.string.net_speed_testing);
            speedTask.start();
        } else {
            // With no network the test is not started, and the error status is shown over zeroed
            // values.
            updateStatus(R.string.net_speed_test_error);
        }

    }

    /**
     * Created while the activity is constructed, so messages are handled on that thread's looper
     * and may touch views. msg.obj must be non-null in every case that calls toString on it.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            String text;
            switch (msg.what) {
                // Code 0 ends the run in the error state. The text from msg.obj, or a generic
                // error string when that text is empty, goes into the upload label.
                case 0: {
                    progress = 0;
                    String result = msg.obj.toString();
                    text = TextUtils.isEmpty(result) ? getString(R.string.net_speed_error) : result;

                    setArcValue(0);
                    updateProgressBar();
                    showUploadSpeed(text);
                    updateStatus(R.string.net_speed_test_error);
                }
                break;
                // Code 5 advances the bar one step per message and shows the download speed. Once
                // progress passes the maximum, the tester is interrupted instead. Example: with a
                // maximum of 100, the 101st message interrupts.
                case 5: {
                    progress++;
                    if (progress > progressBar.getMax()) {
                        speedTask.interrupt();
                    } else {
                        updateProgressBar();
                        showDownloadSpeed(msg.obj.toString());
                    }
                }
                break;
                // Code 1 shows the upload speed and moves the gauge to arg1 without touching the
                // bar.
                case 1: {
                    showUploadSpeed(msg.obj.toString());
                    setArcValue(msg.arg1);
                }
                break;
                // Code 3 advances one step, capped at the maximum, shows the download speed and
                // gauge value, and marks the test ended.
                case 3: {
                    progress++;
                    if (progress >= progressBar.getMax()) {
                        progress = progressBar.getMax();
                    }
                    showDownloadSpeed(msg.obj.toString());
                    setArcValue(msg.arg1);
                    updateProgressBar();
                    updateStatus(R.string.net_speed_test_end);
                }
                break;
                // Code 6 fills the bar at once, shows the download speed and gauge value, and
                // marks the test ended.
                case 6: {
                    progress = progressBar.getMax();
                    showDownloadSpeed(msg.obj.toString());
                    setArcValue(msg.arg1);
                    updateStatus(R.string.net_speed_test_end);
                    updateProgressBar();
                }
                break;
                default: {
                    break;
                }
            }
        }
    };

    /**
     * The pivot sits 85% across the width and halfway down the height, so the needle turns around
     * a point near its right edge. Example: a 200 px wide image pivots at x = 170.
     */
    protected void rotateIndicator(float rotateDegrees) {
        indicatorImage.setPivotX(indicatorImage.getWidth() * 0.85f);
        indicatorImage.setPivotY(indicatorImage.getHeight() * 0.5f);
        indicatorImage.setRotation(rotateDegrees);
    }

}
