/*
 * Checks that the registration record keeps its values through a round trip via its JSON form,
 * that an empty username and a never-set jwt both read back as null, and that parsing JSON which
 * holds only a subject id fails with a RuntimeException whose cause is a JSONException.
 */
package vn.lansaria.tse.client.register;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.lansaria.tse.client.register.model.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The registration record as the screens store it (JSON under "register"). */
@RunWith(RobolectricTestRunner.class)
public class RegisterRecordTest {

    @Test
    public void roundTripKeepsValuesAndReadsEmptyAsUnset() throws Exception {
        Register register = new Register();
        register.setSubject_id("s-1");
        register.setFull_name("Nguyễn Văn A");
        register.setContact_email("a@example.com");
        // An empty string is written here and null is expected back, so the parser must treat an
        // empty value as unset.
        register.setUsername("");
        Register back = Register.jSONObjectParser(register.toJSONObject());
        assertEquals("s-1", back.getSubject_id());
        assertEquals("Nguyễn Văn A", back.getFull_name());
        assertEquals("a@example.com", back.getContact_email());
        assertNull(back.getUsername());
        assertNull(back.getJwt());
        try {
            // This JSON has none of the other fields, so the parser cannot build a record from it
            // and must throw.
            Register.jSONObjectParser("{\"subject_id\":\"s-1\"}");
            fail();
        } catch (RuntimeException e) {
            assertEquals(org.json.JSONException.class, e.getCause().getClass());
        }
    }
}
