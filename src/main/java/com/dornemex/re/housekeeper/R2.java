/*
 * Holds int constants sorted into nested classes by resource kind, and each field carries the
 * matching androidx resource-type annotation so lint can flag a value passed where another kind is
 * expected. There are no methods and no mutable state. Every field is public static final int set
 * from a literal, so the compiler inlines the number into each class that reads it, and the field
 * can serve as a switch case label or annotation argument. Changing a value therefore needs a
 * rebuild of every user, since older class files keep the old inlined number. The value ranges of
 * the nested classes do not overlap, so a number names one field in R2.
 */
package com.dornemex.re.housekeeper;

import androidx.annotation.StyleableRes;
import androidx.annotation.StyleRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.AnimRes;

/**
 * Final holder with no members of its own; callers reach a value as R2.kind.name, for example
 * R2.layout.k_activity_main, which the compiler replaces with 3722 at the call site.
 */
public final class R2 {
    /**
     * Constants named Owner_attribute, in two runs: 5603–5844, then 6095–6397, with no styleable
     * value between them. Within each run values rise by one per field in declaration order,
     * except that the six ChipGroup_ fields (5662–5667) are declared ahead of the Chip_ fields
     * (5628–5661). Code must not assume that source order matches numeric order here.
     */
    public static final class styleable {
        /**
         * BottomNavigationView_ fields take 5603–5609. BottomNavigationView_menu (5609) and
         * NavigationView_menu (6102) share a suffix but are separate constants, so pick the one
         * whose owner prefix matches the view being read.
         */
        @StyleableRes
        public static final int BottomNavigationView_itemIconSize = 5603;
        @StyleableRes
        public static final int BottomNavigationView_itemIconTint = 5604;
        @StyleableRes
        public static final int BottomNavigationView_itemTextAppearanceActive = 5605;
        @StyleableRes
        public static final int BottomNavigationView_itemTextAppearanceInactive = 5606;
        @StyleableRes
        public static final int BottomNavigationView_itemTextColor = 5607;
        @StyleableRes
        public static final int BottomNavigationView_labelVisibilityMode = 5608;
        @StyleableRes
        public static final int BottomNavigationView_menu = 5609;
        /**
         * The _Layout_ infix is part of the owner name. These four values (5610–5613) are
         * unrelated to same-suffix attr fields; for example, attr.behavior_peekHeight is 117,
         * while BottomSheetBehavior_Layout_behavior_peekHeight is 5612.
         */
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 5610;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 5611;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 5612;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 5613;
        /**
         * ButtonBarLayout_allowStacking is 5614, and attr.allowStacking is 83; the two are never
         * interchangeable even though the suffix is the same.
         */
        @StyleableRes
        public static final int ButtonBarLayout_allowStacking = 5614;
        /**
         * CardView_ spans 5615–5627. The two android_ entries come first because "android" sorts
         * before "card" and "content". Swapping CardView_contentPadding (5623) with one of its
         * side variants (5624–5627) reads a different attribute.
         */
        @StyleableRes
        public static final int CardView_android_minHeight = 5615;
        @StyleableRes
        public static final int CardView_android_minWidth = 5616;
        @StyleableRes
        public static final int CardView_cardBackgroundColor = 5617;
        @StyleableRes
        public static final int CardView_cardCornerRadius = 5618;
        @StyleableRes
        public static final int CardView_cardElevation = 5619;
        @StyleableRes
        public static final int CardView_cardMaxElevation = 5620;
        @StyleableRes
        public static final int CardView_cardPreventCornerOverlap = 5621;
        @StyleableRes
        public static final int CardView_cardUseCompatPadding = 5622;
        @StyleableRes
        public static final int CardView_contentPadding = 5623;
        @StyleableRes
        public static final int CardView_contentPaddingBottom = 5624;
        @StyleableRes
        public static final int CardView_contentPaddingLeft = 5625;
        @StyleableRes
        public static final int CardView_contentPaddingRight = 5626;
        @StyleableRes
        public static final int CardView_contentPaddingTop = 5627;
        /**
         * ChipGroup_ values 5662–5667 sit numerically above every Chip_ value although they appear
         * first. A range check written as "first declared to last declared" would miss this block.
         */
        @StyleableRes
        public static final int ChipGroup_checkedChip = 5662;
        @StyleableRes
        public static final int ChipGroup_chipSpacing = 5663;
        @StyleableRes
        public static final int ChipGroup_chipSpacingHorizontal = 5664;
        @StyleableRes
        public static final int ChipGroup_chipSpacingVertical = 5665;
        @StyleableRes
        public static final int ChipGroup_singleLine = 5666;
        @StyleableRes
        public static final int ChipGroup_singleSelection = 5667;
        /**
         * Chip_ holds thirty-four contiguous values, from Chip_android_checkable at 5628 to
         * Chip_textStartPadding at 5661. Chip_closeIcon (5648) and SearchView_closeIcon (6136) are
         * unrelated constants despite the shared suffix.
         */
        @StyleableRes
        public static final int Chip_android_checkable = 5628;
        @StyleableRes
        public static final int Chip_android_ellipsize = 5629;
        @StyleableRes
        public static final int Chip_android_maxWidth = 5630;
        @StyleableRes
        public static final int Chip_android_text = 5631;
        @StyleableRes
        public static final int Chip_android_textAppearance = 5632;
        @StyleableRes
        public static final int Chip_checkedIcon = 5633;
        @StyleableRes
        public static final int Chip_checkedIconEnabled = 5634;
        @StyleableRes
        public static final int Chip_checkedIconVisible = 5635;
        @StyleableRes
        public static final int Chip_chipBackgroundColor = 5636;
        @StyleableRes
        public static final int Chip_chipCornerRadius = 5637;
        @StyleableRes
        public static final int Chip_chipEndPadding = 5638;
        @StyleableRes
        public static final int Chip_chipIcon = 5639;
        @StyleableRes
        public static final int Chip_chipIconEnabled = 5640;
        @StyleableRes
        public static final int Chip_chipIconSize = 5641;
        @StyleableRes
        public static final int Chip_chipIconTint = 5642;
        @StyleableRes
        public static final int Chip_chipIconVisible = 5643;
        @StyleableRes
        public static final int Chip_chipMinHeight = 5644;
        @StyleableRes
        public static final int Chip_chipStartPadding = 5645;
        @StyleableRes
        public static final int Chip_chipStrokeColor = 5646;
        @StyleableRes
        public static final int Chip_chipStrokeWidth = 5647;
        @StyleableRes
        public static final int Chip_closeIcon = 5648;
        @StyleableRes
        public static final int Chip_closeIconEnabled = 5649;
        @StyleableRes
        public static final int Chip_closeIconEndPadding = 5650;
        @StyleableRes
        public static final int Chip_closeIconSize = 5651;
        @StyleableRes
        public static final int Chip_closeIconStartPadding = 5652;
        @StyleableRes
        public static final int Chip_closeIconTint = 5653;
        @StyleableRes
        public static final int Chip_closeIconVisible = 5654;
        @StyleableRes
        public static final int Chip_hideMotionSpec = 5655;
        @StyleableRes
        public static final int Chip_iconEndPadding = 5656;
        @StyleableRes
        public static final int Chip_iconStartPadding = 5657;
        @StyleableRes
        public static final int Chip_rippleColor = 5658;
        @StyleableRes
        public static final int Chip_showMotionSpec = 5659;
        @StyleableRes
        public static final int Chip_textEndPadding = 5660;
        @StyleableRes
        public static final int Chip_textStartPadding = 5661;
        /**
         * CircleFlowIndicator_ covers 5668–5674. attr.activeColor is 76 and attr.auto_activeColor
         * is 95; neither equals CircleFlowIndicator_activeColor (5668), so an attr value cannot
         * stand in for a styleable one.
         */
        @StyleableRes
        public static final int CircleFlowIndicator_activeColor = 5668;
        @StyleableRes
        public static final int CircleFlowIndicator_activeType = 5669;
        @StyleableRes
        public static final int CircleFlowIndicator_centered = 5670;
        @StyleableRes
        public static final int CircleFlowIndicator_fadeOut = 5671;
        @StyleableRes
        public static final int CircleFlowIndicator_inactiveColor = 5672;
        @StyleableRes
        public static final int CircleFlowIndicator_inactiveType = 5673;
        @StyleableRes
        public static final int CircleFlowIndicator_radius = 5674;
        /**
         * CircleImageView_ takes 5675–5676 and CircleView_ takes 5677–5678. CircleView_ps_color
         * pairs by name with attr.ps_color (486), but the numbers differ by 5191.
         */
        @StyleableRes
        public static final int CircleImageView_border_color = 5675;
        @StyleableRes
        public static final int CircleImageView_border_width = 5676;
        @StyleableRes
        public static final int CircleView_ps_color = 5677;
        @StyleableRes
        public static final int CircleView_ps_radius = 5678;
        /**
         * ClassicsFooter_ has eighteen values, 5679–5696. It has srlTextNothing (5692), which
         * ClassicsHeader_ lacks. A footer constant and a header constant with the same suffix
         * differ; for srlFinishDuration they are 5687 and 5706.
         */
        @StyleableRes
        public static final int ClassicsFooter_srlAccentColor = 5679;
        @StyleableRes
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 5680;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableArrow = 5681;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableArrowSize = 5682;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableMarginRight = 5683;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableProgress = 5684;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableProgressSize = 5685;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableSize = 5686;
        @StyleableRes
        public static final int ClassicsFooter_srlFinishDuration = 5687;
        @StyleableRes
        public static final int ClassicsFooter_srlPrimaryColor = 5688;
        @StyleableRes
        public static final int ClassicsFooter_srlTextFailed = 5689;
        @StyleableRes
        public static final int ClassicsFooter_srlTextFinish = 5690;
        @StyleableRes
        public static final int ClassicsFooter_srlTextLoading = 5691;
        @StyleableRes
        public static final int ClassicsFooter_srlTextNothing = 5692;
        @StyleableRes
        public static final int ClassicsFooter_srlTextPulling = 5693;
        @StyleableRes
        public static final int ClassicsFooter_srlTextRefreshing = 5694;
        @StyleableRes
        public static final int ClassicsFooter_srlTextRelease = 5695;
        @StyleableRes
        public static final int ClassicsFooter_srlTextSizeTitle = 5696;
        /**
         * ClassicsHeader_ has twenty-two values, 5697–5718: the footer's eighteen minus
         * srlTextNothing, plus five more (srlEnableLastTime, srlTextSecondary, srlTextSizeTime,
         * srlTextTimeMarginTop, srlTextUpdate), which gives 18 - 1 + 5 = 22.
         */
        @StyleableRes
        public static final int ClassicsHeader_srlAccentColor = 5697;
        @StyleableRes
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 5698;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableArrow = 5699;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableArrowSize = 5700;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableMarginRight = 5701;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableProgress = 5702;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableProgressSize = 5703;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableSize = 5704;
        @StyleableRes
        public static final int ClassicsHeader_srlEnableLastTime = 5705;
        @StyleableRes
        public static final int ClassicsHeader_srlFinishDuration = 5706;
        @StyleableRes
        public static final int ClassicsHeader_srlPrimaryColor = 5707;
        @StyleableRes
        public static final int ClassicsHeader_srlTextFailed = 5708;
        @StyleableRes
        public static final int ClassicsHeader_srlTextFinish = 5709;
        @StyleableRes
        public static final int ClassicsHeader_srlTextLoading = 5710;
        @StyleableRes
        public static final int ClassicsHeader_srlTextPulling = 5711;
        @StyleableRes
        public static final int ClassicsHeader_srlTextRefreshing = 5712;
        @StyleableRes
        public static final int ClassicsHeader_srlTextRelease = 5713;
        @StyleableRes
        public static final int ClassicsHeader_srlTextSecondary = 5714;
        @StyleableRes
        public static final int ClassicsHeader_srlTextSizeTime = 5715;
        @StyleableRes
        public static final int ClassicsHeader_srlTextSizeTitle = 5716;
        @StyleableRes
        public static final int ClassicsHeader_srlTextTimeMarginTop = 5717;
        @StyleableRes
        public static final int ClassicsHeader_srlTextUpdate = 5718;
        /**
         * CollapsingToolbarLayout_ covers 5719–5734. The toolbarId entry (5734) is distinct from
         * attr.toolbarId (745).
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 5719;
        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 5720;
        @StyleableRes
        public static final int CollapsingToolbarLayout_contentScrim = 5721;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 5722;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMargin = 5723;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 5724;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 5725;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 5726;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 5727;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 5728;
        @StyleableRes
        public static final int CollapsingToolbarLayout_scrimAnimationDuration = 5729;
        @StyleableRes
        public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 5730;
        @StyleableRes
        public static final int CollapsingToolbarLayout_statusBarScrim = 5731;
        @StyleableRes
        public static final int CollapsingToolbarLayout_title = 5732;
        @StyleableRes
        public static final int CollapsingToolbarLayout_titleEnabled = 5733;
        @StyleableRes
        public static final int CollapsingToolbarLayout_toolbarId = 5734;
        /**
         * Owner CollapsingToolbarLayout_Layout, a separate prefix that continues at 5735–5736
         * right after the CollapsingToolbarLayout_ run.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 5735;
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 5736;
        /**
         * ColorStateListItem_alpha (5737) and ColorStateListItem_android_alpha (5738) are two
         * constants. Using one where the other is meant reads a different attribute, and neither
         * equals attr.alpha (84).
         */
        @StyleableRes
        public static final int ColorStateListItem_alpha = 5737;
        @StyleableRes
        public static final int ColorStateListItem_android_alpha = 5738;
        @StyleableRes
        public static final int ColorStateListItem_android_color = 5739;
        /**
         * CompoundButton_ takes 5740–5742.
         */
        @StyleableRes
        public static final int CompoundButton_android_button = 5740;
        @StyleableRes
        public static final int CompoundButton_buttonTint = 5741;
        @StyleableRes
        public static final int CompoundButton_buttonTintMode = 5742;
        /**
         * ConstraintLayout_Layout_ holds sixty values, 5743–5802 (5802 - 5743 + 1 = 60), in name
         * order, so the android_ entries come first and layout_optimizationLevel last.
         */
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_maxHeight = 5743;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_maxWidth = 5744;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_minHeight = 5745;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_minWidth = 5746;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_orientation = 5747;
        @StyleableRes
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 5748;
        @StyleableRes
        public static final int ConstraintLayout_Layout_barrierDirection = 5749;
        @StyleableRes
        public static final int ConstraintLayout_Layout_chainUseRtl = 5750;
        @StyleableRes
        public static final int ConstraintLayout_Layout_constraintSet = 5751;
        @StyleableRes
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 5752;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 5753;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 5754;
        /**
         * The _creator and _toXOf entries of one edge are adjacent but separate values; for the
         * bottom edge they are 5757, 5758 and 5759.
         */
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 5755;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 5756;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 5757;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 5758;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 5759;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 5760;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 5761;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 5762;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 5763;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 5764;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 5765;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 5766;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 5767;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 5768;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 5769;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 5770;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 5771;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 5772;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 5773;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 5774;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 5775;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 5776;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 5777;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 5778;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 5779;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 5780;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 5781;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 5782;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 5783;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 5784;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 5785;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 5786;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 5787;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 5788;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 5789;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 5790;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 5791;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 5792;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 5793;
        /**
         * The layout_editor_absoluteX/Y pair takes 5794–5795, between the width entries and the
         * goneMargin entries.
         */
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 5794;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 5795;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 5796;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 5797;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 5798;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginRight = 5799;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginStart = 5800;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginTop = 5801;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 5802;
        /**
         * Owner ConstraintLayout_placeholder, distinct from ConstraintLayout_Layout, occupies
         * 5803–5804.
         */
        @StyleableRes
        public static final int ConstraintLayout_placeholder_content = 5803;
        @StyleableRes
        public static final int ConstraintLayout_placeholder_emptyVisibility = 5804;
        /**
         * ConstraintSet_ runs from 5805 to 5844 and reuses many ConstraintLayout_Layout_ suffixes
         * under its own numbers. For example, ConstraintSet_barrierDirection is 5833, while
         * ConstraintLayout_Layout_barrierDirection is 5749.
         */
        @StyleableRes
        public static final int ConstraintSet_android_alpha = 5805;
        @StyleableRes
        public static final int ConstraintSet_android_elevation = 5806;
        @StyleableRes
        public static final int ConstraintSet_android_id = 5807;
        @StyleableRes
        public static final int ConstraintSet_android_layout_height = 5808;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginBottom = 5809;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginEnd = 5810;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginLeft = 5811;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginRight = 5812;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginStart = 5813;
        @StyleableRes
        public static final int ConstraintSet_android_layout_marginTop = 5814;
        @StyleableRes
        public static final int ConstraintSet_android_layout_width = 5815;
        @StyleableRes
        public static final int ConstraintSet_android_maxHeight = 5816;
        @StyleableRes
        public static final int ConstraintSet_android_maxWidth = 5817;
        @StyleableRes
        public static final int ConstraintSet_android_minHeight = 5818;
        @StyleableRes
        public static final int ConstraintSet_android_minWidth = 5819;
        @StyleableRes
        public static final int ConstraintSet_android_orientation = 5820;
        @StyleableRes
        public static final int ConstraintSet_android_rotation = 5821;
        @StyleableRes
        public static final int ConstraintSet_android_rotationX = 5822;
        @StyleableRes
        public static final int ConstraintSet_android_rotationY = 5823;
        @StyleableRes
        public static final int ConstraintSet_android_scaleX = 5824;
        @StyleableRes
        public static final int ConstraintSet_android_scaleY = 5825;
        @StyleableRes
        public static final int ConstraintSet_android_transformPivotX = 5826;
        @StyleableRes
        public static final int ConstraintSet_android_transformPivotY = 5827;
        @StyleableRes
        public static final int ConstraintSet_android_translationX = 5828;
        @StyleableRes
        public static final int ConstraintSet_android_translationY = 5829;
        @StyleableRes
        public static final int ConstraintSet_android_translationZ = 5830;
        @StyleableRes
        public static final int ConstraintSet_android_visibility = 5831;
        @StyleableRes
        public static final int ConstraintSet_barrierAllowsGoneWidgets = 5832;
        @StyleableRes
        public static final int ConstraintSet_barrierDirection = 5833;
        @StyleableRes
        public static final int ConstraintSet_chainUseRtl = 5834;
        @StyleableRes
        public static final int ConstraintSet_constraint_referenced_ids = 5835;
        @StyleableRes
        public static final int ConstraintSet_layout_constrainedHeight = 5836;
        @StyleableRes
        public static final int ConstraintSet_layout_constrainedWidth = 5837;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintBaseline_creator = 5838;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 5839;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_creator = 5840;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 5841;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_toTopOf = 5842;
        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircle = 5843;
        /**
         * This value, 5844, tops the lower styleable run. The next styleable value is
         * NavigationView_headerLayout at 6095, a jump of 251 with no styleable constant in
         * between.
         */
        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircleAngle = 5844;
        /**
         * NavigationView_ takes 6095–6102 and starts the upper styleable run.
         */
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
         * PopupWindow_ occupies 6103–6105. PopupWindowBackgroundState_state_above_anchor (6106) is
         * its own owner, and attr.state_above_anchor is 621.
         */
        @StyleableRes
        public static final int PopupWindow_android_popupAnimationStyle = 6103;
        @StyleableRes
        public static final int PopupWindow_android_popupBackground = 6104;
        @StyleableRes
        public static final int PopupWindow_overlapAnchor = 6105;
        @StyleableRes
        public static final int PopupWindowBackgroundState_state_above_anchor = 6106;
        /**
         * PraiseListView_ takes 6107–6108.
         */
        @StyleableRes
        public static final int PraiseListView_item_color = 6107;
        @StyleableRes
        public static final int PraiseListView_item_selector_color = 6108;
        /**
         * RecycleListView_ (6109–6110) and RecyclerView_ (6111–6121) are different owners despite
         * the similar spelling, and their values do not interleave.
         */
        @StyleableRes
        public static final int RecycleListView_paddingBottomNoButtons = 6109;
        @StyleableRes
        public static final int RecycleListView_paddingTopNoTitle = 6110;
        /**
         * RecyclerView_ holds eleven values, 6111–6121. RecyclerView_spanCount (6120) differs from
         * attr.spanCount (548).
         */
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
         * RoundAngleImageView_ takes 6122–6123. The matching attr fields are roundAngleHeight 498
         * and roundAngleWidth 499.
         */
        @StyleableRes
        public static final int RoundAngleImageView_roundAngleHeight = 6122;
        @StyleableRes
        public static final int RoundAngleImageView_roundAngleWidth = 6123;
        /**
         * RxScaleImageView_ (6124–6129) uses the same six suffixes as SubsamplingScaleImageView_
         * (6233–6238), with an rx_ prefix added. RxScaleImageView_rx_zoomEnabled is 6129 and
         * SubsamplingScaleImageView_zoomEnabled is 6238, so the two families never share a value.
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
        /**
         * ScrimInsetsFrameLayout_insetForeground (6130) and
         * ScrollingViewBehavior_Layout_behavior_overlapTop (6131) are single-field owners. The
         * latter differs from attr.behavior_overlapTop (116).
         */
        @StyleableRes
        public static final int ScrimInsetsFrameLayout_insetForeground = 6130;
        @StyleableRes
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 6131;
        /**
         * SearchView_ holds seventeen values, 6132–6148. SearchView_android_maxWidth (6135) is
         * distinct from the maxWidth entries of Chip_ (5630), ConstraintLayout_Layout_ (5744) and
         * SnackbarLayout_ (6218).
         */
        @StyleableRes
        public static final int SearchView_android_focusable = 6132;
        @StyleableRes
        public static final int SearchView_android_imeOptions = 6133;
        @StyleableRes
        public static final int SearchView_android_inputType = 6134;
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
        /**
         * SlidingTabLayout_ holds twenty-eight values, 6149–6176, in the same order as attr tl_
         * fields 717–744. In the shown values each styleable entry is its attr twin plus 5432; for
         * example, tl_divider_color is 717 in attr and 6149 here.
         */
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
         * SmartRefreshLayout_ holds thirty-seven values, 6177–6213. For srlHeaderHeight the attr
         * value is 598 and the styleable value is 6207. SmartRefreshLayout_ has no field for
         * attr.srlEnableHorizontalDrag (574).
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
        /**
         * Owner SmartRefreshLayout_Layout continues at 6214–6215. Its layout_srl names have no
         * attr field of the same name in R2.
         */
        @StyleableRes
        public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 6214;
        @StyleableRes
        public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 6215;
        /**
         * Snackbar_ (6216–6217) and SnackbarLayout_ (6218–6220) are separate owners.
         * Snackbar_snackbarStyle is 6217, and attr.snackbarStyle is 547.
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
        /**
         * Spinner_ takes 6221–6225. Spinner_popupTheme (6225) and Toolbar_popupTheme (6361)
         * differ, and attr.popupTheme is 480.
         */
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
         * StateListDrawable_ takes 6226–6231. StateListDrawableItem_android_drawable (6232) is a
         * separate one-field owner.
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
         * SubsamplingScaleImageView_ takes 6233–6238. Its names match attr assetName 88,
         * quickScaleEnabled 490, src 553, tileBackgroundColor 703, zoomEnabled 774 and panEnabled,
         * but none of those numbers is reused here.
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
        /**
         * SwipeBackLayout_ takes 6239–6240. attr.SwipeBackLayoutStyle (42) is a separate,
         * attr-kind constant.
         */
        @StyleableRes
        public static final int SwipeBackLayout_edge_flag = 6239;
        @StyleableRes
        public static final int SwipeBackLayout_edge_size = 6240;
        /**
         * SwitchButton_ holds eighteen values, 6241–6258, in the same order as attr sb_ 506–523.
         * Each shown styleable value equals its attr twin plus 5735; sb_checked, for example, is
         * 509 in attr and 6244 here.
         */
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
         * SwitchCompat_ holds fourteen values, 6259–6272. The android_ entries (6259–6261) come
         * first because of name order.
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
        /**
         * TabItem_ takes 6273–6275 and is separate from TabLayout_.
         */
        @StyleableRes
        public static final int TabItem_android_icon = 6273;
        @StyleableRes
        public static final int TabItem_android_layout = 6274;
        @StyleableRes
        public static final int TabItem_android_text = 6275;
        /**
         * TabLayout_ holds twenty-five values, 6276–6300. attr has twenty-six tab fields
         * (641–666), because attr.tabStyle (663) has no TabLayout_ counterpart.
         */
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
         * TextAppearance_ holds 6301–6313. TextAppearance_android_fontFamily (6301) and
         * TextAppearance_fontFamily (6312) are different constants. TextAppearance_textAllCaps
         * (6313) also differs from attr.textAllCaps (667) and attr.tl_textAllCaps (734).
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
        @StyleableRes
        public static final int TextAppearance_fontFamily = 6312;
        @StyleableRes
        public static final int TextAppearance_textAllCaps = 6313;
        /**
         * TextInputLayout_ holds twenty-eight values, 6314–6341. Its five passwordToggle entries
         * (6337–6341) line up with attr 474–478, a difference of 5863 each.
         */
        @StyleableRes
        public static final int TextInputLayout_android_hint = 6314;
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
        /**
         * ThemeEnforcement_ takes 6342–6344.
         */
        @StyleableRes
        public static final int ThemeEnforcement_android_textAppearance = 6342;
        @StyleableRes
        public static final int ThemeEnforcement_enforceMaterialTheme = 6343;
        @StyleableRes
        public static final int ThemeEnforcement_enforceTextAppearance = 6344;
        /**
         * Toolbar_ holds twenty-nine values, 6345–6373. Toolbar_title (6365) differs from
         * CollapsingToolbarLayout_title (5732) and from attr.title (706).
         */
        @StyleableRes
        public static final int Toolbar_android_gravity = 6345;
        @StyleableRes
        public static final int Toolbar_android_minHeight = 6346;
        @StyleableRes
        public static final int Toolbar_buttonGravity = 6347;
        @StyleableRes
        public static final int Toolbar_collapseContentDescription = 6348;
        @StyleableRes
        public static final int Toolbar_collapseIcon = 6349;
        @StyleableRes
        public static final int Toolbar_contentInsetEnd = 6350;
        @StyleableRes
        public static final int Toolbar_contentInsetEndWithActions = 6351;
        @StyleableRes
        public static final int Toolbar_contentInsetLeft = 6352;
        @StyleableRes
        public static final int Toolbar_contentInsetRight = 6353;
        @StyleableRes
        public static final int Toolbar_contentInsetStart = 6354;
        @StyleableRes
        public static final int Toolbar_contentInsetStartWithNavigation = 6355;
        @StyleableRes
        public static final int Toolbar_logo = 6356;
        @StyleableRes
        public static final int Toolbar_logoDescription = 6357;
        @StyleableRes
        public static final int Toolbar_maxButtonHeight = 6358;
        @StyleableRes
        public static final int Toolbar_navigationContentDescription = 6359;
        @StyleableRes
        public static final int Toolbar_navigationIcon = 6360;
        @StyleableRes
        public static final int Toolbar_popupTheme = 6361;
        @StyleableRes
        public static final int Toolbar_subtitle = 6362;
        @StyleableRes
        public static final int Toolbar_subtitleTextAppearance = 6363;
        @StyleableRes
        public static final int Toolbar_subtitleTextColor = 6364;
        @StyleableRes
        public static final int Toolbar_title = 6365;
        @StyleableRes
        public static final int Toolbar_titleMargin = 6366;
        @StyleableRes
        public static final int Toolbar_titleMarginBottom = 6367;
        @StyleableRes
        public static final int Toolbar_titleMarginEnd = 6368;
        @StyleableRes
        public static final int Toolbar_titleMarginStart = 6369;
        @StyleableRes
        public static final int Toolbar_titleMarginTop = 6370;
        /**
         * Toolbar_titleMargins (6371) is a different constant from Toolbar_titleMargin (6366),
         * even though the names differ by one letter.
         */
        @StyleableRes
        public static final int Toolbar_titleMargins = 6371;
        @StyleableRes
        public static final int Toolbar_titleTextAppearance = 6372;
        @StyleableRes
        public static final int Toolbar_titleTextColor = 6373;
        /**
         * TwoLevelHeader_ takes 6374–6379. The Rage suffixes match attr srlFloorRage 592,
         * srlMaxRage 603 and srlRefreshRage 607 by name only.
         */
        @StyleableRes
        public static final int TwoLevelHeader_srlEnablePullToCloseTwoLevel = 6374;
        @StyleableRes
        public static final int TwoLevelHeader_srlEnableTwoLevel = 6375;
        @StyleableRes
        public static final int TwoLevelHeader_srlFloorDuration = 6376;
        @StyleableRes
        public static final int TwoLevelHeader_srlFloorRage = 6377;
        @StyleableRes
        public static final int TwoLevelHeader_srlMaxRage = 6378;
        @StyleableRes
        public static final int TwoLevelHeader_srlRefreshRage = 6379;
        /**
         * View_ takes 6380–6384. View_android_theme (6381) and View_theme (6384) are separate, and
         * View_android_focusable (6380) differs from SearchView_android_focusable (6132).
         */
        @StyleableRes
        public static final int View_android_focusable = 6380;
        @StyleableRes
        public static final int View_android_theme = 6381;
        @StyleableRes
        public static final int View_paddingEnd = 6382;
        @StyleableRes
        public static final int View_paddingStart = 6383;
        @StyleableRes
        public static final int View_theme = 6384;
        /**
         * ViewBackgroundHelper_ (6385–6387), ViewFlow_sidebuffer (6388) and ViewStubCompat_
         * (6389–6391) follow one another. ViewFlow_sidebuffer differs from attr.sidebuffer (542)
         * and attr.auto_sidebuffer (104).
         */
        @StyleableRes
        public static final int ViewBackgroundHelper_android_background = 6385;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTint = 6386;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTintMode = 6387;
        @StyleableRes
        public static final int ViewFlow_sidebuffer = 6388;
        @StyleableRes
        public static final int ViewStubCompat_android_id = 6389;
        @StyleableRes
        public static final int ViewStubCompat_android_inflatedId = 6390;
        @StyleableRes
        public static final int ViewStubCompat_android_layout = 6391;
        /**
         * The lowercase owner pickerview_wheelview sorts after every uppercase owner, so its six
         * values, 6392–6397, are the highest in R2. Each equals the attr wheelview_ twin (758–763)
         * plus 5634.
         */
        @StyleableRes
        public static final int pickerview_wheelview_dividerColor = 6392;
        @StyleableRes
        public static final int pickerview_wheelview_gravity = 6393;
        @StyleableRes
        public static final int pickerview_wheelview_lineSpacingMultiplier = 6394;
        @StyleableRes
        public static final int pickerview_wheelview_textColorCenter = 6395;
        @StyleableRes
        public static final int pickerview_wheelview_textColorOut = 6396;
        @StyleableRes
        public static final int pickerview_wheelview_textSize = 6397;
    }

