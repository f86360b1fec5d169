/*
 * Lists the visible challenges in a RecyclerView, narrows them by title when a search event
 * arrives, and opens a detail screen when a row is tapped. onViewCreated takes the challenge list
 * from the application content, keeps the visible ones in allChallenges, and hands that list to a
 * ChallengeAdapter. Search text flows from onSearch into the adapter's Filter, which always
 * rebuilds the shown list from allChallenges, never from the rows on screen. Each bound row starts
 * a per-second timer that refreshes its countdown; rebinding or recycling the row cancels it. Rows
 * also toggle favourites, upload progress when a user token exists, and otherwise offer sign-up.
 */
package com.rallevan.body.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.api.rallevan.RallevanApi;
import com.rallevan.body.dialog.SignUpDialog;
import com.rallevan.body.events.SearchEvent;
import com.rallevan.body.events.UploadProgressFailEvent;
import com.rallevan.body.events.UploadProgressSuccessEvent;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.RoundedCornersTransform;
import com.rallevan.body.util.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

public class ChallengesFragment extends BaseFragment
{
    @BindView(R.id.challenges_recycler)
    RecyclerView challengesRecycler;

    private ChallengeAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * The full visible list, set in onViewCreated. Every search filters this list, so clearing or
     * shortening the query brings all rows back.
     */
    private List<ContentChallenge> allChallenges;
    private String searchQuery;

