package com.dornemex.re.housekeeper;

import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;

/**
 * Holds resource identifiers as static final int fields, grouped into nested classes named after
 * the resource type. Each field is a compile-time constant. That is what lets it appear as an
 * annotation argument or a switch case label, where a non-final field is rejected. Java copies
 * such constants into every class that reads them. A changed number here only reaches a caller
 * once that caller is recompiled.
 */
public final class R2 {

  /**
   * Values run from 3437 to 3452 in steps of one, in the same order as the names. None of them
   * falls inside the id or layout ranges below.
   */
  public static final class integer {
    /**
     * IntegerRes marks the int as an integer-resource reference. Android lint can then flag it
     * when it is passed where a layout, id or other resource type is expected. The number itself
     * is not the configured duration or count.
     */
    @IntegerRes
    public static final int abc_config_activityDefaultDur = 3437;

    @IntegerRes
    public static final int abc_config_activityShortDur = 3438;

    @IntegerRes
    public static final int animation_default_duration = 3439;

    @IntegerRes
    public static final int app_bar_elevation_anim_duration = 3440;

    @IntegerRes
    public static final int bottom_sheet_slide_duration = 3441;

    /**
     * Despite the alpha in its name, this is still a resource reference, not an alpha value.
     */
    @IntegerRes
    public static final int cancel_button_image_alpha = 3442;

    @IntegerRes
    public static final int config_tooltipAnimTime = 3443;

    @IntegerRes
    public static final int design_snackbar_text_max_lines = 3444;

    @IntegerRes
    public static final int design_tab_indicator_anim_duration_ms = 3445;

    @IntegerRes
    public static final int hide_password_duration = 3446;

    @IntegerRes
    public static final int mtrl_btn_anim_delay_ms = 3447;

    @IntegerRes
    public static final int mtrl_btn_anim_duration_ms = 3448;

    @IntegerRes
    public static final int mtrl_chip_anim_duration = 3449;

    @IntegerRes
    public static final int mtrl_tab_indicator_anim_duration_ms = 3450;

    @IntegerRes
    public static final int show_password_duration = 3451;

    /**
     * This is the last integer entry. The next number after it used in this class would be 3453.
     */
    @IntegerRes
    public static final int status_bar_notification_info_maxnum = 3452;

  }

  /**
   * Values run from 3664 to 3923 with no gaps, 260 entries in all. They rise with the names in
   * character order, so every k_act_ entry comes before every k_activity_ entry, because the
   * underscore sorts before a letter. To keep that order, a name added in the middle would push
   * every later number up by one. Any code that inlined the old numbers would then have to be
   * recompiled.
   */
  public static final class layout {
    /**
     * LayoutRes lets lint check that this int reaches only parameters that expect a layout
     * reference, such as an inflate call. It adds nothing at run time.
     */
    @LayoutRes
    public static final int item_inspect_upload_lst = 3664;

    @LayoutRes
    public static final int item_inspection_equipment_lst = 3665;

    @LayoutRes
    public static final int item_inspection_equipment_lst_v2 = 3666;

    @LayoutRes
    public static final int item_inspection_project_lst_v2 = 3667;

    @LayoutRes
    public static final int item_inspection_record = 3668;

    @LayoutRes
    public static final int item_inspection_record_header = 3669;

    @LayoutRes
    public static final int item_inspection_record_last_lst = 3670;

    @LayoutRes
    public static final int item_inspection_record_lst = 3671;

    @LayoutRes
    public static final int item_inspection_three_in_one_lst = 3672;

    @LayoutRes
    public static final int item_inspection_upload_lst = 3673;

    @LayoutRes
    public static final int item_list_circle_message = 3674;

    @LayoutRes
    public static final int item_maintenance_equipment_lst = 3675;

    @LayoutRes
    public static final int item_maintenance_equipment_lst_v2 = 3676;

    @LayoutRes
    public static final int item_maintenance_project_lst = 3677;

    @LayoutRes
    public static final int item_maintenance_record = 3678;

    @LayoutRes
    public static final int item_maintenance_record_header = 3679;

    @LayoutRes
    public static final int item_maintenance_record_last_lst = 3680;

    @LayoutRes
    public static final int item_maintenance_record_lst = 3681;

    @LayoutRes
    public static final int item_maintenance_upload_lst = 3682;

