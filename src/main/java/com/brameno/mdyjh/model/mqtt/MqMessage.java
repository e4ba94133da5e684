package com.brameno.mdyjh.model.mqtt;

/**
 * A message of the classroom control protocol, as JSON: the scan sent to the lesson topic, the
 * connect sent to a device's p2p topic, and the devices' answers (alias: the device's URL-encoded
 * name).
 */
public class MqMessage {
    public String topic;
    public String from;
    public String code;
    public String alias;
}
