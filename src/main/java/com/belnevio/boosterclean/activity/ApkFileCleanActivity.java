/*
 * Lists APK files passed in as a JSON array string and lets the user delete the selected ones.
 * onCreate builds the views, parses the "apkfile" extra into ApkFile items and backs a grid
 * adapter with them. It then takes the adapter's selected paths, which the clean button walks.
 * Each file deleted on disk is also removed from the grid and from the selection, and a toast
 * reports the outcome.
 */
package com.belnevio.boosterclean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.adapter.ApkListAdapter;
import com.belnevio.boosterclean.model.ApkFile;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkFileCleanActivity extends AppCompatActivity {

    private GridView gridView;

    private TextView cleanButton, titleView;
    private ImageView backButton;
    String apkJson;

    /**
     * Filled once in onCreate from the parsed extra and passed to the adapter as its item list.
     */
    ArrayList<ApkFile> cleanItems = new ArrayList<>();

    /**
     * Replaced in onCreate by the adapter's selected-path list, which the clean handler then reads
     * and shrinks.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gr_data);
        cleanButton = (TextView) findViewById(R.id.btnClean);
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tvTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_file_clean);
        initViews();
        Intent intent = getIntent();
        apkJson = intent.getStringExtra("apkfile");
        String type = intent.getStringExtra("type");
        if (type != null) {
            titleView.setText(type);
        }
        // Wraps the raw array in an object under the key "data" so it can be read with
        // getJSONArray; org.json accepts '=' as well as ':' between key and value.
        apkJson = "{\"data\"=" + apkJson + "}";
        JSONArray jsonArray = null;
        try {
            // If the extra is missing, the text becomes "{"data"=null}", getJSONArray throws, the
            // exception is caught and jsonArray stays null, so the list stays empty.
            jsonArray = new JSONObject(apkJson).getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The null check in the condition skips the loop when parsing failed.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                // Each element is re-parsed on its own, so an entry lacking any of the four keys
                // is logged and skipped without stopping the rest.
                JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                ApkFile apkFile = new ApkFile(obj.getString("name"), obj.getString("size"), obj.getString("path"), obj.getString("status"), "");
                cleanItems.add(apkFile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final ApkListAdapter adapter = new ApkListAdapter(getApplicationContext(),
                R.layout.layout_itemsapklist, cleanItems);
        gridView.setAdapter(adapter);
        // Taken after setAdapter, so the click handler below uses this list rather than the empty
        // one created with the field.
        selectedPaths = adapter.getSelectedPaths();
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("array :" + adapter.getSelectedPaths());
                // The file is deleted first. Only when delete() succeeds is any list item whose path
                // matches removed from the adapter, and the path dropped from the selection.
                if (selectedPaths.size() > 0) {
                    // Stays true only if every selected file was deleted; one failure switches the
                    // toast to the failure message.
                    boolean allDeleted = true;
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        File file = new File(selectedPaths.get(i));
                        // A path whose delete fails stays in selectedPaths, so it is tried again
                        // on the next click.
                        if (!file.delete()) {
                            allDeleted = false;
                            continue;
                        }
                        for (int j = 0; j < cleanItems.size(); j++) {
                            try {
                                if (selectedPaths.get(i).equals(cleanItems.get(j).getPath())) {
                                    // j indexes cleanItems, and the item at that position is
                                    // fetched from the adapter, so the two are expected to line
                                    // up; any exception here is swallowed.
                                    adapter.remove(adapter.getItem(j));
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {

                            }
                        }
                        // The post-decrement keeps i on the element that slides into the removed
                        // slot, so none is skipped.
                        selectedPaths.remove(i--);
                    }
                    // Shown once per click, after all selected paths have been tried.
                    Toast.makeText(ApkFileCleanActivity.this, allDeleted ? R.string.deletesuccess : R.string.deletefailed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApkFileCleanActivity.this, R.string.nothingtodelete, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
