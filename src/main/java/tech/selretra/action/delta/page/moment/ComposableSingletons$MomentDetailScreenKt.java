/*
 * Holds five fixed composable lambdas for a moment detail screen, each created once in a static
 * field and returned by its own getter so that every composition gets the same instance. One is
 * lazy-list item content that shows EmptyReviewState. The others draw a bold 24 sp "评论" title and
 * three default Material icons labelled "搜索", "筛选" and "返回". Every body follows one pattern:
 * record source information, decide from the $changed bits whether it may skip, wrap the drawing
 * in trace events while tracing is active, and otherwise jump to the group end.
 */
package tech.selretra.action.delta.page.moment;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowBackKt;
import androidx.compose.material.icons.filled.FilterListKt;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * ComposableSingletons for MomentDetailScreen to create lambda performance optimization.
 */
public final class ComposableSingletons$MomentDetailScreenKt {
    /**
     * Shared instance through which callers reach the getters; all the lambdas it returns live in
     * static fields.
     */
    public static final ComposableSingletons$MomentDetailScreenKt INSTANCE = new ComposableSingletons$MomentDetailScreenKt();

    /**
     * Item-content lambda with a LazyItemScope receiver and key -1638861908; it never reads the
     * scope and draws only the empty-review placeholder.
     */
    private static Function3<LazyItemScope, Composer, Integer, Unit> lambda_1638861908 = (Function3) ComposableLambdaKt.composableLambdaInstance(-1638861908,
            false, (Function3<LazyItemScope, Composer, Integer, Unit>) (lazyItemScope, $composer, $changed) -> {
        ComposerKt.sourceInformation($composer, "C236@8908L18:MomentDetailScreen.kt#9c22dv");
        // Receiver lambdas test bits 0 and 4 of $changed instead of the low two bits. With
        // $changed 16, 16&0x11 is 16, so the first argument is false and the body may be skipped;
        // with $changed 17 the result is 17, so the placeholder is drawn.
        if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Start and end trace calls sit behind the same isTraceInProgress check, so the
                // trace section opened here is closed after the draw call.
                ComposerKt.traceEventStart(-1638861908, $changed, -1,
                        "tech.selretra.action.delta.page.moment.ComposableSingletons$MomentDetailScreenKt.lambda$-1638861908.<anonymous> (MomentDetailScreen.kt:236)");
            }
            // EmptyReviewState receives nothing from the list item, only the composer and a flag
            // value of 0.
            EmptyReviewStateKt.EmptyReviewState($composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    /**
     * Title lambda with key 858365385: fixed text "评论" at 24 sp, in bold.
     */
    private static Function2<Composer, Integer, Unit> lambda858365385 = (Function2) ComposableLambdaKt.composableLambdaInstance(858365385,
            false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        ComposerKt.sourceInformation($composer, "C161@5809L152:MomentDetailScreen.kt#9c22dv");
        // As in every lambda without a receiver, the body may be skipped only when the low two
        // bits of $changed equal 2.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(858365385, $changed, -1,
                        "tech.selretra.action.delta.page.moment.ComposableSingletons$MomentDetailScreenKt.lambda$858365385.<anonymous> (MomentDetailScreen.kt:161)");
            }
            TextKt.Text_Nvy7gAk("评论", null, 0L, null, TextUnitKt.getSp(24), null, FontWeight.Companion.getBold(), null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 1597446, 0, 262062);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    /**
     * Search-icon lambda with key -360262564; only the image and the description "搜索" are set, and
     * modifier and tint are left unset.
     */
    private static Function2<Composer, Integer, Unit> lambda_360262564 = (Function2) ComposableLambdaKt.composableLambdaInstance(-360262564,
            false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        ComposerKt.sourceInformation($composer, "C169@6107L53:MomentDetailScreen.kt#9c22dv");
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-360262564, $changed, -1,
                        "tech.selretra.action.delta.page.moment.ComposableSingletons$MomentDetailScreenKt.lambda$-360262564.<anonymous> (MomentDetailScreen.kt:169)");
            }
            IconKt.Icon_ww6aTOc(SearchKt.getSearch(Icons.INSTANCE.getDefault()), "搜索", null, 0L, $composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    /**
     * Filter-icon lambda with key 290074466, built like the search icon but with the filter-list
     * image and description "筛选".
     */
    private static Function2<Composer, Integer, Unit> lambda290074466 = (Function2) ComposableLambdaKt.composableLambdaInstance(290074466,
            false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        ComposerKt.sourceInformation($composer, "C173@6322L57:MomentDetailScreen.kt#9c22dv");
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(290074466, $changed, -1,
                        "tech.selretra.action.delta.page.moment.ComposableSingletons$MomentDetailScreenKt.lambda$290074466.<anonymous> (MomentDetailScreen.kt:173)");
            }
            IconKt.Icon_ww6aTOc(FilterListKt.getFilterList(Icons.INSTANCE.getDefault()), "筛选", null, 0L, $composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    /**
     * Back-icon lambda with key -493938391, using the back-arrow image and description "返回".
     */
    private static Function2<Composer, Integer, Unit> lambda_493938391 = (Function2) ComposableLambdaKt.composableLambdaInstance(-493938391,
            false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        ComposerKt.sourceInformation($composer, "C157@5665L56:MomentDetailScreen.kt#9c22dv");
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-493938391, $changed, -1,
                        "tech.selretra.action.delta.page.moment.ComposableSingletons$MomentDetailScreenKt.lambda$-493938391.<anonymous> (MomentDetailScreen.kt:157)");
            }
            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.INSTANCE.getDefault()), "返回", null, 0L, $composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    /**
     * A negative key shows as a leading underscore in field and getter names: key -1638861908
     * becomes lambda_1638861908 and getLambda$_1638861908$composeApp_release.
     */
    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda$_1638861908$composeApp_release() {
        return lambda_1638861908;
    }

    /**
     * Returns the shared title lambda; repeated calls give the identical instance.
     */
    public final Function2<Composer, Integer, Unit> getLambda$858365385$composeApp_release() {
        return lambda858365385;
    }

    /**
     * Returns the shared search-icon lambda.
     */
    public final Function2<Composer, Integer, Unit> getLambda$_360262564$composeApp_release() {
        return lambda_360262564;
    }

    /**
     * Returns the shared filter-icon lambda.
     */
    public final Function2<Composer, Integer, Unit> getLambda$290074466$composeApp_release() {
        return lambda290074466;
    }

    /**
     * Returns the shared back-icon lambda.
     */
    public final Function2<Composer, Integer, Unit> getLambda$_493938391$composeApp_release() {
        return lambda_493938391;
    }
}
