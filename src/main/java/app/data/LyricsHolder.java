package app.data;

/**
 * The song chosen in a list, handed to the lyrics screen and its fragments.
 */
public final class LyricsHolder {
    /**
     * There is one shared instance, so the lyrics screen reads whatever set these fields last.
     */
    private static final LyricsHolder INSTANCE = new LyricsHolder();

    public String songId;
    public String versionId;
    public String statusId;
    public String songName;
    public String albumId;
    public String hangeul;
    public String romanization;
    public String english;

    private LyricsHolder() {
    }

    public static LyricsHolder getInstance() {
        return INSTANCE;
    }
}
