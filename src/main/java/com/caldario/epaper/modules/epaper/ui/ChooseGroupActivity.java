/*
 * Lets a teacher pick which students of one class receive a publication, shown as expandable team
 * groups plus an extra "vip" group, and returns the choice to the calling screen. The groups come
 * either from the launching intent (when they belong to the same class) or from EpaperApi, which
 * loadStudents sorts into teams. Check state lives on the shared StudentBean objects and on each
 * group's checkCount; refreshCount totals them into checkedCount and the three-state select-all
 * box. Every finish path runs buildPublishResult, which strips the vip group and puts a
 * PubLishClassBean and the groups into the result intent.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.caldario.epaper.modules.bookstore.bean.PubLishClassBean;
import com.caldario.epaper.modules.bookstore.bean.PublishStudentBean;
import com.caldario.epaper.modules.bookstore.bean.StudentGroupBean;
import com.caldario.epaper.modules.clazz.bean.StudentBean;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.api.EpaperApi;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import epaper.adapter.ChooseGroupAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseGroupActivity extends BaseActivity {
    private ExpandableListView groupList;
    private ImageView backButton;
    private CheckBox selectAllBox;
    private TextView countText;
    private TextView titleText;
    private ChooseGroupAdapter adapter;
    private List<StudentGroupBean> groups;
    private List<StudentBean> students;
    private int classId;
    private String className;
    /**
     * Initial check mode read from the intent: 1 starts every fetched student checked (status 1),
     * any other value starts them unchecked (status 2).
     */
    private int checkId;
    /**
     * Stays null when BaseRequest has no verify info; it is only passed on to the student query.
     */
    private String clientId;
    private RelativeLayout confirmLayout;
    //公布班级详情
    private PubLishClassBean publishBean = new PubLishClassBean();
    /**
     * 是否有vip
     */
    private boolean hasVip = false;
    /**
     * 选中人数
     */
    private int checkedCount = 0;
    /**
     * 总人数
     */
    private int studentTotal;

    /**
     * Building the result here means the back arrow, the confirm area and the back key all return
     * the current selection.
     */
    @Override
    public void finish() {
        buildPublishResult();
        super.finish();
    }

    @Override
    protected void findViews() {
        groupList = (ExpandableListView) findViewById(ResourceIds.publish_choose_group_list);
        backButton = (ImageView) findViewById(ResourceIds.publish_work_go_back);
        countText = (TextView) findViewById(ResourceIds.check_stu_count);
        selectAllBox = (CheckBox) findViewById(ResourceIds.select_all_check);
        titleText = (TextView) findViewById(ResourceIds.publish_work_title);
        confirmLayout = (RelativeLayout) findViewById(ResourceIds.choose_group_confirm_lay);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returning false leaves the list's own expand and collapse handling on group taps.
        groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
        confirmLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // refreshCount calls setChecked itself; ignoring changes the user did not press
                // keeps that from re-running the select-all loop.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (groups == null) {
                    return;
                }
                if (isChecked) {
                    selectAllBox.setChecked(true);
                    selectAllBox.setSelected(true);
                    // The vip group is in groups too, so it gets its full count as well; its
                    // students are the same objects as in the team lists, so setting their status
                    // twice is harmless.
                    for (int i = 0; i < groups.size(); i++) {
                        int size = groups.get(i).getList().size();
                        groups.get(i).setCheckCount(size);
                        for (int j = 0; j < size; j++) {
                            groups.get(i).getList().get(j).setCheckStatus(1);
                        }
                    }
                    refreshCount(groups);
                    adapter.notifyDataSetChanged();
                } else {
                    selectAllBox.setChecked(false);
                    selectAllBox.setSelected(true);
                    // Status 2 marks a student as unchecked, and every group count drops to zero,
                    // so refreshCount then yields 0.
                    for (int i = 0; i < groups.size(); i++) {
                        groups.get(i).setCheckCount(0);
                        for (int j = 0; j < groups.get(i).getList().size(); j++) {
                            groups.get(i).getList().get(j).setCheckStatus(2);
                        }
                    }
                    refreshCount(groups);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void init() {
        hideTitleBar();
        Intent intent = getIntent();
        // The client id is only available after a login has stored verify info.
        BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
        if (verifyInfo != null) {
            clientId = verifyInfo.getClientId();
        }
        classId = intent.getIntExtra("INTENT_FLAG_CLASS_ID", 0);
        checkId = intent.getIntExtra("INTENT_FLAG_CHECKID", 0);
        className = intent.getStringExtra("INTENT_FLAG_CLASS_NAME");
        // Can be null; the adapter is built with it anyway and gets real data later through
        // setGroups in loadData or in the fetch callback.
        groups = (List<StudentGroupBean>) intent.getSerializableExtra("INTENT_FLAG_STUDENT_LIST");
        titleText.setText(className);
        adapter = new ChooseGroupAdapter(groups, this);
        groupList.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        showCricleProgress();
        // Intent groups are reused only when the first group's classId matches; an empty or
        // foreign list triggers a new query with status, version and sort all 1.
        if (groups != null && groups.size() != 0 && groups.get(0).getClassId() == classId) {
            //传入的分组属于当前班级，直接使用
            hideCricleProgress();
            // The total must be summed before addVipGroup runs, or vip students would be counted
            // twice.
            for (int i = 0; i < groups.size(); i++) {
                List<StudentBean> list = groups.get(i).getList();
                studentTotal += list.size();
            }
            addVipGroup();
            refreshCount(groups);
            adapter.setGroups(groups);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                groupList.expandGroup(i);
            }
        } else {
            loadStudents(classId, clientId, 1, 1, 1);
        }
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_publish_choose_group;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Builds the result and finishes in one step; finish builds it again, and the removal
        // check on the last group's name runs each time.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            buildPublishResult();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 查询班级学生，并按小组和vip分组
     */
    public void loadStudents(int classId, String clientId, int status, int version, int sort) {
        EpaperApi.getInstance().fetchByIdAndKey(classId, clientId, status, version, sort, new RequestCallback() {

            @Override
            public void failed(int totalCount, Object errorObj) {
                hideCricleProgress();
                if (!NetworkUtils.isOnline()) {
                    ToastUtil.INSTANCE.toastCenterError(ChooseGroupActivity.this.getString(StringIds.load_faild_check_net_work));
                }
            }

            @Override
            public void success(Object totalCountObj) {
                hideCricleProgress();
                if (totalCountObj != null) {
                    // Any other result type leaves the screen with no groups and no progress
                    // spinner.
                    if (totalCountObj instanceof ArrayList) {
                        students = (List<StudentBean>) totalCountObj;
                        studentTotal = students.size();
                        groups = new ArrayList<StudentGroupBean>();
                        StudentGroupBean vipBean = new StudentGroupBean();
                        List<StudentBean> vipList = new ArrayList<StudentBean>();
                        // Keyed by team id, so each team appears once however many students share
                        // it; group order follows the map's iteration, not the server's.
                        Map<Integer, String> teamMap = new HashMap<Integer, String>();
                        for (StudentBean student : students) {
                            teamMap.put(student.getTeamId(), student.getTeamName());
                            // Vip students go into both the vip list and their team's list as the
                            // same objects, so a check on one shows on the other.
                            if (student.getIsVip() == 1) {
                                hasVip = true;
                                student.setCheckStatus(checkId);
                                vipList.add(student);
                            }
                        }
                        vipBean.setList(vipList);
                        vipBean.setTeamName("vip");
                        vipBean.setClassId(classId);
                        if (1 == checkId) {
                            vipBean.setCheckCount(vipList.size());
                        } else {
                            vipBean.setCheckCount(0);
                        }
                        Iterator<Integer> iterator = teamMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            Integer next = iterator.next();
                            List<StudentBean> list2 = new ArrayList<StudentBean>();
                            StudentGroupBean bean = new StudentGroupBean();
                            // This pass resets every student's status from checkId, overwriting
                            // the checkId set on vip students above; it repeats once per team with
                            // the same result.
                            for (int i = 0; i < students.size(); i++) {
                                if (1 == checkId) {
                                    students.get(i).setCheckStatus(1);
                                } else {
                                    students.get(i).setCheckStatus(2);
                                }
                                if (students.get(i).getTeamId() == next.intValue()) {
                                    list2.add(students.get(i));
                                }
                            }
                            bean.setList(list2);
                            bean.setClassId(classId);
                            if (list2.size() > 0) {
                                bean.setTeamName(list2.get(0).getTeamName());
                            }
                            if (1 == checkId) {
                                bean.setCheckCount(list2.size());
                            } else {
                                bean.setCheckCount(0);
                            }
                            groups.add(bean);
                        }
                        // The vip group is appended last, and refreshCount and buildPublishResult
                        // both rely on that position.
                        if (vipBean.getList() != null && vipBean.getList().size() > 0) {
                            groups.add(vipBean);
                        }
                        refreshCount(groups);
                        adapter.setGroups(groups);
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            groupList.expandGroup(i);
                        }
                    }
                }
            }

            @Override
            public void failed(Object obj) {
                // A timeout gets the check-network message; any other failure asks the user to try
                // later.
                if (obj instanceof TimeoutError) {
                    hideCricleProgress();
                    ToastUtil.INSTANCE.toastCenterError(ChooseGroupActivity.this.getString(StringIds.load_faild_check_net_work));
                } else {
                    hideCricleProgress();
                    ToastUtil.INSTANCE.toastCenterError(ChooseGroupActivity.this.getString(StringIds.load_faild_try_later));
                }
            }
        });

    }
    
    /**
     * Rebuilds the vip group from the team lists, counting its checked members. For example, three
     * vip students with two of them checked give a vip group with checkCount 2. The group is added
     * only if at least one vip exists, and hasVip is set to match.
     */
    public void addVipGroup() {
        StudentGroupBean vipBean = new StudentGroupBean();
        List<StudentBean> vipList = new ArrayList<StudentBean>();
        int checkVipCount = 0;
        for (int i = 0; i < groups.size(); i++) {
            List<StudentBean> list = groups.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getIsVip() == 1) {
                    hasVip = true;
                    vipList.add(list.get(j));
                    if (list.get(j).getCheckStatus() == 1) {
                        checkVipCount++;
                    }
                }
            }
        }
        vipBean.setList(vipList);
        vipBean.setTeamName("vip");
        vipBean.setClassId(classId);
        vipBean.setCheckCount(checkVipCount);
        if (vipBean.getList() != null && vipBean.getList().size() > 0) {
            groups.add(vipBean);
        }

    }
    /**
     * When hasVip is set, the last group is the vip group and is skipped, because its students are
     * already counted in their teams. Teams of 3 with 2 checked and 2 with 1 checked, plus a vip
     * group with 1 checked, give checkedCount 3.
     */
    public void refreshCount(List<StudentGroupBean> list) {
        checkedCount = 0;
        if (hasVip) {
            for (int i = 0; i < list.size() - 1; i++) {
                checkedCount += list.get(i).getCheckCount();
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                checkedCount += list.get(i).getCheckCount();
            }
        }
        // The box encodes three states: checked and selected means all, unchecked and selected
        // means none, checked but not selected means some.
        if (checkedCount == studentTotal) {
            selectAllBox.setChecked(true);
            selectAllBox.setSelected(true);
        } else if (checkedCount == 0) {
            selectAllBox.setChecked(false);
            selectAllBox.setSelected(true);
        } else {
            selectAllBox.setChecked(true);
            selectAllBox.setSelected(false);
        }
        // The label shows the checked count, not the class total.
        countText.setText("共计：" + checkedCount + "人");
    }

    /**
     * Fills publishBean and sets RESULT_OK with it and the groups. The vip group is dropped first
     * so its students are not listed twice. It also keeps the groups in a form that loadData can
     * accept when they are passed back, since addVipGroup then adds the vip group again.
     */
    public void buildPublishResult() {
        if (checkedCount != 0) {
            publishBean.setClassId(classId + "");
            publishBean.setClassName(className);
            publishBean.setSelectStudentLength(checkedCount);
            publishBean.setStudentCount(studentTotal);
            publishBean.setPublishType(0);
            List<PublishStudentBean> listPubStu = new ArrayList<PublishStudentBean>();
            // Apart from the vip removal, both branches run the same per-team loop.
            if (hasVip) {
                if (groups.get(groups.size() - 1).getTeamName().equals("vip")) {
                    groups.remove(groups.size() - 1);
                }
                for (int i = 0; i < groups.size(); i++) {
                    StudentGroupBean bean = groups.get(i);
                    List<StudentBean> list = bean.getList();
                    // A fully checked team tags each entry with its team name; a partly checked
                    // team gives entries with an empty group name. With team A at 3 of 3 and team
                    // B at 1 of 2, the result is three entries named A and one unnamed.
                    if (bean.getCheckCount() == list.size()) {
                        for (int k = 0; k < list.size(); k++) {
                            StudentBean bean2 = list.get(k);
                            if (bean2.getCheckStatus() == 1) {
                                PublishStudentBean pubBean = new PublishStudentBean();
                                pubBean.setGroupName(bean2.getTeamName());
                                pubBean.setUserId(bean2.getUserId());
                                pubBean.setUserName(bean2.getUserName());
                                listPubStu.add(pubBean);
                            }
                        }
                    } else {
                        for (int k = 0; k < list.size(); k++) {
                            StudentBean bean2 = list.get(k);
                            if (bean2.getCheckStatus() == 1) {
                                PublishStudentBean pubBean = new PublishStudentBean();
                                pubBean.setGroupName("");
                                pubBean.setUserId(bean2.getUserId());
                                pubBean.setUserName(bean2.getUserName());
                                listPubStu.add(pubBean);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < groups.size(); i++) {
                    StudentGroupBean bean = groups.get(i);
                    List<StudentBean> list = bean.getList();
                    if (bean.getCheckCount() == list.size()) {
                        for (int k = 0; k < list.size(); k++) {
                            StudentBean bean2 = list.get(k);
                            if (bean2.getCheckStatus() == 1) {
                                PublishStudentBean pubBean = new PublishStudentBean();
                                pubBean.setGroupName(bean2.getTeamName());
                                pubBean.setUserId(bean2.getUserId());
                                pubBean.setUserName(bean2.getUserName());
                                listPubStu.add(pubBean);
                            }
                        }
                    } else {
                        for (int k = 0; k < list.size(); k++) {
                            StudentBean bean2 = list.get(k);
                            if (bean2.getCheckStatus() == 1) {
                                PublishStudentBean pubBean = new PublishStudentBean();
                                pubBean.setGroupName("");
                                pubBean.setUserId(bean2.getUserId());
                                pubBean.setUserName(bean2.getUserName());
                                listPubStu.add(pubBean);
                            }
                        }
                    }
                }
            }
            publishBean.setUserList(listPubStu);
        } else {
            publishBean.setClassId(classId + "");
            publishBean.setClassName(className);
            publishBean.setSelectStudentLength(checkedCount);
            publishBean.setStudentCount(studentTotal);
            publishBean.setPublishType(0);
            if (hasVip) {
                if (groups.get(groups.size() - 1).getTeamName().equals("vip")) {
                    groups.remove(groups.size() - 1);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("INTENT_FLAG_CHOOES_STU", publishBean);
        // Uses the same extra key that init reads, so passing it back in lets loadData take the
        // reuse path.
        intent.putExtra("INTENT_FLAG_STUDENT_LIST", (Serializable) groups);
        setResult(RESULT_OK, intent);

    }
}
