package com.dornemex.re.housekeeper;

import androidx.annotation.AnimRes;
import androidx.annotation.AttrRes;

/**
 * Every field here is a static final int set from a literal, so each is a compile-time constant.
 * The compiler copies the number into every class that reads it, which is why these names can
 * appear in annotation arguments and switch case labels. Because of that copying, changing a value
 * here reaches already compiled callers only after they are rebuilt too. The class is final and
 * holds only nested constant holders, so nothing creates or extends it.
 */
public final class R2 {
  /**
   * Animation values run from 1 to 41 in declaration order, one per name, with names kept in
   * sorted order. This gives 41 entries and no repeated value.
   */
  public static final class anim {
    @AnimRes
    public static final int abc_fade_in = 1;

    @AnimRes
    public static final int abc_fade_out = 2;

    @AnimRes
    public static final int abc_grow_fade_in_from_bottom = 3;

    @AnimRes
    public static final int abc_popup_enter = 4;

    @AnimRes
    public static final int abc_popup_exit = 5;

    @AnimRes
    public static final int abc_shrink_fade_out_from_bottom = 6;

    @AnimRes
    public static final int abc_slide_in_bottom = 7;

    @AnimRes
    public static final int abc_slide_in_top = 8;

    @AnimRes
    public static final int abc_slide_out_bottom = 9;

    @AnimRes
    public static final int abc_slide_out_top = 10;

    @AnimRes
    public static final int abc_tooltip_enter = 11;

    @AnimRes
    public static final int abc_tooltip_exit = 12;

    @AnimRes
    public static final int activity_translate_in = 13;

    @AnimRes
    public static final int activity_translate_out = 14;

    @AnimRes
    public static final int anim_scale_dismiss = 15;

    @AnimRes
    public static final int anim_scale_show = 16;

    @AnimRes
    public static final int basepopup_fade_in = 17;

    @AnimRes
    public static final int basepopup_fade_out = 18;

    @AnimRes
    public static final int design_bottom_sheet_slide_in = 19;

    @AnimRes
    public static final int design_bottom_sheet_slide_out = 20;

    @AnimRes
    public static final int design_fab_in = 21;

    @AnimRes
    public static final int design_fab_out = 22;

    @AnimRes
    public static final int design_snackbar_in = 23;

    @AnimRes
    public static final int design_snackbar_out = 24;

    /**
     * in, in_animation, out and out_animation are four distinct constants holding 25 to 28. The
     * short names do not stand for the longer ones.
     */
    @AnimRes
    public static final int in = 25;

    @AnimRes
    public static final int in_animation = 26;

    @AnimRes
    public static final int out = 27;

    @AnimRes
    public static final int out_animation = 28;

    @AnimRes
    public static final int pickerview_dialog_scale_in = 29;

    @AnimRes
    public static final int pickerview_dialog_scale_out = 30;

    @AnimRes
    public static final int pickerview_slide_in_bottom = 31;

    @AnimRes
    public static final int pickerview_slide_out_bottom = 32;

    @AnimRes
    public static final int pop_enter_anim = 33;

    @AnimRes
    public static final int pop_exit_anim = 34;

    @AnimRes
    public static final int push_left_in = 35;

    @AnimRes
    public static final int push_left_out = 36;

    @AnimRes
    public static final int push_right_in = 37;

    @AnimRes
    public static final int push_right_out = 38;

    @AnimRes
    public static final int shake = 39;

    @AnimRes
    public static final int tooltip_enter = 40;

    /**
     * tooltip_exit holds 41, the highest anim value, and differs from abc_tooltip_exit (12). The
     * same split applies to tooltip_enter (40) and abc_tooltip_enter (11).
     */
    @AnimRes
    public static final int tooltip_exit = 41;
  }

  /**
   * Attribute values run from 472 to 774 with no gaps, in the same order as the names, which gives
   * 774 - 472 + 1 = 303 entries. This range does not overlap the anim range of 1 to 41, so no
   * number in this file belongs to two names. A switch can therefore mix anim and attr constants
   * as case labels, since Java rejects duplicate labels. A new entry keeps this true only if its
   * number is unused in both classes.
   */
  public static final class attr {
    @AttrRes
    public static final int passwordNumber = 472;

