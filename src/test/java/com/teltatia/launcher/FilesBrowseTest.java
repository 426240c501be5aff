/*
 * Robolectric tests drive the file manager's category menu and its folder, image, music, video and
 * all-files screens on a 960x540dp configuration, using files written under the emulated external
 * storage root. Each test writes files with file(), starts a screen through start() or an
 * ActivityController, and waits with TestServer.idleUntil until a count view shows the expected
 * number. It then finds the screen's GridView by walking the decor view and clicks cells or
 * buttons. Started intents are read through FilesUsbTest.next, which skips the registration gate's
 * activity. setUp must run before all of this, because it grants storage read permission and fixes
 * the root that every test writes under.
 */
package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatia.launcher.filemanager.activity.AllManageActivity;
import com.teltatia.launcher.filemanager.activity.FileManagerActivity;
import com.teltatia.launcher.filemanager.activity.ImageManageActivity;
import com.teltatia.launcher.filemanager.activity.InstallPackageManageActivity;
import com.teltatia.launcher.filemanager.activity.ModularActivity;
import com.teltatia.launcher.filemanager.activity.MusicManageActivity;
import com.teltatia.launcher.filemanager.activity.VideoManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/** J31-J36: the category menu and the folder, image, music, video and all-files screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class FilesBrowseTest {
    private Application app;
    /**
     * External storage root set in setUp; tests create their folders under it and pass its path as
     * the "key" extra to screens that browse from the top.
     */
    private File root;

    @Before
    public void setUp() {
        TestServer.down();
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so the screens can read external storage without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory();
    }

    /** A file of the given size; a real PNG (padded) for image names. */
    static File file(File dir, String name, int size) throws IOException {
        // The result of mkdirs is ignored, so a folder that already exists (a second file in the
        // same folder) is fine.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG names first get a real 8x8 PNG encoded so decoders accept the file. The size
            // zero bytes are appended after it, so big.png is the PNG bytes plus 120 * 1024 =
            // 122880 padding bytes, and is larger than size.
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Builds the activity from an explicit intent carrying one string extra and runs setup
     * (create, start, resume, visible), returning the live activity.
     */
    static <T extends Activity> T start(Class<T> cls, String extra, String value) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra(extra, value)).setup().get();
    }

    static GridView grid(Activity activity) {
        // Advances the main looper's clock by 100 ms first, so posted loads and layout passes run
        // before the search. Callers use this both to fetch the grid and just to let the screen
        // settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Returns null while no GridView is attached yet; the image-screen wait relies on that.
        return find((ViewGroup) activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order that returns the first GridView found, or null if the
     * subtree has none.
     */
    private static GridView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof GridView) {
                return (GridView) child;
            }
            // A matching subtree is searched a second time to return its result; both searches
            // find the same first GridView.
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }

    static void click(GridView grid, int position) {
        // Passes position as both the adapter position and the row id. getChildAt indexes the
        // visible children, so it matches the adapter position only while the grid's first visible
        // position is 0.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    static String text(Activity activity, int id) {
        // Trimmed because the tests compare whole counts such as "2" against the view text.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void categoriesOpenTheirScreensWithTheRoot() {
        FileManagerActivity menu = start(FileManagerActivity.class, "key", root.getPath());
        // buttons and screens are parallel arrays, so each button is checked against the screen at
        // the same index.
        int[] buttons = {R.id.apk_manage_button, R.id.image_manage_button, R.id.music_manage_button,
                R.id.video_manage_button, R.id.all_manage_button};
        Class<?>[] screens = {InstallPackageManageActivity.class, ModularActivity.class, ModularActivity.class,
                ModularActivity.class, AllManageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Each click's intent is taken off the started-activity queue before the next click,
            // so the intents are checked in button order.
            Intent next = FilesUsbTest.next(app);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(root.getPath(), next.getStringExtra("key"));
            if (screens[i] == ModularActivity.class) {
                // Worked mapping: the image button (i = 1) expects type 0, music (i = 2) type 1,
                // and video (i = 3) type 2, the same type values the folder tests below pass in.
                assertEquals(i - 1, next.getIntExtra("type", -1));
            }
        }
    }

    @Test
    public void foldersByTypeListAndDelete() throws IOException {
        // Pictures gets two PNGs, Thumbs one small PNG and Music a song. The expected count of 1
        // for type 0 means only Pictures is listed, even though Thumbs also holds a PNG.
        File big = file(new File(root, "Pictures"), "big.png", 120 * 1024);
        File small = file(new File(root, "Pictures"), "small.png", 10);
        file(new File(root, "Thumbs"), "tiny.png", 10);
        File song = file(new File(root, "Music"), "a.mp3", 10);
        ActivityController<ModularActivity> controller = Robolectric.buildActivity(ModularActivity.class,
                new Intent(app, ModularActivity.class).putExtra("key", root.getPath()).putExtra("type", 0)).setup();
        ModularActivity folders = controller.get();
        // Waits on the count view rather than the grid, because the folder scan finishes
        // asynchronously after setup.
        assertTrue(TestServer.idleUntil(() -> "1".equals(text(folders, R.id.file_count))));
        GridView opened = grid(folders);
        click(opened, 0);
        Intent open = FilesUsbTest.next(app);
        assertEquals(ImageManageActivity.class.getName(), open.getComponent().getClassName());
        // The "path" extra is the folder of the clicked cell, which is Pictures, the parent of
        // big.png.
        assertEquals(big.getParent(), open.getStringExtra("path"));

        // the image screen replaces and empties the shared page map; back on the folders, they rescan
        controller.pause().stop();
        // Built from the exact intent the folder click started, so it opens the same Pictures
        // folder with the same extras.
        ImageManageActivity images = Robolectric.buildActivity(ImageManageActivity.class, open).setup().get();
        // Waits until the image screen has attached its grid, so its load has run before Back.
        assertTrue(TestServer.idleUntil(() -> grid(images) != null));
        images.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Resuming the same controller brings back the folder activity instance the test still
        // holds.
        controller.restart().resume();
        // A GridView instance other than the one clicked earlier shows that the folder screen
        // rebuilt its grid after the rescan.
        assertTrue(TestServer.idleUntil(() -> grid(folders) != opened));
        GridView grid = grid(folders);

        // After cancel is clicked, the next cell click checks the folder instead of opening it,
        // and delete then acts on that checked folder.
        folders.findViewById(R.id.cancel).performClick();
        click(grid, 0);
        folders.findViewById(R.id.delete).performClick();
        // Deleting the Pictures entry removes both of its PNGs, while the song in Music is left
        // alone.
        assertFalse(big.exists() || small.exists());
        assertTrue(song.exists());
        assertTrue(TestServer.idleUntil(() -> "0".equals(text(folders, R.id.file_count))));
        // The grid must have no cells left, not just a count text of 0.
        assertEquals(0, grid(folders).getChildCount());
    }

    /** Select all after checking one folder shows that folder selected too, after a jump down and back. */
    @Test
    public void foldersSelectAllAfterACheck() throws IOException {
        // Eighteen folders, each holding one song, are listed by the music folder screen (type 1).
        for (int i = 0; i < 18; i++) {
            file(new File(root, "Album" + i), "a.mp3", 10);
        }
        ModularActivity folders = Robolectric.buildActivity(ModularActivity.class,
                new Intent(app, ModularActivity.class).putExtra("key", root.getPath()).putExtra("type", 1)).setup().get();
        assertTrue(TestServer.idleUntil(() -> "18".equals(text(folders, R.id.file_count))));
        GridView grid = grid(folders);
        folders.findViewById(R.id.cancel).performClick();
        click(grid, 0);
        folders.findViewById(R.id.select_all).performClick();
        // Jumps to the last folder, index 17, and back to the first, so the first cell's view is
        // drawn again after select all.
        downAndBack(folders, grid, 17);
        assertTrue(shownChecked(grid, R.id.folder_overlay));
    }

    /** J33-J35: open a file, Back leaves edit mode first, select all and delete. */
    private void folderScreen(Class<? extends Activity> cls, String ext, String mime,
                              int count, int manage, int selectAll, int delete) throws IOException {
        // Each screen class gets its own folder named after it, so the three tests never share
        // files.
        File dir = new File(root, cls.getSimpleName());
        File a = file(dir, "a" + ext, 2048);
        File b = file(dir, "b" + ext, 2048);
        Activity screen = start(cls, "path", dir.getPath());
        assertTrue(TestServer.idleUntil(() -> "2".equals(text(screen, count))));
        GridView grid = grid(screen);
        // In normal mode a cell click opens the file with a viewer, so the next intent is
        // ACTION_VIEW with the file's MIME type.
        click(grid, 0);
        Intent view = FilesUsbTest.next(app);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(mime, view.getType());
        assertTrue(view.getData().getPath().endsWith(ext));

        screen.findViewById(manage).performClick();
        // In edit mode Back is consumed (onKeyDown returns true) and only leaves edit mode; the
        // screen must not be finishing.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
        // Edit mode is entered again so that select all and delete act on both files.
        screen.findViewById(manage).performClick();
        screen.findViewById(selectAll).performClick();
        screen.findViewById(delete).performClick();
        assertFalse(a.exists() || b.exists());
        // The count view reaches 0 after the delete's reload.
        assertTrue(TestServer.idleUntil(() -> "0".equals(text(screen, count))));
        // With the folder emptied, this Back is expected to finish the screen, so its return value
        // is not checked.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void imagesOpenSelectDelete() throws IOException {
        folderScreen(ImageManageActivity.class, ".png", "image/png",
                R.id.title_content, R.id.title_manage, R.id.btn_selectall, R.id.btn_delete);
    }

    @Test
    public void musicOpenSelectDelete() throws IOException {
        // For the music screen, b5 is passed as the manage button, b9 as select all and b7 as
        // delete, in folderScreen's parameter order.
        folderScreen(MusicManageActivity.class, ".mp3", "audio/mpeg",
                R.id.picture_group_count, R.id.b5, R.id.b9, R.id.b7);
    }

    @Test
    public void videosOpenSelectDelete() throws IOException {
        folderScreen(VideoManageActivity.class, ".mp4", "video/mp4",
                R.id.count, R.id.manage, R.id.select_all, R.id.delete);
    }

    /** The first cell's thumbnail. */
    static Bitmap thumbnail(GridView grid) {
        // Throws ClassCastException if the first cell's icon is not yet a BitmapDrawable, so the
        // test fails rather than comparing a placeholder.
        return ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.image_icon)).getDrawable()).getBitmap();
    }

    /** Whether the first cell's overlay shows it selected. */
    static boolean shownChecked(GridView grid, int overlay) {
        // Compares the overlay's background color with the color of the fm_checked drawable. Both
        // must be ColorDrawables for the casts to hold.
        return ((ColorDrawable) grid.getChildAt(0).findViewById(overlay).getBackground()).getColor()
                == ((ColorDrawable) grid.getContext().getDrawable(R.drawable.fm_checked)).getColor();
    }

    /** Selects a cell far down the grid (its row drawn before those above it), then the first one again. */
    static void downAndBack(Activity screen, GridView grid, int last) {
        // Each setSelection is followed by grid(screen), which idles the looper so that the new
        // rows are laid out before the next jump.
        grid.setSelection(last);
        grid(screen);
        grid.setSelection(0);
        grid(screen);
    }

    /** Down the image grid row by row (past its first page) and back up: the first cell shows its own image. */
    @Test
    public void imagesKeepTheirThumbnailsWhenScrolled() throws IOException {
        File dir = new File(root, "Photos");
        // Thirty images are more than one page of the grid, so moving down loads and draws rows
        // that were not shown before.
        for (int i = 0; i < 30; i++) {
            file(dir, i + ".png", 2048);
        }
        ImageManageActivity screen = start(ImageManageActivity.class, "path", dir.getPath());
        assertTrue(TestServer.idleUntil(() -> "30".equals(text(screen, R.id.title_content))));
        GridView grid = grid(screen);
        Bitmap first = thumbnail(grid);
        for (int i = 0; i < 10; i++) {
            // Five DOWN presses and then five UP presses, so the selection ends where it started,
            // at position 0.
            int key = i < 5 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            grid(screen);
        }
        assertEquals(0, grid.getSelectedItemPosition());
        // assertSame needs the very Bitmap instance seen first, not an equal one, so a recycled
        // cell must not show another image's thumbnail.
        assertSame(first, thumbnail(grid));
    }

    /** Music: a jump past rows not yet drawn and back; select all after checking one song shows it selected too. */
    @Test
    public void musicSelectAllAfterACheck() throws IOException {
        File dir = new File(root, "Songs");
        for (int i = 0; i < 30; i++) {
            file(dir, i + ".mp3", 10);
        }
        MusicManageActivity screen = start(MusicManageActivity.class, "path", dir.getPath());
        assertTrue(TestServer.idleUntil(() -> "30".equals(text(screen, R.id.picture_group_count))));
        GridView grid = grid(screen);
        grid.setSelection(10); // loads the second page
        grid(screen);
        // b5 is the manage button here, as in musicOpenSelectDelete; the click that follows checks
        // the first song and b9 selects all.
        screen.findViewById(R.id.b5).performClick();
        click(grid, 0);
        screen.findViewById(R.id.b9).performClick();
        // The jump to 29, the last song, goes past rows that have not been drawn, and then returns
        // to the first cell whose overlay is checked.
        downAndBack(screen, grid, 29);
        assertTrue(shownChecked(grid, R.id.music_overlay));
    }

    @Test
    public void allFilesBrowseOpenAndGoUp() throws IOException {
        File docs = new File(root, "Docs");
        file(docs, "note.txt", 5);
        AllManageActivity all = start(AllManageActivity.class, "key", root.getPath());
        GridView grid = grid(all);
        int index = 0;
        // Scans the visible tiles until one is titled Docs. If Docs is not among the drawn
        // children, getChildAt returns null and the test fails with an exception.
        while (!"Docs".equals(((TextView) grid.getChildAt(index).findViewById(R.id.title)).getText().toString())) {
            index++;
        }
        click(grid, index);
        // Docs holds one file, so the 2 in the path view counts the go-up tile at index 0 and
        // note.txt at index 1, which the next click opens.
        assertEquals("2", text(all, R.id.path));
        grid = grid(all);
        click(grid, 1);
        Intent view = FilesUsbTest.next(app);
        assertEquals("text/*", view.getType());
        // The text file is opened through a content URI, not a file URI.
        assertEquals("content", view.getData().getScheme());
        shadowOf(app).checkActivities(true); // no viewer installed: a toast, and the screen stays
        click(grid, 1);
        // The toast is posted to the main looper, so it exists only after the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有找到可以打开该文件的应用程序",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString());
        // Back inside a folder is consumed and goes up one level instead of finishing.
        assertTrue(all.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(all.isFinishing());
        // At the root the path view shows the number of entries root.list() returns.
        assertEquals(String.valueOf(root.list().length), text(all, R.id.path));
        all.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(all.isFinishing());
    }

    /** Scrolled down and back, the go-up tile shows no picture's thumbnail from a recycled tile. */
    @Test
    public void allFilesRecycledTileShowsItsOwnIcon() throws IOException {
        File album = new File(root, "Album");
        for (int i = 0; i < 40; i++) {
            file(album, i + ".png", 10);
        }
        AllManageActivity all = start(AllManageActivity.class, "key", root.getPath());
        // Uses Album's index in root.list() as the grid position, which relies on the root grid
        // listing entries in that order with no go-up tile.
        click(grid(all), Arrays.asList(root.list()).indexOf("Album"));
        GridView grid = grid(all);
        // Eight DOWN presses through the forty images and then eight UP presses, idling after each
        // so that tiles are recycled and rebound.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP}) {
            for (int i = 0; i < 8; i++) {
                grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                grid(all);
            }
        }
        assertEquals(0, grid.getFirstVisiblePosition());
        // The first tile, the go-up tile, must have no drawable in its file-type icon, so an image
        // bound to a recycled tile must not remain there.
        assertNull(((ImageView) grid.getChildAt(0).findViewById(R.id.tv_fileTypeIcon)).getDrawable());
    }

    /** The video grid loads its next page of ten when the selection reaches the second row. */
    @Test
    public void videosBeyondTheFirstTenShow() throws IOException {
        File dir = new File(root, "Movies");
        for (int i = 0; i < 12; i++) {
            file(dir, i + ".mp4", 10);
        }
        VideoManageActivity screen = start(VideoManageActivity.class, "path", dir.getPath());
        assertTrue(TestServer.idleUntil(() -> "12".equals(text(screen, R.id.count))));
        GridView grid = grid(screen);
        // Only the first page of ten videos is in the adapter before any scrolling.
        assertEquals(10, grid.getAdapter().getCount());
        // Selecting index 9 reaches the second row; the idle that follows lets the next page load,
        // which brings the adapter to all 12.
        grid.setSelection(9);
        grid(screen);
        assertEquals(12, grid.getAdapter().getCount());
    }
}
