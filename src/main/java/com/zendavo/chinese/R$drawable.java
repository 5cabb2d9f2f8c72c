/*
 * Gives 1,660 names a fixed int value each. The class holds nothing but public static final int
 * fields and a private constructor, so it has no runtime behaviour, no shared mutable state and no
 * call order to respect. The names appear in ascending character-code order, and the values rise
 * by exactly one along that order, from 0x7f08000e for the first name to 0x7f080689 for the last.
 * Every value keeps the upper sixteen bits 0x7f08 and differs only in the lower sixteen bits, so
 * no two names share a value. Each field is a compile-time constant, so Java copies its number
 * into any class that reads it when that class is compiled.
 */
package com.zendavo.chinese;

/**
 * The class is final and its only constructor is private, so it can neither be subclassed nor
 * instantiated from outside, and every member is reached through the class name, as in
 * R$drawable.logo. Reading one of these constant fields does not by itself trigger class
 * initialisation, because a constant variable is resolved at compile time and no static
 * initialiser has to run.
 */
public final class R$drawable {
  /**
   * This is the first and lowest value, 0x7f08000e, which is 2131230734 in decimal: 0x7f080000 is
   * 127 × 16777216 + 8 × 65536 = 2131230720, and adding 0x0e = 14 gives the total. Any later
   * constant can be found from its position in the listing with value = 0x7f08000e + index,
   * counting this entry as index 0.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f08000e;

  /**
   * Callers hold this value as 0x7f08000f inside their own bytecode, because a static final int
   * with a constant initialiser is inlined at compile time. Changing the number here therefore
   * reaches only code compiled against the changed class; anything compiled earlier keeps the old
   * number.
   */
  public static final int abc_action_bar_item_background_material=0x7f08000f;

  public static final int abc_btn_borderless_material=0x7f080010;

  public static final int abc_btn_check_material=0x7f080011;

  public static final int abc_btn_check_material_anim=0x7f080012;

  /**
   * The _000 and _015 entries hold 0x7f080013 and 0x7f080014. Their suffixes are zero-padded to
   * the same width, so character order and numeric order agree and the lower suffix gets the lower
   * value.
   */
  public static final int abc_btn_check_to_on_mtrl_000=0x7f080013;

  public static final int abc_btn_check_to_on_mtrl_015=0x7f080014;

  public static final int abc_btn_colored_material=0x7f080015;

  public static final int abc_btn_default_mtrl_shape=0x7f080016;

  public static final int abc_btn_radio_material=0x7f080017;

  public static final int abc_btn_radio_material_anim=0x7f080018;

  public static final int abc_btn_radio_to_on_mtrl_000=0x7f080019;

  public static final int abc_btn_radio_to_on_mtrl_015=0x7f08001a;

  /**
   * The same padding rule applies with five digits: _00001 takes 0x7f08001b and _00012 takes
   * 0x7f08001c. They are adjacent because no other name in the listing sorts between them.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f08001b;

  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f08001c;

  public static final int abc_cab_background_internal_bg=0x7f08001d;

  public static final int abc_cab_background_top_material=0x7f08001e;

  public static final int abc_cab_background_top_mtrl_alpha=0x7f08001f;

  public static final int abc_control_background_material=0x7f080020;

  public static final int abc_dialog_material_background=0x7f080021;

  public static final int abc_edit_text_material=0x7f080022;

  public static final int abc_ic_ab_back_material=0x7f080023;

  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f080024;

  public static final int abc_ic_clear_material=0x7f080025;

  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f080026;

  public static final int abc_ic_go_search_api_material=0x7f080027;

  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f080028;

  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f080029;

  public static final int abc_ic_menu_overflow_material=0x7f08002a;

  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f08002b;

  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f08002c;

  public static final int abc_ic_menu_share_mtrl_alpha=0x7f08002d;

  public static final int abc_ic_search_api_material=0x7f08002e;

  /**
   * Sizes 16dp, 36dp and 48dp get 0x7f08002f, 0x7f080030 and 0x7f080031. The star_half set follows
   * at 0x32 to 0x34 because star_black sorts ahead of star_half ('b' before 'h'). The step from
   * 0x2f to 0x30 is a plain +1 carried into the next hex digit, not a gap.
   */
  public static final int abc_ic_star_black_16dp=0x7f08002f;

  public static final int abc_ic_star_black_36dp=0x7f080030;

  public static final int abc_ic_star_black_48dp=0x7f080031;

  public static final int abc_ic_star_half_black_16dp=0x7f080032;

  public static final int abc_ic_star_half_black_36dp=0x7f080033;

  public static final int abc_ic_star_half_black_48dp=0x7f080034;

  public static final int abc_ic_voice_search_api_material=0x7f080035;

  public static final int abc_item_background_holo_dark=0x7f080036;

  public static final int abc_item_background_holo_light=0x7f080037;

  public static final int abc_list_divider_material=0x7f080038;

  public static final int abc_list_divider_mtrl_alpha=0x7f080039;

  public static final int abc_list_focused_holo=0x7f08003a;

  public static final int abc_list_longpressed_holo=0x7f08003b;

  public static final int abc_list_pressed_holo_dark=0x7f08003c;

  public static final int abc_list_pressed_holo_light=0x7f08003d;

  /**
   * Name length has no effect on the value. This long name sits at index 48 and holds 0x7f08003e
   * (14 + 48 = 62 = 0x3e), one more than the shorter name before it.
   */
  public static final int abc_list_selector_background_transition_holo_dark=0x7f08003e;

  public static final int abc_list_selector_background_transition_holo_light=0x7f08003f;

  public static final int abc_list_selector_disabled_holo_dark=0x7f080040;

  public static final int abc_list_selector_disabled_holo_light=0x7f080041;

  public static final int abc_list_selector_holo_dark=0x7f080042;

  public static final int abc_list_selector_holo_light=0x7f080043;

  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080044;

  public static final int abc_popup_background_mtrl_mult=0x7f080045;

  public static final int abc_ratingbar_indicator_material=0x7f080046;

  public static final int abc_ratingbar_material=0x7f080047;

  public static final int abc_ratingbar_small_material=0x7f080048;

  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f080049;

  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f08004a;

  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f08004b;

  public static final int abc_scrubber_primary_mtrl_alpha=0x7f08004c;

  public static final int abc_scrubber_track_mtrl_alpha=0x7f08004d;

  public static final int abc_seekbar_thumb_material=0x7f08004e;

  public static final int abc_seekbar_tick_mark_material=0x7f08004f;

  public static final int abc_seekbar_track_material=0x7f080050;

  public static final int abc_spinner_mtrl_am_alpha=0x7f080051;

  public static final int abc_spinner_textfield_background_material=0x7f080052;

  public static final int abc_switch_thumb_material=0x7f080053;

  public static final int abc_switch_track_mtrl_alpha=0x7f080054;

  public static final int abc_tab_indicator_material=0x7f080055;

  public static final int abc_tab_indicator_mtrl_alpha=0x7f080056;

  public static final int abc_text_cursor_material=0x7f080057;

  public static final int abc_text_select_handle_left_mtrl_dark=0x7f080058;

  public static final int abc_text_select_handle_left_mtrl_light=0x7f080059;

  public static final int abc_text_select_handle_middle_mtrl_dark=0x7f08005a;

  public static final int abc_text_select_handle_middle_mtrl_light=0x7f08005b;

  public static final int abc_text_select_handle_right_mtrl_dark=0x7f08005c;

  public static final int abc_text_select_handle_right_mtrl_light=0x7f08005d;

  public static final int abc_textfield_activated_mtrl_alpha=0x7f08005e;

  public static final int abc_textfield_default_mtrl_alpha=0x7f08005f;

  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080060;

  public static final int abc_textfield_search_default_mtrl_alpha=0x7f080061;

  public static final int abc_textfield_search_material=0x7f080062;

  /**
   * Closes the abc_ run, which covers 0x7f08000e to 0x7f080063. Since 0x63 − 0x0e = 99 − 14 = 85,
   * the run holds 86 constants, matching the 86 abc_ names listed.
   */
  public static final int abc_vector_test=0x7f080063;

  /**
   * The allow_ names take 0x64 to 0x69 in the low bits. Among them, _click comes before
   * _click_black and _click_black_disable because a name that is a prefix of another sorts first.
   * _not_click follows at 0x67 since 'c' precedes 'n'.
   */
  public static final int allow_desktop_sharing_click=0x7f080064;

  public static final int allow_desktop_sharing_click_black=0x7f080065;

  public static final int allow_desktop_sharing_click_black_disable=0x7f080066;

  public static final int allow_desktop_sharing_not_click=0x7f080067;

  public static final int allow_student_use_zhuanpan=0x7f080068;

  public static final int allow_student_use_zhuanpan_bg=0x7f080069;

  /**
   * anim_loading (0x6a) sorts ahead of anim_loading_global (0x6b) by the same prefix rule. The
   * anim_ names as a whole precede answer_ because 'i' comes before 's' at the third character.
   */
  public static final int anim_loading=0x7f08006a;

  public static final int anim_loading_global=0x7f08006b;

  public static final int anim_test_done=0x7f08006c;

  public static final int answer_start_default=0x7f08006d;

  public static final int answer_start_select=0x7f08006e;

  /**
   * Because the values are distinct constants, these fields can be used together as switch case
   * labels. audio_play (0x6f) and any other constants in the listing can share one switch without
   * a duplicate-label error, since the one-step rise leaves no two values equal.
   */
  public static final int audio_play=0x7f08006f;

  /**
   * avd_hide_password (0x70) precedes avd_show_password (0x71) because 'h' precedes 's'. The pair
   * sits directly after audio_play, since "au" sorts before "av".
   */
  public static final int avd_hide_password=0x7f080070;

  public static final int avd_show_password=0x7f080071;

  /**
   * Five bd_ names fill 0x72 to 0x76 in the order arrow_left, arrow_right, bg_line,
   * cb_select_white, loading; 0x76 − 0x72 + 1 = 5.
   */
  public static final int bd_arrow_left=0x7f080072;

  public static final int bd_arrow_right=0x7f080073;

  public static final int bd_bg_line=0x7f080074;

  public static final int bd_cb_select_white=0x7f080075;

  public static final int bd_loading=0x7f080076;

  /**
   * Starts the bg_ run at 0x7f080077, decimal 2131230839 (2131230720 + 119). Names in this run
   * embed hex-looking digit strings, but they are ordered purely by character code. Digits sort
   * before letters, and '_' (0x5f) sorts after every digit and uppercase letter but before every
   * lowercase letter.
   */
  public static final int bg_00000000_d8d8d8=0x7f080077;

  public static final int bg_000000_10=0x7f080078;

  public static final int bg_000000_12=0x7f080079;

  public static final int bg_000000_42=0x7f08007a;

  public static final int bg_000_fff=0x7f08007b;

  public static final int bg_00a29a=0x7f08007c;

  public static final int bg_111_23=0x7f08007d;

  public static final int bg_148690ae_8=0x7f08007e;

  public static final int bg_1affffff_9=0x7f08007f;

  public static final int bg_1affffffff_4=0x7f080080;

  public static final int bg_1d6aff_4=0x7f080081;

  public static final int bg_28b819_7=0x7f080082;

  public static final int bg_303030_4=0x7f080083;

  public static final int bg_30_000_0=0x7f080084;

  public static final int bg_30_000_10=0x7f080085;

  public static final int bg_33000000_26=0x7f080086;

  /**
   * Character order is not numeric order here: _100 gets 0x7f080087 and _14 gets 0x7f080088,
   * because the second characters '0' and '4' are compared before length matters. Likewise _9
   * lands at 0x8e, after _30 at 0x8d.
   */
  public static final int bg_3997f8_100=0x7f080087;

  public static final int bg_3997f8_14=0x7f080088;

  public static final int bg_3997f8_22=0x7f080089;

  public static final int bg_3997f8_22_30=0x7f08008a;

  public static final int bg_3997f8_25=0x7f08008b;

  public static final int bg_3997f8_26=0x7f08008c;

  public static final int bg_3997f8_30=0x7f08008d;

  public static final int bg_3997f8_9=0x7f08008e;

  /**
   * Ends the nine bg_3997f8_ names, which run from 0x87 through 0x8f. _max comes last because
   * every digit sorts before 'm'.
   */
  public static final int bg_3997f8_max=0x7f08008f;

  public static final int bg_423c71_11=0x7f080090;

  public static final int bg_4_fff_9=0x7f080091;

  public static final int bg_4cffffff_9=0x7f080092;

  public static final int bg_4d000000_16=0x7f080093;

  public static final int bg_4d000000_22=0x7f080094;

  public static final int bg_53bc70_4=0x7f080095;

  public static final int bg_56b_26=0x7f080096;

  public static final int bg_5a67e0_26=0x7f080097;

  public static final int bg_5d6784_4=0x7f080098;

  public static final int bg_74000000_14=0x7f080099;

  public static final int bg_74000000_21=0x7f08009a;

  public static final int bg_7f59c5_20=0x7f08009b;

  public static final int bg_7f59c5_25=0x7f08009c;

  public static final int bg_7f59c5_8=0x7f08009d;

  public static final int bg_803997f8_26=0x7f08009e;

  public static final int bg_895389_4=0x7f08009f;

  public static final int bg_92c8ff_8=0x7f0800a0;

  public static final int bg_96ffffff_4=0x7f0800a1;

  /**
   * bg_96ffffff_4 (0xa1) precedes this entry (0xa2) because at the fifth character '6' (0x36) is
   * lower than '_' (0x5f).
   */
  public static final int bg_9_fff_9=0x7f0800a2;

  public static final int bg_achievement=0x7f0800a3;

  public static final int bg_achievement_detail=0x7f0800a4;

  public static final int bg_achievement_detail2=0x7f0800a5;

  public static final int bg_b2e0ff_22=0x7f0800a6;

  public static final int bg_babdc1_23=0x7f0800a7;

  public static final int bg_bai=0x7f0800a8;

  public static final int bg_beauty_select=0x7f0800a9;

  /**
   * bg_black (0xaa) is a prefix of the name after it, so it takes the lower value, 0xaa, and the
   * longer name takes 0xab.
   */
  public static final int bg_black=0x7f0800aa;

  public static final int bg_black_soild_r10=0x7f0800ab;

  public static final int bg_chat_search=0x7f0800ac;

  public static final int bg_chat_system_msg=0x7f0800ad;

  public static final int bg_class_num=0x7f0800ae;

  public static final int bg_class_time=0x7f0800af;

  public static final int bg_corners=0x7f0800b0;

  public static final int bg_course_empty=0x7f0800b1;

  public static final int bg_course_guide=0x7f0800b2;

  public static final int bg_customer_service=0x7f0800b3;

  public static final int bg_d5d9dd_6=0x7f0800b4;

  public static final int bg_d8d8d8_8=0x7f0800b5;

