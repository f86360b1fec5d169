/*
 * Robolectric tests of the share screen, camera and gallery photos, saving to the gallery, and
 * handing images to Facebook and Instagram. Before each test, `device` grants storage and
 * registers in the package manager the activities and providers the app resolves intents against.
 * Tests answer camera and gallery requests with a solid-colour JPEG. They then decode the image
 * the app passes on and check two things: the frame's aspect ratio, and that at least a quarter of
 * its pixels are close to the photo's colour. Helpers find the next intent an activity started,
 * drain Robolectric's started-activity queues, and collect the content uris inside Facebook's
 * request bundle.
 */
package com.rallevan.body.share;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.PendingIntent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.NativeProtocol;
import com.google.gson.Gson;
import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.EditProfileActivity;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.ShareActivity;
import com.rallevan.body.api.model.RegisterRequest;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.fragment.share.CustomCropImageView;
import com.rallevan.body.fragment.share.ShareReceiver;
import com.rallevan.body.fragment.share.ShareCongratulationFragment;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.threeten.bp.LocalDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing and photos. The camera, the gallery, Facebook and Instagram are the device's: the test
 * installs stand-in apps for them, answers the camera and gallery with a photo as they would, and
 * checks what the app hands Facebook and Instagram.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * The solid colour of every test photo; countColor looks for it in the app's output to prove
     * the user's photo was framed in.
     */
    private static final int PHOTO_COLOR = Color.rgb(20, 120, 220);
    private Application app;


    /** The Facebook app's list of protocol versions it speaks. */
    public static class FacebookPlatformProvider extends ContentProvider {
        /**
         * Every query, whatever its uri or selection, answers with the same one-column cursor of
         * protocol version numbers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor versions = new MatrixCursor(new String[]{"version"});
            for (int v : new int[]{20140204, 20140324, 20141218, 20160327, 20170213, 20170411, 20170417}) {
                versions.addRow(new Object[]{v});
            }
            return versions;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The device's media store as a legacy-storage app (targetSdk 28, storage granted) sees it: it takes
     * the path of the file the app wrote (Robolectric's own media store refuses that, as it would for
     * apps on scoped storage).
     */
    public static class DeviceMediaStore extends FacebookPlatformProvider {
        /**
         * Holds the values from the last insert, so saveFramedPhotoToGallery can compare the
         * stored DATA path with the file on disk. Queries are inherited from the parent class;
         * other operations return null or 0.
         */
        static ContentValues inserted;
        @Override public Uri insert(Uri u, ContentValues v) { inserted = v; return Uri.withAppendedPath(u, "1"); }
    }

    /** The user grants storage; a camera, a gallery and Facebook are installed (a debug build on a generic device, where Facebook's SDK takes any signature). */
    @Before
    public void device() throws Exception {
        // Registers a camera, a gallery and the Facebook platform activity, each with an intent
        // filter matching what the app sends. The version provider is registered under the
        // authority the Facebook SDK queries.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        install(pm, new ComponentName("com.android.camera", "Camera"), new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        install(pm, new ComponentName("com.android.gallery", "Gallery"), new IntentFilter(Intent.ACTION_GET_CONTENT, "image/*"));
        install(pm, new ComponentName("com.facebook.katana", "Platform"), new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY"));
        ProviderInfo versions = pm.addProviderIfNotPresent(new ComponentName("com.facebook.katana", FacebookPlatformProvider.class.getName()));
        versions.authority = "com.facebook.katana.provider.PlatformProvider";
        pm.addOrUpdateProvider(versions);
        // Registering the provider info only makes it resolvable; setupContentProvider also
        // creates the instance that answers queries on that authority.
        Robolectric.setupContentProvider(FacebookPlatformProvider.class, versions.authority);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "generic");
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // What Android does at process start and Robolectric does not: create the manifest's providers.
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
    }

    /**
     * Adds CATEGORY_DEFAULT to the filter because an implicit intent passed to startActivity
     * carries that category, and only filters that list it resolve.
     */
    private static void install(ShadowPackageManager pm, ComponentName app, IntentFilter filter) {
        pm.addActivityIfNotPresent(app);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(app, filter);
    }

    // ---- jobs ----

    @Test
    public void shareAfterFinishedWorkoutWithCameraPhotoToFacebook() throws Exception {
        // Started as the finished workout's share dialog starts it (WorkoutJobsTest drives that part).
        AppDriver.launch();
        // Starts the share screen as if one workout had just been finished. A 300x400 camera photo
        // must arrive at its natural 300 px width. A double tap must zoom it by more than 10%. The
        // 4:5 frame must go to Facebook with the photo covering over a quarter of the image.
        FragmentActivity share = (FragmentActivity) AppDriver.start(new Intent(app, ShareActivity.class).putExtra("workout_id", "w-abs-5"));

        tap(share.findViewById(R.id.take_photo_button));
        Intent camera = nextStarted(share, MediaStore.ACTION_IMAGE_CAPTURE);
        // Writes the photo to the output uri the app put in the capture intent, as a camera app
        // would before returning RESULT_OK.
        writePhoto(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 300, 400);
        shadowOf(share).receiveResult(camera, Activity.RESULT_OK, new Intent());
        CustomCropImageView photo = share.findViewById(R.id.photo);
        AppDriver.waitUntil(() -> photo.getDrawable() != null && photo.getWidth() > 0);
        assertEquals(300, photo.getDrawable().getIntrinsicWidth());

        // The scale is read before the double tap; waiting for it to exceed 1.1 times that value
        // lets the zoom animation run.
        float scale = photo.getCurrentScale();
        doubleTap(photo);
        AppDriver.waitUntil(() -> photo.getCurrentScale() > scale * 1.1f);

        tap(share.findViewById(R.id.template_4_x_5_button));
        tap(share.findViewById(R.id.facebook_button));
        Intent facebook = nextStarted(share, "com.facebook.platform.PLATFORM_ACTIVITY");
        assertEquals("com.facebook.katana", facebook.getPackage());
        Bitmap posted = facebookPhoto(facebook.getExtras());
        assertRatio(4, 5, posted);
        assertTrue("the user's photo is in the post", countColor(posted, PHOTO_COLOR) > posted.getWidth() * posted.getHeight() / 4);

        // The reply echoes Facebook's request extras and adds an empty method-results bundle. The
        // test then expects the congratulation fragment and, on its button, the share activity
        // finishing with RESULT_OK.
        Intent posted0k = new Intent().putExtras(facebook.getExtras());
        posted0k.putExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_RESULTS, new Bundle());
        shadowOf(share).receiveResult(facebook, Activity.RESULT_OK, posted0k);
        AppDriver.waitUntil(() -> current(share) instanceof ShareCongratulationFragment);
        tap(share.findViewById(R.id.action_button));
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void shareFromCalendarWithGalleryPhotoToInstagram() throws Exception {
        AppDriver.launch();
        // A completion today gives the calendar something to share. The user is made premium
        // before the calendar tab is opened, and the share button is awaited until it exists and
        // is shown.
        BodyApplication.getInstance().getModel2().getUserData2().addCompleteWorkout(LocalDate.now(), "w-legs-15");
        MainActivity main = (MainActivity) AppDriver.follow(AppDriver.start(new Intent(app, MainActivity.class)));
        BodyApplication.getInstance().getModel2().getUser().setPremium(true);
        tap(main.findViewById(R.id.nav_calendar));
        AppDriver.waitUntil(() -> main.findViewById(R.id.share) != null && main.findViewById(R.id.share).isShown());
        tap(main.findViewById(R.id.share));
        // startedFor pulls the ShareActivity intent that the calendar's share button started, and
        // AppDriver.start actually launches it.
        FragmentActivity share = (FragmentActivity) AppDriver.start(startedFor(main, ShareActivity.class));

        tap(share.findViewById(R.id.without_photo_button));
        Intent gallery = nextStarted(share, Intent.ACTION_GET_CONTENT);
        shadowOf(share).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPhoto(300, 400)));
        CustomCropImageView photo = share.findViewById(R.id.photo);
        AppDriver.waitUntil(() -> photo.getDrawable() != null);
        // The template layout must name the workout completed above.
        assertTrue(AppDriver.visibleTexts(share.findViewById(R.id.photo_template_layout)).contains("Butt & Legs"));

        tap(share.findViewById(R.id.instagram_button));
        // Instagram is reached through a chooser wrapping an ACTION_SEND aimed at Instagram's
        // package; with no template tapped, the streamed image is 9:16.
        Intent chooser = nextStarted(share, Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        Bitmap posted = decode(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertRatio(9, 16, posted);
        assertTrue("the user's photo is in the post", countColor(posted, PHOTO_COLOR) > posted.getWidth() * posted.getHeight() / 4);

        // Once the user picks a target, the chooser sends the app's pending broadcast to ShareReceiver.
        PendingIntent picked = PendingIntent.getBroadcast(app, 0, new Intent(app, ShareReceiver.class), PendingIntent.FLAG_NO_CREATE);
        picked.send();
        AppDriver.waitUntil(() -> current(share) instanceof ShareCongratulationFragment);
    }

    @Test
    public void saveFramedPhotoToGallery() throws Exception {
        // Replaces the media store authority for this test, so the insert succeeds and records its
        // values.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        FragmentActivity share = openShareWithGalleryPhoto();
        tap(share.findViewById(R.id.share_download));
        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.saved_to_gallery), ShadowToast.getTextOfLatestToast());
        // Exactly one file must appear in the gallery folder; it must be 9:16, and its absolute
        // path must be the DATA value handed to the media store.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/Fitness Photos").listFiles();
        assertEquals(1, saved.length);
        assertRatio(9, 16, BitmapFactory.decodeFile(saved[0].getPath()));
        assertEquals(saved[0].getAbsolutePath(), DeviceMediaStore.inserted.getAsString(MediaStore.Images.ImageColumns.DATA));
    }

    @Test
    public void editProfilePhotoFromCamera() throws Exception {
        AppDriver.launch();
        // Registers through the app's API client and waits until the model's user has a token.
        // Without one, the edit screen has no account to upload to.
        RallevanApi.register(new RegisterRequest("sharer", "x", "Ann", "Lee", 0, "US", "Android", "1", "robo", "ann@example.com"), null);
        AppDriver.waitUntil(() -> user() != null && user().getToken() != null);
        EditProfileActivity edit = (EditProfileActivity) AppDriver.start(new Intent(app, EditProfileActivity.class));
        tap(edit.findViewById(R.id.image_container));
        // Index 0 of the three-entry picker is taking a photo; pick asserts the count before
        // clicking.
        pick(0);   // take photo
        Intent camera = nextStarted(edit, MediaStore.ACTION_IMAGE_CAPTURE);
        // A 123x77 photo is written to the capture uri; the test passes once the uploaded
        // picture's url is stored on the user.
        writePhoto(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 123, 77);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The camera's photo is uploaded to the account API (AccountJobsTest covers the gallery branch).
        AppDriver.waitUntil(() -> user().getImageUrl() != null);
    }

    // ---- rules ----

    @Test
    public void templateChosenSetsImageSize() throws Exception {
        // The image follows the most recent template choice. Picking 4:5 and then 9:16 on the same
        // screen gives each ratio in turn, so the size is not fixed by the first choice.
        FragmentActivity share = openShareWithGalleryPhoto();
        tap(share.findViewById(R.id.template_4_x_5_button));
        tap(share.findViewById(R.id.instagram_button));
        assertRatio(4, 5, decode(((Intent) nextStarted(share, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)));
        tap(share.findViewById(R.id.template_9_x_16_button));
        tap(share.findViewById(R.id.instagram_button));
        assertRatio(9, 16, decode(((Intent) nextStarted(share, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void facebookStoryForTallTemplatePhotoPostForSquare() throws Exception {
        // With the default 9:16 frame the Facebook request uses the share-story action. After
        // switching to 4:5 it uses the feed dialog action, and the attached image has the matching
        // ratio.
        FragmentActivity share = openShareWithGalleryPhoto();
        tap(share.findViewById(R.id.facebook_button));
        Intent story = nextStarted(share, "com.facebook.platform.PLATFORM_ACTIVITY");
        assertEquals(NativeProtocol.ACTION_SHARE_STORY, story.getStringExtra(NativeProtocol.EXTRA_PROTOCOL_ACTION));
        assertRatio(9, 16, facebookPhoto(story.getExtras()));

        tap(share.findViewById(R.id.template_4_x_5_button));
        tap(share.findViewById(R.id.facebook_button));
        Intent post = nextStarted(share, "com.facebook.platform.PLATFORM_ACTIVITY");
        assertEquals(NativeProtocol.ACTION_FEED_DIALOG, post.getStringExtra(NativeProtocol.EXTRA_PROTOCOL_ACTION));
        assertRatio(4, 5, facebookPhoto(post.getExtras()));
    }

    @Test
    public void screenshotThatCannotBeWrittenIsNotShared() throws Exception {
        FragmentActivity share = openShareWithGalleryPhoto();
        // Creating a directory at the screenshot's path means opening it as a file for writing
        // fails. The test then expects no activity to be started and the generic error text to be
        // visible.
        File screen = new File(Environment.getExternalStorageDirectory(), "screen.jpg");
        screen.delete();
        assertTrue(screen.mkdirs()); // the screenshot's path can't be opened for writing
        tap(share.findViewById(R.id.instagram_button));
        assertNull(shadowOf(share).getNextStartedActivity());
        assertTrue(AppDriver.visibleTexts(share.getWindow().getDecorView()).contains(app.getString(R.string.error_generic)));
    }

    @Test
    public void templateCountsTheDayOfA1000AbsChallengeSinceDroppedFromTheContent() throws Exception {
        // Starts a challenge built straight from JSON, with one empty day and an id absent from
        // the loaded content. The share template still labels its day as "DAY 1".
        BodyApplication.getInstance().getModel2().getUserData2().startChallenge(new Gson().fromJson("{\"id\":\"3ede1413-b397-4462-a086-d441c5f9e5d1\",\"days\":[{}]}", ContentChallenge.class));
        FragmentActivity share = openShareWithGalleryPhoto();
        assertEquals("DAY 1", ((TextView) share.findViewById(R.id.template_day_title)).getText().toString());
    }

    // ---- helpers ----

    private FragmentActivity openShareWithGalleryPhoto() throws Exception {
        // Shared setup: opens the share screen for a finished workout and feeds it a 300x400
        // gallery photo. It returns once the crop view has a drawable and has been laid out, with
        // a width above 0.
        AppDriver.launch();
        FragmentActivity share = (FragmentActivity) AppDriver.start(new Intent(app, ShareActivity.class).putExtra("workout_id", "w-abs-5"));
        tap(share.findViewById(R.id.without_photo_button));
        Intent gallery = nextStarted(share, Intent.ACTION_GET_CONTENT);
        shadowOf(share).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPhoto(300, 400)));
        CustomCropImageView photo = share.findViewById(R.id.photo);
        AppDriver.waitUntil(() -> photo.getDrawable() != null && photo.getWidth() > 0);
        return share;
    }

    private static User user() {
        // The current user in the application model; null until a user exists, which is why
        // editProfilePhotoFromCamera checks for null first.
        return BodyApplication.getInstance().getModel2().getUser();
    }

    /** Picks an entry of the photo picker's list (take photo, choose from gallery, cancel). */
    private static void pick(int item) {
        // The latest dialog must be the AlertDialog list with exactly three entries;
        // performItemClick passes the index as both position and id.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, list.getCount());
        list.performItemClick(null, item, item);
    }

    /** A user's tap; the looper then runs a few frames (layout passes, ButterKnife's re-enabling of taps). */
    private static void tap(View view) {
        // Runs pending main-looper work for 100 ms after the click, so results of the tap are
        // visible to the next assertion.
        view.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static Intent startedFor(Activity from, Class<?> type) {
        // Matches intents by explicit component class name; intents without a component never
        // match.
        return started(from, intent -> intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
    }

    /** The next activity the screen started (for a result or not) with the action. */
    private static Intent nextStarted(Activity from, String action) {
        // Matches on action only, so any started intent with that action is accepted, explicit or
        // not.
        return started(from, intent -> action.equals(intent.getAction()));
    }

    /**
     * Polls until a matching intent shows up. Each poll empties both of the shadow's queues: the
     * for-result queue first, where a later match replaces an earlier one, then plain starts,
     * which are only used while nothing has matched. Intents drained but not matched are gone, so
     * a later nextStarted call only sees starts made after this one.
     */
    private static Intent started(Activity from, java.util.function.Predicate<Intent> wanted) {
        ShadowActivity shadow = shadowOf(from);
        Intent[] found = new Intent[1];
        AppDriver.waitUntil(() -> {
            ShadowActivity.IntentForResult forResult;
            while ((forResult = shadow.getNextStartedActivityForResult()) != null) {
                if (wanted.test(forResult.intent)) found[0] = forResult.intent;
            }
            Intent intent;
            while ((intent = shadow.getNextStartedActivity()) != null) {
                if (found[0] == null && wanted.test(intent)) found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Fragment current(FragmentActivity activity) {
        // The fragment currently in the share activity's container; tests poll it to see the
        // congratulation screen appear.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private static Bitmap photo(int width, int height) {
        // A bitmap of the given size filled with PHOTO_COLOR.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO_COLOR);
        return bitmap;
    }

    /** What the camera does: writes the photo where the app asked it to. */
    private void writePhoto(Uri output, int width, int height) throws Exception {
        // Quality 95 JPEG is lossy, so the decoded pixels drift slightly from PHOTO_COLOR;
        // countColor allows for that.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            photo(width, height).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** What the gallery hands back: a content uri of a picture on the device. */
    private Uri galleryPhoto(int width, int height) throws Exception {
        // The file is written to the app's cache dir and exposed as a content uri under the app's
        // fileprovider authority, with a cache/ path segment, so the app opens it through its
        // content resolver as it would a gallery pick.
        File file = new File(app.getCacheDir(), "gallery-" + width + "x" + height + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            photo(width, height).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.parse("content://" + app.getPackageName() + ".fileprovider/cache/" + file.getName());
    }

    private Bitmap decode(Uri uri) throws Exception {
        // Returns null when the stream is not a decodable image; assertRatio then fails with "no
        // image".
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The photo the Facebook app would read: the attachment its request points at. */
    private Bitmap facebookPhoto(Bundle extras) throws Exception {
        // Facebook's request nests its attachment inside bundles and lists, so the whole extras
        // tree is walked. Exactly one FacebookContentProvider uri must be present, and the failure
        // message lists what was found.
        List<String> urls = new ArrayList<>();
        collectUrls(extras, urls);
        assertEquals(urls.toString(), 1, urls.size());
        return decode(Uri.parse(urls.get(0)));
    }

    /**
     * Recurses through bundles and lists and keeps only strings that start with the Facebook
     * content provider's uri prefix; all other values are ignored.
     */
    private static void collectUrls(Object value, List<String> urls) {
        if (value instanceof Bundle) {
            for (String key : ((Bundle) value).keySet()) {
                collectUrls(((Bundle) value).get(key), urls);
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                collectUrls(item, urls);
            }
        } else if (value instanceof String && ((String) value).startsWith("content://com.facebook.app.FacebookContentProvider")) {
            urls.add((String) value);
        }
    }

    /**
     * Compares width/height to w/h within 0.02: 4:5 expects 0.8 and 9:16 expects 0.5625, so a
     * 1080x1920 image passes. The message reports the actual size, such as "1080x1350".
     */
    private static void assertRatio(int w, int h, Bitmap image) {
        assertNotNull("no image", image);
        assertEquals(image.getWidth() + "x" + image.getHeight(), (double) w / h, (double) image.getWidth() / image.getHeight(), 0.02);
    }

    /**
     * Counts pixels whose summed absolute channel difference from color is under 30. For example,
     * (25,118,215) against (20,120,220) differs by 5+2+5 = 12 and counts. Callers require more
     * than width*height/4 such pixels.
     */
    private static int countColor(Bitmap image, int color) {
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int p = image.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 30) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Sends two down/up pairs at the view's centre, 100 ms apart, each up 20 ms after its down.
     * The pairs are close enough together to register as a double tap rather than two single taps.
     */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (long at : new long[]{t, t + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, x, y, 0));
        }
    }
}
