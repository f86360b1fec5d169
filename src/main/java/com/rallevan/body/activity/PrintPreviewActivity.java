/*
 * Shows a remote image with an optional title and can save that image to the gallery. start passes
 * the URL and title as extras; onCreate closes the activity when the extras or the URL are
 * missing, and otherwise loads the image with Picasso behind a progress bar. The download button
 * requests write permission on M and above and then calls startDownload, which runs
 * SaveToGalleryAsyncTask. endDownloading hides the progress bar again when a PhotoSavedEvent is
 * delivered.
 */
package com.rallevan.body.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.R;
import com.rallevan.body.events.PhotoSavedEvent;
import com.rallevan.body.util.SaveToGalleryAsyncTask;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;

/**
 * Preview a image of workout plan, grocery list etc.
 */

public class PrintPreviewActivity extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult to continue with startDownload.
     */
    public static final int REQUEST_WRITE_PERMISSION = 67;

    private static final String ARGS_IMAGE_URL = "image_url";
    private static final String ARGS_TITLE = "ARGS_TITLE";

    @BindView(R.id.plan_image)
    ImageView planImage;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.title)
    TextView title;

    private String imageUrl;
    private String titleString;

    /**
     * Both values go in as extras. A null or empty imageUrl makes the new activity close itself in
     * onCreate.
     */
    public static void start(Context context, String imageUrl, String title) {
        Intent starter = new Intent(context, PrintPreviewActivity.class);
        starter.putExtra(ARGS_IMAGE_URL, imageUrl);
        starter.putExtra(ARGS_TITLE, title);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_preview);

        if (getIntent().getExtras() != null) {
            imageUrl = getIntent().getExtras().getString(ARGS_IMAGE_URL);

            // Set the title
            titleString = getIntent().getExtras().getString(ARGS_TITLE);
            // An empty title leaves the title view's layout text in place.
            if (!TextUtils.isEmpty(titleString)) {
                title.setText(titleString);
            }

            // An empty URL is treated like missing extras and closes the screen.
            if (TextUtils.isEmpty(imageUrl)) {
                // Invalid context, go back
                onBackPressed();
            } else {
                // Load the image into the view
                progressBar.setVisibility(View.VISIBLE);
                // Both callbacks only hide the spinner; a failed load shows no message.
                Picasso.get().load(imageUrl).into(planImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

        } else {
            // Invalid context, go back
            onBackPressed();
        }
    }

    @OnClick(R.id.btn_back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.download)
    void download() {
        // On M and above the request is made on every tap, and startDownload runs only from the
        // permission callback. Older versions start saving at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_PERMISSION);
        } else {
            startDownload();
        }
    }

    @Subscribe
    public void endDownloading(PhotoSavedEvent e) {
        progressBar.setVisibility(View.GONE);
        showToast(R.string.photos_saved);
    }

    private void startDownload() {
        progressBar.setVisibility(View.VISIBLE);

        // Save the image to gallery
        (new SaveToGalleryAsyncTask(imageUrl,
                TextUtils.isEmpty(titleString) ? String.valueOf(System.currentTimeMillis()) : titleString,
                true)).execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Other request codes are ignored and not passed to the base class; a denial leaves the
        // spinner hidden and nothing is saved.
        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                }
        }

    }
}
