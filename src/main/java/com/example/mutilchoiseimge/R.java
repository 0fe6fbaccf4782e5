package com.example.mutilchoiseimge;

public final class R {
    public static final class color {
        public static final int bg_light_blue = 2131165264;
        public static final int dialog_bg = 2131165269;
        public static final int gray = 2131165262;
        public static final int holo_blue_bright = 2131165259;
        public static final int light_black = 2131165265;
        public static final int light_black_ = 2131165267;
        public static final int light_black_AA = 2131165266;
        public static final int light_gray = 2131165261;
        public static final int light_white_ = 2131165268;
        public static final int menu_bg = 2131165260;
        public static final int tab_bg = 2131165263;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int photo_height = 2131230777;
        public static final int photo_width = 2131230776;
    }

    public static final class drawable {
        public static final int btn = 2130837629;
        public static final int btn_hover = 2130837631;
        public static final int btn_sel = 2130837632;
        public static final int checkbox_selected = 2130837656;
        public static final int checkbox_up = 2130837657;
        public static final int light_black_ = 2130837898;
        public static final int no_media = 2130837851;
        public static final int on_focus_checkbox = 2130837854;
        public static final int top_bar = 2130837889;
    }

    public static final class id {
        public static final int btnGalleryOk = 2131296576;
        public static final int frmQueue = 2131296577;
        public static final int gridGallery = 2131296573;
        public static final int imgNoMedia = 2131296574;
        public static final int imgQueue = 2131296578;
        public static final int imgQueueMultiSelected = 2131296579;
        public static final int llBottomContainer = 2131296575;
        public static final int tvTitleText = 2131296780;
    }

    public static final class layout {
        public static final int gallery = 2130903135;
        public static final int gallery_item = 2130903136;
        public static final int titlebar = 2130903233;
    }

    public static final class string {
        public static final int action_settings = 2131492976;
        public static final int btn_ok = 2131492977;
        public static final int g_title = 2131492975;
    }

    public static final class style {
        public static final int btn = 2131558559;
        public static final int title_bar = 2131558560;
    }
}
