package cr.legend.renascenca.dao.models

/**
 * Profile data read from a social account; day, month and year are -1 when unknown.
 */
data class UserProfileModel(
    val firstName: String,
    val lastName: String,
    val email: String,
    val day: Int,
    val month: Int,
    val year: Int,
    val gender: Gender
)
