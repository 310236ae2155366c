package com.solrano.socketuploadfile;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130838239;
    }

    public static final class id {
        public static final int action_settings = 2131298384;
        public static final int button = 2131298107;
        public static final int filename = 2131298106;
        public static final int result = 2131298109;
        public static final int uploadbar = 2131298108;
    }

    public static final class layout {
        public static final int activity_main = 2130903054;
        public static final int main = 2130903380;
    }

    public static final class menu {
        public static final int main = 2131558400;
    }

    public static final class string {
        public static final int action_settings = 2131099649;
        public static final int app_name = 2131099648;
        public static final int button = 2131099667;
        public static final int error = 2131099670;
        public static final int filename = 2131099666;
        public static final int filenotexsit = 2131099671;
        public static final int hello = 2131099665;
        public static final int hello_world = 2131099650;
        public static final int sdcarderror = 2131099668;
        public static final int success = 2131099669;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
}
