/*
 * Holds a flat table of named int constants, one public static final int field per entry, with no
 * methods and no instance state. Most fields get their value from a literal in the declaration, so
 * they are compile-time constants that the compiler copies into any class that reads them. The
 * rest are declared without a value and are set once in the static initializer at the end, so
 * callers read them from this class at run time. Nothing here changes after class initialization,
 * so the table can be read from any thread once the class has loaded.
 */
package mobile.jaltero.com.nativeplayer;

/**
 * Being final, the class cannot be subclassed, so every value a caller sees comes from the fields
 * declared here. Callers only read the fields through the class name, because no field depends on
 * an instance.
 */
public final class Drawables {
  /**
   * A field with a literal initializer like this one is a constant expression, so a class that
   * reads it holds the number 2131230734 directly rather than a reference to this field. Changing
   * the literal here has no effect on such a caller until the caller is compiled again.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230734;

  public static final int abc_action_bar_item_background_material = 2131230735;

  public static final int abc_btn_borderless_material = 2131230736;

  public static final int abc_btn_check_material = 2131230737;

  public static final int abc_btn_check_material_anim = 2131230738;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230739;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230740;

  public static final int abc_btn_colored_material = 2131230741;

  public static final int abc_btn_default_mtrl_shape = 2131230742;

  public static final int abc_btn_radio_material = 2131230743;

  public static final int abc_btn_radio_material_anim = 2131230744;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230745;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230746;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230747;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230748;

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
   * Constants in this block follow declaration order with values that rise by one, from 2131230734
   * at the top to 2131230819 here, and the next field starts at 2131230834. The values do not
   * depend on the order of these lines, so reordering declarations changes nothing at run time.
   */
  public static final int abc_vector_test = 2131230819;

  /**
   * Declared with no initializer, so this is a blank final that the static block must assign
   * exactly once; deleting that assignment, or adding a second one, is a compile error. Because it
   * is not a constant expression, it cannot appear as a case label in a switch, and readers fetch
   * its value from this class at run time.
   */
  public static final int altust_bar_ac;

  public static final int altust_bar_kapat;

  public static final int altyazi_acik = 2131230836;

  public static final int altyazi_acik_over = 2131230837;

  public static final int altyazi_kapali = 2131230838;

  public static final int altyazi_kapali_over = 2131230839;

  public static final int arama = 2131230840;

  public static final int arama_kutu = 2131230841;

  public static final int arama_on = 2131230842;

  public static final int arama_over = 2131230843;

  public static final int avd_hide_password = 2131230848;

  public static final int avd_show_password = 2131230849;

  public static final int blank_default = 2131230858;

  public static final int btn_checkbox_checked_mtrl = 2131230873;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230874;

  public static final int btn_checkbox_unchecked_mtrl = 2131230875;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230876;

  public static final int btn_radio_off_mtrl = 2131230877;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230878;

  public static final int btn_radio_on_mtrl = 2131230879;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230880;

  /**
   * Single-letter field kept as it stands; its value is a literal like its neighbours, so it is
   * inlined into callers.
   */
  public static final int c = 2131230892;

  public static final int checkbox_background_arama = 2131230898;

  public static final int checkbox_background_icerik_agaci = 2131230899;

  public static final int checkbox_background_notlar = 2131230900;

  public static final int checkbox_background_ses_metni = 2131230901;

  public static final int checkbox_background_sozluk = 2131230902;

  public static final int close_btn_white_bg = 2131230910;

  /**
   * Blank final, assigned 2131230934 in the static block; it sits between content_empty
   * (2131230936) and the literal fields that follow in declaration order, but its own value is
   * lower, so declaration order and value order differ here.
   */
  public static final int content_collapse_icon;

  public static final int content_collapse_icon_select = 2131230935;

  public static final int content_empty = 2131230936;

  public static final int content_empty_select = 2131230937;

  /**
   * Blank final, so a switch such as case Drawables.content_empty_select compiles while case
   * Drawables.content_empty_selector does not, because only the first is a constant expression.
   */
  public static final int content_empty_selector;

  public static final int content_expand_icon;

  public static final int content_expand_icon_select = 2131230940;

  public static final int content_full = 2131230941;

  public static final int content_full_select = 2131230942;

  public static final int content_full_selector;

  public static final int content_half = 2131230944;

  public static final int content_half_select = 2131230945;

  public static final int content_incomplete_selector;

  public static final int content_lock = 2131230947;

  public static final int content_lock_selected = 2131230948;

  public static final int content_lock_selector;

  public static final int design_bottom_navigation_item_background = 2131230987;

  public static final int design_fab_background = 2131230988;

  public static final int design_ic_visibility = 2131230989;

  public static final int design_ic_visibility_off = 2131230990;

  public static final int design_password_eye = 2131230991;

  public static final int design_snackbar_background = 2131230992;

  /**
   * Both dialog_box fields are blank finals, assigned 2131231032 and 2131231033 in the static
   * block, so they stay adjacent in value even though no literal neighbour is declared between
   * them and exit (2131231045).
   */
  public static final int dialog_box_bg;

