/*
 * Builds the program list once, when the view is created: the current calendar month is turned
 * into a program card and placed first, followed by the visible programs. That combined list is
 * kept as the unfiltered source. A search event filters the source into a new list and hands it to
 * the adapter, so the source itself never changes. Each row holder fills its views from one
 * program and, when tapped, puts that program into the arguments of a new ProgramDetailsFragment.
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

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.events.SearchEvent;
import com.rallevan.body.model.Content;
import com.rallevan.body.model.ContentCalendarDay;
import com.rallevan.body.model.ContentCalendarMonth;
import com.rallevan.body.model.ContentProgram;
import com.rallevan.body.model.ContentProgramDay;
import com.rallevan.body.util.RoundedCornersTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The Programs tab: the current calendar month as a program card, then the visible programs. A
 * SearchEvent narrows the list by title; a tap opens ProgramDetailsFragment.
 */
public class ProgramListFragment extends BaseFragment {

    @BindView(R.id.programs_recycler)
    RecyclerView programsRecycler;

    private ProgramAdapter adapter;
    /**
     * Holds the calendar card at index 0, then the visible programs. Searches filter this list,
     * never the adapter's current one, so a short or cleared query brings every program back.
     */
    private List<ContentProgram> allPrograms;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_program_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Content is read once here; the list changes only if the view is created again.
        allPrograms = processPrograms(BodyApplication.getInstance().getContent());
        adapter = new ProgramAdapter(allPrograms);
        programsRecycler.setAdapter(adapter);
        programsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Same rule as the challenges search: from 3 characters on, titles are matched
     * case-insensitively as substrings; a shorter query shows every program.
     */
    @Subscribe
    public void onSearch(SearchEvent event) {
        // allPrograms and adapter are set in onViewCreated, so this handler relies on that having
        // run.
        String query = event.getSearchText();
        // A new list each time, so allPrograms is never modified.
        List<ContentProgram> programs = new ArrayList<>();
        // The length check runs before the query is trimmed. For example, "ab " has length 3 and
        // passes, is trimmed to "ab", and then matches a title such as "Abs Blast". The calendar
        // card is filtered like any other program.
        if (query != null && query.length() > 2) {
            query = query.toLowerCase().trim();
            for (ContentProgram program : allPrograms) {
                if (program.getTitle().toLowerCase().trim().contains(query)) {
                    programs.add(program);
                }
            }
        } else {
            programs.addAll(allPrograms);
        }
        // setPrograms only swaps the reference, so the full refresh after it is what redraws the
        // rows.
        adapter.setPrograms(programs);
        adapter.notifyDataSetChanged();
    }

    private List<ContentProgram> processPrograms(Content content) {
        List<ContentProgram> processedPrograms = new ArrayList<>();
        // The calendar card is always added, and always first. Entries from getPrograms are kept
        // only when isVisible is true, in their original order.
        processedPrograms.add(createCalendarProgram(content.getCurrentCalendarMonth()));
        for (ContentProgram program : content.getPrograms()) {
            if (program.isVisible()) {
                processedPrograms.add(program);
            }
        }
        return processedPrograms;
    }

    /**
     * The calendar month as a program card. It has no id; ProgramDetailsFragment takes its
     * started data from the calendar month. The calendar is premium content.
     */
    private ContentProgram createCalendarProgram(ContentCalendarMonth month) {
        ContentProgram program = new ContentProgram();
        program.setCalendar(true);
        program.setTitle(month.getCardTitle());
        program.setSubTitle(month.getCardSubtitle());
        program.setThumbnail(month.getCardThumbnailUrl());
        program.setDescription(month.getCardDescription());
        program.setBigPictureUrl(month.getCardBigPictureUrl());
        program.setPrintPicture(month.getPrintPicture());
        program.setIsPremium(1);
        List<ContentProgramDay> days = new ArrayList<>();
        // Each calendar day becomes a program day through ContentProgramDay.from, in the month's
        // order.
        for (ContentCalendarDay day : month.getDays()) {
            days.add(ContentProgramDay.from(day));
        }
        program.setDays(days);
        return program;
    }

