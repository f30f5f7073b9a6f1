/*
 * Applies its own Typeface both when text is measured and when it is drawn, through one shared
 * helper so that measured widths match the painted glyphs. The family passed to the superclass
 * does not reach the paint, because neither override calls super.
 */
package cr.legend.base.framework.utils.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws with a given Typeface, such as a font loaded from assets, keeping the
 * bold and italic style of the text around it.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface mTypeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint, mTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, mTypeface);
    }

    private static void applyTypeface(Paint paint, Typeface typeface) {
        Typeface old = paint.getTypeface();
        // A paint without a typeface counts as style 0, normal.
        int oldStyle = old == null ? 0 : old.getStyle();
        // What the new typeface lacks of the old style is faked.
        int fake = oldStyle & ~typeface.getStyle();
        // An old style of BOLD_ITALIC (3) with a bold typeface (1) gives fake = 3 & ~1 = 2, so
        // only italic is faked.
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            // A skew of -0.25 slants the glyphs to the right, like an italic.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
