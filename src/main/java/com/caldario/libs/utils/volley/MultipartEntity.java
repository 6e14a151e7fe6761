package com.caldario.libs.utils.volley;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The multipart/form-data body of a MultipartRequest, built in memory: one part per file, each
 * opened by the boundary, closed by the final boundary when written.
 */
public class MultipartEntity {

	private static final String LINE_END = "\r\n";

	private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
	private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

	/** A file sent as bytes alone, as the part "file". */
	public void addFilePart(byte[] file) {
		addPart("file", "file", file);
	}

	/** A file from disk, as the part of that name, under the file's own name. */
	public void addFilePart(String name, File file) {
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				data.write(buffer, 0, n);
			}
			addPart(name, file.getName(), data.toByteArray());
		} catch (IOException e) {
			throw new IllegalArgumentException("file not readable: " + file, e);
		}
	}

	private void addPart(String name, String fileName, byte[] data) {
		String head = "--" + boundary + LINE_END
				+ "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + LINE_END
				+ "Content-Type: application/octet-stream" + LINE_END + LINE_END;
		try {
			parts.write(head.getBytes("UTF-8"));
			parts.write(data);
			parts.write(LINE_END.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void writeTo(OutputStream out) throws IOException {
		parts.writeTo(out);
		out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
	}

	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
	}
}
