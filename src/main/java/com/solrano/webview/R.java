package com.solrano.webview;

public final class R {
    public static final class anim {
        public static final int dialog_enter_from_right=0x7f040000;
        public static final int dialog_exit_from_right=0x7f040001;
        public static final int layout_out_from_left=0x7f040003;
        public static final int slide_in_from_bottom=0x7f040022;
        public static final int slide_in_from_top=0x7f040023;
        public static final int slide_out_to_bottom=0x7f040024;
        public static final int slide_out_to_top=0x7f040025;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground=0x7f010011;
        public static final int ptrAnimationStyle=0x7f01000d;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010013;
        public static final int ptrDrawableEnd=0x7f010009;
        public static final int ptrDrawableStart=0x7f010008;
        public static final int ptrDrawableTop=0x7f010012;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000b;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrListViewExtrasEnabled=0x7f01000f;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f01000a;
        public static final int ptrPullToRefreshDrawable=0x7f010007;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f010010;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000e;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000c;
    }
    public static final class color {
        public static final int ace_bg_mask_color=0x7f0a0004;
        public static final int ace_bg_tips_color=0x7f0a0003;
        public static final int ace_bottom_clear_bg_color=0x7f0a0006;
        public static final int ace_text_color_noting=0x7f0a0002;
        public static final int ace_tips_line_color=0x7f0a0005;
        public static final int chat_head_line_color=0x7f0a000b;
        public static final int color_gray_99=0x7f0a0000;
        public static final int head_line_one=0x7f0a0009;
        public static final int head_line_two=0x7f0a000a;
        public static final int leuxn_chat_bg_color=0x7f0a0001;
        public static final int leuxn_phone_ace_item_line_color=0x7f0a0007;
        public static final int solrano_orange_mian_head_color=0x7f0a0008;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int ace_empty_text_size=0x7f08000c;
        public static final int chat_vertical_line_width=0x7f08000f;
        public static final int header_footer_left_right_padding=0x7f080005;
        public static final int header_footer_top_bottom_padding=0x7f080006;
        public static final int indicator_corner_radius=0x7f080003;
        public static final int indicator_internal_padding=0x7f080004;
        public static final int indicator_right_padding=0x7f080002;
        public static final int solrano_laoding_tips_height=0x7f08000e;
        public static final int solrano_tips_height=0x7f080008;
        public static final int solrano_tips_margintop=0x7f080009;
        public static final int solrano_tips_text_margintop=0x7f08000b;
        public static final int solrano_tips_text_size=0x7f08000a;
        public static final int solrano_tips_with=0x7f080007;
        public static final int ace_loading_bottom_height=0x7f080010;
        public static final int title_head_height=0x7f08000d;
        public static final int webview_chat_vertical_line_width=0x7f080012;
        public static final int webview_title_head_height=0x7f080011;
        public static final int webview_title_head_text_size=0x7f080013;
    }
    public static final class drawable {
        public static final int a_next=0x7f020000;
        public static final int a_next_02=0x7f020001;
        public static final int a_next_list=0x7f020002;
        public static final int a_on_01=0x7f020003;
        public static final int a_on_02=0x7f020004;
        public static final int a_on_list=0x7f020005;
        public static final int ace_bg_stwitch_type_img_new_ui=0x7f020007;
        public static final int background=0x7f020034;
        public static final int bg_button_down=0x7f020036;
        public static final int bg_button_h=0x7f020037;
        public static final int bg_button_h1=0x7f020038;
        public static final int bg_button_h2=0x7f020039;
        public static final int bg_button_h3=0x7f02003a;
        public static final int bg_button_j=0x7f02003b;
        public static final int bg_button_j1=0x7f02003c;
        public static final int bg_button_j2=0x7f02003d;
        public static final int bg_button_k=0x7f02003e;
        public static final int bg_button_k1=0x7f02003f;
        public static final int bg_button_k2=0x7f020040;
        public static final int bg_button_l=0x7f020041;
        public static final int bg_button_l1=0x7f020042;
        public static final int bg_button_l2=0x7f020043;
        public static final int bg_img_ad=0x7f020045;
        public static final int bg_item_default=0x7f020046;
        public static final int bg_item_selecte=0x7f020047;
        public static final int bg_list_button=0x7f020049;
        public static final int bg_titlebar=0x7f02004b;
        public static final int btn_close=0x7f02007e;
        public static final int btn_close1=0x7f02007f;
        public static final int btn_close2=0x7f020080;
        public static final int circle_anim_bg=0x7f0200ac;
        public static final int click_bg_web_bottom=0x7f0200c7;
        public static final int click_btn_filter=0x7f0200cb;
        public static final int click_tip_bg_closed=0x7f0200f8;
        public static final int click_tip_ico_closed=0x7f0200f9;
        public static final int color_bg_chat_head_back_foc=0x7f020728;
        public static final int color_gift_to_web_foc=0x7f020727;
        public static final int commnity_bg_back=0x7f020100;
        public static final int default_ptr_flip=0x7f02014b;
        public static final int default_ptr_rotate=0x7f02014c;
        public static final int dialog_bottom=0x7f020151;
        public static final int dialog_icon=0x7f020152;
        public static final int dialog_top=0x7f020153;
        public static final int doc=0x7f020154;
        public static final int dolphin_loading_frame1=0x7f020155;
        public static final int dolphin_loading_frame2=0x7f020156;
        public static final int dolphin_loading_frame3=0x7f020157;
        public static final int dolphin_loading_frame4=0x7f020158;
        public static final int dolphin_loading_frame5=0x7f020159;
        public static final int dolphin_loading_frame6=0x7f02015a;
        public static final int down_group_close=0x7f02016b;
        public static final int down_group_expand=0x7f02016c;
        public static final int down_group_finish=0x7f02016d;
        public static final int down_group_ing=0x7f02016e;
        public static final int down_progess=0x7f02016f;
        public static final int down_state_error=0x7f020170;
        public static final int down_state_finish=0x7f020171;
        public static final int down_state_ing=0x7f020172;
        public static final int down_state_stop=0x7f020173;
        public static final int dr_bg_head_solrano=0x7f020184;
        public static final int dropdown_fresh_bg_new_ui=0x7f0201ad;
        public static final int forum_ico_feedback_goldcoin=0x7f020218;
        public static final int friend_pic_loading_circle=0x7f02027d;
        public static final int friend_pic_loading_circle1=0x7f02027e;
        public static final int friend_pic_loading_circle2=0x7f02027f;
        public static final int friend_pic_loading_circle3=0x7f020280;
        public static final int friend_pic_loading_circle4=0x7f020281;
        public static final int friend_pic_loading_circle5=0x7f020282;
        public static final int friend_pic_loading_circle6=0x7f020283;
        public static final int friend_pic_loading_circle7=0x7f020284;
        public static final int friend_pic_loading_circle8=0x7f020285;
        public static final int friends_loading_img_animation_bg=0x7f020286;
        public static final int friends_loadinglayout_bg=0x7f020287;
        public static final int gift_face_despair_img=0x7f0202c8;
        public static final int gift_ico_back_nor_img=0x7f0202c9;
        public static final int gift_ico_more_nor_img=0x7f0202ca;
        public static final int gift_ico_next_nor_img=0x7f0202cb;
        public static final int gift_ico_refresh_nor_img=0x7f0202cc;
        public static final int head_btn_filter_foc=0x7f0202d9;
        public static final int head_btn_filter_nor=0x7f0202da;
        public static final int ic_launcher=0x7f0202df;
        public static final int ico_home_nor=0x7f0202e5;
        public static final int icon_solrano_loading_page_img=0x7f0202f6;
        public static final int icon_refresh_loading_page_img=0x7f0202fe;
        public static final int indicator_arrow=0x7f020309;
        public static final int indicator_bg_bottom=0x7f02030a;
        public static final int indicator_bg_top=0x7f02030b;
        public static final int leuxn_ico_closed_foc=0x7f02031e;
        public static final int leuxn_ico_closed_nor=0x7f02031f;
        public static final int leuxn_ico_loading_shadow=0x7f020320;
        public static final int leuxn_ico_loading_tips=0x7f020321;
        public static final int leuxn_ico_no_data=0x7f020322;
        public static final int leuxn_ico_operating=0x7f020323;
        public static final int leuxn_ico_wifi_gray_new_ui=0x7f020324;
        public static final int leuxn_ico_wifi_white=0x7f020325;
        public static final int list_group_bg=0x7f020448;
        public static final int list_group_bg1=0x7f020449;
        public static final int list_group_bg2=0x7f02044a;
        public static final int loading_bg=0x7f020456;
        public static final int message_login_back_hover=0x7f02049c;
        public static final int messager_ico120_tip=0x7f0204f0;
        public static final int middle_loading_animation_bg=0x7f0205aa;
        public static final int phone_ace_ico_no_more_img=0x7f020608;
        public static final int pic_default=0x7f02061d;
        public static final int rating_a_select=0x7f020671;
        public static final int rating_a_unselect=0x7f020672;
        public static final int refresh_head_bg_dra=0x7f020724;
        public static final int release_fresh_bg=0x7f02067b;
        public static final int tips_broken_network=0x7f0206f5;
        public static final int tips_btn_foc_bg_color=0x7f020726;
        public static final int tips_loading_frame1=0x7f0206f9;
        public static final int tips_sad_small=0x7f0206fa;
        public static final int tips_success=0x7f0206fb;
        public static final int title_back=0x7f0206fc;
        public static final int toolsbg=0x7f0206fd;
        public static final int transparent=0x7f020725;
    }
    public static final class id {
        public static final int action_settings=0x7f090850;
        public static final int both=0x7f090003;
        public static final int disabled=0x7f090000;
        public static final int fl_inner=0x7f0907d6;
        public static final int flip=0x7f090008;
        public static final int gridview=0x7f090009;
        public static final int solrano_bottom_layout=0x7f09000c;
        public static final int solrano_img_operating_id=0x7f0906e3;
        public static final int solrano_no_wlan_tip_img_id=0x7f090010;
        public static final int solrano_public_webview_new_id;
        public static final int solrano_text_notwork_id=0x7f09000d;
        public static final int solrano_text_operating_id=0x7f09000e;
        public static final int solrano_tips_btn_closed_id=0x7f09000f;
        public static final int solrano_webview_id;
        public static final int solrano_webview_progress_bar_id;
        public static final int listview_loading_lay=0x7f090011;
        public static final int loading_anim_img=0x7f090841;
        public static final int loading_logo_img=0x7f090842;
        public static final int manualOnly=0x7f090004;
        public static final int no_wlan_layout_img_tip_id=0x7f090614;
        public static final int no_wlan_layout_text_tip_id=0x7f090615;
        public static final int phone_ace_img_loading_id=0x7f090013;
        public static final int phone_ace_text_loading_id=0x7f090012;
        public static final int progress=0x7f0905b2;
        public static final int pullDownFromTop=0x7f090005;
        public static final int pullFromEnd=0x7f090002;
        public static final int pullFromStart=0x7f090001;
        public static final int pullUpFromBottom=0x7f090006;
        public static final int pull_to_refresh_framelayout=0x7f0907d9;
        public static final int pull_to_refresh_image=0x7f0907d7;
        public static final int pull_to_refresh_progress=0x7f0907d8;
        public static final int pull_to_refresh_sub_text=0x7f0907db;
        public static final int pull_to_refresh_text=0x7f0907da;
        public static final int rotate=0x7f090007;
        public static final int scrollview=0x7f09000b;
        public static final int text1=0x7f0905b1;
        public static final int text_title=0x7f0905b0;
        public static final int webview=0x7f09000a;
        public static final int webview_act_head_imbtn_back_id;
        public static final int webview_act_head_imbtn_more_id;
        public static final int webview_act_head_title_text_id=0x7f090015;

