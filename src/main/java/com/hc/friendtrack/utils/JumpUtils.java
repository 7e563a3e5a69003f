/*
 * Opens PayActivity or NewMessageActivity from the Application context; FLAG_ACTIVITY_NEW_TASK is
 * needed because Android refuses a start from a non-activity context without it.
 */
package com.hc.friendtrack.utils;

import android.content.Intent;

import com.hc.friendtrack.App;
import com.hc.friendtrack.ui.activity.*;

public class JumpUtils {

    public static void goPay() {
        go(PayActivity.class);
    }

    public static void goNewMessage() {
        go(NewMessageActivity.class);
    }

    private static void go(Class<?> activity) {
        App.getContext().startActivity(new Intent(App.getContext(), activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
