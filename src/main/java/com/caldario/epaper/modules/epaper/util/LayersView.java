/*
 * Renders a collapsible catalogue of up to three levels as nested LinearLayouts. setCatalogueInfos
 * flattens CatalogueInfo trees into the shared nodes list in pre-order and then calls
 * bindLinearLayout. setNodes takes an already built list and can append a package footer first.
 * bindLinearLayout inflates one row per node and places each non-top node inside a hidden
 * container whose view id equals its parent's node id, so every parent must come before its
 * children in the list. Header clicks toggle that container through itemClick. Leaf clicks go to
 * OnNodeClickListener, but only when canNodeClick allows it. sort() reverses the order of the
 * top-level rows.
 */
package com.caldario.epaper.modules.epaper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.Node;
import com.caldario.epaper.modules.epaper.bean.PackageInfo;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.mobilelib.application.BaseApplication;

import app.res2.ColorRes;
import app.res2.Dimen;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 层级view
 */
public class LayersView extends LinearLayout {

    private final String TAG = "LayersView";
    /**
     * When this equals 2 or 7, leaf rows get gray text and a hidden icon, and download progress is
     * not checked.
     */
    private int form;
    /**
     * When this equals 1, each leaf whose chapter id is not in bookchapters is marked locked with
     * setSuo(true).
     */
    private int kaoShi;
    /**
     * 回调函数
     */
    private OnNodeClickListener cilck;
    /**
     * context
     */
    private Context mContext;
    /**
     * 所有的节点
     */
    private List<Node> nodes = new ArrayList<Node>();
    private LayoutInflater inflater;
    private List<CatalogueInfo> catalogueInfos;
    /**
     * These are the chapter ids treated as passed by isKaoshiPass. A null list counts as none
     * passed.
     */
    private List<String> bookchapters;
    /**
     * When this is true, every top-level node is drawn as an expandable header, even if it has no
     * children.
     */
    private boolean isPack;
    /**
     * This holds the top-level row views in their current display order. bindLinearLayout rebuilds
     * it, and sort() reverses it in place.
     */
    private List<View> layoutList = new ArrayList<View>();
    /**
     * This is flipped by each sort() call. bindLinearLayout does not reset it, so after a rebind
     * the caller can line it up again through setSortState.
     */
    private boolean sortState = true;
    /**
     * These are download records, matched to leaf rows by chapter id in getDownLoadInfo.
     */
    private List<DownLoadInfo> mDownLoadInfoList;

