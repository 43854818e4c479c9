/*
 * Holds one shared Int sentinel, TO_BE_GENERATED, as a compile-time constant.
 */
package tech.selretra.action.delta.im

object SequenceIdConstant {
    // 如果是TO_BE_GENERATED则表示该消息还未被分配sequence id
    const val TO_BE_GENERATED = -1
}
