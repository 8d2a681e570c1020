/*
 * Implements SongDAO on a Room database with hand-written SQL over four tables: songs,
 * search_histories, playlistList, and song_relations, which links songs to playlists with an order
 * value. The constructor builds one insertion adapter per entity and one reusable statement per
 * update or delete. Every write method wraps its single statement in a transaction that is
 * committed only when execution returns normally. Read methods acquire a pooled query, walk the
 * cursor into model objects, and then close the cursor and release the query in a finally block.
 * The only state kept between calls is the database handle and these cached statements.
 */
package com.caldeno.music.backend.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.caldeno.music.backend.database.models.SearchHistory;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.database.models.SongRelation;
import com.caldeno.music.backend.models.Playlist;

import java.util.ArrayList;
import java.util.List;

public class SongDAO_Impl implements SongDAO
{
    /**
     * Database handle shared by all the adapters and statements; every method goes through it for
     * transactions and queries.
     */
    private final RoomDatabase __db;
    /**
     * Insertion adapters, one per entity type, each supplying its INSERT text and the binding of a
     * model's getters to the placeholders in that text.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSong;
    private final EntityInsertionAdapter __insertionAdapterOfSearchHistory;
    private final EntityInsertionAdapter __insertionAdapterOfSongRelation;
    private final EntityInsertionAdapter __insertionAdapterOfPlaylist;
    /**
     * Reusable statements: acquire hands out the statement for one call, and release must follow
     * so a later call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveSong;
    private final SharedSQLiteStatement __preparedStmtOfUpdateSongName;
    private final SharedSQLiteStatement __preparedStmtOfClearSearchHistories;
    private final SharedSQLiteStatement __preparedStmtOfRemovePlaylistById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllSongsFromPlaylist;
    private final SharedSQLiteStatement __preparedStmtOfUpdatePlaylistName;
    private final SharedSQLiteStatement __preparedStmtOfRemoveRelationBySong;
    private final SharedSQLiteStatement __preparedStmtOfRemoveRelationByPlaylist;
    private final SharedSQLiteStatement __preparedStmtOfChangeOrderToPlaylist;

    /**
     * Creates every adapter and statement here; each only supplies query text, and the database
     * compiles it when the statement is first acquired.
     */
    public SongDAO_Impl(RoomDatabase database)
    {
        __db = database;

        // Binds nine placeholders in the column order of the INSERT: song_source and id as longs,
        // then seven strings, where a null getter value is bound as SQL NULL instead of being
        // passed to bindString.
        this.__insertionAdapterOfSong = new EntityInsertionAdapter<Song>(database)
        {
            public String createQuery()
            {
                // nullif turns an id of 0 into NULL, so a Song with id 0 gets its key from the
                // database when the id column generates one; a nonzero id is stored as given. With
                // INSERT OR ABORT, a constraint clash makes the insert throw.
                return "INSERT OR ABORT INTO `songs`(`song_source`,`id`,`youtube_id`,`title`,`channel`,`data_url`,`duration`,`high_res_cover_url`,`low_res_cover_url`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Song value)
            {
                stmt.bindLong(1, value.getSongSource());
                // This value feeds nullif's first argument, so 0 here means no id.
                stmt.bindLong(2, value.getId());

                if (value.getYoutubeId() == null)
                {
                    stmt.bindNull(3);
                } else
                {
                    stmt.bindString(3, value.getYoutubeId());
                }

                if (value.getTitle() == null)
                {
                    stmt.bindNull(4);
                } else
                {
                    stmt.bindString(4, value.getTitle());
                }

                if (value.getChannel() == null)
                {
                    stmt.bindNull(5);
                } else
                {
                    stmt.bindString(5, value.getChannel());
                }

                if (value.getDataUrl() == null)
                {
                    stmt.bindNull(6);
                } else
                {
                    stmt.bindString(6, value.getDataUrl());
                }

                if (value.getDuration() == null)
                {
                    stmt.bindNull(7);
                } else
                {
                    stmt.bindString(7, value.getDuration());
                }

                if (value.getHighResCoverUrl() == null)
                {
                    stmt.bindNull(8);
                } else
                {
                    stmt.bindString(8, value.getHighResCoverUrl());
                }

                if (value.getLowResCoverUrl() == null)
                {
                    stmt.bindNull(9);
                } else
                {
                    stmt.bindString(9, value.getLowResCoverUrl());
                }
            }
        };

        this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(database)
        {
            public String createQuery()
            {
                // Applies the same 0-to-NULL rule for the id as the songs insert.
                return "INSERT OR ABORT INTO `search_histories`(`id`,`text`) VALUES (nullif(?, 0),?)";
            }

            public void bind(SupportSQLiteStatement stmt, SearchHistory value)
            {
                stmt.bindLong(1, value.getId());
                if (value.getText() == null)
                {
                    stmt.bindNull(2);
                } else
                {
                    stmt.bindString(2, value.getText());
                }
            }
        };

        this.__insertionAdapterOfSongRelation = new EntityInsertionAdapter<SongRelation>(database)
        {

            public String createQuery()
            {
                // order is back-quoted because it is an SQL keyword; the id, song_id, playlist_id
                // and order values are bound as plain longs with no null handling.
                return "INSERT OR ABORT INTO `song_relations`(`id`,`song_id`,`playlist_id`,`order`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, SongRelation value)
            {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSongId());
                stmt.bindLong(3, value.getPlaylistId());
                stmt.bindLong(4, value.getOrder());
            }
        };

        this.__insertionAdapterOfPlaylist = new EntityInsertionAdapter<Playlist>(database)
        {
            public String createQuery()
            {
                // Uses the same id rule; name is the only other column written.
                return "INSERT OR ABORT INTO `playlistList`(`id`,`name`) VALUES (nullif(?, 0),?)";
            }

            public void bind(SupportSQLiteStatement stmt, Playlist value)
            {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null)
                {
                    stmt.bindNull(2);
                } else
                {
                    stmt.bindString(2, value.getName());
                }
            }
        };

        // Each shared statement has fixed query text; the write methods below bind its parameters
        // on each call.
        this.__preparedStmtOfRemoveSong = new SharedSQLiteStatement(database)
        {
            public String createQuery()
            {
                // Touches only the songs table; relation rows for the song are removed by the
                // separate removeRelationBySong statement.
                return "DELETE FROM songs WHERE id = ?;";
            }
        };

        this.__preparedStmtOfUpdateSongName = new SharedSQLiteStatement(database)
        {
            public String createQuery()
            {
                return "UPDATE songs SET title = ? WHERE id = ?";
            }
        };

        // Has no placeholders, so clearSearchHistories executes it without binding anything.
        this.__preparedStmtOfClearSearchHistories = new SharedSQLiteStatement(database)
        {
            public String createQuery()
            {
                return "DELETE FROM search_histories";
            }
        };

        this.__preparedStmtOfRemovePlaylistById = new SharedSQLiteStatement(database)
        {
            public String createQuery()
            {
                return "DELETE FROM playlistList WHERE id=?";
            }
        };

        // Same delete text as the removeRelationByPlaylist statement below; both empty a
        // playlist's relation rows and leave the playlist row in place.
        this.__preparedStmtOfDeleteAllSongsFromPlaylist = new SharedSQLiteStatement(database)
        {
            public String createQuery()
            {
                return "DELETE FROM song_relations WHERE playlist_id = ?";
            }
        };

        this.__preparedStmtOfUpdatePlaylistName = new SharedSQLiteStatement(database)
        {
            public String createQuery()
            {
                return "UPDATE playlistList SET name = ? WHERE id = ?";
            }
        };

        this.__preparedStmtOfRemoveRelationBySong = new SharedSQLiteStatement(database)
        {
            public String createQuery()
            {
                return "DELETE FROM song_relations WHERE song_id = ?;";
            }
        };

        this.__preparedStmtOfRemoveRelationByPlaylist = new SharedSQLiteStatement(database)
        {
            public String createQuery()
            {
                return "DELETE FROM song_relations WHERE playlist_id = ?;";
            }
        };

        // The placeholder order is the new order value, then the playlist id, then the song id;
        // changeOrderToPlaylist binds them in that order.
        this.__preparedStmtOfChangeOrderToPlaylist = new SharedSQLiteStatement(database)
        {
            public String createQuery()
            {
                return "UPDATE song_relations SET `order`=? WHERE playlist_id = ? AND song_id = ?";
            }
        };
    }

