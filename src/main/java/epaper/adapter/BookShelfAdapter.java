/*
 * Shows the user's shelf of EpaperInfo books as cover tiles of a fixed pixel size, each with a
 * title, an exam badge and a delete button. A tap on delete passes through DeleteClickListener and
 * ConfirmDeleteListener back to deleteBook. deleteBook asks the server to remove the book and,
 * only on success, removes it from the shared list, refreshes the grid and hands the remaining
 * list to the activity as its result. The activity must be a BaseActivity, because progress and
 * alerts are reached by casting it.
 */
package epaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.EpaperApi;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.ui.BaseActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.List;

public class BookShelfAdapter extends BaseAdapter {

    /**
     * Package-visible so the delete listeners can use it for dialogs, toasts and the progress
     * indicator.
     */
    Activity activity;
    private List<EpaperInfo> books;
    /**
     * Applied with height to every cover's layout params on each bind, so all tiles share one
     * size.
     */
    private int width;
    private int height;


    public BookShelfAdapter(Activity activity, List<EpaperInfo> books,int width,int height) {
        this.activity = activity;
        this.books = books;
        this.width = width;
        this.height = height ;
    }

    /**
     * The stored book-group key carries a per-user suffix, so each user's remembered selection
     * lives under its own shared-preference key.
     */
    private String getBookIdKey() {
        return "SHARE_KEY_BOOK_ID" + UserCacheManager.getInstance().getUserSuffix(true);
    }

    private void loadPlaceholder(SimpleDraweeView bookCover) {
        Uri uri2 = Uri.parse("res:///" + DrawableIds2.item_load_icon);
        DraweeController loadController = Fresco.newDraweeControllerBuilder()
                .setUri(uri2)
                .setAutoPlayAnimations(true)
                .build();
        bookCover.setController(loadController);
    }

    @Override
    public int getCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return books == null ? null : books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BookShelfViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new BookShelfViewHolder();
            convertView = View.inflate(this.activity, LayoutRes.item_book, null);
            viewHolder.cover = (SimpleDraweeView) convertView.findViewById(ResourceIds.item_book_icon);
            viewHolder.title = (TextView) convertView.findViewById(ResourceIds.item_book_title);
            viewHolder.delete = convertView.findViewById(ResourceIds.icon_delete_book);
            viewHolder.examIcon = (ImageView)convertView.findViewById(ResourceIds.kao_shi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookShelfViewHolder) convertView.getTag();
        }

        // An empty list or a position past the end returns the recycled view as it was, rather
        // than throwing.
        if(null == books || books.isEmpty() || position >= books.size()){
            return convertView;
        }
        final EpaperInfo epaperInfo = books.get(position);

        viewHolder.examIcon.setVisibility(epaperInfo.getRequired()==1 ? View.VISIBLE : View.GONE);
        // The cast holds only while the cover's parent in item_book is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.cover.getLayoutParams() ;
        Log.d("layoutParams", "#####bWidth######"+width);
        Log.d("layoutParams", "#####bHeight######"+height);

        layoutParams.width = width ;
        layoutParams.height = height;
        viewHolder.cover.setLayoutParams(layoutParams);
        // A null or empty cover URL falls back to the placeholder instead of parsing an empty URI.
        if (!TextUtils.isEmpty(epaperInfo.getCover())) {
            Uri uri = Uri.parse(epaperInfo.getCover());
            viewHolder.cover.setImageURI(uri);
        } else {
            loadPlaceholder(viewHolder.cover);
        }
        viewHolder.title.setText(epaperInfo.getProductName());
        // Resource 0 removes any background left on a recycled cover.
        viewHolder.cover.setBackgroundResource(0);
        //删除书籍
        viewHolder.delete.setOnClickListener(new DeleteClickListener(this, epaperInfo));
        return convertView;
    }

    /**
     * Progress is shown before the request and hidden in each of the three callbacks. The request
     * names the book by product id and its server's id, and nothing local changes until success.
     */
    public void deleteBook(final EpaperInfo epaper) {
        ((BaseActivity) activity).showCricleProgress();
        EpaperApi.getInstance().getByIdAndKey(EApplication.clientId, epaper.getProductId(), epaper.getServer().getId(), new RequestCallback(activity, EApplication.getInstance2().getUserInfo().getUserId() + "") {
            @Override
            public void failed(int resultCode, Object failedResult) {
                super.failed(resultCode, failedResult);
                CWLog.e("TAT", "setDelBookcase 上传失败");
                ((BaseActivity) activity).hideCricleProgress();
            }

            @Override
            public void success(Object result) {
                CWLog.e("TAT", "setDelBookcase  上传成功");
                // Removes the first list element equal to the book captured when the delete button
                // was bound, so the right book goes even if positions shifted since.
                books.remove(epaper);
                String bookGroupId = CWSys.getSharedString(getBookIdKey(), null);
                // If the deleted book's package is the one remembered for this user, the
                // remembered id is cleared to null; getPackageId must be non-null here because
                // equals is called on it.
                if (epaper.getPackageId().equals(bookGroupId)) {
                    CWSys.setSharedString(getBookIdKey(), null);
                }
                epaper.setAdded(false);
                BookShelfAdapter.this.notifyDataSetChanged();

                Intent intent = new Intent();
                // The list itself goes into the intent, so its runtime type must be Serializable
                // or the cast throws; the result reaches the caller when this activity finishes.
                intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) books);
                activity.setResult(Activity.RESULT_OK, intent);
                ((BaseActivity) activity).hideCricleProgress();
            }

            @Override
            public void failed(Object failedResult) {
                CWLog.e("TAT", "setDelBookcase 上传失败");
                super.failed(failedResult);
                ((BaseActivity) activity).hideCricleProgress();
            }
        });
    }

    /**
     * Created on inflation and stored in the row's tag so recycled rows skip findViewById.
     */
    private class BookShelfViewHolder {
        private SimpleDraweeView cover;
        private TextView title;
        private View delete;
        private ImageView examIcon;
    }

}