  public static final int dialog_box_full_bg;

  public static final int exit = 2131231045;

  public static final int exit_over = 2131231046;

  public static final int expandable_list_arrow = 2131231060;

  public static final int feedback_shadow = 2131231062;

  public static final int fullscreen = 2131231069;

  public static final int fullscreen_back = 2131231070;

  public static final int fullscreen_back_over = 2131231071;

  public static final int fullscreen_over = 2131231072;

  public static final int glossary_list_arrow = 2131231074;

  public static final int glossary_list_arrow_small = 2131231075;

  public static final int ic_action_name = 2131231080;

  public static final int ic_mtrl_chip_checked_black = 2131231266;

  public static final int ic_mtrl_chip_checked_circle = 2131231267;

  public static final int ic_mtrl_chip_close_circle = 2131231268;

  public static final int icerik_agaci = 2131231291;

  public static final int icerik_agaci_on = 2131231292;

  public static final int icerik_agaci_over = 2131231293;

  public static final int menu_ac = 2131231347;

  public static final int menu_ac_over = 2131231348;

  public static final int menu_kapat = 2131231361;

  public static final int menu_kapat_over = 2131231362;

  public static final int menu_kapat_v2 = 2131231363;

  public static final int menu_kapat_v2_over = 2131231364;

  public static final int mtrl_tabs_default_indicator = 2131231395;

  public static final int native_player_bg = 2131231396;

  public static final int nativeplayeractivecontentselector = 2131231406;

  public static final int navigation_empty_icon = 2131231407;

  public static final int next = 2131231412;

  public static final int next_disable = 2131231413;

  public static final int next_over = 2131231414;

  public static final int next_wonk_alpha = 2131231415;

  public static final int next_wonk_v1 = 2131231416;

  public static final int next_wonk_v2 = 2131231417;

  public static final int notal_edit_v1 = 2131231419;

  public static final int notal_edit_v2 = 2131231420;

  public static final int notal_sil = 2131231421;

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

  public static final int notlar = 2131231434;

  public static final int notlar_on = 2131231435;

  public static final int notlar_over = 2131231436;

  /**
   * The three np_choice fields are blank finals, set in the static block to 2131231437, 2131231438
   * and 2131231439, which fill the gap between notlar_over (2131231436) and np_error_btn
   * (2131231440) with no overlap.
   */
  public static final int np_choice_background_drawable_correct;

  public static final int np_choice_background_drawable_default;

  public static final int np_choice_background_drawable_incorrect;

  public static final int np_error_btn = 2131231440;

  public static final int np_error_btn_selector = 2131231441;

  public static final int np_exit_btn = 2131231442;

  public static final int np_menu_btn = 2131231443;

  public static final int np_nav_info_triangle = 2131231444;

  public static final int np_navbar_bg = 2131231445;

  public static final int np_navbar_triangle = 2131231446;

  public static final int np_navigation_shadow = 2131231447;

  public static final int np_next_page_swipe = 2131231448;

  /**
   * Like the np_choice group, these three get 2131231449, 2131231450 and 2131231451 in the static
   * block, which fall between np_next_page_swipe (2131231448) and np_start_line (2131231452).
   */
  public static final int np_question_radio_button_correct;

  public static final int np_question_radio_button_default;

  public static final int np_question_radio_button_incorrect;

  public static final int np_start_line = 2131231452;

  public static final int np_tree_view_header = 2131231453;

  public static final int np_tree_view_header_text = 2131231454;

  public static final int np_tree_view_list_current_item_bg = 2131231455;

  public static final int np_tree_view_list_current_text = 2131231456;

  public static final int np_tree_view_list_item = 2131231457;

  public static final int np_tree_view_list_not_seen = 2131231458;

  public static final int np_tree_view_list_seen = 2131231459;

  public static final int np_tree_view_shadow = 2131231460;

  public static final int np_video_loading_bg = 2131231461;

  public static final int page_turn_icon_01 = 2131231464;

  public static final int page_turn_icon_01_small = 2131231465;

  public static final int page_turn_icon_02 = 2131231466;

  public static final int page_turn_icon_02_small = 2131231467;

  /**
   * Assigned 2131231468 in the static block, one less than the gap before pause_over (2131231471).
   * Code that compares a stored int against this field sees any new value here without being
   * recompiled, unlike a comparison against pause_over.
   */
  public static final int pause;

  public static final int pause_over = 2131231471;

  public static final int pdf_scale = 2131231472;

  public static final int pdf_scale_over = 2131231473;

  public static final int pdf_scaleall = 2131231474;

  public static final int pdf_scaleall_over = 2131231475;

  public static final int pdf_zoomin = 2131231476;

  public static final int pdf_zoomin_over = 2131231477;

  public static final int pdf_zoomout = 2131231478;

  public static final int pdf_zoomout_over = 2131231479;

  /**
   * play and play_big are both blank finals, set to 2131231481 and 2131231482, while play_big_over
   * right after them is a literal 2131231483; mixing the two forms does not change the numbers,
   * only whether callers inline them.
   */
  public static final int play;

  public static final int play_big;