    @AttrRes
    public static final int passwordRadius = 473;

    @AttrRes
    public static final int passwordToggleContentDescription = 474;

    @AttrRes
    public static final int passwordToggleDrawable = 475;

    @AttrRes
    public static final int passwordToggleEnabled = 476;

    @AttrRes
    public static final int passwordToggleTint = 477;

    @AttrRes
    public static final int passwordToggleTintMode = 478;

    @AttrRes
    public static final int popupMenuStyle = 479;

    @AttrRes
    public static final int popupTheme = 480;

    @AttrRes
    public static final int popupWindowStyle = 481;

    @AttrRes
    public static final int preserveIconSpacing = 482;

    @AttrRes
    public static final int pressedTranslationZ = 483;

    @AttrRes
    public static final int progressBarPadding = 484;

    @AttrRes
    public static final int progressBarStyle = 485;

    @AttrRes
    public static final int ps_color = 486;

    @AttrRes
    public static final int ps_radius = 487;

    @AttrRes
    public static final int queryBackground = 488;

    @AttrRes
    public static final int queryHint = 489;

    @AttrRes
    public static final int quickScaleEnabled = 490;

    @AttrRes
    public static final int radioButtonStyle = 491;

    @AttrRes
    public static final int radius = 492;

    @AttrRes
    public static final int ratingBarStyle = 493;

    @AttrRes
    public static final int ratingBarStyleIndicator = 494;

    @AttrRes
    public static final int ratingBarStyleSmall = 495;

    @AttrRes
    public static final int reverseLayout = 496;

    @AttrRes
    public static final int rippleColor = 497;

    @AttrRes
    public static final int roundAngleHeight = 498;

    @AttrRes
    public static final int roundAngleWidth = 499;

    @AttrRes
    public static final int rx_assetName = 500;

    @AttrRes
    public static final int rx_panEnabled = 501;

    @AttrRes
    public static final int rx_quickScaleEnabled = 502;

    /**
     * rx_src (503) and src (553) are separate constants with different values, and a prefixed name
     * is never an alias of the unprefixed one. The same holds for rx_quickScaleEnabled (502) and
     * quickScaleEnabled (490), rx_zoomEnabled (505) and zoomEnabled (774), and
     * rx_tileBackgroundColor (504) and tileBackgroundColor (703). Code that swaps one for the
     * other gets a different number.
     */
    @AttrRes
    public static final int rx_src = 503;

    @AttrRes
    public static final int rx_tileBackgroundColor = 504;

    @AttrRes
    public static final int rx_zoomEnabled = 505;

    @AttrRes
    public static final int sb_background = 506;

    @AttrRes
    public static final int sb_border_width = 507;

    @AttrRes
    public static final int sb_button_color = 508;

    @AttrRes
    public static final int sb_checked = 509;

    @AttrRes
    public static final int sb_checked_color = 510;

    @AttrRes
    public static final int sb_checkline_color = 511;

    @AttrRes
    public static final int sb_checkline_width = 512;

    @AttrRes
    public static final int sb_effect_duration = 513;

    @AttrRes
    public static final int sb_enable_effect = 514;

    @AttrRes
    public static final int sb_shadow_color = 515;

    @AttrRes
    public static final int sb_shadow_effect = 516;

    @AttrRes
    public static final int sb_shadow_offset = 517;

    @AttrRes
    public static final int sb_shadow_radius = 518;

    @AttrRes
    public static final int sb_show_indicator = 519;

    @AttrRes
    public static final int sb_uncheck_color = 520;

    @AttrRes
    public static final int sb_uncheckcircle_color = 521;

    @AttrRes
    public static final int sb_uncheckcircle_radius = 522;

    @AttrRes
    public static final int sb_uncheckcircle_width = 523;

    @AttrRes
    public static final int scrimAnimationDuration = 524;

    @AttrRes
    public static final int scrimBackground = 525;

    @AttrRes
    public static final int scrimVisibleHeightTrigger = 526;

    @AttrRes
    public static final int scrollBarPanel = 527;

    @AttrRes
    public static final int scrollBarPanelInAnimation = 528;

    @AttrRes
    public static final int scrollBarPanelOutAnimation = 529;

    @AttrRes
    public static final int searchHintIcon = 530;

