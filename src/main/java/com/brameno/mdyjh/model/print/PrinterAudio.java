/*
 * Holds one printer voice entry as plain public fields, with its duration and creation time stored
 * as numbers.
 */
package com.brameno.mdyjh.model.print;

// 打印机语音列表
public class PrinterAudio {
    public String   id;
    public String   voice_content;
    public String   voice_url;
    public int      voice_type;
    public int      voice_duration;

    public long     created_at;
    /**
     * Overwrites all six fields from data; a null argument throws NullPointerException.
     */
    public void copy(PrinterAudio data) {
        this.id = data.id;
        this.voice_content = data.voice_content;
        this.voice_url = data.voice_url;
        this.voice_type = data.voice_type;
        this.voice_duration = data.voice_duration;
        this.created_at = data.created_at;
    }
}
