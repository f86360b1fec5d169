/*
 * Runs a three-page sign-up wizard: a non-swipeable ViewPager hosts three step fragments, and one
 * button either advances or, on the last page, submits. The fragments push field values into this
 * activity through the listener setters; the activity keeps them in fields and reads them only
 * when it builds the registration request. Page 0 needs a server username check first: the first
 * click starts the check, and the success handler calls the click method again to advance.
 * Username-check and registration outcomes arrive as EventBus events handled by the @Subscribe
 * methods, which hide progress and show a dialog or a snackbar. Photo picking comes from the
 * parent class, which hands the chosen picture to openImage.
 */
package com.rallevan.body.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.adapter.ViewPagerAdapter;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.api.model.RegisterRequest;
import com.rallevan.body.dialog.SuccessSignUpDialog;
import com.rallevan.body.events.ButtonSignUpClickEvent;
import com.rallevan.body.events.CheckUserNameFailEvent;
import com.rallevan.body.events.CheckUserNameStartEvent;
import com.rallevan.body.events.CheckUserNameSuccessEvent;
import com.rallevan.body.events.RegistrationFailEvent;
import com.rallevan.body.events.RegistrationSuccessEvent;
import com.rallevan.body.fragment.BaseFragment;
import com.rallevan.body.fragment.SignUpStep1Fragment;
import com.rallevan.body.fragment.SignUpStep2Fragment;
import com.rallevan.body.fragment.SignUpStep3Fragment;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.EncryptUtil;
import com.rallevan.body.util.ImageHelper;
import com.rallevan.body.util.RegistrationDataListener;
import com.rallevan.body.view.NonSwipeableViewPager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity for signing up the user
 * User fills the data step by step
 */
public class SignUpActivity extends PhotoPickerActivity implements RegistrationDataListener {

    @BindView(R.id.step1)
    TextView step1;
    @BindView(R.id.step2)
    TextView step2;
    @BindView(R.id.step3)
    TextView step3;

    @BindView(R.id.btn_take_photo)
    View takePhotoButton;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;

    @BindView(R.id.viewpager)
    NonSwipeableViewPager viewPager;

    @BindView(R.id.btn_next_or_sign_up)
    AppCompatTextView btnNext;

    @BindView(R.id.error_photo)
    TextView errorPhoto;

    @BindView(R.id.btn_back)
    ViewGroup btnBack;

    @BindView(R.id.btn_continue_without_login)
    TextView btnContinueWithoutLogin;

    @BindView(R.id.image_text)
    ImageView imageView;

    @BindView(R.id.signup_progress)
    ProgressBar signupProgress;

    /**
     * The three step fragments are created once in onCreate. The order in which they are added
     * fixes the page positions 0, 1 and 2 that onPageSelected, nextOrSignUp and back all switch
     * on.
     */
    private SignUpStep1Fragment signUpStep1Fragment;
    private SignUpStep2Fragment signUpStep2Fragment;
    private SignUpStep3Fragment signUpStep3Fragment;
    /**
     * Set by the first Next click on page 0, before the username check is requested. While it is
     * true, the next call to nextOrSignUp on page 0 skips the check and tries to advance. It is
     * cleared when that advance runs or when the check fails.
     */
    private boolean goNextAfterUsernameOK = false;

    /**
     * Values the step fragments push in through the RegistrationDataListener setters. They stay
     * null, or 0 for birthday, until a fragment sets them, and they are read only when the
     * registration request is built.
     */
    private String userName;
    private String password;
    private String firstName;
    private String lastName;
    private long birthday;
    private String country;
    private String mail;
    /**
     * The last picture passed to openImage. It is decoded again at submit time, and the sign-up is
     * sent without a photo part while it is null.
     */
    private Uri uri;

