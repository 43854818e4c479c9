/*
 * Draws a 64dp-high title bar in Compose by stacking three layers in one Box: a column with the
 * title and optional subtitle, an optional left icon button pinned to the start edge, and a row of
 * up to three right icon buttons pinned to the end edge. Each button's icon, contentDescription,
 * tint and onClick come from a TitleBarButton and are passed directly to Icon and IconButton. The
 * nine preview functions below render the bar at 360dp width with different mixes of subtitle and
 * buttons.
 */
package tech.selretra.action.delta.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Keeps no state between recompositions, so any changed argument simply redraws the bar. A null
 * leftButton or an empty rightButtons list means that button layer is not composed at all.
 */
@Composable
fun CustomTitleBar(
    title: String,
    subtitle: String? = null,
    leftButton: TitleBarButton? = null,
    rightButtons: List<TitleBarButton> = emptyList(),
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so the fixed height and 16dp side padding are added after
    // it; at 360dp width the children get 328dp by 64dp. The text column fills this whole area, so
    // the title is centered on the full bar whatever buttons are present. Children are drawn in
    // order, so the buttons declared later sit above the text.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)  // Fixed height for the title bar
            .padding(horizontal = 16.dp)
    ) {
        // Title and subtitle centered in the entire title bar
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Main title
            Text(
                text = title,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                color = Color.Black,
                textAlign = TextAlign.Center
            )
            
            // Subtitle if present
            if (subtitle != null) {
                // This is composed only when subtitle is non-null. With a subtitle, the title and
                // subtitle are centered vertically as one group with a 2dp gap between them;
                // without one, the title alone is centered.
                Text(
                    text = subtitle,
                    fontSize = 14.sp,
                    color = Color.Gray,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
        }
        
        // Left button
        if (leftButton != null) {
            // The 48dp box reserves a fixed slot at the start edge and centers the smaller
            // IconButton inside it.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(48.dp),
                contentAlignment = Alignment.Center
            ) {
                // This IconButton is sized 24dp, so its clickable area is the 24dp square in the
                // middle of the 48dp slot. The right buttons, by contrast, are 48dp each.
                IconButton(
                    onClick = leftButton.onClick,
                    modifier = Modifier.size(24.dp)
                ) {
                    Icon(
                        imageVector = leftButton.icon,
                        contentDescription = leftButton.contentDescription,
                        tint = leftButton.tint
                    )
                }
            }
        }
        
        // Right buttons (max 3)
        if (rightButtons.isNotEmpty()) {
            // The Row wraps its content and is aligned to the end edge. One button takes 48dp, and
            // three take 144dp of the 328dp inner width.
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                // Buttons after the third are dropped without notice. The first three in list
                // order are shown left to right, so [Search, Share, Settings, More] shows Search,
                // Share and Settings.
                rightButtons.take(3).forEach { button ->
                    IconButton(
                        onClick = button.onClick,
                        modifier = Modifier.size(48.dp)
                    ) {
                        // Each icon uses its own button's description and tint, so buttons can be
                        // tinted individually.
                        Icon(
                            imageVector = button.icon,
                            contentDescription = button.contentDescription,
                            tint = button.tint
                        )
                    }
                }
            }
        }
    }
}

/**
 * The simplest case passes only the required title, so the Box holds just the text column.
 */
@Preview(
    name = "1. Only Title",
    widthDp = 360,
    showBackground = true,
)
@Composable
fun CustomTitleBarPreview1() {
    CustomTitleBar(
        title = "Page title"
    )
}

/**
 * Adding a subtitle shows the two-line centered group.
 */
@Preview(
    name = "2. Title and subtitle",
    widthDp = 360,
    showBackground = true,
)
@Composable
fun CustomTitleBarPreview2() {
    CustomTitleBar(
        title = "Page title",
        subtitle = "Subtitle"
    )
}

/**
 * With a left button only, the title stays centered on the full bar rather than in the space to
 * the right of the button.
 */
@Preview(
    name = "3. With Back Button",
    widthDp = 360,
    showBackground = true,
)
@Composable
fun CustomTitleBarPreview3() {
    CustomTitleBar(
        title = "Page title",
        subtitle = "Subtitle",
        leftButton = TitleBarButton(
            icon = Icons.Default.ArrowBack,
            contentDescription = "Back",
            onClick = {}
        )
    )
}

/**
 * A single right button sits in a 48dp slot at the end edge.
 */
