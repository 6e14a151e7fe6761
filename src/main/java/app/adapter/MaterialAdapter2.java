/*
 * Shows one MaterialItemView per SubjectBean and passes every event from an item to a single
 * MaterialItemListener. The adapter keeps its own copies of the subject list and of one shared
 * catalogue list; each row gets its subject plus the whole catalogue list. setData swaps in new
 * contents and redraws. MaterialViewHolder.bind hands the data to the item view and installs a
 * callback that adds the row position, subject and catalogues to each event before passing it on.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.me.bean.MaterialBean;
import com.caldario.epaper.modules.me.bean.SubjectBean;
import com.caldario.epaper.widget.MaterialItemView;

import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter2 extends RecyclerView.Adapter<MaterialAdapter2.MaterialViewHolder>{

    /**
     * Both lists are adapter-owned ArrayLists. Later changes to the caller's lists do not show
     * until setData copies them again.
     */
    private List<SubjectBean> subjects;

    private List<CatalogueInfo> catalogues;
    private MaterialSetupListener listener;
    MaterialItemListener clickListener;
    private Context context;



    /**
     * The constructor copies the given lists, so neither argument may be null.
     */
    public MaterialAdapter2(Context context, List<SubjectBean> subjects, List<CatalogueInfo> catalogues) {
        this.subjects = new ArrayList<>();
        this.catalogues = new ArrayList<>();
        this.context = context;
        this.subjects.addAll(subjects);
        this.catalogues.addAll(catalogues);
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialViewHolder holder, int position) {
        // Every row receives the same full catalogue list; only the subject differs by position.
        holder.bind(position, subjects.get(position), catalogues);

    }



    @NonNull
    @Override
    public MaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code with no layout inflation, so viewType is not used.
        MaterialItemView itemView = new MaterialItemView(context);
        return new MaterialViewHolder(itemView);
    }

    public void setBaseListener(MaterialSetupListener mListener){
        this.listener = mListener;
    }

    public void setItemClickListener(MaterialItemListener mClickListener){
        this.clickListener = mClickListener;
    }

    /**
     * 刷新页面
     * @param subjects 教材信息
     * @param catalogues 课本目录信息
     */
    public void setData(List<SubjectBean> subjects, List<CatalogueInfo> catalogues){
        // Clears and refills the adapter's own lists in place and does not keep the caller's
        // lists.
        this.subjects.clear();
        this.subjects.addAll(subjects);
        this.catalogues.clear();
        this.catalogues.addAll(catalogues);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // subjects is set in the constructor and never reassigned, so the null check never
        // applies.
        return subjects!= null ? subjects.size() : 0;
    }

    /**
     * 教材课目事件监听
     */
    public interface MaterialItemListener{
        /**
         * Each callback carries the row position, that row's subject and the shared catalogue
         * list, followed by the item-specific value.
         */
        void onMaterialSelected(int position, SubjectBean subject, List<CatalogueInfo> catalogues, MaterialBean materialBean);
        void onCatalogueSelected(int position, SubjectBean subject, List<CatalogueInfo> catalogues, CatalogueInfo catalogueInfo);
        void onTextSubmitted(int position, SubjectBean subject, List<CatalogueInfo> catalogues, String text);
        void onItemTapped(int position, SubjectBean subject, List<CatalogueInfo> catalogues);
    }


    public interface MaterialSetupListener{

    }



    /**
     * Not static, so bind can read the adapter's clickListener at the moment each event fires. A
     * listener set after binding is therefore still used.
     */
    public class MaterialViewHolder extends RecyclerView.ViewHolder {

        public MaterialViewHolder(View view) {
            super(view);
        }

        /**
         * 刷新页面
         * @param position 位置
         * @param subject 教材对象
         * @param catalogues 图书目录对象
         */
        public void bind(int position, SubjectBean subject, List<CatalogueInfo> catalogues) {
            // Views that are not MaterialItemView are left untouched.
            if (itemView instanceof MaterialItemView){
                final MaterialItemView view = (MaterialItemView) itemView;
                view.bindData(subject, catalogues);

                // Installed again on every bind, so a recycled view reports its newest position
                // and subject. Each item event maps to one listener method: onModuleChange to
                // onTextSubmitted, onCatalogueRetry to onItemTapped, onStartStudy to
                // onCatalogueSelected, and onMaterialChange to onMaterialSelected.
                view.setOnMaterItemViewClicklistener(new MaterialItemView.OnMaterialItemViewClickListener() {
                    @Override
                    public void onModuleChange(String text) {
                        if(clickListener != null){
                            clickListener.onTextSubmitted(position,subject,catalogues,text);
                        }
                    }

                    @Override
                    public void onCatalogueRetry() {
                        if(clickListener != null){
                            clickListener.onItemTapped(position,subject,catalogues);
                        }
                    }

                    @Override
                    public void onStartStudy(CatalogueInfo catalogueInfo) {
                        if (clickListener != null){
                            clickListener.onCatalogueSelected(position,subject,catalogues,catalogueInfo);
                        }
                    }

                    @Override
                    public void onMaterialChange(MaterialBean materialBean) {
                        if (clickListener != null){
                            clickListener.onMaterialSelected(position,subject,catalogues,materialBean);
                        }
                    }
                });
            }
        }
    }

}
