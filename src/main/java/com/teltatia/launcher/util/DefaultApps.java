/*
 * Builds the default list of ten AppData entries, one for each number key. Index i pairs
 * keyCodes[i] with keyLabels[i], covering keys 1 to 9 and then 0.
 */
package com.teltatia.launcher.util;

import android.view.KeyEvent;

import com.teltatia.launcher.bean.AppData;

import java.util.ArrayList;

public class DefaultApps
{
    /**
     * Must stay exactly as long as keyLabels, because getDefaultApps reads both arrays by the same
     * index.
     */
    private static int[] keyCodes =
        {
            KeyEvent.KEYCODE_1,
            KeyEvent.KEYCODE_2,
            KeyEvent.KEYCODE_3,
            KeyEvent.KEYCODE_4,
            KeyEvent.KEYCODE_5,
            KeyEvent.KEYCODE_6,
            KeyEvent.KEYCODE_7,
            KeyEvent.KEYCODE_8,
            KeyEvent.KEYCODE_9,
            KeyEvent.KEYCODE_0,
        };

    private static String[]
        keyLabels =
        {
            "数字键1",
            "数字键2",
            "数字键3",
            "数字键4",
            "数字键5",
            "数字键6",
            "数字键7",
            "数字键8",
            "数字键9",
            "数字键0",
        };

    public static ArrayList<AppData> getDefaultApps()
    {
        ArrayList<AppData> apps = new ArrayList<>();
        // The fixed bound of 10 matches the array lengths. Adding a key without raising it drops
        // the new entry, and lowering an array length makes the loop throw.
        for (int i = 0; i < 10; i++)
        {
            // Every entry uses the same package string and the trailing value 1. Only the label
            // and key code differ.
            apps.add(new AppData("com.droid.launcher", keyLabels[i], keyCodes[i], 1));
        }
        return apps;
    }

}
