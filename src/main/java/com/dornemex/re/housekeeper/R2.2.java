package com.dornemex.re.housekeeper;

import androidx.annotation.StyleableRes;

/**
 * Holds int constants named after Android styleable attributes, one per line, and nothing else.
 * The class is final and has only static members, so it is never subclassed and never needs an
 * instance. Every field is a static final int with a literal value, which makes it a compile-time
 * constant. Java copies such values into each class that reads them, and they can be used in
 * switch case labels and annotation arguments. After any value here changes, every class that uses
 * it must be recompiled, or it keeps the old number.
 */
public final class R2 {
    /**
     * Each name follows the pattern Group_attribute, and groups appear in name order. A name with
     * android_ after the group prefix refers to a platform attribute; one without it refers to an
     * attribute declared in the app or a library. The values start at 6095 and rise by exactly one
     * per field, so all of them are distinct. That uniqueness is what lets several of them share
     * one switch without duplicate case labels. To add a field, give it an unused number; reusing
     * one breaks any switch that holds both names. Renumbering the block changes every inlined
     * copy, as described on the enclosing class.
     */
    public static final class styleable {
        @StyleableRes
        public static final int NavigationView_headerLayout = 6095;
        @StyleableRes
        public static final int NavigationView_itemBackground = 6096;
        @StyleableRes
        public static final int NavigationView_itemHorizontalPadding = 6097;
        @StyleableRes
        public static final int NavigationView_itemIconPadding = 6098;
        @StyleableRes
        public static final int NavigationView_itemIconTint = 6099;
        @StyleableRes
        public static final int NavigationView_itemTextAppearance = 6100;
        @StyleableRes
        public static final int NavigationView_itemTextColor = 6101;
        @StyleableRes
        public static final int NavigationView_menu = 6102;
        /**
         * The PopupWindow fields and the PopupWindowBackgroundState field at 6106 form two
         * separate groups, even though one name is a prefix of the other.
         */
        @StyleableRes
        public static final int PopupWindow_android_popupAnimationStyle = 6103;
        /**
         * This value, 6104, is not the same constant as Spinner_android_popupBackground at 6223.
         * The attribute names match, but they sit in different groups.
         */
        @StyleableRes
        public static final int PopupWindow_android_popupBackground = 6104;
        @StyleableRes
        public static final int PopupWindow_overlapAnchor = 6105;
        @StyleableRes
        public static final int PopupWindowBackgroundState_state_above_anchor = 6106;
        @StyleableRes
        public static final int PraiseListView_item_color = 6107;
        @StyleableRes
        public static final int PraiseListView_item_selector_color = 6108;
        @StyleableRes
        public static final int RecycleListView_paddingBottomNoButtons = 6109;
        @StyleableRes
        public static final int RecycleListView_paddingTopNoTitle = 6110;
        @StyleableRes
        public static final int RecyclerView_android_descendantFocusability = 6111;
        @StyleableRes
        public static final int RecyclerView_android_orientation = 6112;
        @StyleableRes
        public static final int RecyclerView_fastScrollEnabled = 6113;
        @StyleableRes
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 6114;
        @StyleableRes
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 6115;
        @StyleableRes
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6116;
        @StyleableRes
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6117;
        @StyleableRes
        public static final int RecyclerView_layoutManager = 6118;
        @StyleableRes
        public static final int RecyclerView_reverseLayout = 6119;
        @StyleableRes
        public static final int RecyclerView_spanCount = 6120;
        @StyleableRes
        public static final int RecyclerView_stackFromEnd = 6121;
        /**
         * The two RoundAngleImageView sizes are separate constants, 6122 for height and 6123 for
         * width, so they cannot be swapped.
         */
        @StyleableRes
        public static final int RoundAngleImageView_roundAngleHeight = 6122;
        @StyleableRes
        public static final int RoundAngleImageView_roundAngleWidth = 6123;
        /**
         * The rx_ fields here and the SubsamplingScaleImageView fields at 6233 to 6238 have the
         * same six attribute suffixes but different numbers. A constant from one set cannot stand
         * in for its twin in the other.
         */
        @StyleableRes
        public static final int RxScaleImageView_rx_assetName = 6124;
        @StyleableRes
        public static final int RxScaleImageView_rx_panEnabled = 6125;
        @StyleableRes
        public static final int RxScaleImageView_rx_quickScaleEnabled = 6126;
        @StyleableRes
        public static final int RxScaleImageView_rx_src = 6127;
        @StyleableRes
        public static final int RxScaleImageView_rx_tileBackgroundColor = 6128;
        @StyleableRes
        public static final int RxScaleImageView_rx_zoomEnabled = 6129;
        @StyleableRes
        public static final int ScrimInsetsFrameLayout_insetForeground = 6130;
        @StyleableRes
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 6131;
        @StyleableRes
        public static final int SearchView_android_focusable = 6132;
        @StyleableRes
        public static final int SearchView_android_imeOptions = 6133;
        @StyleableRes
        public static final int SearchView_android_inputType = 6134;
        /**
         * This maxWidth, at 6135, is distinct from SnackbarLayout_android_maxWidth at 6218.
         */
        @StyleableRes
        public static final int SearchView_android_maxWidth = 6135;
        @StyleableRes
        public static final int SearchView_closeIcon = 6136;
        @StyleableRes
        public static final int SearchView_commitIcon = 6137;
        @StyleableRes
        public static final int SearchView_defaultQueryHint = 6138;
        @StyleableRes
        public static final int SearchView_goIcon = 6139;
        @StyleableRes
        public static final int SearchView_iconifiedByDefault = 6140;
        @StyleableRes
        public static final int SearchView_layout = 6141;
        @StyleableRes
        public static final int SearchView_queryBackground = 6142;
        @StyleableRes
        public static final int SearchView_queryHint = 6143;
        @StyleableRes
        public static final int SearchView_searchHintIcon = 6144;
        @StyleableRes
        public static final int SearchView_searchIcon = 6145;
        @StyleableRes
        public static final int SearchView_submitBackground = 6146;
        @StyleableRes
        public static final int SearchView_suggestionRowLayout = 6147;
        @StyleableRes
        public static final int SearchView_voiceIcon = 6148;
        @StyleableRes
        public static final int SlidingTabLayout_tl_divider_color = 6149;
        @StyleableRes
        public static final int SlidingTabLayout_tl_divider_padding = 6150;
        @StyleableRes
        public static final int SlidingTabLayout_tl_divider_width = 6151;
        @StyleableRes
        public static final int SlidingTabLayout_tl_indicator_color = 6152;
        @StyleableRes
        public static final int SlidingTabLayout_tl_indicator_corner_radius = 6153;
        @StyleableRes
        public static final int SlidingTabLayout_tl_indicator_gravity = 6154;
        @StyleableRes
        public static final int SlidingTabLayout_tl_indicator_height = 6155;
        @StyleableRes
        public static final int SlidingTabLayout_tl_indicator_margin_bottom = 6156;
        @StyleableRes
        public static final int SlidingTabLayout_tl_indicator_margin_left = 6157;
        @StyleableRes
        public static final int SlidingTabLayout_tl_indicator_margin_right = 6158;
        @StyleableRes
        public static final int SlidingTabLayout_tl_indicator_margin_top = 6159;
        @StyleableRes
        public static final int SlidingTabLayout_tl_indicator_style = 6160;
        @StyleableRes
        public static final int SlidingTabLayout_tl_indicator_width = 6161;
        @StyleableRes
        public static final int SlidingTabLayout_tl_indicator_width_equal_title = 6162;
        @StyleableRes
        public static final int SlidingTabLayout_tl_tab_padding = 6163;
        @StyleableRes
        public static final int SlidingTabLayout_tl_tab_space_equal = 6164;
        @StyleableRes
        public static final int SlidingTabLayout_tl_tab_width = 6165;
        @StyleableRes
        public static final int SlidingTabLayout_tl_textAllCaps = 6166;
        @StyleableRes
        public static final int SlidingTabLayout_tl_textBold = 6167;
        @StyleableRes
        public static final int SlidingTabLayout_tl_textClickRes = 6168;
        @StyleableRes
        public static final int SlidingTabLayout_tl_textSelectBold = 6169;
        @StyleableRes
        public static final int SlidingTabLayout_tl_textSelectColor = 6170;
        @StyleableRes
        public static final int SlidingTabLayout_tl_textSelectedsize = 6171;
        @StyleableRes
        public static final int SlidingTabLayout_tl_textUnselectColor = 6172;
        @StyleableRes
        public static final int SlidingTabLayout_tl_textsize = 6173;
        @StyleableRes
        public static final int SlidingTabLayout_tl_underline_color = 6174;
        @StyleableRes
        public static final int SlidingTabLayout_tl_underline_gravity = 6175;
        @StyleableRes
        public static final int SlidingTabLayout_tl_underline_height = 6176;
        /**
         * The SmartRefreshLayout group runs from 6177 to 6213. The layout_ fields at 6214 and 6215
         * belong to the separate SmartRefreshLayout_Layout group and are not part of that range.
         */
        @StyleableRes
        public static final int SmartRefreshLayout_android_clipChildren = 6177;
        @StyleableRes
        public static final int SmartRefreshLayout_android_clipToPadding = 6178;
        @StyleableRes
        public static final int SmartRefreshLayout_srlAccentColor = 6179;
        @StyleableRes
        public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 6180;
        @StyleableRes
        public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 6181;
        @StyleableRes
        public static final int SmartRefreshLayout_srlDragRate = 6182;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 6183;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 6184;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 6185;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 6186;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 6187;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 6188;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 6189;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableLoadMore = 6190;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 6191;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableNestedScrolling = 6192;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 6193;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 6194;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 6195;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnablePureScrollMode = 6196;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableRefresh = 6197;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 6198;
        @StyleableRes
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 6199;
        @StyleableRes
        public static final int SmartRefreshLayout_srlFixedFooterViewId = 6200;
        @StyleableRes
        public static final int SmartRefreshLayout_srlFixedHeaderViewId = 6201;
        @StyleableRes
        public static final int SmartRefreshLayout_srlFooterHeight = 6202;
        @StyleableRes
        public static final int SmartRefreshLayout_srlFooterInsetStart = 6203;
        @StyleableRes
        public static final int SmartRefreshLayout_srlFooterMaxDragRate = 6204;
        @StyleableRes
        public static final int SmartRefreshLayout_srlFooterTranslationViewId = 6205;
        @StyleableRes
        public static final int SmartRefreshLayout_srlFooterTriggerRate = 6206;
        @StyleableRes
        public static final int SmartRefreshLayout_srlHeaderHeight = 6207;
        @StyleableRes
        public static final int SmartRefreshLayout_srlHeaderInsetStart = 6208;
        @StyleableRes
        public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 6209;
        @StyleableRes
        public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 6210;
        @StyleableRes
        public static final int SmartRefreshLayout_srlHeaderTriggerRate = 6211;
        @StyleableRes
        public static final int SmartRefreshLayout_srlPrimaryColor = 6212;
        @StyleableRes
        public static final int SmartRefreshLayout_srlReboundDuration = 6213;
        @StyleableRes
        public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 6214;
        @StyleableRes
        public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 6215;
        /**
         * Snackbar at 6216 and 6217 and SnackbarLayout at 6218 to 6220 are separate groups. The
         * elevation and maxWidth fields belong only to SnackbarLayout.
         */
        @StyleableRes
        public static final int Snackbar_snackbarButtonStyle = 6216;
        @StyleableRes
        public static final int Snackbar_snackbarStyle = 6217;
        @StyleableRes
        public static final int SnackbarLayout_android_maxWidth = 6218;
        @StyleableRes
        public static final int SnackbarLayout_elevation = 6219;
        @StyleableRes
        public static final int SnackbarLayout_maxActionInlineWidth = 6220;
        @StyleableRes
        public static final int Spinner_android_dropDownWidth = 6221;
        @StyleableRes
        public static final int Spinner_android_entries = 6222;
        @StyleableRes
        public static final int Spinner_android_popupBackground = 6223;
        @StyleableRes
        public static final int Spinner_android_prompt = 6224;
        @StyleableRes
        public static final int Spinner_popupTheme = 6225;
        /**
         * StateListDrawable at 6226 to 6231 and StateListDrawableItem at 6232 are separate groups.
         * Only the item group carries the drawable attribute.
         */
        @StyleableRes
        public static final int StateListDrawable_android_constantSize = 6226;
        @StyleableRes
        public static final int StateListDrawable_android_dither = 6227;
        @StyleableRes
        public static final int StateListDrawable_android_enterFadeDuration = 6228;
        @StyleableRes
        public static final int StateListDrawable_android_exitFadeDuration = 6229;
        @StyleableRes
        public static final int StateListDrawable_android_variablePadding = 6230;
        @StyleableRes
        public static final int StateListDrawable_android_visible = 6231;
        @StyleableRes
        public static final int StateListDrawableItem_android_drawable = 6232;
        /**
         * These six match the rx_ fields of RxScaleImageView by suffix but use numbers 6233 to
         * 6238.
         */
        @StyleableRes
        public static final int SubsamplingScaleImageView_assetName = 6233;
        @StyleableRes
        public static final int SubsamplingScaleImageView_panEnabled = 6234;
        @StyleableRes
        public static final int SubsamplingScaleImageView_quickScaleEnabled = 6235;
        @StyleableRes
        public static final int SubsamplingScaleImageView_src = 6236;
        @StyleableRes
        public static final int SubsamplingScaleImageView_tileBackgroundColor = 6237;
        @StyleableRes
        public static final int SubsamplingScaleImageView_zoomEnabled = 6238;
        @StyleableRes
        public static final int SwipeBackLayout_edge_flag = 6239;
        @StyleableRes
        public static final int SwipeBackLayout_edge_size = 6240;
        @StyleableRes
        public static final int SwitchButton_sb_background = 6241;
        @StyleableRes
        public static final int SwitchButton_sb_border_width = 6242;
        @StyleableRes
        public static final int SwitchButton_sb_button_color = 6243;
        @StyleableRes
        public static final int SwitchButton_sb_checked = 6244;
        @StyleableRes
        public static final int SwitchButton_sb_checked_color = 6245;
        @StyleableRes
        public static final int SwitchButton_sb_checkline_color = 6246;
        @StyleableRes
        public static final int SwitchButton_sb_checkline_width = 6247;
        @StyleableRes
        public static final int SwitchButton_sb_effect_duration = 6248;
        @StyleableRes
        public static final int SwitchButton_sb_enable_effect = 6249;
        @StyleableRes
        public static final int SwitchButton_sb_shadow_color = 6250;
        @StyleableRes
        public static final int SwitchButton_sb_shadow_effect = 6251;
        @StyleableRes
        public static final int SwitchButton_sb_shadow_offset = 6252;
        @StyleableRes
        public static final int SwitchButton_sb_shadow_radius = 6253;
        @StyleableRes
        public static final int SwitchButton_sb_show_indicator = 6254;
        @StyleableRes
        public static final int SwitchButton_sb_uncheck_color = 6255;
        @StyleableRes
        public static final int SwitchButton_sb_uncheckcircle_color = 6256;
        @StyleableRes
        public static final int SwitchButton_sb_uncheckcircle_radius = 6257;
        @StyleableRes
        public static final int SwitchButton_sb_uncheckcircle_width = 6258;
        /**
         * In SwitchCompat, the platform attributes textOff, textOn and thumb come first, at 6259
         * to 6261. The group's own attributes follow from 6262. Because the list is in name order,
         * android_ names are not kept apart from the rest.
         */
        @StyleableRes
        public static final int SwitchCompat_android_textOff = 6259;
        @StyleableRes
        public static final int SwitchCompat_android_textOn = 6260;
        @StyleableRes
        public static final int SwitchCompat_android_thumb = 6261;
        @StyleableRes
        public static final int SwitchCompat_showText = 6262;
        @StyleableRes
        public static final int SwitchCompat_splitTrack = 6263;
        @StyleableRes
        public static final int SwitchCompat_switchMinWidth = 6264;
        @StyleableRes
        public static final int SwitchCompat_switchPadding = 6265;
        @StyleableRes
        public static final int SwitchCompat_switchTextAppearance = 6266;
        @StyleableRes
        public static final int SwitchCompat_thumbTextPadding = 6267;
        @StyleableRes
        public static final int SwitchCompat_thumbTint = 6268;
        @StyleableRes
        public static final int SwitchCompat_thumbTintMode = 6269;
        @StyleableRes
        public static final int SwitchCompat_track = 6270;
        @StyleableRes
        public static final int SwitchCompat_trackTint = 6271;
        @StyleableRes
        public static final int SwitchCompat_trackTintMode = 6272;
        @StyleableRes
        public static final int TabItem_android_icon = 6273;
        @StyleableRes
        public static final int TabItem_android_layout = 6274;
        @StyleableRes
        public static final int TabItem_android_text = 6275;
        @StyleableRes
        public static final int TabLayout_tabBackground = 6276;
        @StyleableRes
        public static final int TabLayout_tabContentStart = 6277;
        @StyleableRes
        public static final int TabLayout_tabGravity = 6278;
        @StyleableRes
        public static final int TabLayout_tabIconTint = 6279;
        @StyleableRes
        public static final int TabLayout_tabIconTintMode = 6280;
        @StyleableRes
        public static final int TabLayout_tabIndicator = 6281;
        @StyleableRes
        public static final int TabLayout_tabIndicatorAnimationDuration = 6282;
        @StyleableRes
        public static final int TabLayout_tabIndicatorColor = 6283;
        @StyleableRes
        public static final int TabLayout_tabIndicatorFullWidth = 6284;
        @StyleableRes
        public static final int TabLayout_tabIndicatorGravity = 6285;
        @StyleableRes
        public static final int TabLayout_tabIndicatorHeight = 6286;
        @StyleableRes
        public static final int TabLayout_tabInlineLabel = 6287;
        @StyleableRes
        public static final int TabLayout_tabMaxWidth = 6288;
        @StyleableRes
        public static final int TabLayout_tabMinWidth = 6289;
        @StyleableRes
        public static final int TabLayout_tabMode = 6290;
        @StyleableRes
        public static final int TabLayout_tabPadding = 6291;
        @StyleableRes
        public static final int TabLayout_tabPaddingBottom = 6292;
        @StyleableRes
        public static final int TabLayout_tabPaddingEnd = 6293;
        @StyleableRes
        public static final int TabLayout_tabPaddingStart = 6294;
        @StyleableRes
        public static final int TabLayout_tabPaddingTop = 6295;
        @StyleableRes
        public static final int TabLayout_tabRippleColor = 6296;
        @StyleableRes
        public static final int TabLayout_tabSelectedTextColor = 6297;
        @StyleableRes
        public static final int TabLayout_tabTextAppearance = 6298;
        @StyleableRes
        public static final int TabLayout_tabTextColor = 6299;
        @StyleableRes
        public static final int TabLayout_tabUnboundedRipple = 6300;
        /**
         * TextAppearance has both a platform fontFamily here, at 6301, and its own fontFamily at
         * 6312. They are two different constants.
         */
        @StyleableRes
        public static final int TextAppearance_android_fontFamily = 6301;
        @StyleableRes
        public static final int TextAppearance_android_shadowColor = 6302;
        @StyleableRes
        public static final int TextAppearance_android_shadowDx = 6303;
        @StyleableRes
        public static final int TextAppearance_android_shadowDy = 6304;
        @StyleableRes
        public static final int TextAppearance_android_shadowRadius = 6305;
        @StyleableRes
        public static final int TextAppearance_android_textColor = 6306;
        @StyleableRes
        public static final int TextAppearance_android_textColorHint = 6307;
        @StyleableRes
        public static final int TextAppearance_android_textColorLink = 6308;
        @StyleableRes
        public static final int TextAppearance_android_textSize = 6309;
        @StyleableRes
        public static final int TextAppearance_android_textStyle = 6310;
        @StyleableRes
        public static final int TextAppearance_android_typeface = 6311;
        /**
         * This is the group's own fontFamily, not the android_ one at 6301.
         */
        @StyleableRes
        public static final int TextAppearance_fontFamily = 6312;
        @StyleableRes
        public static final int TextAppearance_textAllCaps = 6313;
        @StyleableRes
        public static final int TextInputLayout_android_hint = 6314;
        /**
         * This textColorHint, at 6315, is a different constant from
         * TextAppearance_android_textColorHint at 6307.
         */
        @StyleableRes
        public static final int TextInputLayout_android_textColorHint = 6315;
        @StyleableRes
        public static final int TextInputLayout_boxBackgroundColor = 6316;
        @StyleableRes
        public static final int TextInputLayout_boxBackgroundMode = 6317;
        @StyleableRes
        public static final int TextInputLayout_boxCollapsedPaddingTop = 6318;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 6319;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusBottomStart = 6320;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 6321;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusTopStart = 6322;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeColor = 6323;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeWidth = 6324;
        @StyleableRes
        public static final int TextInputLayout_counterEnabled = 6325;
        @StyleableRes
        public static final int TextInputLayout_counterMaxLength = 6326;
        @StyleableRes
        public static final int TextInputLayout_counterOverflowTextAppearance = 6327;
        @StyleableRes
        public static final int TextInputLayout_counterTextAppearance = 6328;
        @StyleableRes
        public static final int TextInputLayout_errorEnabled = 6329;
        @StyleableRes
        public static final int TextInputLayout_errorTextAppearance = 6330;
        @StyleableRes
        public static final int TextInputLayout_helperText = 6331;
        @StyleableRes
        public static final int TextInputLayout_helperTextEnabled = 6332;
        @StyleableRes
        public static final int TextInputLayout_helperTextTextAppearance = 6333;
        @StyleableRes
        public static final int TextInputLayout_hintAnimationEnabled = 6334;
        @StyleableRes
        public static final int TextInputLayout_hintEnabled = 6335;
        @StyleableRes
        public static final int TextInputLayout_hintTextAppearance = 6336;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleContentDescription = 6337;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleDrawable = 6338;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleEnabled = 6339;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTint = 6340;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTintMode = 6341;
        @StyleableRes
        public static final int ThemeEnforcement_android_textAppearance = 6342;
        @StyleableRes
        public static final int ThemeEnforcement_enforceMaterialTheme = 6343;
        @StyleableRes
        public static final int ThemeEnforcement_enforceTextAppearance = 6344;
        /**
         * This is the highest value in the class, 6345. A new field placed after it would take the
         * next unused number.
         */
        @StyleableRes
        public static final int Toolbar_android_gravity = 6345;
    }
}
