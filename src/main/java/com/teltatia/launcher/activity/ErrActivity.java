/*
 * Error screen that shows the brand name and the MAC address read by MacAddressHelper. It offers
 * one button that relaunches the app through AppUtils and one that exits it. The back key is
 * swallowed, so the user has to choose one of the two.
 */
package com.teltatia.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltatia.launcher.R;
import com.teltatia.launcher.bean.Constants;
import com.teltatia.launcher.util.MacAddressHelper;
import com.blankj.utilcode.util.AppUtils;

public class ErrActivity extends AppCompatActivity {

    TextView brandText,macText;
    Button relaunchButton,exitButton;

    /**
     * Static entry point that opens this screen from the given context with a plain explicit
     * intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context,ErrActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_err);
        brandText = findViewById(R.id.text_brand_id);
        macText = findViewById(R.id.text_mac);
        relaunchButton = findViewById(R.id.button_relaunch);
        exitButton = findViewById(R.id.button_exit_app);
        brandText.setText(String.format(getString(R.string.brand_name), Constants.BRAND_ID));
        macText.setText("MAC：" + MacAddressHelper.readMacAddress());
        relaunchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true argument is AppUtils' kill-process flag for the relaunch.
                AppUtils.relaunchApp(true);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.exitApp();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back is ignored on this screen
    }
}
