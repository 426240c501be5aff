/*
 * Measures download speed by fetching a test file on a worker thread. Progress and results are
 * reported as Messages to a Handler that the caller sets. getInstance keeps one SpeedTester bound
 * to the application context. The caller sets a handler, then calls start, and ends with interrupt
 * or stop. While reading, the worker sends what=1 with the interval speed and what=5 with the
 * running average about once per second. It reads for at most 15 seconds and then sends what=6
 * with the overall average. interrupt makes the worker send what=3 and cancel. stop drops the
 * handler, and the worker ends at its next report or skips the final result. A connection failure
 * sends what=0 with a status string. Speeds are in KB/s. Each message's arg1 is a 0 to 180 gauge
 * value from getProgress, and obj is a formatted string.
 */
package com.teltatia.launcher.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.teltatia.launcher.R;
import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import org.apache.http.HttpEntity;

public class SpeedTester {


    private Context context;
    private Handler handler;
    private boolean idle = true;
    private SpeedTestThread thread;
    private static SpeedTester instance;
    /**
     * The test URL comes from the TEST_SPEED entry in SPUtils and is read once, when the singleton
     * is created.
     */
    private String url = SPUtils.getInstance().getString("TEST_SPEED", "http://files.example/apk/com.ktcp.video.e73ffdcf90e7e9d9a9d554a60e84ac11.apk");

    private SpeedTester(Context context) {
        this.context = context;
    }



    /**
     * Takes KB/s and scales by 1024 per unit, then rounds half up to two decimals. For example,
     * 2000 KB/s gives 1.953125, which rounds to 1.95 and returns "1.95MB/s".
     */
    private String formatSpeed(final double kbPerSecond) {
        String unit;
        double speed = kbPerSecond;

        if (speed < 1024) {
            unit = "KB/s";
        } else {
            speed = kbPerSecond / 1024.0f;

            if (speed < 1024) {
                unit = "MB/s";
            } else {
                speed = speed / 1024.0f;
                unit = "GB/s";
            }
        }

        BigDecimal bd = new BigDecimal(speed);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        speed = bd.doubleValue();

        return speed + unit;
    }

    /**
     * 获取TEST对象
     *
     * @param context
     * @return
     */
    public static SpeedTester getInstance(Context context) {

        // The first Context wins, and later arguments are ignored. The application context avoids
        // holding an Activity.
        if (instance == null)
            instance = new SpeedTester(context.getApplicationContext());

        return instance;
    }

