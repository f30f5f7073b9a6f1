/*
 * Connects what Robolectric leaves unconnected, so the app's radio service can be reached through
 * its own media browser and controllers. HostServices registers a binder for the service's browse
 * intent. The three shadows share static maps keyed by session token. HostMediaSession fills
 * callbacks, which HostTransportControls reads to dispatch commands. HostMediaController fills
 * controllers, which HostMediaSession reads to push metadata. The last metadata of each token is
 * also kept for controllers made later. Controller lists and metadata are only ever added to here;
 * callbacks are removed only when a session sets a null callback.
 */
package cr.legend.renascenca

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.media.MediaBrowserServiceCompat
import cr.legend.renascenca.player.RenascencaRadioService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The host's side of binding the app's radio service: Robolectric binds no service by itself, so
 * the service is created when the app's media browser first binds it, and its binder handed over,
 * as the system does on a device.
 */
object HostServices {
    fun install(app: Application) {
        val component = ComponentName(app, RenascencaRadioService::class.java)
        // The intent must equal the one the media browser binds with, carrying the browser service
        // action and this component, for Robolectric to hand back the binder below.
        val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component)
        // The service is built, created and bound lazily, at the first queryLocalInterface call,
        // so install itself starts nothing.
        val binder = object : Binder() {
            val service by lazy { Robolectric.buildService(RenascencaRadioService::class.java, intent).create().get().onBind(intent)!! }

            // Returning the real binder's local interface lets the client use the service's object
            // directly in-process rather than through transactions.
            override fun queryLocalInterface(descriptor: String) = service.queryLocalInterface(descriptor)
        }
        // From now on, bindService with an equal intent connects to this binder under this
        // component name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder)
    }
}

/**
 * The host's media session service: under Robolectric a session's controller reaches no session,
 * so these shadows (robolectric.properties) hand each transport command of a controller to the
 * callback of the session its token names, on that callback's handler, and each metadata the
 * session sets to the controllers of its token, as the system does.
 */
@Implements(MediaSession::class)
class HostMediaSession : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    @Implementation
    protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        // @Direct calls MediaSession's own setCallback and bypasses this shadow, so the session
        // keeps its normal state without re-entering this method.
        reflector(SessionReflector::class.java, session).setCallback(callback, handler)
        // A null callback unregisters the token. A null handler falls back to the main looper, so
        // commands always run when tests idle that looper.
        if (callback == null) callbacks.remove(session.sessionToken)
        else callbacks[session.sessionToken] = callback to (handler ?: Handler(Looper.getMainLooper()))
    }

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        reflector(SessionReflector::class.java, session).setMetadata(metadata)
        // Stored per token so that a controller created later starts from the latest value.
        Companion.metadata[session.sessionToken] = metadata
        // Each controller's update is posted to the main looper, so controllers and their
        // callbacks see it only once a test idles that looper.
        HostMediaController.controllers[session.sessionToken]?.forEach { controller ->
            Handler(Looper.getMainLooper()).post {
                // The controller's own metadata is set before its callbacks are notified, so a
                // callback that reads the controller's metadata already sees the new value.
                controller.setMetadata(metadata)
                controller.callbacks.forEach { it.onMetadataChanged(metadata) }
            }
        }
    }

    @ForType(MediaSession::class)
    interface SessionReflector {
        @Direct
        fun setCallback(callback: MediaSession.Callback?, handler: Handler?)

        @Direct
        fun setMetadata(metadata: MediaMetadata?)
    }

    companion object {
        val callbacks = ConcurrentHashMap<MediaSession.Token, Pair<MediaSession.Callback, Handler>>()
        /**
         * A plain HashMap, because ConcurrentHashMap rejects the null a session may set as its
         * metadata.
         */
        val metadata = HashMap<MediaSession.Token, MediaMetadata?>()
    }
}

@Implements(MediaController::class)
class HostMediaController : ShadowMediaController() {
    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        // Every controller built for a token joins that token's list. CopyOnWriteArrayList lets
        // setMetadata iterate the list while another controller is being added.
        controllers.getOrPut(token) { CopyOnWriteArrayList() }.add(this)
        // Seeds the new controller with the session's last metadata, or with null if none was set.
        setMetadata(HostMediaSession.metadata[token])
    }

    companion object {
        val controllers = ConcurrentHashMap<MediaSession.Token, MutableList<HostMediaController>>()
    }
}

@Implements(MediaController.TransportControls::class)
class HostTransportControls {
    @RealObject
    private lateinit var controls: MediaController.TransportControls

    private fun send(command: MediaSession.Callback.() -> Unit) {
        // TransportControls is an inner class, so its enclosing MediaController sits in the field
        // this$0; that controller supplies the session token.
        val controller = controls.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(controls) as MediaController
        // A command for a token with no registered callback is dropped. Otherwise the callback
        // runs on its handler's looper, later, not inside this call.
        HostMediaSession.callbacks[controller.sessionToken]?.let { (callback, handler) -> handler.post { callback.command() } }
    }

    /**
     * Each shadowed command forwards to the MediaSession.Callback method of the same name, with
     * the same arguments.
     */
    @Implementation protected fun play() = send { onPlay() }
    @Implementation protected fun pause() = send { onPause() }
    @Implementation protected fun stop() = send { onStop() }
    @Implementation protected fun skipToNext() = send { onSkipToNext() }
    @Implementation protected fun skipToPrevious() = send { onSkipToPrevious() }
    @Implementation protected fun skipToQueueItem(id: Long) = send { onSkipToQueueItem(id) }
    @Implementation protected fun seekTo(position: Long) = send { onSeekTo(position) }
    @Implementation protected fun rewind() = send { onRewind() }
    @Implementation protected fun fastForward() = send { onFastForward() }
    @Implementation protected fun playFromMediaId(mediaId: String?, extras: Bundle?) = send { onPlayFromMediaId(mediaId, extras) }
}
