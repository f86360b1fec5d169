/*
 * Account tests that drive the real screens from the launcher through sign-up, login, password
 * reset, email, password and profile edits, logout, the guest prompt and feedback. Accounts come
 * either from the wizard or from Account.register calls straight to the AccountServer, and each
 * gets a fresh name because that server keeps its accounts for the whole run. Results are checked
 * on the user read back from BodyApplication's model, on the texts shown, or by calling the server
 * with AppDriver.api.
 */
package com.rallevan.body.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.ChangeEmailActivity;
import com.rallevan.body.activity.ChangeEmailSuccessActivity;
import com.rallevan.body.activity.EditProfileActivity;
import com.rallevan.body.activity.ForgotPasswordActivity;
import com.rallevan.body.activity.LoginActivity;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.SettingActivity;
import com.rallevan.body.activity.SignUpActivity;
import com.rallevan.body.activity.WebviewActivity;
import com.rallevan.body.dialog.LoginSuccessDialog;
import com.rallevan.body.dialog.PasswordChangedSuccessDialog;
import com.rallevan.body.dialog.SignUpDialog;
import com.rallevan.body.dialog.SuccessSignUpDialog;
import com.rallevan.body.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.rallevan.body.account.Account.dialog;
import static com.rallevan.body.account.Account.fromProfile;
import static com.rallevan.body.account.Account.loggedInApp;
import static com.rallevan.body.account.Account.newName;
import static com.rallevan.body.account.Account.shows;
import static com.rallevan.body.account.Account.tap;
import static com.rallevan.body.account.Account.type;
import static com.rallevan.body.account.Account.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each account job, driven through its screens from the app's start against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {


    /**
     * This reads the model on every call, so an assertion sees the user as it is after the steps
     * that ran before it.
     */
    private static User user() {
        return BodyApplication.getInstance().getModel2().getUser();
    }

    @Test
    public void continueAsGuest() {
        Activity signUp = Account.launch();
        tap(view(signUp), R.id.btn_continue_without_login);
        assertTrue(AppDriver.follow(signUp) instanceof MainActivity);
        // A guest reaches the main screen with no token stored.
        assertNull(user().getToken());
    }

    /** The three pages, the success dialog and the main screen; a guest's favourite stays. */
    @Test
    public void signUpWithoutPhoto() {
        // A favourite saved as a guest must still be there after sign-up, as the last assertion
        // checks.
        BodyApplication.getInstance().getModel2().getUserData2().addFavoriteWorkout("w-abs-5");
        SignUpActivity signUp = (SignUpActivity) Account.launch();
        String name = newName();
        // Filling runs where the local date differs from the UTC date. At 09:00 UTC the zone is
        // GMT-10, where it is 23:00 the day before, so a day shifted by time-zone conversion would
        // fail the birthday check.
        Account.inOffDayZone(() -> fillSignUp(signUp, name));
        // On the third page the same Next button submits the sign-up.
        tap(view(signUp), R.id.btn_next_or_sign_up);

        tap(dialog(SuccessSignUpDialog.class), R.id.btn_action);
        assertTrue(AppDriver.follow(signUp) instanceof MainActivity);
        assertEquals(name, user().getUserName());
        assertEquals("Canada", user().getCountry());
        // pickDate uses zero-based months, so 1990, 4, 14 is stored as 1990-05-14.
        assertEquals("1990-05-14", user().getBirthday().substring(0, 10));
        assertNotNull(user().getToken());
        assertTrue(BodyApplication.getInstance().getModel2().getUserData2().getFavoriteWorkouts().contains("w-abs-5"));
    }

    @Test
    public void signUpWithPhoto() throws Exception {
        SignUpActivity signUp = (SignUpActivity) Account.launch();
        fillSignUp(signUp, newName());
        // The photo is chosen before the final submit, so it is sent with the sign-up.
        pickPhoto(signUp, R.id.btn_take_photo);
        tap(view(signUp), R.id.btn_next_or_sign_up);

        dialog(SuccessSignUpDialog.class);
        // The image URL must sit under the media server's photos/ path, which shows the upload
        // reached it.
        assertTrue(user().getImageUrl().startsWith(System.getProperty("body.media.url") + "photos/"));
    }

    @Test
    public void logInSurvivesRestart() throws Exception {
        String name = newName();
        // The account is made directly on the server, so only the app's login path is under test.
        Account.register(name, "secret1", name + "@mail.example");
        Activity signUp = Account.launch();
        tap(view(signUp), R.id.btn_sign_in);
        LoginActivity login = (LoginActivity) AppDriver.follow(signUp);
        type(view(login), R.id.et_login, name);
        type(view(login), R.id.et_password, "secret1");
        tap(view(login), R.id.btn_login);
        View success = dialog(LoginSuccessDialog.class);
        assertTrue(shows(success, login.getString(R.string.success_login)));
        tap(success, R.id.btn_action);
        assertTrue(AppDriver.follow(login) instanceof MainActivity);

        // The app starts again: its process reads the saved model and opens on the main screen.
        RuntimeEnvironment.getApplication().onCreate();
        // The user name is read back after the repeated onCreate, not kept from before it.
        assertEquals(name, user().getUserName());
        assertTrue(Account.launch() instanceof MainActivity);
    }

    @Test
    public void forgotPasswordSendsTheLink() throws Exception {
        String name = newName();
        Account.register(name, "secret1", name + "@mail.example");
        Activity signUp = Account.launch();
        tap(view(signUp), R.id.btn_sign_in);
        Activity login = AppDriver.follow(signUp);
        tap(view(login), R.id.tv_forgot_password);
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) AppDriver.follow(login);
        assertTrue(shows(forgot, R.string.forgot_password_title));

        type(view(forgot), R.id.et_username_or_email, name);
        tap(view(forgot), R.id.btn_send);
        String sent = forgot.getString(R.string.new_screens_reset_link_sent, name + "@mail.example");
        AppDriver.waitUntil(() -> shows(view(forgot), sent));
        // The server recorded a reset token, so the request went past the app.
        assertNotNull(server.AccountServer.lastResetToken());
    }

    @Test
    public void newPasswordFromTheResetLink() throws Exception {
        String name = newName();
        Account.register(name, "secret1", name + "@mail.example");
        // Asking for a reset through the API leaves a token on the server for the step below.
        AppDriver.api("POST", "password/forgot", null, "{\"userNameOrEmail\":\"" + name + "\"}");
        Activity app = Account.launch();

        // The recorded token goes to ForgotPasswordActivity.start, entering the new-password form
        // the way the reset link would.
        ForgotPasswordActivity.start(app, server.AccountServer.lastResetToken());
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) AppDriver.follow(app);
        type(view(forgot), R.id.et_password, "newpass1");
        type(view(forgot), R.id.et_confirm_password, "newpass1");
        tap(view(forgot), R.id.btn_save);
        // The sign-in button shows only in the success state, so waiting for it waits for the
        // server's answer.
        AppDriver.waitUntil(() -> forgot.findViewById(R.id.btn_sign_in) != null && forgot.findViewById(R.id.btn_sign_in).isShown());
        assertTrue(shows(forgot, R.string.forgot_password_success_title));

        tap(view(forgot), R.id.btn_sign_in);
        LoginActivity login = (LoginActivity) AppDriver.follow(forgot);
        type(view(login), R.id.et_login, name);
        type(view(login), R.id.et_password, "newpass1");
        tap(view(login), R.id.btn_login);
        // Logging in with the new password reaching the success dialog confirms the change was
        // stored.
        dialog(LoginSuccessDialog.class);
    }

    /** Fields that differ are refused, a taken address shows its message, then the change succeeds. */
    @Test
    public void changeEmail() throws Exception {
        String other = newName();
        // This second account owns an address, so choosing that address later must be refused as
        // taken.
        Account.register(other, "secret1", other + "@mail.example");
        String name = newName();
        Activity edit = fromProfile(loggedInApp(name, "secret1", name + "@mail.example"), R.id.profile_image);
        tap(view(edit), R.id.email_edit);
        ChangeEmailActivity change = (ChangeEmailActivity) AppDriver.follow(edit);

        type(view(change), R.id.new_email, "new@mail.example");
        type(view(change), R.id.confirm_new_email, "neu@mail.example");
        tap(view(change), R.id.btn_save);
        // This is checked right after the tap with no wait, so the mismatch is caught before any
        // server round trip.
        assertTrue(shows(change, R.string.error_not_matching_email));

        type(view(change), R.id.new_email, other + "@mail.example");
        type(view(change), R.id.confirm_new_email, other + "@mail.example");
        tap(view(change), R.id.btn_save);
        // A taken address is known only from the server's answer, hence the wait.
        AppDriver.waitUntil(() -> shows(change, R.string.email_already_used));

        type(view(change), R.id.new_email, name + "@new.example");
        type(view(change), R.id.confirm_new_email, name + "@new.example");
        tap(view(change), R.id.btn_save);
        Activity done = AppDriver.follow(change);
        assertTrue(done instanceof ChangeEmailSuccessActivity);
        // The list is joined into one string, so the address is found even inside a longer text.
        assertTrue(AppDriver.visibleTexts(view(done)).toString().contains(name + "@new.example"));
    }

    /** A wrong old password shows invalid_password; the right one shows the success dialog. */
    @Test
    public void changePassword() throws Exception {
        String name = newName();
        SettingActivity settings = (SettingActivity) fromProfile(loggedInApp(name, "secret1", name + "@mail.example"), R.id.settings);
        tap(view(settings), R.id.btn_change_password);
        // The change-password fields are waited for because they appear only after the button is
        // tapped.
        AppDriver.waitUntil(() -> settings.findViewById(R.id.old_et_password) != null);

        type(view(settings), R.id.old_et_password, "wrong11");
        type(view(settings), R.id.et_password, "newpass1");
        type(view(settings), R.id.et_confirm_password, "newpass1");
        tap(view(settings), R.id.btn_save);
        AppDriver.waitUntil(() -> shows(settings, R.string.invalid_password));

        // Only the old password is retyped; the new and confirm fields keep the values typed
        // above.
        type(view(settings), R.id.old_et_password, "secret1");
        tap(view(settings), R.id.btn_save);
        tap(dialog(PasswordChangedSuccessDialog.class), R.id.btn_ok);
        // api fails on any answer but 200, so this login with the MD5 of the new password proves
        // the server holds it.
        AppDriver.api("POST", "login_user", null, "{\"username\":\"" + name + "\",\"password\":\""
                + com.rallevan.body.util.EncryptUtil.encryptMD5("newpass1") + "\"}");
    }

    @Test
    public void editNameAndBirthday() throws Exception {
        String name = newName();
        EditProfileActivity edit = (EditProfileActivity) fromProfile(loggedInApp(name, "secret1", name + "@mail.example"), R.id.profile_image);
        // The birthday sent by Account.register is shown in month-day-year form.
        assertTrue(shows(view(edit), "05-14-1990"));
        type(view(edit), R.id.et_firstname, "Maya");
        // Month index 2 is March, so the expected values are 1992-03-07 stored and 03-07-1992
        // shown.
        Account.inOffDayZone(() -> Account.pickDate(view(edit), 1992, 2, 7));
        tap(view(edit), R.id.btn_save);
        // The wait covers the save's round trip; the birthday is checked only once the first name
        // has arrived.
        AppDriver.waitUntil(() -> "Maya".equals(user().getFirstName()));
        assertEquals("1992-03-07", user().getBirthday().substring(0, 10));
        assertTrue(shows(view(edit), "03-07-1992"));

        // With no user cached the screen still opens.
        BodyApplication.getInstance().getModel2().user = null;
        // A freshly started screen must stay open even with the model's user set to null.
        assertFalse(AppDriver.start(new Intent(edit, EditProfileActivity.class)).isFinishing());
    }

    @Test
    public void changeProfilePhoto() throws Exception {
        String name = newName();
        EditProfileActivity edit = (EditProfileActivity) fromProfile(loggedInApp(name, "secret1", name + "@mail.example"), R.id.profile_image);
        // A new account starts with no image URL, so a non-null value afterwards comes from this
        // upload.
        assertNull(user().getImageUrl());
        pickPhoto(edit, R.id.image_container);
        AppDriver.waitUntil(() -> user().getImageUrl() != null);
    }

    @Test
    public void logOut() throws Exception {
        String name = newName();
        Activity settings = fromProfile(loggedInApp(name, "secret1", name + "@mail.example"), R.id.settings);
        tap(view(settings), R.id.btn_log_out);
        assertTrue(AppDriver.follow(settings) instanceof LoginActivity);
        // Logging out leads to the login screen and clears the token.
        assertNull(user().getToken());
    }

    /** A guest tapping the profile photo is asked to sign up: skip closes the prompt, sign up opens the wizard. */
    @Test
    public void guestSignUpPrompt() {
        Activity signUp = Account.launch();
        tap(view(signUp), R.id.btn_continue_without_login);
        MainActivity main = (MainActivity) AppDriver.follow(signUp);
        // For a guest the profile photo opens a dialog, not an activity, so follow returns main
        // itself.
        assertTrue(fromProfile(main, R.id.profile_image) == main);
        tap(dialog(SignUpDialog.class), R.id.skip);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Skip both closes the prompt and records in the model that it was pressed.
        assertTrue(BodyApplication.getInstance().getModel2().isSkipDialogPressed());

        // After a skip the same tap still brings the prompt back.
        tap(view(main), R.id.profile_image);
        tap(dialog(SignUpDialog.class), R.id.btn_action);
        assertTrue(AppDriver.follow(main) instanceof SignUpActivity);
    }

    @Test
    public void leaveFeedback() throws Exception {
        String name = newName();
        Activity settings = fromProfile(loggedInApp(name, "secret1", name + "@mail.example"), R.id.settings);
        tap(view(settings), R.id.leave_feedback);
        WebviewActivity web = (WebviewActivity) AppDriver.follow(settings);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The feedback URL carries the account's email and the literal 1.1.93 expected by the
        // test.
        assertTrue(url, url.contains(name + "@mail.example") && url.contains("1.1.93"));
    }

    private static void fillSignUp(SignUpActivity signUp, String name) {
        View root = view(signUp);
        Account.pageOne(root, name);
        Account.pageTwo(root);
        // No country error may show before a country is chosen.
        assertFalse(root.findViewById(R.id.error_country).isShown());
        Account.pickCountry(root);
        type(root, R.id.et_email, name + "@mail.example");
    }

    /** The photo picker's "choose from gallery", answered by a gallery app with a JPEG. */
    private static void pickPhoto(Activity activity, int buttonId) throws Exception {
        File jpeg = File.createTempFile("picked", ".jpg");
        // An 8×8 RGB image is written as a real JPEG file for the gallery answer to point at.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The storage permission is granted in advance, so a check of it passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName gallery = new ComponentName("gallery.app", "gallery.app.Gallery");
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addDataType("image/*");
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        PackageInfo app = new PackageInfo();
        app.packageName = "gallery.app";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = "gallery.app";
        shadowOf(activity.getPackageManager()).installPackage(app);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(gallery, pick);

        tap(view(activity), buttonId);
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the option list is "choose from gallery".
        options.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Other activities started for a result are skipped until the GET_CONTENT one, whose
        // intent the answer has to match.
        while (!Intent.ACTION_GET_CONTENT.equals(started.getAction())) {
            started = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        // The gallery's answer is delivered: RESULT_OK with the JPEG's file URI as data.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
    }
}
