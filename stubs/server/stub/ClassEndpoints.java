// STUB: the classes' endpoints of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STUB: the endpoints of the teacher's classes, their students and groups, answered from the
 * store's "classes" (StubServer.table; each class with its school, grade, apply code, head teacher
 * teacherUserId, teachers teacherIds, groups "teams" and students, each student in a group by
 * teamId, 0 for none) and "schools". A class is answered with the fields of both the app's Clazz
 * and TeacherClassBean: school (SchoolID, SchoolName, school), size (studentSize, classMemberNum,
 * vipCount) and its teachers as member / members (Member: rote 2, isAdmin 1 for the head teacher).
 * Each call needs a live access token (else errcode 27).
 *
 * GET /gateway/v1/relation/class/get_my_classes (brandId, userRole, schoolId): the classes that the
 *     token's user teaches, of that school when schoolId is not 0 (MeRequest.getClassList,
 *     EpaperApi2.getTeacherClasses).
 * GET /gateway/v1/class/get_class_by_classId (classId): one class (MeRequest.getClassDetail).
 * GET /gateway/v1/relation/class/get_members (_classId, role): the class's teachers when role is
 *     2, else its students, each with the fields of ClassMember and StudentBean (userId, userName,
 *     avatar, isVip, teamId, teamName; MeRequest.getClassMembers, EpaperApi2.getClassStudents).
 * POST /gateway/v1/relation/add_team {teamname, stustr, classid}: a new group of the class with
 *     the students whose ids stustr lists (comma-separated), taken out of their groups.
 * POST /gateway/v1/relation/edit_team {teamname, stustr, classid, teamid}: renames the group and
 *     makes the listed students its members; those left out go back to no group.
 * GET /gateway/v1/relation/del_team (teamid): deletes the group; its students go back to no group.
 * GET /gateway/v1/class/get_my_classes_by_mobile (mobile): the classes of the teacher with that
 *     mobile (none for an unknown one; MeRequest.getClassListByTeacherPhoneNum).
 * GET /gateway/v1/class/join_class_by_Id (from_Id, to_Id): the token's user joins the class to_Id
 *     and leaves from_Id (0 for none), answered as the joined class; refused when the user is in
 *     to_Id already (MeRequest.joinClassById).
 * GET /gateway/v1/relation/class/join_by_code (applyCode | _applyCode): the class of that apply
 *     code; with _applyCode the token's user joins it too (MeRequest.getClassInfoByApplyCode and
 *     joinClassByApplyCode share this path). An unknown code is refused.
 * GET /gateway/v1/class/update_classInfo_byId (classId, periodId, gradeId, classAliasName): renames
 *     a class that the token's user teaches, answered true; an empty name is refused.
 */
public class ClassEndpoints {

    public static final int ERRCODE_REFUSED = 1;

    public static void register(StubServer server) {
        String gateway = StubServer.GATEWAY;
        server.addEndpoint(gateway + "/v1/relation/class/get_my_classes", ClassEndpoints::myClasses);
        server.addEndpoint(gateway + "/v1/class/get_class_by_classId", ClassEndpoints::classDetail);
        server.addEndpoint(gateway + "/v1/relation/class/get_members", ClassEndpoints::members);
        server.addEndpoint(gateway + "/v1/relation/add_team", ClassEndpoints::addTeam);
        server.addEndpoint(gateway + "/v1/relation/edit_team", ClassEndpoints::editTeam);
        server.addEndpoint(gateway + "/v1/relation/del_team", ClassEndpoints::deleteTeam);
        server.addEndpoint(gateway + "/v1/class/get_my_classes_by_mobile", ClassEndpoints::classesByMobile);
        server.addEndpoint(gateway + "/v1/class/join_class_by_Id", ClassEndpoints::joinById);
        server.addEndpoint(gateway + "/v1/relation/class/join_by_code", ClassEndpoints::joinByCode);
        server.addEndpoint(gateway + "/v1/class/update_classInfo_byId", ClassEndpoints::rename);
    }

