package com.lordaren.ixvato.crash.comm.strategy;

/**
 * Report strategy handed to the crash module's database tables when it changes.
 */
public class StrategyBean {
}
