package com.dornemex.re.housekeeper;

import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;

/**
 * Every field here is a static final int set from a literal, so Java treats it as a compile-time
 * constant. Any class that reads one gets the number copied into its own bytecode. Changing a
 * value here does not affect callers that are already compiled until they are recompiled too.
 * Because the values are constants, they can also appear where Java requires one, such as switch
 * case labels and annotation arguments.
 */
public final class R2 {
    /**
     * Numbers follow the sort order of the names, one apart: 42 for the first entry up to 127 for
     * the last, 86 attributes in all. The sort compares raw character codes rather than dictionary
     * order, which is why the entries noted below fall where they do.
     */
    public static final class attr {
        /**
         * SwipeBackLayoutStyle sorts ahead of every lowercase name because 'S' is code 83 and 'a'
         * is 97, so it takes the lowest number, 42.
         */
        @AttrRes
        public static final int SwipeBackLayoutStyle = 42;
        @AttrRes
        public static final int actionBarDivider = 43;
        @AttrRes
        public static final int actionBarItemBackground = 44;
        @AttrRes
        public static final int actionBarPopupTheme = 45;
        @AttrRes
        public static final int actionBarSize = 46;
        @AttrRes
        public static final int actionBarSplitStyle = 47;
        @AttrRes
        public static final int actionBarStyle = 48;
        @AttrRes
        public static final int actionBarTabBarStyle = 49;
        @AttrRes
        public static final int actionBarTabStyle = 50;
        @AttrRes
        public static final int actionBarTabTextStyle = 51;
        @AttrRes
        public static final int actionBarTheme = 52;
        @AttrRes
        public static final int actionBarWidgetTheme = 53;
        @AttrRes
        public static final int actionButtonStyle = 54;
        @AttrRes
        public static final int actionDropDownStyle = 55;
        @AttrRes
        public static final int actionLayout = 56;
        @AttrRes
        public static final int actionMenuTextAppearance = 57;
        @AttrRes
        public static final int actionMenuTextColor = 58;
        @AttrRes
        public static final int actionModeBackground = 59;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 60;
        @AttrRes
        public static final int actionModeCloseDrawable = 61;
        @AttrRes
        public static final int actionModeCopyDrawable = 62;
        @AttrRes
        public static final int actionModeCutDrawable = 63;
        @AttrRes
        public static final int actionModeFindDrawable = 64;
        @AttrRes
        public static final int actionModePasteDrawable = 65;
        @AttrRes
        public static final int actionModePopupWindowStyle = 66;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 67;
        @AttrRes
        public static final int actionModeShareDrawable = 68;
        @AttrRes
        public static final int actionModeSplitBackground = 69;
        @AttrRes
        public static final int actionModeStyle = 70;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 71;
        @AttrRes
        public static final int actionOverflowButtonStyle = 72;
        @AttrRes
        public static final int actionOverflowMenuStyle = 73;
        @AttrRes
        public static final int actionProviderClass = 74;
        @AttrRes
        public static final int actionViewClass = 75;
        @AttrRes
        public static final int activeColor = 76;
        @AttrRes
        public static final int activeType = 77;
        @AttrRes
        public static final int activityChooserViewStyle = 78;
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 79;
        @AttrRes
        public static final int alertDialogCenterButtons = 80;
        @AttrRes
        public static final int alertDialogStyle = 81;
        @AttrRes
        public static final int alertDialogTheme = 82;
        @AttrRes
        public static final int allowStacking = 83;
        @AttrRes
        public static final int alpha = 84;
        @AttrRes
        public static final int alphabeticModifiers = 85;
        @AttrRes
        public static final int arrowHeadLength = 86;
        @AttrRes
        public static final int arrowShaftLength = 87;
        @AttrRes
        public static final int assetName = 88;
        @AttrRes
        public static final int autoCompleteTextViewStyle = 89;
        @AttrRes
        public static final int autoSizeMaxTextSize = 90;
        @AttrRes
        public static final int autoSizeMinTextSize = 91;
        @AttrRes
        public static final int autoSizePresetSizes = 92;
        @AttrRes
        public static final int autoSizeStepGranularity = 93;
        @AttrRes
        public static final int autoSizeTextType = 94;
        /**
         * The auto_ names come after autoSizeTextType (94). After the shared "auto" prefix, '_' is
         * code 95 while 'S' is 83.
         */
        @AttrRes
        public static final int auto_activeColor = 95;
        @AttrRes
        public static final int auto_activeRadius = 96;
        @AttrRes
        public static final int auto_activeType = 97;
        @AttrRes
        public static final int auto_centered = 98;
        @AttrRes
        public static final int auto_circleSeparation = 99;
        @AttrRes
        public static final int auto_fadeOut = 100;
        @AttrRes
        public static final int auto_inactiveColor = 101;
        @AttrRes
        public static final int auto_inactiveType = 102;
        @AttrRes
        public static final int auto_radius = 103;
        @AttrRes
        public static final int auto_sidebuffer = 104;
        @AttrRes
        public static final int background = 105;
        @AttrRes
        public static final int backgroundSplit = 106;
        @AttrRes
        public static final int backgroundStacked = 107;
        @AttrRes
        public static final int backgroundTint = 108;
        @AttrRes
        public static final int backgroundTintMode = 109;
        @AttrRes
        public static final int barLength = 110;
        @AttrRes
        public static final int barrierAllowsGoneWidgets = 111;
        @AttrRes
        public static final int barrierDirection = 112;
        @AttrRes
        public static final int behavior_autoHide = 113;
        @AttrRes
        public static final int behavior_fitToContents = 114;
        @AttrRes
        public static final int behavior_hideable = 115;
        @AttrRes
        public static final int behavior_overlapTop = 116;
        @AttrRes
        public static final int behavior_peekHeight = 117;
        @AttrRes
        public static final int behavior_skipCollapsed = 118;
        @AttrRes
        public static final int bgColor = 119;
        @AttrRes
        public static final int bgCorner = 120;
        @AttrRes
        public static final int bgSize = 121;
        @AttrRes
        public static final int borderWidth = 122;
        /**
         * border_color (123) lands after borderWidth (122) since 'W' is 87 and '_' is 95.
         * borderlessButtonStyle (125) then follows border_width because 'l' is 108, above '_'.
         */
        @AttrRes
        public static final int border_color = 123;
        @AttrRes
        public static final int border_width = 124;
        @AttrRes
        public static final int borderlessButtonStyle = 125;
        @AttrRes
        public static final int bottomAppBarStyle = 126;
        /**
         * Last attribute, 127. The next number used in this file is 775 in bool, so nothing here
         * takes 128 through 774.
         */
        @AttrRes
        public static final int bottomNavigationStyle = 127;
    }

