/*
 * Exposes every resource of each kind as a map keyed by name. Each map is built once, on first
 * access, through lazy and is shared afterwards. Only the drawable map gets entries, which the
 * collector in the drawable file adds; the string, string array, plural and font maps stay empty.
 */
package delta.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@OptIn(InternalResourceApi::class)
public actual val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
      // A LinkedHashMap keeps insertion order, so iterating this map follows the order of the
      // collector's put calls.
      val map = LinkedHashMap<String, DrawableResource>()
      _collectCommonMainDrawable0Resources(map)
      map
}

public actual val Res.allStringResources: Map<String, StringResource> by lazy {
      LinkedHashMap<String, StringResource>()
}

public actual val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
      LinkedHashMap<String, StringArrayResource>()
}

public actual val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
      LinkedHashMap<String, PluralStringResource>()
}

public actual val Res.allFontResources: Map<String, FontResource> by lazy {
      LinkedHashMap<String, FontResource>()
}
