/*
 * Defers page setup until the fragment is actually visible, for fragments in pagers or switched by
 * show and hide. View creation, hidden changes, pause and resume, and the user-visible hint all
 * route into setUserVisible. That method records the state, inits the presenter, runs lazyLoad
 * once per created view, calls onVisible or onInvisible, and passes the state to visible
 * LazyFragment children. Its onCreateView replaces MvpFragment's, so initPage is empty and setup
 * happens on first visibility.
 */
package app.ui.base;

import app.base.BasePresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class LazyFragment<P extends BasePresenter> extends MvpFragment<P> {
    @Nullable
    public View lazyRootView = null;
    public boolean viewCreated = false;
    public boolean visibleToUser = false;
    public boolean firstLoad = true;

    /**
     * Only a LazyFragment parent that is not visible blocks a child. Any other parent, or no
     * parent, never blocks.
     */
    public final boolean isParentInvisible() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof LazyFragment) {
            LazyFragment fragment = (LazyFragment) parentFragment;
            return !fragment.isVisibleToUser();
        }

        return false;
    }

    public final boolean isVisibleToUser() {
        return visibleToUser;
    }

    public void lazyLoad() {
        initView();
        subscribeEvents();
    }

    @Override
    public void initPage() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public final void dispatchVisibility(boolean visible) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return;
        }

        for (Fragment fragment : fragments) {
            // Skips children that are hidden or whose user-visible hint is false, so a child on
            // another pager page stays invisible.
            if (fragment instanceof LazyFragment && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                LazyFragment lazyFragment = (LazyFragment) fragment;
                lazyFragment.setUserVisible(visible);
            }
        }
    }

    public final void setUserVisible(boolean userVisible) {
        // While the view exists, a child of an invisible LazyFragment parent ignores every change,
        // so it cannot turn visible ahead of its parent.
        if (viewCreated && isParentInvisible()) {
            return;
        }

        // Returns early on a repeated state, so init and the callbacks do not run twice for one
        // change.
        if (visibleToUser == userVisible) {
            return;
        }

        visibleToUser = userVisible;
        if (userVisible) {
            // Runs on every change to visible, not only the first one.
            if (presenter != null) {
                presenter.init();
            }

            // Together with the reset in onDestroyView, this makes lazyLoad run once per created
            // view.
            if (firstLoad) {
                firstLoad = false;
                lazyLoad();
            }

            onVisible();
            dispatchVisibility(true);
        } else {
            onInvisible();
            dispatchVisibility(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        if (lazyRootView == null) {
            lazyRootView = inflater.inflate(getLayoutId(), container, false);
        }

        setupView(lazyRootView, savedInstanceState);

        // Set before the visibility call, so the parent check above applies and later
        // setUserVisibleHint calls are acted on.
        viewCreated = true;

        // Created before setUserVisible so that presenter.init can run on the first visibility. It
        // is created after setupView, so setupView cannot use it.
        presenter = createPresenter();

        if (!isHidden() && getUserVisibleHint()) {
            setUserVisible(true);
        }

        return lazyRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewCreated = false;
        // firstLoad is reset so a recreated view runs lazyLoad again.
        firstLoad = true;

        lazyRootView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setUserVisible(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while visible turns the fragment invisible, which lets onResume turn it visible
        // again.
        if (visibleToUser && getUserVisibleHint()) {
            setUserVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The !firstLoad check leaves the first change to visible to onCreateView. Resume then
        // only restores visibility after a load has happened.
        if (!firstLoad && !isHidden() && !visibleToUser && getUserVisibleHint()) {
            setUserVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are only stored. onCreateView reads them later
        // through getUserVisibleHint.
        if (viewCreated) {
            if (isVisibleToUser && !visibleToUser) {
                setUserVisible(true);
            } else if (!isVisibleToUser) {
                setUserVisible(false);
            }
        }
    }
}
