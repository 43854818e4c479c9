/*
 * Renders a modal bottom sheet whose body depends on state: nothing when hidden, a spinner with
 * optional streaming progress while loading, a centered note when the list is empty, or otherwise
 * a scrolling list of suggestion cards. All state comes in through parameters and every user
 * action leaves through callbacks, so the caller owns visibility, loading and the list. Button
 * labels are top-level lambdas shared by every card.
 */
package tech.selretra.action.delta.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Each label is a RowScope lambda, so it can be passed straight as a Button's content slot. White
 * 14sp text is set here, while button colors come from the call site.
 */
private val insertInputButtonText: @Composable RowScope.() -> Unit = { Text("插入输入框", color = Color.White, fontSize = 14.sp) }
private val sendDirectButtonText: @Composable RowScope.() -> Unit = { Text("直接发送", color = Color.White, fontSize = 14.sp) }
private val dramaDropButtonText: @Composable RowScope.() -> Unit = { Text("作为剧情掉落", color = Color.White, fontSize = 14.sp) }

/**
 * Bottom sheet listing the AI suggestions. Each suggestion can be put into the input field, sent
 * directly, or sent as a plot (system) line. highlightedSuggestions is text typed by the user,
 * shown on top when present; the streaming numbers are shown while loading, and error, when set,
 * in place of the empty list's note.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AISuggestionSheet(
    isVisible: Boolean,
    isLoading: Boolean,
    highlightedSuggestions: String,
    suggestions: List<String>,
    error: String?,
    onDismiss: () -> Unit,
    onEditSuggestion: (String) -> Unit,
    onSendSuggestion: (String) -> Unit,
    onSendSystemMessage: (String) -> Unit,
    mode: String,
    streamingCount: Int,
    streamingDuration: Long,
    elapsedSeconds: Boolean
) {
    // Returning early means no sheet is composed while hidden. The sheet only goes away when the
    // caller reacts to onDismiss by setting isVisible to false.
    if (!isVisible) return
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(text = mode, style = MaterialTheme.typography.titleMedium)
            // isNotBlank hides the line for empty or whitespace-only text, so "  " shows nothing.
            if (highlightedSuggestions.isNotBlank()) {
                Text(
                    text = highlightedSuggestions,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Gray,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
            // Loading wins over every other state: while it is true, neither the error nor any
            // received suggestions are shown.
            if (isLoading) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    CircularProgressIndicator()
                }
                // The progress line appears when the Boolean flag is set, even at a count of zero,
                // or once at least one segment has arrived. With streamingCount 3 and
                // streamingDuration 12 it reports 3 segments and 12s.
                if (elapsedSeconds || streamingCount > 0) {
                    Text(
                        text = "已生成 $streamingCount 段，用时 ${streamingDuration}s",
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.Gray
                    )
                }
            } else if (suggestions.isEmpty()) {
                Box(modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
                    // error only surfaces here, when not loading and the list is empty, so a
                    // non-null error next to a non-empty list is never displayed. Null falls back
                    // to the default placeholder text.
                    Text(error ?: "暂无建议", color = Color.Gray, fontSize = 14.sp)
                }
            } else {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(vertical = 12.dp)) {
                    // The index is ignored and no key is given, so items are tracked by position
                    // and duplicate suggestion strings are allowed.
                    itemsIndexed(suggestions) { _, suggestion ->
                        Card(
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                        ) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                Text(text = suggestion, style = MaterialTheme.typography.bodyMedium)
                                Row(
                                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                                ) {
                                    // All three buttons pass the suggestion text unchanged, and
                                    // what happens next is up to the caller.
                                    Button(onClick = { onEditSuggestion(suggestion) }, content = insertInputButtonText)
                                    Button(onClick = { onSendSuggestion(suggestion) }, content = sendDirectButtonText)
                                    Button(
                                        onClick = { onSendSystemMessage(suggestion) },
                                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF8E44AD)),
                                        content = dramaDropButtonText
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
