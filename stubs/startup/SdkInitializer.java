// Stand-in for the start-up call of an ad SDK (startup.SdkInitializer.initialize, called by the application at
// start), a plain one: there is no ad SDK to start here.
package startup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void initialize(@NonNull Context context, @Nullable Object listener) {
    }
}
