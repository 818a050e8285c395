/*
 * Supplies the rows of a country dial-code spinner. It holds two fixed country tables and picks
 * one by a mobile flag set at construction, then turns each entry into a row view. The Spinner
 * calls getCount and getItem to size and read the chosen table, while getView and getDropDownView
 * both go through setupView, which inflates or recycles a row and hands it to an inner ViewHolder.
 * The closed spinner shows only the dial code with a plus sign, and the open list shows name and
 * code. When a Spinner was supplied, the row at its selected position gets the highlight
 * background.
 */
package com.lornevan.fmhmobile.library.custom.telephone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose data never changes after construction: the table choice is fixed by isMobile and
 * both tables are filled once at class load, so nothing here calls notifyDataSetChanged.
 */
public class TelephoneSpinnerAdapter extends BaseAdapter {

    /**
     * Short table used when isMobile is true, with three entries. Each entry is built from a
     * display name, a two-letter region code and a dial code without the plus sign. Double-brace
     * initialisation makes this an anonymous ArrayList subclass filled once when the class loads.
     * The reference is final but the list itself is mutable and shared by every adapter instance,
     * so any add or remove here changes every spinner that reads it.
     */
    public static final List<TelephoneSpinnerItem> MOBILE_COUNTRY_LIST = new ArrayList<TelephoneSpinnerItem>() {{
        add(new TelephoneSpinnerItem("United States", "us", "1"));
        add(new TelephoneSpinnerItem("Canada", "ca", "1"));
        add(new TelephoneSpinnerItem("United Kingdom", "gb", "44"));
    }};

