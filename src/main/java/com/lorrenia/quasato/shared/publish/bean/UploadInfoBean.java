/*
 * Holds the state of one upload: its type, remote paths for the recording, its original, its
 * version without background music, template resources and collab group config, a cache-control
 * value, an upload id, COS credentials and whether to use the COS TransferManager. All fields are
 * private and reached only through the getters and setters. Only uploadId and credential carry
 * SerializedName keys, and those equal their field names. No method checks its input, so any path,
 * id or credential may be null.
 */
package com.lorrenia.quasato.shared.publish.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class UploadInfoBean {

    /**
     * Source retention drops this annotation after compilation; uploadType is not annotated with
     * it, so nothing checks that it holds 0 (default) or 1 (COS).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UTYPE {// 1,cos
        int UPLOAD_TYPE_DEFAULT = 0;
        int UPLOAD_TYPE_COS = 1;
    }

    /**
     * Starts at 0, the same value as UPLOAD_TYPE_DEFAULT.
     */
    private int uploadType;
    private String recordingRemotePath;
    private String originRemotePath;
    private String recordingWithoutBgmRemotePath;
    private String recordingCacheControl;
    private String templateResRemotePath;
    private String collabGroupConfigRemotePath;

    @Nullable
    @SerializedName("uploadId")
    private String uploadId;
    @Nullable
    @SerializedName("credential")
    private CosCredentialBean credential; // 文件上传的cos证书
    /**
     * Stays false until setUseCosTransferManager(true) is called.
     */
    private boolean useCosTransferManager = false; // 是否使用cos TransferManager

    public String getCollabGroupConfigRemotePath() {
        return collabGroupConfigRemotePath;
    }

    @Nullable
    public CosCredentialBean getCredential() {
        return credential;
    }

    public String getOriginRemotePath() {
        return originRemotePath;
    }

    public String getRecordingCacheControl() {
        return recordingCacheControl;
    }

    public String getRecordingRemotePath() {
        return recordingRemotePath;
    }

    public String getRecordingWithoutBgmRemotePath() {
        return recordingWithoutBgmRemotePath;
    }

    public String getTemplateResRemotePath() {
        return templateResRemotePath;
    }

    @Nullable
    public String getUploadId() {
        return uploadId;
    }

    public int getUploadType() {
        return uploadType;
    }

    public boolean isUseCosTransferManager() {
        return useCosTransferManager;
    }

    public void setCollabGroupConfigRemotePath(String collabGroupConfigRemotePath) {
        this.collabGroupConfigRemotePath = collabGroupConfigRemotePath;
    }

    public void setCredential(@Nullable CosCredentialBean credential) {
        this.credential = credential;
    }

    public void setOriginRemotePath(String originRemotePath) {
        this.originRemotePath = originRemotePath;
    }

    public void setRecordingCacheControl(String recordingCacheControl) {
        this.recordingCacheControl = recordingCacheControl;
    }

    public void setRecordingRemotePath(String recordingRemotePath) {
        this.recordingRemotePath = recordingRemotePath;
    }

    public void setRecordingWithoutBgmRemotePath(String recordingWithoutBgmRemotePath) {
        this.recordingWithoutBgmRemotePath = recordingWithoutBgmRemotePath;
    }

    /**
     * @param templateResRemotePath 模版资源的远程文件路径
     */
    public void setTemplateResRemotePath(String templateResRemotePath) {
        this.templateResRemotePath = templateResRemotePath;
    }

    public void setUploadId(@Nullable String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * Accepts any int; UTYPE lists only 0 and 1.
     */
    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setUseCosTransferManager(boolean useCosTransferManager) {
        this.useCosTransferManager = useCosTransferManager;
    }

    /**
     * Leaves out the without-BGM path, template and config paths and the credential, so they never
     * show in its output.
     */
    @Override
    public String toString() {
        return "UploadInfoBean{" +
                "uploadType=" + uploadType +
                ", recordingRemotePath='" + recordingRemotePath + '\'' +
                ", originRemotePath='" + originRemotePath + '\'' +
                ", recordingCacheControl='" + recordingCacheControl + '\'' +
                ", uploadId='" + uploadId + '\'' +
                ", useCosTransferManager=" + useCosTransferManager +
                '}';
    }
}
