/*
 * Wraps calls to the account backend: each public method enqueues a Retrofit call on the shared
 * service from RegistrationApiManager and returns at once. Most methods report the outcome later
 * by posting a success or failure event to the default EventBus; the rating and badge-saving
 * methods post nothing. Responses that carry a profile (register, login, getUser, updatePhoto,
 * editUser) go through setUser, which merges them into the application's model2 user and decides
 * which progress data to keep. Failure events get their text from the server's JSON error body via
 * getMessage or getError, or from the transport exception. Methods that take no token read it from
 * the stored user, so setUser must have stored a user with a token before they are called.
 */
package com.rallevan.body.api.rallevan;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.UserData;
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
import com.rallevan.body.events.CheckUserNameFailEvent;
import com.rallevan.body.events.CheckUserNameStartEvent;
import com.rallevan.body.events.CheckUserNameSuccessEvent;
import com.rallevan.body.events.GetUserFailEvent;
import com.rallevan.body.events.GetUserSuccessEvent;
import com.rallevan.body.events.LoginFailEvent;
import com.rallevan.body.events.LoginSuccessEvent;
import com.rallevan.body.events.RegistrationFailEvent;
import com.rallevan.body.events.RegistrationSuccessEvent;
import com.rallevan.body.events.UploadProgressFailEvent;
import com.rallevan.body.events.UploadProgressSuccessEvent;
import com.rallevan.body.events.UserUpdateFailedEvent;
import com.rallevan.body.events.UserUpdatedEvent;
import com.rallevan.body.events.WorkoutStatisticsLoadedEvent;
import com.rallevan.body.events.forgotpassword.OnForgotPasswordChangedFailEvent;
import com.rallevan.body.events.forgotpassword.OnForgotPasswordChangedSuccessEvent;
import com.rallevan.body.events.forgotpassword.OnForgotPasswordRequestFailEvent;
import com.rallevan.body.events.forgotpassword.OnForgotPasswordRequestSuccessEvent;
import com.rallevan.body.events.forgotpassword.OnPasswordChangedFailEvent;
import com.rallevan.body.events.forgotpassword.OnPasswordChangedSuccessEvent;
import com.rallevan.body.model.User;
import com.rallevan.body.model.WorkoutDifficultyRatingRequest;
import com.rallevan.body.model.WorkoutLikeRatingRequest;
import com.rallevan.body.model.forgotpassword.ChangePasswordRequest;
import com.rallevan.body.model.forgotpassword.ConfirmForgotPasswordRequest;
import com.rallevan.body.model.forgotpassword.ForgotPasswordRequest;
import com.rallevan.body.model.forgotpassword.ForgotPasswordResponse;
import com.rallevan.body.model2.UserData2;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static-only facade; the private constructor below keeps it from being instantiated.
 */
public class RallevanApi {

    private RallevanApi() {

    }

