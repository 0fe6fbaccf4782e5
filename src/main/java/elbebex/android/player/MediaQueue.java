/*
 * Keeps an ordered list of media ids with a cursor that steps forward and back, wrapping when
 * repeat is on, and maps ids to Media objects and to the playlists they came from. One reentrant
 * lock guards the list, the cursor and the maps, and most changes fire a MEDIA_QUEUE_CHANGED event
 * after it is released. A start index set before playback makes the first getNextMediaId jump to
 * that position. Cursor moves are reported as index-changed, finished or error events, and -1
 * stands for no media id.
 */
package elbebex.android.player;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import elbebex.android.enums.EventType;
import elbebex.android.event.ErrorEvent;
import elbebex.android.event.EventDispatcher;
import elbebex.android.event.MediaQueueEvent;
import elbebex.android.model.Media;
import elbebex.android.model.Playlist;
import elbebex.android.util.Logger;

@Singleton
public class MediaQueue implements IMediaQueue
{
    private static final String LOG_CODE = "MediaQueue";
    /**
     * Play order; add does not check for duplicates, so an id may appear more than once, and every
     * cursor value indexes into this list.
     */
    private List<Long> mediaIdList;
    /**
     * Filled only through putMediaToMap, so a queued id has no Media here until that is called.
     */
    private Map<Long, Media> mediaMap;
    private Map<Long, Playlist> playlistMap;
    /**
     * Media id to the id of the playlist it was added from; an id added from two playlists keeps
     * the last one.
     */
    private Map<Long, Long> mediaPlaylistMap;
    /**
     * -1 means no item is current: before the first step, after clear, or after stepping back off
     * the front without repeat.
     */
    private int currentIndex;
    private boolean repeat;
    private EventDispatcher eventDispatcher;
    private Logger logger;
    private ReentrantLock lock;
    /**
     * One-shot start position, used and reset to -1 by the next getNextMediaId that finds the
     * cursor negative; -1 means unset.
     */
    private int startIndex;
    @Inject
    public MediaQueue(EventDispatcher eventDispatcher, Logger logger)
    {
        this.mediaIdList = new LinkedList<Long>();
        this.mediaMap = new HashMap<Long, Media>();
        this.playlistMap = new HashMap<Long, Playlist>();
        this.mediaPlaylistMap = new HashMap<Long, Long>();
        this.currentIndex = -1;
        this.lock = new ReentrantLock();
        this.startIndex = -1;
        this.eventDispatcher = eventDispatcher;
        this.logger = logger;
    }
    
    @Override
    public void add(Long... mids)
    {
        try
        {
            lock.lock();
            this.mediaIdList.addAll(Arrays.asList(mids));
        }
        finally
        {
            lock.unlock();
            eventDispatcher.fireEvent(new MediaQueueEvent(EventType.MEDIA_QUEUE_CHANGED,
                    mediaIdList.size()));
        }
    }
    
    /**
     * Inserts at index, shifting later ids; the cursor is not adjusted, so inserting at or before
     * it changes which id is current. An index outside 0 to size throws from the list, yet the
     * change event still fires from the finally block.
     */
    public void add(int index, Long mid)
    {
        try
        {
            lock.lock();
            this.mediaIdList.add(index, mid);
        }
        finally
        {
            lock.unlock();
            eventDispatcher.fireEvent(new MediaQueueEvent(EventType.MEDIA_QUEUE_CHANGED,
                    mediaIdList.size()));
        }
    }
    
    /**
     * Removes the first id equal to mid (remove by object, since the argument is a Long); the
     * cursor is unchanged, so removing an earlier id moves the current item forward by one.
     */
    public void remove(Long mid)
    {
        try
        {
            lock.lock();
            this.mediaIdList.remove(mid);
        }
        finally
        {
            lock.unlock();
            eventDispatcher.fireEvent(new MediaQueueEvent(EventType.MEDIA_QUEUE_CHANGED,
                    mediaIdList.size()));
        }
    }

