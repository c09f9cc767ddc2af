package ad.util;

/**
 * Runs before every ad action once the policy is there. Nothing needs doing at that point yet.
 */
public class RequestHook {
    public static void beforeRequest() {
    }
}
