/*
 * One Robolectric test checks that the country and username-suggestion adapters bind their rows.
 * The first country's drop-down row must show name, dialling code and a flag. The closed spinner
 * view must also show a flag, and the "gb" entry must resolve to a non-zero flag resource. A
 * suggestion row must show its prefix label and its value.
 */
package zalvitix

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.countrypicker.CountriesAdapter
import app.countrypicker.UsernameSuggestion
import app.countrypicker.UsernameSuggestionAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vn.lansaria.tse.client.AppResources

@RunWith(RobolectricTestRunner::class)
class CountryPickerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val parent = FrameLayout(context)

    @Test
    fun countryRowsShowFlagNameAndCodeAndSuggestionsTheirPrefix() {
        val countries = CountriesAdapter(context, CountriesAdapter.countries)
        // Position 0 of CountriesAdapter.countries is expected to be Vietnam with code "84". The
        // !! fails the test if getDropDownView returns null.
        val row = countries.getDropDownView(0, null, parent)!!
        assertEquals("Vietnam", row.findViewById<TextView>(AppResources.ViewIds.name).text.toString())
        assertEquals("84", row.findViewById<TextView>(AppResources.ViewIds.code).text.toString())
        assertNotNull(row.findViewById<ImageView>(AppResources.ViewIds.flag).drawable)
        // The entry is looked up by the lowercase code "gb"; first throws if no such entry exists.
        assertNotEquals(0, CountriesAdapter.countries.first { it.code == "gb" }.getFlagResourceId(context))
        // getView builds the closed spinner view, which carries its own flag id, separate from the
        // drop-down row's.
        assertNotNull(countries.getView(0, null, parent).findViewById<ImageView>(AppResources.ViewIds.spinnerFlag).drawable)

        val suggestions = UsernameSuggestionAdapter(context, listOf(UsernameSuggestion("Phone", "0912345678")))
        val suggestion = suggestions.getView(0, null, parent)
        assertEquals("Phone", suggestion.findViewById<TextView>(AppResources.ViewIds.prefixLabel).text.toString())
        assertEquals("0912345678", suggestion.findViewById<TextView>(AppResources.ViewIds.valueLabel).text.toString())
    }
}
