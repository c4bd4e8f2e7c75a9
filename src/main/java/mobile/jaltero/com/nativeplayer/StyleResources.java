package mobile.jaltero.com.nativeplayer;

/**
 * Style resource ids, pinned to these numbers in res/values/public.xml.
 */
public final class StyleResources {
    public static final int full_screen_dialog = 0x7f1202dc;
}
