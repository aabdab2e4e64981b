/*
 * Maps nine fixed integer codes to message strings built once in the static initializer.
 * getMessage looks up a code and, when it has no entry or its text is empty, logs an error and
 * returns a fallback text instead.
 */
package app.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.helpers.Logger;
import decoder.StringDecoder;

public class MessageTable {
    private static Map<Integer, String> messages = new HashMap<>();

    static {
        messages.put(1, StringDecoder.decode(new byte[]{}, ""));
        messages.put(2, StringDecoder.decode(new byte[]{}, ""));
        messages.put(5, StringDecoder.decode(new byte[]{}, ""));
        messages.put(6, StringDecoder.decode(new byte[]{}, ""));
        messages.put(11, StringDecoder.decode(new byte[]{}, ""));
        messages.put(12, StringDecoder.decode(new byte[]{}, ""));
        messages.put(13, StringDecoder.decode(new byte[]{}, ""));
        messages.put(14, StringDecoder.decode(new byte[]{}, ""));
        messages.put(18, StringDecoder.decode(new byte[]{}, ""));
    }

    public static String getMessage(int code) {
        // An unregistered code such as 3 gives null, which TextUtils.isEmpty treats as empty, so
        // it takes the fallback path.
        String text = messages.get(code);
        if (TextUtils.isEmpty(text)) {
            Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            text = StringDecoder.decode(new byte[]{}, "");
        }

        return text;
    }
}
