/*
 * Static helpers for the request classes. They build query strings and the credential suffix, set
 * headers on commons-httpclient methods, and detect and inflate gzip response bodies. BaseRequest
 * uses concatUrl, getVerifyStr, isGZIP and unGZIP; getGetConnection and initRequest build a
 * separate commons-httpclient GET.
 */
package com.caldario.libs.utils.volley;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

public class HttpHelper {

	public static String concatUrl(Map<String, String> params, String url) {

		if (params != null && !params.isEmpty()) {
			StringBuilder paramStr = new StringBuilder();

			int position = 0;// 标识第一个元素

			// Parameters follow the map's own iteration order and are appended without URL
			// encoding.
			Set<Entry<String, String>> entrys = params.entrySet();

			for (Entry<String, String> entry : entrys) {
				// The '&' is skipped only for the first entry when the URL already ends in '?'.
				// With {a=1, b=2}, "base?" gives "base?a=1&b=2" and "base?x=0" gives
				// "base?x=0&a=1&b=2".
				if (!(0 == position && url.endsWith("?"))) {
					paramStr.append("&");
				}
				paramStr.append(entry.getKey());
				paramStr.append("=");
				paramStr.append(entry.getValue());
				position++;
			}
			url = url + paramStr;
		}
		return url;
	}

	public static GetMethod getGetConnection(Map<String, String> params, String url, Map<String, String> headers) {
		String urlTmp = "";
		urlTmp += concatUrl(params, url);
		GetMethod mGetMethod = null;
		if (null != urlTmp) {
			mGetMethod = new GetMethod(urlTmp);
			initRequest(mGetMethod, headers);
		}
		return mGetMethod;
	}

	/**
	 * Builds "?clientId=…&accessToken=…&client_id=…", which sends the client id twice under two
	 * key spellings. A null info gives an empty suffix.
	 */
	public static String getVerifyStr(BaseRequest.VerifyInfo info) {
		if (info != null) {
			StringBuilder strb = new StringBuilder();
			strb.append("?");
			strb.append("clientId").append("=").append(info.getClientId()).append("&");
			strb.append("accessToken").append("=").append(info.getAccessToken()).append("&");
			strb.append("client_id").append("=").append(info.getClientId());
			return strb.toString();
		}
		return "";
	}

	public static void initRequest(HttpMethod httpMethod, Map<String, String> headers) {
		httpMethod.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		httpMethod.setRequestHeader("Charset", "UTF-8");
		httpMethod.addRequestHeader("User-Agent", new StringBuffer().append("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)").toString());

		httpMethod.setRequestHeader("Accept-Encoding", "GZIP, deflate");
		// Caller headers are applied last with setRequestHeader, so they replace any default
		// header of the same name.
		if (headers != null) {
			Set<String> keys = headers.keySet();
			for (String key : keys) {
				httpMethod.setRequestHeader(key, headers.get(key));
			}
		}
	}

	/**
	 * The header name is looked up as an exact key in the map; only the value comparison ignores
	 * case.
	 */
	public static boolean isGZIP(Map<String, String> headers) {
		String contentEncoding = headers.get("Content-Encoding");
		if (contentEncoding != null && contentEncoding.equalsIgnoreCase("GZIP")) {// 不区分大小写
			return true;
		}
		return false;
	}

	/**
	 * Inflates the whole body into memory in 1024-byte reads. Any failure is logged and null is
	 * returned instead of partial data.
	 */
	public static byte[] unGZIP(byte[] data) {
		byte[] rt = null;
		GZIPInputStream gzipIn = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			gzipIn = new GZIPInputStream(bis);
			byte[] buf = new byte[1024];
			int cnt;
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			while ((cnt = gzipIn.read(buf, 0, buf.length)) != -1) {
				os.write(buf, 0, cnt);
			}
			rt = os.toByteArray();
			os.flush();
			os.close();
			gzipIn.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (gzipIn != null) {
				try {
					gzipIn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return rt;
	}
}