    public LayersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setBookchapters(List<String> bookchapters) {
        this.bookchapters = bookchapters;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public void setKaoShi(int kaoShi) {
        this.kaoShi = kaoShi;
    }

    /**
     * 设置item点击事件监听
     */
    public void setOnItemClickListener(OnNodeClickListener cilck) {
        this.cilck = cilck;
    }

    /**
     * 目录
     *
     * @param catalogueInfos
     */
    public void setCatalogueInfos(List<CatalogueInfo> catalogueInfos) {
        this.catalogueInfos = catalogueInfos;
        // The nodes are rebuilt before binding, so the views always reflect the newly given
        // catalogue.
        sortNode(catalogueInfos);
        bindLinearLayout();
    }

    /**
     * 套包
     *
     * @param nodes
     */
    public void setNodes(List<Node> nodes, boolean isPack) {
        // The list is kept by reference. When isPack is true, the footer node is appended to the
        // caller's own list, so each such call adds one more footer.
        this.nodes = nodes;
        this.isPack = isPack;
        //套包目录，顺序布局，有疑问需要添加footer
        if (isPack) {
            Node node = new Node(1, new PackageInfo(1, 1, "有疑问", "如有疑问，请拨打客服电话。"), true);
            this.nodes.add(node);
        }
        bindLinearLayout();
    }


    // 将目录信息转换为最多三层的节点树
    private void sortNode(List<CatalogueInfo> catalogueInfos) {
        nodes.clear();
        for (int i = 0; i < catalogueInfos.size(); i++) {
            Node node = new Node(Integer.valueOf(catalogueInfos.get(i).getId()), 0, catalogueInfos.get(i), null);
            node.setIsFree(catalogueInfos.get(i).getIsFree());
            nodes.add(node);
            if (catalogueInfos.get(i).getChildren() != null && catalogueInfos.get(i).getChildren().size() > 0) {
                List<Node> childrenNode = new ArrayList<Node>();
                for (int j = 0; j < catalogueInfos.get(i).getChildren().size(); j++) {
                    Node childNode = new Node(Integer.valueOf(catalogueInfos.get(i).getChildren().get(j).getId()), node.getId(),
                            catalogueInfos.get(i).getChildren().get(j), null);
                    childNode.setIsFree(catalogueInfos.get(i).getChildren().get(j).getIsFree());
                    childNode.setParent(node);
                    childrenNode.add(childNode);
                    nodes.add(childNode);
                    if (catalogueInfos.get(i).getChildren().get(j).getChildren() != null && catalogueInfos.get(i).getChildren().get(j).getChildren().size() > 0) {
                        List<Node> childrenNodes = new ArrayList<Node>();
                        for (int k = 0; k < catalogueInfos.get(i).getChildren().get(j).getChildren().size(); k++) {
                            Node childNodeone = new Node(Integer.valueOf(catalogueInfos.get(i).getChildren().get(j).getChildren().get(k).getId()),
                                    childNode.getId(), catalogueInfos.get(i).getChildren().get(j).getChildren().get(k), null);
                            childNodeone.setIsFree(catalogueInfos.get(i).getChildren().get(j).getChildren().get(k).getIsFree());
                            childNodeone.setParent(childNode);
                            childrenNodes.add(childNodeone);
                            nodes.add(childNodeone);
                        }
                        childNode.setChildren(childrenNodes);
                    }
                }
                node.setChildren(childrenNode);
            }
        }
    }

    /**
     * 顺序找到节点，将节点所对应的textview动态添加
     */
    public void bindLinearLayout() {
        // Clears all views and rebuilds them from nodes in list order. A top-level node with
        // children gets a container inside first_lin. A nested node with children gets its
        // container added next to its header row. In both cases itemClick is called once right
        // away, which turns the hidden container visible, so groups start expanded with their
        // icons set to match.
        layoutList.clear();
        final int count = nodes.size();
        removeAllViews();
        Log.d(TAG, "#########bindLinearLayout count##########" + count);
        for (int i = 0; i < count; i++) {
            final Node node = nodes.get(i);
            final int position = i;
            if (node.getpId() == 0) {
                View viewContext = null;
                if (node.getChildren() != null && node.getChildren().size() > 0 || isPack) {
                    viewContext = getContextView(node);
                    viewContext.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            itemClick(node.getId(), v, node);
                        }
                    });
                } else {
                    viewContext = getLastView(node, true);
                    viewContext.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (cilck != null) {
                                // The position passed is the node's index in nodes, together with
                                // the first node. When canNodeClick returns false, or no listener
                                // is set, the click does nothing.
                                if (cilck.canNodeClick(position, node, nodes.get(0))) {
                                    cilck.onNodeClick(node, v);
                                } else {
                                    return;
                                }
                            }

                        }
                    });
                }
                addView(viewContext);
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    LinearLayout lin = (LinearLayout) viewContext.findViewById(ResourceIds.first_lin);
                    if (lin != null) {
                        lin.addView(getLinearLayout(node.getId()));
                        itemClick(node.getId(), viewContext, node);
                    }
                }
                layoutList.add(viewContext);


            } else {
                // This looks up the parent's container by node id, which works only because the
                // parent was bound earlier in the list and because findViewById returns the first
                // match, so node ids must not repeat. A node whose container is not found is
                // skipped without a row.
                LinearLayout linearLayout = (LinearLayout) findViewById(node
                        .getpId());
                if (linearLayout != null) {
                    if (node.getChildren() != null
                            && node.getChildren().size() > 0) {
                        View view = getChinldContextView(node);
                        linearLayout.addView(view);
                        view.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                itemClick(node.getId(), v, node);
                            }
                        });
                        linearLayout.addView(getLinearLayout(node.getId()));
                        itemClick(node.getId(), view, node);
                    } else {
                        View view = getLastView(node, false);
                        linearLayout.addView(view);
                        view.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (cilck != null) {
                                    if (cilck.canNodeClick(position, node, nodes.get(0))) {
                                        cilck.onNodeClick(node, v);
                                    } else {
                                        return;

                                    }
                                }

                            }
                        });
                    }
                }
            }

        }
    }


    /**
     * 外层节点
     *
     * @param node
     * @return
     */
    private View getContextView(Node node) {
        // The text color depends on isPublish: a value of 1 uses cataloginfo_context, and anything
        // else uses black. A node that has no catalogue info but does have package info is drawn
        // with the description layout from getDisView instead.
        View view = inflater.inflate(LayoutRes.tree_first_item, null);
        TextView textView = (TextView) view.findViewById(ResourceIds.tree_title);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ResourceIds.first_rel);
        if (node.getCatalogueInfo() != null) {
            textView.setText(node.getCatalogueInfo().getName());
            if (node.getCatalogueInfo().getIsPublish() == 1) {
                textView.setTextColor(mContext.getResources().getColor(ColorRes.cataloginfo_context));
            } else {
                textView.setTextColor(mContext.getResources().getColor(ColorRes.black));
            }
        } else if (null != node.getPackageInfo()) {
            return getDisView(node);
        }
        return view;
    }

    /**
     * The title and content come from the PackageInfo. The extra icon is shown only for a node
     * flagged as the last item.
     */
    private View getDisView(Node node) {
        View view = inflater.inflate(LayoutRes.dis_content, null);
        TextView title = (TextView) view.findViewById(ResourceIds.tree_title);
        TextView des = (TextView) view.findViewById(ResourceIds.tree_des);

        title.setText(node.getPackageInfo().getTitle());
        des.setText(node.getPackageInfo().getContent());
        if (node.isLastItem()) {
            view.findViewById(ResourceIds.last_item_iocn).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 中间节点
     *
     * @param node
     * @return
     */
    private View getChinldContextView(Node node) {
        // Inflates the middle-level header row; the title is set only when catalogue info is
        // present.
        View view = inflater.inflate(LayoutRes.tree_sco_item, null);
        TextView title = (TextView) view.findViewById(ResourceIds.tree_title);
        if (node.getCatalogueInfo() != null)
            title.setText(node.getCatalogueInfo().getName());
        return view;
    }

    /**
     * Carries the row's icon into dealCircleProgress.
     */
    private class ProgressHolder {
        public ImageView itemIcon;
    }

    /**
     * 最后节点
     *
     * @param node
     * @return
     */
    private View getLastView(Node node, boolean flag) {
        // When flag is true, the leaf sits at the top level and temp_iocn is shown. Otherwise only
        // a third-level leaf, meaning one with both a parent and a grandparent, gets the
        // linearn_margin left indent. From the lock check onward the node must carry catalogue
        // info. A type 1 entry returns early and skips the download lookup. Only records whose
        // status is in the listed set are passed on for progress handling.
        View view = inflater.inflate(LayoutRes.tree_last_item, null);
        TextView textView = (TextView) view.findViewById(ResourceIds.tree_title);
        TextView freetImg = (TextView) view.findViewById(ResourceIds.tv_free_three);

        RelativeLayout calalog_name_lay = (RelativeLayout) view.findViewById(ResourceIds.calalog_name_lay);
        if (flag) {
            view.findViewById(ResourceIds.temp_iocn).setVisibility(View.VISIBLE);
        } else {
            if (node.getParent() != null && node.getParent().getParent() != null) {
                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                para.setMargins(mContext.getResources().getDimensionPixelSize(Dimen.linearn_margin), 0, 0, 0);
                textView.setLayoutParams(para);
            }
        }

        if (node.getCatalogueInfo() != null) {
            if (node.getCatalogueInfo().getIsPublish() == 1) {
                textView.setTextColor(mContext.getResources().getColor(ColorRes.cataloginfo_context));
            } else {
                textView.setTextColor(mContext.getResources().getColor(ColorRes.black));
            }
            textView.setText(node.getCatalogueInfo().getName());
        }
        DownLoadInfo mDownLoadInfo = getDownLoadInfo(node.getCatalogueInfo());
        ImageView item_iocn = (ImageView) view.findViewById(ResourceIds.item_iocn);
        // A locked leaf shown under form 2 or 7 looks the same as an unlocked one. Under any other
        // form, a locked leaf keeps its normal look but skips the download status check.
        if (kaoShi == 1 && !isKaoshiPass(node.getCatalogueInfo().getId())) {
            node.setSuo(true);
            if (form == 2 || form == 7) {
                textView.setTextColor(getResources().getColor(ColorRes.gray));
                item_iocn.setVisibility(View.INVISIBLE);
            }
        } else {
            if (form == 2 || form == 7) {
                textView.setTextColor(getResources().getColor(ColorRes.gray));
                item_iocn.setVisibility(View.INVISIBLE);
            } else {
                if (node.getCatalogueInfo().getType() == 1) {
                    return view;
                }
                if (mDownLoadInfo != null) {
                    int status = mDownLoadInfo.getStatus();
                    if (status == 2 ||
                            status == 3 ||
                            status == 4 ||
                            status == 5 ||
                            status == 25 ||
                            status == 26) {
                        ProgressHolder progressHolder = new ProgressHolder();
                        progressHolder.itemIcon = item_iocn;
                        dealCircleProgress(mDownLoadInfo, progressHolder);
                    }
                }
            }
        }

        return view;
    }

    private void dealCircleProgress(DownLoadInfo mDownLoadInfo, ProgressHolder holder) {
    }

    /**
     * 构建一个包含item内容的线性布局，用于处理间隙布局管理
     *
     * @param linearLayoutId
     * @return
     */
    private LinearLayout getLinearLayout(int linearLayoutId) {
        // The container takes the node id as its view id, so its children can find it with
        // findViewById. It starts GONE so that the first itemClick makes it visible.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setId(linearLayoutId);
        linearLayout.setVisibility(View.GONE);
        return linearLayout;
    }

    /**
     * item点击事件，展开或收起下一层
     *
     * @param id
     * @param v
     */
    private void itemClick(int id, View v, Node node) {
        // Toggles the container whose view id is id. Showing it sets the unfold and down icons and
        // hides but_lin; hiding it does the opposite. Missing icons or a missing container are
        // ignored. Independently of the toggle, a node flagged as the last item opens the dialer
        // with the service phone number whenever BaseApplication.REQUEST_CODE is not 1002.
        // ACTION_DIAL only prefills the number and does not place the call.
        LinearLayout linearLayout = (LinearLayout) findViewById(id);
        ImageView itemIcon = (ImageView) v.findViewById(ResourceIds.item_iocn);
        ImageView scoIcon = (ImageView) v
                .findViewById(ResourceIds.sco_item_iocn);
        View view = v.findViewById(ResourceIds.but_lin);
        if (linearLayout != null) {
            if (linearLayout.getVisibility() == View.GONE) {
                if (itemIcon != null) {
                    itemIcon.setImageResource(DrawableIds2.icon_unit_unfold);
                }

                if (scoIcon != null) {
                    scoIcon.setImageResource(DrawableIds2.icon_arrow_down);
                }
                if (view != null)
                    view.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
                if (itemIcon != null) {
                    itemIcon.setImageResource(DrawableIds2.icon_unit_fold);
                }

                if (scoIcon != null) {
                    scoIcon.setImageResource(DrawableIds2.icon_arrow_up);
                }
                if (view != null)
                    view.setVisibility(View.VISIBLE);
            }
        }
        //套包需要添加拨打电话
        if (node.isLastItem() && BaseApplication.REQUEST_CODE != 1002) {
            Intent intentDial = new Intent(Intent.ACTION_DIAL);
            intentDial.setData(Uri.parse("tel:" + mContext.getString(StringIds.service_phone)));
            intentDial.putExtra("INTENT_FLAG_SOURCE", true);
            mContext.startActivity(intentDial);
        }
    }

    /**
     * 节点点击回调函数
     */
    public interface OnNodeClickListener {
        public void onNodeClick(Node node, View v);

        boolean canNodeClick(int position, Node node, Node firstNode);
    }

    /**
     * Uses a linear search with equals. It returns false for a null list, an empty list, a null
     * chapterid or no match.
     */
    private boolean isKaoshiPass(String chapterid) {
        if (bookchapters == null) {
            return false;
        }
        for (int i = 0; i < bookchapters.size(); i++) {
            if (bookchapters.get(i).equals(chapterid)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Only the top-level rows are reversed; children keep their order inside their containers.
     * Because layoutList is reversed in place, calls alternate between the two orders. The return
     * value is the state after flipping, so the first call from the initial true returns false.
     */
    public boolean sort() {
        Collections.reverse(layoutList);
        removeAllViews();
        for (int i = 0; i < layoutList.size(); i++) {
            addView(layoutList.get(i));
        }
        if (sortState) {
            sortState = false;
        } else {
            sortState = true;
        }
        return sortState;
    }

    /**
     * Returns the first record whose chapter id equals the catalogue id, or null when the list is
     * null, empty or has no match. When the list is non-empty, catalogueInfo and each record's
     * chapter id must be non-null.
     */
    private DownLoadInfo getDownLoadInfo(CatalogueInfo catalogueInfo) {
        if (mDownLoadInfoList != null && mDownLoadInfoList.size() > 0) {
            for (int i = 0; i < mDownLoadInfoList.size(); i++) {
                Log.d("xixin", "--------getLastViewgetDownLoadInfo-----"
                        + mDownLoadInfoList.get(i).getChapterId() + "-------" + catalogueInfo.getId());
                if (mDownLoadInfoList.get(i).getChapterId().equals(catalogueInfo.getId())) {
                    DownLoadInfo mDownLoadInfo = mDownLoadInfoList.get(i);
                    Log.d("xixin", "--------getLastViewgetDownLoadInfo-----" + mDownLoadInfo.getStatus());
                    return mDownLoadInfo;
                }
            }
        }
        return null;
    }

    public void setmDownLoadInfoList(List<DownLoadInfo> mDownLoadInfoList) {
        this.mDownLoadInfoList = mDownLoadInfoList;
    }

    public void setSortState(boolean state) {
        this.sortState = state;
    }


}
