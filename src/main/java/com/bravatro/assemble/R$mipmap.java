/*
 * Maps 257 names to int IDs, one public static final field each, in a class that cannot be
 * instantiated. The names appear in sorted order, and the values rise by one down that order from
 * 2131623936 to 2131624192, with no gaps and no repeats. Most fields carry their value in the
 * declaration, so they are constant expressions that callers copy in when they compile. Seven
 * fields are blank finals whose values come from the static initializer at the end, filling the
 * slots their sorted position leaves open.
 */
package com.bravatro.assemble;

/**
 * Marked final and holding only static fields, so the class serves purely as a namespace for the
 * IDs and nothing depends on an instance of it.
 */
public final class R$mipmap {
    /**
     * Private, so no code outside the class can create an instance; the IDs are reachable only
     * through the static fields.
     */
    private R$mipmap() {
    }

    /**
     * Lowest value in the table; each later field is one more than the field above it. Keeping
     * that rule when a name is inserted means shifting every value below it, and skipping that
     * shift would leave two names sharing one ID.
     */
    public static final int audio_play_placeholder = 2131623936;
    public static final int bg_care_person_nologin = 2131623937;
    public static final int bg_fake_call = 2131623938;
    /**
     * Declared without a value, so it is a blank final that the static initializer must assign
     * exactly once. Its value, 2131623939, and those of the next two fields fill the gap between
     * bg_fake_call at 2131623938 and bg_helpful_01 at 2131623942. Because it is not a constant
     * expression, it cannot be a switch case label, and other classes read it through the field at
     * run time rather than copying the number.
     */
    public static final int bg_first_launcher_one;
    /**
     * Sorted by character, "three" comes before "two", so this field gets 2131623940 and
     * bg_first_launcher_two gets 2131623941, the reverse of the order the words suggest.
     */
    public static final int bg_first_launcher_three;
    public static final int bg_first_launcher_two;
    /**
     * The sequence of constant values resumes here at 2131623942, right after the three blank
     * finals take 2131623939 through 2131623941.
     */
    public static final int bg_helpful_01 = 2131623942;
    public static final int bg_helpful_02 = 2131623943;
    public static final int bg_helpful_03 = 2131623944;
    public static final int bg_helpful_04 = 2131623945;
    public static final int bg_launcher = 2131623946;
    public static final int bg_location_blur = 2131623947;
    public static final int bg_location_remind_empty = 2131623948;
    public static final int bg_login = 2131623949;
    public static final int bg_login_main = 2131623950;
    public static final int bg_message_empty = 2131623951;
    public static final int bg_person_head = 2131623952;
    public static final int bg_person_vip = 2131623953;
    public static final int bg_share_dialog = 2131623954;
    public static final int bg_sos_top = 2131623955;
    public static final int bg_top_title = 2131623956;
    public static final int bg_update_version_head = 2131623957;
    public static final int close_icon_white = 2131623958;
    public static final int ic_launcher = 2131623959;
    public static final int ic_launcher_round = 2131623960;
    public static final int icon_add = 2131623961;
    public static final int icon_add_call = 2131623962;
    public static final int icon_add_family_avatar = 2131623963;
    public static final int icon_add_friends = 2131623964;
    public static final int icon_add_remind = 2131623965;
    /**
     * Sorts after icon_add_remind because the underscore character (code 95) is lower than the
     * letter r (code 114), so names starting "icon_add_" come before "icon_addr". The values
     * follow that order: 2131623965, then 2131623966.
     */
    public static final int icon_address_book = 2131623966;
    public static final int icon_agree_pr = 2131623967;
    public static final int icon_agree_pr_unselect = 2131623968;
    public static final int icon_agreement_select = 2131623969;
    public static final int icon_agreement_unselect = 2131623970;
    public static final int icon_air_conditioner = 2131623971;
    public static final int icon_alipay = 2131623972;
    public static final int icon_answer = 2131623973;
    public static final int icon_audio_left = 2131623974;
    public static final int icon_audio_play = 2131623975;
    public static final int icon_audio_right = 2131623976;
    /**
     * Blank final that the static initializer sets to 2131623977, the slot between
     * icon_audio_right at 2131623976 and icon_back_blue at 2131623978. Any read of it from another
     * class first triggers initialization of this class.
     */
    public static final int icon_back_black;
    public static final int icon_back_blue = 2131623978;
    public static final int icon_bedside_table = 2131623979;
    public static final int icon_call_keyboard = 2131623980;
    public static final int icon_care_person_normal = 2131623981;
    public static final int icon_care_person_right = 2131623982;
    public static final int icon_care_person_select = 2131623983;
    public static final int icon_change = 2131623984;
    public static final int icon_change_map = 2131623985;
    public static final int icon_chat_image = 2131623986;
    public static final int icon_check_no_result = 2131623987;
    public static final int icon_check_track = 2131623988;
    public static final int icon_chimney = 2131623989;
    public static final int icon_choose = 2131623990;
    public static final int icon_choose_location = 2131623991;
    public static final int icon_circle_avatar_default = 2131623992;
    public static final int icon_contact_find_location = 2131623993;
    public static final int icon_contact_search = 2131623994;
    public static final int icon_contacts = 2131623995;
    public static final int icon_corner_mark = 2131623996;
    public static final int icon_coupon_head_select = 2131623997;
    public static final int icon_coupon_head_unselect = 2131623998;
    public static final int icon_current_device = 2131623999;
    public static final int icon_default_avatar = 2131624000;
    public static final int icon_default_avatar_woman = 2131624001;
    public static final int icon_deit_dialog_close = 2131624002;
    public static final int icon_delete_friend = 2131624003;
    public static final int icon_delete_image = 2131624004;
    public static final int icon_dialog_bottom_close = 2131624005;
    public static final int icon_dialog_close = 2131624006;
    public static final int icon_dialog_loading_img = 2131624007;
    public static final int icon_dialog_vip_close = 2131624008;
    public static final int icon_dialog_vip_top = 2131624009;
    public static final int icon_diamond_give_bg = 2131624010;
    public static final int icon_emergency_contact = 2131624011;
    public static final int icon_emoticon_delete = 2131624012;
    public static final int icon_expression = 2131624013;
    public static final int icon_fake_aduio = 2131624014;
    public static final int icon_family_main_vip = 2131624015;
    public static final int icon_family_notify = 2131624016;
    public static final int icon_family_user_location = 2131624017;
    public static final int icon_family_vip = 2131624018;
    public static final int icon_find_location = 2131624019;
    public static final int icon_friends_location_normal = 2131624020;
    public static final int icon_friends_location_select = 2131624021;
    public static final int icon_general_dialog_check_normal = 2131624022;
    public static final int icon_general_dialog_check_select = 2131624023;
    public static final int icon_getui_login = 2131624024;
    public static final int icon_go_can_result = 2131624025;
    public static final int icon_hand_free = 2131624026;
    public static final int icon_hand_free_select = 2131624027;
    public static final int icon_hangup = 2131624028;
    public static final int icon_help = 2131624029;
    public static final int icon_home_add = 2131624030;
    public static final int icon_home_scroll_top = 2131624031;
    public static final int icon_humidifier = 2131624032;
    public static final int icon_image_add = 2131624033;
    public static final int icon_invite_family_avatar = 2131624034;
    public static final int icon_is_close_remind = 2131624035;
    public static final int icon_is_open_remind = 2131624036;
    public static final int icon_item_camera_detection = 2131624037;
    public static final int icon_item_camera_scanning = 2131624038;
    public static final int icon_item_compass = 2131624039;
    public static final int icon_item_fake_audio = 2131624040;
    public static final int icon_item_right = 2131624041;
    public static final int icon_item_sos = 2131624042;
    public static final int icon_keyboard = 2131624043;
    public static final int icon_keyboard_group = 2131624044;
    public static final int icon_left_add = 2131624045;
    public static final int icon_location = 2131624046;
    public static final int icon_location_blue = 2131624047;
    public static final int icon_location_blue_red_dot = 2131624048;
    public static final int icon_location_more = 2131624049;
    public static final int icon_location_no_background = 2131624050;
    public static final int icon_location_normal = 2131624051;
    public static final int icon_location_remind = 2131624052;
    public static final int icon_location_right_select = 2131624053;
    public static final int icon_location_searching = 2131624054;
    public static final int icon_location_select = 2131624055;
    public static final int icon_location_time = 2131624056;
    public static final int icon_location_white = 2131624057;
    public static final int icon_location_white_red_dot = 2131624058;
    public static final int icon_login_weixin = 2131624059;
    public static final int icon_logoff = 2131624060;
    public static final int icon_logoff_agreement_normal = 2131624061;
    public static final int icon_logoff_agreement_select = 2131624062;
    public static final int icon_main_location = 2131624063;
    public static final int icon_mark_bg = 2131624064;
    public static final int icon_mark_tag = 2131624065;
    public static final int icon_mirror = 2131624066;
    public static final int icon_more_firend_remind = 2131624067;
    public static final int icon_more_payset = 2131624068;
    public static final int icon_move_point = 2131624069;
    public static final int icon_msg = 2131624070;
    public static final int icon_msg_bubble_left = 2131624071;
    public static final int icon_msg_bubble_right = 2131624072;
    public static final int icon_mute = 2131624073;
    public static final int icon_mute_select = 2131624074;
    public static final int icon_my_info = 2131624075;
    public static final int icon_my_location = 2131624076;
    public static final int icon_my_location_auth = 2131624077;
    public static final int icon_navigation = 2131624078;
    public static final int icon_normal_map = 2131624079;
    public static final int icon_permission_title_bg = 2131624080;
    public static final int icon_person_normal = 2131624081;
    public static final int icon_person_select = 2131624082;
    public static final int icon_product_select = 2131624083;
    public static final int icon_query_trail = 2131624084;
    public static final int icon_recharge_commen_close = 2131624085;
    public static final int icon_recharge_diamonds_close = 2131624086;
    public static final int icon_recharge_noble_tag = 2131624087;
    public static final int icon_record = 2131624088;
    public static final int icon_record_select = 2131624089;
    public static final int icon_recorder = 2131624090;
    public static final int icon_remote_control = 2131624091;
    public static final int icon_resend = 2131624092;
    public static final int icon_right_white = 2131624093;
    public static final int icon_router = 2131624094;
    public static final int icon_sad = 2131624095;
    public static final int icon_satellite_map = 2131624096;
    public static final int icon_search = 2131624097;
    public static final int icon_search_white = 2131624098;
    public static final int icon_select_emergency = 2131624099;
    public static final int icon_select_menu_add = 2131624100;
    public static final int icon_select_menu_close = 2131624101;
    public static final int icon_select_menu_invitation_member = 2131624102;
    public static final int icon_select_menu_sos = 2131624103;
    public static final int icon_select_menu_vip = 2131624104;
    public static final int icon_selected_style = 2131624105;
    public static final int icon_send = 2131624106;
    public static final int icon_setting = 2131624107;
    public static final int icon_share_dialog_close = 2131624108;
    public static final int icon_sheild = 2131624109;
    public static final int icon_shower_head = 2131624110;
    public static final int icon_small_bell = 2131624111;
    public static final int icon_smoke_detector = 2131624112;
    public static final int icon_socket = 2131624113;
    public static final int icon_sofa = 2131624114;
    public static final int icon_sos_normal = 2131624115;
    public static final int icon_sos_select = 2131624116;
    /**
     * Each left sound frame is followed by its white variant, so consecutive left frames are two
     * apart: left_1 is 2131624117 and left_2 is 2131624119. The three right frames further down
     * have no variants and run 2131624123 to 2131624125.
     */
    public static final int icon_sound_left_1 = 2131624117;
    public static final int icon_sound_left_1_white = 2131624118;
    public static final int icon_sound_left_2 = 2131624119;
    public static final int icon_sound_left_2_white = 2131624120;
    public static final int icon_sound_left_3 = 2131624121;
    public static final int icon_sound_left_3_white = 2131624122;
    public static final int icon_sound_right_1 = 2131624123;
    public static final int icon_sound_right_2 = 2131624124;
    public static final int icon_sound_right_3 = 2131624125;
    public static final int icon_suspicious_device = 2131624126;
    /**
     * This field and icon_title_back below it are a blank-final pair taking 2131624127 and
     * 2131624128. They sit between icon_suspicious_device at 2131624126 and icon_top_add at
     * 2131624129.
     */
    public static final int icon_test_marker;
    public static final int icon_title_back;
    public static final int icon_top_add = 2131624129;
    public static final int icon_top_call = 2131624130;
    public static final int icon_top_camera = 2131624131;
    public static final int icon_top_close = 2131624132;
    public static final int icon_top_emoticon = 2131624133;
    public static final int icon_top_gift = 2131624134;
    public static final int icon_top_image = 2131624135;
    public static final int icon_track_check_track = 2131624136;
    public static final int icon_track_dot_blue = 2131624137;
    public static final int icon_track_dot_blue_light = 2131624138;
    public static final int icon_track_dot_red = 2131624139;
    public static final int icon_track_vein = 2131624140;
    public static final int icon_tv = 2131624141;
    public static final int icon_tv_ark = 2131624142;
    public static final int icon_unselect_emergency = 2131624143;
    public static final int icon_update_remark = 2131624144;
    public static final int icon_update_version_close = 2131624145;
    public static final int icon_vase = 2131624146;
    public static final int icon_vip = 2131624147;
    public static final int icon_voice = 2131624148;
    public static final int icon_voice_cancel = 2131624149;
    /**
     * The voice-level fields are ordered by the spelling of their words, not by level. Level one
     * is therefore 2131624152 while level five is 2131624150, so no level can be turned into an ID
     * by adding an offset to one of these fields.
     */
    public static final int icon_voice_level_five = 2131624150;
    public static final int icon_voice_level_four = 2131624151;
    public static final int icon_voice_level_one = 2131624152;
    public static final int icon_voice_level_seven = 2131624153;
    public static final int icon_voice_level_six = 2131624154;
    public static final int icon_voice_level_three = 2131624155;
    public static final int icon_voice_level_two = 2131624156;
    public static final int icon_voice_to_short = 2131624157;
    public static final int icon_wardrobe = 2131624158;
    public static final int icon_warring = 2131624159;
    public static final int icon_wechat = 2131624160;
    public static final int icon_weixinpay = 2131624161;
    /**
     * Blank final that the static initializer sets to 2131624162, between icon_weixinpay at
     * 2131624161 and icon_ws_warning at 2131624163.
     */
    public static final int icon_white_back;
    public static final int icon_ws_warning = 2131624163;
    public static final int icon_zoom_in = 2131624164;
    public static final int icon_zoom_out = 2131624165;
    public static final int ios_thumb_disable = 2131624166;
    public static final int ios_thumb_disable_barrage = 2131624167;
    public static final int ios_thumb_disable_top = 2131624168;
    public static final int net_error = 2131624169;
    public static final int percent_wave = 2131624170;
    public static final int pop_first_normal = 2131624171;
    public static final int pop_first_pressed = 2131624172;
    public static final int pop_last_normal = 2131624173;
    public static final int pop_last_pressed = 2131624174;
    public static final int pop_middle_normal = 2131624175;
    public static final int pop_middle_pressed = 2131624176;
    public static final int pop_single_normal = 2131624177;
    public static final int pop_single_pressed = 2131624178;
    public static final int refresh = 2131624179;
    /**
     * The spinner fields sort as strings, so spinner_10 and spinner_11 sit between spinner_1 and
     * spinner_2. The values are spinner_0 at 2131624180, spinner_1 at 2131624181, spinner_10 at
     * 2131624182 and spinner_2 at 2131624184. Adding n to spinner_0 gives the matching field only
     * for n of 0 or 1; for n = 2 the result is 2131624182, the value of spinner_10.
     */
    public static final int spinner_0 = 2131624180;
    public static final int spinner_1 = 2131624181;
    public static final int spinner_10 = 2131624182;
    public static final int spinner_11 = 2131624183;
    public static final int spinner_2 = 2131624184;
    public static final int spinner_3 = 2131624185;
    public static final int spinner_4 = 2131624186;
    public static final int spinner_5 = 2131624187;
    public static final int spinner_6 = 2131624188;
    public static final int spinner_7 = 2131624189;
    public static final int spinner_8 = 2131624190;
    public static final int spinner_9 = 2131624191;
    /**
     * Highest value in the table, 256 above audio_play_placeholder, which matches the 257 fields.
     * It stays below the values in R$xml, which start at 2131951616, so the two tables share no
     * ID.
     */
    public static final int title_bg_black = 2131624192;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Each blank final declared above must be assigned exactly once in this block, or
        // compilation fails. The order of these assignments does not matter, because no code in
        // the class reads the fields before the block ends.
        bg_first_launcher_one = 2131623939;
        bg_first_launcher_three = 2131623940;
        bg_first_launcher_two = 2131623941;
        icon_back_black = 2131623977;
        // Each value assigned here must be the open slot that the field's sorted position leaves
        // in the sequence above. A value equal to any constant field would give two names the same
        // ID.
        icon_test_marker = 2131624127;
        icon_title_back = 2131624128;
        icon_white_back = 2131624162;
    }
}
