/*
 * Exposes the codec parts for data type T and resource type Z, including a decoder that reads
 * cached Files.
 */
package loadprovider;

import codec.ResourceDecoder;
import codec.ResourceEncoder;
import codec.SourceEncoder;

import java.io.File;

public interface LoadProvider<T, Z> {
    SourceEncoder<T> getSourceEncoder();

    ResourceEncoder<Z> getEncoder();

    ResourceDecoder<T, Z> getSourceDecoder();

    ResourceDecoder<File, Z> getCacheDecoder();
}
