/*
 * Shows the wrong questions from one finished assignment, passed in as an Answer extra, one per
 * ViewPager page with a row of dots marking the current page. loadData fetches the questions by
 * the work id, and setupPager fills the pager and dots and writes question 0 into the detail views
 * outside the pager. showQuestion fills either the choice panel (qtype up to 3) or the
 * written-work panel (qtype 6 or 7). updateOpenState then hides the analysis and example work
 * unless the current service, stored on the application by MyServicesActivity, still has surplus
 * left. Answer images load through Universal Image Loader, and written work is merged with its
 * doodle layer into a cached file on a background thread.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.bean.WrongQuestion;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.BitmapMerger;
import com.caldario.mobilelib.utils.ImageLoaderHelper;
import com.caldario.mobilelib.utils.IntentLauncher;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.adapter.WrongQuestionPagerAdapter;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.util.PageNavigator;
import app.res2.ColorRes;
import app.res2.Dimen;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 错题
 */
public class MyWrongQuesActivity extends BaseActivity {

    private ViewPager viewPager;
    private LinearLayout pointContainer;
    /**
     * Index of the dot currently shown as selected; onPageSelected clears this dot before
     * selecting the new one.
     */
    private int currentPointIndex = 0;

    // 选择题
    private View choiceQuesView;
    private TextView refAnswerText;
    private TextView userAnswerText;
    private ImageView userAnswerImage;
    private View progressBar;
    private TextView analyzeText;

    private View noOpenView;
    private TextView openTipText;
    private Button openServiceButton;

    // 非选择题
    private View shortQuesView;
    private View myWorkLayout;
    private TextView scoreText;
    private TextView exampleWorkText;

    /**
     * Read from the intent in preCreate; init and loadData dereference it for the title, the
     * teacher comment and the work id.
     */
    private Answer answer;
    /**
     * Never null: the success callback clears it and refills it, leaving it empty when the server
     * returns no list.
     */
    private List<WrongQuestion> questions = new ArrayList<>();

    /**
     * Set by the load listener; a tap on the answer image opens the full viewer when true and
     * retries the load when false.
     */
    private boolean imageLoaded;
    /**
     * Built on first use by getDisplayOptions and reused for every answer image.
     */
    private DisplayImageOptions displayOptions;


    @Override
    protected int setView() {
        return LayoutRes.activity_wrong_question;
    }

    @Override
    protected void findViews() {
        viewPager = findViewById(ResourceIds.ques_view_pager);

        choiceQuesView = findViewById(ResourceIds.wrong_choice_ques_view);
        refAnswerText = findViewById(ResourceIds.wrong_ques_ref_answer_tv);
        userAnswerText = findViewById(ResourceIds.wrong_ques_user_answer_tv);
        progressBar = findViewById(ResourceIds.pro_bar_wrong_ques_img);
        userAnswerImage = findViewById(ResourceIds.wrong_ques_user_answer_iv);
        analyzeText = findViewById(ResourceIds.wrong_ques_analyze_tv);

        noOpenView = findViewById(ResourceIds.no_open_view);
        openTipText = findViewById(ResourceIds.open_tip_tv);
        openServiceButton = findViewById(ResourceIds.to_open_service);

        shortQuesView = findViewById(ResourceIds.wrong_short_ques_view);
        myWorkLayout = findViewById(ResourceIds.my_work_layout);
        scoreText = findViewById(ResourceIds.my_composition_score);
        exampleWorkText = findViewById(ResourceIds.wrong_example_work_tv);
        pointContainer = findViewById(ResourceIds.wrong_ques_bottom_point_view);
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // Must be set here, because init and loadData both use answer.
        answer = (Answer) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
    }

    @Override
    protected void init() {
        setTitleText(answer.getResourceName());
        // The teacher-comment button is enabled only when the comment has at least one character,
        // and tapping it shows the comment in a dialog.
        if (answer != null && answer.getComment() != null && answer.getComment().length() > 0) {
            setRightBtnBG(DrawableIds2.icon_teacher_comment);
            setRightBtnEnable(true);
            setRightBtnListener(new SafeClickListener() {
                @Override
                public void avertRepeatOnClick(View view) {
                    DialogHelper.showComment(MyWrongQuesActivity.this, answer.getComment());
                }
            });
        }
    }

