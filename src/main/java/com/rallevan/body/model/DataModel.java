/*
 * Holds the app's user, user data, loaded content and a few preferences in one object graph. The
 * whole graph is written to a private file with ObjectOutputStream and read back with
 * ObjectInputStream. Every setter except setContent writes the whole graph right after changing
 * its field; setContent instead posts a ContentLoadedEvent on the default EventBus and writes
 * nothing. restoreData never returns null, and every object reachable from here must be
 * Serializable or held in a transient field.
 */
package com.rallevan.body.model;

import android.content.Context;
import android.text.TextUtils;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.UserData;
import com.rallevan.body.events.ContentLoadedEvent;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Main model, persisted to a private file through Java serialization.
 */
public class DataModel implements java.io.Serializable {

    /**
     * Name of the private file in the app's internal storage that holds the serialized model.
     */
    private static final String FILE_NAME = "rallevan";

    private static final String KEY_DATA = "app_data";

    public User user = new User();

    public UserData userData = new UserData();

    private Content content = new Content();

    private boolean isSkipDialogPressed;

    private long lastFavouriteClickTime;

    private HashMap<String, String> pricesMap;

    public DataModel() {
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        saveData();
    }

    /**
     * Never returns null: a null field is replaced by a new UserData, which then stays in the
     * field.
     */
    public UserData getUserData() {
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
        saveData();
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
        EventBus.getDefault().post(new ContentLoadedEvent());
    }

    public void setIsSkipDialogPressed(boolean isSkipDialogPressed) {
        this.isSkipDialogPressed = isSkipDialogPressed;
        saveData();
    }

    public boolean isSkipDialogPressed() {
        return isSkipDialogPressed;
    }

    /**
     * Save all data, but only when the current user has a token.
     */
    public void save() {
        // The token checked is the one on the application's current model, which is not
        // necessarily this instance's user. With no token, the call writes nothing.
        if (!TextUtils.isEmpty(BodyApplication.getInstance().getModel().getUser().getToken())) {
            saveData();
        }
    }

    private void saveData(){
        saveSerializableData(BodyApplication.getInstance(), this, FILE_NAME);
    }

    public void saveInitial(){
        saveData();
    }

    /**
     * Returns the stored model or a new empty one; the new one is not written until a saving
     * setter or saveInitial runs.
     */
    public static DataModel restoreData(){
        DataModel result = readSerializableData(BodyApplication.getInstance(), FILE_NAME);

        if(result == null){
            result = new DataModel();
        }
        return result;
    }

    /**
     * Opens the file in MODE_PRIVATE, which replaces any earlier content. An IOException is only
     * printed, and the method returns normally.
     */
    private static <T extends Serializable> void saveSerializableData(Context context, T object, String fileName) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try (ObjectOutputStream os = new ObjectOutputStream(fos) ) {
                os.writeObject(object);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public HashMap<String, String> getPricesMap() {
        return pricesMap;
    }

    public void setPricesMap(HashMap<String, String> pricesMap) {
        this.pricesMap = pricesMap;
        saveData();
    }

    public long getLastFavouriteClickTime() {
        return lastFavouriteClickTime;
    }

    public void setLastFavouriteClickTime(long lastFavouriteClickTime) {
        this.lastFavouriteClickTime = lastFavouriteClickTime;
        saveData();
    }

    /**
     * Read a serialized object from a private app file.
     *
     * @param fileName name of the file to read
     * @return the stored object, or null if it could not be read
     */
    private static <T extends Serializable> T readSerializableData(Context context, String fileName) {

        FileInputStream fis = null;
        T result = null;
        try {
            fis = context.openFileInput(fileName);
            try (ObjectInputStream is = new ObjectInputStream(fis)) {
                result = (T) is.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
