/*
 * Maps 257 names to distinct int constants, 0x7f0e0000 through 0x7f0e0100. Every value shares the
 * high 16 bits 0x7f0e, and the low 16 bits count up by one in declaration order. Nothing here is
 * computed at run time and there is no shared state or call order: the class is final, its only
 * constructor is private, and callers just read the static fields. Each field is static final with
 * a constant initializer, so Java inlines its value into every class that reads it, and a changed
 * number reaches those classes only once they are recompiled.
 */
package com.syvario.dlxy;

/**
 * Declaration order is plain character order of the names, and the values follow it. For example,
 * ic_launcher (low half 0x17) precedes icon_add (0x19) because at the third character '_' (0x5F)
 * sorts below 'o' (0x6F), and ic_launcher_round takes 0x18 between them.
 */
public final class R$mipmap {
  /**
   * As the first name it takes low half 0x0000, so for every field the low half equals the number
   * of fields declared before it; icon_add, for instance, has 25 fields ahead of it and holds
   * 0x7f0e0019.
   */
  public static final int audio_play_placeholder = 0x7f0e0000;

  public static final int bg_care_person_nologin = 0x7f0e0001;

  public static final int bg_fake_call = 0x7f0e0002;

  /**
   * These three sort by spelling, not by meaning: one is 0x7f0e0003, three 0x7f0e0004 and two
   * 0x7f0e0005, so stepping up from one reaches three before two.
   */
  public static final int bg_first_launcher_one = 0x7f0e0003;

  public static final int bg_first_launcher_three = 0x7f0e0004;

  public static final int bg_first_launcher_two = 0x7f0e0005;

  /**
   * The two-digit suffixes keep name order and numeric order the same, giving 0x7f0e0006 through
   * 0x7f0e0009 for 01 to 04, so adding k to bg_helpful_01 yields the entry with suffix k+1 for k
   * from 0 to 3.
   */
  public static final int bg_helpful_01 = 0x7f0e0006;

  public static final int bg_helpful_02 = 0x7f0e0007;

  public static final int bg_helpful_03 = 0x7f0e0008;

  public static final int bg_helpful_04 = 0x7f0e0009;

  public static final int bg_launcher = 0x7f0e000a;

  public static final int bg_location_blur = 0x7f0e000b;

  public static final int bg_location_remind_empty = 0x7f0e000c;

  public static final int bg_login = 0x7f0e000d;

  public static final int bg_login_main = 0x7f0e000e;

  public static final int bg_message_empty = 0x7f0e000f;

  public static final int bg_person_head = 0x7f0e0010;

  public static final int bg_person_vip = 0x7f0e0011;

  public static final int bg_share_dialog = 0x7f0e0012;

  public static final int bg_sos_top = 0x7f0e0013;

  public static final int bg_top_title = 0x7f0e0014;

  public static final int bg_update_version_head = 0x7f0e0015;

  /**
   * Falls between the bg_ group and ic_launcher because 'c' sorts after 'b' and before 'i', so it
   * takes 0x16, right after bg_update_version_head at 0x15.
   */
  public static final int close_icon_white = 0x7f0e0016;

  public static final int ic_launcher = 0x7f0e0017;

  public static final int ic_launcher_round = 0x7f0e0018;

  /**
   * The icon_ prefix covers one contiguous run, from icon_add at 0x19 to icon_zoom_out at
   * 0x7f0e00e5, which is 205 fields in all.
   */
  public static final int icon_add = 0x7f0e0019;

  public static final int icon_add_call = 0x7f0e001a;

  public static final int icon_add_family_avatar = 0x7f0e001b;

  public static final int icon_add_friends = 0x7f0e001c;

  public static final int icon_add_remind = 0x7f0e001d;

  public static final int icon_address_book = 0x7f0e001e;

  public static final int icon_agree_pr = 0x7f0e001f;

  public static final int icon_agree_pr_unselect = 0x7f0e0020;

  public static final int icon_agreement_select = 0x7f0e0021;

  public static final int icon_agreement_unselect = 0x7f0e0022;

  public static final int icon_air_conditioner = 0x7f0e0023;

