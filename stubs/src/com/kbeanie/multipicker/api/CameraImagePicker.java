// Stand-in for com.kbeanie.multipicker (see Picker): takes a picture with the camera app
// (ACTION_IMAGE_CAPTURE) and keeps the picture it returns in a local file.
package com.kbeanie.multipicker.api;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraImagePicker extends Picker {
    private File imageFile;

    public CameraImagePicker(Fragment fragment) {
        super(fragment);
    }

    /** Kept for the library's form; the picture's file is written whole either way. */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** Kept for the library's form; no thumbnails are made. */
    public void shouldGenerateThumbnails(boolean generate) {
    }

    /** Takes back the file that pickImage returned, when the fragment is made again before the result. */
    public void reinitialize(String path) {
        imageFile = path != null ? new File(path) : null;
    }

    @Override
    public String pickImage() {
        imageFile = newImageFile();
        // Without EXTRA_OUTPUT the camera app returns only a small preview bitmap in the "data"
        // extra, which submit saves; the library has the camera write the full picture.
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICK_IMAGE_CAMERA);
        return imageFile.getAbsolutePath();
    }

    @Override
    public void submit(Intent data) {
        Bitmap picture = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        if (picture == null || imageFile == null) {
            failed("No picture was taken");
            return;
        }
        try (OutputStream out = new FileOutputStream(imageFile)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            failed(e.getMessage());
            return;
        }
        chosen(imageFile);
    }
}
