/*
 * Lists every dialling code as one RecyclerView row built from two parallel arrays: position i
 * shows the flag and localized name of countryIsos[i] and the code countryCodes[i]. Each holder
 * attaches an ActionClickListener in mode 0 to its row. The rows are fixed at class load, and
 * nothing filters or sorts them at run time.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;

import app.util.CountryFlags;

import java.util.Locale;

/**
 * The country-code list of CountryDialog: flag, country name and dialling code. A row tap is
 * ActionClickListener 0, which stores "+" + countryCodes[position].
 */
public final class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> {

    // ISO 3166 codes, in the order of the names shown; countryIsos[i] dials countryCodes[i].
    public static final String[] countryIsos = {
            "AF", "AL", "DZ", "AD", "AO", "AG", "AR", "AM", "AW", "AU", "AT", "AZ",
            "BS", "BH", "BD", "BB", "BY", "BE", "BZ", "BJ", "BM", "BT", "BO", "BA",
            "BW", "BR", "BN", "BG", "BF", "BI", "CV", "KH", "CM", "CA", "KY", "CF",
            "TD", "CL", "CN", "CO", "KM", "CG", "CD", "CR", "CI", "HR", "CU", "CY",
            "CZ", "DK", "DJ", "DM", "DO", "EC", "EG", "SV", "GQ", "ER", "EE", "SZ",
            "ET", "FO", "FJ", "FI", "FR", "GA", "GM", "GE", "DE", "GH", "GI", "GR",
            "GL", "GD", "GT", "GN", "GW", "GY", "HT", "HN", "HK", "HU", "IS", "IN",
            "ID", "IR", "IQ", "IE", "IL", "IT", "JM", "JP", "JO", "KZ", "KE", "KI",
            "XK", "KW", "KG", "LA", "LV", "LB", "LS", "LR", "LY", "LI", "LT", "LU",
            "MO", "MG", "MW", "MY", "MV", "ML", "MT", "MH", "MR", "MU", "MX", "FM",
            "MD", "MC", "MN", "ME", "MA", "MZ", "MM", "NA", "NR", "NP", "NL", "NZ",
            "NI", "NE", "NG", "KP", "MK", "NO", "OM", "PK", "PW", "PS", "PA", "PG",
            "PY", "PE", "PH", "PL", "PT", "PR", "QA", "RO", "RU", "RW", "KN", "LC",
            "VC", "WS", "SM", "ST", "SA", "SN", "RS", "SC", "SL", "SG", "SK", "SI",
            "SB", "SO", "ZA", "KR", "SS", "ES", "LK", "SD", "SR", "SE", "CH", "SY",
            "TW", "TJ", "TZ", "TH", "TL", "TG", "TO", "TT", "TN", "TR", "TM", "TV",
            "UG", "UA", "AE", "GB", "US", "UY", "UZ", "VU", "VA", "VE", "VN", "YE",
            "ZM", "ZW"
    };

    /**
     * Must match countryIsos in length and order; getItemCount uses this array, so a shorter
     * countryIsos would throw in onBindViewHolder. Codes are not unique, because "1" and "7" each
     * appear twice, so a stored "+1" cannot tell which of its countries was tapped.
     */
    public static final String[] countryCodes = {
            "93", "355", "213", "376", "244", "1268", "54", "374", "297", "61", "43", "994",
            "1242", "973", "880", "1246", "375", "32", "501", "229", "1441", "975", "591", "387",
            "267", "55", "673", "359", "226", "257", "238", "855", "237", "1", "1345", "236",
            "235", "56", "86", "57", "269", "242", "243", "506", "225", "385", "53", "357",
            "420", "45", "253", "1767", "1809", "593", "20", "503", "240", "291", "372", "268",
            "251", "298", "679", "358", "33", "241", "220", "995", "49", "233", "350", "30",
            "299", "1473", "502", "224", "245", "592", "509", "504", "852", "36", "354", "91",
            "62", "98", "964", "353", "972", "39", "1876", "81", "962", "7", "254", "686",
            "383", "965", "996", "856", "371", "961", "266", "231", "218", "423", "370", "352",
            "853", "261", "265", "60", "960", "223", "356", "692", "222", "230", "52", "691",
            "373", "377", "976", "382", "212", "258", "95", "264", "674", "977", "31", "64",
            "505", "227", "234", "850", "389", "47", "968", "92", "680", "970", "507", "675",
            "595", "51", "63", "48", "351", "1787", "974", "40", "7", "250", "1869", "1758",
            "1784", "685", "378", "239", "966", "221", "381", "248", "232", "65", "421", "386",
            "677", "252", "27", "82", "211", "34", "94", "249", "597", "46", "41", "963",
            "886", "992", "255", "66", "670", "228", "676", "1868", "216", "90", "993", "688",
            "256", "380", "971", "44", "1", "598", "998", "678", "379", "58", "84", "967",
            "260", "263"
    };

    /**
     * Listener declares no methods. The tap path runs from each holder's ActionClickListener,
     * which can reach this field through the holder's adapter.
     */
    public final Listener dialog;

    public CountryAdapter(Listener dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return countryCodes.length;
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new CountryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, int position) {
        String iso = countryIsos[position];
        // Example for position 0: "AF" gives the flag text from CountryFlags, the country's name
        // in the default display locale, and "+93".
        holder.flagView.setText(CountryFlags.codeToFlag(iso));
        // An empty language with the ISO code as the region lets getDisplayCountry name the
        // country alone; if no name is available, the code itself comes back.
        holder.nameView.setText(new Locale("", iso).getDisplayCountry());
        holder.codeView.setText("+" + countryCodes[position]);
    }

    public interface Listener {
    }

    public final class CountryHolder extends RecyclerView.ViewHolder {
        /**
         * Lets the click listener, which receives only the holder, reach the adapter and its
         * arrays.
         */
        public final CountryAdapter adapter = CountryAdapter.this;
        public final TextView flagView;
        public final TextView nameView;
        public final TextView codeView;

        public CountryHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.flag);
            nameView = itemView.findViewById(R.id.name);
            codeView = itemView.findViewById(R.id.code);
            // The text colour is read once, when a holder is created; recycled holders keep it, so
            // a colour change shows only on newly made rows.
            int textColor = AppPreferences.getInstance(itemView.getContext()).getColorText();
            nameView.setTextColor(textColor);
            codeView.setTextColor(textColor);
            // The listener is made once per holder, while the row that the holder shows changes on
            // each rebind.
            itemView.setOnClickListener(new ActionClickListener(this, 0));
        }
    }
}
