package tech.selretra.action.delta.config

/**
 * API_V4_BASE always points at API_ADDR over plain HTTP on port 10008, so it moves with the
 * platform address while API_V1_BASE stays on the HTTPS host.
 */
object ActionConstants {
    // 根据需要选择API地址
    // 正式API地址 (v1)
    private const val PROD_API_BASE: String = "http://203.0.113.10:9998/ActionAppServer/api/v1"

    // 正式API地址 (v1)
    private const val PROD_API_BASE_3_5 = "https://api.action-app.example:10008/ActionAppServer/api/v1"

    // 测试环境API地址 (v1)
    private const val DEV_API_BASE: String = "http://203.0.113.20:8081/ActionAppServer/api/v1"

    // 当前使用的API地址 (v1, v4) - v4为演出、角色、演员接口
    val API_V1_BASE = serverUrl(PROD_API_BASE_3_5)
    /**
     * API_ADDR is a compile-time const; the server setting (serverUrl) can still move this address
     * per run.
     */
    val API_V4_BASE = serverUrl("http://$API_ADDR:10008/ActionAppServer/api/v4")

    // 本地开发环境API地址 (v1)
    private const val LOCAL_API_BASE: String = "http://$API_ADDR:10008/ActionAppServer/api/v1"

    // 本地开发环境API地址 (v4) - 演出、角色、演员接口
    private const val LOCAL_API_V4_BASE = "http://$API_ADDR:10008/ActionAppServer/api/v4"

    /**
     * The one server setting. Without the system property action.server every address is the
     * code's own; with it (e.g. http://127.0.0.1:18080) every server, websocket and AI address
     * keeps its path and is sent to that server instead (ws:// addresses become ws:// there).
     */
    @JvmStatic
    fun serverUrl(url: String): String {
        val server = System.getProperty("action.server")?.trimEnd('/') ?: return url
        val afterScheme = url.substringAfter("://")
        val path = afterScheme.indexOf('/').let { if (it < 0) "" else afterScheme.substring(it) }
        return if (url.startsWith("ws")) server.replaceFirst("http", "ws") + path else server + path
    }
}
