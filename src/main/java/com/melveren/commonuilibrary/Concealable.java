package com.melveren.commonuilibrary;

/**
 * Something on screen that can be closed by its listener.
 */
public interface Concealable {
    /**
     * The dialogs here do nothing when already closed, so repeated calls are harmless.
     */
    void conceal();
}
