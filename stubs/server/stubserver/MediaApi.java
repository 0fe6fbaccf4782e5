/*
 * Stand-in (stubs/server): the video media API the Elbebex player reads, base
 * http://media.elbebex.example/v1/: GET media/{id} (title, duration, streams) and the stream files
 * streams/{id}_{bitrate}.mp4 (a few bytes each).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Http.Reply;

import static stubserver.Http.obj;

public final class MediaApi {

    public static final String BASE = "http://media.elbebex.example/v1/";
    /** The head of an MP4 file: enough bytes to stand for a stream. */
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    /** Media by id, as GET media/{id} answers. */
    public final Map<String, JsonObject> media = new LinkedHashMap<>();

    MediaApi(StubServer s, JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject();
            long id = m.get("id").getAsLong();
            List<JsonObject> streams = new ArrayList<>();
            for (JsonElement st : m.getAsJsonArray("streams")) {
                JsonArray bwh = st.getAsJsonArray();
                long bitrate = bwh.get(0).getAsLong();
                streams.add(obj("source", BASE + "streams/" + id + "_" + bitrate + ".mp4", "bitrate", bitrate,
                        "width", bwh.get(1).getAsInt(), "height", bwh.get(2).getAsInt(), "qualityDesc", bitrate / 1000 + " kbps"));
            }
            media.put(String.valueOf(id), obj("id", id, "title", m.get("title").getAsString(),
                    "durationInMillis", m.get("durationInMillis").getAsInt(), "mediaType", "VIDEO",
                    "imagePath", BASE + "images/" + id, "defaultImage", obj("url", BASE + "images/" + id + "/default.png"),
                    "smil", obj("mediaStreams", streams)));
        }
        s.route("GET", "media/media/(\\d+)", r -> media.containsKey(r.group(1))
                ? media.get(r.group(1)) : Reply.json(404, obj("error", "Media not found")));
        s.route("GET", "media/streams/(\\d+)_(\\d+)\\.mp4", r -> {
            JsonObject m = media.get(r.group(1));
            if (m != null) {
                for (JsonElement st : m.getAsJsonObject("smil").getAsJsonArray("mediaStreams")) {
                    if (st.getAsJsonObject().get("bitrate").getAsString().equals(r.group(2))) {
                        // Every known stream answers with the same 24-byte MP4 head, whatever its
                        // id or bitrate. A player gets a file-type box but no media to decode.
                        return new Reply(200, "video/mp4", MP4);
                    }
                }
            }
            return Reply.json(404, obj("error", "Stream not found"));
        });
    }
}
