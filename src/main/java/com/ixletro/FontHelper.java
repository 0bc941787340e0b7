/*
 * Loads the face once, then walks the tree depth first. A text view takes the face; a group passes
 * it to each current child and to any child attached later, nested groups included, since each
 * group gets its own listener.
 */
package com.ixletro;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Puts a typeface read from the assets on every text view under a view. Groups also pass it on to
 * the children added later, such as the rows that a list binds after the screen is created.
 */
public class FontHelper {

    public static void applyFont(Context context, View view, String path) {
        applyFont(view, Typeface.createFromAsset(context.getAssets(), path));
    }

    private static void applyFont(View view, final Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
            // A group holds a single hierarchy listener, so this replaces any listener set
            // earlier; applying a second face to the same group leaves only the last face for
            // children added afterwards.
            group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    applyFont(child, typeface);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
    }
}
