package com.solrano.lexunspecalwindow;

public final class R {

    public static final class anim {
        public static final int slide_in_from_bottom = 2130968610;
        public static final int slide_in_from_top = 2130968611;
        public static final int slide_out_to_bottom = 2130968612;
        public static final int slide_out_to_top = 2130968613;
        public static final int layout_out_from_left = 2130968579;
        public static final int dialog_enter_from_right = 2130968576;
        public static final int dialog_exit_from_right = 2130968577;
    }

    public static final class attr {
        public static final int ptrRefreshableViewBackground = 2130771968;
        public static final int ptrHeaderBackground = 2130771969;
        public static final int ptrHeaderTextColor = 2130771970;
        public static final int ptrHeaderSubTextColor = 2130771971;
        public static final int ptrMode = 2130771972;
        public static final int ptrShowIndicator = 2130771973;
        public static final int ptrDrawable = 2130771974;
        public static final int ptrDrawableStart = 2130771976;
        public static final int ptrDrawableEnd = 2130771977;
        public static final int ptrPullToRefreshDrawable = 2130771975;
        public static final int ptrOverScroll = 2130771978;
        public static final int ptrHeaderTextAppearance = 2130771979;
        public static final int ptrSubHeaderTextAppearance = 2130771980;
        public static final int ptrAnimationStyle = 2130771981;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771982;
        public static final int ptrListViewExtrasEnabled = 2130771983;
        public static final int ptrRotateDrawableWhilePulling = 2130771984;
        public static final int ptrAdapterViewBackground = 2130771985;
        public static final int ptrDrawableTop = 2130771986;
        public static final int ptrDrawableBottom = 2130771987;
    }

    public static final class color {
        public static final int color_gray_99 = 2131361792;
        public static final int leuxn_chat_bg_color = 2131361793;
        public static final int ace_text_color_noting = 2131361794;
        public static final int ace_bg_tips_color = 2131361795;
        public static final int ace_bg_mask_color = 2131361796;
        public static final int ace_tips_line_color = 2131361797;
        public static final int ace_bottom_clear_bg_color = 2131361798;
        public static final int leuxn_phone_ace_item_line_color = 2131361799;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int indicator_right_padding = 2131230722;
        public static final int indicator_corner_radius = 2131230723;
        public static final int indicator_internal_padding = 2131230724;
        public static final int header_footer_left_right_padding = 2131230725;
        public static final int header_footer_top_bottom_padding = 2131230726;
        public static final int solrano_tips_with = 2131230727;
        public static final int solrano_tips_height = 2131230728;
        public static final int solrano_tips_margintop = 2131230729;
        public static final int solrano_tips_text_size = 2131230730;
        public static final int solrano_tips_text_margintop = 2131230731;
        public static final int ace_empty_text_size = 2131230732;
        public static final int title_head_height = 2131230733;
        public static final int solrano_laoding_tips_height = 2131230734;
        public static final int chat_vertical_line_width = 2131230735;
        public static final int ace_loading_bottom_height = 2131230736;
    }

    public static final class drawable {
        public static final int middle_loading_animation_bg = 2130838954;
        public static final int friends_loading_img_animation_bg = 2130838150;
        public static final int leuxn_ico_wifi_white = 2130838309;
        public static final int leuxn_ico_operating = 2130838307;
        public static final int click_tip_ico_closed = 2130837753;
        public static final int leuxn_ico_closed_nor = 2130838303;
        public static final int leuxn_ico_closed_foc = 2130838302;
        public static final int tips_sad_small = 2130839290;
        public static final int messager_ico120_tip = 2130838768;
        public static final int ic_launcher = 2130838239;
        public static final int indicator_arrow = 2130838281;
        public static final int indicator_bg_top = 2130838283;
        public static final int indicator_bg_bottom = 2130838282;
        public static final int default_ptr_rotate = 2130837836;
        public static final int default_ptr_flip = 2130837835;
        public static final int loading_bg = 2130838614;
        public static final int tips_loading_frame1 = 2130839289;
        public static final int release_fresh_bg = 2130839163;
        public static final int dolphin_loading_frame6 = 2130837850;
        public static final int dolphin_loading_frame5 = 2130837849;
        public static final int dolphin_loading_frame4 = 2130837848;
        public static final int dolphin_loading_frame3 = 2130837847;
        public static final int dolphin_loading_frame2 = 2130837846;
        public static final int dolphin_loading_frame1 = 2130837845;
        public static final int leuxn_ico_loading_tips = 2130838305;
        public static final int leuxn_ico_loading_shadow = 2130838304;
        public static final int tips_broken_network = 2130839285;
        public static final int forum_ico_feedback_goldcoin = 2130838040;
        public static final int tips_success = 2130839291;
        public static final int friend_pic_loading_circle = 2130838141;
        public static final int friend_pic_loading_circle1 = 2130838142;
        public static final int friend_pic_loading_circle2 = 2130838143;
        public static final int friend_pic_loading_circle3 = 2130838144;
        public static final int friend_pic_loading_circle4 = 2130838145;
        public static final int friend_pic_loading_circle5 = 2130838146;
        public static final int friend_pic_loading_circle6 = 2130838147;
        public static final int friend_pic_loading_circle7 = 2130838148;
        public static final int friend_pic_loading_circle8 = 2130838149;
        public static final int icon_refresh_loading_page_img = 2130838270;
        public static final int circle_anim_bg = 2130837676;
        public static final int ace_bg_stwitch_type_img_new_ui = 2130837511;
        public static final int leuxn_ico_no_data = 2130838306;
        public static final int leuxn_ico_wifi_gray_new_ui = 2130838308;
        public static final int friends_loadinglayout_bg = 2130838151;
        public static final int phone_ace_ico_no_more_img = 2130839048;
        public static final int click_tip_bg_closed = 2130837752;
        public static final int dropdown_fresh_bg_new_ui = 2130837933;
        public static final int refresh_head_bg_dra = 2130839332;
        public static final int transparent = 2130839333;
        public static final int tips_btn_foc_bg_color = 2130839334;
        public static final int icon_solrano_loading_page_img = 2130838262;
    }