    /**
     * Style constants run contiguously from 4798 to 4977, which is 180 values, rising by one per
     * field in declaration order.
     */
    public static final class style {
        @StyleRes
        public static final int AlertDialog_AppCompat = 4798;
        @StyleRes
        public static final int AlertDialog_AppCompat_Light = 4799;
        /**
         * The Animation_ style values (4800–4803) are style kind. A name that resembles an anim
         * entry never shares its number, because anim values stay in 1–41.
         */
        @StyleRes
        public static final int Animation_AppCompat_Dialog = 4800;
        @StyleRes
        public static final int Animation_AppCompat_DropDownUp = 4801;
        @StyleRes
        public static final int Animation_AppCompat_Tooltip = 4802;
        @StyleRes
        public static final int Animation_Design_BottomSheetDialog = 4803;
        /**
         * From here to 4977, every style name starts with Base_.
         */
        @StyleRes
        public static final int Base_AlertDialog_AppCompat = 4804;
        @StyleRes
        public static final int Base_AlertDialog_AppCompat_Light = 4805;
        @StyleRes
        public static final int Base_Animation_AppCompat_Dialog = 4806;
        @StyleRes
        public static final int Base_Animation_AppCompat_DropDownUp = 4807;
        @StyleRes
        public static final int Base_Animation_AppCompat_Tooltip = 4808;
        @StyleRes
        public static final int Base_CardView = 4809;
        /**
         * Base_DialogWindowTitleBackground_AppCompat (4810) comes before
         * Base_DialogWindowTitle_AppCompat (4811) because in character order the uppercase B of
         * "Background" sorts before the underscore.
         */
        @StyleRes
        public static final int Base_DialogWindowTitleBackground_AppCompat = 4810;
        @StyleRes
        public static final int Base_DialogWindowTitle_AppCompat = 4811;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat = 4812;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Body1 = 4813;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Body2 = 4814;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Button = 4815;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Caption = 4816;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display1 = 4817;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display2 = 4818;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display3 = 4819;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display4 = 4820;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Headline = 4821;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Inverse = 4822;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Large = 4823;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 4824;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 4825;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 4826;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Medium = 4827;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 4828;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Menu = 4829;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult = 4830;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 4831;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 4832;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Small = 4833;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 4834;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Subhead = 4835;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 4836;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Title = 4837;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 4838;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Tooltip = 4839;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 4840;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 4841;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 4842;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 4843;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 4844;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 4845;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 4846;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 4847;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 4848;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 4849;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 4850;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 4851;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 4852;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 4853;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 4854;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 4855;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 4856;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 4857;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 4858;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 4859;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat = 4860;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 4861;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dark = 4862;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 4863;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 4864;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 4865;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Light = 4866;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 4867;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 4868;
        @StyleRes
        public static final int Base_Theme_AppCompat = 4869;
        @StyleRes
        public static final int Base_Theme_AppCompat_CompactMenu = 4870;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog = 4871;
        @StyleRes
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 4872;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_Alert = 4873;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 4874;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 4875;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light = 4876;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 4877;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog = 4878;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 4879;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 4880;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 4881;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 4882;
        @StyleRes
        public static final int Base_Theme_MaterialComponents = 4883;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Bridge = 4884;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_CompactMenu = 4885;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog = 4886;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 4887;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 4888;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 4889;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 4890;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light = 4891;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 4892;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 4893;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 4894;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 4895;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 4896;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 4897;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 4898;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 4899;
        /**
         * The version-tagged Base_V styles take 4900–4935 and follow character order, not numeric
         * order. Base_V11 through Base_V28 come first, and Base_V7 comes last at 4928–4935, so
         * value order says nothing about the numeric order of the versions.
         */
        @StyleRes
        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 4900;
        @StyleRes
        public static final int Base_V11_Theme_AppCompat_Dialog = 4901;
        @StyleRes
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 4902;
        @StyleRes
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 4903;
        @StyleRes
        public static final int Base_V12_Widget_AppCompat_EditText = 4904;
        @StyleRes
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 4905;
        @StyleRes
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 4906;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents = 4907;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 4908;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 4909;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light = 4910;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 4911;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 4912;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 4913;
        @StyleRes
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 4914;
        @StyleRes
        public static final int Base_V21_Theme_AppCompat = 4915;
        @StyleRes
        public static final int Base_V21_Theme_AppCompat_Dialog = 4916;
        @StyleRes
        public static final int Base_V21_Theme_AppCompat_Light = 4917;
        @StyleRes
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 4918;
        @StyleRes
        public static final int Base_V22_Theme_AppCompat = 4919;
        @StyleRes
        public static final int Base_V22_Theme_AppCompat_Light = 4920;
        @StyleRes
        public static final int Base_V23_Theme_AppCompat = 4921;
        @StyleRes
        public static final int Base_V23_Theme_AppCompat_Light = 4922;
        @StyleRes
        public static final int Base_V26_Theme_AppCompat = 4923;
        @StyleRes
        public static final int Base_V26_Theme_AppCompat_Light = 4924;
        @StyleRes
        public static final int Base_V26_Widget_AppCompat_Toolbar = 4925;
        @StyleRes
        public static final int Base_V28_Theme_AppCompat = 4926;
        @StyleRes
        public static final int Base_V28_Theme_AppCompat_Light = 4927;
        @StyleRes
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 4928;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat = 4929;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat_Dialog = 4930;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat_Light = 4931;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 4932;
        @StyleRes
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 4933;
        @StyleRes
        public static final int Base_V7_Widget_AppCompat_EditText = 4934;
        @StyleRes
        public static final int Base_V7_Widget_AppCompat_Toolbar = 4935;
        /**
         * Base_Widget_ styles fill 4936–4977, the top of the style range.
         */
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar = 4936;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 4937;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 4938;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 4939;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 4940;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionButton = 4941;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 4942;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 4943;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionMode = 4944;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActivityChooserView = 4945;
        @StyleRes
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 4946;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button = 4947;
        @StyleRes
        public static final int Base_Widget_AppCompat_ButtonBar = 4948;
        @StyleRes
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 4949;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Borderless = 4950;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 4951;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 4952;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Colored = 4953;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Small = 4954;
        @StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 4955;
        @StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 4956;
        @StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 4957;
        @StyleRes
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 4958;
        @StyleRes
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 4959;
        @StyleRes
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 4960;
        @StyleRes
        public static final int Base_Widget_AppCompat_EditText = 4961;
        @StyleRes
        public static final int Base_Widget_AppCompat_ImageButton = 4962;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar = 4963;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 4964;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 4965;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 4966;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 4967;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 4968;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 4969;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 4970;
        @StyleRes
        public static final int Base_Widget_AppCompat_ListMenuView = 4971;
        @StyleRes
        public static final int Base_Widget_AppCompat_ListPopupWindow = 4972;
        @StyleRes
        public static final int Base_Widget_AppCompat_ListView = 4973;
        @StyleRes
        public static final int Base_Widget_AppCompat_ListView_DropDown = 4974;
        @StyleRes
        public static final int Base_Widget_AppCompat_ListView_Menu = 4975;
        @StyleRes
        public static final int Base_Widget_AppCompat_PopupMenu = 4976;
        @StyleRes
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 4977;
    }

