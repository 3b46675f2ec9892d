/*
 * Tests the junk cleaner against a temporary external-storage tree and a call-log provider with
 * five fixed calls. Setup makes sized files for the APK, download, recycle-bin and app-cache
 * categories, plus one app file outside any cache. It then points Environment at that tree and
 * registers the provider. Tests grant the read permissions or leave them out, then check the
 * counts shown, that ticks persist between visits, which files a clean removes and when, the
 * permission request and its snackbar, and per-file deletion in the APK list.
 */
package com.belnevio.boosterclean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import asus.com.mobilenice.cleanmaster.R;

import com.belnevio.boosterclean.AppFlow;
import com.belnevio.boosterclean.model.ApkFile;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {
    private static final int MB = 1 << 20;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Made in setUp, and checked after a clean for which of them still exist.
     */
    private File root, apk, downloadApk, binFile, cacheFile, saveFile;

    /** Android's call log: 2 outgoing, 1 incoming, 1 missed, 1 rejected call. */
    public static class Calls extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE});
            for (int type : new int[]{2, 2, 1, 3, 5}) c.addRow(new Object[]{"555", type, 1700000000000L});
            return c;
        }
        /**
         * Writes do nothing, since the tests only read the log.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        root = tmp.newFolder("emulated", "0");
        apk = file(root, "game.apk", MB);
        downloadApk = file(root, "Download/tool.apk", 2 * MB);
        binFile = file(root, ".recyclebin/photo.jpg", MB / 2);
        cacheFile = file(root, "Android/data/com.example.game/cache/c.tmp", MB / 4);
        // save.dat sits under files/ beside cache/, so the cache category can be seen to count and
        // delete only the cache content.
        saveFile = file(root, "Android/data/com.example.game/files/save.dat", MB / 4);
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
    }

    private static File file(File root, String path, int size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        // setLength gives the file exactly size bytes without writing content; MB / 4 is 262144
        // bytes, shown as 0.25 MB.
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(size); }
        return f;
    }

    private static Activity openJunk(Activity home) throws Exception {
        home.findViewById(R.id.JunkLay).performClick();
        return AppFlow.next(home);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Tests that skip this see the junk screen request the permissions instead.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void junkShowsCountsKeepsTicksAndCleansTickedCategory() throws Exception {
        grant();
        new File(root, "Empty").mkdirs();
        Activity home = AppFlow.home();
        Activity junk = openJunk(home);
        // The total counts all five rows. The outgoing, incoming and missed counts follow the
        // provider's types, and the rejected call appears only in the total.
        assertEquals("5 Calls", text(junk, R.id.tvCount));
        assertEquals("2 Calls", text(junk, R.id.tvCountOutgoing));
        assertEquals("1 Calls", text(junk, R.id.tvCountIngoing));
        assertEquals("1 Calls", text(junk, R.id.tvCountMissing));
        // game.apk 1 MB plus Download/tool.apk 2 MB make two .apk files and 3.00 MB. The download
        // category holds tool.apk alone at 2 MB.
        assertEquals("2 files, 3.00 MB to clean", text(junk, R.id.tvCountApk));
        assertEquals("1 files, 2.00 MB to clean", text(junk, R.id.tvCountDownload));
        assertEquals("1 files, 0.50 MB to clean", text(junk, R.id.tvCountRecyclebin));
        // Only the cache/ file counts here, 0.25 MB, and save.dat under files/ is left out.
        assertEquals("0.25 MB to clean", text(junk, R.id.tvCacheSize));
        // The Empty folder made above is the single empty folder.
        assertEquals("1 folder", text(junk, R.id.tvCountEmptyFolder));
        assertEquals("3 items, 3.00 MB to clean", text(junk, R.id.tvCountItems));

        // These clicks leave APK ticked, and leaving then reopening shows that the tick is kept.
        junk.findViewById(R.id.cbAPKFile).performClick();
        junk.findViewById(R.id.cbCache).performClick();
        junk.findViewById(R.id.btnBack).performClick();
        assertTrue(junk.isFinishing());
        junk = openJunk(home);
        assertTrue(((CheckBox) junk.findViewById(R.id.cbAPKFile)).isChecked());

        junk.findViewById(R.id.btnClean).performClick();
        // At 1.9 s after Clean nothing is deleted yet, and from 2 s on the clean runs until the
        // screen finishes.
        AppFlow.idle(1900);
        assertTrue(apk.exists());
        AppFlow.idle(100);
        AppFlow.idleUntil(junk::isFinishing);
        assertFalse(apk.exists());
        assertFalse(downloadApk.exists());
        assertFalse(cacheFile.exists());
        // The recycle-bin photo and the save file under files/ survive the clean.
        assertTrue(binFile.exists() && saveFile.exists());
        assertTrue(junk.isFinishing());

        // A finished clean opens MessageActivity, and its Done button closes it.
        Activity done = AppFlow.next(junk);
        assertTrue(done instanceof MessageActivity);
        done.findViewById(R.id.btnDone).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void callLogStaysShownWithoutJunkFiles() throws Exception {
        grant();
        // Both .apk files go first and then the Download folder, which File.delete removes only
        // once it is empty, so no APK junk remains.
        apk.delete();
        downloadApk.delete();
        downloadApk.getParentFile().delete();
        Activity junk = openJunk(AppFlow.home());
        assertEquals(View.VISIBLE, junk.findViewById(R.id.layout_info).getVisibility());
        assertEquals(View.GONE, junk.findViewById(R.id.layout_apkfile).getVisibility());
    }

    @Test
    public void withoutPermissionsJunkAsksAndSnackbarAnswers() throws Exception {
        Activity junk = openJunk(AppFlow.home());
        ShadowActivity.PermissionsRequest request = shadowOf(junk).getLastRequestedPermission();
        // Request code 2, with storage read listed first.
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Answers the request as granted, and the snackbar appears after a short idle.
        junk.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppFlow.idle(100);
        assertEquals("Read storage permission has been granted. Preview can now be opened.",
                text(junk, R.id.snackbar_text));
    }

    @Test
    public void fileListDeletesOnlyTheTickedFile() throws Exception {
        grant();
        Activity junk = openJunk(AppFlow.home());
        junk.findViewById(R.id.layout_apkfile).performClick();
        Activity list = AppFlow.next(junk);
        assertTrue(list instanceof ApkFileCleanActivity);
        GridView grid = (GridView) list.findViewById(R.id.gr_data);
        // Both .apk files are listed.
        assertEquals(2, grid.getAdapter().getCount());

        list.findViewById(R.id.btnClean).performClick();
        // Clean with nothing ticked only shows a toast.
        assertEquals(list.getString(R.string.nothingtodelete), ShadowToast.getTextOfLatestToast());

        grid.getChildAt(0).findViewById(R.id.apkCheck).performClick();
        list.findViewById(R.id.btnClean).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        // Exactly one of the two files is gone, and the item still listed is the one still on
        // disk.
        assertTrue(apk.exists() != downloadApk.exists());
        assertTrue(new File(((ApkFile) grid.getAdapter().getItem(0)).getPath()).exists());
        assertEquals(list.getString(R.string.deletesuccess), ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.btnClean).performClick();
        assertEquals(list.getString(R.string.nothingtodelete), ShadowToast.getTextOfLatestToast());

        // A file that can't be deleted (here a folder that holds a file) stays listed.
        File left = new File(((ApkFile) grid.getAdapter().getItem(0)).getPath());
        left.delete();
        new File(left, "part").mkdirs();
        AppFlow.idle(100);
        // The remaining item was never ticked, so it is ticked now before the clean that fails.
        grid.getChildAt(0).findViewById(R.id.apkCheck).performClick();
        list.findViewById(R.id.btnClean).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        // The failed delete keeps the item in the list and shows the deletefailed toast.
        assertEquals(list.getString(R.string.deletefailed), ShadowToast.getTextOfLatestToast());
    }
}
