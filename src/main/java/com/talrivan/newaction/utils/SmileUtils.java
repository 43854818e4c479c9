/*
 * Turns brace-wrapped emoji codes in message text into drawables. The public String constants, one
 * per emoji, each hold their own name in braces. CODE finds that shape in text, and NAMES, built
 * once from EmojiUtils.getExpressionRes when the class loads, decides which of the captured names
 * are real emoji. containsKey tests a whole string. getSmiledText lays ImageSpans over the known
 * codes in a text and keeps the code characters underneath, and getDraftsText puts a red mark in
 * front of such a text. Drawables are looked up by resource name at run time, so an emoji shows
 * only when it is listed in NAMES and a drawable of the same name exists.
 */
package com.talrivan.newaction.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji codes in message text. Each emoji of EmojiUtils.getExpressionRes has a public field of the
 * same name whose value is its code, the name in braces (smile01 is "{smile01}");
 * OnETextItemClickListener looks the fields up by name. getSmiledText shows each known code as
 * the drawable of that name.
 */
public class SmileUtils {

    /**
     * Each group holds twenty codes numbered 01 to 20. Every value must match CODE, which allows
     * lowercase letters and then exactly two digits inside braces; a code such as {smile1} or
     * {Smile01} would never become an image.
     */
    public static final String smile01 = "{smile01}", smile02 = "{smile02}", smile03 = "{smile03}", smile04 = "{smile04}",
            smile05 = "{smile05}", smile06 = "{smile06}", smile07 = "{smile07}", smile08 = "{smile08}",
            smile09 = "{smile09}", smile10 = "{smile10}", smile11 = "{smile11}", smile12 = "{smile12}",
            smile13 = "{smile13}", smile14 = "{smile14}", smile15 = "{smile15}", smile16 = "{smile16}",
            smile17 = "{smile17}", smile18 = "{smile18}", smile19 = "{smile19}", smile20 = "{smile20}";

    public static final String cry01 = "{cry01}", cry02 = "{cry02}", cry03 = "{cry03}", cry04 = "{cry04}",
            cry05 = "{cry05}", cry06 = "{cry06}", cry07 = "{cry07}", cry08 = "{cry08}",
            cry09 = "{cry09}", cry10 = "{cry10}", cry11 = "{cry11}", cry12 = "{cry12}",
            cry13 = "{cry13}", cry14 = "{cry14}", cry15 = "{cry15}", cry16 = "{cry16}",
            cry17 = "{cry17}", cry18 = "{cry18}", cry19 = "{cry19}", cry20 = "{cry20}";

    public static final String et01 = "{et01}", et02 = "{et02}", et03 = "{et03}", et04 = "{et04}",
            et05 = "{et05}", et06 = "{et06}", et07 = "{et07}", et08 = "{et08}",
            et09 = "{et09}", et10 = "{et10}", et11 = "{et11}", et12 = "{et12}",
            et13 = "{et13}", et14 = "{et14}", et15 = "{et15}", et16 = "{et16}",
            et17 = "{et17}", et18 = "{et18}", et19 = "{et19}", et20 = "{et20}";

    public static final String hand01 = "{hand01}", hand02 = "{hand02}", hand03 = "{hand03}", hand04 = "{hand04}",
            hand05 = "{hand05}", hand06 = "{hand06}", hand07 = "{hand07}", hand08 = "{hand08}",
            hand09 = "{hand09}", hand10 = "{hand10}", hand11 = "{hand11}", hand12 = "{hand12}",
            hand13 = "{hand13}", hand14 = "{hand14}", hand15 = "{hand15}", hand16 = "{hand16}",
            hand17 = "{hand17}", hand18 = "{hand18}", hand19 = "{hand19}", hand20 = "{hand20}";

    public static final String food01 = "{food01}", food02 = "{food02}", food03 = "{food03}", food04 = "{food04}",
            food05 = "{food05}", food06 = "{food06}", food07 = "{food07}", food08 = "{food08}",
            food09 = "{food09}", food10 = "{food10}", food11 = "{food11}", food12 = "{food12}",
            food13 = "{food13}", food14 = "{food14}", food15 = "{food15}", food16 = "{food16}",
            food17 = "{food17}", food18 = "{food18}", food19 = "{food19}", food20 = "{food20}";

    public static final String animal01 = "{animal01}", animal02 = "{animal02}", animal03 = "{animal03}", animal04 = "{animal04}",
            animal05 = "{animal05}", animal06 = "{animal06}", animal07 = "{animal07}", animal08 = "{animal08}",
            animal09 = "{animal09}", animal10 = "{animal10}", animal11 = "{animal11}", animal12 = "{animal12}",
            animal13 = "{animal13}", animal14 = "{animal14}", animal15 = "{animal15}", animal16 = "{animal16}",
            animal17 = "{animal17}", animal18 = "{animal18}", animal19 = "{animal19}", animal20 = "{animal20}";