    static JsonObject myClasses(StubServer server, Map<String, String> params) {
        synchronized (server) {
            StubServer.SeedUser user = user(server, params);
            if (user == null) {
                return expired();
            }
            int schoolId = StubServer.intParam(params, "schoolId", 0);
            JsonArray answer = new JsonArray();
            for (JsonElement element : server.table("classes")) {
                JsonObject clazz = element.getAsJsonObject();
                if (teaches(clazz, user.userId) && (schoolId == 0 || clazz.get("schoolId").getAsInt() == schoolId)) {
                    answer.add(answerClass(server, clazz));
                }
            }
            return StubServer.ok(answer);
        }
    }

    static JsonObject classDetail(StubServer server, Map<String, String> params) {
        synchronized (server) {
            if (user(server, params) == null) {
                return expired();
            }
            JsonObject clazz = classById(server, StubServer.intParam(params, "classId", 0));
            return clazz == null ? StubServer.error(ERRCODE_REFUSED, "班级不存在") : StubServer.ok(answerClass(server, clazz));
        }
    }

    static JsonObject members(StubServer server, Map<String, String> params) {
        synchronized (server) {
            if (user(server, params) == null) {
                return expired();
            }
            JsonObject clazz = classById(server, StubServer.intParam(params, "_classId", 0));
            if (clazz == null) {
                return StubServer.error(ERRCODE_REFUSED, "班级不存在");
            }
            if (StubServer.intParam(params, "role", 1) == 2) {
                return StubServer.ok(teachers(server, clazz));
            }
            JsonArray answer = new JsonArray();
            for (JsonElement element : clazz.getAsJsonArray("students")) {
                JsonObject student = element.getAsJsonObject().deepCopy();
                student.addProperty("teamName", teamName(clazz, student.get("teamId").getAsInt()));
                student.addProperty("userRole", 1);
                answer.add(student);
            }
            return StubServer.ok(answer);
        }
    }

