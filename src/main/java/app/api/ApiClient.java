/*
 * Wraps a Retrofit ApiService proxy so screens can reach the app's server endpoints with one call
 * each. initApiService builds the proxy and stores it in apiService, which nearly every method
 * reads, so it must have run before any request is made. Methods come in three shapes: some return
 * the Observable, Single or Call for the caller to subscribe, enqueue or execute; some subscribe a
 * supplied observer or callback through the base class or the two helpers here; a few run a Call
 * synchronously on the calling thread. Many requests prepend the language and density read from
 * AppContext at call time, and a few add side effects such as EventBus notices, an AppsFlyer like
 * event or a MessageMapper pass.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import services.GoogleServices;
import network.ResponseCallback;
import retrofit2.Callback;
import app.debug.DebugConfig;
import flow.FlowPlaceModel;
import invite.InviteCodeCheckRequest;
import invite.InviteCodeCheckResponse;
import app.message.MessageMapper;
import app.network.BaseHttpClient;
import app.network.RetrofitProvider;
import app.network2.ApiServiceHolder;
import model.ContestResponse;
import com.lorrenia.quasato.user.model.PatchJoinFamilyRequest;
import bus.EventBus;
import app.rx.NetworkCall;
import rx.RxSchedulers;
import com.lorrenia.quasato.user.LoginSource;
import app.session.LoginAccount;
import app.text.ListJoiner;
import app.util.collections.ParamMap;

import com.lorrenia.quasato.api.ApiService;
import com.lorrenia.quasato.general.report.SMReportEntity;
import com.lorrenia.quasato.feature.login.model.ActivateAccountBean;
import com.lorrenia.quasato.bean.AddProfileInfoBean;
import com.lorrenia.quasato.bean.ArtistList;
import com.lorrenia.quasato.general.bean.ConfigBean;
import com.lorrenia.quasato.bean.ContentConfigBean;
import com.lorrenia.quasato.shared.publish.request.CreateARecordingBean;
import com.lorrenia.quasato.bean.ExposureBouncedBean;
import com.lorrenia.quasato.bean.FamilyRecommend;
import com.lorrenia.quasato.shared.models.bean.FavoriteBean;
import com.lorrenia.quasato.bean.IncomeConfigBean;
import com.lorrenia.quasato.bean.OnlineStatusBean;
import com.lorrenia.quasato.bean.PlayListSongs;
import com.lorrenia.quasato.bean.PushConfigBean;
import com.lorrenia.quasato.bean.RecommendedSongsBean;
import com.lorrenia.quasato.bean.RecordingAvailable;
import com.lorrenia.quasato.bean.RecordingIsPublic;
import com.lorrenia.quasato.bean.RegionsBean;
import com.lorrenia.quasato.bean.RequestBean.ContestCanvassRequest;
import com.lorrenia.quasato.shared.publish.bean.CreateRecordingRequest;
import com.lorrenia.quasato.bean.RequestBean.DislikeRequest;
import com.lorrenia.quasato.bean.RequestBean.PictureDetailRequest;
import com.lorrenia.quasato.bean.RequestBean.PlaylistShareRequest;
import com.lorrenia.quasato.bean.RequestBean.PostCommentRequest;
import com.lorrenia.quasato.bean.RequestBean.PostReplyCommentRequest;
import com.lorrenia.quasato.bean.RequestBean.RecordingInviteBean;
import com.lorrenia.quasato.bean.RequestBean.SMViewRequest;
import com.lorrenia.quasato.bean.RequestBean.SaveTagsRequest;
import com.lorrenia.quasato.general.bean.tweet.TweetDetailRequest;
import com.lorrenia.quasato.bean.RequestBean.ViewRequest;
import com.lorrenia.quasato.bean.SayHelloRequest;
import com.lorrenia.quasato.bean.SearchRequest;
import com.lorrenia.quasato.bean.SearchSuppose;
import com.lorrenia.quasato.shared.models.bean.ServerTimeBean;
import com.lorrenia.quasato.bean.SingArtistBean;
import com.lorrenia.quasato.bean.SingBubbleGuideBean;
import com.lorrenia.quasato.bean.SongChart;
import com.lorrenia.quasato.bean.SongDetailArtistBean;
import com.lorrenia.quasato.share.model.SongLiveRecommendResponse;
import com.lorrenia.quasato.bean.SongPartyRecommendBean;
import com.lorrenia.quasato.bean.UpLoadImage;
import com.lorrenia.quasato.shared.publish.bean.UploadMedia4CosBean;
import com.lorrenia.quasato.shared.models.UserListRequest;
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean;
import com.lorrenia.quasato.general.bean.tweet.CommentBean;
import com.lorrenia.quasato.comment.bean.CommentItemBean;
import com.lorrenia.quasato.common.AppContext;
import com.lorrenia.quasato.contest.ActiveBannerModel;
import com.lorrenia.quasato.core.network.model.MedalResponseBean;
import com.lorrenia.quasato.core.toolkit.App;
import com.lorrenia.quasato.country.CountryCodeBody;
import com.lorrenia.quasato.country.CountryLocation;
import com.lorrenia.quasato.detail.bean.FamilyMomentUpdateBean;
import com.lorrenia.quasato.shared.models.bean.StickyBean;
import com.lorrenia.quasato.general.bean.ContestBean;
import com.lorrenia.quasato.discover.bean.CountriesBean;
import com.lorrenia.quasato.discover.bean.DiscoverBean;
import com.lorrenia.quasato.discover.entity.ChartEntity;
import com.lorrenia.quasato.general.base.ListResponse;
import com.lorrenia.quasato.general.bean.ArtistSingerBannerBean;
import com.lorrenia.quasato.general.bean.ArtistSongs;
import com.lorrenia.quasato.general.bean.FamilyCreateBean;
import com.lorrenia.quasato.general.bean.MedalEditRequest;
import com.lorrenia.quasato.general.bean.ProfileMedalBean;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.general.bean.tweet.RoomCardBean;
import com.lorrenia.quasato.general.bean.SearchArtistsBean;
import com.lorrenia.quasato.general.bean.SearchOptions;
import com.lorrenia.quasato.general.bean.SearchPeopleBean;
import com.lorrenia.quasato.general.bean.SearchSongsBean;
import com.lorrenia.quasato.general.bean.SearchTagBean;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.detail.TopicModel;
import com.lorrenia.quasato.guide.sing.SingGuideManager;
import com.lorrenia.quasato.locker.domain.model.LockSuggest;
import com.lorrenia.quasato.quarorix.detail.model.PictureDetailModel;
import com.lorrenia.quasato.message.bean.MessageResponseBean;
import com.lorrenia.quasato.message.bean.UnReadNumModel;
import com.lorrenia.quasato.message.model.system.SystemFamilyModel;
import com.lorrenia.quasato.message.model.system.UnReadFamilyMsg;
import com.lorrenia.quasato.profile.bean.GiftInfoBean;
import com.lorrenia.quasato.profile.bean.PersonProfileTabBean;
import com.lorrenia.quasato.profile.bean.ProductsBean;
import com.lorrenia.quasato.profile.bean.RecordingRankDetailRspBean;
import com.lorrenia.quasato.profile.bean.ReqBindMedia;
import com.lorrenia.quasato.profile.bean.UserProfileFamilyBean;
import com.lorrenia.quasato.profile.bean.UserRankRspBean;
import com.lorrenia.quasato.publish.dialog.PublishDialogModel;
import com.lorrenia.quasato.push.recommend.entity.RecommendNotificationBean;
import com.lorrenia.quasato.reported.EntityReportReason;
import com.lorrenia.quasato.search.bean.SearchAllBeanM;
import com.lorrenia.quasato.search.bean.SearchHotDataBean;
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords;
import com.lorrenia.quasato.shared.analytics.AppsFlyerTracker;
import com.lorrenia.quasato.share.model.FriendModel;
import com.lorrenia.quasato.sing.bean.CollabTabBean;
import com.lorrenia.quasato.feature.sing.bean.LibraryBean;
import com.lorrenia.quasato.sing.bean.SongBean;
import com.lorrenia.quasato.task.bean.AwardsDataBean;
import com.lorrenia.quasato.task.bean.DataBean;
import com.lorrenia.quasato.trend.bean.TrendResponseModel;
import com.lorrenia.quasato.trend.tabchannel.TrendTabModel;
import com.lorrenia.quasato.user.connect.bean.ContactsConnectModel;
import com.lorrenia.quasato.user.connect.bean.ContactsDataModel;
import com.lorrenia.quasato.user.connect.bean.ContactsInviteModel;
import com.lorrenia.quasato.user.connect.bean.FacebookConnectModel;
import com.lorrenia.quasato.user.connect.bean.GoogleConnectModel;
import com.lorrenia.quasato.user.connect.bean.GoogleInviteModel;
import com.lorrenia.quasato.user.connect.bean.InsideDataModel;
import com.lorrenia.quasato.user.connect.bean.InstagramConnectModel;
import com.lorrenia.quasato.user.connect.bean.InviteDataModel;
import com.lorrenia.quasato.user.connect.bean.ThirdPartyDataModel;
import com.lorrenia.quasato.user.connect.bean.TwitterConnectModel;
import com.lorrenia.quasato.user.connect.bean.TwitterInviteModel;
import com.lorrenia.quasato.user.model.AllTagListModel;
import com.lorrenia.quasato.user.model.CountryListResp;
import com.lorrenia.quasato.user.model.DeviceModel;
import com.lorrenia.quasato.user.model.DeviceRequest;
import com.lorrenia.quasato.user.model.FollowerShow;
import com.lorrenia.quasato.user.model.IntimacyHide;
import com.lorrenia.quasato.user.model.NobleUserVisiableModel;
import com.lorrenia.quasato.user.model.UserIsPublic;
import com.lorrenia.quasato.user.model.UserModel;
import com.lorrenia.quasato.user.model.VisitorHide;
import com.lorrenia.quasato.user.view.NoticeEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.Single;

/**
 * Holds one ApiService proxy per instance. The inherited subscribe accepts Observer,
 * ResponseCallback and NetworkCall targets, as the calls below show, so the same wrapper style
 * covers all three result types.
 */
