package ad.util;

/**
 * Runs before every ad action once the policy is there; it does nothing.
 */
public class RequestHook {
    public static void beforeRequest() {
    }
}