  public static final int bg_denglu=0x7f0800b6;

  public static final int bg_e3e3e3_10=0x7f0800b7;

  public static final int bg_e4f2ff_26=0x7f0800b8;

  public static final int bg_eb4e3d_22=0x7f0800b9;

  public static final int bg_eb4e3d_26=0x7f0800ba;

  public static final int bg_ed303030_4=0x7f0800bb;

  public static final int bg_eeeeee_18=0x7f0800bc;

  public static final int bg_ef4e3d_8=0x7f0800bd;

  public static final int bg_error_question_empty=0x7f0800be;

  public static final int bg_exercise_library=0x7f0800bf;

  public static final int bg_f6f6f6_4=0x7f0800c0;

  public static final int bg_f6fbff_4_strok_92c8ff_1=0x7f0800c1;

  public static final int bg_ff3997f8_7=0x7f0800c2;

  public static final int bg_ff730d_6=0x7f0800c3;

  /**
   * Here '_' beats 'f': bg_fff_22 (0xc4) and bg_fff_ring (0xc5) come before bg_ffffff_10 (0xc6),
   * because at the seventh character '_' is 0x5f and 'f' is 0x66.
   */
  public static final int bg_fff_22=0x7f0800c4;

  public static final int bg_fff_ring=0x7f0800c5;

  public static final int bg_ffffff_10=0x7f0800c6;

  public static final int bg_ffffff_12=0x7f0800c7;

  public static final int bg_ffffff_17=0x7f0800c8;

  public static final int bg_ffffff_4=0x7f0800c9;

  public static final int bg_ffffff_9=0x7f0800ca;

  public static final int bg_ffffff_max=0x7f0800cb;

  public static final int bg_half_transparent=0x7f0800cc;

  public static final int bg_intro_video_cover=0x7f0800cd;

  public static final int bg_login=0x7f0800ce;

  public static final int bg_login_right_white=0x7f0800cf;

  public static final int bg_login_white=0x7f0800d0;

  public static final int bg_main=0x7f0800d1;

  public static final int bg_main_1v1=0x7f0800d2;

  public static final int bg_main_review=0x7f0800d3;

  public static final int bg_main_test=0x7f0800d4;

  public static final int bg_media_control=0x7f0800d5;

  public static final int bg_playback=0x7f0800d6;

  public static final int bg_poster_logo=0x7f0800d7;

  public static final int bg_profile=0x7f0800d8;

  public static final int bg_progressbar=0x7f0800d9;

  public static final int bg_reading_plan=0x7f0800da;

  public static final int bg_rename=0x7f0800db;

  public static final int bg_review=0x7f0800dc;

  public static final int bg_review_complete=0x7f0800dd;

  public static final int bg_review_start=0x7f0800de;

  public static final int bg_select_user=0x7f0800df;

  public static final int bg_shezhi=0x7f0800e0;

  public static final int bg_shezhi_kuang=0x7f0800e1;

  public static final int bg_shouye=0x7f0800e2;

  public static final int bg_stroke_e9e9e9_4=0x7f0800e3;

  public static final int bg_study_test_dialog=0x7f0800e4;

  public static final int bg_test=0x7f0800e5;

  public static final int bg_test_detail=0x7f0800e6;

  public static final int bg_test_question=0x7f0800e7;

  public static final int bg_test_report_detail=0x7f0800e8;

  public static final int bg_test_start=0x7f0800e9;

  public static final int bg_time=0x7f0800ea;

  public static final int bg_title_black_gradient=0x7f0800eb;

  public static final int bg_toole_seekbar=0x7f0800ec;

  public static final int bg_vlive_chat_input=0x7f0800ed;

  public static final int bg_white_14=0x7f0800ee;

  public static final int bg_white_6=0x7f0800ef;

  public static final int bg_white_board_4=0x7f0800f0;

  public static final int bg_white_r12=0x7f0800f1;

  public static final int bg_white_stroke_r6=0x7f0800f2;

  public static final int bg_white_top20=0x7f0800f3;

  public static final int bg_zhuce=0x7f0800f4;

  /**
   * This is the last of the bg_ run. The run spans 0x77 to 0xf5, i.e. 245 − 119 + 1 = 127
   * constants, which agrees with the number of bg_ names, so the run has no holes.
   */
  public static final int bg_zhuce_kuang=0x7f0800f5;

  /**
   * black_ follows bg_ because 'g' precedes 'l' at the second character. The _default/_selected
   * pairs then alternate: black at 0xf6/0xf7 and blue at 0xf8/0xf9, with each _default one below
   * its _selected partner.
   */
  public static final int black_default=0x7f0800f6;

  public static final int black_selected=0x7f0800f7;

  public static final int blue_default=0x7f0800f8;

  public static final int blue_selected=0x7f0800f9;

  public static final int btm_shezhi=0x7f0800fa;

  public static final int btm_shuaxin=0x7f0800fb;

  /**
   * Opens the btn_ run at 0xfc. Four entries later the low bits roll from 0xff (btn_back_arrow) to
   * 0x100 (btn_beauty). The +1 step holds across that byte boundary, since the whole lower sixteen
   * bits count upward.
   */
  public static final int btn_audio_disabled=0x7f0800fc;

  public static final int btn_audio_enabled=0x7f0800fd;

  public static final int btn_audiomute=0x7f0800fe;

  public static final int btn_back_arrow=0x7f0800ff;

  public static final int btn_beauty=0x7f080100;

  public static final int btn_beauty_disabled=0x7f080101;

  public static final int btn_beauty_enabled=0x7f080102;

  /**
   * The four checkbox names run from 0x103 to 0x106: checked, checked_to_unchecked, unchecked,
   * unchecked_to_checked. checked_mtrl precedes checked_to_ because 'm' comes before 't'.
   */
  public static final int btn_checkbox_checked_mtrl=0x7f080103;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f080104;

  public static final int btn_checkbox_unchecked_mtrl=0x7f080105;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f080106;

  public static final int btn_common_close_normal=0x7f080107;

  public static final int btn_fanhui=0x7f080108;

  public static final int btn_leave=0x7f080109;

  public static final int btn_more=0x7f08010a;

  public static final int btn_mute_audio=0x7f08010b;

  public static final int btn_mute_video=0x7f08010c;

  public static final int btn_push_stream=0x7f08010d;

  public static final int btn_radio_off_mtrl=0x7f08010e;

  public static final int btn_radio_off_to_on_mtrl_animation=0x7f08010f;

  public static final int btn_radio_on_mtrl=0x7f080110;

  public static final int btn_radio_on_to_off_mtrl_animation=0x7f080111;

  public static final int btn_round_bg=0x7f080112;

  public static final int btn_setting=0x7f080113;

  public static final int btn_sound=0x7f080114;

  public static final int btn_switch_camera=0x7f080115;

  public static final int btn_unpulish=0x7f080116;

  public static final int btn_video_disabled=0x7f080117;

  public static final int btn_video_enabled=0x7f080118;

  public static final int btn_videomute=0x7f080119;

  /**
   * This is the last btn_ entry, 0x11a = 282, decimal 2131231002. The run spans 0xfc to 0x11a,
   * which is 282 − 252 + 1 = 31 names.
   */
  public static final int btn_zoom=0x7f08011a;

  /**
   * Three cb_ names take 0x11b to 0x11d. cb_random_group_question comes first because 'r' precedes
   * both 's' and 'u'.
   */
  public static final int cb_random_group_question=0x7f08011b;

  public static final int cb_selected=0x7f08011c;

  public static final int cb_unselected=0x7f08011d;

  public static final int class_finsh_tip=0x7f08011e;

  public static final int class_finsh_tip_allow=0x7f08011f;

  public static final int close_default=0x7f080120;

  public static final int course_book_empty=0x7f080121;

  public static final int custom_color_outer_circle=0x7f080122;

  public static final int custom_color_within_circle=0x7f080123;

  /**
   * The four default_scroll_handle_ names take 0x124 to 0x127 in letter order: bottom, left,
   * right, top. That order is alphabetical, not positional.
   */
  public static final int default_scroll_handle_bottom=0x7f080124;

  public static final int default_scroll_handle_left=0x7f080125;

  public static final int default_scroll_handle_right=0x7f080126;

  public static final int default_scroll_handle_top=0x7f080127;

  public static final int design_fab_background=0x7f080128;

  public static final int design_ic_visibility=0x7f080129;

  public static final int design_ic_visibility_off=0x7f08012a;

  public static final int design_password_eye=0x7f08012b;

  public static final int design_snackbar_background=0x7f08012c;

  /**
   * The three disable_desktop_sharing_ names (0x12d to 0x12f) match the first three
   * allow_desktop_sharing_ names (0x64 to 0x66) in suffix order. They sit far from them because
   * the leading letter decides placement first.
   */
  public static final int disable_desktop_sharing_click=0x7f08012d;

  public static final int disable_desktop_sharing_click_black=0x7f08012e;

  public static final int disable_desktop_sharing_click_black_disable=0x7f08012f;

  /**
   * The done_ frames follow a closed formula: done_n holds 0x7f080130 + n for n from 0 to 80. So
   * done_00000 is 0x130 = 304 (decimal 2131231024), and done_00016 is 0x140. The five-digit zero
   * padding makes character order and numeric order coincide; an unpadded done_10 would sort
   * before done_2.
   */
  public static final int done_00000=0x7f080130;

  public static final int done_00001=0x7f080131;

  public static final int done_00002=0x7f080132;

  public static final int done_00003=0x7f080133;

  public static final int done_00004=0x7f080134;

  public static final int done_00005=0x7f080135;

  public static final int done_00006=0x7f080136;

  public static final int done_00007=0x7f080137;

  public static final int done_00008=0x7f080138;

  public static final int done_00009=0x7f080139;

  public static final int done_00010=0x7f08013a;

  public static final int done_00011=0x7f08013b;

  public static final int done_00012=0x7f08013c;

  public static final int done_00013=0x7f08013d;

  public static final int done_00014=0x7f08013e;

  public static final int done_00015=0x7f08013f;

  public static final int done_00016=0x7f080140;

  public static final int done_00017=0x7f080141;

  public static final int done_00018=0x7f080142;

  public static final int done_00019=0x7f080143;

  public static final int done_00020=0x7f080144;

  public static final int done_00021=0x7f080145;

  public static final int done_00022=0x7f080146;

  public static final int done_00023=0x7f080147;

  public static final int done_00024=0x7f080148;

  public static final int done_00025=0x7f080149;

  public static final int done_00026=0x7f08014a;

  public static final int done_00027=0x7f08014b;

  public static final int done_00028=0x7f08014c;

  public static final int done_00029=0x7f08014d;

  public static final int done_00030=0x7f08014e;

  public static final int done_00031=0x7f08014f;

  public static final int done_00032=0x7f080150;

  public static final int done_00033=0x7f080151;

  public static final int done_00034=0x7f080152;

  public static final int done_00035=0x7f080153;

  public static final int done_00036=0x7f080154;

  public static final int done_00037=0x7f080155;

  public static final int done_00038=0x7f080156;

  public static final int done_00039=0x7f080157;

  /**
   * A midpoint check of the formula: n = 40 = 0x28, and 0x130 + 0x28 = 0x158, the value held here.
   */
  public static final int done_00040=0x7f080158;

  public static final int done_00041=0x7f080159;

  public static final int done_00042=0x7f08015a;

  public static final int done_00043=0x7f08015b;

  public static final int done_00044=0x7f08015c;

  public static final int done_00045=0x7f08015d;

  public static final int done_00046=0x7f08015e;

  public static final int done_00047=0x7f08015f;

  public static final int done_00048=0x7f080160;

  public static final int done_00049=0x7f080161;

  public static final int done_00050=0x7f080162;

  public static final int done_00051=0x7f080163;

  public static final int done_00052=0x7f080164;

  public static final int done_00053=0x7f080165;

  public static final int done_00054=0x7f080166;

  public static final int done_00055=0x7f080167;

  public static final int done_00056=0x7f080168;

  public static final int done_00057=0x7f080169;

  public static final int done_00058=0x7f08016a;

  public static final int done_00059=0x7f08016b;

  public static final int done_00060=0x7f08016c;

  public static final int done_00061=0x7f08016d;

  public static final int done_00062=0x7f08016e;

  public static final int done_00063=0x7f08016f;

  public static final int done_00064=0x7f080170;

  public static final int done_00065=0x7f080171;

  public static final int done_00066=0x7f080172;

  public static final int done_00067=0x7f080173;

  public static final int done_00068=0x7f080174;

  public static final int done_00069=0x7f080175;

  public static final int done_00070=0x7f080176;

  public static final int done_00071=0x7f080177;

  public static final int done_00072=0x7f080178;

  public static final int done_00073=0x7f080179;

  public static final int done_00074=0x7f08017a;

  public static final int done_00075=0x7f08017b;

  public static final int done_00076=0x7f08017c;

  public static final int done_00077=0x7f08017d;

  public static final int done_00078=0x7f08017e;

  public static final int done_00079=0x7f08017f;

  /**
   * This is the final frame, n = 80 = 0x50. Since 0x130 + 0x50 = 0x180, the sequence holds 81
   * constants from 0x130 to 0x180 inclusive.
   */
  public static final int done_00080=0x7f080180;

  /**
   * Continues immediately at 0x181 after the last done_ frame, since 'e' follows 'd'. The ordering
   * runs across all prefixes at once, not separately within each group.
   */
  public static final int edit_text_bg=0x7f080181;

  public static final int fake_user_icon=0x7f080182;

  public static final int flash=0x7f080183;

  public static final int flicker=0x7f080184;

  public static final int focusmode=0x7f080185;

  public static final int focusmode_gray=0x7f080186;

  public static final int green_default=0x7f080187;

  public static final int green_selected=0x7f080188;

  public static final int group_loading_list=0x7f080189;

  /**
   * Nine gt3 names fill 0x18a to 0x192. gt3logo, which has no underscore after the digit, comes
   * last because '_' (0x5f) sorts before 'l' (0x6c).
   */
  public static final int gt3_dialog_shape=0x7f08018a;

  public static final int gt3_lin_bg_shape=0x7f08018b;

  public static final int gt3_lin_click_shape=0x7f08018c;

  public static final int gt3_lin_file_shape=0x7f08018d;

  public static final int gt3_lin_success_shape=0x7f08018e;

  public static final int gt3_lin_wait_shape=0x7f08018f;

  public static final int gt3_new_bind_logo=0x7f080190;

  public static final int gt3_new_error=0x7f080191;

  public static final int gt3logo=0x7f080192;

  public static final int help_back=0x7f080193;

  public static final int help_close=0x7f080194;

  /**
   * The ic_ run starts at 0x195 = 405 and ends with ic_zhuxiao at 0x1c8 = 456, giving 456 − 405 +
   * 1 = 52 names.
   */
  public static final int ic_arrow_down_24dp=0x7f080195;

