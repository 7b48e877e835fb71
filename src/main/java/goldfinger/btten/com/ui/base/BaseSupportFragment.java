/*
 * Gives pages a one-time view setup and a single visibility signal. That signal combines resume
 * state, hidden state, the pager hint and the parent page. Every source of change goes through
 * updateSupportVisible, which computes the combined state. dispatchSupportVisible fires callbacks
 * only on a real change and then makes child pages recompute, so a parent going invisible takes
 * its children with it. The loading helpers forward to the host ActivitySupport, and the jump
 * helpers start screens.
 */
package goldfinger.btten.com.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base page: the view is inflated from getLayoutResId() once, then initView, initListener and
 * initData run; a page coming back into a ViewPager reuses it. onSupportVisible/onSupportInvisible
 * follow what the user sees: resumed, not hidden, the current ViewPager page, inside a visible
 * parent.
 */
public abstract class BaseSupportFragment extends Fragment {

    /**
     * Kept when the view is destroyed, so setup runs once per fragment instance. A reused view is
     * first removed from its old parent, because a view can have only one parent.
     */
    private View rootView;
    /**
     * The last state dispatched. It starts false, so the first visible result fires
     * onSupportVisible.
     */
    private boolean supportVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without attaching; the fragment manager adds the returned view to
            // container.
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initView();
            initListener();
            initData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    /**
     * The action of the home toolbar's search icon while this page is the tab.
     */
    public abstract void searchClick();

    /**
     * Shows the inner page index, for pages that have some.
     */
    public void showContentFr(int index) {
    }

    public <T extends View> T findView(int id) {
        // Works only after onCreateView, which is where rootView is set.
        return rootView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing reports invisible directly, without the full check, since a paused page is not
        // resumed.
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that is not yet resumed gets its check in onResume, so only a resumed page
        // recomputes here.
        if (isResumed()) updateSupportVisible();
    }

    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        // Having no parent, or a parent that is not a BaseSupportFragment, does not block
        // visibility. An invisible parent page keeps its children invisible.
        dispatchSupportVisible(isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof BaseSupportFragment) || ((BaseSupportFragment) parent).isSupportVisible()));
    }

    private void dispatchSupportVisible(boolean visible) {
        // Equal states are dropped, so onSupportVisible and onSupportInvisible strictly alternate.
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        // Children recompute only after this page's state is stored, because their check reads
        // isSupportVisible on this parent. isAdded guards getChildFragmentManager, which throws on
        // a fragment that is not attached.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseSupportFragment) ((BaseSupportFragment) child).updateSupportVisible();
            }
        }
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    protected void startLoad() {
        startLoad(null);
    }

    protected void startLoad(String msg) {
        // Outside an ActivitySupport host the call does nothing.
        if (getActivity() instanceof ActivitySupport) ((ActivitySupport) getActivity()).startLoad(msg);
    }

    protected void endLoad() {
        if (getActivity() instanceof ActivitySupport) ((ActivitySupport) getActivity()).endLoad();
    }

    protected void setLoadEmpty() {
        endLoad();
    }

    protected void jump(Class<?> cls, Activity activity) {
        jump(cls, null, activity);
    }

    protected void jump(Class<?> cls, Bundle bundle, Activity activity) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Started from this fragment, so its onActivityResult gets the answer.
     */
    protected void jump(Class<?> cls, Bundle bundle, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) intent.putExtras(bundle);
        // Uses the fragment's own startActivityForResult; activity only builds the intent.
        startActivityForResult(intent, requestCode);
    }

    protected void jump(Class<?> cls, Bundle bundle, boolean finishActivity) {
        jump(cls, bundle, getActivity());
        // Finishing the host activity closes every page inside it, not just this one.
        if (finishActivity) getActivity().finish();
    }
}
