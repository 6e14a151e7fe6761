package com.caldario.epaper.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

/**
 * Base of the app's fragments: keeps the hosting BaseActivity in mActivity from onAttach on, and
 * shows toasts the same way BaseActivity does.
 */
public class BaseFragment extends Fragment {

    /**
     * The activity this fragment is attached to; null before onAttach and after onDetach.
     */
    protected BaseActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * The hosting activity's loading circle; nothing happens while detached.
     */
    public void showCricleProgress() {
        if (mActivity != null) {
            mActivity.showCricleProgress();
        }
    }

    public void hideCricleProgress() {
        if (mActivity != null) {
            mActivity.hideCricleProgress();
        }
    }

    public void showToastError(int strResid) {
        ToastUtil.INSTANCE.toastCenterError(strResid);
    }

    public void showToastError(String str) {
        ToastUtil.INSTANCE.toastCenterError(str);
    }

    public void toastInCenter(String message) {
        ToastUtil.INSTANCE.toastCenterError(message);
    }
}
