/*
 * Packs an item's place in the browse tree into one string and unpacks it; isBrowsable and
 * getHierarchy depend on the separators that createMediaID writes.
 */
package cr.legend.internal.player.utils

/**
 * Builds and reads hierarchy-aware media ids: the categories joined by '/', then '|' and the
 * music id, e.g. "__BY_GENRE__/podcast|42". An id without '|' names a browsable node.
 */
object MediaIDHelper {
    const val MEDIA_ID_ROOT = "__ROOT__"
    const val MEDIA_ID_MUSICS_BY_GENRE = "__BY_GENRE__"

    private const val CATEGORY_SEPARATOR = '/'
    private const val LEAF_SEPARATOR = '|'

    @JvmStatic
    fun createMediaID(musicID: String?, vararg categories: String?): String {
        // A null category becomes an empty segment: categories (null, "a") give "/a".
        val id = categories.joinToString(CATEGORY_SEPARATOR.toString()) { it.orEmpty() }
        return if (musicID != null) "$id$LEAF_SEPARATOR$musicID" else id
    }

    @JvmStatic
    fun isBrowsable(mediaID: String): Boolean = LEAF_SEPARATOR !in mediaID

    @JvmStatic
    fun getHierarchy(mediaID: String): Array<String> =
        mediaID.substringBefore(LEAF_SEPARATOR).split(CATEGORY_SEPARATOR).toTypedArray()
}
