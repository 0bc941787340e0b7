/*
 * Resource identifiers for dimensions, plus styleable attribute arrays with index constants for
 * CoordinatorLayout, its layout parameters, font families and RecyclerView. A styled view passes
 * one array to the platform to get its attribute values, then reads each value at the index
 * constant named after that array and attribute. Four of the five arrays are blank finals filled
 * in the static initializer, which runs once when the class is first used and before any of them
 * can be read.
 */
package android.support.v7.d;

public final class a {

    /**
     * Holds every name and value from android.support.b.h.dimen plus the fastscroll and
     * item_touch_helper entries. The shared names must keep identical values in both classes.
     */
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034193;
        public static final int compat_button_inset_vertical_material = 2131034194;
        public static final int compat_button_padding_horizontal_material = 2131034195;
        public static final int compat_button_padding_vertical_material = 2131034196;
        public static final int compat_control_corner_material = 2131034197;
        /**
         * The fastscroll and item_touch_helper entries exist only here. All other names in this
         * class also appear in android.support.b.h.dimen with the same values, while that class's
         * two browser_actions names have no entry here.
         */
        public static final int fastscroll_default_thickness = 2131034202;
        public static final int fastscroll_margin = 2131034203;
        public static final int fastscroll_minimum_range = 2131034204;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034217;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131034218;
        public static final int item_touch_helper_swipe_escape_velocity = 2131034219;
        public static final int notification_action_icon_size = 2131034222;
        public static final int notification_action_text_size = 2131034223;
        public static final int notification_big_circle_margin = 2131034224;
        public static final int notification_content_margin_start = 2131034225;
        public static final int notification_large_icon_height = 2131034226;
        public static final int notification_large_icon_width = 2131034227;
        public static final int notification_main_column_padding_top = 2131034228;
        public static final int notification_media_narrow_margin = 2131034229;
        public static final int notification_right_icon_size = 2131034230;
        public static final int notification_right_side_padding_top = 2131034231;
        public static final int notification_small_icon_background_padding = 2131034232;
        public static final int notification_small_icon_size_as_large = 2131034233;
        public static final int notification_subtext_size = 2131034234;
        public static final int notification_top_pad = 2131034235;
        public static final int notification_top_pad_large_text = 2131034236;
    }

    public static final class styleable {
        /**
         * Indices 0 to 6 follow the seven entries of the CoordinatorLayout_Layout array in order,
         * so layout_anchor at 1 reads the second entry and layout_keyline at 6 reads the last.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        /**
         * These two indices cover the two-entry CoordinatorLayout array assigned in the static
         * initializer.
         */
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        /**
         * As in android.support.a.a.styleable, android_fontWeight sits at 1 and android_fontStyle
         * at 2, following the array's entry order rather than the declaration order.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * The RecyclerView indices run from 0 to 10 over its eleven-entry array.
         * android_orientation is 0 and android_descendantFocusability is 1, and a value read at
         * index 7 is the layoutManager attribute.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        /**
         * These four arrays are blank finals, so Java requires each one to be assigned exactly
         * once in the static block below. None can be reassigned afterwards, though their elements
         * can still be written.
         */
        public static final int[] CoordinatorLayout;
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130837653, 2130837654, 2130837655, 2130837656, 2130837657, 2130837658};
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] RecyclerView;

        static {
            // Readers fetch values by position, so a new entry must go where its index constant
            // points. Appending to RecyclerView, for example, would need a new constant with the
            // value 11.
            CoordinatorLayout = new int[]{2130837650, 2130837719};
            // FontFamily and FontFamilyFont hold the same values as in
            // android.support.a.a.styleable and must stay equal to them.
            FontFamily = new int[]{2130837627, 2130837628, 2130837629, 2130837630, 2130837631, 2130837632};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130837625, 2130837633, 2130837634};
            RecyclerView = new int[]{16842948, 16842993, 2130837620, 2130837621, 2130837622, 2130837623, 2130837624, 2130837652, 2130837699, 2130837711, 2130837717};
        }
    }

}
