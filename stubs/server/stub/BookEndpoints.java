// STUB: the book catalogue and content endpoints of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STUB: a book's catalogue and the content of its chapters, answered from the seed's "bookcase"
 * (every book of the brand, with its package id) and "catalogues" (one chapter tree per package:
 * units with their chapters; a chapter's "type" is 0 for a downloadable package and 1 for content
 * read online, and its "modules" are its content).
 *
 * GET /gateway/v1/package/catalogue_info?packageId=.. (EpaperApi2.getCatalogue; the catalogue
 *     screens): the package's chapter tree as CatelogBean {isFree, isdesc, published, periods,
 *     packages: {book_name, grade_id, package_id, subject_id, packageinfo}, catalogues: [tree]};
 *     a type-0 chapter carries the address, size and hash of its package (packageZip), which the
 *     server then serves among its files. An unknown package
 *     is refused with errcode 404.
 * GET /gateway/v1/package/get_modules?packageId=..&cId=.. and get_modules_by_unit?packageId=..
 *     &unitId=.. (EpaperApi2.getModules): the modules of that chapter, or of every chapter of that
 *     unit, as a list of Module {moduleInfo: {cId, moduleId, moduleName, packageId}, resourceList:
 *     [ModuleContent]}.
 * GET /gateway/v1/epaperwork/paper_analytical?doWorkId=.. (MeRequest.getMyWrongQuestion; the wrong
 *     questions screen): the wrong questions of that done work in the seed's "wrongQuestions", as a
 *     list of WrongQuestion; none for a work without any.
 */
public class BookEndpoints {

    private final JsonArray bookcase;
    private final JsonObject catalogues;

    private BookEndpoints(JsonObject seed) {
        bookcase = seed.has("bookcase") ? seed.getAsJsonArray("bookcase") : new JsonArray();
        catalogues = seed.has("catalogues") ? seed.getAsJsonObject("catalogues") : new JsonObject();
    }

    /** Adds the catalogue endpoints, with a store freshly read from the seed. */
    public static void register(StubServer server) {
        final BookEndpoints store = new BookEndpoints(StubServer.readSeed());
        String pkg = StubServer.GATEWAY + "/v1/package";
        server.addEndpoint(pkg + "/catalogue_info", (s, params) -> store.catalogue(s, params.get("packageId")));
        server.addEndpoint(pkg + "/get_modules", (s, params) -> store.modules(params.get("packageId"), params.get("cId")));
        server.addEndpoint(pkg + "/get_modules_by_unit", (s, params) -> store.modules(params.get("packageId"), params.get("unitId")));
        server.addEndpoint(StubServer.GATEWAY + "/v1/epaperwork/paper_analytical", (s, params) -> {
            String doWorkId = params.get("doWorkId");
            JsonObject wrong = StubServer.readSeed().getAsJsonObject("wrongQuestions");
            return StubServer.ok(doWorkId != null && wrong.has(doWorkId) ? wrong.get(doWorkId) : new JsonArray());
        });
    }