    /**
     * Runs the adapter insert inside its own transaction. If insert throws,
     * setTransactionSuccessful is skipped, endTransaction rolls the insert back, and the exception
     * propagates.
     */
    public void insertSong(Song song)
    {
        this.__db.beginTransaction();

        try
        {
            this.__insertionAdapterOfSong.insert(song);
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
        }

    }

    /**
     * Follows the same transaction pattern as insertSong, for one search history row.
     */
    public void insertHistory(SearchHistory searchHistory)
    {
        this.__db.beginTransaction();

        try
        {
            this.__insertionAdapterOfSearchHistory.insert(searchHistory);
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
        }

    }

    /**
     * Makes no check here for an existing song and playlist pair; whether a duplicate pair is
     * stored depends on the table's constraints.
     */
    public void insertSongToPlaylist(SongRelation relation)
    {
        this.__db.beginTransaction();

        try
        {
            this.__insertionAdapterOfSongRelation.insert(relation);
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
        }

    }

    /**
     * Inserts the playlist inside a transaction, like the other inserts.
     */
    public void insertPlaylist(Playlist playlist)
    {
        this.__db.beginTransaction();

        try
        {
            this.__insertionAdapterOfPlaylist.insert(playlist);
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
        }

    }

    /**
     * Acquires the shared statement before opening the transaction and releases it after the
     * transaction ends, in the finally block, so the statement is returned even when binding or
     * execution throws.
     */
    public void removeSong(long songId)
    {
        SupportSQLiteStatement stmt = this.__preparedStmtOfRemoveSong.acquire();
        this.__db.beginTransaction();

        try
        {
            // A songId that matches no row deletes nothing and raises no error.
            stmt.bindLong(1, songId);
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
            this.__preparedStmtOfRemoveSong.release(stmt);
        }

    }

