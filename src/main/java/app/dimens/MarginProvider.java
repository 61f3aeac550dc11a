/*
 * Supplies a constant 10 through Kotlin's no-argument function type, so Kotlin code can call
 * INSTANCE() directly. The value comes back as a boxed Integer typed Object.
 */
package app.dimens;

import kotlin.jvm.functions.Function0;

/** GaugeView's margin around the arc in px. */
public final class MarginProvider implements Function0<Object> {
    public static final MarginProvider INSTANCE = new MarginProvider();

    @Override
    public Object invoke() {
        return 10;
    }
}
