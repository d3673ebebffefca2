package com.example.zenranex_cc;

public final class R {

    public static final class color {
        public static final int lion_common_basic_bg = 2131099648;
        public static final int lion_common_basic_red = 2131099649;
        public static final int lion_common_basic_red_pre = 2131099650;
        public static final int lion_common_black = 2131099651;
        public static final int lion_common_blue = 2131099652;
        public static final int lion_common_gray = 2131099653;
        public static final int lion_common_gray_deep = 2131099654;
        public static final int lion_common_gray_light = 2131099655;
        public static final int lion_common_line = 2131099656;
        public static final int lion_common_text_gray = 2131099657;
        public static final int lion_common_translucence = 2131099658;
        public static final int lion_common_translucence_light = 2131099659;
        public static final int lion_common_transparent = 2131099660;
        public static final int lion_common_white = 2131099661;
        public static final int lion_common_white_pre = 2131099662;
        public static final int lion_single_dialog_border = 2131099663;
        public static final int lion_single_red_light = 2131099664;
        public static final int lion_common_text_black_2_red_selector = 2131099665;
        public static final int lion_common_text_red_2_white_selector = 2131099666;
        public static final int lion_common_text_white_2_red_selector = 2131099667;
    }

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int lion_dlg_cancel = 2131034113;
        public static final int lion_dlg_create_file_ing = 2131034114;
        public static final int lion_dlg_get_order_info = 2131034115;
        public static final int lion_dlg_loading = 2131034116;
        public static final int lion_dlg_logout_game = 2131034117;
        public static final int lion_dlg_logout_game_2 = 2131034118;
        public static final int lion_dlg_notice = 2131034119;
        public static final int lion_dlg_sure = 2131034120;
        public static final int lion_hint_user_card = 2131034121;
        public static final int lion_hint_user_name = 2131034122;
        public static final int lion_load_fail = 2131034123;
        public static final int lion_load_loading = 2131034124;
        public static final int lion_load_no_data = 2131034125;
        public static final int lion_text_anti_addict_system = 2131034126;
        public static final int lion_text_anti_addict_system_real_name = 2131034127;
        public static final int lion_text_camera = 2131034128;
        public static final int lion_text_camera_film = 2131034129;
        public static final int lion_text_goto_pay_type = 2131034130;
        public static final int lion_text_loading = 2131034131;
        public static final int lion_text_parents_2_supervise = 2131034132;
        public static final int lion_text_pay_type_UnionPay = 2131034133;
        public static final int lion_text_pay_type_qq = 2131034134;
        public static final int lion_text_pay_type_weixin = 2131034135;
        public static final int lion_text_pay_type_zhifubao = 2131034136;
        public static final int lion_text_sdk_name = 2131034137;
        public static final int lion_text_single_order_history = 2131034138;
        public static final int lion_text_single_order_history_none = 2131034139;
        public static final int lion_text_single_order_history_notice = 2131034140;
        public static final int lion_text_single_order_price = 2131034141;
        public static final int lion_text_single_order_question = 2131034142;
        public static final int lion_text_single_order_question_land = 2131034143;
        public static final int lion_text_single_order_service_email = 2131034144;
        public static final int lion_text_single_order_service_notice = 2131034145;
        public static final int lion_text_single_order_service_phone = 2131034146;
        public static final int lion_text_single_order_title = 2131034147;
        public static final int lion_text_user_anti_addict_system_btn = 2131034148;
        public static final int lion_text_user_anti_addict_system_checked = 2131034149;
        public static final int lion_text_user_anti_addict_system_notice_card = 2131034150;
        public static final int lion_text_user_anti_addict_system_notice_icon = 2131034151;
        public static final int lion_text_user_anti_addict_system_notice_name = 2131034152;
        public static final int lion_text_user_auth_notice = 2131034153;
        public static final int lion_text_wallet_order_channel_list = 2131034154;
        public static final int lion_text_wallet_order_must_pay = 2131034155;
        public static final int lion_text_wallet_order_name = 2131034156;
        public static final int lion_text_wallet_order_notice_1 = 2131034157;
        public static final int lion_text_wallet_order_notice_2 = 2131034158;
        public static final int lion_text_wallet_order_notice_3 = 2131034159;
        public static final int lion_text_wallet_order_notice_4 = 2131034160;
        public static final int lion_text_wallet_order_notice_5 = 2131034161;
        public static final int lion_text_wallet_order_notice_6 = 2131034162;
        public static final int lion_text_wallet_order_price = 2131034163;
        public static final int lion_toast_community_create_file_fail = 2131034164;
        public static final int lion_toast_community_sdcard_unavailable = 2131034165;
        public static final int lion_toast_pay_cancel = 2131034166;
        public static final int lion_toast_pay_fail = 2131034167;
        public static final int lion_toast_pay_success = 2131034168;
        public static final int lion_toast_pay_unknown = 2131034169;
        public static final int lion_toast_pay_wait = 2131034170;
    }

    public static final class drawable {
        public static final int lion_activity_single_order_border = 2130837507;
        public static final int lion_activity_single_order_border_title = 2130837508;
        public static final int lion_activity_single_order_bottom = 2130837509;
        public static final int lion_activity_single_order_close_pre = 2130837510;
        public static final int lion_activity_single_order_close_selector = 2130837511;
        public static final int lion_activity_single_order_divider = 2130837512;
        public static final int lion_activity_single_order_title_close_pre = 2130837513;
        public static final int lion_activity_single_order_title_close_selector = 2130837514;
        public static final int lion_arrow_right_gray = 2130837515;
        public static final int lion_common_dialog_bg = 2130837516;
        public static final int lion_common_dialog_content_bg = 2130837517;
        public static final int lion_common_dialog_title_bg = 2130837518;
        public static final int lion_common_frame_bottom_nor = 2130837519;
        public static final int lion_common_game_icon_default = 2130837520;
        public static final int lion_common_gray_bottom_nor = 2130837521;
        public static final int lion_common_gray_frame_stoke_nor = 2130837522;
        public static final int lion_common_gray_gap = 2130837523;
        public static final int lion_common_gray_gap_pre = 2130837524;
        public static final int lion_common_gray_gap_selector = 2130837525;
        public static final int lion_common_line_red = 2130837526;
        public static final int lion_common_line_transparent = 2130837527;
        public static final int lion_common_line_transparent_2_red_selector = 2130837528;
        public static final int lion_common_page_loading = 2130837529;
        public static final int lion_common_post_card_icon = 2130837530;
        public static final int lion_common_red_frame_round_nor = 2130837531;
        public static final int lion_common_red_frame_round_pre = 2130837532;
        public static final int lion_common_red_frame_round_selector = 2130837533;
        public static final int lion_common_red_round_nor = 2130837534;
        public static final int lion_common_red_round_pre = 2130837535;
        public static final int lion_common_red_round_selector = 2130837536;
        public static final int lion_common_tick_selector = 2130837537;
        public static final int lion_common_transparent_selector = 2130837538;
        public static final int lion_common_white_2_translucence_light_selector = 2130837539;
        public static final int lion_common_white_bottom_nor = 2130837540;
        public static final int lion_common_white_bottom_pre = 2130837541;
        public static final int lion_common_white_bottom_selector = 2130837542;
        public static final int lion_common_white_frame_bottom_nor = 2130837543;
        public static final int lion_common_white_selector = 2130837544;
        public static final int lion_icon_camera = 2130837545;
        public static final int lion_icon_divider_single_order = 2130837546;
        public static final int lion_icon_gray = 2130837547;
        public static final int lion_icon_loading_1 = 2130837548;
        public static final int lion_icon_logo = 2130837549;
        public static final int lion_icon_off = 2130837550;
        public static final int lion_icon_tick_round_nor = 2130837551;
        public static final int lion_icon_tick_round_pre = 2130837552;
        public static final int lion_nav_back = 2130837553;
        public static final int lion_page_loading1 = 2130837554;
        public static final int lion_page_loading2 = 2130837555;
        public static final int lion_page_loading3 = 2130837556;
        public static final int lion_page_loading4 = 2130837557;
        public static final int lion_page_loading5 = 2130837558;
        public static final int lion_page_loading6 = 2130837559;
        public static final int lion_page_loading7 = 2130837560;
        public static final int lion_page_nothing = 2130837561;
        public static final int mcclogo = 2130837562;
    }

    public static final class style {
        public static final int SingleDialogStyle = 2131296256;
        public static final int lion_CCpayTheme = 2131296257;
        public static final int lion_fragment_text_tab = 2131296258;
        public static final int lion_style_dlg_btn = 2131296259;
        public static final int lion_style_dlg_btn_right = 2131296260;
        public static final int lion_style_dlg_single = 2131296261;
        public static final int lion_style_dlg_title = 2131296262;
        public static final int lion_style_user_auth = 2131296263;
        public static final int lion_text_red_stroke_button = 2131296264;
        public static final int lion_transparent = 2131296265;
    }

    public static final class layout {
        public static final int lion_activity_choice_photo = 2130903040;
        public static final int lion_activity_choice_photo_camera = 2130903041;
        public static final int lion_activity_choice_photo_item = 2130903042;
        public static final int lion_activity_history_detail = 2130903043;
        public static final int lion_activity_history_detail_content = 2130903044;
        public static final int lion_activity_history_detail_item = 2130903045;
        public static final int lion_activity_single_order = 2130903046;
        public static final int lion_activity_single_order_bottom = 2130903047;
        public static final int lion_activity_single_order_channel_item = 2130903048;
        public static final int lion_activity_single_order_history = 2130903049;
        public static final int lion_activity_single_order_history_content_header = 2130903050;
        public static final int lion_activity_single_order_history_content_item = 2130903051;
        public static final int lion_activity_single_order_history_next = 2130903052;
        public static final int lion_activity_single_order_title = 2130903053;
        public static final int lion_activity_single_service = 2130903054;
        public static final int lion_activity_user_auth = 2130903055;
        public static final int lion_activity_user_auth_header = 2130903056;
        public static final int lion_activity_user_order_info_channel_item = 2130903057;
        public static final int lion_activity_user_order_info_pay = 2130903058;
        public static final int lion_dlg_exit_app = 2130903059;
        public static final int lion_dlg_loading = 2130903060;
        public static final int lion_dlg_notice = 2130903061;
        public static final int lion_dlg_two_btn = 2130903062;
        public static final int lion_layout_actionbar_menu = 2130903063;
        public static final int lion_layout_actionbar_menu_icon = 2130903064;
        public static final int lion_layout_actionbar_menu_text = 2130903065;
        public static final int lion_layout_actionbar_normal = 2130903066;
        public static final int lion_layout_framelayout = 2130903067;
        public static final int lion_layout_line = 2130903068;
        public static final int lion_layout_listview = 2130903069;
        public static final int lion_layout_listview_custom = 2130903070;
        public static final int lion_layout_listview_footerview = 2130903071;
        public static final int lion_layout_loading = 2130903072;
        public static final int lion_layout_user_anti_addict_system_already = 2130903073;
        public static final int lion_layout_user_anti_addict_system_content = 2130903074;
        public static final int lion_layout_viewpager = 2130903075;
        public static final int lion_layout_webview = 2130903076;
        public static final int mcclogo = 2130903078;
    }

    public static final class dimen {
        public static final int lion_dlg_margin = 2131165184;
    }

    public static final class id {
        public static final int lion_ActionbarMenuLayout = 2131230758;
        public static final int lion_activity_choice_photo = 2131230722;
        public static final int lion_activity_community_choice_photo_item_check = 2131230724;
        public static final int lion_activity_community_choice_photo_item_icon = 2131230723;
        public static final int lion_activity_history_detail_content = 2131230725;
        public static final int lion_activity_hover_layout = 2131230720;
        public static final int lion_activity_single_order_bottom_second = 2131230737;
        public static final int lion_activity_single_order_close = 2131230750;
        public static final int lion_activity_single_order_history_content = 2131230741;
        public static final int lion_activity_single_order_history_content_item = 2131230742;
        public static final int lion_activity_single_order_history_content_item_money = 2131230744;
        public static final int lion_activity_single_order_history_content_item_name = 2131230743;
        public static final int lion_activity_single_order_history_content_item_time = 2131230745;
        public static final int lion_activity_single_order_history_scroll = 2131230740;
        public static final int lion_activity_single_order_title = 2131230749;
        public static final int lion_activity_single_order_title_layout = 2131230748;
        public static final int lion_activity_user_order_info_channel_item_icon = 2131230738;
        public static final int lion_activity_user_order_info_channel_item_name = 2131230739;
        public static final int lion_activity_user_order_info_channel_list = 2131230735;
        public static final int lion_activity_user_order_info_name = 2131230729;
        public static final int lion_activity_user_order_info_notice = 2131230736;
        public static final int lion_activity_user_order_info_notice_pay_notice = 2131230734;
        public static final int lion_activity_user_order_info_num = 2131230733;
        public static final int lion_activity_user_order_info_num_layout = 2131230731;
        public static final int lion_activity_user_order_info_num_title = 2131230732;
        public static final int lion_activity_user_order_info_pay_header_layout = 2131230726;
        public static final int lion_activity_user_order_info_price = 2131230728;
        public static final int lion_activity_user_order_info_price_layout = 2131230727;
        public static final int lion_activity_user_order_info_privilege_layout = 2131230730;
        public static final int lion_activity_user_order_info_service = 2131230751;
        public static final int lion_dlg_close = 2131230756;
        public static final int lion_dlg_exit_app_img = 2131230752;
        public static final int lion_dlg_ll_two_btn = 2131230755;
        public static final int lion_dlg_loading_content = 2131230753;
        public static final int lion_dlg_notice_content = 2131230754;
        public static final int lion_dlg_sure = 2131230757;
        public static final int lion_dlg_title = 2131230721;
        public static final int lion_layout_actionbar_back = 2131230763;
        public static final int lion_layout_actionbar_menu_icon = 2131230759;
        public static final int lion_layout_actionbar_menu_text = 2131230760;
        public static final int lion_layout_actionbar_title = 2131230762;
        public static final int lion_layout_actionbar_title_layout = 2131230761;
        public static final int lion_layout_footerview = 2131230768;
        public static final int lion_layout_framelayout = 2131230764;
        public static final int lion_layout_line = 2131230765;
        public static final int lion_layout_listview = 2131230766;
        public static final int lion_layout_listview_custom = 2131230767;
        public static final int lion_layout_user_anti_addict_system_already = 2131230774;
        public static final int lion_layout_user_anti_addict_system_already_icon_status = 2131230775;
        public static final int lion_layout_user_anti_addict_system_content_card = 2131230777;
        public static final int lion_layout_user_anti_addict_system_content_icon = 2131230780;
        public static final int lion_layout_user_anti_addict_system_content_icon_layout = 2131230779;
        public static final int lion_layout_user_anti_addict_system_content_icon_layout_line = 2131230778;
        public static final int lion_layout_user_anti_addict_system_content_icon_notice = 2131230781;
        public static final int lion_layout_user_anti_addict_system_content_line = 2131230782;
        public static final int lion_layout_user_anti_addict_system_content_line2 = 2131230784;
        public static final int lion_layout_user_anti_addict_system_content_name = 2131230776;
        public static final int lion_layout_user_anti_addict_system_content_submit = 2131230783;
        public static final int lion_layout_user_anti_addict_system_content_submit2 = 2131230785;
        public static final int lion_layout_viewpager = 2131230786;
        public static final int lion_layout_webview = 2131230787;
        public static final int lion_loading_layout = 2131230769;
        public static final int lion_loading_layout_fail = 2131230773;
        public static final int lion_loading_layout_loading = 2131230770;
        public static final int lion_loading_layout_nodata = 2131230771;
        public static final int lion_loading_layout_nodata_tv = 2131230772;
        public static final int lion_single_next_notice_loading = 2131230746;
        public static final int lion_single_next_notice_text = 2131230747;
        public static final int logo_layout = 2131230792;
    }

    public static final class anim {
        public static final int lion_push_none = 2130968576;
        public static final int lion_push_up_in = 2130968577;
        public static final int lion_push_up_out = 2130968578;
    }

    public static final class attr {
        public static final int ccpay_plugin_attr = 2130771968;
    }
}
