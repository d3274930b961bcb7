/*
 * Keeps only the status code and raw body of a reply; the message, headers and request passed to
 * the constructor are dropped.
 */
package app.net;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class Response {
    public int statusCode;
    public byte[] body;

    public Response(int code, String msg, Map<String, List<String>> stringListMap, byte[] body, Request request) {
        this.statusCode = code;
        this.body = body;
    }

    /**
     * Returns null when the charset name is unsupported.
     */
    public String decodeBody(String encoding) {
        try {
            return new String(body, encoding);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
