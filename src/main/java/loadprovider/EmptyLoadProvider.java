/*
 * Null-object LoadProvider whose every getter returns null, exposed as one shared instance cast to
 * whatever type parameters the caller asks for.
 */
package loadprovider;

import codec.ResourceDecoder;
import codec.ResourceEncoder;
import codec.SourceEncoder;

import java.io.File;

public class EmptyLoadProvider<T, Z> implements LoadProvider<T, Z> {
    /**
     * Holds no state, so a single instance can serve all type combinations.
     */
    private static final LoadProvider<?, ?> emptyProvider = new EmptyLoadProvider<Object, Object>();

    /**
     * Returns a typed empty provider that returns null the for any load provider part.
     */
    @SuppressWarnings("unchecked")
    public static <T, Z> LoadProvider<T, Z> empty() {
        // The cast never fails at use, because every getter returns null.
        return (LoadProvider<T, Z>) emptyProvider;
    }

    @Override
    public SourceEncoder<T> getSourceEncoder() {
        return null;
    }

    @Override
    public ResourceEncoder<Z> getEncoder() {
        return null;
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        return null;
    }

    @Override
    public ResourceDecoder<File, Z> getCacheDecoder() {
        return null;
    }
}
