/*
 * Helpers that find the Compose content inside an Android window, flatten its semantics tree, read
 * each node's text and tap nodes through their OnClick action. composeRoot locates the RootForTest
 * view; nodes and collect walk the tree parent-first; text, texts and withText read and search it;
 * tap resolves a tappable target and then advances the app clock. Every reading starts again from
 * the live window, so the results reflect the screen after each tap. The tests compare ordered
 * text lists, so they depend on the pre-order produced by collect.
 */
package com.sellarel.android.driver.compose;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.sellarel.android.driver.AppRun;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/** Reads and taps a Compose screen through its semantics, as accessibility services and UI tests do. */
final class ComposeRun {

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private ComposeRun() {
    }

    /**
     * Main as a driver who logged in on an earlier day starts it on a phone that granted these
     * permissions: the stored login (device, company, tokens), the launcher started, its pages loading.
     */
    static ActivityController<? extends Activity> startReturningDriver(String... granted) throws Exception {
        // The controller is returned only after AppRun.pass(3000), so callers begin from the state
        // that follows the start-up.
        ActivityController<? extends Activity> main = AppRun.startReturning(AppRun.KNOWN_DEVICE, granted);
        AppRun.pass(3000);
        return main;
    }

    /**
     * Depth-first and in child order, returning the first RootForTest found, or null when the
     * window holds no Compose content.
     */
    static RootForTest composeRoot(View view) {
        if (view instanceof RootForTest) {
            return (RootForTest) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RootForTest found = composeRoot(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every node of the window's Compose content (merged as a screen reader sees it). */
    static List<SemanticsNode> nodes(View window) {
        List<SemanticsNode> all = new ArrayList<>();
        // Starts from the owner's root semantics node, whose tree merges children the way a screen
        // reader sees them.
        collect(composeRoot(window).getSemanticsOwner().getRootSemanticsNode(), all);
        return all;
    }

    /**
     * Pre-order: each node is added before its children, so lists built from this follow
     * top-to-bottom reading order.
     */
    private static void collect(SemanticsNode node, List<SemanticsNode> all) {
        all.add(node);
        for (SemanticsNode child : node.getChildren()) {
            collect(child, all);
        }
    }

    /**
     * Joins every Text part of the node; the content description is used only when no text was
     * found. For example, an image labelled "App icon" with no Text yields "App icon", and a node
     * with neither yields "".
     */
    static String text(SemanticsNode node) {
        StringBuilder text = new StringBuilder();
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString part : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                text.append(part.getText());
            }
        }
        if (text.length() == 0 && node.getConfig().contains(SemanticsProperties.INSTANCE.getContentDescription())) {
            text.append(String.join("", node.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription())));
        }
        return text.toString();
    }

    /**
     * Nodes with empty text are dropped, so the list holds only what a reader would speak; the
     * tests assert these lists in exact order.
     */
    static List<String> texts(View window) {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode node : nodes(window)) {
            if (!text(node).isEmpty()) {
                texts.add(text(node));
            }
        }
        return texts;
    }

    /**
     * Returns the first node in pre-order whose text equals the argument exactly; on a miss the
     * error lists every text present to help diagnose the failure.
     */
    static SemanticsNode withText(View window, String text) {
        for (SemanticsNode node : nodes(window)) {
            if (text(node).equals(text)) {
                return node;
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + texts(window));
    }

    /** Taps the node, else the next control beside it (a row's checkbox), else the nearest node above it that takes taps. */
    static void tap(SemanticsNode node) throws InterruptedException {
        // Resolution example: tapping a row's label that has no OnClick picks the first clickable
        // sibling after the label, such as its checkbox. The flag is set only after the label
        // itself is passed, so earlier siblings are never chosen. If no later sibling is
        // clickable, the loop below climbs to the nearest clickable ancestor.
        SemanticsNode target = node;
        if (!clickable(target) && target.getParent() != null) {
            boolean after = false;
            for (SemanticsNode sibling : target.getParent().getChildren()) {
                if (after && clickable(sibling)) {
                    target = sibling;
                    break;
                }
                after |= sibling.getId() == node.getId();
            }
        }
        while (!clickable(target)) {
            target = target.getParent();
        }
        // The OnClick action's return value is ignored; the 300 ms pass lets the click's effects
        // run before the caller reads the screen again.
        AccessibilityAction<Function0<Boolean>> click = target.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        AppRun.pass(300);
    }

    /**
     * A node counts as tappable only if its config holds an OnClick action.
     */
    private static boolean clickable(SemanticsNode node) {
        return node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick());
    }

    static void tap(View window, String text) throws InterruptedException {
        tap(withText(window, text));
    }
}
