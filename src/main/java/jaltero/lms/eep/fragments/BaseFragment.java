/*
 * Serves as the shared base for the app's fragments. It swaps screens into the
 * R.id.tab_fragment_container view, either from a class name or from an instance, pops the back
 * stack, and forwards title and progress requests to MainActivity. All navigation goes through
 * tabManager: a TabFragment works on its own child manager, and any other fragment works on the
 * manager that holds it. replaceFragmentByName builds the fragment by reflection and hands it to
 * replaceFragment. The title calls cast getActivity() to MainActivity, while the progress calls
 * reach the activity through the EEPApp singleton and swallow any failure.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;

public abstract class BaseFragment extends Fragment {

    public void replaceFragmentByName(String s,
                                      boolean addToBackStack) {
        try {
            // s must be the fully qualified name of a Fragment subclass with a public no-argument
            // constructor. A missing class, a missing constructor or a failed cast is printed and
            // caught, so nothing is navigated in that case.
            Fragment fragment = (Fragment) Class.forName(s).getConstructor().newInstance();
            replaceFragment(fragment, addToBackStack);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A TabFragment holds its tab's screens in its own child manager; a screen inside it navigates
     * in the manager it sits in, which is that same one.
     */
    private FragmentManager tabManager() {
        return this instanceof TabFragment ? getChildFragmentManager() : getFragmentManager();
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        // The same call works for a tab and for a screen inside it, because tabManager picks the
        // child manager or the enclosing manager.
        FragmentManager manager = tabManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Whatever currently sits in the container is removed. With addToBackStack true, the
        // transaction is recorded without a name, so a back press restores the previous screen.
        transaction.replace(R.id.tab_fragment_container, fragment);
        if (addToBackStack)
            transaction.addToBackStack(null);
        // commit only schedules the transaction, which runs later on the main thread, so the new
        // fragment is not attached yet when this method returns.
        transaction.commit();
    }

    protected MainActivity mainActivity;

    public BaseFragment() {
        // Required empty public constructor
    }

    public void setTitle(String title) {
        ((MainActivity) getActivity()).setTitleText(title);
    }

    public void setTitleRes(int res) {
        ((MainActivity) getActivity()).setTitleRes(res);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showProgress() {
        try {
            // Uses the app's current activity rather than getActivity(). When that activity is
            // null or is not a MainActivity, the cast or the call throws, the exception is
            // ignored, and no progress is shown.
            MainActivity mainActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();
            mainActivity.showProgress(0);
        } catch (Exception ex) {
        }
    }

    public void hideProgress() {
        try {
            // Mirrors showProgress. Any failure to reach a MainActivity is ignored, so calling
            // this when no progress is visible is harmless.
            MainActivity mainActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();
            mainActivity.dismissProgress();
        } catch (Exception ex) {
        }
    }

    /**
     * Returns true when the manager held at least one entry, so a caller can consume the back
     * press itself and otherwise let it go further up. The flag is set before popBackStack runs,
     * so an IllegalStateException from the pop is printed and true is still returned.
     */
    public boolean popBackStackIfAny() {
        boolean gotBackstackEntries = false;
        try {
            if (tabManager().getBackStackEntryCount() > 0) {
                gotBackstackEntries = true;
                tabManager().popBackStack();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return gotBackstackEntries;
    }

    public void popAllBackStack() {
        try {
            // Issues one asynchronous pop request per pass while i is below the entry count read
            // at that moment. Any exception stops the loop silently.
            for (int i = 0; i < tabManager().getBackStackEntryCount(); ++i) {
                tabManager().popBackStack();
            }
        } catch (Exception ex) {
        }
    }
}
