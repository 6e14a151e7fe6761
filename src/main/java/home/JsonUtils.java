/*
 * Serializes an object to JSON with a new Gson, returning an empty string if serialization throws.
 */
package home;

import com.google.gson.Gson;

public class JsonUtils {
    public static String toJson2(Object obj) {
        String result = "";
        try {
            Gson gson = new Gson();
            result = gson.toJson(obj);
        } catch (Exception e) {
        }
        return result;
    }
}
