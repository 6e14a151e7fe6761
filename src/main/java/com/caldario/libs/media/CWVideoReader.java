/*
 * Reads a track stream from a native handle on a background thread and regroups its entries into
 * fixed-size groups, so they can be looked up by frame index. start() opens "<dir>/Track.cwdt" and
 * launches run(), which first parses the XML header and reports it through CallBack. It then reads
 * XML chunks one at a time and turns each "n" element into TrackBase entries appended to tracks.
 * Other threads call getFrame and getMaxFrame while reading continues. The async lock guards the
 * group list, the state flags and each native read or close. setData must be called before
 * start(), and stop() ends the loop.
 */
package com.caldario.libs.media;

import android.util.Log;

import com.caldario.libs.jni.CWMedia;
import com.caldario.libs.media.mode.TrackBase;
import com.caldario.libs.media.mode.TrackCls;
import com.caldario.libs.media.mode.TrackHeader;
import com.caldario.libs.media.mode.TrackMouse;
import com.caldario.libs.media.mode.TrackPhoto;
import com.caldario.libs.media.mode.TrackTime;
import com.caldario.libs.utils.CWLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 视频解码类（线程）
 * 
 * @see CWMedia
 */

public class CWVideoReader implements Runnable {

    private static final String TAG = "reader";
    /**
     * Lock shared by the reader thread and callers for the group list, stop, isReaded, isClose and
     * the native read and close calls.
     */
    private Object async = new Object();

    private String dataSource;
    /**
     * Set by stop() or by an exception in readTrack; run() checks it after each chunk.
     */
    private boolean stop;
    /**
     * Makes closeCwdt run once, whether run() or stop() gets there first.
     */
    private boolean isClose;
    /**
     * Becomes true when a chunk contains an End or Error element.
     */
    private boolean isReaded;
    private int handle;
    /**
     * Each group holds up to frame entries, so entry n lives at group n / frame, position n %
     * frame.
     */
    private List<ArrayList<TrackBase>> tracks;
    private TrackHeader mHeader;
    private CallBack mCallback;
    private int frame;
    /**
     * Index of the group currently being filled; only readNewFrame advances it, when it opens a
     * new group.
     */
    private int second;

    public CWVideoReader(CallBack callback) {
        mCallback = callback;
    }

    /**
     * The last argument is an end index, not a count: indices first up to length - 1 are copied.
     */
    private void copy(List<TrackBase> to, List<? extends TrackBase> from, int first, int length) {
        for (; first < length; first++) {
            to.add(from.get(first));
        }
    }

