/*
 * Holds integer identifiers for drawable resources, one public static final int field per name,
 * which code elsewhere reads as R$drawable.name and hands to Android APIs that take a drawable
 * resource id. The class has no behaviour and no instances. Field values rise strictly in
 * declaration order, and names are in alphabetical order, so each value is distinct and sorting by
 * name gives the same order as sorting by value. Every field is a compile-time constant except
 * audio_play, which is set in the static block at the end.
 */
package com.pritalio.libclass;

/**
 * The class is final and its only constructor is private, so it exists only as a namespace for the
 * static fields. Each field initialised here with a literal is a constant variable. The language
 * copies its value into any class that reads it when that class is compiled, so a changed number
 * here reaches those readers only after they are rebuilt. Such a field can also serve as a switch
 * case label.
 */
public final class R$drawable {
  /**
   * This is the smallest value in the class. Names that sort next to each other in the same run
   * differ by one: 0x7f08000e here, then 0x7f08000f for the next field, then 0x7f080010, and so on
   * up to 0x7f080063 for abc_vector_test.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000e;

  public static final int abc_action_bar_item_background_material = 0x7f08000f;

  public static final int abc_btn_borderless_material = 0x7f080010;

  public static final int abc_btn_check_material = 0x7f080011;

  /**
   * Names with a trailing _anim and names with numeric suffixes such as _000 and _015 are separate
   * entries with values of their own. Here 0x7f080012 sits between 0x7f080011 and 0x7f080013, and
   * nothing here links them beyond alphabetical order.
   */
  public static final int abc_btn_check_material_anim = 0x7f080012;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080013;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080014;

  public static final int abc_btn_colored_material = 0x7f080015;

  public static final int abc_btn_default_mtrl_shape = 0x7f080016;

  public static final int abc_btn_radio_material = 0x7f080017;

  public static final int abc_btn_radio_material_anim = 0x7f080018;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080019;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08001a;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001b;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001c;

  public static final int abc_cab_background_internal_bg = 0x7f08001d;

  public static final int abc_cab_background_top_material = 0x7f08001e;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001f;

  public static final int abc_control_background_material = 0x7f080020;

  public static final int abc_dialog_material_background = 0x7f080021;

  public static final int abc_edit_text_material = 0x7f080022;

  public static final int abc_ic_ab_back_material = 0x7f080023;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080024;

  public static final int abc_ic_clear_material = 0x7f080025;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_go_search_api_material = 0x7f080027;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080028;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080029;

  public static final int abc_ic_menu_overflow_material = 0x7f08002a;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002b;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002c;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002d;

  public static final int abc_ic_search_api_material = 0x7f08002e;

  public static final int abc_ic_star_black_16dp = 0x7f08002f;

  public static final int abc_ic_star_black_36dp = 0x7f080030;

  public static final int abc_ic_star_black_48dp = 0x7f080031;

  public static final int abc_ic_star_half_black_16dp = 0x7f080032;

  public static final int abc_ic_star_half_black_36dp = 0x7f080033;

  public static final int abc_ic_star_half_black_48dp = 0x7f080034;

  public static final int abc_ic_voice_search_api_material = 0x7f080035;

  public static final int abc_item_background_holo_dark = 0x7f080036;

  public static final int abc_item_background_holo_light = 0x7f080037;

  public static final int abc_list_divider_material = 0x7f080038;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080039;

  public static final int abc_list_focused_holo = 0x7f08003a;

  public static final int abc_list_longpressed_holo = 0x7f08003b;

  public static final int abc_list_pressed_holo_dark = 0x7f08003c;

  public static final int abc_list_pressed_holo_light = 0x7f08003d;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003e;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08003f;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080040;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080041;

  public static final int abc_list_selector_holo_dark = 0x7f080042;

  public static final int abc_list_selector_holo_light = 0x7f080043;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080044;

  public static final int abc_popup_background_mtrl_mult = 0x7f080045;

  public static final int abc_ratingbar_indicator_material = 0x7f080046;

  public static final int abc_ratingbar_material = 0x7f080047;

  public static final int abc_ratingbar_small_material = 0x7f080048;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080049;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08004a;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004b;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004c;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004d;

  public static final int abc_seekbar_thumb_material = 0x7f08004e;

  public static final int abc_seekbar_tick_mark_material = 0x7f08004f;

  public static final int abc_seekbar_track_material = 0x7f080050;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080051;

  public static final int abc_spinner_textfield_background_material = 0x7f080052;

  public static final int abc_switch_thumb_material = 0x7f080053;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080054;

  public static final int abc_tab_indicator_material = 0x7f080055;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080056;

  public static final int abc_text_cursor_material = 0x7f080057;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080058;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080059;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08005a;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08005b;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005c;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005d;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005e;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08005f;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080060;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080061;

  public static final int abc_textfield_search_material = 0x7f080062;

