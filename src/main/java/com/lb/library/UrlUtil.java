package com.lb.library;

import java.nio.charset.StandardCharsets;

public class UrlUtil {

    /**
     * Percent-encodes spaces, non-ASCII and control characters; the URL's structure (/, :, ?, &,
     * =, #, %) is left as it is.
     */
    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // Java bytes are signed; masking turns -61 into 0xC3.
            int c = b & 0xff;
            // Space, control bytes and DEL are escaped, and so are quote and angle brackets.
            if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>') {
                sb.append('%').append(String.format("%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