    @Subscribe
    public void onSearch(SearchEvent event)
    {
        // The adapter is created in onViewCreated, so this handler expects that to have run.
        // Filter does its work asynchronously, so the shown list changes after this method
        // returns.
        searchQuery = event.getSearchText();

        adapter.getFilter().filter(searchQuery);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_challenges;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Order is kept, and challenges whose isVisible is false never reach the adapter or the
        // search.
        allChallenges = processChallenges(BodyApplication.getInstance().getContent().getChallenges());
        // The adapter starts with allChallenges itself, but each filter result replaces it with a
        // fresh copy. After that, the adapter list and allChallenges are separate lists.
        adapter = new ChallengeAdapter(allChallenges);
        challengesRecycler.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        challengesRecycler.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroyView()
    {
        // Recycles every row, which cancels its countdown timer.
        challengesRecycler.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * Returns a new list. An empty input gives an empty list.
     */
    private List<ContentChallenge> processChallenges(List<ContentChallenge> challenges)
    {
        List<ContentChallenge> processedChallenges = new ArrayList<>();
        for (ContentChallenge challenge : challenges)
        {
            if (challenge.isVisible())
            {
                processedChallenges.add(challenge);
            }
        }
        return processedChallenges;
    }

    public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeViewHolder> implements Filterable
    {
        /**
         * getItemViewType returns 0 for featured challenges and 1 for the rest. onCreateViewHolder
         * does not read viewType, though, and inflates item_challenge_new for both.
         */
        private static final int TYPE_CHALLENGE_NEW = 0;
        private static final int TYPE_CHALLENGE_REGULAR = 1;

        private List<ContentChallenge> challenges;

        public ChallengeAdapter(List<ContentChallenge> challenges)
        {
            super();
            this.challenges = challenges;
        }

        @Override
        public ChallengeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_challenge_new, viewGroup, false);

            return new ChallengeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ChallengeViewHolder holder, int position)
        {
            final ContentChallenge challenge = challenges.get(position);

            // setData also stores the challenge on the holder and as the row view's tag, which
            // onClick reads back later.
            holder.setData(challenges.get(position));

            // A recycled holder may still run the timer from its previous row. Cancelling first
            // keeps at most one live timer per holder.
            if (holder.timer != null) {
                holder.timer.cancel();
            }

            // Runs for 10,000,000 ms, about 2 hours 47 minutes, with a tick every 1,000 ms.
            // onFinish does nothing, so updates stop after that span even if the start date is
            // still ahead.
            holder.timer = new CountDownTimer(10000000, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // Any exception from the challenge or the date code is printed, and only that
                    // tick is skipped.
                    try {
                        if (holder.challenge.isTimeConstrained())
                        {
                            // Each tick checks today's date again, so the text changes only while
                            // the start date is in the future. Once that date is reached, the text
                            // keeps its last value until setData runs again and hides the
                            // container.
                            if (LocalDate.now().isBefore(holder.challenge.getStartDate()))
                            {
                                // Uses the challenge captured at bind time. It equals
                                // holder.challenge because every rebind cancels this timer first.
                                holder.challengeCountdownText.setText(UIUtils.getCountdownText(challenge.getStartDate()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish()
                {

                }
            }.start();
        }

        @Override
        public void onViewRecycled(ChallengeViewHolder holder)
        {
            if (holder.timer != null) {
                holder.timer.cancel();
            }
        }

        @Override
        public int getItemCount()
        {
            return challenges.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            if(challenges.get(position).isFeatured())
                return TYPE_CHALLENGE_NEW;

            return TYPE_CHALLENGE_REGULAR;
        }

        /**
         * Swaps the list reference without notifying the RecyclerView. A caller must then call
         * notifyDataSetChanged, as publishResults does.
         */
        public void setChallenges(List<ContentChallenge> challengs)
        {
            challenges = challengs;
        }

        @Override
        public Filter getFilter()
        {
            return challengeFilter;
        }

        private Filter challengeFilter = new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence)
            {
                List<ContentChallenge> challengesToSearch = new ArrayList<>();

                // A null query, or one of up to two characters, shows every challenge. Length is
                // checked before trimming, so "  a" counts as three characters yet searches for
                // "a".
                if(charSequence != null && charSequence.length() > 2)
                {
                    // Lowercasing and trimming here, and on each title in matchSearchedQuery, lets
                    // "Yoga " match a title "Morning YOGA".
                    String query = charSequence != null ? charSequence.toString().toLowerCase().trim() : "";

                    for (ContentChallenge challenge : allChallenges)
                    {
                        if (matchSearchedQuery(query, challenge))
                        {
                            challengesToSearch.add(challenge);
                        }
                    }
                }
                else
                {
                    challengesToSearch.addAll(allChallenges);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = challengesToSearch;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults)
            {
                // Copies the result before giving it to the adapter, so the adapter never shares
                // the list built during filtering.
                List<ContentChallenge> challengesToDisplay = new ArrayList<>((List<ContentChallenge>) filterResults.values);

                setChallenges(challengesToDisplay);
                notifyDataSetChanged();
            }

            private boolean matchSearchedQuery(String query, ContentChallenge w)
            {
                // A plain substring test on the lowercased, trimmed title. For example, query
                // "abs" keeps "Core Abs Blast" and drops "Full Body". It expects getTitle to
                // return a non-null title.
                return w.getTitle().toLowerCase().trim().contains(query);
            }
        };
    }

    public class ChallengeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Set by setData. likeClick reads it, so a tap is handled correctly only after the holder
         * has been bound.
         */
        private ContentChallenge challenge;

        @BindView(R.id.challenge_video_thumbnail)
        ImageView videoThumbnail;

        @BindView(R.id.challenge_like)
        ImageView challengeLike;

        @BindView(R.id.challenge_name)
        TextView name;

        @BindView(R.id.challenge_description)
        TextView subtitle;

        @BindView(R.id.workout_premium_badge)
        TextView premiumBadge;

        @BindView(R.id.workout_featured_badge)
        TextView featuredBadge;

        @BindView(R.id.challenge_started_badge)
        TextView challengeStartedBadge;

        @BindView(R.id.time_limited_challenge_countdown_container)
        ViewGroup challengeCountdownContainer;

        @BindView(R.id.time_limited_challenge_countdown_text)
        TextView challengeCountdownText;

        @BindView(R.id.time_limited_challenge_finished_container)
        ViewGroup challengeFinishedContainer;

        @BindView(R.id.time_limited_challenge_finished_text)
        TextView challengeFinishedText;

        /**
         * Owned by this holder. The adapter replaces it on each bind and cancels it when the row
         * is recycled.
         */
        private CountDownTimer timer;

        public ChallengeViewHolder(View itemView)
        {
            super(itemView);
            // Binding before setting the listener fills every @BindView field before any tap can
            // arrive.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        public void setData(ContentChallenge challenge)
        {
            this.challenge = challenge;
            itemView.setTag(challenge);

            name.setText(challenge.getTitle());
            featuredBadge.setVisibility(challenge.isFeatured() ? View.VISIBLE : View.GONE);
            // The badge shows only when the challenge is premium and the user is not. A premium
            // user, or a free challenge, hides it.
            premiumBadge.setVisibility(BodyApplication.getInstance().getModel2().isPremium() || !challenge.isPremium() ? View.GONE : View.VISIBLE);

            if (TextUtils.isEmpty(challenge.getSubTitle()))
            {
                subtitle.setVisibility(View.GONE);
            }
            else
            {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(challenge.getSubTitle());
            }

            // Corner radius in pixels, passed to the thumbnail's rounding transform.
            int round = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);

            if (!TextUtils.isEmpty(challenge.getThumbnail()))
            {
                Picasso.get()
                        .load(challenge.getThumbnail())
                        .transform(new RoundedCornersTransform(round, 0))
                        .resizeDimen(R.dimen.workout_new_image_width, R.dimen.workout_new_image_height)
                        .centerCrop()
                        .into(videoThumbnail);
            }
            else
            {
                // A reused view may still have a load pending from an earlier binding. Cancelling
                // it stops that image from appearing after the view is cleared.
                Picasso.get().cancelRequest(videoThumbnail);
                videoThumbnail.setImageDrawable(null);
            }

            UserData2 userData = BodyApplication.getInstance().getModel2().getUserData2();

            if (userData.isChallengesExistInFavourites(challenge.getId()))
            {
                challengeLike.setImageResource(R.drawable.ic_challenges_like_full);
            }
            else
            {
                challengeLike.setImageResource(R.drawable.ic_challenges_like_transparent);
            }

            if (userData.isChallengeStartedAndOngoing(challenge.getId()))
            {
                challengeStartedBadge.setVisibility(View.VISIBLE);
            }
            else
            {
                challengeStartedBadge.setVisibility(View.GONE);
            }

            if (challenge.isTimeConstrained())
            {
                // getStartDate is compared without a null check here, so time-constrained
                // challenges are expected to carry a start date. The countdown shows only before
                // that date; the finished container is never shown by this method.
                if (LocalDate.now().isBefore(challenge.getStartDate()))
                {
                    challengeCountdownContainer.setVisibility(View.VISIBLE);
                    challengeFinishedContainer.setVisibility(View.GONE);
                    challengeCountdownText.setText(UIUtils.getCountdownText(challenge.getStartDate()));
                }
                else
                {
                    challengeCountdownContainer.setVisibility(View.GONE);
                    challengeFinishedContainer.setVisibility(View.GONE);
                }
            }
            else
            {
                challengeCountdownContainer.setVisibility(View.GONE);
                challengeFinishedContainer.setVisibility(View.GONE);
            }
        }

        private String getFinishedAgoText(LocalDate endDate)
        {
            // Days from endDate to today. An end date in the future gives a negative count.
            int days = (int) ChronoUnit.DAYS.between(endDate, LocalDate.now());

            String daysString = Integer.toString(days);
            String agoString = getResources().getQuantityString(R.plurals.finished_days_ago, days);

            return daysString + " " + agoString;
        }

        @OnClick(R.id.challenge_like)
        void likeClick()
        {
            UserData2 userData = BodyApplication.getInstance().getModel2().getUserData2();

            // The icon, the stored favourite and the analytics event all change together. The
            // event records the challenge title.
            if (userData.isChallengesExistInFavourites(challenge.getId()))
            {
                challengeLike.setImageResource(R.drawable.ic_challenges_like_transparent);
                userData.removeFavoriteChallenge(challenge.getId());
                Analytics.logEvent(Analytics.Event.remove_challenge_from_favorite, challenge.getTitle());
            }
            else
            {
                userData.addFavoriteChallenge(challenge.getId());
                challengeLike.setImageResource(R.drawable.ic_challenges_like_full);
                Analytics.logEvent(Analytics.Event.add_challenge_to_favorite, challenge.getTitle());
            }

            // With a token, the whole user data is uploaded after every toggle. Without one, a
            // sign-up dialog may be shown instead.
            if(BodyApplication.getInstance().getModel2().getUser().getToken() != null)
            {
                RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(), BodyApplication.getInstance().getModel2().getUserData2());
            }
            else
            {
                long lastFavouriteClick = BodyApplication.getInstance().getModel2().getLastFavouriteClickTime();
                long deltaTime = System.currentTimeMillis() - lastFavouriteClick;
                // if at least 24 hours since the last favourite click then show the dialog
                if (lastFavouriteClick == 0 || deltaTime >= 86400000L)
                {
                    // The time is stored before the activity check, so a tap while the fragment is
                    // detached still restarts the 24-hour wait.
                    BodyApplication.getInstance().getModel2().setLastFavouriteClickTime(System.currentTimeMillis());
                    if (getActivity() != null)
                    {
                        SignUpDialog signupDialog = new SignUpDialog(getContext(), R.style.MyDialog);
                        signupDialog.show();
                    }
                }
            }
        }

        @Subscribe
        public void uploadProgressSuccess(UploadProgressSuccessEvent event)
        {
            hideProgress();
        }

        @Subscribe
        public void uploadProgressFail(UploadProgressFailEvent event)
        {
            hideProgress();

            // Uses the error string when there is one, and falls back to getError only when it is
            // null.
            if(event.getErrorString() == null)
            {
                showSnackBarMessage(event.getError());
            }
            else
            {
                showSnackBarMessage(event.getErrorString());
            }
        }

        @Override
        public void onClick(View view)
        {
            // Relies on setData having set the tag to this row's challenge.
            ContentChallenge challenge = (ContentChallenge) view.getTag();

            // Taps on a time-limited challenge that has not started yet are ignored. If the start
            // date is missing, the tap goes through.
            if (challenge.isTimeConstrained() && challenge.getStartDate() != null && LocalDate.now().isBefore(challenge.getStartDate()))
            {
                return;
            }
            else
            {
                Bundle  bundle = new Bundle();
                // The challenge is passed to the detail fragment as a Serializable under the key
                // ARGS_CHALLENGE.
                bundle.putSerializable("ARGS_CHALLENGE", challenge);
                ChallengeDetailsFragment fragment = new ChallengeDetailsFragment();
                fragment.setArguments(bundle);

                // Without an attached activity the tap does nothing, because the fragment
                // transaction needs it.
                if(getActivity() != null)
                {
                    replaceFragmentWithBackStack(getActivity(), fragment, R.id.main_activity_fragment_container);
                }
            }
        }
    }
}
