/*
 * Stand-in for the app's backend (see BackendServer): the small helpers that several endpoint
 * classes share.
 */
package escode.backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

final class Replies {

    private Replies() {
    }

    /** A reply {"code": code}, to which an endpoint may add more. */
    static Map<String, Object> code(Object code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        return answer;
    }

    /** True when the account store holds the user. */
    static boolean known(BackendServer server, String username) {
        AccountEndpoints accounts = server.endpoints(AccountEndpoints.class);
        return accounts != null && accounts.user(username) != null;
    }

    /** The MD5 of the text's UTF-8 bytes in 32 lowercase hex digits (signatures of the payment and CC APIs). */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
