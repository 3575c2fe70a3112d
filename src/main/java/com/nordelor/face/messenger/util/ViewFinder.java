/*
 * Finds a view in an activity by id, cast to whatever type the caller expects.
 */
package com.nordelor.face.messenger.util;

import android.app.Activity;
import android.view.View;

public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
