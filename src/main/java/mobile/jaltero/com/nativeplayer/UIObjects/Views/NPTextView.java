/*
 * A TextView that draws its text in one of four Lato weights loaded from the app's assets. The
 * weight comes from the fontName XML attribute when the view is inflated, or later from applyFont.
 * applyFont maps a style name to an asset path through fontFileName and builds the Typeface with
 * createTypeface.
 */
package mobile.jaltero.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import mobile.jaltero.com.nativeplayer.FontAttrs;

public class NPTextView extends android.widget.TextView {

    private void  applyAttributes(Context context, AttributeSet attrs){
        // We don't need to create a typeface in edit mode
        if ( isInEditMode()) {
            return;
        }
        // Stays regular when no attributes are given; with attributes but no fontName, getInt's
        // default 0 selects light, and values outside 0 to 3 keep regular.
        String fontName="regular";
        // Apply any given attributes
        if ( attrs != null ) {
            final TypedArray array = context.obtainStyledAttributes(attrs, FontAttrs.fontSelect);
            int fontVal = array.getInt(FontAttrs.fontSelect_fontName, 0 );
            switch (fontVal){
                case 0: fontName="light";
                    break;
                case 1: fontName = "regular";
                    break;
                case 2: fontName = "medium";
                    break;
                case 3: fontName = "bold";
                    break;
            }
            array.recycle();
        }
        applyFont(getContext(),fontName);
    }
    private String fontStyle="";
    public void  applyFont(Context context, String fontName){
        // fontStyle starts empty, so the first call always loads a typeface, and a repeat with the
        // same name skips reloading the asset.
        if(!fontStyle.equals(fontName)) {
            fontStyle=fontName;
            setTypeface(createTypeface(context,fontStyle));
            int now = this.getPaintFlags();
            setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    public String fontFileName(String fontStyle){
        // Any unrecognized name, including "regular", falls back to the regular file.
        switch (fontStyle){
            case "light":
                return "fonts/Lato-Light.ttf";
            case "medium":
                return "fonts/Lato-Medium.ttf";
            case "bold":
                return "fonts/Lato-Bold.ttf";
            default:
                return "fonts/Lato-Regular.ttf";
        }
    }
    /**
     * Create the TypeFace for the given font style from the app's assets
     */
    public Typeface  createTypeface(Context context, String asset){
        return Typeface.createFromAsset(context.getAssets(), fontFileName(asset));
    }

    /**
     * This constructor skips applyAttributes, so the default typeface stays until applyFont is
     * called.
     */
    public NPTextView(Context context) {
        super(context);
    }

    public NPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context,attrs);
    }

    public NPTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context,attrs);
    }

}
