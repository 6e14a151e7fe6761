/*
 * Uploads one or more files, or a single supplied stream, to a URL as a multipart/form-data POST
 * on a background thread, and reports progress, results and errors back on the main thread.
 * executeUpload starts a thread that opens the connection with a body length computed in advance.
 * The thread then writes the form parameters, each file's part and the closing boundary, and reads
 * the response. Because the length is fixed, the byte counts in getTotalSizeOfBody must match
 * exactly what writeParams and sendFileToServer emit. All UI and callback work goes through a
 * main-looper Handler, socket timeouts are retried by reposting executeUpload, and other failures
 * are mapped to numeric error types.
 */
package com.caldario.libs.utils.volley;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWResource;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.widget.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传大型文件
 */
public class AsyncUploadLargeFile {
	/**
	 * HTTP status that getResponse turns into UserNameExistException, which handlerException then
	 * reports as error type 409.
	 */
	public static final int CODE_USER_EXITS = 409;
	private class UserNameExistException extends Exception {
	}

	public static class UploadException extends Exception {
		/**
		 * Static and non-final, so it holds 0 unless assigned; getResponse and handlerException
		 * both compare against its current value.
		 */
		public static int UPLOADEXCEPTION_EXCEPTION_CODE_SERVER;

		public UploadException(int exceptionCode) {
			this.exceptionCode = exceptionCode;
		}

		private static final long serialVersionUID = -3874803301487505278L;
		private int exceptionCode;

		public int getExceptionCode() {
			return exceptionCode;
		}

		public void setExceptionCode(int exceptionCode) {
			this.exceptionCode = exceptionCode;
		}

		public UploadException(String message) {
			super(message);
		}
	}

	/**
	 * Selects how writeResponse parses a 2xx body: a list of attachment entries, the raw text, or
	 * the data field of a JSON envelope decoded into the class given to setResultClazz.
	 */
	public static final int RESULT_TYPE_FILEINFO = 1;
	public static final int RESULT_TYPE_STRING = 2;
	public static final int RESULT_TYPE_OBJ = 3;

	private static final String TAG = "UploadLargeFile";
	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHEN = "--";
	private HttpURLConnection connection;
	/**
	 * Shared by every instance; handlerException calls it when the server answers HTTP 500.
	 */
	private static BaseRequest.UploadFileAction action;
	private DataOutputStream outputStream;
	private boolean isPost = false;
	/**
	 * init appends the creation time in milliseconds once, so one instance, retries included, uses
	 * a single boundary in the header, the size calculation and the body.
	 */
	private String BOUNDARY = "-----------------------------";
	private int readTimeOut = 15000;
	private int totalSize;
	private int totalTransfered;

	/**
	 * -1 means no error. executeUpload sets 3 when offline, getTotalSizeOfBody sets 5 for a
	 * missing file, and handlerException sets the rest; the value is passed to the callback's
	 * error method.
	 */
	private int errorType;
	private boolean vertify;
	private Map<String, String> header;
	private String[] filePaths;
	private Map<String, String> params;
	private UploadFileCallback callBack;

	private String urlAction;
	private CustomDialog progressDialog;
	private ProgressBar progressBar;
	private TextView tvTranseredSize;
	private TextView tvTotalSize;
	private Context mContext;
	private boolean showProgressBar;
	private Thread uploadThread;
	/**
	 * Written by cancelUpload on the main thread and read by the upload thread, which then stops
	 * copying, skips the remaining files and skips reading the response.
	 */
	private volatile boolean stoped = false;
	private InputStream inputstream;
	private boolean isTFSServer;
	/**
	 * Counts socket-timeout retries and is never reset, so one instance retries at most RETRY_TIME
	 * times in total; a non-zero value also keeps setToken from running again.
	 */
	private int retried = 0;
	private String resultMsg;
	/**
	 * writeResponse fills this and resultMsg from the ret and msg fields on the upload thread; the
	 * handler reads both when it delivers an OBJ result.
	 */
	private int code;
	private static final int RETRY_TIME = 2;
	/**
	 * Every method is an empty default, so a subclass overrides only what it needs; all are called
	 * on the main thread. updateCompleted receives FILEINFO and STRING results, and
	 * uploadCompleted receives OBJ results.
	 */
	public abstract static class UploadFileCallback {
		public void updateCompleted(Object result) {
		}

