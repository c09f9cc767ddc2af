/*
 * Checked exception that carries a numeric error code alongside its message, read back through
 * getCode.
 */
package ad.policy;

public class AdException extends Exception {
    public int code;

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
