// Stand-in for com.kbeanie.multipicker, an image picker library whose served versions predate
// AndroidX (they take support-library fragments). Written from the app's calls, on the platform's
// intents: the picker starts the intent from the fragment, the fragment hands the result back to
// submit(), and the callback gets the image copied to a local file.
package com.kbeanie.multipicker.api;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.Collections;

public abstract class Picker {
    /** Request code of a pick from the device's images. */
    public static final int PICK_IMAGE_DEVICE = 0x7011;
    /** Request code of a camera capture. */
    public static final int PICK_IMAGE_CAMERA = 0x7012;
    /** Cache location value: the app's external pictures folder; any other value is the cache folder. */
    private static final int CACHE_LOCATION_EXTERNAL_APP_DIR = 200;

    protected final Fragment fragment;
    protected ImagePickerCallback callback;
    private int cacheLocation;
    private boolean debuggable;

    protected Picker(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void setDebugglable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    /** Starts the picking intent; returns the path the image will be kept at, if known now. */
    public abstract String pickImage();

    /** Handles the picking activity's result data. */
    public abstract void submit(Intent data);

    protected Context context() {
        return fragment.requireContext();
    }

    protected File newImageFile() {
        File folder = cacheLocation == CACHE_LOCATION_EXTERNAL_APP_DIR
                ? context().getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
        if (folder == null) folder = context().getCacheDir();
        folder.mkdirs();
        return new File(folder, "picked_" + System.currentTimeMillis() + ".jpg");
    }

    protected void chosen(File file) {
        if (debuggable) android.util.Log.d("Picker", "picked " + file);
        if (callback != null) callback.onImagesChosen(Collections.singletonList(new ChosenImage(file.getAbsolutePath())));
    }

    protected void failed(String message) {
        if (callback != null) callback.onError(message);
    }
}