    /**
     * Full table used when isMobile is false. Spinner positions are plain indexes into this list,
     * so reordering or inserting entries changes which country a given position returns, including
     * the one compared against the spinner's selection.
     */
    public static final List<TelephoneSpinnerItem> COUNTRY_LIST = new ArrayList<TelephoneSpinnerItem>() {{
        add(new TelephoneSpinnerItem("United States", "us", "1"));
        add(new TelephoneSpinnerItem("Canada", "ca", "1"));
        add(new TelephoneSpinnerItem("United Kingdom", "gb", "44"));
        // The three entries above sit ahead of the alphabetical run that starts here, placing them
        // at positions 0, 1 and 2. Canada, United Kingdom and United States appear again at their
        // alphabetical places, so each of them occupies two positions in the spinner.
        add(new TelephoneSpinnerItem("Afghanistan (‫افغانستان‬‎)", "af", "93"));
        add(new TelephoneSpinnerItem("Albania (Shqipëri)", "al", "355"));
        add(new TelephoneSpinnerItem("Algeria (‫الجزائر‬‎)", "dz", "213"));
        // Dial codes are digit strings of one to four digits, stored without separators.
        // populateViews prints them exactly as stored, so this row shows +1684 in the closed
        // spinner.
        add(new TelephoneSpinnerItem("American Samoa", "as", "1684"));
        add(new TelephoneSpinnerItem("Andorra", "ad", "376"));
        add(new TelephoneSpinnerItem("Angola", "ao", "244"));
        add(new TelephoneSpinnerItem("Anguilla", "ai", "1264"));
        add(new TelephoneSpinnerItem("Antigua and Barbuda", "ag", "1268"));
        add(new TelephoneSpinnerItem("Argentina", "ar", "54"));
        add(new TelephoneSpinnerItem("Armenia (Հայաստան)", "am", "374"));
        add(new TelephoneSpinnerItem("Aruba", "aw", "297"));
        add(new TelephoneSpinnerItem("Australia", "au", "61"));
        add(new TelephoneSpinnerItem("Austria (Österreich)", "at", "43"));
        add(new TelephoneSpinnerItem("Azerbaijan (Azərbaycan)", "az", "994"));
        add(new TelephoneSpinnerItem("Bahamas", "bs", "1242"));
        add(new TelephoneSpinnerItem("Bahrain (‫البحرين‬‎)", "bh", "973"));
        add(new TelephoneSpinnerItem("Bangladesh (বাংলাদেশ)", "bd", "880"));
        add(new TelephoneSpinnerItem("Barbados", "bb", "1246"));
        add(new TelephoneSpinnerItem("Belarus (Беларусь)", "by", "375"));
        add(new TelephoneSpinnerItem("Belgium (België)", "be", "32"));
        add(new TelephoneSpinnerItem("Belize", "bz", "501"));
        add(new TelephoneSpinnerItem("Benin (Bénin)", "bj", "229"));
        add(new TelephoneSpinnerItem("Bermuda", "bm", "1441"));
        add(new TelephoneSpinnerItem("Bhutan (འབྲུག)", "bt", "975"));
        add(new TelephoneSpinnerItem("Bolivia", "bo", "591"));
        add(new TelephoneSpinnerItem("Bosnia and Herzegovina (Босна и Херцеговина)", "ba", "387"));
        add(new TelephoneSpinnerItem("Botswana", "bw", "267"));
        add(new TelephoneSpinnerItem("Brazil (Brasil)", "br", "55"));
        add(new TelephoneSpinnerItem("British Indian Ocean Territory", "io", "246"));
        add(new TelephoneSpinnerItem("British Virgin Islands", "vg", "1284"));
        add(new TelephoneSpinnerItem("Brunei", "bn", "673"));
        add(new TelephoneSpinnerItem("Bulgaria (България)", "bg", "359"));
        add(new TelephoneSpinnerItem("Burkina Faso", "bf", "226"));
        add(new TelephoneSpinnerItem("Burundi (Uburundi)", "bi", "257"));
        add(new TelephoneSpinnerItem("Cambodia (កម្ពុជា)", "kh", "855"));
        add(new TelephoneSpinnerItem("Cameroon (Cameroun)", "cm", "237"));
        add(new TelephoneSpinnerItem("Canada", "ca", "1"));
        add(new TelephoneSpinnerItem("Cape Verde (Kabu Verdi)", "cv", "238"));
        add(new TelephoneSpinnerItem("Caribbean Netherlands", "bq", "599"));
        add(new TelephoneSpinnerItem("Cayman Islands", "ky", "1345"));
        add(new TelephoneSpinnerItem("Central African Republic (République centrafricaine)", "cf", "236"));
        add(new TelephoneSpinnerItem("Chad (Tchad)", "td", "235"));
        add(new TelephoneSpinnerItem("Chile", "cl", "56"));
        add(new TelephoneSpinnerItem("China (中国)", "cn", "86"));
        // Several entries share a dial code; for example, 61 is used both for Australia and here.
        // The code alone does not identify a row; only the position does.
        add(new TelephoneSpinnerItem("Christmas Island", "cx", "61"));
        add(new TelephoneSpinnerItem("Cocos (Keeling) Islands", "cc", "61"));
        add(new TelephoneSpinnerItem("Colombia", "co", "57"));
        add(new TelephoneSpinnerItem("Comoros (‫جزر القمر‬‎)", "km", "269"));
        add(new TelephoneSpinnerItem("Congo (DRC) (Jamhuri ya Kidemokrasia ya Kongo)", "cd", "243"));
        add(new TelephoneSpinnerItem("Congo (Republic) (Congo-Brazzaville)", "cg", "242"));
        add(new TelephoneSpinnerItem("Cook Islands", "ck", "682"));
        add(new TelephoneSpinnerItem("Costa Rica", "cr", "506"));
        add(new TelephoneSpinnerItem("Côte d’Ivoire", "ci", "225"));
        add(new TelephoneSpinnerItem("Croatia (Hrvatska)", "hr", "385"));
        add(new TelephoneSpinnerItem("Cuba", "cu", "53"));
        add(new TelephoneSpinnerItem("Curaçao", "cw", "599"));
        add(new TelephoneSpinnerItem("Cyprus (Κύπρος)", "cy", "357"));
        add(new TelephoneSpinnerItem("Czech Republic (Česká republika)", "cz", "420"));
        add(new TelephoneSpinnerItem("Denmark (Danmark)", "dk", "45"));
        add(new TelephoneSpinnerItem("Djibouti", "dj", "253"));
        add(new TelephoneSpinnerItem("Dominica", "dm", "1767"));
        add(new TelephoneSpinnerItem("Dominican Republic (República Dominicana)", "do", "1"));
        add(new TelephoneSpinnerItem("Ecuador", "ec", "593"));
        add(new TelephoneSpinnerItem("Egypt (‫مصر‬‎)", "eg", "20"));
        add(new TelephoneSpinnerItem("El Salvador", "sv", "503"));
        add(new TelephoneSpinnerItem("Equatorial Guinea (Guinea Ecuatorial)", "gq", "240"));
        add(new TelephoneSpinnerItem("Eritrea", "er", "291"));
        add(new TelephoneSpinnerItem("Estonia (Eesti)", "ee", "372"));
        add(new TelephoneSpinnerItem("Ethiopia", "et", "251"));
        add(new TelephoneSpinnerItem("Falkland Islands (Islas Malvinas)", "fk", "500"));
        add(new TelephoneSpinnerItem("Faroe Islands (Føroyar)", "fo", "298"));
        add(new TelephoneSpinnerItem("Fiji", "fj", "679"));
        add(new TelephoneSpinnerItem("Finland (Suomi)", "fi", "358"));
        add(new TelephoneSpinnerItem("France", "fr", "33"));
        add(new TelephoneSpinnerItem("French Guiana (Guyane française)", "gf", "594"));
        add(new TelephoneSpinnerItem("French Polynesia (Polynésie française)", "pf", "689"));
        add(new TelephoneSpinnerItem("Gabon", "ga", "241"));
        add(new TelephoneSpinnerItem("Gambia", "gm", "220"));
        add(new TelephoneSpinnerItem("Georgia (საქართველო)", "ge", "995"));
        add(new TelephoneSpinnerItem("Germany (Deutschland)", "de", "49"));
        add(new TelephoneSpinnerItem("Ghana (Gaana)", "gh", "233"));
        add(new TelephoneSpinnerItem("Gibraltar", "gi", "350"));
        add(new TelephoneSpinnerItem("Greece (Ελλάδα)", "gr", "30"));
        add(new TelephoneSpinnerItem("Greenland (Kalaallit Nunaat)", "gl", "299"));
        add(new TelephoneSpinnerItem("Grenada", "gd", "1473"));
        add(new TelephoneSpinnerItem("Guadeloupe", "gp", "590"));
        add(new TelephoneSpinnerItem("Guam", "gu", "1671"));
        add(new TelephoneSpinnerItem("Guatemala", "gt", "502"));
        add(new TelephoneSpinnerItem("Guernsey", "gg", "44"));
        add(new TelephoneSpinnerItem("Guinea (Guinée)", "gn", "224"));
        add(new TelephoneSpinnerItem("Guinea-Bissau (Guiné Bissau)", "gw", "245"));
        add(new TelephoneSpinnerItem("Guyana", "gy", "592"));
        add(new TelephoneSpinnerItem("Haiti", "ht", "509"));
        add(new TelephoneSpinnerItem("Honduras", "hn", "504"));
        add(new TelephoneSpinnerItem("Hong Kong (香港)", "hk", "852"));
        add(new TelephoneSpinnerItem("Hungary (Magyarország)", "hu", "36"));
        add(new TelephoneSpinnerItem("Iceland (Ísland)", "is", "354"));
        add(new TelephoneSpinnerItem("India (भारत)", "in", "91"));
        add(new TelephoneSpinnerItem("Indonesia", "id", "62"));
        add(new TelephoneSpinnerItem("Iran (‫ایران‬‎)", "ir", "98"));
        add(new TelephoneSpinnerItem("Iraq (‫العراق‬‎)", "iq", "964"));
        add(new TelephoneSpinnerItem("Ireland", "ie", "353"));
        add(new TelephoneSpinnerItem("Isle of Man", "im", "44"));
        add(new TelephoneSpinnerItem("Israel (‫ישראל‬‎)", "il", "972"));
        add(new TelephoneSpinnerItem("Italy (Italia)", "it", "39"));
        add(new TelephoneSpinnerItem("Jamaica", "jm", "1876"));
        add(new TelephoneSpinnerItem("Japan (日本)", "jp", "81"));
        add(new TelephoneSpinnerItem("Jersey", "je", "44"));
        add(new TelephoneSpinnerItem("Jordan (‫الأردن‬‎)", "jo", "962"));
        add(new TelephoneSpinnerItem("Kazakhstan (Казахстан)", "kz", "7"));
        add(new TelephoneSpinnerItem("Kenya", "ke", "254"));
        add(new TelephoneSpinnerItem("Kiribati", "ki", "686"));
        add(new TelephoneSpinnerItem("Kosovo", "xk", "383"));
        add(new TelephoneSpinnerItem("Kuwait (‫الكويت‬‎)", "kw", "965"));
        add(new TelephoneSpinnerItem("Kyrgyzstan (Кыргызстан)", "kg", "996"));
        add(new TelephoneSpinnerItem("Laos (ລາວ)", "la", "856"));
        add(new TelephoneSpinnerItem("Latvia (Latvija)", "lv", "371"));
        add(new TelephoneSpinnerItem("Lebanon (‫لبنان‬‎)", "lb", "961"));
        add(new TelephoneSpinnerItem("Lesotho", "ls", "266"));
        add(new TelephoneSpinnerItem("Liberia", "lr", "231"));
        add(new TelephoneSpinnerItem("Libya (‫ليبيا‬‎)", "ly", "218"));
        add(new TelephoneSpinnerItem("Liechtenstein", "li", "423"));
        add(new TelephoneSpinnerItem("Lithuania (Lietuva)", "lt", "370"));
        add(new TelephoneSpinnerItem("Luxembourg", "lu", "352"));
        add(new TelephoneSpinnerItem("Macau (澳門)", "mo", "853"));
        add(new TelephoneSpinnerItem("Macedonia (FYROM) (Македонија)", "mk", "389"));
        add(new TelephoneSpinnerItem("Madagascar (Madagasikara)", "mg", "261"));
        add(new TelephoneSpinnerItem("Malawi", "mw", "265"));
        add(new TelephoneSpinnerItem("Malaysia", "my", "60"));
        add(new TelephoneSpinnerItem("Maldives", "mv", "960"));
        add(new TelephoneSpinnerItem("Mali", "ml", "223"));
        add(new TelephoneSpinnerItem("Malta", "mt", "356"));
        add(new TelephoneSpinnerItem("Marshall Islands", "mh", "692"));
        add(new TelephoneSpinnerItem("Martinique", "mq", "596"));
        add(new TelephoneSpinnerItem("Mauritania (‫موريتانيا‬‎)", "mr", "222"));
        add(new TelephoneSpinnerItem("Mauritius (Moris)", "mu", "230"));
        add(new TelephoneSpinnerItem("Mayotte", "yt", "262"));
        add(new TelephoneSpinnerItem("Mexico (México)", "mx", "52"));
        add(new TelephoneSpinnerItem("Micronesia", "fm", "691"));
        add(new TelephoneSpinnerItem("Moldova (Republica Moldova)", "md", "373"));
        add(new TelephoneSpinnerItem("Monaco", "mc", "377"));
        add(new TelephoneSpinnerItem("Mongolia (Монгол)", "mn", "976"));
        add(new TelephoneSpinnerItem("Montenegro (Crna Gora)", "me", "382"));
        add(new TelephoneSpinnerItem("Montserrat", "ms", "1664"));
        add(new TelephoneSpinnerItem("Morocco (‫المغرب‬‎)", "ma", "212"));
        add(new TelephoneSpinnerItem("Mozambique (Moçambique)", "mz", "258"));
        add(new TelephoneSpinnerItem("Myanmar (Burma) (မြန်မာ)", "mm", "95"));
        add(new TelephoneSpinnerItem("Namibia (Namibië)", "na", "264"));
        add(new TelephoneSpinnerItem("Nauru", "nr", "674"));
        add(new TelephoneSpinnerItem("Nepal (नेपाल)", "np", "977"));
        add(new TelephoneSpinnerItem("Netherlands (Nederland)", "nl", "31"));
        add(new TelephoneSpinnerItem("New Caledonia (Nouvelle-Calédonie)", "nc", "687"));
        add(new TelephoneSpinnerItem("New Zealand", "nz", "64"));
        add(new TelephoneSpinnerItem("Nicaragua", "ni", "505"));
        add(new TelephoneSpinnerItem("Niger (Nijar)", "ne", "227"));
        add(new TelephoneSpinnerItem("Nigeria", "ng", "234"));
        add(new TelephoneSpinnerItem("Niue", "nu", "683"));
        add(new TelephoneSpinnerItem("Norfolk Island", "nf", "672"));
        add(new TelephoneSpinnerItem("North Korea (조선 민주주의 인민 공화국)", "kp", "850"));
        add(new TelephoneSpinnerItem("Northern Mariana Islands", "mp", "1670"));
        add(new TelephoneSpinnerItem("Norway (Norge)", "no", "47"));
        add(new TelephoneSpinnerItem("Oman (‫عُمان‬‎)", "om", "968"));
        add(new TelephoneSpinnerItem("Pakistan (‫پاکستان‬‎)", "pk", "92"));
        add(new TelephoneSpinnerItem("Palau", "pw", "680"));
        add(new TelephoneSpinnerItem("Palestine (‫فلسطين‬‎)", "ps", "970"));
        add(new TelephoneSpinnerItem("Panama (Panamá)", "pa", "507"));
        add(new TelephoneSpinnerItem("Papua New Guinea", "pg", "675"));
        add(new TelephoneSpinnerItem("Paraguay", "py", "595"));
        add(new TelephoneSpinnerItem("Peru (Perú)", "pe", "51"));
        add(new TelephoneSpinnerItem("Philippines", "ph", "63"));
        add(new TelephoneSpinnerItem("Poland (Polska)", "pl", "48"));
        add(new TelephoneSpinnerItem("Portugal", "pt", "351"));
        add(new TelephoneSpinnerItem("Puerto Rico", "pr", "1"));
        add(new TelephoneSpinnerItem("Qatar (‫قطر‬‎)", "qa", "974"));
        add(new TelephoneSpinnerItem("Réunion (La Réunion)", "re", "262"));
        add(new TelephoneSpinnerItem("Romania (România)", "ro", "40"));
        add(new TelephoneSpinnerItem("Russia (Россия)", "ru", "7"));
        add(new TelephoneSpinnerItem("Rwanda", "rw", "250"));
        add(new TelephoneSpinnerItem("Saint Barthélemy (Saint-Barthélemy)", "bl", "590"));
        add(new TelephoneSpinnerItem("Saint Helena", "sh", "290"));
        add(new TelephoneSpinnerItem("Saint Kitts and Nevis", "kn", "1869"));
        add(new TelephoneSpinnerItem("Saint Lucia", "lc", "1758"));
        add(new TelephoneSpinnerItem("Saint Martin (Saint-Martin (partie française))", "mf", "590"));
        add(new TelephoneSpinnerItem("Saint Pierre and Miquelon (Saint-Pierre-et-Miquelon)", "pm", "508"));
        add(new TelephoneSpinnerItem("Saint Vincent and the Grenadines", "vc", "1784"));
        add(new TelephoneSpinnerItem("Samoa", "ws", "685"));
        add(new TelephoneSpinnerItem("San Marino", "sm", "378"));
        add(new TelephoneSpinnerItem("São Tomé and Príncipe (São Tomé e Príncipe)", "st", "239"));
        add(new TelephoneSpinnerItem("Saudi Arabia (‫المملكة العربية السعودية‬‎)", "sa", "966"));
        add(new TelephoneSpinnerItem("Senegal (Sénégal)", "sn", "221"));
        add(new TelephoneSpinnerItem("Serbia (Србија)", "rs", "381"));
        add(new TelephoneSpinnerItem("Seychelles", "sc", "248"));
        add(new TelephoneSpinnerItem("Sierra Leone", "sl", "232"));
        add(new TelephoneSpinnerItem("Singapore", "sg", "65"));
        add(new TelephoneSpinnerItem("Sint Maarten", "sx", "1721"));
        add(new TelephoneSpinnerItem("Slovakia (Slovensko)", "sk", "421"));
        add(new TelephoneSpinnerItem("Slovenia (Slovenija)", "si", "386"));
        add(new TelephoneSpinnerItem("Solomon Islands", "sb", "677"));
        add(new TelephoneSpinnerItem("Somalia (Soomaaliya)", "so", "252"));
        add(new TelephoneSpinnerItem("South Africa", "za", "27"));
        add(new TelephoneSpinnerItem("South Korea (대한민국)", "kr", "82"));
        add(new TelephoneSpinnerItem("South Sudan (‫جنوب السودان‬‎)", "ss", "211"));
        add(new TelephoneSpinnerItem("Spain (España)", "es", "34"));
        add(new TelephoneSpinnerItem("Sri Lanka (ශ්‍රී ලංකාව)", "lk", "94"));
        add(new TelephoneSpinnerItem("Sudan (‫السودان‬‎)", "sd", "249"));
        add(new TelephoneSpinnerItem("Suriname", "sr", "597"));
        add(new TelephoneSpinnerItem("Svalbard and Jan Mayen", "sj", "47"));
        add(new TelephoneSpinnerItem("Swaziland", "sz", "268"));
        add(new TelephoneSpinnerItem("Sweden (Sverige)", "se", "46"));
        add(new TelephoneSpinnerItem("Switzerland (Schweiz)", "ch", "41"));
        add(new TelephoneSpinnerItem("Syria (‫سوريا‬‎)", "sy", "963"));
        add(new TelephoneSpinnerItem("Taiwan (台灣)", "tw", "886"));
        add(new TelephoneSpinnerItem("Tajikistan", "tj", "992"));
        add(new TelephoneSpinnerItem("Tanzania", "tz", "255"));
        add(new TelephoneSpinnerItem("Thailand (ไทย)", "th", "66"));
        add(new TelephoneSpinnerItem("Timor-Leste", "tl", "670"));
        add(new TelephoneSpinnerItem("Togo", "tg", "228"));
        add(new TelephoneSpinnerItem("Tokelau", "tk", "690"));
        add(new TelephoneSpinnerItem("Tonga", "to", "676"));
        add(new TelephoneSpinnerItem("Trinidad and Tobago", "tt", "1868"));
        add(new TelephoneSpinnerItem("Tunisia (‫تونس‬‎)", "tn", "216"));
        add(new TelephoneSpinnerItem("Turkey (Türkiye)", "tr", "90"));
        add(new TelephoneSpinnerItem("Turkmenistan", "tm", "993"));
        add(new TelephoneSpinnerItem("Turks and Caicos Islands", "tc", "1649"));
        add(new TelephoneSpinnerItem("Tuvalu", "tv", "688"));
        add(new TelephoneSpinnerItem("U.S. Virgin Islands", "vi", "1340"));
        add(new TelephoneSpinnerItem("Uganda", "ug", "256"));
        add(new TelephoneSpinnerItem("Ukraine (Україна)", "ua", "380"));
        add(new TelephoneSpinnerItem("United Arab Emirates (‫الإمارات العربية المتحدة‬‎)", "ae", "971"));
        add(new TelephoneSpinnerItem("United Kingdom", "gb", "44"));
        add(new TelephoneSpinnerItem("United States", "us", "1"));
        add(new TelephoneSpinnerItem("Uruguay", "uy", "598"));
        add(new TelephoneSpinnerItem("Uzbekistan (Oʻzbekiston)", "uz", "998"));
        add(new TelephoneSpinnerItem("Vanuatu", "vu", "678"));
        add(new TelephoneSpinnerItem("Vatican City (Città del Vaticano)", "va", "39"));
        add(new TelephoneSpinnerItem("Venezuela", "ve", "58"));
        add(new TelephoneSpinnerItem("Vietnam (Việt Nam)", "vn", "84"));
        add(new TelephoneSpinnerItem("Wallis and Futuna (Wallis-et-Futuna)", "wf", "681"));
        add(new TelephoneSpinnerItem("Western Sahara (‫الصحراء الغربية‬‎)", "eh", "212"));
        add(new TelephoneSpinnerItem("Yemen (‫اليمن‬‎)", "ye", "967"));
        add(new TelephoneSpinnerItem("Zambia", "zm", "260"));
        add(new TelephoneSpinnerItem("Zimbabwe", "zw", "263"));
        // The run is not strictly alphabetical at the end: this entry comes after Zimbabwe, so it
        // holds the last position.
        add(new TelephoneSpinnerItem("Åland Islands", "ax", "358"));
    }};