public class ApiClient extends BaseHttpClient {
    /**
     * Assigned only in initApiService. Every wrapper except getLibraryList reads this field, so
     * any call made before that assignment sees null.
     */
    private ApiService apiService;

    /**
     * Turns the server's unread count into a bus event: a NoticeEvent carrying unreadJoinUserNum.
     * It is the doOnNext step of getUnReadFamilyMessages, so it runs after that chain's observeOn
     * hop and before the subscriber receives the same model. The throws clause lets the method
     * reference fit Consumer.accept.
     */
    private static void postUnreadFamilyEvent(UnReadFamilyMsg unReadFamilyMsg) throws Exception {
        EventBus.getDefault().post(new NoticeEvent(unReadFamilyMsg.unreadJoinUserNum));
    }

    /**
     * Passes the context straight to BaseHttpClient; this constructor does not build the
     * ApiService itself.
     */
    public ApiClient(Context context) {
        super(context);
    }

    @Override
    public void initApiService(Context context) {
        // The anonymous subclass exists only to supply configureClient. Calling initApiService
        // again replaces the field with a new proxy, and callers already holding the old one from
        // getApiService keep using it.
        RetrofitProvider.ServiceBuilder serviceBuilder = new RetrofitProvider.ServiceBuilder(context) {
            @Override
            public OkHttpClient.Builder configureClient(OkHttpClient.Builder builder) {
                // Returning the builder untouched adds no interceptors, timeouts or headers, so
                // the client keeps whatever the provider configured.
                return builder;
            }
        };
        // The proxy is created once here and reused by every later wrapper call on this instance.
        this.apiService = serviceBuilder.create(ApiService.class);
    }

    /** {@link #getApiService()} under the name the old sing home's category row calls. */
    public ApiService getService() {
        return getApiService();
    }

    /**
     * Exposes the raw proxy so callers can reach endpoints that have no wrapper in this class. It
     * returns null until initApiService has run.
     */
    public ApiService getApiService() {
        return this.apiService;
    }

    /** The level rewards page's rewards, asked for on the io pool. */
    public Observable<java.util.List<com.lorrenia.quasato.user.level.reward.RewardResponseBean>> getRewardInfo() {
        // Only subscribeOn is set, so items reach the subscriber on an io thread unless the caller
        // adds its own observeOn before touching views.
        return this.apiService.getLevelRewards().subscribeOn(Schedulers.io());
    }

    /** Turns the level decoration on or off, on the io pool. */
    public Observable<model.ContestResponse> activeDecoration(com.lorrenia.quasato.user.level.reward.ActivateDecorationRequestBean request) {
        // As with getRewardInfo, no observeOn is applied; the subscriber runs on the io pool.
        return this.apiService.activeDecoration(request).subscribeOn(Schedulers.io());
    }

    /**
     * No scheduler is applied here, so the caller chooses where the request runs and where results
     * arrive.
     */
    public Observable<ContentConfigBean> getContentConfig() {
        // The language, density and advertising id are read on each call, not cached, so every config
        // request reflects the values current at that moment.
        return this.apiService.contentConfig(AppContext.getLanguage(), AppContext.getDensity(), java.util.Collections.<String, Object>singletonMap("advertising_id", GoogleServices.getAdvertisingId()));
    }

    /**
     * Subscription and delivery both stay on the io pool, so the observer must not touch views
     * directly. showActiveBanner is the only caller in this class.
     */
    private <T> void subscribeOnIo(Observable<T> observable, Observer<T> rxObserver) {
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(rxObserver);
    }

    // Subscribes on the io scheduler, observes on the main thread and maps through each function in order.
    protected void subscribeWithTransforms(Observable observable, Observer rxObserver, Function... transformerArr) {
        // Each map is attached after observeOn, so the transforms run on the main thread in array
        // order: with functions f then g, the observer receives g(f(x)). An empty array passes
        // items through unchanged.
        Observable scheduled = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        for (Function transformer : transformerArr) {
            scheduled = scheduled.map(transformer);
        }
        // Raw types let each function change the element type freely, so a transform whose output
        // does not match the observer's type is not caught at compile time.
        scheduled.subscribe(rxObserver);
    }

    /**
     * First page of the banner; the string is the only argument and no language or density is
     * sent.
     */
    public void getArtistSingerBanner(String str, Observer<ArtistSingerBannerBean> rxObserver) {
        subscribe(this.apiService.artlistSongsBanner(str), rxObserver);
    }

    /**
     * The More variants in this class take only a string from the caller and forward it alone,
     * while their first-page counterparts usually also send language and density.
     */
    public void getArtistSongsMore(String str, Observer<ArtistSongs> rxObserver) {
        try {
            subscribe(this.apiService.artlistSongsMore(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    /**
     * Returns the Retrofit Call without executing or enqueueing it. The caller must do one of the
     * two, and a Retrofit Call can run only once; use clone() for a retry.
     */
    public Call<ContestResponse> bindMedia(ReqBindMedia reqBindMedia) {
        return this.apiService.bindMedia(reqBindMedia);
    }

    /**
     * Same contract as bindMedia: the Call is handed back unstarted.
     */
    public Call<ContestResponse> unbindMedia(String str) {
        return this.apiService.unbindMedia(str);
    }

    /**
     * The string follows language and density as the third argument; the result reaches the
     * observer through the base class's subscribe.
     */
    public void disconnectThirdParty(String str, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.disconnectThirdPartyAccount(AppContext.getLanguage(), AppContext.getDensity(), str), rxObserver);
    }

    /**
     * The three privacy setters here send their model unchanged and share the same ContestResponse
     * observer shape.
     */
    public void setIntimacyHide(IntimacyHide intimacyHide, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.setIntimacyHide(intimacyHide), rxObserver);
    }

    public void setVisitorHide(VisitorHide visitorHide, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.setVisitorHide(visitorHide), rxObserver);
    }

    public void setNobleUserVisible(NobleUserVisiableModel nobleUserVisiableModel, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.setNobleUserAccountIsVisiable(nobleUserVisiableModel), rxObserver);
    }

    /**
     * str2 goes into a one-entry body map under photo_id, sized for that single entry, while str
     * is passed as a separate argument. The callback gets a Response<Void>, so there is no body to
     * read, only the status and headers.
     */
    public void changeCover(String str, String str2, ResponseCallback<Response<Void>> responseCallback) {
        Map<String, String> hashMap = new HashMap<>(1);
        hashMap.put("photo_id", str2);
        subscribe(this.apiService.changeCover(AppContext.getLanguage(), AppContext.getDensity(), str, hashMap), responseCallback);
    }

    public void getArtistSongs(String str, Observer<ArtistSongs> rxObserver) {
        // First page with language and density; getArtistSongsMore continues from a string the
        // caller supplies.
        subscribe(this.apiService.artlistSongs(AppContext.getLanguage(), AppContext.getDensity(), str), rxObserver);
    }

    public void getArtistSongs2(String str, Observer<ArtistSongs> rxObserver) {
        // Same shape as getArtistSongs but aimed at the second artlistSongs endpoint; keep the two
        // paired with their matching More calls.
        subscribe(this.apiService.artlistSongs2(AppContext.getLanguage(), AppContext.getDensity(), str), rxObserver);
    }

