// Stand-in for the Heetch country picker (com.heetch:countrypicker, not the real library): a country
// by ISO 3166 code, with its international dialing code.
package com.heetch.countrypicker;

public class Country {

    private final String isoCode;
    private final String dialingCode;
    final String name;

    Country(String isoCode, String dialingCode, String name) {
        this.isoCode = isoCode;
        this.dialingCode = dialingCode;
        this.name = name;
    }

    /** Upper-case ISO 3166 alpha-2 code, e.g. "US". */
    public String getIsoCode() {
        return isoCode;
    }

    /** Calling code without the "+", e.g. "1". */
    public String getDialingCode() {
        return dialingCode;
    }
}