    /**
     * Advances the cursor and returns the id now under it, or -1 when there is nothing to move to;
     * the three branches are a pending start index, a normal step, and a wrap to 0 under repeat.
     */
    public Long getNextMediaId()
    {
        Long mid = -1l;
        try
        {
            lock.lock();
            // E.g. start index 3 with 5 items gives index 3, while start index 9 with 5 items
            // falls back to index 0; either way the start index is spent.
            if (currentIndex < 0 && startIndex >= 0)
            {
                if (startIndex <= mediaIdList.size() - 1)
                {
                    currentIndex = startIndex;
                    mid = mediaIdList.get(currentIndex);
                }
                else if (!mediaIdList.isEmpty())
                {
                    currentIndex = 0;
                    mid = mediaIdList.get(currentIndex);
                }
                startIndex = -1;
            }
            else if (currentIndex < mediaIdList.size() - 1)
            {
                currentIndex++;
                mid = mediaIdList.get(currentIndex);
            }
            else if (repeat && !mediaIdList.isEmpty())
            {
                currentIndex = 0;
                mid = mediaIdList.get(currentIndex);
            }
        }
        finally
        {
            lock.unlock();
            // Ids count as found only when positive. With none found and the cursor on the last
            // item, the end of the queue is reported instead of an error: 3 items, cursor 2,
            // repeat off gives FINISHED, as does an empty queue with the cursor at -1.
            if (mid > 0)
            {
                eventDispatcher
                        .fireEvent(new MediaQueueEvent(EventType.MEDIA_QUEUE_INDEX_CHANGED, mediaIdList
                                .size(), currentIndex, mid));
            }
            else if (currentIndex == mediaIdList.size() - 1)
            {
                eventDispatcher.fireEvent(new MediaQueueEvent(EventType.MEDIA_QUEUE_FINISHED,
                        mediaIdList.size()));
            }
            else
            {
                eventDispatcher.fireEvent(new ErrorEvent(EventType.ERROR, "Invalid "
                        + "media id found, media id : " + mid));
            }
        }
        return mid;
    }

    /**
     * Makes the same choice as getNextMediaId but changes neither the cursor nor the start index
     * and fires no event, so an unchanged queue gives the same id on the next getNextMediaId.
     */
    @Override
    public Long peekNext()
    {
        Long mid = -1l;
        try
        {
            lock.lock();
            // getCurrentIndex takes the lock again, which a ReentrantLock allows for the thread
            // already holding it.
            int curIndex = getCurrentIndex();
            if (curIndex < 0 && startIndex >= 0)
            {
                if (startIndex <= mediaIdList.size() - 1)
                {
                    mid = mediaIdList.get(startIndex);
                }
                else if (!mediaIdList.isEmpty())
                {
                    mid = mediaIdList.get(0);
                }
            }
            else if (curIndex < mediaIdList.size() - 1)
            {
                mid = mediaIdList.get(currentIndex + 1);
            }
            else if (repeat && !mediaIdList.isEmpty())
            {
                mid = mediaIdList.get(0);
            }
        }
        finally
        {
            lock.unlock();
        }
        return mid;
    }
    
    public int getSize()
    {
        try
        {
            lock.lock();
            return this.mediaIdList.size();
        }
        finally
        {
            lock.unlock();
            
        }
    }
    
    /**
     * Empties the order and resets the cursor; the media map, the playlist maps and the start
     * index are kept.
     */
    public void clear()
    {
        try
        {
            lock.lock();
            this.mediaIdList.clear();
            this.currentIndex = -1;
        }
        finally
        {
            lock.unlock();
            eventDispatcher.fireEvent(new MediaQueueEvent(EventType.MEDIA_QUEUE_CHANGED,
                    mediaIdList.size()));
        }
    }

