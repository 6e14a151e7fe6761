/*
 * Shows the messages of one sender and group, taken from a MessageInfo passed as an intent extra,
 * in a pull-to-refresh list loaded ten per page. preCreate reads the sender id, name and group
 * from that extra, init uses them for the title, and initEvent builds the adapter for the group.
 * loadData reads a cached work list used to resolve work taps locally, then shows the cached first
 * page and requests page 1 from the server. A tap is handled by message type: it opens a work,
 * reports a cancelled work, follows a link, or checks whether the work was withdrawn before
 * closing with RESULT_OK.
 */
package com.caldario.epaper.modules.msg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.bookstore.bean.BannerBean;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.msg.bean.IsDelWorkBean;
import com.caldario.epaper.modules.msg.bean.MessageInfo;
import com.caldario.epaper.modules.msg.dao.MsgDao;
import com.caldario.epaper.modules.msg.dao.MsgRequest;
import com.caldario.epaper.util.ActivityRequestCallback;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.FeedbackLogUtil;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.widget.PullToRefreshView;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.message.WorkMessageAdapter;
import app.util.PageNavigator;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.url.H5Urls;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WorkMessageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private WorkMessageAdapter adapter;
    private Handler handler = new Handler();
    private EApplication app;
    private final int firstPage = 1;
    /**
     * Next page to request. It is reset to firstPage by a header refresh and advanced after each
     * successful reply, e.g. 1 before the first load and 2 after it.
     */
    private int page = firstPage;
    private UserInfoBase userInfo;
    /**
     * Kind of the latest request, true for a header refresh. appendPage and finishRefresh read it
     * when a reply arrives, so they follow whichever request was started last.
     */
    private boolean isRefresh = true;
    int senderId;
    private String senderName;
    private int msgGroup;
    private MessageInfo messageInfo;
    private String wordId;
    /**
     * Cached work list from loadNotifications. It stays null until that cache returns data, and
     * taps on works then fall back to loadDoWorkInfo.
     */
    private List<MyWork> workList;


    @Override
    protected int setView() {
        return LayoutRes.activity_work_message;
    }

    @Override
    protected void init() {
		String senderNameStr = senderName;
		if (TextUtils.isEmpty(senderNameStr)) {
			setTitleText(StringIds.work_msg_title);
		} else {
			// Group 30 gets a fixed title whatever the sender name; an empty sender name gives the
			// resource title for any group.
			if (msgGroup == 30) {
				setTitleText("站内信");
			} else {
				setTitleText(senderName);
			}
		}

        app = (EApplication) getApplication();
        // Read once here; requestMessagePage and the withdrawal check take their user id from it.
        userInfo = app.getUserInfo();

        isCancelToastOnPause = false;
    }

    @Override
    protected void initEvent() {
        // The adapter starts with no rows and is given the group read in preCreate.
        adapter = new WorkMessageAdapter(this, null, msgGroup);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row replaces the messageInfo that came with the intent.
                messageInfo = (MessageInfo) parent.getItemAtPosition(position);
                MessageInfo.Content content = messageInfo.getContent();
                wordId = content.getWordId();
                String workName = content.getWorkName();
                String href = content.getHref();
                String doWorkId = content.getDoWorkId();
                int msgType = messageInfo.getMsgType();
                switch (msgType) {
                    case 12:
                    case 14:
                        // Types 12 and 14 look for the work with the same doWorkId in the cached
                        // list. A match opens it at once and returns; with no match or no cache,
                        // its details are loaded from the server.
                        if (workList != null && workList.size() != 0) {
                            for (int i = 0; i < workList.size(); i++) {
                                for (int j = 0; j < workList.get(i).getWorkContents().size(); j++) {
                                    if (workList.get(i).getWorkContents().get(j).getDoWorkId().equals(doWorkId)) {
                                        WorkContents workContents = workList.get(i).getWorkContents().get(j);
                                        openWorkContent(workContents);
                                        return;
                                    }
                                }
                            }
                            loadDoWorkInfo(doWorkId);

                        } else {
                            loadDoWorkInfo(doWorkId);
                        }
                        break;
                    case 13:
                        // Type 13 only reports the cancellation and closes with RESULT_OK.
                        Toast.makeText(WorkMessageActivity.this, "本次作业已取消", Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                    case 31:
                    case 30:
                        // Types 30 and 31 follow the row's link, and an empty link makes the tap
                        // do nothing.
                        if (TextUtils.isEmpty(href)) {
                            return;
                        }
                        if (href.startsWith("caldario://")) {
                            try {
                                // The scheme prefix is cut off whole, so a link of prefix +
                                // "123" gives linkId "123". A non-numeric rest makes parseInt
                                // throw, and the click then does nothing.
                                String linkId = href.substring("caldario://".length());
                                PageNavigator.openServiceDetail(WorkMessageActivity.this, StringIds.go_back, Integer.parseInt(linkId), -1, 22, null);
                            } catch (Exception e) {
                            }
                        }else{
                            // Any link without the app scheme opens through the banner page with
                            // code 10.
                            BannerBean bannerBean = new BannerBean();
                            bannerBean.setLinkAddress(href);
                            ActivityNavigator.startBannerAd(StringIds.go_back, WorkMessageActivity.this, bannerBean, 10);
                        }
                        break;

                    default:
                        // Other types need both a work id and a work name; without them the screen
                        // simply closes with RESULT_OK.
                        if (wordId == null || workName == null) {
                            setResult(Activity.RESULT_OK);
                            finish();
                            return;
                        }
                        // Every outcome of the withdrawal check closes with RESULT_OK, and only a
                        // reply whose isDel is set shows the withdrawn notice first.
                        MsgRequest.isDelWork(wordId, EApplication.clientId, userInfo.getUserId(), senderId, new RequestCallback() {
                            @Override
                            public void failed(int requestType, Object data) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void success(Object... data) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void success(Object data) {
                                IsDelWorkBean isDelWorkBean = (IsDelWorkBean) data;
                                if (isDelWorkBean != null && isDelWorkBean.isDel) {
                                    ToastUtil.INSTANCE.toastInCenter(WorkMessageActivity.this, "老师已撤回本次作业！");
                                }
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void failed(Object data) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
                        break;
                }
            }
        });
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(ResourceIds.work_msg_list);
        refreshView = (PullToRefreshView) findViewById(ResourceIds.work_msg_refresh_view);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshMessages(true);
    }

    @Override
    protected void loadData() {
        // Both cached reads start here. The work list only helps resolve taps, while the message
        // cache also leads to the page 1 request.
        loadNotifications();
        loadSenderMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshMessages(false);
    }

    private void loadSenderMessages() {
        // The key carries the group, so each group keeps its own first-page cache; appendPage
        // writes the same key.
        UserCacheManager.getInstance().getSerializable("SHARE_KEY_MSG_LIST_SENDERID" + msgGroup, new RequestCallback() {
            @Override
            public void failed(int errorType, Object data) {
                refreshMessages(true);
            }

            @Override
            public void success(Object data) {
                // Cached rows are shown first, and every outcome then requests page 1 as a header
                // refresh.
                if (data != null) {
                    List<MessageInfo> list = (List<MessageInfo>) data;
                    adapter.clearMessages();
                    adapter.addMessages(list);
                }
                refreshMessages(true);
            }

            @Override
            public void failed(Object data) {
                refreshMessages(true);
            }
        });
    }

    private void loadNotifications() {
        UserCacheManager.getInstance().getSerializable("SHARE_KEY_NOTIFICATION_LIST", new RequestCallback() {
            @Override
            public void failed(int errorType, Object data) {

            }

            @Override
            public void success(Object data) {
                if (data != null) {
                    workList = (List<MyWork>) data;
                }
            }

            @Override
            public void failed(Object data) {

            }
        });
    }

    private void requestMessagePage() {
        // Asks for the current page, ten messages per page, for this sender group.
        MsgDao.getInstance().getMsgsBySenderId(EApplication.clientId, userInfo.getUserId(), msgGroup, page,
                10, new ActivityRequestCallback(WorkMessageActivity.this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {

                    @Override
                    public void failed(int errorType, Object data) {
                        // Both failure paths end the refresh spinner and log with code 13; only
                        // this typed failure also shows an error toast.
                        super.failed(errorType, data);
                        showToastError(errorType, data);
                        finishRefresh();
                        FeedbackLogUtil.getInstance().reportErrorLog(13, data == null ? "" : "失败信息：" + data.toString(), "获取未读消息列表详情失败");

                    }

                    @Override
                    public void success(Object data) {
                        BasePaging basePaging = (BasePaging) data;
                        ArrayList<MessageInfo> messages = (ArrayList<MessageInfo>) basePaging.getPageList();
                        appendPage(messages);
                        finishRefresh();
                    }

                    @Override
                    public void failed(Object data) {
                        finishRefresh();
                        FeedbackLogUtil.getInstance().reportErrorLog(13, data == null ? "" : "失败信息：" + data.toString(), "获取未读消息列表详情失败");

                    }
                });

    }

    private void openWorkContent(WorkContents workInfo) {
        // Picks the work page address by module: module 10 gives the reading page, 124 the online
        // paper page, and 15 or any other module keeps the default.
        String address = H5Urls.lsUrl;

        int moduleId = workInfo.moduleId;
        String pageType = "1";

        if (moduleId == 10) {
            String resType = workInfo.getResourceType();
            // Only this one resource type keeps pageType 1; any other reading resource uses 3.
            if (!resType.equals("a7527f97-14e6-44ef-bf73-3039033f128e")) {
                pageType = "3";
            }
            address = H5Urls.readingUrl + "pageType=" + pageType + "&parentVersionId=" + workInfo.parentVersionId;
        } else if (moduleId == 124) {
            address = H5Urls.onlinePaperDetailUrl + "pageType=1";
        } else if (moduleId == 15) {
            address = H5Urls.lsUrl;
        }
        StringBuffer sb = new StringBuffer(address);
        // Every address gets the same query parameters: client, user, brand, version and do-work
        // ids, then the title.
        sb.append("&clientId=").append(AppConfig.CLIENT_ID);
        long userId = EApplication.getInstance2().getUserInfo().getUserId();
        sb.append("&userId=").append(userId).append("&brandId=").append(EApplication.clientId).append("&versionId=").append(workInfo.getVersionId()).append("&doWorkId=").append(workInfo.getDoWorkId());

        String title = "";
        try {
            // URLEncoder writes spaces as '+', which the next step turns into %20, so 'Unit 1'
            // becomes 'Unit+1' and then 'Unit%201'. A failed encode leaves the title empty.
            title = URLEncoder.encode(workInfo.getResourceName(), "UTF-8");
        } catch (Exception e) {
        }
        title = title.replace("+", "%20");
        sb.append("&title=").append(title);
    }

    private void finishRefresh() {
        // Completion waits 500 ms, then closes the header or footer spinner chosen by isRefresh at
        // that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                }
            }
        }, 500);
    }

    private void appendPage(List<MessageInfo> messages) {
        // A header refresh replaces the rows and a footer load appends, and page advances either
        // way. For example, after page 1 arrives page becomes 2, so the next footer pull asks for
        // page 2.
        if (isRefresh) {
            adapter.clearMessages();
        }
        page++;
        adapter.addMessages(messages);
        // Only a first-page reply is cached, which matches what loadSenderMessages shows on the
        // next start.
        if (isRefresh) {
            // 缓存消息信息
            UserCacheManager.getInstance().putSerializable("SHARE_KEY_MSG_LIST_SENDERID" + msgGroup, (Serializable) messages);
        }
    }

    private void refreshMessages(boolean isRefresh) {
        // The flag is stored before the request so that the reply is applied as a refresh or as an
        // append.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = firstPage;
        }
        requestMessagePage();

    }

    @Override
    protected void preCreate() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must hold a MessageInfo, and its sender id, name and group decide what
            // this screen lists.
            messageInfo = (MessageInfo) intent.getSerializableExtra("INTENT_FLAG_OBJ");
            senderId = messageInfo.getSenderId();
            senderName = messageInfo.getSenderName();
            msgGroup = messageInfo.getMsgGroup();
        }
    }

    public void loadDoWorkInfo(String doWorkId) {
        MsgDao.getInstance().getDoWorkInfoFromNet(doWorkId, new ActivityRequestCallback(this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {

            @Override
            public void success(Object data) {
                WorkContents workInfo = null;
                // A null reply opens nothing; the untyped failure is ignored, while the typed one
                // shows an error toast.
                if (data != null) {
                    workInfo = (WorkContents) data;
                    openWorkContent(workInfo);
                }
            }

            @Override
            public void failed(int errorType, Object data) {
                super.failed(errorType, data);
                showToastError(errorType, data);
            }

            @Override
            public void failed(Object data) {

            }
        });
    }

}
