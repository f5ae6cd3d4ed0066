// Stand-in for the bug-report library's resource class R (not the real library): the library's
// resources that the com.instabug.library pieces use live in this app's res/ (files named instabug_*
// and values/styles.xml), so each id here is the app's id for the resource of the same name.
package com.instabug.library;

public final class R {

    private R() {
    }

    public static final class style {
        public static final int InstabugBorderlessDialog = io.cens.family.R.style.InstabugBorderlessDialog;
    }

    public static final class layout {
        public static final int instabug_lyt_dialog_animation = io.cens.family.R.layout.instabug_lyt_dialog_animation;
    }

    public static final class id {
        public static final int animation_frame = io.cens.family.R.id.animation_frame;
        public static final int animation_description = io.cens.family.R.id.animation_description;
    }

    public static final class drawable {
        public static final int instabug_img_shake_frame_1 = io.cens.family.R.drawable.instabug_img_shake_frame_1;
        public static final int instabug_img_shake_frame_2 = io.cens.family.R.drawable.instabug_img_shake_frame_2;
        public static final int instabug_img_shake_frame_3 = io.cens.family.R.drawable.instabug_img_shake_frame_3;
        public static final int instabug_img_shake_frame_4 = io.cens.family.R.drawable.instabug_img_shake_frame_4;
        public static final int instabug_img_shake_frame_5 = io.cens.family.R.drawable.instabug_img_shake_frame_5;
        public static final int instabug_img_shake_frame_6 = io.cens.family.R.drawable.instabug_img_shake_frame_6;
        public static final int instabug_img_shake_frame_7 = io.cens.family.R.drawable.instabug_img_shake_frame_7;
        public static final int instabug_img_shake_frame_8 = io.cens.family.R.drawable.instabug_img_shake_frame_8;
        public static final int instabug_img_shake_frame_9 = io.cens.family.R.drawable.instabug_img_shake_frame_9;
        public static final int instabug_img_shake_frame_10 = io.cens.family.R.drawable.instabug_img_shake_frame_10;
        public static final int instabug_img_shake_frame_11 = io.cens.family.R.drawable.instabug_img_shake_frame_11;
        public static final int instabug_img_shake_frame_12 = io.cens.family.R.drawable.instabug_img_shake_frame_12;
        public static final int instabug_img_shake_frame_13 = io.cens.family.R.drawable.instabug_img_shake_frame_13;
        public static final int instabug_img_shake_frame_14 = io.cens.family.R.drawable.instabug_img_shake_frame_14;
        public static final int instabug_img_shake_frame_15 = io.cens.family.R.drawable.instabug_img_shake_frame_15;
        public static final int instabug_img_shake_frame_16 = io.cens.family.R.drawable.instabug_img_shake_frame_16;
        public static final int instabug_img_shake_frame_17 = io.cens.family.R.drawable.instabug_img_shake_frame_17;
        public static final int instabug_img_shake_frame_18 = io.cens.family.R.drawable.instabug_img_shake_frame_18;
        public static final int instabug_img_shake_frame_19 = io.cens.family.R.drawable.instabug_img_shake_frame_19;
        public static final int instabug_img_shake_frame_20 = io.cens.family.R.drawable.instabug_img_shake_frame_20;
        public static final int instabug_img_shake_frame_21 = io.cens.family.R.drawable.instabug_img_shake_frame_21;
        public static final int instabug_img_shake_frame_22 = io.cens.family.R.drawable.instabug_img_shake_frame_22;
        public static final int instabug_img_shake_frame_23 = io.cens.family.R.drawable.instabug_img_shake_frame_23;
        public static final int instabug_img_shake_frame_24 = io.cens.family.R.drawable.instabug_img_shake_frame_24;
        public static final int instabug_img_shake_frame_25 = io.cens.family.R.drawable.instabug_img_shake_frame_25;
        public static final int instabug_img_shake_frame_26 = io.cens.family.R.drawable.instabug_img_shake_frame_26;
        public static final int instabug_img_shake_frame_27 = io.cens.family.R.drawable.instabug_img_shake_frame_27;
        public static final int instabug_img_shake_frame_28 = io.cens.family.R.drawable.instabug_img_shake_frame_28;
        public static final int instabug_img_shake_frame_29 = io.cens.family.R.drawable.instabug_img_shake_frame_29;
        public static final int instabug_img_shake_frame_30 = io.cens.family.R.drawable.instabug_img_shake_frame_30;
        public static final int instabug_img_shake_frame_31 = io.cens.family.R.drawable.instabug_img_shake_frame_31;
        public static final int instabug_twoswipeleft_frame_1 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_1;
        public static final int instabug_twoswipeleft_frame_2 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_2;
        public static final int instabug_twoswipeleft_frame_3 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_3;
        public static final int instabug_twoswipeleft_frame_4 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_4;
        public static final int instabug_twoswipeleft_frame_5 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_5;
        public static final int instabug_twoswipeleft_frame_6 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_6;
        public static final int instabug_twoswipeleft_frame_7 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_7;
        public static final int instabug_twoswipeleft_frame_8 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_8;
        public static final int instabug_twoswipeleft_frame_9 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_9;
        public static final int instabug_twoswipeleft_frame_10 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_10;
        public static final int instabug_twoswipeleft_frame_11 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_11;
        public static final int instabug_twoswipeleft_frame_12 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_12;
        public static final int instabug_twoswipeleft_frame_13 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_13;
        public static final int instabug_twoswipeleft_frame_14 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_14;
        public static final int instabug_twoswipeleft_frame_15 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_15;
        public static final int instabug_twoswipeleft_frame_16 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_16;
        public static final int instabug_twoswipeleft_frame_17 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_17;
        public static final int instabug_twoswipeleft_frame_18 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_18;
        public static final int instabug_twoswipeleft_frame_19 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_19;
        public static final int instabug_twoswipeleft_frame_20 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_20;
        public static final int instabug_twoswipeleft_frame_21 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_21;
        public static final int instabug_twoswipeleft_frame_22 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_22;
        public static final int instabug_twoswipeleft_frame_23 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_23;
        public static final int instabug_twoswipeleft_frame_24 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_24;
        public static final int instabug_twoswipeleft_frame_25 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_25;
        public static final int instabug_twoswipeleft_frame_26 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_26;
        public static final int instabug_twoswipeleft_frame_27 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_27;
        public static final int instabug_twoswipeleft_frame_28 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_28;
        public static final int instabug_twoswipeleft_frame_29 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_29;
        public static final int instabug_twoswipeleft_frame_30 = io.cens.family.R.drawable.instabug_twoswipeleft_frame_30;
    }
}
