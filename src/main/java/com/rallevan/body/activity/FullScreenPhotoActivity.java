/*
 * Shows a list of image URLs full screen one at a time, starting with the first, and each tap on
 * the image moves to the next, wrapping to the start. start passes the list as a string ArrayList
 * extra. onCreate leaves through onBackPressed when there are no extras or the list is missing or
 * empty.
 */
package com.rallevan.body.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevan.body.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FullScreenPhotoActivity extends BaseActivity {
    private static final String IMAGES = "images";
    @BindView(R.id.image)
    AppCompatImageView imageView;

    /**
     * Index into images of the picture now shown.
     */
    private int currentPosition = 0;

    List<String> images;

    public static void start(Context context, ArrayList<String> images) {
        Intent starter = new Intent(context, FullScreenPhotoActivity.class);
        // Stored as an ArrayList<String> so onCreate can read it back with getStringArrayList
        // under the same key.
        starter.putExtra(IMAGES, images);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_photo);
        if (getIntent().getExtras() != null) {
            images = getIntent().getExtras().getStringArrayList(IMAGES);
            if (images == null || images.size() == 0) {
                onBackPressed();
            } else {
                Picasso.get()
                        .load(images.get(0))
                        .into(imageView);
            }
        } else {
            onBackPressed();
        }
    }

    @OnClick(R.id.image)
    void imageClick() {
        // With three images, taps show indexes 1, 2, then 0 again.
        currentPosition++;
        if (currentPosition >= images.size()) {
            currentPosition = 0;
        }
        Picasso.get()
                .load(images.get(currentPosition))
                .into(imageView);
    }

    @OnClick(R.id.btn_back)
    void back() {
        onBackPressed();
    }
}
