/*
 * Holds the app configuration response as Gson maps it from JSON. Each field is bound to one JSON
 * key by @SerializedName, and nested classes model grouped sections such as the splash ad, KTV
 * switches, singer verification, upgrade prompt and the unlogin screens. Field initializers act as
 * defaults for keys the JSON leaves out, because Gson builds these classes through their no-arg
 * constructors. A few methods turn raw values into ready answers: the string getters replace null
 * with an empty string, and the verification and upgrade checks require their strings to be
 * non-empty.
 */
package com.lorrenia.quasato.general.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.lorrenia.quasato.core.network.model.BaseResponseBean;
import com.lorrenia.quasato.general.view.taillight.TailLightConfig;
import com.lorrenia.quasato.login.LoginGuideModelBean;
import com.lorrenia.quasato.user.model.CustomerServiceCenterBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigBean extends BaseResponseBean {

    @SerializedName("launchImg")
    public LaunchImgBean launchImg;

    @SerializedName("contact_config")
    public CustomerServiceCenterBean contactConfig = null;
    /**
     * Null when the key is missing. An object with an empty title, content or link still parses,
     * so check UpgradeBean.isValid before using it.
     */
    @SerializedName("upgrade")
    public UpgradeBean upgrade;
    @SerializedName("lockscreen")
    public LockConfig lockConfig;
    @SerializedName("is_show_user_tag")
    public boolean isShowUserTag;
    @SerializedName("is_show_preference_age")
    public boolean needSetAgePreference;
    //log.post.level（默认是-1，-1既不开启）
    @SerializedName("logLevel")
    public long logLevel = -1;
    @SerializedName("tab_status")
    public int tabStatus;

    @SerializedName("show_skip_login")
    public boolean showSkipLogin;
    @SerializedName("default_effect")
    public String defaultEffect;
    /**
     * These keys map to Java names by headset state: default_wf_effect to none,
     * default_erji_effect to wired, and default_lanya_effect to Bluetooth. default_effect sits
     * beside them.
     */
    @SerializedName("default_wf_effect")
    public String defaultEffectHeadsetNone;
    @SerializedName("default_erji_effect")
    public String defaultEffectHeadsetWired;
    @SerializedName("default_lanya_effect")
    public String defaultEffectHeadsetBluetooth;
    @SerializedName("server_sms")
    public boolean serverSms;//是否是服务器发送验证码
    // 是否展示大图广告
    @SerializedName("admob_switch")
    public boolean admobSwitch;

    // 贴纸，滤镜等美妆参数
    @SerializedName("live_emoji_auth")
    public LiveEmojiAuthConfig liveEmojiAuth;
    //是否选择设置平台国家
    @SerializedName("is_can_set_prefer_country")
    public boolean isCanSetPreferCountry = false;
    @SerializedName("is_roi_user")
    public boolean isRoiUser = false;

    //文件上传分片开关
    @SerializedName("enableMultipartUpload")
    public boolean enableMultipartUpload;

    @SerializedName("popular_show_log_duration")
    public long popularShowLogDuration;

    //接入sdk获取appspyer_id的代理域名config添加
    @SerializedName("appsflyer_host")
    @Nullable
    public String appsflyerHost;

    // 开启quic协商开关
    @SerializedName("enable_quic_negotiation")
    public boolean enableQuicNegotiation;

    //设置内容语言，语言设置界面:0关闭，1开启
    @SerializedName("set_language")
    public boolean setContentLanguage;
    @SerializedName("im_token")
    public String imToken;
    @SerializedName("tail_light_common")
    public TailLightConfig nativeTailLightConfig;
    @SerializedName("account_kit_phone_message")
    public String accountKitPhoneMessage;
    @SerializedName("set_preference")
    public boolean needSetPreference;
    @SerializedName("login_full_screen")
    public boolean showLoginPage;
    /**
     * Boxed so that a missing key stays null and can be told apart from an explicit false.
     * Unboxing it without a null check throws NullPointerException.
     */
    @SerializedName("register_channel_mode")
    @Nullable
    public Boolean registerChannelMode;
    @SerializedName("login_button_text")
    @Nullable
    public String loginButtonText;
    @SerializedName("show_all_ways")
    public boolean showAllWays;
    @SerializedName("phone_input_notice")
    public String phoneInputNotice;
    /**
     * Boxed for the same reason as registerChannelMode: null means the key was absent, not false.
     */
    @SerializedName("login_register_ui_mode")
    @Nullable
    public Boolean loginRegisterUiMode;
    @SerializedName("line_support")
    public boolean isSupportLineLogin;
    @SerializedName("kakao_support")
    public boolean isSupportKakaoLogin;
    @SerializedName("vk_support")
    public boolean isSupportVkLogin;
    @SerializedName("phone_register_support")
    public boolean phoneRegisterSupport;
    @SerializedName("login_model_modify")
    @Nullable
    public LoginGuideModelBean loginGuideModel;
    @SerializedName("new_user_guide_challenge")
    @Nullable
    public ChallengeGuideBean challengeGuideBean;
    @SerializedName("share_through_chat")
    public boolean shareToChat;
    @SerializedName("splash_ad")
    public SplashAd splashAd;
    @SerializedName("prefix_list")
    public PrefixListConfigBean prefixListConfigBean;
    @SerializedName("ktv")
    public KtvConfigBean ktvConfigBean;
    @SerializedName("verification_apply")
    public VerifyConfigBean verifyConfigBean;
    @SerializedName("family_task")
    @Nullable
    public FamilyTaskConfig familyTask;
    @SerializedName("app_star_condition")
    @Nullable
    public AppStarScoreConditionBean appStarScoreConditionBean;
    @SerializedName("unlogin")
    @Nullable
    public UnloginBean unloginBean;

    /**
     * Kept as a raw JsonObject, so its members are not mapped to a type here and must be read by
     * key.
     */
    @SerializedName("login_boot")
    @Nullable
    public JsonObject loginBoot;



    /**
     * Returns an empty string instead of null, so the result can go straight into text or string
     * operations.
     */
    public String getAccountKitPhoneMessage() {
        return this.accountKitPhoneMessage == null ? "" : this.accountKitPhoneMessage;
    }

    /**
     * Same null-to-empty rule as getAccountKitPhoneMessage.
     */
    public String getLoginButtonText() {
        return this.loginButtonText == null ? "" : this.loginButtonText;
    }

    /**
     * Same null-to-empty rule as getAccountKitPhoneMessage.
     */
    public String getPhoneInputNotice() {
        return this.phoneInputNotice == null ? "" : this.phoneInputNotice;
    }


    public static class TailLightWeightBean{
        @SerializedName("identity")
        public int identity;
        @SerializedName("vip")
        public int vip;
        @SerializedName("noble")
        public int noble;
        @SerializedName("user_level")
        public int user_level;
    }

    public static class SplashAd {
        /**
         * Defaults to 1000 * 60 * 60L = 3,600,000 ms (one hour) when interval_ms is absent. The L
         * suffix makes the last multiplication long before the value is boxed to Long.
         */
        @SerializedName("interval_ms")
        public Long splashAdInterval = 1000 * 60 * 60L;
        /**
         * A separate int read from the interval key. It has no initializer, so it is 0 when
         * missing.
         */
        @SerializedName("interval")
        public int interval;
        /**
         * Stays 2 when the frequency key is absent.
         */
        @SerializedName("frequency")
        public int splashAdFrequency = 2;
        /**
         * Has no annotation, so Gson reads it from the key pos.
         */
        public int[] pos;
    }

    public static class PrefixListConfigBean {

        @SerializedName("profile")
        public String profile;

        /**
         * Builds the section in code, without JSON, holding only the given profile.
         */
        public static PrefixListConfigBean build(String profile) {
            PrefixListConfigBean bean = new PrefixListConfigBean();
            bean.profile = profile;
            return bean;
        }
    }

    public static class KtvConfigBean {

        @SerializedName("party")
        public boolean party = false; // 包房音K玩法
        @SerializedName("room_mode")
        public boolean roomMode = false; // 多人麦位音K玩法
        @SerializedName("bgm_limit")
        public boolean bgmLimit = false; // bgm中控引导,关闭

        /**
         * Builds the section in code with all three switches given explicitly, so the false
         * defaults play no part.
         */
        public static KtvConfigBean build(boolean party, boolean roomMode, boolean bgmLimit) {
            KtvConfigBean bean = new KtvConfigBean();
            bean.party = party;
            bean.roomMode = roomMode;
            bean.bgmLimit = bgmLimit;
            return bean;
        }
    }

    public class FamilyTaskConfig{
        @SerializedName("listen_cover_duration")
        @Nullable
        public int listenCoverDuration;
    }


    /**
     * Settings for the unlogin section: the _main and _or channel lists for register and login,
     * register texts, friend choice options and the register edit step.
     */
    public static class UnloginBean{
        @SerializedName("full_screen")
        @Nullable
        public FullScreenBean fullScreenBean;
        @SerializedName("register_channel_list_main")
        @Nullable
        public List<String> registerChannelListMain;
        @SerializedName("register_channel_list_or")
        @Nullable
        public List<String> registerChannelListOr;
        @SerializedName("login_channel_list_main")
        @Nullable
        public List<String> loginChannelListMain;
        @SerializedName("login_channel_list_or")
        @Nullable
        public List<String> loginChannelListOr;
        @SerializedName("register")
        @Nullable
        public Register register;
        @SerializedName("friends")
        @Nullable
        public FriendsBean friendsBean;
        @SerializedName("mail_register_support")
        @Nullable
        public boolean mailRegisterSupport;
        @SerializedName("login_screen_ab")
        @Nullable
        public int loginScreenAb;

        @SerializedName("register_edit")
        @Nullable
        public RegisterEditBean registerEditBean;

        @SerializedName("register_recommend_channel")
        @Nullable
        public List<String> registerRecommendChannel;
        /**
         * Because it is static, Gson neither reads nor writes it; it is not part of the JSON.
         */
        public static final int FORCE_REGISTER = 2;

        public static class Register{
            @SerializedName("only_login_text")
            @Nullable
            public String onlyLoginText;
            @SerializedName("not_register_text")
            @Nullable
            public String notRegisterText;
        }
    }

    public static class FullScreenBean{
        @SerializedName("guide_text")
        @Nullable
        public String guideText;
        @SerializedName("guide_color")
        @Nullable
        public String guideColor;
        @SerializedName("guide_cover")
        @Nullable
        public String guideCover;
    }

    public static class RegisterEditBean{
        @SerializedName("guide_text")
        @Nullable
        public String guideText;
        @SerializedName("style_ab")
        @Nullable
        public boolean styleAb;
        @SerializedName("next_text")
        @Nullable
        public String nextText;
        @SerializedName("advar")
        @Nullable
        public AdvarBean advarBean;
        @SerializedName("skip")
        @Nullable
        public boolean skip;

    }


    public static class AdvarBean{
        @SerializedName("guide_text")
        @Nullable
        public String guideText;
        @SerializedName("default_advar_list")
        @Nullable
        public List<String> defaultAdvarList;
    }

    /**
     * Field names differ from the keys: choose_ab is read into allAb and button_position_ab into
     * buttonPosition.
     */
    public static class FriendsBean{
        @SerializedName("choose_ab")
        @Nullable
        public int allAb;
        @SerializedName("button_text")
        @Nullable
        public String buttonText;
        @SerializedName("button_text_en")
        @Nullable
        public String buttonTextEn;
        @SerializedName("button_position_ab")
        @Nullable
        public int buttonPosition;
    }

    public static class VerifyConfigBean {

        @SerializedName("verifySingerFlag")
        public boolean verifySingerFlag = false;
        @SerializedName("applyVerifyUrl")
        public String applyVerifyUrl;

        /**
         * Builds the section in code from a flag and a URL.
         */
        public static VerifyConfigBean build(boolean verifySingerFlag, String url) {
            VerifyConfigBean bean = new VerifyConfigBean();
            bean.verifySingerFlag = verifySingerFlag;
            bean.applyVerifyUrl = url;
            return bean;
        }

        /**
         * True only when the flag is set and applyVerifyUrl is neither null nor empty. For
         * example, flag true with url "" gives false.
         */
        public boolean isVerifySingerFlag() {
            return verifySingerFlag && !TextUtils.isEmpty(applyVerifyUrl);
        }
    }


    public static class UpgradeBean {

        public String title;
        public String content;
        public String version;
        public String link;
        public boolean force;

        /**
         * Requires non-empty title, content and link. version and force are not checked, so a bean
         * with an empty version still counts as valid.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(link);
        }

    }
}
