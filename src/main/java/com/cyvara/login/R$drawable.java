/*
 * Maps each drawable name used by the com.cyvara.login package to a fixed int. Code passes these
 * ints where the Android resource framework expects a drawable ID. Fields appear in ascending
 * character-code order of their names, and their values rise strictly in that same order, so no
 * two fields share a value. The class holds no state and sets no order in which callers must read
 * it.
 */
package com.cyvara.login;

/**
 * Drawable resource IDs for the com.cyvara.login package, one int per drawable name. The class
 * is final and holds only static constants, so nothing needs an instance. Every field is a
 * compile-time constant, so javac copies its value into each class that reads it, and those values
 * can serve as switch case labels. Changing a value here without rebuilding the reading classes
 * leaves them holding the old number.
 */
public final class R$drawable {
  /**
   * Every value here has the high half 0x7f08, and only the low 16 bits differ, so this first
   * entry's index is 0x7f080007 & 0xFFFF = 7. Under Android's usual package/type/entry layout,
   * 0x7f is the app package and 0x08 is the drawable type. Code that compares IDs should compare
   * the whole int, not just the low bits.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  
  public static final int abc_action_bar_item_background_material = 0x7f080008;
  
  public static final int abc_btn_borderless_material = 0x7f080009;
  
  public static final int abc_btn_check_material = 0x7f08000a;
  
  public static final int abc_btn_check_material_anim = 0x7f08000b;
  
  /**
   * The suffixes _000 and _015 sort as text, and '0' comes before '1', so this entry gets
   * 0x7f08000c and the _015 one gets the next value, 0x7f08000d.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
  
  public static final int abc_btn_colored_material = 0x7f08000e;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
  
  public static final int abc_btn_radio_material = 0x7f080010;
  
  public static final int abc_btn_radio_material_anim = 0x7f080011;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
  
  /**
   * These two switch entries are adjacent, 0x7f080014 and 0x7f080015. The earlier radio entries
   * sort before them because "radio" precedes "switch" by character code.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
  
  public static final int abc_cab_background_internal_bg = 0x7f080016;
  
  public static final int abc_cab_background_top_material = 0x7f080017;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
  
  public static final int abc_control_background_material = 0x7f080019;
  
  public static final int abc_dialog_material_background = 0x7f08001a;
  
  public static final int abc_edit_text_material = 0x7f08001b;
  
  public static final int abc_ic_ab_back_material = 0x7f08001c;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
  
  public static final int abc_ic_clear_material = 0x7f08001e;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_go_search_api_material = 0x7f080020;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080023;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
  
  public static final int abc_ic_search_api_material = 0x7f080027;
  
  public static final int abc_ic_star_black_16dp = 0x7f080028;
  
  public static final int abc_ic_star_black_36dp = 0x7f080029;
  
  public static final int abc_ic_star_black_48dp = 0x7f08002a;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
  
  public static final int abc_ic_voice_search_api_material = 0x7f08002e;
  
  public static final int abc_item_background_holo_dark = 0x7f08002f;
  
  public static final int abc_item_background_holo_light = 0x7f080030;
  
  public static final int abc_list_divider_material = 0x7f080031;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
  
  public static final int abc_list_focused_holo = 0x7f080033;
  
  public static final int abc_list_longpressed_holo = 0x7f080034;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080035;
  
  public static final int abc_list_pressed_holo_light = 0x7f080036;
  
  /**
   * The names match up to "holo_", and 'd' sorts before 'l', so each _dark variant here takes the
   * lower value (0x7f080037 against 0x7f080038).
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
  
  public static final int abc_list_selector_holo_dark = 0x7f08003b;
  
  public static final int abc_list_selector_holo_light = 0x7f08003c;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08003f;
  
  public static final int abc_ratingbar_material = 0x7f080040;
  
  public static final int abc_ratingbar_small_material = 0x7f080041;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
  
  public static final int abc_seekbar_thumb_material = 0x7f080047;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080048;
  
  public static final int abc_seekbar_track_material = 0x7f080049;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
  
  public static final int abc_spinner_textfield_background_material = 0x7f08004b;
  
  public static final int abc_switch_thumb_material = 0x7f08004c;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
  
  public static final int abc_tab_indicator_material = 0x7f08004e;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
  
  public static final int abc_text_cursor_material = 0x7f080050;
  
  /**
   * "abc_text_" sorts before "abc_textfield" because '_' (0x5F) is below 'f' (0x66). That is why
   * the text_select_handle entries (0x7f080051 to 0x7f080056) come before the textfield entries
   * (0x7f080057 onward).
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
  
  public static final int abc_textfield_search_material = 0x7f08005b;
  
  /**
   * This value is 0x7f08005c, but the next field is 0x7f08005e, not 0x7f08005d. Neighbouring
   * fields can therefore differ by more than one, so an ID must always be read by its own name and
   * never got by adding an offset to another field.
   */
  public static final int abc_vector_test = 0x7f08005c;
  
