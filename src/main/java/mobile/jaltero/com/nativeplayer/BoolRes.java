/*
 * Holds named int constants that share the 0x7f05 prefix; isTablet gets its value in the static
 * block, so it is not a compile-time constant.
 */
package mobile.jaltero.com.nativeplayer;

public final class BoolRes {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_allow_stacked_button_bar = 0x7f050001;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
    public static final int isTablet;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f050005;

    static {
        isTablet = 0x7f050003;
    }
}