    static JsonObject addTeam(StubServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject clazz = teamClass(server, params);
            if (clazz == null) {
                return StubServer.error(ERRCODE_REFUSED, "班级不存在");
            }
            int teamId = 600;
            for (JsonElement element : server.table("classes")) {
                for (JsonElement team : element.getAsJsonObject().getAsJsonArray("teams")) {
                    teamId = Math.max(teamId, team.getAsJsonObject().get("teamId").getAsInt());
                }
            }
            JsonObject team = new JsonObject();
            team.addProperty("teamId", teamId + 1);
            team.addProperty("teamName", params.get("teamname"));
            clazz.getAsJsonArray("teams").add(team);
            moveStudents(clazz, teamId + 1, params.get("stustr"));
            return StubServer.ok(team);
        }
    }

    static JsonObject editTeam(StubServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject clazz = teamClass(server, params);
            int teamId = StubServer.intParam(params, "teamid", 0);
            JsonObject team = clazz == null ? null : team(clazz, teamId);
            if (team == null) {
                return StubServer.error(ERRCODE_REFUSED, "分组不存在");
            }
            team.addProperty("teamName", params.get("teamname"));
            moveStudents(clazz, 0, String.valueOf(teamId));
            moveStudents(clazz, teamId, params.get("stustr"));
            return StubServer.ok(team);
        }
    }

    static JsonObject deleteTeam(StubServer server, Map<String, String> params) {
        synchronized (server) {
            if (user(server, params) == null) {
                return expired();
            }
            int teamId = StubServer.intParam(params, "teamid", 0);
            for (JsonElement element : server.table("classes")) {
                JsonObject clazz = element.getAsJsonObject();
                JsonObject team = team(clazz, teamId);
                if (team != null) {
                    clazz.getAsJsonArray("teams").remove(team);
                    moveStudents(clazz, 0, String.valueOf(teamId));
                    return StubServer.ok(true);
                }
            }
            return StubServer.error(ERRCODE_REFUSED, "分组不存在");
        }
    }

    static JsonObject classesByMobile(StubServer server, Map<String, String> params) {
        synchronized (server) {
            if (user(server, params) == null) {
                return expired();
            }
            JsonArray answer = new JsonArray();
            String mobile = params.get("mobile");
            StubServer.SeedUser teacher = mobile == null || mobile.isEmpty() ? null : server.userByAccount(mobile);
            for (JsonElement element : server.table("classes")) {
                if (teacher != null && teaches(element.getAsJsonObject(), teacher.userId)) {
                    answer.add(answerClass(server, element.getAsJsonObject()));
                }
            }
            return StubServer.ok(answer);
        }
    }

    static JsonObject joinById(StubServer server, Map<String, String> params) {
        synchronized (server) {
            StubServer.SeedUser user = user(server, params);
            if (user == null) {
                return expired();
            }
            JsonObject to = classById(server, StubServer.intParam(params, "to_Id", 0));
            JsonObject refusal = join(user, to);
            if (refusal != null) {
                return refusal;
            }
            JsonObject from = classById(server, StubServer.intParam(params, "from_Id", 0));
            if (from != null && from != to) {
                leave(from, user.userId);
            }
            return StubServer.ok(answerClass(server, to));
        }
    }

    static JsonObject joinByCode(StubServer server, Map<String, String> params) {
        synchronized (server) {
            StubServer.SeedUser user = user(server, params);
            if (user == null) {
                return expired();
            }
            String code = params.containsKey("_applyCode") ? params.get("_applyCode") : params.get("applyCode");
            JsonObject clazz = null;
            for (JsonElement element : server.table("classes")) {
                if (element.getAsJsonObject().get("applyCode").getAsString().equals(code)) {
                    clazz = element.getAsJsonObject();
                }
            }
            JsonObject refusal = params.containsKey("_applyCode") || clazz == null ? join(user, clazz) : null;
            return refusal != null ? refusal : StubServer.ok(answerClass(server, clazz));
        }
    }

    static JsonObject rename(StubServer server, Map<String, String> params) {
        synchronized (server) {
            StubServer.SeedUser user = user(server, params);
            if (user == null) {
                return expired();
            }
            JsonObject clazz = classById(server, StubServer.intParam(params, "classId", 0));
            String name = params.get("classAliasName");
            if (clazz == null || !teaches(clazz, user.userId)) {
                return StubServer.error(ERRCODE_REFUSED, "班级不存在");
            }
            if (name == null || name.trim().isEmpty()) {
                return StubServer.error(ERRCODE_REFUSED, "班级名称不能为空");
            }
            clazz.addProperty("className", name.trim());
            return StubServer.ok(true);
        }
    }

    /** Adds the user to the class's teachers; the refusal when there is no such class or the user is in it. */
    private static JsonObject join(StubServer.SeedUser user, JsonObject clazz) {
        if (clazz == null) {
            return StubServer.error(ERRCODE_REFUSED, "班级不存在");
        }
        if (teaches(clazz, user.userId)) {
            return StubServer.error(ERRCODE_REFUSED, "已经是该班级成员");
        }
        clazz.getAsJsonArray("teacherIds").add(user.userId);
        return null;
    }

    /** Takes the user out of the class's teachers; a head teacher who leaves hands on to the next. */
    private static void leave(JsonObject clazz, long userId) {
        JsonArray teachers = clazz.getAsJsonArray("teacherIds");
        for (int i = teachers.size() - 1; i >= 0; i--) {
            if (teachers.get(i).getAsLong() == userId) {
                teachers.remove(i);
            }
        }
        if (clazz.get("teacherUserId").getAsLong() == userId) {
            clazz.addProperty("teacherUserId", teachers.size() == 0 ? 0 : teachers.get(0).getAsLong());
        }
    }

    /** The class of a group request that the token's user teaches, or null. */
    private static JsonObject teamClass(StubServer server, Map<String, String> params) {
        StubServer.SeedUser user = user(server, params);
        JsonObject clazz = classById(server, StubServer.intParam(params, "classid", 0));
        return user == null || clazz == null || !teaches(clazz, user.userId) ? null : clazz;
    }

    /**
     * Puts the students listed in ids (user ids, comma-separated) into the group teamId; with
     * teamId 0 and ids naming one group, the students of that group go back to no group.
     */
    private static void moveStudents(JsonObject clazz, int teamId, String ids) {
        if (ids == null) {
            return;
        }
        java.util.List<String> listed = java.util.Arrays.asList(ids.split(","));
        for (JsonElement element : clazz.getAsJsonArray("students")) {
            JsonObject student = element.getAsJsonObject();
            String key = teamId == 0 ? student.get("teamId").getAsString() : student.get("userId").getAsString();
            if (listed.contains(key)) {
                student.addProperty("teamId", teamId);
            }
        }
    }

    /** A stored class as the app reads it (Clazz and TeacherClassBean). */
    static JsonObject answerClass(StubServer server, JsonObject clazz) {
        JsonObject school = school(server, clazz.get("schoolId").getAsInt());
        JsonArray students = clazz.getAsJsonArray("students");
        int vipCount = 0;
        for (JsonElement student : students) {
            vipCount += student.getAsJsonObject().get("isVip").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("classId", clazz.get("classId").getAsLong());
        answer.addProperty("className", clazz.get("className").getAsString());
        answer.addProperty("classAvatar", clazz.get("classAvatar").getAsString());
        answer.addProperty("gradeId", clazz.get("gradeId").getAsInt());
        answer.addProperty("classType", 1);
        answer.addProperty("period", school.get("period").getAsInt());
        answer.addProperty("SchoolID", school.get("schoolId").getAsInt());
        answer.addProperty("SchoolName", school.get("schoolName").getAsString());
        answer.add("school", school);
        answer.addProperty("studentSize", students.size());
        answer.addProperty("classMemberNum", students.size());
        answer.addProperty("vipCount", vipCount);
        answer.addProperty("userRole", 2);
        JsonArray teachers = teachers(server, clazz);
        answer.add("member", teachers);
        answer.add("members", teachers);
        return answer;
    }

    /** The class's teachers as Member (the head teacher isAdmin 1). */
    private static JsonArray teachers(StubServer server, JsonObject clazz) {
        JsonArray answer = new JsonArray();
        for (JsonElement id : clazz.getAsJsonArray("teacherIds")) {
            StubServer.SeedUser teacher = server.users().get(id.getAsLong());
            JsonObject member = new JsonObject();
            member.addProperty("userId", teacher.userId);
            member.addProperty("userName", teacher.realName);
            member.addProperty("avatar", teacher.avatar);
            member.addProperty("mobile", teacher.mobile == null ? "" : teacher.mobile);
            member.addProperty("rote", 2);
            member.addProperty("isAdmin", clazz.get("teacherUserId").getAsLong() == teacher.userId ? 1 : 0);
            answer.add(member);
        }
        return answer;
    }

    static boolean teaches(JsonObject clazz, long userId) {
        for (JsonElement id : clazz.getAsJsonArray("teacherIds")) {
            if (id.getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    static JsonObject classById(StubServer server, long classId) {
        for (JsonElement element : server.table("classes")) {
            if (element.getAsJsonObject().get("classId").getAsLong() == classId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A school of the store as SchoolDetail {schoolId, schoolName, period}. */
    static JsonObject school(StubServer server, int schoolId) {
        for (JsonElement element : server.table("schools")) {
            if (element.getAsJsonObject().get("schoolId").getAsInt() == schoolId) {
                return element.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    private static JsonObject team(JsonObject clazz, int teamId) {
        for (JsonElement team : clazz.getAsJsonArray("teams")) {
            if (team.getAsJsonObject().get("teamId").getAsInt() == teamId) {
                return team.getAsJsonObject();
            }
        }
        return null;
    }

    private static String teamName(JsonObject clazz, int teamId) {
        JsonObject team = team(clazz, teamId);
        return team == null ? "" : team.get("teamName").getAsString();
    }

    /** The user whom the request's access token belongs to, or null. */
    static StubServer.SeedUser user(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        return userId == null ? null : server.users().get(userId);
    }

    static JsonObject expired() {
        return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "登录信息已过期，请重新登录");
    }
}
