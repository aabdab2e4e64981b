/*
 * Drives UnityPlayerActivity from a script. Robolectric builds and resumes the activity. Each line
 * of the file named by the calls system property is matched to a public method of the activity by
 * name and argument count. The method's tab-separated arguments are converted to its parameter
 * types, and then it is invoked. After each call the main looper is drained, and report prints the
 * call, its result, and every Unity message, started activity and toast that appeared since the
 * previous report. The shared counters messagesSeen and toastsSeen make each item print once. The
 * run ends by pausing, stopping and destroying the activity.
 */
package block.puzzle.jewel.rewards.tetris;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android (Robolectric) launches the activity, and this plays Unity's part. It reads
 * the calls named by -Dcalls, one a line, a tetris_* method and its arguments tab-separated, and
 * prints what each returns and everything the activity sends out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Index of the first UnityPlayer message not yet printed; report moves it forward, so each
     * message is printed exactly once across the whole run.
     */
    private UnityPlayerActivity activity;
    private int messagesSeen;
    /**
     * Number of toasts already printed, compared with the shadow's running total of shown toasts.
     */
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume before any scripted call, so
        // the first report shows what startup alone sent out.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        report("start");
        // The calls property must name a readable file. Blank lines and lines starting with # are
        // skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // A limit of -1 keeps trailing empty fields, so "tetris_onEventParam\te\t" gives args
            // ["e", ""] and picks a two-argument overload.
            String[] parts = line.split("\t", -1);
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            Method method = null;
            Object[] values = null;
            // Overloads are tried in the order candidates returns. The first one whose conversion
            // accepts every argument wins; a NumberFormatException or a Gson parse error is a
            // RuntimeException and moves on to the next.
            for (Method candidate : candidates(parts[0], args.length)) {
                try {
                    values = convert(candidate.getParameterTypes(), args);
                    method = candidate;
                    break;
                } catch (RuntimeException notThisOne) {
                    // the arguments fit another overload
                }
            }
            // No overload with this name and argument count accepted the arguments, so the whole
            // run stops on this line.
            if (method == null) {
                throw new NoSuchMethodException(line);
            }
            Object result = method.invoke(activity, values);
            // Draining runs whatever the call posted to the main thread, so its messages, intents
            // and toasts exist before they are reported.
            shadowOf(Looper.getMainLooper()).idle();
            // Void methods print only the call; others append the result, for example
            // "tetris_sdk_int -> 35".
            report(line.replace('\t', ' ') + (method.getReturnType() == void.class ? "" : " -> " + result));
        }
        controller.pause().stop().destroy();
        report("pause, stop, destroy");
    }

    /** The overloads that take this many arguments, those with the most numeric parameters first. */
    private static List<Method> candidates(String name, int count) {
        List<Method> found = new ArrayList<>();
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                found.add(method);
            }
        }
        // The key counts String parameters, and List.sort is stable, so overloads with fewer
        // String parameters are tried first. A String overload accepts any text, so it only gets a
        // line the typed ones rejected. For "e" and "2.5", tetris_onFBEvent(String, double) is
        // tried before tetris_onFBEvent(String, String).
        found.sort(Comparator.comparingLong(m -> Arrays.stream(m.getParameterTypes()).filter(t -> t == String.class).count()));
        return found;
    }

    /**
     * Only int, double, boolean and Map parameters are parsed; every other type gets the raw text.
     * Boolean.parseBoolean never throws, so a boolean parameter never rejects an argument.
     */
    private static Object[] convert(Class<?>[] types, String[] args) {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = types[i];
            values[i] = type == int.class ? Integer.parseInt(args[i])
                    : type == double.class ? Double.parseDouble(args[i])
                    : type == boolean.class ? Boolean.parseBoolean(args[i])
                    : type == Map.class ? new Gson().fromJson(args[i], Map.class)
                    : args[i];
        }
        return values;
    }

    /**
     * Prints the heading, then each new Unity message as its three parts, then any started
     * intents, then new toasts.
     */
    private void report(String what) {
        System.out.println("> " + what);
        for (; messagesSeen < UnityPlayer.messages.size(); messagesSeen++) {
            String[] m = UnityPlayer.messages.get(messagesSeen);
            System.out.println("  UnitySendMessage(\"" + m[0] + "\", \"" + m[1] + "\", \"" + m[2] + "\")");
        }
        Intent started;
        // getNextStartedActivity removes the intent it returns, so this loop empties the queue and
        // no intent is printed twice.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("  started " + started);
        }
        // The shadow only exposes the latest toast's text, so every toast counted since the last
        // report is printed with that text.
        for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
            System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }
}