    /**
     * Moves the cursor back one step, wrapping to the last item under repeat; without repeat,
     * stepping back from index 0 or from -1 parks the cursor at -1, returns -1 and fires an error
     * event.
     */
    @Override
    public Long getPrevMediaId()
    {
        Long mid = -1l;
        try
        {
            lock.lock();
            if (currentIndex > 0 && this.mediaIdList.size() > 0)
            {
                // After earlier ids were removed the cursor may lie past the end; it then steps
                // back to the last item.
                currentIndex = Math.min(currentIndex - 1, this.mediaIdList.size() - 1);
                mid = this.mediaIdList.get(currentIndex);
            }
            else if (this.mediaIdList.size() > 0)
            {
                if (repeat)
                {
                    currentIndex = this.mediaIdList.size() - 1;
                    mid = this.mediaIdList.get(currentIndex);
                }
                else
                {
                    currentIndex = -1;
                    mid = -1l;
                }
            }
            else
            {
                currentIndex = -1;
            }
        }
        finally
        {
            lock.unlock();
            if (mid > 0)
            {
                eventDispatcher
                        .fireEvent(new MediaQueueEvent(EventType.MEDIA_QUEUE_INDEX_CHANGED, mediaIdList
                                .size(), currentIndex, mid));
            }
            else
            {
                eventDispatcher.fireEvent(new ErrorEvent(EventType.ERROR, "Invalid "
                        + "media id found, media id : " + mid));
            
            }
        }
        return mid;
    }

    @Override
    public int getCurrentIndex()
    {
        try
        {
            lock.lock();
            return currentIndex;
        }
        finally
        {
            lock.unlock();            
        }
    }

    @Override
    public void add(Media... mediaList)
    {
        try
        {
            lock.lock();
            for (Media media : mediaList)
            {
                mediaIdList.add(media.getId());
            }
        }
        finally
        {
            lock.unlock();
            eventDispatcher.fireEvent(new MediaQueueEvent(EventType.MEDIA_QUEUE_CHANGED,
                    mediaIdList.size()));
        }
    }
    
    /**
     * Null when putMediaToMap has not stored that id.
     */
    public Media getMedia(Long mid)
    {
        try
        {
            lock.lock();
            return mediaMap.get(mid);
        }
        finally 
        {
            lock.unlock();
        }
    }
    
    public void putMediaToMap(Media media)
    {
        try
        {
            lock.lock();
            mediaMap.put(media.getId(), media);
        }
        finally 
        {
            lock.unlock();
        }
    }
    
