/*
 * Callback asking its implementer to start loading a page.
 */
package com.solbeTro.ui.callback;

public interface OnLoadingPageListener {
    void startLoading();
}
