package router

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

/**
 * The app's page links (communities, profiles, families, rooms, recordings, pro pages), built on
 * DeepLinks; each open* goes through DeeplinkRouter. Several names stand for the same link, as the
 * callers name it.
 */
class CommunityRouter {
    companion object {
        /**
         * Returns the companion itself, for callers that reach the members through an instance
         * (getInstance() from Java).
         */
        @JvmStatic
        val instance: Companion
            get() = this

        /**
         * Builds a link to the app's own page at path; only the params kept below are handed to
         * DeepLinks.buildLink along with the path.
         */
        private fun link(path: String, params: Map<String, Any?> = emptyMap()): String {
            // A param is dropped when its value is null or prints as an empty string; false and 0
            // still print, so they stay. Example: mapOf("tab" to null) keeps nothing.
            val kept = params.filterValues { it != null && it.toString().isNotEmpty() }
            return "sm://" + if (kept.isEmpty()) path else DeepLinks.buildLink(path, kept)
        }

        /** Adds params to a link (keeping what it holds) and skips the empty ones. */
        @JvmStatic
        fun appendParams(url: String, params: Map<String, Any?>?): String {
            // buildUpon keeps the link's scheme, path and current query, so the params below come
            // after any already there; a key already present is added again rather than replaced.
            val builder = Uri.parse(url).buildUpon()
            // A null map adds nothing. Each value is written with toString, so a Boolean becomes
            // "true" or "false" and is always kept, while null and "" are skipped.
            params?.forEach { (key, value) ->
                if (value != null && value.toString().isNotEmpty()) builder.appendQueryParameter(key, value.toString())
            }
            return builder.build().toString()
        }

        /** A link from a page name or a whole link, with params; no page is the home page. */
        @JvmStatic
        @JvmOverloads
        fun buildUrl(page: String? = null, params: Map<String, Any?>? = null): String {
            // Picks the base link by what page holds, checked in this order.
            val base = when {
                // Null or "" gives the home page link that DeepLinks supplies; all the no-argument
                // aliases below land here.
                page.isNullOrEmpty() -> DeepLinks.getHomePageUrl()
                // A string with a scheme separator is taken as a whole link and kept as is, so a
                // link of any scheme passes through unchanged.
                page.contains("://") -> page
                else -> "sm://$page"
            }
            return appendParams(base, params)
        }

        @JvmStatic fun buildPageUrl(page: String?): String = buildUrl(page)
        @JvmStatic fun buildPageLink(page: String?): String = buildUrl(page)
        @JvmStatic fun communityProfile(page: String?): String = buildUrl(page)
        /**
         * These five no-argument aliases all give DeepLinks' home page link.
         */
        @JvmStatic fun buildDeepLink(): String = buildUrl()
        @JvmStatic fun buildDefaultRoute(): String = buildUrl()
        @JvmStatic fun getDefaultDeeplink(): String = buildUrl()
        @JvmStatic fun defaultUrl(): String = buildUrl()
        @JvmStatic fun getRoute(): String = buildUrl()

        // Profiles
        @JvmStatic
        @JvmOverloads
        fun getUserProfileUrl(userId: Any?, source: String? = null, page: Int? = null, srcType: String? = null, roomId: Any? = null, rInfo: Any? = null): String =
            link("profileinfo/?", mapOf("userId" to (userId ?: ""), "source" to (source ?: srcType), "page" to page, "roomId" to roomId, "rInfo" to rInfo))

        /**
         * Forwards to getUserProfileUrl. There a null userId becomes "" and is then dropped by
         * link, source wins over srcType when both are given, and a null page, roomId or rInfo is
         * left out. So buildUserProfileUrl(7) gives the profileinfo/? link with userId=7 only.
         */
        @JvmStatic @JvmOverloads fun buildUserProfileUrl(userId: Any?, source: String? = null): String = getUserProfileUrl(userId, source)
        /**
         * roomId is passed by name, so it lands in getUserProfileUrl's roomId and page and srcType
         * stay null.
         */
        @JvmStatic @JvmOverloads fun buildProfileUrl(userId: Any?, source: String? = null, roomId: Any? = null): String = getUserProfileUrl(userId, source, roomId = roomId)
        @JvmStatic @JvmOverloads fun getProfileUrl(userId: Any?, source: String? = null): String = getUserProfileUrl(userId, source)
        /**
         * uid and srcType arrive as getUserProfileUrl's userId and source, so srcType is sent
         * under the "source" key.
         */
        @JvmStatic @JvmOverloads fun userProfileUrl(uid: Any?, srcType: String? = null): String = getUserProfileUrl(uid, srcType)
        @JvmStatic @JvmOverloads fun userProfileLink(userId: Any?, source: String? = null): String = getUserProfileUrl(userId, source)
        /**
         * These one-argument aliases send userId alone; openUserProfile, like the rest, returns
         * the link and opens nothing.
         */
        @JvmStatic fun userProfile(userId: Any?): String = getUserProfileUrl(userId)
        @JvmStatic fun buildUserLink(userId: Any?): String = getUserProfileUrl(userId)
        @JvmStatic fun buildUserUrl(userId: Any?): String = getUserProfileUrl(userId)
        @JvmStatic fun buildUserProfile(userId: Any?): String = getUserProfileUrl(userId)
        @JvmStatic fun buildProfileIntent(userId: Any?): String = getUserProfileUrl(userId)
        @JvmStatic fun buildProfileUri(userId: Any?): String = getUserProfileUrl(userId)
        @JvmStatic fun openUserProfile(userId: Any?): String = getUserProfileUrl(userId)

        /**
         * Every argument passes through. page is a non-null Int here, so it is always sent, and
         * srcType reaches the link only when source is null.
         */
        @JvmStatic
        fun buildUserPageUrl(userId: Any?, source: String?, page: Int, srcType: String?, roomId: String?, rInfo: Any?): String =
            getUserProfileUrl(userId, source, page, srcType, roomId, rInfo)

        /** An intent that opens the user's profile in this app. */
        @JvmStatic
        @JvmOverloads
        fun userProfileIntent(userId: Any?, source: String? = null): Intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(getUserProfileUrl(userId, source)))