  public static final int ic_arrow_drop_down_white_24dp=0x7f080196;

  public static final int ic_arrow_right=0x7f080197;

  public static final int ic_bofang=0x7f080198;

  public static final int ic_bukejian=0x7f080199;

  public static final int ic_check_white_18dp=0x7f08019a;

  public static final int ic_cksz=0x7f08019b;

  public static final int ic_clock_black_24dp=0x7f08019c;

  public static final int ic_close_gray=0x7f08019d;

  public static final int ic_da01=0x7f08019e;

  public static final int ic_da02=0x7f08019f;

  public static final int ic_empty_dracula=0x7f0801a0;

  public static final int ic_empty_zhihu=0x7f0801a1;

  public static final int ic_fanhui=0x7f0801a2;

  public static final int ic_fav=0x7f0801a3;

  public static final int ic_gif=0x7f0801a4;

  public static final int ic_guangbi=0x7f0801a5;

  public static final int ic_hpex=0x7f0801a6;

  public static final int ic_huyan=0x7f0801a7;

  public static final int ic_kejian=0x7f0801a8;

  public static final int ic_keyboard_black_24dp=0x7f0801a9;

  /**
   * ic_launcher (0x1aa) precedes ic_launcher_background (0x1ab) and ic_launcher_foreground (0x1ac)
   * by the prefix rule. Background precedes foreground since 'b' comes before 'f'.
   */
  public static final int ic_launcher=0x7f0801aa;

  public static final int ic_launcher_background=0x7f0801ab;

  public static final int ic_launcher_foreground=0x7f0801ac;

  public static final int ic_mtrl_checked_circle=0x7f0801ad;

  public static final int ic_mtrl_chip_checked_black=0x7f0801ae;

  public static final int ic_mtrl_chip_checked_circle=0x7f0801af;

  public static final int ic_mtrl_chip_close_circle=0x7f0801b0;

  public static final int ic_photo_camera_white_24dp=0x7f0801b1;

  public static final int ic_play_circle_outline_white_48dp=0x7f0801b2;

  public static final int ic_preview_radio_off=0x7f0801b3;

  public static final int ic_preview_radio_on=0x7f0801b4;

  public static final int ic_qiehuan=0x7f0801b5;

  public static final int ic_qiehuan_hui=0x7f0801b6;

  public static final int ic_qingxhu=0x7f0801b7;

  public static final int ic_right_arrow_gray=0x7f0801b8;

  public static final int ic_role_audience=0x7f0801b9;

  public static final int ic_role_broadcaster=0x7f0801ba;

  public static final int ic_round_arrow_yellow=0x7f0801bb;

  public static final int ic_shouji_02=0x7f0801bc;

  public static final int ic_ting=0x7f0801bd;

  public static final int ic_xiao01=0x7f0801be;

  public static final int ic_xiao02=0x7f0801bf;

  public static final int ic_xiazai=0x7f0801c0;

  public static final int ic_xieyi=0x7f0801c1;

  public static final int ic_xing=0x7f0801c2;

  public static final int ic_yinsi=0x7f0801c3;

  public static final int ic_yinxiao=0x7f0801c4;

  public static final int ic_zanting=0x7f0801c5;

  public static final int ic_zhong01=0x7f0801c6;

  public static final int ic_zhong02=0x7f0801c7;

  public static final int ic_zhuxiao=0x7f0801c8;

  /**
   * icon_ names come after every ic_ name, even ic_zhuxiao, because the third characters differ:
   * '_' (0x5f) against 'o' (0x6f). The icon_ run begins here at 0x1c9 = 457.
   */
  public static final int icon_achievement=0x7f0801c9;

  public static final int icon_advisor=0x7f0801ca;

  public static final int icon_arrow_down_white=0x7f0801cb;

  public static final int icon_arrow_up=0x7f0801cc;

  public static final int icon_arrow_white_left=0x7f0801cd;

  public static final int icon_back_black=0x7f0801ce;

  public static final int icon_back_grey=0x7f0801cf;

  public static final int icon_back_white=0x7f0801d0;

  public static final int icon_brightness_decreases=0x7f0801d1;

  public static final int icon_chat_down=0x7f0801d2;

  public static final int icon_chat_list_search=0x7f0801d3;

  public static final int icon_chat_search_close=0x7f0801d4;

  public static final int icon_circle_grey=0x7f0801d5;

  public static final int icon_circle_yellow=0x7f0801d6;

  public static final int icon_clear=0x7f0801d7;

  public static final int icon_close=0x7f0801d8;

  public static final int icon_conch=0x7f0801d9;

  public static final int icon_correct=0x7f0801da;

  public static final int icon_course_public=0x7f0801db;

  public static final int icon_cup=0x7f0801dc;

  public static final int icon_custom_service=0x7f0801dd;

  public static final int icon_customer=0x7f0801de;

  public static final int icon_data=0x7f0801df;

  public static final int icon_dropdown=0x7f0801e0;

  public static final int icon_error=0x7f0801e1;

  public static final int icon_expand_1=0x7f0801e2;

  public static final int icon_expand_2=0x7f0801e3;

  public static final int icon_fold_1=0x7f0801e4;

  public static final int icon_fold_2=0x7f0801e5;

  public static final int icon_guide_chat=0x7f0801e6;

  public static final int icon_guide_next=0x7f0801e7;

  public static final int icon_guide_previous=0x7f0801e8;

  public static final int icon_guide_switch_next=0x7f0801e9;

  public static final int icon_guide_switch_previous=0x7f0801ea;

  public static final int icon_hide_message=0x7f0801eb;

  public static final int icon_lesson_question=0x7f0801ec;

  public static final int icon_live_qa_select=0x7f0801ed;

  public static final int icon_lock=0x7f0801ee;

  public static final int icon_more=0x7f0801ef;

  public static final int icon_new_message=0x7f0801f0;

  public static final int icon_note=0x7f0801f1;

  public static final int icon_notebook=0x7f0801f2;

  public static final int icon_obtain=0x7f0801f3;

  public static final int icon_pause_button=0x7f0801f4;

  public static final int icon_person=0x7f0801f5;

  public static final int icon_phone=0x7f0801f6;

  public static final int icon_play2=0x7f0801f7;

  public static final int icon_play_button=0x7f0801f8;

  public static final int icon_popup_close=0x7f0801f9;

  public static final int icon_qa_arrow_down=0x7f0801fa;

  public static final int icon_qa_arrow_up=0x7f0801fb;

  public static final int icon_qa_hide_arrow=0x7f0801fc;

  public static final int icon_review=0x7f0801fd;

  public static final int icon_review_course_not_finish=0x7f0801fe;

  public static final int icon_review_done=0x7f0801ff;

  public static final int icon_review_ing=0x7f080200;

  public static final int icon_review_play=0x7f080201;

  public static final int icon_review_wait=0x7f080202;

  public static final int icon_right=0x7f080203;

  public static final int icon_scale_shrink=0x7f080204;

  public static final int icon_scale_zoom=0x7f080205;

  public static final int icon_screen_hor=0x7f080206;

  public static final int icon_screen_ver=0x7f080207;

  public static final int icon_search=0x7f080208;

  public static final int icon_service_none=0x7f080209;

  public static final int icon_star_grey=0x7f08020a;

  public static final int icon_star_yellow=0x7f08020b;

  public static final int icon_switch=0x7f08020c;

  public static final int icon_switch_off=0x7f08020d;

  public static final int icon_switch_on=0x7f08020e;

  public static final int icon_syatem_msg=0x7f08020f;

  public static final int icon_teacher=0x7f080210;

  public static final int icon_teacher_holder=0x7f080211;

  public static final int icon_test_lock=0x7f080212;

  public static final int icon_test_redo=0x7f080213;

  public static final int icon_test_report_details=0x7f080214;

  public static final int icon_test_report_right=0x7f080215;

  public static final int icon_test_report_wrong=0x7f080216;

  public static final int icon_time=0x7f080217;

  public static final int icon_timer=0x7f080218;

  public static final int icon_to_report=0x7f080219;

  public static final int icon_top=0x7f08021a;

  public static final int icon_unlock=0x7f08021b;

  public static final int icon_v_camera=0x7f08021c;

  public static final int icon_v_clear=0x7f08021d;

  public static final int icon_v_clear_selected=0x7f08021e;

  public static final int icon_v_close=0x7f08021f;

  public static final int icon_v_handup=0x7f080220;

  public static final int icon_v_handup_selected=0x7f080221;

  public static final int icon_v_link=0x7f080222;

  public static final int icon_v_notice=0x7f080223;

  public static final int icon_v_video_close=0x7f080224;

  public static final int icon_v_video_open=0x7f080225;

  public static final int icon_vlive_video_hidden=0x7f080226;

  public static final int icon_vlive_video_show=0x7f080227;

  /**
   * Closes the icon_ run at 0x228 = 552; 552 − 457 + 1 = 96 constants.
   */
  public static final int icon_volume_decreases=0x7f080228;

  /**
   * These loading frames are two-digit and one-based: img_anim_loadingNN holds 0x228 + NN. So 01
   * is 0x229 and 12 is 0x228 + 0x0c = 0x234. The padding keeps 10, 11 and 12 after 09.
   */
  public static final int img_anim_loading01=0x7f080229;

  public static final int img_anim_loading02=0x7f08022a;

  public static final int img_anim_loading03=0x7f08022b;

  public static final int img_anim_loading04=0x7f08022c;

  public static final int img_anim_loading05=0x7f08022d;

  public static final int img_anim_loading06=0x7f08022e;

  public static final int img_anim_loading07=0x7f08022f;

  public static final int img_anim_loading08=0x7f080230;

  public static final int img_anim_loading09=0x7f080231;

  public static final int img_anim_loading10=0x7f080232;

  public static final int img_anim_loading11=0x7f080233;

  public static final int img_anim_loading12=0x7f080234;

  public static final int img_avatar_tu01=0x7f080235;

  public static final int img_header=0x7f080236;

  public static final int img_jianbian01=0x7f080237;

  public static final int img_jianbian02=0x7f080238;

  public static final int img_kuang=0x7f080239;

  public static final int img_logo=0x7f08023a;

  public static final int img_plate_cursor=0x7f08023b;

  public static final int layer_pb_rate=0x7f08023c;

  public static final int layer_pb_score=0x7f08023d;

  public static final int layer_pb_yellow_gray=0x7f08023e;

  public static final int layer_sb_media_control=0x7f08023f;

  public static final int layer_sb_play_mp4=0x7f080240;

  /**
   * live_name_board_bg (0x241) precedes live_name_board_fav_bg (0x242) because 'b' precedes 'f'.
   * live_room_bg (0x243) and live_room_bg_logo (0x244) follow, since 'n' precedes 'r' at the sixth
   * character.
   */
  public static final int live_name_board_bg=0x7f080241;

  public static final int live_name_board_fav_bg=0x7f080242;

  public static final int live_room_bg=0x7f080243;

  public static final int live_room_bg_logo=0x7f080244;

  /**
   * loading_anim_k is zero-based and single-digit, with value = 0x245 + k, so loading_anim_7 is
   * 0x24c. Under character order, a tenth frame named loading_anim_10 would sort between _1 and
   * _2.
   */
  public static final int loading_anim_0=0x7f080245;

  public static final int loading_anim_1=0x7f080246;

  public static final int loading_anim_2=0x7f080247;

  public static final int loading_anim_3=0x7f080248;

  public static final int loading_anim_4=0x7f080249;

  public static final int loading_anim_5=0x7f08024a;

  public static final int loading_anim_6=0x7f08024b;

  public static final int loading_anim_7=0x7f08024c;

  /**
   * lod_n holds 0x24d + n for n from 0 to 22. For n = 22 = 0x16 that gives 0x263, the last frame,
   * for 23 constants in all.
   */
  public static final int lod_00000=0x7f08024d;

  public static final int lod_00001=0x7f08024e;

  public static final int lod_00002=0x7f08024f;

  public static final int lod_00003=0x7f080250;

  public static final int lod_00004=0x7f080251;

  public static final int lod_00005=0x7f080252;

  public static final int lod_00006=0x7f080253;

  public static final int lod_00007=0x7f080254;

  public static final int lod_00008=0x7f080255;

  public static final int lod_00009=0x7f080256;

  public static final int lod_00010=0x7f080257;

  public static final int lod_00011=0x7f080258;

  public static final int lod_00012=0x7f080259;

  public static final int lod_00013=0x7f08025a;

  public static final int lod_00014=0x7f08025b;

  public static final int lod_00015=0x7f08025c;

  public static final int lod_00016=0x7f08025d;

  public static final int lod_00017=0x7f08025e;

  public static final int lod_00018=0x7f08025f;

  public static final int lod_00019=0x7f080260;

  public static final int lod_00020=0x7f080261;

  public static final int lod_00021=0x7f080262;

  public static final int lod_00022=0x7f080263;

  /**
   * This entry is at index 598 in the listing, so its value is 14 + 598 = 612 = 0x264, decimal
   * 2131231332. It serves as a cross-check of the position formula in the middle of the class.
   */
  public static final int logo=0x7f080264;

  public static final int main_background=0x7f080265;

  public static final int main_logo=0x7f080266;

  /**
   * material_cursor_drawable (0x267) comes before the material_ic_ names since 'c' precedes 'i'.
   * The four keyboard_arrow_ names sort as left, next, previous, right at 0x26b to 0x26e.
   */
  public static final int material_cursor_drawable=0x7f080267;

  public static final int material_ic_calendar_black_24dp=0x7f080268;

  public static final int material_ic_clear_black_24dp=0x7f080269;

  public static final int material_ic_edit_black_24dp=0x7f08026a;

  public static final int material_ic_keyboard_arrow_left_black_24dp=0x7f08026b;

  public static final int material_ic_keyboard_arrow_next_black_24dp=0x7f08026c;

  public static final int material_ic_keyboard_arrow_previous_black_24dp=0x7f08026d;

  public static final int material_ic_keyboard_arrow_right_black_24dp=0x7f08026e;

  public static final int material_ic_menu_arrow_down_black_24dp=0x7f08026f;

  public static final int material_ic_menu_arrow_up_black_24dp=0x7f080270;

  public static final int member_item_rewardtitle_bg=0x7f080271;

  public static final int member_list_item_bg=0x7f080272;

  public static final int member_list_search_bg=0x7f080273;

  public static final int member_red_tip=0x7f080274;

  public static final int min_group_bgs=0x7f080275;

  /**
   * Ten mtrl_ names occupy 0x276 to 0x27f. mtrl_popupmenu_background (0x27d) precedes
   * mtrl_popupmenu_background_dark (0x27e) by the prefix rule.
   */
  public static final int mtrl_dialog_background=0x7f080276;

  public static final int mtrl_dropdown_arrow=0x7f080277;

  public static final int mtrl_ic_arrow_drop_down=0x7f080278;

