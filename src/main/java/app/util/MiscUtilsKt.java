package app.util;

import android.os.BaseBundle;
import android.support.v4.media.session.MediaControllerCompat;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import qd.h_2;
import qd.q_2;

import vd.f_2;
import vd.v_2;

public final class MiscUtilsKt {

    // Closes the closeable; a failure while closing is added as suppressed to the given cause.
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                // With no cause, a close failure propagates as is; with a cause, it is passed to
                // a.e_2.b and not rethrown.
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeException) {
                        a.e_2.b(cause, closeException);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions without declaring them; the RuntimeException return type
            // only lets the call sit after throw.
            throw sneakyThrow(thrown);
        }
    }

    public static final String getMediaUri(MediaControllerCompat controllerCompat) {
        BaseBundle extras = controllerCompat.a_5.a.getExtras();
        // Null when the controller has no extras; a missing key also yields null.
        if (extras != null)
            return extras.getString("com.free.ebooks.app.media.player.uri");
        else
            return null;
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
        byte[] data = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            data[i / 2] = (byte) ((Character.digit(string.charAt(i), 16) << 4) + Character.digit(string.charAt(i + 1), 16));
        }
        return data;
    }


    // Reuses the continuation held by a dispatched continuation when it can be claimed,
    // otherwise creates a new one.
    public static final h_2 tryClaimWaiter(xc.d_2 continuation) {
        // Only f_2 holds a reusable slot; any other continuation gets a new h_2 with argument 1.
        if (!(continuation instanceof f_2)) {
            return new h_2<>(continuation, 1);
        }
        f_2 dispatched = (f_2) continuation;
        AtomicReferenceFieldUpdater reusableUpdater = f_2.h;
        h_2 claimed;
        while (true) {
            Object state = reusableUpdater.get(dispatched);
            // Null means nothing was held: the slot is marked with a0.a_2.b and a new h_2 is built
            // at the end.
            if (state == null) {
                // nothing to reuse yet -- mark as claimed
                f_2.h.set(dispatched, a0.a_2.b);
                claimed = null;
                break;
            }
            if (state instanceof h_2) {
                // try grabbing the held continuation
                AtomicReferenceFieldUpdater updater = f_2.h;
                v_2 claimedMarker = a0.a_2.b;
                boolean swapped;
                while (true) {
                    // Retries only while the slot still holds the same state; if it changed, the
                    // outer loop re-reads it.
                    if (updater.compareAndSet(dispatched, state, claimedMarker)) {
                        swapped = true;
                        break;
                    }
                    if (updater.get(dispatched) != state) {
                        swapped = false;
                        break;
                    }
                }
                if (swapped) {
                    claimed = (h_2) state;
                    break;
                }
                continue;
            }
            // For the marker or a Throwable the outer loop spins and re-reads; any other value is
            // an error.
            if (state != a0.a_2.b && !(state instanceof Throwable)) {
                throw new IllegalStateException(("Inconsistent state " + state).toString());
            }
        }
        if (claimed != null) {
            AtomicReferenceFieldUpdater stateUpdater = h_2.g;
            Object claimedState = stateUpdater.get(claimed);
            // Such a held waiter is not reused: o() is called on it and a new h_2 with argument 2
            // is returned.
            if (claimedState instanceof q_2 && ((q_2) claimedState).d != null) {
                claimed.o();
            } else {
                // Both fields are reset before the claimed waiter is handed back for reuse.
                h_2.f.set(claimed, 536870911);
                stateUpdater.set(claimed, qd.b_2.a);
                return claimed;
            }
        }
        return new h_2<>(continuation, 2);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
