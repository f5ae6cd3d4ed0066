// Stand-in for the Heetch country picker (com.heetch:countrypicker, not the real library): told which
// country was picked, with the app's flag image for it (mipmap "<iso>_flag", 0 when there is none).
package com.heetch.countrypicker;

public interface CountryPickerCallbacks {
    void onCountrySelected(Country country, int flagResId);
}
