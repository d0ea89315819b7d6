package com.elvenor.advlib.__remote__.ui.elements;

import android.app.Dialog;
import android.content.Context;

import java.util.Observer;

/**
 * A dialog that shows the progress of a download it follows.
 */
public abstract class ProgressIndicatorDialog extends Dialog implements IProgressIndicator, Observer {

    public ProgressIndicatorDialog(Context context) {
        super(context);
    }

    /** Follows the download of url and shows its stored state. */
    public abstract void bindDownloadListener(String url);
}
