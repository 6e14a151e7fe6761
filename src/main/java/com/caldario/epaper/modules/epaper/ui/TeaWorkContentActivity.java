/*
 * Lets a user pick a chapter's resource contents into a list of chosen works and pass that list on
 * through ActivityNavigator.startTeaPublishWork. Loading runs as a chain. Publish books load first
 * when a favorites book is present, then the chapter's modules. The modules are flattened, matched
 * against stored download records and marked done, and then merged with the chosen list cached on
 * an earlier visit. Choices change along two paths that both edit checkedWorkContents and the
 * isChecked marks in modules: the network loaders behind loadResourceContent, and results returned
 * to onActivityResult; after either, the counter, the planned-minutes label and the adapter are
 * refreshed. finish writes the list back to the cache, and download events from an event bus drive
 * a progress dialog while the screen is resumed.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.HideDownloadDialogBean;
import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetails;
import com.caldario.epaper.modules.epaper.bean.GalrorelTextParagraph;
import com.caldario.epaper.modules.epaper.bean.GalrorelTextParagraphBean;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExAminAtion;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExaminBean;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakParts;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.ResourceContent;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.epaper.util.DownloadInfoUtil;
import com.caldario.epaper.modules.epaper.util.FastClickGuard;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.modules.me.bean.GalroRelWordDetailBeans;
import com.caldario.epaper.modules.me.bean.PublishBook;
import com.caldario.epaper.modules.msg.bean.WorkContent;
import com.caldario.epaper.util.ClickThrottle;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.epaper.util.StorageUtils;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.util.download.DownLoadDao;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ContainerType;
import com.caldario.mobilelib.utils.PermissionUtils;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;
import com.caldario.mobilelib.widget.DownloadProgressDialog;
import com.caldario.mobilelib.widget.TitleBar;

import app.api.EpaperApi;
import app.api.EpaperApi2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StyleRes;
import app.util.PageNavigator;

import eventbus.EventBus;
import event.DownLoadEvent;
import com.caldario.libs.utils.StringUtils;
import state.ProgressState;

import epaper.adapter.PublishWorkAdapter;
import epaper.adapter.WorkChooseAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in fields shared by every callback. The module tree, its flattened form and
 * the chosen-work list are the three structures that each selection path has to keep in step.
 */
public class TeaWorkContentActivity extends BaseActivity {
    private ExpandableListView groupListView;
    private TextView workContentTitle;
    private LinearLayout noDataLayout;
    private Button retryButton;
    private RelativeLayout goToPublishLayout;
    private LinearLayout noNetLayout;
    private ImageView workFolderIcon;
    private RelativeLayout workContentCountLayout;
    private TextView workContentCountText;
    private TextView refAnswerTimeText;
    private LinearLayout workContentLayout;
    private ImageView closeChooseIcon;
    private LinearLayout chooseContentLayout;
    private Dialog bottomDialog;
    private ListView chooseContentList;
    private PublishWorkAdapter chosenAdapter;
    /**
     * Set by loadPublishBooks and null until then; it also stays null when no favorites book is
     * present. In that case markHasDone is skipped and loadChosenWorks keeps the counter hidden.
     */
    private List<PublishBook> publishBooks;
    /**
     * The chapter's module tree as last returned by getModules. It starts empty and is replaced as
     * a whole on each successful load. The adapter receives the new list only through updateData
     * in refreshAdapter.
     */
    private ArrayList<Module> modules = new ArrayList<>();
    /**
     * Sum of getRefLong over the chosen list, recomputed from zero on every refreshPlannedTime
     * call.
     */
    private int totalRefMinutes;
    private int workTag;
    /**
     * Paragraphs from the latest loadGalroRelTexts success, replaced on each call.
     */
    private List<GalrorelTextParagraph> paragraphs;
    private FavoritesBook favoritesBook;
    private CatalogueInfo catalogueInfo;
    /**
     * Metadata from the latest loadResourceContent success; the specialised loaders receive it as
     * a parameter rather than reading this field.
     */
    private ResourceContent resourceContent;
    private String bookId;
    private String chapterId;
    private String chapterTitle;
    private boolean fromBook = false;
    /**
     * Holds the exam fetched by the latest success of either listen-speak loader.
     */
    private ListenSpeakExAminAtion listenSpeakExam = new ListenSpeakExAminAtion();
    private String password;
    private CustomDialog deblockDialog;
    private EditText deblockEdit;
    private RelativeLayout deblockCancelLayout;
    private RelativeLayout deblockConfirmLayout;
    /**
     * The chosen works, in the order they were added. An entry is identified by its resource URL
     * when both sides carry a non-empty URL, and otherwise by resource name. The publish button
     * reads the last entry, loadChosenWorks replaces the whole list with the cached copy, and
     * finish writes it back to the cache.
     */
    private List<PublishWorkContent> checkedWorkContents = new ArrayList<>();

    /**
     * Read from preferences in init and passed to the adapter. saveChosenWorks sets the stored
     * value to true, so it reads true on every init after the first finish.
     */
    private Boolean showLswTip = false;
    /**
     * Word details from the latest loadWordGalroRel success.
     */
    private List<GalroRelWordDetails> wordDetails;
    private WorkContent workContent;
    private WorkChooseAdapter contentAdapter;
    private List<EpaperInfo.Server> servers;
    /**
     * Owning module of each flat content, keyed by flat position plus one. It is rebuilt together
     * with flatContents so the two always agree. The item click handler, fillDownLoadInfos and
     * updateDownloadView all read it.
     */
    private Map<Integer, Module> moduleByIndex = new HashMap<Integer, Module>();
    /**
     * Download records for the flat contents. It is filled first from the DAO and then replaced by
     * the result of buildDownloadInfos, which reads this field while merging, so the DAO query has
     * to run first.
     */
    private List<DownLoadInfo> downloadInfos = new ArrayList<>();
    private ItemHolder currentHolder;
    /**
     * Non-deleted contents of all modules, in module order; the item click handler indexes this
     * list by row position.
     */
    private List<ModuleContent> flatContents = new ArrayList<>();

    /**
     * Info from the most recent DownLoadEvent; the progress dialog's dismiss listener pauses this
     * task.
     */
    private DownLoadInfo downloadingInfo;

    /**
     * True while the book's isPwd is 1 and no unlock has succeeded. Child clicks open the unlock
     * dialog only while it is true, and it goes to the adapter on every update.
     */
    private Boolean hasPassword = false;
    /**
     * Record resolved for the last tapped item. Download status handling reports progress only for
     * events that DownloadInfoUtil.isSameDownload matches against it.
     */
    private DownLoadInfo currentDownLoadInfo;
    private Module currentModule;
    private int currentModuleIndex;
    private ModuleContent currentModuleContent;

    /**
     * Searched by findHolder, which matches keys by module id and version id rather than by object
     * identity.
     */
    private Map<DownLoadInfo, ItemHolder> holderByInfo = new HashMap<DownLoadInfo, ItemHolder>();

    private long totalRxBytes = TrafficStats.getTotalRxBytes();

