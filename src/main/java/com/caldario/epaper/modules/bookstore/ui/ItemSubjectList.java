/*
 * Shows a horizontal strip of subjects, with a tip text in its place when there are none. The
 * constructor inflates the layout into this LinearLayout, finds the RecyclerView and the tip
 * TextView, then init gives the RecyclerView a horizontal layout manager and a SubjectAdapter.
 * Callers pass a list to update, which either shows the tip and hides the strip, or hands the list
 * to the adapter and shows the strip. Each row shows the subject name and an icon picked by
 * subject id. Tapping a row passes that row's Subject to ActivityNavigator.startAllServiceOrBook,
 * using the hosting Context cast to Activity.
 */
package com.caldario.epaper.modules.bookstore.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.epaper.bean.Subject;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.ArrayList;
import java.util.List;

public class ItemSubjectList extends LinearLayout implements View.OnClickListener {
    private RecyclerView item_recyclerview;
    private TextView tx_no_subject_tips;
    private SubjectAdapter mHorizontalAdapter;

    public ItemSubjectList(Context context) {
        super(context);
        // The layout must be inflated into this view before the findViewById calls, and init must
        // run after them, because init uses item_recyclerview.
        LayoutInflater.from(getContext()).inflate(LayoutRes.item_subject_list, this);
        this.item_recyclerview = findViewById(ResourceIds.item_recyclerview);
        this.tx_no_subject_tips = findViewById(ResourceIds.tx_no_subject_tips);
        init();
    }

    /**
     * Passing the parent with attachToRoot false gives the row the parent's layout params, but
     * leaves attaching it to the RecyclerView.
     */
    protected View inflate(ViewGroup viewGroup, int layoutResId) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
    }

    protected void init() {
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the normal, unreversed
        // order, so subjects run left to right.
        this.item_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        // 设置适配器
        this.mHorizontalAdapter = new SubjectAdapter();
        this.item_recyclerview.setAdapter(this.mHorizontalAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null or empty list only swaps visibility and leaves the adapter's previous subjects in
     * place behind the hidden strip. A non-empty list replaces them and refreshes every row.
     */
    public void update(List<Subject> list) {
        if (list == null || list.size() <= 0) {
            tx_no_subject_tips.setVisibility(VISIBLE);
            item_recyclerview.setVisibility(GONE);
        } else {
            tx_no_subject_tips.setVisibility(View.GONE);
            mHorizontalAdapter.setSubjects(list);
            item_recyclerview.setVisibility(VISIBLE);
        }
    }

    // 创建ViewHolder
    class SubjectViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        TextView subjectName;
        ImageView subjectImage;
        /**
         * Set on each bind rather than in the constructor, so a recycled holder's click always
         * opens the subject it currently shows.
         */
        Subject subject;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.subjectName = itemView.findViewById(ResourceIds.tv_subject);
            this.subjectImage = itemView.findViewById(ResourceIds.img_subject);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs this view to have been built with an Activity context, or the
                    // tap throws ClassCastException. Both numeric arguments are passed as 0.
                    ActivityNavigator.startAllServiceOrBook(StringIds.go_back, (Activity) getContext(), 0, 0, subject);
                }
            });
        }
    }

    // 创建Adapter
    private class SubjectAdapter extends RecyclerView.Adapter<SubjectViewHolder> {

        /**
         * Starts empty rather than null, so getItemCount returns 0 before the first update.
         */
        private List<Subject> subjects = new ArrayList<Subject>();

        @Override
        public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflate(parent, LayoutRes.item_subject);
            SubjectViewHolder viewHolder = new SubjectViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final SubjectViewHolder holder, int position) {
            // set data
            if (subjects != null && position < subjects.size()) {
                Subject subject = subjects.get(position);
                holder.subjectName.setText(subject.getSubjectName());
                // This is the same element read just above. The click listener uses it later.
                holder.subject = subjects.get(position);
                // Ids not listed here clear the image, so a recycled row shows no stale icon.
                switch (subject.getSubjectId()) {
                    // Ids are matched one by one and are not contiguous. For example, id 26 gets
                    // the science drawable, while id 4 falls to default and shows no image.
                    case 1:
                        holder.subjectImage.setImageResource(DrawableIds2.chinese);
                        break;
                    case 2:
                        holder.subjectImage.setImageResource(DrawableIds2.math);
                        break;
                    case 3:
                        holder.subjectImage.setImageResource(DrawableIds2.english);
                        break;
                    case 26:
                        holder.subjectImage.setImageResource(DrawableIds2.science);
                        break;
                    case 27:
                        holder.subjectImage.setImageResource(DrawableIds2.moral_edu);
                        break;
                    case 7:
                        holder.subjectImage.setImageResource(DrawableIds2.history);
                        break;
                    case 8:
                        holder.subjectImage.setImageResource(DrawableIds2.geography);
                        break;
                    case 9:
                        holder.subjectImage.setImageResource(DrawableIds2.physics);
                        break;
                    case 10:
                        holder.subjectImage.setImageResource(DrawableIds2.chemistry);
                        break;
                    case 11:
                        holder.subjectImage.setImageResource(DrawableIds2.biology);
                        break;
                    case 21:
                        holder.subjectImage.setImageResource(DrawableIds2.info_tech);
                        break;
                    case 22:
                        holder.subjectImage.setImageResource(DrawableIds2.politics);
                        break;
                    default:
                        holder.subjectImage.setImageDrawable(null);
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 if setSubjects was given null; update itself never passes null.
            return subjects != null ? subjects.size() : 0;
        }

        public void setSubjects(List<Subject> subjects) {
            // The caller's list is stored as is, not copied, so later changes to that list only
            // appear after another notify.
            this.subjects = subjects;
            this.notifyDataSetChanged();
        }
    }

}
