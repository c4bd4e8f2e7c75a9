/*
 * Lets code inflate layouts by fixed numbers instead of through R.layout, as SearchResultAdapter
 * does with list_item_search_result. Each constant must equal the id its layout is given in
 * public.xml. If the two drift apart, inflate loads a different layout or throws
 * Resources.NotFoundException, so a change on one side needs the same change on the other.
 */
package mobile.jaltero.com.nativeplayer;

/**
 * Layout resource ids, pinned to these numbers in res/values/public.xml.
 */
public final class LayoutRes {
    public static final int activity_npmain = 0x7f0d0027;
    public static final int fragment_course_last_page_dialog = 0x7f0d007a;
    public static final int fragment_error_dialog = 0x7f0d007c;
    public static final int fragment_exit_dialog = 0x7f0d007f;
    public static final int fragment_icerik_agaci = 0x7f0d0080;
    public static final int fragment_notlar = 0x7f0d0083;
    public static final int fragment_npimage = 0x7f0d0084;
    public static final int fragment_npmedia = 0x7f0d0085;
    public static final int fragment_npsearch = 0x7f0d0086;
    public static final int fragment_npweb_view = 0x7f0d0087;
    public static final int fragment_question_page = 0x7f0d008c;
    public static final int fragment_ses_metni = 0x7f0d008e;
    public static final int fragment_sozluk = 0x7f0d0090;
    public static final int fragment_start_dialog = 0x7f0d0091;
    public static final int fragment_timeout_dialog = 0x7f0d0098;
    public static final int list_group_icerik_agaci = 0x7f0d00b0;
    public static final int list_item_icerik_agaci = 0x7f0d00b1;
    public static final int list_item_search_result = 0x7f0d00b2;
    public static final int list_view_notlar_item = 0x7f0d00b6;
    public static final int np_loading_view_layout = 0x7f0d00e6;
    public static final int np_media_view_layout = 0x7f0d00e7;
    public static final int np_page_loading = 0x7f0d00e8;
    public static final int np_tree_view_layout_new = 0x7f0d00e9;
}
