/*
 * Maps drawable resource names to fixed int IDs, so other code can name a drawable by a Java
 * identifier instead of a raw number. Most fields carry their value inline as a compile-time
 * constant. Twelve are declared blank and get their values in the static initializer at the end,
 * which runs once when the class is first initialized. Read in name order, the values climb
 * strictly, so every ID is distinct and each blank field's value fills the gap between its
 * neighbours.
 */
package com.google.android.material;

/**
 * Holds only constants, and nothing changes after class initialization, so every read of a field
 * yields the same value.
 */
public final class R$drawable {
  /**
   * Every value here shares the high part 0x7f08 and differs only in its low 16 bits. This first
   * entry has low part 0x0049 and the next has 0x004a; a hand-edited value that repeats another
   * would make two names give the same int.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080049;
  
  public static final int abc_action_bar_item_background_material = 0x7f08004a;
  
  public static final int abc_btn_borderless_material = 0x7f08004b;
  
  public static final int abc_btn_check_material = 0x7f08004c;
  
  /**
   * The _anim entry sits right after its base entry (0x7f08004c, then 0x7f08004d), but nothing in
   * this class links the two, so callers must reference each field by name.
   */
  public static final int abc_btn_check_material_anim = 0x7f08004d;
  
  /**
   * Names ending in digits are separate constants with consecutive values 0x7f08004e and
   * 0x7f08004f; the digits are part of the identifier, not an index that code can compute from.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08004e;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08004f;
  
  public static final int abc_btn_colored_material = 0x7f080050;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f080051;
  
  public static final int abc_btn_radio_material = 0x7f080052;
  
  public static final int abc_btn_radio_material_anim = 0x7f080053;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080054;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080055;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080056;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080057;
  
  public static final int abc_cab_background_internal_bg = 0x7f080058;
  
  public static final int abc_cab_background_top_material = 0x7f080059;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08005a;
  
  public static final int abc_control_background_material = 0x7f08005b;
  
  public static final int abc_dialog_material_background = 0x7f08005c;
  
  public static final int abc_edit_text_material = 0x7f08005d;
  
  public static final int abc_ic_ab_back_material = 0x7f08005e;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08005f;
  
  public static final int abc_ic_clear_material = 0x7f080060;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080061;
  
  public static final int abc_ic_go_search_api_material = 0x7f080062;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080063;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080064;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080065;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080066;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080067;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080068;
  
  public static final int abc_ic_search_api_material = 0x7f080069;
  
  public static final int abc_ic_voice_search_api_material = 0x7f08006a;
  
  public static final int abc_item_background_holo_dark = 0x7f08006b;
  
  public static final int abc_item_background_holo_light = 0x7f08006c;
  
  public static final int abc_list_divider_material = 0x7f08006d;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08006e;
  
  public static final int abc_list_focused_holo = 0x7f08006f;
  
  public static final int abc_list_longpressed_holo = 0x7f080070;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080071;
  
  public static final int abc_list_pressed_holo_light = 0x7f080072;
  
  /**
   * Long names are kept verbatim as identifiers; renaming a field breaks every caller that refers
   * to it, since the name is the only handle Java code has on the value.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080073;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080074;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080075;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080076;
  
  public static final int abc_list_selector_holo_dark = 0x7f080077;
  
  public static final int abc_list_selector_holo_light = 0x7f080078;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080079;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f08007a;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08007b;
  
  public static final int abc_ratingbar_material = 0x7f08007c;
  
  public static final int abc_ratingbar_small_material = 0x7f08007d;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08007e;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08007f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080080;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080081;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080082;
  
  public static final int abc_seekbar_thumb_material = 0x7f080083;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080084;
  
  public static final int abc_seekbar_track_material = 0x7f080085;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080086;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080087;
  
  public static final int abc_star_black_48dp = 0x7f080088;
  
  public static final int abc_star_half_black_48dp = 0x7f080089;
  
  public static final int abc_switch_thumb_material = 0x7f08008a;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f08008b;
  
  public static final int abc_tab_indicator_material = 0x7f08008c;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08008d;
  
  public static final int abc_text_cursor_material = 0x7f08008e;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f08008f;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f080090;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f080091;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080092;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080093;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080094;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080095;
  
  public static final int abc_textfield_search_material = 0x7f080096;
  
  public static final int abc_vector_test = 0x7f080097;
  
  /**
   * The value jumps from 0x7f080097 on the field above to 0x7f0800b9 here, so IDs are not
   * contiguous and adding an offset to one field does not yield another field's ID.
   */
  public static final int avd_hide_password = 0x7f0800b9;
  
  public static final int avd_show_password = 0x7f0800ba;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f080127;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080128;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f080129;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08012a;
  
