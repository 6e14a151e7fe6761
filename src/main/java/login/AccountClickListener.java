/*
 * Called by the account adapter's delete icon with the whole list and the clicked row index.
 */
package login;

import com.caldario.epaper.bean.UserAccountInfo;

import java.util.List;

public interface AccountClickListener {

    void onAccountSelected(List<UserAccountInfo> userAccountInfos, int postion);
}
