/*
 * Keeps a saved list of game entries in a grid, from which the user can launch or remove them. The
 * list is read from StringListStore under "Games" into the static ProcessHelper.selectedNames. The
 * adapter, both grid listeners and removeSelectedGames all index into or edit that one list. With
 * nothing selected, a tap kills background apps and opens LaunchActivity for the entry, and the
 * FAB opens ListApps for a result. A long press, or a tap while something is selected, enters
 * selection mode: the FAB shows a close icon, and pressing it removes the selected names and saves
 * the list. onActivityResult shows the returned "games" list.
 */
package com.belnevio.boosterclean.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppTypefaces;
import com.belnevio.boosterclean.adapter.AppGridAdapter;
import com.belnevio.boosterclean.loader.StringListStore;
import com.belnevio.boosterclean.util.BannerAds;
import com.belnevio.boosterclean.util.ProcessHelper;

import java.util.ArrayList;

public class GameBoosterActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    GridView gridView;
    AppGridAdapter gameAdapter;
    /**
     * Holds selected entry strings, not positions; selectedCount is kept alongside it and must
     * move in step with it.
     */
    ArrayList<String> selectedItems;
    StringListStore storage;
    FloatingActionButton addButton;
    TextView insText;

    TextView titleText;

    private RelativeLayout backLayout;

    /**
     * Drives the mode: 0 means a tap launches and the FAB adds, above 0 means a tap toggles
     * selection and the FAB removes.
     */
    private int selectedCount = 0;

    /**
     * Acts only on an unchecked box, so a repeated long press on the same cell does not count
     * twice. The first selection turns the FAB to close and sets the title to "1 Item Selected".
     */
    public void selectItem(CheckBox check , int i){
        if (!check.isChecked()) {
            addButton.setImageResource(R.drawable.close);
            check.setVisibility(View.VISIBLE);
            check.setChecked(true);
            selectedCount++;
            // i is a grid position used directly as an index into selectedNames, so the grid must
            // be showing that same list.
            selectedItems.add(ProcessHelper.selectedNames.get(i));
            titleText.setText(Integer.toString(selectedCount) + " Item Selected");
        }
    }

    public void removeSelectedGames(){

        // ArrayList.remove(Object) drops the first equal string. If a name appears twice in the
        // list and is selected once, one copy stays.
        for (int i =0;i<selectedItems.size();i++){
            ProcessHelper.selectedNames.remove(selectedItems.get(i));
        }

        selectedItems.clear();
        // Saving under "Games" makes the removal last across restarts; the adapter is then rebuilt
        // from the pruned list.
        storage.setList("Games",ProcessHelper.selectedNames);
        gameAdapter = new AppGridAdapter(GameBoosterActivity.this, ProcessHelper.selectedNames);
        gridView.setAdapter(gameAdapter);
        titleText.setText(getString(R.string.app_name));
        addButton.setImageResource(R.drawable.add);
        // Resetting the count returns taps and the FAB to launch/add mode.
        selectedCount = 0;
    }

    public void closeToMain(){
        Intent intent=new Intent(context,MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        closeToMain();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlay:
            // Only backlay registers this listener, so it is the only case.
            closeToMain();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        context = this;

        LinearLayout layout   = (LinearLayout) findViewById(R.id.layout);
        BannerAds.loadBanner(context,false,layout);


        backLayout = (RelativeLayout) findViewById(R.id.backlay);
        titleText = (TextView) findViewById(R.id.titleText);
        insText = (TextView) findViewById(R.id.gameInsText);

        titleText.setTypeface(AppTypefaces.typeface);
        insText.setTypeface(AppTypefaces.typeface);

        backLayout.setOnClickListener(this);

        // checkSdkVersion is called just before legacyKill is read, and legacyKill then picks
        // which loader runs.
        ProcessHelper.checkSdkVersion();

        if (ProcessHelper.legacyKill){
            ProcessHelper.loadRunningProcesses(this);
        }else {
            ProcessHelper.loadAppInfos(this);
        }

        gridView = (GridView)findViewById(R.id.grid);
        storage = new StringListStore(this);
        selectedItems = new ArrayList<String>();
        // Replaces the static list with the stored one; the adapter is set only when it is
        // non-empty, so an empty store leaves the grid without an adapter.
        ProcessHelper.selectedNames = storage.getList("Games");

        if (ProcessHelper.selectedNames.size()>0) {

            gameAdapter = new AppGridAdapter(GameBoosterActivity.this, ProcessHelper.selectedNames);
            gridView.setAdapter(gameAdapter);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // view is the tapped cell, wherever the grid has scrolled.
                CheckBox check = (CheckBox) view.findViewById(R.id.check);
                // Unticking lowers the count: with 2 selected it shows "1 Item Selected", and
                // unticking the last restores the app name and the add icon.
                if (check.isChecked()){
                    check.setVisibility(View.INVISIBLE);
                    check.setChecked(false);

                    selectedCount--;
                    // Removal is by value, so it removes the first matching string from
                    // selectedItems.
                    selectedItems.remove(ProcessHelper.selectedNames.get(position));
                    if (selectedCount<1) {
                        titleText.setText(getString(R.string.app_name));
                        addButton.setImageResource(R.drawable.add);
                    }else {
                        titleText.setText(Integer.toString(selectedCount) + " Item Selected");
                    }
                }
                else if (selectedCount>0){
                    selectItem(check,position);
                }else {
                    // Background apps are killed first. Then LaunchActivity gets the cell's label
                    // as "app" and the raw list entry as "item", and it splits "item" at ':' to
                    // find the package.
                    ProcessHelper.killBackgroundApps(GameBoosterActivity.this);
                    TextView appName = (TextView)view.findViewById(R.id.textview);
                    Intent go = new Intent(GameBoosterActivity.this, LaunchActivity.class);
                    go.putExtra("app", appName.getText());
                    go.putExtra("item",ProcessHelper.selectedNames.get(position));
                    startActivity(go);
                }

            }
        });


        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox check = (CheckBox) view.findViewById(R.id.check);

                if (!check.isChecked()) {
                    selectItem(check, position);
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });

        // Assigned after the listeners that use it were registered; they run only on later user
        // taps, by which time it is set.
        addButton = (FloatingActionButton) findViewById(R.id.fab);

        ProcessHelper.loadInstalledPackages(this);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCount==0) {
                    // Request code 1; the result arrives in onActivityResult.
                    startActivityForResult(new Intent(GameBoosterActivity.this, ListApps.class), 1);
                    BannerAds.initInterstitial(GameBoosterActivity.this);
                }else {
                    removeSelectedGames();
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Only data is checked: any non-null result replaces the grid with its "games" list.
            if (data != null) {
                ArrayList<String> results = data.getStringArrayListExtra("games");
                gameAdapter = new AppGridAdapter(GameBoosterActivity.this, results);
                gridView.setAdapter(gameAdapter);
            }
            // selectedIds is cleared whether or not a result came back.
            ProcessHelper.selectedIds.clear();

    }
}
