/*
 * decode ignores key and reads data as UTF-8. Malformed bytes become replacement characters rather
 * than raising an error.
 */
package decoder;

import java.nio.charset.StandardCharsets;

/**
 * The one StringDecoder of the app. It decodes nothing: the bytes come back as UTF-8 text and
 * the key is not used, so every hidden string stays as it is given.
 */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
