/*
 * Stand-in for the app's backend (see BackendServer): the small helpers that several endpoint
 * classes share.
 */
package escode.backend;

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
}
