/*
 * Callback interface with a single onSuccess notification and no arguments.
 */
package com.elvenor.advlib.__remote__.base.listener;

public interface StateListener {
    void onSuccess();
}