    @LayoutRes
    public static final int item_meter_list = 3683;

    @LayoutRes
    public static final int item_meter_register_room_lst_v2 = 3684;

    @LayoutRes
    public static final int item_meter_upload_lst = 3685;

    @LayoutRes
    public static final int item_org_unit_lst = 3686;

    @LayoutRes
    public static final int item_pager_image = 3687;

    @LayoutRes
    public static final int item_patrol_feedback = 3688;

    @LayoutRes
    public static final int item_patrol_member_info = 3689;

    @LayoutRes
    public static final int item_patrol_point_info = 3690;

    @LayoutRes
    public static final int item_patrol_record_lst = 3691;

    @LayoutRes
    public static final int item_patrol_three_in_one_lst = 3692;

    @LayoutRes
    public static final int item_pending_deal_lst = 3693;

    @LayoutRes
    public static final int item_pending_deal_lst_v2 = 3694;

    @LayoutRes
    public static final int item_pending_upload_lst = 3695;

    @LayoutRes
    public static final int item_picture_grid = 3696;

    @LayoutRes
    public static final int item_progrees_photo_view = 3697;

    @LayoutRes
    public static final int item_project_guide_last = 3698;

    @LayoutRes
    public static final int item_project_guide_normal = 3699;

    @LayoutRes
    public static final int item_project_info = 3700;

    @LayoutRes
    public static final int item_report_patrol_point = 3701;

    @LayoutRes
    public static final int item_room_model_image = 3702;

    @LayoutRes
    public static final int item_service_vector_header_v3 = 3703;

    @LayoutRes
    public static final int item_service_vector_lst_v2 = 3704;

    @LayoutRes
    public static final int item_sign_member_info = 3705;

    @LayoutRes
    public static final int item_todo_action = 3706;

    @LayoutRes
    public static final int item_user_house_lst = 3707;

    @LayoutRes
    public static final int item_user_key_lst = 3708;

    @LayoutRes
    public static final int item_vp_preview = 3709;

    @LayoutRes
    public static final int item_xg_push = 3710;

    /**
     * The spelling acitvity is part of the field name and must match wherever it is referenced.
     * Correcting it here alone would break every reference that uses it.
     */
    @LayoutRes
    public static final int k_acitvity_capture = 3711;

    @LayoutRes
    public static final int k_act_chose_pic = 3712;

    @LayoutRes
    public static final int k_act_multi_preview = 3713;

    @LayoutRes
    public static final int k_act_preview = 3714;

    @LayoutRes
    public static final int k_activity_accept_room = 3715;

    @LayoutRes
    public static final int k_activity_add_check_problem = 3716;

    @LayoutRes
    public static final int k_activity_add_patrol_record = 3717;

    @LayoutRes
    public static final int k_activity_album_category = 3718;

    @LayoutRes
    public static final int k_activity_camera = 3719;

    @LayoutRes
    public static final int k_activity_gallery = 3720;

    @LayoutRes
    public static final int k_activity_imagepager = 3721;

    @LayoutRes
    public static final int k_activity_main = 3722;

    @LayoutRes
    public static final int k_activity_meter_search = 3723;

    @LayoutRes
    public static final int k_activity_patrol = 3724;

    @LayoutRes
    public static final int k_activity_patrol_photo = 3725;

    @LayoutRes
    public static final int k_activity_patrol_task = 3726;

    @LayoutRes
    public static final int k_activity_point_info = 3727;

    @LayoutRes
    public static final int k_activity_public_meter = 3728;

    @LayoutRes
    public static final int k_activity_report_project = 3729;

    @LayoutRes
    public static final int k_activity_room_meter = 3730;

    @LayoutRes
    public static final int k_activity_scan_group = 3731;

    @LayoutRes
    public static final int k_activity_splash = 3732;

    @LayoutRes
    public static final int k_common_toolbar = 3733;

    @LayoutRes
    public static final int k_common_toolbar_green = 3734;

    @LayoutRes
    public static final int k_dialog_confirm = 3735;

    @LayoutRes
    public static final int k_dialog_loading = 3736;

    @LayoutRes
    public static final int k_dialog_meter_input = 3737;

    @LayoutRes
    public static final int k_dialog_patrol_record = 3738;

    @LayoutRes
    public static final int k_dialog_scaleview = 3739;