  public static final int icon_alipay = 0x7f0e0024;

  public static final int icon_answer = 0x7f0e0025;

  public static final int icon_audio_left = 0x7f0e0026;

  public static final int icon_audio_play = 0x7f0e0027;

  public static final int icon_audio_right = 0x7f0e0028;

  public static final int icon_back_black = 0x7f0e0029;

  public static final int icon_back_blue = 0x7f0e002a;

  public static final int icon_bedside_table = 0x7f0e002b;

  public static final int icon_call_keyboard = 0x7f0e002c;

  /**
   * The three care_person entries are adjacent at 0x2d, 0x2e and 0x2f, ordered normal, right,
   * select purely by name.
   */
  public static final int icon_care_person_normal = 0x7f0e002d;

  public static final int icon_care_person_right = 0x7f0e002e;

  public static final int icon_care_person_select = 0x7f0e002f;

  public static final int icon_change = 0x7f0e0030;

  public static final int icon_change_map = 0x7f0e0031;

  public static final int icon_chat_image = 0x7f0e0032;

  public static final int icon_check_no_result = 0x7f0e0033;

  public static final int icon_check_track = 0x7f0e0034;

  public static final int icon_chimney = 0x7f0e0035;

  public static final int icon_choose = 0x7f0e0036;

  public static final int icon_choose_location = 0x7f0e0037;

  public static final int icon_circle_avatar_default = 0x7f0e0038;

  public static final int icon_contact_find_location = 0x7f0e0039;

  public static final int icon_contact_search = 0x7f0e003a;

  public static final int icon_contacts = 0x7f0e003b;

  public static final int icon_corner_mark = 0x7f0e003c;

  public static final int icon_coupon_head_select = 0x7f0e003d;

  public static final int icon_coupon_head_unselect = 0x7f0e003e;

  public static final int icon_current_device = 0x7f0e003f;

  public static final int icon_default_avatar = 0x7f0e0040;

  public static final int icon_default_avatar_woman = 0x7f0e0041;

  public static final int icon_deit_dialog_close = 0x7f0e0042;

  public static final int icon_delete_friend = 0x7f0e0043;

  public static final int icon_delete_image = 0x7f0e0044;

  public static final int icon_dialog_bottom_close = 0x7f0e0045;

  public static final int icon_dialog_close = 0x7f0e0046;

  public static final int icon_dialog_loading_img = 0x7f0e0047;

  public static final int icon_dialog_vip_close = 0x7f0e0048;

  public static final int icon_dialog_vip_top = 0x7f0e0049;

  public static final int icon_diamond_give_bg = 0x7f0e004a;

  public static final int icon_emergency_contact = 0x7f0e004b;

  public static final int icon_emoticon_delete = 0x7f0e004c;

  public static final int icon_expression = 0x7f0e004d;

  public static final int icon_fake_aduio = 0x7f0e004e;

  public static final int icon_family_main_vip = 0x7f0e004f;

  public static final int icon_family_notify = 0x7f0e0050;

  public static final int icon_family_user_location = 0x7f0e0051;

  public static final int icon_family_vip = 0x7f0e0052;

  public static final int icon_find_location = 0x7f0e0053;

  public static final int icon_friends_location_normal = 0x7f0e0054;

  public static final int icon_friends_location_select = 0x7f0e0055;

  public static final int icon_general_dialog_check_normal = 0x7f0e0056;

  public static final int icon_general_dialog_check_select = 0x7f0e0057;

  public static final int icon_getui_login = 0x7f0e0058;

  public static final int icon_go_can_result = 0x7f0e0059;

  /**
   * Here and in the mute and record pairs, each base name sits exactly one below its _select form:
   * 0x5a/0x5b, 0x89/0x8a and 0x98/0x99.
   */
  public static final int icon_hand_free = 0x7f0e005a;

  public static final int icon_hand_free_select = 0x7f0e005b;

  public static final int icon_hangup = 0x7f0e005c;

  public static final int icon_help = 0x7f0e005d;

  public static final int icon_home_add = 0x7f0e005e;

  public static final int icon_home_scroll_top = 0x7f0e005f;

