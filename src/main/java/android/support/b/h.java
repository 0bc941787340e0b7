/*
 * Dimension resource identifiers for notification, button inset and context-menu sizes, which the
 * platform's resource lookup turns into actual sizes.
 */
package android.support.b;

public final class h {

    /**
     * Each name here also appears with the same value in android.support.v7.d.a.dimen. Changing one
     * copy without the other makes the two disagree.
     */
    public static final class dimen {
        /**
         * The two browser_actions names appear only in this class. The dimen class of
         * android.support.v7.d.a has no entry for them.
         */
        public static final int browser_actions_context_menu_max_width = 2131034191;
        public static final int browser_actions_context_menu_min_padding = 2131034192;
        /**
         * The five compat_ entries carry the same values as in android.support.v7.d.a.dimen,
         * 2131034193 through 2131034197.
         */
        public static final int compat_button_inset_horizontal_material = 2131034193;
        public static final int compat_button_inset_vertical_material = 2131034194;
        public static final int compat_button_padding_horizontal_material = 2131034195;
        public static final int compat_button_padding_vertical_material = 2131034196;
        public static final int compat_control_corner_material = 2131034197;
        /**
         * The fifteen notification entries match their namesakes in android.support.v7.d.a.dimen,
         * running from 2131034222 to 2131034236 one apart in line order.
         */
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

}
