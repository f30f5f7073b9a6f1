/*
 * Checks a file's name against a fixed list of image extensions, without reading the file.
 */
package cr.legend.base.framework.utils.files;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File helpers.
 */
public class FileUtils {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * Whether the file's name ends in an extension of an image the platform decodes.
     */
    public static boolean validateImageFileExtension(File file) {
        if (file == null) {
            return false;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the text after the last dot counts, compared in lower case. "photo.JPG" passes,
        // while "archive.png.zip" and a name without a dot fail.
        return dot >= 0 && IMAGE_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
