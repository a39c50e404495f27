package com.garsazo.easydoc.app;

/**
 * State holder for a simulated progress.
 * 
 */
final class ProgressState {
    /**
     * Constructor.
     */
    public ProgressState() {
        // The state starts at zero and unfinished. ProgressTask.construct resets these same fields
        // before every run.
        this.progress = 0;
        this.finished = false;
        this.started = false;

        // Progress never passes this value, because ProgressSimulator clamps any overshoot to it.
        this.limit = 1000;
    }

    /**
     * Returns the progress value.
     * 
     * @return The progress value.
     */
    public final int getProgress() {
        return progress;
    }

    /**
     * Returns <code>true</code> if finished, <code>false</code> otherwise.
     * 
     * @return <code>true</code> if finished, <code>false</code> otherwise.
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Progress value.
     */
    int progress;

    /**
     * Finished flag.
     */
    boolean finished;

    /**
     * Processing has started.
     */
    boolean started;

    /**
     * Limit.
     */
    int limit;
}