    @LayoutRes
    public static final int k_fragment_main_group = 3740;

    @LayoutRes
    public static final int k_fragment_meter_list = 3741;

    @LayoutRes
    public static final int k_fragment_work = 3742;

    @LayoutRes
    public static final int k_item_add_picture = 3743;

    @LayoutRes
    public static final int k_item_check_params = 3744;

    @LayoutRes
    public static final int k_item_comment = 3745;

    @LayoutRes
    public static final int k_item_fault_type = 3746;

    @LayoutRes
    public static final int k_item_gallery = 3747;

    @LayoutRes
    public static final int k_item_handler = 3748;

    @LayoutRes
    public static final int k_item_inspection = 3749;

    @LayoutRes
    public static final int k_item_leak_info_sign = 3750;

    @LayoutRes
    public static final int k_item_meter_list = 3751;

    @LayoutRes
    public static final int k_item_patrol_point = 3752;

    @LayoutRes
    public static final int k_item_patrol_route = 3753;

    @LayoutRes
    public static final int k_item_photo = 3754;

    @LayoutRes
    public static final int k_item_popup_text = 3755;

    @LayoutRes
    public static final int k_item_rank_list = 3756;

    @LayoutRes
    public static final int k_item_report_project = 3757;

    @LayoutRes
    public static final int k_item_search_history = 3758;

    @LayoutRes
    public static final int k_item_todo = 3759;

    @LayoutRes
    public static final int k_item_todo_new = 3760;

    @LayoutRes
    public static final int k_item_trail = 3761;

    @LayoutRes
    public static final int k_item_work = 3762;

    @LayoutRes
    public static final int k_item_work_menu = 3763;

    @LayoutRes
    public static final int k_item_work_report = 3764;

    @LayoutRes
    public static final int k_item_work_report_list = 3765;

    @LayoutRes
    public static final int k_item_work_toolbar = 3766;

    @LayoutRes
    public static final int k_layout_bottom = 3767;

    @LayoutRes
    public static final int k_popup_add_photo = 3768;

    @LayoutRes
    public static final int k_popup_batch = 3769;

    @LayoutRes
    public static final int k_view_divider_space = 3770;

    @LayoutRes
    public static final int k_view_empty = 3771;

    @LayoutRes
    public static final int k_view_error = 3772;

    @LayoutRes
    public static final int k_view_loading = 3773;

    @LayoutRes
    public static final int kact_add_circle = 3774;

    @LayoutRes
    public static final int layout_accept_room_tab = 3775;

    @LayoutRes
    public static final int layout_add_comment = 3776;

    @LayoutRes
    public static final int layout_barcode_and_imiaodou_bigsize = 3777;

    @LayoutRes
    public static final int layout_barcode_and_imiaodou_normalsize = 3778;

    @LayoutRes
    public static final int layout_barcode_and_imiaodou_smallsize = 3779;

    @LayoutRes
    public static final int layout_basepickerview = 3780;

    @LayoutRes
    public static final int layout_check_batch_tab = 3781;

    @LayoutRes
    public static final int layout_check_floor = 3782;

    @LayoutRes
    public static final int layout_check_problem_detail_tab = 3783;

    @LayoutRes
    public static final int layout_check_problem_status = 3784;

    @LayoutRes
    public static final int layout_check_room_base_info_download = 3785;

    @LayoutRes
    public static final int layout_check_room_choice_tab = 3786;

    @LayoutRes
    public static final int layout_check_room_item_filter = 3787;

    @LayoutRes
    public static final int layout_check_room_list_for_fuzzy_query = 3788;

    @LayoutRes
    public static final int layout_check_room_list_for_fuzzy_query_tab = 3789;

    @LayoutRes
    public static final int layout_check_room_part_filter = 3790;

    @LayoutRes
    public static final int layout_check_room_status_filter = 3791;

    @LayoutRes
    public static final int layout_check_room_tab = 3792;

    @LayoutRes
    public static final int layout_common_loading = 3793;

    @LayoutRes
    public static final int layout_common_titlebar = 3794;

    @LayoutRes
    public static final int layout_cycle_search = 3795;

    @LayoutRes
    public static final int layout_deal_unit_bar = 3796;

    @LayoutRes
    public static final int layout_default_fuzzy_query_tab = 3797;

