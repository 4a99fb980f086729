/*
 * Two-method logging interface; each implementation decides where error and info lines go.
 */
package com.lordaren.ixvato.memory.util;

/**
 * Logging seam so the memory code does not depend on one logging backend.
 */
public interface LogSink {

    void error(String tag, String message);

    void info(String tag, String message);
}
