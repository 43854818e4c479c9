/*
 * Paging request for plays, page 1 of 20 by default, with optional filters that default to null;
 * userId and categoryId serialize under the keys userid and catagoryid.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetMyUserPlaysRequest(
    val pindex: Int = 1,
    val pcount: Int = 20,
    val mine: Int? = null,
    @SerialName("userid")
    val userId: Int? = null,
    @SerialName("catagoryid")
    val categoryId: Int? = null,
)
