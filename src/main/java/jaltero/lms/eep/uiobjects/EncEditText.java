/*
 * An EditText that takes its typeface from the app's shared fonts, as the other Enc views do. It
 * reads the fontSelect attribute (default 0) and maps it to a font in setFont, except in edit
 * mode. It also overrides onKeyPreIme so that release of the back key is answered before the
 * default handling.
 */
package jaltero.lms.eep.uiobjects;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;

public class EncEditText extends EditText {

    public EncEditText(Context context) {
        super(context);
        applyFontAttribute(context, null);
    }

    /**
     * With null attrs, from the one-argument constructor, the attribute read yields its default 0,
     * which is the regular font.
     */
    private void applyFontAttribute(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray fontSelect = context.obtainStyledAttributes(attrs, R.styleable.fontSelect);
            int fontTag = fontSelect.getInt(0, 0);
            fontSelect.recycle();
            setFont(fontTag);
        }
    }

    /**
     * Returning false for a back-key release leaves the event unconsumed, so it carries on through
     * the normal IME and view dispatch; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Release of the back key is not handled here
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            View view = (View) this.getParent();
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Tags 0 to 5 pick regular, light, medium, bold, gizmo and standard; 6 and any other value
     * fall to the default branch, which is the regular font. The subpixel flag is OR-ed in,
     * keeping the other paint flags.
     */
    public void setFont(int fontTag) {
        Typeface font;
        EEPApp app = EEPApp.getInstance();
        switch (fontTag) {
            case 0:
                font = app.regularFont;
                break;
            case 1:
                font = app.lightFont;
                break;
            case 2:
                font = app.mediumFont;
                break;
            case 3:
                font = app.boldFont;
                break;
            case 4:
                font = app.gizmoFont;
                break;
            case 5:
                font = app.standardFont;
                break;
            default:
                font = app.regularFont;
                break;
        }
        setTypeface(font);
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    public EncEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttribute(context, attrs);
    }

    public EncEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontAttribute(context, attrs);
    }
}
