/*
 * Keeps a list of observers, held directly or through WeakReference, and calls each one's method
 * named methodName by reflection, passing the state. Each call runs inline, or is queued on
 * TaskThreadPool when runAsync is true. dispatch reports whether at least one observer was
 * reached.
 */
package app.observer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PropertyObserver<ObserverType, StateType> {
    /**
     * Cleared weak references are skipped on every dispatch but never removed from the list.
     */
    public List<Object> observers;
    public boolean runAsync;
    public String methodName;

    public PropertyObserver(String methodName, boolean runAsync) {
        this.methodName = methodName;
        this.runAsync = runAsync;
        observers = new ArrayList<>();
    }

    // Calls the method named methodName that takes the state as its single argument.
    public boolean dispatch(final StateType state) {
        boolean fired = false;

        for (Object obs : observers) {
            Object observerHandler = obs;
            if (obs instanceof WeakReference)
                observerHandler = ((WeakReference)obs).get();
            if (observerHandler == null)
                continue;

            try {
                Class<?>[] args = new Class[1];
                // The lookup uses the runtime class of state, and getDeclaredMethod searches only
                // the observer's own class. A method inherited from a superclass, or one declared
                // with a supertype parameter, is not found. A null state throws here for each
                // observer, so nothing fires.
                args[0] = state.getClass();
                final Method method = observerHandler.getClass().getDeclaredMethod(methodName, args);
                method.setAccessible(true);

                if (runAsync) {
                    final Object targetObserver = observerHandler;
                    TaskThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(targetObserver, state);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    });
                } else
                    method.invoke(observerHandler, state);

                // In async mode fired becomes true once the task is queued, before the method
                // runs, and a later failure inside the method does not undo it.
                fired = true;
            } catch (Throwable t) {
                // A missing method or failed call skips only this observer; the loop continues
                // with the rest.
                t.printStackTrace();
            }
        }

        return fired;
    }
}