    /**
     * Keeps whatever list it is given, without copying it. onSearch replaces the list and then
     * notifies the adapter.
     */
    private class ProgramAdapter extends RecyclerView.Adapter<ProgramViewHolder> {
        private List<ContentProgram> programs;

        ProgramAdapter(List<ContentProgram> programs) {
            this.programs = programs;
        }

        void setPrograms(List<ContentProgram> programs) {
            this.programs = programs;
        }

        @Override
        public ProgramViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The row is inflated against the parent but not attached to it, because RecyclerView
            // attaches rows itself.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_challenge_new, viewGroup, false);
            return new ProgramViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ProgramViewHolder holder, int position) {
            holder.setData(programs.get(position));
        }

        @Override
        public int getItemCount() {
            return programs.size();
        }
    }

    /**
     * One program row on the challenge row layout. Programs have no favourites, so the like icon
     * is hidden.
     */
    public class ProgramViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The program last bound to this row, which onClick reads. onBindViewHolder calls setData
         * for every bind, so this is always the program the recycled row currently shows.
         */
        private ContentProgram program;

        @BindView(R.id.challenge_video_thumbnail)
        ImageView thumbnail;

        @BindView(R.id.challenge_like)
        ImageView like;

        @BindView(R.id.challenge_name)
        TextView name;

        @BindView(R.id.challenge_description)
        TextView subtitle;

        @BindView(R.id.workout_premium_badge)
        TextView premiumBadge;

        @BindView(R.id.workout_featured_badge)
        TextView featuredBadge;

        @BindView(R.id.challenge_started_badge)
        TextView startedBadge;

        /**
         * As a non-static inner class, the holder can call the fragment's getActivity and
         * replaceFragmentWithBackStack in onClick.
         */
        public ProgramViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the seven view fields from the row, and the holder itself then
            // becomes the row's click listener.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        void setData(ContentProgram program) {
            this.program = program;

            name.setText(program.getTitle());
            // Every visibility is set both ways, because a recycled row still has the state of the
            // program it showed before.
            like.setVisibility(View.GONE);
            featuredBadge.setVisibility(program.isFeatured() ? View.VISIBLE : View.GONE);
            // The premium badge shows only when the program is premium and the user is not.
            premiumBadge.setVisibility(BodyApplication.getInstance().getModel2().isPremium() || !program.isPremium() ? View.GONE : View.VISIBLE);
            startedBadge.setVisibility(BodyApplication.getInstance().getModel2().getUserData2().isProgramStartedAndOngoing(program.getId())
                    ? View.VISIBLE : View.GONE);

            // TextUtils.isEmpty treats null and an empty subtitle alike, so either one hides the
            // subtitle view.
            if (TextUtils.isEmpty(program.getSubTitle())) {
                subtitle.setVisibility(View.GONE);
            } else {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(program.getSubTitle());
            }

            if (!TextUtils.isEmpty(program.getThumbnail())) {
                // The corner radius and the target size come from dimension resources. Picasso
                // resizes the image to that size and center-crops it, then rounds the corners with
                // the radius.
                int round = BodyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_corner_radius);
                Picasso.get()
                        .load(program.getThumbnail())
                        .transform(new RoundedCornersTransform(round, 0))
                        .resizeDimen(R.dimen.workout_new_image_width, R.dimen.workout_new_image_height)
                        .centerCrop()
                        .into(thumbnail);
            } else {
                // Clearing the drawable stops a recycled row from showing the previous program's
                // thumbnail.
                thumbnail.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            // The program, including the calendar card, goes into the arguments under
            // ProgramDetailsFragment.ARGS_PROGRAM.
            bundle.putSerializable(ProgramDetailsFragment.ARGS_PROGRAM, program);
            ProgramDetailsFragment fragment = new ProgramDetailsFragment();
            fragment.setArguments(bundle);

            // A click can arrive after the fragment has left its activity. In that case
            // getActivity is null and the tap does nothing.
            if (getActivity() != null) {
                replaceFragmentWithBackStack(getActivity(), fragment, R.id.main_activity_fragment_container);
            }
        }
    }
}
