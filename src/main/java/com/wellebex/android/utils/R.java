package com.wellebex.android.utils;

public final class R {
    public static final class attr {
        public static final int filter = 2130771968;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837632;
    }
    public static final class string {
        public static final int app_name = 2130968576;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131034112;
    }
    public static final class styleable {
        public static final int[] StretchView = { 0x7f010000 };
        public static final int StretchView_filter = 0;
    };
}
