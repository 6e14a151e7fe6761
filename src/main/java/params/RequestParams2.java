package params;

import java.util.LinkedHashMap;

/**
 * Request parameters (or headers) as name/value pairs, kept in the order they were put.
 */
public class RequestParams2<K, V> extends LinkedHashMap<K, V> {
}
