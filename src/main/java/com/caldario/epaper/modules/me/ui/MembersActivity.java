/*
 * Lets a user create a student team in a class or edit an existing one by checking students in an
 * expandable list grouped by their current team. The BaseActivity hooks set it up: init reads the
 * intent extras and sets the title, the name field and whether the delete control is visible, and
 * loadData shows a progress indicator and calls loadStudents. loadStudents builds the group lists
 * that are handed to the adapter. saveGroup later reads each student's check status from those
 * same lists. Saving calls loadByTwoKeys with the team id in edit mode and getByTwoKeys otherwise.
 * A successful save or delete sets changed, so finish returns RESULT_OK to the caller.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.caldario.epaper.modules.bookstore.bean.StudentGroupBean;
import com.caldario.epaper.modules.clazz.bean.StudentBean;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;

import adapters.StudentGroupAdapter;
import app.api.EpaperApi;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MembersActivity extends BaseActivity
{
	private ExpandableListView groupListView;
	private ImageView goBackButton;
	private List<StudentBean> students;
	private StudentGroupAdapter adapter;
	private TextView titleView;
	private EditText groupNameEdit;
	private TextView finishText;
	/**
	 * Built by a successful loadStudents and null until then, which is why the loop in saveGroup
	 * tests for null.
	 */
	private List<StudentGroupBean> groups;
	private int classId;
	private String clientId;
	private Boolean isEditMode;
	/**
	 * Defaults to 0 when the extra is absent, and 0 means no existing team: loadStudents never
	 * pre-checks a team when this is 0.
	 */
	private int teamId;
	private String teamName;
	private String groupName;
	private TextView deleteTeamView;
	private CustomDialog dialog;
	private RelativeLayout finishLayout;
	/**
	 * Set only by a successful save or delete; finish reads it to decide whether to report
	 * RESULT_OK.
	 */
	private Boolean changed = false;

	/**
	 * Collects the user ids of every checked student across all groups into a comma-separated
	 * list, for example checked users 12 and 40 give "12,40". It then validates the name before
	 * the selection. Each failed check shows a toast and returns without sending a request.
	 */
	public void saveGroup()
	{
		StringBuffer ids = new StringBuffer();
		for (int i = 0;groups != null && i < groups.size();i++)
		{
			List<StudentBean> stu1 = groups.get(i).getList();
			for (int j = 0;j < stu1.size();j++)
			{
				if (stu1.get(j).getCheckStatus() == 1)
				{
					// The buffer's length decides whether this is the first id, so the list has no
					// leading comma.
					if("".equals(ids)||ids.length()==0)
					{
						ids.append(stu1.get(j).getUserId());
					}
					else
					{
						ids.append("," + stu1.get(j).getUserId());
					}
				}
			}
		}
		groupName = groupNameEdit.getText().toString();
		// Only an exactly empty name is rejected, so a name made only of spaces passes this check.
		if("".equals(groupName))
		{
			ToastUtil.INSTANCE.toastCenterError(getString(StringIds.please_edit_group_name) );
			return;
		}
		if(ids.length()==0)
		{
			ToastUtil.INSTANCE.toastCenterError(getString(StringIds.please_choose_stu) );
			return;
		}
			// Edit mode also sends teamId so the existing team is updated; create mode sends only
			// the name, class and ids.
			if (isEditMode)
			{
				EpaperApi.getInstance().loadByTwoKeys(groupName, classId ,ids.toString(), teamId, new RequestCallback()
				{
					@Override
					public void success(Object data) {
						super.success(data);
						ToastUtil.INSTANCE.toastCenterSuccess(getString(StringIds.upe_member_success));
						// Set before finish() so the overridden finish reports RESULT_OK.
						changed = true;
						finish();
					}

					@Override
					public void failed(int failCode, Object data) {
						ToastUtil.INSTANCE.toastCenterError(getString(StringIds.upe_member_faild_try_later));
					}

					// A timeout gets the check-network message; any other transport error gets the
					// retry-later message.
					@Override
					public void failed(Object msg) {
						if (msg instanceof TimeoutError) {
							hideCricleProgress();
							ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
						} else {
							hideCricleProgress();
							ToastUtil.INSTANCE.toastCenterError(getString(StringIds.upe_member_faild_try_later));
						}
					}
				});
			}
			else
			{

				EpaperApi.getInstance().getByTwoKeys(groupName, classId,ids.toString(), new RequestCallback()
				{

					@Override
					public void success(Object data) {
						super.success(data);
						ToastUtil.INSTANCE.toastCenterSuccess(getString(StringIds.add_member_success));
						changed = true;
						finish();
					}

					@Override
					public void failed(int failCode, Object data) {
						ToastUtil.INSTANCE.toastCenterError(getString(StringIds.add_member_faild_try_later));
					}

					@Override
					public void failed(Object msg) {
						if (msg instanceof TimeoutError) {
							hideCricleProgress();
							ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
						} else {
							hideCricleProgress();
							ToastUtil.INSTANCE.toastCenterError(getString(StringIds.add_member_faild_try_later));
						}
					}
				});
			}
	}

	/**
	 * Deletes the team named by teamId. It runs only from the confirm button of the delete dialog,
	 * and on success it marks the screen changed and closes it.
	 */
	public void deleteGroup()
	{
		EpaperApi.getInstance().fetchById(teamId, new RequestCallback()
		{
			@Override
			public void success(Object data)
			{
                ToastUtil.INSTANCE.toastCenterSuccess(getString(StringIds.del_success));
				changed = true;
				finish();
			}

			@Override
			public void failed(int failCode, Object data)
			{
				ToastUtil.INSTANCE.toastCenterError(getString(StringIds.del_faild_try_later));
			}

			@Override
			public void failed(Object msg)
			{
				ToastUtil.INSTANCE.toastCenterError(getString(StringIds.del_faild_try_later));
			}
		});
	}

	/**
	 * Forwards its flags unchanged to the API; loadData always passes 1 for all three.
	 */
	public void loadStudents(int classId, String clientId, int hasCorrect, int hasWorklist, int hasTeams)
	{
		EpaperApi.getInstance().fetchByIdAndKey(classId, clientId, hasCorrect, hasWorklist, hasTeams, new RequestCallback()
		{

			@Override
			public void success(Object data)
			{
				hideCricleProgress();
				// A response that is not a list is ignored, so the list stays as it was.
				if ((data != null) && (data instanceof ArrayList<?>))
				{
					students = (List<StudentBean>) data;
					groups = new ArrayList<StudentGroupBean>();
					// group the students by team; the team being edited starts fully checked
					Map<Integer, String> studentsMap = new HashMap<Integer, String>();
					// The map keys give one entry per distinct team id; when several students
					// share an id, the last student's team name is the one kept.
					for (StudentBean sb : students)
					{
						studentsMap.put(sb.getTeamId(), sb.getTeamName());
					}
					Set<Integer> studentIds = studentsMap.keySet();
					// Each distinct team rescans the whole student list, so students in teams 3, 3
					// and 5 become two groups holding two students and one student. Group order
					// follows HashMap iteration, not the team ids.
					for (Integer teamId : studentIds)
					{
						StudentGroupBean sgb = new StudentGroupBean();
						List<StudentBean> studentList = new ArrayList<StudentBean>();
						for (int i = 0;i < students.size();i++)
						{
							if (students.get(i).getTeamId() == teamId.intValue())
								studentList.add(students.get(i));
						}
						// Create mode leaves teamId at 0, so students whose team id is 0 are never
						// pre-checked.
						if ((MembersActivity.this.teamId == teamId.intValue())&&(MembersActivity.this.teamId!=0))
						{
							for (int i = 0;i < studentList.size();i++)
							{
								studentList.get(i).setCheckStatus(1);
							}
							sgb.setList(studentList);
							sgb.setCheckCount(studentList.size());
							sgb.setTeamId(teamId);
						}
						else
						{
							sgb.setList(studentList);
							sgb.setCheckCount(0);
							sgb.setTeamId(teamId);
						}
						groups.add(sgb);
					}
					// A new adapter is made for every successful load, and every group is
					// expanded; the group-click listener in findViews keeps them from collapsing.
					adapter = new StudentGroupAdapter(MembersActivity.this, groups);
					groupListView.setAdapter(adapter);
					for (int i = 0;i < groups.size();i++)
					{
						groupListView.expandGroup(i);
					}
				}
			}

			@Override
			public void failed(int failCode, Object data)
			{
				hideCricleProgress();
				// A server-reported failure shows a toast only when the device is offline;
				// otherwise it is silent.
				if (!NetworkUtils.isOnline())
				{
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
				}
			}

			@Override
			public void failed(Object msg)
			{
				if (msg instanceof TimeoutError)
				{
					hideCricleProgress();
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
				}
				else
				{
					hideCricleProgress();
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
				}
			}
		});
	}

	/**
	 * Sums every group's checked count for the finish label, for example counts 3 and 2 give 5. It
	 * needs groups to be loaded first.
	 */
	public void updateFinishText()
	{
		int sum = 0;
		for (int i = 0;i < groups.size();i++)
		{
			sum = sum + groups.get(i).getCheckCount();
		}
		finishText.setText("完成（已选"+sum + "个学生）");
	}

	/**
	 * Dismisses any dialog still showing before making a new one, so only one exists at a time.
	 * Confirm calls deleteGroup, while the cancel button and a back-press cancel both just
	 * dismiss.
	 */
	public void showDeleteDialog()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		dialog = new CustomDialog(this);
		dialog.setTitle(StringIds.str_hint);
		dialog.setContentText("确定删除"+teamName+"分组吗?").
				setPositiveButtonRes(StringIds.str_confirm, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						deleteGroup();
					}

				}).setNegativeButtonRes(StringIds.str_cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						MembersActivity.this.dialog.dismiss();
					}

				}).show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				MembersActivity.this.dialog.dismiss();
			}
		});
	}

	@Override
	protected int setView()
	{
		return LayoutRes.activity_stu_class;
	}

	@Override
	protected void findViews()
	{
		groupListView = (ExpandableListView) findViewById(ResourceIds.stu_members_list);

		goBackButton = (ImageView) findViewById(ResourceIds.stu_class_go_back);

		titleView = (TextView) findViewById(ResourceIds.choose_stu_class_title);
		groupNameEdit = (EditText) findViewById(ResourceIds.team_name_edit);
		finishText = (TextView) findViewById(ResourceIds.choose_stu_finish_text);
		finishLayout = (RelativeLayout) findViewById(ResourceIds.choose_stu_finish_lay);
		deleteTeamView = (TextView) findViewById(ResourceIds.del_team);
		goBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// Returning true consumes group clicks, so the groups expanded after loading stay open.
		groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				return true;
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * The back button also goes through here, so RESULT_OK is set only after a successful save or
	 * delete.
	 */
	@Override
	public void finish()
	{
		if (changed)
			setResult();
		super.finish();
	}

	/**
	 * The extras default to class 0, team 0 and create mode. Edit mode pre-fills the name field
	 * with the team name and shows the delete control.
	 */
	@Override
	protected void init()
	{
		hideTitleBar();
		Intent itt = getIntent();
		classId = itt.getIntExtra("INTENT_FLAG_CLASS_ID", 0);
		clientId = itt.getStringExtra("INTENT_FLAG_CLIENT_ID");
		teamId = itt.getIntExtra("INTENT_FLAG_TEAM_ID", 0);
		teamName = itt.getStringExtra("INTENT_FLAG_TEAM_NAME");
		isEditMode = itt.getBooleanExtra("INTENT_FLAG_BOOLEAN", false);
		if (isEditMode)
		{
			titleView.setText(getString(StringIds.upe_group));
			groupNameEdit.setText(teamName);
			deleteTeamView.setVisibility(View.VISIBLE);
		}
		else
		{
			titleView.setText( getString(StringIds.add_group));
			deleteTeamView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvent()
	{
		finishLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				saveGroup();
			}
		});
		deleteTeamView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDeleteDialog();
			}
		});
	}

	@Override
	protected void loadData()
	{
		showCricleProgress();
		loadStudents(classId, clientId, 1, 1, 1);
	}

	/**
	 * A no-argument helper that finish uses to report success.
	 */
	public void setResult()
	{
		setResult(RESULT_OK);
	}
}
