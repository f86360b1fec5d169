/*
 * Gets an image either from a camera app or from the system picker and passes its Uri to the
 * subclass through openImage. getPhoto first checks storage permission; if it is missing, the
 * chosen action is remembered in isTakePhoto and resumed from onRequestPermissionsResult. For a
 * camera shot the target file path is stored in currentPhotoPath before the camera starts and is
 * read back in onActivityResult. Both path fields are saved and restored with the instance state,
 * so they outlive fragment recreation.
 */
package com.rallevan.body.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.rallevan.body.util.ImageHelper;

import java.io.File;
import java.io.IOException;

public abstract class BaseTakePhotoFragment extends BaseFragment {

  /**
   * The three request codes are distinct, so the permission and activity result callbacks can
   * route by code.
   */
  public static final int REQUEST_CODE_ASK_PERMISSIONS = 125;
  public static final int REQUEST_TAKE_PHOTO = 100;
  public static final int REQUEST_CHOOSE_PHOTO = 101;
  public static final String STATE_PHOTO_PATH = "photoPath";
  public static final String STATE_OUTPUT_PHOTO_PATH = "outputPhotoPath";
  private static final String TAG = BaseTakePhotoFragment.class.getSimpleName();
  /**
   * Records which action getPhoto asked for so the permission callback can resume it; it is not
   * written to the saved state.
   */
  private boolean isTakePhoto;
  protected String currentPhotoPath;
  protected String outputPhotoPath;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      currentPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
      outputPhotoPath = savedInstanceState.getString(STATE_OUTPUT_PHOTO_PATH);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(STATE_PHOTO_PATH, currentPhotoPath);
    outState.putString(STATE_OUTPUT_PHOTO_PATH, outputPhotoPath);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Only one permission is requested with this code, so only the first grant result is checked.
    if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0
              && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // permission was granted, continue with the pending action
        if (isTakePhoto) {
          takePhoto();
        } else {
          choosePhoto();
        }
      } else {
        // permission denied
        showToast("You need to allow access to external storage");
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * if the result code is result_ok
   * if the request code equals REQUEST_TAKE_PHOTO
   * => open the taken photo file
   * if the request code equals REQUEST_CHOOSE_PHOTO open the chosen image
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CHOOSE_PHOTO:
          if (data != null) {
            // Pass chosen image on without an output file
            openImage(data.getData(), null);
          }
          break;
        case REQUEST_TAKE_PHOTO:
          // The camera writes into the file created in takePhoto, and the result intent's data is
          // not used; currentPhotoPath must therefore still hold that path here, which is why it
          // is saved with the instance state.
          final File photoFile = new File(currentPhotoPath);
          openImage(ImageHelper.uriFromFile(requireContext(), photoFile), null);
          break;
      }
    } else {
      // A RESULT_OK with any other request code falls through the switch and is not passed to
      // super.
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  public abstract void openImage(Uri uri, Uri outputUri);

  /**
   * Example: getPhoto(true) with permission already granted calls takePhoto at once; without it,
   * the request goes out and takePhoto runs only after the user grants it.
   */
  public void getPhoto(boolean isTakePhoto) {
    this.isTakePhoto = isTakePhoto;

    if (ContextCompat.checkSelfPermission(requireContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
      if (isTakePhoto) {
        takePhoto();
      } else {
        choosePhoto();
      }
    } else {
      requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
              REQUEST_CODE_ASK_PERMISSIONS);
    }
  }

  public void takePhoto() {
    // From API 24 the camera app is checked before any file is created and the file Uri comes from
    // ImageHelper.uriFromFile; on older versions the file is created first and ImageHelper builds
    // the whole intent.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // Ensure that there's a camera activity to handle the intent
      if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
        // Create the File where the photo should go
        File photoFile = null;
        try {
          photoFile = ImageHelper.createImageFile(requireActivity().getApplicationContext());
          currentPhotoPath = photoFile.getAbsolutePath();
        } catch (IOException ex) {
          // The exception is logged only when it carries a message; either way photoFile stays
          // null and no camera is started, with nothing shown to the user.
          if (ex.getLocalizedMessage() != null) {
            Log.e(TAG, ex.getLocalizedMessage());
          }
          // Error occurred while creating the File
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
          final Uri photoURI = ImageHelper.uriFromFile(requireContext(), photoFile);
          takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
          startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }
      }
    } else {
      File photoFile = null;
      try {
        photoFile = ImageHelper.createImageFile(requireContext());
      } catch (IOException ex) {
        if (ex.getLocalizedMessage() != null) {
          Log.e(TAG, ex.getLocalizedMessage());
        }
        // Error occurred while creating the File
      }
      // Continue only if the File was successfully created
      if (photoFile != null) {
        currentPhotoPath = photoFile.getAbsolutePath();
        final Intent pictureIntent = ImageHelper.getTakePictureIntent(photoFile);
        if (pictureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
          startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO);
        }
      }
    }
  }

  /** Open system image picker */
  private void choosePhoto() {
    // If no app handles the picker intent, nothing is started and no result arrives.
    final Intent pictureActionIntent = ImageHelper.getChoosePictureIntent();

    if (pictureActionIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
      startActivityForResult(pictureActionIntent, REQUEST_CHOOSE_PHOTO);
    }
  }

}