    /** The bookcase's book of a package, or null. */
    JsonObject book(String packageId) {
        for (JsonElement element : bookcase) {
            if (element.getAsJsonObject().get("packageId").getAsString().equals(packageId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The chapter tree of a package (without the chapters' modules), or null. */
    JsonArray tree(String packageId) {
        return packageId != null && catalogues.has(packageId) ? catalogues.getAsJsonArray(packageId) : null;
    }

    synchronized JsonObject catalogue(StubServer server, String packageId) {
        JsonObject book = book(packageId);
        JsonArray tree = tree(packageId);
        if (book == null || tree == null) {
            return StubServer.error(404, "书籍不存在");
        }
        JsonArray chapters = new JsonArray();
        int[] count = new int[1];
        for (JsonElement unit : tree) {
            chapters.add(chapter(server, packageId, unit.getAsJsonObject(), book.get("isFree").getAsInt(), count));
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", 1);
        info.addProperty("packageid", Integer.parseInt(packageId));
        info.addProperty("title", "适用年级");
        info.add("content", book.get("gradeName"));
        JsonArray packageInfo = new JsonArray();
        packageInfo.add(info);
        JsonObject packages = new JsonObject();
        packages.add("book_name", book.get("productName"));
        packages.add("cover", book.get("cover"));
        packages.addProperty("grade_id", book.get("grade").getAsString());
        packages.addProperty("package_id", Integer.parseInt(packageId));
        packages.add("subject_id", book.get("subjectId"));
        packages.add("period_id", book.get("period"));
        packages.add("packageinfo", packageInfo);
        JsonObject data = new JsonObject();
        data.add("isFree", book.get("isFree"));
        data.addProperty("isdesc", 0);
        data.addProperty("published", count[0]);
        data.addProperty("periods", count[0]);
        data.add("packages", packages);
        data.add("catalogues", chapters);
        return StubServer.ok(data);
    }

    /** A unit or chapter as CatalogueInfo; counts the chapters (the tree's leaves). */
    private JsonObject chapter(StubServer server, String packageId, JsonObject node, int isFree, int[] count) {
        JsonObject info = new JsonObject();
        info.add("id", node.get("id"));
        info.add("name", node.get("name"));
        info.addProperty("isPublish", 1);
        info.addProperty("isFree", isFree);
        if (node.has("children")) {
            JsonArray children = new JsonArray();
            for (JsonElement child : node.getAsJsonArray("children")) {
                children.add(chapter(server, packageId, child.getAsJsonObject(), isFree, count));
            }
            info.add("children", children);
        } else {
            count[0]++;
            info.add("type", node.get("type"));
            if (node.get("type").getAsInt() == 0) {
                byte[] zip = packageZip(packageId, node);
                String url = server.baseUrl() + "/packages/" + packageId + "/" + node.get("id").getAsString() + ".zip";
                synchronized (server) {
                    server.uploads.put(url, new StubServer.Upload(node.get("id").getAsString() + ".zip", zip));
                }
                info.addProperty("downLoadUrl", url);
                info.addProperty("fileSize", String.format(java.util.Locale.ROOT, "%.2f MB", zip.length / 1048576.0));
                info.addProperty("hash", md5(zip));
            }
        }
        return info;
    }

    /**
     * The package of a type-0 chapter, built from its modules as the app unpacks it into its zip
     * folder: packageId/chapterId/main.json names catalogue.json beside it (relative to the app's
     * folder), which lists the modules; each resource is resource/moduleId/versionId.json. The
     * entries carry no time, so the same chapter always gives the same bytes and hash.
     */
    static byte[] packageZip(String packageId, JsonObject chapter) {
        String dir = packageId + "/" + chapter.get("id").getAsString() + "/";
        JsonArray modules = new JsonArray();
        collectModules(packageId, chapter, modules);
        JsonObject main = new JsonObject();
        main.addProperty("jsonVersion", "1.0");
        main.addProperty("catalogueFile", "zip/" + dir + "catalogue.json");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            entry(zip, dir + "main.json", main.toString());
            entry(zip, dir + "catalogue.json", modules.toString());
            for (JsonElement module : modules) {
                String moduleId = module.getAsJsonObject().getAsJsonObject("moduleInfo").get("moduleId").getAsString();
                for (JsonElement resource : module.getAsJsonObject().getAsJsonArray("resourceList")) {
                    entry(zip, dir + "resource/" + moduleId + "/" + resource.getAsJsonObject().get("versionId").getAsString()
                            + ".json", resource.toString());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void entry(java.util.zip.ZipOutputStream zip, String name, String text) throws java.io.IOException {
        java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized JsonObject modules(String packageId, String chapterId) {
        JsonArray tree = tree(packageId);
        JsonObject node = tree == null ? null : find(tree, chapterId);
        if (node == null) {
            return StubServer.error(404, "目录不存在");
        }
        JsonArray modules = new JsonArray();
        collectModules(packageId, node, modules);
        return StubServer.ok(modules);
    }

    /** The unit or chapter of that id in a tree, or null. */
    static JsonObject find(JsonArray nodes, String id) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            if (node.get("id").getAsString().equals(id)) {
                return node;
            }
            JsonObject found = node.has("children") ? find(node.getAsJsonArray("children"), id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The modules of a chapter, or of each chapter under a unit, each naming its chapter. */
    static void collectModules(String packageId, JsonObject node, JsonArray into) {
        if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                collectModules(packageId, child.getAsJsonObject(), into);
            }
            return;
        }
        for (JsonElement element : node.getAsJsonArray("modules")) {
            JsonObject module = element.getAsJsonObject().deepCopy();
            module.getAsJsonObject("moduleInfo").add("cId", node.get("id"));
            module.getAsJsonObject("moduleInfo").addProperty("packageId", packageId);
            for (JsonElement resource : module.getAsJsonArray("resourceList")) {
                resource.getAsJsonObject().add("parentVersionId", node.get("id"));
            }
            into.add(module);
        }
    }
}
