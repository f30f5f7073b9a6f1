// Stand-in for pt.thingpink.viewsminimal.TPRoundedImageView, an image view of the maker's widget
// library (not served by any registry). The profile layouts use it for the user's photo: an image
// view whose content is clipped to an oval.
package pt.thingpink.viewsminimal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

public class TPRoundedImageView extends AppCompatImageView {

    public TPRoundedImageView(Context context) {
        this(context, null);
    }

    public TPRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
