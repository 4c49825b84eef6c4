package app.observer;

/**
 * Work held until the app next comes to the foreground.
 */
public interface PendingAction {
    void execute();
}
