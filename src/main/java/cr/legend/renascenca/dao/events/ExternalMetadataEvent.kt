/*
 * A media event that either describes an external media item or, with the clear flag set, asks for
 * external media to be cleared.
 */
package cr.legend.renascenca.dao.events

import cr.legend.renascenca.base.MediaBaseEvent

class ExternalMetadataEvent: MediaBaseEvent {
    var mediaId:String? = null
    var mediaUrl:String? = null
    var mediaImageUrl:String? = null
    var mediaTitle:String? = null
    var clearExternalMedia:Boolean = false

    constructor(): super() {

    }

    constructor(clear: Boolean = false): this() {
        this.clearExternalMedia = clear
    }

    /**
     * URL and title must be non-null here, while the id and image may be null. clearExternalMedia
     * stays false.
     */
    constructor(mediaId: String?, mediaUrl:String, mediaImageUrl:String? = null, mediaTitle:String):
            this() {
        this.mediaId = mediaId
        this.mediaUrl = mediaUrl
        this.mediaImageUrl = mediaImageUrl
        this.mediaTitle = mediaTitle
    }

}
