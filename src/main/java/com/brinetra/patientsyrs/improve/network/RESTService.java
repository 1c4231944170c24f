/*
 * Declares the app's HTTP API as a Retrofit interface: each method's annotation gives the verb and
 * a relative path, and its parameters fill path segments, form fields, query strings, headers or a
 * raw request body. Calling a method only builds a Call; nothing is sent until the caller executes
 * or enqueues it. The response body is then turned into the declared bean type by whatever
 * converter the Retrofit instance was built with. Endpoints cover login and passwords, agents,
 * follow-ups, dispensing points, doctors, messages, banners, version checks and file download.
 */
package com.brinetra.patientsyrs.improve.network;

import com.brinetra.patientsyrs.database.beans.Agent;
import com.brinetra.patientsyrs.database.beans.AgentInfo;
import com.brinetra.patientsyrs.database.beans.Code;
import com.brinetra.patientsyrs.database.beans.MedPoint;
import com.brinetra.patientsyrs.database.beans.Users;
import com.brinetra.patientsyrs.database.beans.VersionInfo;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ChangeDoctorBean;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ChangeMedicinePositionBean;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ChangeReasonList;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.DoseValueBean;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwCurrentFollow;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollow;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistory;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistoryDetails;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.Province;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ResultCancelFollow;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ResultChangeDoctor;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ResultSubmitContinueMedicine;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ResultSubmitFollow;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.SafeConfirm;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.UpdateChangeIsComplete;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.cfBean;
import com.brinetra.patientsyrs.improve.login.bean.ProjectBean;
import com.brinetra.patientsyrs.improve.login.bean.ResetPwd;
import com.brinetra.patientsyrs.improve.messages.entity.GlwBanners;
import com.brinetra.patientsyrs.improve.messages.entity.MessageBean;
import com.brinetra.patientsyrs.improve.messages.entity.MesssageIsRead;
import com.brinetra.patientsyrs.improve.users.entity.AddHelperMan;
import com.brinetra.patientsyrs.improve.users.entity.AddReplaceMan;
import com.brinetra.patientsyrs.improve.users.entity.DeleteFollowSetting;
import com.brinetra.patientsyrs.improve.users.entity.DeleteReplaceMan;
import com.brinetra.patientsyrs.improve.users.entity.GlwLookMedicineBean;
import com.brinetra.patientsyrs.improve.users.entity.GlwMedicinePoint;
import com.brinetra.patientsyrs.improve.users.entity.GlwPatientFollowNumsInfo;
import com.brinetra.patientsyrs.improve.users.entity.LookDoctorBean;
import com.brinetra.patientsyrs.improve.users.entity.MyDoctorBean;
import com.brinetra.patientsyrs.improve.users.entity.NotifyPwd;
import com.brinetra.patientsyrs.improve.users.entity.OpenReplaceGetmedicineBean;
import com.brinetra.patientsyrs.improve.users.entity.PatientCardInfo;
import com.brinetra.patientsyrs.improve.users.entity.ProblemBean;
import com.brinetra.patientsyrs.improve.users.entity.RegisteredDocBean;
import com.brinetra.patientsyrs.improve.users.entity.RegisteredDocCityBean;
import com.brinetra.patientsyrs.improve.users.entity.RegisteredDocDiseaseBean;
import com.brinetra.patientsyrs.improve.users.entity.RegisteredDocProvinceBean;
import com.brinetra.patientsyrs.improve.users.entity.RelationUsBean;
import com.brinetra.patientsyrs.improve.users.entity.RulesStatisticsBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Identity and paging travel in several ways here, so each method must be called exactly as
 * declared. messageList and messageIsRead take a token header, autoLogin an authtoken header and
 * banners a token query, while most methods declare none. Paging also differs: messageList uses
 * skip and take headers, getFollowHistory pageNum, pageNo and totalNum headers, and
 * getRegisterDoctors and getRegisteredDocList a pageNo header. Paths that carry a fixed query or
 * segment, such as users/resetPassword?type=3 or patdoc/cpapFaq/1, send that value on every call.
 */
