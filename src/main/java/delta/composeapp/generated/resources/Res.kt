package delta.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

/**
 * The nested objects below are empty and serve as receivers for the generated extension properties
 * such as Res.drawable.icon_like.
 */
@OptIn(InternalResourceApi::class)
public object Res {
  // Reads the raw bytes of a file below this module's compose resources directory.
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/delta.composeapp.generated.resources/" + path)

  // Returns the URI of a file below this module's compose resources directory.
  public fun getUri(path: String): String =
      getResourceUri("composeResources/delta.composeapp.generated.resources/" + path)

  /**
   * Left empty because no array, font, plural or string resources are declared.
   */
  public object array

  public object drawable

  public object font

  public object plurals

  public object string
}