  /**
   * Integer constants take sixteen contiguous values, 3437–3452. Nothing else in R2 falls between
   * 3437 and 3663.
   */
  public static final class integer {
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

    @IntegerRes
    public static final int status_bar_notification_info_maxnum = 3452;

  }

  /**
   * Layout constants run contiguously from 3664 to 3923, which is 260 values, in character order
   * of their names.
   */
  public static final class layout {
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
     * The k_ layouts take 3711–3773. kact_add_circle (3774) follows them because the underscore
     * sorts before a, and the layout_ block starts at 3775.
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

    /**
     * The layout_ entries run from 3775 to 3846. The variants of one name sit side by side; for
     * example, layout_user_center is 3843 and layout_user_center_v2 is 3844.
     */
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

    /**
     * The notification_ layouts take 3851–3865.
     */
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

    /**
     * The ps_ layouts take 3893–3907. The layout ps_ prefix has no numeric tie to the ps_ colors
     * (966–986) or to attr ps_color/ps_radius (486–487).
     */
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

    @LayoutRes
    public static final int viewstub_videobody = 3923;

  }

  /**
   * Id constants take 1842–1894, fifty-three contiguous values. The names starting with an
   * uppercase letter (1842–1860) come before about_version_code (1861) because uppercase letters
   * sort before lowercase ones.
   */
  public static final class id {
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

