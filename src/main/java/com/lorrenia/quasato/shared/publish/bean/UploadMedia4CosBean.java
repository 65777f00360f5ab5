/*
 * Maps the JSON for a COS media upload: remote paths for the media, its original, its cover, its
 * effect original, the collab group config and the template resources, cache-control values for
 * video and cover, and the COS credential to upload with.
 */
package com.lorrenia.quasato.shared.publish.bean;

import com.google.gson.annotations.SerializedName;

public class UploadMedia4CosBean {

    @SerializedName("upload_path")
    public String uploadPath;// cos文件路径名
    @SerializedName("origin_upload_path")
    public String originUploadPath;// cos文件路径名
    @SerializedName("cover_upload_path")
    public String coverUploadPath;// cos文件路径名
    @SerializedName("video_cache_control")
    public String videoCacheControl;// 视频cos文件hash
    @SerializedName("cover_cache_control")
    public String coverCacheControl;// 封面cos文件hash
    @SerializedName("credential")
    public CosCredentialBean credential; // 文件上传的cos证书
    @SerializedName("effect_origin_upload_path")
    public String effectOriginUploadPath;// cos文件路径名
    @SerializedName("collab_group_config_path")
    public String collabGroupConfigPath; // 模版配置文件
    @SerializedName("template_res_path")
    public String templateResPath; // 模版资源路径


    /**
     * Prints the first five strings and the credential, which renders through
     * CosCredentialBean.toString; effectOriginUploadPath, collabGroupConfigPath and
     * templateResPath are left out.
     */
    @Override
    public String toString() {
        return "UploadMedia4CosBean{" +
                "uploadPath='" + uploadPath + '\'' +
                ", originUploadPath='" + originUploadPath + '\'' +
                ", coverUploadPath='" + coverUploadPath + '\'' +
                ", videoCacheControl='" + videoCacheControl + '\'' +
                ", coverCacheControl='" + coverCacheControl + '\'' +
                ", credential='" + credential + '\'' +
                '}';
    }
}
