package app.messaging.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes Base64 text sent by the server into a UTF-8 string.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
