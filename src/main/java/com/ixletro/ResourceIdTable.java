/*
 * Holds one static lookup table of Android view ids from the app's generated R class, with no
 * methods of its own. Every slot in the table holds the same id, R.id.Estimated_Time, so any index
 * a caller picks resolves to that one view.
 */
package com.ixletro;

import com.genie.loudestringtones.R;

/**
 * Only a container for the static table; it has no instance state, so no instance is needed to
 * read the ids.
 */
public class ResourceIdTable {
    /**
     * Thirty entries, indexes 0 to 29, all equal; the field is public, static and not final, so
     * any code can swap the array or overwrite a slot, and every reader sees the change.
     */
    public static int[] resourceIds =
            new int[] {
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time,
                            R.id.Estimated_Time
            };
}
