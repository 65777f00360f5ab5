/*
 * Maps dimension names to int resource IDs: eleven constants in name order and five blank finals
 * set in the static block.
 */
package com.lorrenia.photoalbum;

public final class R$dimen {
	public static final int dimenIdFirst;
	public static final int dimenIdSecond;
	public static final int dimenIdThird;
	public static final int dimenIdFourth;
	public static final int dimenIdFifth;
	/**
	 * The eleven values run 2131165926 to 2131165936 with no gaps.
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

	static {
		// dimenIdSecond and dimenIdThird (2131165937, 2131165938) continue right after the last
		// named entry, and dimenIdFirst lies below the range, so none repeats a named value.
		dimenIdFirst = 2131165303;
		dimenIdSecond = 2131165937;
		dimenIdThird = 2131165938;
		dimenIdFourth = 2131166599;
		dimenIdFifth = 2131166601;
	}

	private R$dimen() {}
}
