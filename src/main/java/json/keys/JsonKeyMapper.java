package json.keys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The game's server writes its keys in camelCase, while the code reads them in snake_case.
 */
public class JsonKeyMapper {

    /**
     * Turns a snake_case key into the server's camelCase one: "a_key" gives "aKey".
     */
    public static String mapKey(String key) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : key.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }

    /**
     * Returns a copy with every key turned from camelCase into snake_case, in nested objects and
     * in objects inside arrays too.
     */
    public static JSONObject renameKeys(JSONObject obj) throws JSONException {
        JSONObject result = new JSONObject();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(toSnake(key), renameValue(obj.get(key)));
        }
        return result;
    }

    private static Object renameValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return renameKeys((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JSONArray result = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                result.put(renameValue(array.get(i)));
            }
            return result;
        }
        return value;
    }

    private static String toSnake(String key) {
        StringBuilder sb = new StringBuilder();
        for (char c : key.toCharArray()) {
            if (Character.isUpperCase(c)) {
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
