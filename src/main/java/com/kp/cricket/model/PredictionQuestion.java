/*
 * Carries one prediction question, read from JSON through Gson and passed between Android
 * components as a Parcelable. getTypeInt turns the textual type into one of the Type constants.
 * The Parcel constructor reads question, id and type in the order writeToParcel writes them.
 */
package com.kp.cricket.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PredictionQuestion implements Parcelable {

    @SerializedName("question")
    private String question;
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;

    public PredictionQuestion(){

    }

    /**
     * Reads the three fields in the order writeToParcel writes them, so the two must change
     * together.
     */
    protected PredictionQuestion(Parcel in) {
        question = in.readString();
        id = in.readInt();
        type = in.readString();
    }

    public static final Creator<PredictionQuestion> CREATOR = new Creator<PredictionQuestion>() {
        @Override
        public PredictionQuestion createFromParcel(Parcel in) {
            return new PredictionQuestion(in);
        }

        @Override
        public PredictionQuestion[] newArray(int size) {
            return new PredictionQuestion[size];
        }
    };

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Maps "ALPHANUMERIC" and "NUMERIC" to their constants and any other text, including another
     * case such as "numeric", to UNDEFINED; type must be non-null, since switching on a null
     * String throws NullPointerException.
     */
    @Type
    public int getTypeInt(){
        switch (type) {
            case "ALPHANUMERIC":
                return Type.ALPHANUMERIC;
            case "NUMERIC":
                return Type.NUMERIC;
            default:
                return Type.UNDEFINED;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeInt(id);
        dest.writeString(type);
    }

    @IntDef({Type.NUMERIC, Type.ALPHANUMERIC, Type.UNDEFINED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{
        public static int NUMERIC = 0;
        public static int ALPHANUMERIC = 1;
        public static int UNDEFINED = 2;
    }

}
