package mobile.jaltero.com.nativeplayer;

/**
 * The fontSelect styleable (res/values/attrs.xml), laid out as R.styleable is: the attribute ids and
 * the index of fontName in them. The attribute id is pinned in res/values/public.xml.
 */
public final class FontAttrs {
    public static final int[] fontSelect = {0x7f01012b};
    public static final int fontSelect_fontName = 0;
}