    @AttrRes
    public static final int searchIcon = 531;

    @AttrRes
    public static final int searchViewStyle = 532;

    @AttrRes
    public static final int seekBarStyle = 533;

    @AttrRes
    public static final int selectableItemBackground = 534;

    @AttrRes
    public static final int selectableItemBackgroundBorderless = 535;

    @AttrRes
    public static final int showAsAction = 536;

    @AttrRes
    public static final int showDividers = 537;

    @AttrRes
    public static final int showLines = 538;

    @AttrRes
    public static final int showMotionSpec = 539;

    @AttrRes
    public static final int showText = 540;

    @AttrRes
    public static final int showTitle = 541;

    @AttrRes
    public static final int sidebuffer = 542;

    @AttrRes
    public static final int singleChoiceItemLayout = 543;

    @AttrRes
    public static final int singleLine = 544;

    @AttrRes
    public static final int singleSelection = 545;

    @AttrRes
    public static final int snackbarButtonStyle = 546;

    @AttrRes
    public static final int snackbarStyle = 547;

    @AttrRes
    public static final int spanCount = 548;

    @AttrRes
    public static final int spinBars = 549;

    @AttrRes
    public static final int spinnerDropDownItemStyle = 550;

    @AttrRes
    public static final int spinnerStyle = 551;

    @AttrRes
    public static final int splitTrack = 552;

    @AttrRes
    public static final int src = 553;

    @AttrRes
    public static final int srcCompat = 554;

    @AttrRes
    public static final int srlAccentColor = 555;

    @AttrRes
    public static final int srlAnimatingColor = 556;

    @AttrRes
    public static final int srlClassicsSpinnerStyle = 557;

    @AttrRes
    public static final int srlDisableContentWhenLoading = 558;

    @AttrRes
    public static final int srlDisableContentWhenRefresh = 559;

    @AttrRes
    public static final int srlDragRate = 560;

    @AttrRes
    public static final int srlDrawableArrow = 561;

    @AttrRes
    public static final int srlDrawableArrowSize = 562;

    @AttrRes
    public static final int srlDrawableMarginRight = 563;

    @AttrRes
    public static final int srlDrawableProgress = 564;

    @AttrRes
    public static final int srlDrawableProgressSize = 565;

    @AttrRes
    public static final int srlDrawableSize = 566;

    @AttrRes
    public static final int srlEnableAutoLoadMore = 567;

    @AttrRes
    public static final int srlEnableClipFooterWhenFixedBehind = 568;

    @AttrRes
    public static final int srlEnableClipHeaderWhenFixedBehind = 569;

    @AttrRes
    public static final int srlEnableFooterFollowWhenLoadFinished = 570;

    @AttrRes
    public static final int srlEnableFooterFollowWhenNoMoreData = 571;

    @AttrRes
    public static final int srlEnableFooterTranslationContent = 572;

    @AttrRes
    public static final int srlEnableHeaderTranslationContent = 573;

    @AttrRes
    public static final int srlEnableHorizontalDrag = 574;

    @AttrRes
    public static final int srlEnableLastTime = 575;

    @AttrRes
    public static final int srlEnableLoadMore = 576;

    @AttrRes
    public static final int srlEnableLoadMoreWhenContentNotFull = 577;

    @AttrRes
    public static final int srlEnableNestedScrolling = 578;

    @AttrRes
    public static final int srlEnableOverScrollBounce = 579;

    @AttrRes
    public static final int srlEnableOverScrollDrag = 580;

    @AttrRes
    public static final int srlEnablePreviewInEditMode = 581;

    @AttrRes
    public static final int srlEnablePullToCloseTwoLevel = 582;

    @AttrRes
    public static final int srlEnablePureScrollMode = 583;

    @AttrRes
    public static final int srlEnableRefresh = 584;

    @AttrRes
    public static final int srlEnableScrollContentWhenLoaded = 585;

    @AttrRes
    public static final int srlEnableScrollContentWhenRefreshed = 586;

    @AttrRes
    public static final int srlEnableTwoLevel = 587;

    @AttrRes
    public static final int srlFinishDuration = 588;

    @AttrRes
    public static final int srlFixedFooterViewId = 589;

