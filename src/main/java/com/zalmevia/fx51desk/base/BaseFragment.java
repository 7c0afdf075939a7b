/*
 * Base fragment that keeps one root view across view recreation and loads data lazily. lazyLoad
 * runs once the view exists and the fragment is user-visible, and it runs again each time those
 * conditions are met until a subclass sets dataLoaded.
 */
package com.zalmevia.fx51desk.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    public FragmentActivity activity;
    public Context context;

    private View rootView;

    private boolean viewCreated;
    private boolean userVisible;
    private boolean dataLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained root view may still be attached to its old container; it is detached first,
        // since a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = createView();
        }
        ButterKnife.bind(this, rootView);
        viewCreated = true;
        // This may call lazyLoad before initViews, which runs later in onActivityCreated.
        tryLazyLoad();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            tryLazyLoad();
        } else {
            userVisible = false;
        }
    }

    /**
     * Example: if the visible hint arrives before the view, nothing loads; onCreateView then sets
     * viewCreated, and the load happens there.
     */
    private void tryLazyLoad() {
        if (viewCreated && userVisible && !dataLoaded) {
            lazyLoad();
        }
    }

    // 重写此函数，在用户可见、数据未加载等情况下，做数据的懒加载
    protected void lazyLoad() {

    }

    abstract protected View createView();

    abstract protected void initViews();

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Subclasses set this to true after loading, so tryLazyLoad stops calling lazyLoad.
     */
    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }
}
