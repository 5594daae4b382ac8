package vn.lansaria.tse.plugin;

/**
 * One editable field of a registration form: its name, the label shown, the current value and the
 * request code its editor answers under. A new value is handed to the listener.
 */
public class Edit {
    public interface EditValueListener {
        void onValueChanged(String value);
    }

    private final int requestCode;
    private final String name, viewName;
    private String value;
    private EditValueListener valueListener;

    public Edit(int requestCode, String name, String viewName, String value) {
        this.requestCode = requestCode;
        this.name = name;
        this.viewName = viewName;
        this.value = value;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getName() {
        return name;
    }

    public String getViewName() {
        return viewName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        if (valueListener != null) valueListener.onValueChanged(value);
    }

    public void setValueListener(EditValueListener listener) {
        this.valueListener = listener;
    }
}
