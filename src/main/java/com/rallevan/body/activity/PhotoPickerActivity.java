/*
 * Lets subclasses get a photo either from the camera or from a gallery app, and passes the
 * resulting Uri to their openImage. The flow runs from showPickerDialog to getPhoto, which checks
 * the storage permission or requests it. After a grant, onRequestPermissionsResult resumes the
 * same action through the saved isTakePhoto flag. takePhoto or choosePhoto then launches an
 * external activity, and onActivityResult routes its result to openImage. currentPhotoPath links
 * takePhoto to the camera result and is kept in the instance state bundle, so it survives
 * recreation of the activity.
 */
package com.rallevan.body.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rallevan.body.R;
import com.rallevan.body.util.ImageHelper;

import java.io.File;
import java.io.IOException;

/**
 * Base class for taking and choosing photos
 */

public abstract class PhotoPickerActivity extends BaseActivity {

    private static final String TAG = "PhotoPickerActivity";

    /**
     * Bundle key for currentPhotoPath, written in onSaveInstanceState and read back in onCreate.
     */
    public static final String STATE_PHOTO_PATH = "photoPath";

    /**
     * REQUEST_TAKE_PHOTO and REQUEST_CHOOSE_PHOTO are routed in onActivityResult, and
     * REQUEST_CODE_ASK_PERMISSIONS is matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_TAKE_PHOTO = 100;
    public static final int REQUEST_CHOOSE_PHOTO = 101;
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    public static final int RESULT_GET_PHOTO = 10001;
    private int count;

    private final String CROPPED_NAME = "cropped.jpg";
    private static final int TAKE_PHOTO = 0;
    private static final int CHOOSE_PHOTO = 1;
    private boolean isSquare = true;
    /**
     * Set by getPhoto so the permission callback can resume the action the user picked.
     */
    private boolean isTakePhoto;

    /**
     * Absolute path of the file the camera writes into; it is set in takePhoto and read when the
     * REQUEST_TAKE_PHOTO result arrives.
     */
    protected String currentPhotoPath;

    /**
     * Receives a Uri built from currentPhotoPath for camera shots, or the Uri returned by the
     * gallery app.
     */
    protected abstract void openImage(Uri uri);

    protected abstract void tooLargeFile();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start has no bundle, so the path stays null until takePhoto sets it.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save current photo path to current instance state
        outState.putString(STATE_PHOTO_PATH, currentPhotoPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only one permission is requested, so only the first result is checked; an empty
                // array from an interrupted request counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isTakePhoto) {
                        takePhoto();
                    } else {
                        choosePhoto();
                    }
                } else {
                    showToast("You need to allow access to external storage");
                }
                break;
            default:
                // Request codes not used here are passed up to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        count++;
        // Cancelled or failed results skip openImage entirely and go to the base class. OK results
        // with any other request code are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // Depends on currentPhotoPath having been set by takePhoto, or restored in
                    // onCreate after recreation.
                    openImage(ImageHelper.uriFromFile(this, new File(currentPhotoPath)));
                    break;
                case REQUEST_CHOOSE_PHOTO:
                    // Open the file
                    Uri uri = data.getData();
                    openImage(uri);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Step 1 in the process of getting a photo
     * @param isTakePhoto true for taking photo, false for choosing
     */
    public void getPhoto(boolean isTakePhoto) {
        this.isTakePhoto = isTakePhoto;
        // The same write-storage permission gates both the camera and the gallery paths.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // We have permission, do the thing!
            if (isTakePhoto) {
                takePhoto();
            } else {
                choosePhoto();
            }
        } else {
            // Show popup to request permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * Take photo: Starts default camera app
     */
    public void takePhoto() {
        File saveFile = null;

        // On N and above, this method builds the intent and sets EXTRA_OUTPUT through
        // ImageHelper.uriFromFile. Below N, ImageHelper.getTakePictureIntent builds the intent
        // from the file. The N+ branch checks for a camera app before creating the file; the older
        // branch creates the file first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    saveFile = ImageHelper.createImageFile(getApplicationContext());
                    // The path is stored before launch so onActivityResult can find the file. If
                    // createImageFile throws, saveFile stays null and the camera is not started;
                    // the only trace is the log entry.
                    currentPhotoPath = saveFile.getAbsolutePath();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }

                // Continue only if the File was successfully created
                if (saveFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            ImageHelper.uriFromFile(this, saveFile));
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                }
            }
        } else {
            // API 23 (6) and below
            try {
                saveFile = ImageHelper.createImageFile(this);
            } catch (IOException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }

            // Continue if photo file was created
            if (saveFile != null) {
                currentPhotoPath = saveFile.getAbsolutePath();

                // Open default camera app
                Intent takePictureIntent = ImageHelper.getTakePictureIntent(saveFile);
                // Without a camera app the file still exists and currentPhotoPath is updated, but
                // nothing is launched and the user gets no message.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                }
            }
        }
    }

    /**
     * Choose photo: Opens gallery to allow user to choose photo
     */
    private void choosePhoto() {
        Intent openAlbumIntent = ImageHelper.getChoosePictureIntent();

        // Check if gallery app is installed
        if (openAlbumIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(openAlbumIntent, REQUEST_CHOOSE_PHOTO);
        }
    }

    public void showPickerDialog() {
        // Three labelled options; a tap is matched by its label text, not by its index.
        final CharSequence[] options = {getString(R.string.take_photo), getString(R.string.choose_from_gallery), getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each branch compares with a fresh getString, so the branches stay tied to the
                // same resources used to build the options.
                if (options[which].equals(getString(R.string.take_photo))) {
                    getPhoto(true);
                } else if (options[which].equals(getString(R.string.choose_from_gallery))) {
                    getPhoto(false);
                } else if (options[which].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
}