    public void getArtistSongsMore2(String str, Observer<ArtistSongs> rxObserver) {
        try {
            // Pairs with getArtistSongs2; only the string is forwarded.
            subscribe(this.apiService.artlistSongsMore2(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    /** Asks to join the families the request names (the new user's friend step). */
    public Observable<ContestResponse> patchJoinFamily(PatchJoinFamilyRequest request) {
        // No scheduler is applied; the caller subscribes and picks threads.
        return this.apiService.patchJoinFamily(request);
    }

    public Observable<ContestResponse> updateBirthdayState(RequestBody requestBody) {
        // The caller builds the RequestBody, media type included; it is sent as given.
        return this.apiService.updateBirthdayState(requestBody);
    }

    public Observable<Recordings.StarBean> getStarRankingInfo(String str) {
        // Unlike most Observable-returning methods here, this one fixes both schedulers: the
        // request runs on io and results arrive on the Android main thread.
        return this.apiService.getStarRankingInfo(AppContext.getLanguage(), AppContext.getDensity(), str).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Response<UploadMedia4CosBean> getUploadMedia4Cos(String str) throws IOException {
        // Executes synchronously on the calling thread, so it must not run on the main thread,
        // where Android rejects network I/O. IOException propagates; an HTTP error still returns a
        // Response whose isSuccessful() is false. The Boolean.TRUE, 3000 and 6 arguments are fixed
        // and shared with the async variant, so change both together.
        return this.apiService.getUploadMedia4Cos(Boolean.TRUE, 3000, 6, AppContext.getLanguage(), AppContext.getDensity(), str).execute();
    }

    public void getUploadMedia4CosAsync(String str, Callback<UploadMedia4CosBean> apiCallback) {
        // enqueue runs the call on OkHttp's dispatcher and reports to apiCallback; on Android,
        // Retrofit delivers that callback on the main thread by default.
        this.apiService.getUploadMedia4Cos(Boolean.TRUE, 3000, 6, AppContext.getLanguage(), AppContext.getDensity(), str).enqueue(apiCallback);
    }

    public void getTaskInfo(Map<String, Object> map, Observer<DataBean> rxObserver) {
        // The map is forwarded as given; its keys and values are entirely the caller's choice.
        subscribe(this.apiService.getTaskInfo(map), rxObserver);
    }

    public void receiveAward(Map<String, Object> map, Observer<AwardsDataBean> rxObserver) {
        // Same pattern as getTaskInfo: the caller's map is the whole request.
        subscribe(this.apiService.receiveAward(map), rxObserver);
    }

    public Observable<UnReadNumModel> getUnreadMessageNum() {
        // Only observeOn is applied, so where the request itself runs depends on the service and
        // the subscriber.
        return this.apiService.messageNewRx().observeOn(RxSchedulers.mainThread());
    }

    public Observable<SystemFamilyModel> getSystemFamily() {
        // Each emitted model posts NoticeEvent(0) before the subscriber receives it; the model's
        // contents never change the posted count.
        return this.apiService.getSystemFamily().observeOn(RxSchedulers.mainThread()).doOnNext(new Consumer<SystemFamilyModel>() {
            @Override
            public void accept(SystemFamilyModel systemFamilyModel) throws Exception {
                EventBus.getDefault().post(new NoticeEvent(0));
            }
        });
    }

    // Debug builds may point tracking uploads at a custom host.
    public Response<ResponseBody> uploadTrackingEvent(RequestBody requestBody, String str) {
        DebugConfig debugConfig = DebugConfig.INSTANCE;
        String url;
        if (debugConfig.isTestEnvironment()) {
            if (!TextUtils.isEmpty(debugConfig.getTrackHost())) {
                url = debugConfig.getTrackHost() + "/events/";
                if (!url.contains("http")) {
                    url = "http://" + url;
                }
            } else {
                url = "http://track-test.example/events/";
            }
        } else {
            url = "https://track.example/events/";
        }
        // Content-Encoding: gzip declares the body as already gzip-compressed, so the caller's
        // RequestBody must hold gzip bytes. OpAutoRetry is a custom header sent as the string
        // "false".
        Map<String, String> headers = new ParamMap<>();
        headers.put("Content-Encoding", "gzip");
        headers.put("OpAutoRetry", "false");
        // The computed URL, the headers and str are all passed to uploadRecord together with the
        // body.
        Call<ResponseBody> uploadRecord = this.apiService.uploadRecord(headers, url, str, requestBody);
        try {
            // Runs synchronously, so this must be called off the main thread. On IOException the
            // method returns null, so callers must check for null as well as for an unsuccessful
            // Response.
            return uploadRecord.execute();
        } catch (IOException e11) {
            e11.getMessage();
            return null;
        }
    }

    public Observable<UnReadFamilyMsg> getUnReadFamilyMessages() {
        // Each emission first posts a NoticeEvent with its unreadJoinUserNum on the observeOn
        // thread, then passes on unchanged.
        return this.apiService.getUnReadFamilyMsg().observeOn(RxSchedulers.mainThread()).doOnNext(unReadFamilyMsg -> postUnreadFamilyEvent(unReadFamilyMsg));
    }

    public void uploadContacts(ContactsDataModel contactsDataModel, Observer<ContestResponse> rxObserver) {
        // toTypedByteArray runs eagerly when this method is called, on the calling thread, before
        // any subscription happens.
        subscribe(this.apiService.uploadContacts(AppContext.getLanguage(), AppContext.getDensity(), contactsDataModel.toTypedByteArray()), rxObserver);
    }

    public void uploadTwitterToken(TwitterConnectModel twitterConnectModel, Observer<ContestResponse> rxObserver) {
        // The Twitter, phone, Google, Facebook and Instagram token uploads each send their model
        // unchanged, without language or density.
        subscribe(this.apiService.uploadTwitterToken(twitterConnectModel), rxObserver);
    }

    public void uploadPhoneToken(ContactsConnectModel contactsConnectModel, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.uploadPhoneToken(contactsConnectModel), rxObserver);
    }

    public void updateCountry(CountryCodeBody countryCodeBody, Observer<ContestResponse> rxObserver) {
        // Sends the CountryCodeBody as given; the result reaches the observer through the base
        // class's subscribe.
        subscribe(this.apiService.updateCountry(countryCodeBody), rxObserver);
    }

    public void uploadGoogleToken(GoogleConnectModel googleConnectModel, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.uploadGoogleToken(googleConnectModel), rxObserver);
    }

    public void uploadFacebookToken(FacebookConnectModel facebookConnectModel, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.uploadFacebookToken(facebookConnectModel), rxObserver);
    }

    public void uploadInstagramToken(InstagramConnectModel instagramConnectModel, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.uploadInstagramToken(instagramConnectModel), rxObserver);
    }

    public void getFreeSongNew(Observer<SongList> rxObserver) {
        // The free and VIP, new and hot song lists are four endpoints with the same shape, each
        // sent with the current language and density.
        subscribe(this.apiService.FreeSongNew(AppContext.getLanguage(), AppContext.getDensity()), rxObserver);
    }

    public void getFreeSongHot(Observer<SongList> rxObserver) {
        subscribe(this.apiService.FreeSongHot(AppContext.getLanguage(), AppContext.getDensity()), rxObserver);
    }

    public void getVipSongNew(Observer<SongList> rxObserver) {
        subscribe(this.apiService.VIPSongNew(AppContext.getLanguage(), AppContext.getDensity()), rxObserver);
    }

    public void getVipSongHot(Observer<SongList> rxObserver) {
        subscribe(this.apiService.VIPSongHot(AppContext.getLanguage(), AppContext.getDensity()), rxObserver);
    }

    /**
     * The paging call for those lists: the caller's string is the only argument.
     */
    public void getSongMore(String str, Observer<SongList> rxObserver) {
        try {
            subscribe(this.apiService.SongMore(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void getSongDetail(String str, Observer<SongBean> rxObserver) {
        // The string is the only argument; no language or density is added.
        subscribe(this.apiService.songDetail(str), rxObserver);
    }

    public Observable<SongList> getSongRecommend() {
        // Only subscribeOn io is set, so results arrive on an io thread unless the caller adds
        // observeOn.
        return this.apiService.getSongRecommend().subscribeOn(Schedulers.io());
    }

    public Observable<SongList> getSongsRecommendForUser(String str) {
        // Same threading as getSongRecommend: io for the request and the delivery.
        return this.apiService.getSongsRecommendForU(str).subscribeOn(Schedulers.io());
    }

    public Observable<List<LibraryBean>> getLibraryList() {
        // Reads ApiServiceHolder's shared service rather than this instance's field, so it does
        // not depend on initApiService having run for this instance.
        return ApiServiceHolder.INSTANCE.getApiService().getLibraryIndex();
    }

    public Single<List<LockSuggest>> getLockScreenRecommend(int i11, String str) {
        // Returns a Single with no scheduler; both arguments are forwarded unchanged.
        return this.apiService.getLockScreenRecommend(i11, str);
    }

    public Observable<IncomeConfigBean> getIncomeConfig() {
        // Only observeOn is applied; the subscriber runs on the main-thread scheduler from
        // RxSchedulers.
        return this.apiService.incomeConfig().observeOn(RxSchedulers.mainThread());
    }

    public Observable<List<ChatUserBean>> getMutualFollowers() {
        return this.apiService.getMutualFollowers().observeOn(RxSchedulers.mainThread());
    }

    public void getReportReasons(int i11, Observer<EntityReportReason> rxObserver) {
        // The int selects which report-reason set is fetched and is forwarded unchanged.
        subscribe(this.apiService.getReportReasonsByType(i11), rxObserver);
    }

    public void getRecording(String str, Callback<Recordings> resultCallback) {
        // Callback form: the Call is enqueued at once and the caller gets no handle to cancel it.
        this.apiService.getARecording(AppContext.getLanguage(), AppContext.getDensity(), str).enqueue(resultCallback);
    }

    public Observable<Recordings> getRecordingRx(String str) {
        // The Rx form sends only the id, without language or density, and delivers on the
        // main-thread scheduler.
        return this.apiService.getARecordingRx(str).observeOn(RxSchedulers.mainThread());
    }

    public Observable<RecordingAvailable> getRecordingAvailable(final String str) {
        // The map overwrites recordingId with the requested str, whatever the server put there, so
        // downstream code can tell which recording the answer is for. Example: asking for "r1"
        // yields a RecordingAvailable whose recordingId is "r1". The map runs after the
        // main-thread hop.
        return this.apiService.getARecodingAvailable(AppContext.getLanguage(), AppContext.getDensity(), str).observeOn(RxSchedulers.mainThread()).map(new Function<RecordingAvailable, RecordingAvailable>() {
            @Override
            public RecordingAvailable apply(RecordingAvailable recordingAvailable) throws Exception {
                recordingAvailable.recordingId = str;
                return recordingAvailable;
            }
        });
    }

    public Observable<MedalResponseBean> saveMedalEdit(List<MedalEditRequest> list) {
        // The whole edit list is sent in one request; no scheduler is applied.
        return this.apiService.saveMedalEdit(list);
    }

    public void getPlaylistSongs(String str, Observer<PlayListSongs> rxObserver) {
        try {
            // Continues a playlist from the caller's string, with no language or density.
            subscribe(this.apiService.playlistsong(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void getPlaylistSongsById(String str, Observer<PlayListSongs> rxObserver) {
        // Fetches by id with language and density, unlike getPlaylistSongs.
        subscribe(this.apiService.playlistsongFromId(AppContext.getLanguage(), AppContext.getDensity(), str), rxObserver);
    }

    public void getChart(String str, String str2, String str3, int i11, Observer<? extends ChartEntity> rxObserver, Function... transformerArr) {
        // Sends three strings and an int after language and density, then routes through
        // subscribeWithTransforms, so any transforms run on the main thread before the observer
        // sees the item.
        subscribeWithTransforms(this.apiService.getChart(AppContext.getLanguage(), AppContext.getDensity(), str, str2, str3, i11), rxObserver, transformerArr);
    }

    public void getChartSafe(String str, Observer<? extends ChartEntity> rxObserver, Function... transformerArr) {
        try {
            // Uses the one-string getChart overload, with no language or density; the transforms
            // apply in the same order as in getChart.
            subscribeWithTransforms(this.apiService.getChart(str), rxObserver, transformerArr);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void getPictureComments(String str, Observer<CommentBean> rxObserver) {
        // First page of picture comments with language and density; the More variant forwards only
        // its string.
        subscribe(this.apiService.getPictureCommentList(AppContext.getLanguage(), AppContext.getDensity(), str), rxObserver);
    }

    public void getPictureCommentsMore(String str, Observer<CommentBean> rxObserver) {
        try {
            subscribe(this.apiService.getPictureCommentListMore(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void getRecordingComments(String str, Observer<CommentBean> rxObserver) {
        // Only this first-page call sends the extra int 30; getRecordingCommentsMore forwards its
        // string alone.
        subscribe(this.apiService.getRecordingCommentList(AppContext.getLanguage(), AppContext.getDensity(), str, 30), rxObserver);
    }

    public void getRecordingCommentsMore(String str, Observer<CommentBean> rxObserver) {
        try {
            subscribe(this.apiService.getRecordingCommentListMore(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void registerDevice(String str, DeviceRequest deviceRequest, Callback<DeviceModel> resultCallback) {
        // Enqueued at once; the DeviceModel result arrives through the Retrofit callback.
        this.apiService.registerDevice(AppContext.getLanguage(), AppContext.getDensity(), str, deviceRequest).enqueue(resultCallback);
    }

    public void registerXiaoMiDevice(String str, DeviceRequest deviceRequest, Callback<ContestResponse> resultCallback) {
        // Same request shape as registerDevice but a separate endpoint whose result is a
        // ContestResponse.
        this.apiService.registerXiaoMiDevice(AppContext.getLanguage(), AppContext.getDensity(), str, deviceRequest).enqueue(resultCallback);
    }

    public Response<ContestResponse> registerXiaoMiDeviceSync(String str, DeviceRequest deviceRequest) {
        // Synchronous form of the call above: it must run off the main thread, and it returns null
        // on IOException, so callers must check for null.
        Call<ContestResponse> registerXiaoMiDevice = this.apiService.registerXiaoMiDevice(AppContext.getLanguage(), AppContext.getDensity(), str, deviceRequest);
        try {
            return registerXiaoMiDevice.execute();
        } catch (IOException unused) {
            return null;
        }
    }

    public void replyComment(String str, String str2, String str3, String str4, Observer<CommentItemBean> rxObserver) {
        // Watch the argument order: PostReplyCommentRequest is built from str4, str3, str2, the
        // reverse of how they arrive, while str is passed as a separate argument ahead of the
        // body.
        subscribe(this.apiService.replyComment(AppContext.getLanguage(), AppContext.getDensity(), str, new PostReplyCommentRequest(str4, str3, str2)), rxObserver);
    }

    public void likePictureComment(String str, String str2, Observer<ContestResponse> rxObserver) {
        // Here str is the image id and str2 the comment id; like and unlike share the
        // likeOrUnlikePictureComment endpoint and differ only in set_like.
        PictureDetailRequest pictureDetailRequest = new PictureDetailRequest();
        pictureDetailRequest.setComment_id(str2);
        pictureDetailRequest.setImage_id(str);
        pictureDetailRequest.set_like(Boolean.TRUE);
        subscribe(this.apiService.likeOrUnlikePictureComment(AppContext.getLanguage(), AppContext.getDensity(), pictureDetailRequest), rxObserver);
    }

    public void postPictureComment(String str, String str2, String str3, Observer<CommentItemBean> rxObserver) {
        // str is the image id, str2 the comment text and str3 the parent id; a null parent is set
        // as given.
        PictureDetailRequest pictureDetailRequest = new PictureDetailRequest();
        pictureDetailRequest.setParent_id(str3);
        pictureDetailRequest.setImage_id(str);
        pictureDetailRequest.setComment(str2);
        subscribe(this.apiService.postPictureComment(AppContext.getLanguage(), AppContext.getDensity(), pictureDetailRequest), rxObserver);
    }

    public void deletePictureComment(String str, String str2, Observer<ContestResponse> rxObserver) {
        // The opposite order from likePictureComment: str is the comment id and str2 the image id.
        PictureDetailRequest pictureDetailRequest = new PictureDetailRequest();
        pictureDetailRequest.setImage_id(str2);
        pictureDetailRequest.setComment_id(str);
        subscribe(this.apiService.deletePictureComment(AppContext.getLanguage(), AppContext.getDensity(), pictureDetailRequest), rxObserver);
    }

    public void unlikePictureComment(String str, String str2, Observer<ContestResponse> rxObserver) {
        // Also comment id first, image id second, unlike likePictureComment. set_like(FALSE) is
        // what makes this an unlike.
        PictureDetailRequest pictureDetailRequest = new PictureDetailRequest();
        pictureDetailRequest.setComment_id(str);
        pictureDetailRequest.set_like(Boolean.FALSE);
        pictureDetailRequest.setImage_id(str2);
        subscribe(this.apiService.likeOrUnlikePictureComment(AppContext.getLanguage(), AppContext.getDensity(), pictureDetailRequest), rxObserver);
    }

    public void likeComment(String str, Observer<ContestResponse> rxObserver) {
        // Sends 1 as the last argument; unlikeComment sends -1 to a separate endpoint.
        subscribe(this.apiService.likeComment(AppContext.getLanguage(), AppContext.getDensity(), str, 1), rxObserver);
    }

    public void unlikeComment(String str, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.unlikeComment(AppContext.getLanguage(), AppContext.getDensity(), str, -1), rxObserver);
    }

    public void deleteComment(String str, String str2, Observer<ContestResponse> rxObserver) {
        // Both strings are forwarded after language and density in the order given.
        subscribe(this.apiService.deleteComment(AppContext.getLanguage(), AppContext.getDensity(), str, str2), rxObserver);
    }

    public void postComment(String str, String str2, Observer<CommentItemBean> rxObserver) {
        // The text is wrapped in a PostCommentRequest; str goes as a separate argument.
        subscribe(this.apiService.postComment(AppContext.getLanguage(), AppContext.getDensity(), str, new PostCommentRequest(str2)), rxObserver);
    }

    public Observable<CommentBean> sendComment(String str, String str2, String str3, String str4, String str5) {
        // Optional ids are set only when non-empty, and TextUtils.isEmpty treats null and ""
        // alike. Example: ("t", "hi", null, "", "root") sets only the tweet id, the text and the
        // root id.
        TweetDetailRequest tweetDetailRequest = new TweetDetailRequest();
        tweetDetailRequest.setTweetId(str);
        tweetDetailRequest.setCommentText(str2);
        if (!TextUtils.isEmpty(str3)) {
            tweetDetailRequest.setReplyId(str3);
        }
        if (!TextUtils.isEmpty(str4)) {
            tweetDetailRequest.setReplyUserId(str4);
        }
        if (!TextUtils.isEmpty(str5)) {
            tweetDetailRequest.setRootId(str5);
        }
        return this.apiService.sendComment(tweetDetailRequest).observeOn(RxSchedulers.mainThread());
    }

    public Observable<ContestResponse> dislike(String str, String str2) {
        // str2 becomes the id and str the type, the reverse of the parameter order.
        DislikeRequest dislikeRequest = new DislikeRequest();
        dislikeRequest.setId(str2);
        dislikeRequest.setType(str);
        return this.apiService.dislike(dislikeRequest);
    }

    public Observable<ContestResponse> dislikeTweet(String str, int i11) {
        // The grade int is forwarded unchanged; results arrive on the main-thread scheduler.
        TweetDetailRequest tweetDetailRequest = new TweetDetailRequest();
        tweetDetailRequest.setTweetId(str);
        tweetDetailRequest.setGrade(i11);
        return this.apiService.dislikeTweet(tweetDetailRequest).observeOn(RxSchedulers.mainThread());
    }

    public void setFullServiceToggle(boolean z11, Observer<ContestResponse> rxObserver) {
        // The boolean is passed directly to the service.
        subscribe(this.apiService.setFullServiceToggleStatus(z11), rxObserver);
    }

    public void setFollowerShow(FollowerShow followerShow, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.setFollowShow(followerShow), rxObserver);
    }

    public void setOnlineStatus(Observer<ContestResponse> rxObserver, OnlineStatusBean onlineStatusBean) {
        // The observer comes first here, unlike most subscribe wrappers in this class.
        subscribe(this.apiService.setOnlineStatus(onlineStatusBean), rxObserver);
    }

    public void loadArtists(String str, Observer<SongDetailArtistBean> rxObserver) {
        // The string is the only argument; the result reaches the observer through the base
        // class's subscribe.
        subscribe(this.apiService.loadArtists(str), rxObserver);
    }

    public Observable<SongChart> getSongChartHot(String str) {
        // The hot, daily, friends and collab charts send language and density; the More and
        // recommend calls do not. None of them sets a scheduler.
        return this.apiService.songChartHot(AppContext.getLanguage(), AppContext.getDensity(), str);
    }

    public Observable<SongChart> getSongChartDaily(String str) {
        return this.apiService.songChartDaily(AppContext.getLanguage(), AppContext.getDensity(), str);
    }

    public Observable<SongChart> getSongChartFriends(String str) {
        return this.apiService.songChartFirends(AppContext.getLanguage(), AppContext.getDensity(), str);
    }

    public Observable<SongChart> getSongChartMoreRx(String str) {
        // Rx form of getSongChartMore; the caller subscribes and picks threads.
        return this.apiService.songChartMore(str);
    }

    public void getSongChartMore(String str, Observer<SongChart> rxObserver) {
        // Observer form of the same endpoint as getSongChartMoreRx.
        try {
            subscribe(this.apiService.songChartMore(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public Observable<SongChart> getSongChartCollab(String str) {
        return this.apiService.songChartCollab(AppContext.getLanguage(), AppContext.getDensity(), str);
    }

    public Observable<RecommendedSongsBean> getChartRecommend(String str) {
        // Only the string is sent; no scheduler is applied.
        return this.apiService.getChartRecommend(str);
    }

    public void getMostSongs(Observer<ArtistSongs> rxObserver) {
        // First page with language and density; getMostSongsMore continues from a caller string.
        subscribe(this.apiService.mostSongs(AppContext.getLanguage(), AppContext.getDensity()), rxObserver);
    }

    public void getMostSongsMore(String str, Observer<ArtistSongs> rxObserver) {
        try {
            subscribe(this.apiService.mostSongsMore(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void getNewSongs(Observer<ArtistSongs> rxObserver) {
        // First page of new songs; getNewSongsMore forwards only its string.
        subscribe(this.apiService.newSongs(AppContext.getLanguage(), AppContext.getDensity()), rxObserver);
    }

    public void getTagListSongs(String str, Observer<ArtistSongs> rxObserver) {
        // Tag songs send no language or density, even on the first page.
        subscribe(this.apiService.tagListSongs(str), rxObserver);
    }

    public void getTagListSongsMore(String str, Observer<ArtistSongs> rxObserver) {
        try {
            subscribe(this.apiService.tagListSongsMore(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void getNewSongsMore(String str, Observer<ArtistSongs> rxObserver) {
        try {
            subscribe(this.apiService.newSongsMore(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void getSingArtists(Observer<List<SingArtistBean>> rxObserver) {
        // Sends language and density only; the observer receives a list of artists.
        subscribe(this.apiService.singArtist(AppContext.getLanguage(), AppContext.getDensity()), rxObserver);
    }

    public void getRegionsChart(String str, Observer<? extends ChartEntity> rxObserver, Function... transformerArr) {
        // Sends a fixed leading 9 with the string; transforms run on the main thread as in
        // getChart.
        subscribeWithTransforms(this.apiService.getRegionsChart(9, str), rxObserver, transformerArr);
    }

    public void getArtistList(String str, Observer<ArtistList> rxObserver) {
        try {
            // Forwards only the string.
            subscribe(this.apiService.artistList(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void getContestDetail(Observer<ContestBean> rxObserver, String str) {
        // Observer first, id second; this getContest overload also takes language and density.
        subscribe(this.apiService.getContest(AppContext.getLanguage(), AppContext.getDensity(), str), rxObserver);
    }

    public void showActiveBanner(int i11, Observer<ActiveBannerModel> rxObserver) {
        // Uses subscribeOnIo, so the observer's callbacks arrive on an io thread, not the main
        // thread.
        subscribeOnIo(this.apiService.showActiveBanner(i11), rxObserver);
    }

    public void getContestByType(int i11, Observer<ContestBean> rxObserver) {
        // Java chooses the getContest overload by the static argument type: the int form here and
        // the String form in getContestById reach different overloads.
        subscribe(this.apiService.getContest(i11), rxObserver);
    }

    public void getContestById(String str, Observer<ContestBean> rxObserver) {
        // The one-String getContest overload, without language or density.
        subscribe(this.apiService.getContest(str), rxObserver);
    }

    public Observable<TrendResponseModel> getNearbyUsers(Double d11, Double d12) {
        // Both coordinates are boxed Doubles and forwarded unchanged.
        return this.apiService.getNearbyUsesr(d11, d12);
    }

    public Observable<TrendResponseModel> getNearbyUsersFiltered(Double d11, Double d12, @Nullable String str) {
        // Adds the optional filter string; null is forwarded as is.
        return this.apiService.getNearbyUsesr(d11, d12, str);
    }

    public Observable<TrendResponseModel> getSearchDuetsTweet(String str, int i11) {
        // The duets, moments and post tweet searches share the query string plus int shape and
        // apply no scheduler.
        return this.apiService.getSearchDuetsTweet(str, i11);
    }

    public Observable<TrendResponseModel> getSearchMomentsTweet(String str, int i11) {
        return this.apiService.getSearchMomentsTweet(str, i11);
    }

    public Observable<TrendResponseModel> getSearchPostTweet(String str, int i11) {
        return this.apiService.getSearchPostTweet(str, i11);
    }

    public Observable<SearchAllBeanM> searchAll(String str, int i11, String str2) {
        // While the sing guide is available, the query goes to the guide endpoint with
        // LoginSource.SING_GUIDE added; otherwise to the plain search. Both forward str, i11 and
        // str2.
        if (!SingGuideManager.INSTANCE.isGuideAvailable()) {
            return this.apiService.searchall(AppContext.getLanguage(), AppContext.getDensity(), str, i11, str2);
        }
        return this.apiService.searchallForSingGuide(AppContext.getLanguage(), AppContext.getDensity(), str, i11, LoginSource.SING_GUIDE, str2);
    }

    public Observable<SearchSongsBean> searchSongs(String str, int i11, String str2, String str3) {
        // Four caller values follow language and density; no scheduler is applied.
        return this.apiService.searchsong(AppContext.getLanguage(), AppContext.getDensity(), str, i11, str2, str3);
    }

    public Observable<TrendResponseModel> getSingSubpage(String str, double d11, double d12) {
        // The coordinates are primitive doubles here, unlike getNearbyUsers.
        return this.apiService.getSingSubpageNew(str, d11, d12);
    }

    public Observable<TrendTabModel> getTrendTabs(@Nullable String str) {
        // A null or empty language falls back to the stored trend language from LoginAccount. An
        // explicit value always wins over the stored one.
        if (TextUtils.isEmpty(str)) {
            str = LoginAccount.INSTANCE.getTrendLanguage();
        }
        // An empty result from LoginAccount is sent as is; there is no further fallback.
        return this.apiService.getTrendTabs(str);
    }

    public Observable<MessageResponseBean> getAggregateCollabMessage(boolean z11) {
        // Each Aggregate call forwards its flag and runs a new MessageMapper on every emitted bean
        // before the subscriber receives it.
        return this.apiService.getAggregateCollaborationMessage(z11).doOnNext(new MessageMapper());
    }

    public Observable<MessageResponseBean> getAggregateCommentsMessage(boolean z11) {
        return this.apiService.getAggregateCommentsMessage(z11).doOnNext(new MessageMapper());
    }

    public Observable<MessageResponseBean> getAggregateFansMessage(boolean z11) {
        return this.apiService.getAggregateFansMessage(z11).doOnNext(new MessageMapper());
    }

    public Observable<MessageResponseBean> getAggregateGiftMessage(boolean z11) {
        return this.apiService.getAggregateGiftMessage(z11).doOnNext(new MessageMapper());
    }

    public Observable<MessageResponseBean> getAggregateLikesMessage(boolean z11) {
        return this.apiService.getAggregateLikesMessage(z11).doOnNext(new MessageMapper());
    }

    public Observable<MessageResponseBean> getAggregateMentionsMessage(boolean z11) {
        return this.apiService.getAggregateMentionsMessage(z11).doOnNext(new MessageMapper());
    }

    public Observable<MessageResponseBean> getAggregateSystemMessage(boolean z11) {
        return this.apiService.getAggregateSystemMessage(z11).doOnNext(new MessageMapper());
    }

    public Observable<MessageResponseBean> getAggregateVisitorMessage(boolean z11) {
        return this.apiService.getAggregateVisitorMessage(z11).doOnNext(new MessageMapper());
    }

    public Observable<MessageResponseBean> getFollowingMessages(boolean z11, String str) {
        // Only the nullness of str matters: null picks getFollowingTabMessage, while any other
        // value, "" included, picks getFollowingMessage. str itself is never sent.
        if (str == null) {
            return this.apiService.getFollowingTabMessage(z11).doOnNext(new MessageMapper());
        }
        return this.apiService.getFollowingMessage(z11).doOnNext(new MessageMapper());
    }

    public Observable<MessageResponseBean> getSupportMessage(boolean z11) {
        // Unlike the other message getters here, no MessageMapper runs, so the bean arrives as the
        // service returned it.
        return this.apiService.getSupportMessage(z11);
    }

    public Observable<MessageResponseBean> getMoreMessages(String str) {
        try {
            // Continues a message list from the caller's string; results pass through
            // MessageMapper like the first pages.
            return this.apiService.getMessageMore(str).doOnNext(new MessageMapper());
        } catch (Exception e11) {
            e11.getMessage();
            return null;
        }
    }

    public Observable<TrendResponseModel> getHashtagSummary() {
        // Plain pass-through; no scheduler is applied.
        return this.apiService.getHashtagSummary();
    }

    public Observable<PushConfigBean> getPushConfig() {
        return this.apiService.pushConfig();
    }

    public Observable<ServerTimeBean> getServerTime() {
        // Returns the server's time bean; the caller subscribes and picks threads.
        return this.apiService.getServerUtcTime();
    }

    public Observable<RegionsBean> getRegions() {
        return this.apiService.getRegions();
    }

    public Observable<List<CountriesBean>> getChartCountries() {
        // Sends language and density only and returns the country list for charts.
        return this.apiService.getChartCountries(AppContext.getLanguage(), AppContext.getDensity());
    }

    public Observable<List<DiscoverBean>> getDiscover(String str, String str2) {
        // str is upper-cased before sending, so "us" becomes "US"; a null str throws
        // NullPointerException here, before any request exists.
        return this.apiService.getDiscover(AppContext.getLanguage(), AppContext.getDensity(), str.toUpperCase(), str2);
    }

    public Observable<TrendResponseModel> getTrendMore(String str) {
        return this.apiService.getTrendMoreData(str);
    }

    public Observable<TrendResponseModel> getTrendFeed(String str) {
        // Forwards the string unchanged; no scheduler is applied.
        return this.apiService.getTrendFeed(str);
    }

    public Observable<TrendResponseModel> getMomentPopular(Integer num, String str, @Nullable String str2, @Nullable String str3, @Nullable Boolean bool, @Nullable String str4) {
        // Every argument, the nullable ones included, is forwarded unchanged, so null values reach
        // the service as null.
        return this.apiService.getMomentPopular(num, str, str2, str3, bool, str4);
    }

    public Observable<TrendResponseModel> getMomentExplore(Integer num, String str, @Nullable String str2, @Nullable String str3) {
        // Same pass-through as getMomentPopular, with two fewer optional values.
        return this.apiService.getMomentExplore(num, str, str2, str3);
    }

    public void postViews(List<ViewRequest> list, Callback<ResponseBody> resultCallback) {
        // The whole list is sent in one enqueued request; the callback gets the raw body.
        this.apiService.view(AppContext.getLanguage(), AppContext.getDensity(), list).enqueue(resultCallback);
    }

    public void postSmView(String str, Callback<ResponseBody> resultCallback) {
        // The string is wrapped in an SMViewRequest and enqueued immediately.
        this.apiService.smView(new SMViewRequest(str)).enqueue(resultCallback);
    }

    public Observable<ResponseBody> patchPicture(String str, Boolean bool) {
        // Sends the image id with the public flag; a null Boolean is set as given.
        PictureDetailRequest pictureDetailRequest = new PictureDetailRequest();
        pictureDetailRequest.setImage_id(str);
        pictureDetailRequest.set_public(bool);
        return this.apiService.patchAPicture(pictureDetailRequest);
    }

    public Observable<ContestResponse> deletePicture(String str) {
        // The request carries only the image id; language and density come first.
        PictureDetailRequest pictureDetailRequest = new PictureDetailRequest();
        pictureDetailRequest.setImage_id(str);
        return this.apiService.deleteAPicture(AppContext.getLanguage(), AppContext.getDensity(), pictureDetailRequest);
    }

    public Observable<ContestResponse> favoritePicture(Boolean bool, String str) {
        // The flag goes into set_favorite; no scheduler is applied.
        PictureDetailRequest pictureDetailRequest = new PictureDetailRequest();
        pictureDetailRequest.setImage_id(str);
        pictureDetailRequest.set_favorite(bool);
        return this.apiService.favoritePicture(pictureDetailRequest);
    }

    public Observable<ContestResponse> unlikePicture(Boolean bool, String str) {
        // Despite the name, bool decides like or unlike: true logs an AppsFlyer "like" event and
        // sends like=true; false sends like=false with no event. A null Boolean throws on unboxing
        // before any request is built.
        if (bool.booleanValue()) {
            AppsFlyerTracker.INSTANCE.logEvent(App.INSTANCE, "like", null);
        }
        PictureDetailRequest pictureDetailRequest = new PictureDetailRequest();
        pictureDetailRequest.setImage_id(str);
        pictureDetailRequest.set_like(bool);
        return this.apiService.unlikeWithPictureResponse(pictureDetailRequest);
    }

    public void reportPictureShare(String str, Boolean bool, Observer<ContestResponse> rxObserver) {
        // The flag is stored with set_whatsapp; language and density come first.
        PictureDetailRequest pictureDetailRequest = new PictureDetailRequest();
        pictureDetailRequest.setImage_id(str);
        pictureDetailRequest.set_whatsapp(bool);
        subscribe(this.apiService.reportShare(AppContext.getLanguage(), AppContext.getDensity(), pictureDetailRequest), rxObserver);
    }

    public Observable<ContestResponse> favoriteTweet(String str, Boolean bool) {
        // Sends the favorite flag; results arrive on the main-thread scheduler.
        TweetDetailRequest tweetDetailRequest = new TweetDetailRequest();
        tweetDetailRequest.setTweetId(str);
        tweetDetailRequest.setFavorite(bool);
        return this.apiService.favoriteTweet(tweetDetailRequest).observeOn(RxSchedulers.mainThread());
    }

    public Observable<ContestResponse> unlikeTweet(String str, Boolean bool) {
        // Same rule as unlikePicture: true logs the "like" event first, false sends an unlike
        // silently, and null throws on unboxing.
        if (bool.booleanValue()) {
            AppsFlyerTracker.INSTANCE.logEvent(App.INSTANCE, "like", null);
        }
        TweetDetailRequest tweetDetailRequest = new TweetDetailRequest();
        tweetDetailRequest.setTweetId(str);
        tweetDetailRequest.setLike(bool);
        return this.apiService.unlikeWithTweetResponse(tweetDetailRequest).observeOn(RxSchedulers.mainThread());
    }

    public Observable<ContestResponse> setTweetPublic(String str, boolean z11) {
        // Maps the boolean to an int: true sends setPrivate(2), false sends setPrivate(1).
        TweetDetailRequest tweetDetailRequest = new TweetDetailRequest();
        tweetDetailRequest.setTweetId(str);
        if (z11) {
            tweetDetailRequest.setPrivate(2);
        } else {
            tweetDetailRequest.setPrivate(1);
        }
        return this.apiService.setPublicWithTweet(tweetDetailRequest).observeOn(RxSchedulers.mainThread());
    }

    public Observable<ContestResponse> pinOrUnpinTweet(String str, Boolean bool) {
        // The Boolean goes into setTop, so true pins and false unpins through one endpoint.
        TweetDetailRequest tweetDetailRequest = new TweetDetailRequest();
        tweetDetailRequest.setTweetId(str);
        tweetDetailRequest.setTop(bool);
        return this.apiService.pinOrUnpinWithTweetResponse(tweetDetailRequest).observeOn(RxSchedulers.mainThread());
    }

    public Observable<ContestResponse> notifyFriends(ContestCanvassRequest contestCanvassRequest) {
        // Forwards the request; results arrive on the main-thread scheduler.
        return this.apiService.notifyMyFriend(contestCanvassRequest).observeOn(RxSchedulers.mainThread());
    }

    public void reportTweetShare(String str, int i11, String str2, Observer<ContestResponse> rxObserver) {
        // i11 becomes the channel and str2 the tweet type, so they arrive in a different order
        // than the setters are called.
        TweetDetailRequest tweetDetailRequest = new TweetDetailRequest();
        tweetDetailRequest.setTweetId(str);
        tweetDetailRequest.setTweetType(str2);
        tweetDetailRequest.setChannel(i11);
        subscribe(this.apiService.reportTweetShare(tweetDetailRequest), rxObserver);
    }

    public Observable<ContestResponse> reportCampaignName(String str) {
        // Sends only the campaign string; no scheduler is applied.
        return this.apiService.reportCampaignName(str);
    }

    public Observable<ContestResponse> setPictureCommentStatus(String str, boolean z11) {
        // true sends comment status 1 and false sends 0; the two branches differ in nothing else.
        if (z11) {
            PictureDetailRequest pictureDetailRequest = new PictureDetailRequest();
            pictureDetailRequest.setImage_id(str);
            pictureDetailRequest.setComment_status(1);
            return this.apiService.setPictureCommentStatus(AppContext.getLanguage(), AppContext.getDensity(), pictureDetailRequest).observeOn(RxSchedulers.mainThread());
        }
        PictureDetailRequest pictureDetailRequest2 = new PictureDetailRequest();
        pictureDetailRequest2.setImage_id(str);
        pictureDetailRequest2.setComment_status(0);
        return this.apiService.setPictureCommentStatus(AppContext.getLanguage(), AppContext.getDensity(), pictureDetailRequest2).observeOn(RxSchedulers.mainThread());
    }

    public Observable<ContestResponse> setTweetCommentStatus(String str, boolean z11) {
        // Builds the same request as setTweetCommentOpen but calls the setTweetCommentStatus
        // endpoint; the two are not interchangeable.
        TweetDetailRequest tweetDetailRequest = new TweetDetailRequest();
        tweetDetailRequest.setTweetId(str);
        tweetDetailRequest.setOpen(z11);
        return this.apiService.setTweetCommentStatus(tweetDetailRequest).observeOn(RxSchedulers.mainThread());
    }

    public Observable<ContestResponse> setTweetCommentOpen(String str, boolean z11) {
        // Identical request to setTweetCommentStatus, sent to the setCommentStatus endpoint
        // instead.
        TweetDetailRequest tweetDetailRequest = new TweetDetailRequest();
        tweetDetailRequest.setTweetId(str);
        tweetDetailRequest.setOpen(z11);
        return this.apiService.setCommentStatus(tweetDetailRequest).observeOn(RxSchedulers.mainThread());
    }

    public Observable<ContestResponse> shareVipFriends(String[] strArr) {
        // The array is forwarded as given.
        return this.apiService.shareVipFriends(strArr);
    }

    public Observable<ContestResponse> deleteTweet(String str) {
        // The request carries only the tweet id; results arrive on the main-thread scheduler.
        TweetDetailRequest tweetDetailRequest = new TweetDetailRequest();
        tweetDetailRequest.setTweetId(str);
        return this.apiService.deleteTweet(tweetDetailRequest).observeOn(RxSchedulers.mainThread());
    }

    public void getRecommendNotification(Observer<RecommendNotificationBean> rxObserver) {
        // Takes no input; the result reaches the observer through the base class's subscribe.
        subscribe(this.apiService.getRecommendNotificationData(), rxObserver);
    }

    public Observable<FavoriteBean> postFavorite(String str) {
        // postFavorite and deleteFavorite take the same string and return a FavoriteBean.
        return this.apiService.postFavorite(str);
    }

    public Observable<FavoriteBean> deleteFavorite(String str) {
        return this.apiService.deleteFavorite(str);
    }

    public Observable<FamilyMomentUpdateBean> getFamilyMomentUpdate(int i11) {
        // The int is forwarded to the New endpoint; results arrive on the main-thread scheduler.
        return this.apiService.getFamilyMomentUpdateNew(i11).observeOn(RxSchedulers.mainThread());
    }

    public Observable<PersonProfileTabBean> getPersonProfileTab(String str) {
        // Plain pass-through; no scheduler is applied.
        return this.apiService.getPersonProfileTabData(str);
    }

    public Observable<StickyBean> getTweetSticky(String str) {
        // Only observeOn is applied, as in getUnpublishedGuide below.
        return this.apiService.getTweetSticky(str).observeOn(RxSchedulers.mainThread());
    }

    public Observable<PublishDialogModel> getUnpublishedGuide(String str) {
        return this.apiService.getUnpublishedGuide(str).observeOn(RxSchedulers.mainThread());
    }

    public Observable<PictureDetailModel> getPictureDetail(String str) {
        return this.apiService.getPictureDetail(str);
    }

    public Observable<FlowPlaceModel> requestFlowBitCard(String str) {
        // The string goes to the long-connection endpoint; results arrive on the main-thread
        // scheduler.
        return this.apiService.requestFlowBitCardFromLongConn(str).observeOn(RxSchedulers.mainThread());
    }

    public Observable<RecordingRankDetailRspBean> getUserRecordingRankDetail(String str, int i11) {
        // The string and int are forwarded unchanged.
        return this.apiService.getUserRecordingRankDetail(str, i11);
    }

    public Observable<UserRankRspBean> getUserRankMoreRecordings(String str) {
        return this.apiService.getUserRankMoreRecordings(str);
    }

    public Observable<UserProfileFamilyBean> getUserProfile(String str) {
        // Like getContentConfig, it reads language, density and the advertising id at call time
        // and sends the id in a one-entry map under advertising_id.
        return this.apiService.getUserProfile(AppContext.getLanguage(), AppContext.getDensity(), str, java.util.Collections.<String, Object>singletonMap("advertising_id", GoogleServices.getAdvertisingId()));
    }

    public Observable<GiftInfoBean> getGiftInfo() {
        // Sends language and density only.
        return this.apiService.getGiftInfo(AppContext.getLanguage(), AppContext.getDensity());
    }

    public Observable<ProductsBean> getUserProfileSongs(String str) {
        return this.apiService.getUserProfileSongs(str);
    }

    public Observable<ProductsBean> getUserProfileRecords(String str) {
        return this.apiService.getUserProfileRecords(str);
    }

    public Observable<UserRankRspBean> getCurrentUserRankRecords() {
        // The current-user form takes no id, while getUserRankRecords takes one.
        return this.apiService.getCurrentUserRankRecords();
    }

    public Observable<UserRankRspBean> getUserRankRecords(String str) {
        return this.apiService.getUserRankRecords(str);
    }

    public Observable<ProfileMedalBean> getUserMedalInfo(String str) {
        return this.apiService.getUserMedalInfo(str);
    }

    public Observable<CollabTabBean> getSingCollabTab(String str, String str2, String str3) {
        // All three strings are forwarded in order; no scheduler is applied.
        return this.apiService.getSingCollabTab(str, str2, str3);
    }

    public Observable<CreateARecordingBean> createRecording(CreateRecordingRequest createRecordingRequest) {
        // Sends language and density with the caller's request.
        return this.apiService.createARecoding(AppContext.getLanguage(), AppContext.getDensity(), createRecordingRequest);
    }

    public void getGoogleInviteFriendsForCurrentUser(Observer<InviteDataModel<GoogleInviteModel>> rxObserver) {
        // The ForCurrentUser invite calls send language and density for the first page; the String
        // variants forward only the caller's string.
        subscribe(this.apiService.getGoogleInviteFriendList(AppContext.getLanguage(), AppContext.getDensity()), rxObserver);
    }

    public void getGoogleInviteFriends(String str, Observer<InviteDataModel<GoogleInviteModel>> rxObserver) {
        try {
            subscribe(this.apiService.getGoogleInviteFriendList(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void sendTwitterInvite(List<String> list, Observer<ContestResponse> rxObserver) {
        // The list is sent after language and density in one request.
        subscribe(this.apiService.sendTwitterInvite(AppContext.getLanguage(), AppContext.getDensity(), list), rxObserver);
    }

    public void getTwitterInviteFriendsForCurrentUser(Observer<InviteDataModel<TwitterInviteModel>> rxObserver) {
        subscribe(this.apiService.getTwitterInviteFriendList(AppContext.getLanguage(), AppContext.getDensity()), rxObserver);
    }

    public void getTwitterInviteFriends(String str, Observer<InviteDataModel<TwitterInviteModel>> rxObserver) {
        try {
            subscribe(this.apiService.getTwitterInviteFriendList(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void getContactsInviteFriendsForCurrentUser(Observer<InviteDataModel<ContactsInviteModel>> rxObserver) {
        subscribe(this.apiService.getContactsInviteFriendList(AppContext.getLanguage(), AppContext.getDensity()), rxObserver);
    }

    public void getContactsInviteFriends(String str, Observer<InviteDataModel<ContactsInviteModel>> rxObserver) {
        try {
            subscribe(this.apiService.getContactsInviteFriendList(str), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public void getInsideFriends(String str, Observer<InsideDataModel> rxObserver) {
        // The first page and the More call both forward only the caller's string here.
        subscribe(this.apiService.getInsideFriendList(str), rxObserver);
    }

    public void followAllInsideFriends(String str, Observer<ContestResponse> rxObserver) {
        // Follows every inside friend in one request keyed by the caller's string.
        subscribe(this.apiService.followAllInsideFriend(str), rxObserver);
    }

    public void getMoreInsideFriends(String str, Observer<InsideDataModel> rxObserver) {
        subscribe(this.apiService.getMoreInsideFriendList(str), rxObserver);
    }

    public void getThirdPartyData(Observer<ThirdPartyDataModel> rxObserver, String str) {
        // Observer first, string second; the string follows language and density.
        subscribe(this.apiService.getThirdPartyData(AppContext.getLanguage(), AppContext.getDensity(), str), rxObserver);
    }

    public void uploadUserImage(String str, UpLoadImage upLoadImage, Callback<ContestResponse> resultCallback) {
        // Callback form, enqueued at once; uploadUserImageRx is the Observer form of the same
        // upload.
        this.apiService.upLoadUserImage(AppContext.getLanguage(), AppContext.getDensity(), str, upLoadImage).enqueue(resultCallback);
    }

    public void uploadUserImageRx(String str, UpLoadImage upLoadImage, Observer<ContestResponse> rxObserver) {
        try {
            // Rx form of uploadUserImage, with the same four arguments.
            subscribe(this.apiService.upLoadUserImageByObservable(AppContext.getLanguage(), AppContext.getDensity(), str, upLoadImage), rxObserver);
        } catch (Exception e11) {
            e11.getMessage();
        }
    }

    public Observable<ContestResponse> updateProfile(String str, RequestBody requestBody) {
        // The caller's RequestBody is sent after language and density.
        return this.apiService.updateProfileRx(AppContext.getLanguage(), AppContext.getDensity(), requestBody);
    }

    public Observable<RoomCardBean> getRoomCard() {
        return this.apiService.getRoomCardData();
    }

    public Observable<ContestResponse> modifyFamily(FamilyCreateBean familyCreateBean) {
        // Sends the FamilyCreateBean as given; no scheduler is applied.
        return this.apiService.modifyFamily(familyCreateBean);
    }

    public void setAccountPrivate(UserIsPublic userIsPublic, Observer<ContestResponse> rxObserver) {
        // Sends the UserIsPublic model unchanged.
        subscribe(this.apiService.setAccountIsPrivate(userIsPublic), rxObserver);
    }

    public void setRecordingCommentEnabled(String str, boolean z11, Observer<ContestResponse> rxObserver) {
        // true sends "comment_enable" and false "comment_disable"; observeOn main is applied
        // before the base class's subscribe.
        if (z11) {
            subscribe(this.apiService.setRecodingCommentStatus(AppContext.getLanguage(), AppContext.getDensity(), str, "comment_enable").observeOn(RxSchedulers.mainThread()), rxObserver);
        } else {
            subscribe(this.apiService.setRecodingCommentStatus(AppContext.getLanguage(), AppContext.getDensity(), str, "comment_disable").observeOn(RxSchedulers.mainThread()), rxObserver);
        }
    }

    public Observable<ContestResponse> sayHello(SayHelloRequest sayHelloRequest) {
        return this.apiService.sayHello(sayHelloRequest);
    }

    public Observable<ContestResponse> saveSelectedTag(String str) {
        // The single tags string is wrapped in a SaveTagsRequest.
        SaveTagsRequest saveTagsRequest = new SaveTagsRequest();
        saveTagsRequest.setTags(str);
        return this.apiService.saveSelectedTag(saveTagsRequest);
    }

    public void addCareer(AddProfileInfoBean addProfileInfoBean, Observer<ContestResponse> rxObserver) {
        // The career and education calls all send the same AddProfileInfoBean type, and the
        // endpoint alone decides add, edit or delete.
        subscribe(this.apiService.addCareer(addProfileInfoBean), rxObserver);
    }

    public void editCareer(AddProfileInfoBean addProfileInfoBean, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.editCareer(addProfileInfoBean), rxObserver);
    }

    public void addEducation(AddProfileInfoBean addProfileInfoBean, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.addEducation(addProfileInfoBean), rxObserver);
    }

    public void editEducation(AddProfileInfoBean addProfileInfoBean, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.editEducation(addProfileInfoBean), rxObserver);
    }

    public void deleteCareer(AddProfileInfoBean addProfileInfoBean, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.deleteCareer(addProfileInfoBean), rxObserver);
    }

    public void deleteEducation(AddProfileInfoBean addProfileInfoBean, Observer<ContestResponse> rxObserver) {
        subscribe(this.apiService.deleteEducation(addProfileInfoBean), rxObserver);
    }

    public Observable<ActivateAccountBean> activateAccount() {
        return this.apiService.activateAccount().observeOn(RxSchedulers.mainThread());
    }

    public Observable<List<UserModel>> getBatchUserInfo(List<Long> list) {
        // The ids are wrapped with BusinessType.Chat.ordinal(), which depends on the enum's
        // declaration order, so reordering that enum changes the value sent. Only subscribeOn io
        // is set.
        return this.apiService.getBatchUserInfo(new UserListRequest(list, UserListRequest.BusinessType.Chat.ordinal())).subscribeOn(Schedulers.io());
    }

    public Observable<List<FriendModel>> getAllFriends() {
        // Plain pass-through; no scheduler is applied.
        return this.apiService.getAllFriends();
    }

    public Observable<ContestResponse> clearUnreadNum() {
        // clearUnreadNum and clearSquareUnreadNum hit separate endpoints and take no input.
        return this.apiService.clearUnreadNum();
    }

    public Observable<ContestResponse> clearSquareUnreadNum() {
        return this.apiService.clearSquareUnreadNum();
    }

    public Observable<SearchHotDataBean> searchIndex(String str, List<String> list) {
        // The list is collapsed into one string by ListJoiner.join before sending.
        return this.apiService.searchIndex(str, ListJoiner.join(list));
    }

    public Observable<SearchTagBean> searchTags(String str, int i11, String str2) {
        // searchTags and searchTopics share the string, int, string shape.
        return this.apiService.searchTags(str, i11, str2);
    }

    public Observable<ListResponse<com.lorrenia.quasato.general.bean.TopicModel>> searchTopics(String str, int i11, String str2) {
        return this.apiService.searchTopics(str, i11, str2);
    }

    public Observable<SearchSuppose> searchSuppose(int i11, List<String> list) {
        // The int and list are wrapped into one SearchRequest.
        return this.apiService.searchSuppose(new SearchRequest(i11, list));
    }

    public void searchKeywords(Observer<SearchHotKeywords> rxObserver) {
        // Sends language and density only; searchKeywordsBySource adds a source string.
        subscribe(this.apiService.searchKeywords(AppContext.getLanguage(), AppContext.getDensity()), rxObserver);
    }

    public void searchKeywordsBySource(Observer<SearchHotKeywords> rxObserver, String str) {
        // Observer first, source string second.
        subscribe(this.apiService.searchKeywordsSource(AppContext.getLanguage(), AppContext.getDensity(), str), rxObserver);
    }

    public Single<SearchOptions> searchInstant(String str, String str2) {
        // Same guide switch as searchAll, but the guide branch drops str2 and sends
        // LoginSource.SING_GUIDE in its place.
        if (!SingGuideManager.INSTANCE.isGuideAvailable()) {
            return this.apiService.searchInstant(AppContext.getLanguage(), AppContext.getDensity(), str, str2);
        }
        return this.apiService.searchInstantForSingGuide(AppContext.getLanguage(), AppContext.getDensity(), str, LoginSource.SING_GUIDE);
    }

    public Single<SearchOptions> searchProfileInstant(String str) {
        // Returns a Single for profile suggestions, sent with language and density.
        return this.apiService.searchProfileInstant(AppContext.getLanguage(), AppContext.getDensity(), str);
    }

    public Observable<SearchArtistsBean> searchArtists(String str, int i11, String str2) {
        // Sends language and density; searchPeople does not.
        return this.apiService.searchartists(AppContext.getLanguage(), AppContext.getDensity(), str, i11, str2);
    }

    public Observable<SearchPeopleBean> searchPeople(String str, int i11, String str2) {
        return this.apiService.searchPeopleNew(str, i11, str2);
    }

    public Observable<ContestResponse> publishRecording(String str, RecordingIsPublic recordingIsPublic) {
        // The string and visibility model are forwarded unchanged.
        return this.apiService.publicRecording(str, recordingIsPublic);
    }

    public Observable<TrendResponseModel> getSearchProfileFeed(String str, String str2) {
        // Both strings follow language and density.
        return this.apiService.searchProfileFeed(AppContext.getLanguage(), AppContext.getDensity(), str, str2);
    }

    public void getCountryOfLocation(String str, Observer<CountryLocation> rxObserver) {
        // The string is the only argument.
        subscribe(this.apiService.getCountryOfLoction(str), rxObserver);
    }

    public Observable<CountryListResp> getCountryList() {
        return this.apiService.configCountryList();
    }

    public Call<ConfigBean> getConfig(String str, String str2, boolean z11, Callback<ConfigBean> resultCallback) {
        // z11 picks the endpoint: true calls configHasChatInfo with an extra 1, false calls
        // config. The call is enqueued and also returned, so the caller can cancel it but must not
        // enqueue it again.
        Call<ConfigBean> call;
        if (z11) {
            call = this.apiService.configHasChatInfo(AppContext.getLanguage(), AppContext.getDensity(), str, str2, 1);
        } else {
            call = this.apiService.config(AppContext.getLanguage(), AppContext.getDensity(), str, str2);
        }
        call.enqueue(resultCallback);
        return call;
    }

    public Observable<AllTagListModel> getAllTagData() {
        // Plain pass-through; no scheduler is applied.
        return this.apiService.getAllTagData();
    }

    public void postReport(Map<String, RequestBody> map, Observer<ContestResponse> rxObserver) {
        // The multipart-style map of parts is forwarded as given.
        subscribe(this.apiService.postReport(map), rxObserver);
    }

    public void getSongLivePeople(String str, String str2, NetworkCall<SongPartyRecommendBean> networkCall) {
        // NetworkCall is the target here rather than an Observer; both strings are forwarded.
        subscribe(this.apiService.songLivePeople(str, str2), networkCall);
    }

    public void getRecordRecommendLive(NetworkCall<SongLiveRecommendResponse> networkCall) {
        // Takes no input and delivers to the NetworkCall.
        subscribe(this.apiService.getRecordRecommendLive(), networkCall);
    }

    public void shareReportPlaylist(long j11, int i11, Observer<ContestResponse> rxObserver) {
        // The long id and int channel are wrapped in a PlaylistShareRequest.
        PlaylistShareRequest playlistShareRequest = new PlaylistShareRequest();
        playlistShareRequest.setPlayListId(j11);
        playlistShareRequest.setChannel(i11);
        subscribe(this.apiService.shareReportPlayListList(playlistShareRequest), rxObserver);
    }

    public Observable<ExposureBouncedBean> publishExposure(Map<String, Object> map) {
        // The map is forwarded as given; results arrive on the main-thread scheduler.
        return this.apiService.publishExposure(map).observeOn(RxSchedulers.mainThread());
    }

    public Observable<ContestResponse> reportError(SMReportEntity sMReportEntity) {
        // Sends the entity unchanged; results arrive on the main-thread scheduler.
        return this.apiService.errorReport(sMReportEntity).observeOn(RxSchedulers.mainThread());
    }

    public Observable<ContestResponse> shareToFriends(String str, String str2, List<String> list) {
        // Both strings and the list are forwarded in order.
        return this.apiService.shareToFriends(str, str2, list);
    }

    public Call<ListResponse<FamilyRecommend>> getFamilyRecommend(String str, String str2, String str3) {
        // Returns the Call unstarted; the caller executes or enqueues it once.
        return this.apiService.familyRecommendBatch(str, str2, str3);
    }

    public Observable<ContestResponse> inviteToRecording(RecordingInviteBean recordingInviteBean) {
        // Sends the invite bean unchanged; no scheduler is applied.
        return this.apiService.recordingInvite(recordingInviteBean);
    }

    public void checkInviteCode(InviteCodeCheckRequest inviteCodeRequest, Observer<InviteCodeCheckResponse> rxObserver) {
        // The request is sent as given and the response reaches the observer.
        subscribe(this.apiService.checkInviteCode(inviteCodeRequest), rxObserver);
    }

    public Observable<SingBubbleGuideBean> checkSingBubble(int i11) {
        // The int is forwarded; no scheduler is applied.
        return this.apiService.checkSingBubble(i11);
    }

    public Observable<FlowPlaceModel> getFlowPlace(int i11) {
        // The int is forwarded; results arrive on the main-thread scheduler.
        return this.apiService.getFlowPlace(i11).observeOn(RxSchedulers.mainThread());
    }
}
