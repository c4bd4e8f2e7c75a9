package mobile.jaltero.com.nativeplayer;

/**
 * String resource ids, pinned to these numbers in res/values/public.xml (the same as StringResources).
 */
public final class StringRes {
    public static final int download_failed = 0x7f110141;
    public static final int download_succeeded = 0x7f110144;
}
