/*
 * Bottom sheet with two lists: grades, and the materials of the chosen grade. setData sorts a
 * subject's materials, groups them by grade id into classification entries, and shows the grade
 * list along with the materials of the selected grade. Tapping a grade swaps in its materials.
 * Tapping a material dismisses the dialog and passes the list and position to the listener.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.me.bean.MaterialBean;
import com.caldario.epaper.modules.me.bean.MaterialClassificationBean;
import com.caldario.epaper.modules.me.bean.SubjectBean;
import com.caldario.epaper.widget.ListDividerDecoration;

import app.adapter.GradeAdapter;
import app.adapter.MaterialAdapter;
import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GradeDialog extends BottomDialog {
    private RecyclerView gradeRecycler;
    private RecyclerView publishRecycler;
    /**
     * One entry per distinct grade, in the order each grade's first material appears after
     * sorting.
     */
    private List<MaterialClassificationBean> classifications;
    private MaterialSelectListener listener;

    private GradeAdapter gradeAdapter;
    private MaterialAdapter materialAdapter;

    public GradeDialog(Context context, int theme) {
        super(context, theme);
        classifications = new ArrayList<>();
    }

    @Override
    public void initView(Context context) {
        inflateView();
        setupRecyclerViews(context);
    }

    public void setData(SubjectBean subject) {
        if (classifications == null) {
            classifications = new ArrayList<>();
        }

        classifications.clear();
        List<MaterialBean> materialBeanList = subject.getMaterial();

        // Sorts the subject's own list in place by MaterialBean's natural order.
        Collections.sort(materialBeanList);

        // Groups by grade id, using isClassified as a visited mark. Example with grade ids [1, 1,
        // 2]: i=0 builds grade 1 from items 0 and 1 and marks item 1; i=1 clears that mark and
        // skips; i=2 builds grade 2.
        for (int i = 0; i < materialBeanList.size(); i++) {
            MaterialBean mb = materialBeanList.get(i);
            if (mb.isClassified()) {
                // Clearing the mark here leaves every flag false once the loop ends, so a later
                // setData on the same beans groups them again.
                mb.setIsClassified(false);
                continue;
            }

            List<MaterialBean> materialList = new ArrayList<>();
            MaterialClassificationBean mc = new MaterialClassificationBean();
            mc.setGradeId(mb.getGradeId());
            // A grade counts as selected if any of its materials is selected.
            if (mb.isSelected()) {
                mc.setSelect(mb.isSelected());
            }
            mc.setGradeName_plus(mb.getGradeName());
            materialList.add(mb);

            for (int j = i + 1; j < materialBeanList.size(); j++) {
                MaterialBean mb1 = materialBeanList.get(j);
                if (mb1.getGradeId() == mb.getGradeId()) {
                    mb1.setIsClassified(true);
                    if (mb1.isSelected()) {
                        mc.setSelect(mb1.isSelected());
                    }
                    materialList.add(mb1);
                }
            }

            mc.setMaterialBeanList(materialList);
            classifications.add(mc);
        }

        if (gradeAdapter != null) {
            gradeAdapter.setData(classifications);
        }

        // If several grades are selected, the last one's materials are shown; if none is, the
        // material list keeps what it had.
        for (int i = 0; i < classifications.size(); i++) {
            MaterialClassificationBean mc = classifications.get(i);
            if (mc.isSelect()) {
                if (materialAdapter != null) {
                    materialAdapter.setData(mc.getMaterialBeanList());
                }
            }
        }
    }

    public void setupRecyclerViews(Context context) {
        if (gradeAdapter == null) {
            gradeAdapter = new GradeAdapter(context);
        }

        // Without the grade list view, the material adapter is not created and no click handlers
        // are wired.
        if(gradeRecycler == null){
            return;
        }

        gradeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        gradeRecycler.setAdapter(gradeAdapter);
        gradeRecycler.addItemDecoration(new ListDividerDecoration(context, LinearLayoutManager.VERTICAL, dp2px(0.5f, context), ColorRes.color_e6e6e6));

        gradeAdapter.setOnItemClickListener(new GradeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemHolder, List<MaterialClassificationBean> list, int position) {
                // Uses materialAdapter, which is created further down in this method before any
                // tap can arrive.
                materialAdapter.setData(list.get(position).getMaterialBeanList());
            }
        });

        if (materialAdapter == null) {
            materialAdapter = new MaterialAdapter(context);
        }

        if(publishRecycler==null){
            return;
        }

        publishRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        publishRecycler.setAdapter(materialAdapter);
        publishRecycler.addItemDecoration(new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL, dp2px(0.5f, getContext()), ColorRes.color_e6e6e6));

        materialAdapter.setOnItemClickListener(new MaterialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemHolder, List<MaterialBean> list, int position) {
                // Dismisses before notifying the listener.
                dismiss();
                if (listener != null) {
                    listener.onMaterialSelected(list, position);
                }
            }
        });

    }

    public void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(LayoutRes.fragment_check_grade_dialog, null);
        contentView.findViewById(ResourceIds.tl_close).setOnClickListener(this);
        gradeRecycler = contentView.findViewById(ResourceIds.rv_dialog_grade);
        publishRecycler = contentView.findViewById(ResourceIds.rv_dialog_publish);
        setContentView(contentView);
    }

    public void setOnMaterialSelectListener(MaterialSelectListener listener) {
        this.listener = listener;
    }

    public interface MaterialSelectListener {
        void onMaterialSelected(List<MaterialBean> list, int position);
    }

}
