/*
 * Shows one class's students split into their teams in an expandable list, and links out to a
 * per-team screen and a class-detail screen. loadData shows a progress indicator and calls
 * loadStudents. Its callback counts VIP students, buckets the returned students by team id into
 * StudentGroupBean entries, hands them to the adapter created in init and expands every group. A
 * tap on a group or on the class name opens the matching screen with its own request code.
 * onActivityResult uses those codes to either retitle the screen or reload the whole list.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.caldario.epaper.modules.bookstore.bean.StudentGroupBean;
import com.caldario.epaper.modules.clazz.bean.StudentBean;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.api.EpaperApi;
import app.util.PageNavigator;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import adapters.StudentGroupAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupingStudentActivity extends BaseActivity {
    private String clientId;
    private int classId;
    private String className;
    private int gradeId;
    /**
     * Last list returned by loadStudents; studentCount and vipCount are derived from it and later
     * passed to the class-detail screen.
     */
    private List<StudentBean> students;
    private int studentCount;

    /**
     * Rebuilt on every successful load and read by position in the group click listener, so its
     * positions match what the adapter was given via setGroups.
     */
    private List<StudentGroupBean> groups;

    private ImageView backButton;
    private TextView titleView;
    private TextView classNameView;
    private ExpandableListView groupList;
    private StudentGroupAdapter adapter;
    /**
     * The two request codes are matched in onActivityResult to tell a returning class-detail
     * screen from a returning team screen.
     */
    private int classNameRequestCode=10001;
    private int groupRequestCode=10002;
    /**
     * Set once the class-detail screen returns a new class name.
     */
    private Boolean classNameChanged=false;
    private String schoolName;
    private int vipCount;
    /**
     * Recomputed on each group tap from the tapped team's name and passed on to the team screen.
     */
    private Boolean hasGroupName;

    /**
     * Fetches the student list and rebuilds groups in the callback; every callback path hides the
     * progress indicator started by loadData. The int arguments go to fetchByIdAndKey unchanged.
     */
    public void loadStudents(int classId, String sessionCode, int currentPageIndex, int pageSize, int group) {
        EpaperApi.getInstance().fetchByIdAndKey(classId, sessionCode, currentPageIndex, pageSize, group, new RequestCallback() {
            public void success(Object result) {
                GroupingStudentActivity.this.hideCricleProgress();
                // Any result that is not an ArrayList, including null, leaves the current groups
                // and adapter untouched.
                if (result != null && result instanceof ArrayList) {
                    students = (List)result;
                    studentCount = students.size() ;
                    groups = new ArrayList<StudentGroupBean>();
                    Map<Integer,String> map=new HashMap<Integer,String>();
                    // Reset before counting so a reload does not add to the previous total; e.g.
                    // three students with isVip 1, 0, 1 give vipCount 2.
                    vipCount=0;
                    for (StudentBean studentBean:students){
                        if(studentBean.getIsVip()==1){
                            vipCount+=1;
                        }
                        // The map only collects distinct team ids; a later student of the same
                        // team overwrites the name with its own. Because it is a HashMap, the
                        // order of the groups built below follows its key set's iteration order,
                        // not the students' order.
                        map.put(studentBean.getTeamId(),studentBean.getTeamName());
                    }

                    // one group per distinct team id
                    Set<Integer> set=map.keySet();
                    for(Integer tmpId:set){
                        StudentGroupBean tmpS=new StudentGroupBean();
                        List<StudentBean> temList=new ArrayList<>();
                        int size=temList.size();
                        // The whole list is scanned once per team, so n students in t teams cost
                        // n*t comparisons; students keep their server order inside each group.
                        for(int i = 0; i< students.size(); i++) {
                            if (students.get(i).getTeamId()==tmpId) {
                                //这个时候 tmpId  属于这个组的学生都存到了temList里面
                                temList.add(students.get(i));
                            }
                        }
                        tmpS.setList(temList);
                        // Each rebuilt group starts with a check count of zero.
                        tmpS.setCheckCount(0);
                        groups.add(tmpS);
                    }

                    // The adapter was created in init before any data existed, so the groups only
                    // reach the list here. Expanding each index afterwards shows every team's
                    // students without a tap.
                    adapter.setGroups(groups);
                    for (int i = 0; i < groups.size(); i++) {
                        groupList.expandGroup(i);
                    }
                }

            }

            public void failed(Object errorObject) {
                // A Volley TimeoutError is reported as a network problem; any other error asks the
                // user to try again later.
                if (errorObject instanceof TimeoutError) {
                    GroupingStudentActivity.this.hideCricleProgress();
                    ToastUtil.INSTANCE.toastCenterError(GroupingStudentActivity.this.getString(StringIds.load_faild_check_net_work));
                } else {
                    GroupingStudentActivity.this.hideCricleProgress();
                    ToastUtil.INSTANCE.toastCenterError(GroupingStudentActivity.this.getString(StringIds.load_faild_try_later));
                }

            }

            public void failed(int what, Object errorObject) {
                GroupingStudentActivity.this.hideCricleProgress();
                // This variant shows a message only when the device is offline; otherwise it just
                // clears the progress indicator.
                if (!NetworkUtils.isOnline()) {
                    ToastUtil.INSTANCE.toastCenterError(GroupingStudentActivity.this.getString(StringIds.load_faild_check_net_work));
                }

            }
        });
    }

    @Override
    protected void findViews() {
        // init and initEvent rely on these view fields already being set.
        backButton=(ImageView)this.findViewById(ResourceIds.grouping_stu_go_back);
        titleView=(TextView)this.findViewById(ResourceIds.grouping_stu_title);
        groupList=(ExpandableListView)this.findViewById(ResourceIds.grouping_stu_list);
        classNameView=(TextView)this.findViewById(ResourceIds.upe_class_name);
    }

    @Override
    protected void init() {
        hideTitleBar();
        // Reads the launching intent's extras; classId and gradeId fall back to 0 when absent.
        Intent intent = this.getIntent();
        this.clientId = intent.getStringExtra("INTENT_FLAG_CLIENT_ID");
        this.classId = intent.getIntExtra("INTENT_FLAG_CLASS_ID", 0);
        this.className = intent.getStringExtra("INTENT_FLAG_CLASS_NAME");
        this.schoolName=intent.getStringExtra("INTENT_FLAG_SCHOOL_NAME");
        this.gradeId=intent.getIntExtra("INTENT_FLAG_GRADE_ID",0);

        titleView.setText(className);
        // groups is still null at this point; loadStudents later supplies the real list through
        // setGroups.
        adapter=new StudentGroupAdapter(groups,this);
        groupList.setAdapter(adapter);

    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The team name and id come from the group's first student, since every student in
                // a group was picked by that team id.
                String teamName=groups.get(groupPosition).getList().get(0).getTeamName();
                int teamId=groups.get(groupPosition).getList().get(0).getTeamId();
                // A null or empty name counts as no group name; e.g. teamName "" gives
                // hasGroupName false.
                if(teamName!=null&&!"".equals(teamName)){
                    hasGroupName=true;
                } else{
                    hasGroupName=false;
                }
                PageNavigator.jumpToTeamStudents(className, clientId,classId,hasGroupName,teamId,teamName,groupRequestCode,GroupingStudentActivity.this);
                // Returning true consumes the tap, so ExpandableListView does not collapse or
                // expand the group as it would by default.
                return true;

            }
        });

        classNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the counts from the last completed load; before any load completes,
                // studentCount and vipCount are still 0.
                PageNavigator.jumpToClassDetail(studentCount,vipCount,schoolName,className,gradeId,classId,classNameRequestCode,GroupingStudentActivity.this);
            }
        });

    }

    @Override
    protected void loadData() {
        // The progress indicator is hidden again by the loadStudents callbacks.
        showCricleProgress();

        try {
            // clientId is passed as the session code, with 1 for page index, page size and group.
            loadStudents(this.classId,this.clientId, 1, 1, 1);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled returns change nothing.
        if(-1 == resultCode){
            if(classNameRequestCode==requestCode){
                // The class-detail screen returns the new name under the same extra key that was
                // used to launch this screen.
                this.className=data.getStringExtra("INTENT_FLAG_CLASS_NAME");
                titleView.setText(className);
                classNameChanged=true;
            }
            else if(groupRequestCode==requestCode){
                // A team screen that returns OK triggers a full reload, which rebuilds every group
                // and both counts.
                loadData();
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int setView() {
        return LayoutRes.activity_grouping_stu;
    }
}