        // Communities
        @JvmStatic
        @JvmOverloads
        fun openCommunity(context: Context?, communityId: Any?, source: String? = null, from: String? = null, activityId: Any? = null): Boolean =
            DeeplinkRouter.openUrl(context, link("community/home", mapOf("community_id" to communityId, "source" to source, "from" to from, "activity_id" to activityId)))

        /**
         * Opens the community home link with community_id only, since source, from and activity_id
         * stay null and are dropped.
         */
        @JvmStatic fun launchCommunity(context: Context?, communityId: Any?): Boolean = openCommunity(context, communityId)

        /**
         * The same community link, with source added when given.
         */
        @JvmStatic
        @JvmOverloads
        fun openCommunityPage(context: Context?, communityId: Any?, source: String? = null): Boolean = openCommunity(context, communityId, source)

        /**
         * Opens the same community/home path as openCommunity, but with section_id in place of
         * from and activity_id.
         */
        @JvmStatic
        @JvmOverloads
        fun openCommunityDetail(context: Context?, communityId: Any?, source: String? = null, sectionId: Any? = null): Boolean =
            DeeplinkRouter.openUrl(context, link("community/home", mapOf("community_id" to communityId, "source" to source, "section_id" to sectionId)))

        /** The communities page (UsersAggregateCommunityPage) at its tab, "me" or "recommend"; [extra] is its show_create flag. */
        @JvmStatic
        @JvmOverloads
        fun openCommunityList(context: Context?, tab: String?, extra: Any? = null): Boolean =
            DeeplinkRouter.openUrl(context, link("community/list", mapOf("tab_key" to tab, "show_create" to extra)))

        /**
         * showCreate becomes the list's show_create param; as a Boolean it prints "true" or
         * "false" and so is always sent.
         */
        @JvmStatic
        fun openCommunityTab(context: Context?, tab: String?, showCreate: Boolean): Boolean = openCommunityList(context, tab, showCreate)

