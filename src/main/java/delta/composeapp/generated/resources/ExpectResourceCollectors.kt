/*
 * Declares, for common code, five string-keyed maps on Res, one for each Compose resource kind:
 * drawables, strings, string arrays, plurals and fonts. Each platform's actual declaration
 * supplies the entries.
 */
package delta.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The common side of the maps in ActualResourceCollectors.kt (the android fragment).
 */
public expect val Res.allDrawableResources: Map<String, DrawableResource>

public expect val Res.allStringResources: Map<String, StringResource>

public expect val Res.allStringArrayResources: Map<String, StringArrayResource>

public expect val Res.allPluralStringResources: Map<String, PluralStringResource>

public expect val Res.allFontResources: Map<String, FontResource>
