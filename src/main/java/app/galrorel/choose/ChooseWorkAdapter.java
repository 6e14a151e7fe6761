/*
 * Turns a list of modules, each with a resource list, into an expandable list: each group is a
 * module and each child is a resource that can be ticked and built into a PublishWorkContent.
 * updateData supplies the modules, the works already built and the editable flag, then redraws.
 * getChildView matches each resource against those works, by URL or by name, and fills the row's
 * summary through fillCountText. Tapping a row flips the resource's isChecked between 1 and 2 and
 * passes a new or found work, with the row's views, to the hosting TeaWorkContentActivity through
 * loadResourceContent. Tapping the edit icon routes by resource type to the word editor, to the
 * activity's loadWorkContent, or to a generic resource opener.
 */
package app.galrorel.choose;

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

import com.alibaba.fastjson.JSONObject;
import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.GalrorelTextParagraphBean;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExaminBean;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.ui.TeaWorkContentActivity;
import com.caldario.epaper.modules.epaper.util.FastClickGuard;
import com.caldario.epaper.modules.epaper.util.ModuleRouter;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.modules.me.bean.GalroRelWordDetailBeans;
import com.caldario.mobilelib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import com.caldario.epaper.R;

/**
 * Group and child positions index straight into modules and each module's resource list. Those
 * lists, and each module's module info, must be non-null while the list is on screen.
 */
