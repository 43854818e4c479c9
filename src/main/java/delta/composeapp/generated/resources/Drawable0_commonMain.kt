/*
 * Declares each drawable of the shared source set as a lazily created DrawableResource on
 * Res.drawable. Each one pairs a resource id with exactly one file path under the module's compose
 * resources directory. The collector function reads every one of these properties and puts it into
 * a caller's map under its bare name, which is how the actual allDrawableResources map gets
 * filled. Reading a property inside the collector runs its lazy initializer, so after one call all
 * 29 resources exist, and later reads return those same instances.
 */
package delta.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * This is the same directory string that Res.readBytes and Res.getUri prepend, so each item path
 * below has that form, for example "${MD}drawable/light_1.png".
 */
private const val MD: String = "composeResources/delta.composeapp.generated.resources/"
/**
 * The id joins the type and the name, as in "drawable:compose_multiplatform". The set holds a
 * single item with an empty qualifier set, so the same file is chosen under every configuration.
 * This is the only drawable backed by an XML file; every other drawable points to a PNG.
 */
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy { DrawableResource("drawable:compose_multiplatform", setOf(
      ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1),
    )) }

/**
 * Pairs ending in _on and _un, such as icon_grid_on and icon_grid_un, are independent resources
 * with separate files, and nothing in this code links the two of a pair.
 */
internal val Res.drawable.icon_grid_on: DrawableResource by lazy { DrawableResource("drawable:icon_grid_on", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_grid_on.png", -1, -1),
    )) }

internal val Res.drawable.icon_grid_un: DrawableResource by lazy { DrawableResource("drawable:icon_grid_un", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_grid_un.png", -1, -1),
    )) }

internal val Res.drawable.icon_like: DrawableResource by lazy { DrawableResource("drawable:icon_like", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_like.png", -1, -1),
    )) }

internal val Res.drawable.icon_review: DrawableResource by lazy { DrawableResource("drawable:icon_review", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_review.png", -1, -1),
    )) }

internal val Res.drawable.icon_rss_on: DrawableResource by lazy { DrawableResource("drawable:icon_rss_on", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_rss_on.png", -1, -1),
    )) }

internal val Res.drawable.icon_rss_un: DrawableResource by lazy { DrawableResource("drawable:icon_rss_un", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_rss_un.png", -1, -1),
    )) }

internal val Res.drawable.icon_wode_on: DrawableResource by lazy { DrawableResource("drawable:icon_wode_on", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_wode_on.png", -1, -1),
    )) }

internal val Res.drawable.icon_wode_un: DrawableResource by lazy { DrawableResource("drawable:icon_wode_un", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_wode_un.png", -1, -1),
    )) }

internal val Res.drawable.icon_xiwen_on: DrawableResource by lazy { DrawableResource("drawable:icon_xiwen_on", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_xiwen_on.png", -1, -1),
    )) }

internal val Res.drawable.icon_xiwen_un: DrawableResource by lazy { DrawableResource("drawable:icon_xiwen_un", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_xiwen_un.png", -1, -1),
    )) }

internal val Res.drawable.icon_yanyi_on: DrawableResource by lazy { DrawableResource("drawable:icon_yanyi_on", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_yanyi_on.png", -1, -1),
    )) }

internal val Res.drawable.icon_yanyi_un: DrawableResource by lazy { DrawableResource("drawable:icon_yanyi_un", setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_yanyi_un.png", -1, -1),
    )) }

/**
 * The numbered series light_1 to light_4 are four separate properties with no indexed access. A
 * caller choosing one by number must map the number to a property itself, or look it up in
 * allDrawableResources by a key such as "light_3".
 */
internal val Res.drawable.light_1: DrawableResource by lazy { DrawableResource("drawable:light_1", setOf(
      ResourceItem(setOf(), "${MD}drawable/light_1.png", -1, -1),
    )) }

internal val Res.drawable.light_2: DrawableResource by lazy { DrawableResource("drawable:light_2", setOf(
      ResourceItem(setOf(), "${MD}drawable/light_2.png", -1, -1),
    )) }

internal val Res.drawable.light_3: DrawableResource by lazy { DrawableResource("drawable:light_3", setOf(
      ResourceItem(setOf(), "${MD}drawable/light_3.png", -1, -1),
    )) }

internal val Res.drawable.light_4: DrawableResource by lazy { DrawableResource("drawable:light_4", setOf(
      ResourceItem(setOf(), "${MD}drawable/light_4.png", -1, -1),
    )) }

/**
 * profile_picture_1 through profile_picture_8 work the same way: eight distinct resources, each
 * reachable by number only through a key such as "profile_picture_5" in the name map.
 */
internal val Res.drawable.profile_picture_1: DrawableResource by lazy { DrawableResource("drawable:profile_picture_1", setOf(
      ResourceItem(setOf(), "${MD}drawable/profile_picture_1.png", -1, -1),
    )) }

internal val Res.drawable.profile_picture_2: DrawableResource by lazy { DrawableResource("drawable:profile_picture_2", setOf(
      ResourceItem(setOf(), "${MD}drawable/profile_picture_2.png", -1, -1),
    )) }

