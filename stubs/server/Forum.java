// Stands in for the app server's forum and library paths: posts, comments and replies (checked against the word list),
// likes and collections, publishing with uploads, my posts and replies, and the file library; computed from the data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Server.*;

class Forum {
    static void routes() {
        on("api/WebForum/GetForumModeularList", q -> table("forumModules"));
        on("api/webTalkCircle/GetAllTalk", q -> table("talks"));
        on("api/webTalkCircle/GetAllCircle", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : rows("circles", null)) {
                JsonObject o = c.deepCopy();
                o.addProperty("IsJoin", has(arr(c, "_members"), q.meId()));
                o.addProperty("JoinNum", arr(c, "_members").size());
                a.add(o);
            }
            return a;
        });
        on("api/WebForum/GetForumPostsList", q -> {
            String type = q.s("Type"), modular = q.s("ModularId"), staff = q.s("StaffId");
            List<JsonObject> l = rows("posts", p -> num(p, "Status") == 1 && (type == null || type.equals(str(p, "Type")))
                    && (modular == null || modular.equals(str(p, "ModularId"))) && (staff == null || staff.equals(str(p, "StaffId")))
                    && like(p, q.s("KeyWords"), "Title", "Details"));
            Comparator<JsonObject> latest = (x, y) -> str(y, "CreateTime").compareTo(str(x, "CreateTime"));
            if (q.i("FilterType", 2) == 1)
                l.sort(Comparator.<JsonObject>comparingInt(p -> bool(p, "IsEssence") ? 0 : 1).thenComparingInt(p -> -arr(p, "_likes").size()).thenComparing(latest));
            else l.sort(latest);
            l.sort(Comparator.comparingInt(p -> bool(p, "IsTopping") ? 0 : 1));
            return page(q, views(q.me, l));
        });
        on("api/WebForum/GetForumPostsDetails", q -> {
            String id = q.s("Id") != null ? q.s("Id") : q.arg.replace("{", "").replace("}", "");
            JsonObject p = visible(q.me, id);
            p.addProperty("BrowseCount", num(p, "BrowseCount") + 1);
            return post(q.me, p);
        });
        on("api/WebForum/GetForumPostsCommentDetails", q -> {
            JsonObject p = visible(q.me, q.need("PostsId"));
            boolean owner = q.i("State", 0) == 1;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : rows("comments", c -> str(p, "PostsId").equals(str(c, "PostsId")) && str(c, "ParentId", "").isEmpty()
                    && num(c, "State") == 1 && (!owner || str(p, "StaffId").equals(str(c, "StaffId"))))) {
                JsonObject o = comment(q.me, c);
                JsonArray replies = new JsonArray();
                for (JsonObject r : rows("comments", r -> str(c, "CommentId").equals(str(r, "RootId")) && num(r, "State") == 1)) {
                    JsonObject parent = row("comments", "CommentId", str(r, "ParentId"));
                    JsonObject rv = comment(q.me, r);
                    rv.addProperty("ParentStaffName", name(str(parent, "StaffId")));
                    rv.addProperty("CommentType", 2);
                    replies.add(rv);
                }
                o.add("CommentReplyList", replies);
                o.addProperty("CommentCount", replies.size());
                l.add(o);
            }
            l.sort((x, y) -> str(y, "CreateTime").compareTo(str(x, "CreateTime")));
            return page(q, l);
        });
        on("api/WebForum/AddReplyPosts", q -> addComment(q, visible(q.me, q.need("PostsId")), null));
        on("api/WebForum/AddCommentReplyPosts", q -> {
            JsonObject p = visible(q.me, q.need("PostsId"));
            JsonObject parent = row("comments", "CommentId", q.need("CommentId"));
            if (parent == null || !str(p, "PostsId").equals(str(parent, "PostsId")) || num(parent, "State") != 1)
                throw new Fail("PARAM_VERIFICATION_FAILED", "评论不存在");
            return addComment(q, p, parent);
        });
        on("api/WebForum/UpdateThumbsUp", q -> {
            int type = q.i("Type", 1);
            String commentId = q.s("CommentId");
            if (commentId != null && !commentId.isEmpty() && type == 1) {
                JsonObject c = row("comments", "CommentId", commentId);
                if (c == null || num(c, "State") != 1) throw new Fail("PARAM_VERIFICATION_FAILED", "评论不存在");
                return toggle(c, "_likes", q.meId(), !has(arr(c, "_likes"), q.meId()));
            }
            JsonObject p = visible(q.me, q.need("PostsId"));
            String key = type == 1 ? "_likes" : "_stores";
            return toggle(p, key, q.meId(), !has(arr(p, key), q.meId()));
        });
        on("api/WebForum/AddNewsForum", q -> {
            int type = q.i("Type", 2);
            String title = q.s("Title") == null ? "" : q.s("Title").trim(), details = q.s("Details") == null ? "" : q.s("Details").trim();
            if (type != 1 && type != 2) throw new Fail("PARAM_VERIFICATION_FAILED", "帖子类型错误");
            if (type == 1 && (q.s("ModularId") == null || row("forumModules", "Id", q.s("ModularId")) == null))
                throw new Fail("PARAM_VERIFICATION_FAILED", "请选择模块");
            if (title.isEmpty() && details.isEmpty()) throw new Fail("PARAM_VERIFICATION_FAILED", "请输入内容");
            List<byte[]> files = q.files.get("Images");
            int n = files == null ? 0 : files.size();
            String fileType = q.s("FileType") == null ? "0" : q.s("FileType");
            if ("1".equals(fileType) && n != 1 || "4".equals(fileType) && (n < 1 || n > 9)) throw new Fail("PARAM_VERIFICATION_FAILED", "附件数量不符");
            JsonArray urls = new JsonArray();
            for (int i = 0; i < n; i++) urls.add(str(saveFile(q.fileNames.get("Images").get(i)[0], files.get(i)), "url"));
            int id = 1;
            for (JsonObject p : rows("posts", null)) id = Math.max(id, num(p, "PostsId") + 1);
            JsonObject p = obj("PostsId", String.valueOf(id), "Type", type, "ModularId", type == 1 ? q.i("ModularId", 0) : 0, "Title", title,
                    "Details", details, "FileType", n == 0 ? "0" : fileType, "FileUrl", urls, "StaffId", q.meId(), "CreateTime", now(),
                    "IsTopping", false, "IsEssence", false, "IsOriginal", true, "BrowseCount", 0, "Status", review(title + details) ? 1 : 2,
                    "_talks", q.list("TalkIds"), "_circles", q.list("CircleIds"));
            table("posts").add(p);
            return true;
        });
        on("api/WebForum/GetMyPostsList", q -> page(q, views(q.me, mine(q, "posts"))));
        on("api/WebForum/GetMyStoreUpList", q -> page(q, views(q.me, rows("posts", p -> num(p, "Status") == 1
                && has(arr(p, "_stores"), q.meId()) && (q.s("Type") == null || q.s("Type").equals(str(p, "Type")))))));
        on("api/WebForum/GetMyCommentPostsResult", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : rows("comments", c -> q.meId().equals(str(c, "StaffId")))) {
                JsonObject p = row("posts", "PostsId", str(c, "PostsId"));
                if (p == null || (q.s("Type") != null && !q.s("Type").equals(str(p, "Type")))) continue;
                JsonObject parent = row("comments", "CommentId", str(c, "ParentId"));
                JsonObject target = parent != null ? parent : p;
                JsonObject m = row("forumModules", "Id", str(p, "ModularId"));
                l.add(obj("CreateTime", str(c, "CreateTime"), "CreateTimeStr", str(c, "CreateTime"), "StaffName", name(str(target, "StaffId")),
                        "FaceAvatar", avatar(str(target, "StaffId")), "Details", parent != null ? str(parent, "DetailsText") : str(p, "Title"),
                        "DetailsText", str(c, "DetailsText"), "ParentStaffName", name(str(target, "StaffId")), "ParentStaffId", str(target, "StaffId"),
                        "ModularId", num(p, "ModularId"), "ModularName", str(m, "ModularName", ""), "CommentId", num(c, "CommentId"),
                        "PostsId", num(p, "PostsId"), "CommentCount", rows("comments", r -> str(c, "CommentId").equals(str(r, "ParentId"))).size(),
                        "Title", str(p, "Title"), "CommentType", parent == null ? 1 : 2, "FileType", str(p, "FileType"), "IsDel", num(p, "Status") == 3,
                        "StatusName", num(c, "State") == 1 ? "已通过" : "未通过"));
            }
            l.sort((x, y) -> str(y, "CreateTime").compareTo(str(x, "CreateTime")));
            return page(q, l);
        });
        on("api/WebForum/DeleteForumPosts", q -> {
            JsonObject p = row("posts", "PostsId", q.arg);
            if (p == null || !q.meId().equals(str(p, "StaffId"))) throw new Fail("PARAM_VERIFICATION_FAILED", "只能删除自己的帖子");
            table("posts").remove(p);
            rows("comments", c -> str(p, "PostsId").equals(str(c, "PostsId"))).forEach(c -> table("comments").remove(c));
            return true;
        });
        on("api/WebForum/DeleteReplyPosts", q -> {
            JsonObject c = row("comments", "CommentId", q.need("CommentId"));
            if (c == null || !q.meId().equals(str(c, "StaffId"))) throw new Fail("PARAM_VERIFICATION_FAILED", "只能删除自己的回复");
            rows("comments", r -> str(c, "CommentId").equals(str(r, "ParentId")) || str(c, "CommentId").equals(str(r, "RootId")))
                    .forEach(r -> table("comments").remove(r));
            table("comments").remove(c);
            return true;
        });
        on("api/WebForum/GetPersonalHomepageList", q -> {
            String staff = q.s("StaffId") == null || q.s("StaffId").isEmpty() ? q.meId() : q.s("StaffId");
            need("staff", "STAFF_ID", staff);
            List<JsonObject> posts = rows("posts", p -> staff.equals(str(p, "StaffId")) && num(p, "Status") == 1);
            int likes = 0;
            for (JsonObject p : posts) likes += arr(p, "_likes").size();
            List<JsonObject> square = new ArrayList<>(), qa = new ArrayList<>();
            for (JsonObject p : posts) ("2".equals(str(p, "Type")) ? square : qa).add(p);
            List<JsonObject> l = new ArrayList<>();
            l.add(obj("FansNum", 0, "FollowNum", 0, "ReceivedLikeNum", likes, "Status", 1, "Posts", list(views(q.me, square)),
                    "QuestionsAnswers", list(views(q.me, qa))));
            return page(q, l);
        });

        // library
        on("api/WebMiniMustFolderName/GetAllFileList", q -> {
            int listType = q.i("ListType", 3);
            List<JsonObject> l = new ArrayList<>();
            if (listType == 2) {
                for (JsonObject f : rows("libraryFolders", f -> has(arr(f, "_collect"), q.meId()))) l.add(folderItem(q.me, f));
                for (JsonObject f : sorted(q, rows("libraryFiles", f -> has(arr(f, "_collect"), q.meId())))) l.add(file(q.me, f));
            } else if (listType == 1) {
                for (JsonObject f : sorted(q, rows("libraryFiles", null))) l.add(file(q.me, f));
            } else {
                for (JsonObject f : rows("libraryFolders", f -> "0".equals(str(f, "ParentId")))) l.add(folderItem(q.me, f));
                for (JsonObject f : sorted(q, rows("libraryFiles", f -> "0".equals(str(f, "FolderId"))))) l.add(file(q.me, f));
            }
            return page(q, l);
        });
        on("api/WebMiniMustFolderName/GetFolderDetailList", q -> {
            JsonObject f = need("libraryFolders", "FolderId", q.need("ID"));
            JsonArray models = new JsonArray();
            for (JsonObject s : rows("libraryFolders", s -> str(f, "FolderId").equals(str(s, "ParentId")))) models.add(folderItem(q.me, s));
            for (JsonObject s : sorted(q, rows("libraryFiles", s -> str(f, "FolderId").equals(str(s, "FolderId"))))) models.add(file(q.me, s));
            return obj("FolderId", str(f, "FolderId"), "FolderName", str(f, "FolderName"), "FileNum", models.size(),
                    "IsCollect", has(arr(f, "_collect"), q.meId()), "models", models);
        });
        on("api/WebMiniMustFolderName/CollectFile", q -> {
            JsonObject o = q.i("type", 1) == 2 ? need("libraryFolders", "FolderId", q.need("ID")) : need("libraryFiles", "FileId", q.need("ID"));
            return toggle(o, "_collect", q.meId(), q.b("isCollect"));
        });
        on("api/WebMiniMustFolderName/GetSearchList", q -> {
            int[] types = {0, 0, 3, 2, 1, 7, 5, 4};
            int st = q.i("SearchType", 1), want = st >= 0 && st < types.length ? types[st] : 0;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : rows("libraryFiles", f -> (want == 0 || num(f, "FileType") == want) && like(f, q.s("KeyWords"), "FileName")))
                l.add(file(q.me, f));
            return page(q, l);
        });
        on("api/WebMiniMustFolderName/GetFileDetail", q -> {
            JsonObject f = need("libraryFiles", "FileId", q.need("ID"));
            f.addProperty("browseNum", num(f, "browseNum") + 1);
            return file(q.me, f);
        });
        on("api/WebMiniMustFolderName/ThumbsUp", q -> {
            JsonObject f = need("libraryFiles", "FileId", q.need("FileId"));
            return toggle(f, "_likes", q.meId(), "1".equals(q.s("ThumbsUp")));
        });
        on("api/WebMiniMustFolderName/SubmitComment", q -> {
            JsonObject f = need("libraryFiles", "FileId", q.need("fileId"));
            String content = q.need("content");
            if (!review(content)) throw new Fail("PARAM_VERIFICATION_FAILED", "评论包含敏感词");
            arr(f, "_comments").add(obj("StaffId", q.meId(), "Content", content, "Time", now()));
            return true;
        });
    }

    /** The word list check that stands for review: false when the text holds a listed word. */
    static boolean review(String text) {
        for (JsonElement w : arr(db, "bannedWords")) if (text.contains(w.getAsString())) return false;
        return true;
    }

    static Object addComment(Server.Req q, JsonObject p, JsonObject parent) {
        String text = q.need("DetailsText");
        int id = 1;
        for (JsonObject c : rows("comments", null)) id = Math.max(id, num(c, "CommentId") + 1);
        String root = parent == null ? "" : str(parent, "RootId", "").isEmpty() ? str(parent, "CommentId") : str(parent, "RootId");
        table("comments").add(obj("CommentId", String.valueOf(id), "PostsId", str(p, "PostsId"), "ParentId", parent == null ? "" : str(parent, "CommentId"),
                "RootId", root, "StaffId", q.meId(), "DetailsText", text, "CreateTime", now(), "State", review(text) ? 1 : 2));
        return true;
    }

    static JsonObject visible(JsonObject me, String id) {
        JsonObject p = row("posts", "PostsId", id);
        if (p == null || (num(p, "Status") != 1 && !str(me, "STAFF_ID").equals(str(p, "StaffId")))) throw new Fail("PARAM_VERIFICATION_FAILED", "帖子不存在或已删除");
        return p;
    }

    static List<JsonObject> mine(Server.Req q, String table) {
        List<JsonObject> l = rows(table, p -> q.meId().equals(str(p, "StaffId")) && (q.s("Type") == null || q.s("Type").equals(str(p, "Type"))));
        l.sort((x, y) -> str(y, "CreateTime").compareTo(str(x, "CreateTime")));
        return l;
    }

    static String name(String staff) {
        return str(row("staff", "STAFF_ID", staff), "Name", "");
    }

    static String avatar(String staff) {
        return str(row("staff", "STAFF_ID", staff), "Avatar", "");
    }

    static List<JsonObject> views(JsonObject me, List<JsonObject> posts) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : posts) l.add(post(me, p));
        return l;
    }

    /** A Dynamic: the post with its author, counts and the viewer's likes and collections. */
    static JsonObject post(JsonObject me, JsonObject p) {
        String staff = str(me, "STAFF_ID");
        JsonObject o = p.deepCopy(), author = row("staff", "STAFF_ID", str(p, "StaffId"));
        JsonObject m = row("forumModules", "Id", str(p, "ModularId"));
        JsonObject dealer = row("dealers", "ID", str(author, "DealerId"));
        o.addProperty("ModularName", str(m, "ModularName", ""));
        o.addProperty("StaffName", str(author, "Name", ""));
        o.addProperty("FaceAvatar", str(author, "Avatar", ""));
        o.addProperty("ExtAttr", (dealer == null ? "" : str(dealer, "DealerName") + " ") + Account.desc("jobs", str(author, "SYSJOB_ID")));
        o.addProperty("CreateTimeStr", str(p, "CreateTime"));
        o.addProperty("StatusName", num(p, "Status") == 1 ? "已发布" : "未通过审核");
        o.addProperty("ThumbsUpCount", arr(p, "_likes").size());
        o.addProperty("HasThumbsUp", has(arr(p, "_likes"), staff));
        o.addProperty("StoreUpCount", arr(p, "_stores").size());
        o.addProperty("HasStoreUp", has(arr(p, "_stores"), staff));
        List<JsonObject> comments = rows("comments", c -> str(p, "PostsId").equals(str(c, "PostsId")) && num(c, "State") == 1);
        o.addProperty("CommentCount", comments.size());
        JsonArray content = new JsonArray();
        for (JsonObject c : comments) {
            if (content.size() == 3) break;
            JsonObject parent = row("comments", "CommentId", str(c, "ParentId"));
            content.add(obj("Name", name(str(c, "StaffId")), "ParentName", parent == null ? "" : name(str(parent, "StaffId")),
                    "CommentType", parent == null ? "1" : "2", "DetailsText", str(c, "DetailsText"), "isLoadMore", false));
        }
        o.add("CommentContent", content);
        JsonArray talks = new JsonArray(), circles = new JsonArray();
        for (JsonElement t : arr(p, "_talks")) if (row("talks", "TalkId", t.getAsString()) != null) talks.add(row("talks", "TalkId", t.getAsString()));
        for (JsonElement c : arr(p, "_circles")) if (row("circles", "CircleId", c.getAsString()) != null) circles.add(row("circles", "CircleId", c.getAsString()));
        o.add("Talks", talks);
        o.add("Circles", circles);
        return o;
    }

    static JsonObject comment(JsonObject me, JsonObject c) {
        JsonObject author = row("staff", "STAFF_ID", str(c, "StaffId"));
        JsonObject dealer = row("dealers", "ID", str(author, "DealerId"));
        return obj("PostsId", str(c, "PostsId"), "CommentId", str(c, "CommentId"), "StaffId", str(c, "StaffId"), "FaceAvatar", str(author, "Avatar", ""),
                "StaffName", str(author, "Name", ""), "DealerName", dealer == null ? "" : str(dealer, "DealerName"), "DetailsText", str(c, "DetailsText"),
                "CreateTime", str(c, "CreateTime"), "CreateTimeStr", str(c, "CreateTime"), "ThumbsUpCount", arr(c, "_likes").size(),
                "HasThumbsUp", has(arr(c, "_likes"), str(me, "STAFF_ID")));
    }

    // ---- library ----

    static List<JsonObject> sorted(Server.Req q, List<JsonObject> l) {
        l.sort((x, y) -> str(x, "date").compareTo(str(y, "date")));
        if (q.i("showType", 2) != 1) java.util.Collections.reverse(l);
        return l;
    }

    static JsonObject file(JsonObject me, JsonObject f) {
        JsonObject o = f.deepCopy();
        o.addProperty("IsCollect", has(arr(f, "_collect"), str(me, "STAFF_ID")));
        o.addProperty("IsThumbsUp", has(arr(f, "_likes"), str(me, "STAFF_ID")));
        o.addProperty("LikeNum", arr(f, "_likes").size());
        o.addProperty("collectNum", arr(f, "_collect").size());
        o.addProperty("CommentNum", arr(f, "_comments").size());
        JsonObject folder = row("libraryFolders", "FolderId", str(f, "FolderId"));
        o.addProperty("FilePosition", folder == null ? "资料库" : "资料库/" + str(folder, "FolderName"));
        return o;
    }

    static JsonObject folderItem(JsonObject me, JsonObject f) {
        int n = rows("libraryFiles", s -> str(f, "FolderId").equals(str(s, "FolderId"))).size()
                + rows("libraryFolders", s -> str(f, "FolderId").equals(str(s, "ParentId"))).size();
        return obj("FileId", "", "FolderId", str(f, "FolderId"), "FileName", str(f, "FolderName"), "Suffix", "", "FileSize", n + "个文件",
                "FileType", 9, "date", str(f, "date", ""), "IsCollect", has(arr(f, "_collect"), str(me, "STAFF_ID")), "IsThumbsUp", false,
                "PathUrl", "", "FilePosition", "资料库", "LikeNum", 0, "collectNum", arr(f, "_collect").size(), "browseNum", 0);
    }
}
