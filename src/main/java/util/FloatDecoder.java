package util;

/**
 * Floats that a file holds as four raw bytes, lowest byte first.
 */
public class FloatDecoder {

    public static float decode(byte[] bytes) {
        return Float.intBitsToFloat((bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16
                | (bytes[3] & 0xFF) << 24);
    }
}