    /**
     * Resolves a tapped flat content to its download record, then starts the permission check that
     * comes before downloading. Taps rejected by ClickThrottle.canClick do nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (ClickThrottle.canClick()) {
                ModuleContent content = flatContents.get(position);
                // The row position is 0-based, but moduleByIndex keys start at 1; for example, the
                // third row (position 2) reads key 3.
                currentModule = moduleByIndex.get(position + 1);
                DownLoadInfo info;
                // In book-entry mode the record is looked up in the DAO, or built new. Otherwise
                // it comes from the list prepared by buildDownloadInfos, and the result is null
                // when nothing there matches.
                if (fromBook) {
                    info = createDownLoadInfo(content, currentModule);
                } else {
                    info = findLastDownLoadInfo(content, currentModule);
                }
                currentDownLoadInfo = info;
                // The holder carries only the tapped row's icon, found inside the clicked view.
                ItemHolder holder = new ItemHolder();
                holder.itemIcon = (ImageView) view.findViewById(ResourceIds.item_iocn);
                checkPermissionThenDownload(content, info, holder, position, true);
            }
        }
    };

    /**
     * Reads the launch extras. With INTENT_FLAG_FORM true, the book id, chapter id and title
     * arrive as plain strings. Otherwise they are derived from the serialized favorites book and
     * catalogue entry, and a missing object leaves bookId or chapterId null.
     */
    @Override
    protected void preCreate() {
        fromBook = getIntent().getBooleanExtra("INTENT_FLAG_FORM", false);
        workTag = getIntent().getIntExtra("INTENT_FLAG_WORK_TAG", 1);
        // tag is stored on the inherited field and later passed to the publish screen and the
        // chooser screens.
        tag = getIntent().getStringExtra("INTENT_FLAG_TAG");
        if (fromBook) {
            bookId = getIntent().getStringExtra("INTENT_FLAG_BOOKID");
            chapterId = getIntent().getStringExtra("INTENT_FLAG_CID");
            chapterTitle = getIntent().getStringExtra("INTENT_FLAG_TITLE");
        } else {
            favoritesBook = (FavoritesBook) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
            catalogueInfo = (CatalogueInfo) getIntent().getSerializableExtra("INTENT_FLAG_CATALOGUE_INFO");
            if (favoritesBook != null) {
                // The favorites book's package id becomes the string bookId used in every request
                // and cache key.
                bookId = String.valueOf(favoritesBook.getPackageId());
            }
            if (catalogueInfo != null) {
                chapterId = catalogueInfo.getId();
            }
            servers = (List<EpaperInfo.Server>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        }
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_work_content;
    }

    /**
     * Binds views and installs the click handlers for the list, the publish row, the retry button
     * and the folder icon.
     */
    @Override
    protected void findViews() {
        titleBar = (TitleBar) findViewById(ResourceIds.activity_base_titlebar);
        groupListView = (ExpandableListView) findViewById(ResourceIds.list_view);
        workContentTitle = (TextView) findViewById(ResourceIds.work_content_title);
        noDataLayout = (LinearLayout) findViewById(ResourceIds.list_nodata);
        retryButton = (Button) findViewById(ResourceIds.btn_retry);
        goToPublishLayout = (RelativeLayout) findViewById(ResourceIds.go_to_publish_work);
        noNetLayout = (LinearLayout) findViewById(ResourceIds.ll_no_net);
        workFolderIcon = (ImageView) findViewById(ResourceIds.work_folder);
        workContentCountLayout = (RelativeLayout) findViewById(ResourceIds.work_content_count_lay);
        workContentCountText = (TextView) findViewById(ResourceIds.work_content_count_text);
        refAnswerTimeText = (TextView) findViewById(ResourceIds.refAnswerTime_text);
        workContentLayout = (LinearLayout) findViewById(ResourceIds.work_content_lay);
        // Returning true consumes group clicks, so tapping a header never collapses it;
        // refreshAdapter expands every group after each update.
        groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Child clicks are always consumed. The only action taken here is the unlock dialog, and
        // only while hasPassword is true.
        groupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (hasPassword) {
                    showDeblockDialog(groupPosition, childPosition);
                }
                return true;
            }
        });
        goToPublishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickGuard.isRapidClick()) {
                    return;
                }
                // Publishing needs at least one chosen work, and the last one must have a non-null
                // finish flag; the selection paths set that flag to true after appending. The call
                // reads favoritesBook and catalogueInfo, so it relies on the screen having been
                // opened with those extras rather than in book-entry mode.
                if (checkedWorkContents != null && checkedWorkContents.size() > 0) {
                    if (checkedWorkContents.get(checkedWorkContents.size() - 1).getFinish() != null) {
                        ActivityNavigator.startTeaPublishWork(ResourceIds.go_back, TeaWorkContentActivity.this, tag, favoritesBook.getProductName(), favoritesBook.getServiceId(), catalogueInfo.getName(), checkedWorkContents, favoritesBook.getSubject());
                    }
                } else {
                    // With an empty list, a centered error toast asks the user to choose content
                    // instead of opening the publish screen.
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.choose_work_content));
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats only the module load; publish books are not fetched again here.
                loadChapterModules();
            }
        });
        workFolderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first because showChooseDialog creates chooseContentList;
                // setting the adapter before that would target the previous dialog's list, or
                // null. Nothing happens while the list is empty.
                if (checkedWorkContents.size() != 0) {
                    showChooseDialog();
                    chosenAdapter = new PublishWorkAdapter(checkedWorkContents, TeaWorkContentActivity.this);
                    chooseContentList.setAdapter(chosenAdapter);
                }
            }
        });
    }

    /**
     * Saves the chosen list and the tip flag before the activity closes, so any exit that goes
     * through finish persists them.
     */
    @Override
    public void finish() {
        saveChosenWorks();
        super.finish();
    }

    /**
     * Picks the title from the launch data, derives hasPassword, reads the tip flag and creates
     * the adapter around the still-empty module list. Real data reaches the adapter later through
     * refreshAdapter. Outside book-entry mode, catalogueInfo must be present for the title.
     */
    @Override
    protected void init() {
        if (fromBook) {
            setTitleText(chapterTitle);
        } else {
            setTitleText(catalogueInfo.getName());
        }
        if (favoritesBook != null && favoritesBook.getIsPwd() == 1) {
            hasPassword = true;
        }
        // A failed preference read is ignored and leaves showLswTip false.
        try {
            showLswTip = CWSys.getSharedBoolean("SHARE_KEY_WORK_CONTENT_IS_SHOW_LSW_TIP", false);
        } catch (Exception e) {
        }
        contentAdapter = new WorkChooseAdapter(modules, favoritesBook, hasPassword, showLswTip, catalogueInfo, this);
        groupListView.setAdapter(contentAdapter);
    }

    @Override
    protected void initEvent() {
        // The listener reads downloadingInfo, the record from the latest download event, so
        // closing the dialog pauses whichever task reported last.
        setDownloadProgressOnDismissListener(new DownloadProgressDialog.DismissListener() {
            @Override
            public void onDialogDismissed(DownloadProgressDialog downloadProgressDialog) {
                if (downloadingInfo != null) {
                    int status = downloadingInfo.getStatus();
                    // waiting or downloading: pause when the dialog closes
                    if(status == 1  || status == 2) {
                        DownLoadManager.getInstance().pauseTask(downloadingInfo);
                    }
                }
            }
        });
        // The default bus is registered once here and released in onDestroy; the download bus
        // instead follows onResume and onStop.
        EventBus.getDefault().register(this);
    }

    /**
     * Without a favorites book, the modules load directly behind a progress indicator. With one,
     * publish books load first and their callbacks start the module load, so both lists exist by
     * the time markHasDone runs in that chain.
     */
    @Override
    protected void loadData() {
        if (favoritesBook == null) {
            showCricleProgress();
            loadChapterModules();
            return;
        }
        loadPublishBooks();
    }

    /**
     * Applies a chooser screen's result to the chosen list. All four request codes follow one
     * pattern. First the selected items are counted. Then the matching chosen entry is updated or
     * removed, and a new entry is appended if none matched and the count is positive. The
     * resource's isChecked mark in modules is set to 1 when chosen or 2 when cleared, and finally
     * the counter, planned time and adapter are refreshed. Anything thrown inside is caught and
     * ignored, which ends the handling at that point.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results other than RESULT_OK leave both lists and the view unchanged.
            if (resultCode == RESULT_OK) {
                // true while the returned work is not yet in the chosen list
                boolean isClick = true;
                switch (requestCode) {
                    // Word selection result; the selected ids arrive as one comma-separated
                    // string.
                    case 10001:
                        String wordAnswerPublish = data.getStringExtra("INTENT_FLAG_WORD_DETAILS");
                        String answerUrl = data.getStringExtra("INTENT_FLAG_RESOURCE_URL");
                        String answerName = data.getStringExtra("INTENT_FLAG_RESOURCE_NAME");
                        PublishWorkContent publishWorkContent1 = (PublishWorkContent) data.getSerializableExtra("INTENT_FLAG_WORK_CONTENT");
                        int workLong = data.getIntExtra("INTENT_FLAG_WORK_LONG", 0);
                        int checked = 0;
                        // An empty answer string counts as zero selected; otherwise the count is
                        // the number of comma-separated parts, so "a,b,c" gives 3.
                        if (!"".equals(wordAnswerPublish)) {
                            String[] checkCount = wordAnswerPublish.split(",");
                            checked = checkCount.length;
                        }
                        GalroRelWordDetailBeans detailBeans = (GalroRelWordDetailBeans) data.getSerializableExtra("INTENT_FLAG_OBJ");
                        String detailBeansJsonObject = data.getStringExtra("INTENT_FLAG_JSONOBJECT");

                        // With items selected, an existing entry for the same resource takes the
                        // new selection, count, requirement JSON, minutes and detail beans, and no
                        // new entry is added.
                        if (checked != 0) {
                            for (int i = 0; i < checkedWorkContents.size(); i++) {
                                // URLs are compared only when both the result and the entry carry
                                // a non-empty URL; otherwise names are compared. An entry whose
                                // non-empty URL differs from a non-empty returned URL never falls
                                // back to a name match.
                                if (answerUrl != null && !"".equals(answerUrl) && checkedWorkContents.get(i).getResourceUrl() != null && !"".equals(checkedWorkContents.get(i).getResourceUrl())) {
                                    if (answerUrl.equals(checkedWorkContents.get(i).getResourceUrl())) {
                                        checkedWorkContents.get(i).setCheckedResource(wordAnswerPublish);
                                        checkedWorkContents.get(i).setTotalQuesNum(checked);
                                        checkedWorkContents.get(i).setRequirementContent(detailBeansJsonObject.toString());
                                        checkedWorkContents.get(i).setRefLong(workLong);
                                        checkedWorkContents.get(i).setGalroRelWordDetailBeans(detailBeans);
                                        // isClick false records that an existing entry matched,
                                        // which blocks the append below.
                                        isClick = false;
                                        break;
                                    }
                                } else {
                                    if (answerName != null && !"".equals(answerName) && checkedWorkContents.get(i).getResourceName() != null) {
                                        if (answerName.equals(checkedWorkContents.get(i).getResourceName())) {
                                            checkedWorkContents.get(i).setCheckedResource(wordAnswerPublish);
                                            checkedWorkContents.get(i).setTotalQuesNum(checked);
                                            checkedWorkContents.get(i).setRequirementContent(detailBeansJsonObject.toString());
                                            checkedWorkContents.get(i).setRefLong(workLong);
                                            checkedWorkContents.get(i).setGalroRelWordDetailBeans(detailBeans);
                                            isClick = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // With nothing selected, the matching entry is removed. Only the first
                            // match goes, and breaking right after remove avoids continuing over
                            // shifted indexes.
                            for (int i = 0; i < checkedWorkContents.size(); i++) {
                                if (answerUrl != null && !"".equals(answerUrl) && checkedWorkContents.get(i).getResourceUrl() != null && !"".equals(checkedWorkContents.get(i).getResourceUrl())) {
                                    if (answerUrl.equals(checkedWorkContents.get(i).getResourceUrl())) {
                                        checkedWorkContents.remove(i);
                                        isClick = false;
                                        break;
                                    }
                                } else {
                                    if (answerName != null && !"".equals(answerName) && checkedWorkContents.get(i).getResourceName() != null && answerName.equals(checkedWorkContents.get(i).getResourceName())) {
                                        checkedWorkContents.remove(i);
                                        isClick = false;
                                        break;
                                    }
                                }
                            }
                        }
                        // A positive count with no matching entry appends the returned content. It
                        // is stamped with this chapter, book and catalogue name and marked
                        // finished, so the publish button accepts it.
                        if (isClick && checked != 0) {
                            publishWorkContent1.setcId(chapterId);
                            publishWorkContent1.setPackageId(bookId);
                            publishWorkContent1.setWorkName(catalogueInfo.getName());
                            publishWorkContent1.setFinish(true);
                            checkedWorkContents.add(publishWorkContent1);
                            // Every module's list is scanned, and the inner break stops at the
                            // first match within that module only; a resource listed in several
                            // modules is marked in each.
                            for (int i = 0; i < modules.size(); i++) {
                                List<ModuleContent> resourceList = modules.get(i).getResourceList();
                                for (int j = 0; j < resourceList.size(); j++) {
                                    if (resourceList.get(j).getResourceUrl() != null && !"".equals(resourceList.get(j).getResourceUrl())&& answerUrl != null) {
                                        if (resourceList.get(j).getResourceUrl().equals(answerUrl)) {
                                            resourceList.get(j).setIsChecked(1);
                                            break;
                                        }
                                    } else {
                                        if (resourceList.get(j).getResourceName() != null && !"".equals(resourceList.get(j).getResourceName()) && answerName != null) {
                                            if (resourceList.get(j).getResourceName().equals(answerName)) {
                                                resourceList.get(j).setIsChecked(1);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Only a zero count clears the mark; an existing entry that was just
                            // updated keeps its current mark.
                            if (checked == 0) {
                                for (int i = 0; i < modules.size(); i++) {
                                    List<ModuleContent> resourceList = modules.get(i).getResourceList();
                                    for (int j = 0; j < resourceList.size(); j++) {
                                        if (resourceList.get(j).getResourceUrl() != null && !"".equals(resourceList.get(j).getResourceUrl()) && answerUrl != null) {
                                            if (resourceList.get(j).getResourceUrl().equals(answerUrl)) {
                                                resourceList.get(j).setIsChecked(2);
                                                break;
                                            }
                                        } else {
                                            if (resourceList.get(j).getResourceName() != null && !"".equals(resourceList.get(j).getResourceName()) && answerName != null) {
                                                if (resourceList.get(j).getResourceName().equals(answerName)) {
                                                    resourceList.get(j).setIsChecked(2);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Counter, planned minutes and adapter are refreshed from the lists edited
                        // above.
                        refreshSelectedCount();
                        refreshPlannedTime();
                        refreshAdapter();
                        break;
                    // Sentence selection result. The count comes from the returned paragraph
                    // bean's check count, and the requirement JSON is stored as received.
                    case 10002:
                        String paragraphId = data.getStringExtra("INTENT_FLAG_WORD_DETAILS");
                        String paragraphUrl = data.getStringExtra("INTENT_FLAG_RESOURCE_URL");
                        String paragraphName = data.getStringExtra("INTENT_FLAG_RESOURCE_NAME");
                        int paragraphLong = data.getIntExtra("INTENT_FLAG_WORK_LONG", 0);
                        PublishWorkContent publishWorkContent2 = (PublishWorkContent) data.getSerializableExtra("INTENT_FLAG_WORK_CONTENT");
                        GalrorelTextParagraphBean paragraphBean = (GalrorelTextParagraphBean) data.getSerializableExtra("INTENT_FLAG_OBJ");
                        String paragraphJsonObject = data.getStringExtra("INTENT_FLAG_JSONOBJECT");
                        if (paragraphBean.getCheckCount() != 0) {
                            for (int i = 0; i < checkedWorkContents.size(); i++) {
                                if (paragraphUrl != null && !"".equals(paragraphUrl) && checkedWorkContents.get(i).getResourceUrl() != null && !"".equals(checkedWorkContents.get(i).getResourceUrl())) {
                                    if (paragraphUrl.equals(checkedWorkContents.get(i).getResourceUrl())) {
                                        checkedWorkContents.get(i).setCheckedResource(paragraphId);
                                        checkedWorkContents.get(i).setTotalQuesNum(paragraphBean.getCheckCount());
                                        checkedWorkContents.get(i).setRequirementContent(paragraphJsonObject);
                                        checkedWorkContents.get(i).setRefLong(paragraphLong);
                                        checkedWorkContents.get(i).setGalrorelTextParagraphBean(paragraphBean);
                                        isClick = false;
                                        break;
                                    }
                                } else {
                                    if (paragraphName != null && !"".equals(paragraphName) && checkedWorkContents.get(i).getResourceName() != null && !"".equals(checkedWorkContents.get(i).getResourceName())) {
                                        if (paragraphName.equals(checkedWorkContents.get(i).getResourceName())) {
                                            checkedWorkContents.get(i).setCheckedResource(paragraphId);
                                            checkedWorkContents.get(i).setTotalQuesNum(paragraphBean.getCheckCount());
                                            checkedWorkContents.get(i).setRequirementContent(paragraphJsonObject);
                                            checkedWorkContents.get(i).setRefLong(paragraphLong);
                                            checkedWorkContents.get(i).setGalrorelTextParagraphBean(paragraphBean);
                                            isClick = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < checkedWorkContents.size(); i++) {
                                if (paragraphUrl != null && !"".equals(paragraphUrl) && checkedWorkContents.get(i).getResourceUrl() != null && !"".equals(checkedWorkContents.get(i).getResourceUrl())) {
                                    if (paragraphUrl.equals(checkedWorkContents.get(i).getResourceUrl())) {
                                        checkedWorkContents.remove(i);
                                        isClick = false;
                                        break;
                                    }
                                } else {
                                    if (paragraphName != null && !"".equals(paragraphName) && checkedWorkContents.get(i).getResourceName() != null && !"".equals(checkedWorkContents.get(i).getResourceName()) && paragraphName.equals(checkedWorkContents.get(i).getResourceName())) {
                                        checkedWorkContents.remove(i);
                                        isClick = false;
                                        break;
                                    }
                                }
                            }
                        }
                        // A positive check count with no matching entry appends the returned
                        // content with chapter id, book id and the finished flag.
                        if (isClick && paragraphBean.getCheckCount() != 0) {
                            publishWorkContent2.setcId(chapterId);
                            publishWorkContent2.setPackageId(bookId);
                            publishWorkContent2.setFinish(true);
                            checkedWorkContents.add(publishWorkContent2);
                            for (int i = 0; i < modules.size(); i++) {
                                List<ModuleContent> resourceList = modules.get(i).getResourceList();
                                for (int j = 0; j < resourceList.size(); j++) {
                                    if (resourceList.get(j).getResourceUrl() != null && !"".equals(resourceList.get(j).getResourceUrl()) && paragraphUrl != null) {
                                        if (resourceList.get(j).getResourceUrl().equals(paragraphUrl)) {
                                            resourceList.get(j).setIsChecked(1);
                                            break;
                                        }
                                    } else {
                                        if (resourceList.get(j).getResourceName() != null && !"".equals(resourceList.get(j).getResourceName()) && paragraphName != null) {
                                            if (resourceList.get(j).getResourceName().equals(paragraphName)) {
                                                resourceList.get(j).setIsChecked(1);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (paragraphBean.getCheckCount() == 0) {
                                for (int i = 0; i < modules.size(); i++) {
                                    List<ModuleContent> resourceList = modules.get(i).getResourceList();
                                    for (int j = 0; j < resourceList.size(); j++) {
                                        if (resourceList.get(j).getResourceUrl() != null && !"".equals(resourceList.get(j).getResourceUrl()) && paragraphUrl != null) {
                                            if (resourceList.get(j).getResourceUrl().equals(paragraphUrl)) {
                                                resourceList.get(j).setIsChecked(2);
                                                break;
                                            }
                                        } else {
                                            if (resourceList.get(j).getResourceName() != null && !"".equals(resourceList.get(j).getResourceName()) && paragraphName != null) {
                                                if (resourceList.get(j).getResourceName().equals(paragraphName)) {
                                                    resourceList.get(j).setIsChecked(2);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        refreshSelectedCount();
                        refreshPlannedTime();
                        refreshAdapter();
                        break;
                    // Listening and speaking result. The count comes from the exam bean, and the
                    // returned score is stored as the work score together with the minutes.
                    case 10003:
                        String listenSpeak = data.getStringExtra("INTENT_FLAG_WORD_DETAILS");
                        String listenSpeakUrl = data.getStringExtra("INTENT_FLAG_RESOURCE_URL");
                        String listenSpeakName = data.getStringExtra("INTENT_FLAG_RESOURCE_NAME");
                        int listenSpeakLong = data.getIntExtra("INTENT_FLAG_WORK_LONG", 0);
                        float listenSpeakScore = data.getFloatExtra("INTENT_FLAG_WORK_SCORE", 0);
                        PublishWorkContent publishWorkContent3 = (PublishWorkContent) data.getSerializableExtra("INTENT_FLAG_WORK_CONTENT");
                        ListenSpeakExaminBean listenSpeakExaminBean = (ListenSpeakExaminBean) data.getSerializableExtra("INTENT_FLAG_OBJ");
                        if (listenSpeakExaminBean.getCheckCount() != 0) {
                            for (int i = 0; i < checkedWorkContents.size(); i++) {
                                if (listenSpeakUrl != null && !"".equals(listenSpeakUrl) && checkedWorkContents.get(i).getResourceUrl() != null && !"".equals(checkedWorkContents.get(i).getResourceUrl())) {
                                    if (listenSpeakUrl.equals(checkedWorkContents.get(i).getResourceUrl())) {
                                        checkedWorkContents.get(i).setCheckedResource(listenSpeak);
                                        checkedWorkContents.get(i).setTotalQuesNum(listenSpeakExaminBean.getCheckCount());
                                        checkedWorkContents.get(i).setWorkScore(listenSpeakScore);
                                        checkedWorkContents.get(i).setRefLong(listenSpeakLong);
                                        checkedWorkContents.get(i).setListenSpeakExaminBean(listenSpeakExaminBean);
                                        isClick = false;
                                        break;
                                    }
                                } else {
                                    if (listenSpeakName.equals(checkedWorkContents.get(i).getResourceName())) {
                                        checkedWorkContents.get(i).setCheckedResource(listenSpeak);
                                        checkedWorkContents.get(i).setTotalQuesNum(listenSpeakExaminBean.getCheckCount());
                                        checkedWorkContents.get(i).setWorkScore(listenSpeakScore);
                                        checkedWorkContents.get(i).setRefLong(listenSpeakLong);
                                        checkedWorkContents.get(i).setListenSpeakExaminBean(listenSpeakExaminBean);
                                        isClick = false;
                                        break;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < checkedWorkContents.size(); i++) {
                                if (listenSpeakUrl != null && !"".equals(listenSpeakUrl) && checkedWorkContents.get(i).getResourceUrl() != null && !"".equals(checkedWorkContents.get(i).getResourceUrl())) {
                                    if (listenSpeakUrl.equals(checkedWorkContents.get(i).getResourceUrl())) {
                                        checkedWorkContents.remove(i);
                                        isClick = false;
                                        break;
                                    }
                                } else {
                                    if (listenSpeakName.equals(checkedWorkContents.get(i).getResourceName())) {
                                        checkedWorkContents.remove(i);
                                        isClick = false;
                                        break;
                                    }
                                }
                            }
                        }
                        // Appending here also stamps the catalogue name, so catalogueInfo must be
                        // present.
                        if (isClick && listenSpeakExaminBean.getCheckCount() != 0) {
                            publishWorkContent3.setcId(chapterId);
                            publishWorkContent3.setPackageId(bookId);
                            publishWorkContent3.setWorkName(catalogueInfo.getName());
                            publishWorkContent3.setFinish(true);
                            checkedWorkContents.add(publishWorkContent3);
                            for (int i = 0; i < modules.size(); i++) {
                                List<ModuleContent> resourceList = modules.get(i).getResourceList();
                                for (int j = 0; j < resourceList.size(); j++) {
                                    if (resourceList.get(j).getResourceUrl() != null && !"".equals(resourceList.get(j).getResourceUrl()) && listenSpeakUrl != null) {
                                        if (resourceList.get(j).getResourceUrl().equals(listenSpeakUrl)) {
                                            resourceList.get(j).setIsChecked(1);
                                            break;
                                        }
                                    } else {
                                        if (resourceList.get(j).getResourceName() != null && !"".equals(resourceList.get(j).getResourceName()) && listenSpeakName != null) {
                                            if (resourceList.get(j).getResourceName().equals(listenSpeakName)) {
                                                resourceList.get(j).setIsChecked(1);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (listenSpeakExaminBean.getCheckCount() == 0) {
                                for (int i = 0; i < modules.size(); i++) {
                                    List<ModuleContent> resourceList = modules.get(i).getResourceList();
                                    for (int j = 0; j < resourceList.size(); j++) {
                                        if (resourceList.get(j).getResourceUrl() != null && !"".equals(resourceList.get(j).getResourceUrl()) && listenSpeakUrl != null) {
                                            if (resourceList.get(j).getResourceUrl().equals(listenSpeakUrl)) {
                                                resourceList.get(j).setIsChecked(2);
                                                break;
                                            }
                                        } else {
                                            if (resourceList.get(j).getResourceName() != null && !"".equals(resourceList.get(j).getResourceName()) && listenSpeakName != null) {
                                                if (resourceList.get(j).getResourceName().equals(listenSpeakName)) {
                                                    resourceList.get(j).setIsChecked(2);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        refreshSelectedCount();
                        refreshPlannedTime();
                        refreshAdapter();
                        break;
                    // Answer selection result, counted like the word case from a comma-separated
                    // string. Detail beans and minutes are stored but no requirement JSON.
                    case 10004:
                        String workAnswer = data.getStringExtra("INTENT_FLAG_WORD_DETAILS");
                        String workAnswerUrl = data.getStringExtra("INTENT_FLAG_RESOURCE_URL");
                        String workAnswerName = data.getStringExtra("INTENT_FLAG_RESOURCE_NAME");
                        int answerWorkLong = data.getIntExtra("INTENT_FLAG_WORK_LONG", 0);
                        PublishWorkContent publishWorkContent4 = (PublishWorkContent) data.getSerializableExtra("INTENT_FLAG_WORK_CONTENT");
                        int workCount = 0;
                        if (!"".equals(workAnswer)) {
                            String[] workAnswers = workAnswer.split(",");
                            workCount = workAnswers.length;
                        }
                        GalroRelWordDetailBeans answerDetailBeans = (GalroRelWordDetailBeans) data.getSerializableExtra("INTENT_FLAG_OBJ");
                        if (workCount != 0) {
                            for (int i = 0; i < checkedWorkContents.size(); i++) {
                                if (workAnswerUrl != null && !"".equals(workAnswerUrl) && checkedWorkContents.get(i).getResourceUrl() != null && !"".equals(checkedWorkContents.get(i).getResourceUrl())) {
                                    if (workAnswerUrl.equals(checkedWorkContents.get(i).getResourceUrl())) {
                                        checkedWorkContents.get(i).setCheckedResource(workAnswer);
                                        checkedWorkContents.get(i).setTotalQuesNum(workCount);
                                        checkedWorkContents.get(i).setRefLong(answerWorkLong);
                                        checkedWorkContents.get(i).setGalroRelWordDetailBeans(answerDetailBeans);
                                        isClick = false;
                                        break;
                                    }
                                } else {
                                    if (workAnswerName.equals(checkedWorkContents.get(i).getResourceName())) {
                                        checkedWorkContents.get(i).setCheckedResource(workAnswer);
                                        checkedWorkContents.get(i).setTotalQuesNum(workCount);
                                        checkedWorkContents.get(i).setRefLong(answerWorkLong);
                                        checkedWorkContents.get(i).setGalroRelWordDetailBeans(answerDetailBeans);
                                        isClick = false;
                                        break;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < checkedWorkContents.size(); i++) {
                                if (workAnswerUrl != null && !"".equals(workAnswerUrl) && checkedWorkContents.get(i).getResourceUrl() != null && !"".equals(checkedWorkContents.get(i).getResourceUrl())) {
                                    if (workAnswerUrl.equals(checkedWorkContents.get(i).getResourceUrl())) {
                                        checkedWorkContents.remove(i);
                                        isClick = false;
                                        break;
                                    }
                                } else {
                                    if (workAnswerName.equals(checkedWorkContents.get(i).getResourceName())) {
                                        checkedWorkContents.remove(i);
                                        isClick = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isClick && workCount != 0) {
                            publishWorkContent4.setcId(chapterId);
                            publishWorkContent4.setPackageId(bookId);
                            publishWorkContent4.setWorkName(catalogueInfo.getName());
                            publishWorkContent4.setFinish(true);
                            checkedWorkContents.add(publishWorkContent4);
                            for (int i = 0; i < modules.size(); i++) {
                                List<ModuleContent> resourceList = modules.get(i).getResourceList();
                                for (int j = 0; j < resourceList.size(); j++) {
                                    if (resourceList.get(j).getResourceUrl() != null && !"".equals(resourceList.get(j).getResourceUrl()) && workAnswerUrl != null) {
                                        if (resourceList.get(j).getResourceUrl().equals(workAnswerUrl)) {
                                            resourceList.get(j).setIsChecked(1);
                                            break;
                                        }
                                    } else {
                                        if (resourceList.get(j).getResourceName() != null && !"".equals(resourceList.get(j).getResourceName()) && workAnswerName != null) {
                                            if (resourceList.get(j).getResourceName().equals(workAnswerName)) {
                                                resourceList.get(j).setIsChecked(1);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (workCount == 0) {
                                for (int i = 0; i < modules.size(); i++) {
                                    List<ModuleContent> resourceList = modules.get(i).getResourceList();
                                    for (int j = 0; j < resourceList.size(); j++) {
                                        if (resourceList.get(j).getResourceUrl() != null && !"".equals(resourceList.get(j).getResourceUrl()) && workAnswerUrl != null) {
                                            if (resourceList.get(j).getResourceUrl().equals(workAnswerUrl)) {
                                                resourceList.get(j).setIsChecked(2);
                                                break;
                                            }
                                        } else {
                                            if (resourceList.get(j).getResourceName() != null && !"".equals(resourceList.get(j).getResourceName()) && workAnswerName != null) {
                                                if (resourceList.get(j).getResourceName().equals(workAnswerName)) {
                                                    resourceList.get(j).setIsChecked(2);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        refreshSelectedCount();
                        refreshPlannedTime();
                        refreshAdapter();
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each bus is unregistered only if still registered, because onStop may already have released
     * the download bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDownloadBus().isRegistered(this)) {
            EventBus.getDownloadBus().unregister(this);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles download progress on the main thread. The info is remembered for the dialog's
     * dismiss listener before its status is handled, and events without info are ignored.
     */
    public void onEventMainThread(DownLoadEvent event) {
        DownLoadInfo info = event.getInfo();
        if (info != null) {
            TeaWorkContentActivity.ItemHolder holder = findHolder(info);
            downloadingInfo = info;
            handleDownloadStatus(info, holder);
        }
    }

    /**
     * Registers for download events each time the screen resumes, skipping registration when
     * onStop left it in place.
     */
    @Override
    protected void onResume() {
        if (!EventBus.getDownloadBus().isRegistered(this)) {
            EventBus.getDownloadBus().register(this);
        }
        super.onResume();
    }

    /**
     * While this activity is still on top (isTopActivity), download events keep arriving.
     * Otherwise they stop and the progress dialog is hidden, so no update lands on a hidden
     * screen.
     */
    @Override
    protected void onStop() {
        if (EventBus.getDownloadBus().isRegistered(this) && !isTopActivity()) {
            EventBus.getDownloadBus().unregister(this);
            hideDownloadProgress();
        }
        super.onStop();
    }

    /**
     * Any HideDownloadDialogBean event closes the progress dialog.
     */
    public void onEventMainThread(HideDownloadDialogBean hideDownloadDialogBean) {
        hideDownloadProgress();
    }

    /**
     * Fetches the chapter's modules. On success it stores them and marks done items when publish
     * books are known, then shows the list or the empty view. It caches the modules, flattens
     * them, prepares download records outside book-entry mode and then restores the chosen list.
     * Failures change the view only while no modules are held, so a failed retry keeps an earlier
     * list visible.
     */
    private void loadChapterModules() {
        EpaperApi2.getModules(bookId, chapterId, null, fromBook, new com.caldario.epaper.util.RequestCallback(this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {
            @Override
            public void success(Object obj) {
                try {
                    hideCricleProgress();
                    modules = (ArrayList<Module>) obj;
                    if (favoritesBook != null && favoritesBook.getIsPwd() == 1) {
                        hasPassword = true;
                    }
                    if (publishBooks != null && publishBooks.size() != 0) {
                        markHasDone();
                    }
                    if (modules != null && modules.size() != 0) {
                        showStateView(ContainerType.TYPE_HAVE_DATA);
                        // The cache key is the prefix followed by bookId and then chapterId; for
                        // example, book 12 and chapter 5 give "SHARE_KEY_BOOK_CHAPTER125".
                        UserCacheManager.getInstance().putSerializable("SHARE_KEY_BOOK_CHAPTER" + bookId + chapterId, modules);
                        // Flattening must come before buildDownloadInfos, because
                        // fillDownLoadInfos reads flatContents and moduleByIndex.
                        flattenModules();
                        if (!fromBook) {
                            // The DAO query fills downloadInfos first because buildDownloadInfos
                            // merges against this field; the merged result then replaces it.
                            downloadInfos = DownLoadDao.queryByBookAndType(bookId, chapterId, 1);
                            downloadInfos = buildDownloadInfos(flatContents);
                        }
                        // loadChosenWorks runs after flattening, so restored choices are matched
                        // against the modules just loaded.
                        loadChosenWorks();
                    } else {
                        showStateView(ContainerType.TYPE_NO_DATA);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Online failures that are not timeouts only toast, and codes 17 and 27 skip even the
            // toast; offline or timed-out failures show the no-network view.
            @Override
            public void failed(int code, Object info) {
                hideCricleProgress();
                if (modules == null || modules.size() == 0) {
                    if (NetworkUtils.isOnline() && !(info instanceof TimeoutError)) {
                        if (code != 17 && code != 27) {
                            ToastUtil.INSTANCE.toastCenterError(StringIds.server_error);
                        }
                    } else {
                        showStateView(ContainerType.TYPE_NO_NET_FAILED);
                    }
                }
            }

            // After the base callback's handling, applies the same rule: show the no-network view
            // when offline or timed out and still without modules.
            @Override
            public void failed(Object info) {
                super.failed(info);
                if ((modules == null || modules.size() == 0)
                        && (!NetworkUtils.isOnline() || info instanceof TimeoutError)) {
                    showStateView(ContainerType.TYPE_NO_NET_FAILED);
                }
            }
        });
    }

    /**
     * After each call exactly one of the list, the empty view and the no-network view is visible;
     * any type other than the two failure types shows the list.
     */
    private void showStateView(ContainerType type) {
        if (type == ContainerType.TYPE_NO_NET_FAILED) {
            noNetLayout.setVisibility(View.VISIBLE);
            groupListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        } else if (type == ContainerType.TYPE_NO_DATA) {
            noDataLayout.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
            groupListView.setVisibility(View.GONE);
        } else {
            groupListView.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds flatContents and moduleByIndex together from modules. Contents whose isDeleted is
     * "1" are skipped and get no key, and modules with null or empty resource lists add nothing.
     * For example, module A with a1, a2 (deleted) and a3, plus module B with b1, gives [a1, a3,
     * b1] with keys 1→A, 2→A, 3→B.
     */
    private void flattenModules() {
        moduleByIndex.clear();
        flatContents.clear();
        for (Module module : modules) {
            List<ModuleContent> resourceList = module.getResourceList();
            if (resourceList != null && resourceList.size() > 0) {
                for (int i = 0; i < resourceList.size(); i++) {
                    ModuleContent moduleContent = resourceList.get(i);
                    if (!TextUtils.isEmpty(moduleContent.isDeleted) && moduleContent.isDeleted.equals("1"))
                        continue;
                    flatContents.add(resourceList.get(i));
                    // keyed by 1-based position in the flattened list
                    moduleByIndex.put(flatContents.size(), module);
                }
            }
        }
    }

    /**
     * Fetches a work's content and opens the matching chooser. A non-empty video URL opens the
     * playback screen instead. Otherwise typeId selects either the listen-speak chooser, in
     * "LISTEN_SPRAK" or "ANSWER_ONLINE" mode and answering with request code 10003, or the
     * sentence chooser, answering with 10002. Any other typeId opens nothing.
     */
    public void loadWorkContent(final String tag, final String workId, final int position, final String bookId, final Boolean isLock, final PublishWorkContent content, final String chapterId, final String typeId, final GalrorelTextParagraphBean paragraphBean, final ListenSpeakExaminBean examBean) {
        EpaperApi2.getWorkContent(workId, new com.caldario.epaper.util.RequestCallback(this) {
            @Override
            public void success(Object obj) {
                try {
                    if (obj != null) {
                        if (obj instanceof WorkContent) {
                            workContent = (WorkContent) obj;
                            // An empty background-audio URL is replaced with a fixed default
                            // before the content is passed on.
                            if ("".equals(workContent.getBgAudioUrl())) {
                                workContent.setBgAudioUrl("https://media.example/tools/audios/bgTemplate.mp3");
                            }
                            String url = workContent.getVideoUrl();
                            if (url != null && !"".equals(workContent.getVideoUrl())) {
                                PageNavigator.jumpToPlayContent(1012, StringIds.go_back, TeaWorkContentActivity.this, "", workContent, "0", 0);
                            } else {
                                if ("fcfd6131-cdb6-4eb8-9cb9-031f710a8f15".equals(typeId)) {
                                    ActivityNavigator.startListenSpeakChooseWork(ResourceIds.go_back, TeaWorkContentActivity.this, bookId, chapterId, workId, isLock, "LISTEN_SPRAK", examBean, content.getRefLong(), tag, position, typeId, 10003);
                                } else if ("992a5055-e9d0-453f-ab40-666b4d7030bb".equals(typeId)) {
                                    ActivityNavigator.startChooseSentence(TeaWorkContentActivity.this, bookId, chapterId, workId, isLock, paragraphBean, content.getTotalWorkLong(), content.getRequirementContent(), tag, position, typeId, catalogueInfo.getName(), 10002);
                                } else if ("c458a8d4-e3ca-403c-b6b2-ae166e955590".equals(typeId)) {
                                    ActivityNavigator.startListenSpeakChooseWork(ResourceIds.go_back, TeaWorkContentActivity.this, bookId, chapterId, workId, isLock, "ANSWER_ONLINE", examBean, content.getRefLong(), tag, position, typeId, 10003);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int code, Object info) {
                // A failure with code 1 still opens the chooser for the same typeIds, using the
                // content's total work minutes, before the base failure handling runs.
                if (code == 1) {
                    if ("fcfd6131-cdb6-4eb8-9cb9-031f710a8f15".equals(typeId)) {
                        ActivityNavigator.startListenSpeakChooseWork(ResourceIds.go_back, TeaWorkContentActivity.this, bookId, chapterId, workId, isLock, "LISTEN_SPRAK", examBean, content.getTotalWorkLong(), tag, position, typeId, 10003);
                    } else if ("992a5055-e9d0-453f-ab40-666b4d7030bb".equals(typeId)) {
                        ActivityNavigator.startChooseSentence(TeaWorkContentActivity.this, bookId, chapterId, workId, isLock, paragraphBean, content.getTotalWorkLong(), content.getRequirementContent(), tag, position, typeId, catalogueInfo.getName(), 10002);
                    } else if ("c458a8d4-e3ca-403c-b6b2-ae166e955590".equals(typeId)) {
                        ActivityNavigator.startListenSpeakChooseWork(ResourceIds.go_back, TeaWorkContentActivity.this, bookId, chapterId, workId, isLock, "ANSWER_ONLINE", examBean, content.getTotalWorkLong(), tag, position, typeId, 10003);
                    }
                }
                super.failed(code, info);
            }

            @Override
            public void failed(Object info) {
                // Timeouts hide the progress indicator and show a toast asking the user to check
                // the network.
                if (info instanceof TimeoutError) {
                    hideCricleProgress();
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
                super.failed(info);
            }
        });
    }

    /**
     * Builds one new type-1 download record per non-null content. Chapter data comes from
     * catalogueInfo, the free flag from favoritesBook and the module id from moduleByIndex. Index
     * i lines up with moduleByIndex when moduleContents is flatContents, and a null content is
     * skipped without shifting the keys of later items.
     */
    private void fillDownLoadInfos(List<DownLoadInfo> infos, List<ModuleContent> moduleContents) {
        for (int i = 0; i < moduleContents.size(); i++) {
            ModuleContent content = moduleContents.get(i);
            if (content != null) {
                Module module = moduleByIndex.get(i + 1);

                String url = content.getResourceUrl();

                DownLoadInfo info = new DownLoadInfo();
                info.setUrl(url);
                info.setChapterId(catalogueInfo.getId());
                info.setChapterName(catalogueInfo.getName());
                info.setHash(catalogueInfo.getHash());
                info.setIsFree(favoritesBook.getIsFree());
                // The save path is derived from the URL by FileUtils2.resolveDownloadPath.
                info.setSavePath(FileUtils2.resolveDownloadPath(url));
                info.setType(1);
                info.setResourceName(content.getResourceName());
                info.setResourceType(content.getResourceType());
                // Without an owning module the record keeps no module id, so it cannot match
                // stored records by module id later.
                if (module != null) {
                    info.setModuleId(String.valueOf(module.getModuleInfo().getModuleId()));
                }
                info.setVersionId(content.getVersionId());
                String size = content.getFileSize();
                // Only sizes containing a space are trimmed to their first token, so "12.5 MB"
                // becomes "12.5"; sizes without a space leave the record's size unset.
                if (!TextUtils.isEmpty(size) && size.contains(" ")) {
                    size = size.split(" ")[0];
                    info.setSize(size);
                }
                infos.add(info);
            }
        }
    }

    /**
     * Collects the version id of every subject in every publish book. Any content with one of
     * those versions is marked done. Marks are never cleared, a null subject list throws, and a
     * null resource list is skipped.
     */
    private void markHasDone() {
        List<String> versionIds = new ArrayList<>();
        if (publishBooks != null && publishBooks.size() != 0) {
            for (int i = 0; i < publishBooks.size(); i++) {
                PublishBook book = publishBooks.get(i);
                List<PublishBook.Subject> subjects = book.getSubjectList();
                for (int j = 0; j < subjects.size(); j++) {
                    PublishBook.Subject subject = subjects.get(j);
                    versionIds.add(subject.getVersionId());
                }
            }
        }
        // The nested scan costs versions × modules × contents comparisons; 20 versions against 3
        // modules of 10 contents make 600.
        for (int i = 0; i < versionIds.size(); i++) {
            String verionId = versionIds.get(i);
            for (int j = 0; j < modules.size(); j++) {
                List<ModuleContent> contents = modules.get(j).getResourceList();
                if (contents == null) {
                    continue;
                }
                for (int k = 0; k < contents.size(); k++) {
                    if (verionId.equals(contents.get(k).getVersionId())) {
                        contents.get(k).setHasDo(true);
                    }
                }
            }
        }
    }

    /**
     * Fetches publish books for the user, client and product, then continues the load chain.
     * Without modules it starts loadChapterModules; with them it marks done items (only when the
     * result is non-null) and restores the chosen list.
     */
    public void loadPublishBooks() {
        EpaperApi2.getPublishBooks(EApplication.getInstance2().getUserInfo().getUserId(), EApplication.clientId, favoritesBook.getProductId(), new com.caldario.epaper.util.RequestCallback(this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {
            @Override
            public void success(Object obj) {
                Log.e("===TeaWorkContentAct", "success: " + obj);
                hideCricleProgress();
                if (obj != null) {
                    publishBooks = (List<PublishBook>) obj;
                    if (modules == null || modules.size() == 0) {
                        showCricleProgress();
                        loadChapterModules();
                    } else {
                        markHasDone();
                        loadChosenWorks();
                    }
                } else {
                    if (modules == null || modules.size() == 0) {
                        showCricleProgress();
                        loadChapterModules();
                    } else {
                        loadChosenWorks();
                    }
                }
            }

            // A coded failure still loads the modules, so the screen works without publish books;
            // timeouts add a network toast.
            @Override
            public void failed(int code, Object info) {
                super.failed(code, info);
                Log.e("===TeaWorkContentAct", "failed: " + code + "===" + info);
                showCricleProgress();
                loadChapterModules();
                if (info instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
            }

            // An uncoded failure ends the chain. It hides the progress indicator and toasts when
            // offline, and modules are not requested.
            @Override
            public void failed(Object info) {
                Log.e("===TeaWorkContentAct", "failed: " + info);
                hideCricleProgress();
                if (!NetworkUtils.isOnline()) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
            }
        });
    }


    /**
     * Selects a whole sentence-reading resource. It fetches the paragraphs and records the first
     * sentence's version id of each as the selection. It then computes minutes, appends the entry,
     * fills the row labels, syncs the counter and planned time, and shows the checked icon.
     */
    private void loadGalroRelTexts(final String packageId, final String resourceUrl, final String resourceName, final PublishWorkContent content, final ResourceContent resourceContent, final ImageView checkedIcon, final TextView checkCountText, final TextView workLongText, final TextView repeatTimeText) {
        EpaperApi.getInstance().fetchByParam(packageId, new RequestCallback() {
            @Override
            public void success(Object obj) {
                hideCricleProgress();
                if (obj != null) {
                    paragraphs = (List<GalrorelTextParagraph>) obj;
                    StringBuffer stringBuffer = new StringBuffer();
                    // Paragraphs whose first sentences carry versions a, b and c give the
                    // selection "a,b,c". Each paragraph needs at least one sentence.
                    for (int i = 0; i < paragraphs.size(); i++) {
                        GalrorelTextParagraph paragraph = paragraphs.get(i);
                        if (i == 0) {
                            stringBuffer.append(paragraph.getSentences().get(0).getVersionId());
                        } else {
                            stringBuffer.append("," + paragraph.getSentences().get(0).getVersionId());
                        }
                    }
                    content.setCheckedResource(stringBuffer.toString());
                    content.setTotalQuesNum(paragraphs.size());
                    // defTime is seconds per sentence, 30 when the resource gives none. Minutes
                    // round up: 30 × 7 sentences / 60 = 3.5 gives 4, stored as both refLong and
                    // totalWorkLong.
                    double defTime = 0;
                    if (resourceContent.getDefAnswerTime() == 0) {
                        defTime = 30;
                    } else {
                        defTime = resourceContent.getDefAnswerTime();
                    }
                    content.setRefLong((int) Math.ceil(defTime * resourceContent.getSentenceCount() / 60));
                    content.setTotalWorkLong((int) Math.ceil(defTime * resourceContent.getSentenceCount() / 60));
                    checkedWorkContents.add(content);
                    // Row labels are filled only when all three text views are supplied.
                    if (workLongText != null && checkCountText != null && repeatTimeText != null) {
                        String[] contentArray = content.getCheckedResource().split(",");
                        // The prefix "已选择 " is four characters, so the count starts at index 4;
                        // one digit is colored below 10 and two otherwise.
                        SpannableStringBuilder checkCountBuilder = new SpannableStringBuilder("已选择 " + contentArray.length + " 个句子");
                        // The prefix "预计 " is three characters, so the minutes start at index 3.
                        SpannableStringBuilder checkLongBuilder = new SpannableStringBuilder("预计 " + content.getRefLong() + " 分钟");
                        SpannableStringBuilder repeatBuilder = new SpannableStringBuilder("跟读 " + 1 + " 次");

                        ForegroundColorSpan workCountSpan = new ForegroundColorSpan(Color.parseColor("#5ce191"));
                        if (contentArray.length < 10) {
                            checkCountBuilder.setSpan(workCountSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            checkCountBuilder.setSpan(workCountSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (content.getRefLong() < 10) {
                            checkLongBuilder.setSpan(workCountSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            checkLongBuilder.setSpan(workCountSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        repeatBuilder.setSpan(workCountSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        checkCountText.setText(checkCountBuilder);
                        workLongText.setText(checkLongBuilder);
                        // Module id 129 hides the repeat-count label; other modules show it with
                        // the count fixed at 1.
                        if (content.getModuleId() == 129) {
                            repeatTimeText.setVisibility(View.GONE);
                        } else {
                            repeatTimeText.setVisibility(View.VISIBLE);
                            repeatTimeText.setText(repeatBuilder);
                        }
                    }
                    // With a position other than 1, updateWorkSelection only syncs the counter
                    // with the list size.
                    updateWorkSelection(2, packageId, resourceUrl, resourceName);
                    refreshPlannedTime();
                    // The entry is marked finished only after it has been appended and shown.
                    content.setFinish(true);
                    checkedIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(int code, Object info) {
                hideCricleProgress();
                if (info instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }

            @Override
            public void failed(Object info) {
                hideCricleProgress();
                if (info instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }
        });
    }

    /**
     * Selects every word of a word resource, recording the comma-joined word ids as the selection.
     * Minutes come from the resource's default answer time, or from answerTime when that is zero,
     * times its item count. Callers pass 20 or 25 as answerTime depending on typeId.
     */
    public void loadWordGalroRel(final String packageId, final String resourceUrl, final String resourceName, final PublishWorkContent content, final ResourceContent resourceContent, final int answerTime, final ImageView checkImage, final TextView workCountText, final TextView workLongText, final TextView repeatTimeText, final int repeatNum) {
        EpaperApi.getInstance().sendByParam(packageId, new RequestCallback() {
            @Override
            public void success(Object obj) {
                if (obj != null) {
                    wordDetails = (List<GalroRelWordDetails>) obj;
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < wordDetails.size(); i++) {
                        GalroRelWordDetails wordDetails1 = wordDetails.get(i);
                        if (i == 0) {
                            stringBuffer.append(wordDetails1.getwId());
                        } else {
                            stringBuffer.append("," + wordDetails1.getwId());
                        }
                    }
                    // For an answerTime of 20 and 40 items: 20 × 40 / 60 = 13.33, rounded up to 14
                    // minutes for both refLong and totalWorkLong.
                    double refTime = 0;
                    if (resourceContent.getDefAnswerTime() == 0) {
                        refTime = answerTime;
                    } else {
                        refTime = resourceContent.getDefAnswerTime();
                    }
                    content.setRefLong((int) Math.ceil(refTime * resourceContent.getItemCount() / 60));
                    content.setTotalWorkLong((int) Math.ceil(refTime * resourceContent.getItemCount() / 60));
                    content.setCheckedResource(stringBuffer.toString());
                    content.setTotalQuesNum(wordDetails.size());
                    checkedWorkContents.add(content);
                    if (workLongText != null && workCountText != null && repeatTimeText != null) {
                        String[] workCount = content.getCheckedResource().split(",");
                        SpannableStringBuilder checkedContentBuilder = new SpannableStringBuilder("已选择 " + workCount.length + " 个单词");
                        SpannableStringBuilder checkedLongBuilder = new SpannableStringBuilder("预计 " + content.getRefLong() + " 分钟");
                        // The repeat label always shows 1, with that digit at index 3 after the
                        // three-character prefix.
                        SpannableStringBuilder repeatTimeBuilder = new SpannableStringBuilder("跟读 " + 1 + " 次");

                        ForegroundColorSpan checkCountSpan = new ForegroundColorSpan(Color.parseColor("#5ce191"));
                        if (workCount.length < 10) {
                            checkedContentBuilder.setSpan(checkCountSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            checkedContentBuilder.setSpan(checkCountSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (content.getRefLong() < 10) {
                            checkedLongBuilder.setSpan(checkCountSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            checkedLongBuilder.setSpan(checkCountSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        repeatTimeBuilder.setSpan(checkCountSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        workLongText.setText(checkedLongBuilder);
                        workCountText.setText(checkedContentBuilder);
                        repeatTimeText.setText(repeatTimeBuilder);
                    }
                    updateWorkSelection(2, packageId, resourceUrl, resourceName);
                    refreshPlannedTime();
                    content.setFinish(true);
                    checkImage.setVisibility(View.VISIBLE);
                }
            }

            // Failures toast a network hint on timeout and a try-later message otherwise; the
            // chosen list is untouched.
            @Override
            public void failed(int code, Object info) {
                if (info instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }

            @Override
            public void failed(Object info) {
                if (info instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }
        });
    }

    /**
     * Selects all parts of an online-answer exam, recording part indexes as the selection. A
     * non-zero reference answer time from the exam is used directly as minutes. Otherwise minutes
     * come from the default answer time (60 when absent) times the big-question count.
     */
    public void loadListenSpeakOnline(final String packageId, final String resourceUrl, final String resourceName, final PublishWorkContent content, final ResourceContent resourceContent, final ImageView checkImage, final TextView workCountText, final TextView workLongText, final TextView repeatTimeText) {
        EpaperApi.getInstance().queryByParam(packageId, new RequestCallback() {
            @Override
            public void success(Object obj) {
                hideCricleProgress();
                if (obj != null) {
                    ListenSpeakExaminBean examinBean = new ListenSpeakExaminBean();
                    listenSpeakExam = (ListenSpeakExAminAtion) obj;
                    examinBean.setCheckCount(listenSpeakExam.getParts().size());
                    examinBean.setListenSpeakExAminAtion(listenSpeakExam);

                    double defTime = 0;

                    StringBuffer checkedPartBuffer = new StringBuffer();
                    List<ListenSpeakParts> parts = listenSpeakExam.getParts();
                    // Indexes are recorded, not ids, so an exam with 4 parts gives "0,1,2,3".
                    for (int i = 0; i < parts.size(); i++) {
                        if (i == 0) {
                            checkedPartBuffer.append(i);
                        } else {
                            checkedPartBuffer.append("," + i);
                        }
                    }
                    // A non-zero ref_answer_time becomes refLong as is, and the computed value
                    // replaces it only when that time is zero.
                    if (listenSpeakExam.getRef_answer_time() != 0) {
                        content.setRefLong(listenSpeakExam.getRef_answer_time());
                    }
                    content.setCheckedResource(checkedPartBuffer.toString());
                    content.setTotalQuesNum(listenSpeakExam.getParts().size());
                    content.setListenSpeakExaminBean(examinBean);
                    if (resourceContent.getDefAnswerTime() == 0) {
                        defTime = 60;
                    } else {
                        defTime = resourceContent.getDefAnswerTime();
                    }
                    if (listenSpeakExam.getRef_answer_time() == 0) {
                        content.setRefLong((int) Math.ceil(defTime * resourceContent.getBigQuesCount() / 60));
                    }
                    // totalWorkLong is always the computed value; for example, 60 × 3 big
                    // questions / 60 = 3 minutes.
                    content.setTotalWorkLong((int) Math.ceil(defTime * resourceContent.getBigQuesCount() / 60));
                    checkedWorkContents.add(content);
                    // These labels need only the count and minutes views; repeatTimeText is not
                    // touched here.
                    if (workLongText != null && workCountText != null) {
                        String[] workCount = content.getCheckedResource().split(",");
                        SpannableStringBuilder checkedContentBuilder = new SpannableStringBuilder("已选择 " + workCount.length + " 个大题");
                        SpannableStringBuilder checkedLongBuilder = new SpannableStringBuilder("预计 " + content.getRefLong() + " 分钟");

                        ForegroundColorSpan checkCountSpan = new ForegroundColorSpan(Color.parseColor("#5ce191"));
                        if (workCount.length < 10) {
                            checkedContentBuilder.setSpan(checkCountSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            checkedContentBuilder.setSpan(checkCountSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (content.getRefLong() < 10) {
                            checkedLongBuilder.setSpan(checkCountSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            checkedLongBuilder.setSpan(checkCountSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        workCountText.setText(checkedContentBuilder);
                        workLongText.setText(checkedLongBuilder);
                    }
                    updateWorkSelection(2, packageId, resourceUrl, resourceName);
                    refreshPlannedTime();
                    content.setFinish(true);
                    checkImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(int code, Object info) {
                hideCricleProgress();
                if (info instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }

            @Override
            public void failed(Object info) {
                hideCricleProgress();
                if (info instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }
        });
    }

    /**
     * Works like loadListenSpeakOnline, except the default is 180 seconds per big question and the
     * exam's own answer time is not read. For 3 big questions that gives 180 × 3 / 60 = 9 minutes.
     */
    private void loadListenSpeakExam(final String packageId, final String resourceUrl, final String resourceName, final PublishWorkContent content, final ResourceContent resourceContent, final ImageView checkImage, final TextView workCountText, final TextView workLongText, final TextView repeatTimeText) {
        EpaperApi2.getListenSpeakExam(packageId, new RequestCallback() {
            @Override
            public void success(Object obj) {
                hideCricleProgress();
                if (obj != null) {
                    ListenSpeakExaminBean examinBean = new ListenSpeakExaminBean();
                    listenSpeakExam = (ListenSpeakExAminAtion) obj;
                    examinBean.setCheckCount(listenSpeakExam.getParts().size());
                    examinBean.setListenSpeakExAminAtion(listenSpeakExam);
                    double defTime = 0;
                    StringBuffer checkedPartBuffer = new StringBuffer();
                    List<ListenSpeakParts> parts = listenSpeakExam.getParts();
                    for (int i = 0; i < parts.size(); i++) {
                        if (i == 0) {
                            checkedPartBuffer.append(i);
                        } else {
                            checkedPartBuffer.append("," + i);
                        }
                    }
                    content.setCheckedResource(checkedPartBuffer.toString());
                    content.setTotalQuesNum(listenSpeakExam.getParts().size());
                    content.setListenSpeakExaminBean(examinBean);
                    if (resourceContent.getDefAnswerTime() == 0) {
                        defTime = 180;
                    } else {
                        defTime = resourceContent.getDefAnswerTime();
                    }
                    content.setRefLong((int) Math.ceil(defTime * resourceContent.getBigQuesCount() / 60));
                    content.setTotalWorkLong((int) Math.ceil(defTime * resourceContent.getBigQuesCount() / 60));
                    checkedWorkContents.add(content);
                    if (workLongText != null && workCountText != null) {
                        String[] workCount = content.getCheckedResource().split(",");
                        SpannableStringBuilder checkedContentBuilder = new SpannableStringBuilder("已选择 " + workCount.length + " 个大题");
                        SpannableStringBuilder checkedLongBuilder = new SpannableStringBuilder("预计 " + content.getRefLong() + " 分钟");

                        ForegroundColorSpan checkCountSpan = new ForegroundColorSpan(Color.parseColor("#5ce191"));
                        if (workCount.length < 10) {
                            checkedContentBuilder.setSpan(checkCountSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            checkedContentBuilder.setSpan(checkCountSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (content.getRefLong() < 10) {
                            checkedLongBuilder.setSpan(checkCountSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            checkedLongBuilder.setSpan(checkCountSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        workCountText.setText(checkedContentBuilder);
                        workLongText.setText(checkedLongBuilder);
                    }
                    updateWorkSelection(2, packageId, resourceUrl, resourceName);
                    refreshPlannedTime();
                    content.setFinish(true);
                    checkImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(int code, Object info) {
                hideCricleProgress();
                if (info instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }

            @Override
            public void failed(Object info) {
                hideCricleProgress();
                if (info instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }
        });
    }

    /**
     * Fetches the resource's metadata and then deselects or selects it. With isLock false, the
     * matching chosen entry is removed and the last remaining entry is marked finished. With
     * isLock true, typeId picks a specialised loader; any other type is selected directly, with
     * minutes taken from its item count.
     */
    public void loadResourceContent(String packageId, String cId, String resourceName, String resourceUrl, int moduleId, String typeId, Boolean isLock, PublishWorkContent content, ModuleContent moduleContent, ImageView checkedIcon, TextView workCountText, TextView workLongText, TextView repeatCount) {
        EpaperApi2.getResourceContent(packageId, cId, moduleId, typeId, new com.caldario.epaper.util.RequestCallback(this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {
            @Override
            public void success(Object obj) {
                if (obj != null) {
                    try {
                        resourceContent = (ResourceContent) obj;
                        // The reference score is copied first, so it is kept whichever branch
                        // follows.
                        content.setWorkScore(resourceContent.getRefScore());
                        // Missing package or chapter ids fall back to this screen's ids.
                        if (content.getPackageId() == null || "".equals(content.getPackageId())) {
                            content.setPackageId(bookId);
                        }
                        if (content.getcId() == null || "".equals(content.getcId())) {
                            content.setcId(chapterId);
                        }
                        if (!isLock) {
                            if (checkedWorkContents.size() > 0) {
                                for (int i = 0; i < checkedWorkContents.size(); i++) {
                                    // Uses the same URL-or-name rule as onActivityResult; only the
                                    // first matching entry is removed.
                                    if (checkedWorkContents.get(i).getResourceUrl() != null && resourceUrl != null && !"".equals(checkedWorkContents.get(i).getResourceUrl()) && !"".equals(resourceUrl)) {
                                        if (resourceUrl.equals(checkedWorkContents.get(i).getResourceUrl())) {
                                            checkedWorkContents.remove(i);
                                            break;
                                        }
                                    } else {
                                        if (resourceName.equals(checkedWorkContents.get(i).getResourceName())) {
                                            checkedWorkContents.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            updateWorkSelection(2, cId, resourceUrl, resourceName);
                            refreshPlannedTime();
                            // After a removal, the new last entry is marked finished, so the
                            // publish button stays usable while any entry remains.
                            if (checkedWorkContents != null && checkedWorkContents.size() > 0) {
                                PublishWorkContent workContent = checkedWorkContents.get(checkedWorkContents.size() - 1);
                                workContent.setFinish(true);
                            }
                        } else {
                            if ("a7527f97-14e6-44ef-bf73-3039033f128e".equals(typeId)) {
                                // The two word typeIds differ only in the default seconds per
                                // word, 20 or 25, and in the repeat number passed along.
                                loadWordGalroRel(cId, resourceUrl, resourceName, content, resourceContent, 20, checkedIcon, workCountText, workLongText, repeatCount, 1);
                            } else if ("3ac07125-31ac-11e5-a511-782bcb066f05".equals(typeId)) {
                                loadWordGalroRel(cId, resourceUrl, resourceName, content, resourceContent, 25, checkedIcon, workCountText, workLongText, repeatCount, 2);
                            } else if ("992a5055-e9d0-453f-ab40-666b4d7030bb".equals(typeId)) {
                                loadGalroRelTexts(cId, resourceUrl, resourceName, content, resourceContent, checkedIcon, workCountText, workLongText, repeatCount);
                            } else if ("fcfd6131-cdb6-4eb8-9cb9-031f710a8f15".equals(typeId)) {
                                loadListenSpeakExam(cId, resourceUrl, resourceName, content, resourceContent, checkedIcon, workCountText, workLongText, repeatCount);
                            } else if ("c458a8d4-e3ca-403c-b6b2-ae166e955590".equals(typeId)) {
                                loadListenSpeakOnline(cId, resourceUrl, resourceName, content, resourceContent, checkedIcon, workCountText, workLongText, repeatCount);
                            } else {
                                // Generic resources default to 1 second per item; for 90 items, 1
                                // × 90 / 60 = 1.5, rounded up to 2 minutes. No ids are recorded,
                                // so the selection string is empty.
                                double refTime = 0;
                                if (resourceContent.getDefAnswerTime() == 0) {
                                    refTime = 1;
                                } else {
                                    refTime = resourceContent.getDefAnswerTime();
                                }
                                content.setRefLong((int) Math.ceil(refTime * resourceContent.getItemCount() / 60));
                                content.setCheckedResource("");
                                content.setTotalQuesNum(resourceContent.getItemCount());
                                content.setFinish(true);
                                checkedWorkContents.add(content);
                                if (workCountText != null) {
                                    // This branch writes the minutes into the count view as
                                    // "预计N分钟", without spaces.
                                    workCountText.setText("预计" + content.getRefLong() + "分钟");
                                }
                                updateWorkSelection(2, cId, resourceUrl, resourceName);
                                refreshPlannedTime();
                                if (checkedWorkContents != null && checkedWorkContents.size() > 0) {
                                    PublishWorkContent workContent = checkedWorkContents.get(checkedWorkContents.size() - 1);
                                    workContent.setFinish(true);
                                }
                                checkedIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Uncoded failures hide the progress indicator and toast only when offline; coded
            // failures hide it and toast only on timeout.
            @Override
            public void failed(Object info) {
                hideCricleProgress();
                if (!NetworkUtils.isOnline()) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
            }

            @Override
            public void failed(int code, Object info) {
                super.failed(code, info);
                hideCricleProgress();
                if (info instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
            }
        });
    }

    /**
     * Restores, on a pooled thread, the chosen list saved by saveChosenWorks. A non-null cached
     * list replaces checkedWorkContents. Each module content matching an entry gets isChecked 1,
     * compared by URL or by name when either URL is null. The adapter is refreshed in every
     * outcome, including a missing cache and a failure.
     */
    public void loadChosenWorks() {
        ThreadPoolManager.getInstance().executeSmall(new Runnable() {
            @Override
            public void run() {
                UserCacheManager.getInstance().getSerializable("SHARE_TEA_KEY_CHOOSE_WORK_CONTENT", new RequestCallback() {
                    @Override
                    public void success(Object obj) {
                        try {
                            if (obj != null) {
                                checkedWorkContents = (ArrayList<PublishWorkContent>) obj;
                                if (modules != null) {
                                    for (int i = 0; i < modules.size(); i++) {
                                        if (modules.get(i).getResourceList() != null) {
                                            List<ModuleContent> contents = modules.get(i).getResourceList();
                                            for (int j = 0; j < contents.size(); j++) {
                                                // Every content is compared with every entry, so 30
                                                // contents and 5 entries cost 150 comparisons; marks
                                                // are only set here, never cleared.
                                                for (int k = 0; k < checkedWorkContents.size(); k++) {
                                                    if (contents.get(j).getResourceUrl() != null && checkedWorkContents.get(k).getResourceUrl() != null) {
                                                        if (contents.get(j).getResourceUrl().equals(checkedWorkContents.get(k).getResourceUrl())) {
                                                            contents.get(j).setIsChecked(1);
                                                        }
                                                    } else {
                                                        if (contents.get(j).getResourceName().equals(checkedWorkContents.get(k).getResourceName())) {
                                                            contents.get(j).setIsChecked(1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The counter depends on publishBooks: without them it stays
                                    // hidden even when entries were restored.
                                    if (publishBooks == null || checkedWorkContents.size() <= 0) {
                                        workContentLayout.setVisibility(View.GONE);
                                    } else {
                                        workContentLayout.setVisibility(View.VISIBLE);
                                        int count = checkedWorkContents.size();
                                        workContentCountText.setText(count + "");
                                    }
                                }
                                refreshPlannedTime();
                            }
                            refreshAdapter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(int code, Object info) {
                        refreshAdapter();
                    }

                    @Override
                    public void failed(Object info) {
                        refreshAdapter();
                    }
                });
            }
        }, 10);
    }

    /**
     * Writes the whole chosen list to the user cache under the key loadChosenWorks reads, and sets
     * the tip flag to true for the next init.
     */
    public void saveChosenWorks() {
        UserCacheManager.getInstance().putSerializable("SHARE_TEA_KEY_CHOOSE_WORK_CONTENT", (Serializable) checkedWorkContents);
        CWSys.setSharedBoolean("SHARE_KEY_WORK_CONTENT_IS_SHOW_LSW_TIP", true);
    }

    /**
     * Builds a new bottom dialog on every call and rebinds closeChooseIcon, chooseContentLayout
     * and chooseContentList to its views; callers set the list adapter after this returns.
     */
    private void showChooseDialog() {
        bottomDialog = new Dialog(this, StyleRes.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(LayoutRes.activity_workcontent_bottom_dialog, null);
        chooseContentLayout = (LinearLayout) contentView.findViewById(ResourceIds.choose_work_content_lay);
        closeChooseIcon = (ImageView) contentView.findViewById(ResourceIds.close_choose_work_content);
        chooseContentList = (ListView) contentView.findViewById(ResourceIds.choose_work_content_list);
        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        // Layout params are read after setContentView, which attaches the view. The dialog spans
        // the screen width and one third of its height, so a screen 1920 px tall gives 640 px.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 3;
        contentView.setLayoutParams(layoutParams);
        closeChooseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    /**
     * Keeps the selection counter in step with the chosen list. Position 1 handles a removal: the
     * counter is computed before the entry is removed, hence size minus one, so 3 entries show 2.
     * Any other position only shows the current size, or hides the counter when the list is empty.
     */
    public void updateWorkSelection(int position, String packageId, String resourceUrl, String resourceName) {
        if (1 == position) {
            if (checkedWorkContents.size() > 1) {
                workContentLayout.setVisibility(View.VISIBLE);
                int count = checkedWorkContents.size() - 1;
                workContentCountText.setText(count + "");
            } else {
                workContentLayout.setVisibility(View.GONE);
                // bottomDialog exists only after showChooseDialog has run at least once.
                bottomDialog.dismiss();
            }
            // The resource's flat content is marked 2 and its chosen entry removed. Both are
            // matched by URL when the given URL is non-empty, and otherwise by name, stopping at
            // the first hit.
            for (int i = 0; i < flatContents.size(); i++) {
                if (resourceUrl != null && !"".equals(resourceUrl)) {
                    if (resourceUrl.equals(flatContents.get(i).getResourceUrl())) {
                        flatContents.get(i).setIsChecked(2);
                        break;
                    }
                } else {
                    if (resourceName.equals(flatContents.get(i).getResourceName())) {
                        flatContents.get(i).setIsChecked(2);
                        break;
                    }
                }
            }
            for (int i = 0; i < checkedWorkContents.size(); i++) {
                if (resourceUrl != null && !"".equals(resourceUrl)) {
                    if (resourceUrl.equals(checkedWorkContents.get(i).getResourceUrl())) {
                        checkedWorkContents.remove(i);
                        break;
                    }
                } else {
                    if (resourceName.equals(checkedWorkContents.get(i).getResourceName())) {
                        checkedWorkContents.remove(i);
                        break;
                    }
                }
            }
            refreshPlannedTime();
            contentAdapter.notifyDataSetChanged();
        } else {
            if (checkedWorkContents.size() > 0) {
                workContentLayout.setVisibility(View.VISIBLE);
                int count = checkedWorkContents.size();
                workContentCountText.setText(count + "");
            } else {
                workContentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hands the current modules, chosen list and lock state to the adapter and expands every
     * group, since consumed group clicks leave users no other way to open one.
     */
    private void refreshAdapter() {
        contentAdapter.updateData(modules, checkedWorkContents, hasPassword);
        for (int i = 0; i < contentAdapter.getGroupCount(); i++) {
            groupListView.expandGroup(i);
        }
    }

    /**
     * Shows the counter with the list size, or hides it when the list is null or empty.
     */
    public void refreshSelectedCount() {
        if (checkedWorkContents != null && checkedWorkContents.size() > 0) {
            workContentLayout.setVisibility(View.VISIBLE);
            int count = checkedWorkContents.size();
            workContentCountText.setText(count + "");
        } else {
            workContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sums refLong over the chosen list and shows "预计 N 分钟" with N colored; a total of zero hides
     * the label.
     */
    public void refreshPlannedTime() {
        totalRefMinutes = 0;
        if (checkedWorkContents != null) {
            for (int i = 0; i < checkedWorkContents.size(); i++) {
                totalRefMinutes += checkedWorkContents.get(i).getRefLong();
            }
        }
        if (totalRefMinutes > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder("预计 " + totalRefMinutes + " 分钟");
            ForegroundColorSpan minutesSpan = new ForegroundColorSpan(Color.parseColor("#5ce191"));
            // Digits start at index 3, and the span covers one to three of them: 7 colors index 3,
            // 45 colors 3 to 4, and 125 colors 3 to 5.
            if (totalRefMinutes >= 100) {
                builder.setSpan(minutesSpan, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (totalRefMinutes < 100 && totalRefMinutes >= 10) {
                builder.setSpan(minutesSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(minutesSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            refAnswerTimeText.setVisibility(View.VISIBLE);
            refAnswerTimeText.setText(builder);
        } else {
            refAnswerTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new unlock dialog per call; confirm hashes the entered text and calls
     * unlockChapter, while cancel only dismisses.
     */
    public void showDeblockDialog(final int groupPosition, final int childPosition) {
        deblockDialog = new CustomDialog(this);
        deblockDialog.setContentLayout(LayoutRes.activity_deblocking_dialog);
        deblockEdit = (EditText) deblockDialog.findViewById(ResourceIds.deblockint_edit);
        deblockCancelLayout = (RelativeLayout) deblockDialog.findViewById(ResourceIds.deblocking_cancel);
        deblockConfirmLayout = (RelativeLayout) deblockDialog.findViewById(ResourceIds.deblocking_confirm_lay);
        deblockCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deblockDialog.dismiss();
            }
        });
        deblockConfirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = deblockEdit.getText().toString();
                // sort the password with the salt, join with "_" and hash twice
                String[] chapterValues = {password, "YOUR_PASSWORD_SALT"};
                // Sorting puts the lexicographically smaller string first, so the joined text is
                // always smaller, then "_", then larger.
                Arrays.sort(chapterValues);
                StringBuffer buffer_wf = new StringBuffer();
                // The loop adds the first value with a trailing underscore and the second without,
                // the same as joining the two with "_".
                for (int i = 0; i < 2; i++) {
                    if (i < (2 - 1)) {
                        buffer_wf.append(chapterValues[i] + "_");
                    } else if (i == (2 - 1)) {
                        buffer_wf.append(chapterValues[i]);
                    }
                }
                password = StringUtils.md5(StringUtils.md5(String.valueOf(buffer_wf)));
                unlockChapter(groupPosition, childPosition);
            }
        });
        deblockDialog.show();
    }

    /**
     * Checks the hashed password, left in the password field by the confirm handler, against the
     * product and service. On success it dismisses the dialog, clears hasPassword and pushes the
     * unlocked state to the adapter. Code 1 shows a wrong-password toast ("密码错误"), and other
     * failures are silent.
     */
    public void unlockChapter(final int groupPosition, int childPosition) {
        EpaperApi.getInstance().queryByKeys(password, 3, favoritesBook.getProductId(), favoritesBook.getServiceId(), "", EApplication.clientId, new RequestCallback() {
            @Override
            public void success(Object obj) {
                deblockDialog.dismiss();
                // Clearing hasPassword also stops child clicks from opening the unlock dialog
                // again.
                hasPassword = false;
                contentAdapter.updateData(modules, checkedWorkContents, hasPassword);
                super.success(obj);
            }

            @Override
            public void failed(int code, Object info) {
                if (code == 1) {
                    ToastUtil.INSTANCE.toastCenterError("密码错误");
                }
            }

            @Override
            public void failed(Object info) {
            }
        });
    }


    /**
     * Below Android 6.0, or when the app targets an older SDK, there are no runtime permissions,
     * so the download starts directly. Otherwise the write permission is requested through
     * PermissionUtils, and the download starts only when the callback reports code 0. The return
     * value is always false.
     */
    private boolean checkStoragePermission(final ModuleContent moduleContent, final DownLoadInfo info, final ItemHolder holder, final int position, final boolean isDownload) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            startDownload(moduleContent, info, holder, position, true);
            return false;
        }
        List<String> permissions = new ArrayList<>();
        Map<String, String> permissionsRequest = new HashMap<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsRequest.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(StringIds.read_and_write_local_storage_permissions));

        PermissionUtils.requestPermissions(this, permissions, permissionsRequest, permissionRequestCode, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    startDownload(moduleContent, info, holder, position, true);
                }
            }
        });
        return false;
    }


    /**
     * Request code that PermissionUtils receives with the storage permission request.
     */
    private final int permissionRequestCode = 8800;
    private CustomDialog permissionDialog;

    /**
     * When write permission is already held, it goes straight to checkStoragePermission. Otherwise
     * it first shows an explanation dialog whose confirm button leads there, and cancel just
     * closes it. It returns true in both cases.
     */
    private boolean checkPermissionThenDownload(final ModuleContent moduleContent, final DownLoadInfo info, final ItemHolder holder, final int position, final boolean isDownload) {
        boolean write = PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (write) {
            checkStoragePermission(moduleContent, info, holder, position, true);
            return true;
        }
        // The explanation dialog is built once and shown again on later taps; its confirm button
        // is bound to the latest tap.
        if (permissionDialog == null) {
            permissionDialog = new CustomDialog(this);
            permissionDialog.setTitle(StringIds.get_permiss_title);
            permissionDialog.setTitleColor(Color.BLACK);
            permissionDialog.setMessageStyledGravity(getString(StringIds.get_sdcard_permiss_content), 16, Color.BLACK, Gravity.LEFT);
            permissionDialog.setNegativeButtonRes(StringIds.get_permiss_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    permissionDialog.dismiss();
                }
            });
        }
        permissionDialog.setPositiveButtonRes(StringIds.get_permiss_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionDialog.dismiss();
                checkStoragePermission(moduleContent, info, holder, position, true);
            }
        });
        permissionDialog.show();
        return true;
    }


    public void startDownload(final ModuleContent moduleContent, final DownLoadInfo info, final ItemHolder holder, final int position, final boolean isDownload) {
    }


    /**
     * Reacts to one download status from the event bus. Failure statuses hide the progress dialog
     * and toast, a pause hides only the bar and the cancel button, and progress is forwarded only
     * for the download last tapped. Other statuses are ignored.
     */
    private void handleDownloadStatus(final DownLoadInfo info, final TeaWorkContentActivity.ItemHolder holder) {
        switch (info.getStatus()) {
            // finished
            case 3:
                // A finished record whose file is missing is reset to status 0 with zero progress
                // and saved on a pooled thread, so the next tap downloads it again.
                String path = StorageUtils.getSavedPath(info);
                if (!new File(path).exists()) {
                    info.setStatus(0);
                    info.setProgress(0);
                    ThreadPoolManager.getInstance().executeSmall(new Runnable() {
                        @Override
                        public void run() {
                            DownLoadDao.saveOrUpdate(info);
                        }
                    }, 10);
                    hideDownloadProgress();
                    ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_and_retry);
                } else if (currentModuleContent != null && currentHolder != null) {
                    updateDownloadView(currentModuleContent, info, currentModuleIndex, false);
                } else {
                    hideDownloadProgress();
                }
                break;
            // error
            case 5:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_and_retry);
                break;
            // storage full
            case 25:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_sdfull_and_retry);
                break;
            // unzip failed
            case 26:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_unzip_and_retry);
                break;
            // paused: hide the progress bar and the cancel button
            case 24:
                hideDownloadHorizontalProgressBar();
                hideCancelButtonOfDownloadProgress();
                break;
            // downloading
            case 2:
                // Events for other downloads are dropped here, so the dialog's progress tracks
                // only the tapped item.
                if (DownloadInfoUtil.isSameDownload(info, currentDownLoadInfo)) {
                    updateDownloadProgress(info.getProgress());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the holder whose key has the same module id and version id as info, or null. Equal
     * records that are different objects still match.
     */
    private ItemHolder findHolder(DownLoadInfo info) {
        for (DownLoadInfo item : holderByInfo.keySet()) {
            if (item.getModuleId().equals(info.getModuleId()) && item.getVersionId().equals(info.getVersionId())) {
                return holderByInfo.get(item);
            }
        }
        return null;
    }

    /**
     * position is a 0-based flat index whose key must exist in moduleByIndex. With isLoaded false,
     * it returns early when the progress dialog is hidden. For a download other than the tapped
     * one, it hides the dialog only when ProgressState says so. With isLoaded true, it shows the
     * dialog without its cancel button.
     */
    private void updateDownloadView(final ModuleContent moduleContent, final DownLoadInfo info, int position, boolean isLoaded) {
        Module module = moduleByIndex.get(position + 1);
        currentModule = module;
        List<ModuleContent> contents = module.getResourceList();

        int j = 0;
        for (; j < contents.size(); j++) {
            if (!moduleContent.getVersionId().equals(contents.get(j).getVersionId())) {
                continue;
            }
            if (!moduleContent.getParentVersionId().equals(contents.get(j).getParentVersionId())) {
                continue;
            }
            break;
        }

        int moduleId = 0;
        if (info != null && info.getType() == 1) {
            moduleId = Integer.parseInt(info.getModuleId());
        } else {
            moduleId = module.getModuleInfo().getModuleId();
        }
        if (!isLoaded) {
            boolean eligible = DownloadInfoUtil.isSameDownload(info, currentDownLoadInfo);
            if (!isDownloadProessBarShowing()) {
                return;
            } else if (!eligible) {
                boolean shouldHide = ProgressState.getInstance().shouldHide();
                if (shouldHide) {
                    hideDownloadProgress();
                }
                return;
            }
        }

        if (isLoaded) {
            showDownloadProgress();
            hideCancelButtonOfDownloadProgress();
        }
    }

    /**
     * Returns the first prepared record whose module id, compared as a string, and version id
     * match the content; null when none matches or the list is empty.
     */
    private DownLoadInfo findLastDownLoadInfo(ModuleContent content, Module module) {

        if (downloadInfos != null && downloadInfos.size() > 0) {
            for (int i = 0; i < downloadInfos.size(); i++) {
                if (downloadInfos.get(i).getModuleId().equals(String.valueOf(module.getModuleInfo().getModuleId())) && downloadInfos.get(i).getVersionId().equals(content.getVersionId())) {
                    DownLoadInfo info = downloadInfos.get(i);
                    Log.d("devlog", "--------getLastViewgetDownLoadInfo-----" + info.getStatus());
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Looks up a stored record by package, chapter, module and version id. When none exists, it
     * builds an unsaved type-1 record from the module and content. Exceptions from either step are
     * printed, so the result can still be null.
     */
    private DownLoadInfo createDownLoadInfo(ModuleContent moduleContent, Module module) {
        DownLoadInfo downLoadInfo = null;
        try {
            downLoadInfo = DownLoadDao.queryByVersionAndChapter(module.getModuleInfo().getPackageId(), module.getModuleInfo().getcId(), module.getModuleInfo().getModuleId() + "", moduleContent.getVersionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (downLoadInfo == null) {
                downLoadInfo = new DownLoadInfo();
                downLoadInfo.setBookId(module.getModuleInfo().getPackageId());
                downLoadInfo.setChapterId(module.getModuleInfo().getcId());
                downLoadInfo.setModuleId(module.getModuleInfo().getModuleId() + "");
                downLoadInfo.setVersionId(moduleContent.getVersionId());
                downLoadInfo.setChapterName(chapterTitle);
                downLoadInfo.setResourceName(moduleContent.getResourceName());
                downLoadInfo.setUrl(moduleContent.getResourceUrl());
                downLoadInfo.setSize(moduleContent.getFileSize());
                downLoadInfo.setResourceType(moduleContent.getResourceType());
                downLoadInfo.setModuleName(module.getModuleInfo().getModuleName());
                downLoadInfo.setType(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downLoadInfo;
    }

    /**
     * Merges freshly built records with those already in downloadInfos. A stored type-1 record
     * with the same module and version id is refreshed with the new chapter name, URL, path, size
     * and book flags. Otherwise a new record with status 0 is created. Each result is saved
     * through the DAO, and the merged list is returned.
     */
    private List<DownLoadInfo> buildDownloadInfos(List<ModuleContent> moduleContents) {
        List<DownLoadInfo> downloadInfos_new = new ArrayList<>();
        List<DownLoadInfo> addDownloadInfos = new ArrayList<>();
        fillDownLoadInfos(downloadInfos_new, moduleContents);
        nextInfo:
        for (DownLoadInfo downLoadInfo_new : downloadInfos_new) {
            if (downLoadInfo_new == null) {
                continue;
            }
            for (DownLoadInfo downLoadInfo : downloadInfos) {
                if (downLoadInfo == null) {
                    continue;
                }
                // Only stored type-1 records are reused; a stored record of another type with the
                // same ids gets a new record created beside it.
                if (downLoadInfo.getModuleId().equals(downLoadInfo_new.getModuleId()) && downLoadInfo.getVersionId().equals(downLoadInfo_new.getVersionId()) && downLoadInfo.getType() == 1) {
                    downLoadInfo.setChapterName(downLoadInfo_new.getChapterName());
                    downLoadInfo.setUrl(downLoadInfo_new.getUrl());
                    downLoadInfo.setSavePath(downLoadInfo_new.getSavePath());
                    downLoadInfo.setSize(downLoadInfo_new.getSize());
                    downLoadInfo.setIsFree(favoritesBook.getIsFree());
                    downLoadInfo.setIsKaoShi(favoritesBook.getRequired());
                    addDownloadInfos.add(downLoadInfo);
                    Log.d("DownLoadInfos", "#####for  insertDetail############");
                    // A record stored with status 2 is set to 4 before saving, so it no longer
                    // carries status 2 after reload.
                    if (downLoadInfo.getStatus() == 2) {
                        downLoadInfo.setStatus(4);
                    }
                    DownLoadDao.saveOrUpdate(downLoadInfo);
                    // already stored: do not create a new record for it
                    continue nextInfo;
                }
            }
            // New records are made only for type-1 infos, which is the type fillDownLoadInfos
            // always assigns.
            if (downLoadInfo_new.getType() == 1) {
                DownLoadInfo item = new DownLoadInfo();
                item.setBookId(bookId);
                item.setChapterId(chapterId);
                item.setBookName(favoritesBook.getProductName());
                item.setIconUrl(favoritesBook.getCover());
                item.setIsFree(favoritesBook.getIsFree());
                item.setIsKaoShi(favoritesBook.getRequired());
                item.setVersionId(downLoadInfo_new.getVersionId());
                item.setType(1);
                item.setModuleId(downLoadInfo_new.getModuleId());
                item.setChapterName(downLoadInfo_new.getChapterName());
                item.setUrl(downLoadInfo_new.getUrl());
                item.setSavePath(downLoadInfo_new.getSavePath());
                item.setStatus(0);
                item.setSize(downLoadInfo_new.getSize());
                item.setResourceName(downLoadInfo_new.getResourceName());
                item.setResourceType(downLoadInfo_new.getResourceType());
                addDownloadInfos.add(item);
                DownLoadDao.saveOrUpdate(item);
                Log.d("DownLoadInfos", "#####getType  insertDetail############");
            }
        }
        return addDownloadInfos;
    }


    /**
     * Row holder passed along the download path; it holds only the item icon.
     */
    public static class ItemHolder {
        public ImageView itemIcon;
    }

}
