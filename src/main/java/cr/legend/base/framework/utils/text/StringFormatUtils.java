package cr.legend.base.framework.utils.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import cr.legend.base.framework.R;
import cr.legend.base.framework.utils.BuildUtils;

import static cr.legend.base.framework.utils.text.StringConstants.EMPTY_STRING;

/**
 * Static helpers that build styled text with spans; fonts are always loaded from assets under
 * fonts/.
 */
public class StringFormatUtils {

    public static final String STRONG_EMPHASIS_START_TAG = "<strong>";
    public static final String STRONG_EMPHASIS_END_TAG = "</strong>";

    public static final String STR_FORMAT_ = "********";

    /**
     *
     * @param context
     * @param fontName String resource id of the font name with the extension, the font should be stored under assets/fonts/. Example: "roboto.ttf".
     * @param text The string that will be contain a section formatted following the fontName.
     * @param section The substring that will be set using the fontName.
     * @return The text with the section string with the fontName.
     */
    public static SpannableStringBuilder formatSectionByFont(Context context, int fontName, String text, String section) {
        // The builder copies the text so spans can be attached without changing the caller's
        // string.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        return formatSectionByFont(context, fontName, ssb, section);
    }
    public static SpannableStringBuilder formatSectionByFont(
            Context context,
            int fontName,
            SpannableStringBuilder ssb,
            String section) {

        // An empty or null section returns the builder unchanged, and so does a section not found
        // in the text.
        if (!TextUtils.isEmpty(section)) {
            // Only the first occurrence is styled.
            int iStart = ssb.toString().indexOf(section);
            int iEnd = iStart + section.length();

            if (iStart >= 0 && iEnd >= 0) {
                if (iStart >= 0 && iEnd >= 0) {
                    // The font file name comes from a string resource, so the resource must hold
                    // the file name with its extension.
                    Typeface specialFont = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/" + context.getString(fontName));
                    CustomTypefaceSpan ss1 = new CustomTypefaceSpan("", specialFont);
                    ssb.setSpan(ss1, iStart, iEnd, 0);
                }
            }
        }

        return ssb;

    }

