package io.cens.android.sdk.recording.framework.tasks;

import io.cens.android.sdk.recording.framework.tasks.actions.SessionAction;
import io.cens.android.sdk.recording.framework.tasks.actions.TaskAction;
import io.cens.android.sdk.recording.framework.tasks.actions.TaskPairAction;
import io.cens.android.sdk.recording.framework.tasks.exceptions.TaskFailedException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * A machine of the Recording Tasks framework. Once started, each event fired at its context moves
 * it along the transition for that event out of the current task (events without one are
 * ignored); the entered task's action then runs on the executor. A failing action goes to the
 * error action as a TaskFailedException. The machine stops in a final task.
 *
 * @param <C> the context shared by the actions.
 */
public class StateMachine<C extends TaskContext> implements TaskContext.EventSink {

    private final Task initial;
    private final Map<Task, Map<RecordingEventMarker, Task>> transitions = new HashMap<>();
    private final Set<Task> finalTasks = new HashSet<>();
    private final Map<Task, TaskAction<C>> actions = new HashMap<>();

    private SessionAction<C> errorAction;
    private TaskPairAction<C> transitionAction;
    private Executor executor;
    private C context;
    private boolean finished;

    StateMachine(Task initial, Transition[] transitions) {
        this.initial = initial;
        add(initial, java.util.Arrays.asList(transitions));
    }

    private void add(Task from, List<Transition> leaving) {
        for (Transition transition : leaving) {
            Map<RecordingEventMarker, Task> byEvent = transitions.get(from);
            if (byEvent == null) {
                byEvent = new HashMap<>();
                transitions.put(from, byEvent);
            }
            byEvent.put(transition.event, transition.target);
            if (transition.terminal) {
                finalTasks.add(transition.target);
            }
            add(transition.target, transition.next);
        }
    }

    /**
     * Sets the action that runs each time the machine enters the task.
     */
    @SuppressWarnings("unchecked")
    public <D extends C> StateMachine<D> withHandler(Task task, TaskAction<D> action) {
        StateMachine<D> machine = (StateMachine<D>) this;
        machine.actions.put(task, action);
        return machine;
    }

    /**
     * Sets the action that gets the failure of a task's action.
     */
    public StateMachine<C> onError(SessionAction<C> action) {
        this.errorAction = action;
        return this;
    }

    /**
     * Sets the action that runs on each transition, before the entered task's action.
     */
    public StateMachine<C> onTransition(TaskPairAction<C> action) {
        this.transitionAction = action;
        return this;
    }

    /**
     * Enters the initial task with the context; actions run on the executor.
     */
    public void start(C context, Executor executor) {
        synchronized (this) {
            this.context = context;
            this.executor = executor;
            this.finished = false;
            context.machine = this;
            context.task = initial;
            context.eventMarker = null;
        }
        enter(null, null, initial);
    }

    @Override
    public void fire(RecordingEventMarker event) {
        final Task from;
        final Task to;
        synchronized (this) {
            if (context == null || finished) {
                return;
            }
            from = context.task;
            Map<RecordingEventMarker, Task> byEvent = transitions.get(from);
            to = byEvent != null ? byEvent.get(event) : null;
            if (to == null) {
                return;
            }
            context.task = to;
            context.eventMarker = event;
            finished = finalTasks.contains(to);
        }
        enter(event, from, to);
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    /**
     * The action of the task the machine is in, or null before start.
     */
    public synchronized TaskAction<C> getAction() {
        return context != null ? actions.get(context.task) : null;
    }

    private void enter(final RecordingEventMarker event, final Task from, final Task to) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (transitionAction != null && from != null) {
                        transitionAction.execute(event, from, to, context);
                    }
                    TaskAction<C> action = actions.get(to);
                    if (action != null) {
                        action.execute(context);
                    }
                } catch (Exception e) {
                    if (errorAction != null) {
                        errorAction.execute(new TaskFailedException(to, event, e, "Task failed. task=" + to, context), context);
                    }
                }
            }
        });
    }
}