  public static final int icon_humidifier = 0x7f0e0060;

  public static final int icon_image_add = 0x7f0e0061;

  public static final int icon_invite_family_avatar = 0x7f0e0062;

  public static final int icon_is_close_remind = 0x7f0e0063;

  public static final int icon_is_open_remind = 0x7f0e0064;

  public static final int icon_item_camera_detection = 0x7f0e0065;

  public static final int icon_item_camera_scanning = 0x7f0e0066;

  public static final int icon_item_compass = 0x7f0e0067;

  public static final int icon_item_fake_audio = 0x7f0e0068;

  public static final int icon_item_right = 0x7f0e0069;

  public static final int icon_item_sos = 0x7f0e006a;

  public static final int icon_keyboard = 0x7f0e006b;

  public static final int icon_keyboard_group = 0x7f0e006c;

  public static final int icon_left_add = 0x7f0e006d;

  public static final int icon_location = 0x7f0e006e;

  /**
   * A name that extends another sorts directly after it when no other name falls between, so
   * icon_location_blue_red_dot is 0x7f0e0070, one above icon_location_blue; icon_location_white
   * and its _red_dot form the pair 0x79 and 0x7a the same way.
   */
  public static final int icon_location_blue = 0x7f0e006f;

  public static final int icon_location_blue_red_dot = 0x7f0e0070;

  public static final int icon_location_more = 0x7f0e0071;

  public static final int icon_location_no_background = 0x7f0e0072;

  public static final int icon_location_normal = 0x7f0e0073;

  public static final int icon_location_remind = 0x7f0e0074;

  public static final int icon_location_right_select = 0x7f0e0075;

  public static final int icon_location_searching = 0x7f0e0076;

  public static final int icon_location_select = 0x7f0e0077;

  public static final int icon_location_time = 0x7f0e0078;

  public static final int icon_location_white = 0x7f0e0079;

  public static final int icon_location_white_red_dot = 0x7f0e007a;

  public static final int icon_login_weixin = 0x7f0e007b;

  public static final int icon_logoff = 0x7f0e007c;

  public static final int icon_logoff_agreement_normal = 0x7f0e007d;

  public static final int icon_logoff_agreement_select = 0x7f0e007e;

  public static final int icon_main_location = 0x7f0e007f;

  public static final int icon_mark_bg = 0x7f0e0080;

  public static final int icon_mark_tag = 0x7f0e0081;

  public static final int icon_mirror = 0x7f0e0082;

  public static final int icon_more_firend_remind = 0x7f0e0083;

  public static final int icon_more_payset = 0x7f0e0084;

  public static final int icon_move_point = 0x7f0e0085;

  public static final int icon_msg = 0x7f0e0086;

  public static final int icon_msg_bubble_left = 0x7f0e0087;

  public static final int icon_msg_bubble_right = 0x7f0e0088;

  public static final int icon_mute = 0x7f0e0089;

  public static final int icon_mute_select = 0x7f0e008a;

  public static final int icon_my_info = 0x7f0e008b;

  public static final int icon_my_location = 0x7f0e008c;

  public static final int icon_my_location_auth = 0x7f0e008d;

  public static final int icon_navigation = 0x7f0e008e;

  public static final int icon_normal_map = 0x7f0e008f;

  public static final int icon_permission_title_bg = 0x7f0e0090;

  public static final int icon_person_normal = 0x7f0e0091;

  public static final int icon_person_select = 0x7f0e0092;

  public static final int icon_product_select = 0x7f0e0093;

  public static final int icon_query_trail = 0x7f0e0094;

  public static final int icon_recharge_commen_close = 0x7f0e0095;

  public static final int icon_recharge_diamonds_close = 0x7f0e0096;

  public static final int icon_recharge_noble_tag = 0x7f0e0097;

  public static final int icon_record = 0x7f0e0098;

  public static final int icon_record_select = 0x7f0e0099;

  public static final int icon_recorder = 0x7f0e009a;

  public static final int icon_remote_control = 0x7f0e009b;

  public static final int icon_resend = 0x7f0e009c;

