/*
 * Registers one fake Vorbis decoder with Robolectric in two steps: an entry in the codec list so
 * the decoder can be found by MIME type, and a behaviour for that name in ShadowMediaCodec.
 * install must run before the player looks for a decoder.
 */
package cr.legend.renascenca

import android.media.MediaFormat
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * Stand-in for the device's audio decoders under Robolectric, for the formats the API stand-in
 * serves. ExoPlayer reads and extracts the streams itself; WAV's PCM goes straight to the audio
 * sink, and the Ogg stream's Vorbis packets go through this decoder, which answers each packet
 * with 64 ms of silence (1024 mono 16-bit samples) instead of decoding it.
 */
object HostDecoders {
    private const val VORBIS_DECODER = "c2.android.vorbis.decoder"
    /**
     * Input and output buffers are both 64 KiB, far more than the 2048 bytes each call writes.
     */
    private const val BUFFER_SIZE = 64 * 1024
    /**
     * 2048 bytes, because each of the 1024 samples takes two bytes; a new ByteArray is all zeros.
     */
    private val SILENCE = ByteArray(2048)

    fun install() {
        // The codec list entry and the addDecoder call below are linked only by VORBIS_DECODER, so
        // both must use the same name.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder()
                .setName(VORBIS_DECODER)
                .setIsEncoder(false)
                .setCapabilities(
                    MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_VORBIS) })
                        .build()
                )
                .build()
        )
        // Moving the input position to its limit marks the whole packet as consumed. Every call
        // then writes exactly the 2048 silent bytes, whatever the packet held.
        ShadowMediaCodec.addDecoder(VORBIS_DECODER, ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE) { input, output ->
            input.position(input.limit())
            output.put(SILENCE)
        })
    }
}