    @AttrRes
    public static final int srlFixedHeaderViewId = 590;

    @AttrRes
    public static final int srlFloorDuration = 591;

    @AttrRes
    public static final int srlFloorRage = 592;

    @AttrRes
    public static final int srlFooterHeight = 593;

    @AttrRes
    public static final int srlFooterInsetStart = 594;

    @AttrRes
    public static final int srlFooterMaxDragRate = 595;

    @AttrRes
    public static final int srlFooterTranslationViewId = 596;

    @AttrRes
    public static final int srlFooterTriggerRate = 597;

    @AttrRes
    public static final int srlHeaderHeight = 598;

    @AttrRes
    public static final int srlHeaderInsetStart = 599;

    @AttrRes
    public static final int srlHeaderMaxDragRate = 600;

    @AttrRes
    public static final int srlHeaderTranslationViewId = 601;

    @AttrRes
    public static final int srlHeaderTriggerRate = 602;

    @AttrRes
    public static final int srlMaxRage = 603;

    @AttrRes
    public static final int srlNormalColor = 604;

    @AttrRes
    public static final int srlPrimaryColor = 605;

    @AttrRes
    public static final int srlReboundDuration = 606;

    @AttrRes
    public static final int srlRefreshRage = 607;

    @AttrRes
    public static final int srlTextFailed = 608;

    @AttrRes
    public static final int srlTextFinish = 609;

    @AttrRes
    public static final int srlTextLoading = 610;

    @AttrRes
    public static final int srlTextNothing = 611;

    @AttrRes
    public static final int srlTextPulling = 612;

    @AttrRes
    public static final int srlTextRefreshing = 613;

    @AttrRes
    public static final int srlTextRelease = 614;

    @AttrRes
    public static final int srlTextSecondary = 615;

    @AttrRes
    public static final int srlTextSizeTime = 616;

    @AttrRes
    public static final int srlTextSizeTitle = 617;

    @AttrRes
    public static final int srlTextTimeMarginTop = 618;

    @AttrRes
    public static final int srlTextUpdate = 619;

    @AttrRes
    public static final int stackFromEnd = 620;

    @AttrRes
    public static final int state_above_anchor = 621;

    @AttrRes
    public static final int state_collapsed = 622;

    @AttrRes
    public static final int state_collapsible = 623;

    @AttrRes
    public static final int state_liftable = 624;

    @AttrRes
    public static final int state_lifted = 625;

    @AttrRes
    public static final int statusBarBackground = 626;

    @AttrRes
    public static final int statusBarScrim = 627;

    @AttrRes
    public static final int strokeColor = 628;

    @AttrRes
    public static final int strokeWidth = 629;

    @AttrRes
    public static final int subMenuArrow = 630;

    @AttrRes
    public static final int submitBackground = 631;

    @AttrRes
    public static final int subtitle = 632;

    @AttrRes
    public static final int subtitleTextAppearance = 633;

    @AttrRes
    public static final int subtitleTextColor = 634;

    @AttrRes
    public static final int subtitleTextStyle = 635;

    @AttrRes
    public static final int suggestionRowLayout = 636;

    @AttrRes
    public static final int switchMinWidth = 637;

    @AttrRes
    public static final int switchPadding = 638;

    @AttrRes
    public static final int switchStyle = 639;

    @AttrRes
    public static final int switchTextAppearance = 640;

    @AttrRes
    public static final int tabBackground = 641;

    @AttrRes
    public static final int tabContentStart = 642;

    @AttrRes
    public static final int tabGravity = 643;

    @AttrRes
    public static final int tabIconTint = 644;

    @AttrRes
    public static final int tabIconTintMode = 645;

    @AttrRes
    public static final int tabIndicator = 646;

    @AttrRes
    public static final int tabIndicatorAnimationDuration = 647;

    @AttrRes
    public static final int tabIndicatorColor = 648;

    @AttrRes
    public static final int tabIndicatorFullWidth = 649;

    @AttrRes
    public static final int tabIndicatorGravity = 650;

    @AttrRes
    public static final int tabIndicatorHeight = 651;

    @AttrRes
    public static final int tabInlineLabel = 652;

    @AttrRes
    public static final int tabMaxWidth = 653;

    @AttrRes
    public static final int tabMinWidth = 654;

