// Stand-in for the Heetch country picker (com.heetch:countrypicker, not the real library): a dialog
// listing the countries by name with their calling codes; a tap hands the country to the callback.
// Countries come from the platform's ISO list, named in the device language, and calling codes
// from libphonenumber; regions without a calling code are left out.
package com.heetch.countrypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryPickerDialog extends Dialog {

    private final CountryPickerCallbacks callbacks;

    public CountryPickerDialog(Context context, CountryPickerCallbacks callbacks) {
        super(context);
        this.callbacks = callbacks;
    }

    /** The country with this ISO code (any case), or null when it is unknown or has no calling code. */
    public Country getCountryFromIsoCode(String isoCode) {
        if (isoCode == null || isoCode.isEmpty()) {
            return null;
        }
        String iso = isoCode.toUpperCase(Locale.US);
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso);
        if (code == 0) {
            return null;
        }
        return new Country(iso, String.valueOf(code), new Locale("", iso).getDisplayCountry());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Country> countries = new ArrayList<>();
        for (String iso : Locale.getISOCountries()) {
            Country country = getCountryFromIsoCode(iso);
            if (country != null) {
                countries.add(country);
            }
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, (a, b) -> collator.compare(a.name, b.name));

        List<String> rows = new ArrayList<>(countries.size());
        for (Country country : countries) {
            rows.add(country.name + " (+" + country.getDialingCode() + ")");
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Country country = countries.get(position);
            if (callbacks != null) {
                callbacks.onCountrySelected(country, flagResId(country));
            }
        });
        setContentView(list);
    }

    /** The app's flag image for the country (mipmap "<iso>_flag"), else its plain one (mipmap "plain_flag"). */
    private int flagResId(Country country) {
        Context context = getContext();
        int flag = context.getResources().getIdentifier(
                country.getIsoCode().toLowerCase(Locale.US) + "_flag", "mipmap", context.getPackageName());
        return flag != 0 ? flag : context.getResources().getIdentifier("plain_flag", "mipmap", context.getPackageName());
    }
}
