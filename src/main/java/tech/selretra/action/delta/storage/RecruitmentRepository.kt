/*
 * Fetches one page of recruiting theaters from the injected TheaterApi using the stored access
 * token, then copies each returned item field by field into a RecruitmentCard. Both dependencies
 * are resolved lazily through Koin on first use, so Koin must be started before this is called.
 */
package tech.selretra.action.delta.storage

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tech.selretra.action.delta.model.RecruitmentCard
import tech.selretra.action.delta.network.api.TheaterApi

/**
 * Recruitment Repository - 招募数据仓库
 * 通过 REST API 分页获取招募卡片，返回业务模型 RecruitmentCard。
 */
class RecruitmentRepository : KoinComponent {

    private val theaterApi: TheaterApi by inject()
    private val tokenStorage: TokenStorage by inject()

    /**
        * 获取招募列表（分页）。
        * 页码由 offset / limit 换算；limit <= 0 时取第 0 页。出错时返回空列表。
        */
    suspend fun getRecruitmentCards(offset: Int, limit: Int): List<RecruitmentCard> {

        // Integer division rounds down, so offset 25 with limit 10 gives page 2, the whole page
        // that contains that offset.
        val page = if (limit > 0) offset / limit else 0
        // This is null if no token was stored, and it is passed on as is.
        val token = tokenStorage.getAccessToken()
        val response = try {
            theaterApi.getRecruitingTheaters(
                accessToken = token,
                page = page,
                size = limit
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }

        return try {
            val body = response.data
            // A body is only mapped when the code is 200; a 200 with a null body also yields an
            // empty list.
            if (response.code == 200 && body != null) {
                body.map { dto ->
                    RecruitmentCard(
                        dto.id,
                        dto.lorebookId,
                        dto.name,
                        dto.description,
                        dto.creatorId,
                        dto.enableAIInspiration,
                        dto.enableAIPlot,
                        dto.cast,
                        dto.coverImageUrl,
                        dto.squareImageUrl,
                        dto.recruitStatus,
                        dto.maxMemberCount,
                        dto.currentMemberCount
                    )
                }
            } else {
                println("API Error: ${response.message}")
                emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
}
