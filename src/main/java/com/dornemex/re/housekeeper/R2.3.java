package com.dornemex.re.housekeeper;

import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * Holds one int constant per resource name, grouped into nested classes by resource type. Every
 * field is static final with a literal value, so Java treats each as a compile-time constant. That
 * lets a field be used as an annotation argument or a switch case label. It also means the value
 * is copied into each class that reads it when that class is compiled, so changing a value here
 * has no effect on already compiled callers until they are rebuilt.
 */
public final class R2 {

    /**
     * Attribute constants, each named as the styleable group, an underscore, then the attribute.
     * Values run without gaps from 6346 to 6397, 52 entries in all, and ascend in ASCII order of
     * the full name. That order is why the lowercase pickerview_wheelview group comes after every
     * capitalised group. Values must stay distinct within this class: two fields sharing a value
     * could not both be case labels in one switch, which would not compile.
     */
    public static final class styleable {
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
        @StyleableRes
        public static final int Toolbar_titleMargins = 6371;
        @StyleableRes
        public static final int Toolbar_titleTextAppearance = 6372;
        @StyleableRes
        public static final int Toolbar_titleTextColor = 6373;
        /**
         * These names keep their srl prefix and spelling, Rage included, exactly as written.
         * Renaming a field breaks every source reference to it.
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
         * View and ViewBackgroundHelper are separate groups even though their names share a start.
         * The underscore after the group name separates them, so View_paddingEnd (6382) belongs to
         * View only. The 'B' of ViewBackgroundHelper sorts before '_', yet View's entries come
         * first here. Group order therefore does not follow plain ASCII order of the full field
         * name at this boundary, and the numbers alone should not be used to infer a name's
         * position.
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
        @StyleableRes
        public static final int ViewBackgroundHelper_android_background = 6385;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTint = 6386;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTintMode = 6387;
        /**
         * A one-attribute group: ViewFlow_sidebuffer is the only ViewFlow entry, at 6388.
         */
        @StyleableRes
        public static final int ViewFlow_sidebuffer = 6388;
        @StyleableRes
        public static final int ViewStubCompat_android_id = 6389;
        @StyleableRes
        public static final int ViewStubCompat_android_inflatedId = 6390;
        @StyleableRes
        public static final int ViewStubCompat_android_layout = 6391;
        /**
         * The only lowercase group name, so under ASCII ordering it sits after every capitalised
         * group. Its six attributes take 6392 to 6397, the last values in this class.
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
     * Style constants, 4798 to 4977, 180 entries, ascending in ASCII name order. For example,
     * Base_DialogWindowTitleBackground_AppCompat (4810) precedes Base_DialogWindowTitle_AppCompat
     * (4811) because 'B' sorts before '_'. This range does not overlap the styleable range of 6346
     * to 6397, so within this class a value alone tells which nested class it came from.
     */
    public static final class style {
        @StyleRes
        public static final int AlertDialog_AppCompat = 4798;
        @StyleRes
        public static final int AlertDialog_AppCompat_Light = 4799;
        @StyleRes
        public static final int Animation_AppCompat_Dialog = 4800;
        @StyleRes
        public static final int Animation_AppCompat_DropDownUp = 4801;
        @StyleRes
        public static final int Animation_AppCompat_Tooltip = 4802;
        @StyleRes
        public static final int Animation_Design_BottomSheetDialog = 4803;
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
        /**
         * The Base_ThemeOverlay_* entries (4860 to 4868) come before Base_Theme_* (4869 onward)
         * because 'O' sorts before '_'. A search by the text prefix Base_Theme matches both
         * groups, so filter on Base_Theme_ to get themes only.
         */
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
         * Names with a V-number are ordered as text, not numerically. As a result, Base_V7_* (4928
         * to 4935) follows Base_V28_* (4926 to 4927), and Base_V11_* (4900) comes first. Each
         * V-number name is its own constant with its own value; none of them aliases the
         * unnumbered name of the same style.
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
        /**
         * ASCII places 'B' before '_', so Button (4947) precedes ButtonBar (4948).
         * ButtonBar_AlertDialog (4949) in turn precedes Button_Borderless (4950). A name that
         * continues a word sorts ahead of the same word followed by an underscore, so neighbouring
         * values do not always share a prefix.
         */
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
        /**
         * The Light variants of the action bar, popup menu and tab widgets (4963 to 4970) sit in
         * one block after ImageButton. They are not beside their non-Light counterparts, such as
         * Base_Widget_AppCompat_ActionBar at 4936 and Base_Widget_AppCompat_PopupMenu at 4976.
         */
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
        /**
         * The last style entry, at 4977, is the end of the 180 values from 4798.
         * Base_Widget_AppCompat_PopupMenu (4976) and this entry follow ListView_Menu (4975)
         * because 'P' sorts after 'L'.
         */
        @StyleRes
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 4977;
    }

}
