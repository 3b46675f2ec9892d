/*
 * Lets the user pick apps from a list and hands the chosen package names back to the caller.
 * Tapping a row flips its checkbox and toggles that row position in ProcessHelper's static
 * selection. The floating button turns each selected position into a package name through
 * ProcessHelper.packages and adds it to ProcessHelper.selectedNames if it is new. It then saves
 * the list under "Games" with StringListStore and finishes with RESULT_OK and the names in the
 * "games" extra. The Back method and the back key instead open GameBoosterActivity and finish
 * without setting a result.
 */
package com.belnevio.boosterclean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppTypefaces;
import com.belnevio.boosterclean.adapter.AppListAdapter;
import com.belnevio.boosterclean.loader.StringListStore;
import com.belnevio.boosterclean.util.BannerAds;
import com.belnevio.boosterclean.util.ProcessHelper;
import com.belnevio.boosterclean.util.RecyclerItemTouchListener;

public class ListApps extends AppCompatActivity {
	private LinearLayoutManager layoutManager;
	TextView titleText, descriptionText;
	private RecyclerView recyclerView;
	private RecyclerView.Adapter appAdapter;
	private FloatingActionButton fabButton;
	private CheckBox itemCheckBox;
	private StringListStore gameStore;
	/**
	 * Takes a View so it has the signature a layout click handler needs; it only delegates to
	 * openGameBooster.
	 */
	public void Back(View v) {

		openGameBooster();

	}

	/**
	 * Starts GameBoosterActivity with a right-push transition, then finishes so this list leaves
	 * the back stack.
	 */
	public void openGameBooster() {

		startActivity(new Intent(ListApps.this, GameBoosterActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The super call runs after finish has already been requested, so both paths end with this
		// activity closing.
		openGameBooster();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_apps);

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.layout);
		BannerAds.loadBanner(getApplicationContext(), false, adLayout);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		fabButton = (FloatingActionButton) findViewById(R.id.fablist);
		// Tells RecyclerView that adapter changes never resize the list itself, so it can skip
		// re-measuring on item updates.
		recyclerView.setHasFixedSize(true);

		titleText = (TextView) findViewById(R.id.textView8);
		descriptionText = (TextView) findViewById(R.id.appsDes);
		titleText.setTypeface(AppTypefaces.primaryTypeface);
		descriptionText.setTypeface(AppTypefaces.primaryTypeface);
		// store that keeps the selected game packages
		gameStore = new StringListStore(this);
		// define layout manager
		layoutManager = new LinearLayoutManager(ListApps.this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		appAdapter = new AppListAdapter(ListApps.this);
		recyclerView.setAdapter(appAdapter);

		recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(
				getApplicationContext(), recyclerView,
				new RecyclerItemTouchListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// Each branch flips the checkbox and calls toggleSelection with the same
						// position, so the box and ProcessHelper's selection stay matched only if
						// they started matched. For example, tapping unchecked row 3 checks it and
						// toggles position 3.
						itemCheckBox = (CheckBox) view
								.findViewById(R.id.checkbox);
						if (itemCheckBox.isChecked()) {
							itemCheckBox.setChecked(false);
							ProcessHelper.toggleSelection(position);
						} else {
							itemCheckBox.setChecked(true);
							ProcessHelper.toggleSelection(position);
						}
					}

					@Override
					public void onItemLongClick(View view, int position) {

					}
				}));

		fabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // selectedIds holds row positions, not names, so each one is looked up in
                // ProcessHelper.packages. The contains check prevents duplicates, because
                // selectedNames can already hold names from earlier. For example, if selectedIds
                // is [0, 2] and packages[2]'s name is already stored, only packages[0]'s name is
                // added.
                for (int i = 0; i < ProcessHelper.selectedIds.size(); i++) {
                    if (!ProcessHelper.selectedNames.contains(ProcessHelper.packages
                            .get(ProcessHelper.selectedIds.get(i)).packageName)) {
                        
                    	ProcessHelper.selectedNames.add(ProcessHelper.packages.get(
                                ProcessHelper.selectedIds.get(i)).packageName);
                    }
                }
                
                // The list is saved before returning, so it persists beyond this screen; the same
                // list object also goes into the result extra.
                gameStore.setList("Games",ProcessHelper.selectedNames);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("games",ProcessHelper.selectedNames);
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