    @AttrRes
    public static final int tabMode = 655;

    @AttrRes
    public static final int tabPadding = 656;

    @AttrRes
    public static final int tabPaddingBottom = 657;

    @AttrRes
    public static final int tabPaddingEnd = 658;

    @AttrRes
    public static final int tabPaddingStart = 659;

    @AttrRes
    public static final int tabPaddingTop = 660;

    @AttrRes
    public static final int tabRippleColor = 661;

    @AttrRes
    public static final int tabSelectedTextColor = 662;

    @AttrRes
    public static final int tabStyle = 663;

    @AttrRes
    public static final int tabTextAppearance = 664;

    @AttrRes
    public static final int tabTextColor = 665;

    @AttrRes
    public static final int tabUnboundedRipple = 666;

    @AttrRes
    public static final int textAllCaps = 667;

    @AttrRes
    public static final int textAppearanceBody1 = 668;

    @AttrRes
    public static final int textAppearanceBody2 = 669;

    @AttrRes
    public static final int textAppearanceButton = 670;

    @AttrRes
    public static final int textAppearanceCaption = 671;

    @AttrRes
    public static final int textAppearanceHeadline1 = 672;

    @AttrRes
    public static final int textAppearanceHeadline2 = 673;

    @AttrRes
    public static final int textAppearanceHeadline3 = 674;

    @AttrRes
    public static final int textAppearanceHeadline4 = 675;

    @AttrRes
    public static final int textAppearanceHeadline5 = 676;

    @AttrRes
    public static final int textAppearanceHeadline6 = 677;

    @AttrRes
    public static final int textAppearanceLargePopupMenu = 678;

    @AttrRes
    public static final int textAppearanceListItem = 679;

    @AttrRes
    public static final int textAppearanceListItemSecondary = 680;

    @AttrRes
    public static final int textAppearanceListItemSmall = 681;

    @AttrRes
    public static final int textAppearanceOverline = 682;

    @AttrRes
    public static final int textAppearancePopupMenuHeader = 683;

    @AttrRes
    public static final int textAppearanceSearchResultSubtitle = 684;

    @AttrRes
    public static final int textAppearanceSearchResultTitle = 685;

    @AttrRes
    public static final int textAppearanceSmallPopupMenu = 686;

    @AttrRes
    public static final int textAppearanceSubtitle1 = 687;

    @AttrRes
    public static final int textAppearanceSubtitle2 = 688;

    @AttrRes
    public static final int textColorAlertDialogListItem = 689;

    @AttrRes
    public static final int textColorError = 690;

    @AttrRes
    public static final int textColorSearchUrl = 691;

    @AttrRes
    public static final int textEndPadding = 692;

    @AttrRes
    public static final int textInputStyle = 693;

    @AttrRes
    public static final int textStartPadding = 694;

    @AttrRes
    public static final int theme = 695;

    @AttrRes
    public static final int thickness = 696;

    @AttrRes
    public static final int thumbTextPadding = 697;

    @AttrRes
    public static final int thumbTint = 698;

    @AttrRes
    public static final int thumbTintMode = 699;

    @AttrRes
    public static final int tickMark = 700;

    @AttrRes
    public static final int tickMarkTint = 701;

    @AttrRes
    public static final int tickMarkTintMode = 702;

    @AttrRes
    public static final int tileBackgroundColor = 703;

    @AttrRes
    public static final int tint = 704;

    @AttrRes
    public static final int tintMode = 705;

    @AttrRes
    public static final int title = 706;

    @AttrRes
    public static final int titleEnabled = 707;

    @AttrRes
    public static final int titleMargin = 708;

    @AttrRes
    public static final int titleMarginBottom = 709;

    @AttrRes
    public static final int titleMarginEnd = 710;

    @AttrRes
    public static final int titleMarginStart = 711;

    @AttrRes
    public static final int titleMarginTop = 712;

    @AttrRes
    public static final int titleMargins = 713;

    @AttrRes
    public static final int titleTextAppearance = 714;

    @AttrRes
    public static final int titleTextColor = 715;

    @AttrRes
    public static final int titleTextStyle = 716;

    @AttrRes
    public static final int tl_divider_color = 717;

