// Stand-in for Google Tag Manager (play-services-tagmanager, not the real library): a loaded
// container. No container file or service is read here, so it holds no values and every key reads
// as Tag Manager's value for a missing key: false, 0 or "".
package com.google.android.gms.tagmanager;

public class Container {

    Container() {
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public double getDouble(String key) {
        return 0d;
    }

    public long getLong(String key) {
        return 0L;
    }

    public String getString(String key) {
        return "";
    }
}
