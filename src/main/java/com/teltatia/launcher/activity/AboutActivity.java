/*
 * Shows the about screen: the brand name filled in with Constants.BRAND_ID, and an image loaded
 * through Glide. The image comes from the static imageUrl when that is non-empty. Otherwise it
 * comes from the string stored in SPUtils under aboutImageKey. onDestroy clears imageUrl, so a
 * later launch falls back to the stored value.
 */
package com.teltatia.launcher.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.bean.Constants;
import com.teltatia.launcher.util.Logger;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_about)
    ImageView iv_about;
    @BindView(R.id.tv_brand)
    TextView tvBrand;

    /**
     * Shared by every instance of the screen. A non-empty value here wins over the stored key, and
     * it lasts only until onDestroy.
     */
    private static String imageUrl;

    public static String aboutImageKey = "about_image";

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvBrand.setText(String.format(getString(R.string.brand_name), Constants.BRAND_ID));

        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(this)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.color.about_image_error)
                    .into(iv_about);
        } else if (SPUtils.getInstance().getString(aboutImageKey) != null){
            Logger.print("psqiu", "url===" + SPUtils.getInstance().getString(aboutImageKey));
            Glide.with(this)
                    .load(SPUtils.getInstance().getString(aboutImageKey))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_banner_error)
                    .into(iv_about);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageUrl = null;
    }
}
