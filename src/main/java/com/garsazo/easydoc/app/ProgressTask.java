package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.BackgroundTask;

/**
 * Background invocation task.
 * 
 */
final class ProgressTask extends BackgroundTask {
    /**
     * Constructor.
     * 
     * @param state State holder.
     */
    ProgressTask(final ProgressState state) {
        this.state = state;
    }

    /**
     * Resets the state and runs the simulated work.
     * 
     * @return The progress simulator.
     */
    @Override
    public final Object construct() {
        // The state is reset so a reused one starts again from zero. A finished state would
        // otherwise end the simulator loop at once.
        state.progress = 0;
        state.finished = false;
        state.started = false;

        // The whole simulation runs inside the simulator constructor, so this returns only once
        // progress reaches the limit.
        return new ProgressSimulator(state);
    }

    /**
     * State holder.
     */
    private ProgressState state;
}
