// Stand-in for libpag's PAGView (its native renderer cannot load on the JVM): shows the file's
// image, without animation.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PAGView extends ImageView {

    private PAGFile composition;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the file's image at once; null clears the view.
     */
    public void setComposition(PAGFile composition) {
        this.composition = composition;
        setImageBitmap(composition == null ? null : composition.getBitmap());
    }

    public PAGFile getComposition() {
        return composition;
    }

    /**
     * A still image has nothing to repeat; the count is accepted and ignored.
     */
    public void setRepeatCount(int repeatCount) {
    }

    /**
     * The image is already shown by setComposition; there is no animation to start.
     */
    public void play() {
    }
}
