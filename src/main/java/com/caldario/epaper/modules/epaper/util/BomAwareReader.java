/*
 * Decodes a byte stream into characters, taking the charset from a leading byte-order mark if one
 * is present and otherwise from the given default. Detection is deferred until the first read or
 * close. At that point ensureReader peeks up to four bytes, pushes back those that are not part of
 * the mark, and creates the InputStreamReader that all later calls delegate to.
 */
package com.caldario.epaper.modules.epaper.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * bom自动识别编码处理
 */
public class BomAwareReader extends Reader {
    PushbackInputStream pushbackStream    = null;
    InputStreamReader    reader            = null;
    String               defaultEncoding   = null;
    public BomAwareReader(InputStream stream, String defaultEncoding) {
        // A pushback capacity of four matches the largest peek, so every sniffed byte can be
        // returned to the stream.
        this.pushbackStream = new PushbackInputStream(stream, 4);
        this.defaultEncoding = defaultEncoding;
    }

    protected void ensureReader() throws IOException {
        if (this.reader == null) {
            String encoding = this.defaultEncoding;
            byte[] bom = new byte[4];
            int length = this.pushbackStream.read(bom, 0, bom.length);
            int remainder = 0;

            // The four-byte patterns are tested first because the UTF-32LE mark FF FE 00 00 begins
            // with the UTF-16LE mark FF FE.
            if (((bom[0] == 0) && (bom[1] == 0) && (bom[2] == (byte) 0xFE) && (bom[3] == (byte) 0xFF))) {
                encoding = "UTF-32BE";
                remainder = length - 4;
            } else if (((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE) && (bom[2] == 0) && (bom[3] == 0))) {
                encoding = "UTF-32LE";
                remainder = length - 4;
            } else if (((bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB) && (bom[2] == (byte) 0xBF))) {
                encoding = "UTF-8";
                // Example: a stream starting EF BB BF 41 gives length 4 and remainder 1. Only 0x41
                // is pushed back, and it becomes the first decoded character.
                remainder = length - 3;
            } else if (((bom[0] == (byte) 0xFE) && (bom[1] == (byte) 0xFF))) {
                encoding = "UTF-16BE";
                remainder = length - 2;
            } else if (((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE))) {
                encoding = "UTF-16LE";
                remainder = length - 2;
            } else {
                remainder = length;
            }

            // On an empty stream read returns -1, so remainder is negative and nothing is unread.
            if (remainder > 0) {
                this.pushbackStream.unread(bom, (length - remainder), remainder);
            }

            // A null default with no mark falls back to the platform default charset.
            if (encoding == null) {
                this.reader = new InputStreamReader(pushbackStream);
            } else {
                this.reader = new InputStreamReader(pushbackStream, encoding);
            }
        }
    }

    @Override
    public void close() throws IOException {
        ensureReader();
        this.reader.close();
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        ensureReader();
        return this.reader.read(cbuf, off, len);
    }
}
