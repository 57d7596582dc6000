/*
 * Queries the app's FileAssetProvider through the application's ContentResolver, as another app
 * would, with URIs made of the provider's authority and the asset path. One test checks a photo
 * that exists: its row, its MIME type, and that plain and typed opens both give exactly the
 * asset's bytes. The other checks that a missing asset still gets a name row without _size and
 * that opening it throws FileNotFoundException with the app's message. read is shared with
 * ContextMenuTest.
 */
package com.quavitix.pinkflowerswallpaper;

import static com.quavitix.pinkflowerswallpaper.GalleryTest.photo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Another app reads the shared photos through its ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * The authority must match the provider's, or the resolver finds no provider.
     */
    private static Uri shared(String asset) {
        return Uri.parse("content://com.quavitix.pinkflowerswallpaper.provider.FileAssetProvider/" + asset);
    }

    /**
     * Closes the stream it is given, so callers pass a fresh one and do not close it. Reads in
     * 4096-byte chunks until -1: a 10,000-byte asset takes 4096, 4096, then 1808.
     */
    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count; (count = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void describesAndServesTheBytesOfASharedPhoto() throws Exception {
        Uri uri = shared(photo(2));
        byte[] asset = read(app.getAssets().open(photo(2)));
        // A null projection asks for the default columns.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            // The display name is the last path segment: photo 2 is pink_flowers_3.jpg.
            assertEquals("pink_flowers_3.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndexOrThrow("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
            // _data holds the bare file name too, not a filesystem path.
            assertEquals("pink_flowers_3.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_data")));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(asset, read(typed.createInputStream()));
        }
    }

    @Test
    public void aMissingPhotoIsNamedInTheErrorAndHasNoSize() throws Exception {
        Uri uri = shared("Gallery72166/gallery_526262_554756_72166/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // _size is left out of the columns rather than set to null when the asset cannot be
            // opened.
            assertFalse(Arrays.asList(cursor.getColumnNames()).contains("_size"));
            assertTrue(cursor.moveToFirst());
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
        }
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The message is unable_to_open_file formatted with the URI.
            assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }
}