  /**
   * This ends the first unbroken run. The next value in order belongs to audio_play, 0x7f08006f,
   * so 0x7f080064 through 0x7f08006e, eleven values, have no field in this class.
   */
  public static final int abc_vector_test = 0x7f080063;

  // Assigned in the static initializer, so it is not a compile-time constant
  public static final int audio_play;

  /**
   * This field holds 0x7f080070, one above the value given to audio_play in the static block. The
   * name-to-value order therefore holds across the field that is not a constant.
   */
  public static final int avd_hide_password = 0x7f080070;

  public static final int avd_show_password = 0x7f080071;

  /**
   * The value jumps from 0x7f080071 to 0x7f0800cc here, leaving 90 numbers in between with no
   * field. Code must not loop from one id to another and expect every number to name a drawable
   * declared here.
   */
  public static final int bg_half_transparent = 0x7f0800cc;

  public static final int btn_audio_disabled = 0x7f0800fc;

  public static final int btn_audio_enabled = 0x7f0800fd;

  public static final int btn_audiomute = 0x7f0800fe;

  public static final int btn_back_arrow = 0x7f0800ff;

  public static final int btn_beauty = 0x7f080100;

  public static final int btn_beauty_disabled = 0x7f080101;

  public static final int btn_beauty_enabled = 0x7f080102;

  public static final int btn_checkbox_checked_mtrl = 0x7f080103;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080104;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080105;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080106;

  /**
   * This skips 0x7f080107 and 0x7f080108 after btn_checkbox_unchecked_to_checked_mtrl_animation at
   * 0x7f080106. Even a short run of related names can have holes, so neighbouring fields cannot be
   * reached by adding one.
   */
  public static final int btn_leave = 0x7f080109;

  public static final int btn_more = 0x7f08010a;

  public static final int btn_mute_audio = 0x7f08010b;

  public static final int btn_mute_video = 0x7f08010c;

  public static final int btn_push_stream = 0x7f08010d;

  public static final int btn_radio_off_mtrl = 0x7f08010e;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08010f;

  public static final int btn_radio_on_mtrl = 0x7f080110;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080111;

  public static final int btn_round_bg = 0x7f080112;

  public static final int btn_setting = 0x7f080113;

  public static final int btn_sound = 0x7f080114;

  public static final int btn_switch_camera = 0x7f080115;

  public static final int btn_unpulish = 0x7f080116;

  public static final int btn_video_disabled = 0x7f080117;

  public static final int btn_video_enabled = 0x7f080118;

  public static final int btn_videomute = 0x7f080119;

  public static final int btn_zoom = 0x7f08011a;

  /**
   * This run starts at 0x7f080128 after btn_zoom at 0x7f08011a. That is a step of 14, with 13
   * numbers unused.
   */
  public static final int design_fab_background = 0x7f080128;

  public static final int design_ic_visibility = 0x7f080129;

  public static final int design_ic_visibility_off = 0x7f08012a;

  public static final int design_password_eye = 0x7f08012b;

  public static final int design_snackbar_background = 0x7f08012c;

  public static final int edit_text_bg = 0x7f080181;

  public static final int fake_user_icon = 0x7f080182;

  public static final int ic_arrow_right = 0x7f080197;

  public static final int ic_fav = 0x7f0801a3;

  public static final int ic_hpex = 0x7f0801a6;

  /**
   * ic_launcher, ic_launcher_background and ic_launcher_foreground take three consecutive values,
   * 0x7f0801aa to 0x7f0801ac. Inserting a name that sorts among them would break the rising order
   * unless values after it change as well.
   */
  public static final int ic_launcher = 0x7f0801aa;

  public static final int ic_launcher_background = 0x7f0801ab;

  public static final int ic_launcher_foreground = 0x7f0801ac;

  public static final int ic_mtrl_checked_circle = 0x7f0801ad;

  public static final int ic_mtrl_chip_checked_black = 0x7f0801ae;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0801af;

  public static final int ic_mtrl_chip_close_circle = 0x7f0801b0;

  public static final int ic_role_audience = 0x7f0801b9;

  public static final int ic_role_broadcaster = 0x7f0801ba;

  public static final int live_name_board_bg = 0x7f080241;

  public static final int live_name_board_fav_bg = 0x7f080242;

  public static final int live_room_bg = 0x7f080243;

  public static final int live_room_bg_logo = 0x7f080244;

  public static final int logo = 0x7f080264;

  public static final int main_background = 0x7f080265;

  public static final int main_logo = 0x7f080266;

  public static final int material_ic_calendar_black_24dp = 0x7f080268;

  public static final int material_ic_clear_black_24dp = 0x7f080269;

  public static final int material_ic_edit_black_24dp = 0x7f08026a;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08026b;

  /**
   * Although it sorts directly after the _left variant at 0x7f08026b, this value is 0x7f08026e.
   * The two numbers 0x7f08026c and 0x7f08026d in between have no field.
   */
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08026e;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08026f;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080270;

