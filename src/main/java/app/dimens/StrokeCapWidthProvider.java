/*
 * The single shared INSTANCE returns 20 on every call, boxed and typed as Object, so a caller has
 * to cast it back to a number.
 */
package app.dimens;

import kotlin.jvm.functions.Function0;

/** GaugeView's arc stroke width in px. */
public final class StrokeCapWidthProvider implements Function0<Object> {
    public static final StrokeCapWidthProvider INSTANCE = new StrokeCapWidthProvider();

    @Override
    public Object invoke() {
        return 20;
    }
}
