/*
 * Finds, reads and taps views by the text a user sees, and picks activity starts out of
 * Robolectric's start records. Text search walks the view tree depth first and skips any view that
 * is not VISIBLE, along with everything under it. Taps idle the main looper afterwards so the
 * click's posted work runs. The start helpers consume the shadows' queues of started intents
 * inside ImRig.waitUntil, so they block up to 10 s and discard the entries they read past.
 */
package com.aldemex.weexframe.business.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Reading and touching screens the way a user sees them: by their visible texts. */
public final class ImUi {

    private ImUi() {
    }

    /** The texts of every visible TextView under {@code root}, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only this view's own flag is checked. A GONE or INVISIBLE view hides its whole subtree,
        // so the walk stops here.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView subclass such as a Button or EditText is a leaf: its text is taken, and it
        // has no children to visit.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Lays the list out tall enough for every row and returns each row's texts. */
    public static List<List<String>> rows(RecyclerView list) {
        // Exact 1080 by 8000 pixel specs make the list bind as many rows as fit in 8000 pixels.
        // Positions beyond that get no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // An unbound position gives an empty list, never null, so the result always has one
            // entry per adapter item.
            rows.add(holder == null ? new ArrayList<>() : texts(holder.itemView));
        }
        return rows;
    }

    /** The visible view under {@code root} showing exactly {@code text}, or null. */
    public static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly. The first match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing {@code text}, or its nearest clickable ancestor. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        View target = view;
        // Walks up until a view is clickable or the parent is no longer a View. If nothing is
        // clickable, the topmost view reached receives the click.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        ImRig.idle();
    }

    public static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recently created dialog is checked, so an older dialog still showing is
        // not seen, and a dismissed latest dialog fails.
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return dialog.getWindow().getDecorView();
    }

    public static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no popup showing");
        }
        return popup.getContentView();
    }

    /**
     * The next request to start {@code screen} for a result, waiting for it while the main looper
     * runs (the record also holds plain starts and other screens, which are skipped).
     */
    public static org.robolectric.shadows.ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        ImRig.waitUntil(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            // Entries read here are gone from the queue for later calls. Intents without a
            // component, or naming another class, are skipped.
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The next start of {@code screen} asked for from {@code from} (or, with a null {@code from},
     * from the application), waiting for it while the main looper runs; the record of starts is
     * shared by the whole test, so earlier starts of other screens are skipped.
     */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        ImRig.waitUntil(() -> {
            Intent next;
            // A null from reads the application's record, which holds starts made through the
            // application context.
            while ((next = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    : shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Whether a start of {@code screen} is among the starts not read yet (reads them all). */
    public static boolean anyStarted(Activity from, Class<? extends Activity> screen) {
        boolean any = false;
        Intent next;
        // Drains the whole queue even after a match, and does not wait or idle.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            any |= next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
        }
        return any;
    }

    /** Starts the screen {@code from} asked for, as the system would, and returns it set up. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent intent = started(from, screen);
        // setup takes the new screen through create, start, post-create, resume and visible, using
        // the intent the app built.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        ImRig.idle();
        // Keeps the first tap on the new screen from being dropped as a repeat of the tap that
        // opened it.
        ImRig.userPause();
        return controller;
    }
}
