/*
 * Collects a brand number, a password and a MAC address, with the MAC prefilled from
 * MacAddressHelper, and submits them to a login endpoint. The submit click checks the three
 * fields, then runs the blocking Retrofit call on a new thread. The server message returns to the
 * main thread through messageHandler as a toast, and a 200 code opens HomeActivity after a short
 * wait.
 */
package com.teltatia.launcher.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.network.Result;
import com.teltatia.launcher.network.Retrofit2Source;
import com.teltatia.launcher.util.MacAddressHelper;
import com.teltatia.launcher.util.ToastUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.io.IOException;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_brand_no)
    EditText et_brand_no;

    @BindView(R.id.et_pwd)
    EditText et_pwd;

    @BindView(R.id.et_mac)
    EditText et_mac;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            ToastUtil.showMessage(LoginActivity.this,(String) msg.obj);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // et_mac is used right after super.onCreate, which must already have bound the views.
        et_mac.setText(MacAddressHelper.readMacAddress());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_sumbit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sumbit:
                // Any empty field stops the submit with a toast and sends no request.
                if (StringUtils.isEmpty(et_brand_no.getText().toString()) || StringUtils.isEmpty(et_pwd.getText().toString()) || StringUtils.isEmpty(et_mac.getText().toString())){
                    ToastUtil.showMessage(this,"内容不能为空!");
                }else{
                    new Thread() {//创建子线程
                        @Override
                        public void run() {
                            super.run();
                            Result<String> rep;
                            try {
                                // execute blocks until the response arrives, which is why the call
                                // runs off the main thread. An IOException leaves rep null, and
                                // Retrofit's body() is null for an unsuccessful HTTP status;
                                // either way nothing is shown.
                                rep = Retrofit2Source.getInstance().createByGson(LoginService.class).login(et_mac.getText().toString(), et_brand_no.getText().toString(), et_pwd.getText().toString()).execute().body();
                            } catch (IOException e) {
                                e.printStackTrace();
                                rep = null;
                            }
                            if (rep != null) {
                                Message message = new Message();
                                // The server's message is shown whatever the code, success or not.
                                message.obj = rep.getMsg();
                                messageHandler.sendMessage(message);
                                // Only code 200 goes on to the home screen; the 500 ms sleep runs
                                // on its own thread, so it does not hold up this one.
                                if (rep.getCode() == 200) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(500);
                                                ActivityUtils.startActivity(HomeActivity.class);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();
                                }
                            }

                        }
                    }.start();
                }
                break;

        }
    }

    /**
     * Retrofit description of the login request: a GET that sends the values as the mac, brand_id
     * and pw query parameters and returns a Result wrapping a String.
     */
    public interface LoginService{
        @GET("/api/launcher/getSetBrand.php")
        retrofit2.Call<Result<String>> login(@Query("mac") String mac, @Query("brand_id") String brand_id, @Query("pw") String pw);
    }
}
