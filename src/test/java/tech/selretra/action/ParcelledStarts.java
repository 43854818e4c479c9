/*
 * A Robolectric shadow of Instrumentation starts every activity with a Parcel copy of its intent.
 * Both execStartActivity overloads, one for an Activity target and one for a String target, pass
 * the copy on to ShadowInstrumentation. That copy is what Robolectric records as the started
 * intent, so tests read back the parcelled form.
 */
package tech.selretra.action;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Test helper (a Robolectric shadow, named in robolectric.properties): an activity is started
 * with a copy of its intent made through a Parcel when it is started, as the platform does, so
 * the started activity never shares the sender's extras, nor sees what the sender changes in
 * them afterwards.
 */
@Implements(Instrumentation.class)
public class ParcelledStarts extends ShadowInstrumentation {

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {
        // Only the intent is copied; the options Bundle is passed on as it was given.
        return super.execStartActivity(who, contextThread, token, target, copy(intent), requestCode, options);
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
            Intent intent, int requestCode, Bundle options) {
        return super.execStartActivity(who, contextThread, token, target, copy(intent), requestCode, options);
    }

    private static Intent copy(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // writeToParcel leaves the position at the end, so it is rewound to 0, otherwise
            // createFromParcel would read nothing.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // In finally so the Parcel goes back to its pool even when writing or reading throws.
            parcel.recycle();
        }
    }
}
