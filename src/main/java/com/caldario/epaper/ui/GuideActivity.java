/*
 * Shows the first-launch guide as swipeable pages with dot indicators, then sends the user to the
 * main screen or the login screen. onCreate inflates the layout, finds the views, attaches the
 * listeners and builds the pages with their dots, in that order. A layout listener measures the
 * spacing between dots once, and each page change moves the red dot by that many pixels for each
 * page. The start button appears only on the last page. Tapping it opens the main screen directly
 * for request code 1002. For any other code it checks the stored tokens and may refresh them
 * before choosing where to go.
 */
package com.caldario.epaper.ui;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldario.epaper.bean.RfTokenInfo;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.DensityUtil;
import com.caldario.epaper.util.NavigationUtils;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.i.RequestCallback;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：引导支持并返回主界面
 */
public class GuideActivity extends FragmentActivity implements View.OnClickListener {


    private Button startButton;

    private ViewPager viewPager;

    private List<Fragment> pages;

    private LinearLayout dotsContainer;

    private ImageView redDot;

    /**
     * Pixel distance between the left edges of the first two dots, measured once after layout. It
     * stays 0 until then.
     */
    private int dotSpacing;

    /**
     * The stored tokens read in checkLoginToken, and updated in place when a refresh succeeds.
     */
    private BaseRequest.VerifyInfo verifyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setView());
        // findViews must run before initEvent and init, because both use the fields it fills.
        findViews();
        initEvent();
        init();
    }

    private void checkLoginToken(){
        try {
            verifyInfo = BaseRequest.getVerifyInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(verifyInfo!=null){
            String accessToken = verifyInfo.getAccessToken();
            String refreshToken = verifyInfo.getRefreshToken();
            // A refresh is tried only when both tokens are present. Otherwise the user goes
            // straight to login.
            if(!TextUtils.isEmpty(accessToken)&&!TextUtils.isEmpty(refreshToken)){
                Log.i("mrt","accessToken and refreshToken present");
                refreshToken(refreshToken);
            }else{
                openMainOrLogin(false);
            }
        }else{
            openMainOrLogin(false);
        }
    }

    private void openMainOrLogin(boolean tag) {
        if (tag) {
            // 进入主界面
            NavigationUtils.jumpToMain(0, this);
        }else{
            //进行登录
            NavigationUtils.jumpToLogin(0, this);
        }
        // The guide always finishes after navigating, so back does not return to it.
        finish();
    }

    private void addDots(){
        // Adds one gray dot for each page. Every dot after the first gets a 12dp left margin.
        for(int i=0;i<pages.size();i++){
            ImageView imageView=new ImageView(GuideActivity.this);

            imageView.setBackgroundResource(DrawableIds.shap_gray_dot);
            dotsContainer.addView(imageView);

            if(i>0){
                //除去第一个点，其他点向右留出默认的间距
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin= DensityUtil.dip2px(GuideActivity.this, 12);
                imageView.setLayoutParams(layoutParams);
            }
        }

        //当两个点拿到宽高时，再计算两点距离
        if(dotsContainer !=null && dotsContainer.getChildCount()>=2){
            // Child positions are only known after layout, so the spacing is read in a one-time
            // global layout callback that removes itself.
            dotsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(16)
                @Override
                public void onGlobalLayout() {
                    int secondDotRightX = dotsContainer.getChildAt(1).getLeft();
                    int firstDotLeftX = dotsContainer.getChildAt(0).getLeft();
                    // For example, left edges at 0 and 36 pixels give a spacing of 36, so page 2
                    // puts the red dot at a margin of 72.
                    dotSpacing = secondDotRightX-firstDotLeftX;
                    dotsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void refreshToken(final String refreshToken){
        MeDao.getInstance().updateUserToken(refreshToken, new RequestCallback() {
            @Override
            public void success(Object data) {
                RfTokenInfo refreshTokenInfo = (RfTokenInfo) data;
                String accessToken = refreshTokenInfo.getAccessToken();
                String refreshTokenTmp = refreshTokenInfo.getRefreshToken();
                String expiresIn = refreshTokenInfo.getExpiresIn();

                // The new tokens are written into the existing verifyInfo, set on BaseRequest and
                // saved under the shared key. The main screen opens only after saving succeeds.
                if (verifyInfo != null) {
                    verifyInfo.setAccessToken(accessToken);
                    verifyInfo.setRefreshToken(refreshTokenTmp);
                    verifyInfo.setExpiresIn(expiresIn);
                    BaseRequest.setVerifyInfo(verifyInfo);
                    try {
                        CWSys.setSharedSerializable("SHARE_KEY_VERITIFY_INFO",
                                verifyInfo);
                        openMainOrLogin(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    openMainOrLogin(false);
                }

            }

            @Override
            public void failed(Object message) {
                // This failure overload opens the main screen, while the overload with a code
                // sends the user to login.
                openMainOrLogin(true);
            }

            @Override
            public void failed(int code, Object message) {
                openMainOrLogin(false);
            }
        });
    }

    protected void findViews() {
        startButton = (Button)findViewById(ResourceIds.btn_gotomain);
        viewPager = (ViewPager)findViewById(ResourceIds.view_pager);
        dotsContainer = (LinearLayout)findViewById(ResourceIds.ll_gray_dots);
        redDot = (ImageView)findViewById(ResourceIds.iv_red_dot);

    }

    protected int setView() {return LayoutRes.activity_guide;}

    protected void init() {

        pages = new ArrayList<Fragment>();

        pages.add(new GuideFirstFragment());
        pages.add(new GuideSecondFragment());
        pages.add(new GuideThirdFragment());

        getFragmentManager();

        // With a single page the start button is visible at once, because no page change would
        // ever reveal it.
        if(pages.size()==1){
            startButton.setVisibility(View.VISIBLE);
        }

        // The adapter reads the pages list directly, so pages must be filled before the adapter is
        // set.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });

        addDots();
    }

    protected void initEvent() {
        startButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                try{
                    // The button shows only on the last index, which is 2 with three pages, and is
                    // hidden on every other page.
                    if(i==pages.size()-1){
                        startButton.setVisibility(View.VISIBLE);
                    }else{
                        startButton.setVisibility(View.GONE);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redDot.getLayoutParams();
                    // The red dot moves to the page index times the measured spacing, so it sits
                    // on the matching gray dot.
                    layoutParams.leftMargin=i*dotSpacing;
                    redDot.setLayoutParams(layoutParams);
                }catch(Exception e){

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.btn_gotomain) {
            // Request code 1002 skips the token check and opens the main screen directly.
            if (BaseApplication.REQUEST_CODE == 1002) {
                NavigationUtils.jumpToMain(0,
                        GuideActivity.this);
                GuideActivity.this.finish();
            }else{
                checkLoginToken();
            }

        }
    }

}
