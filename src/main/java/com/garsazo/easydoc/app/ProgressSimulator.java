package com.garsazo.easydoc.app;

/**
 * Simulates progress.
 * 
 */
final class ProgressSimulator {
    /**
     * Constructor.
     * 
     * @param state State holder.
     */
    ProgressSimulator(final ProgressState state) {
        // Each pass sleeps 500 ms and adds a step of 0 to 499, since the cast truncates. Reaching
        // 1000 takes at least three passes.
        while (!state.finished) {
            // Update our progress
            try {
                Thread.sleep(PROCESS_SIMULATOR_SLEEP_MS);

                // Advance by a random step until the limit is reached
                state.progress += (Math.random() * PROCESS_SIMULATOR_SLEEP_MS);
                // Overshoot is clamped to the limit. For example, 900 plus 300 gives 1200, which
                // is stored as 1000.
                if (state.progress >= state.limit) {
                    state.finished = true;
                    state.progress = state.limit;
                }
            } catch (final InterruptedException exception) {
            }
        }
    }

    /**
     * Sleep time in milliseconds, also the largest progress step.
     */
    private static final int PROCESS_SIMULATOR_SLEEP_MS = 500;
}