    /**
     * Parses a string into a DOM with external entities turned off, ignoring a parser that lacks
     * those features; returns null if parsing fails.
     */
    private Document read(String source) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setExpandEntityReferences(false);
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // 解析器不支持这些特性时忽略
        }
        DocumentBuilder db = null;
        Document document = null;
        try {
            db = dbf.newDocumentBuilder();
            StringReader sr = new StringReader(source);
            InputSource is = new InputSource(sr);
            document = db.parse(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }

    private void readHeader() {
        int length;
        NodeList nodes;
        NamedNodeMap attrs;
        Node node;
        String name;
        String value;
        // If the header cannot be parsed, neither callback is called; an Error element calls
        // error(), otherwise the parsed params are reported.
        String source = CWMedia.readCwdtHead(handle);
        CWLog.dOut(TAG, "read header:" + source);
        CWLog.d(TAG, "read header:" + source);
        Document document = read(source);
        if (document == null) {
            return;
        }
        nodes = document.getElementsByTagName("Error");
        if (nodes.getLength() == 0) {
            nodes = document.getDocumentElement().getElementsByTagName("param");
            length = nodes.getLength();
            for (int i = 0; i < length; i++) {
                node = nodes.item(i);
                attrs = node.getAttributes();
                name = attrs.getNamedItem("name").getNodeValue();
                value = attrs.getNamedItem("value").getNodeValue();
                if ("CreateTime".equals(name)) {
                    mHeader.setCreateTime(value);
                } else if ("RecTime".equals(name)) {
                    mHeader.setRecTime(Float.parseFloat(value));
                } else if ("Width".equals(name)) {
                    mHeader.setWidth(Integer.parseInt(value));
                } else if ("Height".equals(name)) {
                    mHeader.setHeight(Integer.parseInt(value));
                } else if ("BgColor".equals(name)) {
                    // The "ff" prefix makes the hex colour fully opaque ARGB; "336699" parses as
                    // the long 0xff336699, which does not fit an int and is then cast.
                    mHeader.setBgColor((int) Long.parseLong("ff" + value, 16));
                } else if ("TotalFrames".equals(name)) {
                    mHeader.setTotalFrames(Integer.parseInt(value));
                }
            }
            if (mCallback != null) {
                mCallback.callback(mHeader);
            }
        } else {
            if (mCallback != null) {
                mCallback.error();
            }
        }
    }

    // 超出每组容量的部分放入新的分组，必要时继续递归拆分
    private void readNewFrame(ArrayList<TrackBase> frame, List<? extends TrackBase> tracks, int start, int end) {
        ArrayList<TrackBase> bases = new ArrayList<TrackBase>();
        second++;
        synchronized (async) {
            this.tracks.add(bases);
        }
        // With frame 54 and 120 leftover entries, this call fills a group with 54, the recursion
        // fills another with 54, and a third call takes the last 12; second advances once per
        // call.
        int size = end - start;
        if (size > this.frame) {
            copy(bases, tracks, start, start + this.frame);
        } else {
            copy(bases, tracks, start, end);
        }
        if (size > this.frame) {
            readNewFrame(bases, tracks, start + this.frame, end);
        }
    }

    private void readTrack(String source) {
        ArrayList<TrackBase> bases = null;
        int start = 0, end = 0;
        NamedNodeMap attr = null;
        List<? extends TrackBase> tracks = null;
        try {
            Document document = read(source);
            // A chunk with End or Error marks the stream as read and adds nothing.
            NodeList ends = document.getElementsByTagName("End");
            NodeList errors = document.getElementsByTagName("Error");
            if (ends != null && ends.getLength() > 0 || errors != null && errors.getLength() > 0) {
                synchronized (async) {
                    isReaded = true;
                }
                return;
            }
            ends = document.getDocumentElement().getElementsByTagName("n");
            int length = ends.getLength();
            for (int i = 0; i < length; i++) {
                // Entries go into the group at index second; a new first group is created only
                // while the list is empty.
                if (this.tracks.isEmpty()) {
                    bases = null;
                } else {
                    bases = this.tracks.get(second);
                }
                if (bases == null) {
                    bases = new ArrayList<TrackBase>();
                    synchronized (async) {
                        this.tracks.add(bases);
                    }
                }
                Node node = ends.item(i);
                attr = node.getAttributes();
                String name = attr.getNamedItem("n").getNodeValue();
                String value = attr.getNamedItem("v").getNodeValue();
                boolean isPhoto = false;
                List<TrackBase> created;
                tracks = null;
                // M entries come from TrackMouse using the header, C gives one TrackCls, P gives
                // photos resolved against dataSource, and T gives one TrackTime; any other name
                // adds nothing.
                if ("M".equals(name)) {
                    tracks = TrackMouse.readTrackMouse(value, mHeader);
                } else if ("C".equals(name)) {
                    created = new ArrayList<TrackBase>();
                    created.add(new TrackCls());
                    tracks = created;
                } else if ("P".equals(name)) {
                    isPhoto = true;
                    tracks = TrackPhoto.readTrackPhoto(value, dataSource);
                } else if ("T".equals(name)) {
                    created = new ArrayList<TrackBase>();
                    created.add(new TrackTime(Integer.parseInt(value)));
                    tracks = created;
                }
                if (tracks != null) {
                    // Here start is the count of new entries and end the group's current size.
                    // With 50 entries already grouped and 10 new ones, max is 4, the group is
                    // filled to 54, and readNewFrame puts the remaining 6 into a new group.
                    start = tracks.size();
                    end = bases.size();
                    int max = this.frame - end;
                    synchronized (async) {
                        if (start + end <= this.frame) {
                            bases.addAll(tracks);
                        } else {
                            copy(bases, tracks, 0, max);
                            readNewFrame(bases, tracks, max, start);
                        }
                    }
                    if (isPhoto) {
                        // Total entry count, worked out as in getMaxFrame, used only for the log
                        // line.
                        int k = (this.tracks.size() - 1) * this.frame + this.tracks.get(this.tracks.size() - 1).size();
                        CWLog.e("photo", "size:" + start + "   index:" + k);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, including a null document from read(), sets stop so that run()
            // leaves its loop after this chunk.
            stop = true;
            e.printStackTrace();
        }
    }

    public float getDuration() {
        return mHeader.getRecTime();
    }

    /**
     * With frame 54, timeFrame 120 maps to group 2, position 12. The result is null if that entry
     * has not been read yet. start() must have run first so that frame and tracks are set.
     */
    public TrackBase getFrame(int timeFrame) {
        int second = timeFrame / frame;
        int i = timeFrame % frame;
        ArrayList<TrackBase> track = null;
        synchronized (async) {
            if (tracks.size() > second) {
                track = tracks.get(second);
            }
            if (track != null) {
                if (track.size() > i) {
                    return track.get(i);
                }
            }
        }
        return null;
    }

    public int getMaxFrame() {
        int tmp = 0;
        synchronized (async) {
            if (tracks.size() > 0) {
                // Three groups with 10 entries in the last give 2 * 54 + 10 = 118.
                tmp = (tracks.size() - 1) * frame + tracks.get(tracks.size() - 1).size();
            }
        }
        return tmp;
    }

    public boolean isReaded() {
        synchronized (async) {
            return isReaded;
        }
    }

    /**
     * Empties every group and leaves tracks null until start() creates a new list.
     */
    public void release() {
        for (List<TrackBase> list : tracks) {
            for (TrackBase trackBase : list) {
            }
            list.clear();
        }
        tracks.clear();
        tracks = null;
    }

    @Override
    public void run() {
        // The header is read and reported once, on this thread, before any chunk.
        readHeader();
        String source = null;
        boolean isStop = false;
        Log.d("debug", "start");
        while (!isStop) {
            // Read under the lock, so stop() cannot close the handle during a read. A handle that
            // stop() closed reads as an Error element, which marks the stream as read.
            synchronized (async) {
                source = CWMedia.readCwdtFrame(handle, -1);
            }
            CWLog.d("reader", source);
            readTrack(source);
            synchronized (async) {
                // The loop ends when stop() was called, when readTrack failed, or when an End or
                // Error element arrived.
                isStop = (stop || isReaded);
            }
            source = null;
        }
        // Closes the handle unless stop() already did.
        synchronized (async) {
            if (!isClose) {
                CWMedia.closeCwdt(handle);
                isClose = true;
            }
        }
        Log.d("debug", "close");
    }

    /**
     * Clearing isReaded lets a new stream be read; dataSource is the directory used by start() and
     * by photo entries.
     */
    public void setData(String data) {
        isReaded = false;
        dataSource = data;
    }

    public void start() {
        // A fresh list and header are created here, so restarting drops every group read before.
        tracks = new ArrayList<ArrayList<TrackBase>>();
        mHeader = new TrackHeader();
        handle = CWMedia.openCwdt(dataSource + "/Track.cwdt", true);
        // Capacity of each group.
        frame = 54;
        new Thread(this).start();
    }

    /**
     * Sets the flag and closes the handle under the lock, so a read in progress finishes before
     * the close.
     */
    public void stop() {
        synchronized (async) {
            stop = true;

            Log.d("debug", "closeCwdt1");
            if (!isClose) {
                Log.d("debug", "closeCwdt2");
                CWMedia.closeCwdt(handle);
                isClose = true;
            }
        }
    }

    /**
     * Both methods are called from the reader thread.
     */
    public interface CallBack {
        void callback(TrackHeader module);

        void error();
    }
}
