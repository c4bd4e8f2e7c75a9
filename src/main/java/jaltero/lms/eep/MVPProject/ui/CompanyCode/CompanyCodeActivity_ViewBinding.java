/*
 * Binds the company-code screen's views into CompanyCodeActivity's package-visible fields and
 * clears them again. The constructor looks up each field by layout id and casts it. unbind drops
 * the target reference and every field, so it can run only once.
 */
package jaltero.lms.eep.MVPProject.ui.CompanyCode;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;

public class CompanyCodeActivity_ViewBinding implements Unbinder {
    private CompanyCodeActivity target;

    /**
     * Each lookup throws an exception naming the field if the id is missing or the view has a
     * different type, so a layout mismatch shows up at bind time.
     */
    public CompanyCodeActivity_ViewBinding(CompanyCodeActivity target, View source) {
        this.target = target;

        target.lyView = Utils.findRequiredViewAsType(source, R.id.lyView, "field 'lyView'", LinearLayout.class);
        target.atvCompanyCode = Utils.findRequiredViewAsType(source, R.id.atv_companyCode, "field 'atvCompanyCode'", AutoCompleteTextView.class);
        target.btNext = Utils.findRequiredViewAsType(source, R.id.btNext, "field 'btNext'", EncButton.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_Description, "field 'tvDescription'", EncTextView.class);
        target.tvCompanyCode = Utils.findRequiredViewAsType(source, R.id.tv_companyCode, "field 'tvCompanyCode'", EncTextView.class);
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_versionName, "field 'tvVersionName'", TextView.class);
    }

    @Override
    public void unbind() {
        CompanyCodeActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lyView = null;
        target.atvCompanyCode = null;
        target.btNext = null;
        target.tvDescription = null;
        target.tvCompanyCode = null;
        target.tvVersionName = null;
    }
}