public class ChooseWorkAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The constructor and updateData replace this list as a whole. getChild, getGroup, both counts
     * and the click handlers all read it directly, so the adapter walks the same list object it
     * was given.
     */
    private ArrayList<Module> modules = new ArrayList<Module>();
    /**
     * Only its package type is read. Type 2 fixes the group title and forces module id 129 on
     * newly built work. It must be non-null before any group view is drawn or any row is tapped.
     */
    private FavoritesBook favorites;
    private int mode = 2;
    /**
     * Scratch value that each getChildView call rewrites. It is cleared, then set to the last work
     * in works that matches the child being drawn, and it is read only within that same call.
     */
    private PublishWorkContent selectedWork;
    /**
     * Works already built for this selection, supplied by updateData. It may be null; every lookup
     * checks for that, and then no resource finds a match.
     */
    private List<PublishWorkContent> works = new ArrayList<>();
    private CatalogueInfo catalogue;// 用于设置WorkName字段
    /**
     * Picks a lock icon or a checkbox for each row, and decides whether the edit icon gets a click
     * handler. It is unboxed directly, so it must be non-null.
     */
    private Boolean editable;
    /**
     * Null counts as false, so the tips icon shows unless this is explicitly true.
     */
    private Boolean tipsHidden;

    /**
     * Stores the arguments as given. works stays empty until updateData supplies one.
     */
    public ChooseWorkAdapter(ArrayList<Module> modules, FavoritesBook favorites,
                             Boolean editable, Boolean tipsHidden, CatalogueInfo catalogue,
                             Context context) {
        super();
        this.modules = modules;
        this.favorites = favorites;
        this.context = context;
        this.editable = editable;
        this.tipsHidden = tipsHidden;
        this.catalogue = catalogue;
    }

    /**
     * Writes the summary lines for a chosen resource from its built work: a count of checked
     * resources, the estimated minutes, and a requirement label with a repeat count. resourceType
     * is one of the codes getChildView passes (10001, 10004, 10002 or 10003); it picks the count
     * noun and whether the read-count line shows. Any other code leaves the count builder empty,
     * so the first setSpan throws and is caught before any text is set. Nothing happens when
     * selectedWork is null.
     */
    public void fillCountText(PublishWorkContent selectedWork, TextView detailText, TextView relongText, TextView readTimeText, int resourceType) {
        if (selectedWork != null) {
            // All failures here land in the catch below: a null checked-resource string,
            // unparsable requirement JSON, a missing speekingtype, or a span past the end of the
            // text. By then the detail and relong views are already visible, so they keep whatever
            // text they held before.
            try {
                detailText.setVisibility(View.VISIBLE);
                relongText.setVisibility(View.VISIBLE);
                // The count is the number of comma-separated pieces, so "a,b,c" counts 3. An empty
                // string still splits into one piece and counts 1.
                String[] checkedResource = selectedWork.getCheckedResource().split(",");
                JSONObject jsonObject = JSONObject.parseObject(selectedWork.getRequirementContent());
                int size = jsonObject.size();
                String readTime = "";
                String requireType = "";
                // An empty requirement object falls back to follow-read once. Otherwise
                // speekingtype "1" and "2" pick their labels, and any other value takes the label
                // for 3. The work built on row tap stores speekingtype 1 and readtimes 1 as
                // numbers; getString reads them back as "1", so that work shows the first label
                // with readTime "1".
                if (size != 0) {
                    String speekingtype = jsonObject.getString("speekingtype");
                    if (speekingtype.equals("1")) {
                        requireType = "跟读";//1：跟读
                    } else if (speekingtype.equals("2")) {
                        requireType = "朗读";//2：朗读
                    } else {
                        requireType = "背诵";//3：背诵
                    }

                    // Read as text and placed as-is in the read-count line. A missing key gives
                    // null, which the concatenation prints as "null".
                    readTime = jsonObject.getString("readtimes");
                } else {
                    requireType = "跟读";//1：跟读
                    readTime = "1";
                }
                // Stays empty if resourceType matches none of the four codes below.
                SpannableStringBuilder wordCtBulider = new SpannableStringBuilder();
                // Word code 10001 shows the read-count line, and 10004 is the word variant without
                // it. Both count words.
                if (resourceType == 10001) {
                    readTimeText.setVisibility(View.VISIBLE);
                    wordCtBulider = new SpannableStringBuilder("已选择 " + checkedResource.length + " 个单词");
                } else if (resourceType == 10004) {
                    readTimeText.setVisibility(View.GONE);
                    wordCtBulider = new SpannableStringBuilder("已选择 " + checkedResource.length + " 个单词");
                } else if (resourceType == 10002) {
                    // Module id 129 is the id set for package type 2 when the row tap builds a
                    // work. Sentence work with that id hides the read-count line, as the
                    // placeholder step in the row tap handler does.
                    if (selectedWork.getModuleId() == 129) {
                        readTimeText.setVisibility(View.GONE);
                    } else {
                        readTimeText.setVisibility(View.VISIBLE);
                    }
                    wordCtBulider = new SpannableStringBuilder("已选择 " + checkedResource.length + " 个句子");
                } else if (resourceType == 10003) {
                    readTimeText.setVisibility(View.GONE);
                    wordCtBulider = new SpannableStringBuilder("已选择 " + checkedResource.length + " 个大题");
                }

                // Fixed prefixes put each number at a known index. "已选择 " is four characters and
                // "预计 " is three; the two-character requirement label plus a space is also three.
                SpannableStringBuilder relongBulider = new SpannableStringBuilder("预计 " + selectedWork.getRefLong() + " 分钟");
                SpannableStringBuilder readTimeBulider = new SpannableStringBuilder(requireType + " " + readTime + " 次");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#5ce191"));
                // Colours one digit for counts below 10 and two otherwise. For example, 7 checked
                // words give "已选择 7 个单词" with index 4 to 5 coloured, and 12 give index 4 to 6,
                // which covers "12".
                if (checkedResource.length < 10) {//这里判断的是已选择几个单词/句子的x
                    wordCtBulider.setSpan(colorSpan, 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    wordCtBulider.setSpan(colorSpan, 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Same rule for the minutes, starting at index 3. refLong 5 colours index 3 to 4,
                // and refLong 25 colours index 3 to 5.
                if (selectedWork.getRefLong() < 10) {//这里判断的是预计多少分钟的x
                    relongBulider.setSpan(colorSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    relongBulider.setSpan(colorSpan, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Colours just one character after the label: the first character of readTime, so
                // "跟读 1 次" colours the "1".
                readTimeBulider.setSpan(colorSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailText.setText(wordCtBulider);
                relongText.setText(relongBulider);
                readTimeText.setText(readTimeBulider);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the resource object itself. getChildView reads the same objects, and the row tap
     * changes them in place.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return modules.get(groupPosition).getResourceList().get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds reports false, so the list never relies on an id
     * surviving a data change.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds one resource row. Its visual state comes from the resource's isChecked value and from
     * editable, and its summary comes from the matching entry in works. Two click handlers are
     * attached; they read modules and works again when clicked, so they see the data as it is
     * then, not as it was at bind time.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        // Standard holder reuse: a new row is inflated and its views are cached in the tag, while
        // a recycled row gives back its holder. Every view state below must therefore be set on
        // each pass, not only when a row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_choose_work_child, parent, false);
            holder = new ChildHolder();
            holder.editImg = convertView.findViewById(R.id.choose_edit_img);
            holder.nameText = convertView.findViewById(R.id.choose_work_name);
            holder.selectBox = convertView.findViewById(R.id.choose_work_select);
            holder.tipsImg = convertView.findViewById(R.id.edit_work_tips);
            holder.publishImg = convertView.findViewById(R.id.has_publish_img);
            holder.lockImg = convertView.findViewById(R.id.lock_icon_img);
            holder.detailText = convertView.findViewById(R.id.choose_detail_text);
            holder.relongText = convertView.findViewById(R.id.choose_relong_text);
            holder.readTimeText = convertView.findViewById(R.id.choose_read_time_text);
            holder.workLayout = convertView.findViewById(R.id.choose_work_lay);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // The published badge follows getHasDo on every bind, so a reused row shows this
        // resource's badge state rather than the previous one.
        if (modules.get(groupPosition).getResourceList().get(childPosition).getHasDo()) {
            holder.publishImg.setVisibility(View.VISIBLE);
        } else {
            holder.publishImg.setVisibility(View.GONE);
        }
        // Editable mode shows a lock in place of the checkbox.
        if (editable) {
            holder.lockImg.setVisibility(View.VISIBLE);
            holder.selectBox.setVisibility(View.GONE);
        } else {
            holder.lockImg.setVisibility(View.GONE);
            holder.selectBox.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(modules.get(groupPosition).getResourceList().get(childPosition).getResourceName());
        // Matches works against this child. When both URLs are non-empty only a URL match counts;
        // otherwise the names are compared. The loop never breaks, so with duplicates the last
        // match wins: a resource with URL u and works [A(u), B(u)] gets B.
        selectedWork = null;
        if (works != null) {
            for (int i = 0; i < works.size(); i++) {
                if (works.get(i).getResourceUrl() != null && !"".equals(works.get(i).getResourceUrl())
                        && modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl() != null && !""
                        .equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl())) {
                    if (modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl().equals(works.get(i).getResourceUrl())) {
                        selectedWork = works.get(i);
                    }
                } else if (!"".equals(works.get(i).getResourceName()) && works.get(i).getResourceName() != null
                        && modules.get(groupPosition).getResourceList().get(childPosition).getResourceName().equals(works.get(i).getResourceName())) {
                    selectedWork = works.get(i);
                }
            }
        }
        // The edit handler is attached only when not editable. On click it repeats the
        // URL-then-name match to find the current work and its three detail beans. When nothing
        // matches, the freshly built empty objects are passed instead, and the checkbox's tick at
        // click time goes along.
        if (!editable) {
            holder.editImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickGuard.isRapidClick()) {
                        return;
                    }
                    PublishWorkContent currentWork = new PublishWorkContent();
                    GalroRelWordDetailBeans galroRelWord = new GalroRelWordDetailBeans();
                    ListenSpeakExaminBean listenSpeak = new ListenSpeakExaminBean();
                    GalrorelTextParagraphBean fillIn = new GalrorelTextParagraphBean();
                    if (works != null) {
                        for (int i = 0; i < works.size(); i++) {
                            if (works.get(i).getResourceUrl() != null && !"".equals(works.get(i).getResourceUrl())
                                    && modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl() != null
                                    && !"".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl())) {
                                if (modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl()
                                        .equals(works.get(i).getResourceUrl())) {
                                    currentWork = works.get(i);
                                    galroRelWord = currentWork.getGalroRelWordDetailBeans();
                                    listenSpeak =  currentWork.getListenSpeakExaminBean();
                                    fillIn =  currentWork.getGalrorelTextParagraphBean();
                                }
                            } else if (!"".equals(works.get(i).getResourceName()) && works.get(i).getResourceName() != null
                                    && modules.get(groupPosition).getResourceList().get(childPosition).getResourceName()
                                    .equals(works.get(i).getResourceName())) {
                                currentWork = works.get(i);
                                galroRelWord = currentWork.getGalroRelWordDetailBeans();
                                listenSpeak =  currentWork.getListenSpeakExaminBean();
                                fillIn =  currentWork.getGalrorelTextParagraphBean();
                            }
                        }
                    }
                    // Routes by resource-type string. The two word types open the word editor with
                    // the same codes fillCountText uses, 10001 and 10004. The sentence type and
                    // both question types go to loadWorkContent, and this cast requires the
                    // context to be a TeaWorkContentActivity.
                    if ("a7527f97-14e6-44ef-bf73-3039033f128e".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        //单词
                        ModuleRouter.openWordWork((Activity) context,
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(),
                                holder.selectBox.isChecked(),
                                galroRelWord, currentWork.getTotalWorkLong(), currentWork.getRequirementContent(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                                modules.get(groupPosition).getModuleInfo().getModuleId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(),
                                10001);
                    } else if ("3ac07125-31ac-11e5-a511-782bcb066f05".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        //单词（无跟读次数）
                        ModuleRouter.openWordWork((Activity) context,
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(),
                                holder.selectBox.isChecked(),
                                galroRelWord, currentWork.getTotalWorkLong(), currentWork.getRequirementContent(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                                modules.get(groupPosition).getModuleInfo().getModuleId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(),
                                10004);
                    } else if ("992a5055-e9d0-453f-ab40-666b4d7030bb".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        //句子
                        ((TeaWorkContentActivity) context).loadWorkContent(
                                modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(),
                                modules.get(groupPosition).getModuleInfo().getModuleId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(),
                                holder.selectBox.isChecked(), currentWork,
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(),
                                fillIn,listenSpeak);
                    } else if ("fcfd6131-cdb6-4eb8-9cb9-031f710a8f15".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        //大题
                        ((TeaWorkContentActivity) context).loadWorkContent(
                                modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(),
                                modules.get(groupPosition).getModuleInfo().getModuleId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(),
                                holder.selectBox.isChecked(), currentWork,
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(),
                                fillIn,listenSpeak);
                    } else if ("c458a8d4-e3ca-403c-b6b2-ae166e955590".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        //大题
                        ((TeaWorkContentActivity) context).loadWorkContent(
                                modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(),
                                modules.get(groupPosition).getModuleInfo().getModuleId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(),
                                holder.selectBox.isChecked(), currentWork,
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(),
                                fillIn,listenSpeak);
                    } else {
                        // Any resource type outside the five listed opens through the generic
                        // opener. It receives R.id.go_back as its first argument, plus the
                        // module's package id and cId.
                        ModuleRouter.openResource(R.id.go_back,
                                modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(),
                                modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(),
                                modules.get(groupPosition).getModuleInfo().getPackageId(),
                                modules.get(groupPosition).getModuleInfo().getcId(),
                                (Activity) context);
                    }
                }
            });
        }
        // There are three row states by isChecked. Value 1 shows the box ticked and selected with
        // the summary. Values 0 and 2 show it unticked, with the summary and tips hidden. Any
        // other value ticks the box, leaves it unselected and shows only the tips. The row tap
        // sets 1 when choosing and 2 when clearing.
        if (modules.get(groupPosition).getResourceList().get(childPosition).getIsChecked() == 1) {
            holder.selectBox.setChecked(true);
            holder.selectBox.setSelected(true);
            // Maps the resource type to a fillCountText code. Both question-set types share 10003.
            if ("a7527f97-14e6-44ef-bf73-3039033f128e".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                //单词
                fillCountText(selectedWork, holder.detailText, holder.relongText, holder.readTimeText, 10001);
            } else if ("3ac07125-31ac-11e5-a511-782bcb066f05".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                //单词（无跟读次数）
                fillCountText(selectedWork, holder.detailText, holder.relongText, holder.readTimeText, 10004);
            } else if ("992a5055-e9d0-453f-ab40-666b4d7030bb".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                //句子
                fillCountText(selectedWork, holder.detailText, holder.relongText, holder.readTimeText, 10002);
            } else if ("fcfd6131-cdb6-4eb8-9cb9-031f710a8f15".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                //大题
                fillCountText(selectedWork, holder.detailText, holder.relongText, holder.readTimeText, 10003);
            } else if ("c458a8d4-e3ca-403c-b6b2-ae166e955590".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                //大题
                fillCountText(selectedWork, holder.detailText, holder.relongText, holder.readTimeText, 10003);
            } else {
                // Other types show only the estimated minutes, in detailText, with a darker colour
                // and no space after the prefix, so the number starts at index 2. refLong 8
                // colours index 2 to 3, and 15 colours index 2 to 4. relongText and readTimeText
                // are not touched on this path.
                if (selectedWork != null) {
                    SpannableStringBuilder relongBulider = new SpannableStringBuilder("预计" + selectedWork.getRefLong() + "分钟");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#313944"));
                    if (selectedWork.getRefLong() < 10) {
                        relongBulider.setSpan(colorSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        relongBulider.setSpan(colorSpan, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.detailText.setVisibility(View.VISIBLE);
                    holder.detailText.setText(relongBulider);
                }
            }
            // Shown whenever tipsHidden is null or false.
            if (tipsHidden != null && tipsHidden) {
                holder.tipsImg.setVisibility(View.GONE);
            } else {
                holder.tipsImg.setVisibility(View.VISIBLE);
            }
        } else if (2 == modules.get(groupPosition).getResourceList().get(childPosition).getIsChecked()
                || modules.get(groupPosition).getResourceList().get(childPosition).getIsChecked() == 0) {
            holder.detailText.setVisibility(View.GONE);
            holder.relongText.setVisibility(View.GONE);
            holder.readTimeText.setVisibility(View.GONE);
            holder.tipsImg.setVisibility(View.GONE);
            holder.selectBox.setChecked(false);
            // Unticked rows are still marked selected; only the third state clears the selected
            // flag.
            holder.selectBox.setSelected(true);
        } else {
            if (tipsHidden != null && tipsHidden) {
                holder.tipsImg.setVisibility(View.GONE);
            } else {
                holder.tipsImg.setVisibility(View.VISIBLE);
            }
            holder.selectBox.setChecked(true);
            holder.selectBox.setSelected(false);
        }
        // The choice toggles on the checkbox's current tick, not on isChecked, so it depends on
        // the bind above having set the box to match the resource. An unticked box means choose,
        // and a ticked one means clear.
        holder.workLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!holder.selectBox.isChecked()) {
                    holder.selectBox.setChecked(true);
                    holder.selectBox.setSelected(true);
                    // This resource type is refused: the box is unticked again and the handler
                    // returns before isChecked or the activity callback is touched, so the model
                    // still reads as unchosen.
                    if ("05a3bf23-b65b-4d7f-956c-5db2b76b9c11"
                            .equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                      ToastUtil.INSTANCE.toastCenterError("暂不支持布置新闻作业，请修改");
                      holder.selectBox.setChecked(false);
                      return;
                    }
                    // A version id that is null, "0" or empty is replaced on the resource itself
                    // by its parent version id, before the work is built. Both the new work and
                    // the activity callback then receive the parent id.
                    if (modules.get(groupPosition).getResourceList().get(childPosition).getVersionId() == null
                            || "0".equals(modules.get(groupPosition).getResourceList().get(childPosition).getVersionId())
                            || ""
                            .equals(modules.get(groupPosition).getResourceList().get(childPosition).getVersionId())) {
                        modules.get(groupPosition).getResourceList().get(childPosition)
                                .setVersionId(modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId());
                    }
                    if (tipsHidden != null && tipsHidden) {
                        holder.tipsImg.setVisibility(View.GONE);
                    } else {
                        holder.tipsImg.setVisibility(View.VISIBLE);
                    }
                    // Marks the resource chosen in the model, so the next bind of this row draws
                    // the chosen state.
                    modules.get(groupPosition).getResourceList().get(childPosition).setIsChecked(1);
                    // The new work starts from the resource's identifiers. Its name comes from the
                    // catalogue when one was given and otherwise stays unset.
                    PublishWorkContent publishWorkContent =
                            new PublishWorkContent();
                    publishWorkContent
                            .setParentVersionId(modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId());
                    publishWorkContent
                            .setVersionId(modules.get(groupPosition).getResourceList().get(childPosition).getVersionId());
                    publishWorkContent
                            .setResourceName(modules.get(groupPosition).getResourceList().get(childPosition).getResourceName());
                    publishWorkContent
                            .setResourceUrl(modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl());
                    publishWorkContent.setResourceType(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType());
                    if (catalogue != null) {
                        publishWorkContent.setWorkName(catalogue.getName());
                    }
                    // Default requirement: one read of kind 1. fillCountText later reads these two
                    // keys back.
                    JSONObject json = new JSONObject();
                    json.put("readtimes", 1);
                    json.put("speekingtype", 1);
                    publishWorkContent.setRequirementContent(json.toString());
                    publishWorkContent.setcId(modules.get(groupPosition).getModuleInfo().getcId());
                    publishWorkContent.setPackageId(modules.get(groupPosition).getModuleInfo().getPackageId());
                    // Package type 2 forces module id 129 whatever the group's module is. The
                    // sentence branch below checks that id to decide whether to show the
                    // read-count line.
                    if (favorites.getPackageType() == 2) {
                        publishWorkContent.setModuleId(129);
                    } else {
                        publishWorkContent.setModuleId(modules.get(groupPosition).getModuleInfo().getModuleId());
                    }
                    // These are placeholder strings shown until real counts arrive. The same views
                    // are handed to loadResourceContent along with the new work.
                    if ("a7527f97-14e6-44ef-bf73-3039033f128e".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        //单词
                        holder.detailText.setVisibility(View.VISIBLE);
                        holder.relongText.setVisibility(View.VISIBLE);
                        holder.readTimeText.setVisibility(View.VISIBLE);
                        holder.detailText.setText(context.getString(R.string.choose_word_count));
                        holder.relongText.setText(context.getString(R.string.expected_minutes));
                        holder.readTimeText.setText(context.getString(R.string.follow_read_time));
                    } else if ("3ac07125-31ac-11e5-a511-782bcb066f05".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        //单词（无跟读次数）
                        holder.detailText.setVisibility(View.VISIBLE);
                        holder.relongText.setVisibility(View.VISIBLE);
                        holder.readTimeText.setVisibility(View.GONE);
                        holder.detailText.setText(context.getString(R.string.choose_word_count));
                        holder.relongText.setText(context.getString(R.string.expected_minutes));
                    } else if ("992a5055-e9d0-453f-ab40-666b4d7030bb".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        //句子
                        holder.detailText.setVisibility(View.VISIBLE);
                        holder.relongText.setVisibility(View.VISIBLE);
                        // For module id 129 the read-count view's visibility and text are left as
                        // they were.
                        if (publishWorkContent.getModuleId() != 129) {
                            holder.readTimeText.setVisibility(View.VISIBLE);
                        }
                        holder.detailText.setText(context.getString(R.string.choose_sentence_count));
                        holder.relongText.setText(context.getString(R.string.expected_minutes));
                        if (publishWorkContent.getModuleId() != 129) {
                            holder.readTimeText.setText(context.getString(R.string.follow_read_time));
                        }
                    } else if ("fcfd6131-cdb6-4eb8-9cb9-031f710a8f15".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        //大题
                        holder.detailText.setVisibility(View.VISIBLE);
                        holder.relongText.setVisibility(View.VISIBLE);
                        holder.readTimeText.setVisibility(View.GONE);
                        holder.detailText.setText(context.getString(R.string.choose_big_question_count));
                        holder.relongText.setText(context.getString(R.string.expected_minutes));
                    } else if ("c458a8d4-e3ca-403c-b6b2-ae166e955590".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceType())) {
                        //大题
                        holder.detailText.setVisibility(View.VISIBLE);
                        holder.relongText.setVisibility(View.VISIBLE);
                        holder.readTimeText.setVisibility(View.GONE);
                        holder.detailText.setText(context.getString(R.string.choose_big_question_count));
                        holder.relongText.setText(context.getString(R.string.expected_minutes));
                    } else {
                        // Other types show only the minutes placeholder, in detailText, and hide
                        // the other two lines.
                        holder.detailText.setVisibility(View.VISIBLE);
                        holder.relongText.setVisibility(View.GONE);
                        holder.readTimeText.setVisibility(View.GONE);
                        holder.detailText.setText(context.getString(R.string.expected_minutes));
                    }
                    holder.selectBox.setChecked(true);
                    // Only a TeaWorkContentActivity host is called. With any other context the
                    // resource is still marked chosen here, but no callback runs.
                    if (context instanceof TeaWorkContentActivity) {
                      ((TeaWorkContentActivity) context).loadResourceContent(
                              modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                              modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(),
                              modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(),
                              modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(),
                              modules.get(groupPosition).getModuleInfo().getModuleId(),
                              modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(),
                              Boolean.TRUE, publishWorkContent, modules.get(groupPosition).getResourceList().get(childPosition),
                              holder.editImg, holder.detailText, holder.relongText, holder.readTimeText);
                    }
                } else {
                    // Clearing path. It looks up the existing work for this resource by URL when
                    // both URLs are non-empty, and otherwise by version id rather than by name as
                    // the other lookups do. The last match wins, and with no match a new empty
                    // work is passed.
                    holder.selectBox.setChecked(false);
                    holder.selectBox.setSelected(true);
                    PublishWorkContent currentWork = new PublishWorkContent();
                    if (works != null) {
                        for (int i = 0; i < works.size(); i++) {
                            if (works.get(i).getResourceUrl() != null && !"".equals(works.get(i).getResourceUrl())
                                    && modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl() != null
                                    && !"".equals(modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl())) {
                                if (modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl()
                                        .equals(works.get(i).getResourceUrl())) {
                                    currentWork = works.get(i);
                                }
                            } else if (!"".equals(works.get(i).getVersionId()) && works.get(i).getVersionId() != null
                                    && works.get(i).getVersionId()
                                    .equals(modules.get(groupPosition).getResourceList().get(childPosition).getVersionId())) {
                                currentWork = works.get(i);
                            }
                        }
                    }
                    // Marks the resource cleared with 2 and hides the summary and tips before the
                    // activity is told, with FALSE.
                    modules.get(groupPosition).getResourceList().get(childPosition).setIsChecked(2);
                    holder.selectBox.setChecked(false);
                    holder.detailText.setVisibility(View.GONE);
                    holder.readTimeText.setVisibility(View.GONE);
                    holder.relongText.setVisibility(View.GONE);
                    holder.tipsImg.setVisibility(View.GONE);
                    if (context instanceof TeaWorkContentActivity) {
                       ((TeaWorkContentActivity) context).loadResourceContent(
                               modules.get(groupPosition).getResourceList().get(childPosition).getParentVersionId(),
                               modules.get(groupPosition).getResourceList().get(childPosition).getVersionId(),
                               modules.get(groupPosition).getResourceList().get(childPosition).getResourceName(),
                               modules.get(groupPosition).getResourceList().get(childPosition).getResourceUrl(),
                               modules.get(groupPosition).getModuleInfo().getModuleId(),
                               modules.get(groupPosition).getResourceList().get(childPosition).getResourceType(),
                               Boolean.FALSE, currentWork, modules.get(groupPosition).getResourceList().get(childPosition),
                               holder.editImg, holder.detailText, holder.relongText, holder.readTimeText);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Counts the same resource list that getChild indexes, so the count and the children stay in
     * step.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return modules.get(groupPosition).getResourceList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return modules.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Groups map one to one onto modules; getGroupId likewise returns the plain position.
        return modules.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group header. For package type 2 it always shows the fixed title, whatever the module is;
     * otherwise it shows the module's own name.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_choose_work_parent, parent, false);
            holder = new GroupHolder();
            holder.title = (TextView) convertView.findViewById(R.id.choose_subject_text);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        if (favorites.getPackageType() == 2) {
            holder.title.setText("趣配音");
        } else {
            holder.title.setText(modules.get(groupPosition).getModuleInfo().getModuleName());
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child reports as selectable, but row taps are handled by the layout listener set in
     * getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Caches the group title view in the row's tag.
     */
    private class GroupHolder {
        private TextView title;
    }


    /**
     * Caches a child row's views so binds and click handlers reach them without repeated lookups.
     * The handlers capture this holder, so they act on the row it belongs to when clicked.
     */
    private class ChildHolder {
        private TextView nameText;
        private ImageView editImg;
        private CheckBox selectBox;
        private ImageView tipsImg;
        private ImageView publishImg;
        private ImageView lockImg;
        private TextView detailText;
        private TextView relongText;
        private TextView readTimeText;
        private RelativeLayout workLayout;
    }

    /**
     * The adapter's main input. It swaps in the given modules, works and editable flag as
     * references and redraws, so every visible row repeats its match against the new works.
     * haswork may be null.
     */
    public void updateData(ArrayList<Module> moduleList, List<PublishWorkContent> haswork, boolean editable) {
        this.modules = moduleList;
        this.editable = editable;
        this.works = haswork;
        notifyDataSetChanged();
    }
}
