/*
 * Sits in androidx.media so it can build a Result and override the package-private onResultSent.
 * Tests hand it to the service's onLoadChildren and read items afterwards. items stays null until
 * a result is sent.
 */
package androidx.media;

import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

/**
 * A car's media browser's side of one browse request, for the tests: holds the children the service
 * sends for the node (androidx.media makes its results only inside its own package).
 */
public class CarBrowseResult extends MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> {
    public List<MediaBrowserCompat.MediaItem> items;

    public CarBrowseResult(String parentId) {
        super(parentId);
    }

    @Override
    void onResultSent(List<MediaBrowserCompat.MediaItem> result) {
        items = result;
    }
}
