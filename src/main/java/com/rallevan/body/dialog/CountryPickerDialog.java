/*
 * Lets the user choose a country from a full-screen, searchable list. onCreate binds the search
 * box and RecyclerView and backs the list with a CountryAdapter. The adapter is re-filtered on
 * every text change: an empty query restores the full list from UserDataUtil, and any other query
 * keeps only countries whose name starts with it, ignoring case. A pick posts a CountryPickedEvent
 * with the chosen name on the default EventBus and closes the dialog.
 */
package com.rallevan.body.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallevan.body.R;
import com.rallevan.body.adapter.CountryAdapter;
import com.rallevan.body.events.CountryPickedEvent;
import com.rallevan.body.util.UserDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CountryPickerDialog extends AppCompatDialog {

    @BindView(R.id.search) EditText search;
    @BindView(R.id.recyclerview) RecyclerView recyclerView;

    private CountryAdapter countryAdapter;

    /**
     * The adapter reports a tapped country through this callback; the dialog's implementation
     * turns it into the EventBus post.
     */
    public interface CountryPickListener {
        void countryPick(String selectedCountry);
    }

    public CountryPickerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding needs the inflated layout, so it follows setContentView; search and recyclerView
        // are null before it.
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        countryAdapter = new CountryAdapter(new CountryPickListener() {
            @Override
            public void countryPick(String selectedCountry) {
                // The event is posted before dismiss, so subscribers receive the choice even
                // though the dialog closes right after.
                EventBus.getDefault().post(new CountryPickedEvent(selectedCountry));
                dismiss();
            }
        });
        recyclerView.setAdapter(countryAdapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box restores the full list directly instead of running the filter
                // loop.
                if (String.valueOf(s).isEmpty()) {
                    countryAdapter.updateItems(UserDataUtil.getCountryList());
                } else {
                    countryAdapter.updateItems(performSearch(String.valueOf(s)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps the source list's order and matches by prefix only: the query "Ca" keeps "Canada" but
     * not "Jamaica", which merely contains it.
     */
    private List<String> performSearch(String query) {
        List<String> filteredCountryList= new ArrayList<>();
        List<String> countryList = UserDataUtil.getCountryList();

        for (String country : countryList) {
            // The query and the name are both lowercased, so the comparison ignores case on both
            // sides.
            if (country.toLowerCase().startsWith(query.toLowerCase())) {
                filteredCountryList.add(country);
            }
        }
        // Empty when nothing matches, which leaves the list blank.
        return filteredCountryList;
    }

}
