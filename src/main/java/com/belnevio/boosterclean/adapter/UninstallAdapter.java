/*
 * Binds a list of AppInfo to rows holding an icon, name, formatted size and an uninstall button.
 * Every bind sets a new click listener that captures that row's app, so a recycled row's button
 * targets the app it currently shows. The button hands off to the system's package delete screen
 * through an ACTION_DELETE intent. The adapter never removes a row itself; the list changes only
 * when its owner updates apps and notifies the adapter.
 */
package com.belnevio.boosterclean.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.model.AppInfo;
import com.belnevio.boosterclean.util.SizeFormatter;

import java.util.List;

/**
 * Rows of the app manager: icon, name, size and a button that asks Android to uninstall the app.
 */
public class UninstallAdapter extends RecyclerView.Adapter<UninstallAdapter.ViewHolder> {
    /**
     * Held by reference, so changes the owner makes to the list appear after a notify call.
     */
    private final List<AppInfo> apps;
    private final Context context;

    public UninstallAdapter(List<AppInfo> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        Button uninstall;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.uninstallIcon);
            name = (TextView) itemView.findViewById(R.id.uninstallName);
            size = (TextView) itemView.findViewById(R.id.uninstallSize);
            uninstall = (Button) itemView.findViewById(R.id.uninstallButton);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_uninstall, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppInfo app = apps.get(position);
        holder.icon.setImageDrawable(app.getIcon());
        holder.name.setText(app.getName());
        // Size is in bytes. For example, 5242880 shows as "5.00 MB".
        holder.size.setText(SizeFormatter.formatSize(app.getSize()));
        holder.uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package: URI names the app. The system shows its own confirmation, so the
                // uninstall happens only if the user agrees there.
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPackageName()));
                // This returns at once; the outcome of the uninstall is not reported back to this
                // adapter.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
