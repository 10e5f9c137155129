/*
 * Holds one album's columns as public fields, filled straight from the constructor arguments.
 */
package app.data;

/**
 * An album row; photo holds the PNG bytes stored by the sync.
 */
public class Album {
    public String idAlbum;
    public String nameAlbum;
    public String idVersion;
    public String releaseDate;
    public byte[] photo;
    public String popularAlbum;

    public Album(String idAlbum, String nameAlbum, String idVersion, String releaseDate, byte[] photo) {
        // The five-argument form leaves popularAlbum null; photo may also be null, as rows without
        // an image are built.
        this(idAlbum, nameAlbum, idVersion, releaseDate, photo, null);
    }

    public Album(String idAlbum, String nameAlbum, String idVersion, String releaseDate, byte[] photo, String popularAlbum) {
        this.idAlbum = idAlbum;
        this.nameAlbum = nameAlbum;
        this.idVersion = idVersion;
        this.releaseDate = releaseDate;
        this.photo = photo;
        this.popularAlbum = popularAlbum;
    }
}
