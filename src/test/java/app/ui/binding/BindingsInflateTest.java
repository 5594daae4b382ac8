/*
 * Finds each generated view binding class in the folder of the app.ui.binding package, inflates it
 * through its static inflate(LayoutInflater) under the app theme, and collects failures instead of
 * stopping at the first, so one run names all broken layouts.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.lansaria.tse.client.R;

@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // The folder holding ActionCardBinding.class is listed as the package, so this works only
        // when test classes load from files rather than from a jar.
        File dir = new File(ActionCardBinding.class.getResource("ActionCardBinding.class").toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String file : dir.list()) {
            String name = file.replace(".class", "");
            // Names ending in Binding, or in Binding and one digit, are kept; other classes in the
            // folder are skipped.
            if (!name.endsWith("Binding") && !name.matches(".*Binding\\d")) {
                continue;
            }
            Class<?> type = Class.forName("app.ui.binding." + name);
            if (!ViewBinding.class.isAssignableFrom(type)) {
                continue;
            }
            try {
                View root = ((ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater)).getRoot();
                assertTrue(name, root != null);
                bound++;
            } catch (Exception e) {
                // Reflection wraps the inflate error in an InvocationTargetException, so its cause
                // is reported when there is one.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(name + ": " + cause);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Needing more than 100 bound classes catches a run that listed an empty or wrong folder.
        assertTrue("bindings found: " + bound, bound > 100);
    }
}
