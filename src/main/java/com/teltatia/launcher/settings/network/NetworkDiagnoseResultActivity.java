/*
 * Final step of the network diagnosis: picks the message from the 'tag' extra and makes the button
 * either open the matching help page or just close.
 */
package com.teltatia.launcher.settings.network;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;

/**
 * Shows the diagnosis result of int extra "tag": 1 not connected, 2 network unreachable, 3 all
 * good. For 1 and 2 the button opens the help page for that step.
 */
public class NetworkDiagnoseResultActivity extends BaseActivity implements View.OnClickListener {
    private int tag;

    @Override
    public int getLayoutId() {
        return R.layout.network_diagnose_result_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which falls into the else branch below and shows the
        // all-good result.
        tag = getIntent().getIntExtra("tag", 0);
        TextView resultText = findViewById(R.id.result_text);
        Button resultButton = findViewById(R.id.result_button);
        resultButton.setOnClickListener(this);
        if (tag == 1) {
            resultText.setText(R.string.diagnose_result_1);
        } else if (tag == 2) {
            resultText.setText(R.string.diagnose_result_2);
        } else {
            resultText.setText(R.string.diagnose_result_3);
            resultButton.setText(R.string.diagnose_done);
        }
    }

    @Override
    public void onClick(View v) {
        // The result screen always closes; only tags 1 and 2 then open NetworkDiagnoseDiyActivity,
        // passing the same tag on so it shows help for that step.
        finish();
        if (tag == 1 || tag == 2) {
            Intent intent = new Intent(this, NetworkDiagnoseDiyActivity.class);
            intent.putExtra("tag", tag);
            startActivity(intent);
        }
    }
}
