package app.trace;

/**
 * Pairs a caller's stack frame with the trace of its parent caller.
 */
public interface CallerTrace {

  StackTraceElement getCallerElement();

  CallerTrace getParent();

}
