/*
 * Forwards stream work to the Stari SDK. It maps a platform name to a push URL, picks creation
 * parameters for KTV or live use after preparing the viewer stream, and starts Ten264
 * initialisation asynchronously with a callback.
 */
package com.jalbetec.stari;

import android.text.TextUtils;

import com.jalbetec.viewer.ViewerStreamHelper;

import java.util.List;
import java.util.Map;

import sdk.stari.Stari;
import sdk.stari.net.StreamUrls;

import logging.LogUtils;

public class StariProxy implements StariProxyInterface {
	private static final String TAG = "StariProxy";

	@Override
	public String generatePushUrl(String streamName, String remotePlatformName) {
		StreamUrls.Platform platform;
		// "zego" and "zegoplus" both map to ZEGO. Any other name gives a null platform and
		// therefore a null URL. A null name throws NullPointerException, because switch on a
		// String dereferences it.
		switch (remotePlatformName) {
			case "zego":
			case "zegoplus":
				platform = StreamUrls.Platform.ZEGO;
				break;
			case "kax":
				platform = StreamUrls.Platform.KAX;
				break;
			case "zorro":
				platform = StreamUrls.Platform.ZORRO;
				break;
			default:
				platform = null;
				break;
		}
		if (TextUtils.isEmpty(streamName) || platform == null) return null;
		return StreamUrls.buildPushUrl(streamName, platform);
	}

	@Override
	public List<Map.Entry<String, String>> getStreamCreatePara(String roomId, String userId, int usageScenario) {
		// The viewer stream is prepared before the parameters are returned.
		ViewerStreamHelper.prepareStream(roomId, userId, usageScenario == 1);
		// Only usageScenario 1 selects KTV. Every other value, including 0, selects LIVE.
		if (usageScenario == 1) {
			return StreamUrls.getCreatePara(StreamUrls.StreamType.KTV);
		} else {
			return StreamUrls.getCreatePara(StreamUrls.StreamType.LIVE);
		}
	}

	@Override
	public void initTen264Async(int workMode, int sessionId, int timeoutMs, InitTen264Callback callback) {
		LogUtils.report(TAG, "publish", "initTen264Async", "");
		Stari.initTen264Async(workMode, sessionId, 10000, new Stari.Ten264Listener() {
			@Override
			public void onInitTen264(String url) {
				// A null callback is allowed, and the result is then dropped.
				if (callback != null) {
					callback.onInitTen264(url);
				}
			}
		});
	}

	@Override
	public void initialize(String urls) {
		Stari.initialize(urls);
	}
}
