/*
 * Maps dimension resource names to integer identifiers for sizes, paddings, margins and widths.
 * The mbridge_ fields are compile-time constants that callers copy in. The three dimenResource
 * fields get their values in the static block at class initialization. No instance is ever
 * created.
 */
package com.lorrenia.trimmer;

public final class R$dimen {

    /**
     * Assigned only in the static block, so these are read at run time and are not inlined into
     * callers.
     */
    public static final int dimenResourceA;

    public static final int dimenResourceB;

    public static final int dimenResourceC;

    /**
     * The eleven mbridge_ identifiers run without gaps from 2131165926 to 2131165936, in name
     * order.
     */
    public static final int mbridge_video_common_alertview_bg_padding = 2131165926;

    public static final int mbridge_video_common_alertview_button_height = 2131165927;

    public static final int mbridge_video_common_alertview_button_margintop = 2131165928;

    public static final int mbridge_video_common_alertview_button_radius = 2131165929;

    public static final int mbridge_video_common_alertview_button_textsize = 2131165930;

    public static final int mbridge_video_common_alertview_button_width = 2131165931;

    public static final int mbridge_video_common_alertview_content_margintop = 2131165932;

    public static final int mbridge_video_common_alertview_content_size = 2131165933;

    public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131165934;

    public static final int mbridge_video_common_alertview_contentview_minwidth = 2131165935;

    public static final int mbridge_video_common_alertview_title_size = 2131165936;

    private R$dimen() {
    }
    static {
        // These run once at class load and give consecutive values 2131166611 to 2131166613,
        // outside the mbridge_ range.
        dimenResourceA = 2131166611;
        dimenResourceB = 2131166612;
        dimenResourceC = 2131166613;
    }
}
