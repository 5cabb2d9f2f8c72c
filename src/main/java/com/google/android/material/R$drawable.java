/*
 * Holds a fixed table of named int constants, one per drawable name, with no behaviour of its own.
 * Each field is public static final with a literal initializer, so each is a compile-time
 * constant. The values are all distinct and rise strictly in declaration order, which also matches
 * the alphabetical order of the names. They are not contiguous, though. No state is shared or
 * mutable, and call order never matters, because the class has no methods and cannot be
 * instantiated.
 */
package com.google.android.material;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated. Its static fields are the only way to use it; for example, reading abc_vector_test
 * yields 2131230819.
 */
public final class R$drawable {
    /**
     * Lowest value in the table. Each following field up to abc_vector_test is exactly one greater
     * than the one before, running from 2131230734 to 2131230819. That run of 86 names therefore
     * maps onto 86 consecutive integers.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230734;
    public static final int abc_action_bar_item_background_material = 2131230735;
    public static final int abc_btn_borderless_material = 2131230736;
    public static final int abc_btn_check_material = 2131230737;
    public static final int abc_btn_check_material_anim = 2131230738;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230740;
    public static final int abc_btn_colored_material = 2131230741;
    public static final int abc_btn_default_mtrl_shape = 2131230742;
    public static final int abc_btn_radio_material = 2131230743;
    public static final int abc_btn_radio_material_anim = 2131230744;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230745;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230746;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230747;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230748;
    public static final int abc_cab_background_internal_bg = 2131230749;
    public static final int abc_cab_background_top_material = 2131230750;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230751;
    public static final int abc_control_background_material = 2131230752;
    public static final int abc_dialog_material_background = 2131230753;
    public static final int abc_edit_text_material = 2131230754;
    public static final int abc_ic_ab_back_material = 2131230755;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230756;
    public static final int abc_ic_clear_material = 2131230757;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230758;
    public static final int abc_ic_go_search_api_material = 2131230759;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230760;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230761;
    public static final int abc_ic_menu_overflow_material = 2131230762;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230763;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230764;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230765;
    public static final int abc_ic_search_api_material = 2131230766;
    public static final int abc_ic_star_black_16dp = 2131230767;
    public static final int abc_ic_star_black_36dp = 2131230768;
    public static final int abc_ic_star_black_48dp = 2131230769;
    public static final int abc_ic_star_half_black_16dp = 2131230770;
    public static final int abc_ic_star_half_black_36dp = 2131230771;
    public static final int abc_ic_star_half_black_48dp = 2131230772;
    public static final int abc_ic_voice_search_api_material = 2131230773;
    public static final int abc_item_background_holo_dark = 2131230774;
    public static final int abc_item_background_holo_light = 2131230775;
    public static final int abc_list_divider_material = 2131230776;
    public static final int abc_list_divider_mtrl_alpha = 2131230777;
    public static final int abc_list_focused_holo = 2131230778;
    public static final int abc_list_longpressed_holo = 2131230779;
    public static final int abc_list_pressed_holo_dark = 2131230780;
    public static final int abc_list_pressed_holo_light = 2131230781;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230782;
    public static final int abc_list_selector_background_transition_holo_light = 2131230783;
    public static final int abc_list_selector_disabled_holo_dark = 2131230784;
    public static final int abc_list_selector_disabled_holo_light = 2131230785;
    public static final int abc_list_selector_holo_dark = 2131230786;
    public static final int abc_list_selector_holo_light = 2131230787;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230788;
    public static final int abc_popup_background_mtrl_mult = 2131230789;
    public static final int abc_ratingbar_indicator_material = 2131230790;
    public static final int abc_ratingbar_material = 2131230791;
    public static final int abc_ratingbar_small_material = 2131230792;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230793;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230794;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230795;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230796;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230797;
    public static final int abc_seekbar_thumb_material = 2131230798;
    public static final int abc_seekbar_tick_mark_material = 2131230799;
    public static final int abc_seekbar_track_material = 2131230800;
    public static final int abc_spinner_mtrl_am_alpha = 2131230801;
    public static final int abc_spinner_textfield_background_material = 2131230802;
    public static final int abc_switch_thumb_material = 2131230803;
    public static final int abc_switch_track_mtrl_alpha = 2131230804;
    public static final int abc_tab_indicator_material = 2131230805;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230806;
    public static final int abc_text_cursor_material = 2131230807;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230808;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230809;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230810;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230811;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230812;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230813;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230814;
    public static final int abc_textfield_default_mtrl_alpha = 2131230815;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230816;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230817;
    public static final int abc_textfield_search_material = 2131230818;
    public static final int abc_vector_test = 2131230819;
    /**
     * The sequence jumps here from 2131230819 to 2131230832, a gap of 13. Code must not derive one
     * constant from another by adding an offset; each must be read by its own name.
     */
    public static final int avd_hide_password = 2131230832;
    public static final int avd_show_password = 2131230833;
    /**
     * Another jump, from 2131230833 to 2131230979. The four checkbox entries then run
     * consecutively to 2131230982, and the radio entries resume at 2131230990 after a further gap
     * of eight.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230979;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230980;
    public static final int btn_checkbox_unchecked_mtrl = 2131230981;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230982;
    public static final int btn_radio_off_mtrl = 2131230990;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230991;
    public static final int btn_radio_on_mtrl = 2131230992;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230993;
    /**
     * Five consecutive values, 2131231016 through 2131231020, shared by the names with the design_
     * prefix.
     */
    public static final int design_fab_background = 2131231016;
    public static final int design_ic_visibility = 2131231017;
    public static final int design_ic_visibility_off = 2131231018;
    public static final int design_password_eye = 2131231019;
    public static final int design_snackbar_background = 2131231020;
    /**
     * These two stand apart from their neighbours: 2131231132 and 2131231145 differ by 13, and the
     * next group starts at 2131231149. Alphabetical neighbours here are therefore not numeric
     * neighbours.
     */
    public static final int ic_clock_black_24dp = 2131231132;
    public static final int ic_keyboard_black_24dp = 2131231145;
    public static final int ic_mtrl_checked_circle = 2131231149;
    public static final int ic_mtrl_chip_checked_black = 2131231150;
    public static final int ic_mtrl_chip_checked_circle = 2131231151;
    public static final int ic_mtrl_chip_close_circle = 2131231152;
    /**
     * The material_ group runs without gaps from 2131231335 to 2131231344. Even spacing holds only
     * inside runs like this one, never across the boundaries between them.
     */
    public static final int material_cursor_drawable = 2131231335;
    public static final int material_ic_calendar_black_24dp = 2131231336;
    public static final int material_ic_clear_black_24dp = 2131231337;
    public static final int material_ic_edit_black_24dp = 2131231338;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231339;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231340;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231341;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231342;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231343;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231344;
    /**
     * From here through notify_panel_notification_icon_bg, the values are again consecutive, from
     * 2131231350 to 2131231372. That covers 23 names spanning the mtrl_, navigation_ and
     * notification_ prefixes.
     */
    public static final int mtrl_dialog_background = 2131231350;
    public static final int mtrl_dropdown_arrow = 2131231351;
    public static final int mtrl_ic_arrow_drop_down = 2131231352;
    public static final int mtrl_ic_arrow_drop_up = 2131231353;
    public static final int mtrl_ic_cancel = 2131231354;
    public static final int mtrl_ic_error = 2131231355;
    public static final int mtrl_navigation_bar_item_background = 2131231356;
    public static final int mtrl_popupmenu_background = 2131231357;
    public static final int mtrl_popupmenu_background_dark = 2131231358;
    public static final int mtrl_tabs_default_indicator = 2131231359;
    public static final int navigation_empty_icon = 2131231360;
    public static final int notification_action_background = 2131231361;
    public static final int notification_bg = 2131231362;
    public static final int notification_bg_low = 2131231363;
    public static final int notification_bg_low_normal = 2131231364;
    public static final int notification_bg_low_pressed = 2131231365;
    public static final int notification_bg_normal = 2131231366;
    public static final int notification_bg_normal_pressed = 2131231367;
    public static final int notification_icon_background = 2131231368;
    public static final int notification_template_icon_bg = 2131231369;
    public static final int notification_template_icon_low_bg = 2131231370;
    public static final int notification_tile_bg = 2131231371;
    public static final int notify_panel_notification_icon_bg = 2131231372;
    /**
     * An isolated value, 2131231548, well above the preceding run, so a name's position in the
     * list says nothing reliable about its number.
     */
    public static final int test_custom_background = 2131231548;
    /**
     * The last two constants are also the largest values, 2131232337 and 2131232338, keeping the
     * strictly rising order to the end of the table.
     */
    public static final int tooltip_frame_dark = 2131232337;
    public static final int tooltip_frame_light = 2131232338;

    /**
     * Private and empty, so no instance is ever created from outside. Because the Java compiler
     * copies constant values into the classes that read them, changing a number here reaches those
     * callers only after they are recompiled.
     */
    private R$drawable() {
    }
}
