/*
 * Decoder that treats a File as already decoded: decode wraps the source in a FileRecyclable,
 * ignoring width and height.
 */
package file.decode;

import app.recycle.Recyclable;

import coder.Decoder;

import java.io.File;

@SuppressWarnings("unused")
public class FileLoaderFactory implements Decoder<File, File> {

    @Override
    public Recyclable<File> decode(File source, int width, int height) {
        return new FileRecyclable(source);
    }

    @Override
    public String getId() {
        // The id is always an empty string.
        return "";
    }
}
