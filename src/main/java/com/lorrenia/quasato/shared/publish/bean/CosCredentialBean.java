/*
 * Holds temporary COS upload credentials read from JSON, plus a local offset in seconds between
 * the server clock and the device clock. setServerTime, or updateTime which feeds it
 * signStartTime, sets that offset, and getCurrentCorrectedTime adds it to device time. Until one
 * of them runs with a positive value the offset stays 0 and the corrected time equals device time.
 * isSameBucket compares app id, region and bucket only.
 */
package com.lorrenia.quasato.shared.publish.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class CosCredentialBean {

    @SerializedName("session_token")
    public String sessionToken;// 会话token
    @SerializedName("tmp_secret_id")
    public String tmpSecretId;// 临时id
    @SerializedName("tmp_secret_key")
    public String tmpSecretKey;// 临时秘钥
    @SerializedName("timestamp")
    public long signStartTime;// 签名开始时间戳
    @SerializedName("expiredTime")
    public long expiredTime;// 签名结束时间戳
    @SerializedName("bucket")
    public String bucket;// cos bucket
    @SerializedName("region")
    public String region;// cos 地域
    @SerializedName("app_id")
    public String appId;
    /**
     * Server time minus device time, in seconds; positive when the device clock is behind.
     */
    @Keep
    private long diffTimeBetweenSystemAndServer = 0; // 时间差，单位秒

    public long getCurrentCorrectedTime() {
        // Milliseconds are dropped by integer division before the offset is added: device time
        // 1,000,500 ms with offset 30 gives 1030.
        return (System.currentTimeMillis() / 1000) + diffTimeBetweenSystemAndServer; //结果单位秒
    }

    /**
     * Null or any differing app id, region or bucket gives false; TextUtils.equals treats two
     * nulls as equal, so two beans with all three null count as the same bucket.
     */
    public boolean isSameBucket(@Nullable CosCredentialBean cosCredentialBean) {
        if (cosCredentialBean == null) {
            return false;
        }
        if (!TextUtils.equals(this.appId, cosCredentialBean.appId)) {
            return false;
        }
        if (!TextUtils.equals(this.region, cosCredentialBean.region)) {
            return false;
        }
        if (!TextUtils.equals(this.bucket, cosCredentialBean.bucket)) {
            return false;
        }
        return true;
    }

    public void setServerTime(long serverTime) {
        // Zero or negative values are ignored and the previous offset kept, so a credential whose
        // timestamp was never set (0) leaves the offset unchanged.
        if (serverTime > 0) {
            // Example: server time 1030 with device time 1000 stores 30.
            diffTimeBetweenSystemAndServer = serverTime - (System.currentTimeMillis() / 1000);
        }
    }

    public void updateTime() {
        // Treats the credential's signStartTime as the server's current time when computing the
        // offset.
        setServerTime(signStartTime);
    }

    @Override
    public String toString() {
        return "UploadMedia4CosBean{" +
                "sessionToken='" + sessionToken + '\'' +
                ", tmpSecretId='" + tmpSecretId + '\'' +
                ", tmpSecretKey='" + tmpSecretKey + '\'' +
                ", signStartTime='" + signStartTime + '\'' +
                ", expiredTime='" + expiredTime + '\'' +
                ", bucket='" + bucket + '\'' +
                ", region='" + region + '\'' +
                ", appId='" + appId + '\'' +
                ", diffTimeBetweenSystemAndServer='" + diffTimeBetweenSystemAndServer + '\'' +
                '}';
    }
}
