/*
 * Response holding a single training_id string.
 */
package com.brameno.mdyjh.model.train;

public class TrainCommitResp {
    public String training_id;
}
