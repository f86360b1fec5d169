/*
 * Hosts the main screens behind a bottom navigation bar and runs in-app subscription billing.
 * onCreate picks the first fragment from the intent extras and installs the navigation listener
 * that swaps fragments in the single container. It also starts Checkout, whose inventory and
 * purchase results come back through onLoaded and onSuccess and set the premium flag in the
 * application's model. EventBus subscribers and the public goTo methods navigate by calling
 * setSelectedItemId, which runs that same listener. openWorkoutsVideosTab carries a one-shot tab
 * choice into the next workouts selection, while detail screens are pushed onto the back stack.
 */
package com.rallevan.body.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.dialog.BadgeAwardedDialog;
import com.rallevan.body.dialog.BadgeInfoDialog;
import com.rallevan.body.dialog.SmartDownloadDialog;
import com.rallevan.body.dialog.SubscriptionDialog;
import com.rallevan.body.events.ChallengeStartedEvent;
import com.rallevan.body.events.CloseCalendarEvent;
import com.rallevan.body.events.OpenChallengesListEvent;
import com.rallevan.body.events.OpenWorkoutListEvent;
import com.rallevan.body.events.ShowAllWorkoutsEvent;
import com.rallevan.body.events.ShowCalendarEvent;
import com.rallevan.body.events.SubscriptionClickEvent;
import com.rallevan.body.events.SubscriptionResponseEvent;
import com.rallevan.body.events.UploadProgressFailEvent;
import com.rallevan.body.events.UploadProgressSuccessEvent;
import com.rallevan.body.events.badges.BadgeAwardedEvent;
import com.rallevan.body.fragment.BadgeListFragment;
import com.rallevan.body.fragment.CalendarFragment;
import com.rallevan.body.fragment.ChallengeDetailsFragment;
import com.rallevan.body.fragment.HomeFragment;
import com.rallevan.body.fragment.ProfileFragment;
import com.rallevan.body.fragment.ProgramDetailsFragment;
import com.rallevan.body.fragment.WorkoutTabsFragment;
import com.rallevan.body.fragment.WorkoutsFragment;
import com.rallevan.body.model.User;
import com.rallevan.body.model.badges.Badge;
import com.rallevan.body.model.badges.BadgeInfo;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.BodySharedPreferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

public class MainActivity extends BaseActivity implements RequestListener<Purchase>, Inventory.Callback {

	/**
	 * Intent extra key holding one of the screen codes below; onCreate reads it to choose the
	 * first screen.
	 */
	private static final String KEY_FRAGMENT = "fragment";
	public static final String KEY_MUSCLE = "muscle";

	/**
	 * Screen codes for KEY_FRAGMENT. onCreate gives CALENDAR, WORKOUTS and PROFILE their own
	 * cases; any other value, including an absent extra read as 0, opens the home screen.
	 */
	public static final int HOME_FRAGMENT = 802;
	public static final int CALENDAR_FRAGMENT = 803;
	public static final int WORKOUTS_FRAGMENT = 804;
	public static final int CHALLENGES_FRAGMENT = 805;
	public static final int PROFILE_FRAGMENT = 806;

	@BindView(R.id.bottom_navigation_view)
	BottomNavigationView bottomNavigationView;

	/**
	 * Billing helper tied to this activity: created in the instance initializer, started in
	 * onCreate and stopped in onDestroy.
	 */
	private final ActivityCheckout mCheckout;

	/**
	 * Fragment built by the navigation listener for the latest selection; reset to null at the
	 * start of each one.
	 */
	private Fragment selectedFragment;

	/**
	 * Kept so onSuccess can dismiss the dialog once a subscription is bought.
	 */
	private SubscriptionDialog subscriptionDialog;
	private Bundle videoState;