    /**
     * the resource id of the list item layout for this spinner
     */
    private int mListItemResource;

    /**
     * the inflater used to inflate and create the views in this spinner
     */
    private LayoutInflater mInflater;

    /**
     * the spinner whose selected item gets highlighted in the drop down
     */
    private Spinner mSpinner;

    /**
     * the resource id of the highlight colours in this spinner
     */
    private int mHighlightColorResource;
    /**
     * Chooses which table getCount and getItem read. It is assigned only in the constructor, so
     * the table stays fixed for the adapter's lifetime and counts and positions never shift under
     * the Spinner.
     */
    private Boolean isMobile = false;
    /**
     * view holder used to populate views in this spinner
     */
    private ViewHolder mViewHolder;

    /**
     * Plain variant: passes no spinner, so no drop-down row is ever highlighted, and uses the full
     * table.
     */
    public TelephoneSpinnerAdapter(Context context, int listItemResource, LayoutInflater inflater) {
        this(context, listItemResource, inflater, null, 0, false);
    }

    /**
     * Highlighting variant over the full table. Pass the Spinner this adapter is attached to, so
     * drop-down rows can compare their position with its current selection.
     */
    public TelephoneSpinnerAdapter(Context context, int listItemResource, LayoutInflater inflater, Spinner spinner, int highlightColorResource) {
        this(context, listItemResource, inflater, spinner, highlightColorResource, false);
    }

