/*
 * Builds a shareable card for the workouts done today: a photo area plus a template showing the
 * date, a title made from target muscles and up to seven workouts, in either a 9:16 or a 4:5
 * layout. onCreate reads the workout id and photo flag from the arguments and prepares the
 * Facebook share dialog. onViewCreated then inflates both templates into their containers, fills
 * them and wires the ratio toggle buttons. The isSquareTemplate flag, set only by
 * setupViewDimensionRatio, decides which share path and analytics label the buttons use. Sharing
 * and saving both render photoTemplateLayout into a bitmap. A finished or cancelled Facebook
 * share, the return from the chooser used below Android N, and a ShareChooserDialogEvent each open
 * the congratulation screen.
 */
package com.rallevan.body.fragment.share;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.adapter.TemplateWorkoutAdapter;
import com.rallevan.body.events.PhotoSavedEvent;
import com.rallevan.body.events.ShareChooserDialogEvent;
import com.rallevan.body.fragment.BaseTakePhotoFragment;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.ImageHelper;
import com.rallevan.body.util.ImageStorage;
import com.rallevan.body.view.RoundedCornersRelativeLayout;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareStoryContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;

public class SharePhotoFragment extends BaseTakePhotoFragment {

    private static final String TAG = "SharePhotoFragment";
    /**
     * Request code for the chooser started below Android N; onActivityResult matches it and moves
     * on to the congratulation screen.
     */
    private static final int REQUEST_SHARE_INSTAGRAM = 112;

    /**
     * Compared against the ids of the challenges in progress today; a match switches to the
     * alternate template and item layouts and fills the day counter.
     */
    private static final String ABS_1000_CHALLENGE_ID = "3ede1413-b397-4462-a086-d441c5f9e5d1";
    /**
     * Compared against today's program in progress; a match picks the summer-program layouts,
     * which win over the challenge layouts because setupTemplateView checks this second.
     */
    private static final String SUMMER_PROGRAM_ID = "663dbedc-cc46-42e1-a5e1-b7ee8803072d";

    @BindView(R.id.share_fragment_main_layout)
    ConstraintLayout fragmentMainLayout;
    @BindView(R.id.photo)
    CustomCropImageView photoImageView;
    @BindView(R.id.photo_template_layout)
    RoundedCornersRelativeLayout photoTemplateLayout;
    @BindView(R.id.template_photo)
    AppCompatImageView photoTemplateImageView;
    @BindView(R.id.share_container_layout_4_x_5)
    ViewGroup templateContainer4x5;
    @BindView(R.id.share_container_layout_9_x_16)
    ViewGroup templateContainer9x16;

    /**
     * Roots inflated fresh in setupTemplateView; the text and list fields below are looked up
     * inside them, so all of them are only valid after that call.
     */
    ConstraintLayout templateLayout9x16, templateLayout4x5;
    TextView templateDate, templateTitle, templateDate4x5, templateTitle4x5;
    RecyclerView templateRecyclerView, templateRecyclerView4x5;

    @BindView(R.id.facebook_button)
    AppCompatButton facebookButton;
    @BindView(R.id.instagram_button)
    AppCompatButton instagramButton;
    @BindView(R.id.close_button)
    AppCompatImageView closeButton;
    @BindView(R.id.template_4_x_5_button)
    AppCompatButton button4x5;
    @BindView(R.id.template_9_x_16_button)
    AppCompatButton button9x16;

    @BindView(R.id.template_navigation_and_dots_layout)
    LinearLayout dotsLayout;
    @BindView(R.id.template_toggle_layout)
    LinearLayout templateToggleLayout;

    /**
     * Adapter of whichever template list was filled last; it is replaced on every toggle.
     */
    TemplateWorkoutAdapter adapter;

    /**
     * Workout named by the "workout_id" argument; while it is null the title is built from all of
     * today's completed workouts instead.
     */
    private ContentWorkout workout;
    /**
     * Read from "share_with_photo", defaulting to true, and passed on to getPhoto by setupView.
     */
    private Boolean isWithCustomPhoto = true;

    /**
     * Receives every activity result in onActivityResult so share dialog outcomes reach
     * facebookCallback.
     */
    private CallbackManager callbackManager;

    /**
     * True while the 4:5 template is shown; starts false to match the 9:16 layout that
     * setupTemplateView applies first.
     */
    private boolean isSquareTemplate = false;
    private String workoutId;