    /**
     * Null when the cursor is -1, lies past the end after removals, or points at an id with no
     * stored Media.
     */
    public Media getCurrentMedia()
    {
        try
        {
            lock.lock();
            Media curMedia = null;
            if (currentIndex >= 0 && mediaIdList.size() > currentIndex)
            {
                Long mid = mediaIdList.get(currentIndex);
                curMedia = mediaMap.get(mid);
            }
            return curMedia;
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Same bounds check as getCurrentMedia, giving -1 instead of null.
     */
    @Override
    public long getCurrentMediaId()
    {
        try
        {
            lock.lock();
            long mid = -1;
            if (currentIndex >= 0 && mediaIdList.size() > currentIndex)
            {
                mid = mediaIdList.get(currentIndex);
            }
            return mid;
        }
        finally
        {
            lock.unlock();
        }
    }

    @Override
    public void addPlaylist(Playlist playlist)
    {
        try
        {
            lock.lock();
            addPlaylistWithChildLists(playlist);
        }
        finally
        {
            lock.unlock();
            eventDispatcher.fireEvent(new MediaQueueEvent(EventType.MEDIA_QUEUE_CHANGED,
                    mediaIdList.size()));
        
        }
    }
    
    /**
     * Depth-first, with the lock already held by addPlaylist: a playlist's own media are appended
     * before any child playlist's, so children follow their parent in play order. Each playlist is
     * recorded by id and each of its media ids mapped to it.
     */
    private void addPlaylistWithChildLists(Playlist playlist)
    {
        playlistMap.put(playlist.getId(), playlist);
        if (playlist.getMediaList() != null)
        {
            Media[] playlistMediaList = playlist.getMediaList().toArray(new Media[0]);
            for (Media media : playlistMediaList)
            {
                mediaIdList.add(media.getId());
                mediaPlaylistMap.put(media.getId(), playlist.getId());
            }
        }
        if (playlist.getChildPlaylists() != null)
        {
            for (Playlist childPlaylist : playlist.getChildPlaylists())
            {
                addPlaylistWithChildLists(childPlaylist);
            }
        }
    }

    /**
     * A media id is mapped only while iterating a non-null media list, so a found playlist had at
     * least one media when added; the lookup locks, but this comparison reads the playlist outside
     * the lock.
     */
    @Override
    public boolean isFirstMediaOfPlaylist(long mediaId)
    {
        boolean isFirst = false;
        Playlist playlist = getPlaylistForMedia(mediaId);
        if (playlist != null)
        {
            isFirst = playlist.getMediaList().get(0).getId() == mediaId;
        }
        return isFirst;
    }

    @Override
    public Playlist getPlaylistForMedia(long mediaId)
    {
        Playlist playlist = null;
        try
        {
            lock.lock();
            Long playlistId = mediaPlaylistMap.get(mediaId);
            if (playlistId != null)
            {
                playlist = playlistMap.get(playlistId);
            }
        }
        finally
        {
            lock.unlock();
        }
        return playlist;
    }
    public boolean hasNext()
    {
        try
        {
            lock.lock();
            if (!this.mediaIdList.isEmpty())
            {
                // True unless repeat is off and the cursor is on or past the last item; e.g. 3
                // items with cursor 1 gives true and cursor 2 gives false. The start index is not
                // considered.
                if (!(!repeat && this.mediaIdList.size() <= currentIndex + 1))
                {
                    return true;
                }
            }
            return false;
        }
        finally
        {
            lock.unlock();
        }
    }

    public boolean hasPrevious()
    {
        try
        {
            lock.lock();
            if (!this.mediaIdList.isEmpty())
            {
                // Without repeat a previous item exists only when the cursor is above 0; e.g.
                // cursor 0 or -1 gives false.
                if (!(!repeat && currentIndex <= 0))
                {
                    return true;
                }
            }
            return false;
        }
        finally
        {
            lock.unlock();
        }
    }

    public boolean isRepeat()
    {
        return repeat;
    }

    public void setRepeat(boolean repeat)
    {
        this.repeat = repeat;
    }

    /**
     * If a valid item is current, the list is shuffled, then rotated until that id is at index 0
     * and the cursor set to 0, so it stays current and the rest follow in shuffled order.
     * Otherwise the cursor goes to -1.
     */
    @Override
    public void shuffle()
    {
        try
        {
            lock.lock();
            if (currentIndex >= 0 && currentIndex < mediaIdList.size())
            {
                long currentMediaId = mediaIdList.get(currentIndex);
                Collections.shuffle(mediaIdList);
                long nextMediaId = 0;
                //adjust the currentIndex pointer so that 
                //currently playing media should come as topmost media in the mediaIdList
                do
                {
                    nextMediaId = mediaIdList.get(0);
                    if (nextMediaId == currentMediaId)
                    {
                        break;
                    }
                    mediaIdList.remove(0);
                    mediaIdList.add(nextMediaId);
                }
                while (nextMediaId != currentMediaId);
                currentIndex = 0;
            }
            else
            {
                if (mediaIdList != null && mediaIdList.size() > 0)
                {
                    Collections.shuffle(mediaIdList);
                    currentIndex = -1;
                }
            }
        }
        finally
        {
            lock.unlock();
            logger.debug(LOG_CODE, "Media Queue Shuffled. {0}", mediaIdList);
        }
    }

    /**
     * Takes effect only while the cursor is negative, on the next getNextMediaId, and is previewed
     * by peekNext.
     */
    @Override
    public void setStartIndex(int startIndex)
    {
        this.startIndex = startIndex;
    }


}
