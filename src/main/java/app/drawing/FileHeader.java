/*
 * Parses the fixed header at the start of a drawing: an identifier, version, header size, flags, a
 * recTime value, pixel size, a colour and a page count. decode returns itself once the buffer
 * limit reaches 304 bytes and null otherwise, and any field not read keeps its constructor
 * default.
 */
package app.drawing;

import util.FloatDecoder;

import java.nio.ByteBuffer;

public class FileHeader implements Element {
    private int version;
    private int headerSize;
    private int flags;
    private float recTime;
    private int widthPx;
    private int heightPx;
    private int color;
    private int pageCount;
    private int extra;
    private byte[] ident;
    private byte[] padding;

    public FileHeader() {
        super();
        this.version = 16777218;
        this.headerSize = 304;
        this.ident = new byte[16];
        this.padding = new byte[252];
    }

    public int getColor() {
        return this.color;
    }

    public int getHeightPx() {
        return this.heightPx;
    }

    public float getRecTime() {
        return this.recTime;
    }

    public int getHeaderSize() {
        return this.headerSize;
    }

    public int getVersion() {
        return this.version;
    }

    public int getWidthPx() {
        return this.widthPx;
    }

    public Element decode(ByteBuffer data) {
        Element result = null;
        // Tests the buffer's limit rather than the bytes remaining; reading starts at the current
        // position and takes 48 bytes, leaving the rest unread.
        if (data.limit() >= 304) {
            data.get(this.ident = new byte[16]);
            this.version = data.getInt();
            this.headerSize = data.getInt();
            this.flags = data.getInt();
            // The four bytes are gathered by hand and passed to FloatDecoder, so that decoder, not
            // the buffer's byte order, decides how they form the float.
            byte[] floatBytes = new byte[4];
            floatBytes[0] = data.get();
            floatBytes[1] = data.get();
            floatBytes[2] = data.get();
            floatBytes[3] = data.get();
            this.recTime = FloatDecoder.decode(floatBytes);
            // Signed shorts widened to int, so a stored size above 32767 reads as negative.
            this.widthPx = data.getShort();
            this.heightPx = data.getShort();
            this.color = data.getInt();
            this.pageCount = data.getInt();
            this.extra = data.getInt();
            // stored colour has no alpha channel; force it opaque
            this.color = this.color | -16777216;
            result = this;
        }

        return result;
    }
}
