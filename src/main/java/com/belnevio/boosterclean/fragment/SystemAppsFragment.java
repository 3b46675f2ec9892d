/*
 * Lists the installed system apps together with their combined storage size. Each resume calls
 * loadApps. Its AsyncTask shows a progress dialog, then builds one AppInfo per installed package
 * in the background. It requests each package's sizes through getPackageSizeInfo, found by
 * reflection in onCreateView, and waits on a latch until every request has answered or failed. On
 * the main thread, only apps with FLAG_SYSTEM are kept, counted and summed into the top text and
 * the log, then shown through an UninstallAdapter. onPause cancels the task and closes the dialog
 * through the shared loadTask and progressDialog fields.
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

public class SystemAppsFragment extends Fragment {
    private RecyclerView recyclerView;
    private Context context;
    private UninstallAdapter adapter;
    private View rootView;
    /**
     * Never assigned in this class, so it stays 0 and the adapter branch in onPostExecute runs for
     * every item.
     */
    private int appType;
    /**
     * Null if the reflective lookup failed. Each invoke then throws, and the catch counts the
     * latch down.
     */
    private Method sizeMethod;
    private AppCompatTextView topText;
    private static final String TAG = SystemAppsFragment.class.getName();
    /**
     * Rebuilt by each completed load. It holds only the system apps given to the adapter.
     */
    List<AppInfo> apps = null;
    ProgressDialog progressDialog;
    AsyncTask<Void, Integer, List<AppInfo>> loadTask;

    private void loadApps() {
        loadTask = new AsyncTask<Void, Integer, List<AppInfo>>() {

            // Belongs to each task instance, so every new load counts from 0 again.
            private int processed = 0;

            @Override
            protected List<AppInfo> doInBackground(Void... objects) {
                PackageManager packageManager = context.getPackageManager();
                List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
                // Progress is sent as (done, total), but onProgressUpdate ignores it.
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

                    // FLAG_SYSTEM marks the apps this fragment keeps. They are stored as non-user
                    // apps.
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
                    // Sizes come back through the observer later, and the list is returned only
                    // once they have. Exceptions, including a null sizeMethod, are ignored and
                    // leave the size unset.
                    try {
                        // Hidden API, so it is called through reflection
                        sizeMethod.invoke(context.getPackageManager(), packageInfo.packageName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                                // The callback may run on another thread, so the size is written
                                // under the item's lock.
                                synchronized (item) {
                                    // Example: cache 1 MB, code 12 MB and data 3 MB store 16 MB.
                                    // The succeeded flag is not consulted.
                                    item.setSize(pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                                }
                                // The countdown follows the write, so the await below returns only
                                // after this size is stored.
                                sizesLeft.countDown();
                            }
                        });

                    } catch (Exception e) {
                        // A failed request counts down as well; otherwise await would block
                        // forever for that package.
                        sizesLeft.countDown();
                    }

                    list.add(item);
                }
                // With no packages the latch starts at 0, and await returns at once with an empty
                // list.
                try {
                    // Waits on the background thread for every package. An interrupt, such as
                    // cancel(true) from onPause, ends the wait early and may leave some sizes
                    // unset.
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
                        // Only system apps are counted; every size has been reported by now.
                        if (!item.isUserApp()) {
                            // Example: system apps of 16 MB and 4 MB give a totalSize of 20 MB,
                            // shown next to the count 2.
                            totalSize += item.getSize();
                            apps.add(item);
                            // Updated after each system app, so the last one leaves the full count
                            // and total.
                            topText.setText(getString(R.string.software_top_text, apps.size(), SizeFormatter.formatSize(totalSize)));
                            // Writes the same summary line to the error log once for each system
                            // app.
                            Log.e(TAG, getString(R.string.software_top_text, apps.size(), SizeFormatter.formatSize(totalSize)));
                        }
                        // This runs for every item, system or not, so a new adapter over the
                        // current list is set on each pass. The last pass shows all system apps.
                        if (appType == 0) {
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_system_app, container, false);
        topText = (AppCompatTextView) rootView.findViewById(R.id.topText);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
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
