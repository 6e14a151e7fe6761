/*
 * Hosts the book desk: the layout's container gets a NewHomeFragment child, and a message icon
 * opens the message page after a click throttle check. onCreateView binds views, sets the click
 * listener, then commits the child transaction. When the fragment becomes unhidden it posts
 * RefreshNewBookDesk(false) on the default EventBus, and user-visible hints are passed to whatever
 * fragment sits in the container. getInstance hands out one shared instance.
 */
package home;

import eventbus.EventBus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldario.epaper.modules.me.bean.RefreshNewBookDesk;
import com.caldario.epaper.ui.BaseFragment;
import com.caldario.epaper.util.ClickThrottle;

import app.util.PageNavigator;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

/**
 * 书桌
 */
public class BookDeskFragment extends BaseFragment
        implements View.OnClickListener {
    private FrameLayout container;
    private ImageView msgIcon;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Set to 0 by init and never changed, and setUserVisibleHint forwards hints to the child only
     * while it is 0.
     */
    private int currentTab;

    public static BookDeskFragment newInstance() {
        return new BookDeskFragment();
    }

    private static BookDeskFragment instance;

    /**
     * The one book desk the main screen shows; made on first call.
     */
    public static BookDeskFragment getInstance() {
        // Created lazily and never reset, so every later call returns the same fragment object.
        if (instance == null) {
            instance = newInstance();
        }
        return instance;
    }

    private void findViews(View view){
        container = (FrameLayout) view.findViewById(ResourceIds.fl_container);
        msgIcon = (ImageView) view.findViewById(ResourceIds.iv_msg);
    }

    private void init() {
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // A child is added only when the container is empty, so a child fragment the manager
        // restored after recreation is not added twice.
        if (fragmentManager.findFragmentById(ResourceIds.fl_container) == null) {
            fragmentTransaction.add(ResourceIds.fl_container, NewHomeFragment.newInstance());
        }
        currentTab = 0;
        fragmentTransaction.commit();

    }

    private void initEvent() {
        msgIcon.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_book_desk_parent, container, false);
        // findViews must run before initEvent, which sets the listener on msgIcon.
        findViews(rootView);
        initEvent();
        init();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (!ClickThrottle.allowShortClick())
            return;
        int i = v.getId();
        if (i == ResourceIds.iv_msg) {
            // The page is opened from the host activity with request code 101.
            PageNavigator.openMyMessage(mActivity, StringIds.go_back, 101);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventBus.getDefault().post(new RefreshNewBookDesk(false));
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // fragmentManager stays null until onCreateView has run init, so hints that arrive before
        // the view exists are not forwarded.
        if (currentTab == 0 && fragmentManager != null) {
            Fragment shown = fragmentManager.findFragmentById(ResourceIds.fl_container);
            if (shown != null) {
                shown.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

}