    public static final String flower01 = "{flower01}", flower02 = "{flower02}", flower03 = "{flower03}", flower04 = "{flower04}",
            flower05 = "{flower05}", flower06 = "{flower06}", flower07 = "{flower07}", flower08 = "{flower08}",
            flower09 = "{flower09}", flower10 = "{flower10}", flower11 = "{flower11}", flower12 = "{flower12}",
            flower13 = "{flower13}", flower14 = "{flower14}", flower15 = "{flower15}", flower16 = "{flower16}",
            flower17 = "{flower17}", flower18 = "{flower18}", flower19 = "{flower19}", flower20 = "{flower20}";

    public static final String life01 = "{life01}", life02 = "{life02}", life03 = "{life03}", life04 = "{life04}",
            life05 = "{life05}", life06 = "{life06}", life07 = "{life07}", life08 = "{life08}",
            life09 = "{life09}", life10 = "{life10}", life11 = "{life11}", life12 = "{life12}",
            life13 = "{life13}", life14 = "{life14}", life15 = "{life15}", life16 = "{life16}",
            life17 = "{life17}", life18 = "{life18}", life19 = "{life19}", life20 = "{life20}";

    public static final String day01 = "{day01}", day02 = "{day02}", day03 = "{day03}", day04 = "{day04}",
            day05 = "{day05}", day06 = "{day06}", day07 = "{day07}", day08 = "{day08}",
            day09 = "{day09}", day10 = "{day10}", day11 = "{day11}", day12 = "{day12}",
            day13 = "{day13}", day14 = "{day14}", day15 = "{day15}", day16 = "{day16}",
            day17 = "{day17}", day18 = "{day18}", day19 = "{day19}", day20 = "{day20}";

    public static final String others01 = "{others01}", others02 = "{others02}", others03 = "{others03}", others04 = "{others04}",
            others05 = "{others05}", others06 = "{others06}", others07 = "{others07}", others08 = "{others08}",
            others09 = "{others09}", others10 = "{others10}", others11 = "{others11}", others12 = "{others12}",
            others13 = "{others13}", others14 = "{others14}", others15 = "{others15}", others16 = "{others16}",
            others17 = "{others17}", others18 = "{others18}", others19 = "{others19}", others20 = "{others20}";

    /**
     * Group 1 captures the bare name without braces, so "{cry07}" gives "cry07", which is the form
     * used by both NAMES and the drawable lookup.
     */
    private static final Pattern CODE = Pattern.compile("\\{([a-z]+\\d{2})\\}");

    /**
     * Names that getExpressionRes does not list stay plain text even when they match CODE.
     */
    private static final Set<String> NAMES = new HashSet<>(EmojiUtils.getExpressionRes());

    /**
     * True when key is the code of a known emoji, e.g. "{smile01}".
     */
    public static boolean containsKey(String key) {
        // matches() needs the whole key to be a single code, so "a{smile01}" or "{smile01} " with
        // a trailing space returns false.
        Matcher matcher = CODE.matcher(key);
        // Both checks are needed, because a well-formed code like "{smile99}" passes the pattern
        // and still fails unless getExpressionRes lists that name.
        return matcher.matches() && NAMES.contains(matcher.group(1));
    }

    /**
     * The text with every known emoji code drawn as its image at the text size.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text becomes an empty builder, so the result is never null. The matcher reads
        // this same builder, and adding spans leaves its characters unchanged, so match positions
        // stay valid for the whole loop.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text == null ? "" : text);
        Matcher matcher = CODE.matcher(spannable);
        // find() walks left to right over non-overlapping matches. For "hi{cry02}{x01}" it yields
        // {cry02} at 2..9 and then {x01} at 9..14.
        while (matcher.find()) {
            String name = matcher.group(1);
            if (!NAMES.contains(name)) {
                continue;
            }
            // getIdentifier returns 0 when no drawable with this name exists in the app package,
            // so a listed name without a resource is skipped.
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            // The image is a square of 20 density-independent pixels, and the cast drops any
            // fraction: density 2.625 gives 52.5, which becomes 52.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
            // The span covers the whole code including its braces, so the image stands in for all
            // of it on screen. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
            // image.
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * A draft preview: a red "[草稿]" mark followed by the draft with its emoji.
     */
    public static CharSequence getDraftsText(Context context, String draft) {
        SpannableStringBuilder builder = new SpannableStringBuilder("[草稿]");
        // The span is set before the draft is appended and is exclusive at its end, so the red
        // stays on the four characters of the mark. append copies the draft's ImageSpans along
        // with its text.
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getSmiledText(context, draft));
        return builder;
    }
}
