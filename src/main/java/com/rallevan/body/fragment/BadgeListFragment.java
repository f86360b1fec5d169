/*
 * Shows badges in a three-column grid with a full-width header row before each run of same-type
 * badges. onViewCreated takes all badges from the application's badge model. processBadges drops
 * those that shouldShowBadge rejects and inserts header placeholders, and the adapter renders the
 * result. Headers and badges share one list type, told apart only by an achieved image id of -1,
 * which both the span lookup and the view type depend on. Tapping a badge row asks MainActivity to
 * show that badge's info dialog.
 */
package com.rallevan.body.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.MainActivity;
import com.rallevan.body.model.ContentChallenge;
import com.rallevan.body.model.ContentProgram;
import com.rallevan.body.model.badges.Badge;
import com.rallevan.body.model.badges.BadgeInfo;
import com.rallevan.body.model.badges.BadgeModel;
import com.rallevan.body.model.badges.ChallengeBadge;
import com.rallevan.body.model.badges.MonthBadge;
import com.rallevan.body.model.badges.ProgramBadge;
import com.rallevan.body.model.badges.WorkoutXBadgesCompleted;
import com.rallevan.body.util.GridSpaceItemDecoration;
import com.rallevan.body.util.UIUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class BadgeListFragment extends BaseFragment {

    /**
     * View-type codes produced by getItemViewType; the span lookup maps them to widths 1 and 3.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private StickyRecyclerHeadersDecoration headersDecor;
    @BindView(R.id.badges_recycler)
    RecyclerView badgesRecycler;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The span count of 3 must match the header span below; a header of span 3 always starts a
        // fresh row, so after four challenge badges (one full row plus one) the program header
        // moves to the next row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // The list is built once here and the adapter never replaces it, so the visibility
        // decisions made by shouldShowBadge hold for this view's lifetime.
        BadgeAdapter adapter = new BadgeAdapter(processBadges(BodyApplication.getInstance().getBadgeModel().getAllBadges()));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A badge takes one column and a header takes all three.
                switch (adapter.getItemViewType(position)) {
                    case VIEW_TYPE_ITEM:
                        return 1;

                    case VIEW_TYPE_HEADER:
                        return 3;
                }
                // Not reached, since getItemViewType yields only the two types above.
                return -1;
            }
        });
        badgesRecycler.setLayoutManager(layoutManager);
        // 20 dp of spacing, converted to pixels for the decoration.
        badgesRecycler.addItemDecoration(new GridSpaceItemDecoration(UIUtils.dpToPx(20), 1));
        badgesRecycler.setAdapter(adapter);
    }

    /**
     * Filters out hidden badges and inserts a header item before each group of badges of the same type.
     */
    private List<Badge> processBadges(List<Badge> badges) {
        // Only consecutive runs are grouped: input [C1, C2 hidden, P1, C3] gives [header
        // CHALLENGE, C1, header PROGRAM, P1, header CHALLENGE, C3]; an empty or fully hidden input
        // gives an empty list with no headers.
        List<Badge> badgesResult = new ArrayList<>();
        for (Badge badge : badges) {
            if (!shouldShowBadge(badge)) {
                continue;
            }

            if (badgesResult.isEmpty()) {
                // Header placeholder: a WorkoutXBadgesCompleted whose BadgeInfo gets empty
                // strings, the group type, the localized group title and two trailing -1 values,
                // so getItemViewType treats it as a header.
                badgesResult.add(new WorkoutXBadgesCompleted(
                        new BadgeInfo("",
                                badge.getBadgeInfo().getType(),
                                getHeaderString(badge.getBadgeInfo().getType()),
                                "",
                                "",
                                -1,
                                -1),
                        1));
                badgesResult.add(badge);
                continue;
            }

            // The last entry is always a real badge, because each header is added together with
            // its first badge, so this compares against the previous visible badge's type.
            if (badge.getBadgeInfo().getType() != badgesResult.get(badgesResult.size() - 1).getBadgeInfo().getType()) {
                badgesResult.add(new WorkoutXBadgesCompleted(
                        new BadgeInfo("",
                                badge.getBadgeInfo().getType(),
                                getHeaderString(badge.getBadgeInfo().getType()),
                                "",
                                "",
                                -1,
                                -1),
                        1));
                badgesResult.add(badge);
            } else {

                badgesResult.add(badge);
            }
        }

        return badgesResult;
    }

    private boolean shouldShowBadge(Badge badge) {
        // Challenge and program badges show when their content exists and is visible; otherwise
        // they show only once awarded.
        if (badge instanceof ChallengeBadge) {
            ContentChallenge challenge = BodyApplication.getInstance().getContent().getChallenge(((ChallengeBadge) badge).getChallengeId());
            if (challenge != null && challenge.isVisible()) {
                return true;
            } else {
                return BodyApplication.getInstance().isBadgeAwarded(badge.getBadgeInfo());
            }
        } else if (badge instanceof ProgramBadge) {
            ContentProgram program = BodyApplication.getInstance().getContent().getProgram(((ProgramBadge) badge).getProgramId());
            if (program != null && program.isVisible()) {
                return true;
            } else {
                return BodyApplication.getInstance().isBadgeAwarded(badge.getBadgeInfo());
            }
        } else if (badge instanceof MonthBadge) {
            // Month badges without a positive achieved image id are dropped, so no real month
            // badge can carry the -1 header marker.
            if (badge.getBadgeInfo().getBadgeAchievedImageResId() <= 0) {
                return false;
            }
            // The current calendar month's badge is always listed; other months appear only when
            // awarded.
            if (((MonthBadge) badge).getMonthId() == BodyApplication.getInstance().getContent().getCurrentCalendarMonth().getId()) {
                return true;
            } else {
                return BodyApplication.getInstance().isBadgeAwarded(badge.getBadgeInfo());
            }
        }
        // Any other badge type is always shown.
        return true;
    }

    @OnClick(R.id.iv_toolbar_back_btn)
    public void onBackClicked() {
        // Bound by the view binding to the toolbar back button; it defers to the activity's back
        // handling.
        getActivity().onBackPressed();
    }

    /**
     * Maps a badge type to its localized group title; any constant not listed falls back to the
     * misc title.
     */
    private String getHeaderString(BadgeModel.BADGE_TYPE type) {
        switch (type) {
            case CHALLENGE:
                return getString(R.string.badge_type_title_challenge);
            case PROGRAM:
                return getString(R.string.badge_type_title_program);
            case CALENDAR:
                return getString(R.string.badge_type_title_monthly);
            case MISC:
                return getString(R.string.badge_type_title_misc);
        }

        return getString(R.string.badge_type_title_misc);
    }

    /**
     * This layout must contain badges_recycler and iv_toolbar_back_btn, because the view binding
     * requires both and throws if either is missing.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_badge_list;
    }

    /**
     * Serves both row kinds; which one it is depends on whether the inflated layout has a
     * badge_icon view.
     */
    class BadgeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Nullable @BindView(R.id.badge_icon)
        ImageView badgeIcon;
        @BindView(R.id.badge_name)
        TextView badgeName;

        private Badge badge;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Header rows have no badge icon and open nothing.
            if (badgeIcon != null) {
                itemView.setOnClickListener(this);
            }
        }

        /**
         * Header rows only get their name text; badge rows also show the achieved image when
         * getAwardedBadges() contains this badge's id, otherwise the default image.
         */
        public void setData(Badge badge) {
            this.badge = badge;
            badgeName.setText(badge.getBadgeInfo().getBadgeName());
            if (badgeIcon != null) {
                if (BodyApplication.getInstance().getModel2().getUserData2().getAwardedBadges().contains(badge.getBadgeInfo().getId()))
                    badgeIcon.setImageResource(badge.getBadgeInfo().getBadgeAchievedImageResId());
                else
                    badgeIcon.setImageResource(badge.getBadgeInfo().getBadgeImageResId());
            }
        }

        /**
         * Only holders with a badge icon register this listener, so the badge passed on is a real
         * badge bound by setData.
         */
        @Override
        public void onClick(View v) {
            ((MainActivity) getActivity()).showBadgeInfoDialog(badge);
        }
    }

    private class BadgeAdapter extends RecyclerView.Adapter<BadgeViewHolder> {

        private List<Badge> badges;

        public BadgeAdapter(List<Badge> values) {
            // A null list becomes empty, so getItemCount and getItemViewType never see null.
            this.badges = values != null ? values : new ArrayList<>();
        }

        @Override
        public int getItemViewType(int position) {
            // header items are marked by an achieved image id of -1
            return (badges.get(position).getBadgeInfo().getBadgeAchievedImageResId() == -1) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
        }

        @Override
        public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // Any type other than VIEW_TYPE_ITEM inflates the header layout.
            if (viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_badge,
                        parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_badge,
                        parent, false);
            }

            return new BadgeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BadgeViewHolder holder, int position) {
            holder.setData(badges.get(position));
        }

        @Override
        public int getItemCount() {
            return badges.size();
        }
    }
}
