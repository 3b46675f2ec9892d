/*
 * Scans the external storage root and the call log to show what can be cleaned, then deletes the
 * chosen kinds of files when the clean button is pressed. onCreate binds the views, then
 * updateCleanSummary fills the call lists through loadCallLogs and the file lists and MB totals
 * through a recursive collectJunkFiles walk, writes the counts into the views, and wires the
 * checkboxes and click handlers. Each checkbox stores its state as a boolean in AppPrefs.
 * cleanFolder later repeats the same walk on a worker thread and, through deleteIfEnabled, deletes
 * a file only when the pref for a category it falls in is true. Tapping a category row hands that
 * row's file list, as a JSON string, to ApkFileCleanActivity.
 */
package com.belnevio.boosterclean.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.model.ApkFile;
import com.belnevio.boosterclean.model.CallLogEntry;
import com.belnevio.boosterclean.util.BannerAds;
import com.belnevio.boosterclean.util.PermissionHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.prefs.AppPrefs;

public class CleanJunkActivity extends AppCompatActivity {
    private View rootView;
    /**
     * Each checkbox mirrors one AppPrefs key, in the order declared: deleteCalllog, deleteAPK,
     * deleteRecyclebin, deleteBigFile, deleteDownload, deleteCache and deleteEmptyfolder.
     */
    private CheckBox callLogCheckBox,apkCheckBox,recyclebinCheckBox,largeFileCheckBox,downloadCheckBox,cacheCheckBox,emptyFolderCheckBox;
    private TextView totalCountView,outgoingCountView,incomingCountView,missingCountView,apkSizeView,emptyFolderCountView,cacheSizeView;
    /**
     * recyclebinsLayout is hidden when there are neither download nor recycle-bin files.
     * recyclebinLayout is the row whose tap opens the recycle-bin list.
     */
    private LinearLayout outgoingLayout,incomingLayout,missingLayout,callLogInfoLayout,apkLayout,cacheLayout,recyclebinLayout,downloadLayout,largeFileLayout,recyclebinsLayout;
    private ImageView backButton;
    private LinearLayout cleanButtonLayout;
    private Context context;

    private TextView recyclebinCountView,largeFileCountView,downloadCountView,fileCountView,itemCountView;

    private Activity activity;
    /**
     * loadCallLogs appends to the three per-type lists in place, but replaces allCalls with a
     * freshly built list. allCalls can therefore hold more entries than the three together,
     * because calls of other types go into it as well.
     */
    ArrayList<CallLogEntry> outgoingCalls = new ArrayList<>();
    ArrayList<CallLogEntry> allCalls = new ArrayList<>();
    ArrayList<CallLogEntry> incomingCalls = new ArrayList<>();
    ArrayList<CallLogEntry> missedCalls = new ArrayList<>();

    /**
     * collectJunkFiles fills these lists and the row click handlers serialize them. They are only
     * ever appended to, and the scan runs once, from onCreate.
     */
    ArrayList<ApkFile> apkFiles = new ArrayList<>();
    ArrayList<ApkFile> recyclebinFiles = new ArrayList<>();
    ArrayList<ApkFile> downloadFiles = new ArrayList<>();
    ArrayList<ApkFile> emptyFolders = new ArrayList<>();
    ArrayList<ApkFile> largeFiles = new ArrayList<>();


