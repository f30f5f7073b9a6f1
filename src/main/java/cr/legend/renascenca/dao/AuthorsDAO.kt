package cr.legend.renascenca.dao

import android.content.Context

/**
 * Interface for all authors data operations
 */
internal interface AuthorsDAO {

    /**
     * The result is not returned here, so it must reach the caller some other way.
     */
    fun getAuthor(id: String, senderID: Int)

    companion object {

        /**
         * @param ctx requires non-null context to be passed in!
         * @return A new instance of [RestAuthorsDAO]
         */

        fun getInstance(ctx: Context): RestAuthorsDAO {
            // Each call builds a new instance; nothing is cached or shared between callers.
            return RestAuthorsDAO(ctx)
        }
    }
}
