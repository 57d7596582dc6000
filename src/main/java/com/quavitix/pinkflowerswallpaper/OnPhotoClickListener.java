/*
 * A one-method callback that takes a photo index.
 */
package com.quavitix.pinkflowerswallpaper;

public interface OnPhotoClickListener {
    void openPhotoDetail(int index);
}