  public static final int mtrl_ic_arrow_drop_up=0x7f080279;

  public static final int mtrl_ic_cancel=0x7f08027a;

  public static final int mtrl_ic_error=0x7f08027b;

  public static final int mtrl_navigation_bar_item_background=0x7f08027c;

  public static final int mtrl_popupmenu_background=0x7f08027d;

  public static final int mtrl_popupmenu_background_dark=0x7f08027e;

  public static final int mtrl_tabs_default_indicator=0x7f08027f;

  public static final int navigation_empty_icon=0x7f080280;

  /**
   * Eleven notification_ names fill 0x281 to 0x28b. notify_panel_notification_icon_bg then takes
   * 0x28c, because notification and notify first differ at the sixth character, with 'i' before
   * 'y'.
   */
  public static final int notification_action_background=0x7f080281;

  public static final int notification_bg=0x7f080282;

  public static final int notification_bg_low=0x7f080283;

  public static final int notification_bg_low_normal=0x7f080284;

  public static final int notification_bg_low_pressed=0x7f080285;

  public static final int notification_bg_normal=0x7f080286;

  public static final int notification_bg_normal_pressed=0x7f080287;

  public static final int notification_icon_background=0x7f080288;

  public static final int notification_template_icon_bg=0x7f080289;

  public static final int notification_template_icon_low_bg=0x7f08028a;

  public static final int notification_tile_bg=0x7f08028b;

  public static final int notify_panel_notification_icon_bg=0x7f08028c;

  public static final int orange_default=0x7f08028d;

  public static final int orange_selected=0x7f08028e;

  /**
   * Because these fields are constant expressions, they are also valid as annotation element
   * values and inside other constant expressions. For instance, player_slide_default + 1 folds at
   * compile time to 0x7f080290, the value of popupwindow_bg listed next.
   */
  public static final int player_slide_default=0x7f08028f;

  public static final int popupwindow_bg=0x7f080290;

  public static final int preference_list_divider_material=0x7f080291;

  /**
   * purple_finger_default (0x293) and purple_finger_press (0x294) fall between purple_default
   * (0x292) and purple_selected (0x295), since 'f' lies between 'd' and 's'.
   */
  public static final int purple_default=0x7f080292;

  public static final int purple_finger_default=0x7f080293;

  public static final int purple_finger_press=0x7f080294;

  public static final int purple_selected=0x7f080295;

  public static final int red_default=0x7f080296;

  public static final int red_selected=0x7f080297;

  /**
   * rounded_bg_full_transparent and rounded_bg_half_transparent take 0x298 and 0x299 ('f' before
   * 'h'). They are followed by rounded_corner_bg at 0x29a and rounded_rectangle_5_f9f9f9 at 0x29b.
   */
  public static final int rounded_bg_full_transparent=0x7f080298;

  public static final int rounded_bg_half_transparent=0x7f080299;

  public static final int rounded_corner_bg=0x7f08029a;

  public static final int rounded_rectangle_5_f9f9f9=0x7f08029b;

  public static final int sanjiao=0x7f08029c;

  public static final int screen_logo=0x7f08029d;

  public static final int search=0x7f08029e;

  public static final int seek_bar_style=0x7f08029f;

  public static final int select_rate_color=0x7f0802a0;

  public static final int select_role_block_bg=0x7f0802a1;

  /**
   * The selector_ run spans 0x2a2 to 0x2bc, which is 27 names. The size names sort large, medium,
   * small (0x2b0, 0x2b1, 0x2b2) by letter, not by size.
   */
  public static final int selector_cb=0x7f0802a2;

  public static final int selector_circle_yellow_grey=0x7f0802a3;

  public static final int selector_e6f6ff_f0faff=0x7f0802a4;

  public static final int selector_expand=0x7f0802a5;

  public static final int selector_ffbf19_d9d9d9=0x7f0802a6;

  public static final int selector_fold=0x7f0802a7;

  public static final int selector_login_btn=0x7f0802a8;

  public static final int selector_main_tab=0x7f0802a9;

  public static final int selector_reading_plan_status=0x7f0802aa;

  public static final int selector_red_packets_title_text=0x7f0802ab;

  public static final int selector_report_num=0x7f0802ac;

  public static final int selector_review_answer=0x7f0802ad;

  public static final int selector_review_consolidate_tab=0x7f0802ae;

  public static final int selector_service_tag=0x7f0802af;

  public static final int selector_size_large=0x7f0802b0;

  public static final int selector_size_medium=0x7f0802b1;

  public static final int selector_size_small=0x7f0802b2;

  public static final int selector_switch=0x7f0802b3;

  public static final int selector_switch_status=0x7f0802b4;

  public static final int selector_test_dialog_bg=0x7f0802b5;

  public static final int selector_test_flag=0x7f0802b6;

  public static final int selector_test_next=0x7f0802b7;

  public static final int selector_test_option=0x7f0802b8;

  public static final int selector_test_previous=0x7f0802b9;

  public static final int selector_test_report_option=0x7f0802ba;

  public static final int selector_test_type=0x7f0802bb;

  public static final int selector_test_type2=0x7f0802bc;

  public static final int setting_resolution_item_background=0x7f0802bd;

  /**
   * setting_switch (0x2be) precedes setting_switch_checked (0x2bf) and setting_switch_unchecked
   * (0x2c0). setting_upgrade follows at 0x2c1 since 's' precedes 'u'.
   */
  public static final int setting_switch=0x7f0802be;

  public static final int setting_switch_checked=0x7f0802bf;

  public static final int setting_switch_unchecked=0x7f0802c0;

  public static final int setting_upgrade=0x7f0802c1;

  /**
   * The shape_ run goes from 0x2c2 = 706 to 0x333 = 819, so it holds 819 − 706 + 1 = 114
   * constants. It opens with shape_20_stroke_purple because a digit sorts before every letter.
   */
  public static final int shape_20_stroke_purple=0x7f0802c2;

  public static final int shape_47c8f3_7cd6fe=0x7f0802c3;

  public static final int shape_65afff_87d5ff=0x7f0802c4;

  public static final int shape_bg_guide_title=0x7f0802c5;

  public static final int shape_blue_10=0x7f0802c6;

  public static final int shape_blue_12=0x7f0802c7;

  public static final int shape_blue_20=0x7f0802c8;

  public static final int shape_blue_30=0x7f0802c9;

  public static final int shape_blue_4ab8ef=0x7f0802ca;

  public static final int shape_blue_5=0x7f0802cb;

  public static final int shape_blue_61c2f9_20=0x7f0802cc;

  public static final int shape_blue_8=0x7f0802cd;

  public static final int shape_blue_84d2f7=0x7f0802ce;

  public static final int shape_blue_97eaff_15=0x7f0802cf;

  public static final int shape_blue_def4ff_15=0x7f0802d0;

  public static final int shape_blue_ff36ceff_10=0x7f0802d1;

  public static final int shape_blue_ff58baeb_15=0x7f0802d2;

  public static final int shape_blue_ff58baeb_30=0x7f0802d3;

  public static final int shape_blue_ff58baeb_5=0x7f0802d4;

  public static final int shape_blue_ff58baeb_right_30=0x7f0802d5;

  public static final int shape_blue_ffdef4ff_20=0x7f0802d6;

  public static final int shape_blue_ffecf4f6_left_top_10=0x7f0802d7;

  public static final int shape_blue_gradient_bar=0x7f0802d8;

  public static final int shape_blue_gradient_bar_title=0x7f0802d9;

  public static final int shape_blue_half_15=0x7f0802da;

  public static final int shape_blue_wihte_20=0x7f0802db;

  public static final int shape_box_blue_ff36ceff=0x7f0802dc;

  public static final int shape_camera_select_bg=0x7f0802dd;

  public static final int shape_camera_unselect_bg=0x7f0802de;

  public static final int shape_cancel_btn=0x7f0802df;

  public static final int shape_chat_role=0x7f0802e0;

  public static final int shape_clear_cache=0x7f0802e1;

  public static final int shape_commit_bg=0x7f0802e2;

  public static final int shape_commit_btn=0x7f0802e3;

  public static final int shape_common_btn=0x7f0802e4;

  public static final int shape_corner4_blue_border=0x7f0802e5;

  public static final int shape_corner4_white=0x7f0802e6;

  public static final int shape_corners_24_color_ed303030=0x7f0802e7;

  public static final int shape_course_dash_line=0x7f0802e8;

  public static final int shape_course_time_bg=0x7f0802e9;

  public static final int shape_dialog=0x7f0802ea;

  public static final int shape_edge_5ac2f5=0x7f0802eb;

  public static final int shape_edge_9b69fe=0x7f0802ec;

  public static final int shape_edge_d0eae9=0x7f0802ed;

  public static final int shape_edge_d2d2d2=0x7f0802ee;

  public static final int shape_edge_fd6193=0x7f0802ef;

  public static final int shape_edge_ffa73c=0x7f0802f0;

  public static final int shape_edge_ffa800=0x7f0802f1;

  public static final int shape_edge_red=0x7f0802f2;

  public static final int shape_ensure_btn=0x7f0802f3;

  public static final int shape_evaluation_content=0x7f0802f4;

  public static final int shape_ffd747_ffb307=0x7f0802f5;

  public static final int shape_gray_10=0x7f0802f6;

  public static final int shape_gray_10_c2=0x7f0802f7;

  public static final int shape_gray_15=0x7f0802f8;

  public static final int shape_gray_25=0x7f0802f9;

  public static final int shape_gray_c8c8c8_12=0x7f0802fa;

  public static final int shape_gray_cdcdcd_10=0x7f0802fb;

  public static final int shape_gray_ffd2d2d2=0x7f0802fc;

  public static final int shape_green_ffcbfad5_10=0x7f0802fd;

  public static final int shape_info_blue_bg=0x7f0802fe;

  public static final int shape_info_yellow_bg=0x7f0802ff;

  public static final int shape_input_cursor=0x7f080300;

  public static final int shape_login=0x7f080301;

  public static final int shape_main_tab=0x7f080302;

  public static final int shape_media_speed=0x7f080303;

  public static final int shape_oral_ready_bg=0x7f080304;

  public static final int shape_oral_text_bg=0x7f080305;

  public static final int shape_play_back=0x7f080306;

  public static final int shape_red_10=0x7f080307;

  public static final int shape_red_ffffe6db_10=0x7f080308;

  public static final int shape_red_oval=0x7f080309;

  public static final int shape_red_packets=0x7f08030a;

  public static final int shape_red_packets_et=0x7f08030b;

  public static final int shape_red_packets_send=0x7f08030c;

  public static final int shape_redo_bg=0x7f08030d;

  public static final int shape_review_item=0x7f08030e;

  public static final int shape_review_no_select=0x7f08030f;

  public static final int shape_review_right=0x7f080310;

  public static final int shape_review_wrong=0x7f080311;

  public static final int shape_rounded_square_black_40=0x7f080312;

  public static final int shape_sb_thumb=0x7f080313;

  public static final int shape_scrollbar=0x7f080314;

  public static final int shape_slide_8690ae=0x7f080315;

  public static final int shape_slide_ffdc54=0x7f080316;

  public static final int shape_stroke_2_color_33fffff=0x7f080317;

  public static final int shape_test_select=0x7f080318;

  public static final int shape_topic_num_gray=0x7f080319;

  public static final int shape_transparent_black_top_8=0x7f08031a;

  public static final int shape_user_info_bg=0x7f08031b;

  public static final int shape_video_roulette=0x7f08031c;

  public static final int shape_view_course=0x7f08031d;

  public static final int shape_white_10=0x7f08031e;

  public static final int shape_white_12_top=0x7f08031f;

  public static final int shape_white_13=0x7f080320;

  public static final int shape_white_20=0x7f080321;

  public static final int shape_white_8=0x7f080322;

  public static final int shape_white_8_bottom=0x7f080323;

  public static final int shape_white_top_20=0x7f080324;

  public static final int shape_yellow_10=0x7f080325;

  public static final int shape_yellow_25=0x7f080326;

  public static final int shape_yellow_50=0x7f080327;

  public static final int shape_yellow_8=0x7f080328;

  public static final int shape_yellow_ffb400=0x7f080329;

  public static final int shape_yellow_ffb400_12=0x7f08032a;

  public static final int shape_yellow_ffb400_20=0x7f08032b;

  public static final int shape_yellow_fffbb42a=0x7f08032c;

  public static final int shape_yellow_ffffa25c_fffe7a27=0x7f08032d;

  public static final int shape_yellow_ffffb400_10=0x7f08032e;

  public static final int shape_yellow_ffffc444=0x7f08032f;

  public static final int shape_yellow_ffffc444_10=0x7f080330;

  public static final int shape_yellow_fffff8e8=0x7f080331;

  public static final int shape_yellow_guide_title=0x7f080332;

  /**
   * This is the last shape_ entry, 0x333. shape_yellow_guide_title precedes it at 0x332 by the
   * prefix rule.
   */
  public static final int shape_yellow_guide_title_20=0x7f080333;

  /**
   * start_broadcast_bg (0x334), _clicked (0x335) and _normal (0x336) appear in that order: the
   * shorter name first, then 'c' before 'n'.
   */
  public static final int start_broadcast_bg=0x7f080334;

  public static final int start_broadcast_bg_clicked=0x7f080335;

  public static final int start_broadcast_bg_normal=0x7f080336;

  public static final int start_class_tip=0x7f080337;

  public static final int student_chat_bj=0x7f080338;

  public static final int sv_camera_round=0x7f080339;

  public static final int taotao_logo=0x7f08033a;

  public static final int teacher_chat_bj=0x7f08033b;

  public static final int test_custom_background=0x7f08033c;

  public static final int test_page_next=0x7f08033d;

  public static final int test_page_next_dis=0x7f08033e;

  public static final int test_page_previous=0x7f08033f;

  public static final int test_page_previous_dis=0x7f080340;

  /**
   * test_type_bg_n holds 0x340 + n for n from 1 to 4, giving 0x341 to 0x344.
   */
  public static final int test_type_bg_1=0x7f080341;

  public static final int test_type_bg_2=0x7f080342;

  public static final int test_type_bg_3=0x7f080343;

  public static final int test_type_bg_4=0x7f080344;

  /**
   * textview_num_round (0x345) precedes textview_num_round_s (0x346) by the prefix rule.
   * textview_round_border then takes 0x347 because 'n' precedes 'r'.
   */
  public static final int textview_num_round=0x7f080345;

  public static final int textview_num_round_s=0x7f080346;

  public static final int textview_round_border=0x7f080347;

  /**
   * The tk_ names form the largest run in the class. It goes from 0x348 = 840 to 0x646 = 1606,
   * which is 1606 − 840 + 1 = 767 constants, about 46% of the 1,660. This first one is decimal
   * 2131231560.
   */
  public static final int tk_add_answer=0x7f080348;

  public static final int tk_add_default=0x7f080349;

