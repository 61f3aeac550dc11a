/*
 * Holds a singleton logger plus unrelated static helpers for arrays, animators, view tags,
 * appending values and spotting sensitive text fields. The logging methods all write under the
 * "FirebaseCrashlytics" tag and share one level gate, isLoggable. isSensitiveField runs its checks
 * in a fixed order and returns on the first match, using isCreditCardNumber for the card check.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.gallelio.R;

import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class CrashlyticsLogger {

    public static final CrashlyticsLogger INSTANCE = new CrashlyticsLogger();


    public void logDebug(String message) {
        if (isLoggable(Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, (Throwable)null);
        }
    }



    public void logVerbose(String message) {


        if (isLoggable(Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, (Throwable)null);
        }
    }

    public void logWarning(String message, Throwable ex) {


        if (isLoggable(Log.WARN)) {
            Log.w("FirebaseCrashlytics", message, ex);
        }
    }




    public boolean isLoggable(int level) {


        // INFO and higher levels always pass; lower levels pass only when the tag is enabled for
        // that level on the device. So DEBUG (3) is below INFO (4) and needs the tag check, while
        // WARN (5) always logs.
        return Log.INFO <= level || Log.isLoggable("FirebaseCrashlytics", level);
    }





    public static final Object[] createArray(int capacity) {
        if (capacity < 0) throw new IllegalArgumentException("capacity must be non-negative.");

        return new Object[capacity];
    }


    public static final Object[] copyOfArray(Object[] array, int newSize) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // A larger newSize pads the copy with nulls, and a smaller one cuts it short.
        Object[] result = Arrays.copyOf(array, newSize);
        Intrinsics.checkNotNullExpressionValue(result, "copyOf(this, newSize)");
        return result;
    }


    public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // Nothing is cleared when fromIndex is not below toIndex; indexes outside the array throw
        // ArrayIndexOutOfBoundsException.
        for (int index = fromIndex; index < toIndex; index++) {
            array[index] = null;
        }
    }


    public static final void clearElement(Object[] array, int index) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        array[index] = null;
    }

    public static void playAnimatorsTogether(AnimatorSet animatorSet, List<Animator> items) {
        int size = items.size();
        long animatorSetDuration = 0L;
        for (int index = 0; index < size; index++) {
            Animator animator = items.get(index);
            long startDelay = animator.getStartDelay();
            // Each animator counts as its delay plus its duration. For example, 300 ms after a 100
            // ms delay and 350 ms with no delay give 400 ms.
            animatorSetDuration = Math.max(animatorSetDuration, animator.getDuration() + startDelay);
        }

        // Keeps the set running until the longest animator has finished
        Animator waitAnimator = ValueAnimator.ofInt(new int[] { 0, 0 });
        waitAnimator.setDuration(animatorSetDuration);
        // This inserts into the caller's list, so the list must be mutable and grows by one.
        items.add(0, waitAnimator);
        animatorSet.playTogether(items);
    }


    public static  final void setViewTreeLifecycleOwner(View view, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner);
    }

    public static final void appendValue(Appendable appendable, Object value, Function1 valueFormatter) throws IOException {
        // A formatter, when given, takes precedence over every type check. A null value goes
        // through append(CharSequence), which appends the text "null".
        if (valueFormatter != null) {
            appendable.append((CharSequence)valueFormatter.invoke(value));
        } else if (value == null || value instanceof CharSequence) {
            appendable.append((CharSequence)value);
        } else if (value instanceof Character) {
            appendable.append((Character)value);
        } else {
            appendable.append(String.valueOf(value));
        }
    }


    public static boolean isSensitiveField(View f) {
        if (f instanceof TextView) {
            TextView tv = (TextView) f;
            // The text class with its variation, without the flags
            int textType = tv.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);

            // 1️⃣ Password input type or password transformation
            if (textType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    || tv.getTransformationMethod() instanceof PasswordTransformationMethod) {
                return true;
            }

            // 2️⃣ Credit/debit card number (Luhn algorithm)
            if (isCreditCardNumber(tv.getText().toString())) {
                return true;
            }

            // Person name, postal address or phone number
            if (textType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                    || textType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                    || tv.getInputType() == InputType.TYPE_CLASS_PHONE) {
                return true;
            }

            // 3️⃣ Email
            if (textType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {
                return true;
            }

            String text = tv.getText().toString();
            // Matches a typed email address even when the field's input type is not the email
            // variation.
            return text != null && !text.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches();
        }

        return false;
    }

    private static boolean isCreditCardNumber(String value) {
        // Remove whitespace
        String digits = value.replaceAll("\\s", "");

        // Length check (12–19 digits)
        if (digits.length() < 12 || digits.length() > 19) {
            return false;
        }

        // Luhn check
        int sum = 0;
        boolean alternate = false;

        // Walks from the rightmost digit and doubles every second digit. For example, 4111 1111
        // 1111 1111 gives eight undoubled ones (8), seven doubled ones (14) and the leading 4
        // doubled (8), for a total of 30, which passes.
        for (int i = digits.length() - 1; i >= 0; i--) {
            char c = digits.charAt(i);
            if (c < '0' || c > '9') return false;

            int n = c - '0';

            if (alternate) {
                n *= 2;
                if (n > 9) {
                    // For doubled values 10 to 18 this equals subtracting 9, so 7 doubled to 14
                    // becomes 4 + 1 = 5.
                    n = (n % 10) + 1;
                }
            }

            sum += n;
            alternate = !alternate;
        }

        return sum % 10 == 0;
    }


    public static boolean isAbsGreater(float a, float b) {
        // Compares magnitudes only, so isAbsGreater(-5, 3) is true.
        return Math.abs(a) > Math.abs(b);
    }



}
