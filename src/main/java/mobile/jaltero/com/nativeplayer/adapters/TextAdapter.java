/*
 * Adapter that reports exactly one item, the public text field, using the position as its id.
 */
package mobile.jaltero.com.nativeplayer.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TextAdapter extends BaseAdapter {
    /**
     * Set directly by callers; getItem returns its current value for any position.
     */
    public String text;

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return text;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
