/*
 * Drives the browsing screens under Robolectric against the catalogue that Catalogue.seed writes,
 * checking what rows show, sort and search order, favourite toggling and that taps open the right
 * lyrics or album. Helpers lay a list out at a fixed size so its rows exist, read texts and the
 * favourite icon's resource, and follow a started intent into the next activity. The last tests
 * cover a reused card bound twice and screens opened without seeding.
 */
package solrivo.seventeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AlbumRecyclerAdapter;
import app.adapter.MoreRecyclerAdapter;
import app.data.Album;
import app.data.MoreItem;
import solrivo.seventeen.activity.AlbumActivity;
import solrivo.seventeen.activity.FavoriteActivity;
import solrivo.seventeen.activity.HomeActivity;
import solrivo.seventeen.activity.LyricsActivity;
import solrivo.seventeen.activity.SongActivity;
import solrivo.seventeen.activity.SongAlbumActivity;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start, post-create and resume, so the whole frame is built before the
        // test reads any view.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The rows a list or recycler view shows now. */
    private static List<View> rows(ViewGroup list) {
        // Without a measure and layout pass neither list creates child views; 480 by 4000 pixels
        // lays out all the seeded rows the tests expect, up to four.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        // The children are the laid-out rows from the top, so index 0 is the first item shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> names(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(text(row, R.id.name_song));
        }
        return names;
    }

    private static int icon(View row) {
        // The drawable's shadow gives the resource it was created from, so tests compare ids such
        // as R.drawable.ic_favorite rather than images.
        return shadowOf(((ImageView) row.findViewById(R.id.btn_fav)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row and opens the lyrics screen it starts, as the system would. */
    private static LyricsActivity tapToLyrics(Activity screen, View row) {
        row.performClick();
        // Robolectric records started activities instead of launching them; the recorded intent is
        // then built into a real LyricsActivity.
        Intent intent = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(LyricsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LyricsActivity.class, intent).setup().get();
    }

    private static void assertLyrics(String name, String id, LyricsActivity lyrics) {
        assertEquals(name, lyrics.getTitle().toString());
        // The expected Hangeul is "han " plus the song id, so this proves which song's lyrics
        // reached the pager's first page.
        assertEquals("han " + id, text(lyrics.findViewById(R.id.pager), R.id.txt_han));
    }

    /** Taps the favourite button twice: off then on again, or on then off. */
    private static void assertFavoriteToggles(View row, String songId) {
        // Works from either starting state: the first tap must flip the stored favourite, the
        // toast and the icon, and the second must restore the stored state and icon.
        boolean before = Catalogue.database().isFavorite(songId);
        row.findViewById(R.id.btn_fav).performClick();
        assertEquals(!before, Catalogue.database().isFavorite(songId));
        assertEquals(before ? "Song has been removed from favorite" : "Song has been added to favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(before ? R.drawable.ic_favorite_border : R.drawable.ic_favorite, icon(row));
        row.findViewById(R.id.btn_fav).performClick();
        assertEquals(before, Catalogue.database().isFavorite(songId));
        assertEquals(before ? R.drawable.ic_favorite : R.drawable.ic_favorite_border, icon(row));
    }

    @Test
    public void homeListsThePopularSongs() {
        Catalogue.seed();
        HomeActivity home = open(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.rv_home);
        // Only the two popular songs appear, in case-insensitive name order.
        assertEquals(List.of("Clap (Remix)", "Very Bright"), names(list));
        assertEquals("Pre-release", text(rows(list).get(0), R.id.status_song));
        // Row 1 is Very Bright, song 10.
        assertFavoriteToggles(rows(list).get(1), "10");
        assertLyrics("Very Bright", "10", tapToLyrics(home, rows(list).get(1)));
    }

    @Test
    public void songsAreSortedAZAndNarrowedBySearch() {
        Catalogue.seed();
        SongActivity songs = open(SongActivity.class);
        ListView list = songs.findViewById(R.id.rv_song);
        // Lower-case adore the sea sorts first because the order ignores case.
        assertEquals(List.of("adore the sea", "Boom Boom", "Clap (Remix)", "Very Bright"), names(list));
        // Boom Boom starts as a favourite, adore the sea does not.
        assertEquals(R.drawable.ic_favorite, icon(rows(list).get(1)));
        assertEquals(R.drawable.ic_favorite_border, icon(rows(list).get(0)));

        EditText search = songs.findViewById(R.id.et_search_song);
        // A lone parenthesis must be matched as plain text, finding only Clap (Remix).
        search.setText("(");
        assertEquals(List.of("Clap (Remix)"), names(list));
        // Matching ignores case.
        search.setText("BOOM");
        assertEquals(List.of("Boom Boom"), names(list));
        // An empty query brings back all four rows.
        search.setText("");
        assertEquals(4, names(list).size());

        // Row 0 is adore the sea, song 11; row 2 below is Clap (Remix), song 12.
        assertFavoriteToggles(rows(list).get(0), "11");
        assertLyrics("Clap (Remix)", "12", tapToLyrics(songs, rows(list).get(2)));
    }

    @Test
    public void albumsAreNewestFirstAndOpenTheirSongsInTrackOrder() {
        Catalogue.seed();
        AlbumActivity albums = open(AlbumActivity.class);
        List<View> cards = rows(albums.findViewById(R.id.rv_album));
        // Newest first puts Second Wind on the first card.
        assertEquals("Second Wind", text(cards.get(0), R.id.name_album));
        assertEquals("KOR", text(cards.get(1), R.id.version_album));

        // The second card, First Light, is tapped and its recorded intent is built into
        // SongAlbumActivity with the extras it carries.
        cards.get(1).performClick();
        Intent intent = shadowOf(albums).getNextStartedActivity();
        SongAlbumActivity album = Robolectric.buildActivity(SongAlbumActivity.class, intent).setup().get();
        assertEquals("First Light", album.getTitle().toString());
        assertEquals("2016-05-01", ((TextView) album.findViewById(R.id.release_date)).getText().toString());
        ListView list = album.findViewById(R.id.rv_song_album);
        assertEquals(List.of("adore the sea", "Boom Boom"), names(list));
        // Row 1 of this album is Boom Boom, song 13.
        assertLyrics("Boom Boom", "13", tapToLyrics(album, rows(list).get(1)));
    }

    @Test
    public void favouritesListOnlyFavouriteSongs() {
        Catalogue.seed();
        // Adds song 10 as a second favourite, under row id f2, beside Boom Boom.
        Catalogue.insert("svt00_fav", "f2", "10");
        FavoriteActivity favorites = open(FavoriteActivity.class);
        ListView list = favorites.findViewById(R.id.rv_fav);
        assertEquals(List.of("Boom Boom", "Very Bright"), names(list));
        ((EditText) favorites.findViewById(R.id.et_search_fav)).setText("bright");
        assertEquals(List.of("Very Bright"), names(list));

        // After the search, row 0 is Very Bright, song 10.
        assertFavoriteToggles(rows(list).get(0), "10");
        assertLyrics("Very Bright", "10", tapToLyrics(favorites, rows(list).get(0)));
    }

    @Test
    public void aToggledFavouriteKeepsItsIconWhenItsRowIsBoundAgain() {
        Catalogue.seed();
        RecyclerView popular = open(HomeActivity.class).findViewById(R.id.rv_home);
        // Row 1 is Very Bright, not a favourite after seeding; after the tap, rebinding every row
        // must still show it as one, so the adapter cannot rely only on the favourite ids it got
        // at creation.
        rows(popular).get(1).findViewById(R.id.btn_fav).performClick();
        popular.getAdapter().notifyDataSetChanged();
        assertEquals(R.drawable.ic_favorite, icon(rows(popular).get(1)));

        ListView songs = open(SongActivity.class).findViewById(R.id.rv_song);
        // Boom Boom starts as a favourite; after the tap and a rebind its row must show the empty
        // heart.
        rows(songs).get(1).findViewById(R.id.btn_fav).performClick();
        ((BaseAdapter) songs.getAdapter()).notifyDataSetChanged();
        assertEquals(R.drawable.ic_favorite_border, icon(rows(songs).get(1)));
    }

    @Test
    public void aCardBoundAgainWithoutAnImageOpensItsOwnAlbumOrLink() {
        // No seeding here: the screen only supplies a context and a parent for the adapters built
        // by hand.
        Activity screen = open(AlbumActivity.class);
        FrameLayout parent = new FrameLayout(screen);
        byte[] png = Catalogue.png(Color.RED);
        AlbumRecyclerAdapter albums = new AlbumRecyclerAdapter(screen, new ArrayList<>(List.of(
                new Album("A1", "First Light", "KOR", "2016-05-01", png), new Album("A2", "Second Wind", "JPN", "2018-09-10", null))));
        RecyclerView.ViewHolder card = albums.onCreateViewHolder(parent, 0);
        // Binding row 0 then row 1 into one holder mimics recycling: the click target and image
        // must follow the last bind, so a null photo leaves no drawable from the first album.
        albums.onBindViewHolder(card, 0);
        albums.onBindViewHolder(card, 1);
        card.itemView.performClick();
        // The click carries the bound album's id as the id_album extra.
        assertEquals("A2", shadowOf(screen).getNextStartedActivity().getStringExtra("id_album"));
        assertNull(((ImageView) card.itemView.findViewById(R.id.iv_photo)).getDrawable());

        MoreRecyclerAdapter apps = new MoreRecyclerAdapter(screen, new ArrayList<>(List.of(
                new MoreItem("P1", "Notes", "https://apps.example/notes", png), new MoreItem("P2", "Clock", "https://apps.example/clock", null))));
        RecyclerView.ViewHolder row = apps.onCreateViewHolder(parent, 0);
        apps.onBindViewHolder(row, 0);
        apps.onBindViewHolder(row, 1);
        row.itemView.performClick();
        // getDataString is the link the view intent was built from.
        assertEquals("https://apps.example/clock", shadowOf(screen).getNextStartedActivity().getDataString());
        assertNull(((ImageView) row.itemView.findViewById(R.id.icon_app)).getDrawable());
    }

    @Test
    public void emptyCatalogueShowsTheEmptyViews() {
        // Each pair is a list id and its empty view id, in the same order as the screens opened
        // below.
        int[][] screens = {{R.id.rv_song, R.id.emptysong}, {R.id.rv_album, R.id.emptyalbum}, {R.id.rv_fav, R.id.emptyfav}};
        List<Activity> opened = List.of(open(SongActivity.class), open(AlbumActivity.class), open(FavoriteActivity.class));
        for (int i = 0; i < screens.length; i++) {
            assertEquals(View.GONE, opened.get(i).findViewById(screens[i][0]).getVisibility());
            assertEquals(View.VISIBLE, opened.get(i).findViewById(screens[i][1]).getVisibility());
        }
    }
}