        /**
         * A null or empty searchType leaves the search link with no type param.
         */
        @JvmStatic
        fun openSearch(context: Context?, searchType: String?): Boolean =
            DeeplinkRouter.openUrl(context, link("community/search", mapOf("type" to searchType)))

        /**
         * postId is sent as sm_id. scroll_to_comment is always sent, "false" by default, because a
         * Boolean never prints empty.
         */
        @JvmStatic
        @JvmOverloads
        fun openPostDetail(context: Context?, postId: Any?, toComment: Boolean = false, source: String? = null, rInfo: Any? = null): Boolean =
            DeeplinkRouter.openUrl(context, link("community/post/detail", mapOf("sm_id" to postId, "scroll_to_comment" to toComment, "source" to source, "r_info" to rInfo)))

        /**
         * Forwards every argument unchanged, so it opens the same link as openPostDetail.
         */
        @JvmStatic
        @JvmOverloads
        fun openPost(context: Context?, postId: Any?, toComment: Boolean = false, source: String? = null, rInfo: Any? = null): Boolean =
            openPostDetail(context, postId, toComment, source, rInfo)

        /**
         * No rInfo is passed, so the r_info param never appears on this path.
         */
        @JvmStatic
        @JvmOverloads
        fun openTweetDetail(context: Context?, tweetId: Any?, toComment: Boolean = false, source: String? = null): Boolean =
            openPostDetail(context, tweetId, toComment, source)

        /**
         * Returns the post detail link without opening it; only sm_id is set, so scroll_to_comment
         * and source never appear.
         */
        @JvmStatic fun getPostDetailDeepLinkUrl(tweetId: Any?): String = link("community/post/detail", mapOf("sm_id" to tweetId))

        /**
         * is_create_group always appears, "true" or "false" from isOwner; the link is opened at
         * once rather than returned.
         */
        @JvmStatic
        fun createGroupChat(context: Context?, isOwner: Boolean, communityId: Any?, comeFrom: String?): Boolean =
            DeeplinkRouter.openUrl(context, link("chat/create/conversation/?", mapOf("community_id" to communityId, "is_create_group" to isOwner, "come_from" to comeFrom)))

        // Trends and topics
        @JvmStatic fun buildTweetDetailUrl(tweetId: Any?): String = link("trend/detail", mapOf("tweetId" to tweetId))
        /**
         * The same trend/detail link as buildTweetDetailUrl, with tweetId dropped when null.
         */
        @JvmStatic fun getTweetUrl(tweetId: Any?): String = buildTweetDetailUrl(tweetId)
        /**
         * A play-recording link from DeepLinks for smId's text, or null when smId is null;
         * buildSmDetailUrl forwards here.
         */
        @JvmStatic fun getTrendDetailUrl(smId: Any?): String = DeepLinks.getPlayRecordingUrl("", smId?.toString())
        @JvmStatic fun buildSmDetailUrl(smId: Any?): String = getTrendDetailUrl(smId)
        /**
         * The three topic aliases from here on all give DeepLinks' popular trend topic link.
         */
        @JvmStatic fun topicListDeeplink(): String = DeepLinks.getTrendTopicPopularUrl()
        @JvmStatic fun defaultTopicUrl(): String = topicListDeeplink()
        @JvmStatic fun defaultPage(): String = topicListDeeplink()
        /**
         * The three friend-recommendation aliases from here on all give DeepLinks' find-friend
         * link.
         */
        @JvmStatic fun getPymkListUrl(): String = DeepLinks.getFindFriendUrl()
        @JvmStatic fun pymkSeeAllLink(): String = getPymkListUrl()
        @JvmStatic fun seeAllRecommendUrl(): String = getPymkListUrl()

        // Recordings and songs
        @JvmStatic
        @JvmOverloads
        fun buildRecordingUrl(recordingId: Any?, smId: Any? = null, rInfo: Any? = null): String =
            link("playrecording/?", mapOf("recordingId" to recordingId, "sm_id" to smId, "rInfo" to rInfo))

