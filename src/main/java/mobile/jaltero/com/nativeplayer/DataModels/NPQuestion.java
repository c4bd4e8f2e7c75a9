/*
 * Question data that screens can pass as a Parcel. Choice is not Parcelable itself. The question
 * writes a count and then each choice as its two strings, and the parcel constructor reads them
 * back in the same order.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A single choice question page: the choices in order, the index of the right one, and the
 * feedback text each choice shows when picked.
 */
public class NPQuestion implements Parcelable {
    public String title;
    public String body;
    public ArrayList<Choice> choices = new ArrayList<>();
    public int correctAnswerIndex;

    public static class Choice {
        public String choiceText;
        public String responseToAnswer;

        public Choice(String choiceText, String responseToAnswer) {
            this.choiceText = choiceText;
            this.responseToAnswer = responseToAnswer;
        }
    }

    public NPQuestion() {
    }

    protected NPQuestion(Parcel in) {
        title = in.readString();
        body = in.readString();
        // The count written before the choices tells how many string pairs follow. For an empty
        // list, the loop reads none.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Java evaluates arguments left to right, so the first string read is choiceText and
            // the second is responseToAnswer. This matches the order writeToParcel writes them.
            choices.add(new Choice(in.readString(), in.readString()));
        }
        // correctAnswerIndex comes after the choices on both the read side and the write side.
        correctAnswerIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
        // The size goes first so the reader knows how many pairs to take before the index.
        dest.writeInt(choices.size());
        for (Choice choice : choices) {
            dest.writeString(choice.choiceText);
            dest.writeString(choice.responseToAnswer);
        }
        dest.writeInt(correctAnswerIndex);
    }

    public static final Creator<NPQuestion> CREATOR = new Creator<NPQuestion>() {
        @Override
        public NPQuestion createFromParcel(Parcel in) {
            return new NPQuestion(in);
        }

        @Override
        public NPQuestion[] newArray(int size) {
            return new NPQuestion[size];
        }
    };
}
