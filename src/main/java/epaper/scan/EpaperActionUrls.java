/*
 * Holds the full endpoint URLs for the scan requests, each built by appending a path to
 * HostConfig.HOST. It overrides getActionUrl so that an action equal to one of these constants
 * comes back unchanged, and any other action goes to the HostConfig lookup. ScanRequests passes
 * these constants as REQUEST_ACTION.
 */
package epaper.scan;

import com.caldario.mobilelib.utils.HostConfig;

public class EpaperActionUrls extends HostConfig {
	public static final String SERVICE_ID_URL = HostConfig.HOST
			+ "/v5/service/v2/getServiceId";

	public static final String QR_RESOURCE_INFO_URL = HostConfig.HOST
			+ "/v2/package/qr_resource_info";

	public static final String PACKAGE_INFO_URL = HOST
			+ "/v1/package/package_info";

	public static final String QR_EPAPER_SERVICE_URL = HOST
			+ "/v1/package/qr_epaper_service";

	public static final String PAPER_CODE_INFO_URL = HOST
			+ "/v1/epaperwork/paper_code_info";

	@Override
	public String getActionUrl(String action) {
		// Each branch assigns back the value it just matched, so a known URL is returned as given.
		// Only the final else consults super.
		if (action.equals(QR_RESOURCE_INFO_URL)) {
			action = QR_RESOURCE_INFO_URL;
		} else if (action.equals(QR_EPAPER_SERVICE_URL)) {
			action = QR_EPAPER_SERVICE_URL;
		} else if (action.equals(PAPER_CODE_INFO_URL)) {
			action = PAPER_CODE_INFO_URL;
		}
		else if (action.equals(SERVICE_ID_URL)) {
			action = SERVICE_ID_URL;
		} else if (action.equals(PACKAGE_INFO_URL)) {
			action = PACKAGE_INFO_URL;
		} else {
			action = super.getActionUrl(action);
		}
		return action;
	}
}
