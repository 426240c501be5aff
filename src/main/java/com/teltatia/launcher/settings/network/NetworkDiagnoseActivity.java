/*
 * Runs a staged network check with animated steps, then hands the outcome to
 * NetworkDiagnoseResultActivity. After a 5-second wait on a background thread, the UI thread asks
 * NetworkChecker whether the device is connected, and if it is not, result 1 is reported.
 * Otherwise the routing step starts, and after a further 3 seconds a six-packet ping to a fixed
 * host decides between result 3 for success and result 2 for failure or a ping that cannot run.
 * Pressing Back sets cancelled, which stops showResult from launching the result screen.
 */
package com.teltatia.launcher.settings.network;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.settings.network.util.NetworkChecker;
import com.teltatia.launcher.settings.network.util.ViewBlinker;
import com.teltatia.launcher.settings.network.view.LVCircularZoom;

import java.io.IOException;

public class NetworkDiagnoseActivity extends BaseActivity {

    private LinearLayout firstLayout, secondLayout, thirdLayout;
    private LVCircularZoom firstZoom, secondZoom;
    private TextView titleText;
    private ImageView firstIcon, secondIcon, thirdIcon;
    /**
     * Written on the UI thread by onKeyDown and read in showResult, which also runs on the UI
     * thread through runOnUiThread.
     */
    private boolean cancelled = false;
    private NetworkChecker diagnoser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        startDiagnosis();
    }

    private void startDiagnosis() {
        // Step one is highlighted and its zoom animation started before any check runs.
        titleText.setText(R.string.diagnosing_local_terminal);
        firstLayout.setBackground(getResources().getDrawable(
                R.drawable.diagnose_blue_background));
        firstIcon.setBackground(getResources().getDrawable(
                R.drawable.icon_network));
        ViewBlinker.blink(new View[]{firstLayout, firstIcon}, 1500, this);
        
        firstZoom.setViewColor(getResources().getColor(R.color.green_color));
        secondZoom.setViewColor(getResources().getColor(R.color.green_color));
        firstZoom.startAnim();

        // The checker is created on the UI thread, and isConnected is later called there too, from
        // the runOnUiThread block.
        diagnoser = new NetworkChecker(NetworkDiagnoseActivity.this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The sleep only gives the animation time to show; an interruption is printed
                    // and the check goes ahead at once.
                    Thread.sleep(5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // View updates must run on the UI thread, so the result of the wait is handled
                // there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (diagnoser.isConnected()) {
                            firstZoom.stopAnim();
                            secondLayout.setBackground(getResources().getDrawable(R.drawable.diagnose_blue_background));
                            secondIcon.setBackground(getResources().getDrawable(R.drawable.icon_router));
                            ViewBlinker.blink(new View[]{secondLayout,secondIcon}, 1500, NetworkDiagnoseActivity.this);
                            secondZoom.startAnim();
                            titleText.setText(R.string.diagnosing_routing_system);
                            // The ping runs only after the local step passes, so results 2 and 3
                            // imply the device was connected.
                            startPingTest();
                        } else {
                            firstZoom.stopAnim();
                            titleText.setText(R.string.network_not_connected);
                            showResult(1);//local network error
                        }
                    }
                });
            }
        }).start();
    }

    private void bindViews() {
        titleText = findViewById(R.id.title_text);
        firstIcon = findViewById(R.id.first_step_icon);
        firstLayout = findViewById(R.id.first_step_layout);
        firstZoom = findViewById(R.id.first_network_zoom);
        secondIcon = findViewById(R.id.second_step_icon);
        secondLayout = findViewById(R.id.second_step_layout);
        secondZoom = findViewById(R.id.second_network_zoom);
        thirdIcon = findViewById(R.id.third_step_icon);
        thirdLayout = findViewById(R.id.third_step_layout);
    }

    private void startPingTest() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A failed ping, or one that cannot run, is a routing failure.
                Runnable pingFailed = new Runnable() {

                    @Override
                    public void run() {
                        titleText.setText(R.string.network_not_connected);
                        secondZoom.stopAnim();
                        showResult(2);//routing system error
                    }
                };
                try {
                    // -c 6 sends six echo requests; waitFor blocks this background thread until
                    // ping exits, and exit status 0 counts as success while any other status
                    // counts as a routing failure.
                    Process p = Runtime.getRuntime().exec(
                            "/system/bin/ping -c 6 www.speedtest.net");
                    if (p.waitFor() == 0) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                secondZoom.stopAnim();
                                finish();
								thirdLayout.setBackground(getResources().getDrawable(
												R.drawable.diagnose_blue_background));
								thirdIcon.setBackground(getResources().getDrawable(
                                        R.drawable.back_to_main_page));
                                titleText.setText(R.string.diagnose_finished);
                                showResult(3);//finish
                            }
                        });
                    } else {
                        runOnUiThread(pingFailed);
                    }
                    // ping has exited: this closes its streams
                    p.destroy();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(pingFailed);
                } catch (InterruptedException e) {
                    // An interrupted wait reports no result and leaves the screen on the routing
                    // step.
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    private void showResult(int state) {
    	// A Back press before a stage finishes sets cancelled, so the result screen is skipped;
    	// the tag extra carries 1, 2 or 3.
    	if (!cancelled) {
            finish();
            final Intent intent = new Intent(this, NetworkDiagnoseResultActivity.class);
    	    intent.putExtra("tag", state);
    	    startActivity(intent);      		
    	}

	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the flag is set before finish, and other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelled = true;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public int getLayoutId() {
		return R.layout.network_diagnose_activity;
	}


}
