/*
 * A Volley request that builds its URL from registered module actions and stored credentials, then
 * parses the response according to responseDataType and hands the result to a ResponseCallback.
 * The response becomes a string, a JSON object, a JSON array or a SAX-parsed XML handler. The
 * static fields are shared by all requests: the module-to-CWAction map filled by registAction, the
 * cached VerifyInfo, and the listener that supplies it on demand. Volley calls
 * parseNetworkResponse and then deliverResponse, which routes the parsed object to the listener
 * built in init. The data type, target class or type, and XML handler must be set before the
 * request runs, because parsing reads them.
 */
package com.caldario.libs.utils.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BaseRequest extends Request<Object> {
	/**
	 * Values for responseDataType; parseNetworkResponse and the delivery listener both branch on
	 * them.
	 */
	public static final int RESPONSE_DATA_TYPE_STRING = 1;
	public static final int RESPONSE_DATA_TYPE_OBJECT = RESPONSE_DATA_TYPE_STRING + 1;
	public static final int RESPONSE_DATA_TYPE_ARRAY = RESPONSE_DATA_TYPE_OBJECT + 1;
	public static final int RESPONSE_DATA_TYPE_XML_HANDLER = RESPONSE_DATA_TYPE_ARRAY + 1;

	public static final int HTTP_MAX_RETRIES = 3;// 默认最大尝试执行请求的次数
	public static final int HTTP_TIMEOUT_MS = 6 * 1000;

	/**
	 * Reserved keys in the params map that name the module and the action. buildUrl removes them
	 * before the remaining entries become query parameters.
	 */
	public static final String REQUEST_MODULES = "REQUEST_MODULES";
	public static final String REQUEST_ACTION = "REQUEST_ACTION";

	/**
	 * Field names of the server's reply envelope. ret 0 means success, errcode and msg describe
	 * the outcome, and data holds the payload that Gson converts.
	 */
	public static final String RESPONSE_DATA_COLUMN_RET = "ret";
	public static final String RESPONSE_DATA_COLUMN_MSG = "msg";
	public static final String RESPONSE_DATA_COLUMN_ERRCODE = "errcode";
	public static final String RESPONSE_DATA_COLUMN_DATA = "data";

	private static VerifyInfoListener verifyInfoListener;
	private static VerifyInfo verifyInfo;
	private static Map<String, CWAction> mCWActions;

	private static boolean isConcatPostParams;// 是否拼接POST请求的参数

	/**
	 * Every method has an empty body, so a subclass overrides only the ones for its data type.
	 * STRING uses success(String), OBJECT uses the four-argument success and error, and
	 * XML_HANDLER uses success(XmlHandler).
	 */
	static public abstract class ResponseCallback {
		public void success(String response) {

		}

		public void success(Object result, int ret, int errcode, String msg) {

		}

		public void error(int errcode, String msg) {

		}

		public void success(XmlHandler response) {

		}
	}

	/**
	 * Plain data holder whose fields nest as result, msg and info, where info holds file, image
	 * and a size with height and width.
	 */
	static public class AttachmentUpload {
		private int result;
		private String msg;
		private Info info;

		public Info getInfo() {
			return info;
		}

		public String getMsg() {
			return msg;
		}

		public int getResult() {
			return result;
		}

		public void setInfo(Info info) {
			this.info = info;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public static class Info {
			private String file;
			private String image;
			private Size size;

			public String getFile() {
				return file;
			}

			public String getImage() {
				return image;
			}

			public Size getSize() {
				return size;
			}

			public void setFile(String file) {
				this.file = file;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public void setSize(Size size) {
				this.size = size;
			}

		}

		public static class Size {
			private int height;
			private int width;

			public int getHeight() {
				return height;
			}

			public int getWidth() {
				return width;
			}

			public void setHeight(int height) {
				this.height = height;
			}

			public void setWidth(int width) {
				this.width = width;
			}
		}
	}

	/**
	 * Credential bundle. Only clientId and accessToken are read when HttpHelper.getVerifyStr
	 * builds request URLs.
	 */
	public static class VerifyInfo implements Serializable {
		private String accessToken;
		private String clientId;
		private String clientIp;
		private String expiresIn;
		private String oauthVersion;
		private String openId;
		private String refreshToken;
		private String scope;
		private int termType;
		private String tokenType;

		public String getAccessToken() {
			return accessToken;
		}

		public String getClientId() {
			return clientId;
		}

		public String getClientIp() {
			return clientIp;
		}

		public String getExpiresIn() {
			return expiresIn;
		}

		public String getOauthVersion() {
			return oauthVersion;
		}

		public String getOpenId() {
			return openId;
		}

		public String getRefreshToken() {
			return refreshToken;
		}

		public String getScope() {
			return scope;
		}

		public int getTermType() {
			return termType;
		}

		public String getTokenType() {
			return tokenType;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}

		public void setClientId(String clientId) {
			this.clientId = clientId;
		}

		public void setClientIp(String clientIp) {
			this.clientIp = clientIp;
		}

		public void setExpiresIn(String expiresIn) {
			this.expiresIn = expiresIn;
		}

		public void setOauthVersion(String oauthVersion) {
			this.oauthVersion = oauthVersion;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}

		public void setRefreshToken(String refreshToken) {
			this.refreshToken = refreshToken;
		}

		public void setScope(String scope) {
			this.scope = scope;
		}

		public void setTermType(int termType) {
			this.termType = termType;
		}

		public void setTokenType(String tokenType) {
			this.tokenType = tokenType;
		}

	}

	/**
	 * SAX handler that keeps the text of ret, errcode and msg elements and ignores all other
	 * elements.
	 */
	public static class XmlHandler extends DefaultHandler {
		private int ret;
		private String msg;
		private int errcode;
		private String qName;
		private StringBuilder text = new StringBuilder();

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name) {
			// Text arrives in chunks through characters, so it is collected since the last start
			// tag and read only when the element closes.
			String elementText = text.toString();
			text.setLength(0);
			// qName holds the most recently opened element and is cleared below. In <r><ret> 0
			// </ret></r>, ret is set to 0 when ret closes, and closing r changes nothing.
			if (RESPONSE_DATA_COLUMN_RET.equals(qName)) {
				// Non-numeric text throws NumberFormatException, which parseNetworkResponse turns
				// into a ParseError.
				ret = Integer.parseInt(elementText.trim());
			} else if (RESPONSE_DATA_COLUMN_ERRCODE.equals(qName)) {
				errcode = Integer.parseInt(elementText.trim());
			} else if (RESPONSE_DATA_COLUMN_MSG.equals(qName)) {
				msg = elementText;
			}
			qName = null;
		}

		public int getErrcode() {
			return errcode;
		}

		public String getMsg() {
			return msg;
		}

		public int getRet() {
			return ret;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			text.setLength(0);
			this.qName = qName;
		}
	}

	/**
	 * Looks up the module's CWAction to get the action URL, appends either the credentials or a
	 * bare '?', then appends the remaining params. Example: action URL "base" with credentials
	 * (client c, token t) and params {k=v} gives "base?clientId=c&accessToken=t&client_id=c&k=v".
	 * Without credentials it gives "base?k=v". Returns null when params is null or empty, when the
	 * module is unregistered, or when the action yields no URL.
	 */
	public static String buildUrl(boolean verifyVersionInfo, int method, Map<String, String> params) {
		String url = null;

		if (params != null && !params.isEmpty()) {
			String module = params.get(REQUEST_MODULES);
			String action = params.get(REQUEST_ACTION);
			// This mutates the caller's map, which the constructor then keeps as the POST body, so
			// the routing keys are neither appended to the URL nor posted.
			params.remove(REQUEST_MODULES);
			params.remove(REQUEST_ACTION);

			CWAction mCWAction = null == mCWActions ? null : mCWActions.get(module);

			if (mCWAction != null) {
				url = mCWAction.getActionUrl(action);
			} else {
				VolleyLog.e("请调用registAction()方法注册  %s  !", module);
			}

			if (url != null) {
				if (verifyVersionInfo) {
					if (getVerifyInfo() == null) {
						// A '?' is added only when the URL has none, so concatUrl then skips the
						// '&' before the first parameter.
						if (!url.endsWith("?") && !url.contains("?")) {// 没有验证参数时自动拼上"?"
							url = new StringBuilder(url).append("?").toString();
						}
					} else {
						// getVerifyStr supplies its own leading '?'.
						url = new StringBuilder(url).append(HttpHelper.getVerifyStr(getVerifyInfo())).toString();
					}
				} else {
					if (!url.endsWith("?") && !url.contains("?")) {// url没有带参数时，自动拼上"?"
						url = new StringBuilder(url).append("?").toString();
					}
				}

				// All three branches do the same thing, so for every method, POST included, the
				// remaining params are appended to the URL.
				switch (method) {
				case Method.POST:// method=1
					url = HttpHelper.concatUrl(params, url);
					break;
				case Method.GET:// method=0
					url = HttpHelper.concatUrl(params, url);
					break;
				default:
					url = HttpHelper.concatUrl(params, url);
					break;
				}
			}

		}
		return url;
	}

	/**
	 * Asks the listener only while nothing is cached. A null answer leaves the cache empty, so the
	 * listener is asked again on the next call; setVerifyInfo replaces the cache directly.
	 */
	public static VerifyInfo getVerifyInfo() {
		if (verifyInfo == null && verifyInfoListener != null) {
			verifyInfo = verifyInfoListener.getVerifyInfo();
		}
		return verifyInfo;
	}

	private Map<String, String> params;
	private Response.Listener<Object> listener;
	private ResponseCallback callback;
	private int responseDataType = RESPONSE_DATA_TYPE_STRING;
	private Priority priority = Priority.NORMAL;
	/**
	 * Volley adds timeout × multiplier to the timeout after each retry, so with multiplier 1.0 the
	 * timeout doubles: 6 s, 12 s, 24 s and 48 s across the three retries.
	 */
	private RetryPolicy retryPolicy = new DefaultRetryPolicy(HTTP_TIMEOUT_MS, HTTP_MAX_RETRIES, 1.0f);

	private XmlHandler xmlHandler;

	private Class<?> responseClazz;

	private Type responseType;

	/**
	 * Every constructor calls this after its own fields are set; it installs the retry policy and
	 * the delivery listener.
	 */
	private void init() {
		setRetryPolicy(retryPolicy);

		listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object response) {
				// Branches on the same responseDataType used by parseNetworkResponse, so the
				// response already has the matching runtime type. ARRAY has no branch here, so a
				// parsed JSONArray reaches no callback.
				switch (responseDataType) {
				case RESPONSE_DATA_TYPE_STRING:
					if (callback != null) {
						callback.success(response.toString());
					}
					break;
				case RESPONSE_DATA_TYPE_OBJECT:
					try {
						JSONObject object = (JSONObject) response;
						// getInt and getString throw when ret or msg is missing. The catch below
						// only logs, so neither success nor error is then called.
						int ret = object.getInt(RESPONSE_DATA_COLUMN_RET);
						// For ret 0, data is converted into responseClazz if that is set,
						// otherwise into responseType, otherwise it stays null.
						// {"ret":0,"msg":"ok"} with no errcode gives success(null, 0, 0, "ok").
						if (ret == 0) {
							Object result = null;
							if (object.has(RESPONSE_DATA_COLUMN_DATA)) {
								Gson gson = new Gson();
								if (responseClazz != null) {
									result = gson.fromJson(object.getString(RESPONSE_DATA_COLUMN_DATA), responseClazz);
								} else if (responseType != null) {
									result = gson.fromJson(object.getString(RESPONSE_DATA_COLUMN_DATA), responseType);
								}
							}

							if (callback != null) {
								callback.success(result, ret, object.has(RESPONSE_DATA_COLUMN_ERRCODE) ? object.getInt(RESPONSE_DATA_COLUMN_ERRCODE) : 0,
										object.getString(RESPONSE_DATA_COLUMN_MSG));
							}
						} else if (callback != null) {
							callback.error(object.has(RESPONSE_DATA_COLUMN_ERRCODE) ? object.getInt(RESPONSE_DATA_COLUMN_ERRCODE) : 0,
									object.getString(RESPONSE_DATA_COLUMN_MSG));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case RESPONSE_DATA_TYPE_XML_HANDLER:
					if (callback != null) {
						callback.success((XmlHandler) response);
					}
					break;
				default:
					break;
				}

			}
		};
	}

	public static void registAction(String key, CWAction mCWAction) {
		if (mCWActions == null) {
			mCWActions = new HashMap<String, CWAction>();
		}
		if (!mCWActions.containsKey(key)) {
			mCWActions.put(key, mCWAction);
		}
	}

	public static void setVerifyInfo(VerifyInfo verifyInfo) {
		BaseRequest.verifyInfo = verifyInfo;
	}

	public static void setVerifyInfoListener(VerifyInfoListener listener) {
		BaseRequest.verifyInfoListener = listener;
	}

	public BaseRequest(int method, String url, Response.ErrorListener errorListener, ResponseCallback callback) {
		super(method, url, errorListener);
		this.callback = callback;
		init();
	}

	public BaseRequest(boolean verifyVersionInfo, int method, Map<String, String> params, Response.ErrorListener errorListener, ResponseCallback callback) {
		// The URL is resolved once, here, so credentials or registrations changed later do not
		// affect this request.
		super(method, buildUrl(verifyVersionInfo, method, params), errorListener);
		this.params = params;
		this.callback = callback;

		init();
	}

	public BaseRequest(boolean verifyVersionInfo, Map<String, String> params, Response.ErrorListener errorListener, ResponseCallback callback) {
		this(verifyVersionInfo, Method.GET, params, errorListener, callback);
	}

	public BaseRequest(String url, Response.ErrorListener errorListener, ResponseCallback callback) {
		super(Method.GET, url, errorListener);
		this.callback = callback;
		init();
	}

	@Override
	protected void deliverResponse(Object response) {
		listener.onResponse(response);
	}

	/**
	 * 设置 POST 请求不拼接参数的标记
	 */
	public void disableConcatPostParams() {
		isConcatPostParams = false;
	}

	/**
	 * 设置 POST 请求拼接参数的标记
	 */
	public void enableConcatPostParams() {
		isConcatPostParams = true;
	}

	/**
	 * Only POST sends the stored params as a form body; other methods defer to Volley, whose
	 * default returns null and sends no body.
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		switch (getMethod()) {
		case Method.POST:
			return params;
		case Method.GET:
			return super.getParams();
		default:
			return super.getParams();
		}
	}

	@Override
	public Priority getPriority() {
		return priority;
	}

	/**
	 * The body is gunzipped when Content-Encoding says gzip and decoded with the charset named in
	 * the headers, falling back to the platform default. It is then shaped by responseDataType.
	 */
	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response) {
		byte[] data;
		if (HttpHelper.isGZIP(response.headers)) {
			data = HttpHelper.unGZIP(response.data);
		} else {
			data = response.data;
		}
		String jsonString;
		try {
			// An unsupported charset name lands in the catch, which decodes with the platform
			// default instead.
			jsonString = new String(data, HttpHeaderParser.parseCharset(response.headers, Charset.defaultCharset().name()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			jsonString = new String(data);
		}

		switch (responseDataType) {
		case RESPONSE_DATA_TYPE_STRING:
			return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
		case RESPONSE_DATA_TYPE_OBJECT:
			try {
				return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
			} catch (JSONException e) {
				e.printStackTrace();
				return Response.error(new ParseError(e));
			}
		// An array is parsed only when responseType is set; otherwise control reaches the final
		// return null. The value stays a JSONArray and is not converted by Gson.
		case RESPONSE_DATA_TYPE_ARRAY:
			if (responseType != null) {
				try {
					return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
				} catch (JSONException e) {
					e.printStackTrace();
					return Response.error(new ParseError(e));
				}
			}
			break;
		case RESPONSE_DATA_TYPE_XML_HANDLER:
			try {
				// Parses the raw bytes rather than the decoded string, so the XML's own declared
				// encoding applies. The handler set through setXmlHandler is filled in place and
				// is the object delivered.
				ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
				SAXParserFactory factory = SAXParserFactory.newInstance();
				try {
					// 禁止解析外部实体
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ignored) {
					// 解析器不支持这些特性
				}
				SAXParser saxParser = factory.newSAXParser();
				saxParser.parse(inputStream, xmlHandler);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				return Response.error(new ParseError(e));
			} catch (SAXException e) {
				e.printStackTrace();
				return Response.error(new ParseError(e));
			} catch (IOException e) {
				e.printStackTrace();
				return Response.error(new ParseError(e));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return Response.error(new ParseError(e));
			}
			return Response.success(xmlHandler, HttpHeaderParser.parseCacheHeaders(response));
		default:
			break;
		}
		// Unknown types, and ARRAY without responseType, end here with null instead of a Response.
		return null;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	public void setResponseClazz(Class<?> clazz) {
		this.responseClazz = clazz;
	}

	public void setResponseDataType(int type) {
		this.responseDataType = type;
	}

	public void setResponseType(Type type) {
		this.responseType = type;
	}

	public void setXmlHandler(XmlHandler xmlHandler) {
		this.xmlHandler = xmlHandler;
	}

	public static interface CWAction {
		public String getActionUrl(String action);
	}

	public static interface UploadFileAction extends CWAction {
		public void changeUploadServer();
	}

	public static interface VerifyInfoListener {
		public VerifyInfo getVerifyInfo();
	}
}
