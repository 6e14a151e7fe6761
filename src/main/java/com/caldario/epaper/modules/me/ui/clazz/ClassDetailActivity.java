/*
 * Shows one class: its name, school, grade, avatar with a blurred copy as background, the admin
 * teacher and the member grid. The class passed in the intent drives everything. loadData shows
 * its name at once and fires two independent requests: loadClassDetail, whose result replaces the
 * stored class and is drawn by bindClassInfo, and loadMembers, which fills the grid adapter and
 * the member count. ImageLoader loads the avatar, and imageLoadListener blurs whatever arrives
 * into the background view. The change button opens the change-class page with request code 1002,
 * and a RESULT_OK from it closes this page with RESULT_OK too.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.ClassMember;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.Member;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.widget.GradeSelectDialog;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.FastBlur;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.adapter.ClassMemberAdapter;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;

import java.util.List;

public class ClassDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView classAvatarView;
    private TextView classNameView;
    private TextView teacherPhoneView;
    private TextView teacherNameView;
    private TextView memberCountView;
    private TextView schoolNameView;
    private TextView gradeView;
    private Button changeClassButton;
    private Clazz clazz;
    private GridView memberGrid;
    private ClassMemberAdapter memberAdapter;
    private View teacherNumberRow;
    private View teacherNameRow;
    private View memberAvatarRow;

    /**
     * On success the server's class replaces the one from the intent, so later taps on the change
     * button and member grid pass the fuller object. The failure callbacks hide the middle
     * progress bar and leave the intent's class name on screen.
     */
    private void loadClassDetail(Clazz clazz) {
        MeDao.getInstance().getClassDetail(EApplication.clientId, clazz.getId(),
                new RequestCallback(this, "" + EApplication.getInstance2().getUserInfo()
                        .getUserId()) {

                    @Override
                    public void failed(int httpCode, Object result) {
                        super.failed(httpCode, result);
                        hideMiddleProgressBar();
                    }

                    @Override
                    public void success(Object result) {
                        ClassDetailActivity.this.clazz = (Clazz) result;
                        bindClassInfo(ClassDetailActivity.this.clazz);
                    }

                    @Override
                    public void failed(Object result) {
                        hideMiddleProgressBar();
                    }
                });
    }

    /**
     * The two trailing arguments are passed as 1 and 1, the same values the member page uses.
     */
    private void loadMembers(Clazz clazz) {
        showCricleProgress();
        MeDao.getInstance().getClassMember(EApplication.clientId, clazz.getId(), 1, 1,
                new RequestCallback(this, "" + EApplication.getInstance2().getUserInfo()
                        .getUserId()) {

                    @Override
                    public void failed(int httpCode, Object result) {
                        super.failed(httpCode, result);
                        hideCricleProgress();
                    }

                    @Override
                    public void success(Object result) {
                        List<ClassMember> members = (List<ClassMember>) result;
                        // A null or empty list leaves the count text and grid untouched. Otherwise
                        // the adapter is cleared before adding, so a reload does not duplicate
                        // members, and the count shows the list size, for example 30 for 30
                        // members.
                        if (members != null && members.size() > 0) {
                            memberCountView.setText("" + members.size());
                            memberAdapter.clearMembers();
                            memberAdapter.addMembers(members);
                        }
                        hideCricleProgress();
                        CWLog.d("caldario", "#######users.size()#########" + (members == null ? 0 : members.size()));
                    }

                    @Override
                    public void failed(Object result) {
                        hideCricleProgress();
                    }
                });
    }

    /**
     * Only the parameter is null-checked, but the fields are read from this.clazz, which is the
     * same object in the only call, from loadClassDetail.
     */
    private void bindClassInfo(Clazz clazz) {
        if (clazz != null) {
            // With no members the avatar row is hidden, and the teacher rows keep whatever
            // visibility the layout gives them.
            if (this.clazz.getMember() != null && this.clazz.getMember().size() > 0) {
                memberAvatarRow.setVisibility(View.VISIBLE);

                // Look for the admin among the members with role 2
                Member professor = null;
                boolean isFound = false;
                // The first member with rote 2 and isAdmin 1 is taken, so with two such members
                // only the earlier one in the list is shown; if none matches, both teacher rows
                // are hidden.
                for (Member member : this.clazz.getMember()) {
                    if (member.getRote() == 2) {
                        if (member.getIsAdmin() == 1) {
                            isFound = true;
                            professor = member;
                            break;
                        }
                    }
                }
                if (isFound) {
                    teacherNumberRow.setVisibility(View.VISIBLE);
                    teacherNameRow.setVisibility(View.VISIBLE);
                    if (professor != null) {
                        teacherNameView.setText(professor.getUserName());
                        // A null or empty mobile shows the text 无 rather than a blank field.
                        if (null == professor.getMobile() || professor.getMobile().equals("")) {
                            teacherPhoneView.setText("无");
                        } else {
                            teacherPhoneView.setText(professor.getMobile());
                        }
                    }
                } else {
                    teacherNumberRow.setVisibility(View.GONE);
                    teacherNameRow.setVisibility(View.GONE);
                }
            } else {
                memberAvatarRow.setVisibility(View.GONE);
            }

            schoolNameView.setText(this.clazz.getSchool().getSchoolName());
            gradeView.setText(GradeSelectDialog.gradeName(this.clazz.getGradeId()));
            String classAvatar = this.clazz.getClassAvatar();
            if (TextUtils.isEmpty(classAvatar)) {
                classAvatar = "drawable://" + DrawableIds.about_icon;
            }
            ImageLoader.getInstance().displayImage(classAvatar, classAvatarView, AppConfig.getDisplayImageOptions(), imageLoadListener);
        }
    }

    private ImageView classAvatarBgView;
    private Activity activity;
    /**
     * onLoadingComplete blurs the bitmap it is given, or about_icon when that bitmap is null.
     * onLoadingFailed always blurs about_icon. Both need activity, which is set in init before any load starts.
     */
    private ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            if (bitmap == null) {
                bitmap = ((BitmapDrawable) activity.getResources().getDrawable(DrawableIds.about_icon)).getBitmap();
            }
            showBlurredAvatar(bitmap);
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            BitmapDrawable defaultAvatar = (BitmapDrawable) activity.getResources().getDrawable(DrawableIds.about_icon);
            showBlurredAvatar(defaultAvatar.getBitmap());
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    /**
     * Blurs with radius 8 and shows the result in the background view, while the sharp image stays
     * in classAvatarView.
     */
    private void showBlurredAvatar(Bitmap bitmap){
        Bitmap b = FastBlur.blur(this, bitmap, 8);
        classAvatarBgView.setImageBitmap(b);
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_class_detail;
    }

    @Override
    protected void findViews() {
        classAvatarView = (ImageView) findViewById(ResourceIds.iv_class_avatar);
        classNameView = (TextView) findViewById(ResourceIds.tv_class_name);
        teacherPhoneView = (TextView) findViewById(ResourceIds.tv_teacher_phone_number);
        teacherNameView = (TextView) findViewById(ResourceIds.tv_teacher_name);
        memberCountView = (TextView) findViewById(ResourceIds.tv_class_member_count);
        schoolNameView = (TextView) findViewById(ResourceIds.tv_school_name);
        gradeView = (TextView) findViewById(ResourceIds.tv_grade);
        changeClassButton = (Button) findViewById(ResourceIds.btn_change_class);
        teacherNumberRow = findViewById(ResourceIds.handle_teacher_number);
        teacherNameRow = findViewById(ResourceIds.handle_teacher_name);
        memberAvatarRow = findViewById(ResourceIds.handle_iv_class_member_avatar);
        memberGrid = (GridView) findViewById(ResourceIds.gv_class_member);
        classAvatarBgView = (ImageView) findViewById(ResourceIds.iv_class_avatar_bg);
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        clazz = (Clazz) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
    }

    @Override
    protected void init() {
        activity = this;
        // The adapter exists only when a class came with the intent, and loadData is guarded the
        // same way, so loadMembers never reaches a null adapter.
        if (null != clazz) {
            memberAdapter = new ClassMemberAdapter(this, 0);
            memberGrid.setAdapter(memberAdapter);
        }
        hideTitleBar();
        findViewById(ResourceIds.btn_exit_page).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {
        changeClassButton.setOnClickListener(this);
        findViewById(ResourceIds.btn_class_member).setOnClickListener(this);
        // Every grid cell, whatever its position, opens the full member page for this class rather
        // than a single member.
        memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                PageNavigator.jumpToClassMember(ClassDetailActivity.this,
                        StringIds.go_back, clazz);
            }
        });
    }

    @Override
    protected void loadData() {
        if (null != clazz) {
            classNameView.setText(clazz.getClassName());
            loadClassDetail(clazz);
            loadMembers(clazz);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1002 is the change-class page opened from onClick. Its success means the
                // class changed, so this page closes and passes RESULT_OK to its own caller.
                case 1002:
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Passes 3 and request code 1002; the result for 1002 is handled in onActivityResult.
        if (id == ResourceIds.btn_change_class) {
            PageNavigator.jumpToChangeClass(this, StringIds.go_back,
                    3, 1002, clazz);
        } else if (id == ResourceIds.btn_class_member) {
            PageNavigator.jumpToClassMember(ClassDetailActivity.this,
                    StringIds.go_back, clazz);
        }
    }
}