    public static void start(Context context) {
        Intent intent = new Intent(context, SignUpActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the existing task, so this
        // screen becomes the task root and Back leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike start, this keeps the caller on the back stack, so Back on page 0 returns to it.
     */
    public static void startWithStack(Context context) {
        Intent intent = new Intent(context, SignUpActivity.class);
        context.startActivity(intent);
    }

    /**
     * Called with the picked image. The bitmap is decoded, persisted to a file and shown in the
     * round profile view, and the photo error text is hidden.
     */
    @Override
    protected void openImage(Uri picture) {
        errorPhoto.setVisibility(View.GONE);
        try {
            Bitmap bitmap = ImageHelper.getInstance().getBitmapFromUri(BodyApplication.getInstance(), picture);
            File imageFile = RallevanApi.persistImage(bitmap, "photo");
            // Both the memory cache and the network cache are skipped, so each pick is loaded from
            // the persisted file rather than from a cached image.
            Picasso.get()
                    .load(imageFile)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.ic_profile_big)
                    .into(profileImage);
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
        // This is assigned after the try block, so the URI is kept even if decoding or persisting
        // threw; submit will then try to decode it again.
        uri = picture;
    }

    @Override
    protected void tooLargeFile() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // A fragment becomes a page only through this list, and the list order sets its index.
        List<BaseFragment> fragments = new ArrayList<>();
        signUpStep1Fragment = new SignUpStep1Fragment();
        signUpStep2Fragment = new SignUpStep2Fragment();
        signUpStep3Fragment = new SignUpStep3Fragment();

        signUpStep1Fragment.setDataListener(this);
        signUpStep2Fragment.setDataListener(this);
        signUpStep3Fragment.setDataListener(this);

        fragments.add(signUpStep1Fragment);
        fragments.add(signUpStep2Fragment);
        fragments.add(signUpStep3Fragment);
        // Sets the state for page 0 directly, because the page-change listener is added below,
        // after setCurrentItem(0), and does not run for the initial page.
        btnNext.setText(R.string.next);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        btnBack.setVisibility(View.INVISIBLE);

        // Restyles the header for each page. Steps up to the current one get the filled shape with
        // white text, and later steps get the outlined shape. The photo button, the intro image,
        // the skip-login link, the button label and the back button are also switched per page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On page 0 only step 1 counts as reached, so step 2 goes back to outlined. Step 3
                // is not touched, because it can only be reached from page 1, which already
                // outlines it.
                if (position == 0) {
                    takePhotoButton.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    btnContinueWithoutLogin.setVisibility(View.VISIBLE);
                    step2.setBackgroundResource(R.drawable.shape_circle_with_coral_borders);
                    step2.setTextColor(Color.parseColor("#FF9973"));

                    btnNext.setText(R.string.next);
                    btnBack.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    // Page 1: step 2 is filled and step 3 is outlined, so returning from page 2
                    // also resets step 3.
                    takePhotoButton.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    btnContinueWithoutLogin.setVisibility(View.GONE);
                    step2.setBackgroundResource(R.drawable.shape_circle_coral);
                    step2.setTextColor(Color.WHITE);
                    step3.setBackgroundResource(R.drawable.shape_circle_with_coral_borders);
                    step3.setTextColor(Color.parseColor("#FF9973"));
                    btnNext.setText(R.string.next);
                    btnBack.setVisibility(View.VISIBLE);
                } else {
                    // Any other position, which is page 2, the last page.
                    takePhotoButton.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    btnContinueWithoutLogin.setVisibility(View.GONE);
                    step2.setBackgroundResource(R.drawable.shape_circle_coral);
                    step2.setTextColor(Color.WHITE);
                    step3.setBackgroundResource(R.drawable.shape_circle_coral);
                    step3.setTextColor(Color.WHITE);
                    // On the last page the same button submits, and nextOrSignUp sends the
                    // registration for this position.
                    btnNext.setText(R.string.sign_up);
                    btnBack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Method called when the user clicks "sign in" button
     */
    @OnClick(R.id.btn_sign_in)
    void signIn() {
        LoginActivity.start(this);
    }

    /**
     * Method called when the user clicks "continue without login" button
     */
    @OnClick(R.id.btn_continue_without_login)
    void continueWithoutLogin() {
        Analytics.logEvent(Analytics.Event.enter_without_login);
        MainActivity.start(this);
        finish();
    }

    /**
     * Method called when the user clicks next button
     */
    @OnClick(R.id.btn_next_or_sign_up)
    void nextOrSignUp() {
        // Reads the current page and acts on it. Pages 0 and 1 advance only when their fragment's
        // checkAllFields passes. The last page builds and sends the registration.
        hideKeyboard();
        int position = viewPager.getCurrentItem();

        // Posted on every call, including the repeat call that onCheckUsernameSuccess makes on
        // page 0, so page 0 posts it twice per successful advance.
        EventBus.getDefault().post(new ButtonSignUpClickEvent(position));

        if (position == 0) {
            //go to the next step automatically once the username is checked
            if (goNextAfterUsernameOK) {
                // Second pass: the flag is cleared first, so a failed field check leaves the next
                // click to start a fresh username check.
                goNextAfterUsernameOK = false;

                if (signUpStep1Fragment != null && signUpStep1Fragment.checkAllFields()) {
                    viewPager.setCurrentItem(position + 1);
                }
                // Logged whether or not the fields passed and the page advanced.
                Analytics.logEvent(Analytics.Event.sign_up_step1);
            } else {
                // First pass: the flag is set before the request so that onCheckUsernameSuccess
                // will call this method again. The return skips the field check until that
                // happens.
                goNextAfterUsernameOK = true;
                // Sends whatever userName step 1 last pushed, which may be null, with the current
                // user's token from the application model.
                RallevanApi.checkUserName(userName, BodyApplication.getInstance().getModel2().getUser().getToken());
                return;
            }

        } else if (position == 1) {
            // Step 2 has no server check, so it advances as soon as its fields pass.
            if (signUpStep2Fragment != null && signUpStep2Fragment.checkAllFields()) {
                viewPager.setCurrentItem(position + 1);
            }
            Analytics.logEvent(Analytics.Event.sign_up_step2);

        } else {
            // Nothing is sent unless step 3's fields pass.
            if (signUpStep3Fragment != null && signUpStep3Fragment.checkAllFields()) {
                errorPhoto.setVisibility(View.GONE);
                try {
                    // The package lookup runs before showProgress, so a NameNotFoundException is
                    // caught without the progress view ever having been shown.
                    String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    MultipartBody.Part pictureBody = null;
                    // The photo is optional. With no URI, pictureBody stays null and register is
                    // called without a file part.
                    if (uri != null) {
                        Bitmap bitmap = ImageHelper.getInstance().getBitmapFromUri(BodyApplication.getInstance(), uri);

                        File file = RallevanApi.persistImage(bitmap, "photo");
                        // The persisted file is wrapped as a wildcard-typed body and sent as the
                        // multipart form field "photo" under the file's own name.
                        RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
                        pictureBody = MultipartBody.Part.createFormData("photo", file.getName(), requestFile);
                    }

                    // This progress is hidden again only in registerSuccess or registerFail.
                    showProgress();

                    /**
                     * Signing up user on the server
                     */
                    RallevanApi.register(new RegisterRequest(userName,
                            EncryptUtil.encryptMD5(password),
                            firstName,
                            lastName,
                            birthday,
                            country,
                            "Android",
                            appVersion,
                            Build.MODEL,
                            mail), pictureBody);
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Method called when register success event is triggered
     * New user is now created
     */
    @Subscribe
    public void registerSuccess(RegistrationSuccessEvent event) {
        // A sign-up success opens the success dialog. This activity does not finish or navigate
        // here.
        hideProgress();
        new SuccessSignUpDialog(this, R.style.MyDialog).show();
    }

    /**
     * Method called when there is an error while creating new user
     */
    @Subscribe
    public void registerFail(RegistrationFailEvent event) {
        hideProgress();
        // The text message is preferred when present, and the other error value is the fallback.
        if (event.getErrorString() == null)
            showSnackBarMessage(event.getError());
        else
            showSnackBarMessage(event.getErrorString());
    }

    /**
     * Method for back
     * User can go back step by step on the sign up form
     */
    @OnClick(R.id.btn_back)
    void back() {
        // Pages 1 and 2 step back one page inside the wizard. Page 0 falls through to the normal
        // back behaviour, which leaves the activity or returns to the caller when opened with
        // startWithStack.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (viewPager.getCurrentItem() == 2) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            onBackPressed();
        }
    }

    /**
     * Method for getting photo
     */
    @OnClick(R.id.btn_take_photo)
    void photoClick() {
        showPickerDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches this activity as each fragment's data listener every time it resumes, as in
        // onCreate. The null check only passes once onCreate has created all three fragments.
        if (signUpStep1Fragment != null && signUpStep2Fragment != null && signUpStep3Fragment != null) {
            signUpStep1Fragment.setDataListener(this);
            signUpStep2Fragment.setDataListener(this);
            signUpStep3Fragment.setDataListener(this);
        }
    }

    /**
     * The RegistrationDataListener setters only store what the fragments report. Nothing is
     * validated here; each fragment's checkAllFields does that.
     */
    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public void setDate(long birthday) {
        this.birthday = birthday;
    }

    @Override
    public void setMail(String mail) {
        this.mail = mail;
    }

    /**
     * Method for hiding the progress bar and showing the next button again
     */
    public void hideSignupProgress(){
        // Swaps the spinner back out for the button, so it can be tapped again.
        signupProgress.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
    }

    /**
     * Method for showing the progress bar in place of the next button
     */
    public void showSignupProgress(){
        // Hides the Next button while a username check runs, so it cannot be tapped again until
        // the check ends.
        signupProgress.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.GONE);
    }


    /**
     * Method called when the username check on the server starts
     */
    @Subscribe
    public void onCheckUsernameStarted(CheckUserNameStartEvent event){
        showSignupProgress();
    }

    /**
     * Method called when the username check on the server succeeds
     * Moves on to the next step if it was requested
     */
    @Subscribe
    public void onCheckUsernameSuccess(CheckUserNameSuccessEvent event){
        hideSignupProgress();
        // Advances only if a Next click asked for it and the user is still on page 0. The repeat
        // call sees the flag set and takes the advance branch.
        if(goNextAfterUsernameOK && viewPager.getCurrentItem()==0){
            nextOrSignUp();
        }
    }

    /**
     * Method called when the username check on the server fails
     */
    @Subscribe
    public void onCheckUsernameFailed(CheckUserNameFailEvent event){
        hideSignupProgress();
        // Clearing the flag means the next Next click starts a new username check instead of
        // advancing.
        goNextAfterUsernameOK = false;
    }

}
