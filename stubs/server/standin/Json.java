// Stand-in server's JSON writing: rows of the store as JSON objects.
package standin;

import java.util.Collection;
import java.util.Map;

class Json {

    static String value(Object value) {
        if (value == null) return "null";
        if (value instanceof Number) return value.toString();
        if (value instanceof Map) return object((Map<?, ?>) value);
        if (value instanceof Collection) return array((Collection<?>) value);
        StringBuilder text = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') text.append('\\').append(c);
            else if (c < 0x20) text.append(String.format("\\u%04x", (int) c));
            else text.append(c);
        }
        return text.append('"').toString();
    }

    static String object(Map<?, ?> map) {
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (text.length() > 1) text.append(',');
            text.append(value(String.valueOf(entry.getKey()))).append(':').append(value(entry.getValue()));
        }
        return text.append('}').toString();
    }

    static String array(Collection<?> values) {
        StringBuilder text = new StringBuilder("[");
        for (Object value : values) {
            if (text.length() > 1) text.append(',');
            text.append(value(value));
        }
        return text.append(']').toString();
    }
}
