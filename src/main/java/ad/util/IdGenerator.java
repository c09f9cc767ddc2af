package ad.util;

import java.util.UUID;

public class IdGenerator {
    /**
     * A new unique id for a request or an ad.
     */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