  public static final int play_big_over = 2131231483;

  public static final int play_medium = 2131231484;

  public static final int play_medium_over = 2131231485;

  public static final int play_over = 2131231486;

  public static final int prev = 2131231494;

  public static final int prev_disable = 2131231495;

  public static final int prev_over = 2131231496;

  public static final int progress_bar = 2131231497;

  public static final int progress_bar_bg = 2131231498;

  public static final int progress_bar_circle_style = 2131231499;

  public static final int progress_bar_line_style = 2131231500;

  public static final int progress_drawable = 2131231501;

  public static final int progress_drawable_2 = 2131231502;

  public static final int q_icons_0001 = 2131231503;

  public static final int q_icons_0002 = 2131231504;

  public static final int q_icons_0003 = 2131231505;

  public static final int q_icons_0004 = 2131231506;

  public static final int q_icons_0005 = 2131231507;

  public static final int refresh = 2131231513;

  /**
   * Set to 2131231514 in the static block, between refresh (2131231513) and refresh_big_over
   * (2131231515). No field in this class holds 2131231516, so refresh_over jumps to 2131231517.
   */
  public static final int refresh_big;

  public static final int refresh_big_over = 2131231515;

  public static final int refresh_over = 2131231517;

  public static final int rounded_relative_layout = 2131231523;

  public static final int roundedbutton = 2131231524;

  /**
   * Of the five search_icon fields, 01, 03 and 04 are blank finals and 02 and 05 are literals;
   * traced through, they take 2131231530, 2131231531, 2131231532, 2131231533 and 2131231534, so
   * the suffix order matches the value order.
   */
  public static final int search_icon_01;

  public static final int search_icon_02 = 2131231531;

  public static final int search_icon_03;

  public static final int search_icon_04;

  public static final int search_icon_05 = 2131231534;

  public static final int seek_bar_progress = 2131231535;

  public static final int seekbar_thumb_image = 2131231537;

  public static final int ses_metin = 2131231539;

  public static final int ses_metin_on = 2131231540;

  public static final int ses_metin_over = 2131231541;

  public static final int sozluk = 2131231546;

  /**
   * The four sozluk fields with buyukok and kucukok in their names are blank finals set to
   * 2131231547 through 2131231550, which sit between sozluk (2131231546) and sozluk_on
   * (2131231551).
   */
  public static final int sozluk_buyukok_ac;

  public static final int sozluk_buyukok_kapat;

  public static final int sozluk_kucukok_ac;

  public static final int sozluk_kucukok_kapat;

  public static final int sozluk_on = 2131231551;

  public static final int sozluk_over = 2131231552;

  public static final int tooltip_frame_dark = 2131231613;

  public static final int tooltip_frame_light = 2131231614;

  /**
   * The four volume fields are literal constants, 2131231641 through 2131231644, and end the
   * declaration list; the static initializer below sets none of them.
   */
  public static final int volume = 2131231641;

  public static final int volume_mid = 2131231642;

  public static final int volume_mute = 2131231643;

  public static final int volume_over = 2131231644;

  static {
    // Runs once, when the class is first initialized, which happens before any of these
    // blank-final fields can be read through the class. Each blank final declared above gets
    // exactly one assignment here, which the compiler checks, so adding a new field without a
    // value needs a matching line in this block.
    altust_bar_ac = 2131230834;
    altust_bar_kapat = 2131230835;
    content_collapse_icon = 2131230934;
    content_empty_selector = 2131230938;
    content_expand_icon = 2131230939;
    content_full_selector = 2131230943;
    content_incomplete_selector = 2131230946;
    content_lock_selector = 2131230949;
    // These assignments follow the declaration order of the fields, but order inside this block
    // has no effect because no statement reads another field.
    dialog_box_bg = 2131231032;
    dialog_box_full_bg = 2131231033;
    // The np_choice and np_question groups are set in consecutive runs of three, with values
    // 2131231437 to 2131231439 and 2131231449 to 2131231451.
    np_choice_background_drawable_correct = 2131231437;
    np_choice_background_drawable_default = 2131231438;
    np_choice_background_drawable_incorrect = 2131231439;
    np_question_radio_button_correct = 2131231449;
    np_question_radio_button_default = 2131231450;
    np_question_radio_button_incorrect = 2131231451;
    // pause, play and play_big are read at run time, so a caller that cached one of them in its
    // own field keeps the value it saw when it read it; a fresh read after this block has run
    // always returns the value set here.
    pause = 2131231468;
    play = 2131231481;
    play_big = 2131231482;
    refresh_big = 2131231514;
    // search_icon_02 is skipped here because it already has a literal initializer; assigning it in
    // this block as well would not compile.
    search_icon_01 = 2131231530;
    search_icon_03 = 2131231532;
    search_icon_04 = 2131231533;
    sozluk_buyukok_ac = 2131231547;
    sozluk_buyukok_kapat = 2131231548;
    sozluk_kucukok_ac = 2131231549;
    // Last assignment; once this block completes, every field in the class has its final value and
    // none can change again.
    sozluk_kucukok_kapat = 2131231550;
  }
}
