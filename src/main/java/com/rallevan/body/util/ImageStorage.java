/*
 * Saves bitmaps as JPEG files under a Fitness Photos folder in external storage and registers them
 * with the MediaStore so they appear in the gallery. It also checks whether a named JPEG exists at
 * the storage root. saveToSdCard posts a PhotoSavedEvent on the default EventBus only when the
 * caller flags the last image of a batch and no exception was thrown while writing, so listeners
 * hear once per batch.
 */
package com.rallevan.body.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.events.PhotoSavedEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

public class ImageStorage {

    public static void saveToSdCard(Bitmap bitmap, String filename, boolean isLastImage) {
        File imageFile;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Fitness Photos/";
        File dir = new File(path);

        // Creates the folder chain if it is missing; an existing file with the same name is
        // deleted and rewritten.
        dir.mkdirs();
        String fileName = filename + ".jpg";
        imageFile = new File(dir, fileName);
        imageFile.setLastModified(System.currentTimeMillis());
        if (imageFile.exists()) {
            imageFile.delete();
        }
        Log.i("LOAD", path + fileName);
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            addImageToGallery(BodyApplication.getInstance(), imageFile.getAbsolutePath(), fileName, "");

            if (isLastImage) {
                EventBus.getDefault().post(new PhotoSavedEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Uri addImageToGallery(Context context, final String filePath, final String title,
                                        final String description) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // DATA holds the absolute file path, tying the new MediaStore row to the file just
        // written; insert returns the new row's Uri.
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);

        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static File getImage(String imagename) {

        File mediaImage = null;
        try {

            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root);

            if (!myDir.exists())
                return null;
            // The name is appended to the root path without a separator, so it must start with
            // "/"; checkifImageExists supplies it.
            mediaImage = new File(myDir.getPath() + imagename);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaImage;
    }

    /**
     * Returns true only when root/imagename.jpg decodes into a bitmap, so unreadable or non-image
     * files also give false.
     */
    public static boolean checkifImageExists(String imagename) {
        Bitmap b = null;
        File file = getImage("/" + imagename + ".jpg");
        String path = file.getAbsolutePath();

        if (path != null)
            b = BitmapFactory.decodeFile(path);

        return (b != null) && !b.equals("");
    }
}
