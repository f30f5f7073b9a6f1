// Stand-in for com.kbeanie.multipicker (image picker library; its served versions predate
// AndroidX and take support-library fragments). Receives the picked images or an error message.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback {
    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}
