/*
 * Lists apps by reading ProcessHelper.labels and icons, the parallel lists that ProcessHelper.fill
 * builds from loadRunningProcesses or loadAppInfos. Nothing is cached here, so once notified the
 * rows show whichever of those loads ran last.
 */
package com.belnevio.boosterclean.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevio.boosterclean.util.ProcessHelper;

import asus.com.mobilenice.cleanmaster.R;

/**
 * The booster page's horizontal list: icon and name of each app that a boost stops.
 */
public class AppNameAdapter extends RecyclerView.Adapter<AppNameAdapter.Holder> {

    private Context context;

    public AppNameAdapter(Context context) {
        this.context = context;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.textview);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app_name, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // fill adds to icons and labels in the same loop, so one position gives one app's icon and
        // name.
        holder.icon.setImageDrawable(ProcessHelper.icons.get(position));
        holder.name.setText(ProcessHelper.labels.get(position));
    }

    @Override
    public int getItemCount() {
        // Sized by labels. fill replaces both lists together, so they have equal length.
        return ProcessHelper.labels.size();
    }
}