    @LayoutRes
    public static final int layout_default_index = 3798;

    @LayoutRes
    public static final int layout_default_load_reload = 3799;

    @LayoutRes
    public static final int layout_default_pull_2_refresh_list = 3800;

    @LayoutRes
    public static final int layout_default_pull_2_refresh_list_in_view_flow = 3801;

    @LayoutRes
    public static final int layout_delay_inspection_equipment = 3802;

    /**
     * The spelling maintence in this name and in the two fields after it is part of the
     * identifier. Use it exactly as written.
     */
    @LayoutRes
    public static final int layout_delay_with_today_inspection_and_maintence_equipment_v2 = 3803;

    @LayoutRes
    public static final int layout_edit_operation_bar = 3804;

    @LayoutRes
    public static final int layout_housing_view = 3805;

    @LayoutRes
    public static final int layout_inspect_detail_top = 3806;

    @LayoutRes
    public static final int layout_inspect_equipment_info_tab = 3807;

    @LayoutRes
    public static final int layout_inspect_info_record_tab = 3808;

    @LayoutRes
    public static final int layout_inspect_project_tab = 3809;

    @LayoutRes
    public static final int layout_inspection_and_maintence_equipment = 3810;

    @LayoutRes
    public static final int layout_inspection_equipment_tab = 3811;

    @LayoutRes
    public static final int layout_inspection_equipment_today_tab = 3812;

    @LayoutRes
    public static final int layout_inspection_equipment_week_tab = 3813;

    @LayoutRes
    public static final int layout_inspection_project_content_tab = 3814;

    @LayoutRes
    public static final int layout_inspection_project_tab = 3815;

    @LayoutRes
    public static final int layout_loading = 3816;

    @LayoutRes
    public static final int layout_loading_tips_bar = 3817;

    @LayoutRes
    public static final int layout_magic_text = 3818;

    @LayoutRes
    public static final int layout_maintenance_equipment_already_tab = 3819;

    @LayoutRes
    public static final int layout_maintenance_equipment_pending_tab = 3820;

    @LayoutRes
    public static final int layout_maintenance_equipment_tab = 3821;

    @LayoutRes
    public static final int layout_maintenance_project_content_tab = 3822;

    @LayoutRes
    public static final int layout_meter_register_tab = 3823;

    @LayoutRes
    public static final int layout_org_unit_child = 3824;

    @LayoutRes
    public static final int layout_patrol_task = 3825;

    @LayoutRes
    public static final int layout_pending_deal = 3826;

    @LayoutRes
    public static final int layout_problem_filter_bar = 3827;

    @LayoutRes
    public static final int layout_problem_filter_view = 3828;

    @LayoutRes
    public static final int layout_pull_to_refresh_header = 3829;

    @LayoutRes
    public static final int layout_reloading = 3830;

    @LayoutRes
    public static final int layout_return_check_problem = 3831;

    @LayoutRes
    public static final int layout_room_problem_list_mode_view = 3832;

    @LayoutRes
    public static final int layout_service_menu_v2 = 3833;

    @LayoutRes
    public static final int layout_tab = 3834;

    @LayoutRes
    public static final int layout_tab_segment = 3835;

    @LayoutRes
    public static final int layout_title_button_bar = 3836;

    @LayoutRes
    public static final int layout_title_button_bar_v2 = 3837;

    @LayoutRes
    public static final int layout_title_button_bar_v4 = 3838;

    @LayoutRes
    public static final int layout_today_inspection_equipment = 3839;

    @LayoutRes
    public static final int layout_today_maintence_equipment = 3840;

    @LayoutRes
    public static final int layout_unit_tab = 3841;

    @LayoutRes
    public static final int layout_upload_status_bar = 3842;

    @LayoutRes
    public static final int layout_user_center = 3843;

    @LayoutRes
    public static final int layout_user_center_v2 = 3844;

    @LayoutRes
    public static final int layout_xg_notification = 3845;

    @LayoutRes
    public static final int layout_xg_scrollbarpanel = 3846;

    @LayoutRes
    public static final int list_xg_item = 3847;

    @LayoutRes
    public static final int menu_xg_item = 3848;

    @LayoutRes
    public static final int mtrl_layout_snackbar = 3849;

    @LayoutRes
    public static final int mtrl_layout_snackbar_include = 3850;

