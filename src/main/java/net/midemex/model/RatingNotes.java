/*
 * Immutable pair of an Integer id and a name, listed under RatingLevelModel's notes.
 */
package net.midemex.model;

public class RatingNotes {
    private final Integer id;
    private final String name;

    public RatingNotes(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() { return id; }
    public String getName() { return name; }
}