    @Override
    protected void initEvent() {
        // One listener serves both views and tells them apart by view id.
        openServiceButton.setOnClickListener(clickListener);
        myWorkLayout.setOnClickListener(clickListener);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {

                // Before setupPager adds dots the container is empty, so nothing is changed.
                if (pointContainer.getChildCount() > 0) {
                    // getChildAt returns null for an index outside the children, so each lookup is
                    // checked before use.
                    View pointView = pointContainer.getChildAt(currentPointIndex);
                    if (pointView != null) {
                        pointView.setSelected(false);
                    }
                    pointView = pointContainer.getChildAt(position);
                    if (pointView != null) {
                        pointView.setSelected(true);
                        // Moving from page 0 to page 2 deselects dot 0, selects dot 2 and sets the
                        // index to 2; the index changes only when the new dot exists.
                        currentPointIndex = position;
                    }
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void loadData() {
        showMiddleProgressBar(getTitleText());
        MeDao.getInstance().getMyWrongQuestion(answer.getDoWorkId(), new
                RequestCallback(MyWrongQuesActivity.this,"" + EApplication.getInstance2().getUserInfo().getUserId()) {

                    @Override
                    public void success(Object data) {
                        List<WrongQuestion> list = (List<WrongQuestion>) data;
                        // A null list leaves questions empty, which makes setupPager return
                        // without building the pager.
                        questions.clear();
                        if (list != null) {
                            questions.addAll(list);
                        }
                        setupPager();
                        hideMiddleProgressBar();
                    }

                    @Override
                    public void failed(Object data) {
                        // Forwards to the two-argument failure with code -1, so both failure paths
                        // show a toast and hide the progress bar.
                        failed(-1, data);
                    }

                    @Override
                    public void failed(int i, Object data) {
                        super.failed(i, data);
                        showToastError(i, data);
                        hideMiddleProgressBar();
                    }

                });
    }

    private void setupPager() {
        // With no questions, the pager and the dots are left unset.
        if (questions.isEmpty()) {
            return;
        }
        // Fills the detail views from the first question before the pager and dots are built.
        showQuestion(0);
        WrongQuestionPagerAdapter adapter = new WrongQuestionPagerAdapter(this, questions);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        int size = adapter.getCount();
        // Keeps every page alive off screen; for 5 questions the limit is 4, while for 1 question
        // it is 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(size - 1);
        // Called after setCurrentItem(0), so addPointViews marks dot 0 as selected.
        addPointViews(size);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK reply to request code 0 rechecks whether analysis can now be shown.
            if (requestCode == 0) {
                updateOpenState();
            }
        }

    }

    public void showQuestion(int index) {

        // Indexes outside questions are ignored.
        if (index < 0 || index >= questions.size()) {
            return;
        }
        final WrongQuestion question = questions.get(index);
        final int qType = question.getQtype();
        // Types up to 3 use the choice panel; type 3 is treated as an image answer and the others
        // as text.
        if (qType <= 3) {
            choiceQuesView.setVisibility(View.VISIBLE);
            shortQuesView.setVisibility(View.GONE);

            // The label is set first and the green reference answer is appended after it in the
            // same TextView.
            refAnswerText.setText(StringIds.ref_answer);
            String refAnswer = question.getRefAnswer();
            if (!TextUtils.isEmpty(refAnswer)) {
                SpannableString refText = new SpannableString(refAnswer);
                refText.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(ColorRes.color_light_green)), 0,
                                refText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                refAnswerText.append(refText);
            }

            // Resets the label, then appends the user's text answer in red, or loads it as an
            // image when the type is 3.
            userAnswerText.setText(StringIds.user_answer);
            final String userAnswer = question.getUserAnswer();
            if (!TextUtils.isEmpty(userAnswer)) {
                if (qType == 3) {
                    // 答案为图片

                    loadAnswerImage(userAnswer);
                    // The listener captures this question's answer URL, so a tap opens or reloads
                    // that image.
                    userAnswerImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (imageLoaded) {
                                IntentLauncher.showImage(MyWrongQuesActivity.this,
                                        StringIds.go_back, userAnswer);
                            } else {
                                loadAnswerImage(userAnswer);
                            }
                        }
                    });
                    userAnswerImage.setVisibility(View.VISIBLE);
                } else {
                    // 文字答案
                    SpannableString userText = new SpannableString(userAnswer);
                    userText.setSpan(new ForegroundColorSpan(
                                             getResources().getColor(ColorRes.score_red)), 0,
                                     userText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userAnswerText.append(userText);
                    userAnswerImage.setVisibility(View.GONE);
                }

            } else {
                // With no user answer, only the label stays visible.
                userAnswerImage.setVisibility(View.GONE);
            }

            String idea = question.getSolvingIdea();
            if (!TextUtils.isEmpty(idea)) {
                // The solving idea is parsed as HTML and placed into the formatted analysis
                // string; an empty idea clears the text.
                analyzeText.setText(getString(StringIds.question_analyze, Html.fromHtml(idea)));
            } else {
                analyzeText.setText("");
            }


        } else if (qType == 6 || qType == 7) {
            // 非选择题
            shortQuesView.setVisibility(View.VISIBLE);
            choiceQuesView.setVisibility(View.GONE);

            exampleWorkText.setText(question.getRefAnswer());

            // The cache path is keyed on the user answer URL joined with the doodle URL, so each
            // pair maps to its own merged file.
            final String img = ImageLoaderHelper.getInstance().getCachePath(question.getUserAnswer() + question.getDoodleUrl());
            // The click listener opens whatever this tag names, so it points at the merged file
            // even before the file exists.
            myWorkLayout.setTag("file://" + img);

            boolean b = new File(img).exists();
            // The two layers are loaded and merged only when no file exists at that path yet.
            if (!b) {


                ThreadPoolManager.getInstance().executeLarge(new Runnable() {
                    public void run() {
                        // ImageScaleType.NONE loads both layers without scaling, so they keep
                        // their own sizes when merged.
                        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                                .imageScaleType(ImageScaleType.NONE)
                                .build();
                        Bitmap userBitmap = ImageLoader.getInstance().loadImageSync(question.getUserAnswer(), imageOptions);
                        Bitmap doodleBitmap = ImageLoader.getInstance().loadImageSync(question.getDoodleUrl(), imageOptions);

                        // Both bitmaps and the cache path are handed to BitmapMerger.merge, off
                        // the main thread.
                        BitmapMerger.merge(userBitmap, doodleBitmap, img);
                    }
                }, 10);
            }
            // The score is shown with the suffix 分, for example 85分.
            scoreText.setText(question.getScore() + "分");
        }

