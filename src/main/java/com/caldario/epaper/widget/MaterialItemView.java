/*
 * Shows a card for the current textbook selection and study unit. bindData takes the first
 * material marked selected, shows its grade and version names, switches from the failure panel to
 * the success panel, and finds the selected unit in a two-level catalogue. The click handler sends
 * four regions to the listener, passing the material, unit id and unit stored by the latest
 * bindData. Within this class the failure panel is only ever hidden.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.me.bean.MaterialBean;
import com.caldario.epaper.modules.me.bean.SubjectBean;
import com.google.gson.Gson;

import java.util.List;

public class MaterialItemView extends RelativeLayout implements View.OnClickListener {

    LinearLayout mLlChangeMaterial;
    LinearLayout mLlChangeMoudle;
    ImageView mIvSubjectBg;
    TextView mTvSubjectName;
    TextView mTvMoudle;
    TextView mTvVersionName;
    TextView mTvBookGrarde;
    RelativeLayout mRlStartStudy;
    private CatalogueInfo catalogueInfo;
    RelativeLayout mRlCatalogueFailed;
    RelativeLayout mRlCatalogueSuccess;
    OnMaterialItemViewClickListener mOnMaterItemViewClicklistener;
    private static final String TAG = "===MaetrialItemView";
    /**
     * The stored material and unit are only overwritten when a later bind finds a selected entry,
     * so values from an earlier bind can remain.
     */
    private MaterialBean mSelectedMaterialBean;
    private String mUnitBeanUnitid;

    public MaterialItemView(Context context) {
        this(context, null);
    }

    public MaterialItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as its root before init runs, because the lookups
        // in init only find views that are already attached.
        LayoutInflater.from(getContext()).inflate(app.res2.LayoutRes.item_view_new_book_desk, this);
        this.init();
        this.initEvent();

    }

    private void init() {
        mIvSubjectBg = (ImageView) this.findViewById(app.res2.ResourceIds.iv_subject_bg);
        mTvMoudle = (TextView) this.findViewById(app.res2.ResourceIds.tv_module);
        mTvVersionName = (TextView) this.findViewById(app.res2.ResourceIds.tv_book_name);
        mTvBookGrarde=(TextView) this.findViewById(app.res2.ResourceIds.tv_book_grade);
        mLlChangeMoudle = (LinearLayout) this.findViewById(app.res2.ResourceIds.ll_change_module);
        mLlChangeMaterial = (LinearLayout) this.findViewById(app.res2.ResourceIds.ll_change_material);
        mRlStartStudy = (RelativeLayout) this.findViewById(app.res2.ResourceIds.rl_start_study);
        mRlCatalogueFailed = (RelativeLayout) findViewById(app.res2.ResourceIds.rl_catalogue_failed);
        mRlCatalogueSuccess = (RelativeLayout) findViewById(app.res2.ResourceIds.rl_catalogue_success);
        Log.e(TAG, "init: MaetrialItemView");
    }

    private void initEvent() {
        mLlChangeMaterial.setOnClickListener(this);
        mLlChangeMoudle.setOnClickListener(this);
        mRlStartStudy.setOnClickListener(this);
        // The success panel gets no listener, so only these four regions reach onClick.
        mRlCatalogueFailed.setOnClickListener(this);
    }


    private void setSubjectIcon(SubjectBean bean) {
        mIvSubjectBg.setBackgroundResource(app.res2.DrawableIds.subject_background);
    }

    /**
     * Searches two levels in list order and stops at the first selected entry. For example, [A
     * unselected with children [A1 selected], B selected] picks A1, because A's children are
     * checked before B. getSelect returns a Boolean, so a null counts as unselected, and deeper
     * levels are never searched.
     */
    private void setTvModule(List<CatalogueInfo> catalogueInfos) {

        for (int i = 0; i < catalogueInfos.size(); i++) {
            if (catalogueInfos.get(i).getSelect() != null && catalogueInfos.get(i).getSelect()) {
                mUnitBeanUnitid = catalogueInfos.get(i).getId();
                catalogueInfo = catalogueInfos.get(i);
                mTvMoudle.setText(catalogueInfos.get(i).getName());
                break;
            } else {
                if (catalogueInfos.get(i).getChildren() != null && catalogueInfos.get(i).getChildren().size() > 0) {
                    List<CatalogueInfo> catalogueInfos1 = catalogueInfos.get(i).getChildren();
                    for (int j = 0; j < catalogueInfos1.size(); j++) {
                        if (catalogueInfos1.get(j).getSelect() != null && catalogueInfos1.get(j).getSelect()) {
                            mUnitBeanUnitid = catalogueInfos1.get(j).getId();
                            catalogueInfo = catalogueInfos1.get(j);
                            mTvMoudle.setText(catalogueInfos1.get(j).getName());
                            return;
                        }
                    }
                }

            }

        }

    }


    /**
     * A null bean skips the material step but still swaps the panels. A null catalogue leaves the
     * module text and stored unit unchanged.
     */
    public void bindData(SubjectBean bean, List<CatalogueInfo> catalogueInfos) {
        Log.e(TAG, "bindBookMarkData: MaetrialItemView");

        if (bean != null) {

            // Both objects are serialised to JSON on every bind, purely for this log line.
            Log.e(TAG, "bindData: " + new Gson().toJson(bean) + "\n===" + new Gson().toJson(catalogueInfos));

            setSubjectIcon(bean);
            List<MaterialBean> materialList = bean.getMaterial();

            if (materialList != null) {
                for (MaterialBean materialBean : materialList
                ) {
                    if (materialBean.isSelected()) {
                        mSelectedMaterialBean = materialBean;
                        // The shown text is the grade name, a space, and the version name.
                        mTvVersionName.setText(getGradeBookName(materialBean)+" "+materialBean.getVersionName());
                        break;
                    }

                }
            }

        }
        mRlCatalogueFailed.setVisibility(GONE);
        mRlCatalogueSuccess.setVisibility(VISIBLE);
        if (catalogueInfos != null) {
            setTvModule(catalogueInfos);
        }

    }


    public String getGradeBookName(MaterialBean materialBean) {

        String gradeName = "";
        gradeName = materialBean.getGradeName();
        return gradeName;
    }

    @Override
    public void onClick(View view) {
        // Branches by clicked view id. Each branch does nothing without a listener, and the passed
        // values are null if no bind has found a match yet.
        if (view.getId() == app.res2.ResourceIds.ll_change_material) {

            if (this.mOnMaterItemViewClicklistener != null) {
                this.mOnMaterItemViewClicklistener.onMaterialChange(mSelectedMaterialBean);
            }

        } else if (view.getId() == app.res2.ResourceIds.ll_change_module) {
            if (this.mOnMaterItemViewClicklistener != null) {
                this.mOnMaterItemViewClicklistener.onModuleChange(mUnitBeanUnitid);
            }

        } else if (view.getId() == app.res2.ResourceIds.rl_start_study) {
            if (this.mOnMaterItemViewClicklistener != null) {
                this.mOnMaterItemViewClicklistener.onStartStudy(this.catalogueInfo);
            }

        } else if (view.getId() == app.res2.ResourceIds.rl_catalogue_failed) {
            if (this.mOnMaterItemViewClicklistener != null) {
                this.mOnMaterItemViewClicklistener.onCatalogueRetry();
            }

        }
    }

    public void setOnMaterItemViewClicklistener(final OnMaterialItemViewClickListener listener) {
        this.mOnMaterItemViewClicklistener = listener;
    }

    public interface OnMaterialItemViewClickListener {


        void onModuleChange(String currentModuleId);

        void onCatalogueRetry();

        void onStartStudy(CatalogueInfo catalogueInfo);

        void onMaterialChange(MaterialBean currentSelectedMaterialBean);
    }
}