	public static void start(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	public static void startWithoutBackStack(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// Clears the task so MainActivity becomes its root and Back has nothing earlier to return
		// to.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the workouts screen for the given muscle; onCreate reads both extras and passes the
	 * muscle to WorkoutsFragment.getInstance.
	 */
	public static void startFromWorkoutFragment(Context context, String muscle) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(KEY_MUSCLE, muscle);
		intent.putExtra(KEY_FRAGMENT, WORKOUTS_FRAGMENT);
		context.startActivity(intent);
	}

	public static void startShortCute(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	private int fragment;
	/**
	 * One-shot tab request for the next workouts selection. The navigation listener hands it to
	 * WorkoutTabsFragment and then resets it to null, so later taps pass null.
	 */
	private WorkoutTabsFragment.TABS openWorkoutsVideosTab = null;
	private String muscle;

	{
		// Runs before any constructor body, which lets mCheckout be final; the billing object
		// comes from the application singleton.
		mCheckout = Checkout.forActivity(this, BodyApplication.getInstance().getBilling());
	}

	private void loadInventory() {
		// Requests both the existing subscription purchases and the SKU details for
		// SubscriptionDialog.SKUS; the result arrives in onLoaded.
		final Inventory.Request request = Inventory.Request.create();
		request.loadPurchases(ProductTypes.SUBSCRIPTION);
		request.loadSkus(ProductTypes.SUBSCRIPTION, SubscriptionDialog.SKUS);
		mCheckout.loadInventory(request, this);
	}

	@Override
	protected void onDestroy() {
		mCheckout.stop();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// start() comes before the purchase flow and inventory load. Passing this to
		// createPurchaseFlow routes purchase results to onSuccess and onError.
		mCheckout.start();
		mCheckout.createPurchaseFlow(this);
		loadInventory();
		// Without extras, fragment keeps its default 0 and the switch falls through to the home
		// screen.
		if (getIntent().getExtras() != null) {
			fragment = getIntent().getExtras().getInt(KEY_FRAGMENT);
			muscle = getIntent().getExtras().getString(KEY_MUSCLE);
		}

		// A null tint list keeps the icons' own colours instead of tinting them.
		bottomNavigationView.setItemIconTintList(null);
		switch (fragment) {
			case WORKOUTS_FRAGMENT:
				replaceFragmentWithoutBackStack(this,
						WorkoutsFragment.getInstance(muscle),
						R.id.main_activity_fragment_container,
						HomeFragment.class.getSimpleName());
				bottomNavigationView.setSelectedItemId(R.id.nav_workouts);
				break;
			case CALENDAR_FRAGMENT:
				replaceFragmentWithoutBackStack(this, new CalendarFragment(), R.id.main_activity_fragment_container, CalendarFragment.class.getSimpleName());
				bottomNavigationView.setSelectedItemId(R.id.nav_calendar);
				break;
			case PROFILE_FRAGMENT:
				replaceFragmentWithoutBackStack(this, new ProfileFragment(), R.id.main_activity_fragment_container, ProfileFragment.class.getSimpleName());
				bottomNavigationView.setSelectedItemId(R.id.nav_profile);
				break;

			default:
				replaceFragmentWithoutBackStack(this, new HomeFragment(), R.id.main_activity_fragment_container, HomeFragment.class.getSimpleName());
				break;
		}

		// Every tab change, whether a tap or a setSelectedItemId call elsewhere, passes through
		// here and replaces the container without adding to the back stack.
		bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
			selectedFragment = null;
			switch (item.getItemId()) {
				case R.id.nav_home:
					selectedFragment = new HomeFragment();
					break;
				case R.id.nav_calendar:
					// May show the subscription dialog, but the calendar still opens behind it.
					shouldShowSubscriptionOnCalendarOpen();
					selectedFragment = new CalendarFragment();
					break;
				case R.id.nav_workouts:
					// Consumes the pending tab request so it applies to this selection only.
					selectedFragment = new WorkoutTabsFragment(openWorkoutsVideosTab);
					openWorkoutsVideosTab = null;
					break;
				case R.id.nav_profile:
					selectedFragment = new ProfileFragment();
					break;
			}
			if (selectedFragment != null) {
				String backStateName =  selectedFragment.getClass().getSimpleName();
				replaceFragmentWithoutBackStack(this, selectedFragment, R.id.main_activity_fragment_container, backStateName);
			}
			// Returning true lets the bar mark the item as selected; an id with no case leaves the
			// current fragment in place.
			return true;
		});

		// After recreation, the saved item id reselects that tab, which runs the listener and
		// builds that tab's fragment again. With no saved state, 0 is passed, which leaves the
		// screen chosen by the switch above.
		int defaultId = 0;
		if (savedInstanceState != null) {
			defaultId = savedInstanceState.getInt("opened_fragment", 0);
		}
		bottomNavigationView.setSelectedItemId(defaultId);

		// Sends the initial user, statistics and badge requests, using the stored user's token for
		// the first; their results are not read here.
		RallevanApi.getUser(BodyApplication.getInstance().getModel2().user.getToken());
		RallevanApi.getWorkoutStatistics();
		RallevanApi.getAllUserBadges();
	}

