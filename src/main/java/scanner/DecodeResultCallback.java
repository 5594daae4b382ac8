package scanner;

import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

/**
 * The code scanner's DecodeCallback under the name, and with the method name, that
 * CodeScannerActivity gives it.
 */
public interface DecodeResultCallback extends DecodeCallback {
    void onResult(Result result);

    @Override
    default void onDecoded(Result result) {
        onResult(result);
    }
}
