/*
 * Holds one named int constant per field, each value starting with 0x7f06 and differing in its low
 * bits. Most fields are compile-time constants set where they are declared. Eight are blank finals
 * that the static block at the end fills once, when the class is initialized. The fields are
 * declared in ASCII name order, and the values rise strictly along that order with no duplicates.
 * A new entry keeps both orders only if it takes an unused value between its neighbours.
 */
package mobile.jaltero.com.nativeplayer;

/**
 * Being final, the class cannot be subclassed; the compiler supplies a public no-argument
 * constructor, but every member is static, so an instance holds nothing.
 */
public final class ColorRes {
    /**
     * The capitalised name comes first because upper-case letters sort before the underscore and
     * lower-case letters in ASCII, and it takes the lowest value, 0x7f060000.
     */
    public static final int NPCourseTitle = 0x7f060000;
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060001;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060002;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060003;
    public static final int abc_btn_colored_text_material = 0x7f060004;
    public static final int abc_color_highlight_material = 0x7f060005;
    public static final int abc_hint_foreground_material_dark = 0x7f060006;
    public static final int abc_hint_foreground_material_light = 0x7f060007;
    public static final int abc_input_method_navigation_guard = 0x7f060008;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060009;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000a;
    public static final int abc_primary_text_material_dark = 0x7f06000b;
    public static final int abc_primary_text_material_light = 0x7f06000c;
    public static final int abc_search_url_text = 0x7f06000d;
    public static final int abc_search_url_text_normal = 0x7f06000e;
    public static final int abc_search_url_text_pressed = 0x7f06000f;
    public static final int abc_search_url_text_selected = 0x7f060010;
    public static final int abc_secondary_text_material_dark = 0x7f060011;
    public static final int abc_secondary_text_material_light = 0x7f060012;
    public static final int abc_tint_btn_checkable = 0x7f060013;
    public static final int abc_tint_default = 0x7f060014;
    public static final int abc_tint_edittext = 0x7f060015;
    public static final int abc_tint_seek_thumb = 0x7f060016;
    public static final int abc_tint_spinner = 0x7f060017;
    public static final int abc_tint_switch_track = 0x7f060018;
    public static final int accent_material_dark = 0x7f060019;
    public static final int accent_material_light = 0x7f06001a;
    /**
     * Values jump here from 0x7f06001a to 0x7f060029, leaving the fourteen values 0x7f06001b
     * through 0x7f060028 unused in this class.
     */
    public static final int background_floating_material_dark = 0x7f060029;
    public static final int background_floating_material_light = 0x7f06002a;
    public static final int background_material_dark = 0x7f06002b;
    public static final int background_material_light = 0x7f06002c;
    public static final int bg_color_course_loading_progress = 0x7f06002d;
    public static final int bg_color_video_loading_bg = 0x7f06002e;
    public static final int black = 0x7f06002f;
    /**
     * After black at 0x7f06002f the values skip to 0x7f060044, leaving the twenty values
     * 0x7f060030 through 0x7f060043 unused.
     */
    public static final int bright_foreground_disabled_material_dark = 0x7f060044;
    public static final int bright_foreground_disabled_material_light = 0x7f060045;
    public static final int bright_foreground_inverse_material_dark = 0x7f060046;
    public static final int bright_foreground_inverse_material_light = 0x7f060047;
    public static final int bright_foreground_material_dark = 0x7f060048;
    public static final int bright_foreground_material_light = 0x7f060049;
    public static final int button_background = 0x7f06004b;
    public static final int button_material_dark = 0x7f06004c;
    public static final int button_material_light = 0x7f06004d;
    public static final int cardview_dark_background = 0x7f060052;
    public static final int cardview_light_background = 0x7f060053;
    public static final int cardview_shadow_end_color = 0x7f060054;
    public static final int cardview_shadow_start_color = 0x7f060055;
    /**
     * colorAccent, colorPrimary and colorPrimaryDark come before color_course_loading_progress_1
     * because 'A' (65) and 'P' (80) sort before '_' (95); their values 0x5a, 0x5f and 0x60
     * likewise fall below 0x61.
     */
    public static final int colorAccent = 0x7f06005a;
    public static final int colorPrimary = 0x7f06005f;
    public static final int colorPrimaryDark = 0x7f060060;
    /**
     * Blank final with no initializer here; the static block gives it 0x7f060061, so it is not a
     * constant expression: other classes read it at run time instead of inlining it, and it cannot
     * serve as a switch case label or annotation element value.
     */
    public static final int color_course_loading_progress_1;
    /**
     * Assigned 0x7f060062 in the static block, one above its _1 sibling; deleting that assignment
     * fails compilation, because a static blank final must be definitely assigned by the end of
     * static initialization.
     */
    public static final int color_course_loading_progress_2;
    public static final int content_tree_not_seen_color = 0x7f060072;
    public static final int content_tree_seen_color = 0x7f060073;
    /**
     * Its static-block value 0x7f06007a sits between content_tree_seen_color at 0x7f060073 and
     * dark_text at 0x7f06007c, which keeps the values rising even though the assignment is made
     * elsewhere.
     */
    public static final int dark_bg;
    public static final int dark_text = 0x7f06007c;
    public static final int design_bottom_navigation_shadow_color = 0x7f06007d;
    public static final int design_default_color_primary = 0x7f06007e;
    public static final int design_default_color_primary_dark = 0x7f06007f;
    public static final int design_error = 0x7f060080;
    public static final int design_fab_shadow_end_color = 0x7f060081;
    public static final int design_fab_shadow_mid_color = 0x7f060082;
    public static final int design_fab_shadow_start_color = 0x7f060083;
    public static final int design_fab_stroke_end_inner_color = 0x7f060084;
    public static final int design_fab_stroke_end_outer_color = 0x7f060085;
    public static final int design_fab_stroke_top_inner_color = 0x7f060086;
    public static final int design_fab_stroke_top_outer_color = 0x7f060087;
    public static final int design_snackbar_background_color = 0x7f060088;
    public static final int dim_foreground_disabled_material_dark = 0x7f06008a;
    public static final int dim_foreground_disabled_material_light = 0x7f06008b;
    public static final int dim_foreground_material_dark = 0x7f06008c;
    public static final int dim_foreground_material_light = 0x7f06008d;
    public static final int divider = 0x7f06008e;
    public static final int error_color_material_dark = 0x7f060090;
    public static final int error_color_material_light = 0x7f060091;
    public static final int expandable_list_item_background = 0x7f060094;
    public static final int expandable_list_item_text_color = 0x7f060095;
    public static final int foreground_material_dark = 0x7f060096;
    public static final int foreground_material_light = 0x7f060097;
    /**
     * Takes 0x7f0600a7 in the static block, inside the gap between foreground_material_light at
     * 0x7f060097 and highlighted_text_material_dark at 0x7f0600ab.
     */
    public static final int gray_bg;
    public static final int highlighted_text_material_dark = 0x7f0600ab;
    public static final int highlighted_text_material_light = 0x7f0600ac;
    public static final int material_blue_grey_800 = 0x7f0600c4;
    public static final int material_blue_grey_900 = 0x7f0600c5;
    public static final int material_blue_grey_950 = 0x7f0600c6;
    public static final int material_deep_teal_200 = 0x7f0600c7;
    public static final int material_deep_teal_500 = 0x7f0600c8;
    /**
     * The material_grey entries run from 0x7f0600c9 to 0x7f0600cf in string order rather than
     * numeric order, so material_grey_50 follows material_grey_300 and precedes material_grey_600.
     */
    public static final int material_grey_100 = 0x7f0600c9;
    public static final int material_grey_300 = 0x7f0600ca;
    public static final int material_grey_50 = 0x7f0600cb;
    public static final int material_grey_600 = 0x7f0600cc;
    public static final int material_grey_800 = 0x7f0600cd;
    public static final int material_grey_850 = 0x7f0600ce;
    public static final int material_grey_900 = 0x7f0600cf;
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600e1;
    public static final int mtrl_bottom_nav_item_tint = 0x7f0600e2;
    /**
     * From here through mtrl_textinput_hovered_box_stroke_color the values run without a gap from
     * 0x7f0600e4 to 0x7f0600fa, 23 entries; 0x7f0600e3, between the bottom-nav pair and this
     * field, is unused.
     */
    public static final int mtrl_btn_bg_color_selector = 0x7f0600e4;
    public static final int mtrl_btn_ripple_color = 0x7f0600e5;
    public static final int mtrl_btn_stroke_color_selector = 0x7f0600e6;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600e7;
    public static final int mtrl_btn_text_color_disabled = 0x7f0600e8;
    public static final int mtrl_btn_text_color_selector = 0x7f0600e9;
    public static final int mtrl_btn_transparent_bg_color = 0x7f0600ea;
    public static final int mtrl_chip_background_color = 0x7f0600eb;
    public static final int mtrl_chip_close_icon_tint = 0x7f0600ec;
    public static final int mtrl_chip_ripple_color = 0x7f0600ed;
    public static final int mtrl_chip_text_color = 0x7f0600ee;
    public static final int mtrl_fab_ripple_color = 0x7f0600ef;
    public static final int mtrl_scrim_color = 0x7f0600f0;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f0600f1;
    public static final int mtrl_tabs_icon_color_selector = 0x7f0600f2;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0600f3;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0600f4;
    public static final int mtrl_tabs_ripple_color = 0x7f0600f5;
    public static final int mtrl_text_btn_text_color_selector = 0x7f0600f6;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0600f7;
    public static final int mtrl_textinput_disabled_color = 0x7f0600f8;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0600f9;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0600fa;
    /**
     * Values jump from 0x7f0600fa to 0x7f060109 here, and the next run stays contiguous up to
     * np_tree_view_progress_bg at 0x7f060124, including the three blank finals inside it.
     */
    public static final int notes_list_item_background = 0x7f060109;
    public static final int notification_action_color_filter = 0x7f06010a;
    public static final int notification_icon_bg_color = 0x7f06010b;
    public static final int notification_material_background_media_default_color = 0x7f06010c;
    public static final int np_choice_background_color = 0x7f06010d;
    /**
     * Set to 0x7f06010e in the static block; a class compiled against it reads the value this
     * class holds at run time, while the values of its literal-initialized neighbours are copied
     * into the calling code when it is compiled.
     */
    public static final int np_correct_feedback;
    public static final int np_correct_feedback_top = 0x7f06010f;
    public static final int np_fragment_bg = 0x7f060110;
    /**
     * Gets 0x7f060111, one below np_incorrect_feedback_top, like the correct pair at 0x7f06010e
     * and 0x7f06010f.
     */
    public static final int np_incorrect_feedback;
    public static final int np_incorrect_feedback_top = 0x7f060112;
    public static final int np_media_view_bg = 0x7f060113;
    public static final int np_question_choice_background_color_correct = 0x7f060114;
    public static final int np_question_choice_background_color_default = 0x7f060115;
    public static final int np_question_choice_background_color_incorrect = 0x7f060116;
    public static final int np_question_choice_background_color_pressed = 0x7f060117;
    public static final int np_tree_view_course_title_text = 0x7f060118;
    public static final int np_tree_view_list_item_bg = 0x7f060119;
    public static final int np_tree_view_list_item_divider_color = 0x7f06011a;
    public static final int np_tree_view_list_item_header_bg = 0x7f06011b;
    public static final int np_tree_view_list_item_selected_bg = 0x7f06011c;
    public static final int np_tree_view_list_item_selected_text = 0x7f06011d;
    public static final int np_tree_view_list_item_text = 0x7f06011e;
    public static final int np_tree_view_list_item_visited_text = 0x7f06011f;
    public static final int np_tree_view_list_view_bg = 0x7f060120;
    /**
     * Its static-block value 0x7f060121 lies between np_tree_view_list_view_bg at 0x7f060120 and
     * the second segment at 0x7f060122.
     */
    public static final int np_tree_view_nav_first_segment_bg;
    public static final int np_tree_view_nav_second_segment_bg = 0x7f060122;
    public static final int np_tree_view_progress = 0x7f060123;
    public static final int np_tree_view_progress_bg = 0x7f060124;
    public static final int primary_dark_material_dark = 0x7f060128;
    public static final int primary_dark_material_light = 0x7f060129;
    public static final int primary_material_dark = 0x7f06012a;
    public static final int primary_material_light = 0x7f06012b;
    public static final int primary_text_default_material_dark = 0x7f06012c;
    public static final int primary_text_default_material_light = 0x7f06012d;
    public static final int primary_text_disabled_material_dark = 0x7f06012e;
    public static final int primary_text_disabled_material_light = 0x7f06012f;
    public static final int ripple_material_dark = 0x7f060132;
    public static final int ripple_material_light = 0x7f060133;
    public static final int secondary_text_default_material_dark = 0x7f060137;
    public static final int secondary_text_default_material_light = 0x7f060138;
    public static final int secondary_text_disabled_material_dark = 0x7f060139;
    public static final int secondary_text_disabled_material_light = 0x7f06013a;
    public static final int switch_thumb_disabled_material_dark = 0x7f06013d;
    public static final int switch_thumb_disabled_material_light = 0x7f06013e;
    public static final int switch_thumb_material_dark = 0x7f06013f;
    public static final int switch_thumb_material_light = 0x7f060140;
    public static final int switch_thumb_normal_material_dark = 0x7f060141;
    public static final int switch_thumb_normal_material_light = 0x7f060142;
    /**
     * The text_color entries run without a gap from 0x7f060148 to 0x7f06014e, and the error_btn,
     * error_exp and error_title entries follow loading_redirecting in name order.
     */
    public static final int text_color_course_loading = 0x7f060148;
    public static final int text_color_course_loading_redirecting = 0x7f060149;
    public static final int text_color_error_btn = 0x7f06014a;
    public static final int text_color_error_exp = 0x7f06014b;
    public static final int text_color_error_title = 0x7f06014c;
    public static final int text_color_page_loading = 0x7f06014d;
    public static final int text_color_video_loading = 0x7f06014e;
    public static final int tooltip_background_dark = 0x7f060151;
    public static final int tooltip_background_light = 0x7f060152;
    public static final int transparent = 0x7f06015d;
    /**
     * As the last name, white holds the largest value, 0x7f060161, above transparent at
     * 0x7f06015d, and it too is filled only in the static block.
     */
    public static final int white;

    static {
        // Runs in textual order when the class is initialized, which first access to a
        // non-constant static member triggers; reading a literal-initialized field from another
        // class does not trigger it, since that read is inlined.
        color_course_loading_progress_1 = 0x7f060061;
        color_course_loading_progress_2 = 0x7f060062;
        dark_bg = 0x7f06007a;
        gray_bg = 0x7f0600a7;
        np_correct_feedback = 0x7f06010e;
        np_incorrect_feedback = 0x7f060111;
        np_tree_view_nav_first_segment_bg = 0x7f060121;
        // Each blank final is assigned exactly once here; a second assignment to any of them would
        // not compile.
        white = 0x7f060161;
    }
}
