/*
 * Lets the user rename a class. It shows the class data passed in the launching Intent and sends
 * the edited name to the server. On success it posts an UpdateEvent and returns the new name to
 * the caller. init reads the extras and takes the period from the application's current Clazz.
 * Tapping outLayout calls submitClassName, which URL-encodes the name and calls EpaperApi with
 * classId, period and gradeId.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.api.EpaperApi;
import bus.EventHub;
import event.UpdateEvent;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.net.URLEncoder;

public class UpdateClassNameActivity extends BaseActivity {
    private TextView fromSchoolText;
    private EditText classNameEdit;

    private TextView accountText;
    private TextView stuCountText;
    private TextView vipCountText;
    private RelativeLayout outLayout;

    private String className;
    private String schoolName;
    private String gradeName;
    private int stuCount; // 学生人数
    private int vipCount; // vip学生人数
    private int gradeId; // 年级分类ID
    private int classId; // 班级ID
    private int period; // 学段
    private String newClassName;// 修改的班级名称

    @Override
    protected int setView() {
        return LayoutRes.activity_upe_class;
    }

    @Override
    protected void findViews() {
        fromSchoolText = (TextView) findViewById(ResourceIds.from_school_text);
        classNameEdit = (EditText) findViewById(ResourceIds.my_class_name);
        accountText = (TextView) findViewById(ResourceIds.my_info_account);
        stuCountText = (TextView) findViewById(ResourceIds.count_class_stu);
        vipCountText = (TextView) findViewById(ResourceIds.count_vip);
        outLayout = (RelativeLayout) findViewById(ResourceIds.myinfo_out_lay);
    }

    @Override
    protected void init() {
        setTitleText("修改班级");
        Intent it = this.getIntent();
        // INTENT_FLAG_CLASS_NAME is required: setSelection below calls className.length(), which
        // throws on a null name.
        className = it.getStringExtra("INTENT_FLAG_CLASS_NAME");
        schoolName = it.getStringExtra("INTENT_FLAG_SCHOOL_NAME");
        // Missing numeric extras default to 0; a gradeId of 0 shows as "暂无".
        stuCount = it.getIntExtra("INTENT_FLAG_STU_COUNT", 0);
        vipCount = it.getIntExtra("INTENT_FLAG_VIP_COUNT", 0);
        gradeId = it.getIntExtra("INTENT_FLAG_GRADE_ID", 0);
        classId = it.getIntExtra("INTENT_FLAG_CLASS_ID", 0);
        fromSchoolText.setText(schoolName);
        classNameEdit.setText(className);
        // Places the cursor after the existing name.
        classNameEdit.setSelection(className.length());
        stuCountText.setText(stuCount + "");
        vipCountText.setText(vipCount + "");
        // Must run before the next line, which displays the gradeName it sets.
        loadGradeName();
        accountText.setText(gradeName);
        EApplication application = (EApplication) getBaseApplication();
        // Without an application or a Clazz, period stays 0 and is sent as 0 on submit.
        if (application != null) {
            Clazz clazz = application.getClazz();
            if (clazz != null) {
                period = clazz.getPeriod();
            }
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {
        outLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitClassName();
            }

        });
        // Clearing the hint on focus and restoring the original name on blur shows the old name as
        // a hint whenever the box is left empty.
        classNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    classNameEdit.setHint("");
                } else {
                    classNameEdit.setHint(className);
                }
            }
        });
    }

    /**
     * Maps a grade ID to its display name; 1110 and 1111 both give "高一", and any unlisted ID,
     * including 0, gives "暂无".
     */
    public void loadGradeName() {
        switch (gradeId) {
            case 1101:
                gradeName = "一年级";
                break;
            case 1102:
                gradeName = "二年级";
                break;
            case 1103:
                gradeName = "三年级";
                break;
            case 1104:
                gradeName = "四年级";
                break;
            case 1121:
                gradeName = "大四";
                break;
            case 1105:
                gradeName = "五年级";
                break;
            case 1106:
                gradeName = "六年级";
                break;
            case 1107:
                gradeName = "七年级";
                break;
            case 1108:
                gradeName = "八年级";
                break;
            case 1120:
                gradeName = "大三";
                break;
            case 1113:
                gradeName = "高三";
                break;
            case 1119:
                gradeName = "大二";
                break;
            case 1112:
                gradeName = "高二";
                break;
            case 1118:
                gradeName = "大一";
                break;
            case 1111:
                gradeName = "高一";
                break;
            case 1110:
                gradeName = "高一";
                break;
            case 1117:
                gradeName = "学前班";
                break;
            case 1114:
                gradeName = "小班";
                break;
            case 1115:
                gradeName = "中班";
                break;
            case 1116:
                gradeName = "大班";
                break;
            case 1109:
                gradeName = "九年级";
                break;
            default:
                gradeName = "暂无";
                break;
        }
    }

    /**
     * Sets RESULT_OK with the edit box's text under INTENT_FLAG_CLASS_NAME without finishing the
     * activity; a null edit box returns an empty name.
     */
    public void returnClassName() {
        Intent it = new Intent();
        String className = "";
        if (classNameEdit != null) {
            className = classNameEdit.getText().toString();
        }
        it.putExtra("INTENT_FLAG_CLASS_NAME", className);
        setResult(RESULT_OK, it);
    }

    /**
     * URLEncoder writes spaces as '+', which is replaced with %20, e.g. "Class 1" becomes
     * "Class%201"; a literal '+' in the input is already encoded as %2B and is unaffected. Returns
     * null if encoding throws, such as for a null url.
     */
    public static String urlEncode(String url) {
        String result = null;
        try {
            String encode = "UTF-8";
            result = URLEncoder.encode(url, encode);
            result = result.replace("+", "%20");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public void submitClassName() {
        // If classNameEdit is null, newClassName keeps its previous value, which is null before
        // the first submit.
        if (classNameEdit != null) {
            String className = classNameEdit.getText().toString();
            newClassName = className;

            newClassName = urlEncode(newClassName);
        }
        /**
         *  班级信息修改接口
         */
        EpaperApi.getInstance().getByIntsAndKey(classId, period, gradeId, newClassName,
                new RequestCallback() {

                    @Override
                    public void success(Object data) {
                        // postUpdateEvent runs on every success, before the data check; the toast
                        // and result are only set when data is non-null.
                        super.success(data);
                        postUpdateEvent();
                        if (data != null) {
                            ToastUtil.INSTANCE.toastCenterSuccess("修改成功");
                            returnClassName();
                        }
                    }

                    @Override
                    public void failed(int stateCode, Object data) {
                        // A status-code failure always shows the generic error toast.
                        hideCricleProgress();
                        ToastUtil.INSTANCE.toastCenterError("修改失败");
                    }

                    @Override
                    public void failed(Object data) {
                        hideCricleProgress();
                        // Other failures show the network message only for a Volley TimeoutError;
                        // any other failure just hides the progress indicator.
                        if (data instanceof TimeoutError) {
                            ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                        }
                    }
                });

    }

    /**
     * 发送event事件，通知更新
     */
    public void postUpdateEvent() {
        EventHub.getInstance().post(new UpdateEvent(true));
    }
}
