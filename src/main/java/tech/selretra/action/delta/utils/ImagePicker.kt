package tech.selretra.action.delta.utils

/**
 * 图片选择器接口
 * Multiplatform 兼容的图片选择抽象
 */
interface ImagePicker {
    /**
     * On Android this only works after a launcher has been set; before that it does nothing.
     */
    fun pickImage()
}
