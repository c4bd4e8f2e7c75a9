package mobile.jaltero.com.nativeplayer.fragments.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;

/**
 * Tells that the course or a page could not be loaded. The caller decides what exitCourse and
 * try_again do through setClickListener.
 */
public class ErrorDialog extends DialogFragment {
    private View.OnClickListener clickListener;
    private View rootView;

    public static ErrorDialog getInstance() {
        ErrorDialog dialog = new ErrorDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * May be called before the view exists; the listener is attached once it does.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        bindButtons();
    }

    private void bindButtons() {
        if (rootView != null) {
            rootView.findViewById(IdResources.exitCourse).setOnClickListener(clickListener);
            rootView.findViewById(IdResources.try_again).setOnClickListener(clickListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_error_dialog, container, false);
        bindButtons();
        return rootView;
    }
}