  public static final int mtrl_dialog_background = 0x7f080276;

  public static final int mtrl_dropdown_arrow = 0x7f080277;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080278;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080279;

  public static final int mtrl_ic_cancel = 0x7f08027a;

  public static final int mtrl_ic_error = 0x7f08027b;

  /**
   * 0x7f08027c has no field, falling between mtrl_ic_error at 0x7f08027b and this entry at
   * 0x7f08027d.
   */
  public static final int mtrl_popupmenu_background = 0x7f08027d;

  public static final int mtrl_popupmenu_background_dark = 0x7f08027e;

  public static final int mtrl_tabs_default_indicator = 0x7f08027f;

  public static final int navigation_empty_icon = 0x7f080280;

  public static final int notification_action_background = 0x7f080281;

  public static final int notification_bg = 0x7f080282;

  public static final int notification_bg_low = 0x7f080283;

  public static final int notification_bg_low_normal = 0x7f080284;

  public static final int notification_bg_low_pressed = 0x7f080285;

  public static final int notification_bg_normal = 0x7f080286;

  public static final int notification_bg_normal_pressed = 0x7f080287;

  public static final int notification_icon_background = 0x7f080288;

  public static final int notification_template_icon_bg = 0x7f080289;

  public static final int notification_template_icon_low_bg = 0x7f08028a;

  public static final int notification_tile_bg = 0x7f08028b;

  public static final int notify_panel_notification_icon_bg = 0x7f08028c;

  public static final int rounded_bg_full_transparent = 0x7f080298;

  public static final int rounded_bg_half_transparent = 0x7f080299;

  public static final int rounded_corner_bg = 0x7f08029a;

  public static final int select_role_block_bg = 0x7f0802a1;

  public static final int setting_resolution_item_background = 0x7f0802bd;

  public static final int setting_switch = 0x7f0802be;

  public static final int setting_switch_checked = 0x7f0802bf;

  public static final int setting_switch_unchecked = 0x7f0802c0;

  public static final int shape_corner4_blue_border = 0x7f0802e5;

  public static final int shape_corner4_white = 0x7f0802e6;

  public static final int start_broadcast_bg = 0x7f080334;

  public static final int start_broadcast_bg_clicked = 0x7f080335;

  public static final int start_broadcast_bg_normal = 0x7f080336;

  public static final int sv_camera_round = 0x7f080339;

  public static final int test_custom_background = 0x7f08033c;

  public static final int textview_num_round = 0x7f080345;

  public static final int textview_num_round_s = 0x7f080346;

  public static final int textview_round_border = 0x7f080347;

  /**
   * This is the widest gap in the class: from textview_round_border at 0x7f080347 to 0x7f080651 is
   * 0x30a, or 778, leaving 777 numbers with no field. A check that an id is one of these drawables
   * needs to compare against the listed fields, not test a range.
   */
  public static final int tooltip_frame_dark = 0x7f080651;

  public static final int tooltip_frame_light = 0x7f080652;

  public static final int view_round_white = 0x7f08065b;

  public static final int volume_off_32 = 0x7f080660;

  public static final int volume_on_32 = 0x7f080661;

  public static final int volume_rounded_bg = 0x7f080662;

  public static final int volume_rounded_fg = 0x7f080663;

  /**
   * The six xdy_ fields run through consecutive values from 0x7f08067c to 0x7f080681. The two zoom
   * entries that follow continue the run to 0x7f080683.
   */
  public static final int xdy_a_muted_n = 0x7f08067c;

  public static final int xdy_a_muted_s = 0x7f08067d;

  public static final int xdy_loading_page = 0x7f08067e;

  public static final int xdy_unpush = 0x7f08067f;

  public static final int xdy_v_muted_n = 0x7f080680;

  public static final int xdy_v_muted_s = 0x7f080681;

  public static final int xdy_zoom_in_64 = 0x7f080682;

  public static final int xdy_zoom_out_64 = 0x7f080683;

  public static final int zoom_in_32 = 0x7f080688;

  /**
   * 0x7f080689 is the largest value in the class, one above zoom_in_32 at 0x7f080688. No field
   * holds a value above it, and every value lies between 0x7f08000e and this one.
   */
  public static final int zoom_out_32 = 0x7f080689;

  static {
    // audio_play is a blank final, so this block is its one assignment. Removing the line leaves
    // it unassigned and the class fails to compile, and a second assignment would be rejected the
    // same way. Because the field is not a constant variable, readers fetch it at run time rather
    // than copying the number. Reading it first runs this static initialiser, and it cannot be
    // used as a switch case label, unlike the other fields.
    audio_play = 0x7f08006f;
  }

  /**
   * With a private constructor, new R$drawable() fails outside this class. Together with final,
   * this means no subclass or instance can exist, and all access goes through the static fields.
   */
  private R$drawable() {}
}
