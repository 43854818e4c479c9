/*
 * Holds two fixed composable lambdas for a bottom input box as static fields. Each is built once
 * when the class loads and handed out through its own getter, so every caller reuses one instance
 * instead of creating a new lambda on each composition. One draws the gray placeholder text
 * "说点什么...", and the other draws a 16 dp white forward-arrow icon described as "发送". Neither body
 * captures any values, so its output depends only on the composer and change flags passed in.
 */
package tech.selretra.action.delta.page.moment;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowForwardKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * ComposableSingletons for BottomInputBox to create lambda performance optimization.
 */
public final class ComposableSingletons$BottomInputBoxKt {
    /**
     * Single shared instance that the getters are called on; the lambda fields are static, so they
     * are shared whether or not this object is used.
     */
    public static final ComposableSingletons$BottomInputBoxKt INSTANCE = new ComposableSingletons$BottomInputBoxKt();

    /**
     * Key 916545670 identifies this lambda to the Compose runtime; the body records source
     * information, then either draws the placeholder or skips.
     */
    private static Function2<Composer, Integer, Unit> lambda916545670 = (Function2) ComposableLambdaKt.composableLambdaInstance(916545670,
            false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        ComposerKt.sourceInformation($composer, "C75@3001L45:BottomInputBox.kt#9c22dv");
        // The body runs unless the low two bits of $changed equal 2. With $changed 2, 2&3 is 2, so
        // the first argument is false and the composer may skip; with $changed 3 the result is 3,
        // so the text is drawn.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(916545670, $changed, -1,
                        "tech.selretra.action.delta.page.moment.ComposableSingletons$BottomInputBoxKt.lambda$916545670.<anonymous> (BottomInputBox.kt:75)");
            }
            TextKt.Text_Nvy7gAk("说点什么...", null, Color.Companion.getGray_0d7_KjU(), null, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 390, 0, 262138);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping jumps to the end of this group so the earlier content is kept intact rather
            // than emitted again.
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    /**
     * Send-icon lambda with key 2143965054, which follows the same skip-or-draw pattern as the
     * placeholder lambda.
     */
    private static Function2<Composer, Integer, Unit> lambda2143965054 = (Function2) ComposableLambdaKt.composableLambdaInstance(2143965054,
            false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> {
        ComposerKt.sourceInformation($composer, "C154@6519L230:BottomInputBox.kt#9c22dv");
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2143965054, $changed, -1,
                        "tech.selretra.action.delta.page.moment.ComposableSingletons$BottomInputBoxKt.lambda$2143965054.<anonymous> (BottomInputBox.kt:154)");
            }
            // Size (16 dp) and white tint are fixed here, so a caller cannot restyle the icon
            // through this lambda.
            IconKt.Icon_ww6aTOc(ArrowForwardKt.getArrowForward(Icons.INSTANCE.getDefault()), "发送",
                    SizeKt.size_3ABfNKs((Modifier) Modifier.Companion_2, Dp.constructor_impl(16)),
                    Color.Companion.getWhite_0d7_KjU(), $composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    /**
     * Returns the same object on every call, because the field is assigned only once, at class
     * load.
     */
    public final Function2<Composer, Integer, Unit> getLambda$916545670$composeApp_release() {
        return lambda916545670;
    }

    public final Function2<Composer, Integer, Unit> getLambda$2143965054$composeApp_release() {
        return lambda2143965054;
    }
}
