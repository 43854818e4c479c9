/*
 * Holds two fixed composable lambdas for a review card, each built once as a static field and
 * returned by a getter so that compositions reuse the same instance. One is row content that shows
 * "回复" at 12 sp in the current theme's primary colour. The other draws a 16 dp gray vertical
 * "more" icon described as "更多". Both bodies follow the same pattern: record source information,
 * skip or draw, and trace.
 */
package tech.selretra.action.delta.page.moment;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * ComposableSingletons for ReviewCard to create lambda performance optimization.
 */
public final class ComposableSingletons$ReviewCardKt {
    /**
     * Shared instance for reaching the getters; the lambdas themselves are static fields.
     */
    public static final ComposableSingletons$ReviewCardKt INSTANCE = new ComposableSingletons$ReviewCardKt();

    /**
     * Row-content lambda with a RowScope receiver that it never reads; key -603470811.
     */
    private static Function3<RowScope, Composer, Integer, Unit> lambda_603470811 = (Function3) ComposableLambdaKt.composableLambdaInstance(-603470811,
            false, (Function3<RowScope, Composer, Integer, Unit>) (rowScope, $composer, $changed) -> {
        ComposerKt.sourceInformation($composer, "C161@6461L11,158@6330L172:ReviewCard.kt#9c22dv");
        // Bits 0 and 4 of $changed decide skipping. With $changed 16 the masked value is 16, so
        // the composer may skip; with $changed 0 or 17 the masked value differs from 16, so the
        // text is drawn.
        if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-603470811, $changed, -1,
                        "tech.selretra.action.delta.page.moment.ComposableSingletons$ReviewCardKt.lambda$-603470811.<anonymous> (ReviewCard.kt:158)");
            }
            // The primary colour is read from MaterialTheme each time the body runs, so the text
            // follows whatever theme is in effect where it is composed, unlike the fixed gray of
            // the icon lambda.
            TextKt.Text_Nvy7gAk("回复", null,
                    MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).getPrimary_0d7_KjU(), null,
                    TextUnitKt.getSp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer,
                    24582, 0, 262122);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    /**
     * More-icon lambda with key 2056223055, using the standard two-bit skip test on $changed.
     */
    private static Function2<Composer, Integer, Unit> lambda2056223055 = (Function2) ComposableLambdaKt.composableLambdaInstance(2056223055,
            false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        ComposerKt.sourceInformation($composer, "C108@4415L245:ReviewCard.kt#9c22dv");
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2056223055, $changed, -1,
                        "tech.selretra.action.delta.page.moment.ComposableSingletons$ReviewCardKt.lambda$2056223055.<anonymous> (ReviewCard.kt:108)");
            }
            // Size (16 dp) and gray tint are fixed here rather than supplied by the caller.
            IconKt.Icon_ww6aTOc(MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()), "更多",
                    SizeKt.size_3ABfNKs((Modifier) Modifier.Companion_2, Dp.constructor_impl(16)),
                    Color.Companion.getGray_0d7_KjU(), $composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    /**
     * Returns the shared reply-text lambda; the same instance comes back on every call.
     */
    public final Function3<RowScope, Composer, Integer, Unit> getLambda$_603470811$composeApp_release() {
        return lambda_603470811;
    }

    /**
     * Returns the shared more-icon lambda.
     */
    public final Function2<Composer, Integer, Unit> getLambda$2056223055$composeApp_release() {
        return lambda2056223055;
    }
}
