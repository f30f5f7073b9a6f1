// Stand-in for pt.thingpink.viewsminimal.TPFontableEditText, an edit text of the maker's widget
// library (not served by any registry). CleanableEditText extends it and uses it only as an
// EditText, so this is a plain AppCompatEditText.
package pt.thingpink.viewsminimal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class TPFontableEditText extends AppCompatEditText {

    public TPFontableEditText(Context context) {
        super(context);
    }

    public TPFontableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPFontableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
