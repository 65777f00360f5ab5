/*
 * Holds the string names used when logging analytics events about billboards, ranks, gifts and
 * hashtags, split into nested objects: Events for event names, Value for values sent with them and
 * Params for parameter keys. Nothing here runs; callers reference the constants so the same
 * spelled-out strings are used everywhere. Changing a string changes what gets reported, so old
 * and new names will not match in collected data.
 */
package com.lorrenia.quasato.shared.models.constants

object TrendBillboardLoggerEventConstants {

    /**
     * Each name reads as prefix_page_element_action in lowercase and ends in _click or _show, e.g.
     * sing_giftpage_billboardgiftsend_click; the constant's name is the same text in uppercase.
     */
    object Events {

        const val COMMUNITY_GIFTPAGE_LABELGIFTSEND_CLICK =
            "community_giftpage_labelgiftsend_click"

        const val COMMUNITY_FEEDDETAILSPAGE_LABELGIFT_CLICK =
            "community_feeddetailspage_labelgift_click"


        const val COMMUNITY_FEEDDETAILSPAGE_LABELRANK_CLICK =
            "community_feeddetailspage_labelrank_click"


        const val COMMUNITY_FEEDDETAILSPAGE_LABEL_SHOW = "community_feeddetailspage_label_show"


        const val SING_SINGHOMEPAGE_BILLBOARDGIFTBTN_CLICK =
            "sing_singhomepage_billboardgiftbtn_click"


        const val SING_SINGHOMEPAGE_ACTIVITYBILLBOARDCHOOSEBTN_CLICK =
            "sing_singhomepage_activitybillboardchoosebtn_click"

        const val SING_SINGHOMEPAGE_ACTIVITYBILLBOARDRANKBTN_CLICK =
            "sing_singhomepage_activitybillboardrankbtn_click"

        const val SING_GIFTPAGE_BILLBOARDGIFTSEND_CLICK =
            "sing_giftpage_billboardgiftsend_click"

        const val SING_SINGHOMEPAGE_BILLBOARDRECORDING_CLICK =
            "sing_singhomepage_billboardrecording_click"


        const val SING_SINGHOMEPAGE_BILLBOARDSUBPAGE_SHOW =
            "sing_singhomepage_billboardsubpage_show"

        /**
         * The supernova pair shares one prefix and differs only in its _show or _click suffix, as
         * do the activeresourcebit and hashtag pairs below.
         */
        const val SING_RECORDINGSUCCEEDPAGE_SUPERNOVA_SHOW =
            "sing_recordingsucceedpage_supernova_show"

        const val SING_RECORDINGSUCCEEDPAGE_SUPERNOVA_CLICK =
            "sing_recordingsucceedpage_supernova_click"

        const val SING_RECORDINGSUCCEEDPAGE_REQUESTBTN_CLICK =
            "sing_recordingsucceedpage_requestbtn_click"

        const val COMMON_PERSONALPAGE_ACTIVERESOURCEBIT_SHOW =
            "common_personalpage_activeresourcebit_show"

        const val COMMON_PERSONALPAGE_ACTIVERESOURCEBIT_CLICK =
            "common_personalpage_activeresourcebit_click"

        const val COMMON_GIFTPAGE_GIFTSEND_CLICK =
            "common_giftpage_giftsend_click"

        const val COMMON_PERSONALPAGE_GIFTBTN_CLICK =
            "common_personalpage_giftbtn_click"

        const val COMMON_PERSONALPAGE_RANK_CLICK =
            "common_personalpage_rank_click"

        const val COMMON_RANKINGRECORDPAGE_LABEL_CLICK =
            "common_rankingrecordpage_label_click"

        const val COMMON_APP_HASHTAG_SHOW =
            "common_app_hashtag_show"

        const val COMMON_APP_HASHTAG_CLICK =
            "common_app_hashtag_click"
    }

    /**
     * Values are lowercase words with no separators; some, such as feeddetailspage, repeat a page
     * segment used inside the event names above.
     */
    object Value {


        const val TRENDINGBILLBOARD =
            "trendingbillboard"

        const val SUBJECTIVE =
            "subjective"

        const val OBJECTIVE =
            "objective"

        const val FEEDDETAILSPAGE = "feeddetailspage"

        const val RICHBILLBOARD = "richbillboard"

        const val ACTIVITYBILLBOARD =
            "activitybillboard"

        const val REGIONBILLBOARD =
            "regionbillboard"

        const val STARBILLBOARD =
            "starbillboard"

        const val FEEDDETAILSVIDEOPAGE =
            "feeddetailsvideopage"
        const val FEEDDETAILSRECORDINGPAGE =
            "feeddetailsrecordingpage"
        const val FEEDDETAILSIMAGEPAGE =
            "feeddetailsimagepage"
    }

    /**
     * Keys for extra parameters sent with an event; nothing here pairs a key with a particular
     * Value.
     */
    object Params {

        const val COPYWRITING =
            "copywriting"

        const val SUBTAB =
            "subtab"

        const val HASHTAG =
            "hashtag"

        const val RESOURCE = "resource"
    }

}