    @LayoutRes
    public static final int notification_action = 3851;

    @LayoutRes
    public static final int notification_action_tombstone = 3852;

    @LayoutRes
    public static final int notification_media_action = 3853;

    @LayoutRes
    public static final int notification_media_cancel_action = 3854;

    @LayoutRes
    public static final int notification_template_big_media = 3855;

    @LayoutRes
    public static final int notification_template_big_media_custom = 3856;

    @LayoutRes
    public static final int notification_template_big_media_narrow = 3857;

    @LayoutRes
    public static final int notification_template_big_media_narrow_custom = 3858;

    @LayoutRes
    public static final int notification_template_custom_big = 3859;

    @LayoutRes
    public static final int notification_template_icon_group = 3860;

    @LayoutRes
    public static final int notification_template_lines_media = 3861;

    @LayoutRes
    public static final int notification_template_media = 3862;

    @LayoutRes
    public static final int notification_template_media_custom = 3863;

    @LayoutRes
    public static final int notification_template_part_chronometer = 3864;

    @LayoutRes
    public static final int notification_template_part_time = 3865;

    @LayoutRes
    public static final int pickerview_options = 3866;

    @LayoutRes
    public static final int pickerview_time = 3867;

    @LayoutRes
    public static final int plugin_camera_album = 3868;

    @LayoutRes
    public static final int plugin_camera_gallery = 3869;

    @LayoutRes
    public static final int plugin_camera_select_imageview = 3870;

    @LayoutRes
    public static final int popup_adopt_check_problem = 3871;

    @LayoutRes
    public static final int popup_app_version = 3872;

    @LayoutRes
    public static final int popup_change_order = 3873;

    @LayoutRes
    public static final int popup_check_params_help = 3874;

    @LayoutRes
    public static final int popup_check_room_selection = 3875;

    @LayoutRes
    public static final int popup_clear_table = 3876;

    @LayoutRes
    public static final int popup_download_all = 3877;

    @LayoutRes
    public static final int popup_es_cancel = 3878;

    @LayoutRes
    public static final int popup_es_confirm = 3879;

    @LayoutRes
    public static final int popup_fault_type = 3880;

    @LayoutRes
    public static final int popup_filter_problem_status = 3881;

    @LayoutRes
    public static final int popup_h5_more_list = 3882;

    @LayoutRes
    public static final int popup_ins_cycle = 3883;

    @LayoutRes
    public static final int popup_meter_turntable_v2 = 3884;

    @LayoutRes
    public static final int popup_pass_check_problem = 3885;

    @LayoutRes
    public static final int popup_pending_upload = 3886;

    @LayoutRes
    public static final int popup_quick_service = 3887;

    @LayoutRes
    public static final int popup_select_month = 3888;

    @LayoutRes
    public static final int popup_select_photo = 3889;

    @LayoutRes
    public static final int popup_user_house_list = 3890;

    @LayoutRes
    public static final int popup_user_house_list_v3 = 3891;

    @LayoutRes
    public static final int popup_wechat_share = 3892;

    @LayoutRes
    public static final int ps_activity_selector = 3893;

    @LayoutRes
    public static final int ps_dialog_folder = 3894;

    @LayoutRes
    public static final int ps_fragment_crop = 3895;

    @LayoutRes
    public static final int ps_fragment_edit = 3896;

    @LayoutRes
    public static final int ps_fragment_image = 3897;

    @LayoutRes
    public static final int ps_fragment_review = 3898;

    @LayoutRes
    public static final int ps_fragment_selector = 3899;

    @LayoutRes
    public static final int ps_fragment_take_photo = 3900;

    @LayoutRes
    public static final int ps_item_folder = 3901;

    @LayoutRes
    public static final int ps_item_selector = 3902;

    @LayoutRes
    public static final int ps_item_take_photo = 3903;

    @LayoutRes
    public static final int ps_layout_color_bar = 3904;

    @LayoutRes
    public static final int ps_layout_edit_text = 3905;

    @LayoutRes
    public static final int ps_layout_header = 3906;

    @LayoutRes
    public static final int ps_layout_image = 3907;

    /**
     * The names from here to the end of this class sort after view_ only where their characters
     * do. The order stays plain character order, not grouped by feature.
     */
    @LayoutRes
    public static final int select_dialog_item_material = 3908;

