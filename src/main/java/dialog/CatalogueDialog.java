/*
 * Bottom sheet showing a book's table of contents as a flat list, plus a favorite toggle. setData
 * flattens the nested catalogue into Node records that keep parent ids, stores them in nodes and
 * hands them to the adapter. Tapping a row dismisses the dialog and reports that entry's
 * CatalogueInfo to the registered listener. The favorite icon sends a request whose outcome shows
 * a toast and, on success, flips favoriteState, the book's flag and the icon together.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.TimeoutError;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.Node;
import com.caldario.epaper.modules.me.bean.BooksPage;
import com.caldario.epaper.util.DensityUtil;
import com.caldario.epaper.widget.ListDividerDecoration;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.ToastUtil;

import app.adapter.CatalogueAdapter;
import app.api.EpaperApi;
import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CatalogueDialog extends BottomDialog {
    private RecyclerView recyclerView;
    private LinkedList<Node> nodes = new LinkedList<>();
    private CatalogueAdapter adapter;
    private CatalogueListener listener;
    private ImageView favoriteImage;
    /**
     * 1 means favorited and any other value means not favorited; kept in step with the book's
     * istop flag.
     */
    private int favoriteState;
    private BooksPage book;

    public CatalogueDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 格式化目录数据类型
     *
     * @param datas     目录数据集合
     * @param chapterId 顶层节点的父 id，为 0 时使用 -1
     * @return 解析后的 Node 节点集合
     */
    private List<Node> buildNodes(List<CatalogueInfo> datas, int chapterId) {
        List<Node> flatNodes = new ArrayList<>();
        // A chapterId of 0 maps to -1 as the parent id of the top-level entries.
        flatNodes = flattenCatalogue(datas, flatNodes, chapterId == 0 ? -1 : chapterId);
        return flatNodes;
    }

    /**
     * Depth-first walk that appends to flatNodes and returns that same list, so each entry is
     * followed directly by its descendants. Example with chapterId 0: A (id 5) holding B (7) and C
     * (8) yields A with parent -1, then B and C with parent 5.
     */
    private List<Node> flattenCatalogue(List<CatalogueInfo> catalogueInfos, List<Node> flatNodes, int parentId) {
        for (int i = 0; i < catalogueInfos.size(); i++) {
            CatalogueInfo info = catalogueInfos.get(i);

            // A null id becomes 0; a non-numeric id makes Integer.valueOf throw
            // NumberFormatException.
            String id = info.getId() == null ? "0" : info.getId();
            Node node = new Node();
            node.setpId(parentId);
            node.setId(Integer.valueOf(id));
            node.setCatalogueInfo(info);
            flatNodes.add(node);

            // 递归展开子目录
            if (info.getChildren() != null && info.getChildren().size() > 0) {
                final String childId = info.getId() == null ? "0" : info.getId();;
                flattenCatalogue(info.getChildren(), flatNodes, Integer.valueOf(childId));
            }
        }

        return flatNodes;
    }

    @Override
    public void initView(Context context) {
        inflateView();
        setupRecyclerView(context);
    }

    public void setData(List<CatalogueInfo> catalogueInfoList, int chapterId, BooksPage book) {
        this.book = book;
        // With a null book the previous favoriteState decides the icon.
        if(book!=null) {
            favoriteState = book.getIstop();
        }
        if (favoriteState == 1) {
            favoriteImage.setImageResource(DrawableIds.is_favorites_icon);
        } else {
            favoriteImage.setImageResource(DrawableIds.no_favorites_icon);
        }

        // Null or empty input leaves the current list and the adapter untouched, though the icon
        // above is still refreshed.
        if (catalogueInfoList == null || catalogueInfoList.size() <= 0) {
            return;
        }

        List<Node> nodeList = buildNodes(catalogueInfoList, chapterId);
        // Cleared and refilled in place so the adapter keeps working on the same list object.
        nodes.clear();
        nodes.addAll(nodeList);

        if (adapter != null) {
            adapter.setData(nodes);
        }
    }

    public void setupRecyclerView(Context context) {
        // The adapter is created even without a RecyclerView, so setData always has one to feed.
        if (adapter == null) {
            adapter = new CatalogueAdapter(context);
        }

        if(recyclerView == null){
            // Without the list view none of the click handlers below are wired.
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(context, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(context, 0.5f), ColorRes.def_line_color));

            favoriteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing or empty service id is sent as 0.
                    int serviceId = 0;
                    if (book.getServiceId() != null && !"".equals(book.getServiceId())) {
                        serviceId = Integer.valueOf(book.getServiceId());
                    }
                    // Sends the opposite of the current state: 0 to unfavorite, 1 to favorite.
                    if (favoriteState == 1) {
                        requestFavorite(0, book.getProductId(), serviceId);
                    } else {
                        requestFavorite(1, book.getProductId(), serviceId);
                    }
                }
            });


        adapter.setOnItemClickListener(new CatalogueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemHolder, List<Node> nodes, int position) {
                // Dismisses first, then reports; the node is read from the list the adapter passes
                // in, not from this dialog's field.
                dismiss();
                Node node = nodes.get(position);
                if (listener != null) {
                    listener.onCatalogueSelected(node.getCatalogueInfo());
                }
            }
        });
        adapter.setData(nodes);
    }

    public void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(LayoutRes.fragment_catalog_dialog, null);
        contentView.findViewById(ResourceIds.tl_close).setOnClickListener(this);
        recyclerView = contentView.findViewById(ResourceIds.rv_dialog_catalog);
        favoriteImage = contentView.findViewById(ResourceIds.favorive_book_img);
        setContentView(contentView);
    }

    public void setOnCatalogueSelectListener(CatalogueListener listener) {
        this.listener = listener;
    }

    /**
     * 收藏/取消收藏请求
     *
     * @param topFlag 1 收藏，0 取消收藏
     */
    public void requestFavorite(int topFlag, int productId, int serviceId) {
        // favoriteState changes only in success, so each callback reads the state from before the
        // request to choose its message.
        EpaperApi.getInstance().getByInts(topFlag, productId, serviceId, new RequestCallback() {
            @Override
            public void failed(int msgId, Object response) {
                // Timeouts get a "check network" message and other errors a "try later" one, each
                // worded for unfavoriting or favoriting.
                if (response instanceof TimeoutError) {
                    if (favoriteState == 1) {
                        ToastUtil.INSTANCE.toastCenterError(getContext().getString(StringIds.cancel_favorite_faild_check_network));
                    } else {
                        ToastUtil.INSTANCE.toastCenterError(getContext().getString(StringIds.favorite_faild_check_network));
                    }
                } else {
                    if (favoriteState == 1) {
                        ToastUtil.INSTANCE.toastCenterError(getContext().getString(StringIds.cancel_favorite_faild_try_later));
                    } else {
                        ToastUtil.INSTANCE.toastCenterError(getContext().getString(StringIds.favorite_faild_try_later));
                    }
                }
            }

            @Override
            public void success() {
                super.success();
                // Both the local state and the book object are flipped, so a later setData with
                // the same book shows the new state.
                if (favoriteState == 1) {
                    ToastUtil.INSTANCE.toastCenterSuccess(getContext().getString(StringIds.cancel_favoeite_success));
                    favoriteState = 0;
                    book.setIstop(0);
                    favoriteImage.setImageResource(DrawableIds.no_favorites_icon);
                } else {
                    favoriteState = 1;
                    ToastUtil.INSTANCE.toastCenterSuccess(getContext().getString(StringIds.favoeite_success));
                    book.setIstop(1);
                    favoriteImage.setImageResource(DrawableIds.is_favorites_icon);
                }
            }

            @Override
            public void failed(Object response) {
                // Uses the same "try later" messages as the non-timeout branch of the other
                // failure callback.
                if (favoriteState == 1) {
                    ToastUtil.INSTANCE.toastCenterError(getContext().getString(StringIds.cancel_favorite_faild_try_later));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getContext().getString(StringIds.favorite_faild_try_later));
                }
            }
        });
    }

    public interface CatalogueListener {
        void onCatalogueSelected(CatalogueInfo catalogueInfo);
    }

}
