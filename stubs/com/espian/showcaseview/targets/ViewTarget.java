/*
 * Stub: a small working replacement for the ShowcaseView library (not served by any registry
 * here). The view a showcase points at.
 */
package com.espian.showcaseview.targets;

import android.view.View;

public class ViewTarget {
    private final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