    /**
     * The spans are applied only to the first occurrence of the section; the text is always
     * appended, with or without spans.
     */
    public static SpannableStringBuilder formatSectionWithSpannable(Context context, String text, String section, Object... clickableSpanArray) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(section)) {
            int iStart = text.indexOf(section);
            int iEnd = iStart + section.length();

            if (iStart >= 0 && iEnd >= 0) {
                if (iStart >= 0 && iEnd >= 0) {
                    ssb.append(text);
                    for (Object clickableSpan : clickableSpanArray) {
                        // The same span objects are set on this builder, so passing one instance
                        // to several calls moves it rather than copying it.
                        ssb.setSpan(clickableSpan, iStart, iEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            } else {
                ssb.append(text);
            }
        } else {
            ssb.append(text);
        }

        return ssb;

    }

    /**
     * @param context
     * @param gapWidth The spanning of each indentation of the bullets.
     * @param arrayResId Define de array at arrays.xml, each string element will generate a bullet point text.
     * @return
     */
    public static CharSequence makeBulletListFromStringArrayResource(int gapWidth, Context context, int arrayResId) {
        return makeBulletList(gapWidth, context.getResources().getStringArray(arrayResId));
    }

    public static CharSequence makeBulletListFromStringResources(int gapWidth, Context context, int... stringResIds) {
        CharSequence[] stringArray = new CharSequence[stringResIds.length];

        for (int i = 0; i < stringArray.length; i++) {
            stringArray[i] = context.getString(stringResIds[i]);
        }

        return makeBulletList(gapWidth, stringArray);
    }

    /**
     * Each line gets its own BulletSpan; every line except the last ends with a newline so each
     * bullet starts a paragraph. For example, "a" and "b" become "a\n" and "b".
     */
    public static CharSequence makeBulletList(int gapWidth, CharSequence... lines) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        for (int i = 0; i < lines.length; i++) {
            CharSequence line = lines[i] + ((i < lines.length - 1) ? "\n" : "");
            Spannable spannable = new SpannableString(line);
            spannable.setSpan(new BulletSpan(gapWidth), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(spannable);
        }

        return ssb;
    }


    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String htmlText) {
        // Empty or null input yields an empty Spanned rather than null.
        Spanned sp = SpannedString.valueOf(EMPTY_STRING);
        if (TextUtils.isEmpty(htmlText)) {
            return sp;
        } else {
            // From Nougat on, the two-argument form with legacy mode is used; older releases only
            // have the one-argument form.
            if (BuildUtils.hasNougat()) {
                return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(htmlText);
            }
        }
    }

    /**
     * Spans are copied at their original offsets, which relies on the uppercase text keeping the
     * source length; case mappings that change length would shift or break them.
     */
    public static SpannableString upperCaseSpannableString(Spanned source) {
        Object[] spans = source
                .getSpans(0, source.length(), Object.class);
        SpannableString dest = new SpannableString(source.toString()
                .toUpperCase()); // put toUpperCase() to get uppercase text
        for (Object span : spans) {
            dest.setSpan(span, source.getSpanStart(span), source.getSpanEnd(span), 0);
        }
        return dest;
    }

    /**
     * Spans are copied at their original offsets, which relies on the lowercase text keeping the
     * source length.
     */
    public static SpannableString lowerCaseSpannableString(Spanned source) {
        Object[] spans = source
                .getSpans(0, source.length(), Object.class);
        SpannableString dest = new SpannableString(source.toString()
                .toLowerCase()); // put toLowerCase() to get lowercase text
        for (Object span : spans) {
            dest.setSpan(span, source.getSpanStart(span), source.getSpanEnd(span), 0);
        }
        return dest;
    }

    /**
     * Return a CharSequence of the text and following the style of a SuperscriptSpan if the substring textToFormat is found at text.
     *
     * @param text         The string that will contain the substring
     * @param textToFormat The substring that will display using the style of SuperscriptSpan
     * @param textSize     Optional: the size of the text that will display.
     * @return The string with the substring textToFormat stylized.
     */
    public static CharSequence superscriptText(CharSequence text, String textToFormat, int textSize) {
        // The last occurrence is used here, unlike subscriptText which uses the first.
        int aStart = text.toString().lastIndexOf(textToFormat);
        int aEnd = aStart + textToFormat.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        if (aStart < 0) {
            return ssb;
        }
        ssb.setSpan(new SuperscriptSpan(), aStart, aEnd, 0);
        // A size of zero or less leaves the original text size.
        if (textSize > 0) {
            ssb.setSpan(new AbsoluteSizeSpan(textSize), aStart, aEnd, 0);
        }

        return ssb;
    }

    /**
     * Return a CharSequence of the text and following the style of a SuperscriptSpan if the substring textToFormat is found at text.
     *
     * @param text         The string that will contain the substring
     * @param textToFormat The substring that will display using the style of SuperscriptSpan
     * @return The string with the substring textToFormat stylized.
     */
    public static CharSequence superscriptText(CharSequence text, String textToFormat) {
        return superscriptText(text, textToFormat, 0);
    }

    /**
     * Return a CharSequence of the text and following the style of a SubscriptSpan if the substring textToFormat is found at text.
     *
     * @param text         The string that will contain the substring
     * @param textToFormat The substring that will display using the style of SubscriptSpan
     * @param textSize     Optional: the size of the text that will display.
     * @return The string with the substring textToFormat stylized.
     */
    public static CharSequence subscriptText(CharSequence text, String textToFormat, int textSize) {
        // The first occurrence is used here, unlike superscriptText which uses the last.
        int aStart = text.toString().indexOf(textToFormat);
        int aEnd = aStart + textToFormat.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        if (aStart < 0) {
            return ssb;
        }
        ssb.setSpan(new SubscriptSpan(), aStart, aEnd, 0);
        if (textSize > 0) {
            ssb.setSpan(new AbsoluteSizeSpan(textSize), aStart, aEnd, 0);
        }

        return ssb;
    }

    /**
     * Return a CharSequence of the text and following the style of a SubscriptSpan if the substring textToFormat is found at text.
     *
     * @param text         The string that will contain the substring
     * @param textToFormat The substring that will display using the style of SubscriptSpan
     * @return The string with the substring textToFormat stylized.
     */
    public static CharSequence subscriptText(CharSequence text, String textToFormat) {
        return subscriptText(text, textToFormat, 0);
    }

    /**
     * Unparseable input returns -1; parseable negative numbers are returned as they are.
     */
    public static int positiveIntegerFromString(String intAsString) {
        try {
            return Integer.valueOf(intAsString);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static void setCustomFontToNavigationViewMenuItems(Context context, Menu menu, int fontName) {
        if (menu.size() == 0) {
            return;
        }

        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            // The title is re-wrapped so the font and a 0.9 relative size can be applied to the
            // whole item.
            SpannableString spanString = new SpannableString(menuItem.getTitle());

            // Enabling Custom Fonts to NavigationView Menu Items
            CustomTypefaceSpan robotoMediumSpanRegular = new CustomTypefaceSpan("", Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(fontName)));
            spanString.setSpan(robotoMediumSpanRegular, 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Set TextSize to NavigationView Menu Items
            RelativeSizeSpan relativeSpan = new RelativeSizeSpan(0.9f);
            spanString.setSpan(relativeSpan, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            menuItem.setTitle(spanString);
        }
    }

    /**
     * Return a string captialized.
     *
     * @param s The string to be capitalized. If it has a length of 0 will return an empty string.
     * @return Return a string captialized.
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return EMPTY_STRING;
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Selected items use white and others white at 50% opacity; both the color and the font cover
     * the whole text.
     */
    public static SpannableString getStateFormattedString(Context context, boolean itemSelected, CharSequence text, int fontName) {
        int textSelectedColor;
        if (itemSelected) {
            textSelectedColor = ContextCompat.getColor(context, R.color.white);
        } else {
            textSelectedColor = ContextCompat.getColor(context, R.color.white_50_opacity);
        }

        SpannableString text01 = null;
        // A SpannableString argument is changed in place and returned, so the caller's object
        // gains the spans.
        if (text instanceof SpannableString) {
            text01 = (SpannableString) text;

            text01.setSpan(new ForegroundColorSpan(textSelectedColor), 0, text.length(), 0); // set color to text
        } else {
            text01 = new SpannableString(text);

            text01.setSpan(new ForegroundColorSpan(textSelectedColor), 0, text.length(), 0); // set color
        }

        Typeface titleRowFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(fontName));
        CustomTypefaceSpan selectedRowTitle = new CustomTypefaceSpan("", titleRowFont);
        text01.setSpan(selectedRowTitle, 0, text.length(), 0);

        return text01;
    }


    /**
     * Spans the text between each strong start and end tag with the given font and removes the
     * tags; null input returns null.
     */
    public static Spannable formatStrongEmphasis(Context context, String html, int fontName) {
        if (html == null) {
            return null;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(html);
        Typeface boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(fontName));

        int iEnd;
        int iStart = 0;
        // Matching stops when a start tag has no later end tag, and those tags are left in the
        // text.
        while ((iStart = ssb.toString().indexOf(STRONG_EMPHASIS_START_TAG, iStart)) >= 0
                && (iEnd = ssb.toString().indexOf(STRONG_EMPHASIS_END_TAG, iStart)) >= 0) {
            CustomTypefaceSpan ss1 = new CustomTypefaceSpan("", boldFont);
            ssb.setSpan(ss1, iStart + STRONG_EMPHASIS_START_TAG.length(), iEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The start tag is deleted first, so the end tag has moved left by the start tag
            // length. For example, with the start tag at 0 and the end tag at 12, the end tag
            // moves to 4.
            ssb.delete(iStart, iStart + STRONG_EMPHASIS_START_TAG.length());
            ssb.delete(iEnd - STRONG_EMPHASIS_START_TAG.length(), iEnd - STRONG_EMPHASIS_START_TAG.length() + STRONG_EMPHASIS_END_TAG.length());
            // The next search continues right after the removed end tag.
            iStart = iEnd - STRONG_EMPHASIS_START_TAG.length();
        }
        return ssb;
    }

    public static String replaceSectionWithText(String text, String sectionToReplace, String replacementText) {
        int start = text.indexOf(sectionToReplace);
        int end = start + sectionToReplace.length();
        // Only the first occurrence is replaced; the text is returned unchanged when the section
        // is absent.
        return (start != -1 && end <= text.length()) ? text.substring(0, start) + replacementText + text.substring(end) : text;
    }

}
