package com.caldario.libs.jni;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The track file (Track.cwdt) of a recorded video: the head of the recording and its frames, as
 * the recorder writes them and the reader reads them (CWVideoRecorder, CWVideoReader).
 *
 * Layout, big-endian: the magic "CWDT", the version (int), the head's length (int) and the head,
 * UTF-8, in a fixed area of HEAD_CAPACITY bytes so that it can be written again when the
 * recording ends; then each frame as its length (int) and its UTF-8 text. The head is a Head
 * element of param elements; a frame is a Frame element of n elements (n: M pen, P photo,
 * C clear, T time; v: the values, ';' between the items of one node).
 *
 * Each open file has a handle; a bad handle or file reads as an Error element, the end of the
 * frames as an End element.
 */
public class CWMedia {

    private static final byte[] MAGIC = {'C', 'W', 'D', 'T'};
    private static final int VERSION = 1;
    private static final int HEAD_CAPACITY = 4096;
    private static final int FRAMES_START = 4 + 4 + 4 + HEAD_CAPACITY;
    private static final String ERROR = "<Error />";
    private static final String END = "<End />";
    private static final Pattern NODE = Pattern.compile("<n n=\"(\\w)\" v=\"([^\"]*)\"");

    private static final Map<Integer, RandomAccessFile> FILES = new HashMap<Integer, RandomAccessFile>();
    private static int lastHandle;

    /**
     * Opens a track file: to read (its frames from the first), or to write (a new, empty file).
     *
     * @return the handle, or -1 when the file can't be opened or is no track file
     */
    public static synchronized int openCwdt(String path, boolean read) {
        try {
            RandomAccessFile file;
            if (read) {
                file = new RandomAccessFile(path, "r");
                byte[] magic = new byte[4];
                if (file.length() < FRAMES_START || file.read(magic) != 4 || !new String(magic).equals(new String(MAGIC))
                        || file.readInt() != VERSION) {
                    file.close();
                    return -1;
                }
                file.seek(FRAMES_START);
            } else {
                new File(path).getParentFile().mkdirs();
                file = new RandomAccessFile(path, "rw");
                file.setLength(0);
                file.write(MAGIC);
                file.writeInt(VERSION);
                file.writeInt(0);
                file.write(new byte[HEAD_CAPACITY]);
            }
            FILES.put(++lastHandle, file);
            return lastHandle;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Writes the head (a Head element), in place of the one written before. */
    public static synchronized void writeCwdtHead(int handle, String head) {
        RandomAccessFile file = FILES.get(handle);
        byte[] bytes = head.getBytes(StandardCharsets.UTF_8);
        if (file == null || bytes.length > HEAD_CAPACITY) {
            return;
        }
        try {
            long position = file.getFilePointer();
            file.seek(8);
            file.writeInt(bytes.length);
            file.write(bytes);
            file.seek(Math.max(position, FRAMES_START));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Appends a frame (a Frame element). */
    public static synchronized void writeCwdtFrame(int handle, String frame) {
        RandomAccessFile file = FILES.get(handle);
        if (file == null) {
            return;
        }
        try {
            byte[] bytes = frame.getBytes(StandardCharsets.UTF_8);
            file.seek(file.length());
            file.writeInt(bytes.length);
            file.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The head, with the number of items that the frames hold as TotalFrames (each item of a pen
     * or photo node, each clear and time node).
     */
    public static synchronized String readCwdtHead(int handle) {
        RandomAccessFile file = FILES.get(handle);
        if (file == null) {
            return ERROR;
        }
        try {
            long position = file.getFilePointer();
            file.seek(8);
            byte[] head = new byte[file.readInt()];
            file.readFully(head);
            int items = 0;
            file.seek(FRAMES_START);
            String frame;
            while ((frame = next(file)) != null) {
                Matcher node = NODE.matcher(frame);
                while (node.find()) {
                    boolean listed = "M".equals(node.group(1)) || "P".equals(node.group(1));
                    items += listed ? node.group(2).split(";").length : 1;
                }
            }
            file.seek(position);
            String text = new String(head, StandardCharsets.UTF_8);
            int end = text.lastIndexOf("</Head>");
            if (end < 0) {
                return ERROR;
            }
            return text.substring(0, end) + "<param name=\"TotalFrames\" value=\"" + items + "\"/></Head>";
        } catch (IOException e) {
            return ERROR;
        }
    }

    /**
     * A frame: the next one for index -1, else the one at index (from 0); an End element after
     * the last.
     */
    public static synchronized String readCwdtFrame(int handle, int index) {
        RandomAccessFile file = FILES.get(handle);
        if (file == null) {
            return ERROR;
        }
        try {
            if (index >= 0) {
                file.seek(FRAMES_START);
                for (int i = 0; i < index && next(file) != null; i++) {
                    // skips the frames before index
                }
            }
            String frame = next(file);
            return frame == null ? END : frame;
        } catch (IOException e) {
            return ERROR;
        }
    }

    public static synchronized void closeCwdt(int handle) {
        RandomAccessFile file = FILES.remove(handle);
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The frame at the file's position, or null at the end. */
    private static String next(RandomAccessFile file) throws IOException {
        if (file.getFilePointer() + 4 > file.length()) {
            return null;
        }
        byte[] frame = new byte[file.readInt()];
        file.readFully(frame);
        return new String(frame, StandardCharsets.UTF_8);
    }
}
