/*
 * Lists country names as text rows and passes the tapped name to the picker listener. The list
 * starts as the full country list from UserDataUtil. updateItems can swap it for another list,
 * after which every row is rebound from the new one.
 */
package com.rallevan.body.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallevan.body.R;
import com.rallevan.body.dialog.CountryPickerDialog;
import com.rallevan.body.util.UserDataUtil;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

    private CountryPickerDialog.CountryPickListener listener;

    public CountryAdapter(CountryPickerDialog.CountryPickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.country)
        TextView country;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(String name) {
            country.setText(name);
            // A new listener is attached on every bind, so a recycled row reports the name it
            // currently shows, not the one it first displayed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.countryPick(name);
                }
            });
        }

    }

    /**
     * This field initialiser runs before the constructor body, so rows are available from
     * construction without a call to updateItems.
     */
    private List<String> countries = UserDataUtil.getCountryList();

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(countries.get(position));
    }

    /**
     * The list is stored as passed, not copied. The full refresh is needed because the count and
     * every position may change; a null list would make getItemCount throw.
     */
    public void updateItems(List<String> updatedSet) {
        countries = updatedSet;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public CountryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(layoutInflater.inflate(R.layout.item_country, parent, false));
    }

}