        static {
            solrano_public_webview_new_id=0x7f090019;
            solrano_webview_id=0x7f090017;
            solrano_webview_progress_bar_id=0x7f090018;
            webview_act_head_imbtn_back_id=0x7f090014;
            webview_act_head_imbtn_more_id=0x7f090016;
        }
    }
    public static final class layout {
        public static final int activity_main=0x7f03000e;
        public static final int down_notify=0x7f030023;
        public static final int include_solrano_webview_head_more_public=0x7f030054;
        public static final int include_loading_bottom=0x7f030056;
        public static final int inlcude_list_empty_status=0x7f03005c;
        public static final int solrano_webview;
        public static final int pull_to_refresh_header_horizontal=0x7f0301f1;
        public static final int pull_to_refresh_header_vertical=0x7f0301f2;
        public static final int tips_h1_notwork=0x7f030260;
        public static final int tips_h2_operating=0x7f030261;
        public static final int tips_h3_friends_loading=0x7f030262;
        public static final int tips_h3_loading=0x7f030263;
        public static final int tips_h3_loading_new=0x7f030264;

        static {
            solrano_webview=0x7f030133;
        }
    }
    public static final class menu {
        public static final int main=0x7f0d0000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int solrano_text_loading=0x7f06000e;
        public static final int solrano_text_network_is_ok=0x7f06000c;
        public static final int solrano_text_no_data=0x7f06000d;
        public static final int solrano_text_notwork=0x7f06000b;
        public static final int solrano_text_notwork_anomaly=0x7f060009;
        public static final int solrano_text_success=0x7f06000a;
        public static final int phone_text_is_loading=0x7f060010;
        public static final int phone_text_no_more=0x7f06000f;
        //下拉刷新，上拉加载
        public static final int pull_to_refresh_release_label=0x7f060004;
        public static final int pull_to_refresh_pull_label=0x7f060003;
        public static final int pull_to_refresh_refreshing_label=0x7f060005;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f060006;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f060007;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f060008;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int ace_horizontal_line_style=0x7f070009;
        public static final int anim_from_right=0x7f070004;
        public static final int chat_head_imgbtn_style=0x7f07000c;
        public static final int chat_vertical_line_style=0x7f07000d;
        public static final int gift_ibtn_show_web_style=0x7f07000a;
        public static final int solrano_tips_text_style=0x7f070005;
        public static final int solrano_webview_head_layout_style=0x7f07000b;
        public static final int message_title_text_style=0x7f07000e;
        public static final int nowlan_dialog_style=0x7f070002;
        public static final int nowlan_dialog_style_2=0x7f070003;
        public static final int ptr_header_text_style=0x7f070007;
        public static final int ptr_sub_header_text_style=0x7f070008;
        public static final int tips_vertical_line_style=0x7f070006;
    }
    public static final class styleable {
        public static final int[] PullToRefresh= {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
        };
        public static final int PullToRefresh_ptrAdapterViewBackground=17;
        public static final int PullToRefresh_ptrAnimationStyle=13;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=19;
        public static final int PullToRefresh_ptrDrawableEnd=9;
        public static final int PullToRefresh_ptrDrawableStart=8;
        public static final int PullToRefresh_ptrDrawableTop=18;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=11;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=15;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=10;
        public static final int PullToRefresh_ptrPullToRefreshDrawable=7;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=16;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=14;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=12;
    };

}
