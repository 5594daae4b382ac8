package vn.lansaria.tse.client.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * DefaultAlertDialog subtype with no added behaviour; used as the timeout dialog type and in result
 * listeners.
 */
public class TseAlertDialog extends DefaultAlertDialog {
    public TseAlertDialog(@NonNull Context context) {
        super(context);
    }

    public TseAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public TseAlertDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
