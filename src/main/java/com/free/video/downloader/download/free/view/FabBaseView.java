/*
 * ImageButton subclass that forwards the three standard view constructors, so it can be created in
 * code or inflated from XML with attributes and a default style.
 */
package com.free.video.downloader.download.free.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FabBaseView extends ImageButton {

    public FabBaseView(Context context) {
        super(context);
    }

    public FabBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FabBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
