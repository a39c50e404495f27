/*
 * Background task whose construct step builds a ConvertTask, so the whole conversion, password
 * prompts included, runs when construct is called, not when this factory is created.
 */
package com.garsazo.easydoc.app;

/**
 * Builds the task that converts the requested files
 * in the background.
 */

final class ConvertTaskFactory extends com.garsazo.easydoc.util.BackgroundTask {
    
//=============================================================================
/* =============================== Attributes ============================== */

    private ConvertRequest source;
    
    
//=============================================================================
/* =============================== Constructor ============================= */

    ConvertTaskFactory(ConvertRequest source) {
        this.source = source;
    }
    
    
//=============================================================================
/* ================================ Methods ================================ */

    @Override
    public final Object construct() {
        // ConvertTask does its work inside its constructor, so this call returns only after every
        // file is handled; the object returned carries no result.
        return new ConvertTask(source);
    }
    
}