    @LayoutRes
    public static final int select_dialog_multichoice_material = 3909;

    @LayoutRes
    public static final int select_dialog_singlechoice_material = 3910;

    @LayoutRes
    public static final int social_sns_popupwindow = 3911;

    @LayoutRes
    public static final int srl_classics_footer = 3912;

    @LayoutRes
    public static final int srl_classics_header = 3913;

    @LayoutRes
    public static final int support_simple_spinner_dropdown_item = 3914;

    @LayoutRes
    public static final int toast_clickable = 3915;

    @LayoutRes
    public static final int toast_emphasize = 3916;

    @LayoutRes
    public static final int toast_universal = 3917;

    @LayoutRes
    public static final int tooltip = 3918;

    @LayoutRes
    public static final int view_custom_dialog_has_negative = 3919;

    @LayoutRes
    public static final int view_custom_dialog_no_negative = 3920;

    @LayoutRes
    public static final int viewstub_imgbody = 3921;

    @LayoutRes
    public static final int viewstub_urlbody = 3922;

    /**
     * This is the last layout entry, so 3923 is the highest layout value in this class.
     */
    @LayoutRes
    public static final int viewstub_videobody = 3923;

  }

  /**
   * Values run from 1842 to 1877 with no gaps, 36 entries in all. The names are in character
   * order, so capitalised names such as BOTH, NONE and SELECT come before lowercase ones, and
   * SELECT sorts before Scale. Two fields with the same number would clash as duplicate case
   * labels if both were used in one switch.
   */
  public static final class id {
    /**
     * IdRes lets lint flag this int when it is passed where a view id is not expected, for example
     * as a layout reference. Like the other markers, it has no effect at run time.
     */
    @IdRes
    public static final int BOTH = 1842;

    @IdRes
    public static final int BaseQuickAdapter_databinding_support = 1843;

    @IdRes
    public static final int BaseQuickAdapter_dragging_support = 1844;

    @IdRes
    public static final int BaseQuickAdapter_swiping_support = 1845;

    @IdRes
    public static final int BaseQuickAdapter_viewholder_support = 1846;

    @IdRes
    public static final int Button_clearCache = 1847;

    @IdRes
    public static final int Button_copyToken = 1848;

    @IdRes
    public static final int Button_delTag = 1849;

    @IdRes
    public static final int Button_register = 1850;

    @IdRes
    public static final int Button_registerAccount = 1851;

    @IdRes
    public static final int Button_setTag = 1852;

    @IdRes
    public static final int Button_unregister = 1853;

    @IdRes
    public static final int FixedBehind = 1854;

    @IdRes
    public static final int FixedFront = 1855;

    @IdRes
    public static final int MatchLayout = 1856;

    /**
     * The name NONE is an identifier like any other here. Its value 1857 is a valid id and is not
     * a zero or empty marker, so code must not treat it as "no id".
     */
    @IdRes
    public static final int NONE = 1857;

    @IdRes
    public static final int SELECT = 1858;

    @IdRes
    public static final int Scale = 1859;

    @IdRes
    public static final int Translate = 1860;

    @IdRes
    public static final int about_version_code = 1861;

    /**
     * action0 and the two click_view ids after it differ only by a digit. Each has its own number,
     * so they cannot stand in for one another.
     */
    @IdRes
    public static final int action0 = 1862;

    @IdRes
    public static final int action1_click_view = 1863;

    @IdRes
    public static final int action2_click_view = 1864;

    @IdRes
    public static final int action_about_us = 1865;

    @IdRes
    public static final int action_bar = 1866;

    @IdRes
    public static final int action_bar_activity_content = 1867;

    @IdRes
    public static final int action_bar_container = 1868;

    @IdRes
    public static final int action_bar_root = 1869;

    @IdRes
    public static final int action_bar_spinner = 1870;

    @IdRes
    public static final int action_bar_subtitle = 1871;

    @IdRes
    public static final int action_bar_title = 1872;

    @IdRes
    public static final int action_clear = 1873;

    @IdRes
    public static final int action_container = 1874;

    @IdRes
    public static final int action_context_bar = 1875;

    @IdRes
    public static final int action_device_token = 1876;

    /**
     * This is the last id entry, so 1877 is the highest id value in this class.
     */
    @IdRes
    public static final int action_diagnosis = 1877;

  }
}