        // Runs for every question type, so the locked or unlocked state always follows the current
        // service.
        updateOpenState();

    }

    /**
     * Caches in memory and on disk, and shows placeholder drawables while loading and after a
     * failure.
     */
    private DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(DrawableIds2.lib_default_rect)
                    .showImageOnFail(DrawableIds2.lib_default_rect_failed).build();
        }
        return displayOptions;
    }


    private void loadAnswerImage(final String img) {
        ImageSize size = new ImageSize(DeviceUtils.getScreenWdith(), Dimen.word_pic_height);
        // Clears the previous bitmap so an old answer image does not stay visible while the new
        // one loads.
        userAnswerImage.setImageBitmap(null);

        ImageLoader.getInstance().loadImage(img, size, getDisplayOptions(), new
                ImageLoadingListener() {

                    public void onLoadingStarted(String arg0, View arg1) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    public void onLoadingComplete(String arg0, View arg1,
                                  Bitmap arg2) {
                        // From now on a tap on the image opens the full viewer instead of
                        // reloading it.
                        imageLoaded = true;
                        progressBar.setVisibility(View.GONE);
                        if (userAnswerImage != null) {
                            userAnswerImage.setImageBitmap(arg2);
                        }
                    }

                    public void onLoadingFailed(String arg0, View arg1,
                                  FailReason arg2) {
                        // Left false so the next tap retries the load.
                        imageLoaded = false;
                        progressBar.setVisibility(View.GONE);

                        showToastError(StringIds.load_img_fail);

                        if (userAnswerImage != null) {
                            userAnswerImage.setImageResource(DrawableIds2.lib_default_rect_failed);
                        }
                    }

                    public void onLoadingCancelled(String arg0, View arg1) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            int viewId = v.getId();
            // Opening the resource center also finishes this screen.
            if (viewId == ResourceIds.to_open_service) {
                // 去开通
                PageNavigator.jumpToResourceCenter(MyWrongQuesActivity.this, StringIds.go_back,
                        getResources().getString(StringIds.resource_center));
                finish();

            } else if (viewId == ResourceIds.my_work_layout) {
                // 我的作品
                Object object = myWorkLayout.getTag();
                if (null != object && !object.toString().isEmpty()) {
                    IntentLauncher.showImage(MyWrongQuesActivity.this,
                            StringIds.go_back, object.toString());
                } else {
                    showToastAlert("资源不存在");
                }
            }
        }

    };

    private void updateOpenState() {
        // This is the entry stored by MyServicesActivity.saveSelectedDetail.
        ServiceDetail serviceDetail = ((EApplication) getApplication()).getServiceDetail();

        // A service with surplus above zero unlocks the analysis and example work; a missing
        // service or a surplus of zero or less shows the prompt instead.
        if (serviceDetail != null && serviceDetail.getSurplusData() > 0) {
            analyzeText.setVisibility(View.VISIBLE);
            exampleWorkText.setVisibility(View.VISIBLE);
            noOpenView.setVisibility(View.GONE);
        } else {
            noOpenView.setVisibility(View.VISIBLE);
            analyzeText.setVisibility(View.GONE);
            exampleWorkText.setVisibility(View.GONE);
            // The tip names the service type, or uses an empty string when no service is stored.
            String tip = getString(StringIds.no_open_to_look_analyze, serviceDetail == null ? "" :
                serviceDetail.getServiceTypeName());
            openTipText.setText(tip);
        }
    }

    // 底部页码圆点
    private void addPointViews(int size) {
        // Removes earlier dots so a second setup does not append a duplicate row.
        pointContainer.removeAllViews();
        for (int i = 0; i < size; i++) {

            View pointView = View.inflate(MyWrongQuesActivity.this,
                    LayoutRes.item_wrong_ques_point, null);
            // Exactly one dot starts selected, the one matching the pager's current item.
            pointView.setSelected(i == viewPager.getCurrentItem());

            // Each dot ends up 8dp by 8dp, with a 5dp margin on each side.
            int leftMargin = DeviceUtils.dip2px(8f);
            int rightMargin = DeviceUtils.dip2px(5);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(leftMargin,
                    leftMargin);
            params.setMargins(rightMargin, 0, rightMargin, 0);
            pointView.setLayoutParams(params);

            pointContainer.addView(pointView, i);
        }
    }
}