    private ShareDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing id becomes "", which the empty check below treats like no id, leaving workout
        // null.
        if (getArguments() != null) {
            workoutId = getArguments().getString("workout_id", "");
            isWithCustomPhoto = getArguments().getBoolean("share_with_photo", true);
        }

        if (workoutId != null && !workoutId.isEmpty()) {
            // A null result is handled the same as no id: the title falls back to today's
            // completed workouts.
            workout = BodyApplication.getInstance().getContent().getWorkout(workoutId);
        }

        // The manager and dialog are created here, before any activity result can arrive, and
        // registering facebookCallback ties the dialog's outcomes to navigation.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, facebookCallback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        photoImageView.setRotateEnabled(false);
        photoImageView.setScaleEnabled(true);

        setupView();
    }

    @Override
    public void openImage(Uri uri, Uri outputUri) {
        // The outputUri argument is not used; createOutputFile also records the new file's path in
        // outputPhotoPath. If no file could be made, Uri.fromFile throws on null and the generic
        // error is shown.
        File outputPhotoFile = createOutputFile();

        try {
            photoImageView.setImageUri(uri, Uri.fromFile(outputPhotoFile));
        } catch (Exception e) {
            e.printStackTrace();
            showSnackBarMessage(R.string.error_generic);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so Facebook share results reach facebookCallback regardless of the
        // request code check below.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so both sending and backing out of the chooser lead to
        // the congratulation screen.
        if (requestCode == REQUEST_SHARE_INSTAGRAM) {
            openCongratulationFragment();
        }
    }

    @OnClick(R.id.facebook_button)
    void shareFacebook() {
        // The 4:5 template is posted as a regular photo and the 9:16 template as a story. Both are
        // built from the same capture of photoTemplateLayout; a capture that was not written is not
        // posted.
        if (isSquareTemplate) {
            Analytics.logEvent(Analytics.Event.shared_facebook, "template1_4_5");
            // When the dialog cannot show photo content, only a snackbar is shown and no
            // screenshot is taken.
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                File imageFile = takeScreenShot(photoTemplateLayout);
                if (imageFile != null) {
                    shareDialog.show(shareFacebook(imageFile));
                }
            } else {
                showSnackBarMessage(R.string.share_facebook_not_installed_error);
            }
        } else {
            Analytics.logEvent(Analytics.Event.shared_facebook, "template1_9_16");
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                File imageFile = takeScreenShot(photoTemplateLayout);
                if (imageFile != null) {
                    shareDialog.show(shareStoryFacebook(imageFile));
                }
            } else {
                showSnackBarMessage(R.string.share_facebook_not_installed_error);
            }
        }
    }

    @OnClick(R.id.instagram_button)
    void shareInstagram() {
        if (isSquareTemplate) {
            Analytics.logEvent(Analytics.Event.shared_instagram, "template1_4_5");
        } else {
            Analytics.logEvent(Analytics.Event.shared_instagram, "template1_9_16");
        }
        // Logging happens before the capture, so the event is recorded even when writing the
        // screenshot fails.
        File imageFile = takeScreenShot(photoTemplateLayout);
        if (imageFile != null) {
            shareInstagram(imageFile);
        }
    }


    @OnClick(R.id.close_button)
    void close() {
        requireActivity().onBackPressed();
    }

    @OnClick(R.id.download_button)
    void download() {
        // The current time in milliseconds makes each saved image title distinct.
        String title = "Image: " + System.currentTimeMillis();
        // The same capture steps as takeScreenShot, sized to the layout's current width and
        // height, but the bitmap goes to the gallery helper instead of a file path.
        photoTemplateLayout.setDrawingCacheEnabled(true);
        Bitmap outputImage = createBitmapFromView(photoTemplateLayout, photoTemplateLayout.getWidth(), photoTemplateLayout.getHeight());
        photoTemplateLayout.setDrawingCacheEnabled(false);

        ImageStorage.saveToSdCard(outputImage, title, true);
    }

    /**
     * Delivered through EventBus while this fragment is registered; it ends the share flow the
     * same way the Facebook callback and the chooser result do.
     */
    @Subscribe
    public void onShareChooserDialogEvent(ShareChooserDialogEvent event) {
        openCongratulationFragment();
    }

    /**
     * The only feedback for a save: download itself shows nothing, and this toast appears once a
     * PhotoSavedEvent is posted.
     */
    @Subscribe
    public void endDownloading(PhotoSavedEvent event) {
        showToast(R.string.saved_to_gallery);
    }

    private void setupView() {
        // Both branches show the photo view, hide the static template image and build the
        // templates; they differ only in the flag passed to getPhoto.
        if (isWithCustomPhoto) {
            photoImageView.setVisibility(View.VISIBLE);
            photoTemplateImageView.setVisibility(View.GONE);
            setupTemplateView();

            getPhoto(true);
        } else {
            photoImageView.setVisibility(View.VISIBLE);
            photoTemplateImageView.setVisibility(View.GONE);
            setupTemplateView();

            getPhoto(false);
        }
    }

    /**
     * Maps the ids completed on the given date to content workouts in the collection's iteration
     * order, dropping ids the content cannot resolve; nothing completed gives an empty list.
     */
    private ArrayList<ContentWorkout> getTodayCompletedWorkouts(LocalDate date) {
        Collection<String> completeWorkouts = BodyApplication.getInstance().getModel2().getUserData2().getCompleteWorkouts(date);

        ArrayList<ContentWorkout> todayCompletedWorkouts = new ArrayList<>();
        if (!completeWorkouts.isEmpty()) {
            ContentWorkout contentWorkout;
            for (String completeWorkoutId : completeWorkouts) {
                contentWorkout = BodyApplication.getInstance().getContent().getWorkout(completeWorkoutId);

                if (contentWorkout != null) {
                    todayCompletedWorkouts.add(contentWorkout);
                }
            }
        }

        return todayCompletedWorkouts;
    }

    private void setupTemplateView() {

        // Computed once and captured by both toggle listeners, which reuse this same list on every
        // switch.
        ArrayList<ContentWorkout> todayCompletedWorkouts = getTodayCompletedWorkouts(LocalDate.now());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = R.layout.share_template_4_layout_9_x_16;
        int layoutId2 = R.layout.share_template_4_layout_4_x_5;
        if (isIn1000AbsChallenge()) {
            layoutId = R.layout.share_template_4_layout_9_x_16_new;
            layoutId2 = R.layout.share_template_4_layout_4_x_5_new;
        }

        // Checked after the challenge, so when both apply the summer-program layouts are the ones
        // inflated.
        if (isInSummerProgram()) {
            layoutId = R.layout.share_template_4_layout_9_x_16_summer_program;
            layoutId2 = R.layout.share_template_4_layout_4_x_5_summer_program;
        }
        // Inflated without a parent and added to freshly emptied containers, so each container
        // holds exactly one template after every call.
        templateLayout9x16 = (ConstraintLayout) inflater.inflate(layoutId, null);
        templateLayout4x5 = (ConstraintLayout) inflater.inflate(layoutId2, null);

        templateContainer9x16.removeAllViews();
        templateContainer9x16.addView(templateLayout9x16);
        templateContainer4x5.removeAllViews();
        templateContainer4x5.addView(templateLayout4x5);

        templateDate = templateLayout9x16.findViewById(R.id.template_date);
        templateTitle = templateLayout9x16.findViewById(R.id.template_title);
        templateRecyclerView = templateLayout9x16.findViewById(R.id.template_recycler_view);

        templateDate4x5 = templateLayout4x5.findViewById(R.id.template_date_4_x_5);
        templateTitle4x5 = templateLayout4x5.findViewById(R.id.template_title_4_x_5);
        templateRecyclerView4x5 = templateLayout4x5.findViewById(R.id.template_recycler_view_4_x_5);

        TextView dayTitle9x16 = templateLayout9x16.findViewById(R.id.template_day_title);
        TextView dayTitle4x5 = templateLayout4x5.findViewById(R.id.template_day_title);
        // Whether the 9:16 layout has a day label decides if both day labels are filled.
        if (dayTitle9x16 != null) {
            UserData2.ChallengeStartedData challengeStartedData = BodyApplication.getInstance().getModel2().userData2.getActiveChallengeData(ABS_1000_CHALLENGE_ID);
            // The challenge day is shown one-based: a returned day of 0 is displayed as "DAY 1".
            int currentDay = BodyApplication.getInstance().getModel2().userData2.getCurrentChallengeDay(challengeStartedData) + 1;
            dayTitle9x16.setText("DAY " + currentDay);
            dayTitle4x5.setText("DAY " + currentDay);
        }

        // Starts on the 9:16 template: the value 1 falls to the default case of
        // setupViewDimensionRatio.
        setupViewDimensionRatio(1);
        setupTemplateRecyclerView(todayCompletedWorkouts, true);

        // Each toggle reapplies the ratio, rebuilds only the matching template's list and swaps
        // the selected and unselected button styles.
        button9x16.setOnClickListener(v -> {
            setupViewDimensionRatio(1);
            setupTemplateRecyclerView(todayCompletedWorkouts, true);
            button9x16.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            button9x16.setBackground(getResources().getDrawable(R.drawable.shape_white_rounded_8));
            button9x16.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rectangle_coral, 0, 0, 0);

            button4x5.setTextColor(getResources().getColor(R.color.colorWhite));
            button4x5.setBackgroundColor(Color.TRANSPARENT);
            button4x5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_square_white, 0, 0, 0);
        });

        button4x5.setOnClickListener(v -> {
            setupViewDimensionRatio(0);
            setupTemplateRecyclerView(todayCompletedWorkouts, false);
            button4x5.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            button4x5.setBackground(getResources().getDrawable(R.drawable.shape_white_rounded_8));
            button4x5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_square_coral, 0, 0, 0);
            button9x16.setTextColor(getResources().getColor(R.color.colorWhite));
            button9x16.setBackgroundColor(Color.TRANSPARENT);
            button9x16.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rectangle_white, 0, 0, 0);
        });
    }

    private boolean isIn1000AbsChallenge() {
        // True when any challenge in progress today carries ABS_1000_CHALLENGE_ID; an empty list
        // yields false.
        List<UserData2.ChallengeStartedData> challengeStartedDataList = BodyApplication.getInstance().getModel2().userData2.getChallengesInProgressForDate(LocalDate.now());

        for (UserData2.ChallengeStartedData data : challengeStartedDataList) {
            if (ABS_1000_CHALLENGE_ID.equals(data.getChallengeId())) {
                return true;
            }
        }

        return false;
    }

    private boolean isInSummerProgram() {
        // Only the single program in progress today is checked; having none means false.
        UserData2.ProgramStartedData programStartedData = BodyApplication.getInstance().getModel2().userData2.getProgramInProgressForDate(LocalDate.now());

        if (programStartedData == null) {
            return false;
        }

        return SUMMER_PROGRAM_ID.equals(programStartedData.getProgramId());
    }

    /**
     * Fills the date, title and workout list of the one template chosen by is9x16; the other
     * template is left as it was.
     */
    private void setupTemplateRecyclerView(ArrayList<ContentWorkout> todayCompletedWorkouts, boolean is9x16) {
        LocalDate date = LocalDate.now();
        // Uses US English month names whatever the device locale, so March 5 always reads "March
        // 5"; the char is appended as text because the left side is already a String.
        String dateString = date.getMonth().getDisplayName(TextStyle.FULL, Locale.US) +  ' ' + date.getDayOfMonth();

        if (is9x16) {
            templateDate.setText(dateString);
        } else {
            templateDate4x5.setText(dateString);
        }

        // With a workout from the arguments the title uses only its muscles; otherwise the muscles
        // of every workout completed today are merged.
        if (workout != null) {
            if (is9x16) {
                templateTitle.setText(getTargetMusclesString(workout.getMuscles()));
            } else {
                templateTitle4x5.setText(getTargetMusclesString(workout.getMuscles()));
            }
        } else {
            // The set drops repeated muscles while keeping first-seen order;
            // getTargetMusclesString still sorts the result.
            LinkedHashSet<String> muscles = new LinkedHashSet<>();
            for (ContentWorkout contentWorkout : todayCompletedWorkouts) {
                muscles.addAll(contentWorkout.getMuscles());
            }

            ArrayList<String> targetMuscles = new ArrayList<>(muscles);

            if (is9x16) {
                templateTitle.setText(getTargetMusclesString(targetMuscles));
            } else {
                templateTitle4x5.setText(getTargetMusclesString(targetMuscles));
            }
        }


        // The old adapter is detached first, so the list is rebound from scratch on every toggle.
        adapter = null;
        if (is9x16) {
            templateRecyclerView.setAdapter(null);
        } else {
            templateRecyclerView4x5.setAdapter(null);
        }
        int layoutId = getWorkoutListItemLayoutId();
        // The template shows at most 7 workouts
        if (todayCompletedWorkouts.size() <= 7) {
            adapter = new TemplateWorkoutAdapter(todayCompletedWorkouts, getResources().getColor(R.color.colorWhite), is9x16, layoutId);
        } else {
            // subList is a view over the first seven entries: with 10 completed workouts only
            // entries 0 to 6 appear.
            adapter = new TemplateWorkoutAdapter(todayCompletedWorkouts.subList(0, 7), getResources().getColor(R.color.colorWhite), is9x16, layoutId);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Stacking from the end anchors the items to the bottom of the list area.
        layoutManager.setStackFromEnd(true);

        if (is9x16) {
            templateRecyclerView.setAdapter(adapter);
            templateRecyclerView.setLayoutManager(layoutManager);
            // Layout requests and scrolling are suppressed after binding, so the list stays fixed
            // while the card is captured.
            templateRecyclerView.suppressLayout(true);
        } else {
            templateRecyclerView4x5.setAdapter(adapter);
            templateRecyclerView4x5.setLayoutManager(layoutManager);
            templateRecyclerView4x5.suppressLayout(true);
        }
    }

    /**
     * Same precedence as setupTemplateView: summer program first, then the challenge, then the
     * default item layout.
     */
    private int getWorkoutListItemLayoutId() {
        if (isInSummerProgram()) {
            return R.layout.item_share_template_layout_summer;
        }

        return isIn1000AbsChallenge() ? R.layout.item_template_1000abs : R.layout.item_template_layout_4;
    }

    /**
     * Drops repeats, sorts by natural String order and joins at most the first two: [Legs, Abs,
     * Legs, Arms] becomes [Abs, Arms, Legs] and then "Abs & Arms". A single muscle is returned
     * alone, and none gives an empty string.
     */
    private String getTargetMusclesString(List<String> targetMuscles) {

        List<String> preparedMuscles = new ArrayList<>();
        for (String muscle : targetMuscles) {
            if (!isExistInList(muscle, preparedMuscles)) {
                preparedMuscles.add(muscle);
            }
        }

        Collections.sort(preparedMuscles);

        String musclesString = "";
        if (preparedMuscles.size() >= 2) {
            musclesString = preparedMuscles.get(0) + " & " + preparedMuscles.get(1);
        } else if (preparedMuscles.size() >= 1) {
            musclesString = preparedMuscles.get(0);
        }

        return musclesString;
    }

    /**
     * Case-sensitive match by equals, so "abs" and "Abs" both stay in the list.
     */
    private boolean isExistInList(String str, List<String> list) {
        for (String item : list) {
            if (item.equals(str)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Values 0 and 3 select 4:5 with a 3:9 content area and set isSquareTemplate; any other value
     * selects 9:16 with 3:11. The frame ratio goes on the main layout, only the matching container
     * is shown, and the content ratio is set inside that template.
     */
    private void setupViewDimensionRatio(int templateId) {
        String viewDimensionRatio = "9:16";
        String contentRatio = "3:11";
        switch (templateId) {
            case 3:
                viewDimensionRatio = "4:5";
                contentRatio = "3:9";
                isSquareTemplate = true;
                break;
            case 0:
                viewDimensionRatio = "4:5";
                contentRatio = "3:9";
                isSquareTemplate = true;
                break;
            default:
                viewDimensionRatio = "9:16";
                contentRatio = "3:11";
                isSquareTemplate = false;
                break;
        }

        // Cloned from the live layout so only the frame's ratio changes and every other constraint
        // stays as it was.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(fragmentMainLayout);

        constraintSet.setDimensionRatio(R.id.photo_template_layout, viewDimensionRatio);
        constraintSet.applyTo(fragmentMainLayout);

        ConstraintSet constraintSet2 = new ConstraintSet();
        // Both template roots must already be inflated by setupTemplateView, since one of them is
        // cloned here.
        if (viewDimensionRatio.equals("4:5")) {
            templateContainer4x5.setVisibility(View.VISIBLE);
            templateContainer9x16.setVisibility(View.GONE);
            constraintSet2.clone(templateLayout4x5);
            constraintSet2.setDimensionRatio(R.id.template_content_layout_4_x_5, contentRatio);
            constraintSet2.applyTo(templateLayout4x5);
        } else {
            templateContainer4x5.setVisibility(View.GONE);
            templateContainer9x16.setVisibility(View.VISIBLE);
            constraintSet2.clone(templateLayout9x16);
            constraintSet2.setDimensionRatio(R.id.template_content_layout, contentRatio);
            constraintSet2.applyTo(templateLayout9x16);
        }
    }

    /**
     * Returns null when the image file cannot be created, logging the message if there is one; on
     * success outputPhotoPath is set to the file's absolute path before returning.
     */
    private File createOutputFile() {

        File file = null;
        try {
            file = ImageHelper.createImageFile(requireActivity().getApplicationContext());
            outputPhotoPath = file.getAbsolutePath();
        } catch (IOException ex) {

            String error = ex.getLocalizedMessage();

            if (error != null) {
                Log.e(SharePhotoFragment.class.getSimpleName(), error);
            }
        }

        return file;
    }

    /**
     * Sends the image through a chooser limited to the package set below, granting read access to
     * the content URI made by ImageHelper.
     */
    private void shareInstagram(File imageFile) {

        Intent broadcastIntent = new Intent(requireContext(), ShareReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending broadcast to ShareReceiver
        // across shares, updating its extras each time.
        PendingIntent shareIntent = PendingIntent.getBroadcast(requireContext(), 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent shareFileIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareFileIntent.setPackage("com.instagram.android");
        shareFileIntent.setType("image/*");
        shareFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareFileIntent.putExtra(Intent.EXTRA_STREAM, ImageHelper.uriFromFile(requireContext(), imageFile));

        // Without the chooser callback, the congratulation screen is opened when the user comes
        // back from the chooser (onActivityResult), so the main thread is never held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The chooser overload that takes an IntentSender broadcasts to ShareReceiver when a
            // target is picked, so no activity result is awaited on this path.
            startActivity(Intent.createChooser(shareFileIntent, getString(R.string.share_to), shareIntent.getIntentSender()));
        } else {
            startActivityForResult(Intent.createChooser(shareFileIntent, getString(R.string.share_to)), REQUEST_SHARE_INSTAGRAM);
        }
    }

    /**
     * Decodes the saved screenshot back into a bitmap for a photo post, so the file must still
     * hold the latest capture when this runs.
     */
    private SharePhotoContent shareFacebook(File imageFile) {

        Bitmap image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        SharePhoto photoToShare = new SharePhoto.Builder()
                .setBitmap(image)
                .build();

        return new SharePhotoContent.Builder()
                .addPhoto(photoToShare)
                .build();
    }

    /**
     * Same decoding as the photo post, but here the bitmap becomes the background of a story.
     */
    private ShareStoryContent shareStoryFacebook(File imageFile) {

        Bitmap image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        SharePhoto photoToShare = new SharePhoto.Builder()
                .setBitmap(image)
                .build();

        return new ShareStoryContent.Builder()
                .setBackgroundAsset(photoToShare)
                .build();
    }

    private File takeScreenShot(View v) {

        // Every capture writes to the same path and overwrites the previous screenshot. The share
        // intents then read from that file. When it cannot be written, the user is told and null is
        // returned, so no stale or missing file is shared.
        String mPath = Environment.getExternalStorageDirectory().toString() + "/screen.jpg";

        v.setDrawingCacheEnabled(true);
        // The size is the view's current width and height, so the view must be laid out; a zero
        // width or height makes Bitmap.createBitmap throw.
        Bitmap bitmap = createBitmapFromView(v, v.getWidth(), v.getHeight());
        v.setDrawingCacheEnabled(false);

        File imageFile = new File(mPath);

        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            // 100 is the top JPEG quality, keeping the card's text sharp at the cost of file size.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showSnackBarMessage(R.string.error_generic);
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            showSnackBarMessage(R.string.error_generic);
            return null;
        }

        return imageFile;
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of the given size: it lays the view out again at
     * its window position with that size, then draws the background drawable, if any, and the view
     * onto the canvas.
     */
    private Bitmap createBitmapFromView(View view, int width, int height) {

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        view.layout(loc[0], loc[1], loc[0]+width, loc[1]+height);
        Drawable drawable = view.getBackground();

        if (drawable != null) {
            drawable.draw(canvas);
        }

        view.draw(canvas);

        return output;
    }

    /**
     * Success and cancel both continue to the congratulation screen; an error is only logged, when
     * it has a message, and the user stays on this screen.
     */
    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.i(TAG, "Successfully posted");
            openCongratulationFragment();
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "Sharing cancelled");
            openCongratulationFragment();
        }

        @Override
        public void onError(FacebookException e) {
            if (e.getLocalizedMessage() != null) Log.e(TAG, e.getLocalizedMessage());
        }
    };

    /**
     * Single exit shared by every share completion path: the Facebook callback, the chooser result
     * and the chooser event.
     */
    private void openCongratulationFragment() {
        replaceFragmentWithBackStack(requireActivity(), new ShareCongratulationFragment(), R.id.container_fragment);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_share_photo;
    }
}
