@file:JvmName("ModelsExtensionsKt")

package cr.legend.renascenca.utils

import cr.legend.renascenca.dao.models.UserBasicInfoModel

/**
 * Formatted birth date of the [UserBasicInfoModel].
 */
fun UserBasicInfoModel.getDate(): String =
    DateFormatter.getBirthdate(birthDay, birthMonth, birthYear)