  /**
   * The hide and show entries take adjacent values, 0x7f08005e and 0x7f08005f, only because 'h'
   * sorts before 's'. Code that swaps between them should name both fields rather than add or
   * subtract one.
   */
  public static final int avd_hide_password = 0x7f08005e;
  
  public static final int avd_show_password = 0x7f08005f;
  
  public static final int bg_btn = 0x7f080060;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f080061;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080062;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f080063;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080064;
  
  public static final int btn_radio_off_mtrl = 0x7f080065;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080066;
  
  public static final int btn_radio_on_mtrl = 0x7f080067;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080068;
  
  public static final int design_bottom_navigation_item_background = 0x7f080069;
  
  public static final int design_fab_background = 0x7f08006a;
  
  public static final int design_ic_visibility = 0x7f08006b;
  
  public static final int design_ic_visibility_off = 0x7f08006c;
  
  public static final int design_password_eye = 0x7f08006d;
  
  public static final int design_snackbar_background = 0x7f08006e;
  
  /**
   * The nine glucose_ entries run without a gap, from 0x7f08006f through 0x7f080077. That
   * contiguity holds only for this block, so loops over it should still list the fields by name.
   */
  public static final int glucose_anim_first_step_1 = 0x7f08006f;
  
  public static final int glucose_anim_first_step_2 = 0x7f080070;
  
  public static final int glucose_anim_loading = 0x7f080071;
  
  public static final int glucose_anim_result = 0x7f080072;
  
  public static final int glucose_anim_second_step_1 = 0x7f080073;
  
  public static final int glucose_anim_second_step_2 = 0x7f080074;
  
  public static final int glucose_measure_anim_circle_dash_line_shape = 0x7f080075;
  
  public static final int glucose_measure_anim_circle_font_selector = 0x7f080076;
  
  public static final int glucose_measure_anim_circle_selector = 0x7f080077;
  
  /**
   * The step from 0x7f080078 to the next value, 0x7f08007a, is two, and the ic_ block has several
   * such jumps (0x7f08007c to 0x7f08007f, 0x7f080087 to 0x7f08008a).
   */
  public static final int ic_add = 0x7f080078;
  
  public static final int ic_arrow_bottom = 0x7f08007a;
  
  public static final int ic_back = 0x7f08007c;
  
  public static final int ic_device = 0x7f08007f;
  
  /**
   * A name that extends another by a suffix sorts right after it, so ic_device (0x7f08007f) and
   * ic_device_96 (0x7f080080) are adjacent. The same holds for the other _96 pairs below.
   */
  public static final int ic_device_96 = 0x7f080080;
  
  public static final int ic_edit_delete = 0x7f080083;
  
  public static final int ic_interim_test = 0x7f080086;
  
  public static final int ic_interim_test_96 = 0x7f080087;
  
  public static final int ic_measure = 0x7f08008a;
  
  public static final int ic_measure_96 = 0x7f08008b;
  
  /**
   * ic_measure_task sorts after ic_measure_96 because, after the shared "ic_measure_", '9' (0x39)
   * precedes 't' (0x74). So the order is ic_measure 0x7f08008a, ic_measure_96 0x7f08008b,
   * ic_measure_task 0x7f08008c, then ic_measure_task_96 0x7f08008d.
   */
  public static final int ic_measure_task = 0x7f08008c;
  
  public static final int ic_measure_task_96 = 0x7f08008d;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f080090;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f080091;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f080092;
  
  public static final int ic_navigate = 0x7f080093;
  
  public static final int ic_patient = 0x7f080097;
  
  public static final int ic_patient_96 = 0x7f080098;
  
  public static final int ic_personal_manager = 0x7f08009b;
  
  public static final int ic_personal_manager_96 = 0x7f08009c;
  
  public static final int ic_physical = 0x7f08009d;
  
  public static final int ic_physical_96 = 0x7f08009e;
  
  public static final int ic_scan = 0x7f0800a0;
  
  public static final int ic_setting = 0x7f0800a4;
  
  public static final int ic_setting_96 = 0x7f0800a5;
  
