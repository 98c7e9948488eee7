package com.weibo.android;

public final class R {

    public static final class color {
        public static final int dialog_title_blue;
        public static final int text_num_gray;
        public static final int transparent;

        static {
            transparent = 2131034112;
            text_num_gray = 2131034113;
            dialog_title_blue = 2131034114;
        }
    }

    public static final class dimen {
        public static final int dialog_bottom_margin;
        public static final int dialog_btn_close_right_margin;
        public static final int dialog_btn_close_top_margin;
        public static final int dialog_left_margin;
        public static final int dialog_right_margin;
        public static final int dialog_title_height;
        public static final int dialog_title_logo_left_margin;
        public static final int dialog_top_margin;

        static {
            dialog_left_margin = 2131099648;
            dialog_top_margin = 2131099649;
            dialog_right_margin = 2131099650;
            dialog_bottom_margin = 2131099651;
            dialog_btn_close_right_margin = 2131099652;
            dialog_btn_close_top_margin = 2131099653;
            dialog_title_logo_left_margin = 2131099654;
            dialog_title_height = 2131099655;
        }
    }

    public static final class drawable {
        public static final int bg_btn;
        public static final int bg_content;
        public static final int bg_delwords;
        public static final int bg_delwords_nor;
        public static final int bg_delwords_sel;
        public static final int bg_title;
        public static final int close_normal;
        public static final int close_press;
        public static final int close_selector;
        public static final int del_pic;
        public static final int dialog_bg;
        public static final int dota;
        public static final int icon;
        public static final int icon_delwords;
        public static final int image_background;
        public static final int title_logo;

        static {
            bg_btn = 2130837515;
            bg_content = 2130837516;
            bg_delwords = 2130837517;
            bg_delwords_nor = 2130837518;
            bg_delwords_sel = 2130837519;
            bg_title = 2130837520;
            close_selector = 2130837562;
            close_normal = 2130837560;
            close_press = 2130837561;
            del_pic = 2130837567;
            dialog_bg = 2130837568;
            dota = 2130837572;
            icon = 2130837629;
            icon_delwords = 2130837630;
            image_background = 2130837632;
            title_logo = 2130837697;
        }
    }

    public static final class id {
        public static final int btnClose;
        public static final int btnSend;
        public static final int etEdit;
        public static final int flPic;
        public static final int ivDelPic;
        public static final int ivImage;
        public static final int llImage = 2131361988;
        public static final int ll_text_limit_unit;
        public static final int rlTitle;
        public static final int rlTotal;
        public static final int scrollView1;
        public static final int tv_text_limit;

        static {
            scrollView1 = 2131361793;
            rlTitle = 2131361985;
            btnClose = 2131361986;
            btnSend = 2131361987;
            rlTotal = 2131361989;
            ll_text_limit_unit = 2131361990;
            tv_text_limit = 2131361991;
            flPic = 2131361992;
            ivImage = 2131361993;
            ivDelPic = 2131361994;
            etEdit = 2131361995;
        }
    }

    public static final class layout {
        public static final int authclient = 2130903052;
        public static final int share_mblog_view = 2130903094;
    }

    public static final class string {
        public static final int app_name = 2131165189;
        public static final int attention = 2131165184;
        public static final int cancel = 2131165187;
        public static final int close = 2131165191;
        public static final int del_pic = 2131165196;
        public static final int delete_all = 2131165185;
        public static final int hello = 2131165188;
        public static final int ok = 2131165186;
        public static final int please_login = 2131165193;
        public static final int send = 2131165190;
        public static final int send_failed = 2131165195;
        public static final int send_sucess = 2131165194;
        public static final int share_dialog_title = 2131165192;
    }

    public static final class style {
        public static final int ContentOverlay = 2131230720;
    }
}