		public void updateProgress(int currentSize, int totalSize) {
		}

		public void error(int errorType) {
		}

		public void uploadCompleted(int code, Object result, String msg) {
		}
	}

	private int resultType = RESULT_TYPE_FILEINFO;// 返回值类型
	private Class clazz;

	public AsyncUploadLargeFile(String[] filePaths, Map<String, String> params,
			String urlAction, UploadFileCallback callBack) {
		this(null, filePaths, params, urlAction, callBack, false);
	}

	public AsyncUploadLargeFile(Activity mContext, String[] filePaths,
			Map<String, String> params, String urlAction,
			UploadFileCallback callBack) {
		this(mContext, filePaths, params, urlAction, callBack, false);

	}

	/**
	 * The stream is stored after delegation, which works because init does not use it; params
	 * stays null, so the body holds only the stream's part.
	 */
	public AsyncUploadLargeFile(InputStream inputstream, String urlAction,
			UploadFileCallback callBack) {
		this(null, null, null, urlAction, callBack, false);
		this.inputstream = inputstream;

	}

	public AsyncUploadLargeFile(Activity mContext, String[] filePath,
			Map<String, String> params, String urlAction,
			UploadFileCallback callBack, boolean showProgressBar) {
		this.mContext = mContext;
		this.filePaths = filePath;

		this.params = params;
		this.showProgressBar = showProgressBar;
		this.urlAction = urlAction;
		this.callBack = callBack;
		init();
	}

	/**
	 * The progress dialog is built only when it was requested and a context exists.
	 */
	private void init() {
		if (showProgressBar && mContext != null) {
			progressDialog = new CustomDialog(mContext); 
			LayoutInflater inflater = LayoutInflater.from(mContext) ;

			View updateView = inflater.inflate( CWResource.getLayout( "layout.update_download")  , null);
			progressBar = (ProgressBar) updateView.findViewById( CWResource.getId( "downloadProgress")  );
			tvTranseredSize = (TextView) updateView
					.findViewById( CWResource.getId( "downloadPercent") );
			tvTotalSize = (TextView) updateView.findViewById( CWResource.getId( "downloadAppSize")  );
			progressDialog.setContentView(updateView);
		}
		BOUNDARY += new Date().getTime();
	}

	/**
	 * 允许验证
	 */
	public void enbaleVertify() {
		vertify = true;
	}

	/**
	 * Each parameter becomes a complete part that starts with its own boundary line. The bytes
	 * written are added to totalTransfered, and getTotalSizeOfBody counts the same strings.
	 */
	private void writeParams() throws IOException {
		if (params != null) {
			for (String key : params.keySet()) {
				String paramsStr = getParamStr(key, params.get(key));
				outputStream.write(paramsStr.getBytes("utf-8"));
				totalTransfered += paramsStr.getBytes("utf-8").length;
			}
		}
	}

	public static void setAction(BaseRequest.UploadFileAction action) {
		AsyncUploadLargeFile.action = action;
	}

