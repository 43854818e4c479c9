package tech.selretra.action.delta.repo

import tech.selretra.action.delta.network.dto.MineModelDto

/**
 * VIP state of the profile as the server reports it.
 */
fun MineModelDto.isVip(): Boolean = vip
