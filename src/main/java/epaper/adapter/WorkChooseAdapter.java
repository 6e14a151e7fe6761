/*
 * Binds a two-level expandable list in which each group is a module and each child is one of that
 * module's resources, so the user can tick resources to build a work and open an editor for each
 * one. When a child row is bound, the resource is matched against publishWorks by resource URL, or
 * by name as a fallback, to find the work already configured for it, and bindWorkSummary draws a
 * per-type summary from that work. Tapping a row flips the resource's isChecked flag in the shared
 * modules model and passes a new or matched PublishWorkContent to the hosting
 * TeaWorkContentActivity through loadResourceContent. Tapping the edit icon opens an editor chosen
 * by resource type. updateData swaps in new modules, publish works and the lock flag, then rebinds
 * every row; the model objects are held by reference and mutated in place.
 */
package epaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.GalrorelTextParagraphBean;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExaminBean;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.ui.TeaWorkContentActivity;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.epaper.util.FastClickGuard;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.modules.me.bean.GalroRelWordDetailBeans;
import com.caldario.mobilelib.utils.ToastUtil;

import app.res2.LayoutRes;
import res.RString;
import app.res2.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Group and child ids are plain positions and hasStableIds returns false, so rows are rebound by
 * position after each updateData.
 */
public class WorkChooseAdapter extends BaseExpandableListAdapter {

    /**
     * The groups of the list; each Module's resource list supplies that group's children, and row
     * clicks write isChecked and versionId straight into these resource objects.
     */
    private ArrayList<Module> modules = new ArrayList<>();

    /**
     * Used to inflate rows and look up strings, and cast to Activity or TeaWorkContentActivity by
     * the edit handler without a type check, so it must be the hosting activity.
     */
    private Context context;

    private int choiceMode = 2;

    /**
     * May be null; only its name is used, copied as the work name into each newly selected work.
     */
    private CatalogueInfo catalogue;

    /**
     * Works already configured, each matched to a row by URL, name or version id. It can become
     * null through updateData, and every lookup loop checks for that.
     */
    private List<PublishWorkContent> publishWorks = new ArrayList<>();

    /**
     * Must be non-null, because its package type is read both when a row is selected and when a
     * group header is bound. Package type 2 forces module id 129 and a fixed header title.
     */
    private FavoritesBook favorites;

    /**
     * Unboxed in getChildView, so it must not be null. When true, rows show the lock icon instead
     * of the checkbox, and no edit listener is attached.
     */
    private Boolean editable;

    /**
     * Scratch result of the lookup in getChildView. It is reset to null at the start of each child
     * bind and read only later in that same bind, so it does not carry a selection from one row to
     * the next.
     */
    private PublishWorkContent selectedWork;

    /**
     * Null is treated like false: checked rows show the tips icon unless this is Boolean.TRUE.
     */
    private Boolean hideTips;

    /**
     * Stores the arguments as given. publishWorks stays empty until updateData supplies it, so no
     * row can show a stored summary before then.
     */
    public WorkChooseAdapter(ArrayList<Module> modules, FavoritesBook favorites, Boolean editable, Boolean hideTips, CatalogueInfo catalogue, Context ctx) {
        this.modules = modules;
        this.favorites = favorites;
        this.context = ctx;
        this.editable = editable;
        this.hideTips = hideTips;
        this.catalogue = catalogue;
    }

