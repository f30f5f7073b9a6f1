/*
 * Declares what a concrete provider must supply: loading the catalog through a callback, listing
 * it as browsable media items, tracking a play queue, and updating tracks' metadata and art. Every
 * member is abstract, so all behaviour, threading and storage included, comes from subclasses.
 */
package cr.legend.internal.player.provider;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import java.util.Collection;
import java.util.List;

import cr.legend.internal.player.MutableMediaMetadata;

/**
 * The catalog and play queue that the radio service plays from. The service creates it, asks for
 * the catalog, browses it and moves through its queue.
 */
public abstract class MusicProvider {

    /**
     * Told when the catalog has loaded, or when a track's metadata changed.
     */
    public interface Callback {
        void onMusicCatalogReady(boolean success);

        /**
         * Carries the changed track's new metadata, so a listener does not have to look it up
         * again.
         */
        void onMusicMetadataUpdated(MediaMetadataCompat metadataCompat);
    }

    public abstract void create();

    public abstract void destroy();

    public abstract boolean isCurrentMediaLive();

    public abstract boolean hasMultipleItemsInQueue();

    /**
     * True once after a new queue was set.
     */
    public abstract boolean hasNewMedia();

    public abstract boolean isInitialized();

    /**
     * Loads the catalog, or answers at once when it is loaded.
     */
    public abstract void getMusicCatalog(Callback callback);

    public abstract List<MediaBrowserCompat.MediaItem> getMusics(String parentId, Resources resources);

    public abstract void updateMusicArt(String musicId, Bitmap albumArt, Bitmap icon);

    /**
     * The entries are MutableMediaMetadata, so their metadata can be replaced in place while
     * collections keyed by track id still find them.
     */
    public abstract Collection<MutableMediaMetadata> getDefault();

    public abstract void playFromMediaId(String mediaId, Bundle extras);

    /**
     * Moves to the next item of the queue; false when there is none.
     */
    public abstract boolean next();

    public abstract void previous();

    /**
     * The item to play: the queue's current one.
     */
    public abstract MediaMetadataCompat getDefaultMusic();

    public abstract MediaMetadataCompat getMusicMetadata(String musicId);

    public abstract void updateMusicMetadata(String musicId);
}
