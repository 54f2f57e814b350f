/*
 * Names drawable resources of the app and of the Android support and Material libraries with int
 * constants, one public static final field per image, shape, selector, layer or animated vector.
 * The class holds no methods and no mutable state, so nothing needs calling in any order, and
 * other code only reads the fields. Because every field is a constant expression, Java copies each
 * value into the classes that read it, so a reader keeps the number that was current when that
 * reader was compiled.
 */
package com.cyvara.personmanager;

/**
 * Final and holding only static constants, so it cannot be extended, and its sole constructor is
 * the implicit public one that Java supplies when none is declared.
 */
public final class R$drawable {
    /**
     * Fields from here through tooltip_frame_light run in strictly increasing numeric order, from
     * 2131230816 up to 2131230972. The abc_ fields that follow drop back to 2131230727, so the
     * order in the source is not the numeric order, and comparing two of these values tells
     * nothing about the drawables they name.
     */
    public static final int bg_btn = 2131230816;
    public static final int btn_checkbox_checked_mtrl = 2131230817;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230818;
    public static final int btn_checkbox_unchecked_mtrl = 2131230819;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230820;
    public static final int btn_radio_off_mtrl = 2131230821;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230822;
    public static final int btn_radio_on_mtrl = 2131230823;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230824;
    public static final int design_bottom_navigation_item_background = 2131230825;
    public static final int design_fab_background = 2131230826;
    public static final int design_ic_visibility = 2131230827;
    public static final int design_ic_visibility_off = 2131230828;
    public static final int design_password_eye = 2131230829;
    public static final int design_snackbar_background = 2131230830;
    /**
     * The six glucose_anim fields and the three glucose_measure fields take the unbroken run
     * 2131230831 to 2131230839, nine values for nine names. Each must still be read by its own
     * name, because nothing in this class ties one field to its neighbour.
     */
    public static final int glucose_anim_first_step_1 = 2131230831;
    public static final int glucose_anim_first_step_2 = 2131230832;
    public static final int glucose_anim_loading = 2131230833;
    public static final int glucose_anim_result = 2131230834;
    public static final int glucose_anim_second_step_1 = 2131230835;
    public static final int glucose_anim_second_step_2 = 2131230836;
    public static final int glucose_measure_anim_circle_dash_line_shape = 2131230837;
    public static final int glucose_measure_anim_circle_font_selector = 2131230838;
    public static final int glucose_measure_anim_circle_selector = 2131230839;
    /**
     * From here on the numbers skip. ic_add is 2131230840 and ic_arrow_bottom is 2131230842, so
     * 2131230841 belongs to no field in this class, and a value computed by adding one to a field
     * need not name any drawable listed here.
     */
    public static final int ic_add = 2131230840;
    public static final int ic_arrow_bottom = 2131230842;
    public static final int ic_back = 2131230844;
    public static final int ic_device = 2131230847;
    /**
     * Each _96 field sits exactly one above its plain partner, as in ic_device 2131230847 and
     * ic_device_96 2131230848. The same pairing holds for the interim test, measure, measure task,
     * patient, personal manager, physical and setting icons.
     */
    public static final int ic_device_96 = 2131230848;
    public static final int ic_edit_delete = 2131230851;
    public static final int ic_interim_test = 2131230854;
    public static final int ic_interim_test_96 = 2131230855;
    public static final int ic_measure = 2131230858;
    public static final int ic_measure_96 = 2131230859;
    public static final int ic_measure_task = 2131230860;
    public static final int ic_measure_task_96 = 2131230861;
    /**
     * The three ic_mtrl_chip fields use 2131230864 to 2131230866 in a row. ic_navigate follows at
     * 2131230867, and then the numbers jump to ic_patient at 2131230871.
     */
    public static final int ic_mtrl_chip_checked_black = 2131230864;
    public static final int ic_mtrl_chip_checked_circle = 2131230865;
    public static final int ic_mtrl_chip_close_circle = 2131230866;
    public static final int ic_navigate = 2131230867;
    public static final int ic_patient = 2131230871;
    public static final int ic_patient_96 = 2131230872;
    public static final int ic_personal_manager = 2131230875;
    public static final int ic_personal_manager_96 = 2131230876;
    public static final int ic_physical = 2131230877;
    public static final int ic_physical_96 = 2131230878;
    public static final int ic_scan = 2131230880;
    public static final int ic_setting = 2131230884;
    public static final int ic_setting_96 = 2131230885;
    /**
     * ic_triangle, ic_triangle_left and ic_triangle_right hold the three adjacent values
     * 2131230889, 2131230890 and 2131230891.
     */
    public static final int ic_triangle = 2131230889;
    public static final int ic_triangle_left = 2131230890;
    public static final int ic_triangle_right = 2131230891;
    /**
     * A gap follows: layer_bottom_radius is 2131230895 and mtrl_snackbar_background is 2131230903,
     * which leaves the seven values 2131230896 to 2131230902 unused by any field here.
     */
    public static final int layer_bottom_radius = 2131230895;
    public static final int mtrl_snackbar_background = 2131230903;
    public static final int mtrl_tabs_default_indicator = 2131230904;
    /**
     * From navigation_empty_icon to notify_panel_notification_icon_bg the thirteen fields run
     * without a break, 2131230905 through 2131230917.
     */
    public static final int navigation_empty_icon = 2131230905;
    public static final int notification_action_background = 2131230906;
    public static final int notification_bg = 2131230907;
    public static final int notification_bg_low = 2131230908;
    public static final int notification_bg_low_normal = 2131230909;
    public static final int notification_bg_low_pressed = 2131230910;
    public static final int notification_bg_normal = 2131230911;
    public static final int notification_bg_normal_pressed = 2131230912;
    public static final int notification_icon_background = 2131230913;
    public static final int notification_template_icon_bg = 2131230914;
    public static final int notification_template_icon_low_bg = 2131230915;
    public static final int notification_tile_bg = 2131230916;
    public static final int notify_panel_notification_icon_bg = 2131230917;
    public static final int permission_shape_wait_background = 2131230920;
    public static final int selector_btn_save = 2131230921;
    public static final int selector_text_color = 2131230925;
    /**
     * selector_time_type at 2131230926 and shape_bottom_left_radius at 2131230937 leave ten
     * values, 2131230927 to 2131230936, that no field in this class uses. This is the largest
     * break anywhere in the list.
     */
    public static final int selector_time_type = 2131230926;
    public static final int shape_bottom_left_radius = 2131230937;
    public static final int shape_bottom_right_radius = 2131230938;
    public static final int shape_edit_cursor = 2131230943;
    public static final int shape_gray_rectangle = 2131230944;
    public static final int shape_line = 2131230946;
    public static final int shape_notify_bg = 2131230948;
    public static final int shape_notify_measure_cancel = 2131230949;
    public static final int shape_rectangle_primary = 2131230953;
    public static final int shape_rectangle_radius_primary = 2131230954;
    public static final int shape_solid_primary = 2131230958;
    public static final int shape_solid_radius3_white = 2131230959;
    public static final int shape_top_left_radius = 2131230963;
    public static final int shape_top_radius = 2131230964;
    public static final int shape_top_right_radius = 2131230965;
    /**
     * tooltip_frame_light at 2131230972 is the highest value in the class, and the lowest is
     * abc_ab_share_pack_mtrl_alpha at 2131230727. Every field therefore lies in a span of 246
     * values, far below Integer.MAX_VALUE of 2147483647, so each fits an int.
     */
    public static final int tooltip_frame_dark = 2131230971;
    public static final int tooltip_frame_light = 2131230972;
    /**
     * The abc_ fields form one unbroken run of 86 values, 2131230727 through 2131230812, each one
     * above the field before it. None of them equals any value among the app's own fields above,
     * so all names in the class map to distinct numbers.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    /**
     * As constant expressions these fields may serve as case labels in a switch on a drawable id.
     * Java rejects duplicate labels, and the distinct values here allow any set of them in one
     * switch.
     */
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    /**
     * abc_vector_test at 2131230812 closes the abc_ run, and 2131230813 is skipped before the two
     * password animation fields.
     */
    public static final int abc_vector_test = 2131230812;
    /**
     * avd_hide_password and avd_show_password take 2131230814 and 2131230815. Apart from the one
     * skipped value, they fill the space between the abc_ run and bg_btn at 2131230816.
     */
    public static final int avd_hide_password = 2131230814;
    public static final int avd_show_password = 2131230815;
}
