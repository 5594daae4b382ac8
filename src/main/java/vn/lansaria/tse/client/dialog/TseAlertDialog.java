package vn.lansaria.tse.client.dialog;

import android.content.Context;
import android.content.DialogInterface;

import h.n0_2;
import h.p0_2;

/**
 * DefaultAlertDialog subtype with no added behaviour; used as the timeout dialog type and in result
 * listeners.
 */
public class TseAlertDialog extends DefaultAlertDialog {
    public TseAlertDialog(@n0_2 Context context) {
        super(context);
    }

    public TseAlertDialog(@n0_2 Context context, int themeResId) {
        super(context, themeResId);
    }

    public TseAlertDialog(@n0_2 Context context, boolean cancelable, @p0_2 DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