    /**
     * A null songName is bound as SQL NULL, so the title is cleared instead of being left
     * unchanged.
     */
    public void updateSongName(String songName, long songId)
    {
        SupportSQLiteStatement stmt = this.__preparedStmtOfUpdateSongName.acquire();
        this.__db.beginTransaction();

        try
        {
            if (songName == null)
            {
                stmt.bindNull(1);
            } else
            {
                stmt.bindString(1, songName);
            }

            // Parameter 2 is the WHERE id; the binding order matches the placeholders in the
            // UPDATE text.
            stmt.bindLong(2, songId);
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateSongName.release(stmt);
        }

    }

    /**
     * Deletes every search history row in one statement and one transaction.
     */
    public void clearSearchHistories()
    {
        SupportSQLiteStatement stmt = this.__preparedStmtOfClearSearchHistories.acquire();
        this.__db.beginTransaction();

        try
        {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
            this.__preparedStmtOfClearSearchHistories.release(stmt);
        }

    }

    /**
     * Removes only the playlist row; this statement leaves song_relations untouched.
     */
    public void removePlaylistById(long playlistId)
    {
        SupportSQLiteStatement stmt = this.__preparedStmtOfRemovePlaylistById.acquire();
        this.__db.beginTransaction();

        try
        {
            stmt.bindLong(1, playlistId);
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
            this.__preparedStmtOfRemovePlaylistById.release(stmt);
        }

    }

    /**
     * Clears the playlist's relation rows but keeps the playlist row and the songs.
     */
    public void deleteAllSongsFromPlaylist(long playlistId)
    {
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteAllSongsFromPlaylist.acquire();
        this.__db.beginTransaction();

        try
        {
            stmt.bindLong(1, playlistId);
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllSongsFromPlaylist.release(stmt);
        }

    }

    /**
     * Binds a null name as NULL, the same way updateSongName does.
     */
    public void updatePlaylistName(String playlistName, long playlistId)
    {
        SupportSQLiteStatement stmt = this.__preparedStmtOfUpdatePlaylistName.acquire();
        this.__db.beginTransaction();

        try
        {
            if (playlistName == null)
            {
                stmt.bindNull(1);
            } else
            {
                stmt.bindString(1, playlistName);
            }

            stmt.bindLong(2, playlistId);
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdatePlaylistName.release(stmt);
        }

    }

    /**
     * Removes the song's links from every playlist in one delete.
     */
    public void removeRelationBySong(long songId)
    {
        SupportSQLiteStatement stmt = this.__preparedStmtOfRemoveRelationBySong.acquire();
        this.__db.beginTransaction();

        try
        {
            stmt.bindLong(1, songId);
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
            this.__preparedStmtOfRemoveRelationBySong.release(stmt);
        }

    }

    /**
     * Executes the same delete as deleteAllSongsFromPlaylist, through its own cached statement.
     */
    public void removeRelationByPlaylist(long playlistId)
    {
        SupportSQLiteStatement stmt = this.__preparedStmtOfRemoveRelationByPlaylist.acquire();
        this.__db.beginTransaction();

        try
        {
            stmt.bindLong(1, playlistId);
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
            this.__preparedStmtOfRemoveRelationByPlaylist.release(stmt);
        }

    }

