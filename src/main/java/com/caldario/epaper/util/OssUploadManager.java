/*
 * Keeps one shared set of uploads, each sent as a multipart post through AsyncUploadLargeFile and
 * keyed by a signature the caller picks. uploadFile and uploadGalroRelFile both go through upload.
 * That method ignores a signature that is already running, otherwise records the task in uploads
 * and starts it. Each callback passes its event to a copy of the registered listeners. Completion
 * and error remove the entry through finished, and cancelUpload removes and cancels it, so the
 * same signature can be uploaded again afterwards.
 */
package com.caldario.epaper.util;

import app.api.ServiceUrls;

import com.caldario.libs.utils.volley.AsyncUploadLargeFile;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads answer packages and recorded audio files to the app's file service (ServiceUrls
 * .UPLOAD_FILE) as multipart posts. Each upload is known by a signature that the caller chooses
 * (the local path); every registered listener hears progress, the stored file's URL or the error
 * code of each upload, on the main thread.
 */
public class OssUploadManager {

	public interface UploadListener {
		void onProgress(Object signature, long uploadedBytes, long totalBytes);

		void onSuccess(Object signature, String url);

		void onFailure(Object signature, int error);
	}

	private static OssUploadManager instance;

	private final List<UploadListener> listeners = new ArrayList<UploadListener>();
	/**
	 * Holds the running uploads by signature. An entry is added just before executeUpload and
	 * removed by finished or cancelUpload, and while it is present a second upload with that
	 * signature is ignored.
	 */
	private final Map<Object, AsyncUploadLargeFile> uploads = new HashMap<Object, AsyncUploadLargeFile>();

	private OssUploadManager() {
	}

	/**
	 * The instance is made on first use, and the method is synchronized so that two threads
	 * calling it at once still share one instance.
	 */
	public static synchronized OssUploadManager getInstance() {
		if (instance == null) {
			instance = new OssUploadManager();
		}
		return instance;
	}

	public void addListener(UploadListener listener) {
		synchronized (listeners) {
			// Null and repeated listeners are dropped, so a listener added twice still hears each
			// event once.
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(UploadListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Uploads an answer package.
	 */
	public void uploadFile(String localPath, Object signature) {
		upload(localPath, signature, "work");
	}

	/**
	 * Uploads a recorded follow-read (galrorel) audio file.
	 */
	public void uploadGalroRelFile(String localPath, Object signature) {
		upload(localPath, signature, "galrorel");
	}

	public void cancelUpload(Object signature) {
		AsyncUploadLargeFile upload;
		synchronized (uploads) {
			// The entry is taken out under the lock and cancelled outside it. An unknown or
			// already finished signature does nothing.
			upload = uploads.remove(signature);
		}
		if (upload != null) {
			upload.cancelUpload();
		}
	}

	private void upload(String localPath, final Object signature, String fileType) {
		synchronized (uploads) {
			// A repeat call for a signature that is still running returns without starting a
			// second upload.
			if (uploads.containsKey(signature)) {
				return;
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		// fileType is "work" for answer packages and "galrorel" for follow-read audio.
		params.put("fileType", fileType);
		AsyncUploadLargeFile upload = new AsyncUploadLargeFile(new String[] { localPath }, params,
				ServiceUrls.UPLOAD_FILE, new AsyncUploadLargeFile.UploadFileCallback() {
					@Override
					public void updateProgress(int currentSize, int totalSize) {
						// Listeners are read from a snapshot, so a listener may add or remove
						// listeners inside its callback without breaking this loop.
						for (UploadListener listener : copyListeners()) {
							listener.onProgress(signature, currentSize, totalSize);
						}
					}

					@Override
					public void updateCompleted(Object result) {
						// The entry is removed before the listeners run, so a listener can start
						// the same signature again at once.
						finished(signature);
						String url = null;
						try {
							// The reply is parsed as a JSON object and its "data" string is taken
							// as the URL. A reply without "data", or text that is not JSON, leaves
							// url null, and every listener then gets onFailure with -1.
							url = new JSONObject(String.valueOf(result)).optString("data", null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						for (UploadListener listener : copyListeners()) {
							if (url != null) {
								listener.onSuccess(signature, url);
							} else {
								listener.onFailure(signature, -1);
							}
						}
					}

					@Override
					public void error(int errorType) {
						finished(signature);
						for (UploadListener listener : copyListeners()) {
							listener.onFailure(signature, errorType);
						}
					}
				});
		upload.setResultType(AsyncUploadLargeFile.RESULT_TYPE_STRING);
		upload.enbaleVertify();
		synchronized (uploads) {
			// The upload is registered before it starts, so a callback that fires early still
			// finds the entry to remove.
			uploads.put(signature, upload);
		}
		upload.executeUpload();
	}

	private void finished(Object signature) {
		synchronized (uploads) {
			uploads.remove(signature);
		}
	}

	private List<UploadListener> copyListeners() {
		synchronized (listeners) {
			return new ArrayList<UploadListener>(listeners);
		}
	}
}