  public static final int tk_add_default_black=0x7f08034a;

  public static final int tk_add_default_grey=0x7f08034b;

  public static final int tk_add_press=0x7f08034c;

  public static final int tk_add_press_black=0x7f08034d;

  public static final int tk_add_press_grey=0x7f08034e;

  public static final int tk_allaction_brush_off_default=0x7f08034f;

  public static final int tk_allaction_brush_off_default_disabled=0x7f080350;

  public static final int tk_allaction_brush_open_default=0x7f080351;

  public static final int tk_allaction_brush_open_default_disabled=0x7f080352;

  public static final int tk_allaction_fuwei_icon=0x7f080353;

  public static final int tk_allaction_fuwei_icon_disabled=0x7f080354;

  public static final int tk_allaction_jiangli_icon=0x7f080355;

  public static final int tk_allaction_jiangli_icon_disabled=0x7f080356;

  public static final int tk_allaction_microphone_off_default=0x7f080357;

  public static final int tk_allaction_microphone_off_default_disabled=0x7f080358;

  public static final int tk_allaction_microphone_open_default=0x7f080359;

  public static final int tk_allaction_microphone_open_default_disabled=0x7f08035a;

  public static final int tk_allaction_switch_close_icon=0x7f08035b;

  public static final int tk_allaction_switch_open_icon=0x7f08035c;

  public static final int tk_allaction_switch_unselect_icon=0x7f08035d;

  public static final int tk_amswer_group_down=0x7f08035e;

  public static final int tk_amswer_group_ic_right=0x7f08035f;

  public static final int tk_answer_clock=0x7f080360;

  public static final int tk_answer_details=0x7f080361;

  public static final int tk_answer_item_details_bg=0x7f080362;

  public static final int tk_answer_item_details_error_bg=0x7f080363;

  public static final int tk_answer_people=0x7f080364;

  public static final int tk_answer_pop_close=0x7f080365;

  public static final int tk_answer_seekbar=0x7f080366;

  public static final int tk_arraw_down=0x7f080367;

  public static final int tk_arrow_down=0x7f080368;

  public static final int tk_arrow_down_grey=0x7f080369;

  public static final int tk_audio=0x7f08036a;

  public static final int tk_audio_default=0x7f08036b;

  public static final int tk_audio_selected=0x7f08036c;

  public static final int tk_back=0x7f08036d;

  /**
   * The tk_bg_ names cover 0x36e to 0x380, 19 in all. tk_bg_000000_4_ is already first among them
   * by its digits, so its trailing underscore does not affect its slot.
   */
  public static final int tk_bg_000000_4_=0x7f08036e;

  public static final int tk_bg_10fff_6=0x7f08036f;

  public static final int tk_bg_4d92ff_20=0x7f080370;

  public static final int tk_bg_7f59c5_6600=0x7f080371;

  public static final int tk_bg_8690ae_100=0x7f080372;

  public static final int tk_bg_b37f59c5_6=0x7f080373;

  public static final int tk_bg_black6_16=0x7f080374;

  public static final int tk_bg_chat=0x7f080375;

  public static final int tk_bg_e1f2ff_22=0x7f080376;

  public static final int tk_bg_eaf4fe=0x7f080377;

  public static final int tk_bg_f8f9fa_22=0x7f080378;

  public static final int tk_bg_ffdc54_16=0x7f080379;

  public static final int tk_bg_ffffff30_2=0x7f08037a;

  public static final int tk_bg_line=0x7f08037b;

  public static final int tk_bg_qa_label=0x7f08037c;

  public static final int tk_bg_stu_place_holder=0x7f08037d;

  public static final int tk_bg_tea_place_holder=0x7f08037e;

  public static final int tk_bg_toast_close=0x7f08037f;

  public static final int tk_bg_video=0x7f080380;

  /**
   * tk_bgffda27_22 (0x381) comes after tk_bg_video (0x380) rather than among the tk_bg_ names,
   * because at the sixth character '_' sorts before 'f'.
   */
  public static final int tk_bgffda27_22=0x7f080381;

  public static final int tk_btn_closed_normal=0x7f080382;

  public static final int tk_btn_pause_normal=0x7f080383;

  public static final int tk_btn_play_normal=0x7f080384;

  public static final int tk_btn_send_default=0x7f080385;

  /**
   * The tk_button_ names span 0x386 = 902 to 0x3e1 = 993, which is 92 constants. A base name, its
   * _black form and its _black_disable form sit together in that order, as with
   * tk_button_close_video at 0x38d, 0x38e and 0x38f.
   */
  public static final int tk_button_associate_default=0x7f080386;

  public static final int tk_button_associate_selected=0x7f080387;

  public static final int tk_button_can_speak_black=0x7f080388;

  public static final int tk_button_close_audio=0x7f080389;

  public static final int tk_button_close_audio_disable=0x7f08038a;

  public static final int tk_button_close_draw=0x7f08038b;

  public static final int tk_button_close_draw_disable=0x7f08038c;

  public static final int tk_button_close_video=0x7f08038d;

  public static final int tk_button_close_video_black=0x7f08038e;

  public static final int tk_button_close_video_black_disable=0x7f08038f;

  public static final int tk_button_control_default=0x7f080390;

  public static final int tk_button_control_default_black=0x7f080391;

  public static final int tk_button_control_default_black_selected=0x7f080392;

  public static final int tk_button_control_default_grey=0x7f080393;

  public static final int tk_button_control_selected=0x7f080394;

  public static final int tk_button_control_selected_grey=0x7f080395;

  public static final int tk_button_courseware_default=0x7f080396;

  public static final int tk_button_courseware_default_black=0x7f080397;

  public static final int tk_button_courseware_default_grey=0x7f080398;

  public static final int tk_button_courseware_selected=0x7f080399;

  public static final int tk_button_courseware_selected_black=0x7f08039a;

  public static final int tk_button_courseware_selected_grey=0x7f08039b;

  public static final int tk_button_datiqi_default=0x7f08039c;

  public static final int tk_button_datiqi_selected=0x7f08039d;

  public static final int tk_button_group_default=0x7f08039e;

  public static final int tk_button_group_selected=0x7f08039f;

  public static final int tk_button_jishiqi_default=0x7f0803a0;

  public static final int tk_button_jishiqi_selected=0x7f0803a1;

  public static final int tk_button_layout_default=0x7f0803a2;

  public static final int tk_button_layout_enabled=0x7f0803a3;

  public static final int tk_button_layout_enabled_black=0x7f0803a4;

  public static final int tk_button_layout_selected=0x7f0803a5;

  public static final int tk_button_more=0x7f0803a6;

  public static final int tk_button_more_disable=0x7f0803a7;

  public static final int tk_button_name_default=0x7f0803a8;

  public static final int tk_button_name_default_black=0x7f0803a9;

  public static final int tk_button_name_default_grey=0x7f0803aa;

  public static final int tk_button_name_selected=0x7f0803ab;

  public static final int tk_button_name_selected_black=0x7f0803ac;

  public static final int tk_button_name_selected_grey=0x7f0803ad;

  public static final int tk_button_not_speak=0x7f0803ae;

  public static final int tk_button_not_speak_black=0x7f0803af;

  public static final int tk_button_not_up_file_black=0x7f0803b0;

  public static final int tk_button_not_up_file_black_disable=0x7f0803b1;

  public static final int tk_button_ok_default=0x7f0803b2;

  public static final int tk_button_open_audio=0x7f0803b3;

  public static final int tk_button_open_audio_disable=0x7f0803b4;

  public static final int tk_button_open_draw=0x7f0803b5;

  public static final int tk_button_open_draw_disable=0x7f0803b6;

  public static final int tk_button_open_draw_member=0x7f0803b7;

  public static final int tk_button_open_video=0x7f0803b8;

  public static final int tk_button_open_video_black=0x7f0803b9;

  public static final int tk_button_open_video_black_disable=0x7f0803ba;

  public static final int tk_button_qiangda_default=0x7f0803bb;

  public static final int tk_button_qiangda_selected=0x7f0803bc;

  public static final int tk_button_red_packets_default=0x7f0803bd;

  public static final int tk_button_red_packets_selected=0x7f0803be;

  public static final int tk_button_screen_share_default=0x7f0803bf;

  public static final int tk_button_screen_share_selected=0x7f0803c0;

  public static final int tk_button_send_click=0x7f0803c1;

  public static final int tk_button_shangjiangtai=0x7f0803c2;

  public static final int tk_button_shangjiangtai_black=0x7f0803c3;

  public static final int tk_button_shangjiangtai_black_disable=0x7f0803c4;

  public static final int tk_button_shangjiangtai_disable=0x7f0803c5;

  public static final int tk_button_speak_black_disable=0x7f0803c6;

  public static final int tk_button_speed_default_grey=0x7f0803c7;

  public static final int tk_button_speed_defult=0x7f0803c8;

  public static final int tk_button_speed_defult_black=0x7f0803c9;

  public static final int tk_button_speed_selected=0x7f0803ca;

  public static final int tk_button_speed_selected_black=0x7f0803cb;

  public static final int tk_button_speed_selected_grey=0x7f0803cc;

  public static final int tk_button_talk_all=0x7f0803cd;

  public static final int tk_button_tools_default=0x7f0803ce;

  public static final int tk_button_tools_default_black=0x7f0803cf;

  public static final int tk_button_tools_default_grey=0x7f0803d0;

  public static final int tk_button_tools_selected=0x7f0803d1;

  public static final int tk_button_tools_selected_black=0x7f0803d2;

  public static final int tk_button_tools_selected_grey=0x7f0803d3;

  public static final int tk_button_up_file_black=0x7f0803d4;

  public static final int tk_button_up_file_black_disable=0x7f0803d5;

  public static final int tk_button_weiqi_default=0x7f0803d6;

  public static final int tk_button_weiqi_selected=0x7f0803d7;

  public static final int tk_button_xiajiangtai=0x7f0803d8;

  public static final int tk_button_xiajiangtai_black=0x7f0803d9;

  public static final int tk_button_xiajiangtai_black_disable=0x7f0803da;

  public static final int tk_button_xiajiangtai_disable=0x7f0803db;

  public static final int tk_button_xiaobaiban_default=0x7f0803dc;

  public static final int tk_button_xiaobaiban_selected=0x7f0803dd;

  public static final int tk_button_zhuanpan_default=0x7f0803de;

  public static final int tk_button_zhuanpan_selected=0x7f0803df;

  public static final int tk_button_zhuanpan_video_default=0x7f0803e0;

  /**
   * This is the last tk_button_ entry, at 0x3e1. tk_camera follows at 0x3e2 because 'b' precedes
   * 'c'.
   */
  public static final int tk_button_zhuanpan_video_selected=0x7f0803e1;

  public static final int tk_camera=0x7f0803e2;

  public static final int tk_cb_function_guide_no=0x7f0803e3;

  public static final int tk_cb_function_guide_yes=0x7f0803e4;

  public static final int tk_change=0x7f0803e5;

  public static final int tk_change_default=0x7f0803e6;

  public static final int tk_change_white_board=0x7f0803e7;

  public static final int tk_choose_camera=0x7f0803e8;

  public static final int tk_choose_pic=0x7f0803e9;

  public static final int tk_class_begin_tip=0x7f0803ea;

  public static final int tk_classing_clock=0x7f0803eb;

  public static final int tk_classing_clock_green=0x7f0803ec;

  public static final int tk_classing_clock_grey=0x7f0803ed;

  public static final int tk_classing_clock_red=0x7f0803ee;

  public static final int tk_close=0x7f0803ef;

  public static final int tk_close_fork=0x7f0803f0;

  public static final int tk_close_redpacket=0x7f0803f1;

  public static final int tk_close_the_draw=0x7f0803f2;

  public static final int tk_close_the_draw_unclick=0x7f0803f3;

  public static final int tk_cloud_course_file_default=0x7f0803f4;

  public static final int tk_cloud_disk_folder=0x7f0803f5;

  public static final int tk_cloud_search_none=0x7f0803f6;

  public static final int tk_commom_btn_hand_no_click=0x7f0803f7;

  public static final int tk_commom_btn_hand_noclick=0x7f0803f8;

  public static final int tk_commom_btn_xiake=0x7f0803f9;

  public static final int tk_common_icon_left_disable=0x7f0803fa;

  public static final int tk_common_icon_return=0x7f0803fb;

  public static final int tk_common_icon_right_disable=0x7f0803fc;

  public static final int tk_common_icon_voice=0x7f0803fd;

  public static final int tk_control_unselect_deep=0x7f0803fe;

  public static final int tk_control_unselect_undeep=0x7f0803ff;

  public static final int tk_course_function_guide_ic1=0x7f080400;

  public static final int tk_course_more=0x7f080401;

  public static final int tk_course_mp3=0x7f080402;

  public static final int tk_course_none=0x7f080403;

  public static final int tk_course_pre_default=0x7f080404;

  public static final int tk_course_search_close=0x7f080405;

  public static final int tk_course_search_search=0x7f080406;

  public static final int tk_course_use_close=0x7f080407;

  public static final int tk_course_zip=0x7f080408;

  public static final int tk_course_zoom_sync_select=0x7f080409;

  public static final int tk_custom_color_cursor=0x7f08040a;

  public static final int tk_del_trophy=0x7f08040b;

  public static final int tk_delete=0x7f08040c;

  public static final int tk_delete_answer_black=0x7f08040d;

  public static final int tk_delete_black=0x7f08040e;

  public static final int tk_delete_black_disable=0x7f08040f;

  public static final int tk_device_camera_disable=0x7f080410;

  public static final int tk_device_camera_enable=0x7f080411;

  public static final int tk_device_close=0x7f080412;

  public static final int tk_device_test_view_line=0x7f080413;

  public static final int tk_device_testing_icon_yinliang=0x7f080414;

  public static final int tk_device_testing_icon_yinliang_no=0x7f080415;

  public static final int tk_device_testing_no_camera=0x7f080416;

  public static final int tk_device_testing_seekbar=0x7f080417;

  public static final int tk_dialog_shadow=0x7f080418;

  public static final int tk_dialog_shadow_h=0x7f080419;

  public static final int tk_double_default=0x7f08041a;

  public static final int tk_double_selected=0x7f08041b;

  public static final int tk_double_teacher_video_navigation=0x7f08041c;

  public static final int tk_double_teacher_video_r_navigation=0x7f08041d;

  public static final int tk_down_arr=0x7f08041e;

  public static final int tk_down_network=0x7f08041f;

  public static final int tk_download_progressbar_bg=0x7f080420;

  public static final int tk_drawable_serach=0x7f080421;

  public static final int tk_drawable_serach_associate=0x7f080422;

  public static final int tk_e9e9e9_16_1=0x7f080423;

  public static final int tk_edit_input_ok=0x7f080424;

  public static final int tk_endclass=0x7f080425;

  public static final int tk_exit_dialog_bg=0x7f080426;

