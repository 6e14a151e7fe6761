/*
 * Uploads local files plus string parameters as one multipart/form-data POST over
 * HttpURLConnection on a worker thread, and reports the outcome through a Handler on the thread
 * that created the instance. executeUpload starts a thread that opens the connection with a fixed
 * length from getTotalSizeOfBody, writes the parameter parts, then the file parts, then reads the
 * response, so the written bytes must match that length. Results and failures travel back as
 * Handler messages: timeouts start a fresh executeUpload until the retry limit, and other
 * exceptions are mapped to REQUEST_ERROR codes for the callback. cancelUpload sets a volatile flag
 * that the copy loop, completeUpload and the Handler all check.
 */
package com.caldario.libs.utils.volley;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUpload {
    
	/**
	 * Chooses how writeResponse and the Handler deliver the body: RESPONSE_DATA_TYPE_STRING passes
	 * the raw text, and RESPONSE_DATA_TYPE_OBJECT parses the JSON envelope first.
	 */
	private int responseDataType = RESPONSE_DATA_TYPE_STRING;
	
	private static final int HANDLER_FLAG_COMPLETE_UPLOAD = 1;
	
	private static final int HANDLER_FLAG_ERROR_UPLOAD = 2;
	
	private static final int HANDLER_FLAG_RETRIES = 3;
	
	/**
	 * Number of retries after a socket timeout, so one upload makes at most four attempts: at
	 * retries 0, 1 and 2 a timeout is retried, and the timeout seen at 3 is reported as an error.
	 */
	public static final int HTTP_MAX_RETRIES = 3;
	
	public static final int RESPONSE_DATA_TYPE_STRING = 1;
	
	public static final int RESPONSE_DATA_TYPE_OBJECT = 2;
	
	/**
	 * Keys of the JSON envelope read in object mode. ret, errcode and msg must all be present, or
	 * parsing falls back to the raw string.
	 */
	public static final String RESPONSE_DATA_COLUMN_RET = "ret";
	
	public static final String RESPONSE_DATA_COLUMN_ERRCODE = "errcode";
			
	public static final String RESPONSE_DATA_COLUMN_MSG = "msg";
	
	public static final String RESPONSE_DATA_COLUMN_DATA = "data";
	
	/**
	 * Set by writeResponse on the worker thread before the completion message is posted, then read
	 * by the Handler for object-mode callbacks.
	 */
	private int resultCode;

	private int errorCode;

	private String msg;
	
	public static final int REQUEST_ERROR_NONE = 0;
	
	public static final int REQUEST_ERROR_URL = 1;
	
	public static final int REQUEST_ERROR_EXCEPTION = 2;
	
	public static final int REQUEST_ERROR_NET_UNCONNECT = 3;
	
	public static final int REQUEST_ERROR_TIME_OUT = 4;
	
	public static final int REQUEST_ERROR_FILE = 5;
	
	public static final int REQUEST_ERROR_VERIFY = 6;
	
	public static final int REQUEST_ERROR_SSL = 8;
	
	public static final int REQUEST_ERROR_DATA = 11;
	
	public static final int REQUEST_ERROR_404 = 404;
	
	public static final int REQUEST_ERROR_500 = 500;
	
	//POST请求自定义的传参格式
    private final String TWO_HYPHEN = "--";
	/**
	 * Random per instance and kept across retries, so the header set in initURLConnection and
	 * every part delimiter use the same value. A 36-character UUID makes the opening delimiter 40
	 * bytes and the closing one 42 bytes.
	 */
	private String BOUNDARY = UUID.randomUUID().toString();
	private String[] paths;
	private String url;
	private Map<String, String> params;
	private HttpURLConnection connection;
	private DataOutputStream dos;
	private BaseRequest.ResponseCallback callback;
	private final String NEW_LINE_STR = "\r\n";
	/**
	 * Counts timeout retries for this instance and is never reset, so the limit covers all
	 * executeUpload calls on the same object.
	 */
	private int retries = 0;
	private Thread uploadThread;
	private int errorType = REQUEST_ERROR_NONE;
	/**
	 * Volatile because cancelUpload sets it on the caller's thread while the upload thread reads
	 * it.
	 */
	private volatile boolean mCanceled;
	
	private Class<?> responseClazz;
	private Type responseType;
	
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs HttpUpload and every callback runs there; that thread needs a Looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// After cancellation, results, errors and pending retries are all dropped, so the
			// callback is not invoked.
			if (mCanceled) {
				return;
			}
			
			switch (msg.what) {
				case HANDLER_FLAG_COMPLETE_UPLOAD :
					if (responseDataType == RESPONSE_DATA_TYPE_OBJECT) {
						callback.success(msg.obj, resultCode, errorCode, HttpUpload.this.msg);
					} else{		
						callback.success(String.valueOf(msg.obj));
					}
					
					break;
				case HANDLER_FLAG_ERROR_UPLOAD :
					handlerException((Exception) msg.obj);
					break;
					
				// A retry starts a new thread and a new connection through executeUpload, reusing
				// the same boundary and retry count.
				case HANDLER_FLAG_RETRIES :
					executeUpload();
					break;
					
				default :
					break;
			}
		}
		
	};
	
	public HttpUpload(Map<String, String> params, String[] paths, String url, BaseRequest.ResponseCallback callback) {
		this.params = params;
		this.paths = paths;
		this.url = url;
		this.callback = callback;
	}

	/**
	 * 该方法由子线程运行，所以不能直接调用异常处理，需要发到handler处理
	 */
	private void addBodyIfExists(){
        // Must write exactly the bytes counted by getBodySize: boundary, disposition, file bytes,
        // CRLF per file, then the end boundary. A failure on a file part or the end boundary is
        // rethrown unchecked and ends the upload.
        int bytesRead;
        int bytesAvailable;
        int bufferSize;
        byte[] buffer;
        int maxBufferSize = 1024;
        // Parts are named file1, file2 and so on in path order, matching the names counted in
        // getBodySize.
        for (int i = 0; i < paths.length; i++) {
    		final String tempMulitpartUrl = paths[i];
    		FileInputStream fileInputStream = null;
    		try {
    			fileInputStream = new FileInputStream(new File(tempMulitpartUrl));
    			File file = new File(paths[i]);// 取得文件
    			
				dos.write(getFirstBoundary());
				dos.write(getContentDispositionBytes("file" + (i + 1), file.getName()));

				bytesAvailable = fileInputStream.available();
				// The buffer is capped at 1024 bytes and is at least 1 byte, so an empty file
				// still gets a usable buffer and read can return -1.
				bufferSize = Math.max(Math.min(bytesAvailable, maxBufferSize), 1);
				buffer = new byte[bufferSize];
				// read file and write it into form...
				while (!mCanceled && (bytesRead = fileInputStream.read(buffer, 0, bufferSize)) != -1) {
					dos.write(buffer, 0, bytesRead);
					System.out.println(dos.size());
				}
				
				dos.writeBytes(NEW_LINE_STR);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally{
    			if (fileInputStream != null) {
	    			try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
						this.mHandler.obtainMessage(HANDLER_FLAG_ERROR_UPLOAD, e).sendToTarget();
					}
    			}
            }
    	}

    	try {
			dos.write(writeEndBoundary());

		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Flushing and closing finishes the fixed-length body before the status is read. A canceled
	 * upload disconnects without reading, so no callback follows.
	 */
	private void completeUpload() throws Exception{
		dos.flush();
		dos.close();
		
		if (!mCanceled) {
			getResponse();
		} else {
			connection.disconnect();
		}
	}

	/**
	 * 获取消息体大小
	 * @return
	 * @throws IOException
	 */
	private int getBodySize() throws IOException{
		// Mirrors addBodyIfExists part by part. For example, two files of 100 and 200 bytes give 2
		// × (40 + disposition length + 2) + 300 + 42. File size comes from available() on a fresh
		// stream.
		int bodySize = 0;
		
		FileInputStream fis = null;
		File file;
		byte[] buffer;

    	for (int i = 0; i < paths.length; i++) {
    		final String tempMulitpartUrl = paths[i];
    		file = new File(tempMulitpartUrl);

	        fis = new FileInputStream(file);

	        // 计算不变消息的大小
	        //第一行边界符
	        buffer = getFirstBoundary();
            bodySize = bodySize + buffer.length;
            //content-disposition行
			buffer = getContentDispositionBytes("file" + (i + 1), file.getName());
			bodySize += buffer.length;
			//文件本身大小
            bodySize += fis.available();
            //换行
            bodySize = bodySize + NEW_LINE_STR.getBytes().length;
            
            fis.close();
        }
        //最终边界符
        buffer = writeEndBoundary();
        bodySize += buffer.length;

        return bodySize;
	}
	
	/**
	 * 第三行，content-disposition
	 * @param name
	 * @param fileName
	 * @return
	 */
	private byte[] getContentDispositionBytes(String name, String fileName){
		StringBuilder data = new StringBuilder();
		data.append("Content-Disposition: form-data; name=\"" + name + "\"");

		// The do-while(false) only adds the filename parameter when fileName is non-empty. For
		// example, name "file1" with "a.jpg" gives name="file1"; filename="a.jpg", followed by a
		// Content-Type line and a blank line.
		do {
			if(!TextUtils.isEmpty(fileName)){
				data.append("; filename=\"" + fileName + "\"");
				break;
			}
			
			break;
		} while(false);
		
		data.append(NEW_LINE_STR).append("Content-Type: text/plain" + NEW_LINE_STR + NEW_LINE_STR);
		
		return data.toString().getBytes();
	}
	
	/**
	 * 第一行起始边界符
	 * @return
	 */
	private byte[] getFirstBoundary(){
		StringBuffer str = new StringBuffer();
		str.append(TWO_HYPHEN).append(BOUNDARY).append(NEW_LINE_STR);
		
		return str.toString().getBytes();
	}
	
	/**
	 * 获取要写入的参数String
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	private String getParamStr(String key, String value){
		// Each parameter becomes a complete part: delimiter line, disposition line, blank line,
		// value, CRLF. For example, key "id" with value "7" yields the boundary line, name="id",
		// an empty line, then 7. A null value is appended as the text "null".
		String TWO_HYPHEN = "--";
		StringBuffer str = new StringBuffer();
		str.append(TWO_HYPHEN).append(BOUNDARY).append(NEW_LINE_STR);
		str.append("Content-Disposition: form-data; name=\"" + key + "\"" + NEW_LINE_STR + NEW_LINE_STR);
		str.append(value).append(NEW_LINE_STR);
		
		return str.toString();
	}
	
	/**
	 * 获取Response消息体
	 * @throws Exception
	 */
	private void getResponse() throws Exception{
        // Only status 200 reads a body. 404 and 500 become UploadException, and any other status
        // becomes a plain Exception carrying the status message; both reach handlerException
        // through the worker's catch.
        int responseCode = connection.getResponseCode(); // 取得返回的状态码
        final String respStr = connection.getResponseMessage();

        if (responseCode == HttpURLConnection.HTTP_OK) {
        	InputStream in = connection.getInputStream();
        	// The request advertises gzip and deflate, so the stream is unwrapped according to
        	// Content-Encoding before reading.
        	String encoding = connection.getContentEncoding();
        	if ("gzip".equalsIgnoreCase(encoding)) {
        		in = new GZIPInputStream(in);
        	} else if ("deflate".equalsIgnoreCase(encoding)) {
        		in = new InflaterInputStream(in);
        	}
        	writeResponse(in);
		
        }else if(responseCode == REQUEST_ERROR_404 || responseCode == REQUEST_ERROR_500){
			throw new UploadException(responseCode);
		} else {
			throw new Exception(respStr);
		}
	}
	
	/**
	 * 获取整个消息体大小
	 * @return
	 * @throws IOException
	 */
	private int getTotalSizeOfBody() throws IOException{
		// Must equal the exact bytes executeUpload writes, because it feeds
		// setFixedLengthStreamingMode.
		return getBodySize() + getWriteParams().length;
	}
	
	/**
	 * 获取要写入的参数字节数组，并合成其字符串
	 * @return
	 */
	private byte[] getWriteParams() {
		//获取要写入的参数字节数组
        String str = "";
        // Null params contribute zero bytes. The map is iterated twice, once for sizing and once
        // for writing, and the total length does not depend on iteration order.
        if(params != null){
	        for(String key : params.keySet()){
				String value = this.params.get(key);
				str += getParamStr(key, value);
	        }
        }

        return str.getBytes();
	}
	
    /**
     * 发生异常需要处理一下，判断异常类型，由handler统一在主线程中回调
     * @param e
     */
	private void handlerException(Exception e){
		// The first matching type wins, so subclasses of SocketException other than ConnectException
		// are caught by the SocketException test. An UploadException always maps to
		// REQUEST_ERROR_500, even for a 404.
		if (e instanceof ConnectException) {
			errorType = REQUEST_ERROR_TIME_OUT;
		}else if(e instanceof SocketException || e instanceof MalformedURLException){
    		errorType = REQUEST_ERROR_URL;
		}else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof EOFException) {
			errorType = REQUEST_ERROR_TIME_OUT;
		}else if (e instanceof SSLHandshakeException) {
			errorType = REQUEST_ERROR_SSL;
		}else if (e instanceof IllegalStateException) {
			errorType = REQUEST_ERROR_URL;
		}else if(e instanceof FileNotFoundException){
			errorType = REQUEST_ERROR_FILE;
		}else if(e instanceof UploadException){
			errorType = REQUEST_ERROR_500;
		}else{
			errorType = REQUEST_ERROR_EXCEPTION;
		}

		// The callback receives the mapped code and the exception's message, which can be null.
		this.callback.error(errorType, e.getMessage());
	}
	
	private void initURLConnection() throws IOException{
        // Must run before any write: it fixes the body length, which needs both the parameter and
        // file sizes, and getOutputStream opens the connection.
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false); // 不使用Cache
        connection.setDoInput(true);
        connection.setDoOutput(true);

        //设置传送的method=POST
        connection.setRequestMethod("POST");

		connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
		
		if (Build.VERSION.SDK != null) {
			connection.setRequestProperty("Connection", "close");
		} else {
			connection.setRequestProperty("Connection", "Keep-Alive");
		}

        //设置流的长度
        connection.setFixedLengthStreamingMode(getTotalSizeOfBody());
        // The boundary in this header must match the BOUNDARY written in every part.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

        //获取DataOutputStream流
        dos = new DataOutputStream(connection.getOutputStream());
	}
	
	/**
	 * 结束边界符处理
	 * @return
	 */
	private byte[] writeEndBoundary(){
		StringBuffer str = new StringBuffer();
		// The closing delimiter has "--" after the boundary, which marks the end of the multipart
		// body.
		str.append(TWO_HYPHEN).append(BOUNDARY).append(TWO_HYPHEN).append(NEW_LINE_STR);
		
		return str.toString().getBytes();
	}
	
	/**
	 * 从inputStream中获取返回的消息内容
	 * @param stream
	 * @throws IOException
	 */
	private void writeResponse(InputStream stream) throws IOException{
		
		//得到服务端输出的字符串
		InputStreamReader isr = new InputStreamReader(stream);
        BufferedReader br = new BufferedReader(isr);
        //保存服务端的输出
        StringBuffer responseStr = new StringBuffer();
        String temp = "";
        // readLine drops line terminators, so a multi-line response is joined without newlines.
        while ((temp = br.readLine()) != null) {
        	responseStr.append(temp);
        }
        
        stream.close();
        connection.disconnect();
        
		Object responseObject = responseStr.toString();
		// In object mode without responseClazz, the raw string still goes through the object-mode
		// callback, with whatever resultCode, errorCode and msg values the fields already hold.
		if (responseDataType == RESPONSE_DATA_TYPE_OBJECT && responseClazz != null) {
			
			try {
				JSONObject jsonObject = new JSONObject(responseObject.toString());
				resultCode = jsonObject.getInt(RESPONSE_DATA_COLUMN_RET);
				errorCode = jsonObject.getInt(RESPONSE_DATA_COLUMN_ERRCODE);
				msg = jsonObject.getString(RESPONSE_DATA_COLUMN_MSG);

				if (jsonObject.has(RESPONSE_DATA_COLUMN_DATA)) {
					String tempData = jsonObject.getString(RESPONSE_DATA_COLUMN_DATA);
					
					if (tempData != null && !"".equals(tempData)) {
						// An empty or missing data field leaves responseObject as the whole
						// response string. A JSONException does the same after logging, possibly
						// with only some of the codes updated.
						responseObject = new Gson().fromJson(tempData, responseClazz);
					} 
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
        mHandler.obtainMessage(HANDLER_FLAG_COMPLETE_UPLOAD, responseObject).sendToTarget();
	}
	
	public void cancelUpload(){
		// The flag is only set while the worker thread is alive. Once that thread has finished,
		// cancelling has no effect and queued messages are still delivered.
		if (uploadThread != null) {
			if (uploadThread.isAlive()) {
				mCanceled = true;
			}
		}
	}
	
	/**
	 * 执行上传
	 */
	public void executeUpload(){
		uploadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//初始化URLConnection
					initURLConnection();

					//写入要发送的字节数组
					dos.write(getWriteParams());
					addBodyIfExists();//写入消息正文(二进制数据)
					completeUpload();//消息结束,关闭，并获取消息返回结果码
				} catch (Exception e) {
					// addBodyIfExists wraps IOExceptions in RuntimeException. Unwrapping lets a
					// timeout there be retried and lets handlerException classify the real cause.
					if (e instanceof RuntimeException && e.getCause() instanceof IOException) {
						e = (Exception) e.getCause();
					}
					if (connection != null) {
						connection.disconnect();
					}
					//超时并且未超过重试次数
		    		if(e instanceof SocketTimeoutException && retries < HTTP_MAX_RETRIES){
		    			retries++;
		    			mHandler.obtainMessage(HANDLER_FLAG_RETRIES).sendToTarget();

		    		} else {
				    	e.printStackTrace();
				    	mHandler.obtainMessage(HANDLER_FLAG_ERROR_UPLOAD, e).sendToTarget();
		    		}
				}
			}
		});
		uploadThread.start();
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
	
	/**
	 * 自定义upload的异常
	 */
	public static class UploadException extends Exception {
		/**
		 * Holds the HTTP status, 404 or 500, that getResponse rejected. The exception message is
		 * null because no text is passed.
		 */
		private int exceptionCode;
		
		public UploadException(int code) {
			this.exceptionCode = code;
		}

		public int getExceptionCode() {
			return exceptionCode;
		}

		public void setExceptionCode(int exceptionCode) {
			this.exceptionCode = exceptionCode;
		}
		
	}
	
}