public interface RESTService {


    /**
     * 检查是否可以更改代理人信息 或者 添加代理人
     */
    @FormUrlEncoded
    @POST("patdoc/cpapPatient/addPatientAgentCardInfo/{patientId}")
    Call<AddReplaceMan> checkAgentInfo(@Path("patientId") String patientId, @Field("name") String name, @Field("idcardno") String cardNumber, @Field("idcardphoto") String path);


    /**
     * Posts to the same path with the same three form fields as checkAgentInfo; only the declared
     * result differs, so the same response is read as AddHelperMan instead of AddReplaceMan. The
     * idcardphoto field is form-encoded as text, so callers pass a string here, not image bytes;
     * photo files go up through FileService instead.
     */
    @FormUrlEncoded
    @POST("patdoc/cpapPatient/addPatientAgentCardInfo/{patientId}")
    Call<AddHelperMan> checkPatient(@Path("patientId") String patientId, @Field("name") String name, @Field("idcardno") String cardNumber,
                                     @Field("idcardphoto") String cardPath);


    /**
     * 检测实名是否相符   调用活检比对之后的认证接口
     */
    @POST("common/cpapFace/verify")
    Call<AgentInfo> compare(@Body RequestBody requestBody);

    /**
     * Sends whatever RequestBody the caller builds, content type included, as a PUT. The Object
     * result means no bean describes the reply, so the caller gets the body in the converter's
     * generic form. compare above posts a raw body to common/cpapFace/verify, the same path that
     * FileService.submitFollowAuth and the String overload of uploadFile2Server post to as
     * multipart with a photo.
     */
    @PUT("patdoc/cpapPatient/setAgentAuthInfo")
    Call<Object> compareComplete(@Body RequestBody body);

    /**
     * 联系我们
     */
    @GET("patdoc/ourinfo")
    Call<RelationUsBean> contactUs();

    /**
     * 根据患者ID获取能使用的带点方
     */
    @GET("displace/cpapDispensePlace/myDispensePlaceInfo/{patientId}")
    Call<GlwMedicinePoint> getFollowMedPointByPatientId(@Path("patientId") String patientId);


    /**
     * 查询患者当前跟随期
     */
    @GET("follow/cpapFollowup/pat/check")
    Call<GlwFollow> getCurrentFollow();


    /**
     * 获取代理人状态
     */
    @GET("patdoc/cpapPatient/getPatientAgentSetInfo/{patientId}")
    Call<Agent> getAgentState(@Path("patientId") String patientId);


    /**
     * 查看患者用药详情
     */
    @GET("patdoc/cpapPatient/getPatientMedicalDetail/{patientId}")
    Call<GlwLookMedicineBean> getLookMedicine(@Path("patientId") String patientId);


    /**
     * 关闭代理功能
     */
    @PUT("patdoc/cpapPatient/closePatientAgentFunc")
    Call<OpenReplaceGetmedicineBean> closeAgent(@Body RequestBody body);

    /**
     * 确认协议，开通代理功能
     */
    @PUT("patdoc/cpapPatient/openPatientAgentFunc")
    Call<OpenReplaceGetmedicineBean> comfirmProtocol(@Body RequestBody body);

    /**
     * 删除代理人
     */
    @DELETE("patdoc/cpapPatient/removePatientAgent/{patientId}/{agentId}")
    Call<DeleteReplaceMan> deleteAgentInfo(@Path("patientId") String patientId, @Path("agentId") String agentId);


    /**
     * 忘记密码后重置密码
     */
    @FormUrlEncoded
    @POST("users/resetPassword?type=3")
    Call<List<ResetPwd>> forgetAndResetPassword(@Field("verifyCode") String verifyCode,
                                                @Field("mobile") String mobile,
                                                @Field("password") String password);


    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("users/sendCode")
    Call<Code> getAuthCode(@Field("phoneNumber") String phoneNumber);