    @IdRes
    public static final int action_diagnosis = 1877;

    /**
     * The entries after the action_ group continue the same sequence, from btn_submit at 1878 up
     * to vp_unit.
     */
    @IdRes
    public static final int btn_submit = 1878;

    @IdRes
    public static final int container = 1879;

    @IdRes
    public static final int iv_inspection_title = 1880;

    @IdRes
    public static final int iv_stu6 = 1881;

    @IdRes
    public static final int lyt_content_bg = 1882;

    @IdRes
    public static final int lyt_machine_code = 1883;

    @IdRes
    public static final int refresh_layout = 1884;

    @IdRes
    public static final int rv_search_meter_list = 1885;

    @IdRes
    public static final int sticky_container = 1886;

    @IdRes
    public static final int tl_unit = 1887;

    @IdRes
    public static final int tv_floor_name = 1888;

    @IdRes
    public static final int tv_inspect_project = 1889;

    @IdRes
    public static final int tv_machine_address = 1890;

    @IdRes
    public static final int tv_machine_code = 1891;

    @IdRes
    public static final int tv_plan_date = 1892;

    @IdRes
    public static final int tv_status = 1893;

    /**
     * This is the last id entry, so 1894 is the highest id value in this class.
     */
    @IdRes
    public static final int vp_unit = 1894;

  }
    /**
     * Attr constants form two runs: 42–127, then 472–774. No R2 field uses 128–471. anim ends at
     * 41, directly below this class, and bool begins at 775, directly above, so anim, attr, bool
     * and color share one rising sequence apart from that gap.
     */
    public static final class attr {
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
        @AttrRes
        public static final int border_color = 123;
        @AttrRes
        public static final int border_width = 124;
        @AttrRes
        public static final int borderlessButtonStyle = 125;
        @AttrRes
        public static final int bottomAppBarStyle = 126;
        /**
         * This value, 127, is the top of the lower attr run; the next attr value, passwordNumber,
         * is 472.
         */
        @AttrRes
        public static final int bottomNavigationStyle = 127;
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