	private void shouldShowSubscriptionOnCalendarOpen() {
		UserData2.ProgramStartedData started = BodyApplication.getInstance().getModel2().userData2.getCurrentProgramInProgress();
		// A dialog shows only for a non-premium user with no non-premium program running. Such a
		// user running a free program sees none; the same user with no program in progress, or
		// running a premium one, does.
		boolean nonPremiumProgramStarted = started != null && !started.getProgram().isPremium();
		if (!BodyApplication.getInstance().getModel2().isPremium() && !nonPremiumProgramStarted) {
			subscriptionDialog = new SubscriptionDialog(this);
			subscriptionDialog.show();
		}
	}

	@Subscribe
	public void openWorkouts(OpenWorkoutListEvent event) {
		bottomNavigationView.setSelectedItemId(R.id.nav_workouts);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Stores the selected item id under the key that onCreate reads back.
		savedInstanceState.putInt("opened_fragment", bottomNavigationView.getSelectedItemId());
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Sticky delivery means a ChallengeStartedEvent posted before this activity subscribed is
	 * still received here on the main thread; the calendar opens only for premium users.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void openCalendar(ChallengeStartedEvent event) {
		if (BodyApplication.getInstance().getModel2().isPremium()) {
			goToCalendar();
		}
	}

	public void goToCalendar() {
		selectedFragment = new CalendarFragment();
		// The item is checked before selection; setSelectedItemId then runs the listener, which
		// builds the CalendarFragment that is shown.
		bottomNavigationView.getMenu().findItem(R.id.nav_calendar).setChecked(true);
		bottomNavigationView.setSelectedItemId(R.id.nav_calendar);
	}

	public void goToProfile() {
		selectedFragment = new ProfileFragment();
		bottomNavigationView.getMenu().findItem(R.id.nav_profile).setChecked(true);
		bottomNavigationView.setSelectedItemId(R.id.nav_profile);
	}

	public void goToVideos() {
		// The tab must be set before setSelectedItemId, because the listener reads and clears it
		// during that call.
		openWorkoutsVideosTab = WorkoutTabsFragment.TABS.VIDEOS;
		bottomNavigationView.getMenu().findItem(R.id.nav_workouts).setChecked(true);
		bottomNavigationView.setSelectedItemId(R.id.nav_workouts);
	}

	public void goToPrograms() {
		openWorkoutsVideosTab = WorkoutTabsFragment.TABS.PROGRAMS;
		bottomNavigationView.getMenu().findItem(R.id.nav_workouts).setChecked(true);
		bottomNavigationView.setSelectedItemId(R.id.nav_workouts);
	}

	public void goToChallenges() {
		openWorkoutsVideosTab = WorkoutTabsFragment.TABS.CHALLENGES;
		bottomNavigationView.getMenu().findItem(R.id.nav_workouts).setChecked(true);
		bottomNavigationView.setSelectedItemId(R.id.nav_workouts);
	}

	@Subscribe
	public void closeDialogEvent(CloseCalendarEvent event) {
		bottomNavigationView.setSelectedItemId(R.id.nav_home);
	}

	@Subscribe
	public void showCalendar(ShowCalendarEvent event) {
		bottomNavigationView.setSelectedItemId(R.id.nav_calendar);
	}

	@Subscribe
	public void showWorkouts(ShowAllWorkoutsEvent event) {
		// VIDEOS when the event asks to open workouts, otherwise null so no particular tab is
		// requested.
		openWorkoutsVideosTab = event.isOpenWorkouts() ? WorkoutTabsFragment.TABS.VIDEOS : null;
		bottomNavigationView.setSelectedItemId(R.id.nav_workouts);
	}


	@Subscribe
	public void subscriptionSelect(SubscriptionClickEvent event) {
		purchase(event.getSku());
	}

	public void purchase(final String sku) {
		// whenReady runs the request once billing is ready; the result returns through the
		// purchase flow created in onCreate.
		mCheckout.whenReady(new Checkout.EmptyListener() {
			@Override
			public void onReady(@Nonnull BillingRequests requests) {
				requests.purchase(ProductTypes.SUBSCRIPTION, sku, null, mCheckout.getPurchaseFlow());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Forwarding the result lets the Checkout purchase flow finish and call onSuccess or
		// onError.
		mCheckout.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onLoaded(@Nonnull Inventory.Products products) {
		// Premium becomes true if any loaded subscription purchase has a SKU in
		// SubscriptionDialog.SKUS; otherwise false is written, overriding any earlier value.
		boolean isPremium = false;

		final Inventory.Product products1 = products.get(ProductTypes.SUBSCRIPTION);
		List<Purchase> purchases = products1.getPurchases();
		for (Purchase purchase : purchases) {
			if (SubscriptionDialog.SKUS.contains(purchase.sku)) {
				isPremium = true;
				break;
			}
		}
		BodyApplication.getInstance().getModel2().getUser().setPremium(isPremium);
		final Inventory.Product product = products.get(ProductTypes.SUBSCRIPTION);

		// Stored prices are kept and updated in place, each SKU's price under its id code. If the
		// map held "monthly" at an older price and this load returns "monthly", that entry is
		// overwritten; SKUs missing from this load keep their old entries.
		HashMap<String, String> pricesMap = BodyApplication.getInstance().getModel2().getPricesMap();

		if (pricesMap == null) {
			pricesMap = new HashMap<>();
		}

		for (Sku sku : product.getSkus()) {
			pricesMap.put(sku.id.code, sku.price);
		}
		BodyApplication.getInstance().getModel2().setPricesMap(pricesMap);
	}

	@Override
	public void onSuccess(@Nonnull Purchase purchase) {
		// Purchases in any state other than PURCHASED are ignored.
		if (purchase.state != Purchase.State.PURCHASED) return;

		if (SubscriptionDialog.SKUS.contains(purchase.sku)) {

			// Only the "monthly" SKU is logged as a monthly subscription; every other SKU in the
			// list is logged as yearly.
			if (purchase.sku.equals("monthly")) {
				Analytics.logEvent(Analytics.Event.month_subscription);
			} else {
				Analytics.logEvent(Analytics.Event.year_subscription);
			}
			// The user is flagged premium and written back to the model, and
			// SubscriptionResponseEvent(true) tells other subscribers the purchase succeeded.
			User user = BodyApplication.getInstance().getModel2().getUser();
			user.setPremium(true);
			BodyApplication.getInstance().getModel2().setUser(user);
			if (subscriptionDialog != null) {
				subscriptionDialog.dismiss();
			}
			EventBus.getDefault().post(new SubscriptionResponseEvent(true));
		}
	}

	@Override
	public void onError(int response, @Nonnull Exception e) {
	}


	@Subscribe
	public void uploadProgressSuccess(UploadProgressSuccessEvent event) {
		hideProgress();
	}

	@Subscribe
	public void uploadProgressFail(UploadProgressFailEvent event) {
		hideProgress();
		// Prefers the text message and falls back to getError() when it is null.
		if (event.getErrorString() == null) {
			showSnackBarMessage(event.getError());
		} else {
			showSnackBarMessage(event.getErrorString());
		}
	}

	@Subscribe
	public void openChallenges(OpenChallengesListEvent event) {
		goToChallenges();
	}


	/**
	 * The video state lives on the activity, so it outlives the fragments swapped in and out of
	 * the container.
	 */
	public Bundle getVideoState() {
		return videoState;
	}

	public void setVideoState(Bundle videoState) {
		this.videoState = videoState;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both checks run on every start, not only on creation: the consent dialog shows whenever
		// the preference still says it has not been viewed, and badges are checked again each
		// time.
		checkForSmartDownloadConsent();
		checkForBadgesAsync();
	}

	private void checkForBadgesAsync() {
		// Passes a Handler bound to the main looper, giving the badge model a way to post back to
		// the UI thread.
		BodyApplication.getInstance().getBadgeModel().checkForBadgesAsync(new Handler(getMainLooper()));
	}

	private void checkForSmartDownloadConsent() {
		if (!BodySharedPreferences.getInstance().isSmartDownloadAlreadyViewed()) {
			new SmartDownloadDialog(MainActivity.this, R.style.MyDialog)
					.show();
		}
	}

	public void showBadgeInfoDialog(Badge badge) {
		BadgeInfoDialog badgeInfoDialog = new BadgeInfoDialog(this, R.style.MyDialog, this, badge);
		badgeInfoDialog.show();
	}

	@Subscribe
	public void onBadgeAwarded(BadgeAwardedEvent event) {
		// Skips badges the application already reports as awarded. Otherwise it shows the dialog,
		// records and saves the badge locally, and then sends its id to the server.
		if (!BodyApplication.getInstance().isBadgeAwarded(event.getBadgeInfo())) {
			showBadgeAwardedDialog(event.getBadgeInfo());
			BodyApplication.getInstance().getModel2().getUserData2().addAwardedBadge(event.getBadgeInfo());
			BodyApplication.getInstance().getModel2().save();
			RallevanApi.saveUserBadge(event.getBadgeInfo().getId());
		}
	}

	private void showBadgeAwardedDialog(BadgeInfo badgeInfo) {
		BadgeAwardedDialog badgeAwardedDialog = new BadgeAwardedDialog(this, R.style.MyDialog, this, badgeInfo);
		badgeAwardedDialog.show();
	}

	public void showBadgeListScreen() {
		// Unlike tab changes, detail screens go on the back stack, so Back returns to the tab
		// underneath.
		replaceFragmentWithBackStack(this,
				new BadgeListFragment(),
				R.id.main_activity_fragment_container,
				BadgeListFragment.class.getSimpleName());
	}

	public void showChallengeDetails(String challengeId) {
		Bundle args = new Bundle();
		// The challenge is looked up by id in the application content and passed whole as a
		// Serializable under "ARGS_CHALLENGE".
		args.putSerializable("ARGS_CHALLENGE", BodyApplication.getInstance().getContent().getChallenge(challengeId));
		ChallengeDetailsFragment fragment = new ChallengeDetailsFragment();
		fragment.setArguments(args);
		replaceFragmentWithBackStack(this,
				fragment,
				R.id.main_activity_fragment_container,
				ChallengeDetailsFragment.class.getSimpleName());
	}

	public void showProgramDetails(String programId) {
		Bundle args = new Bundle();
		// The program is looked up by id and passed whole as a Serializable under "ARGS_PROGRAM".
		args.putSerializable("ARGS_PROGRAM", BodyApplication.getInstance().getContent().getProgram(programId));
		ProgramDetailsFragment fragment = new ProgramDetailsFragment();
		fragment.setArguments(args);
		replaceFragmentWithBackStack(this,
				fragment,
				R.id.main_activity_fragment_container,
				ProgramDetailsFragment.class.getSimpleName());
	}
}
