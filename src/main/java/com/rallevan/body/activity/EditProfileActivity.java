/*
 * Lets the signed-in user change first name, last name, birthday and profile photo, starting from
 * the user cached in BodyApplication's model. refreshUI fills the views from that cached user.
 * onUpdateProfile validates the fields and sends RallevanApi.editUser, and openImage uploads a
 * picked photo through RallevanApi.updatePhoto. Results come back as events handled by the
 * @Subscribe methods: a UserUpdatedEvent reloads the user through RallevanApi.getUser, and a
 * GetUserSuccessEvent restores the save button and refreshes the fields. The birthday is held
 * twice, as epoch milliseconds in birthdayValue for the request and as "MM-dd-yyyy" text in the
 * birthday view, which the validator reads.
 */
package com.rallevan.body.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.api.model.RegisterRequest;
import com.rallevan.body.events.GetUserFailEvent;
import com.rallevan.body.events.GetUserSuccessEvent;
import com.rallevan.body.events.RegistrationFailEvent;
import com.rallevan.body.events.RegistrationSuccessEvent;
import com.rallevan.body.events.UserUpdatedEvent;
import com.rallevan.body.model.User;
import com.rallevan.body.util.ImageHelper;
import com.rallevan.body.util.ValidationUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Photo picking comes from PhotoPickerActivity: profileClick opens its picker dialog and openImage
 * receives the chosen Uri.
 */
public class EditProfileActivity extends PhotoPickerActivity {
    @BindView(R.id.user_image)
    CircleImageView profileImage;

    @BindView(R.id.et_firstname)
    EditText firstName;

    @BindView(R.id.error_first_name)
    TextView errorFirstName;

    @BindView(R.id.et_lastname)
    EditText lastName;

    @BindView(R.id.error_last_name)
    TextView errorLastName;

    @BindView(R.id.text_birthday)
    TextView birthday;

    @BindView(R.id.error_birthday)
    TextView errorBirthday;

    @BindView(R.id.btn_save)
    TextView save;

    @BindView(R.id.progressBar_cyclic)
    ProgressBar progressBar;

    @BindView(R.id.email_edit)
    TextView email;


    /**
     * Epoch milliseconds sent with the update. It comes either from the stored birthday, read as
     * UTC, or from the date picker's date at midnight UTC.
     */
    private long birthdayValue;
    /**
     * Snapshots of the name fields taken when save is tapped; isAllFieldsValid reads these and not
     * the EditTexts, so they must be set before it runs.
     */
    private String firstNameValue;
    private String lastNameValue;

