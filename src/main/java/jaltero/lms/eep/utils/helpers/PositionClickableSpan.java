/*
 * A ClickableSpan that stores an int position, readable and writable through a field and
 * accessors, and whose click does nothing.
 */
package jaltero.lms.eep.utils.helpers;

import android.text.style.ClickableSpan;
import android.view.View;

public class PositionClickableSpan extends ClickableSpan {
    public int position = 0;

    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View widget) {
    }
}
