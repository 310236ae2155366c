package com.valberen.recorder;

public final class R {
    public static final class anim {
        public static final int solrano_vedio_record_entry_from_bottom = 2130968599;
        public static final int solrano_vedio_record_entry_from_top = 2130968600;
        public static final int solrano_vedio_record_leave_from_bottom = 2130968601;
        public static final int solrano_vedio_record_leave_from_top = 2130968602;
        public static final int solrano_vedio_record_vertical_textview = 2130968603;
    }
    public static final class attr {
        public static final int angle = 2130772058;
    }
    public static final class drawable {
        public static final int btn_shutter_normal = 2130837645;
        public static final int btn_shutter_pressed = 2130837646;
        public static final int camera_switch = 2130837655;
        public static final int cameraflash = 2130837656;
        public static final int cameraflashoff = 2130837657;
        public static final int camerasettings = 2130837658;
        public static final int ic_launcher = 2130838239;
        public static final int solrano_record_set_dialog_bg = 2130838575;
        public static final int solrano_vd_record_btn_bg = 2130838587;
        public static final int solrano_vd_record_finish_rec = 2130838588;
        public static final int solrano_vd_record_going_btn = 2130838589;
        public static final int solrano_vd_record_light_btn = 2130838590;
        public static final int solrano_vd_record_pause = 2130838591;
        public static final int solrano_vd_record_play = 2130838592;
        public static final int solrano_vd_record_seek_bar = 2130838593;
        public static final int solrano_vd_record_set_btn = 2130838594;
        public static final int solrano_vd_record_start_rec = 2130838595;
        public static final int solrano_vd_record_unlight_btn = 2130838596;
        public static final int solrano_vd_record_wait_btn = 2130838597;
        public static final int solrano_vedio_record_dialog_normal = 2130838598;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
    }
    public static final class id {
        public static final int bottom_inner_layout = 2131298047;
        public static final int bottom_layout = 2131298046;
        public static final int flashIcon = 2131298055;
        public static final int play_btn = 2131298051;
        public static final int play_time = 2131298045;
        public static final int radioHighResolution = 2131298035;
        public static final int radioLowResolution = 2131298041;
        public static final int radioMediumResolution = 2131298038;
        public static final int record_preview_command_btn = 2131298048;
        public static final int record_preview_exist_btn = 2131298050;
        public static final int record_preview_record_btn = 2131298049;
        public static final int recorder_cameraview_layout = 2131298064;
        public static final int recorder_control_btn_layout = 2131298054;
        public static final int recorder_control_cancel = 2131298063;
        public static final int recorder_control_layout = 2131298061;
        public static final int recorder_control_start_pause = 2131298062;
        public static final int recording_tagimg = 2131298059;
        public static final int relHighResolution = 2131298034;
        public static final int relLowResolution = 2131298040;
        public static final int relMediumResolution = 2131298037;
        public static final int resolutionIcon = 2131298056;
        public static final int resolution_text_id = 2131298057;
        public static final int rootLayout = 2131298033;
        public static final int seekbar = 2131298053;
        public static final int seekbar_progress_bg = 2131298052;
        public static final int switchCameraIcon = 2131298058;
        public static final int top_layout = 2131298044;
        public static final int txtHighResolution = 2131298036;
        public static final int txtLowResolution = 2131298042;
        public static final int txtMediumResolution = 2131298039;
        public static final int txtSelectResolution = 2131298065;
        public static final int txtTimer = 2131298060;
        public static final int videoview = 2131298043;
        public static final int volumnView = 2131298067;
    }
    public static final class layout {
        public static final int solrano_vedio_record_diag_selector = 2130903342;
        public static final int solrano_vedio_record_preview = 2130903343;
        public static final int solrano_vedio_record_recorder = 2130903344;
        public static final int solrano_vedio_record_select_resolution = 2130903345;
        public static final int solrano_vedio_record_vv = 2130903346;
    }
    public static final class string {
        public static final int solrano_vedio_record_discard = 2131100246;
        public static final int solrano_vedio_record_errVideoTime = 2131100250;
        public static final int solrano_vedio_record_finalizing = 2131100251;
        public static final int solrano_vedio_record_finish = 2131100249;
        public static final int solrano_vedio_record_initing = 2131100252;
        public static final int solrano_vedio_record_press = 2131100248;
        public static final int solrano_vedio_record_resolutionHigh = 2131100242;
        public static final int solrano_vedio_record_resolutionLow = 2131100244;
        public static final int solrano_vedio_record_resolutionMedium = 2131100243;
        public static final int solrano_vedio_record_start = 2131100247;
        public static final int solrano_vedio_record_txt_continue = 2131100245;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
    public static final class styleable {
        public static final int RotateImageView_angle = 0;
        public static final int[] RotateImageView = {
            2130772058
        };
    }
}
