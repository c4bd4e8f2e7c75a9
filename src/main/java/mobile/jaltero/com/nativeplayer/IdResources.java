/*
 * Holds a fixed table of named int constants and nothing else: there are no methods, no mutable
 * state, and no code runs beyond field initialisation. Every field is public static final with a
 * literal initialiser, so each is a compile-time constant. The Java compiler copies the number
 * into any class that reads it instead of loading it from this class at run time. A changed value
 * therefore only reaches callers once they are recompiled. Values rise strictly down the list,
 * from 2131361802 to 2131363332, with uneven gaps, so no two fields share a value.
 */
package mobile.jaltero.com.nativeplayer;

/**
 * Declared final, so it cannot be subclassed, and every field is static, so an instance would
 * carry no state. Because the values are distinct compile-time constants, any number of them can
 * serve as case labels in one switch without a duplicate-label error. Comparing one with ==
 * against an int gives an exact match on a single field.
 */
public final class IdResources {
    /**
     * Lowest value in this class. With wrap_content's 2131363332 as the highest, every value here
     * falls in that closed range, well inside the positive int range that ends at 2147483647. An
     * int literal above that limit would not compile.
     */
    public static final int accessibility_action_clickable_span = 2131361802;
    /**
     * The accessibility_custom_action_N values follow the text order of the names, not the number
     * N, so they cannot be computed from N. Trace: _0 is 2131361803, _1 is 2131361804, but _10
     * comes next at 2131361805 because "10" sorts before "2". Code that adds an index to _0's
     * value would reach the wrong field for any N from 2 up.
     */
    public static final int accessibility_custom_action_0 = 2131361803;
    public static final int accessibility_custom_action_1 = 2131361804;
    public static final int accessibility_custom_action_10 = 2131361805;
    public static final int accessibility_custom_action_11 = 2131361806;
    public static final int accessibility_custom_action_12 = 2131361807;
    public static final int accessibility_custom_action_13 = 2131361808;
    public static final int accessibility_custom_action_14 = 2131361809;
    public static final int accessibility_custom_action_15 = 2131361810;
    public static final int accessibility_custom_action_16 = 2131361811;
    public static final int accessibility_custom_action_17 = 2131361812;
    public static final int accessibility_custom_action_18 = 2131361813;
    public static final int accessibility_custom_action_19 = 2131361814;
    /**
     * Here the suffix order breaks: _19 is 2131361814 and _2 follows at 2131361815, one above it.
     * _2 is therefore 12 above _0, not 2. _9 ends the group at 2131361834.
     */
    public static final int accessibility_custom_action_2 = 2131361815;
    public static final int accessibility_custom_action_20 = 2131361816;
    public static final int accessibility_custom_action_21 = 2131361817;
    public static final int accessibility_custom_action_22 = 2131361818;
    public static final int accessibility_custom_action_23 = 2131361819;
    public static final int accessibility_custom_action_24 = 2131361820;
    public static final int accessibility_custom_action_25 = 2131361821;
    public static final int accessibility_custom_action_26 = 2131361822;
    public static final int accessibility_custom_action_27 = 2131361823;
    public static final int accessibility_custom_action_28 = 2131361824;
    public static final int accessibility_custom_action_29 = 2131361825;
    public static final int accessibility_custom_action_3 = 2131361826;
    public static final int accessibility_custom_action_30 = 2131361827;
    public static final int accessibility_custom_action_31 = 2131361828;
    public static final int accessibility_custom_action_4 = 2131361829;
    public static final int accessibility_custom_action_5 = 2131361830;
    public static final int accessibility_custom_action_6 = 2131361831;
    public static final int accessibility_custom_action_7 = 2131361832;
    public static final int accessibility_custom_action_8 = 2131361833;
    public static final int accessibility_custom_action_9 = 2131361834;
    /**
     * Continues the unbroken run by one after _9. From 2131361802 through actions at 2131361853,
     * neighbours differ by exactly one.
     */
    public static final int action0 = 2131361835;
    public static final int action_bar = 2131361836;
    public static final int action_bar_activity_content = 2131361837;
    public static final int action_bar_container = 2131361838;
    public static final int action_bar_root = 2131361839;
    public static final int action_bar_spinner = 2131361840;
    public static final int action_bar_subtitle = 2131361841;
    public static final int action_bar_title = 2131361842;
    public static final int action_container = 2131361843;
    public static final int action_context_bar = 2131361844;
    public static final int action_divider = 2131361845;
    public static final int action_image = 2131361846;
    public static final int action_menu_divider = 2131361847;
    public static final int action_menu_presenter = 2131361848;
    public static final int action_mode_bar = 2131361849;
    public static final int action_mode_bar_stub = 2131361850;
    public static final int action_mode_close_button = 2131361851;
    public static final int action_text = 2131361852;
    public static final int actions = 2131361853;
    /**
     * The first gap: actions is 2131361853 and this field is 2131361857, then add is 2131361862
     * and alertTitle 2131361866. From here on, neighbours differ by varying amounts. The
     * difference between two values says nothing about how many fields lie between them.
     */
    public static final int activity_chooser_view_content = 2131361857;
    public static final int add = 2131361862;
    public static final int alertTitle = 2131361866;
    public static final int async = 2131361876;
    public static final int auto = 2131361878;
    /**
     * A field with this same name exists in StringResources with the value 2131820690. The two
     * hold different numbers, so the qualifying class name decides which one is meant.
     * Static-importing both classes and using the bare name does not compile.
     */
    public static final int backToCourse = 2131361880;
    public static final int blankView = 2131361889;
    public static final int blankView2 = 2131361890;
    public static final int blocking = 2131361891;
    public static final int bold = 2131361892;
    public static final int bottom = 2131361893;
    /**
     * A jump of 104 from bottom's 2131361893. Even wide steps keep the list ascending, so the
     * order of the names still matches the order of the values.
     */
    public static final int buttonDeleteNote = 2131361997;
    public static final int buttonDownload = 2131361998;
    public static final int buttonNotEkle = 2131361999;
    public static final int buttonPanel = 2131362000;
    public static final int cancel_action = 2131362011;
    public static final int center = 2131362018;
    public static final int checkbox = 2131362023;
    public static final int checked = 2131362024;
    /**
     * These four are consecutive, 2131362026 to 2131362029. Within this group alone, value =
     * 2131362025 + n holds for suffix n from 1 to 4. That pattern does not carry over to other
     * numbered groups such as the accessibility ones above.
     */
    public static final int choice_seperator_1 = 2131362026;
    public static final int choice_seperator_2 = 2131362027;
    public static final int choice_seperator_3 = 2131362028;
    public static final int choice_seperator_4 = 2131362029;
    public static final int chronometer = 2131362030;
    public static final int container = 2131362057;
    public static final int content = 2131362062;
    public static final int contentPanel = 2131362063;
    public static final int continueCourse = 2131362064;
    public static final int coordinator = 2131362066;
    public static final int custom = 2131362081;
    public static final int customPanel = 2131362082;
    public static final int decor_content_parent = 2131362084;
    public static final int default_activity_button = 2131362085;
    public static final int design_bottom_sheet = 2131362091;
    public static final int design_menu_item_action_area = 2131362092;
    public static final int design_menu_item_action_area_stub = 2131362093;
    public static final int design_menu_item_text = 2131362094;
    public static final int design_navigation_view = 2131362095;
    public static final int dialog_button = 2131362098;
    public static final int editTextNote = 2131362116;
    public static final int editTextSearch = 2131362117;
    public static final int edit_query = 2131362119;
    public static final int end = 2131362135;
    public static final int end_padder = 2131362136;
    public static final int exitCourse = 2131362174;
    public static final int expand_activities_button = 2131362197;
    public static final int expanded_menu = 2131362198;
    public static final int fill = 2131362199;
    public static final int filled = 2131362202;
    public static final int fixed = 2131362206;
    public static final int forever = 2131362212;
    public static final int frameLayoutDivider = 2131362214;
    public static final int ghost_view = 2131362219;
    public static final int gone = 2131362223;
    public static final int group_divider = 2131362225;
    public static final int home = 2131362254;
    public static final int icon = 2131362256;
    public static final int icon_group = 2131362257;
    public static final int image = 2131362260;
    /**
     * Starts a short unbroken run: imageButtonPlay 2131362261, imageView 2131362262, then
     * imageViewCompleted resumes at 2131362264 and continues by one through
     * imageViewSmallIndicator at 2131362268.
     */
    public static final int imageButtonPlay = 2131362261;
    public static final int imageView = 2131362262;
    public static final int imageViewCompleted = 2131362264;
    public static final int imageViewCompletedGroup = 2131362265;
    public static final int imageViewIndicator = 2131362266;
    public static final int imageViewResultType = 2131362267;
    public static final int imageViewSmallIndicator = 2131362268;
    public static final int info = 2131362283;
    public static final int invisible = 2131362286;
    public static final int italic = 2131362288;
    public static final int item_touch_helper_previous_elevation = 2131362289;
    public static final int ivmeErrorWebView = 2131362299;
    public static final int labeled = 2131362300;
    public static final int largeLabel = 2131362301;
    public static final int layoutBottomBar = 2131362305;
    public static final int layoutChildItem = 2131362306;
    public static final int layoutContainer = 2131362307;
    public static final int layoutGroupItem = 2131362309;
    public static final int layoutMenuControls = 2131362311;
    public static final int layoutScore = 2131362312;
    /**
     * Follows layoutScore (2131362312) even though both share the "layout" prefix. The ordering
     * matches character codes: uppercase 'S' (83) sorts before '_' (95), so layoutScore takes the
     * lower value.
     */
    public static final int layout_wonk = 2131362330;
    public static final int lblListHeader = 2131362331;
    public static final int lblListItem = 2131362332;
    public static final int left = 2131362333;
    public static final int light = 2131362334;
    public static final int line1 = 2131362337;
    public static final int line3 = 2131362339;
    public static final int listMode = 2131362357;
    public static final int listViewGlossary = 2131362360;
    public static final int listViewNotlar = 2131362361;
    public static final int list_item = 2131362362;
    public static final int masked = 2131362434;
    public static final int media_actions = 2131362436;
    public static final int medium = 2131362437;
    public static final int message = 2131362438;
    public static final int mini = 2131362440;
    public static final int mtrl_child_content_container = 2131362495;
    public static final int mtrl_internal_children_alpha_tag = 2131362496;
    public static final int multiply = 2131362497;
    public static final int navigation_header_container = 2131362502;
    public static final int none = 2131362530;
    public static final int normal = 2131362532;
    public static final int notification_background = 2131362534;
    public static final int notification_main_column = 2131362535;
    public static final int notification_main_column_container = 2131362536;
    /**
     * Opens the longest gap-free run in the class: 52 fields from here to
     * np_nav_info_linear_layout, 2131362537 to 2131362588, each one above the last.
     */
    public static final int npArrowImage = 2131362537;
    public static final int npAudioContainer = 2131362538;
    public static final int npBtnError = 2131362539;
    public static final int npButtonSearch = 2131362540;
    public static final int npCloseMenuBtn = 2131362541;
    public static final int npFragmentContainer = 2131362542;
    public static final int npFragmentPager = 2131362543;
    public static final int npImageLayout = 2131362544;
    public static final int npLinearLayoutPageNumber = 2131362545;
    public static final int npListAndTouchButtonContainer = 2131362546;
    public static final int npListContainer = 2131362547;
    public static final int npListLayout = 2131362548;
    public static final int npMainActivityLayout = 2131362549;
    public static final int npMediaLayout = 2131362550;
    public static final int npMenuBtn = 2131362551;
    public static final int npNavBarBtn = 2131362552;
    public static final int npNavigationBar = 2131362553;
    public static final int npNavigationBottomBar = 2131362554;
    public static final int npPageLoading = 2131362555;
    public static final int npProgress = 2131362556;
    public static final int npProgressLinearlayout = 2131362557;
    public static final int npQFeedBack = 2131362558;
    public static final int npQuestionFragment = 2131362559;
    public static final int npRecyclerViewSearchResults = 2131362560;
    public static final int npShadow = 2131362561;
    public static final int npTouchButton = 2131362562;
    public static final int npTreeViewBtn = 2131362563;
    public static final int npTreeViewExitBtn = 2131362564;
    public static final int npTreeViewExpandableListView = 2131362565;
    public static final int npTreeViewInvisibleExitBtn = 2131362566;
    public static final int npTreeViewLayout = 2131362567;
    public static final int npTreeViewListView = 2131362568;
    public static final int npTreeViewNextBtn = 2131362569;
    public static final int npTreeViewNextBtnWonk = 2131362570;
    public static final int npTreeViewPlayBtn = 2131362571;
    public static final int npTreeViewPrevBtn = 2131362572;
    public static final int npTreeViewProgressBar = 2131362573;
    public static final int npTreeViewRefreshBtn = 2131362574;
    public static final int npTvCourseTitle = 2131362575;
    public static final int npTvErrorExp = 2131362576;
    public static final int npTvErrorTitle = 2131362577;
    public static final int npTvPageNumber = 2131362578;
    public static final int npTvPageTitle = 2131362579;
    public static final int npTvProgress = 2131362580;
    public static final int npTvRedirecting = 2131362581;
    public static final int npTvScore = 2131362582;
    public static final int npTvVideoTimeText = 2131362583;
    public static final int npVideoLoadingLayout = 2131362584;
    public static final int npVideoView = 2131362585;
    public static final int npWebView = 2131362586;
    /**
     * The np_ names sit after every npX name for the same reason as layout_wonk: '_' sorts after
     * any uppercase letter. This field continues the run from npVideoView's 2131362586 with no
     * gap.
     */
    public static final int np_nav_info_layout = 2131362587;
    public static final int np_nav_info_linear_layout = 2131362588;
    public static final int off = 2131362589;
    public static final int on = 2131362590;
    public static final int outline = 2131362593;
    public static final int packed = 2131362594;
    public static final int parallax = 2131362598;
    public static final int parent = 2131362599;
    public static final int parentPanel = 2131362600;
    public static final int parent_matrix = 2131362601;
    public static final int percent = 2131362606;
    public static final int pin = 2131362608;
    public static final int progress = 2131362615;
    public static final int progressBar = 2131362616;
    public static final int progress_circular = 2131362619;
    public static final int progress_horizontal = 2131362620;
    /**
     * Consecutive like the choice_seperator group: value = 2131362628 + n for n from 1 to 4,
     * ending at 2131362632.
     */
    public static final int question_1 = 2131362629;
    public static final int question_2 = 2131362630;
    public static final int question_3 = 2131362631;
    public static final int question_4 = 2131362632;
    public static final int radio = 2131362635;
    /**
     * Together with radio at 2131362635, this group and the two radioGroup fields form the
     * unbroken run 2131362635 to 2131362642.
     */
    public static final int radioBtnArama = 2131362636;
    public static final int radioBtnIcerik = 2131362637;
    public static final int radioBtnNotlar = 2131362638;
    public static final int radioBtnSesMetni = 2131362639;
    public static final int radioBtnSozluk = 2131362640;
    public static final int radioGroup = 2131362641;
    public static final int radioGroupTabs = 2131362642;
    public static final int regular = 2131362649;
    public static final int right = 2131362657;
    public static final int right_icon = 2131362658;
    public static final int right_side = 2131362659;
    public static final int save_image_matrix = 2131362756;
    public static final int save_non_transition_alpha = 2131362757;
    public static final int save_scale_type = 2131362758;
    public static final int screen = 2131362759;
    public static final int scrollIndicatorDown = 2131362761;
    public static final int scrollIndicatorUp = 2131362762;
    public static final int scrollView = 2131362763;
    public static final int scrollable = 2131362764;
    public static final int search_badge = 2131362774;
    public static final int search_bar = 2131362775;
    public static final int search_button = 2131362777;
    public static final int search_close_btn = 2131362778;
    public static final int search_edit_frame = 2131362779;
    public static final int search_go_btn = 2131362780;
    public static final int search_mag_icon = 2131362781;
    public static final int search_plate = 2131362782;
    public static final int search_src_text = 2131362784;
    public static final int search_voice_btn = 2131362785;
    public static final int seekBar = 2131362786;
    public static final int select_dialog_listview = 2131362787;
    public static final int selected = 2131362788;
    public static final int shortcut = 2131362797;
    public static final int showIcerikAgaci = 2131362800;
    public static final int smallLabel = 2131362813;
    public static final int snackbar_action = 2131362814;
    public static final int snackbar_text = 2131362815;
    public static final int spacer = 2131362818;
    public static final int split_action_bar = 2131362819;
    public static final int spread = 2131362820;
    public static final int spread_inside = 2131362821;
    public static final int src_atop = 2131362822;
    public static final int src_in = 2131362823;
    public static final int src_over = 2131362824;
    public static final int start = 2131362828;
    public static final int startOver = 2131362829;
    public static final int status_bar_latest_event_content = 2131362830;
    public static final int stretch = 2131362831;
    public static final int submenuarrow = 2131362832;
    public static final int submit_area = 2131362833;
    public static final int tabMode = 2131362849;
    /**
     * The eight tag_ fields are consecutive, 2131362861 to 2131362868. This follows tabMode at
     * 2131362849 because "tab" sorts before "tag".
     */
    public static final int tag_accessibility_actions = 2131362861;
    public static final int tag_accessibility_clickable_spans = 2131362862;
    public static final int tag_accessibility_heading = 2131362863;
    public static final int tag_accessibility_pane_title = 2131362864;
    public static final int tag_screen_reader_focusable = 2131362865;
    public static final int tag_transition_group = 2131362866;
    public static final int tag_unhandled_key_event_manager = 2131362867;
    public static final int tag_unhandled_key_listeners = 2131362868;
    /**
     * text is 2131362870 and text2 is 2131362872, two apart. The fields starting textSpacer
     * continue from 2131362873, because a digit sorts before an uppercase letter, which in turn
     * sorts before "textinput".
     */
    public static final int text = 2131362870;
    public static final int text2 = 2131362872;
    public static final int textSpacerNoButtons = 2131362873;
    public static final int textSpacerNoTitle = 2131362874;
    public static final int textViewBody = 2131362876;
    public static final int textViewCourseTitle = 2131362877;
    public static final int textViewDesc = 2131362878;
    public static final int textViewNoteTitle = 2131362880;
    public static final int textViewSearchResult = 2131362882;
    public static final int textViewSesMetni = 2131362883;
    public static final int textViewText = 2131362884;
    public static final int textViewTitle = 2131362885;
    public static final int textinput_counter = 2131362893;
    public static final int textinput_error = 2131362894;
    public static final int textinput_helper_text = 2131362895;
    public static final int thumbImage = 2131362897;
    public static final int time = 2131362899;
    public static final int title = 2131362902;
    public static final int titleDividerNoCustom = 2131362903;
    public static final int title_template = 2131362905;
    public static final int tokenWebView = 2131362907;
    public static final int top = 2131362908;
    public static final int topPanel = 2131362909;
    public static final int touch_outside = 2131362912;
    public static final int transition_current_scene = 2131362913;
    public static final int transition_layout_save = 2131362914;
    public static final int transition_position = 2131362915;
    public static final int transition_scene_layoutid_cache = 2131362916;
    public static final int transition_transform = 2131362917;
    public static final int triangle = 2131362918;
    /**
     * StringResources also declares try_again, as 2131821458. The two values differ, and only the
     * class qualifier tells them apart.
     */
    public static final int try_again = 2131362919;
    /**
     * Distinct from npTvErrorTitle (2131362577) despite the shared ending. Each name maps to its
     * own value, and neither is derived from the other.
     */
    public static final int tvErrorTitle = 2131362928;
    public static final int tvFeedback = 2131362929;
    public static final int tvKalanSure = 2131362930;
    public static final int tvKalanSureText = 2131362931;
    public static final int tvPercent = 2131362935;
    public static final int tvPercentSign = 2131362936;
    public static final int tvProgress = 2131362937;
    public static final int tvScore = 2131362938;
    public static final int tvWelcome = 2131362949;
    /**
     * The widest step in the class: 325 above tvWelcome's 2131362949. The values still stay in
     * ascending name order across it.
     */
    public static final int unchecked = 2131363274;
    public static final int uniform = 2131363275;
    public static final int unlabeled = 2131363282;
    public static final int up = 2131363283;
    public static final int videoPlayPauseLayout = 2131363308;
    public static final int videoProgressBar = 2131363309;
    public static final int viewBlank = 2131363313;
    public static final int viewDivider = 2131363314;
    public static final int viewDividerShort = 2131363315;
    public static final int viewPagerMenuTabs = 2131363316;
    public static final int view_offset_helper = 2131363318;
    public static final int visible = 2131363321;
    public static final int wrap = 2131363331;
    /**
     * Highest value in the class, one above wrap. It is the upper bound of the range noted at the
     * top of the list.
     */
    public static final int wrap_content = 2131363332;
}
