/*
 * Shows a home-screen block that lists subjects with their chosen textbook material and current
 * catalogue unit in a non-scrolling RecyclerView backed by MaterialAdapter2. Data arrives through
 * bindData: a cached subject list is taken as is, while a fresh list first gets one material
 * picked per subject and then triggers a catalogue request for the first recorded package id.
 * Catalogue trees are restored in init from UserCacheManager, written back after every change, and
 * the chosen leaf unit is tracked both by each CatalogueInfo's select flag and by id in
 * mShowingCatalogueInfos. Adapter callbacks open GradeDialog to switch material, which reloads the
 * catalogue, and CatalogueDialog to pick a unit. Tapping a catalogue row builds a FavoritesBook
 * from the selected material and navigates through ActivityNavigator. The shared lists
 * mSubjectBeanList, mCataloguesBeanList and mVersionIdList are read and changed by nearly every
 * method, so changes to one path affect the others.
 */
package com.caldario.epaper.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MaterialAdapter2;
import app.api.EpaperApi;
import event.EventCenter;
import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StyleRes;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.CatelogBean;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.me.bean.BookDeskBean;
import com.caldario.epaper.modules.me.bean.BooksPage;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.modules.me.bean.MaterialBean;
import com.caldario.epaper.modules.me.bean.RefreshNewBookDesk;
import com.caldario.epaper.modules.me.bean.SubjectBean;
import com.caldario.epaper.util.ClickThrottle;
import com.caldario.epaper.util.DensityUtil;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.BaseCallback;
import com.caldario.mobilelib.utils.ToastUtil;

import dialog.CatalogueDialog;
import dialog.GradeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页-教材同步模块
 */

public class JiaoCaiTongBuItemView extends LinearLayout {
    /**
     * Set by both the one-argument and three-argument constructors; it is cast to Activity when
     * navigating, so the view must be created with an Activity context for the catalogue-row tap
     * to reach ActivityNavigator.
     */
    private Context mContext;
    private MaterialAdapter2 mNewBookDeskAdapter;
    /**
     * Catalogue bean persisted under the SHARE_KEY_BOOK_DESK_CATALOGUE key; init restores it, and
     * later code either replaces it or sets its catalogue list before saving.
     */
    private CatelogBean mBookDeskCatalogueBean = new CatelogBean();
    /**
     * Persisted under SHARE_KEY_BOOK_DESK_HOME_PAGE whenever the subject list is saved; it is only
     * assigned in bindData, so saves before the first bindData store null.
     */
    private BookDeskBean mBookDeskBean;
    private RecyclerView mRecyclerView;
    private TextView mTvTypeName;
    private List<SubjectBean> mSubjectBeanList = new ArrayList<>();
    /**
     * Catalogue tree shown by the adapter; some paths refill it in place, while the restore and
     * sync paths replace the reference, so the adapter sees the new list only through setData.
     */
    private List<CatalogueInfo> mCataloguesBeanList = new ArrayList<>();
    /**
     * Package ids of the selected materials, one entry appended per subject by the update methods
     * and overwritten by position after a material switch; it is never cleared here.
     */
    private ArrayList<String> mVersionIdList = new ArrayList<>();
    private List<EpaperInfo.Server> mEpaperServerList = new ArrayList<>();

    //当前选中的章
    private HashMap<String, CatalogueInfo> mShowingCatalogueInfos = new HashMap<>();
    /**
     * Staging map filled while a freshly fetched catalogue tree is being matched, then copied into
     * mShowingCatalogueInfos by synCataloguesBean.
     */
    private HashMap<String, CatalogueInfo> mReadyShowCatalogueInfos = new HashMap<>();
    private static final String TAG = "JiaoCaiTongBuItemView";
    private MaterialAdapter2.MaterialItemListener mOnMaterItemClicklistener;

    private GradeDialog chackGradeBottomDialog;
    private CatalogueDialog catalogBottomDialog;
    private CatelogBean catelogBean;

    /**
     * Delegates to the two-argument constructor with null attributes, which reaches the
     * three-argument one where layout inflation and init happen.
     */
    public JiaoCaiTongBuItemView(Context context) {
        this(context, null);
        mContext = context;
    }

