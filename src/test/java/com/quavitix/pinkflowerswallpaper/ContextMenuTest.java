/*
 * Drives the gallery's long-press menu under Robolectric and checks each entry's effect: saving to
 * public Pictures and offering the set-as chooser, asking for write permission, the rationale
 * dialog, the WallpaperManager fallback, and sharing through the provider. Each test grants or
 * withholds permission on the shadow application first, then starts the gallery with
 * GalleryTest.launch, which waits for the decodes. choose then long-presses a cell, checks the
 * menu and idles the main looper, so the chosen action has run before the asserts.
 */
package com.quavitix.pinkflowerswallpaper;

import static com.quavitix.pinkflowerswallpaper.GalleryTest.assetColour;
import static com.quavitix.pinkflowerswallpaper.GalleryTest.centreColour;
import static com.quavitix.pinkflowerswallpaper.GalleryTest.launch;
import static com.quavitix.pinkflowerswallpaper.GalleryTest.photo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ContextMenuTest {
    /**
     * Permissions are granted on the shadow by this exact name.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Long-presses the cell and picks the entry with the given title from the menu it shows.
     */
    private void choose(Gallery72166 gallery, int position, int title) {
        // getChildAt counts attached cells, which matches the adapter position only while the grid
        // is unscrolled; performLongClick gives true only when a listener handled the press.
        assertTrue(((ViewGroup) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick());
        // The menu is a platform AlertDialog, unlike the support dialog of the rationale, so this
        // cast differs from clickRationale's.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        ListAdapter entries = menu.getListView().getAdapter();
        // Exactly two entries are expected: wallpaper and share.
        assertEquals(2, entries.getCount());
        for (int i = 0; i < entries.getCount(); i++) {
            // Matched by title rather than place, so the entries' order does not matter.
            if (gallery.getString(title).equals(((MenuItem) entries.getItem(i)).getTitle().toString())) {
                menu.getListView().performItemClick(null, i, i);
            }
        }
        // Runs the work the click posted, such as the save or the permission request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickRationale(Gallery72166 gallery, int button) {
        // The rationale is a support AlertDialog; its message must be the permission text before a
        // button is pressed.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File saved(String name) {
        // Where a saved photo is expected: the app's folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pink Flowers Wallpaper/" + name);
    }

    private byte[] bytes(String asset) throws Exception {
        // read closes the asset stream itself.
        return FileAssetProviderTest.read(app.getAssets().open(asset));
    }

    @Test
    public void setAsWallpaperSavesEachPhotoUnderAFreeNameAndOffersTheChooser() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery72166 gallery = launch();
        // Position 1 is saved first as wallpaper.jpg; the loop then sets 3, whose save must not
        // overwrite the first and so gets wallpaper1.jpg.
        int position = 1;
        for (String name : new String[]{"wallpaper.jpg", "wallpaper1.jpg"}) {
            choose(gallery, position, R.string.photo_context_menu_wallpaper);
            assertArrayEquals(bytes(photo(position)), Files.readAllBytes(saved(name).toPath()));
            // getNextStartedActivity takes the intent off the queue, so each pass sees only its
            // own chooser.
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("android.intent.action.ATTACH_DATA", attach.getAction());
            // The attach data must be a MediaStore images row, so the saved file is expected to be
            // entered there.
            assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
            position = 3;
        }
    }

    @Test
    public void withoutPermissionTheRequestGoesOutAndOnlyAGrantSavesTheRememberedPhoto() throws Exception {
        Gallery72166 gallery = launch();
        choose(gallery, 2, R.string.photo_context_menu_wallpaper);
        // 2 is the request code the gallery uses for this permission.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // -1 and 0 are PackageManager's PERMISSION_DENIED and PERMISSION_GRANTED; a denial saves
        // nothing, and the later grant saves photo 2 with no second menu choice, so the gallery
        // must remember it.
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{-1});
        assertFalse(saved("wallpaper.jpg").exists());
        shadowOf(app).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{0});
        assertArrayEquals(bytes(photo(2)), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
    }

    @Test
    public void rationaleDialogSendsTheRequestOnlyFromItsPositiveButton() throws Exception {
        // With the rationale flag set, the gallery shows its explanation dialog before requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery72166 gallery = launch();
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        // Negative dismisses without any request; the next choose shows the dialog again.
        clickRationale(gallery, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        clickRationale(gallery, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetFromTheAssetAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent no
        // activity takes, and nothing takes the chooser here.
        shadowOf(app).checkActivities(true);
        Gallery72166 gallery = launch();
        choose(gallery, 4, R.string.photo_context_menu_wallpaper);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        // Centre pixels are compared because the wallpaper is held as a bitmap, not as the file's
        // bytes.
        assertEquals(assetColour(photo(4)), centreColour(new BitmapDrawable(null, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM))));
        // No toast yet: it waits for the wallpaper-changed broadcast.
        assertEquals(0, ShadowToast.shownToastCount());
        // Two broadcasts must give one toast, so only the first is answered.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheProviderUriOfThePhoto() throws Exception {
        Gallery72166 gallery = launch();
        // Position 5 needs at least six cells attached.
        for (int position : new int[]{0, 5}) {
            choose(gallery, position, R.string.photo_context_menu_share);
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            // The stream must be the provider's authority followed by the asset path, the form
            // FileAssetProviderTest reads.
            assertEquals(Uri.parse("content://com.quavitix.pinkflowerswallpaper.provider.FileAssetProvider/" + photo(position)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
