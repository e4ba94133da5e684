/*
 * Template base for fragments with lazy loading and visit timing. onCreateView delegates to
 * loadViewLayout. onViewCreated stores the activity and root view, runs bindViews, processLogic
 * and setListener, marks the fragment initialised, and calls lazyLoad if it already counts as
 * visible. Later show/hide changes and user-visible hints go through onVisible and onInVisible,
 * and mIsFirstVisible lets lazyLoad run only once from these paths. onDestroy sends the timing
 * report begun by onBuryStart.
 */
package com.brameno.mdyjh.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brameno.mdyjh.model.IDBean;
import com.brameno.mdyjh.utils.BuryReportUtils;
import com.brameno.mdyjh.view.IResultObject;

public abstract class BaseFragment extends Fragment {

    protected Activity mContext;
    protected View rootView;
    protected boolean mIsFirstVisible = true;
    protected boolean mIsVisible = false;
    /**
     * Until this is set, setUserVisibleHint only records the hint and fires neither onVisible nor
     * onInVisible.
     */
    protected boolean mIsInit = false;

    protected long startBuryTime = 0;
    protected int mBuryType = 0;
    protected String mBuryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return loadViewLayout(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mContext = getActivity();
        this.rootView = view;
        initView(view);
        mIsInit = true;

        // By De Morgan this equals isHidden() || getUserVisibleHint(), which is true for the
        // default hint of true.
        boolean isSelfVisible = !(!isHidden() && !getUserVisibleHint());
        // True unless there is a parent that is shown yet has a false user-visible hint.
        boolean isParentVisible = !(getParentFragment() != null && !getParentFragment().isHidden() && !getParentFragment().getUserVisibleHint());
        if (isSelfVisible && mIsFirstVisible && isParentVisible) {
            lazyLoad();
            mIsFirstVisible = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Here the parent counts as visible unless its hint is false; its hidden state is not
        // checked.
        boolean isParentVisible = !(getParentFragment() != null && !getParentFragment().getUserVisibleHint());
        if (mIsInit) {
            if (isVisibleToUser && isParentVisible) {
                onVisible();
            } else {
                onInVisible();
            }
        }
    }

    /**
     * The timer always starts, but the save runs only when a type is set, so with mBuryType 0 no
     * id arrives and onBuryReport sends nothing.
     */
    protected void onBuryStart(){
        startBuryTime = System.currentTimeMillis();
        if (mBuryType != 0 ) {
            BuryReportUtils.onSaveUserPoint(null, mBuryType, new IResultObject() {
                @Override
                public void onSuccess(Object object) {
                    mBuryId = ((IDBean) object).id;
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }
    protected void onBuryReport(){
        if (this.startBuryTime != 0  && !TextUtils.isEmpty(mBuryId)) {
            // Counted in whole seconds, and visits under 3 seconds are dropped while the timer
            // still resets; e.g. 2999 ms gives 2 and sends nothing, while 3000 ms gives 3 and is
            // sent.
            long time = (System.currentTimeMillis() - startBuryTime) / 1000;
            if (time >= 3) {
                BuryReportUtils.onUpdateUserPoint(mBuryId, time);
            }
            startBuryTime = 0;
        }
    }

    @Override
    public void onDestroy() {
        onBuryReport();
        super.onDestroy();
    }

    protected <E extends View> E get(int id) {
        // Searches rootView, which is set only in onViewCreated, so it cannot be used before then.
        return (E) rootView.findViewById(id);
    }

    protected TextView getTextView(int resID) {
        return get(resID);
    }

    protected String getEditText(int resID) {
        return ((EditText) get(resID)).getText().toString();
    }

    protected ImageView getImageView(int resID) {
        return get(resID);
    }


    protected void setViewText(int resID, String text) {
        getTextView(resID).setText(text);
    }

    protected void setViewText(int resID, int stringID) {
        setViewText(resID, getString(stringID));
    }

    /**
     * Runs on every show, but only the first call triggers lazyLoad.
     */
    protected void onVisible() {
        mIsVisible = true;
        if (mIsFirstVisible) {
            lazyLoad();
            mIsFirstVisible = false;
        }
    }

    protected void onInVisible() {
        mIsVisible = false;
    }

    private void initView(View view) {
        bindViews(view);
        processLogic();
        setListener();
    }

    protected void showToast(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
    protected void lazyLoad() {
    }

    protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);
    protected abstract void bindViews(View rootView);
    protected abstract void processLogic();
    protected abstract void setListener();

}
