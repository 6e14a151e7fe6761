/*
 * Shows a horizontal strip of subjects in which one entry is highlighted with a coloured name and
 * a visible underline. Subjects arrive either directly through setSubjectList or from setGradeId,
 * which fetches them through EpaperApi and puts an extra entry with subject id 0 at the front. A
 * tap goes from the row's view holder to an internal listener on the adapter. That listener
 * records the tapped position, rebinds every row, and then passes the tap on to the listener set
 * through setOnSubjectSelectListener.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.EpaperApi;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.Subject;
import com.caldario.epaper.util.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class ItemSubjectType extends LinearLayout {
    private RecyclerView subject_recycler_view;
    private SubjectFilterAdapter mHorizontalAdapter;
    private Subject mSubject;
    private ItemSubjectType.OnSubjectSelectListener mOnSubjectSelectListener;

    public ItemSubjectType(Context context) {
        super(context);
        this.init();
    }

    public ItemSubjectType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
        LayoutInflater.from(this.getContext()).inflate(app.res2.LayoutRes.item_subject_type, this);
        this.subject_recycler_view = (RecyclerView)this.findViewById(app.res2.ResourceIds.subject_recycler_view);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL and the layout is not reversed, so the
        // rows run left to right.
        this.subject_recycler_view.setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
        this.mHorizontalAdapter = new ItemSubjectType.SubjectFilterAdapter();
        this.subject_recycler_view.setAdapter(this.mHorizontalAdapter);
        // This listener is created once. Each holder receives it again in onBindViewHolder, so
        // every row reports taps here.
        this.mHorizontalAdapter.setOnSubjectSelectListener2(new ItemSubjectType.OnSubjectSelectListener() {
            @Override
            public void onSubjectSelected(int position, Subject subject) {
                // The position is stored before the full rebind so that the redraw moves the
                // highlight. A full rebind is needed because the previously highlighted row must
                // also lose its colour and underline.
                ItemSubjectType.this.mHorizontalAdapter.setSelectedPosition(position);
                ItemSubjectType.this.mHorizontalAdapter.notifyDataSetChanged();
                if (ItemSubjectType.this.mOnSubjectSelectListener != null) {
                    ItemSubjectType.this.mOnSubjectSelectListener.onSubjectSelected(position, subject);
                }

            }
        });
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
     * only so the row's layout parameters are resolved.
     */
    protected View inflate(ViewGroup parent, int resourceId) {
        return LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
    }

    /**
     * subject is the entry to preselect and may be null. Only the successful callback changes the
     * strip; both failure callbacks just defer to RequestCallback.
     */
    public void setGradeId(int grade_Id, final Subject subject, int type,String version, int pageSize, int currentPage) {
        EpaperApi.getInstance().fetchWithFilter(EApplication.clientId, grade_Id, type,version, pageSize, currentPage, new RequestCallback(this.getContext()) {
            @Override
            public void failed(int errorCode, Object obj) {
                super.failed(errorCode, obj);
            }

            @Override
            public void success(Object obj) {
                // The returned list is changed in place, so it must accept add. For example, [Math
                // id 3, English id 5] becomes [entry id 0, Math, English], and a preselected id of
                // 5 gives position 2.
                List<Subject> subjects = (List)obj;
                if (subjects != null) {
                    Subject all = new Subject();
                    all.setSubjectName("全部");
                    all.setSubjectId(0);
                    subjects.add(0, all);
                    ItemSubjectType.this.mHorizontalAdapter.setSubjects(subjects);
                    if (subject != null) {
                        // The loop does not break, so if ids repeat the last match wins. If
                        // nothing matches, the adapter keeps its previous selected position.
                        for(int i = 0; i < subjects.size(); ++i) {
                            if (subjects.get(i).getSubjectId() == subject.getSubjectId()) {
                                ItemSubjectType.this.mHorizontalAdapter.setSelectedPosition(i);
                            }
                        }
                    } else {
                        // With no subject to preselect, the highlight goes to the id 0 entry at
                        // the front.
                        ItemSubjectType.this.mHorizontalAdapter.setSelectedPosition(0);
                    }

                }
            }

            @Override
            public void failed(Object obj) {
                super.failed(obj);
            }
        });
    }

    public void setOnSubjectSelectListener(ItemSubjectType.OnSubjectSelectListener listener) {
        this.mOnSubjectSelectListener = listener;
    }

    public void setSubjectList(List<Subject> subjectList) {
        this.mHorizontalAdapter.setSubjects(subjectList);
    }

    public interface OnSubjectSelectListener {
        void onSubjectSelected(int position, Subject subject);
    }

    private class SubjectFilterAdapter extends RecyclerView.Adapter<ItemSubjectType.SubjectViewHolder> {
        /**
         * setSubjects can replace this list with null, which getItemCount treats as zero rows.
         */
        private List<Subject> subjects = new ArrayList();
        private ItemSubjectType.OnSubjectSelectListener selectListener;
        /**
         * Index of the highlighted row. It is not clamped to the list size, so an out-of-range
         * value highlights nothing.
         */
        private int selectedPosition = 0;

        public SubjectFilterAdapter() {
        }

        @Override
        public ItemSubjectType.SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ItemSubjectType.this.inflate(parent, app.res2.LayoutRes.item_subject_filter);
            return new ItemSubjectType.SubjectViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemSubjectType.SubjectViewHolder holder, int position) {
            // The holder keeps the position from its latest bind. The full rebind after each
            // selection keeps that value current for clicks.
            holder.position = position;
            holder.listener = this.selectListener;
            // A position beyond the list leaves the holder's earlier subject and text in place.
            if (position < this.subjects.size()) {
                holder.subject = this.subjects.get(position);
                holder.nameView.setText(this.subjects.get(position).getSubjectName());
            }

            if (position == this.selectedPosition) {
                holder.nameView.setTextColor(ItemSubjectType.this.getResources().getColor(app.res2.ColorRes.color_light_green));
                holder.underlineView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(ItemSubjectType.this.getResources().getColor(app.res2.ColorRes.light_gray17));
                holder.underlineView.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return this.subjects != null ? this.subjects.size() : 0;
        }

        public void setOnSubjectSelectListener2(ItemSubjectType.OnSubjectSelectListener listener) {
            this.selectListener = listener;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public void setSubjects(List<Subject> subjects) {
            this.subjects = subjects;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Only the handle_kind_tag child listens for taps, so a tap elsewhere on the row does nothing.
     */
    static class SubjectViewHolder extends RecyclerView.ViewHolder
            implements OnClickListener {
        Subject subject;
        /**
         * The value -1 marks a holder that has not been bound yet, and onClick ignores taps until
         * a bind sets a real position.
         */
        int position = -1;
        TextView nameView;
        ItemSubjectType.OnSubjectSelectListener listener;
        View underlineView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(app.res2.ResourceIds.tx_sub_name);
            this.underlineView = itemView.findViewById(app.res2.ResourceIds.view_underline);
            itemView.findViewById(app.res2.ResourceIds.handle_kind_tag).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (this.listener != null && this.position >= 0) {
                this.listener.onSubjectSelected(this.position, this.subject);
            }

        }
    }
}
