/*
 * Checks the registration field editor under Robolectric, opening it through an intent that
 * carries the field name, value, language and a fixed document type. Birth dates are chosen
 * through the date picker dialog and document numbers are typed into the input. The next button,
 * child 1 of next_layout, is then pressed or checked for being enabled. Accepted values come back
 * in the activity's result intent.
 */
package vn.lansaria.tse.client.register;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.register.withoutid.EditActivity;

import static com.taldezo.CidTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.register.RegisterKit.click;
import static vn.lansaria.tse.client.register.RegisterKit.string;
import static vn.lansaria.tse.client.register.RegisterKit.toast;
import static vn.lansaria.tse.client.register.RegisterKit.type;

/** The field editor of the registration review: its age and document-number rules. */
@RunWith(RobolectricTestRunner.class)
public class RegisterEditTest {

    /**
     * Name and ViewName both receive the field name, and every editor here uses CITIZENCARD as the
     * identification type.
     */
    private static EditActivity editor(String name, String value, String language) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("language", language)
                .putExtra("Name", name).putExtra("ViewName", name).putExtra("Value", value).putExtra("identificationType", "CITIZENCARD");
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    private static void next(EditActivity editor) {
        ((FrameLayout) editor.findViewById(R.id.next_layout)).getChildAt(1).performClick();
    }

    /**
     * The month is zero-based, as Calendar and DatePickerDialog count it, so month 5 is June and
     * yields the "15-06-1990" output below.
     */
    private static void pickDate(EditActivity editor, int year, int month, int day) {
        click(editor, R.id.value_text);
        // Clicking the value text opens the picker, which is taken as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusesAnUnderAgeBirthDateAndAShortDocumentNumber() throws Exception {
        RegisterKit.start();
        EditActivity birth = editor("DATEBITHDAY", "", "en");
        // A ten-year-old birth date shows the age restriction toast and leaves next disabled.
        pickDate(birth, Calendar.getInstance().get(Calendar.YEAR) - 10, 5, 15);
        toast(string(R.string.age_restriction));
        assertFalse(((FrameLayout) birth.findViewById(R.id.next_layout)).getChildAt(1).isEnabled());
        // Eighteen years ago tomorrow is still under age.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -18);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(birth, birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        assertFalse(((FrameLayout) birth.findViewById(R.id.next_layout)).getChildAt(1).isEnabled());
        // An adult date enables next, and the result extra is formatted as day-month-year with
        // two-digit day and month.
        pickDate(birth, 1990, 5, 15);
        next(birth);
        assertEquals("15-06-1990", shadowOf(birth).getResultIntent().getStringExtra("output"));

        // In Vietnamese (the app's "VN"), as the screens choose it.
        EditActivity number = editor("DOCUMENTNUM", "", "VN");
        assertEquals("Sửa", RegisterKit.text(number, R.id.subtitle_text));
        // Five digits are too short, so a Vietnamese toast appears and the activity does not
        // finish.
        type(number, R.id.input_edit, "07920");
        next(number);
        toast("Số giấy tờ quá ngắn");
        assertFalse(number.isFinishing());
        type(number, R.id.input_edit, "0792012345678");
        // Thirteen digits are typed but twelve are kept, because the field cuts input at 12
        // characters.
        assertEquals("079201234567", RegisterKit.text(number, R.id.input_edit));
        next(number);
        waitFor(number::isFinishing);
        // A valid number finishes the editor with an arrayAddress extra in the result.
        assertTrue(shadowOf(number).getResultIntent().hasExtra("arrayAddress"));
    }
}
