/*
 * Stand-in for the ActionSheet library (com.github.mkhoiron, JitPack only): a dialog at the bottom
 * of the screen with a title, one row for each item and a cancel row, in the colours and text sizes
 * given; choosing a row closes it and hands the item and its position to the callback.
 */
package com.khoiron.actionsheets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.khoiron.actionsheets.callback.ActionSheetCallBack;

import java.util.List;

public class ActionSheet {
    private final Context context;
    private final List<String> data;
    private String title = "", cancelTitle = "Cancel";
    private int colorTitle = Color.GRAY, colorCancel = Color.RED, colorData = Color.BLUE;
    private float sizeTitle = 14f, sizeCancel = 16f, sizeData = 16f;

    public ActionSheet(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public ActionSheet setTitle(String title) { this.title = title; return this; }
    public ActionSheet setCancelTitle(String cancelTitle) { this.cancelTitle = cancelTitle; return this; }
    public ActionSheet setColorTitle(int color) { colorTitle = color; return this; }
    public ActionSheet setColorTitleCancel(int color) { colorCancel = color; return this; }
    public ActionSheet setColorData(int color) { colorData = color; return this; }
    public ActionSheet setSizeTextTitle(float size) { sizeTitle = size; return this; }
    public ActionSheet setSizeTextCancel(float size) { sizeCancel = size; return this; }
    public ActionSheet setSizeTextData(float size) { sizeData = size; return this; }

    /** Builds and shows the sheet. */
    public void create(ActionSheetCallBack callBack) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.addView(row(title, colorTitle, sizeTitle));
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            TextView item = row(data.get(i), colorData, sizeData);
            item.setOnClickListener(v -> {
                dialog.dismiss();
                callBack.data(data.get(position), position);
            });
            list.addView(item);
        }
        TextView cancel = row(cancelTitle, colorCancel, sizeCancel);
        cancel.setOnClickListener(v -> dialog.cancel());
        list.addView(cancel);
        dialog.setContentView(list);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private TextView row(String text, int color, float size) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 32, 0, 32);
        return row;
    }
}
