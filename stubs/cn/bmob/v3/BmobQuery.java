/*
 * Unlike the SDK's query, this one answers on the calling thread and sets each field from the
 * row's value read as a string.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cloud table service's query: reads the whole local table of the listener's row
 * type (see BmobObject) in stored order.
 */
public class BmobQuery<T> {

    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        List<T> list = new ArrayList<>();
        try {
            JSONArray rows = BmobObject.rows(BmobObject.table(type));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                T object = type.getDeclaredConstructor().newInstance();
                for (Field field : BmobObject.fields(type)) {
                    if (row.has(field.getName())) {
                        field.set(object, row.getString(field.getName()));
                    }
                }
                list.add(object);
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            listener.done(null, new BmobException(e));
            return;
        }
        listener.done(list, null);
    }
}