    @AttrRes
    public static final int tl_divider_padding = 718;

    @AttrRes
    public static final int tl_divider_width = 719;

    @AttrRes
    public static final int tl_indicator_color = 720;

    @AttrRes
    public static final int tl_indicator_corner_radius = 721;

    @AttrRes
    public static final int tl_indicator_gravity = 722;

    @AttrRes
    public static final int tl_indicator_height = 723;

    @AttrRes
    public static final int tl_indicator_margin_bottom = 724;

    @AttrRes
    public static final int tl_indicator_margin_left = 725;

    @AttrRes
    public static final int tl_indicator_margin_right = 726;

    @AttrRes
    public static final int tl_indicator_margin_top = 727;

    @AttrRes
    public static final int tl_indicator_style = 728;

    @AttrRes
    public static final int tl_indicator_width = 729;

    @AttrRes
    public static final int tl_indicator_width_equal_title = 730;

    @AttrRes
    public static final int tl_tab_padding = 731;

    @AttrRes
    public static final int tl_tab_space_equal = 732;

    @AttrRes
    public static final int tl_tab_width = 733;

    /**
     * tl_textAllCaps (734) is a different value from textAllCaps (667), just as the other tl_
     * entries are their own constants and not copies of similarly named unprefixed ones.
     */
    @AttrRes
    public static final int tl_textAllCaps = 734;

    @AttrRes
    public static final int tl_textBold = 735;

    @AttrRes
    public static final int tl_textClickRes = 736;

    @AttrRes
    public static final int tl_textSelectBold = 737;

    @AttrRes
    public static final int tl_textSelectColor = 738;

    @AttrRes
    public static final int tl_textSelectedsize = 739;

    @AttrRes
    public static final int tl_textUnselectColor = 740;

    @AttrRes
    public static final int tl_textsize = 741;

    @AttrRes
    public static final int tl_underline_color = 742;

    @AttrRes
    public static final int tl_underline_gravity = 743;

    @AttrRes
    public static final int tl_underline_height = 744;

    @AttrRes
    public static final int toolbarId = 745;

    @AttrRes
    public static final int toolbarNavigationButtonStyle = 746;

    @AttrRes
    public static final int toolbarStyle = 747;

    @AttrRes
    public static final int tooltipForegroundColor = 748;

    @AttrRes
    public static final int tooltipFrameBackground = 749;

    @AttrRes
    public static final int tooltipText = 750;

    @AttrRes
    public static final int track = 751;

    @AttrRes
    public static final int trackTint = 752;

    @AttrRes
    public static final int trackTintMode = 753;

    @AttrRes
    public static final int ttcIndex = 754;

    @AttrRes
    public static final int useCompatPadding = 755;

    @AttrRes
    public static final int viewInflaterClass = 756;

    @AttrRes
    public static final int voiceIcon = 757;

    @AttrRes
    public static final int wheelview_dividerColor = 758;

    @AttrRes
    public static final int wheelview_gravity = 759;

    @AttrRes
    public static final int wheelview_lineSpacingMultiplier = 760;

    @AttrRes
    public static final int wheelview_textColorCenter = 761;

    @AttrRes
    public static final int wheelview_textColorOut = 762;

    @AttrRes
    public static final int wheelview_textSize = 763;

    @AttrRes
    public static final int windowActionBar = 764;

    @AttrRes
    public static final int windowActionBarOverlay = 765;

    @AttrRes
    public static final int windowActionModeOverlay = 766;

    @AttrRes
    public static final int windowFixedHeightMajor = 767;

    @AttrRes
    public static final int windowFixedHeightMinor = 768;

    @AttrRes
    public static final int windowFixedWidthMajor = 769;

    @AttrRes
    public static final int windowFixedWidthMinor = 770;

    @AttrRes
    public static final int windowMinWidthMajor = 771;

    @AttrRes
    public static final int windowMinWidthMinor = 772;

    @AttrRes
    public static final int windowNoTitle = 773;

    /**
     * zoomEnabled holds 774, the highest attr value. Adding an attr keeps the run gapless only if
     * every value after the insertion point moves up by one, and because the values are inlined,
     * every caller must then be rebuilt.
     */
    @AttrRes
    public static final int zoomEnabled = 774;
  }
}
