package io.cens.android.sdk.recording.framework.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One edge of a Recording Tasks machine: on an event, move to a task. The transitions given to
 * {@link #then} leave that task.
 */
public class Transition {

    final RecordingEventMarker event;
    final Task target;
    final boolean terminal;
    final List<Transition> next = new ArrayList<>();

    Transition(RecordingEventMarker event, Task target, boolean terminal) {
        this.event = event;
        this.target = target;
        this.terminal = terminal;
    }

    /**
     * Adds the transitions that leave this transition's target task.
     */
    public Transition then(Transition... transitions) {
        next.addAll(Arrays.asList(transitions));
        return this;
    }
}
