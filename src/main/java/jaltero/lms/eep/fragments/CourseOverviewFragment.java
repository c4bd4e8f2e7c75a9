/*
 * Shows a course's overview as a single HTML page in a WebView. The three section texts arrive as
 * fragment arguments and are copied into fields in onCreate. onCreateView inflates the layout once
 * and calls loadContent, which builds the page from inline CSS, localized headings and the section
 * texts.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import jaltero.lms.eep.R;

public class CourseOverviewFragment extends BaseFragment {
    /**
     * Kept across onCreateView calls, so the layout is inflated and the page is built only once
     * per fragment instance.
     */
    private View rootView;
    /**
     * The empty defaults apply only when no arguments were set; onCreate replaces all three fields
     * from the Bundle.
     */
    private String courseTargetDescription = "";
    private String courseAppendix = "";
    private String courseTargetGroup = "";

    /**
     * The Bundle keys written here must match the ones read back in onCreate, or the fields get no
     * value from the arguments.
     */
    public static CourseOverviewFragment newInstance(String courseTargetDescription, String courseAppendix, String courseTargetGroup) {
        CourseOverviewFragment fragment = new CourseOverviewFragment();
        Bundle args = new Bundle();
        args.putString("CourseTargetDescription", courseTargetDescription);
        args.putString("CourseAppendix", courseAppendix);
        args.putString("CourseTargetGroup", courseTargetGroup);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the whole document in one string: a style block for h4, h5, body and hr, a localized
     * h4 title, then up to three h5-headed sections. The result is loaded into wv_general, so
     * rootView must already be inflated when this runs.
     */
    private void loadContent() {
        String stylesheet = "";
        WebView wvGeneral = (WebView) rootView.findViewById(R.id.wv_general);

        stylesheet += "<!DOCTYPE html><html><head><style>";
        stylesheet += "h4{font: 400 18px Lato-Regular;";
                stylesheet +="font-style: normal; font-variant: normal; font-weight: normal;";
                stylesheet +="font-stretch: normal; font-size: 18px; line-height: normal; ";
                stylesheet +="font-family: Lato-Regular; color: #9ca2b2;}";

        stylesheet +="h5{font: 600 15px Lato-Regular;";
                stylesheet +="font-style: normal;";
                stylesheet +="font-variant: normal;";
                stylesheet +="font-weight: 600;";
                stylesheet +="font-stretch: normal;";
                stylesheet +="font-size: 15px;";
                stylesheet +="line-height: normal;";
                stylesheet +="font-family: Lato-Regular;}";

        stylesheet += "body { margin: 0; padding: 0; margin-top:10; font-family: Lato-Regular;}";
        stylesheet += "hr { display: block; height: 1px; border: 0; border-top: 1px solid #9ca2b2; margin: 1em 0; padding: 0;}";
        stylesheet += "</style></head>";
        stylesheet += "<body text=\"#9ca2b2\" style=\"color:rgb(156,162,178);color:#9ca2b2\">";
        stylesheet += "<h4>" + getContext().getString(R.string.genel_bakis) + "</h4>";



        // A section and its heading are added only when its text is non-empty. The text is
        // appended unchanged, so any tags it contains are rendered as markup.
        if (courseTargetDescription.length() > 0) {
            stylesheet += "<h5>" + getContext().getString(R.string.hedefleri) + "</h5>";
            stylesheet += courseTargetDescription;
        }

        // The two rules are always added, so a course with all sections empty still shows the
        // title followed by two lines.
        stylesheet += "<hr>";

        if (courseAppendix.length() > 0) {
            stylesheet += "<h5>" + getContext().getString(R.string.konu_basliklari) + "</h5>";
            stylesheet += courseAppendix;
        }

        stylesheet += "<hr>";

        if (courseTargetGroup.length() > 0) {
            stylesheet += "<h5>" + getContext().getString(R.string.hedef_kitle) + "</h5>";
            stylesheet += courseTargetGroup;
        }

        stylesheet += "<br><br>";

        // The string is passed as inline HTML with no base URL, so relative links in the section
        // texts have nothing to resolve against.
        wvGeneral.loadDataWithBaseURL(null, stylesheet, "text/html", "utf-8", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseTargetDescription = getArguments().getString("CourseTargetDescription");
            courseAppendix = getArguments().getString("CourseAppendix");
            courseTargetGroup = getArguments().getString("CourseTargetGroup");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes later calls return the cached view without building the page again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_unit_detail_general, container, false);
            loadContent();
        }

        return rootView;
    }
}