  public static final int btn_radio_off_mtrl = 0x7f08012d;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08012e;
  
  public static final int btn_radio_on_mtrl = 0x7f08012f;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080130;
  
  /**
   * Another gap, from 0x7f080130 above to 0x7f0801a9 here; ordering by value matches ordering by
   * name, but the distance between neighbours varies.
   */
  public static final int design_fab_background = 0x7f0801a9;
  
  public static final int design_ic_visibility = 0x7f0801aa;
  
  public static final int design_ic_visibility_off = 0x7f0801ab;
  
  /**
   * Declared without a value, so this is a blank final rather than a compile-time constant: javac
   * does not inline it into other classes, and it cannot be used as a switch case label. The
   * static block sets it to 0x7f0801ac, between 0x7f0801ab above and 0x7f0801ad below.
   */
  public static final int design_password_eye;
  
  public static final int design_snackbar_background = 0x7f0801ad;
  
  /**
   * Also blank; the static block assigns 0x7f080253, which lands between
   * design_snackbar_background at 0x7f0801ad and ic_call_answer at 0x7f08026e.
   */
  public static final int ic_arrow_back_black_24;
  
  public static final int ic_call_answer = 0x7f08026e;
  
  public static final int ic_call_answer_low = 0x7f08026f;
  
  public static final int ic_call_answer_video = 0x7f080270;
  
  public static final int ic_call_answer_video_low = 0x7f080271;
  
  public static final int ic_call_decline = 0x7f080272;
  
  public static final int ic_call_decline_low = 0x7f080273;
  
  public static final int ic_clear_black_24 = 0x7f080292;
  
  public static final int ic_clock_black_24dp = 0x7f080297;
  
  public static final int ic_keyboard_black_24dp = 0x7f0802cf;
  
  public static final int ic_m3_chip_check = 0x7f0802dc;
  
  public static final int ic_m3_chip_checked_circle = 0x7f0802dd;
  
  public static final int ic_m3_chip_close = 0x7f0802de;
  
  public static final int ic_mtrl_checked_circle = 0x7f0802fd;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0802fe;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0802ff;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f080300;
  
  /**
   * Blank; assigned 0x7f08032f in the static block, between 0x7f080300 above and 0x7f08036b below.
   */
  public static final int ic_search_black_24;
  
  public static final int indeterminate_static = 0x7f08036b;
  
  public static final int m3_avd_hide_password = 0x7f08037f;
  
  public static final int m3_avd_show_password = 0x7f080380;
  
  public static final int m3_bottom_sheet_drag_handle = 0x7f080381;
  
  public static final int m3_password_eye = 0x7f080382;
  
  public static final int m3_popupmenu_background_overlay = 0x7f080383;
  
  public static final int m3_radiobutton_ripple = 0x7f080384;
  
  public static final int m3_selection_control_ripple = 0x7f080385;
  
  public static final int m3_tabs_background = 0x7f080386;
  
  public static final int m3_tabs_line_indicator = 0x7f080387;
  
  public static final int m3_tabs_rounded_line_indicator = 0x7f080388;
  
  public static final int m3_tabs_transparent_background = 0x7f080389;
  
  public static final int material_cursor_drawable = 0x7f08038b;
  
  /**
   * Blank; 0x7f08038c fills the slot between 0x7f08038b and 0x7f08038d, and the next blank field,
   * two lines down, takes 0x7f08038e.
   */
  public static final int material_ic_calendar_black_24dp;
  
  public static final int material_ic_clear_black_24dp = 0x7f08038d;
  
  public static final int material_ic_edit_black_24dp;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08038f;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080390;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080391;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080392;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080393;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080394;
  
  public static final int mtrl_bottomsheet_drag_handle = 0x7f0803a3;
  
  /**
   * The first three mtrl_checkbox_button fields are blank and take 0x7f0803a4, 0x7f0803a5 and
   * 0x7f0803a6 in the static block, so together with the inline 0x7f0803a7 below, the run stays
   * consecutive.
   */
  public static final int mtrl_checkbox_button;
  
  public static final int mtrl_checkbox_button_checked_unchecked;
  
  public static final int mtrl_checkbox_button_icon;
  
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0803a7;
  
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0803a8;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0803a9;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0803aa;
  
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0803ab;
  
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0803ac;
  
  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0803ad;
  
  public static final int mtrl_dialog_background = 0x7f0803ae;
  
  /**
   * mtrl_dropdown_arrow and mtrl_ic_arrow_drop_down are blank and take 0x7f0803af and 0x7f0803b0.
   * With mtrl_ic_arrow_drop_up at 0x7f0803b1 and the blank mtrl_ic_cancel at 0x7f0803b2, the four
   * IDs are consecutive even though only one of them is inline.
   */
  public static final int mtrl_dropdown_arrow;
  