    public static final class id {
        public static final int action_settings = 2131298384;
        public static final int disabled = 2131296256;
        public static final int pullFromStart = 2131296257;
        public static final int pullFromEnd = 2131296258;
        public static final int both = 2131296259;
        public static final int manualOnly = 2131296260;
        public static final int pullDownFromTop = 2131296261;
        public static final int pullUpFromBottom = 2131296262;
        public static final int rotate = 2131296263;
        public static final int flip = 2131296264;
        public static final int gridview = 2131296265;
        public static final int webview = 2131296266;
        public static final int scrollview = 2131296267;
        public static final int solrano_bottom_layout = 2131296268;
        public static final int solrano_text_notwork_id = 2131296269;
        public static final int solrano_text_operating_id = 2131296270;
        public static final int solrano_tips_btn_closed_id = 2131296271;
        public static final int solrano_no_wlan_tip_img_id = 2131296272;
        public static final int listview_loading_lay = 2131296273;
        public static final int phone_ace_text_loading_id = 2131296274;
        public static final int phone_ace_img_loading_id = 2131296275;
        public static final int solrano_img_operating_id = 2131298019;
        public static final int no_wlan_layout_img_tip_id = 2131297812;
        public static final int no_wlan_layout_text_tip_id = 2131297813;
        public static final int loading_anim_img = 2131298369;
        public static final int loading_logo_img = 2131298370;
        public static final int pull_to_refresh_framelayout = 2131298265;
        public static final int pull_to_refresh_image = 2131298263;
        public static final int pull_to_refresh_progress = 2131298264;
        public static final int pull_to_refresh_text = 2131298266;
        public static final int pull_to_refresh_sub_text = 2131298267;
        public static final int fl_inner = 2131298262;
    }

    public static final class layout {
        public static final int activity_main = 2130903054;
        public static final int pull_to_refresh_header_horizontal = 2130903537;
        public static final int pull_to_refresh_header_vertical = 2130903538;
        public static final int tips_h1_notwork = 2130903648;
        public static final int tips_h2_operating = 2130903649;
        public static final int tips_h3_friends_loading = 2130903650;
        public static final int tips_h3_loading_new = 2130903652;
        public static final int tips_h3_loading = 2130903651;
        public static final int inlcude_list_empty_status = 2130903132;
        public static final int include_loading_bottom = 2130903126;
    }

    public static final class string {
        public static final int hello_world = 2131099650;
        public static final int action_settings = 2131099649;
        public static final int app_name = 2131099648;
        public static final int pull_to_refresh_pull_label = 2131099651;
        public static final int pull_to_refresh_release_label = 2131099652;
        public static final int pull_to_refresh_refreshing_label = 2131099653;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131099654;
        public static final int pull_to_refresh_from_bottom_release_label = 2131099655;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131099656;
        public static final int solrano_text_notwork_anomaly = 2131099657;
        public static final int solrano_text_success = 2131099658;
        public static final int solrano_text_loading = 2131099662;
        public static final int solrano_text_network_is_ok = 2131099660;
        public static final int solrano_text_no_data = 2131099661;
        public static final int solrano_text_notwork = 2131099659;
        public static final int phone_text_no_more = 2131099663;
        public static final int phone_text_is_loading = 2131099664;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int nowlan_dialog_style = 2131165186;
        public static final int nowlan_dialog_style_2 = 2131165187;
        public static final int anim_from_right = 2131165188;
        public static final int solrano_tips_text_style = 2131165189;
        public static final int tips_vertical_line_style = 2131165190;
        public static final int ptr_header_text_style = 2131165191;
        public static final int ptr_sub_header_text_style = 2131165192;
        public static final int ace_horizontal_line_style = 2131165193;
    }

    public static final class menu {
        public static final int main = 2131558400;
    }

    public static final class styleable {
        public static final int[] PullToRefresh = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987};
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrPullToRefreshDrawable = 7;
        public static final int PullToRefresh_ptrDrawableStart = 8;
        public static final int PullToRefresh_ptrDrawableEnd = 9;
        public static final int PullToRefresh_ptrOverScroll = 10;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 12;
        public static final int PullToRefresh_ptrAnimationStyle = 13;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 14;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 15;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 16;
        public static final int PullToRefresh_ptrAdapterViewBackground = 17;
        public static final int PullToRefresh_ptrDrawableTop = 18;
        public static final int PullToRefresh_ptrDrawableBottom = 19;
    }
}