    /**
     * Sets the order on every relation row that matches both the playlist and the song; if no such
     * row exists, nothing changes. Other rows' order values are not shifted, so a reorder needs
     * one call per affected song.
     */
    public void changeOrderToPlaylist(long playlistId, long songId, long order)
    {
        SupportSQLiteStatement stmt = this.__preparedStmtOfChangeOrderToPlaylist.acquire();
        this.__db.beginTransaction();

        try
        {
            // order binds first because it fills the SET placeholder, which comes before the WHERE
            // placeholders in the query text.
            stmt.bindLong(1, order);
            stmt.bindLong(2, playlistId);
            stmt.bindLong(3, songId);
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally
        {
            this.__db.endTransaction();
            this.__preparedStmtOfChangeOrderToPlaylist.release(stmt);
        }

    }

    /**
     * Reads every song, highest id first, with the query running outside any transaction.
     */
    public List<Song> getAll()
    {
        String _sql = "SELECT * FROM songs ORDER BY id DESC";
        // Takes a pooled query object with zero arguments; the release in the finally block
        // returns it to the pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        List storeResult;
        try
        {
            // Column positions are looked up once by name before the loop; a missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            int _cursorIndexOfSongSource = _cursor.getColumnIndexOrThrow("song_source");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfYoutubeId = _cursor.getColumnIndexOrThrow("youtube_id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
            int _cursorIndexOfDataUrl = _cursor.getColumnIndexOrThrow("data_url");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfHighResCoverUrl = _cursor.getColumnIndexOrThrow("high_res_cover_url");
            int _cursorIndexOfLowResCoverUrl = _cursor.getColumnIndexOrThrow("low_res_cover_url");
            // getCount presizes the list; an empty table yields an empty list, never null.
            storeResult = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext())
            {
                Song song = new Song();
                // song_source is read back with getInt, while the insert binds it with bindLong.
                song.setSongSource(_cursor.getInt(_cursorIndexOfSongSource));
                song.setId(_cursor.getLong(_cursorIndexOfId));
                song.setYoutubeId(_cursor.getString(_cursorIndexOfYoutubeId));
                song.setTitle(_cursor.getString(_cursorIndexOfTitle));
                song.setChannel(_cursor.getString(_cursorIndexOfChannel));
                song.setDataUrl(_cursor.getString(_cursorIndexOfDataUrl));
                song.setDuration(_cursor.getString(_cursorIndexOfDuration));
                song.setHighResCoverUrl(_cursor.getString(_cursorIndexOfHighResCoverUrl));
                song.setLowResCoverUrl(_cursor.getString(_cursorIndexOfLowResCoverUrl));
                storeResult.add(song);
            }
        } finally
        {
            // Closes the cursor and releases the query whether or not mapping a row threw.
            _cursor.close();
            _statement.release();
        }

        return storeResult;
    }

    /**
     * Returns search histories with the highest id first; each object gets its text through the
     * constructor and its id afterwards.
     */
    public List<SearchHistory> getSearchHistories()
    {
        String _sql = "SELECT * FROM search_histories ORDER BY id DESC";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        List storeResult;
        try
        {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            storeResult = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext())
            {
                SearchHistory searchHistory = new SearchHistory(_cursor.getString(_cursorIndexOfText));
                searchHistory.setId(_cursor.getLong(_cursorIndexOfId));
                storeResult.add(searchHistory);
            }
        } finally
        {
            _cursor.close();
            _statement.release();
        }

