// Stand-in for the Heetch country picker (com.heetch:countrypicker, not the real library): told which
// country was picked, with the app's flag image for it (mipmap "<iso>_flag", or the
// plain "plain_flag" when the app has none of its own).
package com.heetch.countrypicker;

public interface CountryPickerCallbacks {
    void onCountrySelected(Country country, int flagResId);
}
