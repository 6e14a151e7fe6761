/*
 * Static file helpers for an Android app: gzip compression of byte arrays, copying and deleting
 * files and directory trees, recursive search by file-name suffix, date formatting, and appending
 * timestamped entries to daily log files. Paths are rooted at external storage when it is mounted,
 * and at the device data directory otherwise, with a caldario folder created beneath. The log
 * writers share the static logPath, which must be set through setLogPath and must already contain
 * a log subdirectory; otherwise each log call does nothing. The stream and file copy helpers print
 * I/O exceptions instead of throwing them, while compress, decompress, the string save methods and
 * the descriptor copy pass IOExceptions to the caller.
 */
package com.caldario.libs.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {

	/**
	 * Platform line separator, used between the header and the body of each log entry.
	 */
	public final static String NEW_LINE = System.getProperty("line.separator");
	public final static String CW_ROOT_FILE_NAME = "caldario";
	private final static String UTF_8 = "UTF-8";

	/**
	 * Gzips a whole byte array in memory, so the input and the output must both fit in the heap.
	 */
	public static byte[] compress(byte[] data) throws IOException {

		ByteArrayInputStream in = new ByteArrayInputStream(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		compress(in, out);

		// The bytes are read only after the helper has finished and closed the gzip stream, so the
		// gzip trailer is already in the buffer.
		byte[] result = out.toByteArray();
		out.flush();
		out.close();

		in.close();

		return result;
	}

	/**
	 * Closing the gzip stream here also closes os; callers must not write to os afterwards.
	 */
	private static void compress(InputStream is, OutputStream os) throws IOException {

		GZIPOutputStream gos = new GZIPOutputStream(os);

		int count;
		byte data[] = new byte[1024];

		while ((count = is.read(data, 0, 1024)) != -1) {
			gos.write(data, 0, count);
		}

		// finish writes the remaining deflated data and the gzip trailer; without it the output
		// would be truncated.
		gos.finish();
		gos.flush();
		gos.close();
	}

	/**
	 * When the destination exists and bRePlace is false, this returns before reading and leaves is
	 * open.
	 */
	public static void copy(InputStream is, String desPath, boolean bRePlace) {
		FileOutputStream fos = null;
		File dest = new File(desPath);
		try {
			if (dest.exists() && !bRePlace)
				return;
			fos = new FileOutputStream(dest);

			int len = -1;
			byte buff[] = new byte[1024];

			while ((len = is.read(buff)) > 0) {
				fos.write(buff, 0, len);
			}

			fos.flush();
			fos.close();
			fos = null;

			// This method closes the caller's stream, after a failure too.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			// fos is non-null here only if the failure came while writing, so a partly written
			// destination is removed.
			if (fos != null) {
				closeQuietly(fos);
				dest.delete();
			}
			closeQuietly(is);
		}

	}

	/**
	 * Copies a file, or a directory recursively, to desPath.
	 */
	public static void copy(File src, String desPath, boolean bRePlace) {
		// Directories are copied depth-first, and the target directory is created first so that
		// each child file has a parent to be written into.
		if (src.isDirectory()) {
			File destDir = new File(desPath);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			// listFiles returns null when the directory cannot be listed; the empty target
			// directory is then left in place.
			File[] children = src.listFiles();
			if (children == null)
				return;
			for (File child : children) {
				// Children are joined with a literal slash, so a source named data with a child
				// a.txt copies to desPath/a.txt.
				copy(child, desPath + "/" + child.getName(), bRePlace);
			}
			return;
		}

		// The existence check is per file, so with bRePlace false an existing target file is kept
		// while its missing siblings are still copied.
		if (new File(desPath).exists() && !bRePlace)
			return;

		FileOutputStream fos = null;
		InputStream is = null;
		try {
			fos = new FileOutputStream(new File(desPath));
			is = new FileInputStream(src);

			int len = -1;
			byte buff[] = new byte[1024];

			while ((len = is.read(buff)) > 0) {
				fos.write(buff, 0, len);
			}

			fos.flush();
			fos.close();

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
		}
	}

	/**
	 * Returns silently when the source is absent, not a regular file or unreadable, so callers get
	 * no sign that nothing was copied.
	 */
	public static void copyFile(String source, String des) {
		File srcFile = new File(source);
		File desFile = new File(des);

		if (!srcFile.exists())
			return;
		if (!srcFile.isFile())
			return;
		if (!srcFile.canRead())
			return;

		// The destination's parent folders are created first, because FileOutputStream cannot
		// create missing directories.
		if (!desFile.getParentFile().exists()) {
			desFile.getParentFile().mkdirs();
		}

		// A file copied onto itself is left as it is; any other destination gets a copy.
		if (srcFile.getAbsolutePath().equals(desFile.getAbsolutePath()) == true) {
			srcFile.renameTo(desFile);
		} else {
			InputStream is = null;
			OutputStream os = null;
			try {
				is = new FileInputStream(srcFile);
				os = new FileOutputStream(desFile);

				int len = -1;

				byte buff[] = new byte[1024];

				while ((len = is.read(buff)) > 0) {
					os.write(buff, 0, len);
				}

				is.close();
				os.close();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(is);
				closeQuietly(os);
			}
		}

	}

	public static void copySingle(InputStream is, String des, boolean bRePlace) {
		copy(is, des, bRePlace);
	}

	/**
	 * Reverses compress; input that is not gzip data makes GZIPInputStream throw an IOException.
	 */
	public static byte[] decompress(byte[] data) throws IOException {

		ByteArrayInputStream in = new ByteArrayInputStream(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		decompress(in, out);

		byte[] result = out.toByteArray();
		out.flush();
		out.close();

		in.close();

		return result;
	}

	private static void decompress(InputStream is, OutputStream os) throws IOException {

		GZIPInputStream gis = new GZIPInputStream(is);

		int count;
		byte data[] = new byte[1024];

		try {
			while ((count = gis.read(data, 0, 1024)) != -1) {
				os.write(data, 0, count);
			}
		} finally {
			// Closing the gzip reader also closes is.
			gis.close();
		}
	}

	/**
	 * Deletes depth-first, because a directory can only be removed once it is empty; returns false
	 * when the path does not exist.
	 */
	public static boolean delete(File file) {

		if (!file.exists())
			return false;

		if (file.isDirectory()) {
			File[] children = file.listFiles();
			delete(children);
		}

		return file.delete();
	}
	
	public static boolean delete(String path) {
		return delete(new File(path));
	}

	/**
	 * Stops at the first child that cannot be deleted and leaves the rest; a null array gives
	 * false and an empty array gives true.
	 */
	public static boolean delete(File[] children) {
		if (children == null)
			return false;
		boolean result = true;
		for (File child : children) {
			result = delete(child);
			if (!result) {
				break;
			}
		}
		return result;
	}

	private static FileFilter filterDirectory = new FileFilter() {
		@Override
		public boolean accept(File pathname) {

			return pathname.isDirectory();
		}
	};

	/**
	 * Only filter decides which files match; extend is just passed on to the recursive calls.
	 */
	public static List<File> filter(String extend, File parent, Filter filter) {

		List<File> files = new ArrayList<File>();

		// Subdirectories are searched first, so files found deeper appear in the list ahead of the
		// files directly in parent.
		File[] childrenDirs = parent.listFiles(filterDirectory);
		if (childrenDirs != null) {
			for (File f : childrenDirs) {
				files.addAll(filter(extend, f, filter));
			}
		}

		// Filter checks names only, so a directory whose name ends with the suffix is added as
		// well as searched.
		File[] filesArray = parent.listFiles(filter);

		if (filesArray != null) {
			int size = filesArray.length;
			for (int i = 0; i < size; i++) {
				files.add(filesArray[i]);
			}
		} else {
			return files;
		}

		return files;
	}

	/**
	 * A new formatter is made on each call, so calls share no formatter state; the pattern gives
	 * only the day, which the log methods use to name one file per day.
	 */
	public static String formatDate(long mils) {

		try {
			Date date = new Date(mils);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Like formatDate, but with the time of day to the second, used in log entry headers.
	 */
	public static String formatDate1(long mils) {

		try {
			Date date = new Date(mils);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	public static String getCaldarioRoot() {

		return getCaldarioRootFolder().getAbsolutePath();

	}

	/**
	 * Creates the folder on first use; the result from mkdirs is not checked.
	 */
	public static File getCaldarioRootFolder() {
		File file = new File(getSDCardFolder(), CW_ROOT_FILE_NAME);
		if (!file.exists()) {
			file.mkdirs();
		}

		return file;
	}
	/**
	 * Returns -2 when the path does not exist, -1 for a directory, otherwise whole kilobytes
	 * rounded down: 2500 bytes gives 2, and a file under 1024 bytes gives 0.
	 */
	public static int getFileSize(String path) {

		File file = new File(path);

		if (!file.exists())
			return -2;

		if (file.isDirectory())
			return -1;

		return (int) (file.length() / 1024);
	}

	/**
	 * Returns null when the asset cannot be opened or BitmapFactory cannot decode it.
	 */
	public static Bitmap getImageFromAssetsFile(Resources r, String fileName) {
		Bitmap image = null;
		AssetManager am = r.getAssets();
		InputStream is = null;
		try {
			is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return image;

	}

	/**
	 * Base folder for the log writers; null keeps all logging turned off.
	 */
	private static String logPath = null;

	public static String getLogPath() {
		return logPath;
	}

	/**
	 * Builds Android/data/<packname>/file under the storage root and creates it when missing.
	 */
	public static File getSDAppCacheFolder(String packname) {
		File file = new File(getSDCardFolder(), "Android" + File.separator + "data" + File.separator + packname + File.separator + "file");
		if (!file.exists()) {
			file.mkdirs();
		}

		return file;
	}

	/**
	 * Falls back to the internal data directory when external storage is not in the mounted state.
	 */
	public static File getSDCardFolder() {
		boolean sdCardExite = android.os.Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
		File sdFile = null;
		if (sdCardExite) {
			sdFile = Environment.getExternalStorageDirectory();
		} else {
			sdFile = Environment.getDataDirectory();
		}
		return sdFile;
	}

	public static String getSDCardPath() {
		return getSDCardFolder().getAbsolutePath();
	}

	/**
	 * Searches all of external storage for names ending in extend; matching is case-sensitive, so
	 * with ".txt" a file named A.TXT is skipped.
	 */
	public static List<File> getTargetFiles(String extend) {

		return filter(extend, Environment.getExternalStorageDirectory(), new Filter(extend.length(), extend));
	}

	/**
	 * Entries go to one file per day, named from formatDate plus the .dlog suffix, and are
	 * appended so earlier entries of the same day are kept.
	 */
	public static void logDebug(String info) {
		if (!validLogFile())
			return;

		// The log folder is never created here; entries are dropped until it exists.
		File path = new File(logPath + "/log");
		if (!path.exists())
			return;

		String date = formatDate1(System.currentTimeMillis());
		String content = "------------------------Debug:" + date
				+ "------------------------" + NEW_LINE + info + NEW_LINE;

		try {
			// Appending through save(content, des, true) writes the byte-order mark only when the
			// day's file is new or empty.
			FileUtils.save(content, path.getAbsolutePath() + "/"
					+ formatDate(System.currentTimeMillis()) + ".dlog", true);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void logError(String info) {
		if (!validLogFile())
			return;

		File path = new File(logPath + "/log");
		if (!path.exists())
			return;

		String date = formatDate1(System.currentTimeMillis());
		String content = "------------------------Error:" + date
				+ "------------------------" + NEW_LINE + info + NEW_LINE;

		try {
			FileUtils.save(content, path.getAbsolutePath() + "/"
					+ formatDate(System.currentTimeMillis()) + ".elog", true);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void logInfo(String info) {
		if (!validLogFile())
			return;

		File path = new File(logPath + "/log");
		if (!path.exists())
			return;

		String date = formatDate1(System.currentTimeMillis());
		String content = "------------------------Info:" + date
				+ "------------------------" + NEW_LINE + info + NEW_LINE;

		try {
			// Info entries use the _.ilog suffix, unlike the other three levels, which put no
			// underscore before the dot.
			FileUtils.save(content, path.getAbsolutePath() + "/"
					+ formatDate(System.currentTimeMillis()) + "_.ilog", true);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void logWarning(String info) {
		if (!validLogFile())
			return;

		File path = new File(logPath + "/log");
		if (!path.exists())
			return;

		String date = formatDate1(System.currentTimeMillis());
		String content = "------------------------Warning:" + date
				+ "------------------------" + NEW_LINE + info + NEW_LINE;

		try {
			FileUtils.save(content, path.getAbsolutePath() + "/"
					+ formatDate(System.currentTimeMillis()) + ".wlog", true);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Overwrites des with the content as UTF-8 and no byte-order mark.
	 */
	public static void save(String content, String des) throws IOException {

		FileOutputStream fos = new FileOutputStream(new File(des));

		try {
			fos.write(content.getBytes(UTF_8));
		} finally {
			fos.close();
		}

	}

	/**
	 * Overwrites the file; write errors are only printed.
	 */
	public static void save(File file, byte[] content) {

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(content);
			fos.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * Closes is whether or not the copy succeeds.
	 */
	public static void save(File file, InputStream is) {

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			int len = -1;
			byte buff[] = new byte[1024];
			while ((len = is.read(buff)) > 0) {
				fos.write(buff, 0, len);
			}

			fos.flush();
			fos.close();
			// Closes the caller's input stream, after a failed copy too.
			is.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
		}
	}

	/**
	 * Writes content as UTF-8 and, when isAppend is true, adds it to the end of the file instead
	 * of replacing it.
	 */
	public static void save(String content, String des, boolean isAppend)
			throws IOException {

		File file = new File(des);
		// Decided before the stream is opened; a file that does not exist has length 0, so a new
		// file also gets the mark.
		boolean writeBom = !isAppend || file.length() == 0;
		FileOutputStream fos = new FileOutputStream(file, isAppend);

		try {
			// The three mark bytes are written only at the start of the file, not in front of
			// appended entries.
			byte[] uft8_bom = { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };

			if (writeBom)
				fos.write(uft8_bom);

			fos.write(content.getBytes(UTF_8));
		} finally {
			fos.close();
		}

	}

	/**
	 * Copies the stream into the temp folder under the caldario root; is is left open for the
	 * caller.
	 */
	private static File saveTemp(InputStream is, String name) {

		File fs = new File(getCaldarioRoot() + File.separator + "temp");

		if (!fs.exists()) {
			fs.mkdirs();
		}

		File targetFile = null;

		try {

			// The File is assigned before any writing, so it is returned even when the copy throws
			// part way.
			targetFile = new File(fs, name);

			FileOutputStream fos = new FileOutputStream(new File(fs, name));

			int len = -1;
			byte buff[] = new byte[1024];

			while ((len = is.read(buff)) > 0) {
				fos.write(buff, 0, len);
			}

			fos.flush();
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return targetFile;

	}

	/**
	 * Setting null turns logging off again; the path is used as given, without checks.
	 */
	public static void setLogPath(String logPath) {
		FileUtils.logPath = logPath;
	}
	
	private static boolean validLogFile(){
		return logPath != null;
	}

	public static void copySingle(InputStream is, String desPath) {
		copy(is, desPath, true);
	}

	/**
	 * Copies through file channels in direct buffers, forcing each chunk to storage before reading
	 * the next one.
	 */
	public static boolean copySingle(FileDescriptor descriptor, File destFile) throws IOException {
		FileInputStream fis = new FileInputStream(descriptor);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(destFile);
			FileChannel inChannel = fis.getChannel();
			FileChannel outChannel = fos.getChannel();
			// copy in chunks of at most 2 MB
			int bufSize = 1024 * 1024 * 2;
			// Chunk sizes: for a 5 MB source the loop reads 2 MB, 2 MB, then 1 MB, and it stops
			// when the position reaches the size.
			while(inChannel.position() != inChannel.size()){
				if(inChannel.size() - inChannel.position() < bufSize){
					bufSize = (int) (inChannel.size() - inChannel.position());
				} else {
					bufSize = 1024 * 1024 * 2;
				}
				ByteBuffer buf = ByteBuffer.allocateDirect(bufSize);
				// The loop ends only by the position reaching the size, so the input must not
				// shrink during the copy.
				inChannel.read(buf);
				buf.flip();
				outChannel.write(buf);
				outChannel.force(false);
			}
			
			inChannel.close();
			outChannel.close();
			return true;
		} finally {
			closeQuietly(fis);
			closeQuietly(fos);
		}
	}

	/**
	 * Accepts null so that cleanup can run on streams that were never opened; close errors are
	 * printed, not thrown.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches file names by a fixed-length suffix; len must equal extend's length for any name to
	 * match.
	 */
	static class Filter implements FileFilter {
		private String extend;
		private int len = 0;

		public Filter(int len, String extend) {
			this.len = len;
			this.extend = extend;
		}

		@Override
		public boolean accept(File file) {
			String name = file.getName();

			// A name must be longer than the suffix, so with extend ".txt" and len 4 a file named
			// just .txt is rejected while a.txt passes.
			if (name.length() <= len)
				return false;

			// Takes the last len characters; with len 4, photo.jpeg gives "jpeg", which does not
			// equal ".jpg".
			String suffix = name.substring(name.length() - len);
			return extend.equals(suffix);
		}

	}

}
