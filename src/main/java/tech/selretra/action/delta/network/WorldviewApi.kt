package tech.selretra.action.delta.network

/**
 * 世界观相关接口
 */

class WorldviewApi
