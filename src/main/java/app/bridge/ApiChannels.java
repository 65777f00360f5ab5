/*
 * Connects an implementation of ApiMessages.HostApi to named message channels, so that each
 * incoming message runs one host method and is answered with a map. setUp builds one
 * AlbumImageLoadUtil per method name under the prefix dev.flutter.pigeon.Api. and installs a
 * lambda that forwards the message and its reply object to a matching static handle method; when
 * api is null it installs null instead. Each handler creates a fresh HashMap. Where the method
 * takes arguments, it decodes the message through a fromMap factory. It then stores either a
 * result entry or an error entry built by ApiMessages.wrapError. Synchronous handlers reply once
 * at the end, while callback-based handlers pass a lambda to the host and let a small reply helper
 * fill in the result and send it later.
 */
package app.bridge;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;

import messaging.AlbumImageLoadUtil;
import messaging.MvpView;

/**
 * The class has no fields and every member is static. The only state linking a message to its
 * reply is the map and reply object that each handler call or callback lambda captures.
 */
public final class ApiChannels {

  /** Registers one channel per host API method; a null api clears every handler. */
  public static void setUp(MvpView binaryMessenger, ApiMessages.HostApi api) {
    // Every block below follows one pattern: a channel object is built from the same messenger,
    // the fixed prefix plus one host method name, and a new b_2 instance. The suffix of the name
    // and the handler it is routed to are the only parts that differ between blocks.
    AlbumImageLoadUtil<Object> jumpToFaceBookFriendChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.jumpToFaceBookFriend", new io.flutter.plugin.common.b_2());
    // The null check is repeated for each channel rather than done once. A call with a null api
    // therefore reaches every name and passes null to each setMessageHandler.
    if (api != null) {
      // The lambda captures the api given to this call of setUp, so every message on this channel
      // runs against that instance. The message is passed on even though this handler never reads
      // it.
      jumpToFaceBookFriendChannel.setMessageHandler(
          (message, reply) -> handleJumpToFaceBookFriend(api, message, reply));
    } else {
      jumpToFaceBookFriendChannel.setMessageHandler(null);
    }
    // This load channel and the three after it route to handlers that answer through a callback
    // rather than a return value. Their reply can therefore be sent after the handler method
    // itself has returned.
    AlbumImageLoadUtil<Object> qmLoadTrackCacheInfoChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.qmLoadTrackCacheInfo", new io.flutter.plugin.common.b_2());
    if (api != null) {
      qmLoadTrackCacheInfoChannel.setMessageHandler(
          (message, reply) -> handleQmLoadTrackCacheInfo(api, message, reply));
    } else {
      qmLoadTrackCacheInfoChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> qmLoadPlayerCacheInfoChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.qmLoadPlayerCacheInfo", new io.flutter.plugin.common.b_2());
    if (api != null) {
      qmLoadPlayerCacheInfoChannel.setMessageHandler(
          (message, reply) -> handleQmLoadPlayerCacheInfo(api, message, reply));
    } else {
      qmLoadPlayerCacheInfoChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> qmLoadDraftCacheInfoChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.qmLoadDraftCacheInfo", new io.flutter.plugin.common.b_2());
    if (api != null) {
      qmLoadDraftCacheInfoChannel.setMessageHandler(
          (message, reply) -> handleQmLoadDraftCacheInfo(api, message, reply));
    } else {
      qmLoadDraftCacheInfoChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> qmLoadImageCacheInfoChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.qmLoadImageCacheInfo", new io.flutter.plugin.common.b_2());
    if (api != null) {
      qmLoadImageCacheInfoChannel.setMessageHandler(
          (message, reply) -> handleQmLoadImageCacheInfo(api, message, reply));
    } else {
      qmLoadImageCacheInfoChannel.setMessageHandler(null);
    }
    // The report channel, the logger channel after it, playerOpen and sendGift lead to handlers
    // that decode the message into a request object before calling the host.
    AlbumImageLoadUtil<Object> reportChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.report", new io.flutter.plugin.common.b_2());
    if (api != null) {
      reportChannel.setMessageHandler(
          (message, reply) -> handleReport(api, message, reply));
    } else {
      reportChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> sendStarLoggerEventChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.sendStarLoggerEvent", new io.flutter.plugin.common.b_2());
    if (api != null) {
      sendStarLoggerEventChannel.setMessageHandler(
          (message, reply) -> handleSendStarLoggerEvent(api, message, reply));
    } else {
      sendStarLoggerEventChannel.setMessageHandler(null);
    }
    // Of the six player channels starting here, only playerOpen has a handler that reads the
    // message body. Start, resume, pause, stop and release ignore whatever payload arrives.
    AlbumImageLoadUtil<Object> playerOpenChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.playerOpen", new io.flutter.plugin.common.b_2());
    if (api != null) {
      playerOpenChannel.setMessageHandler(
          (message, reply) -> handlePlayerOpen(api, message, reply));
    } else {
      playerOpenChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> playerStartChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.playerStart", new io.flutter.plugin.common.b_2());
    if (api != null) {
      playerStartChannel.setMessageHandler(
          (message, reply) -> handlePlayerStart(api, message, reply));
    } else {
      playerStartChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> playerResumeChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.playerResume", new io.flutter.plugin.common.b_2());
    if (api != null) {
      playerResumeChannel.setMessageHandler(
          (message, reply) -> handlePlayerResume(api, message, reply));
    } else {
      playerResumeChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> playerPauseChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.playerPause", new io.flutter.plugin.common.b_2());
    if (api != null) {
      playerPauseChannel.setMessageHandler(
          (message, reply) -> handlePlayerPause(api, message, reply));
    } else {
      playerPauseChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> playerStopChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.playerStop", new io.flutter.plugin.common.b_2());
    if (api != null) {
      playerStopChannel.setMessageHandler(
          (message, reply) -> handlePlayerStop(api, message, reply));
    } else {
      playerStopChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> playerReleaseChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.playerRelease", new io.flutter.plugin.common.b_2());
    if (api != null) {
      playerReleaseChannel.setMessageHandler(
          (message, reply) -> handlePlayerRelease(api, message, reply));
    } else {
      playerReleaseChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> sendGiftChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.sendGift", new io.flutter.plugin.common.b_2());
    if (api != null) {
      sendGiftChannel.setMessageHandler(
          (message, reply) -> handleSendGift(api, message, reply));
    } else {
      sendGiftChannel.setMessageHandler(null);
    }
    // This channel and isHideIntimacy answer synchronously with the value taken from the object
    // the host returns.
    AlbumImageLoadUtil<Object> isVipChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.isVip", new io.flutter.plugin.common.b_2());
    if (api != null) {
      isVipChannel.setMessageHandler(
          (message, reply) -> handleIsVip(api, message, reply));
    } else {
      isVipChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> isHideIntimacyChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.isHideIntimacy", new io.flutter.plugin.common.b_2());
    if (api != null) {
      isHideIntimacyChannel.setMessageHandler(
          (message, reply) -> handleIsHideIntimacy(api, message, reply));
    } else {
      isHideIntimacyChannel.setMessageHandler(null);
    }
    // This channel's handler both decodes a request from the message and replies through a
    // callback, combining the two patterns used elsewhere.
    AlbumImageLoadUtil<Object> qmAccountPrivacyChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.qmAccountPrivacy", new io.flutter.plugin.common.b_2());
    if (api != null) {
      qmAccountPrivacyChannel.setMessageHandler(
          (message, reply) -> handleQmAccountPrivacy(api, message, reply));
    } else {
      qmAccountPrivacyChannel.setMessageHandler(null);
    }
    // Unlike the load channels at the top, the four delete channels starting here answer
    // synchronously: their handlers read the value directly from the host's return.
    AlbumImageLoadUtil<Object> qmDeleteBackingTracksChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.qmDeleteBackingTracks", new io.flutter.plugin.common.b_2());
    if (api != null) {
      qmDeleteBackingTracksChannel.setMessageHandler(
          (message, reply) -> handleQmDeleteBackingTracks(api, message, reply));
    } else {
      qmDeleteBackingTracksChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> qmDeletePlayerCacheChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.qmDeletePlayerCache", new io.flutter.plugin.common.b_2());
    if (api != null) {
      qmDeletePlayerCacheChannel.setMessageHandler(
          (message, reply) -> handleQmDeletePlayerCache(api, message, reply));
    } else {
      qmDeletePlayerCacheChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> qmDeleteImageCacheChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.qmDeleteImageCache", new io.flutter.plugin.common.b_2());
    if (api != null) {
      qmDeleteImageCacheChannel.setMessageHandler(
          (message, reply) -> handleQmDeleteImageCache(api, message, reply));
    } else {
      qmDeleteImageCacheChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> qmDeleteH5CacheChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.qmDeleteH5Cache", new io.flutter.plugin.common.b_2());
    if (api != null) {
      qmDeleteH5CacheChannel.setMessageHandler(
          (message, reply) -> handleQmDeleteH5Cache(api, message, reply));
    } else {
      qmDeleteH5CacheChannel.setMessageHandler(null);
    }
    // The getter channels from here through getUserId all answer synchronously. Among them, only
    // getAuthorization has a handler that reads the message.
    AlbumImageLoadUtil<Object> getProxyConfigChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.getProxyConfig", new io.flutter.plugin.common.b_2());
    if (api != null) {
      getProxyConfigChannel.setMessageHandler(
          (message, reply) -> handleGetProxyConfig(api, message, reply));
    } else {
      getProxyConfigChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> getDevServerAddressChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.getDevServerAddress", new io.flutter.plugin.common.b_2());
    if (api != null) {
      getDevServerAddressChannel.setMessageHandler(
          (message, reply) -> handleGetDevServerAddress(api, message, reply));
    } else {
      getDevServerAddressChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> getUserChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.getUser", new io.flutter.plugin.common.b_2());
    if (api != null) {
      getUserChannel.setMessageHandler(
          (message, reply) -> handleGetUser(api, message, reply));
    } else {
      getUserChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> getAuthorizationChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.getAuthorization", new io.flutter.plugin.common.b_2());
    if (api != null) {
      getAuthorizationChannel.setMessageHandler(
          (message, reply) -> handleGetAuthorization(api, message, reply));
    } else {
      getAuthorizationChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> getUniqueKeyChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.getUniqueKey", new io.flutter.plugin.common.b_2());
    if (api != null) {
      getUniqueKeyChannel.setMessageHandler(
          (message, reply) -> handleGetUniqueKey(api, message, reply));
    } else {
      getUniqueKeyChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> getQmvidChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.getQmvid", new io.flutter.plugin.common.b_2());
    if (api != null) {
      getQmvidChannel.setMessageHandler(
          (message, reply) -> handleGetQmvid(api, message, reply));
    } else {
      getQmvidChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> getAuthTokenChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.getAuthToken", new io.flutter.plugin.common.b_2());
    if (api != null) {
      getAuthTokenChannel.setMessageHandler(
          (message, reply) -> handleGetAuthToken(api, message, reply));
    } else {
      getAuthTokenChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> getAuthSecretChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.getAuthSecret", new io.flutter.plugin.common.b_2());
    if (api != null) {
      getAuthSecretChannel.setMessageHandler(
          (message, reply) -> handleGetAuthSecret(api, message, reply));
    } else {
      getAuthSecretChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> getUserAgentChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.getUserAgent", new io.flutter.plugin.common.b_2());
    if (api != null) {
      getUserAgentChannel.setMessageHandler(
          (message, reply) -> handleGetUserAgent(api, message, reply));
    } else {
      getUserAgentChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> isLoginChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.isLogin", new io.flutter.plugin.common.b_2());
    if (api != null) {
      isLoginChannel.setMessageHandler(
          (message, reply) -> handleIsLogin(api, message, reply));
    } else {
      isLoginChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> getUserIdChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.getUserId", new io.flutter.plugin.common.b_2());
    if (api != null) {
      getUserIdChannel.setMessageHandler(
          (message, reply) -> handleGetUserId(api, message, reply));
    } else {
      getUserIdChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> isNewVerifyOpenChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.isNewVerifyOpen", new io.flutter.plugin.common.b_2());
    if (api != null) {
      isNewVerifyOpenChannel.setMessageHandler(
          (message, reply) -> handleIsNewVerifyOpen(api, message, reply));
    } else {
      isNewVerifyOpenChannel.setMessageHandler(null);
    }
    // This channel's handler calls a void host method, so a successful reply carries a result key
    // with a null value.
    AlbumImageLoadUtil<Object> refreshUserProfileChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.refreshUserProfile", new io.flutter.plugin.common.b_2());
    if (api != null) {
      refreshUserProfileChannel.setMessageHandler(
          (message, reply) -> handleRefreshUserProfile(api, message, reply));
    } else {
      refreshUserProfileChannel.setMessageHandler(null);
    }
    // This handler decodes a DomainRequest and replies through replyTyped. It is the only channel
    // whose callback receives a TypedResult.
    AlbumImageLoadUtil<Object> replaceDomainChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.replaceDomain", new io.flutter.plugin.common.b_2());
    if (api != null) {
      replaceDomainChannel.setMessageHandler(
          (message, reply) -> handleReplaceDomain(api, message, reply));
    } else {
      replaceDomainChannel.setMessageHandler(null);
    }
    // This is the only channel whose callback receives a DataResult; it is answered through
    // replyIntimacyGuideTime.
    AlbumImageLoadUtil<Object> getIntimacyGuideModelTimeChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.getIntimacyGuideModelTime", new io.flutter.plugin.common.b_2());
    if (api != null) {
      getIntimacyGuideModelTimeChannel.setMessageHandler(
          (message, reply) -> handleGetIntimacyGuideModelTime(api, message, reply));
    } else {
      getIntimacyGuideModelTimeChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> showIntimacyGuideChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.showIntimacyGuide", new io.flutter.plugin.common.b_2());
    if (api != null) {
      showIntimacyGuideChannel.setMessageHandler(
          (message, reply) -> handleShowIntimacyGuide(api, message, reply));
    } else {
      showIntimacyGuideChannel.setMessageHandler(null);
    }
    // The popToast handler decodes the same DomainRequest type as replaceDomain but answers
    // synchronously with a null result.
    AlbumImageLoadUtil<Object> popToastChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.popToast", new io.flutter.plugin.common.b_2());
    if (api != null) {
      popToastChannel.setMessageHandler(
          (message, reply) -> handlePopToast(api, message, reply));
    } else {
      popToastChannel.setMessageHandler(null);
    }
    // The last two channels form a query-and-action pair: the first returns a value and the second
    // calls a void method.
    AlbumImageLoadUtil<Object> isFacebookFriendDialogShowChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.isFacebookFriendDialogShow", new io.flutter.plugin.common.b_2());
    if (api != null) {
      isFacebookFriendDialogShowChannel.setMessageHandler(
          (message, reply) -> handleIsFacebookFriendDialogShow(api, message, reply));
    } else {
      isFacebookFriendDialogShowChannel.setMessageHandler(null);
    }
    AlbumImageLoadUtil<Object> makeFacebookFriendDialogShowChannel =
        new AlbumImageLoadUtil<>(binaryMessenger, "dev.flutter.pigeon.Api.makeFacebookFriendDialogShow", new io.flutter.plugin.common.b_2());
    if (api != null) {
      makeFacebookFriendDialogShowChannel.setMessageHandler(
          (message, reply) -> handleMakeFacebookFriendDialogShow(api, message, reply));
    } else {
      // setUp keeps no reference to the channel objects it built; each local exists only to make
      // one setMessageHandler call.
      makeFacebookFriendDialogShowChannel.setMessageHandler(null);
    }
  }

  /**
   * The host method takes no arguments and returns nothing, so the message is ignored and success
   * is signalled only by the presence of the result key. Catching Error as well as
   * RuntimeException means failures such as an assertion error inside the host become an error
   * reply instead of escaping this method.
   */
  public static void handleJumpToFaceBookFriend(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.jumpToFaceBookFriend();
      // A put with a null value still creates the result key. A successful void call is therefore
      // told apart from a failed one by which key is present, not by the value stored under it.
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      // On failure no result key is written, so the map sent below holds only the error entry.
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    // The reply is sent outside try, so each message gets exactly one reply whether the host call
    // succeeded or threw.
    reply.reply(wrapped);
  }

  /**
   * Both the host call and getValue run inside try. If the host returns a null object, the
   * resulting NullPointerException is caught and sent as an error, not as a null result.
   */
  public static void handleIsVip(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      // The put runs only after both calls have succeeded, so a throw at either step leaves the
      // map without a result key.
      wrapped.put("result", api.isVip().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Same shape as handleIsVip. The message is ignored, so any payload the sender attaches has no
   * effect on the answer.
   */
  public static void handleIsHideIntimacy(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.isHideIntimacy().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Runs when the host invokes the callback given in handleQmLoadTrackCacheInfo. It fills the map
   * that handler created and sends it, so on success this helper, not the handler, sends the
   * reply. A null output throws NullPointerException before anything is put, and that exception
   * goes to whichever code invoked the callback.
   */
  public static void replyTrackCache(Map<Object, Object> wrapped, @NonNull AlbumImageLoadUtil.Reply<Object> reply, ApiMessages.ObjectResult output) {
    wrapped.put("result", output.getValue());
    reply.reply(wrapped);
  }
  // Asynchronous: the callback sends the reply; it is sent here only if the call throws.
  public static void handleQmLoadTrackCacheInfo(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    // The map is created before the host call because the callback lambda captures it; the success
    // and error paths both write into this one instance.
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      // Nothing is sent here on success. If the host never invokes the callback, this message
      // never gets a reply.
      api.qmLoadTrackCacheInfo(
          output -> replyTrackCache(wrapped, reply, output));
    } catch (@NonNull Error | RuntimeException exception) {
      // Only a throw during the host call itself reaches this catch. An exception raised later
      // inside the callback on another thread bypasses it.
      wrapped.put("error", ApiMessages.wrapError(exception));
      reply.reply(wrapped);
    }
  }

  /**
   * The body matches replyTrackCache, but each load channel has its own helper, so changing one
   * channel's success reply means editing that channel's helper alone.
   */
  public static void replyPlayerCache(Map<Object, Object> wrapped, @NonNull AlbumImageLoadUtil.Reply<Object> reply, ApiMessages.ObjectResult output) {
    wrapped.put("result", output.getValue());
    reply.reply(wrapped);
  }
  /**
   * Worked flow: the host's qmLoadPlayerCacheInfo receives the lambda and later calls it with an
   * ObjectResult. replyPlayerCache then sends a map whose only key is result, holding that
   * object's value.
   */
  public static void handleQmLoadPlayerCacheInfo(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      // If the host invokes the callback synchronously before returning, the reply is already sent
      // by the time this call returns, and the catch below is not reached.
      api.qmLoadPlayerCacheInfo(
          output -> replyPlayerCache(wrapped, reply, output));
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
      reply.reply(wrapped);
    }
  }

  /**
   * Success reply for the draft-cache load. Like the other helpers, it writes into the handler's
   * map rather than a new one, so any key the handler had stored would go out with it.
   */
  public static void replyDraftCache(Map<Object, Object> wrapped, @NonNull AlbumImageLoadUtil.Reply<Object> reply, ApiMessages.ObjectResult output) {
    wrapped.put("result", output.getValue());
    reply.reply(wrapped);
  }
  /**
   * The draft-cache load follows the same callback flow as the track and player loads. A
   * synchronous failure is answered at once by the catch, and success waits for replyDraftCache.
   */
  public static void handleQmLoadDraftCacheInfo(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.qmLoadDraftCacheInfo(output -> replyDraftCache(wrapped, reply, output));
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
      reply.reply(wrapped);
    }
  }

  /**
   * Completes the image-cache load by placing the callback's value under result and sending the
   * captured map.
   */
  public static void replyImageCache(Map<Object, Object> wrapped, @NonNull AlbumImageLoadUtil.Reply<Object> reply, ApiMessages.ObjectResult output) {
    wrapped.put("result", output.getValue());
    reply.reply(wrapped);
  }
  /**
   * The last of the four callback-based load handlers. Its wrapped map must stay reachable from
   * the lambda until the host calls back, which the capture guarantees.
   */
  public static void handleQmLoadImageCacheInfo(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.qmLoadImageCacheInfo(output -> replyImageCache(wrapped, reply, output));
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
      reply.reply(wrapped);
    }
  }

  /**
   * The (Map) cast is an unchecked raw cast. A payload that is not a map throws ClassCastException
   * inside try and becomes an error reply. A null payload passes the cast as null, and
   * ReportRequest.fromMap decides what happens to it.
   */
  public static void handleReport(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      // Decoding happens inside try, so a failure in fromMap is reported the same way as a failure
      // in the host's report method.
      api.report(ApiMessages.ReportRequest.fromMap((Map) message));
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Decodes the message as a LoggerRequest and passes it to the host. Success is answered with a
   * null result because the host method returns nothing.
   */
  public static void handleSendStarLoggerEvent(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      // If the cast or LoggerRequest.fromMap throws, sendStarLoggerEvent is never called and only
      // the error is reported.
      api.sendStarLoggerEvent(ApiMessages.LoggerRequest.fromMap((Map) message));
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * The only player handler that takes input: the payload is decoded as a PlayerRequest before
   * playerOpen runs. The other player handlers send no parameters to the host.
   */
  public static void handlePlayerOpen(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      // A decoding failure stops here before the host is touched, so an undecodable payload leaves
      // the player state as it was.
      api.playerOpen(ApiMessages.PlayerRequest.fromMap((Map) message));
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Takes no input and reports only whether playerStart returned without throwing.
   */
  public static void handlePlayerStart(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.playerStart();
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Ignores the message and replies with a null result once playerResume returns; an exception
   * from it becomes the error entry instead.
   */
  public static void handlePlayerResume(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.playerResume();
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Same void pattern as the other player handlers. Because the reply follows the return of
   * playerPause, it reflects only that this call did not throw.
   */
  public static void handlePlayerPause(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.playerPause();
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Replies as soon as playerStop returns. No player state is read or checked here before the host
   * call.
   */
  public static void handlePlayerStop(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.playerStop();
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Answers the release call the same way. The handler keeps no player reference, so nothing here
   * changes after release.
   */
  public static void handlePlayerRelease(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.playerRelease();
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Decodes a GiftRequest from the payload and passes it to sendGift. Bad input surfaces as an
   * error reply produced by the cast or by fromMap.
   */
  public static void handleSendGift(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.sendGift(ApiMessages.GiftRequest.fromMap((Map) message));
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * A decoding failure throws before the host is called and is answered at once by the catch.
   * After a successful decode, the reply comes only from replyAccountPrivacy when the host calls
   * back.
   */
  public static void handleQmAccountPrivacy(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      // The ProxyRequest is built before the lambda is created, because Java evaluates both
      // arguments before qmAccountPrivacy runs.
      api.qmAccountPrivacy(ApiMessages.ProxyRequest.fromMap((Map) message),
          output -> replyAccountPrivacy(wrapped, reply, output));
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
      reply.reply(wrapped);
    }
  }

  /**
   * Completes the qmAccountPrivacy exchange: the value of the ObjectResult passed to the callback
   * becomes the result entry, and the handler's map is sent.
   */
  public static void replyAccountPrivacy(Map<Object, Object> wrapped, @NonNull AlbumImageLoadUtil.Reply<Object> reply, ApiMessages.ObjectResult output) {
    wrapped.put("result", output.getValue());
    reply.reply(wrapped);
  }

  /**
   * Answers synchronously, although the matching load calls are callback-based. The value returned
   * by qmDeleteBackingTracks is unwrapped through getValue before being stored.
   */
  public static void handleQmDeleteBackingTracks(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.qmDeleteBackingTracks().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Same synchronous unwrap as the other delete handlers. A null return from qmDeletePlayerCache
   * surfaces as an error reply through the NullPointerException from getValue.
   */
  public static void handleQmDeletePlayerCache(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.qmDeletePlayerCache().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Reads the host's return value immediately, so the reply carries whatever value
   * qmDeleteImageCache had when it returned.
   */
  public static void handleQmDeleteImageCache(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.qmDeleteImageCache().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * The last delete handler, built the same way: the message is ignored and exactly one reply is
   * sent after the try.
   */
  public static void handleQmDeleteH5Cache(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.qmDeleteH5Cache().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * A synchronous getter with no input. The reply holds the getValue result of the object returned
   * by getProxyConfig, or the wrapped error.
   */
  public static void handleGetProxyConfig(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.getProxyConfig().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Returns the host's value directly; nothing is cached in this class, so every message triggers
   * a fresh getDevServerAddress call.
   */
  public static void handleGetDevServerAddress(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.getDevServerAddress().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * The value returned under result is whatever getValue yields on the host's object; this handler
   * does not inspect or convert it.
   */
  public static void handleGetUser(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.getUser().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * The decoded UserRequest goes straight into the host call, and the returned object's value
   * becomes the result. The cast, the decode, and getValue on a null return all fail into the same
   * catch.
   */
  public static void handleGetAuthorization(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.getAuthorization(ApiMessages.UserRequest.fromMap((Map) message)).getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Ignores the message and forwards the host's value. Two messages get two independent host calls
   * and two separate maps.
   */
  public static void handleGetUniqueKey(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.getUniqueKey().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Same getter pattern. Each message allocates its own HashMap, so replies to concurrent messages
   * never share a map.
   */
  public static void handleGetQmvid(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.getQmvid().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * The value from getAuthToken is placed in the reply map unchanged, with no conversion in this
   * handler.
   */
  public static void handleGetAuthToken(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.getAuthToken().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Mirrors handleGetAuthToken. Only the host method called differs, and the catch covers a null
   * return as well as host failures.
   */
  public static void handleGetAuthSecret(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.getAuthSecret().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * A synchronous getter: it calls the host once per message and replies before returning.
   */
  public static void handleGetUserAgent(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.getUserAgent().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * The result entry holds the host's value. An exception from the host produces an error entry
   * and no result key.
   */
  public static void handleIsLogin(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.isLogin().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Follows the getter pattern. The message is not read, so the host decides which user's id to
   * return.
   */
  public static void handleGetUserId(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.getUserId().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Answers with the value returned by isNewVerifyOpen. A thrown Error is caught here as well,
   * like every other handler.
   */
  public static void handleIsNewVerifyOpen(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.isNewVerifyOpen().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * The reply is sent as soon as refreshUserProfile returns. It reports only that the call did not
   * throw, not that any work the host started has finished.
   */
  public static void handleRefreshUserProfile(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.refreshUserProfile();
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Unlike the other reply helpers it takes a TypedResult, the type the host passes to the
   * replaceDomain callback. The map is built and sent the same way.
   */
  public static void replyTyped(Map<Object, Object> wrapped, @NonNull AlbumImageLoadUtil.Reply<Object> reply, ApiMessages.TypedResult output) {
    wrapped.put("result", output.getValue());
    reply.reply(wrapped);
  }
  /**
   * Decodes a DomainRequest, then waits for the host to call back through replyTyped. A decode
   * failure is answered immediately by the catch.
   */
  public static void handleReplaceDomain(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.replaceDomain(ApiMessages.DomainRequest.fromMap((Map) message),
          output -> replyTyped(wrapped, reply, output));
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
      reply.reply(wrapped);
    }
  }

  /**
   * Success reply for the guide-time query. It takes a DataResult and, like the other helpers,
   * stores getValue under result in the handler's map.
   */
  public static void replyIntimacyGuideTime(Map<Object, Object> wrapped, @NonNull AlbumImageLoadUtil.Reply<Object> reply, ApiMessages.DataResult output) {
    wrapped.put("result", output.getValue());
    reply.reply(wrapped);
  }
  /**
   * Takes no input. The reply is sent only when the host invokes the callback, or at once if
   * getIntimacyGuideModelTime throws.
   */
  public static void handleGetIntimacyGuideModelTime(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.getIntimacyGuideModelTime(output -> replyIntimacyGuideTime(wrapped, reply, output));
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
      reply.reply(wrapped);
    }
  }

  /**
   * A void call with a null result on success. The message body is ignored even if the sender
   * supplies one.
   */
  public static void handleShowIntimacyGuide(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.showIntimacyGuide();
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * Reuses DomainRequest, the type decoded for replaceDomain, but answers synchronously with a
   * null result instead of through a callback.
   */
  public static void handlePopToast(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.popToast(ApiMessages.DomainRequest.fromMap((Map) message));
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * The query half of the last pair. It replies with the host's value and ignores the message.
   */
  public static void handleIsFacebookFriendDialogShow(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      wrapped.put("result", api.isFacebookFriendDialogShow().getValue());
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }

  /**
   * The action half of the last pair. It replies with a null result once
   * makeFacebookFriendDialogShow returns, or with the wrapped error if it throws.
   */
  public static void handleMakeFacebookFriendDialogShow(@NonNull ApiMessages.HostApi api, Object message, @NonNull AlbumImageLoadUtil.Reply<Object> reply) {
    Map<Object, Object> wrapped = new HashMap<>();
    try {
      api.makeFacebookFriendDialogShow();
      wrapped.put("result", null);
    } catch (@NonNull Error | RuntimeException exception) {
      wrapped.put("error", ApiMessages.wrapError(exception));
    }
    reply.reply(wrapped);
  }
}
