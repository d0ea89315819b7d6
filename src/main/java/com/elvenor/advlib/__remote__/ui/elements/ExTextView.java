/*
 * An AppCompatTextView with only a context constructor, so it can be built in code but not
 * inflated from XML.
 */
package com.elvenor.advlib.__remote__.ui.elements;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class ExTextView extends AppCompatTextView {

    public ExTextView(Context context) {
        super(context);
    }
}
