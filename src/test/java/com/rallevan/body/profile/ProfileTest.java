/*
 * Robolectric tests of the profile tab, the badge list and badge dialogs, the badge earning rules,
 * and how badges are awarded and synced. Most tests start from `guestWithProgress`, which opens
 * the main screen as a guest and seeds the shared user data from `Screens.userData()`. The tests
 * then read the profile tab's views through `tab` and `text`, and find badges in the application's
 * badge model with `badge` and `badgeOf`. Navigation checks tap a view, pass the activity to
 * `AppDriver.follow`, then check what `shown` or `shownDialog` reports. The final test registers
 * an account against the API through `AppDriver.api` and polls with `AppDriver.waitUntil` until
 * the client and the server agree on awarded badges.
 */
package com.rallevan.body.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rallevan.body.AppDriver;
import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.EditProfileActivity;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.SettingActivity;
import com.rallevan.body.calendar.Screens;
import com.rallevan.body.dialog.BadgeAwardedDialog;
import com.rallevan.body.dialog.BadgeInfoDialog;
import com.rallevan.body.dialog.SignUpDialog;
import com.rallevan.body.fragment.BadgeListFragment;
import com.rallevan.body.fragment.CalendarFragment;
import com.rallevan.body.fragment.ChallengeDetailsFragment;
import com.rallevan.body.fragment.CompletedWorkoutsFragment;
import com.rallevan.body.fragment.FavoriteChallengesFragment;
import com.rallevan.body.fragment.FavoriteWorkoutsFragment;
import com.rallevan.body.fragment.ProgramDetailsFragment;
import com.rallevan.body.model.ContentCalendarMonth;
import com.rallevan.body.model.badges.Badge;
import com.rallevan.body.model.badges.BadgeModel;
import com.rallevan.body.model.badges.ChallengeBadge;
import com.rallevan.body.model.badges.MonthBadge;
import com.rallevan.body.model.badges.ProgramBadge;
import com.rallevan.body.util.BodySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.rallevan.body.calendar.Screens.openMainAsGuest;
import static com.rallevan.body.calendar.Screens.shown;
import static com.rallevan.body.calendar.Screens.shownDialog;
import static com.rallevan.body.calendar.Screens.tab;
import static com.rallevan.body.calendar.Screens.userData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh Robolectric application, so the user data seeded by one test does not
 * carry into another.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Content and badge ids that the tests look up in the application's content and badge model;
     * they must match ids present in the loaded data, or the lookups throw.
     */
    static final String TONE_UP = "c7d631ce-b010-40b2-8cc4-3f20d1d8a651";
    static final String ABS = "2c85c857-22de-43f3-a698-9fc729da19b4";
    static final String FIRST_WORKOUT = "b892deba-25ee-11ec-9621-0242ac130002";
    static final String STREAK_3 = "b892e0cc-25ee-11ec-9621-0242ac130002";
    static final String STREAK_30 = "b892e270-25ee-11ec-9621-0242ac130002";
    static final String WORKOUTS_10 = "b892e4be-25ee-11ec-9621-0242ac130002";
    /**
     * Read once when the class loads; every completion the tests add for "today" uses this date,
     * so the month figures below are computed from its month length.
     */
    static final LocalDate TODAY = LocalDate.now();


    /**
     * Reads a TextView's text under root. If the id is not in root's tree, findViewById returns
     * null and the call fails with a NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Badge badge(String id) {
        // Scans every badge the model knows and returns the first whose badge info id matches.
        for (Badge b : BodyApplication.getInstance().getBadgeModel().getAllBadges()) {
            if (b.getBadgeInfo().getId().equals(id)) return b;
        }
        // Fails the test with the missing id as its message, rather than returning null.
        throw new AssertionError(id);
    }

    /**
     * Finds the badge of the given subclass that is tied to a content id.
     */
    static Badge badgeOf(Class<? extends Badge> kind, String contentId) {
        for (Badge b : BodyApplication.getInstance().getBadgeModel().getAllBadges()) {
            // The && evaluates kind.isInstance first, so the nested cast runs only on badges of
            // the requested kind. A challenge badge is matched by challenge id, a program badge by
            // program id, and anything else by its month id. Passing ChallengeBadge, ProgramBadge
            // or MonthBadge therefore never reaches a failing cast.
            if (kind.isInstance(b) && (b instanceof ChallengeBadge ? ((ChallengeBadge) b).getChallengeId()
                    : b instanceof ProgramBadge ? ((ProgramBadge) b).getProgramId() : ((MonthBadge) b).getMonthId()).equals(contentId)) {
                return b;
            }
        }
        throw new AssertionError(contentId);
    }

    /** A guest with some progress: two completions today, a program, a challenge, favourites and one badge. */
    static MainActivity guestWithProgress() {
        // Seeds one started program and one started challenge, one completed workout in each, one
        // favourite workout and one favourite challenge. It also puts one awarded badge id
        // straight into the awarded set, so the profile expects exactly these counts.
        MainActivity main = openMainAsGuest();
        userData().startProgram(BodyApplication.getInstance().getContent().getProgram(TONE_UP));
        userData().startChallenge(BodyApplication.getInstance().getContent().getChallenge(ABS));
        userData().addCompleteWorkout(TODAY, "pr-21-tone-d1-w1");
        userData().addCompleteWorkout(TODAY, "ch-7day-abs-d1-w1");
        userData().addFavoriteWorkout("w-abs-5");
        userData().addFavoriteChallenge(ABS);
        userData().getAwardedBadges().add(FIRST_WORKOUT);
        AppDriver.follow(main);
        return main;
    }

    /**
     * Checks the guest profile's counters against the seeded data. Two completions give "2"; the
     * one started challenge counts as in progress with none completed. Month progress is one
     * active day out of the month's length: in a 30-day month, round(100f / 30) gives "3". The
     * program ring shows 25 because one of Tone Up's four workouts is done, and the challenge bar
     * shows 33% for one of three. A guest tapping the picture gets the sign-up dialog, and setting
     * a first name replaces the default title.
     */
    @Test
    public void profileShowsTheGuestStatisticsRingsProgramChallengesAndBadges() {
        MainActivity main = guestWithProgress();
        View screen = tab(main, R.id.nav_profile).getView();

        assertEquals(main.getString(R.string.profile_profile), text(screen, R.id.user_name));
        assertEquals("2", text(screen, R.id.amount_complete_workouts));
        assertEquals("1", text(screen, R.id.amount_challenges_in_progress));
        assertEquals("0", text(screen, R.id.amount_challenges_completed));
        assertEquals("1", text(screen, R.id.amount_favorite_videos));
        assertEquals("1", text(screen, R.id.amount_favorite_challenges));
        assertEquals(String.valueOf(Math.round(100f / TODAY.lengthOfMonth())), text(screen, R.id.current_month_proress_text));
        assertEquals(main.getString(R.string.percent, 0), text(screen, R.id.previous_month_progress_text));
        assertEquals("Tone Up", text(screen, R.id.program_name));
        assertEquals("25", text(screen, R.id.program_progress_value));
        ViewGroup challenges = screen.findViewById(R.id.challenge_progress_layout);
        assertEquals(1, challenges.getChildCount());
        assertEquals("33%", text(challenges.getChildAt(0), R.id.challenge_progressbar_text));
        RecyclerView badges = screen.findViewById(R.id.badge_recycler);
        assertEquals(1, badges.getAdapter().getItemCount());
        assertEquals(badge(FIRST_WORKOUT).getBadgeInfo().getBadgeName(), text(badges.getChildAt(0), R.id.badge_name));

        Screens.tap(screen.findViewById(R.id.profile_image));
        assertTrue(shownDialog() instanceof SignUpDialog);
        shownDialog().dismiss();

        // The tab is fetched again after the name change, so the new text is read from the view as
        // the tab currently shows it.
        BodyApplication.getInstance().getModel2().getUser().setFirstName("Ann");
        screen = tab(main, R.id.nav_profile).getView();
        assertEquals("Ann", text(screen, R.id.user_name));
    }

    /**
     * Cycles a second main screen through pause, stop, restart and resume, and expects the badge
     * list to keep exactly one item decoration. One decoration means resuming does not add another
     * one. Setting the model's user to null checks that the profile falls back to the default
     * title and the sign-up dialog instead of failing.
     */
    @Test
    public void profileKeepsItsBadgeSpacingOnReturnAndCopesWithNoStoredUser() {
        guestWithProgress();
        // A second activity is built with its own controller so the lifecycle can be driven by
        // hand; the guest data seeded just before is still in the application model.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View screen = tab(main, R.id.nav_profile).getView();
        controller.pause().stop().restart().resume();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.badge_recycler)).getItemDecorationCount());

        BodyApplication.getInstance().getModel2().user = null;
        screen = tab(main, R.id.nav_profile).getView();
        assertEquals(main.getString(R.string.profile_profile), text(screen, R.id.user_name));
        Screens.tap(screen.findViewById(R.id.profile_image));
        assertTrue(shownDialog() instanceof SignUpDialog);
    }

    /**
     * Each row pairs a profile view id with the fragment class that tapping it must show. The
     * profile tab's view is looked up afresh on every pass, because each tap navigates away from
     * it.
     */
    @Test
    public void profileOpensItsScreens() {
        MainActivity main = guestWithProgress();
        Object[][] targets = {
                {R.id.favorite_videos_badge, FavoriteWorkoutsFragment.class},
                {R.id.favorite_challenges_badge, FavoriteChallengesFragment.class},
                {R.id.complete_workouts_badge, CompletedWorkoutsFragment.class},
                {R.id.badges_all, BadgeListFragment.class},
                {R.id.program_progress_container, ProgramDetailsFragment.class},
                {R.id.calendar, CalendarFragment.class},
        };
        for (Object[] target : targets) {
            Screens.tap(tab(main, R.id.nav_profile).getView().findViewById((Integer) target[0]));
            AppDriver.follow(main);
            assertTrue(target[1].toString(), ((Class<?>) target[1]).isInstance(shown(main)));
        }
        View screen = tab(main, R.id.nav_profile).getView();
        // The single challenge row built in challenge_progress_layout opens that challenge's
        // details.
        Screens.tap(((ViewGroup) screen.findViewById(R.id.challenge_progress_layout)).getChildAt(0));
        AppDriver.follow(main);
        assertTrue(shown(main) instanceof ChallengeDetailsFragment);

        Screens.tap(tab(main, R.id.nav_profile).getView().findViewById(R.id.settings));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Once the user has a token, the same profile picture that showed the sign-up dialog for a
        // guest starts the edit-profile activity.
        BodyApplication.getInstance().getModel2().getUser().setToken("token");
        Screens.tap(tab(main, R.id.nav_profile).getView().findViewById(R.id.profile_image));
        assertEquals(EditProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the full badge list and expects the misc group title to come before the first-workout
     * badge's name. The first-workout badge is awarded, so its dialog shows the achieved
     * description and hides the go-to-content button. Each badge in the loop is not yet earned, so
     * its dialog shows the how-to-earn description, which starts with "Complete". The challenge
     * badge's button leads to the challenge details screen.
     */
    @Test
    public void badgeListIsGroupedAndEachBadgeExplainsHowToEarnItOrThatItWasEarned() {
        MainActivity main = guestWithProgress();
        Screens.tap(tab(main, R.id.nav_profile).getView().findViewById(R.id.badges_all));
        AppDriver.follow(main);
        RecyclerView list = shown(main).getView().findViewById(R.id.badges_recycler);
        List<String> texts = AppDriver.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.badge_type_title_misc)));
        assertTrue(texts.indexOf(main.getString(R.string.badge_type_title_misc))
                < texts.indexOf(badge(FIRST_WORKOUT).getBadgeInfo().getBadgeName()));

        main.showBadgeInfoDialog(badge(FIRST_WORKOUT));
        View dialog = shownDialog().findViewById(R.id.description);
        assertEquals(badge(FIRST_WORKOUT).getBadgeInfo().getBadgeAchievedDescription(), ((TextView) dialog).getText().toString());
        assertEquals(View.GONE, shownDialog().findViewById(R.id.go_to_content_button).getVisibility());
        shownDialog().dismiss();

        for (String streak : new String[]{STREAK_3, "b892e1a8-25ee-11ec-9621-0242ac130002"}) {
            main.showBadgeInfoDialog(badge(streak));
            // The description is looked up under the dialog's content root, so the same id can be
            // resolved while the dialog is showing.
            assertEquals(badge(streak).getBadgeInfo().getBadgeDescription(), text(shownDialog().findViewById(android.R.id.content), R.id.description));
            assertTrue(text(shownDialog().findViewById(android.R.id.content), R.id.description).startsWith("Complete"));
            shownDialog().dismiss();
        }

        main.showBadgeInfoDialog(badgeOf(ChallengeBadge.class, ABS));
        assertTrue(shownDialog() instanceof BadgeInfoDialog);
        Screens.tap(shownDialog().findViewById(R.id.go_to_content_button));
        AppDriver.follow(main);
        assertTrue(shown(main) instanceof ChallengeDetailsFragment);
    }

    /**
     * Checks each earning rule at its boundary, passing workout id sets built by ids. For the
     * streak, the days at -4, -2 and -1 are three days with the -3 gap, so there is no streak;
     * adding today makes -2, -1 and 0 consecutive.
     */
    @Test
    public void badgeRulesAwardOnTheBoundaryAndNotJustShortOfIt() {
        openMainAsGuest();
        // day streak: 3 days in a row earn it; 3 days with a gap do not
        userData().addCompleteWorkout(TODAY.minusDays(4), "w-abs-5");
        userData().addCompleteWorkout(TODAY.minusDays(2), "w-abs-5");
        userData().addCompleteWorkout(TODAY.minusDays(1), "w-abs-5");
        assertFalse(badge(STREAK_3).checkIfBadgeIsEarned(ids()));
        userData().addCompleteWorkout(TODAY, "w-abs-5");
        assertTrue(badge(STREAK_3).checkIfBadgeIsEarned(ids()));

        // workouts completed: 10 earn it, 9 do not
        Set<String> nine = ids("a", "b", "c", "d", "e", "f", "g", "h", "i");
        // Nine distinct ids fall one short of the ten-workout badge; adding a tenth crosses the
        // threshold.
        assertFalse(badge(WORKOUTS_10).checkIfBadgeIsEarned(nine));
        nine.add("j");
        assertTrue(badge(WORKOUTS_10).checkIfBadgeIsEarned(nine));

        // challenge (3 workouts) and program (4 workouts): 90 % earn it, once started
        Badge challenge = badgeOf(ChallengeBadge.class, ABS);
        Set<String> all = ids("ch-7day-abs-d1-w1", "ch-7day-abs-d2-w1", "ch-7day-abs-d3-w1");
        // All three challenge workouts are not enough until the challenge is started. Dropping one
        // leaves 2 of 3 (about 67%), below the 90% rule.
        assertFalse(challenge.checkIfBadgeIsEarned(all));
        userData().startChallenge(BodyApplication.getInstance().getContent().getChallenge(ABS));
        assertTrue(challenge.checkIfBadgeIsEarned(all));
        all.remove("ch-7day-abs-d3-w1");
        assertFalse(challenge.checkIfBadgeIsEarned(all));

        Badge program = badgeOf(ProgramBadge.class, TONE_UP);
        userData().startProgram(BodyApplication.getInstance().getContent().getProgram(TONE_UP));
        all = ids("pr-21-tone-d1-w1", "pr-21-tone-d2-w1", "pr-21-tone-d3-w1", "pr-21-tone-d4-w1");
        // 4 of 4 program workouts earn the badge, while 3 of 4 (75%) falls under 90%.
        assertTrue(program.checkIfBadgeIsEarned(all));
        all.remove("pr-21-tone-d4-w1");
        assertFalse(program.checkIfBadgeIsEarned(all));

        // month: every calendar workout of the month earns it, one short does not
        Badge month = badgeOf(MonthBadge.class, "cal-this-month");
        all = ids("cal-abs", "cal-legs", "cal-arms", "cal-cardio");
        // The month badge needs every calendar workout of its month, so removing one of the four
        // ids is enough to lose it.
        assertTrue(month.checkIfBadgeIsEarned(all));
        all.remove("cal-cardio");
        assertFalse(month.checkIfBadgeIsEarned(all));
    }

    /** On a German device the May 2021 badge still shows its picture. */
    @Test
    @Config(qualifiers = "de")
    public void monthBadgePictureDoesNotDependOnTheDeviceLanguage() {
        // Adds a calendar month with no days, then builds a new BadgeModel, which picks the month
        // up and creates its month badge. The German qualifier runs the check with a non-English
        // locale.
        BodyApplication.getInstance().getContent().getCalendars().add(new Gson().fromJson("{\"id\":\"may-2021\",\"month\":1621080000000,\"days\":[]}", ContentCalendarMonth.class));
        Badge may = new BadgeModel().getAllBadges().stream().filter(b -> b instanceof MonthBadge && "may-2021".equals(((MonthBadge) b).getMonthId())).findFirst().get();
        assertEquals(R.drawable.ic_badge_2021_may, may.getBadgeInfo().getBadgeAchievedImageResId());
    }

    /**
     * With arguments, returns a mutable copy of them, so callers can add and remove; Arrays.asList
     * alone is fixed-size. With no arguments, gathers every workout id from all completed-workout
     * entries in the user data. An explicit empty set therefore cannot be built through this
     * method.
     */
    static Set<String> ids(String... ids) {
        if (ids.length > 0) return new LinkedHashSet<>(Arrays.asList(ids));
        Set<String> all = new LinkedHashSet<>();
        userData().getCompletedWorkouts().forEach(p -> all.addAll(p.getWorkouts()));
        return all;
    }

    /**
     * Registers an account and records a badge on the server before the app starts, then adds one
     * local completion. It waits until the server's user info has a non-null progress2, so the
     * completion is already synced. After launch, the app must hold both the locally earned
     * first-workout badge and the server's streak badge, show the awarded dialog, and send the new
     * badge to the server. Restarting main must not announce it again: exactly one awarded dialog
     * appears across everything shown.
     */
    @Test
    public void aBadgeEarnedIsAnnouncedOnceSavedAndSentAndServerBadgesAreStored() throws Exception {
        JsonObject registered = AppDriver.api("POST", "register_user", null, "{\"username\":\"badger\",\"password\":\"secret1\",\"email\":\"badger@example.com\"}");
        String token = registered.get("token").getAsString();
        AppDriver.api("POST", "badge", token, "{\"badgeId\":\"" + STREAK_30 + "\"}");
        BodyApplication.getInstance().getModel2().getUser().setToken(token);
        BodySharedPreferences.getInstance().setSmartDownloadAlreadyViewed();
        userData().addCompleteWorkout(TODAY, "w-abs-5");
        AppDriver.waitUntil(() -> AppDriver.api("POST", "info_user", token, "{}").has("progress2")
                && !AppDriver.api("POST", "info_user", token, "{}").get("progress2").isJsonNull());

        Activity main = AppDriver.launch();
        assertTrue(main instanceof MainActivity);
        AppDriver.waitUntil(() -> userData().getAwardedBadges().contains(FIRST_WORKOUT) && userData().getAwardedBadges().contains(STREAK_30));
        assertTrue(shownDialog() instanceof BadgeAwardedDialog);
        AppDriver.waitUntil(() -> AppDriver.api("GET", "badge", token, null).toString().contains(FIRST_WORKOUT));

        AppDriver.follow(AppDriver.start(new Intent(main, MainActivity.class)));
        long awardedDialogs = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BadgeAwardedDialog).count();
        assertEquals(1, awardedDialogs);
    }
}
