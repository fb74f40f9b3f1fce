package com.prisanex.neongears;

public final class R {
    public static final class xml {
        public static final int backup_descriptor = 0x7f060000;
        public static final int settings      = 0x7f060001;
        public static final int wallpaper     = 0x7f060002;
    }

    public static final class string {
        public static final int ClockEnable           = 0x7f050000;
        public static final int ClockMainMenu         = 0x7f050001;
        public static final int Gears1                = 0x7f050002;
        public static final int Gears1Discription     = 0x7f050003;
        public static final int Gears2                = 0x7f050004;
        public static final int Gears2Discription     = 0x7f050005;
        public static final int Gears3                = 0x7f050006;
        public static final int Gears3Discription     = 0x7f050007;
        public static final int HourHandSettings      = 0x7f050008;
        public static final int MinuteHandSettings    = 0x7f050009;
        public static final int StyleDescription      = 0x7f05000a;
        public static final int StyleMain             = 0x7f05000b;
        public static final int app_name              = 0x7f05000c;
        public static final int hour                  = 0x7f05000d;
        public static final int minute                = 0x7f05000e;
        public static final int purchase_menu         = 0x7f05000f;
        public static final int purchase_setting      = 0x7f050010;
        public static final int wallpaper_description = 0x7f050011;
        public static final int wallpaper_settings    = 0x7f050012;
        public static final int wallpaper_settings_main_menu = 0x7f050013;
    }

    public static final class mipmap {
        public static final int ic_launcher            = 0x7f040000;
        public static final int ic_launcher_foreground = 0x7f040001;
        public static final int ic_launcher_round      = 0x7f040002;
    }

    public static final class drawable {
        public static final int banner = 0x7f030000;
        public static final int icon   = 0x7f030001;
    }

    public static final class color {
        public static final int ic_launcher_background = 0x7f020000;
    }

    public static final class array {
        public static final int Color = 0x7f010000;
        public static final int style = 0x7f010001;
    }
}