    /**
     * Fills the selected count, expected minutes and read times texts of a chosen work.
     */
    public void bindWorkSummary(PublishWorkContent worContent, TextView detailText, TextView reLongText, TextView readTimeText, int type) {
        // With no stored work for the row, the views are left exactly as they were, including any
        // text or visibility a recycled row carried.
        if (worContent == null) {
            return;
        }
        // Any exception, such as requirement content that is not JSON or lacks the speekingtype
        // key, is printed, and the views keep whatever state they reached before it.
        try {
            detailText.setVisibility(View.VISIBLE);
            reLongText.setVisibility(View.VISIBLE);
            String resource = worContent.getCheckedResource();
            // The checked resources form a comma-separated list whose element count becomes the
            // selected-item count; for example "a,b,c" gives 3.
            String[] resourceStr = resource.split(",");
            // The requirement JSON carries the read mode and the repeat count. A freshly selected
            // row writes speekingtype 1 and readtimes 1.
            JSONObject obj = JSON.parseObject(worContent.getRequirementContent());
            String readType = "";
            String readTimes = "1";
            // An empty object falls back to the first read label and the default count of "1".
            if (obj.size() == 0) {
                readType = "\u8ddf\u8bfb";
            } else {
                readType = obj.getString("speekingtype");
                // Values 1 and 2 each pick their own label, and any other string value picks the
                // third, so readType always ends as one of three two-character labels.
                if (readType.equals("1")) {
                    readType = "\u8ddf\u8bfb";
                } else if (readType.equals("2")) {
                    readType = "\u6717\u8bfb";
                } else {
                    readType = "\u80cc\u8bf5";
                }
                // Kept as a string and concatenated as is into the read-times text.
                readTimes = obj.getString("readtimes");
            }
            SpannableStringBuilder detail = new SpannableStringBuilder("");
            // The type code picks the noun for the count and whether the read-times line shows.
            // 10001 shows it, 10004 and 10003 hide it, and 10002 shows it except for module 129.
            if (type == 10001) {
                readTimeText.setVisibility(View.VISIBLE);
                detail = new SpannableStringBuilder("\u5df2\u9009\u62e9 " + resourceStr.length + " \u4e2a\u5355\u8bcd");
            } else if (type == 10004) {
                readTimeText.setVisibility(View.GONE);
                detail = new SpannableStringBuilder("\u5df2\u9009\u62e9 " + resourceStr.length + " \u4e2a\u5355\u8bcd");
            } else if (type == 10002) {
                // Module 129 is the id forced for package type 2 when a row is selected.
                if (worContent.getModuleId() == 129) {
                    readTimeText.setVisibility(View.GONE);
                } else {
                    readTimeText.setVisibility(View.VISIBLE);
                }

                detail = new SpannableStringBuilder("\u5df2\u9009\u62e9 " + resourceStr.length + " \u4e2a\u53e5\u5b50");
            } else if (type == 10003) {
                readTimeText.setVisibility(View.GONE);
                detail = new SpannableStringBuilder("\u5df2\u9009\u62e9 " + resourceStr.length + " \u4e2a\u5927\u9898");
            }
            // The minutes number begins at index 3, after a two-character prefix and a space; the
            // count in detail begins at index 4, after a three-character prefix and a space. The
            // span offsets below depend on these prefix lengths.
            SpannableStringBuilder reLong = new SpannableStringBuilder("\u9884\u8ba1 " + worContent.getRefLong() + " \u5206\u949f");
            SpannableStringBuilder time = new SpannableStringBuilder(readType + " " + readTimes + " \u6b21");
            // Green highlight applied to the numeric part of each of the three summary lines.
            ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#5ce191"));
            // Colours the count's digits starting at index 4. For example, 7 items gives span
            // [4,5) and 12 items gives [4,6).
            if (resourceStr.length < 10) {
                detail.setSpan(color, 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                detail.setSpan(color, 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Same digit-width choice for the minutes, starting at index 3: 5 minutes gives [3,4)
            // and 15 minutes gives [3,5).
            if (worContent.getRefLong() < 10) {
                reLong.setSpan(color, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                reLong.setSpan(color, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Colours only the first character of the read count. It sits at index 3 because
            // readType is always a two-character label followed by a space.
            time.setSpan(color, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailText.setText(detail);
            reLongText.setText(reLong);
            readTimeText.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are the resource objects themselves, the same instances the click handlers
        // mutate.
        return modules.get(groupPosition).getResourceList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    /**
     * Caches a row's views in the view tag, so recycled rows skip the findViewById lookups.
     */
    private class ChildHolder {
        private TextView name;
        private CheckBox checkBox;
        private ImageView lockImg;
        private ImageView editImg;
        private ImageView publishedImg;
        private ImageView tipsImg;
        private TextView detailText;
        private TextView reLongText;
        private TextView readTimeText;
        private RelativeLayout container;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        // Views are inflated and cached only for a fresh row. A recycled row reuses its holder, so
        // any visibility or text not set below keeps the previous row's state.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.activity_choose_work_child, parent, false);
            holder = new ChildHolder();
            holder.editImg = (ImageView)convertView.findViewById(ResourceIds.choose_edit_img);
            holder.name = (TextView) convertView.findViewById(ResourceIds.choose_work_name);
            holder.checkBox = (CheckBox)convertView.findViewById(ResourceIds.choose_work_select);
            holder.tipsImg = (ImageView) convertView.findViewById(ResourceIds.edit_work_tips);
            holder.publishedImg = (ImageView)convertView.findViewById(ResourceIds.has_publish_img);
            holder.lockImg = (ImageView)convertView.findViewById(ResourceIds.lock_icon_img);
            holder.detailText = (TextView) convertView.findViewById(ResourceIds.choose_detail_text);
            holder.reLongText = (TextView) convertView.findViewById(ResourceIds.choose_relong_text);
            holder.readTimeText = (TextView) convertView.findViewById(ResourceIds.choose_read_time_text);
            holder.container = (RelativeLayout)convertView.findViewById(ResourceIds.choose_work_lay);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // The published marker follows hasDo, independent of the check state.
        if (modules.get(groupPosition).getResourceList().get(childPosition).getHasDo()) {
            holder.publishedImg.setVisibility(View.VISIBLE);
        } else {
            holder.publishedImg.setVisibility(View.GONE);
        }

        // In locked mode the checkbox is hidden behind the lock icon. The container listener set
        // below is attached in both modes and still toggles the hidden checkbox.
        if (editable) {
            holder.lockImg.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.lockImg.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        }


        holder.name.setText(modules.get(groupPosition).getResourceList().get(childPosition).getResourceName());
        // Finds the stored work for this row. When both sides have a non-empty resource URL the
        // URLs must match; otherwise a non-empty stored name is compared with the row's name. The
        // loop does not stop at a hit, so the last matching entry wins.
        selectedWork = null;
        if (publishWorks != null) {
            for (int i = 0; i < publishWorks.size(); i++) {
                if (publishWorks.get(i).getResourceUrl() != null
                        && !"".equals(publishWorks.get(i).getResourceUrl())
                        && modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl() != null
                        && !"".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl())) {
                    if (modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl()
                            .equals(publishWorks.get(i).getResourceUrl()) ) {
                        selectedWork = publishWorks.get(i);
                    }
                }else if (!"".equals(publishWorks.get(i).getResourceName()) && publishWorks.get(i).getResourceName() != null && modules.get(groupPosition).getResourceList().get(childPosition)
                        .getResourceName().equals(publishWorks.get(i).getResourceName())) {
                    selectedWork = publishWorks.get(i);
                }
            }
        }

        if (!editable) {
            // The listener captures this row's holder, so the checkbox state it passes on is read
            // when the tap happens, not at bind time.
            final ChildHolder finalHolder = holder;
            holder.editImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when FastClickGuard.isRapidClick reports true, so repeated
                    // taps do not open the editor again.
                    if (FastClickGuard.isRapidClick()) {
                        return;
                    }

                    // These empty objects are what the editor receives when no stored work matches
                    // the row.
                    PublishWorkContent workContent = new PublishWorkContent();
                    GalroRelWordDetailBeans galroRelWordDetailBeans = new GalroRelWordDetailBeans();
                    ListenSpeakExaminBean listenSpeakExamBean = new ListenSpeakExaminBean();
                    GalrorelTextParagraphBean galrorelTextParagraphBean = new GalrorelTextParagraphBean();
                    // Uses the same URL-then-name matching as the bind above, again keeping the
                    // last match, and also takes the three detail beans the matched work carries.
                    if (publishWorks != null) {
                        for (int i = 0; i < publishWorks.size(); i++) {
                            if (publishWorks.get(i).getResourceUrl() != null
                                    && !"".equals(publishWorks.get(i).getResourceUrl())
                                    && modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl() != null
                                    && !"".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl())) {
                                if (modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl().equals(publishWorks.get(i).getResourceUrl())) {
                                    workContent = publishWorks.get(i);
                                    galroRelWordDetailBeans = workContent.getGalroRelWordDetailBeans();
                                    listenSpeakExamBean = workContent.getListenSpeakExaminBean();
                                    galrorelTextParagraphBean = workContent.getGalrorelTextParagraphBean();
                                }
                            } else if (!"".equals(publishWorks.get(i).getResourceName()) && publishWorks.get(i).getResourceName() != null) {
                                if (modules.get(groupPosition).getResourceList().get(childPosition).getResourceName().equals(publishWorks.get(i).getResourceName())) {
                                    workContent = publishWorks.get(i);
                                    galroRelWordDetailBeans = workContent.getGalroRelWordDetailBeans();
                                    listenSpeakExamBean = workContent.getListenSpeakExaminBean();
                                    galrorelTextParagraphBean = workContent.getGalrorelTextParagraphBean();
                                }
                            }
                        }
                    }

                    // The resource type string picks the editor. Two types open the word chooser
                    // with codes 10001 and 10004, the same codes bindWorkSummary uses. Three types
                    // go to the activity's loadWorkContent, so context must be a
                    // TeaWorkContentActivity for them, and every other type opens the interactive
                    // tutorial.
                    if ("a7527f97-14e6-44ef-bf73-3039033f128e".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        ActivityNavigator.startChooseWord((Activity) context, modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(), finalHolder.checkBox.isChecked(), galroRelWordDetailBeans, workContent.getTotalWorkLong(), workContent.getRequirementContent(), modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                                modules.get(groupPosition).getModuleInfo().getModuleId(), modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(), 10001);
                    } else if ("3ac07125-31ac-11e5-a511-782bcb066f05".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        ActivityNavigator.startChooseWord((Activity) context, modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(), finalHolder.checkBox.isChecked(), galroRelWordDetailBeans, workContent.getTotalWorkLong(), workContent.getRequirementContent(), modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                                modules.get(groupPosition).getModuleInfo().getModuleId(), modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(), 10004);
                    } else if ("992a5055-e9d0-453f-ab40-666b4d7030bb".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        ((TeaWorkContentActivity) context).loadWorkContent(modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(), modules.get(groupPosition).getModuleInfo().getModuleId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(), finalHolder.checkBox.isChecked(), workContent,
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(), modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(),galrorelTextParagraphBean,listenSpeakExamBean);
                    } else if ("fcfd6131-cdb6-4eb8-9cb9-031f710a8f15".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        ((TeaWorkContentActivity) context).loadWorkContent(modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(), modules.get(groupPosition).getModuleInfo().getModuleId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(), finalHolder.checkBox.isChecked(), workContent,
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(), modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(),galrorelTextParagraphBean,listenSpeakExamBean);
                    } else if ("c458a8d4-e3ca-403c-b6b2-ae166e955590".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        ((TeaWorkContentActivity) context).loadWorkContent(modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(), modules.get(groupPosition).getModuleInfo().getModuleId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(), finalHolder.checkBox.isChecked(), workContent,
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(), modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(),galrorelTextParagraphBean,listenSpeakExamBean);
                    } else {
                        // The tutorial path receives only the resource's version id and name plus
                        // the module's package id and getcId value; the stored work is not passed.
                        ActivityNavigator.startInteractiveTutorial(ResourceIds.go_back, modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(), modules.get(groupPosition).getModuleInfo().getPackageId(),
                                modules.get(groupPosition).getModuleInfo().getcId(), (Activity) context);
                    }


                }
            });
        }

        // isChecked 1 ticks and selects the box and draws the summary from selectedWork, using the
        // type code that matches the editor code for the same resource type.
        if (1 == modules.get(groupPosition).getResourceList().get(childPosition).getIsChecked()) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setSelected(true);
            if ("a7527f97-14e6-44ef-bf73-3039033f128e".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                bindWorkSummary(selectedWork, holder.detailText, holder.reLongText, holder.readTimeText, 10001);
            } else if ("3ac07125-31ac-11e5-a511-782bcb066f05".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                bindWorkSummary(selectedWork, holder.detailText, holder.reLongText, holder.readTimeText, 10004);
            } else if ("992a5055-e9d0-453f-ab40-666b4d7030bb".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                bindWorkSummary(selectedWork, holder.detailText, holder.reLongText, holder.readTimeText, 10002);
            } else if ("fcfd6131-cdb6-4eb8-9cb9-031f710a8f15".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                bindWorkSummary(selectedWork, holder.detailText, holder.reLongText, holder.readTimeText, 10003);
            } else if ("c458a8d4-e3ca-403c-b6b2-ae166e955590".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                bindWorkSummary(selectedWork, holder.detailText, holder.reLongText, holder.readTimeText, 10003);
            } else if (selectedWork != null) {
                SpannableStringBuilder detail = null;
                detail = new SpannableStringBuilder("\u9884\u8ba1" + selectedWork.getRefLong() + "\u5206\u949f");
                ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#313944"));
                if (selectedWork.getRefLong() < 10) {
                    detail.setSpan(color, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    detail.setSpan(color, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.detailText.setVisibility(View.VISIBLE);
                holder.detailText.setText(detail);
            }
            // The tips icon appears for selected rows unless hideTips is true.
            if (hideTips != null && hideTips) {
                holder.tipsImg.setVisibility(View.GONE);
            } else {
                holder.tipsImg.setVisibility(View.VISIBLE);
            }
        } else if (2 == modules.get(groupPosition).getResourceList().get(childPosition).getIsChecked() || modules.get(groupPosition).getResourceList().get(childPosition).getIsChecked() == 0) {
            holder.detailText.setVisibility(View.GONE);
            holder.reLongText.setVisibility(View.GONE);
            holder.readTimeText.setVisibility(View.GONE);
            holder.tipsImg.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
            holder.checkBox.setSelected(true);
        } else {
            // Any other isChecked value leaves the box ticked but not selected and does not change
            // the summary views.
            if (hideTips != null && hideTips) {
                holder.tipsImg.setVisibility(View.GONE);
            } else {
                holder.tipsImg.setVisibility(View.VISIBLE);
            }
            holder.checkBox.setChecked(true);
            holder.checkBox.setSelected(false);
        }

        final ChildHolder finalHolder = holder;
        // The row container handles the tap that selects or deselects the resource, in both locked
        // and unlocked mode.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	  // The checkbox state, not the model's isChecked, decides the direction: an
            	  // unticked box selects the resource and a ticked box deselects it.
            	  if (finalHolder.checkBox.isChecked() == false) {
                      finalHolder.checkBox.setChecked(true);
                      finalHolder.checkBox.setSelected(true);
                      // This resource type is refused with a toast: the checkbox is unticked
                      // again and the method returns before the model or the activity is updated.
                      if ("05a3bf23-b65b-4d7f-956c-5db2b76b9c11".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                          ToastUtil.INSTANCE.toastCenterError("暂不支持布置新闻作业，请修改");
                          finalHolder.checkBox.setChecked(false);
                          return;
                      }
                      // A missing, "0" or empty version id is replaced in the model by the parent
                      // version id before it is copied into the new work.
                      if (modules.get(groupPosition).getResourceList().get(childPosition).getVersionId() == null
                              || "0".equals(modules.get(groupPosition).getResourceList().get(childPosition).getVersionId())
                              || "".equals(modules.get(groupPosition).getResourceList().get(childPosition).getVersionId())) {
                          modules.get(groupPosition).getResourceList().get(childPosition)
                                  .setVersionId(modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId());
                      }

                      if (hideTips != null && hideTips) {
                          finalHolder.tipsImg.setVisibility(View.GONE);
                      } else {
                          finalHolder.tipsImg.setVisibility(View.VISIBLE);
                      }
                      // Marks the resource selected in the shared model, so a later rebind takes
                      // the isChecked 1 branch.
                      modules.get(groupPosition).getResourceList().get(childPosition).setIsChecked(1);
                      // Builds a new work from the row's identifiers. Selection never reuses a
                      // stored work for the row; the activity gets this fresh object.
                      PublishWorkContent content = new PublishWorkContent();
                      content.setParentVersionId(modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId());
                      content.setVersionId(modules.get(groupPosition).getResourceList().get(childPosition).getVersionId());
                      content.setResourceName(modules.get(groupPosition).getResourceList().get(childPosition).getResourceName());
                      content.setResourceUrl(modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl());
                      content.setResourceType(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType());

                      if (catalogue != null) {
                          content.setWorkName(catalogue.getName());
                      }
                      // bindWorkSummary later reads these defaults back: speekingtype 1 picks the
                      // first read label and readtimes 1 is the count.
                      JSONObject obj = new JSONObject();
                      obj.put("readtimes", 1);
                      obj.put("speekingtype", 1);
                      content.setRequirementContent(obj.toString());
                      content.setcId(modules.get(groupPosition).getModuleInfo().getcId());
                      content.setPackageId(modules.get(groupPosition).getModuleInfo().getPackageId());
                      // Package type 2 overrides the module id with 129, which drops the
                      // read-times line for the sentence type below, as bindWorkSummary does.
                      if (favorites.getPackageType() == 2) {
                          content.setModuleId(129);
                      } else {
                          content.setModuleId(modules.get(groupPosition).getModuleInfo().getModuleId());
                      }


                      // Placeholder strings are shown per type for the activity to replace. The
                      // lines that appear match the visibility rules in bindWorkSummary.
                      if ("a7527f97-14e6-44ef-bf73-3039033f128e".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                          finalHolder.detailText.setVisibility(View.VISIBLE);
                          finalHolder.reLongText.setVisibility(View.VISIBLE);
                          finalHolder.readTimeText.setVisibility(View.VISIBLE);
                          finalHolder.detailText.setText(context.getString(RString.choose_word_count));
                          finalHolder.reLongText.setText(context.getString(RString.expected_minutes));
                          finalHolder.readTimeText.setText(context.getString(RString.follow_read_time));
                      } else if ("3ac07125-31ac-11e5-a511-782bcb066f05".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                          finalHolder.detailText.setVisibility(View.VISIBLE);
                          finalHolder.reLongText.setVisibility(View.VISIBLE);
                          finalHolder.readTimeText.setVisibility(View.GONE);
                          finalHolder.detailText.setText(context.getString(RString.choose_word_count));
                          finalHolder.reLongText.setText(context.getString(RString.expected_minutes));
                      } else if ("992a5055-e9d0-453f-ab40-666b4d7030bb".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                          finalHolder.detailText.setVisibility(View.VISIBLE);
                          finalHolder.reLongText.setVisibility(View.VISIBLE);
                          // Module id 129 gets neither a visible read-times line nor its text.
                          if (content.getModuleId() != 129) {
                              finalHolder.readTimeText.setVisibility(View.VISIBLE);
                          }

                          finalHolder.detailText.setText(context.getString(RString.choose_sentence_count));
                          finalHolder.reLongText.setText(context.getString(RString.expected_minutes));
                          if (content.getModuleId() != 129) {
                              finalHolder.readTimeText.setText(context.getString(RString.follow_read_time));
                          }

                      } else if ("fcfd6131-cdb6-4eb8-9cb9-031f710a8f15".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                          finalHolder.detailText.setVisibility(View.VISIBLE);
                          finalHolder.reLongText.setVisibility(View.VISIBLE);
                          finalHolder.readTimeText.setVisibility(View.GONE);
                          finalHolder.detailText.setText(context.getString(RString.choose_big_question_count));
                          finalHolder.reLongText.setText(context.getString(RString.expected_minutes));
                      } else if ("c458a8d4-e3ca-403c-b6b2-ae166e955590".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                          finalHolder.detailText.setVisibility(View.VISIBLE);
                          finalHolder.reLongText.setVisibility(View.VISIBLE);
                          finalHolder.readTimeText.setVisibility(View.GONE);
                          finalHolder.detailText.setText(context.getString(RString.choose_big_question_count));
                          finalHolder.reLongText.setText(context.getString(RString.expected_minutes));

                      } else {
                          // Every other type shows only the expected-minutes line.
                          finalHolder.detailText.setVisibility(View.VISIBLE);
                          finalHolder.reLongText.setVisibility(View.GONE);
                          finalHolder.readTimeText.setVisibility(View.GONE);

                          finalHolder.detailText.setText(context.getString(RString.expected_minutes));
                      }

                      finalHolder.checkBox.setChecked(true);
                      // Only a TeaWorkContentActivity host is notified. It receives the flag true,
                      // the new work, the resource and this row's editable views.
                      if(context instanceof TeaWorkContentActivity){
                          ((TeaWorkContentActivity) context).loadResourceContent(modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(), modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(),
                                  modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(), modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(),
                                  modules.get(groupPosition).getModuleInfo().getModuleId(), modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(), true, content, modules.get(groupPosition).getResourceList().get(childPosition), finalHolder.editImg, finalHolder.detailText, finalHolder.reLongText, finalHolder.readTimeText);
                      }
                  } else {
                      // Deselect path: looks up the stored work for this row so the activity knows
                      // which one is removed. The fallback here compares version ids rather than
                      // names, the last match wins, and with no match an empty work is passed.
                      finalHolder.checkBox.setChecked(false);
                      finalHolder.checkBox.setSelected(true);
                      PublishWorkContent content = new PublishWorkContent();
                      if (publishWorks != null) {
                          for (int i = 0; i < publishWorks.size(); i++) {
                              if (publishWorks.get(i).getResourceUrl() != null
                                      && !"".equals(publishWorks.get(i).getResourceUrl())
                                      && modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl() != null
                                      && !"".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl())) {
                                  if (modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl().equals(publishWorks.get(i).getResourceUrl())) {
                                      content = publishWorks.get(i);
                                  }
                              } else if (!"".equals(publishWorks.get(i).getVersionId()) && publishWorks.get(i).getVersionId() != null && publishWorks.get(i).getVersionId()
                                      .equals(modules.get(groupPosition).getResourceList().get(childPosition).getVersionId())) {
                                  content = publishWorks.get(i);
                              }
                          }
                      }
                      // Marks the resource unselected in the model, matching the 0-or-2 branch
                      // used on rebind.
                      modules.get(groupPosition).getResourceList().get(childPosition).setIsChecked(2);
                      finalHolder.checkBox.setChecked(false);
                      finalHolder.detailText.setVisibility(View.GONE);
                      finalHolder.readTimeText.setVisibility(View.GONE);
                      finalHolder.reLongText.setVisibility(View.GONE);
                      finalHolder.tipsImg.setVisibility(View.GONE);
                      // Same notification as on selection, with the flag false.
                      if(context instanceof TeaWorkContentActivity){
                          ((TeaWorkContentActivity) context).loadResourceContent(modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(), modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(),
                                  modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(), modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(),
                                  modules.get(groupPosition).getModuleInfo().getModuleId(), modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(), false, content, modules.get(groupPosition).getResourceList().get(childPosition), finalHolder.editImg, finalHolder.detailText, finalHolder.reLongText, finalHolder.readTimeText);
                      }


                  }

            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each module must hold a non-null resource list, because its size is the child count.
        return modules.get(groupPosition).getResourceList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the Module itself.
        return modules.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return modules.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions as well.
        return groupPosition;
    }

    /**
     * Caches the header's text view in the view tag.
     */
    private class GroupHolder {
        private TextView subjectText;

    }

    /**
     * Headers show the module name, except that package type 2 gives every header the same fixed
     * title.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.activity_choose_work_parent, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.subjectText = (TextView) convertView.findViewById(ResourceIds.choose_subject_text);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        if (favorites.getPackageType() == 2) {
            groupHolder.subjectText.setText("趣配音");
        } else {
            groupHolder.subjectText.setText(modules.get(groupPosition).getModuleInfo().getModuleName());
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Returns false because ids are positions, which change when updateData replaces the
        // lists.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable.
        return true;
    }

    /**
     * Replaces all three inputs by reference and calls notifyDataSetChanged to rebind the visible
     * rows. publishWorks may be null, but modules must not be, since every count and bind indexes
     * it.
     */
    public void updateData(ArrayList<Module> modules, List<PublishWorkContent> publishWorks, boolean editable) {
        this.modules = modules;
        this.editable = editable;
        this.publishWorks = publishWorks;
        notifyDataSetChanged();
    }


}
