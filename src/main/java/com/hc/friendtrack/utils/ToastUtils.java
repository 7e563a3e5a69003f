/*
 * Shows a short toast through the Application context, so callers need no Context of their own;
 * call it on the main thread.
 */
package com.hc.friendtrack.utils;

import android.widget.Toast;

import com.hc.friendtrack.App;

public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
