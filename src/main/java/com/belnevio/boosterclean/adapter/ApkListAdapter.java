/*
 * Binds ApkFile items to grid cells and keeps the user's ticks as file paths in a list the adapter
 * owns. getView reuses a recycled cell when it gets one and fills in the name and formatted size.
 * It then restores the tick from selectedPaths before it attaches a listener that adds or removes
 * this file's path. Callers read the ticks through getSelectedPaths.
 */
package com.belnevio.boosterclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.model.ApkFile;
import com.belnevio.boosterclean.util.SizeFormatter;

import java.util.ArrayList;

/**
 * Grid cells of found files, each with a tick; the paths of the ticked files are kept in one list.
 */
public class ApkListAdapter extends ArrayAdapter<ApkFile> {
    private final int layout;
    /**
     * The list holds paths, not positions, so a tick stays with its file when the cell is recycled
     * for another position.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    public ApkListAdapter(Context context, int layout, ArrayList<ApkFile> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    /**
     * Returns the live list, not a copy. Later ticks show up in it, and changes the caller makes
     * alter what the cells display.
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        final ApkFile file = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.apkName);
        TextView sizeView = (TextView) convertView.findViewById(R.id.apkSize);
        CheckBox tick = (CheckBox) convertView.findViewById(R.id.apkCheck);
        nameView.setText(file.getName());
        // The size text must parse as a whole number of bytes, or Long.parseLong throws
        // NumberFormatException. For example, "2048" shows as "2.00 KB".
        sizeView.setText(SizeFormatter.formatSize(Long.parseLong(file.getSize())));
        // The listener is dropped while the recycled cell shows this file's tick.
        tick.setOnCheckedChangeListener(null);
        // If the listener were still attached, this setChecked would fire the previous file's
        // listener and add or remove that file's path instead.
        tick.setChecked(selectedPaths.contains(file.getPath()));
        tick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPaths.add(file.getPath());
                } else {
                    // remove(Object) drops only the first match. A path appears at most once,
                    // because the listener adds it only on a change to checked.
                    selectedPaths.remove(file.getPath());
                }
            }
        });
        return convertView;
    }
}