  public static final int tk_eyecover_normal_cartoon_black=0x7f080427;

  public static final int tk_eyecover_normal_cartoon_grey=0x7f080428;

  public static final int tk_eyecover_selected_cartoon_black=0x7f080429;

  public static final int tk_eyecover_selected_cartoon_grey=0x7f08042a;

  public static final int tk_fast_reply_bg_bottom=0x7f08042b;

  public static final int tk_fast_reply_bg_top=0x7f08042c;

  public static final int tk_fast_reply_unselect=0x7f08042d;

  public static final int tk_flip_camera=0x7f08042e;

  public static final int tk_flip_camera_black=0x7f08042f;

  public static final int tk_flip_camera_grey=0x7f080430;

  public static final int tk_flower=0x7f080431;

  public static final int tk_format_icon_search=0x7f080432;

  /**
   * Seven tk_frame_icon_ shapes each have a _default and a _selected name, and _default always
   * takes the lower value, e.g. hollow_circle at 0x433 and 0x434. The 14 names fill 0x433 to
   * 0x440.
   */
  public static final int tk_frame_icon_hollow_circle_default=0x7f080433;

  public static final int tk_frame_icon_hollow_circle_selected=0x7f080434;

  public static final int tk_frame_icon_hollow_rectangle_default=0x7f080435;

  public static final int tk_frame_icon_hollow_rectangle_selected=0x7f080436;

  public static final int tk_frame_icon_jiantou_default=0x7f080437;

  public static final int tk_frame_icon_jiantou_selected=0x7f080438;

  public static final int tk_frame_icon_line_default=0x7f080439;

  public static final int tk_frame_icon_line_selected=0x7f08043a;

  public static final int tk_frame_icon_solie_circle_default=0x7f08043b;

  public static final int tk_frame_icon_solie_circle_selected=0x7f08043c;

  public static final int tk_frame_icon_solie_rectangle_default=0x7f08043d;

  public static final int tk_frame_icon_solie_rectangle_selected=0x7f08043e;

  public static final int tk_frame_icon_yingguangbi_default=0x7f08043f;

  public static final int tk_frame_icon_yingguangbi_selected=0x7f080440;

  public static final int tk_fuwei_default=0x7f080441;

  public static final int tk_gradient_0000_6000_4=0x7f080442;

  public static final int tk_group_clear=0x7f080443;

  public static final int tk_group_clear_unselect=0x7f080444;

  public static final int tk_group_close=0x7f080445;

  public static final int tk_group_del=0x7f080446;

  public static final int tk_group_del_unselect=0x7f080447;

  public static final int tk_group_open=0x7f080448;

  public static final int tk_group_peoples=0x7f080449;

  public static final int tk_group_photo=0x7f08044a;

  public static final int tk_group_photo_4_3=0x7f08044b;

  public static final int tk_groups_nums_bgs=0x7f08044c;

  public static final int tk_guid_slide_tips=0x7f08044d;

  public static final int tk_hand_click=0x7f08044e;

  public static final int tk_have_studengt_rush_answer=0x7f08044f;

  public static final int tk_help=0x7f080450;

  public static final int tk_home_layout=0x7f080451;

  public static final int tk_ic_arrow_down=0x7f080452;

  public static final int tk_ic_course_mp3_use=0x7f080453;

  public static final int tk_ic_course_rename=0x7f080454;

  public static final int tk_ic_course_rename_clear=0x7f080455;

  public static final int tk_ic_course_screenshots=0x7f080456;

  public static final int tk_ic_course_use=0x7f080457;

  public static final int tk_ic_dialog_close=0x7f080458;

  public static final int tk_ic_message=0x7f080459;

  public static final int tk_ic_notice=0x7f08045a;

  public static final int tk_ic_notice_deepcolor=0x7f08045b;

  public static final int tk_ic_notice_grey=0x7f08045c;

  public static final int tk_ic_pause=0x7f08045d;

  public static final int tk_ic_play=0x7f08045e;

  public static final int tk_ic_ring=0x7f08045f;

  public static final int tk_ic_signin_end=0x7f080460;

  public static final int tk_ic_signin_success=0x7f080461;

  public static final int tk_ic_white_circle=0x7f080462;

  public static final int tk_ico_gift=0x7f080463;

  public static final int tk_icon_associate_nodata=0x7f080464;

  /**
   * The tk_icon_ names fill 0x465 to 0x484, which is 32 constants. tk_icon_delete_trophy (0x46c)
   * precedes tk_icon_delete_trophy_no (0x46d) by the prefix rule.
   */
  public static final int tk_icon_back=0x7f080465;

  public static final int tk_icon_camera_close=0x7f080466;

  public static final int tk_icon_clear=0x7f080467;

  public static final int tk_icon_clear_noshadow=0x7f080468;

  public static final int tk_icon_close_blackbord=0x7f080469;

  public static final int tk_icon_course_up_default=0x7f08046a;

  public static final int tk_icon_course_xiala_default=0x7f08046b;

  public static final int tk_icon_delete_trophy=0x7f08046c;

  public static final int tk_icon_delete_trophy_no=0x7f08046d;

  public static final int tk_icon_disable_camera=0x7f08046e;

  public static final int tk_icon_exit_screen_default=0x7f08046f;

  public static final int tk_icon_expression_unselect=0x7f080470;

  public static final int tk_icon_fuwei=0x7f080471;

  public static final int tk_icon_fuwei_all=0x7f080472;

  public static final int tk_icon_hide_pwd=0x7f080473;

  public static final int tk_icon_keyboard=0x7f080474;

  public static final int tk_icon_keyboard_unselect=0x7f080475;

  public static final int tk_icon_no_voice=0x7f080476;

  public static final int tk_icon_people=0x7f080477;

  public static final int tk_icon_people_deepcolor=0x7f080478;

  public static final int tk_icon_people_grey=0x7f080479;

  public static final int tk_icon_pic_unselect=0x7f08047a;

  public static final int tk_icon_send_trophy=0x7f08047b;

  public static final int tk_icon_show_pwd=0x7f08047c;

  public static final int tk_icon_shutup_default=0x7f08047d;

  public static final int tk_icon_tips=0x7f08047e;

  public static final int tk_icon_trophy=0x7f08047f;

  public static final int tk_icon_video_scale=0x7f080480;

  public static final int tk_icon_video_zoonm=0x7f080481;

  public static final int tk_icon_voice=0x7f080482;

  public static final int tk_icon_xiala_default=0x7f080483;

  public static final int tk_icon_xiala_up_default=0x7f080484;

  /**
   * This name sorts after every tk_icon_ name, since '_' precedes 'a' at the eighth character. So
   * it takes 0x485 rather than a slot among the tk_icon_ constants.
   */
  public static final int tk_iconassociated=0x7f080485;

  /**
   * The tk_img_ names span 0x486 to 0x4a7, which is 34 constants.
   */
  public static final int tk_img_change_net_line=0x7f080486;

  public static final int tk_img_change_net_line_gray=0x7f080487;

  public static final int tk_img_down=0x7f080488;

  public static final int tk_img_down_unable=0x7f080489;

  public static final int tk_img_edit_default_screen=0x7f08048a;

  public static final int tk_img_edit_full_screen=0x7f08048b;

  /**
   * The numbered tool images follow one-based formulas. tk_img_eraser_n = 0x48b + n (0x48c to
   * 0x48f), tk_img_font_n = 0x48f + n (0x490 to 0x493), and tk_img_pen_n = 0x49a + n (0x49b to
   * 0x49e).
   */
  public static final int tk_img_eraser_1=0x7f08048c;

  public static final int tk_img_eraser_2=0x7f08048d;

  public static final int tk_img_eraser_3=0x7f08048e;

  public static final int tk_img_eraser_4=0x7f08048f;

  public static final int tk_img_font_1=0x7f080490;

  public static final int tk_img_font_2=0x7f080491;

  public static final int tk_img_font_3=0x7f080492;

  public static final int tk_img_font_4=0x7f080493;

  public static final int tk_img_force_refresh=0x7f080494;

  public static final int tk_img_force_refresh_gray=0x7f080495;

  public static final int tk_img_group_mini=0x7f080496;

  public static final int tk_img_mic_phone=0x7f080497;

  public static final int tk_img_minimize_black=0x7f080498;

  public static final int tk_img_minimize_white=0x7f080499;

  public static final int tk_img_netline_selected=0x7f08049a;

  public static final int tk_img_pen_1=0x7f08049b;

  public static final int tk_img_pen_2=0x7f08049c;

  public static final int tk_img_pen_3=0x7f08049d;

  public static final int tk_img_pen_4=0x7f08049e;

  public static final int tk_img_retract=0x7f08049f;

  public static final int tk_img_rotate=0x7f0804a0;

  public static final int tk_img_small_board_mini=0x7f0804a1;

  public static final int tk_img_sync_edit_mini=0x7f0804a2;

  public static final int tk_img_thumb_close=0x7f0804a3;

  public static final int tk_img_thumbnail=0x7f0804a4;

  public static final int tk_img_up=0x7f0804a5;

  public static final int tk_img_volume=0x7f0804a6;

  public static final int tk_img_weiqi_mini=0x7f0804a7;

  public static final int tk_inverted_triangle=0x7f0804a8;

  public static final int tk_item_add=0x7f0804a9;

  public static final int tk_item_add_disable=0x7f0804aa;

  public static final int tk_item_delete=0x7f0804ab;

  public static final int tk_item_delete_disable=0x7f0804ac;

  public static final int tk_item_video_trophy_bg=0x7f0804ad;

  public static final int tk_iv_beauty_none=0x7f0804ae;

  public static final int tk_iv_course_add=0x7f0804af;

  public static final int tk_iv_course_search=0x7f0804b0;

  public static final int tk_iv_course_sync_off=0x7f0804b1;

  public static final int tk_iv_course_sync_on=0x7f0804b2;

  public static final int tk_iv_download_beauty=0x7f0804b3;

  public static final int tk_iv_only_file=0x7f0804b4;

  public static final int tk_iv_report_down=0x7f0804b5;

  public static final int tk_iv_report_up=0x7f0804b6;

  public static final int tk_jiangli_default=0x7f0804b7;

  public static final int tk_jingyin_default=0x7f0804b8;

  public static final int tk_jinyan_default=0x7f0804b9;

  public static final int tk_jinyan_default_no_bg=0x7f0804ba;

  public static final int tk_join_black_list=0x7f0804bb;

  public static final int tk_left_arr=0x7f0804bc;

  public static final int tk_live_back=0x7f0804bd;

  public static final int tk_live_back_close=0x7f0804be;

  public static final int tk_live_pause=0x7f0804bf;

  public static final int tk_live_play=0x7f0804c0;

  public static final int tk_live_qa_msg_dot=0x7f0804c1;

  public static final int tk_live_time=0x7f0804c2;

  public static final int tk_live_vertical_mic=0x7f0804c3;

  public static final int tk_livepause=0x7f0804c4;

  public static final int tk_liveroom_pre=0x7f0804c5;

  public static final int tk_liveroom_teapre=0x7f0804c6;

  public static final int tk_loading=0x7f0804c7;

  public static final int tk_loadingpad=0x7f0804c8;

  public static final int tk_login_popup_window_bg=0x7f0804c9;

  /**
   * This entry is at index 1212, so its value is 14 + 1212 = 1226 = 0x4ca, decimal 2131231946.
   */
  public static final int tk_logo=0x7f0804ca;

  public static final int tk_manual_del_student=0x7f0804cb;

  public static final int tk_manual_details_group_more=0x7f0804cc;

  public static final int tk_manual_details_group_more_view=0x7f0804cd;

  public static final int tk_manual_grouping_default=0x7f0804ce;

  public static final int tk_manual_grouping_selected=0x7f0804cf;

  public static final int tk_manual_grouping_unclick=0x7f0804d0;

  public static final int tk_many_normal_default=0x7f0804d1;

  public static final int tk_many_normal_selected=0x7f0804d2;

  public static final int tk_many_video_buttom_default=0x7f0804d3;

  public static final int tk_many_video_buttom_selected=0x7f0804d4;

  /**
   * left_selected (0x4d5) comes before leftl_default (0x4d6) because '_' sorts before 'l'.
   * tk_one_video_right_default and tk_one_video_rightl_selected follow the same rule at 0x4eb and
   * 0x4ec.
   */
  public static final int tk_many_video_left_selected=0x7f0804d5;

  public static final int tk_many_video_leftl_default=0x7f0804d6;

  public static final int tk_many_video_top_default=0x7f0804d7;

  public static final int tk_many_video_top_selected=0x7f0804d8;

  public static final int tk_member_list_cursor=0x7f0804d9;

  public static final int tk_member_search=0x7f0804da;

  public static final int tk_message_default=0x7f0804db;

  public static final int tk_message_press=0x7f0804dc;

  public static final int tk_min_close=0x7f0804dd;

  public static final int tk_min_group=0x7f0804de;

  public static final int tk_mp3player_close=0x7f0804df;

  public static final int tk_mp3player_icon_gif=0x7f0804e0;

  public static final int tk_mp4_icon_exit_screen_default=0x7f0804e1;

  public static final int tk_mp4_icon_full_screen_default=0x7f0804e2;

  public static final int tk_my_cursor=0x7f0804e3;

  public static final int tk_no_turn_pages=0x7f0804e4;

  public static final int tk_normal_top_buttom_white=0x7f0804e5;

  public static final int tk_ok_button_click=0x7f0804e6;

  public static final int tk_one_normal_default=0x7f0804e7;

  public static final int tk_one_normal_selected=0x7f0804e8;

  public static final int tk_one_video_buttom_default=0x7f0804e9;

  public static final int tk_one_video_buttom_selected=0x7f0804ea;

  public static final int tk_one_video_right_default=0x7f0804eb;

  public static final int tk_one_video_rightl_selected=0x7f0804ec;

  public static final int tk_one_video_top_default=0x7f0804ed;

  public static final int tk_one_video_top_selected=0x7f0804ee;

  public static final int tk_open_the_draw=0x7f0804ef;

  public static final int tk_open_the_draw_unclick=0x7f0804f0;

  /**
   * The tk_options_ names span 0x4f1 to 0x504, which is 20 constants. They are eight lettered
   * pairs plus true and false pairs, and each pair is ordered _default then _selected.
   */
  public static final int tk_options_a_default=0x7f0804f1;

  public static final int tk_options_a_selected=0x7f0804f2;

  public static final int tk_options_b_default=0x7f0804f3;

  public static final int tk_options_b_selected=0x7f0804f4;

  public static final int tk_options_c_default=0x7f0804f5;

  public static final int tk_options_c_selected=0x7f0804f6;

  public static final int tk_options_d_default=0x7f0804f7;

  public static final int tk_options_d_selected=0x7f0804f8;

  public static final int tk_options_e_default=0x7f0804f9;

