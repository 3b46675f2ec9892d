/*
 * Shows entry strings as grid cells. Each entry is split at ':' and its first part is used as a
 * package name for the PackageManager lookups of icon and label. getView inflates a new cell on
 * every call, and falls back to the launcher icon and the raw package name when no installed
 * package has that name.
 */
package com.belnevio.boosterclean.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import asus.com.mobilenice.cleanmaster.R;

/**
 * The game grid: each cell shows the app's icon and label, looked up from the package (the part
 * of the entry before ':'), and a tick kept invisible until the cell is selected.
 */
public class AppGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> entries;

    public AppGridAdapter(Context context, ArrayList<String> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every bind inflates a new item_app_grid view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_grid, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView name = (TextView) view.findViewById(R.id.textview);
        // An entry with no ':' is used whole. For example, "pkg.name:extra" looks up "pkg.name".
        String packageName = entries.get(position).split(":")[0];
        PackageManager pm = context.getPackageManager();
        try {
            icon.setImageDrawable(pm.getApplicationIcon(packageName));
            name.setText(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageResource(R.mipmap.ic_launcher);
            name.setText(packageName);
        }
        return view;
    }
}
