/*
 * Gives screen fragments a shared lifecycle: onCreate reads the gender preference and creates and
 * attaches the presenter, onCreateView inflates, binds, then calls initView and initData, and
 * onDestroy detaches the presenter. Subclasses supply layout id, presenter and both init steps.
 */
package com.gallarex.booker.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import d.g.a.prefs.AppPrefs;
import app.presenter.base.BasePresenter;
import app.presenter.base.Presenter;
import app.presenter.base.BaseView;

public abstract class BaseFragment<T extends Presenter> extends Fragment implements BaseView {

    public T presenter;
    public boolean isMale;
    public View rootView;

    public BaseFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMale = AppPrefs.isBoy();
        presenter = createPresenter();
        // createPresenter may return null, which skips both attach and detach; a non-null
        // presenter must be a BasePresenter or the cast throws.
        if (presenter != null) {
            ((BasePresenter) presenter).attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView and initData so both can use the bound fields; isMale and
        // presenter are already set by onCreate.
        ButterKnife.bind(this, rootView);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    public abstract T createPresenter();

    public abstract void initView(View rootView);

    public abstract int getLayoutId();

    public abstract void initData();
}