        /**
         * rInfo is passed by name so that smId stays null; the link then holds recordingId and
         * rInfo only.
         */
        @JvmStatic @JvmOverloads fun buildRecordingDetailUrl(recordingId: Any?, rInfo: Any? = null): String = buildRecordingUrl(recordingId, rInfo = rInfo)
        /**
         * recordingId is null and dropped, so the link carries sm_id alone.
         */
        @JvmStatic fun getRecordingDetailUrl(smId: Any?): String = buildRecordingUrl(null, smId)
        @JvmStatic fun buildPlayDetailLink(recordingId: Any?): String = buildRecordingUrl(recordingId)
        /**
         * songId goes to DeepLinks as its text, or as null.
         */
        @JvmStatic fun songDetailUrl(songId: Any?, songName: String?): String = DeepLinks.getSongDetailUrl(songId?.toString(), songName)
        /**
         * A link to the app's own sing_collab page. songName comes first in the arguments, but
         * both values are sent by name.
         */
        @JvmStatic fun beginnerDuetUrl(songName: String?, songId: Any?): String = link("sing_collab", mapOf("songId" to songId, "songName" to songName))
        /**
         * from is handed to DeepLinks unchanged, here and in getSelectionUrl.
         */
        @JvmStatic fun getArtistUrl(from: Int): String = DeepLinks.getArtistsUrl(from)
        @JvmStatic fun getSelectionUrl(from: Int): String = DeepLinks.getSingCategoriesUrl(from)
        @JvmStatic fun buildSearchUrl(): String = link("search")
        /**
         * On the JVM this is named getRecordLink because the recordUrl property below already has
         * a getter named getRecordUrl; both give the library page link.
         */
        @JvmStatic @JvmName("getRecordLink") fun getRecordUrl(): String = DeepLinks.getLibraryPageUrl()

        val recordUrl: String
            get() = DeepLinks.getLibraryPageUrl()

        // Families
        @JvmStatic @JvmOverloads fun getFamilyHomeUrl(familyId: Any?, rInfo: Any? = null): String =
            link("family/home/?", mapOf("id" to familyId, "rInfo" to rInfo))
        /**
         * Forwards to getFamilyHomeUrl, which sends id and rInfo to family/home/? and drops either
         * one when it is null or empty.
         */
        @JvmStatic @JvmOverloads fun buildFamilyUrl(familyId: Any?, rInfo: Any? = null): String = getFamilyHomeUrl(familyId, rInfo)
        /**
         * These six aliases send the family id alone.
         */
        @JvmStatic fun getFamilyUrl(familyId: Any?): String = getFamilyHomeUrl(familyId)
        @JvmStatic fun familyUrl(familyId: Any?): String = getFamilyHomeUrl(familyId)
        @JvmStatic fun familyPage(familyId: Any?): String = getFamilyHomeUrl(familyId)
        @JvmStatic fun buildFamilyLink(familyId: Any?): String = getFamilyHomeUrl(familyId)
        @JvmStatic fun buildDeeplink(familyId: Any?): String = getFamilyHomeUrl(familyId)
        @JvmStatic fun buildFamilyDeeplink(familyId: Any?): String = getFamilyHomeUrl(familyId)
        /**
         * familyDetailLink and familyOnlineLink hand DeepLinks the id's text, or null when
         * familyId is null.
         */
        @JvmStatic fun familyDetailLink(familyId: Any?): String = DeepLinks.getFamilyInfoUrl(familyId?.toString())
        @JvmStatic fun familyOnlineLink(familyId: Any?): String = DeepLinks.getFamilyMembersUrl(familyId?.toString())
        @JvmStatic fun familyIntimacyLink(familyId: Any?): String = DeepLinks.getFamilyIntimacyUrl(familyId.toString())
        /**
         * Both give DeepLinks' family square link.
         */
        @JvmStatic fun familyPageUrl(): String = DeepLinks.getFamilySquareUrl()
        @JvmStatic fun buildFamilyEntryUrl(): String = DeepLinks.getFamilySquareUrl()
        /**
         * Both give DeepLinks' task path link.
         */
        @JvmStatic fun buildFamilyTaskUrl(): String = DeepLinks.getTaskPathUrl()
        @JvmStatic fun taskCenterUrl(): String = DeepLinks.getTaskPathUrl()
        @JvmStatic fun getInviteHelpUrl(): String = link("family/invite/help")

