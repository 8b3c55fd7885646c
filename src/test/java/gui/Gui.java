package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers modal dialogs from a second thread, finds components and clicks buttons.
 */
public final class Gui {

    private Gui() {
    }

    /** What each answering thread threw, for join to report. */
    private static final java.util.Map<Thread, Throwable> failures = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Waits (at most ten seconds) for a showing dialog with this title and runs the handler on the
     * event thread; the returned thread ends when the handler has run.
     */
    public static Thread answer(String title, Consumer<Dialog> handler) {
        return inTurn(() -> {
            Dialog d = (Dialog) waitFor(w -> w instanceof Dialog && w.isShowing()
                    && title.equals(((Dialog) w).getTitle()));
            try {
                SwingUtilities.invokeAndWait(() -> handler.accept(d));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Runs the steps on a second thread, for dialogs answered one after another; join reports what they threw. */
    public static Thread inTurn(Runnable steps) {
        Thread t = new Thread(steps);
        t.setDaemon(true);
        t.setUncaughtExceptionHandler((th, e) -> failures.put(th, e));
        t.start();
        return t;
    }

    /** Answers a dialog by clicking the button with this text. */
    public static Thread answerClick(String title, String button) {
        return answer(title, d -> click(d, button));
    }

    /** Answers a file chooser dialog with this title by choosing the file. */
    public static Thread answerFile(String title, java.io.File file) {
        return answer(title, d -> {
            JFileChooser fc = find(d, JFileChooser.class, c -> true);
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
    }

    /** Waits for a showing window that passes the test. */
    public static Window waitFor(Predicate<Window> test) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (test.test(w)) {
                    return w;
                }
            }
            sleep(50);
        }
        throw new AssertionError("no such window");
    }

    /** Waits for a showing frame of this class. */
    public static <T extends Frame> T waitForFrame(Class<T> type) {
        return type.cast(waitFor(w -> type.isInstance(w) && w.isShowing()));
    }

    public static void join(Thread t) {
        try {
            t.join(15000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (t.isAlive()) {
            throw new AssertionError("dialog never answered");
        }
        Throwable e = failures.remove(t);
        if (e != null) {
            throw new AssertionError("dialog not answered", e);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Closes every window a test left open. */
    public static void disposeAll() {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Runs the action on the event thread and waits for it. */
    public static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the action on the event thread without waiting: for actions that open modal dialogs. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Clicks the first button with this text, or throws. */
    public static void click(Container root, String text) {
        find(root, AbstractButton.class, b -> text.equals(b.getText())).doClick();
    }

    /** Reads a private field: for the parts a test can't reach through the window. */
    public static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** All components of this type under root, in its own windows too. */
    public static <T> List<T> all(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        collect(root, type, test, found);
        return found;
    }

    public static <T> T find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = all(root, type, test);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " in " + root.getName());
        }
        return found.get(0);
    }

    private static <T> void collect(Container c, Class<T> type, Predicate<T> test, List<T> found) {
        if (type.isInstance(c) && test.test(type.cast(c))) {
            found.add(type.cast(c));
        }
        for (Component child : c.getComponents()) {
            if (child instanceof Container) {
                collect((Container) child, type, test, found);
            }
        }
        if (c instanceof JMenu) {
            for (Component item : ((JMenu) c).getMenuComponents()) {
                collect((Container) item, type, test, found);
            }
        }
        if (c instanceof Window) {
            for (Window w : ((Window) c).getOwnedWindows()) {
                collect(w, type, test, found);
            }
        }
    }
}
