/*
 * Shows the user's favourite challenges as a list, or an empty-state panel when there are none.
 * onViewCreated reads the favourite ids from the user data, matches each one against the full
 * challenge catalog and hands the result to ChallengeAdapter. Each row renders its title,
 * thumbnail, like state and started badge from that same user data. Tapping a row opens
 * ChallengeDetailsFragment, and it finds the challenge through the tag that setData stores.
 * Tapping the like icon toggles the favourite, edits the adapter's list in place and uploads the
 * user data when a token exists.
 */
package com.rallevan.body.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rallevan.body.events.OpenChallengesListEvent;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model2.UserData2;
import com.rallevan.body.util.Analytics;
import com.rallevan.body.util.RoundedCornersTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavoriteChallengesFragment extends BaseFragment {

    @BindView(R.id.challenges_recycler)
    RecyclerView challengesRecycler;
    @BindView(R.id.layout_no_items)
    ViewGroup layoutNoItems;

    private ChallengeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Relies on setData having put the row's ContentChallenge in the item view's tag. The
     * challenge travels to the details screen as a Serializable argument under "ARGS_CHALLENGE".
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void itemClick(View v) {
            ContentChallenge challenge = (ContentChallenge) v.getTag();

            Bundle bundle = new Bundle();
            bundle.putSerializable("ARGS_CHALLENGE", challenge);
            ChallengeDetailsFragment fragment = new ChallengeDetailsFragment();
            fragment.setArguments(bundle);
            replaceFragmentWithBackStack(getActivity(), fragment, R.id.main_activity_fragment_container);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_favorite_challenges;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null list and an empty list both lead to the empty-state panel.
        List<String> favoriteIds = BodyApplication.getInstance().getModel2().getUserData2().getFavoriteChallenges();
        if (favoriteIds == null || favoriteIds.size() == 0) {
            layoutNoItems.setVisibility(View.VISIBLE);
            challengesRecycler.setVisibility(View.GONE);
        } else {
            List<ContentChallenge> favoriteChallenges = new ArrayList<>();
            List<ContentChallenge> allChallenges = BodyApplication.getInstance().getContent().getChallenges();

            // The result follows the order of favoriteIds, not the catalog order. Ids with no
            // matching challenge are skipped, and a repeated id adds its challenge twice. Example:
            // ids [b, x, a] with catalog [a, b] give [b, a].
            for (String favoriteId : favoriteIds) {
                for (ContentChallenge challenge : allChallenges) {
                    if (favoriteId.equals(challenge.getId())) {
                        favoriteChallenges.add(challenge);
                        break;
                    }
                }
            }

            layoutNoItems.setVisibility(View.GONE);
            challengesRecycler.setVisibility(View.VISIBLE);
            // The adapter keeps this same list and removes from it directly when a challenge is
            // unliked.
            adapter = new ChallengeAdapter(favoriteChallenges, itemClickListener);
            challengesRecycler.setAdapter(adapter);
            layoutManager = new LinearLayoutManager(getContext());
            challengesRecycler.setLayoutManager(layoutManager);
        }

    }

    @OnClick(R.id.back)
    void back() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_action)
    void goToChallenges() {
        EventBus.getDefault().post(new OpenChallengesListEvent());
    }

    public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ChallengeViewHolder> {
        /**
         * getItemViewType picks between these two by isFeatured, while onCreateViewHolder inflates
         * item_challenge for both.
         */
        private static final int TYPE_CHALLENGE_NEW = 0;
        private static final int TYPE_CHALLENGE_REGULAR = 1;
        private List<ContentChallenge> challenges;
        private ItemClickListener itemClickListener;

        public ChallengeAdapter(List<ContentChallenge> challenges, ItemClickListener itemClickListener) {
            this.challenges = challenges;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return challenges.size();
        }

        @Override
        public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_challenge, parent, false);
            return new ChallengeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChallengeViewHolder holder, int position) {
            holder.setData(challenges.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            if (challenges.get(position).isFeatured()) {
                return TYPE_CHALLENGE_NEW;
            } else {
                return TYPE_CHALLENGE_REGULAR;
            }
        }

        public class ChallengeViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            @BindView(R.id.challenge_video_thumbnail)
            ImageView videoThumbnail;
            @BindView(R.id.challenge_like)
            ImageView challengeLike;
            @BindView(R.id.challenge_name)
            TextView name;
            @BindView(R.id.challenge_description)
            TextView description;
            @BindView(R.id.challenge_started_badge)
            TextView challengeStartedBadge;

            /**
             * The challenge last bound by setData; likeClick acts on it, so it must be set before
             * any click.
             */
            private ContentChallenge challenge;

            public ChallengeViewHolder(View view) {
                super(view);

                ButterKnife.bind(this, view);
                view.setOnClickListener(this);
            }

            public void setData(ContentChallenge challenge) {
                this.challenge = challenge;
                // The tag is how the fragment-level itemClickListener gets the challenge back from
                // the clicked view.
                itemView.setTag(challenge);

                name.setText(challenge.getTitle());
                // The description view is bound optionally and can be null, so it is checked
                // first.
                if (description != null) {
                    description.setText(challenge.getDescription());
                }

                int radius = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);
                if (!TextUtils.isEmpty(challenge.getThumbnail())) {
                    Picasso.get()
                            .load(challenge.getThumbnail())
                            .transform(new RoundedCornersTransform(radius, 0))
                            .resizeDimen(R.dimen.challenge_list_image_size, R.dimen.challenge_list_image_size)
                            .centerCrop()
                            .into(videoThumbnail);
                } else {
                    // A reused holder may still have a load pending for an earlier row. Cancelling
                    // it and clearing the drawable keeps the old image from showing.
                    Picasso.get().cancelRequest(videoThumbnail);
                    videoThumbnail.setImageDrawable(null);
                }

                UserData2 model = BodyApplication.getInstance().getModel2().getUserData2();
                // The like icon and the started badge are recomputed on every bind, because
                // holders are reused across rows.
                if (model.isChallengesExistInFavourites(challenge.getId())) {
                    challengeLike.setImageResource(R.drawable.ic_challenges_like_full);
                } else {
                    challengeLike.setImageResource(R.drawable.ic_challenges_like_transparent);
                }
                if (model.isChallengeStartedAndOngoing(challenge.getId())) {
                    challengeStartedBadge.setVisibility(View.VISIBLE);
                } else {
                    challengeStartedBadge.setVisibility(View.GONE);
                }
            }

            @OnClick(R.id.challenge_like)
            void likeClick() {
                UserData2 model = BodyApplication.getInstance().getModel2().getUserData2();
                // An existing favourite is removed from the user data and from the shown list, and
                // the list is refreshed. Removing the last item swaps the recycler for the empty
                // panel. Otherwise the challenge is added and only the icon changes, and the list
                // keeps its size.
                if (model.isChallengesExistInFavourites(challenge.getId())) {
                    model.removeFavoriteChallenge(challenge.getId());
                    Analytics.logEvent(Analytics.Event.remove_challenge_from_favorite, challenge.getTitle());
                    // List.remove(Object) drops the first element equal to this challenge.
                    challenges.remove(challenge);
                    ChallengeAdapter.this.notifyDataSetChanged();
                    if (challenges.isEmpty()) {
                        layoutNoItems.setVisibility(View.VISIBLE);
                        challengesRecycler.setVisibility(View.GONE);
                    }
                } else {
                    model.addFavoriteChallenge(challenge.getId());
                    challengeLike.setImageResource(R.drawable.ic_challenges_like_full);
                    Analytics.logEvent(Analytics.Event.add_challenge_to_favorite, challenge.getTitle());
                }

                // The whole user data is uploaded only when the user has a token; without one,
                // nothing is sent from here.
                if (BodyApplication.getInstance().getModel2().getUser().getToken() != null) {
                    RallevanApi.uploadProgress(BodyApplication.getInstance().getModel2().getUser().getToken(),
                            BodyApplication.getInstance().getModel2().getUserData2());
                }
            }

            /**
             * A tap on the row body goes to the fragment's listener, while the like icon has its
             * own listener.
             */
            @Override
            public void onClick(View v) {
                itemClickListener.itemClick(v);
            }
        }
    }

    /**
     * Callback for row taps. It receives the tapped item view, whose tag holds the bound item.
     */
    public interface ItemClickListener {
        void itemClick(View v);
    }
}
