package app.deeplink

import app.config.AppConfig
import app.launcher.ActivityLauncher
import app.prefs.AppPrefs
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2

/**
 * Holds no instance state; every member lives in the companion or in Builder, so callers never
 * need an instance.
 */
class DeepLinks {

    companion object {

        private val celebrityDuetTag = "celebrity_duet"

        /**
         * Path fragments that matchesKnownPath looks for. A trailing "/?" is dropped before
         * matching, but a bare trailing "?" (as in "bgm/publish?") stays part of the fragment.
         */
        private val knownPaths = arrayListOf(
                "/recording",
                "recordrankdetail/?",
                "songdetail/?",
                "sing_mysong",
                "sing_collab",
                "joincollab/?",
                "playlist/?",
                "singcategories/?",
                "categorysongs/?",
                "artists/?",
                "playrecording/?",
                "hashtagsquare",
                "topic/rank/?",
                "topic/?",
                "publish/capture/?",
                "trend_topic_popular/?",
                "family_duet",
                "duet_aggregation",
                "bgm/publish?",
                "pick/bgm/?",
                "bgm/video/?",
                "playvideo?",
                "video_groupsquare?",
                "song_player",
                "play_list/home"
        )

        @JvmStatic
        fun getUserTagsUrl(userTags: String): String {
            return "sm://" + buildLink("user_tags", mapOf(
                "keyUserTags" to userTags
            ))
        }

        /**
         * 编辑标签
         */
        @JvmStatic
        fun getEditUserTagsUrl(): String {
            return "sm://edit_user_tags"
        }

        /**
         * 家族首页跳转
         */
        @JvmStatic
        fun getFamilyHomeUrl(id: String?): String {
            return "sm://" + buildLink("family/home/?", mapOf(
                Pair("id", id))
            )
        }

        /**
         * 家族广场
         */
        @JvmStatic
        fun getFamilySquareUrl(): String {
            return "sm://family/square/?"
        }

        /**
         * 查找好友
         */
        @JvmStatic
        fun getFindFriendUrl(): String {
            return "sm://findfriend/?"
        }

        @JvmStatic
        fun getSocialUrl(isShowFriendTab: Boolean, userId: String?, index: Int = 0): String {
            return "sm://" + buildLink("social", mapOf(
                Pair("isFriendTab", isShowFriendTab),
                Pair("index", index),
                Pair("userId", userId)
            ))
        }

        @JvmStatic
        fun getFolloweesUrl(userId: String?): String {
            // The id is a path segment rather than a query value, so buildLink is not used here.
            return "sm://followees/" + userId
        }

        @JvmStatic
        fun getFollowersUrl(userId: String?): String {
            return "sm://followers/" + userId
        }

        /**
         * 恋人空间 deeplink url
         */
        @JvmStatic
        fun getLoveSpaceUrl(uid1: String?, uid2: String?, dpSource: String?): String {
            // Missing user ids become empty values instead of being left out, so both uid keys are
            // always present.
            return "sm://" + buildLink("lovespace/?", mapOf(
                Pair("uid1", uid1 ?: ""),
                Pair("uid2", uid2 ?: ""),
                Pair("source", dpSource)
            ))
        }

        @JvmStatic
        fun getRechargeUrl() = "sm://recharge/?}"

        /** The leo game's page (the leo layer's dialogs open it). */
        @JvmStatic
        fun getLeoGameUrl() = "sm://leo_game"

        /**
         * Opens the same page as getLibraryUrlWithId, with no library key id.
         */
        @JvmStatic
        fun getLibraryUrl(tabKey: String?) = getLibraryUrlWithId(tabKey, null)

        /** Where the signed-out profile's empty draft list leads: the song library, to record one. */
        @JvmStatic
        fun emptyRecordingsUrl() = getLibraryUrl(null)

        /**
         * Both keys are always written, even when their values are null.
         */
        fun getLibraryUrlWithId(tabKey: String? = null, libraryKeyId: String? = null) = "sm://" + buildLink("library/?", mapOf(
            Pair("tabName", tabKey),
            Pair("sing_library_key_id", libraryKeyId)
        ))

        /**
         * 用户房间
         */
        @JvmStatic
        fun getLiveUrlForUid(uid: Long?, source: String?) = getPlayLiveUrl(uid.toString(), source)

        /**
         * backfeed defaults to 0 and liveId to null; both are still written into the query.
         */
        fun getPlayLiveUrl(uid: String?, source: String?, liveId: String? = null, backFeed: Int = 0) = "sm://" + buildLink("playlive", mapOf(
            Pair("uid", uid),
            Pair("liveId", liveId),
            Pair("source", source),
            Pair("backfeed", backFeed)
        ))

        /**
         * 私藏默认主页
         */
        @JvmStatic
        fun getSingMySongDefaultUrl() = getSingMySongUrl()

        fun getSingMySongUrl(tab: String? = null) : String {
            // A HashMap is used so that the map can be filled conditionally; with at most one key,
            // its iteration order does not affect the result.
            val params = HashMap<String, String>()
            tab?.let {
                params["tab"] = it
            }

            return "sm://" + buildLink("sing_mysong", params)
        }

        /** The live room of the anchor [uid] (the rank rows' link; the room goes by its anchor). */
        @JvmStatic
        fun getLiveRoomUrl(uid: String?, source: String?, roomId: String?) = getPlayLiveUrl(uid, source)

        /**
         * Passes the source through and leaves enter_source out.
         */
        @JvmStatic
        fun getPartyUrl(roomId: String, source: String?) = getPartyRoomUrlByRoomId(roomId, source)

        // 房间相关
        @JvmStatic
        fun getPartyRoomUrl(roomId: Long, source: String, enterSourceValue: String? = null) = getPartyRoomUrlByRoomId(roomId.toString(), source, enterSourceValue)

        @JvmStatic
        fun getPartyRoomUrlByRoomId(
            roomId: String,
            source: String? = null,
            enterSourceValue: String? = null
        ): String {
            // hashMapOf gives a mutable HashMap, so enter_source can be added below; HashMap
            // iteration order is unspecified, so the order of the keys in the query is not fixed.
            val params = hashMapOf(
                Pair("roomId", roomId),
                Pair("source", source),
            )
            // enter_source is added only when it is non-empty; both null and "" leave the key out
            // entirely.
            if (enterSourceValue.isNullOrEmpty().not()) {
                params["enter_source"] = enterSourceValue
            }
            return "sm://" + buildLink("party_room", params)
        }

        fun getExposureBouncedUrl(json: String): String {
            // The JSON text is placed as the query value exactly as given.
            return "sm://" +
                buildLink(
                    "exposurebounced",
                    mapOf("exposure_bounced_bean" to json)
                )
        }

        /**
         * 获取录音播放链接
         */
        @JvmStatic
        fun getPlayRecordingUrl(
            recordingId: String? = "",
            smId: String? = "",
            addComment: Boolean = false
        ): String {
            // Only sm_id is turned into an empty value when null; add_comment prints as "true" or
            // "false".
            return "sm://" + buildLink(
                "playrecording/?", mapOf(
                    Pair("recordingId", recordingId),
                    Pair("sm_id", smId ?: ""),
                    Pair("add_comment", addComment)
                )
            )
        }

        /** The links that the chat pages build. */
        @JvmStatic
        val builder: Builder get() = Builder

        /** The recommended friends' "see all": the find-friends page. */
        @JvmStatic
        fun friendRecommendLink(): String = getFindFriendUrl()

        /** The page of the user a message row's avatar is tagged with. */
        @JvmStatic
        fun getTagUrl(userId: String?): String = getProfileUrl(userId)

        /** A visitor's profile page. */
        @JvmStatic
        fun userProfile(userId: String?, source: String? = null): String = getProfileUrl(userId, source)

        /** The find-friends page (an empty notification list's button). */
        @JvmStatic
        fun findFriends(): String = getFindFriendUrl()

        /** A user's profile page, opened from [source]. */
        fun userPage(userId: String?, source: String?): String = getProfileUrl(userId, source)

        /**
         * Gives the same result as getProfileUrl with no source.
         */
        fun getUserProfileUrl(userId: String?): String = getProfileUrl(userId)

        /**
         * 个人主页
         */
        @JvmStatic
        fun getProfileUrl(userId: String?, source: String? = null): String {
            return "sm://" + buildLink(
                "profileinfo/?", mapOf(
                    Pair("userId", userId ?: ""),
                    Pair("source", source ?: "")
                )
            )
        }

        fun getProfileUrlWithCard(userId: String?, cardKey: String? = "", msgSource: String? = ""): String {
            // Uses the same profile path as getProfileUrl, but carries cardKey and msg_source
            // instead of source; nulls become empty values.
            return "sm://" + buildLink(
                    "profileinfo/?", mapOf(
                    Pair("userId", userId ?: ""),
                    Pair("cardKey", cardKey ?: ""),
                    Pair("msg_source", msgSource ?: "")
            )
            )
        }

        // 获取用户个人勋章
        @JvmStatic
        fun getProfileMedalUrl(userId: String?): String {
            // The key here is user_id, while the profile links use userId.
            return "sm://" + buildLink("profilemedal/?", mapOf(
                    Pair("user_id", userId ?: "")
            ))
        }

        // 获取勋章详情
        fun getDetailMedalUrl(imageUrl: String?, medalName: String?, medalDesc: String?): String {
            return "sm://" + buildLink("detailmedal/?", mapOf(
                Pair("medal_image_url", imageUrl),
                Pair("medal_name", medalName),
                Pair("medal_desc", medalDesc)
            ))
        }

        // 打开榜单详情
        @JvmStatic
        fun getRecordRankDetailUrl(
            recordingId: String?,
            rankType: Int,
            fromPageSource: Int
        ): String {
            return "sm://" + buildLink("recordrankdetail/?", mapOf(
                Pair("recordingId", recordingId),
                Pair("rankType", rankType.toString()),
                Pair("source", fromPageSource.toString())
            ))
        }

        @JvmStatic
        fun getPlayRecordingUrlFromSource(smId: String? = "", fromPageSource: String? = ""): String {
            // Shares the playrecording path with getPlayRecordingUrl, but sends from_page_source
            // and neither recordingId nor add_comment.
            return "sm://" + buildLink("playrecording/?", mapOf(
                Pair("sm_id", smId ?: ""),
                Pair("from_page_source", fromPageSource)
            ))
        }

        // 构建link
        fun buildLink(linkPrefix: String?, params: Map<String, Any?>?): String {
            // Starts from the prefix, or from an empty builder when the prefix is null. Values are
            // appended with StringBuilder.append, so they are not escaped and a null value is
            // written as the text "null"; callers that want an empty value pass `?: ""`
            // themselves.
            val sb = StringBuilder(linkPrefix ?: "")

            // A "?" is added only when the prefix has none anywhere, including a null prefix;
            // "family/title?" and "profileinfo/?" keep their own.
            if (linkPrefix?.contains("?") != true) {
                sb.append("?")
            }

            if (params != null) {
                // When the prefix already carries a query, such as "a?x=1", an "&" separates it
                // from the new pairs.
                if (sb.endsWith("?").not()) {
                    sb.append("&")
                }

                // Each pair is followed by "&", so the last character is always a separator to
                // trim.
                for ((key, value) in  params) {
                    sb.append(key)
                    sb.append("=")
                    sb.append(value)
                    sb.append("&")
                }
                // Dropping the last character removes the trailing "&". With an empty map it
                // removes the "?" or "&" added above instead, so "parties/ranking" with no params
                // gives "parties/ranking".
                return sb.substring(0, sb.length - 1)
            } else {
                // A null map leaves the added "?" in place: "home" with null params gives "home?".
                return sb.toString()
            }
        }

        fun appendPlaySource(url: String, playDatasource: String?): String {
            var url = url
            // Appends only when both the source and the url are non-empty; otherwise the url comes
            // back unchanged.
            if (playDatasource != null && !playDatasource.isEmpty() && !url.isEmpty()) {
                url = StringUtils.appenParamsToUrl(url, "from_page_source", playDatasource)
            }

            return url
        }

        fun handleContentLanguageLink(link: String?): String? {
            var language: String? = null
            // Surrounding whitespace is trimmed before the prefix check; a null link stays null
            // and the method returns null.
            val real = link?.trim()
            if (real?.startsWith("sm://set_content_language") == true) {
                val temp = real.replace("sm://set_content_language", "").split("/")
                // The first element is the empty text before the leading "/", so the language sits
                // at index 1; a link that is only the prefix splits into one element and yields
                // "".
                language = if (temp.size >= 2) { temp[1] } else { "" }
                // The third and fourth segments are stored in AppPrefs only when present and
                // non-empty; an empty segment leaves the stored value as it was.
                if (temp.size >= 3) { if (!StringUtils.isEmpty(temp[2])) { AppPrefs.setting380 = temp[2] } }
                if (temp.size >= 4) { if (!StringUtils.isEmpty(temp[3])) { AppPrefs.autoRotate = temp[3] } }
            }
            // null means the link was not a content-language link; "" means it was one but carried
            // no language.
            return language
        }

        // TAG
        fun getDuetTagUrl(): String {
            return celebrityDuetTag
        }

        fun getDuetTagUrl2(): String {
            return "sm://" + getDuetTagUrl()
        }

        fun getPlayerDetailUrl(imgId: String?) = "sm://" + buildLink("playerDetail?", mapOf(Pair("imageId", imgId)))

        // 家族相关
        fun getFamilyReportUrl(id: String?): String {
            return "sm://" + buildLink("family_report", mapOf(
                    Pair("familyId", id)
            ))
        }

        /**
         * 家族亲密度
         */
        fun getFamilyIntimacyUrl(familyId: String): String =
            "sm://" + buildLink("family/intimacy", mapOf(
                Pair("familyId", familyId)
            ))

        fun getFamilySloganUrl(id: String?, family_slogan: String?): String =
            "sm://" + buildLink("family/slogan/?", mapOf(
                Pair("familyId", id),
                Pair("family_slogan", family_slogan)
            ))

        /**
         * sub_page defaults to 0 and is always written.
         */
        fun getFamilyTitleUrl(familyId: String, subPage: Int = 0): String =
            "sm://" + buildLink("family/title?", mapOf(
                Pair("familyId", familyId),
                Pair("sub_page", subPage)
            ))

        /**
         * from defaults to 0 and the optional ids to null; all five keys are always written.
         */
        fun getFamilyMembersUrl(
            id: String?,
            from: Int = 0,
            taskId: String? = null,
            familyDt: String? = null,
            targetId: String? = null
        ): String =
            "sm://" + buildLink("family/members/?", mapOf(
                Pair("id", id),
                Pair("from", from),
                Pair("task_id", taskId),
                Pair("family_dt", familyDt),
                Pair("targetId", targetId)
            ))

        fun getFamilyInfoUrl(id: String?): String =
            "sm://" + buildLink("family/info/?", mapOf(
                Pair("id", id)

            ))

        fun getIntimacyAuthUrl(userId: String): String =
            "sm://" + buildLink("intimacy_auth", mapOf(
                Pair("userId", userId)
            ))

        fun getPartiesRankingUrl(): String =
            "sm://" + buildLink("parties/ranking", mapOf())

        fun getPartiesCreateUrl(): String =
            "sm://" + buildLink("parties/create", mapOf())

        /**
         * This and getPartiesFrequentIndex2Url open the same parties/frequent page with a fixed
         * index, 0 here and 2 there.
         */
        fun getPartiesFrequentIndex0Url(): String =
            "sm://" + buildLink("parties/frequent", mapOf(
                Pair("index", 0)
            ))

        fun getPartiesFrequentIndex2Url(): String =
            "sm://" + buildLink("parties/frequent", mapOf(
                Pair("index", 2)
            ))

        fun getPartiesMultivoiceUrl(page: String?) = "sm://" + buildLink("parties/multivoice?", mapOf(
            Pair("page", page)
        ))

        fun getPartiesMyRoomUrl() = "sm://parties/myroom"

        fun getPartyStarRankUrl(type: String, index: Int, roomId: Long, region: String): String {
            // Every argument is written, roomId as its Long text.
            return "sm://" + buildLink("party_star_rank", mapOf(
                Pair("type", type),
                Pair("index", index),
                Pair("roomId", roomId),
                Pair("region", region)
            ))
        }

        fun getPublishLibraryUrl(): String {
            // mediaType is fixed at 2 for this page.
            return "sm://" + buildLink("publish/library/?", mapOf(
                    Pair("mediaType", 2)
            ))
        }

        /**
         * mv_tpl_id defaults to 0 and is written even when null.
         */
        fun getPublishAlbumUrl(tab: String, hideModeSwitch: Boolean = false, mvTempId: Long? = 0L): String =
                "sm://" + buildLink("publish/album", mapOf(
                        Pair("tab", tab),
                        Pair("hide_mode_switch", hideModeSwitch),
                        Pair("mv_tpl_id", mvTempId)
                ))

        /**
         * channel_id is fixed at 2; show_guide defaults to an empty value.
         */
        fun getHomeUrl(showGuide: String = ""): String =
                "sm://" + buildLink("home", mapOf(
                        Pair("channel_id", 2),
                        Pair("show_guide", showGuide)
                ))

        /**
         * The argument is sent under the key recordingId.
         */
        fun getBgmVideoUrl(hangoutId: String?): String =
                "sm://" + buildLink("bgm/video/?", mapOf(
                        Pair("recordingId", hangoutId)
                ))

        /**
         * This link contains "/trend_topic_popular", one of the knownPaths fragments, so
         * isKnownUrl accepts it unless overseas.
         */
        fun getTrendTopicPopularUrl(): String =
                "sm://trend_topic_popular/?"

        fun getCreateUserTagsUrl(): String {
            return "sm://create_user_tags"
        }

        fun getImageCreationUrl(fromPageSource: String = ""): String =
                "sm://" + buildLink("image/creation/?", mapOf(
                        Pair("from", fromPageSource)
                ))

        fun getPlayVideoUrl(smId: String?): String =
            "sm://" + buildLink("playvideo?", mapOf(
                Pair("sm_id", smId)
            ))

        /** A content's own link ([contentUrl]) with the page it came from and whether the comment input opens first. */
        fun buildContentUrl(contentUrl: String?, source: String?, commentFirst: Boolean): String {
            // add_comment is always added, as "true" or "false"; a null content url is treated as
            // empty before the call.
            var url = StringUtils.appenParamsToUrl(contentUrl ?: "", "add_comment", commentFirst.toString())
            // source is added only when it is non-empty, after add_comment.
            if (!source.isNullOrEmpty()) {
                url = StringUtils.appenParamsToUrl(url, "source", source)
            }
            return url
        }

        fun getChatUrl(chatType: Int, targetId: String) = "sm://" + buildLink("chat", mapOf(
            "chatType" to chatType,
            "targetId" to targetId
        ))

        fun getChatInboxUrl() = "sm://chatinbox/?"

        fun getCreateConversationUrl() = "sm://chat/create/conversation/?"

        /** The conversation picker's warning button (no friends to pick): the friend finder. */
        fun getWarningUrl() = getFindFriendUrl()

        fun getFriendsUrl() = "sm://friends/"

        /**
         * Only userId is turned into an empty value when null; the invite and accept ids go in as
         * given.
         */
        fun getFriendshipUrl(userId: String?, inviteUserId: String?, acceptUserId: String?) = "sm://" + buildLink("friendship/?", mapOf(
            "userId" to (userId ?: ""),
            "inviteUserId" to inviteUserId,
            "acceptUserId" to acceptUserId
        ))

        fun getSettingUrl() = "sm://setting/?"

        fun getNotificationSettingUrl() = "sm://setting/notification/?"

        fun getMessageNoDisturbSettingUrl() = "sm://message_no_disturb_setting"

        fun getProfileSettingUrl() = "sm://profile_setting"

        fun getHomePageUrl() = "sm://home"

        fun getLibraryPageUrl() = "sm://library"

        /**
         * 用户直播间
         */
        @JvmStatic
        fun getLivePageUrl() = "sm://live/?"

        @JvmStatic
        fun getThirdPartyUrl() = "sm://thirdparty/?"

        /**
         * channel_id defaults to 0, and the source is sent under KEY_SOURCENAME.
         */
        fun getMeUrl(tab: Int? = 0, source: String? = null) = "sm://" + buildLink("me", mapOf(
                "channel_id" to tab,
                "KEY_SOURCENAME" to source
            )
        )

        fun getMePageUrl() = "sm://me"

        fun getTopicUrl(id: String) = "sm://" + buildLink("topic/?", mapOf(
            "id" to id
        ))

        fun getPropSquareUrl(propsId: String) = "sm://" + buildLink("propsquare?", mapOf(
            "id" to propsId
        ))

        /**
         * mediaType is fixed at 1 here; the three wrappers below fix mode at 0, 1 and 2.
         */
        fun getPublishCaptureUrl(mode: Int, album: Boolean) = "sm://" + buildLink("publish/capture/?", mapOf(
            "mediaType" to 1,
            "mode" to mode,
            "album" to album
        ))

        fun getCaptureUrlForMode0(album: Boolean) = getPublishCaptureUrl(0, album)

        fun getCaptureUrlForMode1(album: Boolean) = getPublishCaptureUrl(1, album)

        /**
         * Unlike the mode 0 and mode 1 wrappers, album defaults to true.
         */
        fun getAlbumCaptureUrl(album: Boolean = true) = getPublishCaptureUrl(2, album)

        /**
         * buildLink does not escape values, so the nested deeplink goes through
         * StringUtils2.encodeUrl first, while the title and message go in as given.
         */
        fun getUserBanUrl(
            title: String?,
            msg: String?,
            deeplink: String?,
            isBan: Boolean
        ) =
            "sm://" + buildLink("userban/?", mapOf(
                "user_title" to title,
                "user_msg" to msg,
                "deeplink" to StringUtils2.encodeUrl(deeplink),
                "user_is_ban" to isBan
            ))

        fun getMyLevelUrl() = "sm://mylevel/?"

        /**
         * 检查是否为已经支持的链接
         */
        @JvmStatic
        fun isKnownUrl(url: String?): Boolean {
            // When AppConfig.isOverseas() returns true, the answer is false and the path list is
            // not consulted.
            return !AppConfig.isOverseas() && matchesKnownPath(url)
        }

        /**
         * Returns true when the url contains any listed fragment preceded by a "/"; a null url
         * never matches.
         */
        private fun matchesKnownPath(url: String?): Boolean {
            var matched = false
            for (path in knownPaths) {
                var pattern = path
                if (path.endsWith("/?")) pattern = path.substring(0, path.length - 2)
                if (url?.contains("/$pattern") == true) {
                    matched = true
                }
            }
            return matched
        }

        fun getRankingLiveUrl(uid: String?) = "sm://" + buildLink("rankinglive/?", mapOf(
            "uid" to uid
        ))

        fun getFamilyHomePageUrl(): String {
            return "sm://family/home"
        }

        fun getSplashPageUrl() = "sm://splash"

        /**
         * Uses the same splash path as getSplashPageUrl, with an sm_id query added.
         */
        fun getSplashUrl(smId: String) = "sm://" + buildLink("splash", mapOf(
            "sm_id" to smId
        ))

        fun getArtistsUrl(from: Int = 0) = "sm://" + buildLink("artists/?", mapOf(
            "from" to from
        ))

        fun getSingCategoriesUrl(from: Int = 0) = "sm://" + buildLink("singcategories/?", mapOf(
            "from" to from
        ))

        /**
         * from is turned into text; songId and songName are written as given.
         */
        fun getSongDetailUrl(songId: String?, songName: String?, from: Int = 0) = "sm://" + buildLink("songdetail/?", mapOf(
            "songId" to songId,
            "songName" to songName,
            "from" to from.toString()
        ))

        fun getJoinCollabUrl(recordingId: String) = "sm://" + buildLink("joincollab/?", mapOf(
            "recordingId" to recordingId
        ))

        fun getSelectMembersUrl(source: String, groupId: String) = "sm://" + buildLink("select_members", mapOf(
            "source" to source,
            "group_id" to groupId
        ))

        fun getSquareMessageUrl(tab: String?) = "sm://" + buildLink("square_message", mapOf(
            "tab" to tab
        ))

        fun getCelebrityReviewsUrl(): String {
            return "sm://celebrity_reviews"
        }

        fun getVipRechargeDefaultUrl(): String {
            return getVipRechargeSourceUrl()
        }

        fun getVipRechargeTypeUrl(type: String) = "sm://" + buildLink("vip/recharge/?", mapOf(
            "recharge_type" to type
        ))

        fun getVipRechargeSourceUrl(source: String = "") = "sm://" + buildLink("vip/recharge/?", mapOf(
            "source" to source
        ))

        /** The rules behind the family check-in's VIP tip (a non-VIP's tap): the VIP page, from the family task. */
        fun getRuleUrl() = getVipRechargeSourceUrl("family_task")

        fun getSpecialRelationUrl(userId: String) = "sm://" + buildLink("special_relation", mapOf(
            "userId" to userId
        ))

        /**
         * A null gender is sent as -1, so the gender key always holds a number.
         */
        fun getVirtualCharactersUrl(userId: String?,
                                    currentUserId: String?,
                                    gender: Int?,
                                    source: String) = "sm://" + buildLink("virtual_characters", mapOf(
                "targetUserId" to userId,
                "currentUserId" to currentUserId,
                "source" to source,
                "gender" to (gender ?: -1)))

        /**
         * The source key is the upper-case SOURCE; channel defaults to 0.
         */
        fun getContestsUrl(source: String? = "", channel: Int? = 0) = "sm://" + buildLink("contests/?", mapOf(
            "channel" to channel,
            "SOURCE" to source
        ))

        fun getNewContestsUrl() = "sm://tab_new_contests/?"

        fun getContactsFriendUrl() = "sm://contacts_friend/?"

        fun getPlatformVisitorTasksUrl() = "sm://platformvisitortasks/?"

        /** The task centre at its [tab], from room [roomId]. */
        fun buildTaskCenterUrl(tab: String, type: Int, roomId: Long, source: String) =
            getTaskPathUrl() + "tab=$tab&type=$type&room_id=$roomId&source=$source"

        /**
         * Picks the visitor task page only when the app is in the foreground and AppConfig reports
         * debug or test mode; in every other case it returns the platform task page. Both results
         * end in "?", which lets buildTaskCenterUrl append "tab=..." directly.
         */
        fun getTaskPathUrl(): String {
            val taskUrl = if (ActivityLauncher.isAppForeground() && (AppConfig.isDebugMode() || AppConfig.isTestMode())) {
                getPlatformVisitorTasksUrl()
            } else {
                "sm://platformtasks/?"
            }
            return taskUrl
        }

        /** The pending task rewards' page (the task reward popup's tap): the task centre. */
        fun pendingRewardPage(): String = getTaskPathUrl()

        /**
         * This link contains "/play_list/home", one of the knownPaths fragments, so isKnownUrl
         * accepts it unless overseas.
         */
        fun getPlayListHomeUrl(): String = "sm://play_list/home"

        fun getExploreRecordingUrl(): String = "sm://explore/recording"
    }

    /** The links that the chat pages build. */
    object Builder {
        /** The find-friends page (the inbox's recommended friends' header). */
        fun friendListLink(): String = getFindFriendUrl()

        /** A family member's profile page (the family members' rows). */
        fun getMeUrl(userId: String?): String = getProfileUrl(userId)

        /** A chat of the given type with [targetId] (the family members' chat button). */
        fun getChatUrl(chatType: Int, targetId: String): String = DeepLinks.getChatUrl(chatType, targetId)

        /** A user's profile page (the family intimacy rows' avatars). */
        fun getUserProfileUrl(userId: String?): String = getProfileUrl(userId)

        /** A song's page with its recordings (the share page's rank card). */
        fun getRecordingPageUrl(songId: String?, songName: String?): String = getSongDetailUrl(songId, songName)

        /** The album publish page for a just published recording (its id and its song post's id). */
        fun getPublishAlbumUrl(recordingId: String?, smId: String?): String =
            "sm://" + buildLink("publish/album", mapOf("recording_id" to recordingId, "sm_id" to smId))
    }
}
