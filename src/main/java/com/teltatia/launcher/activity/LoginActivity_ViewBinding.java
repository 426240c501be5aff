/*
 * Binds LoginActivity's three text fields and its submit button, routing button clicks to
 * onViewClicked through ButterKnife's debouncing listener. The button is kept in submitView so
 * unbind can detach its listener; unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package com.teltatia.launcher.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatia.launcher.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View submitView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.et_brand_no = Utils.findRequiredViewAsType(source, R.id.et_brand_no, "field 'et_brand_no'", EditText.class);
        target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
        target.et_mac = Utils.findRequiredViewAsType(source, R.id.et_mac, "field 'et_mac'", EditText.class);
        // The description string names onViewClicked, so a missing btn_sumbit id fails here at
        // bind time.
        view = Utils.findRequiredView(source, R.id.btn_sumbit, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.et_brand_no = null;
            target.et_pwd = null;
            target.et_mac = null;
            submitView.setOnClickListener(null);
            submitView = null;
        }
    }
}
