package goldfinger.btten.com.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * A screen that shows several BaseSupportFragments in one container, one at a time.
 */
public abstract class ActivitySupportByFragment extends ActivitySupport {

    /**
     * Adds the fragments to containerId, tagged with their class names; all but showPosition (-1:
     * none) are hidden.
     */
    protected void loadMultipleRootFragment(int containerId, int showPosition, BaseSupportFragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) transaction.hide(fragments[i]);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows show and hides hide, or every other fragment when hide is null.
     */
    protected void showHideFragment(BaseSupportFragment show, BaseSupportFragment hide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().show(show);
        if (hide != null) {
            transaction.hide(hide);
        } else {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != show) transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    protected <T extends BaseSupportFragment> T findFragment(Class<T> cls) {
        return (T) getSupportFragmentManager().findFragmentByTag(cls.getName());
    }
}
