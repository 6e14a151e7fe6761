/*
 * LoadProvider for Files loaded from InputStream sources. Source data is written by a
 * StreamEncoder, results pass through NoOpEncoder, and a cached File is returned as is by
 * FileLoaderFactory. The source decoder always throws, so any load that needs a File decoded
 * straight from a stream fails with an Error.
 */
package file.decode;

import app.recycle.Recyclable;

import coder.Decoder;
import coder.Encoder;
import coder.ResultEncoder;

import loader.StreamEncoder;

import loadprovider.LoadProvider;

import noop.NoOpEncoder;

import java.io.File;
import java.io.InputStream;

public class FileRegistry implements LoadProvider<InputStream, File> {
    /**
     * Static, so every FileRegistry returns this same instance.
     */
    private static final UnsupportedStreamDecoder streamDecoder = new UnsupportedStreamDecoder();
    private final Encoder<InputStream> streamEncoder;
    private final Decoder<File, File> fileLoader;


    @SuppressWarnings("unchecked")
    public FileRegistry() {
        fileLoader = new FileLoaderFactory();
        streamEncoder = new StreamEncoder();
    }

    @Override
    public Encoder<InputStream> getSourceEncoder() {
        return streamEncoder;
    }

    @Override
    public ResultEncoder<File> getEncoder() {
        // Result files are not re-encoded.
        return NoOpEncoder.get();
    }

    @Override
    public Decoder<InputStream, File> getSourceDecoder() {
        return streamDecoder;
    }

    @Override
    public Decoder<File, File> getCacheDecoder() {
        return fileLoader;
    }

    @SuppressWarnings("unused")
    private static class UnsupportedStreamDecoder implements Decoder<InputStream, File> {
        @Override
        public Recyclable<File> decode(InputStream source, int width, int height) {
            // Throws an Error rather than an Exception, so handlers that catch Exception do not
            // stop it. The message names the two ways to avoid this call.
            throw new Error("You cannot decode a File from an InputStream by" +
                    " default, try either #diskCacheStratey(DiskCacheStrategy.SOURCE)" +
                    " to avoid this call or #decoder(ResourceDecoder)" +
                    " to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }
}