    /**
     * Registration needs no token. When a photo part is given, the photo upload runs as a second
     * request with the token returned here. Listeners then see exactly one
     * RegistrationSuccessEvent or RegistrationFailEvent for the whole flow, coming from whichever
     * step ends it.
     */
    public static void register(RegisterRequest request, MultipartBody.Part file) {
        RegistrationApiManager.getInstance().getApiService().register(request).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                // A 2xx response with no body counts as failure too. In that case Retrofit has no
                // error body, so getMessage returns its fixed fallback text.
                if (response.isSuccessful() && response.body() != null) {
                    // The profile is stored before the photo step so the user, and its token, is
                    // already in model2 whatever updatePhoto later reports.
                    RallevanApi.setUser(response.body());

                    if (file == null) {
                        EventBus.getDefault().post(new RegistrationSuccessEvent());
                    } else {
                        RallevanApi.updatePhoto(file, response.body().getToken());
                    }

                } else {
                    EventBus.getDefault().post(new RegistrationFailEvent(getMessage(response)));
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                // Transport-level failures (no connection, timeout) carry the exception's message
                // instead of a server message.
                EventBus.getDefault().post(new RegistrationFailEvent(t.getLocalizedMessage()));
            }
        });
    }

    public static void login(LoginRequest request) {
        RegistrationApiManager.getInstance().getApiService().login(request).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RallevanApi.setUser(response.body());
                    // Success is posted only after setUser has updated model2, so listeners can
                    // read the new user right away.
                    EventBus.getDefault().post(new LoginSuccessEvent());
                } else {
                    EventBus.getDefault().post(new LoginFailEvent(getMessage(response)));
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                EventBus.getDefault().post(new LoginFailEvent(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Reloads the profile for an existing token. Both server errors and transport errors post the
     * same message-less GetUserFailEvent.
     */
    public static void getUser(String token) {
        RegistrationApiManager.getInstance().getApiService().getUserInfo(token).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RallevanApi.setUser(response.body());
                    EventBus.getDefault().post(new GetUserSuccessEvent());
                } else {
                    EventBus.getDefault().post(new GetUserFailEvent());
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                EventBus.getDefault().post(new GetUserFailEvent());
            }
        });
    }

    public static void uploadProgress(String token, String jsonProgress) {
    }

    /**
     * Sends the local UserData2 wrapped in a ProgressRequest. Success only needs a 2xx with a
     * body; the body's content is not read.
     */
    public static void uploadProgress(String token, UserData2 userData2) {

        RegistrationApiManager.getInstance().getApiService().uploadProgress(token, new ProgressRequest(userData2)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    EventBus.getDefault().post(new UploadProgressSuccessEvent());
                } else {
                    EventBus.getDefault().post(new UploadProgressFailEvent(getMessage(response)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EventBus.getDefault().post(new UploadProgressFailEvent(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The server answers the multipart upload with the full profile. Storing it through setUser
     * picks up the new photo path for the image URL. The registration events are reused, which is
     * how register learns the outcome of its second step.
     */
    public static void updatePhoto(MultipartBody.Part file, String token) {
        RegistrationApiManager.getInstance().getApiService().updatePhoto(token, file).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RallevanApi.setUser(response.body());
                    EventBus.getDefault().post(new RegistrationSuccessEvent());
                } else {
                    EventBus.getDefault().post(new RegistrationFailEvent(getMessage(response)));
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                EventBus.getDefault().post(new RegistrationFailEvent(t.getLocalizedMessage()));
            }
        });
    }


    public static void checkUserName(String userName, String token) {
        // Posted synchronously before the request is queued, so the start event always reaches
        // listeners before any success or failure event.
        EventBus.getDefault().post(new CheckUserNameStartEvent());

        RegistrationApiManager.getInstance().getApiService().checkUserName(token, new CheckUserNameRequest(userName)).enqueue(new Callback<GenericMessageResult>() {
            @Override
            public void onResponse(Call<GenericMessageResult> call, Response<GenericMessageResult> response) {

                // Success needs both HTTP success and the body's own success flag; a 2xx whose
                // body says false is treated as a failure.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    EventBus.getDefault().post(new CheckUserNameSuccessEvent());
                } else {
                    // If the server sent a body (for example, a 2xx with success false), its
                    // message is shown. Only without a body is the JSON error body parsed.
                    EventBus.getDefault().post(new CheckUserNameFailEvent(response.body() != null ? response.body().getMessage() : getMessage(response)));
                }
            }

            @Override
            public void onFailure(Call<GenericMessageResult> call, Throwable t) {
                EventBus.getDefault().post(new CheckUserNameFailEvent(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Merges a profile response into the existing model2 user, or into a new User if there is
     * none, so fields not set here survive. Name, username, country, email and birthday are
     * overwritten even when the response holds null for them. Token and photo are only replaced
     * when present, so a response without a token keeps the current session token.
     */
    public static void setUser(LoginResult result) {

        User user = BodyApplication.getInstance().getModel2().getUser();
        if (user == null) user = new User();
        user.setFirstName(result.getFirstName());
        user.setLastName(result.getLastName());
        user.setUserName(result.getUsername());
        user.setCountry(result.getCountry());
        user.setEmail(result.getEmail());
        user.setBirthday(result.getBirthday());

        if(result.getPurchase() != null) {
            // A response without a purchase object resets server premium to false rather than
            // keeping the previous value.
            user.setServerPremium(result.getPurchase().isPremium());
        } else {
            user.setServerPremium(false);
        }

        UserData userData = null;
        UserData2 userData2 = null;

        //Parse for old progress
        if(!TextUtils.isEmpty(result.getProgress())) {
            // Legacy progress arrives as a JSON string; null or empty leaves userData null.
            userData = new Gson().fromJson(result.getProgress(), UserData.class);
        }

        //Parse new progress
        if(result.getProgress2() != null) {
            ProgressRequest progressRequest = result.getProgress2();
            // A progress2 with any of the first four lists null is ignored. One with all lists
            // empty is treated as absent, so it falls through to legacy progress or a fresh start.
            if(progressRequest.getCompletedWorkouts() != null && progressRequest.getStartedChallenges() != null && progressRequest.getFavoriteChallenges()!= null && progressRequest.getFavoriteWorkouts() != null) {
                // Started programs are optional: they count only when the list is present.
                // Example: four empty required lists plus one started program still builds a
                // UserData2. Four empty lists with a null program list do not.
                if(!progressRequest.getCompletedWorkouts().isEmpty() || !progressRequest.getStartedChallenges().isEmpty() || !progressRequest.getFavoriteChallenges().isEmpty() || !progressRequest.getFavoriteWorkouts().isEmpty()
                        || (progressRequest.getStartedPrograms() != null && !progressRequest.getStartedPrograms().isEmpty())) {
                    // Built from the same object as progressRequest, which getProgress2 returns
                    // again.
                    userData2 = new UserData2(result.getProgress2());
                }
            }
        }

        //User data from backend wins

        if(userData2 != null) {
            if(BodyApplication.getInstance().getModel2().getUserData2() != null) { //Check if some badge was in there
                // The server copy replaces local progress except for awarded badges, which are
                // carried over from the local UserData2 when one exists.
                userData2.setAwardedBadges(BodyApplication.getInstance().getModel2().getUserData2().getAwardedBadges());
            }
            BodyApplication.getInstance().getModel2().setUserData2(userData2);

            } else if(userData != null) {
                // With only legacy data on the server, model2 gets an empty UserData2 and is
                // flagged not migrated. The parsed legacy UserData goes to the older model.
                BodyApplication.getInstance().getModel2().setUserData2(new UserData2());
                BodyApplication.getInstance().getModel2().setMigrated(false);
                BodyApplication.getInstance().getModel().setUserData(userData);
            }
            // No progress on the server in either format: the local progress (empty, or a guest's
            // before signing up) stays.

        if (result.getPhoto() != null) {
            // The image URL is the media base, from the body.media.url system property or the
            // built-in default, with the photo value appended as-is. The default ends in a slash,
            // so a photo value "p.jpg" is joined straight after it.
            user.setImageUrl(System.getProperty("body.media.url", "https://media.fitness-app.example/") + result.getPhoto());
        }

        if (result.getToken() != null) {
            user.setToken(result.getToken());
        }

        // Needed when a new User was created above; for an existing one it stores the same object
        // again.
        BodyApplication.getInstance().getModel2().setUser(user);
    }

    /**
     * Starts a password reset. Success carries the email the server echoes back. Failures read the
     * "error" field of the error body, unlike most calls, which read "message".
     */
    public static void onForgotPassword(ForgotPasswordRequest model) {
        RegistrationApiManager.getInstance().getApiService().forgotPassword(model).enqueue(new Callback<ForgotPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    EventBus.getDefault().post(new OnForgotPasswordRequestSuccessEvent(response.body().getEmail()));
                } else {
                    EventBus.getDefault().post(new OnForgotPasswordRequestFailEvent(getError(response)));
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                EventBus.getDefault().post(new OnForgotPasswordRequestFailEvent(t.getLocalizedMessage()));
            }
        });
    }

    public static void onChangeForgotPassword(ConfirmForgotPasswordRequest model) {
        RegistrationApiManager.getInstance().getApiService().changeForgotPassword(model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only the status is checked here; unlike the profile calls, an empty body still
                // counts as success. Neither event carries a message.
                if (response.isSuccessful() ) {
                    EventBus.getDefault().post(new OnForgotPasswordChangedSuccessEvent());
                } else {
                    EventBus.getDefault().post(new OnForgotPasswordChangedFailEvent());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EventBus.getDefault().post(new OnForgotPasswordChangedFailEvent());
            }
        });
    }

    /**
     * Same flow as onChangeForgotPassword, but authenticated with the current token.
     */
    public static void onChangePassword(ChangePasswordRequest model, String token) {
        RegistrationApiManager.getInstance().getApiService().changePassword(token, model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() ) {
                    EventBus.getDefault().post(new OnPasswordChangedSuccessEvent());
                } else {
                    EventBus.getDefault().post(new OnPasswordChangedFailEvent());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EventBus.getDefault().post(new OnPasswordChangedFailEvent());
            }
        });
    }

    /**
     * Reuses the GetUser events, so screens waiting for a profile reload also react to a finished
     * edit.
     */
    public static void editUser(String token, RegisterRequest request) {
        RegistrationApiManager.getInstance().getApiService().editUserInfo(token, request).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RallevanApi.setUser(response.body());
                    EventBus.getDefault().post(new GetUserSuccessEvent());
                } else {
                    EventBus.getDefault().post(new GetUserFailEvent());
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                EventBus.getDefault().post(new GetUserFailEvent());
            }
        });
    }


    public static void changeEmail(String token, final String newEmail) {
        RegistrationApiManager.getInstance().getApiService().changeEmail(token, new ChangeEmailRequest(newEmail)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful() && response.body() != null) {
                    // Only the email changes locally; the profile is not fetched again. This write
                    // is skipped when the request fails.
                    BodyApplication.getInstance().getModel2().user.setEmail(newEmail);
                    EventBus.getDefault().post(new UserUpdatedEvent());
                } else {
                    try {
                        // If the error body is missing or unreadable, the exception is printed and
                        // its message is posted instead.
                        EventBus.getDefault().post(new UserUpdateFailedEvent(response.errorBody().string()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new UserUpdateFailedEvent(e.getLocalizedMessage()));
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EventBus.getDefault().post(new UserUpdateFailedEvent(t.getMessage()));
            }
        });
    }



    /**
     * Returns the "message" field of a JSON error body as text, for example {"message":"Taken"}
     * gives "Taken". Text that is not JSON, a missing key or a read error returns the exception's
     * message instead. A response without an error body gives a fixed fallback string.
     */
    private static String getMessage(Response response) {

        try {
            if (response.errorBody() != null) {
                return new JSONObject(response.errorBody().string()).get("message").toString();
            } else {
                return "error read message";
            }
        } catch (JSONException | IOException e) {
            return e.getLocalizedMessage();
        }

    }

    /**
     * Same as getMessage but reads the "error" field; only the forgot-password request uses it.
     */
    private static String getError(Response response) {

        try {
            if (response.errorBody() != null) {
                return new JSONObject(response.errorBody().string()).get("error").toString();
            } else {
                return "error read message";
            }
        } catch (JSONException | IOException e) {
            return e.getLocalizedMessage();
        }

    }

    /**
     * Writes the bitmap as JPEG at quality 60 to the app's files directory as name plus ".jpg",
     * replacing any earlier file of that name. The File is returned whether or not the write
     * succeeded; errors are only logged.
     */
    public static File persistImage(Bitmap bitmap, String name) {

        File filesDir = BodyApplication.getInstance().getFilesDir();
        File imageFile = new File(filesDir, name + ".jpg");

        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("TAG", "Error writing bitmap", e);
        }

        return imageFile;
    }

    /**
     * Fire-and-forget. The response is ignored and failures are only printed, so callers get no
     * event either way.
     */
    public static void rateWorkout(String workoutId, int rateValue) {

        RegistrationApiManager.getInstance().getApiService().sendLikeRating(BodyApplication.getInstance().getModel2().getUser().getToken(), new WorkoutLikeRatingRequest(workoutId, rateValue)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static void rateWorkoutDifficulty(String workoutId, int rateValue) {

        // Same fire-and-forget pattern as rateWorkout, for the difficulty rating endpoint.
        RegistrationApiManager.getInstance().getApiService().sendDiffucultyRating(BodyApplication.getInstance().getModel2().getUser().getToken(), new WorkoutDifficultyRatingRequest(workoutId, rateValue)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static void getWorkoutStatistics() {

        RegistrationApiManager.getInstance().getApiService().getWorkoutStatistics(BodyApplication.getInstance().getModel2().getUser().getToken()).enqueue(new Callback<WorkoutStatisticsResult>() {
            @Override
            public void onResponse(Call<WorkoutStatisticsResult> call, Response<WorkoutStatisticsResult> response) {

                // Only the presence of a parsed body is checked. Nothing is stored or posted when
                // the body is null or the call fails.
                if (response.body() != null) {

                    // The statistics are stored before the event is posted, so listeners read
                    // fresh data.
                    BodyApplication.getInstance().getModel2().setStatisticsItems(response.body().getWorkoutStatistics());
                    EventBus.getDefault().post(new WorkoutStatisticsLoadedEvent());
                }
            }

            @Override
            public void onFailure(Call<WorkoutStatisticsResult> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static void getAllUserBadges() {

        RegistrationApiManager.getInstance().getApiService().getUserBadges(BodyApplication.getInstance().getModel2().getUser().getToken()).enqueue(new Callback<BadgeListResult>() {
            @Override
            public void onResponse(Call<BadgeListResult> call, Response<BadgeListResult> response) {

                if (response.body() != null) {

                    // Badges from the server are handed to model2. Listeners are then told through
                    // WorkoutStatisticsLoadedEvent, the same event getWorkoutStatistics posts.
                    BodyApplication.getInstance().getModel2().storeBadgesFromBackend(response.body().getBadges());
                    EventBus.getDefault().post(new WorkoutStatisticsLoadedEvent());
                }
            }

            @Override
            public void onFailure(Call<BadgeListResult> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Records one badge id on the server; the outcome is ignored and failures are only printed.
     */
    public static void saveUserBadge(String badgeId) {

        RegistrationApiManager.getInstance().getApiService().saveUserBadge(BodyApplication.getInstance().getModel2().getUser().getToken(), new BadgeResult(badgeId)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

}
