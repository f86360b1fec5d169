/*
 * Builds the profile screen each time the fragment starts: the greeting and avatar from the stored
 * user, progress for the current and two previous months, activity counters, the current program's
 * completion, one row per ongoing challenge and a horizontal list of awarded badges. initUI reads
 * the app's shared model and UserDataUtil and writes results straight into the bound views, so
 * nothing is cached between starts. Click handlers either open other screens, through fragment
 * replacement with a back-stack entry, activities or MainActivity calls, or show a dialog or
 * popup. Challenge percentages come from matching completion records against each challenge's date
 * range.
 */
package com.rallevan.body.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.EditProfileActivity;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.activity.SettingActivity;
import com.rallevan.body.dialog.SignUpDialog;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model.ContentChallengeDay;
import com.rallevan.body.model.ContentWorkout;
import com.rallevan.body.model.User;
import com.rallevan.body.model.badges.Badge;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.model2.UserProgress;
import com.rallevan.body.util.RoundedCornersTransform;
import com.rallevan.body.util.SpacesHorizontalItemDecoration;
import com.rallevan.body.util.UIUtils;
import com.rallevan.body.util.UserDataUtil;
import com.rallevan.body.view.ProgressView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

public class ProfileFragment extends BaseFragment {

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_profile;
	}

	@BindView(R.id.your_activity_question) ImageView yourActivityQuestionButton;

	/**
	 * Label next to the current month's value; setCurrentProgress recolors it together with that
	 * value.
	 */
	@BindView(R.id.percent) TextView percent;
	@BindView(R.id.current_month) TextView currentMonth;
	@BindView(R.id.current_month_proress_text) TextView currentMonthProgressText;
	@BindView(R.id.month_progress) ProgressView currentMonthProgress;

	@BindView(R.id.previous_month) TextView previousMonthName;
	@BindView(R.id.previous_month_progress_text) TextView previousMonthProgressText;
	@BindView(R.id.previous_progress) ProgressBar previousMonthProgress;
	@BindView(R.id.premium_user_badge) TextView premiumUserBadge;

	@BindView(R.id.one_more_previous_month) TextView oneMorePreviousMonthName;
	@BindView(R.id.one_more_previous_month_progress_text) TextView oneMorePreviousMonthProgressText;
	@BindView(R.id.one_more_previous_progress) ProgressBar oneMorePreviousMonthProgress;

	@BindView(R.id.amount_complete_workouts) TextView amountOfCompleteWorkouts;
	@BindView(R.id.amount_challenges_completed) TextView amountOfCompletedChallenges;
	@BindView(R.id.amount_challenges_in_progress) TextView amountOfChallengesInProgress;
	@BindView(R.id.amount_favorite_videos) TextView amountOfFavoriteVideos;
	@BindView(R.id.amount_favorite_challenges) TextView amountOfFavoriteChallenges;

	@BindView(R.id.profile_image) CircleImageView profileImage;
	@BindView(R.id.user_name) TextView userName;
	@BindView(R.id.user_name_top) TextView userNameTop;
	@BindView(R.id.challenge_progress_layout) ViewGroup layoutChallengeProgress;

	@BindView(R.id.program_progress) ProgressView programProgress;
	@BindView(R.id.program_progress_value) TextView programProgressValue;
	@BindView(R.id.program_progress_container) View programProgressContainer;
	@BindView(R.id.program_image) ImageView programImage;
	@BindView(R.id.program_name) TextView programName;
	@BindView(R.id.badge_recycler) RecyclerView badgesRecycler;

	/**
	 * Rebuilds the screen on every start, so returning from another screen shows current counts
	 * and progress.
	 */
	@Override
	public void onStart() {
		super.onStart();
		initUI();
	}

	private void initUI() {
		// A user without a first name is shown like a signed-out user: placeholder image and
		// generic heading text.
		User user = BodyApplication.getInstance().getModel2().getUser();

		if(user != null && user.getFirstName() != null) {
			Picasso.get().load(user.getImageUrl())
					.placeholder(R.drawable.ic_profile_placeholder).into(profileImage);
			userName.setText(user.getFirstName());
			userNameTop.setText(R.string.hi);
		} else {
			profileImage.setImageResource(R.drawable.ic_profile_placeholder);
			userName.setText(R.string.profile_profile);
			userNameTop.setText(R.string.profile_your);
		}


		//progress bars
		Calendar calendar = Calendar.getInstance();
		// Month names use Locale.US, so they appear in English whatever the device language. The
		// same Calendar is then moved back one month at a time, and Calendar.add keeps the month
		// right even from a 31st: March 31 minus one month gives February 28 or 29.
		currentMonth.setText(new SimpleDateFormat("MMMM", Locale.US).format(calendar.getTime()));

		calendar.add(Calendar.MONTH, -1);
		previousMonthName.setText(new SimpleDateFormat("MMMM", Locale.US).format(calendar.getTime()));

		calendar.add(Calendar.MONTH, -1);

		oneMorePreviousMonthName.setText(new SimpleDateFormat("MMMM", Locale.US).format(calendar.getTime()));

		// Each pair is split into a primary part, first minus second, and a secondary part,
		// second, which the bar helpers add back together. For (70, 20) the bar gets 50 primary
		// and the label shows 70.
		Pair<Integer,Integer> progress = UserDataUtil.getInstance().getPreviousMonthProgress();
		setProgressToProgressBar(previousMonthProgressText, previousMonthProgress, progress.first - progress.second, progress.second);

		progress = UserDataUtil.getInstance().getOneMorePreviousMonthProgress();
		setProgressToProgressBar(oneMorePreviousMonthProgressText, oneMorePreviousMonthProgress, progress.first - progress.second, progress.second);

		progress = UserDataUtil.getInstance().getCurrentMonthProgress();
		setCurrentProgress(progress.first - progress.second, progress.second);

		amountOfCompleteWorkouts.setText(String.valueOf(UserDataUtil.getInstance().getCompleteWorkoutsAmount()));
		amountOfChallengesInProgress.setText(String.valueOf(UserDataUtil.getInstance().getChallengesInProgressAmount()));
		amountOfCompletedChallenges.setText(String.valueOf(UserDataUtil.getInstance().getCompletedChallengesAmount()));
		amountOfFavoriteVideos.setText(String.valueOf(UserDataUtil.getInstance().getFavoriteVideosAmount()));
		amountOfFavoriteChallenges.setText(String.valueOf(UserDataUtil.getInstance().getFavoriteChallengesAmount()));

		// Past months' bars only display values, so they are disabled.
		previousMonthProgress.setEnabled(false);
		oneMorePreviousMonthProgress.setEnabled(false);

		setChallengeProgress();
		showProgramProgress();
		// The premium label shows when either the local or the server premium flag is set, and is
		// hidden when there is no user.
		premiumUserBadge.setVisibility((user != null && (user.isPremium() || user.isServerPremium())) ? View.VISIBLE : View.GONE);
		setupBadgesUI();
	}

	private void setupBadgesUI() {
		badgesRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		// A fresh adapter is built on each start from the awarded badges; a null list becomes
		// empty in the adapter constructor.
		ProfileBadgeAdapter adapter = new ProfileBadgeAdapter(BodyApplication.getInstance().getAwardedBadges());
		// initUI runs on every start, so the spacing decoration is added only the first time;
		// without this check each restart would stack another 20dp gap between badges.
		if (badgesRecycler.getItemDecorationCount() == 0) {
			badgesRecycler.addItemDecoration(new SpacesHorizontalItemDecoration(UIUtils.dpToPx(20)));
		}
		badgesRecycler.setAdapter(adapter);
	}

	private void showProgramProgress() {
		UserData2.ProgramStartedData currentProgram = BodyApplication.getInstance().getModel2().userData2.getCurrentProgramInProgress();
		// With no program in progress, the whole program card is hidden and no progress is
		// computed.
		if (currentProgram == null) {
			programProgressContainer.setVisibility(View.GONE);
			return;
		}
		programProgressContainer.setVisibility(View.VISIBLE);

		int cornerRadiusPx = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);
		int cardImageWidth = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.calendar_workout_image_size);
		// With an empty thumbnail no image is loaded, and programImage keeps whatever it showed
		// before.
		if(!TextUtils.isEmpty(currentProgram.getProgram().getThumbnail())) {
			Picasso.get().load(currentProgram.getProgram().getThumbnail())
					.transform(new RoundedCornersTransform(cornerRadiusPx, 0))
					.resizeDimen(R.dimen.calendar_workout_image_size, R.dimen.calendar_workout_image_size)
					.centerCrop()
					.into(programImage);
		}
		programName.setText(currentProgram.getProgram().getTitle());

		LocalDate now = LocalDate.now();
		long durationInDays = ChronoUnit.DAYS.between(currentProgram.getStartLocalDate(), now);

		int completedWorkouts = 0;
		int allWorkoutsInProgram = 0;
		// Day index d of the program is matched to the start date plus d days, so a workout counts
		// as done only if it was logged on exactly that calendar date. The total counts every
		// workout of every day, done or not.
		for (int day = 0; day < currentProgram.getProgram().getDays().size(); day++) {
			List<ContentWorkout> workouts = currentProgram.getProgram().getDays().get(day).getWorkouts();
			allWorkoutsInProgram += workouts.size();

			LocalDate date = currentProgram.getStartLocalDate().plus(day, ChronoUnit.DAYS);
			Collection<String> workoutsCompletedAtDate = BodyApplication.getInstance().getModel2().userData2.getCompleteWorkouts(date);

			for (int i = 0; i < workouts.size(); i++) {
				if(workoutsCompletedAtDate.contains(workouts.get(i).getId())) {
					completedWorkouts++;
				}
			}
		}

		// Float division followed by truncation: 1 of 3 workouts gives 33.33 and shows 33, while 3
		// of 12 gives 25.
		int percent = (int) (((float)completedWorkouts/allWorkoutsInProgram)*100);
		programProgressValue.setText(String.valueOf(percent));
		programProgress.setProgress(percent);
		programProgress.setBackgroundColor(Color.WHITE);
	}

	@OnClick(R.id.program_progress_container)
	public void onProgramClicked() {
		// The program is looked up again at click time rather than kept from showProgramProgress,
		// so the card opens whatever program is in progress now.
		UserData2.ProgramStartedData currentProgram = BodyApplication.getInstance().getModel2().userData2.getCurrentProgramInProgress();
		if (currentProgram == null) {
			return;
		}
		Bundle args = new Bundle();
		// ProgramDetailsFragment receives the program as a Serializable under the key
		// ARGS_PROGRAM.
		args.putSerializable("ARGS_PROGRAM", currentProgram.getProgram());
		ProgramDetailsFragment fragment = new ProgramDetailsFragment();
		fragment.setArguments(args);
		if (getActivity() != null) {
			replaceFragmentWithBackStack(getActivity(), fragment, R.id.main_activity_fragment_container);
		}
	}

	private void setChallengeProgress() {
		UserData2 model = BodyApplication.getInstance().getModel2().getUserData2();
		List<UserData2.ChallengeStartedData> challenges = model.getCurrentChallengesInProgress();
		if(challenges.size() < 1) {
			layoutChallengeProgress.setVisibility(View.GONE);
			return;
		}
		layoutChallengeProgress.setVisibility(View.VISIBLE);
		// Rows from a previous start are removed before new ones are added, since this runs on
		// every onStart.
		layoutChallengeProgress.removeAllViews();
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		for (int i=0; i<challenges.size() ;i++){
			UserData2.ChallengeStartedData challengeStartedData = challenges.get(i);
			// Started challenges that the model does not report as ongoing are skipped, so no row
			// is inflated for them.
			if (!model.isChallengeStartedAndOngoing(challengeStartedData.getChallengeId())) {continue;}
			View view = layoutInflater.inflate(R.layout.item_profile_challenge, null);
			ProfileFragment.ChallengeViewHolder holder = new ProfileFragment.ChallengeViewHolder(view);
			holder.setChallengeStartedData(challengeStartedData);
			layoutChallengeProgress.addView(view);
		}
	}

	/**
	 * Percentage of the challenge's workouts, across all its days, that isWorkoutCompleted
	 * accepts. Integer math truncates, so 2 of 3 gives 200 / 3 = 66.
	 */
	private int getProgressForChallenge(ContentChallenge challenge) {
		int completeWorkoutsCount = 0;
		List<ContentWorkout> dayWorkouts = new ArrayList<>();
		for (ContentChallengeDay contentChallengeDay : challenge.getDays()) {
			dayWorkouts.addAll(contentChallengeDay.getWorkouts());
		}

		for (ContentWorkout workout : dayWorkouts) {
			if (isWorkoutCompleted(workout, challenge)){
				completeWorkoutsCount++;
			}
		}

		return completeWorkoutsCount * 100 / dayWorkouts.size();
	}

	private boolean isWorkoutCompleted(ContentWorkout workout, ContentChallenge challenge) {
		// Without a started record whose end date is today or later, no workout counts as complete
		// and the challenge reads 0%.
		UserData2.ChallengeStartedData challengeStartedData = isChallengeStarted(challenge);
		if (challengeStartedData == null) {return false;}

		Collection<UserProgress> completedWorkouts = BodyApplication.getInstance().getModel2().getUserData2().getCompletedWorkouts();
		// Scans every completion record and every workout id in it; the first id that matches this
		// workout on a date inside the challenge period returns true.
		for (UserProgress completedWorkout : completedWorkouts) {
			for (String id : completedWorkout.getWorkouts()) {
				LocalDate workoutDate = UserData2.parseLocalDate(completedWorkout.getDate());
				LocalDate challengeStartDate = challengeStartedData.getStartLocalDate();
				LocalDate challengeEndDate = challengeStartedData.getEndLocalDate();
				// Both ends are inclusive: a workout logged on the start date or on the end date
				// counts.
				boolean inBounds = (workoutDate.isAfter(challengeStartDate) || workoutDate.isEqual(challengeStartDate)) &&
						(workoutDate.isBefore(challengeEndDate) || workoutDate.isEqual(challengeEndDate));

				if (inBounds && id.equals(workout.getId())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first started record with this challenge's id whose end date is today or later,
	 * or null if there is none; a record that ended yesterday is ignored.
	 */
	private UserData2.ChallengeStartedData isChallengeStarted(ContentChallenge challenge) {
		Collection<UserData2.ChallengeStartedData> startedChallenges = BodyApplication.getInstance().getModel2().getUserData2().getStartedChallenges();
		for (UserData2.ChallengeStartedData startedChallenge : startedChallenges) {
			if (startedChallenge.getChallengeId().equals(challenge.getId())) {
				if (!LocalDate.now().isAfter(startedChallenge.getEndLocalDate())){
					return startedChallenge;
				}
			}
		}
		return null;
	}

	private void setProgressToProgressBar(TextView percentTextView, ProgressBar progressBar, int firstProgress,
										  int secondProgress) {
		// At 100 or more, the label and bar are clamped to 100 and no secondary progress is set.
		// Otherwise the label shows the sum and the secondary bar extends to it: 50 and 20 give a
		// 50 bar, 70 secondary and a label of 70%.
		if (firstProgress >= 100) {
			percentTextView.setText(getString(R.string.percent, 100));
			progressBar.setProgress(100);
		} else {
			percentTextView.setText(getString(R.string.percent, firstProgress + secondProgress));
			progressBar.setProgress(firstProgress);
			progressBar.setSecondaryProgress(firstProgress + secondProgress);
		}
	}

	private void setCurrentProgress(int firstProgress, int secondProgress) {
		// Values at or above 100 are not clamped here: the view gets firstProgress as it is, and
		// the label shows it alone in a fixed highlight color.
		if (firstProgress >= 100) {
			currentMonthProgress.setProgress(firstProgress);
			currentMonthProgress.setProgressColor(Color.parseColor("#2E24F5"));
			currentMonthProgressText.setText(String.valueOf(firstProgress));
			currentMonthProgressText.setTextColor(Color.parseColor("#2E24F5"));
			percent.setTextColor(Color.parseColor("#2E24F5"));

		} else {
			currentMonthProgress.setProgress(firstProgress);
			// The view receives secondProgress itself as the secondary value while the label shows
			// the sum, so 50 and 20 give view values 50 and 20 and a label of 70.
			currentMonthProgress.setSecondaryProgress(secondProgress);
			currentMonthProgress.setSecondaryProgressColor(getResources().getColor(R.color.colorAccent));
			currentMonthProgressText.setText(String.valueOf(firstProgress + secondProgress));
			currentMonthProgressText.setTextColor(Color.parseColor("#FF9973"));
			percent.setTextColor(Color.parseColor("#FF9973"));

		}
	}

	@OnClick(R.id.settings)
	void settings() {
		Intent intent = new Intent(getContext(), SettingActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.favorite_challenges_badge)
	void showFavChallenges() {
		replaceFragmentWithBackStack(getActivity(), new FavoriteChallengesFragment(), R.id.main_activity_fragment_container);
	}

	@OnClick(R.id.favorite_videos_badge)
	void showFavWorkouts() {
		replaceFragmentWithBackStack(getActivity(), new FavoriteWorkoutsFragment(), R.id.main_activity_fragment_container);
	}

	@OnClick({R.id.profile_image})
	void profileClick() {
		// A stored token decides the path: users with one go to profile editing, and anyone else
		// gets the sign-up dialog.
		if (BodyApplication.getInstance().getModel2().getUser() != null && BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
			Intent intent = new Intent(getContext(), EditProfileActivity.class);
			startActivity(intent);
		} else {
			SignUpDialog dialog = new SignUpDialog(getContext(), R.style.MyDialog);
			dialog.show();
		}
	}

	/**
	 * The completed-workouts tile and the in-progress-challenges tile both open the completed
	 * workouts list.
	 */
	@OnClick({R.id.complete_workouts_badge, R.id.challenges_in_progress_badge})
	void showCompletedWorkouts() {
		replaceFragmentWithBackStack(getActivity(), new CompletedWorkoutsFragment(), R.id.main_activity_fragment_container);
	}

	@OnClick(R.id.your_activity_question)
	void showActivityQuestionPopup() {
		UIUtils.showBalloonPopup(getString(R.string.activity_questio_popup), yourActivityQuestionButton, getActivity(), 0.6f);
	}

	@OnClick(R.id.calendar)
	public void onCalendarClick() {
		if(getActivity() != null) {
			((MainActivity) getActivity()).goToCalendar();
		}
	}

	@OnClick(R.id.badges_all)
	public void onBadgesAllClick() {
		((MainActivity)getActivity()).showBadgeListScreen();
	}


	//Adapters & Holders
	private class ProfileBadgeAdapter extends RecyclerView.Adapter<BadgeViewHolder> {

		private List<Badge> badges;

		/**
		 * A null badge list becomes an empty one, so getItemCount returns 0 and the row shows
		 * nothing instead of failing.
		 */
		public ProfileBadgeAdapter(List<Badge> badgesArray) {
			badges = badgesArray != null ? badgesArray : new ArrayList<>();
		}

		@Override
		public BadgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_badge, parent, false);
			return new BadgeViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(@NonNull BadgeViewHolder holder, int position) {
			holder.setData(badges.get(position));
		}

		@Override
		public int getItemCount() {
			return badges.size();
		}
	}
	/**
	 * Row holder for the badge list; ButterKnife binds its two views in the constructor, and the
	 * whole row view is the click target.
	 */
	class BadgeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.badge_icon) ImageView badgeIcon;
		@BindView(R.id.badge_name) TextView badgeName;

		/**
		 * Holds the badge last bound, so a tap reports the badge currently shown even though the
		 * adapter reuses holders across positions.
		 */
		private Badge badge;

		public BadgeViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
		}

		public void setData(Badge badge) {
			this.badge = badge;
			badgeName.setText(badge.getBadgeInfo().getBadgeName());
			badgeIcon.setImageResource(badge.getBadgeInfo().getBadgeAchievedImageResId());
		}

		@Override
		public void onClick(View view) {
			((MainActivity)getActivity()).showBadgeInfoDialog(badge);
		}
	}

	/**
	 * Not a RecyclerView holder: setChallengeProgress creates one for each inflated row, and
	 * setChallengeStartedData is called once to fill it.
	 */
	class ChallengeViewHolder implements View.OnClickListener {
		@BindView(R.id.challenge_name) TextView challengeName;
		@BindView(R.id.challenge_image) ImageView challengeImageView;
		@BindView(R.id.challenge_progressbar_text) TextView challengeProgressText;
		@BindView(R.id.challenge_progressbar) SeekBar seekBarChallenge;
		private UserData2.ChallengeStartedData challengeStartedData;
		private ContentChallenge challenge;
		private View itemView;

		public ChallengeViewHolder(View itemView) {
			this.itemView = itemView;
			ButterKnife.bind(this, itemView);
			// The seek bar only displays progress, so it is disabled to stop the user dragging it.
			seekBarChallenge.setEnabled(false);
		}

		public void setChallengeStartedData(UserData2.ChallengeStartedData challengeStartedData) {
			this.challengeStartedData = challengeStartedData;
			challenge = this.challengeStartedData.getChallenge();

			int cornerRadiusPx = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);
			// A null thumbnail leaves the image view as it was inflated from the layout.
			if (challenge.getThumbnail() != null) {
				Picasso.get().load(challenge.getThumbnail())
						.transform(new RoundedCornersTransform(cornerRadiusPx, 0))
						.resizeDimen(R.dimen.calendar_workout_image_size, R.dimen.calendar_workout_image_size)
						.centerCrop()
						.into(challengeImageView);
			}
			challengeName.setText(challenge.getTitle());

			// Progress is recomputed from completion records each time a row is filled.
			int progress = getProgressForChallenge(challenge);
			challengeProgressText.setText(progress + "%");
			seekBarChallenge.setProgress(progress);
			// The click listener is attached only after challenge is set, and onClick still
			// returns early if there is no activity or challenge.
			itemView.setOnClickListener(this);
		}


		@Override
		public void onClick(View view) {
			if (getActivity() == null || challenge == null) return;
			Bundle args = new Bundle();
			// ChallengeDetailsFragment receives the challenge under the key ARGS_CHALLENGE.
			args.putSerializable("ARGS_CHALLENGE", challenge);
			ChallengeDetailsFragment fragment = new ChallengeDetailsFragment();
			fragment.setArguments(args);
			if (getActivity() != null) {
				replaceFragmentWithBackStack(getActivity(), fragment, R.id.main_activity_fragment_container);
			}
		}
	}

}