    /**
     * Main constructor that the other two delegate to; it only stores its arguments and creates
     * the spare holder, without touching the tables.
     */
    public TelephoneSpinnerAdapter(Context context, int listItemResource, LayoutInflater inflater, Spinner spinner, int highlightColorResource, Boolean isMobile) {
        mSpinner = spinner;
        mHighlightColorResource = highlightColorResource;
        // This holder is never bound to a view. setupView only calls newInstance on it to make a
        // fresh holder for each newly inflated row.
        mViewHolder = new ViewHolder();
        mListItemResource = listItemResource;
        // A passed inflater wins. The context is asked for the system inflater only when no
        // inflater was given, so a caller that supplies an inflater may pass a null context.
        mInflater = inflater == null && context != null ? (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) : inflater;
        this.isMobile = isMobile;
    }

    @Override
    public int getCount() {
        // Size comes from the table picked by isMobile; for example, 3 when the mobile table is in
        // use.
        return isMobile ? MOBILE_COUNTRY_LIST.size() : COUNTRY_LIST.size();
    }

    @Override
    public TelephoneSpinnerItem getItem(int position) {
        // The position indexes straight into the chosen table. ArrayList.get throws
        // IndexOutOfBoundsException for any position outside 0 to getCount() minus 1.
        return isMobile ? MOBILE_COUNTRY_LIST.get(position) : COUNTRY_LIST.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; nothing in this adapter relies on ids, and all lookups go by
        // position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Closed-spinner view: setupView with dropdown false, which shows the dial code only.
        return setupView(position, convertView, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same layout resource as the closed view. Only populateViews
        // differs, adding the name and the selection highlight.
        return setupView(position, convertView, parent, true);
    }

    /**
     * Shared row builder for both view kinds. A row is inflated only when the Spinner offers no
     * view to reuse. The ViewHolder stored in the view's tag lets a recycled row skip the
     * findViewById lookups. In both cases the holder is refilled for the requested position,
     * because a recycled view still shows whatever row it held before.
     */
    private View setupView(int position, View convertView, ViewGroup parent, boolean dropdown) {
        ViewHolder holder;

        View view;
        if (convertView == null) {
            // parent supplies the layout parameters, but attachToRoot is false because the Spinner
            // adds the returned view itself.
            view = mInflater.inflate(mListItemResource, parent, false);
            // Each inflated row gets its own holder; sharing one holder between rows would point
            // every row at the same child views.
            holder = mViewHolder.newInstance();
            holder.doFindViewById(view);
            // Tagging is what makes the recycle branch work: a reused view is expected to carry
            // the holder set here.
            view.setTag(holder);
        } else {
            view = convertView;
            // Assumes convertView was produced by this adapter. A view carrying any other tag
            // would fail this cast.
            holder = (ViewHolder) view.getTag();
        }
        // The item is looked up by position at fill time, so the row always reflects the table the
        // adapter is serving.
        holder.populateViews(getItem(position), position, dropdown);
        return view;
    }

    /**
     * Inner, non-static class, so populateViews can read the adapter's mSpinner and
     * mHighlightColorResource directly. Its view fields are filled by doFindViewById, which must
     * run before populateViews.
     */
    private class ViewHolder {
        LinearLayout layout;
        TextView text;

        /**
         * Find the views with the given view.
         *
         * @param view The containing view
         */
        public void doFindViewById(View view) {
            // The list item layout must contain a LinearLayout with id layout_main and a TextView
            // with id text; the casts assume exactly those types.
            layout = (LinearLayout) view.findViewById(R.id.layout_main);
            text = (TextView) view.findViewById(R.id.text);
        }

        /**
         * Create a new instance of the view holder.
         */
        public ViewHolder newInstance() {
            // Acts as a factory: setupView calls it on the adapter's spare holder to get a fresh
            // one per inflated row.
            return new ViewHolder();
        }

        /**
         * Populate the view inside this adapter with the given data.
         *
         * @param item     The item to set the view data to
         * @param position The position in the list
         * @param dropdown Whether the view is shown in the drop down list
         */
        public void populateViews(TelephoneSpinnerItem item, int position, boolean dropdown) {
            // Example: for Canada at position 1 of the full table, the drop-down row reads "Canada
            // +1" and the closed spinner reads "+1".
            if (dropdown) {
                text.setText(String.format("%s +%s", item.name, item.dialCode));

                // Highlights only the row whose position equals the spinner's current selection.
                // Without a spinner, or at any other position, the row falls through to the
                // clearing branch.
                if (mSpinner != null && mSpinner.getSelectedItemPosition() == position) {
                    layout.setBackgroundResource(mHighlightColorResource);
                } else {
                    // Resource 0 clears the background. This branch matters because rows are
                    // recycled: a view highlighted for the old selection would otherwise keep the
                    // colour when reused for another position.
                    layout.setBackgroundResource(0);
                }
            } else {
                // Closed view shows only the dial code and never touches the background, so it
                // keeps whatever the layout defines.
                text.setText(String.format("+%s", item.dialCode));
            }
        }
    }
}