internal val Res.drawable.profile_picture_3: DrawableResource by lazy { DrawableResource("drawable:profile_picture_3", setOf(
      ResourceItem(setOf(), "${MD}drawable/profile_picture_3.png", -1, -1),
    )) }

internal val Res.drawable.profile_picture_4: DrawableResource by lazy { DrawableResource("drawable:profile_picture_4", setOf(
      ResourceItem(setOf(), "${MD}drawable/profile_picture_4.png", -1, -1),
    )) }

internal val Res.drawable.profile_picture_5: DrawableResource by lazy { DrawableResource("drawable:profile_picture_5", setOf(
      ResourceItem(setOf(), "${MD}drawable/profile_picture_5.png", -1, -1),
    )) }

internal val Res.drawable.profile_picture_6: DrawableResource by lazy { DrawableResource("drawable:profile_picture_6", setOf(
      ResourceItem(setOf(), "${MD}drawable/profile_picture_6.png", -1, -1),
    )) }

internal val Res.drawable.profile_picture_7: DrawableResource by lazy { DrawableResource("drawable:profile_picture_7", setOf(
      ResourceItem(setOf(), "${MD}drawable/profile_picture_7.png", -1, -1),
    )) }

internal val Res.drawable.profile_picture_8: DrawableResource by lazy { DrawableResource("drawable:profile_picture_8", setOf(
      ResourceItem(setOf(), "${MD}drawable/profile_picture_8.png", -1, -1),
    )) }

/**
 * xiwen_1 to xiwen_4 form another numbered series of four separate PNG resources. Their names are
 * distinct from the icon_xiwen_on and icon_xiwen_un pair.
 */
internal val Res.drawable.xiwen_1: DrawableResource by lazy { DrawableResource("drawable:xiwen_1", setOf(
      ResourceItem(setOf(), "${MD}drawable/xiwen_1.png", -1, -1),
    )) }

internal val Res.drawable.xiwen_2: DrawableResource by lazy { DrawableResource("drawable:xiwen_2", setOf(
      ResourceItem(setOf(), "${MD}drawable/xiwen_2.png", -1, -1),
    )) }

internal val Res.drawable.xiwen_3: DrawableResource by lazy { DrawableResource("drawable:xiwen_3", setOf(
      ResourceItem(setOf(), "${MD}drawable/xiwen_3.png", -1, -1),
    )) }

internal val Res.drawable.xiwen_4: DrawableResource by lazy { DrawableResource("drawable:xiwen_4", setOf(
      ResourceItem(setOf(), "${MD}drawable/xiwen_4.png", -1, -1),
    )) }

/**
 * Call sites need the InternalResourceApi opt-in. Each key is the property name without the
 * "drawable:" prefix of its resource id, so "icon_like" maps to the resource whose id is
 * "drawable:icon_like". Because put replaces an existing value for the same key, calling this
 * twice on one map still leaves 29 drawable entries. Entries already in the map under other keys
 * are kept.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // The order of these calls sets the iteration order of the LinkedHashMap in
  // allDrawableResources. Each call also forces that property's lazy initializer.
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
  map.put("icon_grid_on", Res.drawable.icon_grid_on)
  map.put("icon_grid_un", Res.drawable.icon_grid_un)
  map.put("icon_like", Res.drawable.icon_like)
  map.put("icon_review", Res.drawable.icon_review)
  map.put("icon_rss_on", Res.drawable.icon_rss_on)
  map.put("icon_rss_un", Res.drawable.icon_rss_un)
  map.put("icon_wode_on", Res.drawable.icon_wode_on)
  map.put("icon_wode_un", Res.drawable.icon_wode_un)
  map.put("icon_xiwen_on", Res.drawable.icon_xiwen_on)
  map.put("icon_xiwen_un", Res.drawable.icon_xiwen_un)
  map.put("icon_yanyi_on", Res.drawable.icon_yanyi_on)
  map.put("icon_yanyi_un", Res.drawable.icon_yanyi_un)
  map.put("light_1", Res.drawable.light_1)
  map.put("light_2", Res.drawable.light_2)
  map.put("light_3", Res.drawable.light_3)
  map.put("light_4", Res.drawable.light_4)
  map.put("profile_picture_1", Res.drawable.profile_picture_1)
  map.put("profile_picture_2", Res.drawable.profile_picture_2)
  map.put("profile_picture_3", Res.drawable.profile_picture_3)
  map.put("profile_picture_4", Res.drawable.profile_picture_4)
  map.put("profile_picture_5", Res.drawable.profile_picture_5)
  map.put("profile_picture_6", Res.drawable.profile_picture_6)
  map.put("profile_picture_7", Res.drawable.profile_picture_7)
  map.put("profile_picture_8", Res.drawable.profile_picture_8)
  map.put("xiwen_1", Res.drawable.xiwen_1)
  map.put("xiwen_2", Res.drawable.xiwen_2)
  map.put("xiwen_3", Res.drawable.xiwen_3)
  // To add a drawable, it needs both a property above and a put here. Without the put, the
  // drawable stays reachable through Res.drawable but is missing from allDrawableResources.
  map.put("xiwen_4", Res.drawable.xiwen_4)
}
