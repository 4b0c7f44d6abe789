package com.wellebex.android.cardlib;

public final class R {
    public static final class attr {
        /**  Enables the use of image filters (e.g. a background filter) 
         */
        public static final int filter = 0x7f010000;
    }
    public static final class drawable {
        public static final int ace_background = 0x7f020000;
        public static final int back_mask = 0x7f020001;
        public static final int back_suits_transparent = 0x7f020002;
        public static final int blank_background = 0x7f020003;
        public static final int circle_background = 0x7f020015;
        public static final int cross_background = 0x7f020016;
        public static final int faceless_c10 = 0x7f020017;
        public static final int faceless_c2 = 0x7f020018;
        public static final int faceless_c3 = 0x7f020019;
        public static final int faceless_c4 = 0x7f02001a;
        public static final int faceless_c5 = 0x7f02001b;
        public static final int faceless_c6 = 0x7f02001c;
        public static final int faceless_c7 = 0x7f02001d;
        public static final int faceless_c8 = 0x7f02001e;
        public static final int faceless_c9 = 0x7f02001f;
        public static final int faceless_ca = 0x7f020020;
        public static final int faceless_cj = 0x7f020021;
        public static final int faceless_ck = 0x7f020022;
        public static final int faceless_cq = 0x7f020023;
        public static final int faceless_d10 = 0x7f020024;
        public static final int faceless_d2 = 0x7f020025;
        public static final int faceless_d3 = 0x7f020026;
        public static final int faceless_d4 = 0x7f020027;
        public static final int faceless_d5 = 0x7f020028;
        public static final int faceless_d6 = 0x7f020029;
        public static final int faceless_d7 = 0x7f02002a;
        public static final int faceless_d8 = 0x7f02002b;
        public static final int faceless_d9 = 0x7f02002c;
        public static final int faceless_da = 0x7f02002d;
        public static final int faceless_dj = 0x7f02002e;
        public static final int faceless_dk = 0x7f02002f;
        public static final int faceless_dq = 0x7f020030;
        public static final int faceless_h10 = 0x7f020031;
        public static final int faceless_h2 = 0x7f020032;
        public static final int faceless_h3 = 0x7f020033;
        public static final int faceless_h4 = 0x7f020034;
        public static final int faceless_h5 = 0x7f020035;
        public static final int faceless_h6 = 0x7f020036;
        public static final int faceless_h7 = 0x7f020037;
        public static final int faceless_h8 = 0x7f020038;
        public static final int faceless_h9 = 0x7f020039;
        public static final int faceless_ha = 0x7f02003a;
        public static final int faceless_hj = 0x7f02003b;
        public static final int faceless_hk = 0x7f02003c;
        public static final int faceless_hq = 0x7f02003d;
        public static final int faceless_s10 = 0x7f02003e;
        public static final int faceless_s2 = 0x7f02003f;
        public static final int faceless_s3 = 0x7f020040;
        public static final int faceless_s4 = 0x7f020041;
        public static final int faceless_s5 = 0x7f020042;
        public static final int faceless_s6 = 0x7f020043;
        public static final int faceless_s7 = 0x7f020044;
        public static final int faceless_s8 = 0x7f020045;
        public static final int faceless_s9 = 0x7f020046;
        public static final int faceless_sa = 0x7f020047;
        public static final int faceless_sj = 0x7f020048;
        public static final int faceless_sk = 0x7f020049;
        public static final int faceless_sq = 0x7f02004a;
        /**  Drawable used by image filters 
         */
        public static final int felt_filter = 0x7f02004b;
        public static final int fr_c10 = 0x7f02004c;
        public static final int fr_c2 = 0x7f02004d;
        public static final int fr_c3 = 0x7f02004e;
        public static final int fr_c4 = 0x7f02004f;
        public static final int fr_c5 = 0x7f020050;
        public static final int fr_c6 = 0x7f020051;
        public static final int fr_c7 = 0x7f020052;
        public static final int fr_c8 = 0x7f020053;
        public static final int fr_c9 = 0x7f020054;
        public static final int fr_ca = 0x7f020055;
        public static final int fr_cj = 0x7f020056;
        public static final int fr_ck = 0x7f020057;
        public static final int fr_cq = 0x7f020058;
        public static final int fr_d10 = 0x7f020059;
        public static final int fr_d2 = 0x7f02005a;
        public static final int fr_d3 = 0x7f02005b;
        public static final int fr_d4 = 0x7f02005c;
        public static final int fr_d5 = 0x7f02005d;
        public static final int fr_d6 = 0x7f02005e;
        public static final int fr_d7 = 0x7f02005f;
        public static final int fr_d8 = 0x7f020060;
        public static final int fr_d9 = 0x7f020061;
        public static final int fr_da = 0x7f020062;
        public static final int fr_dj = 0x7f020063;
        public static final int fr_dk = 0x7f020064;
        public static final int fr_dq = 0x7f020065;
        public static final int fr_h10 = 0x7f020066;
        public static final int fr_h2 = 0x7f020067;
        public static final int fr_h3 = 0x7f020068;
        public static final int fr_h4 = 0x7f020069;
        public static final int fr_h5 = 0x7f02006a;
        public static final int fr_h6 = 0x7f02006b;
        public static final int fr_h7 = 0x7f02006c;
        public static final int fr_h8 = 0x7f02006d;
        public static final int fr_h9 = 0x7f02006e;
        public static final int fr_ha = 0x7f02006f;
        public static final int fr_hj = 0x7f020070;
        public static final int fr_hk = 0x7f020071;
        public static final int fr_hq = 0x7f020072;
        public static final int fr_s10 = 0x7f020073;
        public static final int fr_s2 = 0x7f020074;
        public static final int fr_s3 = 0x7f020075;
        public static final int fr_s4 = 0x7f020076;
        public static final int fr_s5 = 0x7f020077;
        public static final int fr_s6 = 0x7f020078;
        public static final int fr_s7 = 0x7f020079;
        public static final int fr_s8 = 0x7f02007a;
        public static final int fr_s9 = 0x7f02007b;
        public static final int fr_sa = 0x7f02007c;
        public static final int fr_sj = 0x7f02007d;
        public static final int fr_sk = 0x7f02007e;
        public static final int fr_sq = 0x7f02007f;
        public static final int ic_launcher = 0x7f020080;
        public static final int uk_c10 = 0x7f020095;
        public static final int uk_c2 = 0x7f020096;
        public static final int uk_c3 = 0x7f020097;
        public static final int uk_c4 = 0x7f020098;
        public static final int uk_c5 = 0x7f020099;
        public static final int uk_c6 = 0x7f02009a;
        public static final int uk_c7 = 0x7f02009b;
        public static final int uk_c8 = 0x7f02009c;
        public static final int uk_c9 = 0x7f02009d;
        public static final int uk_ca = 0x7f02009e;
        public static final int uk_cj = 0x7f02009f;
        public static final int uk_ck = 0x7f0200a0;
        public static final int uk_cq = 0x7f0200a1;
        public static final int uk_d10 = 0x7f0200a2;
        public static final int uk_d2 = 0x7f0200a3;
        public static final int uk_d3 = 0x7f0200a4;
        public static final int uk_d4 = 0x7f0200a5;
        public static final int uk_d5 = 0x7f0200a6;
        public static final int uk_d6 = 0x7f0200a7;
        public static final int uk_d7 = 0x7f0200a8;
        public static final int uk_d8 = 0x7f0200a9;
        public static final int uk_d9 = 0x7f0200aa;
        public static final int uk_da = 0x7f0200ab;
        public static final int uk_dj = 0x7f0200ac;
        public static final int uk_dk = 0x7f0200ad;
        public static final int uk_dq = 0x7f0200ae;
        public static final int uk_h10 = 0x7f0200af;
        public static final int uk_h2 = 0x7f0200b0;
        public static final int uk_h3 = 0x7f0200b1;
        public static final int uk_h4 = 0x7f0200b2;
        public static final int uk_h5 = 0x7f0200b3;
        public static final int uk_h6 = 0x7f0200b4;
        public static final int uk_h7 = 0x7f0200b5;
        public static final int uk_h8 = 0x7f0200b6;
        public static final int uk_h9 = 0x7f0200b7;
        public static final int uk_ha = 0x7f0200b8;
        public static final int uk_hj = 0x7f0200b9;
        public static final int uk_hk = 0x7f0200ba;
        public static final int uk_hq = 0x7f0200bb;
        public static final int uk_s10 = 0x7f0200bc;
        public static final int uk_s2 = 0x7f0200bd;
        public static final int uk_s3 = 0x7f0200be;
        public static final int uk_s4 = 0x7f0200bf;
        public static final int uk_s5 = 0x7f0200c0;
        public static final int uk_s6 = 0x7f0200c1;
        public static final int uk_s7 = 0x7f0200c2;
        public static final int uk_s8 = 0x7f0200c3;
        public static final int uk_s9 = 0x7f0200c4;
        public static final int uk_sa = 0x7f0200c5;
        public static final int uk_sj = 0x7f0200c6;
        public static final int uk_sk = 0x7f0200c7;
        public static final int uk_sq = 0x7f0200c8;
    }
    public static final class string {
        public static final int app_name = 0x7f040000;
        public static final int back_target = 0x7f040001;
        public static final int drag_threshold = 0x7f040002;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f050000;
    }
    public static final class styleable {
        /** Attribute references for use in custom views.
     */
        public static final int[] StretchView = {
            0x7f010000
        };
        /**
		An <code>int</code> value that determines which filter to use when filling the background.
		<p>Must be a integer value, such as "<code>0</code>".
		<p>This may also be a reference to a resource (in the form
		"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>")
		containing a value of the same type.
		@attr name com.wellebex.android.cardlib:filter
		*/
        public static final int StretchView_filter = 0;
    }
}
