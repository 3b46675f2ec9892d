/*
 * Binds the picker's rows to ProcessHelper's shared static lists. packages supplies each row's
 * ApplicationInfo, and selectedIds decides each row's tick. The adapter keeps no data of its own,
 * so ProcessHelper.loadInstalledPackages must fill packages before the list shows anything. After
 * toggleSelection or a reload, the owner must notify the adapter for the rows to change.
 */
package com.belnevio.boosterclean.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevio.boosterclean.util.ProcessHelper;

import asus.com.mobilenice.cleanmaster.R;

/**
 * The app picker's rows over ProcessHelper.packages: icon, label and a tick where the position is
 * selected.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {

    private Context context;
    private PackageManager packageManager;

    public AppListAdapter(Context context) {
        this.context = context;
        // Fetched once and reused for every row's icon and label lookups.
        packageManager = context.getPackageManager();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        CheckBox checkBox;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.textview);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ApplicationInfo app = ProcessHelper.packages.get(position);
        holder.icon.setImageDrawable(packageManager.getApplicationIcon(app));
        holder.name.setText(packageManager.getApplicationLabel(app));
        // selectedIds holds row positions, so a tick belongs to a position, not to an app. If
        // packages is replaced by a list in another order, the ticks fall on other apps.
        holder.checkBox.setChecked(ProcessHelper.selectedIds.contains(position));
    }

    @Override
    public int getItemCount() {
        // Counts packages, the same list onBindViewHolder indexes, so bound positions stay in
        // range.
        return ProcessHelper.packages.size();
    }
}