    /**
     * 取消跟随期
     */
    @GET("follow/cpapFollowup/cancel/{followId}")
    Call<ResultCancelFollow> cancelFollow(@Path("followId") String followId);

    /**
     * 获取过往处方
     */
    @GET("follow/cpapRecipe/dispenseIdList/{followupId}")
    Call<List<cfBean>> getHistoryPrescription(@Path("followupId") String followupId);

    /**
     * 代理人确认
     */
    @POST("follow/cpapFollowupStatus/agentConfirm/{agentDetailId}")
    Call<List<GlwCurrentFollow.FollowInfolistBean>> makesureSafeConfirm(@Path("agentDetailId") String agentDetailId);

    /**
     * 安全性提问列表
     */
    @GET("follow/cpapFollowup/agentInfo/{dispenseId}")
    Call<SafeConfirm> safeConfirm(@Path("dispenseId") String safeId);


    /**
     * 自动登录
     */
    @POST("users/token")
    Call<Users> autoLogin(@Header("authtoken") String authtoken);

    /**
     * 获取项目剂量
     */
    @GET("follow/cpapProjectDose/projectListIdDose/{projectId}")
    Call<List<DoseValueBean>> getDoseValue(@Path("projectId") String projectId);

    /**
     * 开始随访
     */
    @POST("follow/cpapFollowup/submit")
    Call<ResultSubmitFollow> startFollow(@Body RequestBody requestBody);

    /**
     * 检查版本
     */
    @GET("base/cpapVersion/getVersion")
    Call<VersionInfo> getVersionUpdate(@Query("type") String type, @Query("client") String client);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("users/patientLogin")
    Call<Users> login(@Field("mobile") String mobile, @Field("password") String password, @Field("imei") String imei);


    /**
     * 获取问题提问列表
     */
    @GET("patdoc/cpapFaq/1")
    Call<ProblemBean> getQuestionInfo();

    /**
     * 获取我的消息
     */
    @GET("messages")
    Call<MessageBean> messageList(@Header("token") String token, @Header("skip") int skip,
                                  @Header("take") int take, @Query("sendType") int sendType);


    /**
     * 消息已读
     */
    @POST("readMessage/{messageId}")
    Call<MesssageIsRead> messageIsRead(@Header("token") String token, @Path("messageId") String messageId);


    /**
     * 确认变更申请
     */
    @POST("displace/cpapChangeApply/confirm")
    Call<UpdateChangeIsComplete> changeIsComplete(@Body RequestBody body);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("users/changePw/{id}")
    Call<NotifyPwd> changePass(@Path("id") String id, @Field("password") String password,
                               @Field("newPassword") String newPassword);

    /**
     * 申请更改医生或领药点
     */
    @POST("displace/cpapChangeApply/create")
    Call<ResultChangeDoctor> changeDoctorOrMedicinePoint(@Body RequestBody requestBody);


    /**
     * 我的医生
     */
    @GET("patdoc/cpapDoctor/patient")
    Call<MyDoctorBean> getMyDoctor();


    /**
     * 添加 随访时间
     */
    @POST("patdoc/cpapPatient/addFollowSetting")
    Call<PatientCardInfo> addFollowSetting(@Header("projectId") String projectId, @Body RequestBody body);


    /**
     * 查看随访时间
     */
    @GET("patdoc/cpapPatient/followSetting")
    Call<PatientCardInfo> showFollowSetting(@Header("patientId") String patientId, @Header("projectId") String projectId);

    /**
     * 患者代理人服务违约规则列表
     */
    @GET("cpapViolation/patient")
    Call<RulesStatisticsBean> getRulesStatistics();


    /**
     * 申请更改领药点
     */
    @GET("displace/cpapDispensePlace/doc/{patientId}/{projectId}/2")
    Call<ChangeMedicinePositionBean> changeMedicinePosition(@Path("patientId") String patientId, @Path("projectId") String projectId);

