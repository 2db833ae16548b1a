package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The collage's photo area; its background shows wherever the template mask is transparent.
 */
public class CollageArea extends View {

    /**
     * Only the XML constructor exists, so this view comes from layout inflation.
     */
    public CollageArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
