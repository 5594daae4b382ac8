package vn.lansaria.tse.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Username field with suggestions: while it holds suggestions, the drop-down may open whatever the
 * length of the text typed.
 */
public class CompleteTextView extends AutoCompleteTextView {
    private int suggestionCount;

    public CompleteTextView(Context context) {
        super(context);
    }

    public CompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSuggestionCount(int suggestionCount) {
        this.suggestionCount = suggestionCount;
    }

    @Override
    public boolean enoughToFilter() {
        return suggestionCount > 0 || super.enoughToFilter();
    }
}
