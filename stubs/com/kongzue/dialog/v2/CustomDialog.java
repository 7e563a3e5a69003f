// Stand-in for Kongzue DialogV2's CustomDialog (not served): a plain Android dialog.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class CustomDialog extends Dialog {

    public interface BindView {
        void onBind(CustomDialog dialog, View rootView);
    }

    private CustomDialog(Context context) {
        super(context);
    }

    public static CustomDialog show(Context context, int layoutResId, BindView bindView) {
        CustomDialog dialog = new CustomDialog(context);
        View rootView = View.inflate(context, layoutResId, null);
        bindView.onBind(dialog, rootView);
        dialog.setContentView(rootView);
        dialog.show();
        return dialog;
    }

    public void doDismiss() {
        dismiss();
    }
}