    /**
     * Running totals in MB, where each matching file adds its bytes / 1048576. For example, a
     * 5,242,880-byte APK adds 5.0 to apkSizeMb.
     */
    double apkSizeMb = 0.0;
    double recyclebinSizeMb = 0.0;
    double cacheSizeMb = 0.0;
    double largeFileSizeMb = 0.0;
    double downloadSizeMb = 0.0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clean_junk);
        context = this;

        activity = this;
        // initViews must run before updateCleanSummary, which writes into the views it binds and
        // attaches listeners to them. rootView is also the anchor for the permission snackbars.
        initViews();
        // The call-log query and the full storage walk both run here, on the main thread, once per
        // creation of the screen.
        updateCleanSummary();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is reported as the call-log result and code 2 as the storage result; other codes
        // are ignored. A result counts as granted only when it holds exactly one granted entry.
        // Granting does not rerun the scan, so the counts stay as computed in onCreate.
        if (requestCode == 1) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(rootView, "Read call log permission has been granted. Preview can now be opened.", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(rootView, "Permissions were not granted.", Snackbar.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 2) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(rootView, "Read storage permission has been granted. Preview can now be opened.", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(rootView, "Permissions were not granted.", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both permissions are checked on every resume, so a denied permission is asked for again
        // each time the screen returns to the front. onCreate runs first, so loadCallLogs may
        // already have requested the call-log permission.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED){
            PermissionHelper.requestCallLogPermission(activity, rootView);
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            PermissionHelper.requestStoragePermission(activity, rootView);
        }
    }

    /**
     * Walks the tree depth-first in the same way as collectJunkFiles, but deletes files instead of
     * counting them. The same extension, folder and size tests pick the category, and
     * deleteIfEnabled reads the matching pref at the moment each file is reached. A 150 MB APK
     * inside the download folder, for example, is tested against deleteAPK, deleteDownload and
     * deleteBigFile, and is removed if any of those is on; later delete calls on it then return
     * false.
     */
    private void cleanFolder(File folder) {
        File[] items = folder.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read, and the
        // walk stops at that path.
        if (items == null) return;
        for (File item : items) {
            if (item == null) continue;
            if (item.isDirectory()) {
                cleanFolder(item);
            }else  {
                // The extension comes back in lower case, so App.APK matches the apk case.
                String extension = getFileExtension(item.getName());
                switch (extension) {

                    case "apk" : {
                        deleteIfEnabled("deleteAPK",item);
                        break;
                    }
                }
                // The tests look at the parent folder's path in lower case and match substrings.
                // Every file at any depth below a .recyclebin folder or a /0/download folder
                // therefore matches.
                if(folder.toString().toLowerCase().contains(".recyclebin")){
                    deleteIfEnabled("deleteRecyclebin",item);
                }
                if(folder.toString().toLowerCase().contains("/0/download")){
                    deleteIfEnabled("deleteDownload",item);
                }
                // Matches files whose parent is an app's cache folder under Android/data, or any
                // folder below it, such as /storage/emulated/0/Android/data/com.example/cache/img.
                // Files elsewhere in that app's folder do not match.
                if(folder.toString().toLowerCase().matches(".*/android/data/[^/]+/cache(/.*)?")){
                    deleteIfEnabled("deleteCache",item);
                }
                // The size in MB must be strictly above 100. A 157,286,400-byte zip is 150.0 MB
                // and qualifies; a file of exactly 104,857,600 bytes is 100.0 MB and does not.
                // Only apk, zip and rar files are treated as big files.
                if (item.length() / (1024.0 * 1024) > 100){
                    switch (extension) {
                        case "apk" : {
                            deleteIfEnabled("deleteBigFile",item);
                            break;
                        }
                        case "zip" : {
                            deleteIfEnabled("deleteBigFile",item);
                            break;
                        }
                        case "rar" : {
                            deleteIfEnabled("deleteBigFile",item);

                        }

                    }
                }
            }
        }
    }
    /**
     * Fills the category lists and MB totals from a depth-first walk of the folder. It must finish
     * before the summary texts are written. A path whose listFiles result is null is skipped and
     * not counted as anything.
     */
    private void collectJunkFiles(File folder) {

        File[] items = folder.listFiles();
        if (items != null && items.length > 0) {
            for (File item : items) {
                if (item == null) continue;
                if (item.isDirectory()) {
                    collectJunkFiles(item);
                }else  {
                    String extension = getFileExtension(item.getName());
                    switch (extension) {
                        case "apk" : {
                            // The second constructor argument is the byte length as a decimal
                            // string. The absolute path is passed twice and the last argument is
                            // empty; the row handlers later read these values back through the
                            // getters.
                            apkFiles.add(new ApkFile(item.getName(), String.valueOf(item.length()), item.getAbsolutePath(),item.getAbsolutePath(),""));
                            apkSizeMb += item.length() / (1024.0 * 1024);
                            break;
                        }
                    }
                    // Large files are apk, zip or rar files above 100 MB. An APK over that size is
                    // therefore counted both here and in apkFiles, and its MB is added to both
                    // totals.
                    if (item.length() / (1024.0 * 1024) > 100){
                        switch (extension) {
                            case "apk" : {
                                largeFiles.add(new ApkFile(item.getName(), String.valueOf(item.length()), item.getAbsolutePath(),item.getAbsolutePath(),""));
                                largeFileSizeMb += item.length() / (1024.0 * 1024);
                                break;
                            }

                            case "zip" : {
                                largeFiles.add(new ApkFile(item.getName(), String.valueOf(item.length()), item.getAbsolutePath(),item.getAbsolutePath(),""));
                                largeFileSizeMb += item.length() / (1024.0 * 1024);
                                break;
                            }
                            case "rar" : {
                                largeFiles.add(new ApkFile(item.getName(), String.valueOf(item.length()), item.getAbsolutePath(),item.getAbsolutePath(),""));
                                largeFileSizeMb += item.length() / (1024.0 * 1024);
                            }
                        }
                    }
                    // These are substring tests on the parent path, so a file at any depth is
                    // counted. For example, /storage/emulated/0/Download/music/a.mp3 counts as a
                    // download because its parent path contains /0/download.
                    if(folder.toString().toLowerCase().contains(".recyclebin")){
                        recyclebinFiles.add(new ApkFile(item.getName(), String.valueOf(item.length()), item.getAbsolutePath(),item.getAbsolutePath(),""));
                        recyclebinSizeMb += item.length() / (1024.0 * 1024);
                    }
                    if(folder.toString().toLowerCase().contains("/0/download")){
                        downloadFiles.add(new ApkFile(item.getName(), String.valueOf(item.length()), item.getAbsolutePath(),item.getAbsolutePath(),""));
                        downloadSizeMb += item.length() / (1024.0 * 1024);
                    }
                    // Only the files in an app's cache folder under Android/data, its subfolders
                    // included, count; the app's other data is not cache. Cache is tracked as a
                    // size only, with no file list.
                    if (folder.toString().toLowerCase().matches(".*/android/data/[^/]+/cache(/.*)?")) {
                        // Prints the folder path once for each cache file, not once per folder.
                        System.out.println(folder.getAbsolutePath());

                        cacheSizeMb += item.length() / (1024.0 * 1024);
                    }

                }
            }
        } else if (items != null) {
            // a folder that holds nothing is counted as an empty folder; an unreadable one is not
            emptyFolders.add(new ApkFile(folder.getName(), folder.getAbsolutePath(),"","",""));
        }

    }
    /**
     * Builds the whole state of the screen: call counts, the storage scan, the summary texts,
     * which sections are hidden, the hascallog and isclean flags, the checkbox states and every
     * click listener. File texts and the APK row listener are set only when storage is mounted or
     * mounted read-only. The checkboxes and the remaining listeners are set in either case.
     */
    private void updateCleanSummary() {

        // Must run first, because the counts below read the lists it fills. Without the permission
        // the lists stay empty and every count reads 0 Calls.
        loadCallLogs();
        totalCountView.setText(String.valueOf(allCalls.size()) + " Calls");
        incomingCountView.setText(String.valueOf(incomingCalls.size()) + " Calls");
        missingCountView.setText(String.valueOf(missedCalls.size()) + " Calls");
        outgoingCountView.setText(String.valueOf(outgoingCalls.size()) + " Calls");

        // hascallog records whether any call was found. It is read back further down when isclean
        // is decided.
        if(allCalls.size() < 1){
            callLogInfoLayout.setVisibility(View.GONE);
            AppPrefs.getInstance(context).putBoolean("hascallog", false);
        }else {
            AppPrefs.getInstance(context).putBoolean("hascallog", true);
        }
        // Each per-type row is hidden when its list is empty. This method never makes a row
        // visible again.
        if(incomingCalls.size() < 1){
            incomingLayout.setVisibility(View.GONE);

        }
        if(outgoingCalls.size() < 1){
            outgoingLayout.setVisibility(View.GONE);

        }
        if(missedCalls.size() < 1){
            missingLayout.setVisibility(View.GONE);

        }

        // Checkbox states come from the stored prefs, with false passed as the default.
        if(AppPrefs.getInstance(context).getBoolean("deleteCalllog", false)){
            callLogCheckBox.setChecked(true);
        }else {
            callLogCheckBox.setChecked(false);

        }
        /*-----------------Scan Files------------------*/

        String state = Environment.getExternalStorageState();
        // Storage that is mounted or mounted read-only is scanned from the root that
        // getExternalStorageDirectory returns. Otherwise every list stays empty and the file texts
        // keep whatever the layout set.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            collectJunkFiles(Environment.getExternalStorageDirectory());

        // The wording is singular for 0 or 1 file, so 0 APKs reads "0 file, 0.00 MB to clean" and
        // 3 read "3 files". String.format uses the default locale, so the decimal separator may be
        // a comma.
        if(apkFiles.size() <= 1 ){
            apkSizeView.setText(String.valueOf(apkFiles.size()) + " file, " + String.format("%.2f", apkSizeMb) + " MB to clean");
        }else {
            apkSizeView.setText(String.valueOf(apkFiles.size()) + " files, " + String.format("%.2f", apkSizeMb) + " MB to clean");
        }
        // The large-file and recycle-bin texts are set only when there is something to show;
        // otherwise the layout's own text stays.
        if(largeFiles.size() > 0){
            largeFileCountView.setText(String.valueOf(largeFiles.size()) + " file, " + String.format("%.2f", largeFileSizeMb) + " MB to clean");

        }
            if(emptyFolders.size() <= 1){
                emptyFolderCountView.setText(String.valueOf(emptyFolders.size()) + " folder");
            }else {
                emptyFolderCountView.setText(String.valueOf(emptyFolders.size()) + " folders");
        }
        if(recyclebinFiles.size() > 0){
            recyclebinCountView.setText(String.valueOf(recyclebinFiles.size()) + " files, " + String.format("%.2f", recyclebinSizeMb) + " MB to clean");

        }
        // The cache row is hidden when no cache bytes were found. Cache has no file list, so it
        // gets no click handler.
        if(cacheSizeMb > 0 ){
            cacheSizeView.setText(String.format("%.2f", cacheSizeMb) + " MB to clean");
        }else {
            cacheLayout.setVisibility(View.GONE);
        }

        // isclean is false only when the cache, download, APK and recycle-bin totals are all zero
        // and hascallog, set above, is false. Large files and empty folders play no part in this
        // test.
        if( cacheSizeMb == 0 && downloadSizeMb == 0 && apkSizeMb == 0 && recyclebinSizeMb == 0 && ! AppPrefs.getInstance(context).getBoolean("hascallog", false)){
            AppPrefs.getInstance(context).putBoolean("isclean", false);

        }else {
            AppPrefs.getInstance(context).putBoolean("isclean", true);
        }

        if(downloadFiles.size() > 0){
            downloadCountView.setText(String.valueOf(downloadFiles.size()) + " files, " + String.format("%.2f", downloadSizeMb) + " MB to clean");
        }
        // Combined row for download and recycle-bin files. For example, 2 download files totalling
        // 1.5 MB and 1 recycle-bin file of 0.25 MB give "3 files, 1.75 MB to clean".
        fileCountView.setText(String.valueOf(recyclebinFiles.size() + downloadFiles.size()) + " files, " + String.format("%.2f", recyclebinSizeMb+ downloadSizeMb) + " MB to clean");
        if(downloadFiles.size() == 0 && recyclebinFiles.size() == 0){
            recyclebinsLayout.setVisibility(View.GONE);
        }
        // Items are APKs plus empty folders, but only APK bytes go into the size. For example, 3
        // APKs totalling 12.5 MB plus 2 empty folders give "5 items, 12.50 MB to clean".
        itemCountView.setText(String.valueOf(apkFiles.size() + emptyFolders.size()) + " items, " + String.format("%.2f", apkSizeMb) + " MB to clean");

        // The row stays visible when the APK, empty-folder or large-file list has any entries, but
        // its click handler sends only apkFiles.
        if(apkFiles.size() == 0 && emptyFolders.size() == 0 && largeFiles.size() == 0){
            apkLayout.setVisibility(View.GONE);
        }else {

            apkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each file becomes a JSON object with name, path, size and status, and the
                    // whole array travels as a string in the apkfile extra. This row adds no type
                    // extra, unlike the download, recycle-bin and big-file rows. If a put throws,
                    // the partly filled object is still added.
                    JSONArray jsonArray = new JSONArray();

                    for (int index = 0; index < apkFiles.size(); index++) {
                        JSONObject fileData = new JSONObject();
                        try {
                            fileData.put("name", apkFiles.get(index).getName());
                            fileData.put("path", apkFiles.get(index).getPath());
                            fileData.put("size", apkFiles.get(index).getSize());
                            System.out.println("sizeeee " + apkFiles.get(index).getSize());
                            fileData.put("status", apkFiles.get(index).getStatus());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(fileData);
                    }
                    Intent intent = new Intent(context, ApkFileCleanActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("apkfile", jsonArray.toString());
                    context.startActivity(intent);

                }
            });

        }
    }

        // Each checkbox starts from its saved pref, so choices made on earlier visits show again.
        // The listeners below write the new state back on every tap.
        if(AppPrefs.getInstance(context).getBoolean("deleteAPK", false)){
            apkCheckBox.setChecked(true);
        }else {
            apkCheckBox.setChecked(false);
        }

        if (AppPrefs.getInstance(context).getBoolean("deleteCache", false)){
            cacheCheckBox.setChecked(true);
        }else {
            cacheCheckBox.setChecked(false);

        }
        if(AppPrefs.getInstance(context).getBoolean("deleteEmptyfolder", false)){
            emptyFolderCheckBox.setChecked(true);
        }else {
            emptyFolderCheckBox.setChecked(false);

        }
        if(AppPrefs.getInstance(context).getBoolean("deleteRecyclebin", false)){
            recyclebinCheckBox.setChecked(true);
        }else {
            recyclebinCheckBox.setChecked(false);

        }

        if(AppPrefs.getInstance(context).getBoolean("deleteDownload", false)){
            downloadCheckBox.setChecked(true);
        }else {
            downloadCheckBox.setChecked(false);
        }
        if(AppPrefs.getInstance(context).getBoolean("deleteBigFile", false)){
            largeFileCheckBox.setChecked(true);
        }else {
            largeFileCheckBox.setChecked(false);
        }


            // Stores the box's state after the tap in deleteBigFile. cleanFolder reads that key
            // for apk, zip and rar files above 100 MB.
            largeFileCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(largeFileCheckBox.isChecked()){
                        AppPrefs.getInstance(context).putBoolean("deleteBigFile", true);
                    }else {
                        AppPrefs.getInstance(context).putBoolean("deleteBigFile", false);
                    }
                }
            });

                // cleanFolder reads deleteDownload for every file under a path containing
                // /0/download.
                downloadCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloadCheckBox.isChecked()){
                    AppPrefs.getInstance(context).putBoolean("deleteDownload", true);
                }else {
                    AppPrefs.getInstance(context).putBoolean("deleteDownload", false);

                }
            }
        });

        emptyFolderCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(emptyFolderCheckBox.isChecked()){
                    AppPrefs.getInstance(context).putBoolean("deleteEmptyfolder", true);
                }else {
                    AppPrefs.getInstance(context).putBoolean("deleteEmptyfolder", false);

                }
            }
        });
        // deleteCache governs files under an app's cache folder, matched by the same pattern the
        // scan uses.
        cacheCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cacheCheckBox.isChecked()){
                    AppPrefs.getInstance(context).putBoolean("deleteCache", true);
                }else {
                    AppPrefs.getInstance(context).putBoolean("deleteCache", false);

                }
            }
        });
        // deleteAPK applies to every .apk file anywhere in the walk, whatever its size or folder.
        apkCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(apkCheckBox.isChecked()){
                    AppPrefs.getInstance(context).putBoolean("deleteAPK", true);
                }else {
                    AppPrefs.getInstance(context).putBoolean("deleteAPK", false);
                }
            }
        });

        callLogCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callLogCheckBox.isChecked()){
                    AppPrefs.getInstance(context).putBoolean("deleteCalllog", true);
                }else {
                AppPrefs.getInstance(context).putBoolean("deleteCalllog", false);

            }
        }
    });

        // deleteRecyclebin covers every file below a folder whose path contains .recyclebin.
        recyclebinCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(recyclebinCheckBox.isChecked()){
                AppPrefs.getInstance(context).putBoolean("deleteRecyclebin", true);
            }else {
                AppPrefs.getInstance(context).putBoolean("deleteRecyclebin", false);
            }
        }
    });
        // Sends the download list as JSON, with an empty status on every entry and the type extra
        // Download.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jsonArray = new JSONArray();

                for (int index = 0; index < downloadFiles.size(); index++) {
                    JSONObject fileData = new JSONObject();
                    try {
                        fileData.put("name", downloadFiles.get(index).getName());
                        fileData.put("path", downloadFiles.get(index).getPath());
                        fileData.put("size", downloadFiles.get(index).getSize());
                        fileData.put("status", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(fileData);
                }
                Intent intent = new Intent(context, ApkFileCleanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("apkfile", jsonArray.toString());
                intent.putExtra("type", "Download");
                context.startActivity(intent);
            }
        });
        // Works like the download row, with the type extra Ryceclebin passed exactly as spelled
        // here.
        recyclebinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jsonArray = new JSONArray();

                for (int index = 0; index < recyclebinFiles.size(); index++) {
                    JSONObject fileData = new JSONObject();
                    try {
                        fileData.put("name", recyclebinFiles.get(index).getName());
                        fileData.put("path", recyclebinFiles.get(index).getPath());
                        fileData.put("size", recyclebinFiles.get(index).getSize());
                        fileData.put("status", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(fileData);
                }
                Intent intent = new Intent(context, ApkFileCleanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("apkfile", jsonArray.toString());
                intent.putExtra("type", "Ryceclebin");
                context.startActivity(intent);
            }
        });
        // Works the same way, with the type extra Big Files. Every entry here is an apk, zip or
        // rar file above 100 MB.
        largeFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jsonArray = new JSONArray();

                for (int index = 0; index < largeFiles.size(); index++) {
                    JSONObject fileData = new JSONObject();
                    try {
                        fileData.put("name", largeFiles.get(index).getName());
                        fileData.put("path", largeFiles.get(index).getPath());
                        fileData.put("size", largeFiles.get(index).getSize());
                        fileData.put("status", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(fileData);
                }
                Intent intent = new Intent(context, ApkFileCleanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("apkfile", jsonArray.toString());
                intent.putExtra("type", "Big Files");
                context.startActivity(intent);
            }
        });

    cleanButtonLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Cleaning starts after a 2000 ms delay and walks the storage off the main thread. The
            // next screen is started and this activity is finished only after cleanFolder returns.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The walk with its deletions runs on a new thread, so the main thread stays
                    // free while it lasts. Prefs are read as each file is reached, so the choices
                    // in force at that moment are the ones applied.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            cleanFolder(Environment.getExternalStorageDirectory());
                            // The UI calls are posted back to the main thread through
                            // runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(CleanJunkActivity.this, MessageActivity.class));
                                    BannerAds.initInterstitial(CleanJunkActivity.this);

                                    finish();
                                }
                            });
                        }
                    }).start();
                }
            }, 2000L);
        }
    });
    // Back only closes the screen; nothing is deleted by it.
    backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });

    }
    /**
     * Binds every view field, so it must run after setContentView and before any field is read.
     * Field names do not always follow their ids: callLogCheckBox is R.id.checkbox and
     * incomingCountView is tvCountIngoing.
     */
    private void initViews() {
        rootView = findViewById(R.id.mLayout);
        totalCountView = (TextView) findViewById(R.id.tvCount);
        callLogCheckBox = (CheckBox) findViewById(R.id.checkbox);
        outgoingCountView = (TextView) findViewById(R.id.tvCountOutgoing);
        incomingCountView = (TextView) findViewById(R.id.tvCountIngoing);
        missingCountView = (TextView) findViewById(R.id.tvCountMissing);
        callLogInfoLayout = (LinearLayout) findViewById(R.id.layout_info);
        outgoingLayout = (LinearLayout) findViewById(R.id.layout_outcoming);
        incomingLayout = (LinearLayout) findViewById(R.id.layout_incoming);
        missingLayout = (LinearLayout) findViewById(R.id.layout_missing);
        apkSizeView = (TextView) findViewById(R.id.tvCountApk);
      cacheLayout = (LinearLayout) findViewById(R.id.layout_cache);
      recyclebinLayout = (LinearLayout) findViewById(R.id.layout_recyclebin);
        recyclebinsLayout = (LinearLayout) findViewById(R.id.layout_recyclebins);
      downloadLayout= (LinearLayout) findViewById(R.id.layout_download);
      largeFileLayout = (LinearLayout) findViewById(R.id.layout_largefile);
      apkLayout = (LinearLayout) findViewById(R.id.layout_apkfile);
      emptyFolderCountView = (TextView) findViewById(R.id.tvCountEmptyFolder);
      cacheSizeView = (TextView) findViewById(R.id.tvCacheSize);
      recyclebinCountView = (TextView) findViewById(R.id.tvCountRecyclebin);
      largeFileCountView = (TextView) findViewById(R.id.tvLargefile);
      downloadCountView = (TextView) findViewById(R.id.tvCountDownload);
      fileCountView  = (TextView) findViewById(R.id.tvCountFile);
      itemCountView = (TextView) findViewById(R.id.tvCountItems);
      apkCheckBox = (CheckBox) findViewById(R.id.cbAPKFile);
      recyclebinCheckBox = (CheckBox) findViewById(R.id.cbRecyclebin);
    largeFileCheckBox = (CheckBox) findViewById(R.id.cbLargefile);
    downloadCheckBox = (CheckBox) findViewById(R.id.cbDownload);
    cacheCheckBox = (CheckBox) findViewById(R.id.cbCache);
    emptyFolderCheckBox = (CheckBox) findViewById(R.id.cbEmptyFolder);
        cleanButtonLayout = (LinearLayout) findViewById(R.id.btnClean);
      backButton = (ImageView) findViewById(R.id.btnBack);

    }

    /**
     * Returns the lower-case extension, or an empty string when there is none, and that empty
     * string matches no case in the switches. Encoding first turns spaces and other unusual
     * characters into percent escapes that getFileExtensionFromUrl accepts, so "my app.APK"
     * becomes "my%20app.APK" and yields "apk". URLEncoder writes a space as "+", which is why "+"
     * is replaced with %20; dots are left unchanged.
     */
    public String getFileExtension(String filePath) {
        try {
            filePath = URLEncoder.encode(filePath, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {

        }
        return MimeTypeMap.getFileExtensionFromUrl(filePath).toLowerCase();
    }

    /**
     * Deletes the file only when the key is true in AppPrefs, with false as the default. The
     * result of delete is ignored, so a file that cannot be removed, or that an earlier key
     * already removed, is passed over without notice.
     */
    public void deleteIfEnabled(String key,File item){
        if (AppPrefs.getInstance(context).getBoolean(key, false)){
            item.delete();
        }
    }
    /**
     * Splits the call log into outgoing, incoming and missed lists and builds the full list, which
     * replaces allCalls at the end.
     */
    public void loadCallLogs() {
        ArrayList<CallLogEntry> all = new ArrayList<>();
        // Without the permission nothing is queried: the request goes out and the lists stay as
        // they were.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED){
            PermissionHelper.requestCallLogPermission(activity, rootView);
        }
        else {
            // Rows come newest first. Every column is fetched, but only number, type and date are
            // read.
            Cursor managedCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);


            while (managedCursor.moveToNext()) {
                String phNumber = managedCursor.getString(number);
                String callType = managedCursor.getString(type);
                String callDate = managedCursor.getString(date);
                // DATE holds milliseconds since the epoch. Date.toString gives the text stored in
                // each entry, in the device's time zone.
                Date callDayTime = new Date(Long.valueOf(callDate));
                String dir = null;

                // Only outgoing, incoming and missed calls go into the type lists. Any other type
                // code, such as a rejected call, keeps dir as null but is still added to all. With
                // 3 outgoing, 2 incoming and 1 rejected call, the counts read 6 total, 2 incoming,
                // 0 missed and 3 outgoing.
                int dircode = Integer.parseInt(callType);
                switch (dircode) {

                    case CallLog.Calls.OUTGOING_TYPE:
                        dir = "OUTGOING";
                        outgoingCalls.add(new CallLogEntry(phNumber,phNumber, dir, callDayTime.toString()));
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        dir = "INCOMING";
                        incomingCalls.add(new CallLogEntry(phNumber,phNumber, dir, callDayTime.toString()));
                        break;

                    case CallLog.Calls.MISSED_TYPE:
                        dir = "MISSED";
                        missedCalls.add(new CallLogEntry(phNumber,phNumber, dir, callDayTime.toString()));
                        break;
                }
             all.add(new CallLogEntry(phNumber, phNumber, dir, callDayTime.toString()));

            }
            managedCursor.close();

            allCalls = all;
        }
    }

}
