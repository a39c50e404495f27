package com.garsazo.easydoc.app;

/**
 * Builds the task that processes the list of files
 * in the background.
 */

final class ProgressTaskFactory extends com.garsazo.easydoc.util.BackgroundTask {
    
//=============================================================================
/* =============================== Attributes ============================== */

    private ProgressState2 progress;
    
//=============================================================================
/* =============================== Constructor ============================= */

    ProgressTaskFactory(ProgressState2 progress) {
        this.progress = progress;
    }
    
//=============================================================================
/* ================================ Methods ================================ */

    /**
     * Resets the progress state and builds the processing task.
     */

    @Override
    public final Object construct() {
        //Resets the total work to be done
        progress.done = 0;
        // Resetting here lets the same state be started again. Without it, the timer would treat a
        // previous finished run as already complete.
        progress.finished = false;

        // The task does all its work in its constructor.
        return new ProgressTask2(progress);
    }
}
