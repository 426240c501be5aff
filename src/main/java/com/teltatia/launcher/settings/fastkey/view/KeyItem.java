/*
 * A focusable row for one remote key that shows the icon of the app bound to that key. The
 * constructor inflates the item layout and shows the keyImage resource from XML. setKeycode then
 * looks up the stored package for that key in FastKeyStore and, if the app info loads, replaces
 * the image with the app's icon. reset restores the default icon and removes the binding for the
 * current key code.
 */
package com.teltatia.launcher.settings.fastkey.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltatia.launcher.R;
import com.teltatia.launcher.settings.fastkey.AppUtils2;
import com.teltatia.launcher.settings.fastkey.model.AppItem;
import com.teltatia.launcher.settings.fastkey.model.FastKeyStore;

public class KeyItem extends LinearLayout{
    FastKeyStore store;
    public int resourceId;

    ImageView icon;

    int keycode;

	public KeyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        store = FastKeyStore.getInstance(context);
        LayoutInflater.from(context).inflate(R.layout.fast_key_item, this);
        icon = findViewById(R.id.icon);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyItem);
        // keyImage gives the initial image resource, or 0 when the attribute is absent.
        resourceId = a.getResourceId(R.styleable.KeyItem_keyImage, 0);
        a.recycle();
        icon.setImageResource(resourceId);
    }
    
    public void reset() {
    	icon.setImageResource(R.drawable.ic_key_apk);
    	// Uses the last value passed to setKeycode; before that call keycode is 0.
    	store.removeKey(keycode);
    };
    

    public int getKeycode() {
        return keycode;
    }

    public void setApplication(AppItem appItem) {
        icon.setImageDrawable(appItem.getIcon());
    }

    public void setImage(int id) {
        icon.setImageResource(id);
    }

    public void setKeycode(int keyCode) {
        keycode = keyCode;
        String pkg = store.getStoredPackage(keyCode);
        if (pkg != null) {
            AppItem appItem = AppUtils2.loadAppInfo(getContext(), pkg);
            if (appItem != null) {
                setApplication(appItem);
            }
        }
    }
}
