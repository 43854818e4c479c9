/*
 * Builds an AndroidImagePicker that is kept across recompositions and wires it to a system
 * GetContent launcher limited to image MIME types.
 */
package tech.selretra.action.delta.utils

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * 创建 Android 图片选择器
 */
@Composable
fun rememberImagePicker(
    onImageSelected: (String) -> Unit
): ImagePicker {
    val context = LocalContext.current
    // This remember has no keys, so the picker keeps the first context and onImageSelected it
    // received.
    val pickerManager = remember { AndroidImagePicker(context, onImageSelected) }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = remember(pickerManager) {
            { uri: Uri? ->
                uri?.let { pickerManager.handleImageUri(it) }
            }
        }
    )

    // The launcher is handed over only once this effect runs, so pickImage does nothing before
    // that.
    LaunchedEffect(pickerManager) {
        pickerManager.setLauncher { launcher.launch("image/*") }
    }

    return pickerManager
}