    private void sendStatus(String statusCode) {
        Handler handler = this.handler; // stop() may clear the field meanwhile
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = statusCode;

            handler.sendMessage(msg);
        }
    }

    public void stop() {
        if (handler != null) {
            // Clears queued messages and nulls the field. The worker's local-copy checks then see
            // null and stop reporting.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (thread != null) {
            thread.onStop();
            thread = null;
        }

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    class SpeedTestThread extends Thread {
        String url;
        private double speed;
        boolean cancelled = false;
        long startTime = 0;

        public SpeedTestThread(String url) {
            this.url = url;
        }

        /**
         * Runs on the caller's thread. cancelled takes the interrupt flag, which the read loop
         * checks before each read, and the current average is sent as what=3.
         */
        void finish() {
            interrupt();
            cancelled = isInterrupted();
            if (handler != null) {
                if (handler.hasMessages(3))
                    handler.removeMessages(3);

                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.arg1 = getProgress(speed);
                msg.obj = formatSpeed(speed);

                handler.sendMessage(msg);
            }
        }

        void onStop() {


        }
        void reportTimeout() {
            Handler handler = SpeedTester.this.handler; // stop() may clear the field meanwhile
            if (handler != null) {
                if (handler.hasMessages(3))
                    handler.removeMessages(3);

                Message msg = handler.obtainMessage();
                msg.what = 6;
                msg.arg1 = getProgress(speed);
                msg.obj = formatSpeed(speed);

                handler.sendMessage(msg);
            }
        }

        @Override
        public void run() {
            try {


                Logger.trace("url============" + url);

                // A null entity from non-200 or a network error becomes an IOException, which
                // sends the connecting-failed status.
                HttpEntity entity = HttpUtil.request(url, null, HttpUtil.METHOD_GET);
                if (entity == null) throw new IOException(url);
                InputStream is = HttpUtil.getContent(entity);
                // Converts to KB with integer division. An unknown length of -1 gives 0, so the
                // loop never runs and the result is 0.
                long size = HttpUtil.getContentLength(entity) / 1024;

                byte[] temp = new byte[1024];
                long period = 0;
                long periodSum = 0;
                long periodSumLast = 0;
                long lastTime, now;
                now = lastTime = startTime = SystemClock.elapsedRealtime();

                int read;
                long bytes = 0;
                // Stops when cancelled, after size KB have been read, or at end of stream.
                while (!cancelled && periodSum < size && (read = is.read(temp)) != -1) {
                    // start() only creates a new thread while idle is true. The flag is false
                    // during each read-and-report step.
                    idle = false;
                    bytes += read;
                    periodSum = bytes / 1024;
                    now = SystemClock.elapsedRealtime();
                    period = now - lastTime;

                    // report speed at most once per second
                    if (period >= 1000) {

                        // Interval speed in KB/s. For example, 512 KB read over a 1000 ms period
                        // gives 512.0.
                        double speed_period = (double) (periodSum - periodSumLast) / period * 1000.0;
                        speed = (double) periodSum / (now - startTime) * 1000.0;

                        Handler handler = SpeedTester.this.handler; // stop() may clear the field meanwhile
                        if (handler == null) {
                            idle = true;
                            // Ends the test silently once stop() has dropped the handler.
                            return;
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = formatSpeed(speed_period);
                        msg.arg1 = getProgress(speed_period);

                        handler.sendMessage(msg);

                        msg = handler.obtainMessage();
                        msg.what = 5;
                        msg.obj = formatSpeed(speed);
                        msg.arg1 = getProgress(speed);

                        handler.sendMessage(msg);

                        lastTime = now;
                        periodSumLast = periodSum;
                    }
                    idle = true;
                    // Caps the measurement at 15 seconds, even if the file is not yet complete.
                    if(SystemClock.elapsedRealtime()-startTime>15*1000){
                        break;
                    }
                }
                // The download ended or timed out: report the average speed as the result.
                if (!cancelled) {
                    // Math.max(1, ...) keeps the divisor at least 1 ms when no time has elapsed.
                    speed = (double) periodSum / Math.max(1, SystemClock.elapsedRealtime() - startTime) * 1000.0;
                    reportTimeout();
                }
            } catch (IOException e) {
                sendStatus(context.getString(R.string.msg_connecting_failed));
                e.printStackTrace();
            }

        }
    }

    /**
     * Maps KB/s onto 0 to 180 in bands of 30. The bands are 0–128, 128–256, 256–512, 512–1024,
     * 1024–4096 and 4096–10240. For example, 384 KB/s gives (384-256)/256*30+60 = 75. Anything
     * above 10240 gives 180.
     */
    private int getProgress(double speed) {
        double p;

        if (speed >= 0 && speed <= 128) {
            p = speed / 128 * 30;
        } else if (speed > 128 && speed <= 256) {
            p = (speed - 128) / 128 * 30 + 30;
        } else if (speed > 256 && speed <= 512) {

            p = (speed - 256) / 256 * 30 + 60;
        } else if (speed > 512 && speed <= 1024) {
            p = (speed - 512) / 512 * 30 + 90;
        } else if (speed > 1024 && speed <= 4096) {
            p = (speed - 1024) / 3072.0 * 30 + 120;
        } else if (speed > 4096 && speed <= 10 * 1024){
            p = (speed - 4096) / 6144.0 * 30 + 150;
        }else {
            p = 180;
        }

        return (int) p;
    }

    public void start(){
        // A call while a test is reading is ignored. Calls between reads can start a second
        // thread.
        if(idle){
            thread = new SpeedTestThread(url);
            thread.start();
        }
    }
    public void interrupt(){
        if(thread!=null){
            thread.finish();
        }
    }
}