@Preview(
    name = "4. With Right Buttons",
    widthDp = 360,
    showBackground = true,
)
@Composable
fun CustomTitleBarPreview4() {
    CustomTitleBar(
        title = "Page title",
        subtitle = "Subtitle",
        rightButtons = listOf(
            TitleBarButton(
                icon = Icons.Default.MoreVert,
                contentDescription = "More",
                onClick = {}
            )
        )
    )
}

/**
 * One left button and three right buttons; all three right icons are kept by take(3), and the
 * third reuses the back arrow.
 */
@Preview(
    name = "5. With Both Buttons",
    widthDp = 360,
    showBackground = true,
)
@Composable
fun CustomTitleBarPreview5() {
    CustomTitleBar(
        title = "Page title",
        subtitle = "Subtitle",
        leftButton = TitleBarButton(
            icon = Icons.Default.ArrowBack,
            contentDescription = "Back",
            onClick = {}
        ),
        rightButtons = listOf(
            TitleBarButton(
                icon = Icons.Default.Search,
                contentDescription = "Search",
                onClick = {}
            ),
            TitleBarButton(
                icon = Icons.Default.MoreVert,
                contentDescription = "More",
                onClick = {}
            ),
            TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "Back",
                onClick = {}
            )
        )
    )
}

/**
 * No subtitle and no left button, both passed explicitly as null. The two right buttons take 96dp
 * at the end.
 */
@Preview(
    name = "6. Without Subtitle - Balanced",
    widthDp = 360,
    showBackground = true,
)
@Composable
fun CustomTitleBarPreview6() {
    CustomTitleBar(
        title = "Settings",
        subtitle = null,
        leftButton = null,
        rightButtons = listOf(
            TitleBarButton(
                icon = Icons.Default.Share,
                contentDescription = "Share",
                onClick = {}
            ),
            TitleBarButton(
                icon = Icons.Default.Settings,
                contentDescription = "Settings",
                onClick = {}
            )
        )
    )
}

/**
 * Long title and subtitle with buttons on both sides. The text column spans the full width, so
 * text that reaches the edges lies under the button layers.
 */
@Preview(
    name = "7. Long Title - Centered",
    widthDp = 360,
    showBackground = true,
)
@Composable
fun CustomTitleBarPreview7() {
    CustomTitleBar(
        title = "This is a very long title that might wrap",
        subtitle = "This is also a long subtitle for testing",
        leftButton = TitleBarButton(
            icon = Icons.Default.ArrowBack,
            contentDescription = "Back",
            onClick = {}
        ),
        rightButtons = listOf(
            TitleBarButton(
                icon = Icons.Default.Search,
                contentDescription = "Search",
                onClick = {}
            )
        )
    )
}

/**
 * Four right buttons are passed to exercise the take(3) limit, so the More button is not shown.
 */
@Preview(
    name = "8. Max Buttons - 3 Right Buttons",
    widthDp = 360,
    showBackground = true,
)
@Composable
fun CustomTitleBarPreview8() {
    CustomTitleBar(
        title = "Max Buttons Test",
        subtitle = "Should show only 3 buttons",
        leftButton = null,
        rightButtons = listOf(
            TitleBarButton(
                icon = Icons.Default.Search,
                contentDescription = "Search",
                onClick = {}
            ),
            TitleBarButton(
                icon = Icons.Default.Share,
                contentDescription = "Share",
                onClick = {}
            ),
            TitleBarButton(
                icon = Icons.Default.Settings,
                contentDescription = "Settings",
                onClick = {}
            ),
            TitleBarButton(
                icon = Icons.Default.MoreVert,
                contentDescription = "More",
                onClick = {}
            )
        )
    )
}

/**
 * One left button against three right ones; the title is still centered on the bar, not on the gap
 * between the buttons.
 */
@Preview(
    name = "9. Unbalanced - Left Only",
    widthDp = 360,
    showBackground = true,
)
@Composable
fun CustomTitleBarPreview9() {
    CustomTitleBar(
        title = "Unbalanced",
        subtitle = "Left: 1 button, Right: 3 buttons",
        leftButton = TitleBarButton(
            icon = Icons.Default.ArrowBack,
            contentDescription = "Back",
            onClick = {}
        ),
        rightButtons = listOf(
            TitleBarButton(
                icon = Icons.Default.Search,
                contentDescription = "Search",
                onClick = {}
            ),
            TitleBarButton(
                icon = Icons.Default.Share,
                contentDescription = "Share",
                onClick = {}
            ),
            TitleBarButton(
                icon = Icons.Default.Settings,
                contentDescription = "Settings",
                onClick = {}
            )
        )
    )
}
