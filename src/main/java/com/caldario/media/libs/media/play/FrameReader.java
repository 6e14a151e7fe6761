/*
 * Reads a recorded drawing track from Track.cwdt in a folder on a background thread and turns its
 * bytes into a queue of decoded DrawElement objects, which a consumer drains with takeFrame. run
 * reads the file in 1024-byte chunks into one buffer sized to the whole file, and after each chunk
 * parseFrames decodes every element that is complete so far. The frames list is both the queue and
 * the lock: the reader waits on it once 1000 elements are queued, and takeFrame or stop wakes it.
 * setPath must be called before start2, because the thread opens the file under that path.
 */
package com.caldario.media.libs.media.play;

import app.drawing.DrawElement;
import app.drawing.EmptyElement;
import app.drawing.FileHeader;
import app.drawing.PenStroke;
import app.drawing.PhotoElement;
import app.drawing.ValueElement;

import com.caldario.libs.utils.CWLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class FrameReader implements Runnable {

    /**
     * Both callbacks run on the reader thread; error can fire several times for one start, once
     * for each failed open attempt and once more after the last.
     */
    public interface Listener {
        void onHeader(FileHeader header);
        void error();
    }

    private boolean stopped;
    private boolean finished;
    private String path;
    private Thread thread;
    private List<DrawElement> frames;
    private int frameCount;
    /**
     * Byte offset in the buffer of the next element not yet decoded; it stays on an element's
     * first byte until that whole element has arrived.
     */
    private int position;
    /**
     * Count of file bytes copied into the buffer so far; parseFrames never decodes past it.
     */
    private int bytesRead;
    private Listener listener;
    private int headerSize;
    private boolean firstParse = true;
    /**
     * True only while the reader thread is blocked in frames.wait, so takeFrame and stop notify
     * only when someone is waiting.
     */
    private boolean readWait;


    public FrameReader(Listener l) {
        listener = l;
        headerSize = DrawElement.maxPoints + DrawElement.sampleStep;
    }

    /**
     * Each element is a 1-byte type, a 2-byte size and then size bytes of body. Elements of a
     * known type rely on decode leaving the buffer at the end of the body, because the tracked
     * position is written back to the buffer only for unknown types and at the start of each call.
     */
    private void parseFrames(ByteBuffer buffer) {
        if (firstParse) {
            ((Buffer) buffer).position(0);
            FileHeader header = new FileHeader();
            header.decode(buffer);
            if (listener != null) {
                listener.onHeader(header);
            }
            // The header is decoded only on the first call after start2; later calls resume at the
            // saved position.
            position = header.getHeaderSize();
            firstParse = false;
            CWLog.d("debug", "------recTime:" + header.getRecTime());
        }
        ((Buffer) buffer).position(position);
        // an unknown element type leaves frame null and its body is skipped
        DrawElement frame = null;
        while (position < bytesRead) {
            int remain1 = bytesRead - position;
            // Needs at least 4 unread bytes before reading a type and size. buffer.remaining()
            // counts up to the buffer's full capacity, which is the file length, not to bytesRead.
            if (remain1 <= 3 || buffer.remaining() == 4) {
                break;
            }
            int type = buffer.get();
            int size = buffer.getShort();
            // A zero type with a zero size, when exactly one byte of the buffer is left after it,
            // is treated as the end of the data.
            if (type == 0 && size == 0 && buffer.remaining() == 1) {
                break;
            }
            // Worked case: with bytesRead 1024 and position 1000, remain is 21. If the size is 30,
            // the loop breaks without moving position, and the next call reads this element's type
            // and size again once more bytes have arrived.
            int remain = bytesRead - (position + 3);
            if (remain >= size) {
                position += 3;
                switch (type) {
                    case 0:
                        frame = new PenStroke();
                        break;
                    case 2:
                        frame = new EmptyElement();
                        break;
                    case 3:
                        frame = new PhotoElement();
                        ((PhotoElement) frame).setFolder(path);
                        break;
                    case 4:
                        frame = new ValueElement();
                        break;
                    default:
                        frame = null;
                        break;
                }
                // frameCount counts elements of unknown type too, even though they are never
                // queued.
                frameCount++;
                CWLog.i("debug", "------total:" + frameCount);
                position += size;
                if (frame != null) {
                    // Decoded elements are marked not cacheable before they are queued.
                    DrawElement decoded = frame.decode(buffer).setCacheable(false);
                    synchronized (frames) {
                        frames.add(decoded);
                    }
                } else {
                    ((Buffer) buffer).position(position);
                }
            } else {
                break;
            }
        }
    }

    /**
     * Removes the oldest queued element, or gives null when nothing is queued or after clear. The
     * frame argument is only written to the log.
     */
    public DrawElement takeFrame(int frame) {
        if (frames == null) {
            return null;
        }
        DrawElement element;
        synchronized (frames) {
            if (frames.isEmpty()) {
                return null;
            }
            element = frames.remove(0);
            // The reader blocks at 1000 queued elements and is woken only once the queue is down
            // to 250, so it refills in large batches rather than after every take.
            if ((frames.size() <= 250) && readWait) {
                frames.notify();
            }
        }
        CWLog.i("debug", "------frame:" + frame + "    size:" + frames.size() + "      readWait:" + readWait);
        return element;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Releases every queued element and drops the list; takeFrame then gives null until start2
     * makes a new one.
     */
    public void clear() {
        if (frames == null) {
            return;
        }
        for (DrawElement element : frames) {
            element.release();
        }
        frames.clear();
        frames = null;
    }

    public void setPath(String p) {
        finished = false;
        path = p;
    }

    /**
     * clear() drops the old queue and a new queue is made. A new thread is made only when no
     * reader thread is alive.
     */
    public void start2() {
        stopped = false;
        finished = false;
        firstParse = true;
        clear();
        frameCount = 0;
        frames = new LinkedList<DrawElement>();
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Sets stopped and wakes a waiting reader. The reader's loop checks stopped only after its
     * next read returns, and the thread then exits.
     */
    public void stop() {
        CWLog.d("debug", "------stop true");
        stopped = true;
        if (frames == null) {
            return;
        }
        synchronized (frames) {
            if (readWait) {
                frames.notify();
            }
        }
    }

    /**
     * position and bytesRead are reset here, so a restart always parses from the top of the file.
     */
    @Override
    public void run() {
        position = 0;
        bytesRead = 0;
        FileInputStream inputStream = null;
        // Tries to open the file up to three times, with no pause between attempts.
        for (int i = 0; i < 3; i++) {
            try {
                inputStream = new FileInputStream(path + "/Track.cwdt");
                break;
            } catch (FileNotFoundException e) {
                CWLog.d("debug", "------error1");
                if (listener != null) {
                    listener.error();
                }
                e.printStackTrace();
                inputStream = null;
            }
        }
        if (inputStream == null) {
            if (listener != null) {
                listener.error();
            }
        } else {
            try {
                byte[] b = new byte[1024];
                int len;
                // available() sets the buffer size, so the whole file is held in memory, and bytes
                // past that size would not fit in the buffer.
                int totalLen = inputStream.available();
                CWLog.d("debug", "------totalLen:" + totalLen);
                ByteBuffer buffer = ByteBuffer.allocate(totalLen);
                CWLog.d("debug", "------stop:" + stopped);
                // finished is set when this loop ends, whether at end of file or on stop; an
                // exception skips it.
                while (((len = inputStream.read(b)) > 0) && !stopped) {
                    ((Buffer) buffer).position(bytesRead);
                    buffer.put(b, 0, len);
                    bytesRead += len;

                    parseFrames(buffer);
                    CWLog.d("debug", "------read");
                    
                    // The wait happens under the frames lock, so takeFrame and stop must take the
                    // same lock to notify.
                    synchronized (frames) {
                        if (frames.size() >= 1000) {
                            readWait = true;
                            CWLog.i("debug", "------wait");
                            frames.wait();
                            CWLog.i("debug", "------notify");
                            readWait = false;
                        }
                    }
                }
                CWLog.d("debug", "------readed");
                finished = true;
            } catch (Exception e) {
                if (listener != null) {
                    listener.error();
                }
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Clearing thread lets the next start2 start a new reader thread.
        thread = null;
    }
}
