/*
 * Offers a static showMessage that ignores its arguments and shows nothing.
 */
package com.teltatia.launcher.adapter2;

import android.content.Context;

public class UiHelper {
	
	public static final void showMessage(Context context, String text) {
	}
}
