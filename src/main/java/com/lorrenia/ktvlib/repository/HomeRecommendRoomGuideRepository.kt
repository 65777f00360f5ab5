/*
 * Describes a parameterless GET call for the join-room guide shown on the home screen. The
 * response nests an entry guide and an intro guide under "data". The entry guide holds title,
 * description and button texts, an intro guide of its own and a list of items. Each item carries a
 * tab, a filter, a room type, room and sub-room modes, a background image and display texts. Every
 * field maps to a JSON key through @ConfigKey. Some fields are mutable @JvmField vars, while
 * others are vals that keep their defaults unless set by the parser.
 */
package com.lorrenia.ktvlib.repository

import json.ConfigKey
import com.lorrenia.ktvlib.network.KtvBaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import net.HttpMethod

class HomeRecommendRoomGuideRepository : BaseRepository<HomeRecommendRoomGuideRepository.HomeRecommendRoomGuideRsp> {

    override val req: HomeRecommendRoomGuideReq = HomeRecommendRoomGuideReq()
    override val rspClass: Class<HomeRecommendRoomGuideRsp> = HomeRecommendRoomGuideRsp::class.java

    class HomeRecommendRoomGuideReq : BaseRequest() {

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-join-room-guide"
        }
    }

    class HomeRecommendRoomGuideRsp : KtvBaseResponse() {

        /**
         * Null when the response has no "data" key.
         */
        @JvmField
        @ConfigKey("data")
        var data: GuideData? = null

        class GuideData {
            @JvmField
            @ConfigKey("room_entry_guide")
            var entryGuide: GuideEntry? = null

            /**
             * Intro guide at the top level of "data", separate from the one nested inside the
             * entry guide.
             */
            @JvmField
            @ConfigKey("room_intro_guide")
            var introGuide: GuideIntro? = null

            class GuideEntry {
                @ConfigKey("title")
                val title: String? = null

                @ConfigKey("desc")
                val desc: String? = null

                @ConfigKey("guide_button")
                val guideButton: String? = null

                /**
                 * Uses the same "room_intro_guide" key as GuideData.introGuide, but read from
                 * inside the entry object.
                 */
                @JvmField
                @ConfigKey("room_intro_guide")
                var introGuide: GuideIntro? = null

                /**
                 * Null, rather than empty, when the "list" key is missing.
                 */
                @ConfigKey("list")
                val items: List<GuideEntryItem>? = null

                class GuideEntryItem {
                    @ConfigKey("tab")
                    val tab: String? = null

                    @ConfigKey("filter")
                    private val filter: GuideEntryItemFilter? = null

                    @ConfigKey("room_type")
                    val roomType: String? = null

                    /**
                     * Both mode fields default to 0 when their keys are absent.
                     */
                    @ConfigKey("room_mode")
                    val roomMode : Int = 0

                    @ConfigKey("sub_room_mode")
                    val subRoomMode: Int = 0

                    @ConfigKey("bg_img")
                    val bgImg : String? = null

                    @ConfigKey("desc")
                    val desc: String? = null

                    @ConfigKey("match_desc")
                    val matchDesc: String? = null

                    @ConfigKey("button")
                    val button: String? = null

                    /**
                     * Lists of accepted room types and genders for the item, both null when not
                     * sent.
                     */
                    class GuideEntryItemFilter {
                        @ConfigKey("room_type")
                        private val roomTypes: List<String>? = null

                        @ConfigKey("gender")
                        private val genders: List<String>? = null
                    }
                }
            }

            class GuideIntro {
                @ConfigKey("guide_text")
                val guideText: String? = null
            }
        }
    }
}
