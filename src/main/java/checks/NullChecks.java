package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Kotlin null checks, under the names the Java observers call them by: each throws the same
 * exception as the Kotlin check it stands for.
 */
public final class NullChecks {

    private NullChecks() {
    }

    /** A parameter declared non-null in Kotlin is null. */
    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** A value the Kotlin code treats as non-null is null. */
    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** A lateinit property is read before it was set. */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
