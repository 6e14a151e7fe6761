package digest;

import java.security.MessageDigest;

/**
 * Adds what identifies an object to a digest (a cache key's hash).
 */
public interface DigestUpdater {

    void update(MessageDigest messageDigest);
}
