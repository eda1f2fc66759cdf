/*
 * Unlike the SDK, whose save sends the row to its server and answers later, this save writes the
 * local file and calls the listener on the calling thread before returning.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the cloud table service's row class, whose server can't be had here. Each table is
 * a JSON array of rows in a file named after the row's class (Background.json, ...) in the folder
 * that the system property bmob.dir names; a missing file is an empty table.
 */
public class BmobObject {
    private String objectId;

    /** Appends this object's fields as a new row with a fresh objectId. */
    public void save(SaveListener<String> listener) {
        File file = table(getClass());
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        try {
            JSONArray rows = rows(file);
            objectId = id;
            JSONObject row = new JSONObject();
            for (Field field : fields(getClass())) {
                row.put(field.getName(), field.get(this));
            }
            rows.put(row);
            Files.write(file.toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException | IllegalAccessException e) {
            listener.done(null, new BmobException(e));
            return;
        }
        listener.done(id, null);
    }

    static File table(Class<?> type) {
        return new File(System.getProperty("bmob.dir", "."), type.getSimpleName() + ".json");
    }

    static JSONArray rows(File table) throws IOException, JSONException {
        if (!table.exists()) {
            return new JSONArray();
        }
        return new JSONArray(new String(Files.readAllBytes(table.toPath()), StandardCharsets.UTF_8));
    }

    /** The stored fields of a row class, its own and those inherited down from BmobObject. */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
