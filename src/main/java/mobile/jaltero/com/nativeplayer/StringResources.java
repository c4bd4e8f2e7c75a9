/*
 * Holds a second fixed table of public static final int literals, each a compile-time constant
 * that the compiler inlines into reading classes. There are no methods or mutable state. Values
 * rise strictly down the list, from 2131820550 to 2131821458 with uneven gaps, so no two fields
 * share a value. The whole range lies above IdResources' highest value of 2131363332, so no number
 * here equals one there. A single switch can therefore mix constants from both classes without
 * duplicate labels.
 */
package mobile.jaltero.com.nativeplayer;

/**
 * Final and all-static, like IdResources. Instances carry no state, and a changed value needs
 * callers recompiled before they see it.
 */
public final class StringResources {
    /**
     * Lowest value in this class. It opens an unbroken run of 27 fields up to
     * abc_toolbar_collapse_description at 2131820576, after which the next value jumps by 110 to
     * 2131820686.
     */
    public static final int abc_action_bar_home_description = 2131820550;
    public static final int abc_action_bar_up_description = 2131820551;
    public static final int abc_action_menu_overflow_description = 2131820552;
    public static final int abc_action_mode_done = 2131820553;
    public static final int abc_activity_chooser_view_see_all = 2131820554;
    public static final int abc_activitychooserview_choose_application = 2131820555;
    public static final int abc_capital_off = 2131820556;
    public static final int abc_capital_on = 2131820557;
    public static final int abc_menu_alt_shortcut_label = 2131820558;
    public static final int abc_menu_ctrl_shortcut_label = 2131820559;
    public static final int abc_menu_delete_shortcut_label = 2131820560;
    public static final int abc_menu_enter_shortcut_label = 2131820561;
    public static final int abc_menu_function_shortcut_label = 2131820562;
    public static final int abc_menu_meta_shortcut_label = 2131820563;
    public static final int abc_menu_shift_shortcut_label = 2131820564;
    public static final int abc_menu_space_shortcut_label = 2131820565;
    public static final int abc_menu_sym_shortcut_label = 2131820566;
    public static final int abc_prepend_shortcut_label = 2131820567;
    public static final int abc_search_hint = 2131820568;
    public static final int abc_searchview_description_clear = 2131820569;
    public static final int abc_searchview_description_query = 2131820570;
    public static final int abc_searchview_description_search = 2131820571;
    public static final int abc_searchview_description_submit = 2131820572;
    public static final int abc_searchview_description_voice = 2131820573;
    public static final int abc_shareactionprovider_share_with = 2131820574;
    public static final int abc_shareactionprovider_share_with_application = 2131820575;
    public static final int abc_toolbar_collapse_description = 2131820576;
    public static final int appbar_scrolling_view_behavior = 2131820686;
    /**
     * Shares its name with IdResources.backToCourse but holds 2131820690 rather than 2131361880.
     * Code must qualify the bare name with the class, or a reference through static imports of
     * both classes will not compile.
     */
    public static final int backToCourse = 2131820690;
    public static final int bottom_sheet_behavior = 2131820706;
    public static final int character_counter_content_description = 2131820734;
    public static final int character_counter_pattern = 2131820735;
    public static final int completion_status = 2131820796;
    public static final int course_not_completed = 2131820806;
    public static final int course_title = 2131820808;
    public static final int download_failed = 2131820865;
    public static final int download_succeeded = 2131820868;
    public static final int exitFromCourse = 2131820928;
    public static final int exit_course_message = 2131820929;
    public static final int fab_transformation_scrim_behavior = 2131820947;
    public static final int fab_transformation_sheet_behavior = 2131820948;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820987;
    public static final int icerik_agaci = 2131820988;
    public static final int ilerleme_yuzdesi = 2131820994;
    public static final int kalanSure = 2131821019;
    public static final int kaydet = 2131821028;
    public static final int loading_video = 2131821059;
    public static final int mtrl_chip_close_icon_content_description = 2131821118;
    public static final int not_ekle = 2131821151;
    /**
     * Begins a consecutive run from 2131821156 through np_search_title at 2131821170. The next
     * field, np_start_oever, then steps by two to 2131821172.
     */
    public static final int notlarim = 2131821156;
    public static final int notunuzu_yazin = 2131821157;
    public static final int np_continue = 2131821158;
    public static final int np_course_loading = 2131821159;
    public static final int np_course_loading_redirecting = 2131821160;
    public static final int np_error_course_files_not_found = 2131821161;
    public static final int np_error_course_loading = 2131821162;
    public static final int np_error_exit_course = 2131821163;
    public static final int np_error_page_loading = 2131821164;
    public static final int np_error_refresh = 2131821165;
    public static final int np_error_time = 2131821166;
    public static final int np_page_loading = 2131821167;
    public static final int np_search = 2131821168;
    public static final int np_search_result = 2131821169;
    public static final int np_search_title = 2131821170;
    public static final int np_start_oever = 2131821172;
    public static final int np_welcome = 2131821173;
    public static final int password_toggle_content_description = 2131821208;
    /**
     * The four path_password fields are consecutive, 2131821210 to 2131821213, directly after
     * password_toggle_content_description at 2131821208.
     */
    public static final int path_password_eye = 2131821210;
    public static final int path_password_eye_mask_strike_through = 2131821211;
    public static final int path_password_eye_mask_visible = 2131821212;
    public static final int path_password_strike_through = 2131821213;
    public static final int saniye = 2131821255;
    public static final int score = 2131821258;
    public static final int score_with_dot = 2131821259;
    public static final int search_menu_title = 2131821266;
    public static final int ses_metni = 2131821274;
    public static final int ses_metni_yok = 2131821275;
    public static final int ses_metni_yok_page = 2131821276;
    public static final int ses_metnini_indir = 2131821277;
    public static final int show_icerik_agaci = 2131821291;
    public static final int sonuc_bulundu = 2131821400;
    public static final int sozluk = 2131821415;
    public static final int status_bar_notification_info_overflow = 2131821425;
    public static final int take_note = 2131821431;
    public static final int timeoutDesc = 2131821443;
    public static final int timeoutTitle = 2131821444;
    /**
     * Highest value in the class. Like backToCourse, this name also appears in IdResources with
     * another value (2131362919), so the class qualifier decides which number is used.
     */
    public static final int try_again = 2131821458;
}
