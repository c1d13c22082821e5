package jp.go.pelvevo.appli;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Answers the program's windows as a user would: finds them on screen, types and presses. */
final class Ui {
    /**
     * A cached pool gives every started call its own thread, so several blocked calls can wait at
     * once.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    private Ui() {
    }

    /** Runs a call that opens modal dialogs on another thread, so the test can answer them. */
    static <T> Future<T> start(Callable<T> call) {
        // A modal dialog blocks its caller; run on the test thread, it could never be answered.
        return background.submit(call);
    }

    static <T> T result(Future<T> future) throws Exception {
        try {
            // The 60-second bound makes a dialog that nobody answers fail the test instead of
            // hanging it.
            return future.get(60, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            // The library's exception is rethrown so tests can read its error code.
            throw (Exception) e.getCause();
        }
    }

    /** The showing window whose components include one that matches, waited for. */
    static Window window(Predicate<Component> has) throws Exception {
        // Windows appear asynchronously, so this polls every 50 ms for up to 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                // Disposed windows stay in getWindows, so only showing ones count.
                if (w.isShowing() && !all(w, has).isEmpty()) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such window on screen");
    }

    static <T extends Component> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : all(root, type::isInstance)) {
            found.add(type.cast(c));
        }
        return found;
    }

    static List<Component> all(Component root, Predicate<Component> test) {
        List<Component> found = new ArrayList<>();
        // The root itself is tested, and the search is depth-first, so get(0) is the first match
        // in component order.
        if (test.test(root)) {
            found.add(root);
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(all(c, test));
            }
        }
        return found;
    }

    static Predicate<Component> text(String text) {
        return c -> (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                || (c instanceof JLabel && text.equals(((JLabel) c).getText()))
                || (c instanceof JOptionPane && text.equals(((JOptionPane) c).getMessage()));
    }

    /**
     * Presses the button with this text in the window; returns once its action is done or has
     * opened a modal dialog.
     */
    static void press(Window w, String button) throws Exception {
        // This takes the first match and throws IndexOutOfBoundsException when none is found.
        AbstractButton b = (AbstractButton) all(w, text(button)).get(0);
        // invokeLater is used because doClick may open a modal dialog, and invokeAndWait would
        // then block until the dialog closed. The empty invokeAndWait returns once the click is
        // done or the dialog's event loop is running.
        SwingUtilities.invokeLater(b::doClick);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The showing dialog with this title. */
    static JDialog dialog(String title) throws Exception {
        return (JDialog) window(c -> c instanceof JDialog && title.equals(((JDialog) c).getTitle()));
    }

    /** Closes every window the test left open. */
    static void closeAll() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Types text key by key into a text field. */
    static void type(JTextComponent field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (char ch : text.toCharArray()) {
                // A KEY_TYPED event with VK_UNDEFINED delivers one character. It is dispatched
                // straight to the field, so focus is not needed.
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_UNDEFINED, ch));
            }
        });
    }

    /** Answers the password dialog whose title is given: types the password and presses OK. */
    static JDialog password(String title, String password) throws Exception {
        JDialog d = dialog(title);
        type(all(d, JPasswordField.class).get(0), password);
        press(d, "OK");
        return d;
    }

    /** Cancels the password dialog whose title is given. */
    static void cancelPassword(String title) throws Exception {
        // The label is half-width katakana and must match the button text exactly.
        press(dialog(title), "ｷｬﾝｾﾙ");
    }

    /** Waits for the message box saying message and closes it with OK. */
    static void message(String message) throws Exception {
        press(window(text(message)), "OK");
    }
}
