/*
 * Retrofit declarations for the account calls. They cover device checks, sign-up, login, email and
 * phone codes, password changes, social binding and OAuth tokens. The reg-num query values default
 * to null, and Retrofit drops null @Query values, so a bare getDeviceRegNum() sends neither scene
 * nor email. The email check and code methods take non-null email strings, while sendVerifyCode
 * posts a CaptchaInfoModel body.
 */
package com.lorrenia.quasato.feature.login.network

import api.ApiResponse
import com.lorrenia.quasato.feature.login.bean.LoginGuideCountDownBean
import com.lorrenia.quasato.feature.login.email.model.EmailStatusResult
import com.lorrenia.quasato.feature.login.email.model.EmailVerifyResult
import com.lorrenia.quasato.feature.login.model.AccountSecurityModel
import com.lorrenia.quasato.feature.login.model.ActivateAccountBean
import com.lorrenia.quasato.feature.login.model.BindAndSetPasswordResp
import com.lorrenia.quasato.feature.login.model.BindFacebookModel
import com.lorrenia.quasato.feature.login.model.BindFacebookResp
import com.lorrenia.quasato.feature.login.model.BindPasswordModel
import com.lorrenia.quasato.feature.login.model.ChangePasswordModel
import com.lorrenia.quasato.feature.login.model.CheckEmailModel
import com.lorrenia.quasato.feature.login.model.DeviceCheckInfo
import com.lorrenia.quasato.feature.login.model.DeviceRegNumModel
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginRespResult
import com.lorrenia.quasato.feature.login.model.RegisterModel
import com.lorrenia.quasato.feature.login.model.ReqSwitchVersion
import com.lorrenia.quasato.feature.login.model.UserAuth
import com.lorrenia.quasato.feature.login.phone.model.CaptchaInfoModel
import com.lorrenia.quasato.user.model.DeviceRequest
import com.lorrenia.quasato.user.model.EmailModel
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable3

interface ApiService {

    /**
     * Sends no query, header or body and returns DeviceCheckInfo.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/app/device/check-v2")
    fun checkDeviceStatus(): Observable3<DeviceCheckInfo>

    //账号服务
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/user/login-register-mode-dialog")
    fun getSingLoginGuideDialogCountDown(): Observable3<LoginGuideCountDownBean>

    /**
     * Posts the binding model as the JSON body. bindPassword shares BindAndSetPasswordResp with
     * resetPassword.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/bind/facebook")
    fun bindFacebook(@Body loginModel: BindFacebookModel): Observable3<BindFacebookResp>

    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/pwd/set")
    fun bindPassword(@Body loginModel: BindPasswordModel): Observable3<BindAndSetPasswordResp>

    /**
     * 取设备注册量，可以根据scene参数获取其它对应参数
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/app/device/reg-num")
    fun getDeviceRegNum(@Query("scene") scene:String? = null,
                        @Query("email") email:String? = null): Observable3<DeviceRegNumModel>

    //登录
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/register")
    fun register(@Body registerModel: RegisterModel): Observable3<LoginRespResult>

    /**
     * Returns the same LoginRespResult type as register and anonymousLogin, so all three login
     * routes share one result shape.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/login")
    fun login(@Body loginModel: LoginModel): Observable3<LoginRespResult>

    /**
     * Sends no body, so only the URL identifies this request.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/anonymous")
    fun anonymousLogin(): Observable3<LoginRespResult>

    /**
     * Also sends nothing and returns ActivateAccountBean.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/active-account")
    fun activateAccount(): Observable3<ActivateAccountBean>

    /**
     * The two credentials travel as HTTP headers named accessToken and oauthTokenSecret, not in
     * the body. Both are non-null Strings, so Kotlin requires a value for each at the call.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/quick-login")
    fun quickLogin(@Header("accessToken") accessToken: String,
                   @Header("oauthTokenSecret") oauthTokenSecret: String,
                   @Body deviceRequest: DeviceRequest): Observable3<ApiResponse>

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/checkEmail")
    fun checkEmailToken(@Query("email") emailAddress: String?, @Query("email_token") emailToken: String?): Observable3<CheckEmailModel>
    //忘记密码
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/password/lost")
    fun forgetPassword(@Body emailModel: EmailModel): Observable3<ApiResponse>

    /**
     *修改密码
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/account/email/pwd/set")
    fun resetPassword(@Body request: ChangePasswordModel): Observable3<BindAndSetPasswordResp>

    /**
     * Posts with no body and gets only the generic ApiResponse.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/passport/close-auth-question")
    fun closeSecurityQuestion(): Observable3<ApiResponse>

    // Oauth
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/oauth/token")
    fun refreshAuthToken(@Header("referer") referer: String?, @Body body: RequestBody): Call<String>

    /**
     * refreshAuthToken above returns a Call<String> that can run synchronously, and its referer
     * header is omitted when null. This call instead yields a UserAuth parsed from the response
     * through its SerializedName keys.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/oauth/switch-version")
    fun switchVersion(@Body model: ReqSwitchVersion): Observable3<UserAuth>

    /**
     * 判断用户是否已验证过邮箱
     * @param email String
     * @return EmailVerifyResult
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/account/email/verified")
    fun checkEmailVerified(@Query("email") email: String): Observable3<EmailVerifyResult>

    /**
     * 根据邮箱判断是否注册过
     * @param email String
     * @return EmailStatusResult
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/account/email/status")
    fun checkEmailRegisted(@Query("email") email: String): Observable3<EmailStatusResult>


    /**
     * 发送邮箱验证码
     * @return ApiResponse
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/login/otp/email")
    fun sendVerifyEmail(@Query("email") email: String): Observable3<ApiResponse>

    /**
     * 发送手机验证码
     * @return ApiResponse
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/login/otp/message")
    fun sendVerifyCode(@Body model: CaptchaInfoModel): Observable3<ApiResponse>

    /**
     * 获取用户授权信息
     * @return AccountSecurityModel
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/account/security")
    fun accountSecurity(): Observable3<AccountSecurityModel>
}
