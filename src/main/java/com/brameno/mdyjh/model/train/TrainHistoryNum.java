/*
 * Wraps a single int count in an object of its own.
 */
package com.brameno.mdyjh.model.train;

public class TrainHistoryNum {
    public int training_count; //    历史培训次数
}