    /**
     * The ps_color (486) and ps_radius (487) attrs correspond by name to CircleView_ps_color and
     * CircleView_ps_radius (5677–5678).
     */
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

    /**
     * The rx_ attrs take 500–505, separate from the un-prefixed assetName (88), src (553) and
     * zoomEnabled (774).
     */
    @AttrRes
    public static final int rx_assetName = 500;

    @AttrRes
    public static final int rx_panEnabled = 501;

    @AttrRes
    public static final int rx_quickScaleEnabled = 502;

    @AttrRes
    public static final int rx_src = 503;

    @AttrRes
    public static final int rx_tileBackgroundColor = 504;

    @AttrRes
    public static final int rx_zoomEnabled = 505;

    /**
     * The sb_ attrs take eighteen values, 506–523, mirrored one to one by SwitchButton_ 6241–6258.
     */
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

    /**
     * The srl attrs take sixty-five values, 555–619. srlAnimatingColor (556),
     * srlEnableHorizontalDrag (574) and srlNormalColor (604) have no styleable field with the same
     * suffix in R2.
     */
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

    /**
     * stackFromEnd (620) precedes the state_ attrs, 621–625. attr.state_above_anchor (621) is the
     * attr-kind twin of PopupWindowBackgroundState_state_above_anchor (6106).
     */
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

