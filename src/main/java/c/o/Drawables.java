/*
 * Gives each drawable name a fixed int value as a public static final constant, for code that must
 * pass or compare an int in place of a name. There are no methods, no mutable state and no
 * required call order, because callers only read the constants. Across all 307 constants the
 * values rise strictly in declaration order, so no two names share a value. The values rise as the
 * names sort alphabetically, and some values are skipped. Any arithmetic between constants is
 * therefore only valid inside a run whose values the code shows to be contiguous.
 */
package c.o;

/**
 * The class is final, so it cannot be subclassed. Every field is a static final int set from a
 * literal, which makes each one a compile-time constant that Java copies into the classes that use
 * it. If a value here changes, callers that were compiled earlier keep the old number until they
 * are rebuilt. The values are all distinct, so any mix of them can serve as case labels in a
 * single switch without a duplicate-label error.
 */
public final class Drawables {
    /**
     * This is the smallest value in the class, 2131230734. Every later constant is larger, so a
     * range check from here to tooltip_frame_light's 2131231614 covers the whole table, though not
     * every number in that range belongs to a name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230734;
    public static final int abc_action_bar_item_background_material = 2131230735;
    public static final int abc_btn_borderless_material = 2131230736;
    public static final int abc_btn_check_material = 2131230737;
    /**
     * The suffixes 000 and 015 are not offsets: 015 holds 2131230740, one more than 000's
     * 2131230739, not fifteen more. The value 2131230738 between abc_btn_check_material and this
     * line belongs to no constant in this class.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230740;
    public static final int abc_btn_colored_material = 2131230741;
    public static final int abc_btn_default_mtrl_shape = 2131230742;
    /**
     * abc_btn_radio_material is 2131230743 and the next radio constant is 2131230745, so
     * 2131230744 is skipped. Code that steps from one radio constant to the next by adding 1 would
     * land on a number no name here holds.
     */
    public static final int abc_btn_radio_material = 2131230743;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230745;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230746;
    /**
     * The two switch constants sit on consecutive values, 2131230747 and 2131230748, even though
     * their suffixes 00001 and 00012 differ by eleven. Use the names, not the suffix digits, to
     * reach them.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230747;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230748;
    /**
     * From here through abc_vector_test the values run without a gap, 2131230749 to 2131230819,
     * which is 71 constants on 71 lines. Inside this run each constant is exactly one more than
     * the one above it.
     */
    public static final int abc_cab_background_internal_bg = 2131230749;
    public static final int abc_cab_background_top_material = 2131230750;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230751;
    public static final int abc_control_background_material = 2131230752;
    public static final int abc_dialog_material_background = 2131230753;
    public static final int abc_edit_text_material = 2131230754;
    public static final int abc_ic_ab_back_material = 2131230755;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230756;
    public static final int abc_ic_clear_material = 2131230757;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230758;
    public static final int abc_ic_go_search_api_material = 2131230759;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230760;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230761;
    public static final int abc_ic_menu_overflow_material = 2131230762;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230763;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230764;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230765;
    public static final int abc_ic_search_api_material = 2131230766;
    public static final int abc_ic_star_black_16dp = 2131230767;
    public static final int abc_ic_star_black_36dp = 2131230768;
    public static final int abc_ic_star_black_48dp = 2131230769;
    public static final int abc_ic_star_half_black_16dp = 2131230770;
    public static final int abc_ic_star_half_black_36dp = 2131230771;
    public static final int abc_ic_star_half_black_48dp = 2131230772;
    public static final int abc_ic_voice_search_api_material = 2131230773;
    public static final int abc_item_background_holo_dark = 2131230774;
    public static final int abc_item_background_holo_light = 2131230775;
    public static final int abc_list_divider_material = 2131230776;
    public static final int abc_list_divider_mtrl_alpha = 2131230777;
    public static final int abc_list_focused_holo = 2131230778;
    public static final int abc_list_longpressed_holo = 2131230779;
    public static final int abc_list_pressed_holo_dark = 2131230780;
    public static final int abc_list_pressed_holo_light = 2131230781;
    /**
     * The dark and light pairs in this stretch sit on adjacent values in that order, for example
     * 2131230782 and 2131230783, because "dark" sorts before "light". This holds only where no
     * other name sorts between the two.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230782;
    public static final int abc_list_selector_background_transition_holo_light = 2131230783;
    public static final int abc_list_selector_disabled_holo_dark = 2131230784;
    public static final int abc_list_selector_disabled_holo_light = 2131230785;
    public static final int abc_list_selector_holo_dark = 2131230786;
    public static final int abc_list_selector_holo_light = 2131230787;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230788;
    public static final int abc_popup_background_mtrl_mult = 2131230789;
    public static final int abc_ratingbar_indicator_material = 2131230790;
    public static final int abc_ratingbar_material = 2131230791;
    public static final int abc_ratingbar_small_material = 2131230792;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230793;
    /**
     * The 000 and 005 suffixes again do not give the distance between values. They hold 2131230794
     * and 2131230795, one apart.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230794;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230795;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230796;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230797;
    public static final int abc_seekbar_thumb_material = 2131230798;
    public static final int abc_seekbar_tick_mark_material = 2131230799;
    public static final int abc_seekbar_track_material = 2131230800;
    public static final int abc_spinner_mtrl_am_alpha = 2131230801;
    public static final int abc_spinner_textfield_background_material = 2131230802;
    public static final int abc_switch_thumb_material = 2131230803;
    public static final int abc_switch_track_mtrl_alpha = 2131230804;
    public static final int abc_tab_indicator_material = 2131230805;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230806;
    public static final int abc_text_cursor_material = 2131230807;
    /**
     * The text select handles follow left, middle, right with dark before light, so the six values
     * 2131230808 to 2131230813 can also be reached in that fixed order.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230808;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230809;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230810;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230811;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230812;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230813;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230814;
    public static final int abc_textfield_default_mtrl_alpha = 2131230815;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230816;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230817;
    public static final int abc_textfield_search_material = 2131230818;
    /**
     * abc_vector_test closes the contiguous run at 2131230819. The next constant is 2131231083, so
     * the 263 values from 2131230820 to 2131231082 belong to no constant here, and no loop should
     * walk across this boundary.
     */
    public static final int abc_vector_test = 2131230819;
    /**
     * The audiotrack pair holds 2131231083 and 2131231084. ic_checked_checkbox follows at
     * 2131231087, which skips 2131231085 and 2131231086.
     */
    public static final int ic_audiotrack_dark = 2131231083;
    public static final int ic_audiotrack_light = 2131231084;
    public static final int ic_checked_checkbox = 2131231087;
    /**
     * The dialog close pair holds 2131231088 and 2131231089. The next constant,
     * ic_group_collapse_00, starts at 2131231096, which leaves a six-value gap before the frame
     * run.
     */
    public static final int ic_dialog_close_dark = 2131231088;
    public static final int ic_dialog_close_light = 2131231089;
    /**
     * The sixteen collapse frames are contiguous, so frame i for 0 to 15 equals 2131231096 + i.
     * For example, frame 7 gives 2131231096 + 7 = 2131231103, which matches ic_group_collapse_07.
     * An index of 16 does not fail; it yields 2131231112, which is ic_group_expand_00, so the
     * index must be bounded by the caller.
     */
    public static final int ic_group_collapse_00 = 2131231096;
    public static final int ic_group_collapse_01 = 2131231097;
    public static final int ic_group_collapse_02 = 2131231098;
    public static final int ic_group_collapse_03 = 2131231099;
    public static final int ic_group_collapse_04 = 2131231100;
    public static final int ic_group_collapse_05 = 2131231101;
    public static final int ic_group_collapse_06 = 2131231102;
    public static final int ic_group_collapse_07 = 2131231103;
    public static final int ic_group_collapse_08 = 2131231104;
    public static final int ic_group_collapse_09 = 2131231105;
    public static final int ic_group_collapse_10 = 2131231106;
    public static final int ic_group_collapse_11 = 2131231107;
    public static final int ic_group_collapse_12 = 2131231108;
    public static final int ic_group_collapse_13 = 2131231109;
    public static final int ic_group_collapse_14 = 2131231110;
    public static final int ic_group_collapse_15 = 2131231111;
    /**
     * The expand frames follow straight on, so frame i equals 2131231112 + i. Frame 15 gives
     * 2131231127, and the next constant, ic_media_pause_dark, is 2131231131, so stepping past 15
     * reaches values no constant here holds.
     */
    public static final int ic_group_expand_00 = 2131231112;
    public static final int ic_group_expand_01 = 2131231113;
    public static final int ic_group_expand_02 = 2131231114;
    public static final int ic_group_expand_03 = 2131231115;
    public static final int ic_group_expand_04 = 2131231116;
    public static final int ic_group_expand_05 = 2131231117;
    public static final int ic_group_expand_06 = 2131231118;
    public static final int ic_group_expand_07 = 2131231119;
    public static final int ic_group_expand_08 = 2131231120;
    public static final int ic_group_expand_09 = 2131231121;
    public static final int ic_group_expand_10 = 2131231122;
    public static final int ic_group_expand_11 = 2131231123;
    public static final int ic_group_expand_12 = 2131231124;
    public static final int ic_group_expand_13 = 2131231125;
    public static final int ic_group_expand_14 = 2131231126;
    public static final int ic_group_expand_15 = 2131231127;
    /**
     * The six media controls form three adjacent dark and light pairs from 2131231131 to
     * 2131231136. In this block each light value is its dark value plus one.
     */
    public static final int ic_media_pause_dark = 2131231131;
    public static final int ic_media_pause_light = 2131231132;
    public static final int ic_media_play_dark = 2131231133;
    public static final int ic_media_play_light = 2131231134;
    public static final int ic_media_stop_dark = 2131231135;
    public static final int ic_media_stop_light = 2131231136;
    /**
     * The connected frames 00 to 30 interleave dark and light, so frame i dark is 2131231137 + 2i
     * and light is that plus one. For example, frame 10 gives 2131231137 + 20 = 2131231157 dark
     * and 2131231158 light. The run holds 62 constants and ends at 2131231198.
     */
    public static final int ic_mr_button_connected_00_dark = 2131231137;
    public static final int ic_mr_button_connected_00_light = 2131231138;
    public static final int ic_mr_button_connected_01_dark = 2131231139;
    public static final int ic_mr_button_connected_01_light = 2131231140;
    public static final int ic_mr_button_connected_02_dark = 2131231141;
    public static final int ic_mr_button_connected_02_light = 2131231142;
    public static final int ic_mr_button_connected_03_dark = 2131231143;
    public static final int ic_mr_button_connected_03_light = 2131231144;
    public static final int ic_mr_button_connected_04_dark = 2131231145;
    public static final int ic_mr_button_connected_04_light = 2131231146;
    public static final int ic_mr_button_connected_05_dark = 2131231147;
    public static final int ic_mr_button_connected_05_light = 2131231148;
    public static final int ic_mr_button_connected_06_dark = 2131231149;
    public static final int ic_mr_button_connected_06_light = 2131231150;
    public static final int ic_mr_button_connected_07_dark = 2131231151;
    public static final int ic_mr_button_connected_07_light = 2131231152;
    public static final int ic_mr_button_connected_08_dark = 2131231153;
    public static final int ic_mr_button_connected_08_light = 2131231154;
    public static final int ic_mr_button_connected_09_dark = 2131231155;
    public static final int ic_mr_button_connected_09_light = 2131231156;
    /**
     * Frame 10 sits in the middle of the connected run. Its values, 2131231157 and 2131231158,
     * confirm the 2i stride traced on the first connected frame.
     */
    public static final int ic_mr_button_connected_10_dark = 2131231157;
    public static final int ic_mr_button_connected_10_light = 2131231158;
    public static final int ic_mr_button_connected_11_dark = 2131231159;
    public static final int ic_mr_button_connected_11_light = 2131231160;
    public static final int ic_mr_button_connected_12_dark = 2131231161;
    public static final int ic_mr_button_connected_12_light = 2131231162;
    public static final int ic_mr_button_connected_13_dark = 2131231163;
    public static final int ic_mr_button_connected_13_light = 2131231164;
    public static final int ic_mr_button_connected_14_dark = 2131231165;
    public static final int ic_mr_button_connected_14_light = 2131231166;
    public static final int ic_mr_button_connected_15_dark = 2131231167;
    public static final int ic_mr_button_connected_15_light = 2131231168;
    public static final int ic_mr_button_connected_16_dark = 2131231169;
    public static final int ic_mr_button_connected_16_light = 2131231170;
    public static final int ic_mr_button_connected_17_dark = 2131231171;
    public static final int ic_mr_button_connected_17_light = 2131231172;
    public static final int ic_mr_button_connected_18_dark = 2131231173;
    public static final int ic_mr_button_connected_18_light = 2131231174;
    public static final int ic_mr_button_connected_19_dark = 2131231175;
    public static final int ic_mr_button_connected_19_light = 2131231176;
    public static final int ic_mr_button_connected_20_dark = 2131231177;
    public static final int ic_mr_button_connected_20_light = 2131231178;
    public static final int ic_mr_button_connected_21_dark = 2131231179;
    public static final int ic_mr_button_connected_21_light = 2131231180;
    public static final int ic_mr_button_connected_22_dark = 2131231181;
    public static final int ic_mr_button_connected_22_light = 2131231182;
    public static final int ic_mr_button_connected_23_dark = 2131231183;
    public static final int ic_mr_button_connected_23_light = 2131231184;
    public static final int ic_mr_button_connected_24_dark = 2131231185;
    public static final int ic_mr_button_connected_24_light = 2131231186;
    public static final int ic_mr_button_connected_25_dark = 2131231187;
    public static final int ic_mr_button_connected_25_light = 2131231188;
    public static final int ic_mr_button_connected_26_dark = 2131231189;
    public static final int ic_mr_button_connected_26_light = 2131231190;
    public static final int ic_mr_button_connected_27_dark = 2131231191;
    public static final int ic_mr_button_connected_27_light = 2131231192;
    public static final int ic_mr_button_connected_28_dark = 2131231193;
    public static final int ic_mr_button_connected_28_light = 2131231194;
    public static final int ic_mr_button_connected_29_dark = 2131231195;
    public static final int ic_mr_button_connected_29_light = 2131231196;
    public static final int ic_mr_button_connected_30_dark = 2131231197;
    public static final int ic_mr_button_connected_30_light = 2131231198;
    /**
     * The connecting frames begin at 2131231199, right after connected_30_light, so dark is
     * 2131231199 + 2i and light is that plus one. Running the connected formula with i = 31 gives
     * 2131231137 + 62 = 2131231199, which is this constant and not an error. Frame 30 ends the run
     * at 2131231259 dark and 2131231260 light.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131231199;
    public static final int ic_mr_button_connecting_00_light = 2131231200;
    public static final int ic_mr_button_connecting_01_dark = 2131231201;
    public static final int ic_mr_button_connecting_01_light = 2131231202;
    public static final int ic_mr_button_connecting_02_dark = 2131231203;
    public static final int ic_mr_button_connecting_02_light = 2131231204;
    public static final int ic_mr_button_connecting_03_dark = 2131231205;
    public static final int ic_mr_button_connecting_03_light = 2131231206;
    public static final int ic_mr_button_connecting_04_dark = 2131231207;
    public static final int ic_mr_button_connecting_04_light = 2131231208;
    public static final int ic_mr_button_connecting_05_dark = 2131231209;
    public static final int ic_mr_button_connecting_05_light = 2131231210;
    public static final int ic_mr_button_connecting_06_dark = 2131231211;
    public static final int ic_mr_button_connecting_06_light = 2131231212;
    public static final int ic_mr_button_connecting_07_dark = 2131231213;
    public static final int ic_mr_button_connecting_07_light = 2131231214;
    public static final int ic_mr_button_connecting_08_dark = 2131231215;
    public static final int ic_mr_button_connecting_08_light = 2131231216;
    public static final int ic_mr_button_connecting_09_dark = 2131231217;
    public static final int ic_mr_button_connecting_09_light = 2131231218;
    public static final int ic_mr_button_connecting_10_dark = 2131231219;
    public static final int ic_mr_button_connecting_10_light = 2131231220;
    public static final int ic_mr_button_connecting_11_dark = 2131231221;
    public static final int ic_mr_button_connecting_11_light = 2131231222;
    public static final int ic_mr_button_connecting_12_dark = 2131231223;
    public static final int ic_mr_button_connecting_12_light = 2131231224;
    public static final int ic_mr_button_connecting_13_dark = 2131231225;
    public static final int ic_mr_button_connecting_13_light = 2131231226;
    public static final int ic_mr_button_connecting_14_dark = 2131231227;
    public static final int ic_mr_button_connecting_14_light = 2131231228;
    public static final int ic_mr_button_connecting_15_dark = 2131231229;
    public static final int ic_mr_button_connecting_15_light = 2131231230;
    public static final int ic_mr_button_connecting_16_dark = 2131231231;
    public static final int ic_mr_button_connecting_16_light = 2131231232;
    public static final int ic_mr_button_connecting_17_dark = 2131231233;
    public static final int ic_mr_button_connecting_17_light = 2131231234;
    public static final int ic_mr_button_connecting_18_dark = 2131231235;
    public static final int ic_mr_button_connecting_18_light = 2131231236;
    public static final int ic_mr_button_connecting_19_dark = 2131231237;
    public static final int ic_mr_button_connecting_19_light = 2131231238;
    public static final int ic_mr_button_connecting_20_dark = 2131231239;
    public static final int ic_mr_button_connecting_20_light = 2131231240;
    public static final int ic_mr_button_connecting_21_dark = 2131231241;
    public static final int ic_mr_button_connecting_21_light = 2131231242;
    public static final int ic_mr_button_connecting_22_dark = 2131231243;
    public static final int ic_mr_button_connecting_22_light = 2131231244;
    public static final int ic_mr_button_connecting_23_dark = 2131231245;
    public static final int ic_mr_button_connecting_23_light = 2131231246;
    public static final int ic_mr_button_connecting_24_dark = 2131231247;
    public static final int ic_mr_button_connecting_24_light = 2131231248;
    public static final int ic_mr_button_connecting_25_dark = 2131231249;
    public static final int ic_mr_button_connecting_25_light = 2131231250;
    public static final int ic_mr_button_connecting_26_dark = 2131231251;
    public static final int ic_mr_button_connecting_26_light = 2131231252;
    public static final int ic_mr_button_connecting_27_dark = 2131231253;
    public static final int ic_mr_button_connecting_27_light = 2131231254;
    public static final int ic_mr_button_connecting_28_dark = 2131231255;
    public static final int ic_mr_button_connecting_28_light = 2131231256;
    public static final int ic_mr_button_connecting_29_dark = 2131231257;
    public static final int ic_mr_button_connecting_29_light = 2131231258;
    public static final int ic_mr_button_connecting_30_dark = 2131231259;
    public static final int ic_mr_button_connecting_30_light = 2131231260;
    /**
     * disabled and disconnected continue the dark-then-light pairing at 2131231261 to 2131231264,
     * directly after connecting_30_light.
     */
    public static final int ic_mr_button_disabled_dark = 2131231261;
    public static final int ic_mr_button_disabled_light = 2131231262;
    public static final int ic_mr_button_disconnected_dark = 2131231263;
    public static final int ic_mr_button_disconnected_light = 2131231264;
    /**
     * ic_mr_button_grey, 2131231265, has no dark or light partner. After it the values jump to
     * 2131231281, so 2131231266 to 2131231280 belong to no constant.
     */
    public static final int ic_mr_button_grey = 2131231265;
    public static final int ic_unchecked_checkbox = 2131231281;
    public static final int ic_vol_mute = 2131231282;
    /**
     * Here light is not dark plus one. speaker_dark is 2131231283 and speaker_light is 2131231286,
     * because the two speaker_group names sort between them and take 2131231284 and 2131231285.
     * Pair partners must be looked up by name, not by adding 1.
     */
    public static final int ic_vol_type_speaker_dark = 2131231283;
    public static final int ic_vol_type_speaker_group_dark = 2131231284;
    public static final int ic_vol_type_speaker_group_light = 2131231285;
    public static final int ic_vol_type_speaker_light = 2131231286;
    public static final int ic_vol_type_tv_dark = 2131231287;
    public static final int ic_vol_type_tv_light = 2131231288;
    /**
     * ic_vol_unmute, 2131231289, ends the ic_ block. The mr_ block starts at 2131231366, so 76
     * values lie between them unused by this class.
     */
    public static final int ic_vol_unmute = 2131231289;
    /**
     * From 2131231366 to 2131231393 the mr_ constants are contiguous, 28 values on 28 lines. The
     * connected and connecting pairs here are single constants, unlike the 31-frame ic_ runs
     * above.
     */
    public static final int mr_button_connected_dark = 2131231366;
    public static final int mr_button_connected_light = 2131231367;
    public static final int mr_button_connecting_dark = 2131231368;
    public static final int mr_button_connecting_light = 2131231369;
    /**
     * mr_button_dark is 2131231370 but mr_button_light is 2131231372, because
     * mr_button_dark_static sorts between them and takes 2131231371. The static pair sits at
     * 2131231371 and 2131231373.
     */
    public static final int mr_button_dark = 2131231370;
    public static final int mr_button_dark_static = 2131231371;
    public static final int mr_button_light = 2131231372;
    public static final int mr_button_light_static = 2131231373;
    /**
     * The six mr_cast constants are singletons with no dark or light variant, holding 2131231374
     * to 2131231379 in name order.
     */
    public static final int mr_cast_checkbox = 2131231374;
    public static final int mr_cast_group_seekbar_track = 2131231375;
    public static final int mr_cast_mute_button = 2131231376;
    public static final int mr_cast_route_seekbar_track = 2131231377;
    public static final int mr_cast_stop = 2131231378;
    public static final int mr_cast_thumb = 2131231379;
    /**
     * The dialog close and background pairs go back to adjacent dark and light values,
     * 2131231380/2131231381 and 2131231382/2131231383.
     */
    public static final int mr_dialog_close_dark = 2131231380;
    public static final int mr_dialog_close_light = 2131231381;
    public static final int mr_dialog_material_background_dark = 2131231382;
    public static final int mr_dialog_material_background_light = 2131231383;
    /**
     * mr_group_collapse and mr_group_expand are single values, 2131231384 and 2131231385. They do
     * not overlap the ic_group frame runs at 2131231096 to 2131231127.
     */
    public static final int mr_group_collapse = 2131231384;
    public static final int mr_group_expand = 2131231385;
    /**
     * The mr_media controls mirror the ic_media block's pairing with values 2131231386 to
     * 2131231391, and the audiotrack pair below closes the mr_ run at 2131231393.
     */
    public static final int mr_media_pause_dark = 2131231386;
    public static final int mr_media_pause_light = 2131231387;
    public static final int mr_media_play_dark = 2131231388;
    public static final int mr_media_play_light = 2131231389;
    public static final int mr_media_stop_dark = 2131231390;
    public static final int mr_media_stop_light = 2131231391;
    public static final int mr_vol_type_audiotrack_dark = 2131231392;
    public static final int mr_vol_type_audiotrack_light = 2131231393;
    /**
     * The notification constants run contiguously from 2131231422 to 2131231433, twelve values on
     * twelve lines. The 28 values between 2131231393 and 2131231422 belong to no constant here.
     */
    public static final int notification_action_background = 2131231422;
    public static final int notification_bg = 2131231423;
    public static final int notification_bg_low = 2131231424;
    public static final int notification_bg_low_normal = 2131231425;
    public static final int notification_bg_low_pressed = 2131231426;
    public static final int notification_bg_normal = 2131231427;
    public static final int notification_bg_normal_pressed = 2131231428;
    public static final int notification_icon_background = 2131231429;
    public static final int notification_template_icon_bg = 2131231430;
    public static final int notification_template_icon_low_bg = 2131231431;
    public static final int notification_tile_bg = 2131231432;
    public static final int notify_panel_notification_icon_bg = 2131231433;
    /**
     * The tooltip pair ends the class with the two largest values, 2131231613 and 2131231614. The
     * 179 values after notify_panel_notification_icon_bg's 2131231433 are skipped before it.
     */
    public static final int tooltip_frame_dark = 2131231613;
    public static final int tooltip_frame_light = 2131231614;
}
