/*
 * Represents one item of a mixed feed, where containerType names the kind of card and fields for
 * many card kinds sit side by side, filled by Gson from the JSON keys in the @SerializedName
 * annotations. The TYPE_ constants are known containerType strings. Items move between Android
 * components as Parcelables: writeToParcel and the Parcel constructor walk the same field
 * sequence, and nested items in itemHashtags go through the same CREATOR. getRecordings() gathers
 * the recording-related fields into a Recordings object, built on first use and then cached.
 */
package com.lorrenia.quasato.general.bean.tweet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.general.bean.BannerBean;
import com.lorrenia.quasato.general.bean.ContestBean;
import com.lorrenia.quasato.familyinterface.bean.FamilyDailyBean;
import com.lorrenia.quasato.familyinterface.bean.FamilyLiveBean;
import com.lorrenia.quasato.familyinterface.bean.FamilyRecommendUser;
import com.lorrenia.quasato.general.bean.FamilyRoomBean;
import com.lorrenia.quasato.general.bean.FeedLiveCardModel;
import com.lorrenia.quasato.general.bean.LivePartyItem;
import com.lorrenia.quasato.general.bean.PictureModel;
import com.lorrenia.quasato.general.bean.RecordingBean;
import com.lorrenia.quasato.general.bean.RecordingRankTagBean;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.general.bean.SongBean;
import com.lorrenia.quasato.general.bean.TopicCardBean;
import com.lorrenia.quasato.general.bean.TopicModel;
import com.lorrenia.quasato.shared.models.LibraryKTVBean;
import com.lorrenia.quasato.shared.models.LibraryLiveBean;
import com.lorrenia.quasato.shared.models.PlayListDetailModel;
import com.lorrenia.quasato.shared.models.bean.OnlineRoomCardBean;
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskBean;
import com.lorrenia.quasato.user.model.UserModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrendResponseItemModel implements Parcelable {

    /**
     * Known values of containerType, each with the card it labels.
     */
    public static final String TYPE_NO_CONTENT = "no_follow_feed";//无内容占位
    public static final String TYPE_TREND_SPLIT_LINE = "follow_split_line";//是否显示分割线，分割线需要一个单独的View来实现
    public static final String TYPE_PLAY_LIST = "playlist";//播放列表
    public static final String TYPE_HOT_TOPIC_LIST = "hot_topics";//热门话题
    public static final String TYPE_LIVE_PARTY = "live_party";//直播来了Party公会卡片
    public static final String TYPE_SQUARE_TOPIC_POPULAR = "square_topic_list";//热门话题动态报头
    public static final String TYPE_SQUARE_TOPIC_POPULAR_NEW = "square_topic_list_recommend";//热门话题动态报头
    public static final String TYPE_SQUARE_TOPIC_POPULAR_SINGLE_LINE = "topics_horizontal_list";//热门话题动态报头一行滑动的单独卡片
    public static final String TYPE_SQUARE_BANNER = "square_banner_list";//广场 banner
    public static final String TYPE_SQUARE_QUICK_PUBLISH = "square_quick_publish";//快捷发日记组件
    public static final String TYPE_TOPIC_PUBLISH_GUIDE = "topic_publish_guide";//话题日记发日记引导
    public static final String TYPE_TOPIC_BUY_VOLUME = "topic_buy_volume";//热门话题购买金币
    public static final String TYPE_BILLBOARD_RANKING = "sm_recommend_ranking";//推荐排行榜
    public static final String TYPE_PARTY = "party";//Party卡片
    public static final String TYPE_RECOMMEND_USERS = "recommended_users";//推荐关注
    public static final String TYPE_RECOMMEND_FRIENDS = "recommended_friend_list";//新版发现好友
    public static final String TYPE_IMAGE_LIST = "image_list";//图片动态报头
    public static final String TYPE_RECORDING_CHART = "recording_chart";//歌颂排行榜动态报头
    public static final String TYPE_USER_CHART = "user_starlight_chart";//社区明星排行榜动态报头
    public static final String TYPE_LIVE_LIST = "live_list";//直播间动态
    public static final String TYPE_KTV_LIST = "ktv_list";//包房动态
    public static final String TYPE_FAMILY_RECOMMENDED_USERS = "recommended_family_users"; //推荐公会人卡片
    public static final String TYPE_RECOMMEND_USERS_RECORDINGS = "recommended_users_recordings"; //推荐用户作品
    public static final String TYPE_BANNER = "banner_list";//banner动态报头
    public static final String TYPE_SUPERNOVA = "supernova";//超新星
    public static final String TYPE_FAMILY = "family";//发现公会
    public static final String TYPE_CONNECT = "connect";//连接
    public static final String TYPE_HASHTAG_SUMMARY = "topic_square";//个人页Hashtag概览
    public static final String TYPE_EXPLORE_RECORD_ENTRANCE = "record_entrance_guide";//广场入口引导唱歌
    public static final String TYPE_GUIDE_CARD = "guide_card";//用户引导卡片
    public static final String TYPE_ACTIVITY_RANK_BANNER = "activity_rank_banner";//活动排行榜banner
    public static final String TYPE_FOLLOW_CLICK_MORE = "follow_click_more";//关注查看更多
    public static final String TYPE_MOMENT_FAMILY_TASK_CARD = "moment_task_card";//公会推荐--公会任务卡片
    public static final String TYPE_MOMENT_FAMILY_ROOM_CARD = "moment_ktv_card";//公会推荐--最热包房
    public static final String TYPE_MOMENT_FAMILY_LIVE_CARD = "moment_live_card";//公会推荐--最热直播
    public static final String TYPE_MOMENT_TOPIC_CARD = "moment_topic_card";//公会推荐--话题卡片
    public static final String TYPE_MOMENT_USER = "moment_user";//公会推荐，用户卡片
    public static final String TYPE_MOMENT_FAMILY_DAILY_CARD = "moment_daily_task";//公会推荐--公会日报卡片
    public static final String TYPE_MOMENT_CP_RANK_CARD = "couple_rank";//关注广场-情侣排行榜单卡片
    public static final String TYPE_MOMENT_CP_RANK_CARD_NEW = "couple_rank_recommend";//关注广场-情侣排行榜单简化卡片

    /**
     * TYPE_KTV and TYPE_VOICE_ROOM hold the same string "ktv", so an item matching one always
     * matches the other.
     */
    public static final String TYPE_LIVE = "live";//直播来了
    public static final String TYPE_KTV = "ktv";//KTV来了
    public static final String TYPE_VOICE_ROOM = "ktv";//包房
    /**
     * "sm" and "sm_social" are also the JSON keys that fill tweetBean and tweetBeanSocial.
     */
    public static final String TYPE_TWEET = "sm";//媒体
    public static final String TYPE_TWEET_SOCIAL = "sm_social";//媒体
    public static final String TYPE_HOME = "home_entry";//首页Tab入口

    public static final String TYPE_NATIVE_AD = "native_ad";//原生广告
    public static final String TYPE_NEWEST_COMMENT_INFO = "newest_comment_info";//新评论列表

    /**
     * Card-kind string, matched against the TYPE_ constants above.
     */
    @SerializedName("container_type")
    public String containerType;
    @SerializedName("container_id")
    public String containerId;

    @SerializedName("recording")
    public RecordingBean recording;
    @SerializedName("user")
    public UserModel user;
    public SongBean song;
    public UserModel shared_by;
    public UserModel user_invite;
    public ContestBean contest;
    public Recordings.StarBean star;
    public Recordings.UsherBean usher;

    @SerializedName("guide_card")
    public TrendGuideType guideCard;//引导卡片
    @SerializedName("user_shared")
    public TrendUserShared userShared;//关注引导卡片
    @SerializedName("container_title")
    public String recommendTitle;//推荐标题
    @SerializedName("container_desc")
    public String recommendDesc;//推荐描述
    @SerializedName("action_url")
    public String recommendActionUrl;//推荐跳转地址
    @SerializedName("action_text")
    public String recommendActionText;//推荐跳转文案
    @SerializedName("container_sub_type")
    public String recommendSource;//为什么推荐模块来源
    /**
     * Uses the same JSON key as the TYPE_RECOMMEND_FRIENDS value and holds the user cards for that
     * container.
     */
    @SerializedName("recommended_friend_list")
    public List<TrendRecommendItem> recommendList;
    @SerializedName("items")
    @Nullable
    public List<TopicModel> hotTopicList;
    @SerializedName("live_party")
    public List<LivePartyItem> livePartyList;
    @SerializedName("image")
    public PictureModel pictureModel;
    @SerializedName("live_list")
    public LibraryLiveBean liveModel;
    @SerializedName("ktv_list")
    public LibraryKTVBean ktvModel;
    @SerializedName("banner_list")
    public List<BannerBean> bannerList;
    @SerializedName("image_list")
    public PictureChart pictureChart;
    @SerializedName("recording_chart")
    public WorkChartBean recordingChart;
    @SerializedName("user_starlight_chart")
    public UserChartBean userChart;
    @SerializedName("callback")
    public String callback;
    @SerializedName("link")
    public String link;
    @SerializedName("sm")
    public TweetBean tweetBean;
    @SerializedName("sm_social")
    @Nullable
    public TweetBeanSocial tweetBeanSocial;
    @Nullable
    @SerializedName("ktv_room")
    public OnlineRoomCardBean onlineRoomCardBean;
    @SerializedName("room")
    @Nullable
    public RoomCardBean roomCardBean;

    @SerializedName("province_code")
    @Nullable
    public String provinceCode;

    @SerializedName("rank_list")
    @Nullable
    public List<BillboardRankingCard> rankingCardList;//排行榜列表
    @SerializedName("rank_info")
    public RankInfo rankInfo;
    @SerializedName("topics")
    @Nullable
    public List<TopicModel> topics;
    @SerializedName("for_you")
    public String forYou;
    /**
     * Boxed so it has three states: a key absent from the JSON leaves null, which differs from
     * false. writeToParcel keeps all three in one byte.
     */
    @SerializedName("recommend")
    public Boolean recommend;
    @SerializedName("symbol")
    public TweetSymbol tweetSymbol;
    @SerializedName("topic")
    public TopicModel topicModel;
    @SerializedName("comments")
    public List<TrendTweetComment> comments;
    @SerializedName("supernova_feed_resp")
    public SupernovaFeedRespBean supernovaFeedRespBean;//超新星

    @SerializedName("recommended_friend_list_new")
    public List<TrendRecommendUserRecordingItem> recommendUserRecordingList;
    // 放到recordings里
    @SerializedName("tag_list")
    public List<RecordingRankTagBean> rankTags = new ArrayList<>();
    @SerializedName("rank_tag_info")
    public RecordingRankTagBean rankTagInfo;
    /**
     * Has no JSON annotation. Its value is copied into the Recordings that getRecordings builds.
     */
    public int singSongRank = 0;
    @SerializedName("icon_type")
    public int tagType;
    /**
     * Local view-state flags, parceled so they survive a round trip.
     */
    public boolean isShowed = false;
    public boolean isClicked = false;

    @SerializedName("items_connect")
    @Nullable
    public List<TrendConnect> itemConnectList;
    /**
     * Nested items of this same class. The Parcel constructor rebuilds them with this class's own
     * CREATOR, so any depth written is read back.
     */
    @SerializedName("sm_items")
    public List<TrendResponseItemModel> itemHashtags;

    @SerializedName("card_entry")
    public FLPInfo fplInfo;

    @Nullable
    @SerializedName("topic_card")
    public ArrayList<TopicCardBean> topicBannerList;//话题卡片列表
    @Nullable
    @SerializedName("task_card")
    public MomentFamilyTaskBean mFamilyMomentTaskList;//公会任务卡片
    @Nullable
    @SerializedName("couple_rank")
    public ArrayList<CpRankItemModel> cpRankLists;//情侣排行榜列表

    @SerializedName("daily_task_card")
    public ArrayList<FamilyDailyBean> familyDailyLists;//公会任务信息列表
    @SerializedName("ktv_card")
    public ArrayList<FamilyRoomBean> familyRoomLists;//公会房间列表
    @Nullable
    @SerializedName("live_card")
    public ArrayList<FamilyLiveBean> familyLiveBeans;//公会直播列表
    @SerializedName("ctg_card")
    public ArrayList<FamilyRecommendUser> recommendFamilyUserList;//推荐公会人卡片

    @Nullable
    @SerializedName("playlist")
    public PlayListDetailModel playlist;//播放列表

    @Nullable
    @SerializedName("post_guides")
    public ArrayList<QuickPostModel> postGuides;//快捷发布模版列表
    @SerializedName("item_entry")
    public TrendPopularPublishModel itemEntry;

    @SerializedName("activity_rank_banner")
    public List<BillboardBannerBean> activityRankBanner;//活动排行榜

    @SerializedName("live_room")
    @Nullable
    public FeedLiveCardModel onlineLiveCardBean;//直播组件


    /**
     * transient keeps Gson from reading or writing this cache, and it is not in the Parcel either.
     * A rebuilt item therefore starts with null and assembles a new object on its first
     * getRecordings call.
     */
    private transient Recordings mAssembleRecordings = null;

    /**
     * Builds the Recordings on the first call and returns that same object afterwards. Values are
     * copied by reference at that moment. Later reassigning recording, user or rankTags on this
     * item is not seen by the cached object, while changes inside the shared objects or the shared
     * rankTags list show through both.
     */
    public Recordings getRecordings() {
        if (mAssembleRecordings == null) {
            mAssembleRecordings = new Recordings();
            mAssembleRecordings.recording = recording;
            mAssembleRecordings.user = user;
            mAssembleRecordings.song = song;
            mAssembleRecordings.shared_by = shared_by;
            mAssembleRecordings.user_invite = user_invite;
            mAssembleRecordings.contest = contest;
            mAssembleRecordings.star = star;
            mAssembleRecordings.usher = usher;
            mAssembleRecordings.singSongRank = singSongRank;
            mAssembleRecordings.rankTags = rankTags;
            mAssembleRecordings.rankTagInfo = rankTagInfo;
        }
        return mAssembleRecordings;
    }

    /**
     * super is Object.equals, which compares references, so the result is true only when o is this
     * very instance. The null check and this == o leave that result unchanged. hashCode is also
     * inherited from Object, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && (this == o || super.equals(o));

    }

    /**
     * 0 declares that no file descriptors are among the flattened contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with the Parcel constructor: each write has a matching read at
     * the same position, so a new field needs a write here and a read at the matching point there.
     * Lists may be null: writeTypedList writes -1 for null and createTypedArrayList turns that
     * back into null, while an empty list comes back empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.containerType);
        dest.writeString(this.containerId);
        dest.writeParcelable(this.recording, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.song, flags);
        dest.writeParcelable(this.shared_by, flags);
        dest.writeParcelable(this.user_invite, flags);
        dest.writeParcelable(this.contest, flags);
        dest.writeParcelable(this.star, flags);
        dest.writeParcelable(this.usher, flags);
        dest.writeInt(this.singSongRank);
        dest.writeTypedList(this.rankTags);
        dest.writeParcelable(this.rankTagInfo, flags);
        dest.writeParcelable(this.guideCard, flags);
        dest.writeParcelable(this.userShared, flags);
        dest.writeString(this.recommendTitle);
        dest.writeString(this.recommendDesc);
        dest.writeString(this.recommendActionUrl);
        dest.writeString(this.recommendActionText);
        dest.writeTypedList(this.recommendList);
        dest.writeTypedList(this.hotTopicList);
        dest.writeTypedList(this.livePartyList);
        dest.writeParcelable(this.pictureModel, flags);
        dest.writeParcelable(this.liveModel, flags);
        dest.writeParcelable(this.ktvModel, flags);
        dest.writeTypedList(this.bannerList);
        dest.writeParcelable(this.pictureChart, flags);
        dest.writeParcelable(this.recordingChart, flags);
        dest.writeParcelable(this.userChart, flags);
        dest.writeString(this.callback);
        dest.writeString(this.link);
        dest.writeParcelable(this.tweetBean, flags);
        dest.writeParcelable(this.onlineRoomCardBean, flags);
        dest.writeString(this.forYou);
        // Example: null writes 0, true writes 1 and false writes 2. On reading, 0 becomes null and
        // any other byte becomes whether it equals 1, so 2 gives false.
        dest.writeByte(this.recommend == null ? (byte) 0 : this.recommend ? (byte) 1 : (byte) 2);
        dest.writeParcelable(this.tweetSymbol, flags);
        dest.writeParcelable(this.topicModel, flags);
        dest.writeString(this.recommendSource);
        dest.writeByte(this.isShowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClicked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tagType);
        dest.writeTypedList(this.itemConnectList);
        // Each nested item is written with this same method, recursively.
        dest.writeTypedList(this.itemHashtags);

        // The card payloads from here on follow the same order that the constructor reads after
        // itemHashtags.
        dest.writeParcelable(this.fplInfo, flags);
        dest.writeTypedList(this.topicBannerList);
        dest.writeParcelable(this.mFamilyMomentTaskList, flags);
        dest.writeTypedList(this.cpRankLists);
        dest.writeParcelable(this.playlist, flags);
        dest.writeTypedList(this.activityRankBanner);
        dest.writeParcelable(this.onlineLiveCardBean, flags);
    }

    /**
     * Gson calls this no-arg constructor, so field initializers such as the empty rankTags list
     * and the false flags take effect for parsed items.
     */
    public TrendResponseItemModel() {
    }

    /**
     * Reads in the same order as writeToParcel. readParcelable gets each type's class loader so
     * the platform can find the concrete Parcelable class while unmarshalling.
     */
    protected TrendResponseItemModel(Parcel in) {
        this.containerType = in.readString();
        this.containerId = in.readString();
        this.recording = in.readParcelable(RecordingBean.class.getClassLoader());
        this.user = in.readParcelable(UserModel.class.getClassLoader());
        this.song = in.readParcelable(SongBean.class.getClassLoader());
        this.shared_by = in.readParcelable(UserModel.class.getClassLoader());
        this.user_invite = in.readParcelable(UserModel.class.getClassLoader());
        this.contest = in.readParcelable(ContestBean.class.getClassLoader());
        this.star = in.readParcelable(Recordings.StarBean.class.getClassLoader());
        this.usher = in.readParcelable(Recordings.UsherBean.class.getClassLoader());
        this.singSongRank = in.readInt();
        this.rankTags = in.createTypedArrayList(RecordingRankTagBean.CREATOR);
        this.rankTagInfo = in.readParcelable(RecordingRankTagBean.class.getClassLoader());
        this.guideCard = in.readParcelable(TrendGuideType.class.getClassLoader());
        this.userShared = in.readParcelable(TrendUserShared.class.getClassLoader());
        this.recommendTitle = in.readString();
        this.recommendDesc = in.readString();
        this.recommendActionUrl = in.readString();
        this.recommendActionText = in.readString();
        this.recommendList = in.createTypedArrayList(TrendRecommendItem.CREATOR);
        this.hotTopicList = in.createTypedArrayList(TopicModel.CREATOR);
        this.livePartyList = in.createTypedArrayList(LivePartyItem.CREATOR);
        this.pictureModel = in.readParcelable(PictureModel.class.getClassLoader());
        this.liveModel = in.readParcelable(LibraryLiveBean.class.getClassLoader());
        this.ktvModel = in.readParcelable(LibraryKTVBean.class.getClassLoader());
        this.bannerList = in.createTypedArrayList(BannerBean.CREATOR);
        this.pictureChart = in.readParcelable(PictureChart.class.getClassLoader());
        this.recordingChart = in.readParcelable(WorkChartBean.class.getClassLoader());
        this.userChart = in.readParcelable(UserChartBean.class.getClassLoader());
        this.callback = in.readString();
        this.link = in.readString();
        this.tweetBean = in.readParcelable(TweetBean.class.getClassLoader());
        this.onlineRoomCardBean = in.readParcelable(OnlineRoomCardBean.class.getClassLoader());
        this.forYou = in.readString();
        byte tmpRecommend = in.readByte();
        // Turns the three-state byte back into null, true or false.
        this.recommend = tmpRecommend == 0 ? null : tmpRecommend == 1;
        this.tweetSymbol = in.readParcelable(TweetSymbol.class.getClassLoader());
        this.topicModel = in.readParcelable(TopicModel.class.getClassLoader());
        this.recommendSource = in.readString();
        this.isShowed = in.readByte() != 0;
        this.isClicked = in.readByte() != 0;
        this.tagType = in.readInt();
        this.itemConnectList = in.createTypedArrayList(TrendConnect.CREATOR);
        // CREATOR is this class's own static field. It is initialized when the class loads, before
        // any instance is built from a Parcel, so it is never null here.
        this.itemHashtags = in.createTypedArrayList(CREATOR);

        this.fplInfo = in.readParcelable(FLPInfo.class.getClassLoader());
        this.topicBannerList = in.createTypedArrayList(TopicCardBean.CREATOR);
        this.mFamilyMomentTaskList = in.readParcelable(MomentFamilyTaskBean.class.getClassLoader());
        this.cpRankLists = in.createTypedArrayList(CpRankItemModel.CREATOR);
        this.playlist = in.readParcelable(PlayListDetailModel.class.getClassLoader());
        this.activityRankBanner = in.createTypedArrayList(BillboardBannerBean.CREATOR);
        this.onlineLiveCardBean = in.readParcelable(FeedLiveCardModel.class.getClassLoader());
    }

    /**
     * The platform calls this to rebuild single items and item arrays. createFromParcel delegates
     * to the protected constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<TrendResponseItemModel> CREATOR = new Parcelable.Creator<TrendResponseItemModel>() {
        @Override
        public TrendResponseItemModel createFromParcel(Parcel source) {
            return new TrendResponseItemModel(source);
        }

        @Override
        public TrendResponseItemModel[] newArray(int size) {
            return new TrendResponseItemModel[size];
        }
    };
}