    /**
     * Six booleans numbered 775 to 780, running straight on into color at 781, so no number here
     * repeats one in attr or color. Keeping values distinct across the nested classes matters when
     * several kinds meet in one switch: two equal case labels would not compile, and a lookup
     * keyed on the int could not tell the entries apart.
     */
    public static final class bool {
        /**
         * Adding a name in its sorted place means renumbering every later entry to keep the
         * sequence ascending and one apart. That shift carries into color as well, since color
         * starts right where bool ends at 780.
         */
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 775;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 776;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 777;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 778;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 779;
        @BoolRes
        public static final int mtrl_btn_textappearance_all_caps = 780;
    }

    /**
     * 240 colors, 781 through 1020, in the same character-code order as attr.
     */
    public static final class color {
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 781;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 782;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 783;
        @ColorRes
        public static final int abc_btn_colored_text_material = 784;
        @ColorRes
        public static final int abc_color_highlight_material = 785;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 786;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 787;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 788;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 789;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 790;
        @ColorRes
        public static final int abc_primary_text_material_dark = 791;
        @ColorRes
        public static final int abc_primary_text_material_light = 792;
        @ColorRes
        public static final int abc_search_url_text = 793;
        @ColorRes
        public static final int abc_search_url_text_normal = 794;
        @ColorRes
        public static final int abc_search_url_text_pressed = 795;
        @ColorRes
        public static final int abc_search_url_text_selected = 796;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 797;
        @ColorRes
        public static final int abc_secondary_text_material_light = 798;
        @ColorRes
        public static final int abc_tint_btn_checkable = 799;
        @ColorRes
        public static final int abc_tint_default = 800;
        @ColorRes
        public static final int abc_tint_edittext = 801;
        @ColorRes
        public static final int abc_tint_seek_thumb = 802;
        @ColorRes
        public static final int abc_tint_spinner = 803;
        @ColorRes
        public static final int abc_tint_switch_thumb = 804;
        @ColorRes
        public static final int abc_tint_switch_track = 805;
        @ColorRes
        public static final int accent_material_dark = 806;
        @ColorRes
        public static final int accent_material_light = 807;
        @ColorRes
        public static final int albumback = 808;
        @ColorRes
        public static final int background_floating_material_dark = 809;
        @ColorRes
        public static final int background_floating_material_light = 810;
        @ColorRes
        public static final int background_material_dark = 811;
        @ColorRes
        public static final int background_material_light = 812;
        @ColorRes
        public static final int bg_page = 813;
        @ColorRes
        public static final int black_text_color = 814;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 815;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 816;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 817;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 818;
        @ColorRes
        public static final int bright_foreground_material_dark = 819;
        @ColorRes
        public static final int bright_foreground_material_light = 820;
        @ColorRes
        public static final int btn_logout_yellow = 821;
        @ColorRes
        public static final int btn_txt_n = 822;
        @ColorRes
        public static final int button_material_dark = 823;
        @ColorRes
        public static final int button_material_light = 824;
        @ColorRes
        public static final int cardview_dark_background = 825;
        @ColorRes
        public static final int cardview_light_background = 826;
        @ColorRes
        public static final int cardview_shadow_end_color = 827;
        @ColorRes
        public static final int cardview_shadow_start_color = 828;
        @ColorRes
        public static final int colorAccent = 829;
        @ColorRes
        public static final int colorPrimary = 830;
        @ColorRes
        public static final int colorPrimaryDark = 831;
        /**
         * color_bottom_text_selector (832) follows colorPrimaryDark (831) because after "color"
         * the '_' (95) is greater than 'P' (80).
         */
        @ColorRes
        public static final int color_bottom_text_selector = 832;
        @ColorRes
        public static final int color_green_24 = 833;
        @ColorRes
        public static final int color_green_selector = 834;
        @ColorRes
        public static final int color_orange_FA = 835;
        @ColorRes
        public static final int color_orange_unfinished = 836;
        @ColorRes
        public static final int color_red_selector = 837;
        @ColorRes
        public static final int color_selector_green_gray = 838;
        @ColorRes
        public static final int color_signature_time_selector = 839;
        @ColorRes
        public static final int color_task_selector = 840;
        @ColorRes
        public static final int color_white = 841;
        @ColorRes
        public static final int common_gray = 842;
        @ColorRes
        public static final int default_clickable_color = 843;
        @ColorRes
        public static final int delete_click_bg = 844;
        @ColorRes
        public static final int design_bottom_navigation_shadow_color = 845;
        @ColorRes
        public static final int design_default_color_primary = 846;
        @ColorRes
        public static final int design_default_color_primary_dark = 847;
        @ColorRes
        public static final int design_error = 848;
        @ColorRes
        public static final int design_fab_shadow_end_color = 849;
        @ColorRes
        public static final int design_fab_shadow_mid_color = 850;
        @ColorRes
        public static final int design_fab_shadow_start_color = 851;
        @ColorRes
        public static final int design_fab_stroke_end_inner_color = 852;
        @ColorRes
        public static final int design_fab_stroke_end_outer_color = 853;
        @ColorRes
        public static final int design_fab_stroke_top_inner_color = 854;
        @ColorRes
        public static final int design_fab_stroke_top_outer_color = 855;
        @ColorRes
        public static final int design_snackbar_background_color = 856;
        @ColorRes
        public static final int design_textinput_error_color_dark = 857;
        @ColorRes
        public static final int design_textinput_error_color_light = 858;
        @ColorRes
        public static final int design_tint_password_toggle = 859;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 860;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 861;
        @ColorRes
        public static final int dim_foreground_material_dark = 862;
        @ColorRes
        public static final int dim_foreground_material_light = 863;
        @ColorRes
        public static final int diven_line = 864;
        @ColorRes
        public static final int divider_line_color = 865;
        @ColorRes
        public static final int divider_list = 866;
        @ColorRes
        public static final int error_color_material = 867;
        @ColorRes
        public static final int error_color_material_dark = 868;
        @ColorRes
        public static final int error_color_material_light = 869;
        @ColorRes
        public static final int foreground_material_dark = 870;
        @ColorRes
        public static final int foreground_material_light = 871;
        @ColorRes
        public static final int fuxk_base_color_white = 872;
        @ColorRes
        public static final int fuxk_base_divide_line_color = 873;
        @ColorRes
        public static final int highlighted_text_material_dark = 874;
        @ColorRes
        public static final int highlighted_text_material_light = 875;
        @ColorRes
        public static final int im_font_color_text_hint = 876;
        @ColorRes
        public static final int k_black = 877;
        @ColorRes
        public static final int k_blue = 878;
        @ColorRes
        public static final int k_btn_abnormal = 879;
        @ColorRes
        public static final int k_btn_normal = 880;
        @ColorRes
        public static final int k_color_divider = 881;
        @ColorRes
        public static final int k_color_divider_light = 882;
        @ColorRes
        public static final int k_color_item_title_3 = 883;
        @ColorRes
        public static final int k_color_item_title_6 = 884;
        @ColorRes
        public static final int k_color_item_title_9 = 885;
        @ColorRes
        public static final int k_common_black = 886;
        @ColorRes
        public static final int k_common_blue = 887;
        @ColorRes
        public static final int k_common_gray = 888;
        @ColorRes
        public static final int k_common_text = 889;
        @ColorRes
        public static final int k_divider_list = 890;
        @ColorRes
        public static final int k_green = 891;
        @ColorRes
        public static final int k_light_blue = 892;
        @ColorRes
        public static final int k_light_gray = 893;
        @ColorRes
        public static final int k_light_orange = 894;
        @ColorRes
        public static final int k_light_red = 895;
        @ColorRes
        public static final int level_blue = 896;
        @ColorRes
        public static final int level_orange = 897;
        @ColorRes
        public static final int level_red = 898;
        @ColorRes
        public static final int light_red_v2 = 899;
        @ColorRes
        public static final int main_tab_bg_gray = 900;
        @ColorRes
        public static final int material_blue_grey_800 = 901;
        @ColorRes
        public static final int material_blue_grey_900 = 902;
        @ColorRes
        public static final int material_blue_grey_950 = 903;
        @ColorRes
        public static final int material_deep_teal_200 = 904;
        @ColorRes
        public static final int material_deep_teal_500 = 905;
        @ColorRes
        public static final int material_grey_100 = 906;
        @ColorRes
        public static final int material_grey_300 = 907;
        /**
         * material_grey_50 (908) comes after material_grey_300 (907) because the digits are
         * compared as characters, '3' before '5', not as the numbers 50 and 300.
         */
        @ColorRes
        public static final int material_grey_50 = 908;
        @ColorRes
        public static final int material_grey_600 = 909;
        @ColorRes
        public static final int material_grey_800 = 910;
        @ColorRes
        public static final int material_grey_850 = 911;
        @ColorRes
        public static final int material_grey_900 = 912;
        @ColorRes
        public static final int mtrl_bottom_nav_colored_item_tint = 913;
        @ColorRes
        public static final int mtrl_bottom_nav_item_tint = 914;
        @ColorRes
        public static final int mtrl_btn_bg_color_disabled = 915;
        @ColorRes
        public static final int mtrl_btn_bg_color_selector = 916;
        @ColorRes
        public static final int mtrl_btn_ripple_color = 917;
        @ColorRes
        public static final int mtrl_btn_stroke_color_selector = 918;
        @ColorRes
        public static final int mtrl_btn_text_btn_ripple_color = 919;
        @ColorRes
        public static final int mtrl_btn_text_color_disabled = 920;
        @ColorRes
        public static final int mtrl_btn_text_color_selector = 921;
        @ColorRes
        public static final int mtrl_btn_transparent_bg_color = 922;
        @ColorRes
        public static final int mtrl_chip_background_color = 923;
        @ColorRes
        public static final int mtrl_chip_close_icon_tint = 924;
        @ColorRes
        public static final int mtrl_chip_ripple_color = 925;
        @ColorRes
        public static final int mtrl_chip_text_color = 926;
        @ColorRes
        public static final int mtrl_fab_ripple_color = 927;
        @ColorRes
        public static final int mtrl_scrim_color = 928;
        @ColorRes
        public static final int mtrl_tabs_colored_ripple_color = 929;
        @ColorRes
        public static final int mtrl_tabs_icon_color_selector = 930;
        @ColorRes
        public static final int mtrl_tabs_icon_color_selector_colored = 931;
        @ColorRes
        public static final int mtrl_tabs_legacy_text_color_selector = 932;
        @ColorRes
        public static final int mtrl_tabs_ripple_color = 933;
        @ColorRes
        public static final int mtrl_text_btn_text_color_selector = 934;
        @ColorRes
        public static final int mtrl_textinput_default_box_stroke_color = 935;
        @ColorRes
        public static final int mtrl_textinput_disabled_color = 936;
        @ColorRes
        public static final int mtrl_textinput_filled_box_default_background_color = 937;
        @ColorRes
        public static final int mtrl_textinput_hovered_box_stroke_color = 938;
        @ColorRes
        public static final int none_color = 939;
        @ColorRes
        public static final int notification_action_color_filter = 940;
        @ColorRes
        public static final int notification_icon_bg_color = 941;
        @ColorRes
        public static final int notification_material_background_media_default_color = 942;
        @ColorRes
        public static final int patrol_member = 943;
        @ColorRes
        public static final int pickerview_bgColor_default = 944;
        @ColorRes
        public static final int pickerview_bgColor_overlay = 945;
        @ColorRes
        public static final int pickerview_bg_topbar = 946;
        @ColorRes
        public static final int pickerview_timebtn_nor = 947;
        @ColorRes
        public static final int pickerview_timebtn_pre = 948;
        @ColorRes
        public static final int pickerview_topbar_title = 949;
        @ColorRes
        public static final int pickerview_wheelview_textcolor_center = 950;
        @ColorRes
        public static final int pickerview_wheelview_textcolor_divider = 951;
        @ColorRes
        public static final int pickerview_wheelview_textcolor_out = 952;
        @ColorRes
        public static final int plugin_camera_black = 953;
        @ColorRes
        public static final int possible_result_points = 954;
        @ColorRes
        public static final int praise_item = 955;
        @ColorRes
        public static final int praise_item_default = 956;
        @ColorRes
        public static final int praise_item_selector_default = 957;
        @ColorRes
        public static final int primary_dark_material_dark = 958;
        @ColorRes
        public static final int primary_dark_material_light = 959;
        @ColorRes
        public static final int primary_material_dark = 960;
        @ColorRes
        public static final int primary_material_light = 961;
        @ColorRes
        public static final int primary_text_default_material_dark = 962;
        @ColorRes
        public static final int primary_text_default_material_light = 963;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 964;
        @ColorRes
        public static final int primary_text_disabled_material_light = 965;
        @ColorRes
        public static final int ps_black_87 = 966;
        @ColorRes
        public static final int ps_black_divider = 967;
        @ColorRes
        public static final int ps_black_hint = 968;
        @ColorRes
        public static final int ps_black_normal = 969;
        @ColorRes
        public static final int ps_black_secondary = 970;
        @ColorRes
        public static final int ps_colorAccent = 971;
        @ColorRes
        public static final int ps_colorAccentEnable = 972;
        @ColorRes
        public static final int ps_colorAccentHalf = 973;
        @ColorRes
        public static final int ps_colorPrimary = 974;
        @ColorRes
        public static final int ps_colorPrimaryDark = 975;
        @ColorRes
        public static final int ps_paint_blue = 976;
        @ColorRes
        public static final int ps_paint_green = 977;
        @ColorRes
        public static final int ps_paint_pink = 978;
        @ColorRes
        public static final int ps_paint_purple = 979;
        @ColorRes
        public static final int ps_paint_red = 980;
        @ColorRes
        public static final int ps_paint_yellow = 981;
        @ColorRes
        public static final int ps_review_text_color = 982;
        @ColorRes
        public static final int ps_white_divider = 983;
        @ColorRes
        public static final int ps_white_hint = 984;
        @ColorRes
        public static final int ps_white_normal = 985;
        @ColorRes
        public static final int ps_white_secondary = 986;
        @ColorRes
        public static final int red = 987;
        @ColorRes
        public static final int result_view = 988;
        @ColorRes
        public static final int ripple_material_dark = 989;
        @ColorRes
        public static final int ripple_material_light = 990;
        @ColorRes
        public static final int secondary_text_default_material_dark = 991;
        @ColorRes
        public static final int secondary_text_default_material_light = 992;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 993;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 994;
        @ColorRes
        public static final int selector_floating_btn_bg = 995;
        @ColorRes
        public static final int selector_reload_text = 996;
        @ColorRes
        public static final int signature_comple_color = 997;
        @ColorRes
        public static final int signature_point_color = 998;
        @ColorRes
        public static final int signature_road_color = 999;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 1000;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 1001;
        @ColorRes
        public static final int switch_thumb_material_dark = 1002;
        @ColorRes
        public static final int switch_thumb_material_light = 1003;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 1004;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 1005;
        @ColorRes
        public static final int task_expire_color = 1006;
        @ColorRes
        public static final int task_main_bg_color = 1007;
        @ColorRes
        public static final int task_progressing_color = 1008;
        @ColorRes
        public static final int task_text_color = 1009;
        @ColorRes
        public static final int task_unstart_color = 1010;
        @ColorRes
        public static final int tooltip_background_dark = 1011;
        @ColorRes
        public static final int tooltip_background_light = 1012;
        @ColorRes
        public static final int translucent_white = 1013;
        @ColorRes
        public static final int transparent = 1014;
        @ColorRes
        public static final int transparent_bg = 1015;
        @ColorRes
        public static final int video_bg = 1016;
        @ColorRes
        public static final int viewfinder_frame = 1017;
        @ColorRes
        public static final int viewfinder_laser = 1018;
        @ColorRes
        public static final int viewfinder_mask = 1019;
        /**
         * Last color and the highest number in the file, 1020.
         */
        @ColorRes
        public static final int white = 1020;
    }
}