  public static final int mtrl_ic_arrow_drop_down;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f0803b1;
  
  public static final int mtrl_ic_cancel;
  
  public static final int mtrl_ic_check_mark = 0x7f0803b3;
  
  public static final int mtrl_ic_checkbox_checked = 0x7f0803b4;
  
  public static final int mtrl_ic_checkbox_unchecked = 0x7f0803b5;
  
  public static final int mtrl_ic_error = 0x7f0803b6;
  
  public static final int mtrl_ic_indeterminate = 0x7f0803b7;
  
  public static final int mtrl_navigation_bar_item_background = 0x7f0803b8;
  
  public static final int mtrl_popupmenu_background = 0x7f0803b9;
  
  public static final int mtrl_popupmenu_background_overlay = 0x7f0803ba;
  
  /**
   * The ten mtrl_switch_thumb fields each own a separate ID, from 0x7f0803bb to 0x7f0803c4;
   * choosing which one to use is left to the caller.
   */
  public static final int mtrl_switch_thumb = 0x7f0803bb;
  
  public static final int mtrl_switch_thumb_checked = 0x7f0803bc;
  
  public static final int mtrl_switch_thumb_checked_pressed = 0x7f0803bd;
  
  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f0803be;
  
  public static final int mtrl_switch_thumb_pressed = 0x7f0803bf;
  
  public static final int mtrl_switch_thumb_pressed_checked = 0x7f0803c0;
  
  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f0803c1;
  
  public static final int mtrl_switch_thumb_unchecked = 0x7f0803c2;
  
  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0803c3;
  
  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0803c4;
  
  public static final int mtrl_switch_track = 0x7f0803c5;
  
  public static final int mtrl_switch_track_decoration = 0x7f0803c6;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0803c7;
  
  /**
   * Blank; assigned 0x7f0803cf, inside the gap between 0x7f0803c7 above and 0x7f0803d9 below.
   */
  public static final int navigation_empty_icon;
  
  /**
   * The notification values also have holes: 0x7f0803e0 is skipped between
   * notification_bg_normal_pressed and notification_icon_background, and 0x7f0803e3 is skipped
   * after notification_oversize_large_icon_bg.
   */
  public static final int notification_action_background = 0x7f0803d9;
  
  public static final int notification_bg = 0x7f0803da;
  
  public static final int notification_bg_low = 0x7f0803db;
  
  public static final int notification_bg_low_normal = 0x7f0803dc;
  
  public static final int notification_bg_low_pressed = 0x7f0803dd;
  
  public static final int notification_bg_normal = 0x7f0803de;
  
  public static final int notification_bg_normal_pressed = 0x7f0803df;
  
  public static final int notification_icon_background = 0x7f0803e1;
  
  public static final int notification_oversize_large_icon_bg = 0x7f0803e2;
  
  public static final int notification_template_icon_bg = 0x7f0803e4;
  
  public static final int notification_template_icon_low_bg = 0x7f0803e5;
  
  public static final int notification_tile_bg = 0x7f0803e6;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0803e9;
  
  /**
   * Referenced like any other constant; its value 0x7f0804d3 follows 0x7f0803e9 after a wide gap.
   */
  public static final int test_level_drawable = 0x7f0804d3;
  
  public static final int tooltip_frame_dark = 0x7f0804d9;
  
  public static final int tooltip_frame_light = 0x7f0804da;
  
  static {
    // Runs once, when the class is first initialized, and must assign each blank final exactly
    // once; leaving one out or assigning one twice is a compile error. Reading any of these twelve
    // fields from another class triggers this initialization if it has not yet happened, while the
    // inline constants are copied into callers at compile time and trigger nothing.
    design_password_eye = 0x7f0801ac;
    ic_arrow_back_black_24 = 0x7f080253;
    ic_search_black_24 = 0x7f08032f;
    material_ic_calendar_black_24dp = 0x7f08038c;
    material_ic_edit_black_24dp = 0x7f08038e;
    mtrl_checkbox_button = 0x7f0803a4;
    mtrl_checkbox_button_checked_unchecked = 0x7f0803a5;
    mtrl_checkbox_button_icon = 0x7f0803a6;
    mtrl_dropdown_arrow = 0x7f0803af;
    mtrl_ic_arrow_drop_down = 0x7f0803b0;
    mtrl_ic_cancel = 0x7f0803b2;
    // Each assignment is a plain literal, so the order of lines in this block does not change any
    // value; only the numbers themselves must stay distinct from every other field in the class.
    navigation_empty_icon = 0x7f0803cf;
  }
}
