/*
 * Supplies the rows of a country spinner, binding each Country to a flag image and, in the open
 * list, to a name and phone code. The closed spinner comes from getView, which shows only the
 * flag. The open list comes from getDropDownView, which hands off to bindView; bindView keeps each
 * row's child views in a ViewHolder stored on the row's tag. Both paths reuse the convertView the
 * framework passes back and inflate a layout only when it is null. The companion builds a fixed
 * country table once, and callers can pass it in as the adapter's data.
 */
package app.countrypicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.SpinnerAdapter
import android.widget.TextView
import vn.lansaria.tse.client.AppResources

/**
 * The countries parameter is the adapter's data, not the companion property of the same name. The
 * two view methods below are overridden and inflate their own layouts, so ArrayAdapter's default
 * row creation is not used for them.
 */
class CountriesAdapter(context: Context, countries: List<Country>) :
    ArrayAdapter<Country>(
        context, AppResources.LayoutIds.countryDropDownItem,
        AppResources.ViewIds.name, countries
    ), SpinnerAdapter {

    /**
     * Declared nullable but assigned in init, so it holds an inflater once construction finishes;
     * the ?. calls below still treat it as optional.
     */
    private var inflater: LayoutInflater? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Builds the closed spinner's view, which shows only the selected country's flag, with no name
     * or code text. A recycled convertView is reused as it is, and only its flag image is
     * replaced.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Unlike bindView, which skips a null item, this throws when getItem returns null.
        val country = getItem(position)!!
        var view = convertView
        if (view == null) {
            // Inflated against parent so it gets layout params, but not attached (false), because
            // the spinner adds the returned view itself.
            view = inflater?.inflate(
                AppResources.LayoutIds.countrySpinnerItem,
                parent,
                false
            )
        }
        // Looked up on every call rather than cached in a holder. The spinnerFlag id must exist in
        // countrySpinnerItem, or flag is null and the next line throws.
        val flag = view!!.findViewById<ImageView>(AppResources.ViewIds.spinnerFlag)
        // getIdentifier inside getFlagResourceId returns 0 when the app has no drawable named for
        // the country's code.
        flag.setImageResource(country.getFlagResourceId(context))
        return view
    }

    /**
     * Supplies the rows of the open list; all drop-down binding happens in bindView.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return bindView(position, convertView, parent)
    }

    /**
     * Creates or recycles a drop-down row and fills in its flag, name and phone code. For a null
     * convertView it inflates countryDropDownItem, looks up the three child views once and stores
     * them in a new ViewHolder on the row's tag. For a recycled row it reads that holder back from
     * the tag.
     */
    private fun bindView(position: Int, convertView: View?, parent: ViewGroup): View? {
        // Shadows the parameter so that a newly inflated row can be assigned to it and returned.
        var convertView = convertView
        val viewHolder: ViewHolder
        if (convertView == null) {
            // Uses the same attach-to-parent-false pattern as getView; the !! on the next line
            // throws if inflation yields null.
            convertView = inflater?.inflate(
                AppResources.LayoutIds.countryDropDownItem,
                parent,
                false
            )
            viewHolder = ViewHolder()
            viewHolder.nameView = convertView!!.findViewById(AppResources.ViewIds.name)
            viewHolder.codeView = convertView.findViewById(AppResources.ViewIds.code)
            viewHolder.flagView = convertView.findViewById(AppResources.ViewIds.flag)
            // Attaching the holder here is what lets the else branch skip findViewById on every
            // later bind of this row.
            convertView.tag = viewHolder
        } else {
            // Assumes every recycled drop-down row was inflated by this method; a view whose tag
            // is not a ViewHolder makes this cast throw.
            viewHolder = convertView.tag as ViewHolder
        }
        // getItem can return null for a null list element. The three guarded writes below are then
        // skipped, so a recycled row keeps the flag, name and code it showed before.
        val country = getItem(position)
        if (country != null) {
            viewHolder.flagView!!.setImageResource(country.getFlagResourceId(context))
        }
        if (country != null) {
            // displayName is derived from the two-letter code through locale data rather than
            // taken from Country.name. The "vn" entry therefore shows the platform's English name,
            // not the stored "Việt Nam".
            viewHolder.nameView!!.text = country.displayName
        }
        if (country != null) {
            // Written as the bare number: Vietnam's 84 appears as "84", with no plus sign and no
            // padding.
            viewHolder.codeView!!.text = country.phoneCode.toString()
        }
        // When the row is recycled, this is the same view that was passed in, so its tag and
        // holder carry over to the next bind.
        return convertView
    }

    /**
     * Keeps a drop-down row's child views so that rebinding a recycled row needs no findViewById.
     * The fields stay null until bindView fills them on first inflation.
     */
    internal class ViewHolder {
        var nameView: TextView? = null
        var codeView: TextView? = null
        var flagView: ImageView? = null
    }

    companion object {
        /**
         * Built once, when the companion is first initialized. Because the property is a public
         * var, callers can replace the whole list, but that does not change the list an already
         * constructed adapter received.
         */
        var countries: List<Country> = buildCountryList()

        /**
         * Returns entries in a fixed order: Vietnam first, then the rest alphabetically by English
         * name. That becomes the spinner's order when this list is passed to the adapter. Each
         * entry gives a two-letter code (used for the flag drawable name and the display name), a
         * stored name, a dialling code and a three-letter code.
         */
        private fun buildCountryList(): MutableList<Country> {
            val countries: MutableList<Country> = ArrayList()
            // Placed ahead of the alphabetical run, so it is index 0: the row a Spinner selects by
            // default when a caller uses this list unchanged.
            countries.add(Country("vn", "Việt Nam", 84,"VNM"))
            countries.add(Country("af", "Afghanistan", 93,"AFG"))
            countries.add(Country("al", "Albania", 355,"ALB"))
            countries.add(Country("dz", "Algeria", 213,"DZA"))
            countries.add(Country("as", "American Samoa", 1684,"ASM"))
            countries.add(Country("ad", "Andorra", 376,"AND"))
            countries.add(Country("ao", "Angola", 244,"AGO"))
            countries.add(Country("ai", "Anguilla", 1264,"AIA"))
            countries.add(Country("ag", "Antigua and Barbuda", 1268,"ATG"))
            countries.add(Country("ar", "Argentina", 54,"ARG"))
            countries.add(Country("am", "Armenia", 374,"ARM"))
            countries.add(Country("aw", "Aruba", 297,"ABW"))
            countries.add(Country("au", "Australia", 61,"AUS"))
            countries.add(Country("at", "Austria", 43,"AUT"))
            countries.add(Country("az", "Azerbaijan", 994,"AZE"))
            countries.add(Country("bs", "Bahamas", 1242,"BHS"))
            countries.add(Country("bh", "Bahrain", 973,"BHR"))
            countries.add(Country("bd", "Bangladesh", 880,"BGD"))
            countries.add(Country("bb", "Barbados", 1246,"BRB"))
            countries.add(Country("by", "Belarus", 375,"BLR"))
            countries.add(Country("be", "Belgium", 32,"BEL"))
            countries.add(Country("bz", "Belize", 501,"BLZ"))
            countries.add(Country("bj", "Benin", 229,"BEN"))
            countries.add(Country("bm", "Bermuda", 1441,"BMU"))
            countries.add(Country("bt", "Bhutan", 975,"BTN"))
            countries.add(Country("bo", "Bolivia", 591,"BOL"))
            countries.add(Country("ba", "Bosnia and Herzegovina", 387,"BIH"))
            countries.add(Country("bw", "Botswana", 267,"BWA"))
            countries.add(Country("br", "Brazil", 55,"BRA"))
            countries.add(Country("io", "British Indian Ocean Territory", 246,"IOT"))
            countries.add(Country("vg", "British Virgin Islands", 1284,"VGB"))
            countries.add(Country("bn", "Brunei", 673,"BRN"))
            countries.add(Country("bg", "Bulgaria", 359,"BGR"))
            countries.add(Country("bf", "Burkina Faso", 226,"BFA"))
            countries.add(Country("bi", "Burundi", 257,"BDI"))
            countries.add(Country("kh", "Cambodia", 855,"KHM"))
            countries.add(Country("cm", "Cameroon", 237,"CMR"))
            // Phone codes are not unique. Code 1 is shared by Canada, Dominican Republic, Puerto
            // Rico and United States, and 7, 44, 61, 262, 590 and 599 repeat too, so a phone code
            // alone cannot pick out one entry.
            countries.add(Country("ca", "Canada", 1,"CAN"))
            countries.add(Country("cv", "Cape Verde", 238,"CPV"))
            // This entry, like French Guiana, Guadeloupe, Martinique and Norfolk Island, stores
            // the text "#N/A" as iso3Code instead of a three-letter code. Code that reads iso3Code
            // receives that text, not null.
            countries.add(Country("bq", "Caribbean Netherlands", 599,"#N/A"))
            countries.add(Country("ky", "Cayman Islands", 1345,"CYM"))
            countries.add(Country("cf", "Central African Republic", 236,"CAF"))
            countries.add(Country("td", "Chad", 235,"TCD"))
            countries.add(Country("cl", "Chile", 56,"CHL"))
            countries.add(Country("cn", "China", 86,"CHN"))
            countries.add(Country("cx", "Christmas Island", 61,"CXR"))
            countries.add(Country("cc", "Cocos (Keeling) Islands", 61,"CCK"))
            countries.add(Country("co", "Colombia", 57,"COL"))
            countries.add(Country("km", "Comoros", 269,"COM"))
            countries.add(Country("cd", "Congo (DRC)", 243,"COD"))
            countries.add(Country("cg", "Congo (Republic)", 242,"COG"))
            countries.add(Country("ck", "Cook Islands", 682,"COK"))
            countries.add(Country("cr", "Costa Rica", 506,"CRI"))
            countries.add(Country("ci", "Côte d\u2019Ivoire", 225,"CIV"))
            countries.add(Country("hr", "Croatia", 385,"HRV"))
            countries.add(Country("cu", "Cuba", 53,"CUB"))
            countries.add(Country("cw", "Curaçao", 599,"CUW"))
            countries.add(Country("cy", "Cyprus", 357,"CYP"))
            countries.add(Country("cz", "Czech Republic", 420,"CZE"))
            countries.add(Country("dk", "Denmark", 45,"DNK"))
            countries.add(Country("dj", "Djibouti", 253,"DJI"))
            countries.add(Country("dm", "Dominica", 1767,"DMA"))
            countries.add(Country("do", "Dominican Republic", 1,"DOM"))
            countries.add(Country("ec", "Ecuador", 593,"ECU"))
            countries.add(Country("eg", "Egypt", 20,"EGY"))
            countries.add(Country("sv", "El Salvador", 503,"SLV"))
            countries.add(Country("gq", "Equatorial Guinea", 240,"GNQ"))
            countries.add(Country("er", "Eritrea", 291,"ERI"))
            countries.add(Country("ee", "Estonia", 372,"EST"))
            countries.add(Country("et", "Ethiopia", 251,"ETH"))
            countries.add(Country("fk", "Falkland Islands", 500,"FLK"))
            countries.add(Country("fo", "Faroe Islands", 298,"FRO"))
            countries.add(Country("fj", "Fiji", 679,"FJI"))
            countries.add(Country("fi", "Finland", 358,"FIN"))
            countries.add(Country("fr", "France", 33,"FRA"))
            countries.add(Country("gf", "French Guiana", 594,"#N/A"))
            countries.add(Country("pf", "French Polynesia", 689,"PYF"))
            countries.add(Country("ga", "Gabon", 241,"GAB"))
            countries.add(Country("gm", "Gambia", 220,"GMB"))
            countries.add(Country("ge", "Georgia", 995,"GEO"))
            countries.add(Country("de", "Germany", 49,"DEU"))
            countries.add(Country("gh", "Ghana", 233,"GHA"))
            countries.add(Country("gi", "Gibraltar", 350,"GIB"))
            countries.add(Country("gr", "Greece", 30,"GRC"))
            countries.add(Country("gl", "Greenland", 299,"GRL"))
            countries.add(Country("gd", "Grenada", 1473,"GRD"))
            countries.add(Country("gp", "Guadeloupe", 590,"#N/A"))
            countries.add(Country("gu", "Guam", 1671,"GUM"))
            countries.add(Country("gt", "Guatemala", 502,"GTM"))
            countries.add(Country("gg", "Guernsey", 44,"GGY"))
            countries.add(Country("gn", "Guinea", 224,"GIN"))
            countries.add(Country("gw", "Guinea-Bissau", 245,"GNB"))
            countries.add(Country("gy", "Guyana", 592,"GUY"))
            countries.add(Country("ht", "Haiti", 509,"HTI"))
            countries.add(Country("hn", "Honduras", 504,"HND"))
            countries.add(Country("hk", "Hong Kong", 852,"HKG"))
            countries.add(Country("hu", "Hungary", 36,"HUN"))
            countries.add(Country("is", "Iceland", 354,"ISL"))
            countries.add(Country("in", "India", 91,"IND"))
            countries.add(Country("id", "Indonesia", 62,"IDN"))
            countries.add(Country("ir", "Iran", 98,"IRN"))
            countries.add(Country("iq", "Iraq", 964,"IRQ"))
            countries.add(Country("ie", "Ireland", 353,"IRL"))
            countries.add(Country("im", "Isle of Man", 44,"IMN"))
            countries.add(Country("il", "Israel", 972,"ISR"))
            countries.add(Country("it", "Italy", 39,"ITA"))
            countries.add(Country("jm", "Jamaica", 1876,"JAM"))
            countries.add(Country("jp", "Japan", 81,"JPN"))
            countries.add(Country("je", "Jersey", 44,"JEY"))
            countries.add(Country("jo", "Jordan", 962,"JOR"))
            countries.add(Country("kz", "Kazakhstan", 7,"KAZ"))
            countries.add(Country("ke", "Kenya", 254,"KEN"))
            countries.add(Country("ki", "Kiribati", 686,"KIR"))
            countries.add(Country("kw", "Kuwait", 965,"KWT"))
            countries.add(Country("kg", "Kyrgyzstan", 996,"KGZ"))
            countries.add(Country("la", "Laos", 856,"LAO"))
            countries.add(Country("lv", "Latvia", 371,"LVA"))
            countries.add(Country("lb", "Lebanon", 961,"LBN"))
            countries.add(Country("ls", "Lesotho", 266,"LSO"))
            countries.add(Country("lr", "Liberia", 231,"LBR"))
            countries.add(Country("ly", "Libya", 218,"LBY"))
            countries.add(Country("li", "Liechtenstein", 423,"LIE"))
            countries.add(Country("lt", "Lithuania", 370,"LTU"))
            countries.add(Country("lu", "Luxembourg", 352,"LUX"))
            countries.add(Country("mo", "Macau", 853,"MAC"))
            countries.add(Country("mk", "Macedonia (FYROM)", 389,"MKD"))
            countries.add(Country("mg", "Madagascar", 261,"MDG"))
            countries.add(Country("mw", "Malawi", 265,"MWI"))
            countries.add(Country("my", "Malaysia", 60,"MYS"))
            countries.add(Country("mv", "Maldives", 960,"MDV"))
            countries.add(Country("ml", "Mali", 223,"MLI"))
            countries.add(Country("mt", "Malta", 356,"MLT"))
            countries.add(Country("mh", "Marshall Islands", 692,"MHL"))
            countries.add(Country("mq", "Martinique", 596,"#N/A"))
            countries.add(Country("mr", "Mauritania", 222,"MRT"))
            countries.add(Country("mu", "Mauritius", 230,"MUS"))
            countries.add(Country("yt", "Mayotte", 262,"MYT"))
            countries.add(Country("mx", "Mexico", 52,"MEX"))
            countries.add(Country("fm", "Micronesia", 691,"FSM"))
            countries.add(Country("md", "Moldova", 373,"MDA"))
            countries.add(Country("mc", "Monaco", 377,"MCO"))
            countries.add(Country("mn", "Mongolia", 976,"MNG"))
            countries.add(Country("me", "Montenegro", 382,"MNE"))
            countries.add(Country("ms", "Montserrat", 1664,"MSR"))
            countries.add(Country("ma", "Morocco", 212,"MAR"))
            countries.add(Country("mz", "Mozambique", 258,"MOZ"))
            countries.add(Country("mm", "Myanmar (Burma)", 95,"MMR"))
            countries.add(Country("na", "Namibia", 264,"NAM"))
            countries.add(Country("nr", "Nauru", 674,"NRU"))
            countries.add(Country("np", "Nepal", 977,"NPL"))
            countries.add(Country("nl", "Netherlands", 31,"NLD"))
            countries.add(Country("nc", "New Caledonia", 687,"NCL"))
            countries.add(Country("nz", "New Zealand", 64,"NZL"))
            countries.add(Country("ni", "Nicaragua", 505,"NIC"))
            countries.add(Country("ne", "Niger", 227,"NER"))
            countries.add(Country("ng", "Nigeria", 234,"NGA"))
            countries.add(Country("nu", "Niue", 683,"NIU"))
            countries.add(Country("nf", "Norfolk Island", 672,"#N/A"))
            countries.add(Country("kp", "North Korea", 850,"PRK"))
            countries.add(Country("mp", "Northern Mariana Islands", 1670,"MNP"))
            countries.add(Country("no", "Norway", 47,"NOR"))
            countries.add(Country("om", "Oman", 968,"OMN"))
            countries.add(Country("pk", "Pakistan", 92,"PAK"))
            countries.add(Country("pw", "Palau", 680,"PLW"))
            countries.add(Country("ps", "Palestine", 970,"PSE"))
            countries.add(Country("pa", "Panama", 507,"PAN"))
            countries.add(Country("pg", "Papua New Guinea", 675,"PNG"))
            countries.add(Country("py", "Paraguay", 595,"PRY"))
            countries.add(Country("pe", "Peru", 51,"PER"))
            countries.add(Country("ph", "Philippines", 63,"PHL"))
            countries.add(Country("pl", "Poland", 48,"POL"))
            countries.add(Country("pt", "Portugal", 351,"PRT"))
            countries.add(Country("pr", "Puerto Rico", 1,"PRI"))
            countries.add(Country("qa", "Qatar", 974,"QAT"))
            countries.add(Country("re", "Réunion", 262,"REU"))
            countries.add(Country("ro", "Romania", 40,"ROU"))
            countries.add(Country("ru", "Russia", 7,"RUS"))
            countries.add(Country("rw", "Rwanda", 250,"RWA"))
            countries.add(Country("bl", "Saint Barthélemy", 590,"BLM"))
            countries.add(Country("sh", "Saint Helena", 290,"SHN"))
            countries.add(Country("kn", "Saint Kitts and Nevis", 1869,"KNA"))
            countries.add(Country("lc", "Saint Lucia", 1758,"LCA"))
            countries.add(Country("mf", "Saint Martin", 590,"MAF"))
            countries.add(Country("pm", "Saint Pierre and Miquelon", 508,"SPM"))
            countries.add(Country("vc", "Saint Vincent and the Grenadines", 1784,"VCT"))
            countries.add(Country("ws", "Samoa", 685,"WSM"))
            countries.add(Country("sm", "San Marino", 378,"SMR"))
            countries.add(Country("st", "São Tomé and Príncipe", 239,"STP"))
            countries.add(Country("sa", "Saudi Arabia", 966,"SAU"))
            countries.add(Country("sn", "Senegal", 221,"SEN"))
            countries.add(Country("rs", "Serbia", 381,"SRB"))
            countries.add(Country("sc", "Seychelles", 248,"SYC"))
            countries.add(Country("sl", "Sierra Leone", 232,"SLE"))
            countries.add(Country("sg", "Singapore", 65,"SGP"))
            countries.add(Country("sx", "Sint Maarten", 1721,"SXM"))
            countries.add(Country("sk", "Slovakia", 421,"SVK"))
            countries.add(Country("si", "Slovenia", 386,"SVN"))
            countries.add(Country("sb", "Solomon Islands", 677,"SLB"))
            countries.add(Country("so", "Somalia", 252,"SOM"))
            countries.add(Country("za", "South Africa", 27,"ZAF"))
            countries.add(Country("kr", "South Korea", 82,"KOR"))
            countries.add(Country("ss", "South Sudan", 211,"SSD"))
            countries.add(Country("es", "Spain", 34,"ESP"))
            countries.add(Country("lk", "Sri Lanka", 94,"LKA"))
            countries.add(Country("sd", "Sudan", 249,"SDN"))
            countries.add(Country("sr", "Suriname", 597,"SUR"))
            countries.add(Country("sj", "Svalbard and Jan Mayen", 47,"SJM"))
            countries.add(Country("sz", "Swaziland", 268,"SWZ"))
            countries.add(Country("se", "Sweden", 46,"SWE"))
            countries.add(Country("ch", "Switzerland", 41,"CHE"))
            countries.add(Country("sy", "Syria", 963,"SYR"))
            countries.add(Country("tw", "Taiwan", 886,"TWN"))
            countries.add(Country("tj", "Tajikistan", 992,"TJK"))
            countries.add(Country("tz", "Tanzania", 255,"TZA"))
            countries.add(Country("th", "Thailand", 66,"THA"))
            countries.add(Country("tl", "Timor-Leste", 670,"TLS"))
            countries.add(Country("tg", "Togo", 228,"TGO"))
            countries.add(Country("tk", "Tokelau", 690,"TKL"))
            countries.add(Country("to", "Tonga", 676,"TON"))
            countries.add(Country("tt", "Trinidad and Tobago", 1868,"TTO"))
            countries.add(Country("tn", "Tunisia", 216,"TUN"))
            countries.add(Country("tr", "Turkey", 90,"TUR"))
            countries.add(Country("tm", "Turkmenistan", 993,"TKM"))
            countries.add(Country("tc", "Turks and Caicos Islands", 1649,"TCA"))
            countries.add(Country("tv", "Tuvalu", 688,"TUV"))
            countries.add(Country("vi", "U.S. Virgin Islands", 1340,"VIR"))
            countries.add(Country("ug", "Uganda", 256,"UGA"))
            countries.add(Country("ua", "Ukraine", 380,"UKR"))
            countries.add(Country("ae", "United Arab Emirates", 971,"ARE"))
            countries.add(Country("gb", "United Kingdom", 44,"GBR"))
            countries.add(Country("us", "United States", 1,"USA"))
            countries.add(Country("uy", "Uruguay", 598,"URY"))
            countries.add(Country("uz", "Uzbekistan", 998,"UZB"))
            countries.add(Country("vu", "Vanuatu", 678,"VUT"))
            countries.add(Country("va", "Vatican City", 39,"VAT"))
            countries.add(Country("ve", "Venezuela", 58,"VEN"))
            countries.add(Country("wf", "Wallis and Futuna", 681,"WLF"))
            countries.add(Country("eh", "Western Sahara", 212,"ESH"))
            countries.add(Country("ye", "Yemen", 967,"YEM"))
            countries.add(Country("zm", "Zambia", 260,"ZMB"))
            countries.add(Country("zw", "Zimbabwe", 263,"ZWE"))
            // Returned as a MutableList but stored in a List-typed property, so readers of
            // countries get a read-only view through that type.
            return countries
        }
    }
}
