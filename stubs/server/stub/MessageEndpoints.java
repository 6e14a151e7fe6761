// STUB: the messages' endpoints of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STUB: the endpoints of the message screens (msg.dao.MsgRequest), answered from the seed's
 * "messages" (each with its receiver, group: 10 homework, 30 letters, type, sender, title, intro,
 * time and content) and, per user and group, the id of the newest message read, which the app
 * sends with each list request (the group last opened) and the store keeps.
 *
 * POST /gateway/v1/message/get_msg_groups {userId, brandId, msgGroupList: [{msgGroup, msgId}]}:
 *     for each group sent that the token's user has messages in, its newest message as
 *     MessageInfo with msgCount, the number of its messages newer than the newest one read (the
 *     msgId sent or the one kept, whichever is newer; the store keeps it).
 * GET /gateway/v1/message/get_msgs_by_sender (msgGroup, page, pageSize): one page (from 1) of the
 *     user's messages of the group, newest first, as BasePaging {page, pageSize, pageCount,
 *     totalCount, pageList}.
 * GET /gateway/v1/epaperwork/is_del_work (workId): IsDelWorkBean {isDel}, true when no homework
 *     record of the store ("homeworkRecords") holds the work, i.e. it was withdrawn.
 */
public class MessageEndpoints {

    private final JsonArray messages;
    /** The id of the newest message read, by user and group. */
    private final Map<Long, Map<Integer, Integer>> read = new HashMap<Long, Map<Integer, Integer>>();

    private MessageEndpoints(JsonObject seed) {
        messages = seed.has("messages") ? seed.getAsJsonArray("messages") : new JsonArray();
    }

    public static void register(StubServer server) {
        final MessageEndpoints store = new MessageEndpoints(StubServer.readSeed());
        server.addEndpoint(StubServer.GATEWAY + "/v1/message/get_msg_groups", store::groups);
        server.addEndpoint(StubServer.GATEWAY + "/v1/message/get_msgs_by_sender", store::page);
        server.addEndpoint(StubServer.GATEWAY + "/v1/epaperwork/is_del_work", MessageEndpoints::isDelWork);
    }

    synchronized JsonObject groups(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return ClassEndpoints.expired();
        }
        Map<Integer, Integer> readOfUser = read.computeIfAbsent(userId, id -> new HashMap<Integer, Integer>());
        JsonArray answer = new JsonArray();
        String sent = params.get("msgGroupList");
        for (JsonElement element : sent == null ? new JsonArray() : JsonParser.parseString(sent).getAsJsonArray()) {
            int group = element.getAsJsonObject().get("msgGroup").getAsInt();
            int readId = Math.max(element.getAsJsonObject().get("msgId").getAsInt(), readOfUser.getOrDefault(group, 0));
            readOfUser.put(group, readId);
            List<JsonObject> mine = messagesOf(userId, group);
            if (mine.isEmpty()) {
                continue;
            }
            int unread = 0;
            for (JsonObject message : mine) {
                unread += message.get("msgId").getAsInt() > readId ? 1 : 0;
            }
            JsonObject newest = mine.get(0).deepCopy();
            newest.addProperty("msgCount", unread);
            answer.add(newest);
        }
        return StubServer.ok(answer);
    }

    synchronized JsonObject page(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return ClassEndpoints.expired();
        }
        List<JsonObject> mine = messagesOf(userId, StubServer.intParam(params, "msgGroup", 0));
        int page = Math.max(1, StubServer.intParam(params, "page", 1));
        int pageSize = Math.max(1, StubServer.intParam(params, "pageSize", 10));
        JsonArray pageList = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(mine.size(), page * pageSize); i++) {
            pageList.add(mine.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("pageSize", pageSize);
        data.addProperty("pageCount", (mine.size() + pageSize - 1) / pageSize);
        data.addProperty("totalCount", mine.size());
        data.add("pageList", pageList);
        return StubServer.ok(data);
    }

    static JsonObject isDelWork(StubServer server, Map<String, String> params) {
        synchronized (server) {
            if (server.userIdOfAccessToken(params.get("accessToken")) == null) {
                return ClassEndpoints.expired();
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("isDel", !server.holdsWork(params.get("workId")));
            return StubServer.ok(answer);
        }
    }

    /** The user's messages of the group, newest first. */
    private List<JsonObject> messagesOf(long userId, int group) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement element : messages) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("receiverId").getAsLong() == userId && message.get("msgGroup").getAsInt() == group) {
                mine.add(message);
            }
        }
        mine.sort((a, b) -> Integer.compare(b.get("msgId").getAsInt(), a.get("msgId").getAsInt()));
        return mine;
    }
}
