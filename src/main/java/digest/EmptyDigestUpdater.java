/*
 * A shared no-op DigestUpdater: getInstance returns one stateless instance whose update leaves the
 * given MessageDigest untouched, adding no bytes.
 */
package digest;

import java.security.MessageDigest;

public final class EmptyDigestUpdater implements DigestUpdater {

    private static final EmptyDigestUpdater INSTANCE = new EmptyDigestUpdater();

    private EmptyDigestUpdater() {}

    public static EmptyDigestUpdater getInstance() {
        return INSTANCE;
    }

    @Override
    public void update(MessageDigest messageDigest) {
        // Do nothing
    }
}
