/*
 * Converts a LoginGSModel into a UserBasicInfoModel, and Java callers reach it through the class
 * UserDAOKt.
 */
@file:JvmName("UserDAOKt")

package cr.legend.renascenca.dao

import cr.legend.renascenca.dao.gigya.responses.LoginGSModel
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel

fun LoginGSModel.toUserBasicInfoModel(): UserBasicInfoModel {
    // A null or blank gender gives a null Gender, so getOrdinal only ever sees non-blank text.
    val g: Gender? = gender?.takeUnless { it.isNullOrBlank() }?.let { Gender.getOrdinal(it) }

    // Null names and email become empty strings.
    return UserBasicInfoModel(firstName
            ?: "", lastName ?: "", email ?: "", birthDay, birthMonth, birthYear, "", g, photoUrl)
}
