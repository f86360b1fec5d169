/*
 * Keeps the user account, progress data, prices, statistics and a few UI flags in one object,
 * which Gson writes to and reads from a single JSON file in the app's files directory. Most
 * setters persist the whole object at once through saveData, while save() only writes when the
 * application's current user has a token. restoreData rebuilds the model from that file and falls
 * back to a new empty model when reading fails. migrate copies state from the older DataModel into
 * this one and marks it migrated.
 */
package com.rallevan.body.model2;

import android.text.TextUtils;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.api.model.BadgeResult;
import com.rallevan.body.api.model.WorkoutStatisticsItem;
import com.rallevan.body.model.DataModel;
import com.rallevan.body.model.User;
import com.rallevan.body.util.BodySharedPreferences;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.threeten.bp.LocalDate;

public class DataModel2 {
	/**
	 * restoreData and saveData both use this name, so changing it makes restoreData miss the
	 * previously saved file and start from an empty model.
	 */
	private static final String FILE_NAME2 = "rallevan15";

	public User user;
	public UserData2 userData2;

	private Map<String, WorkoutStatisticsItem> statisticsItems;

	private HashMap<String, String> pricesMap;
	private long lastFavouriteClickTime;
	private boolean isSkipDialogPressed;
	private boolean isMigrated;

	public DataModel2() {
		statisticsItems = new HashMap<>();
		user = new User();
		userData2 = new UserData2();
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
		saveData();
	}

	/**
	 * Replaces a null field, for example one restored as null from JSON, with an empty UserData2;
	 * this replacement is not saved here.
	 */
	public UserData2 getUserData2() {
		if (userData2 == null) {
			userData2 = new UserData2();
		}

		return userData2;
	}

	public void setUserData2(UserData2 userData2) {
		this.userData2 = userData2;
		saveData();
	}

	public void setIsSkipDialogPressed(boolean isSkipDialogPressed) {
		this.isSkipDialogPressed = isSkipDialogPressed;
		saveData();
	}

	public boolean isSkipDialogPressed() {
		return isSkipDialogPressed;
	}

	/**
	 * Reads the token from the model the application holds, not necessarily this instance, and
	 * skips the write when it is empty or null.
	 */
	public void save() {
		if (!TextUtils.isEmpty(BodyApplication.getInstance().getModel2().getUser().getToken())) {
			saveData();
		}
	}

	/**
	 * Writes every non-transient field of this object over the file. Errors are printed and
	 * swallowed, so callers cannot tell that a write failed; the elapsed time goes to stderr.
	 */
	private void saveData() {
		long start = System.currentTimeMillis();
		File file = new File(BodyApplication.getInstance().getFilesDir(), FILE_NAME2);
		try (JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file))))) {
			new Gson().toJson(this, this.getClass(), jsonWriter);
			jsonWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		long end = System.currentTimeMillis();
		System.err.println("saveData time = " + (end - start));
	}

	public void saveInitial() {
		saveData();
	}

	/**
	 * Any failure, including a missing file on first launch, is printed and yields an empty model
	 * instead of an exception; a null result from Gson gets the same fallback.
	 */
	public static DataModel2 restoreData() {
		long start = System.currentTimeMillis();
		DataModel2 model = null;
		File file = new File(BodyApplication.getInstance().getFilesDir(), FILE_NAME2);
		try (JsonReader jsonReader = new JsonReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(file))))) {
			model = new Gson().fromJson(jsonReader, DataModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (model == null) {
			model = new DataModel2();
		}

		long end = System.currentTimeMillis();
		System.err.println("restoreData time = " + (end - start));
		return model;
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

	public boolean isMigrated() {
		return isMigrated;
	}

	/**
	 * The old model's user data and content feed UserData2.migrate. User, flags and prices are
	 * then taken from the old model, and one save at the end persists the result with isMigrated
	 * set.
	 */
	public void migrate(DataModel model) {
		UserData2 userData2 = getUserData2();
		userData2.migrate(model.getUserData(), model.getContent());
		this.userData2 = userData2;
		this.user = model.getUser();
		this.isSkipDialogPressed = model.isSkipDialogPressed();
		this.lastFavouriteClickTime = model.getLastFavouriteClickTime();
		this.pricesMap = model.getPricesMap();
		this.isMigrated = true;
		saveData();
	}

	/**
	 * Unlike the other setters, this does not save; the flag reaches disk on the next saveData.
	 */
	public void setMigrated(boolean migrated) {
		isMigrated = migrated;
	}

	/**
	 * With a token, the server's premium flag decides; otherwise the user's local flag does.
	 */
	public boolean isPremium() {
		if (user != null && user.getToken() != null) {
			return user.isServerPremium();
		}

		return user.isPremium();
	}

	/**
	 * Verified purchases, flags and progress are reset first, so the save triggered by setUser at
	 * the end writes all of them together; pricesMap, isMigrated and statistics are left
	 * unchanged.
	 */
	public void clearUserData() {
		BodySharedPreferences.getInstance().setVerifiedPurchases(new HashSet<>());
		lastFavouriteClickTime = 0;
		isSkipDialogPressed = false;
		userData2 = new UserData2();
		setUser(new User());
	}

	/**
	 * A later item with the same workout id replaces an earlier one; the map is not written to
	 * disk here.
	 */
	public void setStatisticsItems(List<WorkoutStatisticsItem> items) {
		statisticsItems = new HashMap<>();
		for (WorkoutStatisticsItem item : items) {
			statisticsItems.put(item.getWorkoutId(), item);
		}
	}

	public WorkoutStatisticsItem getStatistic(String id) {
		return statisticsItems.get(id);
	}

	/**
	 * The awarded-badge set is changed in place and not saved here.
	 */
	public void storeBadgesFromBackend(List<BadgeResult> badges) {
		List<String> badgeIds = new ArrayList<>();
		for (BadgeResult result : badges) {
			badgeIds.add(result.getBadgeId());
		}

		// Upload locally awarded badges the backend doesn't know about yet
		Set<String> awardedBadges = userData2.getAwardedBadges();
		for (String savedBadge : awardedBadges) {
			if (!badgeIds.contains(savedBadge)) {
				RallevanApi.saveUserBadge(savedBadge);
			}
		}

		// Runs after the upload loop, so badges that came from the backend are never sent back;
		// ids already in the set are ignored.
		userData2.getAwardedBadges().addAll(badgeIds);
	}

	/**
	 * True as soon as one workout completed on the date is a key of the content workout map; other
	 * ids are skipped.
	 */
	public boolean hasNonCalendarWorkoutsComplete(LocalDate date) {
		Set<String> workouts = getUserData2().getCompleteWorkouts(date);
		for (String workout : workouts) {
			if (BodyApplication.getInstance().getContent().getWorkoutMap().containsKey(workout)) {
				return true;
			}
		}

		return false;
	}
}
