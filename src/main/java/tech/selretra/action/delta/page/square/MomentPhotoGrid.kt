/*
 * Shows photos as a grid of placeholder tiles, three to a row. The list is split into groups of
 * three, and each group becomes a row of square surfaces with equal weight. A short last row is
 * padded with weighted spacers, so every cell keeps the same width.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tech.selretra.action.delta.network.dto.GalleryItemDto

/**
 * 朋友圈风格宫格图片：每行三格，每格为正方形占位块
 */
@Composable
fun MomentPhotoGrid(
    photos: List<GalleryItemDto>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // chunked(3) on seven photos gives rows of 3, 3 and 1. An empty list gives no rows, so the
        // column draws nothing.
        photos.chunked(3).forEach { rowPhotos ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The photo value is ignored, so each cell is an empty square tile. weight(1f)
                // sets its width and aspectRatio(1f) makes its height match.
                rowPhotos.forEach { _ ->
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f),
                        shape = MaterialTheme.shapes.small,
                        color = MaterialTheme.colorScheme.surfaceVariant
                    ) {
                    }
                }
                // 填充空缺格子（当最后一行不足3张时）
                repeat(3 - rowPhotos.size) {
                    // For a last row with one photo, two spacers of weight 1 are added. The tile
                    // then takes a third of the row instead of stretching across the full width.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
