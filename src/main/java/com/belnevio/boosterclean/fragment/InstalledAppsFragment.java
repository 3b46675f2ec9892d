/*
 * Lists the installed non-system apps together with their combined storage size. Each resume calls
 * loadApps. Its AsyncTask shows a progress dialog, then builds one AppInfo per installed package
 * in the background. It requests each package's sizes through getPackageSizeInfo, found by
 * reflection in onCreateView, and waits on a latch until every request has answered or failed.
 * Back on the main thread, the results are filtered to user apps, counted and summed into the top
 * text, and handed to an UninstallAdapter. onPause cancels that task and closes its dialog through
 * the shared loadTask and progressDialog fields.
 */
package com.belnevio.boosterclean.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnevio.boosterclean.adapter.UninstallAdapter;
import com.belnevio.boosterclean.model.AppInfo;
import com.belnevio.boosterclean.util.SizeFormatter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import asus.com.mobilenice.cleanmaster.R;

public class InstalledAppsFragment extends Fragment {
    /**
     * Never assigned in this class, so it keeps its default of 0 and the adapter branch in
     * onPostExecute is always taken.
     */
    private int appType;
    private UninstallAdapter adapter;
    private View rootView;
    private static final String TAG = InstalledAppsFragment.class.getName();
    private RecyclerView recyclerView;
    private Context context;
    private AppCompatTextView topText;
    ProgressDialog progressDialog;
    /**
     * Rebuilt by each completed load. It holds only the user apps given to the adapter.
     */
    List<AppInfo> apps = null;
    /**
     * Null if the lookup in onCreateView failed. Each invoke then throws, and the catch counts the
     * latch down.
     */
    private Method sizeMethod;
    AsyncTask<Void, Integer, List<AppInfo>> loadTask;

    private void loadApps() {
        loadTask = new AsyncTask<Void, Integer, List<AppInfo>>() {

            // Belongs to each task instance, so a new load counts from 0 again.
            private int processed = 0;

            @Override
            protected List<AppInfo> doInBackground(Void... objects) {
                PackageManager packageManager = context.getPackageManager();
                List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
                // Progress is sent as (done, total), but onProgressUpdate does nothing with it.
                publishProgress(0, packageInfoList.size());
                // Counts the sizes still to arrive, so the list is returned only once all are set.
                final CountDownLatch sizesLeft = new CountDownLatch(packageInfoList.size());

                List<AppInfo> list = new ArrayList<AppInfo>();
                for (PackageInfo packageInfo : packageInfoList) {
                    publishProgress(++processed, packageInfoList.size());
                    final AppInfo item = new AppInfo();
                    item.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                    int flags = packageInfo.applicationInfo.flags;
                    item.setUid(packageInfo.applicationInfo.uid);

                    // Apps with FLAG_SYSTEM become non-user apps, and onPostExecute keeps only the
                    // others.
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                        item.setUserApp(false);
                    else
                        item.setUserApp(true);

                    // FLAG_EXTERNAL_STORAGE marks an app installed on external storage, so
                    // internal storage means the flag is absent.
                    if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0)
                        item.setInternalStorage(false);
                    else
                        item.setInternalStorage(true);

                    item.setName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    item.setPackageName(packageInfo.packageName);
                    item.setVersion(packageInfo.versionName);
                    // The size arrives later through the observer, which the list waits for. Any
                    // failure, including a null sizeMethod after a failed lookup, is ignored and
                    // leaves the size unset.
                    try {
                        // Hidden API, so it is called through reflection
                        sizeMethod.invoke(context.getPackageManager(), packageInfo.packageName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                                // The callback may run on a thread other than the loop's, so the
                                // size is written under the item's lock.
                                synchronized (item) {
                                    // Example: cache 2 MB, code 30 MB and data 8 MB store 40 MB.
                                    // The succeeded flag is not consulted.
                                    item.setSize(pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                                }
                                // The countdown comes after the size is set, so the await below
                                // cannot return before the write.
                                sizesLeft.countDown();
                            }
                        });
                    } catch (Exception e) {
                        // A failed request also counts down; otherwise await would wait forever
                        // for that package.
                        sizesLeft.countDown();
                    }

                    list.add(item);
                }
                // With no packages the latch starts at 0, and await returns at once with an empty
                // list.
                try {
                    // Blocks the background thread until every package has answered. An interrupt,
                    // such as cancel(true) from onPause, ends the wait early and may leave some
                    // sizes unset.
                    sizesLeft.await();
                } catch (InterruptedException e) {
                }
                return list;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
            }

            @Override
            @SuppressLint("StringFormatMatches")
            protected void onPostExecute(List<AppInfo> items) {
                super.onPostExecute(items);
                try {
                    showProgress(false);
                    // A fresh list per load, so a resumed load does not append to the earlier
                    // results.
                    apps = new ArrayList<>();
                    long totalSize = 0;
                    for (AppInfo item : items) {
                        // Every size has arrived before the list was returned.
                        if (item.isUserApp()) {
                            // Example: user apps of 40 MB and 10 MB give a totalSize of 50 MB,
                            // formatted by SizeFormatter in the top text next to the count 2.
                            totalSize += item.getSize();
                            apps.add(item);
                        }
                        // This sits inside the loop, so the text and a new adapter are set after
                        // each item. The last pass leaves them showing all user apps and the full
                        // total.
                        if (appType == 0) {
                            topText.setText(getString(R.string.software_top_text, apps.size(), SizeFormatter.formatSize(totalSize)));
                            adapter = new UninstallAdapter(apps, context);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(layoutManager);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as getString on a fragment that is no longer attached,
                    // is only logged.
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            protected void onPreExecute() {
                try {
                    // A failure to show the dialog is swallowed, so the load still proceeds.
                    showProgress(true);
                } catch (Exception ignored) {
                }
                super.onPreExecute();
            }
        };

        loadTask.execute();
    }

    /**
     * true creates and shows a new cancelable dialog each time, while false dismisses the one
     * created last. A false call therefore has to follow a true one.
     */
    private void showProgress(boolean status) {
        if (status) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(R.string.dialog_load);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } else
            progressDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_installed_app, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
        topText = (AppCompatTextView) rootView.findViewById(R.id.topText);
        context = getActivity();

        // Looked up once per view creation on the concrete PackageManager class. If the lookup
        // fails, sizeMethod stays null.
        try {
            sizeMethod = context.getPackageManager().getClass()
                    .getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The load starts again on resume; this one and its dialog end here.
        loadTask.cancel(true);
        // The dialog is closed here because a cancelled task never reaches onPostExecute, where it
        // would otherwise be dismissed.
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new task and dialog, replacing the references that onPause uses.
        loadApps();
    }

}