        return storeResult;
    }

    /**
     * Returns playlists ordered by id descending, each built from only its id and name.
     */
    public List<Playlist> getPlaylists()
    {
        String _sql = "SELECT * FROM playlistList ORDER BY id DESC";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        List storeResult;
        try
        {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            storeResult = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext())
            {
                Playlist playlist = new Playlist();
                playlist.setId(_cursor.getLong(_cursorIndexOfId));
                playlist.setName(_cursor.getString(_cursorIndexOfName));
                storeResult.add(playlist);
            }
        } finally
        {
            _cursor.close();
            _statement.release();
        }

        return storeResult;
    }

    /**
     * Returns the songs of one playlist, sorted by the relation's order value ascending. Because
     * the WHERE tests r.playlist_id, songs with no matching relation drop out, so the LEFT JOIN
     * behaves like an inner join. A song linked twice to the playlist appears twice, and songs
     * with equal order values come back in no fixed relative position.
     */
    public List<Song> getSongsForPlaylist(long playlistId)
    {
        String _sql = "SELECT s.* FROM songs AS s LEFT JOIN song_relations AS r ON s.id = r.song_id WHERE r.playlist_id = ? ORDER BY r.`order` ASC";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Binds the only placeholder; the pooled query was acquired with room for one argument.
        _statement.bindLong(1, playlistId);
        Cursor _cursor = this.__db.query(_statement);

        List storeResult;
        try
        {
            int _cursorIndexOfSongSource = _cursor.getColumnIndexOrThrow("song_source");
            // id resolves to the songs column because only s.* is selected.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfYoutubeId = _cursor.getColumnIndexOrThrow("youtube_id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
            int _cursorIndexOfDataUrl = _cursor.getColumnIndexOrThrow("data_url");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfHighResCoverUrl = _cursor.getColumnIndexOrThrow("high_res_cover_url");
            int _cursorIndexOfLowResCoverUrl = _cursor.getColumnIndexOrThrow("low_res_cover_url");
            storeResult = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext())
            {
                Song song = new Song();
                song.setSongSource(_cursor.getInt(_cursorIndexOfSongSource));
                song.setId(_cursor.getLong(_cursorIndexOfId));
                song.setYoutubeId(_cursor.getString(_cursorIndexOfYoutubeId));
                song.setTitle(_cursor.getString(_cursorIndexOfTitle));
                song.setChannel(_cursor.getString(_cursorIndexOfChannel));
                song.setDataUrl(_cursor.getString(_cursorIndexOfDataUrl));
                song.setDuration(_cursor.getString(_cursorIndexOfDuration));
                song.setHighResCoverUrl(_cursor.getString(_cursorIndexOfHighResCoverUrl));
                song.setLowResCoverUrl(_cursor.getString(_cursorIndexOfLowResCoverUrl));
                storeResult.add(song);
            }
        } finally
        {
            _cursor.close();
            _statement.release();
        }

        return storeResult;
    }

    /**
     * Returns the youtube_id column of every songs row, one entry per row, with no ORDER BY, so
     * the order is not specified.
     */
    public List<String> getSongsIds()
    {
        String _sql = "SELECT youtube_id FROM songs";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        List storeResult;
        try
        {
            storeResult = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext())
            {
                String _item;
                // Reads index 0 because the query selects a single column.
                _item = _cursor.getString(0);
                storeResult.add(_item);
            }
        } finally
        {
            _cursor.close();
            _statement.release();
        }

        return storeResult;
    }

    /**
     * Looks up the link for the pair; LIMIT 1 means a duplicate pair still yields one object, and
     * no match returns null, so callers must check the result before using it.
     */
    public SongRelation getSongRelation(long playlistId, long songId)
    {
        String _sql = "SELECT * FROM song_relations WHERE playlist_id = ? AND song_id = ? LIMIT 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, playlistId);
        _statement.bindLong(2, songId);
        Cursor _cursor = this.__db.query(_statement);

        SongRelation songRelation;
        try
        {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
            int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlist_id");
            // order needs no quoting here because it is a column name passed to the cursor, not
            // SQL.
            int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            // moveToFirst returns false on an empty result, which is the null case.
            if (_cursor.moveToFirst())
            {
                songRelation = new SongRelation();
                songRelation.setId(_cursor.getLong(_cursorIndexOfId));
                songRelation.setSongId(_cursor.getLong(_cursorIndexOfSongId));
                songRelation.setPlaylistId(_cursor.getLong(_cursorIndexOfPlaylistId));
                songRelation.setOrder(_cursor.getLong(_cursorIndexOfOrder));
            } else
            {
                songRelation = null;
            }
        } finally
        {
            _cursor.close();
            _statement.release();
        }

        return songRelation;
    }

    /**
     * Returns the highest order value stored for the playlist, or 0 when it has no relations. For
     * example, order values 1, 2 and 5 give 5.
     */
    public long getLastOrderNumberForPlaylist(long playlistId)
    {
        String _sql = "SELECT `order` FROM song_relations WHERE playlist_id=? ORDER BY `order` DESC LIMIT 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, playlistId);
        Cursor _cursor = this.__db.query(_statement);

        long lastOrder;
        try
        {
            if (_cursor.moveToFirst())
            {
                long _result;
                _result = _cursor.getLong(0);
                // Returning inside the try still runs the finally block, so the cursor and query
                // are released on this path too.
                return _result;
            }

            // Reached only when the cursor has no row, which means the playlist has no relations.
            lastOrder = 0L;
        } finally
        {
            _cursor.close();
            _statement.release();
        }

        return lastOrder;
    }

}
