package io.cens.android.sdk.ubi;

public final class R {

    public static final class string {

        @SuppressWarnings("WeakerAccess")
        public static final int app_name = 0x7f0900a4;

        @SuppressWarnings("WeakerAccess")
        public static final int network_error = 0x7f090129;
        @SuppressWarnings("WeakerAccess")
        public static final int server_error = 0x7f090153;
        @SuppressWarnings("WeakerAccess")
        public static final int unknown_error = 0x7f0901be;

    }

}