  public static final int tk_options_e_selected=0x7f0804fa;

  public static final int tk_options_f_default=0x7f0804fb;

  public static final int tk_options_f_selected=0x7f0804fc;

  /**
   * The false pair slots between the f pair (0x4fb, 0x4fc) and the g pair (0x4ff, 0x500), because
   * f_ sorts before fa and fa sorts before g. So tk_options_false_default is 0x4fd. The true pair
   * lands after h, at 0x503 and 0x504.
   */
  public static final int tk_options_false_default=0x7f0804fd;

  public static final int tk_options_false_selected=0x7f0804fe;

  public static final int tk_options_g_default=0x7f0804ff;

  public static final int tk_options_g_selected=0x7f080500;

  public static final int tk_options_h_default=0x7f080501;

  public static final int tk_options_h_selected=0x7f080502;

  public static final int tk_options_true_default=0x7f080503;

  public static final int tk_options_true_selected=0x7f080504;

  public static final int tk_oral_star_gray=0x7f080505;

  public static final int tk_oral_star_yellow=0x7f080506;

  public static final int tk_pageview_open=0x7f080507;

  public static final int tk_pageview_retract=0x7f080508;

  public static final int tk_paintpad_ed_bg=0x7f080509;

  /**
   * tk_pause (0x50a) sits two below tk_play (0x50c), with tk_pen_color between them at 0x50b,
   * because the fifth characters order as 'a', 'e', 'l'.
   */
  public static final int tk_pause=0x7f08050a;

  public static final int tk_pen_color=0x7f08050b;

  public static final int tk_play=0x7f08050c;

  public static final int tk_play_back_pause=0x7f08050d;

  public static final int tk_play_mp3_gif=0x7f08050e;

  public static final int tk_playback_list_normal=0x7f08050f;

  public static final int tk_playback_list_normal_black=0x7f080510;

  public static final int tk_playback_list_normal_grey=0x7f080511;

  public static final int tk_playback_list_select=0x7f080512;

  public static final int tk_playback_list_select_black=0x7f080513;

  public static final int tk_playback_list_select_grey=0x7f080514;

  public static final int tk_po_seekbar_white=0x7f080515;

  public static final int tk_pop_top_allow=0x7f080516;

  public static final int tk_popup_window_bg=0x7f080517;

  public static final int tk_popup_window_bg_centent_white=0x7f080518;

  public static final int tk_popup_window_bg_send_gift=0x7f080519;

  public static final int tk_popup_window_content_bg=0x7f08051a;

  public static final int tk_popup_window_num_bg=0x7f08051b;

  public static final int tk_problem_selected=0x7f08051c;

  public static final int tk_problem_unselected=0x7f08051d;

  public static final int tk_progress_but=0x7f08051e;

  public static final int tk_public_class_select=0x7f08051f;

  public static final int tk_public_white_round_normal=0x7f080520;

  public static final int tk_qiangdaqi_gif_black=0x7f080521;

  public static final int tk_random_bg_ffffff_50=0x7f080522;

  public static final int tk_random_group_question_defult=0x7f080523;

  public static final int tk_random_group_question_select=0x7f080524;

  public static final int tk_rase_hand=0x7f080525;

  public static final int tk_rase_hand_bg=0x7f080526;

  public static final int tk_rase_hand_iv=0x7f080527;

  public static final int tk_rase_hand_normal=0x7f080528;

  public static final int tk_rase_hand_right=0x7f080529;

  public static final int tk_rase_hand_right_blue=0x7f08052a;

  public static final int tk_record_no_deep=0x7f08052b;

  public static final int tk_record_no_grey=0x7f08052c;

  public static final int tk_record_yes=0x7f08052d;

  public static final int tk_record_yes_deep=0x7f08052e;

  public static final int tk_record_yes_grey=0x7f08052f;

  /**
   * tk_redpacket_bgN holds 0x52f + N for N from 1 to 5, so bg5 is 0x534.
   */
  public static final int tk_redpacket_bg1=0x7f080530;

  public static final int tk_redpacket_bg2=0x7f080531;

  public static final int tk_redpacket_bg3=0x7f080532;

  public static final int tk_redpacket_bg4=0x7f080533;

  public static final int tk_redpacket_bg5=0x7f080534;

  public static final int tk_regular_triangle=0x7f080535;

  public static final int tk_remark_bg=0x7f080536;

  public static final int tk_remark_bg_ed303030_22=0x7f080537;

  public static final int tk_remove_black_list=0x7f080538;

  public static final int tk_report_problem_black=0x7f080539;

  public static final int tk_report_problem_grey=0x7f08053a;

  public static final int tk_report_problem_white=0x7f08053b;

  public static final int tk_report_stu_select=0x7f08053c;

  public static final int tk_right=0x7f08053d;

  public static final int tk_right_arr=0x7f08053e;

  /**
   * The tk_round_ names run from 0x53f to 0x54b, with tk_round_113 first. Character order places
   * tk_round_4_fff (0x546) after tk_round_423c71 (0x545), since '2' sorts before '_'.
   */
  public static final int tk_round_113=0x7f08053f;

  public static final int tk_round_12_fff=0x7f080540;

  public static final int tk_round_1fff=0x7f080541;

  public static final int tk_round_20_75c=0x7f080542;

  public static final int tk_round_20_fff=0x7f080543;

  public static final int tk_round_39f_12=0x7f080544;

  public static final int tk_round_423c71=0x7f080545;

  public static final int tk_round_4_fff=0x7f080546;

  public static final int tk_round_54=0x7f080547;

  public static final int tk_round_7_40fff=0x7f080548;

  public static final int tk_round_chat_input_back=0x7f080549;

  public static final int tk_round_ffdc54=0x7f08054a;

  public static final int tk_round_toast_black=0x7f08054b;

  public static final int tk_rounded_fff4f4f4=0x7f08054c;

  public static final int tk_rush_answering=0x7f08054d;

  public static final int tk_screen_border=0x7f08054e;

  public static final int tk_seekbar_white_center=0x7f08054f;

  public static final int tk_select_answer_bg=0x7f080550;

  public static final int tk_select_language_backgrouad_frame=0x7f080551;

  public static final int tk_select_screen_share_black=0x7f080552;

  public static final int tk_select_screen_share_light=0x7f080553;

  public static final int tk_select_speed=0x7f080554;

  public static final int tk_select_speed_black=0x7f080555;

  public static final int tk_select_speed_grey=0x7f080556;

  /**
   * The tk_selector_ names span 0x557 = 1367 to 0x5ab = 1451, which is 85 constants.
   * tk_selector_answer_false (0x55d) sits between _f and _g, as it does among the tk_options_
   * names.
   */
  public static final int tk_selector_answer_a=0x7f080557;

  public static final int tk_selector_answer_b=0x7f080558;

  public static final int tk_selector_answer_c=0x7f080559;

  public static final int tk_selector_answer_d=0x7f08055a;

  public static final int tk_selector_answer_e=0x7f08055b;

  public static final int tk_selector_answer_f=0x7f08055c;

  public static final int tk_selector_answer_false=0x7f08055d;

  public static final int tk_selector_answer_g=0x7f08055e;

  public static final int tk_selector_answer_h=0x7f08055f;

  public static final int tk_selector_answer_play=0x7f080560;

  public static final int tk_selector_answer_true=0x7f080561;

  public static final int tk_selector_bt_send_message=0x7f080562;

  public static final int tk_selector_checkbox=0x7f080563;

  public static final int tk_selector_choose_photo=0x7f080564;

  public static final int tk_selector_choose_photo_black=0x7f080565;

  public static final int tk_selector_choose_photo_grey=0x7f080566;

  public static final int tk_selector_control=0x7f080567;

  public static final int tk_selector_control_black=0x7f080568;

  public static final int tk_selector_control_grey=0x7f080569;

  public static final int tk_selector_eye_protection=0x7f08056a;

  public static final int tk_selector_eye_protection_black=0x7f08056b;

  public static final int tk_selector_eye_protection_grey=0x7f08056c;

  public static final int tk_selector_file_person_media_list=0x7f08056d;

  public static final int tk_selector_file_person_media_list_black=0x7f08056e;

  public static final int tk_selector_file_person_media_list_grey=0x7f08056f;

  public static final int tk_selector_function_guide=0x7f080570;

  public static final int tk_selector_layout_case=0x7f080571;

  public static final int tk_selector_layout_case_black=0x7f080572;

  public static final int tk_selector_live_question_tab=0x7f080573;

  public static final int tk_selector_login_popup_ok_button=0x7f080574;

  public static final int tk_selector_member_list=0x7f080575;

  public static final int tk_selector_member_list_black=0x7f080576;

  public static final int tk_selector_member_list_grey=0x7f080577;

  public static final int tk_selector_message=0x7f080578;

  public static final int tk_selector_playback_list=0x7f080579;

  public static final int tk_selector_playback_list_black=0x7f08057a;

  public static final int tk_selector_playback_list_grey=0x7f08057b;

  public static final int tk_selector_record_black=0x7f08057c;

  public static final int tk_selector_record_grey=0x7f08057d;

  public static final int tk_selector_report=0x7f08057e;

  public static final int tk_selector_setting_protection=0x7f08057f;

  public static final int tk_selector_setting_protection_black=0x7f080580;

  public static final int tk_selector_setting_protection_grey=0x7f080581;

  public static final int tk_selector_share=0x7f080582;

  public static final int tk_selector_share_black=0x7f080583;

  public static final int tk_selector_share_grey=0x7f080584;

  public static final int tk_selector_shut_chat=0x7f080585;

  public static final int tk_selector_shut_chat_no_bg=0x7f080586;

  public static final int tk_selector_small_eraser=0x7f080587;

  public static final int tk_selector_small_font=0x7f080588;

  public static final int tk_selector_small_image=0x7f080589;

  public static final int tk_selector_small_pen=0x7f08058a;

  public static final int tk_selector_tool_case=0x7f08058b;

  public static final int tk_selector_tool_case_black=0x7f08058c;

  public static final int tk_selector_tool_case_grey=0x7f08058d;

  public static final int tk_selector_tool_double=0x7f08058e;

  public static final int tk_selector_tool_layout=0x7f08058f;

  public static final int tk_selector_tool_many_normal=0x7f080590;

  public static final int tk_selector_tool_many_video_buttom=0x7f080591;

  public static final int tk_selector_tool_many_video_left=0x7f080592;

  public static final int tk_selector_tool_many_video_top=0x7f080593;

  public static final int tk_selector_tool_one_normal=0x7f080594;

  public static final int tk_selector_tool_one_video_buttom=0x7f080595;

  public static final int tk_selector_tool_one_video_right=0x7f080596;

  public static final int tk_selector_tool_one_video_top=0x7f080597;

  public static final int tk_selector_tool_speak=0x7f080598;

  public static final int tk_selector_tool_speak_enable=0x7f080599;

  public static final int tk_selector_tool_video=0x7f08059a;

  public static final int tk_selector_tool_video_enable=0x7f08059b;

  public static final int tk_selector_tool_white_bord=0x7f08059c;

  public static final int tk_selector_tool_ziyou=0x7f08059d;

  public static final int tk_selector_tool_ziyou_enable=0x7f08059e;

  public static final int tk_selector_tools_camera=0x7f08059f;

  public static final int tk_selector_tools_datiqi=0x7f0805a0;

  public static final int tk_selector_tools_formdata=0x7f0805a1;

  public static final int tk_selector_tools_grouping=0x7f0805a2;

  public static final int tk_selector_tools_jishiqi=0x7f0805a3;

  public static final int tk_selector_tools_qiangda=0x7f0805a4;

  public static final int tk_selector_tools_red_packets=0x7f0805a5;

  public static final int tk_selector_tools_screen_share=0x7f0805a6;

  public static final int tk_selector_tools_voice_answer=0x7f0805a7;

  public static final int tk_selector_tools_weiqi=0x7f0805a8;

  public static final int tk_selector_tools_xiaobaiban=0x7f0805a9;

  public static final int tk_selector_tools_zhuanpan=0x7f0805aa;

  /**
   * This is the last tk_selector_ entry. tk_selector_tools_zhuanpan precedes it at 0x5aa by the
   * prefix rule, and tk_setting_anim follows at 0x5ac because 'l' precedes 't' at the sixth
   * character.
   */
  public static final int tk_selector_tools_zhuanpan_video=0x7f0805ab;

  public static final int tk_setting_anim=0x7f0805ac;

  public static final int tk_setting_beauty=0x7f0805ad;

  public static final int tk_setting_normal_cartoon=0x7f0805ae;

  public static final int tk_setting_normal_cartoon_black=0x7f0805af;

  public static final int tk_setting_normal_cartoon_grey=0x7f0805b0;

  public static final int tk_setting_r=0x7f0805b1;

  public static final int tk_setting_selected_cartoon=0x7f0805b2;

  public static final int tk_setting_selected_cartoon_black=0x7f0805b3;

  public static final int tk_setting_selected_cartoon_grey=0x7f0805b4;

  public static final int tk_shadow=0x7f0805b5;

  /**
   * The radius suffixes here show character order again: r10, r100, r2, r25, r26, r4, r8 take
   * 0x5b6 through 0x5bc, so r100 sits below r2. The whole tk_shape_ run is 0x5b6 to 0x5dc, which
   * is 39 constants.
   */
  public static final int tk_shape_0f8690ae_r10=0x7f0805b6;

  public static final int tk_shape_0f8690ae_r100=0x7f0805b7;

  public static final int tk_shape_0f8690ae_r2=0x7f0805b8;

  public static final int tk_shape_0f8690ae_r25=0x7f0805b9;

  public static final int tk_shape_0f8690ae_r26=0x7f0805ba;

  public static final int tk_shape_0f8690ae_r4=0x7f0805bb;

  public static final int tk_shape_0f8690ae_r8=0x7f0805bc;

  public static final int tk_shape_185443_r2=0x7f0805bd;

  public static final int tk_shape_3997f8_br_tl_r4=0x7f0805be;

  public static final int tk_shape_3997f8_r25=0x7f0805bf;

  public static final int tk_shape_3997f8_r4=0x7f0805c0;

  public static final int tk_shape_blue_r26_s1=0x7f0805c1;

  public static final int tk_shape_btn_answer_bg=0x7f0805c2;

  public static final int tk_shape_cancel_bg=0x7f0805c3;

  public static final int tk_shape_chat_bg=0x7f0805c4;

  public static final int tk_shape_chat_black_list=0x7f0805c5;

  public static final int tk_shape_choose_selected_bg=0x7f0805c6;

  public static final int tk_shape_dddddd_s1_r10=0x7f0805c7;

  public static final int tk_shape_divider=0x7f0805c8;

  public static final int tk_shape_ffff5252=0x7f0805c9;

  public static final int tk_shape_gradient_redpacket=0x7f0805ca;

  public static final int tk_shape_hand_up_can_not_click=0x7f0805cb;

