/*
 * Volley POST request whose body is a multipart entity assembled in memory. The byte-array
 * constructor adds one file part, while the File-array constructor names parts file1 to fileN and
 * rejects more files than getMaxCount allows. getBody serializes the entity on each call, and
 * getBodyContentType reads from the same entity.
 */
package com.caldario.libs.utils.volley;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

public class MultipartRequest extends BaseRequest {
	
	private static final int DEFAULT_MAX_COUNT = 10;
	
	MultipartEntity entity = new MultipartEntity();
	private int maxCount = DEFAULT_MAX_COUNT;
	
	/**
	 * 上传文件
	 * 
	 * @param url
	 * @param file
	 * @param errorListener
	 * @param callback
	 */
	public MultipartRequest(String url, byte[] file, Response.ErrorListener errorListener, BaseRequest.ResponseCallback callback) {

		super(Request.Method.POST, url, errorListener, callback);
		entity.addFilePart(file);

	}

	public MultipartRequest(Map<String, String> params, File[] file, Response.ErrorListener listener, BaseRequest.ResponseCallback callback) {

		super(true, Request.Method.POST, params, listener, callback);
		init(file);
	}
	
	private void init(File[] file) {
		// Because init runs from the constructor, maxCount is still the default of 10 here. A
		// later setMaxCount call cannot change this check.
		if (file.length > getMaxCount()) {
			throw new IllegalArgumentException("Number of uploaded file exceeds the maximum value.");
		}
		
		for (int i = 0; i < file.length; i++) {
			entity.addFilePart("file" + (i + 1), file[i]);
		}
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
		} catch (IOException e) {
			// An IOException while writing to memory is rethrown unchecked with its cause kept,
			// since this override declares no checked exceptions.
			throw new IllegalStateException("Failed to build multipart body", e);
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		return entity.getContentType().getValue();
	}

	public int getMaxCount() {
		return maxCount;
	}
	
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
}
