package net.midemex.model;

import java.util.ArrayList;

/** One star level: its name, its question and the notes the user may pick. */
public class RatingLevelModel {
    private final String name;
    private final String question;
    private final ArrayList<RatingNotes> notes = new ArrayList<>();

    public RatingLevelModel(String name, String question) {
        this.name = name;
        this.question = question;
    }

    public String getName() { return name; }
    public String getQuestion() { return question; }
    public ArrayList<RatingNotes> getNotes() { return notes; }
}