  public static final int icon_right_white = 0x7f0e009d;

  public static final int icon_router = 0x7f0e009e;

  public static final int icon_sad = 0x7f0e009f;

  public static final int icon_satellite_map = 0x7f0e00a0;

  public static final int icon_search = 0x7f0e00a1;

  public static final int icon_search_white = 0x7f0e00a2;

  public static final int icon_select_emergency = 0x7f0e00a3;

  public static final int icon_select_menu_add = 0x7f0e00a4;

  public static final int icon_select_menu_close = 0x7f0e00a5;

  public static final int icon_select_menu_invitation_member = 0x7f0e00a6;

  public static final int icon_select_menu_sos = 0x7f0e00a7;

  public static final int icon_select_menu_vip = 0x7f0e00a8;

  public static final int icon_selected_style = 0x7f0e00a9;

  public static final int icon_send = 0x7f0e00aa;

  public static final int icon_setting = 0x7f0e00ab;

  public static final int icon_share_dialog_close = 0x7f0e00ac;

  public static final int icon_sheild = 0x7f0e00ad;

  public static final int icon_shower_head = 0x7f0e00ae;

  public static final int icon_small_bell = 0x7f0e00af;

  public static final int icon_smoke_detector = 0x7f0e00b0;

  public static final int icon_socket = 0x7f0e00b1;

  public static final int icon_sofa = 0x7f0e00b2;

  public static final int icon_sos_normal = 0x7f0e00b3;

  public static final int icon_sos_select = 0x7f0e00b4;

  /**
   * The _white variants interleave with the left ones, so icon_sound_left_1, _2 and _3 sit at
   * 0xb5, 0xb7 and 0xb9, stepping by two, while icon_sound_right_1 to _3 below run contiguously at
   * 0xbb, 0xbc and 0xbd.
   */
  public static final int icon_sound_left_1 = 0x7f0e00b5;

  public static final int icon_sound_left_1_white = 0x7f0e00b6;

  public static final int icon_sound_left_2 = 0x7f0e00b7;

  public static final int icon_sound_left_2_white = 0x7f0e00b8;

  public static final int icon_sound_left_3 = 0x7f0e00b9;

  public static final int icon_sound_left_3_white = 0x7f0e00ba;

  public static final int icon_sound_right_1 = 0x7f0e00bb;

  public static final int icon_sound_right_2 = 0x7f0e00bc;

  public static final int icon_sound_right_3 = 0x7f0e00bd;

  public static final int icon_suspicious_device = 0x7f0e00be;

  public static final int icon_test_marker = 0x7f0e00bf;

  public static final int icon_title_back = 0x7f0e00c0;

  public static final int icon_top_add = 0x7f0e00c1;

  public static final int icon_top_call = 0x7f0e00c2;

  public static final int icon_top_camera = 0x7f0e00c3;

  public static final int icon_top_close = 0x7f0e00c4;

  public static final int icon_top_emoticon = 0x7f0e00c5;

  public static final int icon_top_gift = 0x7f0e00c6;

  public static final int icon_top_image = 0x7f0e00c7;

  public static final int icon_track_check_track = 0x7f0e00c8;

  public static final int icon_track_dot_blue = 0x7f0e00c9;

  public static final int icon_track_dot_blue_light = 0x7f0e00ca;

  public static final int icon_track_dot_red = 0x7f0e00cb;

  public static final int icon_track_vein = 0x7f0e00cc;

  public static final int icon_tv = 0x7f0e00cd;

  public static final int icon_tv_ark = 0x7f0e00ce;

  public static final int icon_unselect_emergency = 0x7f0e00cf;

  public static final int icon_update_remark = 0x7f0e00d0;

  public static final int icon_update_version_close = 0x7f0e00d1;

  public static final int icon_vase = 0x7f0e00d2;

  public static final int icon_vip = 0x7f0e00d3;

  public static final int icon_voice = 0x7f0e00d4;

  public static final int icon_voice_cancel = 0x7f0e00d5;

