/*
 * Layers overridable codec and transcoder slots over another DataLoadProvider. Each getter returns
 * the value held here when it is non-null, and otherwise asks the wrapped provider. A caller can
 * therefore replace only the source encoder or source decoder and inherit the rest. The model
 * loader always comes from the wrapped provider.
 */
package loadprovider;

import codec.ResourceDecoder;
import codec.ResourceEncoder;
import codec.SourceEncoder;
import loader.ModelLoader;
import transcode.ResourceTranscoder;

import java.io.File;

public class ChainedLoadProvider<A, T, Z, R> implements DataLoadProvider<A, T, Z, R>, Cloneable {
    /**
     * Fallback consulted for every slot left null here; being final, it is shared by every clone
     * of this provider.
     */
    private final DataLoadProvider<A, T, Z, R> wrapped;

    /**
     * Overrides start null, meaning defer to the wrapped provider, and only the source encoder and
     * source decoder have setters here.
     */
    private SourceEncoder<T> sourceEncoder;
    private ResourceDecoder<T, Z> sourceDecoder;
    private ResourceDecoder<File, Z> cacheDecoder;
    private ResourceEncoder<Z> encoder;
    private ResourceTranscoder<Z, R> transcoder;

    /**
     * Constructs a new chained provider, delegating to the given provider when no value is found
     * in the this provider.
     *
     * @param wrapped Another DataLoadProvider.
     */
    public ChainedLoadProvider(DataLoadProvider<A, T, Z, R> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public SourceEncoder<T> getSourceEncoder() {
        // Passing null to the matching setter makes this getter fall back to the wrapped
        // provider's value again.
        return sourceEncoder != null ? sourceEncoder : wrapped.getSourceEncoder();
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        return transcoder != null ? transcoder : wrapped.getTranscoder();
    }

    @Override
    public ResourceEncoder<Z> getEncoder() {
        return encoder != null ? encoder : wrapped.getEncoder();
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        return sourceDecoder != null ? sourceDecoder : wrapped.getSourceDecoder();
    }

    @Override
    public ResourceDecoder<File, Z> getCacheDecoder() {
        return cacheDecoder != null ? cacheDecoder : wrapped.getCacheDecoder();
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        return wrapped.getModelLoader();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ChainedLoadProvider<A, T, Z, R> clone() {
        try {
            // Object.clone copies the field references, so overrides set on the clone afterwards
            // leave the original unchanged while both keep the same wrapped provider.
            return (ChainedLoadProvider<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            // should never happen, because we are cloneable
            throw new RuntimeException(e);
        }
    }

    public void setSourceDecoder(ResourceDecoder<T, Z> sourceDecoder) {
        this.sourceDecoder = sourceDecoder;
    }

    public void setSourceEncoder(SourceEncoder<T> sourceEncoder) {
        this.sourceEncoder = sourceEncoder;
    }
}
