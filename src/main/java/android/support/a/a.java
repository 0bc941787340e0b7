/*
 * Integer constants for resource lookups: id holds view identifiers, and styleable holds attribute
 * arrays together with the index of each attribute inside them. To read a styled attribute, code
 * passes an array such as FontFamilyFont to the platform and then fetches the value at the
 * matching index constant.
 */
package android.support.a;

public final class a {

    public static final class id {
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165208;
        public static final int actions = 2131165209;
        public static final int async = 2131165217;
        public static final int blocking = 2131165219;
        public static final int chronometer = 2131165234;
        public static final int forever = 2131165253;
        public static final int icon = 2131165256;
        public static final int icon_group = 2131165257;
        public static final int info = 2131165275;
        public static final int italic = 2131165276;
        public static final int line1 = 2131165285;
        public static final int line3 = 2131165286;
        public static final int normal = 2131165303;
        public static final int notification_background = 2131165304;
        public static final int notification_main_column = 2131165305;
        public static final int notification_main_column_container = 2131165306;
        public static final int right_icon = 2131165327;
        public static final int right_side = 2131165328;
        public static final int tag_transition_group = 2131165368;
        public static final int text = 2131165369;
        public static final int text2 = 2131165370;
        public static final int time = 2131165386;
        public static final int title = 2131165387;
    }

    public static final class styleable {
        /**
         * The index constants follow the array's entry order, not the order of these declarations.
         * android_fontWeight is 1 and android_fontStyle is 2, so weight is read from the second
         * entry of FontFamilyFont and style from the third.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * The FontFamily indices 0 to 5 match the six entries of the FontFamily array one to one,
         * so any new entry needs an index constant at its own position.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {2130837627, 2130837628, 2130837629, 2130837630, 2130837631, 2130837632};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130837625, 2130837633, 2130837634};
    }
}
