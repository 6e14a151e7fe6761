/*
 * Binds EpaperInfo books into list rows. Each row shows a title, a rounded Glide cover, a grade
 * label, an optional service label, and free and exam badges. The list is held by reference, grown
 * through appendBooks (which refreshes the view) and emptied in place by clearBooks. The
 * showService value is fixed at construction and decides in getView whether the service label can
 * ever appear.
 */
package epaper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.ResourceIds;
import app.res2.LayoutRes;
import app.res2.StringIds;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.RoundedCornersTransformation;
import com.caldario.mobilelib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends BaseAdapter {

    private Context context;
    private List<EpaperInfo> books;
    /**
     * Only picks the branch in appendBooks; every branch appends the new books in their given
     * order, so the resulting list is the same for any mode.
     */
    private int mode;
    private boolean showService;

    public BookListAdapter(Context context, int mode, List<EpaperInfo> books,boolean showService) {
        this.context = context;
        this.mode = mode;
        this.books = books;
        this.showService = showService;
    }

    public void appendBooks(List<EpaperInfo> books) {
        // A null list from the constructor is replaced lazily so appending always has a target; a
        // null argument leaves the list untouched and skips the refresh.
        if(this.books == null) {
            this.books = new ArrayList<>();
        }
        if (books != null) {
            switch (mode) {
                default:
                    for (EpaperInfo epaperInfo:
                         books) {
                        this.books.add(epaperInfo);
                    }
                    break;
                case 1:
                    for (EpaperInfo epaperInfo:
                            books) {
                        this.books.add(epaperInfo);
                    }
                    break;
                case 0:
                    this.books.addAll(books);
                    break;

            }
            notifyDataSetChanged();
        }
    }

    public void clearBooks() {
        // Empties the list in place, keeping the same instance that appendBooks later adds to.
        if(this.books != null) {
            this.books.clear();
        }
    }

    @Override
    public int getCount() {
        // Adapter views only request positions below this count, so a null list produces no rows
        // and getView is never reached for it.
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

        // Recycled rows carry no holder, so every child view is looked up again on each bind.
        if (null == convertView) {
            convertView = View.inflate(this.context, LayoutRes.adapter_add_book, null);
        }

        ImageView bookCover = (ImageView) ViewUtils.findView(convertView,ResourceIds.item_book_icon);
        TextView title = (TextView) ViewUtils.findView(convertView,ResourceIds.tv_book_name);
        TextView gradeName = (TextView) ViewUtils.findView(convertView,ResourceIds.item_book_grade);
        TextView bookType = (TextView) ViewUtils.findView(convertView, ResourceIds.tv_service_name);
        ImageView ivItemFree = (ImageView) ViewUtils.findView(convertView, ResourceIds.img_item_free);
        ImageView book_kao_shi_flag = (ImageView) ViewUtils.findView(convertView, ResourceIds.kao_shi);

        ImageView ivArror = (ImageView) ViewUtils.findView(convertView, ResourceIds.iv_arrow);

        EpaperInfo item = (EpaperInfo) getItem(position);
        title.setText(item.getProductName());

        // Failures raised synchronously, including running out of memory, are swallowed so one bad
        // cover cannot break the list; the ImageView keeps whatever it showed before.
        try {
            com.bumptech.glide.Glide.with(this.context).load(item.getCover()).transform(
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new RoundedCornersTransformation(this.context, 6)
            ).into(bookCover);
        } catch (Exception e) {
            //封面加载失败，忽略
        } catch (OutOfMemoryError error) {
            //封面加载失败，忽略
        }
        // The book's own grade name wins; otherwise the numeric grade is looked up in
        // AppConfig.gradeNames, and "无" is shown when that lookup is empty as well.
        if (!TextUtils.isEmpty(item.getGradeName())) {
            gradeName.setText(context.getString(StringIds.book_grade, item.getGradeName()));
        } else {
            String gradeName2 = AppConfig.gradeNames.get(item.getGrade());
            gradeName.setText(context.getString(StringIds.book_grade, TextUtils.isEmpty(gradeName2)?"无":gradeName2));
        }

        if (showService){
            bookType.setVisibility(View.VISIBLE);
        }else {
            bookType.setVisibility(View.INVISIBLE);
        }

        // Net result: the label is visible only when showService is true, the server name is
        // non-empty and the sales type is 0. For example, showService true with a name present and
        // sales type 1 leaves it INVISIBLE, which keeps its space in the row unlike the GONE used
        // for the badges.
        if(showService) {
            String serverName = item.getServerName();
            bookType.setText(context.getString(StringIds.subordinate_service, TextUtils.isEmpty(serverName)?"无":serverName));
            if (TextUtils.isEmpty(serverName)) {
                bookType.setVisibility(View.INVISIBLE);
            } else {
                if (item.getSalesType() == 0) {
                    bookType.setVisibility(View.VISIBLE);
                } else {
                    bookType.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            bookType.setVisibility(View.INVISIBLE);
        }

        // Each badge shows only for the value 1; any other value collapses it.
        ivItemFree.setVisibility(item.getIsFree()==1 ? View.VISIBLE : View.GONE);
        book_kao_shi_flag.setVisibility(item.getRequired()==1 ? View.VISIBLE : View.GONE);

        return convertView;
    }

}
