/*
 * Shows the signed-in user's message groups in a list, first from a per-user cache and then from
 * the server. loadData reads the cached list, and each cache outcome then calls fetchMessageList.
 * That method posts the last-read message ids of groups 10 and 30, then replaces both the list and
 * the cache with the reply. Tapping a row stores that row's message id as the new last-read id for
 * its group and opens the detail screen with request code 101. A RESULT_OK return from that screen
 * broadcasts a status change and closes this one; on other returns onResume fetches again.
 */
package com.caldario.epaper.modules.msg.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.MsgPostBean;
import com.caldario.epaper.bean.MsgtypeBean;
import com.caldario.epaper.modules.msg.bean.MessageInfo;
import com.caldario.epaper.modules.msg.dao.MsgDao;
import com.caldario.epaper.util.ActivityRequestCallback;
import com.caldario.epaper.util.FeedbackLogUtil;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.message.MessageAdapter;
import launcher.ActivityLauncher;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import home.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity {

    private ListView listView;
    private List<MessageInfo> messageList = new ArrayList<>();
    private MessageAdapter adapter;
    private EApplication app;
    /**
     * Turns true once the first fetch has been started and then stays true, so onResume refetches
     * only after that first attempt.
     */
    private boolean needReload = false;
    /**
     * Empty-state view, shown whenever a fetch ends with no rows in the adapter.
     */
    private View noMsgView;
    private ImageView backButton;

    @Override
    protected int setView() {
        return LayoutRes.activity_my_message;
    }

    @Override
    protected void init() {
        hideTitleBar();
		app = (EApplication) getApplication();
        // listView must already be set by findViews here. The adapter wraps messageList itself, so
        // the rows change through clear and addAll on that list followed by notifyDataSetChanged.
        adapter = new MessageAdapter(this, messageList);
        listView.setAdapter(adapter);
	}

	@Override
    protected void initEvent() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageInfo info = (MessageInfo) parent.getItemAtPosition(position);
				if (info != null) {
					// The two shared keys end with the user id so each account keeps its own
					// last-read ids; buildMsgPostBean reads the same keys back.
					UserInfoBase user = EApplication.getInstance2().getUserInfo();
					if (user != null) {
						long userId = user.getUserId();
						// Group 30 rows write the service key; every other group, not only 10,
						// writes the homework key.
						if (30 == info.getMsgGroup()) {
							CWSys.setSharedInt("SHARE_KEY_MSG_TYPE_SERVICE_MSG_GROUP_ID" + userId, info.getMsgId());
						} else {
							CWSys.setSharedInt("SHARE_KEY_MSG_TYPE_HOMEWORK_MSG_GROUP_ID" + userId, info.getMsgId());
						}
					}
				}
				// Request code 101 is the one onActivityResult checks when the detail screen
				// returns.
				ActivityLauncher.launch(MyMessageActivity.this, StringIds.go_back, info, 101);
			}
		});
	}

	@Override
    protected void findViews() {
		listView = (ListView) findViewById(ResourceIds.list_view_msg);
		noMsgView = findViewById(ResourceIds.no_msg);
		backButton = (ImageView) findViewById(ResourceIds.message_go_back);
	}

	@Override
    protected void loadData() {
        loadCachedMessages();
    }

    /**
     * 获取缓存消息
     */
    private void loadCachedMessages() {
        // The successful fetch below writes the newest server list under this same key.
        UserCacheManager.getInstance().getSerializable("SHARE_KEY_MSG_LIST_NEW", new RequestCallback() {
            @Override
            public void failed(int errorType, Object data) {
                fetchMessageList();
            }

            @Override
            public void success(Object data) {
                // Cached rows are shown at once, and null data leaves the list as it is; in every
                // outcome the server is asked next.
                if (data != null) {
                    List<MessageInfo> list = (List<MessageInfo>) data;
                    messageList.clear();
                    messageList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                fetchMessageList();
            }

            @Override
            public void failed(Object data) {
                fetchMessageList();
            }
        });
    }

    private void fetchMessageList() {
        UserInfoBase userInfo = app.getUserInfo();
        // Without a signed-in user no request is sent, but needReload is still set below.
        if (userInfo != null) {
            showMiddleProgressBar(getTitleText());

            long userId = userInfo.getUserId();
            MsgPostBean postBean = buildMsgPostBean(userId);
            // 获取网络消息条数
            MsgDao.getInstance().getMessageListNew(JsonUtils.toJson2(postBean), new ActivityRequestCallback(
                    MyMessageActivity.this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {
                @Override
                public void failed(int errorType, Object data) {
                    super.failed(errorType, data);
                    CWLog.i(TAG, "【Message】  获取网络消息数目失败");
                    hideMiddleProgressBar();
                    ToastUtil.INSTANCE.toastCenterError("获取未读消息失败");
                    // The empty view appears only if nothing is listed, so cached rows stay
                    // visible after a failed fetch.
                    noMsgView.setVisibility(adapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
                    FeedbackLogUtil.getInstance().reportErrorLog(13, data == null ? "" : "失败信息：" + data.toString(), "获取未读消息列表失败");

                }

                @Override
                public void success(Object data) {
                    // A null reply keeps the current rows and cache; otherwise both are replaced
                    // by the server list.
                    if (data != null) {
                        ArrayList<MessageInfo> items = (ArrayList<MessageInfo>) data;
                        messageList.clear();
                        messageList.addAll(items);
                        adapter.notifyDataSetChanged();
                        // 缓存消息信息
                        UserCacheManager.getInstance().putSerializable("SHARE_KEY_MSG_LIST_NEW", items);
                    }
                    hideMiddleProgressBar();
                    noMsgView.setVisibility(adapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void failed(Object data) {
                    CWLog.i(TAG, "【Message】  获取网络消息数目失败");
                    hideMiddleProgressBar();
                    ToastUtil.INSTANCE.toastCenterError("获取未读消息失败");
                    noMsgView.setVisibility(adapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
                    FeedbackLogUtil.getInstance().reportErrorLog(13, data == null ? "" : "失败信息：" + data.toString(), "获取未读消息列表失败");

                }
            });
        }
        if (!needReload) {
            needReload = true;
        }

    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CWLog.i("onActivityResult", "" + requestCode);
		// Only a RESULT_OK return for request 101 broadcasts the change and closes; any other
		// result leaves the screen open for onResume to refetch.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 101) {
				sendBroadcast(new Intent("BROADCAST_HOME_WORK_STATUS_CHANGE_MSG"));
				finish();
			}
		}
	}

	@Override
    protected void onResume() {
		super.onResume();
		if (needReload) {
			fetchMessageList();
		}
	}

	/**
	 * 构建拉取消息列表的请求参数
	 */
	private MsgPostBean buildMsgPostBean(long userId) {
		MsgPostBean postBean = new MsgPostBean();
		postBean.setUserId(userId);
		postBean.setBrandId(EApplication.clientId);
		MsgtypeBean bean = new MsgtypeBean();
		// Each group sends the last message id stored for it, or 0 when none is stored. For
		// example, a user who has only opened one group 30 row sends 0 for group 10 and that row's
		// id for group 30.
		bean.setMsgId(CWSys.getSharedInt("SHARE_KEY_MSG_TYPE_HOMEWORK_MSG_GROUP_ID" + userId, 0));
		bean.setMsgGroup(10);

        MsgtypeBean bean30 = new MsgtypeBean();
        bean30.setMsgId(CWSys.getSharedInt("SHARE_KEY_MSG_TYPE_SERVICE_MSG_GROUP_ID" + userId, 0));
        bean30.setMsgGroup(30);

        List<MsgtypeBean> msgTypes = new ArrayList<>();
        msgTypes.add(bean);
        msgTypes.add(bean30);
        postBean.setMsgtypeList(msgTypes);
		return postBean;
	}
}
