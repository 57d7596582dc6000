/*
 * Shows the assets of one photo folder as a grid of thumbnails, opens a detail screen on tap, and
 * offers "set as wallpaper" and "share" on long press. Positions from the adapter travel through
 * the context-menu item id into onContextItemSelected. For a wallpaper, the position may wait in
 * pendingPosition for the storage permission before applyWallpaper runs. applyWallpaper either
 * streams the asset straight into WallpaperManager, or exports it to the public Pictures folder,
 * finds or adds its MediaStore row and opens an ATTACH_DATA chooser. Sharing hands out a content
 * URI that FileAssetProvider resolves back to the asset, and a WALLPAPER_CHANGED receiver shows a
 * success toast only while wallpaperPending is set.
 */
package com.quavitix.pinkflowerswallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery72166 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Read by every ThumbnailViewHolder and by onContextItemSelected to decide whether the share
     * action appears and runs.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads, so a change in FeatureChecker afterwards has no effect
     * on this screen.
     */
    private static boolean wallpaperEnabled = !FeatureChecker.isDisabled();
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code that the rationale dialog's OK button passes to requestPermissions; it is set
     * to 2 to match the case in onRequestPermissionsResult.
     */
    int permissionAction;
    /**
     * Position of the photo to apply, kept while the permission request is outstanding and read
     * back in onRequestPermissionsResult.
     */
    private int pendingPosition;
    /**
     * Left at -1 until onCreate resolves it, so it is resolved only once per instance.
     */
    int screenCategory = -1;
    private int pendingIndex = -1;
    /**
     * True from just before a direct setStream until WallpaperReceiver shows its toast, or until
     * the set fails.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * itemSize and spanCount are both worked out in onCreate from the display size.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout with spacing decoration, and 0 or any other value selects a
     * single-column list.
     */
    private int layoutMode = 1;

    /**
     * Supplies one square thumbnail cell per entry of the photo_index_files array, loading each
     * image through the shared ImageLoader.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        int photoIndexFilesResId = R.array.Gallery72166_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int itemSize;
        private OnPhotoClickListener clickListener;

        public GalleryAdapter(Context context, int itemSize, OnPhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // Read once here, so getItemCount is fixed for the adapter's lifetime; its positions
            // also index photo_files in the activity, and the two arrays must stay in step.
            this.photoFiles = this.resources.getStringArray(this.photoIndexFilesResId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same cell size and click listener, which the activity passes
            // in from onCreate.
            return new ThumbnailViewHolder(view, this.itemSize, this.clickListener);
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder typedHolder = (ThumbnailViewHolder) holder;
            if (typedHolder != null && typedHolder.thumbnail != null) {
                String photoFile = this.photoFiles[position];
                // Same asset folder that getPhotoPath uses, so a thumbnail and its exported or
                // shared file come from one asset.
                String assetName = "Gallery72166/gallery_526262_554756_72166/" + photoFile;
                ImageLoadTask task = new ImageLoadTask(typedHolder.thumbnail, assetName);
                // The view is tagged with the asset it should show before loading starts, and the
                // tag is cleared only when a drawable comes back at once.
                typedHolder.thumbnail.setTag(assetName);
                BitmapDrawable bound = this.imageLoader.loadImage(assetName, task);
                // A non-null result is shown right away; otherwise the view keeps its tag and the
                // task built above.
                if (bound != null) {
                    typedHolder.thumbnail.setImageDrawable(bound);
                    typedHolder.thumbnail.setTag(null);
                }
            }
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int itemSize, OnPhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // With both actions disabled no listener is set, so a long press shows no menu at
                // all.
                if (Gallery72166.wallpaperEnabled || Gallery72166.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // The thumbnail is forced to an itemSize-by-itemSize square so the grid cells
                    // line up.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // Passes the current adapter position, which openPhotoDetail sends on as the
                    // index_position extra.
                    this.clickListener.openPhotoDetail(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery72166.wallpaperEnabled) {
                    // The item id carries the adapter position and the group id the action (1
                    // wallpaper, 3 share), and onContextItemSelected decodes both.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery72166.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private Uri exportPhoto(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // Takes the extension from the last dot, so "rose.jpg" gives ".jpg".
                String ext = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        // Wallpaper exports drop the original name but keep its extension, so
                        // "rose.jpg" is saved as "wallpaper.jpg", then "wallpaper1.jpg" and so on.
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    ext = ".jpg";
                }
                File saveDir = null;
                // From Froyo on, the platform's public Pictures directory is used; older releases
                // build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pink Flowers Wallpaper");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pink Flowers Wallpaper");
                }
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                String dirPath = saveDir.getAbsolutePath();
                if (dirPath != null) {
                    dirPath = uniqueFileUri(dirPath, fileName, ext);
                }
                Uri destFileUri = dirPath != null ? Uri.parse(dirPath) : null;
                File destFile = destFileUri != null ? new File(destFileUri.getPath()) : null;
                if (destFile != null) {
                    try {
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(assetFd, destFile);
                        // The scan request lets the media store pick up the new file, so other
                        // apps can find it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destFileUri));
                        return destFileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no partial file behind.
                        destFile.delete();
                    }
                }
                // Also reached when copying threw. The partial file is deleted then, and
                // applyWallpaper checks destFile.exists() before inserting it into MediaStore.
                return destFileUri;
            }
            return null;
        }
        return null;
    }

    private static String uniqueFileUri(String dir, String base, String ext) {
        String candidate = base + ext;
        File file = new File(dir, candidate);
        int i = 0;
        // append a growing number until the name is free
        while (file.exists()) {
            i++;
            candidate = base + i + ext;
            file = new File(dir, candidate);
        }
        return "file://" + dir + File.separator + candidate;
    }

    /**
     * Streams the asset into destFile in 8192-byte chunks until read returns -1, logs and rethrows
     * any IOException, and closes both streams in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                int count = in.read(buffer);
                if (count == -1) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to its asset path through photo_files; an empty array entry yields "",
     * which every caller treats as "no photo". The index must lie within the array.
     */
    private String getPhotoPath(int index) {
        String[] photos = getResources().getStringArray(R.array.Gallery72166_photo_files);
        if (!"".equals(photos[index])) {
            return "Gallery72166/gallery_526262_554756_72166/" + photos[index];
        }
        return "";
    }

    /**
     * Does nothing when the wallpaper feature is disabled or the position has no photo path.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            // old devices set the wallpaper directly instead of offering a chooser
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
                String assetFilePath = getPhotoPath(position);
                if (assetFilePath != "") {
                    try {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast the change
                        // triggers finds the flag and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream imageStream = getResources().getAssets().open(assetFilePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        } finally {
                            imageStream.close();
                        }
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (wallpaperEnabled) {
                String assetFilePath = getPhotoPath(position);
                if (assetFilePath != "") {
                    // wallpaperEnabled is known true here, so the export takes the "wallpaper"
                    // file name.
                    Uri fileUri = exportPhoto(position, wallpaperEnabled);
                    File destFile = new File(fileUri.getPath());
                    String path = destFile.getAbsolutePath();
                    ContentResolver resolver = getContentResolver();
                    String[] projection = {"_id"};
                    String selection = "_data=? ";
                    String[] selectionArgs = {path};
                    // Looks for an existing MediaStore row with the exported file's path, so
                    // repeated exports of the same path reuse one row instead of adding
                    // duplicates.
                    Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                    Uri curUri = null;
                    if (cur != null && cur.moveToFirst()) {
                        int id = cur.getInt(cur.getColumnIndex("_id"));
                        // Builds the row's content URI by appending its id, for example
                        // ".../images/media/42" for id 42.
                        curUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (destFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", path);
                        // A new row is added only when the exported file is really on disk; after
                        // a failed copy curUri stays null and no chooser opens.
                        curUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    if (curUri != null) {
                        // grant read and write access to the chosen app
                        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                        attachIntent.setDataAndType(curUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        attachIntent.addFlags(flags);
                        Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        // Needed because the chooser is started with flags meant for a new task,
                        // so it runs outside this activity's task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // When no app handles ATTACH_DATA, the helper's fallback is used if it
                            // has one; otherwise the asset is set directly, as on old devices.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                                return;
                            }
                            try {
                                if (assetFilePath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream imageStream = getResources().getAssets().open(assetFilePath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(imageStream);
                                        } finally {
                                            imageStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                        return;
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException e3) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void openPhotoDetail(int index) {
        try {
            Class<?> c = Class.forName("com.quavitix.pinkflowerswallpaper.Gallery72166_Content");
            Intent i = new Intent(this, c);
            // CLEAR_TOP reuses an existing detail screen in the task and removes anything above
            // it, rather than stacking another copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", index);
            ActivityNavigator.start(this, i);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery72166_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Asks the shared helper whether the parent screen can be reached with the "material"
        // setting.
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The id is the adapter position stored by ThumbnailViewHolder.onCreateContextMenu, and
        // the group id picks the action.
        int index = item.getItemId();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        this.permissionAction = 2;
                        this.pendingPosition = index;
                        // When the permission is already granted, the wallpaper is applied
                        // at once.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier denial, a dialog explains the request first; only
                            // its OK button asks again, and Cancel leaves the wallpaper unapplied.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery72166.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery72166.this.permissionAction);
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                                return true;
                            }
                            // Request code 2 is handled in onRequestPermissionsResult, which then
                            // applies the wallpaper for pendingPosition.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            return true;
                        }
                        applyWallpaper(index);
                        return true;
                    }
                    return true;
                // Group 2 is consumed without any action.
                case 2:
                    return true;
                default:
                    return super.onContextItemSelected(item);
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            Intent sendIntent = new Intent("android.intent.action.SEND");
                            sendIntent.setType("image/jpeg");
                            String assetFilePath = getPhotoPath(index);
                            if (assetFilePath != "") {
                                // FileAssetProvider strips the leading slash of this URI's path
                                // and gets back the asset path, which it then opens or describes
                                // in query.
                                sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.quavitix.pinkflowerswallpaper.provider.FileAssetProvider/" + assetFilePath));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                        return true;
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        if (this.screenCategory == -1) {
            this.screenCategory = PhotoIndexResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery72166_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService("window");
            Display display = wm.getDefaultDisplay();
            // A cell is a third of the shorter display side. For 1000x1600, itemSize is min(333,
            // 533) = 333 and spanCount is 1000/333 = 3.
            this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.itemSize;
            // Rounds the span count up when the width is not an exact multiple: 3 < 1000/333.0
            // (about 3.003), so spanCount becomes 4 and itemSize is recomputed as 1000/4 = 250.
            if (this.spanCount < (double) display.getWidth() / this.itemSize) {
                this.spanCount++;
            }
            // Recomputing from the final span count makes the cells fill the width; a 1080-wide
            // display gives 3 spans of 360.
            this.itemSize = display.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new GalleryAdapter(this, this.itemSize, this);
            if (this.layoutMode == 1) {
                // Spacing is added only in grid mode, since list mode has one column.
                this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The same ad load runs again in onDelayedAdLoad.
        AdManager.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdManager.loadAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults can be empty when the request is interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Applies the wallpaper for the position saved before the request; a denial
                    // leaves nothing applied.
                    applyWallpaper(this.pendingPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only changes that follow a direct setStream from this screen get the toast, and
            // clearing the flag limits it to one toast per change.
            if (Gallery72166.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery72166.this.wallpaperPending = false;
            }
        }
    }
}
