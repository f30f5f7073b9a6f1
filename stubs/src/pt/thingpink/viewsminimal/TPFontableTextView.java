// Stand-in for pt.thingpink.viewsminimal.TPFontableTextView, a text view of the maker's widget
// library (not served by any registry). The framework's layouts and bindings use it only as a
// TextView, so this is a plain AppCompatTextView.
package pt.thingpink.viewsminimal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TPFontableTextView extends AppCompatTextView {

    public TPFontableTextView(Context context) {
        super(context);
    }

    public TPFontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPFontableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
