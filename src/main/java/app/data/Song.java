package app.data;

/**
 * A song row: the adapters show name and status, the lyrics listeners hand the rest to LyricsHolder.
 */
public class Song {
    public String id;
    public String name;
    public String status;
    public String version;
    public String hangeul;
    public String romanization;
    public String english;
    public String popular;
    public String albumId;

    /**
     * Every field stays null until it is set on its own.
     */
    public Song() {
    }

    /**
     * The arguments follow the column order of DrawerActivity.SONG_QUERY, and popular and albumId
     * stay null.
     */
    public Song(String id, String name, String status, String version, String hangeul, String romanization, String english) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.version = version;
        this.hangeul = hangeul;
        this.romanization = romanization;
        this.english = english;
    }
}