  /**
   * The base name comes first and the suffixed forms follow alphabetically, giving ic_triangle
   * 0x7f0800a9, ic_triangle_left 0x7f0800aa and ic_triangle_right 0x7f0800ab.
   */
  public static final int ic_triangle = 0x7f0800a9;
  
  public static final int ic_triangle_left = 0x7f0800aa;
  
  public static final int ic_triangle_right = 0x7f0800ab;
  
  public static final int layer_bottom_radius = 0x7f0800af;
  
  /**
   * The four login_ entries are consecutive, 0x7f0800b2 to 0x7f0800b5, in the order account,
   * bottom_bg, password, setting.
   */
  public static final int login_account = 0x7f0800b2;
  
  public static final int login_bottom_bg = 0x7f0800b3;
  
  public static final int login_password = 0x7f0800b4;
  
  public static final int login_setting = 0x7f0800b5;
  
  public static final int mtrl_snackbar_background = 0x7f0800b7;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0800b8;
  
  public static final int navigation_empty_icon = 0x7f0800b9;
  
  /**
   * The notification_ block runs from 0x7f0800ba to 0x7f0800c4 with no gap. Within it, bg with no
   * suffix (0x7f0800bb) precedes every bg_ variant, since a prefix sorts first.
   */
  public static final int notification_action_background = 0x7f0800ba;
  
  public static final int notification_bg = 0x7f0800bb;
  
  public static final int notification_bg_low = 0x7f0800bc;
  
  public static final int notification_bg_low_normal = 0x7f0800bd;
  
  public static final int notification_bg_low_pressed = 0x7f0800be;
  
  public static final int notification_bg_normal = 0x7f0800bf;
  
  public static final int notification_bg_normal_pressed = 0x7f0800c0;
  
  public static final int notification_icon_background = 0x7f0800c1;
  
  public static final int notification_template_icon_bg = 0x7f0800c2;
  
  public static final int notification_template_icon_low_bg = 0x7f0800c3;
  
  public static final int notification_tile_bg = 0x7f0800c4;
  
  /**
   * notify_ sorts after every notification_ name because, after the shared "notif", 'i' precedes
   * 'y'. So this entry takes 0x7f0800c5, just past notification_tile_bg.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f0800c5;
  
  public static final int permission_shape_wait_background = 0x7f0800c8;
  
  public static final int selector_btn_save = 0x7f0800c9;
  
  /**
   * The selector_ values are not consecutive: 0x7f0800c9 is followed by 0x7f0800cd here, then
   * 0x7f0800ce.
   */
  public static final int selector_text_color = 0x7f0800cd;
  
  public static final int selector_time_type = 0x7f0800ce;
  
  /**
   * The shape_ entries span 0x7f0800d8 to 0x7f0800f5 with several gaps, for example 0x7f0800da to
   * 0x7f0800df. A new shape drawable would get its place from the name sort, which can shift the
   * values of the entries after it.
   */
  public static final int shape_border_white = 0x7f0800d8;
  
  public static final int shape_bottom_left_radius = 0x7f0800d9;
  
  public static final int shape_bottom_right_radius = 0x7f0800da;
  
  public static final int shape_edit_cursor = 0x7f0800df;
  
  public static final int shape_gray_rectangle = 0x7f0800e0;
  
  public static final int shape_line = 0x7f0800e2;
  
  public static final int shape_notify_bg = 0x7f0800e4;
  
  public static final int shape_notify_measure_cancel = 0x7f0800e5;
  
  public static final int shape_rectangle_primary = 0x7f0800e9;
  
  public static final int shape_rectangle_radius_primary = 0x7f0800ea;
  
  /**
   * The three shape_solid entries sort as primary, radius3_white and white ('p' < 'r' < 'w'),
   * taking 0x7f0800ee, 0x7f0800ef and 0x7f0800f1.
   */
  public static final int shape_solid_primary = 0x7f0800ee;
  
  public static final int shape_solid_radius3_white = 0x7f0800ef;
  
  public static final int shape_solid_white = 0x7f0800f1;
  
  public static final int shape_top_left_radius = 0x7f0800f3;
  
  public static final int shape_top_radius = 0x7f0800f4;
  
  public static final int shape_top_right_radius = 0x7f0800f5;
  
  public static final int splash_bg = 0x7f0800f9;
  
  public static final int splash_logo = 0x7f0800fa;
  
  public static final int tooltip_frame_dark = 0x7f0800fb;
  
  /**
   * This is the largest value in the class, 0x7f0800fc, with low half 0xfc = 252. No field here
   * reaches 0x7f080100, so every ID still fits the 0x7f08 high half.
   */
  public static final int tooltip_frame_light = 0x7f0800fc;
}
