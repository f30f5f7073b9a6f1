/*
 * Static helpers that build Android styled text: most find a substring in the source, attach spans
 * such as a custom asset typeface, superscript, subscript, bullet or size over its range, and
 * return the spannable. Every font helper reads a file name from a string resource and loads it
 * from the assets "fonts/" folder. formatStrongEmphasis turns <strong> tag pairs into typeface
 * spans and removes the tags. The class also has plain string helpers for capitalizing, parsing
 * integers and replacing the first occurrence of a substring. No state is shared except the
 * constants.
 */
package cr.legend.utils.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BulletSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.view.Menu;
import android.view.MenuItem;

import cr.legend.base.framework.utils.text.CustomTypefaceSpan;

public class StringFormatUtils {

    /**
     * formatStrongEmphasis hardcodes these tag lengths as 8 and 9, so both must change together.
     */
    public static final String STRONG_EMPHASIS_START_TAG = "<strong>";
    public static final String STRONG_EMPHASIS_END_TAG = "</strong>";

    public static final String STR_FORMAT_ = "********";

    public static SpannableStringBuilder formatSectionByFont(final Context context, final int fontResId,
                                                             final String originalText, final String textToSet) {
        // Wraps the plain text so the builder overload below can apply the span.
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originalText);
        return formatSectionByFont(context, fontResId, spannableStringBuilder, textToSet);
    }

    public static SpannableStringBuilder formatSectionByFont(final Context context, final int fontResId,
                                                             final SpannableStringBuilder spannableStringBuilder, final String textToSet) {

        // Only the first occurrence of textToSet gets the font; when it is empty or not found, the
        // builder is returned unchanged. The passed builder is modified in place and returned, not
        // copied.
        if (!TextUtils.isEmpty(textToSet)) {
            String originalText = spannableStringBuilder.toString();
            int startIndex = originalText.indexOf(textToSet);
            int endIndex = startIndex + textToSet.length();
            if ((startIndex >= 0 && endIndex >= 0) && (startIndex >= 0 && endIndex >= 0)) {
                // The font file name comes from a string resource, so a resource holding "x.ttf"
                // loads "fonts/x.ttf" from the assets.
                CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", Typeface.createFromAsset(context.getResources().getAssets(),
                        "fonts/".concat(context.getString(fontResId))));

                spannableStringBuilder.setSpan(typefaceSpan, startIndex, endIndex, 0);
            }
        }
        return spannableStringBuilder;
    }

    public static SpannableStringBuilder formatSectionWithSpannable(final Context context, final String originalText,
                                                                    final String textToSet, final Object... spans) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // originalText is always appended, so the result holds the full text whether or not a span
        // is applied.
        if (!TextUtils.isEmpty(textToSet)) {
            int startIndex = originalText.indexOf(textToSet);
            int endIndex = startIndex + textToSet.length();
            if ((startIndex >= 0 && endIndex >= 0) && (startIndex >= 0 && endIndex >= 0)) {
                spannableStringBuilder.append(originalText);
                for (Object span : spans) {
                    // Each span gets the same range of the first match; INCLUSIVE_INCLUSIVE makes
                    // the span grow over text later inserted at either edge.
                    spannableStringBuilder.setSpan(span, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } else {
                spannableStringBuilder.append(originalText);
            }
        } else {
            spannableStringBuilder.append(originalText);
        }

        return spannableStringBuilder;
    }

    public static CharSequence makeBulletListFromStringArrayResource(int bulletGapWidth, Context context, int id) {
        return makeBulletList(bulletGapWidth, context.getResources().getStringArray(id));
    }

    public static CharSequence makeBulletListFromStringResources(int bulletGapWidth, Context context, int... ids) {
        String[] arr = new String[ids.length];
        for (int i = 0; i < arr.length; i++) {
            // Strings are resolved in the order of ids, which sets the bullet order.
            arr[i] = context.getString(ids[i]);
        }
        return makeBulletList(bulletGapWidth, arr);
    }

    public static CharSequence makeBulletList(int bulletGapWidth, CharSequence... lines) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < lines.length; i++) {
            // A newline follows every line except the last, so each bullet sits on its own
            // paragraph, e.g. ("a","b") gives "a\nb". An empty array gives an empty builder.
            String line = lines[i] + (i < lines.length - 1 ? "\n" : "");
            Spannable spannable = new SpannableString(line);
            // Each line gets its own BulletSpan across its full length, newline included.
            spannable.setSpan(new BulletSpan(bulletGapWidth), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(spannable);
        }
        return sb;
    }

    public static SpannableString upperCaseSpannableString(Spanned source) {
        Object[] spans = source.getSpans(0, source.length(), Object.class);
        // Case is converted with the default locale; the original span objects are then reattached
        // at their old offsets.
        SpannableString spannable = new SpannableString(source.toString().toUpperCase());
        for (Object span : spans) {
            int start = source.getSpanStart(span);
            int end = source.getSpanEnd(span);
            spannable.setSpan(span, start, end, 0);
        }
        return spannable;
    }

    public static SpannableString lowerCaseSpannableString(Spanned source) {
        Object[] spans = source.getSpans(0, source.length(), Object.class);
        SpannableString spannable = new SpannableString(source.toString().toLowerCase());
        for (Object span : spans) {
            int start = source.getSpanStart(span);
            int end = source.getSpanEnd(span);
            spannable.setSpan(span, start, end, 0);
        }
        return spannable;
    }

    public static CharSequence superscriptText(CharSequence original, String superscriptPart, int fontSize) {
        // The last occurrence is used here, while subscriptText uses the first.
        int startIndex = (original.toString().lastIndexOf(superscriptPart));
        int endIndex = startIndex + superscriptPart.length();
        CharSequence textWithSuperscript = new SpannableStringBuilder(original);
        ((Spannable) textWithSuperscript).setSpan(new SuperscriptSpan(), startIndex, endIndex, 0);
        // A fontSize of 0 or below keeps the inherited size; a positive value is an absolute size
        // in pixels.
        if (fontSize > 0) {
            ((Spannable) textWithSuperscript).setSpan(new AbsoluteSizeSpan(fontSize), startIndex, endIndex, 0);
        }
        return textWithSuperscript;
    }

    public static CharSequence superscriptText(CharSequence original, String superscriptPart) {
        return superscriptText(original, superscriptPart, 0);
    }

    public static CharSequence subscriptText(CharSequence original, String subscriptPart, int fontSize) {
        int startIndex = (original.toString().indexOf(subscriptPart));
        int endIndex = startIndex + subscriptPart.length();
        CharSequence textWithSubscript = new SpannableStringBuilder(original);
        ((Spannable) textWithSubscript).setSpan(new SubscriptSpan(), startIndex, endIndex, 0);
        if (fontSize > 0) {
            ((Spannable) textWithSubscript).setSpan(new AbsoluteSizeSpan(fontSize), startIndex, endIndex, 0);
        }
        return textWithSubscript;
    }

    public static CharSequence subscriptText(CharSequence original, String subscriptPart) {
        return subscriptText(original, subscriptPart, 0);
    }

    /**
     * Получает из строки целое число или -1 в случае неудачи.
     *
     * @param str строка
     * @return целое число или -1
     */
    public static int positiveIntegerFromString(final String str) {
        // -1 is returned both for text that is not a number and for null, since parsing null
        // throws NumberFormatException; e.g. "42" gives 42, "abc" gives -1.
        int result = -1;
        try {
            result = Integer.valueOf(str);
        } catch (NumberFormatException ignored) {
            // not a number: -1 is returned
        }
        return result;
    }

    public static void setCustomFontToNavigationViewMenuItems(Context context, Menu menu, int layoutFontResId) {
        int menuSize = menu.size();
        // An empty menu returns at once without loading the font.
        if (menuSize == 0) {
            return;
        }
        for (int index = 0; index < menuSize; index++) {
            MenuItem menuItem = menu.getItem(index);
            SpannableString spannableString = new SpannableString(menuItem.getTitle());
            // The typeface is loaded again for each item, and each title also gets a 0.9 relative
            // size over its whole length.
            spannableString.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(context.getAssets(),
                    "fonts/".concat(context.getString(layoutFontResId)))), 0, spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.9f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItem.setTitle(spannableString);
        }
    }

    public static String capitalize(String line) {
        // Null and empty input both give the empty string rather than null.
        if (line == null || line.length() == 0) {
            return StringConstants.EMPTY_STRING;
        }
        char c = line.charAt(0);
        // Only the first character changes, e.g. "hello" gives "Hello"; text that already starts
        // upper-case is returned as is.
        if (!Character.isUpperCase(c)) {
            return String.valueOf(Character.toUpperCase(c)) + line.substring(1);
        }
        return line;
    }

    public static Spannable formatStrongEmphasis(final Context context, final String originalText, final int fontResId) {
        // Null input returns null, not an empty spannable.
        if (originalText == null) {
            return null;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originalText);

        int foundStartTagIndex;
        int foundEndTagIndex;
        int searchStartIndex = 0;

        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/".concat(context.getString(fontResId)));

        // The loop stops when no start tag remains at or after searchStartIndex, or when a start
        // tag has no closing tag; that unmatched tag then stays in the text.
        while ((foundStartTagIndex = spannableStringBuilder.toString().indexOf(STRONG_EMPHASIS_START_TAG, searchStartIndex)) >= 0) {
            foundEndTagIndex = spannableStringBuilder.toString().indexOf(STRONG_EMPHASIS_END_TAG, foundStartTagIndex);

            if (foundEndTagIndex < 0) {
                break;
            }

            final CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", typeface);
            // Traced on "a<strong>b</strong>c": the start tag is at 1 and the end tag at 10, so
            // the span covers 9..10 ("b"). Deleting the 8-char start tag moves the end tag to 2,
            // and deleting 9 chars there leaves "abc" with the span on "b". Search then resumes at
            // 2.
            spannableStringBuilder.setSpan(typefaceSpan, foundStartTagIndex + 8, foundEndTagIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.delete(foundStartTagIndex, foundStartTagIndex + 8);
            spannableStringBuilder.delete(foundEndTagIndex - 8, foundEndTagIndex - 8 + 9);
            searchStartIndex = foundEndTagIndex - 8;
        }
        return spannableStringBuilder;
    }

    public static String replaceSectionWithText(String source, String textToReplace, String replacement) {
        // An empty textToReplace matches at index 0, so replacement is put in front of source.
        int startIndex = source.indexOf(textToReplace);
        int endIndex = startIndex + textToReplace.length();
        // When textToReplace is not found, source is returned unchanged; otherwise only its first
        // occurrence is replaced, e.g. ("Hi NAME", "NAME", "Bo") gives "Hi Bo".
        if (startIndex == -1 || endIndex > source.length()) {
            return source;
        }
        return source.substring(0, startIndex) + replacement + source.substring(endIndex);
    }
}
