/*
 * Turns an image chosen through a content Uri into a JPEG file in app storage and passes its
 * absolute path to onImageSelected. pickImage only runs a launcher that setLauncher must install
 * first; until then it does nothing. handleImageUri decodes the stream, and saveBitmapToFile
 * writes it.
 */
package tech.selretra.action.delta.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Android 图片选择器实现
 */
class AndroidImagePicker(
    private val context: Context,
    private val onImageSelected: (String) -> Unit
) : ImagePicker {

    private var launcher: (() -> Unit)? = null

    fun setLauncher(launcher: () -> Unit) {
        this.launcher = launcher
    }

    override fun pickImage() {
        launcher?.invoke()
    }

    fun handleImageUri(uri: Uri) {
        try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            // A null stream is skipped. An undecodable image makes bitmap!! throw, which the catch
            // prints. Either way the callback never fires.
            inputStream?.use { stream ->
                val bitmap = BitmapFactory.decodeStream(stream)
                // 保存到本地文件，成功时回调文件路径
                saveBitmapToFile(bitmap!!)?.let { onImageSelected(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveBitmapToFile(bitmap: Bitmap): String? {
        return try {
            val directory = File(context.filesDir, "avatars")
            if (!directory.exists()) {
                directory.mkdirs()
            }
            // Each file gets its own name from the current milliseconds, as avatar_<millis>.jpg.
            // It is written at JPEG quality 90 of 100.
            val fileName = "avatar_${System.currentTimeMillis()}.jpg"
            val file = File(directory, fileName)
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
