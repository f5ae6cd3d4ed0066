package io.cens.android.sdk.core;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0900a4;
        public static final int network_error = 0x7f090129;
        public static final int server_error = 0x7f090153;
        public static final int unknown_error = 0x7f0901be;
    }
}
