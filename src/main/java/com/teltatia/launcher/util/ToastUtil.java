/*
 * Shows short messages in one shared custom Toast with its own layout and asset font. All fields
 * are static, so every call reuses the same Toast and text view until cancelToast clears it.
 * showResource and showMessage post to the main looper, so they can be called from any thread.
 */
package com.teltatia.launcher.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teltatia.launcher.R;

public class ToastUtil {

    private static Toast toast;
    private static View toastView;
    private static TextView toastText;
    private static ToastUtil instance;


    /**
     * Assigns the static fields, so building an instance replaces the Toast that every caller
     * shares. The text argument is not used here.
     */
    private ToastUtil(Context context, String text) {
        this.toastView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        this.toastText = this.toastView.findViewById(R.id.text_toast);
        final Typeface face = Typeface.createFromAsset(context.getAssets(), "font/helvetica_neueltpro_thex.otf");
        this.toastText.setTypeface(face);
        this.toast = new Toast(context);
        // Places the toast bottom-centre, offset 12 px horizontally and 60 px up.
        this.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 12, 60);
        this.toast.setDuration(Toast.LENGTH_SHORT);
        this.toast.setView(toastView);
    }

    public void show() {
        this.toast.show();
    }


    /**
     * Nulling the Toast makes the next showText rebuild the view and Toast.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static ToastUtil showText(Context context, String text, int duration) {
        // The Toast is rebuilt only when none exists. Later calls keep the first Context's layout
        // and font.
        if (toast == null)
            instance = new ToastUtil(context, text);
        // 0 selects LENGTH_LONG. Any other value is multiplied by 1000 and passed to setDuration,
        // so 2 becomes 2000.
        if (duration == 0)
            toast.setDuration(Toast.LENGTH_LONG);
        else toast.setDuration(1000 * duration);
        toastText.setText(text);

        return instance;
    }

    /**
     * 供非UI线程调用
     *
     * @param context
     * @param resId
     */
    public static void showResource(final Context context,  final int resId) {
        // Toast views must be touched on the main thread, so the work is posted there.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showText(context, context.getString(resId), 2).show();
            }
        });
    }

    public static void showMessage(final Context context, final String message) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showText(context, message, 2).show();
            }
        });
    }

}
