package io.cens.android.sdk.recording.framework.tasks;

/**
 * Fluent entry of the Recording Tasks framework: {@code initial(task).transitions(...)} builds a
 * machine, {@code on(event).to(task)} or {@code toFinal(task)} builds a transition.
 */
public class TransitionBuilder {

    private final Task initial;
    private final RecordingEventMarker event;

    private TransitionBuilder(Task initial, RecordingEventMarker event) {
        this.initial = initial;
        this.event = event;
    }

    public static TransitionBuilder initial(Task task) {
        return new TransitionBuilder(task, null);
    }

    public static TransitionBuilder on(RecordingEventMarker event) {
        return new TransitionBuilder(null, event);
    }

    /**
     * The machine that starts in the initial task and follows these transitions out of it.
     */
    public <C extends TaskContext> StateMachine<C> transitions(Transition[] transitions) {
        return new StateMachine<>(initial, transitions);
    }

    public Transition to(Task task) {
        return new Transition(event, task, false);
    }

    /**
     * A transition into a final task: the machine stops there.
     */
    public Transition toFinal(Task task) {
        return new Transition(event, task, true);
    }
}