    private DatePickerDialog datePicker;
    /**
     * Set only from the stored birthday in refreshUI; when present, birthdayClick opens the picker
     * on this date instead of today.
     */
    private LocalDateTime dateTimeLocal;
    /**
     * Last picked image, kept so updatePhotoSuccess can rebuild and show the same picture once the
     * upload succeeds.
     */
    private Uri uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        refreshUI();
    }


    /**
     * Runs from onCreate, onResume and after a successful user reload. It rebinds every field from
     * the cached user and sets the focus listeners again each time; with no cached user it stops.
     */
    private void refreshUI() {
        User user = BodyApplication.getInstance().getModel2().getUser();
        if (user != null) {
            // Skipping both memory and network caches makes Picasso fetch the image again, so a
            // replaced photo at the same URL is shown.
            Picasso.get()
                    .load(user.getImageUrl())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.ic_profile_big)
                    .into(profileImage);
        } else {
            // With no cached user the views keep their current content and no focus listeners are
            // set.
            return;
        }

        firstName.setText(user.getFirstName());
        lastName.setText(user.getLastName());

        try {
            // The pattern needs a literal "+0000" suffix, e.g. "1990-05-12T00:00:00.000+0000"; a
            // string in any other form throws and is caught below, which leaves birthdayValue and
            // the birthday text unchanged.
            dateTimeLocal = LocalDateTime.parse(user.getBirthday(), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS+0000"));
            // Reading the local time as UTC makes 1990-05-12T00:00 become 642470400000 ms,
            // whatever the device's time zone.
            birthdayValue = dateTimeLocal.toInstant(ZoneOffset.UTC).toEpochMilli();

           // The example above is shown as "05-12-1990".
           String birthdayText = dateTimeLocal.format(DateTimeFormatter.ofPattern("MM-dd-yyyy"));
            birthday.setText(birthdayText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both gaining and losing focus clear all error labels.
        firstName.setOnFocusChangeListener((v, hasFocus) -> {
            hideAllErrors();
        });
        lastName.setOnFocusChangeListener((v, hasFocus) -> {
            hideAllErrors();
        });

        email.setText(user.getEmail());

    }

    @OnClick(R.id.image_container)
    void profileClick() {
        showPickerDialog();
    }

    @OnClick(R.id.iv_toolbar_back_btn)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.btn_save)
    void onUpdateProfile() {
        // The text is copied first because validation and the request both use these copies.
        firstNameValue = firstName.getText().toString();
        lastNameValue = lastName.getText().toString();

        // Nothing is sent unless all three checks pass; the spinner stays until editUserSuccess or
        // editUserFail runs.
        if (isAllFieldsValid()) {
            showButtonProgress();
            User user = BodyApplication.getInstance().getModel2().getUser();
            RegisterRequest userUpdateRequest = new RegisterRequest(
                    firstNameValue,
                    lastNameValue,
                    birthdayValue);
            // The call returns no result here; the outcome arrives later as an event.
            RallevanApi.editUser(user.getToken(), userUpdateRequest);
        }
    }

    @OnClick(R.id.email_edit)
    void onEmailClick() {
        startActivity(new Intent(this, ChangeEmailActivity.class));
    }

    @Override
    public void openImage(Uri uri) {
        showProgress();
        Bitmap bitmap = ImageHelper.getInstance().getBitmapFromUri(BodyApplication.getInstance(), uri);
        File file = RallevanApi.persistImage(bitmap, "photo");

        this.uri = uri;
        RequestBody photoBody = RequestBody.create(MediaType.parse("*/*"), file);
        MultipartBody.Part photoPart = MultipartBody.Part.createFormData("photo", file.getName(), photoBody);
        User user = BodyApplication.getInstance().getModel2().getUser();
        RallevanApi.updatePhoto(photoPart, user.getToken());

    }

    @Override
    protected void tooLargeFile() {

    }

    @Subscribe
    public void onUserUpdate(UserUpdatedEvent event) {
        // Reloads the user with the cached token so that editUserSuccess can redraw the screen
        // from the updated data.
        RallevanApi.getUser(BodyApplication.getInstance().getModel2().user.getToken());
    }


    @Subscribe
    public void updatePhotoSuccess(RegistrationSuccessEvent updatePhotoEvent) {
        hideProgress();
        // The shown image is rebuilt from the stored uri, so the local picture appears without
        // fetching it from the server.
        Bitmap bitmap = ImageHelper.getInstance().getBitmapFromUri(BodyApplication.getInstance(), uri);
        File file = RallevanApi.persistImage(bitmap, "photo");
        Picasso.get()
                .load(file)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.ic_profile_big)
                .into(profileImage);
    }

    @Subscribe
    public void updatePhotoFail(RegistrationFailEvent registrationFailEvent) {
        hideProgress();
        // The text message is preferred; getError is used only when no error string is set.
        if (registrationFailEvent.getErrorString() == null) {
            showSnackBarMessage(registrationFailEvent.getError());
        } else {
            showSnackBarMessage(registrationFailEvent.getErrorString());
        }
    }

    @Subscribe
    public void editUserSuccess(GetUserSuccessEvent getUserSuccessEvent) {
        hideButtonProgress();
        refreshUI();
    }

    /**
     * A failed user reload restores the save button and shows a fixed error message.
     */
    @Subscribe
    public void editUserFail(GetUserFailEvent getUserFailEvent) {
        hideButtonProgress();
        showSnackBarMessage(R.string.edit_profile_error);
    }

    @OnClick(R.id.text_birthday)
    void birthdayClick() {
        hideAllErrors();
        // Today's date is the default, replaced below by the stored birthday when one was parsed.
        final Calendar calendar = Calendar.getInstance();
        datePicker = new DatePickerDialog(this,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        if (dateTimeLocal != null) {
            // LocalDateTime months run 1 to 12 while DatePickerDialog months run 0 to 11, so May
            // (5) is passed as 4.
            datePicker.updateDate(dateTimeLocal.getYear(), dateTimeLocal.getMonthValue() - 1, dateTimeLocal.getDayOfMonth());
        }
        if (!datePicker.isShowing()) {
            datePicker.show();
        }
    }

    /**
     * All three validators run before the results are combined, so every error label is updated in
     * one pass, not just the first failing one.
     */
    public boolean isAllFieldsValid() {
        boolean isFirstName = ValidationUtils.isNameValid(firstNameValue, errorFirstName);
        boolean isLastName = ValidationUtils.isNameValid(lastNameValue, errorLastName);
        boolean isBirthday = ValidationUtils.isBirthDayValid(birthday.getText().toString(), errorBirthday);

        return isBirthday &&  isFirstName && isLastName;
    }

    private void hideAllErrors() {
        errorFirstName.setVisibility(View.GONE);
        errorLastName.setVisibility(View.GONE);
        errorBirthday.setVisibility(View.GONE);
    }

    private void showButtonProgress() {
        // The label is cleared so only the spinner shows on the button; hideButtonProgress puts
        // the label back.
        save.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideButtonProgress() {
        save.setText(R.string.save);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * birthdayValue is the picked date at midnight UTC, the way refreshUI reads the stored
     * birthday. Locale.US keeps the "MM-dd-yyyy" text in the form refreshUI writes and the
     * birthday validator reads.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // This Calendar is used only to format the text; the picker's month is already
            // 0-based, as Calendar expects.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // The month is shifted to 1-based: picking 12 May 1990 arrives as month 4 and gives
            // 642470400000, the same value refreshUI derives for that date.
            birthdayValue = LocalDateTime.of(year, month + 1, day, 0, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
            SimpleDateFormat formatterUs = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            String dateStringUS = formatterUs.format(calendar.getTime());
            birthday.setText(dateStringUS);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every return to the screen, e.g. from ChangeEmailActivity, so changes to
        // the cached user are shown.
        refreshUI();
    }
}
