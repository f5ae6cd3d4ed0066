package io.cens.android.sumologic;

public final class R {

    public static final class string {

        public static final int app_name = 0x7f0900a4;
    }

}