  /**
   * The seven levels are spelled out and so sort as words: five 0xd6, four 0xd7, one 0xd8, seven
   * 0xd9, six 0xda, three 0xdb, two 0xdc. Level one is therefore neither the lowest value nor a
   * base that a level number can be added to.
   */
  public static final int icon_voice_level_five = 0x7f0e00d6;

  public static final int icon_voice_level_four = 0x7f0e00d7;

  public static final int icon_voice_level_one = 0x7f0e00d8;

  public static final int icon_voice_level_seven = 0x7f0e00d9;

  public static final int icon_voice_level_six = 0x7f0e00da;

  public static final int icon_voice_level_three = 0x7f0e00db;

  public static final int icon_voice_level_two = 0x7f0e00dc;

  public static final int icon_voice_to_short = 0x7f0e00dd;

  public static final int icon_wardrobe = 0x7f0e00de;

  public static final int icon_warring = 0x7f0e00df;

  public static final int icon_wechat = 0x7f0e00e0;

  public static final int icon_weixinpay = 0x7f0e00e1;

  public static final int icon_white_back = 0x7f0e00e2;

  public static final int icon_ws_warning = 0x7f0e00e3;

  public static final int icon_zoom_in = 0x7f0e00e4;

  public static final int icon_zoom_out = 0x7f0e00e5;

  /**
   * The ios_thumb_ names follow icon_zoom_out because at the second character 'c' sorts below 'o'.
   * The bare ios_thumb_disable precedes its longer _barrage and _top forms, giving 0xe6 to 0xe8.
   */
  public static final int ios_thumb_disable = 0x7f0e00e6;

  public static final int ios_thumb_disable_barrage = 0x7f0e00e7;

  public static final int ios_thumb_disable_top = 0x7f0e00e8;

  public static final int net_error = 0x7f0e00e9;

  public static final int percent_wave = 0x7f0e00ea;

  /**
   * Each of first, last, middle and single has a normal and a pressed entry, and in every pair
   * pressed is normal plus one: 0xeb/0xec, 0xed/0xee, 0xef/0xf0, 0xf1/0xf2.
   */
  public static final int pop_first_normal = 0x7f0e00eb;

  public static final int pop_first_pressed = 0x7f0e00ec;

  public static final int pop_last_normal = 0x7f0e00ed;

  public static final int pop_last_pressed = 0x7f0e00ee;

  public static final int pop_middle_normal = 0x7f0e00ef;

  public static final int pop_middle_pressed = 0x7f0e00f0;

  public static final int pop_single_normal = 0x7f0e00f1;

  public static final int pop_single_pressed = 0x7f0e00f2;

  public static final int refresh = 0x7f0e00f3;

  /**
   * The frame numbers are not zero-padded, so they sort as text: spinner_0 is 0x7f0e00f4 and
   * spinner_1 is 0xf5, then spinner_10 (0xf6) and spinner_11 (0xf7) come before spinner_2 (0xf8)
   * through spinner_9 (0xff). So spinner_0 + 2 gives 0x7f0e00f6, which is spinner_10, not
   * spinner_2, and mapping a frame number to a field needs each field named explicitly.
   */
  public static final int spinner_0 = 0x7f0e00f4;

  public static final int spinner_1 = 0x7f0e00f5;

  public static final int spinner_10 = 0x7f0e00f6;

  public static final int spinner_11 = 0x7f0e00f7;

  public static final int spinner_2 = 0x7f0e00f8;

  public static final int spinner_3 = 0x7f0e00f9;

  public static final int spinner_4 = 0x7f0e00fa;

  public static final int spinner_5 = 0x7f0e00fb;

  public static final int spinner_6 = 0x7f0e00fc;

  public static final int spinner_7 = 0x7f0e00fd;

  public static final int spinner_8 = 0x7f0e00fe;

  public static final int spinner_9 = 0x7f0e00ff;

  /**
   * Last in name order and highest in value; its low half 0x0100 equals 256, matching the 256
   * fields before it and 257 in all.
   */
  public static final int title_bg_black = 0x7f0e0100;

  /**
   * As the only constructor, and a private one, it blocks instantiation from outside the class, so
   * together with final the fields are reachable only statically.
   */
  private R$mipmap() {
  }
}
