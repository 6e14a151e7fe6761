/*
 * Lists the members of the class passed in the intent in a grid. init creates the adapter and sets
 * the title. If a class is present, loadData then shows the circle progress and requests the
 * members from MeDao. A successful list replaces the adapter's contents through showMembers, and
 * the success and both failure callbacks hide the progress.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.widget.GridView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.ClassMember;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.ui.BaseActivity;

import app.adapter.ClassMemberAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.List;

public class ClassMemberActivity extends BaseActivity {
    private Clazz clazz;
    private GridView memberGrid;
    private ClassMemberAdapter memberAdapter;

    /**
     * Requests members with the same trailing arguments, 1 and 1, as the detail page. Both failure
     * callbacks only hide the progress, so a failed load leaves the grid empty.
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
                        showMembers(members);
                        hideCricleProgress();
                        CWLog.d("caldario", "#######users.size()#########" + members.size());
                    }

                    @Override
                    public void failed(Object result) {
                        hideCricleProgress();
                    }
                });
    }

    /**
     * Clearing before adding makes each load replace the list instead of appending to it.
     */
    private void showMembers(List<ClassMember> members) {
        memberAdapter.clearMembers();
        memberAdapter.addMembers(members);
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_class_member;
    }

    @Override
    protected void findViews() {
        memberGrid = (GridView) findViewById(ResourceIds.gv_class_member);
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        clazz = (Clazz) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
    }

    @Override
    protected void init() {
        memberAdapter = new ClassMemberAdapter(this, 1);
        memberGrid.setAdapter(memberAdapter);
        setTitleText(StringIds.str_class_member);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData() {
        // Without a class in the intent no request is sent, and the grid stays empty under the
        // title.
        if (null != clazz) {
            loadMembers(clazz);
        }
    }
}