        // Friends and intimacy
        @JvmStatic fun friendsPageUrl(): String = DeepLinks.getFriendsUrl()
        /**
         * Passes null for both the invite and the accept id, where friendSpace passes the caller's
         * values.
         */
        @JvmStatic fun friendShipUrl(userId: Any?): String = DeepLinks.getFriendshipUrl(userId?.toString(), null, null)
        /**
         * The user id goes as its text, or null; inviteUserId and acceptUserId pass unchanged.
         */
        @JvmStatic fun friendSpace(userId: Any?, inviteUserId: String?, acceptUserId: String?): String =
            DeepLinks.getFriendshipUrl(userId?.toString(), inviteUserId, acceptUserId)
        /**
         * Gives the same link as friendSpace.
         */
        @JvmStatic fun buildIntimateListUrl(userId: Any?, inviteUserId: String?, acceptUserId: String?): String =
            friendSpace(userId, inviteUserId, acceptUserId)
        @JvmStatic fun buildIntimateEntryUrl(userId: Any?): String = DeepLinks.getIntimacyAuthUrl(userId.toString())
        @JvmStatic fun addIntimacy(userId: Any?): String = DeepLinks.getSpecialRelationUrl(userId.toString())

        // Rooms and lives
        @JvmStatic
        @JvmOverloads
        fun getLiveRoomUrl(uid: Any?, source: String?, liveId: Any? = null): String =
            DeepLinks.getPlayLiveUrl(uid?.toString(), source, liveId?.toString())

        /**
         * Both forward every argument to getLiveRoomUrl, which hands DeepLinks the text of uid and
         * liveId, or null.
         */
        @JvmStatic @JvmOverloads fun buildLiveRoomUri(uid: Any?, source: String?, liveId: Any? = null): String = getLiveRoomUrl(uid, source, liveId)
        @JvmStatic @JvmOverloads fun buildLiveUrl(uid: Any?, source: String?, liveId: Any? = null): String = getLiveRoomUrl(uid, source, liveId)
        /**
         * value becomes getLiveRoomUrl's source and no liveId is passed. trace_id is appended
         * afterwards, only when traceId prints non-empty.
         */
        @JvmStatic @JvmOverloads fun enterLiveRoom(uid: Any?, value: String? = null, traceId: Any? = null): String =
            appendParams(getLiveRoomUrl(uid, value), mapOf("trace_id" to traceId))

        /**
         * need_log appears only as "true". A false needLog is mapped to null so appendParams skips
         * it; a Boolean false would otherwise print and be kept.
         */
        @JvmStatic
        @JvmOverloads
        fun buildLiveRoomUrl(roomId: Any?, source: String?, liveId: Any? = null, needLog: Boolean = false): String =
            appendParams(getLiveRoomUrl(roomId, source, liveId), mapOf("need_log" to if (needLog) true else null))

        /**
         * roomId goes to DeepLinks as roomId.toString(); enterSource is null by default.
         */
        @JvmStatic
        @JvmOverloads
        fun buildRoomUrl(roomId: Any?, source: String?, enterSource: String? = null): String =
            DeepLinks.getPartyRoomUrlByRoomId(roomId.toString(), source, enterSource)

        /**
         * Both forward to buildRoomUrl; buildRoomLink passes no enterSource.
         */
        @JvmStatic fun enterPartyRoom(roomId: Any?, source: String?, enterSource: String?): String = buildRoomUrl(roomId, source, enterSource)
        @JvmStatic fun buildRoomLink(roomId: Any?, source: String?): String = buildRoomUrl(roomId, source)

