package net.midemex.model;

import java.util.ArrayList;

/** One rated subject ("C" ride, "M" driver, "V" vehicle) with its star levels. */
public class RatingModel {
    private final String type;
    private final ArrayList<RatingLevelModel> levels = new ArrayList<>();

    public RatingModel(String type) { this.type = type; }

    public String getType() { return type; }
    public ArrayList<RatingLevelModel> getLevels() { return levels; }
}
