/*
 * Declares the backend endpoints as a Retrofit interface. Paths are relative to the base URL set
 * in RegistrationApiManager, and bodies are converted to and from JSON by its Gson converter.
 * Endpoints that act on a signed-in user take the session token in the X-Auth-Token header.
 * RallevanApi enqueues these calls and turns their results into events.
 */
package com.rallevan.body.api.rallevan;

import com.rallevan.body.api.model.BadgeListResult;
import com.rallevan.body.api.model.BadgeResult;
import com.rallevan.body.api.model.ChangeEmailRequest;
import com.rallevan.body.api.model.CheckUserNameRequest;
import com.rallevan.body.api.model.GenericMessageResult;
import com.rallevan.body.api.model.LoginRequest;
import com.rallevan.body.api.model.LoginResult;
import com.rallevan.body.api.model.ProgressRequest;
import com.rallevan.body.api.model.RegisterRequest;
import com.rallevan.body.api.model.WorkoutStatisticsResult;
import com.rallevan.body.model.VerifyPurchaseRequest;
import com.rallevan.body.model.VerifyPurchaseResult;
import com.rallevan.body.model.WorkoutDifficultyRatingRequest;
import com.rallevan.body.model.WorkoutLikeRatingRequest;
import com.rallevan.body.model.forgotpassword.ChangePasswordRequest;
import com.rallevan.body.model.forgotpassword.ConfirmForgotPasswordRequest;
import com.rallevan.body.model.forgotpassword.ForgotPasswordRequest;
import com.rallevan.body.model.forgotpassword.ForgotPasswordResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

public interface RallevanApiService {


    /**
     * Register and login take no token; the LoginResult they return carries the token used by the
     * other calls.
     */
    @POST("register_user")
    Call<LoginResult> register(@Body RegisterRequest request);

    @POST("login_user")
    Call<LoginResult> login(@Body LoginRequest request);

    /**
     * Fetches the profile with a POST carrying only the token header. The same path with PUT edits
     * it (see editUserInfo).
     */
    @POST("info_user")
    Call<LoginResult> getUserInfo(@Header("X-Auth-Token") String token);

    @POST("upload_progress")
    Call<ResponseBody> uploadProgress(@Header("X-Auth-Token") String token, @Body ProgressRequest progress);

    /**
     * Sent as multipart with the photo as its single part. The response is the updated profile,
     * like login's.
     */
    @Multipart
    @POST("photo_user")
    Call<LoginResult> updatePhoto(@Header("X-Auth-Token") String token, @Part MultipartBody.Part file);

    @POST("login_check")
    Call<GenericMessageResult> checkUserName(@Header("X-Auth-Token") String token, @Body CheckUserNameRequest request);

    @POST("password/forgot")
    Call<ForgotPasswordResponse> forgotPassword(@Body ForgotPasswordRequest model);

    /**
     * Takes no token: the reset is confirmed by the data in the request body, not by a session.
     */
    @PUT("password/confirmFromForgot")
    Call<ResponseBody> changeForgotPassword(@Body ConfirmForgotPasswordRequest model);

    @PUT("password/change")
    Call<ResponseBody> changePassword(@Header("X-Auth-Token") String token, @Body ChangePasswordRequest model);

    /**
     * Uses the registration body type for edits and returns the updated profile.
     */
    @PUT("info_user")
    Call<LoginResult> editUserInfo(@Header("X-Auth-Token") String token, @Body RegisterRequest model);

    @PUT("user/change_mail")
    Call<ResponseBody> changeEmail(@Header("X-Auth-Token") String token, @Body ChangeEmailRequest model);

    @POST("statistic/workout/rating")
    Call<ResponseBody> sendLikeRating(@Header("X-Auth-Token") String token, @Body WorkoutLikeRatingRequest model);

    @POST("statistic/workout/complexity")
    Call<ResponseBody> sendDiffucultyRating(@Header("X-Auth-Token") String token, @Body WorkoutDifficultyRatingRequest model);

    /**
     * Read-only endpoints use GET with only the token header and no body.
     */
    @GET("statistic/workout")
    Call<WorkoutStatisticsResult> getWorkoutStatistics(@Header("X-Auth-Token") String token);

    @GET("badge")
    Call<BadgeListResult> getUserBadges(@Header("X-Auth-Token") String token);

    /**
     * Shares its path with getUserBadges; POST adds one badge, GET lists them.
     */
    @POST("badge")
    Call<ResponseBody> saveUserBadge(@Header("X-Auth-Token") String token, @Body BadgeResult model);


    /**
     * Same token header as the other authenticated calls; the result type differs from the profile
     * responses.
     */
    @POST("purchase/android/verify-purchase")
    Call<VerifyPurchaseResult> verifyPurchase(@Header("X-Auth-Token") String token, @Body VerifyPurchaseRequest model);


}
