// Stand-in for com.kbeanie.multipicker (see Picker): picks an image among the device's
// (ACTION_GET_CONTENT) and copies it to a local file.
package com.kbeanie.multipicker.api;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker extends Picker {

    public ImagePicker(Fragment fragment) {
        super(fragment);
    }

    @Override
    public String pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(intent, PICK_IMAGE_DEVICE);
        return null;
    }

    /**
     * Copies on the calling thread and reads one Uri only, unlike the library, which processes
     * picks, even several, on a worker thread.
     */
    @Override
    public void submit(Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            failed("No image was picked");
            return;
        }
        File file = newImageFile();
        try (InputStream in = context().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        } catch (IOException e) {
            failed(e.getMessage());
            return;
        }
        chosen(file);
    }
}