	/**
	 * When the device is offline, error type 3 is reported synchronously and no thread starts.
	 */
	public void executeUpload() {
		errorType = -1;
		if (!NetworkUtils.isOnline()) {
			errorType = 3;

			toastError();
			return;
		}
		totalTransfered = 0;
		// setToken appends to urlAction itself, so skipping it on retries (retried > 0) keeps the
		// token from being added twice.
		if (vertify && retried == 0) {
			setToken();
		}
		showDialog();

		uploadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					initUrlConnection();
					// initUrlConnection leaves errorType at 5 when a file is missing;
					// getTotalSizeOfBody has already reported that case, so the thread just ends.
					if (errorType != -1) {
						return;
					}
					writeParams();
					if (filePaths != null) {
						for (String file : filePaths) {
							if (!stoped) {
								FileInputStream fi = new FileInputStream(file);
								try {
									sendFileToServer(fi, getFileName( file));
								} finally {
									fi.close();
								}
							}
						}
					} else if ( inputstream != null) {
						if (!stoped)
							sendFileToServer(inputstream, null);
					}
					CWLog.d( "debug", "size:" + (outputStream.size() + (TWO_HYPHEN + BOUNDARY + "--" + LINE_END)
							.getBytes().length));
					// getTotalSizeOfBody counts the closing delimiter for both the file path and
					// the stream path, so leaving it out would leave the fixed-length body short.
					if (!isTFSServer) {
						outputStream.writeBytes(TWO_HYPHEN + BOUNDARY
								+ "--"+ LINE_END);
					} 
					outputStream.flush();
					outputStream.close();
					outputStream = null;
					completeUpload();
				} catch (Exception e) {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException ignored) {
						}
						outputStream = null;
					}
					if (connection != null) {
						connection.disconnect();
					}

					// Only socket timeouts are retried. The handler calls executeUpload again on
					// the main thread, which resets totalTransfered and opens a new connection;
					// with RETRY_TIME at 2, a request is tried at most three times.
					if (e instanceof SocketTimeoutException
							&& retried < RETRY_TIME) {
						retried++;
						CWLog.d( TAG,
								"RETRY:" + retried);
						mHandler.obtainMessage(HANDLER_FLAG_RETRY).sendToTarget();

					} else {
						e.printStackTrace();
						Message msg = mHandler.obtainMessage( HANDLER_FLAG_ERROR_UPLOAD );
						msg.obj = e;
						msg.sendToTarget();
					}
				}

			}
		});
		uploadThread.start();

	}

	/**
	 * 添加token
	 */
	private void setToken() {
		BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
		if (verifyInfo != null) {
			// Appends & when the URL already has a query string, otherwise starts one with ?.
			if (urlAction.indexOf("?") != -1) {
				urlAction += "&";
			} else {
				urlAction += "?";
			}
			urlAction += HttpHelper.getVerifyStr(verifyInfo);
		}
	}

	public void isPost(boolean isPost) {
		this.isPost = isPost;
	}

	private void initUrlConnection() throws IOException {
		CWLog.d( TAG, "url:" + urlAction);
		URL url = new URL(urlAction);
		connection = (HttpURLConnection) url.openConnection();
		// 允许输入输出流
		connection.setDoInput( true);
		connection.setDoOutput(true);
		// 使用POST方法
		connection.setUseCaches(false);
		connection.setRequestMethod( "POST");

		connection.setRequestProperty( "User-Agent",
				"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0");
		connection
				.setRequestProperty(
						"Accept",
						"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		connection.setRequestProperty("Accept-Language",
				"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
		connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
		if (Build.VERSION.SDK != null) {
			connection.setRequestProperty("Connection", "close");
		} else {
			connection.setRequestProperty("Connection", "Keep-Alive");
		}
		// 普通POST用text/html，文件上传用multipart/form-data
		if (isPost) {
			// isPost changes only this header; the body is still written with multipart framing.
			connection.setRequestProperty("content-type",
					"text/html");
		} else {
			connection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
		}

		// Fixed-length streaming sends the body without buffering it, and exactly this many bytes
		// must be written before the stream is closed.
		connection.setFixedLengthStreamingMode(getTotalSizeOfBody());
		// getTotalSizeOfBody sets errorType when a file is missing; returning here leaves the
		// output stream unopened.
		if (errorType != -1) {
			return;
		}
		// Custom headers are applied last, so they can override the defaults set above.
		if (header != null && !header.isEmpty()) {
			for (String headerKey : header.keySet()) {
				connection.setRequestProperty(headerKey,
						header.get(headerKey));
			}
		}

		outputStream = new DataOutputStream(connection.getOutputStream());
		CWLog.d( TAG, "URL:" + url);
	}

	public void cancelUpload() {
		CWLog.d( TAG, "cancelUpload");
		// Only a running upload is cancelled; the thread checks the flag between chunks and
		// between files.
		if (uploadThread != null && uploadThread.isAlive()) {
			stoped = true;
			dismissDialog();
		}
	}

	private void completeUpload() throws Exception {
		if (!stoped) {

			getResponse();
		}
	}

	private void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Part header for a file. The name is used as given, so a null name becomes the text null, and
	 * the stream size calculation and sendFileToServer both produce it the same way.
	 */
	private String getContentStr(String curFileName) {
		String contentStr = "";
		contentStr += "Content-Disposition: form-data; name=\"file\";filename=\""
				+ curFileName + "\"" + LINE_END;

		contentStr += "Content-Type: multipart/form-data" + LINE_END;
		return contentStr;
	}

	private String getFileName(String file) {

		// Keeps the text after the last slash; a path with no slash is returned whole, because
		// lastIndexOf gives -1 and the substring starts at 0.
		return file.substring(file.lastIndexOf("/") + 1);
	}

	/**
	 * Example: key uid with value 7 gives --BOUNDARY, CRLF, Content-Disposition: form-data;
	 * name="uid", CRLF, CRLF, 7, CRLF.
	 */
	private String getParamStr(String key, String value) {
		String paramStr = "";
		try {
			paramStr = TWO_HYPHEN + BOUNDARY + LINE_END + "Content-Disposition: form-data; name=\"" + key
					+ "\"" + LINE_END + LINE_END + value + LINE_END;
			CWLog.d( TAG,
					"PARAMSTR:" + paramStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paramStr;

	}

	private void getResponse() throws Exception {
		int responeCode = connection.getResponseCode();
		String responseMsg = connection.getResponseMessage();
		CWLog.d( TAG, "response->url:" + urlAction + "responseCode:"
				+ responeCode);
		CWLog.d( TAG, "response->MESSAGE:"
				+ responseMsg);
		// Only 2xx bodies are read. A 500, a 409 or any other status is thrown and reaches
		// handlerException through the thread's catch block.
		if (responeCode >= HttpURLConnection.HTTP_OK
				&& responeCode < HttpURLConnection.HTTP_MULT_CHOICE) {
			InputStream responeBody = connection.getInputStream();
			String contentEncoding = connection.getContentEncoding();
			// The request advertises gzip and deflate, so the body is unwrapped according to the
			// Content-Encoding the server reports.
			if ("gzip".equalsIgnoreCase(contentEncoding)) {
				responeBody = new GZIPInputStream(responeBody);
			} else if ("deflate".equalsIgnoreCase(contentEncoding)) {
				responeBody = new InflaterInputStream(responeBody);
			}
			writeResponse(responeBody);
		} else if (responeCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
			throw new UploadException(
					UploadException.UPLOADEXCEPTION_EXCEPTION_CODE_SERVER);

		} else if (responeCode == CODE_USER_EXITS) {
			throw new UserNameExistException();
		} else {
			throw new Exception();
		}
	}

	/**
	 * 获得上传请求体的字节长度
	 * 
	 * @return
	 * @throws IOException
	 */
	private int getTotalSizeOfBody() throws IOException {
		// Each file adds (B+4) + header + 2 + 2 framing bytes, where B is the boundary length, and
		// the closing line adds B+6 once. For example, with B = 42, a 1000-byte file with a
		// 100-byte header counts 1000 + 46 + 100 + 4 = 1150, plus 48, for 1198.
		totalSize = 0;
		if (inputstream != null) {
			// For a supplied stream, the declared length is its available() byte count plus the
			// multipart framing written around it.
			totalSize = inputstream.available();
			if (!isTFSServer) {
				totalSize += (TWO_HYPHEN + BOUNDARY + LINE_END).getBytes().length
						+ getContentStr(null).getBytes("utf-8").length
						+ LINE_END.getBytes("utf-8").length
						+ LINE_END.getBytes("utf-8").length
						+ (TWO_HYPHEN + BOUNDARY + TWO_HYPHEN + LINE_END).getBytes("utf-8").length;
			}
			// Returns before the params loop and the initial progress message; the stream
			// constructor leaves params null.
			return totalSize;
		}
		if (filePaths != null) {
			for (String file : filePaths) {
				File checkFile = new File(file);
				if (!checkFile.exists()) {
					// A missing file reports error 5 on the main thread and stops the upload.
					errorType = 5;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							dismissDialog();
							callBack.error(5);
						}
					});
					// totalSize stays partial, but the caller checks errorType and opens no output
					// stream.
					break;
				}
				FileInputStream fis = new FileInputStream(file);
				String contentStr = getContentStr(getFileName(file));
				// available() on a freshly opened file stream is taken as the file's length, and
				// sendFileToServer copies by the same measure.
				totalSize += fis.available();
				if (!isTFSServer) {
					totalSize += (TWO_HYPHEN + BOUNDARY + LINE_END)
							.getBytes().length
							+ contentStr.getBytes("utf-8").length
							+ LINE_END.getBytes("utf-8").length
							+ LINE_END.getBytes("utf-8").length;
				}
				fis.close();
			}
			if (!isTFSServer) {
				totalSize += (TWO_HYPHEN + BOUNDARY + TWO_HYPHEN + LINE_END)
						.getBytes("utf-8").length;
			}
		}
		if (params != null) {
			for (String key : params.keySet()) {
				String value = params.get(key);
				String paramsStr = getParamStr(key, value);
				totalSize += paramsStr.getBytes().length;
			}
		}
		// Sends a first 0-of-total progress message before any bytes are written.
		updateProgress(0, totalSize);
		CWLog.d( "debug", "TOTAL_SIZE:" + totalSize);
		return totalSize;
	}

	/**
	 * Maps the failure to an error type: 4 for connect, timeout or EOF, 8 for a TLS handshake, 1
	 * for IllegalStateException, 409 for a duplicate user, 500 for a server error (which also asks
	 * the shared action to change server), and 2 otherwise. Nothing is reported after a cancel.
	 */
	private void handlerException(Exception e) {
		if (!stoped) {
			dismissDialog();
			if (e instanceof ConnectException
					|| e instanceof SocketTimeoutException
					|| e instanceof EOFException) {
				errorType = 4;

			} else if (e instanceof SSLHandshakeException) {
				errorType = 8;
			} else if (e instanceof IllegalStateException) {
				errorType = 1;
			} else if (e instanceof UserNameExistException) {
				errorType = 409;
			} else if (e instanceof UploadException) {
				// An UploadException with any other code leaves errorType at its earlier value.
				if (((UploadException) e).getExceptionCode() == UploadException.UPLOADEXCEPTION_EXCEPTION_CODE_SERVER) {
					errorType = 500;// 服务器异常
					action.changeUploadServer();
				}
			} else {
				errorType = 2;
			}
			toastError();
		}
	}

	private static final int HANDLER_FLAG_UPDATE_PROGRESS = 0;
	private static final int HANDLER_FLAG_COMPLETE_UPLOAD = 1;
	private static final int HANDLER_FLAG_ERROR_UPLOAD = 2;
	private static final int HANDLER_FLAG_RETRY = 3;
	/**
	 * Bound to the main looper, so every case below runs on the UI thread, whichever thread sent
	 * the message.
	 */
	private Handler mHandler = new Handler( Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HANDLER_FLAG_UPDATE_PROGRESS: {
				if (progressDialog != null && progressDialog.isShowing()) {
					DecimalFormat df = new DecimalFormat("#.00");
					progressBar.setMax(msg.arg1);
					progressBar.setProgress(msg.arg2);
					// Example: arg1 3145728 shows 3.00 MB, and arg2 786432 of that shows 25.00%.
					tvTotalSize.setText(df.format(msg.arg1 / 1024f / 1024f)
							+ " MB");
					tvTranseredSize.setText(df.format(msg.arg2 * 100f / msg.arg1)
							+ "%");
				}
				// The callback receives the running byte fields rather than the message arguments,
				// so it sees whole-body counts even while the bar shows one file's progress.
				callBack.updateProgress(totalTransfered, totalSize);
			}
				break;
			case HANDLER_FLAG_COMPLETE_UPLOAD:

				dismissDialog();
				if (resultType == RESULT_TYPE_OBJ) {
					callBack.uploadCompleted(code, msg.obj, resultMsg);
				} else {
					callBack.updateCompleted(msg.obj);
				}
				break;
			case HANDLER_FLAG_ERROR_UPLOAD:
				handlerException((Exception) msg.obj);
				break;
			case HANDLER_FLAG_RETRY:
				executeUpload();
				break;
			}
		}
	};

	public void setCallback(UploadFileCallback callback) {
		this.callBack = callback;
	}

	private void setCurFileName(final String name) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.setTitle(("正在上传 " + " " + name));
				}
			}
		});
	}

	/**
	 * Writes one part: the boundary line, the part header and a blank line, the content, then a
	 * trailing line end; with isTFSServer set, only the raw content is written. The stream is
	 * closed here, and the caller's finally block closes it again.
	 */
	private void sendFileToServer(InputStream fileInputStream, String fileName)
			throws IOException {
		setCurFileName(fileName);
		if (!isTFSServer) {
			String contentStr = getContentStr(fileName);
			outputStream.writeBytes(TWO_HYPHEN + BOUNDARY + LINE_END);
			outputStream.write(contentStr.getBytes("utf-8"));
			outputStream.writeBytes(LINE_END);
		}
		/* 设置每次上传的数据大小 */
		int bufferSize = fileInputStream.available();
		// Chunk size follows available(), capped at 1024. A zero-length read returns 0, so the
		// loop ends once available() reports nothing or the stream is exhausted.
		int curBuffSize = Math.min(bufferSize, 1024);
		byte[] buffer = new byte[curBuffSize];
		int transfered = fileInputStream.read(buffer, 0, curBuffSize);
		totalTransfered += transfered;
		CWLog.d( TAG, "FILE_SIEZ:"
				+ bufferSize);
		int fileTransfered = transfered;
		while (transfered > 0 && !stoped) {

			outputStream.write(buffer, 0, transfered);

			curBuffSize = Math.min(fileInputStream.available(), 1024);
			transfered = fileInputStream.read(buffer, 0, curBuffSize);
			fileTransfered += transfered;
			totalTransfered += transfered;
			// Progress here is per file, for example 2048 of 4096 bytes, unlike the whole-body
			// totals the callback receives.
			updateProgress(fileTransfered, bufferSize);
			CWLog.i( TAG, totalTransfered + "");
		}
		if (!isTFSServer) {
			outputStream.writeBytes(LINE_END);
		}
		fileInputStream.close();
	}

	/**
	 * Returns the first configured path.
	 */
	public String getLocalPath() {
		return filePaths[0];
	}

	private void showDialog() {
		if (showProgressBar) {
			// Back press cannot dismiss the dialog; its button cancels the upload.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setTitle("准备中...");
				progressDialog.setPositiveButton("取消上传",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								cancelUpload();
							}
						});
			}
		}
	}

	/**
	 * Shows a toast only when a context exists and an error message is found for the type; the
	 * callback is told in every case.
	 */
	private void toastError() {
		if (mContext != null) {
			String rsid = AsyncHttpRequest.getErrorTipRsId(errorType,
					mContext);
			if (rsid != null) {
				Toast.makeText(mContext, rsid, Toast.LENGTH_SHORT).show();
			}
		}
		callBack.error(errorType);
	}

	private void updateProgress(int cur, int max) {

		// arg1 carries the maximum and arg2 the current count, which is how the handler reads
		// them.
		Message msg = mHandler.obtainMessage(HANDLER_FLAG_UPDATE_PROGRESS);
		msg.arg1 = max;
		msg.arg2 = cur;
		msg.sendToTarget();
	}

	/**
	 * 设置请求头
	 * 
	 * @param header
	 */
	public void setHeader(Map<String, String> header) {

		this.header = header;
	}

	/**
	 * When set, no boundaries or part headers are written or counted, so the body is just the
	 * content concatenated.
	 */
	public void setIsTFSServer(boolean isTFSServer) {
		this.isTFSServer = isTFSServer;
	}

	public void setUrl(String url) {
		urlAction = url;

	}

	/**
	 * Lines are read with readLine and joined without separators, so line breaks in the body are
	 * dropped.
	 */
	private void writeResponse(InputStream inputStream) throws IOException {
		InputStreamReader isr = new InputStreamReader(inputStream);
		BufferedReader bufferReader = new BufferedReader(isr);
		String line = null;
		StringBuffer sb = new StringBuffer();
		while ((line = bufferReader.readLine()) != null) {
			CWLog.d( TAG, "responsebody:" + line);
			sb.append(line);
		}
		inputStream.close();

		Object retObj = null;
		if (resultType == RESULT_TYPE_FILEINFO) {
			// 上传成功后，返回文件信息
			Gson gson = new Gson();

			Type objType = new TypeToken<List<BaseRequest.AttachmentUpload>>() {
			}.getType();
			String attachmentResult = sb.toString();

			CWLog.d( "debug",
					"上传附件结果:" + attachmentResult);
			// Turns loose object text into a JSON array. For example,
			// {result:'ok',msg:'a'}{result:'ok',msg:'b'} becomes
			// [{"result":"ok","msg":"a"},{"result":"ok","msg":"b"}]; double quotes already in the
			// text are escaped first.
			attachmentResult = attachmentResult.replace("\"", "\\\"");
			attachmentResult = attachmentResult.replace("'", "\"");
			attachmentResult = attachmentResult.replace("result:", "\"result\":");
			attachmentResult = attachmentResult.replace("msg:", "\"msg\":");

			attachmentResult = attachmentResult.replace("}{", "},{");

			CWLog.d( "debug",
					"上传附件结果111:" + attachmentResult);
			List<BaseRequest.AttachmentUpload> list = gson.fromJson(
					"[" + attachmentResult + "]", objType);

			retObj = list;
		} else if (resultType == RESULT_TYPE_STRING) {
			retObj = sb.toString();
		} else if (resultType == RESULT_TYPE_OBJ) {
			// Without a result class nothing is parsed, and a null result is delivered.
			if (clazz != null) {

				try {
					Gson gson = new Gson();
					JSONObject rootJson = new JSONObject(sb.toString());

					if (rootJson.has("data")) {
						String dataStr = rootJson.getString("data");
						if (dataStr != null && !"".equals(dataStr)
								&& clazz != null)
							retObj = gson.fromJson(dataStr, clazz);
					}
					// ret and msg are required. A missing field or malformed JSON becomes an
					// IOException, which the thread reports as error type 2 instead of a
					// completion.
					code = rootJson.getInt("ret");
					resultMsg = rootJson.getString("msg");
				} catch (JSONException e) {
					throw new IOException(e.getMessage());
				}
			}
		}
		// The result is handed to the main thread only after code and resultMsg are filled, so the
		// handler reads their final values.
		Message msg = mHandler.obtainMessage(HANDLER_FLAG_COMPLETE_UPLOAD);
		msg.obj = retObj;
		msg.sendToTarget();

	}

	public void setResultClazz(Class clazz) {
		this.clazz = clazz;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;

	}

}
