/*
 * Stand-in for a library class the code names under a shortened form. Each member hands on to
 * kotlin-stdlib, which does that work; the child-view lookup and the stack trace trim are done here.
 */
package androidx.lifecycle;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class k0_2 {

    private k0_2() {
    }

    public static void q(Object value, String parameterName) {
        Intrinsics.checkNotNullParameter(value, parameterName);
    }

    public static void p(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean h(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void P0(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static int u0(double value) {
        return MathKt.roundToInt(value);
    }

    public static int v0(float value) {
        return MathKt.roundToInt(value);
    }

    /**
     * Drops this class's frames from the top of the stack trace, as kotlin-stdlib does for its own.
     */
    public static <T extends Throwable> T w0(T throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int start = 0;
        while (start < trace.length && trace[start].getClassName().equals(k0_2.class.getName())) {
            start++;
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, start, trace.length));
        return throwable;
    }

    /**
     * The view with the given id below root, root itself left out.
     */
    public static View G(View root, int id) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0, n = group.getChildCount(); i < n; i++) {
                View view = group.getChildAt(i).findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }
}
