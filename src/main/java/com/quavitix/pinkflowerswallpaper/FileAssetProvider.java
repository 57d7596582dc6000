/*
 * Serves image files bundled in the app's assets through content URIs, where the URI path after
 * its leading slash is the asset name. openAssetFile and openTypedAssetFile open that asset with
 * the AssetManager that onCreate stores. query answers with a one-row metadata cursor, and getType
 * reports every URI as a JPEG. Insert, update and delete change nothing, and any failure to open
 * an asset reaches the caller as a FileNotFoundException.
 */
package com.quavitix.pinkflowerswallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate, which the platform runs before any other call to the provider, so the open
     * and query methods can use it without a null check.
     */
    private AssetManager assetManager;

    private static String buildErrorMessage(Uri uri) {
        // Formats the unable_to_open_file string with the URI as its argument, so the error names
        // the exact URI that failed.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Dropping the leading "/" turns the URI path into an asset-relative name. A URI with no path
     * names no asset, and gives null.
     */
    private static String assetName(Uri uri) {
        String path = uri.getPath();
        return TextUtils.isEmpty(path) ? null : path.substring(1);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The assets are read-only, so nothing is deleted and the count is always 0.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets this type, whatever its file extension, and query reports the same value
        // in its mime_type column.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        // Returning true marks the provider as loaded; opening assets is deferred until a request
        // comes in.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = assetName(uri);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // Any IOException from openFd, such as a name with no matching asset, is rethrown as
            // the FileNotFoundException that callers of this method expect.
            return this.assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // openAssetFile and openTypedAssetFile are overridden directly, so file reads go through
        // them and never call this method.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are ignored; the result is the same descriptor openAssetFile
        // would return.
        String fileName = assetName(uri);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Zero means the size is unknown: there is no path, no descriptor, or openFd failed.
        long fileSize;
        String fileName = assetName(uri);
        AssetFileDescriptor afd = null;
        if (fileName == null) {
            fileSize = 0;
        } else {
            try {
                afd = this.assetManager.openFd(fileName);
                if (afd != null) {
                    fileSize = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // the size is already known, a failed close does not matter here
                    }
                } else {
                    fileSize = 0;
                }
            } catch (IOException e2) {
                fileSize = 0;
            }
        }
        String[] columns;
        // Without a known size the _size column is left out entirely rather than filled with 0.
        if (fileSize == 0) {
            columns = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }
        MatrixCursor metaCursor = new MatrixCursor(columns);
        Object[] row;
        if (fileSize == 0) {
            // Both _display_name and _data hold the last path segment, so a URI ending in
            // ".../flower.jpg" gives "flower.jpg" in both columns.
            row = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            row = new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()};
        }
        metaCursor.addRow(row);
        return metaCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
