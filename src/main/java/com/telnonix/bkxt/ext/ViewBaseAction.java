/*
 * Contract for components that can be shown and hidden on demand.
 */
package com.telnonix.bkxt.ext;

public interface ViewBaseAction {
    void show();
    void hide();
}