    /**
     * The tab attrs take 641–666. That is one more than TabLayout_ because tabStyle (663) sits
     * among them.
     */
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

    /**
     * The text attrs start here at 667. textAppearanceHeadline1 to Headline6 take 672–677, one per
     * level.
     */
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

    /**
     * The tl_ attrs take 717–744, the lower half of the 5432-apart pairing with SlidingTabLayout_.
     */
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

    /**
     * The wheelview_ attrs take 758–763 and pair with pickerview_wheelview_ styleables by adding
     * 5634.
     */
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

    /**
     * The window attrs take 764–773. zoomEnabled (774) closes the attr class just below bool's
     * first value, 775.
     */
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

    @AttrRes
    public static final int zoomEnabled = 774;
    }

    /**
     * Bool constants take six values, 775–780, right after attr and right before color.
     */
    public static final class bool {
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
     * Color constants take 240 contiguous values, 781–1020 (1020 - 781 + 1 = 240), in character
     * order of their names.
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
        /**
         * colorAccent (829), colorPrimary (830) and colorPrimaryDark (831) are color kind. They
         * differ from ps_colorAccent (971), ps_colorPrimary (974) and ps_colorPrimaryDark (975),
         * and from attr values, so these names are not interchangeable across prefixes.
         */
        @ColorRes
        public static final int colorAccent = 829;
        @ColorRes
        public static final int colorPrimary = 830;
        @ColorRes
        public static final int colorPrimaryDark = 831;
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
        /**
         * The k_ colors take 877–895 and are unrelated by number to the k_ layouts (3711–3773).
         */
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
        /**
         * The ps_ colors take 966–986, twenty-one values.
         */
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
         * This value, 1020, is the top of the color range; the next value used in R2 is the first
         * id at 1842.
         */
        @ColorRes
        public static final int white = 1020;
    }
  /**
   * Anim constants take 1–41, the lowest values in R2, with abc_fade_in at 1, so no field here
   * uses zero.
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
     * in (25), in_animation (26), out (27) and out_animation (28) are four separate constants, and
     * the short and long names do not alias.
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

    @AnimRes
    public static final int tooltip_exit = 41;
  }
}