    public JiaoCaiTongBuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JiaoCaiTongBuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout must be attached before init, because init looks up the recycler view by id
        // inside this view.
        LayoutInflater.from(getContext()).inflate(LayoutRes.layout_kewaituozhan_item, this);
        init();
        initEvent();
    }

    private void init() {
        // Restores the last saved catalogue tree; on success the cached bean is cast and its leaf
        // selections are reloaded into mShowingCatalogueInfos, and a wrong type or failure leaves
        // the empty default bean in place.
        UserCacheManager.getInstance().getSerializable(
                "SHARE_KEY_BOOK_DESK_CATALOGUE", new BaseCallback() {
                    @Override
                    public void failed(Object data) {

                    }

                    @Override
                    public void success(Object data) {
                        if (data != null) {
                            try {
                                // 设置值
                                mBookDeskCatalogueBean = (CatelogBean) data;
                                updateCataloguesBeanLocal(mBookDeskCatalogueBean);
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void failed(int errorNo, Object data) {
                        failed(data);
                    }
                });

        mRecyclerView = findViewById(ResourceIds.recycler_view);
        mRecyclerView.setFocusable(false);
        // Vertical scrolling is disabled so the list never scrolls on its own; its rows move only
        // with whatever contains this view.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Adds a divider 0.5 dp high, converted to pixels for the current density, drawn in
        // def_line_color.
        mRecyclerView.addItemDecoration(new ListDividerSkipLastDecoration(getContext(),
                LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 0.5f),
                ColorRes.def_line_color));
        mNewBookDeskAdapter = new MaterialAdapter2(getContext(), mSubjectBeanList,
                mCataloguesBeanList);
        mRecyclerView.setAdapter(mNewBookDeskAdapter);

        mNewBookDeskAdapter.setBaseListener(new MaterialAdapter2.MaterialSetupListener() {
        });

        mOnMaterItemClicklistener = new MaterialAdapter2.MaterialItemListener() {
            @Override
            public void onItemTapped(int position, SubjectBean subjectBean, List<CatalogueInfo> catalogueInfos) {
                if (mVersionIdList != null) {
                    mVersionIdList.size();
                }
            }

            // Opens the unit picker for row itemIndex; the dialog is seeded with that catalogue
            // entry's id parsed as an integer and the BooksPage of the subject's first selected
            // material.
            @Override
            public void onTextSubmitted(int itemIndex, SubjectBean subjectBean, List<CatalogueInfo> catalogues, String keyword) {
                // 防止快速点击
                if (catalogues == null) {
                    return;
                }
                if (!ClickThrottle.allowShortClick()) {
                    return;
                }
                // Any failure here, such as a non-numeric id, no selected material or an index out
                // of range, is caught and the dialog is simply not shown.
                try {
                    List<MaterialBean> materialBeans = subjectBean.getMaterial();
                    MaterialBean materialBean = getMaterialBean(materialBeans);
                    BooksPage booksPage = materialBean.getBooksPage();

                    catalogBottomDialog.setData(catalogues, Integer.valueOf(catalogues.get(itemIndex).getId()), booksPage);
                    catalogBottomDialog.setOnCatalogueSelectListener(new CatalogueDialog.CatalogueListener() {
                        @Override
                        public void onCatalogueSelected(CatalogueInfo catalogueInfo) {
                            // Only leaves can be chosen: a picked entry that still has children is
                            // ignored, while a missing children list throws, is logged, and the
                            // selection continues.
                            if (catalogueInfo != null) {
                                try {
                                    if (catalogueInfo.getChildren().size() > 0) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The selection is applied twice, first recursively inside the row's
                            // own chapter and then over the top two levels of the whole tree, and
                            // both passes keep mShowingCatalogueInfos in step.
                            List<CatalogueInfo> catalogueInfos = mCataloguesBeanList.get(itemIndex).getChildren();
                            setSelectedCataloguesUnitBean(catalogueInfos, catalogueInfo);
                            setSelectedCataloguesUnit(catalogueInfo);

                            // Writes the edited list back into the cached bean before saving, so
                            // the next init restores the new selection.
                            mBookDeskCatalogueBean.setCatalogues(mCataloguesBeanList);
                            updateCataloguesAdapterAndSaveLocal();
                        }
                    });
                    catalogBottomDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Opens the grade/material picker for a subject; the request needs a connection, so
            // going offline shows a toast and stops before the dialog opens.
            @Override
            public void onMaterialSelected(int itemIndex, SubjectBean subjectBean, List<CatalogueInfo> catalogueInfos, MaterialBean currentMaterialBean) {
                if (!ClickThrottle.allowShortClick()) {
                    return;
                }
                if (!NetworkUtils.isOnline()) {
                    ToastUtil.INSTANCE.toastCenterNoNetError();
                    return;
                }
                try {
                    chackGradeBottomDialog.setData(subjectBean);
                    chackGradeBottomDialog.setOnMaterialSelectListener(new GradeDialog.MaterialSelectListener() {
                        @Override
                        public void onMaterialSelected(List<MaterialBean> list, int position) {
                            if (list != null) {
                                MaterialBean selectedMaterial = list.get(position);
                                // Picking the material that is already current does nothing;
                                // otherwise the catalogue of the new material's package is fetched
                                // and the row is re-marked in loadNetData.
                                if (selectedMaterial.getVersionId() == currentMaterialBean.getVersionId()) {
                                    return;
                                }
                                BooksPage booksPage = selectedMaterial.getBooksPage();
                                loadNetData(itemIndex, true, selectedMaterial, booksPage.getPackageId());
                            }
                        }
                    });

                    chackGradeBottomDialog.show();
                } catch (Exception e) {
                }

            }

            // Opens the content screen for the tapped catalogue unit, passing a FavoritesBook
            // built from the subject's selected material.
            @Override
            public void onCatalogueSelected(int itemIndex, SubjectBean subjectBean, List<CatalogueInfo> catalogueInfos, CatalogueInfo currentCatalogueInfo) {
                if (!ClickThrottle.allowShortClick()) {
                    return;
                }
                try {
                    List<MaterialBean> bean1s = subjectBean.getMaterial();
                    String text = getBookIds(bean1s);
                    getMaterialBean(bean1s);

                    CatalogueInfo selectedCatalogueInfo = new CatalogueInfo();
                    List<CatalogueInfo> catalogueInfoList = new ArrayList<>();

                    // Searches the chapter at itemIndex when it has children, otherwise the given
                    // list itself, for the first selected leaf.
                    if (catalogueInfos != null) {
                        List<CatalogueInfo> catalogueInfos1;
                        if (catalogueInfos.get(itemIndex).getChildren() != null && catalogueInfos.get(itemIndex).getChildren().size() > 0) {
                            catalogueInfos1 = catalogueInfos.get(itemIndex).getChildren();
                        } else {
                            catalogueInfos1 = catalogueInfos;
                        }

                        selectedCatalogueInfo = getSelectedCataloguesUnitBean(catalogueInfos1);
                        if (selectedCatalogueInfo != null) {
                            selectedCatalogueInfo.getId();
                            selectedCatalogueInfo.getName();
                        }

                    }

                    SubjectBean bean = new SubjectBean();
                    List<SubjectBean> subjectBeanList = mSubjectBeanList;
                    if (subjectBeanList != null && mSubjectBeanList.size() > 0) {
                        // FavoritesBook is built from the tapped row's subject. If several of its
                        // materials are selected, the last one wins.
                        bean = subjectBean;
                    }
                    List<MaterialBean> material = bean.getMaterial();
                    MaterialBean materialBean = null;
                    for (int i = 0; i < material.size(); i++) {
                        if (material.get(i).isSelected()) {
                            materialBean = material.get(i);
                        }
                    }

                    // With no selected material the FavoritesBook stays empty and the team id
                    // passed on is 0.
                    FavoritesBook favoritesBook = new FavoritesBook();
                    int teamId = 0;
                    if (materialBean != null) {
                        BooksPage booksPage = materialBean.getBooksPage();
                        favoritesBook.setAppId(booksPage.getAppId());
                        favoritesBook.setBookIntro(booksPage.getBookIntro());
                        favoritesBook.setBookType(booksPage.getBookType());
                        favoritesBook.setCover(booksPage.getCover());
                        favoritesBook.setGrade(booksPage.getGrade());
                        favoritesBook.setSubject(booksPage.getSubject());
                        favoritesBook.setIsFree(booksPage.getIsFree());
                        favoritesBook.setProductId(booksPage.getProductId());
                        // Package and service ids arrive as strings: an empty string skips the
                        // field, and a non-numeric value throws, is swallowed below, and cancels
                        // the navigation.
                        if (!"".equals(booksPage.getPackageId())) {
                            favoritesBook.setPackageId(Integer.valueOf(booksPage.getPackageId()));
                        }
                        if (booksPage.getProductName() != null) {
                            favoritesBook.setProductName(booksPage.getProductName());
                        }
                        favoritesBook.setGradeName(booksPage.getGradeName());
                        favoritesBook.setRequired(booksPage.getRequired());
                        if (!"".equals(booksPage.getServiceId())) {
                            // The service id doubles as the team id argument, e.g. serviceId "42"
                            // gives teamId 42, while the FavoritesBook's own team id comes from
                            // getTeamId.
                            teamId = Integer.valueOf(booksPage.getServiceId());
                            favoritesBook.setServiceId(Integer.valueOf(booksPage.getServiceId()));
                        }
                        favoritesBook.setServiceName(booksPage.getServiceName());
                        favoritesBook.setBookType(booksPage.getBookType());
                        favoritesBook.setTeamId(booksPage.getTeamId());
                        favoritesBook.setTeamName(booksPage.getTeamName());
                        favoritesBook.setBookIntro(booksPage.getBookIntro());
                        favoritesBook.setSort(booksPage.getSort());
                        favoritesBook.setIsPwd(booksPage.getIsPwd());
                        favoritesBook.setPackageType(booksPage.getPackageType());
                    } else {
                        teamId = 0;
                    }
                    // 传递参数，跳转
                    ActivityNavigator.startTeaWorkContent(
                            StringIds.go_back,
                            (Activity) mContext,
                            "HOME_WORK", currentCatalogueInfo,
                            teamId,
                            favoritesBook, mEpaperServerList, 1);

                } catch (Exception e) {
                }
            }
        };
        mNewBookDeskAdapter.setItemClickListener(mOnMaterItemClicklistener);
        initDialogFragment();
    }

    /**
     * Each dialog is built once and reused; the listener callbacks above rely on this having run,
     * which init does right after registering them.
     */
    private void initDialogFragment() {
        if (chackGradeBottomDialog == null) {
            chackGradeBottomDialog = new GradeDialog(getContext(), StyleRes.DialogStyleGuide);
        }
        chackGradeBottomDialog.setCanceledOnTouchOutside(true);
        if (catalogBottomDialog == null) {
            catalogBottomDialog = new CatalogueDialog(getContext(), StyleRes.DialogStyleGuide);
        }
        catalogBottomDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Fetches the catalogue for a package and, when dialogClick is true, also moves the subject at
     * position to the chosen material and records its package id.
     */
    private void loadNetData(final int position, final boolean dialogClick, final MaterialBean currentMaterialBean, String regionId) {

        EpaperApi.getInstance().postData(regionId, "", "", null, new RequestCallback(getContext(), EApplication.getInstance2().getUserInfo().getUserId() + "") {
            @Override
            public void failed(int errorNo, Object data) {
                super.failed(errorNo, data);
            }

            @Override
            public void success(Object data) {
                try {
                    // Any reply that is not a CatelogBean shows a server-error toast; exceptions
                    // thrown while applying the reply are swallowed.
                    if (data != null && data instanceof CatelogBean) {
                        CatelogBean beanCatelog = (CatelogBean) data;
                        List<CatalogueInfo> catalogueInfos = beanCatelog.getCatalogues();

                        // Carries the previously shown leaf selection over to the new tree by id,
                        // then additionally marks the first leaf reached through first children as
                        // selected.
                        synSelectedItemCatalogueInfo(catalogueInfos);
                        getLastLevelCataloguesUnitBean(catalogueInfos);

                        // Refills the shared list in place, so the reference handed to the adapter
                        // stays the same.
                        mCataloguesBeanList.clear();
                        mCataloguesBeanList.addAll(catalogueInfos);

                        // 刷新RV
                        updateCataloguesAdapterAndSaveLocal();

                        // Within the row's subject the material whose version id matches is
                        // selected and every other one deselected; the package id replaces entry
                        // position in mVersionIdList only when that index exists.
                        if (dialogClick) {
                            List<MaterialBean> materialBeanList = mSubjectBeanList.get(position).getMaterial();
                            for (int i = 0; i < materialBeanList.size(); i++) {
                                if (currentMaterialBean.getVersionId() == materialBeanList.get(i).getVersionId()) {
                                    materialBeanList.get(i).setSelected(true);
                                    if (mVersionIdList != null) {
                                        if (mVersionIdList.size() > position) {
                                            mVersionIdList.set(position, currentMaterialBean.getBooksPage().getPackageId());
                                        }
                                    }

                                } else {
                                    materialBeanList.get(i).setSelected(false);
                                }

                            }
                            updateSubjectBeanListAdapterAndSaveLocal();
                        }
                    } else {
                        ToastUtil.INSTANCE.toastCenterError(StringIds.server_error);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void failed(Object data) {
                super.failed(data);
            }
        });
    }

    /**
     * Joins the book ids of every selected material's books with commas, e.g. books 3 and 5 give
     * "3,5"; a null list or null books list throws and yields "".
     */
    private String getBookIds(List<MaterialBean> materialBeans) {
        try {
            StringBuffer stringBuffer = new StringBuffer();

            for (MaterialBean materialBean : materialBeans) {
                if (materialBean.isSelected()) {
                    List<MaterialBean.BooksBean> booksBeans = materialBean.getBooks();
                    for (int i = 0; i < booksBeans.size(); i++) {
                        MaterialBean.BooksBean booksBean = booksBeans.get(i);
                        if (i == booksBeans.size() - 1) {
                            stringBuffer.append(booksBean.getBookId());
                        } else {
                            stringBuffer.append(booksBean.getBookId() + ",");
                        }
                    }
                }

            }
            return stringBuffer.toString();

        } catch (Exception e) {
            return "";
        }

    }

    /**
     * A null or empty package id makes no request; a reply that is a CatelogBean is merged into
     * the current tree and saved, and any other reply is dropped silently.
     */
    private void getBookDeskCatalogue(String packageId) {
        if (TextUtils.isEmpty(packageId)) {
            return;
        }
        EpaperApi.getInstance().postData(packageId, "", "", null, new RequestCallback(getContext(), EApplication.getInstance2().getUserInfo().getUserId() + "") {
            @Override
            public void failed(int errorNo, Object data) {
                super.failed(errorNo, data);
            }

            @Override
            public void success(Object data) {
                try {
                    if (data != null && data instanceof CatelogBean) {
                        CatelogBean bean = (CatelogBean) data;
                        updateCataloguesBeanFromNet(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {
                super.failed(data);
            }
        });
    }

    /**
     * Both refresh methods hand the current lists to the adapter; this one persists the catalogue
     * bean under the key init reads back.
     */
    private void updateCataloguesAdapterAndSaveLocal() {
        mNewBookDeskAdapter.setData(mSubjectBeanList, mCataloguesBeanList);
        UserCacheManager.getInstance().putSerializable("SHARE_KEY_BOOK_DESK_CATALOGUE", mBookDeskCatalogueBean);

    }

    private void updateSubjectBeanListAdapterAndSaveLocal() {
        mNewBookDeskAdapter.setData(mSubjectBeanList, mCataloguesBeanList);
        UserCacheManager.getInstance().putSerializable("SHARE_KEY_BOOK_DESK_HOME_PAGE", mBookDeskBean);
    }

    /**
     * Follows only the first entry at each level down to a leaf, marks it selected and stages it
     * by id, e.g. [Ch1[U1, U2], Ch2] selects U1; the same list is returned.
     */
    private List<CatalogueInfo> getLastLevelCataloguesUnitBean(List<CatalogueInfo> cataloguesBeans) {
        try {
            if (cataloguesBeans != null && cataloguesBeans.size() > 0) {
                CatalogueInfo cataloguesBean = cataloguesBeans.get(0);
                if (cataloguesBean.getChildren() != null && cataloguesBean.getChildren().size() > 0) {
                    cataloguesBean.setChildren(getLastLevelCataloguesUnitBean(cataloguesBean.getChildren()));
                } else {
                    cataloguesBean.setSelect(true);
                    mReadyShowCatalogueInfos.put(cataloguesBean.getId(), cataloguesBean);
                }
            }

        } catch (Exception e) {
        }
        return cataloguesBeans;
    }

    /**
     * Depth-first search for the first leaf whose select flag is true; select flags of nodes with
     * children are never checked, since those nodes are only descended into. Returns null when
     * there is none or on error.
     */
    private CatalogueInfo getSelectedCataloguesUnitBean(List<CatalogueInfo> cataloguesBeans) {
        try {
            if (cataloguesBeans != null && cataloguesBeans.size() > 0) {
                for (int i = 0; i < cataloguesBeans.size(); i++) {
                    CatalogueInfo cataloguesBean = cataloguesBeans.get(i);
                    if (cataloguesBean.getChildren() != null && cataloguesBean.getChildren().size() > 0) {
                        CatalogueInfo catalogueInfo = getSelectedCataloguesUnitBean(cataloguesBean.getChildren());
                        if (catalogueInfo != null) {
                            return catalogueInfo;
                        }
                    } else if (cataloguesBean.getSelect()) {
                        return cataloguesBean;
                    }
                }
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Adds every selected leaf of the tree to mShowingCatalogueInfos by id without clearing the
     * map first, so entries from earlier trees remain and a repeated id keeps the later leaf.
     */
    private List<CatalogueInfo> setSelectedCataloguesUnitBeanLocal(List<CatalogueInfo> cataloguesBeans) {
        try {
            if (cataloguesBeans != null && cataloguesBeans.size() > 0) {
                for (int i = 0; i < cataloguesBeans.size(); i++) {
                    CatalogueInfo cataloguesBean = cataloguesBeans.get(i);
                    if (cataloguesBean.getChildren() != null && cataloguesBean.getChildren().size() > 0) {
                        cataloguesBean.setChildren(setSelectedCataloguesUnitBeanLocal(cataloguesBean.getChildren()));
                    } else {
                        if (cataloguesBean.getSelect()) {
                            mShowingCatalogueInfos.put(cataloguesBean.getId(), cataloguesBean);
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        return cataloguesBeans;
    }

    /**
     * Rebuilds state from the cached bean; the field takes the cached list reference, and when
     * that list is null the field becomes null and the adapter is left unchanged.
     */
    private void updateCataloguesBeanLocal(CatelogBean catalogueBean) {
        if (catalogueBean == null) {
            return;
        }
        List<CatalogueInfo> cataloguesBeans = catalogueBean.getCatalogues();

        mCataloguesBeanList = cataloguesBeans;
        if (mCataloguesBeanList != null) {
            setSelectedCataloguesUnitBeanLocal(mCataloguesBeanList);
            mNewBookDeskAdapter.setData(mSubjectBeanList, mCataloguesBeanList);
        }
    }

    /**
     * Matching must finish before saving, because synCataloguesBean replaces both the list and the
     * bean that are persisted.
     */
    private void updateCataloguesBeanFromNet(CatelogBean catalogueBean) {

        synCataloguesBean(catalogueBean);
        updateCataloguesAdapterAndSaveLocal();
    }

    private void synCataloguesBean(CatelogBean catalogueBean) {
        if (catalogueBean == null) {
            return;
        }

        try {
            // The staging map is cleared so only matches against this new tree are copied into
            // mShowingCatalogueInfos at the end.
            mReadyShowCatalogueInfos.clear();
            List<CatalogueInfo> cataloguesBeans = catalogueBean.getCatalogues();
            if (cataloguesBeans != null) {
                // Each pass tries to keep the old top-level selection by id; if no selected id
                // from the current list appears in the new one, the first leaf of the new tree is
                // selected instead.
                for (int j = 0; j < cataloguesBeans.size(); j++) {
                    if (cataloguesBeans.size() > 0) {
                        // 同步选中目录
                        if (!synSelectedCatalogueInfo(cataloguesBeans)) {
                            if (cataloguesBeans.size() > 0) {
                                getLastLevelCataloguesUnitBean(cataloguesBeans);
                            }
                        }
                    }
                }
            }

            // Replaced only after matching, because synSelectedCatalogueInfo compares the new
            // entries against the list that is still shown.
            mCataloguesBeanList = cataloguesBeans;
            mBookDeskCatalogueBean = catalogueBean;

            mShowingCatalogueInfos.clear();
            mShowingCatalogueInfos.putAll(mReadyShowCatalogueInfos);
        } catch (Exception e) {
        }
    }

    /**
     * Compares the given entries only with the top level of mCataloguesBeanList; the first id
     * whose old entry has a non-null true select flag is marked and staged, e.g. old [A selected,
     * B] and new [B, A] selects the new A.
     */
    private boolean synSelectedCatalogueInfo(List<CatalogueInfo> cataloguesBeans) {
        try {
            for (int i = 0; i < cataloguesBeans.size(); i++) {
                CatalogueInfo catalogueInfo = cataloguesBeans.get(i);
                for (int j = 0; j < mCataloguesBeanList.size(); j++) {
                    if (catalogueInfo.getId().equals(mCataloguesBeanList.get(j).getId())) {
                        if (mCataloguesBeanList.get(j).getSelect() != null && mCataloguesBeanList.get(j).getSelect()) {
                            catalogueInfo.setSelect(true);
                            mReadyShowCatalogueInfos.put(catalogueInfo.getId(), catalogueInfo);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * For each top-level entry that has children, those children are matched by id against
     * mCataloguesBeanList's top level; a leaf entry is matched against the ids held in
     * mShowingCatalogueInfos. Stops at the first hit and returns true.
     */
    private boolean synSelectedItemCatalogueInfo(List<CatalogueInfo> cataloguesBeans) {
        try {
            for (int i = 0; i < cataloguesBeans.size(); i++) {
                CatalogueInfo catalogueInfo = cataloguesBeans.get(i);
                if (catalogueInfo.getChildren() != null && catalogueInfo.getChildren().size() > 0) {
                    if (synSelectedCatalogueInfo(catalogueInfo.getChildren())) {
                        return true;
                    }
                } else {
                    for (Map.Entry<String, CatalogueInfo> entry : mShowingCatalogueInfos.entrySet()) {
                        if (entry.getKey().equals(catalogueInfo.getId())) {
                            if (entry.getValue().getSelect()) {
                                catalogueInfo.setSelect(true);
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 递归设置最后一级目录的选中状态
     */
    private List<CatalogueInfo> setSelectedCataloguesUnitBean(List<CatalogueInfo> cataloguesBeans, CatalogueInfo catalogueInfo) {
        try {
            if (cataloguesBeans != null && cataloguesBeans.size() > 0) {
                for (int i = 0; i < cataloguesBeans.size(); i++) {
                    CatalogueInfo cataloguesBean = cataloguesBeans.get(i);
                    if (cataloguesBean.getChildren() != null && cataloguesBean.getChildren().size() > 0) {
                        cataloguesBean.setChildren(setSelectedCataloguesUnitBean(cataloguesBean.getChildren(), catalogueInfo));
                    } else {
                        if (cataloguesBean.getId().equals(catalogueInfo.getId())) {
                            cataloguesBean.setSelect(true);
                            mShowingCatalogueInfos.put(cataloguesBean.getId(), cataloguesBean);
                        } else {
                            cataloguesBean.setSelect(false);
                            mShowingCatalogueInfos.remove(cataloguesBean.getId());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return cataloguesBeans;
    }

    /**
     * Works on the top two levels of mCataloguesBeanList only: a non-matching child also clears
     * its chapter's select flag, and a chapter without children is matched on its own id.
     */
    private void setSelectedCataloguesUnit(CatalogueInfo catalogueInfo) {
        try {
            if (mCataloguesBeanList != null && mCataloguesBeanList.size() > 0) {
                CatalogueInfo cataloguesBean = null;
                for (int i = 0; i < mCataloguesBeanList.size(); i++) {
                    cataloguesBean = mCataloguesBeanList.get(i);
                    if (cataloguesBean.getChildren() != null && cataloguesBean.getChildren().size() > 0) {
                        List<CatalogueInfo> list = cataloguesBean.getChildren();
                        for (int j = 0; j < list.size(); j++) {
                            CatalogueInfo catalogueInfo1 = list.get(j);
                            if (catalogueInfo1.getId().equals(catalogueInfo.getId())) {
                                catalogueInfo1.setSelect(true);
                                mShowingCatalogueInfos.put(catalogueInfo1.getId(), catalogueInfo1);
                            } else {
                                catalogueInfo1.setSelect(false);
                                cataloguesBean.setSelect(false);
                                mShowingCatalogueInfos.remove(catalogueInfo1.getId());
                            }
                        }
                    } else {
                        if (cataloguesBean.getId().equals(catalogueInfo.getId())) {
                            cataloguesBean.setSelect(true);
                            mShowingCatalogueInfos.put(cataloguesBean.getId(), cataloguesBean);
                        } else {
                            cataloguesBean.setSelect(false);
                            mShowingCatalogueInfos.remove(cataloguesBean.getId());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Joins the ids with commas, e.g. ["7", "9"] gives "7,9"; a null or empty list gives "".
     */
    private String getVersionIds(ArrayList<String> versionIdList) {
        if (versionIdList == null || versionIdList.size() <= 0) {
            return "";
        }
        StringBuilder versionIds = new StringBuilder();
        for (int i = 0; i < versionIdList.size(); i++) {
            if (i == versionIdList.size() - 1) {
                versionIds.append(versionIdList.get(i));
            } else {
                versionIds.append(versionIdList.get(i) + ",");
            }
        }
        return versionIds.toString();
    }

    /**
     * Picks one material per subject from a fresh server list, first by package ids already in
     * mVersionIdList, then by the class grade, then the first material, and then saves the list.
     */
    private void updateMaterialItemBeansFromNet(List<SubjectBean> materialBeanList) {
        if (materialBeanList == null) {
            return;
        }
        Clazz clazz = EApplication.getInstance2().getClazz();
        // Without a class or with grade id 0, a local default grade id is used for the grade
        // match.
        if (clazz == null || clazz.getGradeId() == 0) {
            clazz = new Clazz();
            clazz.setGradeId(1107);
        }
        try {
            for (int i = 0; i < materialBeanList.size(); i++) {
                SubjectBean courseItemBean = materialBeanList.get(i);
                List<MaterialBean> materialBeans = courseItemBean.getMaterial();

                if (materialBeans != null && materialBeans.size() > 0) {
                    boolean isLocalSelected = false;
                    // Every material whose package id is already recorded is marked selected;
                    // these matches add nothing to mVersionIdList, and flags already set in the
                    // server data are left untouched.
                    for (int j = 0; j < materialBeans.size(); j++) {
                        MaterialBean materialBean = materialBeans.get(j);
                        for (int k = 0; k < mVersionIdList.size(); k++) {
                            if (mVersionIdList.get(k).equals(materialBean.getBooksPage().getPackageId())) {
                                materialBean.setSelected(true);
                                isLocalSelected = true;
                                break;
                            }
                        }
                    }
                    if (!isLocalSelected) {
                        for (int j = 0; j < materialBeans.size(); j++) {
                            MaterialBean materialBean = materialBeans.get(j);

                            if (materialBean.getGradeId() == clazz.getGradeId()) {
                                materialBean.setSelected(true);
                                isLocalSelected = true;
                                mVersionIdList.add(materialBean.getBooksPage().getPackageId());
                                break;
                            }
                        }
                    }
                    // When neither rule matched, the first material is selected so each non-empty
                    // subject ends up with a choice, e.g. packages "10" and "12" with "12"
                    // recorded keep "12".
                    if (!isLocalSelected) {
                        if (materialBeans.size() > 0) {
                            MaterialBean materialBean = materialBeans.get(0);
                            materialBean.setSelected(true);
                            mVersionIdList.add(materialBean.getBooksPage().getPackageId());
                        }
                    }
                }

            }
        } catch (Exception e) {
        }
        // The shared list is refilled in place after all flags are set, so the adapter gets the
        // final selection in a single update.
        mSubjectBeanList.clear();
        mSubjectBeanList.addAll(materialBeanList);
        updateSubjectBeanListAdapterAndSaveLocal();
    }

    /**
     * Returns the first selected material or null; a null list throws here, and callers catch it.
     */
    private MaterialBean getMaterialBean(List<MaterialBean> materialBeans) {
        MaterialBean currentSelectedMaterialBean = null;
        for (MaterialBean materialBean : materialBeans) {
            if (materialBean.isSelected()) {
                currentSelectedMaterialBean = materialBean;
                break;
            }
        }
        return currentSelectedMaterialBean;
    }

    /**
     * Takes a cached subject list as is and appends each selected material's package id to
     * mVersionIdList; repeated calls keep appending to the same list.
     */
    private void updateMaterialItemBeansLocal(List<SubjectBean> materialBeans) {
        if (materialBeans == null) {
            return;
        }
        mSubjectBeanList.clear();
        mSubjectBeanList.addAll(materialBeans);
        try {
            for (SubjectBean courseItemBean1 : materialBeans) {
                List<MaterialBean> materialBeen = courseItemBean1.getMaterial();
                if (materialBeen != null) {
                    for (MaterialBean materialBean : materialBeen) {
                        if (materialBean.isSelected()) {
                            mVersionIdList.add(materialBean.getBooksPage().getPackageId());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void initEvent() {
    }

    /**
     * flag true binds the cached subject list and posts RefreshNewBookDesk(true) through
     * EventCenter; flag false runs material selection on the server list and then loads the
     * catalogue.
     */
    public void bindData(BookDeskBean mBookDeskBean, List<SubjectBean> materialBeanList, boolean flag) {
        this.mBookDeskBean = mBookDeskBean;
        if (flag) {
            updateMaterialItemBeansLocal(materialBeanList);
            EventCenter.getDefault().post(new RefreshNewBookDesk(true));
        } else {
            updateMaterialItemBeansFromNet(materialBeanList);
            if (materialBeanList != null && materialBeanList.size() > 0) {
                if(materialBeanList.get(0).getMaterial() != null && materialBeanList.get(0).getMaterial().size() > 0){
                    // The catalogue is fetched for the first id in mVersionIdList, which is the
                    // earliest entry recorded since the view was created, and only when the first
                    // subject has at least one material.
                    if (mVersionIdList != null && mVersionIdList.size() > 0) {
                        getBookDeskCatalogue(mVersionIdList.get(0));
                    }
                }
            }

        }
    }
}
