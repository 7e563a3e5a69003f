// Stand-in for Kongzue DialogV2's TipDialog (not served): a plain Android dialog.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;

public class TipDialog {

    public static void show(Context context, String tip, int howLong, int type) {
        new AlertDialog.Builder(context).setMessage(tip).show();
    }
}
