/*
 * Robolectric tests of the APK manager at a 960 by 540 dp screen, with the test server down, run
 * on APK files copied from the stubs data folder into external storage. They check the count
 * label, the grid order, the single-file dialog that installs or deletes, edit mode's select,
 * install and delete buttons, and that install intents name the right files, even for cells never
 * drawn and after paging.
 */
package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.teltatia.launcher.filemanager.activity.InstallPackageManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** J37: the APK manager on APKs copied from the replacement server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class FilesApkTest {

    /**
     * Copies one stub APK by name into dir and creates the folders first; Files.copy throws if the
     * target file already exists.
     */
    private static File copy(File dir, String name) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.copy(new File("stubs/data/files/apk", name).toPath(), f.toPath());
        return f;
    }

    /**
     * Reads the label of a drawn cell; getChildAt counts only children on screen, so position is
     * relative to the first drawn cell.
     */
    private static String label(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.apk_label)).getText().toString();
    }

    /**
     * Takes the next started intent and checks that it asks for an install by MIME type and that
     * its path ends with the file's name.
     */
    private static void assertInstaller(Application app, File apk) {
        Intent install = FilesUsbTest.next(app);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(apk.getName()));
    }

    @Test
    public void listsNotInstalledFirstInstallsAndDeletesTheChosenFiles() throws IOException {
        TestServer.down();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "apks");
        File installed = copy(dir, "launcher-1.apk"); // this launcher's own package
        // The game APK sits in a subfolder, so a count of three shows that the scan goes into
        // subfolders.
        File game = copy(new File(dir, "sub"), "app-game.apk");
        File music = copy(dir, "app-music.apk");
        InstallPackageManageActivity manager = FilesBrowseTest.start(InstallPackageManageActivity.class, "key", dir.getPath());
        assertTrue(TestServer.idleUntil(() -> "3".equals(FilesBrowseTest.text(manager, R.id.tv_apk_number))));
        GridView grid = FilesBrowseTest.grid(manager);
        // The APK whose package is installed is listed last; the order of the other two is not
        // fixed, so the game's position is looked up.
        assertEquals("launcher-1", label(grid, 2));
        int gamePos = "app-game".equals(label(grid, 0)) ? 0 : 1;

        FilesBrowseTest.click(grid, 1 - gamePos); // a dialog closed with Back leaves nothing to open
        ShadowDialog.getLatestDialog().onBackPressed();
        FilesBrowseTest.click(grid, gamePos);
        // Confirming on an APK that is not installed starts exactly one installer, for that file.
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        assertInstaller(app, game);
        assertNull(FilesUsbTest.next(app));

        // For the APK whose package is installed, confirming deletes the file instead of
        // installing it.
        FilesBrowseTest.click(grid, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        assertFalse(installed.exists());

        // Edit mode replaces the grid, so it is fetched again before checking a cell.
        manager.findViewById(R.id.btn_edit).performClick();
        grid = FilesBrowseTest.grid(manager);
        FilesBrowseTest.click(grid, 1 - gamePos);
        // Only the checked music file is sent to the installer.
        manager.findViewById(R.id.bt_install).performClick();
        assertInstaller(app, music);
        assertNull(FilesUsbTest.next(app));

        // The count drops to 2 once the installed APK's file is gone.
        assertTrue(TestServer.idleUntil(() -> "2".equals(FilesBrowseTest.text(manager, R.id.tv_apk_number))));
        manager.findViewById(R.id.btn_header_back).performClick();
        grid = FilesBrowseTest.grid(manager);
        FilesBrowseTest.click(grid, gamePos);
        // In delete mode only the checked game file is removed, and the music file stays.
        manager.findViewById(R.id.bt_delete).performClick();
        assertFalse(game.exists());
        assertTrue(music.exists());

        // the last one deleted: no grid of deleted files is left beside the empty image
        assertTrue(TestServer.idleUntil(() -> "1".equals(FilesBrowseTest.text(manager, R.id.tv_apk_number))));
        manager.findViewById(R.id.btn_header_back).performClick();
        FilesBrowseTest.click(FilesBrowseTest.grid(manager), 0);
        manager.findViewById(R.id.bt_delete).performClick();
        assertTrue(TestServer.idleUntil(() -> "0".equals(FilesBrowseTest.text(manager, R.id.tv_apk_number))));
        assertFalse(music.exists());
        // When the count reaches zero, no grid is left.
        assertNull(FilesBrowseTest.grid(manager));
    }

    /** Select-install covers more APKs than drawn cells; scrolled (recycled) cells open their own file. */
    @Test
    public void selectInstallBeyondDrawnCellsAndRecycledCellsOpenTheirOwnFile() throws IOException {
        TestServer.down();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "many");
        // Twenty copies of one APK under different names; each copy is renamed at once, because
        // copy always writes the stub's own name.
        for (int i = 0; i < 20; i++) {
            copy(dir, "app-game.apk").renameTo(new File(dir, "g" + i + ".apk"));
        }
        InstallPackageManageActivity manager = FilesBrowseTest.start(InstallPackageManageActivity.class, "key", dir.getPath());
        assertTrue(TestServer.idleUntil(() -> "20".equals(FilesBrowseTest.text(manager, R.id.tv_apk_number))));
        GridView first = FilesBrowseTest.grid(manager);
        manager.findViewById(R.id.btn_edit).performClick();
        FilesBrowseTest.click(first, 0); // checked by hand, then select all
        manager.findViewById(R.id.bt_select).performClick();
        // Installing with everything selected sends one intent per file, and the first one out
        // must be an install.
        manager.findViewById(R.id.bt_install).performClick();
        assertEquals("application/vnd.android.package-archive", FilesUsbTest.next(app).getType());
        Intent install = null;
        // Drains every remaining intent and keeps the last one.
        for (Intent next; (next = FilesUsbTest.next(app)) != null; install = next) {
        }
        // out last, started first: the cell checked by hand
        assertTrue(install.getData().getPath().endsWith("/" + label(first, 0) + ".apk"));

        // The install rebuilds the grid, so the test waits for a new grid instance before pressing
        // keys.
        assertTrue(TestServer.idleUntil(() -> FilesBrowseTest.grid(manager) != first));
        GridView grid = FilesBrowseTest.grid(manager);
        for (int i = 0; i < 3; i++) { // the remote's DOWN key: the third row loads the next page
            grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            FilesBrowseTest.grid(manager);
        }
        // After the three presses the selection is at 15, past the first drawn cells, so its view
        // has been recycled.
        assertEquals(15, grid.getSelectedItemPosition());
        String name = ((TextView) grid.getSelectedView().findViewById(R.id.apk_label)).getText().toString();
        // Clicking the selected view at position 15 must open the dialog for the file that this
        // cell now shows.
        grid.performItemClick(grid.getSelectedView(), 15, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        // The install intent must name the file whose label the recycled cell shows.
        assertTrue(FilesUsbTest.next(app).getData().getPath().endsWith("/" + name + ".apk"));
    }
}
