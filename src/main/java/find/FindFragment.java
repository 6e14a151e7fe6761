package find;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.html.BaseHtmlFragment;
import com.caldario.libs.utils.volley.BaseRequest;

import app.res2.StringIds;
import app.url.H5Urls;

/**
 * The main screen's find tab: the find list H5 page (H5Urls.findListUrl) in a Cordova web view,
 * with the same parameters that FindH5Activity sends.
 */
public class FindFragment extends BaseHtmlFragment {

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    protected void init() {
        super.init();
        hideBackBar();
        int grade = 0;
        // The page URL is built only when verify info exists; otherwise an error toast is shown.
        BaseRequest.VerifyInfo info = BaseRequest.getVerifyInfo();
        if (info != null) {
            String clientId = info.getClientId();
            String userId = EApplication.getInstance2().getUserInfo().getUserId() + "";
            String brandId = EApplication.clientId + "";
            if (EApplication.getInstance2().getClazz() != null) {
                grade = EApplication.getInstance2().getClazz().getGradeId();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(H5Urls.findListUrl);
            sb.append("clientId=" + clientId);
            sb.append("&userId=" + userId);
            sb.append("&brandId=" + brandId);
            sb.append("&gradeId=" + grade);

            setStartURL(sb.toString());
            loadUrl(sb.toString());
        } else {
            showToastError(getString(StringIds.get_user_info_error));
        }
    }
}
