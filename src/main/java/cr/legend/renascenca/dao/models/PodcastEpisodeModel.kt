package cr.legend.renascenca.dao.models

import com.google.gson.annotations.SerializedName

/**
 * One episode of a podcast; url is the playable audio, empty when the episode cannot be played.
 */
data class PodcastEpisodeModel(
    val id: String,
    val title: String?,
    val cover: String?,
    val url: String?,
    val date: String?,
    @SerializedName("content_tag")
    val contentTag: String?,
    @SerializedName("podcast_id")
    val podcastId: String?
)
