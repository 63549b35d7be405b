package com.dornemex.re.housekeeper;

import androidx.annotation.StyleableRes;

/**
 * R2 holds only int constants and has no state or behaviour. It is final and has only static
 * members, so it is never subclassed or instantiated for use. Each field is static final with a
 * literal initializer, which makes it a Java constant variable. The compiler copies the number
 * into every class that reads it, so a changed value only reaches those callers after they are
 * recompiled too.
 */
public final class R2 {
    /**
     * The styleable table names each entry StyleName_attrName. Because the values are compile-time
     * constants, they can appear where Java demands a constant expression, such as annotation
     * arguments and switch case labels, which a non-final field could not.
     */
    public static final class styleable {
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
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 5610;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 5611;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 5612;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 5613;
        @StyleableRes
        public static final int ButtonBarLayout_allowStacking = 5614;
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
         * ChipGroup is listed before Chip, yet its numbers, 5662 to 5667, sit after Chip's block
         * of 5628 to 5661. Source order does not follow numeric order here, so a value cannot be
         * inferred from its neighbour's place in the file; go by the number itself.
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
         * Chip's block holds 34 entries, 5628 through 5661. The android_ prefixed entries name
         * attributes from the android namespace and come first in the block, ahead of the style's
         * own attributes.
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
         * Numbering resumes straight after ChipGroup's last value, 5667, so CircleFlowIndicator
         * starts at 5668 with no gap.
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
        @StyleableRes
        public static final int CircleImageView_border_color = 5675;
        @StyleableRes
        public static final int CircleImageView_border_width = 5676;
        @StyleableRes
        public static final int CircleView_ps_color = 5677;
        @StyleableRes
        public static final int CircleView_ps_radius = 5678;
        /**
         * ClassicsFooter and ClassicsHeader share many attribute names, for example srlAccentColor
         * at 5679 for the footer and 5697 for the header. Each style still has its own constant,
         * and the two are not interchangeable even where the attribute name matches. The footer
         * block runs 5679 to 5696, 18 entries, and has srlTextNothing, which the header lacks.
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
         * The header block runs 5697 to 5718, 22 entries. It adds srlEnableLastTime,
         * srlTextSecondary, srlTextSizeTime, srlTextTimeMarginTop and srlTextUpdate, which the
         * footer does not have. Code shared between the two styles can only rely on the names both
         * define.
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
         * These entries belong to a separate style, CollapsingToolbarLayout_Layout, even though
         * they continue directly after toolbarId at 5734. The leading word alone does not tell
         * which style an entry belongs to, because attribute names such as layout_collapseMode
         * contain underscores themselves.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 5735;
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 5736;
        @StyleableRes
        public static final int ColorStateListItem_alpha = 5737;
        @StyleableRes
        public static final int ColorStateListItem_android_alpha = 5738;
        @StyleableRes
        public static final int ColorStateListItem_android_color = 5739;
        @StyleableRes
        public static final int CompoundButton_android_button = 5740;
        @StyleableRes
        public static final int CompoundButton_buttonTint = 5741;
        @StyleableRes
        public static final int CompoundButton_buttonTintMode = 5742;
        /**
         * ConstraintLayout_Layout is the largest block here, 5743 to 5802, 60 entries. The
         * _creator and layout_editor_ entries sit among the rest and take numbers like any other.
         * Each value is a literal, so removing one field shifts none of the others, but any added
         * field must still keep all values distinct.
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
         * The placeholder entries come right after the Layout block, at 5803 and 5804. They belong
         * to a style named ConstraintLayout_placeholder, not to ConstraintLayout_Layout.
         */
        @StyleableRes
        public static final int ConstraintLayout_placeholder_content = 5803;
        @StyleableRes
        public static final int ConstraintLayout_placeholder_emptyVisibility = 5804;
        /**
         * ConstraintSet repeats many ConstraintLayout_Layout attribute names under different
         * numbers. For example, barrierDirection is 5749 there and 5833 here, and chainUseRtl is
         * 5750 there and 5834 here. Pick the constant that matches the style being read. The table
         * ends at layout_constraintCircleAngle, 5844, its highest value.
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
        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircleAngle = 5844;
    }
}