        /**
         * A link to the app's own party_room page. isHost always appears, while any string param
         * that is empty is dropped.
         */
        @JvmStatic
        fun buildRoomParams(isHost: Boolean, roomId: String, ip: String, port: String, group: String, inviteUid: String): String =
            link("party_room", mapOf("roomId" to roomId, "isHost" to isHost, "ip" to ip, "port" to port, "group" to group, "inviteUid" to inviteUid))

        /**
         * mode passes unchanged to DeepLinks' multivoice parties link.
         */
        @JvmStatic fun getRoomUrl(mode: String?): String = DeepLinks.getPartiesMultivoiceUrl(mode)
        /**
         * true gives the user's own room link, false the create-room link.
         */
        @JvmStatic fun liveRoomUrl(myRoom: Boolean): String = if (myRoom) DeepLinks.getPartiesMyRoomUrl() else DeepLinks.getPartiesCreateUrl()
        /**
         * Both give DeepLinks' live page link.
         */
        @JvmStatic fun getLiveListUrl(): String = DeepLinks.getLivePageUrl()
        @JvmStatic fun liveUrl(): String = DeepLinks.getLivePageUrl()
        @JvmStatic fun groupUrl(): String = DeepLinks.getCreateConversationUrl()
        @JvmStatic fun getTabUrl(tab: String?): String = link("home", mapOf("tab" to tab))

        // Messages
        @JvmStatic fun buildOfficialDeeplink(): String = DeepLinks.getChatInboxUrl()
        @JvmStatic fun promotionMessageSettingDeeplink(): String = DeepLinks.getMessageNoDisturbSettingUrl()

        // Opens
        @JvmStatic fun open(context: Context?, url: String?): Boolean = DeeplinkRouter.openUrl(context, url)

        /** The VIP purchase page, with where it was opened from. */
        @JvmStatic
        @JvmOverloads
        fun openVipPage(
            context: Context?, source: String?, type: String? = null, isNewTask: Boolean = false,
            autoClose: Boolean = true, rInfo: Any? = null
        ): Boolean = DeeplinkRouter.openUrl(
            context,
            appendParams(DeepLinks.getVipRechargeSourceUrl(source ?: ""), mapOf("type" to type, "new_task" to isNewTask, "auto_close" to autoClose, "rInfo" to rInfo))
        )

        /**
         * Passes only source and type on, so openVipPage's defaults send new_task=false and
         * auto_close=true.
         */
        @JvmStatic @JvmOverloads fun openRouter(context: Context?, source: String?, type: String? = null, forceLogin: Boolean = true): Boolean =
            openVipPage(context, source, type)
        /**
         * Both open the VIP page with source only, so type is dropped and new_task=false and
         * auto_close=true are sent.
         */
        @JvmStatic fun openProPage(context: Context?, source: String?): Boolean = openVipPage(context, source)
        @JvmStatic fun openSubscribePage(context: Context?, source: String?): Boolean = openVipPage(context, source)

        /**
         * Reuses the VIP recharge link for tag (an empty source when tag is null). is_vip is
         * always sent, and effect_id only when given.
         */
        @JvmStatic
        @JvmOverloads
        fun openEffectPage(context: Context?, tag: String?, isVip: Boolean = false, effectId: Any? = null): Boolean =
            DeeplinkRouter.openUrl(context, appendParams(DeepLinks.getVipRechargeSourceUrl(tag ?: ""), mapOf("is_vip" to isVip, "effect_id" to effectId)))

        /**
         * The same VIP recharge link as openEffectPage, with load_detail in place of is_vip.
         */
        @JvmStatic
        @JvmOverloads
        fun goSongHamiPay(context: Context?, tag: String?, loadDetail: Boolean = false, effectId: Any? = null): Boolean =
            DeeplinkRouter.openUrl(context, appendParams(DeepLinks.getVipRechargeSourceUrl(tag ?: ""), mapOf("load_detail" to loadDetail, "effect_id" to effectId)))
    }
}
