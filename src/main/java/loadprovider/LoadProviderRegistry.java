/*
 * Maps a pair of data and resource classes to the LoadProvider registered for them. Unregistered
 * pairs get the shared empty provider instead of null.
 */
package loadprovider;

import util.ClassPairKey;

import java.util.HashMap;
import java.util.Map;

public class LoadProviderRegistry {

    /**
     * One reusable key avoids an allocation per lookup; it is mutated before each get, so lookups
     * synchronize on it.
     */
    private static final ClassPairKey keyLookup = new ClassPairKey();

    private final Map<ClassPairKey, LoadProvider<?, ?>> providers = new HashMap<ClassPairKey,
            LoadProvider<?, ?>>();

    @SuppressWarnings("unchecked")
    public <T, Z> LoadProvider<T, Z> getProvider(Class<T> dataClass, Class<Z> resourceClass) {
        LoadProvider<?, ?> result;
        synchronized (keyLookup) {
            keyLookup.set(dataClass, resourceClass);
            result = providers.get(keyLookup);
        }
        // On a miss, callers receive null parts rather than a null provider.
        return (LoadProvider<T, Z>) (result != null ? result : EmptyLoadProvider.empty());
    }


    public <T, Z> void register(Class<T> dataClass, Class<Z> resourceClass, LoadProvider<T, Z> provider) {
        providers.put(new ClassPairKey(dataClass, resourceClass), provider);
    }
}
