/* Stand-in for the ActionSheet library's callback (JitPack only): the chosen item and its position. */
package com.khoiron.actionsheets.callback;

public interface ActionSheetCallBack {
    void data(String data, int position);
}
