package com.lorrenia.quasato.shared.publish.bean;

import he.c_2;

/**
 * Upload paths, cache-control values and the credential used for a COS upload.
 */
public class UploadMedia4CosBean {

    @c_2("upload_path")
    public String uploadPath;// cos文件路径名
    @c_2("origin_upload_path")
    public String originUploadPath;// cos文件路径名
    @c_2("cover_upload_path")
    public String coverUploadPath;// cos文件路径名
    @c_2("video_cache_control")
    public String videoCacheControl;// 视频cos文件hash
    @c_2("cover_cache_control")
    public String coverCacheControl;// 封面cos文件hash
    @c_2("credential")
    public CosCredentialBean credential; // 文件上传的cos证书
    @c_2("effect_origin_upload_path")
    public String effectOriginUploadPath;// cos文件路径名
    @c_2("collab_group_config_path")
    public String collabGroupConfigPath; // 模版配置文件
    @c_2("template_res_path")
    public String templateResPath; // 模版资源路径


    /**
     * Prints the credential through its own toString; effectOriginUploadPath,
     * collabGroupConfigPath and templateResPath are left out.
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
