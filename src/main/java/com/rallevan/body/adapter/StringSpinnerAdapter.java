/*
 * Serves a list of strings to a spinner from its own field rather than from ArrayAdapter's
 * internal storage. The count, items and both row views all read that field, and setData swaps the
 * list and refreshes. Each row is a freshly inflated spinner item whose text view shows the string
 * at that position.
 */
package com.rallevan.body.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rallevan.body.R;

import java.util.List;

public class StringSpinnerAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;

    private List<String> values;

    public StringSpinnerAdapter(Context context, int resource, List<String> list) {
        // No objects are passed to super, so ArrayAdapter's own list stays empty; getCount and
        // getItem are overridden to read values instead.
        super(context, resource);
        this.values = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<String> data) {
        this.values = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public String getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call. With a null parent, the
        // root's layout parameters from the XML are not applied.
        View v = inflater.inflate(R.layout.item_spinner, null);
        TextView textView = v.findViewById(R.id.text_view_spinner);
        textView.setText(values.get(position));
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down rows use the same layout and text as the closed spinner view.
        View v = inflater.inflate(R.layout.item_spinner, null);
        TextView textView = v.findViewById(R.id.text_view_spinner);
        textView.setText(values.get(position));
        return v;
    }

}
