/*
 * Static helpers that close a resource without hiding an earlier exception, classify HTTP method
 * names and parse hex text into bytes.
 */
package app.util;

import java.io.Closeable;

public final class MiscUtils {

    // Closes the closeable; a failure while closing is added as suppressed to the given cause.
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                // With no cause, a close failure propagates as is; with a cause, it is added to the
                // cause as suppressed and not rethrown.
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeException) {
                        // If close throws the cause object itself, addSuppressed refuses
                        // self-suppression with IllegalArgumentException, and the outer catch
                        // rethrows that. In every other case the caller must still throw cause
                        // itself.
                        cause.addSuppressed(closeException);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions without declaring them; the RuntimeException return type
            // only lets the call sit after throw.
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Case-sensitive: anything but exact "GET" or "HEAD" counts, including OPTIONS or lowercase
     * "get". Null throws.
     */
    public static boolean isUnsafeMethod(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }


    /**
     * Only these five exact uppercase names are true; GET, HEAD and OPTIONS are false.
     */
    public static boolean expectsBody(String method) {
        // A null argument throws NullPointerException, because equals is called on it.
        return method.equals("POST")
                || method.equals("PATCH")
                || method.equals("PUT")
                || method.equals("DELETE")
                || method.equals("MOVE");
    }


    /**
     * Two hex chars per byte, high nibble first: "1aff" gives 0x1a (1*16+10=26) and 0xff, stored
     * as -1. Odd length throws StringIndexOutOfBoundsException on the last pair.
     */
    public static final byte[] hexToBytes(String string) {
        int length = string.length();
        // An empty string skips the loop and gives an empty array.
        byte[] data = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            // Character.digit returns -1 for a character that is not hex, and nothing throws: "g0"
            // becomes (-1 shl 4) + 0 = -16.
            data[i / 2] = (byte) ((Character.digit(string.charAt(i), 16) << 4) + Character.digit(string.charAt(i + 1), 16));
        }
        return data;
    }


    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and the throwable is thrown unchanged, whether
        // it is checked or not.
        throw (T) thrown;
    }

}