  public static final int tk_shape_live_handup_bg=0x7f0805cc;

  public static final int tk_shape_media_mp3_play_bg=0x7f0805cd;

  public static final int tk_shape_media_play_bg=0x7f0805ce;

  public static final int tk_shape_media_player_seekbar_progress_bg=0x7f0805cf;

  public static final int tk_shape_member_list_bg=0x7f0805d0;

  public static final int tk_shape_no_read_chat_message_round_bg=0x7f0805d1;

  public static final int tk_shape_ok_bg=0x7f0805d2;

  public static final int tk_shape_play_speed_bg=0x7f0805d3;

  /**
   * tk_shape_s3997f8_r4 (0x5d4) precedes tk_shape_sb_bg (0x5d5) because '3' sorts before 'b'.
   */
  public static final int tk_shape_s3997f8_r4=0x7f0805d4;

  public static final int tk_shape_sb_bg=0x7f0805d5;

  public static final int tk_shape_sb_thumb=0x7f0805d6;

  public static final int tk_shape_small_wb_bg=0x7f0805d7;

  public static final int tk_shape_stroke_white=0x7f0805d8;

  public static final int tk_shape_student_video_popup_backgroud_gray=0x7f0805d9;

  public static final int tk_shape_top_bar_btn_bg=0x7f0805da;

  public static final int tk_shape_white_r2=0x7f0805db;

  public static final int tk_shape_white_r20=0x7f0805dc;

  public static final int tk_share_normal=0x7f0805dd;

  public static final int tk_share_normal_black=0x7f0805de;

  public static final int tk_share_normal_grey=0x7f0805df;

  public static final int tk_share_normal_select_black=0x7f0805e0;

  public static final int tk_share_normal_select_grey=0x7f0805e1;

  public static final int tk_share_screen_black=0x7f0805e2;

  public static final int tk_share_screen_black_disable=0x7f0805e3;

  public static final int tk_share_screen_light=0x7f0805e4;

  public static final int tk_share_screen_light_disable=0x7f0805e5;

  public static final int tk_share_select=0x7f0805e6;

  public static final int tk_share_stop=0x7f0805e7;

  public static final int tk_shipin_default=0x7f0805e8;

  public static final int tk_shipin_selected=0x7f0805e9;

  public static final int tk_shouqi=0x7f0805ea;

  public static final int tk_shouqi_r=0x7f0805eb;

  public static final int tk_shuru=0x7f0805ec;

  public static final int tk_speak_default=0x7f0805ed;

  public static final int tk_speak_selected=0x7f0805ee;

  public static final int tk_speaker_bg=0x7f0805ef;

  public static final int tk_speaker_default=0x7f0805f0;

  public static final int tk_speaker_default_disable=0x7f0805f1;

  public static final int tk_speaker_selected=0x7f0805f2;

  public static final int tk_speed_model_checkbox=0x7f0805f3;

  public static final int tk_start_rush_answer=0x7f0805f4;

  public static final int tk_student_finger_tag=0x7f0805f5;

  public static final int tk_student_rush_answer=0x7f0805f6;

  public static final int tk_synchronize_button=0x7f0805f7;

  public static final int tk_time_selected=0x7f0805f8;

  public static final int tk_timetypebg=0x7f0805f9;

  public static final int tk_tip=0x7f0805fa;

  public static final int tk_tool_camera_select=0x7f0805fb;

  public static final int tk_tool_home_layout_select=0x7f0805fc;

  /**
   * The tk_tools_ names run from 0x5fd to 0x617, which is 27 constants. The timer names order as
   * start (0x612), start_default (0x613), stop_default (0x614), since 'a' precedes 'o'.
   */
  public static final int tk_tools_audio_selected=0x7f0805fd;

  public static final int tk_tools_backgrouad=0x7f0805fe;

  public static final int tk_tools_backgrouad_frame=0x7f0805ff;

  public static final int tk_tools_image_black=0x7f080600;

  public static final int tk_tools_image_selected=0x7f080601;

  public static final int tk_tools_jiantou_top=0x7f080602;

  public static final int tk_tools_juxing_default=0x7f080603;

  public static final int tk_tools_juxing_selected=0x7f080604;

  public static final int tk_tools_mouse_default=0x7f080605;

  public static final int tk_tools_mouse_selected=0x7f080606;

  public static final int tk_tools_pen_black=0x7f080607;

  public static final int tk_tools_pen_default=0x7f080608;

  public static final int tk_tools_pen_selected=0x7f080609;

  public static final int tk_tools_save_whitebord_default=0x7f08060a;

  public static final int tk_tools_start=0x7f08060b;

  public static final int tk_tools_table=0x7f08060c;

  public static final int tk_tools_text_black=0x7f08060d;

  public static final int tk_tools_text_default=0x7f08060e;

  public static final int tk_tools_text_selected=0x7f08060f;

  public static final int tk_tools_timer_pause_default=0x7f080610;

  public static final int tk_tools_timer_pause_disable=0x7f080611;

  public static final int tk_tools_timer_start=0x7f080612;

  public static final int tk_tools_timer_start_default=0x7f080613;

  public static final int tk_tools_timer_stop_default=0x7f080614;

  public static final int tk_tools_xiangpi_black=0x7f080615;

  public static final int tk_tools_xiangpi_default=0x7f080616;

  public static final int tk_tools_xiangpi_selected=0x7f080617;

  public static final int tk_top_arr=0x7f080618;

  public static final int tk_top_arr_white=0x7f080619;

  public static final int tk_transformation_state=0x7f08061a;

  public static final int tk_translation_default=0x7f08061b;

  public static final int tk_translation_disable=0x7f08061c;

  public static final int tk_turn_page=0x7f08061d;

  public static final int tk_turn_the_page=0x7f08061e;

  public static final int tk_tv_net_err_bg=0x7f08061f;

  public static final int tk_umshare_img=0x7f080620;

  public static final int tk_un_grouped_bg=0x7f080621;

  public static final int tk_un_rush_answer=0x7f080622;

  public static final int tk_unclassing_clock_grey=0x7f080623;

  public static final int tk_up_arr_selectphoto=0x7f080624;

  public static final int tk_up_network=0x7f080625;

  public static final int tk_video_close=0x7f080626;

  public static final int tk_video_lottery_btn=0x7f080627;

  public static final int tk_video_lottery_close=0x7f080628;

  public static final int tk_video_lottery_jiantou_stu=0x7f080629;

  public static final int tk_video_speaker_selected=0x7f08062a;

  public static final int tk_video_speed=0x7f08062b;

  public static final int tk_video_tuichu=0x7f08062c;

  public static final int tk_voice_answer_default=0x7f08062d;

  public static final int tk_voice_answer_selected=0x7f08062e;

  public static final int tk_volume_close=0x7f08062f;

  public static final int tk_volume_open=0x7f080630;

  public static final int tk_volume_unused=0x7f080631;

  /**
   * The tk_wb_page_icon_ names fill 0x632 to 0x63c, which is 11 constants. Each _default name sits
   * below its _disable or _press partner, because 'e' precedes 'i' and 'd' precedes 'p'.
   */
  public static final int tk_wb_page_icon_full_screen_default=0x7f080632;

  public static final int tk_wb_page_icon_large_default=0x7f080633;

  public static final int tk_wb_page_icon_large_disable=0x7f080634;

  public static final int tk_wb_page_icon_left_default=0x7f080635;

  public static final int tk_wb_page_icon_left_disable=0x7f080636;

  public static final int tk_wb_page_icon_remark_default=0x7f080637;

  public static final int tk_wb_page_icon_remark_press=0x7f080638;

  public static final int tk_wb_page_icon_right_default=0x7f080639;

  public static final int tk_wb_page_icon_right_disable=0x7f08063a;

  public static final int tk_wb_page_icon_small_default=0x7f08063b;

  public static final int tk_wb_page_icon_small_disable=0x7f08063c;

  public static final int tk_white_19=0x7f08063d;

  public static final int tk_white_24=0x7f08063e;

  public static final int tk_white_board_bg=0x7f08063f;

  public static final int tk_white_bord_default=0x7f080640;

  public static final int tk_white_bord_selected=0x7f080641;

  public static final int tk_whiteboard_page_back=0x7f080642;

  public static final int tk_yijinyan=0x7f080643;

  public static final int tk_yijinyan_no_bg=0x7f080644;

  public static final int tk_ziyoushipin_default=0x7f080645;

  /**
   * This is the last tk_ name, at 0x646 = 1606, closing the 767-entry run that began at 0x348.
   */
  public static final int tk_ziyoushipin_selected=0x7f080646;

  /**
   * The tkedu_ names follow every tk_ name because '_' precedes 'e' at the third character. They
   * hold 0x647 to 0x650, which is 10 constants.
   */
  public static final int tkedu_member_list_more_addgift=0x7f080647;

  public static final int tkedu_member_list_more_addgift_disable=0x7f080648;

  public static final int tkedu_member_list_more_delgift=0x7f080649;

  public static final int tkedu_member_list_more_delgift_disable=0x7f08064a;

  public static final int tkedu_userlist_close_audio=0x7f08064b;

  public static final int tkedu_userlist_close_draw_member=0x7f08064c;

  public static final int tkedu_userlist_open_audio=0x7f08064d;

  public static final int tkedu_userlist_open_audio_disable=0x7f08064e;

  public static final int tkedu_userlist_open_draw_member=0x7f08064f;

  public static final int tkedu_userlist_open_draw_member_disable=0x7f080650;

  /**
   * tooltip_frame_dark (0x651) and tooltip_frame_light (0x652) pair up by letter order, with 'd'
   * before 'l'.
   */
  public static final int tooltip_frame_dark=0x7f080651;

  public static final int tooltip_frame_light=0x7f080652;

  public static final int translation_language_item_checked=0x7f080653;

  /**
   * transparent holds 0x654, decimal 2131232340 (2131230720 + 1620); its index is 1620 − 14 =
   * 1606.
   */
  public static final int transparent=0x7f080654;

  public static final int tv_random_fold=0x7f080655;

  public static final int upgrade_img=0x7f080656;

  public static final int utils_toast_bg=0x7f080657;

  public static final int video_frame=0x7f080658;

  public static final int video_lower=0x7f080659;

  public static final int video_top=0x7f08065a;

  public static final int view_round_white=0x7f08065b;

  public static final int vip_cancle=0x7f08065c;

  public static final int vip_kickout_bg=0x7f08065d;

  public static final int vip_report_bg=0x7f08065e;

  public static final int vip_sure=0x7f08065f;

  /**
   * volume_off_32 (0x660) precedes volume_on_32 (0x661) because 'f' comes before 'n', and both
   * precede volume_rounded_bg (0x662).
   */
  public static final int volume_off_32=0x7f080660;

  public static final int volume_on_32=0x7f080661;

  public static final int volume_rounded_bg=0x7f080662;

  public static final int volume_rounded_fg=0x7f080663;

  /**
   * weixin, at 0x664, comes before the weplayer_ names (0x665 onward) because the first two
   * characters match and 'i' precedes 'p' at the third.
   */
  public static final int weixin=0x7f080664;

  /**
   * The weplayer_ names span 0x665 to 0x671, which is 13 constants. weplayer_layer_progress_bar
   * (0x66a) precedes weplayer_progress_loading (0x66b) since 'l' precedes 'p'.
   */
  public static final int weplayer_ic_action_brightness=0x7f080665;

  public static final int weplayer_ic_action_fast_forward=0x7f080666;

  public static final int weplayer_ic_action_fast_rewind=0x7f080667;

  public static final int weplayer_ic_action_volume_off=0x7f080668;

  public static final int weplayer_ic_action_volume_up=0x7f080669;

  public static final int weplayer_layer_progress_bar=0x7f08066a;

  public static final int weplayer_progress_loading=0x7f08066b;

  public static final int weplayer_seekbar_thumb=0x7f08066c;

  public static final int weplayer_selector_lock_button=0x7f08066d;

  public static final int weplayer_selector_play_button=0x7f08066e;

  public static final int weplayer_shape_standard_controller_top_bg=0x7f08066f;

  public static final int weplayer_shape_stardard_controller_bottom_bg=0x7f080670;

  public static final int weplayer_shape_status_view_btn=0x7f080671;

  public static final int white_default=0x7f080672;

  public static final int white_selected=0x7f080673;

  /**
   * The whiteboard_ names (0x674 to 0x677) come before the whiteboardtype_ names (0x678 to 0x67b)
   * because '_' sorts before 't' at the eleventh character.
   */
  public static final int whiteboard_selected=0x7f080674;

  public static final int whiteboard_type_coordinate=0x7f080675;

  public static final int whiteboard_type_en=0x7f080676;

  public static final int whiteboard_type_tian=0x7f080677;

  public static final int whiteboardtype_black=0x7f080678;

  public static final int whiteboardtype_coordinate=0x7f080679;

  public static final int whiteboardtype_en=0x7f08067a;

  public static final int whiteboardtype_tian=0x7f08067b;

  /**
   * Eight xdy_ names take 0x67c to 0x683. Each _n name sits one below its _s partner, as with
   * xdy_a_muted_n at 0x67c and xdy_a_muted_s at 0x67d.
   */
  public static final int xdy_a_muted_n=0x7f08067c;

  public static final int xdy_a_muted_s=0x7f08067d;

  public static final int xdy_loading_page=0x7f08067e;

  public static final int xdy_unpush=0x7f08067f;

  public static final int xdy_v_muted_n=0x7f080680;

  public static final int xdy_v_muted_s=0x7f080681;

  public static final int xdy_zoom_in_64=0x7f080682;

  public static final int xdy_zoom_out_64=0x7f080683;

  /**
   * yellow_default (0x684) and yellow_selected (0x685) repeat the colour pairs seen with black_
   * and blue_, with _default below _selected.
   */
  public static final int yellow_default=0x7f080684;

  public static final int yellow_selected=0x7f080685;

  /**
   * zoom_guide (0x686) precedes zoom_guide_mouse (0x687) by the prefix rule, and both precede
   * zoom_in_32 (0x688) because 'g' comes before 'i'.
   */
  public static final int zoom_guide=0x7f080686;

  public static final int zoom_guide_mouse=0x7f080687;

  public static final int zoom_in_32=0x7f080688;

  /**
   * This is the highest value, 0x7f080689: index 1659, and 14 + 1659 = 1673 = 0x689, decimal
   * 2131232393. That is 16,251,254 below Integer.MAX_VALUE, so every constant is a positive int.
   * Keeping both the name order and the one-step spacing means a name that sorts last would take
   * 0x68a, while a name inserted earlier would shift every later value by one.
   */
  public static final int zoom_out_32=0x7f080689;

  /**
   * The constructor is private and empty, so no instance can be created from outside. Nothing
   * inside the class calls it either, which leaves the class as a holder of constants only.
   */
  private R$drawable() {}
}
