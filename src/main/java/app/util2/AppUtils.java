package app.util2;

import kotlin.jvm.internal.Intrinsics;

import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;


import app.feed.FeedEntry;

import app.feed.Book;



import kotlin.text.StringsKt;





public class AppUtils {


    /**
     * Returns true when no cell equal to 1 lies in the column between top (inclusive) and bottom
     * (exclusive). Both row bounds are clamped to the matrix, so an empty or inverted range
     * returns true. The column index is not clamped.
     */
    public static boolean isColumnClear(byte[][] matrix, int column, int top, int bottom) {
        top = Math.max(top, 0);
        bottom = Math.min(bottom, matrix.length);
        for (int row = top; row < bottom; row++) {
            if (matrix[row][column] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule along one row: true when no cell in [from, to) equals 1, with both bounds clamped
     * to the row length.
     */
    public static boolean isRowClear(byte[] row, int from, int to) {
        from = Math.max(from, 0);
        to = Math.min(to, row.length);
        for (int x = from; x < to; x++) {
            if (row[x] == 1) {
                return false;
            }
        }
        return true;
    }


    /**
     * Searches the children of the given view for a view with the given id.
     *
     * @param view     view whose children are searched
     * @param id       id of the view to search
     * @return view found, or null
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewByIdRecursive(View view, int id) {
        // Only children are searched, so the given view's own id is never matched. A view that is
        // not a ViewGroup yields null. Each child's findViewById covers that child and its
        // descendants, and the first hit in child order wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();

            for (int index = 0; index < childCount; ++index) {
                View child = group.getChildAt(index);
                view = child.findViewById(id);

                if (view != null) {
                    return (T) view;
                }
            }

            view = null;
        } else {
            view = null;
        }

        return (T) view;
    }

    public static final String findEpubName(FeedEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "<this>");

        // Returns the first book whose file name ends in ".epub", compared case-sensitively.
        // Returns an empty string when no book matches or the list is empty.
        for (Book book : entry.books) {
            String fileName = book.fileName;
            Intrinsics.checkNotNull(fileName);
            if (StringsKt.endsWith(fileName, ".epub", false)) {
                return fileName;
            }

        }
        return "";
    }


    /**
     * Ensures {@code reference} is not {@code null}, throwing a {@code NullPointerException} if it is.
     */
    public static Object checkNotNull(Object reference, Object messageFormat) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(messageFormat));
        }
        return reference;
    }

    /**
     * Ensures that {@code value} is non-negative.
     */
    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }


    /**
     * Ensures {@code i} is non-negative, throwing a {@code IllegalArgumentException} if not.
     */
    public static int checkNonNegativeMessage(int i, String str) {
        if (i < 0) {
            throw new IllegalArgumentException(str);
        }
        return i;
    }

    /**
     * Ensures {@code expression}, throwing a {@code IllegalStateException} if not.
     */
    public static void checkState(boolean expression, String msg) {
        if (!expression) {
            throw new IllegalStateException(msg);
        }
    }

    /**
     * Ensures {@code expression}, throwing a {@code IllegalArgumentException} if not.
     */
    public static void checkArgument(boolean expression, Object messageFormat) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(messageFormat));
        }
    }


    /**
     * When check is set, comparing only the uppercase forms is not enough for every character, so
     * the lowercase forms of those uppercase results are compared as well.
     */
    public static final boolean charsMatch(char ch, char other, boolean check) {
        if (ch == other) {
            return true;
        } else if (check) {
            char upper1 = Character.toUpperCase(ch);
            char upper2 = Character.toUpperCase(other);
            if (upper1 != upper2) {
                upper1 = Character.toLowerCase(upper1);
                upper2 = Character.toLowerCase(upper2);
                return upper1 == upper2;
            } else return true;
        } else return false;
    }


    public static final boolean isPlaying(PlaybackStateCompat state) {
        Intrinsics.checkNotNullParameter(state, "<this>");
        return state.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    public static final boolean isBlankChar(char ch) {
        // isSpaceChar also accepts no-break spaces, which isWhitespace rejects, so both are
        // needed.
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }



}
