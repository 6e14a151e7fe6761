package app.drawing;

import java.nio.ByteBuffer;

/**
 * A part of a track file in the drawing layout (its header, or one of its element records) that
 * reads itself from the file's bytes at the buffer's position.
 */
public interface Element {

    Element decode(ByteBuffer data);
}
