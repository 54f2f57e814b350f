/*
 * Declares a flat table of named int constants and nothing else. The class keeps no instance
 * state, has no methods and needs no call order, so code elsewhere only reads a field by name, as
 * in R$color.blue500. Each field is a public static final int with a literal initializer, which
 * makes it a compile-time constant that the Java compiler copies into every class that reads it.
 * The 433 values rise in field order from 2131099648 to 2131100082, and no two are equal, so each
 * name maps to exactly one number.
 */
package com.cyvara.dorsavo;

/**
 * The class is final, so it cannot be subclassed. Every member is static, so no instance is needed
 * to read a value. Because no constructor is declared, the implicit public one still exists, but
 * an object of this class would carry no data.
 */
public final class R$color {
    /**
     * This is the first and smallest value. Names that start with an upper-case letter come before
     * all lower-case names here because the fields follow character-code order, where 'C' (67)
     * sorts before 'a' (97). The three ColorButton fields therefore take the three lowest values,
     * 2131099648 to 2131099650.
     */
    public static final int ColorButtonDisable = 2131099648;
    public static final int ColorButtonPressed = 2131099649;
    public static final int ColorButtonRelease = 2131099650;
    /**
     * The value steps by two here: ColorButtonRelease holds 2131099650 and this field holds
     * 2131099652, so no field holds 2131099651. A loop that runs from the first value to the last,
     * or a mapping from numbers back to names, meets numbers that belong to no field.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099652;
    public static final int abc_background_cache_hint_selector_material_light = 2131099653;
    public static final int abc_btn_colored_borderless_text_material = 2131099654;
    public static final int abc_btn_colored_text_material = 2131099655;
    public static final int abc_color_highlight_material = 2131099656;
    public static final int abc_hint_foreground_material_dark = 2131099657;
    public static final int abc_hint_foreground_material_light = 2131099658;
    public static final int abc_input_method_navigation_guard = 2131099659;
    public static final int abc_primary_text_disable_only_material_dark = 2131099660;
    public static final int abc_primary_text_disable_only_material_light = 2131099661;
    public static final int abc_primary_text_material_dark = 2131099662;
    public static final int abc_primary_text_material_light = 2131099663;
    public static final int abc_search_url_text = 2131099664;
    public static final int abc_search_url_text_normal = 2131099665;
    public static final int abc_search_url_text_pressed = 2131099666;
    public static final int abc_search_url_text_selected = 2131099667;
    public static final int abc_secondary_text_material_dark = 2131099668;
    public static final int abc_secondary_text_material_light = 2131099669;
    public static final int abc_tint_btn_checkable = 2131099670;
    public static final int abc_tint_default = 2131099671;
    public static final int abc_tint_edittext = 2131099672;
    public static final int abc_tint_seek_thumb = 2131099673;
    public static final int abc_tint_spinner = 2131099674;
    public static final int abc_tint_switch_track = 2131099675;
    /**
     * From here on, neighbouring values mostly differ by exactly one; for example,
     * accent_material_dark is 2131099676 and accent_material_light is 2131099677. If an edit let
     * two names share one number, a switch that used both as case labels would fail to compile
     * with a duplicate label.
     */
    public static final int accent_material_dark = 2131099676;
    public static final int accent_material_light = 2131099677;
    /**
     * Number suffixes sort as text, not as numbers. amber100 through amber400 come before amber50
     * because '5' follows '4', so amber50 holds 2131099682 while amber400 holds 2131099681.
     * Ordering these fields by value therefore puts 50 after 400 rather than first.
     */
    public static final int amber100 = 2131099678;
    public static final int amber200 = 2131099679;
    public static final int amber300 = 2131099680;
    public static final int amber400 = 2131099681;
    public static final int amber50 = 2131099682;
    public static final int amber500 = 2131099683;
    public static final int amber600 = 2131099684;
    public static final int amber700 = 2131099685;
    public static final int amber800 = 2131099686;
    public static final int amber900 = 2131099687;
    /**
     * Suffixes with an upper-case A follow all plain numeric suffixes that share the same prefix.
     * For example, amberA100 (2131099688) comes right after amber900 (2131099687) because 'A' (65)
     * sorts after every digit (48 to 57).
     */
    public static final int amberA100 = 2131099688;
    public static final int amberA200 = 2131099689;
    public static final int amberA400 = 2131099690;
    public static final int amberA700 = 2131099691;
    /**
     * Short names without a group prefix, such as background here and content, hint and title
     * further down, are sorted in among the prefixed ones. Each has its own single value, for
     * example 2131099692 for background.
     */
    public static final int background = 2131099692;
    public static final int background_floating_material_dark = 2131099693;
    public static final int background_floating_material_light = 2131099694;
    public static final int background_material_dark = 2131099695;
    public static final int background_material_light = 2131099696;
    /**
     * black holds 2131099697. The values are plain ints, so the compiler accepts this constant
     * anywhere an int is expected. Nothing in the type system ties it to this class, so passing it
     * where a different kind of int belongs still compiles.
     */
    public static final int black = 2131099697;
    public static final int blue100 = 2131099698;
    public static final int blue200 = 2131099699;
    public static final int blue300 = 2131099700;
    public static final int blue400 = 2131099701;
    public static final int blue50 = 2131099702;
    public static final int blue500 = 2131099703;
    public static final int blue600 = 2131099704;
    public static final int blue700 = 2131099705;
    public static final int blue800 = 2131099706;
    public static final int blue900 = 2131099707;
    public static final int blueA100 = 2131099708;
    public static final int blueA200 = 2131099709;
    public static final int blueA400 = 2131099710;
    public static final int blueA700 = 2131099711;
    public static final int blueGrey100 = 2131099712;
    public static final int blueGrey200 = 2131099713;
    public static final int blueGrey300 = 2131099714;
    public static final int blueGrey400 = 2131099715;
    public static final int blueGrey50 = 2131099716;
    public static final int blueGrey500 = 2131099717;
    public static final int blueGrey600 = 2131099718;
    public static final int blueGrey700 = 2131099719;
    public static final int blueGrey800 = 2131099720;
    public static final int blueGrey900 = 2131099721;
    public static final int bright_foreground_disabled_material_dark = 2131099722;
    public static final int bright_foreground_disabled_material_light = 2131099723;
    public static final int bright_foreground_inverse_material_dark = 2131099724;
    public static final int bright_foreground_inverse_material_light = 2131099725;
    public static final int bright_foreground_material_dark = 2131099726;
    public static final int bright_foreground_material_light = 2131099727;
    public static final int brown100 = 2131099728;
    public static final int brown200 = 2131099729;
    public static final int brown300 = 2131099730;
    public static final int brown400 = 2131099731;
    public static final int brown50 = 2131099732;
    public static final int brown500 = 2131099733;
    public static final int brown600 = 2131099734;
    public static final int brown700 = 2131099735;
    public static final int brown800 = 2131099736;
    public static final int brown900 = 2131099737;
    public static final int button_material_dark = 2131099738;
    public static final int button_material_light = 2131099739;
    public static final int cardview_dark_background = 2131099740;
    public static final int cardview_light_background = 2131099741;
    public static final int cardview_shadow_end_color = 2131099742;
    public static final int cardview_shadow_start_color = 2131099743;
    /**
     * colorPrimary (2131099744) and colorPrimaryLight (2131099745) sit between
     * cardview_shadow_start_color (2131099743) and content (2131099746). Those four numbers are
     * consecutive, so a new name sorted into this spot has no free value unless every later field
     * is renumbered.
     */
    public static final int colorPrimary = 2131099744;
    public static final int colorPrimaryLight = 2131099745;
    public static final int content = 2131099746;
    public static final int cyan100 = 2131099747;
    public static final int cyan200 = 2131099748;
    public static final int cyan300 = 2131099749;
    public static final int cyan400 = 2131099750;
    public static final int cyan50 = 2131099751;
    public static final int cyan500 = 2131099752;
    public static final int cyan600 = 2131099753;
    public static final int cyan700 = 2131099754;
    public static final int cyan800 = 2131099755;
    public static final int cyan900 = 2131099756;
    public static final int cyanA100 = 2131099757;
    public static final int cyanA200 = 2131099758;
    public static final int cyanA400 = 2131099759;
    public static final int cyanA700 = 2131099760;
    public static final int deepOrange100 = 2131099761;
    public static final int deepOrange200 = 2131099762;
    public static final int deepOrange300 = 2131099763;
    public static final int deepOrange400 = 2131099764;
    public static final int deepOrange50 = 2131099765;
    public static final int deepOrange500 = 2131099766;
    public static final int deepOrange600 = 2131099767;
    public static final int deepOrange700 = 2131099768;
    public static final int deepOrange800 = 2131099769;
    public static final int deepOrange900 = 2131099770;
    public static final int deepOrangeA100 = 2131099771;
    public static final int deepOrangeA200 = 2131099772;
    public static final int deepOrangeA400 = 2131099773;
    public static final int deepOrangeA700 = 2131099774;
    public static final int deepPurple100 = 2131099775;
    public static final int deepPurple200 = 2131099776;
    public static final int deepPurple300 = 2131099777;
    public static final int deepPurple400 = 2131099778;
    public static final int deepPurple50 = 2131099779;
    public static final int deepPurple500 = 2131099780;
    public static final int deepPurple600 = 2131099781;
    public static final int deepPurple700 = 2131099782;
    public static final int deepPurple800 = 2131099783;
    public static final int deepPurple900 = 2131099784;
    public static final int deepPurpleA100 = 2131099785;
    public static final int deepPurpleA200 = 2131099786;
    public static final int deepPurpleA400 = 2131099787;
    public static final int deepPurpleA700 = 2131099788;
    /**
     * The design_ fields, from design_bottom_navigation_shadow_color through
     * design_tint_password_toggle, are 13 fields holding the 13 consecutive values 2131099789 to
     * 2131099801.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099789;
    public static final int design_default_color_primary = 2131099790;
    public static final int design_default_color_primary_dark = 2131099791;
    public static final int design_error = 2131099792;
    public static final int design_fab_shadow_end_color = 2131099793;
    public static final int design_fab_shadow_mid_color = 2131099794;
    public static final int design_fab_shadow_start_color = 2131099795;
    public static final int design_fab_stroke_end_inner_color = 2131099796;
    public static final int design_fab_stroke_end_outer_color = 2131099797;
    public static final int design_fab_stroke_top_inner_color = 2131099798;
    public static final int design_fab_stroke_top_outer_color = 2131099799;
    public static final int design_snackbar_background_color = 2131099800;
    public static final int design_tint_password_toggle = 2131099801;
    public static final int dim_foreground_disabled_material_dark = 2131099802;
    public static final int dim_foreground_disabled_material_light = 2131099803;
    public static final int dim_foreground_material_dark = 2131099804;
    public static final int dim_foreground_material_light = 2131099805;
    public static final int error_color_material_dark = 2131099806;
    public static final int error_color_material_light = 2131099807;
    public static final int foreground_material_dark = 2131099808;
    public static final int foreground_material_light = 2131099809;
    /**
     * glucoseHigh, glucoseLow and glucoseNormal hold 2131099810, 2131099811 and 2131099812. Their
     * order comes from their names, so comparing the values gives alphabetical order and nothing
     * more.
     */
    public static final int glucoseHigh = 2131099810;
    public static final int glucoseLow = 2131099811;
    public static final int glucoseNormal = 2131099812;
    public static final int green100 = 2131099813;
    public static final int green200 = 2131099814;
    public static final int green300 = 2131099815;
    public static final int green400 = 2131099816;
    public static final int green50 = 2131099817;
    public static final int green500 = 2131099818;
    public static final int green600 = 2131099819;
    public static final int green700 = 2131099820;
    public static final int green800 = 2131099821;
    public static final int green900 = 2131099822;
    public static final int greenA100 = 2131099823;
    public static final int greenA200 = 2131099824;
    public static final int greenA400 = 2131099825;
    public static final int greenA700 = 2131099826;
    /**
     * grey100 (2131099827) is followed by grey1000 (2131099828) and only then by grey200
     * (2131099829). This happens because grey100 is a prefix of grey1000, and the shorter string
     * sorts first. The grey group is the only one with a 1000 suffix, and it has no A-suffixed
     * fields.
     */
    public static final int grey100 = 2131099827;
    public static final int grey1000 = 2131099828;
    public static final int grey200 = 2131099829;
    public static final int grey300 = 2131099830;
    public static final int grey400 = 2131099831;
    public static final int grey50 = 2131099832;
    public static final int grey500 = 2131099833;
    public static final int grey600 = 2131099834;
    public static final int grey700 = 2131099835;
    public static final int grey800 = 2131099836;
    public static final int grey900 = 2131099837;
    public static final int highlighted_text_material_dark = 2131099838;
    public static final int highlighted_text_material_light = 2131099839;
    public static final int hint = 2131099840;
    /**
     * This run breaks the character order used elsewhere: homeDeviceManager holds 2131099841 but
     * comes before homeBelravanInterimTest at 2131099842, although 'B' sorts before 'D'. The
     * values still rise in field order, so the names are out of sequence here, not the numbers. A
     * binary search on names over these fields would miss entries.
     */
    public static final int homeDeviceManager = 2131099841;
    public static final int homeBelravanInterimTest = 2131099842;
    public static final int homeBelravanMeasure = 2131099843;
    public static final int homeBelravanMeasureTask = 2131099844;
    public static final int homeBelravanPatient = 2131099845;
    public static final int homeMzMeasure = 2131099846;
    public static final int homeMzPatient = 2131099847;
    public static final int homeOutMeasure = 2131099848;
    public static final int homeOutPatient = 2131099849;
    public static final int homePersonnelManager = 2131099850;
    public static final int homePhysical = 2131099851;
    /**
     * homeSetting at 2131099852 ends the run of 12 home fields, which covers 2131099841 to
     * 2131099852 with no gap.
     */
    public static final int homeSetting = 2131099852;
    public static final int indigo100 = 2131099853;
    public static final int indigo200 = 2131099854;
    public static final int indigo300 = 2131099855;
    public static final int indigo400 = 2131099856;
    public static final int indigo50 = 2131099857;
    public static final int indigo500 = 2131099858;
    public static final int indigo600 = 2131099859;
    public static final int indigo700 = 2131099860;
    public static final int indigo800 = 2131099861;
    public static final int indigo900 = 2131099862;
    public static final int indigoA100 = 2131099863;
    public static final int indigoA200 = 2131099864;
    public static final int indigoA400 = 2131099865;
    public static final int indigoA700 = 2131099866;
    public static final int lightBlue100 = 2131099867;
    public static final int lightBlue200 = 2131099868;
    public static final int lightBlue300 = 2131099869;
    public static final int lightBlue400 = 2131099870;
    public static final int lightBlue50 = 2131099871;
    public static final int lightBlue500 = 2131099872;
    public static final int lightBlue600 = 2131099873;
    public static final int lightBlue700 = 2131099874;
    public static final int lightBlue800 = 2131099875;
    public static final int lightBlue900 = 2131099876;
    public static final int lightBlueA100 = 2131099877;
    public static final int lightBlueA200 = 2131099878;
    public static final int lightBlueA400 = 2131099879;
    public static final int lightBlueA700 = 2131099880;
    public static final int lightGreen100 = 2131099881;
    public static final int lightGreen200 = 2131099882;
    public static final int lightGreen300 = 2131099883;
    public static final int lightGreen400 = 2131099884;
    public static final int lightGreen50 = 2131099885;
    public static final int lightGreen500 = 2131099886;
    public static final int lightGreen600 = 2131099887;
    public static final int lightGreen700 = 2131099888;
    public static final int lightGreen800 = 2131099889;
    public static final int lightGreen900 = 2131099890;
    public static final int lightGreenA100 = 2131099891;
    public static final int lightGreenA200 = 2131099892;
    public static final int lightGreenA400 = 2131099893;
    public static final int lightGreenA700 = 2131099894;
    public static final int lime100 = 2131099895;
    public static final int lime200 = 2131099896;
    public static final int lime300 = 2131099897;
    public static final int lime400 = 2131099898;
    public static final int lime50 = 2131099899;
    public static final int lime500 = 2131099900;
    public static final int lime600 = 2131099901;
    public static final int lime700 = 2131099902;
    public static final int lime800 = 2131099903;
    public static final int lime900 = 2131099904;
    public static final int limeA100 = 2131099905;
    public static final int limeA200 = 2131099906;
    public static final int limeA400 = 2131099907;
    public static final int limeA700 = 2131099908;
    /**
     * The material_ fields follow the same text order. material_grey_50 (2131099916) comes after
     * material_grey_300 and before material_grey_600, and material_grey_850 (2131099919) falls
     * between 800 and 900.
     */
    public static final int material_blue_grey_800 = 2131099909;
    public static final int material_blue_grey_900 = 2131099910;
    public static final int material_blue_grey_950 = 2131099911;
    public static final int material_deep_teal_200 = 2131099912;
    public static final int material_deep_teal_500 = 2131099913;
    public static final int material_grey_100 = 2131099914;
    public static final int material_grey_300 = 2131099915;
    public static final int material_grey_50 = 2131099916;
    public static final int material_grey_600 = 2131099917;
    public static final int material_grey_800 = 2131099918;
    public static final int material_grey_850 = 2131099919;
    /**
     * material_grey_900 holds 2131099920, and the next field jumps to 2131099922. This is the
     * second place where neighbouring values differ by two; the first is after ColorButtonRelease.
     */
    public static final int material_grey_900 = 2131099920;
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099922;
    public static final int mtrl_bottom_nav_item_tint = 2131099923;
    public static final int mtrl_btn_bg_color_disabled = 2131099924;
    public static final int mtrl_btn_bg_color_selector = 2131099925;
    public static final int mtrl_btn_ripple_color = 2131099926;
    public static final int mtrl_btn_stroke_color_selector = 2131099927;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099928;
    public static final int mtrl_btn_text_color_disabled = 2131099929;
    public static final int mtrl_btn_text_color_selector = 2131099930;
    public static final int mtrl_btn_transparent_bg_color = 2131099931;
    public static final int mtrl_chip_background_color = 2131099932;
    public static final int mtrl_chip_close_icon_tint = 2131099933;
    public static final int mtrl_chip_ripple_color = 2131099934;
    public static final int mtrl_chip_text_color = 2131099935;
    public static final int mtrl_fab_ripple_color = 2131099936;
    public static final int mtrl_scrim_color = 2131099937;
    public static final int mtrl_tabs_colored_ripple_color = 2131099938;
    public static final int mtrl_tabs_icon_color_selector = 2131099939;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099940;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099941;
    public static final int mtrl_tabs_ripple_color = 2131099942;
    public static final int mtrl_text_btn_text_color_selector = 2131099943;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099944;
    public static final int mtrl_textinput_disabled_color = 2131099945;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099946;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099947;
    public static final int notification_action_color_filter = 2131099948;
    public static final int notification_icon_bg_color = 2131099949;
    public static final int notification_material_background_media_default_color = 2131099950;
    public static final int orange100 = 2131099951;
    public static final int orange200 = 2131099952;
    public static final int orange300 = 2131099953;
    public static final int orange400 = 2131099954;
    public static final int orange50 = 2131099955;
    public static final int orange500 = 2131099956;
    public static final int orange600 = 2131099957;
    public static final int orange700 = 2131099958;
    public static final int orange800 = 2131099959;
    public static final int orange900 = 2131099960;
    public static final int orangeA100 = 2131099961;
    public static final int orangeA200 = 2131099962;
    public static final int orangeA400 = 2131099963;
    public static final int orangeA700 = 2131099964;
    /**
     * orderStatusComplete, orderStatusInterrupt and orderStatusPending hold 2131099965 to
     * 2131099967 in name order, so comparing their values gives alphabetical order and no other
     * ranking.
     */
    public static final int orderStatusComplete = 2131099965;
    public static final int orderStatusInterrupt = 2131099966;
    public static final int orderStatusPending = 2131099967;
    public static final int pink100 = 2131099968;
    public static final int pink200 = 2131099969;
    public static final int pink300 = 2131099970;
    public static final int pink400 = 2131099971;
    public static final int pink50 = 2131099972;
    public static final int pink500 = 2131099973;
    public static final int pink600 = 2131099974;
    public static final int pink700 = 2131099975;
    public static final int pink800 = 2131099976;
    public static final int pink900 = 2131099977;
    public static final int pinkA100 = 2131099978;
    public static final int pinkA200 = 2131099979;
    public static final int pinkA400 = 2131099980;
    public static final int pinkA700 = 2131099981;
    /**
     * primaryBackground (2131099982) sorts before primary_dark_material_dark because 'B' (66)
     * comes before '_' (95). In the same way, the primary_text_ fields follow the
     * primary_material_ fields because 'm' sorts before 't'.
     */
    public static final int primaryBackground = 2131099982;
    public static final int primary_dark_material_dark = 2131099983;
    public static final int primary_dark_material_light = 2131099984;
    public static final int primary_material_dark = 2131099985;
    public static final int primary_material_light = 2131099986;
    public static final int primary_text_default_material_dark = 2131099987;
    public static final int primary_text_default_material_light = 2131099988;
    public static final int primary_text_disabled_material_dark = 2131099989;
    public static final int primary_text_disabled_material_light = 2131099990;
    public static final int purple100 = 2131099991;
    public static final int purple200 = 2131099992;
    public static final int purple300 = 2131099993;
    public static final int purple400 = 2131099994;
    public static final int purple50 = 2131099995;
    public static final int purple500 = 2131099996;
    public static final int purple600 = 2131099997;
    public static final int purple700 = 2131099998;
    public static final int purple800 = 2131099999;
    /**
     * All values are positive, and the largest, 2131100082, is only 16383565 below
     * Integer.MAX_VALUE (2147483647). Adding any two of them overflows int; for example,
     * 2131099648 + 2131099648 = 4262199296 wraps to a negative number.
     */
    public static final int purple900 = 2131100000;
    public static final int purpleA100 = 2131100001;
    public static final int purpleA200 = 2131100002;
    public static final int purpleA400 = 2131100003;
    public static final int purpleA700 = 2131100004;
    public static final int red100 = 2131100005;
    public static final int red200 = 2131100006;
    public static final int red300 = 2131100007;
    public static final int red400 = 2131100008;
    public static final int red50 = 2131100009;
    public static final int red500 = 2131100010;
    public static final int red600 = 2131100011;
    public static final int red700 = 2131100012;
    public static final int red800 = 2131100013;
    public static final int red900 = 2131100014;
    public static final int redA100 = 2131100015;
    public static final int redA200 = 2131100016;
    public static final int redA400 = 2131100017;
    public static final int redA700 = 2131100018;
    public static final int ripple_material_dark = 2131100019;
    public static final int ripple_material_light = 2131100020;
    public static final int secondary_text_default_material_dark = 2131100021;
    public static final int secondary_text_default_material_light = 2131100022;
    public static final int secondary_text_disabled_material_dark = 2131100023;
    public static final int secondary_text_disabled_material_light = 2131100024;
    /**
     * Character order puts singleType_FFFFB66F (2131100029) before singleType_FFb7b1f0
     * (2131100030) because upper-case 'F' (70) sorts before lower-case 'b' (98). Java field names
     * are case-sensitive, so a reference must use these suffixes exactly as written.
     */
    public static final int singleType_FF7AD6DB = 2131100025;
    public static final int singleType_FF9ECDFD = 2131100026;
    public static final int singleType_FFB6D28A = 2131100027;
    public static final int singleType_FFFC9C9F = 2131100028;
    public static final int singleType_FFFFB66F = 2131100029;
    public static final int singleType_FFb7b1f0 = 2131100030;
    /**
     * statusBarColor (2131100031) comes before the switch fields because 't' sorts before 'w'.
     * switchUnchecked (2131100032) comes before switch_thumb_disabled_material_dark because 'U'
     * (85) sorts before '_' (95).
     */
    public static final int statusBarColor = 2131100031;
    public static final int switchUnchecked = 2131100032;
    public static final int switch_thumb_disabled_material_dark = 2131100033;
    public static final int switch_thumb_disabled_material_light = 2131100034;
    public static final int switch_thumb_material_dark = 2131100035;
    public static final int switch_thumb_material_light = 2131100036;
    public static final int switch_thumb_normal_material_dark = 2131100037;
    public static final int switch_thumb_normal_material_light = 2131100038;
    public static final int teal100 = 2131100039;
    public static final int teal200 = 2131100040;
    public static final int teal300 = 2131100041;
    public static final int teal400 = 2131100042;
    public static final int teal50 = 2131100043;
    public static final int teal500 = 2131100044;
    public static final int teal600 = 2131100045;
    public static final int teal700 = 2131100046;
    public static final int teal800 = 2131100047;
    public static final int teal900 = 2131100048;
    public static final int tealA100 = 2131100049;
    public static final int tealA200 = 2131100050;
    public static final int tealA400 = 2131100051;
    public static final int tealA700 = 2131100052;
    public static final int title = 2131100053;
    public static final int tooltip_background_dark = 2131100054;
    public static final int tooltip_background_light = 2131100055;
    /**
     * translucent (2131100056) and transparent (2131100057) are separate fields with separate
     * values, so an == test against one never matches the other.
     */
    public static final int translucent = 2131100056;
    public static final int transparent = 2131100057;
    /**
     * white holds 2131100058. Like black, it is a compile-time constant, so changing either value
     * here reaches only classes that are compiled again afterwards. Classes compiled earlier keep
     * the number the compiler copied into them.
     */
    public static final int white = 2131100058;
    public static final int yellow100 = 2131100059;
    public static final int yellow200 = 2131100060;
    public static final int yellow300 = 2131100061;
    public static final int yellow400 = 2131100062;
    public static final int yellow50 = 2131100063;
    public static final int yellow500 = 2131100064;
    public static final int yellow600 = 2131100065;
    public static final int yellow700 = 2131100066;
    public static final int yellow800 = 2131100067;
    public static final int yellow900 = 2131100068;
    public static final int yellowA100 = 2131100069;
    public static final int yellowA200 = 2131100070;
    public static final int yellowA400 = 2131100071;
    public static final int yellowA700 = 2131100072;
    /**
     * The ten zxing_ fields, 2131100073 to 2131100082, are the last in the table and have
     * consecutive values with no gap.
     */
    public static final int zxing_custom_possible_result_points = 2131100073;
    public static final int zxing_custom_result_view = 2131100074;
    public static final int zxing_custom_viewfinder_laser = 2131100075;
    public static final int zxing_custom_viewfinder_mask = 2131100076;
    public static final int zxing_possible_result_points = 2131100077;
    public static final int zxing_result_view = 2131100078;
    public static final int zxing_status_text = 2131100079;
    public static final int zxing_transparent = 2131100080;
    public static final int zxing_viewfinder_laser = 2131100081;
    /**
     * This field holds the largest value, 2131100082, which is 434 above the first field's
     * 2131099648. That span covers 435 numbers; minus the two skipped ones, it leaves one number
     * for each of the 433 fields.
     */
    public static final int zxing_viewfinder_mask = 2131100082;
}