    /**
     * Cancels a change request on the same displace/cpapChangeApply resource that
     * changeDoctorOrMedicinePoint creates and changeIsComplete confirms; all three take a
     * RequestBody built by the caller. Declared as Call<Object>, so callers that need fields from
     * the reply must read them from the converted generic object.
     */
    @POST("displace/cpapChangeApply/cancel")
    Call<Object> cancelChanges(@Body RequestBody body);

    /**
     * 申请更改医生
     */
    @GET("displace/cpapDispensePlace/doc/{patientId}/{projectId}/1")
    Call<ChangeDoctorBean> changeDoctor(@Path("patientId") String patientId, @Path("projectId") String projectId);


    /**
     * The type value is put into the path as given, so passing "1" requests
     * base/cpapReason/list/1. A null type makes Retrofit throw when the request is built, because
     * path parameters may not be null. By contrast, changeDoctor and changeMedicinePosition fix
     * their last segment to 1 and 2 in the path instead of taking it as a parameter.
     */
    @GET("base/cpapReason/list/{type}")
    Call<List<ChangeReasonList>> getChangeReasonList(@Path("type") String type);


    /**
     * 随访历史记录列表
     */
    @GET("follow/cpapFollowup/list4history")
    Call<List<GlwFollowHistory>> getFollowHistory(@Header("pageNum") int pageNum,
                                                  @Header("pageNo") int pageNo,
                                                  @Header("totalNum") int totalNum);

    /**
     * 获取已开通带点方的省份
     */
    @GET("base/cpapProvince/hasPlace")
    Call<ArrayList<Province>> getProvinceHasMedPoint();

    /**
     * 根据省份 获取领药点
     */
    @GET("displace/cpapDispensePlace/prov/{provinceId}")
    Call<List<MedPoint>> getMedPointList(@Path("provinceId") String provinceId);

    /**
     * 跟随期完整查看
     */
    @GET("follow/cpapTimeAxis/patient/{patientId}/{projectId}")
    Call<GlwCurrentFollow> currentFollow(@Path("patientId") String patientId, @Path("projectId") String projectId);


    /**
     * 查看医生列表
     */
    @GET("doctor/cpapDoctor/queryDoctorList")
    Call<LookDoctorBean> getRegisterDoctors(@Header("pageNo") int pageNo, @Query("doctorName") String realName);

    /**
     * 随访历史记录详情
     */
    @GET("follow/cpapFollowup/pat/{id}")
    Call<GlwFollowHistoryDetails> getGlwFollowHistory(@Path("id") String followId);

    /**
     * 获取项目列表
     */
    @GET("cpapProject/getProjects")
    Call<List<ProjectBean>> getProjects();


    /**
     * 获取患者随访次数信息
     */
    @GET("patdoc/cpapPatient/getPatientInfoDoctor/{patientId}")
    Call<GlwPatientFollowNumsInfo> getPatientFollowNums(@Path("patientId") String patientId);

    /**
     * 继续领药
     */
    @POST("follow/cpapFollowup/continue")
    Call<ResultSubmitContinueMedicine> continueGetMedicine(@Body RequestBody body);

    /**
     * 获取专栏信息
     */
    @GET("cpapBanner/banner")
    Call<GlwBanners> banners(@Query("projectId") String projectId,
                             @Query("token") String token, @Query("type") int type);

    /**
     * 删除随访设置
     */
    @POST("patdoc/cpapPatient/deleteFollowSetting")
    Call<DeleteFollowSetting> deleteFollowSetting();

    /**
     * 获取省份
     */
    @GET("provinces")
    Call<List<RegisteredDocProvinceBean>> getProvinces();


    /**
     * 获取地区
     */
    @GET("cities")
    Call<List<RegisteredDocCityBean>> getCities(@Query("provinceId")String provinceId);

    /**
     * 获取疾病
     */
    @GET("diseases")
    Call<List<RegisteredDocDiseaseBean>> getDiseases();


    /**
     * 获取医生列表
     */
    @POST("doctors")
    Call<List<RegisteredDocBean>> getRegisteredDocList(@Header("pageNo") int pageNo, @Body RequestBody body);

    @GET
    @Streaming
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);


}
