/*
 * Adapter for the results ListView: it holds a list of AppsListItem, reports its size and items by
 * position, and fills new or recycled rows with an icon and a name. setItems replaces the list and
 * notifies the registered observers, so the list view redraws.
 */
package com.free.supercleaner.antivirus.security.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.supercleaner.antivirus.security.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the scan results: each app's icon and name.
 */
public class AppsListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before setItems. setItems stores the caller's list itself,
     * not a copy, and passing null makes getCount throw.
     */
    private List<AppsListItem> items = new ArrayList<AppsListItem>();

    public AppsListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<AppsListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppsListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to a different item after setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when no recycled row is given; a recycled row keeps its old icon and name
        // until the two lines below overwrite them.
        if (row == null) {
            row = inflater.inflate(R.layout.list_item_app, parent, false);
        }
        AppsListItem item = items.get(position);
        ((ImageView) row.findViewById(R.id.iv_app_icon)).setImageDrawable(item.getIcon());
        ((TextView) row.findViewById(R.id.tv_app_name)).setText(item.getApplicationName());
        return row;
    }
}
