/*
 * Answer option that can be passed between Android components as a Parcelable: writeToParcel and
 * CREATOR move its three fields in one fixed order.
 */
package com.brameno.mdyjh.model.emqa;

import android.os.Parcel;
import android.os.Parcelable;

public class WeighAnswer implements Parcelable {

    public boolean is_checked;
    public String answername; // 答案内容
    public int answernum;

    public boolean getChecked() {
        return is_checked;
    }

    public void setChecked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public String getAnswername() {
        return answername;
    }

    public void setAnswername(String answername) {
        this.answername = answername;
    }

    public int getAnswernum() {
        return answernum;
    }

    public void setAnswernum(int answernum) {
        this.answernum = answernum;
    }

    /**
     * is_checked is left out of this text.
     */
    @Override
    public String toString() {
        return "[answernum=" + answernum + ", answername=" + answername + "]";
    }

    public WeighAnswer(boolean is_checked, String answername, int answernum) {
        this.is_checked = is_checked;
        this.answername = answername;
        this.answernum = answernum;
    }

    public WeighAnswer() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes is_checked as 1 or 0, then answername, then answernum; CREATOR must read back in this
     * same order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        arg0.writeInt(is_checked ? 1 : 0);
        arg0.writeString(answername);
        arg0.writeInt(answernum);
    }

    public static final Creator<WeighAnswer> CREATOR = new Creator() {
        // Rebuilds an answer by reading the parcel in write order; only an int of 1 becomes true,
        // so a written true reads back as checked and any other value as unchecked.
        public WeighAnswer createFromParcel(Parcel source) {
            WeighAnswer answer = new WeighAnswer();
            answer.setChecked((source.readInt() == 1));
            answer.setAnswername(source.readString());
            answer.setAnswernum(source.readInt());
            return answer;
        }

        public WeighAnswer[] newArray(int size) {
            return new WeighAnswer[size];
        }
    };
}
