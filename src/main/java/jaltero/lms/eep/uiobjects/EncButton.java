/*
 * A Button that takes its typeface from the app's shared fonts. Every constructor calls
 * applyFontAttribute, which reads the fontSelect attribute (default 0) and passes it to setFont.
 * That step is skipped in edit mode.
 */
package jaltero.lms.eep.uiobjects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;

@SuppressLint("Recycle")
public class EncButton extends Button {

    public EncButton(Context context) {
        super(context);
        applyFontAttribute(context, null);
    }

    private void applyFontAttribute(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            // With null attrs, as from the one-argument constructor, no value is found and the
            // default 0 selects the regular font.
            TypedArray fontSelect = context.obtainStyledAttributes(attrs, R.styleable.fontSelect);
            int fontTag = fontSelect.getInt(0, 0);
            fontSelect.recycle();
            setFont(fontTag);
        }
    }

    /**
     * Tags 0 to 6 pick regular, light, medium, bold, gizmo, standard and lato-black fonts; any
     * other value keeps regularFont from the initial assignment. The subpixel flag is OR-ed in, so
     * existing paint flags are kept.
     */
    public void setFont(int fontTag) {
        EEPApp app = EEPApp.getInstance();
        Typeface font = app.regularFont;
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
            case 6:
                font = app.latoBlackFont;
                break;
        }
        setTypeface(font);
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    public EncButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttribute(context, attrs);
    }

    public EncButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontAttribute(context, attrs);
    }
}
