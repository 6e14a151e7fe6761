/*
 * Backs a list of saved login accounts. Each row shows the account's avatar, or a bundled drawable
 * when it has none. It also shows the phone number for phone logins and the numeric user id
 * otherwise. Tapping a row's delete icon passes the whole list and the row position to the
 * registered AccountClickListener. The adapter keeps and mutates the list object given to the
 * constructor, so addAccounts and clearAccounts also change the caller's list.
 */
package login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.caldario.epaper.bean.UserAccountInfo;
import com.caldario.mobilelib.utils.ImageLoaderConfig;
import com.caldario.mobilelib.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LoginAccountAdapter extends BaseAdapter {
    private List<UserAccountInfo> accounts;
    private AccountClickListener accountClickListener;
    private Context context;

    public LoginAccountAdapter(Context context, List<UserAccountInfo> accounts) {
        this.accounts = accounts;
        this.context = context;
    }

    /**
     * Does nothing when the adapter was built with a null list; otherwise it appends and refreshes
     * the rows.
     */
    public void addAccounts(List<UserAccountInfo> accounts) {
        if (this.accounts != null) {
            this.accounts.addAll(accounts);
            notifyDataSetChanged();
        }
    }

    public void clearAccounts() {
        if (this.accounts != null) {
            this.accounts.clear();
            notifyDataSetChanged();
        }
    }

    public void setOnAccountClickListener(AccountClickListener accountClickListener) {
        this.accountClickListener = accountClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range, since
        // List.get throws outside it.
        return accounts == null || accounts.isEmpty() ? null : accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an account's id changes when rows before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is offered for reuse. Every field
        // is then rebound below, so nothing from a previous row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.adapter_login_account, parent, false);
        }

        ImageView avatar = (ImageView) ViewUtils.findView(convertView, ResourceIds.login_avatar);
        TextView account = (TextView) ViewUtils.findView(convertView, ResourceIds.login_account);
        ImageView delete = (ImageView) ViewUtils.findView(convertView, ResourceIds.login_delete);

        final UserAccountInfo userAccountInfo = (UserAccountInfo) getItem(position);

        String url = userAccountInfo.getAvatar();
        if (TextUtils.isEmpty(url)) {
            url = "drawable://" + DrawableIds.about_icon;
        }
        ImageLoader.getInstance().displayImage(url, avatar, ImageLoaderConfig.createDisplayOptions());

        if (userAccountInfo.getPhonelogin()) {
            account.setText(userAccountInfo.getPhoneNumber());
        } else {
            account.setText(String.valueOf(userAccountInfo.getUserId()));
        }

        // The final position captures the row bound in this call; rebinding a recycled view
        // installs a new listener with the new position.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountClickListener.onAccountSelected(accounts, position);
            }
        });

        return convertView;
    }
}
