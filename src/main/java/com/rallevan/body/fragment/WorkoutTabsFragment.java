/*
 * Shows three workout lists in a tab bar over a swipeable pager, with a header search box that
 * expands and collapses. The constructor uses a remote-config ordering flag to decide which
 * position each list takes and which tab to open first. onViewCreated attaches TabsPagerAdapter,
 * which reads those same indices to pick each page's title and fragment, and then selects the
 * starting tab. Every change in the search box is posted as a SearchEvent on the default EventBus.
 */
package com.rallevan.body.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.events.SearchEvent;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Tabbed screen with videos, challenges and programs, plus a collapsible search bar.
 */

public class WorkoutTabsFragment extends BaseFragment {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private TabsPagerAdapter tabsAdapter;

    private LinearLayoutManager layoutManager;
    @BindView(R.id.pager)
    ViewPager viewPager;


    @BindView(R.id.search_main_layout)
    RelativeLayout searchMainLayout;

    @BindView(R.id.search_collapsed_image)
    ImageView searchCollapsedImageView;

    @BindView(R.id.search_edit_text)
    EditText searchEditText;

    @BindView(R.id.search_expanded_layout)
    RelativeLayout searchExpandedLayout;

    @BindView(R.id.search_close_image)
    ImageView searchCloseImageView;

    @BindView(R.id.header_title)
    TextView titleTextView;

    /**
     * Positions of each list in the pager, and initTabIndices may swap programs and videos. The
     * three must stay a permutation of 0 to 2, because getItem returns null for a position that
     * matches none of them.
     */
    private int TAB_INDEX_PROGRAMS = 0;
    private int TAB_INDEX_CHALLENGES = 1;
    private int TAB_INDEX_VIDEOS = 2;
    /**
     * Pager position selected when the view is created. It stays 0 when no tab is requested.
     */
    private int tabToOpenIndex = 0;

    public enum TABS {
        VIDEOS, PROGRAMS, CHALLENGES
    }

    public WorkoutTabsFragment(TABS enabledTabe) {
        initTabIndices();
        // A null tab leaves tabToOpenIndex at 0, which is whichever list the current ordering puts
        // first.
        if (enabledTabe == null) {
            return;
        }
        // The mapping goes through the indices just set, so with ordering "1" a request for VIDEOS
        // opens position 0.
        switch (enabledTabe) {
            case VIDEOS:
                tabToOpenIndex = TAB_INDEX_VIDEOS;
                break;
            case CHALLENGES:
                tabToOpenIndex = TAB_INDEX_CHALLENGES;
                break;
            case PROGRAMS:
                tabToOpenIndex = TAB_INDEX_PROGRAMS;
                break;
        }
    }

    /**
     * This constructor skips initTabIndices, so the field defaults apply: programs at 0,
     * challenges at 1, videos at 2, and the first tab opens.
     */
    public WorkoutTabsFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_workout_tabs;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout.setupWithViewPager(viewPager);

        tabsAdapter = new TabsPagerAdapter(getChildFragmentManager());

        viewPager = view.findViewById(R.id.pager);
        viewPager.setAdapter(tabsAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so none of the three tabs is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        if (viewPager.getAdapter() != null
                &&
                viewPager.getAdapter().getCount() > 2) {
            viewPager.setCurrentItem(tabToOpenIndex);
        }
        initCustomSearch();
    }

    // Tab order is taken from remote config: "1" puts videos first and programs last.
    private void initTabIndices() {
        if ("1".equals(BodyApplication.getInstance().getRcTabOrdering())) {
            TAB_INDEX_PROGRAMS = 2;
            TAB_INDEX_CHALLENGES = 1;
            TAB_INDEX_VIDEOS = 0;
        } else {
            TAB_INDEX_PROGRAMS = 0;
            TAB_INDEX_CHALLENGES = 1;
            TAB_INDEX_VIDEOS = 2;
        }
    }

    private void initCustomSearch() {
        searchCollapsedImageView.setOnClickListener(v -> {
            searchExpandedLayout.setVisibility(View.VISIBLE);
            searchCollapsedImageView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
            searchEditText.requestFocus();
            // Posting to the field's queue with a 100 ms delay lets the visibility change and the
            // focus request take effect before the keyboard is shown.
            searchEditText.postDelayed(() -> showKeyboard(searchEditText), 100);
        });

        searchCloseImageView.setOnClickListener(v -> {
            // The close icon works in two steps. With text present it only clears the text; with
            // the box already empty it collapses the search and restores the title.
            if (!searchEditText.getText().toString().isEmpty()) {
                searchEditText.setText("");
            } else {
                searchExpandedLayout.setVisibility(View.GONE);
                searchCollapsedImageView.setVisibility(View.VISIBLE);
                titleTextView.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Posted on every change, including a clear, so subscribers also receive an empty
                // query.
                EventBus.getDefault().post(new SearchEvent(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * An inner class, so it reads the fragment's current tab indices. Each position is checked
     * against all three indices in turn.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == TAB_INDEX_VIDEOS) {
                return getString(R.string.videos);
            }
            if (position == TAB_INDEX_CHALLENGES) {
                return getString(R.string.challenges);
            }
            if (position == TAB_INDEX_PROGRAMS) {
                return getString(R.string.programs);
            }
            // A position that matches no index gets an empty title.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when the child manager holds no fragment
            // for that position, and a new fragment is built each time it asks.
            BaseFragment fragment = null;
            if (position == TAB_INDEX_VIDEOS) {
                fragment = new WorkoutsFragment();
            }
            if (position == TAB_INDEX_CHALLENGES) {
                fragment = new ChallengesFragment();
            }
            if (position == TAB_INDEX_PROGRAMS) {
                fragment = new ProgramListFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three, one page for each tab index.
            return 3;
        }
    }
}
