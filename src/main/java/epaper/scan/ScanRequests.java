/*
 * Builds and queues the four scan HTTP requests. Each method fills a parameter map:
 * REQUEST_MODULES holds the EpaperActionUrls class name, REQUEST_ACTION holds one of its URL
 * constants, and the request's own parameters follow. It then sets the expected response type and
 * data type 2, adds the request to the RequestManager queue and gives the request url to the
 * callback. A Volley error goes to failed(Object) and a BaseRequest error to failed(code,
 * message).
 */
package epaper.scan;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.modules.scan.bean.PaperCodeInfo;
import com.caldario.epaper.modules.scan.bean.QrBook;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.utils.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanRequests {

	public static void requestBookByPackage(String packageId, final com.caldario.mobilelib.i.RequestCallback callback) {
		Map<String, String> paramMap = new HashMap<String, String>();
		// The module entry is the class name string, sent alongside the action URL.
		paramMap.put("REQUEST_MODULES",
				EpaperActionUrls.class.getName());
		paramMap.put("REQUEST_ACTION",
				EpaperActionUrls.PACKAGE_INFO_URL);
		paramMap.put("packageId", packageId);
		HttpRequest request = new HttpRequest(paramMap,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {
					@Override
					public void error(int code, String message) {
						callback.failed(code, message);
					}

					@Override
					public void success(Object data, int errorCode, int resultCode,
                                        String message) {
						// A reply counts as success only when both codes are 0. For example
						// errorCode 0 with resultCode 5001 calls failed(5001, message), which
						// prepareDownloadList checks for.
						if (errorCode == 0 && resultCode == 0) {
							callback.success(data);
						} else {
							callback.failed(resultCode, message);
						}
					}
				});
		// The reply data is parsed into a QrBook, which scanBook casts to.
		request.setResponseClazz(QrBook.class);
        request.setResponseDataType(2);
		RequestManager.getInstance().addRequest(request);
		// The callback gets the request url after the request has been queued.
		callback.setUrl(request.getUrl());
	}

	public static void requestQrInfoByUrl(String url, final com.caldario.mobilelib.i.RequestCallback callback) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("REQUEST_MODULES",
				EpaperActionUrls.class.getName());
		paramMap.put("REQUEST_ACTION",
                EpaperActionUrls.QR_RESOURCE_INFO_URL);
		// The scanned QR url is sent as the url parameter.
		paramMap.put("url", url);
		HttpRequest request = new HttpRequest(paramMap,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {
					@Override
					public void error(int code, String message) {
						callback.failed(code, message);
					}

					@Override
					public void success(Object data, int errorCode, int resultCode,
                                        String message) {
						if (errorCode == 0 && resultCode == 0) {
							callback.success(data);
						} else {
							callback.failed(resultCode, message);
						}
					}
				});
		// The reply data is parsed into EpaperQRInfo, which both QR flows in EpaperScanManager
		// cast to.
		request.setResponseClazz(EpaperQRInfo.class);
        request.setResponseDataType(2);
		RequestManager.getInstance().addRequest(request);
		callback.setUrl(request.getUrl());

	}
	
	
	
	public static void requestServerList(int code, String productId, final com.caldario.mobilelib.i.RequestCallback callback) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("REQUEST_MODULES",
                EpaperActionUrls.class.getName());
		paramMap.put("REQUEST_ACTION", EpaperActionUrls.SERVICE_ID_URL);
		// The int code is sent as a decimal string, so 7 becomes "7".
		paramMap.put("brandId", "" + code);
		paramMap.put("productId", productId);
		HttpRequest request = new HttpRequest(paramMap,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {
					@Override
					public void error(int errCode, String message) {
						callback.failed(errCode, message);
					}

					@Override
					public void success(Object data, int errorCode, int resultCode,
                                        String message) {
						if (errorCode == 0 && resultCode == 0) {
							callback.success(data);
						} else {
							callback.failed(resultCode, message);
						}
					}
				});
		// A Gson TypeToken is needed because a generic List<EpaperInfo.Server> cannot be given as
		// a Class. jumpToEpaper casts to this type.
		request.setResponseType(new TypeToken<List<EpaperInfo.Server>>() {
		}.getType());
        request.setResponseDataType(2);
		RequestManager.getInstance().addRequest(request);
		callback.setUrl(request.getUrl());

	}

	public static void requestPaperCode(int code, final com.caldario.mobilelib.i.RequestCallback callback) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("REQUEST_MODULES",
                EpaperActionUrls.class.getName());
		paramMap.put("REQUEST_ACTION",
                EpaperActionUrls.PAPER_CODE_INFO_URL);
		// The paper code is sent as a decimal string under codeId.
		paramMap.put("codeId", "" + code);
		HttpRequest request = new HttpRequest(paramMap,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {
					@Override
					public void error(int errCode, String message) {
						callback.failed(errCode, message);
					}

					@Override
					public void success(Object data, int errorCode, int resultCode,
                                        String message) {
						if (errorCode == 0 && resultCode == 0) {
							callback.success(data);
						} else {
							// Only for result code 5158 is the server message replaced with fixed
							// text. Other codes keep the server's message.
							if (resultCode == 5158) {
								// 5158试卷编码不存在
								message = "试卷编码不存在！";
							}
							callback.failed(resultCode, message);
						}
					}
				});
        request.setResponseDataType(2);
		// The reply data is parsed into PaperCodeInfo.
		request.setResponseClazz(PaperCodeInfo.class);
		RequestManager.getInstance().addRequest(request);
		callback.setUrl(request.getUrl());
	}

}
